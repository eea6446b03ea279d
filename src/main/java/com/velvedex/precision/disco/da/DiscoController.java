/*
 * Starts, stops and reads a network discovery process and its helper services over OQL JDBC
 * connections, one per domain and service name, which are cached in the DiscoStatusData singleton.
 * Queries on the CTRL service read, insert and delete services.inTray rows for ncp_disco and
 * ncp_d_helpserv. Queries on the DISCO and PINGFINDER services read status, instrumentation,
 * translation, scope, agent, profiling and despatch tables. Results are cached per domain in the
 * DiscoStatusData, DiscoInstrumentationData, DiscoTranslationData and DiscoPingFinderData
 * singletons, with tables keyed by their query text. Every method is static; several take the
 * Disco connection from getDiscoService without opening one, so a start or connect call must come
 * first.
 */
package com.velvedex.precision.disco.da;

import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.common.DomainDAO;
import com.velvedex.precision.common.PrecisionConfigStore;
import com.velvedex.precision.common.PrecisionConstants;
import com.velvedex.precision.common.bean.CtrlServiceBean;
import com.velvedex.precision.common.bean.DomainBean;
import com.velvedex.precision.disco.bean.DiscoProfilingDataBean;
import com.velvedex.precision.disco.bean.DiscoTempDataBean;
import com.velvedex.precision.disco.da.lib.DiscoConstants;
import com.velvedex.precision.disco.da.lib.Messages;
import com.velvedex.precision.disco.server.DiscoConfigStore;
import com.velvedex.precision.jdbcoql.OQLConnection;
import com.velvedex.precision.jdbcoql.OQLResultSet;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpSession;

/**
 * This is the class used to communicate with Disco
 */

public class DiscoController implements DiscoConstants, Messages, PrecisionConstants
{

	/**
	 * Returned by both getDiscoPhase overloads when no disco.status row is read, so callers can
	 * tell "no phase" from any phase number the table holds.
	 */
	public static final int NO_PHASE = 999;

	/**
	 * Status codes produced by getStatus from a pingFinder.status row's m_Completed and m_Started
	 * values; isPingingStarted scans for STARTED.
	 */
	public static final int NOT_STARTED = 0;

	public static final int STARTED = 1;

	public static final int COMPLETED = 2;

	public static final int AWAITING = 3;

	/**
	 * Domains whose ncp_disco query is currently running in getDiscoStatus. A second caller for
	 * the same domain returns the cached status instead of querying again. Every access
	 * synchronizes on this set itself.
	 */
	private static HashSet m_ActiveStatusQuery = new HashSet();

	/**
	 * Time in milliseconds of the last full refresh by setDiscoData(DomainBean);
	 * setDiscoData(String, ResultSet) also moves it. It is a single value shared by all domains,
	 * not one per domain.
	 */
	private static long m_DiscoDataUpdateTime = 0;

	private final static Logger LOG = LogMaster.logger(DiscoController.class);

	/**
	 * Holds no instance state; every method is static.
	 */
	public DiscoController()
	{
	}

	/**
	 * Indicates whether Ctrl Process is running or not.
	 * 
	 * @param domainBean
	 * @return boolean
	 */
	public static boolean isCtrlRunning(DomainBean domainBean)
	{
		// Only checks that establishCtrlConnection gives a connection; a cached one is returned
		// without any query, so no round trip is made here.
		return (establishCtrlConnection(domainBean) != null);
	}

	/**
	 * Indicates whether NCP Processes are running or not.
	 * 
	 * @param domainBean
	 * @return boolean
	 */
	public static boolean isNCPRunning(DomainBean domainBean)
	{
		String domain = domainBean.getDomain();
		StringBuffer query_buffer = new StringBuffer("select * from services.inTray");
		query_buffer.append(" where domainName=\"" + domain + "\";");
		// Goes through the service cache via queryConnection rather than establishCtrlConnection.
		// queryConnection returns null only when the statement or the query fails, so retVal
		// reports whether the CTRL query ran, not whether any row matched; an inTray with no rows
		// for the domain still gives true.
		ResultSet rs = queryConnection(query_buffer.toString(), "CTRL", domainBean);
		boolean retVal = false;
		if (rs != null)
		{
			retVal = true;
		}
		if (retVal)
			LOG.info("DiscoController.isNCPRunning => ncp_ctrl is running on domain " + domain);
		else
			LOG.info("DiscoController.isNCPRunning => ncp_ctrl is NOT running on domain " + domain);

		return retVal;
	}

	/**
	 * Indicates whether Disco Process is running or not.
	 * 
	 * @param domainBean
	 * 
	 * @return boolean
	 */
	public static boolean isNCPDiscoRunning(DomainBean domainBean)
	{
		// Returns false without touching the cached ncp_disco status when no CTRL connection can
		// be had.
		Connection conn = establishCtrlConnection(domainBean);
		boolean retVal = false;
		if (conn == null)
			return retVal;

		String domain = domainBean.getDomain();

		Statement stmt = null;
		try
		{
			stmt = conn.createStatement();
			// isDiscoRunning throws when its query fails; the catch below then leaves retVal false
			// and the cached status unchanged, since neither setDiscoStatus call is reached.
			retVal = isDiscoRunning(domain, stmt);
			DiscoStatusData statusData = DiscoStatusData.getInstance();
			if (retVal)
			{
				// update status in the disco data map
				statusData.setDiscoStatus(domain, "DISCO_RUNNING");
				LOG.info("DiscoController.isNCPDiscoRunning => ncp_disco is running on domain " + domain);
			}
			else
			{
				statusData.setDiscoStatus(domain, "DISCO_NOT_RUNNING");
				LOG.info("DiscoController.isNCPDiscoRunning => ncp_disco is NOT running on domain " + domain);
			}
		}
		catch (Exception exc)
		{
			logOutSevere("DiscoController.isNCPDiscoRunning", "", exc, domain);
			exc.printStackTrace();
		}
		finally
		{
			// Under JDBC, closing the statement also closes the result set that isDiscoRunning
			// opened on it.
			if (stmt != null)
			{
				try
				{
					stmt.close();
				}
				catch (Exception exc)
				{
				}
			}
		}
		return retVal;
	}

	private static Connection establishCtrlConnection(DomainBean domainBean)
	{
		// Returns the domain's cached CTRL connection, or opens one and caches it. For domain D1,
		// host h and port 1234 the URL is jdbc:ncp_oql:D1:CTRL:h:1234.
		String domain = domainBean.getDomain();
		DiscoStatusData data = DiscoStatusData.getInstance();
		Connection retVal = data.getCtrlService(domain);
		if (retVal == null)
		{

			String url = new StringBuilder().append("jdbc:ncp_oql:").append(domain).append(":")
					.append("CTRL").append(":").append(domainBean.getOQLHost()).append(":").append(
							domainBean.getOQLPort()).toString();

			try
			{
				Properties props = new Properties();
				props.setProperty("user", domainBean.getOQLUsername());
				props.setProperty("password", domainBean.getOQLPassword());
				// oql.timeout falls back to 3000 when the property is unset and is handed to the
				// driver as text under the timeout key.
				props.setProperty("timeout", Integer.toString(PrecisionConfigStore.getInstance().getProperty(
						"oql.timeout", 3000)));
				// Set the connection
				retVal = DriverManager.getConnection(url, props);
				// Auto-commit is switched off before the connection is cached, so the cached CTRL
				// connection is in manual-commit mode for every later caller.
				retVal.setAutoCommit(false);
				// Now cache the connection
				data.setCtrlService(domain, retVal);

			}
			catch (Exception exc)
			{
				StringBuffer message = new StringBuffer();
				message.append("Unable to establish connection: ");
				message.append("CTRL not running ");
				logOutSevere("DiscoController.establishCtrlConnection", message.toString(), exc, domain);
				// On failure the cache entry is cleared, so the next call finds no connection and
				// tries to connect again.
				data.setCtrlService(domain, null);
				retVal = null;
			}
		}

		return retVal;
	}

	/**
	 * Get the status of the ncp_disco
	 * 
	 * @param domainBean
	 * @return the disco status
	 */
	public static String getDiscoStatus(DomainBean domainBean) throws SQLException
	{
		// Returns CTRL_NOT_RUNNING, DISCO_RUNNING or DISCO_NOT_RUNNING, or the cached status when
		// another query for this domain is already running.
		String domain = domainBean.getDomain();
		Connection conn = establishCtrlConnection(domainBean);
		if (conn != null)
		{
			// The check and the add happen under one lock, so only one caller per domain goes on
			// to query CTRL; the others return at once with the status last stored in
			// DiscoStatusData instead of waiting.
			synchronized (m_ActiveStatusQuery)
			{
				if (m_ActiveStatusQuery.contains(domain))
				{
					LOG.finer("DiscoController=>getDiscoStatus: Using status on Domain: " + domain);
					DiscoStatusData statusData = DiscoStatusData.getInstance();
					return statusData.getDiscoStatus((domain));

				}

				m_ActiveStatusQuery.add(domain);
			}
			LOG.finer("DiscoController=>getDiscoStatus: Querying Ctrl on Domain: " + domain);
			Statement stmt = null;
			try
			{
				stmt = conn.createStatement();
				StringBuffer query_buffer = new StringBuffer("select * from ");
				query_buffer.append("services.inTray");
				query_buffer.append(" where serviceName = \"");
				query_buffer.append("ncp_disco");
				query_buffer.append("\"");
				query_buffer.append(" and (");
				query_buffer.append("domainName = \"" + domain + "\"");
				query_buffer.append(" or ");
				query_buffer.append("domainName like \"PRECISION_DOMAIN\"");
				query_buffer.append(");");

				// Default when no row matches. Rows match when serviceName is ncp_disco and the
				// domainName is this domain or matches PRECISION_DOMAIN.
				String discoStatus = "DISCO_NOT_RUNNING";
				ResultSet rs = stmt.executeQuery(query_buffer.toString());
				// registerStatusListener runs once per matching row. When a listener is already
				// cached, a repeat call only checks the DISCOSTATUS connection's session, so
				// several matches do not attach several listeners.
				while (rs.next())
				{
					registerStatusListener(domainBean);
					discoStatus = "DISCO_RUNNING";
				}
				// The status is only returned here, not cached; setDiscoStatusData stores it. A
				// SQLException from createStatement or the query propagates after the finally
				// block runs.
				return discoStatus;
			}
			finally
			{
				if (stmt != null)
				{
					try
					{
						stmt.close();
					}
					catch (Exception exc)
					{
					}
				}
				// The domain leaves m_ActiveStatusQuery on every path, including a thrown query,
				// so one failure does not leave later callers stuck on the cached status.
				synchronized (m_ActiveStatusQuery)
				{
					m_ActiveStatusQuery.remove(domain);
				}
			}
		}
		// Reached only when no CTRL connection exists; m_ActiveStatusQuery is not touched on this
		// path.
		return "CTRL_NOT_RUNNING";
	}

