package com.velvedex.precision.common.dblayer;
import com.velvedex.precision.common.ConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/*
 * Database Access Object (DAO) for the network database.  Contains specific 
 * queries to retrieve various elements of the NCIM network database.
 */
public abstract class NcimDatabaseDAOImpl implements NcimDatabaseDAO, NcimConstants{

    /**
     * Given a list of entity ids, this method returns the links to all entities one hop away.
     * Connections are followed in both directions: from the a-end to the z-end and from the
     * z-end to the a-end.
     * 
     * An additional parameter can be included to optionally only return links of a particular
     * topology type.
     * 
     * @param entityIds The ids of all entities to search from.
     * @param topoEntityType The entity type used to filter search results.  Use 0 to search all links.
     * @param includeEndNodes False will exclude neighbours whose main node is an end node.
     * @return The links that were found.
     */    
    public NcimHopLink[] getHopFromEntityIds(Integer[] entityIds, int topoEntityType, boolean includeEndNodes) {
        
        // Results from both directions are collected here and returned in the order the database
        // yields them.
        ArrayList connections = new ArrayList();
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        String query = null;
        int viewCacheId = -1;
        
        try {
            conn = ConnectionPool.getConnection();
            stmt = conn.createStatement();            
            // A null or empty id array skips the query, and an empty array is returned. A
            // connection is still taken and returned.
            if (entityIds != null && entityIds.length > 0) {
                try {
                    viewCacheId = populateViewCache(entityIds);
                } catch (SQLException e) {
                    // RuntimeException is not caught by the outer SQLException handler. It passes
                    // straight through the finally block with viewCacheId still -1.
                    throw new RuntimeException("Error populating networkViewCache ", e);
                }
               
                //First, follow the links from the a-end to the z-end.
                //When end nodes are excluded, neighbours whose main node is
                //an end node are not returned.
                query =
                    " SELECT loc.entityId as locEntityId," +
                           "locm.entityId as locMainNodeEntityId," +
                           " nbr.entityId as nbrEntityId," +
                           " nbrm.entityId as nbrMainNodeEntityId," +
                           " nbrm.displayLabel as nbrDisplayLabel," +
                           " nbrm.entityType as nbrEntityType," +
                           " ec.className as nbrClassName," +
                           " nbrm.manual as nbrMainNodeManual" +
                    " FROM " + SchemaNames.ncim() + "." + "entityData" + " loc" +
                    " INNER JOIN " + SchemaNames.ncim() + "." + "connects" +
                    " c ON c." + "aEndEntityId" + " =  loc." + "entityId";
               
                //check if filter parameter was supplied
                if (topoEntityType > 0) {
                    // The topology filter keeps only connections that have a topologyLinks row
                    // whose entity has the given type. Connections with no such row drop out
                    // entirely. The int is concatenated directly, so no quoting is involved.
                    query = query +
                    " INNER JOIN " + SchemaNames.ncim() + "." + "topologyLinks" +
                    " t ON t." + "connectionId" + " = c." + "connectionId" +                                                     
                    " INNER JOIN " + SchemaNames.ncim() + "." + "entityData" +
                    " te ON te." + "entityId" + " = t." + "entityId" + 
                    " AND     te." + "entityType" + " = " + topoEntityType;
                }            
               
                //now join to the main node on the 'other' side
                query = query +                                                                                       
                    " INNER JOIN " + SchemaNames.ncim() + "." + "entityData" + " nbr" + 
                    " ON c." + "zEndEntityId" + " = nbr." + "entityId" +                                                     
                    " INNER JOIN " + SchemaNames.ncim() + "." + "entityData" + " nbrm" +
                    " ON nbr." + "mainNodeEntityId" + " = nbrm." + "entityId" +                  
                    " INNER JOIN " + SchemaNames.ncim() + "." + "entityData" + " locm" +
                    " ON loc." + "mainNodeEntityId" + " = locm." + "entityId" +
                    " INNER JOIN " + SchemaNames.ncim() + "." + "classMembers" +
                    " cm ON nbr." + "mainNodeEntityId" + " = cm." + "entityId" +
                    " INNER JOIN " + SchemaNames.ncim() + "." + "entityClass" +
                    " ec ON cm." + "classId" + " = ec." + "classId";
                
                if (!includeEndNodes) {
                    // This condition is appended to the ON clause of the entityClass join, not to
                    // a WHERE. Because the join is INNER, rows whose neighbour main node has class
                    // type 'EndNode' are dropped, as a WHERE would do. Any new join must go after
                    // entityIdJoin, not between these two.
                    query += " AND ec.classType <> 'EndNode'";                        
                }
                
                //filter to only include the original entities 
                String entityIdJoin =
                    " INNER JOIN " + SchemaNames.ncpgui() + "." + "viewCache" + " vc" +   
                    " ON vc." + "entityId" + " = loc." + "entityId" + 
                    " AND vc." + "viewCacheId" + " = " + viewCacheId;
              
                // The viewCache join limits loc to the supplied ids. The same string is reused in
                // the second half so both directions filter against the one viewCacheId.
                query = query + entityIdJoin;

                //then follow the links from the z-end to the a-end
                query = query +                                                                                           
                    " UNION" +                                                                        
                    " SELECT loc.entityId as locEntityId," +
                           "locm.entityId as locMainNodeEntityId," +
                           " nbr.entityId as nbrEntityId," +
                           " nbrm.entityId as nbrMainNodeEntityId," +
                           " nbrm.displayLabel as nbrDisplayLabel," +
                           " nbrm.entityType as nbrEntityType," +
                           " ec.className as nbrClassName," +
                           " nbrm.manual as nbrMainNodeManual" +
                    " FROM " + SchemaNames.ncim() + "." + "entityData" + " loc" +
                    " INNER JOIN " + SchemaNames.ncim() + "." + "connects" +
                    " c ON c." + "zEndEntityId" +
                    " =  loc." + "entityId";
                
                // This must match the first half's filter, or one direction would return
                // unfiltered links.
                if (topoEntityType > 0) {
                    query = query +
                    " INNER JOIN " + SchemaNames.ncim() + "." + "topologyLinks" +
                    " t ON t." + "connectionId" + " = c." + "connectionId" +                                                     
                    " INNER JOIN " + SchemaNames.ncim() + "." + "entityData" +
                    " te ON te." + "entityId" + " = t." + "entityId" + 
                    " AND     te." + "entityType" + " = " + topoEntityType;
                }
                         
                //now join to the main node on the 'other' side
                query = query +                                                                                       
                    " INNER JOIN " + SchemaNames.ncim() + "." + "entityData" + " nbr" +  
                    " ON c." + "aEndEntityId" + " = nbr." + "entityId" +                                                       
                    " INNER JOIN " + SchemaNames.ncim() + "." + "entityData" + " nbrm" +
                    " ON nbr." + "mainNodeEntityId" + " = nbrm." + "entityId" +                  
                    " INNER JOIN " + SchemaNames.ncim() + "." + "entityData" + " locm" +
                    " ON loc." + "mainNodeEntityId" + " = locm." + "entityId" +
                    " INNER JOIN " + SchemaNames.ncim() + "." + "classMembers" +
                    " cm ON nbr." + "mainNodeEntityId" + " = cm." + "entityId" +
                    " INNER JOIN " + SchemaNames.ncim() + "." + "entityClass" +
                    " ec ON cm." + "classId" + " = ec." + "classId";
                
                if (!includeEndNodes) {
                    query = query + " AND ec.classType <> 'EndNode'";                        
                }                
                                              
                //filter to only include the original entities                
                query = query + entityIdJoin;
                
                // execute SQL
                rs = stmt.executeQuery(query);
                                
                // transform the results
                while (rs.next()) {            
                    // JDBC getInt yields 0 for SQL NULL, so a null manual flag reads as false. It
                    // also yields 0 for any null id column.
                    connections.add(
                        new NcimHopLink(rs.getInt("locEntityId"),
                                 rs.getInt("nbrEntityId"),
                                 rs.getInt("locMainNodeEntityId"),
                                 rs.getInt("nbrMainNodeEntityId"),
                                 rs.getString("nbrDisplayLabel"),
                                 rs.getString("nbrClassName"), 
                                 rs.getInt("nbrEntityType"),
                                 (rs.getInt("nbrMainNodeManual") != 0)));
                }
            }
        } catch (SQLException e) {
            // The query text is included in the message so a failing statement can be seen. It is
            // null if getConnection or createStatement threw first.
            throw new RuntimeException("Error executing query: " + query, e);        
        } finally {
            // A positive id means populateViewCache succeeded and its rows must be removed. The -1
            // default skips deletion when population failed or never ran. Cleanup errors are
            // swallowed so they do not replace the query's exception or discard a good result.
            if(viewCacheId > 0) {
                try {
                    deleteViewFromCache(viewCacheId);
                } catch (Exception e) {}         
            }
            if (rs != null) {
                try { rs.close(); } catch(Exception e){}
            }
            if (stmt != null) {
                try { stmt.close(); } catch(Exception e){}
            }           
            // Runs on every path, after the result set and statement are closed.
            ConnectionPool.returnConnection(conn);
        }
        
        // Passing a correctly sized array makes toArray fill and return it as NcimHopLink[].
        return (NcimHopLink[])connections.toArray(new NcimHopLink[connections.size()]);
    }

