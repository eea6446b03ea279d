/*
 * Starts the web application and checks that the startup message is in the disco log under the
 * install root. It then stops the application and checks that the shutdown message was written to
 * the same file.
 */
package com.velvedex.precision.disco.servlet;

import static org.junit.Assert.assertTrue;

import com.velvedex.precision.test.WebAppServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class DiscoInitServletTest
{
    @Test
    public void startAndShutDownLinesReachTheLogFile() throws Exception
    {
        WebAppServer.start();
        File log = new File(System.getProperty("user.install.root"), "logs/tnm/ncp_disco.0.log");
        assertTrue(Files.readString(log.toPath()).contains("HNMOA0001I=Initialising Discovery UI components"));

        WebAppServer.stop();
        assertTrue(Files.readString(log.toPath()).contains("HNMOA0002I=Shutting down Discovery UI components"));
    }
}
