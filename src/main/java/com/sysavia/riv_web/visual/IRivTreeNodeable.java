package com.sysavia.riv_web.visual;

/**
 * All classes which wish to add a new CRivMutableTreeNode to a JTree should implement this interface.
 *
 */
public interface IRivTreeNodeable {

    /**
     * Gets a pointer to the CRivMutableTreeNode from the business object.
     *
     * @return A RivMutableTreeNode
     */
    CRivMutableTreeNode getTreeNode();
}
