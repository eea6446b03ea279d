/*
 * Element that records only a submenu id and never reports itself as a separator.
 */
package com.velvedex.precision.common.tools.elements;

public class UnresolvedSubMenu extends Element {

	private String m_Id;

	public UnresolvedSubMenu(String id) {
		m_Id = null;
		m_Id = id;
	}

	public String getId() {
		return m_Id;
	}

	public boolean isSeparator() {
		return false;
	}
}
