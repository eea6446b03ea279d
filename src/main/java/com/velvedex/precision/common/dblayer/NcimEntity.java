/*
 * Holds one entity's identity fields, which are set once by a constructor and then read through
 * getters. The attribute list is different: it is fetched from the database on the first
 * getAttributes call and kept for later calls. The DAO used for that fetch comes from
 * NcimDatabaseDAOProvider, so the configured database type decides which implementation runs.
 */
package com.velvedex.precision.common.dblayer;

public class NcimEntity
{
    private int                 m_EntityId          = 0;
    private String              m_EntityName        = null;
    /**
     * The default of 0 equals NcimEntityTypes.UNKNOWN_ENTITY_TYPE, but every constructor
     * overwrites it.
     */
    private int                 m_EntityType        = 0;
    private String              m_DisplayLabel      = null;
    private int                 m_MainNodeEntityId  = 0;
    /**
     * Stays null when the five-argument constructor is used.
     */
    private String              m_MetaClass         = null;
    /**
     * Null until the first getAttributes call, after which it caches the DAO result.
     */
    private NcimEntityAttrs[]   m_Attributes        = null;


    public NcimEntity(
        int entityId,
        String entityName,
        int entityType,
        String displayLabel,
        int mainNodeEntityId,
        String metaClass )
    {
        // Delegates the five shared fields so both constructors set them the same way, then adds
        // the meta class.
        this(entityId, entityName, entityType, displayLabel, mainNodeEntityId);
        m_MetaClass = metaClass;
    }


    public NcimEntity(
        int entityId,
        String entityName,
        int entityType,
        String displayLabel,
        int mainNodeEntityId )
    {
        m_EntityId = entityId;
        m_EntityName = entityName;
        m_EntityType = entityType;
        m_DisplayLabel = displayLabel;
        m_MainNodeEntityId = mainNodeEntityId;
    }


    public int getEntityId()
    {
        return m_EntityId;
    }


    public String getEntityName()
    {
        return m_EntityName;
    }


    public int getEntityType()
    {
        return m_EntityType;
    }


    public String getDisplayLabel()
    {
        return m_DisplayLabel;
    }


    public int getMainNodeEntityId()
    {
        return m_MainNodeEntityId;
    }

    public String getMetaClass()
    {
        return m_MetaClass;
    }

    public NcimEntityAttrs[] getAttributes()
        throws RuntimeException
    {
        // Lazily load the attributes from the database
        if (m_Attributes == null)
        {
            // The provider throws RuntimeException when database.type names an unsupported
            // database.
            NcimDatabaseDAO ncimDao = NcimDatabaseDAOProvider.getNcimDatabaseDAO();

            // If the DAO returns null, the field stays null and every later call queries again.
            m_Attributes = ncimDao.getEntityAttrs(m_EntityId, m_EntityType);
        }

        return m_Attributes;
    }


    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();

        // A subclass prints its own simple name. Display label and meta class are left out, so id
        // 5, main node 2, name x and type 1 yield "NcimEntity [id=5, mainNodeEntityId=2, name=x,
        // type=1]".
        sb.append(this.getClass().getSimpleName());
        sb.append(" [id=");
        sb.append(getEntityId());
        sb.append(", mainNodeEntityId=");
        sb.append(getMainNodeEntityId());
        sb.append(", name=");
        sb.append(getEntityName());
        sb.append(", type=");
        sb.append(getEntityType());
        sb.append("]");

        return sb.toString();
    }

}
