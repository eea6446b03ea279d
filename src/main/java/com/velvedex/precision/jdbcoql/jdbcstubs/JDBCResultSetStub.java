/*
 * Gives throwing bodies to the ResultSet methods for streams, large objects, vendor types, cursor
 * settings, warnings and most column updates, leaving a concrete subclass to supply only
 * navigation and the plain getters. Every body ignores its arguments and throws
 * SQLFeatureNotSupportedException, a subclass of SQLException, with the method name. Methods not
 * declared here stay abstract, so any concrete subclass must provide them: next, close, getString,
 * getInt, getLong, getBoolean, the single-argument getDate, getTime and getTimestamp, getObject
 * without a type map, and updaters such as updateInt and updateString.
 */
package com.velvedex.precision.jdbcoql.jdbcstubs;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * Bodies for the java.sql.ResultSet methods OQLResultSet does not implement: they throw
 * SQLFeatureNotSupportedException.
 */
public abstract class JDBCResultSetStub implements ResultSet
{
    /**
     * Throws instead of doing nothing, so cleanup code that clears warnings must catch
     * SQLException.
     */
    public void clearWarnings() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("clearWarnings");
    }

    /**
     * The label form and the index form of each getter below fail the same way, so switching from
     * a column name to its position does not get around the refusal.
     */
    public Array getArray(String columnLabel) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getArray");
    }

    public Array getArray(int columnIndex) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getArray");
    }

    public InputStream getAsciiStream(String columnLabel) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getAsciiStream");
    }

    public InputStream getAsciiStream(int columnIndex) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getAsciiStream");
    }

    /**
     * The scale-taking getBigDecimal overloads throw just as the plain ones do, so no BigDecimal
     * can be read by either lookup style.
     */
    public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getBigDecimal");
    }

    public BigDecimal getBigDecimal(String columnLabel) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getBigDecimal");
    }

    public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getBigDecimal");
    }

    public BigDecimal getBigDecimal(int columnIndex) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getBigDecimal");
    }

    /**
     * Byte streams are refused for every column, whether it is named or numbered.
     */
    public InputStream getBinaryStream(String columnLabel) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getBinaryStream");
    }

    public InputStream getBinaryStream(int columnIndex) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getBinaryStream");
    }

    public Blob getBlob(String columnLabel) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getBlob");
    }

    public Blob getBlob(int columnIndex) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getBlob");
    }

    /**
     * getByte throws, while getInt and getLong are not declared here and so must be implemented by
     * the concrete subclass; small integers can be read only through those.
     */
    public byte getByte(String columnLabel) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getByte");
    }

    public byte getByte(int columnIndex) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getByte");
    }

    /**
     * Character streams are refused too, so long text has to come through getString, which any
     * concrete subclass must implement.
     */
    public Reader getCharacterStream(String columnLabel) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getCharacterStream");
    }

    public Reader getCharacterStream(int columnIndex) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getCharacterStream");
    }

    public Clob getClob(String columnLabel) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getClob");
    }

    public Clob getClob(int columnIndex) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getClob");
    }

    /**
     * Throws, so positioned updates by cursor name cannot be built from this result set.
     */
    public String getCursorName() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getCursorName");
    }

    /**
     * Only the Calendar-taking date getters have bodies here; getDate(int) and getDate(String) are
     * left abstract for the subclass.
     */
    public Date getDate(String columnLabel, Calendar cal) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getDate");
    }

    public Date getDate(int columnIndex, Calendar cal) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getDate");
    }

    /**
     * getDouble throws while getFloat is not declared here, so the concrete subclass decides
     * whether any floating-point column can be read.
     */
    public double getDouble(String columnLabel) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getDouble");
    }

    public double getDouble(int columnIndex) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getDouble");
    }

    /**
     * Fetch tuning is refused both ways: the getters and setters for direction and size all throw.
     */
    public int getFetchDirection() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getFetchDirection");
    }

    public int getFetchSize() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getFetchSize");
    }

    /**
     * Holdability is not reported, so code that checks it around a commit must catch SQLException.
     */
    public int getHoldability() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getHoldability");
    }

    /**
     * The national-character getters throw even though getString, which a subclass must supply,
     * would return the same text.
     */
    public Reader getNCharacterStream(String columnLabel) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getNCharacterStream");
    }

    public Reader getNCharacterStream(int columnIndex) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getNCharacterStream");
    }

    /**
     * Large national objects are refused for both lookup styles.
     */
    public NClob getNClob(String columnLabel) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getNClob");
    }

    public NClob getNClob(int columnIndex) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getNClob");
    }

    public String getNString(String columnLabel) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getNString");
    }

    public String getNString(int columnIndex) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getNString");
    }

    /**
     * The typed getObject(..., Class) forms throw, so a caller cannot ask for conversion to a
     * chosen Java type; the one-argument getObject overloads are left abstract.
     */
    public <T> T getObject(String columnLabel, Class<T> type) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getObject");
    }

    /**
     * Custom type maps are never applied, because the Map-taking overloads throw before reading
     * the map.
     */
    public Object getObject(String columnLabel, Map<String, Class<?>> map) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getObject");
    }

    public <T> T getObject(int columnIndex, Class<T> type) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getObject");
    }

    public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getObject");
    }

    public Ref getRef(String columnLabel) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getRef");
    }

    public Ref getRef(int columnIndex) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getRef");
    }

    /**
     * Row identifiers are not exposed by label or by index.
     */
    public RowId getRowId(String columnLabel) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getRowId");
    }

    public RowId getRowId(int columnIndex) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getRowId");
    }

    /**
     * XML columns are refused, and no SQLXML object is ever created here.
     */
    public SQLXML getSQLXML(String columnLabel) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getSQLXML");
    }

    public SQLXML getSQLXML(int columnIndex) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getSQLXML");
    }

    public short getShort(String columnLabel) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getShort");
    }

    public short getShort(int columnIndex) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getShort");
    }

    /**
     * The Calendar-based time getters throw; getTime without a Calendar is left abstract.
     */
    public Time getTime(String columnLabel, Calendar cal) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getTime");
    }

    public Time getTime(int columnIndex, Calendar cal) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getTime");
    }

    /**
     * Timestamps follow the same split: only the Calendar forms throw here.
     */
    public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getTimestamp");
    }

    public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getTimestamp");
    }

    /**
     * Throws rather than reporting TYPE_FORWARD_ONLY or a scrollable type, so callers cannot learn
     * scrollability from this method.
     */
    public int getType() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getType");
    }

    /**
     * URL columns are refused for both lookup styles.
     */
    public URL getURL(String columnLabel) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getURL");
    }

    public URL getURL(int columnIndex) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getURL");
    }

    public InputStream getUnicodeStream(String columnLabel) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getUnicodeStream");
    }

    public InputStream getUnicodeStream(int columnIndex) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getUnicodeStream");
    }

    /**
     * Throws rather than returning null, so code that polls for warnings after each row must catch
     * SQLException.
     */
    public SQLWarning getWarnings() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("getWarnings");
    }

    /**
     * A caller cannot test whether close has already run and must track that itself.
     */
    public boolean isClosed() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("isClosed");
    }

    /**
     * Throws instead of returning false, and unwrap below throws as well, so no wrapped object can
     * be reached through this result set.
     */
    public boolean isWrapperFor(Class<?> iface) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("isWrapperFor");
    }

    /**
     * Rows already read are not re-fetched from their source.
     */
    public void refreshRow() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("refreshRow");
    }

    /**
     * rowInserted throws, while rowUpdated and rowDeleted are not declared here and stay abstract
     * for the subclass.
     */
    public boolean rowInserted() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("rowInserted");
    }

    /**
     * A requested fetch direction is neither applied nor stored.
     */
    public void setFetchDirection(int direction) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("setFetchDirection");
    }

    public void setFetchSize(int rows) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("setFetchSize");
    }

    public <T> T unwrap(Class<T> iface) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("unwrap");
    }

    /**
     * Updates of arrays, streams, large objects, decimals, bytes, doubles, shorts, national
     * strings, nulls, refs, row ids and XML throw below, by label and by index alike; updateInt,
     * updateLong, updateString, updateBoolean and the date and time updaters are not declared here
     * and remain for the subclass.
     */
    public void updateArray(String columnLabel, Array x) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateArray");
    }

    public void updateArray(int columnIndex, Array x) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateArray");
    }

    /**
     * The three ASCII-stream forms differ only in how the length is given (int, long or none), and
     * all refuse the update.
     */
    public void updateAsciiStream(String columnLabel, InputStream x, int length) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateAsciiStream");
    }

    public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateAsciiStream");
    }

    public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateAsciiStream");
    }

    public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateAsciiStream");
    }

    public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateAsciiStream");
    }

    public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateAsciiStream");
    }

    public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateBigDecimal");
    }

    public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateBigDecimal");
    }

    /**
     * Binary-stream updates fail for every length form.
     */
    public void updateBinaryStream(String columnLabel, InputStream x, int length) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateBinaryStream");
    }

    public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateBinaryStream");
    }

    public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateBinaryStream");
    }

    public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateBinaryStream");
    }

    public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateBinaryStream");
    }

    public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateBinaryStream");
    }

    /**
     * Blob updates fail whether the value comes as a stream, a sized stream or a Blob object.
     */
    public void updateBlob(String columnLabel, InputStream inputStream, long length) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateBlob");
    }

    public void updateBlob(String columnLabel, InputStream inputStream) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateBlob");
    }

    public void updateBlob(String columnLabel, Blob x) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateBlob");
    }

    public void updateBlob(int columnIndex, InputStream inputStream, long length) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateBlob");
    }

    public void updateBlob(int columnIndex, InputStream inputStream) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateBlob");
    }

    public void updateBlob(int columnIndex, Blob x) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateBlob");
    }

    /**
     * updateByte throws by label and by index.
     */
    public void updateByte(String columnLabel, byte x) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateByte");
    }

    public void updateByte(int columnIndex, byte x) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateByte");
    }

    /**
     * Character-stream updates fail for all three length forms and both column lookups.
     */
    public void updateCharacterStream(String columnLabel, Reader reader, int length) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateCharacterStream");
    }

    public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateCharacterStream");
    }

    public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateCharacterStream");
    }

    public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateCharacterStream");
    }

    public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateCharacterStream");
    }

    public void updateCharacterStream(int columnIndex, Reader x) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateCharacterStream");
    }

    /**
     * Clob updates follow the Blob pattern: stream, sized stream and Clob object all throw.
     */
    public void updateClob(String columnLabel, Reader reader, long length) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateClob");
    }

    public void updateClob(String columnLabel, Reader reader) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateClob");
    }

    public void updateClob(String columnLabel, Clob x) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateClob");
    }

    public void updateClob(int columnIndex, Reader reader, long length) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateClob");
    }

    public void updateClob(int columnIndex, Reader reader) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateClob");
    }

    public void updateClob(int columnIndex, Clob x) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateClob");
    }

    /**
     * Doubles cannot be written back by either lookup style.
     */
    public void updateDouble(String columnLabel, double x) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateDouble");
    }

    public void updateDouble(int columnIndex, double x) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateDouble");
    }

    /**
     * National-character streams are refused with or without a length.
     */
    public void updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateNCharacterStream");
    }

    public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateNCharacterStream");
    }

    public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateNCharacterStream");
    }

    public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateNCharacterStream");
    }

    /**
     * NClob updates throw for a reader, a sized reader and an NClob object.
     */
    public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateNClob");
    }

    public void updateNClob(String columnLabel, Reader reader) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateNClob");
    }

    public void updateNClob(String columnLabel, NClob nClob) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateNClob");
    }

    public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateNClob");
    }

    public void updateNClob(int columnIndex, Reader reader) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateNClob");
    }

    public void updateNClob(int columnIndex, NClob nClob) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateNClob");
    }

    /**
     * Throws even for plain text; whether updateString works depends on the subclass, which must
     * declare it.
     */
    public void updateNString(String columnLabel, String nString) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateNString");
    }

    public void updateNString(int columnIndex, String nString) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateNString");
    }

    /**
     * A column cannot be set to SQL NULL through this class.
     */
    public void updateNull(String columnLabel) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateNull");
    }

    public void updateNull(int columnIndex) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateNull");
    }

    /**
     * Only the scaleOrLength forms of updateObject have bodies here; the two-argument updateObject
     * overloads remain abstract.
     */
    public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateObject");
    }

    public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateObject");
    }

    public void updateRef(String columnLabel, Ref x) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateRef");
    }

    public void updateRef(int columnIndex, Ref x) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateRef");
    }

    /**
     * Row ids cannot be written back.
     */
    public void updateRowId(String columnLabel, RowId x) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateRowId");
    }

    public void updateRowId(int columnIndex, RowId x) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateRowId");
    }

    /**
     * XML values cannot be written back by either lookup.
     */
    public void updateSQLXML(String columnLabel, SQLXML xmlObject) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateSQLXML");
    }

    public void updateSQLXML(int columnIndex, SQLXML xmlObject) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateSQLXML");
    }

    /**
     * updateShort throws like the other updaters here; insertRow and updateRow, which would apply
     * updates to a row, are not declared in this class.
     */
    public void updateShort(String columnLabel, short x) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateShort");
    }

    public void updateShort(int columnIndex, short x) throws SQLException
    {
        throw new SQLFeatureNotSupportedException("updateShort");
    }

}
