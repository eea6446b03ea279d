/*
 * Lazily reads connection settings from a config store that each subclass supplies, picks the JDBC
 * driver, URL and validation query for the configured database type, and hands out connections.
 * Returned connections are kept in a list and reused newest-first, but only after an age check and
 * a test query pass; otherwise a new connection is opened. A null m_URL marks the pool as not
 * initialised, so the first getConnection, or the first one after reset, re-reads the
 * configuration. All public operations are synchronized on the pool instance, which guards the
 * shared list.
 */
package com.velvedex.precision.common.dblayer;

import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.common.ConfigStore;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
  * Provides access to a pool of database connections.
  */


public abstract class DbConnectionPool  {

  /**
   * Class name passed as the source class in every logp call.
   */
  private static final String CLASS = "DbConnectionPool";

  /**
   * Each supported type has a driver class, URL prefix, URL suffix and one-row test query, chosen
   * by the getJdbc* methods.
   */
  private static final String MYSQL_DRIVER    = "com.mysql.jdbc.Driver";
  private static final String MYSQL_URL_PREFIX = "jdbc:mysql://";
  private static final String MYSQL_URL_PARAMS = "?characterEncoding=UTF-8";
  private static final String MYSQL_TEST_QUERY = "SELECT 1";

  private static final String DB2_DRIVER = "com.ibm.db2.jcc.DB2Driver";
  private static final String DB2_URL_PREFIX = "jdbc:db2://";
  private static final String DB2_URL_PARAMS = "";
  private static final String DB2_TEST_QUERY = "SELECT 1 FROM SYSIBM.SYSDUMMY1";

  private static final String ORACLE_DRIVER = "oracle.jdbc.driver.OracleDriver";
  private static final String ORACLE_URL_PREFIX = "jdbc:oracle:thin:@";
  private static final String ORACLE_URL_PARAMS = "";
  private static final String ORACLE_TEST_QUERY = "SELECT 1 FROM dual";
  
  private static final String INFORMIX_DRIVER = "com.informix.jdbc.IfxDriver";
  private static final String INFORMIX_URL_PREFIX = "jdbc:informix-sqli://";
  private static final String INFORMIX_URL_PARAMS = ";IFX_LOCK_MODE_WAIT=-1";
  private static final String INFORMIX_TEST_QUERY = "SELECT 1 FROM SYSTABLES WHERE TABID = 1";

  /**
   * Each key is first looked up with the pool postfix, then bare, then the default; e.g. pool
   * "WRITE" tries "database.host.WRITE", then "database.host", then "localhost".
   */
  private static final String HOST_PROP = "database.host";
  private static final String HOST_DEFAULT = "localhost";
  private static final String PORT_PROP = "database.port";
  private static final String PORT_DEFAULT = "3306";
  private static final String USERNAME_PROP = "database.username";
  private static final String USERNAME_DEFAULT = "root";
  private static final String PASSWORD_PROP = "database.password";
  private static final String PASSWORD_DEFAULT = "";
  private static final String ENCRYPTED_PROP = "database.password.encrypted";
  /**
   * Unless the flag is set to false, the password is read through getEncryptedProperty.
   */
  private static final boolean ENCRYPTED_DEFAULT = true;
  
  /**
   * Inner class to represent a pooled connection and the time it was
   * returned to the pool.
   */
  private class PoolEntry {

    private static final long HOURS = (1000 * 60 * 60);
    /**
     * Two hours in milliseconds: 2 * 3,600,000 = 7,200,000.
     */
    private static final long EXPIRY_TIME = 2 * HOURS;
    private Connection m_Connection = null;
    /**
     * Set when the entry is created in returnConnection, so the age counts time spent idle in the
     * pool, not since the connection was opened.
     */
    private long m_Timestamp = 0l;
    
    public PoolEntry(Connection conn) {
      m_Connection = conn;      
      m_Timestamp = (new Date()).getTime();
    }
    
    /**
     * Returns the connection, if it is valid, open and younger than 2 hours.
     * 
     */
    public Connection getConnection() {
      Connection retVal = null;      
      long age = (new Date()).getTime() - m_Timestamp;
      // The test query runs only for entries within the age limit, so expired entries cost no
      // database round trip.
      if (age < EXPIRY_TIME) {
        if (isConnectionValid()) {
          retVal = m_Connection;
        }
      }
      return retVal;
    }
    
