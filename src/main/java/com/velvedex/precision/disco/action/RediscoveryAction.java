package com.velvedex.precision.disco.action;

import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.common.DomainDAO;
import com.velvedex.precision.common.PrecisionConstants;
import com.velvedex.precision.common.Utils;
import com.velvedex.precision.common.bean.DomainBean;
import com.velvedex.precision.common.bean.ListBean;
import com.velvedex.precision.common.dblayer.NcimConstants;
import com.velvedex.precision.disco.bean.ConfigScopeBean;
import com.velvedex.precision.disco.bean.RediscoBean;
import com.velvedex.precision.disco.da.DataDownloader;
import com.velvedex.precision.disco.da.DiscoConfigurationData;
import com.velvedex.precision.disco.da.DiscoController;
import com.velvedex.precision.disco.da.DiscoStatusData;
import com.velvedex.precision.disco.da.lib.DiscoConstants;
import com.velvedex.precision.disco.da.lib.Messages;
import com.velvedex.precision.disco.server.DiscoGUIHelper;
import com.velvedex.precision.disco.server.DiscoStatusJSONUtils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.WeakHashMap;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts action behind the partial rediscovery pages. It launches the page from the Status tab or
 * the Tools menu, edits the seed node list, shows the scope, and starts the rediscovery.
 */
