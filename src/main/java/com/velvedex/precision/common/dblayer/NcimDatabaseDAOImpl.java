package com.velvedex.precision.common.dblayer;
import com.velvedex.precision.common.ConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Database access to the NCIM topology data: entity, type, class, domain and
 * address lookups.
 */
public abstract class NcimDatabaseDAOImpl implements NcimDatabaseDAO, NcimConstants
{

    private NcimMetaDataMgr m_MetaDataMgr = null;

    // GUI view cache table and field names

    protected static final String NCPGUI_TN_VIEWCACHE = "viewCache";
    protected static final String NCPGUI_TN_VIEWCACHEID = "viewCacheId";
    protected static final String NCPGUI_TN_NETWORKVIEWCACHE = "networkViewCache";
    protected static final String NCPGUI_FN_VIEWID = "viewId";
    protected static final String NCPGUI_FN_VIEWCACHEID = "viewCacheId";
    protected static final String NCPGUI_FN_DESCRITPION = "description";

    private static final int VIEWCACHE_UNASSIGNED = -1;

    /**
     *
     * Constructor reads in the NCIM metadata.
     *
     * @exception RuntimeException if the metadata can't be read
     */
    public NcimDatabaseDAOImpl() throws RuntimeException
    {
        try
        {
            m_MetaDataMgr = new NcimMetaDataMgr();
            NcimMetaDataReader.readNcimMetaData(m_MetaDataMgr);
        }
        catch (Exception e)
        {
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
        NcimEntityAttrs[] entityAttrs = new NcimEntityAttrs[0];
        Connection conn = null;

        try
        {
            conn = ConnectionPool.getConnection();

            // entityType of -1 means it isn't supplied in which case we
            // have to lookup entityType from entityId
            if (entityType < 0)
            {
                entityType = getEntityType(entityId);
            }
            NcimMetaData entity = m_MetaDataMgr.getNcimMetaData(entityType);
            ArrayList props = new ArrayList();
            entity.fetchDataFields(entityId, conn, props);
            entity.fetchListDataFields(entityId, conn, props);
            entity.fetchExtraInfo(entityId, conn, props);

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
        int entityType = 0;

        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        String qry = null;

        try
        {
            conn = ConnectionPool.getConnection();
            stmt = conn.createStatement();           

            qry =
                " SELECT " + "entityType"
                + " FROM " + SchemaNames.ncim() + "." + "entityData"
                + " WHERE " + "entityId" + "=" + entityId;
            rs = stmt.executeQuery(qry);

            while (rs.next())
            {
                entityType = rs.getInt("entityType");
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

            ConnectionPool.returnConnection(conn);
        }

        return entityType;
    }

    public String getEntityTypeNameFromEntity(int entityId) throws RuntimeException
    {
        String entityTypeName = null;
        
        Connection conn = null;
        PreparedStatement pStmt = null;
        ResultSet entityTypeNameRs = null;
        
        String getEntityTypeNameSql = " SELECT "+ SchemaNames.ncim()+"."+"entityType"+"."+"typeName"+" FROM "+ SchemaNames.ncim()+"."+ "entityType"
                +", "+ SchemaNames.ncim()+"."+"entityData" +" WHERE "+ SchemaNames.ncim()+"."+"entityData"+"."+"entityId"+" = ? "
                +" AND "+ SchemaNames.ncim()+"."+"entityData"+"."+"entityType"+" = "+ SchemaNames.ncim()+"."+"entityType"+"."+"entityType";
   
        try
        {
            conn = ConnectionPool.getConnection();
            
            pStmt = conn.prepareStatement(getEntityTypeNameSql);
            pStmt.setInt(1, entityId);
            entityTypeNameRs = pStmt.executeQuery();
            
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
        String metaClass = null;

        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        String qry = null;

        try
        {
            conn = ConnectionPool.getConnection();
            stmt = conn.createStatement();

            qry =
                " SELECT " + "metaClass"
                + " FROM " + SchemaNames.ncim() + "." + "entityType" + " et"
                + " INNER JOIN " + SchemaNames.ncim() + "." + "entityData" + " e ON e."+"entityType"+" = et."+"entityType"
                + " WHERE e." + "entityId" + " = " + entityId;

            rs = stmt.executeQuery(qry);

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
        NcimEntity containingEntity = null;

        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        String qry = null;

        try
        {
            conn = ConnectionPool.getConnection();
            stmt = conn.createStatement();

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
            if (condition != null)
            {
                qry += " AND c." + condition;
            }

            rs = stmt.executeQuery(qry);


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
        NcimEntity ncimEntity = null;

        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        String qry = null;

        try
        {
            conn = ConnectionPool.getConnection();
            stmt = conn.createStatement();

            qry =
                " SELECT e." + "entityType"
                + ",e." + "entityName"
                + ",e." + "displayLabel"
                + ",e." + "mainNodeEntityId"
                + " FROM "
                + SchemaNames.ncim() + "." + "entityData" + " e"
                + " WHERE  e." + "entityId" + "=" + entityId;
            rs = stmt.executeQuery(qry);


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
        StringBuilder idList = new StringBuilder();

        String sep = "";
        for (Integer id : ids)
        {
            if ( id != null )
            {
                idList.append(sep).append(id);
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
        int entityId = -1;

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
                + " WHERE e." + "entityName" + " = ?"
                + " AND d." + "domainName" + " = ?";

            stmt = conn.prepareStatement(qry);
            stmt.setString(1, entityName);
            stmt.setString(2, domainName);

            rs = stmt.executeQuery();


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
        int entityId = -1;
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        String qry = null;

        try {
            conn = ConnectionPool.getConnection();

            qry=(" SELECT e."+"entityId");
            qry+=" FROM "+SchemaNames.ncim()+"."+"ipEndPoint"+" i";
            qry+=" INNER JOIN "+SchemaNames.ncim()+"."+"protocolEndPoint"+" p ON p."+"endPointEntityId"+" = i."+"entityId";
            qry+=" INNER JOIN "+SchemaNames.ncim()+"."+"entity"+" e ON e."+"entityId"+" = p."+"implementingEntityId";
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

}
