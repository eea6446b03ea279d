/*
 * Receives result sets pushed on a disco status subscription and hands each one to DiscoController
 * under the listener's domain. When printing is on, it also logs a one-line summary of the status
 * columns. With no domain nothing is forwarded, so the listener can only log. main connects to a
 * DISCOSTATUS service through the OQL JDBC driver and registers a printing listener that has no
 * domain.
 */
package com.velvedex.precision.disco.da;

import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.common.PrecisionConfigStore;
import com.velvedex.precision.common.PrecisionConstants;
import com.velvedex.precision.disco.da.lib.DiscoConstants;
import com.velvedex.precision.jdbcoql.OQLConnection;
import com.velvedex.precision.jdbcoql.OQLResultSetListener;

import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Properties;

public class DiscoStatusListener implements DiscoConstants, OQLResultSetListener, PrecisionConstants {
	/**
	 * Null means received data is not forwarded.
	 */
	private String m_Domain;
	/**
	 * When true, each received result set is summarised to the log.
	 */
	private boolean m_Print;
	
	public DiscoStatusListener(boolean printResultSet, String domain) {
		super();
		
		m_Domain = domain;
		m_Print = printResultSet;
	}
	
	public DiscoStatusListener(boolean printResultSet) {
		this(printResultSet, null);
	}

	/**
	 * Null input is reported on stderr and ignored. Forwarding runs before the summary, so with a
	 * domain the summary reads the row where the cursor was left.
	 */
	public void resultSetReceived(ResultSet resultSet) {
		if (resultSet == null) {
			System.err.println("NULL records received on disco status subject");
			return;
		}
		
		if (m_Domain != null)
			DiscoController.setDiscoData(m_Domain, resultSet);
		
		if (m_Print) {
			String resultSetString = discoStatusString(resultSet);
			LogMaster.logger(this.getClass()).info("DiscoStatusListener.resultSetReceived " + resultSetString + " on domain " + m_Domain);
		}
	}
	
	/**
	 * Reads the columns at the current row; with no domain, nothing has moved the cursor, so it
	 * reads the first row. If any read fails, the exception message is returned in place of the
	 * summary.
	 */
	private String discoStatusString(ResultSet resultSet) {
		String colName;
		String value;
		
		if (resultSet == null)
			return null;
		
		try {
			StringBuffer result = new StringBuffer();
			if (m_Domain == null)
				resultSet.first();
			colName = "m_DiscoveryMode";
			value = resultSet.getString(colName);
			result.append(colName + " = " + value + ", ");
				
			colName = "m_Phase";
			value = resultSet.getString(colName);
			result.append(colName + " = " + value + ", ");
			
			colName = "m_BlackoutState";
			value = resultSet.getString(colName);
			result.append(colName + " = " + value + ", ");
			
			colName = "m_CycleCount";
			value = resultSet.getString(colName);
			result.append(colName + " = " + value + ", ");
			
			colName = "m_ProcessingNeeded";
			value = resultSet.getString(colName);
			result.append(colName + " = " + value + ", ");
			
			colName = "m_FullDiscovery";
			value = resultSet.getString(colName);
			result.append(colName + " = " + value + ", ");
			
			return result.toString();
		} catch (Exception exc) {
			System.err.println(exc);
			return exc.getMessage();
		}
	}

	/**
	 * Test entry point. The host and port come from the system properties "oql.host" and
	 * "oql.port", falling back to the defaults shown, and the timeout comes from the config store
	 * key "oql.timeout". Any failure prints the exception and exits with status 0.
	 */
	public static void main(String[] args) {
		String username = "admin";
		String password = "";
		String domain = "TEST";
		String dbHostIp = System.getProperty("oql.host", "127.0.0.1");
		int dbHostPort = Integer.getInteger("oql.port", 7600);
		
		// URL shape: jdbc:ncp_oql:<domain>:DISCOSTATUS:<host>:<port>.
		String loginUrl = "jdbc:ncp_oql:"+domain + ":" + "DISCOSTATUS"+":"+ dbHostIp + ":" + dbHostPort;
		
		OQLConnection conn = null;
		try {
			// Loads the driver class by name before DriverManager is asked to resolve the
			// jdbc:ncp_oql URL.
			Class.forName("com.velvedex.precision.jdbcoql.OQLDriver");
			System.out.println("Connecting to " + loginUrl);
			
			Properties props = new Properties();
			props.setProperty("user", username);
			props.setProperty("password", password);
			props.setProperty("timeout", Integer
					.toString(PrecisionConfigStore.getInstance().getProperty("oql.timeout", 3000)));
			
			conn = (OQLConnection) DriverManager.getConnection(loginUrl, props);
			// Printing is on and there is no domain, so received data is logged but not stored.
			DiscoStatusListener listener = new DiscoStatusListener(true, null);
			conn.addListener(listener);
		} catch (Exception exc) {
			System.out.println("DiscoStatusListener Test " + exc);
			System.exit(0);
		}
	}
}
