package com.velvedex.precision.components.html;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Builds a tree through a cursor. New nodes go under m_CurrentParent and become m_CurrentNode.
 * makeCurrentNodeSubmenu steps down one level and submenuDone steps back up.
 */
public class DefaultHtmlTree extends AbstractHtmlTree{

  	private String m_Context;
    private AbstractHtmlTreeNode m_CurrentParent;
  
  	private AbstractHtmlTreeNode m_CurrentNode;

	/*
	 * Creates an empty instance of HtmlTree
	 */
  	public DefaultHtmlTree(String context, AbstractHtmlTreeNode root){
    	super(root);
    	m_Context=context;   	
    	// Relies on super(root) having set the root, since init reads it through getRoot().
    	init();
  	}
    
  	/**
  	 *Create a new node.
  	 *@param name The unique name for this node.
  	 */    
  	public void addNode(String name){
    		// The new node always attaches to m_CurrentParent, not to the previous current node.
    		// It becomes current, but only a makeCurrentNodeSubmenu call makes later nodes nest
    		// under it.
    		m_CurrentNode= new DefaultHtmlTreeNode(m_Context,name);
    		m_CurrentParent.add(m_CurrentNode);    
    }
    
  	/**
  	 *Create a new node.
  	 *@param name The unique name for this node.
  	 *@param url The onclick handler for this node.
  	 *@param target The target(frame) for this node.
  	 *@param tooltip The tooltip for this node.
  	 *@param icon The icon name for this node.
  	 */    
  	public void addNode(String name, String url, String target, String tooltip, String icon)
    {
      	addNode(name);
      	// This overload gives the node empty display text.
      	updateCurrentNode(url, target, tooltip, icon, "");
    }
  
  	/**
  	 *Create a new node.
  	 *@param name The unique name for this node.
  	 *@param url The onclick handler for this node.
  	 *@param target The target(frame) for this node.
  	 *@param tooltip The tooltip for this node.
  	 *@param icon The icon name for this node.
  	 *@param text The text to represent this node.
  	 */    
  	public void addNode(String name, String url, String target, String tooltip, String icon, String text)
    {
      	addNode(name);
      	updateCurrentNode(url, target, tooltip, icon, text);
    }
   
   
  	/**
  	 *Update the root node's icon.
  	 *@param icon The new icon name for this node.
  	 */    
  	public void updateRootIcon(String icon)
    {
      	((AbstractHtmlTreeNode)getRoot()).setIcon(icon);
    }

  	/**
  	 *Update the root node's text.
  	 *@param text The text to represent this node.
  	 */    
  	public void updateRootText(String text)
    {
      	((AbstractHtmlTreeNode)getRoot()).setDisplayText(text);
    }

  	/**
  	 *Update the root node's url, target and tooltip.
  	 *@param url The onclick handler for this node.
  	 *@param target The target(frame) for this node.
  	 *@param tooltip The tooltip for this node.
  	 */    
  	public void updateRootNode(String url, String target, String tooltip)
    {
      	((AbstractHtmlTreeNode)getRoot()).setUrl(url);
      	((AbstractHtmlTreeNode)getRoot()).setTarget(target);
      	((AbstractHtmlTreeNode)getRoot()).setTooltip(tooltip);
    }
        
    
  	/**
  	 *Update the current node's url, target, tooltip, icon and text.
  	 *@param url The onclick handler for this node.
  	 *@param target The target(frame) for this node.
  	 *@param tooltip The tooltip for this node.
  	 *@param icon The icon name for this node.
  	 *@param text The text to represent this node.
  	 */    
  	public void updateCurrentNode(String url, String target, String tooltip, String icon, String text)
    {
      	m_CurrentNode.setUrl(url);
      	m_CurrentNode.setTarget(target);
      	m_CurrentNode.setTooltip(tooltip);
      	m_CurrentNode.setIcon(icon);
      	m_CurrentNode.setDisplayText(text);                                
    }
  
  	/**
  	 *Update the current node's url.
  	 *@param url The onclick handler for this node
  	 */  
	public void updateCurrentNodeUrl(String url)
    {
		m_CurrentNode.setUrl(url);
    }
  
