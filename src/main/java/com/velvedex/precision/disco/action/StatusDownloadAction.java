/*
 * Refreshes the discovery status for the status pages' domain and records the outcome in two
 * places: the session attribute DOWNLOAD_STATUS and the shared DiscoStatusData singleton, keyed by
 * domain name. The controller is asked for the discovery status first. Only a DISCO_RUNNING answer
 * leads on to fetching discovery data, and then configuration data when DiscoConfigurationData
 * holds nothing for the domain yet. A request with mode=display stops there. Otherwise the
 * ncp_d_helpserv and ncp_disco service settings rows are read, or created with defaults, before
 * forwarding to success.
 */
package com.velvedex.precision.disco.action;

import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.common.DomainDAO;
import com.velvedex.precision.common.PrecisionConstants;
import com.velvedex.precision.common.bean.CtrlServiceBean;
import com.velvedex.precision.common.bean.DomainBean;
import com.velvedex.precision.disco.da.DataDownloader;
import com.velvedex.precision.disco.da.DiscoConfigurationData;
import com.velvedex.precision.disco.da.DiscoController;
import com.velvedex.precision.disco.da.DiscoStatusData;
import com.velvedex.precision.disco.da.lib.DiscoConstants;
import com.velvedex.precision.disco.da.lib.Messages;
import com.velvedex.precision.disco.server.DiscoGUIHelper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 *  The StatusDownloadAction does the download of data. The Status Data is
 *  downloaded first. If the response is DISCO_RUNNING then the Disco data is
 *  downloaded from Disco. The configuration data is then downloaded from
 *  ncp_config if not already present for the domain.
 *
 *@see        org.apache.struts.action.Action
 */
public final class StatusDownloadAction extends Action implements DiscoConstants, Messages, PrecisionConstants {

