package com.velvedex.precision.common.tools.client;

import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.common.tools.ToolConstants;
import com.velvedex.precision.common.tools.elements.Menu;
import com.velvedex.precision.common.tools.elements.Tool;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
* ToolsApplet allows Tools defined in the web application of Netcool Webtop to run inside
* a JMenu, taking as input parameters that are passed to it.
*/
public class ToolsApplet extends JApplet implements ToolListener, ToolConstants {
  
    /**
  * Logger used for debugging, warnings, errors.
  */
  private static Logger LOG =  LogMaster.logger(ToolsApplet.class);

  /**
   * The URL to the webapplication.  Used to get Tool menu from the server.
   */
  private String m_WebappURL = null;
  
  /**
  * The URL to the server.  Used to resolve relative image URLs. 
   */
  private String m_ServerURL = null;
  
  /**
   * The JMenu where the tools will run.
   */
  private JMenu m_ToolsMenu;
  
  /**
   * Used to load a menu from the web application.
   *
   */
  private AppletMenuClient m_DeviceMenuClient = null;
  
  /**
   * The clientType of the entity.
   */
  private String m_ClientTypeAttribute = null;
  
  /**
   * The entityType of the entity.
   */
  private String m_EntityTypeAttribute = null;
  
  /**
   * The ManagedObject className attribute.
   */
  private String m_ClassNameAttribute = null;
  
  /**
   * The managedStatus of the entity.
   */
  private String m_ManagedStatusAttribute = null;
  
  /**
   * The viewType of the page.
   */
  private String m_ViewTypeAttribute = null;
  
  /**
   * The ToolEnable of the entity. 
   */
  private String m_ToolEnableAttribute = null;
  
  /**
   * The domain name.
   */
  private String m_DomainName = null;
  
  /**
   * The webtop entity name.
   */
  private String m_WebtopEntityName = null;
  
  /**
   * The webtopDataSource passed in, passed to the tool in the
   * webtopDataSource parameter.
   */
  private String m_WebtopDataSource = null;
  
  /**
   * The primary entity id this tool will run against.  If in a ToolsApplet,
   * provided by entityId applet parameter.
   */
  private String m_EntityId = null;
  
  private String m_EntityIdList = null;
  /**
   * Image to use for an arrow icon
   */
  private static String ARROW_IMAGE = "images/arrow_down.gif";
  
 
	/* 
	 * Overides the init method.  
	 * 
	 * 1. Reads in all the parameters passed in and sets member variables.
	 * 2. Creates the UI with the passed in Applet parameters.
	 * 3. Loads the menu from the server, adds in the context attributes and adds listeners.
	 * (non-Javadoc)
	 * @see javax.swing.JApplet#init()
	 */
  public void init() {
    // create base server url:
    URL codebase = getCodeBase();
    m_ServerURL = codebase.getProtocol() + "://" + codebase.getHost() + (codebase.getPort() == -1 ? "" : ":" + codebase.getPort());
    
    // create base webapp url:
    String contextPath = getParameter("contextPath");
    if (contextPath != null) {
      m_WebappURL = m_ServerURL + contextPath;
    } else {
      m_WebappURL = m_ServerURL;
    }
    
    // create entityId applet parameter:
    setEntityId(getParameter("entityId"));
    
    // Expect this parameter to exist, it is not used here:
    setTargetEntityId(getParameter("targetEntityId"));
  
    setEntityIdList(getParameter("entityIdList"));
    
    // create className applet parameter for ManagedObjects:
    setClassNameAttribute(getParameter("className"));
    
    // create clientType applet parameter:
    setClientTypeAttribute(getParameter("clientType"));
    
    // create entityType applet parameter:
    setEntityTypeAttribute(getParameter("entityType"));
    
    // create managedStatus applet parameter:
    setManagedStatusAttribute(getParameter("managedStatus"));
    
    // create domainName applet parameter:
    setDomainName(getParameter("domainName"));
    

    setWebtopDataSource(getParameter("webtopDataSource"));
    
    // create entityName applet parameter:
    setWebtopEntityName(getParameter("webtopEntityName"));
    
    // create viewType applet parameter:
    setViewTypeAttribute(getParameter("viewType"));
    
    // create ToolEnable applet parameter:
    setToolEnableAttribute(getParameter("ToolEnable"));
    
    // create menu UI from parameters:
    createMenu();
    // load menu
    loadMenu();

  }
  
