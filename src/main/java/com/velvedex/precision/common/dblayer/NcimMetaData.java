/*
 * Holds the description of one NCIM entity table: the data fields read as single columns, the list
 * fields each read by their own query, and an optional extra-info query. These descriptions are
 * turned into SQL text at run time. The caller passes in a JDBC connection and an output list.
 * Each fetch method runs its SQL with the entity id put in place of every unquoted '?', and
 * appends NcimEntityAttrs name/value pairs to that list. Schema placeholders in the SQL fragments
 * are swapped for real schema names when the fragments are set. The field lists are filled through
 * addDataField and addListDataField, and the query is built from them each time it is needed.
 */
package com.velvedex.precision.common.dblayer;

import com.velvedex.precision.common.bean.LabelValueBean;
import com.velvedex.precision.common.bean.ListBean;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * NcimMetaData - This class contains all meta data about a table in NCIM.
 * It can also be used to perform queries to retrieve DataFields and ListDataFields
 * for a given entity.
 *
 */
public class NcimMetaData
{

    /**
     * Manager names compared against getManager by NcimMetaDataMgr; ALL_MANAGERS makes a table
     * visible to every manager.
     */
    public static final String ALL_MANAGERS = "AllManagers";
    public static final String IP_MANAGER = "PrecisionIP";
    public static final String TN_MANAGER = "PrecisionTN";

    /**
     * Placeholders used in configured SQL fragments; setFromTables, setExtraInfo and the field
     * classes replace them with the real schema name plus a dot.
     */
    public static final String SCHEMA_NAME_STR_NCIM = "_ncim_.";
    public static final String SCHEMA_NAME_STR_NCMONITOR = "_ncmonitor_.";

    /**
     * Data type codes stored in each NcimMetaDataDataField; getEnumValues and setEnumValues on
     * that class branch on the enum, dbenum and bool values.
     */
    public static final String DATATYPE_STR = "str" ;
    public static final String DATATYPE_INT = "int" ;
    public static final String DATATYPE_BOOL = "bool" ;
    public static final String DATATYPE_ENUM = "enum" ;
    public static final String DATATYPE_DBENUM = "dbenum";

    // Fields such as "sysuptime", which is timeticks.
    private static final String TIMETICKS_FIELD_SYSUPTIME  = "sysuptime";

    // Unique Identifier. -1 is unknown. EntityType 0 is used as the fallback
    // entity.
    private int                 m_EntityType      = -1;
    private String              m_Table           = null;
    private String              m_Schema           = null;
    private String              m_Manager           = null;
    /**
     * Kept as strings; only the exact value "true" turns a flag on, so "TRUE" or null count as
     * off.
     */
    private String              m_EntitySearch    = "true";
    private String              m_BasicSearch    = "false";
    private int                 m_ServiceEntityType      = -1;

    // List of DataFields for this entity
    private List<NcimMetaDataDataField>                m_DataFields     = new ArrayList();

    // List of ListDataFields for this entity
    private List<NcimMetaDataListDataField>            m_ListDataFields = new ArrayList();

    // To be used in the query.
    private String              m_FromTables      = null;

    // To be used in the query.
    private String              m_ExtraInfo      = null;

    public NcimMetaData()
    {
    }

    /**
     * fromTables goes through setFromTables, so it must not be null here. The manager and the
     * service entity type stay unset.
     */
    public NcimMetaData( int entityType, String schema, String table,
                         String entitySearch, String basicSearch,
                         String fromTables )
    {
        m_EntityType      = entityType ;
        m_Table            = table ;
        m_Schema            = schema ;
        m_EntitySearch    = entitySearch ;
        m_BasicSearch    = basicSearch ;
        setFromTables( fromTables );
    }

