package com.velvedex.precision.disco.da;

import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.disco.da.lib.DiscoConstants;
import com.velvedex.precision.disco.da.lib.Messages;
import com.velvedex.precision.jdbcoql.OQLConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.servlet.http.HttpSession;

/** This class writes all data in every connection pool  */
public class ConfigSchemaWriter implements DiscoConstants, Messages
{

    /** Initializes the ConfigSchemaWriter  */
    public ConfigSchemaWriter()
    {
    }

    /**
    Writes all data in every dirty connection pool.
    If a null connection is found or the commit of any Schema fails, 
    -1 is returned. A Schema locked by another user is skipped.
    Returns the no. of schemas saved, else returns -1.
    */
    public static int writeToConfigSchema( Hashtable connections, 
                                      String username, 
                                      HttpSession session ) throws Exception

    {
        // SAVE_NEEDED is cleared and SAVING is raised before any check, so both flags change even
        // when a null table makes this method throw.
        if( session != null )
        {
            session.setAttribute( "SAVE_NEEDED", new Boolean( false ) );
            session.setAttribute( "SAVING", new Boolean( true ) );
        }

        if( connections == null )
            throw new Exception( "ConfigSchemaWriter.writeToConfigSchema Null Connection.  " );

        // The CONFIG connection is never committed by the loop below. The identity test skips it,
        // and it only serves the lock queries.
        OQLConnection writeConn = ( OQLConnection )connections.get( "CONFIG" );
        Enumeration enumeration = connections.keys();
        OQLConnection conn = null;
        String subject = null;
        int count = 0;



        while ( enumeration.hasMoreElements() )
        {
            String schemaFile = null;
            // Keys look like "CONFIG?<schema>", and the second '?'-separated token names the file.
            // For example, "CONFIG?DiscoSchema" gives "DiscoSchema.cfg", and the bare key "CONFIG"
            // gives "ConfigSchema.cfg".
            subject = ( String )enumeration.nextElement();

            if( subject == null ) continue;

            // extract schemaFile
            StringTokenizer strTkn = new StringTokenizer( subject, "?" );
            int tokenCount = strTkn.countTokens();
            String token;

            for( int i = 0; i < tokenCount; i++ )
            {
                token = strTkn.nextToken();
                if( i == 1 )
                {
                    schemaFile = token;
                    break;
                }
            }
            if( schemaFile == null && subject.equals( "CONFIG" ) )
                schemaFile = "ConfigSchema.cfg";
            else
                schemaFile += ".cfg";

            conn = ( OQLConnection )connections.get( subject );

            // This is a reference comparison, so only the very object stored under "CONFIG" is
            // skipped.
            if( conn != writeConn )
            {
                // check connection
                if( conn == null )
                {
                    LogMaster.logger( ConfigSchemaWriter.class ).severe( "Null Connection.  " );
                    LogMaster.logger( ConfigSchemaWriter.class ).severe( "Data Commit Error: " + subject );
                    // A null connection aborts the whole save. Schemas committed earlier in this
                    // enumeration stay committed but are not reported.
                    return -1;
                }


                // perform the write
                try
                {
                    // check if connection is dirty
                    if( !conn.isDirty() ) continue;

                    // Check for lockedBy
                    PreparedStatement stmt = writeConn.prepareStatement(
                        "select m_LockedBy from config.schemas where m_SchemaFile=?" );
                    // The lock check runs before the commit, so a schema held by another user is
                    // skipped uncommitted. The skip also prevents the lock updates and the count.
                    stmt.setString( 1, schemaFile );
                    ResultSet rs = stmt.executeQuery();
                    rs.beforeFirst();

                    String lockedBy = null;
                    // If several rows match, the last row's m_LockedBy is used.
                    while( rs.next() )
                    {
                        lockedBy = rs.getString( "m_LockedBy" );
                    }
                    rs.close();
                    stmt.close();

                    // username must be non-null. A blank m_LockedBy counts as unlocked, so the caller
                    // may take the schema.
                    if( !username.equals( lockedBy ) && lockedBy != null && !lockedBy.trim().equals( "" ) )
                    {
                        LogMaster.logger( ConfigSchemaWriter.class ).severe( "'" + username + "'" + 
                                                                             "Has Not Locked: " + 
                                                                             "'" + lockedBy + "'" );
                        LogMaster.logger( ConfigSchemaWriter.class ).severe( "'" + username + "'" + 
                                                                   "Can't Write To: " + schemaFile );
                        LogMaster.logger( ConfigSchemaWriter.class ).severe( "Data Commit Error "+ subject );
                        continue;
                    }

                    // commit the changes
                    conn.commit();
                    // Only dirty connections get here. Clean ones are skipped without touching the
                    // lock table or the count.
                    LogMaster.logger( ConfigSchemaWriter.class ).info( "Commited Changes On Connection: " + subject );

                    // update the disco agents if discovery is running
                    String discoStatus = session != null ? ( String )session.getAttribute( "DOWNLOAD_STATUS" ) : null;

                    // Agents are refreshed only after the DiscoSchema commit, and only while the
                    // session reports DISCO_RUNNING.
                    if( discoStatus != null && subject.equals( "CONFIG?DiscoSchema" ) && 
                        discoStatus.equals( "DISCO_RUNNING" ) )
                        DiscoController.setDiscoAgents( session );
                }
                catch( SQLException exc )
                {
                    // Any SQLException from the dirty check, the lock check, the commit or the agent
                    // refresh ends the save with -1 after SAVING is cleared.
                    LogMaster.logger( ConfigSchemaWriter.class ).severe( "Data Commit Error: " + subject );

                    if( session != null )
                        session.setAttribute( "SAVING", new Boolean( false ) );

                    return -1;
                }

                // reset the schema being written
                PreparedStatement writeStmt = writeConn.prepareStatement(
                    "update config.schemas set m_LockedBy =?,m_WriteSchema=? where m_SchemaFile=?;" );
                // Records username as the lock holder and the schema's own file name as
                // m_WriteSchema.
                writeStmt.setString( 1, username );
                writeStmt.setString( 2, schemaFile );
                writeStmt.setString( 3, schemaFile );
                writeStmt.executeUpdate();
                writeStmt.close();

                // reset the lock
                PreparedStatement lockStmt = writeConn.prepareStatement(
                    "update config.schemas set m_LockedBy =? where m_SchemaFile=?;" );
                // The lock stays with username after the save; nothing here releases it.
                lockStmt.setString( 1, username );
                lockStmt.setString( 2, schemaFile );
                lockStmt.executeUpdate();
                lockStmt.close();


                LogMaster.logger( ConfigSchemaWriter.class ).info( "Saved Changes to Schema: " + schemaFile );

                // Counts only schemas that were dirty, committed and not locked by another user.
                ++count;    // increment commited schemas
            }
        }

        if( session != null )
            session.setAttribute( "SAVING", new Boolean( false ) );

        return ( count );
    }

