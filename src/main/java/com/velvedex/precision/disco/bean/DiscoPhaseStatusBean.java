package com.velvedex.precision.disco.bean;

import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.common.bean.DomainBean;
import com.velvedex.precision.disco.da.DiscoController;
import com.velvedex.precision.disco.da.DiscoStatusData;
import com.velvedex.precision.disco.da.lib.DiscoConstants;

import java.util.HashMap;
import java.util.Vector;

/**
 * <p>
 * Description: Represents the Discovery Phase Status Data
 * </p>
 * 
 * @see com.velvedex.precision.disco.da.lib.DiscoConstants
 */
public class DiscoPhaseStatusBean implements DiscoConstants
{

	/**
	 * Current Phase
	 */
	private int m_CurrentPhase = 0;

	/**
	 * Discovery Domain
	 */
	private DomainBean m_DomainBean = null;

	/**
	 * Data of phase 1
	 */
	private DiscoPhaseBean m_Phase1Bean = null;

	/**
	 * Data of phase 2
	 */
	private DiscoPhaseBean m_Phase2Bean = null;

	/**
	 * Data of phase 3
	 */
	private DiscoPhaseBean m_Phase3Bean = null;

	/**
	 * Data of the last phase (-1)
	 */
	private DiscoPhaseBean m_Phase4Bean = null;

	/**
	 * Constructs the object.
	 * 
	 * @param domainBean
	 *            the discovery domain
	 */
	public DiscoPhaseStatusBean(DomainBean domainBean)
	{
		// Four phases are held: 1, 2, 3 and -1; -1 is the last one and lives in m_Phase4Bean.
		m_DomainBean = domainBean;
		m_Phase1Bean = new DiscoPhaseBean(1);
		m_Phase2Bean = new DiscoPhaseBean(2);
		m_Phase3Bean = new DiscoPhaseBean(3);
		m_Phase4Bean = new DiscoPhaseBean(-1);
	}

	/**
	 * Gets the data attribute of the DiscoPhaseStatusBean object
	 * 
	 * @param phase
	 *            the phase number
	 * @return The data value, or null for an unknown phase
	 */
	public DiscoPhaseBean getData(int phase)
	{
		// Any other number, including 0 and 4, gives null.
		switch (phase)
		{
		case -1:
			return m_Phase4Bean;
		case 1:
			return m_Phase1Bean;
		case 2:
			return m_Phase2Bean;
		case 3:
			return m_Phase3Bean;
		}
		return null;
	}

	/**
	 * Gets the phaseStatus attribute of the DiscoPhaseStatusBean object
	 * 
	 * @param phase
	 *            the phase number
	 * @return The phaseStatus value
	 */
	public int getPhaseStatus(int phase)
	{
		// Gives 0 for waiting, 1 for the running phase and 2 for a finished one. The phase must be
		// 1, 2, 3 or -1, because other values make getData return null. The checks run in order:
		// with current phase 2, phase 1 gives 2, phase 2 gives 1, and phases 3 and -1 give 0; with
		// current phase -1, phase -1 gives 1 and the rest give 2.
		int status = 0;
		// No data beyond the phase number is available yet
		if (getData(phase).size() <= 1)
		{
			return status;
		} else
		if (m_CurrentPhase == 0)
		{
			status = 2;
		} else
		// In case of some one currently executing
		if (m_CurrentPhase == phase)
		{
			status = 1;
		} else
		if (m_CurrentPhase == -1)
		{
			status = 2;
		} else
		if (phase == -1)
		{
			// -1 is the last phase, so it waits while any other phase is current.
			status = 0;
		} else
		// If the phase is higher than the current phase, then
		// it should still be in 'waiting' state
		if (phase != -1)
		{
			if (phase < m_CurrentPhase)
				status = 2;
			else
				status = 0;
		}
		return status;
	}

	/**
	 * Gets the data attribute of the DiscoPhaseStatusBean object
	 * 
	 * @return The data value
	 */
	public Vector getData()
	{
		// Builds a new vector on each call, ordered 1, 2, 3, -1; the phase beans inside are the
		// shared ones.
		Vector vAllPhases = new Vector();
		vAllPhases.add(m_Phase1Bean);
		vAllPhases.add(m_Phase2Bean);
		vAllPhases.add(m_Phase3Bean);
		vAllPhases.add(m_Phase4Bean);
		return vAllPhases;
	}

