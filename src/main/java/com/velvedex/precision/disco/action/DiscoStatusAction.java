package com.velvedex.precision.disco.action;

import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.common.DomainDAO;
import com.velvedex.precision.common.PrecisionConstants;
import com.velvedex.precision.common.bean.CtrlServiceBean;
import com.velvedex.precision.common.bean.DomainBean;
import com.velvedex.precision.disco.config.DiscoConfig;
import com.velvedex.precision.disco.da.DiscoController;
import com.velvedex.precision.disco.da.DiscoStatusData;
import com.velvedex.precision.disco.da.lib.DiscoConstants;
import com.velvedex.precision.disco.da.lib.Messages;
import com.velvedex.precision.disco.server.DiscoGUIHelper;
import com.velvedex.precision.disco.server.DiscoStatusJSONUtils;

import java.util.WeakHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This class is used to get the status of discovery for the current domain
 * and return it to the caller as a JSON response.
 * 
 * Steps In order to get the status of the discovery the disco configuration
 * is queried for the state of the processes, and if discovery is running the
 * status data is used to decide which status message is returned.
 * 
 */

public final class DiscoStatusAction extends Action implements DiscoConstants,
		Messages, PrecisionConstants {
	/**
	 * This is the class logger object.
	 */
	private static final Logger LOG = LogMaster
			.logger(DiscoStatusAction.class);

	/**
	 * This function is called when an incoming request is matched in the
	 * action-mappings element in struts-config. The discovery status is
	 * written to the response as JSON and no forward is returned.
	 * 
	 */

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public ActionForward execute(final ActionMapping mapping,
			final ActionForm form, final HttpServletRequest request,
			final HttpServletResponse response) throws Exception {

		// Only the final log line uses this start time; the early returns below log no execution
		// time.
		long startTime = System.currentTimeMillis();

		LOG.log(Level.FINE, "STATUS ACTION Entering action forward class");
		/*
		 * data is used to put the information about the domain and status of the
		 * disco process to be shown to the user.
		 */
		final WeakHashMap data = new WeakHashMap();

		/*
		 * Make sure a session exists for this request.
		 */
		request.getSession();

		/*
		 * Get the domain from the request.
		 */

		final DomainBean domainBean = DiscoGUIHelper.getCurrentDomainBeanForDiscoStatus(request);
		// Without a domain, nothing else is queried. The reply carries a null domain and
		// "domain_failure". Every path writes its own JSON and returns null, so Struts performs no
		// forward.
		if (domainBean == null) {
			LOG.log(Level.SEVERE, "HNMOA0004E=Domain value is null");
			data.put("domain", null);
			data.put("DISCO_STATUS", "domain_failure");
			DiscoStatusJSONUtils.buildJsonResponse(response, data);
			LOG.log(Level.FINE, "STATUS ACTION Exiting action forward class");
			return null;
		}

		final String domain = domainBean.getDomain();

		String host = domainBean.getOQLHost();
		int port = domainBean.getOQLPort();

		/*
		 * Configuration used to query the state of the discovery processes.
		 */

		LOG.log(Level.FINE, "STATUS ACTION discoConfig +");
		DiscoConfig discoConfig = new DiscoConfig(domain, host, port,
				30000);
		LOG.log(Level.FINE, "STATUS ACTION discoConfig -");

		/*
		 * If ncp_d_helpserv is not present in the database then create the entry
		 * for ncp_d_helpserv
		 */

		CtrlServiceBean helperProps = DomainDAO.getInstance().getCtrlServiceData(domain, "ncp_d_helpserv");

		// A status poll may write to the database. A missing ncp_d_helpserv row is saved with
		// whatever defaults the one-argument constructor gives, so later polls find it and skip
		// this block.
		if (helperProps == null) {
			LogMaster.logger(getClass()).info(
					"DiscoStatusAction.execute => Service settings for " 
							+ "ncp_d_helpserv"
							+ " does not exist on ncp database on domain " 
							+ domain);

			helperProps = new CtrlServiceBean("ncp_d_helpserv");
			DomainDAO.getInstance().saveCtrlServiceData(domain, helperProps);

			LogMaster.logger(getClass()).info("Created "
					+ helperProps
					+ " entry in database.");
			
		}

		/*
		 * If ncp_disco is not present in the database then create the entry for
		 * ncp_disco
		 */

		CtrlServiceBean discoProps = DomainDAO.getInstance().getCtrlServiceData(domain, "ncp_disco");

		// Same rule as for ncp_d_helpserv: a missing ncp_disco row is created once with default
		// settings.
		if (discoProps == null) {
			LogMaster.logger(getClass()).info(
					"DiscoStatusAction.execute => Service settings for " 
							+ "ncp_disco"
							+ " does not exist on ncp database on domain " 
							+ domain);

			discoProps = new CtrlServiceBean("ncp_disco");
			DomainDAO.getInstance().saveCtrlServiceData(domain, discoProps);
			LogMaster.logger(getClass()).info("Created "
					+ discoProps
					+ " entry in database.");
		}

		
		/*
		 * Attach the domain to the data returned in the response.
		 */
		data.put("domain", domain);

		DiscoConfig.DiscoStatus discoStatus;
		// The domain is already in data, so a failure here still reports the domain, with status
		// "disco_error".
		try {
			discoStatus = discoConfig.getDiscoStatus();
		} catch (Exception e1) {
			LOG.log(
					Level.SEVERE,
					"HNMOA0007E=Exception occured while retrieving discovery status for domain {0}: {1}",
					new Object[] { domain, e1.getMessage() });
			LOG.log(Level.FINE, e1.getMessage(), e1);
			data.put("DISCO_STATUS", "disco_error");
			DiscoStatusJSONUtils.buildJsonResponse(response, data);
			LOG.log(Level.FINE, "STATUS ACTION Exiting action forward class");
			return null;
		}
		// Each case writes the response itself. A starting or stopping ncp_disco (DISCO_PENDING)
		// is reported as not running.
		switch (discoStatus) {
		case CTRL_NOT_RUNNING:
			LogMaster.logger(getClass()).info(
					"DiscoStatusAction.execute => isNCPRunning() ncp_ctrl service is not running on domain : "
							+ domain);
			data.put("DISCO_STATUS", "ctrl_failure");
			DiscoStatusJSONUtils.buildJsonResponse(response, data);
			break;
		case DISCO_PENDING:
		case DISCO_NOT_RUNNING:
			LogMaster.logger(getClass()).info(
					"DiscoStatusAction.execute => isNCPDiscoRunning() ncp_disco service is not running on domain : "
							+ domain);
			data.put("DISCO_STATUS", "DISCO_NOT_RUNNING");
			data.put("ncp_disco", "DISCO_NOT_RUNNING");
			DiscoStatusJSONUtils.buildJsonResponse(response, data);
			break;
		// The client sees this the same as DISCO_NOT_RUNNING; only the log text tells the two
		// apart.
		case AGENTS_STILL_RUNNING:
			LogMaster.logger(getClass()).info(
					"DiscoStatusAction.execute => isNCPDiscoRunning() ncp_disco service is not running and agents are still running on domain : "
							+ domain);
			data.put("DISCO_STATUS", "DISCO_NOT_RUNNING");
			data.put("ncp_disco", "DISCO_NOT_RUNNING");
			DiscoStatusJSONUtils.buildJsonResponse(response, data);
			break;
		case DISCO_RUNNING:
			StringBuffer discoResult = new StringBuffer();
			discoResult.append("DiscoStatusAction.execute => ");

			LOG.log(Level.FINE,
					"STATUS ACTION DiscoController.registerStatusListener +");
			// The listener is registered on every poll that finds discovery running, before the
			// status data is read.
			DiscoController.registerStatusListener(domainBean);
			LOG.log(Level.FINE,
					"STATUS ACTION DiscoController.registerStatusListener -");
			// This key stays DISCO_RUNNING even when DISCO_STATUS below ends as DISCO_NOT_RUNNING,
			// including after an exception.
			data.put("ncp_disco", "DISCO_RUNNING");

			try {
				DiscoStatusData statusData = DiscoStatusData.getInstance();
				LOG.log(Level.FINE, "STATUS ACTION statusData.getData +");
				Object status = statusData.getData(domain);
				LOG.log(Level.FINE, "STATUS ACTION statusData.getData -");

				// Log the status Object
				LogMaster.logger(getClass()).info(
						"DiscoStatusAction.execute =>"
								+ statusData.toString(domain));

				// status ==null means that status is not present
				if (status == null) {
					// This runs only when no status object is held for the domain. It is called
					// before the phase and mode are read, so those reads come after it.
					discoResult
							.append(" statusData is empty get status from status Bean , ");
					LOG.log(Level.FINE,
							"STATUS ACTION DiscoController.setDiscoStatusData +");
					DiscoController.setDiscoStatusData(domainBean);
					LOG.log(Level.FINE,
							"STATUS ACTION DiscoController.setDiscoStatusData -");
				}

				int phase = statusData.getDiscoPhase(domain);
				int discoveryMode = statusData.getDiscoveryMode(domain);

				data.put("m_Phase", phase);
				data.put("m_DiscoveryMode", statusData.getDiscoveryModeName(domain));

				discoResult.append("m_DiscoveryMode: " + discoveryMode + ", ");
				discoResult.append("m_Phase: " + phase + ", ");

				// Any nonzero phase counts as running, whatever the blackout or ping state. Only
				// then is the last status time sent.
				if (phase != DISCO_PHASE_IDLE) {

					// it is running, dude!
					data.put("DISCO_STATUS", "DISCO_RUNNING");
					data.put("LAST_STATUS_RECEIVED_TIME",statusData.getLastStatusReceivedTime(domain));
				} else {

					// Check if the discovery mode is partial
					if (discoveryMode == PARTIAL_DISCO) {
						// With phase 0 and mode 1, the blackout and ping checks are skipped.
						// ENABLE_PARTIAL_DISCO is sent as the string "true", not a boolean.
						data.put("DISCO_STATUS", "DISCO_NOT_RUNNING");
						data.put("ENABLE_PARTIAL_DISCO","true");
					} else {
						// No phase reported, so check the blackout state
						int blackoutState = statusData
								.getDiscoBlackout(domain);
						discoResult.append("m_BlackoutState: "
								+ blackoutState + ", ");
						// Blackout 1 means not running, and the ping finder is not consulted.
						if (blackoutState == BLACKOUT_STATE) {// Blacked out
							data.put("DISCO_STATUS", "DISCO_NOT_RUNNING");
						} else if (blackoutState == 0) {
							// Check for the pingfinderService registered or
							// started
							boolean isPingingServiceStarted = discoConfig
									.isPingFinderServiceRunning();
							// Pinging is checked only when blackout is 0 and the ping finder
							// service is running. Active pinging is then reported like a nonzero
							// phase, with mode name and last status time.
							if (isPingingServiceStarted) {
								// Check for status
								boolean isPingingStarted = DiscoController
										.isPingingStarted(domainBean);
								discoResult
										.append("isPingingStarted: "
												+ isPingingStarted + ", ");
								if (!isPingingStarted) {// not started. Dude, it
														// never started!
									data.put("DISCO_STATUS", "DISCO_NOT_RUNNING");
								} else { // started for pingfinder
									data.put("DISCO_STATUS", "DISCO_RUNNING");
									data.put("m_DiscoveryMode", statusData.getDiscoveryModeName(domain));
									data.put("LAST_STATUS_RECEIVED_TIME",statusData.getLastStatusReceivedTime(domain));
								}
							} else { // PingFinder service not running
								data.put("DISCO_STATUS",  "DISCO_NOT_RUNNING");
							}
						} else { // Blackout value not known
							// Blackout values other than 0 and 1 are reported as not running and
							// logged as a warning.
							data.put("DISCO_STATUS", "DISCO_NOT_RUNNING");
							LOG.log(Level.WARNING,
									"The value for m_BlackoutState is unknown : "
											+ blackoutState);
						}
					}
				}
			} catch (Exception e) {
				// something has gone wrong, best to report it
				LOG.log(Level.SEVERE,
						"HNMOA0007E=Exception occured while retrieving discovery status for domain {0}: {1}",
						new Object[] { domain, e.getMessage() });
				LOG.log(Level.FINE, e.getMessage(), e);
				// Errors while reading status here give DISCO_NOT_RUNNING, not "disco_error". The
				// finally block still sends whatever data was collected.
				data.put("DISCO_STATUS", "DISCO_NOT_RUNNING");
				discoResult.append(" Exception occured");
			} finally {
				// Send the collected status back as JSON

				DiscoStatusJSONUtils.buildJsonResponse(response, data);

				// The summary is logged after the response is written, whether or not the reads
				// failed.
				discoResult.append(" on domain : " + domain);
				LogMaster.logger(getClass()).info(discoResult.toString());
			}
			break;
		default:
			break;
		}
		long endTime = System.currentTimeMillis();
		long totalTime = endTime - startTime;
		LOG.log(Level.FINE,
				"STATUS ACTION Exiting action forward class : execution time :" +
						totalTime);
		return null;
	}
}
