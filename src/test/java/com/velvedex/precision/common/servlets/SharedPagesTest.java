package com.velvedex.precision.common.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velvedex.precision.test.WebAppServer;

import org.junit.Test;

/** The help redirect, the session-expiry filter and the i18n tags, as web.xml joins them. */
public class SharedPagesTest
{
    @Test
    public void helpRedirectsToTheHelpPathWithTheFileName() throws Exception
    {
        WebAppServer.Client browser = new WebAppServer.Client();
        browser.get("/SelectHelpLocale?helpFileName=disco/scopes.html");
        assertEquals(302, browser.status);
        assertTrue(browser.location, browser.location.endsWith("/ibm/help/?topic=/disco/scopes.html"));
    }

    @Test
    public void aSessionIdThatIsNoLongerLiveGoesToTheInvalidSessionPage() throws Exception
    {
        WebAppServer.Client browser = new WebAppServer.Client();
        browser.get("/pages/itnm_ip_about.jsp;jsessionid=gone");
        assertEquals(302, browser.status);
        assertTrue(browser.location, browser.location.endsWith("/ncp_disco/invalidSession.jsp"));

        String body = browser.get("/invalidSession.jsp;jsessionid=gone");
        assertEquals(200, browser.status);
        assertTrue(body, body.contains("Your session is no longer valid."));

        // the page started a new session: the same browser now gets its pages
        browser.get("/pages/itnm_ip_about.jsp");
        assertEquals(200, browser.status);
    }

    @Test
    public void theTagsPrintMessagesOfTheExternalBundleEscapedAndWithoutSpaces() throws Exception
    {
        String body = new WebAppServer.Client().get("/pages/itnm_ip_about.jsp");
        assertTrue(body, body.contains("<h2>About Network Discovery</h2>"));
        assertTrue(body, body.contains("<b>Discovery&nbsp;UI</b>"));
        // run from classes, without WEB-INF/lib/ncp_disco.jar, the banner says so
        assertTrue(body, body.contains("<p>Unable to retrieve version data: "));
    }
}