	/**
	 * Gets the currentPhase attribute of the DiscoPhaseStatusBean object
	 * 
	 * @return The currentPhase value
	 */
	public int getCurrentPhase()
	{
		return m_CurrentPhase;
	}

	/**
	 * Sets the data attribute of the DiscoPhaseStatusBean object
	 */
	public void setData() throws Exception
	{
		String domain = null;
		try
		{
			DiscoStatusData statusData = DiscoStatusData.getInstance();
			// This bean is created fresh on every call; the domain is set on it before use.
			DiscoStatusBean statusBean = new DiscoStatusBean();
			domain = m_DomainBean.getDomain();
			String discoStatus = statusData.getDiscoStatus(domain);
			m_CurrentPhase = statusData.getDiscoPhase(domain);

			statusBean.setDomain(domain);
			LogMaster.logger(getClass()).info(
					"DiscoPhaseStatusBean.setData => " + statusBean.toString());

			Vector historicalData = DiscoController.getHistoricalDiscoData(
					m_DomainBean, statusData);
			DiscoProfilingDataBean recentData = null;
			// Historical records are taken newest first: index 0 is the latest, index 1 the one
			// before.
			int numPrevRecords = historicalData.size();
			// fetch the most recent discovery record
			if (numPrevRecords > 0)
			{
				recentData = (DiscoProfilingDataBean) historicalData.get(0);
			}
			// When idle, the record before last is shown as previous and the latest one as
			// current.
			if (discoStatus.equals("DISCO_NOT_RUNNING")
					|| m_CurrentPhase == 0)
			{
				DiscoProfilingDataBean prevToRecentData = null;
				if (numPrevRecords > 1)
				{
					prevToRecentData = (DiscoProfilingDataBean) historicalData
							.get(1);
				}
				if (prevToRecentData != null)
				{
					m_Phase1Bean.setPreviousData(prevToRecentData
							.getElapsedTimeForPhase1(domain), prevToRecentData
							.getIpAddressesCount(domain));
					m_Phase2Bean.setPreviousData(prevToRecentData
							.getElapsedTimeForPhase2(domain), null);
					m_Phase3Bean.setPreviousData(prevToRecentData
							.getElapsedTimeForPhase3(domain), null);
					m_Phase4Bean.setPreviousData(prevToRecentData
							.getElapsedTimeForPhase4(domain), null);
				} else
				{
					LogMaster
							.logger(getClass()).info(
									"DiscoPhaseStatusBean.setData => Full discovery running but no "
											+ "previous to last discovery data found on domain "
											+ domain);
				}
				if (recentData != null)
				{
					m_Phase1Bean.setCurrentData(recentData
							.getElapsedTimeForPhase1(domain), recentData
							.getIpAddressesCount(domain));
					// Mark the current work of the remaining phases as done
					m_Phase2Bean.setCurrentData(recentData
							.getElapsedTimeForPhase2(domain), 1.0);
					m_Phase3Bean.setCurrentData(recentData
							.getElapsedTimeForPhase3(domain), 1.0);
					m_Phase4Bean.setCurrentData(recentData
							.getElapsedTimeForPhase4(domain), 1.0);
				} else
				{
					LogMaster
							.logger(getClass()).info(
									"DiscoPhaseStatusBean.setData => Discovery is idle but no recent"
											+ " discovery data found on domain "
											+ domain);
				}
			} else if (discoStatus.equals("DISCO_RUNNING"))
			{
				// Code for 'showing previous values'
				if (statusData.getDiscoveryMode(domain) == 0)
				{
					// In mode 0 the latest finished record is shown as the previous run beside the
					// running one.
					if (recentData != null)
					{
						m_Phase1Bean.setPreviousData(recentData
								.getElapsedTimeForPhase1(domain), recentData
								.getIpAddressesCount(domain));
						m_Phase2Bean.setPreviousData(recentData
								.getElapsedTimeForPhase2(domain), null);
						m_Phase3Bean.setPreviousData(recentData
								.getElapsedTimeForPhase3(domain), null);
						m_Phase4Bean.setPreviousData(recentData
								.getElapsedTimeForPhase4(domain), null);
					} else
					{
						LogMaster
								.logger(getClass()).info(
										"DiscoPhaseStatusBean.setData => Full discovery running but no "
												+ "previous discovery data found on domain "
												+ domain);
					}
				}
				DiscoTempDataBean currentData = DiscoController
						.getCurrentDiscoData(m_DomainBean, statusData);
				int ipCount = DiscoController
						.getCountOfCurrentIPAddresses(m_DomainBean);
				// Entries 1, 2 and 3 feed phases 2, 3 and -1; phase 1 uses the IP address count
				// instead. The list must hold at least four Float values, or the exception ends in
				// the catch below.
				Vector workCompletedList = statusBean.getWorkCompleted();
				if (currentData != null)
				{
					// One current time is used for all four phases so their elapsed times share
					// the same instant.
					long currentTime = statusBean
							.getDiscoMachineCurrentTime();
					m_Phase1Bean.setCurrentData(currentData
							.getElapsedTimeForPhase1(domain, m_CurrentPhase,
									currentTime), ipCount);
					m_Phase2Bean.setCurrentData(currentData
							.getElapsedTimeForPhase2(domain, m_CurrentPhase,
									currentTime), (Float) workCompletedList
							.get(1));
					m_Phase3Bean.setCurrentData(currentData
							.getElapsedTimeForPhase3(domain, m_CurrentPhase,
									currentTime), (Float) workCompletedList
							.get(2));
					m_Phase4Bean.setCurrentData(currentData
							.getElapsedTimeForPhase4(domain, m_CurrentPhase,
									currentTime), (Float) workCompletedList
							.get(3));
				} else
				{
					LogMaster
							.logger(getClass())
							.severe(
									"DiscoPhaseStatusBean.setData => Full discovery running but no current "
											+ "discovery data found on domain "
											+ domain);
				}
			}
		} catch (Exception exc)
		{
			// Errors are logged only; the beans keep whatever was set before the failure.
			LogMaster.logger(getClass()).severe(
					"DiscoPhaseStatusBean.setData => unable to set Phase data on domain "
							+ domain + exc.getLocalizedMessage());
		}
	}

