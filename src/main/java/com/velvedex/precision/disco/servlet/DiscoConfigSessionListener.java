package com.velvedex.precision.disco.servlet;

import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.disco.da.DiscoConfigurationData;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

/**
 * Logs session lifecycle and clears discovery configuration data when a session ends.
 */
public class DiscoConfigSessionListener implements HttpSessionListener
{

    public void sessionCreated(HttpSessionEvent e) {

        LogMaster.logger(this.getClass()).info("Discovery Config GUI session created");
    }

    public void sessionDestroyed(HttpSessionEvent e) {

        LogMaster.logger(this.getClass()).info("Discovery Config GUI session destroyed");
        
        //Reset Discovery Config Data when session destroyed.
        DiscoConfigurationData.getInstance().reset();
        LogMaster.logger(this.getClass()).info("Discovery Configuration Data has been reset.");
    }

}
