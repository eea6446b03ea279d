package com.ibm.tivoli.itnm.logging;

import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.common.ConfigStore;
import com.velvedex.precision.common.ConfigStoreListener;

import java.util.Map;
import java.util.logging.Level;

/**
 * Base functionality for logging configuration init/change handling, performing the LogMaster
 * and ConfigStore registrations.
 */
public abstract class LoggerConfigBase implements ConfigStoreListener
{
    /**
     * Set once in the constructor and read again on every configuration change.
     */
    private ConfigStore m_ConfigStore;

    /**
     * LogMaster is initialised before this listener is registered, so a change can only trigger a
     * re-init after the first init.
     */
    protected LoggerConfigBase(ConfigStore configStore)
    {
        m_ConfigStore = configStore;
        // This calls overridable methods from the constructor, so subclass overrides run before
        // the subclass's own fields are assigned.
        LogMaster.init(getLogProperties());

        // We listen to the ConfigStore so we can be informed when any part of the
        // configuration has changed, and then reconfigure the logging framework.
        m_ConfigStore.addListener(this);
    }

    /**
     * Adds defaults to the returned map only for keys that are absent, so configured values always
     * win. For example, a home of "/opt/nm" gives log.directory "/opt/nm/logs/tnm/".
     */
    protected Map<String, String> getLogProperties()
    {
        Map<String, String> props = m_ConfigStore.getPropertiesMap();
        String logDir = props.get("log.directory");
        if (logDir == null)
        {
            logDir = m_ConfigStore.getHome() + "/logs/tnm/";
            props.put("log.directory", logDir);
        }
        String logFile = props.get("log.filename");
        if (logFile == null)
        {
            logFile = getDefaultLogFilePattern();
            props.put("log.filename", logFile);
        }
        String traceFile = props.get("trace.filename");
        if (traceFile == null)
        {
            traceFile = getDefaultTraceFilePattern();
            props.put("trace.filename", traceFile);
        }
        return props;
    }

    /**
     * Method called when the ConfigStore content has been changed in some way.
     */
    public void configStoreUpdated()
    {
        // Each change repeats the same defaulting and initialises LogMaster again from the full
        // property set.
        LogMaster.logger(getClass()).log(Level.CONFIG,
                "HNMXB0001C=Configuration file has changed, updating logger framework log level configuration");
        LogMaster.init(getLogProperties());
    }

    /**
     * Reached from the constructor through getLogProperties, so implementations must not depend on
     * subclass instance fields.
     */
    protected abstract String getDefaultLogFilePattern();

    protected abstract String getDefaultTraceFilePattern();
}
