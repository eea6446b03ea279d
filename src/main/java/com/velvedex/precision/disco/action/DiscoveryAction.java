/*
 * Handles every request from the Discovery page by choosing a branch from the form's "mode" and
 * "discovery_mode" fields. Some branches return a Struts forward to a page. Others write a JSON
 * reply straight to the response and return null, so Struts renders nothing more. The
 * DiscoStatusData singleton holds each domain's discovery status across requests and sessions, and
 * the session's DOWNLOAD_STATUS attribute mirrors it for the pages. The form's "nodes" Vector
 * holds the partial-rediscovery node list: ADD and DELETE edit it, and each partial start hands it
 * to DiscoConfig and then clears it.
 */
package com.velvedex.precision.disco.action;

import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.common.DomainDAO;
import com.velvedex.precision.common.JSONUtils;
import com.velvedex.precision.common.PrecisionConstants;
import com.velvedex.precision.common.bean.CtrlServiceBean;
import com.velvedex.precision.common.bean.DomainBean;
import com.velvedex.precision.disco.bean.DiscoServicesBean;
import com.velvedex.precision.disco.config.DiscoConfig;
import com.velvedex.precision.disco.da.DiscoController;
import com.velvedex.precision.disco.da.DiscoStatusData;
import com.velvedex.precision.disco.da.lib.DiscoConstants;
import com.velvedex.precision.disco.da.lib.Messages;
import com.velvedex.precision.disco.server.DiscoGUIHelper;

import java.sql.Connection;
import java.util.Vector;
import java.util.WeakHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/*******************************************************************************
 * Main class to handle all user actions on Discovery page
 * 
 *******************************************************************************/
public final class DiscoveryAction extends Action implements DiscoConstants, Messages, PrecisionConstants {

	static private final Logger LOG = LogMaster.logger(DiscoveryAction.class);
	
	// Forward for the Discovery Settings tab
	public static final String DISCOVERY_SETTINGS = "discovery_settings";
	// Forward for the partial rediscovery page
	public static final String PARTIAL_REDISCOVERY_SUCCESS="partial_rediscovery";
	// Forward for redisplaying the node list in partial discovery
	public static final String PARTIAL_REDISCOVERY_NODE_SUCCESS="partial_rediscovery_node";
	// Forward for editing the partial discovery scope
	public static final String PARTIAL_REDISCOVERY_EDIT_SCOPE_SUCCESS="partial_rediscovery_edit_scope";
	// Forward for redisplaying the disabled page after discovery
	public static final String SUCCESS_STOP_DISABLED = "success_stop_disabled";

	public static final String REDIRECT = "redirect";
	/**
	 * Name of the form property that holds the Vector of node names for partial rediscovery, used
	 * by addNode, deleteNode and both partial-start paths.
	 */
	public static final String NODES = "nodes";
	public static final String NODE = "node";
	public static final String DISPLAY_SCOPE = "DISPLAY_SCOPE";
	public static final String RESTART_DISCO = "RESTART_DISCO";
	
