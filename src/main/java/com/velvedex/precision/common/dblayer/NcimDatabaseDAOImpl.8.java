package com.velvedex.precision.common.dblayer;
import com.velvedex.precision.common.ConnectionPool;
import com.sun.rowset.CachedRowSetImpl;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.sql.rowset.CachedRowSet;

/**
 * Each query method borrows a pooled connection and hands it back in finally. SQL is built by
 * string concatenation against the SchemaNames.ncim() schema. Any SQLException is rethrown as a
 * RuntimeException that carries the query text.
 */
public abstract class NcimDatabaseDAOImpl implements NcimDatabaseDAO, NcimConstants
{
	/** MetaData manager */
	private NcimMetaDataMgr m_MetaDataMgr = null;

	/** Retrieves paths from the topology for the given IP path entity id.
	 * @param domainMgrId - the domain manager id of the path.
	 * @param pathId - the entity id of the path whose
	 * details will be retrieved.
	 * @return list of PathConnection pojos
	 * @throws RuntimeException with an nested SQLException if there is a
	 * problem running the query.
	 */
	public List<PathConnection> getIPPathConnections(int domainMgrId, int pathId)
	{
		// Holds one PathConnection per segment: one when there is no via, two when the path is
		// split at the via.
		List<PathConnection> paths = new LinkedList<PathConnection>();
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		String query = null;
		try
		{
			conn = ConnectionPool.getConnection();
			stmt = conn.createStatement();
			query =
				"SELECT " +
					"headend.fromIP AS PathHeadend, " + // IP Hop Start
					"headend.toIP AS PathTailend, " + // IP Hop End
					"headend.viaIP AS PathVia, " + // IP Hop Via
					"path.entityName AS PathName, " + // Network Path Name
					"path.entityId AS PathEntityId, " + // Network Path Entity Id
					"outerPipeConnects.aEndEntityId AS OuterAEndEntityId, " +
					"outerPipeEntityA.mainNodeEntityId AS OuterAEndMainNodeEntityId, " +
					"outerPipeConnects.zEndEntityId AS OuterZEndEntityId, " +
					"outerPipeEntityZ.mainNodeEntityId AS OuterZEndMainNodeEntityId, " +
					"p.aggregationSequence AS HopNo, " + // Network Path hop no
					"innerPipeConnects.aEndEntityId AS InnerAEndEntityId, " +
					"innerPipeEntityA.mainNodeEntityId AS InnerAEndMainNodeEntityId, " +
					"innerPipeConnects.zEndEntityId AS InnerZEndEntityId, " +
					"innerPipeEntityZ.mainNodeEntityId AS InnerZEndMainNodeEntityId, " +
					"p.partComponent AS InnerConnection, " + // Network Path Sub-Connection Entity Id
					"dom.domainName AS domainName " +
				" FROM " +
					SchemaNames.ncim() + "." + "entity" + " path " +
					"INNER JOIN " + SchemaNames.ncim() + "." + "domainMgr"			+ " dom ON dom." + "domainMgrId" 		+ " = path." + "domainMgrId" + " " +
					"INNER JOIN " + SchemaNames.ncim() + "." + "networkPipe" 		+ " outerPipe ON outerPipe." + "entityId" + " = path." + "entityId" + " " +
					"INNER JOIN " + SchemaNames.ncim() + "." + "connects" 			+ " outerPipeConnects ON outerPipeConnects." + "connectionId" + " = outerPipe." + "connectionId" + " " +
					"INNER JOIN " + SchemaNames.ncim() + "." + "ipPath"  			+ " headend ON headend." + "entityId" + " = path." + "entityId" + " " +
					"INNER JOIN " + SchemaNames.ncim() + "." + "entityData"     	+ " outerPipeEntityA ON outerPipeConnects." + "aEndEntityId" + " = outerPipeEntityA." + "entityId" + " " +
					"INNER JOIN " + SchemaNames.ncim() + "." + "entityData"     	+ " outerPipeEntityZ ON outerPipeConnects." + "zEndEntityId" + " = outerPipeEntityZ." + "entityId" + " " +
					"LEFT OUTER JOIN " + SchemaNames.ncim() + "." + "pipeComposition"	+ " p ON p." + "groupComponent" + " = path." + "entityId" + " " +
					"LEFT OUTER JOIN " + SchemaNames.ncim() + "." + "networkPipe" 	+ " innerPipe ON innerPipe." + "entityId"  + " = p." + "partComponent" + " " +
					"LEFT OUTER JOIN " + SchemaNames.ncim() + "." + "connects" 		+ " innerPipeConnects ON innerPipeConnects." + "connectionId" + " = innerPipe." + "connectionId" + " " +
					"LEFT OUTER JOIN " + SchemaNames.ncim() + "." + "entityData"	+ " innerPipeEntityA ON innerPipeConnects." + "aEndEntityId" + " = innerPipeEntityA." + "entityId" + " " +
					"LEFT OUTER JOIN " + SchemaNames.ncim() + "." + "entityData"	+ " innerPipeEntityZ ON innerPipeConnects." + "zEndEntityId" + " = innerPipeEntityZ." + "entityId" + " " +
				"WHERE " +
					"path." + "entityId" + " = " + pathId + " " +
					"AND path." + "entityType" + " = " + 49 +" " +
					"AND path." + "domainMgrId"  + " = " + domainMgrId + " " +
				"ORDER BY " +
					"p." + "aggregationSequence" + " ASC";
			rs = stmt.executeQuery(query);
			PathConnection pathCon = null;
			PathSubConnection pathSubCon =  null;
			String connName = "";
			int pathEntityId = -1;
			int connSourceInterfaceId = -1;
			int connSourceEntityId = -1;
			int viaEntityId = -1;
			int viaMainNodeEntityId = -1;
			int connTargetInterfaceId = -1;
			int connTargetEntityId = -1;
			int subConnEntityId;
			int subConnSourceEntityId;
			int subConnTargetEntityId;
			int subConnSourceInterfaceId;
			int subConnTargetInterfaceId;
			int subConnHopNo = 0;
			while(rs.next())
			{
				// For a path with no hops the left joins give one row of NULL inner columns, which
				// getInt reads as 0. A sub-connection of zeros is still added.
				subConnEntityId = rs.getInt("InnerConnection");
				subConnSourceInterfaceId = rs.getInt("InnerAEndEntityId");
				subConnTargetInterfaceId = rs.getInt("InnerZEndEntityId");
				subConnHopNo = rs.getInt("HopNo");
				subConnSourceEntityId = rs.getInt("InnerAEndMainNodeEntityId");
				subConnTargetEntityId = rs.getInt("InnerZEndMainNodeEntityId");
				pathSubCon = new PathSubConnection(subConnEntityId, subConnSourceEntityId, subConnTargetEntityId, subConnSourceInterfaceId, subConnTargetInterfaceId, subConnHopNo);
				// Every row repeats the outer path columns, one row per hop, so they are read only
				// from the first row. If a via IP exists, the first connection's target becomes
				// the via interface and its main node instead of the path tail end.
				if (pathCon == null)
				{	// new connection
					connName = rs.getString("PathName");
					connSourceInterfaceId = rs.getInt("OuterAEndEntityId");
					connSourceEntityId = rs.getInt("OuterAEndMainNodeEntityId");
					connTargetInterfaceId = rs.getInt("OuterZEndEntityId");
					connTargetEntityId = rs.getInt("OuterZEndMainNodeEntityId");
					pathEntityId = rs.getInt("PathEntityId");
					pathCon = new PathConnection(connName, pathEntityId, connSourceEntityId, connTargetEntityId, connSourceInterfaceId, connTargetInterfaceId);
					// check for via
					String viaIP = rs.getString("PathVia");
					// PathVia is NULL when the path has no via hop. In that case the connection
					// keeps the outer Z end as its target.
					if (viaIP != null)
					{
						// via exists
						viaEntityId = this.getImplementingEntityIdFromIPAddress(viaIP, rs.getString("domainName"));
						viaMainNodeEntityId = this.getMainNodeEntityId(viaEntityId);
						// this will allow path via to be displayed
						pathCon.setTargetInterfaceId(viaEntityId);
						pathCon.setTargetEntityId(viaMainNodeEntityId);
					}
				}
				else
				{
					// Hops come in aggregationSequence order, so the hop whose A end is the via
					// interface closes the first connection. Its hop number becomes the first
					// connection's last hop, and a second connection runs from the via to the
					// original tail end. The via hop itself is added to the second connection by
					// the addSubConnection call below. With no via, viaEntityId stays -1 and only
					// one connection is built.
					if(subConnSourceInterfaceId == viaEntityId)
					{
						// store connection with last hop number
						pathCon.setLastHopNo(subConnHopNo);
						paths.add(pathCon);
						// create second connection for via
						pathCon = new PathConnection(connName, pathEntityId, viaMainNodeEntityId, connTargetEntityId, viaEntityId, connTargetInterfaceId);
					}
				}
				pathCon.addSubConnection(pathSubCon);
			}
			if(pathCon != null)
			{
				// subConnHopNo still holds the hop of the last row read, so the final connection
				// ends at the highest hop number. No rows leaves pathCon null and the list empty.
				pathCon.setLastHopNo(subConnHopNo);
				paths.add(pathCon);
			}
		}
		catch (SQLException e)
		{
			throw new RuntimeException("Error executing query: " + query, e);
		}
		finally
		{
			// Close failures are swallowed so they cannot replace an exception already thrown from
			// the try block. The connection is returned to the pool rather than closed.
			if (rs != null)
				try { rs.close(); } catch(Exception e) {}
			if (stmt != null)
				try { stmt.close(); } catch(Exception e) {}
			if (conn != null)
				ConnectionPool.returnConnection(conn);
		}
		return paths;
	}

