/*
 * Runs each command-line program in a child JVM, inside a temporary folder that is also passed as
 * user.install.root. It then checks what the program printed and the properties and key files it
 * wrote. configHome copies a properties file from the source tree into the etc/tnm layout the
 * programs use. store builds a ConfigStore over the same folder, so the encrypted password a
 * program wrote can be read back through the store.
 */
package com.velvedex.precision.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The command-line programs as a script runs them: java with the class path, in a folder. */
public class CommandLineProgramsTest
{
    /**
     * JUnit gives each test method a fresh folder and deletes it afterwards. This is why
     * newFolder("home") does not clash between tests.
     */
    @Rule
    public TemporaryFolder m_Folder = new TemporaryFolder();

    /** Runs the main class in its own JVM with user.install.root and the working folder set to dir. */
    private static String run(File dir, Class<?> mainClass, String... args) throws Exception
    {
        // The -D option comes before the class name, so it becomes a system property of the child
        // JVM. The program arguments are appended after the class name.
        List<String> command = new ArrayList<String>(Arrays.asList(
            System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
            "-Duser.install.root=" + dir, mainClass.getName()));
        command.addAll(Arrays.asList(args));
        Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), "UTF-8");
        // The exit code is not checked here, because several calls are expected to report errors.
        // Only the printed text is asserted.
        process.waitFor();
        return output;
    }

    private File configHome(String propertiesFile) throws Exception
    {
        File home = m_Folder.newFolder("home");
        Path etc = Files.createDirectories(home.toPath().resolve("etc/tnm"));
        // Path.of with a relative path resolves against the working directory, so these tests need
        // to run from the project root.
        Files.copy(Path.of("src/main/home/etc/tnm", propertiesFile), etc.resolve(propertiesFile));
        return home;
    }

    private static Properties load(File home, String propertiesFile) throws Exception
    {
        Properties props = new Properties();
        props.load(Files.newInputStream(home.toPath().resolve("etc/tnm/" + propertiesFile)));
        return props;
    }

    /** A config store of the given prefix on that home, as the app reads it. */
    private static ConfigStore store(File home, String prefix)
    {
        // user.install.root is swapped only for the constructor call and restored in finally.
        // Later tests in this JVM therefore see the original value, even if construction throws.
        String root = System.getProperty("user.install.root");
        System.setProperty("user.install.root", home.getPath());
        try
        {
            return new ConfigStore(prefix, "test") { };
        }
        finally
        {
            System.setProperty("user.install.root", root);
        }
    }

    @Test
    public void precisionConfigStoreWritesAnEncryptedPasswordThatTheStoreReadsBack() throws Exception
    {
        File home = configHome("tnm.properties");
        // The arguments are positional. The eighth, 3307, is written as tnm.database.port, and the
        // tenth, s3cret, is the password to be encrypted.
        String out = run(home, PrecisionConfigStore.class,
            "mysql", "ncim", "ncim", "ncpgui", "ncmib", "ncmonitor", "127.0.0.1", "3307", "ncim", "s3cret", "true", "false");
        Properties props = load(home, "tnm.properties");
        assertEquals(out, "3307", props.getProperty("tnm.database.port"));
        // The stored password must differ from the clear text, the key file must be 21 bytes, and
        // the store must decrypt the property back to the clear text.
        assertNotEquals("s3cret", props.getProperty("tnm.database.password"));
        assertEquals(21, new File(home, "etc/tnm/crypt.key").length());
        assertEquals("s3cret", store(home, "tnm").getEncryptedProperty("database.password"));

        // The same call with yes in place of true is rejected. The message is matched exactly as
        // the program prints it.
        out = run(home, PrecisionConfigStore.class,
            "mysql", "ncim", "ncim", "ncpgui", "ncmib", "ncmonitor", "127.0.0.1", "3307", "ncim", "s3cret", "yes", "false");
        assertTrue(out, out.contains("Error: Invalid commang line args"));
    }

    @Test
    public void ncpollConfigStoreWritesAnEncryptedPasswordThatTheStoreReadsBack() throws Exception
    {
        File home = configHome("ncpolldata.properties");
        // This program takes eight arguments, with the port fifth.
        run(home, NCPollPrecisionConfigStore.class, "mysql", "ncpolldata", "ncpolldata", "127.0.0.1", "3307", "ncim", "s3cret", "true");
        assertNotEquals("s3cret", load(home, "ncpolldata.properties").getProperty("ncpolldata.database.password"));
        assertEquals("s3cret", store(home, "ncpolldata").getEncryptedProperty("database.password"));

        // A non-numeric port fails while writing the file, and the NumberFormatException is
        // reported in the output rather than as a crash.
        String out = run(home, NCPollPrecisionConfigStore.class, "mysql", "ncpolldata", "ncpolldata", "127.0.0.1", "port", "ncim", "s3cret", "true");
        assertTrue(out, out.contains("Error writing ncpolldata.properties file : java.lang.NumberFormatException"));
    }

    @Test
    public void aesCryptoMainWritesItsKeyAndRoundTripsEvenOverABadKeyFile() throws Exception
    {
        File dir = m_Folder.getRoot();
        // A 5-byte key file has the wrong size. The program reports the size, still round-trips
        // its test string, and leaves a 21-byte key file behind.
        Files.write(dir.toPath().resolve("crypt.key"), new byte[5]);
        String out = run(dir, AESCrypto.class);
        assertTrue(out, out.contains("The key file size must be 21 bytes, not 5 bytes"));
        assertTrue(out, out.contains("' to 'test123"));
        assertEquals(21, new File(dir, "crypt.key").length());
    }

    @Test
    public void extractSubStringAndPrintUpperCasePrintForScripts() throws Exception
    {
        File dir = m_Folder.getRoot();
        // prefix gives the text before the last dot and postfix the text after it, so
        // "foo.bar.baz" yields "foo.bar" and "baz". These outputs are compared untrimmed, so no
        // newline may follow them.
        assertEquals("foo.bar", run(dir, ExtractSubString.class, "foo.bar.baz", "prefix"));
        assertEquals("baz", run(dir, ExtractSubString.class, "foo.bar.baz", "postfix"));
        // Error messages are compared after trim, so a trailing newline there does not matter.
        assertEquals("ExtractSubString - Invalid argument: middle", run(dir, ExtractSubString.class, "foo.bar.baz", "middle").trim());
        assertEquals("NCOMS", run(dir, PrintUpperCase.class, "ncoms"));
        assertEquals("PrintUpperCase - no argument provided!", run(dir, PrintUpperCase.class).trim());
    }

    @Test
    public void discoUtilsMainPrintsTheNetmaskConversions() throws Exception
    {
        // The output must be exactly two lines. Splitting on \R accepts any line terminator the
        // platform writes.
        String out = run(m_Folder.getRoot(), com.velvedex.precision.disco.da.lib.Utils.class);
        assertEquals(Arrays.asList("192.0.0.0", "2"), Arrays.asList(out.trim().split("\\R")));
    }
}
