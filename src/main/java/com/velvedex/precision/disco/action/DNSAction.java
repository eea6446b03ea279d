/*
 * Struts action that edits a list of name-resolution methods held in a session-scoped
 * ConfigDNSBean, choosing an operation from the request's "mode" parameter. add and edit write
 * through the bean's updatable ResultSet and then write the whole method-name Vector back into the
 * first row of the bean's config result set as m_MethodList; delete and the two moves work through
 * bean methods instead. Method types are stored as integers (1 DNS, 2 file, 0 system) and file
 * order as 1 for "ipname" and 0 otherwise. display puts a snapshot of the values it shows into the
 * session under CURRENT_DNS, and edit reads and removes that snapshot to decide through
 * isSaveNeeded whether anything changed, so display must run for a row before edit. Each
 * successful change sets the session flag SAVE_NEEDED to true.
 */
package com.velvedex.precision.disco.action;

import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.disco.bean.ConfigDNSBean;

import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/**
 * Every handler reads the ConfigDNSBean from the session and uses it without creating one, so the
 * bean must already be stored under DNS_BEAN before any mode other than NEW is requested.
 */
public final class DNSAction extends ConfigAction
{
    private static final String DNS_BEAN = "configDNSBean";
    /**
     * display and newDNS forward here to show the entry form; the other handlers forward to
     * "success" or "failure".
     */
    private static final String DNS_SUCCESS = "dns";
    /**
     * The form field holding the file order, whose values IP_NAME and NAME_IP are stored as
     * m_FileOrder 1 and 0.
     */
    private static final String ORDER = "fileorder";
    private static final String TYPE = "type";
    private static final String DNS = "dns";
    private static final String FILE = "file";
    private static final String SYSTEM = "system";
    private static final String IP_NAME = "ipname";
    private static final String NAME_IP = "nameip";
    private static final String MOVE_UP = "MOVE_UP";
    private static final String MOVE_DOWN = "MOVE_DOWN";
    /**
     * Public key of the Hashtable snapshot that display writes and edit consumes and removes.
     */
    public static final String CURRENT_DNS = "CURRENT_DNS";


    /**
     * A missing or unrecognised mode forwards to "success" without touching the bean; the form is
     * cast to DynaActionForm only after mode is known to be present.
     */
    public ActionForward execute(ActionMapping mapping,
                                 ActionForm actionForm,
                                 HttpServletRequest request,
                                 HttpServletResponse response) throws Exception
    {
        String mode = request.getParameter("mode");

        if(mode == null)
            return mapping.findForward("success");

        DynaActionForm form = (DynaActionForm)actionForm;

        // ADD
        if(mode.equals("ADD"))
            return add(mapping, form, request, response);

        // DELETE
        if(mode.equals("DELETE"))
            return delete(mapping, form, request, response);

        // DISPLAY
        if(mode.equals("DISPLAY"))
            return display(mapping, form, request, response);

        // EDIT
        if(mode.equals("EDIT"))
            return edit(mapping, form, request, response);

        // NEW
        if(mode.equals("NEW"))
            return newDNS(mapping, form, request, response);

        // MOVE_UP
        if(mode.equals(MOVE_UP))
            return moveUp(mapping, form, request, response);

        // MOVE_DOWN
        if(mode.equals(MOVE_DOWN))
            return moveDown(mapping, form, request, response);

        return mapping.findForward("success");
    }


