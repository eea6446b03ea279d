package com.velvedex.precision.disco.server;

import com.velvedex.precision.common.ConfigStore;

/**
 * <code>ConfigStore</code> implementation for disco.
 */
public class DiscoConfigStore extends ConfigStore {

    // Discovery agent properties

    public static final String DISCOVERY_DEBUG_PROP   = "discovery.debug";
    public static final String DISCOVERY_LOGFILE_PROP = "discovery.logfile";
    public static final String DISCOVERY_LATENCY_PROP = "discovery.latency";
    public static final String DISCOVERY_RETRY_PROP   = "discovery.retrycount";


    // Helper server properties

    public static final String HELPSERV_DEBUG_PROP   = "helpserv.debug";
    public static final String HELPSERV_LOGFILE_PROP = "helpserv.logfile";
    public static final String HELPSERV_LATENCY_PROP = "helpserv.latency";
    public static final String HELPSERV_RETRY_PROP   = "helpserv.retrycount";


    // Status page properties

    /**
     * Whether the discovery status page is allowed to automatically update itself.
     */
    public static final String STATUS_AUTO_UPDATE         = "status.allowAutoUpdate";
       
    
    /**
     * Default value for STATUS_AUTO_UPDATE.
     */
    public static final boolean STATUS_AUTO_UPDATE_DEFAULT = true;


    // Page refresh properties

    public static final String REFRESH_STATUS = "refresh.status";
    public static final String REFRESH_PHASE  = "refresh.phase";
    public static final String REFRESH_AGENT_OVE = "refresh.agent.overall";
    public static final String REFRESH_AGENT_DET = "refresh.agent.details";
    public static final String REFRESH_PING   = "refresh.ping";

    
    /**
     * Returns the single disco config store instance.
     *
     * @return  the config store instance.
     */
    public static synchronized DiscoConfigStore getInstance () {
        
        // Created lazily under the class lock, so concurrent first calls still share one instance.
        if (ms_Instance == null) {
            ms_Instance = new DiscoConfigStore();
        }
        
        return ms_Instance;
    }

    
    /**
     * Private so that getInstance() is the only way to obtain a store.
     */
    private DiscoConfigStore () {
        // Static constants may be passed to super() even though they are declared further down.
        super(PROP_PREFIX, PROP_HEADER);
    }

    private static final String PROP_PREFIX = "discoconfig";
    private static final String PROP_HEADER = "ITNM IP Discovery GUI Properties";

    private static DiscoConfigStore ms_Instance = null;
    
}
