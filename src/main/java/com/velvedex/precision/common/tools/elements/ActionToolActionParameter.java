/*
 * ToolParameter with a name, passing the value type straight to the superclass constructor.
 */
package com.velvedex.precision.common.tools.elements;

import java.io.Serializable;

public class ActionToolActionParameter extends ToolParameter implements Serializable {
	private String m_Name = null;
	
	public ActionToolActionParameter(String name,String valueType) {
		super(valueType);
		setName(name);
	}
	
	public void setName(String newValue) {
		m_Name = newValue;		
	}
	
	public String getName() {
		return(m_Name);
	}
}
