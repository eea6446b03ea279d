/*
 * Loads the portlet windows that WEB-INF/portlet.xml describes through PortalExample.openAll. It
 * checks that an EDIT action with a url parameter puts each window back in VIEW mode. It also
 * checks that each window's view then renders an iframe on that url under /ncp_disco.
 */
package com.velvedex.precision.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Map;

import javax.portlet.PortletMode;

import org.junit.Test;

/** The three portlets as the portal example hosts them, from WEB-INF/portlet.xml. */
public class PortletsTest
{
    private static Map<String, PortalExample.Window> open() throws Exception
    {
        return PortalExample.openAll(new File("src/main/webapp/WEB-INF/portlet.xml"));
    }

    @Test
    public void editStoresTheUrlThatViewShowsInTheIframe() throws Exception
    {
        Map<String, PortalExample.Window> windows = open();
        assertEquals(3, windows.size());
        for (PortalExample.Window window : windows.values())
        {
            window.action(PortletMode.EDIT, "url", "/DiscoStatus.do?domain=NCOMS");
            assertEquals(PortletMode.VIEW, window.getMode());
            String view = window.render();
            assertTrue(view, view.contains("<iframe src=\"/ncp_disco/DiscoStatus.do?domain=NCOMS\""));
        }
        // A second open() gives windows with no edit applied, so this checks the about portlet's
        // own page before any edit.
        assertTrue(open().get("AboutPortlet").render().contains("src=\"/ncp_disco/pages/itnm_ip_about.jsp\""));
    }
}
