package com.velvedex.precision.common.dblayer;

import com.velvedex.precision.common.ConnectionPool;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;

/**
 * DAO implementation for MySQL
 */
public class NcimDatabaseDAOImplMySQL
    extends NcimDatabaseDAOImpl
{
    //
    //  Singleton Instance
    //
    private static NcimDatabaseDAOImplMySQL ms_Instance = null;

    //
    //  Constructor
    //
    private NcimDatabaseDAOImplMySQL()
    {
        super();
    }

    /**
     * Return the singleton instance of the NcimDatabaseDAOImplMySQL
     * @return - the singleton instance of the NcimDatabaseDAOImplMySQL
     */
    public static synchronized NcimDatabaseDAOImplMySQL getInstance()
    {
        // Synchronized so that concurrent first calls build only one instance; every later call
        // returns that same object.
        if( ms_Instance == null )
        {
            ms_Instance = new NcimDatabaseDAOImplMySQL();
        }
        return ms_Instance;
    }

    /**
     * Populate the viewcache table with entity IDs and create a viewCacheId.
     * When this method completes successfully all elements of the supplied array
     * will have been written to the viewCache table.  The entries can be
     * tightly linked by joining on the returned id of the viewCacheId table.
     * @param entityIds - an array of the entityIds whose entries should be added to the viewCache table.
     * @return the viewCacheId used for the operation.
     * @throws SQLException - if any of the database operations fail.
     */
    @Override
    public int populateViewCache(
        Integer[] entityIds )
        throws SQLException
    {
        // Stays -1 only if the method throws before the id row is inserted; a normal return always
        // carries the generated id.
        int viewCacheId = -1;

        // the maximum allowable size of a transaction
        final int MAX_TRANSACTION_LEN = 10000;

        // We will return the connection to the pool whenever possible.
        // However, if there is *any* doubt we should not return the
        // connection. The worst case here is that we will not return a
        // connection to the pool. This is undesirable, but is better than
        // returning a connection in an uncertain state.
        boolean returnConnection = true;

        Statement stmt = null;
        Statement sth = null;
        Connection conn = null;

        try
        {
            conn = ConnectionPool.getConnection();
            stmt = conn.createStatement();
            // Autocommit is off from here, so the viewCacheId row and the first block of viewCache
            // rows commit together. The finally block turns it back on.
            conn.setAutoCommit( false );

            // insert into ncpgui.viewCacheId
            String ins =
                " INSERT INTO " +
                SchemaNames.ncpgui() + "." +
                "viewCacheId" +
                " (" +
                "description" +
                ") " +
                "VALUES ( 'Temporary view' )";

            // The generated id ties every viewCache row written below to this call.
            viewCacheId = autoIncInsert( conn, ins, "viewCacheId" );

            // Bulk insert into ncpgui.viewCache
            ins =
                " INSERT INTO " +
                SchemaNames.ncpgui() + "." +
                "viewCache" +
                " (" +
                "viewCacheId" +
                ", " +
                "entityId" +
                ") " +
                "VALUES ";

            // create a temporary buffer to hold the accumulated values
            StringBuffer arrayIns = new StringBuffer();
            // Rows are appended as multi-row VALUES tuples. For example, id 3 with entity ids
            // {7,9} gives "VALUES (3,7),(3,9)".
            arrayIns.append( ins );
            // True while the buffer holds no tuple yet. It decides whether a comma is needed and
            // whether a final insert is run.
            boolean start = true;

            // Dedupe the list before adding to the database.
            HashSet tmpSet = new HashSet();

            // The array and its elements must be non-null; intValue on a null element throws an
            // exception the SQLException handler does not catch. An empty array writes no
            // viewCache rows, but the viewCacheId row is still committed and its id returned.
            for( int n = 0; n < entityIds.length; n++ )
            {
                // dedupe the list to minimise the impact on the DB
                if( tmpSet.add( entityIds[n] ))
                {
                    if( start )
                    {
                        start = false;
                    }
                    else
                    {
                        arrayIns.append( ',' );
                    }

                    arrayIns.append( '(' );
                    arrayIns.append( viewCacheId );
                    arrayIns.append( ',' );
                    arrayIns.append( entityIds[n].intValue() );
                    arrayIns.append( ')' );

                    // Check to see if we should commit this block
                    if( ( n > 0 ) && ( n % MAX_TRANSACTION_LEN ) == 0 )
                    {
                        // A block is flushed when the array index n, which also counts skipped
                        // duplicates, is a nonzero multiple of 10000. The first block can
                        // therefore hold up to 10001 tuples (indices 0..10000), and later ones up
                        // to 10000.
                        stmt.executeUpdate( arrayIns.toString() );

                        // Close the current Statement
                        stmt.close();

                        // Commit the changes
                        conn.commit();

                        // Get a new Statement
                        stmt = conn.createStatement();

                        // add the INSERT
                        arrayIns = new StringBuffer();
                        // Each new block restarts from the bare INSERT prefix.
                        arrayIns.append( ins );
                        start = true;
                    }
                }
            }

            // if there are any pending transactions
            if( !start )
            {
                // execute the insert operation.
                stmt.executeUpdate( arrayIns.toString() );
            }

            // Commit the transaction
            conn.commit();
        }
        catch( SQLException e )
        {
            // Blocks committed inside the loop are already permanent; the rollback only discards
            // rows written since the last commit.
            try
            {
                // Attempt to rollback any changes
                if( conn != null )
                {
                    conn.rollback();
                }
            }
            catch( SQLException sqle )
            {
                // If we detect a rollback failure set the viewCacheId to
                // something inappropriate and do not return the connection.
                viewCacheId = -1;
                // A connection whose rollback failed may still hold an open transaction, so it is
                // kept out of the pool.
                returnConnection = false;
            }

            // The original SQLException is rethrown, not the rollback failure.
            throw e;
        }
        finally
        {
            // Autocommit is restored before the connection goes back, so the next borrower of the
            // pooled connection gets the default mode.
            try
            {
                // In all cases attempt to reset the AutoCommit status
                conn.setAutoCommit( true );
            }
            catch( Exception e )
            {
                // If we didn't manage to reset the AutoCommit status then we
                // will not return the connection.
                returnConnection = false;
            }

            // close() the statement
            if( stmt != null )
            {
                try
                {
                    // Close failures are ignored so they cannot replace the result or an exception
                    // already in flight.
                    stmt.close();
                }
                catch( Exception e )
                {
                }
            }

            // Return the connection
            if( returnConnection )
            {
                // Skipped when the rollback or the autocommit reset failed; that connection is
                // then never returned to the pool by this method.
                ConnectionPool.returnConnection( conn );
            }
        }

        // Return the viewId of the temporary view.
        return viewCacheId;
    }


}