	/** Retrieves the service entity type for the given entity type from the meta data.
	 * @param entityType - the entity type
	 * @return the service entity type for the given entityType
	 */
	public int getServiceEntityType(int entityType) throws RuntimeException
	{
		// Looks up metadata by entity type through m_MetaDataMgr and returns its service entity
		// type.
		NcimMetaData metaData;
		metaData = m_MetaDataMgr.getNcimMetaData(entityType);
		return metaData.getServiceEntityType();
	}

	/** Retrieves Hosted Service display label from database for given entity id.
	 * @param entityId (NOT NULL) - the entity id of the device.
	 * @param serviceEntityType the service entity type for the given entities.
	 * @return labels for hosted services.
	 * @throws RuntimeException with an nested SQLException if there is a
	 * problem running the query.
	 */
	public String getHostedServiceDisplayLabel(int entityId, int serviceEntityType) throws RuntimeException
	{
		String retVal = null;
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		String query = null;
		try
		{
			conn = ConnectionPool.getConnection();
			stmt = conn.createStatement();
			query =
				"SELECT " +
					"e." + "displayLabel" + " " +
					"FROM " +
					SchemaNames.ncim() + "." + "entityData" + " e, " +
					SchemaNames.ncim() + "." + "hostedService" + " hs " +
					"WHERE " +
					"e." + "entityId" + " = hs." + "hostedEntityId" + " " +
					"AND e." + "entityType" + " = " + serviceEntityType + " " +
					"AND hs." + "hostingEntityId" + " = " + entityId;
			rs = stmt.executeQuery(query);
			// Only the first matching hosted service is used. If there is none, null is returned.
			if (rs.next())
				retVal = rs.getString("displayLabel");
		}
		catch (SQLException e)
		{
			throw new RuntimeException("Error executing query: " + query, e);
		}
		finally
		{
			if (rs != null)
				try { rs.close(); } catch(Exception e) {}
			if (stmt != null)
				try { stmt.close(); } catch(Exception e) {}
			if (conn != null)
				ConnectionPool.returnConnection(conn);
		}
		return retVal;
	}

