package com.velvedex.precision.disco.bean;

import com.velvedex.precision.disco.da.DiscoStatusData;
import com.velvedex.precision.disco.da.lib.DiscoConstants;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.sql.ResultSet;
import java.util.Vector;

import org.apache.struts.action.ActionForm;

/**
 * <p>
 * Description: Represents the Base Discovery Configuration
 * </p>
 * 
 * @see com.velvedex.precision.disco.da.lib.DiscoConstants
 */

public class DiscoBean extends ActionForm implements Serializable,
		DiscoConstants
{

	/**
	 * Discovery Domain
	 */
	private String m_Domain;

	/**
	 * Reads the object.
	 * 
	 * @param ois
	 *            the stream to read from
	 * @exception ClassNotFoundException
	 *                if a class of the serialized object cannot be found
	 * @exception IOException
	 *                if reading fails
	 */
	private void readObject(ObjectInputStream ois)
			throws ClassNotFoundException, IOException
	{
		// Only default field serialization; m_Domain is the only field declared here.
		ois.defaultReadObject();
	}

	/**
	 * Writes the object.
	 * 
	 * @param oos
	 *            the stream to write to
	 * @exception IOException
	 *                if writing fails
	 */
	private void writeObject(ObjectOutputStream oos) throws IOException
	{
		oos.defaultWriteObject();
	}

	/**
	 * Sets the domain attribute of the DiscoBean object
	 * 
	 * @param domain
	 *            The new domain value
	 */
	public void setDomain(String domain)
	{
		m_Domain = domain;
	}

	/**
	 * Gets the domain attribute of the DiscoBean object
	 * 
	 * @return The domain value
	 */
	public String getDomain()
	{
		return m_Domain;
	}

	/**
	 * Gets the managedProcesses attribute of the DiscoBean object
	 * 
	 * @return The managedProcesses value
	 */
	public Vector getManagedProcesses()
	{
		// Reads the first row of this domain's status data; any failure, including a missing
		// result set, gives an empty vector instead of an exception.
		try
		{
			DiscoStatusData data = DiscoStatusData.getInstance();
			ResultSet rs = data.getData(getDomain());
			// This reads the first row, while DiscoAgentsStatusBean reads the last one.
			rs.first();
			return (Vector) rs.getObject("managedProcesses");
		} catch (Exception exc)
		{
			return new Vector();
		}
	}
}
