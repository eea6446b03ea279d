package com.velvedex.precision.action;

import com.velvedex.precision.common.DomainDAO;
import com.velvedex.precision.common.bean.DomainBean;
import com.velvedex.precision.common.bean.ListBean;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/**
 * NavigationToolbarAction class NavigationToolbarAction deals with the
 * navigation of this application along various structures.
 *  
 */
public class NavigationToolbarAction extends Action {
  /**
   * Execute this action for this command.
   * 
   * 
   * @param mapping The ActionMapping used to select this instance
   * @param form The ActionForm bean for this request if any
   * @param request The HTTP request we are processing
   * @param response The HTTP response we are creating
   */
  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
    /*
     * get select domain form
     */
    DynaActionForm selectDomainForm = (DynaActionForm) form;
    /*
     * get session
     */
    HttpSession session = request.getSession(false);
    if (session != null) {
      /*
       * get domain list
       */
      ListBean domainList = DomainDAO.getInstance().getDomainList();
      session.setAttribute("domainList", domainList);
      /*
       * get selected domain
       */
      String formDomain = (String) selectDomainForm.get("domain");
      /* test for a new selected domain */
      if ((formDomain != null) && !formDomain.equals("")) {
        for (Iterator i = domainList.getList().iterator(); i.hasNext();) {
          DomainBean domainBean = (DomainBean) i.next();
          if (domainBean.getDomain().equals(formDomain)) {
            session.setAttribute("currentDomain", domainBean);
            break;
          }
        }
      }
    }
    return mapping.findForward("success");
  }
}
