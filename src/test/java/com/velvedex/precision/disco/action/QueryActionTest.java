/*
 * Posts ad-hoc OQL queries through the query page to the DISCO service of the test engine's domain
 * and reads the rendered HTML: the column header and matching rows for a filtered select, and the
 * no-rows message for a query the engine rejects.
 */
package com.velvedex.precision.disco.action;

import static org.junit.Assert.assertTrue;

import com.velvedex.precision.test.TestEngine;
import com.velvedex.precision.test.WebAppServer.Client;

import org.junit.Test;

/**
 * The ad-hoc OQL query page over HTTP, against the engine stand-in.
 */
public class QueryActionTest
{
    @Test
    public void queryPageRunsAnOqlQueryOnTheChosenServiceAndShowsTheRows() throws Exception
    {
        String domain = TestEngine.domain();
        // The form names the service by host and port, here the loopback address and the engine's
        // port.
        String address = "127.0.0.1:" + TestEngine.port();
        Client client = new Client();
        assertTrue(client.get("/pages/query.jsp").contains("<textarea name=\"query\""));

        String page = client.post("/query.do", "domain", domain, "subject", "DISCO", "ip", address,
                                  "query", "select m_AgentName from disco.agents where m_ValidOnPartial = 1;");
        assertTrue(page, page.contains("<th>m_AgentName</th>") && page.contains("<td>IpRoutingTable</td>"));
        // ArpCache must not appear, which shows that the where clause filtered the agents rather
        // than listing them all.
        assertTrue(page, !page.contains("<td>ArpCache</td>"));

        // a malformed query: the engine refuses it and answers no rows
        page = client.post("/query.do", "domain", domain, "subject", "DISCO", "ip", address, "query", "select from disco.agents;");
        assertTrue(page, page.contains("The query returned no rows."));
    }
}