  	/**
  	 *Update the current node's target.
  	 *@param target The target(frame) for this node
  	 */  
	public void updateCurrentNodeTarget(String target)
    {
		m_CurrentNode.setTarget(target);
    }
  
  	/**
  	 *Update the current node's tooltip.
  	 *@param tooltip The tooltip for this node 
  	 */  
	public void updateCurrentNodeTooltip(String tooltip)
    {
		m_CurrentNode.setTooltip(tooltip);
    }
  
  	/**
  	 *Update the current node's icon.
  	 *@param icon The icon name for this node
  	 */  
	public void updateCurrentNodeIcon(String icon)
    {
		m_CurrentNode.setIcon(icon);
    }
  
  	/**
  	 *Update the current node's text.
     *Typically text is shown to the right of the node.
  	 *@param text The text to represent this node.
  	 */  
	public void updateCurrentNodeText(String text)
  	{
		m_CurrentNode.setDisplayText(text);
    }

   /**
    * make the current node a sub tree.
    */
	public void makeCurrentNodeSubmenu(){
		m_CurrentNode.makeSubmenu();
		// Later addNode calls nest under this node until submenuDone is called.
		m_CurrentParent=m_CurrentNode;
	}

   /**
    * make the current node a sub tree.
    */
	public void makeCurrentNodeSubmenu(boolean isDynamic){
		m_CurrentNode.makeSubmenu(isDynamic);
		m_CurrentParent=m_CurrentNode;
	}


  	/**
  	 *Convert the node to a parent node.
  	 *@param opened_icon The icon for the parent node, if it is open.
  	 *@param closed_icon The icon for the parent node, if it is closed.
  	 */
	public void makeCurrentNodeSubmenu(String opened_icon, String closed_icon){
		m_CurrentNode.makeSubmenu(opened_icon,closed_icon);
		m_CurrentParent=m_CurrentNode;
	}

  	/**
  	 *Convert the node to a parent node.
  	 *@param opened_icon The icon for the parent node, if it is open.
  	 *@param closed_icon The icon for the parent node, if it is closed.
  	 */
	public void makeCurrentNodeSubmenu(String opened_icon, String closed_icon, boolean isDynamic){
		m_CurrentNode.makeSubmenu(opened_icon,closed_icon, isDynamic);
		m_CurrentParent=m_CurrentNode;
	}

   /**
    * Returns  true id the current node is a submenu.
    */
	public boolean isCurrentNodeSubmenu(){
		return m_CurrentNode.isSubmenu();
	}

   /**
    * Enable dynamic submenu mode for the current node.
    */
	public void enableCurrentNodeDynamicSubmenu(boolean enable){
		m_CurrentNode.enableDynamicSubmenu(enable);
	}

   /**
    * returns true if the current node is a dynamic submenu.
    */
	public boolean isCurrentNodeDynamicSubmenu(){
		return m_CurrentNode.isDynamicSubmenu();
	}




	/**
	 *Signal end of current parent.
	 */
	public void submenuDone(){
    	// Never climbs above the root, so extra submenuDone calls leave the parent at the root.
    	// From root > A > B, two calls return to the root and a third changes nothing.
    	if (m_CurrentParent!=(AbstractHtmlTreeNode)this.getRoot())
	      	m_CurrentParent=(AbstractHtmlTreeNode)m_CurrentParent.getParent();
	}
  
  	/**
  	 *Make current node the node with the specified id.
  	 *@param id The id of node which will become the current node.
  	 */
	public boolean makeCurrentNode(String id){

	    AbstractHtmlTreeNode root=(AbstractHtmlTreeNode)this.getRoot();
    	// Breadth-first, so the shallowest match wins. Every visited node's getId() must be
    	// non-null, and the comparison is case-sensitive.
    	Enumeration enumNodes = root.breadthFirstEnumeration();
    	boolean found=false;

    	while (enumNodes.hasMoreElements()){
		    AbstractHtmlTreeNode currNode = (AbstractHtmlTreeNode)enumNodes.nextElement();
            
    		// Only m_CurrentNode moves, and m_CurrentParent stays where it was. Later addNode
    		// calls still attach to the old parent. Without a match both are left unchanged and
    		// false is returned.
    		if (currNode.getId().equals(id)) {
   	  			m_CurrentNode=currNode;
    			found= true;
    			break;

    		} 
      	}

    	return found;
  	}    

