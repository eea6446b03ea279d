package com.velvedex.precision.common;

import com.velvedex.precision.common.webtop.WebtopConstants;

import java.util.Map;
import java.util.Properties;

/**
 * Bean encapsulating the configuration for the Status webapp.
 */
public class StatusConfigStore extends ConfigStore implements
    WebtopConstants
{
    private static final String PROP_PREFIX = "status";
    private static final String PROP_HEADER =
        "ITNM Status Properties";

    // Singleton
    private static StatusConfigStore ms_Instance = null;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized StatusConfigStore getInstance()
    {
        if (ms_Instance == null)
        {
            ms_Instance = new StatusConfigStore();
        }
        return ms_Instance;
    }

    private StatusConfigStore()
    {
        super(PROP_PREFIX, PROP_HEADER);
    }

    /**
     * Return all the properties under the top level
     */
    public Properties getProperties()
    {
        // Returns the inherited m_ServerProps field itself, not a copy.
        return m_ServerProps;
    }

    /**
     * Returns the enabled status of the Status feature
     */
    public boolean isEnabled()
    {
        // Fallbacks passed by these getters are true for enabled, false for none.enabled, 20 for
        // tree.updateperiod and 2000 for map.maxnodes.
        return getProperty(ENABLED_PROP, ENABLED_DEFAULT);
    }

    /**
     * Returns the "none.enabled" setting
     */
    public boolean isNoneEnabled()
    {
        return getProperty("none.enabled", false);
    }

    /**
     * Returns the global filter for automatically limiting 
     * the objects
     */
    public String getGlobalFilter()
    {
        return getProperty("globalfilter");
    }

    /**
     * Returns the update period for the tree
     */
    public int getTreeUpdatePeriod()
    {
        return getProperty(TREE_UPDATEPERIOD_PROP, TREE_UPDATEPERIOD_DEFAULT);
    }

    public Map<String, String> getTreeImageMap()
    {
        return getProperties("tree.image");
    }

    /**
     * Returns the maximum limit of nodes to show in a map
     */
    public int getMapMaxNodes()
    {
        return getProperty(MAP_MAXNODES_PROP, MAP_MAXNODES_DEFAULT);
    }

    /**
     * Returns the map of colors.
     */
    public Map<String, String> getColors()
    {
        return getProperties("color");
    }
}
