package com.velvedex.precision.disco.da;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * DAO for retrieving/storing Disco's configuration data
 *
 */

public class DiscoConfigurationData
{
    // ---------------------------------------------------------------------
    // --- Static fields
    // ---------------------------------------------------------------------

    private static DiscoConfigurationData           _instance = null;

    // ---------------------------------------------------------------------
    // --- Instance fields
    // ---------------------------------------------------------------------

    // Name of the domain is the key, value is the data map
    private Hashtable m_Data;

    // Name of the domain is the key, value is the connections map
    private Hashtable m_Connections;

    // Name of the domain is the key, value is the configuration
    // download status
    private Hashtable m_Status;

    // Name of the domain is the key, value is boolean value indicating
    // if starting discovery is enabled for domain
    private Hashtable m_StartDiscoEnabled;

    // Name of domain is key, value is boolean value indicating
    // if system filters are enabled for domain
    private Hashtable m_FilterEnabled;

    // Name of domain is key, value is bean containing scope information
    private Hashtable m_ScopeBean;

    /**
     * This holds one value for the whole singleton, not one per domain. Its accessors are not
     * synchronized.
     */
    private Object    m_CurrentDomainBean;

    /**
     * Written under the instance lock but read without it.
     */
    private boolean   m_SaveNeeded;

    // ---------------------------------------------------------------------
    // --- Constructors
    // ---------------------------------------------------------------------

    /**
     * Constructs instance of class
     */
    private DiscoConfigurationData()
    {
        // Each table is keyed by domain name. A Hashtable locks each single call, and the
        // synchronized setters also serialize on this instance.
        m_Data                      = new Hashtable(0);
        m_Connections               = new Hashtable(0);
        m_Status                    = new Hashtable();
        m_FilterEnabled             = new Hashtable();
        m_StartDiscoEnabled         = new Hashtable();
        m_ScopeBean                 = new Hashtable();
    }

    // ---------------------------------------------------------------------
    // --- Public Methods
    // ---------------------------------------------------------------------

    /**
     * Retrieves singleton instance of this class
     *
     * @return  Singleton
     */
    static public synchronized DiscoConfigurationData getInstance()
    {
        // Created lazily under the class lock. At most one instance exists until reset clears the
        // static reference.
        if (_instance == null) {
            _instance = new DiscoConfigurationData();
        }

        return _instance;
    }

    /**
     * Retrieves data for given domain
     *
     * @param   domain      Name of domain
     * @return  Map containing data
     */
    public Hashtable getData(String domain)
    {
        // A null domain gets a fresh empty table, but a domain with no entry gets null. Callers
        // must handle both cases.
        if (domain == null) {
            return new Hashtable(0);
        }
        return (Hashtable)m_Data.get(domain);
    }

    /**
     * Retrieves connection data for given domain
     *
     * @param   domain      Name of domain
     * @return  Map containing data
     */
    public Hashtable getConnections(String domain)
    {
        if (domain == null) {
            return new Hashtable(0);
        }
        return (Hashtable)m_Connections.get(domain);
    }

    /**
     * Retrieves startDisco status of domain
     *
     * @param   domain      Name of domain
     * @return  startDisco status, <code>false</code> if unknown
     */
    public Boolean getStartDiscoEnabled(String domain)
    {
        if (domain == null) {
            // Never returns null. Both a null domain and an unknown domain give false.
            return new Boolean(false);
        }
        Boolean ret = (Boolean)m_StartDiscoEnabled.get(domain);
        if (ret == null) {
            ret = new Boolean(false);
        }
        return ret;
    }

    /**
     * Retrieves system filter status of domain
     *
     * @param   domain      Name of domain
     * @return  System filter status, <code>false</code> if unknown
     */
    public Boolean getFilterEnabled(String domain)
    {
        if (domain == null) {
            return new Boolean(false);
        }
        Boolean ret = (Boolean)m_FilterEnabled.get(domain);
        if (ret == null) {
            ret = new Boolean(false);
        }
        return ret;
    }

    /**
     * Retrieves configuration download status of domain
     *
     * @param   domain      Name of domain
     * @return  Configuration download status
     */
    public String getConfigDownloadStatus(String domain)
    {
        if (domain == null) {
            // A null domain reports the failure string, but an unknown domain returns null.
            return "CONFIG_DOWNLOAD_FAILED";
        }
        return (String)m_Status.get(domain);
    }

    /**
     * Retrieves configuration data
     *
     * @return  Collection containing data for all domains
     */
    public Collection getDataValues()
    {
        // A view backed by the table, so later setData calls show through in it.
        return m_Data.values();
    }

