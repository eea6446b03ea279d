package com.velvedex.precision.components.html;

/**
 * This class is the default implementation of a node in a HtmlTree. 
 * 
 * @see AbstractHtmlTreeNode
 * @see AbstractHtmlTree
 */
public class DefaultHtmlTreeNode extends AbstractHtmlTreeNode
{
  // Constants
  public static final String  DEFAULT_ICON          = "menu_item.gif";
  /**
   * Each icon constant is a bare file name. Nodes prefix it with the image path, which is the
   * context followed by "/styles/images/tree/".
   */
  public static final String  DEFAULT_ICON_ROOT     = "menu_root.gif";
  public static final String  DEFAULT_ICON_CLOSED   = "menu_folder_closed.gif";
  public static final String  DEFAULT_ICON_OPENED   = "menu_folder_opened.gif";
  public static final String  DEFAULT_ICON_TABLE_CLOSED   = "menu_table_closed.gif";
  public static final String  DEFAULT_ICON_TABLE_OPENED   = "menu_table_opened.gif";
  public static final String  DEFAULT_ICON_LEAF     = "menu_leaf.gif";
  public static final String  DEFAULT_HREF          = "default.html";
  public static final String  DEFAULT_TARGET        = "body";
  // Node names whose sub-menu is always expanded
  public static final String  NODE_ISO              = "iso";
  public static final String  NODE_ORG              = "org";
  public static final String  NODE_DOD              = "dod";
  public static final String  NODE_INTERNET         = "internet";
  /**
   * Both icon dimensions default to 18, so every node starts with an 18 x 18 icon until
   * setIconWidth, setIconHeight or setIconSize changes it.
   */
  public static final int     DEFAULT_ICON_WIDTH    = 18;
  public static final int     DEFAULT_ICON_HEIGHT   = 18;
  /**
   * Status icons are fixed at 14 x 14 for every node, because getStatusIconWidth and
   * getStatusIconHeight return these constants rather than a per-node value.
   */
  public static final int     DEFAULT_STATUS_ICON_WIDTH    = 14;
  public static final int     DEFAULT_STATUS_ICON_HEIGHT   = 14;

  // Private variables
  private String              m_Context;
  /**
   * setId and init ignore a null or empty id, so the id stays "" or its last non-empty value and
   * is never null.
   */
  private String              id                     = "";
  private String              text                   = "node";
  /**
   * Set by init to the given URL or to the context default, so a node built through any
   * constructor has a non-null URL.
   */
  private String              url;
  private String              target                 = DEFAULT_TARGET;
  private String              tooltip                = "";
  private String              imgPath;
  private String[]            m_Stats                = null;
  private String[]            m_StatsLinks           = null;
  private String              m_StatsTarget          = "_blank";
  private int                 iconWidth              = DEFAULT_ICON_WIDTH;
  private int                 iconHeight             = DEFAULT_ICON_HEIGHT;
  /**
   * init and setIcon store the icon as given with no check, so this can hold null.
   */
  private String              m_Icon                 = DEFAULT_ICON;
  private String              m_OpenedIcon           = DEFAULT_ICON_OPENED;
  private String              m_ClosedIcon           = DEFAULT_ICON_CLOSED;
  /**
   * Stays null until setDynamicUrl receives a non-empty value. Nothing in this class sets it
   * otherwise.
   */
  private String              dynamicUrl             = null;


  /**
   * Constructor
   * @param context, the application context path
   */
  public DefaultHtmlTreeNode( String context )
  {
    // The default URL joins the context and DEFAULT_HREF. For example, context "/app" gives
    // "/app/default.html".
    this(context,
         "", 
         context + "/" + DEFAULT_HREF, 
         "",  
         DEFAULT_ICON,
         "",
         DEFAULT_TARGET);
  }

  /**
   * Constructor
   * @param context, the application context path
   * @param id, the database identifier of this node e.g., if it was retrieved
   * from a database.
   */
  public DefaultHtmlTreeNode( String context, String id )
  {
    this(context,
         id, 
         context + "/" + DEFAULT_HREF, 
         "",  
         DEFAULT_ICON,
         "",
         DEFAULT_TARGET);
  }