  /**
   * Generates the tools UI with passed in parameters, which are applet parameters.
   *
   */
  private void createMenu() {
    // read in the applet parameters for the UI:
    String menuTextParam = getParameter("menuText");
    String menuIconParam = getParameter("menuIcon");
    String bgImageParam = getParameter("backgroundImage");
    
    // instantiate the component and start layout
    m_ToolsMenu = new JMenu("Tools");
    m_ToolsMenu.setLayout(new BorderLayout());

    // set the title:
    if (menuTextParam != null) {
      m_ToolsMenu.setText(menuTextParam);
    }

    // load the images from the parameters:
    ImageIcon arrowIcon = null;
    ImageIcon menuIcon = null;
    Image bgImage = null;
    try {
      arrowIcon = new ImageIcon(getClass().getResource(ARROW_IMAGE));
      if (menuIconParam != null) {
        menuIconParam = getFullURL(menuIconParam);
        menuIcon = new ImageIcon(new URL(menuIconParam));
      }
      if (bgImageParam != null) {
        bgImageParam = getFullURL(bgImageParam);
        bgImage = getImage(new URL(bgImageParam));
      }
    } catch (Exception e) {
      System.err.println("Error loading images for tools menu: " + e);    
    }
    
    // add the arrow icon if defined (indicates menu):
    if (arrowIcon != null) {
      JLabel toolsLabel = new JLabel(arrowIcon);
      m_ToolsMenu.add(toolsLabel, BorderLayout.EAST);
    }
    
    // add the menu icon if defined:
    if (menuIcon != null) {
      m_ToolsMenu.setIcon(menuIcon);
    }
    
    // create background image if defined:
    ImagedMenuBar menubar = new ImagedMenuBar(bgImage);
    menubar.add(m_ToolsMenu);
    
    // now set the menuBar which contains it:
    setJMenuBar(menubar);
  }
  
  /**
   * The filter value used for the webtopFilterValue parameter for Tools.  The webtopFilterValue
   * is "NmosEntityId in (SERIAL,SERIAL,....)"
   * 
   * @return  The filter string for the webtopFilterValue parameter
   */
  private String resolveWebtopFilter() {
    StringBuilder retVal = new StringBuilder();
    retVal.append("NmosEntityId in (");
    String entityIdList = getEntityIdList();
    retVal.append(((entityIdList == null) || entityIdList.equals("")) ? getEntityId() : entityIdList);
    retVal.append(")");
    return retVal.toString();
  }
  
  /**
   * Loads the menu, with context information from the applet parameters
   *
   */

