package com.velvedex.precision.disco.servlet;

import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.disco.da.DiscoConfigurationData;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Logs session lifecycle and clears discovery configuration data when the last session ends.
 */
public class DiscoConfigSessionListener implements HttpSessionListener
{
    private static final AtomicInteger activeSessions = new AtomicInteger();

    public void sessionCreated(HttpSessionEvent e) {
        activeSessions.incrementAndGet();

        LogMaster.logger(this.getClass()).info("Discovery Config GUI session created");
    }

    public void sessionDestroyed(HttpSessionEvent e) {

        LogMaster.logger(this.getClass()).info("Discovery Config GUI session destroyed");
        
        //Reset Discovery Config Data when the last session is destroyed.
        if (activeSessions.decrementAndGet() <= 0) {
            DiscoConfigurationData.getInstance().reset();
            LogMaster.logger(this.getClass()).info("Discovery Configuration Data has been reset.");
        }
    }

}
