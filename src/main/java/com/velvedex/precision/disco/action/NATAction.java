package com.velvedex.precision.disco.action;

import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.common.IPRegexConstants;
import com.velvedex.precision.disco.bean.ConfigNATBean;

import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/**
 * Deals with the requests made from the Network Address Translation (NAT) web
 * pages.
 */
public final class NATAction extends ConfigAction
{
    // bean in Session context
    private final static String NAT_BEAN = "configNATBean";

    // forward to the NAT gateway page
    private final static String NAT_GATEWAY_SUCCESS = "nat_gateway";

    // value of the 'mode' request parameter that toggles NAT support
    private final static String ENABLE_NAT_SUPPORT = "ENABLE_NAT_SUPPORT";

    // value in session context to determine if the current NAT
    // row has been changed
    public static final String CURRENT_NAT = "CURRENT_NAT";

    // session attribute where NAT is enabled or disabled
    public static final String NAT_ENABLED = "NAT_ENABLED";

    /**
     * Extract the request parameter 'mode' and pass this to the appropriate
     * method for processing.
     * 
     * @param mapping <code>ActionMapping</code> for this request
     * @param actionForm <code>ActionForm</code> for this mapping
     * @param request HTTP servlet request object
     * @param response HTTP servlet response object
     * @return the ActionForward to forward the request to
     */
    public ActionForward execute(ActionMapping mapping, ActionForm actionForm,
            HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        // request parameter 'mode' determines how to process request
        String mode = request.getParameter("mode");

        // no mode parameter so must have come in from menu
        if (mode == null)
        {
            return mapping.findForward("success");
        }

        DynaActionForm form = (DynaActionForm)actionForm;

        //mode might be ADD, DELETE, DISPLAY, EDIT, NEW or ENABLE_NAT_SUPPORT
         if (mode.equals("ADD"))
        {
            return add(mapping, form, request, response);
        }
        else if (mode.equals("DELETE"))
        {
            return delete(mapping, form, request, response);
        }
        else if (mode.equals("DISPLAY"))
        {
            return display(mapping, form, request, response);
        }
        else if (mode.equals("EDIT"))
        {
            return edit(mapping, form, request, response);
        }
        else if (mode.equals("NEW"))
        {
            return newNAT(mapping, form, request, response);
        }
        else if (mode.equals(ENABLE_NAT_SUPPORT))
        {
            return enableNATSupport(mapping, form, request, response);
        }
        else
        {
            return mapping.findForward("success");
        }

    }

    /*
     * Attempt to add a new NAT mapping to the existing mappings. Make the changes
     * in the underlying ResultSet object.
     */
    ActionForward add(ActionMapping mapping, DynaActionForm form,
            HttpServletRequest request, HttpServletResponse response)
    {
        HttpSession session = request.getSession();

        // get the bean and result set to work on
        ConfigNATBean dataBean = (ConfigNATBean)session.getAttribute(NAT_BEAN);
        ResultSet rs = dataBean.getResultSet();

        try
        {
            // build the IP address from the individual parts
            String ipAddress = form.get("ipaddress1") + "." + form.get("ipaddress2")
                    + "." + form.get("ipaddress3") + "." + form.get("ipaddress4");

            rs.moveToInsertRow();
            rs.updateObject("m_NATGatewayIP", ipAddress);
            rs.updateObject("m_AddressSpaceId", form.get("m_AddressSpaceId"));
            rs.insertRow();

            session.setAttribute("SAVE_NEEDED", new Boolean(true));
        }
        catch (Exception exc)
        {
            LogMaster.logger(getClass()).info("NATAction.add => " + exc.getMessage());
            return mapping.findForward("failure");
        }

        return mapping.findForward("success");
    }

