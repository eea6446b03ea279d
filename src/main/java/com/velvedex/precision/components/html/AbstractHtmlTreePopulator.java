package com.velvedex.precision.components.html;

import java.util.Map;

/**
 * Supplies tree content and client options. By default there is no refresh, no extra columns,
 * tooltips are on, the root reloads when selected, the root starts collapsed and relation lines
 * are shown.
 */
public abstract class AbstractHtmlTreePopulator implements HtmlTreeConstants
{
    public AbstractHtmlTreePopulator() {
    }
    
    public abstract void populateTree(AbstractHtmlTree treeToPopulate) throws HtmlTreeException;
    public abstract void populateBranch(AbstractHtmlTreeNode parentNode) throws HtmlTreeException;

    /**
     * getRefreshRate - defines the interval in seconds in which the
     * client tree will call the server to refresh it's status
     */
    public int getRefreshRate() {
        // A rate of 0 is the default here. Subclasses return a positive number of seconds to have
        // the client poll.
        return 0;
    }
    
    /**
     * getRefreshOption - Describes the refresh option for the tree
     */
    public String getRefreshOption() {
        return "dataStatus";
    }
    
    /**
     * How many additional columns after the current one to create
     */
    public int getNumAdditionalCols()
    {
        // Zero extra columns goes with the null headings and widths returned below.
        return 0;
    }
    
    /**
     * The column heading names to add
     */
    public String[] getColHeadings()
    {
        return null;
    }
    
    /**
     * The column widths
     */
    public int[] getColWidths()
    {
        return null;
    }
    
    /**
     * A map of HTMLLayoutManager status icons keyed by the code value
     */
    public Map getStatusIconMap()
    {
        return null;
    }
    
    /**
     * Should popup tooltips be enabled?
     */
     public boolean getEnableTooltips()
     {
        return true;
     }
     
    /**
     * Should the treeServlet be called to retrieve the root when it selected?
     */
     public boolean getReloadOnRoot(){
     	return true;
	 }     

    /**
     * Should the root node be open on load?
     */
     public boolean getShowExpandedOnStart(){
     	return false;
     };     

    public String[] getIncludeScripts() {
        return null;
    }
    
    /**
     * Where should the tree be written on load
     */
    public abstract String getGenerateOnOutput();

    /**
     * Where is the treeServlet
     */
    public abstract String getTreeServlet();
    
    /**
     * Where the page is located 
     */
    public abstract String getContextPath();
    
    public boolean getShowNodeRelationLines() {
    	return true;
    }

	public String getIdOfSubmenuToExpand() {
		return null;
	}
	
	public abstract void setSubMenusToExpand(boolean expand);
	
	public abstract boolean hasSubMenusToExpand();    
    
    /**
     * These refresh hooks do nothing unless a subclass overrides them.
     */
    public void refreshStatusTree(AbstractHtmlTree treeToRefresh) throws HtmlTreeException {
    }
    
    public void refreshStatusBranch(AbstractHtmlTreeNode parentNode) throws HtmlTreeException {
    }


}
