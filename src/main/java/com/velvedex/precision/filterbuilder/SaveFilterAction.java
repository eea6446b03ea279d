package com.velvedex.precision.filterbuilder;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Handles the clicking of the Save button from the view jsp
 */
public class SaveFilterAction extends Action {

  public ActionForward execute(
      ActionMapping mapping,
      ActionForm form,
      HttpServletRequest request,
      HttpServletResponse response)
      throws Exception{

    request.setCharacterEncoding("UTF-8"); 
    HttpSession session = request.getSession();

    XMLFilterBox filterbox;
    filterbox = (XMLFilterBox)session.getAttribute("filterbox");
    if (filterbox == null) {
      System.err.println("SaveFilterAction : No FilterBox in session");
      return mapping.findForward("error.system");
    }

    ActionForward forward;
    synchronized (filterbox) {
      forward = saveFilter(mapping, form, request, response, filterbox);
    }
    return forward;
  }

    /**
     * Save the filter
     */
    protected ActionForward saveFilter(  ActionMapping mapping,
                                    ActionForm form,
                                    HttpServletRequest request,
                                    HttpServletResponse response,
                                    XMLFilterBox filterbox) {

    HttpSession session = request.getSession();

    FilterForm subform = (FilterForm)form;
    String action = subform.getAction();
    /*
     *Get filter by its name & action
    */
    String filterName = request.getParameter("filtername");

    if (action == null) {
      action = "?";
    }
    //First check if we're creating a new filter w/ an invalid name
    if (!action.equals("Create") ||
        (action.equals("Create") && FilterUtils.validateFilterName(filterName))  ) {
        //Either not creating a new filter, or we are and its name is valid, so continue
    } else {
        //Filters name is invalid, return with an error
        System.err.println("SaveFilterAction: Invalid filter name - " + filterName);
        subform.setAction("Edit");
        return mapping.findForward("filter.error.nameerror");
    }


    String sql = "";
    if (!action.equals("Delete")){
      //Check that we have a valid SQL before saving
      if (subform.getMode().equals("advanced")) {
          //Advanced Filter level querying
          sql = subform.getSql();
      } else {
         //Builtup via the drop fields
         sql = FilterUtils.calculateSql(subform.getMatch(),
                                          subform.getFields(),
                                          subform.getComparators(),
                                          subform.getValues()) ;
      }
      boolean isValid = true;

      if (!subform.getOqlFilter()) {
        //Standard SQL
        isValid  = FilterUtils.validateFilter(sql);
      } else {
        //validate via Object query language
        isValid  = FilterUtils.validateOQLFilter(sql);
      }

      if (!isValid) {
        System.err.println("SaveFilter: SQL Statement '"+sql+"' is a bad query");
        subform.setAction("Edit");
        return mapping.findForward("filter.error.sql");
      }
    subform.setSql(sql);
    }
    String fbName = filterbox.getBoxname();

    Filter filter = (Filter)session.getAttribute("filter");

    if (action.equals("Create")) {
        try {
            //Creating a new filter
            filter = filterbox.createFilter(filterName);
            session.setAttribute("filter", filter);
            subform.setAction("Edit");
        }
        catch(IllegalArgumentException e) {
            //Duplicate Filter exists!
            System.err.println("SaveFilterAction: Cannot create " + filterName + " - " + e.getMessage());
            subform.setAction("Edit");
            return mapping.findForward("filter.error.duplicate");
        }
    } else if (filter == null && action.equals("Edit")) {
      // We should have a filter if editing
      //Retrieve the filter to modify
      filter =  filterbox.getFilter(filterName);
      if (filter == null) {
        //Houston, we have no filter this filterName
          System.err.println("SaveFilterAction: Missing Filter " + filterName + " in filter box '"+fbName+"'");
          return mapping.findForward("error.system");
      }
      else {
        session.setAttribute("filter", filter);
      }
    }

    if (action.equals("Delete")) {
      //Delete Filter
      //Clear the Session bean of any filter values
      filterbox.removeFilter(filter);
      session.removeAttribute("filter");
      session.setAttribute("filterbox", filterbox);
      return mapping.findForward("success.delete");
    }

    try {
      if (!action.equals("Copy")) {
        PropertyUtils.copyProperties(filter, subform);

          // Set up match/field/comparator/value array parameters in base and subform.
          String mode = filter.getMode();
          if (subform.getMode().equals("advanced") && mode.equals("basic")) {
              try {
                  // Use the advanced SQL to get field info.
                  Vector filterParts = FilterUtils.parseSql(filter.getSql());
                  String match = (String)filterParts.get(0);
                  String[] fields = (String[])filterParts.get(1);
                  String[] comparators = (String[])filterParts.get(2);
                  String[] values = (String[])filterParts.get(3);

                  //Escape double quotes in the values
                  String[] tmpValue = new String[fields.length];
                  for(int i=0;i<fields.length;i++) {
                   tmpValue[i] = values[i];
                   if(tmpValue[i].indexOf("\"") != -1) {
                    //Escape all quotes
                     tmpValue[i] = FilterUtils.replaceString(tmpValue[i], "\"","&quot;");
                   }
                  }
                  values = tmpValue;

                  filter.setMatch(match);
                  filter.setFields(fields);
                  filter.setComparators(comparators);
                  filter.setValues(values);
                  subform.setMatch(match);
                  subform.setFields(fields);
                  subform.setComparators(comparators);
                  subform.setValues(values);
              } catch (Exception pe) {
                  // Not parseable as SQL, leave the basic mode fields unchanged.
              }
          }
        session.setAttribute("filterbox", filterbox);
        subform.setMode(mode);
      }
    } catch(Exception e) {
      System.err.println("SaveFilterAction: Cannot save '"+filterName+" - " + e.getMessage());
      return mapping.findForward("filter.error.saving");
    }

    return (mapping.findForward("success"));
  }

}
