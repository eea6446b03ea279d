package com.velvedex.precision.disco.action;

import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.disco.bean.ConfigTelnetPasswordBean;

import java.util.Collection;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/**
 *  This action is responsible for handling the GUI events of the Telnet
 *  Access page.
 */
public final class TelnetAction extends ConfigAction {

  private final static String MOVE_UP = "MOVE_UP";
  private final static String MOVE_DOWN = "MOVE_DOWN";
  private final static String TELNET_BEAN = "configTelnetPasswordBean";
  public static final String TELNET_SUCCESS = "telnet";
  public static final String CURRENT_TELNET = "CURRENT_TELNET";

  /**
   *  Process the given ActionMapping, ActionForm, HttpServletRequest and
   *  HttpServletResponse and forward them on to the next Action. This is the
   *  main processing method for the Telnet controller class.
   *
   *@param  mapping                The ActionMapping used to select this
   *      instance
   *@param  _form                    The ActionForm (optional) bean for this
   *      request
   *@param  request                The HTTP request we are processing
   *@param  response               The HTTP response we are processing
   *@return                        ActionForward mapping
   *@exception  Exception          if an error occurs
   */
  public ActionForward execute(ActionMapping mapping, ActionForm _form, HttpServletRequest request, HttpServletResponse response)
    throws Exception {

    String mode = request.getParameter("mode");
    DynaActionForm form = (DynaActionForm) _form;

    // With no mode the form is left untouched and the list page is shown again.
    if (mode == null) {
      return mapping.findForward("success");
    }

    // Row and mode are copied into the form before dispatch so the page can show them again; an
    // unknown mode falls through to success.
    form.set("row", request.getParameter("row"));
    form.set("mode", mode);

    if (mode.equals("DELETE")) {
      return delete(mapping, form, request, response);
    } else if (mode.equals(MOVE_UP)) {
      return moveUp(mapping, form, request, response);
    } else if (mode.equals(MOVE_DOWN)) {
      return moveDown(mapping, form, request, response);
    } else if (mode.equals("DISPLAY")) {
      return display(mapping, form, request, response);
    } else if (mode.equals("NEW")) {
      return newTelnet(mapping, form, request, response);
    }

    return mapping.findForward("success");
  }

  /**
   *  Delete the highlighted Telnet Access.
   *
   *@param  mapping   The ActionMapping used to select this instance
   *@param  form      The ActionForm (optional) bean for this request
   *@param  request   The HTTP request we are processing
   *@param  response  The HTTP response we are processing
   *@return           ActionForward mapping
   */
  ActionForward delete(ActionMapping mapping, DynaActionForm form, HttpServletRequest request, HttpServletResponse response) {
    HttpSession session = request.getSession();
    Object o = form.get("SELECTED");
    // Reset Mode after detecting action
    form.set("mode", "DISPLAY");
    String val[] = null;

    // The selection may arrive as one value or as several; anything else, such as null, leaves
    // nothing to delete.
    if (o instanceof String[]) {
      val = (String[]) o;
    } else if (o instanceof String) {
      val = new String[1];
      val[0] = (String) o;
    } else {
      return mapping.findForward("failure");
    }

    ConfigTelnetPasswordBean dataBean = (ConfigTelnetPasswordBean) session.getAttribute(TELNET_BEAN);

    try {
      // If deleting fails, the error is logged, SAVE_NEEDED is not set and failure is returned
      // with the selection kept.
      dataBean.deleteRows(val);
      session.setAttribute("SAVE_NEEDED", new Boolean(true));
    } catch (Exception exc) {
      LogMaster.logger(this.getClass()).severe("TelnetAction.delete => " + exc.getMessage());
      return mapping.findForward("failure");
    }
    form.set("SELECTED", new String[0]);
    return mapping.findForward("success");
  }

  /**
   *  Move the highlighted Telnet Set one to a lower priority.
   *
   *@param  mapping   The ActionMapping used to select this instance
   *@param  form      The ActionForm (optional) bean for this request
   *@param  request   The HTTP request we are processing
   *@param  response  The HTTP response we are processing
   *@return           ActionForward mapping
   */
  ActionForward moveDown(ActionMapping mapping, DynaActionForm form, HttpServletRequest request, HttpServletResponse response) {
    int row = -1;
    try {
      // A missing or non-numeric row gives failure, because parseInt throws NumberFormatException
      // on null as well.
      row = Integer.parseInt(request.getParameter("row"));
    } catch (NumberFormatException exc) {
      return mapping.findForward("failure");
    }
    HttpSession session = request.getSession();
    ConfigTelnetPasswordBean dataBean = (ConfigTelnetPasswordBean) session.getAttribute(TELNET_BEAN);
    // The row changes place with the row after it, for example row 2 with row 3.
    dataBean.swap(row, row + 1);
    session.setAttribute("SAVE_NEEDED", new Boolean(true));

    // reset all values for the next select
    form.set("SELECTED", new String[0]);
    form.set("mode", null);
    return mapping.findForward("success");
  }

