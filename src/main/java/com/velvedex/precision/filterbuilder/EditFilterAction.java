package com.velvedex.precision.filterbuilder;

import java.lang.reflect.InvocationTargetException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This handles the editing of filter Rules.
 */
public final class EditFilterAction extends Action {

  /**
   * Handle the initialization of the FilterForm so that the form
   * is ready for use.
   */
  public ActionForward execute(
      ActionMapping mapping,
      ActionForm form,
      HttpServletRequest request,
      HttpServletResponse response)
      throws Exception{

    request.setCharacterEncoding("UTF-8");
    HttpSession session = request.getSession();

    if (session == null) {
      System.err.println("EditFilterAction: No HttpSession found for request.");
      return mapping.findForward("error.system");
    }


    FilterForm subform = (FilterForm)form;
    if (subform == null) {
      System.err.println("EditFilterAction: No FilterForm bean under key " + mapping.getAttribute());
      return mapping.findForward("error.system");
    }


    XMLFilterBox filterbox;
    filterbox = (XMLFilterBox)session.getAttribute("filterbox");
    if(filterbox == null) {
      System.err.println("EditFilterAction: No filter box found under key filterbox");
      return mapping.findForward("error.system");
    }
    String action = "Edit";

    Filter filter =  null;

    String filterName = request.getParameter("selectedfilter");
    if (filterName == null) {
      //No filtername param found, check for a filter object in the session
      filter = (Filter)session.getAttribute("filter");
      if (filter == null) {
        //No filter in session, go to the welcome page
        return mapping.findForward("filter.welcome");
      } else {
        //Filter from session found, confirm it exists in the filterbox
        filterName = filter.getFiltername();
        Filter boxFilter = filterbox.getFilter(filterName);
        //Check its the same reference
        if (filter != boxFilter) {
         //Houston, we have a deleted filter in the session
         session.removeAttribute("filter");
         return mapping.findForward("filter.welcome");
        }
      }
    }

    //filtername param found
    //retrieve the filter, so we can populate the form
    if (filter == null) {
      filter = filterbox.getFilter(filterName);
      if (filter == null) {
        //Houston, we have no filter this filterName
        return mapping.findForward("filter.welcome");
      } else {
        session.setAttribute("filter", filter);
      }
    }

    try {
      PropertyUtils.copyProperties(subform, filter);
      subform.setAction(action);
      if (subform.getMode().equals("basic") && (filter.getFields() != null)) {
        //Basic mode filter info, try to calculate the SQL statement, show both modes
        String sql = FilterUtils.calculateSql(subform.getMatch(),
          subform.getFields(),
          subform.getComparators(),
          subform.getValues());
        subform.setSql(sql);
      }
    } catch(InvocationTargetException e) {
      System.err.println("EditFilterAction: Error copying properties to form " + e.getMessage());
      return mapping.findForward("error.system");
    }
    return(mapping.findForward("success"));
  }
}
