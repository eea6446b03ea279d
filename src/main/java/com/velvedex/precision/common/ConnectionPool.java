package com.velvedex.precision.common;

import com.velvedex.precision.common.dblayer.NcimConnectionPool;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Maintains pools of database connections for NCP use: one read pool and one
 * write pool.
 */

public class ConnectionPool {

    public static final String TYPE_PROP = "database.type";
    public static final String TYPE_DEFAULT = "mysql";
    public static final String DBNAME_PROP = "database.dbname";
    public static final String DBNAME_DEFAULT = "ncim";
    public static final String SERVERNAME_DEFAULT = "demo_on";
    public static final String NCIM_PROP = "database.schema.ncim";
    public static final String NCIM_DEFAULT = "ncim";
    public static final String NCPGUI_PROP = "database.schema.ncpgui";
    public static final String NCPGUI_DEFAULT = "ncpgui";
    public static final String NCMIB_PROP = "database.schema.ncmib";
    public static final String NCMIB_DEFAULT = "ncmib";
    public static final String NCMONITOR_PROP = "database.schema.ncmonitor";
    public static final String NCMONITOR_DEFAULT = "ncmonitor";
    public static final String NCPOLLDATA_PROP = "database.schema.ncpolldata";
    public static final String NCPOLLDATA_DEFAULT = "ncpolldata";
    private static final String POOL_WRITE = "WRITE";
    /**
     * Both pools are built when the class is first loaded and shared by every caller through these
     * static methods.
     */
    private static NcimConnectionPool ms_ReadPool = new NcimConnectionPool();
    /**
     * Only the WRITE argument tells this pool apart from the read pool.
     */
    private static NcimConnectionPool ms_WritePool = new NcimConnectionPool(
            POOL_WRITE);

    /**
     * Get a connection from the read connection pool.
     * 
     * @return Connection An open JDBC connection
     */

    public static Connection getConnection() throws SQLException {
        return ms_ReadPool.getConnection();
    }

    /**
     * Returns the NCIM connection pool for use by components that need access
     * to NCIM methods.
     * 
     * @return ReadPool
     */

    public static NcimConnectionPool getNcimConnectionPool() {
        // This is the read pool; writes go through getWriteConnection.
        return ms_ReadPool;
    }

    /**
     * Return a connection to the read connection pool.
     * 
     * @param conn
     *            The connection to return
     */

    public static void returnConnection(Connection conn) {
        // Connections must go back to the pool they came from. Those from getWriteConnection go to
        // returnWriteConnection.
        ms_ReadPool.returnConnection(conn);
    }

    /**
     * Get a connection from the write connection pool.
     * 
     * @return Connection An open JDBC connection
     */

    public static Connection getWriteConnection() throws SQLException {
        return ms_WritePool.getConnection();
    }

    /**
     * Return a connection to the write connection pool.
     * 
     * @param conn
     *            The connection to return
     */

    public static void returnWriteConnection(Connection conn) {
        ms_WritePool.returnConnection(conn);

    }

    /**
     * Reset - Call reset on both the read and the write pool.
     */

    public static void reset() {
        System.out.println("NCP ConnectionPool Reset");
        // The read pool is reset first, then the write pool.
        ms_ReadPool.reset();
        ms_WritePool.reset();
    }

}
