package com.velvedex.precision.test;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

import engine.Engine;

/**
 * The discovery engine stand-in for tests: one a test JVM, started in-process on first use on a
 * free port of 127.0.0.1, with the tables of stubs/engine-data.oql and a domain name of its own
 * ("TEST" + the process id, so that test runs side by side do not collide). domain() also enters
 * the domain in the topology database (ncim.domainMgr, with the settings of the config home's
 * tnm.properties), so the web app finds it; the row is deleted again when the JVM exits.
 */
public final class TestEngine
{
    private static Engine s_Engine;
    private static String s_Domain;
    private static int s_DomainMgrId = -1;

    private TestEngine()
    {
    }

    /**
     * The domain name, once the engine runs and the domain's row is in ncim.domainMgr.
     */
    public static synchronized String domain() throws Exception
    {
        engine();
        if (s_DomainMgrId < 0)
        {
            register();
        }
        return s_Domain;
    }

    /**
     * The running engine (without touching the database): for execute() and push().
     */
    public static synchronized Engine engine() throws Exception
    {
        if (s_Engine == null)
        {
            String pid = ManagementFactory.getRuntimeMXBean().getName().split("@")[0];
            s_Domain = "TEST" + pid;
            s_Engine = new Engine(s_Domain, 0, new File("stubs/engine-data.oql"));
            s_Engine.start();
            Runtime.getRuntime().addShutdownHook(new Thread(TestEngine::shutdown));
        }
        return s_Engine;
    }

    public static int port() throws Exception
    {
        return engine().getPort();
    }

    /**
     * The driver URL of a service (CTRL, DISCO, CONFIG?DiscoSchema...) of the test domain.
     */
    public static String url(String service) throws Exception
    {
        return "jdbc:ncp_oql:" + engine().getDomain() + ":" + service + ":127.0.0.1:" + port();
    }

    private static Connection database() throws Exception
    {
        Properties props = new Properties();
        File file = new File(System.getProperty("user.install.root", "target/home"), "etc/tnm/tnm.properties");
        try (InputStream in = new FileInputStream(file))
        {
            props.load(in);
        }
        String url = "jdbc:mysql://" + props.getProperty("tnm.database.host") + ":"
            + props.getProperty("tnm.database.port") + "/" + props.getProperty("tnm.database.dbname");
        return DriverManager.getConnection(url, props.getProperty("tnm.database.username"),
                                           props.getProperty("tnm.database.password"));
    }

    private static void register() throws Exception
    {
        try (Connection db = database())
        {
            delete(db);
            PreparedStatement insert = db.prepareStatement(
                "INSERT INTO domainMgr (domainMgrId, domainName, creationTime, lastUpdated, managerName, "
                + "description, webtopDataSource, domainHost, domainPort, batchUpdatePercent) "
                + "VALUES (?, ?, NOW(), NOW(), ?, ?, ?, ?, ?, ?)", Statement.RETURN_GENERATED_KEYS);
            insert.setNull(1, java.sql.Types.INTEGER);
            insert.setString(2, s_Domain);
            insert.setString(3, "PrecisionIP");
            insert.setString(4, "Test domain of the engine stand-in");
            insert.setString(5, s_Domain);
            insert.setString(6, "127.0.0.1");
            insert.setInt(7, port());
            insert.setInt(8, 10);
            insert.executeUpdate();
            ResultSet keys = insert.getGeneratedKeys();
            keys.next();
            s_DomainMgrId = keys.getInt(1);
        }
    }

    private static void delete(Connection db) throws Exception
    {
        PreparedStatement delete = db.prepareStatement("DELETE FROM domainMgr WHERE domainName = ?");
        delete.setString(1, s_Domain);
        delete.executeUpdate();
    }

    private static void shutdown()
    {
        if (s_DomainMgrId >= 0)
        {
            try (Connection db = database())
            {
                delete(db);
            }
            catch (Exception e)
            {
                System.err.println("TestEngine: could not delete domain " + s_Domain + ": " + e);
            }
        }
        s_Engine.stop();
    }
}
