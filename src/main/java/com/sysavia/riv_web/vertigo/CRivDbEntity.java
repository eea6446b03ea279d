/*
 * Holds a database, table and column name, any of which may be null, and prints the non-null ones
 * joined by dots.
 */
package com.sysavia.riv_web.vertigo;

public class CRivDbEntity
    {
    public CRivDbEntity(String dbName, String tblName, String colName)
        {
        m_DbName = dbName;
        m_TblName = tblName;
        m_ColName = colName;
        }

    public CRivDbEntity(CRivDbEntity dbEntity)
        {
        m_DbName = dbEntity.getRDEDbName();
        m_TblName = dbEntity.getRDETblName();
        m_ColName = dbEntity.getRDEColName();
        }

    public String getRDEDbName()
        {
        return m_DbName;
        }

    public String getRDETblName()
        {
        return m_TblName;
        }

    public String getRDEColName()
        {
        return m_ColName;
        }

    /**
     * A dot goes only between two present parts. For example, db "sales", table null and column
     * "id" give "sales.id", column alone gives "id", and all null give an empty string.
     */
    public String toString()
        {
        StringBuffer strBuff = new StringBuffer();

        if (m_DbName != null)
            {
            strBuff.append(m_DbName);
            if (m_TblName != null)
                {
                strBuff.append('.');
                }
            }

        if (m_TblName != null)
            {
            strBuff.append(m_TblName);
            }

        if (((m_DbName != null) || (m_TblName != null)) && (m_ColName != null))
            {
            strBuff.append('.');
            }

        if (m_ColName != null)
            {
            strBuff.append(m_ColName);
            }

        return strBuff.toString();
        }

    private String m_DbName;
    private String m_TblName;
    private String m_ColName;
    }
