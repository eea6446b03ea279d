/*
 * Reads NCIM topology data over JDBC for an abstract data-access class, and writes managed-status
 * rows and temporary id sets in the GUI schema. Most methods follow one shape: borrow a pooled
 * connection, build a concatenated or parameterised query against SchemaNames.ncim(), map the rows
 * into NcimEntity, NcimMapEntity, NcimLink, NcimHopLink or path objects, and release everything in
 * finally. Methods that take an id array first call populateViewCache, which commits the ids under
 * a new viewCacheId on its own connection so that a later join on a second connection can see
 * them. deleteViewFromCache then runs in finally whenever that id is positive. The only instance
 * state is the metadata manager filled in the constructor, plus query fragments fixed at
 * construction. Several methods call sibling lookups that borrow further connections while they
 * still hold one.
 */
package com.velvedex.precision.common.dblayer;
import com.sun.rowset.CachedRowSetImpl;
import com.velvedex.precision.common.BidirectionalKey;
import com.velvedex.precision.common.ConnectionPool;
import com.velvedex.precision.common.bean.ListBean;
import com.velvedex.precision.common.bean.ToolParameterBean;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.sql.rowset.CachedRowSet;

/**
 * Database access to the NCIM topology data: entity, type, class, domain and
 * address lookups.
 *
 * Database Access Object (DAO) for the network database.  Contains specific
 * queries to retrieve various elements of the NCIM network database.
 *
 * Base DAO for NCIM lookups. Each method borrows a connection from ConnectionPool and hands it
 * back in finally, and wraps SQL failures in RuntimeException carrying the query text. Bulk id
 * lookups write the ids to viewCache under a fresh viewCacheId, join against that set, then delete
 * the id.
 *
 * Each lookup writes its ids into viewCache under one viewCacheId, joins its query against those
 * rows, and deletes them in finally.
 *
 * Each query method borrows a pooled connection and hands it back in finally. SQL is built by
 * string concatenation against the SchemaNames.ncim() schema. Any SQLException is rethrown as a
 * RuntimeException that carries the query text.
 *
 * Shared JDBC lookups against the NCIM schemas. Each method takes a connection from ConnectionPool
 * and hands it back in its finally block, so a failed query still releases the connection.
 */
public abstract class NcimDatabaseDAOImpl implements NcimDatabaseDAO, NcimConstants
{

    /** MetaData manager */
    private NcimMetaDataMgr m_MetaDataMgr = null;

    // GUI view cache table and field names

    protected static final String NCPGUI_TN_VIEWCACHE = "viewCache";
    /**
     * The queries below write these same table and column names out as literals, so changing one
     * of these constants does not change any statement.
     */
    protected static final String NCPGUI_TN_VIEWCACHEID = "viewCacheId";
    protected static final String NCPGUI_TN_NETWORKVIEWCACHE = "networkViewCache";
    protected static final String NCPGUI_FN_VIEWID = "viewId";
    protected static final String NCPGUI_FN_VIEWCACHEID = "viewCacheId";
    protected static final String NCPGUI_FN_DESCRITPION = "description";

    /**
     * Sentinel for getManagedStatusForEntities meaning the caller has no cache id of its own. With
     * it, the method stages the ids itself and deletes that cache afterwards. Any other value is
     * treated as a cache that the caller already filled and still owns.
     */
    private static final int VIEWCACHE_UNASSIGNED = -1;

    /**
     *
     * Constructor reads in the NCIM metadata.
     *
     * @exception RuntimeException if the metadata can't be read
     */
    public NcimDatabaseDAOImpl() throws RuntimeException
    {
        // Each instance builds and fills its own metadata manager, so every new DAO instance
        // repeats the metadata read. Every method that consults m_MetaDataMgr relies on this read
        // having completed.
        try
        {
            m_MetaDataMgr = new NcimMetaDataMgr();
            // readNcimMetaData fills the new manager in place. The manager is assigned before the
            // read, but the constructor throws on failure, so no instance with a half-filled
            // manager is handed out.
            NcimMetaDataReader.readNcimMetaData(m_MetaDataMgr);
        }
        catch (Exception e)
        {
            // Any exception, checked or unchecked, becomes the RuntimeException the constructor
            // declares, with the original kept as its cause.
            throw new RuntimeException("Unable to read NCIM Meta Data: ", e);
        }
    }

    /**
     *
     * @return NcimEntityAttrs[]
     * @param entityId int
     * @param entityType int
     * @throws RuntimeException
     */
    public NcimEntityAttrs[] getEntityAttrs(int entityId, int entityType) throws RuntimeException
    {
        // This empty array is replaced on every successful path, and a failure throws rather than
        // returning it.
        NcimEntityAttrs[] entityAttrs = new NcimEntityAttrs[0];
        Connection conn = null;

        try
        {
            // The connection is borrowed before the optional type lookup, and getEntityType
            // borrows a second one of its own, so this path holds two pooled connections at once.
            conn = ConnectionPool.getConnection();

            // entityType of -1 means it isn't supplied in which case we
            // have to lookup entityType from entityId
            if (entityType < 0)
            {
                // Any negative type, not only -1, triggers the lookup. If the entity has no
                // entityData row, getEntityType returns 0 and the metadata registered for type 0
                // is used.
                entityType = getEntityType(entityId);
            }
            // The per-type metadata decides which tables and columns the three fetch calls below
            // read. All three share this connection and append into the same list.
            NcimMetaData entity = m_MetaDataMgr.getNcimMetaData(entityType);
            ArrayList props = new ArrayList();
            // Order matters to callers that read the result by position: plain data fields come
            // first, then list-valued fields, then extra information, each call appending after
            // the previous call's entries.
            entity.fetchDataFields(entityId, conn, props);
            entity.fetchListDataFields(entityId, conn, props);
            entity.fetchExtraInfo(entityId, conn, props);

            // props is a raw list, so each element is cast here. An element of any other type
            // would fail at this point with ClassCastException.
            entityAttrs = new NcimEntityAttrs[props.size()];
            for (int i = 0;  i < props.size();  i++)
            {
                entityAttrs[i] = (NcimEntityAttrs)props.get(i);
            }
        }
        catch (SQLException e)
        {
            throw new RuntimeException("Unable to get entity attributes for: "
                                       + entityId, e);
        }
        finally
        {
            // Runs whether the fetches succeeded or threw, so the connection goes back to the pool
            // on both paths.
            ConnectionPool.returnConnection(conn);
        }
        return entityAttrs;
    }



    /**
     *
     * @param entityId int
     * @return int
     * @throws RuntimeException
     */
    public int getEntityType(int entityId) throws RuntimeException
    {
        // 0 is returned when entityData has no row for the id, and callers cannot tell that apart
        // from a stored type of 0.
        int entityType = 0;

        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        String qry = null;

        try
        {
            conn = ConnectionPool.getConnection();
            stmt = conn.createStatement();           

            // The id is an int, so concatenating it can only produce a numeric literal.
            qry =
                " SELECT " + "entityType"
                + " FROM " + SchemaNames.ncim() + "." + "entityData"
                + " WHERE " + "entityId" + "=" + entityId;
            rs = stmt.executeQuery(qry);

            // Each row overwrites the previous value, so if several rows match, the last one read
            // wins.
            while (rs.next())
            {
                entityType = rs.getInt("entityType");
            }
        }
        catch (SQLException e)
        {
            // The query text goes into the exception message so a failure log shows the exact
            // statement.
            throw new RuntimeException("Error executing query: " + qry, e);
        }
        finally
        {
            //CleanUp
            if ( rs != null )
            {
                try
                {
                    rs.close();
                }
                catch (Exception e)
                {
                    //nothing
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
                    //nothing
                }
            }

            // Close failures above are swallowed, so they cannot stop the connection being
            // returned here.
            ConnectionPool.returnConnection(conn);
        }

        return entityType;
    }

