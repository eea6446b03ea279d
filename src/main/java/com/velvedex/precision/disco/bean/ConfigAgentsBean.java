package com.velvedex.precision.disco.bean;

import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.disco.da.DiscoAgentGroupInfo;
import com.velvedex.precision.disco.da.DiscoAgentInfo;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Disco Bean for use in Configure agents.
 * Provides data about agents/agent groups for display
 *
 */
public class ConfigAgentsBean extends ConfigBean {
    /**
     * Obtain information on all of the agents which
     * are configured for this domain
     *
     * @return array of DiscoAgentInfo objects
     */
    public DiscoAgentInfo[] getAgents()
    {
        // The domain is read only so that failures below can be logged with it.
        String domain = getDomain();

        ArrayList agentList = new ArrayList();                  // Used to return list of agents
        HashMap     agentsMap = new HashMap();      // Used to build up array of agent objects

        try
        {
            // Obtain information from the AGENTS table.  This table
            // provides name and validity parameters for each agent
            ResultSet agentsRs = getResultSet("AGENTS");
            // getResultSet hands back the stored set as is, without resetting it, so the cursor
            // must be rewound before each full scan.
            agentsRs.beforeFirst();

            while (agentsRs.next())
            {
                String name = agentsRs.getString("m_AgentName");
                int isValid = agentsRs.getInt("m_Valid");
                int isValidOnPartial = agentsRs.getInt("m_ValidOnPartial");

                DiscoAgentInfo agentInfo = new DiscoAgentInfo(name);
                // Only the value 1 counts as valid. Zero or any other integer reads as false.
                agentInfo.setValid(isValid == 1);
                agentInfo.setValidOnPartial(isValidOnPartial == 1);

                // Construct map of agent objects to names to avoid having
                // to loop through all known agents to obtain info later
                agentsMap.put(name, agentInfo);

                // Construct ArrayList of all objects
                agentList.add(agentInfo);
            }

            // Obtain additional information about agents from the AGENTS_DESC
            // table.  This includes description, pre-selection and
            // include/exclude information
            ResultSet agentDescRs = getResultSet("AGENTS_DESC");
            agentDescRs.beforeFirst();

            // AGENTS_DESC rows whose name has no AGENTS row are skipped by the null check below,
            // so only agents listed in AGENTS are ever returned.
            while (agentDescRs.next())
            {
                String name = agentDescRs.getString("m_Name");

                // This is the same object that was added to agentList, so setting values on it
                // here changes the entries of the returned array.
                DiscoAgentInfo agentInfo = (DiscoAgentInfo) agentsMap.get(name);
                if (agentInfo != null)
                {
                    String desc = agentDescRs.getString("m_Description");
                    // A null description leaves whatever DiscoAgentInfo already holds.
                    if (desc != null)
                    {
                        agentInfo.setDescription(desc);
                    }

                    int isPreSelected = agentDescRs.getInt("m_PreSelected");
                    agentInfo.setPreSelected(isPreSelected == 1);

                    // Obtain list of agents to include when this agent is run
                    Vector includeVector = (Vector) agentDescRs.getObject("m_IncludeAgents");
                    // A missing or empty vector leaves the include list unset rather than setting
                    // an empty array.
                    if (includeVector != null && includeVector.size() > 0)
                    {
                        // Convert to String array and set
                        String[] inclArray = (String[]) includeVector.toArray(new String[0]);
                        agentInfo.setIncludeAgents(inclArray);
                    }

                    // Obtain list of agents to exclude when this agent is run
                    Vector excludeVector = (Vector) agentDescRs.getObject("m_ExcludeAgents");
                    if (excludeVector != null && excludeVector.size() > 0)
                    {
                        // Convert to String array and set
                        String[] exclArray = (String[]) excludeVector.toArray(new String[0]);
                        agentInfo.setExcludeAgents(exclArray);
                    }
                }
            }
        }
        catch (Exception e)
        {
            // On any error the agents collected so far are still returned, so callers get a
            // partial or empty array, never null.
            LogMaster.logger(this.getClass()).severe("Error obtaining information on discovery agents " +
                "for domain " + domain + " : " + e);
            e.printStackTrace();
        }

        // The order follows the rows of the AGENTS table.
        return (DiscoAgentInfo[]) agentList.toArray(new DiscoAgentInfo[0]);
    }

