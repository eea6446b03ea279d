package com.velvedex.precision.disco.bean;

import com.velvedex.precision.common.Utils;
import com.velvedex.precision.common.bean.LabelValueBean;
import com.velvedex.precision.disco.da.lib.DiscoConstants;

import java.io.Serializable;
import java.util.Locale;
import java.util.Vector;

import org.apache.struts.action.ActionForm;

/**
 * Bean for the Operator Screen Multicast group functions
 *
 */
public class MulticastGroupFormBean extends ActionForm implements Serializable,
        DiscoConstants {

    private Locale             m_Locale;
	private String             groupName;
	private Integer            pimMode;
	private Integer            ipmRouteMode;
	private Integer            igmpMode;
	private Integer protocol;
	/**
	 * Starts empty, so the JSP always gets a non-null list even before the Action fills it.
	 */
	private Vector<LabelValueBean>   m_AllDataLabels = new Vector<LabelValueBean>(
                                                             0);
	private String             groupsToAction;

	/**
	 * Starts as an empty string rather than null. Unlike the Vector setter, the setter below does
	 * accept null.
	 */
	private String             m_ListDataLabel = "";

	private String             row;
	private String             mode;
	private String[]           SELECTED;

	public String getGroupsToAction() {
		return groupsToAction;
	}

	public void setGroupsToAction(String groupsToAction) {
		this.groupsToAction = groupsToAction;
	}

	/**
     * Get method to return the AllDataLabels Vector for the Jsp
     * 
     * @return Vector All Console Labels
     */
    public Vector<LabelValueBean> getAllDataLabels() {
        return m_AllDataLabels;
    }

    /**
     * Set method to set the AllDataLabels Vector from the Action
     * 
     */
    public void setAllDataLabels(Vector<LabelValueBean> lvb) {
        // A null argument is ignored and the current Vector is kept, so the getter never returns
        // null.
        if (null != lvb) {
            m_AllDataLabels = lvb;
        }
    }

    /**
     * Get method to return the ListDataLabel string for the Jsp
     * 
     * @return String List Console Labels
     */
    public String getListDataLabel() {
        return m_ListDataLabel;
    }

    /**
     * Set method to set the ListDataLabel String from the Action
     * 
     */
    public void setListDataLabel(String value) {
        m_ListDataLabel = value;
    }

    /**
     * @return Returns the Locale to be used for the User's session
     */
    public Locale getLocale() {
        return m_Locale;
    }

    /**
     * Set the locale for the users session.
     * 
     * @param value
     *            The Locale to set.
     */
    public void setLocale(Locale value) {
        m_Locale = value;
    }

	/**
	 * @return the groupName
	 */
	public String getGroupName() {
		return groupName;
	}

	/**
	 * @param mGroupName the groupName to set
	 */
	public void setGroupName(String mGroupName) {
		this.groupName = mGroupName;
	}

	/**
	 * @return the pimMode
	 */
	public Integer getPimMode() {
		return pimMode;
	}

	/**
	 * @param mPimMode the pimMode to set
	 */
	public void setPimMode(Integer mPimMode) {
		this.pimMode = mPimMode;
	}

	/**
	 * @return the ipmRouteMode
	 */
	public Integer getIpmRouteMode() {
		return ipmRouteMode;
	}

	/**
	 * @param ipmRouteMode the ipmRouteMode to set
	 */
	public void setIpmRouteMode(Integer ipmRouteMode) {
		this.ipmRouteMode = ipmRouteMode;
	}

	/**
	 * @return the igmpMode
	 */
	public Integer getIgmpMode() {
		return igmpMode;
	}

	/**
	 * @param igmpMode the igmpMode to set
	 */
	public void setIgmpMode(Integer igmpMode) {
		this.igmpMode = igmpMode;
	}

	/**
	 * @return the protocol
	 */
	public Integer getProtocol() {
		return protocol;
	}

	/**
	 * Returns the localised protocol name for display. Values 0 to 3 each have their own message
	 * key.
	 */
	public String getProtocolStr() {
		String localisedName = null;
		// A null protocol fails here with a NullPointerException when the Integer is unboxed.
		int protocol = this.getProtocol();

		switch (protocol) {
		case 0:
			localisedName = Utils.getLocalisedValue(
					"ncp_disco_messages",
					"config.multicast.protocol_0",
					this.getLocale());
			break;
		case 1:
			localisedName = Utils.getLocalisedValue(
					"ncp_disco_messages",
					"config.multicast.protocol_1",
					this.getLocale());
			break;
		case 2:
			localisedName = Utils.getLocalisedValue(
					"ncp_disco_messages",
					"config.multicast.protocol_2",
					this.getLocale());
			break;
		case 3:
			localisedName = Utils.getLocalisedValue(
					"ncp_disco_messages",
					"config.multicast.protocol_3",
					this.getLocale());
			break;
		// Any other value reuses the protocol_1 key, so it shows protocol 1's name rather than its
		// own number.
		default:
			localisedName = Utils.getLocalisedValue(
					"ncp_disco_messages",
					"config.multicast.protocol_1",
					this.getLocale());
			break;
		}
		// The raw number is shown only when the lookup gives null or an empty string, e.g.
		// protocol 2 with no message shows "2".
		if (localisedName == null || localisedName.equals("")) {
			localisedName = "" + protocol;
		}

		return localisedName;
	}
	
	/**
	 * @param mProtocol the protocol to set
	 */
	public void setProtocol(Integer mProtocol) {
		this.protocol = mProtocol;
	}

	public String getRow() {
		return row;
	}

	public void setRow(String row) {
		this.row = row;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public void setSELECTED (String[] SELECTED){
		this.SELECTED = SELECTED;
	}

	public String[] getSELECTED (){
		return this.SELECTED;
	}
}
