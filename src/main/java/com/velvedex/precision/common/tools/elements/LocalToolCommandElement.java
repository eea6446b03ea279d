/*
 * Command element of a given value type with a no-trailing-space flag that defaults to false.
 */
package com.velvedex.precision.common.tools.elements;

public class LocalToolCommandElement extends ToolParameter {
	private boolean m_NoTrailingSpace = false;
	
	public LocalToolCommandElement(String valueType) {
		super(valueType);
	}
	
	public void setNoTrailingSpace(boolean newValue) {
		m_NoTrailingSpace = newValue;
	}
	
	public boolean getNoTrailingSpace() {
		return(m_NoTrailingSpace);
	}
}
