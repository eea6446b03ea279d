package com.velvedex.precision.disco.bean;

import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.common.Utils;
import com.velvedex.precision.disco.da.DiscoConfigurationData;
import com.velvedex.precision.disco.da.DiscoController;
import com.velvedex.precision.disco.da.DiscoStatusData;

import java.sql.ResultSet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpSession;

/**
 * ConfigScopeBean class contains all the specific scopes informations and
 * discovered addresses informations.
 *
 */
public class ConfigScopeBean extends ConfigBean {

    /**
     * Each entry in m_Scopes (built from the SCOPE table) and m_ScopesDisco (built from discovery)
     * is a Hashtable. It holds m_Zones, a Vector with one Hashtable of m_Subnet and m_NetMask,
     * plus m_Action, m_Protocol and, when not blank, m_AddressSpace.
     */
    private Vector m_Scopes = null;
    private Vector m_ScopesDisco = null;
    /**
     * Set by the isIn* checks to the matching address; a miss clears it.
     */
    private String m_Duplicate;
    /**
     * Key for reusing m_ScopesDisco in setScopesDisco, and the domain updateDiscoScopesRS writes
     * to.
     */
    private String m_CurrentDomain;

    public static final int DISCO = 1;
    public static final int BOTH = 2;
    
    public static final String DISCO_SCOPE = "disco";
    public static final String PARTIAL_DISCO_SCOPE = "partialdisco";

    private static final Logger LOG = LogMaster.logger(ConfigScopeBean.class);
    
    /**
     * Returns the scope table from the configuration data.
     *
     * @return ResultSet
     */
    public ResultSet getResultSet() {
        return super.getResultSet("SCOPE");
    }

    /**
     * This method is used when user wants to delete some selected rows in
     * scopes or discovered view.
     *
     * @param rows is an array of rows. The row starts with 1.
     * @param removeFromPingList is a boolean used to decide to remove the
     * selected rows from the Ping List or not.
     * @param target is a special value to indicate if its scope or discovered
     * view.
     * @param deleteFromConfig boolean to decide to delete the rows from
     * configuration data
     * @throws Exception
     */
    public void deleteRows(String[] rows, boolean removeFromPingList,
                           String target, boolean deleteFromConfig, HttpSession session) throws Exception {
        try {
            if (removeFromPingList) {
                for (int i = 0; i < rows.length; i++) {
                    // Rows arrive as 1-based strings and are turned into 0-based vector indexes. A
                    // non-numeric entry throws NumberFormatException to the caller.
                    int current = Integer.parseInt(rows[i]) - 1;
                    Hashtable rowTbl = null;

                    if (target.equals(PARTIAL_DISCO_SCOPE)) {
                        rowTbl = (Hashtable) m_ScopesDisco.get(current);
                    } else if (target.equals(DISCO_SCOPE)) {
                        rowTbl = (Hashtable) m_Scopes.get(current);
                    }
                    Vector zones = (Vector) rowTbl.get("m_Zones");
                    // Only the first zone is read. Entries built by setScopes and setScopesDisco
                    // always hold exactly one.
                    Hashtable scope = (Hashtable) zones.get(0);
                    String address = (String) scope.get("m_Subnet");
                    if (address != null) {
                        removeFromPingList(address);
                    }
                }
            }
            // Ping list removal is done above, before any row is deleted, while the indexes still
            // point at the chosen rows.
            if (target.equals(PARTIAL_DISCO_SCOPE)) {
                // The in-memory discovered list is trimmed first. SCOPE rows in the configuration
                // go only when deleteFromConfig is set.
                deleteFromDisco(rows);
                if (deleteFromConfig) super.deleteRows(rows, "SCOPE");
            } else if (target.equals(DISCO_SCOPE)) {
                // Only the configuration SCOPE table is changed; m_Scopes itself is not trimmed
                // here.
                super.deleteRows(rows, "SCOPE");
            }
        } catch (Exception exc) {
            throw exc;
        }
    }