	/**
	 * Branch order matters. The blank-mode partial check comes first, then the two discovery_mode
	 * values, then mode. For example, discovery_mode "stop_discovery" always stops discovery
	 * whatever mode holds, and mode "start_discovery" with discovery_mode "partial_rediscovery"
	 * matches the JSON branch before the later "start_discovery" branch.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request,
	  HttpServletResponse response) throws Exception {

		DynaActionForm form = (DynaActionForm) actionForm;
		String mode = (String) form.get("mode");
		String discoveryMode = (String) form.get("discovery_mode");
		String forward = null;

		// trim() makes a mode of only spaces count as blank here. A blank mode that is not null
		// still falls through to the final else unless discovery_mode matches.
		if ((mode == null) || (mode.trim().equals("")))		
		{
			if(discoveryMode != null && discoveryMode.equals("partial_discovery"))
			{
				return mapping.findForward(PARTIAL_REDISCOVERY_SUCCESS);
			}
		}
		
		// Returning null tells Struts that the handler has already written the JSON response.
		if(discoveryMode != null && discoveryMode.equals("discovery"))
		{
			startDiscovery(request, response);
			return null;
		}
		else if(discoveryMode != null && discoveryMode.equals("stop_discovery"))
		{
			restartDiscovery(request, response);
			return null;
		}
		else if(mode == null)
		{
			forward = "success";
			return mapping.findForward(forward);
		}
		else if(mode.equals("checkDiscoStopped"))
		{
			checkNCPDisco_Stopped(request, response);
			return null;
		}
		// Send JSON response for partial discovery status update
		else if(mode.equals("start_discovery") && "partial_rediscovery".equals(discoveryMode))
		{
			startPartialDiscovery(request, response, form);
			return null;
		}
		else if(mode.equals("ADD"))
		{
			// The node name comes from a request parameter, not the form, so it may be null if the
			// parameter is absent.
			String node = request.getParameter("node");
			return addNode(mapping, form, node);
		}
		else if(mode.equals("DELETE"))
		{
			String node = request.getParameter("node");
			return deleteNode(mapping, form, node);
		}
		else if(mode.equals("DISPLAY_SCOPE"))
		{
			// The literal strings match the DISPLAY_SCOPE and
			// PARTIAL_REDISCOVERY_EDIT_SCOPE_SUCCESS constants.
			return mapping.findForward("partial_rediscovery_edit_scope");
		}
		else if(mode.equals("settings"))
		{
			return displaySettings(request, mapping);
		}
		else if(mode.equals("refresh_status"))
		{
			return refreshStatus(request, mapping);
		}
		else if(mode.equals("display_help")){
			return displayHelp(request, mapping);
		}
		else if(mode.equals("start_discovery"))
		{
			// discovery_mode is passed as the start mode, e.g. "full_discovery" or
			// "full_rediscovery". actionForm is the same object as form.
			return startDiscovery(discoveryMode, request, response, mapping, (DynaActionForm)actionForm);
		}
		else
		{
			// Any unrecognised mode falls back to the default "success" page.
			forward = "success";
			return mapping.findForward(forward);
		}
	}

	
	/**
	 * Makes sure both control-service records, ncp_d_helpserv and ncp_disco, exist for the current
	 * domain, wraps them in a DiscoServicesBean and stores it in the session as "settingsForm" for
	 * the settings tab.
	 */
	ActionForward displaySettings(HttpServletRequest request, ActionMapping mapping) {
		
		HttpSession session = request.getSession();
		DomainBean domain_bean = DiscoGUIHelper.getCurrentDomainBeanForDiscoStatus(request);
		if (null == domain_bean) {
			LOG.log(Level.SEVERE, "HNMOA0008E=Domain value is null, unable to display settings");
			// The failure page gets the same markers that startDiscovery sets when the domain is
			// missing.
			session.setAttribute("DOWNLOAD_STATUS", "domain_failure");
			request.setAttribute("domain_error", "status_run");
			return mapping.findForward("domain_failure");			
		}
		
		// Retrieve ncp_disco/ncp_d_helpserv properties
		String domain = domain_bean.getDomain();
		LOG.log(Level.INFO, "DiscoveryAction.displaySettings => Retrieve Ctrl service data on Domain: " + domain + " : ");
		
		CtrlServiceBean helpserv_bean = DomainDAO.getInstance().getCtrlServiceData(domain, "ncp_d_helpserv");

		if (helpserv_bean == null) {
			// If data does not exist for this service, for domain create default
			// data and save.
			helpserv_bean = new CtrlServiceBean("ncp_d_helpserv");
			// The default record is saved right away, so the next call and the DiscoConfig setup
			// in the start methods read a stored record instead of null.
			DomainDAO.getInstance().saveCtrlServiceData(domain, helpserv_bean);
		}
		
		CtrlServiceBean disco_bean = DomainDAO.getInstance().getCtrlServiceData(domain, "ncp_disco");
		if (disco_bean == null) {
			// If data does not exist for this service, for domain create default
			// data and save.
			disco_bean = new CtrlServiceBean("ncp_disco");
			DomainDAO.getInstance().saveCtrlServiceData(domain, disco_bean);
		}
		
		DiscoServicesBean discoServicesBean = new DiscoServicesBean(helpserv_bean, disco_bean);
		LOG.log(Level.INFO, "DiscoveryAction.displaySettings => ncpgui.ctrlServiceData on Domain: " + domain + " =>" +
				discoServicesBean.toString());

		//set the bean with the retrieved data before displaying it on client
		discoServicesBean.setDisco(disco_bean);
		// These setters put back the same two beans given to the constructor before the bean goes
		// into the session.
		discoServicesBean.setHelpServ(helpserv_bean);
		
		session.setAttribute("settingsForm", discoServicesBean);
		return mapping.findForward(DISCOVERY_SETTINGS);
	}
	
