/*
 * Runs DataDownloader as a separate Java process against a test engine. It then checks the merged
 * output for reports that DiscoSchema.cfg and ConfigSchema.cfg were both downloaded for domain
 * TEST.
 */
package com.velvedex.precision.disco.da;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

import engine.Engine;

/** The test program DataDownloader.main, against an engine stand-in of its domain TEST on its port 7600. */
public class DataDownloaderTest
{
    @Test
    public void downloadsTheConfigurationSchemas() throws Exception
    {
        Engine engine = new Engine("TEST", 7600, new File("stubs/engine-data.oql"));
        engine.start();
        try
        {
            // The child JVM gets this test's classpath and install root; merging stderr into
            // stdout lets a single read collect every line.
            Process process = new ProcessBuilder(Arrays.asList(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), "-Duser.install.root=" + System.getProperty("user.install.root"),
                DataDownloader.class.getName())).redirectErrorStream(true).start();
            // Reading to the end of the stream before waitFor keeps the child from blocking on a
            // full pipe.
            String out = new String(process.getInputStream().readAllBytes(), "UTF-8");
            process.waitFor();
            assertTrue(out.contains("Downloaded: DiscoSchema.cfg on domain: TEST")
                       && out.contains("Downloaded: ConfigSchema.cfg on domain: TEST"));
        }
        finally
        {
            // In finally, so the engine stops even when the process or the assertion fails.
            engine.stop();
        }
    }
}
