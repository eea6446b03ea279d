package com.sysavia.riv_web.visual;

import java.util.Collections;
import java.util.Comparator;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Holds the list of tree data.
 */
public class CRivMutableTreeNode extends DefaultMutableTreeNode
{
    private CRivTreeData m_TreeData;
    private IRivTreeNodeable m_Nodeable;
    private String m_TreeString;
    private Icon m_TreeIcon;

    /**
     * Build a new tree node with no data.
     */
    public CRivMutableTreeNode() {
        super();
    }

    /**
     * Set the tree node data from the text and icon.
     */
    public CRivMutableTreeNode(String text, Icon icon) {
        super();
        m_TreeString = text;
        m_TreeIcon = icon;
        // The nodeable stays null here, so getRMTNNodeable returns null for nodes built from text
        // and icon.
        m_TreeData = new CRivTreeData(text, icon);
        setUserObject(m_TreeData);
    }

    /**
     * Build a tree node from the data of the given nodeable.
     */
    public CRivMutableTreeNode(IRivTreeNodeable node) {
        super();
        setRMTNData(node);
    }

    /**
     * Update the tree nodes data
     */
    public void setRMTNData(IRivTreeNodeable node) {
        if (node != null) {
            // getTreeNode must not return null for a non-null nodeable, or the next line throws
            // NullPointerException.
            CRivMutableTreeNode treeNode = node.getTreeNode();
            // Text and icon are copied as they are now, so later changes on the source node are
            // not reflected here.
            m_TreeString = treeNode.getRMTNString();
            m_TreeIcon = treeNode.getRMTNIcon();
            // A fresh CRivTreeData is built, so setString or setIcon on this node's data leaves
            // the source node's data unchanged.
            m_TreeData = new CRivTreeData(m_TreeString, m_TreeIcon);
        }
        else {
            // A null nodeable clears text, icon and data, which also makes the user object null.
            m_TreeString = null;
            m_TreeIcon = null;
            m_TreeData = null;
        }
        m_Nodeable = node;
        // CRivTreeData.toString gives the label a JTree shows for this node.
        setUserObject(m_TreeData);
    }

    /**
     * Add a new node
     * @param newChild the new child tree node
     */
    public void rmtnAdd(IRivTreeNodeable newChild) {
        // The child copies its text and icon from newChild's own tree node, which must therefore
        // already exist.
        CRivMutableTreeNode childNode = new CRivMutableTreeNode(newChild);
        add(childNode);
    }

    /**
     * get the text for the node
     */
    public String getRMTNString() {
        return m_TreeString;
    }

    /**
     * get the icon for the node
     */
    public Icon getRMTNIcon() {
        return m_TreeIcon;
    }

    /**
     * get the data for the node
     */
    public CRivTreeData getRMTNData() {
        return m_TreeData;
    }

    /**
     * set the nodeable for the node
     */
    public void setRMTNNodeable(IRivTreeNodeable node) {
        // Only the reference changes here. Text, icon and user object keep their old values; use
        // setRMTNData to refresh them.
        m_Nodeable = node;
    }

    /**
     * get the nodeable for the node
     */
    public IRivTreeNodeable getRMTNNodeable() {
        return m_Nodeable;
    }

    /**
     * Sort the children based on the comparator
     * @param nodeComparator the comparator used to sort the nodes
     */
    public void rmtnSortChildren(Comparator nodeComparator)
    {
        // children stays null until the first child is added
        if (children != null) {
            // The comparator gets the child tree nodes, not their nodeables. Sorting fires no
            // model events, so a displayed tree needs its model told of the structure change.
            Collections.sort(children, nodeComparator);
        }
    }
}
