package com.velvedex.precision.components.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import com.velvedex.precision.test.WebAppServer;

/**
 * The demo tree page over HTTP, as its frames load it: the frameset, the client script, the
 * tree's code with its status icons, a branch fetched by submenu_id, and a refresh.
 */
public class HtmlTreeTestServletTest
{
    @Test
    public void demoTreeOpensExpandsABranchShowsStatusesAndRefreshes() throws Exception
    {
        WebAppServer.Client browser = new WebAppServer.Client();

        String frames = browser.get("/HtmlTreeTestServlet");
        assertEquals(200, browser.status);
        assertTrue(frames.contains("<title>Html Tree Test Page</title>"));
        assertTrue(frames.contains("src='/ncp_disco/treeCache.jsp'"));
        assertTrue(frames.contains("src='/ncp_disco/treeEmpty.jsp'"));
        assertTrue(frames.contains("src='/ncp_disco/HtmlTreeTestServlet?generate=code'"));
        assertTrue(browser.get("/scripts/treecode.jsp").contains("function MTMStartMenu()"));
        assertEquals(200, browser.status);

        String code = browser.get("/HtmlTreeTestServlet?generate=code");
        assertTrue(code.contains("onLoad='MTMStartMenu()'"));
        // the labels are the names, the links the URLs
        assertTrue(code.contains("var MTMenuText = \"Animals\";"));
        Matcher mammals = Pattern.compile("menu\\.addItem\\(new MTMenuItem\\(\"(node\\d+)\",\"Mammals\",\"http://www.google.com\"").matcher(code);
        assertTrue(code, mammals.find());
        // status icons: the map of icons, and a random status on each node
        assertTrue(code.contains("statIconList.addItem(new MTMStatusIcon('critical','status_critical.gif'));"));
        assertTrue(Pattern.compile("menu\\.items\\[menu\\.items\\.length-1\\]\\.addStatus\\('(clear|indeterminate|warning|minor|major|critical)'\\);").matcher(code).find());
        browser.get("/styles/images/tree/status_critical.gif");
        assertEquals(200, browser.status);

        // opening Mammals fetches its branch by id: Dogs comes under it
        String id = mammals.group(1);
        assertTrue(code.contains(",\"/ncp_disco/HtmlTreeTestServlet?generate=branch&submenu_id=" + id + "\");"));
        String branch = browser.get("/HtmlTreeTestServlet?generate=branch&submenu_id=" + id);
        assertTrue(branch, Pattern.compile(id + "\\.addItem\\(new MTMenuItem\\(\"node\\d+\",\"Dogs\"").matcher(branch).find());

        // the page polls every 5 seconds; a status refresh sends the whole tree again
        assertTrue(code.contains("var MTMTreeRefreshRate = 5;"));
        String refreshed = browser.get("/HtmlTreeTestServlet?generate=code&refresh=status");
        assertTrue(refreshed.contains(",\"Mammals\","));
        assertTrue(refreshed.contains(".addStatus('"));
    }
}
