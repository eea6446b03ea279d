/*
 * Holds one tool parameter read from configuration: a value type plus the optional table, column,
 * cookie name, text, product and menu tool name that the type may need, and a run-on-main-node
 * flag. Subclasses pass the value type to the constructor and then fill the other fields through
 * setters. isValid then checks that every field the value type requires is present and non-empty.
 * The is* predicates compare the value type with fixed strings, so a null value type makes them,
 * and isValid, throw NullPointerException.
 */
package com.velvedex.precision.common.tools.elements;

import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.common.tools.ToolConstants;

import java.io.Serializable;
import java.util.logging.Logger;

public abstract class ToolParameter implements Serializable,ToolConstants {

	private static final long serialVersionUID = 2940278768542428936L;
	private String m_ValueType;
	private String m_Column;
	private String m_CookieName;
	private boolean m_RunOnMainNode;
	private String m_Table;
	private String m_Text;
	private String m_Product;
	private String m_MenuToolName;

	private static final Logger LOG = LogMaster.logger(ToolParameter.class);

	/**
	 * Every other field starts null or false; only the value type is set here.
	 */
	protected ToolParameter(String valueType) {
		m_ValueType = null;
		m_Column = null;
		m_CookieName = null;
		m_RunOnMainNode = false;
		m_Table = null;
		m_Text = null;
		m_Product = null;
		m_MenuToolName = null;
		setValueType(valueType);
	}

	public void setValueType(String newValue) {
		m_ValueType = newValue;
	}

	public String getValueType() {
		return m_ValueType;
	}

	public void setColumn(String newValue) {
		m_Column = newValue;
	}

	public String getColumn() {
		return m_Column;
	}

	public void setCookieName(String newValue) {
		m_CookieName = newValue;
	}

	public String getCookieName() {
		return m_CookieName;
	}

	public void setRunOnMainNode(boolean newValue) {
		m_RunOnMainNode = newValue;
	}

	public boolean getRunOnMainNode() {
		return m_RunOnMainNode;
	}

	public void setTable(String newValue) {
		m_Table = newValue;
	}

	public String getTable() {
		return m_Table;
	}

	public void setText(String newValue) {
		m_Text = newValue;
	}

	public String getText() {
		return m_Text;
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

	public boolean isWebtopDataSource() {
		return getValueType().equals("webtopDataSource");
	}

	public boolean isNcim() {
		return getValueType().equals("ncim");
	}

	public boolean isLIC() {
		return getValueType().equals("launchInContext");
	}

	public boolean isCookie() {
		return getValueType().equals("cookie");
	}

	public boolean isText() {
		return getValueType().equals("text");
	}

	/**
	 * Validation picks a branch by value type: ncim needs table and column, text needs text,
	 * cookie needs a cookie name, and launchInContext needs both product and menuToolName. Any
	 * other type passes only if it is one of the fourteen names listed at the end, and an unknown
	 * type fails without a log line. Each failure logs one warning and returns false.
	 */
	public boolean isValid() {
		boolean bRet = true;
		if (isNcim()) {
			// Table is checked before column, so a parameter missing both logs only the table
			// warning; for example, type ncim with table chassis and no column logs the column
			// warning and fails.
			if (getTable() != null && !getTable().equals("")) {
				if (getColumn() == null || getColumn().equals("")) {
					LOG.warning("HNMXB0028W=Found an ncim parameter where 'column' attribute is missing or empty - ignoring.");
					bRet = false;
				}
			} else {
				LOG.warning("HNMXB0027W=Found an ncim parameter where 'table' attribute is missing or empty - ignoring.");
				bRet = false;
			}
		} else if (isText()) {
			if (getText() == null || getText().equals("")) {
				LOG.warning("HNMXB0029W=Found a text parameter with an empty or non-existent value - ignoring.");
				bRet = false;
			}
		} else if (isCookie()) {
			if (getCookieName() == null || getCookieName().equals("")) {
				LOG.warning("HNMXB0030W=Found a cookie parameter where the name is empty or not given - ignoring.");
				bRet = false;
			}
		} else if (isLIC()) {
			if (getProduct() == null || getProduct().equals("")
					|| getMenuToolName() == null || getMenuToolName().equals("")) {
				LOG.warning("HNMXB0031W=Found a launchInContext parameter where 'product' and/or 'menuToolName' attributes are missing or empty - ignoring.");
				bRet = false;
			}
		} else if (!getValueType().equals("domainName")
				&& !getValueType().equals("webtopDataSource")
				&& !getValueType().equals("webtopEntityName")
				&& !getValueType().equals("webtopFilterValue")
				&& !getValueType().equals("entityIdList")
				&& !getValueType().equals("entityNameList")
				&& !getValueType().equals("viewId")
				&& !getValueType().equals("entityId")
				&& !getValueType().equals("connectivityId")
				&& !getValueType().equals("clientType")
				&& !getValueType().equals("seed")
				&& !getValueType().equals("deviceId")
				&& !getValueType().equals("manualDeviceId")
				&& !getValueType().equals("pathEntityId"))
			bRet = false;
		return bRet;
	}

}
