package com.velvedex.precision.disco.bean;

import com.ibm.icu.text.SimpleDateFormat;
import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.common.Utils;
import com.velvedex.precision.common.bean.DomainBean;
import com.velvedex.precision.disco.da.DiscoController;
import com.velvedex.precision.disco.da.lib.DiscoConstants;

import java.sql.ResultSet;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

/**
 * <p>
 * Description: Represents the Discovery Agent IP Address data
 * </p>
 * 
 * @see com.velvedex.precision.disco.da.lib.DiscoConstants
 */
public class DiscoAgentIPAddressBean implements DiscoConstants
{
	/**
	 * Discovery Agent Name
	 */
	private String m_Agent = null;

	/**
	 * Discovery Domain
	 */
	private DomainBean m_DomainBean = null;

	/**
	 * This vector contains all of the agent data. Each element is of type HashMap
	 */
	private Vector m_AgentIPData = new Vector();

	/**
	 * This vector contains all despatch data. Each element is of type HashMap
	 */
	private Vector m_DespatchData = new Vector();

	/**
	 * This vector contains all returns data. Each element is of type HashMap
	 */
	private Vector m_ReturnsData = new Vector();

	/**
	 * The date format
	 */
	private SimpleDateFormat formatter = null;

	/**
	 * Constructs the object.
	 * 
	 * @param domainBean
	 *            the discovery domain
	 * @param agent
	 *            the discovery agent name
	 * @param locale
	 *            the locale used for date formatting
	 */
	public DiscoAgentIPAddressBean(DomainBean domainBean, String agent,
			Locale locale)
	{
		m_DomainBean = domainBean;
		m_Agent = agent;
		// Despatch and return times are written with this formatter and read back by
		// insertElapsedTime with the same one, so both sides share one locale-dependent MEDIUM
		// pattern.
		formatter = (SimpleDateFormat) SimpleDateFormat.getDateTimeInstance(
				SimpleDateFormat.MEDIUM, SimpleDateFormat.MEDIUM, locale);
	}

	/**
	 * Gets the data attribute of the DiscoAgentIPAddressBean object
	 * 
	 * @return The data value
	 */
	public Vector getData()
	{
		return m_AgentIPData;
	}

	/**
	 * Sets the data attribute of the DiscoAgentIPAddressBean object
	 * 
	 * @param queuedOnly
	 *            whether only the addresses not yet returned are reported
	 */
	public void setData(boolean queuedOnly)
	{
		try
		{
			// Returns are read first because, when only queued addresses are wanted, their
			// addresses form the exclusion list for the despatch query.
			setReturnsData();

			// Get the n in an 'in' SQL clause
			int size = m_ReturnsData.size();

			// This should be a little efficient than a simple string
			// concatenation
			StringBuilder returnedIPList = new StringBuilder(size);

			// When queuedOnly is false the list stays empty and the despatch query gets an empty
			// string.
			if (queuedOnly)
			{
				String ipAddress = null;
				boolean first = true;
				// Builds a quoted, comma-separated list for an SQL 'in' clause; returns a, b and c
				// give 'a','b','c', and no returns give an empty string.
				for (int i = 0; i < size; i++)
				{
					if (!first)
					{
						returnedIPList.append(",");
					} else
					{
						first = false;
					}
					ipAddress = (String) ((Map) m_ReturnsData.get(i))
							.get("m_UniqueAddress");

					returnedIPList.append("'");
					returnedIPList.append(ipAddress);
					returnedIPList.append("'");
				}
			}

			setDespatchData(returnedIPList.toString());

			// If we are reporting on just the Current queue ...
			if (queuedOnly)
			{
				// Just copy all of the despatch data in case there are not
				// returns yet
				m_AgentIPData.addAll(m_DespatchData);
			} else
			{
				// Merge the returns data with the despatch data
				m_AgentIPData = mergeDespatchReturns(m_DespatchData,
						m_ReturnsData, "m_UniqueAddress");
			}
			// Runs on the final list so each entry gets m_ElapsedTime; a parse failure jumps to
			// the catch below and later entries get no elapsed time.
			insertElapsedTime();
		} catch (Exception e)
		{
			// Failures are only logged; whatever was already collected stays in the vectors.
			LogMaster.logger(getClass()).severe(
					"DiscoAgentIPAddressBean.setData => "
							+ "Error while setting IP data for agent" + m_Agent
							+ " on domain " + m_DomainBean.getDomain() + ": " + e);
		}
	}