	/**
	 * An inner class to represent details of an individual phase.
	 */
	private class DiscoPhaseBean extends HashMap
	{

		/**
		 * Specifies the serialVersionUID for DiscoPhaseBean
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * Constructs the object.
		 * 
		 * @param phase
		 *            the phase number
		 */
		public DiscoPhaseBean(int phase)
		{
			// The "phase" key is always present, so a bean with no data has size 1, which
			// getPhaseStatus relies on.
			this.put("phase", phase);
		}

		/**
		 * Gets the phase attribute of the DiscoPhaseStatusBean.DiscoPhaseBean
		 * object
		 * 
		 * @return The phase value
		 */
		public int getPhase()
		{
			return ((Integer) this.get("phase")).intValue();
		}

		/**
		 * Sets the previousData attribute of the
		 * DiscoPhaseStatusBean.DiscoPhaseBean object
		 * 
		 * @param elapsedTime
		 *            the previous elapsed time, ignored if null
		 * @param workcompleted
		 *            the previous work completed, ignored if null
		 */
		public void setPreviousData(String elapsedTime, Number workcompleted)
		{
			// A null argument keeps the earlier value; setPreviousData(t, null) leaves any
			// prev_work_completed in place.
			if (elapsedTime != null)
				this.put("prev_elapsed_time", elapsedTime);
			if (workcompleted != null)
				this.put("prev_work_completed", workcompleted);
		}

		/**
		 * Sets the currentData attribute of the
		 * DiscoPhaseStatusBean.DiscoPhaseBean object
		 * 
		 * @param elapsedTime
		 *            the current elapsed time, ignored if null
		 * @param workcompleted
		 *            the current work completed, ignored if null
		 */
		public void setCurrentData(String elapsedTime, Number workcompleted)
		{
			// Same rule as setPreviousData, for the curr_ keys.
			if (elapsedTime != null)
				this.put("curr_elapsed_time", elapsedTime);
			if (workcompleted != null)
				this.put("curr_work_completed", workcompleted);
		}

	}

}
