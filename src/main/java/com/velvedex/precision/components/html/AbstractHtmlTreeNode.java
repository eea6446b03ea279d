package com.velvedex.precision.components.html;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Base node for HTML menu trees. Being a submenu is DefaultMutableTreeNode's allowsChildren flag,
 * while the dynamic, default-expanded and selected flags are kept here.
 */
public abstract class  AbstractHtmlTreeNode extends DefaultMutableTreeNode
{
	private boolean m_IsDynamic 	=	false;
	private boolean m_DefaultExpanded = false;
	private boolean m_Selected = false;	
	
	public AbstractHtmlTreeNode(){
		super(null, false);
	}
	/**
	 *Add an html tree node to the current node.
	 *@param newChild A AbstractHtmlTreeNode representing the child node
	 *to be added.
	 */
	public void add(AbstractHtmlTreeNode newChild){
    		// DefaultMutableTreeNode.add throws IllegalStateException when this node does not
    		// allow children, so a node may need makeSubmenu before it accepts any.
    		super.add(newChild);
  	}
    
    
  	/**
  	 *Convert the node to a parent node.
  	 */
  	public final void makeSubmenu(){
    		makeSubmenu(false);
  	}
    
  	/**
  	 *Convert the node to a parent node, and enable dynamic
     *submenus if specified.
  	 *@param isDynamic  Set to true if this this node should contain a dynamic
     *sub tree
  	 */
  	public final void makeSubmenu(boolean isDynamic){
    		// Keeps the node's current opened and closed icons and changes only the dynamic flag.
    		makeSubmenu(getOpenedIcon(),getClosedIcon(), isDynamic);
  	}
  
  
  	/**
  	 *Convert the node to a parent node.
  	 *@param openedIcon The icon for the parent node, if it is open.
  	 *@param closedIcon The icon for the parent node, if it is closed.
  	 */
  	public final void makeSubmenu(String openedIcon, String closedIcon){
    		makeSubmenu(openedIcon,closedIcon, false);
  	}
  
  
  	/**
  	 *Convert the node to a parent node.
  	 *@param openedIcon The icon for the parent node, if it is open.
  	 *@param closedIcon The icon for the parent node, if it is closed.
      *@param isDynamic  Set to true if this this node should contain a dynamic
     *sub tree
  	 */
  	public final void makeSubmenu(String openedIcon, String closedIcon, boolean isDynamic){
		// Icons are set first, so on the root the menu_root.gif icon set below is applied after
		// them. getId() must not be null here or equals throws.
		setOpenedIcon(openedIcon);
		setClosedIcon(closedIcon);
		m_IsDynamic = isDynamic;
    	if (getId().equals("root")) {
	    	setIcon("menu_root.gif");
    	}        
		// This call is what makes isSubmenu return true.
		setAllowsChildren(true);
  	}

  	/*
  	 *Enable dynamic sub-menus for this node. The node must be a 
    * submenu before making it a dynamic submenu.
    */
    public final void enableDynamicSubmenu(boolean enable) 
 	{
 		// Has no effect unless the node is already a submenu. Disabling also clears the dynamic
 		// url to "".
 		if (isSubmenu()) {
	 		m_IsDynamic = enable;
	    	if (!enable) {
    			setDynamicUrl("");        		
        	}
 		} 		
 	}
    
    /*
     * Returns true if the node is a submenu.
     */
    public final boolean isSubmenu() {
    		return getAllowsChildren();
    }	

    /*
     * Returns true if this submenu is a dynamic one.
     */
    public final boolean isDynamicSubmenu() {
    		return m_IsDynamic;
    }	    
    
  	/**
  	 *Get the unique id for this node.
     *Typically used in the onclick event handler or url.
  	 */
  	public abstract String getId();
    
  	/**
  	 *Get the onclick handler for this node.
  	 */
  	public abstract String getUrl();
    
  	/**
  	 *Get the dynamic url for this node.
  	 */
  	public abstract String getDynamicUrl();
    
  	/**
  	 *Get the text for this node.
  	 */
  	public abstract String getDisplayText();
    
  	/**
  	 *Get the icon path for this node.
  	 */
  	public abstract String getImagePath();
    
