package com.velvedex.precision.disco.bean;

import com.velvedex.precision.disco.da.lib.Utils;

import java.sql.ResultSet;
import java.util.Locale;
import java.util.Vector;

/**
 * ConfigPingFinderBean class contains all the specific Ping Finder informations.
 *
 */
public class ConfigPingFinderBean extends ConfigBean {

    /**
     * Locale used for the request type labels in getRequestTypeDesc. It stays null until setLocale
     * is called.
     */
    private Locale m_Locale;

    /**
     * Returns the Ping_finder table from the configuration data.
     *
     * @return ResultSet
     */
    public ResultSet getResultSet() {
        return super.getResultSet("PING_FINDER");
    }

    /**
     * This method is used when user wants to delete some selected rows.
     *
     * @param rows is an array of rows. The row starts with 1.
     * @throws Exception
     */
    public void deleteRows(String[] rows) throws Exception {
        try {
            super.deleteRows(rows, "PING_FINDER");
        } catch (Exception exc) {
            throw exc;
        }
    }

    /**
     * Returns the locale
     *
     * @return the locale
     */
    public Locale getLocale() {
        return m_Locale;
    }

    /**
     * Sets the locale
     */
    public void setLocale(Locale value) {
        m_Locale = value;
    }

    /**
     * Returns the addresses from the ping_finder
     */
    public Vector getAddresses() {
        Vector addresses = new Vector();
        ResultSet rs = getResultSet();
        // A missing ping finder table gives an empty vector rather than null.
        if (rs == null) return addresses;
        try {
            addresses = new Vector();
            // Rewind so the scan always covers every row.
            rs.beforeFirst();
            while (rs.next())
                addresses.add(rs.getString("m_Address"));
        } catch (Exception exc) {
            exc.printStackTrace();
            return addresses;
        }
        return addresses;
    }

    /**
     * Returns the request type from the ping_finder
     */
    public String getRequestType(int row) {
        ResultSet rs = getResultSet();
        try {
            rs.absolute(row);
            // Code 1 maps to the IP address label. Every other code, including 0 from an SQL NULL,
            // maps to the subnet label.
            return getRequestTypeDesc(rs.getInt("m_RequestType"));
        } catch (Exception exc) {
            exc.printStackTrace();
            // When the row can't be read, the subnet label is returned.
            return getRequestTypeDesc(0);
        }
    }

    /**
     * Returns the netmask from the ping_finder
     */
    public String getNetmask(int row) {
        ResultSet rs = getResultSet();
        try {
            rs.absolute(row);
            return rs.getString("m_NetMask");
        } catch (Exception exc) {
            exc.printStackTrace();
            // When the row can't be read, the all-ones mask is returned, which covers a single
            // host.
            return "255.255.255.255";
        }
    }

    /**
     * Returns the number of bits used in the netmask
     */
    public int getNetmaskbits(int row) {
        int value = 0;
        String netmask = getNetmask(row);

        value = Utils.convertNetMaskAddressToBits(netmask);
        return value;
    }

    /**
     * Returns the time out from the ping_finder
     */
    public int getTimeOut(int row) {
        ResultSet rs = getResultSet();
        try {
            rs.absolute(row);
            // A failed read returns 0, which can't be told apart from a stored 0.
            return rs.getInt("m_TimeOut");
        } catch (Exception exc) {
            exc.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns the number of retries from the ping_finder
     */
    public int getNumRetries(int row) {
        ResultSet rs = getResultSet();
        try {
            rs.absolute(row);
            // As with the time out, 0 means either a stored 0 or a failed read.
            return rs.getInt("m_NumRetries");
        } catch (Exception exc) {
            exc.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns the request type description
     *
     * @param desc is the index of the request type description
     * @return the request type description
     */
    public String getRequestTypeDesc(int desc) {
        String localisedName = null;
        switch (desc) {
            case 1:
                localisedName = com.velvedex.precision.common.Utils.getLocalisedValue("ncp_disco_titles", "ip_address", getLocale());
                // A missing or empty localisation falls back to a fixed label.
                if ((localisedName == null) || (localisedName.equals(""))) localisedName = "m_IpAddress";
                break;
            default:
                localisedName = com.velvedex.precision.common.Utils.getLocalisedValue("ncp_disco_titles", "subnet", getLocale());
                if ((localisedName == null) || (localisedName.equals(""))) localisedName = "subnet";
        }
        return localisedName;
    }

    /**
     * Check in the managed process table, if the ping finder is enabled.
     *
     * @return true is ping finder is enabled, false otherwise.
     */
    public boolean isPingEnabled() {
        // Ping finder counts as enabled when any managed process row is named ncp_df_ping. No
        // other column is looked at.
        ResultSet rs = getManagedProcessResultSet();
        boolean retVal = false;
        try {
            if (rs != null) {
                rs.beforeFirst();
                while (rs.next()) {
                    // A null m_Name throws here, and the catch leaves the result false.
                    if (rs.getString("m_Name").equals("ncp_df_ping")) {
                        retVal = true;
                        break;
                    }
                }
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return retVal;
    }

    /**
     * Sets in the managed process table the ping finder status
     *
     * @param status is the boolean status to be set
     */
    public void setPingEnabled(boolean status) {
        ResultSet rs = getManagedProcessResultSet();
        try {
            if (rs != null) {
                boolean found = false;
                rs.beforeFirst();
                while (rs.next()) {
                    if (rs.getString("m_Name").equals("ncp_df_ping")) {
                        found = true;
                        // Disabling deletes only the first matching row. Enabling when a row
                        // already exists changes nothing.
                        if (status == false) rs.deleteRow();
                        break;
                    }
                }

                if ((status == true) && (found == false)) {
                    // Only m_Name is set on the new row.
                    rs.moveToInsertRow();
                    rs.updateString("m_Name", "ncp_df_ping");
                    rs.insertRow();
                }
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Returns the protocol from the ping_finder
     *
     * @param row to be returned
     * @return the protocol at the given row
     */
    public Object getProtocol(int row) {
        ResultSet rs = getResultSet();
        // Starts at 1 so that a failed read still goes through getProtocolStr(1). Unlike the NAT
        // bean, a stored 0 is passed on as 0.
        int protocol = 1;
        try {
            rs.absolute(row);
            protocol = rs.getInt("m_Protocol");
        } catch (Exception exc) {
        }
        return getProtocolStr(protocol);
    }
}


// END OF FILE