	/**
	 * Merges each despatch entry with the first returns entry that has the
	 * same value for the given key.
	 * 
	 * @param despatch
	 *            the despatch data
	 * @param returns
	 *            the returns data
	 * @param key
	 *            the key used to match entries
	 * @return the merged data
	 */
	private Vector mergeDespatchReturns(Vector despatch, Vector returns,
			String key)
	{
		// One result entry per despatch entry, in despatch order; returns with no matching
		// despatch entry are dropped. Each despatch map is copied, so the inputs are not changed.
		Vector mergedData = new Vector();
		Iterator iterDespatch, iterReturn;
		iterDespatch = despatch.iterator();
		while (iterDespatch.hasNext())
		{
			Map mapA = (Map) iterDespatch.next();
			iterReturn = returns.iterator();
			HashMap temp = new HashMap();
			temp.putAll(mapA);
			while (iterReturn.hasNext())
			{
				Map mapB = (Map) iterReturn.next();
				// The key must be present in every despatch entry; only the first matching return
				// is merged.
				if (((String) mapA.get(key)).equals((String) mapB.get(key)))
				{
					// Return values overwrite despatch values, so m_HaveAccess comes from the
					// return when both have it.
					temp.putAll(mapB);
					break;
				}
			}
			mergedData.add(temp);
		}
		return mergedData;
	}

	/**
	 * Adds the elapsed time between despatch and return to each agent data
	 * entry.
	 * 
	 * @exception ParseException
	 *                if a time cannot be parsed
	 */
	public void insertElapsedTime() throws ParseException
	{
		// Updates the maps held in m_AgentIPData in place.
		Iterator iter = m_AgentIPData.iterator();
		Map data = null;
		String despatchTime, returnTime, el_time;
		while (iter.hasNext())
		{
			data = (Map) iter.next();
			despatchTime = (String) data.get("m_DespatchTime");
			returnTime = (String) data.get("m_ReturnTime");
			if (despatchTime != null && returnTime != null)
			{
				el_time = Utils.getElapsedTime(formatter.parse(despatchTime),
						formatter.parse(returnTime), ':');
				data.put("m_ElapsedTime", el_time);
			}
		}
	}

	/**
	 * Reads the despatch data of the agent.
	 * 
	 * @param excludeIPList
	 *            the addresses to exclude
	 * @exception Exception
	 *                if the result set cannot be closed
	 */
	public void setDespatchData(String excludeIPList) throws Exception
	{
		ResultSet rs = null;

		try
		{
			rs = DiscoController.getDespatchData(m_DomainBean,
					m_Agent, excludeIPList);
			// Rewinds so every row is read even if the cursor was moved before.
			rs.beforeFirst();
			while (rs.next())
			{
				HashMap temp = new HashMap();
				temp.put("m_UniqueAddress", rs.getString("m_UniqueAddress"));
				temp.put("m_DespatchTime", formatter.format(rs.getTimestamp(
						"m_DespatchTime")));
				// Rows for the agent named "Details" carry no m_HaveAccess.
				if (!m_Agent.equals("Details"))
				{
					temp.put("m_HaveAccess", rs.getInt("m_HaveAccess"));
				}
				m_DespatchData.add(temp);
			}
		} catch (Exception e)
		{
			// Errors are logged, not rethrown; rows read so far are kept.
			LogMaster.logger(getClass()).severe(
					"DiscoAgentIPAddressBean.setDespatchData => no data found for agent "
							+ m_Agent + " on domain " + m_DomainBean.getDomain());
		} finally
		{
			// Close runs even after an error; a failure here reaches the caller.
			if (rs != null)
			{
				rs.close();
			}
		}
	}

	/**
	 * Reads the returns data of the agent.
	 * 
	 * @exception Exception
	 *                if the result set cannot be closed
	 */
	public void setReturnsData() throws Exception
	{
		ResultSet rs = null;

		try
		{
			rs = DiscoController.getReturnsData(m_DomainBean,
					m_Agent);
			rs.beforeFirst();
			while (rs.next())
			{
				HashMap temp = new HashMap();
				temp.put("m_UniqueAddress", rs.getString("m_UniqueAddress"));
				temp
						.put("m_ReturnTime", formatter.format(rs.getTimestamp(
								"m_ReturnTime")));
				temp.put("m_HaveAccess", rs.getInt("m_HaveAccess"));
				m_ReturnsData.add(temp);
			}
		} catch (Exception e)
		{
			LogMaster.logger(getClass()).severe(
					"DiscoAgentIPAddressBean.setReturnsData => no data found for agent "
							+ m_Agent + "on domain " + m_DomainBean.getDomain());
		} finally
		{
			if (rs != null)
			{
				rs.close();
			}
		}
	}
}
