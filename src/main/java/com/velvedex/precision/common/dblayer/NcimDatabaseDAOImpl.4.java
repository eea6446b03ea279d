package com.velvedex.precision.common.dblayer;

import com.velvedex.precision.common.BidirectionalKey;
import com.velvedex.precision.common.ConnectionPool;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Each lookup writes its ids into viewCache under one viewCacheId, joins its query against those
 * rows, and deletes them in finally.
 */
public abstract class NcimDatabaseDAOImpl implements NcimDatabaseDAO, NcimConstants
{
	public NcimMapEntity[] getMapEntitiesFromMainNodeEntityIds(Integer[] mainNodeEntityIds)
	{
		// A null array returns null here, while an empty array returns an empty array.
		if (mainNodeEntityIds == null)
			return null;
		
		HashMap mapEntities = new HashMap();
		
		int viewCacheId = -1;
		try
		{
			viewCacheId = populateViewCache(mainNodeEntityIds);
		}
		catch (SQLException e)
		{
			throw new RuntimeException("Error populating viewCache ", e);
		}
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		String query = null;
		try
		{
			conn = ConnectionPool.getConnection();
			stmt = conn.createStatement();
			// The view cache was populated above even for an empty array. This check skips only
			// the query.
			if (mainNodeEntityIds.length > 0)
			{
				query = "SELECT e.entityId, e.mainNodeEntityId" 
					+ ", e.entityName, e.displayLabel" 
					+ ", e.entityType, ec.className, e.manual"
					+ " FROM " + SchemaNames.ncim() + ".entityData e "
					+ " INNER JOIN " + SchemaNames.ncim() + ".classMembers cm ON cm.entityId = e.entityId" 
					+ " INNER JOIN " + SchemaNames.ncim() + ".entityClass ec ON ec.classId = cm.classId" 
					+ " INNER JOIN " + SchemaNames.ncpgui() + ".viewCache vc ON vc.viewCacheId = " + viewCacheId + " AND vc.entityId = e.entityId";
				
				rs = stmt.executeQuery(query);
				while (rs.next())
				{
					// A row repeats for each class the entity belongs to. Keying by entityId keeps
					// the first row seen, so its className wins.
					NcimMapEntity entity = (NcimMapEntity) mapEntities.get(rs.getString("entityId"));
					if (entity == null)
					{
						entity = new NcimMapEntity(rs.getInt("entityId"), 
	        												rs.getString("entityName"),
	        												rs.getString("displayLabel"), 
	        												rs.getString("className"), 
	        												rs.getInt("entityType"), 
	        												(rs.getInt("manual") != 0));
						mapEntities.put(rs.getString("entityId"), entity);
					}
				}
			}
		}
		catch (SQLException e)
		{
			throw new RuntimeException("Error executing query: " + query, e);
		}
		finally
		{
			// Runs whether the query succeeded or failed. The -1 start value marks a cache that
			// was never populated, so nothing is deleted. Delete errors are dropped so the
			// statement and connection are still released.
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
				try
				{
					rs.close();
				}
				catch (Exception e)
				{
				}
			if (stmt != null)
				try
				{
					stmt.close();
				}
				catch (Exception e)
				{
				}
			ConnectionPool.returnConnection(conn);
		}
		
		// HashMap gives no order, so the returned entities are in no particular order.
		return (NcimMapEntity[]) (NcimMapEntity[]) mapEntities.values().toArray(
			new NcimMapEntity[mapEntities.size()]);
	}
	