    /**
     * Runs the outer pool's m_TestQuery and is true only if the connection is open and the query
     * yields at least one row.
     */
    public boolean isConnectionValid() {
      boolean retVal = false;      
      Statement stmt = null;
      ResultSet rs = null;
      try {        
        if (!m_Connection.isClosed()) {
          stmt = m_Connection.createStatement();
          rs = stmt.executeQuery(m_TestQuery);
          if (rs != null) {
            if (rs.next()) {
              retVal = true;
            }
          }       
        }
      }
      catch (Exception e) {
        // Any failure, such as a dropped connection, counts as invalid rather than propagating.
        retVal = false;
      }
      finally {
        // Close errors are swallowed so they cannot change the validation result.
        if (stmt != null) {
          try {
            stmt.close();
          }
          catch (SQLException e) {}
        }
        if (rs != null) {
          try {
            rs.close();
          }
          catch (SQLException e) {}
        }
      }
      return retVal;
    }
  }
  
  private Logger m_Logger = null;
  private String m_PoolName = null;
  /**
   * Empty for the default pool, otherwise "." plus the pool name; appended to property keys.
   */
  private String m_Postfix = null;
  private String m_DatabaseType = null;
  /**
   * Null until initialise builds it and again after reset; getConnection uses this to decide
   * whether to initialise.
   */
  private String m_URL = null;
  private String m_DatabaseName = null;
  /**
   * Only set for Informix, where it feeds INFORMIXSERVER in the URL.
   */
  private String m_ServerName = null;
  private String m_Host = null;
  private String m_Port = null;
  private String m_Username = null;
  private String m_Password = null;
  private String m_TestQuery = null;
  
  /**
   * Idle connections, used as a stack: returned entries go on the end and are taken from the end.
   */
  private List<PoolEntry> m_Pool = new ArrayList<PoolEntry>();

  
  /**
   * Returns the config store from which the database properties are read.
   * 
   * @return ConfigStore
   */
  public abstract ConfigStore getConfigStore();

  
  
  
  /**
   * Creates the connection pool named READ without a property postfix.
   * @see #DbConnectionPool(String)
   */
  public DbConnectionPool() {
    // With an empty postfix this pool reads only the bare property keys.
    this.m_PoolName = "READ";
    this.m_Postfix = "";
  }
  
  

  /**
   * Creates a named connection pool whose properties are read with the
   * pool name as postfix.
   * 
   * @param poolName - Pool name, also used as the property postfix.
   */
  public DbConnectionPool(String poolName) {
    m_PoolName = poolName;
    m_Postfix = "." + m_PoolName;
  }
  

  /**
   * 
   * Retrieves a database connection from the pool or if not available
   * in the pool then a new connection is created. This pool implemenation
   * maintains a pool of validated connections, one of which is retrieved
   * and then removed from the pool ready for its return.
   * @return Connection
   * @throws SQLException in case of error during connection retrieval.
   * @see #returnConnection(Connection)
   */
  public synchronized Connection getConnection() throws SQLException {
    Connection retVal = null;
    // Lazy setup also repeats after reset, since reset clears m_URL.
    if (m_URL == null) {
      initialise();
    }    
    // Invalid entries are closed and discarded one by one; once the list is empty, DriverManager
    // either returns a connection or throws, so the loop always ends.
    while (retVal == null) {      
      if (m_Pool.isEmpty()) {
        retVal = DriverManager.getConnection(m_URL, m_Username, m_Password);        
      }
      else {
        // Taking the last entry reuses the most recently returned, least idle connection.
        PoolEntry entry = m_Pool.remove(m_Pool.size()-1);
        retVal = entry.getConnection();
        if (retVal == null) {
          try {
            entry.m_Connection.close();
          }
          catch (SQLException e) {}
        }
      }
    }
    
    // Reset on every hand-out so a previous borrower's setAutoCommit(false) does not carry over to
    // the next caller.
    retVal.setAutoCommit(true);
    return retVal;
  }




  /**
   * Returns the connection to the pool for reuse.
   * @param conn - Connection
   */
  public synchronized void returnConnection(Connection conn) {
    // Null is ignored; returning the same connection twice adds two entries, each with its own
    // timestamp.
    if (conn != null) {
      m_Pool.add(new PoolEntry(conn));
    }
  }



