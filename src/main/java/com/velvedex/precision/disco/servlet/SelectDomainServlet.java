/*
 * Switches the session's current discovery domain to the one named by the domain request
 * parameter, then always redirects to the discovery status page. Without an existing session
 * nothing is changed, since getSession(false) returns null instead of creating one.
 */
package com.velvedex.precision.disco.servlet;

import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.common.bean.DomainBean;
import com.velvedex.precision.disco.server.DiscoGUIHelper;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class SelectDomainServlet extends HttpServlet
{
    private static final Logger LOG = LogMaster.logger( SelectDomainServlet.class );
    
    public void doPost( HttpServletRequest req, HttpServletResponse res )
		 throws IOException, ServletException {
        processDomain( req, res );
    }

    public void doGet( HttpServletRequest req, HttpServletResponse res)
         throws IOException, ServletException {
        processDomain( req, res );
    }

    public void processDomain( HttpServletRequest request, HttpServletResponse response ) 
        throws IOException, ServletException
    {
        String domain = request.getParameter( "domain" );           

        // Change the domain
        HttpSession session = request.getSession( false );

        if ( null != session )
        {
            // The domain parameter is null when it is not sent; a null bean result is only logged
            // as severe.
            DomainBean domainBean = DiscoGUIHelper.getRequestedDomainBean( session, domain );
            if ( null != domainBean )
            {
                LOG.log( Level.INFO, " Domain Changed to :"+domainBean.getDomain());
            }
            else {
                LOG.log( Level.SEVERE, "HNMOA0006E=Error changing the domain could not determin current domain");
            }
        }

        // Built from the context path so the redirect stays within this web application. It runs
        // whatever happened above, including a missing session or a failed change.
        String redirectPath = request.getContextPath() + "/discoveryStatus.do";

        response.sendRedirect( redirectPath );
    }
}