public final class RediscoveryAction extends Action implements DiscoConstants,
															   Messages, PrecisionConstants, NcimConstants
{
	private static final String REDISCO_BEAN = "RediscoBean";
	private static final String ACTION_PARAM = "action";
	private static final String ACTION_ADDNODE = "addnode";
	private static final String ACTION_DELETENODE = "deletenode";
	private static final String NODE = "node";
	private static final String ENTITY_ID = "entityId";
	private static final String ENTITY_NAME = "entityName";
	private static final String ENTITY_TYPE = "entityType";
	private static final String ENTITY_IP = "entityIp";
	private static final String NETMASK = "netmask";
	private static final String DOMAIN = "domain";
	private static final Logger LOG = LogMaster.logger(RediscoveryAction.class);

	/**
	 * Dispatches the requested partial rediscovery action.
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
						 HttpServletRequest request, HttpServletResponse response)
		throws Exception
	{
		RediscoBean rediscoBean = null;

		boolean isLaunchedFromTools = false;

		HttpSession session = request.getSession(false);

		if (session != null)
		{
			// getSession(false) does not create a session, so rediscoBean is set only for a
			// request that already has one. The branches below that use it rely on that.
			rediscoBean = (RediscoBean)form;
		}

		// Check if we are launched from the tools menu: 
		// - If launched from the tools menu we will be provided with a
		// 'domain', 'entityId', 'entityIp', 'entityType' and 'netmask'
		// collection of arrays. In this case the 'isLaunchedFromTools'
		// will be set to true.
		// - If launched from the status menu then this will set to false.
		// Initialise the parameter specifying to the RediscoBean whether we are 
		// lauched from the Tools menu or not.
		String launchedFromTools =
		        request.getParameter("launched_from_tools");

		if (launchedFromTools != null)
		{
			// new Boolean(String) is true only for "true" in any letter case, so any other value
			// means the Status tab.
			isLaunchedFromTools = new Boolean(launchedFromTools).booleanValue();

			// Set the value of the launched from tools in the rediscoBean
			rediscoBean.setIsLaunchedFromTools(isLaunchedFromTools);
		}

		// Check for the action type
		String action = request.getParameter(ACTION_PARAM);

		if (action != null)
		{
			if (action.equals("launch_partial_rediscovery"))
			{
				// The 'ConfigScopeBean' is held in the session.
				ConfigScopeBean scopeBean = (ConfigScopeBean)request.getSession().getAttribute("configScopeBean");

				// If we are launched from the Status Tab:
				// - Use the DiscoGUIHelper to refresh the Disco Domain.
				// - Get the domain name from the DomainBean and refresh the
				// SCOPES RS contained in the ConfigScopeBean by calling its 
				// updateDiscoScopesRS() method.
				if (isLaunchedFromTools == false)
				{
					DomainBean currentBean =
					        DiscoGUIHelper.getCurrentDomainBeanForDiscoStatus(request);

					if (currentBean == null)
					{
						LogMaster.logger(getClass()).info(
						        "RediscoveryAction => Null domain data.");
					}
					else
					{
						String currentDomain = currentBean.getDomain();

						// Only update SCOPES if the Scopes Disco Vector has 
						// been
						// initialised.
						if ((scopeBean != null)
						        && (scopeBean.getScopesDisco() != null))
						{
							// Get the SCOPES RS from Disco
							ResultSet rs =
							        DiscoController.getScopesFromDisco(session,
							                currentDomain);

							// Update the DiscoStatusData with SCOPES RS
							DiscoStatusData statusData =
							        DiscoStatusData.getInstance();

							// updateDiscoScopesRS is given only the domain name, so the fresh
							// result set is stored under that domain first.
							statusData.setDiscoScope(currentDomain, rs);

							// Update the ConfigScopeBean with DSRS SCOPES.
							scopeBean.updateDiscoScopesRS(currentDomain);
						}
						else
						{
							LOG.fine("RediscoveryAction.execute => As the Scopes Disco Vector has not been populated in the ConfigScopeBean we do not update the Disco Scope ResultSet with it.");
						}

						// Initialise a new vector of nodes:
						Vector<String> vector =
						        new Vector<String>();
						// Each launch starts with an empty node list, so addnode and deletenode
						// edit a fresh list.
						rediscoBean.setNodes(vector);

						// startRediscovery and getDiscoConfigurationData read the domain back from
						// this attribute.
						session.setAttribute("REDISCO_DOMAIN_ATTR", currentBean);
						rediscoBean.setDomain(currentDomain);

						// If we are lauching from the Status Tab then we
						// assume
						// that discovery is running (no checks for discovery
						// running required in this case).
						rediscoBean.setIsDiscoveryRunning(true);
					}
				}
				else // Launched from tools.  Proceed
				{
					// with the rediscovery action.

					// Get from the request the domain and node details:
					// - 'domain' will have only one value.
					// - nodes can have multiple values (several selected 
					// from Tree).
					String[] entityTypes =
					        request.getParameterValues(ENTITY_TYPE);
					String[] entityIds =
					        request.getParameterValues(ENTITY_ID);
					String[] entityIps =
					        request.getParameterValues(ENTITY_IP);
					String[] netmasks =
					        request.getParameterValues(NETMASK);

					String[] domains =
					        request.getParameterValues(DOMAIN);

					Hashtable<String, Object[]> values =
					        new Hashtable<String, Object[]>();

					if (entityIds != null)
					{
						values.put(ENTITY_ID, entityIds);
					}

					if (entityIps != null)
					{
						values.put(ENTITY_IP, entityIps);
					}

					if (entityTypes != null)
					{
						values.put(ENTITY_TYPE, entityTypes);
					}

					if (netmasks != null)
					{
						values.put(NETMASK, netmasks);
					}

					String domain = null;

					if ((domains != null) && (domains.length > 0))
					{
						// Only the first domain value is used. When no domain parameter is sent,
						// domain stays null and isDiscoRunning returns false.
						domain = domains[0];
						if (domain != null)
						{
							rediscoBean.setDomain(domain);
							// This stores the matching DomainBean under REDISCO_DOMAIN_ATTR, which
							// startRediscovery needs.
							setRediscoCurrentDomain(session, domain);
						}
						else
						{
							return mapping.findForward("domain_failure");
						}

					}

					// Only update SCOPES if the Scopes Disco Vector has 
					// been initialised.
					if ((scopeBean != null)
					        && (scopeBean.getScopesDisco() != null))
					{
						// Get the SCOPES RS from Disco
						ResultSet rs =
						        DiscoController.getScopesFromDisco(session, domain);

						// Update the DiscoStatusData with SCOPES RS
						DiscoStatusData statusData =
						        DiscoStatusData.getInstance();

						statusData.setDiscoScope(domain, rs);

						// Update the ConfigScopeBean with DSRS SCOPES. 
						scopeBean.updateDiscoScopesRS(domain);
					}
					else
					{
						LOG.fine("RediscoveryAction.execute => As the Scopes Disco Vector has not been populated in the ConfigScopeBean we do not update the Disco Scope ResultSet with it.");
					}

					// Only the presence of entityIds decides this branch, but the addresses come
					// from entityIp. IDs sent without IPs yield an empty seed list.
					if (!((entityIds == null) || (entityIds.length <= 0)))
					{
						// Get the entity addresses to rediscover:

						String[] entities = getEntityNamesFromIds(values,
								domain);
						Vector<String> partialSeeds =
						        new Vector<String>(entities.length);

						for (int seedIndex = 0; seedIndex < entities.length;
								seedIndex++)
						{
							if (Utils.isValidIPv4Address(entities[seedIndex]))
							{
								partialSeeds.add(entities[seedIndex] + "/" + "IPV4");
							}
							else if (Utils.isValidIPv6Address(entities[seedIndex]))
							{
								partialSeeds.add(entities[seedIndex] + "/" + "IPV6");
							}
							else
							{
								partialSeeds.add(entities[seedIndex]);
							}
						}
						rediscoBean.setNodes(partialSeeds);
					}
					else
					{
						// Initialise a new vector of nodes:
						Vector<String> vector =
						        new Vector<String>();
						rediscoBean.setNodes(vector);
					}

					// Determine if discovery is running in the current 
					// domain.  Set the property accordingly in the 
					// RediscoBean.
					boolean discoRunning = isDiscoRunning(domain);
					rediscoBean.setIsDiscoveryRunning(discoRunning);
				}

				return mapping.findForward("partial_rediscovery");
			}
			else if (action.equals(ACTION_ADDNODE))
			{
				String node = request.getParameter(NODE);

				if (node != null)
				{
					rediscoBean.addNode(node);
				}

				return mapping.findForward("partial_rediscovery");
			}
			else if (action.equals(ACTION_DELETENODE))
			{
				String node = request.getParameter(NODE);

				if (node != null)
				{
					java.util.Vector nodes = rediscoBean.getNodes();
					// Vector.remove(Object) drops only the first equal entry and does nothing when
					// the node is absent.
					nodes.remove(node);
				}

				return mapping.findForward("partial_rediscovery");
			}
			else if (action.equals("display_redisco_download_status"))
			{
				return mapping.findForward("download_status_page");
			}
			else if (action.equals("display_scope"))
			{
				return getDiscoConfigurationData(session, mapping);
			}
			else if (action.equals("partial_rediscovery"))
			{
				LogMaster.logger(getClass()).info("RediscoveryAction =>startRediscovery ");

				return startRediscovery(request, mapping, rediscoBean);
			}
			else if (action.equals("display_help"))
			{
				String forward = request.getParameter("forward");
				// The forward name is taken from the request as is and must match a forward
				// configured for this mapping.
				return mapping.findForward(forward);
			}
			else
			{
				LogMaster.logger(getClass()).info(
				        "RediscoveryAction => No implementation exists to handle this action: " +
				        action);
			}
		}

		// Unknown actions and a missing action parameter both end here.
		return mapping.findForward("success");
	}

	/**
	 * initiate the rediscovery 
	 * @param request
	 * @param mapping
	 * @return ActionForward
	 */
	public ActionForward startRediscovery(HttpServletRequest request,
								  ActionMapping mapping, RediscoBean rediscoBean)
	{
		String domain = null;
		boolean displayDiscoStatus = true;
		HttpSession session = request.getSession();
		DomainBean currentBean = null;
		// The domain comes from the session bean stored by the launch step, not from
		// rediscoBean.getDomain(). Without that bean the request ends in domain_failure.
		currentBean = (DomainBean)session.getAttribute("REDISCO_DOMAIN_ATTR");
		
		LogMaster.logger(getClass()).info(
		        "RediscoveryAction.startRediscovery() =>");

		String displayStatus=request.getParameter("display_disco_status");
		if (displayStatus !=null)
		{
			// new Boolean(String) is true only for "true" in any letter case. When the parameter
			// is absent the default true stands and the bean is left as it was.
			displayDiscoStatus=new Boolean(displayStatus).booleanValue();
			// Set the value of the display disco status in the rediscoBean
			rediscoBean.setDisplayDiscoStatus(displayDiscoStatus);
		}

		if (currentBean != null)
		{
			domain = currentBean.getDomain();
		}
		

		if (domain==null)
		{
			LogMaster.logger(getClass()).severe("RediscoveryAction.startRediscovery() => domain is null");
			session.setAttribute("DOWNLOAD_STATUS", "domain_failure");
			request.setAttribute("domain_error", "status_run");
			return mapping.findForward("domain_failure");
		}

		DiscoStatusData statusData = DiscoStatusData.getInstance();

		// If discoveryStatus is null, it means the Bean is not
		// initialized for the current domain
		try
		{
			String discoStatus = statusData.getDiscoStatus(domain);
			if (discoStatus == null)
			{
				LogMaster.logger(getClass()).info(
				        "RediscoveryAction.startRediscovery() => disco status is null using OQL");
				// Get the Disco status directly from CTRL.
				discoStatus = DiscoController.getDiscoStatus(currentBean);

				if (discoStatus == null ||
						discoStatus.equals("DISCO_NOT_RUNNING"))
				{
					return mapping.findForward(
					        "disco_failure");
				}

				// if Disco is running, load the disco data
				DiscoController.setDiscoData(currentBean);

			}

			Connection conn = null;
			// A null connection marks the domain DISCO_NOT_RUNNING in the cache. Later calls then
			// find a non-null status and skip the CTRL query.
			conn = statusData.getDiscoService(domain);

			if (conn == null)
			{
				statusData.setDiscoStatus(domain, "DISCO_NOT_RUNNING");
				LogMaster.logger(getClass()).info(
				        "Discovery NOT running, unable to run partial discovery.");

				return mapping.findForward("disco_failure");
			}

			Vector seeds = rediscoBean.getNodes();

			// An empty seed list is only logged. The method still reaches the same forwards as a
			// started rediscovery.
			if (seeds.isEmpty())
			{
				LogMaster.logger(getClass()).severe(
				        "No nodes found, unable to carry out partial discovery");
			}
			else
			{
				// The domain's own config is read before the defaults are written, so the restore
				// below puts back its settings and not the defaults.
				Map oldConfigParams = DiscoController.getDiscoConfigParams(domain);
				Map currentConfigParams = DiscoController.getDefaultDiscoConfigParams();

				// Apply the default config for the rediscovery
				DiscoController.UpdateRediscoConfig(domain, currentConfigParams);
				try
				{
					DiscoController.startRediscovery(currentBean, seeds);
					statusData.setDiscoStatus(domain, "DISCO_RUNNING");
				}
				finally
				{
					// Restore to old value
					DiscoController.UpdateRediscoConfig(domain, oldConfigParams);
				}
			}
			// Forwards go to close_window when status display is off, success when launched from
			// the Tools menu, and success_stop otherwise.
			if (!displayDiscoStatus)
			{
				return mapping.findForward("close_window");
			}
			else //only if launched from the tools menu will "rediscoBean.isLaunchedFromTools()" be true 
				if (displayDiscoStatus && rediscoBean.isLaunchedFromTools())
			{
				return mapping.findForward("success");
			}
			else 
			{
				return mapping.findForward("success_stop");
			}
		}
		catch (Exception exc)
		{
			// Any failure, including one from the config update or the start, sends
			// service_failure and records DISCO_NOT_RUNNING in DOWNLOAD_STATUS.
			exc.printStackTrace();
			LogMaster.logger(getClass()).severe("RediscoveryAction - start rediscovery " + exc.getMessage());
			session.setAttribute("DOWNLOAD_STATUS", "DISCO_NOT_RUNNING");
			return mapping.findForward("service_failure");
		}
	}

	/**
	 * JSON counterpart of the method above. It runs the same checks but writes "domain" and
	 * "DISCO_STATUS" through buildJsonResponse instead of returning a forward. The domain-failure
	 * body carries no "domain" key.
	 */
	public void startRediscovery(HttpServletRequest request,
								 HttpServletResponse response, RediscoBean rediscoBean)
	{

		String domain = null;
		boolean displayDiscoStatus = true;
		HttpSession session = request.getSession();
		DomainBean currentBean = null;
		currentBean = (DomainBean)session.getAttribute("REDISCO_DOMAIN_ATTR");
		// The keys put here are string literals, which stay strongly reachable, so the WeakHashMap
		// keeps its entries until the response is built.
		WeakHashMap data = new WeakHashMap();

		String displayStatus = request.getParameter("display_disco_status");
		if (displayStatus != null)
		{
			displayDiscoStatus = new Boolean(displayStatus).booleanValue();
			// Set the value of the display disco status in the rediscoBean
			rediscoBean.setDisplayDiscoStatus(displayDiscoStatus);
		}

		if (currentBean != null)
		{
			domain = currentBean.getDomain();
		}

		if (domain == null)
		{
			session.setAttribute("DOWNLOAD_STATUS", "domain_failure");
			request.setAttribute("domain_error", "status_run");
			data.put("DISCO_STATUS", "domain_failure");
			try
			{
				DiscoStatusJSONUtils.buildJsonResponse(response, data);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return;
		}
		data.put("domain", domain);
		DiscoStatusData statusData = DiscoStatusData.getInstance();

		// If discoveryStatus is null, it means the Bean is not
		// initialized for the current domain
		try
		{
			String discoStatus = statusData.getDiscoStatus(domain);
			if (discoStatus == null)
			{
				// Get the Disco status directly from CTRL.
				discoStatus = DiscoController.getDiscoStatus(currentBean);

				if (discoStatus == null ||
						discoStatus.equals("DISCO_NOT_RUNNING"))
				{
					data.put("DISCO_STATUS", "DISCO_NOT_RUNNING");
					DiscoStatusJSONUtils.buildJsonResponse(response, data);
					return;
				}

				// if Disco is running, load the disco data
				DiscoController.setDiscoData(currentBean);

			}

			Connection conn = null;
			conn = statusData.getDiscoService(domain);

			if (conn == null)
			{
				statusData.setDiscoStatus(domain, "DISCO_NOT_RUNNING");
				LogMaster.logger(getClass()).info(
				        "Discovery NOT running, unable to run partial discovery.");
				data.put("DISCO_STATUS", "DISCO_NOT_RUNNING");
				try
				{
					DiscoStatusJSONUtils.buildJsonResponse(response, data);
				}
				catch (Exception exc)
				{
					exc.printStackTrace();
				}
				return;
			}

			Vector seeds = rediscoBean.getNodes();

			// An empty seed list is only logged, and the response below still reports
			// DISCO_RUNNING.
			if (seeds.isEmpty())
			{
				LogMaster.logger(getClass()).severe(
				        "No nodes found, unable to carry out partial discovery");
			}
			else
			{
				Map oldConfigParams = DiscoController.getDiscoConfigParams(domain);
				Map currentConfigParams = DiscoController.getDefaultDiscoConfigParams();

				// Apply the default config for the rediscovery
				DiscoController.UpdateRediscoConfig(domain, currentConfigParams);
				try
				{
					DiscoController.startRediscovery(currentBean, seeds);
					statusData.setDiscoStatus(domain, "DISCO_RUNNING");
				}
				finally
				{
					// Restore to old value
					DiscoController.UpdateRediscoConfig(domain, oldConfigParams);
				}
			}
			// With display_disco_status false no JSON is written at all. Otherwise both remaining
			// branches send the same DISCO_RUNNING body.
			if (!displayDiscoStatus)
			{
				return;
			}
			else if (displayDiscoStatus && rediscoBean.isLaunchedFromTools())
			{
				data.put("DISCO_STATUS", "DISCO_RUNNING");
				DiscoStatusJSONUtils.buildJsonResponse(response, data);
				return;
			}
			else
			{
				data.put("DISCO_STATUS", "DISCO_RUNNING");
				DiscoStatusJSONUtils.buildJsonResponse(response, data);
				return;
			}
		}
		catch (Exception exc)
		{
			exc.printStackTrace();
			LogMaster.logger(getClass()).severe("RediscoveryAction - start rediscovery " + exc.getMessage());
			session.setAttribute("DOWNLOAD_STATUS", "DISCO_NOT_RUNNING");
			// Any exception is reported to the client as ctrl_failure.
			data.put("DISCO_STATUS", "ctrl_failure");
			try
			{
				DiscoStatusJSONUtils.buildJsonResponse(response, data);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Makes sure configuration and scope data are cached for the session's rediscovery domain
	 * before the scope editor is shown. Without a domain it returns domain_error.
	 */
	public ActionForward getDiscoConfigurationData(HttpSession session,
												   ActionMapping mapping)
	{
		String forward = "partial_rediscovery_edit_scope";

		DomainBean currentDomain =
		        (DomainBean)session.getAttribute("REDISCO_DOMAIN_ATTR");

		if (currentDomain == null)
		{
			// If the domain is null then we stop immediately.
			LogMaster.logger(getClass()).severe(
			        "Rediscovery Action.checkDiscoData => null_domain");

			return mapping.findForward("domain_error");
		}

		// Marks a download in progress for the length of this call. The null-domain exit above
		// returns before it is set, and it is removed before the forward is returned.
		session.setAttribute("redisco_download_status", "REDISCO_DOWNLOAD_STARTED");
		String domain = currentDomain.getDomain();
		DiscoConfigurationData configData =
		        DiscoConfigurationData.getInstance();
		Hashtable hashTable = configData.getData(domain);

		// Each download runs only when nothing is cached for the domain. When the config download
		// fails, the status download is skipped and the config failure forward stands.
		if (hashTable == null)
		{
			forward = downloadConfigData(currentDomain, session);
		}

		DiscoStatusData statusData =
		        DiscoStatusData.getInstance();
		ResultSet rs = statusData.getDiscoScope(domain);

		if (rs == null && forward.equals("partial_rediscovery_edit_scope"))
		{
			forward = downloadStatusData(currentDomain, session);
		}

		session.removeAttribute("redisco_download_status");

		return mapping.findForward(forward);

	}

	/**
	 * Asks CTRL for the discovery status, caches it, and loads the disco data when discovery is
	 * running. Returns the name of the forward to use.
	 */
	public String downloadStatusData(DomainBean currentDomain,
									 HttpSession session)
	{

		String forward = "partial_rediscovery_edit_scope";

		DiscoStatusData statusData =
		        DiscoStatusData.getInstance();

		String domain = currentDomain.getDomain();
		statusData.setDiscoDownloadStatus(domain,
		        "DISCO_DOWNLOAD_STARTED");
		String discoStatus = null;

		try
		{
			LogMaster.logger(getClass()).info(
			        "Retrieving Disco Status from CTRL " + " on Domain: " +
			        domain);

			discoStatus = DiscoController.getDiscoStatus(currentDomain);

		}
		catch (Exception exc)
		{
			session.setAttribute("DOWNLOAD_STATUS", "ctrl_failure");
			LogMaster.logger(getClass()).severe(
			        "Failed to retrieve Disco Status.  " +
			        "Check if CTRL is running on Domain: " + domain);
			LogMaster.logger(getClass()).severe(exc.getMessage());
			LogMaster.logger(getClass()).severe("DISCO_DOWNLOAD_FAILED");

			return "ctrl_failure";
		}

		// Whatever CTRL returned is cached, null included. Anything other than DISCO_RUNNING, null
		// too, leads to disco_failure.
		statusData.setDiscoStatus(domain, discoStatus);
		LogMaster.logger(getClass()).info(
		        "Discovery Status: " + discoStatus + " on Domain: " + domain);
		session.setAttribute("DOWNLOAD_STATUS", discoStatus);

		if (discoStatus != null && discoStatus.equals("DISCO_RUNNING"))
		{

			statusData.setDiscoDownloadStatus(domain,
			        "DISCO_DOWNLOAD_STARTED");
			LogMaster.logger(getClass()).info(
			        "Retrieving Disco Data from Disco on Domain: " + domain);

			try
			{

				DiscoController.setDiscoData(currentDomain);

				LogMaster.logger(getClass()).info(
				        "Status Data Downloaded Successfully. " + "  on Domain: " +
				        domain);
				statusData.setDiscoDownloadStatus(domain,
				        "DISCO_DOWNLOAD_FINISHED");
				forward = "partial_rediscovery_edit_scope";

				return forward;
			}
			catch (Exception exc)
			{
				LogMaster.logger(getClass()).severe(
				        "Failed to retrieve Disco Status.  " +
				        "Check if Disco is running on Domain: " + domain);
				LogMaster.logger(getClass()).severe(exc.getMessage());

				session.setAttribute("DOWNLOAD_STATUS",
				        "DISCO_DOWNLOAD_FAILED");

				statusData.setDiscoDownloadStatus(domain,
				        "DISCO_DOWNLOAD_FAILED");

				forward = "domain_failure";

				return forward;
			}
			
		}
		else
		{
			// Replaces the raw status stored in DOWNLOAD_STATUS above.
			session.setAttribute("DOWNLOAD_STATUS", "DISCO_NOT_RUNNING");
			statusData.setDiscoDownloadStatus(domain,
			        "DISCO_DOWNLOAD_FINISHED");

			forward = "disco_failure";

			return forward;
		}
	}

	/**
	 * Checks that ncp_config is reachable, then downloads its configuration for the domain.
	 * Returns the name of the forward to use.
	 */
	public String downloadConfigData(DomainBean currentDomain,
									 HttpSession session)
	{

		String forward = null;
		String username = currentDomain.getOQLUsername();
		String password = currentDomain.getOQLPassword();
		String domain = currentDomain.getDomain();

		String serverHost = currentDomain.getOQLHost();
		int serverPort = currentDomain.getOQLPort();

		LogMaster.logger(getClass()).info(
		        "Rediscovery Action" + " => ** START DOWNLOAD **" +
		        "on Domain: " + domain);

		DiscoConfigurationData configData =
	        DiscoConfigurationData.getInstance();

		boolean isConfigRunning = false;

		try
		{
			// This should result in a new connection to ncp_config being 
			// established or given a time out exception.
			isConfigRunning = DataDownloader.isConfigRunning(serverHost, serverPort, domain, username, password);

		}
		catch (Exception exc)
		{
			LogMaster.logger(getClass()).severe(
			        "RediscoveryAction" + ".downloadConfigData => " +
			        "Database Connection Error.");
			LogMaster.logger(getClass()).severe(
			        "Unable to establish connection to ncp_config: " +
			         exc.getMessage() + " on domain " + domain);
			// A connection error marks the download CONFIG_DOWNLOAD_FAILED. Both failure paths
			// return config_failure.
			configData.setConfigDownloadStatus(domain, "CONFIG_DOWNLOAD_FAILED");
			forward = "config_failure";

			return forward;
		}

		if (!isConfigRunning)
		{
			LogMaster.logger(getClass()).severe(
			        "RediscoveryAction" + ".downloadConfigData => " +
			        "Database Connection Error.");
			// When ncp_config is not running, the download status is cleared to null rather than
			// marked failed, and SAVING is reset.
			configData.setConfigDownloadStatus(domain, null);
			session.setAttribute("SAVING", new Boolean(false));
			LogMaster.logger(getClass()).info(
			        "** END DOWNLOAD **" + "on Domain: " + domain);
			forward = "config_failure";

			return forward;
		}
		else
		{

			try
			{

				// next we download the configuration data from ncp_config.		
				configData.setConfigDownloadStatus(domain,
				        "CONFIG_DOWNLOAD_STARTED");

				DataDownloader dataDownloader =
				        new DataDownloader(serverHost, serverPort, domain,
				                username, password);
				dataDownloader.downloadData();

				// FINISHED is recorded only when downloadData returns normally.
				configData.setConfigDownloadStatus(domain,
				        "CONFIG_DOWNLOAD_FINISHED");

				LogMaster.logger(getClass()).info(
				        "Configuration Data Downloaded Successfully. " +
				        " on Domain: " + domain);

				forward = "partial_rediscovery_edit_scope";

			}
			catch (Exception exc)
			{
				LogMaster.logger(getClass()).severe(
				        "RediscoveryAction" + ".downloadConfigData => " +
				        "Database Connection Error.");
				LogMaster.logger(getClass()).severe(
				        "Unable to establish connection to ncp_config: " +
				        exc.getMessage() + " on domain " + domain);
				configData.setConfigDownloadStatus(domain,
				        "CONFIG_DOWNLOAD_FAILED");
				forward = "config_failure";
			}

		}

		return forward;
	}

	// helper method
	public void setRediscoCurrentDomain(HttpSession session, String domain)
	{
		if ((session != null) && (domain != null))
		{

			DomainBean domBean = null;
			ListBean domainList =
			        DomainDAO.getInstance().getDomainList();

			// The domain list is refreshed in the session on every call, even when no domain
			// matches.
			session.setAttribute("domainList", domainList);

			for (Iterator i = domainList.getList().iterator(); i.hasNext(); )
			{

				domBean = (DomainBean)i.next();

				// Exact, case-sensitive match, and the first hit wins. With no match,
				// REDISCO_DOMAIN_ATTR keeps whatever it held before.
				if (domBean.getDomain().equals(domain))
				{
					session.setAttribute("REDISCO_DOMAIN_ATTR", domBean);
					return;
				}
			}
		}
	}

	/**
	 * Determines if a Disco is running in the given domain.
	 * 
	 * @param 	domain 	The name of the domain.
	 * @return 	boolean	true if discovery is currently running in the given 
	 * domain:
	 * 			- or false otherwise.
	 */
	public boolean isDiscoRunning(String domain)
	{
		if (domain != null)
		{
			// A domain name containing quotes or escapes could alter the query.
			if ((domain.indexOf('"') >= 0) || (domain.indexOf('\\') >= 0))
			{
				return false;
			}

			try
			{
				// Get the domain bean.
				DomainBean domainBean =
				        DomainDAO.getInstance().getDomainDetailsFromDomain(domain);

				// Test the connection to OQL:
				// - Assembling the query to look for the Disco process in the 
				// services.inTray table:
				StringBuffer query =
				        new StringBuffer(
				                "select serviceName from ");
				query.append("services.inTray");
				query.append(" where ");
				query.append("serviceName = \"ncp_disco\"");

				// Restrict the query to either the specified 'domain'
				// or the PRECISION_DOMAIN.
				query.append(" and (");
				query.append("domainName = \"" + domain + "\"");
				query.append(" or ");
				// PRECISION_DOMAIN also matches, so an ncp_disco entry registered there counts as
				// running for every domain. For domain "D1" the query reads: select serviceName
				// from services.inTray where serviceName = "ncp_disco" and (domainName = "D1" or
				// domainName like 'PRECISION_DOMAIN');
				query.append(
				        "domainName like 'PRECISION_DOMAIN'");
				query.append(");");

				// - Sending the query to CTRL
				ResultSet rs =
				        DiscoController.queryConnection(query.toString(),
				                "CTRL", domainBean);

				// - Analysing the result set - a row means Disco is running:
				if (rs.next())
				{
					return true;
				}
				else
				{
					return false;
				}
			}
			catch (Exception exception)
			{
				exception.printStackTrace();
				return false;
			}
		}
		else
		{
			return (false);
		}
	}

	/**
	 * Builds the addresses of the node entities to rediscover from the
	 * passed values (subnets get their netmask appended).
	 * Note: the DOMAIN variable is only used for logging purposes.
	 * Does some logging on the entities returned.
	 * 
	 * @param 	values	The entity types, IPs and netmasks keyed by parameter name.
	 * @param 	domain	The name of the domain.
	 * @return	String[]	An array of entity addresses.
	 */
	private String[] getEntityNamesFromIds(
											Hashtable<String, Object[]> values,
											String domain)
	{
		List<String> entities = new ArrayList<String>();
		// The type carries over between iterations. A blank or missing type reuses the previous
		// entry's value, and it defaults to 1 only until a type has been parsed. Types {"15", ""}
		// treat both IPs as type 15.
		int entityType = 1;
		String[] entityTypes =
		        (String[])values.get(ENTITY_TYPE);
		String[] entityIps =
		        (String[])values.get(ENTITY_IP);
		String[] netmasks =
		        (String[])values.get(NETMASK);

		// Missing or empty IPs give an empty array and nothing is logged.
		if (!((entityIps == null) || (entityIps.length == 0)))
		{
			String nodes = " ";

			// entityTypes and netmasks are read at the same index as entityIps, so when present
			// they must be at least as long. A non-numeric type makes parseInt throw
			// NumberFormatException out of execute.
			for (int i = 0; i < entityIps.length; i++)
			{
				if ((entityTypes != null) &&
						(entityTypes.length > 0))
				{
					String type = entityTypes[i];

					if ((type != null) && !type.trim().equals(
					        ""))
					{
						entityType = Integer.parseInt(type);
					}
				}
				
				String address = entityIps[i];
				if (entityType == ENTITYTYPE_SUBNET
						&& netmasks!=null && netmasks[i]!=null)
				{
					address = address + "/" + netmasks[i];
				}
				
				// Indices run 0, 1, 2 in order, so inserting at i always appends.
				entities.add(i, address);
				nodes =
				        nodes + address +
				        "  ";
			}

			LogMaster.logger(getClass()).info(
			        "Partial Rediscovery Tool" + " - Node(s) for rediscovery on domain "+domain+nodes);
		}
		else
		{
			return (new String[0]);
		}

		return entities.toArray(
		        new String[entities.size()]);
	}
}
