/*
 * A serializable description of an entity placed on a map: id, name, display label, class name,
 * type and manual flag, plus a growing set of interface entity ids. Interfaces are added one at a
 * time with addInterface and read back as an array from getInterfaces. The set drops duplicate
 * ids, and its iteration order is not the order in which ids were added.
 */
package com.velvedex.precision.common.dblayer;

import java.io.Serializable;
import java.util.HashSet;

public class NcimMapEntity
    implements Serializable
{
    private int     m_EntityId              = -1;
    private String  m_EntityName            = null;
    private String  m_DisplayLabel          = null;
    private String  m_ClassName             = null;
    private int     m_EntityType            = -1;
    /**
     * Stays false when the five-argument constructor is used.
     */
    private boolean m_Manual                = false;
    /**
     * Created empty by both constructors, so addInterface and getInterfaces never see null.
     */
    private HashSet<Integer> m_Interfaces   = null;


    public NcimMapEntity(
        int entityId,
        String entityName,
        String displayLabel,
        String className,
        int entityType )
    {
        m_EntityId = entityId;
        m_EntityName = entityName;
        m_DisplayLabel = displayLabel;
        m_ClassName = className;
        m_EntityType = entityType;
        m_Interfaces = new HashSet<Integer>();
    }

    /**
     * This constructor repeats the other one's assignments instead of delegating to it, so a new
     * field must be set in both.
     */
    public NcimMapEntity(
        int entityId,
        String entityName,
        String displayLabel,
        String className,
        int entityType,
        boolean manual )
    {
        m_EntityId = entityId;
        m_EntityName = entityName;
        m_DisplayLabel = displayLabel;
        m_ClassName = className;
        m_EntityType = entityType;
        m_Manual = manual;
        m_Interfaces = new HashSet<Integer>();
    }


    public int getEntityId()
    {
        return m_EntityId;
    }


    public String getEntityName()
    {
        return m_EntityName;
    }


    public String getDisplayLabel()
    {
        return m_DisplayLabel;
    }


    public String getClassName()
    {
        return m_ClassName;
    }


    public int getEntityType()
    {
        return m_EntityType;
    }


    public boolean isManual()
    {
        return m_Manual;
    }
    
    
    public void addInterface( int ifEntityId )
    {
        // Adding an id that is already present leaves the set unchanged.
        m_Interfaces.add( ifEntityId );
    }

    
    public Integer[] getInterfaces()
    {
        // Builds a new array on each call, so changes to it do not touch the set. With no
        // interfaces the array is empty, not null.
        return m_Interfaces.toArray( new Integer[0] );
    }

    
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        
        // m_Manual is not printed, and the interfaces appear in HashSet form, such as [7, 12].
        sb.append( "NcimMapEntity[" );
        sb.append( "m_EntityId=" );
        sb.append( m_EntityId );
        sb.append( ", m_EntityName=" );
        sb.append( m_EntityName );
        sb.append( ", m_DisplayLabel=" );
        sb.append( m_DisplayLabel );
        sb.append( ", m_ClassName=" );
        sb.append( m_ClassName );
        sb.append( ", m_EntityType=" );
        sb.append( m_EntityType );
        sb.append( ", m_Interfaces=" );
        sb.append( m_Interfaces );
        sb.append( "]" );
        
        return sb.toString();
    }
    
}
