package com.velvedex.precision.common.dblayer;
import com.velvedex.precision.common.ConnectionPool;
import com.velvedex.precision.common.bean.ToolParameterBean;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class NcimDatabaseDAOImpl implements NcimDatabaseDAO, NcimConstants {
	
	public NcimEntityClass[] getEntityClasses() {
		
		ArrayList entityClasses = new ArrayList();
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		
		String query = null;
		
		try {
			
			conn = ConnectionPool.getConnection();
			stmt = conn.createStatement();
			
			query = "SELECT * FROM " + SchemaNames.ncim() + "." + "entityClass"; // NO I18N
			
			rs = stmt.executeQuery(query);
			while (rs.next()) {
				
				
				entityClasses.add(new NcimEntityClass(rs.getInt("classId"),
						rs.getString("className"),
						rs.getInt("superClassId"),
						rs.getString("classType"),
						rs.getString("managerName")));
			}
			
		} catch (SQLException e) {
			
			throw new RuntimeException("Error executing query: " + query, e);
		} finally {
			
			if (rs != null) 	try {rs.close();} catch (Exception e) {}
			if (stmt != null) 	try {stmt.close();} catch (Exception e) {}
			
			ConnectionPool.returnConnection(conn);
		}
		
		return (NcimEntityClass [])(NcimEntityClass[])entityClasses.toArray(new NcimEntityClass[entityClasses.size()]);
	} 
	
	public Object getColumnDataByEntityId(int entityId, String table, String column)
	throws RuntimeException {
		
		Object columnData = null;
		
		if (entityId > -1) {
			
			Connection conn = null;
			Statement stmt = null;
			ResultSet rs = null;
			
			String qry = null;
			
			try {
				
				conn = ConnectionPool.getConnection();
				stmt = conn.createStatement();
				
				qry =	" SELECT "	+ column +
					" FROM "	+ SchemaNames.ncim() + "." + table + 
					" WHERE "	+ "entityId" + " = " + entityId;	
				
				rs = stmt.executeQuery(qry);
				while (rs.next()){
					
					columnData = rs.getObject(1);
				} 
			} catch (SQLException e) {
				
				throw new RuntimeException("Error executing query: " + qry, e);
			} finally {
				
				if (rs != null) 	try {rs.close();} catch (Exception e) {}
				if (stmt != null) 	try {stmt.close();} catch (Exception e) {}
				if (conn != null) ConnectionPool.returnConnection(conn);
			}
		}
		
		return columnData;	
	}

	public ToolParameterBean getLICDataByEntityId(int entityId, String product, String menuToolName) 
	throws RuntimeException {
		
		ToolParameterBean retVal = null;
		if (entityId>0) {
			String licQuery =	"select " + "sourceToken" + ", " + "licURL" + "  from " + SchemaNames.ncim() + "."
								+ "licMapping" + " where " + "product" + " = ? " + " and " + "menuToolName" + " = ? " 
								+ " and " + "entityId" + " = ?";

			Connection conn = null;
			PreparedStatement stmt = null;
			ResultSet rs = null;
			try {
				conn = ConnectionPool.getConnection();
				stmt = conn.prepareStatement(licQuery);
				stmt.setString(1, product);
				stmt.setString(2, menuToolName);
				stmt.setInt(3, entityId);
				rs = stmt.executeQuery();
				while (rs.next()) {
					if (null == retVal) {
						retVal = new ToolParameterBean();
					}
					retVal.setSourceToken(rs.getString(1));
					retVal.setTargetHostPort(rs.getString(2));
				}
			} catch (SQLException e) {
				throw new RuntimeException("Error executing query: "	+ licQuery
								+ " for entityId " + entityId + ", product " 
								+ product + " menuToolName " + menuToolName, e);
			} finally {
				if (rs != null) try {rs.close();} catch (Exception e) {}
				if (stmt != null) try {stmt.close();} catch (Exception e) {}
				if (null != conn) ConnectionPool.returnConnection(conn);
			}
		}
		return retVal;
	}

	public NcimTuple[] getColumnDataFromEntityIds(Integer[] entityIds, String table, String column)
	throws RuntimeException {
	
		ArrayList columnData = new ArrayList();

		if (entityIds != null && entityIds.length > 0) {

			int viewCacheId = -1;
			
			try {
				viewCacheId = populateViewCache(entityIds);
			} catch (SQLException e) {
				
				throw new RuntimeException("Error populating networkViewCache ", e);
			} 
			
			Connection conn = null;
			Statement stmt = null;
			ResultSet rs = null;
			
			String qry = null;
			
			try {
				
				conn = ConnectionPool.getConnection();
				stmt = conn.createStatement();
				
				qry =	" SELECT t."	+ column + ", " + "t." + "entityId" +
					" FROM "	+ SchemaNames.ncim() + "." + table + " t"	+				
					" INNER JOIN "	+ SchemaNames.ncpgui() + "." + "viewCache" + " vc"	+
					" ON vc."	+ "entityId" + " = t." + "entityId"			+ 
					" AND vc."	+ "viewCacheId" + " = " + viewCacheId;				

				rs = stmt.executeQuery(qry);
				while (rs.next()){
					
					columnData.add(new NcimTuple(rs.getInt("entityId"), rs.getObject(column)));
				} 
			} catch (SQLException e) {
				
				throw new RuntimeException("Error executing query: " + qry, e);
			} finally {
				
				if (viewCacheId > 0) try {deleteViewFromCache(viewCacheId);}catch(Exception e) {}
				
				if (rs != null) 	try {rs.close();} catch (Exception e) {}
				if (stmt != null) 	try {stmt.close();} catch (Exception e) {}
				if (conn != null) ConnectionPool.returnConnection(conn);
			}			
		} 

		return (NcimTuple[])(NcimTuple[])columnData.toArray(new NcimTuple[columnData.size()]);
	}
	
	public Integer[] getTopoEntityTypes(int domainMgrId) {
		
		ArrayList topoEntityTypes = new ArrayList();
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;		

		String qry = null;
		
		try {
			
			conn = ConnectionPool.getConnection();
			stmt = conn.createStatement();
			
			qry =	" SELECT DISTINCT e." + "entityType" + 
				" FROM "	+ SchemaNames.ncim() + "." + "entity" + " e" + 
				" INNER JOIN "	+ SchemaNames.ncim() + "." + "entityType" + " et ON et." + "entityType" + 
				" = e." + "entityType" +

				" WHERE e." + "domainMgrId" + " = " + domainMgrId +
				" AND et." + "metaClass" + " = '" + "Topology" + "'";

			rs = stmt.executeQuery(qry);
			
			while (rs.next()) {
				
				topoEntityTypes.add(Integer.valueOf(rs.getInt("entityType")));				
			}
			
		} catch (SQLException e) {
			
			throw new RuntimeException("Error executing query: " + qry, e);
		} finally {
			
			if (rs != null) 	try {rs.close();}	catch (SQLException e) {}
			if (stmt != null) 	try {stmt.close();}	catch (SQLException e) {}
			
			if (conn != null) ConnectionPool.returnConnection(conn);
		
		}	
		return (Integer[])(Integer[])topoEntityTypes.toArray(new Integer[topoEntityTypes.size()]);
	}
	
	public NcimMapEntity[] getTopoEntityTypeEntities(int domainMgrId) {
		
		ArrayList topoEntities = new ArrayList();
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;		
		
		String qry = null;
		
		try {
			
			conn = ConnectionPool.getConnection();
			stmt = conn.createStatement();
			
			qry =	" SELECT DISTINCT e." + "entityId" + ", e." + "entityName" + ", e." + "displayLabel" + ", e." + "entityType" +
					" FROM "	+ SchemaNames.ncim() + "." + "entity" + " e" + 
					" INNER JOIN "	+ SchemaNames.ncim() + "." + "entityType" + " et ON et." + "entityType" + 
					" = e." + "entityType" +

					" WHERE e." + "domainMgrId" + " = " + domainMgrId +
					" AND et." + "metaClass" + " = '" + "Topology" + "'";

			rs = stmt.executeQuery(qry);
			
			while (rs.next()) {
				
				topoEntities.add(new NcimMapEntity(rs.getInt("entityId"), rs.getString("entityName"), rs.getString("displayLabel"), null, rs.getInt("entityType")));				
			}
			
		} catch (SQLException e) {
			
			throw new RuntimeException("Error executing query: " + qry, e);
		} finally {
			
			if (rs != null) 	try {rs.close();}	catch (SQLException e) {}
			if (stmt != null) 	try {stmt.close();}	catch (SQLException e) {}
			
			if (conn != null) ConnectionPool.returnConnection(conn);
		
		}	
		return (NcimMapEntity[])(NcimMapEntity[])topoEntities.toArray(new NcimMapEntity[topoEntities.size()]);
	}	

	public NcimEntity[] getEntitiesForType(int domainMgrId, int entityType) {
		
		ArrayList entities = new ArrayList();
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;	
		
		String query = null;
		
		try {
			
			conn = ConnectionPool.getConnection();
			stmt = conn.createStatement();
			
			query = 	" SELECT "	+ 
					"e." + "entityId"		+ ", " + 
					"e." + "entityName"		+ ", " + 
					"e." + "entityType"		+ ", " + 
					"e." + "displayLabel"		+ ", " + 
					"e." + "mainNodeEntityId"	+ 
					" FROM "	+ SchemaNames.ncim() + "." + "entity" + " e " +
					" WHERE e."	+ "domainMgrId" + " = " + domainMgrId + 
					" AND e."	+ "entityType" + " = " + entityType	+
					" ORDER BY e." + "entityName";
			
			rs = stmt.executeQuery(query);
			while (rs.next()) {
				
				entities.add(new NcimEntity(	rs.getInt("entityId"),
						rs.getString("entityName"),
						rs.getInt("entityType"),
						rs.getString("displayLabel"),
						rs.getInt("mainNodeEntityId")));				
			}
			
		} catch (SQLException e) {
			
			throw new RuntimeException("Error executing query: " + query, e);
		} finally {
			
			if (rs != null) 	try {rs.close();} catch (Exception e) {}
			if (stmt != null) 	try {stmt.close();} catch (Exception e) {}
			
			if (conn != null) ConnectionPool.returnConnection(conn);
		} 
		
		return (NcimEntity[])(NcimEntity[])entities.toArray(new NcimEntity[entities.size()]);
	}

	public Integer[] getCollectionEntityTypes(String domainManagerName) {
		
		ArrayList entityTypes = new ArrayList();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;	
		
		String query = null;
		
		try {
			
			conn = ConnectionPool.getConnection();
			
			query = 	"SELECT " + "entityType" +
			" FROM "	+ SchemaNames.ncim() + "." + "entityType" +
			" WHERE "	+ "metaClass" + " = '" + "Collection" + "'" +
			" AND "		+ "managerName" + " = ?";
			
			stmt = conn.prepareStatement(query);
			stmt.setString(1, domainManagerName);
			rs = stmt.executeQuery();
			while (rs.next()) {
				
				entityTypes.add(Integer.valueOf(rs.getInt("entityType")));
			}
			
		} catch (SQLException e) {
			
			throw new RuntimeException("Error executing query: " + query, e);
		} finally {
			
			if (rs != null) 	try {rs.close();} catch (Exception e) {}
			if (stmt != null) 	try {stmt.close();} catch (Exception e) {}
			
			if (conn != null) ConnectionPool.returnConnection(conn);
		} 
		
		return (Integer[])(Integer[])entityTypes.toArray(new Integer[entityTypes.size()]);	
	}

	public NcimEntity[] getSubnetEntities(int domainMgrId, boolean includeClassC) {
		
		ArrayList entities = new ArrayList();
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;	
		
		String query = null;
		
		try {
			
			conn = ConnectionPool.getConnection();
			stmt = conn.createStatement();
			
			query = "SELECT e." + "entityId" + ", " +
		    			"e." + "entityName" + ", " +
		    			"e." + "entityType" + ", " +
		    			"e." + "displayLabel" + ", " +
		    			"e." + "mainNodeEntityId" +
					" FROM "	+ SchemaNames.ncim() + "." + "entity" + " e " +
					" INNER JOIN "	+ SchemaNames.ncim() + "." + "subnet" + " s" +
					" ON s." + "entityId" + " = e." + "entityId" +
					" WHERE e." + "domainMgrId" + " = " + domainMgrId;
			
			if (!includeClassC) {
				
				query += " AND s.netmask NOT LIKE '255.255.255.%'";
			}
			query += " ORDER BY e." + "entityName";
			
			rs = stmt.executeQuery(query);
			while (rs.next()) {
				
				entities.add(new NcimEntity(	rs.getInt("entityId"),
						rs.getString("entityName"),
						rs.getInt("entityType"),
						rs.getString("displayLabel"),
						rs.getInt("mainNodeEntityId")));
			}

		} catch (SQLException e) {
		
			throw new RuntimeException("Error executing query: " + query, e);
		} finally {
			
			if (rs != null) 	try {rs.close();} catch (Exception e) {}
			if (stmt != null) 	try {stmt.close();} catch (Exception e) {}
			
			if (conn != null) ConnectionPool.returnConnection(conn);
		} 
		
		return (NcimEntity[])(NcimEntity[])entities.toArray(new NcimEntity[entities.size()]);
	}
	
	public void setManagedStatusForEntity(Integer entityId, int managedStatus, String username) {
		
		Integer[] entityIds = new Integer[1];
		entityIds[0] = entityId;
		
		setManagedStatusForEntities(entityIds, managedStatus, username);
	}
	
	public void setManagedStatusForEntities(Integer[] entityIds, int managedStatus, String userName) {
		
		int viewCacheId = -1;
		Connection conn = null;
		Statement stmt = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String query = "";
		ArrayList oldItems = new ArrayList ();
		ArrayList newItems = new ArrayList ();
		
		try {
		
			conn = ConnectionPool.getWriteConnection();
			stmt = conn.createStatement();
			
			try {
				viewCacheId = populateViewCache(entityIds);
		      	} catch (SQLException e) {
				throw new RuntimeException("Error populating networkViewCache ", e);
		      	}
			
			query = 	" SELECT  " + " m." + "entityId" + ", m." + "status" +
					" FROM "	+ SchemaNames.ncim() + "." + "managedStatus" + " m" +

					" INNER JOIN "	+ SchemaNames.ncpgui() + "." + "viewCache" + " vc"	+
					" ON vc."	+ "viewCacheId" + " = " + viewCacheId + " AND vc."	+
					"entityId" + " = m." + "entityId";

			rs = stmt.executeQuery(query);

			String updateStr = " UPDATE "	+ SchemaNames.ncim() + "." + "managedStatus" +
					   " SET "	+ "status" + " = " + managedStatus;
			
			boolean setUserName = userName != null && !userName.equals("");
			if (setUserName) {
				updateStr = updateStr + " , " + "username" + " = ? ";
			}
			
			updateStr = updateStr + " WHERE " + "entityId" + " = ? AND " + "status" + " < 2" ;

			pstmt = conn.prepareStatement(updateStr);
			// the entity id parameter follows the user name parameter when one is set
			int entityIdIndex = 1;
			if (setUserName) {
				pstmt.setString(1, userName);
				entityIdIndex = 2;
			}
			
			while (rs.next()) {
				pstmt.setInt(entityIdIndex, rs.getInt("entityId"));
				pstmt.executeUpdate();
				oldItems.add(Integer.valueOf(rs.getInt("entityId")));
			}
			pstmt.close();
			
			if (entityIds.length != oldItems.size ()) {
				
				for (int j = 0; j < entityIds.length; j++) {
					
					if (!oldItems.contains (entityIds[j]) ) {
						
						newItems.add(entityIds[j]);
					}
				}
				updateStr = " INSERT INTO "	+ SchemaNames.ncim() + "." + "managedStatus" +
						" ( " + "entityId" + "," + "status" + "," + "username" + " )" +
						" VALUES ( ?, " + managedStatus + ", ? )";

				pstmt = conn.prepareStatement(updateStr);
				pstmt.setString(2, String.valueOf(userName));
				Iterator iterate = newItems.iterator();
				
				while (iterate.hasNext()){
					
					pstmt.setInt(1, ((Integer)iterate.next()).intValue());
					pstmt.executeUpdate();
				}
			}
			
		} catch (SQLException e) {
		
			throw new RuntimeException("Error executing query: " + query, e);
		} finally {

			if (viewCacheId > 0) try {deleteViewFromCache(viewCacheId);}catch(Exception e) {}
			
			if (rs != null) 	try {rs.close();} catch (Exception e) {}
			if (stmt != null) 	try {stmt.close();} catch (Exception e) {}
			if (pstmt != null)  try {pstmt.close();} catch (Exception e) {}
			
			if (conn != null) ConnectionPool.returnWriteConnection(conn);
		}
	}
	
	public Map<Integer,Integer> getManagedStatusForEntity(Integer entityId) {
		
		Integer[] entityIds = new Integer[1];
		entityIds[0] = entityId;
		
		return getManagedStatusForEntities(entityIds);
	}
	
	public Map<Integer, Integer> getManagedStatusForEntities(Integer[] entityIds) {
	
		return getManagedStatusForEntities(entityIds, -1);
	}
	
	public Map<Integer, Integer> getManagedStatusForEntities(Integer[] entityIds, int viewCacheId) {
		
		HashMap<Integer, Integer> managedMap = new HashMap<>();
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		String query = null;
		boolean viewCacheIdCreated = false;
		
		try {
			if (entityIds.length > 0) {
				conn = ConnectionPool.getConnection();
				stmt = conn.createStatement();
				
				if (-1 == viewCacheId) {
					viewCacheIdCreated = true;
					try {
						viewCacheId = populateViewCache(entityIds);
					} catch (SQLException e) {
						throw new RuntimeException("Error populating networkViewCache ", e);
					}
				}
				
				query =	" SELECT  " + " m." + "entityId" + ", m." + "status" +
				" FROM "	+ SchemaNames.ncim() + "." + "managedStatus" + " m" +
				
				" INNER JOIN "	+ SchemaNames.ncpgui() + "." + "viewCache" + " vc"	+
				" ON vc."	+ "viewCacheId" + " = " + viewCacheId + " AND vc."	+
				"entityId" + " = m." + "entityId";
				
				rs = stmt.executeQuery(query);
				while (rs.next()) {
					
					managedMap.put(rs.getInt("entityId"),
							rs.getInt("status"));
				}				
			}
			List unidentified = new ArrayList();
			for (int j=0 ; j < entityIds.length ; j++) {
				if (!managedMap.containsKey(entityIds[j])) {
					unidentified.add (entityIds[j]);
				}				
			}
			Iterator i = unidentified.iterator();
			while (i.hasNext()) {
				Integer id = (Integer)i.next();
				managedMap.put(id, -1);
			}
		} catch (SQLException e) {
			
			throw new RuntimeException("Error executing query: " + query, e);
		} finally {
			
			if (viewCacheId > 0 && viewCacheIdCreated) try {deleteViewFromCache(viewCacheId);}catch(Exception e) {}
			
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception e) {
				}
			}
			ConnectionPool.returnConnection(conn);
		}		
		return managedMap;
	}
}