  /**
   * Closes all pooled connections and clears the pool.
   */
  public synchronized void reset() { 
    // Only idle connections are closed; connections currently borrowed are not in the list and
    // stay open.
    Iterator<PoolEntry> iter = m_Pool.iterator();
    PoolEntry entry = null;
    Connection conn = null;
    while (iter.hasNext()) {
      entry = iter.next();
      // Every entry's connection is closed. All entries are
      // dropped by the clear below.
      conn = entry.m_Connection;
      if (conn != null) {
        try {
          conn.close();
        }
        catch (Exception e) {}
      }
    }  
    m_Pool.clear();
    // Forces the next getConnection to re-run initialise and re-read the configuration.
    m_URL = null;
  }




  /**
   * Initialises a connection connection pool that can be used to get 
   * connections to the database.
   */
  private synchronized void initialise() {
    String METHOD = "initialise";
    try {
      ConfigStore store = getConfigStore();
      m_Logger = LogMaster.logger(this.getClass());
      // Lowercased so values such as "MySQL" match the lower-case type names.
      m_DatabaseType = store.getProperty("database.type", "mysql").toLowerCase();
      m_DatabaseName = store.getProperty("database.dbname", "ncim");
      // Postfixed key first, bare key as fallback, then the built-in default.
      m_Host = store.getProperty(HOST_PROP+m_Postfix, store.getProperty(HOST_PROP, HOST_DEFAULT));
      m_Port = store.getProperty(PORT_PROP+m_Postfix, store.getProperty(PORT_PROP, PORT_DEFAULT));
      m_Username = store.getProperty(USERNAME_PROP+m_Postfix, store.getProperty(USERNAME_PROP, USERNAME_DEFAULT));
      
      
      if (m_Logger.isLoggable(Level.FINE)) {
        m_Logger.logp(Level.FINE, CLASS , METHOD, "{0} = {1}", 
            new Object[]{"database.type", m_DatabaseType});
        m_Logger.logp(Level.FINE, CLASS , METHOD, "{0} = {1}", 
            new Object[]{"database.dbname", m_DatabaseName});
        m_Logger.logp(Level.FINE, CLASS , METHOD, "{0} = {1}", 
            new Object[]{HOST_PROP+m_Postfix, m_Host});
        m_Logger.logp(Level.FINE, CLASS , METHOD, "{0} = {1}", 
            new Object[]{PORT_PROP+m_Postfix, m_Port});
        m_Logger.logp(Level.FINE, CLASS , METHOD, "{0} = {1}", 
            new Object[]{USERNAME_PROP+m_Postfix, m_Username});
      }
      

      // Informix database names may be given as "server.database".
      if (m_DatabaseType.equals(DatabaseTypes.DBTYPE_INFORMIX)) {
        // Used when the database name has no server prefix.
        m_ServerName = "demo_on";
        // lastIndexOf splits at the final dot, e.g. "a.b.ncim" gives server "a.b" and database
        // "ncim"; "ncim" alone keeps the default server.
        int index = m_DatabaseName.lastIndexOf('.');
        if (index != -1) {
          m_ServerName = m_DatabaseName.substring(0, index);
          m_DatabaseName = m_DatabaseName.substring(index+1);
        }
        m_Logger.logp(Level.FINE, CLASS , METHOD, "Informix: Server name = {0}", m_ServerName);
        m_Logger.logp(Level.FINE, CLASS , METHOD, "Informix: Database name = {0}", m_DatabaseName);
      }
      
      
      
        
      // The encryption flag itself follows the postfix-then-bare lookup.
      boolean isEncrypted = store.getProperty(ENCRYPTED_PROP + m_Postfix, store.getProperty(ENCRYPTED_PROP, ENCRYPTED_DEFAULT));
      if (isEncrypted) {
        m_Logger.logp(Level.FINE, CLASS , METHOD, "Getting encrypted password");
        // The password key follows where the flag was found: with only a bare
        // "database.password.encrypted" set, pool "WRITE" reads the encrypted bare
        // "database.password".
        if (store.getProperty(ENCRYPTED_PROP + m_Postfix) != null) {
          m_Password = store.getEncryptedProperty(PASSWORD_PROP + m_Postfix);
        }
        else {
          m_Password = store.getEncryptedProperty(PASSWORD_PROP);
        }
      }
      else {
        // Only the postfixed key is read here; the bare plain-text key is picked up by the
        // fallback below.
        m_Password = store.getProperty(PASSWORD_PROP + m_Postfix);
      }
      
      // Any case that found no password falls back to the bare plain-text property, then the
      // default.
      if (m_Password == null) {
        m_Password = store.getProperty(PASSWORD_PROP, PASSWORD_DEFAULT);
      }
      
      String driver = getJdbcDriverName();
      // Loading the driver class lets DriverManager find it; failure is caught below.
      Class.forName(driver);
      // m_URL is assigned only after the driver loads, so any earlier failure leaves it null and
      // the next getConnection retries initialise.
      m_URL = getJdbcURL();
      m_TestQuery = getJdbcTestQuery();
      m_Logger.logp(Level.INFO, CLASS , METHOD, "HNMXB0005I=Connection Pool ''{0}'' initialised.", m_PoolName);
      m_Logger.logp(Level.INFO, CLASS , METHOD, "HNMXB0006I=JDBC Driver: {0}", driver);
      m_Logger.logp(Level.INFO, CLASS , METHOD, "HNMXB0007I=JDBC URL   : {0}", m_URL);
    }
    catch (Exception e) {
      // Errors are logged, not rethrown, so callers see the failure only when getConnection later
      // runs.
      m_Logger.logp(Level.SEVERE, CLASS , METHOD, "HNMXB0006E=Error while initializing ''{0}'' connection pool: {1}", 
          new Object[]{m_PoolName, e.getMessage()});
      m_Logger.logp(Level.FINE, CLASS , METHOD, "Error initializing connection pool: " + m_PoolName, e);
    }
  }
  
  
  
  
  private String getJdbcDriverName() throws Exception {
    String retVal = null;
    if (m_DatabaseType.equals("mysql")) {
      retVal = MYSQL_DRIVER;
    }
    else if (m_DatabaseType.equals("db2")) {
      retVal = DB2_DRIVER; 
    }
    else if (m_DatabaseType.equals("oracle")) {
      retVal = ORACLE_DRIVER; 
    }
    else if (m_DatabaseType.equals("informix")) {
      retVal = INFORMIX_DRIVER;
    }
    else {
      // Any type other than the four supported names is rejected, which makes initialise log an
      // error.
      throw new Exception("Unsupported database type: " + m_DatabaseType);
    }
    return retVal;
  }
  
  
  
  
  private String getJdbcTestQuery() throws Exception {
    String retVal = null;
    if (m_DatabaseType.equals("mysql")) {
      retVal = MYSQL_TEST_QUERY;
    }
    else if (m_DatabaseType.equals("db2")) {
      retVal = DB2_TEST_QUERY; 
    }
    else if (m_DatabaseType.equals("oracle")) {
      retVal = ORACLE_TEST_QUERY; 
    }
    else if (m_DatabaseType.equals("informix")) {
      retVal = INFORMIX_TEST_QUERY;
    }
    else {
      throw new Exception("Unsupported database type: " + m_DatabaseType);
    }
    return retVal;
  }
  
  
  