	/**
	 * Close all the OQL connections for each process on this domain.
	 * 
	 * @param domain
	 *            The name of the domain to close connections on.
	 */
	public static void closeConnections(String domain)
	{
		DiscoStatusData statusData = DiscoStatusData.getInstance();
		try
		{
			// Closes the DiscoStatus, Disco and PingFinder connections in that order. The first
			// exception jumps to the catch, so connections later in the order are not closed by
			// this call. The entries in DiscoStatusData are left in place.
			Connection closeConn = statusData.getDiscoStatusService(domain);
			if (closeConn != null)
			{
				closeConn.close();
			}
			LOG.finest("DiscoController.closeConnections => Closed connection to DiscoStatusService on Domain: "
					+ domain);

			closeConn = statusData.getDiscoService(domain);
			if (closeConn != null)
			{
				closeConn.close();
			}
			LOG.finest("DiscoController.closeConnections => Closed connection to DiscoService on Domain: " + domain);

			closeConn = statusData.getPingFinderService(domain);
			if (closeConn != null)
			{
				closeConn.close();
			}
			LOG.finest("DiscoController.closeConnections => Closed connection to PingFinderService on Domain: "
					+ domain);
		}
		catch (Exception exc)
		{
			logOutSevere("DiscoController.closeConnections", "Unable to close connections", exc, domain);
		}
	}

	/**
	 * Remove the status data from the Maps for the domain specified
	 * 
	 * @param domainBean
	 */
	public static void removeStatusData(DomainBean domainBean)
	{
		if (domainBean == null)
		{
			// Nothing can be cleared without a domain name, so the call is logged and ends.
			logOutSevere("DiscoController.removeStatusData", "NULL domain", null, null);
			return;
		}
		String domain = domainBean.getDomain();

		DiscoStatusData statusData = DiscoStatusData.getInstance();
		if (statusData != null)
		{
			// Clears status data, agents data and scope, drops the status listener and marks
			// ncp_disco as not running. Cached connections are not touched here; closeConnections
			// handles those.
			statusData.setData(domain, null);
			statusData.setAgentsData(domain, null);
			statusData.setDiscoStatus(domain, "DISCO_NOT_RUNNING");
			statusData.setDiscoScope(domain, null);
			statusData.setDiscoStatusListener(domainBean, null);
		}

		DiscoInstrumentationData insdata = DiscoInstrumentationData.getInstance();
		if (insdata != null)
		{
			insdata.setData(domain, null);
		}

		DiscoTranslationData transdata = DiscoTranslationData.getInstance();
		if (transdata != null)
		{
			transdata.setData(domain, null);
		}

		DiscoPingFinderData pingdata = DiscoPingFinderData.getInstance();
		if (pingdata != null)
		{
			pingdata.setData(domain, null);
		}
	}

	/**
	 * Registers a status listener for the domain if auto updates are allowed
	 * 
	 * @param domainBean
	 */
	public static void registerStatusListener(DomainBean domainBean)
	{
		// status.allowAutoUpdate defaults to true when absent, so listeners start unless the
		// property turns them off.
		boolean autoUpdatesActive = DiscoConfigStore.getInstance().getProperty("status.allowAutoUpdate", true);

		if (autoUpdatesActive)
		{
			// Create listener and register it with the connection
			startStatusListener(domainBean);
		}
	}

	/**
	 * Creates a new DiscoStatusListener if it needs one; if a listener already
	 * exists it will check its session and ensure it is still valid
	 * 
	 * @param domainBean
	 *                domain The name of the domain */
	public static void startStatusListener(DomainBean domainBean)
	{
		DiscoStatusData statusData = DiscoStatusData.getInstance();

		String domain = domainBean.getDomain();

		// With no cached listener, a DISCOSTATUS connection is opened or reused and a new
		// DiscoStatusListener is attached to it and cached. With a listener already cached, only
		// the connection's session is checked.
		boolean hasListener = statusData.hasDiscoStatusListener(domain);
		if (!hasListener)
		{
			Connection statusConn = connectToService("DISCOSTATUS", domainBean);
			// When the DISCOSTATUS connection cannot be opened nothing is cached, so the next call
			// tries again.
			if (statusConn == null)
				return;

			// Create a new Status listener
			DiscoStatusListener listener = new DiscoStatusListener(true, domain);

			// Add this listener to the connection to the DiscoStatus service
			((OQLConnection) statusConn).addListener(listener);

			// Now cache the listener
			statusData.setDiscoStatusListener(domainBean, listener);
			LOG.info("DiscoController.startStatusListener => Starting a new disco status listener for domain " + domain);
		}
		else
		{
			// The cast relies on the driver handing back an OQLConnection, as the other branch
			// also does.
			OQLConnection statusConn = (OQLConnection) connectToService("DISCOSTATUS", domainBean);
			if (statusConn != null)
				statusConn.checkSession();
		}
	}

	/**
	 * Connects to the given service, reusing the cached connection if there is one
	 * 
	 * @param service
	 * @param domainBean
	 * @return the connection, or null if it could not be established
	 */
	private static Connection connectToService(String service, DomainBean domainBean)
	{
		String domain = domainBean.getDomain();
		DiscoStatusData statusData = DiscoStatusData.getInstance();

		// Reuses the connection cached for this domain and service name; otherwise builds
		// jdbc:ncp_oql:<domain>:<service>:<host>:<port>, for example jdbc:ncp_oql:D1:DISCO:h:1234.
		Connection conn = statusData.getService(domain, service);
		if (conn == null)
		{
			String url = "jdbc:ncp_oql:" + domain + ":" + service + ":" + domainBean.getOQLHost() + ":"
					+ domainBean.getOQLPort();

			Properties props = new Properties();
			props.setProperty("user", domainBean.getOQLUsername());
			props.setProperty("password", domainBean.getOQLPassword());
			props.setProperty("timeout", Integer.toString(PrecisionConfigStore.getInstance().getProperty(
					"oql.timeout", 3000)));
			// Unlike establishCtrlConnection, host, port and domain are also passed to the driver
			// as properties.
			props.setProperty("dbHostIp", domainBean.getOQLHost());
			props.setProperty("dbHostPort", Integer.toString(domainBean.getOQLPort()));
			props.setProperty("domain", domain);
			try
			{
				// Set the connection
				conn = DriverManager.getConnection(url, props);
				conn.setAutoCommit(false);
			}
			catch (Exception exc)
			{
				logOutSevere("DiscoController.connectToService", "", exc, domain);
			}
			// Stored even when the connection failed and conn is still null; null is then returned
			// to the caller.
			statusData.setService(domain, service, conn);
		}
		return conn;
	}

	/**
	 * Refresh all the disco data for the domain.
	 * 
	 * @param domainBean
	 */
	public static void setDiscoData(DomainBean domainBean)
	{
		// Refreshes status, translation, instrumentation and ping-finder caches in that order.
		// Each step catches and logs its own failures, so one unavailable service does not stop
		// the others. The shared timestamp is set afterwards.
		setDiscoStatusData(domainBean);
		setTranslationData(domainBean);
		setInstrumentationData(domainBean);
		setPingFinderData(domainBean);

		m_DiscoDataUpdateTime = System.currentTimeMillis();
	}

	/**
	 * Set the disco status data for the domain.
	 * 
	 * @param domain
	 * @param rs
	 */
	public static void setDiscoData(String domain, ResultSet rs)
	{
		DiscoStatusData data = DiscoStatusData.getInstance();
		data.setData(domain, rs);
		// The set is stored whatever the time. The 10-second test only picks the log line and
		// moves the shared timestamp: with the last update at 0 ms and now at 12000 ms, 12000 >
		// 10000, so the timestamp becomes 12000; a call at 15000 ms then logs that the data is
		// current.
		if ((System.currentTimeMillis() - m_DiscoDataUpdateTime) > 10000)
		{
			LOG.finer("DiscoController=>setDiscoData: Quering Disco on Domain: " + domain);
			m_DiscoDataUpdateTime = System.currentTimeMillis();
		}
		else
		{
			LOG.finer("DiscoController=>setDiscoData: Data is current on Domain: " + domain);
		}
	}

	/**
	 * Get the finders.returns data.
	 * 
	 * @param domainBean
	 * @return ResultSet The returns results
	 */
	public static ResultSet getFindersReturns(DomainBean domainBean)
	{
		String domain = domainBean.getDomain();
		try
		{
			LOG.info("DiscoController.getFindersReturns => select * from finders.returns; on Domain: " + domain);
			// queryConnection already logs its own failures and returns null; this catch handles
			// anything else thrown while the connection is looked up.
			return queryConnection("select * from finders.returns;", "DISCO", domainBean);
		}
		catch (Exception exc)
		{
			logOutSevere("DiscoController.getFindersReturns", "", exc, domain);
			return null;
		}
	}

	/**
	 * Set the disco status data
	 * 
	 * @param domainBean
	 * @return ResultSet
	 */
	public static ResultSet setDiscoStatusData(DomainBean domainBean)
	{
		String domain = domainBean.getDomain();
		DiscoStatusData data = DiscoStatusData.getInstance();
		try
		{
			// The disco.status set is cached even when null. A non-null set means the DISCO query
			// ran, and the CTRL inTray check in getDiscoStatus then sets the cached status; a null
			// set marks ncp_disco as not running without asking CTRL.
			ResultSet rs = queryConnection("select * from disco.status;", "DISCO", domainBean);
			LOG.info("DiscoController.setDiscoStatusData => select * from disco.status; on Domain: " + domain);
			data.setData(domain, rs);
			LOG.info("DiscoController.setDiscoStatusData => " + data.toString());
			if (rs != null)
			{
				// getDiscoStatus can throw SQLException; the catch below then logs and returns
				// null, although the status set was already cached above.
				data.setDiscoStatus(domain, DiscoController.getDiscoStatus(domainBean));
			}
			else
			{
				data.setDiscoStatus(domain, "DISCO_NOT_RUNNING");
			}
			return rs;
		}
		catch (Exception exc)
		{
			logOutSevere("DiscoController.setDiscoStatusData", "", exc, domain);
			return null;
		}
	}