  	/**
  	 *Get the icon's width for this node.
  	 */
  	public abstract int getIconWidth();
    
  	/**
  	 *Get the icon's height for this node.
  	 */
  	public abstract int getIconHeight();
    
  	/**
  	 *Get the icon for this node.
  	 */	
  	public abstract String getIcon();
    
  	/**
  	 *Get the tooltip for this node. 
  	 */
  	public abstract String getTooltip();
    
  	/**
  	 *Get the target for this node. 
  	 */
  	public abstract String getTarget();
  
  	/**
  	 *Get the icon for the opened version of this parent node. 
  	 */
  	public abstract String getOpenedIcon();
    
  	/**
  	 *Get the icon for the closed version of this parent node. 
  	 */
  	public abstract String getClosedIcon();
  
  	/**
  	 *Get the statistics to appear on the far-right of the node.
  	 */
  	public abstract String[] getStats();

  	/**
  	 *Get the width of the icon used to represent the
     * statistical information
  	 */
    public abstract int getStatusIconWidth();

  	/**
  	 *Get the height of the icon used to represent the
     * statistical information
  	 */
    public abstract int getStatusIconHeight();
    
  	/**
  	 *Get the links that the statistics on the far-right of the node link to.
  	 */
    public abstract String[] getStatsLinks();

  	/**
  	 *Get the target to use when the statistics on the far-right of the node links to.
  	 */
    public abstract String getStatsTarget();
    
  	/**
  	 *Set the id for this node.
     *Typically used in the onclick event handler or url.
  	 */
  	public abstract void setId(String id );
    
  	/**
  	 *Set the url for this node.
  	 */
  	public abstract void setUrl(String url);
    
  	/**
  	 *Set the dynamic url for this node.
  	 */
  	public abstract void setDynamicUrl(String dynamicUrl);
    
  	/**
  	 *Set the text for this node.
  	 */
  	public abstract void setDisplayText(String displayText);
    
  	/**
  	 *Set the icon path for this node.
  	 */
  	public abstract void setImagePath(String imagePath);
    
  	/**
  	 *Set the icon's width for this node.
  	 */
  	public abstract void setIconWidth(int iconWidth);
    
  	/**
  	 *Set the icon's height for this node.
  	 */
  	public abstract void setIconHeight(int iconHeight);
    
  	/**
  	 *Set the icon's width and height for this node.
  	 */
  	public abstract void setIconSize(int width, int height);
    
  	/**
  	 *Set the icon for this node.
  	 */	
  	public abstract void setIcon(String icon);
    
  	/**
  	 *Set the tooltip for this node. 
  	 */
  	public abstract void setTooltip(String tooltip);
    
  	/**
  	 *Set the target for this node. 
  	 */
  	public abstract void setTarget(String target);
  
  	/**
  	 *Set the icon for the opened version of this parent node. 
  	 */
  	public abstract void setOpenedIcon(String openedIcon);
    
  	/**
  	 *Set the icon for the closed version of this parent node. 
  	 */
  	public abstract void setClosedIcon(String closedIcon);
  
  	/**
  	 *Set the statistics to appear on the far-right of the node.
  	 */
  	public abstract void setStats(String[] stats);
    
  	/**
  	 *Set the links that the statistics on the far-right of the node link to.
  	 */
  	public abstract void setStatsLinks(String[] statsLinks);
    
  	/**
  	 *Set the target that the statistics on the far-right of the node link to.
  	 */
  	public abstract void setStatsTarget(String statsTarget);
    
  	/**
  	 *Is sub menu expanded.
  	 */    
    public abstract boolean isSubMenuExpanded();

  	/**
  	 *Set whether the sub menu is expanded by default.
  	 */    
    public void setDefaultExpanded(boolean expanded){
    	m_DefaultExpanded = expanded;
    }

  	/**
  	 *Is sub menu default expanded.
  	 */    
    public boolean isDefaultExpanded(){
    	return m_DefaultExpanded;
    }    

  	/**
  	 *Mark the node as selected.
  	 */	
	public void setSelected(boolean selected) {
		m_Selected = selected;
	}
  	/**
  	 *Return if the node is marked as selected.
  	 */
	public boolean isSelected() {
		return m_Selected;
	}
  
}
