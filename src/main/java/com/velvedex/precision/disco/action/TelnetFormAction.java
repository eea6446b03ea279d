/*
 * Handles submissions of the telnet password configuration form, with the form bean and the HTTP
 * session as its only state. A command_action with a command adds or removes a privileged command.
 * Otherwise the mode parameter picks a handler: add a row, edit, switch between the plain and
 * advanced views, or enter advanced mode. The add and edit handlers keep a SAVE_NEEDED flag in the
 * session. Edit decides the flag by comparing the bean with a Hashtable snapshot stored under
 * CURRENT_TELNET, then removes that snapshot.
 */
package com.velvedex.precision.disco.action;

import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.disco.bean.ConfigTelnetPasswordBean;

import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Keeps no per-request fields; everything lives in the form bean and the session, so one instance
 * can serve concurrent requests.
 */
public final class TelnetFormAction extends ConfigAction {

    //Parameter names
    private static final String TELNET_BEAN            = "configTelnetPasswordBean";


    //Forwards
    private static final String TELNET_SUCCESS             = "telnet";
    private static final String TELNET_ADVANCED_SUCCESS    = "telnet_advanced";
    private static final String ADVANCED_SUCCESS           = "advanced";

    //mode names
    private static final String ADVANCED         = "ADVANCED";
    /**
     * Request parameter read only in ADVANCED mode; it names the mode to show in the advanced
     * view.
     */
    private static final String ADVANCED_MODE    = "advanced_mode";
    /**
     * Advanced-view counterparts of ADD and EDIT; the advanced handlers turn them back into the
     * plain modes.
     */
    private static final String ADV_ADD  = "ADV_ADD";
    private static final String ADV_EDIT = "ADV_EDIT";

    //extra request parameters
    private static final String COMMAND_ACTION = "command_action";
    /**
     * Accepted values of the command_action parameter.
     */
    private static final String ADD_COMMAND    = "add_command";
    private static final String DELETE_COMMAND = "delete_command";
    private static final String RESET_COMMAND  = "reset";
    private static final String COMMAND        = "command";

    /**
     * Command list edits are checked before mode, so a request that carries both add_command and a
     * mode never reaches the mode dispatch. An unknown action or a missing command falls through
     * to mode handling.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
                                 HttpServletResponse response) throws Exception {

        String mode        = request.getParameter("mode");
        String action      = request.getParameter(COMMAND_ACTION);
        ConfigTelnetPasswordBean dataBean = (ConfigTelnetPasswordBean)form;

        // Check to see if the user wants to add or remove a priv command
        if ( action != null ){
            // Without a command parameter the action value is ignored and the request is handled
            // by mode alone.
            String command = request.getParameter(COMMAND);
            if ( command != null ){
                if ( action.equals(ADD_COMMAND) ){
                    // Add the Command to this list portion
                    dataBean.addPrivCommand(command);
                    // SAVE_NEEDED is not touched here; only the bean's command list changes before
                    // the advanced view is shown again.
                    return ( mapping.findForward(ADVANCED_SUCCESS));
                }
                else if ( action.equals(DELETE_COMMAND) ){
                    // Remove the Command from the list portion
                    dataBean.deletePrivCommand(command);
                    return ( mapping.findForward(ADVANCED_SUCCESS));
                }
            }
        }

        // With no mode the bean's stored mode is left unchanged.
        if (mode == null) {
            return ( mapping.findForward("success"));
        }

        // The mode is stored before dispatch, so an unrecognised value is still kept on the bean
        // and then forwards to success.
        dataBean.setMode(mode);

        if ( mode.equals("ADD")) {
            return ( add(mapping, dataBean, request, response));
        }
        else if ( mode.equals(ADV_ADD)) {
            return ( advancedAdd(mapping, dataBean, request, response));
        }
        else if ( mode.equals("EDIT")) {
            return ( edit(mapping, dataBean, request, response));
        }
        else if ( mode.equals(ADV_EDIT)) {
            return ( advancedEdit(mapping, dataBean, request, response));
        }
        else if ( mode.equals(ADVANCED)) {
            // Switching to advanced mode
            String advancedMode = request.getParameter(ADVANCED_MODE);
            // The advanced_mode parameter must be present, since startsWith is called on it
            // directly. Stripping an existing prefix keeps it from doubling: "ADV_EDIT" becomes
            // "EDIT" and is stored as "ADV_EDIT", and "ADD" is stored as "ADV_ADD".
            if (advancedMode.startsWith("ADV_"))
                advancedMode = advancedMode.substring(4,advancedMode.length());
            dataBean.setMode("ADV_"+advancedMode);
            return ( mapping.findForward(ADVANCED_SUCCESS));
        }
        return ( mapping.findForward("success"));
    }


    /**
     * Adding a row always marks the session as needing a save, without any comparison.
     */
    ActionForward add(ActionMapping mapping, ConfigTelnetPasswordBean form,
                      HttpServletRequest request, HttpServletResponse response) {

        form.addRow();
        request.getSession().setAttribute("SAVE_NEEDED", new Boolean(true));
        return ( mapping.findForward("success"));
    }