	/**
	 * Get the disco status data
	 * 
	 * @param connection
	 *            The database connection
	 * @return ResultSet
	 */
	public static ResultSet getDiscoStatusData(Connection connection)
	{
		try
		{
			// The statement stays open because the returned set belongs to it; under JDBC, closing
			// it would close the set. A null connection or failed query yields null.
			Statement stmt = connection.createStatement();
			return stmt.executeQuery("select * from disco.status;");
		}
		catch (Exception exc)
		{
			logOutSevere("DiscoController.getDiscoStatusData", "", exc, null);
			return null;
		}
	}

	/**
	 * Set the disco translation data
	 * 
	 * @param domainBean
	 * @return ResultSet
	 */
	public static ResultSet setTranslationData(DomainBean domainBean)
	{
		DiscoTranslationData data = DiscoTranslationData.getInstance();
		String domain = domainBean.getDomain();
		try
		{
			// A null set from queryConnection is cached as it is. An exception clears the cached
			// entry rather than leaving older data in place.
			ResultSet rs = queryConnection("select m_BaseName,m_BaseAddress from translations.ipToBaseName;",
					"DISCO", domainBean);
			data.setData(domain, rs);
			return rs;
		}
		catch (Exception exc)
		{
			data.setData(domain, null);
			logOutSevere("DiscoController.setTranslationData", "", exc, domain);
			return null;
		}
	}

	/**
	 * Set the disco translation data read over the given connection
	 * 
	 * @param connection
	 *            The database connection
	 * @param domain
	 */
	public static void setTranslationData(Connection connection, String domain)
	{
		if (domain == null)
		{
			// A null domain is logged and nothing is cached. Otherwise the set is cached even when
			// it is null, because getTranslationData returns null on error.
			logOutSevere("DiscoController.setTranslationData", "Null domain", null, domain);
			return;
		}
		DiscoTranslationData data = DiscoTranslationData.getInstance();
		ResultSet rs = getTranslationData(connection);
		data.setData(domain, rs);
	}

	/**
	 * Get the disco translation data
	 * 
	 * @param connection
	 *            The database connection
	 * @return ResultSet
	 */
	public static ResultSet getTranslationData(Connection connection)
	{
		try
		{
			Statement stmt = connection.createStatement();
			return stmt.executeQuery("select m_BaseName,m_BaseAddress from translations.ipToBaseName;");
		}
		catch (Exception exc)
		{
			logOutSevere("DiscoController.getTranslationData", "", exc, null);
			return null;
		}
	}

	/**
	 * Set the instrumentation data.
	 * 
	 * @param domainBean
	 * 
	 * @return Hashtable Hashtable containing the resultsets
	 * 
	 */
	public static Hashtable setInstrumentationData(DomainBean domainBean)
	{
		Hashtable table = new Hashtable();
		String domain = domainBean.getDomain();
		try
		{
			// Only the first count resolves the connection through the service lookup; the
			// remaining eight reuse conn, which comes from the same cache entry.
			Connection conn = connectToService("DISCO", domainBean);
			ResultSet cisco_rs = queryConnection("select count(*) from instrumentation.ciscoFrameRelay;", "DISCO",
					domainBean);
			// Each set is keyed by its own query text, which is how DiscoInstrumentationData looks
			// counts up. Hashtable rejects null values, so a failed count, which queryConnection
			// returns as null, throws here and ends the sequence in the catch.
			table.put("select count(*) from instrumentation.ciscoFrameRelay;", cisco_rs);
			ResultSet fddi_rs = queryConnection("select count(*) from instrumentation.fddi;", conn, domain);
			table.put("select count(*) from instrumentation.fddi;", fddi_rs);
			ResultSet fr_rs = queryConnection("select count(*) from instrumentation.frameRelay;", conn, domain);
			table.put("select count(*) from instrumentation.frameRelay;", fr_rs);
			ResultSet hsrp_rs = queryConnection("select count(*) from instrumentation.hsrp;", conn, domain);
			table.put("select count(*) from instrumentation.hsrp;", hsrp_rs);
			ResultSet ip_rs = queryConnection("select count(*) from instrumentation.ipAddresses;", conn, domain);
			table.put("select count(*) from instrumentation.ipAddresses;", ip_rs);
			ResultSet name_rs = queryConnection("select count(*) from instrumentation.name;", conn, domain);
			table.put("select count(*) from instrumentation.name;", name_rs);
			ResultSet pnni_rs = queryConnection("select count(*) from instrumentation.pnniPeerGroup;", conn, domain);
			table.put("select count(*) from instrumentation.pnniPeerGroup;", pnni_rs);
			ResultSet subnet_rs = queryConnection("select count(*) from instrumentation.subNet;", conn, domain);
			table.put("select count(*) from instrumentation.subNet;", subnet_rs);
			ResultSet vlan_rs = queryConnection("select count(*) from instrumentation.vlan;", conn, domain);
			table.put("select count(*) from instrumentation.vlan;", vlan_rs);
			DiscoInstrumentationData data = DiscoInstrumentationData.getInstance();
			data.setData(domain, table);
			return table;
		}
		catch (Exception exc)
		{
			// The partial table is still cached and returned, so callers can find fewer than the
			// nine keys.
			logOutSevere("DiscoController.setInstrumentationData", "", exc, domain);
			DiscoInstrumentationData data = DiscoInstrumentationData.getInstance();
			data.setData(domain, table);
			return table;
		}
	}

	/**
	 * Returns Current count of ip addresses.
	 * 
	 * @param domainBean
	 * 
	 * @return int count of IP addresses
	 * 
	 */
	public static int getCountOfCurrentIPAddresses(DomainBean domainBean)
	{
		Hashtable table = new Hashtable();
		String domain = domainBean.getDomain();
		try
		{
			DiscoStatusData statusData = DiscoStatusData.getInstance();
			DiscoInstrumentationData data = DiscoInstrumentationData.getInstance();
			statusData.getDiscoService(domain);
			// The count is read back from DiscoInstrumentationData rather than from the set
			// directly.
			ResultSet ip_count_rs = queryConnection("select count(*) from instrumentation.ipAddresses;", "DISCO",
					domainBean);
			table.put("select count(*) from instrumentation.ipAddresses;", ip_count_rs);
			// The one-entry table goes to setCountForData under the query text and is read back by
			// the same key. A failed query makes the put throw, and 0 is returned from the catch.
			data.setCountForData("select count(*) from instrumentation.ipAddresses;", table, domain);
			return data.getCountForData("select count(*) from instrumentation.ipAddresses;", domain);
		}
		catch (Exception e)
		{
			logOutSevere("DiscoController.getCountOfCurrentIPAddresses", "", e, domain);
			return 0;
		}
	}

	/**
	 * Fills the instrumentation cache from a connection the caller already holds. A null domain is
	 * logged and nothing is cached; otherwise the table from getInstrumentationData is cached even
	 * when it is partial.
	 */
	public static void setInstrumentationData(Connection connection, String domain)
	{
		if (domain == null)
		{
			logOutSevere("DiscoController.setInstrumentationData", "Null domain", null, domain);
			return;
		}
		DiscoInstrumentationData transData = DiscoInstrumentationData.getInstance();
		Hashtable table = getInstrumentationData(connection);
		transData.setData(domain, table);
	}

	public static Hashtable getInstrumentationData(Connection connection)
	{
		// Runs the same nine counts as setInstrumentationData, each on its own Statement. Under
		// JDBC a new query on a shared Statement closes that Statement's previous set, so separate
		// statements keep all nine sets usable. The first failure stops the run and the keys added
		// so far are returned.
		Hashtable table = new Hashtable(9);
		try
		{
			Statement stmt = connection.createStatement();
			ResultSet cisco_rs = stmt.executeQuery("select count(*) from instrumentation.ciscoFrameRelay;");
			table.put("select count(*) from instrumentation.ciscoFrameRelay;", cisco_rs);
			Statement fddi_st = connection.createStatement();
			ResultSet fddi_rs = fddi_st.executeQuery("select count(*) from instrumentation.fddi;");
			table.put("select count(*) from instrumentation.fddi;", fddi_rs);
			Statement fr_st = connection.createStatement();
			ResultSet fr_rs = fr_st.executeQuery("select count(*) from instrumentation.frameRelay;");
			table.put("select count(*) from instrumentation.frameRelay;", fr_rs);
			Statement hsrp_st = connection.createStatement();
			ResultSet hsrp_rs = hsrp_st.executeQuery("select count(*) from instrumentation.hsrp;");
			table.put("select count(*) from instrumentation.hsrp;", hsrp_rs);
			Statement ip_st = connection.createStatement();
			ResultSet ip_rs = ip_st.executeQuery("select count(*) from instrumentation.ipAddresses;");
			table.put("select count(*) from instrumentation.ipAddresses;", ip_rs);
			Statement name_st = connection.createStatement();
			ResultSet name_rs = name_st.executeQuery("select count(*) from instrumentation.name;");
			table.put("select count(*) from instrumentation.name;", name_rs);
			Statement pnni_st = connection.createStatement();
			ResultSet pnni_rs = pnni_st.executeQuery("select count(*) from instrumentation.pnniPeerGroup;");
			table.put("select count(*) from instrumentation.pnniPeerGroup;", pnni_rs);
			Statement subnet_st = connection.createStatement();
			ResultSet subnet_rs = subnet_st.executeQuery("select count(*) from instrumentation.subNet;");
			table.put("select count(*) from instrumentation.subNet;", subnet_rs);
			Statement vlan_st = connection.createStatement();
			ResultSet vlan_rs = vlan_st.executeQuery("select count(*) from instrumentation.vlan;");
			table.put("select count(*) from instrumentation.vlan;", vlan_rs);
			return table;
		}
		catch (Exception exc)
		{
			logOutSevere("DiscoController.getInstrumentationData", "", exc, null);
			return table;
		}
	}