        /**
     * Obtain information on all of the agent groups which
     * are configured for this domain
     *
     * @return array of DiscoAgentGroupInfo objects
     */
    public DiscoAgentGroupInfo[] getAgentGroupings()
    {
        String domain = getDomain();

        // Build up map of all agents, to enable them
        // to be placed in the correct groups
        HashMap agentsMap = new HashMap();
        // Agents are re-read on every call, and one DiscoAgentInfo object can appear in several
        // groups.
        DiscoAgentInfo[] discoAgents = getAgents();
        for (int i = 0; i < discoAgents.length; i++)
        {
            agentsMap.put(discoAgents[i].getName(), discoAgents[i]);
        }

        // Used to return array of agentgrouping objects
        ArrayList agentGroupList = new ArrayList();

        try
        {
            // Obtain information from the AGENTS_GROUPING table
            ResultSet agentGroupRs = getResultSet("AGENTS_GROUPING");
            agentGroupRs.beforeFirst();

            while (agentGroupRs.next())
            {
                String name = agentGroupRs.getString("m_Name");

                String desc = agentGroupRs.getString("m_Description");
                if (desc == null)
                {
                    desc = "";
                }

                // A blank or whitespace-only master group is stored as null below.
                String masterGrp = agentGroupRs.getString("m_MasterGroup");

                // Check master grp for empty string
                if (masterGrp != null && masterGrp.trim().length() == 0) masterGrp = null;

                // Obtain list of agents within this group
                Vector agentNames = (Vector) agentGroupRs.getObject("m_Agents");

                // Build up a list of matching DiscoAgentInfo objects
                // corresponding to these agents
                ArrayList agentInfos = new ArrayList();
                // Names not found among the known agents are dropped without notice.
                for (int i = 0; i < agentNames.size(); i++)
                {
                    DiscoAgentInfo agent = (DiscoAgentInfo) agentsMap.get(agentNames.get(i).toString());
                    if (agent != null) agentInfos.add(agent);
                }
                DiscoAgentInfo[] agents = (DiscoAgentInfo[]) agentInfos.toArray(new DiscoAgentInfo[0]);

                // Groups with no known agents are left out of the result entirely.
                if (agents.length > 0)
                {
                    DiscoAgentGroupInfo agentGroup = new DiscoAgentGroupInfo(name, desc, agents);
                    agentGroup.setMasterGroup(masterGrp);
                    agentGroupList.add(agentGroup);
                }
            }
        }
        catch (Exception e)
        {
            LogMaster.logger(this.getClass()).severe("Error obtaining information on discovery agent groupings " +
                "for domain " + domain + " : " + e);
            e.printStackTrace();
        }

        return (DiscoAgentGroupInfo[]) agentGroupList.toArray(new DiscoAgentGroupInfo[0]);
    }

    /**
     * Obtain information on the specified agent group which
     * is configured for this domain
     *
     * @param  groupName name of group to return
     *
     * @return DiscoAgentGroupInfo object for the group
     */
    public DiscoAgentGroupInfo getAgentGrouping(String groupName)
    {
        String domain = getDomain();

        // Build up map of all agents, to enable them
        // to be placed in the correct groups
        HashMap agentsMap = new HashMap();
        DiscoAgentInfo[] discoAgents = getAgents();
        for (int i = 0; i < discoAgents.length; i++)
        {
            agentsMap.put(discoAgents[i].getName(), discoAgents[i]);
        }

        // Will be the group we have been searching for
        DiscoAgentGroupInfo agentGroup = null;

        try
        {
            // Obtain information from the AGENTS_GROUPING table
            ResultSet agentGroupRs = getResultSet("AGENTS_GROUPING");

            agentGroupRs.beforeFirst();
            while (agentGroupRs.next())
            {
                String name = agentGroupRs.getString("m_Name");
                // The first row with a matching name wins, because the loop breaks after it.
                if (name.equals(groupName))
                {
                    // Have found the right group!
                    String desc = agentGroupRs.getString("m_Description");
                    if (desc == null)
                    {
                        desc = "";
                    }

                    String masterGrp = agentGroupRs.getString("m_MasterGroup");

                    // Check master grp for empty string
                    if (masterGrp != null && masterGrp.trim().length() == 0) masterGrp = null;

                    // Obtain list of agents within this group
                    Vector agentNames = (Vector) agentGroupRs.getObject("m_Agents");

                    // Build up a list of matching DiscoAgentInfo objects
                    // corresponding to these agents
                    ArrayList agentInfos = new ArrayList();
                    for (int i = 0; i < agentNames.size(); i++)
                    {
                        DiscoAgentInfo agent = (DiscoAgentInfo) agentsMap.get(agentNames.get(i).toString());
                        if (agent != null) agentInfos.add(agent);
                    }
                    DiscoAgentInfo[] agents = (DiscoAgentInfo[]) agentInfos.toArray(new DiscoAgentInfo[0]);

                    // Unlike getAgentGroupings, the group is built here even when none of its
                    // agents is known.
                    agentGroup = new DiscoAgentGroupInfo(name, desc, agents);
                    agentGroup.setMasterGroup(masterGrp);
                    break;
                }
            }
        }
        catch (Exception e)
        {
            LogMaster.logger(this.getClass()).severe("Error obtaining information on discovery agent groupings " +
                "for domain " + domain + " : " + e);
            e.printStackTrace();
        }

        // Null when no row matches, or when reading fails before a match.
        return agentGroup;
    }

