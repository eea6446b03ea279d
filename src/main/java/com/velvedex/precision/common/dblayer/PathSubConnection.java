package com.velvedex.precision.common.dblayer;

/**
 * Represents a connection between two entities. The same as PathConnection
 * but the list of these belongs to a PathConnection.
 *
 */
public class PathSubConnection {
    /**
     * -1 marks an unset value. The single-argument constructor leaves every field except the
     * sub-connection id at -1.
     */
    private int m_SubConnectionId = -1;
    private int m_SourceEntityId = -1;
    private int m_TargetEntityId = -1;
    private int m_SourceInterfaceId = -1;
    private int m_TargetInterfaceId = -1;
    private int m_HopNo = -1;

    /**
     * Class constructor for the PathSubConnection class. Initializes only the
     * subconnection id value.
     * @param subConnectionId The sub-connection id value.
     */
    public PathSubConnection(int subConnectionId){
        m_SubConnectionId = subConnectionId;
    }
    
    /**
     * Class constructor for the PathSubConnection class.
     * @param subConnectionId The sub-connection id value.
     * @param sourceEntityId The entity id for the source entity.
     * @param targetEntityId The entity id for the target entity.
     * @param sourceInterfaceId The interface id for the source entity.
     * @param targetInterfaceId The interface id for the target entity.
     * @param hopNo The hop number.
     */
    public PathSubConnection(int subConnectionId, int sourceEntityId, int targetEntityId, int sourceInterfaceId, int targetInterfaceId, int hopNo) {
        m_SubConnectionId  = subConnectionId;
        m_SourceEntityId = sourceEntityId;
        m_TargetEntityId = targetEntityId;
        m_SourceInterfaceId = sourceInterfaceId;
        m_TargetInterfaceId = targetInterfaceId;
        m_HopNo = hopNo;
    }

    /**
     * Getter method for the sub-connection id.
     * @return The sub-connection id.
     */
    public int getSubConnectionId() {
        return m_SubConnectionId;
    }

    /**
     * Setter method for the sub-connection id.
     * @param entityId The new sub-connection id.
     */
    public void setSubConnectionId(int entityId) {
        m_SubConnectionId = entityId;
    }

    /**
     * Getter method for the source entity id.
     * @return The source entity id.
     */
    public int getSourceEntityId() {
        return m_SourceEntityId;
    }

    /**
     * Setter method for the source entity id.
     * @param entityId The new source entity id.
     */
    public void setSourceEntityId(int entityId) {
        m_SourceEntityId = entityId;
    }

    /**
     * Getter method for the target entity id.
     * @return The target entity id.
     */
    public int getTargetEntityId() {
        return m_TargetEntityId;
    }

    /**
     * Setter method for the target entity id.
     * @param entityId The new target entity id.
     */
    public void setTargetEntityId(int entityId) {
        m_TargetEntityId = entityId;
    }

    /**
     * Getter method for the source interface id.
     * @return source interface id.
     */
    public int getSourceInterfaceId() {
        return m_SourceInterfaceId;
    }

    /**
     * Setter method for the source interface id.
     * @param entityId The new source interface id.
     */
    public void setSourceInterfaceId(int entityId) {
        m_SourceInterfaceId = entityId;
    }

    /**
     * Getter method for the target interface id.
     * @return The target interface id.
     */
    public int getTargetInterfaceId() {
        return m_TargetInterfaceId;
    }

    /**
     * Setter method for the target interface id.
     * @param entityId The new target interface id.
     */
    public void setTargetInterfaceId(int entityId) {
        m_TargetInterfaceId = entityId;
    }

    /**
     * Getter method for the hop number. It stays -1 unless set by the full constructor or by
     * setHopNo.
     */
    public int getHopNo(){
        return m_HopNo;
    }
    
    /**
     * Setter method for the hop number. No range check is made.
     */
    public void setHopNo(int number){
        m_HopNo = number;
    }
}