    /** 
    Checks only the specified subject connection for dirty data.
    Returns true if dirty data exists.  Also repopulates the SAVE_NEEDED flag
    on session.  If the connection is missing, an exception is thrown.
    */
    public static  boolean isSaveNeeded( Hashtable connections, 
                                         HttpSession session, String subject ) throws Exception

    {
        // session must be non-null. The flag is cleared first, so it reads false when this method
        // throws or finds nothing dirty.
        session.setAttribute( "SAVE_NEEDED", new Boolean( false ) );

        if( connections == null )
            throw new Exception( "ConfigSchemaWriter.isSaveNeeded Null Connection.  " );

        OQLConnection writeConn = ( OQLConnection )connections.get( "CONFIG" );
        OQLConnection conn = null;

        // subject is used as given. Unlike the other overload, "CONFIG" itself can be checked
        // here, and a missing connection throws instead of being skipped.
        conn = ( OQLConnection )connections.get( subject );
        // check the connection
        if( conn == null )
        {
            LogMaster.logger( ConfigSchemaWriter.class ).severe( "Null Connection.  " );
            LogMaster.logger( ConfigSchemaWriter.class ).severe( "Data Commit Error: " + subject );
            throw new Exception( "ConfigSchemaWriter.isSaveNeeded Null Connection.  " );
        }


        // check for dirty flag
        if( conn.isDirty() ) 
        {
            LogMaster.logger( ConfigSchemaWriter.class ).info( subject + " : Data needs saving." );
            session.setAttribute( "SAVE_NEEDED", new Boolean( true ) );
            return ( true );
        }

        return ( false );
    }

    /** 
    Checks all connections for dirty data.
    Returns true if dirty data exists.  Also repopulates the SAVE_NEEDED flag
    on session.
    */
    public static  boolean isSaveNeeded( Hashtable connections, HttpSession session ) throws Exception
    {
        if( connections == null )
            throw new Exception( "ConfigSchemaWriter.isSaveNeeded Null Connection.  " );

        OQLConnection writeConn = ( OQLConnection )connections.get( "CONFIG" );
        Enumeration enumeration = connections.keys();
        OQLConnection conn = null;
        String subject = null;
        int count = 0;

        // The loop stops at the first dirty connection and never examines the CONFIG connection.
        // session must be non-null, because every returning path writes to it.
        while ( enumeration.hasMoreElements() )
        {
            String schemaFile = null;
            subject = ( String )enumeration.nextElement();

            if( subject == null ) continue;

            // extract schemaFile
            StringTokenizer strTkn = new StringTokenizer( subject, "?" );
            int tokenCount = strTkn.countTokens();
            String token;

            for( int i = 0; i < tokenCount; i++ )
            {
                token = strTkn.nextToken();
                if( i == 1 )
                {
                    schemaFile = token;
                    break;
                }
            }
            if( schemaFile == null && subject.equals( "CONFIG" ) )
                schemaFile = "ConfigSchema.cfg";
            else
                schemaFile += ".cfg";

            conn = ( OQLConnection )connections.get( subject );

            if( conn != writeConn )
            {
                // check the connection
                if( conn == null )
                {
                    LogMaster.logger( ConfigSchemaWriter.class ).severe( "Null Connection.  " );
                    LogMaster.logger( ConfigSchemaWriter.class ).severe( "Data Commit Error: " + subject );
                    // A missing connection is only logged and skipped here; it is not treated as
                    // an error.
                    continue;
                }


                // check for dirty flag
                if( conn.isDirty() ) 
                {
                    LogMaster.logger( ConfigSchemaWriter.class ).info( subject + " : Data needs saving." );
                    session.setAttribute( "SAVE_NEEDED", new Boolean( true ) );
                    return ( true );
                }
            }
        }

        session.setAttribute( "SAVE_NEEDED", new Boolean( false ) );
        return ( false );
    }
}