    /**
     * Resolves an entity's type name with one join of entityType to entityData, with the entity id
     * bound as a parameter.
     */
    public String getEntityTypeNameFromEntity(int entityId) throws RuntimeException
    {
        String entityTypeName = null;
        
        Connection conn = null;
        PreparedStatement pStmt = null;
        ResultSet entityTypeNameRs = null;
        
        // Table and column references carry the schema prefix, so the statement does not depend on
        // the connection's default schema.
        String getEntityTypeNameSql = " SELECT "+ SchemaNames.ncim()+"."+"entityType"+"."+"typeName"+" FROM "+ SchemaNames.ncim()+"."+ "entityType"
                +", "+ SchemaNames.ncim()+"."+"entityData" +" WHERE "+ SchemaNames.ncim()+"."+"entityData"+"."+"entityId"+" = ? "
                +" AND "+ SchemaNames.ncim()+"."+"entityData"+"."+"entityType"+" = "+ SchemaNames.ncim()+"."+"entityType"+"."+"entityType";
   
        try
        {
            conn = ConnectionPool.getConnection();
            
            pStmt = conn.prepareStatement(getEntityTypeNameSql);
            pStmt.setInt(1, entityId);
            entityTypeNameRs = pStmt.executeQuery();
            
            // Only the first row is read, because one entity is expected to have one type.
            if ( entityTypeNameRs.next() )
            {
                entityTypeName = entityTypeNameRs.getString("typeName");
            }
        }
        catch (SQLException e)
        {
            throw new RuntimeException("Error executing query: " + getEntityTypeNameSql, e);
        }
        finally
        {
            if ( entityTypeNameRs != null )
            {
                try
                {
                    entityTypeNameRs.close();
                }
                catch (Exception e)
                {
                    // Close failures are printed and ignored, so they never replace an exception
                    // already propagating from the try block.
                    e.printStackTrace();
                }
            }
            
            if ( pStmt != null )
            {
                try
                {
                    pStmt.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            
            ConnectionPool.returnConnection(conn);
        }
        // If the entity was not found, falls back to the name stored for type 0, or "Unknown" if
        // type 0 has no row. The result is null only when a stored typeName is itself null.
        if ( entityTypeName == null )
        {
            entityTypeName = getEntityTypeName( 0 );
        }
        return entityTypeName;
    }
    
    /**
     * 
     * @param entityTypeId int An entityType.entityType
     * @return String The entityType.typeName, or "Unknown" if there is none
     * @throws RuntimeException
     */
    public String getEntityTypeName( int entityTypeId ) throws RuntimeException
    {
        String entityTypeName = "Unknown";
        
        Connection conn = null;
        PreparedStatement pStmt = null;
        ResultSet entityTypeNameRs = null;
        
        // The table is schema-qualified, while the columns use the bare table name, which the
        // database resolves against that qualified table.
        String getEntityTypeNameSql = " SELECT "+"entityType"+"."+"typeName"+" FROM "+ SchemaNames.ncim()+"."+ "entityType"
                +" WHERE "+"entityType"+"."+"entityType"+" = ? ";
   
        try
        {
            conn = ConnectionPool.getConnection();
            
            pStmt = conn.prepareStatement(getEntityTypeNameSql);
            pStmt.setInt(1, entityTypeId);
            entityTypeNameRs = pStmt.executeQuery();
            
            if ( entityTypeNameRs.next() )
            {
                entityTypeName = entityTypeNameRs.getString( "typeName" );
            }
        }
        catch (SQLException e)
        {
            throw new RuntimeException("Error executing query: " + getEntityTypeNameSql, e);
        }
        finally
        {
            if ( entityTypeNameRs != null )
            {
                try
                {
                    entityTypeNameRs.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            if ( pStmt != null )
            {
                try
                {
                    pStmt.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            ConnectionPool.returnConnection(conn);
        }
        
        return entityTypeName;
    }

    
    
   
    /**
     * Returns the class of the entity's main node, not of the entity itself. classMembers is
     * matched against mainNodeEntityId, so every entity under one main node gets the same answer;
     * null when no class matches.
     */
    public NcimEntityClass getEntityClass(int entityId) throws RuntimeException
    {
        NcimEntityClass retVal = null;

        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        String qry = null;

        try
        {
            conn = ConnectionPool.getConnection();
            stmt = conn.createStatement();

            qry =
                " SELECT ec." + "classId" + ", ec." + "className" + ", ec." + "superClassId" + ", ec."
                + "classType" + ", ec." + "managerName" + " FROM " + SchemaNames.ncim() + "." + "entityData"
                + " e" + ", " + SchemaNames.ncim() + "." + "classMembers" + " cm" + ", " + SchemaNames.ncim() + "."
                + "entityClass" + " ec" + " WHERE ec." + "classId" + " = cm." + "classId" + " AND cm." + "entityId"
                + " = e." + "mainNodeEntityId" + " AND e." + "entityId" + " = " + entityId;

            rs = stmt.executeQuery( qry );

            // Only the first matching class is taken. The query has no ORDER BY, so if the main
            // node belongs to several classes, which one comes first depends on the database's row
            // order.
            if (rs.next())
            {
                retVal = new NcimEntityClass(
                             rs.getInt("classId"),
                             rs.getString("className"),
                             rs.getInt("superClassId"),
                             rs.getString("classType"),
                             rs.getString("managerName"));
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
                try {rs.close();} catch (Exception e) {/*nothing*/}
            }
            if (stmt != null)
            {
                try {stmt.close();} catch (Exception e) {/*nothing*/}
            }
            ConnectionPool.returnConnection(conn);
        }

        return retVal;
    }

    /**
     *
     * @param entityId int
     * @return String
     * @throws RuntimeException
     */
    public String getEntityMetaClass(int entityId) throws RuntimeException
    {
        // null when the entity is missing or its type has no metaClass.
        String metaClass = null;

        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        String qry = null;

        try
        {
            conn = ConnectionPool.getConnection();
            stmt = conn.createStatement();

            // metaClass lives on entityType, so the entity's type column is the bridge from
            // entityData.
            qry =
                " SELECT " + "metaClass"
                + " FROM " + SchemaNames.ncim() + "." + "entityType" + " et"
                + " INNER JOIN " + SchemaNames.ncim() + "." + "entityData" + " e ON e."+"entityType"+" = et."+"entityType"
                + " WHERE e." + "entityId" + " = " + entityId;

            rs = stmt.executeQuery(qry);

            // If more than one row matched, the last one read wins.
            while (rs.next())
            {
                metaClass = rs.getString("metaClass");
            }
        }
        catch (SQLException e)
        {
            throw new RuntimeException("Error executing query: " + qry, e);
        }
        finally
        {
            //CleanUp
            if ( rs != null )
            {
                try
                {
                    rs.close();
                }
                catch (Exception e)
                {
                    //nothing
                }
            }

            if ( stmt != null )
            {
                try
                {
                    stmt.close();
                }
                catch (Exception e)
                {
                    //nothing
                }
            }

            ConnectionPool.returnConnection( conn );
        }

        return metaClass;
    }

    /**
     * 
     * @param entitiesIds List<Integer>
     * @return Map<Integer,String> the metaClass of each entityId
     * @throws RuntimeException
     */
    public Map<Integer,String> getEntitiesMetaClass(List<Integer> entitiesIds) throws RuntimeException
    {
        // Null or empty input returns an empty map before any connection is taken, which also
        // avoids building an empty IN list.
        if (entitiesIds == null || entitiesIds.size() == 0)
            return new HashMap<Integer,String>(0);
        
        Map<Integer,String> metaclasses = new HashMap<Integer, String>();
        
        String metaClass = null;

        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        String qry = null;

        try
        {
            conn = ConnectionPool.getConnection();
            stmt = conn.createStatement();

            // convertIdListToString drops null ids, and ids with no entityData row produce no row,
            // so both kinds are simply absent from the returned map.
            qry =
                " SELECT e."+"entityId"+","+"metaClass"
                + " FROM " + SchemaNames.ncim() + "." + "entityType" + " et"
                + " INNER JOIN " + SchemaNames.ncim() + "." + "entityData" + " e ON e."+"entityType"+" = et."+"entityType"
                + " WHERE e." + "entityId" + " IN (" + convertIdListToString(entitiesIds) +")";

            rs = stmt.executeQuery(qry);

            while (rs.next())
            {
                metaclasses.put(rs.getInt("entityId"), rs.getString("metaClass"));
            }
        }
        catch (SQLException e)
        {
            throw new RuntimeException("Error executing query: " + qry, e);
        }
        finally
        {
         // closeDatabaseObjects closes the result set, then the statement, then returns the
         // connection.
         closeDatabaseObjects(conn, stmt, rs);
        }

        return metaclasses;
    }

    /**
     *
     * @param entityId int
     * @param condition String
     * @return NcimEntity
     * @throws RuntimeException
     */
    public NcimEntity getContainingEntity(int entityId, String condition)
        throws RuntimeException
    {
        // Stays null when the entity has no container.
        NcimEntity containingEntity = null;

        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        String qry = null;

        try
        {
            conn = ConnectionPool.getConnection();
            stmt = conn.createStatement();

            // Walks one level up the contains table. The joined entityData row is the container,
            // found from the contained entity's id.
            qry =
                " SELECT   e." + "entityId"
                + ",e." + "entityName"
                + ",e." + "entityType"
                + ",e." + "displayLabel"
                + ",e." + "mainNodeEntityId"
                + " FROM "
                + SchemaNames.ncim() + "." + "contains" + " c"
                + " INNER JOIN " + SchemaNames.ncim() + "." + "entityData" + " e ON e."+"entityId"+" = c."+"containingEntityId"
                + " WHERE    c." + "containedEntityId" + "=" + entityId;
            // The condition is appended after "AND c.", so it must begin with a column of the
            // contains table. For example, "containingEntityId <> 0" becomes "AND
            // c.containingEntityId <> 0". It goes into the statement as SQL text, not as a bound
            // value.
            if (condition != null)
            {
                qry += " AND c." + condition;
            }

            rs = stmt.executeQuery(qry);


            // If several containers match, the last row read is kept.
            while (rs.next())
            {
                containingEntity = new NcimEntity(rs.getInt("entityId"),
                    rs.getString("entityName"),
                    rs.getInt("entityType"),
                    rs.getString("displayLabel"),
                    rs.getInt("mainNodeEntityId"));
            }
        }
        catch (SQLException e)
        {
            throw new RuntimeException("Error executing query: " + qry, e);
        }
        finally
        {
            //CleanUp
            if (rs != null)
            {
                try {rs.close();} catch (Exception e) {/*nothing*/}
            }
            if (stmt != null)
            {
                try {stmt.close();} catch (Exception e) {/*nothing*/}
            }
            ConnectionPool.returnConnection(conn);
        }

        return containingEntity;
    }

    /**
     *
     * @param entityId int
     * @return NcimEntity
     * @throws RuntimeException
     */
    public NcimEntity getEntity(int entityId)
        throws RuntimeException
    {
        // Stays null when no entityData row exists for the id.
        NcimEntity ncimEntity = null;

        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        String qry = null;

        try
        {
            conn = ConnectionPool.getConnection();
            stmt = conn.createStatement();

            // entityId is not selected because the caller's id is passed straight to the
            // constructor below.
            qry =
                " SELECT e." + "entityType"
                + ",e." + "entityName"
                + ",e." + "displayLabel"
                + ",e." + "mainNodeEntityId"
                + " FROM "
                + SchemaNames.ncim() + "." + "entityData" + " e"
                + " WHERE  e." + "entityId" + "=" + entityId;
            rs = stmt.executeQuery(qry);


            // If more than one row matched, the last row read wins.
            while (rs.next())
            {
                ncimEntity = new NcimEntity(entityId,
                    rs.getString("entityName"),
                    rs.getInt("entityType"),
                    rs.getString("displayLabel"),
                    rs.getInt("mainNodeEntityId"));
            }
        }
        catch (SQLException e)
        {
            throw new RuntimeException("Error executing query: " + qry, e);
        }
        finally
        {
            //CleanUp
            if (rs != null)
            {
                try {rs.close();} catch (Exception e) {/*nothing*/}
            }
            if (stmt != null)
            {
                try {stmt.close();} catch (Exception e) {/*nothing*/}
            }
            ConnectionPool.returnConnection(conn);
        }

        return ncimEntity;
    }

    /**
     * 
     * Builds a list of id values in a string format that is used in 
     * IN sql statements.
     *  
     * @param ids List<Integer>
     * @return String
     */
    private String convertIdListToString(List<Integer> ids)
    {
        // Produces a comma-separated list with no brackets. For [3, null, 7], the loop skips the
        // null and yields "3,7".
        StringBuilder idList = new StringBuilder();

        String sep = "";
        for (Integer id : ids)
        {
            if ( id != null )
            {
                idList.append(sep).append(id);
                // The separator is set only after the first non-null id is written, so a leading
                // null does not produce a leading comma.
                sep = ",";
            }
        }
        return idList.toString();
    }
    
    /**
     *
     * @param domainMgrId int
     * @param entityName String
     * @return NcimEntity
     * @throws RuntimeException
     */
    public NcimEntity getEntity(int domainMgrId, String entityName)
        throws RuntimeException
    {
        NcimEntity ncimEntity = null;

        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        String qry = null;

        try
        {
            conn = ConnectionPool.getConnection();

            // Reads from ncim.entity, which carries domainMgrId, so the name is matched within one
            // domain. The name is bound as a parameter, while the int domain id is concatenated.
            qry =
                " SELECT e." + "entityType"
                + ",e." + "entityId"
                + ",e." + "displayLabel"
                + ",e." + "mainNodeEntityId"
                + " FROM "
                + SchemaNames.ncim() + "." + "entity" + " e"
                + " WHERE  e." + "entityName" + "=?"
                + " AND    e." + "domainMgrId" + "=" + domainMgrId;

            stmt = conn.prepareStatement(qry);
            stmt.setString(1, entityName);

            rs = stmt.executeQuery();

            // If several entities in the domain share the name, the last one read is returned.
            while (rs.next())
            {
                ncimEntity = new NcimEntity(rs.getInt("entityId"),
                                            entityName,
                                            rs.getInt("entityType"),
                                            rs.getString("displayLabel"),
                                            rs.getInt("mainNodeEntityId"));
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
                try {rs.close();} catch (Exception e) {/*nothing*/}
            }
            if (stmt != null)
            {
                try {stmt.close();} catch (Exception e) {/*nothing*/}
            }
            ConnectionPool.returnConnection(conn);
        }

        return ncimEntity;
    }


    /**
     *
     * @param entityName String
     * @param domainName String
     * @return int
     * @throws RuntimeException
     */
    public int getEntityId(String entityName, String domainName)
        throws RuntimeException
    {
        // -1 means no entity of that name is a member of the named domain.
        int entityId = -1;

        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        String qry = null;

        try
        {
            conn = ConnectionPool.getConnection();

            // Domain membership comes from domainMembers joined to domainMgr by name.
            // getEntity(int, String) instead filters on the entity's own domainMgrId.
            qry =
                " SELECT e." + "entityId"
                + " FROM "
                + SchemaNames.ncim() + "." + "entityData" + " e"
                + " INNER JOIN "
                + SchemaNames.ncim() + "." + "domainMembers" + " dm ON dm." + "entityId"
                + " = e." + "entityId"
                + " INNER JOIN "
                + SchemaNames.ncim() + "." + "domainMgr" + " d ON d." + "domainMgrId"
                + " = dm." + "domainMgrId"
                + " WHERE e." + "entityName" + " = ?"
                + " AND d." + "domainName" + " = ?";

            stmt = conn.prepareStatement(qry);
            stmt.setString(1, entityName);
            stmt.setString(2, domainName);

            rs = stmt.executeQuery();


            // If the name matches several members, the last row read wins.
            while (rs.next())
            {
                entityId = rs.getInt("entityId");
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
                try {rs.close();} catch (Exception e) {/*nothing*/}
            }
            if (stmt != null)
            {
                try {stmt.close();} catch (Exception e) {/*nothing*/}
            }
            ConnectionPool.returnConnection(conn);
        }

        return entityId;
    }

    /**
     *
     * @param entityId int
     * @param domainName String
     * @return int
     * @throws RuntimeException
     */
    public int getEntityId(int entityId, String domainName)
        throws RuntimeException
    {
        // -1 means the entity is in no domain of that name, so this acts as a membership test that
        // echoes the id back on success.
        int returnEntityId = -1;

        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        String qry = null;

        try
        {
            conn = ConnectionPool.getConnection();

            qry =
                " SELECT e." + "entityId"
                + " FROM "
                + SchemaNames.ncim() + "." + "entityData" + " e"
                + " INNER JOIN "
                + SchemaNames.ncim() + "." + "domainMembers" + " dm ON dm." + "entityId"
                + " = e." + "entityId"
                + " INNER JOIN "
                + SchemaNames.ncim() + "." + "domainMgr" + " d ON d." + "domainMgrId"
                + " = dm." + "domainMgrId"
                + " WHERE e." + "entityId" + " = " + entityId
                + " AND d." + "domainName" + " = ?";

            stmt = conn.prepareStatement(qry);
            stmt.setString(1, domainName);

            rs = stmt.executeQuery();

            // The first row is enough, because any row proves membership.
            if (rs.next())
            {
                returnEntityId = rs.getInt("entityId");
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
                try {rs.close();} catch (Exception e) {/*nothing*/}
            }
            if (stmt != null)
            {
                try {stmt.close();} catch (Exception e) {/*nothing*/}
            }
            ConnectionPool.returnConnection(conn);
        }

        return returnEntityId;
    }

    /**
     *
     * @param ipAddress String
     * @param domainName String
     * @return int
     * @throws RuntimeException
     */
    public int getEntityIdFromIPAddress(String ipAddress, String domainName) throws RuntimeException
    {
        int entityId = -1;
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        String qry = null;

        try {
            conn = ConnectionPool.getConnection();

            // The ipEndPoint row is joined on the entity's own id, so the match is the endpoint
            // entity that carries the address, not the entity implementing it. Compare
            // getImplementingEntityIdFromIPAddress.
            qry=(" SELECT e."+"entityId")+" FROM "+SchemaNames.ncim()+"."+"entityData"+" e";
            qry+=(" INNER JOIN "+SchemaNames.ncim()+"."+"domainMembers"+" dm ON dm."+"entityId"+" = e."+"entityId");
            qry+=(" INNER JOIN "+SchemaNames.ncim()+"."+"domainMgr"+" d ON d."+"domainMgrId"+" = dm."+"domainMgrId");
            qry+=(" INNER JOIN "+SchemaNames.ncim()+"."+"ipEndPoint"+" ip ON ip."+"entityId"+" = e."+"entityId");
            qry+=(" WHERE ip."+"address"+" = ?");
            qry+=(" AND d."+"domainName"+" = ?");

            stmt = conn.prepareStatement(qry);
            stmt.setString(1, ipAddress);
            stmt.setString(2, domainName);

            rs = stmt.executeQuery();

            // If the address matches several endpoint entities in the domain, the last row read
            // wins.
            while(rs.next()) {
                entityId = rs.getInt("entityId");
            }
        } 
        catch (SQLException e) {
            throw new RuntimeException("Error executing query: "+qry,e);
        } 
        finally {
            //CleanUp
            if(rs != null) {
                try {
                    rs.close();
                } catch (Exception e) {
                    //nothing
                }
            }
            if(stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) {
                    //nothing
                }
            }
            ConnectionPool.returnConnection(conn);
        }
        return entityId;
    }

    /**
     * returns the Id of the entity implementing a protocolEndpoint with the specified IP address
     * @param ipAddress The address of the entity
     * @param domainName The domain to search for the address in
     * @return The Id of the implementing entity
     * @throws RuntimeException Thrown if there is an error at the database level
     */
    public int getImplementingEntityIdFromIPAddress(String ipAddress, String domainName) throws RuntimeException
    {
        // -1 when the address is not found in that domain.
        int entityId = -1;
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        String qry = null;

        try {
            conn = ConnectionPool.getConnection();

            qry=(" SELECT e."+"entityId");
            qry+=" FROM "+SchemaNames.ncim()+"."+"ipEndPoint"+" i";
            // protocolEndPoint links the endpoint that holds the address to its implementing
            // entity, and the implementing entity's id is returned.
            qry+=" INNER JOIN "+SchemaNames.ncim()+"."+"protocolEndPoint"+" p ON p."+"endPointEntityId"+" = i."+"entityId";
            qry+=" INNER JOIN "+SchemaNames.ncim()+"."+"entity"+" e ON e."+"entityId"+" = p."+"implementingEntityId";
            // The domain test uses the implementing entity's own domainMgrId rather than
            // domainMembers.
            qry+=" INNER JOIN "+SchemaNames.ncim()+"."+"domainMgr"+" d ON d."+"domainMgrId"+" = e."+"domainMgrId";
            qry+=" WHERE i."+"address"+" = ?";
            qry+=" AND d."+"domainName"+" = ?";

            stmt = conn.prepareStatement(qry);
            stmt.setString(1, ipAddress);
            stmt.setString(2, domainName);

            rs = stmt.executeQuery();

            while(rs.next()) {
                entityId = rs.getInt("entityId");
            }
        } catch (SQLException e) {
            throw new RuntimeException("Error executing query: "+qry,e);
        } finally {
            //CleanUp
            if(rs != null) {
                try {
                    rs.close();
                } catch (Exception e) {
                    //nothing
                }
            }
            if(stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) {
                    //nothing
                }
            }
            ConnectionPool.returnConnection(conn);
        }
        return entityId;
    }

	/**
	 * Returns the name of the entity's main node, or null if the entity or its main-node row is
	 * missing.
	 */
	public String getMainNodeEntityName(int entityId) throws RuntimeException {
		String mainNodeEntityName = null;
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		String qry = null;
		try {
			conn = ConnectionPool.getConnection();
			stmt = conn.createStatement();
			// entityData is joined to itself: e is the given entity, and em is the row whose id
			// equals e's mainNodeEntityId.
			qry = " SELECT em.entityName"
					+ " FROM " + SchemaNames.ncim() + "." + "entityData" + " e"
					+ " INNER JOIN " + SchemaNames.ncim() + "." + "entityData"
					+ " em ON em." + "entityId" + " = e." + "mainNodeEntityId"
					+ " WHERE e." + "entityId" + "=" + entityId;
			rs = stmt.executeQuery(qry);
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
	 * Shared cleanup that closes the result set, then the statement, swallowing errors from
	 * either. It always hands the connection back, and a null connection is passed to the pool as
	 * it is.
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
	 * An instance field, not static: each DAO evaluates SchemaNames.ncim() once at construction,
	 * so the schema in this fragment is fixed for the instance's life. p is the container and e
	 * the contained entity.
	 */
	protected final String CONTAINED_ENTITIES_QUERY_FROM_CLAUSE = " FROM " + SchemaNames.ncim() + "." + "contains"        + " c"
			+ " INNER JOIN " + SchemaNames.ncim() + "." + "entityData" + " p ON p." + "entityId" + " = c." + "containingEntityId"
			+ " INNER JOIN " + SchemaNames.ncim() + "." + "entityData"      + " e ON e." + "entityId" + " = c." + "containedEntityId";
	
	/**
	 * Callers append the container's id directly after this fragment.
	 */
	protected final String CONTAINED_ENTITIES_QUERY_WHERE_CLAUSE = " WHERE p.entityId = ";
	
	/**
	 * Returns only direct children, never deeper descendants. An entity with no children yields an
	 * empty array, not null.
	 */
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
			// Converting with a typed array gives an NcimEntity[] directly, empty when no rows
			// came back.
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

	/**
	 * Uses the same join as getContainedEntities but returns only the child ids, in result order.
	 */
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
	
	/**
	 * Returns parent-to-children lists for every containment, hosting and protocol-endpoint
	 * relation whose parent lies under the given main node. metaClass must not be null, because
	 * equals is called on it.
	 */
	public Map<Integer, List<Integer>> getCompleteStructureContainment(int mainNodeEntityId, String metaClass) throws RuntimeException {
		// The timer starts before a connection is borrowed, so the logged figure covers pool wait,
		// query building and execution, but not row processing.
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
				// The contains branch and its trailing UNION are added or skipped together, so for
				// a Collection the statement starts directly with the hosted-service select.
				qry.append(" UNION");
			}
			
			// Columns are aliased to containingEntityId and containedEntityId so that all branches
			// share the names the loop reads by label. Because this is UNION rather than UNION
			// ALL, a parent-child pair found by two branches appears once.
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
			long time_end = System.currentTimeMillis();
			System.out.println("NcimDatabaseDAOImpl::getCompleteStructureContainment() - time taken to execute the query is=" + (time_end - time_start) + "ms");
						
			List<Integer> children = null;
			while (rs.next()) {
				int containingEntityId = rs.getInt("containingEntityId");
				// A parent's list is created on its first row. For rows (1,2), (1,3), (5,6) the
				// map ends as {1:[2,3], 5:[6]}. Children keep result order, and the query has no
				// ORDER BY.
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
	 * p is the protocolEndPoint link, e the implementing entity and ep the endpoint. Callers
	 * append the implementing entity's id.
	 */
	protected final String PROTOCOL_END_POINTS_QUERY_FROM_CLAUSE = " FROM " + SchemaNames.ncim() + "." + "protocolEndPoint" + " p"
					+ " INNER JOIN " + SchemaNames.ncim() + "." + "entityData" + " e ON e." + "entityId" + " = p." + "implementingEntityId"
					+ " INNER JOIN " + SchemaNames.ncim() + "." + "entityData" + " ep ON ep." + "entityId" + " = p." + "endPointEntityId";
	
	protected final String PROTOCOL_END_POINTS_QUERY_WHERE_CLAUSE = " WHERE e.entityId = ";
	
	/**
	 * Returns the endpoint entities implemented by the given entity, or an empty array when there
	 * are none.
	 */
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
			// An empty array, not null, when the entity implements no endpoints.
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
	
	/**
	 * The same join as getProtcolEndPoints, keeping only the endpoint ids.
	 */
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
	 * Reverse lookup of an endpoint's implementing entity. Returns -1 when the endpoint has none,
	 * and the last row wins if several match.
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
	 * Reverse of the hosting relation: -1 when nothing hosts the entity, and the last row wins if
	 * several match.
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
	
	/**
	 * Returns every descendant of the entity through the contains table, depth first. It loads all
	 * containment rows of the entity's main node once and walks them in memory instead of querying
	 * level by level.
	 */
	public Collection<Integer> getAllContainedEntityIds(Integer entityId) {
		Collection<Integer> containedIds = new ArrayList<Integer>();
		
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		
		// m is the container and e the starting entity. Matching their mainNodeEntityId limits the
		// rows to containers under the same main node. ORDER BY keeps each container's rows
		// adjacent, which the grouping loop depends on.
		String wholeStructureSql = "SELECT c." + "containingEntityId" + ", c." + "containedEntityId" 
			+ " FROM " + SchemaNames.ncim() + "." + "contains"        + " c"
			+ " INNER JOIN " + SchemaNames.ncim() + "." + "entityData" + " m ON m." + "entityId" + " = c." + "containingEntityId"
			+ " INNER JOIN " + SchemaNames.ncim() + "." + "entityData" + " e ON e." + "mainNodeEntityId" + " = m." + "mainNodeEntityId"
			+ " WHERE e." + "entityId" + " = " + entityId
			+ " ORDER BY c." + "containingEntityId";

		Map<Integer, Collection<Integer>> containment = new LinkedHashMap<Integer, Collection<Integer>>();
		
		try {
			conn = ConnectionPool.getConnection();
			stmt = conn.createStatement();		
			rs = stmt.executeQuery(wholeStructureSql);
			
			// -1 stands for "no previous container", and a new list starts whenever the container
			// id changes.
			int lastContainingEntityId = -1;
			Collection<Integer> currentChildren = new ArrayList<Integer>();
			while (rs.next()) {
				int currentContainingEntityId = rs.getInt(1);				
				// If a container's rows were not adjacent, its second run would put a new list
				// over the first and lose those children. The ORDER BY prevents that.
				if (currentContainingEntityId != lastContainingEntityId) {
					currentChildren = new ArrayList<Integer>();
					containment.put(currentContainingEntityId, currentChildren);
				}				
				currentChildren.add(rs.getInt(2));
				lastContainingEntityId = currentContainingEntityId;
			}
			// Closed early because the walk below needs no database access. Closing an already
			// closed result set again in finally has no effect under JDBC.
			rs.close();
			// The starting entity itself is not added, only its descendants.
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
	
	/**
	 * For each entity whose status value is -1 or 0, collects its descendants as
	 * getAllContainedEntityIds does, reusing one prepared statement on a single connection.
	 */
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

		// One containment map is shared across all loop iterations. Rows from earlier entities
		// stay in it, and a container seen again has its list replaced by the fresh one.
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
				// Entities with any other status value get no entry in the result at all, not an
				// empty list.
				pstmt.setInt(1, entityId);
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
				// Closed before the next iteration rebinds and re-executes the statement.
				rs.close();
				Collection<Integer> containedIds = new ArrayList<Integer>();
				// Descendants are gathered from the shared map, so one entity's walk can also pass
				// through entries loaded for earlier entities.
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
	 * Depth first, parent before children: with {1:[2,3], 2:[4]}, starting at 1 gives 2, 4, 3.
	 * Entities with no entry are leaves. The containment is expected to be acyclic, since a cycle
	 * would recurse until StackOverflowError.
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
	
	/**
	 * Returns the key set of getAllEntitiesContainedByMainNode, so it holds every entity whose
	 * mainNodeEntityId is the given id. That includes the main node itself when its own row points
	 * at itself, as getContainmentPath expects. The set is a view of that map's keys.
	 */
	public Set getContainedEntityIdsByMainNode(Integer entityId) {
		Map<Integer, NcimEntity> children = getAllEntitiesContainedByMainNode(entityId);
		return children.keySet();
	}
	
	
	/**
	 * -1 disables the topology-link filter, which applies only to positive types.
	 */
	public NcimEntity[] getConnectedEntities(int entityId) throws RuntimeException {
		return getConnectedEntities(entityId, -1);
	}




    /**
     * Returns the entities at the far end of every connection touching entityId, from both the
     * a-end and z-end sides. It can be limited to connections carried by a topology link entity of
     * the given type.
     */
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
                // The link filter is an inner join, so connections without a topologyLinks row
                // whose entity has that type drop out.
                qry += " INNER JOIN " + SchemaNames.ncim() + "." + "topologyLinks" + " t"
                        + " ON t." + "connectionId" + " = c." + "connectionId"
                        + " INNER JOIN " + SchemaNames.ncim() + "." + "entityData" + " te"
                        + " ON te." + "entityId" + " = t." + "entityId"
                        + " AND     te." + "entityType" + " = " + topoEntityType;
            }
            // This half matches connections where the given entity is the z-end and returns their
            // a-ends.
            qry += " INNER JOIN " + SchemaNames.ncim() + "." + "entityData" + " e"
                    + " ON e." + "entityId" + " = c." + "aEndEntityId"
                    + " WHERE    c." + "zEndEntityId" + " = " + entityId;
            // The second half mirrors the first with the ends swapped. UNION merges the halves and
            // removes duplicates, so a neighbour connected in both directions appears once.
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

            // The raw list is converted with a typed array, so the cast to NcimEntity[] succeeds.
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

    /**
     * Returns every entity whose mainNodeEntityId equals the given id, keyed by entity id and
     * carrying its type's metaClass.
     */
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

            // The main-node filter sits in the join condition. For an inner join, that filters
            // exactly as a WHERE clause would.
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

                // The mainNodeEntityId argument is passed directly, because every row matched it.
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

    /**
     * Returns the chain from the main node down to the entity, following contains upward with one
     * query per level. The entity must exist, since getEntity returns null for an unknown id and
     * the first loop pass calls methods on the result.
     */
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
                // An entity counts as a main node when its own id equals its mainNodeEntityId.
                isMainNode = true;
            }
            // If we are not at the main node then move up a layer.
            else {
                // Each step borrows and returns a connection through getContainingEntity. A null
                // container ends the loop, and the path then starts at the highest entity found
                // rather than at the main node.
                ncimEntity = getContainingEntity(ncimEntity.getEntityId(), null);
            }

        } while (!isMainNode && ncimEntity != null);  // while we are still looking for the main node

        // The list is already in top-down order because every entity was inserted at the front.
        return (NcimEntity[]) entities.toArray(new NcimEntity[entities.size()]);
    }

    /**
     * Builds the path from the trace string rather than from the contains table, then loads each
     * listed entity by id.
     */
    public NcimEntity[] getContainmentPathFromPathTrace(final int entityId, final String pathTrace)
            throws RuntimeException {
        // Create an empty list that we will use to store the path from the top to the bottom.
        // Note we always want to insert at the start of the list so we don't need to revert
        // the array to get it in top to bottom order
        ArrayList entities = new ArrayList();

        // Example: the trace "abcd10_20_30" splits to ["abcd10","20","30"], and trimming the first
        // element gives ["10","20","30"]. For entityId 20 the scan stops at index 1, and the
        // result is the entities for 10 then 20.
        String[] entityIds = pathTrace.split("_");
        // find where in the path we are.
        int i = entityIds.length - 1;
        // The first four characters of the first segment are dropped before parsing. Every segment
        // must then be a decimal integer, or parseInt throws NumberFormatException.
        entityIds[0] = entityIds[0].substring(4);
        // Scans backward from the last segment for entityId. The id must appear in the trace, or
        // the index passes 0 and the array access throws.
        for (; entityId != Integer.parseInt(entityIds[i]); i--)
            ;

        // Inserting at the front while counting down leaves the list in trace order, from segment
        // 0 to the matched one. Segments after the match are ignored.
        for (; i >= 0; i--) {
            NcimEntity ncimEntity = getEntity(Integer.parseInt(entityIds[i]));
            // Add the current NcimEntity to the start of the array
            entities.add(0, ncimEntity);
        }

        return (NcimEntity[]) entities.toArray(new NcimEntity[entities.size()]);
    }

    /**
     * Finds the distinct main nodes of any entity in the domain whose row in schema.table meets
     * the comparison on field. schema, table and field are written into the SQL as text.
     */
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

        // For "is", the value becomes part of the SQL text, so it is limited to NULL, TRUE, FALSE
        // or UNKNOWN, optionally preceded by NOT, in any case. A null value passes the check and
        // is written as the text null.
        if ("is".equalsIgnoreCase(op)) {
            // only the SQL IS predicate forms are accepted, since the value is part of the text
            if (value != null && !value.trim().matches("(?i)(not\\s+)?(null|true|false|unknown)")) {
                throw new IllegalArgumentException("Unsupported value for 'is' operator: " + value);
            }
            clause = alias + "." + field + " " + op + " " + value;
        } else {
            // Every other operator compares the upper-cased column with the upper-cased bound
            // value, so matching ignores case. op itself is inserted as given.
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

            // Without this clause, the rows come back in whatever order the database returns them.
            if (ordered) {  // Do we need to add an ORDER By clause
                qry += " ORDER BY m.displayLabel";
            }

            pstmt = conn.prepareStatement(qry);

            // Only the comparison value is bound as a parameter
            if (!"is".equalsIgnoreCase(op)) {
                // Only non-"is" operators leave a placeholder to fill, and value must be non-null
                // here. A * becomes the SQL wildcard %, so "rtr*" with LIKE finds values starting
                // with rtr in any case.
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

    /**
     * Delegates to the metadata read in the constructor, without touching the database.
     */
    public String[] getSimpleEntityTableList(final String domainManagerName) {
        return m_MetaDataMgr.getSimpleTableList(domainManagerName);
    }

    public String[] getEntityTableList(final String domainManagerName) {
        // Simple entity tables plus simple extension tables
        return m_MetaDataMgr.getAdvancedTableList(domainManagerName);
    }

    /**
     * Column list for the table, taken from metadata, not from the database catalogue.
     */
    public ListBean getColumnList(final String table) {
        return m_MetaDataMgr.getColumnList(table);
    }

    /**
     * Enum values for a field, as recorded in the metadata.
     */
    public String[] getEnumList(final String table, final String field) {
        return m_MetaDataMgr.getEnumValues(table, field);
    }

    /**
     * The schema holding the table, according to the metadata.
     */
    public String getSchemaName(final String table) {
        return m_MetaDataMgr.getSchemaName(table);
    }

    /**
     * Maps a metadata type name to a java.sql.Types code by prefix, tested in order: "str" gives
     * VARCHAR, "int" INTEGER, "enum" or "dbenum" 4444, "bool" BOOLEAN, and anything else keeps
     * -4444. For example, "integer" and "int8" both map to INTEGER. type must not be null.
     */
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

    /**
     * Uses the NCIM schema for the table.
     */
    public Set getEntityIdSetFromFilter(int domainMgrId, String table, String filter) {
        return getEntityIdSetFromFilter(domainMgrId, SchemaNames.ncim(), table, filter);
    }

    /**
     * Returns the ids of entities in the domain that have a row in the table satisfying the
     * filter. filter is raw SQL placed inside parentheses and may be null.
     */
    public Set getEntityIdSetFromFilter(int domainMgrId, String schema, String table, String filter) {
        Set retVal = new HashSet();

        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        String query = null;

        try {
            conn = ConnectionPool.getConnection();
            stmt = conn.createStatement();

            // These three tables carry domainMgrId themselves and are always read from the NCIM
            // schema, so the schema argument is ignored for them. Other tables are joined to
            // entity to reach the domain.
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

            // The parentheses keep an OR inside the filter from escaping the domain condition:
            // "a=1 OR b=2" becomes "AND (a=1 OR b=2)".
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

    /**
     * This form includes main nodes whose class type is EndNode.
     */
    public NcimMapEntity[] getMapEntitiesFromEntityIds(Integer[] entityIds) {
        return getMapEntitiesFromEntityIds(entityIds, true);
    }

    /**
     * Groups the given entities by main node. Each result describes one main node and lists, as
     * interfaces, the given entities under it plus every entity whose main node is itself among
     * the given ids.
     */
    public NcimMapEntity[] getMapEntitiesFromEntityIds(Integer[] entityIds, boolean includeEndNodes) {
        Map mapEntities = new HashMap();

        int viewCacheId = -1;

        try {
            // Staged before the connection is borrowed. populateViewCache commits on its own
            // connection, so the rows exist by the time this query joins them.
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

            // An empty array still created a cache id above. This guard skips the query, and the
            // empty result is returned after the cache is deleted.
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


                // The WHERE is attached to each half separately, so both halves must drop EndNode
                // main nodes for the exclusion to hold.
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
                // Applied to the second half as well; without it, EndNode main nodes would come
                // back through the UNION.
                if (!includeEndNodes) {
                    query += " WHERE ec." + "classType" + " <> 'EndNode'";
                }

                rs = stmt.executeQuery(query);

                while (rs.next()) {
                    // The map key is the main-node id read as a string, so all rows under one main
                    // node reach the same NcimMapEntity. Its name, label, class and type come from
                    // the first such row.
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

                    // Each row adds its entity id to that main node's list. With entities 10 and
                    // 11 under main node 1, the single NcimMapEntity for 1 gets both.
                    entity.addInterface(rs.getInt("entityId"));
                }
            }

        } catch (SQLException e) {
            throw new RuntimeException("Error executing query: " + query, e);
        } finally {
            // Only a positive cache id was created in this call. A failure to delete it is
            // swallowed, so it cannot hide the query's own exception or result.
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

        // HashMap values have no defined order, so the order of the array is unspecified.
        return (NcimMapEntity[]) mapEntities.values().toArray(new NcimMapEntity[mapEntities.size()]);
    }


    /**
     * This form includes main nodes whose class type is EndNode.
     */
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

            // Same grouping as getMapEntitiesFromEntityIds, but the ids come from networkViewCache
            // rows stored under viewId rather than from a temporary cache, so nothing is created
            // or deleted here.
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

    /**
     * Wraps the id in a one-element array. The lookup includes EndNode main nodes.
     */
    public NcimMapEntity getMapEntityFromEntityId(int entityId) {
        Integer[] entities = new Integer[1];
        entities[0] = entityId;
        NcimMapEntity ncimMapEntity[] = getMapEntitiesFromEntityIds(entities);

        NcimMapEntity mapEntityFromEntityId = null;
        // Returns null when no row matched, and otherwise the first value of the grouped map.
        if (ncimMapEntity != null && ncimMapEntity.length > 0) {
            mapEntityFromEntityId = ncimMapEntity[0];
        }
        return mapEntityFromEntityId;
    }


	/**
	 * Unlike getMapEntitiesFromEntityIds, the ids are used as main nodes themselves. Each id with
	 * a classMembers row yields one NcimMapEntity, and no interfaces are added. Returns null for a
	 * null array.
	 */
	public NcimMapEntity[] getMapEntitiesFromMainNodeEntityIds(Integer[] mainNodeEntityIds)
	{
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
					// Keyed by the entity id as a string. A main node in several classes gives
					// several rows, and only the first row's class name is kept.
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
		
		return (NcimMapEntity[]) mapEntities.values().toArray(
			new NcimMapEntity[mapEntities.size()]);
	}
	
	/**
	 * Returns one link per entity pair joined by a connection that touches any of the given
	 * entities, choosing a single speed per pair when there are several speed rows.
	 */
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
			// For an empty array, no cache is made and no query runs, so the result is empty.
			if (entityIds.length > 0)
			{
				try
				{
					// Here the cache is staged after this method's own connection is borrowed, so
					// two pooled connections are held at once while it runs.
					viewCacheId = populateViewCache(entityIds);
				}
				catch (SQLException e)
				{
					throw new RuntimeException("Error populating networkViewCache ", e);
				}
				
				query = "SELECT c.aEndEntityId, c.zEndEntityId";
				query += ", cs.speedValue, cs.speedType";
				query += " FROM " + SchemaNames.ncim() + ".connects c ";
				// First half: connections whose a-end is one of the given entities.
				query += " INNER JOIN " + SchemaNames.ncpgui() + ".viewCache vc ON vc.entityId = c.aEndEntityId AND vc.viewCacheId = " + viewCacheId;				
				// The outer join keeps connections without a speed row, with speedValue and
				// speedType null. A connection with several speed rows yields one row for each.
				query += " LEFT OUTER JOIN " + SchemaNames.ncim() + ".connectSpeeds cs on cs.connectionId= c.connectionId";
				// With a positive type, the link filter follows the outer join and keeps only
				// connections carried by a topology link entity of that type.
				if (topoEntityType > 0)
					query += " INNER JOIN " + SchemaNames.ncim() + ".topologyLinks t ON t.connectionId = c.connectionId" + 
					" INNER JOIN " + SchemaNames.ncim() + ".entityData te ON te.entityId = t.entityId AND     te.entityType = " + topoEntityType;
				
				// Second half: connections whose z-end is in the cache. UNION drops rows that are
				// identical across the halves, such as a connection between two of the given
				// entities.
				query += " UNION SELECT c.aEndEntityId, c.zEndEntityId";
				query += ", cs.speedValue, cs.speedType";
				query += " FROM " + SchemaNames.ncim() + ".connects c "; 
				query += " INNER JOIN " + SchemaNames.ncpgui() + ".viewCache vc ON vc.entityId = c.zEndEntityId AND vc.viewCacheId = " + viewCacheId;
				query += " LEFT OUTER JOIN " + SchemaNames.ncim() + ".connectSpeeds cs on cs.connectionId= c.connectionId";
				if (topoEntityType > 0)
					query += " INNER JOIN " + SchemaNames.ncim() + ".topologyLinks t ON t.connectionId = c.connectionId" + 
					" INNER JOIN " + SchemaNames.ncim() + ".entityData te ON te.entityId = t.entityId AND     te.entityType = " + topoEntityType;
				
				rs = stmt.executeQuery(query);
				// The map is created only when there is at least one row; otherwise connections
				// stays empty.
				if (rs.next())
				{
					HashMap<BidirectionalKey, NcimLink> connectionsMap = new HashMap<BidirectionalKey, NcimLink>();
					do {
						int aEndEntityId = rs.getInt("aEndEntityId");
						int zEndEntityId = rs.getInt("zEndEntityId");
						// getLong keeps SQL NULL distinct from 0, which the comparisons below rely
						// on.
						Long speedValue = getLong(rs, "speedValue");
						String speedType = rs.getString("speedType");
	
						// All rows for one pair meet under this key, which is built from the two
						// end ids.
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
								// Precedence when both rows carry a type: USER beats DEFAULT and
								// RATELIMIT, RATELIMIT beats DEFAULT, and within one type the
								// smaller non-null value wins; a replacement also needs a non-null
								// value. For rows DEFAULT 1000, USER 100, USER 50, RATELIMIT 10,
								// the result is USER 50.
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
									// A RATELIMIT row never displaces a stored USER row; no branch
									// handles that case, so the stored link stays.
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
									// A DEFAULT row replaces only another DEFAULT with a larger or
									// null value. Speed types outside these three leave the stored
									// link as it is.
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
	
					// Only the chosen link per pair reaches the result; rows that lost the
					// comparison are dropped.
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
	
	/**
	 * Returns one NcimHopLink per connection leaving any entity under the given main nodes, with
	 * the neighbour side limited to main nodes in the given domain.
	 */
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
			// Null or empty input skips staging and querying, and returns an empty array.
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
				
				// loc is an entity under a given main node and nbr the entity at the other end.
				// locm and nbrm are their main nodes, and the class columns describe nbr's main
				// node.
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
				// The domain restriction applies to the neighbour's main node through
				// domainMembers, not to the starting side.
				query += " INNER JOIN " + SchemaNames.ncim() + ".domainMembers dm ON dm.entityId = nbrm.entityId AND dm.domainMgrId = " + domainMgrId;
				query += " INNER JOIN " + SchemaNames.ncim() + ".entityData locm ON loc.mainNodeEntityId = locm.entityId";
				query += " INNER JOIN " + SchemaNames.ncim() + ".classMembers cm ON nbr.mainNodeEntityId = cm.entityId";
				query += " INNER JOIN " + SchemaNames.ncim() + ".entityClass ec ON cm.classId = ec.classId";
				// The EndNode test extends the entityClass join condition. Because that is an
				// inner join, it drops those neighbours just as a WHERE would, and it has to come
				// before the viewCache join appended next.
				if (!includeEndNodes)
					query += " AND ec.classType <> 'EndNode'";
				// Built once and reused in both halves. It matches loc through its main node, so
				// every entity under a cached main node becomes a starting point.
				String mainNodeEntityIdJoin = " INNER JOIN " + SchemaNames.ncpgui() + ".viewCache vc ON vc.entityId = loc.mainNodeEntityId AND vc.viewCacheId = " + viewCacheId;
				query += mainNodeEntityIdJoin;
				// Mirror half for connections where loc is the z-end. UNION removes rows repeated
				// between the halves.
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
        
        ArrayList connections = new ArrayList();
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        String query = null;
        int viewCacheId = -1;
        
        try {
            conn = ConnectionPool.getConnection();
            stmt = conn.createStatement();            
            // Null or empty input returns an empty array without staging a cache.
            if (entityIds != null && entityIds.length > 0) {
                try {
                    // Unlike getHopFromMainNodeEntityIds, the cache holds the starting entities
                    // themselves, and no domain filter is applied to neighbours.
                    viewCacheId = populateViewCache(entityIds);
                } catch (SQLException e) {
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
                
                // Placed before the viewCache join because it extends the text of the entityClass
                // ON clause.
                if (!includeEndNodes) {
                    query += " AND ec.classType <> 'EndNode'";                        
                }
                
                //filter to only include the original entities 
                String entityIdJoin =
                    " INNER JOIN " + SchemaNames.ncpgui() + "." + "viewCache" + " vc" +   
                    " ON vc." + "entityId" + " = loc." + "entityId" + 
                    " AND vc." + "viewCacheId" + " = " + viewCacheId;
              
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
            throw new RuntimeException("Error executing query: " + query, e);        
        } finally {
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
        
        return (NcimHopLink[])connections.toArray(new NcimHopLink[connections.size()]);
    }

    /**
     * gets all subnets whose collected entities include any of the supplied entities
     * 
     * @param entityIds the ids of the entities to search for
     * @return a list of entities representing the subnets that were found
     */
    public NcimEntity[] getSubnetsForEntities(Integer[] entityIds) {
        // Returns the subnets whose collected entities include any of the given ones. The query
        // has no DISTINCT, so a subnet collecting several of them appears once per match.
        ArrayList entityList = new ArrayList();
        int viewCacheId = -1;
        Statement stmt;
        Connection conn;
        ResultSet rs;
        String query;   
        
        try {
            // The cache is staged even for an empty array; the length check below then skips the
            // query.
            viewCacheId = populateViewCache(entityIds);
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
            if (entityIds.length > 0) {
                // s is the subnet, c the collects link and e the subnet's own entityData row. The
                // cache is matched against the collected side.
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
        // Entities listed in networkViewCache for viewId, or lying under a main node that is
        // listed, are traced through collects to the subnets that collect them.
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
            // t is the subnet's own row, e the collected entity and m that entity's main node. The
            // EndNode test applies to m's class.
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
                query += " WHERE ec.classType <> 'EndNode'";                        
            }             
            
            // The second half matches the cached id against the collected entity's main node.
            // UNION removes duplicates across the whole result, so each subnet appears once.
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
        // An empty array results when the entity collects nothing.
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
        // The collecting entity is found by name within the domain through ncim.entity. If several
        // share the name, their collected ids are all returned.
        ArrayList entityIdList = new ArrayList();
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        String query = null;
        
        try {
            conn = ConnectionPool.getConnection();
            
            query = 
                " SELECT c." + "collectedEntityId" +
                " FROM " + SchemaNames.ncim() + "." + "collects" + " c " +
                " INNER JOIN " + SchemaNames.ncim() + "." + "entity" + " e ON e." + "entityId" + " = c." + "collectingEntityId" +
                " WHERE e." + "domainMgrId" + " = " + domainMgrId +
                " AND e." + "entityName" + " = ?";                                
            
            // the entity name is bound as a parameter
            PreparedStatement pstmt = conn.prepareStatement(query);
            // Assigned to stmt so the existing finally block closes it.
            stmt = pstmt;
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

        NcimEntity[] collectedEntities = null;
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        String qry = null;

        try {
            conn = ConnectionPool.getConnection();
            stmt = conn.createStatement();
            // p is the collecting entity and e each collected one.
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
     * An instance field like the other fragments: p is the hosting entity and e the hosted one,
     * and callers append the host's id.
     */
    protected final String HOSTED_SERVICES_QUERY_FROM_CLAUSE =
        " FROM " + SchemaNames.ncim() + "." + "hostedService" + " h" +
        " INNER JOIN " + SchemaNames.ncim() + "." + "entityData" + " p ON p." + "entityId" +
        " = h." + "hostingEntityId" +
        " INNER JOIN " + SchemaNames.ncim() + "." + "entityData" + " e ON e." + "entityId" +
        " = h." + "hostedEntityId";
            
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
        
        NcimEntity[] serviceEntities = null;
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        String qry = null;
        
        try {
            conn = ConnectionPool.getConnection();
            stmt = conn.createStatement();

            // Returns full rows for the hosted entities, or an empty array when the host has none.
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
        
        List<Integer> serviceEntitiesIds = new ArrayList<Integer>();
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        String qry = null;
        
        try {
            conn = ConnectionPool.getConnection();
            stmt = conn.createStatement();

            // Same join as getHostedServices, keeping only the ids.
            qry = " SELECT e." + "entityId" +
                    HOSTED_SERVICES_QUERY_FROM_CLAUSE +
                    HOSTED_SERVICES_QUERY_WHERE_CLAUSE + entityId;

            rs = stmt.executeQuery(qry);

            while (rs.next()) {
                serviceEntitiesIds.add(rs.getInt("entityId"));
            }
            
        } catch (SQLException e) {
            throw new RuntimeException("Error executing query: " + qry, e);
        } finally {
            closeDatabaseObjects(conn, stmt, rs);
        }
        
        return serviceEntitiesIds;
    }


	
	/**
	 * Reads every row of entityClass, with no filter.
	 */
	public NcimEntityClass[] getEntityClasses() {
		
		ArrayList entityClasses = new ArrayList();
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		
		String query = null;
		
		try {
			
			conn = ConnectionPool.getConnection();
			stmt = conn.createStatement();
			
			// Columns are read by name below, so any extra columns in the table are ignored.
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
	
	/**
	 * Reads one column of one row in a named NCIM table. table and column are inserted into the
	 * SQL as text.
	 */
	public Object getColumnDataByEntityId(int entityId, String table, String column)
	throws RuntimeException {
		
		Object columnData = null;
		
		// Negative ids skip the query and return null; 0 is still queried.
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
					
					// The value is read by position as the single selected column, and the last
					// row wins. Its Java type is whatever the driver maps the column to.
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

	/**
	 * Only positive ids are queried. Otherwise, or when no licMapping row matches, null is
	 * returned.
	 */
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
				// The bean is created on the first row. Later rows overwrite both fields, so the
				// last row read wins.
				while (rs.next()) {
					if (null == retVal) {
						retVal = new ToolParameterBean();
					}
					retVal.setSourceToken(rs.getString(1));
					// licURL is stored as the bean's target host and port.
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

	/**
	 * Returns one tuple per table row for any given entity, pairing its id with the column's
	 * value. Null or empty input returns an empty array without creating a cache.
	 */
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
					
					// The value is read by the column name passed in, which is the same name
					// selected as t.column.
					columnData.add(new NcimTuple(rs.getInt("entityId"), rs.getObject(column)));
				} 
			} catch (SQLException e) {
				
				throw new RuntimeException("Error executing query: " + qry, e);
			} finally {
				
				// Deleted before the result set is closed; the two use different connections, so
				// the order does not matter here.
				if (viewCacheId > 0) try {deleteViewFromCache(viewCacheId);}catch(Exception e) {}
				
				if (rs != null) 	try {rs.close();} catch (Exception e) {}
				if (stmt != null) 	try {stmt.close();} catch (Exception e) {}
				if (conn != null) ConnectionPool.returnConnection(conn);
			}			
		} 

		return (NcimTuple[])columnData.toArray(new NcimTuple[columnData.size()]);
	}
	
	/**
	 * Distinct types of the domain's entities whose type has metaClass Topology.
	 */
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
		return (Integer[])topoEntityTypes.toArray(new Integer[topoEntityTypes.size()]);
	}
	
	/**
	 * Returns the entities rather than their types; the class name is null because none is
	 * selected.
	 */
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
				
				// The five-argument constructor is used, without the manual flag.
				topoEntities.add(new NcimMapEntity(rs.getInt("entityId"), rs.getString("entityName"), rs.getString("displayLabel"), null, rs.getInt("entityType")));				
			}
			
		} catch (SQLException e) {
			
			throw new RuntimeException("Error executing query: " + qry, e);
		} finally {
			
			if (rs != null) 	try {rs.close();}	catch (SQLException e) {}
			if (stmt != null) 	try {stmt.close();}	catch (SQLException e) {}
			
			if (conn != null) ConnectionPool.returnConnection(conn);
		
		}	
		return (NcimMapEntity[])topoEntities.toArray(new NcimMapEntity[topoEntities.size()]);
	}	

	/**
	 * All entities of one type in the domain, sorted by entity name.
	 */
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
		
		return (NcimEntity[])entities.toArray(new NcimEntity[entities.size()]);
	}

	/**
	 * Types with metaClass Collection registered under the given manager name, which is bound as a
	 * parameter.
	 */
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
		
		return (Integer[])entityTypes.toArray(new Integer[entityTypes.size()]);	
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
		
		return (NcimEntity[])entities.toArray(new NcimEntity[entities.size()]);
	}
	
	/**
	 * Single-id form; the same update-or-insert rules apply.
	 */
	public void setManagedStatusForEntity(Integer entityId, int managedStatus, String username) {
		
		Integer[] entityIds = new Integer[1];
		entityIds[0] = entityId;
		
		setManagedStatusForEntities(entityIds, managedStatus, username);
	}
	
	/**
	 * Sets a status for each id: existing managedStatus rows are updated, and ids without a row
	 * get one inserted. It uses a write connection, while populateViewCache stages the ids on a
	 * separate ordinary connection and commits them first.
	 */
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
				// The cache rows are committed before the select below joins them.
				viewCacheId = populateViewCache(entityIds);
		      	} catch (SQLException e) {
				throw new RuntimeException("Error populating networkViewCache ", e);
		      	}
			
			// Finds which of the given ids already have a managedStatus row.
			query = 	" SELECT  " + " m." + "entityId" + ", m." + "status" +
					" FROM "	+ SchemaNames.ncim() + "." + "managedStatus" + " m" +

					" INNER JOIN "	+ SchemaNames.ncpgui() + "." + "viewCache" + " vc"	+
					" ON vc."	+ "viewCacheId" + " = " + viewCacheId + " AND vc."	+
					"entityId" + " = m." + "entityId";

			rs = stmt.executeQuery(query);

			String updateStr = " UPDATE "	+ SchemaNames.ncim() + "." + "managedStatus" +
					   " SET "	+ "status" + " = " + managedStatus;
			
			// A null or empty user name leaves the username column untouched on update.
			boolean setUserName = userName != null && !userName.equals("");
			if (setUserName) {
				updateStr = updateStr + " , " + "username" + " = ? ";
			}
			
			// Rows whose current status is 2 or more are not changed, but they still count as
			// existing, so no insert is attempted for them. For ids [1,2] with 1 at status 0, 1 is
			// updated and 2 inserted; with 1 at status 3, only 2 is inserted.
			updateStr = updateStr + " WHERE " + "entityId" + " = ? AND " + "status" + " < 2" ;

			pstmt = conn.prepareStatement(updateStr);
			// the entity id parameter follows the user name parameter when one is set
			int entityIdIndex = 1;
			if (setUserName) {
				pstmt.setString(1, userName);
				entityIdIndex = 2;
			}
			
			// Each existing row is updated on its own while the select's result set is still open
			// on the same connection.
			while (rs.next()) {
				pstmt.setInt(entityIdIndex, rs.getInt("entityId"));
				pstmt.executeUpdate();
				oldItems.add(Integer.valueOf(rs.getInt("entityId")));
			}
			// Closed before pstmt is reassigned to the insert statement; the finally block closes
			// whichever statement pstmt holds last.
			pstmt.close();
			
			// Insertion is considered only when the counts differ. Duplicates in entityIds can
			// make the counts differ even when every id exists, and then the contains check finds
			// nothing new to insert.
			if (entityIds.length != oldItems.size ()) {
				
				for (int j = 0; j < entityIds.length; j++) {
					
					if (!oldItems.contains (entityIds[j]) ) {
						
						newItems.add(entityIds[j]);
					}
				}
				// The status is concatenated as an int literal, while the entity id and user name
				// are bound.
				updateStr = " INSERT INTO "	+ SchemaNames.ncim() + "." + "managedStatus" +
						" ( " + "entityId" + "," + "status" + "," + "username" + " )" +
						" VALUES ( ?, " + managedStatus + ", ? )";

				pstmt = conn.prepareStatement(updateStr);
				// The user name is bound once and reused for every insert; only the entity id
				// changes per row.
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
			
			// The write connection goes back through returnWriteConnection, matching
			// getWriteConnection above.
			if (conn != null) ConnectionPool.returnWriteConnection(conn);
		}
	}
	
	/**
	 * Single-id form that returns a one-entry map.
	 */
	public Map<Integer,Integer> getManagedStatusForEntity(Integer entityId) {
		
		Integer[] entityIds = new Integer[1];
		entityIds[0] = entityId;
		
		return getManagedStatusForEntities(entityIds);
	}
	
	/**
	 * Lets the lookup create and delete its own cache.
	 */
	public Map<Integer, Integer> getManagedStatusForEntities(Integer[] entityIds) {
	
		return getManagedStatusForEntities(entityIds, VIEWCACHE_UNASSIGNED);
	}
	
	/**
	 * Every input id ends up in the map: ids with a managedStatus row get their status, and the
	 * rest get MANAGEDSTATE_UNKNOWN. For ids [1,2,3] with rows 1→0 and 3→1, the result is {1:0,
	 * 2:MANAGEDSTATE_UNKNOWN, 3:1}.
	 */
	public Map<Integer, Integer> getManagedStatusForEntities(Integer[] entityIds, int viewCacheId) {
		
		HashMap<Integer, Integer> managedMap = new HashMap<>();
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		String query = null;
		boolean viewCacheIdCreated = false;
		
		try {
			// With an empty array, no connection is borrowed and the map stays empty.
			if (entityIds.length > 0) {
				conn = ConnectionPool.getConnection();
				stmt = conn.createStatement();
				
				// When the caller supplies a cache id, the select reads that cache's rows rather
				// than entityIds, and entityIds is used only for the unknown-filling below. The
				// caller keeps ownership of that cache.
				if (VIEWCACHE_UNASSIGNED == viewCacheId) {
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
				managedMap.put(id, MANAGEDSTATE_UNKNOWN);
			}
		} catch (SQLException e) {
			
			throw new RuntimeException("Error executing query: " + query, e);
		} finally {
			
			// Deletes only a cache that this call created.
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


	/**
	 * Returns only the given entities whose manual flag is 1, each mapped to that flag. The others
	 * are absent from the map rather than mapped to 0.
	 */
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
			if (entityIds.length > 0)
			{
				conn = ConnectionPool.getConnection();
				stmt = conn.createStatement();
				try
				{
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
			// The connection's topology link entity must belong to the domain and have type
			// connectivityId, and the two end ids are tested in both orders.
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
			ps = conn.prepareStatement(connectsSel);
			// Parameters 3 to 6 bind the pair both ways round, so a-end and z-end match either
			// way.
			ps.setInt(1, domainMgrId);
			ps.setInt(2, connectivityId);
			ps.setInt(3, aEndEntity);
			ps.setInt(4, zEndEntity);
			ps.setInt(5, zEndEntity);
			ps.setInt(6, aEndEntity);

			rs = ps.executeQuery();
			// No matching connection means the connection is not manual.
			if (rs.next() == false)
				return false;
			// Only the first matching row is examined, compared against MANUAL_IND.
			if (rs.getInt("manual") == MANUAL_IND)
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
		// -1 when the view has no networkViewConnectivity row; otherwise the first row's value.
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
			// Empty input borrows no connection, creates no cache and returns an empty array.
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

				// Keeps only the given entities whose type's metaClass is Collection.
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
		// Groups the given ids by entity type. Rows (10, type 5), (11, type 5), (12, type 7) give
		// {5:[10,11], 7:[12]}. Ids without an entityData row are absent.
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
					Integer entityType = rs.getInt("entityType");
					Integer entityId = rs.getInt("entityId");

					// A type's list is created when its first id arrives.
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
		// Callers test viewCacheId > 0 before deleting, so this -1 default never triggers a
		// delete.
		int viewCacheId = -1;
		// Rows are committed in batches, at input positions 10000, 20000 and so on, plus once at
		// the end.
		int maxTransactionLen = 10000;
		boolean returnConnection = true;

		PreparedStatement pstmt = null;
		Connection conn = null;
		try
		{
			conn = ConnectionPool.getConnection();
			// Auto-commit is switched off on a pooled connection for the batched commits, and
			// switched back on in finally before the connection is returned.
			conn.setAutoCommit(false);

			String ins = new StringBuilder()
				.append(" INSERT INTO ").append(SchemaNames.ncpgui()).append(".")
				.append("viewCacheId")
				.append(" (").append("description").append(") VALUES ( 'Temporary view' )")
				.toString();
			// Inserts a row into viewCacheId and takes its generated key through autoIncInsert.
			// That key labels every entity row inserted below.
			viewCacheId = autoIncInsert(conn, ins, "viewCacheId");

			ins = new StringBuilder()
				.append(" INSERT INTO ").append(SchemaNames.ncpgui()).append(".")
				.append("viewCache")
				.append(" (")
				.append("viewCacheId").append(", ").append("entityId")
				.append(") VALUES (?, ?)")
				.toString();

			pstmt = conn.prepareStatement(ins);
			// Duplicate ids are inserted once: for [5, 5, 7], only 5 and 7 are written. A null
			// element would fail at intValue.
			HashSet tmpSet = new HashSet();
			for (int n = 0; n < entityIds.length; n++)
			{
				if (tmpSet.add(entityIds[n]))
				{
					pstmt.setInt(1, viewCacheId);
					pstmt.setInt(2, entityIds[n].intValue());
					pstmt.executeUpdate();
				}
				// n counts input positions, duplicates included, so a batch may hold fewer than
				// 10000 inserts.
				if ((n > 0) && (n % maxTransactionLen == 0))
				{
					conn.commit();
				}
			}
			// The final commit makes the rows visible to the caller's separate connection.
			conn.commit();
		}
		catch (SQLException e)
		{
			try
			{
				if (conn != null)
				{
					// On failure, the uncommitted part is rolled back. Rows from earlier batches
					// that were already committed remain under the id.
					conn.rollback();
				}
			}
			catch (SQLException sqle)
			{
				// If the rollback fails too, the connection is kept out of the pool. The original
				// exception is rethrown in both cases.
				viewCacheId = -1;
				returnConnection = false;
			}
			throw e;
		}
		finally
		{
			try
			{
				// Restores auto-commit before the connection goes back. If that fails, or conn was
				// never obtained, the connection is not returned to the pool.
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
		// Deletes only the viewCacheId row for the id; the statement does not name viewCache
		// itself.
		Connection conn = null;
		Statement stmt = null;
		try
		{
			conn = ConnectionPool.getConnection();

			// The int id is concatenated as a numeric literal.
			String del = new StringBuilder().append(" DELETE FROM ").append(SchemaNames.ncpgui()).append(".")
				.append("viewCacheId").append(" WHERE ").append("viewCacheId").append(" = ").append(viewCacheId)
				.toString();
			stmt = conn.createStatement();
			stmt.executeUpdate(del);
		}
		catch (SQLException e)
		{
			// Rethrown to the caller. Every call inside this class wraps this method in a
			// try/catch that ignores failures.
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
	 * Overridable hook. The default delegates to DatabaseUtils.autoIncInsertImpl, whose int result
	 * populateViewCache uses as the new cache id.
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
		// -1 when the entity has no entityData row.
		int retVal = -1;

		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		String query = null;

		try
		{
			conn = ConnectionPool.getConnection();
			stmt = conn.createStatement();

			// Only the first row is taken.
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
		// Distinct main nodes of the given entities, in whatever order the database returns.
		ArrayList retVal = new ArrayList();

		int viewCacheId = -1;
		try
		{
			// Staged before the connection is borrowed, and even for an empty array, which the
			// length check below then skips.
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
					// An entity with a null mainNodeEntityId contributes nothing, rather than the
					// 0 getInt would report.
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
		// Returns null when no tunnel of entity type 36 with this id exists in the domain.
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

			// The outer pipe's connects row gives the tunnel's end interfaces and their main
			// nodes, and pipeComposition lists inner pipes by aggregationSequence. The outer joins
			// keep a tunnel with no inner pipes as a single row whose inner columns are null.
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
				// The PathConnection is built from the first row, since the outer columns repeat
				// on every row.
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
				// A null partComponent marks a row with no inner pipe: no sub-connection is added
				// and the hop number stays 0.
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
				// Set on every row, so after the loop it holds the last row's hop number. That is
				// the highest sequence, given the ascending ORDER BY, or 0 for a tunnel without
				// inner pipes.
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
		return pathCon;
	}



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
		// Returns one PathConnection for a plain IP path, or two when the path has a via address:
		// one from the source to the via, and one from the via to the target.
		List<PathConnection> paths = new LinkedList<PathConnection>();
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		String query = null;
		try
		{
			conn = ConnectionPool.getConnection();
			stmt = conn.createStatement();
			// Entity type 49 selects the path. The outer pipe gives its ends, and pipeComposition
			// gives its hops in aggregationSequence order.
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
			// Stays -1 when the path has no via address.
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
				// Read on every row. JDBC getInt turns NULL into 0, so a path with no hops yields
				// one sub-connection of zeros.
				subConnEntityId = rs.getInt("InnerConnection");
				subConnSourceInterfaceId = rs.getInt("InnerAEndEntityId");
				subConnTargetInterfaceId = rs.getInt("InnerZEndEntityId");
				subConnHopNo = rs.getInt("HopNo");
				subConnSourceEntityId = rs.getInt("InnerAEndMainNodeEntityId");
				subConnTargetEntityId = rs.getInt("InnerZEndMainNodeEntityId");
				pathSubCon = new PathSubConnection(subConnEntityId, subConnSourceEntityId, subConnTargetEntityId, subConnSourceInterfaceId, subConnTargetInterfaceId, subConnHopNo);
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
					// With a via, the first leg's target becomes the via interface and its main
					// node.
					if (viaIP != null)
					{
						// via exists
						viaEntityId = this.getImplementingEntityIdFromIPAddress(viaIP, rs.getString("domainName"));
						// This and the lookup before it each borrow their own pooled connection
						// while this method's connection is still held.
						viaMainNodeEntityId = this.getMainNodeEntityId(viaEntityId);
						// this will allow path via to be displayed
						pathCon.setTargetInterfaceId(viaEntityId);
						pathCon.setTargetEntityId(viaMainNodeEntityId);
					}
				}
				else
				{
					// When a hop starts at the via interface, the first leg is closed with that
					// hop's number and a second leg starts from the via to the original target.
					// Hops 1 (from a), 2 (from the via) and 3 give leg one with hop 1 and last hop
					// 2, and leg two with hops 2 and 3.
					if(subConnSourceInterfaceId == viaEntityId)
					{
						// store connection with last hop number
						pathCon.setLastHopNo(subConnHopNo);
						paths.add(pathCon);
						// create second connection for via
						pathCon = new PathConnection(connName, pathEntityId, viaMainNodeEntityId, connTargetEntityId, viaEntityId, connTargetInterfaceId);
					}
				}
				// The current hop joins whichever leg is open, so the hop at the split belongs to
				// the second leg.
				pathCon.addSubConnection(pathSubCon);
			}
			// The open leg takes the final row's hop number and is added last.
			if(pathCon != null)
			{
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
		// No database access; relies on the metadata read in the constructor having an entry for
		// the type.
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
			// Finds a hosted entity of the given service type on the host. The first row's label
			// is returned, or null if there is none.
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
		// Keyed by type id, with one NcimEntityType per entityType row.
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
			// Walks up contains with one query per level, from entityId until rootId is reached or
			// an entity has no container. For 5 in 3 in 1 with root 1, it collects [5,3,1] and
			// returns [1,3,5].
			int containedEntityId = entityId;
			// add passed in entityId as first element
			retVal.add(i, Integer.valueOf(containedEntityId));
			// iteratively search up the containment hierarchy
			while (containedEntityId != rootId)
			{
				// The id is appended to the query prefix at each step, and the first container row
				// found is followed.
				rs = stmt.executeQuery(query + containedEntityId);
				if(rs.next())
				{
					i++;
					containedEntityId = rs.getInt("containingEntityId");
					// store entry
					retVal.add(i, Integer.valueOf(containedEntityId));
				}
				else
				{
					// With no container above, the path ends at the highest entity found, so the
					// first element may not be rootId.
					break;
				}
			}
			// create int[] and populate with ArrayList contents
			int j = 0;
			// The reversal below turns the bottom-up list into top-down order.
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
		// Interfaces of all entities under the main node, copied into a CachedRowSet.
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
			// populate copies the rows into memory, so the row set stays usable after the result
			// set, statement and connection are closed in finally.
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
			// Subquery ci lists, for each connection touching the main node in either direction,
			// the local end, the remote end and the topology link's entity type. The remote end
			// must have entity type 2. Interface details for both ends are outer joined, so ends
			// without an interfaces row still appear, and the link type's name is returned as
			// connectivity.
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
			// The same disconnected copy as in getInterfaces, so the caller reads it after the
			// connection has been released.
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

	/**
	 * Returns display labels keyed by entity id. Null or empty input returns an empty map, and ids
	 * without a row are absent.
	 */
	public Map<Integer, String> getEntityLabels (Set<Integer> entityIds)
	{
		Map<Integer, String> retVal = new HashMap<Integer, String>();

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

		// Builds "1,2,3" from the set. The ids come from a Set, so none repeat.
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

	/**
	 * Same IN-list lookup as getEntityLabels, returning each entity's type instead of its label.
	 */
	public Map<Integer, Integer> getEntityTypes (Set<Integer> entityIds)
	{
		Map<Integer, Integer> retVal = new HashMap<Integer,  Integer>();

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


  /**
   * Returns the endpoint pairs connecting the source and target nodes, each oriented source first.
   * Each pair is a map with keys aEndPointId, zEndPointId, aDisplayLabel, aTypeName, zDisplayLabel
   * and zTypeName.
   */
  public List<Map<String, Object>> getNodeToNodeConnections(Integer sourceEntityId,
                                                            Integer targetEntityId,
                                                            Set<Integer> endpointIds)
      throws RuntimeException {

    List<Map<String, Object>> retVal = new ArrayList<Map<String, Object>>();
    StringBuilder entityList = new StringBuilder();
    Connection conn = null;
    Statement stmt = null;
    PreparedStatement pStmt = null;
    ResultSet rs = null;
    String qry = null;
    boolean firstPass = true;

    // endpointIds must not be null. Its ids form the IN list used on both ends of the connection.
    for (Integer entityId : endpointIds) {
      if (! firstPass) {
        entityList.append(",");
      }
      entityList.append(entityId.toString());
      firstPass = false;
    }

    try {
      // The types of both nodes are read through getEntityTypes, on its own connection, before
      // this method borrows one.
      Set<Integer> mainNodeIdSet = new HashSet<Integer>();
      mainNodeIdSet.add(sourceEntityId);
      mainNodeIdSet.add(targetEntityId);
      // Lookup the source and target entity types
      Map<Integer, Integer> mainNodeTypes = getEntityTypes(mainNodeIdSet);
      conn = ConnectionPool.getConnection();
      stmt = conn.createStatement();
      Map<String, Map<String, Object>> resultMap = new HashMap<String, Map<String, Object>>();
      // entity type 15 is a subnet
      boolean subnetSearch = mainNodeTypes.values().contains(ENTITYTYPE_SUBNET);
      // If either node is a subnet, no connection search is done. Instead, one row is built from
      // the source and target entities' own labels and type names.
      if (subnetSearch) {
        // we make things easy for subnet by assuming it's a direct connection
        qry = new StringBuilder()
            .append("select ").append("e1").append(".").append("entityId").append(" as entityId ")
            .append(",").append("e1").append(".").append("displayLabel").append(" as aDisplayLabel ")
            .append(",").append("t1").append(".").append("typeName").append(" as aTypeName ")
            .append("from ").append(SchemaNames.ncim()).append(".").append("entityData").append(" e1 ")
            .append("join ").append(SchemaNames.ncim()).append(".").append("entityType").append(" t1 on ").append("e1").append(".").append("entityType").append(" = ").append("t1").append(".").append("entityType").append(" ")
            .append("where ").append("e1").append(".").append("entityId").append(" = ? ")
            .toString();

        pStmt = conn.prepareStatement(qry);
        pStmt.setInt(1, sourceEntityId);
        rs = pStmt.executeQuery();
        if (rs.next()) { // one row for each entity
          Map<String, Object> resultRow = new HashMap<String, Object>();
          resultRow.put("aEndPointId", sourceEntityId);
          resultRow.put("aDisplayLabel", rs.getString("aDisplayLabel"));
          resultRow.put("aTypeName", rs.getString("aTypeName"));
          // The same statement is rebound to the target id, and a row is added only when both ids
          // exist.
          pStmt.setInt(1, targetEntityId);
          rs = pStmt.executeQuery();
          if (rs.next()) { // If we found another record...
            resultRow.put("zEndPointId", targetEntityId);
            resultRow.put("zDisplayLabel", rs.getString("aDisplayLabel"));
            resultRow.put("zTypeName", rs.getString("aTypeName"));
            retVal.add(resultRow);
          }
        }
        pStmt.close();
      } else { // all others need to look at the connections table
        // Both ends must be among endpointIds, so a connection stored in both directions returns
        // one row for each.
        qry = new StringBuilder()
            .append("select ").append("con").append(".").append("aEndEntityId").append(" as aEndPointId, ").append("con").append(".").append("zEndEntityId").append(" as zEndPointId, ")
            .append("e1").append(".").append("mainNodeEntityId").append(" as aMainNodeId, ").append("e2").append(".").append("mainNodeEntityId").append(" as zMainNodeId, ")
            .append("e1").append(".").append("displayLabel").append(" as aDisplayLabel, ").append("e2").append(".").append("displayLabel").append(" as zDisplayLabel, ")
            .append("t1").append(".").append("typeName").append(" as aTypeName, ").append("t2").append(".").append("typeName").append("  as zTypeName ")
            .append("from ").append(SchemaNames.ncim()).append(".").append("connects").append(" con ")
            .append("join ").append(SchemaNames.ncim()).append(".").append("entityData").append(" e1 on ").append("con").append(".").append("aEndEntityId").append(" = ").append("e1").append(".").append("entityId").append(" ")
            .append("join ").append(SchemaNames.ncim()).append(".").append("entityData").append(" e2 on ").append("con").append(".").append("zEndEntityId").append(" = ").append("e2").append(".").append("entityId").append(" ")
            .append("join ").append(SchemaNames.ncim()).append(".").append("entityType").append(" t1 on ").append("e1").append(".").append("entityType").append(" = ").append("t1").append(".").append("entityType").append(" ")
            .append("join ").append(SchemaNames.ncim()).append(".").append("entityType").append(" t2 on ").append("e2").append(".").append("entityType").append(" = ").append("t2").append(".").append("entityType").append(" ")
            .append("where ").append("con").append(".").append("aEndEntityId").append(" in (").append(entityList).append(") ")
            .append("and ").append("con").append(".").append("zEndEntityId").append(" in (").append(entityList).append(")")
            .toString();

        rs = stmt.executeQuery(qry);
        while (rs.next()) { // one row for each direction of a connection
          Map<String, Object> resultRow = new HashMap<String, Object>();
          String zTypeName = null;
          // Each row's main nodes decide its orientation. Rows whose main nodes are not exactly
          // the source and target, in either order, are skipped.
          Integer mainNodeA = rs.getInt("aMainNodeId");
          Integer mainNodeZ = rs.getInt("zMainNodeId");
          Integer endpointA = rs.getInt("aEndPointId");
          Integer endpointZ = rs.getInt("zEndPointId");

          // Lets check out which direction we are going
          if (mainNodeA.equals(sourceEntityId) && mainNodeZ.equals(targetEntityId)) { // A to Z
            //Init key
            String rowKey = endpointA.toString() +":"+ endpointZ.toString();
            // The key puts the source-side endpoint first. With source node 1 holding endpoint 11
            // and target node 2 holding endpoint 21, the row a=11, z=21 stores key "11:21", and
            // the reverse row a=21, z=11 builds the same key and is skipped.
            if (!resultMap.containsKey(rowKey)) { // An A to Z result!
              // Save the results
              resultRow.put("aEndPointId", endpointA);
              resultRow.put("zEndPointId", endpointZ);
              resultRow.put("aDisplayLabel", rs.getString("aDisplayLabel"));
              resultRow.put("aTypeName", rs.getString("aTypeName"));
              resultRow.put("zDisplayLabel", rs.getString("zDisplayLabel"));
              resultRow.put("zTypeName", rs.getString("zTypeName"));
              resultMap.put(rowKey, resultRow);
              retVal.add(resultRow);
            }
          } else if (mainNodeA.equals(targetEntityId) && mainNodeZ.equals(sourceEntityId)) { //Z to A
            //Init key
            String rowKey = endpointZ.toString() +":"+ endpointA.toString();
            // Reversed rows are stored with their a and z fields swapped, so every result reads
            // from source to target.
            if (!resultMap.containsKey(rowKey)) { // A Z to A result!
              // Save the results reversed
              resultRow.put("aEndPointId", endpointZ);
              resultRow.put("zEndPointId", endpointA);
              resultRow.put("aDisplayLabel", rs.getString("zDisplayLabel"));
              resultRow.put("aTypeName", rs.getString("zTypeName"));
              resultRow.put("zDisplayLabel", rs.getString("aDisplayLabel"));
              resultRow.put("zTypeName", rs.getString("aTypeName"));
              resultMap.put(rowKey, resultRow);
              retVal.add(resultRow);
            }
          }
        }
      }
    } catch (SQLException e) {
      throw new RuntimeException("Error executing query: " + qry, e);
    } finally {
      if (rs != null) {
        try {
          rs.close();
        } catch (Exception e) {}
      }
      if (stmt != null) {
        try {
          stmt.close();
        } catch (Exception e) {}
      }
      if (pStmt != null) {
        try {
          pStmt.close();
        } catch (Exception e) {}
      }
      ConnectionPool.returnConnection(conn);
    }
    return retVal;
  }

  /**
   * If casesensitive is not <code>true</code>, then surround a field with the
   * <code>LOWER(...)</code> transformation, else leave it alone.
   */
  protected void casesensitiveField(StringBuilder queryBuffer, String field,
                                    boolean casesensitive) {
    // Without case sensitivity, the column is lower-cased inside the SQL, while the value it is
    // compared with is left as the caller supplied it.
    if (!casesensitive) {
      queryBuffer.append("lower(").append(field).append(")");
    } else {
      queryBuffer.append(field);
    }
  }
  
  /**
   * Builds an inline comparison with the phrase as a quoted SQL literal. Single quotes are
   * doubled, so O'Brien becomes 'O''Brien', and a null phrase is appended as the text null.
   */
  protected void phraseMatchingCondition(StringBuilder queryBuffer, String field,
                                         String phrase, boolean casesensitive,
                                         boolean usesWildcards) {
    // quotes are doubled so the phrase stays inside the SQL string literal
    String escapedPhrase = phrase == null ? null : phrase.replace("'", "''");
    queryBuffer.append("(");
    if (usesWildcards) {
      casesensitiveField(queryBuffer, field, casesensitive);
      // With wildcards, the phrase is used as a LIKE pattern exactly as given, so any % or _ in it
      // acts as an SQL wildcard.
      queryBuffer.append(" LIKE '").append(escapedPhrase).append("'");
    } else {
      casesensitiveField(queryBuffer, field, casesensitive);
      queryBuffer.append("= '").append(escapedPhrase).append("'");
    }
    queryBuffer.append(")");
  } 
  
  /**
   * Same shape as phraseMatchingCondition, but the phrase is bound: a placeholder goes into the
   * SQL and the phrase is added to params.
   */
  private void phraseParameterCondition(StringBuilder queryBuffer, String field,
                                        String phrase, boolean casesensitive,
                                        boolean usesWildcards, List<String> params) {
    queryBuffer.append("(");
    casesensitiveField(queryBuffer, field, casesensitive);
    queryBuffer.append(usesWildcards ? " LIKE ?" : "= ?");
    queryBuffer.append(")");
    // The caller binds params in list order, so this must be appended once per placeholder written
    // above.
    params.add(phrase);
  }

  /**
   * Interface columns searched for the phrase. Each entry adds one OR term and one bound copy of
   * the phrase.
   */
  public static final String[] INTERFACE_SEARCH_FIELDS = { "i.ifAlias", "i.ifDescr", "i.ifName", "i.ifTypeString", "i.ifPhysAddress", "i.ifTypeString", "i.accessIPAddress", "i.accessProtocol", "i.duplex", "i.entPhysicalVendorType" };
  /**
   * ipEndPoint columns searched the same way; ip is the table alias in the second half of the
   * search query.
   */
  public static final String[] IPENDPOINT_SEARCH_FIELDS = {"ip.address", "ip.subnet", "ip.DNSName", "ip.netmask", "ip.protocol"};
  
  /**
   * Returns ids of entities under the main node, in the named domain, whose interface columns
   * match the phrase, plus the implementing entities of IP endpoints whose columns match.
   */
  public Set<Integer> getEntitiesMatchingPhrase(int mainNodeEntityId, String domainId, String phrase, boolean casesensitive, boolean usesWildcards) throws RuntimeException {
    
    Set<Integer> result = new HashSet<Integer>();
    
    String ncimSchema = SchemaNames.ncim() + ".";
    // Collects bound values in placeholder order: the domain name, one phrase per interface field,
    // the domain name again, then one phrase per IP field.
    List<String> params = new ArrayList<String>();
    
    StringBuilder queryBuffer = new StringBuilder();
    queryBuffer.append("SELECT e.").append("entityId").append(" ");
    queryBuffer.append("FROM ").append(ncimSchema).append("interface").append(" i ");
    queryBuffer.append("INNER JOIN ").append(ncimSchema).append("entity").append(" e ON i.").append("entityId").append(" = e.").append("entityId").append(" ");
    queryBuffer.append("INNER JOIN ").append(ncimSchema).append("entityData").append(" me ON me.").append("entityId").append(" = e.").append("mainNodeEntityId").append(" ");
    queryBuffer.append("INNER JOIN ").append(ncimSchema).append("domainMgr").append(" d ON e.").append("domainMgrId").append(" = d.").append("domainMgrId").append(" ");
    // The domain is matched by its bound name, while mainNodeEntityId is concatenated as an int.
    queryBuffer.append("WHERE d.domainName = ? ");
    params.add(domainId);
    queryBuffer.append("AND me.entityId = ").append(mainNodeEntityId).append(" ");
    queryBuffer.append("AND (");
    // The fields are joined with OR inside one parenthesised group, so the domain and main-node
    // tests still apply to every alternative.
    for (int i=0; i < NcimDatabaseDAOImpl.INTERFACE_SEARCH_FIELDS.length; i++) {
      if (i > 0) {
        queryBuffer.append(" OR ");
      }
      phraseParameterCondition(queryBuffer, NcimDatabaseDAOImpl.INTERFACE_SEARCH_FIELDS[i], phrase, casesensitive, usesWildcards, params);
    }
    queryBuffer.append(")");
    // UNION removes duplicate ids between the halves; the result set would also discard them.
    queryBuffer.append("UNION ");
    queryBuffer.append("SELECT e.").append("entityId").append(" ");
    queryBuffer.append("FROM ").append(ncimSchema).append("ipEndPoint").append(" ip ");
    queryBuffer.append("INNER JOIN ").append(ncimSchema).append("protocolEndPoint").append(" p ON p.").append("endPointEntityId").append(" = ip.").append("entityId").append(" ");
    queryBuffer.append("INNER JOIN ").append(ncimSchema).append("entity").append(" e ON e.").append("entityId").append(" = p.").append("implementingEntityId").append(" ");
    queryBuffer.append("INNER JOIN ").append(ncimSchema).append("entityData").append(" me ON me.").append("entityId").append(" = e.").append("mainNodeEntityId").append(" ");
    queryBuffer.append("INNER JOIN ").append(ncimSchema).append("domainMgr").append(" d ON e.").append("domainMgrId").append(" = d.").append("domainMgrId").append(" ");
    queryBuffer.append("WHERE d.domainName = ? ");
    params.add(domainId);
    queryBuffer.append("AND me.entityId = ").append(mainNodeEntityId).append(" ");
    queryBuffer.append("AND (");
    for (int i=0; i < NcimDatabaseDAOImpl.IPENDPOINT_SEARCH_FIELDS.length; i++) {
      if (i > 0) {
        queryBuffer.append(" OR ");
      }
      phraseParameterCondition(queryBuffer, NcimDatabaseDAOImpl.IPENDPOINT_SEARCH_FIELDS[i], phrase, casesensitive, usesWildcards, params);
    }
    queryBuffer.append(")");
    
    String query = queryBuffer.toString();

    Connection conn = null;
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try {
      conn = ConnectionPool.getConnection();
      stmt = conn.prepareStatement(query);
      // JDBC parameters are 1-based, hence i + 1.
      for (int i = 0; i < params.size(); i++) {
        stmt.setString(i + 1, params.get(i));
      }
      rs = stmt.executeQuery();
      while (rs.next()) {
        int entityId = rs.getInt("entityId");
        result.add(entityId);
      }
    } catch (SQLException e) {
      throw new RuntimeException("Error executing query: " + query, e);
    } finally {
      if (rs != null) {
        try {
          rs.close();
        } catch (Exception e) {
          // ignore
        }
      }
      if (stmt != null) {
        try {
          stmt.close();
        } catch (Exception e) {
          // ignore
        }
      }
      ConnectionPool.returnConnection(conn);
    }
    return result;
  }
  
  /**
   * Get IP addresses for a given viewcache
   */
  public Map<Integer, String> getIPAddressForCachedEntities(int viewCacheId) throws RuntimeException {
    // Reads accessIPAddress from chassis for entities staged under a caller-owned cache id;
    // entities without a chassis row are absent. This method neither creates nor deletes the
    // cache.
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    String query = null;
    HashMap<Integer, String> returnMap = new HashMap<Integer, String>();
    try {  
      conn = ConnectionPool.getConnection();
      query = new StringBuilder()
          .append("SELECT  c.").append("entityId").append(", c.").append("accessIPAddress")
          .append(" FROM ").append(SchemaNames.ncim()).append(".").append("chassis").append(" c ")
          .append("INNER JOIN ").append(SchemaNames.ncpgui()).append(".").append("viewCache").append(" vc ")
          .append("ON vc.").append("viewCacheId" ).append(" = ? ")
          .append("AND vc.").append("entityId").append(" = c.").append("entityId")
          .toString();
      // Forward-only and read-only, since the rows are read once, in order.
      ps = conn.prepareStatement(query, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
      ps.setInt(1, viewCacheId);
      rs = ps.executeQuery();
      while (rs.next()) {
        returnMap.put(rs.getInt("entityId"), rs.getString("accessIPAddress"));
      }
    } catch (SQLException e) {
      throw new RuntimeException("Error executing query: " + query, e);
    } finally {
      if (rs != null) {
        try {
          rs.close();
        } catch (Exception e) {}
      }
      if (ps != null) {
        try {
          ps.close();
        } catch (Exception e) {}
      }
      if (conn != null) {
        ConnectionPool.returnConnection(conn);
      }
    }
    return returnMap;
  }

  /**
   * Get the classType for entities in a given viewcache.
   */
  public Map<Integer, String> getClassTypeForCachedEntities(int viewCacheId) throws RuntimeException {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    String query = null;
    HashMap<Integer, String> returnMap = new HashMap<Integer, String>();
    try {  
      conn = ConnectionPool.getConnection();
      // Class type of each cached entity that has a classMembers row. An entity in several classes
      // keeps whichever row is read last.
      query = new StringBuilder()
          .append("SELECT  cm.").append("entityId").append(", ec.").append("classType")
          .append(" FROM ").append(SchemaNames.ncim()).append(".").append("classMembers").append(" cm ")
          .append("INNER JOIN ").append(SchemaNames.ncim()).append(".").append("entityClass").append(" ec ")
          .append("ON ec.").append("classId").append(" = cm.").append("classId").append(" ")
          .append("INNER JOIN ").append(SchemaNames.ncpgui()).append(".").append("viewCache").append(" vc ")
          .append("ON vc.").append("viewCacheId" ).append(" = ? ")
          .append("AND vc.").append("entityId").append(" = cm.").append("entityId")
          .toString();
      ps = conn.prepareStatement(query, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
      ps.setInt(1, viewCacheId);
      rs = ps.executeQuery();
      while (rs.next()) {
        returnMap.put(rs.getInt("entityId"), rs.getString("classType"));
      }
    } catch (SQLException e) {
      throw new RuntimeException("Error executing query: " + query, e);
    } finally {
      if (rs != null) {
        try {
          rs.close();
        } catch (Exception e) {}
      }
      if (ps != null) {
        try {
          ps.close();
        } catch (Exception e) {}
      }
      if (conn != null) {
        ConnectionPool.returnConnection(conn);
      }
    }
    return returnMap;
  }

  /**
   * Get the Graph Data for the entities collected by a given collectingEntityId,
   * linked by connections of the given topology entity type.
   */
  public NcimNetworkGraphData getGraphDataFromCollectingIdAndTopologyType(
      int collectingEntityId, int topologyEntityType) {
    // Runs three lookups in turn, each with its own connection: the collected entities, then their
    // main nodes and the connections of the topology type among them, each of the last two staging
    // its own temporary cache.
    NcimEntity[] interfaces = getCollectedEntities(collectingEntityId);
    Integer[] interfaceIds = new Integer[interfaces.length];
    for (int i=0; i<interfaces.length; i++) {
      interfaceIds[i] = interfaces[i].getEntityId();
    }
    // Includes EndNode main nodes.
    NcimMapEntity[] mainNodes = getMapEntitiesFromEntityIds(interfaceIds);
    // A topologyEntityType of 0 or less skips the topology-link filter.
    NcimLink[] topologyLinks = getConnectionsFromEntityIds(interfaceIds, topologyEntityType);
    
    return new NcimNetworkGraphData(mainNodes, topologyLinks);
  }
  
  /**
   * null when the entity has no networkVpn row; if several rows match, the last one read wins.
   */
  public String getVPNTypeFromEntityId(int entityId) throws RuntimeException {
    String vpnType = null;
    Connection conn = null;
    Statement stmt = null;
    ResultSet rs = null;
    String qry = null;

    try {  
      conn = ConnectionPool.getConnection();
      stmt = conn.createStatement();
      // The prefix ends with "= ", so the id appended next completes the WHERE clause.
      qry = getVPNTypeFromEntityIdQueryString();
      qry = qry + entityId;
      rs = stmt.executeQuery(qry);
      while (rs.next()) {
        vpnType = rs.getString("vpnType");
      }
    } catch (SQLException e) {
      throw new RuntimeException("Error executing query: " + qry, e);
    } finally {
      if (rs != null) {
        try {
          rs.close();
        } catch (Exception e) {}
      }
      if (stmt != null) {
        try {
          stmt.close();
        } catch (Exception e) {}
      }
      ConnectionPool.returnConnection(conn);
    }
    return vpnType;
  }
  
  /**
   * Returns the query only up to the equals sign, so it needs an entity id appended before it can
   * run.
   */
  public String getVPNTypeFromEntityIdQueryString() {
      return new StringBuilder()
      .append("SELECT ").append("n").append(".").append("vpnType").append(" ")
      .append("FROM ").append(SchemaNames.ncim()).append(".").append("entityData").append(" e ")
      .append("INNER JOIN ").append(SchemaNames.ncim()).append(".").append("networkVpn").append(" n ")
      .append("ON n.").append("entityId").append(" = e.").append("entityId").append(" ")
      .append("WHERE e.").append("entityId").append(" = ")
      .toString();
  }
  
  /**
   * Wraps both sides in UPPER. For alias x, field entityName and operand LIKE, it returns
   * "UPPER(x.entityName) LIKE UPPER(?)", leaving one placeholder for the caller to bind.
   */
  protected String getCaseIndependentComparisonClause(String tableAlias, String fieldName, String operand) {
	    return "UPPER("+tableAlias+"."+fieldName+") " + operand + " UPPER(?)";
  }

	/**
	 * getLong returns 0 for SQL NULL, and wasNull, checked straight after, tells the two apart, so
	 * NULL comes back as null and a stored 0 as 0.
	 */
	protected Long getLong(ResultSet r, int columnIndex) throws SQLException {
	    long value = r.getLong(columnIndex);
	    return r.wasNull() ? null : new Long(value);
	}
	
	/**
	 * Same as the index form, but reads the column by label.
	 */
	protected Long getLong(ResultSet r, String columnName) throws SQLException {
		long value = r.getLong(columnName);
		return r.wasNull() ? null : new Long(value);
	}

}
