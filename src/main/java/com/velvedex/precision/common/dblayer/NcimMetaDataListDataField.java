/*
 * Describes one list-valued attribute. It is a single column read by its own query, and
 * NcimMetaData joins the returned rows with the separator into one string. The query is built from
 * the table alias, the column and the FROM text.
 */
package com.velvedex.precision.common.dblayer;

/**
 * NcimMetaDataListDataField - defines meta data for a list-valued column of a
 * table in the db.
 *
 */
public class NcimMetaDataListDataField
{
    private String m_TableAlias           = null;
    private String m_Column               = null;
    private String m_ColumnAlias          = null;
    /**
     * Put between the rows' values by NcimMetaData.fetchListDataFields.
     */
    private String m_Separator            = null;
    // To be used in the query.
    private String              m_FromTables      = null;

    public NcimMetaDataListDataField()
    {
    }

    public void setTableAlias( String tableAlias )
    {
        m_TableAlias = tableAlias;
    }
    public void setColumn( String column )
    {
        m_Column = column;
    }
    public String getColumn( )
    {
        return m_Column;
    }
    public void setColumnAlias( String columnAlias )
    {
        m_ColumnAlias = columnAlias;
    }
    public String getColumnAlias( )
    {
        return m_ColumnAlias;
    }
    public void setSeparator( String separator )
    {
        m_Separator = separator;
    }
    public String getSeparator( )
    {
        return m_Separator;
    }
    public void setFromTables( String fromTables )
    {
        // Only the ncim placeholder is replaced here, and the input must be non-null.
        m_FromTables = fromTables.replaceAll( NcimMetaData.SCHEMA_NAME_STR_NCIM,
                                               SchemaNames.ncim()+"." );
    }

    /**
     * Gives "SELECT alias.column " followed by the FROM text. The result may still hold '?'
     * placeholders, which NcimMetaData fills with the entity id.
     */
    public String getQuery( )
    {
        return "SELECT " + m_TableAlias + "." + m_Column + " " + m_FromTables;
    }

    public String toString( )
    {
        return "TableAlias: " + m_TableAlias + " Column:   " + m_Column +
               " Separator:   " + m_Separator +
               " FromTables:   " + m_FromTables ;
    }
}
