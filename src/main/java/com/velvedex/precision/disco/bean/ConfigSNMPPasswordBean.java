/*
 * Edits the SNMP_PWD table of SNMP credentials: a community string for versions 1 and 2, or a
 * security name, level and a Hashtable of auth and privacy settings for version 3, each applied
 * globally, to one address or to a subnet. getIPSubnets loads m_ResultSet, and m_Row picks a
 * 1-based row in it. While m_Row is above 0, most accessors move the cursor to that row: getters
 * read the column into the cached field, and setters write the field and the column and then call
 * updateRow. With m_Row at 0 they touch only the cached fields, which addNewRow resets to defaults
 * and addRow then inserts as a new row. Most database errors are printed or swallowed, leaving a
 * fallback or cached value.
 */
package com.velvedex.precision.disco.bean;

import com.velvedex.precision.common.PrecisionConfigStore;
import com.velvedex.precision.common.Utils;

import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

public class ConfigSNMPPasswordBean extends ConfigBean
{
	/**
	 * Read by localiseName through getLocale; it stays null until setLocale is called.
	 */
	private Locale m_Locale;

	// UI Properties
	private int m_Row;
	/**
	 * Only stored and printed by toString; nothing else reads it.
	 */
	private String m_Mode;
	/**
	 * Assigned only by getIPSubnets, so that call must come before any row-bound accessor or
	 * addRow.
	 */
	private ResultSet m_ResultSet;

	// Bean Properties
	private String m_CommunityString;
	/**
	 * Holds "globally", "ipaddress" or "subnet". addRow uses it to choose which address columns to
	 * fill, and setIPSubnet uses it to decide whether to store a 32-bit mask.
	 */
	private String m_Seedby;
	private String m_IPSubnet;
	/**
	 * Cached only; no method writes it to the row or turns it into mask bits.
	 */
	private String m_Netmask;
	/**
	 * -1 marks address mode (see setSeedby), 32 marks a single host in a bound row, 1 to 31 marks
	 * a subnet.
	 */
	private int    m_Netmaskbits;
	/**
	 * Localised display label; the numeric code is kept separately in m_SNMPVersionInt.
	 */
	private String m_SNMPVersion;
	/**
	 * Codes 0, 1, 2 and 3 map to the version 1, 2, 3 and 3 labels; only 3 equals VERSION_3 and
	 * stores version 3 details.
	 */
	private int    m_SNMPVersionInt;
	private int    m_TimeOut;
	private int    m_NumRetries;
	private int    m_Port;
	/**
	 * Kept as 3 or 1 by setProtocol and getProtocol.
	 */
	private int    m_Protocol;
	/**
	 * One of NO_AUTH_NO_PRIV, AUTH_NO_PRIV or AUTH_PRIV.
	 */
	private int    m_SNMPV3Level;
	private String m_SecurityName;
	/**
	 * These four values live in the row as keys of the m_SNMPVer3Details Hashtable, not as
	 * separate columns.
	 */
	private String m_AuthType;
	private String m_AuthPassword;
	private String m_PrivType;
	private String m_PrivPassword;
	
	public static final int VERSION_3 = 3;
	/**
	 * 161 is the standard SNMP agent port.
	 */
	public static final int DEFAULT_SNMP_PORT = 161;
	public static final int DEFAULT_SNMP_TIMEOUT = 3000;
	public static final int DEFAULT_SNMP_RETRIES = 2;

	// SNMP v3 security levels
	public static final int NO_AUTH_NO_PRIV = 0;
	public static final int AUTH_NO_PRIV = 1;
	public static final int AUTH_PRIV = 2;

	/**
	 * Fallback labels for when the localised lookup in localiseName returns null or empty.
	 */
	public static final String VERSION_ONE = "Version 1";
	public static final String VERSION_TWO = "Version 2";
	public static final String VERSION_THREE = "Version 3";

	/**
	 * Passes the table name to the superclass and returns its result; it does not assign
	 * m_ResultSet.
	 */
	public ResultSet getResultSet()
	{
		return super.getResultSet("SNMP_PWD");
	}

