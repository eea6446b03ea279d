/*
 * A directed pair of source and target entity ids with an optional speed value and speed type, all
 * set at construction and read through getters.
 */
package com.velvedex.precision.common.dblayer;

public class NcimLink
{
    private int     m_SourceEntityId = 0;
    private int     m_TargetEntityId = 0;
    /**
     * A boxed Long, so that null can mean no speed was given.
     */
    private Long    m_SpeedValue = null;
    private String  m_SpeedType;


    public NcimLink(
        int sourceEntityId,
        int targetentityId,
        Long speedValue,
        String speedType )
    {
        m_SourceEntityId = sourceEntityId;
        m_TargetEntityId = targetentityId;
        m_SpeedValue = speedValue;
        m_SpeedType = speedType;
    }


    public NcimLink(
        int sourceEntityId,
        int targetEntityId )
    {
        // Both speed fields become null.
        this( sourceEntityId, targetEntityId, null, null );
    }

    public int getSourceEntityId()
    {
        return m_SourceEntityId;
    }


    public int getTargetEntityId() 
    {
        return m_TargetEntityId;
    }


    public Long getSpeedValue()
    {
        return m_SpeedValue;
    }


    public String getSpeedType()
    {
        return m_SpeedType;
    }


    public long getConnectionSpeed()
    {
        // Unboxes the speed, or gives 0 when it is null; a link built with 1000L returns 1000.
        return (m_SpeedValue != null ? m_SpeedValue : 0);
    }
}
