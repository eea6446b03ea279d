/*
 * Edits the rows of the MULTICAST_GROUP result set taken from ConfigBean, one selected row at a
 * time. getMulticastGroupNames stores the result set in m_ResultSet and must run before the row
 * accessors. Until then, the getters return their defaults or null, and the setters only change
 * their fields. setRow picks a 1-based row. Each getter then moves the cursor there with
 * absolute() and reads one column, and each setter clamps its value, caches it in a field and
 * writes it back with updateRow. addNewRow followed by addRow builds a new row from the cached
 * fields and inserts it, while the localised getters turn numeric codes into text from the
 * ncp_disco_messages bundle.
 */
package com.velvedex.precision.disco.bean;

import com.velvedex.precision.common.Utils;

import java.sql.ResultSet;
import java.util.Locale;
import java.util.Vector;

public class ConfigMulticastGroupBean extends ConfigBean {

    private int    m_Protocol;
    private String m_GroupName;
    private Vector m_Groups;
    private int    m_PimMode;
    private int    m_IPMRouteMode;
    private int    m_IgmpMode;
    private Locale m_Locale;
    /**
     * The 1-based number of the selected row, as absolute() takes it. A value of 0 or less means
     * no row is selected, and the guarded getters and setters then leave the result set alone.
     */
    private int    m_Row;
    private String m_Mode;
    /**
     * Only getMulticastGroupNames assigns this field. getResultSet() returns the superclass result
     * set without storing it here.
     */
    private ResultSet m_ResultSet;

    /**
     * These are message keys for the ncp_disco_messages bundle, and each suffix matches its
     * numeric code, so protocol 2 is looked up with PROTOCOL_2.
     */
    private String PROTOCOL_0   = "config.multicast.protocol_0";
    private String PROTOCOL_1   = "config.multicast.protocol_1";
    private String PROTOCOL_2   = "config.multicast.protocol_2";
    private String PROTOCOL_3   = "config.multicast.protocol_3";
    private String PIM_MODE_0   = "config.multicast.pim_mode_0";
    private String PIM_MODE_1   = "config.multicast.pim_mode_1";
    private String PIM_MODE_2   = "config.multicast.pim_mode_2";  
    private String IGMP_MODE_0   = "config.multicast.igmp_mode_0";
    private String IGMP_MODE_1   = "config.multicast.igmp_mode_1";
    private String IGMP_MODE_2   = "config.multicast.igmp_mode_2";  
    private String IPMROUTE_MODE_0   = "config.multicast.ipmroute_group_mode_0";
    private String IPMROUTE_MODE_1   = "config.multicast.ipmroute_group_mode_1";
    private String IPMROUTE_MODE_2   = "config.multicast.ipmroute_group_mode_2";  

    public ConfigMulticastGroupBean() {
        // no implementation required
    }

    public ResultSet getResultSet() {
           return super.getResultSet("MULTICAST_GROUP");
    }

    /**
     * Delete the vector of rows.
     *
     * @param rows - an array of row into the resultSet to be remove
     */
    public void deleteRows(String[] rows) throws Exception {
        try {
           // Exceptions from the superclass reach the caller unchanged.
           super.deleteRows( rows, "MULTICAST_GROUP");
        } catch (Exception e) {
            throw e;
        }
    }

    public int getRowTotal() {
        return super.getRowTotal("MULTICAST_GROUP");
    }

    public void setRow(int row) {
        m_Row = row;
    }

    public void setRow(String row) {
        try {
            // Text that is not a number, such as "" or "abc", sets m_Row to 0, which leaves no row
            // selected.
            setRow(Integer.parseInt(row));
        } catch(NumberFormatException e ) {
            //  the value (String) suggest no valid row is selected
            m_Row = 0;
        }
    }

    public int getRow() {
        return m_Row;
    }

    public Locale getLocale() {
        return m_Locale;
    }

    public void setLocale(Locale value) {
        m_Locale = value;
    }

    public void setMode(String value) {
        m_Mode = value;
    }

