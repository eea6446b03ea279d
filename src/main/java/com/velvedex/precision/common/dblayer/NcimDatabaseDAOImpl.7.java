package com.velvedex.precision.common.dblayer;

import com.velvedex.precision.common.ConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Base DAO for NCIM lookups. Each method borrows a connection from ConnectionPool and hands it
 * back in finally, and wraps SQL failures in RuntimeException carrying the query text. Bulk id
 * lookups write the ids to viewCache under a fresh viewCacheId, join against that set, then delete
 * the id.
 */
public abstract class NcimDatabaseDAOImpl
implements NcimDatabaseDAO, NcimConstants
{
	public Map<Integer, Integer> getManualStatusForEntities(Integer[] entityIds)
	{
		HashMap<Integer, Integer> manualIds = new HashMap<Integer, Integer>();

		int counter = 0;
		int viewCacheId = -1;
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		String query = null;

		try
		{
			// An empty array returns an empty map without touching the database. A null array
			// throws NullPointerException here.
			if (entityIds.length > 0)
			{
				conn = ConnectionPool.getConnection();
				stmt = conn.createStatement();
				try
				{
					// populateViewCache uses its own pooled connection and commits before
					// returning, so this connection can see the rows. A second connection is held
					// while the first is still out.
					viewCacheId = populateViewCache(entityIds);
				}
				catch (SQLException e)
				{
					throw new RuntimeException("Error populating networkViewCache ",e);
				}

				query = new StringBuilder()
					.append(" SELECT   m.").append("entityId").append(", m.").append("manual")
					.append(" FROM ").append(SchemaNames.ncim()).append(".")
					.append("entityData")
					.append(" m")
					.append(" INNER JOIN ").append(SchemaNames.ncpgui()).append(".")
					.append("viewCache")
					.append(" vc ON vc.").append("viewCacheId").append(" = ").append(viewCacheId)
					.append(" AND vc.").append("entityId").append(" = m.").append("entityId")
					.append(" WHERE m.").append("manual").append(" = 1")
					.toString();
					// Only rows with manual = 1 are selected, so every value in the returned map
					// is 1. Ids that are not manual, or not in entityData, are absent rather than
					// mapped to 0.
					rs = stmt.executeQuery(query);
					while (rs.next())
					{
						manualIds.put(rs.getInt("entityId"), rs.getInt("manual"));
					}
			}
		}
		catch (SQLException e)
		{
			throw new RuntimeException("Error executing query: " + query, e);
		}
		finally
		{
			// The id stays -1 unless populateViewCache returned. Cleanup failures are swallowed so
			// they cannot hide the exception already in flight.
			if (viewCacheId > 0)
			{
				try
				{
					deleteViewFromCache(viewCacheId);
				}
				catch (Exception e)
				{
				}
			}
			if (rs != null)
			{
				try
				{
					rs.close();
				}
				catch (Exception e)
				{
				}
			}
			if (stmt != null)
			{
				try
				{
					stmt.close();
				}
				catch (Exception e)
				{
				}
			}
			ConnectionPool.returnConnection(conn);
		}

		return manualIds;
	}

	/**
	 * Checks whether a connection between two entities is manually created.
	 */
	public boolean isManualConnection(int aEndEntity,int zEndEntity,int connectivityId,
		int domainMgrId)
	{
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String connectsSel = null;
		try
		{
			conn = ConnectionPool.getConnection();
			connectsSel = new StringBuilder()
				.append("SELECT t.").append("manual").append("  FROM ").append(SchemaNames.ncim()).append(".")
				.append("connects").append(" c ")
				.append(" INNER JOIN ").append(SchemaNames.ncim()).append(".")
				.append("topologyLinks").append(" t ")
				.append(" ON t.").append("connectionId").append(" = c.").append("connectionId").append(" ")
				.append(" INNER JOIN ").append(SchemaNames.ncim()).append(".")
				.append("entityData").append(" te ")
				.append(" ON te.").append("entityId").append(" = t.").append("entityId").append(" ")
				.append(" INNER JOIN ").append(SchemaNames.ncim()).append(".")
				.append("domainMembers").append(" dm ")
				.append(" ON dm.").append("entityId").append(" = te.").append("entityId").append(" ")
				.append(" WHERE dm.").append("domainMgrId").append(" = ? ")
				.append(" AND te.").append("entityType").append(" = ? ")
				.append(" AND ((c.").append("aEndEntityId").append(" = ? AND c.").append("zEndEntityId")
				.append(" = ?)").append(" OR (c.").append("aEndEntityId").append(" = ? AND c.")
				.append("zEndEntityId").append(" = ?))")
				.toString();
			// The end pair is bound in both orders, (a,z) at 3 and 4 and (z,a) at 5 and 6, so the
			// result does not depend on which end the caller passes first. connectivityId is
			// compared with te.entityType.
			ps = conn.prepareStatement(connectsSel);
			ps.setInt(1, domainMgrId);
			ps.setInt(2, connectivityId);
			ps.setInt(3, aEndEntity);
			ps.setInt(4, zEndEntity);
			ps.setInt(5, zEndEntity);
			ps.setInt(6, aEndEntity);

			rs = ps.executeQuery();
			// With no matching link the answer is false.
			if (rs.next() == false)
				return false;
			// Only the first row is read. If several links match, the answer depends on the order
			// the database returns them.
			if (rs.getInt("manual") == 1)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		catch (SQLException e)
		{
			throw new RuntimeException("Error executing query: " + connectsSel, e);
		}
		finally
		{
			if (rs != null)
			{
				try
				{
					rs.close();
				}
				catch (Exception e)
				{
				}
			}
			if (ps != null)
			{
				try
				{
					ps.close();
				}
				catch (Exception e)
				{
				}
			}
			ConnectionPool.returnConnection(conn);
		}
	}

	/**
	 * get connectivity id for View
	 */
	public int getConnectivityForView(int viewId)
	{
		// Stays -1 when the view has no networkViewConnectivity row.
		int connectivity = -1;
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		String qry = null;
		try
		{
			conn = ConnectionPool.getConnection();
			stmt = conn.createStatement();
			qry = new StringBuilder().append(" SELECT connectivity FROM ")
				.append(SchemaNames.ncpgui()).append(".").append("networkViewConnectivity")
				.append(" WHERE ").append("viewId").append("=").append(viewId)
				.toString();
			rs = stmt.executeQuery(qry);
			if (rs.next())
			{
				connectivity = rs.getInt(1);
			}			
		}
		catch (SQLException sqle)
		{
			throw new RuntimeException("Error executing query: " + qry, sqle);
		}
		finally
		{
			if (rs != null)
			{
				try
				{
					rs.close();
				}
				catch (Exception e)
				{
					;
				}
			}
			if (stmt != null)
			{
				try
				{
					stmt.close();
				}
				catch (Exception e)
				{
					;
				}
			}
			ConnectionPool.returnConnection(conn);
		}
		return connectivity;
	}

	public NcimEntity[] getCollectionEntitiesFromEntityIds(Integer[] entityIds)
	throws RuntimeException
	{
		ArrayList entities = new ArrayList();

		int viewCacheId = -1;
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		String query = null;

		try
		{
			if (entityIds.length > 0)
			{
				conn = ConnectionPool.getConnection();
				stmt = conn.createStatement();
				// populate the viewCache table with the entites
				try
				{
					viewCacheId = populateViewCache(entityIds);
				}
				catch (SQLException e)
				{
					throw new RuntimeException("Error populating networkViewCache ", e);
				}

				// Only entities whose type has metaClass 'Collection' are returned, in no defined
				// order. Other ids are dropped silently.
				query = new StringBuilder()
					.append(" SELECT ").append("e.").append("entityId")
					.append(", e.").append("entityName")
					.append(", e.").append("entityType")
					.append(", e.").append("displayLabel")
					.append(", e.").append("mainNodeEntityId")
					.append(" FROM ").append(SchemaNames.ncim()).append(".")
					.append("entityData").append(" e ")
					.append(" INNER JOIN ").append(SchemaNames.ncim()).append(".")
					.append("entityType")
					.append(" t ON t.").append("entityType").append(" = e.").append("entityType").append(
						" AND t.").append("metaClass").append(" = '").append("Collection").append("'")
					.append(" INNER JOIN ").append(SchemaNames.ncpgui()).append(".")
					.append("viewCache")
					.append(" vc ON vc.").append("viewCacheId").append(" = ").append(viewCacheId)
					.append(" AND vc.").append("entityId").append(" = e.").append("entityId")
					.toString();

				rs = stmt.executeQuery(query);
				while (rs.next())
				{
					// getInt yields 0 for a NULL mainNodeEntityId, so such entities carry 0.
					entities.add(new NcimEntity(rs.getInt("entityId"), rs.getString("entityName"),
						rs.getInt("entityType"), rs.getString("displayLabel"), 
						rs.getInt("mainNodeEntityId")));
				}
			}
		}
		catch (SQLException e)
		{
			throw new RuntimeException("Error executing query: " + query, e);
		}
		finally
		{
			if (viewCacheId > 0)
			{
				try
				{
					deleteViewFromCache(viewCacheId);
				}
				catch (Exception e)
				{
				}
			}
			if (rs != null)
			{
				try
				{
					rs.close();
				}
				catch (Exception e)
				{
					;
				}
			}
			if (stmt != null)
			{
				try
				{
					stmt.close();
				}
				catch (Exception e)
				{
					;
				}
			}
			// conn is null when the array was empty, because nothing was borrowed.
			if (conn != null)
			{
				ConnectionPool.returnConnection(conn);
			}
		}

		return (NcimEntity[])entities.toArray(new NcimEntity[entities.size()]);
	}

	/**
	 * Returns a map containing a list of the entityIds for each entityType
	 * found for the given entityIds.
	 */
	public Map getTypeMap(Integer[] entityIds)
	throws RuntimeException
	{
		HashMap retVal = new HashMap();

		int viewCacheId = -1;
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		String query = null;

		try
		{
			if (entityIds.length > 0)
			{
				conn = ConnectionPool.getConnection();
				stmt = conn.createStatement();
				// populate the viewCache table with the entites
				try
				{
					viewCacheId = populateViewCache(entityIds);
				}
				catch (SQLException e)
				{
					throw new RuntimeException("Error populating networkViewCache ", e);
				}

				query = new StringBuilder()
					.append(" SELECT e.").append("entityId").append(", e.").append("entityType")
					.append(" FROM ").append(SchemaNames.ncim()).append(".")
					.append("entityData").append(" e")
					.append(" INNER JOIN ").append(SchemaNames.ncpgui()).append(".")
					.append("viewCache")
					.append(" vc ON vc.").append("viewCacheId").append(" = ").append(viewCacheId)
					.append(" AND vc.").append("entityId").append(" = e.").append("entityId")
					.toString();

				rs = stmt.executeQuery(query);
				while (rs.next())
				{
					// Rows are grouped by type. For example, ids 5 and 9 of type 1 and id 7 of
					// type 3 give {1=[5, 9], 3=[7]}.
					Integer entityType = rs.getInt("entityType");
					Integer entityId = rs.getInt("entityId");

					ArrayList idList = (ArrayList)retVal.get(entityType);
					if (idList == null)
					{
						idList = new ArrayList();
						retVal.put(entityType, idList);
					}
					idList.add(entityId);
				}
			}
		}
		catch (SQLException e)
		{
			throw new RuntimeException("Error executing query: " + query, e);
		}
		finally
		{
			if (viewCacheId > 0)
			{
				try
				{
					deleteViewFromCache(viewCacheId);
				}
				catch (Exception e)
				{
				}
			}
			if (rs != null)
			{
				try
				{
					rs.close();
				}
				catch (Exception e)
				{
				}
			}
			if (stmt != null)
			{
				try
				{
					stmt.close();
				}
				catch (Exception e)
				{
				}
			}
			if (conn != null)
			{
				ConnectionPool.returnConnection(conn);
			}
		}
		return retVal;
	}

	/**
	 * Populates the networkViewCache with the given set of entityIds.
	 */
	public int populateViewCache(Integer[] entityIds)
	throws SQLException
	{
		int viewCacheId = -1;
		// Batch size, counted over input positions, duplicates included. For 25000 ids the loop
		// commits at n = 10000 and n = 20000, and the final commit covers the rest.
		int maxTransactionLen = 10000;
		boolean returnConnection = true;

		PreparedStatement pstmt = null;
		Connection conn = null;
		try
		{
			conn = ConnectionPool.getConnection();
			// Manual commit lets the id row and the entity rows be committed in batches rather
			// than one per insert.
			conn.setAutoCommit(false);

			String ins = new StringBuilder()
				.append(" INSERT INTO ").append(SchemaNames.ncpgui()).append(".")
				.append("viewCacheId")
				.append(" (").append("description").append(") VALUES ( 'Temporary view' )")
				.toString();
			// Creates the new set id. An empty entityIds array still gets an id with no member
			// rows.
			viewCacheId = autoIncInsert(conn, ins, "viewCacheId");

			ins = new StringBuilder()
				.append(" INSERT INTO ").append(SchemaNames.ncpgui()).append(".")
				.append("viewCache")
				.append(" (")
				.append("viewCacheId").append(", ").append("entityId")
				.append(") VALUES (?, ?)")
				.toString();

			pstmt = conn.prepareStatement(ins);
			HashSet tmpSet = new HashSet();
			for (int n = 0; n < entityIds.length; n++)
			{
				// Each distinct id is inserted once. Repeats are skipped but still advance n.
				if (tmpSet.add(entityIds[n]))
				{
					pstmt.setInt(1, viewCacheId);
					pstmt.setInt(2, entityIds[n].intValue());
					pstmt.executeUpdate();
				}
				// n > 0 stops a commit at the first element, since 0 % 10000 is 0.
				if ((n > 0) && (n % maxTransactionLen == 0))
				{
					conn.commit();
				}
			}
			conn.commit();
		}
		catch (SQLException e)
		{
			try
			{
				// A rollback undoes only rows written since the last periodic commit.
				conn.rollback();
			}
			catch (SQLException sqle)
			{
				// If rollback fails, the connection is kept out of the pool. The original
				// exception is still rethrown.
				viewCacheId = -1;
				returnConnection = false;
			}
			throw e;
		}
		finally
		{
			try
			{
				// Autocommit is restored before the connection goes back to the pool. If that
				// fails, the connection is not returned.
				conn.setAutoCommit(true);
			}
			catch (Exception e)
			{
				returnConnection = false;
			}
			if (pstmt != null)
			{
				try
				{
					pstmt.close();
				}
				catch (Exception e)
				{
				}
			}
			if (returnConnection)
			{
				ConnectionPool.returnConnection(conn);
			}
		}
		return viewCacheId;
	}

	/**
	 * Removes a view from the networkViewCache.
	 */
	public void deleteViewFromCache(int viewCacheId)
	throws SQLException
	{
		Connection conn = null;
		Statement stmt = null;
		try
		{
			conn = ConnectionPool.getConnection();

			// Deletes the row in the viewCacheId table keyed by this id.
			String del = new StringBuilder().append(" DELETE FROM ").append(SchemaNames.ncpgui()).append(".")
				.append("viewCacheId").append(" WHERE ").append("viewCacheId").append(" = ").append(viewCacheId)
				.toString();
			stmt = conn.createStatement();
			stmt.executeUpdate(del);
		}
		catch (SQLException e)
		{
			throw e;
		}
		finally
		{
			if (stmt != null)
			{
				try
				{
					stmt.close();
				}
				catch (Exception e)
				{
				}
			}
			ConnectionPool.returnConnection(conn);
		}
	}

	/**
	 * Protected and non-final, so subclasses may replace the way the generated key is obtained.
	 */
	protected int autoIncInsert(Connection conn, String insStr,String autoIncCol)
	throws SQLException
	{
		return DatabaseUtils.autoIncInsertImpl(conn, insStr,autoIncCol);
	}


	/**
	 * Returns the node id for the entity with the given entity id.
	 */
	public int getMainNodeEntityId(int entityId)
	{
		// Stays -1 when the entity has no row. A NULL mainNodeEntityId comes back as 0, because
		// getInt maps NULL to 0.
		int retVal = -1;

		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		String query = null;

		try
		{
			conn = ConnectionPool.getConnection();
			stmt = conn.createStatement();

			query = new StringBuilder()
				.append("SELECT DISTINCT e.").append("mainNodeEntityId")
				.append(" FROM ").append(SchemaNames.ncim()).append(".")
				.append("entityData").append(" e")
				.append(" WHERE e.").append("entityId").append(" = ").append(entityId)
				.toString();

			rs = stmt.executeQuery(query);
			if (rs.next())
			{
				retVal = rs.getInt("mainNodeEntityId");
			}
		}
		catch (SQLException e)
		{
			throw new RuntimeException("Error executing query: " + query, e);
		}
		finally
		{
			if (rs != null)
			{
				try
				{
					rs.close();
				}
				catch (Exception e)
				{
				}
			}
			if (stmt != null)
			{
				try
				{
					stmt.close();
				}
				catch (Exception e)
				{
				}
			}
			if (conn != null)
			{
				ConnectionPool.returnConnection(conn);
			}
		}
		return retVal;
	}


	/**
	 * Returns the set of main node ids for the array of given ids.
	 */
	public Integer[] getMainNodeEntityIds(Integer[] entityIds)
	throws RuntimeException
	{
		ArrayList retVal = new ArrayList();

		int viewCacheId = -1;
		try
		{
			// This runs before the length check, so an empty array still creates and deletes a
			// cache id.
			viewCacheId = populateViewCache(entityIds);
		}
		catch (SQLException e)
		{
			throw new RuntimeException("Error populating networkViewCache ", e);
		}

		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		String query = null;

		try
		{
			conn = ConnectionPool.getConnection();
			stmt = conn.createStatement();
			if (entityIds.length > 0)
			{
				// DISTINCT returns each main node once, even when many of the given entities share
				// it.
				query = new StringBuilder()
					.append("SELECT DISTINCT e.").append("mainNodeEntityId")
					.append(" FROM ").append(SchemaNames.ncim()).append(".")
					.append("entityData").append(" e, ")
					.append(SchemaNames.ncpgui()).append(".")
					.append("viewCache")
					.append(" vc")
					.append(" WHERE vc.").append("entityId").append(" = e.").append("entityId")
					.append(" AND vc.").append("viewCacheId").append(" = ").append(viewCacheId)
					.toString();
				rs = stmt.executeQuery(query);
				while (rs.next())
				{
					// read the column so that wasNull() reflects it
					rs.getObject("mainNodeEntityId");
					// getInt would turn NULL into 0, so entities without a main node add nothing.
					if (!rs.wasNull())
						retVal.add(Integer.valueOf(rs.getInt("mainNodeEntityId")));
				}
			}
		}
		catch (SQLException e)
		{
			throw new RuntimeException("Error executing query: " + query, e);
		}
		finally
		{
			if (viewCacheId > 0)
			{
				try
				{
					deleteViewFromCache(viewCacheId);
				}
				catch (Exception e)
				{
				}
			}
			if (rs != null)
			{
				try
				{
					rs.close();
				}
				catch (Exception e)
				{
				}
			}
			if (stmt != null)
			{
				try
				{
					stmt.close();
				}
				catch (Exception e)
				{
				}
			}
			if (conn != null)
			{
				ConnectionPool.returnConnection(conn);
			}
		}

		return (Integer[])retVal.toArray(new Integer[retVal.size()]);
	}


	/**
	 * Returns a PathConnection object representing a MPLS-TE tunnel with outer path
	 * and the details of the interim hops and connections on that path.
	 */
	public PathConnection getMPLSTEPathConnection(int domainMgrId, int pathId)
	throws RuntimeException
	{
		PathConnection pathCon = null;
		PathSubConnection pathSubCon = null;
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		String query = null;

		try
		{
			conn = ConnectionPool.getConnection();
			stmt = conn.createStatement();

			// The LEFT OUTER JOIN on pipeComposition gives one row per hop. A tunnel with no hops
			// still yields one row, with NULL inner columns. Only entities of entityType 36 in the
			// given domain match.
			query = new StringBuilder()
				.append("SELECT headend.ingressLSRId AS TunnelHeadend, headend.egressLSRId AS TunnelTailend, tunnel.entityId AS TunnelEntityId, tunnel.entityName AS TunnelName, ")
				.append("outerPipeConnects.aEndEntityId AS OuterAEndEntityId, outerPipeEntityA.mainNodeEntityId AS OuterAEndMainNodeEntityId, ")
				.append("outerPipeConnects.zEndEntityId AS OuterZEndEntityId, outerPipeEntityZ.mainNodeEntityId AS OuterZEndMainNodeEntityId, ")
				.append("p.aggregationSequence AS HopNo, ")
				.append("innerPipeConnects.aEndEntityId AS InnerAEndEntityId, innerPipeEntityA.mainNodeEntityId AS InnerAEndMainNodeEntityId, ")
				.append("innerPipeConnects.zEndEntityId AS InnerZEndEntityId, innerPipeEntityZ.mainNodeEntityId AS InnerZEndMainNodeEntityId, ")
				.append("p.partComponent AS InnerConnection ")
				.append("FROM ").append(SchemaNames.ncim()).append(".").append("entity")
				.append(" tunnel INNER JOIN ")
				.append(SchemaNames.ncim()).append(".").append("networkPipe")
				.append(" outerPipe ON ").append("outerPipe.").append("entityId").append(" = tunnel.").append("entityId")
				.append(" INNER JOIN ")
				.append(SchemaNames.ncim()).append(".").append("connects")
				.append(" outerPipeConnects ON ").append("outerPipeConnects.").append("connectionId").append(" = outerPipe.").append("connectionId")
				.append(" INNER JOIN ")
				.append(SchemaNames.ncim()).append(".").append("mplsTETunnel")
				.append(" headend ON ").append("headend.").append("entityId").append(" = tunnel.").append("entityId")
				.append(" INNER JOIN ")
				.append(SchemaNames.ncim()).append(".").append("entityData")
				.append(" outerPipeEntityA ON ").append("outerPipeConnects.").append("aEndEntityId").append(" = outerPipeEntityA.").append("entityId")
				.append(" INNER JOIN ")
				.append(SchemaNames.ncim()).append(".").append("entityData")
				.append(" outerPipeEntityZ ON ").append("outerPipeConnects.").append("zEndEntityId").append(" = outerPipeEntityZ.").append("entityId")
				.append(" LEFT OUTER JOIN ")
				.append(SchemaNames.ncim()).append(".").append("pipeComposition")
				.append(" p ON p.").append("groupComponent").append(" = tunnel.").append("entityId")
				.append(" LEFT OUTER JOIN ")
				.append(SchemaNames.ncim()).append(".").append("networkPipe")
				.append(" innerPipe ON innerPipe.").append("entityId").append(" = p.").append("partComponent")
				.append(" LEFT OUTER JOIN ")
				.append(SchemaNames.ncim()).append(".").append("connects")
				.append(" innerPipeConnects ON innerPipeConnects.").append("connectionId").append(" = innerPipe.").append("connectionId")
				.append(" LEFT OUTER JOIN ")
				.append(SchemaNames.ncim()).append(".").append("entityData")
				.append(" innerPipeEntityA ON ").append("innerPipeConnects.").append("aEndEntityId").append(" = innerPipeEntityA.").append("entityId")
				.append(" LEFT OUTER JOIN ")
				.append(SchemaNames.ncim()).append(".").append("entityData")
				.append(" innerPipeEntityZ ON ").append("innerPipeConnects.").append("zEndEntityId").append(" = innerPipeEntityZ.").append("entityId")
				.append(" WHERE tunnel.").append("entityId").append(" = ").append(pathId)
				.append(" AND tunnel.").append("entityType").append(" = ").append(36)
				.append(" AND tunnel.").append("domainMgrId").append(" = ").append(domainMgrId)
				.append(" ORDER BY p.").append("aggregationSequence").append(" ASC")
				.toString();

			rs = stmt.executeQuery(query);
			while (rs.next())
			{
				// The outer tunnel columns repeat on every row, so the PathConnection is built
				// once, from the first row.
				if (pathCon == null)
				{
					int connSourceInterfaceId = rs.getInt("OuterAEndEntityId");
					int connSourceEntityId = rs.getInt("OuterAEndMainNodeEntityId");
					int connTargetInterfaceId = rs.getInt("OuterZEndEntityId");
					int connTargetEntityId = rs.getInt("OuterZEndMainNodeEntityId");
					String connName = rs.getString("TunnelName");
					int pathEntityId = rs.getInt("TunnelEntityId");

					pathCon = new PathConnection(connName, pathEntityId, 
						connSourceEntityId, connTargetEntityId, connSourceInterfaceId, 
						connTargetInterfaceId);				
				}

				int subConnHopNo = 0;
				// InnerConnection is NULL on the single row of a tunnel with no hops, and no
				// sub-connection is added for it. Inner end columns may also be NULL, and read as
				// 0.
				if (rs.getObject("InnerConnection") != null)
				{
					int subConnEntityId = rs.getInt("InnerConnection");
					int subConnSourceInterfaceId = rs.getInt("InnerAEndEntityId");
					int subConnTargetInterfaceId = rs.getInt("InnerZEndEntityId");
					subConnHopNo = rs.getInt("HopNo");
					int subConnSourceEntityId = rs.getInt("InnerAEndMainNodeEntityId");
					int subConnTargetEntityId = rs.getInt("InnerZEndMainNodeEntityId");

					pathSubCon = new PathSubConnection(subConnEntityId, subConnSourceEntityId,
						subConnTargetEntityId, subConnSourceInterfaceId, subConnTargetInterfaceId,
						subConnHopNo);
					pathCon.addSubConnection(pathSubCon);
				}
				// Rows come in ascending aggregationSequence, so the last call leaves the highest
				// hop number. A tunnel with no hops ends with 0.
				pathCon.setLastHopNo(subConnHopNo);
			}
		}
		catch (SQLException e)
		{
			throw new RuntimeException("Error executing query: " + query, e);
		}
		finally
		{
			if (rs != null)
			{
				try
				{
					rs.close();
				}
				catch (Exception e)
				{
				}
			}
			if (stmt != null)
			{
				try
				{
					stmt.close();
				}
				catch (Exception e)
				{
				}
			}
			if (conn != null)
			{
				ConnectionPool.returnConnection(conn);
			}
		}
		// Null when no tunnel matches the id, type and domain.
		return pathCon;
	}

}