	public NcimLink[] getConnectionsFromEntityIds(Integer[] entityIds, int topoEntityType)
	{
		ArrayList connections = new ArrayList();
		
		int viewCacheId = -1;
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		String query = null;
		try
		{
			conn = ConnectionPool.getConnection();
			stmt = conn.createStatement();
			// An empty array skips both the cache and the query and returns an empty array.
			if (entityIds.length > 0)
			{
				try
				{
					// Populating here, inside the outer try, means the finally still returns the
					// connection if this throws.
					viewCacheId = populateViewCache(entityIds);
				}
				catch (SQLException e)
				{
					throw new RuntimeException("Error populating networkViewCache ", e);
				}
				
				query = "SELECT c.aEndEntityId, c.zEndEntityId";
				query += ", cs.speedValue, cs.speedType";
				query += " FROM " + SchemaNames.ncim() + ".connects c ";
				query += " INNER JOIN " + SchemaNames.ncpgui() + ".viewCache vc ON vc.entityId = c.aEndEntityId AND vc.viewCacheId = " + viewCacheId;				
				query += " LEFT OUTER JOIN " + SchemaNames.ncim() + ".connectSpeeds cs on cs.connectionId= c.connectionId";
				// A positive topoEntityType keeps only connections listed in topologyLinks under
				// an entity of that type. Zero or negative applies no filter. It must be added to
				// both halves so the UNION stays consistent.
				if (topoEntityType > 0)
					query += " INNER JOIN " + SchemaNames.ncim() + ".topologyLinks t ON t.connectionId = c.connectionId" + 
					" INNER JOIN " + SchemaNames.ncim() + ".entityData te ON te.entityId = t.entityId AND     te.entityType = " + topoEntityType;
				
				// The second half matches connections whose z end is in the view cache, so links
				// are found from either end. UNION also drops identical rows that both halves
				// return.
				query += " UNION SELECT c.aEndEntityId, c.zEndEntityId";
				query += ", cs.speedValue, cs.speedType";
				query += " FROM " + SchemaNames.ncim() + ".connects c "; 
				query += " INNER JOIN " + SchemaNames.ncpgui() + ".viewCache vc ON vc.entityId = c.zEndEntityId AND vc.viewCacheId = " + viewCacheId;
				query += " LEFT OUTER JOIN " + SchemaNames.ncim() + ".connectSpeeds cs on cs.connectionId= c.connectionId";
				if (topoEntityType > 0)
					query += " INNER JOIN " + SchemaNames.ncim() + ".topologyLinks t ON t.connectionId = c.connectionId" + 
					" INNER JOIN " + SchemaNames.ncim() + ".entityData te ON te.entityId = t.entityId AND     te.entityType = " + topoEntityType;
				
				rs = stmt.executeQuery(query);
				// The map is created only when the first row exists, so an empty result adds
				// nothing.
				if (rs.next())
				{
					HashMap<BidirectionalKey, NcimLink> connectionsMap = new HashMap<BidirectionalKey, NcimLink>();
					do {
						int aEndEntityId = rs.getInt("aEndEntityId");
						int zEndEntityId = rs.getInt("zEndEntityId");
						// The speed columns are SQL NULL when the left outer join finds no
						// connectSpeeds row for the connection.
						Long speedValue = getLong(rs, "speedValue");
						String speedType = rs.getString("speedType");
	
						// Rows whose end ids give equal keys collapse into a single link. The
						// branches below pick which row's speed survives.
						BidirectionalKey connectionKey = new BidirectionalKey(aEndEntityId, zEndEntityId);
						NcimLink link = connectionsMap.get(connectionKey);
						if (link == null)
						{
							// We don't have a connection yet so add 
							connectionsMap.put(connectionKey, new NcimLink(aEndEntityId, zEndEntityId, speedValue, speedType));
						}
						else
						{
							// We already have a connection, see if we need to replace it with this one
							if (link.getSpeedType() == null)
							{
								// We don't have a speed type for our first connection so replace with
								// this one
								connectionsMap.put(connectionKey, new NcimLink(aEndEntityId, zEndEntityId, speedValue, speedType));
							}
							else if (speedType == null)
							{
								// Our new entry doesn't have a speed type so its no good
							}
							else
							{
								// Precedence for one key is USER over RATELIMIT over DEFAULT, and
								// within one type the lowest non-null speed wins. Example rows
								// DEFAULT 100, RATELIMIT 50, USER 200, USER 150 leave USER 150. A
								// RATELIMIT or DEFAULT row arriving after a USER link is ignored,
								// because no branch lets a lower type replace a higher one.
								if ("USER".equals(speedType))
								{
									if ("DEFAULT".equals(link.getSpeedType()) || "RATELIMIT".equals(link.getSpeedType()))
									{
										// Only replace when new value not null
										if (speedValue != null)
										{
											// USER values take precedence over DEFAULT and RATELIMIT ones
											connectionsMap.put(connectionKey, new NcimLink(aEndEntityId, zEndEntityId, speedValue, speedType));
										}
									}
									else if ("USER".equals(link.getSpeedType()))
									{
										// If new value and old value are both USER we can only replace the
										// value if the new one is less because we want the lowest USER
										// value
										
										// Only replace when new value not null and
										if (speedValue != null && (link.getSpeedValue() == null || speedValue  < link.getSpeedValue()))
										{
											// Only replace when new value less than old else leave old value intact
											connectionsMap.put(connectionKey, new NcimLink(aEndEntityId, zEndEntityId, speedValue, speedType));
										}
									}
								}
								else if ("RATELIMIT".equals(speedType))
								{
									if ("DEFAULT".equals(link.getSpeedType()))
									{
										if (speedValue != null)
										{
											// If new value is RATELIMIT and existing value is DEFAULT then always
											// replace
											connectionsMap.put(connectionKey, new NcimLink(aEndEntityId, zEndEntityId, speedValue, speedType));
										}
									}
									else if ("RATELIMIT".equals(link.getSpeedType()))
									{
										// Only replace when new value not null and
										if (speedValue != null && (link.getSpeedValue() == null || speedValue  < link.getSpeedValue()))
										{
											// Only replace when new value less than old else leave old value intact
											connectionsMap.put(connectionKey, new NcimLink(aEndEntityId, zEndEntityId, speedValue, speedType));
										}
									}
								}
								else if ("DEFAULT".equals(speedType))
								{
									if ("DEFAULT".equals(link.getSpeedType()))
									{
										// Only replace when new value not null and
										if (speedValue != null && (link.getSpeedValue() == null || speedValue  < link.getSpeedValue()))
										{
											// Only replace when new value less than old else leave old value intact
											connectionsMap.put(connectionKey, new NcimLink(aEndEntityId, zEndEntityId, speedValue, speedType));
										}
									}
								}
							}
						}
					} while (rs.next());
	
					// As with the entities, the link order is unspecified.
					connections.addAll(connectionsMap.values());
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
				try
				{
					rs.close();
				}
				catch (Exception e)
				{
				}
			if (stmt != null)
				try
				{
					stmt.close();
				}
				catch (Exception e)
				{
				}
			ConnectionPool.returnConnection(conn);
		}
		
		return (NcimLink[]) connections.toArray(new NcimLink[connections.size()]);		
	}
	
	public NcimHopLink[] getHopFromMainNodeEntityIds(Integer[] mainNodeEntityIds, int domainMgrId, int topoEntityType, 
		boolean includeEndNodes)
	{
		ArrayList connections = new ArrayList();
		
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		int viewCacheId = -1;
		String query = null;
		try
		{
			conn = ConnectionPool.getConnection();
			stmt = conn.createStatement();
			// A null or empty array returns an empty array without touching the view cache.
			if (mainNodeEntityIds != null && mainNodeEntityIds.length > 0)
			{
				try
				{
					viewCacheId = populateViewCache(mainNodeEntityIds);
				}
				catch (SQLException e)
				{
					throw new RuntimeException("Error populating networkViewCache ", e);
				}
				
				query = " SELECT loc.entityId as locEntityId,locm.entityId as locMainNodeEntityId," + 
					" nbr.entityId as nbrEntityId, nbrm.entityId as nbrMainNodeEntityId, " 
					+ "nbrm.displayLabel as nbrDisplayLabel, nbrm.entityType as nbrEntityType, " 
					+ "ec.className as nbrClassName, nbrm.manual as nbrMainNodeManual";
				query += " FROM " + SchemaNames.ncim() + ".entityData loc";
				query += " INNER JOIN " + SchemaNames.ncim() + ".connects c ON c.aEndEntityId =  loc.entityId";
				if (topoEntityType > 0)
					query += " INNER JOIN " + SchemaNames.ncim() + ".topologyLinks t ON t.connectionId = c.connectionId" + 
					" INNER JOIN " + SchemaNames.ncim() + ".entityData te ON te.entityId = t.entityId AND     te.entityType = " + topoEntityType;                            
				query += " INNER JOIN " + SchemaNames.ncim() + ".entityData nbr ON c.zEndEntityId = nbr.entityId";
				query += " INNER JOIN " + SchemaNames.ncim() + ".entityData nbrm ON nbr.mainNodeEntityId = nbrm.entityId";
				query += " INNER JOIN " + SchemaNames.ncim() + ".domainMembers dm ON dm.entityId = nbrm.entityId AND dm.domainMgrId = " + domainMgrId;
				query += " INNER JOIN " + SchemaNames.ncim() + ".entityData locm ON loc.mainNodeEntityId = locm.entityId";
				query += " INNER JOIN " + SchemaNames.ncim() + ".classMembers cm ON nbr.mainNodeEntityId = cm.entityId";
				query += " INNER JOIN " + SchemaNames.ncim() + ".entityClass ec ON cm.classId = ec.classId";
				// This is appended to the ON clause of the entityClass join, so neighbours whose
				// main node has class type EndNode produce no row.
				if (!includeEndNodes)
					query += " AND ec.classType <> 'EndNode'";
				// The same view cache join closes both halves, so only hops whose local main node
				// was passed in are returned. Both SELECT lists must keep the same column order
				// for the UNION to line up.
				String mainNodeEntityIdJoin = " INNER JOIN " + SchemaNames.ncpgui() + ".viewCache vc ON vc.entityId = loc.mainNodeEntityId AND vc.viewCacheId = " + viewCacheId;
				query += mainNodeEntityIdJoin;
				query += " UNION SELECT loc.entityId as locEntityId,locm.entityId as locMainNodeEntityId," + 
					" nbr.entityId as nbrEntityId, nbrm.entityId as nbrMainNodeEntityId, " 
					+ "nbrm.displayLabel as nbrDisplayLabel, nbrm.entityType as nbrEntityType, " 
					+ "ec.className as nbrClassName, nbrm.manual as nbrMainNodeManual";
				query += " FROM " + SchemaNames.ncim() + ".entityData loc";
				query += " INNER JOIN " + SchemaNames.ncim() + ".connects c ON c.zEndEntityId =  loc.entityId";
				if (topoEntityType > 0)
					query += " INNER JOIN " + SchemaNames.ncim() + ".topologyLinks t ON t.connectionId = c.connectionId" + 
					" INNER JOIN " + SchemaNames.ncim() + ".entityData te ON te.entityId = t.entityId AND     te.entityType = " + topoEntityType;                            
				query += " INNER JOIN " + SchemaNames.ncim() + ".entityData nbr ON c.aEndEntityId = nbr.entityId";
				query += " INNER JOIN " + SchemaNames.ncim() + ".entityData nbrm ON nbr.mainNodeEntityId = nbrm.entityId";
				query += " INNER JOIN " + SchemaNames.ncim() + ".domainMembers dm ON dm.entityId = nbrm.entityId AND dm.domainMgrId = " + domainMgrId;
				query += " INNER JOIN " + SchemaNames.ncim() + ".entityData locm ON loc.mainNodeEntityId = locm.entityId";
				query += " INNER JOIN " + SchemaNames.ncim() + ".classMembers cm ON nbr.mainNodeEntityId = cm.entityId";
				query += " INNER JOIN " + SchemaNames.ncim() + ".entityClass ec ON cm.classId = ec.classId";
				if (!includeEndNodes)
					query += " AND ec.classType <> 'EndNode'";
				query += mainNodeEntityIdJoin;
				
				rs = stmt.executeQuery(query);
				while (rs.next())
				{
					connections.add(new NcimHopLink(rs.getInt("locEntityId"), rs.getInt("nbrEntityId"), 
						rs.getInt("locMainNodeEntityId"), rs.getInt("nbrMainNodeEntityId"), rs.getString("nbrDisplayLabel"), rs.getString("nbrClassName"), 
						rs.getInt("nbrEntityType"), (rs.getInt("nbrMainNodeManual") != 0)));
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
				try
				{
					rs.close();
				}
				catch (Exception e)
				{
				}
			if (stmt != null)
				try
				{
					stmt.close();
				}
				catch (Exception e)
				{
				}
			ConnectionPool.returnConnection(conn);
		}
		
		return (NcimHopLink[]) connections.toArray(new NcimHopLink[connections.size()]);		
	}	
}
