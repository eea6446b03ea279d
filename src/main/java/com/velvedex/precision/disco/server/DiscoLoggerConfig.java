package com.velvedex.precision.disco.server;

import com.ibm.tivoli.itnm.logging.LoggerConfigBase;
import com.velvedex.precision.common.ConfigStore;

/**
 * Helper functions to manage the Disco logger
 */
public class DiscoLoggerConfig extends LoggerConfigBase {

    /**
     * One-time instance of the logger configuration
     */
    private static DiscoLoggerConfig ms_Instance = null;

    /**
     * Default log file pattern for discovery
     */
    private static final String LOG_FILE = "ncp_disco.%g.log";

    /**
     * Default trace file pattern for discovery
     */
    private static final String TRACE_FILE = "ncp_disco.%g.trace";

    /**
     * Initialize Discovery logger configuration
     *
     * @param configStore  the config store from which logging properties are to
     *                     be read.
     */
    public static synchronized void init (ConfigStore configStore) {

        // Only the first call's config store is used; later calls leave the existing configuration
        // unchanged.
        if (ms_Instance == null) {
            ms_Instance = new DiscoLoggerConfig(configStore);
        }
    }


    private DiscoLoggerConfig (ConfigStore configStore) {
        super(configStore);
    }

    
    @Override
    protected String getDefaultLogFilePattern () {
        // Used when the config store supplies no log file pattern of its own.
        return LOG_FILE;
    }


    @Override
    protected String getDefaultTraceFilePattern () {
        return TRACE_FILE;
    }

    
}