  /**
   *  Download of the Discovery Status and Configuration Settings data.
   *
   *@param  mapping                The ActionMapping used to select this
   *      instance
   *@param  _form                    The ActionForm (optional) bean for this
   *      request
   *@param  request                The HTTP request we are processing
   *@param  response               The HTTP response we are creating
   *@return                        The forward to which control should be
   *      transferred.
   *@exception  Exception          if an input/output error or servlet exception
   *      occurs
   */
  public ActionForward execute(ActionMapping mapping, ActionForm _form, HttpServletRequest request, HttpServletResponse response)
    throws Exception {

    HttpSession session = request.getSession();
    // The status pages' domain: the one SelectDomainServlet switched to, else the current domain.
    DomainBean currentDomain = DiscoGUIHelper.getCurrentDomainBeanForDiscoStatus(request);

    // With no domain there is nothing to key DiscoStatusData by, so nothing is recorded there;
    // only the session gets domain_failure before the early forward.
    if (currentDomain == null) {
      LogMaster.logger(this.getClass()).severe("StatusDownloadAction.execute => Null domain data - Unable to download.");
      session.setAttribute("DOWNLOAD_STATUS", "domain_failure");
      return mapping.findForward("domain_failure");
    }
    String username = currentDomain.getOQLUsername();
    String password = currentDomain.getOQLPassword();
    String domain = currentDomain.getDomain();
    String serverHost = currentDomain.getOQLHost();
    int serverPort = currentDomain.getOQLPort();

    LogMaster.logger(this.getClass()).info("** START DOWNLOAD **on Domain: " + domain);

    DiscoStatusData statusData = DiscoStatusData.getInstance();
    // Marks the download as in progress for this domain; each branch below later replaces this
    // with DISCO_DOWNLOAD_FINISHED or DISCO_DOWNLOAD_FAILED.
    statusData.setDiscoDownloadStatus(domain, "DISCO_DOWNLOAD_STARTED");

    String discoStatus = null;
    boolean discoDownloadFailed = false;

    try {
      LogMaster.logger(this.getClass()).info("Retrieving Disco Status from CTRL  on Domain: " + domain);
      discoStatus = DiscoController.getDiscoStatus(currentDomain);

    } catch (Exception exc) {
      // On failure discoStatus stays null, so the writes below that need a non-null status are
      // skipped and ctrl_failure remains the session value; the null status is still stored in
      // DiscoStatusData.
      session.setAttribute("DOWNLOAD_STATUS", "ctrl_failure");
      LogMaster.logger(this.getClass()).severe("Failed to retrieve Disco Status.  Check if CTRL is running on Domain: " + domain);
      LogMaster.logger(this.getClass()).severe(exc.getMessage());
      LogMaster.logger(this.getClass()).info("DISCO_DOWNLOAD_FAILED");
    }
    statusData.setDiscoStatus(domain, discoStatus);
    LogMaster.logger(this.getClass()).info("Discovery Status: " + discoStatus + " " + "on Domain: " + domain);
    // The raw controller answer is exposed first, and the branch below may replace it.
    if (discoStatus != null) {
      session.setAttribute("DOWNLOAD_STATUS", discoStatus);
    }

    // Any non-running answer, for example DISCO_NOT_RUNNING or another value, is normalised to
    // DISCO_NOT_RUNNING in the session, while a null status keeps ctrl_failure; in both cases no
    // data is fetched and the download counts as finished.
    if (discoStatus == null || !discoStatus.equals("DISCO_RUNNING")) { //"DISCO_NOT_RUNNING"
      if (discoStatus != null) {
        session.setAttribute("DOWNLOAD_STATUS", "DISCO_NOT_RUNNING");
      }
      statusData.setDiscoDownloadStatus(domain, "DISCO_DOWNLOAD_FINISHED");
    } else { // Disco Status is "DISCO_RUNNING"
      LogMaster.logger(this.getClass()).info("Retrieving Disco Data from Disco on Domain: " + domain);

      try {
        // Update/Set the Disco data for this domain
        DiscoController.setDiscoData(currentDomain);
        LogMaster.logger(this.getClass()).info("Status Data Downloaded Successfully.   on Domain: " + domain);
        statusData.setDiscoDownloadStatus(domain, "DISCO_DOWNLOAD_FINISHED");

      } catch (Exception exc) {
        LogMaster.logger(this.getClass()).severe("Failed to retrieve Disco Status.  Check if Disco is running on Domain: " + domain);
        LogMaster.logger(this.getClass()).severe(exc.getMessage());
        session.setAttribute("DOWNLOAD_STATUS", "DISCO_DOWNLOAD_FAILED");
        statusData.setDiscoDownloadStatus(domain, "DISCO_DOWNLOAD_FAILED");
        // Remembered so the final status writes below keep DISCO_DOWNLOAD_FAILED instead of
        // overwriting it with DISCO_DOWNLOAD_FINISHED.
        discoDownloadFailed = true;
      }

      // Configuration is still attempted after a failed discovery data download, since only the
      // running check guards this step.
      DiscoConfigurationData configData = DiscoConfigurationData.getInstance();

      // Download Config if not done already for this domain
      try {

        // Configuration is fetched only while no data is held for the domain, so later requests
        // skip it. Its failure is logged and recorded only in DiscoConfigurationData; the forward
        // and DOWNLOAD_STATUS are unaffected.
        if (configData.getData(domain) == null) {
          LogMaster.logger(this.getClass()).info("StatusDownloadAction => Downloading Configuration Data on Domain: " + domain);
          configData.setConfigDownloadStatus(domain, "CONFIG_DOWNLOAD_STARTED");
          //Download config
          DataDownloader dataDownloader = new DataDownloader(serverHost, serverPort, domain, username, password);
          dataDownloader.downloadData();
          configData.setConfigDownloadStatus(domain, "CONFIG_DOWNLOAD_FINISHED");
          LogMaster.logger(this.getClass()).info("Configuration Data Downloaded Successfully.  on Domain: " + domain);
        }

      } catch (Exception exc) {
        LogMaster.logger(this.getClass()).severe("StatusDownloadAction.execute => Database Connection Error.");
        LogMaster.logger(this.getClass()).severe("Unable to establish connection to ncp_config: " + exc.getMessage() + " on domain " + domain);
        configData.setConfigDownloadStatus(domain, "CONFIG_DOWNLOAD_FAILED");
      }

    } // Disco Status is "DISCO_RUNNING"

    // Reached on every status outcome, including controller failure, so the display page may see
    // ctrl_failure or DISCO_NOT_RUNNING in the session.
    String mode = request.getParameter("mode");
    if (mode != null && mode.equals("display")) {
      LogMaster.logger(this.getClass()).info("** END DOWNLOAD **on Domain: " + domain + " Discovery Status Display data only");
      statusData.setDiscoDownloadStatus(domain, discoDownloadFailed ? "DISCO_DOWNLOAD_FAILED" : "DISCO_DOWNLOAD_FINISHED");
      return mapping.findForward("display_success");
    }

    // Retrieve Discovery Settings data from table ncp.ctrlServiceData
    LogMaster.logger(this.getClass()).info("Retrieving Discovery Settings data from table ncp.ctrlServiceData on domain " + domain);

    // The settings rows are only checked and, when missing, created with a default bean so that an
    // entry exists for the domain; the beans are just logged here. Exceptions from DomainDAO are
    // not caught and leave execute, after the discovery status has already been finalised.
    CtrlServiceBean helperProps = DomainDAO.getInstance().getCtrlServiceData(domain, "ncp_d_helpserv");

    if (helperProps == null) {
      LogMaster.logger(this.getClass()).info("Service settings for ncp_d_helpserv does not exist on ncp database on domain " + domain);
      helperProps = new CtrlServiceBean("ncp_d_helpserv");
      DomainDAO.getInstance().saveCtrlServiceData(domain, helperProps);
      LogMaster.logger(this.getClass()).info("Created " + helperProps + " entry in database.");
    } else {
      LogMaster.logger(this.getClass()).info("Service settings for ncp_d_helpserv present on ncp database on domain " + domain);
      LogMaster.logger(this.getClass()).info("Retrieved " + helperProps);
    }

    // Same lookup-or-create step as above, for the ncp_disco service.
    CtrlServiceBean discoProps = DomainDAO.getInstance().getCtrlServiceData(domain, "ncp_disco");

    if (discoProps == null) {
      LogMaster.logger(this.getClass()).info("Service settings for ncp_disco does not exist on ncp database on domain " + domain);
      discoProps = new CtrlServiceBean("ncp_disco");

      DomainDAO.getInstance().saveCtrlServiceData(domain, discoProps);
      LogMaster.logger(this.getClass()).info("Created " + discoProps + " entry in database.");
    } else {
      LogMaster.logger(this.getClass()).info("Service settings for ncp_disco present on ncp database on domain " + domain);
      LogMaster.logger(this.getClass()).info("Retrieved " + discoProps);
    }
    // discoDownloadFailed can only be true in the running branch, so the not-running and
    // controller-failure paths end here as DISCO_DOWNLOAD_FINISHED.
    statusData.setDiscoDownloadStatus(domain, discoDownloadFailed ? "DISCO_DOWNLOAD_FAILED" : "DISCO_DOWNLOAD_FINISHED");
    LogMaster.logger(this.getClass()).info("** END DOWNLOAD **on Domain: " + domain);
    return mapping.findForward("success");
  }

}
