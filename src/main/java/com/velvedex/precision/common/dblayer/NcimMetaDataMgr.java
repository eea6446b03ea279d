/*
 * Keeps the loaded NcimMetaData objects in two indexes, one by table name and one by entity type,
 * and answers lookups for the search screens. Callers register each table with addNcimMetaData and
 * then query the table lists, column lists, enum values and schema names through it. A lookup by
 * entity type falls back to the unknown-type entry. If that entry is missing too, it falls back to
 * a minimal entityData description built on the spot.
 */
package com.velvedex.precision.common.dblayer;

import com.velvedex.precision.common.bean.ListBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * NcimMetaDataMgr - handles access to the meta data about tables in NCIM.
 *
 */
public class NcimMetaDataMgr
    implements NcimConstants
{

    /**
     * Table name to NcimMetaData. A later entry with the same table name replaces the earlier one.
     */
    private Map         m_TableMap      = new HashMap();
    /**
     * Integer entity type to NcimMetaData; only entries whose type is not -1 are indexed here.
     */
    private Map         m_EntityTypeMap = new HashMap();

    public NcimMetaDataMgr()
    {

    }

    public NcimMetaData getNcimMetaData( int entityType )
    {
        Integer key = Integer.valueOf( entityType ) ;
        NcimMetaData metaData = (NcimMetaData) m_EntityTypeMap.get( key );

        // An unregistered type falls back to the unknown-type entry. A default description is
        // built only when that entry is missing as well.
        if ( metaData == null )
        {
            Integer unknownEntityType = Integer.valueOf(NcimEntityTypes.UNKNOWN_ENTITY_TYPE);
            metaData = (NcimMetaData) m_EntityTypeMap.get( unknownEntityType );

            // There is no record for 0x00 entity type. This must be a first time setup problem where ncim schema exists but no data is present.
            if( metaData == null ) {
              // This fallback object is not stored in either map, so a new one is built on every
              // call that reaches this point.
              metaData = new NcimMetaData( NcimEntityTypes.UNKNOWN_ENTITY_TYPE, "ncim", "entityData", "true", "false", "FROM entityData e WHERE e.entityId = ?" );

              metaData.addDataField( new NcimMetaDataDataField( "e", "str", "entityId", "true" ) );
              metaData.addDataField( new NcimMetaDataDataField( "e", "str", "entityName", "true" ) );
              metaData.addDataField( new NcimMetaDataDataField( "e", "str", "description", "true" ) );
            }
        }
        return metaData;
    }

    public void addNcimMetaData( NcimMetaData metaData )
    {
        m_TableMap.put( metaData.getTable(), metaData );
        // -1 is the default for an unset entity type, so such tables can be found only by name.
        if ( metaData.getEntityType() != -1 )
        {
            Integer key = Integer.valueOf( metaData.getEntityType() ) ;
            m_EntityTypeMap.put( key, metaData );
        }
    }

    /**
     * Returns the names, sorted alphabetically, of tables that are marked for advanced search and
     * belong to the given manager or to all managers. When nothing matches it returns an empty
     * array.
     */
    public String[] getAdvancedTableList( String managerName )
    {
        List<String> tableList = new ArrayList() ;
        Iterator i = m_TableMap.values().iterator();

        while ( i.hasNext() )
        {
            NcimMetaData metaData = (NcimMetaData) i.next() ;
            if ( ( metaData.useInAdvancedEntitySearch() ) &&
                 ( ( managerName.equals( metaData.getManager() ) ||
                 ( metaData.getManager().equals( NcimMetaData.ALL_MANAGERS ) ) ) ) )
                tableList.add( metaData.getTable() ) ;
        }

        Collections.sort( tableList );
        String [] tables = new String[ tableList.size() ];
        return tableList.toArray( tables );
    }

    /**
     * Same filter as getAdvancedTableList but on the basic-search flag. When nothing matches it
     * returns null and not an empty array.
     */
    public String[] getSimpleTableList( String managerName )
    {
        List<String> tableList = new ArrayList() ;
        Iterator i = m_TableMap.values().iterator();

        while ( i.hasNext() )
        {
            NcimMetaData metaData = (NcimMetaData) i.next() ;
            if ( ( metaData.useInSimpleEntitySearch() ) &&
                 ( ( managerName.equals( metaData.getManager() ) ||
                ( metaData.getManager().equals( NcimMetaData.ALL_MANAGERS ) ) ) ) )
                tableList.add( metaData.getTable() ) ;
        }
        if ( tableList.size() > 0 ) {
            Collections.sort( tableList );
            String [] tables = new String[ tableList.size() ];
            return tableList.toArray( tables );
        }
        return null;
    }

    /**
     * PrecisionIP defaults to "mainNodeDetails" and every other manager name defaults to "entity";
     * managerName must not be null.
     */
    public static String getDefaultSelectedTable( String managerName )
    {
        String defaultTable = "entity";
        if( managerName.equals( NcimMetaData.IP_MANAGER ) )
            defaultTable = "mainNodeDetails";
        return defaultTable;
    }

    /**
     * Returns the same value for every manager, in the "column:type" format used by
     * NcimMetaData.getColumnList values.
     */
    public static String getDefaultSelectedField( String managerName )
    {
      return "entityName:str";
    }

    /**
     * Turns a table's short schema name into the configured one through SchemaNames. For example,
     * "ncmib" becomes SchemaNames.ncmib(). A name not in the list is returned unchanged, and an
     * unknown or empty table gives null.
     */
    public String getSchemaName( String table )
    {
        String schema = null;
        if ( !( table == null || table.equals( "" ) ) ) {
            NcimMetaData metaData = (NcimMetaData) m_TableMap.get( table ) ;
            if ( metaData != null ) {
                schema = metaData.getSchema();
                // Handle null values.
                // Handle 'shortcut' names
                if( schema == null || schema.equals( "ncim" ) ) {
                   schema = SchemaNames.ncim();
                } else if( schema.equals( "ncpgui" ) ) {
                   schema = SchemaNames.ncpgui();
                } else if ( schema.equals( "ncmib") ) {
                   schema = SchemaNames.ncmib();
                } else if ( schema.equals( "ncmonitor") ) {
                   schema = SchemaNames.ncmonitor();
                } else if ( schema.equals( "ncpolldata") ) {
                   schema = SchemaNames.ncpolldata();
                }
            }
        }
        return schema;
    }

    /**
     * Returns null for a null, empty or unregistered table, and otherwise the table's searchable
     * column list.
     */
    public ListBean getColumnList( String table )
    {
        ListBean columnList = null ;
        if ( !( table == null || table.equals( "" ) ) ) {
            NcimMetaData metaData = (NcimMetaData) m_TableMap.get( table ) ;
            if ( metaData != null ) {
                columnList = metaData.getColumnList() ;
            } 
        }
        return columnList ;
    }

    /**
     * Returns null when either argument is null or empty, or when the table is not registered. For
     * a dbenum field this may run a database query.
     */
    public String[] getEnumValues( String table, String field )
    {
        String [] enumValues = null ;
        if ( !( table == null || table.equals( "" ) ) &&
             !( field == null || field.equals( "" ) ) ) {
            NcimMetaData metaData = (NcimMetaData) m_TableMap.get( table ) ;
            if ( metaData != null ) {
                enumValues = metaData.getEnumValues( field ) ;
            }
        }
        return enumValues ;
    }

    /**
     * Lists only entries in the table-name map, so a table replaced by a later one with the same
     * name is not shown.
     */
    public String toString()
    {
        StringBuffer strRep = new StringBuffer() ;
        strRep.append( "Entity Manager has " + m_TableMap.size() + " entities" );
        Iterator i = m_TableMap.values().iterator();
        while ( i.hasNext() ) {
            NcimMetaData metaData = (NcimMetaData)i.next() ;
            strRep.append( metaData.toString() );
        }
        return strRep.toString();
    }

}
