package com.velvedex.precision.common.dblayer;

import java.sql.Connection;
import java.sql.SQLException;

/**
 *
 * DAO implementation for Oracle
 *
 */
public class NcimDatabaseDAOImplOracle
    extends NcimDatabaseDAOImpl
{
    //
    //  Singleton Instance
    //
    private static NcimDatabaseDAOImplOracle ms_Instance = null;

    //
    //  Constructor
    //
    private NcimDatabaseDAOImplOracle()
    {
        super();
    }

    /**
     * Return the singleton instance of the NcimDatabaseDAOImplOracle
     * @return - the singleton instance of the NcimDatabaseDAOImplOracle
     */
    public static synchronized NcimDatabaseDAOImplOracle getInstance()
    {
        // Synchronized so that concurrent first calls build only one shared instance.
        if( ms_Instance == null )
        {
            ms_Instance = new NcimDatabaseDAOImplOracle();
        }
        return ms_Instance;
    }

    /**
     * Execute an INSERT operation on an auto-incrementing column in a row then return the value of that column.
     *
     * @param conn
     * @param insStr
     * @param autoIncCol
     * @return - the value contained within the auto-incremented column.
     * @throws SQLException - if anything goes wrong.
     */
    @Override
    public int autoIncInsert(
        Connection conn,
        String insStr,
        String autoIncCol )
        throws SQLException
    {
        // Overrides the inherited version so Oracle inserts go through the Oracle-specific helper.
        // The caller's connection is passed on, so the insert runs on the same connection as the
        // caller's other work.
        return DatabaseUtils.autoIncInsertImplOracle(conn, insStr, autoIncCol);
    }
}