  /**
   * Builds the connection URL from host, port and database name using each type's own layout.
   */
  private String getJdbcURL() throws Exception {
    String METHOD = "getJdbcURL";
    String retVal = null;
    
    if (m_DatabaseType.equals(DatabaseTypes.DBTYPE_MYSQL)) {
      retVal = MYSQL_URL_PREFIX + m_Host + ":" + m_Port + "/" + m_DatabaseName + MYSQL_URL_PARAMS;
    }
    else if (m_DatabaseType.equals(DatabaseTypes.DBTYPE_DB2)) {
      retVal = DB2_URL_PREFIX + m_Host + ":" + m_Port + "/" + m_DatabaseName + DB2_URL_PARAMS; 
    }
    else if (m_DatabaseType.equals(DatabaseTypes.DBTYPE_ORACLE)) {
      // Oracle thin URLs separate the database name with a colon rather than a slash.
      retVal = ORACLE_URL_PREFIX + m_Host + ":" + m_Port + ":" + m_DatabaseName + ORACLE_URL_PARAMS; 
    }
    else if (m_DatabaseType.equals(DatabaseTypes.DBTYPE_INFORMIX)) {
      // Informix also needs the server name, split from database.dbname in initialise.
      retVal = INFORMIX_URL_PREFIX + m_Host + ":" + m_Port + "/" + m_DatabaseName + 
      		":INFORMIXSERVER="+ m_ServerName +
      		INFORMIX_URL_PARAMS; 
    }
    else {
      Exception e = new Exception("Unsupported database type: " + m_DatabaseType);
      // Logged as thrown before propagating to initialise, which logs it again.
      m_Logger.throwing(CLASS, METHOD, e);      
      throw e;
    }
    
    m_Logger.logp(Level.FINE, CLASS , METHOD, "JDBC URL = {0}", retVal);
    return retVal;
  }
}
