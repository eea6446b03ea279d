package com.velvedex.precision.common.tools.server;

import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.common.PrecisionConfigStore;
import com.velvedex.precision.common.tools.elements.Element;
import com.velvedex.precision.common.tools.elements.Menu;
import com.velvedex.precision.common.tools.elements.SecurityChecker;
import com.velvedex.precision.common.tools.elements.Tool;
import com.velvedex.precision.common.tools.elements.UnresolvedSubMenu;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.digester.Digester;
import org.apache.commons.digester.ObjectCreationFactory;
import org.xml.sax.Attributes;

/**
 * The MenuServer class manages the definitions of the menus.
 */
public class MenuServer
{
  private static final String MENUS_DIR = "/menus";
  private static final String MENU_EXT = ".xml";

  private static final String ROOT_ELEMENT = "ncp_menu";
  private static final String DEF_ELEMENT = "definition";

  private static final String TOOL_ELEMENT = "tool";
  private static final String MENU_ELEMENT = "menu";
  private static final String SEP_ELEMENT = "separator";

  private static final String ID_ATTR = "id";
  private static final String KEY_ATTR = "key";
  private static final String LABEL_ATTR = "label";

  private static MenuServer ms_Instance = null;

  private File m_MenusDir = null;
  private File[] m_MenuFiles = null;

  private Digester m_Digester = null;
  private Hashtable m_Definitions = null;

  /**
   * A daemon timer, so the file check never keeps the JVM alive.
   */
  private Timer m_Timer = new Timer(true);
  private long m_LastCheck = 0;

  /**
   * Delay between definition checks, in milliseconds (60000 = one minute).
   */
  private static final long FILE_CHECK_TIMEOUT = 60000;

  private static final Logger LOG = LogMaster.logger(MenuServer.class);


  private MenuServer()
  {
    m_MenusDir = new File(PrecisionConfigStore.getInstance().getConfigurationHome() + MENUS_DIR);

    m_Digester = new Digester();
    // The server itself sits at the bottom of the digester stack. The factories record menus in
    // m_Definitions instead of returning results up the stack.
    m_Digester.push(this);
    m_Digester.setValidating(false);

    m_Digester.addFactoryCreate(ROOT_ELEMENT, new MenuCreationFactory());
    m_Digester.addFactoryCreate(ROOT_ELEMENT + '/' + DEF_ELEMENT + '/'
      + TOOL_ELEMENT, new ToolMenuCreationFactory());
    m_Digester.addFactoryCreate(ROOT_ELEMENT + '/' + DEF_ELEMENT + '/'
      + MENU_ELEMENT, new SubMenuCreationFactory());
    m_Digester.addFactoryCreate(ROOT_ELEMENT + '/' + DEF_ELEMENT + '/'
      + SEP_ELEMENT, new SeparatorCreationFactory());
    // Context and security rules are attached under the same root as the menu rules.
    ContextAttributeFactory.attachFactories(ROOT_ELEMENT, m_Digester);
    SecurityAssignmentFactory.attachFactories(ROOT_ELEMENT, m_Digester);

    try
    {
      loadDefinitions();
    }
    catch (Exception e)
    {
      LOG.log(Level.WARNING, "HNMXB0042W=Unable to load menu definitions.", e);
    }
  }

  /**
   * Returns the current instance of the MenuServer.
   *
   * @return MenuServer - the current instance
   */
  public synchronized static MenuServer getInstance()
  {
    if (ms_Instance == null)
    {
      ms_Instance = new MenuServer();
    }

    return ms_Instance;
  }

  /**
   * Cancels the file check timer and sets the current MenuServer instance to
   * null to allow it to be garbage collected.
   */
  public static void nullInstance()
  {
    // Requires an existing instance; if getInstance was never called, this throws
    // NullPointerException.
    ms_Instance.m_Timer.cancel();
    ms_Instance = null;
  }

  /**
   * Returns the menu assigned to the given id.
   *
   * @param id the id of the menu to return.
   * @param securityChecker the class used to verify access to components of
   * the menu.
   * @return Menu - the requested menu.
   * @throws Exception
   */
  public synchronized Menu getMenu(String id, SecurityChecker securityChecker)
    throws Exception
  {
    Menu retVal = null;
    Menu menu = (Menu)m_Definitions.get(id);

    if (menu != null)
    {
      //Deep copy the menu so that applying security does not modify the
      //cached definition
      retVal = (Menu)deepCopyObject(menu);

      // deepCopyObject returns null after logging a failure, and the caller then gets null.
      if (retVal != null)
      {
        retVal.applySecurity(securityChecker);
      }
    }

    return retVal;
  }

