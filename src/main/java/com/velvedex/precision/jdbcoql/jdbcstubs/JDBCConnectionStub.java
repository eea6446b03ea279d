/*
 * Gives a throwing body to each java.sql.Connection method listed here, so a subclass writes only
 * the methods the OQL driver serves. Every SQLFeatureNotSupportedException carries the method's
 * name as its message, telling a caller which call is not served. The class stays abstract:
 * createStatement(), commit(), close() and the other Connection methods with no body here must
 * come from the concrete subclass. prepareStatement(String) is the one method here that returns an
 * object, handing this connection and the SQL text to the prepared-statement stub.
 */
package com.velvedex.precision.jdbcoql.jdbcstubs;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * Bodies for the java.sql.Connection methods OQLConnection does not implement.
 * prepareStatement(String) works over createStatement() (see JDBCPreparedStatementStub); the
 * others throw SQLFeatureNotSupportedException.
 */
public abstract class JDBCConnectionStub implements Connection
{
    /**
     * Only the SQL-text form is served; each overload below with column indexes, column names, a
     * key flag or result-set options throws, so callers must use this one-argument form.
     */
    public PreparedStatement prepareStatement(String sql) throws SQLException
    {
        return new JDBCPreparedStatementStub(this, sql);
    }

    public void abort(Executor executor) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("abort");
    }

    /**
     * clearWarnings and getWarnings both throw instead of doing nothing or returning null, so code
     * that reads warnings after a call must catch SQLFeatureNotSupportedException.
     */
    public void clearWarnings() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("clearWarnings");
    }

    /**
     * No large-object or structured values can be made on this connection: createArrayOf, the
     * Blob, Clob, NClob and SQLXML factories and createStruct all throw.
     */
    public Array createArrayOf(String typeName, Object[] elements) throws SQLException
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

    /**
     * Result-set type, concurrency and holdability cannot be chosen; only the no-argument
     * createStatement, which this class leaves to its subclass, gives a statement.
     */
    public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("createStatement");
    }

    public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("createStatement");
    }

    public Struct createStruct(String typeName, Object[] attributes) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("createStruct");
    }

    /**
     * Catalog and schema are not kept: their getters and setters throw, getSchema and setSchema
     * below included.
     */
    public String getCatalog() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getCatalog");
    }

    public Properties getClientInfo() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getClientInfo");
    }

    public String getClientInfo(String name) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getClientInfo");
    }

    public int getHoldability() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getHoldability");
    }

    /**
     * getMetaData throws, so a caller cannot reach DatabaseMetaData through this connection.
     */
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

    public Map<String, Class<?>> getTypeMap() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getTypeMap");
    }

    public SQLWarning getWarnings() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getWarnings");
    }

    /**
     * isValid throws rather than returning true or false, so a caller that checks the connection
     * this way gets an exception whatever the connection's state.
     */
    public boolean isValid(int timeout) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("isValid");
    }

    /**
     * isWrapperFor throws instead of returning false, and unwrap throws as well, so a caller
     * probing for a wrapped type must catch the exception.
     */
    public boolean isWrapperFor(Class<?> iface) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("isWrapperFor");
    }

    public String nativeSQL(String sql) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("nativeSQL");
    }

    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("prepareCall");
    }

    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("prepareCall");
    }

    /**
     * Stored calls are not served in any of the three prepareCall forms.
     */
    public CallableStatement prepareCall(String sql) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("prepareCall");
    }

    public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("prepareStatement");
    }

    public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("prepareStatement");
    }

    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("prepareStatement");
    }

    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("prepareStatement");
    }

    public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("prepareStatement");
    }

    /**
     * Savepoints are not served: setting, releasing or rolling back to one throws, while the
     * no-argument rollback is left to the subclass.
     */
    public void releaseSavepoint(Savepoint savepoint) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("releaseSavepoint");
    }

    public void rollback(Savepoint savepoint) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("rollback");
    }

    public void setCatalog(String catalog) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("setCatalog");
    }

    /**
     * Connection declares only SQLClientInfoException for both setClientInfo forms, so the checked
     * SQLFeatureNotSupportedException cannot be thrown here; unlike the others, this exception
     * carries no message.
     */
    public void setClientInfo(String name, String value) throws SQLClientInfoException
    {
        throw new SQLClientInfoException();
    }

    public void setClientInfo(Properties properties) throws SQLClientInfoException
    {
        throw new SQLClientInfoException();
    }

    /**
     * setHoldability, setNetworkTimeout and setTypeMap match getters above that throw as well, and
     * setTransactionIsolation throws too, so none of these settings can be changed.
     */
    public void setHoldability(int holdability) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("setHoldability");
    }

    public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("setNetworkTimeout");
    }

    public Savepoint setSavepoint() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("setSavepoint");
    }

    public Savepoint setSavepoint(String name) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("setSavepoint");
    }

    public void setSchema(String schema) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("setSchema");
    }

    public void setTransactionIsolation(int level) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("setTransactionIsolation");
    }

    public void setTypeMap(Map<String, Class<?>> map) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("setTypeMap");
    }

    public <T> T unwrap(Class<T> iface) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("unwrap");
    }

}
