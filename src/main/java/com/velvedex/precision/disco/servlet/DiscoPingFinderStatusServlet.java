/*
 * Serves ping finder status as JSON for the domain tied to the request. processRequest resolves
 * the domain bean and calls DiscoController.getPingFinderData with it. It then fills a
 * DiscoPingFinderStatusBean and copies each of its rows into a JSON items array keyed by address,
 * alongside the domain.
 */
package com.velvedex.precision.disco.servlet;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.common.JSONUtils;
import com.velvedex.precision.common.bean.DomainBean;
import com.velvedex.precision.disco.bean.DiscoPingFinderStatusBean;
import com.velvedex.precision.disco.da.DiscoController;
import com.velvedex.precision.disco.da.lib.DiscoConstants;
import com.velvedex.precision.disco.server.DiscoGUIHelper;

import java.io.IOException;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DiscoPingFinderStatusServlet extends HttpServlet implements DiscoConstants // Common disco definitions
{
    private static final long serialVersionUID = 1L;

    private static final Logger LOG = LogMaster.logger( DiscoPingFinderStatusServlet.class );
    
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
     * When the domain is null, the outcome is only logged and nothing is written to the response.
     * When an exception occurs, it is logged and an error status is sent if the response is not
     * yet committed.
     */
    public void processRequest( HttpServletRequest request, HttpServletResponse response ) 
        throws IOException, ServletException
    {
        // Kept outside the try so the catch block can log it; null if the bean lookup fails.
        String domain = null;
        
        try
        {
            DomainBean domainBean = DiscoGUIHelper.getCurrentDomainBeanForDiscoStatus( request );
            
            domain = domainBean.getDomain();

            if ( null != domain )
            {          
        	    LOG.log( Level.INFO, "DiscoPingFinderStatusServlet.processRequest => domain is " + domain );
        
                // Called before the bean is created and filled; its return value is discarded.
                DiscoController.getPingFinderData( domainBean );
                
                DiscoPingFinderStatusBean pingFinderBean = new DiscoPingFinderStatusBean( domainBean );
                
                // Fills the bean; buildJsonArray reads its rows through getData afterwards.
                pingFinderBean.setData();
            
                JSONArray jsonArray = buildJsonArray( pingFinderBean);
 
                JSONObject jsonData = new JSONObject();
                jsonData.put( "domain", domain );
                // Each row's address field serves as its unique key on the client.
                jsonData.put( "identifier", "address" );
                jsonData.put( "items", jsonArray );
 
                JSONUtils.buildJsonResponse( response, jsonData );
            } else {
                LOG.log( Level.SEVERE, "HNMOA0004E=Domain value is null" );  
            }
       } catch( Exception e ) {
           LOG.log( Level.SEVERE, "HNMOA0005E=Exception occured while retrieving ping finder data for domain {0}: {1}",
                                                                             new Object[]{ domain, e.getMessage() } );

           LOG.log( Level.FINE, e.getMessage(), e );

           // A committed response can no longer take a status, and sendError would throw there, so
           // the 500 code is sent only before commit.
           if ( !response.isCommitted() )
           {
               response.sendError( HttpServletResponse.SC_INTERNAL_SERVER_ERROR );
           }
       }
    }

    public JSONArray buildJsonArray( DiscoPingFinderStatusBean pingFinderBean )
    {
        JSONArray jsonArray = new JSONArray();
        
        Vector data = pingFinderBean.getData();
        
        // A null vector gives an empty array, so the response still carries items as [] instead of
        // failing.
        if ( null == data )
        	return jsonArray ;

        int size = data.size();
        
        for ( int i = 0; i < size; i++ )
        {
            JSONObject json = new JSONObject();
            // Each row map is copied as is; an element that is not a Map throws
            // ClassCastException.
            json.putAll( (Map) data.get(i) );

            jsonArray.add(json);
        }

        return jsonArray;
    }    
}
