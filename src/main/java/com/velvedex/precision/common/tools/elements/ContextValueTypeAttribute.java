/*
 * Context attribute that can pull extra attribute values from a server before it runs the
 * inherited tests. When server parameters are flagged, evaluate builds a ContextParameters request
 * from the web application URL, the tool id, its own id and the map's entityId. It reads back a
 * serialized Map, merges that map into the caller's map, and then applies
 * ContextAttribute.evaluate to the result. isValid gates the fetch. If no launch-in-context URL
 * was set explicitly, one can be taken from the fetched "licURL" value.
 */
package com.velvedex.precision.common.tools.elements;

import com.velvedex.precision.common.tools.ToolConstants;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.net.URL;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

public class ContextValueTypeAttribute extends ContextAttribute implements ToolConstants {

	private static final long serialVersionUID = 2924595303968329240L;

	private String m_ValueType = null;

	private String m_Column = null;

	private String m_Table = null;

	private boolean m_containsServerParameters = false;

	private String m_Product = null;

	private String m_MenuToolName = null;

	private String m_LaunchInContextURL = null;
	
	private boolean m_SetLICURL = false;

	public ContextValueTypeAttribute(String id) {
		super(id);
	}

	public void setValueType(String newValue) {
		m_ValueType = newValue;
		
	}

	public String getValueType() {
		return (m_ValueType);
	}

	public void setColumn(String newValue) {
		m_Column = newValue;
	}

	public String getColumn() {
		return (m_Column);
	}

	public void setTable(String newValue) {
		m_Table = newValue;
	}

	public String getTable() {
		return (m_Table);
	}

	public void setContainsServerParameters(boolean contains) {
		m_containsServerParameters = contains;
	}

	public boolean containsServerParameters() {
		return (m_containsServerParameters);
	}

	public String getProduct() {
		return m_Product;
	}

	public void setProduct(String product) {
		m_Product = product;
	}

	public String getMenuToolName() {
		return m_MenuToolName;
	}

	public void setMenuToolName(String menuToolName) {
		m_MenuToolName = menuToolName;
	}

	public String getLaunchInContextURL() {
		return m_LaunchInContextURL;
	}

	/**
	 * Also marks the URL as set, which stops evaluate from replacing it with a fetched value.
	 */
	public void setLaunchInContextURL(String launchInContextURL) {
		m_LaunchInContextURL = launchInContextURL;
		m_SetLICURL = true;
	}

	/**
	 * The value type must be set before this method or isLIC is called, since both call equals on
	 * it and throw NullPointerException on null.
	 */
	public boolean isNcim() {
		return getValueType().equals("ncim");
	}

	public boolean isLIC() {
		return getValueType().equals("launchInContext");
	}

	/**
	 * An ncim type needs a table and a column. A launchInContext type needs a product and a menu
	 * tool name, plus a column whenever a table is given. Any other type is valid, and empty
	 * strings count as missing.
	 */
	public boolean isValid() {
		boolean bRet = true;

		if (isNcim()) {
			if (getTable() == null || getTable().equals("")) {
				bRet = false;
			} else {
				if (getColumn() == null || getColumn().equals("")) {
					bRet = false;
				}
			}
		} else if (isLIC()) {
			if (getProduct() == null || getProduct().equals("") || getMenuToolName() == null || getMenuToolName().equals("")) {
				bRet = false;
			}

			if (getTable() != null && !getTable().equals("")) {
				if (getColumn() == null || getColumn().equals("")) {
					bRet = false;
				}
			}
		}

		return (bRet);
	}

	public boolean evaluate(String toolId, Map attributes, String webAppURL) throws Exception {
		if (m_containsServerParameters) {
			String servletURL = this.getContextParameterServletURL(toolId, this.getId(), webAppURL, attributes);
			Map evaluatedAttributes = evaluateServerAttribute(servletURL);

			if (evaluatedAttributes != null) {
				// putAll writes into the caller's map, so fetched values are seen by later context
				// attributes in the same availability check and by the caller afterwards.
				attributes.putAll(evaluatedAttributes);
				
				// If licURL hasn't been set then get it from the attributes
				if (!m_SetLICURL) {
					String url = (String)attributes.get("licURL");
					
					// Set the URL from the attributes
					if (url != null && !(url.equals(""))) {
						setLaunchInContextURL(url);
					}			
				}
			}
		}

		return (super.evaluate(attributes));
	}

	public Map evaluateServerAttribute(String servletURL) throws Exception {
		// An invalid attribute sends no request and returns null, which evaluate treats as nothing
		// to merge.
		if (this.isValid()) {
			Map evaluatedContextAttribute = new LinkedHashMap();

			try {
				URL contextParameterURL = new URL(servletURL);
				URLConnection connection = contextParameterURL.openConnection();
				ObjectInputStream in = null;
				InputStream raw = null;

				try {
					raw = connection.getInputStream();
					in = new ObjectInputStream(raw) {
						// Each class named in the stream is checked before it is loaded, so the
						// response can hold only classes that isAttributeValueClass accepts.
						protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
							if (!isAttributeValueClass(desc.getName())) {
								throw new InvalidClassException(desc.getName(), "Unexpected class in context parameter response");
							}
							return super.resolveClass(desc);
						}
					};
					evaluatedContextAttribute = (Map) in.readObject();
				} catch (Exception e) {
					throw new Exception(e);
				} finally {
					// Closing the object stream also closes the raw stream it wraps; the raw
					// stream is closed directly only when wrapping it failed.
					if (in != null) {
						try {
							in.close();
						} catch (Exception e) {
						}
					} else if (raw != null) {
						try {
							raw.close();
						} catch (Exception e) {
						}
					}
				}

				return (evaluatedContextAttribute);
			} catch (Exception e) {
				throw new Exception(e);
			}
		} else {
			return (null);
		}
	}

	/**
	 * Array prefixes are stripped before the package test. Example: "[Ljava.lang.String;" becomes
	 * "java.lang.String" in package java.lang and is accepted. "[I" leaves one letter, a primitive
	 * array, and is accepted. "java.util.concurrent.X" is in java.util.concurrent and is refused,
	 * as is any name without a dot.
	 */
	private static boolean isAttributeValueClass(String name) {
		String className = name;
		boolean isArray = false;
		while (className.startsWith("[")) {
			className = className.substring(1);
			isArray = true;
		}
		if (isArray) {
			if (className.length() == 1) {
				return true;
			}
			if (className.startsWith("L") && className.endsWith(";")) {
				className = className.substring(1, className.length() - 1);
			}
		}
		int lastDot = className.lastIndexOf('.');
		if (lastDot < 0) {
			return false;
		}
		String packageName = className.substring(0, lastDot);
		return packageName.equals("java.lang") || packageName.equals("java.util");
	}

	/**
	 * The map must hold "entityId", or toString throws NullPointerException; no part of the query
	 * is URL-encoded.
	 */
	private String getContextParameterServletURL(String toolId, String contextId, String webAppURL, Map attributes) {
		String entityId = attributes.get("entityId").toString();
		String url = webAppURL + "/" + "ContextParameters";
		url = url + "?" + "toolId" + "=" + toolId;
		url = url + "&" + "contextId" + "=" + contextId;
		url = url + "&" + "entityId" + "=" + entityId;

		return url;
	}
}
