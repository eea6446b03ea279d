/*
 * Keeps one process-wide store of discovery state, keyed by domain name, in five tables: the
 * latest status result set, a listener, agent result sets, a connection table per domain keyed by
 * service name, and a status table per domain. Most setters are synchronized on the instance and
 * ignore a null domain. The data getters are not synchronized, and for a null domain they return
 * null or a fixed default. The mode, phase and blackout getters move the stored result set's
 * cursor to its last row and read one column, returning 0 when anything fails.
 */
package com.velvedex.precision.disco.da;

import com.ibm.icu.text.SimpleDateFormat;
import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.common.bean.DomainBean;
import com.velvedex.precision.disco.da.lib.DiscoConstants;
import com.velvedex.precision.jdbcoql.OQLConnection;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Date;
import java.util.Hashtable;

public class DiscoStatusData implements DiscoConstants {
	/**
	 * Created lazily by getInstance and cleared by reset; both run under the class lock.
	 */
	private static DiscoStatusData _instance = null;
	/**
	 * Latest status result set per domain. setData moves its cursor to the first row and the
	 * getters move it to the last row, so every holder of the same result set sees the cursor
	 * move.
	 */
	private Hashtable m_Data;
	/**
	 * Listener kept per domain; passing null to setDiscoStatusListener also detaches it from the
	 * domain's DISCOSTATUS connection.
	 */
	private Hashtable m_Listeners;
	private Hashtable m_AgentsData;
	private Hashtable m_Connections;
	/**
	 * Per-domain table whose keys include "DISCO_STATUS", "DOWNLOAD_STATUS", "SCOPE",
	 * "UPDATE_DISCO_SCHEMA", "m_Phase", "LAST_STATUS_RECEIVED_TIME" and any name passed to
	 * setStatus(domain, name, value); setStatus(domain, table) replaces the whole table.
	 */
	private Hashtable m_Status;
	
	/**
	 * Formats a date, an underscore, then the time and a numeric zone offset; it is used only
	 * inside the synchronized setLastStatusReceivedTime.
	 */
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'_'HH:mm:ssZ");
	
	private DiscoStatusData() {
		m_Data = new Hashtable(0);
		m_Listeners = new Hashtable(0);
		m_AgentsData = new Hashtable(0);
		m_Connections = new Hashtable(0);
		m_Status = new Hashtable(0);
	}

	/**
	 * Static synchronized, so the null check and the creation run under the class lock, the same
	 * lock that reset takes.
	 */
	public static synchronized DiscoStatusData getInstance() {
		if (_instance == null)
			_instance = new DiscoStatusData();

		return _instance;
	}

	/**
	 * One-line debug summary built from the last row of the domain's status result set; each value
	 * falls back to 0 when the domain, the result set or the read is missing.
	 */
	public String toString(String domain) {
		StringBuffer discoResult = new StringBuffer();
		discoResult.append("DiscoStatusData.toString() => ");
		discoResult.append("m_DiscoveryMode: " + getDiscoveryMode(domain) + ", ");
		discoResult.append("m_Phase: " + getDiscoPhase(domain) + ", ");
		discoResult.append("m_BlackoutState: " + getDiscoBlackout(domain) + ", ");
		discoResult.append("on domain: " + domain);

		return discoResult.toString();
	}
	/**
	 * Reuses the domain's status table or starts a new one, stamps the current time and stores the
	 * table back, so the other status entries survive. setData calls this while it already holds
	 * the instance lock, which Java monitors allow.
	 */
	public synchronized void setLastStatusReceivedTime(String domain) {
		if (domain != null) {
			Hashtable tbl = (Hashtable)m_Status.get(domain);
			
			if (tbl == null)
				tbl = new Hashtable();			   
			   String formattedTimeStamp = formatter.format(new Date());
			   
			   tbl.put("LAST_STATUS_RECEIVED_TIME", formattedTimeStamp);			   			
			   m_Status.put(domain, tbl);
								
		}		
	}
	/**
	 * Creates no table; an unknown domain gives null because the temporary empty table has no
	 * entry.
	 */
	public String getLastStatusReceivedTime(String domain) {		
		if (domain != null) {
			Hashtable tbl = (Hashtable)m_Status.get(domain);
			
			if (tbl == null)
				tbl = new Hashtable();			   
			
			return (String)tbl.get("LAST_STATUS_RECEIVED_TIME");			
		}	
		return null;		
	}
	
