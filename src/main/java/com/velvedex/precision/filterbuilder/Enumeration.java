package com.velvedex.precision.filterbuilder;

import java.io.Serializable;

/**
 * The values an enumerated column may take (see ColumnDef), as an array such as String[] or
 * Integer[]; String values are quoted in a condition.
 */
public class Enumeration implements Serializable
{
    private Object m_Values;

    public Enumeration(Object values)
    {
        m_Values = values;
    }

    public Object getValues()
    {
        return m_Values;
    }
}