    /**
     * gets all subnets whose collected entities include any of the supplied entities
     * 
     * @param entityIds the ids of the entities to search for
     * @return a list of entities representing the subnets that were found
     */
    public NcimEntity[] getSubnetsForEntities(Integer[] entityIds) {
        // The supplied ids are matched against collected entities through the viewCache, not
        // against the subnets themselves.
        ArrayList entityList = new ArrayList();
        int viewCacheId = -1;
        Statement stmt;
        Connection conn;
        ResultSet rs;
        String query;   
        
        try {
            // The view cache is filled before a connection is taken here. A failure therefore
            // leaves nothing to close or delete.
            viewCacheId = populateViewCache(entityIds);
            // These are assigned inside the try so the finally block below sees them definitely
            // assigned. The catch always throws, so execution never reaches the next try
            // otherwise.
            conn = null;
            stmt = null;
            rs = null;
            query = null;
        } catch (SQLException e) {
            throw new RuntimeException("Error populating networkViewCache ", e);
        } 
    
        try {
            conn = ConnectionPool.getConnection();
            stmt = conn.createStatement();            
            // An empty array still creates a view cache entry, and the finally block removes it.
            // No query runs and an empty array is returned.
            if (entityIds.length > 0) {
                query =
                    "SELECT e." + "entityId" + ",e." + "entityName" +
                    ",e." + "entityType" + ",e." + "displayLabel" +
                    ",e." + "mainNodeEntityId" + 
                    " FROM " + SchemaNames.ncim() + "." + "subnet" + " s" +
                    " INNER JOIN " + SchemaNames.ncim() + "." + "collects" + " c ON c." + "collectingEntityId" + " = s." + "entityId" +
                    " INNER JOIN " + SchemaNames.ncim() + "." + "entityData" + " e ON e." + "entityId" + " = s." + "entityId" +
                    " INNER JOIN " + SchemaNames.ncpgui() + "." + "viewCache" + " vc ON vc." + "entityId" + " = c." + "collectedEntityId" + 
                    " AND vc." + "viewCacheId" + " = " + viewCacheId;
                                             
                rs = stmt.executeQuery(query);
                
                while (rs.next()) {              
                    entityList.add(new NcimEntity(
                        rs.getInt("entityId"),
                        rs.getString("entityName"),
                        rs.getInt("entityType"),
                        rs.getString("displayLabel"),
                        rs.getInt("mainNodeEntityId")));
                }               
            }
        } catch (SQLException e) {
            throw new RuntimeException("Error executing query: " + query, e);
        } finally {
            // Runs even when the query fails, so the viewCache rows for this call never outlive
            // it.
            if(viewCacheId > 0) {
                try {
                    deleteViewFromCache(viewCacheId);
                } catch (Exception e) {}         
            }       
            if (rs != null) {
                try { rs.close(); } catch(Exception e){}
            }
            if (stmt != null) {
                try { stmt.close(); } catch(Exception e){}
            }            
            ConnectionPool.returnConnection(conn);
        }
        
        return (NcimEntity[])entityList.toArray(new NcimEntity[entityList.size()]);    
    }    