    /**
     * Inserts a new row built from the form. isInMethodNames gets -1 here, while edit passes the
     * zero-based index of the row it edits; a duplicate name forwards to "success" silently with
     * nothing inserted.
     */
    ActionForward add(ActionMapping mapping, DynaActionForm form,
                      HttpServletRequest request, HttpServletResponse response)
    {
        HttpSession session = request.getSession();
        ConfigDNSBean dataBean =(ConfigDNSBean)session.getAttribute(DNS_BEAN);

        try
        {
            String methodName      = (String)form.get("m_MethodName");

            boolean isDuplicate = dataBean.isInMethodNames(methodName, -1);

	        if (isDuplicate)
	            return mapping.findForward("success");

            ResultSet rs = dataBean.getResultSet();

            // The JDBC insert sequence: move to the insert row, set columns, then insertRow.
            // Columns not set for the chosen type keep whatever the insert row holds.
            rs.moveToInsertRow();
            rs.updateObject("m_MethodName", methodName);       

            String type = (String)form.get(TYPE);

            // A null type throws NullPointerException here, which the catch turns into "failure"
            // before any row is inserted.
            if (type.equals(DNS))
            {
                rs.updateObject("m_MethodType",   new Integer(1));
                rs.updateObject("m_NameServerAddr", form.get("ipaddress"));
                Integer timeout = (Integer)form.get("m_TimeOut");
                rs.updateObject("m_TimeOut",      timeout);
                rs.updateObject("m_NameDomain",   form.get("m_NameDomain"));
            }
            else if (type.equals(FILE))
            {
                rs.updateObject("m_MethodType",    new Integer(2));
                rs.updateObject("m_FileName",      form.get("m_FileName"));
                String fileorder = (String)form.get(ORDER);

                // Any value other than "ipname", including "nameip", stores 0; a null order throws
                // and ends in "failure" before insertRow.
                if(fileorder.equals(IP_NAME))
                    rs.updateObject("m_FileOrder", new Integer(1));
                else
                    rs.updateObject("m_FileOrder", new Integer(0));
            }
            else // SYSTEM
                rs.updateObject("m_MethodType", new Integer(0));

            rs.insertRow();

            // The flag is set before the method list is written, so a failure in the list update
            // still leaves SAVE_NEEDED true while the action forwards to "failure".
            session.setAttribute("SAVE_NEEDED", new Boolean(true));

            // update the names
            Vector methodList = dataBean.getMethodList();
            // The new name is appended to the end of the Vector, and the whole Vector is then
            // stored in the config row.
            methodList.add(methodName);

            ResultSet configRs = dataBean.getConfigResultSet();
            // first() positions the config result set on its first row so updateObject and
            // updateRow apply there.
            configRs.first();
            configRs.updateObject("m_MethodList", methodList);
            configRs.updateRow();
        }
        catch(Exception exc)
        {
	        LogMaster.logger(getClass()).severe("DNSAction.add => " + exc.getMessage());

            return mapping.findForward("failure");
        }

        return mapping.findForward("success");     
    }


    /**
     * Deletes the rows named in SELECTED. That field may be a String[] from a multi-select or a
     * single String; anything else, including null, forwards to "failure".
     */
    ActionForward delete(ActionMapping mapping, DynaActionForm form,
                         HttpServletRequest request, HttpServletResponse response)
    {
        HttpSession session = request.getSession();
        Object    selected  = form.get("SELECTED");

	    // reset the mode
	    form.set("mode", "DISPLAY");

        String[] val = null;

	    if (selected instanceof String[])
            val = (String[])selected;
        else if (selected instanceof String)
        {
            val = new String[1];
            val[0] = (String)selected;
        }
        else        // no selection
            return mapping.findForward("failure");

        ConfigDNSBean dataBean = (ConfigDNSBean)session.getAttribute(DNS_BEAN);

        try
        {
            // If deleteRows throws, the error is logged and failure is returned.
            // SAVE_NEEDED is not set in that case.
            dataBean.deleteRows(val);

            session.setAttribute("SAVE_NEEDED", new Boolean(true));
        }
        catch (Exception exc)
        {
            // Logged at info level, whereas add and moveUp log their failures as severe.
            LogMaster.logger(getClass()).info("DNSAction.delete => " + exc.getMessage());
            return mapping.findForward("failure");
        }

        // clear the selected
    	form.set("SELECTED", new String[0]);

        return mapping.findForward("success"); 
    }


