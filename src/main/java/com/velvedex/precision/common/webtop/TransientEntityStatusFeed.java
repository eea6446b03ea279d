/*
 * Polls a StatusFeedIfc on a background thread for one entity group's status list and hands each
 * non-null list to every registered listener. start creates a thread only when the service reports
 * itself available and none is running; stop flags and interrupts it, then drops the reference so
 * a later start builds a new one. Each cycle waits the fast period, for up to fastCount cycles,
 * and then the update period.
 */
package com.velvedex.precision.common.webtop;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class TransientEntityStatusFeed {

	private String m_EntityGroup = null;
	/**
	 * Periods are in seconds; the thread multiplies them by 1000 for Thread.sleep.
	 */
	private int m_UpdatePeriod = 10;
	/**
	 * With the four-argument constructor both fast values stay 0, so the first poll runs at once
	 * and every later wait uses the update period.
	 */
	private int m_FastPeriod = 0;
	private int m_FastCount = 0;
	private Vector m_Listeners = new Vector();
	private StatusFeedIfc m_WebtopDAO = null;
	private StatusFeedThread m_StatusFeedThread = null;
	
	public TransientEntityStatusFeed(String entityGroup, int updatePeriod, StatusFeedIfc webtopDAO) {
		super();
		m_EntityGroup = entityGroup;
		m_UpdatePeriod = updatePeriod;
		
		m_WebtopDAO = webtopDAO;
	}

	public TransientEntityStatusFeed(String entityGroup, int updatePeriod, int fastPeriod, int fastCount, StatusFeedIfc webtopDAO) {
		super();
		m_EntityGroup = entityGroup;
		m_UpdatePeriod = updatePeriod;

		m_FastPeriod = fastPeriod;
		m_FastCount = fastCount;

		m_WebtopDAO = webtopDAO;
	}
	
	public void addListener(TransientEntityStatusListener listener) {
		m_Listeners.add(listener);
	}
	public void removeListener(TransientEntityStatusListener listener) {
		m_Listeners.remove(listener);
	}
	public void clearListeners() {
		m_Listeners.clear();
	}
	
	public synchronized void start() {
		if (m_WebtopDAO.isAvailable()) {
			if (m_StatusFeedThread == null) {
				m_StatusFeedThread = new StatusFeedThread();
				m_StatusFeedThread.start();
			}
		}
	}
	
	public synchronized void stop() {
		if (m_StatusFeedThread != null) {
			m_StatusFeedThread.stopPolling();
			m_StatusFeedThread = null;
		}
	}
	
	
	class StatusFeedThread extends Thread {
		private boolean m_Running = true;
		
		public StatusFeedThread() {
			super("TransientEntityStatusFeed$StatusFeedThread - " + m_EntityGroup);
		}
		public void stopPolling() {
			m_Running = false;
			// The interrupt cuts a sleep short so the loop re-checks m_Running without waiting out
			// the period; the resulting exception is swallowed.
			this.interrupt();
		}
		
		public void run() {
			
			try {
				Thread.sleep(m_FastPeriod * 1000);
			} catch(Exception e) {}			
			int runCount = 0;
			while (m_Running) {
				List	status = null;
				// fetch the array of status for this group
				try {
					status = m_WebtopDAO.getEntityGroupStatus(m_EntityGroup);
				} catch(Exception e) {
					e.printStackTrace();
				}
				// now update all the listeners... but only if we have some data...
				if (status != null) {
					TransientEntityStatusBean statusBean = null;
					TransientEntityStatusListener listener = null;
					// Iterating over a copy means listeners added or removed during a callback do
					// not disturb this pass.
					for (Iterator j = new Vector(m_Listeners).iterator(); j.hasNext(); ) {
						listener = (TransientEntityStatusListener)j.next();
						listener.groupSeverityUpdate(status);
					}
				}
				
				// do our sleep and go around again...
				try {
					// With fastPeriod 3, fastCount 2 and updatePeriod 20, polls happen at about 3,
					// 6, 9 and 29 seconds, then every 20 seconds.
					if (runCount < m_FastCount) {
						++runCount;

						Thread.sleep(m_FastPeriod * 1000);
					} else {	
						Thread.sleep(m_UpdatePeriod * 1000);
					}
				}	catch(Exception e) {}
			}
		}
	}
	
}