	/**
	 * The result set is stored before it is read, so it is kept even if the read below throws. The
	 * first row's "m_CurrentTime" must be a Long above zero to refresh the received time. Null,
	 * zero or a negative value only logs, and a missing column or a value of another type is
	 * caught and printed. A null result set drops the domain's entry.
	 */
	public synchronized void setData(String domain, ResultSet data) {
		if (domain != null) {
			if (data == null) {
				m_Data.remove(domain);
			} else {				
				try {   
					m_Data.put(domain, data);
					data.first();
					java.lang.Long currentTime = (java.lang.Long) data.getObject("m_CurrentTime");
					if (currentTime != null && currentTime.longValue() > 0) {
						
					   setLastStatusReceivedTime(domain);
					} else {
						LogMaster.logger(this.getClass()).info(
								"DiscoStatusData.setData =>  no current time information received on domain " + domain);
				
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public ResultSet getData(String domain) {
		if (domain == null)
			return null;

		return (ResultSet) m_Data.get(domain);
	}

	/**
	 * A non-null listener is only stored, so the caller must still register it with a connection.
	 * With null, the stored listener is detached from the domain's DISCOSTATUS connection when
	 * both exist, and then its entry is dropped. An error while detaching is printed and does not
	 * stop the drop.
	 */
	public void setDiscoStatusListener(DomainBean domainBean, DiscoStatusListener listener) {
		Connection conn = null;
		DiscoStatusListener currentListener = null;
		String domain = domainBean.getDomain();

		if (listener == null) {
			conn = getService(domain, "DISCOSTATUS");
			if (conn != null) {
				try {
					currentListener = (DiscoStatusListener) m_Listeners.get(domain);
					if (currentListener != null)
						((OQLConnection) conn).removeListener(currentListener);
					currentListener = null;
				} catch (Exception exc) {
					exc.printStackTrace();
				}
			}

			m_Listeners.remove(domain);
		} else
			m_Listeners.put(domain, listener);		
	}

	public DiscoStatusListener getDiscoStatusListener(String domain) {
		if (domain == null)
			return null;

		return (DiscoStatusListener) m_Listeners.get(domain);
	}

	public boolean hasDiscoStatusListener(String domain) {
		if (domain == null)
			return false;

		if (m_Listeners.get(domain) != null)
			return true;
		else
			return false;
	}

	public synchronized void setAgentsData(String domain, ResultSet data) {
		if (domain != null) {
			if (data == null)
				m_AgentsData.remove(domain);
			else
				m_AgentsData.put(domain, data);
		}
	}

	public ResultSet getAgentsData(String domain) {
		if (domain == null)
			return null;

		return (ResultSet) m_AgentsData.get(domain);
	}

	public synchronized void setStatus(String domain, Hashtable table) {
		if (domain != null) {
			if (table == null)
				m_Status.remove(domain);
			else
				m_Status.put(domain, table);
		}
	}

	/**
	 * A null domain gets a new default table on each call: not running, download finished, no
	 * schema update. A known domain gets the live stored table, so changing it changes the stored
	 * state.
	 */
	public Hashtable getStatus(String domain) {
		if (domain == null) {
			Hashtable table = new Hashtable(5);
			table.put("DISCO_STATUS", "DISCO_NOT_RUNNING");
			table.put("DOWNLOAD_STATUS", "DISCO_DOWNLOAD_FINISHED");
			table.remove("SCOPE");
			table.put("UPDATE_DISCO_SCHEMA", new Boolean(false));
			table.remove("LAST_STATUS_RECEIVED_TIME");
			
			return table;
		}

		return (Hashtable) m_Status.get(domain);
	}

	public synchronized void setConnections(String domain, Hashtable table) {
		if (domain != null) {
			if (table == null)
				m_Connections.remove(domain);
			else
				m_Connections.put(domain, table);
		}
	}

	/**
	 * A null domain gets a new empty table, but an unknown domain gets null.
	 */
	public Hashtable getConnections(String domain) {
		if (domain == null)
			return new Hashtable();

		return (Hashtable) m_Connections.get(domain);
	}

	public String getDiscoStatus(String domain) {
		if (domain == null) {
			return "DISCO_NOT_RUNNING";
		}

		Hashtable table = (Hashtable) m_Status.get(domain);
		if (table != null)
			return (String) table.get("DISCO_STATUS");

		return null;
	}

	public String getDiscoDownloadStatus(String domain) {
		if (domain == null) {
			return "DISCO_DOWNLOAD_FINISHED";
		}

		Hashtable table = (Hashtable) m_Status.get(domain);
		if (table != null)
			return (String) table.get("DOWNLOAD_STATUS");

		return null;
	}

	/**
	 * Reads the last row of the status result set; 0 for a null domain, no data or any read
	 * failure.
	 */
	public int getDiscoBlackout(String domain) {
		if (domain == null) {
			return 0;
		}

		ResultSet rs = (ResultSet) m_Data.get(domain);
		if (rs == null)
			return 0;

		try {
			rs.last();
			return rs.getInt("m_BlackoutState");
		} catch (Exception exc) {
		}

		return 0;
	}

	/**
	 * Reads only the result set, not the "m_Phase" entry that setDiscoPhase writes to the status
	 * table.
	 */
	public int getDiscoPhase(String domain) {
		if (domain == null) {
			return 0;
		}

		ResultSet rs = (ResultSet) m_Data.get(domain);
		if (rs == null)
			return 0;

		try {
			rs.last();
			return rs.getInt("m_Phase");
		} catch (Exception exc) {
		}

		return 0;
	}

	/**
	 * FULL_DISCO and PARTIAL_DISCO map to their names. Any other value, including -1 from a failed
	 * read, falls to "full_discovery". A null domain or missing result set gives null.
	 */
	public String getDiscoveryModeName(String domain) {
		if (domain == null) {
			return null;
		}

		ResultSet rs = (ResultSet) m_Data.get(domain);
		if (rs == null)
			return null;

		int mode = getDiscoveryMode(rs);
		switch (mode) {
		case FULL_DISCO:
			return "full_discovery";
		case PARTIAL_DISCO:
			return "partial_discovery";
		default:
			return "full_discovery";
		}
	}

	public int getDiscoveryMode(String domain) {
		if (domain == null) {
			return 0;
		}

		ResultSet rs = (ResultSet) m_Data.get(domain);
		if (rs == null)
			return 0;

		try {
			rs.last();
			return rs.getInt("m_DiscoveryMode");
		} catch (Exception exc) {
		}

		return 0;
	}

	/**
	 * Returns -1 on failure rather than 0, which getDiscoveryModeName handles in its default case.
	 */
	private int getDiscoveryMode(ResultSet rs) {
		try {
			rs.last();
			return rs.getInt("m_DiscoveryMode");
		} catch (Exception exc) {
		}

		return -1;
	}
	
	public ResultSet getDiscoScope(String domain) {
		if (domain == null) {
			return null;
		}

		Hashtable table = (Hashtable) m_Status.get(domain);
		if (table != null)
			return (ResultSet) table.get("SCOPE");

		return null;
	}

	public Boolean getUpdateDiscoSchema(String domain) {
		if (domain == null) {
			return null;
		}

		Hashtable table = (Hashtable) m_Status.get(domain);
		if (table != null)
			return (Boolean) table.get("UPDATE_DISCO_SCHEMA");

		return null;
	}

	public Connection getDiscoService(String domain) {
		if (domain == null) {
			return null;
		}

		Hashtable table = (Hashtable) m_Connections.get(domain);
		if (table != null)
			return (Connection) table.get("DISCO");

		return null;
	}

	public Connection getDiscoStatusService(String domain) {
		if (domain == null) {
			return null;
		}

		Hashtable table = (Hashtable) m_Connections.get(domain);
		if (table != null)
			return (Connection) table.get("DISCOSTATUS");

		return null;
	}

	public Connection getCtrlService(String domain) {
		if (domain == null) {
			return null;
		}

		Hashtable table = (Hashtable) m_Connections.get(domain);
		if (table != null)
			return (Connection) table.get("CTRL");

		return null;
	}

	public Connection getPingFinderService(String domain) {
		if (domain == null) {
			return null;
		}

		Hashtable table = (Hashtable) m_Connections.get(domain);
		if (table != null)
			return (Connection) table.get("PINGFINDER");

		return null;
	}

	/**
	 * General form of the fixed-key getters above; setDiscoStatusListener uses it to find the
	 * DISCOSTATUS connection.
	 */
	public Connection getService(String domain, String service) {
		if (domain == null) {
			return null;
		}

		Hashtable table = (Hashtable) m_Connections.get(domain);
		if (table != null)
			return (Connection) table.get(service);

		return null;
	}

	/**
	 * A null value removes the name; for example, setService("D", "CTRL", null) has the same
	 * effect as setCtrlService("D", null). A null name changes nothing, but the table is still
	 * stored, so an unknown domain gains an empty connection table.
	 */
	public synchronized void setService(String domain, String name, Connection value) {
		if (domain != null) {
			Hashtable tbl = (Hashtable) m_Connections.get(domain);
			if (tbl == null)
				tbl = new Hashtable();

			if (name != null && value != null)
				tbl.put(name, value);
			else if (name != null)
				tbl.remove(name);

			m_Connections.put(domain, tbl);
		}
	}

	/**
	 * Puts or removes "CTRL" and always stores the table back, so a new domain gets a table even
	 * when the call removes.
	 */
	public synchronized void setCtrlService(String domain, Connection conn) {
		if (domain != null) {
			Hashtable tbl = (Hashtable) m_Connections.get(domain);
			if (tbl == null)
				tbl = new Hashtable();

			if (conn != null)
				tbl.put("CTRL", conn);
			else
				tbl.remove("CTRL");

			m_Connections.put(domain, tbl);
		}
	}

	public synchronized void setDiscoStatusService(String domain, Connection conn) {
		if (domain != null) {
			Hashtable tbl = (Hashtable) m_Connections.get(domain);
			if (tbl == null)
				tbl = new Hashtable();

			if (conn != null)
				tbl.put("DISCOSTATUS", conn);
			else
				tbl.remove("DISCOSTATUS");

			m_Connections.put(domain, tbl);
		}
	}

	public synchronized void setDiscoService(String domain, Connection conn) {
		if (domain != null) {
			Hashtable tbl = (Hashtable) m_Connections.get(domain);
			if (tbl == null)
				tbl = new Hashtable();

			if (conn != null)
				tbl.put("DISCO", conn);
			else
				tbl.remove("DISCO");

			m_Connections.put(domain, tbl);
		}
	}

	public synchronized void setPingFinderService(String domain, Connection conn) {
		if (domain != null) {
			Hashtable tbl = (Hashtable) m_Connections.get(domain);
			if (tbl == null)
				tbl = new Hashtable();

			if (conn != null)
				tbl.put("PINGFINDER", conn);
			else
				tbl.remove("PINGFINDER");

			m_Connections.put(domain, tbl);
		}
	}

	/**
	 * Stores only String values. A null value removes the named entry; a null name changes nothing
	 * but still registers the table.
	 */
	public synchronized void setStatus(String domain, String name, String value) {
		if (domain != null) {
			Hashtable tbl = (Hashtable) m_Status.get(domain);
			if (tbl == null)
				tbl = new Hashtable();

			if (value != null && name != null)
				tbl.put(name, value);
			else if (name != null)
				tbl.remove(name);

			m_Status.put(domain, tbl);
		}
	}

	/**
	 * Puts or removes "SCOPE"; for a new domain, a null result set leaves an empty table
	 * registered.
	 */
	public synchronized void setDiscoScope(String domain, ResultSet rs) {
		if (domain != null) {
			Hashtable tbl = (Hashtable) m_Status.get(domain);
			if (tbl == null) {
				tbl = new Hashtable();
				if (rs != null)
					tbl.put("SCOPE", rs);
			} else {
				if (rs == null)
					tbl.remove("SCOPE");
				else
					tbl.put("SCOPE", rs);
			}

			m_Status.put(domain, tbl);
		}
	}

	public synchronized void setDiscoStatus(String domain, String status) {
		if (domain != null) {
			Hashtable tbl = (Hashtable) m_Status.get(domain);
			if (tbl == null)
				tbl = new Hashtable();

			if (status != null)
				tbl.put("DISCO_STATUS", status);
			else
				tbl.remove("DISCO_STATUS");

			m_Status.put(domain, tbl);
		}
	}

	public synchronized void setDiscoDownloadStatus(String domain, String status) {
		if (domain != null) {
			Hashtable tbl = (Hashtable) m_Status.get(domain);
			if (tbl == null)
				tbl = new Hashtable();

			if (status != null)
				tbl.put("DOWNLOAD_STATUS", status);
			else
				tbl.remove("DOWNLOAD_STATUS");

			m_Status.put(domain, tbl);
		}
	}

	/**
	 * Boxes the phase as an Integer under "m_Phase" in the status table.
	 */
	public synchronized void setDiscoPhase(String domain, int phase) {
		if (domain != null) {
			Hashtable tbl = (Hashtable) m_Status.get(domain);
			if (tbl == null)
				tbl = new Hashtable();

			tbl.put("m_Phase", new Integer(phase));
			m_Status.put(domain, tbl);
		}

	}

	/**
	 * Boxed flag that getUpdateDiscoSchema reads back.
	 */
	public synchronized void setUpdateDiscoSchema(String domain, boolean update) {
		if (domain != null) {
			Hashtable tbl = (Hashtable) m_Status.get(domain);
			if (tbl == null)
				tbl = new Hashtable();

			tbl.put("UPDATE_DISCO_SCHEMA", new Boolean(update));
			m_Status.put(domain, tbl);
		}
	}
	
	/**
	 * Takes the instance lock, then the class lock. Afterwards getInstance builds a fresh, empty
	 * store, while references already held still point at the old instance and its data.
	 */
	public synchronized void reset() {
		//Reset only the singleton instance of DiscoStatusData, forcing it to recreate it from scratch
		synchronized (DiscoStatusData.class) {
			_instance = null;
		}
	}

}