    /**
     * Gets all subnets for a view.  This will find the subnet objects which represent an aggregated
     * collection for the supplied view description.
     * 
     * @param viewId the unique system id for the view.  The entity ids of the view
     *        are found using the networkViewCache.
     * @param includeEndNodes false excludes entities whose main node is an end node
     * @return a list of entities representing the subnets of the view.   
     */
    public NcimEntity[] getSubnetsForView(int viewId, boolean includeEndNodes) {
        // The view's entity ids come from networkViewCache for viewId; nothing is added to or
        // removed from that cache here.
        ArrayList entityList = new ArrayList();        
        Statement stmt;
        Connection conn;
        ResultSet rs;
        String query;
    
        conn = null;
        stmt = null;
        rs = null;                
        query = null;
        
        try {
            conn = ConnectionPool.getConnection();
            stmt = conn.createStatement();            
            // The first half matches subnets whose collected entity is itself in the view. The
            // second half matches subnets whose collected entity's main node is in the view. UNION
            // merges subnets found both ways into one row each.
            query =                
                "SELECT t." + "entityId" + ",t." + "entityName" +
                  ",t." + "entityType" + ",t." + "displayLabel" +
                  ",t." + "mainNodeEntityId" +
                " FROM " + SchemaNames.ncim() + "." + "subnet" + " s" +                    
                " INNER JOIN " + SchemaNames.ncim() + "." + "entityData" + " t ON t." + "entityId" + " = s." + "entityId" +
                " INNER JOIN " + SchemaNames.ncim() + "." + "collects" + " c ON c." + "collectingEntityId" + " = s." + "entityId" +
                " INNER JOIN " + SchemaNames.ncim() + "." + "entityData" + " e ON e." + "entityId" + " = c." + "collectedEntityId" +
                " INNER JOIN " + SchemaNames.ncim() + "." + "entityData" + " m ON m." + "entityId" + " = e." + "mainNodeEntityId" +
                " INNER JOIN " + SchemaNames.ncim() + "." + "classMembers" + " cm ON cm." + "entityId" + " = m." + "entityId" +
                " INNER JOIN " + SchemaNames.ncim() + "." + "entityClass" + " ec ON ec." + "classId" + " = cm." + "classId" +                                                             
                " INNER JOIN " + SchemaNames.ncpgui() + "." + "networkViewCache" + " nvc ON nvc." + "viewId" + " = " + viewId + " AND nvc." + "entityId" + " = e." + "entityId"; 

            if (!includeEndNodes) {
                // Each half of the UNION needs its own WHERE. The filter tests the class of the
                // collected entity's main node (m), not of the subnet. Because the condition
                // follows the last join, it must stay after the networkViewCache join.
                query += " WHERE ec.classType <> 'EndNode'";                        
            }             
            
            query += " UNION" +
                " SELECT t." + "entityId" + ",t." + "entityName" +
                   ",t." + "entityType" + ",t." + "displayLabel" +
                   ",t." + "mainNodeEntityId" +
                " FROM " + SchemaNames.ncim() + "." + "subnet" + " s" +                    
                    " INNER JOIN " + SchemaNames.ncim() + "." + "entityData" + " t ON t." + "entityId" + " = s." + "entityId" +
                    " INNER JOIN " + SchemaNames.ncim() + "." + "collects" + " c ON c." + "collectingEntityId" + " = s." + "entityId" +
                    " INNER JOIN " + SchemaNames.ncim() + "." + "entityData" + " e ON e." + "entityId" + " = c." + "collectedEntityId" +
                    " INNER JOIN " + SchemaNames.ncim() + "." + "entityData" + " m ON m." + "entityId" + " = e." + "mainNodeEntityId" +
                    " INNER JOIN " + SchemaNames.ncim() + "." + "classMembers" + " cm ON cm." + "entityId" + " = m." + "entityId" +
                    " INNER JOIN " + SchemaNames.ncim() + "." + "entityClass" + " ec ON ec." + "classId" + " = cm." + "classId" +                    
                    " INNER JOIN " + SchemaNames.ncpgui() + "." + "networkViewCache" + " nvc ON nvc." + "viewId" + " = " + viewId +
                     " AND nvc." + "entityId" + " = e." + "mainNodeEntityId";
            
            // Must mirror the first half's filter, or end-node subnets would still be reached
            // through the second half.
            if (!includeEndNodes) {
                query += " WHERE ec.classType <> 'EndNode'";                        
            }             
            
            rs = stmt.executeQuery(query);
                
            while (rs.next()) {              
                entityList.add(new NcimEntity(
                    rs.getInt("entityId"),
                    rs.getString("entityName"),
                    rs.getInt("entityType"),
                    rs.getString("displayLabel"),
                    rs.getInt("mainNodeEntityId")));
            }
            
        } catch (SQLException e) {
            throw new RuntimeException("Error executing query: " + query, e);
        } finally {            
            if (rs != null) {
                try { rs.close(); } catch(Exception e){}
            }
            if (stmt != null) {
                try { stmt.close(); } catch(Exception e){}
            }           
            ConnectionPool.returnConnection(conn);
        }
        
        return (NcimEntity[])entityList.toArray(new NcimEntity[entityList.size()]);        
    }    
    