	public static Hashtable setPingFinderData(DomainBean domainBean)
	{
		// Caches a one-entry table keyed by the pingFinder.status query text. A failed query
		// returns null, which makes the put throw, so an empty table is cached and returned.
		Hashtable table = new Hashtable(1);
		DiscoPingFinderData data = DiscoPingFinderData.getInstance();
		String domain = domainBean.getDomain();
		try
		{
			ResultSet status_rs = queryConnection("select * from pingFinder.status;", "PINGFINDER", domainBean);
			table.put("select * from pingFinder.status;", status_rs);
			data.setData(domain, table);
			return table;
		}
		catch (Exception exc)
		{
			logOutSevere("DiscoController.setPingFinderData", "", exc, domain);
			data.setData(domain, table);
			return table;
		}
	}

	public static boolean isPingingStarted(DomainBean domainBean)
	{
		LOG.log(Level.FINE, "DiscoController.isPingingStarted +");
		int status = -1;

		String domain = domainBean.getDomain();

		try
		{
			// queryConnection resolves the PINGFINDER connection through the service cache,
			// opening it when absent.
			ResultSet rs = queryConnection("select * from pingFinder.status;", "PINGFINDER", domainBean);

			if (rs != null)
			{
				// beforeFirst needs a scrollable set. On a forward-only set it throws, which ends
				// in the catch and a false result.
				rs.beforeFirst();
				// Returns true on the first row whose values map to STARTED. Completed,
				// not-started and awaiting rows are skipped, and an empty or null set gives false.
				while (rs.next())
				{
					status = getStatus(rs.getInt("m_Completed"), rs.getInt("m_Started"));
					if (status == STARTED)
					{
						LOG.log(Level.FINE, "DiscoController.isPingingStarted + => return : true");
						return true;
					}
				}
			}
			LOG.log(Level.FINE, "DiscoController.isPingingStarted + => return : false");
			return false;
		}
		catch (Exception exc)
		{
			logOutSevere("DiscoController.isPingingStarted", "PingFinder not running", exc, domain);
			LOG.log(Level.FINE, "DiscoController.isPingingStarted + => return : false");
			return false;
		}
	}

	public static int getStatus(int completed, int started)
	{
		// m_Completed wins over m_Started: completed 1 gives COMPLETED whatever started holds.
		// Otherwise started 0 gives NOT_STARTED, started 1 gives STARTED, and any other value, for
		// example completed 0 with started 2, gives AWAITING.
		if (completed == 1)
		{
			return COMPLETED;
		}
		else if (started == 0)
		{
			return NOT_STARTED;
		}
		else if (started == 1)
		{
			return STARTED;
		}
		else
		{
			return AWAITING;
		}
	}

	public static void setPingFinderData(Connection connection, String domain)
	{
		// A null domain is logged and nothing is cached. Otherwise the table is cached even when
		// it is empty after a failed query.
		if (domain == null)
		{
			logOutSevere("DiscoController.setPingFinderData", "Null domain", null, domain);
			return;
		}
		DiscoPingFinderData data = DiscoPingFinderData.getInstance();
		Hashtable table = getPingFinderData(connection);
		data.setData(domain, table);
	}

	public static Hashtable getPingFinderData(Connection connection)
	{
		// A failure, including a null connection, leaves the table empty; the empty table is still
		// returned.
		Hashtable table = new Hashtable(1);
		try
		{
			Statement stmt = connection.createStatement();
			ResultSet status_rs = stmt.executeQuery("select * from pingFinder.status;");
			table.put("select * from pingFinder.status;", status_rs);
			return table;
		}
		catch (Exception exc)
		{
			logOutSevere("DiscoController.getPingFinderData", "", exc, null);
			return table;
		}
	}

	/**
	 * Query the ping finder status and cache it for the domain
	 * 
	 * @param domainBean
	 * @return Hashtable the table holding the resultset
	 */
	public static Hashtable getPingFinderData(DomainBean domainBean)
	{
		try
		{
			String domain = domainBean.getDomain();
			LOG.info("DiscoController.getPingFinderData => select * from pingFinder.status; on Domain: "
					+ domainBean.getDomain());
			// Caches the same one-entry table as setPingFinderData(DomainBean). A failure instead
			// returns null and caches nothing; a failed query throws on the Hashtable put and
			// lands in the catch.
			ResultSet rs = queryConnection("select * from pingFinder.status;", "PINGFINDER", domainBean);
			DiscoPingFinderData data = DiscoPingFinderData.getInstance();
			Hashtable table = new Hashtable(1);
			table.put("select * from pingFinder.status;", rs);
			data.setData(domain, table);
			return table;
		}
		catch (Exception exc)
		{
			logOutSevere("DiscoController.getPingFinderData", "", exc, null);
			return null;
		}
	}

	/**
	 * Commit changes to the scopes.
	 * 
	 * @param domainBean
	 * 
	 */
	public static void commitScopes(DomainBean domainBean)
	{

		StringBuffer message = new StringBuffer("DiscoController=> Commit Scopes: ");
		String domain = domainBean.getDomain();
		DiscoStatusData statusData = DiscoStatusData.getInstance();

		// The scope set is the one cached by getScopesFromDisco. The cast happens outside the try,
		// so a cached object of another type sends ClassCastException to the caller.
		OQLResultSet scopeDiscoRS = (OQLResultSet) statusData.getDiscoScope(domain);

		try
		{
			if (scopeDiscoRS != null)
			{
				// The cached scope.zones set is committed first. The SCOPE set from
				// DiscoConfigurationData is committed only afterwards, and only when the domain's
				// update-schema flag is TRUE.
				scopeDiscoRS.commit();
				message.append("Commited changes to scope.zones table in Disco");
				Boolean commitToSchema = statusData.getUpdateDiscoSchema(domain);
				if ((commitToSchema != null) && (commitToSchema.booleanValue()))
				{
					DiscoConfigurationData confData = DiscoConfigurationData.getInstance();
					OQLResultSet scopeSchemaRS = null;
					// A failure in the second commit is logged here and does not reach the outer
					// catch, so the message below still records the first commit.
					try
					{
						// set the data to diskSchema file.
						Hashtable table = confData.getData(domain);
						scopeSchemaRS = (OQLResultSet) table.get("SCOPE");
						scopeSchemaRS.commit();
						message.append("Commited scope.zones changes to DiscoScope." + domain + ".cfg");
					}
					catch (Exception exc)
					{
						logOutSevere("DiscoController.commitScopes", "Failed to commit scope.zones changes to DiscoScope."
								+ domain + ".cfg", exc, domain);
					}
				}
				else
				{
					if (commitToSchema == null)
						message.append("Commit to Schema flag = null");
					else
						message.append("Commit to Schema flag = " + commitToSchema.booleanValue());
					message.append("Scope.zones changes not commited to DiscoScope." + domain + ".cfg");
				}
			}
			else
			{
				message.append("Nothing to commit to scope.zones in Disco.");
			}
		}
		catch (Exception exc)
		{
			exc.printStackTrace();
			logOutSevere("DiscoController.commitScopes", "Failed to Commit to scope.zones in Disco.", exc,
					domain);
		}
		finally
		{
			// The assembled message is logged once on every path; its parts are joined without
			// spaces.
			message.append("on Domain: " + domain);
			LOG.info(message.toString());
		}
	}

	/**
	 * Set the disco agents.
	 * 
	 * @param session
	 * @param domain
	 * 
	 */
	public static void setDiscoAgents(HttpSession session, String domain)
	{

		DiscoConfigurationData data = DiscoConfigurationData.getInstance();
		Hashtable table = data.getData(domain);
		// Reads the agents set cached under AGENTS in DiscoConfigurationData. Each row becomes one
		// update statement, and all of them are joined into one string and sent in a single
		// executeUpdate.
		ResultSet agentsRs = (ResultSet) table.get("AGENTS");

		StringBuffer query = new StringBuffer();
		StringBuffer message = new StringBuffer("DiscoController=> Set Disco Agents: ");
		try
		{
			agentsRs.beforeFirst();
			while (agentsRs.next())
			{
				String name = agentsRs.getString("m_AgentName");
				int isValid = agentsRs.getInt("m_Valid");
				int isValidOnPartial = agentsRs.getInt("m_ValidOnPartial");
				// For a row with m_AgentName A, m_Valid 1 and m_ValidOnPartial 0 this adds: update
				// disco.agents set m_Valid=1,m_ValidOnPartial=0 where m_AgentName='A';
				query.append("update disco.agents set m_Valid=" + isValid + ","
						+ "m_ValidOnPartial" + "=" + isValidOnPartial + " where ");
				query.append("m_AgentName='" + name + "';");
			}
			DiscoStatusData statusData = DiscoStatusData.getInstance();
			// The Disco connection comes straight from the status cache without opening one; a
			// missing connection throws on createStatement and ends in the logged catch.
			Connection connection = statusData.getDiscoService(domain);
			Statement stmt = connection.createStatement();

			stmt.executeUpdate(query.toString());
			message.append("Updated agents in disco.agents table in Disco, ");

		}
		catch (Exception exc)
		{
			String errMsg = "Unable to update disco.agents table in Disco.  ";
			errMsg += "Check that Disco service is running ";
			logOutSevere("DiscoController.setDiscoAgents", errMsg, exc, domain);
		}
		finally
		{
			message.append("on Domain: " + domain);
			LOG.info(message.toString());
		}
	}

	/**
	 * Set the disco agents for the current domain of the session.
	 * 
	 * @param session
	 * 
	 */
	public static void setDiscoAgents(HttpSession session)
	{
		// The domain comes from the currentDomain session attribute; without one, nothing is sent.
		DomainBean domainBean = (DomainBean) session.getAttribute("currentDomain");
		if (domainBean == null)
		{
			logOutSevere("DiscoController.setDiscoAgents", "NULL domain", null, null);
			return;
		}
		String domain = domainBean.getDomain();
		setDiscoAgents(session, domain);

	}

