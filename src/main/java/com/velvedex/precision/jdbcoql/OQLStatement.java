package com.velvedex.precision.jdbcoql;

import com.velvedex.precision.jdbcoql.jdbcstubs.JDBCStatementStub;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
* JDBC Statement object for OQL: keeps the last OQL text run, which a result set runs again
* when it is re-queried after a commit or rollback.
*
*/
public class
OQLStatement extends	JDBCStatementStub
{
    private OQLConnection   m_Connection   = null;  /** Connection the OQL is sent on */
    private String          m_Oql          = null;  /** Last OQL text run */

    /**
    * Constructor
    *
    * @param connection
    */
    public OQLStatement(OQLConnection connection)
    {
        m_Connection = connection;
    }

    /**
    * Copy constructor, for a copied result set
    *
    * @param toCopy Statement to copy (may be null)
    * @param owner The result set the copy belongs to
    */
    public OQLStatement(OQLStatement toCopy, OQLResultSet owner)
    {
        if (toCopy != null)
        {
            m_Connection = toCopy.m_Connection;
            m_Oql = toCopy.m_Oql;
        }
    }

    /**
    * Returns the last OQL text run
    *
    * @return The OQL
    */
    public String oql()
    {
        return m_Oql;
    }

    public ResultSet executeQuery(String oql) throws SQLException
    {
        checkClosed();
        m_Oql = oql;
        return m_Connection.executeQuery(this);
    }

    /**
    * Sends the OQL; the engine's reply carries no count, so 0 is returned
    */
    public int executeUpdate(String oql) throws SQLException
    {
        checkClosed();
        m_Oql = oql;
        m_Connection.executeUpdate(this);
        return 0;
    }

    public void close()
    {
        m_Connection = null;
    }

    private void checkClosed() throws SQLException
    {
        if (m_Connection == null)
        {
            throw new SQLException("Statement object has been closed");
        }
    }
}

// End of OQLStatement.java