    public void setEntityType( int entityType )
    {
        m_EntityType = entityType ;
    }
    public int  getEntityType( )
    {
        return m_EntityType;
    }
    public void setServiceEntityType( int serviceEntityType )
    {
        m_ServiceEntityType = serviceEntityType ;
    }
    public int  getServiceEntityType( )
    {
        return m_ServiceEntityType;
    }
    public void setTable( String table )
    {
        m_Table = table;
    }
    public String getTable( )
    {
        return m_Table;
    }
    public void setSchema( String schema )
    {
        m_Schema = schema;
    }
    public String getSchema( )
    {
        // A null schema is turned into "ncim" on first read and stored, so after any call to this
        // getter it never returns null.
        if ( m_Schema == null ) m_Schema = "ncim";
        return m_Schema;
    }
    public void setManager( String manager )
    {
        m_Manager = manager;
    }
    public String getManager( )
    {
        return m_Manager;
    }
    public void setEntitySearch( String entitySearch )
    {
        m_EntitySearch = entitySearch;
    }
    public void setBasicSearch( String basicSearch )
    {
        m_BasicSearch = basicSearch;
    }
    public String getEntitySearch( )
    {
        return m_EntitySearch;
    }
    public String getBasicSearch( )
    {
        return m_BasicSearch;
    }
    /**
     * Driven by m_BasicSearch; useInAdvancedEntitySearch below is driven by m_EntitySearch.
     * NcimMetaDataMgr uses them to build its simple and advanced table lists.
     */
    public boolean useInSimpleEntitySearch( )
    {
          return "true".equals( m_BasicSearch );
    }
    public boolean useInAdvancedEntitySearch( )
    {
          return "true".equals( m_EntitySearch );
    }

    // NcimMetaDataDataField methods
    public void addDataField( NcimMetaDataDataField dataField )
    {
        m_DataFields.add( dataField );
    }

    // NcimMetaDataListDataField methods
    public void addListDataField( NcimMetaDataListDataField listDataField )
    {
        m_ListDataFields.add( listDataField );
    }

    /**
     * For example, "FROM _ncim_.entityData e" becomes the ncim schema name followed by
     * ".entityData e". The input must be non-null.
     */
    public void setFromTables( String fromTables )
    {
        String replaced = fromTables.replaceAll( SCHEMA_NAME_STR_NCIM,
                                                 SchemaNames.ncim()+"." );

        replaced = replaced.replaceAll( SCHEMA_NAME_STR_NCMONITOR,
                                        SchemaNames.ncmonitor()+"." );
        m_FromTables = replaced;
    }

    /**
     * Replaces the same placeholders as setFromTables. Until this is called m_ExtraInfo stays
     * null, and fetchExtraInfo then does nothing.
     */
    public void setExtraInfo( String extraInfo )
    {
        String replaced = extraInfo.replaceAll( SCHEMA_NAME_STR_NCIM,
                                                 SchemaNames.ncim()+"." );

        replaced = replaced.replaceAll( SCHEMA_NAME_STR_NCMONITOR,
                                        SchemaNames.ncmonitor()+"." );
        m_ExtraInfo = replaced;
    }

    /**
     * Builds "SELECT alias.column, ... " from the data fields in the order they were added, then
     * appends the FROM/WHERE text. For example, fields (e, entityId) and (e, entityName) with
     * "FROM entityData e WHERE e.entityId = ?" give "SELECT e.entityId, e.entityName FROM
     * entityData e WHERE e.entityId = ?".
     */
    private String getQuery( )
    {
        String query = "SELECT ";

        Iterator i = m_DataFields.iterator();
        while ( i.hasNext() )
        {
            NcimMetaDataDataField df = (NcimMetaDataDataField) i.next() ;
            query += df.getTableAlias() + "." + df.getColumn();
            if ( i.hasNext() )
            {
                query += ", ";
            }
            else
            {
                query += " ";
            }
        }
        query += m_FromTables;

        return query;
    }

