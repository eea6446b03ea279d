/*
 * Holds one named agent group with a description and a master group name, plus its agents keyed by
 * each agent's getName(). Adding an agent whose name is already present replaces the earlier
 * entry. The group valid and valid-on-partial flags are not stored here: they are computed from,
 * and written to, every member agent.
 */
package com.velvedex.precision.disco.da;

/** Holds agent group details  */
public class DiscoAgentGroupInfo implements java.io.Serializable
{
    private String m_Name;
    private String m_Desc;
    private String m_MasterGroup;
    private java.util.Hashtable m_AgentsTable;

    public DiscoAgentGroupInfo()
    {
        // initialize values
        m_AgentsTable = new java.util.Hashtable();
    }

    public DiscoAgentGroupInfo( String name, String desc, DiscoAgentInfo[] agents )
    {
        m_Name = name;
        m_Desc = desc;
        m_AgentsTable = new java.util.Hashtable();

        // add the agents
        setAgents( agents );
    }

    public String getName()
    {
        return m_Name;
    }

    public void setName( String name )
    {
        m_Name = name;
    }

    public String getDescription()
    {
        return m_Desc;
    }

    public void setDescription( String desc )
    {
        m_Desc = desc;
    }

    public DiscoAgentInfo[] getAgents()
    {
        java.util.Collection agentsColl = m_AgentsTable.values();
        // The array follows the Hashtable's iteration order, not the order in which agents were
        // added.
        DiscoAgentInfo[] agents = ( DiscoAgentInfo[] )agentsColl.toArray( new DiscoAgentInfo[0] );
        return agents;
    }

    public void setAgents( DiscoAgentInfo[] agents )
    {
        // Clears the table first, so a null array leaves the group empty.
        m_AgentsTable.clear();

        if( agents != null )
        {
            for( int i = 0; i < agents.length; i++ )
                m_AgentsTable.put( agents[i].getName(), agents[i] );
        }
    }

    // add the agent to the group
    public void addAgent( DiscoAgentInfo agent )
    {
        m_AgentsTable.put( agent.getName(), agent );
    }

    public boolean isAgentInGroup( DiscoAgentInfo agent )
    {
        // Membership is by name, so a different object with the same name counts as in the group.
        String name = agent.getName();
        return m_AgentsTable.containsKey( name );
    }

    // is the group valid
    public boolean isGroupValid()
    {
        boolean isValid = true;
        DiscoAgentInfo[] agents = getAgents();

        // Stops at the first invalid agent; an empty group is reported as valid.
        for( int i = 0; i < agents.length; i++ )
        {
            if( !agents[i].isValid() )
            {
                isValid = false;
                break;
            }
        }

        return isValid;
    }

    // set the group valid state
    public void setGroupValid( boolean isValid )
    {
        DiscoAgentInfo[] agents = getAgents();

        for( int i = 0; i < agents.length; i++ )
        {
            // Changes the shared agent objects themselves, so every holder of those objects sees
            // the new flag.
            agents[i].setValid( isValid );
        }
    }

    public boolean isGroupValidOnPartial()
    {
        boolean isValidOnPartial = true;
        DiscoAgentInfo[] agents = getAgents();

        // Stops at the first agent not valid on partial; an empty group returns true.
        for( int i = 0; i < agents.length; i++ )
        {
            if( !agents[i].isValidOnPartial() )
            {
                isValidOnPartial = false;
                break;
            }
        }

        return isValidOnPartial;
    }

    // set the group valid state
    public void setGroupValidOnPartial( boolean isValidOnPartial )
    {
        DiscoAgentInfo[] agents = getAgents();

        for( int i = 0; i < agents.length; i++ )
        {
            agents[i].setValidOnPartial( isValidOnPartial );
        }
    }

    public String getMasterGroup()
    {
        return m_MasterGroup;
    }

    public void setMasterGroup( String masterGroupName )
    {
        m_MasterGroup = masterGroupName;
    }
}