    /**
     * Retrieves configuration data keys
     *
     * @return  Enumeration over keys
     */
    public Enumeration getDataKeys()
    {
        // Enumerates the domain names currently holding data.
        return m_Data.keys();
    }

    /**
     * Retrieves connection data
     *
     * @return  Collection containing connection data for all domains
     */
    public Collection getConnectionsValues()
    {
        return m_Connections.values();
    }

    /**
     * Retrieves connection data keys
     *
     * @return  Enumeration over keys
     */
    public Enumeration getConnectionsKeys()
    {
        return m_Connections.keys();
    }

    /**
     * Sets configuration data for one domain
     *
     * @param   domain      Name of affected domain
     * @param   data        Hashtable containing data
     */
    public synchronized void setData(String domain, Hashtable data)
    {
        // A null domain is ignored. A null value removes the entry instead, because a Hashtable
        // rejects null values.
        if (domain == null) {
            return;
        }
        if (data == null) {
            m_Data.remove(domain);
            return;
        }
        m_Data.put(domain, data);
    }

    /**
     * Sets connection data for one domain
     *
     * @param   domain      Name of affected domain
     * @param   connections Hashtable containing data
     */
    public synchronized void setConnection(String domain, Hashtable connections)
    {
        if (domain == null) {
            return;
        }
        if (connections == null) {
            m_Connections.remove(domain);
            return;
        }
        m_Connections.put(domain, connections);
    }

    /**
     * Sets download status for one domain
     *
     * @param   domain      Name of affected domain
     * @param   status      Configuration download status
     */
    public synchronized void setConfigDownloadStatus(
                                     String domain, String status)
    {
        if (domain == null) {
            return;
        }
        if (status == null) {
            m_Status.remove(domain);
            return;
        }
        m_Status.put(domain, status);
    }

    /**
     * Sets startDisco status for one domain
     *
     * @param   domain      Name of affected domain
     * @param   status      startDisco status
     */
    public synchronized void setStartDiscoEnabled(String domain, Boolean status)
    {
        if (domain == null) {
            return;
        }
        if (status == null) {
            m_StartDiscoEnabled.remove(domain);
            return;
        }
        m_StartDiscoEnabled.put(domain, status);
    }

    /**
     * Sets system filter status for one domain
     *
     * @param   domain      Name of affected domain
     * @param   status      system filter status
     */
    public synchronized void setFilterEnabled(String domain, Boolean status)
    {
        if (domain == null) {
            return;
        }
        if (status == null) {
            m_FilterEnabled.remove(domain);
            return;
        }
        m_FilterEnabled.put(domain, status);
    }

    /**
     * Sets scope beans for a domain
     *
     * @param   domain      Name of domain
     * @param   scopeBean   Scope bean
     */
    public synchronized void setScopeBean(String domain, Object scopeBean)
    {
        // Unlike the other setters, a null bean does not remove the entry, so the previous bean
        // stays.
        if ((domain != null) && (scopeBean != null)) {
            m_ScopeBean.put(domain, scopeBean);
        }
    }

    /**
     * Retrieves scope bean for a domain
     *
     * @param   domain      Name of domain
     */
    public Object getScopeBean(String domain)
    {
        if (domain == null) {
            return null;
        }
        return m_ScopeBean.get(domain);
    }

    /**
     * Sets domain bean for the current domain
     *
     * @param   domainBean     Domain bean
     */
    public void setCurrentDomainBean(Object domainBean)
    {
        m_CurrentDomainBean = domainBean;
    }

    /**
     * Gets domain bean for the current domain
     *
     * @return  Domain bean
     */
    public Object getCurrentDomainBean()
    {
        return m_CurrentDomainBean;
    }

    /**
     * Sets flag indicating that a save to backend is needed
     *
     * @param   value   <code>true</code> if a save is needed,
     *                  <code>false</code> otherwise
     */
    public synchronized void setSaveNeeded(boolean value)
    {
        m_SaveNeeded = value;
    }

    /**
     * Retrieves whether saving to backend is needed
     *
     * @return  <code>true</code> if a save is needed,
     *          <code>false</code> otherwise
     */
    public boolean isSaveNeeded()
    {
        return m_SaveNeeded;
    }

    /**
     * Resets singleton
     */
    public synchronized void reset()
    {
        // Only the static reference is cleared. Holders of this instance keep its tables, and the
        // next getInstance builds a new, empty one.
        synchronized (DiscoConfigurationData.class) {
            _instance = null;
        }
    }
}