  /**
   * Loads the menu definitions, resolves their sub-menus and schedules the
   * menu definition monitor.
   *
   * @throws Exception
   */
  private synchronized void loadDefinitions()
    throws Exception
  {
    // The timestamp is taken before scanning, so a file changed during the scan still counts as
    // newer at the next check.
    m_LastCheck = new Date().getTime();
    m_Definitions = new Hashtable();

    LOG.log(Level.CONFIG, "HNMXB0006C=Scanning menus in {0} ...", new Object[] { m_MenusDir });

    FileInputStream fis = null;
    BufferedReader reader = null;

    // The menus directory must exist, since a null listing makes the loop below throw.
    m_MenuFiles = m_MenusDir.listFiles(new MenuFileFilter());

    for (int n = 0; n < m_MenuFiles.length; n++)
    {
      try
      {
        LOG.log(Level.CONFIG, "HNMXB0004C=Parsing file {0} ...", new Object[] { m_MenuFiles[n] });

        fis = new FileInputStream(m_MenuFiles[n]);
        reader = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
        m_Digester.parse(reader);
      }
      catch (Exception e)
      {
        // Clears the digester stack so a file that failed mid-parse leaves nothing behind for the
        // next file.
        m_Digester.clear();
        LOG.log(Level.WARNING, "HNMXB0043W=Unable to read or parse menu definition file.", e);
      }
      finally
      {
        // Closing the reader also closes the underlying FileInputStream.
        if (reader != null)
        {
          reader.close();
          reader = null;
        }

        fis = null;
      }
    }

    LOG.config("HNMXB0007C=Finished scanning menus.");

    // The first pass creates one resolved menu per id. The second pass can then link any sub-menu,
    // whatever file or order it was defined in.
    Hashtable resolvedMenus = new Hashtable();

    Enumeration menus = m_Definitions.elements();

    while (menus.hasMoreElements())
    {
      Menu menu = (Menu)menus.nextElement();
      Menu resolvedMenu = new Menu(menu, false);
      resolvedMenus.put(resolvedMenu.getId(), resolvedMenu);
    }

    Enumeration toResolve = m_Definitions.elements();

    //This is kinda tricky, we'll step through the unresolved menu definitions
    //and rebuild them using the resolved menus.
    while (toResolve.hasMoreElements())
    {
      Menu menu = (Menu)toResolve.nextElement();

      Menu resolvedMenu = (Menu)resolvedMenus.get(menu.getId());

      Iterator i = menu.elements();

      while (i.hasNext())
      {
        Element e = (Element)i.next();

        //If the component is an unresolved menu we'll resolve it via the list
        //of resolved menus
        if (e instanceof UnresolvedSubMenu)
        {
          UnresolvedSubMenu unresolved = (UnresolvedSubMenu)e;

          Menu subMenu = (Menu)resolvedMenus.get(unresolved.getId());

          // A sub-menu id with no definition in any file is dropped from the menu.
          if (subMenu != null)
          {
            resolvedMenu.addElement(subMenu);
          }
          else
          {
            LOG.log(Level.WARNING, "HNMXB0023W=Unable to resolve sub-menu ''{0}'' in menu ''{1}'', this entry has been removed.", new Object[] { unresolved.getId(), menu.getId() });
          }
        }

        //Sub-menus that were already defined are replaced by their resolved versions
        else if (e instanceof Menu)
        {
          Menu resolved = (Menu)e;
          Menu subMenu = (Menu)resolvedMenus.get(resolved.getId());

          if (subMenu != null)
          {
            resolvedMenu.addElement(subMenu);
          }
        }
        else
        {

          resolvedMenu.addElement(e);
        }
      }
    }

    // The table is replaced only after resolution. getMenu synchronizes on the same instance, so
    // it never sees a half-built table.
    m_Definitions = resolvedMenus;

    // A one-shot schedule. The next check is queued either by MenuFileCheck itself or by the next
    // reload.
    m_Timer.schedule(new MenuFileCheck(), FILE_CHECK_TIMEOUT);
  }

  /*
   * Digester factories to construct objects from the XML definitions.
   */
  private class MenuCreationFactory implements ObjectCreationFactory
  {
    public Digester getDigester()
    {
      return m_Digester;
    }

    public void setDigester(Digester digester)
    {
      //Do nothing
    }

    public Object createObject(Attributes attributes) throws Exception
    {
      Menu retVal = null;

      String id = attributes.getValue(ID_ATTR);

      String key = attributes.getValue(KEY_ATTR);

      // Without a key attribute, the id doubles as the localisation key.
      if (key == null)
      {
        key = id;
      }

      String label = attributes.getValue(LABEL_ATTR);

      // The first definition of an id wins, and later duplicates are logged and skipped.
      if (!m_Definitions.containsKey(id))
      {
        retVal = new Menu(id, key, label);
        m_Definitions.put(id, retVal);
      }
      else
      {
        LOG.log(Level.WARNING, "HNMXB0024W=A menu with id ''{0}'' already exists - ignoring duplicate definition.", new Object[] { id });
      }

      return retVal;
    }
  }

  private class ToolMenuCreationFactory implements ObjectCreationFactory
  {
    public Digester getDigester()
    {
      return m_Digester;
    }

