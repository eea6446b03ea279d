package com.sysavia.riv_web.vertigo;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The ordered bindings of a record or of an object atom. The order is the insertion order, and it
 * is the order the fields go on the wire. Names are matched with CRivAtom.equals (by text for
 * strings).
 */
public class CRivVarBindList implements Serializable, Cloneable
{
    private Vector m_VarBinds;

    public CRivVarBindList()
    {
        m_VarBinds = new Vector();
    }

    public CRivVarBindList(int capacity)
    {
        m_VarBinds = new Vector(capacity);
    }

    /**
     * Copies the list; the bindings themselves are shared.
     */
    public Object clone()
    {
        CRivVarBindList copy = new CRivVarBindList(m_VarBinds.size());
        copy.m_VarBinds.addAll(m_VarBinds);
        return copy;
    }

    public int getRVBLSize()
    {
        return m_VarBinds.size();
    }

    public CRivVarBind getRVBLElementAt(int index)
    {
        return (CRivVarBind)m_VarBinds.elementAt(index);
    }

    public Enumeration getRVBLElements()
    {
        return m_VarBinds.elements();
    }

    public void rvblAddElement(CRivVarBind vb)
    {
        m_VarBinds.addElement(vb);
    }

    public void rvblAdd(CRivVarBind vb)
    {
        m_VarBinds.addElement(vb);
    }

    public void rvblRemove(CRivVarBind vb)
    {
        m_VarBinds.removeElement(vb);
    }

    public void rvblRemoveAllElements()
    {
        m_VarBinds.removeAllElements();
    }

    /**
     * Position of the first binding equal to vb (same name and value), or -1.
     */
    public int getRVBLIndexOf(CRivVarBind vb)
    {
        return m_VarBinds.indexOf(vb);
    }

    public CRivAtom getRVBLValue(String name)
    {
        return getRVBLValue(new CRivAtom(name));
    }

    public CRivAtom getRVBLValue(CRivAtom name)
    {
        CRivVarBind vb = getRVBLVarBind(name);
        return (vb == null) ? null : vb.getRVBValue();
    }

    public CRivVarBind getRVBLVarBind(String name)
    {
        return getRVBLVarBind(new CRivAtom(name));
    }

    public CRivVarBind getRVBLVarBind(CRivAtom name)
    {
        if (name == null)
        {
            return null;
        }
        for (int i = 0; i < m_VarBinds.size(); i++)
        {
            CRivVarBind vb = (CRivVarBind)m_VarBinds.elementAt(i);
            CRivAtom vbName = vb.getRVBName();
            if (vbName != null && vbName.getRAType() == name.getRAType() && vbName.equals(name))
            {
                return vb;
            }
        }
        return null;
    }

    /**
     * Sets the value of the binding with this name and returns it, or returns null when no
     * binding has the name (the caller then adds one).
     */
    public CRivVarBind setRVBLValueOf(CRivAtom name, CRivAtom value)
    {
        CRivVarBind vb = getRVBLVarBind(name);
        if (vb != null)
        {
            vb.setRVBValue(value);
        }
        return vb;
    }

    /**
     * The object text CRivAtom.toAOCString writes, e.g. {m_Subnet="10.0.0.0", m_NetMask=24}; it is
     * how an object value inside a list prints into OQL.
     */
    public String toString()
    {
        return new CRivAtom(this).toAOCString();
    }
}
