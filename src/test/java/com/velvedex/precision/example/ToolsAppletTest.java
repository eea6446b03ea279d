/*
 * Hosts a ToolsApplet with ToolsAppletExample's page and sign-in, against the web app that
 * WebAppServer.start() serves, for entity 1 of domain NCOMS. Each test clicks menu items and
 * checks what the page's script was asked to do. host() builds the tag parameters and runs init;
 * item() finds a menu entry by its label; click() captures standard output around the click,
 * because the script's calls are printed there. The managed-status test reads the entity's status
 * through NcimDatabaseDAO and puts it back afterwards.
 */
package com.velvedex.precision.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.velvedex.precision.common.dblayer.NcimDatabaseDAO;
import com.velvedex.precision.common.dblayer.NcimDatabaseDAOProvider;
import com.velvedex.precision.common.tools.client.ToolsApplet;
import com.velvedex.precision.test.WebAppServer;

import java.awt.Component;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Tools run by the tools applet, hosted as ToolsAppletExample hosts it (its page and sign-in, as
 * admin, no frame) for router1 (entity 1) against the test app: a click on a menu item goes
 * through AppletMenuClient and ToolExecuterFactory to the tool's executer. The page's script is
 * stubs/netscape/javascript/JSObject, whose calls are read from standard output. A JApplet needs a
 * display: the tests run under xvfb-run.
 */
public class ToolsAppletTest
{
    /**
     * Serves both as the tag's entityId and as the key of the managed-status maps the DAO returns.
     */
    private static final Integer ROUTER1 = 1;

    private static ToolsApplet host() throws Exception
    {
        Map<String, String> tag = new HashMap<String, String>();
        tag.put("contextPath", WebAppServer.CONTEXT);
        tag.put("menuId", "entityTools");
        tag.put("clientLocaleLang", "en");
        tag.put("clientLocaleCount", "GB");
        tag.put("entityId", ROUTER1.toString());
        tag.put("entityType", "1");
        tag.put("domainName", "NCOMS");
        // Authenticator.setDefault is JVM-wide, so every connection the applet opens after this
        // signs in as admin.
        ToolsAppletExample.signIn("admin", "admin".toCharArray());
        ToolsApplet applet = new ToolsApplet();
        // The trailing slash makes the code base a directory URL, as ToolsAppletExample.main also
        // ensures, so relative URLs resolve inside the web app.
        applet.setStub(new ToolsAppletExample.Page(applet, new URL(WebAppServer.start() + "/"), tag));
        // invokeAndWait runs init on the event dispatch thread and returns only when it is done.
        // start is never called and no frame is made.
        SwingUtilities.invokeAndWait(applet::init);
        return applet;
    }

    /**
     * Depth-first search through nested submenus that returns the first item whose text equals
     * label. It returns null when none matches, which click() turns into a failed assertion.
     */
    private static JMenuItem item(JMenu menu, String label)
    {
        for (Component component : menu.getMenuComponents())
        {
            if (component instanceof JMenu)
            {
                JMenuItem item = item((JMenu) component, label);
                if (item != null)
                {
                    return item;
                }
            }
            else if (component instanceof JMenuItem && label.equals(((JMenuItem) component).getText()))
            {
                return (JMenuItem) component;
            }
        }
        return null;
    }

    /** Clicks the applet's menu item of that label; returns the calls the page received. */
    private static String click(ToolsApplet applet, String label) throws Exception
    {
        // Only the first menu of the applet's menu bar is searched.
        JMenuItem item = item(applet.getJMenuBar().getMenu(0), label);
        assertNotNull(label, item);
        PrintStream out = System.out;
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        // Swapping System.out catches the script calls printed during the click. The finally block
        // puts the real stream back even if the click throws.
        System.setOut(new PrintStream(page, true, "UTF-8"));
        try
        {
            SwingUtilities.invokeAndWait(item::doClick);
        }
        finally
        {
            System.setOut(out);
        }
        String calls = page.toString("UTF-8");
        // Echoes the captured text to the real output so that it still shows in the test log.
        out.print(calls);
        return calls;
    }

    @Test
    public void urlToolOpensItsPageForTheEntityInANewWindow() throws Exception
    {
        String page = click(host(), "Partial rediscovery...");
        assertTrue(page, page.contains("[window] eval: self.open(\"" + WebAppServer.start()
                   + "/rediscovery.do?action=launch_partial_rediscovery&launched_from_tools=true&domain=NCOMS"
                   + "&entityId=1&entityIp=10.0.0.1&entityType=1\",\"_blank\","));
    }

    @Test
    public void unmanageAndManageSetTheEntitysStatusAndRefreshThePage() throws Exception
    {
        NcimDatabaseDAO dao = NcimDatabaseDAOProvider.getNcimDatabaseDAO();
        Map<Integer, Integer> before = dao.getManagedStatusForEntity(ROUTER1);
        try
        {
            ToolsApplet applet = host();
            String page = click(applet, "Unmanage");
            assertTrue(page, page.contains("[window] eval: refreshApplet('unmanaged')"));
            assertEquals(Map.of(ROUTER1, 1), dao.getManagedStatusForEntity(ROUTER1));
            page = click(applet, "Manage");
            assertTrue(page, page.contains("[window] eval: refreshApplet('managed')"));
            assertEquals(Map.of(ROUTER1, 0), dao.getManagedStatusForEntity(ROUTER1));
        }
        finally
        {
            // Restores the status seen before the test only when it differs now. getOrDefault
            // falls back to 0, the value a Manage click leaves, when the entity had no entry.
            if (!before.equals(dao.getManagedStatusForEntity(ROUTER1)))
            {
                dao.setManagedStatusForEntity(ROUTER1, before.getOrDefault(ROUTER1, 0), null);
            }
        }
    }
}
