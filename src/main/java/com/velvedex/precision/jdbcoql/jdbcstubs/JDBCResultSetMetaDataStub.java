/*
 * Gives throwing bodies to the column-description queries of ResultSetMetaData and leaves
 * getColumnCount, getColumnName, getTableName and isNullable abstract, so any concrete subclass
 * must supply those four. Each method here ignores its column number and throws
 * SQLFeatureNotSupportedException carrying its own name.
 */
package com.velvedex.precision.jdbcoql.jdbcstubs;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;

/**
 * Bodies for the java.sql.ResultSetMetaData methods OQLResultSetMetaData does not implement: they
 * throw SQLFeatureNotSupportedException.
 */
public abstract class JDBCResultSetMetaDataStub implements ResultSetMetaData
{
    public String getCatalogName(int column) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getCatalogName");
    }

    public String getColumnClassName(int column) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getColumnClassName");
    }

    public int getColumnDisplaySize(int column) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getColumnDisplaySize");
    }

    /**
     * Throws instead of falling back to the column name, so callers reading labels for display
     * must use getColumnName.
     */
    public String getColumnLabel(int column) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getColumnLabel");
    }

    /**
     * No java.sql.Types code is reported, so tools cannot map columns to SQL types through this
     * class.
     */
    public int getColumnType(int column) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getColumnType");
    }

    public String getColumnTypeName(int column) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getColumnTypeName");
    }

    public int getPrecision(int column) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getPrecision");
    }

    public int getScale(int column) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getScale");
    }

    public String getSchemaName(int column) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getSchemaName");
    }

    /**
     * The is-methods throw instead of returning a default such as false, so a caller cannot read a
     * missing capability as a negative answer.
     */
    public boolean isAutoIncrement(int column) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("isAutoIncrement");
    }

    public boolean isCaseSensitive(int column) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("isCaseSensitive");
    }

    public boolean isCurrency(int column) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("isCurrency");
    }

    public boolean isDefinitelyWritable(int column) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("isDefinitelyWritable");
    }

    public boolean isReadOnly(int column) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("isReadOnly");
    }

    public boolean isSearchable(int column) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("isSearchable");
    }

    public boolean isSigned(int column) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("isSigned");
    }

    /**
     * Throws instead of answering false, so probing for a vendor interface raises SQLException.
     */
    public boolean isWrapperFor(Class<?> iface) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("isWrapperFor");
    }

    public boolean isWritable(int column) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("isWritable");
    }

    public <T> T unwrap(Class<T> iface) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("unwrap");
    }

}
