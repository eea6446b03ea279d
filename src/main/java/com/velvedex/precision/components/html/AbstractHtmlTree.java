package com.velvedex.precision.components.html;

import java.util.Enumeration;

import javax.swing.tree.DefaultTreeModel;

/**
 * A tree model holding the root node of an HTML menu tree.
 */
public abstract class AbstractHtmlTree extends DefaultTreeModel
{
	public AbstractHtmlTree(AbstractHtmlTreeNode root)
	{
		super(root);
	}

	/**
	 * Remove all children of the root node.
	 */
	public void removeAllNodes()
	{
		((AbstractHtmlTreeNode)getRoot()).removeAllChildren();
	}

	/**
	 * Return the submenu node with the specified id, or null when no node has that id or the
	 * node found is not a submenu. The search is breadth first.
	 */
	public AbstractHtmlTreeNode getSubmenuById(String id)
	{
		Enumeration enumNodes = ((AbstractHtmlTreeNode)getRoot()).breadthFirstEnumeration();
		while (enumNodes.hasMoreElements())
		{
			AbstractHtmlTreeNode currNode = (AbstractHtmlTreeNode)enumNodes.nextElement();
			if (currNode.getId().equals(id))
			{
				return currNode.isSubmenu() ? currNode : null;
			}
		}
		return null;
	}
}
