/*
 * Connects to a discovery configuration database and loads its tables into memory for a given
 * domain. The constructor builds the JDBC properties and then locks eight schema files for the
 * user, so creating an instance already opens the CONFIG connection. The no-argument downloadData
 * then runs one query per table through the keyed downloadData. That method opens and caches one
 * connection per service and stores each open result set under a key. Finally the data and
 * connection tables are published for the domain, and the DNS helper rows are reordered to follow
 * the configured method list.
 */
package com.velvedex.precision.disco.da;

import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.common.PrecisionConfigStore;
import com.velvedex.precision.common.PrecisionConstants;
import com.velvedex.precision.disco.da.lib.DiscoConstants;
import com.velvedex.precision.disco.da.lib.Messages;
import com.velvedex.precision.jdbcoql.OQLResultSet;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/** This class downloads all data in every connection pool  */
public class DataDownloader implements DiscoConstants, Messages, PrecisionConstants 
{

    /**
     * Host, port, domain and credentials are copied into m_Properties only in the constructor, so
     * the setters below do not change the properties used for later connections; buildUrl,
     * however, reads m_DbHostIp and m_Domain directly.
     */
    private String m_DbHostIp         = "localhost";
    private int m_DbHostPort          = 7600;
    private String m_Username         = "admin";
    private String m_Pwd              = "";
    private String m_Domain         = null;
    /**
     * Replaced in the constructor by the "oql.timeout" setting, which falls back to 3000, and sent
     * to the driver as the "timeout" property.
     */
    private int m_Timeout             = 3000;
    private Properties m_Properties;
    /**
     * Maps keys such as "SCOPE" or "DNS_HELPER" to the still-open result set of the query for that
     * key; a key whose query failed is absent.
     */
    private Hashtable m_Data          = new Hashtable();
    /**
     * Maps service names such as "CONFIG" or "CONFIG?DiscoSchema" to the connection opened for
     * them; downloadData reuses an entry instead of connecting again.
     */
    private Hashtable m_Connections   = new Hashtable();


    /** Initializes the DataDownloader with the given settings and locks all schemas.  */
    public DataDownloader( String dbHostIp, 
                           int dbHostPort, 
                           String domain, 
                           String username, 
                           String pwd ) throws Exception
    {
        m_DbHostIp = dbHostIp;
        m_DbHostPort = dbHostPort;
        m_Username = username;
        m_Pwd = pwd;
        m_Timeout = PrecisionConfigStore.getInstance().getProperty( "oql.timeout", 3000 );
        m_Domain = domain;

        m_Properties = new Properties();

        // user related properties
        m_Properties.setProperty( "user", m_Username );
        m_Properties.setProperty( "password", m_Pwd );

        // oql related properties
        m_Properties.setProperty( "timeout", Integer.toString( m_Timeout ) );
        m_Properties.setProperty( "dbHostIp", m_DbHostIp );
        m_Properties.setProperty( "dbHostPort", Integer.toString( m_DbHostPort ) );
        m_Properties.setProperty( "domain", m_Domain );

        // lock all schemas
        try
        {
            // Locking needs a CONFIG connection, so a failure here can leave that connection open
            // in m_Connections.
            lockSchemas();
        }
        catch( Exception exc )
        {
            try
            {
                // Closes whatever was opened before the failure; an error while closing is dropped
                // so that the original lock exception is the one rethrown.
                closeConnections();
            }
            catch( Exception closeExc )
            {
            }
            throw exc;
        }

    }

    /** Locks all the shemas for the user */
    public void lockSchemas() throws Exception
    
    {
        try
        {
            // connect to config
            Connection configConnection = DriverManager.getConnection( buildUrl( "CONFIG" ), m_Properties );
            // With auto-commit off, the lock updates below stay in the open transaction of this
            // connection and are not committed here.
            configConnection.setAutoCommit( false );
            // Stored under "CONFIG", the same key that the ConfigSchema.cfg downloads use, so
            // those queries run on this connection.
            m_Connections.put( "CONFIG", configConnection );

            // lock DiscoSchema.cfg
            lockSchema( "DiscoSchema.cfg", configConnection );

            // lock DiscoFileFinderSchema.cfg
            lockSchema( "DiscoFileFinderSchema.cfg", configConnection );

            // lock DiscoPingFinderSchema.cfg
            lockSchema( "DiscoPingFinderSchema.cfg", configConnection );

            // lock SnmpStackSchema.cfg
            lockSchema( "SnmpStackSchema.cfg", configConnection );

            // lock TelnetStackSchema.cfg
            lockSchema( "TelnetStackSchema.cfg", configConnection );

            // lock DiscoDNSHelperSchema.cfg
            lockSchema( "DiscoDNSHelperSchema.cfg", configConnection );

            // lock DiscoTelnetHelperSchema.cfg
            lockSchema( "DiscoTelnetHelperSchema.cfg", configConnection );

            // lock DiscoSnmpHelperSchema.cfg
            lockSchema( "DiscoSnmpHelperSchema.cfg", configConnection );

        }
        catch( Exception exc )
        {
            throw exc;
        }

    }

