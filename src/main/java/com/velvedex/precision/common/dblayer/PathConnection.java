package com.velvedex.precision.common.dblayer;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents a path.
 *
 */
public class PathConnection {
    /**
     * The constructor overwrites every field here except the last hop number (0) and the
     * sub-connection list (empty).
     */
    private String m_ConnectionName = "";
    private int m_PathEntityId = -1;
    private int m_SourceEntityId = -1;
    private int m_TargetEntityId = -1;
    private int m_SourceInterfaceId = -1;
    private int m_TargetInterfaceId = -1;
    private int m_LastHopNo = 0;

    /**
     * Sub-connections keep the order in which they were added. Nothing here sorts them by hop
     * number.
     */
    private ArrayList<PathSubConnection> m_SubConnections = new ArrayList<PathSubConnection>();
    
    /**
     * Class constructor for PathConnection.
     * @param connectionName The name of the path.
     * @param pathEntityId The entity id of the path.
     * @param sourceEntityId The entity id of the source of the path.
     * @param targetEntityId The entity id of the target of the path.
     * @param sourceInterfaceId The interface id of the source of the path.
     * @param targetInterfaceId The interface id of the target of the path.
     */
    public PathConnection(String connectionName, int pathEntityId, int sourceEntityId, int targetEntityId, 
          int sourceInterfaceId, int targetInterfaceId) {
        m_SourceEntityId = sourceEntityId;
        m_TargetEntityId = targetEntityId;
        m_SourceInterfaceId = sourceInterfaceId;
        m_TargetInterfaceId = targetInterfaceId;
        m_ConnectionName = connectionName;
        m_PathEntityId = pathEntityId;
    }


    /**
     * Replaces the path entity id given to the constructor.
     */
    public void setPathEntityId(int pathEntityId){
        m_PathEntityId = pathEntityId;
    }
    
    /**
     * Returns the path entity id.
     * @return the path entity id.
     */
    public int getPathEntityId(){
        return m_PathEntityId;
    }
    
    /**
     * Getter method for the name for this path.
     * @return The name for this path.
     */
    public String getConnectionName() {
        return m_ConnectionName;
    }

    /**
     * Setter method to set the name for this path.
     * @param name The name for this path.
     */
    public void setConnectionName(String name) {
        m_ConnectionName = name;
    }

    /**
     * Getter method for the id for the source of this path.
     * @return The entity id for the source of this path.
     */
    public int getSourceEntityId() {
        return m_SourceEntityId;
    }

    /**
     * Setter method for the id for the source of this path.
     * @param entityId The entity id for the source of this path.
     */
    public void setSourceEntityId(int entityId) {
        m_SourceEntityId = entityId;
    }

    /**
     * Getter method for the id for the target of this path
     * @return The entity id for the target of this path.
     */
    public int getTargetEntityId() {
        return m_TargetEntityId;
    }

    /**
     * Setter method for the id for the target of this path
     * @param entityId The entity id for the target of this path.
     */
    public void setTargetEntityId(int entityId) {
        m_TargetEntityId = entityId;
    }

    /**
     * Getter method for the interface source id of this path.
     */
    public int getSourceInterfaceId() {
        return m_SourceInterfaceId;
    }

    /**
     * Setter method for the interface source id of this path.
     * @param entityId The interface source id of this path.
     */
    public void setSourceInterfaceId(int entityId) {
        m_SourceInterfaceId = entityId;
    }

    /**
     * Getter method for the interface target id of this path.
     * @return The interface target id of this path.
     */
    public int getTargetInterfaceId() {
        return m_TargetInterfaceId;
    }

    /**
     * Setter method for the interface target id of this path.
     * @param entityId The interface target id fo this path.
     */
    public void setTargetInterfaceId(int entityId) {
        m_TargetInterfaceId = entityId;
    }


    /**
     * Add a new sub-connection.
     * @param connection The new sub-connection to add to the connection.
     */
    public void addSubConnection(PathSubConnection connection){
        // Appends without checking for null or duplicates, so the list order is the order of the
        // calls.
        m_SubConnections.add(connection);
    }
    
    /**
     * Get the list of sub-connection objects that make up the path.
     * @return The list of sub-connections that make up the path.
     */
    public List<PathSubConnection> getSubConnections(){
        // Returns the internal list itself, so changes made through it alter this path.
        return m_SubConnections;
    }
    
    /**
     * Setter method for the last hop number of this path.
     * @param lastHopNo The last hop number.
     */
    public void setLastHopNo(int lastHopNo){
        // Stored independently. It is never derived from or checked against the hop numbers of the
        // sub-connections.
        m_LastHopNo = lastHopNo;
    }
    
    /**
     * Getter method for the last hop number of this path.
     * @return The last hop number.
     */
    public int getLastHopNo(){
        return m_LastHopNo;
    }
}