    /**
     * Maps a result-set column name back to a display name. It takes the first data field whose
     * column matches case-insensitively and whose alias is not null. It returns null if there is
     * none, and the caller then keeps the raw column name.
     */
    private String getDataFieldColAlias( String colName )
    {
        String colNameAlias = null ;

        Iterator i = m_DataFields.iterator();
        while ( i.hasNext() )
        {
            NcimMetaDataDataField df = (NcimMetaDataDataField) i.next() ;
            String columnAlias = df.getColumnAlias();

            if ( columnAlias != null &&
                 colName.compareToIgnoreCase( df.getColumn() ) == 0 )
            {
                colNameAlias = columnAlias ;
                break;
            }
        }
        return colNameAlias ;
    }

    /**
     * Goes through all fields without stopping, so if several fields share the column name the
     * last one's values win. It returns null when no field matches.
     */
    public String[] getEnumValues( String colName )
    {
        String [] enumValues = null;
        Iterator i = m_DataFields.iterator();

        while ( i.hasNext() )
        {
            NcimMetaDataDataField df = (NcimMetaDataDataField) i.next() ;
            if ( colName.compareToIgnoreCase( df.getColumn() ) == 0 )
                enumValues = df.getEnumValues() ;
        }
        return enumValues ;
    }

    /**
     * Lists only the fields marked for entity search. The label is the column and the value is
     * "column:type", for example "entityName:str", which is the format
     * NcimMetaDataMgr.getDefaultSelectedField returns.
     */
    public ListBean getColumnList( )
    {
        ListBean columnList = new ListBean();

        Iterator i = m_DataFields.iterator();
        while ( i.hasNext() )
        {
            NcimMetaDataDataField df = (NcimMetaDataDataField) i.next() ;
            if ( df.useInEntitySearch() ) {
                String columnAndType = df.getColumn() + ":" + df.getDataType();
                columnList.add( new LabelValueBean( df.getColumn(), 
                                                    columnAndType) ) ;
            }
        }

        Collections.sort( columnList );

        return columnList ;
    }

    /**
     * Like getDataFieldColAlias but for list fields. Fields without an alias are skipped, and a
     * column text containing spaces is compared only by its last word, so "x y" is matched against
     * "y".
     */
    private String getListDataFieldColAlias( String colName )
    {
        String colNameAlias = null ;

        Iterator i = m_ListDataFields.iterator();
        while ( i.hasNext() )
        {
            NcimMetaDataListDataField ldf = (NcimMetaDataListDataField) i.next() ;
            String columnAlias = ldf.getColumnAlias();

            if ( columnAlias == null )
                continue;

            String column = ldf.getColumn() ;
            int spaceIndex = column.lastIndexOf( " " );
            if ( spaceIndex != -1 ) {
                column = column.substring( spaceIndex + 1 );
            }
            if ( colName.compareToIgnoreCase( column ) == 0 )
            {
                colNameAlias = columnAlias ;
                break;
            }
        }
        return colNameAlias ;
    }

    /**
     * Runs the data-field query once for the entity. Every column of every returned row is
     * appended to props, so a query that returns several rows repeats the same attribute names.
     * SQL errors are rethrown as RuntimeException with the final query text, and the result set
     * and statement are closed in either case.
     */
    public void fetchDataFields( int entityId, Connection conn, ArrayList props )
            throws RuntimeException
    {
        String query = placeHolderScan( getQuery(), entityId );
        Statement sth = null;
        ResultSet rs = null;

        try
        {
            sth = conn.createStatement();
            rs  = sth.executeQuery( query );
            ResultSetMetaData rsmd = rs.getMetaData();
            int numCols = rsmd.getColumnCount();

            while( rs.next() ) {
                for ( int i = 1; i <= numCols; i++ ) {
                    String colName  = rsmd.getColumnName( i );
                    rsmd.getColumnType( i );
                    String val = rs.getString( i );
                    // SQL NULL is reported as an empty string, so every column still produces an
                    // attribute.
                    if ( val == null )
                    {
                        val = "" ;
                    }

                    // The alias replaces the column name; the sysuptime check uses the original
                    // column name.
                    String colAlias = getDataFieldColAlias( colName ) ;
                    if ( colAlias != null )
                        colName = colAlias;

                    // Stays null for ordinary columns; only sysuptime gets a type, which tells the
                    // display code to format it as timeticks.
                    NcimEntityAttrType type = null;

                    // HACK: The sysuptime field from the database is handled as
                    // TIMETICKS, which must be formatted before being displayed
                    // to a user.
                    if ( TIMETICKS_FIELD_SYSUPTIME.equalsIgnoreCase( rsmd.getColumnName( i ) ) )
                    {
                        type = NcimEntityAttrType.TIMETICKS ;
                    }

                    props.add( new NcimEntityAttrs( colName, val, type ) );
                }
            }

        }
        catch ( SQLException e )
        {
            throw new RuntimeException( "Unable to fetch data fields for entity: " +
                                         entityId + " with query: " + query, e );
        }
        finally
        {
            if ( rs != null )
            {
                try{ rs.close(); } catch ( Exception ignore ) {}
            }
            if ( sth != null )
            {
                try{ sth.close(); } catch ( Exception ignore ) {}
            }
        }
    }

