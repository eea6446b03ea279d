/*
 * A serializable name/value pair for one entity attribute, with an optional type tag. A static
 * lookup scans an array of these pairs and returns the value of the first one whose name matches.
 */
package com.velvedex.precision.common.dblayer;

import java.io.Serializable;

public class NcimEntityAttrs
    implements Serializable
{
    private String              m_Name;
    private String              m_Value;
    private NcimEntityAttrType  m_Type;

    /**
     * Leaves all three fields null until the setters run.
     */
    public NcimEntityAttrs() {}

    public NcimEntityAttrs( String name, String value, NcimEntityAttrType type )
    {
        m_Name = name;
        m_Value = value;
        m_Type = type;
    }
        
    /**
     * Leaves the type null.
     */
    public NcimEntityAttrs( String name, String value )
    {
        this( name, value, null );
    }

    
    public String getName()
    {
        return m_Name;
    }
    

    public void setName( String name )
    {
        m_Name = name;
    }
    
    
    public String getValue()
    {
        return m_Value;
    }
    
    
    public void setValue( String value )
    {
        m_Value = value;
    }
    
    
    public NcimEntityAttrType getType()
    {
        return m_Type;
    }
    
    public void setType( NcimEntityAttrType type )
    {
        m_Type = type;
    }
    
    @Override
    public String toString()
    {
        // The type is not printed, so name a with value b prints "a = b".
        return new String( m_Name + " = " + m_Value );
    }
    
    
    /**
     * Returns null when no name matches or the array is empty. A null array throws
     * NullPointerException, as does an element with a null name that is reached before a match.
     */
    public static String getValueFromProps(NcimEntityAttrs[] entityInfo, String propName)
    {
        String val = null;
        
        for (int i = 0; i < entityInfo.length; ++i)
        {
            if (entityInfo[i].getName().equals(propName))
            {
                val = entityInfo[i].getValue();
                // Stopping here keeps the first occurrence when names repeat.
                break;
            }
        }
        
        return val;
    }
}