    /**
     * gets all Ids of collected entities that are contained by a collecting entity
     * 
     * @param collectingEntityId the id of the collecting entity
     * @return the ids of the collected entities
     */
    public Integer[] getCollectedEntityIds(int collectingEntityId) {
        // Returns an empty array when the collector has no rows in collects.
        ArrayList entityIdList = new ArrayList();
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        String query = null;
        
        try {
            conn = ConnectionPool.getConnection();
            stmt = conn.createStatement();
            
            query = 
                "SELECT " + "collectedEntityId" +
                " FROM " + SchemaNames.ncim() + "." + "collects" +
                " WHERE " + "collectingEntityId" + " = " + collectingEntityId;                                
            
            rs = stmt.executeQuery(query);
                
            while (rs.next()) {
                // A collected entity listed more than once in collects appears more than once
                // here.
                entityIdList.add(Integer.valueOf(rs.getInt("collectedEntityId")));
            }               
        } catch (SQLException e) {
            throw new RuntimeException("Error executing query: " + query, e);
        } finally {
            if (rs != null) {
                try { rs.close(); } catch(Exception e){}
            }
            if (stmt != null) {
                try { stmt.close(); } catch(Exception e){}
            }                
            ConnectionPool.returnConnection(conn);
        }
        
        return (Integer[])entityIdList.toArray(new Integer[entityIdList.size()]);
    }
    
