/*
 * Describes the URL a tool opens: address, target window (default _blank), GET or POST, window
 * features, a page and request parameters. Parameters and features are created lazily on first
 * add. Adding ncim, cookie or launch-in-context parameters, or setting a product or menu tool
 * name, turns on flags for launch-in-context or server-side values, and nothing turns them off.
 */
package com.velvedex.precision.common.tools.elements;

import com.ibm.tivoli.nm.logging.LogMaster;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

public class URLToolURL implements Serializable {

	public String getSourceTokenName() {
		return m_SourceTokenName;
	}

	public void setSourceTokenName(String sourceTokenName) {
		m_SourceTokenName = sourceTokenName;
	}

	private static final long serialVersionUID = -2512046642201857407L;
	private String m_URL;
	private String m_Target;
	private boolean m_PostMethod;
	private String m_Product;
	private String m_MenuToolName;
	private boolean m_isLIC;
	private String m_SourceTokenName;
	private static final Logger LOG = LogMaster
			.logger(URLToolURL.class);
	private HashMap m_Features;
	private ArrayList m_Parameters;
	private boolean m_ContainsServerSideParameters;
	private static final String DELIMITER = ",";
	private String m_Page;

	public URLToolURL() {
		m_URL = null;
		m_Target = "_blank";
		m_PostMethod = false;
		m_Product = null;
		m_MenuToolName = null;
		m_isLIC = false;
		m_SourceTokenName = null;
		m_Features = null;
		m_Parameters = null;
		m_ContainsServerSideParameters = false;
	}

	public void setURL(String newValue) {
		m_URL = newValue;
	}

	public String getURL() {
		return m_URL;
	}

	public void setTarget(String newValue) {
		m_Target = newValue;
	}

	public String getTarget() {
		return m_Target;
	}

	public void setPostMethod(boolean newValue) {
		m_PostMethod = newValue;
	}

	public boolean isPostMethod() {
		return m_PostMethod;
	}

	public String getProduct() {
		return m_Product;
	}

	/**
	 * Setting a product, even to null, marks the URL as launch-in-context, which stops
	 * getParameters from adding its defaults.
	 */
	public void setProduct(String product) {
		m_Product = product;
		m_isLIC = true;
		m_ContainsServerSideParameters = true;
	}

	public String getMenuToolName() {
		return m_MenuToolName;
	}

	public void setMenuToolName(String menuToolName) {
		m_MenuToolName = menuToolName;
		m_isLIC = true;
		m_ContainsServerSideParameters = true;
	}

	public boolean isLIC() {
		return m_isLIC;
	}

	public void addFeature(String featureKey, String featureValue) {
		if (m_Features == null)
			m_Features = new HashMap();
		m_Features.put(featureKey.toLowerCase(), featureValue.toLowerCase());
	}

	/**
	 * Splits a list such as Width=100,Height=200 at each comma and each item at its first equals
	 * sign: the loop adds width=100 and deletes through the comma, then the leftover Height=200
	 * adds height=200. Every item, including the last, must contain an equals sign, or substring
	 * throws; so an empty string or a trailing comma also throws.
	 */
	public void addFeatures(String windowFeatures) {
		StringBuffer all = new StringBuffer(windowFeatures);
		String feature;
		for (; all.indexOf(",") > -1; all = all.replace(0, all
				.indexOf(",") + 1, "")) {
			feature = all.substring(0, all.indexOf(","));
			addFeature(feature.substring(0, feature.indexOf("=")), feature
					.substring(feature.indexOf("=") + 1, feature.length()));
		}

		addFeature(all.substring(0, all.indexOf("=")), all.substring(
				all.indexOf("=") + 1, all.length()));
	}

	public String getFeatures() {
		StringBuffer features = new StringBuffer();
		if (m_Features != null) {
			Iterator i = m_Features.keySet().iterator();
			while (i.hasNext()) {
				String key = (String) i.next();
				features.append(new StringBuilder().append(key).append("=")
						.append(m_Features.get(key)).append(",").toString());
			}

			// Drops the trailing comma; the map only exists after a feature was added, so it is
			// never empty here. Entry order follows the HashMap, not insertion order.
			features = features.replace(features.length() - 1, features
					.length(), "");
		}
		return features.toString();
	}

	public void addParameter(URLToolURLParameter parameter) {
		if (m_Parameters == null)
			m_Parameters = new ArrayList();
		if (parameter.isNcim() || parameter.isCookie() || parameter.isLIC())
			m_ContainsServerSideParameters = true;
		// Only the first launch-in-context parameter names the source token; later ones log a
		// warning but are still added.
		if (parameter.isLIC())
			if (getSourceTokenName() != null)
				LOG
						.warning("HNMXB0032W=Only one launch-in-context parameter is allowed per URL.");
			else
				setSourceTokenName(parameter.getName());
		m_Parameters.add(parameter);
	}

	public List getParameters() {
		// The first call on a URL with no parameters that is not launch-in-context adds three
		// defaults, two of them ncim, so hasServerSideParameters becomes true; a launch-in-context
		// URL with no parameters gets null.
		if (m_Parameters == null && !isLIC()) {
			URLToolURLParameter domain = new URLToolURLParameter(
					"$selected_rows.ServerName", "domainName");
			addParameter(domain);
			URLToolURLParameter ipAddress = new URLToolURLParameter(
					"$selected_rows.Node", "ncim");
			ipAddress.setTable("chassis");
			ipAddress.setColumn("accessIPAddress");
			ipAddress.setRunOnMainNode(true);
			addParameter(ipAddress);
			URLToolURLParameter nmosObjInst = new URLToolURLParameter(
					"$selected_rows.NmosObjInst", "ncim");
			nmosObjInst.setTable("entity");
			nmosObjInst.setColumn("entityId");
			nmosObjInst.setRunOnMainNode(true);
			addParameter(nmosObjInst);
		}
		return m_Parameters;
	}

	public boolean hasServerSideParameters() {
		return m_ContainsServerSideParameters;
	}

	public boolean isValid() {
		return m_URL != null;
	}

	public void setPage(String page) {
		m_Page = page;
	}

	public String getPage() {
		return m_Page;
	}
}
