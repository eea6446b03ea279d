/*
 * Base class for the configuration actions. It offers two save checks that resolve the session's
 * currentDomain, fetch that domain's connections and pass them with the session to
 * ConfigSchemaWriter.isSaveNeeded, one overload also passing a subject. Both overloads return
 * false on every path. A missing currentDomain sets the domain_error request attribute to config
 * and skips the check.
 */
package com.velvedex.precision.disco.action;

import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.common.bean.DomainBean;
import com.velvedex.precision.disco.da.ConfigSchemaWriter;
import com.velvedex.precision.disco.da.DiscoConfigurationData;
import com.velvedex.precision.disco.da.lib.DiscoConstants;
import com.velvedex.precision.disco.da.lib.Messages;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionMapping;

public class ConfigAction extends Action implements DiscoConstants, Messages
{
  public boolean isSaveNeeded(ActionMapping mapping,
      HttpServletRequest request, String subject) throws Exception
  {
    boolean saveNeeded = false;

    HttpSession session = request.getSession();
    DiscoConfigurationData data = DiscoConfigurationData.getInstance();
    DomainBean domainBean = (DomainBean) session.getAttribute("currentDomain");
    if (domainBean == null)
    {
      LogMaster.logger(getClass()).info(
          "ConfigAction.isSaveNeeded on subject " + subject
              + " => Null domain data - Unable to check save.");
      request.setAttribute("domain_error", "config");
      return saveNeeded;
    }

    String domain = domainBean.getDomain();

    // Connections come from the DiscoConfigurationData singleton, keyed by the domain name.
    Hashtable connections = data.getConnections(domain);

    try
    {
      // An exception from this check is logged with its stack trace and does not reach the caller.
      ConfigSchemaWriter.isSaveNeeded(connections, session, subject);
    }
    catch (Exception exc)
    {
      LogMaster.logger(getClass()).info(
          "ConfigAction.isSaveNeeded => Unable to check if save is needed.");
      exc.printStackTrace();
    }

    return saveNeeded;
  }

  /**
   * Works like the subject overload but passes only the connections and session to the writer.
   */
  public boolean isSaveNeeded(ActionMapping mapping,
      HttpServletRequest request) throws Exception
  {
    boolean saveNeeded = false;

    HttpSession session = request.getSession();
    DiscoConfigurationData data = DiscoConfigurationData.getInstance();
    DomainBean domainBean = (DomainBean) session.getAttribute("currentDomain");
    if (domainBean == null)
    {
      LogMaster.logger(getClass()).info(
          "ConfigAction.isSaveNeeded => Null domain data - Unable to check save.");
      request.setAttribute("domain_error", "config");
      return saveNeeded;
    }

    String domain = domainBean.getDomain();

    Hashtable connections = data.getConnections(domain);

    try
    {
      ConfigSchemaWriter.isSaveNeeded(connections, session);
    }
    catch (Exception exc)
    {
      LogMaster.logger(getClass()).info(
          "ConfigAction.isSaveNeeded => Unable to check if save is needed.");
      exc.printStackTrace();
    }

    return saveNeeded;
  }
}