  	/**
  	 *Returns the current node being processed.
     *This node can be a sub tree.The user has to ensure that
     *the submenuDone() method is called when adding is done.
    */  
    public AbstractHtmlTreeNode getCurrentNode(){
      return m_CurrentNode;
    }

  	/**
  	 *Return the node with the specified id. 
  	 *@param id The id of the node to find.
     * The search is a breadth first search and returns the 
     * first node that matches.
  	 */
	public AbstractHtmlTreeNode getNode(String id){

	    AbstractHtmlTreeNode root=(AbstractHtmlTreeNode)this.getRoot();
    	Enumeration enumNodes = root.breadthFirstEnumeration();
    	boolean found=false;
		AbstractHtmlTreeNode currNode=null;
    	while (enumNodes.hasMoreElements()){
		    currNode = (AbstractHtmlTreeNode)enumNodes.nextElement();
            
    		if (currNode.getId().equals(id)) {
                found= true;
    			break;
    		}
      	}
    	
    	// Without a match currNode still holds the last node visited, so the found flag decides
    	// whether to return it or null.
    	return found?currNode:null;
    }    
  
  	/**
  	 *Return the node with the specified id. 
  	 *@param id The id of the node to find.
     *@param makeCurrent if true the node found will become the current one.
     * The search is a breadth first search and returns the 
     * first node that matches.
  	 */
	public AbstractHtmlTreeNode getNode(String id, boolean makeCurrent){

	    AbstractHtmlTreeNode root=(AbstractHtmlTreeNode)this.getRoot();
    	Enumeration enumNodes = root.breadthFirstEnumeration();
    	boolean found=false;
		AbstractHtmlTreeNode currNode=null;
    	while (enumNodes.hasMoreElements()){
		    currNode = (AbstractHtmlTreeNode)enumNodes.nextElement();
            
    		if (currNode.getId().equals(id)) {
                // With makeCurrent false the cursor is left alone, making this a plain lookup.
                if( makeCurrent )m_CurrentNode=currNode;
                found= true;
    			break;

    		} 
      	}

    	return found?currNode:null;
    }    
    
  	/**
  	 *Returns a vector of nodes with the specified id.If no nodes are found
     *and empty vector is returned.
    */  
  	public Vector getNodes(String id){
      	// Collects every match in breadth-first order. The Vector is empty, never null, when
      	// nothing matches.
      	AbstractHtmlTreeNode root=(AbstractHtmlTreeNode)this.getRoot();
    	Enumeration enumNodes = root.breadthFirstEnumeration();
		Vector vector=new Vector();
		while (enumNodes.hasMoreElements()){
		    AbstractHtmlTreeNode currNode = (AbstractHtmlTreeNode)enumNodes.nextElement();
            
    		if (currNode.getId().equals(id)) {
    			vector.addElement(currNode);	
    		} 
      	}

    	return vector;
    }
  	
  	/**
  	 *Remove all children of the root node.
  	 */  
  	@Override
  	public void removeAllNodes(){
      	super.removeAllNodes();
	  	// Resets the cursor to the root, since the previous current node and parent may no longer
	  	// be in the tree.
	  	m_CurrentParent = (AbstractHtmlTreeNode)this.getRoot();
      	m_CurrentNode = m_CurrentParent;
      
    }
    
  	private void init() {
	  	m_CurrentParent = (AbstractHtmlTreeNode)this.getRoot();
	  	// The id must be "root" before makeSubmenu runs, so that its root check applies
	  	// menu_root.gif.
	  	m_CurrentParent.setId("root");
      	m_CurrentParent.setUrl("");
      	// Ensures the root allows children, so the first addNode calls can attach to it.
      	m_CurrentParent.makeSubmenu();
	  	m_CurrentNode=m_CurrentParent;
  	}   
}