  /**
   * Constructor
   * @param context, the application context path
   * @param url, the Web address to associate with this node.
   */
  public DefaultHtmlTreeNode( String context, String id, String url )
  {
    this(context,
         id, 
         url, 
         "",  
         DEFAULT_ICON,
         "",
         DEFAULT_TARGET);
  }
  
  /**
   * Constructor
   * @param context, the application context path
   * @param id, the database identifier of this node e.g., if it was retrieved
   * from a database.
   * @param url, the Web address to associate with this node.
   * @param text, the text and/or HTML to display for this node.
   */
  public DefaultHtmlTreeNode( String context, String id, String url, String text )
  {
    this(context,
         id, 
         url, 
         text,  
         DEFAULT_ICON,
         "",
         DEFAULT_TARGET);
  }
  
  /**
   * Constructor
   * @param context, the application context path
   * @param id, the database identifier of this node e.g., if it was retrieved
   * from a database.
   * @param url, the Web address to associate with this node.
   * @param text, the text and/or HTML to display for this node.
   * @param icon, the image filename to display beside this node.
   */
  public DefaultHtmlTreeNode( String context, String id, String url, String text, 
                              String icon )
  {
    this(context,
         id, 
         url, 
         text,  
         icon,
         "",
         DEFAULT_TARGET);
  }
  
  /**
   * Constructor
   * @param context, the application context path
   * @param id, the database identifier of this node e.g., if it was retrieved
   * from a database.
   * @param url, the Web address to associate with this node.
   * @param text, the text and/or HTML to display for this node.
   * @param icon, the image filename to display beside this node.
   * @param tooltip, the tooltip text to display when a cursor moves over this node.
   */
  public DefaultHtmlTreeNode( String context, String id, String url, String text, 
                              String icon, String tooltip )
  {
    this(context,
         id, 
         url, 
         text,  
         icon,
         tooltip,
         DEFAULT_TARGET);
  }
  
  /**
   * Constructor
   * @param context, the application context path
   * @param id, the database identifier of this node e.g., if it was retrieved
   * from a database.
   * @param url, the Web address to associate with this node.
   * @param text, the text and/or HTML to display for this node.
   * @param icon, the image filename to display beside this node.
   * @param tooltip, the tooltip text to display when a cursor moves over this node.
   * @param target, the name of the target frame (in a frameset) to display the node URL
   */
  public DefaultHtmlTreeNode( String context, String id, String url, String text, 
                              String icon, String tooltip, String target )
  {
    // m_Context must be assigned before init runs, because init builds the fallback URL from it
    // when url is null.
    m_Context = context;
    // For example, context "/app" gives "/app/styles/images/tree/". The trailing slash lets
    // callers append an icon file name directly.
    imgPath = m_Context + "/" + HtmlComponentsConstants.TREE_IMAGE_DIR + "/";
    
    init(id, url, text, icon, tooltip, target);
  }
  
  
  // ---------------------------------------------------------------------------
  // Accessor methods 
  // ---------------------------------------------------------------------------
  public String getId() 
  { 
    return id; 
  }

  
  public String getUrl() 
  { 
    return url; 
  }

  
  public String getDynamicUrl() 
  { 
    return dynamicUrl; 
  }
  
  
  public String getDisplayText() 
  { 
    return text; 
  }


  public String getImagePath() 
  { 
    return imgPath; 
  }

  public int getIconWidth() 
  { 
    return iconWidth; 
  }

  public int getIconHeight() 
  { 
    return iconHeight; 
  }

  public String getIcon()
  {
    return m_Icon;
  }
  
  public String getTooltip() 
  { 
    return tooltip; 
  }

  
  public String getTarget() 
  { 
    return target; 
  }

  
  public String getOpenedIcon() 
  { 
    return m_OpenedIcon; 
  }

  
  public String getClosedIcon() 
  { 
    return m_ClosedIcon; 
  }


