package com.velvedex.precision.common;

import com.velvedex.precision.common.bean.ColumnNamesBean;

import java.util.Enumeration;
import java.util.Locale;

/**
 * This class provides access to translated versions of the column names.
 */
public class PrecisionColumnNamesBundle 
{
	// Locale resource directory path 
	private static final String LOCALE_DIR = "/locale"; 
	
	// Resource File name for ITNM properties
	private static final String PROP_PREFIX = "ncp_columnnames"; 
	
	// Internal cached copy of the resource bundle associated with the ncp_columnnames files.
	private static PrecisionResourceBundle m_Bundle;
	
	// The resource bundle loaded by this instance's constructor.
	private PrecisionResourceBundle m_InstanceBundle;
	
	/**
	 * Default constructor
	 */
	public PrecisionColumnNamesBundle() {
		// m_Bundle is static, so each construction replaces the bundle used by the static getString;
		// instance lookups use m_InstanceBundle. The path is "<configHome>/locale/ncp_columnnames".
		String configHome = PrecisionConfigStore.getInstance().getConfigurationHome() ;
		m_Bundle = m_InstanceBundle =new PrecisionResourceBundle(configHome + LOCALE_DIR+ "/" +PROP_PREFIX); 
	}

	/**
	 * Constructor that takes a Locale
	 * @param locale
	 */
	public PrecisionColumnNamesBundle(Locale locale) {
		String configHome = PrecisionConfigStore.getInstance().getConfigurationHome() ;
		m_Bundle = m_InstanceBundle =new PrecisionResourceBundle(configHome + LOCALE_DIR+ "/" +PROP_PREFIX,locale); 
	}

	/** 
	 * Returns the translated resource bundle value associated with key, or defaultValue
	 * if a matching resource cannot be found.
	 * @param key The key to use as the lookup in the resource file
	 * @param defaultValue The value to return if a resource could not be found
	 * @return The local specific resource that matched.
	 */
	public String getString(String key, 
								String defaultValue) 
	{
		// This uses the fallback form, unlike the static getString, which takes no default.
		return m_InstanceBundle.getString(key, defaultValue);
	}

	/** 
	 * @param key The key to use as the lookup in the resource file
	 * @return The resource string associated with key.
	 */
	public static String getString(String key)
    { 
		// Calling this before any constructor has run finds m_Bundle null.
		return m_Bundle.getResourceString(key);
	}
	
	// Content used to store the Column names as localised values stored in the ncp_columnnames.properties file
	public ColumnNamesBean getAllColNames() {
		ColumnNamesBean colBean = new ColumnNamesBean();
		// Every key in the bundle is copied. The lookup takes no default, so no default value
		// applies.
		Enumeration e = m_InstanceBundle.getKeys();
		while (e.hasMoreElements()) {
			String key = e.nextElement().toString();
	    	String value = m_InstanceBundle.getResourceString(key);
	    	colBean.put(key, value);
		}
		return colBean;
	}
}
