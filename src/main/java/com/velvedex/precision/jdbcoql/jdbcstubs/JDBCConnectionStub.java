package com.velvedex.precision.jdbcoql.jdbcstubs;

import java.sql.*;

/**
 * Bodies for the java.sql.Connection methods OQLConnection does not implement.
 * prepareStatement(String) works over createStatement() (see JDBCPreparedStatementStub); the
 * others throw SQLFeatureNotSupportedException.
 */
public abstract class JDBCConnectionStub implements Connection
{
    public PreparedStatement prepareStatement(String sql) throws SQLException
    {
        return new JDBCPreparedStatementStub(this, sql);
    }

    public void abort(java.util.concurrent.Executor a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("abort");
    }

    public void clearWarnings() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("clearWarnings");
    }

    public Array createArrayOf(String a0, Object[] a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("createArrayOf");
    }

    public Blob createBlob() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("createBlob");
    }

    public Clob createClob() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("createClob");
    }

    public NClob createNClob() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("createNClob");
    }

    public SQLXML createSQLXML() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("createSQLXML");
    }

    public Statement createStatement(int a0, int a1, int a2) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("createStatement");
    }

    public Statement createStatement(int a0, int a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("createStatement");
    }

    public Struct createStruct(String a0, Object[] a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("createStruct");
    }

    public String getCatalog() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getCatalog");
    }

    public java.util.Properties getClientInfo() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getClientInfo");
    }

    public String getClientInfo(String a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getClientInfo");
    }

    public int getHoldability() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getHoldability");
    }

    public DatabaseMetaData getMetaData() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getMetaData");
    }

    public int getNetworkTimeout() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getNetworkTimeout");
    }

    public String getSchema() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getSchema");
    }

    public java.util.Map<String, Class<?>> getTypeMap() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getTypeMap");
    }

    public SQLWarning getWarnings() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getWarnings");
    }

    public boolean isValid(int a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("isValid");
    }

    public boolean isWrapperFor(Class<?> a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("isWrapperFor");
    }

    public String nativeSQL(String a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("nativeSQL");
    }

    public CallableStatement prepareCall(String a0, int a1, int a2, int a3) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("prepareCall");
    }

    public CallableStatement prepareCall(String a0, int a1, int a2) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("prepareCall");
    }

    public CallableStatement prepareCall(String a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("prepareCall");
    }

    public PreparedStatement prepareStatement(String a0, int[] a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("prepareStatement");
    }

    public PreparedStatement prepareStatement(String a0, String[] a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("prepareStatement");
    }

    public PreparedStatement prepareStatement(String a0, int a1, int a2, int a3) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("prepareStatement");
    }

    public PreparedStatement prepareStatement(String a0, int a1, int a2) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("prepareStatement");
    }

    public PreparedStatement prepareStatement(String a0, int a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("prepareStatement");
    }

    public void releaseSavepoint(Savepoint a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("releaseSavepoint");
    }

    public void rollback(Savepoint a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("rollback");
    }

    public void setCatalog(String a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("setCatalog");
    }

    public void setClientInfo(String a0, String a1) throws SQLClientInfoException
    {
        throw new SQLClientInfoException();
    }

    public void setClientInfo(java.util.Properties a0) throws SQLClientInfoException
    {
        throw new SQLClientInfoException();
    }

    public void setHoldability(int a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("setHoldability");
    }

    public void setNetworkTimeout(java.util.concurrent.Executor a0, int a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("setNetworkTimeout");
    }

    public Savepoint setSavepoint() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("setSavepoint");
    }

    public Savepoint setSavepoint(String a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("setSavepoint");
    }

    public void setSchema(String a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("setSchema");
    }

    public void setTransactionIsolation(int a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("setTransactionIsolation");
    }

    public void setTypeMap(java.util.Map<String, Class<?>> a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("setTypeMap");
    }

    public <T> T unwrap(Class<T> a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("unwrap");
    }

}
