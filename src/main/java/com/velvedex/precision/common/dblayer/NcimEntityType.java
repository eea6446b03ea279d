/*
 * A serializable record describing one entity type: numeric id, type name, database table, meta
 * class and manager name. All are set by the single constructor and read through getters, and one
 * helper tests whether the meta class marks a collection.
 */
package com.velvedex.precision.common.dblayer;

import java.io.Serializable;

public class NcimEntityType
    implements Serializable
{
    /**
     * The -1 default is always overwritten by the only constructor.
     */
    private int     m_EntityType = -1;
    private String  m_TypeName   = null;
    private String  m_DbTable    = null;
    private String  m_MetaClass  = null;
    private String  m_ManagerName = null;


    public NcimEntityType(
        int entityType,
        String typeName,
        String dbTable,
        String metaClass,
        String managerName )
    {
        m_EntityType = entityType;
        m_TypeName = typeName;
        m_DbTable = dbTable;
        m_MetaClass = metaClass;
        m_ManagerName = managerName;
    }

    public int getEntityType()
    {
        return m_EntityType;
    }


    public String getTypeName()
    {
        return m_TypeName;
    }


    public String getDbTable()
    {
        return m_DbTable;
    }


    public String getMetaClass()
    {
        return m_MetaClass;
    }


    public String getManagerName()
    {
        return m_ManagerName;
    }


    /**
     * An exact, case-sensitive match on the meta class "Collection". A meta class of null passed
     * to the constructor makes this call throw NullPointerException.
     */
    public boolean isCollection()
    {
        return m_MetaClass.equals( "Collection" );
    }

}