  private void loadMenu() {
    // get the contex menu information passed in by the html:
    
    // get the locale language
    String clientLocaleLang = getParameter("clientLocaleLang");
    
    // get the locale country
    String clientLocaleCountry = getParameter("clientLocaleCount"); 
     
    // id of the menu to load from the server:
    String menuID = getParameter("menuId");
    
    if ((menuID != null) && (!menuID.equals(""))) {
      URL url;
      try {
        url = new URL(m_WebappURL + "/" + "Menu" + "?" +
            "id" + "=" + menuID + "&" +
            "clientLocaleLang" + "=" +  clientLocaleLang + "&" +
            "clientLocaleCount" + "=" + clientLocaleCountry 
        );

        URLConnection connection = url.openConnection();
  
        ObjectInputStream in = null;
        InputStream raw = null;
        Menu toolMenu = null;
        try {
          raw = connection.getInputStream();
          in = new ObjectInputStream(raw);
          toolMenu = (Menu)in.readObject();
        } catch (Exception e) {
          e.printStackTrace();
        } finally {
          if (in != null) {
            try {
            in.close();
            } catch (Exception e) {
              
            }
          } else if (raw != null) {
            try {
            raw.close();
            } catch (Exception e) {
              
            }
          }
        }
        
        if (toolMenu != null) {
          List entityList = getEntityIdsAsList();

          m_DeviceMenuClient = new AppletMenuClient(toolMenu, m_WebappURL);
          m_DeviceMenuClient.appendToPopupMenu(m_ToolsMenu.getPopupMenu(), false, getContextAttributes(), entityList);
          m_DeviceMenuClient.addToolListener(this);
          
          // use the menu label as the text:
          m_ToolsMenu.setText(toolMenu.getLabel());
        } else {
          System.err.println("ERROR: No menu found on server with id " + menuID);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
  
  /**
   * Reloads the menu, removing all of the items and re-building the menu from the applet parameters.
   * Called after a tool has run.
   *
   */
  public void reloadMenu() {
    m_ToolsMenu.removeAll();

    // the same entities as loadMenu: the list, or the primary entity alone:
    List entityList = getEntityIdsAsList();
    
    // recreate the menu with the entities:
    m_DeviceMenuClient.appendToPopupMenu(m_ToolsMenu.getPopupMenu(), false, getContextAttributes(), entityList);
  }
  
  /* (non-Javadoc)
   * @see java.applet.Applet#start()
   */
  public void start() {
  }
  
  /* (non-Javadoc)
   * @see java.applet.Applet#stop()
   */
  public void stop() {
  }

	/* (non-Javadoc)
	 * @see com.velvedex.precision.common.tools.client.ToolListener#executeTool(com.velvedex.precision.common.tools.elements.Tool, java.util.List)
	 */
	public void executeTool(Tool tool, List entityIds) {
    try {
      // create the tool executer for the given tool:
      ToolExecuter executer = ToolExecuterFactory.create(tool, entityIds, this);
      executer.setClientParameterValues(getClientParameters());
      executer.setRunMultiple(tool.getRunForEach());      
      executer.run();
      reloadMenu();
    } catch (Exception e) {
      System.out.println("Unable to execute tool: " + e.getMessage());
      e.getCause();
    }
  }
  
  /**
   * Returns the full url given the relative url from the server root.  If it already starts
   * with http that's assumed to be a full url.
   *
   * @param url  The fully qualified url or the url as it appears relative to the server root
   * @return  The fully qualified url.
   */
  private String getFullURL(String url) { 
    String fullUrl = new String(url);
    if (! (url.startsWith("http://") || url.startsWith("https://"))) {
      fullUrl = m_ServerURL + url;
    }
    
    return fullUrl;
  }
	/**
	 * Returns a Map of context attributes for this entity.  Currently includes:
	 * <table>
	 * <tr><td>entityId</td><td>The primary entityId</td></tr>
	 * <tr><td>clientType</td><td>The clientType of the entity</td></tr> 
	 * <tr><td>entityType</td><td>The entityType of the entity</td></tr>
	 * <tr><td>className</td><td>The className of the entity</td></tr>
	 * <tr><td>managedStatus</td><td>The managedStatus of the entity</td></tr>
	 * <tr><td>viewType</td><td>The viewType of the page</td></tr>
	 * <tr><td>ToolEnable</td><td>The ToolEnable of the entity</td></tr>
	 * </table>
	 * @return A Map containing the context attributes
	 */
  private HashMap getContextAttributes() {
    // get the entity id of the entity this menu is being run for:
    String entityIdAttribute = getEntityId();
    
    // get clientType of the entity this menu is being run for:
    String clientTypeAttribute = getClientTypeAttribute();
    
    // get entityType of the entity this menu is being run for:
    String entityTypeAttribute = getEntityTypeAttribute();
    
    // get className of the entity this menu is being run for:
    String classNameAttribute = getClassNameAttribute();
    
    // get managedStatus of the entity this menu is being run for:
    String managedStatusAttribute = getManagedStatusAttribute();
    
    // get viewType of the entity this menu is being run for:
    String viewTypeAttribute = getViewTypeAttribute();
    
    // get ToolEnable of the entity this menu is being run for:
    String toolEnableAttribute = getToolEnableAttribute();
    
    HashMap contextAttributes = new HashMap();
    if (clientTypeAttribute != null) {
      contextAttributes.put("clientType", clientTypeAttribute);
    }
    if (entityTypeAttribute != null) {
      contextAttributes.put("entityType", entityTypeAttribute);
    }
    if (classNameAttribute != null) {
      contextAttributes.put("className", classNameAttribute);
    }
    if (managedStatusAttribute != null) {
      contextAttributes.put("managedStatus", managedStatusAttribute);
    }
    if (entityIdAttribute != null) {
      contextAttributes.put("entityId", entityIdAttribute);
    }
    if (viewTypeAttribute != null) {
      contextAttributes.put("viewType", viewTypeAttribute);
    }
    if (toolEnableAttribute != null) {
      contextAttributes.put("ToolEnable", toolEnableAttribute);
    }
    
    return contextAttributes;
  }

  /**
   * The parameters that will be passed into the tool.  A Map of contextParameterName to 
   * String value.
   * 
   * @return  The parameters to pass in during execution.  A Map of contextParameterName to
   * String value.
   */
  private Map getClientParameters() { 
    String entityId = getEntityId();
    String domainName = getDomainName();
    String webtopEntityName = getWebtopEntityName();
    String webtopDataSource = getWebtopDataSource();
    
    HashMap parameters = new HashMap();
    if (entityId != null) {
      parameters.put("entityId", entityId);
      parameters.put("entityIdList", getEntityIdList());
      parameters.put("webtopFilterValue", resolveWebtopFilter());
      parameters.put("targetEntityId", entityId);
    }
    if (domainName != null) {
      parameters.put("domainName", domainName);
    }
    if (webtopEntityName != null) {
      parameters.put("webtopEntityName", webtopEntityName);
    }
    if (webtopDataSource != null) {
      parameters.put("webtopDataSource", webtopDataSource);
    }
    
    return parameters;
  }
  
  /**
   * @param className  The className of the entity to display.
   */
  public void setClassNameAttribute(String className) {
    m_ClassNameAttribute = className;
  }

  /**
   * @return The className of the entity to display.
   */
  public String getClassNameAttribute() {
    return m_ClassNameAttribute;
  }
      
	/***
	 * @param clientType  The clientType of the entity to display.
	 */
	public void setClientTypeAttribute(String clientType) {
		m_ClientTypeAttribute = clientType;
	}
	
	/***
	 * @return The clientType of the entity to display.
	 */
	public String getClientTypeAttribute() { 
		return m_ClientTypeAttribute; 
	}

	/***
	 * @param entityType  The entityType of the entity to display.
	 */
	public void setEntityTypeAttribute(String entityType) {
		m_EntityTypeAttribute = entityType;
	}
	
	/***
	 * The entityType of the entity to display.
	 * 
	 * @return The entityType of the entity to display.
	 */
	public String getEntityTypeAttribute() { 
		return m_EntityTypeAttribute; 
	}
	
	/***
	 * @param viewType  The viewType of the page
	 */
	public void setViewTypeAttribute(String viewType) {
		m_ViewTypeAttribute = viewType;
	}
	
	/***
	 * The viewType of the page
	 * 
	 * @return The viewType (the current view or page to be dispalyed)
	 */
	public String getViewTypeAttribute() { 
		return m_ViewTypeAttribute; 
	}
	
	public void setToolEnableAttribute(String toolEnable) {
		m_ToolEnableAttribute = toolEnable;
	}
	
	public String getToolEnableAttribute() { 
		return m_ToolEnableAttribute; 
	}
	
	/**
	 * @param managedStatus  The managedStatus of the entity to display.
	 */
	public void setManagedStatusAttribute(String managedStatus) {
		m_ManagedStatusAttribute = managedStatus;
	}
	
	/**
	 * The managedStatus of the entity to display.
	 * 
	 * @return The managedStatus of the entity to display.
	 */
	public String getManagedStatusAttribute() { 
		return m_ManagedStatusAttribute; 
	}
	
	/**
	 * @param entityId  The SERIAL of the entity to display.
	 */
	public void setEntityId(String entityId) {
		m_EntityId = entityId;
	}
	
	public void setTargetEntityId(String entityId)
	{
	}
	
	/**
	 * @return The SERIAL of the entity, as the NmosEntityId
	 */
	private String getEntityId() { 
		return m_EntityId; 
	}

  /**
   * @param entityIdList  The SERIALS of the entities, as a comma seperated list.
   */
  public void setEntityIdList(String entityIdList) {
    m_EntityIdList = entityIdList;
  }
  
  /**
   * 
   * @return The list of entity Ids as a comma seperated list.
   */
  private String getEntityIdList() { 
    return m_EntityIdList; 
  }
  
  /**
   * Gets the entity list that is presented in the webapp.  If not provided this will
   * return a list with a single item with Primary entity from getEntityId().
   *
   * @return  The list of string entity ids.  Will not be null.
   */
  private List<String> getEntityIdsAsList() {
    String entityList = getEntityIdList();
    if ((entityList == null) || (entityList.equals(""))) {
      return Collections.singletonList(getEntityId());
    } else {
      String[] entityStrings = entityList.split(",");
      List<String> retVal = new ArrayList<String>(entityStrings.length);
      for (String entityString : entityStrings) {
        retVal.add(entityString);
      }
      return retVal;
    }
  }
  
	/**
	 * @param domainName  The domain name.
	 */
	public void setDomainName(String domainName) {
		m_DomainName = domainName;
	}
	
	/**
	 * @return The domain name.
	 */
	private String getDomainName() { 
		return m_DomainName; 
	}
	
	/**
	 * @param webtopEntityName  The webtop entity name.
	 */
	public void setWebtopEntityName(String webtopEntityName) {
		m_WebtopEntityName = webtopEntityName;
	}
	
	/**
	 * @return The webtop entity name.
	 */
	private String getWebtopEntityName() { 
		return m_WebtopEntityName; 
	}
	
  /**
   * @param webtopDataSource The data source providing data (passed to the Tool
   * in the webtopDataSource parameter). 
   */
  public void setWebtopDataSource(String webtopDataSource) {
    m_WebtopDataSource = webtopDataSource;
  }
  
  /**
   * The name of the data source providing data (passed to the Tool
   * in the webtopDataSource parameter).
   * 
   * @return The data source name
   */
  private String getWebtopDataSource() { 
    return m_WebtopDataSource; 
  }
  
  class ImagedMenuBar extends JMenuBar {
    Image m_BackgroundImg;
    public ImagedMenuBar(Image bgImg) {
      m_BackgroundImg = bgImg;
      setOpaque(false);
      setLayout(new BorderLayout());
      setBorderPainted(false);        
    }
    
    public void paintComponent(Graphics g) {
      if (m_BackgroundImg != null && m_BackgroundImg.getWidth(this) > 0 && m_BackgroundImg.getHeight(this) > 0) {
        double xScaling = (double)this.getWidth()/(double)m_BackgroundImg.getWidth(this);
        double yScaling = (double)this.getHeight()/(double)m_BackgroundImg.getHeight(this);
        AffineTransform scaling = AffineTransform.getScaleInstance(xScaling, yScaling);
        Graphics2D g2 = (Graphics2D)g;
        for (int x = 0; x < this.getWidth(); x+= this.getWidth()) {
          for (int y = 0; y < this.getHeight(); y+= this.getHeight()) {
            g2.drawImage(m_BackgroundImg, scaling, this);
          }
        }
      }
      super.paintComponent(g);
    }
    
    public Dimension getPreferredSize() {
      return new Dimension(super.getPreferredSize().width, ToolsApplet.this.getHeight());
    }
  }
	
  
}
