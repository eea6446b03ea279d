/*
 * Stand-in for the portal's security log manager, a sign-in service that is not rebuilt: it keeps
 * one manager for each component name and logs that it was set up.
 */
package com.ibm.tivoli.nam.security.log;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class DCILogManager
{
    private static final Map<String, DCILogManager> MANAGERS = new HashMap<String, DCILogManager>();

    private DCILogManager(String component)
    {
        Logger.getLogger(DCILogManager.class.getName()).fine("Security log manager set up for " + component);
    }

    public static synchronized DCILogManager getInstance(String component)
    {
        DCILogManager manager = MANAGERS.get(component);
        if (manager == null)
        {
            manager = new DCILogManager(component);
            MANAGERS.put(component, manager);
        }
        return manager;
    }
}
