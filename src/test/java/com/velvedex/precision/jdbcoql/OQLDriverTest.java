/*
 * Drives the OQL JDBC driver through DriverManager against TestEngine's in-process engine. It
 * covers filtered queries, editable result sets under manual commit, prepared statements, rows
 * pushed to a listener, a refused domain, and querying again after an engine restart. Most tests
 * begin with ctrlWithTwoServices, which opens the CTRL connection kept in m_Ctrl and inserts rows
 * test_a and test_b of domain X. After each test, removeRows deletes the test rows by pattern and
 * closes that connection.
 */
package com.velvedex.precision.jdbcoql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.velvedex.precision.test.TestEngine;

import engine.Engine;

/** The OQL JDBC driver as a library, through DriverManager against the engine stand-in. */
public class OQLDriverTest
{
    /**
     * Set only by ctrlWithTwoServices. JUnit makes a new instance per test, so it stays null, and
     * removeRows does nothing, in tests that never call it.
     */
    private Connection m_Ctrl;

    @BeforeClass
    public static void loadDriver() throws Exception
    {
        // Loads the driver class once before any test, so getConnection can find a driver for the
        // jdbc:ncp_oql URLs.
        Class.forName("com.velvedex.precision.jdbcoql.OQLDriver");
    }

    private Connection connect(String service) throws Exception
    {
        // Signs in as admin with an empty password. TestEngine.url builds the URL from the test
        // domain, the service name and the engine's port.
        return DriverManager.getConnection(TestEngine.url(service), "admin", "");
    }

    /** Two services of the test domain, one of which the test looks for. */
    private Statement ctrlWithTwoServices() throws Exception
    {
        m_Ctrl = connect("CTRL");
        Statement stmt = m_Ctrl.createStatement();
        // Both inserts go in one executeUpdate, separated by a semicolon. The first uses
        // double-quoted strings and a list for argList, the second single quotes and no argList.
        stmt.executeUpdate("insert into services.inTray(serviceName, domainName, argList, retryCount) "
                           + "values(\"test_a\", \"X\", [\"-domain\",\"X\"], 1);"
                           + " insert into services.inTray(serviceName, domainName, retryCount) values('test_b', 'X', 2);");
        return stmt;
    }

    @After
    public void removeRows() throws Exception
    {
        if (m_Ctrl != null)
        {
            // Deletes by pattern rather than by name, so rows a test adds itself, such as test_c,
            // go as well.
            m_Ctrl.createStatement().executeUpdate("delete from services.inTray where serviceName like '^test_';");
            m_Ctrl.close();
        }
    }

    @Test
    public void connectsAndSelectsWithAFilter() throws Exception
    {
        Statement stmt = ctrlWithTwoServices();
        assertFalse(m_Ctrl.isClosed());

        ResultSet rs = stmt.executeQuery("select * from services.inTray where serviceName = 'test_a' "
                                         + "and (domainName = \"X\" or domainName like \"PRECISION_DOMAIN\");");
        assertTrue(rs.next());
        assertEquals("test_a", rs.getString("serviceName"));
        // argList comes back as a Vector of the list's items, in their inserted order.
        assertEquals(new Vector<Object>(Arrays.asList("-domain", "X")), rs.getObject("argList"));
        assertFalse(rs.next());

        // not in excludes test_a, which leaves test_b as the only row of domain X.
        rs = stmt.executeQuery("select serviceName from services.inTray where serviceName not in ('test_a') "
                               + "and domainName = 'X' order by retryCount desc;");
        assertTrue(rs.next());
        assertEquals("test_b", rs.getString(1));
        assertFalse(rs.next());
    }

    @Test
    public void editedRowIsCommittedAndReadBack() throws Exception
    {
        Statement stmt = ctrlWithTwoServices();
        // With auto-commit off, the update and insert below are committed together by commit() and
        // then read back on a new CTRL connection.
        m_Ctrl.setAutoCommit(false);
        ResultSet rs = stmt.executeQuery("select * from services.inTray where serviceName = 'test_b';");
        assertTrue(rs.next());
        rs.updateString("logFile", "b \"1\".log");
        rs.updateRow();
        rs.moveToInsertRow();
        rs.updateString("serviceName", "test_c");
        rs.updateString("domainName", "X");
        rs.insertRow();
        m_Ctrl.commit();

        rs = connect("CTRL").createStatement().executeQuery(
            "select serviceName, logFile from services.inTray where domainName = 'X' order by serviceName;");
        assertTrue(rs.next());
        // Ordered by serviceName: test_a comes first with an empty logFile because it never got
        // one, then test_b with its double quotes intact, then the inserted test_c.
        assertEquals("", rs.getString("logFile"));
        assertTrue(rs.next());
        assertEquals("b \"1\".log", rs.getString("logFile"));
        assertTrue(rs.next());
        assertEquals("test_c", rs.getString("serviceName"));

        // a change still pending is committed when auto-commit is switched on
        rs = stmt.executeQuery("select * from services.inTray where serviceName = 'test_c';");
        assertTrue(rs.next());
        rs.updateString("logFile", "c.log");
        rs.updateRow();
        m_Ctrl.setAutoCommit(true);
        rs = connect("CTRL").createStatement().executeQuery("select logFile from services.inTray where serviceName = 'test_c';");
        assertTrue(rs.next());
        assertEquals("c.log", rs.getString("logFile"));
    }