	// Retrieves all entity types keyed by entity type id
	public Map getEntityTypeMap() throws RuntimeException
	{
		HashMap retVal = new HashMap();
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		String query = null;
		try
		{
			conn = ConnectionPool.getConnection();
			stmt = conn.createStatement();
			query = "SELECT " +
						"entityType" + "," +
						"typeName" + "," +
						"dbTable" + "," +
						"metaClass" + "," +
						"managerName" +
					" FROM " + SchemaNames.ncim() + "." + "entityType";
			rs = stmt.executeQuery(query);
			// Keys are autoboxed entityType ids. A repeated id would replace the earlier entry.
			while (rs.next())
			{
				retVal.put(rs.getInt("entityType"), new NcimEntityType(
						rs.getInt("entityType"),
						rs.getString("typeName"),
						rs.getString("dbTable"),
						rs.getString("metaClass"),
						rs.getString("managerName")));
			}
		}
		catch (SQLException e)
		{
			throw new RuntimeException("Error executing query: " + query, e);
		}
		finally
		{
			if (rs != null)
				try { rs.close(); } catch(Exception e) {}
			if (stmt != null)
				try { stmt.close(); } catch(Exception e) {}
			if (conn != null)
				ConnectionPool.returnConnection(conn);
		}
		return retVal;
	}

