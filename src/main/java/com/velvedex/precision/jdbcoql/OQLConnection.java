package com.velvedex.precision.jdbcoql;

import com.velvedex.precision.jdbcoql.jdbcstubs.JDBCConnectionStub;
import com.sysavia.riv_web.vertigo.CRivRecord;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
* JDBC Connection object for OQL Client Class
*
*/
public class
OQLConnection extends	JDBCConnectionStub
{
    private OQLClient       m_Client       = null;	/** OQL Client **/
    private OQLDatabaseUrl  m_Url          = null;  /** Database URL */
    private int             m_Timeout      = 3000;  /** Timeout value */
    private boolean         m_ReadOnly     = true;  /** Connection Read/Write state */
    private boolean 		m_AutoCommit   = false;	/** Connection Auto Commit state */
    private Hashtable       m_MetaDatas    = new Hashtable();       /* Cache of Table Meta Data */
    private Vector			m_DirtyList    = new Vector();	/* List of all the dirty result sets */

    /**
    * Constructor
    *
    * @param url Connection URL
    * @param username
    * @param password
    * @param timeout
    * @exception SQLException
    */
    public OQLConnection(String url, String username, String password, int timeout) throws SQLException
    {
        boolean authenticated;

        // Init state (NB: CANNOT USE m_Client.isReadOnly() to determine initial state - cos it won't be set)
        m_Timeout = timeout;
        try
        {
            m_Url = new OQLDatabaseUrl(url);
            m_Client = new OQLClient(m_Url, timeout);
            authenticated = false;
        }
        catch (Exception e)
        {
            throw new SQLException(e.getMessage());
        }

        // Authenticate
        try
        {
            authenticated = m_Client.authenticate(username, password);
        }
        catch (Exception e)
        {
            throw new SQLException(e.getMessage());
        }
        if (authenticated == false)
        {
            throw new SQLException("Authentication failed");
        }

        // Set the state
        m_ReadOnly = m_Client.isReadOnly();
    }

    /**
    * Closes the connection and its session
    */
    public void close()
    {
        if (m_Client != null)
        {
            m_Client.terminateSession();
            m_Client = null;
        }
        m_Url = null;
    }

    /**
    * Creates a statement
    *
    * @return The Statement Object
    * @exception SQLException
    */
    public Statement createStatement() throws SQLException
    {
        if (m_Client == null)
        {
            throw new SQLException("Connection object has been closed");
        }
        return new OQLStatement(this);
    }

    /**
    * Transaction Isolation mode
    *
    * @return Isolation level {none, dirty, commit}
    */
    public int getTransactionIsolation()
    {
        return Connection.TRANSACTION_NONE;
    }

    /**
    * Returns the URL Object for the connection
    *
    * @return The URL Object
    */
    public OQLDatabaseUrl getUrl()
    {
        return m_Url;
    }

    /**
    * Adds OQL Response Listener
    *
    * @param listener
    */
    public void addListener(OQLResultSetListener listener)
    {
        m_Client.addListener(listener);
    }

    /**
    * Removes OQL Response Listener (Registered interested in a subscription stream)
    *
    * @param listener
    */
    public void removeListener(OQLResultSetListener listener)
    {
        m_Client.removeListener(listener);
    }

    /**
    * Execute a statement (SELECT only)
    *
    * @param statement
    * @return The returned resultset
    */
    public OQLResultSet executeQuery(OQLStatement statement) throws SQLException
    {
        try
        {
            String			 oql	   = statement.oql();
            CRivRecord[]	recs	  = execute(oql);
            OQLResultSetMetaData metaData = getMetaData(oql);
            return new OQLResultSet(recs, this, statement, metaData);
        }
        catch (Exception e)
        {
            throw new SQLException(e.getMessage());
        }
    }

    /**
    * Execute a statement (NON-SELECT)
    *
    * @param statement
    */
    public void executeUpdate(OQLStatement statement) throws SQLException
    {
        execute(statement.oql());
    }

    /**
    * Executes the passed oql statement (used by methods of this class only)
    *
    * @param oql
    * @return The returned resultset
    * @exception SQLException
    */
    private CRivRecord[] execute(String oql) throws SQLException
    {
        CRivRecord[] retVal = null;
        if (m_Client == null)
        {
            throw new SQLException("Connection object has been closed");
        }

        try
        {
            retVal = m_Client.executeOQL(oql);
        }
        catch (Exception e)
        {
            throw new SQLException(e.getMessage());
        }

        return retVal;
    }

    public boolean isClosed()
    {
        boolean closed = true;

        if ((m_Client != null) && (m_Client.isSessionValid() == true))
        {
            closed = false;
        }
        return closed;
    }

    /**
    * Checks Rendezvous Connection Status and re-initialises it if necessary
    */
    public void checkSession()
    {
        m_Client.checkSession();
    }

    /**
    * Determines if connection is read-only
    *
    * @return Returns True if read-only
    * @exception SQLException
    */
    public boolean isReadOnly() throws SQLException
    {
        return m_ReadOnly;
    }

    /**
    * Sets the connection state
    *
    * @param readOnly
    * @exception SQLException
    */
    public void setReadOnly(boolean readOnly) throws SQLException
    {
        if (m_Client == null)
        {
            throw new SQLException("Connection object has been closed");
        }

        if ((m_Client.isReadOnly() == true) && (readOnly == false))
        {
            throw new SQLException("Insufficient permissions");
        }
        m_ReadOnly = readOnly;
    }

    /**
	 * Checks if the connection is in auto commit mode or not.
	 */
	public boolean	getAutoCommit()
	{
		return	m_AutoCommit;
	}
	
	/**
	 * Sets the connection in auto commit mode or not.
	 * Setting it from true to false will start a transaction and you
	 * will have to call commit() or rollback() to finalize the transaction.
	 * Setting it from false to true commits the pending changes.
	 * @param	autoCommit
	 * 			specifies if the connection is in auto commit mode or not.
	 */	
	public void		setAutoCommit(boolean autoCommit) throws SQLException
	{
		if ( autoCommit && !m_AutoCommit && isDirty() )
		{
			commit();
		}
		m_AutoCommit = autoCommit;
	}

    /**
    * Makes all changes made since the previous commit/rollback permanent.
    * This method will throw an exception if the connection is in auto commit mode.
    * @exception SQLException
    */
    public void      commit() throws SQLException
    {
    	// check if auto commit is set
    	if ( m_AutoCommit )
    	{
    		throw new SQLException("Cannot use commit() in auto-commit mode");
    	}
    	if ( m_ReadOnly )
    	{
    		throw new SQLException("Cannot use commit() on a read-only connection");
    	}
    	
    	// commit each result set
    	OQLResultSet	dirty;
    	Enumeration		dirtyList = m_DirtyList.elements();
    	while ( dirtyList.hasMoreElements() )
    	{
    		dirty = (OQLResultSet)dirtyList.nextElement();
    		dirty.commit();
    	}

		// clear the list
    	m_DirtyList.clear();    	
    }
    
    /**
	 * Check if at least one result set is dirty
	 * @return	true if one result set is dirty
	 */	    
    public boolean	isDirty()
    {
    	return m_DirtyList.size() > 0;
    }
    
    /**
	 * Erases all the modifications done since the previous commit/rollback
 	 * This method will throw an exception if the connection is in auto commit mode.
 	 * @exception SQLException
     */    
    public void      rollback() throws SQLException
    {
		// check if auto commit is set
    	if ( m_AutoCommit )
    	{
    		throw new SQLException("Cannot use rollback() in auto-commit mode");
    	}
    	
      	// rollbackEdits each result set
    	OQLResultSet	dirty;
    	Enumeration		dirtyList = m_DirtyList.elements();
    	while ( dirtyList.hasMoreElements() )
    	{
    		dirty = (OQLResultSet)dirtyList.nextElement();
    		dirty.rollback();
    	}
		
    	// clear the list
    	m_DirtyList.clear();
    }
    
    /**
 	 * Registers a result set as being dirty.
 	 * 
 	 * If auto commit is activated, then this method commits immediately the
 	 * changes.
 	 * Else it adds the result set to a dirty list. On next commit or rollback,
 	 * all the registered result sets will be commited or rollbacked.
 	 * @param	dirty
 	 * @exception SQLException
 	 */ 
    public void		registerDirtyResultSet(OQLResultSet dirty) throws SQLException
    {
    	if ( m_AutoCommit )
    	{
    		dirty.commit();
    	}
   		else
   		{
   			m_DirtyList.add(dirty);
   		}
    }

    /**
	 * Return the column descriptions of a table.
	 * You must give the exact table name. E.G. OMNIbus.alerts.status
	 * @param	query
	 * 			The query string. It has to be a SELECT query containing the string "FROM <tablename>".
	 * @return	the column descriptions of a table, null otherwise
	 */
    private OQLResultSetMetaData getMetaData(String query)
    {
		OQLResultSetMetaData retVal = null;
		Locale			   	 locale  = Locale.getDefault();
		String	  		  	 ucaseQuery = query.toUpperCase(locale).trim();
		if ( ucaseQuery.startsWith("SELECT") )
		{
	    	// look up the cached column descriptions for the table name
			int 	fromIndex = ucaseQuery.indexOf("FROM ");
			if ( fromIndex == -1 )
			{
				return retVal;
			}
			String fromClause = query.trim().substring(fromIndex+5);// need not uppercase it
			String tokenList[] = fromClause.split("\\s|;");
			String tableName = tokenList[0];
			retVal    = (OQLResultSetMetaData)m_MetaDatas.get(tableName.toUpperCase());
			if ( retVal == null )
			{
				boolean found = true;
				ResultSet rs = null;
				try
				{
					Statement stmt = createStatement();
					rs = stmt.executeQuery("show table " + tableName + ";");
				}
				catch ( SQLException e )
				{
					found = false;
				}
				if ( found )
				{
					// get the database name and the table name
					StringTokenizer nameToken = new StringTokenizer(tableName, ".");

					// retrieve all the meta data
					try
                    {
                    	retVal = new OQLResultSetMetaData(nameToken.nextToken(), nameToken.nextToken(), rs);
                    }
					catch ( SQLException e )
                    {
                    	System.err.println("Exception Caught :" + e.getMessage());
                    	retVal = null;
                    }
					catch ( NoSuchElementException e )
                    {
                    	retVal = null;
                    }
                    
                    // if meta data ok
                    if ( retVal != null )
                    {
                    	m_MetaDatas.put(tableName.toUpperCase(), retVal);
                    }
				}
			}
	    }
		return retVal;
	}
}

// End of OQLConnection.java
