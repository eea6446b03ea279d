/*
 * Plain holder pairing an availability flag, false by default, with a URL, null by default.
 */
package com.velvedex.precision.common.tools.elements;

public class ContextAttributeAvailability {

	private boolean m_Available = false;
	private String m_URL = null;
	
	public ContextAttributeAvailability() {
		
	}
	
	public boolean isAvailable() {
		return m_Available;
	}
	
	public void setAvailable(boolean available) {
		m_Available = available;
	}
	
	public String getURL() {
		return m_URL;
	}
	
	public void setURL(String url) {
		this.m_URL = url;
	}
}