    /**
     * Runs one separate query per list field, in the order they were added. Each query must return
     * exactly one column, otherwise a RuntimeException is thrown. A failure in one field stops the
     * loop, so later list fields are not added to props.
     */
    public void fetchListDataFields( int entityId, Connection conn,
                                     ArrayList props )
            throws RuntimeException
    {
        Iterator i = m_ListDataFields.iterator();
        while ( i.hasNext() )
        {
            NcimMetaDataListDataField ldf = (NcimMetaDataListDataField) i.next() ;
            String query = placeHolderScan( ldf.getQuery(), entityId );
            Statement sth = null;
            ResultSet rs = null;

            try
            {
                sth = conn.createStatement();
                rs  = sth.executeQuery( query );
                ResultSetMetaData rsmd = rs.getMetaData();
                int numCols = rsmd.getColumnCount();

                if ( numCols != 1 )
                    throw new RuntimeException( "Too many columns in NCIM Meta Data List Field" );
                String colName  = rsmd.getColumnName( 1 );
                // Collects every row's value, with NULL turned into "", so an empty value still
                // takes a place in the joined string.
                List<String> listElemArr = new ArrayList() ;

                while( rs.next() ) {
                    String val = rs.getString( colName );
                    if ( val == null )
                    {
                        val = "" ;
                    }
                    listElemArr.add( val );
                }

                // Joins the values with the field's separator and puts no separator after the last
                // one. For example, rows "a", "b", "c" with "," give "a,b,c"; no rows give "".
                String listValStr = "" ;
                for ( int j = 0 ; j < listElemArr.size() ; j++ ) {
                    listValStr += listElemArr.get( j ) ;
                    if ( ( j + 1 ) < listElemArr.size() ) {
                        listValStr += ldf.getSeparator() ;
                    }
                }

                // The alias is looked up from the column name reported by the driver, not from the
                // field being processed, so matching depends on getListDataFieldColAlias.
                String colAlias = getListDataFieldColAlias( colName ) ;
                if ( colAlias != null )
                    colName = colAlias;
                props.add( new NcimEntityAttrs( colName, listValStr ) );
            }
            catch ( SQLException e )
            {
                throw new RuntimeException( "Unable to fetch list data fields for entity: " +
                        entityId + " with query: " + query, e );
            }
            finally
            {
                if ( rs != null )
                {
                    try{ rs.close(); } catch ( Exception ignore ) {}
                }
                if ( sth != null )
                {
                    try{ sth.close(); } catch ( Exception ignore ) {}
                }
            }
        }
    }

