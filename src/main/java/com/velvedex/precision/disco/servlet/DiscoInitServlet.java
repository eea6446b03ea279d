/*
 * Starts the discovery UI when the container initialises this servlet. It sets up the security log
 * manager, loads logging settings from the config store, logs the component version read from the
 * jar, and loads the OQL driver class. destroy logs a shutdown message and then shuts down
 * LogMaster.
 */
package com.velvedex.precision.disco.servlet;

import com.ibm.tivoli.itnm.logging.LogVersionHelper;
import com.ibm.tivoli.nam.security.log.DCILogManager;
import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.disco.server.DiscoConfigStore;
import com.velvedex.precision.disco.server.DiscoLoggerConfig;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

public class DiscoInitServlet extends HttpServlet
{
    private static final String JAR_FILE      = "/WEB-INF/lib/ncp_disco.jar";
    private static final String COMPONENT_NAME = "Discovery UI";

    public void init() throws ServletException
    {
        // Set up the security log manager for this component
        DCILogManager.getInstance( "ncp_disco" );

        // Initialise logging from the config store
        DiscoLoggerConfig.init( DiscoConfigStore.getInstance() );
		
		LogMaster.logger(this.getClass()).info("HNMOA0001I=Initialising Discovery UI components");
		
        LogMaster.logger(this.getClass()).fine(LogVersionHelper.getVersionString(COMPONENT_NAME, JAR_FILE, getServletContext()));

       // dynamically load the JDBC driver
        try
        {
            // Loading the class by name runs its static initialiser; a missing class ends up in
            // the catch below.
            Class.forName("com.velvedex.precision.jdbcoql.OQLDriver");
        }
        catch (Exception ex)
        {
            LogMaster.logger(this.getClass()).severe(ex.toString());
            // Rethrowing as ServletException makes the container treat this servlet as failed to
            // start.
            throw new ServletException(ex.toString());
        }
    }

    public void destroy() {
		LogMaster.logger(this.getClass()).info("HNMOA0002I=Shutting down Discovery UI components");
		// Runs after the final message so that message is still logged.
		LogMaster.shutdown();
    }
}