	/**
	 * Appends to the form's Vector in place. Duplicates are kept, so adding "a" twice gives
	 * ["a","a"]. Unlike the start paths, there is no null fallback here, so the form property must
	 * already hold a Vector.
	 */
	ActionForward addNode(ActionMapping mapping, DynaActionForm form, String node)
	{
		Vector nodes = (Vector)form.get(NODES);
		
		nodes.add(node);
		
		// Writes the same Vector reference back to the form property.
		form.set(NODES, nodes);

		return mapping.findForward(PARTIAL_REDISCOVERY_SUCCESS);
	}
	
	/**
	 * Vector.remove drops only the first equal entry: removing "a" from ["a","a"] leaves ["a"]. A
	 * name that is not in the list changes nothing.
	 */
	ActionForward deleteNode(ActionMapping mapping, DynaActionForm form, String node)
	{
		Vector nodes = (Vector)form.get(NODES);
		
		nodes.remove(node);
		
		form.set(NODES, nodes);

		return mapping.findForward(PARTIAL_REDISCOVERY_SUCCESS);
	}
	
	// This method handles the processing for the discovery request: a partial
	// rediscovery of the nodes in the form's node list, a full discovery or a
	// full rediscovery. Each request updates the shared Discovery Status data.
	ActionForward startDiscovery(String mode, HttpServletRequest request, HttpServletResponse response,
			  ActionMapping mapping, DynaActionForm form) {
		// The session is used for DOWNLOAD_STATUS and for logging the session id.
		HttpSession session = request.getSession();
		DomainBean domain_bean = DiscoGUIHelper.getCurrentDomainBeanForDiscoStatus(request);
		if (null == domain_bean) {
			LOG.log(Level.SEVERE, "HNMOA0004E=Domain value is null");
			session.setAttribute("DOWNLOAD_STATUS", "domain_failure");
			request.setAttribute("domain_error", "status_run");
			return mapping.findForward("domain_failure");			
		}
		String domain = domain_bean.getDomain();
		LOG.log(Level.INFO, mode + ", Session: " + session.getId() + " on Domain: " + domain);
		
		// Keep single instance of DiscoStatusData so will have knowledge of when ncp_disco process 
		// is running even between invocations of session manager
		DiscoStatusData status_data = DiscoStatusData.getInstance();

		// forward is set in each branch before the call that can fail, so the catch block can pass
		// it as the error attribute. For example, a failure in full_discovery sends "status_run"
		// under ctrl_error to ctrl_failure.
		String forward = null;
		try {
			//If Discovery run from Discovery GUI
			String host = domain_bean.getOQLHost();
			int port = domain_bean.getOQLPort();
			// Both control-service records are loaded before any branch runs, so a failure in
			// these lookups also ends in the catch block.
			DiscoConfig discoConfig = new DiscoConfig(domain, host, port, 30000);
			discoConfig.setDiscoServiceBean(DomainDAO.getInstance().getCtrlServiceData(domain, "ncp_disco"));
			discoConfig.setHelperServerServiceBean(DomainDAO.getInstance().getCtrlServiceData(domain, "ncp_d_helpserv"));
			LOG.log(Level.INFO, "** START DISCOVERY ** : " + mode);
			if (mode == null) {
				LOG.log(Level.SEVERE, "HNMOA0019E=Unable to start Discovery process and discovery mode = null for domain : {0}", new Object[] {domain});
				status_data.setDiscoStatus(domain, "DISCO_NOT_RUNNING");
				// With no mode, the target page comes from the request's "forward" parameter.
				forward = request.getParameter("forward");
				return mapping.findForward(forward);
			}
			else if (mode.equals("partial_discovery")) {
				forward = "status_stop";
				// A stored connection for the domain is treated as a sign that ncp_disco is
				// reachable. Without one, partial rediscovery is not attempted.
				Connection disco_connection = status_data.getDiscoService(domain);
				if (disco_connection == null) {
					LOG.log(Level.SEVERE, "HNMOA0020E=Unable to start rediscovery connection for domain : {0}", new Object[] {domain});
					status_data.setDiscoStatus(domain, "DISCO_NOT_RUNNING");
					return mapping.findForward("success_run");
				}
				else {
					Vector nodes = (Vector)form.get(NODES);
					
					// A missing list becomes an empty Vector, so rediscovery still starts, with no
					// nodes.
					if(nodes == null) {
						nodes = new Vector();
					}
					
					discoConfig.setFindersRediscovery(nodes);
					status_data.setDiscoStatus(domain, "DISCO_RUNNING");
					
					//Clear nodes list
					form.set(NODES, new Vector());
					return mapping.findForward("success_stop");
				}
			} else {
				if (mode.equals("full_discovery")) {
					forward = "status_run";
					// The stored status picks the call: "DISCO_RUNNING" restarts discovery, and
					// any other value, including null, starts it.
					String discovery_status = status_data.getDiscoStatus(domain);
					
					if ("DISCO_RUNNING".equals(discovery_status)) {
						discoConfig.restartDiscovery(true);
					}
					else {
						discoConfig.startDiscovery(true);
					}
						
					status_data.setDiscoStatus(domain, "DISCO_RUNNING");
				} else if (mode.equals("full_rediscovery")) {
					forward = "status_stop";
					discoConfig.fullDiscovery();
					status_data.setDiscoStatus(domain, "DISCO_RUNNING");
				}
	
				// Reached for every mode that is not null and not partial_discovery. A mode such
				// as "xyz" matches neither inner branch but still sets DISCO_RUNNING here and
				// returns success_stop.
				session.setAttribute("DOWNLOAD_STATUS", "DISCO_RUNNING");
				LOG.log(Level.INFO, "DiscoveryAction.startDiscovery=> ** DISCOVERY STARTED ** on Domain: " + domain);
				
				//Clear nodes list
				form.set(NODES, new Vector());
				
				return mapping.findForward("success_stop");

			}
		} catch (Exception exc) {
			LOG.log(Level.SEVERE, "HNMOA0013E=Exception occured while starting Discovery for domain : {0}: {1}", new Object[] {domain, exc.getMessage()});
			LOG.log(Level.FINEST, exc.getMessage(), exc);
			session.setAttribute("DOWNLOAD_STATUS", "DISCO_NOT_RUNNING");
			// full_discovery failures go to ctrl_failure. All other failures go to
			// service_failure, each with the forward value set above.
			if(mode.equals("full_discovery")){
				request.setAttribute("ctrl_error", forward);
				return mapping.findForward("ctrl_failure");
			}
			request.setAttribute("service_error", forward);
			return mapping.findForward("service_failure");
		}
	}
	
