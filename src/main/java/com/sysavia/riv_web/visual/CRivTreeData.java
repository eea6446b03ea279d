package com.sysavia.riv_web.visual;

import javax.swing.Icon;

/**
 * This class is the visual representation of a tree node
 * and its basic attributes.
 *
 * CRivTreeData is used as the userobject of a JTree Cell.
 */
public class CRivTreeData {
    private String m_String;
    private Icon m_Icon;

    /**
     * Builds a CRivTreeData with no icon or text.
     */
    public CRivTreeData() {
        this(null, null);
    }

    public CRivTreeData(String text, Icon icon) {
        super();
        m_String = text;
        m_Icon = icon;
    }

    /**
     * Sets the icon that is painted into the cell.
     *
     * @param icon used for the node
     */
    public void setIcon(Icon icon) {
        // The owning CRivMutableTreeNode keeps its own icon and text fields, so setIcon and
        // setString here do not change getRMTNIcon or getRMTNString.
        m_Icon = icon;
    }

    /**
     *
     * @param text node text
     */
    public void setString(String text) {
        m_String = text;
    }

    public Icon getIcon() {
        return m_Icon;
    }

    @Override
    public String toString() {
        // This text becomes the JTree label. It is null when no text was given.
        return m_String;
    }
}
