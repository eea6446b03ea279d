/*
 * Describes one column of an entity table: its table alias, data type, column name, display alias
 * and search flag. NcimMetaData joins the alias and column into its SELECT list and maps result
 * names back through the column alias. Enum values come from three sources. A comma list is split
 * when it is set, a dbenum query is run against a pooled connection each time the values are read,
 * and bool fields always get 0 and 1.
 */
package com.velvedex.precision.common.dblayer;

import com.velvedex.precision.common.ConnectionPool;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * NcimMetaDataDataField - defines meta data for a column of a table in the db.
 *
 */
public class NcimMetaDataDataField
{
    private String m_TableAlias           = null;
    private String m_DataType             = null;
    private String m_Column               = null;
    private String m_ColumnAlias          = null;

    // If the data type is ENUM then this field will contain its values.
    private String []  m_EnumValues       = null ;
    // If the data type is DBENUM then this field will contain the query that fetches its values.
    private String  m_dbEnumValue       = null ;

    /**
     * Defaults to "true", so a field built with the no-arg constructor is offered in entity search
     * until this is changed.
     */
    private String m_EntitySearch         = "true" ;

    public NcimMetaDataDataField()
    {
    }

    public NcimMetaDataDataField( String tableAlias, String dataType,
                                  String column, String entitySearch)
    {
        m_TableAlias  = tableAlias ;
        m_DataType    = dataType ;
        m_Column      = column;
        // The alias starts out equal to the column, so NcimMetaData finds an alias for every field
        // built this way.
        m_ColumnAlias = column;

        m_EntitySearch = entitySearch;
    }

    public void setTableAlias( String tableAlias )
    {
        m_TableAlias = tableAlias;
    }
    public String getTableAlias( )
    {
        return m_TableAlias;
    }
    public void setDataType( String dataType )
    {
        m_DataType = dataType;
    }
    public String getDataType( )
    {
        return m_DataType;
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
    public String toString( )
    {
        return "TableAlias: " + m_TableAlias + " Column:   " + m_Column ;
    }

    /**
     * Compares against m_DataType, so the data type must already be set or this throws. Both enum
     * stores are cleared first, which means a null or empty argument removes any earlier values.
     */
    public void setEnumValues( String enumValues )
    {
        // Reset the enum values info.
        m_EnumValues = null ;
        m_dbEnumValue = null ;

        if ( enumValues != null && enumValues.length() > 0 ) {
            if( m_DataType.equals( NcimMetaData.DATATYPE_ENUM ) ) {
                // For example, "up, down ,unknown" becomes ["up", "down", "unknown"] after
                // trimming.
                m_EnumValues = enumValues.split( "," ) ;
                for ( int i = 0 ; i < m_EnumValues.length ; i++ ) {
                    m_EnumValues[i] = m_EnumValues[i].trim();
                }
            } else if( m_DataType.equals( NcimMetaData.DATATYPE_DBENUM ) ) {
                // For dbenum the text is a SQL query and is only stored here after the schema
                // placeholders are replaced; it runs later in getEnumValues.
                String replaced = enumValues.replaceAll( NcimMetaData.SCHEMA_NAME_STR_NCIM,
                                                         SchemaNames.ncim()+"." );

                replaced = replaced.replaceAll( NcimMetaData.SCHEMA_NAME_STR_NCMONITOR,
                                                SchemaNames.ncmonitor()+"." );
                m_dbEnumValue = replaced;
            }
        }
    }

    /**
     * Returns the stored enum array as is, a fixed pair for bool fields that have none, or a fresh
     * query result for dbenum. Any other case returns null.
     */
    public String [] getEnumValues( )
    {
        String [] enumValues = m_EnumValues;

        // Handle the boolean type in a generic fashion.

        if ( enumValues == null && m_DataType.equals( NcimMetaData.DATATYPE_BOOL ) ) {
            enumValues = new String[2];
            enumValues[0] = "0";
            enumValues[1] = "1";

        } else if ( m_DataType.equals( NcimMetaData.DATATYPE_DBENUM ) && m_dbEnumValue != null ) {
            Connection conn = null;
            Statement stmt = null;
            ResultSet rs = null;
            String qry = m_dbEnumValue;
            try
            {
                // Takes its own connection from the pool, because no caller connection is passed
                // in, and gives it back in the finally block even when the query fails.
                conn = ConnectionPool.getConnection();
                stmt = conn.createStatement();
                rs = stmt.executeQuery( m_dbEnumValue );
                ArrayList<String> results = new ArrayList( 0 );
                while ( rs.next() ) {
                    // Only the first column of each row is used, in the order the database returns
                    // the rows.
                    results.add( rs.getString( 1 ) );
                }
                enumValues = results.toArray( new String [ results.size() ] );
            }
            catch ( SQLException e )
            {
                throw new RuntimeException( "Error executing query: " + qry , e );
            }
            finally
            {
                if ( rs != null )
                {
                    try{ rs.close(); } catch ( Exception ignore ) {}
                }
                if ( stmt != null )
                {
                    try{ stmt.close(); } catch ( Exception ignore ) {}
                }
                ConnectionPool.returnConnection( conn );
            }
        }
        return enumValues;
    }

    public void setEntitySearch( String entitySearch )
    {
        m_EntitySearch = entitySearch;
    }
    public String getEntitySearch( )
    {
        return m_EntitySearch;
    }
    /**
     * Only the exact string "true" enables the field, and NcimMetaData.getColumnList uses this
     * check to choose which columns to list.
     */
    public boolean useInEntitySearch( )
    {
          return "true".equals( m_EntitySearch );
    }
}