    /**
     * Entries follow cursor order, so index i holds the name of row i+1, matching the numbers
     * setRow takes. With no result set the Vector comes back empty, and on an error it holds the
     * names read so far.
     */
    public Vector getMulticastGroupNames() {
        Vector multicastGroupNames = new Vector();

        m_ResultSet = super.getResultSet("MULTICAST_GROUP");
        if (m_ResultSet == null) {
            return multicastGroupNames;
        }

        try {
            String groupName = null;

            multicastGroupNames = new Vector();
            // Rewinds first, so the scan covers every row even when an accessor left the cursor on
            // a later row.
            m_ResultSet.beforeFirst();
            while(m_ResultSet.next()) {
                groupName =  m_ResultSet.getString("m_GroupName");
                // A null or blank name becomes the text "null" and is still added, so that every
                // entry is non-null and positions stay aligned with row numbers.
                if ((groupName == null) || (groupName.trim().equals(""))) groupName = "null";
                multicastGroupNames.add(groupName);
            }

            return multicastGroupNames;
        } catch ( Exception e ) {
            e.printStackTrace();
            return multicastGroupNames;
        }
    }

    /**
     * Starts from 1, so with no row selected, or when any read fails, the result is 1. Errors here
     * are swallowed without a stack trace.
     */
    public int getProtocol() {
        m_Protocol = 1;
        try {
           if (m_Row > 0) {
              m_ResultSet.absolute(m_Row);
              m_Protocol = m_ResultSet.getInt("m_Protocol");
           }
        } catch (Exception e) {
        }
        return m_Protocol;
    }

    public String getLocalisedProtocol() {
        String localisedName = null;
        int protocol = getProtocol();

        // Codes 0 to 3 use their own key, and any other code uses the key for 1. The numeric
        // fallback below still shows the real code, so code 7 with no text found gives "7".
        switch (protocol) {
           case 0:
              localisedName = Utils.getLocalisedValue("ncp_disco_messages", PROTOCOL_0, getLocale());
              break;
           case 1:
              localisedName = Utils.getLocalisedValue("ncp_disco_messages", PROTOCOL_1, getLocale());
              break;
           case 2:
              localisedName = Utils.getLocalisedValue("ncp_disco_messages", PROTOCOL_2, getLocale());
              break;
           case 3:
              localisedName = Utils.getLocalisedValue("ncp_disco_messages", PROTOCOL_3, getLocale());
              break;
           default:
              localisedName = Utils.getLocalisedValue("ncp_disco_messages", PROTOCOL_1, getLocale());
        }
        if (localisedName == null || localisedName.equals("")) localisedName = "" + protocol;
        return localisedName;
    }

