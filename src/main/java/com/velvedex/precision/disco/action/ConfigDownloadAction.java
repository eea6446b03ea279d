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
 * A Struts Action class for downloading configuration data
 */

public final class ConfigDownloadAction extends Action implements
    DiscoConstants, Messages, PrecisionConstants
{
  public ActionForward execute(ActionMapping mapping, ActionForm _form,
      HttpServletRequest request, HttpServletResponse response)
      throws Exception
  {
    HttpSession session = request.getSession();

    DomainBean currentDomain = (DomainBean) session.getAttribute("currentDomain");
    // With no current domain, DOWNLOAD_STATUS is set in the session and the request forwards to
    // domain_failure instead of success; the save flags are left as they are.
    if (currentDomain == null)
    {
      LogMaster.logger(getClass()).severe(
          "ConfigDownloadAction.execute => Null domain data - Unable to download.");
      session.setAttribute("DOWNLOAD_STATUS", "domain_failure");
      return mapping.findForward("domain_failure");
    }
    //clears the save needed flag
    session.setAttribute("SAVE_NEEDED", new Boolean(false));
    //sets saving flag to true
    session.setAttribute("SAVING", new Boolean(true));

    // The OQL credentials and host from the domain bean are used both for the running check and
    // for the download.
    String username = currentDomain.getOQLUsername();
    String password = currentDomain.getOQLPassword();
    String domain = currentDomain.getDomain();
    String serverHost = currentDomain.getOQLHost();

    int serverPort = currentDomain.getOQLPort();

    LogMaster.logger(getClass()).info("** START DOWNLOAD **" + "on Domain: " + domain);
    //sets status of config  download to started
    DiscoConfigurationData configData = DiscoConfigurationData.getInstance();
    configData.setConfigDownloadStatus(domain,
        "CONFIG_DOWNLOAD_STARTED");
    //Check if config service is running , if not then we exit
    boolean isConfigRunning = DataDownloader.isConfigRunning(serverHost,
        serverPort, domain, username, password);
    // If the config service is not running, the domain's status is reset to null, SAVING
    // cleared and the request forwards to config_failure.
    if (isConfigRunning == false)
    {
      LogMaster.logger(getClass()).info(
          "ConfigDownloadAction.execute => Database Connection Error.");
      configData.setConfigDownloadStatus(domain, null);
      session.setAttribute("SAVING", new Boolean(false));
      LogMaster.logger(getClass()).info(
          "** END DOWNLOAD **" + "on Domain: " + domain);
      request.setAttribute("config_error", "config");
      return mapping.findForward("config_failure");
    }

    String configDownloadStatus = configData.getConfigDownloadStatus(domain);
    /*
     * Download only when there is no data or no saved download status for the
     * domain.
     */
    if (configData.getData(domain) == null
        || configDownloadStatus == null)
    {
      try
      {
        configData.setConfigDownloadStatus(domain,
            "CONFIG_DOWNLOAD_STARTED");
        DataDownloader dataDownloader = new DataDownloader(serverHost,
            serverPort, domain, username, password);
        dataDownloader.downloadData();
        configData.setConfigDownloadStatus(domain,
            "CONFIG_DOWNLOAD_FINISHED");
        LogMaster.logger(getClass()).info(
            "Configuration Data Downloaded Successfully.  " + "on Domain: "
                + domain);

      }
      catch (Exception exc)
      {
        // A failed download is logged and recorded as CONFIG_DOWNLOAD_FAILED; the request still
        // forwards to success.
        LogMaster.logger(getClass()).severe(
            "ConfigDownloadAction.execute => Database Connection Error.");
        LogMaster.logger(getClass()).severe(
            "Unable to establish connection to ncp_config: "
                + exc.getMessage() + " on domain " + domain);

        configData.setConfigDownloadStatus(domain,
            "CONFIG_DOWNLOAD_FAILED");
      }
    }
    else
    {
      // Existing data with a saved status is reused and reported as finished without downloading
      // again.
      LogMaster.logger(getClass()).info(
          "Configuration Data was previously downloaded for domain "
              + domain);
      configData.setConfigDownloadStatus(domain,
          "CONFIG_DOWNLOAD_FINISHED");
    }

    // Reached after download success, failure or reuse, so SAVING is cleared on each of these
    // paths.
    session.setAttribute("SAVING", new Boolean(false));
    LogMaster.logger(getClass()).info("** END DOWNLOAD **" + "on Domain: " + domain);
    return mapping.findForward("success");
  }
}