	/**
	 * Set the finders rediscovery data.
	 * 
	 * @param domainBean
	 * @param nodes
	 *            The nodes to rediscover, as address/protocol or
	 *            address/netmask/protocol
	 * 
	 */
	public static void setFindersRediscovery(DomainBean domainBean, Vector nodes) throws Exception
	{
		String domain = domainBean.getDomain();

		StringBuffer query = new StringBuffer();
		// protocol_str lives outside the loop, so a node with neither two nor three parts keeps
		// the previous node's protocol text. Such a node has no address and is skipped anyway.
		String protocol_str = "1"; //ipv4 as default
		int protocol = IPV4; //ipv4 as default
		for (int i = 0; i < nodes.size(); i++)
		{
			int tknCount = 0;
			String node = nodes.get(i).toString();
			//Note concatinating the protocol here with the address string!
			String address = null;
			String netmask = null;
			StringTokenizer strTkn = new StringTokenizer(node, "/");
			tknCount = strTkn.countTokens();
			// A node of the form address/protocol sets two fields; address/netmask/protocol sets
			// three.
			if (tknCount == 2)
			{
				address = strTkn.nextToken();
				protocol_str = strTkn.nextToken();
			}
			else if (tknCount == 3)
			{
				address = strTkn.nextToken();
				netmask = strTkn.nextToken();
				protocol_str = strTkn.nextToken();
			}
			// Only text equal to IPV6_TEXT selects IPV6. Any other protocol text, including the
			// default "1", is sent as IPV4.
			if (protocol_str.equals(IPV6_TEXT))
				protocol = IPV6;
			else
				protocol = IPV4;
			// A netmask gives request type 2 with m_NetMask; a bare address gives type 1. Node
			// A/M/P becomes insert into
			// finders.rediscovery(m_Address,m_RequestType,m_NetMask,m_Protocol) values ( 'A', 2,
			// 'M', <protocol value>);
			if ((netmask != null) && (address != null))
			{
				query.append("insert into finders.rediscovery(");
				query.append("m_Address,");
				query.append("m_RequestType,");
				query.append("m_NetMask,");
				query.append("m_Protocol");
				query.append(") values ( ");
				query.append("'" + address + "', ");
				query.append("2, ");
				query.append("'" + netmask + "', ");
				query.append(protocol);
				query.append(");");
			}
			else if (address != null)
			{
				query.append("insert into finders.rediscovery(");
				query.append("m_Address,");
				query.append("m_RequestType,");
				query.append("m_Protocol");
				query.append(") values ( ");
				query.append("'" + address + "', ");
				query.append("1, ");
				query.append(protocol);
				query.append(");");
			}
			else
				continue;
			//send the query
			DiscoStatusData statusData = DiscoStatusData.getInstance();
			// Each node is sent as its own update on a new statement from the cached Disco
			// connection. The first failure is logged and rethrown, so later nodes are not sent
			// while earlier ones already were.
			Connection connection = statusData.getDiscoService(domain);

			StringBuffer message = new StringBuffer("DiscoController=> Set Finders Rediscovery Query: ");
			Statement stmt = null;
			try
			{
				stmt = connection.createStatement();

				stmt.executeUpdate(query.toString());
				message.append("Sent to Disco " + query.toString());
			}
			catch (Exception exc)
			{
				logOutSevere("DiscoController.setFindersRediscovery", "Error sending query " + query.toString(), exc,
						domain);
				// Rethrown so startRediscovery and its callers see the failure; the finally block
				// still logs and closes the statement first.
				throw exc;
			}
			finally
			{
				message.append("on Domain: " + domain);
				LOG.info(message.toString());
				if (stmt != null)
				{
					try
					{
						stmt.close();
					}
					catch (Exception exc)
					{
					}
				}
			}
			// reset the query
			query = new StringBuffer();
		}
	}

	/**
	 * Get scopes data from Disco
	 * 
	 * @param session
	 * @param domain
	 * @return ResultSet the scope.zones data, or null on failure
	 * 
	 */
	public static ResultSet getScopesFromDisco(HttpSession session, String domain)
	{
		StringBuffer message = new StringBuffer("DiscoController.getScopesFromDisco => ");
		// The bean only confirms that DomainDAO knows the domain; the query itself uses the Disco
		// connection cached under the domain name.
		DomainBean domainBean = DomainDAO.getInstance().getDomainDetailsFromDomain(domain);
		if (domainBean == null)
		{
			LOG.severe("DiscoController.getScopesFromDisco => NULL domain");
			return null;
		}
		DiscoStatusData statusData = DiscoStatusData.getInstance();
		try
		{
			Connection conn = statusData.getDiscoService(domain);
			Statement stmt = conn.createStatement();
			ResultSet rs = stmt.executeQuery("select * from scope.zones;");
			// Cached before it is read, so commitScopes later works on this same object. The two
			// beforeFirst calls put the cursor back before the first row after the logging walk,
			// so the caller reads from the start.
			statusData.setDiscoScope(domain, rs);
			rs.beforeFirst();
			while (rs.next())
				message.append("ResultSet " + rs.getObject("m_Zones"));
			rs.beforeFirst();
			message.append("Sent to Disco select * from scope.zones; on Domain: " + domain);

			LOG.info(message.toString());

			return rs;
		}
		catch (Exception exc)
		{
			// Clearing the cached scope makes a later commitScopes report that there is nothing to
			// commit.
			statusData.setDiscoScope(domain, null);
			logOutSevere("DiscoController.getScopesFromDisco", "Failed to execute Query: select * from scope.zones;", exc,
					domain);

			return null;
		}
	}

	/**
	 * Return result set of query on the given service.
	 * 
	 * @param query
	 * @param service
	 * @param domainBean
	 * @return ResultSet retrieved from query
	 * 
	 */
	public static ResultSet queryConnection(String query, String service, DomainBean domainBean)
	{
		String domain = domainBean.getDomain();
		DiscoStatusData statusData = DiscoStatusData.getInstance();
		// connectToService repeats this cache lookup itself. A null connection is passed on, and
		// the overload below then fails, logs and returns null.
		Connection conn = statusData.getService(domain, service);
		if (conn == null)
		{
			conn = connectToService(service, domainBean);
		}
		return queryConnection(query, conn, domain);
	}

	/**
	 * Return result set of query on connection.
	 * 
	 * @param query
	 * @param conn
	 *            database connection
	 * @param domain
	 * @return ResultSet retrieved from query
	 * 
	 */
	public static ResultSet queryConnection(String query, Connection conn, String domain)
	{
		try
		{
			// The statement stays open because the returned set belongs to it. Any failure,
			// including a null connection, is logged with the query text and yields null.
			Statement stmt = conn.createStatement();
			LOG.finest("DiscoController.queryConnection => domain " + domain + " " + query);
			return stmt.executeQuery(query);
		}
		catch (Exception exc)
		{
			logOutSevere("DiscoController.queryConnection", "Unable to query connection " + query, exc, domain);
			return null;
		}
	}

	/**
	 * Start the disco process.
	 * 
	 * @param domainBean
	 * @throws Exception
	 */
	public static boolean startDisco(DomainBean domainBean) throws Exception
	{
		Connection conn = establishCtrlConnection(domainBean);
		if (conn == null)
		{
			return false;
		}

		String domain = domainBean.getDomain();

		try
		{
			StringBuffer query = null;

			Statement stmt = conn.createStatement();

			// When ncp_disco is already listed in inTray nothing is inserted, but the listener and
			// the DISCO and PINGFINDER connections are still set up and true is returned.
			boolean discoStarted = isDiscoRunning(domain, stmt);
			if (discoStarted)
			{
				registerStatusListener(domainBean);
				connectToService("DISCO", domainBean);
				connectToService("PINGFINDER", domainBean);
				return true;
			}

			// The helper row goes in first when absent, because the ncp_disco row built next names
			// ncp_d_helpserv in its dependsOn list. The same stmt runs both checks and both
			// inserts.
			boolean helperStarted = isHelperRunning(domain, stmt);
			if (!helperStarted)
			{
				// Always need to start the helper server
				query = makeStartHelperServerQuery(domain);
				stmt.executeUpdate(query.toString());
			}
			// Now we're ready to start Disco
			query = makeStartDiscoQuery(domain);
			stmt.executeUpdate(query.toString());
			// Register interest in the OQL status table
			registerStatusListener(domainBean);

			// Connect to the services
			connectToService("DISCO", domainBean);
			// Both connections are opened now and cached, so later getDiscoService-based calls
			// find a connection for this domain.
			connectToService("PINGFINDER", domainBean);

			return true;
		}
		catch (Exception exc)
		{
			// This overload logs and returns false on any failure despite its throws clause; the
			// two-argument overload rethrows instead.
			StringBuffer message = new StringBuffer("");
			message.append("Unable to start Discovery: Unable to connect to: CTRL on Domain: "
					+ domain);
			logOutSevere("DiscoController.startDisco", message.toString(), exc, domain);
			return false;
		}
	}

	/**
	 * Start the disco process.
	 * 
	 * @param domainBean
	 * @param discoOnStartup
	 * @throws Exception
	 */
	public static boolean startDisco(DomainBean domainBean, boolean discoOnStartup) throws Exception
	{
		// Same sequence as startDisco(DomainBean), except that the ncp_disco argument list carries
		// -discoOnStartup, and failures after the CTRL connection is found are rethrown rather
		// than turned into false.
		Connection conn = establishCtrlConnection(domainBean);
		if (conn == null)
		{
			logOutSevere("DiscoController.startDisco", "Connection is null", null, null);
			return false;
		}
		String domain = domainBean.getDomain();

		try
		{
			StringBuffer query = null;

			Statement stmt = conn.createStatement();

			boolean discoStarted = isDiscoRunning(domain, stmt);
			if (discoStarted)
			{
				registerStatusListener(domainBean);
				connectToService("DISCO", domainBean);
				connectToService("PINGFINDER", domainBean);
				return true;
			}

			boolean helperStarted = isHelperRunning(domain, stmt);
			if (!helperStarted)
			{
				// Always need to start the helper server
				query = makeStartHelperServerQuery(domain);
				stmt.executeUpdate(query.toString());
			}

			// Now we're ready to start Disco

			query = makeStartDiscoQuery(domain, discoOnStartup);
			stmt.executeUpdate(query.toString());

			// Register interest in the OQL status table
			registerStatusListener(domainBean);

			// Connect to the service
			connectToService("DISCO", domainBean);
			connectToService("PINGFINDER", domainBean);
			return true;

		}
		catch (Exception exc)
		{
			logOutSevere("DiscoController.startDisco", "Unable to start Discovery", exc, domain);
			throw exc;
		}

	}

