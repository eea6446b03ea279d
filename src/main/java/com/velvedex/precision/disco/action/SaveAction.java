/*
 * Saves the pending discovery configuration for the session's current domain. It reads the scope
 * bean and the current domain from the session, updates the scopes, commits the domain's multicast
 * group result set, and then writes the domain's connections to the configuration schema. While
 * that write runs it records a download status for the domain. Most failures forward to a failure
 * mapping with an error attribute on the request, while a save on exit returns no forward.
 */
package com.velvedex.precision.disco.action;

import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.common.PrecisionConstants;
import com.velvedex.precision.common.bean.DomainBean;
import com.velvedex.precision.disco.bean.ConfigScopeBean;
import com.velvedex.precision.disco.da.ConfigSchemaWriter;
import com.velvedex.precision.disco.da.DiscoConfigurationData;
import com.velvedex.precision.disco.da.lib.DiscoConstants;
import com.velvedex.precision.disco.da.lib.Messages;
import com.velvedex.precision.jdbcoql.OQLResultSet;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts standard action to save configuration data.
 *
 */

public final class SaveAction extends Action implements DiscoConstants,
		Messages, PrecisionConstants {

	// -------------------------------------------- Public Methods

	/**
	 * Processes the save request.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm _form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {

		HttpSession session = request.getSession();

		String mode = request.getParameter("mode");

		// The literal mode "NULL" skips all saving and goes straight to the success forward.
		if ((mode != null) && mode.equals("NULL")) {
			// do nothing, just return.
			return mapping.findForward("success");
		}
		LogMaster.logger(getClass()).info("** START SAVE **");

		// With any mode other than SAVE_ON_EXIT, a null bean reaches updateScopesRS, whose
		// exception is caught below and forwards to config_failure.
		ConfigScopeBean dataBean = (ConfigScopeBean) session.getAttribute("configScopeBean");
		// A save on exit without a data bean cannot proceed
		if (((mode != null) && mode.equals("SAVE_ON_EXIT"))
				&& (dataBean == null)) {
			LogMaster.logger(getClass()).severe(
					"SaveAction.execute => Unable to save - data bean is null.");
			return null;
		}

		try {
			// Scope updates run before the domain is checked, so a missing domain is only detected
			// after this step.
			dataBean.updateScopesRS();
		} catch (Exception exc) {
			LogMaster.logger(getClass()).severe(
					"SaveAction.execute => Failed to update Scope - Unable to save.");
			request.setAttribute("config_error",
					"config");
			return mapping.findForward("config_failure");
		}

		DiscoConfigurationData data = DiscoConfigurationData.getInstance();

		DomainBean domainBean = (DomainBean) session.getAttribute("currentDomain");
		if (domainBean == null) {
			LogMaster.logger(getClass()).severe(
					"SaveAction.execute => Null domain data - Unable to save.");
			request.setAttribute("domain_error", "config");
			return mapping.findForward("domain_failure");
		}
		String domain = domainBean.getDomain();


		DiscoConfigurationData confData = DiscoConfigurationData.getInstance();
		try{
			Hashtable table = confData.getData(domain);
			// If the table has no MULTICAST_GROUP entry, the commit below throws, and the catch
			// forwards to config_failure.
			OQLResultSet multicastGroupRS = (OQLResultSet) table.get("MULTICAST_GROUP");
			
			multicastGroupRS.commit();

		}catch (Exception exc) {
			LogMaster.logger(getClass()).severe(
					"SaveAction.execute => Failed to update Multicast Group - Unable to save.");
			request.setAttribute("config_error",
					"config");
			return mapping.findForward("config_failure");
		}
		
		Hashtable connections = data.getConnections(domain);

		try {
			// SAVE_STATUS is removed only on the success path, so every failure forward leaves it
			// in the session.
			session.setAttribute("SAVE_STATUS", "SAVE_STARTED on domain " + domain);

			// The exception path and a negative write count both mark this download FAILED.
			data.setConfigDownloadStatus(domain, "CONFIG_DOWNLOAD_STARTED");

			// The returned count picks the outcome: a negative count fails the save, zero means
			// nothing changed, and a positive count means changes were written.
			int saved = ConfigSchemaWriter.writeToConfigSchema(connections, domainBean.getOQLUsername(), session);
			if (saved < 0) {
				LogMaster.logger(getClass()).info("SAVE_FAILED");
				data.setConfigDownloadStatus(domain, "CONFIG_DOWNLOAD_FAILED");
				// A failed write sets both domain_error and config_error before forwarding.
				request.setAttribute("domain_error",
						"config");
				LogMaster.logger(getClass()).info("** END SAVE ** on domain " + domain);
				request.setAttribute("config_error",
						"config");

				return mapping.findForward("config_failure");
			}
			else if (saved == 0) {
				LogMaster.logger(getClass()).info("No Changes to Commit");
			} else if (saved > 0) {
				// The pending scope text is cleared only when something was actually written.
				dataBean.setScopes("");
				LogMaster.logger(getClass()).info("Data Saved Successfully.   on domain " + domain);
			}

			data.setConfigDownloadStatus(domain, "CONFIG_DOWNLOAD_FINISHED");
			LogMaster.logger(getClass()).info("** END SAVE ** on domain " + domain);
			session.removeAttribute("SAVE_STATUS");
			// SAVE_NEEDED is cleared whether the count was zero or positive.
			session.setAttribute("SAVE_NEEDED", new Boolean(false));
			if ((mode != null) && mode.equals("SAVE_ON_EXIT")) {
				// On exit the shared configuration data is reset, and returning null tells Struts
				// that no forward should be followed.
				data.reset();
				return null;
			}
			return mapping.findForward("success");
		} catch (Exception exc) {
			LogMaster.logger(getClass()).severe("Exception in SaveAction.execute(): " + exc + " on domain " + domain);
			// Both the exception path and a negative count leave the domain's status as
			// CONFIG_DOWNLOAD_FAILED.
			data.setConfigDownloadStatus(domain, "CONFIG_DOWNLOAD_FAILED");
			request.setAttribute("config_error",
					"config");

			return mapping.findForward("config_failure");
		}

	}
}
