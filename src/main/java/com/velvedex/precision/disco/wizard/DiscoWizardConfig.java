/*
 * Holds one wizard configuration, keyed by a score, as a bean that a digester fills from element
 * attributes and nested elements. Agent set keys and an snmpPingSet key are gathered while the
 * element is parsed; the config table then resolves them, storing the merged agents through
 * setAgents and copying four tuning values through the SNMP and ping setters. Until that happens
 * the agents stay null and the tuning values hold only what attributes set, or zero.
 */
package com.velvedex.precision.disco.wizard;

import com.velvedex.precision.disco.da.DiscoAgentInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * DiscoWizardConfig corresponds to a discovery wizard configuration
 * which is indexed by a score representing a summary of answers to
 * precanned discovery questions.  It is instantiated from a
 * discoWizardConfig.xml file.
 *
 * WARNING: For persistence purposes this class's public methods must observe
 *          the java bean naming conventions.
 */
public class DiscoWizardConfig
    implements Serializable
{
    /**
     * Score the config table uses as its lookup key; configs sharing a score replace one another
     * there.
     */
    private int m_Score;
    private String m_Description;
    private boolean m_VlanStitchersEnabled;
    /**
     * Name of a shared snmpPingSet definition; when the table finds it, its four values overwrite
     * the timeout and retry fields below.
     */
    private String m_SnmpPingSetKey;
    private int m_SnmpTimeout;
    private int m_SnmpRetries;
    private int m_PingTimeout;
    private int m_PingRetries;
    /**
     * Agent set keys in the order they were added; duplicates are kept, and the table's name check
     * merges their agents.
     */
    private ArrayList m_AgentSetKeys;
    /**
     * Null until the table calls setAgents, so toString shows no agents list before then.
     */
    private DiscoAgentInfo[] m_Agents;

    public DiscoWizardConfig()
    {
        m_AgentSetKeys = new ArrayList();
    }

    public void setScore(int score)
    {
        m_Score = score;
    }

    public int getScore()
    {
        return m_Score;
    }

    public void setDescription(String descr)
    {
        m_Description = descr;
    }

    public String getDescription()
    {
        return m_Description;
    }

    public void setVlanStitchersEnabled(boolean enable)
    {
        m_VlanStitchersEnabled = enable;
    }

    public boolean isVlanStitchersEnabled()
    {
        return m_VlanStitchersEnabled;
    }

    public void setSnmpPingSet(String snmpPingSetKey)
    {
        m_SnmpPingSetKey = snmpPingSetKey;
    }

    public String getSnmpPingSet()
    {
        return m_SnmpPingSetKey;
    }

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

    public void addAgentSet(String agentSetKey)
    {
        m_AgentSetKeys.add(agentSetKey);
    }

    /**
     * Returns a new array on each call, empty when no key was added, so callers can't change the
     * stored list through it.
     */
    public String[] getAgentSetKeys()
    {
        return (String[])m_AgentSetKeys.toArray(new String[0]);
    }

    public void setAgents(DiscoAgentInfo[] agents)
    {
        m_Agents = agents;
    }

    /**
     * Returns the stored array itself rather than a copy, or null before the table has resolved
     * the agents.
     */
    public DiscoAgentInfo[] getAgents()
    {
        return m_Agents;
    }

    public String toString()
    {
        StringBuffer buff = new StringBuffer("DiscoWizardConfig : {");
        buff.append("score=");
        buff.append(m_Score);
        buff.append(", description=");
        buff.append(m_Description);
        buff.append(", vlanStitchersEnabled=");
        buff.append(m_VlanStitchersEnabled);
        buff.append(", snmpHelperTimeout=");
        buff.append(m_SnmpTimeout);
        buff.append(", snmpHelperRetries=");
        buff.append(m_SnmpRetries);
        buff.append(", pingFinderTimeout=");
        buff.append(m_PingTimeout);
        buff.append(", pingFinderRetries=");
        buff.append(m_PingRetries);

        // Skipped while agents are unresolved; getName is called on each element, so every entry
        // must be non-null.
        if (m_Agents != null)
        {
            buff.append(", agents=[");

            for (int i = 0; i < m_Agents.length; i++)
            {
                if (i > 0)
                {
                    buff.append(", ");
                }

                buff.append(m_Agents[i].getName());
            }

            buff.append(']');
        }

        buff.append('}');

        return buff.toString();
    }
}
