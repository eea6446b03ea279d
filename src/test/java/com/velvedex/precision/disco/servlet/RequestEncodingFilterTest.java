package com.velvedex.precision.disco.servlet;

import static org.junit.Assert.assertTrue;

import com.velvedex.precision.test.TestEngine;
import com.velvedex.precision.test.WebAppServer.Client;

import org.junit.Test;

/** RequestEncodingFilter as web.xml joins it: a form posted in UTF-8 reaches the page as it was typed. */
public class RequestEncodingFilterTest
{
    @Test
    public void aPostedUtf8ValueReachesThePageDecodedOnce() throws Exception
    {
        String page = new Client().post("/query.do", "domain", TestEngine.domain(), "subject", "DISCO",
                                        "ip", "127.0.0.1:" + TestEngine.port(),
                                        "query", "select * from disco.agents where m_AgentName = 'Caf\u00e9';");
        assertTrue(page, page.contains("m_AgentName = &#039;Caf\u00e9&#039;;</textarea>"));
    }
}
