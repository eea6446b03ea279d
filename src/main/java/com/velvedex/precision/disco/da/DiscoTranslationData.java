package com.velvedex.precision.disco.da;

import java.sql.ResultSet;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;

/** 
 * This datastore holds the device translation mapping for devices in discovery.
 */
public class DiscoTranslationData {
	private static DiscoTranslationData _instance = null;
	private Hashtable m_Data;

	private DiscoTranslationData() {
		m_Data = new Hashtable();
	}

	/**
	 * Provides the singleton instance for the application.
	 */
	public static synchronized DiscoTranslationData getInstance() {
		if (_instance == null)
			_instance = new DiscoTranslationData();

		return _instance;
	}

	/**
	 * Returns the device address mapping by device name for the specified domain.
	 *
	 * @param	domain	The domain of interest.
	 */
	public Hashtable getData(String domain) {
		if (domain == null)
			return null;
			
		return (Hashtable) m_Data.get(domain);
	}

	/**
	 * Returns the device names for the specified domain.
	 *
	 * @param	domain	The domain of interest.
	 */
	public Enumeration getKeys(String domain) {
		// A null or unknown domain gives an empty enumeration rather than null.
		Hashtable data = getData(domain);
		if (data == null)
			data = new Hashtable(0);

		return data.keys();
	}

	/**
	 * Returns a collection of device addresses for the specified domain.
	 *
	 * @param	domain	The domain of interest.
	 */
	public Collection getValues(String domain) {
		Hashtable data = getData(domain);
		if (data == null)
			data = new Hashtable(0);
			
		return data.values();
	}
	
	/**
	 * Returns the device address for the specified device name and domain.
	 *
	 * @param	id			A device name.
	 * @param	domain		The domain of interest.
	 */
	public String getValueForData(String id, String domain) {
		String value = null;
		Hashtable domainData = getData(domain);
		
		// Null when the domain is unknown, its map is empty or the name is absent.
		if (domainData != null && !domainData.isEmpty()) {
			value = (String) domainData.get(id);
		}
		
		return value;
	}

	/**
	 * Sets the ResultSet data for the specified domain. This ResultSet should 
	 * have the m_BaseName and m_BaseAddress fields. It will then be parsed into a
	 * Hashtable.
	 *
	 * @param	domain	The domain of interest.
	 * @param	data	The ResultSet of data.
	 */
	public synchronized void setData(String domain, ResultSet data) {
		// Non-null data replaces the domain's whole map with a newly built one.
		if (domain != null) {
			if (data == null)
				m_Data.remove(domain);
			else
				setDevices(data, domain);
		}
	}

	/**
	 * Sets the device name and address map. This ResultSet will have the m_BaseName 
	 * and m_BaseAddress fields, which will then be added as a Hashtable.
	 *
	 * @param	data	The ResultSet of data.
	 * @param	domain	The domain of interest.
	 */
	public synchronized void setDevices(ResultSet data, String domain) {
		Hashtable domainData = new Hashtable();

		try {
			// Rewinds so every row is read no matter where the cursor was left, which requires a
			// scrollable set.
			data.beforeFirst();
			while (data.next()) {
				// A later row with the same name overwrites the earlier one. A null name or
				// address makes Hashtable.put throw, which ends the loop.
				domainData.put(
					data.getString("m_BaseName"),
					data.getString("m_BaseAddress"));
			}
		} catch (Exception exc) {
			System.out.println(exc);
			return;
		}

		// Stored only when every row was read, so a read failure keeps the previous map.
		m_Data.put(domain, domainData);
	}
}
