package com.velvedex.precision.jdbcoql.jdbcstubs;

import java.sql.*;

/**
 * Bodies for the java.sql.ResultSet methods OQLResultSet does not implement: they throw
 * SQLFeatureNotSupportedException.
 */
public abstract class JDBCResultSetStub implements ResultSet
{
    public void clearWarnings() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("clearWarnings");
    }

    public Array getArray(String a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getArray");
    }

    public Array getArray(int a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getArray");
    }

    public java.io.InputStream getAsciiStream(String a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getAsciiStream");
    }

    public java.io.InputStream getAsciiStream(int a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getAsciiStream");
    }

    public java.math.BigDecimal getBigDecimal(String a0, int a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getBigDecimal");
    }

    public java.math.BigDecimal getBigDecimal(String a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getBigDecimal");
    }

    public java.math.BigDecimal getBigDecimal(int a0, int a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getBigDecimal");
    }

    public java.math.BigDecimal getBigDecimal(int a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getBigDecimal");
    }

    public java.io.InputStream getBinaryStream(String a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getBinaryStream");
    }

    public java.io.InputStream getBinaryStream(int a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getBinaryStream");
    }

    public Blob getBlob(String a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getBlob");
    }

    public Blob getBlob(int a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getBlob");
    }

    public byte getByte(String a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getByte");
    }

    public byte getByte(int a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getByte");
    }

    public java.io.Reader getCharacterStream(String a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getCharacterStream");
    }

    public java.io.Reader getCharacterStream(int a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getCharacterStream");
    }

    public Clob getClob(String a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getClob");
    }

    public Clob getClob(int a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getClob");
    }

    public String getCursorName() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getCursorName");
    }

    public Date getDate(String a0, java.util.Calendar a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getDate");
    }

    public Date getDate(int a0, java.util.Calendar a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getDate");
    }

    public double getDouble(String a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getDouble");
    }

    public double getDouble(int a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getDouble");
    }

    public int getFetchDirection() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getFetchDirection");
    }

    public int getFetchSize() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getFetchSize");
    }

    public int getHoldability() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getHoldability");
    }

    public java.io.Reader getNCharacterStream(String a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getNCharacterStream");
    }

    public java.io.Reader getNCharacterStream(int a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getNCharacterStream");
    }

    public NClob getNClob(String a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getNClob");
    }

    public NClob getNClob(int a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getNClob");
    }

    public String getNString(String a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getNString");
    }

    public String getNString(int a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getNString");
    }

    public <T> T getObject(String a0, Class<T> a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getObject");
    }

    public Object getObject(String a0, java.util.Map<String, Class<?>> a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getObject");
    }

    public <T> T getObject(int a0, Class<T> a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getObject");
    }

    public Object getObject(int a0, java.util.Map<String, Class<?>> a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getObject");
    }

    public Ref getRef(String a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getRef");
    }

    public Ref getRef(int a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getRef");
    }

    public RowId getRowId(String a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getRowId");
    }

    public RowId getRowId(int a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getRowId");
    }

    public SQLXML getSQLXML(String a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getSQLXML");
    }

    public SQLXML getSQLXML(int a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getSQLXML");
    }

    public short getShort(String a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getShort");
    }

    public short getShort(int a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getShort");
    }

    public Time getTime(String a0, java.util.Calendar a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getTime");
    }

    public Time getTime(int a0, java.util.Calendar a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getTime");
    }

    public Timestamp getTimestamp(String a0, java.util.Calendar a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getTimestamp");
    }

    public Timestamp getTimestamp(int a0, java.util.Calendar a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getTimestamp");
    }

    public int getType() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getType");
    }

    public java.net.URL getURL(String a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getURL");
    }

    public java.net.URL getURL(int a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getURL");
    }

    public java.io.InputStream getUnicodeStream(String a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getUnicodeStream");
    }

    public java.io.InputStream getUnicodeStream(int a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getUnicodeStream");
    }

    public SQLWarning getWarnings() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getWarnings");
    }

    public boolean isClosed() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("isClosed");
    }

    public boolean isWrapperFor(Class<?> a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("isWrapperFor");
    }

    public void refreshRow() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("refreshRow");
    }

    public boolean rowInserted() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("rowInserted");
    }

    public void setFetchDirection(int a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("setFetchDirection");
    }

    public void setFetchSize(int a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("setFetchSize");
    }

    public <T> T unwrap(Class<T> a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("unwrap");
    }

    public void updateArray(String a0, Array a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateArray");
    }

    public void updateArray(int a0, Array a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateArray");
    }

    public void updateAsciiStream(String a0, java.io.InputStream a1, int a2) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateAsciiStream");
    }

    public void updateAsciiStream(String a0, java.io.InputStream a1, long a2) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateAsciiStream");
    }

    public void updateAsciiStream(String a0, java.io.InputStream a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateAsciiStream");
    }

    public void updateAsciiStream(int a0, java.io.InputStream a1, int a2) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateAsciiStream");
    }

    public void updateAsciiStream(int a0, java.io.InputStream a1, long a2) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateAsciiStream");
    }

    public void updateAsciiStream(int a0, java.io.InputStream a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateAsciiStream");
    }

    public void updateBigDecimal(String a0, java.math.BigDecimal a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateBigDecimal");
    }

    public void updateBigDecimal(int a0, java.math.BigDecimal a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateBigDecimal");
    }

    public void updateBinaryStream(String a0, java.io.InputStream a1, int a2) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateBinaryStream");
    }

    public void updateBinaryStream(String a0, java.io.InputStream a1, long a2) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateBinaryStream");
    }

    public void updateBinaryStream(String a0, java.io.InputStream a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateBinaryStream");
    }

    public void updateBinaryStream(int a0, java.io.InputStream a1, int a2) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateBinaryStream");
    }

    public void updateBinaryStream(int a0, java.io.InputStream a1, long a2) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateBinaryStream");
    }

    public void updateBinaryStream(int a0, java.io.InputStream a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateBinaryStream");
    }

    public void updateBlob(String a0, java.io.InputStream a1, long a2) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateBlob");
    }

    public void updateBlob(String a0, java.io.InputStream a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateBlob");
    }

    public void updateBlob(String a0, Blob a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateBlob");
    }

    public void updateBlob(int a0, java.io.InputStream a1, long a2) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateBlob");
    }

    public void updateBlob(int a0, java.io.InputStream a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateBlob");
    }

    public void updateBlob(int a0, Blob a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateBlob");
    }

    public void updateByte(String a0, byte a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateByte");
    }

    public void updateByte(int a0, byte a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateByte");
    }

    public void updateCharacterStream(String a0, java.io.Reader a1, int a2) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateCharacterStream");
    }

    public void updateCharacterStream(String a0, java.io.Reader a1, long a2) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateCharacterStream");
    }

    public void updateCharacterStream(String a0, java.io.Reader a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateCharacterStream");
    }

    public void updateCharacterStream(int a0, java.io.Reader a1, int a2) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateCharacterStream");
    }

    public void updateCharacterStream(int a0, java.io.Reader a1, long a2) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateCharacterStream");
    }

    public void updateCharacterStream(int a0, java.io.Reader a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateCharacterStream");
    }

    public void updateClob(String a0, java.io.Reader a1, long a2) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateClob");
    }

    public void updateClob(String a0, java.io.Reader a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateClob");
    }

    public void updateClob(String a0, Clob a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateClob");
    }

    public void updateClob(int a0, java.io.Reader a1, long a2) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateClob");
    }

    public void updateClob(int a0, java.io.Reader a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateClob");
    }

    public void updateClob(int a0, Clob a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateClob");
    }

    public void updateDouble(String a0, double a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateDouble");
    }

    public void updateDouble(int a0, double a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateDouble");
    }

    public void updateNCharacterStream(String a0, java.io.Reader a1, long a2) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateNCharacterStream");
    }

    public void updateNCharacterStream(String a0, java.io.Reader a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateNCharacterStream");
    }

    public void updateNCharacterStream(int a0, java.io.Reader a1, long a2) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateNCharacterStream");
    }

    public void updateNCharacterStream(int a0, java.io.Reader a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateNCharacterStream");
    }

    public void updateNClob(String a0, java.io.Reader a1, long a2) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateNClob");
    }

    public void updateNClob(String a0, java.io.Reader a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateNClob");
    }

    public void updateNClob(String a0, NClob a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateNClob");
    }

    public void updateNClob(int a0, java.io.Reader a1, long a2) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateNClob");
    }

    public void updateNClob(int a0, java.io.Reader a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateNClob");
    }

    public void updateNClob(int a0, NClob a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateNClob");
    }

    public void updateNString(String a0, String a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateNString");
    }

    public void updateNString(int a0, String a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateNString");
    }

    public void updateNull(String a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateNull");
    }

    public void updateNull(int a0) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateNull");
    }

    public void updateObject(String a0, Object a1, int a2) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateObject");
    }

    public void updateObject(int a0, Object a1, int a2) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateObject");
    }

    public void updateRef(String a0, Ref a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateRef");
    }

    public void updateRef(int a0, Ref a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateRef");
    }

    public void updateRowId(String a0, RowId a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateRowId");
    }

    public void updateRowId(int a0, RowId a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateRowId");
    }

    public void updateSQLXML(String a0, SQLXML a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateSQLXML");
    }

    public void updateSQLXML(int a0, SQLXML a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateSQLXML");
    }

    public void updateShort(String a0, short a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateShort");
    }

    public void updateShort(int a0, short a1) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateShort");
    }

}
