/*
 * A tree node that also carries an integer type code, set by the three-argument constructor or to
 * 8 by the empty one, and read back through getRADNType.
 */
package com.sysavia.riv_web.vertigo;

import com.sysavia.riv_web.visual.CRivMutableTreeNode;

import javax.swing.Icon;

public class CRivASN1DependantNode extends CRivMutableTreeNode
    {
    public CRivASN1DependantNode ()
        {
        m_Type = 8;
        }
    
    public CRivASN1DependantNode (String str, Icon icon, int type)
        {
        super(str, icon);
        m_Type = type;
        }
    
    public int getRADNType()
        {
        return m_Type;
        }

	private int m_Type;
    }
