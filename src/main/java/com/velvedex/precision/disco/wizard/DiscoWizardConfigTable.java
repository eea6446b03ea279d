/*
 * Parses a discoWizardConfig.xml file into a table of configs keyed by score, together with the
 * shared agent sets and SNMP/ping sets that configs refer to by key. createInstance registers
 * Digester rules that build each element's object, copy its attributes onto bean properties and
 * hand it to this table through addAgentSet, addSnmpPingSet or addConfig when the element closes.
 * addConfig resolves a config's keys only against sets already added, so a set must appear in the
 * file before any config that names it; an unresolved key only prints a warning to standard error.
 */
package com.velvedex.precision.disco.wizard;

import com.velvedex.precision.common.PrecisionConfigStore;
import com.velvedex.precision.disco.da.DiscoAgentGroupInfo;
import com.velvedex.precision.disco.da.DiscoAgentInfo;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

import org.apache.commons.digester.Digester;

/**
 * DiscoWizardConfigTable is a table of DiscoWizardConfigs each of
 * which is indexed by its score.  It is instantiated from a
 * discoWizardConfig.xml file that contains a hierarchy of tuning
 * definitions (i.e. DiscoAgentGroupInfo, DiscoAgentInfo,
 * DiscoSnmpPingSet) that can be reused by each DiscoWizardConfig in
 * discoWizardConfig.xml.
 *
 * WARNING: For persistence purposes this class's public methods must observe
 *          the java bean naming conventions.
 */