    /**
     * Deletes some selected rows from the discovered scopes.
     *
     * @param rows is an array of rows. The row starts with 1.
     * @throws Exception
     */
    public void deleteFromDisco(String[] rows) throws Exception {
        // Removes from the highest index down, so rows must be in ascending order. For {"2","5"},
        // index 4 goes before index 1; the other way round, index 4 would shift to 3 first.
        for (int i = rows.length - 1; i >= 0; i--) {

            int current = Integer.parseInt(rows[i]) - 1;
            m_ScopesDisco.remove(current);
        }

        try {
            // Writes the trimmed list back so the status data matches it.
            updateDiscoScopesRS();

        } catch (Exception exc) {
            throw exc;
        }
    }

    /**
     * Returns the discovered scopes.
     *
     * @return vector of discovered scopes.
     */
    public Object getScopesDisco() {
        return m_ScopesDisco;
    }

    /**
     * Sets the discovered scopes from the discovery.
     *
     * @param session is a HttpSession object that contains the table
     * @param domain is the current domain we want to set the scopes
     */
    public void setScopesDisco(HttpSession session, String domain) {
        // A null domain leaves all state untouched.
        if (domain == null) return;

        try {
            // Rebuilds only when nothing is loaded or the domain changed. Otherwise the current
            // list is just written back by the call below.
            if ((m_ScopesDisco == null) || (!domain.equals(m_CurrentDomain))) {
                m_CurrentDomain = domain;
                ResultSet rs = DiscoController.getScopesFromDisco(session, m_CurrentDomain);

                if (rs == null) {
                    m_ScopesDisco = null;
                    return;
                }
                int action = 0;
                String actionStr = null;

                int protocol = 0;
                String protocolStr = null;

                String addressSpace = null;

                // Each zone of a source row becomes its own entry, carrying that row's action,
                // protocol and address space. A row with three zones gives three entries, so entry
                // indexes don't match source rows.
                m_ScopesDisco = new Vector();
                int row = 0;
                rs.beforeFirst();
                while (rs.next()) {
                    action = rs.getInt("m_Action");
                    protocol = rs.getInt("m_Protocol");
                    addressSpace = rs.getString("m_AddressSpace");

                    Vector currentScope = (Vector) rs.getObject("m_Zones");
                    for (int i = 0; i < currentScope.size(); i++) {
                        Hashtable newTable = new Hashtable();
                        Hashtable tbl = (Hashtable) currentScope.get(i);
                        Enumeration keys = tbl.keys();
                        Hashtable scope = new Hashtable(2);

                        while (keys.hasMoreElements()) {
                            String name = keys.nextElement().toString();
                            if (name.equals("m_Subnet")) {
                                // The subnet is stored as a String, and the netmask is kept as an
                                // Integer.
                                String subnet = tbl.get(name).toString();
                                scope.put(name, subnet);
                            }
                            if (name.equals("m_NetMask")) scope.put(name, (Integer) tbl.get(name));
                        }
                        Vector wrapper = new Vector();
                        wrapper.add(scope);
                        newTable.put("m_Zones", wrapper);
                        newTable.put("m_Action", new Integer(action));
                        newTable.put("m_Protocol", new Integer(protocol));

                        // A blank address space is left out, so getAddressSpaceDisco returns null
                        // for that entry.
                        if (addressSpace != null && !addressSpace.trim().equals("")) {
                            newTable.put("m_AddressSpace", addressSpace);
                        }

                        m_ScopesDisco.add(row, newTable);
                        row++;
                    }
                }
            }
            // Runs on the reuse path as well as after a rebuild.
            updateDiscoScopesRS();
        } catch (Exception exc) {
            // Failures are printed, and m_ScopesDisco is cleared so the next call rebuilds it.
            m_ScopesDisco = null;
            exc.printStackTrace();
            return;
        }
    }

    /**
     * Forces the next setScopesDisco to rebuild, even for the same domain.
     */
    public void resetScopeDisco() {
        m_ScopesDisco = null;
    }

    /**
     * Returns the scopes
     *
     * @return vector of scopes
     */
    public Object getScopes() {
        return m_Scopes;
    }