    @Test
    public void preparedStatementQuotesItsParameters() throws Exception
    {
        ctrlWithTwoServices();
        // The bound values hold an apostrophe and double quotes, and the read-back shows they are
        // stored unchanged.
        PreparedStatement update = m_Ctrl.prepareStatement("update services.inTray set logFile =? where serviceName=?;");
        update.setString(1, "it's \"a\".log");
        update.setString(2, "test_a");
        update.executeUpdate();

        // This statement has no trailing semicolon, unlike the others, and the query still runs.
        PreparedStatement select = m_Ctrl.prepareStatement("select logFile from services.inTray where serviceName=?");
        select.setString(1, "test_a");
        ResultSet rs = select.executeQuery();
        assertTrue(rs.next());
        assertEquals("it's \"a\".log", rs.getString("logFile"));
    }

    @Test
    public void pushedRowReachesTheListener() throws Exception
    {
        // Counted down by the listener when a pushed result set's first row is test_a. The await
        // below gives up after 10 seconds.
        final CountDownLatch received = new CountDownLatch(1);
        // Cast to OQLConnection because addListener belongs to that type, not to Connection.
        OQLConnection notify = (OQLConnection)connect("CTRLNOTIFY");
        notify.addListener(new OQLResultSetListener()
        {
            public void resultSetReceived(ResultSet rs)
            {
                try
                {
                    if (rs.first() && "test_a".equals(rs.getString("serviceName")))
                    {
                        received.countDown();
                    }
                }
                catch (SQLException e)
                {
                    fail(e.toString());
                }
            }
        });
        // the engine reads a socket in order: once this is answered, the subscription stands
        notify.createStatement().executeQuery("SHOW DOMAIN;");

        // The inserts made on the CTRL connection are the rows expected to reach the listener.
        ctrlWithTwoServices();
        assertTrue(received.await(10, TimeUnit.SECONDS));
        notify.close();
    }

    @Test
    public void connectionToAnotherDomainIsRefused() throws Exception
    {
        // Swaps the domain part of a valid URL for OTHER. getConnection then returns a connection
        // that is already closed instead of throwing, and any query on it throws SQLException.
        String url = TestEngine.url("CTRL").replace(TestEngine.engine().getDomain(), "OTHER");
        Connection conn = DriverManager.getConnection(url, "admin", "");
        assertTrue(conn.isClosed());
        try
        {
            conn.createStatement().executeQuery("select * from services.inTray;");
            fail("query on a refused connection");
        }
        catch (SQLException expected)
        {
        }
    }

    @Test
    public void connectionQueriesAgainAfterTheEngineRestarts() throws Exception
    {
        // A separate engine named RESTART on port 0, so a free port is chosen, with the same table
        // data. Stopping it leaves TestEngine's engine running.
        Engine engine = new Engine("RESTART", 0, new File("stubs/engine-data.oql"));
        engine.start();
        String url = "jdbc:ncp_oql:RESTART:CTRL:127.0.0.1:" + engine.getPort();
        Connection conn = DriverManager.getConnection(url, "admin", "");
        conn.createStatement().executeQuery("SHOW DOMAIN;");
        engine.stop();
        // time for the driver to see its connection end
        Thread.sleep(500);
        // Started again on the same port, so the existing connection's URL still points at it.
        engine = new Engine("RESTART", engine.getPort(), new File("stubs/engine-data.oql"));
        engine.start();
        try
        {
            // The old Connection answers after the restart, so it reconnects by itself rather than
            // staying unusable.
            assertTrue(conn.createStatement().executeQuery("SHOW DOMAIN;").next());
        }
        finally
        {
            conn.close();
            engine.stop();
        }
    }
}
