package com.velvedex.precision.disco.bean;

import java.sql.ResultSet;
import java.util.Vector;

/**
 * ConfigNATBean class contains all the specific NAT informations.
 *
 */
public class ConfigNATBean extends ConfigBean {

    /**
     * Returns the NAT table from the configuration data.
     *
     * @return ResultSet
     */
    public ResultSet getResultSet() {
        return super.getResultSet("TRANSLATIONS_NAT");
    }

    /**
     * Returns the NAT status from the configuration data.
     *
     * @return ResultSet
     */
    public ResultSet getStatusResultSet() {
        return super.getResultSet("DISCO_NAT_STATUS");
    }

    /**
     * This method is used when user wants to delete some selected rows.
     *
     * @param rows array of rows. The row starts with 1.
     * @throws Exception
     */
    public void deleteRows(String[] rows) throws Exception {
        try {
            super.deleteRows(rows, "TRANSLATIONS_NAT");
        } catch (Exception exc) {
            throw exc;
        }
    }

    /**
     * Returns the addresses from the NAT table.
     *
     * @return vector of addresses
     */
    public Vector getAddresses() {
        Vector addresses = new Vector();
        ResultSet rs = getResultSet();
        // A missing NAT table gives an empty vector rather than null, so callers can iterate
        // without a check.
        if (rs == null) return addresses;
        try {
            addresses = new Vector();
            // Rewind so the scan always starts at the first row, wherever an earlier call left the
            // cursor.
            rs.beforeFirst();
            while (rs.next())
                addresses.add(rs.getString("m_NATGatewayIP"));
        } catch (Exception exc) {
            // On a read error the addresses collected so far are still returned.
            exc.printStackTrace();
            return addresses;
        }
        return addresses;
    }

    /**
     * Returns the address at the given row from the NAT table.
     *
     * @param row to return the address from.
     * @return address at the row.
     */
    public String getIPAddress(int row) {
        ResultSet rs = getResultSet();
        try {
            // The row is 1-based, as JDBC absolute() expects. A null result set or a bad row
            // throws here and ends in the catch, which returns "".
            rs.absolute(row);
            return rs.getString("m_NATGatewayIP");
        } catch (Exception exc) {
            exc.printStackTrace();
            return "";
        }
    }

    /**
     * Returns the address space ID at the given row from the NAT table.
     *
     * @param row to return the address space ID from.
     * @return address space ID at the row.
     */
    public String getAddressSpaceID(int row) {
        ResultSet rs = getResultSet();
        try {
            rs.absolute(row);
            return rs.getString("m_AddressSpaceId");
        } catch (Exception exc) {
            exc.printStackTrace();
            return "";
        }
    }

    /**
     * Returns the protocol to use at the given row from the NAT table.
     *
     * @param row to return the protocol from.
     * @return the protocol.
     */
    public int getProtocol(int row) {
        ResultSet rs = getResultSet();
        try {
            rs.absolute(row);
            int protocol = rs.getInt("m_Protocol");
            // JDBC getInt also returns 0 for SQL NULL. An unset protocol therefore becomes 1, the
            // same default the catch returns.
            if (protocol == 0) protocol = 1;
            return protocol;
        } catch (Exception exc) {
            exc.printStackTrace();
            return 1;
        }
    }

    /**
     * Returns the NAT status from the NAT table.
     *
     * @return the NAT status.
     */
    public boolean isNATEnabled() {
        ResultSet rs = getStatusResultSet();
        try {
            // Only the first row of the status table is consulted.
            rs.first();
            int natStatus = rs.getInt("m_UsingNAT");
            // Any value other than 1 counts as disabled, and so do a missing table and a read
            // error.
            if (natStatus != 1) return false;
            else return true;

        } catch (Exception exc) {
            return false;
        }
    }

    /**
     * Sets the NAT status into the NAT table.
     *
     * @param status to be set.
     */
    public void setNATEnabled(boolean status) {
        ResultSet rs = getStatusResultSet();
        try {
            rs.first();
            if (status == true) rs.updateObject("m_UsingNAT", new Integer(1));
            else rs.updateObject("m_UsingNAT", new Integer(0));
            // Errors are only printed, so the caller gets no sign that the status was not saved.
            rs.updateRow();
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }
}


// END OF FILE
