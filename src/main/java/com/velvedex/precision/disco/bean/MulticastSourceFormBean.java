package com.velvedex.precision.disco.bean;

import com.velvedex.precision.common.Utils;
import com.velvedex.precision.common.bean.LabelValueBean;
import com.velvedex.precision.disco.da.lib.DiscoConstants;

import java.io.Serializable;
import java.util.Locale;
import java.util.Vector;

import org.apache.struts.action.ActionForm;

/**
 * Bean for the Operator Screen Multicast Source functions.
 * 
 */
public class MulticastSourceFormBean extends ActionForm implements
        Serializable, DiscoConstants {
    private Locale  m_Locale;
	private Integer            protocol;
	private Integer            ipmRouteMode;
	private Vector<LabelValueBean>   m_GroupDataLabels = new Vector<LabelValueBean>(0);
	private Vector<LabelValueBean>   m_SourceDataLabels = new Vector<LabelValueBean>(0);
	private String             groupsToAction;
	private String             sourcesToAction;
	private String             m_GroupListDataLabel = "";
	private String             m_SourceListDataLabel = "";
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
     * Get method to return the GroupDataLabels Vector for the Jsp
     * 
     * @return Vector All Console Labels
     */
    public Vector<LabelValueBean> getGroupDataLabels() {
        return m_GroupDataLabels;
    }

    /**
     * Set method to set the GroupDataLabels Vector from the Action
     * 
     */
    public void setGroupDataLabels(Vector<LabelValueBean> lvb) {
        // A null argument is ignored and the current Vector is kept, so the JSP never sees null.
        if (null != lvb) {
            m_GroupDataLabels = lvb;
        }
    }

    /**
     * Get method to return the GroupListDataLabel string for the Jsp
     * 
     * @return String List Console Labels
     */
    public String getGroupListDataLabel() {
        return m_GroupListDataLabel;
    }

    /**
     * Set method to set the GroupListDataLabel String from the Action
     * 
     */
    public void setGroupListDataLabel(String value) {
        m_GroupListDataLabel = value;
    }

	public String getSourcesToAction() {
		return sourcesToAction;
	}

	public void setSourcesToAction(String sourcesToAction) {
		this.sourcesToAction = sourcesToAction;
	}

	/**
     * Get method to return the SourceDataLabels Vector for the Jsp
     * 
     * @return Vector All Console Labels
     */
    public Vector<LabelValueBean> getSourceDataLabels() {
        return m_SourceDataLabels;
    }

    /**
     * Set method to set the SourceDataLabels Vector from the Action
     * 
     */
    public void setSourceDataLabels(Vector<LabelValueBean> lvb) {
        // A null argument is ignored and the current Vector is kept, so the JSP never sees null.
        if (null != lvb) {
            m_SourceDataLabels = lvb;
        }
    }

    /**
     * Get method to return the SourceListDataLabel string for the Jsp
     * 
     * @return String List Console Labels
     */
    public String getSourceListDataLabel() {
        return m_SourceListDataLabel;
    }

    /**
     * Set method to set the SourceListDataLabel String from the Action
     * 
     */
    public void setSourceListDataLabel(String value) {
        m_SourceListDataLabel = value;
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
		// protocol 3 with no message shows "3".
		if (localisedName == null || localisedName.equals("")) {
			localisedName = "" + protocol;
		}

		return localisedName;
	}
	
	/**
	 * @param protocol the protocol to set
	 */
	public void setProtocol(Integer protocol) {
		this.protocol = protocol;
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
}