     /**
      * Only 0, 2 and 3 are kept, and any other value, such as 5 or -1, is stored as 1. The row is
      * written only when one is selected, so with m_Row 0 the value just stays in the field for
      * addRow.
      */
     public void setProtocol(int value) {
        try {
            if (value == 0) {
                m_Protocol = value;
            } else if (value == 2) {
                m_Protocol = value;
            } else if (value == 3) {
                m_Protocol = value;
            } else {
                m_Protocol = 1;
            }

            if (m_Row > 0) {
                m_ResultSet.absolute(m_Row);
                m_ResultSet.updateObject("m_Protocol", new Integer(m_Protocol));
                m_ResultSet.updateRow();
            }
        } catch(Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * With no row selected this returns the cached name, such as the "" that addNewRow sets. On a
     * read error it returns null rather than the cached value.
     */
    public String getGroupName() {
         try {
            if (m_Row > 0) {
               m_ResultSet.absolute(m_Row);
               m_GroupName = m_ResultSet.getString("m_GroupName");
            }
         }  catch (Exception e) {
            e.printStackTrace();
            return null;
         }
         return m_GroupName;
    }

    /**
     * There is no m_Row check here. The field is assigned before any result-set call, so it keeps
     * the new value even when the cursor move or the update throws; such errors are only printed.
     */
    public void setGroupName(String value) {
       try {
           m_GroupName = value;
           m_ResultSet.absolute(m_Row);
           m_ResultSet.updateObject("m_GroupName", value);
           m_ResultSet.updateRow();
       } catch(Exception e) {
           e.printStackTrace();
       }

    }

    /**
     * The column must hold a Vector. Any other object type raises ClassCastException, which makes
     * this return null.
     */
    public Vector getGroups() {
        try {
           if (m_Row > 0) {
              m_ResultSet.absolute(m_Row);
              m_Groups = (Vector)m_ResultSet.getObject("m_Groups");
           }
        }
        catch (Exception e) {
           e.printStackTrace();
           return null;
        }
        return m_Groups;
    }

    public String getGroupsString() {
        // String.valueOf gives the text "null" when getGroups returns null, so this never returns
        // null.
        return String.valueOf(getGroups());
    }

    /**
     * Stores the given list of groups in the current row.
     */
    public void setGroup(Vector value) {
        try {
            m_Groups = value;
            // m_Row is not checked, so with row 0 the write follows absolute(0), which places the
            // cursor before the first row. Failures are only printed.
            m_ResultSet.absolute(m_Row);
            m_ResultSet.updateObject("m_Groups", value);
            m_ResultSet.updateRow();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Defaults to 0 when no row is selected or the read fails.
     */
    public int getPimMode() {
        m_PimMode = 0;
        try {
           if (m_Row > 0) {
              m_ResultSet.absolute(m_Row);
              m_PimMode = m_ResultSet.getInt("m_PimMode");
           }
        } catch (Exception e) {
        }
        return m_PimMode;
    }

    public String getLocalisedPIMMode() {
        String localisedName = null;
        int pimMode = getPimMode();

        // An unknown code uses the key for mode 0 but falls back to its own number, as in
        // getLocalisedProtocol.
        switch (pimMode) {
           case 0:
              localisedName = Utils.getLocalisedValue("ncp_disco_messages", PIM_MODE_0, getLocale());
              break;
           case 1:
              localisedName = Utils.getLocalisedValue("ncp_disco_messages", PIM_MODE_1, getLocale());
              break;
           case 2:
              localisedName = Utils.getLocalisedValue("ncp_disco_messages", PIM_MODE_2, getLocale());
              break;
           default:
              localisedName = Utils.getLocalisedValue("ncp_disco_messages", PIM_MODE_0, getLocale());
        }
        if (localisedName == null || localisedName.equals("")) localisedName = "" + pimMode;
        return localisedName;
    }

    /**
     * Keeps 1 and 2, and any other value becomes 0, so 3 is stored as 0. As with the protocol, the
     * row is written only when one is selected.
     */
    public void setPimMode(int value) {
        try {
            if(value ==  1){
               m_PimMode = value;
            }else if(value ==  2){
               m_PimMode = value;
            }else{
               m_PimMode = 0;
            }

            if (m_Row > 0) {
            	m_ResultSet.absolute(m_Row);
              	m_ResultSet.updateObject("m_PimMode", new Integer(m_PimMode));
            	m_ResultSet.updateRow();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public int getIgmpMode() {
        m_IgmpMode = 0;

        try {
            if (m_Row > 0) {
                m_ResultSet.absolute(m_Row);
                // The column is named m_IGMPMode, not after the field, and setIgmpMode and addRow
                // use the same column name.
                m_IgmpMode = m_ResultSet.getInt("m_IGMPMode");
            }
        } catch (Exception e) {
        }

        return m_IgmpMode;
    }

    public String getLocalisedIgmpMode() {
        String localisedName = null;
        int igmpMode = getIgmpMode();

        switch (igmpMode) {
            case 0:
                localisedName = Utils.getLocalisedValue("ncp_disco_messages", IGMP_MODE_0, getLocale());
                break;
            case 1:
                localisedName = Utils.getLocalisedValue("ncp_disco_messages", IGMP_MODE_1, getLocale());
                break;
            case 2:
                localisedName = Utils.getLocalisedValue("ncp_disco_messages", IGMP_MODE_2, getLocale());
                break;
            default:
                localisedName = Utils.getLocalisedValue("ncp_disco_messages", IGMP_MODE_0, getLocale());
        }
        // An empty or missing translation shows the raw code, such as "2".
        if (localisedName == null || localisedName.equals("")) {
            localisedName = "" + igmpMode;
        }

        return localisedName;
    }

    /**
     * Keeps 1 and 2, and any other value, such as -1, becomes 0.
     */
    public void setIgmpMode(int value) {
        try {
            if (value == 1) {
                m_IgmpMode = value;
            } else if (value == 2) {
                m_IgmpMode = value;
            } else {
                m_IgmpMode = 0;
            }

            if (m_Row > 0) {
                m_ResultSet.absolute(m_Row);
                m_ResultSet.updateObject("m_IGMPMode", new Integer(m_IgmpMode));
                m_ResultSet.updateRow();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same default-0 read as getPimMode, on the m_IPMRouteMode column.
     */
    public int getIPMRouteMode() {
        m_IPMRouteMode = 0;
        try {
           if (m_Row > 0) {
              m_ResultSet.absolute(m_Row);
              m_IPMRouteMode = m_ResultSet.getInt("m_IPMRouteMode");
           }
        } catch (Exception e) {
        }
        return m_IPMRouteMode;
    }

    public String getLocalisedIPMRouteMode() {
        String localisedName = null;
        int IPMRouteMode = getIPMRouteMode();

        switch (IPMRouteMode) {
           case 0:
              localisedName = Utils.getLocalisedValue("ncp_disco_messages", IPMROUTE_MODE_0, getLocale());
              break;
           case 1:
              localisedName = Utils.getLocalisedValue("ncp_disco_messages", IPMROUTE_MODE_1, getLocale());
              break;
           case 2:
              localisedName = Utils.getLocalisedValue("ncp_disco_messages", IPMROUTE_MODE_2, getLocale());
              break;
           default:
              localisedName = Utils.getLocalisedValue("ncp_disco_messages", IPMROUTE_MODE_0, getLocale());
        }
        if (localisedName == null || localisedName.equals("")) localisedName = "" + IPMRouteMode;
        return localisedName;
    }

    /**
     * Keeps 1 and 2, and any other value becomes 0. The value is written to the result set only
     * for a selected row.
     */
    public void setIPMRouteMode(int value) {
        try {
            if(value ==  1){
               m_IPMRouteMode = value;
            }else if(value ==  2){
               m_IPMRouteMode = value;
            }else{
               m_IPMRouteMode = 0;
            }
            if (m_Row > 0) {
            	m_ResultSet.absolute(m_Row);
            	m_ResultSet.updateObject("m_IPMRouteMode", new Integer(m_IPMRouteMode));
            	m_ResultSet.updateRow();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Clears the selection first, so the guarded setters only reset their fields to the values
     * addRow will insert. setGroupName and setGroup still call the result set, and their errors
     * are only printed.
     */
    public void addNewRow() {
        setRow(0);
        setProtocol(1);
        setGroupName("");
        setGroup(new Vector());
        setPimMode(0);
        setIgmpMode(0);
        setIPMRouteMode(0);
    }

    public void addRow() {
       try {
           // Every column value comes from the cached fields, so those fields must be filled
           // through addNewRow and the setters first. moveToCurrentRow then puts the cursor back
           // where it was before the insert.
           m_ResultSet.moveToInsertRow();
           m_ResultSet.updateObject("m_Protocol",  new Integer(m_Protocol));
           m_ResultSet.updateObject("m_GroupName", m_GroupName);
           m_ResultSet.updateObject("m_Groups",    m_Groups);
           m_ResultSet.updateObject("m_PimMode",   new Integer(m_PimMode));
           m_ResultSet.updateObject("m_IGMPMode",  new Integer(m_IgmpMode));
           m_ResultSet.updateObject("m_IPMRouteMode", new Integer(m_IPMRouteMode));
           m_ResultSet.insertRow();
           m_ResultSet.moveToCurrentRow();
       } catch (Exception e) {
           e.printStackTrace();
       }
    }

    /**
     *  The string representation of this bean.
     */
    @Override
    public String toString() {
        // Shows the cached fields, which hold whatever the last getter or setter left, not a fresh
        // read of the row.
        StringBuffer sb = new StringBuffer("ConfigMulticastGroupBean: ");
        sb.append("CurrentRow=" + m_Row + ", ");
        sb.append("m_Protocol=" + m_Protocol + ", ");
        sb.append("m_GroupName=" + m_GroupName + ", ");
        sb.append("m_Groups=" + m_Groups + ", ");
        sb.append("m_PimMode=" + m_PimMode + ", ");
        sb.append("m_IgmpMode=" + m_IgmpMode + ", ");
        sb.append("m_IPMRouteMode=" + m_IPMRouteMode);
        return sb.toString();
    }

}
