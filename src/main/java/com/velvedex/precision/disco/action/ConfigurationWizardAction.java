/*
 * Runs a multi-page discovery configuration wizard as a Struts action, keeping the user's answers
 * in a session form bean. The execute method reads the "action" request parameter and either moves
 * between pages, edits scopes, seeds and flags on the bean, or saves. A START request clones four
 * result sets and a CANCEL request restores them, so the edits made in between can be thrown away.
 * Saving scores the answers against a questions XML file, maps the total to a configuration from a
 * second XML file, and writes that configuration through the form bean and the config schema
 * writer. If the user holds both required roles and has enabled it, saving then starts a full
 * discovery.
 */
package com.velvedex.precision.disco.action;

import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.common.PrecisionConfigStore;
import com.velvedex.precision.common.Utils;
import com.velvedex.precision.common.bean.DomainBean;
import com.velvedex.precision.disco.bean.ConfigFiltersBean;
import com.velvedex.precision.disco.bean.ConfigWizardBean;
import com.velvedex.precision.disco.da.ConfigSchemaWriter;
import com.velvedex.precision.disco.da.DiscoConfigurationData;
import com.velvedex.precision.disco.da.DiscoController;
import com.velvedex.precision.disco.da.DiscoStatusData;
import com.velvedex.precision.disco.da.lib.DiscoConstants;
import com.velvedex.precision.disco.da.lib.Messages;
import com.velvedex.precision.disco.wizard.DiscoWizardAnswer;
import com.velvedex.precision.disco.wizard.DiscoWizardConfig;
import com.velvedex.precision.disco.wizard.DiscoWizardConfigTable;
import com.velvedex.precision.disco.wizard.DiscoWizardQuestion;
import com.velvedex.precision.disco.wizard.DiscoWizardQuestionTable;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ConfigurationWizardAction extends Action implements DiscoConstants, Messages {

	public static final String VALUE = "value";

	public static final String ACTION = "action";

	public static final String SCOPE = "scope";

	public static final String SEED = "seed";

	public static final String NETMASK = "netmask";

	public static final String CANCEL = "cancel";

	public static final String START = "start";

	public static final String NEXT = "next";

	public static final String BACK = "back";

	public static final String GOTO = "goto";

	public static final String FINISH = "finish";

	public static final String SAVE = "save";

	public static final String DELETE_SCOPE = "delete_scope";

	public static final String ADD_SCOPE = "add_scope";

	public static final String DELETE_SEED = "delete_seed";

	public static final String ADD_SEED = "add_seed";

	public static final String ENABLE_FILTER = "enable_filter";

	public static final String ENABLE_START_DISCO = "enable_start_disco";

	public static final String TRUE = "true";

	public static final String FALSE = "false";

	public static final String PAGE = "page";

	public static final String WIZARD_FAILURE = "wizard_failure";

	// For example if the domain is null
	public static final String NULL_DOMAIN = "null_domain";

	public static final String SAVE_WZ_LOG = "save_wz_log";

	public static final String WIZARD_QUESTIONS_FILE = "discoWizardQuestions.xml";

	public static final String WIZARD_CONFIG_FILE = "discoWizardConfig.xml";

	/**
	 * Page numbers of the wizard, 1 to 14, in display order; the navigation methods build Struts
	 * forward names as "page" plus one of these numbers.
	 */
	public static final int WELCOME_PAGE = 1;

	public static final int SELECT_SCOPE = 2;

	public static final int SPECIFY_SCOPE = 3;

	public static final int SPECIFY_SEED = 4;

	public static final int SNMP_PWD = 5;

	public static final int TELNET_PWD = 6;

	public static final int DISCO_TYPE = 7;

	public static final int VLAN = 8;

	public static final int END_NODE = 9;

	public static final int OPTIMIZATION = 10;

	public static final int CISCO_HARDWARE = 11;

	public static final int STP = 12;

	public static final int RELIABILITY = 13;

	public static final int LAST_PAGE = 14;

	/**
	 * String forms of the page numbers above, with the same values.
	 */
	public static final String WELCOME_PAGE_STR = "1";

	public static final String SELECT_SCOPE_STR = "2";

	public static final String SPECIFY_SCOPE_STR = "3";

	public static final String SPECIFY_SEED_STR = "4";

	public static final String SNMP_PWD_STR = "5";

	public static final String TELNET_PWD_STR = "6";

	public static final String DISCO_TYPE_STR = "7";

	public static final String VLAN_STR = "8";

	public static final String END_NODE_STR = "9";

	public static final String OPTIMIZATION_STR = "10";

	public static final String CISCO_HARDWARE_STR = "11";

	public static final String STP_STR = "12";

	public static final String RELIABILITY_STR = "13";

	public static final String LAST_PAGE_STR = "14";

	public ConfigurationWizardAction() {

	}

	/**
	 * Dispatches the wizard action requested by the user and returns the page to show next
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {

		// The form is the session-held wizard bean, so its page, scopes, seeds and answers carry
		// over from one request to the next.
		ConfigWizardBean wizardForm = (ConfigWizardBean) form;

		int page = WELCOME_PAGE;
		if (wizardForm != null)
			page = wizardForm.getPage();

		String action = request.getParameter(ACTION);

		// Both helper flags are cleared on every request; only next and back set one again, when
		// the target page is the SNMP or Telnet password page.
		wizardForm.setSNMPWizard(false);
		wizardForm.setTelnetWizard(false);

		if (action != null) {
			if (action.equals(SAVE)) {
				page = 0;
				return (saveConfiguration(mapping, wizardForm, request, response));
			} else if (action.equals(START)) {
				// The domain comes from the "currentDomain" session attribute, so a START request
				// needs that attribute to be set.
				HttpSession session = request.getSession();
				DomainBean domainBean = (DomainBean) session.getAttribute("currentDomain");
				String domain = domainBean.getDomain();
				wizardForm.setDomain(domain);

				wizardForm.reset();
				// Store the original ResulSet, so that it can be restored
				// if the user cancels the wizard
				wizardForm.cloneResultSet("SCOPE");
				wizardForm.cloneResultSet("PING_FINDER");
				wizardForm.cloneResultSet("SNMP_PWD");
				wizardForm.cloneResultSet("TELNET_PWD");

				return (mapping.findForward("page1"));
			} else if (action.equals(CANCEL)) {
				page = 0;
				// Restore the original ResultSet, so that unwanted changes are
				// discarded.
				wizardForm.restoreResultSet("SCOPE");
				wizardForm.restoreResultSet("PING_FINDER");
				wizardForm.restoreResultSet("SNMP_PWD");
				wizardForm.restoreResultSet("TELNET_PWD");

				// After a cancel the wizard forwards to "success" rather than to a wizard page.
				return (mapping.findForward("success"));
			} else if (action.equals(NEXT)) {
				return (next(mapping, wizardForm, request, response, page));
			} else if (action.equals(BACK)) {
				return (back(mapping, wizardForm, request, response, page));
			} else if (action.equals(FINISH)) {
				return (mapping.findForward("page14"));
			} else if (action.equals(GOTO)) {
				String pageStr = request.getParameter(PAGE);
				// The target page comes straight from the request; a missing or non-numeric value
				// makes Integer.valueOf throw NumberFormatException, which leaves execute.
				int link = Integer.valueOf(pageStr).intValue();

				return (goTo(mapping, wizardForm, request, response, link));
			} else if (action.equals(ENABLE_FILTER)) {
				enableFilter(mapping, wizardForm, request, response);

				// Toggling a flag does not change the page, so the same page is shown again with
				// the new setting.
				return (mapping.findForward("page" + page));
			} else if (action.equals(ENABLE_START_DISCO)) {
				enableStartDisco(mapping, wizardForm, request, response);

				return (mapping.findForward("page" + page));
			} else if (action.equals(ADD_SCOPE)) {
				addScope(mapping, wizardForm, request, response);

				// Adding a scope always shows page 3, the scope page, and adding a seed always
				// shows page 4, whatever the form's page value is.
				return (mapping.findForward("page3"));
			} else if (action.equals(DELETE_SCOPE)) {
				deleteScope(mapping, wizardForm, request, response);

				return (mapping.findForward("page" + page));
			} else if (action.equals(ADD_SEED)) {
				addSeed(mapping, wizardForm, request, response);

				return (mapping.findForward("page4"));
			} else if (action.equals(DELETE_SEED)) {
				deleteSeed(mapping, wizardForm, request, response);

				return (mapping.findForward("page" + page));
			}
		}
		// Reached when there is no action parameter or its value matches none of the branches, so
		// the current page is shown again.
		return (mapping.findForward("page" + page));
	}

	public void enableFilter(ActionMapping mapping, ConfigWizardBean form, HttpServletRequest request,
			HttpServletResponse response) {

		String value = request.getParameter(VALUE);

		// Only the exact string "true" turns the filter on; any other value turns it off. The
		// setting is stored per domain in the DiscoConfigurationData singleton and is skipped when
		// the form has no domain yet.
		if (value.equals(TRUE)) {
			DiscoConfigurationData data = DiscoConfigurationData.getInstance();

			String domain = form.getDomain();
			if (domain != null && data != null)
				data.setFilterEnabled(domain, new Boolean(true));
		}
		else {
			DiscoConfigurationData data = DiscoConfigurationData.getInstance();

			String domain = form.getDomain();
			if (domain != null && data != null)
				data.setFilterEnabled(domain, new Boolean(false));
		}
	}

	public void enableStartDisco(ActionMapping mapping, ConfigWizardBean form, HttpServletRequest request,
			HttpServletResponse response) {

		String value = request.getParameter(VALUE);

		// Follows the same rule as enableFilter: "true" enables starting discovery after save, and
		// any other value disables it, stored per domain.
		if (value.equals(TRUE)) {
			DiscoConfigurationData data = DiscoConfigurationData.getInstance();

			String domain = form.getDomain();
			if (domain != null && data != null)
				data.setStartDiscoEnabled(domain, new Boolean(true));
		}
		else {
			DiscoConfigurationData data = DiscoConfigurationData.getInstance();

			String domain = form.getDomain();
			if (domain != null && data != null)
				data.setStartDiscoEnabled(domain, new Boolean(false));
		}
	}

	public void addScope(ActionMapping mapping, ConfigWizardBean form, HttpServletRequest request,
			HttpServletResponse response) {

		String scope = request.getParameter(SCOPE);

		// Failures are logged and swallowed, so the user is shown the scope page again without an
		// error; the log records the scope text and the exception's cause when there is one.
		try {
			form.addScope(scope);
		}
		catch (Exception exc) {
			LogMaster.logger(getClass()).severe("ConfigurationWizardAction.addScope() : Could not add scope: "
					+ scope + ".");

			if (exc.getCause() != null)
				LogMaster.logger(getClass()).severe(exc.getCause().toString());
		}
	}

	public void deleteScope(ActionMapping mapping, ConfigWizardBean form, HttpServletRequest request,
			HttpServletResponse response) {

		String scope = request.getParameter(SCOPE);

		// As with addScope, a failed delete is only logged, and execute still forwards to the
		// current page.
		try {
			form.deleteScope(scope);
		}
		catch (Exception exc) {
			LogMaster.logger(getClass()).severe("ConfigurationWizardAction.deleteScope() : Could not delete scope: "
					+ scope + ".");

			if (exc.getCause() != null)
				LogMaster.logger(getClass()).severe(exc.getCause().toString());
		}
	}

	public void deleteSeed(ActionMapping mapping, ConfigWizardBean form, HttpServletRequest request,
			HttpServletResponse response) {

		String seed = request.getParameter(SEED);

		try {
			form.deleteSeed(seed);
		}
		catch (Exception exc) {
			LogMaster.logger(getClass()).severe("ConfigurationWizardAction.deleteSeed() : Could not delete seed: "
					+ seed + ".");

			if (exc.getCause() != null)
				LogMaster.logger(getClass()).severe(exc.getCause().toString());
		}
	}

	public void addSeed(ActionMapping mapping, ConfigWizardBean form, HttpServletRequest request,
			HttpServletResponse response) {

		String seed = request.getParameter(SEED);
		String netmask = request.getParameter(NETMASK);
		String protocolStr = request.getParameter("protocol");
		// The protocol defaults to IPv4 and switches to IPv6 only when the "protocol" parameter
		// equals IPV6_STR.
		int protocol = IPV4;
		if (protocolStr.equals(IPV6_STR))
			protocol = IPV6;

		try {
			// A request without a netmask parameter adds a single-address ping seed; with a
			// netmask it adds a subnet seed.
			if (netmask == null)
				form.addIndividualPingSeed(seed, protocol);
			else
				form.addSubnetPingSeed(seed, netmask, protocol);
		}
		catch (Exception exc) {
			LogMaster.logger(getClass()).severe("ConfigurationWizardAction.addSeed() : Could not add seed: " + seed
					+ ".");

			if (exc.getCause() != null)
				LogMaster.logger(getClass()).severe(exc.getCause().toString());
		}
	}

	/**
	 * Walks back one page and reverses each skip made by next, so back and next must be kept in
	 * step when pages are added or reordered.
	 */
	public ActionForward back(ActionMapping mapping, ConfigWizardBean form, HttpServletRequest request,
			HttpServletResponse response, int page) {

		int previous = page - 1;

		// Scoped discoveries go 2, 3, 5 and skip the seed page, so from page 5 they return to 3.
		// Unscoped discoveries go 2, 4, 5, so they keep the default and return to 4.
		if (page == SNMP_PWD) {
			boolean isScoped = form.isDiscoveryScoped();

			if (isScoped)
				previous = SPECIFY_SCOPE;
		}

		// A scoped discovery has no path into page 4 through next, so from page 4 it takes the
		// default of page 3.
		if (page == SPECIFY_SEED) {
			// If the user did not scope the discovery,
			// the page specifying the ping range was skipped. So,
			// we need to go back to the page selecting the scope...
			boolean isScoped = form.isDiscoveryScoped();

			if (!isScoped)
				previous = SELECT_SCOPE;
		}
		else if (page == END_NODE) {
			// If we are discovering a Layer 3 network...
			String discoType = form.getDiscoveryType();

			// Layer 3 discoveries skip the VLAN page going forward (7 to 9), so from page 9 they
			// go back to 7.
			if (discoType.equals(ConfigWizardBean.LAYER_3))
				previous = DISCO_TYPE;
		}
		else if (page == RELIABILITY) {
			// If the user selects some basic optimization strategies...
			String optimization = form.getOptimization();

			// Uses the same tests as next, in the same order: the optimization choice is checked
			// before the Cisco hardware tests. For example, a CONNECTIVITY answer goes back from
			// 13 to 10 even when the Cisco test would also match.
			if (optimization.equals(ConfigWizardBean.CONNECTIVITY_DEPTH)
					|| optimization.equals(ConfigWizardBean.CONNECTIVITY))
				previous = OPTIMIZATION;
			else {
				// Or if the spanning tree page was skipped...
				String ciscoHardware = form.getCiscoHardware();
				String discoType = form.getDiscoveryType();

				// If any of these tests holds, page 12 (spanning tree) was skipped, so the wizard
				// returns to 11; otherwise it takes the default of 12.
				if (ciscoHardware.equals(ConfigWizardBean.ALL_CISCO)
						|| ciscoHardware.equals(ConfigWizardBean.NONE_CISCO) || form.isEndNodes()
						|| discoType.equals(ConfigWizardBean.LAYER_3))
					previous = CISCO_HARDWARE;
			}
		}

		// The flags are set from the target page, so they hold whether the password page was
		// reached by a skip or by a plain step.
		if (previous == SNMP_PWD)
			form.setSNMPWizard(true);

		if (previous == TELNET_PWD)
			form.setTelnetWizard(true);

		return mapping.findForward("page" + previous);
	}

	/**
	 * Jumps to any page number without the skip rules or the password-page flags used by next and
	 * back.
	 */
	public ActionForward goTo(ActionMapping mapping, ConfigWizardBean form, HttpServletRequest request,
			HttpServletResponse response, int page) {

		return (mapping.findForward("page" + page));
	}

	public ActionForward next(ActionMapping mapping, ConfigWizardBean form, HttpServletRequest request,
			HttpServletResponse response, int page) {

		// Steps forward one page, except where an answer makes a page irrelevant. For example, on
		// page 11 with ciscoHardware ALL_CISCO the result is 13 instead of 12.
		int next = page + 1;
		if (page == SELECT_SCOPE) {
			// If the user did not scope the discovery,
			// skip the page specifying the ping range...
			boolean isScoped = form.isDiscoveryScoped();

			if (!isScoped)
				next = SPECIFY_SEED;
		}
		else if (page == SPECIFY_SCOPE)
			next = SNMP_PWD;
		else if (page == DISCO_TYPE) {
			String discoType = form.getDiscoveryType();

			// Layer 3 discovery skips page 8 (VLAN).
			if (discoType.equals(ConfigWizardBean.LAYER_3))
				next = END_NODE;
		}
		else if (page == OPTIMIZATION) {
			String optimization = form.getOptimization();

			// Both connectivity optimization choices skip pages 11 and 12 and go directly to page
			// 13.
			if (optimization.equals(ConfigWizardBean.CONNECTIVITY_DEPTH)
					|| optimization.equals(ConfigWizardBean.CONNECTIVITY))
				next = RELIABILITY;
		}
		else if (page == CISCO_HARDWARE) {
			// Depending on the Cisco hardware, end nodes and discovery type,
			// skip the spanning tree page...
			String ciscoHardware = form.getCiscoHardware();
			String discoType = form.getDiscoveryType();

			if (ciscoHardware.equals(ConfigWizardBean.ALL_CISCO)
					|| ciscoHardware.equals(ConfigWizardBean.NONE_CISCO) || form.isEndNodes()
					|| discoType.equals(ConfigWizardBean.LAYER_3))
				next = RELIABILITY;
		}

		if (next == SNMP_PWD)
			form.setSNMPWizard(true);

		if (next == TELNET_PWD)
			form.setTelnetWizard(true);

		return (mapping.findForward("page" + next));
	}

	public ActionForward saveConfiguration(ActionMapping mapping, ConfigWizardBean form, HttpServletRequest request,
			HttpServletResponse response) {

		// Set to "false" up front; startFullDiscovery sets it to "true" only when it refuses to
		// start because a discovery is in a non-idle phase.
		request.setAttribute("DiscoveryRunning", "false");

		// The logMessage request attribute collects short error tags, one per failed step, after
		// this prefix; it is rewritten into the request after several steps so the page sees the
		// latest text.
		String logMessage = SAVE_WZ_LOG + ": ";

		try {
			/*
			 * This method makes sure that the ResultSet of scopes is in
			 * compliance with the value of DiscoveryScoped that the user set in the management
			 * console.
			 */
			if (!form.isDiscoveryScoped())
				form.resetScopes();

			form.updateScopes();

			// If there are any scopes, make a corresponding entry in the PING_FINDER table...
			if (form.isDiscoveryScoped()) {
				try {
					// A failure here is logged and tagged but does not stop the save; the copies
					// are still removed below.
					form.addScopesToPingFinder();
				}
				catch (Exception exc) {
					LogMaster.logger(getClass()).severe(
							"ConfigurationWizardAction.saveConfiguration() - Error occurred while adding "
									+ "Scopes to Ping Finder : " + exc.getCause());
					logMessage += ("Scopes to Ping Finder update Error.  ");
				}
			}

			// Drops the copies taken by START, so they are no longer kept for CANCEL. This is
			// skipped when updateScopes or resetScopes throws, because control jumps to the outer
			// catch.
			form.removeOriginalResultSet("SCOPE");
			form.removeOriginalResultSet("PING_FINDER");
			form.removeOriginalResultSet("SNMP_PWD");
			form.removeOriginalResultSet("TELNET_PWD");

			request.setAttribute("logMessage", logMessage);
		}
		catch (Exception exc) {
			LogMaster.logger(getClass()).severe(
					"ConfigurationWizardAction.saveConfiguration() - Error occurred while updating "
							+ "Scopes ResultSet : " + exc.getCause());
			logMessage += ("Scopes update Error.  ");
		}

		ConfigWizardBean wizardBean = form;

		// Calculate the discovery configuration items from the wizard settings
		DiscoWizardConfig config = null;

		try {
			// Any exception while reading the question or config XML files ends the save here with
			// WIZARD_FAILURE, before anything below is written.
			config = getConfigFromBean(wizardBean);
		}
		catch (Exception exc) {
			LogMaster.logger(getClass()).severe(
					"ConfigurationWizardAction.saveConfiguration() - Error occurred mapping the wizard values "
							+ "to a discovery configuration : " + exc);

			request.setAttribute("settingsSaved", "disco_settings_not_saved");
			logMessage += ("unable_to_find_disco_config  ");
			request.setAttribute("logMessage", logMessage);

			// This is a terminal failure that must be reported to the user - stop
			return (mapping.findForward(WIZARD_FAILURE));
		}

		if (config != null) {
			// Update the data store
			try {
				// Update the Discovery settings based on the answers provided in the wizard.
				// List of valid agents
				wizardBean.updateAgents(config.getAgents());
			}
			catch (Exception exc) {
				LogMaster.logger(getClass()).severe(
						"ConfigurationWizardAction.saveConfiguration() : Error updating the list of valid agents  : "
								+ exc.getCause());
				logMessage += ("Agents update Error.  ");
				request.setAttribute("logMessage", logMessage);
			}

			try {
				// SNMP Helper Retries and Timeout
				wizardBean.updateSnmpHelperConfig(config.getSnmpHelperRetries(), config.getSnmpHelperTimeout());
			}
			catch (Exception exc) {
				LogMaster.logger(getClass()).severe(
						"ConfigurationWizardAction.saveConfiguration() : Error updating the SNMP Helper retries/timeout  : "
								+ exc.getCause());
				logMessage += ("SNMP Helper retries/timeout update Error.  ");
			}

			try {
				// Ping Finder Retries and Timeout
				wizardBean.updatePingFinderConfig(config.getPingFinderRetries(), config.getPingFinderTimeout());
			}
			catch (Exception exc) {
				LogMaster.logger(getClass()).severe(
						"ConfigurationWizardAction.saveConfiguration() : Error updating the ping finder retries/timeout  : "
								+ exc.getCause());
				logMessage += ("Ping Finder retries/timeout update Error.  ");
			}

			try {
				// VLAN Modelling
				wizardBean.updateVlanModelling(config.isVlanStitchersEnabled());
			}
			catch (Exception exc) {
				LogMaster.logger(getClass()).severe(
						"ConfigurationWizardAction.saveConfiguration() : Error updating the "
								+ "m_ModelVlans column of disco.config  : " + exc.getCause());
				logMessage += ("ModelVLans update Error.  ");
			}

			try{
					HttpSession session = request.getSession();
					// Copies the bean's detection filters into the filters bean held in the
					// session under "configFiltersBean"; if that attribute is missing, the
					// resulting exception is caught and tagged like the other steps.
					ConfigFiltersBean filtersBean = (ConfigFiltersBean) session.getAttribute("configFiltersBean");
					String[] detectionFilters = wizardBean.getDetectionFilters();
					filtersBean.setPreDiscoFilters(detectionFilters);
			}catch (Exception exc) {
					LogMaster.logger(getClass()).severe(
							"ConfigurationWizardAction.saveConfiguration() : Error updating pre discovery filters  : "
									+ exc.getCause());
					logMessage += ("Pre Discovery Filters update Error.  ");
				}

			// Save the Discovery Config information in the data store
			HttpSession session = request.getSession();

			DiscoConfigurationData data = DiscoConfigurationData.getInstance();

			DomainBean domainBean = (DomainBean) session.getAttribute("currentDomain");

			// Without a current domain there are no connections to write to, so the save stops
			// with a "domain_failure" forward and NULL_DOMAIN as the whole log message.
			if (domainBean == null) {
				LogMaster.logger(getClass()).severe(
						"ConfigurationWizardAction.saveConfiguration() " + ": Null domain data - Unable to save.");

				request.setAttribute("domain_error", "wizard");
				request.setAttribute("logMessage", NULL_DOMAIN);

				return (mapping.findForward("domain_failure"));
			}

			Hashtable connections = data.getConnections(domainBean.getDomain());

			try {
				// The writer returns how many changes it committed; zero is logged as "No Changes
				// to Commit" and is not treated as an error.
				int saved = ConfigSchemaWriter
						.writeToConfigSchema(connections, domainBean.getOQLUsername(), session);
				if (saved > 0)
					LogMaster.logger(getClass()).info("Data Saved Successfully.  ");
				else
					LogMaster.logger(getClass()).info("No Changes to Commit");

				LogMaster.logger(getClass()).info("** END SAVE **");
				request.setAttribute("logMessage", logMessage);
			}
			catch (Exception exc) {
				LogMaster.logger(getClass()).severe("Exception in ConfigurationWizardAction.saveConfiguration() : "
							+ exc);
				logMessage += ("unable_to_save_disco_config  ");
				request.setAttribute("logMessage", logMessage);
				request.setAttribute("settingsSaved", "disco_settings_not_saved");
				// This is a terminal failure that must be reported to the user - stop
				return (mapping.findForward(WIZARD_FAILURE));
			}

			// Is start disco enable axnd does the user have the Disco Status role?
			if (request.isUserInRole("ncp_disco_status_control")) {
				if (request.isUserInRole("netcool_rw") && form.isStartDiscoEnabled()) {
					// Start Full Discovery on the current domain
					String error = startFullDiscovery(request, domainBean);
					// A non-null result is the reason the discovery did not start; the settings
					// are already written by this point, but the result is still shown through
					// WIZARD_FAILURE.
					if (error != null) {
						// This is a terminal failure that must be
						// reported to the user - stop
						logMessage += " " + error;
						request.setAttribute("logMessage", logMessage);

						return (mapping.findForward(WIZARD_FAILURE));
					}
				}

			}
		}
		else {
			// Reached when the score matched no entry in the configuration table.
			LogMaster.logger(getClass()).info("ConfigurationWizardAction.saveConfiguration() : Wizard values did not "
					+ "map to a discovery configuration");
			logMessage += ("unable_to_find_disco_config");
			request.setAttribute("logMessage", logMessage);
			request.setAttribute("settingsSaved", "disco_settings_not_saved");
			// This is a terminal failure that must be reported to the user - stop
			return (mapping.findForward(WIZARD_FAILURE));
		}

		return (mapping.findForward("success"));
	}

	/**
	 * Starts a full discovery on the domain and returns null on success, or a message explaining
	 * why it could not start. When a discovery is already running, the method refuses if its phase
	 * is not DISCO_PHASE_IDLE, and stops it first if it is idle.
	 */
	private String startFullDiscovery(HttpServletRequest request, DomainBean domainBean) {

		String logMessage = null;

		HttpSession session = request.getSession();

		LogMaster.logger(getClass()).info("ConfigurationWizardAction.startFullDiscovery(): ");

		String domain = domainBean.getDomain();
		LogMaster.logger(getClass())
				.info("full_discovery, Session: " + session.getId() + " on domain " + domain);

		// Attribute set before any outcome, on both the success and the error paths.
		request.setAttribute("LocalisedMessage", "true");

		DiscoStatusData statusData = DiscoStatusData.getInstance();

		try {
			String discoStatus = DiscoController.getDiscoStatus(domainBean);

			if (discoStatus.equals("DISCO_RUNNING")) {
				// Disco is running, but phase 0 might indicate that it's technically idle. 
				// Make sure the user cannot kill disco in phase >=1 (critical part running).
				int phase = DiscoController.getDiscoPhase(domainBean, statusData);

				// A running discovery in a non-idle phase is left alone. The message and request
				// attributes let the page show the phase and suggest waiting or stopping it from
				// the status panel, while stating that the settings were saved.
				if (phase != DISCO_PHASE_IDLE) {
					request.setAttribute("DiscoveryRunning", "true");
					
					logMessage = "A Discovery is currently running on this domain(" + domain + ")," + " and it's in Phase ";
					logMessage += phase + ".  ";
					logMessage += "We advise that you wait until the current discovery is complete and is Idle" + " - Phase 0.  ";
					logMessage += "Alternatively you can stop the current discovery via the Discovery Status panel";
					logMessage += " and start a new one using the new discovery settings.";

					LogMaster.logger(getClass()).info("ConfigurationWizardAction.startFullDiscovery()=> " + logMessage);

					request.setAttribute("disco_running_phase", "disco_running_phase");
					request.setAttribute("phase", Integer.toString(phase));
					request.setAttribute("domain", domain);
					request.setAttribute("wait_phase_0", "wait_phase_0");
					request.setAttribute("altern_stop_disco", "altern_stop_disco");
					request.setAttribute("settingsSaved", "disco_settings_saved");
					request.setAttribute("errorStartingDisco", "error_starting_disco");

					return (logMessage);
				}
				else {
					// Stop Disco first
					DiscoController.stopDisco(domainBean);
				}
			}

			LogMaster.logger(getClass()).info("** START DISCOVERY ** : full_discovery");

			// Launch disco
			DiscoController.startDisco(domainBean);

			// Records the new status in the shared DiscoStatusData so other views see the domain
			// as running without having to query again.
			statusData.setDiscoStatus(domain, "DISCO_RUNNING");

			return (null);
		}
		catch (Exception exc) {
			logMessage = "Error starting Full Discovery: ";
			logMessage += exc.getMessage();
			logMessage += " on Domain: ";
			logMessage += domain + ".";

			LogMaster.logger(getClass()).severe("ConfigurationWizardAction.startFullDiscovery()=> " + logMessage);

			return (logMessage);
		}
	}

	/**
	 * Turns the wizard answers into a discovery configuration by scoring. Each question names a
	 * bean property; the property's value as a string is matched against the question's answers,
	 * and the score of the matching answer is added. The total then selects an entry from the
	 * configuration table. For example, answers scoring 2, 0 and 5 give a total of 7, which is
	 * looked up as getConfig(7). The method returns null when the table has no entry for the
	 * total, and throws when either file cannot be loaded.
	 */
	private DiscoWizardConfig getConfigFromBean(ConfigWizardBean wizardBean)
			throws Exception {

		// Reading questions and calculate the wizard score
		int total = 0;
		String questionsFileName = null;
		DiscoWizardQuestionTable questionTable = null;

		// Load question table
		try {
			String precisionDir = PrecisionConfigStore.getInstance().getConfigurationHome();
			// Both XML files are read from the Precision configuration home directory on every
			// save.
			questionsFileName = precisionDir + "/" + WIZARD_QUESTIONS_FILE;
			questionTable = DiscoWizardQuestionTable.createInstance(questionsFileName);
		}
		catch (Exception e) {
			throw new Exception("Error loading question table from file " + questionsFileName + " : "
					+ e.getMessage(), e);
		}

		if (questionTable != null) {
			DiscoWizardQuestion[] questions = questionTable.getQuestions();
			Object beanValue;
			// For each question
			for (int i = 0; i < questions.length; i++) {
				String property = questions[i].getProperty();
				// Retrieve the answer provided by the user thru the wizard
				try {
					beanValue = Utils.getProperty(wizardBean, property);
					// Null properties and values that match no predefined answer add nothing to
					// the total.
					if (beanValue != null) {
						DiscoWizardAnswer answer = questions[i].getAnswer(beanValue.toString());
						if (answer != null) {
							// If the given answer matches to one of the pre-defined answers
							// ... add answer's score to the total score
							total += answer.getScore();
						}
					}
				}
				catch (NoSuchMethodException nme) {
					// log and continue the process (score is already initialized to 0)
					LogMaster.logger(getClass()).info("No bean value for question property " + property);
				}
			}
		}

		String configFileName = null;
		DiscoWizardConfigTable configTable = null;

		// Load discovery configuration table
		try {
			String precisionDir = PrecisionConfigStore.getInstance().getConfigurationHome();
			configFileName = precisionDir + "/" + WIZARD_CONFIG_FILE;

			configTable = DiscoWizardConfigTable.createInstance(configFileName);
		}
		catch (Exception e) {
			throw new Exception("Error loading wizard configuration table from file " + configFileName + " : "
					+ e.getMessage(), e);
		}
		DiscoWizardConfig config = null;
		// If the table could not be created, config stays null and the caller reports that no
		// configuration was found.
		if (configTable != null) {
			// retrieve corresponding configuration for the score from the table
			config = configTable.getConfig(total);
		}

		return (config);
	}

}