    /**
     * Marks one schema row as locked by m_Username; a schemaFile with no row updates nothing and
     * raises no error.
     */
    public void lockSchema( String schemaFile, Connection conn ) throws Exception
    {
        // lock the given schema for the user
        String query = "update config.schemas set m_LockedBy =? where m_SchemaFile=?;";
        LogMaster.logger( getClass() ).info( "Locking Schema: " + schemaFile );

        PreparedStatement stmt = conn.prepareStatement( query );
        try
        {
            stmt.setString( 1, m_Username );
            stmt.setString( 2, schemaFile );
            stmt.executeUpdate();
        }
        finally
        {
            // The statement is closed even when the update throws, and the exception still reaches
            // lockSchemas and the constructor.
            stmt.close();
        }
    }

    /** Updates the shared DiscoConfigurationData for this domain */
    public void updateData()
    {
        // With no domain there is no key to publish under, so nothing is shared.
        if( m_Domain == null ) return;

        DiscoConfigurationData data = DiscoConfigurationData.getInstance();
        // Passes references to this object's own tables, keyed by domain.
        data.setData( m_Domain, m_Data );
        data.setConnection( m_Domain, m_Connections );
    }

    /* downloads all the data from the required connections. */ 
    public void downloadData() throws Exception
    {
        // A null domain skips every query and the publish step, leaving m_Data empty.
        if( m_Domain == null )
        {
            LogMaster.logger( getClass() ).info( "DataDownloader.downloadData=> NULL domain" );
            return;
        }

        // download data from DiscoSchema.cfg
        LogMaster.logger( getClass() ).info( "CONFIG?DiscoSchema Download started on domain: " + m_Domain );
        // Discovery Filters
        downloadData( "SCOPE", "select * from scope.zones;", "CONFIG?DiscoSchema" );
        // Each call is independent: a failing query is logged and skipped, and the rest continue,
        // so m_Data may end up partial.
        downloadData( "AGENTS", "select * from disco.agents;", "CONFIG?DiscoSchema" );
        downloadData( "DETECTION_FILTER", "select * from scope.detectionFilter;", "CONFIG?DiscoSchema" );
        downloadData( "INSTANTIATE_FILTER", "select * from scope.instantiateFilter;", "CONFIG?DiscoSchema" );
        // NAT values
        downloadData( "TRANSLATIONS_NAT", "select * from translations.NATAddressSpaceIds;", "CONFIG?DiscoSchema" );
        // Disco Managed Process values
        downloadData( "DISCO_MANAGED", "select * from disco.managedProcesses;", "CONFIG?DiscoSchema" );
        // Disco Nat Status values
        downloadData( "DISCO_NAT_STATUS", "select * from disco.NATStatus;", "CONFIG?DiscoSchema" );
        // Disco Start/Stop Values
        downloadData( "DISCO_CONFIG", "select * from disco.config;", "CONFIG?DiscoSchema" );
        // Download MulticastGroup table
        downloadData( "MULTICAST_GROUP", 
                      "select * from scope.multicastGroup;", "CONFIG?DiscoSchema" );
        // Download MulticastSource table
        downloadData( "MULTICAST_SOURCE", 
                      "select * from scope.multicastSource;", "CONFIG?DiscoSchema" );

        // This log line is written even when some of the queries above failed.
        LogMaster.logger( getClass() ).info( "Downloaded: DiscoSchema.cfg on domain: " + 
                                             m_Domain );

        // download data from DiscoFileFinderSchema.cfg
        LogMaster.logger( getClass() ).info( "CONFIG?DiscoFileFinderSchema Download started on domain: " + m_Domain );

        // File Finder Parse Rules
        downloadData( "FILE_FINDER", "select * from fileFinder.parseRules;", 
                      "CONFIG?DiscoFileFinderSchema" );

        // File Finder Configuration
        downloadData( "FILE_FINDER_CONFIG", 
                      "select * from fileFinder.configuration;", "CONFIG?DiscoFileFinderSchema" );

        // Only the two file-finder keys come from this service.
        LogMaster.logger( getClass() ).info( "Downloaded: DiscoFileFinderSchema.cfg on domain: " + m_Domain );


        // download data from DiscoPingFinderSchema.cfg
        LogMaster.logger( getClass() ).info( "CONFIG?DiscoPingFinderSchema " +
                                             "Download started on domain: " + m_Domain );

        // Ping Finder Rules
        downloadData( "PING_FINDER", "select * from pingFinder.pingRules;", 
                      "CONFIG?DiscoPingFinderSchema" );

        // Ping Finder Configuration
        downloadData( "PING_FINDER_CONFIG", 
                      "select * from pingFinder.configuration;", "CONFIG?DiscoPingFinderSchema" );

        // Ping rules and ping configuration share the DiscoPingFinderSchema connection.
        LogMaster.logger( getClass() ).info( "Downloaded: DiscoPingFinderSchema.cfg on domain: " + m_Domain );


        // download data from SnmpStackSchema.cfg
        LogMaster.logger( getClass() ).info( "CONFIG?SnmpStackSchema Download started on domain: " + m_Domain );

        // SNMP security parameters
        downloadData( "SNMP_PWD", "select * from snmpStack.verSecurityTable;", "CONFIG?SnmpStackSchema" );

        // SNMP access parameters
        downloadData( "SNMP_ACCESS_PARAM", "select * from snmpStack.accessParameters where m_NetAddress='0.0.0.0';", 
                      "CONFIG?SnmpStackSchema" );

        LogMaster.logger( getClass() ).info( "Downloaded: SnmpStackSchema.cfg on domain: " + m_Domain );

        // download data from TelnetStackSchema.cfg
        LogMaster.logger( getClass() ).info( "CONFIG?TelnetStackSchema Download started on domain: " + m_Domain );

        // Telnet parameters
        downloadData( "TELNET_PWD", "select * from telnetStack.passwords;", "CONFIG?TelnetStackSchema" );

        // One key, TELNET_PWD, is loaded for this schema.
        LogMaster.logger( getClass() ).info( "Downloaded: TelnetStackSchema.cfg on domain: " + m_Domain );

        // download data from DiscoDNSHelperSchema.cfg
        LogMaster.logger( getClass() ).info( "CONFIG?DiscoDNSHelperSchema Download started on domain: " + m_Domain );

        // DNS Helper methods
        downloadData( "DNS_HELPER", "select * from DNSHelper.methods;", "CONFIG?DiscoDNSHelperSchema" );

        // DNS Helper Configuration
        downloadData( "DNS_HELPER_CONFIG", "select * from DNSHelper.configuration;", "CONFIG?DiscoDNSHelperSchema" );

        // Both DNS keys must be present for orderMethodNames to do anything.
        LogMaster.logger( getClass() ).info( "Downloaded: DiscoDNSHelperSchema.cfg on domain: " + m_Domain );

        // download data from DiscoTelnetHelperSchema.cfg
        LogMaster.logger( getClass() ).info( "CONFIG?DiscoTelnetHelperSchema Download started on domain: " + m_Domain );

        // Telnet Helper Configuration
        downloadData( "TELNET_HELPER_CONFIG", "select * from telnetHelper.configuration;", 
                      "CONFIG?DiscoTelnetHelperSchema" );

        // Telnet helper configuration is the only table read from this service.
        LogMaster.logger( getClass() ).info( "Downloaded: DiscoTelnetHelperSchema.cfg on domain: " + m_Domain );

        // download data from DiscoSnmpHelperSchema.cfg
        LogMaster.logger( getClass() ).info( "CONFIG?DiscoSnmpHelperSchema Download started on domain: " + m_Domain );

        // SNMP Helper Configuration
        downloadData( "SNMP_HELPER_CONFIG", "select * from snmpHelper.configuration;", "CONFIG?DiscoSnmpHelperSchema" );

        // SNMP helper configuration is the only table read from this service.
        LogMaster.logger( getClass() ).info( "Downloaded: DiscoSnmpHelperSchema.cfg on domain: " + m_Domain );

        // download data from ConfigSchema.cfg
        LogMaster.logger( getClass() ).info( "CONFIG Download started on domain: " + m_Domain );
        // Agent Registrations
        downloadData( "AGENTS_DESC", "select * from discoConfig.agents;", "CONFIG" );

        // Agent Grouping
        downloadData( "AGENTS_GROUPING", "select * from discoConfig.agentGroupings;", "CONFIG" );

        // The two CONFIG queries reuse the connection that holds the schema locks.
        LogMaster.logger( getClass() ).info( "Downloaded: ConfigSchema.cfg on domain: " + m_Domain );

        // update Data required by the web interface
        updateData();

        // rearrange all data as required.
        orderMethodNames();

    }

