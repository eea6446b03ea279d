package com.velvedex.precision.common.dblayer;
import com.velvedex.precision.common.ConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class NcimDatabaseDAOImpl implements NcimDatabaseDAO, NcimConstants {
	public String getMainNodeEntityName(int entityId) throws RuntimeException {
		String mainNodeEntityName = null;
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		String qry = null;
		try {
			conn = ConnectionPool.getConnection();
			stmt = conn.createStatement();
			qry = " SELECT entityName"
					+ " FROM " + SchemaNames.ncim() + "." + "entityData" + " e"
					+ " INNER JOIN " + SchemaNames.ncim() + "." + "entityData"
					+ " em ON em." + "entityId" + " = e." + "mainNodeEntityId"
					+ " WHERE e." + "entityId" + "=" + entityId;
			rs = stmt.executeQuery(qry);
			// If several rows match, the last one wins. The result is null when none match.
			while (rs.next()) {
				mainNodeEntityName = rs.getString("entityName");
			}
		}
		catch (SQLException e) {
			throw new RuntimeException("Error executing query: " + qry, e);
		}
		finally {
			if (rs!=null) {
				try {
					rs.close();
				} catch (Exception e) {}
			}
			if (stmt!=null) {
				try {
					stmt.close();
				} catch (Exception e) {}
			}
			ConnectionPool.returnConnection(conn);
		}
		return mainNodeEntityName;		
	}
	
	/**
	 * Closes the result set before the statement and ignores errors from either, so the connection
	 * is always handed back to the pool. conn may be null if getConnection failed.
	 */
	protected void closeDatabaseObjects(Connection conn, Statement stmt, ResultSet rs) {
		if (rs!=null) {
			try {
				rs.close();
			} catch (Exception e) {}
		}
		if (stmt!=null) {
			try {
				stmt.close();
			} catch (Exception e) {}
		}
		ConnectionPool.returnConnection(conn);
	}
	
	/**
	 * Aliases: p is the containing entity, e is the contained entity. The WHERE clause below
	 * filters on p and ends with "= ", so callers append the id. Both contained-entity queries
	 * share these parts, so they return the same rows.
	 */
	protected final String CONTAINED_ENTITIES_QUERY_FROM_CLAUSE = " FROM " + SchemaNames.ncim() + "." + "contains"        + " c"
			+ " INNER JOIN " + SchemaNames.ncim() + "." + "entityData" + " p ON p." + "entityId" + " = c." + "containingEntityId"
			+ " INNER JOIN " + SchemaNames.ncim() + "." + "entityData"      + " e ON e." + "entityId" + " = c." + "containedEntityId";
	
	protected final String CONTAINED_ENTITIES_QUERY_WHERE_CLAUSE = " WHERE p.entityId = ";
	
	public NcimEntity[] getContainedEntities(int entityId) throws RuntimeException {
		NcimEntity[] containedEntities = null;
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		String qry = null;
		try {
			conn = ConnectionPool.getConnection();
			stmt = conn.createStatement();
			qry = "SELECT e.entityId,e.entityName,e.entityType,e.displayLabel,e.mainNodeEntityId"
					+ CONTAINED_ENTITIES_QUERY_FROM_CLAUSE + CONTAINED_ENTITIES_QUERY_WHERE_CLAUSE
					+ entityId;
			rs = stmt.executeQuery(qry);

			ArrayList<NcimEntity> entityArray = new ArrayList<NcimEntity>();
			while (rs.next()) {
				entityArray.add(new NcimEntity(rs.getInt("entityId"), rs.getString("entityName"),
						rs.getInt("entityType"), rs.getString("displayLabel"), rs.getInt("mainNodeEntityId")));
			}
			// An empty array, never null, is returned when nothing is contained. Any SQLException
			// is rethrown unchecked along with the query text.
			containedEntities = entityArray.toArray(new NcimEntity[entityArray.size()]);
		}
		catch (SQLException e) {
			throw new RuntimeException("Error executing query: " + qry, e);
		}
		finally {
			closeDatabaseObjects(conn, stmt, rs);
		}
		return containedEntities;
	}

	public List<Integer> getContainedEntitiesIds(int entityId) throws RuntimeException {
		List<Integer> containedEntities = new ArrayList<Integer>();
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		String qry = null;
		try {
			conn = ConnectionPool.getConnection();
			stmt = conn.createStatement();
			qry = "SELECT e." + "entityId" + CONTAINED_ENTITIES_QUERY_FROM_CLAUSE + 
						CONTAINED_ENTITIES_QUERY_WHERE_CLAUSE + entityId;
			rs = stmt.executeQuery(qry);

			while (rs.next()) {
				containedEntities.add(rs.getInt("entityId"));
			}
		}
		catch (SQLException e) {
			throw new RuntimeException("Error executing query: " + qry, e);
		}
		finally {
			closeDatabaseObjects(conn, stmt, rs);
		}
		return containedEntities;		
	}
	
	public Map<Integer, List<Integer>> getCompleteStructureContainment(int mainNodeEntityId, String metaClass) throws RuntimeException {
		long time_start = System.currentTimeMillis();
		Map<Integer, List<Integer>> parentChildMap = new HashMap<Integer, List<Integer>>();
		
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		StringBuilder qry = new StringBuilder();
		try {
			conn = ConnectionPool.getConnection();
			stmt = conn.createStatement();

			// containing relationships query is not applied in case of collections
			if (!metaClass.equals("Collection")) {
				qry.append(" SELECT c." + "containingEntityId" + ", c." + "containedEntityId"
						+ " FROM " + SchemaNames.ncim() + "." + "contains"        + " c"
						+ " INNER JOIN " + SchemaNames.ncim() + "." + "entityData" + " e ON e." + "entityId" + " = c." + "containingEntityId"
						+ " WHERE e." + "mainNodeEntityId" + " = " + mainNodeEntityId);
				// UNION drops duplicate parent/child pairs across the three sources, so a child is
				// listed once per parent.
				qry.append(" UNION");
			}
			
			// The aliases give this branch the same column names as the contains branch, so getInt
			// by name below works whether or not the contains branch is present. Each fragment
			// starts with a space because the parts are appended directly.
			qry.append(" SELECT h." + "hostingEntityId" + " containingEntityId, h." + "hostedEntityId" + " containedEntityId"
					   + " FROM " + SchemaNames.ncim() + "." + "hostedService"  + " h" 
					   + " INNER JOIN " + SchemaNames.ncim() + "." + "entityData"   + " e ON e." + "entityId" + " = h." + "hostingEntityId"
					   + " WHERE e." + "mainNodeEntityId" + " = " + mainNodeEntityId);
			qry.append(" UNION");
			
			qry.append(" SELECT p." + "implementingEntityId" + " containingEntityId, p." + "endPointEntityId" + " containedEntityId" 
					   + " FROM " + SchemaNames.ncim() + "." + "protocolEndPoint" + " p" 
					   + " INNER JOIN " + SchemaNames.ncim() + "." + "entityData"      + " e ON e." + "entityId" + " = p." + "implementingEntityId" 
					   + " WHERE e." + "mainNodeEntityId" + " = " + mainNodeEntityId);

			rs = stmt.executeQuery(qry.toString());
			// The time measured includes getting the connection and building the query, not only
			// running it.
			long time_end = System.currentTimeMillis();
			System.out.println("NcimDatabaseDAOImpl::getCompleteStructureContainment() - time taken to execute the query is=" + (time_end - time_start) + "ms");
						
			List<Integer> children = null;
			// Rows are grouped by containing id in a HashMap, so parents come back in no fixed
			// order.
			while (rs.next()) {
				int containingEntityId = rs.getInt("containingEntityId");
				children = parentChildMap.get(containingEntityId);
				if (children == null) {
					children = new ArrayList<Integer>();
					parentChildMap.put(containingEntityId, children);
				}				
				children.add(rs.getInt("containedEntityId"));				
			}
		}
		catch (SQLException e) {
			throw new RuntimeException("Error executing query: " + qry.toString(), e);
		}
		finally {
			if (rs!=null) {
				try {
					rs.close();
				} catch (Exception e) {}
			}
			if (stmt!=null) {
				try {
					stmt.close();
				} catch (Exception e) {}
			}
			ConnectionPool.returnConnection(conn);
		}		
		
		return parentChildMap;
	}
	
	
	/**
	 * Aliases: e is the implementing entity and ep is the end point. The result columns come from
	 * ep, while the WHERE clause filters on e.
	 */
	protected final String PROTOCOL_END_POINTS_QUERY_FROM_CLAUSE = " FROM " + SchemaNames.ncim() + "." + "protocolEndPoint" + " p"
					+ " INNER JOIN " + SchemaNames.ncim() + "." + "entityData" + " e ON e." + "entityId" + " = p." + "implementingEntityId"
					+ " INNER JOIN " + SchemaNames.ncim() + "." + "entityData" + " ep ON ep." + "entityId" + " = p." + "endPointEntityId";
	
	protected final String PROTOCOL_END_POINTS_QUERY_WHERE_CLAUSE = " WHERE e.entityId = ";
	
	public NcimEntity[] getProtcolEndPoints(int entityId) throws RuntimeException {
		NcimEntity[] endPointEntities = null;
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		String qry = null;
		try {
			conn = ConnectionPool.getConnection();
			stmt = conn.createStatement();
			qry = " SELECT ep.entityId,ep.entityName,ep.entityType,ep.displayLabel,ep.mainNodeEntityId"
					+ PROTOCOL_END_POINTS_QUERY_FROM_CLAUSE
					+ PROTOCOL_END_POINTS_QUERY_WHERE_CLAUSE + entityId;
			rs = stmt.executeQuery(qry);

			ArrayList<NcimEntity> entityArray = new ArrayList<NcimEntity>();
			while (rs.next()) {
				entityArray.add(new NcimEntity(rs.getInt("entityId"), rs.getString("entityName"),
						rs.getInt("entityType"), rs.getString("displayLabel"), rs.getInt("mainNodeEntityId")));
			}
			endPointEntities = entityArray.toArray(new NcimEntity[entityArray.size()]);			
		}
		catch (SQLException e) {
			throw new RuntimeException("Error executing query: " + qry, e);
		}
		finally {
			closeDatabaseObjects(conn, stmt, rs);
		}
		return endPointEntities;		
	}
	
	public List<Integer> getProtcolEndPointsEntitiesIds(int entityId) throws RuntimeException {
		List<Integer> endPointEntitiesIds = new ArrayList<Integer>();
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		String qry = null;
		try {
			conn = ConnectionPool.getConnection();
			stmt = conn.createStatement();
			qry = " SELECT ep." + "entityId"
					+ PROTOCOL_END_POINTS_QUERY_FROM_CLAUSE
					+ PROTOCOL_END_POINTS_QUERY_WHERE_CLAUSE + entityId;
			rs = stmt.executeQuery(qry);
			
			while (rs.next()) {
				endPointEntitiesIds.add(rs.getInt("entityId"));
			}
		}
		catch (SQLException e) {
			throw new RuntimeException("Error executing query: " + qry, e);
		}
		finally {
			closeDatabaseObjects(conn, stmt, rs);
		}
		return endPointEntitiesIds;
	}
	
	/**
	 * Returns -1 when the end point has no implementing entity. If there are several, the last row
	 * wins.
	 */
	public int getImplementingEntityId(int entPointEntityId) throws RuntimeException {
		int implementingEntityId = -1;
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		String qry = null;
		try {
			conn = ConnectionPool.getConnection();
			stmt = conn.createStatement();
			qry = " SELECT p." + "implementingEntityId"
					+ " FROM " + SchemaNames.ncim() + "." + "protocolEndPoint" + " p"
					+ " WHERE  p." + "endPointEntityId" + "=" + entPointEntityId;
			rs = stmt.executeQuery(qry);
			
			while (rs.next()) {
				implementingEntityId = rs.getInt("implementingEntityId");
			}
		}
		catch (SQLException e) {
			throw new RuntimeException("Error executing query: " + qry, e);
		}
		finally {
			if (rs!=null) {
				try {
					rs.close();
				} catch (Exception e) {}
			}
			if (stmt!=null) {
				try {
					stmt.close();
				} catch (Exception e) {}
			}
			ConnectionPool.returnConnection(conn);
		}		
		return implementingEntityId;
	}
	
	/**
	 * Returns -1 when no hosting entity is found. If there are several, the last row wins.
	 */
	public int getHostingEntityId(int hostedServiceEntityId) throws RuntimeException {
		int hostingEntityId = -1;
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		String qry = null;
		try {
			conn = ConnectionPool.getConnection();
			stmt = conn.createStatement();
			qry = " SELECT h." + "hostingEntityId"
					+ " FROM " + SchemaNames.ncim() + "." + "hostedService" + " h"
					+ " WHERE  h." + "hostedEntityId" + "=" + hostedServiceEntityId;
			rs = stmt.executeQuery(qry);
			
			while (rs.next()) {
				hostingEntityId = rs.getInt("hostingEntityId");
			}
		}
		catch (SQLException e) {
			throw new RuntimeException("Error executing query: " + qry, e);
		}
		finally {
			if (rs!=null) {
				try {
					rs.close();
				} catch (Exception e) {}
			}
			if (stmt!=null) {
				try {
					stmt.close();
				} catch (Exception e) {}
			}
			ConnectionPool.returnConnection(conn);
		}		
		return hostingEntityId;
	}
	
	public Collection<Integer> getAllContainedEntityIds(Integer entityId) {
		Collection<Integer> containedIds = new ArrayList<Integer>();
		
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		
		// The second join matches on main node, so this loads the whole containment structure of
		// the entity's main node. The walk below then keeps only what lies under entityId, and
		// entityId itself is not added.
		String wholeStructureSql = "SELECT c." + "containingEntityId" + ", c." + "containedEntityId" 
			+ " FROM " + SchemaNames.ncim() + "." + "contains"        + " c"
			+ " INNER JOIN " + SchemaNames.ncim() + "." + "entityData" + " m ON m." + "entityId" + " = c." + "containingEntityId"
			+ " INNER JOIN " + SchemaNames.ncim() + "." + "entityData" + " e ON e." + "mainNodeEntityId" + " = m." + "mainNodeEntityId"
			+ " WHERE e." + "entityId" + " = " + entityId
			+ " ORDER BY c." + "containingEntityId";

		// The query sorts rows by containing id, so each parent's rows arrive together. A new list
		// is put only when the id changes. Without the ORDER BY, a parent seen again later would
		// have its earlier children replaced.
		Map<Integer, Collection<Integer>> containment = new LinkedHashMap<Integer, Collection<Integer>>();
		
		try {
			conn = ConnectionPool.getConnection();
			stmt = conn.createStatement();		
			rs = stmt.executeQuery(wholeStructureSql);
			
			// -1 marks that no group has started yet, so the first row always opens a new list.
			int lastContainingEntityId = -1;
			Collection<Integer> currentChildren = new ArrayList<Integer>();
			while (rs.next()) {
				int currentContainingEntityId = rs.getInt(1);				
				if (currentContainingEntityId != lastContainingEntityId) {
					currentChildren = new ArrayList<Integer>();
					containment.put(currentContainingEntityId, currentChildren);
				}				
				currentChildren.add(rs.getInt(2));
				lastContainingEntityId = currentContainingEntityId;
			}
			// Closed here before the walk. The second close in finally ignores any error.
			rs.close();
			constructContainedEntityIdsRecursive(entityId, containment, containedIds);
		}
		catch (SQLException e) {
			throw new RuntimeException("Error executing query: " + wholeStructureSql, e);
		}
		finally {
			if (rs!=null) {
				try {
					rs.close();
				} catch (Exception e) {}
			}
			if (stmt!=null) {
				try {
					stmt.close();
				} catch (Exception e) {}
			}
			ConnectionPool.returnConnection(conn);
		}		
		return containedIds;
	}
	
	public Map<Integer, Collection<Integer>> getContainedEntityIdsForPartialStatus(
			Map<Integer, Integer> entityManagedStatus) {
		Map<Integer, Collection<Integer>> containedEntityMap = new HashMap<Integer, Collection<Integer>>();
		
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		String wholeStructureSql = "SELECT c." + "containingEntityId" + ", c." + "containedEntityId" 
			+ " FROM " + SchemaNames.ncim() + "." + "contains"        + " c"
			+ " INNER JOIN " + SchemaNames.ncim() + "." + "entityData" + " m ON m." + "entityId" + " = c." + "containingEntityId"
			+ " INNER JOIN " + SchemaNames.ncim() + "." + "entityData" + " e ON e." + "mainNodeEntityId" + " = m." + "mainNodeEntityId"
			+ " WHERE e." + "entityId" + " = ?"
			+ " ORDER BY c." + "containingEntityId";

		// This map is shared by all entries in the loop. A later entry with the same main node
		// rebuilds the same groups, and put replaces each parent's list with the fresh one.
		Map<Integer, Collection<Integer>> containment = new LinkedHashMap<Integer, Collection<Integer>>();
		
		try {
			conn = ConnectionPool.getConnection();
			pstmt = conn.prepareStatement(wholeStructureSql);
			for (Map.Entry<Integer, Integer> entityManagedStatusEntry : entityManagedStatus.entrySet()) {
				int entityId = entityManagedStatusEntry.getKey();
				int unrefinedStatus = entityManagedStatusEntry.getValue();
				// only entities whose unrefined status is -1 or 0 are resolved
				if (unrefinedStatus != -1
						&& unrefinedStatus != 0)
					continue;
				pstmt.setInt(1, entityId);
				// rs is reused for each entry and closed at the end of each pass. The finally
				// block closes only the last one.
				rs = pstmt.executeQuery();
				int lastContainingEntityId = -1;
				Collection<Integer> currentChildren = new ArrayList<Integer>();
				while (rs.next()) {
					int currentContainingEntityId = rs.getInt(1);				
					if (currentContainingEntityId != lastContainingEntityId) {
						currentChildren = new ArrayList<Integer>();
						containment.put(currentContainingEntityId, currentChildren);
					}				
					currentChildren.add(rs.getInt(2));
					lastContainingEntityId = currentContainingEntityId;
				}
				rs.close();
				Collection<Integer> containedIds = new ArrayList<Integer>();
				constructContainedEntityIdsRecursive(entityId, containment, containedIds);
				containedEntityMap.put(entityId, containedIds);			
			}
		}
		catch (SQLException e) {
			throw new RuntimeException("Error executing query: " + wholeStructureSql, e);
		}
		finally {
			if (rs!=null) {
				try {
					rs.close();
				} catch (Exception e) {}
			}
			if (pstmt!=null) {
				try {
					pstmt.close();
				} catch (Exception e) {}
			}
			ConnectionPool.returnConnection(conn);
		}		
		return containedEntityMap;
	}
	
	/**
	 * Depth-first walk that adds each child before its own descendants. For example, {1:[2,3],
	 * 2:[4]} from 1 gives [2, 4, 3]. The containment map must have no cycles, or this recurses
	 * without end. A child reached through two parents is added once per path.
	 */
	private void constructContainedEntityIdsRecursive(Integer currentEntityId, 
			Map<Integer, Collection<Integer>> containmentMap, Collection<Integer> entityIds) {
		Collection<Integer> children = containmentMap.get(currentEntityId);
		if (children != null) {
			for (Integer childId : children) {
				entityIds.add(childId);
				constructContainedEntityIdsRecursive(childId, containmentMap, entityIds);
			}
		}
	}
	
	public Set getContainedEntityIdsByMainNode(Integer entityId) {
		Map<Integer, NcimEntity> children = getAllEntitiesContainedByMainNode(entityId);
		// The returned set is the key view of that map, not a copy.
		return children.keySet();
	}
	
	
	public NcimEntity[] getConnectedEntities(int entityId) throws RuntimeException {
		return getConnectedEntities(entityId, -1);
	}
	
}
