/*
 * Applies validity changes from the agents page to the ConfigAgentsBean passed in as the form. A
 * partial-discovery reset request returns early. Otherwise the flag from m_Valid, or from
 * m_ValidOnPartial for partial discovery, is applied to one named agent or else to a named group.
 * Any exception forwards to failure; all other paths forward to success.
 */
package com.velvedex.precision.disco.action;

import com.velvedex.precision.disco.bean.ConfigAgentsBean;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class AgentsAction extends ConfigAction
{
  public ActionForward execute(ActionMapping mapping, ActionForm form,
      HttpServletRequest request, HttpServletResponse response)
      throws Exception
  {
    HttpSession session = request.getSession();
    ConfigAgentsBean agentsBean;
    agentsBean = null;
    try
    {

      agentsBean = (ConfigAgentsBean) form;

      String agentName = request.getParameter("m_AgentName");
      String groupName = request.getParameter("AGENTS_GROUPING");

      String validStr = request.getParameter("m_Valid");
      String validOnPartialStr  = request.getParameter("m_ValidOnPartial");
      
      String resetPartialAgents = request.getParameter("reset_partial_disco_agents");
      
      String validateAll;
      boolean isPartialDisco = false;
      
      // This is checked first and returns at once, so agent or group parameters sent in the same
      // request are not applied.
      if(resetPartialAgents != null && resetPartialAgents.trim().equalsIgnoreCase("true")){
          agentsBean.resetPartialDiscoAgents();
          session.setAttribute("SAVE_NEEDED", new Boolean(true));
          return mapping.findForward("show_partial_disco");
      }
      
      // A non-blank m_ValidOnPartial replaces m_Valid and switches the change to partial
      // discovery.
      if(validOnPartialStr != null && validOnPartialStr.trim().length() > 0){
          isPartialDisco = true;
          validStr = validOnPartialStr;
          session.setAttribute("SAVE_NEEDED", new Boolean(true));
      }
      Boolean isValidBoolean = new Boolean(validStr);
      // The stored validity is the inverse of the submitted text. m_Valid=true gives false, while
      // null or any text other than true (ignoring case) gives true.
      Boolean validBool = !isValidBoolean;
      Boolean validateAllBool;

      // An agent name takes precedence over a group name. With neither, or with no validity value
      // at all, nothing changes and the request still forwards to success.
      if (agentName != null && agentName.length() > 0 && validStr != null)
      {
        validateAll = request.getParameter("AGENTS_VALIDATE_ALL");
        validateAllBool = new Boolean(validateAll);
        agentsBean.setAgentValidity(agentName, validBool.booleanValue(),
            validateAllBool.booleanValue(), isPartialDisco);
        session.setAttribute("SAVE_NEEDED", new Boolean(true));
      }
      else
        if (groupName != null && groupName.length() > 0 && validStr != null)
        {
          agentsBean.setGroupValidity(groupName, validBool, isPartialDisco);
          session.setAttribute("SAVE_NEEDED", new Boolean(true));
        }

      servlet.log("DATA CHANGE: AGENTS SECTION");

    }
    catch (Exception e)
    {
      servlet.log("Error executing action in AgentsAction : "
          + e.getMessage());

      return mapping.findForward("failure");
    }

    return mapping.findForward("success");
  }

}
