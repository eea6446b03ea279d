package com.velvedex.precision.disco.bean;

import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.common.bean.DomainBean;
import com.velvedex.precision.disco.da.DiscoStatusData;
import com.velvedex.precision.disco.da.lib.DiscoConstants;

import java.sql.ResultSet;
import java.util.Vector;

/**
 * <p>
 * Description: Represents the Discovery Agents Status Data
 * </p>
 * 
 * @see com.velvedex.precision.disco.da.lib.DiscoConstants
 */
public class DiscoAgentsStatusBean implements DiscoConstants
{

	/**
	 * Discovery Agents
	 */
	private Vector m_Agents;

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
	public DiscoAgentsStatusBean(DomainBean domainBean)
	{
		m_DomainBean = domainBean;
		m_Agents = new Vector();
	}

	/**
	 * Gets the data attribute of the DiscoAgentsStatusBean object
	 * 
	 * @return The data value
	 */
	public Vector getData()
	{
		// Returns the held vector itself, so callers share it with this bean.
		return m_Agents;
	}

	/**
	 * Sets the data attribute of the DiscoAgentsStatusBean object
	 */
	public void setData() throws Exception
	{
		String domain = null;
		try
		{
			DiscoStatusData data = DiscoStatusData.getInstance();
			domain = m_DomainBean.getDomain();
			ResultSet rs = data.getData(domain);
			if (rs != null)
			{
				// The agents list is taken from the last row of the result set.
				rs.last();
				m_Agents = (Vector) rs.getObject("agents");
			} else
			{
				m_Agents = new Vector();
			}
		} catch (Exception e)
		{
			// Every failure is logged and swallowed, so setData never throws despite its
			// signature; the bean is reset to an empty list.
			LogMaster
					.logger(getClass()).severe(
							"DiscoAgentsStatusBean.setData => Error while setting agents data for domain " + domain);
			m_Agents = new Vector();
		}
	}

	/**
	 * Gets the domain attribute of the DiscoAgentsStatusBean object
	 * 
	 * @return The domain value
	 */
	public String getDomain()
	{
		return m_DomainBean.getDomain();
	}

}