    /*
     * pass the selected objects to the underlying bean which then deleted them
     * from the ResultSet
     */
    ActionForward delete(ActionMapping mapping, DynaActionForm form,
            HttpServletRequest request, HttpServletResponse response)
    {
        HttpSession session = request.getSession();

        // get the SELECTED parameter
        Object o = form.get("SELECTED");
        /*
         * reset the mode parameter as altering the mode directly from the request
         * does not work as the parameter is immediately re-set in the HTML code
         */
        form.set("mode", "DISPLAY");

        String[] val = null;

        if (o instanceof String[])
        {
            val = (String[])o;
        }
        else if (o instanceof String)
        {
            val = new String[1];
            val[0] = (String)o;
        }
        else
        {
            // SELECTED is neither a single String or an array of Strings
            return mapping.findForward("failure");
        }

        ConfigNATBean dataBean = (ConfigNATBean)session.getAttribute(NAT_BEAN);
        try
        {
            dataBean.deleteRows(val);
            session.setAttribute("SAVE_NEEDED", new Boolean(true));
        }
        catch (Exception exc)
        {
            LogMaster.logger(getClass()).info("NATAction.delete => " + exc.getMessage());
            return mapping.findForward("failure");
        }

        // remove the old SELECTED entries from the form bean
        form.set("SELECTED", new String[0]);
        return mapping.findForward("success");
    }

    /*
     * display the selected NAT mapping for editing
     */
    ActionForward display(ActionMapping mapping, DynaActionForm form,
            HttpServletRequest request, HttpServletResponse response)
    {
        // get the row number to edit from there will only be one selected
        int row = -1;
        try
        {
            row = Integer.parseInt(request.getParameter("row"));
        }
        catch (NumberFormatException exc)
        {
            return mapping.findForward("failure");
        }

        /*
         * get the bean Get the ConfigurationBean
         */
        HttpSession session = request.getSession();
        ConfigNATBean dataBean = (ConfigNATBean)session.getAttribute(NAT_BEAN);
        Hashtable currentValues = new Hashtable();
        try
        {
            form.set("m_AddressSpaceId", dataBean.getAddressSpaceID(row));

            String address = dataBean.getIPAddress(row);
            String val = IPRegexConstants.IPv4_REGEX[0];
            Pattern p = Pattern.compile(val);

            // break the IP address into it's individual parts
            StringTokenizer tknz = new StringTokenizer(address, ".");

            form.set("ipaddress1", tknz.nextToken());
            form.set("ipaddress2", tknz.nextToken());
            form.set("ipaddress3", tknz.nextToken());
            form.set("ipaddress4", tknz.nextToken());

            // save original values so any changes can be determined
            currentValues.put("ipaddress", address);
            currentValues.put("m_AddressSpaceId", dataBean.getAddressSpaceID(row));

        }
        catch (Exception exc)
        {
            LogMaster.logger(getClass()).info("NATAction.display => " + exc.getMessage());
            return mapping.findForward("failure");
        }

        // remove the earlier SELECTED row
        form.set("SELECTED", new String[0]);

        form.set("mode", "EDIT");
        form.set("row", request.getParameter("row"));

        session.setAttribute(CURRENT_NAT, currentValues);
        return mapping.findForward(NAT_GATEWAY_SUCCESS);
    }

