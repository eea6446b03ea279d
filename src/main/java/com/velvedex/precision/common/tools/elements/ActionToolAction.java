/*
 * Named event with an ordered list of parameters, plus a flag that is raised once any added
 * parameter reports ncim or cookie.
 */
package com.velvedex.precision.common.tools.elements;

import java.io.Serializable;
import java.util.ArrayList;

public class ActionToolAction implements Serializable {
	private String m_EventName = null;
	private java.util.List m_Parameters = null;
	private boolean m_HasServerSideParameters = false;
	
	public void setEventName(String newValue) {
		m_EventName = newValue;
	}
	
	public String getEventName() {
		return(m_EventName);
	}
	
	/**
	 * The list is created on the first add, so getParameters returns null until then; once the
	 * flag is set, nothing clears it.
	 */
	public void addParameter(ActionToolActionParameter param) {
		if(m_Parameters == null) {
			m_Parameters = new ArrayList();
		}
		
		if(param.isNcim() || param.isCookie()) {
			m_HasServerSideParameters = true;
		}

		m_Parameters.add(param);
	}
	
	public java.util.List getParameters() {
		return(m_Parameters);
	}
	
	/**
	 * Returns null when no parameter was ever added; otherwise an out-of-range index throws from
	 * List.get.
	 */
	public ActionToolActionParameter getParameter(int index) {
		ActionToolActionParameter retVal = null;
		
		if(m_Parameters != null) {
			retVal = (ActionToolActionParameter)m_Parameters.get(index);
		}

		return retVal;
	}

	public boolean hasServerSideParameters() {
		return m_HasServerSideParameters;
	}
}
