package com.velvedex.precision.disco.da;

import java.sql.ResultSet;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Object for retrieving/storing table instrumentation data
 * for Disco.
 *
 */

public class DiscoInstrumentationData
{
    // ---------------------------------------------------------------------
    // --- Static fields
    // ---------------------------------------------------------------------

    private static DiscoInstrumentationData         _instance = null;

    // Instance members
    // Domain name is key, value is map of query counts
    private Hashtable                   m_Data = new Hashtable();

    // ---------------------------------------------------------------------
    // --- Constructors
    // ---------------------------------------------------------------------

    /**
     * Constructs instance of class
     */
    private DiscoInstrumentationData()
    {
    }

    // ---------------------------------------------------------------------
    // --- Methods
    // ---------------------------------------------------------------------

    /**
     * Retrieves singleton instance of this class
     *
     * @return  Singleton
     */
    static public synchronized DiscoInstrumentationData getInstance()
    {
        // Created lazily under the class lock.
        if (_instance == null)
            _instance = new DiscoInstrumentationData();

        return _instance;
    }

     /**
     * Retrieves data for a domain
     *
     * @param   domain      Name of domain
     * @return  Map containing data for each table
     */
    public Hashtable getData(String domain)
    {
        // Returns null both for a null domain and for a domain that has no counts.
        if (domain == null)
            return null;
        else
            return (Hashtable) m_Data.get(domain);
    }

    /**
     * Retrieves values for given domain
     *
     * @param   domain      Name of domain
     * @return  Collection containing table counts
     */
    public Collection getValues(String domain)
    {
        Hashtable hash = getData(domain);
        return (hash == null) ? new Hashtable().values() : hash.values();
    }

    /**
     * Retrieves key values for domain
     *
     * @param   domain      Name of domain
     * @return Enumeration of keys.
     */
    public Enumeration getKeys(String domain)
    {
        Hashtable hash = getData(domain);
        return (hash == null) ? new Hashtable().keys() : hash.keys();
    }

    /**
     * Sets table data for domain
     *
     * @param   domain      Name of domain
     * @param   data        Hashtable containing results
     *                      of table count query
     */
    public synchronized void setData(String domain, Hashtable data)
    {
        if ( (domain == null) )
            return;

        if ( (data == null) )
        {
            m_Data.remove(domain);

        }
        else
        {
             // Each query text is both the ResultSet key in data and the key its count is stored
             // under. Lookups must use the identical string, including the trailing semicolon.
             // Entries in data other than these nine are ignored.
             setCountForData("select count(*) from instrumentation.ciscoFrameRelay;",data,domain);
             setCountForData("select count(*) from instrumentation.fddi;",data,domain);
             setCountForData("select count(*) from instrumentation.frameRelay;",data,domain);
             setCountForData("select count(*) from instrumentation.hsrp;",data,domain);
             setCountForData("select count(*) from instrumentation.ipAddresses;",data,domain);
             setCountForData("select count(*) from instrumentation.pnniPeerGroup;",data,domain);
             setCountForData("select count(*) from instrumentation.name;",data,domain);
             setCountForData("select count(*) from instrumentation.subNet;",data,domain);
             setCountForData("select count(*) from instrumentation.vlan;",data,domain);
        }
    }

     /**
     * Saves the count for each query
     * @param id  - Name of query
     * @param data - Hashtable which has name AND resultset
     * @param domain - Domain Name
     */
    public synchronized void setCountForData(String id, Hashtable data, String domain)
    {
        // The count stays 0 if the query is absent from data, the result set cannot be rewound or
        // read, or it has no rows. Every such failure is swallowed.
        int count  = 0;
        try
        {
            // Only one result will be found ...
            ResultSet result = (ResultSet) data.get(id);
            // Rewinding means a result set that was already read still yields its first row. A
            // forward-only result set throws here, which records 0.
            result.beforeFirst();
            if (result.next()) {

                // Reads the column labelled "Count" from the single row.
                count = result.getInt("Count");
            }
        }
        catch(Exception e)
        {
        }

        // Merges into the domain's existing table, so counts from other queries are kept. A domain
        // without a table gets a new one.
        Hashtable hash = getData(domain);
        if(hash == null)
          hash = new Hashtable();
        hash.put(id, new Integer(count));
        m_Data.put(domain,hash);
    }

    /**
     * Get the count for a particular query
     * @param id  - Name of query
     * @param domain - Domain Name
     */
    public int getCountForData(String id, String domain)
    {
        int count = 0;
        Hashtable hash  = getData(domain);
        // Gives 0 when the domain is null, unknown, or has no counts.
        if(hash == null || hash.isEmpty()) return count;
        Integer value = (Integer) hash.get(id);
        if (value != null) count = value.intValue();
        return count;
    }
}