	/*******************************************************************************
	 * This method handles the processing for the partial discovery request.
	 * A JSON response is generated and sent to client. This method reuses most of the code in
	 * startDiscovery and it must be maintained in conjunction with it
	 * 
	 ******************************************************************************/
	void startPartialDiscovery(HttpServletRequest request, HttpServletResponse response, DynaActionForm form) {
		// The JSON reply is built from the values map. The keys used are DISCO_STATUS, domain,
		// DISCO_MODE and LAST_STATUS_RECEIVED_TIME.
		HttpSession session = request.getSession();
		WeakHashMap values = new WeakHashMap();

		DomainBean domain_bean = DiscoGUIHelper.getCurrentDomainBeanForDiscoStatus(request);
		String host = null;
		int port = 0;
		// With no domain, the reply holds only DISCO_STATUS "domain_failure", and no discovery
		// call is made.
		if (null == domain_bean) {
			LOG.log(Level.SEVERE, "HNMOA0004E=Domain value is null");
			session.setAttribute("DOWNLOAD_STATUS", "domain_failure");
			values.put("DISCO_STATUS", "domain_failure");
			try {
				JSONUtils.buildJsonResponse(response, values);
			} catch (Exception exc) {
				LOG.log(Level.SEVERE, "HNMOA0010E=Exception occured while sending json response for domain {0}: {1}", new Object[] {"", exc
																																.getMessage()});
				LOG.log(Level.FINE, exc.getMessage(), exc);
				exc.printStackTrace();
			}
			return;
		}

		// Keep single instance of DiscoStatusData so will have knowledge of
		// when ncp_disco process
		// is running even between invocations of session manager
		String domain = domain_bean.getDomain();
		DiscoStatusData status_data = DiscoStatusData.getInstance();

		try {
			//If Discovery run from Discovery GUI
			host = domain_bean.getOQLHost();
			port = domain_bean.getOQLPort();
			// Unlike startDiscovery, the control-service records are not loaded here, because only
			// setFindersRediscovery is called.
			DiscoConfig discoConfig = new DiscoConfig(domain, host, port, 30000);
			LOG.log(Level.INFO, "DiscoveryAction=> Starting Partial Discovery ");

			// The same stored-connection check as the partial_discovery branch of startDiscovery.
			Connection disco_connection = status_data.getDiscoService(domain);
			if (disco_connection == null) {
				// Unable to start rediscovery connection, so return

				LOG.log(Level.SEVERE, "HNMOA0018E=ncp_disco process is not running for domain : {0}", new Object[] {domain});
				status_data.setDiscoStatus(domain, "DISCO_NOT_RUNNING");
				
				values.put("domain", domain);
				values.put("DISCO_STATUS", "DISCO_NOT_RUNNING");
				values.put("LAST_STATUS_RECEIVED_TIME", "Unable to start Partial Discovery.  Discovery NOT Running");
				values.put(DISCO_MODE, "Discovery NOT Running");
				// Written inside the try, so if sending fails, the catch block below tries once
				// more with DISCO_STATUS replaced by "ctrl_error".
				JSONUtils.buildJsonResponse(response, values);
				return;
			}
			else {
				// Same null fallback as in startDiscovery: a missing list becomes an empty
				// rediscovery request.
				Vector nodes = (Vector)form.get(NODES);
				
				if(nodes == null) {
					nodes = new Vector();
				}
				
				discoConfig.setFindersRediscovery(nodes);
				// The shared status is set to running before the reply is written, so
				// refreshStatus sees the partial run at once.
				status_data.setDiscoStatus(domain, "DISCO_RUNNING");
				
				//Clear nodes list
				form.set(NODES, new Vector());
				values.put("DISCO_STATUS", "DISCO_RUNNING");
				values.put("domain", domain);

				values.put(DISCO_MODE, "Partial Discovery");
				values.put("LAST_STATUS_RECEIVED_TIME", "Partial Discovery Started");
				
				JSONUtils.buildJsonResponse(response, values);
				return;
			}
		} catch (Exception exc) {
			LOG.log(Level.SEVERE, "HNMOA0017E=Exception occured while starting Partial Discovery for domain : {0}: {1}",new Object[] {domain, exc.getMessage()});
			LOG.log(Level.FINEST, exc.getMessage(), exc);
			// values may already hold domain, mode and time from the try block. Only DISCO_STATUS
			// is overwritten, so a failed send at the success step retries with those fields plus
			// "ctrl_error".
			values.put("DISCO_STATUS", "ctrl_error");
			try {
				JSONUtils.buildJsonResponse(response, values);
			} catch (Exception e) {
				LOG.log(Level.SEVERE, "HNMOA0010E=Exception occured while sending json response for domain {0}: {1}", 
						new Object[] {domain, e.getMessage()});
				LOG.log(Level.FINEST, e.getMessage(), e);
			}
			return;
		}	
	}
	