	/**
	 * Checks if helper server is already running
	 * 
	 * @param domain
	 *            name of Disco domain
	 * @param stmt
	 *            database connection statement
	 * @return true if the helper server is running
	 * @throws Exception
	 */
	public static boolean isHelperRunning(String domain, Statement stmt) throws Exception
	{
		// True when at least one inTray row names ncp_d_helpserv for this domain or for a
		// domainName matching PRECISION_DOMAIN. The set is left open and closes under JDBC when
		// the caller's next query on the same stmt runs.
		StringBuffer query = new StringBuffer("select * from ");
		query.append("services.inTray");
		query.append(" where ");
		query.append("serviceName = \"ncp_d_helpserv\"");
		query.append(" and (");
		query.append("domainName = \"" + domain + "\"");
		query.append(" or ");
		query.append("domainName like 'PRECISION_DOMAIN'");
		query.append(");");

		ResultSet rs = stmt.executeQuery(query.toString());
		if (rs.next())
			return true;

		return false;
	}

	/**
	 * Checks if Disco is already running
	 * 
	 * @param domain
	 *            name of Disco domain
	 * @param stmt
	 *            database connection statement
	 * @return true if Disco is running
	 * @throws Exception
	 */
	public static boolean isDiscoRunning(String domain, Statement stmt) throws Exception
	{
		// Same test as isHelperRunning for ncp_disco, selecting only serviceName since only the
		// presence of a row matters.
		StringBuffer query = new StringBuffer("select serviceName from ");
		query.append("services.inTray");
		query.append(" where ");
		query.append("serviceName = \"ncp_disco\"");
		query.append(" and (");
		query.append("domainName = \"" + domain + "\"");
		query.append(" or ");
		query.append("domainName like 'PRECISION_DOMAIN'");
		query.append(");");

		ResultSet rs = stmt.executeQuery(query.toString());
		if (rs.next())
			return true;

		return false;
	}

	/**
	 * Setup bulk query for starting helper server
	 * 
	 * @param domain
	 *            name of Disco domain
	 * @return StringBuffer of the query
	 */

	private static StringBuffer makeStartHelperServerQuery(String domain)
	{
		// Builds one insert for the ncp_d_helpserv inTray row, with the column list first and then
		// the values in the same order.
		StringBuffer query = new StringBuffer("insert into ");
		query.append("services.inTray");
		query.append("(");
		query.append("serviceName");
		query.append(", ");
		query.append("domainName");
		query.append(", ");
		query.append("argList");

		// Settings come from DomainDAO. When none are stored, a CtrlServiceBean built from the
		// service name alone is saved first and then used.
		CtrlServiceBean helperProps = DomainDAO.getInstance().getCtrlServiceData(domain, "ncp_d_helpserv");
		if (helperProps == null)
		{
			LOG.info("Service settings for ncp_d_helpserv does not exist on ncp database on domain "
					+ domain);
			helperProps = new CtrlServiceBean("ncp_d_helpserv");
			DomainDAO.getInstance().saveCtrlServiceData(domain, helperProps);
			LOG.info("Created " + helperProps + " entry in database.");
		}

		// now creating actual values
		boolean addRetry = false;
		int retryCount = helperProps.getRetryCount();

		// Optional columns are added to the column list and recorded in flags, so their values are
		// appended in the same order after argList: retryCount only when it is 0 or more, logFile
		// only when it is not blank.
		if (retryCount >= 0)
		{
			query.append(", ");
			query.append("retryCount");
			addRetry = true;
		}

		boolean addLogFile = false;
		String logFile = helperProps.getLogFile();
		if (logFile != null && !logFile.trim().equals(""))
		{
			query.append(", ");
			query.append("logFile");
			addLogFile = true;
		}

		query.append(") ");
		query.append("values(");
		query.append("\"ncp_d_helpserv\"");
		query.append(", ");
		query.append("\"" + domain + "\"");
		query.append(", ");

		String messageLevel = helperProps.getMessageLevel();
		// argList is a bracketed list of string pairs. With message level L, domain D, latency 2
		// and debug 0 it reads ["-messagelevel","L" , "-domain","D" , "-latency","2000" ,
		// "-debug","0"]; latency is multiplied by 1000, and a negative latency or debug drops its
		// pair.
		query.append("[\"-messagelevel\",");
		query.append("\"" + messageLevel + "\"");

		query.append(" , " + "\"-domain\",");
		query.append("\"" + domain + "\"");

		int latency = helperProps.getLatency();
		if (latency >= 0)
		{
			query.append(" , " + "\"-latency\"");
			query.append(",");
			query.append("\"" + (latency * 1000) + "\"");
		}

		int debug = helperProps.getDebug();
		if (debug >= 0)
		{
			query.append(" , " + "\"-debug\"");
			query.append(",");
			query.append("\"" + debug + "\"");
		}

		query.append("]");
		if (addRetry)
		{
			query.append(", ");
			query.append(retryCount);
		}
		if (addLogFile)
		{
			query.append(", ");
			query.append("\"" + logFile + "\"");
		}

		// For domain D, retry count 3 and a blank log file the result is: insert into
		// services.inTray(serviceName, domainName, argList, retryCount) values("ncp_d_helpserv",
		// "D", [...], 3);
		query.append(");");

		return query;
	}

	/**
	 * Setup bulk query for starting Disco
	 * 
	 * @param domain
	 *            name of Disco domain
	 * @return StringBuffer of the query
	 */
	private static StringBuffer makeStartDiscoQuery(String domain)
	{
		// Builds the ncp_disco inTray row the same way as the helper query, with an extra
		// dependsOn column placed right after argList.
		StringBuffer query = new StringBuffer("insert into ");
		query.append("services.inTray");
		query.append("(");
		query.append("serviceName");
		query.append(", ");
		query.append("domainName");
		query.append(", ");
		query.append("argList");
		query.append(", ");
		query.append("dependsOn");

		// A missing ncp_disco settings entry is created and saved with defaults, as for the
		// helper.
		CtrlServiceBean discoProps = DomainDAO.getInstance().getCtrlServiceData(domain, "ncp_disco");
		if (discoProps == null)
		{
			LOG.info("Service settings for ncp_disco does not exist on ncp database on domain " + domain);
			discoProps = new CtrlServiceBean("ncp_disco");
			DomainDAO.getInstance().saveCtrlServiceData(domain, discoProps);
			LOG.info("Created " + discoProps + " entry in database.");
		}

		// now creating actual values
		boolean addRetry = false;
		int retryCount = discoProps.getRetryCount();
		if (retryCount >= 0)
		{
			query.append(", ");
			query.append("retryCount");
			addRetry = true;
		}

		boolean addLogFile = false;
		String logFile = discoProps.getLogFile();
		if (logFile != null && !logFile.trim().equals(""))
		{
			query.append(", ");
			query.append("logFile");
			addLogFile = true;
		}

		query.append(") ");
		query.append("values(");
		query.append("\"ncp_disco\"");
		query.append(", ");
		query.append("\"" + domain + "\"");
		query.append(", ");

		String messageLevel = discoProps.getMessageLevel();
		query.append("[\"-messagelevel\",");
		query.append("\"" + messageLevel + "\"");

		query.append(" , " + "\"-domain\",");
		query.append("\"" + domain + "\"");

		int latency = discoProps.getLatency();
		if (latency >= 0)
		{
			query.append(" , " + "\"-latency\"");
			query.append(",");
			query.append("\"" + (latency * 1000) + "\"");
		}

		int debug = discoProps.getDebug();
		if (debug >= 0)
		{
			query.append(" , " + "\"-debug\"");
			query.append(",");
			query.append("\"" + debug + "\"");
		}

		query.append("]");
		// dependsOn's value must sit between argList and the optional values, matching the column
		// order built above.
		query.append(", [ \"ncp_d_helpserv\"]");
		if (addRetry)
		{
			query.append(", ");
			query.append(retryCount);
		}
		if (addLogFile)
		{
			query.append(", ");
			query.append("\"" + logFile + "\"");
		}

		query.append(");");

		return query;
	}

	/**
	 * Setup bulk query for starting Disco
	 * 
	 * @param domain
	 *            name of Disco domain
	 * @param discoOnStartup
	 * @return StringBuffer of the query
	 */
	private static StringBuffer makeStartDiscoQuery(String domain, boolean discoOnStartup)
	{
		// Same as makeStartDiscoQuery(String), plus a -discoOnStartup pair in argList.
		StringBuffer query = new StringBuffer("insert into ");
		query.append("services.inTray");
		query.append("(");
		query.append("serviceName");
		query.append(", ");
		query.append("domainName");
		query.append(", ");
		query.append("argList");
		query.append(", ");
		query.append("dependsOn");

		CtrlServiceBean discoProps = DomainDAO.getInstance().getCtrlServiceData(domain, "ncp_disco");
		if (discoProps == null)
		{
			LOG.info("Service settings for ncp_disco does not exist on ncp database on domain " + domain);
			discoProps = new CtrlServiceBean("ncp_disco");
			DomainDAO.getInstance().saveCtrlServiceData(domain, discoProps);
			LOG.info("Created " + discoProps + " entry in database.");
		}

		// now creating actual values
		boolean addRetry = false;
		int retryCount = discoProps.getRetryCount();
		if (retryCount >= 0)
		{
			query.append(", ");
			query.append("retryCount");
			addRetry = true;
		}

		boolean addLogFile = false;
		String logFile = discoProps.getLogFile();
		if (logFile != null && !logFile.trim().equals(""))
		{
			query.append(", ");
			query.append("logFile");
			addLogFile = true;
		}

		query.append(") ");
		query.append("values(");
		query.append("\"ncp_disco\"");
		query.append(", ");
		query.append("\"" + domain + "\"");
		query.append(", ");

		String messageLevel = discoProps.getMessageLevel();
		query.append("[\"-messagelevel\",");
		query.append("\"" + messageLevel + "\"");

		query.append(" , \"-domain\",");
		query.append("\"" + domain + "\"");

		// -discoOnStartup is always present, written as "1" or "0", between -domain and the
		// optional -latency and -debug pairs.
		query.append(" , \"-discoOnStartup\"");
		query.append(",");
		if (discoOnStartup)
			query.append("\"1\"");
		else
			query.append("\"0\"");

		int latency = discoProps.getLatency();
		if (latency >= 0)
		{
			query.append(" , \"-latency\"");
			query.append(",");
			query.append("\"" + (latency * 1000) + "\"");
		}

		int debug = discoProps.getDebug();
		if (debug >= 0)
		{
			query.append(" , \"-debug\"");
			query.append(",");
			query.append("\"" + debug + "\"");
		}

		query.append("]");
		query.append(", [ \"ncp_d_helpserv\"]");
		if (addRetry)
		{
			query.append(", ");
			query.append(retryCount);
		}
		if (addLogFile)
		{
			query.append(", ");
			query.append("\"" + logFile + "\"");
		}

		query.append(");");
		// Only this variant logs the full insert text before returning it.
		LOG.info(query.toString());

		return query;
	}