    /**
     * Set m_Scopes with m_ScopesDisco vector and update the configuration data
     * too.
     */
    public void copyScopesDiscoToScopes() throws Exception {
        // Shallow copy: the Vector is new, but both lists share the same row Hashtables.
        m_Scopes = new Vector(m_ScopesDisco);
        updateScopesRS();
    }

    /**
     * Sets the scopes from the scope table.
     *
     * @param obj is not used here.
     */
    public void setScopes(Object obj) {
        // Builds one entry per zone, as setScopesDisco does. Null zones are skipped, and the
        // netmask is stored as read without a cast.
        try {
            ResultSet rs = getResultSet();
            if (rs == null) return;
            int action = 0;
            String actionStr = null;

            int protocol = 0;
            String protocolStr = null;

            String addressSpace = null;

            m_Scopes = new Vector();
            int row = 0;
            rs.beforeFirst();
            while (rs.next()) {
                action = rs.getInt("m_Action");
                protocol = rs.getInt("m_Protocol");
                addressSpace = rs.getString("m_AddressSpace");

                Vector currentScope = (Vector) rs.getObject("m_Zones");
                for (int i = 0; i < currentScope.size(); i++) {
                    Hashtable newTable = new Hashtable();
                    Hashtable scope = new Hashtable(2);

                    Hashtable tbl = (Hashtable) currentScope.get(i);
                    if (tbl == null) continue;

                    Enumeration keys = tbl.keys();

                    while (keys.hasMoreElements()) {
                        String name = keys.nextElement().toString();
                        if (name.equals("m_Subnet")) {
                            String subnet = tbl.get(name).toString();
                            scope.put(name, subnet);
                        }
                        if (name.equals("m_NetMask")) scope.put(name, tbl.get(name));
                    }
                    Vector wrapper = new Vector();
                    wrapper.add(scope);
                    newTable.put("m_Zones", wrapper);
                    newTable.put("m_Action", new Integer(action));
                    newTable.put("m_Protocol", new Integer(protocol));

                    if (addressSpace != null && !addressSpace.trim().equals("")) {
                        newTable.put("m_AddressSpace", addressSpace);
                    }

                    m_Scopes.add(row, newTable);
                    row++;
                }
            }
        } catch (Exception exc) {
            exc.printStackTrace();
            return;
        }
    }

    /**
     * Updates the scopes table in the configuration data with the current
     * scopes.
     *
     * @throws Exception
     */
    public void updateScopesRS() throws Exception {
        try {
            DiscoConfigurationData data = DiscoConfigurationData.getInstance();
            // Writes into the configuration data of the bean's domain, which setScopes reads.
            Hashtable table = data.getData(getDomain());
            ResultSet rs = (ResultSet) table.get("SCOPE");
            // The SCOPE result set is rebuilt from m_Scopes and put back in the domain table.
            if (rs != null) rs = Utils.adjustResultSet(m_Scopes, rs);
            table.put("SCOPE", rs);
        } catch (Exception exc) {
            throw exc;
        }
    }

    /**
     * Updates the discovered scopes table in the status data of the current
     * domain with the current discovered scopes.
     *
     * @throws Exception
     */
    public void updateDiscoScopesRS() throws Exception {
        DiscoStatusData statusData = DiscoStatusData.getInstance();
        ResultSet rs = statusData.getDiscoScope( m_CurrentDomain );

        try {
            if (rs != null) rs = Utils.adjustResultSet(m_ScopesDisco, rs);
            // setDiscoScope is called even when no result set was found.
            statusData.setDiscoScope(m_CurrentDomain, rs);
        } catch (Exception exc) {
            throw exc;
        }
    }
    
