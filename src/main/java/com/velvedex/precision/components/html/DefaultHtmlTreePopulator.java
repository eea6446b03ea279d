package com.velvedex.precision.components.html;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * This class is the default implementation of a tree populator. 
 * A populator takes a Tree, finds its corresponding data in a
 * data source, and populates it. It can populate the root node,
 * any subnodes, or refresh status information.
 * 
 * The source of tree data is a tree of DefaultHtmlTreeNode objects
 * representing the intended data set e.g., menu data. The tree being
 * populated is a DefaultHtmlTree object.
 * 
 * @see AbstractHtmlTree
 * @see AbstractHtmlTreePopulator
 */
public class DefaultHtmlTreePopulator extends AbstractHtmlTreePopulator 
  implements Serializable
{
  private String              m_ContextPath;
  private String              m_TreeServlet;
  private String              m_GenerateWhat;
  /**
   * Defaults: the refresh option is "dataStatus" and the refresh rate is 0.
   */
  private String              m_RefreshOption = "dataStatus";
  private int                 m_RefreshRate = 0;
  private boolean             m_ReloadOnRoot;

  /**
   * Source tree of node data that the populated tree is built from.
   */
  private DefaultHtmlTreeNode m_RootNode;
  /**
   * Tree being filled. Only populateTree and refreshStatusTree set it, so populateBranch and
   * refreshStatusBranch work on the tree passed to the last of those.
   */
  private DefaultHtmlTree     m_DataTree;
  private DefaultHtmlTreeNode m_ParentNode;
  /**
   * Maps each source node to the node created for it in the populated tree. Population fills it
   * and status refresh reads it. It is never cleared, so repopulating replaces the entries for the
   * same source nodes.
   */
  private Hashtable           m_NodeMapping;
  private boolean             m_RefreshStatus = false;
  private String              m_SubmenuId;
  
  private boolean             m_SubMenusToExpand = false;
 
  private String              m_ColHeadings[];
  private int                 m_ColWidths[];
  
  private HashMap             m_StatusIconMap;
  
  // Default value for column widths when additional column headings supplied
  public static final int     DEFAULT_COLUMN_WIDTH = 20;
  

  /**
   * Every populator starts with this same map object, so a change made through getStatusIconMap
   * shows in every populator that still uses the default.
   */
  public static final HashMap DEFAULT_STATUS_ICON_MAP = new HashMap();
  
  static 
  {
    DEFAULT_STATUS_ICON_MAP.put("none", "status_not_applicable.gif");
    DEFAULT_STATUS_ICON_MAP.put("unknown", "status_unknown.gif");
    DEFAULT_STATUS_ICON_MAP.put("clear", "status_clear.gif");
    DEFAULT_STATUS_ICON_MAP.put("indeterminate", "status_indeterminate.gif");
    DEFAULT_STATUS_ICON_MAP.put("warning", "status_warning.gif");
    DEFAULT_STATUS_ICON_MAP.put("minor", "status_minor.gif");
    DEFAULT_STATUS_ICON_MAP.put("major", "status_major.gif");
    DEFAULT_STATUS_ICON_MAP.put("critical", "status_critical.gif");
  }

  
  public DefaultHtmlTreePopulator()
  {
    // Leaves context, servlet and root null, with no additional columns.
    this(null, null, null, null, null);
  }

  public DefaultHtmlTreePopulator(String context, String treeServlet, DefaultHtmlTreeNode rootNode)
  {
    this(context, treeServlet, rootNode, null, null);
  }
  
  public DefaultHtmlTreePopulator(String context, String treeServlet, DefaultHtmlTreeNode rootNode,
                                  String[] addColHeadings, int[] addColWidths)
  {
    m_ContextPath = context;
    m_TreeServlet = treeServlet;
    m_RootNode = rootNode;
    // Throws ArrayIndexOutOfBoundsException when both arrays are given with different lengths.
    setAdditionalColumns( addColHeadings, addColWidths);
    m_StatusIconMap = DEFAULT_STATUS_ICON_MAP;
    m_ReloadOnRoot = true;
    m_NodeMapping = new Hashtable();
  }
  
  
  // ---------------------------------------------------------------------------
  // Public methods - Interface methods
  // ---------------------------------------------------------------------------
  
  /**
   * Interface method to return the application context.
   */
  public String getContextPath()
  {
    return m_ContextPath;
  }
  
  public void setContextPath(String contextPath)
  {
    m_ContextPath = contextPath;
  }
  
  
  /**
   * Tree populator will complete an empty tree.
   */
  public void populateTree(AbstractHtmlTree treeToPopulate) throws HtmlTreeException
  {
    // A null parent makes constructTree start from the root node.
    m_ParentNode = null;
    m_DataTree = (DefaultHtmlTree) treeToPopulate;
    m_RefreshStatus = false;
    constructTree();
  }
  
  
  /**
   * Tree populator will add a branch from a given node.
   */
  public void populateBranch(AbstractHtmlTreeNode parentNode) throws HtmlTreeException
  {
    m_ParentNode = (DefaultHtmlTreeNode) parentNode;
    m_RefreshStatus = false;
    constructTree();
  }

  
  /**
   * Tree populator will add dynamic status info to tree. 
   */  
  public void refreshStatusTree(AbstractHtmlTree treeToRefresh) throws HtmlTreeException
  {
    m_ParentNode = null;
    m_DataTree = (DefaultHtmlTree) treeToRefresh;
    m_RefreshStatus = true;
    constructTree();
  }

  
  /**
   * Tree populator will add dynamic status info to branch from a given node.
   */
  public void refreshStatusBranch(AbstractHtmlTreeNode parentNode) throws HtmlTreeException
  {
    m_ParentNode = (DefaultHtmlTreeNode) parentNode;
    m_RefreshStatus = true;
    constructTree();
  }

  
  public String getGenerateOnOutput()
  {
    return m_GenerateWhat;
  }
  
  
  public void setGenerateOnOutput(String generateWhat)
  {
    m_GenerateWhat = generateWhat;
  }
  
  
  /**
   * Interface method to identify a sub-menu to expand.
   */
  public String getIdOfSubmenuToExpand()
  {
    return m_SubmenuId;
  }
  
  
  public void setIdOfSubmenuToExpand(String id)
  {
    m_SubmenuId = id;
  }

  
  /**
   * Interface methods to return property flagging if submenus are to be
   * collapsed or expanded.
   */
  public void setSubMenusToExpand(boolean expand)
  {
    m_SubMenusToExpand = expand;
  }
  
  
  public boolean hasSubMenusToExpand()
  {
    return m_SubMenusToExpand;
  }
  
  
  public String getTreeServlet()
  {
    return m_TreeServlet;
  }

  public String getRefreshOption()
  {
    return m_RefreshOption;
  }
  
  
  public void setRefreshOption(String refreshOption)
  {
   m_RefreshOption = refreshOption;   
  }

  
  public int getRefreshRate()
  {
    return m_RefreshRate;
  }

  
  public void setRefreshRate(int rate)
  {
   m_RefreshRate = rate;   
  }
  
  
  /**
   * Interface method to return the number and names of additional table columns.
   */
  public int getNumAdditionalCols()
  {
    // Returns 0 when there are no headings.
    int numCols = 0;
    if (m_ColHeadings != null)
      numCols = m_ColHeadings.length;
    return numCols;
  }

  public String[] getColHeadings()
  {
    return m_ColHeadings;
  }
  
  
  /**
   * Initialises the arrays of table column headings and column widths.
   * 
   * @param  colHeadings  Array of column headings
   * @param  colWidths    Array of column widths, or null for default widths
   */
  public void setAdditionalColumns(String[] colHeadings, int[] colWidths)
  {
    // Widths without headings are accepted and stored, so getColWidths can be non-null while
    // getNumAdditionalCols returns 0.
    if (colHeadings != null && colWidths != null && colHeadings.length != colWidths.length)
      throw new ArrayIndexOutOfBoundsException("Arrays of column headings and column widths must be of equal length");
    
    m_ColHeadings = colHeadings;
    
    if (colWidths != null)
      m_ColWidths = colWidths;
    else if (colHeadings != null)
    {
      // For example, three headings with null widths give {20, 20, 20}.
      m_ColWidths = new int[colHeadings.length];
      for (int i=0;i< colHeadings.length;i++)
        m_ColWidths[i] = DEFAULT_COLUMN_WIDTH;
    }
    else 
      m_ColWidths = null;
  }
  
  
  /**
   * Interface methods to return the width of additional columns.
   */
  public int[] getColWidths()
  {
    return m_ColWidths;
  }

  
  /**
   * Interface method to return the status icon map.
   */
  public Map getStatusIconMap()
  {
    return m_StatusIconMap;
  }
  
  /**
   * Initialises the map of status icons.
   * 
   * @param map, the HashMap with status name/icon file name pairs
   */
  public void setStatusIconMap(HashMap map)
  {
    m_StatusIconMap = map;
  }
  
  
  /**
   * Interface method to return the option to reload the tree when root node is 
   * selected.
   */
  public boolean getReloadOnRoot() 
  { 
    return m_ReloadOnRoot; 
  }

  public void setReloadOnRoot(boolean reloadOnRoot)
  {
    m_ReloadOnRoot = reloadOnRoot;
  }
  

  /**
   * Return the root node object.
   */
  public DefaultHtmlTreeNode getRoot()
  {
    return m_RootNode;
  }
  
  // ---------------------------------------------------------------------------
  // Private methods
  // ---------------------------------------------------------------------------

  /**
   * Adds branches of child nodes to the tree that the populator is populating.
   * 
   * @param node, the node whose children are added
   */
  private void doChildNodes(DefaultHtmlTreeNode node)
  {
    String nodeId = node.getId();
    // Marks the populated node with this id as a submenu so the children added next go under it.
    // Ids in the two trees are the same because addNode copies them.
    m_DataTree.makeCurrentNode(nodeId);
    m_DataTree.makeCurrentNodeSubmenu(true);
    Enumeration nodeEnum = node.children();

    while (nodeEnum.hasMoreElements())
    {
      DefaultHtmlTreeNode childNode = (DefaultHtmlTreeNode) nodeEnum
          .nextElement();
      m_DataTree.addNode(childNode.getId(), childNode.getUrl(),
                         childNode.getTarget(), 
                         childNode.getTooltip(),
                         childNode.getIcon(),
                         childNode.getDisplayText()); 
      // These copies rely on addNode leaving the new node current. They must run before the
      // recursion below, which moves the current node.
      m_DataTree.getCurrentNode().setOpenedIcon( childNode.getOpenedIcon() );
      m_DataTree.getCurrentNode().setClosedIcon( childNode.getClosedIcon() );
      ((DefaultHtmlTreeNode) m_DataTree.getCurrentNode())
                        .setDefaultExpanded(childNode.isDefaultExpanded());
      ((DefaultHtmlTreeNode) m_DataTree.getCurrentNode())
                        .setSelected(childNode.isSelected());
      
      // Insert child node and node-mapping entry into the hash table
      m_NodeMapping.put(childNode, m_DataTree.getCurrentNode());
      
      // Recursion depth equals the depth of the source tree.
      if (childNode.getChildCount() > 0)
        doChildNodes(childNode);
    }

    // Closes the submenu opened above, so each makeCurrentNodeSubmenu(true) here has exactly one
    // submenuDone.
    m_DataTree.submenuDone();
  }

  
  /**
   * Populates the tree from the underlying tree of DefaultHtmlTreeNode data.
   */
  protected void constructTree()
  {
    DefaultHtmlTreeNode parentNode = null;
    
    if (m_ParentNode != null)
    {
      // Breadth-first search by id, so with duplicate ids the shallowest match is used.
      Enumeration nodeEnum = m_RootNode.breadthFirstEnumeration();
      while(nodeEnum.hasMoreElements())
      { 
        DefaultHtmlTreeNode treeNode =  (DefaultHtmlTreeNode) nodeEnum.nextElement();
        String id = treeNode.getId();
        
        if (id.equals(m_ParentNode.getId()))
        {
          parentNode = treeNode;
          m_DataTree.makeCurrentNode(m_ParentNode.getId());
          m_DataTree.makeCurrentNodeSubmenu(true);
          break;
        }
      }
    }
    else
      parentNode = m_RootNode;
    
    // Population adds nodes. Status refresh adds none and only copies stats onto nodes already
    // created.
    if(!m_RefreshStatus)
    {
      String displayText = parentNode.getDisplayText();
      m_DataTree.updateCurrentNodeText(displayText);
      // Root URL, target, tooltip and icon are updated only when the whole tree is populated, not
      // for a branch.
      if(parentNode == m_RootNode)
      {
        m_DataTree.updateRootNode(m_RootNode.getUrl(), m_RootNode.getTarget(), m_RootNode.getTooltip());
        m_DataTree.updateRootIcon(m_RootNode.getIcon());
        // Mapping the root lets a later status refresh find the populated root.
        m_NodeMapping.put(m_RootNode, m_DataTree.getRoot());  
      }  
      
      Enumeration parentEnum = parentNode.children();
      while (parentEnum.hasMoreElements())
      {
        DefaultHtmlTreeNode node = 
          (DefaultHtmlTreeNode) parentEnum.nextElement();
        
        m_DataTree.addNode(node.getId(), node.getUrl(),
                           node.getTarget(), 
                           node.getTooltip(), 
                           node.getIcon(), 
                           node.getDisplayText());
        
        m_DataTree.getCurrentNode().setOpenedIcon( node.getOpenedIcon());
        m_DataTree.getCurrentNode().setClosedIcon( node.getClosedIcon());
        ((DefaultHtmlTreeNode) m_DataTree.getCurrentNode())
                                  .setDefaultExpanded(node.isDefaultExpanded());
        ((DefaultHtmlTreeNode) m_DataTree.getCurrentNode())
                                  .setSelected(node.isSelected());
        
        // Insert child node and node-mapping entry into the hash table
        m_NodeMapping.put(node, m_DataTree.getCurrentNode());
        
        // Only the direct children are added here. doChildNodes adds each deeper level and closes
        // its own submenus.
        if (node.getChildCount() > 0)
          doChildNodes(node);
      }
    } 
    
    else // refresh status
    {
      if (m_ParentNode != null)
      {
        // Make node corresponding to parent node in data tree the current node
        String id = m_ParentNode.getId();
        m_DataTree.makeCurrentNode(id);
      }
      else
      {
        // Need to identify 'root' node in data tree to aid mapping
        DefaultHtmlTreeNode rootNode = (DefaultHtmlTreeNode) m_DataTree.getRoot();
        // The root's stats are copied directly so it gets them even when the mapping holds no
        // entry for it.
        m_DataTree.makeCurrentNode(rootNode.getId());

        rootNode.setStats(m_RootNode.getStats());
        rootNode.setStatsLinks(m_RootNode.getStatsLinks());
        rootNode.setStatsTarget(m_RootNode.getStatsTarget());
      }
      
      // The breadth-first walk covers parentNode itself and all of its descendants.
      Enumeration parentEnum = parentNode.breadthFirstEnumeration();
      while (parentEnum.hasMoreElements())
      {
        AbstractHtmlTreeNode dataNode = 
                   (AbstractHtmlTreeNode) parentEnum.nextElement();
        AbstractHtmlTreeNode node = 
          (AbstractHtmlTreeNode) m_NodeMapping.get(dataNode);

        // Source nodes that were never populated have no mapping and are skipped.
        if(node != null)
        {
          // The arrays are shared by reference with the source node, not copied.
          node.setStats(dataNode.getStats());
          node.setStatsLinks(dataNode.getStatsLinks());
          node.setStatsTarget(dataNode.getStatsTarget());
        }
      }
    }
  }

}