	/*******************************************************************************
	 * This method handles the processing required to start full discovery. This method reuses most of the code in
	 * startDiscovery and it must be maintained in conjunction with it
	 * 
	 ******************************************************************************/
	void startDiscovery(HttpServletRequest request, HttpServletResponse response)  {
		// Every path, including the early return when the domain is missing, writes exactly one
		// JSON reply, from the finally block.
		request.getSession();
		DomainBean domain_bean = DiscoGUIHelper.getCurrentDomainBeanForDiscoStatus(request);
		WeakHashMap values = new WeakHashMap();
		String domain = null;
		String error = null;
		String host = null;
		int port = 0;
		try {
			if (null == domain_bean) {
				LOG.log(Level.SEVERE, "HNMOA0016E=Domain value is null, unable to start discovery");
				values.put("DISCO_STATUS", "domain_failure");
				// The response is sent in the finally block
				return;
			}

			domain = domain_bean.getDomain();
			values.put("domain", domain);
			
			// Keep single instance of DiscoStatusData so will have knowledge of
			// when ncp_disco process
			// is running even between invocations of session manager
			DiscoStatusData status_data = DiscoStatusData.getInstance();

			//Check if disco is running: if not, start it, otherwise run a full discovery
			String discovery_status = status_data.getDiscoStatus(domain);
			host = domain_bean.getOQLHost();
			port = domain_bean.getOQLPort();
			// The DiscoConfig and both service records are prepared before the branch, so a
			// failure here is caught by the outer catch as "ctrl_failure".
			DiscoConfig discoConfig = new DiscoConfig(domain, host, port, 30000);
			discoConfig.setDiscoServiceBean(DomainDAO.getInstance().getCtrlServiceData(domain, "ncp_disco"));
			discoConfig.setHelperServerServiceBean(DomainDAO.getInstance().getCtrlServiceData(domain, "ncp_d_helpserv"));

			// No stored status is treated as not running, so the else branch starts the ncp_disco
			// process.
			if(null == discovery_status)
			{
				discovery_status = "DISCO_NOT_RUNNING";
			}
			LOG.log(Level.INFO, "startDiscovery() => is ncp_disco process running? " +discovery_status);
			
			// When already running, a full discovery is asked for and DISCO_STATUS is left unset
			// on success. The reply then carries only domain, mode and time, and the stored status
			// is unchanged.
			if (discovery_status.equals("DISCO_RUNNING")) {
				try {
					discoConfig.fullDiscovery();
					LOG.log(Level.INFO, "DiscoveryAction.startDiscovery=> ncp_disco process is running ** DISCOVERY STARTED ** " 
							+"full_discovery"+ " on Domain: " + domain);
					values.put(DISCO_MODE, "Full Discovery");
					values.put("LAST_STATUS_RECEIVED_TIME", "Full Discovery Started");
				} catch (Exception exc) {					
					error = "Error starting Full Rediscovery. Check required processes are running (ncp_ctrl/ncp_config/ncp_disco): ";
					LOG.log(Level.SEVERE, "HNMOA0015E=Exception occured while starting a full discovery for domain {0}: {1}  Check required processes are running (ncp_ctrl/ncp_config/ncp_disco)",new Object[] {domain, exc.getMessage()});
					// The inner catch marks a failure of the discovery call itself as
					// "disco_failure", apart from the outer "ctrl_failure".
					values.put("DISCO_STATUS", "disco_failure");
				} 
			}
			else {		
				try{
					discoConfig.startDiscovery(true);
					LOG.log(Level.INFO, "DiscoveryAction.startDiscovery=> starting ncp_disco ** DISCOVERY STARTED ** " 
							+"full_discovery"+ " on Domain: " + domain);
					values.put(DISCO_MODE, "Full Discovery");
					values.put("LAST_STATUS_RECEIVED_TIME", "Full Discovery Started");
					// Only a successful start updates the shared status; a failed start leaves it
					// as it was.
					status_data.setDiscoStatus(domain, "DISCO_RUNNING");
					values.put("DISCO_STATUS", "DISCO_RUNNING");
				}
				catch(Exception exc){
					exc.printStackTrace();
					error = "HNMOA0014E=Exception occured while starting ncp_disco for domain {0}: {1}";
					LOG.log(Level.SEVERE, error,new Object[] {domain, exc.getMessage()});
					values.put("DISCO_STATUS", "ctrl_failure");
				}
			}
		}
		catch(Exception exc){
			exc.printStackTrace();
			error = "HNMOA0013E=Exception occured while starting Discovery for domain : {0}: {1}";
			LOG.log(Level.SEVERE, error,new Object[] {domain, exc.getMessage()});
			values.put("DISCO_STATUS", "ctrl_failure");
		}
		finally
		{
			try {
				// Runs after return statements and caught exceptions too, so the client always
				// receives the values collected so far.
				JSONUtils.buildJsonResponse(response, values);
			} catch (Exception e) {
				LOG.log(Level.SEVERE, "HNMOA0010E=Exception occured while sending json response for domain {0}: {1}", 
						new Object[] {domain, e.getMessage()});
				LOG.log(Level.FINE, e.getMessage(), e);
				e.printStackTrace();
			}		
		}
	}
	