    /**
     * Obtain description of agent grouping.  This value is returned
     * from the specified Locale, if it exists.  Otherwise, it
     * is returned from the OQL table.
     *
     * @param  groupName name of agent grouping for which description
     *         required
     * @param  locale Locale for which description should be
     *         returned
     *
     * @return description of group
     */
    public String getAgentGroupingDescription(String groupName, Locale locale)
    {
        String domain = getDomain();
        String desc = "";

        try
        {
            // First, attempt to obtain localised version of description
            ResourceBundle bundle = ResourceBundle.getBundle("ncp_disco_agentgrouping_descr", locale);
            // Bundle keys use underscores in place of spaces, e.g. "a b" becomes "a_b".
            String convertedGroupName = convertSpaces(groupName, "_");
            desc = bundle.getString(convertedGroupName);
        }
        catch (MissingResourceException mre)
        {
            // No localised version exists.  Note that this is
            // not a problem: we now attempt to obtain non-localised
            // version from the OQL table.
            desc = "";
        }

        // An empty localised value also triggers the table lookup, not just a missing key.
        if (desc.equals(""))
        {
            try
            {
                // Could not obtain localised version of description?
                // Attempt to obtain non-localised description
                // from OQL table.

                ResultSet groupsRs = getResultSet("AGENTS_GROUPING");
                groupsRs.beforeFirst();
                // There is no break, so if several rows match, the last one's description is kept.
                // If none match, "" is returned.
                while (groupsRs.next())
                {
                    String name = groupsRs.getString("m_Name");
                    if (name.equals(groupName))
                    {
                        // This can be null if the column is null.
                        desc = groupsRs.getString("m_Description");
                    }
                }
            }
            catch (Exception e)
            {
                LogMaster.logger(this.getClass()).severe("Error obtaining description of agent grouping " + groupName + " " +
                    "for domain " + domain + " : " + e);
                e.printStackTrace();
            }
        }

        return desc;
    }

    /**
     * Obtain list of names of agents
     * which are configured for this domain
     *
     * @return array of String objects
     */
    public String[] getAgentNames()
    {
        String domain = getDomain();

        ArrayList agentList = new ArrayList();                  // Used to return list of agents

        try
        {
            // Obtain name information from the AGENTS table
            ResultSet agentsRs = getResultSet("AGENTS");
            agentsRs.beforeFirst();

            while (agentsRs.next())
            {
                // The order follows the rows of the AGENTS table, as in getAgents.
                String name = agentsRs.getString("m_AgentName");
                agentList.add(name);
            }
        }
        catch (Exception e)
        {
            LogMaster.logger(this.getClass()).severe("Error obtaining information on discovery agents " +
                "for domain " + domain + " : " + e);
            e.printStackTrace();
        }

        return (String[]) agentList.toArray(new String[0]);
    }

