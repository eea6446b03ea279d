/*
 * Holds the state of a multi-page discovery configuration wizard as a Struts form bean: page
 * tracking, answers kept as the display strings declared below, and one boolean flag per question.
 * Scope, seed, agent and config changes work on result sets that DiscoConfigurationData keeps per
 * domain, in a Hashtable keyed by names such as "SCOPE" and "PING_FINDER". Most of those methods
 * return a default or do nothing while the domain is null. Scopes are copied from "SCOPE" into
 * m_Scopes by setScopes, edited in memory by addScope and deleteScope, and written back by
 * updateScopes. addScopesToPingFinder turns protocol-1 scopes into subnet ping seeds.
 * cloneResultSet, restoreResultSet and removeOriginalResultSet keep a spare copy of a result set
 * so edits can be undone or kept.
 */
package com.velvedex.precision.disco.bean;

import com.velvedex.precision.common.Utils;
import com.velvedex.precision.disco.da.DiscoAgentInfo;
import com.velvedex.precision.disco.da.DiscoConfigurationData;
import com.velvedex.precision.disco.da.lib.DiscoConstants;
import com.velvedex.precision.jdbcoql.OQLResultSet;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.struts.action.ActionForm;

/**
 * Implements DiscoConstants so SUBNET_TYPE, INDIVIDUAL_IP_TYPE and DEFAULT_PING_FINDER_TIME_OUT
 * can be used unqualified.
 */
public class ConfigWizardBean extends ActionForm implements DiscoConstants {
	/**
	 * Suffix added to a result-set name to form the key under which cloneResultSet keeps the
	 * untouched set; for example "SCOPE" becomes "SCOPEoriginal".
	 */
	public static String ORIGINAL = "original";
	
    /**
     * Discovery-type choices; the constructor and reset both pick LAYER_3. These strings are not
     * final, so reassigning one changes what every comparison in this class matches.
     */
    public static String LAYER_3 = "Layer 3";
    public static String LAYER_2 = "Layer 2";
    public static String LAYER_BOTH = "Layers 2 and 3";

    /**
     * End-node choices; isEndNodes treats only NO_END_NODES as false, and getDetectionFilters maps
     * every choice except END_NODES to a filter label.
     */
    public static String END_NODES = "All End Nodes";
    public static String PRINTERS = "Printers, no Servers/Workstations";
    public static String SERVERS_WORKSTATIONS = "Servers/Workstations, no Printers";
    public static String NETCOOL = "Netcool/SSM End Nodes";
    public static String NO_END_NODES = "No End Nodes";

    public static final String ENABLE_FILTER_DEVICES = "enable_filter_devices";

    /**
     * Optimization choices; the constructor defaults to SPEED, while reset stores
     * CONNECTIVITY_DEPTH.
     */
    public static String CONNECTIVITY = "Connectivity";
    public static String CONNECTIVITY_DEPTH = "Connectivity + Depth";
    public static String DEPTH = "Depth";
    public static String SPEED = "Speed";

    /**
     * Hardware answers; the constructor defaults to MOST_CISCO, while reset stores DONT_KNOW.
     */
    public static String ALL_CISCO = "All Cisco";
    public static String MOST_CISCO = "Most Cisco";
    public static String SOME_CISCO = "Some Cisco";
    public static String NONE_CISCO = "No Cisco";

    public static String STP_UBIQUITOUS = "STP Ubiquitous";
    public static String STP_NOT_UBIQUITOUS = "STP Not Ubiquitous";

    /**
     * DONT_KNOW is the starting answer for both the STP and the reliability question.
     */
    public static String VERY_RELIABLE = "Very Reliable";
    public static String QUITE_RELIABLE = "Quite Reliable";
    public static String NOT_VERY_RELIABLE = "Not Very Reliable";
    public static String DONT_KNOW = "Dont Know";

    private boolean m_SNMPWizard;
    private boolean m_TelnetWizard;

    /**
     * Key passed to DiscoConfigurationData.getData to pick this domain's table of result sets.
     */
    private String m_Domain;

    /**
     * Current and previous wizard page; the setPage overloads move the current value into previous
     * before storing the new one.
     */
    private int m_Page;
    private int m_PreviousPage;

    private String m_DiscoveryType;
    private boolean m_IsVlanModelling;
    private String m_EndNode;

    private String m_Optimization;
    private String m_CiscoHardware;
    private String m_STP;
    private String m_NetworkReliability;

    /**
     * One Hashtable per scope zone: "m_Zones" holds a one-element Vector with a Hashtable of
     * "m_Subnet" and, if present, "m_NetMask", plus Integer "m_Protocol" and "m_Action". Null
     * until setScopes, resetScopes or addScope runs.
     */
    private Vector m_Scopes;