	/** Returns the containment path, using the CONTAINS table, from the passed in
	 * entityId up to the rootId.
	 * @param entityId (NOT NULL) - first entity (bottom up)
	 * @param rootId (NOT NULL) - the last entity (top down)
	 * @return int[] - the containment path, starting with rootId and
	 * ending with entityId
	 * @throws RuntimeException with an nested SQLException if there is a
	 * problem running the query.
	 */
	public int[] getContainmentPath(int entityId, int rootId) throws RuntimeException
	{
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		String query = null;
		ArrayList retVal = new ArrayList();
		int[] containedEntityIds = new int[0];
		int i = 0;
		try
		{
			conn = ConnectionPool.getConnection();
			stmt = conn.createStatement();
			query =
				" SELECT " + "c." + "containingEntityId" + " FROM " +
				SchemaNames.ncim() + "." + "contains" + " c " +
				" WHERE " + "c." + "containedEntityId" + "=";
			// The list is built bottom up: entityId first, then each containing entity until
			// rootId is reached. rootId must be reachable upward through contains rows. If
			// entityId equals rootId the result is just that one id.
			int containedEntityId = entityId;
			// add passed in entityId as first element
			retVal.add(i, Integer.valueOf(containedEntityId));
			// iteratively search up the containment hierarchy
			while (containedEntityId != rootId)
			{
				// The query text ends with "=", so each step appends the current id. Running the
				// same Statement again closes its previous ResultSet.
				rs = stmt.executeQuery(query + containedEntityId);
				if(rs.next())
				{
					i++;
					containedEntityId = rs.getInt("containingEntityId");
					// store entry
					retVal.add(i, Integer.valueOf(containedEntityId));
				}
			}
			// create int[] and populate with ArrayList contents
			int j = 0;
			int length = retVal.size();
			containedEntityIds = new int[length];
			// retVal contains the path entries in reversed order - we need top down
			for(int k = length - 1; k >= 0; k--)
			{
				containedEntityIds[j] = ((Integer)retVal.get(k)).intValue();
				j++;
			}
		}
		catch (SQLException e)
		{
			throw new RuntimeException("Error executing query: " + query, e);
		}
		finally
		{
			if (rs != null)
				try { rs.close(); } catch(Exception e) {}
			if (stmt != null)
				try { stmt.close(); } catch(Exception e) {}
			if (conn != null)
				ConnectionPool.returnConnection(conn);
		}
		return containedEntityIds;
	}

	/** Returns the interfaces associated with the passed in
	 * mainNodeEntityId.
	 * @param mainNodeEntityId (NOT NULL)
	 * @return CachedRowSet
	 * @throws RuntimeException with an nested SQLException if there is a
	 * problem running the query.
	 */
	public CachedRowSet getInterfaces(int mainNodeEntityId) throws RuntimeException
	{
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		String query = null;
		int i = 0;
		try
		{
			conn = ConnectionPool.getConnection();
			stmt = conn.createStatement();
			query =
				"SELECT " +
					"i.* " +
					"FROM " +
					SchemaNames.ncim() + "." + "interfaces" + " i " +
					"INNER JOIN " + SchemaNames.ncim() + "." + "entityData" + " e " +
					"ON e." + "entityId" + " = i." + "entityId" + " " +
					"WHERE " +
					"e." + "mainNodeEntityId" + " = " + mainNodeEntityId;
					rs = stmt.executeQuery(query);
			// Copying into a CachedRowSet keeps the rows usable after the ResultSet and Statement
			// are closed and the connection goes back to the pool. The finally block still runs
			// after this return.
			CachedRowSet crs = new CachedRowSetImpl();
			crs.populate(rs);
			return crs;
		}
		catch (SQLException e)
		{
			throw new RuntimeException("Error executing query: " + query, e);
		}
		finally
		{
			if (rs != null)
				try { rs.close(); } catch(Exception e) {}
			if (stmt != null)
				try { stmt.close(); } catch(Exception e) {}
			if (conn != null)
				ConnectionPool.returnConnection(conn);
		}
	}

