package com.velvedex.precision.disco.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URLDecoder;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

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
        assertTrue(item(code, "Core Agents").startsWith("menu.addItem("));
        assertTrue(item(code, "Details").startsWith(id(code, "Core Agents") + ".addItem("));
        assertTrue(item(code, "Details").contains(" checked disabled>"));
        assertTrue(item(code, "Switch Agents").startsWith(id(code, "Layer 2") + ".addItem("));
        assertTrue(item(code, "SwitchTelnet").startsWith(id(code, "Switch Agents") + ".addItem("));
        assertTrue(item(code, "EntityMib").startsWith("menu.addItem("));
        assertTrue(item(code, "EntityMib").contains("\"/ncp_disco/pages/disco/show_agents_desc.jsp?m_AgentName=EntityMib\",\"agentsdesc\""));

        // an agent switched on (its box sends its current state, off) ...
        assertTrue(item(code, "EntityMib").contains("updateAgent(\"EntityMib\", false, false);'>"));
        browser.post("/agents.do", "m_AgentName", "EntityMib", "m_Valid", "false");
        assertEquals(200, browser.status);
        // ... and a whole group on, then off again
        assertTrue(item(code, "Layer 3").contains("updateAgentGrouping(\"Layer 3\", false);' >"));
        browser.post("/agents.do", "AGENTS_GROUPING", "Layer 3", "m_Valid", "false");
        code = browser.get(TREE + "?generate=code");
        assertTrue(item(code, "EntityMib").contains(" checked>"));
        assertTrue(item(code, "IpForwardingTable").contains(" checked>"));
        assertTrue(item(code, "Layer 3").contains("updateAgentGrouping(\"Layer 3\", true);' checked>"));
        browser.post("/agents.do", "AGENTS_GROUPING", "Layer 3", "m_Valid", "true");
        code = browser.get(TREE + "?generate=code");
        assertTrue(item(code, "ArpCache").contains("updateAgent(\"ArpCache\", false, false);'>"));

        // Save writes the agents to the engine's DiscoSchema
        browser.get("/save.do");
        assertEquals(200, browser.status);
        try (Connection schema = DriverManager.getConnection(TestEngine.url("CONFIG?DiscoSchema"), "admin", ""))
        {
            ResultSet agents = schema.createStatement().executeQuery(
                "select * from disco.agents where m_AgentName = 'EntityMib' or m_AgentName = 'ArpCache';");
            int rows = 0;
            while (agents.next())
            {
                assertEquals(agents.getString("m_AgentName"), agents.getString("m_AgentName").equals("EntityMib") ? 1 : 0, agents.getInt("m_Valid"));
                rows++;
            }
            assertEquals(2, rows);
        }

        // the description page of an agent
        String desc = browser.get("/pages/disco/show_agents_desc.jsp?m_AgentName=SwitchTelnet");
        assertTrue(desc.contains("Finds the ports of switches over telnet."));
        assertTrue(desc.contains("<td>Needs the agents</td><td>SwitchSnmp</td>"));
    }

    /** The line that adds the item of an agent or group to its menu, URL-decoded. */
    private static String item(String code, String name) throws Exception
    {
        for (String line : code.split("\n"))
        {
            if (line.contains(".addItem(new MTMenuItem("))
            {
                String decoded = URLDecoder.decode(line, "UTF-8");
                if (decoded.contains("> " + name + "\",\""))
                {
                    return decoded;
                }
            }
        }
        return "";
    }

    /** The id of an item, which is also the name of its submenu. */
    private static String id(String code, String name) throws Exception
    {
        String line = item(code, name);
        int start = line.indexOf("new MTMenuItem(\"") + 16;
        return line.substring(start, line.indexOf('"', start));
    }
}