    /**
     * Per-question flags; only m_IsDiscoveryScoped starts true, and it decides whether toString
     * lists the subnets.
     */
    private boolean m_IsDiscoveryScoped;
    private boolean m_IsDiscoveryType;
    private boolean m_IsVLAN;
    private boolean m_IsEndNodes;
    private boolean m_IsOptimization;
    private boolean m_IsCisco;
    private boolean m_IsSTP;
    private boolean m_IsNetwork;

    /**
     * Sets defaults only and reads no stored configuration; reset differs by reloading scopes,
     * writing shared flags, and choosing other optimization and hardware answers.
     */
    public ConfigWizardBean() {
        super();
        m_SNMPWizard = false;
        m_TelnetWizard = false;
        m_Domain = null;
        m_Page = 0;
        m_PreviousPage = 0;
        m_DiscoveryType = LAYER_3;
        m_IsVlanModelling = false;
        m_EndNode = NO_END_NODES;
        m_Optimization = SPEED;
        m_CiscoHardware = MOST_CISCO;
        m_STP = DONT_KNOW;
        m_NetworkReliability = DONT_KNOW;
        m_Scopes = null;
        m_IsDiscoveryScoped = true;
        m_IsDiscoveryType = false;
        m_IsVLAN = false;
        m_IsEndNodes = false;
        m_IsOptimization = false;
        m_IsCisco = false;
        m_IsSTP = false;
        m_IsNetwork = false;
    }

    public void setSNMPWizard(boolean value) {
        m_SNMPWizard = value;
    }

    public boolean isSNMPWizard() {
        return m_SNMPWizard;
    }

    public void setTelnetWizard(boolean value) {
        m_TelnetWizard = value;
    }

    public boolean isTelnetWizard() {
        return m_TelnetWizard;
    }

    public void setDomain(String domain) {
        m_Domain = domain;
    }

    public String getDomain() {
        return m_Domain;
    }

    public int getPage() {
        return m_Page;
    }

    public int getPreviousPage() {
        return m_PreviousPage;
    }

    public void setPreviousPage(int newValue) {
        m_PreviousPage = newValue;
    }

    /**
     * Remembers the page being left, so setPage(2) followed by setPage(3) leaves the previous page
     * at 2.
     */
    public void setPage(int newValue) {
        m_PreviousPage = m_Page;
        m_Page = newValue;
    }

    /**
     * Takes the page as request text. For "abc" or null, Integer.parseInt throws
     * NumberFormatException after the previous page has already been updated, and the current page
     * falls back to 0.
     */
    public void setPage(String newValue) {
        try {
            m_PreviousPage = m_Page;
            m_Page = Integer.parseInt(newValue);

        } catch (NumberFormatException exc) {
            m_Page = 0;
        }
    }

    public boolean isDiscoveryScoped() {
        return m_IsDiscoveryScoped;
    }

    public void setDiscoveryScoped(boolean value) {
        m_IsDiscoveryScoped = value;
    }

    public boolean isDiscoType() {
        return m_IsDiscoveryType;
    }

    public void setDiscoType(boolean value) {
        m_IsDiscoveryType = value;
    }

    public boolean isVLAN() {
        return m_IsVLAN;
    }

    public void setVLAN(boolean value) {
        m_IsVLAN = value;
    }

    public boolean isEndNd() {
        return m_IsEndNodes;
    }

    public void setEndNd(boolean value) {
        m_IsEndNodes = value;
    }

    public boolean isOptim() {
        return m_IsOptimization;
    }

    public void setOptim(boolean value) {
        m_IsOptimization = value;
    }

    public boolean isCisco() {
        return m_IsCisco;
    }

    public void setCisco(boolean value) {
        m_IsCisco = value;
    }

    public boolean isSpanningTreeProtocol() {
        return m_IsSTP;
    }

    public void setSpanningTreeProtocol(boolean value) {
        m_IsSTP = value;
    }

    public boolean isNetwork() {
        return m_IsNetwork;
    }

    public void setNetwork(boolean value) {
        m_IsNetwork = value;
    }