	/** Returns the interfaces for the node connected to the passed in
	 * mainNodeEntityId.
	 * @param mainNodeEntityId (NOT NULL)
	 * @return CachedRowSet
	 * @throws RuntimeException with an nested SQLException if there is a
	 * problem running the query.
	 */
	public CachedRowSet getConnectivity(int mainNodeEntityId) throws RuntimeException
	{
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		String query = null;
		try
		{
			conn = ConnectionPool.getConnection();
			stmt = conn.createStatement();
			// The two halves of the UNION take the node's side as local whether it is the A end or
			// the Z end of the link. UNION also drops duplicate rows. Local interface columns get
			// a "local" prefix so they do not clash with the unprefixed ri.* columns of the far
			// interface.
			query =
			"SELECT " +
				"li.ipAddress AS localIpAddress, " +
				"li.entityName AS localEntityName, " +
				"li.ifPhysAddress AS localIfPhysAddress, " +
				"li.entityId AS localEntityId, " +
				"li.portNumber AS localPortNumber, " +
				"li.ifAlias AS localIfAlias, " +
				"li.ifDescr AS localIfDescr, " +
				"li.ifIndex AS localIfIndex, " +
				"li.ifName AS localIfName, " +
				"li.ifSpeed AS localIfSpeed, " +
				"li.ifHighSpeed AS localIfHighSpeed, " +
				"li.mainNodeEntityId AS localMainNodeEntityId, " +
				"li.displayLabel AS localDisplayLabel, " +
				"li.domainMgrId AS localDomainMgrId, " +
				"li.ifAdminStatus AS localIfAdminStatus, " +
				"li.ifOperStatus AS localIfOperStatus, " +
				"li.ifType AS localIfType, " +
				"li.ifTypeString AS localIfTypeString, " +
				"li.ifMTU AS localIfMTU, " +
				"li.ifPromiscuousMode AS localIfPromiscuousMode, " +
				"li.isTrunkPort AS localIsTrunkPort, " +
				"li.entPhysicalParentRelPos AS localEntPhysicalParentRelPos, " +
				"li.duplex AS localDuplex, " +
				"et." + "typeName" + " AS connectivity, " +
				"ri.* " +
				"FROM " +
				"(SELECT " +
					"c." + "aEndEntityId" + " as localEntityId, " +
					"c." + "zEndEntityId" + " as connectedEntityId, " +
					"te." + "entityType" + " " +
					"FROM " +
					SchemaNames.ncim() + "." + "connects" + " c " +
					"INNER JOIN " + SchemaNames.ncim() + "." + "entityData" + " e " +
					"ON e." + "entityId" + " = c." + "aEndEntityId" + " " +
					"INNER JOIN " + SchemaNames.ncim() + "." + "topologyLinks" + " t " +
					"ON t." + "connectionId" + " = c." + "connectionId" + " " +
					"INNER JOIN " + SchemaNames.ncim() + "." + "entityData" + " te " +
					"ON te." + "entityId" + " = t." + "entityId" + " " +
					"INNER JOIN " + SchemaNames.ncim() + "." + "entityData" + " ei " +
					"ON ei." + "entityId" + " = c." + "zEndEntityId" + " " +
					"AND ei." + "entityType" + " = " + 2 + " " +
					"WHERE e." + "mainNodeEntityId" + " = " + mainNodeEntityId + " " +
					"UNION " +
					"SELECT " +
					"c." + "zEndEntityId" + " as localEntityId, " +
					"c." + "aEndEntityId" + " as connectedEntityId, " +
					"te." + "entityType" + " " +
					"FROM " +
					SchemaNames.ncim() + "." + "connects" + " c " +
					"INNER JOIN " + SchemaNames.ncim() + "." + "entityData" + " e " +
					"ON e." + "entityId" + " = c." + "zEndEntityId" + " " +
					"INNER JOIN " + SchemaNames.ncim() + "." + "topologyLinks" + " t " +
					"ON t." + "connectionId" + " = c." + "connectionId" + " " +
					"INNER JOIN " + SchemaNames.ncim() + "." + "entityData" + " te " +
					"ON te." + "entityId" + " = t." + "entityId" + " " +
					"INNER JOIN " + SchemaNames.ncim() + "." + "entityData" + " ei " +
					"ON ei." + "entityId" + " = c." + "aEndEntityId" + " " +
					"AND ei." + "entityType" + " = " +  2 + " " +
					"WHERE e." + "mainNodeEntityId" + " = " + mainNodeEntityId +
				") ci " +
				"LEFT OUTER JOIN " +
					SchemaNames.ncim() + "." + "interfaces" + " li on li." + "entityId" + " = ci.localEntityId " +
				"LEFT OUTER JOIN " +
					SchemaNames.ncim() + "." + "interfaces" + " ri on ri." + "entityId" + " = ci.connectedEntityId " +
				"INNER JOIN " + SchemaNames.ncim() + "." + "entityType" + " et " +
				"ON et." + "entityType" + " = ci." + "entityType";
			rs = stmt.executeQuery(query);
			CachedRowSet crs = new CachedRowSetImpl();
			crs.populate(rs);
			return crs;
		}
		catch (SQLException e)
		{
			throw new RuntimeException("Error executing query: " + query, e);
		}
		finally
		{
			if (rs != null)
				try { rs.close(); } catch(Exception e) {}
			if (stmt != null)
				try { stmt.close(); } catch(Exception e) {}
			if (conn != null)
				ConnectionPool.returnConnection(conn);
		}
	}