    /**
     * Loads one row into the form for editing. Integer.parseInt throws NumberFormatException for a
     * missing "row" as well as a non-numeric one, and both forward to "failure".
     */
    ActionForward display(ActionMapping mapping, DynaActionForm form,
                          HttpServletRequest request, HttpServletResponse response)
    {
        // get the row
        int row = -1;

        try
        {
            row = Integer.parseInt(request.getParameter("row"));
        }
        catch(NumberFormatException exc)
        {
            // nothing
            return mapping.findForward("failure");                
        }

        HttpSession      session  = request.getSession();
        ConfigDNSBean dataBean = (ConfigDNSBean)session.getAttribute(DNS_BEAN);
        // Values are put here in the same String or Integer forms that isSaveNeeded later compares
        // against the form.
        Hashtable        currentValues = new Hashtable();
        int              type;
        String           address;
        int              fileorder;

        try
        {
            String methodName = dataBean.getMethodName(row);
            form.set("m_MethodName",   methodName);

            // Hashtable rejects null values, so the name is added only when present; a null
            // address or domain in the DNS branch makes put throw, which ends in "failure".
            if (methodName != null)
                currentValues.put("m_MethodName", methodName);

            type = dataBean.getMethodTypeInt(row);

            // Any type code other than 1 or 2 is shown as system, and the fields of the other
            // types are nulled so the page shows none of them.
            switch(type)
            {
                case 1:     // DNS
                        address = dataBean.getNameServerAddr(row);
                        form.set(TYPE, DNS);
                        form.set("ipaddress", address);
                        form.set("m_TimeOut",  new Integer(dataBean.getTimeOut(row)));
                        form.set("m_FileName", null);
                        form.set(ORDER, null);
                        form.set("m_NameDomain", dataBean.getNameDomain(row));

                        currentValues.put("ipaddress",  address);
                        currentValues.put(TYPE,       DNS);
                        currentValues.put("m_TimeOut", new Integer(dataBean.getTimeOut(row)));
                        currentValues.put("m_NameDomain", dataBean.getNameDomain(row));
                        break;

                case 2:     // FILE
                        form.set(TYPE, FILE);
                        form.set("ipaddress", null);
                        form.set("m_TimeOut",  null);
                        form.set("m_FileName", dataBean.getFileName(row));
                        fileorder = dataBean.getFileOrder(row);

                        // Mirrors the mapping in add and edit so the value round-trips: a stored 0
                        // shows as "nameip", and edit then writes 0 back.
                        if (fileorder == 1)
                        {
                            form.set(ORDER, IP_NAME);
                            currentValues.put(ORDER, IP_NAME);
                        }
                        else
                        {
                            form.set(ORDER, NAME_IP);
                            currentValues.put(ORDER, NAME_IP);
                        }

                        currentValues.put(TYPE,       FILE);
                        currentValues.put("m_FileName", dataBean.getFileName(row));
                        break;

                default:    // SYSTEM
                        form.set(TYPE, SYSTEM);
                        form.set("ipaddress",  null);
                        form.set("m_TimeOut", null);
                        form.set("m_FileName", null);
                        form.set(ORDER, null);

                        currentValues.put(TYPE, SYSTEM);
                        break;
            }
        }
        catch(Exception exc)
        {   
            LogMaster.logger(getClass()).info("DNSAction.display => " + exc.getMessage());
            return mapping.findForward("failure"); 
        }

    	// Clears the selection and sets mode to EDIT so the next submit of this form goes to edit.
    	form.set("SELECTED", new String[0]);

        // set the mode
    	form.set("mode", "EDIT");

        // set the row
        form.set("row",         request.getParameter("row"));

        // save the current values
        session.setAttribute(CURRENT_DNS, currentValues);

        return mapping.findForward(DNS_SUCCESS); 
    }


