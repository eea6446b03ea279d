package com.velvedex.precision.common.tools.client;

import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.common.tools.elements.Element;
import com.velvedex.precision.common.tools.elements.Menu;
import com.velvedex.precision.common.tools.elements.Tool;

import java.awt.Component;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

/**
 * Builds Swing menus and pop-up menus from a menu definition and notifies the registered tool listeners
 * when a tool is selected.
 */
public class AppletMenuClient {

    private Menu m_Menu = null;
    private Map<String, Tool> m_Tools = new Hashtable<String, Tool>();
    private List<ToolListener> m_Listeners = new Vector<ToolListener>();
    private String m_WebAppURL = null;

    private static final Logger LOG = LogMaster.logger(AppletMenuClient.class);

    /**
     * Creates a menu handler for the specified menu definition and web app URL.
     *
     * @param menu  The menu.
     * @param url   The URL prefix of the web app.
     */
    public AppletMenuClient(Menu menu, String url) {

        m_Menu = menu;
        m_WebAppURL = url;
        extractTools(m_Menu);
    }

    public void addToolListener(ToolListener listener) {

        m_Listeners.add(listener);

    }

    public void removeToolListener(ToolListener listener) {

        m_Listeners.remove(listener);
    }

   /**
    * Appends the menu, if available, to the specified JMenu.
    *
    * @param menu  The JMenu to append menu items to.
    * @param appendSeparator  Specifies if a separator is required prior to adding items.
    * @param contextAttributes  The mapped context inputs.
    * @param entityIds  The selected entity IDs.
    */
    public void appendToMenu(JMenu menu, boolean appendSeparator, Map contextAttributes, List<String> entityIds) {

        m_Menu.setWebAppURL(m_WebAppURL);

        if (!m_Menu.isAvailable(contextAttributes)) {

                return;
        }

        int start = menu.getMenuComponentCount();

        if (appendSeparator == true) {
            menu.add(new JSeparator());
        }

        appendToMenu(menu, m_Menu, contextAttributes, entityIds);

        if (appendSeparator == true) {
            if (menu.getMenuComponentCount() == start + 1) {
                menu.remove(start);
            } else if (menu.getMenuComponent(start + 1) instanceof JSeparator) {
                menu.remove(start + 1);
            }
        }

    }

   /**
    * Appends the menu, if available, to the specified JPopupMenu.
    *
    * @param menu  The JPopupMenu to append menu items to.
    * @param appendSeparator  Specifies if a separator is required prior to adding items.
    * @param contextAttributes  The mapped context inputs.
    * @param entityIds  The selected entity IDs.
    */
    public void appendToPopupMenu(JPopupMenu menu, boolean appendSeparator, Map contextAttributes, List<String> entityIds) {

        m_Menu.setWebAppURL(m_WebAppURL);

        if (!m_Menu.isAvailable(contextAttributes)) {
            return;
        }

        Iterator i = null;
        boolean top = true;
        Component lastItem = null;
        JSeparator separator = null;
        boolean wasSeparator = false;

        if (appendSeparator == true) {
            separator = new JSeparator();
            lastItem = separator;
            menu.add(separator);
            wasSeparator = true;
        }

        i = m_Menu.elements();
        Element element = null;

        while (i.hasNext()) {
            element = (Element) i.next();

            if (element.isSeparator()) {
                if (wasSeparator == false) {
                    if (top == false) {
                        separator = new JSeparator();
                        lastItem = separator;
                        menu.add(separator);
                        wasSeparator = true;
                        top = false;
                    }
                }
            } else if (element instanceof Menu) {
                Menu menuDef = (Menu) element;
                menuDef.setWebAppURL(m_WebAppURL);

                if (menuDef.isAvailable(contextAttributes)) {
                    JMenu item = new JMenu(menuDef.getLabel());
                    appendToMenu( item, menuDef, contextAttributes, entityIds );
                    if (item.getItemCount() != 0) {
                        lastItem = item;
                        menu.add(item);
                        top = false;
                        wasSeparator = false;
                    }
                }
            } else if (element instanceof Tool) {
                Tool tool = (Tool) element;
                tool.setWebAppURL(m_WebAppURL);

                if (tool.isAvailable(contextAttributes)) {
                    ToolAction action = new ToolAction(tool, entityIds);
                    action.setExecutor( this );

                    JMenuItem item = new JMenuItem(action);
                    lastItem = item;

                    menu.add(item);
                    top = false;
                    wasSeparator = false;
                }
            }
        }

        if ((lastItem != null) && (lastItem instanceof JSeparator)) {
            menu.remove(menu.getComponentIndex(lastItem));
        }

    }

    /**
     * Appends the items of the specified menu definition to a JMenu.
     *
     * @param menu  The JMenu to append menu items to.
     * @param otherMenu  The menu definition which is to be appended.
     * @param contextAttributes  Input mappings for the context menu.
     * @param entityIds  The selected entity IDs.
     */
    private void appendToMenu(JMenu menu, Menu otherMenu, Map contextAttributes, List<String> entityIds) {

        Iterator i = null;
        boolean top = menu.getItemCount() == 0;
        Component lastItem = null;
        boolean wasSeparator = false;
        JSeparator separator = null;

        i = otherMenu.elements();
        Element element = null;

        while (i.hasNext()) {
            element = (Element) i.next();

            if (element.isSeparator()) {
                if (wasSeparator == false) {
                    if (top == false) {
                        separator = new JSeparator();
                        lastItem = separator;
                        menu.add(separator);
                        wasSeparator = true;
                        top = false;
                    }
                }
            } else if (element instanceof Menu) {
                Menu subMenu = (Menu) element;
                subMenu.setWebAppURL(m_WebAppURL);

                if (subMenu.isAvailable(contextAttributes)) {
                    JMenu item = new JMenu(subMenu.getLabel());
                    appendToMenu( item, subMenu, contextAttributes, entityIds );
                    if (item.getItemCount() != 0) {
                        lastItem = item;
                        menu.add(item);
                        wasSeparator = false;
                        top = false;
                    }
                }
            } else if (element instanceof Tool) {
                Tool tool = (Tool) element;
                tool.setWebAppURL(m_WebAppURL);

                if (tool.isAvailable(contextAttributes)) {
                    ToolAction action = new ToolAction(tool, entityIds);
                    action.setExecutor( this );

                    JMenuItem item = new JMenuItem(action);
                    lastItem = item;

                    menu.add(item);
                    wasSeparator = false;
                    top = false;
                }
            }
        }

        if ((lastItem != null) && (lastItem instanceof JSeparator)) {
            menu.remove(lastItem);
        }

    }

    private void extractTools(Menu menu) {

        Iterator i = null;
        Object element = null;

        i = menu.elements();
        while (i.hasNext()) {
            element = i.next();
            if (element instanceof Tool) {
                Tool tool = (Tool) element;
                m_Tools.put(tool.getId(), tool);
            } else if (element instanceof Menu) {
                extractTools((Menu) element);
            }
        }
    }

    /**
     * Passes the specified tool and entity selection to every registered tool listener.
     *
     * @param targetTool  The tool.
     * @param entities  The current entity selection.
     */
    public void executeMenuSelection(Tool targetTool, List<String> entities) {

        if (targetTool != null) {
            Iterator<ToolListener> i = m_Listeners.iterator();
            ToolListener listener;
            while (i.hasNext()) {
                listener = i.next();
                listener.executeTool(targetTool, entities);
            }
        } else {
            LOG.warning("HNMXB0015W=Tool not specified.");
        }
    }
}