    /**
     * Runs the extra-info query, which must return exactly two columns. Each row adds one
     * attribute named by the first column and valued by the second.
     */
    public void fetchExtraInfo( int entityId, Connection conn,
                                     ArrayList props )
            throws RuntimeException
    {
        // There is no Extra Info for this table.
        if ( m_ExtraInfo == null )
            return;

        String query = placeHolderScan( m_ExtraInfo, entityId );
        Statement sth = null;
        ResultSet rs = null;

        try
        {
            sth = conn.createStatement();
            rs  = sth.executeQuery( query );
            ResultSetMetaData rsmd = rs.getMetaData();
            int numCols = rsmd.getColumnCount();

            if ( numCols != 2 )
                throw new RuntimeException( "Too many columns in NCIM ExtraInfo" +
                        " for table: " + m_Table );

            while( rs.next() ) {
                String col1Name  = rsmd.getColumnName( 1 );
                String key  = rs.getString( col1Name );
                String col2Name  = rsmd.getColumnName( 2 );
                // Unlike the other fetch methods, a NULL value here is passed on as null and not
                // turned into "".
                String val  = rs.getString( col2Name );
                props.add( new NcimEntityAttrs( key, val ) );
            }
        }
        catch ( SQLException e )
        {
            throw new RuntimeException( "Unable to fetch Extra Info for entity: " +
                    entityId + " with query: " + query, e );
        }
        finally
        {
            if ( rs != null )
            {
                try{ rs.close(); } catch ( Exception ignore ) {}
            }
            if ( sth != null )
            {
                try{ sth.close(); } catch ( Exception ignore ) {}
            }
        }
    }

    // Replaces each '?' outside quoted text with the entity id.
    private String placeHolderScan( String query , int entityId )
    {
        // The query must be non-empty because its first character is read before the loop.
        // Starting prevChar from that character has no effect, since no quote is open at index 0.
        StringBuffer qryBuf = new StringBuffer() ;
        char currChar = query.charAt( 0 );
        char quote = '\0';

        for ( int i = 0 ; i < query.length() ; i++ )
        {
            char prevChar = currChar ;
            currChar = query.charAt( i );

            if ( quote != '\0' )
            {
                // A quote character preceded by a backslash does not close the quoted text, so an
                // escaped quote keeps the '?' that follows it protected.
                if( currChar == quote && prevChar != '\\' ) quote = '\0';
                qryBuf.append( currChar );
            }
            else if( currChar == '\'' || currChar == '"' )
            {
                quote = currChar;
                qryBuf.append( currChar );
            }
            else if( currChar == '?' )
            {
                // For example, with entityId 42, "WHERE a = ? AND b = '?'" becomes "WHERE a = 42
                // AND b = '?'".
                qryBuf.append( entityId );
            }
            else
            {
                qryBuf.append( currChar );
            }
        }

        return qryBuf.toString() ;
    }

    /**
     * Gives a debug dump of the settings and the generated query. m_Schema is printed as stored,
     * without the "ncim" default that getSchema applies.
     */
    public String toString( )
    {
        StringBuffer strRep = new StringBuffer();
        strRep.append( "\n\tEntityType:   " + m_EntityType );
        strRep.append( "\n\tTable:        " + m_Table );
        strRep.append( "\n\tSchema:        " + m_Schema );
        strRep.append( "\n\tManager:      " + m_Manager );
        strRep.append( "\n\tEntitySearch:  " + m_EntitySearch );
        strRep.append( "\n\tBasicSearch:  " + m_BasicSearch );

        strRep.append( "\n\tDataFields:   " );
        for ( NcimMetaDataDataField df : m_DataFields )
            strRep.append( "\n\t" + df.toString() );
        strRep.append( "\n\tListDataFields:   " );
        for ( NcimMetaDataListDataField ldf : m_ListDataFields )
            strRep.append( "\n\t" + ldf.toString() );
        strRep.append( "\n\tm_FromTables:  " + m_FromTables );
        strRep.append( "\n\tm_ExtraInfo:   " + m_ExtraInfo );

        strRep.append( "\n\tQUERY:" );
        strRep.append( "\n\t" + getQuery() );
        return strRep.toString();
    }
}