    /**
     * Writes the form back into row "row" only when a change is detected or a save is already
     * pending, then updates the method list.
     */
    ActionForward edit(ActionMapping mapping, DynaActionForm form,
                       HttpServletRequest request, HttpServletResponse response)
    {
        // get the row
        int row = -1;

        try
        {
            row = Integer.parseInt(request.getParameter("row"));
        }
        catch(NumberFormatException exc)
        {
            // nothing
            return mapping.findForward("failure");                
        }

        HttpSession    session  = request.getSession();
        ConfigDNSBean  dataBean = (ConfigDNSBean)session.getAttribute(DNS_BEAN);
        String         methodName  =(String)form.get("m_MethodName");

        boolean saveNeeded = false;
        // When SAVE_NEEDED is already true, the form is not compared and the row is always
        // written.
        Boolean saveNeededCurrent  = (Boolean)session.getAttribute("SAVE_NEEDED");

        if (saveNeededCurrent != null)
            saveNeeded = saveNeededCurrent.booleanValue();

        // has the data changed
        Hashtable values = (Hashtable)session.getAttribute(CURRENT_DNS);

        if (!saveNeeded)
            saveNeeded = isSaveNeeded(form, values);

        // remove
        values = null;
        // The snapshot is removed on every path, so a second edit without a new display sees null,
        // and isSaveNeeded then returns true.
        session.removeAttribute(CURRENT_DNS);

        if (!saveNeeded)
        {
            // reset the flag
            session.setAttribute("SAVE_NEEDED", new Boolean(false));

            return mapping.findForward("success"); 
        }

        ResultSet rs = dataBean.getResultSet();
        Vector methodList = dataBean.getMethodList();

        try
        {
            // ResultSet rows are 1-based while methodList is zero-based; row 3 is the third result
            // row and Vector index 2, hence row - 1 below.
            rs.absolute(row);

            String oldMethodName = rs.getString("m_MethodName");

	        // Duplicates are checked only when the name changed; a duplicate forwards to "success"
	        // with the row unchanged and the snapshot already gone.
	        if (!oldMethodName.equals(methodName))
	        {
		        // validate the name
		        boolean isDuplicate = dataBean.isInMethodNames(methodName, row - 1);

	            if (isDuplicate)
		            return mapping.findForward("success");
	        }

            rs.updateObject("m_MethodName", methodName);

            String type = (String)form.get(TYPE);

            // Each branch nulls the columns that belong to the other types, so a row switched from
            // DNS to file keeps no server address, timeout or domain.
            if (type.equals(DNS))
            {
                rs.updateObject("m_MethodType", new Integer(1));
                rs.updateObject("m_NameServerAddr",  form.get("ipaddress"));
                rs.updateObject("m_TimeOut",         form.get("m_TimeOut"));
                rs.updateObject("m_NameDomain",      form.get("m_NameDomain"));
                rs.updateObject("m_FileName",        null);
                rs.updateObject("m_FileOrder",       null);
            }
            else if (type.equals(FILE))
            {
                rs.updateObject("m_MethodType", new Integer(2));
                rs.updateObject("m_FileName",   form.get("m_FileName"));

                // As in add, a null order throws and ends in "failure", here before updateRow.
                String fileorder = (String)form.get(ORDER);

                if (fileorder.equals(IP_NAME))
                    rs.updateObject("m_FileOrder",  new Integer(1));
                else
                    rs.updateObject("m_FileOrder",  new Integer(0));

                rs.updateObject("m_NameServerAddr", null);
                rs.updateObject("m_TimeOut",        null);
                rs.updateObject("m_NameDomain",     null);
            }
            else // SYSTEM
            {
                rs.updateObject("m_MethodType",    new Integer(0));
                rs.updateObject("m_NameServerAddr",   null);
                rs.updateObject("m_TimeOut",       null);
                rs.updateObject("m_NameDomain",    null);
                rs.updateObject("m_FileName",      null);
                rs.updateObject("m_FileOrder",     null);
            }

            // The row is committed before the method list is changed, so a failure in setElementAt
            // or the config update leaves the row written but the list not.
            rs.updateRow();

            // update the name
            methodList.setElementAt(form.get("m_MethodName"), row - 1);

            ResultSet configRs = dataBean.getConfigResultSet();
            configRs.first();
            configRs.updateObject("m_MethodList", methodList);
            configRs.updateRow();
        
            session.setAttribute("SAVE_NEEDED", new Boolean(true));
        }
        catch(Exception exc)
        {
	        LogMaster.logger(getClass()).info("DNSAction.edit => " + exc.getMessage());

            return mapping.findForward("failure"); 
        }

        return mapping.findForward("success"); 
    }


