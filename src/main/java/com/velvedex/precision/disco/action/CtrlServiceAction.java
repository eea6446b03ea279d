/*
 * Handles requests for control-service settings and answers with JSON instead of a forward. With
 * mode=save_settings, it resolves the current domain through DiscoGUIHelper. It then saves the
 * helper-server and disco CtrlServiceBean objects from the DiscoServicesBean form through
 * DomainDAO for that domain and reports SAVE_STATUS. Any other mode writes nothing.
 */
package com.velvedex.precision.disco.action;

import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.common.DomainDAO;
import com.velvedex.precision.common.JSONUtils;
import com.velvedex.precision.common.PrecisionConstants;
import com.velvedex.precision.common.bean.CtrlServiceBean;
import com.velvedex.precision.common.bean.DomainBean;
import com.velvedex.precision.disco.bean.DiscoServicesBean;
import com.velvedex.precision.disco.da.lib.DiscoConstants;
import com.velvedex.precision.disco.server.DiscoGUIHelper;

import java.util.WeakHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class CtrlServiceAction extends Action implements DiscoConstants,
    PrecisionConstants
{
  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
      HttpServletResponse response) throws Exception
  {

    request.getSession();

    String mode = request.getParameter("mode");

    if ("save_settings".equals(mode))
    {
      saveSettings(form, request, response);
      // Returning null tells Struts the response has already been produced, so no forward is
      // processed.
      return null;
    }

    return null;
  }

  public void saveSettings(ActionForm form, HttpServletRequest request, HttpServletResponse response)
      throws Exception
  {
    request.getSession();

    DomainBean domainBean = DiscoGUIHelper.getCurrentDomainBeanForDiscoStatus(request);
    // Holds only the keys for the JSON reply. A failed domain lookup adds
    // DISCO_STATUS=domain_failure alongside SAVE_STATUS=Failed.
    WeakHashMap data = new WeakHashMap();

    if (domainBean == null)
    {
      LogMaster.logger(getClass()).severe(
          "CtrlServiceAction.saveSettings => Null domain data - Unable to save settings.");
      data.put("DISCO_STATUS", "domain_failure");
      data.put("SAVE_STATUS", "Failed");
      JSONUtils.buildJsonResponse(response, data);
      return;
    }
    String domain = domainBean.getDomain();
    DomainDAO domainDAO = DomainDAO.getInstance();
    DiscoServicesBean serviceBean = (DiscoServicesBean) form;
    CtrlServiceBean helperServerBean = serviceBean.getHelpServ();
    // The helper server is saved before disco. If this save throws, the disco save is not
    // attempted and the exception leaves the method.
    domainDAO.saveCtrlServiceData(domain, helperServerBean);

    CtrlServiceBean discoBean = serviceBean.getDisco();
    domainDAO.saveCtrlServiceData(domain, discoBean);

    LogMaster.logger(getClass()).info(
        "CtrlServiceAction.saveSettings => on Domain: " + domain + " =>" + serviceBean.toString());

    data.put("SAVE_STATUS", "SettingsSaved");
    JSONUtils.buildJsonResponse(response, data);
  }
}
