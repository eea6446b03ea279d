package com.velvedex.precision.disco.bean;

import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.common.bean.DomainBean;
import com.velvedex.precision.disco.da.DiscoPingFinderData;
import com.velvedex.precision.disco.da.lib.DiscoConstants;

import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <p>
 * Description: Represents the Ping Finder Discovery Data Status
 * </p>
 * 
 * @see com.velvedex.precision.disco.da.lib.DiscoConstants
 */
public class DiscoPingFinderStatusBean implements DiscoConstants
{

	/**
	 * Ping Finder Status
	 */
	private Vector m_Data;

	/**
	 * Discovery Domain
	 */
	private DomainBean m_DomainBean;

	/**
	 * Constructs the object.
	 * 
	 * @param domainBean
	 *            the discovery domain
	 */
	public DiscoPingFinderStatusBean(DomainBean domainBean)
	{
		m_DomainBean = domainBean;
		m_Data = new Vector();
	}

	/**
	 * Gets the data attribute of the DiscoPingFinderStatusBean object
	 * 
	 * @return The data value
	 */
	public Vector getData()
	{
		return m_Data;
	}

	/**
	 * Sets the data attribute of the DiscoPingFinderStatusBean object
	 */
	public void setData() throws Exception
	{
		String domain = null;
		try
		{
			DiscoPingFinderData data = DiscoPingFinderData.getInstance();
			domain = m_DomainBean.getDomain();
			ResultSet rs = data.getData(domain, "select * from pingFinder.status;");
			if (rs != null)
			{
				// Rows are appended to the existing m_Data.
				rs.beforeFirst();
				String status = null;
				Hashtable table = null;
				Object obj = null;
				while (rs.next())
				{
					// Hashtable rejects null values, so netmask and current are added only when
					// present. The other columns are put without a check, so a null in one of them
					// ends in the catch below.
					table = new Hashtable(7);
					table.put("address", rs.getObject("m_Address"));
					obj = rs.getObject("m_NetMask");
					if (obj != null)
					{
						table.put("netmask", obj);
					}
					obj = rs.getObject("m_CurrentAddress");
					if (obj != null)
					{
						table.put("current", obj);
					}
					table.put("request_type", rs.getObject("m_RequestType"));
					table.put("protocol", rs.getObject("m_Protocol"));
					status = getStatus(rs.getInt("m_Completed"), rs
							.getInt("m_Started"));
					table.put("status", status);
					m_Data.addElement(table);
				}
			} else
			{
				m_Data = new Vector();
			}
		} catch (Exception e)
		{
			// Any failure discards the rows already added, leaves an empty list and is passed on.
			LogMaster.logger(getClass()).severe(
					"DiscoPingFinderStatusBean.setData => "
							+ "Error while setting Ping Finder Status data for domain " + domain
							+ ": " + e);
			m_Data = new Vector();
			throw e;
		}
	}

	/**
	 * Gets the domain attribute of the DiscoPingFinderStatusBean object
	 * 
	 * @return The domain value
	 */
	public String getDomain()
	{
		// Uses the domain bean given at construction.
		return m_DomainBean.getDomain();
	}

	/**
	 * Gets the status attribute of the DiscoPingFinderStatusBean object
	 * 
	 * @param completed
	 *            the completed flag
	 * @param started
	 *            the started flag
	 * @return The status value
	 */
	public String getStatus(int completed, int started)
	{
		// Same precedence as DiscoPingFinderBean.getStatus but returns lower-case keys; (0, 1)
		// gives "started" and (0, 2) gives "awaiting_status".
		if (completed == 1)
		{
			return "completed";
		}
		if (started == 0)
		{
			return "not_started";
		}
		if (started == 1)
		{
			return "started";
		}
		return "awaiting_status";
	}
}