    /**
     * Updates the discovered scopes table in the status data of the given
     * domain with the current discovered scopes. A null domain uses the
     * current domain.
     *
     * @throws Exception
     */
    public void updateDiscoScopesRS(String domain) throws Exception {
        // Unlike the no-argument form, this does nothing until a discovered list has been loaded.
        if(m_ScopesDisco == null){
            LOG.fine("ConfigScopeBean.updateDiscoScopesRS => As m_ScopesDisco is null no update is performed");
            return;            
        }
        if(domain == null){
            updateDiscoScopesRS();
        } else {
            DiscoStatusData statusData = DiscoStatusData.getInstance();
            ResultSet rs = statusData.getDiscoScope( domain );

            try {
                if (rs != null) rs = Utils.adjustResultSet(m_ScopesDisco, rs);
                statusData.setDiscoScope(domain, rs);
            } catch (Exception exc) {
                LOG.log(Level.SEVERE, "ConfigScopeBean.updateDiscoScopesRS => Exception occured", new Object[]{exc.getMessage()});
                StringBuffer errorMsgFinest = new StringBuffer("Exception: " + exc);
                LOG.log(Level.FINE, errorMsgFinest.toString());                
                throw exc;
            }
        }
    }    

    /**
     * Returns the scopes addresses.
     *
     * @return vector of scope addresses.
     */
    public Vector getAddresses() {
        Vector addresses = new Vector();
        if (m_Scopes == null) return addresses;
        int size = m_Scopes.size();
        for (int i = 0; i < size; i++) {
            Hashtable rowTbl = (Hashtable) m_Scopes.get(i);
            Vector temp = (Vector) rowTbl.get("m_Zones");
            // Index i here is the same 0-based index the per-row getters take.
            Hashtable zones = (Hashtable) temp.get(0);
            String address = zones.get("m_Subnet").toString();
            addresses.add(i, address);
        }
        return addresses;
    }

    /**
     * Returns the discovered scopes addresses.
     *
     * @return vector of discovered scope addresses.
     */
    public Vector getAddressesDisco() {
        Vector addresses = new Vector();
        if (m_ScopesDisco == null) return addresses;
        int size = m_ScopesDisco.size();
        for (int i = 0; i < size; i++) {
            Hashtable rowTbl = (Hashtable) m_ScopesDisco.get(i);
            Vector temp = (Vector) rowTbl.get("m_Zones");
            Hashtable zones = (Hashtable) temp.get(0);
            String address = zones.get("m_Subnet").toString();
            addresses.add(i, address);
        }
        return addresses;
    }

    /**
     * Returns the action to use at the given row from the scopes table.
     *
     * @param row is the index of the the action to return from the scopes table
     * @return the action at the row.
     */
    public Object getAction(int row) {
        if (m_Scopes == null) return null;
        // Row is a 0-based vector index here, unlike the 1-based rows given to deleteRows.
        Hashtable rowTbl = (Hashtable) m_Scopes.get(row);
        int action = ((Integer) rowTbl.get("m_Action")).intValue();
        return getActionStr(action);
    }

    /**
     * Returns the action to use at the given row from the discovered scopes table.
     *
     * @param row is the index of the the action to return from the discovered scopes table
     * @return the action at the row.
     */
    public Object getActionDisco(int row) {
        if (m_ScopesDisco == null) return null;
        Hashtable rowTbl = (Hashtable) m_ScopesDisco.get(row);
        int action = ((Integer) rowTbl.get("m_Action")).intValue();
        return getActionStr(action);
    }

    /**
     * Returns the address space ID at the given row from the scopes table.
     *
     * @param row is the index of the the address space ID to return from the scopes table
     * @return the address space ID at the row.
     */
    public Object getAddressSpace(int row) {
        if (m_Scopes == null) return null;
        Hashtable rowTbl = (Hashtable) m_Scopes.get(row);
        return rowTbl.get("m_AddressSpace");
    }

    /**
     * Returns the address space ID at the given row from the discovered scopes table.
     *
     * @param row is the index of the the address space ID to return from the discovered scopes table
     * @return the address space ID at the row.
     */
    public Object getAddressSpaceDisco(int row) {
        if (m_ScopesDisco == null) return null;
        Hashtable rowTbl = (Hashtable) m_ScopesDisco.get(row);
        return rowTbl.get("m_AddressSpace");
    }

    /**
     * Returns the protocol at the given row from the scopes table.
     *
     * @param row is the index of the the protocol to return from the scopes table
     * @return the protocol at the row.
     */
    public Object getProtocol(int row) {
        if (m_Scopes == null) return null;
        Hashtable rowTbl = (Hashtable) m_Scopes.get(row);
        int protocol = (Integer) rowTbl.get("m_Protocol");
        return getProtocolStr(protocol);
    }

