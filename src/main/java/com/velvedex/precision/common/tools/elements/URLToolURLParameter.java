/*
 * Tool parameter that also carries the request parameter name; validation rejects a missing or
 * empty name before running the value-type checks.
 */
package com.velvedex.precision.common.tools.elements;

import com.ibm.tivoli.nm.logging.LogMaster;

import java.util.logging.Logger;

public class URLToolURLParameter extends ToolParameter {

	private String m_Name;
	private static final Logger LOG = LogMaster
			.logger(URLToolURLParameter.class);

	public URLToolURLParameter(String name, String valueType) {
		super(valueType);
		m_Name = null;
		setName(name);
	}

	public void setName(String newValue) {
		m_Name = newValue;
	}

	public String getName() {
		return m_Name;
	}

	public boolean isValid() {
		boolean bRet = true;
		if (getName() == null || getName().equals("")) {
			LOG
					.warning("HNMXB0033W=Found a parameter where the 'name' attribute is missing or empty - ignoring.");
			bRet = false;
		}
		// Skipping the inherited checks when the name fails keeps it to one warning per parameter.
		if (bRet)
			bRet = super.isValid();
		return bRet;
	}
}