  /**
   *  Move the highlighted Telnet Set one to a higher priority.
   *
   *@param  mapping   The ActionMapping used to select this instance
   *@param  form      The ActionForm (optional) bean for this request
   *@param  request   The HTTP request we are processing
   *@param  response  The HTTP response we are processing
   *@return           ActionForward mapping
   */
  ActionForward moveUp(ActionMapping mapping, DynaActionForm form, HttpServletRequest request, HttpServletResponse response) {
    int row = -1;
    try {
      row = Integer.parseInt(request.getParameter("row"));

    } catch (NumberFormatException exc) {
      return mapping.findForward("failure");
    }
    HttpSession session = request.getSession();
    ConfigTelnetPasswordBean dataBean = (ConfigTelnetPasswordBean) session.getAttribute(TELNET_BEAN);
    // The row changes place with the row before it, for example row 2 with row 1.
    dataBean.swap(row, row - 1);
    session.setAttribute("SAVE_NEEDED", new Boolean(true));

    // reset all values for the next select
    form.set("SELECTED", new String[0]);
    form.set("mode", null);
    return mapping.findForward("success");
  }

  /**
   *  Add a new Telnet to the list and loads the empty telnet page.
   *
   *@param  mapping   The ActionMapping used to select this instance
   *@param  form      The ActionForm (optional) bean for this request
   *@param  request   The HTTP request we are processing
   *@param  response  The HTTP response we are processing
   *@return           ActionForward mapping
   */
  ActionForward newTelnet(ActionMapping mapping, DynaActionForm form, HttpServletRequest request, HttpServletResponse response) {
    HttpSession session = request.getSession();
    ConfigTelnetPasswordBean dataBean = (ConfigTelnetPasswordBean) session.getAttribute(TELNET_BEAN);
    // The new row is added to the session bean, and the bean and the form are both put in ADD mode
    // for the detail page.
    dataBean.addNewRow();
    dataBean.setMode("ADD");
    form.set("mode", "ADD");
    form.set("SELECTED", new String[0]);
    return mapping.findForward(TELNET_SUCCESS);
  }

  /**
   *  Display the Details representing the highlighted Telnet Set.
   *
   *@param  mapping   The ActionMapping used to select this instance
   *@param  form      The ActionForm (optional) bean for this request
   *@param  request   The HTTP request we are processing
   *@param  response  The HTTP response we are processing
   *@return           ActionForward mapping
   */
  ActionForward display(ActionMapping mapping, DynaActionForm form, HttpServletRequest request, HttpServletResponse response) {
    int row = -1;
    try {
      row = Integer.parseInt(request.getParameter("row"));

    } catch (NumberFormatException exc) {
      return mapping.findForward("failure");
    }
    HttpSession session = request.getSession();
    ConfigTelnetPasswordBean dataBean = (ConfigTelnetPasswordBean) session.getAttribute(TELNET_BEAN);
    // The row is selected on the bean before the commands and the current values are read from it.
    dataBean.setRow(row);

    Collection commands = dataBean.setPrivCommands();

    // This snapshot is kept in the session so that a later update can compare against it to find
    // changed fields.
    session.setAttribute(CURRENT_TELNET, setCurrentValues(dataBean, commands));

    form.set("SELECTED", new String[0]);
    form.set("mode", "EDIT");

    return mapping.findForward(TELNET_SUCCESS);
  }

  /**
   *  Prepares the Hashtable data for later when we pick apart the chain of
   *  values and detect what has changed on update.
   *
   *@param  dataBean   The Data represented in the bean
   *@param  commands   A collection of privileged commands objects
   *@return            The set of current values to process later on
   */
  @SuppressWarnings("unchecked")
  Hashtable setCurrentValues(ConfigTelnetPasswordBean dataBean, Collection commands) {
    // Hashtable rejects null keys and values, so each getter used below must return non-null or
    // put throws NullPointerException.
    Hashtable values = new Hashtable();
    String seedby = dataBean.getSeedby();
    values.put("seedby", seedby);

    // The set of keys depends on seedby, so readers must check whether a key is present; a null
    // seedby throws here.
    if (seedby.equals("subnet") || seedby.equals("ipaddress")) {
      values.put("m_IpOrSubNet", dataBean.getIPSubnet());
    }

    // The netmask bit count is stored only for subnet seeds.
    if (seedby.equals("subnet")) {
      values.put("m_NetMaskBits", new Integer(dataBean.getNetmaskbits()));
    }

    values.put("m_Protocol", dataBean.getProtocol());
    values.put("m_LogPrompt", dataBean.getLogPrompt());
    values.put("m_Username", dataBean.getUsername());
    values.put("m_PwdPrompt", dataBean.getPwdPrompt());
    values.put("m_Password", dataBean.getPassword());
    values.put("m_ConPrompt", dataBean.getConPrompt());
    values.put("m_AccessPort", new Integer(dataBean.getAccessPort()));

    values.put("m_TimeOut", new Integer(dataBean.getTimeOut()));

    values.put("m_SSHSupport", new Boolean(dataBean.isSSHSupport()));

    values.put("m_PrivAccessCmd", dataBean.getPrivAccessCommand());
    values.put("m_PrivPwdPrompt", dataBean.getPrivPwdPrompt());
    values.put("m_PrivPswd", dataBean.getPrivPwd());
    values.put("m_PrivConPrompt", dataBean.getPrivConPrompt());

    String value = dataBean.getCommandMode();
    values.put("command_mode", value);
    // Privileged commands are stored only in select mode and only when a collection was given.
    if (value.equals("select")) {
      if (commands != null) {
        values.put("m_PrivCommands", commands);
      }
    }
    return values;
  }
}
