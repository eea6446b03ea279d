package com.velvedex.precision.disco.da;

import java.io.Serializable;

/**
 * Stores info on agents.
 *
 */

public class DiscoAgentInfo implements Serializable
{
    // ---------------------------------------------------------------------
    // --- Instance fields
    // ---------------------------------------------------------------------

    private String    m_Name;
    /**
     * Only the name, description and both validity flags are set by the constructors. The
     * preselected flag starts false and both agent arrays start null until their setters run.
     */
    private String    m_Desc;
    private boolean   m_IsValid;
    private boolean   m_IsValidOnPartial;
    private boolean   m_IsPreSelected;
    /**
     * The include and exclude arrays are stored and returned as the same reference, so a caller
     * changing an element changes this object's state.
     */
    private String[]  m_IncludeAgents;
    private String[]  m_ExcludeAgents;

    // ---------------------------------------------------------------------
    // --- Constructors
    // ---------------------------------------------------------------------

    /**
     * Constructs empty instance of class
     */
    public DiscoAgentInfo()
    {
    }

    /**
     * Constructs instance of class
     */
    public DiscoAgentInfo(String name)
    {
        // Delegates with an empty description, so this constructor gives "" for the description.
        // The no-argument constructor leaves it null.
        this(name, "");
    }

    /**
     * Constructs instance of class
     */
    public DiscoAgentInfo(String name, String desc)
    {
        // The name is stored unchecked and may be null. The flags are set false explicitly, which
        // matches their default values.
        m_Name            = name;
        m_Desc            = desc;
        m_IsValid         = false;
        m_IsValidOnPartial= false;
    }

    // ---------------------------------------------------------------------
    // --- Access methods
    // ---------------------------------------------------------------------

    /**
     * Retrieves name of agent
     *
     * @return  Agent name
     */
    public String getName()
    {
        return m_Name;
    }

    /**
     * Sets name of agent
     *
     * @param   name        Name of agent
     */
    public void setName(String name)
    {
        m_Name = name;
    }

    /**
     * Retrieves agent description
     *
     * @return  Agent description
     */
    public String getDescription()
    {
        return m_Desc;
    }

    /**
     * Sets agent description
     *
     * @param   desc         Agent description
     */
    public void setDescription(String desc)
    {
        m_Desc = desc;
    }

    /**
     * Retrieves whether agent is valid
     *
     * @return  <code>true</code> if valid,
     *          <code>false</code> otherwise
     */
    public boolean isValid()
    {
        return m_IsValid;
    }

    /**
     * Sets whether agent is valid
     *
     * @param   isValid     <code>true</code> if agent is valid,
     *                      <code>false</code> otherwise
     */
    public void setValid(boolean isValid)
    {
        m_IsValid = isValid;
    }

    /**
     * Retrieves whether agent shall be valid on
     * partial subnet selection during range definition
     *
     * @return  <code>true</code> if valid,
     *          <code>false</code> otherwise
     */
    public boolean isValidOnPartial()
    {
        return m_IsValidOnPartial;
    }

    /**
     * Sets whether agent shall be valid on
     * partial subnet selection during range definition
     *
     * @param   isValidOnPartial    <code>true</code> if agent is valid,
     *                              <code>false</code> otherwise
     */
    public void setValidOnPartial(boolean isValidOnPartial)
    {
        m_IsValidOnPartial = isValidOnPartial;
    }

    /**
     * Retrieves whether agent is preselected
     * in GUI
     *
     * @return  <code>true</code> if preselected,
     *          <code>false</code> otherwise
     */
    public boolean isPreSelected()
    {
        return m_IsPreSelected;
    }

    /**
     * Sets whether agent is preselected in GUI
     *
     * @param   isPreSelected   <code>true</code> if agent is preselected,
     *                          <code>false</code> otherwise
     */
    public void setPreSelected(boolean isPreSelected)
    {
        m_IsPreSelected = isPreSelected;
    }

    /**
     * Retrieves names of agents to be included in discovery
     *
     * @return  Agent names
     */
    public String[] getIncludeAgents()
    {
        // Returns the stored array itself, or null if it was never set.
        return m_IncludeAgents;
    }

    /**
     * Sets names of agents to be included in discovery
     *
     * @param   includeAgents      Names of agents to be included in discovery
     */
    public void setIncludeAgents(String[] includeAgents)
    {
        // Keeps the caller's array without copying it.
        m_IncludeAgents = includeAgents;
    }

    /**
     * Retrieves names of agents to be excluded in discovery
     *
     * @return  Agent names
     */
    public String[] getExcludeAgents()
    {
        return m_ExcludeAgents;
    }

    /**
     * Sets names of agents to be excluded in discovery
     *
     * @param   excludeAgents      Names of agents to be excluded in discovery
     */
    public void setExcludeAgents(String[] excludeAgents)
    {
        m_ExcludeAgents = excludeAgents;
    }
}
