/*
 * Calls the tools servlets over HTTP as different users and deserialises each response body as a
 * Java object: a Menu, a Tool, a parameter map or a status string. visible walks a returned menu
 * and keeps only what the user may see, so assertions compare nested lists of labels. The last
 * test writes managed status through the servlet and reads it back through the NCIM DAO, ending at
 * 0.
 */
package com.velvedex.precision.common.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velvedex.precision.common.dblayer.NcimDatabaseDAOProvider;
import com.velvedex.precision.common.tools.elements.Element;
import com.velvedex.precision.common.tools.elements.Menu;
import com.velvedex.precision.common.tools.elements.SecurityAssignedElement;
import com.velvedex.precision.common.tools.elements.Tool;
import com.velvedex.precision.test.WebAppServer;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The five tools servlets over HTTP, signed in through the login realm of stubs/realm.properties
 * (admin holds every role, operator only netcool_ro and the group Operators), on the definitions
 * of the config home and the sample topology (main nodes 1 and 5, interface 2).
 */
public class ToolsServletsTest
{
    private static Object read(WebAppServer.Client client, String path) throws Exception
    {
        client.get(path);
        assertEquals(path, 200, client.status);
        // The body must be a Java serialization stream. readObject can return null, which the
        // unknown-tool check relies on.
        return new ObjectInputStream(new ByteArrayInputStream(client.bytes)).readObject();
    }

    /** What of the menu the user may see: labels of the available elements, sub-menus as lists. */
    private static List<Object> visible(Menu menu)
    {
        // Every availability check in the walk gets the same context, entityType 1, for sub-menus
        // and tools alike.
        Map<String, String> context = new HashMap<String, String>();
        context.put("entityType", "1");
        List<Object> labels = new java.util.ArrayList<Object>();
        for (Iterator<?> i = menu.elements(); i.hasNext();)
        {
            Element element = (Element) i.next();
            // An unavailable sub-menu is dropped together with its contents. An available one
            // becomes a nested list, built recursively in menu order.
            if (element instanceof Menu && ((Menu) element).isAvailable(context))
            {
                labels.add(visible((Menu) element));
            }
            // ping's context is evaluated by the applet on /ContextParameters: left out here
            else if (element instanceof Tool && !"ping".equals(((Tool) element).getId())
                     && ((SecurityAssignedElement) element).isAvailable(context))
            {
                labels.add(((Tool) element).getLabel());
            }
        }
        return labels;
    }

    @Test
    public void menuLeavesOutWhatTheUsersRolesAndGroupsMayNotSee() throws Exception
    {
        // The locale parameters ask for French, so the labels come back translated.
        String path = "/Menu?id=entityTools&clientLocaleLang=fr&clientLocaleCount=FR";
        Menu admin = (Menu) read(new WebAppServer.Client().login("admin", "admin"), path);
        assertEquals("Outils", admin.getLabel());
        // Three tool labels and a sub-menu of two labels, in menu order. Unicode escapes keep the
        // accented text in the source ASCII.
        assertEquals(Arrays.asList("Red\u00e9couverte partielle...", "\u00c9tat de la d\u00e9couverte",
                                   Arrays.asList("G\u00e9rer", "Ne plus g\u00e9rer"), "Afficher dans la topologie"),
                     visible(admin));
        // operator: not the role ncp_disco_status_control, not the user admin, not netcool_rw
        Menu operator = (Menu) read(new WebAppServer.Client().login("operator", "operator"), path);
        assertEquals(Arrays.asList("Afficher dans la topologie"), visible(operator));

        // The status is checked directly rather than through read, because read would demand 200.
        WebAppServer.Client nobody = new WebAppServer.Client();
        nobody.get(path);
        assertEquals(401, nobody.status);
    }

    @Test
    public void toolReturnsOneToolForItsUserAndNullForAnUnknownId() throws Exception
    {
        Tool tool = (Tool) read(new WebAppServer.Client().login("admin", "admin"), "/Tool?id=discoStatus");
        assertEquals("discoStatus", tool.getId());
        // The same tool id is judged available for admin and unavailable for operator with an
        // empty context, so the answer depends on who fetched it.
        assertTrue(tool.isAvailable(new HashMap<Object, Object>()));
        tool = (Tool) read(new WebAppServer.Client().login("operator", "operator"), "/Tool?id=discoStatus");
        assertFalse(tool.isAvailable(new HashMap<Object, Object>()));
        assertNull(read(new WebAppServer.Client().login("admin", "admin"), "/Tool?id=noSuchTool"));
    }

    @Test
    public void toolParametersAreReadFromTheTopologyDatabase() throws Exception
    {
        Map<?, ?> parameters = (Map<?, ?>) read(new WebAppServer.Client(),
                                                "/ToolParameters?toolId=rediscover&entityId=1&entityId=5&platform=Linux");
        // Each repeated entityId gives one list entry, in the order the ids were sent.
        assertEquals(Arrays.asList("10.0.0.1", "10.0.0.2"), parameters.get("entityIp"));
        assertEquals(Arrays.asList("1", "1"), parameters.get("entityType"));
        // the rest the applet fills in itself
        assertEquals("domainName", parameters.get("domain"));

        // Map equality compares entries only, so the LinkedHashMap order does not matter. The
        // trailing spaces in the values do matter.
        Map<String, String> command = new LinkedHashMap<String, String>();
        command.put("0", "text ");
        command.put("1", "10.0.0.1 ");
        assertEquals(command, read(new WebAppServer.Client(), "/ToolParameters?toolId=ping&entityId=2&platform=Linux"));
    }

    @Test
    public void contextParametersAreReadFromTheTopologyDatabase() throws Exception
    {
        String path = "/ContextParameters?toolId=ping&contextId=accessIPAddress&entityId=";
        // Map.of compares equal to the deserialised map as long as the entries match.
        assertEquals(Map.of("accessIPAddress", "10.0.0.1"), read(new WebAppServer.Client(), path + "1"));
        assertEquals(Map.of("accessIPAddress", "10.0.0.2"), read(new WebAppServer.Client(), path + "5"));
        // an interface has no chassis row: the ping tool is not offered for it
        assertEquals(Map.of("accessIPAddress", ""), read(new WebAppServer.Client(), path + "2"));
    }

    @Test
    public void managedStatusUnmanagesAndManagesEntities() throws Exception
    {
        WebAppServer.Client admin = new WebAppServer.Client().login("admin", "admin");
        Integer[] nodes = {1, 5};
        // Status 1 is written for both nodes and read back as a map from entity id to status.
        // Status 0 is then written, so the nodes end at 0.
        assertEquals("success", read(admin, "/ManagedStatus?managedStatus=1&entityId=1&entityId=5"));
        assertEquals(Map.of(1, 1, 5, 1), NcimDatabaseDAOProvider.getNcimDatabaseDAO().getManagedStatusForEntities(nodes));
        assertEquals("success", read(admin, "/ManagedStatus?managedStatus=0&entityId=1&entityId=5"));
        assertEquals(Map.of(1, 0, 5, 0), NcimDatabaseDAOProvider.getNcimDatabaseDAO().getManagedStatusForEntities(nodes));
    }
}