    /*
     * Make the changes to the ResultSet for the current row.
     */
    ActionForward edit(ActionMapping mapping, DynaActionForm form,
            HttpServletRequest request, HttpServletResponse response)
    {
        int row = -1;
        try
        {
            row = Integer.parseInt(request.getParameter("row"));
        }
        catch (NumberFormatException exc)
        {
            return mapping.findForward("failure");
        }

        // get the ResultSet bean
        HttpSession session = request.getSession();

        // check if save is already needed
        Boolean saveNeededCurrent = (Boolean)session.getAttribute("SAVE_NEEDED");
        boolean saveNeeded = false;
        if (saveNeededCurrent != null)
        {
            saveNeeded = saveNeededCurrent.booleanValue();
        }

        // check if the IP address and address space values have changed
        Hashtable values = (Hashtable)session.getAttribute(CURRENT_NAT);

        if (!saveNeeded)
        {
            // if save is already needed there is no point in doing this check
            saveNeeded = isSaveNeeded(form, values);
        }

        // free the memory
        values = null;
        session.removeAttribute(CURRENT_NAT);

        if (!saveNeeded)
        {
            session.setAttribute("SAVE_NEEDED", new Boolean(false));
            // return, don't change any data
            return mapping.findForward("success");
        }

        ConfigNATBean dataBean = (ConfigNATBean)session.getAttribute(NAT_BEAN);
        ResultSet rs = dataBean.getResultSet();

        try
        {
            rs.absolute(row);

            // build the IP address from the individual parts
            String ipAddress = form.get("ipaddress1") + "." + form.get("ipaddress2")
                    + "." + form.get("ipaddress3") + "." + form.get("ipaddress4");

            // make the changes
            rs.updateObject("m_NATGatewayIP", ipAddress);
            rs.updateObject("m_AddressSpaceId", form.get("m_AddressSpaceId"));
            rs.updateRow();

            session.setAttribute("SAVE_NEEDED", new Boolean(true));
        }
        catch (Exception exc)
        {
            LogMaster.logger(getClass()).info("NATAction.edit => " + exc.getMessage());
            return mapping.findForward("failure");
        }

        return mapping.findForward("success");
    }

    /*
     * NAT support enabled or disabled
     */
    ActionForward enableNATSupport(ActionMapping mapping, DynaActionForm form,
            HttpServletRequest request, HttpServletResponse response)
    {
        HttpSession session = request.getSession();
        ConfigNATBean dataBean = (ConfigNATBean)session.getAttribute(NAT_BEAN);
        boolean enabled = dataBean.isNATEnabled();

        if (enabled)
        {
            dataBean.setNATEnabled(false);
        }
        else
        {
            dataBean.setNATEnabled(true);
        }

        session.setAttribute("SAVE_NEEDED", new Boolean(true));
        return mapping.findForward("success");
    }

    /*
     * get a new nat mapping
     */
    ActionForward newNAT(ActionMapping mapping, DynaActionForm form,
            HttpServletRequest request, HttpServletResponse response)
    {
        // clear the form bean for the next use
        form.set("m_AddressSpaceId", null);
        form.set("ipaddress1", null);
        form.set("ipaddress2", null);
        form.set("ipaddress3", null);
        form.set("ipaddress4", null);
        form.set("SELECTED", new String[0]);
        form.set("mode", "ADD");

        return mapping.findForward(NAT_GATEWAY_SUCCESS);
    }

    /**
     * Checks whether the NAT values in the form differ from the original
     * values.
     * 
     * @param form the dynamic form bean
     * @param previousValues the original values
     * @return true is save is required otherwise false
     */
    boolean isSaveNeeded(DynaActionForm form, Hashtable previousValues)
    {
        LogMaster.logger(getClass()).info("NAT - isSaveNeeded check: ");
        if (previousValues == null)
        {
            return true;
        }

        // build the IP address from the individual parts
        String currentStr = form.get("ipaddress1") + "." + form.get("ipaddress2")
                + "." + form.get("ipaddress3") + "." + form.get("ipaddress4");
        String previousStr = (String)previousValues.get("ipaddress");

        // check for change in IP address
        if ((currentStr != null) && (!currentStr.trim().equals(previousStr)))
        {
            LogMaster.logger(getClass()).info(
                    "DATA CHANGE: " + "PREVIOUS IPADDRESS " + previousStr
                            + " CURRENT IPADDRESS " + currentStr);
            return true;
        }

        // check for changes in ADDRESS_SPACE_ID
        currentStr = (String)form.get("m_AddressSpaceId");
        previousStr = (String)previousValues.get("m_AddressSpaceId");

        if ((currentStr != null) && (!currentStr.trim().equals(previousStr)))
        {
            LogMaster.logger(getClass()).info(
                    "DATA CHANGE: " + "PREVIOUS ADDRESS_SPACE_ID " + previousStr
                            + " CURRENT ADDRESS_SPACE_ID " + currentStr);
            return true;
        }

        // no save necessary
        LogMaster.logger(getClass()).info("NAT - Save not required.");
        return false;
    }

}