    /**
     * gets all entity ids of collected entities that are contained by collecting
     * entities of a domain
     * 
     * @param domainMgrId the entities domain manager
     * @param collectingEntityName the name of the collecting entity, must be unique within domain
     * @return the ids of the collected entities
     */
    public Integer[] getCollectedEntityIds(int domainMgrId, String collectingEntityName) {
        // The domain and name together select the collecting entity; its collected ids are
        // returned.
        ArrayList entityIdList = new ArrayList();
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        String query = null;
        
        try {
            conn = ConnectionPool.getConnection();
            
            // If the name is not unique within the domain, the collected ids of every matching
            // collector are returned together. Duplicates are kept.
            query = 
                " SELECT c." + "collectedEntityId" +
                " FROM " + SchemaNames.ncim() + "." + "collects" + " c " +
                " INNER JOIN " + SchemaNames.ncim() + "." + "entity" + " e ON e." + "entityId" + " = c." + "collectingEntityId" +
                " WHERE e." + "domainMgrId" + " = " + domainMgrId +
                " AND e." + "entityName" + " = ?";                                
            
            // the entity name is bound as a parameter
            PreparedStatement pstmt = conn.prepareStatement(query);
            // Keeping the prepared statement in stmt lets the finally block close it. If
            // prepareStatement throws, stmt stays null and nothing is closed.
            stmt = pstmt;
            // The name is the only placeholder, at index 1. domainMgrId is an int and is
            // concatenated into the SQL text.
            pstmt.setString(1, collectingEntityName);
            rs = pstmt.executeQuery();
                
            while (rs.next()) {
                entityIdList.add(Integer.valueOf(rs.getInt("collectedEntityId")));
            }               
        } catch (SQLException e) {
            throw new RuntimeException("Error executing query: " + query, e);
        } finally {
            if (rs != null) {
                try { rs.close(); } catch(Exception e){}
            }
            if (stmt != null) {
                try { stmt.close(); } catch(Exception e){}
            }                
            ConnectionPool.returnConnection(conn);
        }
        
        return (Integer[])entityIdList.toArray(new Integer[entityIdList.size()]);
    }

    
    /**
     * Get all the entity objects which are collected by a specific collecting
     * entity
     * 
     * @param entityId The entity id
     *
     * @return collectedEntities an array containing all collected entities
     * @throws RuntimeException
     */
    public NcimEntity[] getCollectedEntities(int entityId) throws RuntimeException {

        // Assigned only after all rows are read. An exception always rethrows, so a normal return
        // is never null.
        NcimEntity[] collectedEntities = null;
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        String qry = null;

        try {
            conn = ConnectionPool.getConnection();
            stmt = conn.createStatement();
            qry =
                " SELECT e.entityId,e.entityName,e.entityType,e.displayLabel," +
                "e.mainNodeEntityId" +
                " FROM " + SchemaNames.ncim() + "." + "collects" + " c" +
                " INNER JOIN " + SchemaNames.ncim() + "." + "entityData" + " p ON p." + "entityId" +
                            " = c." + "collectingEntityId" + 
                " INNER JOIN " + SchemaNames.ncim() + "." + "entityData" + " e ON e." + "entityId" +
                            " = c." + "collectedEntityId" +
                " WHERE p." + "entityId" + " = " + entityId;

            rs = stmt.executeQuery(qry);
            ArrayList entityArray = new ArrayList();

            while (rs.next()) {
                entityArray.add(new com.velvedex.precision.common.dblayer.NcimEntity(
                    rs.getInt("entityId"),
                    rs.getString("entityName"),
                    rs.getInt("entityType"),
                    rs.getString("displayLabel"),
                    rs.getInt("mainNodeEntityId")));
            }

            collectedEntities = (NcimEntity[])entityArray.toArray(new NcimEntity[entityArray.size()]);

        } catch (SQLException e) {
            throw new RuntimeException("Error executing query: " + qry, e);
        } finally {
            if (rs != null) {
                try { rs.close(); } catch(Exception e){}
            }
            if (stmt != null) {
                try { stmt.close(); } catch(Exception e){}
            }           
            ConnectionPool.returnConnection(conn);
        }

        return collectedEntities;
    }

