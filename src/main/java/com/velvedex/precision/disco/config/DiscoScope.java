/*
 * Holds one discovery scope entry (an integer protocol, an integer action and a list of zones) and
 * converts it to and from rows of scope.zones. One constructor takes the values directly. The
 * other reads m_Protocol, m_Action and m_Zones from an OQL result row, where m_Zones arrives as a
 * Vector of Hashtables. getInsertStatement goes the other way and writes an OQL insert with one
 * brace-delimited record per zone. DiscoZone holds each mask either as a CIDR prefix length or as
 * a netmask string.
 */
package com.velvedex.precision.disco.config;

import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.jdbcoql.OQLResultSet;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * A discovery scope entry: the protocol, the filter action and the zones it
 * applies to.
 */
public class DiscoScope
{
	/**
	 * A subnet with an optional netmask or CIDR prefix length.
	 */
	public static class DiscoZone
	{
		private String m_Subnet;
		private String m_NetMask;
		private int cidr;

		public DiscoZone(String subnetmask)
		{
			String netmask = null;

			StringTokenizer tokenizer = new StringTokenizer(subnetmask, "/");
			String subnet = null;

			if (tokenizer.countTokens() == 2) {
				subnet = tokenizer.nextToken();
				netmask = tokenizer.nextToken();
			} else
				subnet = subnetmask;

			init(subnet, netmask);
		}

		public DiscoZone(String subnet, String netmask)
		{
			init(subnet, netmask);
		}

		private void init(String subnet, String netmask)
		{
			m_Subnet = subnet;
			m_NetMask = null;
			cidr = 0;
			if (netmask != null) {
				try {
					cidr = Integer.parseInt(netmask);
				} catch (NumberFormatException ex) {
					m_NetMask = netmask;
				}
			}

		}

		public String getSubnet()
		{
			return m_Subnet;
		}

		public boolean hasNetmask()
		{
			return m_NetMask != null || cidr != 0;
		}

		public boolean isCIDR()
		{
			return cidr != 0;
		}

		public int getCIDR()
		{
			return cidr;
		}

		public String getNetmask()
		{
			return m_NetMask;
		}
	};

	/**
	 * Protocol to use for discovery
	 */
	private int m_Protocol;

	/**
	 * m_Action is used by the scope filtering on the IPs in m_Zones.
	 */
	private int m_Action;

	/**
	 * The zones covered by this scope
	 */
	private List<DiscoZone> m_Zones;

	private static final Logger LOG = LogMaster.logger(DiscoScope.class);

	/**
	 * @param protocol
	 * @param action
	 * @param zones
	 */
	public DiscoScope(int protocol, int action, List<DiscoZone> zones)
	{
		m_Protocol = protocol;
		m_Action = action;
		m_Zones = zones;
	}

	/**
	 * @return Protocol to use for discovery
	 */
	public int getProtocol()
	{
		return m_Protocol;
	}

	/**
	 * m_Action is used by the scope filtering on the IPs in m_Zones.
	 * 
	 * @return Returns the action.
	 */
	public int getAction()
	{
		return m_Action;
	}

	/**
	 * @return Returns the zones.
	 */
	public List<DiscoZone> getZones()
	{
		return m_Zones;
	}

	public String getInsertStatement()
	{
		StringBuffer query = new StringBuffer();

		query.append("insert into scope.zones\n(\n");
		query.append("	m_Protocol,\n	m_Action,\n	m_Zones\n)\n");
		query.append("values\n");
		query.append("(\n	");
		query.append(m_Protocol);
		query.append(",\n	");
		query.append(m_Action);
		query.append(",\n	[\n");
		// The do-while reads element 0 before checking the size, so an empty zone list throws
		// IndexOutOfBoundsException. Each zone needs at least one entry.
		int i = 0;
		do {
			DiscoZone zone = m_Zones.get(i);
			query.append("		{\n			m_Subnet='");
			query.append(quotedValue(zone.getSubnet()));
			if (zone.hasNetmask() == false) {
				query.append("'\n		}");
			} else {
				query.append("',\n			m_NetMask=");
				if (zone.isCIDR()) {
					query.append(zone.getCIDR());
				} else {
					query.append("'");
					query.append(quotedValue(zone.getNetmask()));
					query.append("'");
				}
				query.append("\n		}");
			}
			i++;
			// Records are separated by commas, and only the last one is followed by a plain
			// newline before the closing bracket.
			if (i == m_Zones.size()) {
				query.append("\n");
				break;
			}
			query.append(",\n");
		} while (true);
		query.append("	]\n);\n");

		return query.toString();
	}

	private static String quotedValue(String value)
	{
		// A quote or backslash would break out of the single-quoted literal, so such a value is
		// rejected. A null value passes through and is appended as the text "null".
		if (value != null
				&& (value.indexOf('\'') >= 0 || value.indexOf('\\') >= 0)) {
			throw new IllegalArgumentException("Invalid zone value: " + value);
		}
		return value;
	}

	public DiscoScope(OQLResultSet rs) throws SQLException
	{
		Vector zones;

		try {

			m_Protocol = rs.getInt("m_Protocol");

			m_Action = rs.getInt("m_Action");

			// A value that is not a Vector throws ClassCastException, which the SQLException
			// handler does not catch.
			zones = (Vector) rs.getObject("m_Zones");
		} catch (SQLException ex) {
			LOG.severe("Missing column. m_Protocol, m_Action and m_Zones must be present");
			throw ex;
		}

		// kludgy brute force parsing..

		m_Zones = new ArrayList<DiscoZone>();
		for (int i = 0; i < zones.size(); i++) {
			Hashtable table = (Hashtable) zones.get(i);
			Enumeration keys = table.keys();
			String mask = null;
			String subnet = null;
			while (keys.hasMoreElements()) {
				// Keys other than m_Subnet and m_NetMask are ignored. The mask goes through
				// toString, so a numeric 24 becomes "24" and is stored as a CIDR length.
				String name = keys.nextElement().toString();
				if (name.equals("m_Subnet"))
					subnet = table.get(name).toString();
				if (name.equals("m_NetMask"))
					mask = table.get(name).toString();
			}
			if (subnet == null)
				throw new SQLException("m_Subnet missing");
			// The two-argument constructor is used so that a stored subnet is never split on "/".
			m_Zones.add(new DiscoZone(subnet, mask));
		}
	}
}