public class DiscoWizardConfigTable
    implements Serializable
{
    /**
     * Configs keyed by boxed score; a later config with the same score replaces the earlier one.
     */
    private HashMap m_Configs;
    /**
     * Agent groups keyed by their name, which the parser fills from the key attribute; a repeated
     * key replaces the earlier group.
     */
    private HashMap m_AgentSets;
    private HashMap m_SnmpPingSets;

    public static final String CONFIGURATIONS_TAG = "discoWizardConfigurations";
    public static final String AGENT_SET_TAG = "agentSet";
    public static final String KEY_ATTRIBUTE = "key";
    public static final String AGENT_TAG = "agent";
    public static final String SNMPPING_SET_TAG = "snmpPingSet";
    public static final String CONFIG_TAG = "discoWizardConfig";

    public DiscoWizardConfigTable()
    {
        m_Configs = new HashMap();
        m_AgentSets = new HashMap();
        m_SnmpPingSets = new HashMap();
    }

    /**
     * Throws on an unreadable file or a parse error; the reader is closed whether parsing succeeds
     * or fails.
     */
    public static DiscoWizardConfigTable createInstance(String discoConfigPathname)
        throws Exception
    {
        DiscoWizardConfigTable configTable = null;
        FileInputStream fis = null;
        BufferedReader reader = null;

        try
        {
            fis = new FileInputStream(discoConfigPathname);
            reader = new BufferedReader(new InputStreamReader(fis, "UTF-8"));

            Digester digester = new Digester();
            digester.setValidating(false);
            // Do not resolve external entities
            digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
            digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

            String configTableClassname =
                "com.velvedex.precision.disco.wizard.DiscoWizardConfigTable";
            // The root element becomes the table object itself, which parse returns.
            digester.addObjectCreate(CONFIGURATIONS_TAG, configTableClassname);
            digester.addSetProperties(CONFIGURATIONS_TAG);

            String agentSetClassname =
                "com.velvedex.precision.disco.da.DiscoAgentGroupInfo";

            String agentSetObjTag = new String(
                CONFIGURATIONS_TAG + "/" + AGENT_SET_TAG);
            digester.addObjectCreate(agentSetObjTag, agentSetClassname);
            digester.addSetProperties(agentSetObjTag);
            // Maps the key attribute onto the group's name property, which addAgentSet uses as the
            // map key.
            digester.addSetProperties(
                agentSetObjTag, KEY_ATTRIBUTE, "name");
            // Fires when the agentSet element ends, after its nested agents have been added, and
            // passes the group to this table's addAgentSet.
            digester.addSetNext(agentSetObjTag,
                                "addAgentSet", agentSetClassname);

            String agentClassname = "com.velvedex.precision.disco.da.DiscoAgentInfo";

            String agentObjTag = new String(agentSetObjTag + "/" + AGENT_TAG);
            digester.addObjectCreate(agentObjTag, agentClassname);
            digester.addSetProperties(agentObjTag);
            digester.addSetNext(agentObjTag, "addAgent", agentClassname);

            String snmpPingSetClassname =
                "com.velvedex.precision.disco.wizard.DiscoSnmpPingSet";

            String snmpPingObjTag = new String(
                CONFIGURATIONS_TAG + "/" + SNMPPING_SET_TAG);
            digester.addObjectCreate(snmpPingObjTag, snmpPingSetClassname);
            digester.addSetProperties(snmpPingObjTag);
            // Same key-to-name mapping as for agent sets, giving addSnmpPingSet its map key.
            digester.addSetProperties(
                snmpPingObjTag, KEY_ATTRIBUTE, "name");
            digester.addSetNext(snmpPingObjTag,
                                "addSnmpPingSet", snmpPingSetClassname);

            String configClassname =
                "com.velvedex.precision.disco.wizard.DiscoWizardConfig";

            String configObjTag = new String(
                CONFIGURATIONS_TAG + "/" + CONFIG_TAG);
            digester.addObjectCreate(configObjTag, configClassname);
            digester.addSetProperties(configObjTag);
            // addConfig runs when the config element closes, so its nested agent set keys are
            // already collected by then.
            digester.addSetNext(configObjTag, "addConfig", configClassname);

            // Matches only agentSet elements nested inside a config, passing their body text as a
            // key to the config's addAgentSet(String); top-level agentSet elements match the other
            // pattern and become groups.
            digester.addCallMethod(configObjTag + "/" + AGENT_SET_TAG, "addAgentSet", 0);

            configTable = (DiscoWizardConfigTable) digester.parse(reader);
        }
        catch (Exception e)
        {
            throw e;
        }
        finally
        {
            if (reader != null)
            {
                // Closing the buffered reader also closes the wrapped reader and the file stream.
                reader.close();
                reader = null;
            }

            fis = null;
        }

        return configTable;
    }

    /**
     * Relies on the config's agent set keys and snmpPingSet key being complete, which the parse
     * order ensures.
     */
    public void addConfig(DiscoWizardConfig wizardConfig)
    {
        m_Configs.put(new Integer(wizardConfig.getScore()), wizardConfig);

        String[] configAgentKeys = wizardConfig.getAgentSetKeys();
        HashMap agentsMap = new HashMap();

        // Merges agents by name across the listed sets, keeping the first one seen; for example,
        // keys a then b, with a holding X and Y and b holding Y and Z, give X, the Y from a, and
        // Z.
        for (int i = 0; i < configAgentKeys.length; i++)
        {
            DiscoAgentGroupInfo agentGroup =
                (DiscoAgentGroupInfo)m_AgentSets.get(configAgentKeys[i]);

            if (agentGroup != null)
            {
                DiscoAgentInfo[] groupAgents = agentGroup.getAgents();

                for (int j = 0; j < groupAgents.length; j++)
                {
                    String name = groupAgents[j].getName();

                    if (agentsMap.get(name) == null)
                    {
                        agentsMap.put(name, groupAgents[j]);
                    }
                }
            }
            else
            {
                System.err.println(
                    "No definition found for agent set " + configAgentKeys[i] +
                    " for discoWizardConfig with score " + wizardConfig.getScore());
            }
        }

        // Array order follows the HashMap, not the file; with no resolved keys the config gets an
        // empty array rather than null.
        Collection agentsColl = agentsMap.values();
        DiscoAgentInfo[] agents =
            (DiscoAgentInfo[])agentsColl.toArray(new DiscoAgentInfo[0]);
        wizardConfig.setAgents(agents);

        String snmpPingSetKey = wizardConfig.getSnmpPingSet();

        // With no key the config keeps the timeout and retry values from its own attributes.
        if (snmpPingSetKey != null)
        {
            DiscoSnmpPingSet snmpPingSet =
                (DiscoSnmpPingSet)m_SnmpPingSets.get(snmpPingSetKey);

            // A found set overwrites all four values, including any the config set by attribute.
            if (snmpPingSet != null)
            {
                wizardConfig.setSnmpHelperTimeout(snmpPingSet.getSnmpHelperTimeout());
                wizardConfig.setSnmpHelperRetries(snmpPingSet.getSnmpHelperRetries());
                wizardConfig.setPingFinderTimeout(snmpPingSet.getPingFinderTimeout());
                wizardConfig.setPingFinderRetries(snmpPingSet.getPingFinderRetries());
            }
            else
            {
                System.err.println(
                    "No definition found for snmpPingSet " + snmpPingSetKey +
                    " for discoWizardConfig with score " + wizardConfig.getScore());
            }
        }
    }

    /**
     * Returns null for a score with no config.
     */
    public DiscoWizardConfig getConfig(int score)
    {
        return (DiscoWizardConfig)m_Configs.get(new Integer(score));
    }

    public void addAgentSet(DiscoAgentGroupInfo agentGroup)
    {
        m_AgentSets.put(agentGroup.getName(), agentGroup);
    }

    public void addSnmpPingSet(DiscoSnmpPingSet snmpPingSet)
    {
        m_SnmpPingSets.put(snmpPingSet.getName(), snmpPingSet);
    }

    public int size()
    {
        return m_Configs.size();
    }

    /**
     * Parses the wizard's config file from the configuration home and prints the config count and
     * elapsed milliseconds; failures print the exception instead of propagating it.
     */
    public static void main(String[] args)
    {
        Date start = new Date();

        try
        {
            // The file the wizard reads, in the config home (-Duser.install.root=<home>).
            DiscoWizardConfigTable configTable =
                createInstance(
                    PrecisionConfigStore.getInstance().getConfigurationHome() + "/discoWizardConfig.xml");

            Date end = new Date();
            System.out.println("Succesfully parsed discoWizardConfig.xml to give " +
                               "a table with " + configTable.size() + " configs " +
                               "in " + (end.getTime() - start.getTime()) + " ms");
        }
        catch (Exception e)
        {
            System.out.println("Error parsing discoWizardConfig.xml : " + e);
        }
    }
}
