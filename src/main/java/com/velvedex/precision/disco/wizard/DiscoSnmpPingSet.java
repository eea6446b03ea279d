package com.velvedex.precision.disco.wizard;

import java.io.Serializable;

/**
 * DiscoSnmpPingSet corresponds to the definition of a [set of] tuning
 * parameters for Disco's SnmpHelper and PingFinder algorithms.
 *
 * WARNING: For persistence purposes this class's public methods must observe
 *          the java bean naming conventions.
 */
public class DiscoSnmpPingSet
    implements Serializable
{
    /**
     * The name is the key DiscoWizardConfigTable stores this set under, and configs refer to the
     * set by it. The XML "key" attribute sets it, so a later set with the same key replaces an
     * earlier one.
     */
    private String m_Name;
    private String m_Desc;
    private int m_SnmpTimeout;
    private int m_SnmpRetries;
    private int m_PingTimeout;
    private int m_PingRetries;

    public String getName()
    {
        return m_Name;
    }

    public void setName(String name)
    {
        m_Name = name;
    }

    public String getDescription()
    {
        return m_Desc;
    }

    public void setDescription(String desc)
    {
        m_Desc = desc;
    }

    /**
     * These values are copied into each DiscoWizardConfig that names this set when that config is
     * added to the table. Changing them afterwards does not reach configs already added.
     */
    public void setSnmpHelperTimeout(int timeout)
    {
        m_SnmpTimeout = timeout;
    }

    public int getSnmpHelperTimeout()
    {
        return m_SnmpTimeout;
    }

    public void setSnmpHelperRetries(int retries)
    {
        m_SnmpRetries = retries;
    }

    public int getSnmpHelperRetries()
    {
        return m_SnmpRetries;
    }

    public void setPingFinderTimeout(int timeout)
    {
        m_PingTimeout = timeout;
    }

    public int getPingFinderTimeout()
    {
        return m_PingTimeout;
    }

    public void setPingFinderRetries(int retries)
    {
        m_PingRetries = retries;
    }

    public int getPingFinderRetries()
    {
        return m_PingRetries;
    }
}
