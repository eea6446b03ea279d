/*
 * Handles a request on the advanced configuration section. It flags the session as needing a save
 * and logs the change. When the action parameter is "reset", it also resets the ConfigAdvancedBean
 * held in the session. Every path forwards to success.
 */
package com.velvedex.precision.disco.action;

import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.disco.bean.ConfigAdvancedBean;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class AdvancedAction extends ConfigAction
{
  private static final String ADVANCED_BEAN = "configAdvancedBean";

  private static final String ACTION_PARAM  = "action";

  private static final String RESET         = "reset";

  public ActionForward execute(ActionMapping mapping, ActionForm _form,
      HttpServletRequest request, HttpServletResponse response)
      throws Exception
  {
    String action = request.getParameter(ACTION_PARAM);
    
    // This is set before the action is inspected, so even a request with no action parameter marks
    // the configuration as needing a save.
    request.getSession().setAttribute("SAVE_NEEDED", new Boolean(true));
    LogMaster.logger(getClass()).info("DATA CHANGE: ADVANCED SECTION");
    
    if (action == null)
      return mapping.findForward("success");
    else
    {
      // Any other non-null action value is ignored. A reset expects the bean to be stored under
      // ADVANCED_BEAN in the session.
      if (action.equals(RESET))
      {
        ConfigAdvancedBean dataBean = (ConfigAdvancedBean) request.getSession()
            .getAttribute(ADVANCED_BEAN);
        dataBean.reset();
      }
    }

    return mapping.findForward("success");
  }
}