    /**
     * Runs qry on the connection for service and stores the result set under key, replacing any
     * earlier result for that key.
     */
    public void downloadData( String key, String qry, String service )
    {
        // A cached connection is reused; CONFIG is already present from lockSchemas.
        Connection conn = ( Connection )m_Connections.get( service );

        try
        {
            if( conn == null )
            {
                // A missing service connection is created from buildUrl with the shared properties
                // and cached only after auto-commit is turned off.
                conn = DriverManager.getConnection( buildUrl( service ), m_Properties );
                conn.setAutoCommit( false );
                m_Connections.put( service, conn );
            }

            // The statement and result set are left open because the result set is kept in m_Data
            // for later reading.
            Statement stmt = conn.createStatement();
            java.sql.ResultSet rs = stmt.executeQuery( qry );

            m_Data.put( key, rs );
            LogMaster.logger( getClass() ).info( qry );
        }
        catch( Exception exc )
        {
            // Puts the connection back into the cache so a connection opened before a failing
            // query can still be found by closeConnections.
            if( conn != null ) m_Connections.put( service, conn );
            LogMaster.logger( getClass() ).info( "DataDownloader: Database Connection Error.. " +
                                                 " Service: " + service + ".  Query: " + qry );

            // The error is logged at info level and not rethrown, so callers cannot tell that the
            // key is missing.
            return;
        }

    }