    /**
     * Prepares the form for a new DNS entry with empty address and domain and the default timeout,
     * and sets mode ADD so the next submit goes to add. Neither the bean nor the session is
     * touched.
     */
    ActionForward newDNS(ActionMapping mapping, DynaActionForm form,
                         HttpServletRequest request, HttpServletResponse response)
    {
        // reset all values
    	form.set("m_MethodName",  null);
    	form.set(TYPE,         DNS);
    	form.set("ipaddress",     "");
    	form.set("m_NameDomain",  "");
    	form.set("m_TimeOut", new Integer(DEFAULT_DNS_TIME_OUT));
    	form.set("m_FileName",    null);
    	form.set(ORDER,      null);
        form.set("SELECTED",      new String[0]);
        form.set("mode",          "ADD");

        return mapping.findForward(DNS_SUCCESS); 
    }


    /**
     * Moves the row at "row" one place down by having the bean swap it with row + 1.
     */
    ActionForward moveDown(ActionMapping mapping, DynaActionForm form,
                         HttpServletRequest request, HttpServletResponse response)
    {
        // get the row
        int row = -1;

        try
        {
            row = Integer.parseInt(request.getParameter("row"));
        }
        catch(NumberFormatException exc)
        {
            return mapping.findForward("failure"); 
        }
        
        HttpSession session     = request.getSession();
        ConfigDNSBean dataBean  = (ConfigDNSBean)session.getAttribute(DNS_BEAN);

        try
        {
            // This swaps the entry at row with the one after it. moveUp swaps it with the one
            // before.
            dataBean.swap(row, row + 1);


            // Set only when swap returns normally.
            session.setAttribute("SAVE_NEEDED", new Boolean(true));
        }
        catch(Exception exc)
        {
            LogMaster.logger(getClass()).info("DNSAction.moveDown => " + exc.getMessage());
            return mapping.findForward("failure");
        }

        form.set("SELECTED", new String[0]);
        // The form mode is cleared after either move.
        form.set("mode", null);

        return mapping.findForward("success"); 
    }