    /**
     * Leaving the advanced add view resets the mode to plain ADD and shows the telnet page.
     */
    ActionForward advancedAdd(ActionMapping mapping, ConfigTelnetPasswordBean form,
                              HttpServletRequest request, HttpServletResponse response) {

        form.setMode("ADD");
        return ( mapping.findForward(TELNET_SUCCESS));
    }

    /**
     * Once SAVE_NEEDED is true it stays true here; the field comparison runs only while the flag
     * is absent or false. updatePrivCommands runs first, so the comparison sees the bean after
     * that update.
     */
    ActionForward edit(ActionMapping mapping, ConfigTelnetPasswordBean form,
                       HttpServletRequest request, HttpServletResponse response) {

        boolean saveNeeded = false;
        form.updatePrivCommands();
        HttpSession session = request.getSession();
        Boolean saveNeededCurrent = (Boolean)session.getAttribute("SAVE_NEEDED");
        if (saveNeededCurrent != null) {
            saveNeeded = saveNeededCurrent.booleanValue();
        }
        Hashtable values = (Hashtable)session.getAttribute("CURRENT_TELNET");

        if (!saveNeeded)
            saveNeeded = isSaveNeeded(form, values);

        values = null;
        // The snapshot is consumed on every edit. A later edit without a fresh snapshot passes
        // null to isSaveNeeded, and that call returns true.
        session.removeAttribute("CURRENT_TELNET");
        // Both branches forward to success; they differ only in the flag written to the session.
        if ( !saveNeeded )  {
            session.setAttribute("SAVE_NEEDED", new Boolean(false));
            return ( mapping.findForward("success"));
        }
        request.getSession().setAttribute("SAVE_NEEDED", new Boolean(true));
        return ( mapping.findForward("success"));
    }

    ActionForward advancedEdit(ActionMapping mapping, ConfigTelnetPasswordBean form,
                               HttpServletRequest request, HttpServletResponse response) {

        // Mirrors advancedAdd: the advanced edit view falls back to plain EDIT and the telnet
        // page.
        form.setMode("EDIT");
        return ( mapping.findForward(TELNET_SUCCESS));
    }