	/**
	 * Helper function for targeted rediscovery.
	 * 
	 * @param domainBean
	 * @param nodes
	 *            - Vector of IP addresses to rediscover
	 * @throws Exception
	 */
	public static void startRediscovery(DomainBean domainBean, Vector nodes) throws Exception
	{
		// Scope changes are committed before the rediscovery rows go in. commitScopes logs
		// failures inside its try rather than throwing them, while setFindersRediscovery rethrows.
		commitScopes(domainBean);
		setFindersRediscovery(domainBean, nodes);
	}

	/**
	 * Function for full rediscovery.
	 * 
	 * @throws Exception
	 */
	public static void startFullRediscovery(String domain) throws Exception
	{
		// Inserts one FullDiscovery row into stitchers.actions over the cached Disco connection;
		// errors are logged and rethrown to the caller.
		String query = "insert into stitchers.actions (m_Name) values ('FullDiscovery');";
		DiscoStatusData statusData = DiscoStatusData.getInstance();

		Connection connection = statusData.getDiscoService(domain);
		StringBuffer message = new StringBuffer("DiscoController=> Set Finders Rediscovery Query: ");
		try
		{
			Statement stmt = connection.createStatement();
			stmt.executeUpdate(query);
			message.append("Sent to Disco " + query);
		}
		catch (Exception exc)
		{
			logOutSevere("DiscoController.startFullRediscovery", "Error sending query " + query, exc, domain);
			throw exc;
		}
		finally
		{
			message.append("on Domain: " + domain);
			LOG.info(message.toString());
		}
	}

	/**
	 * Stop the disco process.
	 * 
	 * @param domainBean
	 */
	public static void stopDisco(DomainBean domainBean) throws Exception
	{
		String domain = domainBean.getDomain();

		try
		{
			// Without a CTRL connection, createStatement throws NullPointerException, which the
			// catch handles like any other failure.
			Connection conn = establishCtrlConnection(domainBean);
			Statement stmt = conn.createStatement();

			// Removes the helper rows before the ncp_disco rows. Neither delete filters on
			// domainName, so matching rows for every domain in this inTray are removed.
			StringBuffer query_buffer = new StringBuffer("delete from ");
			query_buffer.append("services.inTray");
			query_buffer.append(" where ");
			query_buffer.append("serviceName = \"");
			query_buffer.append("ncp_d_helpserv");
			query_buffer.append("\";");
			stmt.executeUpdate(query_buffer.toString());

			stmt = conn.createStatement();
			query_buffer = new StringBuffer("delete from ");
			query_buffer.append("services.inTray");
			query_buffer.append(" where serviceName = \"");
			query_buffer.append("ncp_disco");
			query_buffer.append("\";");
			stmt.executeUpdate(query_buffer.toString());

			removeStatusData(domainBean);

			LOG.info("DiscoController.stopDisco => " + query_buffer.toString());
		}
		catch (Exception exc)
		{
			// Cached status data is cleared on both paths before the exception is rethrown, so the
			// caches show ncp_disco as not running even when a delete failed.
			removeStatusData(domainBean);
			logOutSevere("DiscoController.stopDisco", "", exc, domain);
			throw exc;
		}
	}

	

	/**
	 * Get the default config parameters.
	 * 
	 * @return Map map of config params and their values
	 */
	public static Map getDefaultDiscoConfigParams()
	{
		// Builds a new map on each call, so a caller can change it without affecting later calls.
		Map defaultConfigParams = new HashMap();

		// default 0 = no, 1= yes.
		defaultConfigParams.put(REBUILD_LAYERS_FIELD, new Integer(CONFIG_REBUILD_LAYERS));
		defaultConfigParams.put(REDISCOVER_RELATED_DEVICES_FIELD, new Integer(CONFIG_REDISCOVER_RELATED_DEVICES));
		return defaultConfigParams;
	}

	/**
	 * get the config parameters.
	 * 
	 * @return Map map of config params and their values
	 * @throws Exception
	 */

	public static Map getDiscoConfigParams(String domain) throws Exception
	{
		// Only the first disco.config row is read, under the column names as keys. With no row the
		// map comes back empty; getDefaultDiscoConfigParams is not consulted.
		Map configParams = new HashMap();

		String query = "select m_RebuildLayers, m_RediscoverRelatedDevices from disco.config; ";

		DiscoStatusData statusData = DiscoStatusData.getInstance();
		Connection connection = statusData.getDiscoService(domain);
		StringBuffer message = new StringBuffer("DiscoController.getDiscoConfigParams => select disco.config:");
		try
		{
			Statement stmt = connection.createStatement();
			ResultSet rs = stmt.executeQuery(query);

			message.append("Sent to Disco " + query);
			if (rs.next())
			{
				configParams.put("m_RebuildLayers", new Integer(rs.getInt("m_RebuildLayers")));
				configParams.put("m_RediscoverRelatedDevices", new Integer(rs.getInt("m_RediscoverRelatedDevices")));
			}
		}
		catch (Exception exc)
		{
			logOutSevere("DiscoController.getDiscoConfigParams", "Error sending query " + query, exc, domain);
			throw exc;
		}
		finally
		{
			message.append("on Domain: " + domain);
			LOG.info(message.toString());
		}
		return configParams;
	}

	public static void UpdateRediscoConfig(String domain, Map configParams) throws Exception
	{
		// Build params string
		StringBuffer buffer = new StringBuffer();
		Object keys[] = configParams.keySet().toArray();
		int n = keys.length;
		// Joins key=value pairs with commas in the map's iteration order, writing values by
		// toString without quoting. {m_RebuildLayers=1, m_RediscoverRelatedDevices=0} gives update
		// disco.config set m_RebuildLayers=1,m_RediscoverRelatedDevices=0, in whatever order the
		// map yields. Keys must be Strings or the cast throws.
		for (int i = 0; i < n; i++)
		{
			String key = (String) keys[i];
			buffer.append(key);
			buffer.append("=");
			buffer.append(configParams.get(key));
			if (i < n - 1)
			{
				buffer.append(",");
			}
		}

		// An empty map still sends the bare update disco.config set text.
		StringBuffer query = new StringBuffer("update disco.config set ");
		query.append(buffer);
		// send the query
		DiscoStatusData statusData = DiscoStatusData.getInstance();
		Connection connection = statusData.getDiscoService(domain);
		StringBuffer message = new StringBuffer("DiscoController.UpdateRediscoConfig =>  update disco.config m_RebuildLayers: ");
		try
		{
			Statement stmt = connection.createStatement();
			stmt.executeUpdate(query.toString());
			message.append("Sent to Disco " + query.toString());
		}
		catch (Exception exc)
		{
			logOutSevere("DiscoController.UpdateRediscoConfig", "Error sending query " + query.toString(), exc, domain);
			throw exc;
		}
		finally
		{
			message.append("on Domain: " + domain);
			LOG.info(message.toString());
		}

	}

	/**
	 * Returns Current Disco Phase.
	 * 
	 * @param conn
	 * 
	 * @return int current disco phase
	 * @throws Exception
	 * 
	 */

	public static int getDiscoPhase(Connection conn) throws Exception
	{
		// Reads m_Phase from every disco.status row and keeps the last one; with no rows NO_PHASE
		// is returned. Set and statement are both closed here because nothing built on them is
		// returned.
		int retVal = NO_PHASE;
		Statement stmt = null;
		ResultSet rs = null;

		try
		{
			stmt = conn.createStatement();
			String query = "Select m_Phase from disco.status;";
			rs = stmt.executeQuery(query);
			while (rs.next())
			{
				retVal = rs.getInt("m_Phase");
			}
		}
		catch (Exception exc)
		{
			// Logged here and rethrown; unlike the DomainBean overload, this one lets the caller
			// see the failure.
			logOutSevere("DiscoController.getDiscoPhase", "", exc, null);
			throw exc;
		}
		finally
		{
			if (rs != null)
			{
				try
				{
					rs.close();
				}
				catch (Exception exc)
				{
				}
			}

			if (stmt != null)
			{
				try
				{
					stmt.close();
				}
				catch (Exception exc)
				{
				}
			}
		}
		return retVal;
	}

	/**
	 * Returns Current Disco Phase.
	 * 
	 * @param domainBean
	 *            -
	 * @param statusData
	 *            -
	 * 
	 * @return int current disco phase
	 * @throws Exception
	 * 
	 */
	public static int getDiscoPhase(DomainBean domainBean, DiscoStatusData statusData) throws Exception
	{

		int retVal = NO_PHASE;
		Statement stmt = null;
		ResultSet rs = null;

		String domain = domainBean.getDomain();

		try
		{
			// A missing Disco connection is opened through connectToService and also stored with
			// setDiscoService, so later getDiscoService lookups find it.
			Connection conn = statusData.getDiscoService(domain);
			if (conn == null)
			{
				conn = connectToService("DISCO", domainBean);
				statusData.setDiscoService(domain, conn);
			}

			stmt = conn.createStatement();
			String query = "select * from disco.status;";
			rs = stmt.executeQuery(query);

			while (rs.next())
			{
				retVal = rs.getInt("m_Phase");

			}
		}
		catch (Exception exc)
		{
			throw exc;
		}
		finally
		{
			// The set is cached as the domain's status data even when it is null after a failure.
			statusData.setData(domain, rs);
			// the set is now the domain's cached status; only one that was not cached is closed
			if ((rs != null) && (statusData.getData(domain) != rs))
			{
				try
				{
					rs.close();
				}
				catch (Exception exc)
				{
				}
			}

			if (stmt != null)
			{
				try
				{
					stmt.close();
				}
				catch (Exception exc)
				{
				}
			}
			// any failure is swallowed; the phase read so far is returned
			return retVal;
		}

	}

