/*
 * Holds one entity name paired with its highest severity; the name is fixed when the bean is
 * built, while the severity can be replaced later through its setter.
 */
package com.velvedex.precision.common.webtop;

public class TransientEntityStatusBean {

	private String m_Name = null;
	private int m_MaxSeverity = WebtopConstants.SEVERITY_UNKNOWN;
	
	public TransientEntityStatusBean(String name, int maxSeverity) {
		super();
		m_Name = name;
		m_MaxSeverity = maxSeverity;
	}
	public String getName() {
		return m_Name;	
	}
	public int getMaxSeverity() {
		return m_MaxSeverity;
	}
	public void setMaxSeverity(int maxSev) {
		m_MaxSeverity = maxSev;
	}
}
