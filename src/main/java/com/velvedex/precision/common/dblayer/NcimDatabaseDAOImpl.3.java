package com.velvedex.precision.common.dblayer;

import com.velvedex.precision.common.ConnectionPool;
import com.velvedex.precision.common.bean.ListBean;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class NcimDatabaseDAOImpl implements NcimDatabaseDAO, NcimConstants {

    private NcimMetaDataMgr m_MetaDataMgr = null;

    public NcimEntity[] getConnectedEntities(final int entityId, final int topoEntityType)
            throws RuntimeException {
        NcimEntity[] connectedEntities = null;

        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;

        String qry = null;

        try {

            conn = ConnectionPool.getConnection();
            stmt = conn.createStatement();

            // Find all entities connected to entityId
            qry = " SELECT DISTINCT e.entityId," +
                    "e.entityName," +
                    "e.entityType," +
                    "e.displayLabel," +
                    "e.mainNodeEntityId" +
                    " FROM " + SchemaNames.ncim() + "." + "connects" + " c ";

            // If entity type has been specified, check for layer 2
            // connectivity using a link
            if (topoEntityType > 0) {
                qry += " INNER JOIN " + SchemaNames.ncim() + "." + "topologyLinks" + " t"
                        + " ON t." + "connectionId" + " = c." + "connectionId"
                        + " INNER JOIN " + SchemaNames.ncim() + "." + "entityData" + " te"
                        + " ON te." + "entityId" + " = t." + "entityId"
                        + " AND     te." + "entityType" + " = " + topoEntityType;
            }
            qry += " INNER JOIN " + SchemaNames.ncim() + "." + "entityData" + " e"
                    + " ON e." + "entityId" + " = c." + "aEndEntityId"
                    + " WHERE    c." + "zEndEntityId" + " = " + entityId;
            qry += " UNION  SELECT DISTINCT e.entityId,"
                    + "e.entityName,"
                    + "e.entityType,"
                    + "e.displayLabel,"
                    + "e.mainNodeEntityId"
                    + " FROM " + SchemaNames.ncim() + "." + "connects" + " c ";
            // If entity type has been specified, check for layer 2
            // connectivity using a link
            if (topoEntityType > 0) {
                qry += " INNER JOIN " + SchemaNames.ncim() + "." + "topologyLinks" + " t"
                        + " ON t." + "connectionId" + " = c." + "connectionId"
                        + " INNER JOIN " + SchemaNames.ncim() + "." + "entityData" + " te"
                        + " ON te." + "entityId" + " = t." + "entityId"
                        + " AND     te." + "entityType" + " = " + topoEntityType;
            }
            qry += " INNER JOIN " + SchemaNames.ncim() + "." + "entityData" + " e"
                    + " ON e." + "entityId" + " = c." + "zEndEntityId"
                    + " WHERE    c." + "aEndEntityId" + " = " + entityId;

            rs = stmt.executeQuery(qry);

            // Build an array of entities from the result set
            ArrayList entityArray = new ArrayList();

            while (rs.next()) {
                entityArray.add(new NcimEntity(rs.getInt("entityId"),
                        rs.getString("entityName"),
                        rs.getInt("entityType"),
                        rs.getString("displayLabel"),
                        rs.getInt("mainNodeEntityId")));
            }

            connectedEntities = (NcimEntity[]) entityArray.toArray(new NcimEntity[entityArray.size()]);

        } catch (SQLException e) {
            throw new RuntimeException("Error executing query: " + qry, e);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception e) { /* Ignore it */ }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) { /* Ignore it */ }
            }
            ConnectionPool.returnConnection(conn);
        }

        return connectedEntities;
    }

    public Map<Integer, NcimEntity> getAllEntitiesContainedByMainNode(
            final int mainNodeEntityId) throws RuntimeException {
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;

        String qry = null;

        Map<Integer, NcimEntity> entities = new HashMap<Integer, NcimEntity>();

        try {

            conn = ConnectionPool.getConnection();
            stmt = conn.createStatement();

            qry = " SELECT e.entityId,"
                    + "e.entityType,"
                    + "e.entityName,"
                    + "e.displayLabel,"
                    + "et.metaClass"
                    + " FROM " + SchemaNames.ncim() + "." + "entityData" + " e"
                    + " INNER JOIN " + SchemaNames.ncim() + "." + "entityType" + " et"
                    + " ON et." + "entityType" + " = e." + "entityType"
                    + " AND  e." + "mainNodeEntityId" + "=" + mainNodeEntityId;
            rs = stmt.executeQuery(qry);

            // Add all entities to the Map
            while (rs.next()) {
                int entityId = rs.getInt("entityId");

                entities.put(entityId, new NcimEntity(
                        entityId,
                        rs.getString("entityName"),
                        rs.getInt("entityType"),
                        rs.getString("displayLabel"),
                        mainNodeEntityId,
                        rs.getString("metaClass")));
            }

        } catch (SQLException e) {
            throw new RuntimeException("Error executing query: " + qry, e);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception e) { /* Ignore it */ }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) { /* Ignore it */ }
            }
            ConnectionPool.returnConnection(conn);
        }

        return entities;
    }

    public NcimEntity[] getContainmentPath(final int entityId)
            throws RuntimeException {
        // Create an empty list that we will use to store the path from the top to the bottom.
        // Note we always want to insert at the start of the list so we don't need to revert
        // the array to get it in top to bottom order
        ArrayList entities = new ArrayList();

        // Grab the entity for the node we are looking for.
        NcimEntity ncimEntity = getEntity(entityId);

        // Keep looking until we get to the main node.
        boolean isMainNode = false;
        do {
            // Add the current NcimEntity to the start of the array
            entities.add(0, ncimEntity);

            // If this is a main node we are done
            if (ncimEntity.getEntityId() == ncimEntity.getMainNodeEntityId()) {
                isMainNode = true;
            }
            // If we are not at the main node then move up a layer.
            else {
                ncimEntity = getContainingEntity(ncimEntity.getEntityId(), null);
            }

        } while (!isMainNode && ncimEntity != null);  // while we are still looking for the main node

        return (NcimEntity[]) entities.toArray(new NcimEntity[entities.size()]);
    }

    public NcimEntity[] getContainmentPathFromPathTrace(final int entityId, final String pathTrace)
            throws RuntimeException {
        // Create an empty list that we will use to store the path from the top to the bottom.
        // Note we always want to insert at the start of the list so we don't need to revert
        // the array to get it in top to bottom order
        ArrayList entities = new ArrayList();

        String[] entityIds = pathTrace.split("_");
        // find where in the path we are.
        int i = entityIds.length - 1;
        entityIds[0] = entityIds[0].substring(4);
        for (; entityId != Integer.parseInt(entityIds[i]); i--)
            ;

        for (; i >= 0; i--) {
            NcimEntity ncimEntity = getEntity(Integer.parseInt(entityIds[i]));
            // Add the current NcimEntity to the start of the array
            entities.add(0, ncimEntity);
        }

        return (NcimEntity[]) entities.toArray(new NcimEntity[entities.size()]);
    }

    public NcimEntity[] findMainNodes(final int domainMgrId,
            final String schema,
            final String table,
            final String field,
            final String op,
            String value,
            final boolean ordered)
            throws RuntimeException {

        NcimEntity[] mainNodeEntities = null;

        // For simplicity we hard code the table alias to x
        final String alias = "x";

        String clause = null;

        if ("is".equalsIgnoreCase(op)) {
            clause = alias + "." + field + " " + op + " " + value;
        } else {
            clause = getCaseIndependentComparisonClause(alias, field, op);
        }

        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;

        String qry = null;

        try {

            conn = ConnectionPool.getConnection();

            // Select all mainNodeEntries where any of their subrecords have a
            // matching field. Note the field can exist in one of the key
            // ncim tables, or in one of the domain tables.
            qry = " SELECT DISTINCT m.entityId,"
                    + "m.entityName,"
                    + "m.entityType,"
                    + "m.displayLabel,"
                    + "m.mainNodeEntityId"
                    + " FROM " + SchemaNames.ncim() + "." + "entity" + " e"
                    + " INNER JOIN " + schema + "." + table + " " + alias
                    + " ON " + alias + "." + "entityId" + " = e." + "entityId"
                    + " AND " + clause
                    + " INNER JOIN " + SchemaNames.ncim() + "." + "entityData" + " m"
                    + " ON m." + "entityId" + " = e." + "mainNodeEntityId"
                    + " WHERE e." + "domainMgrId" + " = " + domainMgrId;

            if (ordered) {  // Do we need to add an ORDER By clause
                qry += " ORDER BY m.displayLabel";
            }

            pstmt = conn.prepareStatement(qry);

            // Only the comparison value is bound as a parameter
            if (!"is".equalsIgnoreCase(op)) {
                value = value.replace('*', '%'); // Change * to % so we can do simple wildcard searches
                pstmt.setString(1, value);
            }

            rs = pstmt.executeQuery();

            // Build an array of entities from the result set
            ArrayList entityArray = new ArrayList();

            while (rs.next()) {
                entityArray.add(new NcimEntity(rs.getInt("entityId"),
                        rs.getString("entityName"),
                        rs.getInt("entityType"),
                        rs.getString("displayLabel"),
                        rs.getInt("mainNodeEntityId")));
            }

            mainNodeEntities = (NcimEntity[]) entityArray.toArray(new NcimEntity[entityArray.size()]);

        } catch (SQLException e) {
            throw new RuntimeException("Error executing query: " + qry, e);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception e) { /* Ignore it */ }
            }
            if (pstmt != null) {
                try {
                    pstmt.close();
                } catch (Exception e) { /* Ignore it */ }
            }
            ConnectionPool.returnConnection(conn);
        }

        return mainNodeEntities;
    }

    public String[] getSimpleEntityTableList(final String domainManagerName) {
        return m_MetaDataMgr.getSimpleTableList(domainManagerName);
    }

    public String[] getEntityTableList(final String domainManagerName) {
        // Simple entity tables plus simple extension tables
        return m_MetaDataMgr.getAdvancedTableList(domainManagerName);
    }

    public ListBean getColumnList(final String table) {
        return m_MetaDataMgr.getColumnList(table);
    }

    public String[] getEnumList(final String table, final String field) {
        return m_MetaDataMgr.getEnumValues(table, field);
    }

    public String getSchemaName(final String table) {
        return m_MetaDataMgr.getSchemaName(table);
    }

    public int convertToFilterBuilderType(final String type) {
        int retVal = -4444;

        if (type.startsWith("str")) {  // String Value
            retVal = java.sql.Types.VARCHAR;
        } else if (type.startsWith("int")) {  //Integer value
            retVal = java.sql.Types.INTEGER;
        } else if (type.startsWith("enum") || type.startsWith("dbenum")) {  // Enum value
            retVal = 4444;
        } else if (type.startsWith("bool")) {  // Boolean value
            retVal = java.sql.Types.BOOLEAN;
        }

        return retVal;
    }

    public Set getEntityIdSetFromFilter(int domainMgrId, String table, String filter) {
        return getEntityIdSetFromFilter(domainMgrId, SchemaNames.ncim(), table, filter);
    }

    public Set getEntityIdSetFromFilter(int domainMgrId, String schema, String table, String filter) {
        Set retVal = new HashSet();

        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        String query = null;

        try {
            conn = ConnectionPool.getConnection();
            stmt = conn.createStatement();

            if (table.equals("entity") ||
                    table.equals("mainNodeDetails") ||
                    table.equals("interfaces")) {
                query = "SELECT " +
                        "entityId" + " FROM " +
                        SchemaNames.ncim() + "." + table + " WHERE " +
                        "domainMgrId" + " = " + domainMgrId;
            } else {
                query = " SELECT  e.entityId"
                        + " FROM " + schema + "." + table + " t "
                        + " INNER JOIN " + SchemaNames.ncim() + "." + "entity" + " e"
                        + " ON e." + "entityId" + " = t." + "entityId"
                        + " WHERE e." + "domainMgrId" + " = " + domainMgrId;
            }

            if (filter != null) {
                query += " AND (" + filter + ")";
            }

            rs = stmt.executeQuery(query);

            while (rs.next()) {
                retVal.add(rs.getInt("entityId"));
            }
        } catch (SQLException e) {
            throw new RuntimeException("Error executing query: " + query, e);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception e) { /* Ignore it */ }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) { /* Ignore it */ }
            }
            ConnectionPool.returnConnection(conn);
        }
        return retVal;
    }

    public NcimMapEntity[] getMapEntitiesFromEntityIds(Integer[] entityIds) {
        return getMapEntitiesFromEntityIds(entityIds, true);
    }

    public NcimMapEntity[] getMapEntitiesFromEntityIds(Integer[] entityIds, boolean includeEndNodes) {
        Map mapEntities = new HashMap();

        int viewCacheId = -1;

        try {
            viewCacheId = populateViewCache(entityIds);
        } catch (SQLException e) {
            throw new RuntimeException("Error populating networkViewCache ", e);
        }

        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        String query = null;

        try {
            conn = ConnectionPool.getConnection();
            stmt = conn.createStatement();

            if (entityIds.length > 0) {
                query = "SELECT e." + "entityId" + ", e."
                        + "mainNodeEntityId" + ", m." + "entityName" + ", m."
                        + "displayLabel" + ", m." + "entityType" + ", ec."
                        + "className" + ", m." + "manual"
                        + " FROM " + SchemaNames.ncim() + "." + "entityData" + " e "
                        + " INNER JOIN " + SchemaNames.ncim() + "." + "entityData" + " m"
                        + " ON m." + "entityId" + " = e." + "mainNodeEntityId"
                        + " INNER JOIN " + SchemaNames.ncim() + "." + "classMembers" + " cm"
                        + " ON cm." + "entityId" + " = m." + "entityId"
                        + " INNER JOIN " + SchemaNames.ncim() + "." + "entityClass" + " ec"
                        + " ON ec." + "classId" + " = cm." + "classId"
                        + " INNER JOIN " + SchemaNames.ncpgui() + "." + "viewCache" + " vc"
                        + " ON vc." + "viewCacheId" + " = " + viewCacheId
                        + " AND vc." + "entityId" + " = e." + "entityId";


                if (!includeEndNodes) {
                    query += " WHERE ec." + "classType" + " <> 'EndNode'";
                }

                // Also find the entities whose main node, rather than the entity itself,
                // is in the view cache
                query += " UNION SELECT e." + "entityId" + ", e."
                        + "mainNodeEntityId" + ", m." + "entityName" + ", m."
                        + "displayLabel" + ", m." + "entityType" + ", ec."
                        + "className" + ", m." + "manual"
                        + " FROM " + SchemaNames.ncim() + "." + "entityData" + " e "
                        + " INNER JOIN " + SchemaNames.ncim() + "." + "entityData" + " m"
                        + " ON m." + "entityId" + " = e." + "mainNodeEntityId"
                        + " INNER JOIN " + SchemaNames.ncim() + "." + "classMembers" + " cm"
                        + " ON cm." + "entityId" + " = m." + "entityId"
                        + " INNER JOIN " + SchemaNames.ncim() + "." + "entityClass" + " ec"
                        + " ON ec." + "classId" + " = cm." + "classId"
                        + " INNER JOIN " + SchemaNames.ncpgui() + "." + "viewCache" + " vc"
                        + " ON vc." + "viewCacheId" + " = " + viewCacheId
                        + " AND vc." + "entityId" + " = e." + "mainNodeEntityId";
                if (!includeEndNodes) {
                    query += " WHERE ec." + "classType" + " <> 'EndNode'";
                }

                rs = stmt.executeQuery(query);

                while (rs.next()) {
                    NcimMapEntity entity = (NcimMapEntity) mapEntities.get(rs.getString("mainNodeEntityId"));

                    if (entity == null) {
                        entity = new NcimMapEntity(rs.getInt("mainNodeEntityId"),
                                rs.getString("entityName"),
                                rs.getString("displayLabel"),
                                rs.getString("className"),
                                rs.getInt("entityType"),
                                rs.getInt("manual") != 0);
                        mapEntities.put(rs.getString("mainNodeEntityId"), entity);
                    }

                    entity.addInterface(rs.getInt("entityId"));
                }
            }

        } catch (SQLException e) {
            throw new RuntimeException("Error executing query: " + query, e);
        } finally {
            if (viewCacheId > 0) {
                try {
                    deleteViewFromCache(viewCacheId);
                } catch (Exception e) { /* Ignore it */ }
            }
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception e) { /* Ignore it */ }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) { /* Ignore it */ }
            }
            ConnectionPool.returnConnection(conn);
        }

        return (NcimMapEntity[]) mapEntities.values().toArray(new NcimMapEntity[mapEntities.size()]);
    }


    public NcimMapEntity[] getMapEntitiesForView(int viewId) {
        return getMapEntitiesForView(viewId, true);
    }

    /**
     * Finds the entities cached for a view, either directly or through their main node,
     * and groups them by main node.
     *
     * @param viewId the view to read from the network view cache
     * @param includeEndNodes whether main nodes of class type EndNode are included
     * @return The map entities for a certain view
     */
    public NcimMapEntity[] getMapEntitiesForView(int viewId, boolean includeEndNodes) {
        Map mapEntities = new HashMap();
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        String query = null;
        try {
            conn = ConnectionPool.getConnection();
            stmt = conn.createStatement();

            query = "SELECT e." + "entityId" + ", e." + "mainNodeEntityId" + ", m."
                    + "entityName" + ", m." + "displayLabel" + ", m."
                    + "entityType" + ", m." + "manual" + ", ec."
                    + "className"
                    + " FROM " + SchemaNames.ncim() + "." + "entityData" + " e "
                    + " INNER JOIN " + SchemaNames.ncim() + "." + "entityData" + " m"
                    + " ON m." + "entityId" + " = e." + "mainNodeEntityId"
                    + " INNER JOIN " + SchemaNames.ncim() + "." + "classMembers" + " cm"
                    + " ON cm." + "entityId" + " = m." + "entityId"
                    + " INNER JOIN " + SchemaNames.ncim() + "." + "entityClass" + " ec"
                    + " ON ec." + "classId" + " = cm." + "classId"
                    + " INNER JOIN " + SchemaNames.ncpgui() + "." + "networkViewCache" + " nvc"
                    + " ON nvc." + "viewId" + " = " + viewId
                    + " AND nvc." + "entityId" + " = e." + "entityId";

            if (!includeEndNodes) {
                query += " WHERE ec." + "classType" + " <> 'EndNode'";
            }

            // Also find the entities whose main node, rather than the entity itself,
            // is in networkViewCache
            query += " UNION SELECT e." + "entityId" + ", e."
                    + "mainNodeEntityId" + ", m." + "entityName" + ", m."
                    + "displayLabel" + ", m." + "entityType" + ", m."
                    + "manual" + ", ec." + "className"
                    + " FROM " + SchemaNames.ncim() + "." + "entityData" + " e "
                    + " INNER JOIN " + SchemaNames.ncim() + "." + "entityData" + " m"
                    + " ON m." + "entityId" + " = e." + "mainNodeEntityId"
                    + " INNER JOIN " + SchemaNames.ncim() + "." + "classMembers" + " cm"
                    + " ON cm." + "entityId" + " = m." + "entityId"
                    + " INNER JOIN " + SchemaNames.ncim() + "." + "entityClass" + " ec"
                    + " ON ec." + "classId" + " = cm." + "classId"
                    + " INNER JOIN " + SchemaNames.ncpgui() + "." + "networkViewCache" + " nvc"
                    + " ON nvc." + "viewId" + " = " + viewId
                    + " AND nvc." + "entityId" + " = e." + "mainNodeEntityId";
            if (!includeEndNodes) {
                query += " WHERE ec." + "classType" + " <> 'EndNode'";
            }
            rs = stmt.executeQuery(query);

            while (rs.next()) {
                NcimMapEntity entity = (NcimMapEntity) mapEntities.get(rs.getString("mainNodeEntityId"));

                if (entity == null) {
                    entity = new NcimMapEntity(rs.getInt("mainNodeEntityId"),
                            rs.getString("entityName"),
                            rs.getString("displayLabel"),
                            rs.getString("className"),
                            rs.getInt("entityType"),
                            rs.getInt("manual") != 0);
                    mapEntities.put(rs.getString("mainNodeEntityId"), entity);
                }

                entity.addInterface(rs.getInt("entityId"));
            }
        } catch (SQLException e) {
            throw new RuntimeException("Error executing query: " + query, e);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception e) { /* Ignore it */ }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) { /* Ignore it */ }
            }
            ConnectionPool.returnConnection(conn);
        }
        return (NcimMapEntity[]) mapEntities.values().toArray(new NcimMapEntity[mapEntities.size()]);
    }

    public NcimMapEntity getMapEntityFromEntityId(int entityId) {
        Integer[] entities = new Integer[1];
        entities[0] = entityId;
        NcimMapEntity ncimMapEntity[] = getMapEntitiesFromEntityIds(entities);

        NcimMapEntity mapEntityFromEntityId = null;
        if (ncimMapEntity != null && ncimMapEntity.length > 0) {
            mapEntityFromEntityId = ncimMapEntity[0];
        }
        return mapEntityFromEntityId;
    }
}