    /**
     * Returns the protocol at the given row from the discovered scopes table.
     *
     * @param row is the index of the the protocol to return from the discovered scopes table
     * @return the protocol at the row.
     */
    public Object getProtocolDisco(int row) {
        if (m_ScopesDisco == null) return null;
        Hashtable rowTbl = (Hashtable) m_ScopesDisco.get(row);
        int protocol = (Integer) rowTbl.get("m_Protocol");
        return getProtocolStr(protocol);
    }

    /**
     * Returns the netmask at the given row from the scopes table.
     *
     * @param row is the index of the the netmask form to return from the scopes table
     * @return the netmask form at the row.
     */
    public Object getNetMask(int row) {
        if (m_Scopes == null) return null;
        Hashtable rowTbl = (Hashtable) m_Scopes.get(row);
        Vector temp = (Vector) rowTbl.get("m_Zones");
        Hashtable zones = (Hashtable) temp.get(0);
        return zones.get("m_NetMask");
    }

    /**
     * Returns the netmask at the given row from the discovered scopes table.
     *
     * @param row is the index of the the netmask form to return from the discovered scopes table
     * @return the netmask form at the row.
     */
    public Object getNetMaskDisco(int row) {
        if (m_ScopesDisco == null) return null;
        Hashtable rowTbl = (Hashtable) m_ScopesDisco.get(row);
        Vector temp = (Vector) rowTbl.get("m_Zones");
        Hashtable zones = (Hashtable) temp.get(0);
        return zones.get("m_NetMask");
    }

    /**
     * Returns the action description
     *
     * @param action is the index of the action
     * @return the action description
     */
    public static String getActionStr(int action) {
        // Maps the m_Action codes: 1 is include, 2 is exclude.
        switch (action) {
            case 1:
                return "include";
            case 2:
                return "exclude";
            default:
                return "undefined";
        }
    }

    /**
     * Returns the NAT status from the table.
     *
     * @return the status
     */
    public boolean isNATEnabled() {

        // Same rule as ConfigNATBean.isNATEnabled: only 1 in the first status row means enabled.
        ResultSet rs = super.getResultSet("DISCO_NAT_STATUS");
        try {
            rs.first();
            int natStatus = rs.getInt("m_UsingNAT");
            if (natStatus != 1) return false;
            else return true;

        } catch (Exception exc) {
            return false;
        }
    }