    /**
     * Moves the row at "row" one place up by having the bean swap it with row - 1.
     */
    ActionForward moveUp(ActionMapping mapping, DynaActionForm form,
                           HttpServletRequest request, HttpServletResponse response)
    {
        // get the row
        int row = -1;

        try
        {
            row = Integer.parseInt(request.getParameter("row"));
        }
        catch(NumberFormatException exc)
        {
            return mapping.findForward("failure"); 
        }

        HttpSession       session        = request.getSession();
        ConfigDNSBean  dataBean       = (ConfigDNSBean)session.getAttribute(DNS_BEAN);

        try
        {
            dataBean.swap(row, row - 1);

            session.setAttribute("SAVE_NEEDED", new Boolean(true));
        }
        catch(Exception exc)
        {
            LogMaster.logger(getClass()).severe("DNSAction.moveUp => " + exc.getMessage());
            return mapping.findForward("failure");
        }  

        form.set("SELECTED", new String[0]);
        form.set("mode", null);

        return mapping.findForward("success"); 
    }

    
    /**
     * Compares the form with the snapshot from display and returns true at the first difference,
     * logging what differed. Type and name are compared first for every type, then the fields of
     * the current type only. Form strings are trimmed but snapshot strings are not: form " a"
     * matches snapshot "a", while form "x" against snapshot "x " counts as a change.
     */
    boolean isSaveNeeded(DynaActionForm form, Hashtable previousValues)
    {
        LogMaster.logger(getClass()).info("DNS - isSaveNeeded check: ");

        // always save if we have no initial state
	    if (previousValues == null)
		    return true;

        String currentStr, previousStr;
        int currentInt, previousInt;

        // check the type
        currentStr = (String)form.get(TYPE);
        previousStr = (String)previousValues.get(TYPE);
	    String type = (String)form.get(TYPE);

        // A null form value skips the type check and, below, the name check, so those fields count
        // as unchanged.
        if (currentStr != null)
        {
            if (!currentStr.trim().equals(previousStr))
            {
                LogMaster.logger(getClass()).info("DATA CHANGE: PREVIOUS TYPE " + previousStr + " CURRENT TYPE " + currentStr);

                return true;
            }
        }

        // check the method name
        currentStr = (String)form.get("m_MethodName");
        previousStr = (String)previousValues.get("m_MethodName");

        if (currentStr != null)
        {
            if (!currentStr.trim().equals(previousStr))
            {
                LogMaster.logger(getClass()).info("DATA CHANGE: PREVIOUS METHOD NAME " + previousStr + " & CURRENT METHOD NAME " + currentStr);

                return true;
            }
        }

        // System entries have no fields beyond type and name, so only DNS and file get further
        // checks.
        if (type.equals(DNS))
        {
            currentInt = -1;
            previousInt = -1;

            currentStr = (String)form.get("ipaddress");
            previousStr = (String)previousValues.get("ipaddress");

            // In the DNS and file checks, a null value on either side counts as a change, even
            // when both sides are null.
            if (currentStr == null || previousStr == null)
            {
                LogMaster.logger(getClass()).info("DATA CHANGE: PREVIOUS ADDRESS " + previousStr + " CURRENT ADDRESS " + currentStr);
                return true;
            }

            if (currentStr != null)
            {
                if (!currentStr.trim().equals(previousStr))
                {
                    LogMaster.logger(getClass()).info("DATA CHANGE: PREVIOUS ADDRESS " + previousStr + " CURRENT ADDRESS " + currentStr);

                    return true;
                }
            }

            // on error take a risk and save
            try
            {
                // Unboxing a null Integer throws, which the catch ignores. If the form's timeout
                // is null, both values stay -1 and compare equal. If only the snapshot's is
                // missing, form 5 against -1 reports a change.
                currentInt = (Integer)form.get("m_TimeOut");
                previousInt = (Integer)previousValues.get("m_TimeOut");
            }
            catch(Exception exc)
            {
                // nothing
            }

            if (currentInt != previousInt)
            {
                LogMaster.logger(getClass()).info("DATA CHANGE: PREVIOUS TIME_OUT " + previousInt + " CURRENT TIME_OUT " + currentInt);

                return true;
            }

            currentStr = (String)form.get("m_NameDomain");
            previousStr = (String)previousValues.get("m_NameDomain");

            if (currentStr == null || previousStr == null)
            {
                LogMaster.logger(getClass()).info("DATA CHANGE: PREVIOUS NAME DOMAIN " + previousStr + " CURRENT NAME DOMAIN " + currentStr);

                return true;
            }
            if (currentStr != null)
            {
                if (!currentStr.trim().equals(previousStr))
                {
                    LogMaster.logger(getClass()).info("DATA CHANGE: PREVIOUS NAME DOMAIN " + previousStr + " CURRENT NAME DOMAIN " + currentStr);

                    return true;
                }
            }
        }
        else if (type.equals(FILE))
        {
            // check the file name
            currentStr = (String)form.get("m_FileName");
            previousStr = (String)previousValues.get("m_FileName");

            if (currentStr == null || previousStr == null)
            {
                LogMaster.logger(getClass()).info("DATA CHANGE: PREVIOUS FILE_NAME " + previousStr + " CURRENT FILE_NAME " + currentStr);

                return true;
            }
            if (currentStr != null)
            {
                if (!currentStr.trim().equals(previousStr))
                {
                    LogMaster.logger(getClass()).info("DATA CHANGE: PREVIOUS FILE_NAME " + previousStr + " CURRENT FILE_NAME " + currentStr);

                    return true;
                }
            }

            // check the order
            currentStr = (String)form.get(ORDER);
            // The snapshot holds "ipname" or "nameip" as set by display, so the comparison uses
            // the same strings the form carries.
            previousStr = (String)previousValues.get(ORDER);

            if (currentStr == null || previousStr == null)
            {
                LogMaster.logger(getClass()).info("DATA CHANGE: PREVIOUS ORDER " + previousStr + " CURRENT ORDER " + currentStr);

                return true;
            }
            if (currentStr != null)
            {
                if (!currentStr.trim().equals(previousStr))
                {
                    LogMaster.logger(getClass()).info("DATA CHANGE: PREVIOUS ORDER " + previousStr + " CURRENT ORDER " + currentStr);

                    return true;
                }
            }
        }

        // Reached only when every field checked for this type matched.
        LogMaster.logger(getClass()).info("DNS - Save not required.");
        return false;
    }
}
