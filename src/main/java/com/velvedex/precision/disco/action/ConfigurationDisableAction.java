/*
 * Copies the mode request parameter into the session attribute of the same name and forwards to
 * success.
 */
package com.velvedex.precision.disco.action;

import com.velvedex.precision.disco.da.lib.DiscoConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Stores the requested mode in the session.
 */
public final class ConfigurationDisableAction extends Action implements
    DiscoConstants
{

  public ActionForward execute(ActionMapping mapping, ActionForm _form,
      HttpServletRequest request, HttpServletResponse response)
      throws Exception
  {
    String action = request.getParameter("mode");
    // When the parameter is missing this stores null, which the Servlet API treats like
    // removeAttribute, so any earlier mode is cleared.
    request.getSession().setAttribute("mode", action);
    return mapping.findForward("success");
  }
}
