package com.velvedex.precision.disco.bean;

import com.velvedex.precision.disco.da.lib.DiscoConstants;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

import org.apache.struts.action.ActionForm;

/**
 * Bean for Rediscovery Operator Console to be used as a property of the
 * DiscoScreenForm class.
 * 
 * 
 */
public class RediscoBean extends ActionForm implements Serializable,
        DiscoConstants {

    private String         m_Domain;

    private Vector         m_Nodes             = new Vector();
    private boolean        m_isLaunchedFromTools = false;
    private boolean        m_isDiscoRunning    = false;
    private boolean        m_displayDiscoStatus = true;

    /**
     * Only does the default read. The hook stays as the single place to restore any state the
     * default cannot handle.
     */
    private void readObject(ObjectInputStream ois)
            throws ClassNotFoundException, IOException {
        // default deserialization
        ois.defaultReadObject();
    }

    /**
     * Only does the default write. All four fields are non-transient, so all of them are written.
     */
    private void writeObject(ObjectOutputStream oos) throws IOException {
        // perform the default serialization for all non-transient, non-static
        // fields
        oos.defaultWriteObject();
    }

    public RediscoBean() {
    }

    /**
     * Method to set the domain
     * 
     * @param domain
     */
    public void setDomain(String domain) {
        m_Domain = domain;
    }

    /**
     * Method to get the Domain
     * 
     * @return the domain
     */
    public String getDomain() {
        return m_Domain;
    }

    /**
     * Method to get the Nodes which need to be rediscovered.
     * 
     * @return the nodes
     */
    public Vector getNodes() {
        // Returns the live Vector, so changes made by the caller show up in this bean.
        return m_Nodes;
    }

    /**
     * Method to set the nodes which needs to be rediscovered.
     * 
     */
    public void setNodes(Vector copyNodes) {
        // Builds a new Vector, so the caller's Vector is never held. Duplicates are dropped by
        // equals and first-seen order is kept, e.g. [a, b, a] gives [a, b]. A null argument throws
        // a NullPointerException.
        m_Nodes = new Vector();
        int n = copyNodes.size();
        for (int i=0;i<n;i++)
        {
            if (!m_Nodes.contains(copyNodes.get(i)))
                m_Nodes.add(copyNodes.get(i));
        }
    }

    /**
     * Method to add a node to the property List
     * 
     */
    public void addNode(String node) {
        // Any exception is swallowed, so a failed add leaves the list unchanged and does not
        // report it.
        try {
            if (m_Nodes.isEmpty())
                m_Nodes = new Vector();
            // A node already present is not added a second time.
            if (!m_Nodes.contains(node))
                m_Nodes.add(node);
        } catch (Exception exc) {
            ;
        }
    }

    /**
     * Method Sets whether rediscovery is launched from the tools page
     * 
     * @param isFromTools
     */
    public void setIsLaunchedFromTools(boolean isFromTools) {
        m_isLaunchedFromTools = isFromTools;
    }

    /**
     * Method to check whether discovery is launched from the tools menu
     * 
     * @return true if it is launched from the tools menu
     */
    public boolean isLaunchedFromTools() {
        return m_isLaunchedFromTools;
    }

    /**
     * Method returns whether rediscovery is running or not
     * 
     * @return true if discovery is running
     */
    public boolean isDiscoveryRunning() {
        return m_isDiscoRunning;
    }

    /**
     * Method Sets whether rediscovery is running or not
     * 
     * @param isDiscoRunning
     */
    public void setIsDiscoveryRunning(boolean isDiscoRunning) {
        m_isDiscoRunning = isDiscoRunning;
    }

    /**
     * Method returns whether discovery status needs to be displayed or not
     * 
     * @return true if disco status needs to be displayed
     */
    public boolean displayDiscoStatus() {
        return m_displayDiscoStatus;
    }

    /**
     * Sets whether discovery status for rediscovery needs to be displayed or
     * not
     * 
     * @param displayStatus
     */
    public void setDisplayDiscoStatus(boolean displayStatus) {
        m_displayDiscoStatus = displayStatus;
    }
}
