/*
 * Command for one platform, held as an ordered list of elements, with an enabled flag and a marker
 * that is set once any element reports ncim or cookie.
 */
package com.velvedex.precision.common.tools.elements;

import java.io.Serializable;
import java.util.Vector;

public class LocalToolCommand implements Serializable {
	private boolean m_Enabled = false;
	private String m_Platform = null;
	private java.util.Vector m_Elements = null;
	private boolean m_ContainsServerSideElements = false;
	
	public void setEnabled(boolean newValue) {
		m_Enabled = newValue;
	}
	
	public boolean getEnabled() {
		return(m_Enabled);
	}
	
	public void setPlatform(String newValue) {
		m_Platform = newValue;
	}
	
	public String getPlatform() {
		return(m_Platform);
	}
	
	/**
	 * The vector is created on the first add, so getElements returns null until then; once the
	 * marker is set, nothing clears it.
	 */
	public void addElement(LocalToolCommandElement element) {
		if(m_Elements == null) {
			m_Elements = new Vector();
		}

		m_Elements.add(element);
		
		if(element.isNcim() || element.isCookie()) {
			m_ContainsServerSideElements = true;
		}
	}

	public java.util.List getElements() {
		return(m_Elements);
	}
	
	public boolean hasServerSideElements() {
		return m_ContainsServerSideElements;
	}
	
	/**
	 * Only the platform is checked, so a command with no elements is still valid.
	 */
	public boolean isValid() {
		return(m_Platform != null);
	}
}
