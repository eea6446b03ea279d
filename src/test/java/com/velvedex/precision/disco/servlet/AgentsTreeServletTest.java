package com.velvedex.precision.disco.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.velvedex.precision.test.TestEngine;
import com.velvedex.precision.test.WebAppServer;

/**
 * The discovery agents page over HTTP: the tree of agents and groups of the downloaded
 * configuration, and agents switched on and off one by one and by group through AgentsAction,
 * as the page's updateAgent/updateAgentGrouping send them (with the agent's current state).
 */
public class AgentsTreeServletTest
{
    private static final String TREE = "/components/htmltree/agentstree";

    @Test
    public void agentsTreeShowsGroupsAndKeepsAgentAndGroupChanges() throws Exception
    {
        WebAppServer.Client browser = new WebAppServer.Client();
        browser.get("/DiscoConfig.do?domain=" + TestEngine.domain());

        String page = browser.get("/agents.do");
        assertEquals(200, browser.status);
        assertTrue(page.contains("src=\"/ncp_disco" + TREE + "?partial_disco_agents=false\""));
        assertTrue(page.contains("function updateAgentGrouping(name, valid)"));
        String frames = browser.get(TREE + "?partial_disco_agents=false");
        assertTrue(frames.contains("<title>Discovery Agents</title>"));
        assertTrue(frames.contains("src='/ncp_disco/components/htmltree/agentstree?generate=code'"));

        // the groups hold their agents, the subgroup sits in its master, an agent without a
        // group hangs from the root; pre-selected agents cannot be switched
        String code = browser.get(TREE + "?generate=code");
        assertTrue(code.contains("var MTMenuText = \"\\x3Cb\\x3EAgents\\x3C/b\\x3E\";"));
        String coreAgents = group(code, "Core Agents");
        assertTrue(code.contains(coreAgents + ".addItem(new MTMenuItem(\"node"));
        String layer2 = group(code, "Layer 2");
        assertTrue(code.contains(layer2 + ".addItem(new MTMenuItem(\"" + group(code, "Switch Agents").substring(0)));
        assertTrue(box(code, "Details").contains("checked disabled"));
        assertTrue(code.contains("menu.addItem(new MTMenuItem(\"node") && box(code, "EntityMib").length() > 0);
        assertTrue(code.contains("/ncp_disco/pages/disco/show_agents_desc.jsp?m_AgentName=EntityMib"));

        // an agent switched on (its box sends its current state, off) ...
        assertTrue(box(code, "EntityMib").contains("updateAgent(&quot;EntityMib&quot;, false, false)"));
        browser.post("/agents.do", "m_AgentName", "EntityMib", "m_Valid", "false");
        assertEquals(200, browser.status);
        // ... and a whole group switched off
        browser.post("/agents.do", "AGENTS_GROUPING", "Layer 3", "m_Valid", "true");
        code = browser.get(TREE + "?generate=code");
        assertTrue(box(code, "EntityMib").contains(" checked"));
        assertTrue(!box(code, "ArpCache").contains(" checked"));
        assertTrue(!box(code, "IpRoutingTable").contains(" checked"));
        assertTrue(box(code, "Layer 3").contains("updateAgentGrouping(&quot;Layer 3&quot;, false)"));

        // the description page of an agent
        String desc = browser.get("/pages/disco/show_agents_desc.jsp?m_AgentName=SwitchTelnet");
        assertTrue(desc.contains("Finds the ports of switches over telnet."));
        assertTrue(desc.contains("SwitchSnmp"));
    }

    /** The id of the submenu of a group, from its makeSubmenu call. */
    private static String group(String code, String name) throws Exception
    {
        int item = code.indexOf("new MTMenuItem(\"", code.indexOf(box(code, name)) - 300);
        String id = code.substring(item + 16, code.indexOf('"', item + 16));
        assertTrue(code.contains(id + " = new MTMenu();"));
        return id;
    }

    /** The URL-decoded markup of the box of an agent or group. */
    private static String box(String code, String name) throws Exception
    {
        for (String line : code.split("\n"))
        {
            if (line.contains("addItem(new MTMenuItem("))
            {
                String text = java.net.URLDecoder.decode(line.split("\",\"")[1], "UTF-8");
                if (text.endsWith("> " + name))
                {
                    return text;
                }
            }
        }
        return "";
    }
}
