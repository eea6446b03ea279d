package com.sysavia.riv_web.vertigo;

import java.io.Serializable;

/**
 * A name/value pair of a record or an object atom. Either side may be null (CRivAtom's deep copy
 * passes RA_NULL names and values as null references).
 */
public class CRivVarBind implements Serializable
{
    private CRivAtom m_Name;
    private CRivAtom m_Value;

    public CRivVarBind(CRivAtom name, CRivAtom value)
    {
        m_Name = name;
        m_Value = value;
    }

    public CRivVarBind(String name, CRivAtom value)
    {
        this(new CRivAtom(name), value);
    }

    /**
     * Deep copy: name and value are copied through CRivAtom's copy constructor.
     */
    public CRivVarBind(CRivVarBind vbToCopy)
    {
        if (vbToCopy.m_Name != null)
        {
            m_Name = new CRivAtom(vbToCopy.m_Name);
        }
        if (vbToCopy.m_Value != null)
        {
            m_Value = new CRivAtom(vbToCopy.m_Value);
        }
    }

    public CRivAtom getRVBName()
    {
        return m_Name;
    }

    public CRivAtom getRVBValue()
    {
        return m_Value;
    }

    void setRVBValue(CRivAtom value)
    {
        m_Value = value;
    }

    /**
     * The text of the value as it goes on the wire for an RA_STRING value.
     */
    public String getRVBValAsString()
    {
        return (m_Value == null) ? null : m_Value.toString();
    }

    /**
     * Same name and same value, each compared with CRivAtom.equals (two null sides are equal).
     */
    public boolean equals(Object obj)
    {
        if (!(obj instanceof CRivVarBind))
        {
            return false;
        }
        CRivVarBind vb = (CRivVarBind)obj;
        return sameAtom(m_Name, vb.m_Name) && sameAtom(m_Value, vb.m_Value);
    }

    private static boolean sameAtom(CRivAtom a, CRivAtom b)
    {
        if (a == null || b == null)
        {
            return a == b;
        }
        return a.equals(b);
    }
}