	/**
	 * Stops discovery for the current domain and replies with DISCO_STOPPING. If the domain is
	 * missing, it only logs, and no reply is written.
	 */
	void restartDiscovery(HttpServletRequest request, HttpServletResponse response)  {
		
		LOG.log(Level.INFO, "** STOP DISCOVERY **");
		DomainBean domain_bean = DiscoGUIHelper.getCurrentDomainBeanForDiscoStatus(request);
		WeakHashMap values = new WeakHashMap();
		try {
			if (null != domain_bean) {
				String domain = domain_bean.getDomain();
				String host = domain_bean.getOQLHost();
				int port = domain_bean.getOQLPort();
				DiscoConfig discoConfig = new DiscoConfig(domain, host, port, 30000);
				discoConfig.setDiscoServiceBean(DomainDAO.getInstance().getCtrlServiceData(domain, "ncp_disco"));
				discoConfig.setHelperServerServiceBean(DomainDAO.getInstance().getCtrlServiceData(domain, "ncp_d_helpserv"));
				LOG.log(Level.INFO, "DiscoveryAction.restartDiscovery on Domain: " + domain);
				// The domain's stored status data is removed before the restart call with false is
				// sent.
				DiscoController.removeStatusData(domain_bean);
				discoConfig.restartDiscovery(false);				
				LOG.log(Level.INFO, "DiscoveryAction.restartDiscovery=> " + "DISCO_STOPPING" );
				values.put("DISCO_STATUS", "DISCO_STOPPING");
				values.put("domain", domain);
				values.put(DISCO_MODE, "DISCO_STOPPING");
				values.put("LAST_STATUS_RECEIVED_TIME", "Discovery Stopped by user.");
				// A send failure here also lands in the catch block, which retries the reply with
				// DISCO_STATUS "ctrl_error".
				JSONUtils.buildJsonResponse(response, values);
			} else {
				LOG.log(Level.SEVERE, "HNMOA0004E=Domain value is null");
			}
		} catch (Exception exc) {
			values.put("DISCO_STATUS", "ctrl_error");
			LOG.log(Level.SEVERE, "HNMOA0012E=Exception occured while stopping Discovery for domain : {0}: {1}", new Object[] {domain_bean.getDomain(),exc.getMessage()});
			try {
				JSONUtils.buildJsonResponse(response, values);
			} catch (Exception e) {
				e.printStackTrace();
				LOG.log(Level.SEVERE, "HNMOA0010E=Exception occured while sending json response for domain {0}: {1}", new Object[] {"", e.getMessage()});
				LOG.log(Level.FINE, e.getMessage(), e);
			}
		}
	}
	/**
	 * Polled while discovery stops. It asks DiscoConfig for the live status and returns it under
	 * DISCO_MODE, while DISCO_STATUS is always "DISCO_STOPPING" on success. If the domain is
	 * missing, it only logs, and no reply is written.
	 */
	void checkNCPDisco_Stopped(HttpServletRequest request, HttpServletResponse response) {
		DomainBean domain_bean = DiscoGUIHelper.getCurrentDomainBeanForDiscoStatus(request);
		WeakHashMap values = new WeakHashMap();
		
		if (null != domain_bean) {
			String domain = domain_bean.getDomain();
			String host = domain_bean.getOQLHost();
			int port = domain_bean.getOQLPort();

			LOG.log(Level.INFO, "DiscoveryAction.checkDiscoStopped on Domain: " + domain);
			try {
				DiscoConfig discoConfig = new DiscoConfig(domain, host, port, 30000);
				// getDiscoStatus is called before any other field is put, so if it fails, the
				// error reply holds only DISCO_STATUS "ctrl_error".
				values.put(DISCO_MODE, discoConfig.getDiscoStatus());
				values.put("DISCO_STATUS", "DISCO_STOPPING");
				values.put("domain", domain);
				values.put("LAST_STATUS_RECEIVED_TIME", "Discovery Stopped by user.");
				JSONUtils.buildJsonResponse(response, values);
			} catch (Exception exc) {
				values.put("DISCO_STATUS", "ctrl_error");
				LOG.log(Level.SEVERE, "HNMOA0011E=Exception occured while checking ncp_disco status for domain  {0}: {1}", new Object[] {domain, exc.getMessage()});
				LOG.log(Level.FINE, exc.getMessage(), exc);
				try {
					JSONUtils.buildJsonResponse(response, values);
				} catch (Exception e) {
					LOG.log(Level.SEVERE, "HNMOA0010E=Exception occured while sending json response for domain {0}: {1}", new Object[] {domain, exc.getMessage()});
					LOG.log(Level.FINE, exc.getMessage(), exc);
					e.printStackTrace();
				}
			}
		}
		else {
			LOG.log(Level.SEVERE, "HNMOA0004E=Domain value is null");
		}
	}
	