    /**
     * Obtain description of agent.  This value is returned
     * from the specified Locale, if it exists.  Otherwise, it
     * is returned from the OQL table.
     *
     * @param  agentName name of agent for which description
     *         required
     * @param  locale Locale for which description should be
     *         returned
     *
     * @return description of agent
     */
    public String getAgentDescription(String agentName, Locale locale)
    {
        String domain = getDomain();
        String desc = "";

        try
        {
            // First, attempt to obtain localised version of description
            ResourceBundle bundle = ResourceBundle.getBundle("ncp_disco_agent_descr", locale);
            String convertedName = convertSpaces(agentName, "_");
            desc = bundle.getString(convertedName);
        }
        catch (MissingResourceException mre)
        {
            // No localised version exists.  Note that this is
            // not a problem: we now attempt to obtain non-localised
            // version from the OQL table.
            desc = "";
        }

        if (desc.equals(""))
        {
            try
            {
                // Could not obtain localised version of description?
                // Attempt to obtain non-localised description
                // from OQL table.

                ResultSet agentsRs = getResultSet("AGENTS_DESC");
                agentsRs.beforeFirst();
                while (agentsRs.next())
                {
                    String name = agentsRs.getString("m_Name");
                    if (name.equals(agentName))
                    {
                        desc = agentsRs.getString("m_Description");
                    }
                }
            }
            catch (Exception e)
            {
                LogMaster.logger(this.getClass()).severe("Error obtaining description of agent " + agentName + " " +
                    "for domain " + domain + " : " + e);
                e.printStackTrace();
            }
        }

        return desc;
    }

    /**
     * Set the value of isValid/isValidOnPartial for the specified agent
     *
     * @param agentName name of agent whose isValid value
     *        is to be set
     * @param isValid isValid
     * @param isPartialDisco whether the partial value is to be
     *        set (as opposed to the full Discovery value)
     */
    public void setAgentValidity(String agentName, boolean isValid, boolean isPartialDisco)
    {
        try
        {
            ResultSet agentsRs = getResultSet("AGENTS");

            agentsRs.beforeFirst();
            while (agentsRs.next())
            {
                String name = agentsRs.getString("m_AgentName");
                // Only the first row with a matching name is updated, because of the break below.
                if (name.equals(agentName))
                {
                    // Have right row in OQL table
                    int validInt = 0;

                    // Written as 0 or 1, the same encoding getAgents reads with == 1.
                    if (isValid)
                    {
                        validInt = 1;
                    }

                    // Only one of the two columns changes; the other keeps its value.
                    if (isPartialDisco)
                    {
                        agentsRs.updateInt("m_ValidOnPartial", validInt);
                    }
                    else
                    {
                        agentsRs.updateInt("m_Valid", validInt);
                    }

                    // Pushes the change back into the result set, so later reads of AGENTS see it.
                    agentsRs.updateRow();

                    break;
                }
            }
        }
        catch (Exception e)
        {
            LogMaster.logger(this.getClass()).severe("Error updating m_Validfor agent " + agentName + " : " +
                e);
            e.printStackTrace();
        }
    }

