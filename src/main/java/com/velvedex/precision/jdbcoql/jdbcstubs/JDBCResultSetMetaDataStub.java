package com.velvedex.precision.jdbcoql.jdbcstubs;

import java.sql.*;

/**
 * Bodies for the java.sql.ResultSetMetaData methods OQLResultSetMetaData does not implement: they
 * throw SQLFeatureNotSupportedException.
 */
public abstract class JDBCResultSetMetaDataStub implements ResultSetMetaData
{
    public String getCatalogName(int a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getCatalogName");
    }

    public String getColumnClassName(int a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getColumnClassName");
    }

    public int getColumnDisplaySize(int a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getColumnDisplaySize");
    }

    public String getColumnLabel(int a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getColumnLabel");
    }

    public int getColumnType(int a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getColumnType");
    }

    public String getColumnTypeName(int a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getColumnTypeName");
    }

    public int getPrecision(int a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getPrecision");
    }

    public int getScale(int a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getScale");
    }

    public String getSchemaName(int a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getSchemaName");
    }

    public boolean isAutoIncrement(int a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("isAutoIncrement");
    }

    public boolean isCaseSensitive(int a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("isCaseSensitive");
    }

    public boolean isCurrency(int a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("isCurrency");
    }

    public boolean isDefinitelyWritable(int a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("isDefinitelyWritable");
    }

    public boolean isReadOnly(int a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("isReadOnly");
    }

    public boolean isSearchable(int a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("isSearchable");
    }

    public boolean isSigned(int a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("isSigned");
    }

    public boolean isWrapperFor(Class<?> a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("isWrapperFor");
    }

    public boolean isWritable(int a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("isWritable");
    }

    public <T> T unwrap(Class<T> a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("unwrap");
    }

}