    /**
     * Built once per instance at construction, so the schema name is fixed for the object's
     * lifetime.
     */
    protected final String HOSTED_SERVICES_QUERY_FROM_CLAUSE =
        " FROM " + SchemaNames.ncim() + "." + "hostedService" + " h" +
        " INNER JOIN " + SchemaNames.ncim() + "." + "entityData" + " p ON p." + "entityId" +
        " = h." + "hostingEntityId" +
        " INNER JOIN " + SchemaNames.ncim() + "." + "entityData" + " e ON e." + "entityId" +
        " = h." + "hostedEntityId";
            
    /**
     * Ends with "= ", so callers must append the host id directly after it.
     */
    protected final String HOSTED_SERVICES_QUERY_WHERE_CLAUSE =
        " WHERE p.entityId = ";
    
    /**
     * Get list of entity's hosted services, via a select from hostedService
     * entityData etc
     * 
     * @param entityId
     *            The id of the host
     * 
     * @return An array containing all hosted service entities
     * @throws RuntimeException
     */
    public NcimEntity[] getHostedServices(int entityId) throws RuntimeException {
        
        // Same joins as getHostedServicesEntitiesIds, through the shared FROM and WHERE clauses,
        // so both see the same services.
        NcimEntity[] serviceEntities = null;
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        String qry = null;
        
        try {
            conn = ConnectionPool.getConnection();
            stmt = conn.createStatement();

            qry = " SELECT e." + "entityId" + ",e." + "entityName" +
                    ",e." + "entityType" + ",e." + "displayLabel" +
                    ",e." + "mainNodeEntityId" +
                    HOSTED_SERVICES_QUERY_FROM_CLAUSE +
                    HOSTED_SERVICES_QUERY_WHERE_CLAUSE + entityId;

            rs = stmt.executeQuery(qry);
            ArrayList<NcimEntity> entityArray = new ArrayList<NcimEntity>();

            while (rs.next()) {
                entityArray.add(new com.velvedex.precision.common.dblayer.NcimEntity(
                rs.getInt("entityId"), rs.getString("entityName"),
                rs.getInt("entityType"), rs.getString("displayLabel"),
                rs.getInt("mainNodeEntityId")));
            }
            
            serviceEntities = entityArray.toArray(new NcimEntity[entityArray.size()]);
        } catch (SQLException e) {
            throw new RuntimeException("Error executing query: " + qry, e);
        } finally {
            closeDatabaseObjects(conn, stmt, rs);
        }
        
        return serviceEntities;
    }
    
    /**
     * Get the ids of an entity's hosted services, via a select from hostedService
     * entityData etc
     * 
     * @param entityId
     *            The id of the host
     * 
     * @return A list containing all hosted service ids
     * @throws RuntimeException
     */
    public List<Integer> getHostedServicesEntitiesIds(int entityId) throws RuntimeException {
        
        // Returns an empty list, not null, when the host has no hosted services.
        List<Integer> serviceEntitiesIds = new ArrayList<Integer>();
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        String qry = null;
        
        try {
            conn = ConnectionPool.getConnection();
            stmt = conn.createStatement();

            qry = " SELECT e." + "entityId" +
                    HOSTED_SERVICES_QUERY_FROM_CLAUSE +
                    HOSTED_SERVICES_QUERY_WHERE_CLAUSE + entityId;

            rs = stmt.executeQuery(qry);

            while (rs.next()) {
                // Autoboxed to Integer; getInt never returns null, so every element is non-null.
                serviceEntitiesIds.add(rs.getInt("entityId"));
            }
            
        } catch (SQLException e) {
            throw new RuntimeException("Error executing query: " + qry, e);
        } finally {
            closeDatabaseObjects(conn, stmt, rs);
        }
        
        return serviceEntitiesIds;
    }
    
}