    public void setDigester(Digester digester)
    {
      //Do nothing
    }

    public Object createObject(Attributes attributes) throws Exception
    {
      String id = attributes.getValue(ID_ATTR);

      // Tools come from ToolServer, so tool definitions must be loaded before menus are parsed.
      // Unknown or invalid tools are logged and left out.
      Tool tool = ToolServer.getInstance().getTool(id);

      if (tool != null)
      {
        if (tool.isValid())
        {
          Menu menu = (Menu)m_Digester.peek();
          menu.addElement(tool);
        }
        else
        {
          LOG.log(Level.WARNING, "HNMXB0025W=Tool ''{0}'' is invalid - ignoring.", new Object[] { id });
        }
      }
      else
      {
        LOG.log(Level.WARNING, "HNMXB0026W=Tool ''{0}'' doesn't exist.", new Object[] { id });
      }

      return null;
    }
  }

  private class SubMenuCreationFactory implements ObjectCreationFactory
  {
    public Digester getDigester()
    {
      return m_Digester;
    }

    public void setDigester(Digester digester)
    {
      //Do nothing
    }

    public Object createObject(Attributes attributes) throws Exception
    {
      String id = attributes.getValue(ID_ATTR);

      Menu menu = (Menu)m_Digester.peek();
      // A sub-menu defined earlier in the parse is linked directly. Otherwise a placeholder is
      // added and resolved after all files are read.
      Menu subMenu = (Menu)m_Definitions.get(id);

      if (subMenu != null)
      {
        menu.addElement(subMenu);
      }
      else
      {
        menu.addElement(new UnresolvedSubMenu(id));
      }

      return null;
    }
  }

  private class SeparatorCreationFactory implements ObjectCreationFactory
  {
    public Digester getDigester()
    {
      return m_Digester;
    }

    public void setDigester(Digester digester)
    {
      //Do nothing
    }

    public Object createObject(Attributes attributes) throws Exception
    {
      Menu menu = (Menu)m_Digester.peek();
      // A plain Element stands for a separator.
      menu.addElement(new Element());

      return null;
    }
  }

  /**
   * True when the directory or any file from the last scan changed after the last load.
   */
  public boolean requiresUpdate()
  {
    boolean retVal = false;

    if (m_MenusDir.lastModified() > m_LastCheck)
    {
      retVal = true;
    }

    for (int n = 0; m_MenuFiles != null && n < m_MenuFiles.length; n++)
    {
      if (m_MenuFiles[n].lastModified() > m_LastCheck)
      {
        retVal = true;
      }
    }

    return retVal;
  }

  /**
   * Returns a deep copy of the provided object.
   *
   * @param object the object to be deep copied
   * @return Object the deep copy of the object
   * @throws Exception
   */
  private static Object deepCopyObject(Object object) throws Exception
  {
    Object retVal = null;

    ObjectOutputStream oos = null;
    ObjectInputStream ois = null;

    try
    {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      oos = new ObjectOutputStream(bos);
      oos.writeObject(object);
      oos.flush();

      ByteArrayInputStream bin = new ByteArrayInputStream(bos.toByteArray());
      ois = new ObjectInputStream(bin);

      // Only Menu objects can be copied. Anything else fails the cast and yields null.
      retVal = (Menu)ois.readObject();
    }
    catch (Exception e)
    {
      LOG.log(Level.WARNING, "HNMXB0044W=Unable to perform a deep copy.", e);
    }
    finally
    {
      if (oos != null)
      {
        oos.close();
      }
      if (ois != null)
      {
        ois.close();
      }
    }

    return retVal;
  }

  /**
   * File filter used when scanning the menus directory for menu
   * (*.xml) files.
   */
  private class MenuFileFilter implements FileFilter
  {
    public boolean accept(File pathname)
    {
      boolean retVal = false;

      if (pathname.isFile() && pathname.getName().endsWith(MENU_EXT))
      {
        retVal = true;
      }

      return retVal;
    }
  }

  /**
   * Monitor used to watch for updates to the menu definitions. If any of the
   * tool or menu definitions have changed this task will reload all the tool and
   * menu definitions.
   */
  private class MenuFileCheck extends TimerTask
  {
    @Override
    public void run()
    {
      // Tools are reloaded before menus, because menu parsing looks tools up by id.
      // loadDefinitions schedules the next check.
      if (requiresUpdate() || ToolServer.getInstance().requiresUpdate())
      {
        LOG.config("HNMXB0008C=Tools and/or menus have been updated.");

        try
        {
          ToolServer.getInstance().loadDefinitions();
          loadDefinitions();
        }
        catch (Exception e)
        {
          LOG.log(Level.WARNING, "HNMXB0045W=Unable to reload menu definitions.", e);
          m_Timer.schedule(new MenuFileCheck(), FILE_CHECK_TIMEOUT);
        }
      }
      else
      {
        m_Timer.schedule(new MenuFileCheck(), FILE_CHECK_TIMEOUT);
      }
    }
  }

}