    /**
     * Closes every cached connection in the table's enumeration order; the first close that throws
     * stops the loop and is rethrown, and entries stay in the table.
     */
    public void closeConnections() throws Exception
    {
        if( m_Connections == null ) return;

        Enumeration enumeration = m_Connections.elements();
        Connection conn = null;

        try
        {
            while( enumeration.hasMoreElements() )
            {
                conn = ( Connection )enumeration.nextElement();
                conn.close();
            }
        }
        catch( Exception exc )
        {
            throw exc;
        }
    }

    // Getters and setters
    public int getTimeout()
    {
        return m_Timeout;
    }

    public void setTimeout( int timeout )
    {
        m_Timeout = timeout;
    }

    public String getDbHostIp()
    {
        return m_DbHostIp;
    }

    public void setDbHostIp( String dbHostIp )
    {
        m_DbHostIp = dbHostIp;
    }

    public String getDomain()
    {
        return m_Domain;
    }

    public void setDomain( String domain )
    {
        m_Domain = domain;
    }

    public String getUsername()
    {
        return m_Username;
    }

    public void setUsername( String username )
    {
        m_Username = username;
    }

    public String getPwd()
    {
        return m_Pwd;
    }

    public void setPwd( String pwd )
    {
        m_Pwd = pwd;
    }
    /**
     * Returns the properties object itself, so changes to it affect every connection opened
     * afterwards.
     */
    public java.util.Properties getProperties()
    {
        return m_Properties;
    }

    public void setProperties( java.util.Properties props )
    {
        m_Properties = props;
    }
    /**
     * Returns the live table of open result sets.
     */
    public Hashtable getData()
    {
        return m_Data;
    }
    /**
     * Returns the live table of open connections.
     */
    public Hashtable getConnections()
    {
        return m_Connections;
    }

        public String buildUrl( String service )
        {
          return "jdbc:ncp_oql:" + m_Domain + ":" +
                 service + ":" + m_DbHostIp + ":" + m_DbHostPort;
        }