	/**
	 * Returns Historical Disco data.
	 * 
	 * @param domainBean
	 * @param statusData
	 * 
	 * @return Vector historical disco data
	 * @throws Exception
	 * 
	 */
	public static Vector getHistoricalDiscoData(DomainBean domainBean, DiscoStatusData statusData) throws Exception
	{
		Statement stmt = null;
		ResultSet rs = null;
		DiscoProfilingDataBean recentDiscoveryData = null;
		DiscoProfilingDataBean prevToRecentDiscoveryData = null;
		Vector retVal = new Vector();

		String domain = domainBean.getDomain();

		try
		{
			Connection conn = statusData.getDiscoService(domain);
			if (conn == null)
			{
				conn = connectToService("DISCO", domainBean);
				statusData.setDiscoService(domain, conn);
			}

			stmt = conn.createStatement();
			// NB: the following query uses a descending sort
			String query = "select m_Phase1StartTime,m_Phase2StartTime,m_Phase3StartTime,m_ProcPhaseStartTime,m_CompletionTime,m_NumFinderInserts from disco.profilingData  where m_DiscoveryMode = 0 order by m_CompletionTime desc;";
			rs = stmt.executeQuery(query);

			// Walk the result set.
			int rec_cnt = 0;
			rs.beforeFirst();
			// rec_cnt is tested before next, so at most two rows are fetched: index 0 is the
			// latest completed run and index 1 the one before. Fewer rows give a shorter vector.
			while (rec_cnt <= 1 && rs.next())
			{
				if (rec_cnt == 0)
				{
					recentDiscoveryData = new DiscoProfilingDataBean();
					// Each bean reads the current row with setData before next moves the cursor
					// on.
					recentDiscoveryData.setData(domain, rs);
					//Add the data needed
					retVal.add(recentDiscoveryData);
				}
				else
				{
					prevToRecentDiscoveryData = new DiscoProfilingDataBean();
					prevToRecentDiscoveryData.setData(domain, rs);
					//Add the data needed
					retVal.add(prevToRecentDiscoveryData);
				}
				rec_cnt++;
			}
		}
		catch (Exception exc)
		{
			throw exc;
		}
		finally
		{
			if (rs != null)
			{
				try
				{
					rs.close();
				}
				catch (Exception exc)
				{
				}
			}

			if (stmt != null)
			{
				try
				{
					stmt.close();
				}
				catch (Exception exc)
				{
				}
			}
			// any failure is swallowed; the data read so far is returned
			return retVal;
		}

	}

	/**
	 * Returns Current Disco Stats Data.
	 * 
	 * @param domainBean
	 * @param statusData
	 * 
	 * @return DiscoTempDataBean current disco data, or null if none
	 * @throws Exception
	 * 
	 */
	public static DiscoTempDataBean getCurrentDiscoData(DomainBean domainBean, DiscoStatusData statusData)
			throws Exception
	{
		Statement stmt = null;
		ResultSet rs = null;
		DiscoTempDataBean currentDiscoveryData = null;
		String domain = domainBean.getDomain();

		try
		{
			Connection conn = statusData.getDiscoService(domain);
			if (conn == null)
			{
				conn = connectToService("DISCO", domainBean);
				statusData.setDiscoService(domain, conn);
			}

			String query = "select m_Phase1TmpTime,m_Phase2TmpTime,m_Phase3TmpTime,m_ProcPhaseTmpTime from disco.tempData;";
			stmt = conn.createStatement();
			rs = stmt.executeQuery(query);
			rs.beforeFirst();
			// Only the first disco.tempData row is used; an empty table is logged as severe and
			// null is returned.
			if (rs.next())
			{
				currentDiscoveryData = new DiscoTempDataBean();
				currentDiscoveryData.setData(domain, rs);
			}
			else
			{
				LOG
						.severe("DiscoController.getCurrentDiscoData =>select m_Phase1TmpTime,m_Phase2TmpTime,m_Phase3TmpTime,m_ProcPhaseTmpTime from disco.tempData; returned empty records on domain "
								+ domain);
			}
		}
		catch (Exception exc)
		{
			// Unlike the phase and historical readers, failures here are logged before the return
			// in finally drops them.
			logOutSevere("DiscoController.getCurrentDiscoData",
					"select m_Phase1TmpTime,m_Phase2TmpTime,m_Phase3TmpTime,m_ProcPhaseTmpTime from disco.tempData; caused error ",
					exc, domain);
		}
		finally
		{
			if (rs != null)
			{
				try
				{
					rs.close();
				}
				catch (Exception exc)
				{
				}
			}

			if (stmt != null)
			{
				try
				{
					stmt.close();
				}
				catch (Exception exc)
				{
				}
			}
			// any failure is swallowed; the data read so far is returned
			return currentDiscoveryData;
		}

	}

	/**
	 * Get the despatch data for a particular agent
	 * 
	 * @param domainBean
	 * @param agentName
	 * @param excludeIPList
	 * @return ResultSet The result set.
	 */
	public static ResultSet getDespatchData(DomainBean domainBean, String agentName, String excludeIPList)
			throws Exception
	{
		DiscoStatusData statusData = DiscoStatusData.getInstance();
		String domain = domainBean.getDomain();
		String despatch_query = null;
		Statement stmt = null;
		ResultSet rs = null;

		try
		{
			Connection conn = statusData.getDiscoService(domain);
			if (conn == null)
			{
				conn = connectToService("DISCO", domainBean);
				statusData.setDiscoService(domain, conn);
			}

			// The agent named Details reads its despatch table without m_HaveAccess. Any other
			// name replaces agentTemplate in the template, so agent A queries A.despatch.
			if (agentName.equals("Details"))
			{
				despatch_query = "select m_UniqueAddress,m_DespatchTime from Details.despatch;";
			}
			else
			{
				despatch_query = "select m_UniqueAddress,m_DespatchTime,m_HaveAccess from agentTemplate.despatch;";
				despatch_query = despatch_query.replaceAll("agentTemplate", agentName);
			}
			if (excludeIPList != null && excludeIPList.length() > 0)
			{
				// We only want addresses we have not discovered
				// We should have something like this as the query =>
				/*
				 * select m_UniqueAddress,m_DespatchTime from Details.despatch
				 * where ( m_UniqueAddress not in ('10.133.64.73',
				 * '10.133.64.143'));
				 */
				despatch_query = despatch_query.substring(0, despatch_query.indexOf(';'));
				// The trailing semicolon cut off above is replaced by the where clause, which ends
				// with its own. excludeIPList must already be a comma-separated list of quoted
				// addresses, as the comment above shows.
				despatch_query = despatch_query + " where ( m_UniqueAddress not in (" + excludeIPList + "));";

			}

			LOG.finer("DiscoController.getDespatchData =>"
					+ "Running the Despatch query- " + despatch_query + " on domain " + domain);
			stmt = conn.createStatement();
			// The statement stays open because the returned set belongs to it. Failures return
			// null rather than throwing, despite the throws clause.
			rs = stmt.executeQuery(despatch_query);
		}
		catch (Exception exc)
		{
			logOutSevere("DiscoController.getDespatchData", "Query -" + despatch_query + " caused error ", exc, domain);
			return null;
		}
		return rs;
	}

	/**
	 * Get the returns data for a particular agent
	 * 
	 * @param domainBean
	 * @param agentName
	 * @return ResultSet The result set.
	 */
	public static ResultSet getReturnsData(DomainBean domainBean, String agentName) throws Exception
	{
		DiscoStatusData statusData = DiscoStatusData.getInstance();
		String domain = domainBean.getDomain();
		String returns_query = null;
		Statement stmt = null;
		ResultSet rs = null;

		try
		{
			Connection conn = statusData.getDiscoService(domain);
			if (conn == null)
			{
				conn = connectToService("DISCO", domainBean);
				statusData.setDiscoService(domain, conn);
			}

			// Only rows with m_LastRecord = 1 are returned; the agent name replaces agentTemplate
			// as in getDespatchData.
			returns_query = "select m_UniqueAddress,m_ReturnTime,m_HaveAccess from agentTemplate.returns where m_LastRecord = 1;";
			returns_query = returns_query.replaceAll("agentTemplate", agentName);
			stmt = conn.createStatement();
			rs = stmt.executeQuery(returns_query);
		}
		catch (Exception exc)
		{
			logOutSevere("DiscoController.getReturnsData", returns_query + " caused error ", exc, domain);
			// Failures are logged with the query text, which is null when the failure came before
			// the query was built.
			return null;
		}
		return rs;
	}

	/**
	 * Method that prints out messages to the log.
	 * 
	 * @param method -
	 *            the method name reporting the exception
	 * @param msg -
	 *            the message to print out
	 * @param e -
	 *            the exception
	 * @param domain -
	 *            the domain name
	 */
	private static void logOutSevere(String method, String msg, Exception e, String domain)
	{

		StringBuffer errorMsgSevere = new StringBuffer();
		StringBuffer errorMsgFinest = new StringBuffer();

		// The severe line joins method, message, exception message and domain. An exception's full
		// toString also goes to a separate FINE entry.
		errorMsgSevere.append(method + "=>" + msg);
		if (e != null)
		{
			errorMsgSevere.append(" with Exception: " + e.getMessage());
			errorMsgFinest.append("Exception: " + e);
		}
		if (domain != null)
		{
			errorMsgSevere.append(" on domain: " + domain);
		}

		// A null domain or exception leaves its part out of the text and puts null in the
		// parameter array passed to the logger.
		LOG.log(Level.SEVERE, errorMsgSevere.toString(), new Object[]
		{ domain, (e != null) ? e.getMessage() : null });
		if (errorMsgFinest.length() > 0)
		{
			LOG.log(Level.FINE, errorMsgFinest.toString());
		}
	}

}
