/*
 * Keeps one JDBC connection per service name for a single domain, host, port and timeout, opening
 * each one lazily through the OQL driver and reusing it until it is found closed. The control,
 * discovery and schema getters all go through getConnection, each with its own service key. Every
 * read and write of the map is synchronized on the map itself, so threads share the same cached
 * connection. close shuts every cached connection but leaves it in the map, and a later
 * getConnection finds it closed and opens a new one.
 */
package com.velvedex.precision.disco.config;

import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.disco.da.lib.DiscoConstants;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Caches OQL connections to the discovery services of a domain, one per
 * service name.
 */
public class DiscoConnection implements DiscoConstants
{
	private String domainName;
	private String host;
	private int port;
	private int timeout;
	private static final Logger LOG = LogMaster.logger(DiscoConnection.class);
	private Connection ctrlConnection = null;
	private Connection discoConnection = null;
	private HashMap<String, Connection> connects = new HashMap<String, Connection>();

	public DiscoConnection(String domain,
							 String _host,
							 int _port,
							 int _timeout) throws ClassNotFoundException
	{
		// Loading the driver class here means a missing driver fails construction with
		// ClassNotFoundException instead of failing on the first connect.
		Class.forName("com.velvedex.precision.jdbcoql.OQLDriver");
		domainName = domain;
		host = _host;
		port = _port;
		timeout = _timeout;
	}

	private Connection connect(final String domain,
							   final String host,
							   final int port,
							   final String service,
							   final int timeout) throws SQLException
	{
		// For example, domain "D1", service "DISCO", host "h1" and port 1234 give
		// "jdbc:ncp_oql:D1:DISCO:h1:1234".
		String url =
			"jdbc:ncp_oql:" + domain + ":" + service + ":" + host + ":" + port;

		Properties props = new Properties();
		props.setProperty("user", "fake");
		props.setProperty("password", "dummy");
		props.setProperty("timeout", Integer.toString(timeout));
		props.setProperty("dbHostIp", host);
		props.setProperty("dbHostPort", Integer.toString(port));
		props.setProperty("domain", domain);

		Connection conn = DriverManager.getConnection(url, props);
		// With auto-commit off, callers must commit their own changes on these connections.
		conn.setAutoCommit(false);
		return conn;
	}

	public Connection getConnection(final String service) throws SQLException
	{
		synchronized (connects) {
			if (connects.containsKey(service)) {
				Connection conn = connects.get(service);
				// A cached connection that is already closed is closed again, which is harmless,
				// and removed before falling through to reconnect.
				if (!conn.isClosed())
					return conn;
				try {
					LOG.finest("Closing connection");
					conn.close();
				} catch (SQLException ex) {
					LOG.fine("failed to close connection");
				}
				connects.remove(service);
			}
			Connection conn = null;
			try {
				// Any failure is logged and turned into a null return, so callers must check for
				// null even though the method declares SQLException.
				conn = connect(domainName, host, port, service, timeout);
			} catch (Exception ex) {
				LOG.log(Level.WARNING, "failed to connect to service " + service, ex);
				conn = null;
			}
			// only cache live connections so a failed connect is retried
			if (conn != null)
				connects.put(service, conn);
			return conn;
		}
	}

	public Connection getCtrlConnection() throws SQLException
	{
		return getConnection("CTRL");
	}

	/**
	 * Only the DISCO entry is closed and removed, so the next getDiscoConnection opens a fresh
	 * connection.
	 */
	public void DisconnectFromDisco() {
		synchronized (connects) {
			Connection conn = connects.get("DISCO");
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException ex) {
					LOG.fine("failed to close connection");
				}
				connects.remove("DISCO");
			}
		}
	}

	public Connection getDiscoConnection() throws SQLException
	{
		return getConnection("DISCO");
	}

	public Connection getSchemaConnection(final String schema)
		throws SQLException
	{
		// Each schema gets its own cache key, so schema "scope" uses the service "CONFIG?scope".
		return getConnection("CONFIG?" + schema);
	}

	public void close()
	{
		synchronized (connects) {
			Iterator<Connection> itr = connects.values().iterator();
			while (itr.hasNext()) {
				Connection conn = itr.next();
				try {
					conn.close();
				} catch (SQLException ex) {
					LOG.fine("failed to close connection");
				}
			}
		}
	}

}
