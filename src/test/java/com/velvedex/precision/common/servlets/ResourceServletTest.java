/*
 * Requests files through the resource servlet over HTTP. One file lies in the resource folder and
 * must be served. The other is reached by a doubly percent-encoded parent step, and its content
 * must not come back.
 */
package com.velvedex.precision.common.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velvedex.precision.test.WebAppServer;

import org.junit.Test;

public class ResourceServletTest
{
    @Test
    public void servesAFileOfTheResourceFolderAndNothingAboveIt() throws Exception
    {
        WebAppServer.Client browser = new WebAppServer.Client();
        String body = browser.get("/resource/readme.txt");
        assertEquals(200, browser.status);
        assertTrue(body, body.contains("served by the ResourceServlet"));

        // tnm.properties lies one folder above the resources: an encoded climb is refused
        body = browser.get("/resource/%252e%252e/tnm.properties");
        // %25 encodes a percent sign, so %252e decodes once to %2e and a second time to a dot. The
        // check is on the body rather than the status, so any refusal passes as long as the file's
        // keys are absent.
        assertTrue(body, !body.contains("tnm.database"));
    }
}