	/**
	 * Brings the stored status up to date and chooses the status page. The request's "forward"
	 * parameter names the page shown while discovery runs.
	 */
	ActionForward refreshStatus(HttpServletRequest request, ActionMapping mapping){
		HttpSession session = request.getSession();
		DomainBean domain_bean = DiscoGUIHelper.getCurrentDomainBeanForDiscoStatus(request);
		String forward = request.getParameter("forward");
		if (null == domain_bean) {
			LOG.log(Level.SEVERE, "HNMOA0004E=Domain value is null");
			request.setAttribute("domain_error", "status_stop");
			session.setAttribute("DOWNLOAD_STATUS", "domain_failure");
			return mapping.findForward("domain_failure");
		}
		
		// The disabled page is returned at once, with no status lookup or update.
		if(forward.equals(SUCCESS_STOP_DISABLED))
		{
			return mapping.findForward(forward);
		}
		
		// Keep single instance of DiscoStatusData so will have knowledge of
		// when ncp_disco process
		// is running even between invocations of session manager
		String domain = domain_bean.getDomain();
		DiscoStatusData status_data = DiscoStatusData.getInstance();
		LOG.log(Level.INFO, "DiscoveryAction.refreshStatus on Domain: " + domain);
		
		try {
			String host = domain_bean.getOQLHost();
			int port = domain_bean.getOQLPort();
			DiscoConfig discoConfig = new DiscoConfig(domain, host, port, 30000);
			// Update Discovery Status and forward to appropriate display Status
			// page			
			String discovery_status = status_data.getDiscoStatus(domain);
			
			// No status stored yet, so ask Control for the current status of the service.
			if(discovery_status == null) {
				// The live status is asked for only when nothing is stored yet, so a stored value,
				// even a stale one, is trusted.
				discovery_status = discoConfig.getDiscoStatus().toString();
			}
					
			// Stored first as received, then normalised below. For example, a live
			// "DISCO_STOPPING" becomes "DISCO_NOT_RUNNING" in both the shared data and the
			// session.
			status_data.setDiscoStatus(domain, discovery_status);
			session.setAttribute("DOWNLOAD_STATUS", discovery_status);
			
			LOG.log(Level.INFO, "DOWNLOAD_STATUS: " + "DISCO_DOWNLOAD_STARTED");
			LOG.log(Level.INFO, "DISCO_STATUS: " + discovery_status);
			
			if (!discovery_status.equals("DISCO_RUNNING")) {
				status_data.setDiscoStatus(domain, "DISCO_NOT_RUNNING");
				session.setAttribute("DOWNLOAD_STATUS", "DISCO_NOT_RUNNING");
				
				// A status other than running also marks the download as finished, so the page
				// shows the run page instead of a pending download.
				status_data.setDiscoDownloadStatus(domain, "DISCO_DOWNLOAD_FINISHED");
				
				LOG.log(Level.INFO, "DiscoveryAction.refreshStatus=> DOWNLOAD_STATUS: " + "DISCO_NOT_RUNNING");
				return mapping.findForward("success_run");
			}
			session.setAttribute("DOWNLOAD_STATUS", "DISCO_RUNNING");
			// Reached only while discovery runs; the domain's discovery data is refreshed through
			// DiscoController.
			DiscoController.setDiscoData(domain_bean);
		} catch (Exception exc) {
			LOG.log(Level.SEVERE, "HNMOA0009E=Exception occured while refreshing discovery data for domain {0}: {1}",new Object[] {domain, exc.getMessage()});
			LOG.log(Level.FINE, exc.getMessage(), exc);
			// Update Discovery Download Status and forward to failure page
			status_data.setDiscoDownloadStatus(domain, "DISCO_DOWNLOAD_FAILED");
			session.setAttribute("DOWNLOAD_STATUS", "DISCO_DOWNLOAD_FAILED");
			request.setAttribute("service_error", "status_stop");
			return mapping.findForward("service_failure");
			
		}// end catch
		

		// Update Discovery Download Status and forward to same page
		status_data.setDiscoDownloadStatus(domain, "DISCO_DOWNLOAD_FINISHED");
		LOG.log(Level.INFO, "DiscoveryAction.refreshStatus=> DOWNLOAD_STATUS: " + "DISCO_DOWNLOAD_FINISHED");		
		return mapping.findForward(forward);
	}
	
	ActionForward displayHelp(HttpServletRequest request, ActionMapping mapping){
		// The help page is chosen entirely by the request's "forward" parameter, with no domain or
		// status check.
		String forward = request.getParameter("forward");
		return mapping.findForward(forward);
	}
}