        /**
         * Builds the same URL format as buildUrl for the CONFIG service, using the arguments
         * because there is no instance. A failure to connect is thrown to the caller, while a
         * failing query on config.schemas returns false.
         */
        public static boolean isConfigRunning( String dbHostIp, int dbHostPort, String domain,
                                               String username, String pwd ) throws Exception
        {
          // check for connection to CONFIG
          String url = new StringBuilder().append("jdbc:ncp_oql:")
                                          .append(domain).append(":")
                                          .append("CONFIG").append(":")
                                          .append(dbHostIp).append(":")
                                          .append(dbHostPort)
                                          .toString();

          LogMaster.logger( DataDownloader.class ).info( "Checking if ncp_config is running.  Connecting to: " + url );

          // The same "oql.timeout" setting and default as the constructor, so the probe waits just
          // as long as a normal connection.
          int timeout = PrecisionConfigStore.getInstance().getProperty( "oql.timeout", 3000 );
          Properties properties = new Properties();

          // user related properties
          properties.setProperty( "user", username );
          properties.setProperty( "password", pwd );

          // oql related properties
          properties.setProperty( "timeout", Integer.toString( timeout ) );
          properties.setProperty( "dbHostIp", dbHostIp );
          properties.setProperty( "dbHostPort", Integer.toString( dbHostPort ) );
          properties.setProperty( "domain", domain );

          // This is outside the try blocks, so a connection failure throws rather than returning
          // false.
          java.sql.Connection conn = java.sql.DriverManager.getConnection( url, properties );

          try
          {
          conn.setAutoCommit( false );

          java.sql.Statement stmt = conn.createStatement();

          try
          {
            // query the tables
            stmt.executeQuery( "select * from config.schemas;" );
            LogMaster.logger( DataDownloader.class ).info( "ncp_config IS running on domain " + domain );
            // The finally blocks still run after this return: the statement is closed first, then
            // the connection.
            return ( true );
          }
          catch( SQLException exc )
          {
              LogMaster.logger( DataDownloader.class ).severe( "ncp_config is NOT running on domain " + domain );
              return ( false );
          }
          finally
          {
              // Closed before the outer finally closes the connection.
              stmt.close();
          }
          }
          finally
          {
              try
              {
                  // An error when closing is ignored so that it cannot replace the true or false
                  // result.
                  conn.close();
              }
              catch( SQLException closeExc )
              {
              }
          }
        }

    // reorder the data arrays
    public void orderMethodNames()
    {
        // Needs DNS_HELPER to be an OQLResultSet for the swap call below.
        OQLResultSet rs = ( OQLResultSet )m_Data.get( "DNS_HELPER" );
        Vector methodList = new Vector();

        try
        {
            // get the method list
            ResultSet configRs = ( ResultSet )m_Data.get( "DNS_HELPER_CONFIG" );
            // The ordered list is read from the first row only of the DNS helper configuration.
            configRs.first();
            methodList = ( Vector)configRs.getObject( "m_MethodList" );

            // order the method names as required
            for( int i = 0; i < methodList.size(); i++ )
            {
                // For each position i in the configured list, the rows are scanned from the start
                // to find the row with that method name.
                String methodName = methodList.get( i ).toString();
                rs.beforeFirst();

                // Counts the 0-based position of the row being examined.
                int row = 0;

                while( rs.next() )
                {
                    String rsMethodName = rs.getString( "m_MethodName" );

                    if( !methodName.equals( rsMethodName ) )
                    {
                        row++;
                        continue;
                    }
                    else
                    {
                        // Positions passed to swap are 1-based, so row i sits at i+1. Example:
                        // list [A, B] and rows [B, A]: for i=0, A is found at row 1, so swap(1, 2)
                        // is called; for i=1, B is then found at row 1, equal to i, so nothing is
                        // swapped.
                        if( row != i ) rs.swap( i + 1, row + 1 );
                        break;
                    }
                }
            }
        }
        catch( Exception exc )
        {
            // A missing key, a wrong type or an SQL error ends the reordering silently, keeping
            // whatever swaps were already made.
            return;
        }

    }

  /* test program */
    public static void main( String[] args )
    {
        try
        {
        // Loads the driver class by name before DriverManager is asked for a connection.
        Class.forName( "com.velvedex.precision.jdbcoql.OQLDriver" );
        String dbHostIp = System.getProperty( "oql.host", "127.0.0.1" );
        String domain = "TEST";
        String user = "admin";
        String pwd = "";

        Date date = new Date();
        // The constructor locks the schemas, so the elapsed time printed covers locking and every
        // download.
        DataDownloader test = new DataDownloader( dbHostIp, 7600, domain, user, pwd );
        test.downloadData();
        Date newDate = new Date();
        // Prints the elapsed milliseconds to standard error.
        System.err.println( newDate.getTime() - date.getTime() );
        System.exit( 0 );
        }
        catch( Exception exc )
        {
        System.err.println(
            "Exception at main Test program for DataDownloader " );
        exc.printStackTrace();
        // Exits with status 0 on failure as well as on success.
        System.exit( 0 );
        }

    }
}
