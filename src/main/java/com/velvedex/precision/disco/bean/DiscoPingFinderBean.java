package com.velvedex.precision.disco.bean;

import com.velvedex.precision.disco.da.DiscoPingFinderData;

import java.sql.ResultSet;
import java.util.Hashtable;

/**
 * <p>
 * Description: Represents the Discovery Ping Finder Data
 * </p>
 * 
 * @see com.velvedex.precision.disco.da.lib.DiscoConstants
 */
public class DiscoPingFinderBean extends DiscoBean
{

	/**
	 * Takes the result set stored under the status query text and rewinds it; any failure,
	 * including a missing entry, gives null.
	 */
	public ResultSet getStatusResultSet()
	{
		try
		{
			// Get data for the ping finder status
			DiscoPingFinderData data = DiscoPingFinderData.getInstance();
			Hashtable table = data.getData(getDomain());
			// Get the actual result set from the hashtable
			ResultSet rs = (ResultSet) table
					.get("select * from pingFinder.status;");
			rs.beforeFirst();
			return rs;
		} catch (Exception exc)
		{
			return null;
		}
	}

	/**
	 * Gets the status attribute of the DiscoPingFinderBean object
	 * 
	 * @param completed
	 *            the completed flag
	 * @param started
	 *            the started flag
	 * @return The status value
	 */
	public String getStatus(int completed, int started)
	{
		// Completed wins over the started flag: (1, 0) gives "Completed", and a started value
		// other than 0 or 1 gives "Awaiting Status".
		if (completed == 1)
		{
			return "Completed";
		}
		if (started == 0)
		{
			return "Not Started";
		}
		if (started == 1)
		{
			return "Started";
		}
		return "Awaiting Status";
	}

}
