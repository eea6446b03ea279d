package com.velvedex.precision.common.webtop;

import java.util.List;

/**
 * Status feed listener interface
 *  
 *
 */
public interface TransientEntityStatusListener {
	/**
	 * Callback for receiving status updates for the group
	 * that was registered.
	 * @param statusBeans
	 */
	public void groupSeverityUpdate(List<TransientEntityStatusBean> statusBeans);
}