    /**
     * Set the value of isValid for the specified agent.
     * When validating with validateAll set, all agents listed in
     * m_IncludeAgents for the specified agent are also validated,
     * and all agents listed in m_ExcludeAgents are invalidated.
     *
     * @param agentName name of agent whose isValid value
     *        is to be set
     * @param isValid isValid
     * @param validateAll whether included/excluded agents
     *        should also be updated
     * @param isPartialDisco whether the partial value is to be
     *        set (as opposed to the full Discovery value)
     */
    public void setAgentValidity(String agentName, boolean isValid, boolean validateAll, boolean isPartialDisco)
    {
        // Firstly, set validity for agent
        setAgentValidity(agentName, isValid, isPartialDisco);

        // Secondly, set validity for included/excluded agents.
        if (validateAll && isValid)
        {
            // Include/exclude lists are applied only when an agent is validated. Invalidating an
            // agent never touches other agents.
            try
            {
                // Obtain additional information about agent from AGENTS_DESC & apply
                // each of the restrictions in turn
                ResultSet agentsRs = getResultSet("AGENTS_DESC");
                agentsRs.beforeFirst();
                // There is no break, so every row matching agentName has its lists applied.
                while (agentsRs.next())
                {
                    String name = agentsRs.getString("m_Name");
                    if (name.equals(agentName))
                    {
                        // Have right row in OQL table
                        // Obtain list of agents to include when this agent is run
                        Vector includeVector = (Vector) agentsRs.getObject("m_IncludeAgents");
                        if (includeVector != null && includeVector.size() > 0)
                        {
                            // Uses the three-argument overload, so included agents do not cascade
                            // to their own lists.
                            for (int i = 0; i < includeVector.size(); i++)
                            {
                                // Set for these agents, but do not recurse down
                                setAgentValidity(includeVector.get(i).toString(), true, isPartialDisco);
                            }
                        }

                        // Obtain list of agents to exclude when this agent is run
                        Vector excludeVector = (Vector) agentsRs.getObject("m_ExcludeAgents");
                        if (excludeVector != null && excludeVector.size() > 0)
                        {
                            // Excludes run after includes, so an agent named in both lists ends up
                            // invalid.
                            for (int i = 0; i < excludeVector.size(); i++)
                            {
                                // Set for these agents, but do not recurse down
                                setAgentValidity(excludeVector.get(i).toString(), false, isPartialDisco);
                            }
                        }
                    }
                }
            }
            catch (Exception e)
            {
                LogMaster.logger(this.getClass()).severe("Error updating m_Validfor agent " + agentName + " : " + e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Set the validity of all agents in the specified group
     *
     * @param groupName name of group whose agents are to
     *        be configured
     * @param isValid the isValid value to set
     * @param isPartialDisco whether the partial value is to be
     *        set (as opposed to the full Discovery value)
     */
    public void setGroupValidity(String groupName, boolean isValid, boolean isPartialDisco)
    {
        // Returns null for an unknown group, and then nothing is changed.
        DiscoAgentGroupInfo agentGroup = getAgentGrouping(groupName);
        if (agentGroup != null)
        {
            DiscoAgentInfo[] agents = agentGroup.getAgents();
            for (int i=0; i<agents.length; i++)
            {
                // Uses the three-argument overload, so no include/exclude lists are followed. Only
                // agents found in AGENTS are in the group.
                setAgentValidity(agents[i].getName(), isValid, isPartialDisco);
            }
        }
    }

    /**
     * Set the m_ValidOnPartial value for all agents to match
     * the m_Valid value
     */
    public void resetPartialDiscoAgents()
    {
        try
        {
            ResultSet agentsRs = getResultSet("AGENTS");

            agentsRs.beforeFirst();
            while (agentsRs.next())
            {
                int valid = agentsRs.getInt("m_Valid");
                int validOnPartial = agentsRs.getInt("m_ValidOnPartial");
                // Only rows that differ are rewritten, so updateRow is not called for unchanged
                // rows.
                if (valid != validOnPartial)
                {
                    // Replace
                    agentsRs.updateInt("m_ValidOnPartial", valid);
                    agentsRs.updateRow();
                }
            }
        }
        catch (Exception e)
        {
            LogMaster.logger(this.getClass()).severe("Error updating m_ValidOnPartial : " + e);
            e.printStackTrace();
        }
    }

    /*
     * Converts all the spaces in a String with a delimeter
     *
     * @param  value  the String whose spaces are to be converted
     * @param  delimeter the String delimeter with which to replace
     *          the spaces
     */
    public String convertSpaces(String value, String delimeter)
    {

        String convertedValue = "";

        // Only the plain space character is replaced, and the delimiter may be several characters
        // long. For example, "a b c" with "_" gives "a_b_c".
        for ( int i = 0; i < value.length(); i++)
        {
            if (value.charAt(i) == ' ')
            {
                convertedValue = convertedValue + delimeter;
            }
            else
            {
                convertedValue = convertedValue + value.charAt(i);
            }
        }

        return convertedValue;
    }


    /*
     * This method is used to extract a localised value for a key
     *
     * @param  propsFileName the name of the properties file to extract value from
     * @param  key the key whose value we want to extract
     * @param  locale locale to use when obtaining value
     *
     * @return the localised value
     */
    public String getLocalisedValue(String propsFileName, String key, Locale locale)
    {
        String value = null;
        String updatedKey = null;
        try
        {
            ResourceBundle bundle = null;
            // With a null file name, no lookup happens and null is returned.
            if (propsFileName != null)
            {
                bundle = ResourceBundle.getBundle(propsFileName, locale);

                // The key is trimmed, spaces become underscores, then it is lower-cased. For
                // example, " Foo Bar " is looked up as "foo_bar".
                updatedKey = convertSpaces(key.trim(), "_");

                // Keys are looked up in lower case
                value = bundle.getString(updatedKey.toLowerCase());
            }
        }
        catch (MissingResourceException mre)
        {
            // A missing bundle or key falls back to the original key, untrimmed and unconverted.
            value = key;
            LogMaster.logger(this.getClass()).severe("Error while obtaining LocalisedValue for key :" + key);
            mre.printStackTrace();
        }
        catch (Exception e)
        {
            // Any other failure, such as a null key, also falls back to the original key.
            value = key;
            LogMaster.logger(this.getClass()).severe("Error while obtaining localised value for key :" + key);
            e.printStackTrace();
        }

        return value;
    }
}
