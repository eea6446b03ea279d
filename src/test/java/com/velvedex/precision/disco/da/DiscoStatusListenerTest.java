/*
 * Starts a test engine, runs DiscoStatusListener in a child JVM pointed at it, and pushes a status
 * record on ITNM/DISCO/STATUS until the child logs that record. A reader thread scans the child's
 * output and opens a latch when the expected line appears. The main thread keeps pushing and
 * waiting on that latch, then ends both processes and asserts that the latch was opened.
 */
package com.velvedex.precision.disco.da;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.sysavia.riv_web.vertigo.CRivAtom;
import com.sysavia.riv_web.vertigo.CRivRecord;

import engine.Engine;

/** The test program DiscoStatusListener.main, pointed at an engine stand-in of its domain TEST. */
public class DiscoStatusListenerTest
{
    @Test
    public void logsThePushedDiscoStatus() throws Exception
    {
        // Given port 0; the child is told whichever port getPort reports, through oql.host and
        // oql.port.
        Engine engine = new Engine("TEST", 0, new File("stubs/engine-data.oql"));
        engine.start();
        Process process = new ProcessBuilder(Arrays.asList(System.getProperty("java.home") + "/bin/java",
            "-cp", System.getProperty("java.class.path"), "-Duser.install.root=" + System.getProperty("user.install.root"),
            "-Doql.host=127.0.0.1", "-Doql.port=" + engine.getPort(), DiscoStatusListener.class.getName()))
            .redirectErrorStream(true).start();
        final CountDownLatch printed = new CountDownLatch(1);
        final BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
        new Thread(() -> {
            try
            {
                // The loop ends when the stream closes or reading fails, as happens once the
                // process is destroyed.
                for (String line; (line = out.readLine()) != null;)
                {
                    // the program logs the status of each set it receives
                    if (line.contains("DiscoStatusListener.resultSetReceived m_DiscoveryMode = 0, m_Phase = 2, ")
                        && line.endsWith(" on domain null"))
                    {
                        printed.countDown();
                    }
                }
            }
            catch (Exception e)
            {
                // the process ended
            }
        }).start();

        // The record's two fields are the first two values in the log line the reader waits for.
        CRivRecord status = new CRivRecord();
        status.rrAddValue(new CRivAtom("m_DiscoveryMode"), new CRivAtom(0));
        status.rrAddValue(new CRivAtom("m_Phase"), new CRivAtom(2));
        // pushed until the program has subscribed and printed it
        for (int i = 0; i < 40 && printed.getCount() > 0; i++)
        {
            // At most 40 rounds of 500 ms, about 20 seconds, before the assertion fails; a push
            // the child missed is repeated in the next round.
            engine.push("ITNM/DISCO/STATUS", Arrays.asList(status));
            printed.await(500, TimeUnit.MILLISECONDS);
        }
        process.destroy();
        engine.stop();
        // Checked only after both processes have stopped, so a failure still leaves nothing
        // running.
        assertTrue(printed.getCount() == 0);
    }
}