	/**
	 * Any failure is rethrown unchanged to the caller.
	 */
	public void deleteRows(String[] delRows) throws Exception
	{
		try
		{
			super.deleteRows(delRows, "SNMP_PWD");
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}

	public void swap(int row1, int row2)
	{
		super.swap(row1,row2,"SNMP_PWD");
	}

	public int getRowTotal()
	{
		return super.getRowTotal("SNMP_PWD");
	}

	public void setRow(int row)
	{
		m_Row = row;
	}

	/**
	 * Text that Integer.parseInt rejects, including null, gives 0 (unbound). For example "abc"
	 * gives 0, while "-3" is parsed to -3, which also counts as unbound because every check is
	 * m_Row > 0.
	 */
	public void setRow(String row)
	{
		try
		{
			setRow(Integer.parseInt(row));
		}
		catch (NumberFormatException ex)
		{
			m_Row=0;
		}
	}

	public int getRow()
	{
		return m_Row;
	}
	 public Locale getLocale() {
        return m_Locale;
    }

    public void setLocale(Locale newLocale) {
       
        m_Locale=newLocale;

    }

	/**
	 * setRow(0) runs first, so the setters that follow change only the cached fields and never the
	 * previously bound row. The values left behind are what addRow inserts.
	 */
	public void addNewRow()
	{
		setRow(0);
		setCommunityString("");
		setSeedby("globally");
		setSNMPVersion(0);
		setIPSubnet(null);
		setSubnet(null);
		setIpaddress(null);
		setNetmask(null);
		setNetmaskbits(0);
		setSnmpPort(DEFAULT_SNMP_PORT);
		setTimeOut(DEFAULT_SNMP_TIMEOUT);
		setNumRetries(DEFAULT_SNMP_RETRIES);
	}

	/**
	 * Builds a new row from the cached fields only. Any exception is printed and no row is
	 * inserted. Address mode writes NULL mask bits here, while a bound row gets 32 from
	 * setIPSubnet; getSeedby reads both as "ipaddress".
	 */
	public void addRow()
	{
		try
		{
			m_ResultSet.moveToInsertRow();
		// m_Seedby must be set before this call; any other value leaves the three address columns
		// unset on the insert row.
		if (m_Seedby.equals("ipaddress"))
		{
				m_ResultSet.updateObject("m_IpOrSubNetVer", m_IPSubnet);
				m_ResultSet.updateObject("m_NetMaskBitsVer", null);
				m_ResultSet.updateObject("m_Protocol", new Integer(m_Protocol));
		}
			else if (m_Seedby.equals("subnet"))
		{
				m_ResultSet.updateObject("m_IpOrSubNetVer", m_IPSubnet);
				m_ResultSet.updateObject("m_NetMaskBitsVer", new Integer(m_Netmaskbits));
				m_ResultSet.updateObject("m_Protocol", new Integer(m_Protocol));
			}
		else if (m_Seedby.equals("globally"))
			{
				m_ResultSet.updateObject("m_Protocol", null);
				m_ResultSet.updateObject("m_NetMaskBitsVer", null);
				m_ResultSet.updateObject("m_IpOrSubNetVer", null);
			}

			m_ResultSet.updateObject("m_SNMPVersion", new Integer(m_SNMPVersionInt));
		// Only code 3 takes this branch; every other code, including 2, stores the community
		// string instead.
		if (m_SNMPVersionInt == VERSION_3)
		{
				m_ResultSet.updateObject("m_SNMPVer3Level", new Integer(m_SNMPV3Level));
				m_ResultSet.updateObject("m_SecurityName", m_SecurityName);
				m_ResultSet.updateObject("m_Password", null);

				// Both passwords are always stored, as "" when null. The auth and privacy types
				// are added only when the level needs them, so a NO_AUTH_NO_PRIV row still holds
				// two password entries.
				Hashtable rowTbl = new Hashtable(3);
				if( m_AuthPassword == null )
					m_AuthPassword = "";
				rowTbl.put("m_AuthPswd", m_AuthPassword);
				if( m_PrivPassword == null )
					m_PrivPassword = "";

				switch (m_SNMPV3Level)
				{
					case NO_AUTH_NO_PRIV:
						break;
					case AUTH_NO_PRIV:
						if( m_AuthType != null )
				        	rowTbl.put("m_AuthType", m_AuthType);
						break;
					case AUTH_PRIV:
						if( m_AuthType != null )
							rowTbl.put("m_AuthType", m_AuthType);
						if( m_PrivType != null )
							rowTbl.put("m_PrivType", m_PrivType);
						break;
				}
				rowTbl.put("m_PrivPswd", m_PrivPassword);
				m_ResultSet.updateObject("m_SNMPVer3Details", rowTbl);
		}
				else
				{
				m_ResultSet.updateObject("m_Password", m_CommunityString);
		    }
			m_ResultSet.updateObject("m_SnmpPort", new Integer(m_Port));
			m_ResultSet.updateObject("m_TimeOut", new Integer(m_TimeOut));
			m_ResultSet.updateObject("m_NumRetries", new Integer(m_NumRetries));
			
			m_ResultSet.insertRow();
			// Returns the cursor from the insert row to the row it was on before, so the
			// absolute() calls that follow behave normally.
			m_ResultSet.moveToCurrentRow();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public void setMode(String mode)
	{
		m_Mode = mode;
	}

	public Vector getIPSubnets()
	{
		Vector subnets = new Vector();

		m_ResultSet = getResultSet();
		if (m_ResultSet == null)
			return subnets;

		try
		{
			String subnet = null;
			subnets = new Vector();

			m_ResultSet.beforeFirst();

			while ( m_ResultSet.next() )
			{
				subnet = m_ResultSet.getString("m_IpOrSubNetVer");
				if( subnet == null || subnet.trim().equals("") )
					subnet = "null";

				subnets.add( subnet );
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return subnets;
	}

	/**
	 * Also overwrites the cached m_CommunityString, so a later getCommunityString() with m_Row at
	 * 0 returns this row's value. A row of 0 or below returns the cached value unchanged.
	 */
	public String getCommunityString( int row )
	{
		try
		{
			if (row > 0)
			{
				m_ResultSet.absolute(row);
				m_CommunityString = m_ResultSet.getString("m_Password");
			}
		}
		catch (Exception ex)
		{
			m_CommunityString = null;
		}
		return m_CommunityString;
	}

	public String getCommunityString()
	{
		try
		{
			if (m_Row > 0)
			{
				m_ResultSet.absolute(m_Row);
				m_CommunityString = m_ResultSet.getString("m_Password");
			}
		}
		catch (Exception ex)
		{
			m_CommunityString = null;
		}
		return m_CommunityString;
	}

	/**
	 * The cached value is set before the row write, so it survives even if the write fails.
	 */
	public void setCommunityString(String password)
	{
		m_CommunityString = password;
		try
		{
			if (m_Row > 0)
			{
				m_ResultSet.absolute(m_Row);
				m_ResultSet.updateObject("m_Password", password);
				m_ResultSet.updateRow();
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Derives the mode from the stored row. An address with mask bits 1 to 31 is "subnet". An
	 * address with mask 32 (setIPSubnet's single host), 0 or SQL NULL (getInt gives 0) is
	 * "ipaddress". No address is "globally", which also clears the cached address and bits.
	 */
	public String getSeedby()
	{
		if (getIPSubnet() != null)
		{
			int mask = getNetmaskbits();
			if ((mask > 0) && (mask != 32))
				m_Seedby = "subnet";
			else
				m_Seedby = "ipaddress";
		}
		else
		{
			m_Seedby = "globally";
			m_IPSubnet = null;
			m_Netmaskbits = 0;
		}
		return m_Seedby;
	}

	public void setSeedby(String seedby)
	{
		m_Seedby = seedby;
		// Clears the address in both the cache and a bound row, which also sets the mask bits
		// column to NULL through setIPSubnet, and clears the protocol column. A null argument
		// throws NullPointerException, because this check is outside any try.
		if (seedby.equals("globally"))
		{
			setIPSubnet(null);
			setProtocol(null);
		}
		else if (seedby.equals("ipaddress"))
		{
			// -1 marks address mode in the field. Subnet mode turns it into 0 and keeps bits given.
			m_Netmaskbits = -1;
			try
			{
				if (m_Row > 0)
				{
					m_ResultSet.absolute(m_Row);
					m_ResultSet.updateObject("m_NetMaskBitsVer", null);
					m_ResultSet.updateRow();
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		else if (seedby.equals("subnet"))
		{
			// Bits already given are kept (Struts may fill them before seedby) and written again:
			// an address set before this may have overwritten them in a bound row.
			if (m_Netmaskbits < 0)
				m_Netmaskbits = 0;
			setNetmaskbits(m_Netmaskbits);
		}
	}

	/**
	 * getIpaddress, getSubnet and getIPSubnet share m_IPSubnet, so whichever setter runs last
	 * decides the stored address.
	 */
	public String getIpaddress()
	{
		return m_IPSubnet;
	}

	public void setIpaddress(String ipaddress)
	{
		setIPSubnet( ipaddress );
	}

	public String getSubnet()
	{
		return m_IPSubnet;
	}

	public void setSubnet(String subnet)
	{
		setIPSubnet( subnet );
	}

	/**
	 * In a bound row a null address also sets the mask bits to NULL, and in address mode the mask
	 * is set to 32. In subnet mode the mask column is left as it is, which is why
	 * setSeedby("subnet") writes the bits again.
	 */
	public void setIPSubnet(String subnet)
	{
		m_IPSubnet = subnet;
		try
		{
			if (m_Row > 0)
			{
				m_ResultSet.absolute(m_Row);
				m_ResultSet.updateObject("m_IpOrSubNetVer", subnet);

				if (subnet == null)
					m_ResultSet.updateObject("m_NetMaskBitsVer", null);
				else if (m_Seedby.equals("ipaddress"))
					m_ResultSet.updateObject("m_NetMaskBitsVer", new Integer(32));

				m_ResultSet.updateRow();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Read errors are ignored and the cached value is kept. A blank address such as "  " is
	 * returned as null, which getSeedby treats as global.
	 */
	public String getIPSubnet()
	{
		try
		{
			if (m_Row > 0)
			{
				m_ResultSet.absolute(m_Row);
				m_IPSubnet = m_ResultSet.getString("m_IpOrSubNetVer");
			}
		}
		catch (Exception ex)
		{
		}
		if( m_IPSubnet != null && m_IPSubnet.trim().equals("") )
			m_IPSubnet = null;

		return m_IPSubnet;
	}

	public String getNetmask()
	{
		return m_Netmask;
	}

	public void setNetmask(String netmask)
	{
		m_Netmask = netmask;
	}

	/**
	 * getInt returns 0 for SQL NULL, and any exception also gives 0, so callers cannot tell a
	 * missing mask from one that is 0.
	 */
	public int getNetmaskbits()
	{
		try
		{
			if (m_Row > 0)
			{
				m_ResultSet.absolute(m_Row);
				m_Netmaskbits = m_ResultSet.getInt("m_NetMaskBitsVer");
			}
		}
		catch (Exception ex)
		{
			m_Netmaskbits = 0;
		}
		return m_Netmaskbits;
	}

	public void setNetmaskbits(int netmaskbits)
	{
		m_Netmaskbits = netmaskbits;
		try
		{
			if (m_Row > 0)
			{
				m_ResultSet.absolute(m_Row);
				m_ResultSet.updateObject("m_NetMaskBitsVer", new Integer(netmaskbits));
				m_ResultSet.updateRow();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * If the read fails, the cached value becomes DEFAULT_SNMP_TIMEOUT (3000).
	 */
	public int getTimeOut()
	{
		try
		{
		if (m_Row > 0)
		{
			m_ResultSet.absolute(m_Row);
			m_TimeOut=m_ResultSet.getInt("m_TimeOut");
		}
	}
	  catch (Exception ex)
		{
			ex.printStackTrace();
			m_TimeOut = DEFAULT_SNMP_TIMEOUT;
		}
		return m_TimeOut;
	}

	/**
	 * A negative value is ignored and changes neither the cache nor the row; zero is accepted.
	 */
	public void setTimeOut(int timeOut)
	{
		if(timeOut < 0)
		{
			return;
		}
		m_TimeOut=timeOut;
		try
		{
			if (m_Row > 0)
			{
				m_ResultSet.absolute(m_Row);
				m_ResultSet.updateObject("m_TimeOut", new Integer(timeOut));
				m_ResultSet.updateRow();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * If the read fails, the cached value becomes DEFAULT_SNMP_RETRIES (2).
	 */
	public int getNumRetries()
	{
		if (m_Row > 0)
		{
			try
			{
				m_ResultSet.absolute(m_Row);
				m_NumRetries = m_ResultSet.getInt("m_NumRetries");
			}
			catch (Exception ex)
			{
				m_NumRetries= DEFAULT_SNMP_RETRIES;
			}
        }
		return m_NumRetries;
	}

	public void setNumRetries(int retries)
	{
		if(retries < 0)
		{
			return;
		}
		m_NumRetries=retries;
		try
		{
        if (m_Row > 0)
		{
			m_ResultSet.absolute(m_Row);
			m_ResultSet.updateObject("m_NumRetries", new Integer(retries));
			m_ResultSet.updateRow();
		}
	}
	  catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * If the read fails, the cached value becomes DEFAULT_SNMP_PORT.
	 */
	public int getSnmpPort()
	{
		try
		{
		if (m_Row > 0)
		{
			m_ResultSet.absolute(m_Row);
			m_Port = m_ResultSet.getInt("m_SnmpPort");
		}
	}
	  	catch (Exception ex)
		{
			m_Port = DEFAULT_SNMP_PORT;
		}
		return m_Port;
	}

	/**
	 * Only negative values are rejected; there is no upper bound.
	 */
	public void setSnmpPort(int port)
	{

		if(port < 0)
		{
			return;
		}
		m_Port= port;

		try
		{
			if (m_Row > 0)
			{
				m_ResultSet.absolute(m_Row);
				m_ResultSet.updateObject("m_SnmpPort", new Integer(port));
				m_ResultSet.updateRow();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * SQL NULL and read failures both give 0, which is the version 1 code.
	 */
	public int getSNMPVersion()
	{
		try
		{
		if (m_Row > 0)
		{
			m_ResultSet.absolute(m_Row);
			m_SNMPVersionInt=m_ResultSet.getInt("m_SNMPVersion");
		}
	}
		catch (Exception ex)
		{
		m_SNMPVersionInt = 0;
	}
		return m_SNMPVersionInt;
	}

	/**
	 * The cache is reset to 1 first, so with m_Row at 0 this returns "1" and replaces a 3 set
	 * earlier by setProtocol. Any stored value other than 3, including NULL (read as 0), also
	 * returns "1".
	 */
	public String getProtocol()
	{
		m_Protocol = 1;
		try
		{
		if (m_Row > 0)
		{
			m_ResultSet.absolute(m_Row);
			m_Protocol = m_ResultSet.getInt("m_Protocol");
		}
		}
		catch (Exception ex)
		{
			m_Protocol=1;
		}
		if( m_Protocol == 3 )
			return "3";
				else
			return "1";
	}

	/**
	 * Null clears only the bound row's column and leaves m_Protocol unchanged. "3" maps to 3 and
	 * any other text to 1; for example "2" stores 1.
	 */
	public void setProtocol(String protocol)
	{
		try
		{
			if( protocol==null )
			{
				if (m_Row > 0)
	        	{
					m_ResultSet.absolute(m_Row);
					m_ResultSet.updateObject("m_Protocol", null);
				m_ResultSet.updateRow();
			}
				return;
			}
			else if( protocol.equals("3") )
				m_Protocol = 3;
			else
				m_Protocol = 1;
	 if (m_Row > 0)
	{
		m_ResultSet.absolute(m_Row);
		m_ResultSet.updateObject("m_Protocol", new Integer(m_Protocol));
		m_ResultSet.updateRow();
	}
	}
	catch (Exception ex)
	{
		ex.printStackTrace();
	}
	}
	
	/**
	 * Looks up the key in the "ncp_disco_titles" bundle for the bean's locale and returns
	 * defaultValue when the result is null or empty.
	 */
	public String localiseName(String property, String defaultValue)
    {
    	String lName = Utils.getLocalisedValue("ncp_disco_titles", property, getLocale() );
    	if ( lName == null || lName.equals(""))
    	{
    		lName = defaultValue;
    	}
    	return lName;
    }

	/**
	 * A code outside 0 to 3, such as 4, leaves the label null but is still stored as given.
	 */
	public void setSNMPVersion(int version)
	{
		m_SNMPVersionInt = version;
    	
		switch( version )
		{
			case 0: m_SNMPVersion = localiseName("snmp_version.version1", VERSION_ONE ); break;
			case 1: m_SNMPVersion = localiseName("snmp_version.version2", VERSION_TWO); break;
			case 2: m_SNMPVersion = localiseName("snmp_version.version3", VERSION_THREE); break;
			case 3: m_SNMPVersion = localiseName("snmp_version.version3", VERSION_THREE); break;
			default:
			{
				m_SNMPVersion = null;
				break;
			}
		}

		try
		{
			if (m_Row > 0)
			{
				m_ResultSet.absolute(m_Row);
				m_ResultSet.updateObject("m_SNMPVersion", new Integer(version));
				// A version of 3 or above, including unknown codes, takes the else branch. There
				// the community string is cleared in the cache and the row, and in global mode the
				// protocol column is cleared too.
				if (version < VERSION_3) // If not version 3 set all version 3 props to null
				{
					m_ResultSet.updateObject("m_SNMPVer3Level", null);
					m_ResultSet.updateObject("m_SecurityName", null);
					m_ResultSet.updateObject("m_SNMPVer3Details", null);
				}
				else // Version 3 uses no community string, clear the password field
				{
					setCommunityString(null);
					if ("globally".equals(m_Seedby))
						setProtocol(null);
				}
				m_ResultSet.updateRow();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * A row of 0 or below is read as code 0, so it returns the version 1 label rather than the
	 * cached version. A read failure also gives the version 1 label, and an unknown code gives
	 * null.
	 */
	public String getSNMPVersionStr(int row)
	{
		try
		{
			int version = 0;
			if (row > 0)
			{
				m_ResultSet.absolute(row);
				version = m_ResultSet.getInt("m_SNMPVersion");
			}

			switch( version )
			{
				case 0: return localiseName("snmp_version.version1", VERSION_ONE );
				case 1: return localiseName("snmp_version.version2", VERSION_TWO);
				case 2: return localiseName("snmp_version.version3", VERSION_THREE);
				case 3: return localiseName("snmp_version.version3", VERSION_THREE);
				default: return null;
			}
		}
		catch (Exception ex)
		{
			return localiseName("snmp_version.version1", VERSION_ONE );
		}
	}

	/**
	 * Same mapping as getSNMPVersionStr(int), applied to m_Row, with the result cached in
	 * m_SNMPVersion.
	 */
	public String getSNMPVersionStr()
	{
		try
		{
			int version = 0;
		if (m_Row > 0)
		{
			m_ResultSet.absolute(m_Row);
			version = m_ResultSet.getInt("m_SNMPVersion");
			}

			switch( version )
			{
				case 0: m_SNMPVersion = localiseName("snmp_version.version1", VERSION_ONE ); break;
				case 1: m_SNMPVersion = localiseName("snmp_version.version2", VERSION_TWO); break;
				case 2: m_SNMPVersion = localiseName("snmp_version.version3", VERSION_THREE); break;
				case 3: m_SNMPVersion = localiseName("snmp_version.version3", VERSION_THREE); break;
				default: m_SNMPVersion = null;
			}
		}
		catch (Exception ex)
		{
			m_SNMPVersion = localiseName("snmp_version.version1", VERSION_ONE );
		}
		return m_SNMPVersion;
	}

	/**
	 * Expects numeric text such as "3". A label such as "Version 3" makes new Integer throw, which
	 * is printed; the row is left unchanged, but the cache keeps the text.
	 */
	public void setSNMPVersionStr(String version)
	{
		m_SNMPVersion = version;
		try
		{
		if (m_Row > 0)
		{
			m_ResultSet.absolute(m_Row);
				m_ResultSet.updateObject("m_SNMPVersion", new Integer(version));
			m_ResultSet.updateRow();
		}
	}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * SQL NULL and read failures both give 0, which is NO_AUTH_NO_PRIV.
	 */
	public int getSNMPVersion3Level()
	{
		try
		{
			if (m_Row > 0)
		{
				m_ResultSet.absolute(m_Row);
				m_SNMPV3Level=m_ResultSet.getInt("m_SNMPVer3Level");
			}
		}
		catch (Exception ex)
		{
			m_SNMPV3Level = 0;
		}
		return m_SNMPV3Level;
	}

	/**
	 * In a bound row, level 0 drops the whole details table and level 1 removes only the privacy
	 * password through setPrivPwd(null). Level 2 and any other level leave the table as it is.
	 */
	public void setSNMPVersion3Level(int level)
	{
		m_SNMPV3Level = level;
		try
		{
        if (m_Row > 0)
	       {
			m_ResultSet.absolute(m_Row);
			m_ResultSet.updateObject("m_SNMPVer3Level", new Integer(level));

			switch (level)
			{
				case NO_AUTH_NO_PRIV:
					m_ResultSet.updateObject("m_SNMPVer3Details", null);
					break;
		case AUTH_NO_PRIV:
		        setPrivPwd(null);
			break;
			}
			m_ResultSet.updateRow();
		}
	}
	catch (Exception ex)
	{
		ex.printStackTrace();
	}
	}

	public String getSecurityName()
	{
		try
		{
			if (m_Row > 0)
			{
				m_ResultSet.absolute(m_Row);
				m_SecurityName = m_ResultSet.getString("m_SecurityName");
		}
		}
		catch (Exception ex)
		{
			m_SecurityName = null;
		}
		return m_SecurityName;
	}

	public void setSecurityName(String securityName)
	{
		
		m_SecurityName = securityName;
try
{
	if (m_Row > 0)
	{
		m_ResultSet.absolute(m_Row);
			m_ResultSet.updateObject("m_SecurityName", securityName);
		m_ResultSet.updateRow();
	}
}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * If the row has no details table, the cached value is returned unchanged rather than null.
	 */
	public String getPrivPwd()
	{
		try
		{
			if (m_Row > 0)
			{
				m_ResultSet.absolute(m_Row);
				Hashtable rowTbl = (Hashtable) m_ResultSet.getObject("m_SNMPVer3Details");

				if( rowTbl != null )
					m_PrivPassword = (String) rowTbl.get("m_PrivPswd");
			}
		}
		catch (Exception ex)
		{
			m_PrivPassword = null;
		}
		return m_PrivPassword;
	}

	/**
	 * The table is read from the row, changed and written back. A null password with an existing
	 * table removes the key. A null password with no table falls into the else branch and writes a
	 * new empty table. setAuthPwd, setAuthType and setPrivType follow the same pattern for their
	 * own keys.
	 */
	public void setPrivPwd(String password)
	{
		m_PrivPassword = password;
		try
			{
			if (m_Row > 0)
				{
				m_ResultSet.absolute(m_Row);
				Hashtable rowTbl = (Hashtable) m_ResultSet.getObject("m_SNMPVer3Details");

				if( password == null && rowTbl != null )
					rowTbl.remove("m_PrivPswd");
				else
				{
					if( rowTbl == null )
						rowTbl = new Hashtable(3);
					if( password != null )
						rowTbl.put("m_PrivPswd", password );
				}
				m_ResultSet.updateObject("m_SNMPVer3Details", rowTbl);
				m_ResultSet.updateRow();
				}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Like getPrivPwd: with no details table, the cached value is returned.
	 */
	public String getAuthPwd()
	{
		try
		{
			if (m_Row > 0)
			{
				m_ResultSet.absolute(m_Row);
				Hashtable rowTbl = (Hashtable) m_ResultSet.getObject("m_SNMPVer3Details");

				if( rowTbl != null )
					m_AuthPassword = (String) rowTbl.get("m_AuthPswd");
			}
		}
		catch (Exception ex)
		{
			m_AuthPassword = null;
		}
		return m_AuthPassword;
	}

	public void setAuthPwd(String password)
	{
		m_AuthPassword = password;
		try
		{
			if (m_Row > 0)
			{
				m_ResultSet.absolute(m_Row);
				Hashtable rowTbl = (Hashtable) m_ResultSet.getObject("m_SNMPVer3Details");

				if( password == null && rowTbl != null )
					rowTbl.remove("m_AuthPswd");
				else
				{
					if( rowTbl == null )
						rowTbl = new Hashtable(3);
					if( password != null )
						rowTbl.put("m_AuthPswd", password );
				}
				m_ResultSet.updateObject("m_SNMPVer3Details", rowTbl);
				m_ResultSet.updateRow();
			}

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public String getAuthType()
	{
		try
		{
			if (m_Row > 0)
			{
				m_ResultSet.absolute(m_Row);
				Hashtable rowTbl = (Hashtable) m_ResultSet.getObject("m_SNMPVer3Details");

				if( rowTbl != null )
					m_AuthType = (String) rowTbl.get("m_AuthType");
			}
		}
		catch (Exception ex)
		{
			m_AuthType = null;
		}
		return m_AuthType;
	}

	public void setAuthType(String authType)
			{
			m_AuthType = authType;
			try
			{
			if (m_Row > 0)
			{
				m_ResultSet.absolute(m_Row);
				Hashtable rowTbl = (Hashtable) m_ResultSet.getObject("m_SNMPVer3Details");

				if( authType == null && rowTbl != null )
					rowTbl.remove("m_AuthType");
				else
				{
					if( rowTbl == null )
						rowTbl = new Hashtable(3);
					if( authType != null )
						rowTbl.put("m_AuthType", authType );
				}
				m_ResultSet.updateObject("m_SNMPVer3Details", rowTbl);
				m_ResultSet.updateRow();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public String getPrivType()
	{
		try
		{
			if (m_Row > 0)
			{
				m_ResultSet.absolute(m_Row);
				Hashtable rowTbl = (Hashtable) m_ResultSet.getObject("m_SNMPVer3Details");
				if( rowTbl != null )
					m_PrivType = (String) rowTbl.get("m_PrivType");
			}
		}
		catch (Exception ex)
		{
			m_PrivType = null;
		}
		return m_PrivType;
	}

	public void setPrivType(String privType)
		{
			m_PrivType = privType;
			try
			{
			if( m_Row > 0 )
			{
				m_ResultSet.absolute(m_Row);
				Hashtable rowTbl = (Hashtable) m_ResultSet.getObject("m_SNMPVer3Details");

				if( privType == null && rowTbl != null )
					rowTbl.remove("m_PrivType");
				else
				{
					if( rowTbl == null )
						rowTbl = new Hashtable(3);
					if( privType != null )
						rowTbl.put("m_PrivType", privType );
				}
				m_ResultSet.updateObject("m_SNMPVer3Details", rowTbl);
				m_ResultSet.updateRow();
			}
		}
			catch (Exception ex)
			{
			ex.printStackTrace();
	}
	}

	/**
	 * new Boolean(String) is true only for "true" in any letter case, so a missing property, any
	 * other text or an exception all give false.
	 */
	public boolean isFipsEnabled()
	{
		boolean fipsEnabled = false;
		try
		{
			String fipsValue = PrecisionConfigStore.getInstance().getProperty("fips.mode");
			fipsEnabled = new Boolean(fipsValue).booleanValue();
		}
		catch( Exception ex)
		{
			ex.printStackTrace();
		}

		return fipsEnabled;
	}

	/**
	 * Built only from cached fields without reading the row, so values can differ from a bound row
	 * that has not been read since. The version 3 details are added only when the cached code is
	 * exactly 3.
	 */
	public String toString()
	{
        StringBuffer sb = new StringBuffer("ConfigSNMPPasswordBean: ");

        sb.append("CurrentRow=" + m_Row + ", ");
        sb.append("Mode=" + m_Mode + ", ");
        sb.append("Seedby=" + m_Seedby + ", ");
        sb.append("m_Password=" + m_CommunityString + ", ");
        // An unset m_Seedby is treated as not global.
        if( !"globally".equals(m_Seedby))
        {
	        sb.append("m_Protocol=" + m_Protocol + ", ");
	        sb.append("m_IpOrSubNetVer=" + m_IPSubnet + ", ");
	        sb.append("m_NetMaskBitsVer=" + m_Netmaskbits + ", ");
		}
        sb.append("m_SnmpPort=" + m_Port);
        sb.append("m_NumRetries=" + m_NumRetries);
        sb.append("m_TimeOut=" + m_TimeOut);
        sb.append("m_SNMPVersion=" + m_SNMPVersion + "& ");
		sb.append("m_SNMPVersionInt=" + m_SNMPVersionInt + "\n");

		if( m_SNMPVersionInt == VERSION_3 )
		{
        	sb.append("Version 3 Details: ");
	        sb.append("m_SNMPVer3Level =" + m_SNMPV3Level + ", ");
	        sb.append("m_SecurityName=" + m_SecurityName + ", ");
	        sb.append("m_SNMPVer3Details=>m_AuthType=" + m_AuthType + ", ") ;
	        sb.append("m_SNMPVer3Details=>m_AuthPassword=" + m_AuthPassword + ", ");
	        sb.append("m_SNMPVer3Details=>m_PrivType=" + m_PrivType + ", ");
			sb.append("m_SNMPVer3Details=>m_PrivPassword=" + m_PrivPassword + "\n");
		}
		return sb.toString();
	}
}