	public Map<Integer, String> getEntityLabels (Set<Integer> entityIds)
	{
		Map<Integer, String> retVal = new HashMap<Integer, String>();

		// A null or empty set returns an empty map without touching the database. The IN list
		// below would otherwise be empty.
		if (entityIds == null || entityIds.size() == 0)
		{
			return retVal;
		}

		StringBuilder entityList = new StringBuilder();
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		String qry = null;

		boolean firstPass = true;

		// Joins the ids with commas, so {3, 8} gives "3,8". Iteration order does not matter for
		// IN.
		for (Integer entityId : entityIds)
		{
			if (!firstPass)
			{
				entityList.append(",");
			}
			entityList.append(entityId.toString());
			firstPass = false;
		}

		try
		{
			conn = ConnectionPool.getConnection();
			stmt = conn.createStatement();
			qry = " SELECT " + "entityId" + ", " + "displayLabel" + " FROM " +
										SchemaNames.ncim() + "." + "entityData" +
									  " WHERE " + "entityId" + " IN (" + entityList.toString() + ")";
			rs = stmt.executeQuery(qry);
			// Ids with no entityData row are simply absent from the returned map.
			while (rs.next())
			{
				int entityId = rs.getInt("entityId");
				String label = rs.getString("displayLabel");
				retVal.put(entityId, label);
			}
		}
		catch (SQLException e)
		{
			throw new RuntimeException("Error executing query: " + qry, e);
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
			ConnectionPool.returnConnection(conn);
		}

		return retVal;
	}

	public Map<Integer, Integer> getEntityTypes (Set<Integer> entityIds)
	{
		Map<Integer, Integer> retVal = new HashMap<Integer,  Integer>();

		// A null or empty set returns an empty map without a query, since "IN ()" would be built
		// otherwise.
		if (entityIds == null || entityIds.size() == 0)
		{
			return retVal;
		}

		StringBuilder entityList = new StringBuilder();
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		String qry = null;

		boolean firstPass = true;

		for (Integer entityId : entityIds)
		{
			if (!firstPass)
			{
				entityList.append(",");
			}
			entityList.append(entityId.toString());
			firstPass = false;
		}

		try
		{
			conn = ConnectionPool.getConnection();
			stmt = conn.createStatement();
			qry = " SELECT " + "entityId" + ", " + "entityType" + " FROM " +
										SchemaNames.ncim() + "." + "entityData" +
									  " WHERE " + "entityId" + " IN (" + entityList.toString() + ")";
			rs = stmt.executeQuery(qry);
			// Ids with no entityData row are left out of the map rather than mapped to a default
			// type.
			while (rs.next())
			{
				int entityId = rs.getInt("entityId");
				int type = rs.getInt("entityType");
				retVal.put(entityId, type);
			}
		}
		catch (SQLException e)
		{
			throw new RuntimeException("Error executing query: " + qry, e);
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
			ConnectionPool.returnConnection(conn);
		}

		return retVal;
	}
}
