package com.velvedex.precision.jdbcoql;

import com.sysavia.riv_web.vertigo.CRivAtom;
import com.sysavia.riv_web.vertigo.CRivRecord;
import com.sysavia.riv_web.vertigo.CRivVarBind;
import com.velvedex.precision.jdbcoql.jdbcstubs.JDBCResultSetMetaDataStub;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

/**
* JDBC ResultSetMetaData for OQL. Column types are atom types (CRivAtom RA_* values).
* <p>
* Built either from the rows of <code>show table db.tbl;</code>, one row per column with the
* fields m_ColumnName (string), m_Type (int, the RA_* type), m_Nullable (int, 1 = nullable) and
* m_Unique (int, 1 = part of the table's key), or, when the table is not known, from the record
* with the most fields.
*/
public class
OQLResultSetMetaData extends JDBCResultSetMetaDataStub
{
    private String  m_TableName  = "";         /** Qualified table name db.tbl */
    private Vector  m_Names      = new Vector();
    private Vector  m_Types      = new Vector();
    private Vector  m_Nullable   = new Vector();
    private Vector  m_Unique     = new Vector();

    /**
    * Constructor from the most complete record
    *
    * @param widest The record with the most fields
    */
    public OQLResultSetMetaData(CRivRecord widest)
    {
        Enumeration fields = widest.getRRElements();
        while (fields.hasMoreElements())
        {
            CRivVarBind vb = (CRivVarBind)fields.nextElement();
            CRivAtom value = vb.getRVBValue();
            addColumn(vb.getRVBName().toString(),
                      (value == null) ? CRivAtom.RA_NULL : value.getRAType(),
                      columnNullableUnknown, false);
        }
    }

    /**
    * Constructor from the column rows of "show table"
    *
    * @param db Database name
    * @param tbl Table name
    * @param showTable The result of "show table db.tbl;"
    * @exception SQLException when the table has no columns
    */
    public OQLResultSetMetaData(String db, String tbl, ResultSet showTable) throws SQLException
    {
        m_TableName = db + "." + tbl;
        showTable.beforeFirst();
        while (showTable.next())
        {
            addColumn(showTable.getString("m_ColumnName"),
                      showTable.getInt("m_Type"),
                      (showTable.getInt("m_Nullable") != 0) ? columnNullable : columnNoNulls,
                      showTable.getInt("m_Unique") != 0);
        }
        if (m_Names.isEmpty())
        {
            throw new SQLException("No columns for table " + m_TableName);
        }
    }

    private void addColumn(String name, int atomType, int nullable, boolean unique)
    {
        m_Names.add(name);
        m_Types.add(Integer.valueOf(atomType));
        m_Nullable.add(Integer.valueOf(nullable));
        m_Unique.add(Boolean.valueOf(unique));
    }

    private int index(int column) throws SQLException
    {
        if (column < 1 || column > m_Names.size())
        {
            throw new SQLException("Invalid column index " + column);
        }
        return column - 1;
    }

    /**
    * Index (from 1) of the column with this name
    */
    public int findColumn(String columnName) throws SQLException
    {
        int i = m_Names.indexOf(columnName);
        if (i < 0)
        {
            throw new SQLException("Invalid column name " + columnName);
        }
        return i + 1;
    }

    /**
    * The atom type (RA_*) of the column
    */
    public int getColumnAtomType(int column) throws SQLException
    {
        return ((Integer)m_Types.get(index(column))).intValue();
    }

    /**
    * Is the column part of the table's key
    */
    public boolean isUnique(int column) throws SQLException
    {
        return ((Boolean)m_Unique.get(index(column))).booleanValue();
    }

    public int isNullable(int column) throws SQLException
    {
        return ((Integer)m_Nullable.get(index(column))).intValue();
    }

    public int getColumnCount()
    {
        return m_Names.size();
    }

    public String getColumnName(int column) throws SQLException
    {
        return (String)m_Names.get(index(column));
    }

    /**
    * The qualified name db.tbl, whatever the column
    */
    public String getTableName(int column)
    {
        return m_TableName;
    }
}

// End of OQLResultSetMetaData.java