    /**
     * Builds one "subnet/mask/protocol" string per entry, using only the first zone of each. A
     * subnet S with mask 24 gives "S/24/" plus ConfigBean.getProtocolStr of the protocol. The mask
     * part is left out when absent. Any exception stops the loop silently and returns the strings
     * built so far.
     */
    public Vector getSubnets() {
        Vector subnets = new Vector();
        if (m_Scopes == null) {
            // do nothing
        } else {
            try {
                for (int i = 0; i < m_Scopes.size(); i++) {
                    Hashtable rowTbl = (Hashtable)m_Scopes.get(i);
                    Vector temp = (Vector)rowTbl.get("m_Zones");
                    Hashtable zones = (Hashtable)temp.get(0);
                    String address = zones.get("m_Subnet").toString();
                    Object netmask = zones.get("m_NetMask");
                    if (netmask != null) {
                        address += "/" + netmask;
                    }
                    int protocol = ((Integer)rowTbl.get("m_Protocol")).intValue();
                    String protocolStr = ConfigBean.getProtocolStr(protocol);
                    address += "/" + protocolStr;
                    subnets.add(address);
                }
            } catch (Exception exc) {}
        }
        return subnets;
    }

    public boolean isVlanModelling() {
        return m_IsVlanModelling;
    }

    public void setVlanModelling(boolean value) {
        m_IsVlanModelling = value;
    }

    public String getDiscoveryType() {
        return m_DiscoveryType;
    }

    public void setDiscoveryType(String value) {
        m_DiscoveryType = value;
    }

    public String getEndNode() {
        return m_EndNode;
    }

    public void setEndNode(String value) {
        m_EndNode = value;
    }

