package com.velvedex.precision.disco.action;

import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.common.PrecisionConstants;
import com.velvedex.precision.common.bean.DomainBean;
import com.velvedex.precision.disco.da.DataDownloader;
import com.velvedex.precision.disco.da.DiscoConfigurationData;
import com.velvedex.precision.disco.da.lib.DiscoConstants;
import com.velvedex.precision.disco.da.lib.Messages;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 *  RefreshAction
 *  The specific purpose of this action is to begin a
 *  session deep refresh of all configuration data.
 *
 */
public final class RefreshAction extends Action implements DiscoConstants, Messages, PrecisionConstants {

    /** 
     *  execute
     *  Download the configuration data for the current domain.
     */
    public ActionForward execute(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
                    throws Exception {

        // Extract attributes we will need
        HttpSession session = request.getSession();
        
        // Fail with a domain error if there is no current domain: Before anything else!
        DomainBean domainBean = (DomainBean) session.getAttribute("currentDomain");
        if (domainBean == null) {  // check if no currentDomain attribute
            LogMaster.logger(getClass()).info( "RefreshAction.refreshStatus => " +
                                               "Null domain data - Unable to refresh.");
            // diff return value for domain failure msg (instead of config failure)...
            request.setAttribute( "domain_error", "config" );
            // No download status is touched on this path, since there is no domain to record it
            // against.
            return mapping.findForward( "domain_failure" );
        }

        String domain = domainBean.getDomain();
        LogMaster.logger(getClass()).info(" Start Configuration Data Refresh on Domain: " + domain);

        DiscoConfigurationData configData = DiscoConfigurationData.getInstance();
        try {
            // Status:  Download started
            configData.setConfigDownloadStatus( domain, "CONFIG_DOWNLOAD_STARTED" ); // request flag before start
            DataDownloader dataDownloader = new DataDownloader( domainBean.getOQLHost(),
                                                                domainBean.getOQLPort(),
                                                                domain,
                                                                domainBean.getOQLUsername(),
                                                                domainBean.getOQLPassword() );
            dataDownloader.downloadData();
            // The fresh download matches the stored configuration, so nothing is left to save;
            // this runs only if downloadData returned without throwing.
            session.setAttribute( "SAVE_NEEDED", new Boolean(false) );
            // Status:  Download completed
            configData.setConfigDownloadStatus( domain, "CONFIG_DOWNLOAD_FINISHED" );
            session.setAttribute( "refresh_status", "REFRESH_SUCCEEDED" );
            LogMaster.logger(getClass()).info("Configuration Data Refreshed Successfully  on Domain: " + domain);
            LogMaster.logger(getClass()).info("End Configuration Data Refresh on Domain: " + domain);
            // Any exception in the try block, including one raised after the download finished,
            // ends at config_failure.
            return mapping.findForward( "success" );
            
        } catch (Exception exc) {
            LogMaster.logger(getClass()).severe("Exception in RefreshAction.execute(): " + exc);
            // domain is read before the try, so the failed status goes to the same domain that was
            // marked as started.
            configData.setConfigDownloadStatus( domain, "CONFIG_DOWNLOAD_FAILED" );
            request.setAttribute( "config_error", "config" );
            return mapping.findForward("config_failure");
        }
        
    } // execute...

} // RefreshAction...
