/*
 * Serves discovery agent status as JSON for the domain tied to the request. GET and POST both run
 * processRequest, which resolves the domain bean through DiscoGUIHelper. It then builds either the
 * list of all agents or, when an agent name is passed, that agent's address rows. Each builder
 * calls setData on its bean before reading getData, and wraps the rows in an object with
 * identifier and items keys. processRequest adds the domain and writes the object with JSONUtils.
 */
package com.velvedex.precision.disco.servlet;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.common.JSONUtils;
import com.velvedex.precision.common.bean.DomainBean;
import com.velvedex.precision.disco.bean.DiscoAgentIPAddressBean;
import com.velvedex.precision.disco.bean.DiscoAgentsStatusBean;
import com.velvedex.precision.disco.da.lib.DiscoConstants;
import com.velvedex.precision.disco.server.DiscoGUIHelper;

import java.io.IOException;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DiscoAgentsStatusServlet extends HttpServlet implements DiscoConstants // Common disco definitions
{
    private static final long serialVersionUID = 1L;

    /**
     * Shared static logger. FINEST enables a dump of each response body, and FINER traces entry
     * into each builder.
     */
    private static final Logger LOG = LogMaster.logger( DiscoAgentsStatusServlet.class );
    
    public void init() throws ServletException {
	}
    
    public void doPost( HttpServletRequest req, HttpServletResponse res)
		 throws IOException, ServletException {
        processRequest( req, res );
    }

    public void doGet( HttpServletRequest req, HttpServletResponse res)
         throws IOException, ServletException {
        processRequest( req, res );
    }

    /**
     * Nothing is written to the response when the domain is null. When any step throws, the
     * exception is logged and the client receives an error status.
     */
    public void processRequest( HttpServletRequest request, HttpServletResponse response ) 
        throws IOException, ServletException
    {
        // Declared outside the try so the catch block can name the domain in its log message; it
        // stays null if resolving the bean throws.
        String domain = null;
        
        try {
            DomainBean domainBean = DiscoGUIHelper.getCurrentDomainBeanForDiscoStatus( request );
            
            domain = domainBean.getDomain();
            if ( null != domain )
            {
                // Check if a specific agent name is requested by the user.
                String agent = request.getParameter("m_AgentName");
                JSONObject jsonData = null;
                
                // A missing m_AgentName parameter selects the all-agents view; any value at all,
                // even an empty one, selects the per-agent view.
                if ( null == agent )
                    jsonData = getAgentsData( domainBean, response );           
                else
                {                
                    // A Boolean built from a string is true only for "true" in any letter case, so
                    // an absent parameter or "yes" both give false.
                    boolean showQueuedOnly = new Boolean(request.getParameter("showQueuedOnly")).booleanValue();            
                    jsonData = getAgentIPData( agent, showQueuedOnly, request.getLocale(), domainBean, response );
                }

                // Set domain for reference on the front end
                jsonData.put( "domain", domainBean.getDomain() );

                // The check keeps serialize from running unless FINEST is enabled, since the
                // message string is built before log is called.
                if ( LOG.isLoggable(Level.FINEST) )
                    LOG.log( Level.FINEST, "produced output: " + jsonData.serialize() );

                JSONUtils.buildJsonResponse( response, jsonData );
            }
       } catch(Exception e) {
           LOG.log( Level.SEVERE, "HNMOA0002E=Exception occured while retrieving agent data for domain {0}: {1}",
                                                                            new Object[]{ domain, e.getMessage() } );
           LOG.log( Level.FINE, e.getMessage(), e );
           // Once the response is committed its status can no longer change, and sendError would
           // throw IllegalStateException, so the 500 code is sent only on an uncommitted response.
           if ( !response.isCommitted() )
               response.sendError( HttpServletResponse.SC_INTERNAL_SERVER_ERROR );
       }
    }

    public JSONObject getAgentsData( DomainBean domainBean, HttpServletResponse response ) throws Exception
    {
        LOG.log( Level.FINER, "DiscoAgentsStatusServlet.getAgentsData =>  " +
                              " getting Agents data for domain " + domainBean.getDomain() );
            
        DiscoAgentsStatusBean bean = new DiscoAgentsStatusBean( domainBean );

        // setData must run before getData, which reads what it loaded.
        bean.setData();

        JSONArray jsonArray = JSONUtils.buildJsonArray( bean.getData() );

        JSONObject jsonData = new JSONObject();

        // identifier names m_Name as the field that keys each row of items on the client.
        jsonData.put( "identifier", "m_Name" );
        jsonData.put( "items", jsonArray );
        
        return jsonData;
    }

    public JSONObject getAgentIPData( String agent, boolean showQueuedOnly, Locale locale, 
                                      DomainBean domainBean, HttpServletResponse response ) throws Exception
    {
            LOG.log( Level.FINER, "DiscoAgentsStatusServlet.getAgentIPData =>  " +
                                  " getting detailed information for agent: " + agent +
                                  " on domain: " + domainBean.getDomain() + ", showQueuedOnly: "  + showQueuedOnly  );
        
        DiscoAgentIPAddressBean bean = new DiscoAgentIPAddressBean( domainBean, agent, locale );
        
        bean.setData( showQueuedOnly );

        JSONArray jsonArray = JSONUtils.buildJsonArray( bean.getData() );
       
        JSONObject jsonData = new JSONObject();
        // Address rows are keyed by m_UniqueAddress instead of a name, and m_AgentName echoes the
        // agent that was asked for.
        jsonData.put( "identifier", "m_UniqueAddress" );
        jsonData.put( "items", jsonArray );
        jsonData.put( "m_AgentName", agent );
        
        return jsonData;
    }
}