    /**
     * Any answer other than NO_END_NODES counts as end nodes wanted; a null answer makes this
     * throw NullPointerException.
     */
    public boolean isEndNodes() {
        if(getEndNode().equals(NO_END_NODES)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Writes to the shared per-domain configuration rather than this bean, so the value outlives
     * the form and is read back by isFilterEnabled.
     */
    private void setFilterEnabled(boolean value) {
        if(m_Domain == null) {
            return;
        }
        DiscoConfigurationData data = DiscoConfigurationData.getInstance();
        if(data != null) {
            data.setFilterEnabled(m_Domain, new Boolean(value));
        }
    }

    /**
     * Returns false when there is no domain or no configuration instance.
     */
    public boolean isFilterEnabled() {
        if(m_Domain == null) {
            return false;
        }
        DiscoConfigurationData data = DiscoConfigurationData.getInstance();
        boolean value = false;
        if(data != null) {
            value = data.getFilterEnabled(m_Domain);
        }
        return value;
    }

    public void setOptimization(String value) {
        m_Optimization = value;
    }

    public String getOptimization() {
        return m_Optimization;
    }

    public void setCiscoHardware(String value) {
        m_CiscoHardware = value;
    }

    public String getCiscoHardware() {
        return m_CiscoHardware;
    }

    public void setSTP(String value) {
        m_STP = value;
    }

    public String getSTP() {
        return m_STP;
    }

    public void setNetworkReliability(String value) {
        m_NetworkReliability = value;
    }

    public String getNetworkReliability() {
        return m_NetworkReliability;
    }

    /**
     * Like setFilterEnabled, stores the flag in the shared per-domain configuration; reset is the
     * only caller here and passes true.
     */
    private void setStartDiscoEnabled(boolean value) {
        if(m_Domain == null) {
            return;
        }
        DiscoConfigurationData data = DiscoConfigurationData.getInstance();
        if(data != null) {
            data.setStartDiscoEnabled(m_Domain, new Boolean(value));
        }
    }

    /**
     * Returns false when there is no domain or no configuration instance.
     */
    public boolean isStartDiscoEnabled() {
        if(m_Domain == null) {
            return false;
        }
        DiscoConfigurationData data = DiscoConfigurationData.getInstance();
        boolean value = false;
        if(data != null) {
            value = data.getStartDiscoEnabled(m_Domain);
        }
        return value;
    }

    /**
     * Rebuilds m_Scopes from "SCOPE". Each zone of a row becomes its own entry, holding a one-zone
     * "m_Zones", the row's protocol, its address space and m_Action 1. A row with two zones
     * therefore yields two entries with the same protocol. Synchronized on this bean.
     */
    public synchronized void setScopes() {

        try {
            ResultSet rs = getResultSet("SCOPE");
            // The list is replaced before the null check, so a missing result set leaves it empty
            // rather than stale. An exception is printed and leaves a partly filled list.
            m_Scopes =  new Vector();
            if (rs == null) {
                return;
            }
            int protocol = 0;
            String addressSpace = null;
            int row = 0;
            // The result set is shared, and other methods may have left its cursor anywhere, so it
            // is rewound before reading.
            rs.beforeFirst();
            while (rs.next()) {
                protocol = rs.getInt("m_Protocol");
                addressSpace = rs.getString("m_AddressSpace");

                Vector currentScope = (Vector) rs.getObject("m_Zones");
                for(int i = 0; i < currentScope.size(); i++) {
                    Hashtable newTable = new Hashtable();
                    Hashtable tbl = (Hashtable)currentScope.get(i);

                    Enumeration keys = tbl.keys();
                    // Only subnet and mask are copied and other zone keys are dropped. The subnet
                    // is turned into a String so the toString comparisons in addScope and
                    // deleteScope match it.
                    Hashtable scope = new Hashtable(2);
                    while(keys.hasMoreElements()) {
                        String name = keys.nextElement().toString();
                        if(name.equals("m_Subnet")) {
                            scope.put(name, tbl.get(name).toString());
                        }
                        if(name.equals("m_NetMask")) {
                            scope.put(name, tbl.get("m_NetMask"));
                        }
                    }
                    Vector wrapper = new Vector();
                    wrapper.add(scope);
                    newTable.put("m_Zones", wrapper);
                    newTable.put("m_Action", new Integer(1));
                    newTable.put("m_Protocol", new Integer(protocol));
                    // The address space is kept only when it is not blank after trimming.
                    if (addressSpace != null && !addressSpace.trim().equals("")) {
                       newTable.put("m_AddressSpace", addressSpace);
                    }
                    m_Scopes.add(row, newTable);
                    row++;
                }
            }

        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Returns the address of the first PING_FINDER row, or "no seed" when there is no result set
     * or reading it fails.
     */
    public String getSeed() {
        ResultSet rs = getResultSet("PING_FINDER");
        try {
            if (rs == null) {
                return "no seed";
            }
            rs.first();
            return rs.getString("m_Address");
        } catch (Exception exc) {
            return "no seed";
        }
    }

    /**
     * Formats each seed like getSubnets. For subnet seeds, Utils turns the stored mask address
     * into a bit count, so address A with a mask that converts to 24 gives "A/24/" plus the
     * protocol string. Individual seeds give "A/" plus the protocol string. An exception returns
     * the seeds collected so far.
     */
    public Vector getAddresses() {
        Vector seeds = new Vector();
        ResultSet rs = getResultSet("PING_FINDER");
        if (rs == null) {
            return seeds;
        }
        try {
            seeds = new Vector();
            rs.beforeFirst();
            while (rs.next()) {
                int requestType = rs.getInt("m_RequestType");
                String seedAddr = rs.getString("m_Address");
                int protocol = rs.getInt("m_Protocol");
                if(requestType == SUBNET_TYPE) {
                    String netmask = rs.getString("m_NetMask");
                    int netmaskBitsInt = Utils.convertNetMaskAddressToBits(netmask, protocol);
                    seedAddr = seedAddr + "/" + netmaskBitsInt;
                }
                String protocolStr = ConfigBean.getProtocolStr(protocol);
                seedAddr += "/" + protocolStr;
                seeds.add(seedAddr);
            }
            return seeds;
        } catch (Exception exc) {
            return seeds;
        }
    }

    /**
     * Accepts "subnet" or "subnet/mask/..."; only the subnet part is compared, so mask and
     * protocol are ignored. The first entry with that subnet is removed. One token throws on the
     * mask read, and the whole string is then used as the subnet.
     */
    public void deleteScope(String scope) throws Exception {
        StringTokenizer strTkn = new StringTokenizer(scope, "/");
        String subnet = null;
        String netmask = null;
        try{
            subnet = strTkn.nextToken();
            netmask = strTkn.nextToken();
        } catch(NoSuchElementException e) {
            subnet = scope;
        }

        if(m_Scopes == null)
            return;

        for (int i = 0; i < m_Scopes.size(); i++) {
            Hashtable rowTbl = (Hashtable)m_Scopes.get(i);
            Vector temp = (Vector)rowTbl.get("m_Zones");
            Hashtable zones = (Hashtable)temp.get(0);
            String currentSubnet = zones.get("m_Subnet").toString();
            if (currentSubnet.equals(subnet)) {
                m_Scopes.remove(i);
                return;
            }
        }
    }

    /**
     * Expects "subnet/bits/protocol", for example "S/24/3". Fewer tokens throw
     * NoSuchElementException, and non-numeric bits throw NumberFormatException before anything is
     * added. A protocol token other than "3" becomes 1.
     */
    public void addScope(String scope) throws Exception {
        StringTokenizer strTkn = new StringTokenizer(scope, "/");
        String subnet = null;
        String netmask = null;
        String protocol_str = null;
        subnet = strTkn.nextToken();
        netmask = strTkn.nextToken();
        protocol_str = strTkn.nextToken();
        int protocol = 1;
        if(protocol_str.equals("3")) {
            protocol = 3;
        }

        if(m_Scopes == null)
            m_Scopes = new Vector();
        // A subnet that is already present is skipped, whatever its mask or protocol.
        for (int i = 0; i < m_Scopes.size(); i++) {
            Hashtable rowTbl = (Hashtable)m_Scopes.get(i);
            Vector temp = (Vector)rowTbl.get("m_Zones");
            Hashtable zones = (Hashtable)temp.get(0);
            String currentSubnet = zones.get("m_Subnet").toString();
            if (currentSubnet.equals(subnet)) {
                return;
            }
        }
        Hashtable newRow = new Hashtable();
        newRow.put("m_Action", new Integer(1));
        newRow.put("m_Protocol", new Integer(protocol));

        Hashtable newZones = new Hashtable(2);
        newZones.put("m_Subnet", subnet);
        // Stored as Integer bits, which addScopesToPingFinder casts back to Integer.
        newZones.put("m_NetMask", new Integer(netmask));

        Vector list = new Vector();
        list.add(newZones);

        newRow.put("m_Zones", list);
        m_Scopes.add(newRow);
    }

    /**
     * Does nothing when Utils.searchValueInResultSet reports a positive row for the address. A
     * null address inserts nothing. New rows get the default timeout, 1 retry and
     * INDIVIDUAL_IP_TYPE.
     */
    public void addIndividualPingSeed(String address, int protocol) throws Exception {
        ResultSet rs = getResultSet("PING_FINDER");
        if (rs == null) {
            return;
        }
        int row = Utils.searchValueInResultSet("m_Address", address, rs);
        if (row > 0) {
            return;
        }
        if (address != null) {
            rs.moveToInsertRow();
            rs.updateInt("m_TimeOut", DEFAULT_PING_FINDER_TIME_OUT);
            rs.updateInt("m_NumRetries", 1);
            rs.updateInt("m_Protocol", protocol);
            rs.updateObject("m_Address",  address);
            rs.updateObject("m_RequestType", new Integer(INDIVIDUAL_IP_TYPE));
            rs.insertRow();
        }
    }

    /**
       Adds a subnet seed to the ping finder unless the address is already present.
    */
    public void addSubnetPingSeed(String address, String netmaskAddress, int protocol)
    throws Exception {
        // Also needs a non-null mask. The mask is stored as the address string given, the form
        // addScopesToPingFinder produces and getAddresses converts back to bits.
        ResultSet rs = getResultSet("PING_FINDER");
        if (rs == null) {
            return;
        }
        int row = Utils.searchValueInResultSet("m_Address", address, rs);
        if (row > 0) {
            return;
        }
        if (address != null && netmaskAddress != null) {
            rs.moveToInsertRow();
            rs.updateInt("m_TimeOut", DEFAULT_PING_FINDER_TIME_OUT);
            rs.updateInt("m_NumRetries", 1);
            rs.updateInt("m_Protocol", protocol);
            rs.updateObject("m_Address",  address);
            rs.updateObject("m_NetMask",  netmaskAddress);
            rs.updateObject("m_RequestType", new Integer(SUBNET_TYPE));
            rs.insertRow();
        }
    }

    /**
     * Inserts straight into the given result set, with no duplicate or null-argument checks.
     */
    private void addSubnetPingSeed(String address, String netmaskAddress, int protocol, ResultSet rs) throws Exception {
        if (rs != null) {
            rs.moveToInsertRow();
            rs.updateInt("m_TimeOut", DEFAULT_PING_FINDER_TIME_OUT);
            rs.updateInt("m_NumRetries", 1);
            rs.updateInt("m_Protocol", protocol);
            rs.updateObject("m_Address",  address);
            rs.updateObject("m_NetMask",  netmaskAddress);
            rs.updateObject("m_RequestType", new Integer(SUBNET_TYPE));
            rs.insertRow();
        }
    }

    /**
     * Expects the strings getAddresses builds: "address/protocol" for individual seeds or
     * "address/bits/protocol" for subnets. With any other token count addressToDelete stays null,
     * so no row matches and nothing is deleted. Only the address is compared, and the first
     * matching row is deleted.
     */
    public void deleteSeed(String address) throws Exception {
        ResultSet rs = getResultSet("PING_FINDER");
        if (rs != null) {
            StringTokenizer strTkn = new StringTokenizer(address, "/");
            int tokenCount = strTkn.countTokens();
            String addressToDelete = null;
            String netmask = null;
            String protocol = null;
            try {
                if(tokenCount == 2) {
                    addressToDelete = strTkn.nextToken();
                    protocol = strTkn.nextToken();
                }
                else if(tokenCount == 3) {
                    addressToDelete = strTkn.nextToken();
                    netmask = strTkn.nextToken();
                    protocol = strTkn.nextToken();
                }
            } catch (NoSuchElementException e) {
                e.printStackTrace();
                throw e;
            }


            rs.beforeFirst();
            while (rs.next()) {
                String currentAddr = rs.getString("m_Address");
                if (currentAddr != null && currentAddr.equals(addressToDelete)) {
                    rs.deleteRow();
                    return;
                }
            }
        }
    }

     /**
      * Converts only protocol-1 scopes that have a mask. Utils turns their bit count into a mask
      * address, and they go through the public addSubnetPingSeed, so addresses already seeded are
      * skipped. A null m_Scopes throws NullPointerException, so call this after setScopes or
      * addScope.
      */
     public void addScopesToPingFinder() throws Exception {
        int protocol = 1;
        for (int i = 0; i < m_Scopes.size(); i++) {
            Hashtable rowTbl = (Hashtable)m_Scopes.get(i);
            Vector temp = (Vector)rowTbl.get("m_Zones");
            Hashtable zones = (Hashtable)temp.get(0);
            String address = zones.get("m_Subnet").toString();
            Object netmaskBits = zones.get("m_NetMask");
            protocol = ((Integer)rowTbl.get("m_Protocol")).intValue();
            if(protocol == 1 && netmaskBits != null) {
                String netmaskAddress = null;
                try {
                    int netmaskBitsInt = ((Integer)netmaskBits).intValue();
                    netmaskAddress = Utils.convertNetMaskBitsToAddress(netmaskBitsInt, protocol);
                } catch(Exception e) {
                    // Names the failing entry index. Seeds inserted for earlier entries stay in
                    // place.
                    throw new Exception("Unable to obtain netmask from scope.zones row " + i, e);
                }
                addSubnetPingSeed(address, netmaskAddress, protocol);
            }
        }
    }

    /**
     * Returns the shared object stored in the domain's table, not a copy, so cursor moves and
     * updates made through it are seen by every other reader of that table.
     */
    private ResultSet getResultSet(String name) {
        if (m_Domain != null) {
            DiscoConfigurationData data = DiscoConfigurationData.getInstance();
            Hashtable table = data.getData(m_Domain);
            if (table == null) {
                return null;
            }

            ResultSet rs = (ResultSet) table.get(name);
            return rs;
        }
        return null;
    }

    /**
     * Writes m_Scopes into "SCOPE" through Utils.adjustResultSet and stores whatever it returns
     * under "SCOPE". Unlike getResultSet, this does not check for a null domain or table.
     */
    public void updateScopes() throws Exception {
        DiscoConfigurationData data = DiscoConfigurationData.getInstance();
        Hashtable table = data.getData(getDomain());

        ResultSet rs = (ResultSet)table.get("SCOPE");
        if (rs != null) {
            rs = Utils.adjustResultSet(m_Scopes, rs);
        }
        table.put("SCOPE", rs);
    }

    /**
     * Empties only the in-memory list; "SCOPE" stays unchanged until updateScopes.
     */
    public void resetScopes() {
        m_Scopes = new Vector();
    }

    /**
     * Returns the live Vector, so a caller's edits change this bean's scopes.
     */
    public Vector getWizardScopes() {
        return m_Scopes;
    }

    /**
     * Counts entries, which after setScopes means zones rather than stored rows.
     */
    public int getSubnetCount() {
        if (m_Scopes != null) {
            return m_Scopes.size();
        }
        return 0;
    }

    /**
     * Counts rows by walking them, then rewinds to beforeFirst for later readers. A missing
     * "PING_FINDER" entry fails inside the try and yields 0.
     */
    public int getSeedsCount() {
        DiscoConfigurationData data = DiscoConfigurationData.getInstance();
        if ((data != null) && (getDomain() != null)) {
            Hashtable table = data.getData(getDomain());
            if (table != null) {
                ResultSet rs = (ResultSet) table.get("PING_FINDER");
                try {
                    rs.beforeFirst();
                    int count = 0;
                    while (rs.next()) {
                        count++;
                    }
                    rs.beforeFirst();
                    return count;
                } catch (Exception exc) {
                    return 0;
                }
            }
        }
        return 0;
    }

    /**
     * Same counting and rewind as getSeedsCount, applied to "TELNET_PWD".
     */
    public int getTelnetCount() {
        DiscoConfigurationData data = DiscoConfigurationData.getInstance();
        if ((data != null) && (getDomain() != null)) {
            Hashtable table = data.getData(getDomain());
            if (table != null) {
                ResultSet rs = (ResultSet) table.get("TELNET_PWD");
                try {
                    rs.beforeFirst();
                    int count = 0;
                    while (rs.next()) {
                        count++;
                    }
                    rs.beforeFirst();
                    return count;
                } catch (Exception exc) {
                    return 0;
                }
            }
        }
        return 0;
    }
    /**
     * Same counting and rewind as getSeedsCount, applied to "SNMP_PWD".
     */
    public int getSNMPCount() {
        DiscoConfigurationData data = DiscoConfigurationData.getInstance();
        if ((data != null) && (getDomain() != null)) {
            Hashtable table = data.getData(getDomain());
            if (table != null) {
                ResultSet rs = (ResultSet) table.get("SNMP_PWD");
                try {
                    rs.beforeFirst();
                    int count = 0;
                    while (rs.next()) {
                        count++;
                    }
                    rs.beforeFirst();
                    return count;
                } catch (Exception exc) {
                    return 0;
                }
            }
        }
        return 0;
    }

    /**
     * Sets m_Valid to 1 on each AGENTS row whose m_AgentName matches the name of a given agent,
     * and 0 on every other row. Each row is written with updateRow. A null array or a missing
     * AGENTS set throws NullPointerException.
     */
    public void updateAgents(DiscoAgentInfo[] validAgents) throws Exception {
        HashMap validAgentsMap = new HashMap(validAgents.length);
        for (int i = 0; i < validAgents.length; i++) {
            validAgentsMap.put(validAgents[i].getName(), validAgents[i]);
        }
        ResultSet agentsRs = getResultSet("AGENTS");
        agentsRs.beforeFirst();
        int validInt = 0;
        while (agentsRs.next()) {
            String name = agentsRs.getString("m_AgentName");
            boolean validAgent = validAgentsMap.containsKey(name);
            if (validAgent) {
                validInt = 1;
            } else {
                validInt = 0;
            }

            agentsRs.updateInt("m_Valid", validInt);
            agentsRs.updateRow();
        }
    }

    /**
     * Treats the set as a single row: inserts one when first() finds none, otherwise updates the
     * first row only.
     */
    public void updateSnmpHelperConfig(int retries, int timeout) throws Exception {
        ResultSet rs = getResultSet("SNMP_HELPER_CONFIG");
        if(rs != null) {
            if(!rs.first()) {
                rs.moveToInsertRow();
                rs.updateInt("m_NumRetries", retries);
                rs.updateInt("m_TimeOut", timeout);
                rs.insertRow();
            } else {
                rs.updateInt("m_NumRetries", retries);
                rs.updateInt("m_TimeOut", timeout);
                rs.updateRow();
            }
        }
    }

    /**
     * Same single-row insert-or-update as updateSnmpHelperConfig, on "PING_FINDER_CONFIG".
     */
    public void updatePingFinderConfig(int retries, int timeout) throws Exception {
        ResultSet rs = getResultSet("PING_FINDER_CONFIG");
        if(rs != null) {
            if(!rs.first()) {
                rs.moveToInsertRow();
                rs.updateInt("m_NumRetries", retries);
                rs.updateInt("m_TimeOut", timeout);
                rs.insertRow();
            } else {
                rs.updateInt("m_NumRetries", retries);
                rs.updateInt("m_TimeOut", timeout);
                rs.updateRow();
            }
        }
    }

    //Update the vlanModelling setting on disco agent config
    public void updateVlanModelling(boolean doVlanModelling) throws Exception {
        // Sets m_ModelVlans to 1 or 0 on every DISCO_CONFIG row. Rows that already hold the wanted
        // value are skipped, so updateRow runs only for changed rows.
        ResultSet discoConfigRs = getResultSet("DISCO_CONFIG");
        discoConfigRs.beforeFirst();
        int switchModelVlan = 0;
        if(doVlanModelling) {
            switchModelVlan = 1;
        }
        while(discoConfigRs.next()) {
            int currentModelVlan = discoConfigRs.getInt("m_ModelVlans");
            if(currentModelVlan != switchModelVlan) {
                discoConfigRs.updateInt("m_ModelVlans", switchModelVlan);
                discoConfigRs.updateRow();
            }
        }
    }

    /**
     * PRINTERS with the filter enabled yields "Filter Servers + Workstations" then "SNMP access
     * only". END_NODES with the filter off yields an empty array. Any unlisted answer,
     * NO_END_NODES included, falls to "Filter all end nodes".
     */
    public String[] getDetectionFilters() {
        String endNodeFilter = getEndNode();
        boolean filterNoSnmp = isFilterEnabled();
        ArrayList detectionFilters = new ArrayList();
        if(!endNodeFilter.equals(END_NODES)) {
            if(endNodeFilter.equals(PRINTERS)) {
                detectionFilters.add("Filter Servers + Workstations");
            }
            else if (endNodeFilter.equals(SERVERS_WORKSTATIONS)) {
                detectionFilters.add("Filter Printers");
            }
            else if (endNodeFilter.equals(NETCOOL)) {
                detectionFilters.add("Filter end nodes except SSMs");
            }
            else {
                detectionFilters.add("Filter all end nodes");
            }
        }
        if(filterNoSnmp) {
            detectionFilters.add("SNMP access only");
        }
        return (String[])detectionFilters.toArray(new String[0]);
    }

    /**
     * Moves the current set under name plus ORIGINAL and puts its clone under name, so later edits
     * reach the clone. A stored set that is not an OQLResultSet throws ClassCastException. A
     * second call before restore or remove replaces the saved set with the edited one.
     */
    public void cloneResultSet(String name) {
        if (m_Domain != null) {
            DiscoConfigurationData data = DiscoConfigurationData.getInstance();
            Hashtable table = data.getData(m_Domain);
            if (table != null) {
                OQLResultSet rs = (OQLResultSet) table.get(name);
                if(rs == null) {
                    return;
                }
				Object rsClone = rs.clone();
				table.put(name, rsClone);
				table.put(name + ORIGINAL, rs);
            }
        }
    }
    
    /**
     * Keeps the edits by dropping the saved set; nothing changes if none was saved.
     */
    public void removeOriginalResultSet(String name) {
        if (m_Domain != null) {
            DiscoConfigurationData data = DiscoConfigurationData.getInstance();
            Hashtable table = data.getData(m_Domain);
            if (table != null) {
               table.remove(name + ORIGINAL);
            }
        }
    }
	
	/**
	 * Puts the saved set back under name and removes the saved key; nothing happens if none was
	 * saved.
	 */
	public void restoreResultSet(String name) {
        if (m_Domain != null) {
            DiscoConfigurationData data = DiscoConfigurationData.getInstance();
            Hashtable table = data.getData(m_Domain);
            if (table != null) {
				OQLResultSet rs = (OQLResultSet) table.get(name + ORIGINAL);
                if(rs == null) {
                    return;
                }
				table.put(name, rs);
				table.remove(name + ORIGINAL);
            }
        }
    }

    /**
     * Besides clearing answers, this reloads m_Scopes from "SCOPE" and writes filter false and
     * start true into the shared configuration when a domain is set. m_Domain, the page fields and
     * m_IsDiscoveryScoped keep their values.
     */
    public void reset() {
        setSNMPWizard(false);
        setTelnetWizard(false);
        setDiscoType(false);
        setScopes();
        setVLAN(false);
        setEndNd(false);
        setOptim(false);
        setCisco(false);
        setSpanningTreeProtocol(false);
        setNetwork(false);
        setVlanModelling(false);
        setDiscoveryType(LAYER_3);
        setEndNode(NO_END_NODES);
        setFilterEnabled(false);
        setOptimization(CONNECTIVITY_DEPTH);
        setCiscoHardware(DONT_KNOW);
        setSTP(DONT_KNOW);
        setNetworkReliability(DONT_KNOW);
        setStartDiscoEnabled(true);
    }

    /**
     * Reads the filter and start flags from the shared configuration, and lists subnets only while
     * the discovery is scoped.
     */
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer("\nConfigWizardBean[");
        buffer.append("Page=" + m_Page);
        buffer.append("\nIs Discovery Scoped=" + m_IsDiscoveryScoped);
        if(m_IsDiscoveryScoped) {
            buffer.append("\nDiscovery Scope=" + getSubnets());
        }
        buffer.append("\nDiscovery Type=" + m_DiscoveryType);
        buffer.append("\nIs Vlan Modelling=" + m_IsVlanModelling);
        buffer.append("\nEnd Node=" + m_EndNode);
        buffer.append("\nFilter Devices With No SNMP Access=" + isFilterEnabled());
        buffer.append("\nOptimization=" + m_Optimization);
        buffer.append("\nCisco Hardware=" + m_CiscoHardware);
        buffer.append("\nSpanning Tree Protocol=" + m_STP);
        buffer.append("\nNetwork Reliability=" + m_NetworkReliability);
        buffer.append("\nStart Discovery=" + isStartDiscoEnabled());
        buffer.append("]\n");
        return buffer.toString();
    }
}
