/*
 * Serves discovery phase status as JSON for the domain tied to the request. processRequest
 * resolves the domain bean, fills a DiscoPhaseStatusBean with setData and turns its rows into JSON
 * through buildJsonArray. It then writes an object holding the rows, the domain and the current
 * phase. buildJsonArray asks the same bean for each phase's status text, so it needs a bean whose
 * data has already been loaded.
 */
package com.velvedex.precision.disco.servlet;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.common.JSONUtils;
import com.velvedex.precision.common.bean.DomainBean;
import com.velvedex.precision.disco.bean.DiscoPhaseStatusBean;
import com.velvedex.precision.disco.da.lib.DiscoConstants;
import com.velvedex.precision.disco.server.DiscoGUIHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DiscoPhaseStatusServlet extends HttpServlet implements DiscoConstants // Common disco definitions
{    
    private static final long serialVersionUID = 1L;

    private static final Logger LOG = LogMaster.logger( DiscoPhaseStatusServlet.class );
    
    public void init() throws ServletException {
	}
    
    public void doPost( HttpServletRequest req, HttpServletResponse res)
		 throws IOException, ServletException {
        processRequest( req, res );
    }

    public void doGet( HttpServletRequest req, HttpServletResponse res)
         throws IOException, ServletException {
        processRequest(req, res);
    }

    /**
     * When the domain is null, the outcome is only logged and no response body is written. When an
     * exception occurs, it is logged and an error status is sent if the response is not committed.
     */
    public void processRequest( HttpServletRequest request, HttpServletResponse response ) 
        throws IOException, ServletException
    {
        // Declared before the try so the catch log can include the domain; it stays null when the
        // bean lookup throws.
        String domain = null;
        
        try
        {
            DomainBean domainBean = DiscoGUIHelper.getCurrentDomainBeanForDiscoStatus( request );
            
            domain = domainBean.getDomain();
            if ( null != domain)
            {
           	    LOG.log( Level.INFO, "DiscoPhaseStatusServelt, using domain => {0}", new Object[]{ domain } );
            
          	    DiscoPhaseStatusBean phaseBean = new DiscoPhaseStatusBean( domainBean );
            
          	    // Must run before buildJsonArray and getCurrentPhase, which read what it loads.
          	    phaseBean.setData();
                    
                JSONArray jsonArray = buildJsonArray( phaseBean );
 
                JSONObject jsonData = new JSONObject();

                // identifier and label both point at the phase field of each row.
                jsonData.put( "identifier", "phase" ); 	    
                jsonData.put( "label",      "phase" );
                jsonData.put( "items",      jsonArray );
                jsonData.put( "domain",     domain );
 
                // current phase
                jsonData.put( "curr_phase", phaseBean.getCurrentPhase() ); 	
 
                JSONUtils.buildJsonResponse( response, jsonData );
            } else {
                LOG.log( Level.SEVERE, "HNMOA0004E=Domain value is null" );  
            }
       } catch( Exception e ) {
           LOG.log( Level.SEVERE, "HNMOA0003E=Exception occured while retrieving phase data for domain {0}: {1}",
                                                                          new Object[]{ domain, e.getMessage() } );

           LOG.log( Level.FINE, e.getMessage(), e );

           // sendError throws IllegalStateException on a committed response, so the 500 status is
           // sent only when the response is not yet committed.
           if ( !response.isCommitted() )
           {
               response.sendError( HttpServletResponse.SC_INTERNAL_SERVER_ERROR );
           }
       }
    }

    public JSONArray buildJsonArray( DiscoPhaseStatusBean phaseStatusBean )
    {
        JSONArray jsonArray = new JSONArray();
     
        // There is no null check here, so if getData returns null a NullPointerException leaves
        // this method.
        Vector vec = phaseStatusBean.getData();

        int size = vec.size();

        for ( int index = 0; index < size; index++ )
        {
            JSONObject json = new JSONObject();
            // Each element must be a HashMap; any other type throws ClassCastException.
            Map        phaseBean = (HashMap) vec.get(index);
            
            // get phase
            int phase = ((Integer) phaseBean.get("phase")).intValue();
                
            json.put( "phase", phase );
            // get phase desc
            json.put( "phase_status", phaseStatusBean.getPhaseStatus( phase ) ); 	    
                	
            // The row is copied last, so its own keys overwrite the two set above. For a row
            // {phase=3, name=x} the result has phase 3, phase_status from getPhaseStatus(3), and
            // name x.
            json.putAll((Map) vec.get(index));

            jsonArray.add(json);
        }

        return jsonArray;
    }    
}
