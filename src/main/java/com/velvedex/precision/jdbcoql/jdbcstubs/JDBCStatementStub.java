package com.velvedex.precision.jdbcoql.jdbcstubs;

import java.sql.*;

/**
 * Bodies for the java.sql.Statement methods: the ones OQLStatement and JDBCPreparedStatementStub
 * do not override throw SQLFeatureNotSupportedException.
 */
public abstract class JDBCStatementStub implements Statement
{
    public void addBatch(String a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("addBatch");
    }

    public void cancel() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("cancel");
    }

    public void clearBatch() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("clearBatch");
    }

    public void clearWarnings() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("clearWarnings");
    }

    public void close() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("close");
    }

    public void closeOnCompletion() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("closeOnCompletion");
    }

    public boolean execute(String a0, int[] a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("execute");
    }

    public boolean execute(String a0, String[] a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("execute");
    }

    public boolean execute(String a0, int a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("execute");
    }

    public boolean execute(String a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("execute");
    }

    public int[] executeBatch() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("executeBatch");
    }

    public ResultSet executeQuery(String a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("executeQuery");
    }

    public int executeUpdate(String a0, int[] a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("executeUpdate");
    }

    public int executeUpdate(String a0, String[] a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("executeUpdate");
    }

    public int executeUpdate(String a0, int a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("executeUpdate");
    }

    public int executeUpdate(String a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("executeUpdate");
    }

    public Connection getConnection() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getConnection");
    }

    public int getFetchDirection() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getFetchDirection");
    }

    public int getFetchSize() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getFetchSize");
    }

    public ResultSet getGeneratedKeys() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getGeneratedKeys");
    }

    public int getMaxFieldSize() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getMaxFieldSize");
    }

    public int getMaxRows() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getMaxRows");
    }

    public boolean getMoreResults() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getMoreResults");
    }

    public boolean getMoreResults(int a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getMoreResults");
    }

    public int getQueryTimeout() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getQueryTimeout");
    }

    public ResultSet getResultSet() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getResultSet");
    }

    public int getResultSetConcurrency() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getResultSetConcurrency");
    }

    public int getResultSetHoldability() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getResultSetHoldability");
    }

    public int getResultSetType() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getResultSetType");
    }

    public int getUpdateCount() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getUpdateCount");
    }

    public SQLWarning getWarnings() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getWarnings");
    }

    public boolean isCloseOnCompletion() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("isCloseOnCompletion");
    }

    public boolean isClosed() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("isClosed");
    }

    public boolean isPoolable() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("isPoolable");
    }

    public boolean isWrapperFor(Class<?> a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("isWrapperFor");
    }

    public void setCursorName(String a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("setCursorName");
    }

    public void setEscapeProcessing(boolean a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("setEscapeProcessing");
    }

    public void setFetchDirection(int a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("setFetchDirection");
    }

    public void setFetchSize(int a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("setFetchSize");
    }

    public void setMaxFieldSize(int a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("setMaxFieldSize");
    }

    public void setMaxRows(int a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("setMaxRows");
    }

    public void setPoolable(boolean a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("setPoolable");
    }

    public void setQueryTimeout(int a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("setQueryTimeout");
    }

    public <T> T unwrap(Class<T> a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("unwrap");
    }

}
