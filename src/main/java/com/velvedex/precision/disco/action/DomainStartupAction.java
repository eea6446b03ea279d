package com.velvedex.precision.disco.action;

import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.common.DomainDAO;
import com.velvedex.precision.common.bean.DomainBean;
import com.velvedex.precision.common.bean.ListBean;
import com.velvedex.precision.disco.server.DiscoConfigStore;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * An action class that ensures that a current domain object is available in
 * the session for display to the user.
 */

public final class DomainStartupAction extends Action {
	
	/**
	 * This is the class logger object.
	 */
	private static final Logger LOG = LogMaster
			.logger(DomainStartupAction.class);
	
	/**
	 * 
	 * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	public ActionForward execute(final ActionMapping mapping,
			final ActionForm form, final HttpServletRequest request,
			final HttpServletResponse response) throws Exception {
		DomainBean currentDomain;
		// The driver class is loaded before any database access. If it is absent, an exception is
		// thrown before the session is touched.
		Class.forName("com.velvedex.precision.jdbcoql.OQLDriver");
		final HttpSession session = request.getSession(true);

		// This may be null. The session's current domain is used next, and after that the first
		// domain in the list.
		String domain = request.getParameter("domain");
		
		LOG.log(Level.INFO,
				"DomainStartupAction.execute => Get Refresh periods from discoconfig.properties");
		// Each refresh period defaults to 20000 when its property is absent. It is stored in the
		// session under the same key as the property name.
		int refreshPeriod = DiscoConfigStore.getInstance().getProperty(
				"refresh.status",
				20000);
		session.setAttribute("refresh.status", refreshPeriod);
		refreshPeriod = DiscoConfigStore.getInstance().getProperty(
				"refresh.phase",
				20000);
		session.setAttribute("refresh.phase", refreshPeriod);
		refreshPeriod = DiscoConfigStore.getInstance().getProperty(
				"refresh.agent.overall",
				20000);
		session.setAttribute("refresh.agent.overall", refreshPeriod);
		refreshPeriod = DiscoConfigStore.getInstance().getProperty(
				"refresh.agent.details",
				20000);
		session.setAttribute("refresh.agent.details", refreshPeriod);
		refreshPeriod = DiscoConfigStore.getInstance().getProperty(
				"refresh.ping",
				20000);
		session.setAttribute("refresh.ping", refreshPeriod);

		LOG
				.log(Level.INFO,
						"DomainStartupAction.execute => Starting Domain List download.");

		if (session == null) {
			// no session to store into...
			currentDomain = null;
		} else {
			ListBean domainList = null;
			try {
				// On a database error the action forwards to failure with "check_db_running".
				// Neither domainList nor currentDomain in the session is changed.
				domainList = DomainDAO.getInstance().getDomainList();
			} catch (Exception e) {
				LOG
						.log(
								Level.SEVERE,
								"HNMOA0021E=Unable to establish connectio to database for domain : {0}",
								new Object[] { domain, e.getMessage() });
				LOG.log(Level.FINE, e.getMessage(), e);
				request.setAttribute("generic_error_message",
						"check_db_running");
				return mapping.findForward("failure");
			}

			session.setAttribute("domainList", domainList);
			/*
			 * Now we have the domain list we want to get the current domain from
			 * the session. If there is no current domain then we can assume that
			 * it is the first time in and take the first available possible
			 * domain as the current domain.
			 */
			
			final Iterator domainIterator = domainList.getList().iterator();
			DomainBean domainBean = null;
			currentDomain = null;

			// A domain given in the request takes precedence over the one already in the session.
			if (domain == null) {
				currentDomain = (DomainBean) session
						.getAttribute("currentDomain");
				if (currentDomain != null) {
					domain = currentDomain.getDomain();
				}
			}

			while (domainIterator.hasNext()) {
				domainBean = (DomainBean) domainIterator.next();
				// The assignment comes before the test, so a name that matches nothing leaves the
				// last domain. An empty list leaves null.
				currentDomain = domainBean;
				if (domain == null) {
					LOG
							.log(
									Level.INFO,
									"DomainStartupAction.execute => Undefined domain, setting domain to "
											+ domainBean.getDomain());
					break; // no more domains
				} else if (domainBean.getDomain().equals(domain)) {
					LOG.log(Level.INFO,
							"DomainStartupAction.execute => Setting current domain to: "
									+ domain);
					break; //found the domain set as current
				} 
			}

			/*
			 * The current domain is the first in the list when no domain was
			 * given, the matching domain when one was found, and otherwise the
			 * last one looked at. In any case update the session with it.
			 */
		}

		// The value is stored even when null, so a previous current domain is cleared when the
		// list is empty.
		session.setAttribute("currentDomain", currentDomain);

		if (currentDomain == null) {
			LOG.log(Level.SEVERE, "HNMOA0004E=Domain value is null");
			request.setAttribute("generic_error_message", "nodomains");
			return mapping.findForward("failure");
		}
		return mapping.findForward("success");
	}
}
