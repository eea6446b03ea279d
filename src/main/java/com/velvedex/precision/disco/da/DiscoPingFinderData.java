package com.velvedex.precision.disco.da;

import java.sql.ResultSet;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Object for retrieving/storing PingFinder data
 * for Disco.
 *
 */

public class DiscoPingFinderData
{
    // ---------------------------------------------------------------------
    // --- Static fields
    // ---------------------------------------------------------------------

    private static DiscoPingFinderData         _instance = null;

    // Instance members
    // Domain name is key, value is map of query results
    private Hashtable                   m_Data = null;

    // ---------------------------------------------------------------------
    // --- Constructors
    // ---------------------------------------------------------------------

    /**
     * Constructs instance of class
     */
    private DiscoPingFinderData()
    {
        m_Data = new Hashtable();
    }

    // ---------------------------------------------------------------------
    // --- Methods
    // ---------------------------------------------------------------------

    /**
     * Retrieves singleton instance of this class
     *
     * @return  Singleton
     */
    static public synchronized DiscoPingFinderData getInstance()
    {
        // Created lazily under the class lock.
        if (_instance == null)
            _instance = new DiscoPingFinderData();

        return _instance;
    }

     /**
     * Retrieves PingFinder data for a domain
     *
     * @param   domain      Name of domain
     * @return  Map containing data for each table
     */
    public Hashtable getData(String domain)
    {
        // Returns null both for a null domain and for a domain that has no data.
        if (domain == null)
            return null;
        else
            return (Hashtable) m_Data.get(domain);
    }

    /**
     * Retrieves PingFinder data for domain and table
     *
     * @param   domain      Name of domain
     * @param   data        Name of agent
     * @return  ResultSet from query to collection agent
     */
    public ResultSet getData(String domain, String data)
    {
        if (domain == null)
            return null;
        // Returns null when the domain is null, when it is unknown, or when there is no result for
        // the given agent name.
        Hashtable table = (Hashtable) m_Data.get(domain);
        if (table == null)
           return null;
        return (ResultSet) table.get(data);
    }

    /**
     * Retrieves PingFinder data values
     *
     * @return  Collection containing results from query
     *          to each agent for all domains
     */
    public Collection getValues()
    {
        // A view backed by the table, so later setData calls show through in it.
        return m_Data.values();
    }

    /**
     * Retrieves names of all domains holding data
     *
     * @return Enumeration of keys.
     */
    public Enumeration getKeys()
    {
        return  m_Data.keys();
    }

    /**
     * Sets PingFinder data for domain
     *
     * @param   domain      Name of domain
     * @param   data        Hashtable containing results
     *                      of PingFinder query to agents
     */
    public synchronized void setData(String domain, Hashtable data)
    {
        // A null domain is ignored. A null table removes the entry because a Hashtable rejects
        // null values. A non-null table replaces the old one rather than merging into it.
        if ( (domain == null) )
            return;

        if ( (data == null) )
        {
            m_Data.remove(domain);
        }
        else
           m_Data.put(domain, data);
    }
}
