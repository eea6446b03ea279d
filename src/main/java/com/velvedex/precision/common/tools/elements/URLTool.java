/*
 * Tool of type url holding one URL; addURL replaces any earlier one, and isValid needs a URL set.
 */
package com.velvedex.precision.common.tools.elements;

public class URLTool extends Tool {

	private URLToolURL m_URL;

	public URLTool(String id, String key, String label) {
		super(id, key, label, "url");
		m_URL = null;
	}

	public void addURL(URLToolURL url) {
		m_URL = url;
	}

	public URLToolURL getURL() {
		return m_URL;
	}

	public boolean isValid() {
		return m_URL != null;
	}
}