    /**
     * Add an address into the ping finder.
     *
     * @param addrToAdd is the address to be added to ping finder.
     * @param netmask is the netmask to be used when adding the address, can be null
     * @param domain is the domain used
     */
    public void addToPingList(String addrToAdd, String netmask, int protocol, String domain) {
        if (addrToAdd == null) return;
        ResultSet rs = super.getPingFinderResultSet("PING_FINDER", domain);

        try {
            // Matches on address only, so an address already listed is never added again, whatever
            // its netmask.
            int row = Utils.searchValueInResultSet("m_Address",
                                                   addrToAdd, rs);
            if (row > 0) return;

            if (rs != null) {
                rs.moveToInsertRow();

                // New entries always start with a time out of 250 and 1 retry.
                rs.updateObject("m_TimeOut", new Integer(DEFAULT_PING_FINDER_TIME_OUT));
                rs.updateObject("m_NumRetries", new Integer(1));
                rs.updateObject("m_Protocol", new Integer(protocol));

                rs.updateObject("m_Address", addrToAdd);

                if (netmask != null) {
                    // Request type 2 with a netmask makes a subnet entry, and 1 a single address,
                    // matching the labels in getRequestTypeDesc.
                    rs.updateObject("m_RequestType", new Integer(SUBNET_TYPE));
                    rs.updateObject("m_NetMask", netmask);
                } else rs.updateObject("m_RequestType", new Integer(INDIVIDUAL_IP_TYPE));

                rs.insertRow();
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Removes an address from ping finder list.
     *
     * @param addrToRemove is the address to be removed.
     */
    public void removeFromPingList(String addrToRemove) {

        if (addrToRemove == null) return;
        // Reads PING_FINDER through getResultSet, while addToPingList uses getPingFinderResultSet
        // with a domain.
        ResultSet rs = super.getResultSet("PING_FINDER");

        try {
            int row = Utils.searchValueInResultSet("m_Address",
                                                   addrToRemove, rs);
            if (row == 0) return;

            rs.absolute(row);
            rs.deleteRow();
            // Rewind so the next scan of this result set starts from the top.
            rs.beforeFirst();

        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Checks if an address is in the ping_finder list.
     *
     * @param value is the address to check
     * @return true if the address is in the list, false otherwise.
     */
    public boolean isInPingList(String value) {
        ResultSet rs = super.getResultSet("PING_FINDER");

        try {
            int row = Utils.searchValueInResultSet("m_Address",
                                                   value, rs);
            if (row > 0) return true;

        } catch (Exception exc) {
            // A search error reports the address as not listed.
            return false;
        }
        return false;
    }

    /**
     * Checks if an address is in the discovered scopes.
     *
     * @param value is the address to check
     * @return true if the address is in the discovered scopes, false otherwise.
     */
    public boolean isInScopesDisco(String value) {
        // Requires m_ScopesDisco to be loaded.
        int size = m_ScopesDisco.size();

        for (int i = 0; i < size; i++) {
            Hashtable rowTbl = (Hashtable) m_ScopesDisco.get(i);
            Vector temp = (Vector) rowTbl.get("m_Zones");
            Hashtable zones = (Hashtable) temp.get(0);
            String address = zones.get("m_Subnet").toString();
            if (address.equals(value)) {
                // Recorded for getDuplicate. Each check overwrites the value, and a miss sets it
                // to null.
                m_Duplicate = value;
                return true;
            }
        }
        m_Duplicate = null;
        return false;
    }

    /**
     * Checks if an address is in the scopes table.
     *
     * @param value is the address to check
     * @return true if the address is in the scopes, false otherwise.
     */
    public boolean isInScopes(String value) {
        // Requires m_Scopes to be loaded by setScopes or copyScopesDiscoToScopes.
        int size = m_Scopes.size();
        for (int i = 0; i < size; i++) {
            Hashtable rowTbl = (Hashtable) m_Scopes.get(i);
            Vector temp = (Vector) rowTbl.get("m_Zones");
            Hashtable zones = (Hashtable) temp.get(0);

            String address = zones.get("m_Subnet").toString();
            if (address.equals(value)) {
                m_Duplicate = value;
                return true;
            }
        }
        m_Duplicate = null;
        return false;
    }

    /**
     * Checks if an address is in a given vector.
     *
     * @param vector is the vector to check within
     * @param value is the address to check
     * @return true if the address is in the given vector, false otherwise.
     */
    public boolean isInScopesVector(Vector vector, String value) {
        // Unlike isInScopes, this skips null rows and rows without m_Zones.
        int size = vector.size();
        for (int i = 0; i < size; i++) {
            Hashtable rowTbl = (Hashtable) vector.get(i);
            if (rowTbl == null) continue;

            Vector temp = (Vector) rowTbl.get("m_Zones");
            if (temp == null) continue;
            Hashtable zones = (Hashtable) temp.get(0);

            String address = zones.get("m_Subnet").toString();
            if (address == null) continue;
            if (address.equals(value)) {
                m_Duplicate = value;
                return true;
            }
        }
        m_Duplicate = null;
        return false;
    }

    /**
     * Returns the duplicate entry.
     *
     * @return duplicate entry, null if there is no duplicate.
     */
    public String getDuplicate() {
        return m_Duplicate;
    }

    /**
     * Resets duplicate value by setting its value to null
     */
    public void resetDuplicate() {
        m_Duplicate = null;
    }

    /**
     * Returns the current domain for which we do the discovery	 
     */
	public String getCurrentDomain() {
		return m_CurrentDomain;
	}     
	
    /**
     * Sets the current domain for which we do the discovery	 
     */
	public void setCurrentDomain(String value) {
		m_CurrentDomain = value;
	}
}


// END OF FILE