  /**
   * Returns the stored array itself, so changes to its elements affect this node.
   */
  public String[] getStats()
  {
    return m_Stats;
  }
  
  
  public int getStatusIconWidth()
  {
    return DEFAULT_STATUS_ICON_WIDTH;
  }
  
  
  public int getStatusIconHeight()
  {
    return DEFAULT_STATUS_ICON_HEIGHT;
  }
  

  public String[] getStatsLinks()
  {
    return m_StatsLinks;
  }
  
  
  public String getStatsTarget()
  {
    return m_StatsTarget;
  }
  

  // ---------------------------------------------------------------------------
  // Mutator methods
  // ---------------------------------------------------------------------------
 public void setId(String id)
  {
    // A null or empty id is ignored and the previous id is kept.
    if(id != null && id.length() > 0)
      this.id = id;
  }
  
  public void setUrl(String url)
  {
    // Only the root may be given an empty URL. A null URL is always ignored.
    if(url != null && (isRoot() || url.length() > 0))
      this.url = url;
  }
  
  public void setDynamicUrl(String dynamicUrl)
  {
    if(dynamicUrl != null && dynamicUrl.length() > 0)
      this.dynamicUrl = dynamicUrl;
  }  
  
  
  public void setDisplayText(String text)
  {
    // Empty text is accepted but null is ignored, so text is never null.
    if(text != null )
      this.text = text;
  }
  
  
  public void setImagePath(String imgPath)
  {
    if ( imgPath != null && imgPath.length()>0 )
      this.imgPath = imgPath;
  }

  public void setIconWidth(int width)
  {
    iconWidth = width;
  }

  public void setIconHeight(int height)
  {
    iconHeight = height;
  }

  public void setIconSize(int width, int height)
  {
    iconWidth = width;
    iconHeight = height;
  }

  public void setIcon(String icon) 
  {
    m_Icon = icon;
  }


  public void setTooltip(String tooltip)
  {
    if ( tooltip != null )
      this.tooltip = tooltip;
  }
  
  
  public void setTarget(String target)
  {
    // Unlike the other string setters, this stores null as given.
    this.target = target;
  }


  public void setOpenedIcon(String openedIcon)
  {
    m_OpenedIcon = openedIcon;
  }


  public void setClosedIcon(String closedIcon)
  {
    m_ClosedIcon = closedIcon;
  }

  
  // ---------------------------------------------------------------------------
  // Private methods
  // ---------------------------------------------------------------------------
  private void init(String id, String url, String text, String icon,
                    String tooltip, String target)
  {
    // The null and empty checks here match the setters, so a node built by a constructor follows
    // the same rules as one edited later.
    if(id != null && id.length() > 0)
      this.id = id;

    if( url != null)
      this.url = url;
    else
      this.url = m_Context + "/" + DEFAULT_HREF;
    
    if ( text != null )
      this.text = text;
    
    m_Icon = icon;
      
    if ( tooltip != null )
      this.tooltip = tooltip;
    
    this.target = target;
      
    // Every constructed node starts with children disallowed.
    setAllowsChildren(false);
  }


  public void setStats(String[] stats)
  {
    m_Stats = stats;
  }
  

  public void setStatsLinks(String[] statsLinks)
  {
    m_StatsLinks = statsLinks;
  }
  

  public void setStatsTarget(String statsTarget)
  {
    m_StatsTarget = statsTarget;
  }
  

  /**
   * Method to determine if a submenu should be expanded when
   * rendered on the client browser.
   * 
   * N.B. Override this method to control specific sub-menus defaults.
   */
  public boolean isSubMenuExpanded()
  {
    boolean subMenuExpanded = false;
    // Matching is exact and case-sensitive on the display text, not the id. text is never null
    // here because every path that sets it rejects null.
    if (text.equals(NODE_ISO) || text.equals(NODE_ORG) || text.equals(NODE_DOD) 
        || text.equals(NODE_INTERNET) )
      subMenuExpanded = true;
    return subMenuExpanded;
  }
  
  
  /**
   * Returns the display text of this node.
   */
  public String toString()
  {
    // Any string conversion of a node yields its display text.
    return getDisplayText();
  }
  
}