    // Compares the form against the values stored in the session when editing began
    boolean isSaveNeeded(ConfigTelnetPasswordBean form, Hashtable previousValues) {

        // Returns true at the first difference, checking fields in a fixed order. A null current
        // string counts as unchanged. The current string is usually trimmed but the stored one is
        // not, so " admin " against "admin" matches. A non-null current value against a missing
        // stored value counts as a change.
        LogMaster.logger(this.getClass()).info("TELNET PASSWORD - isSaveNeeded check: ");

        // With no snapshot there is nothing to compare, so a save is assumed.
        if ( previousValues == null )
            return true;
        String currentStr  = null;
        String previousStr = null;
        int    previousInt = -1;
        int    currentInt  = -1;

        String seedby = form.getSeedby();
        currentStr  = seedby;
        previousStr = (String)previousValues.get("seedby");
        if ( currentStr != null && !currentStr.trim().equals(previousStr) ) {
            LogMaster.logger(this.getClass()).info("DATA CHANGE: PREVIOUS SEED_BY " + previousStr + " CURRENT SEED_BY " + currentStr);
            return true;
        }
        // The address is compared only for subnet or ipaddress seeding, and without trimming.
        // These checks use the untrimmed seedby value.
        if ("subnet".equals(seedby) || "ipaddress".equals(seedby)) {
            currentStr  = form.getIpaddress();
            previousStr = (String)previousValues.get("m_IpOrSubNet");
            if(currentStr!=null && !currentStr.equals(previousStr)) {
                LogMaster.logger(this.getClass()).info("DATA CHANGE: PREVIOUS IP_SUBNET " + previousStr + " CURRENT IP_SUBNET " + currentStr);
                return true;
            }
        }
        currentInt  = -1;
        previousInt = -1;
        if ("subnet".equals(seedby)) {
            // currentInt is assigned before the stored value is read. If m_NetMaskBits is missing,
            // previousInt stays -1, so a current value of 24 is reported as a change.
            try {
                currentInt    = form.getNetmaskbits();
                previousInt   = ((Integer)previousValues.get("m_NetMaskBits")).intValue();
            } catch(Exception e) {}
            if(currentInt!=previousInt) {
                LogMaster.logger(this.getClass()).info("DATA CHANGE: PREVIOUS NM_BITS " + previousInt + " CURRENT NM_BITS " + currentInt);
                return true;
            }
        }

        // The protocol is compared without trimming, unlike most string fields.
        currentStr   = form.getProtocol();
        previousStr  = (String)previousValues.get("m_Protocol");
        if(currentStr!=null && !currentStr.equals(previousStr)) {
            LogMaster.logger(this.getClass()).info("DATA CHANGE: PREVIOUS PROTOCOL " + previousStr + " CURRENT PROTOCOL " + currentStr);
            return true;
        }

        currentStr   = form.getLogPrompt();
        previousStr  = (String)previousValues.get("m_LogPrompt");
        if ( currentStr != null && !currentStr.trim().equals(previousStr) ) {
            LogMaster.logger(this.getClass()).info("DATA CHANGE: PREVIOUS LOG_PROMPT " + previousStr + " CURRENT LOG_PROMPT " + currentStr);
            return true;
        }

        currentStr  = form.getUsername();
        previousStr   = (String)previousValues.get("m_Username");
        if ( currentStr != null && !currentStr.trim().equals(previousStr) ) {
            LogMaster.logger(this.getClass()).info("DATA CHANGE: PREVIOUS USERNAME " + previousStr + " CURRENT USERNAME " + currentStr);
            return true;
        }

        currentStr  = form.getPwdPrompt();
        previousStr   = (String)previousValues.get("m_PwdPrompt");
        if ( currentStr != null && !currentStr.trim().equals(previousStr) ) {
            LogMaster.logger(this.getClass()).info("DATA CHANGE: PREVIOUS PWD_PROMPT " + previousStr + " CURRENT PWD_PROMPT " + currentStr);
            return true;
        }

        currentStr  = form.getPassword();
        previousStr   = (String)previousValues.get("m_Password");
        if ( currentStr != null && !currentStr.trim().equals(previousStr) ) {
            // Password values are masked in the log message; only the fact of a change is
            // recorded.
            LogMaster.logger(this.getClass()).info("DATA CHANGE: PREVIOUS PASSWORD **** CURRENT PASSWORD ****");
            return true;
        }

        currentStr  = form.getConPrompt();
        previousStr   = (String)previousValues.get("m_ConPrompt");
        if ( currentStr != null && !currentStr.trim().equals(previousStr) ) {
            LogMaster.logger(this.getClass()).info("DATA CHANGE: PREVIOUS CON_PROMPT " + previousStr + " CURRENT CON_PROMPT " + currentStr);
            return true;
        }

        // The -1 sentinels are not reset before this block. If m_AccessPort is missing,
        // previousInt keeps the value left by the netmask block, or -1. For example, a subnet with
        // 24 bits and port 23 compares 23 against 24 and reports a change.
        try {
            currentInt    = form.getAccessPort();
            previousInt   = ((Integer)previousValues.get("m_AccessPort")).intValue();
        } catch(Exception e) {}

        if ( currentInt != previousInt ) {
            LogMaster.logger(this.getClass()).info("DATA CHANGE: PREVIOUS ACCESS_PORT " + previousInt + " CURRENT ACCESS_PORT " + currentInt);
            return true;
        }

        // The same carry-over applies here. A missing m_TimeOut leaves previousInt holding the
        // stored access port, so it is compared against the current timeout.
        try {
            currentInt    = form.getTimeOut();
            previousInt   = ((Integer)previousValues.get("m_TimeOut")).intValue();
        } catch(Exception e) {}
        if ( currentInt != previousInt ) {
            LogMaster.logger(this.getClass()).info("DATA CHANGE: PREVIOUS TIME_OUT " + previousInt + " CURRENT TIME_OUT " + currentInt);
            return true;
        }

        boolean currentBoolean= false;
        boolean previousBoolean= false;
        currentBoolean    = form.isSSHSupport();
        // This read has no guard. The snapshot must hold m_SSHSupport as a Boolean, or the
        // exception propagates out of edit and execute.
        previousBoolean   = ((Boolean)previousValues.get("m_SSHSupport")).booleanValue();
        if ( currentBoolean != previousBoolean ) {
            LogMaster.logger(this.getClass()).info("DATA CHANGE: PREVIOUS SSH_SUPPORT " + previousBoolean + " CURRENT SSH_SUPPORT " + currentBoolean);
            return true;
        }

        currentStr = form.getPrivAccessCommand();
        previousStr = (String)previousValues.get("m_PrivAccessCmd");
        if ( currentStr != null && !currentStr.trim().equals(previousStr) ) {
            LogMaster.logger(this.getClass()).info("PREVIOUS PRIV_ACCESS_COMMAND " + previousStr + " CURRENT PRIV_ACCESS_COMMAND " + currentStr);
            return true;
        }

        currentStr  = form.getPrivPwdPrompt();
        previousStr = (String)previousValues.get("m_PrivPwdPrompt");
        if ( currentStr != null && !currentStr.trim().equals(previousStr) ) {
            LogMaster.logger(this.getClass()).info("DATA CHANGE: PREVIOUS PRIV_PWD_PROMPT " + previousStr + " CURRENT PRIV_PWD_PROMPT " + currentStr);
            return true;
        }

        currentStr  = form.getPrivPwd();
        previousStr = (String)previousValues.get("m_PrivPswd");
        if ( currentStr != null && !currentStr.trim().equals(previousStr) ) {
            LogMaster.logger(this.getClass()).info("DATA CHANGE: PREVIOUS PRIV_PWD **** CURRENT PRIV_PWD ****");
            return true;
        }

        currentStr  = form.getPrivConPrompt();
        previousStr = (String)previousValues.get("m_PrivConPrompt");
        if ( currentStr != null && !currentStr.trim().equals(previousStr) ) {
            LogMaster.logger(this.getClass()).info("PREVIOUS PRIV_CON_PROMPT " + previousStr + " CURRENT PRIV_CON_PROMPT " + currentStr);
            return true;
        }

        currentStr  = form.getCommandMode();
        // Kept untrimmed for the select test below, while the comparison above uses the trimmed
        // value.
        String command_mode = form.getCommandMode();
        previousStr = (String)previousValues.get("command_mode");
        if ( currentStr != null && !currentStr.trim().equals(previousStr) ) {
            LogMaster.logger(this.getClass()).info("PREVIOUS COMMAND_MODE " + previousStr + " CURRENT COMMAND_MODE " + currentStr);
            return true;
        }

        // Privileged commands are compared only when the command mode is "select". The stored
        // Vector is rendered to a string with the bean's static helper, so both sides are compared
        // as text. A missing Vector becomes "", so only a non-blank current list counts as a
        // change.
        if ("select".equals(command_mode)) {
            currentStr  = form.getPrivCommands();
            Vector commands = (Vector)previousValues.get("m_PrivCommands");
            if (commands != null)
                previousStr = ConfigTelnetPasswordBean.getPrivCommands(commands);
            else
                previousStr = "";
            if ( currentStr != null && !currentStr.trim().equals(previousStr) ) {
                LogMaster.logger(this.getClass()).info("DATA CHANGE: PREVIOUS PRIV_COMMANDS " + previousStr + " CURRENT PRIV_COMMANDS " + currentStr);
                return true;
            }
        }
        // Reached only when every checked field matches the snapshot.
        LogMaster.logger(this.getClass()).info("TELNET PASSWORD - Save not required.");
        return false;
    }
}
