/*
 * Extends the source and target pair of NcimLink with the main-node ids of both ends and the
 * target's label, class name, entity type and manual flag. All of these are fixed at construction.
 * The parent's speed fields stay null, so getConnectionSpeed returns 0 for every hop link.
 */
package com.velvedex.precision.common.dblayer;

public class NcimHopLink
    extends NcimLink
{
    /**
     * The -1, null and false defaults are always overwritten by the only constructor.
     */
    private int     m_SourceMainNodeEntityId = -1;
    private int     m_TargetMainNodeEntityId = -1;
    private String  m_TargetDisplayLabel     = null;
    private String  m_TargetClassName        = null;
    private int     m_TargetEntityType       = -1;
    private boolean m_TargetIsManual         = false;

    public NcimHopLink( int srcEntityId, int tgtEntityId, int srcMainNodeEntityId,
                        int tgtMainNodeEntityId, String tgtDisplayLabel,
                        String tgtClassName, int tgtEntityType, boolean tgtIsManual )
    {
        // The two-argument parent constructor sets both the speed value and the speed type to
        // null.
        super( srcEntityId, tgtEntityId );
        m_SourceMainNodeEntityId = srcMainNodeEntityId;
        m_TargetMainNodeEntityId = tgtMainNodeEntityId;
        m_TargetDisplayLabel     = tgtDisplayLabel;
        m_TargetClassName        = tgtClassName;
        m_TargetEntityType       = tgtEntityType;
        m_TargetIsManual         = tgtIsManual;

    }

    public int getSourceMainNodeEntityId()
    {
        return m_SourceMainNodeEntityId;
    }


    public int getTargetMainNodeEntityId()
    {
        return m_TargetMainNodeEntityId;
    }


    public String getTargetDisplayLabel()
    {
        return m_TargetDisplayLabel;
    }


    public String getTargetClassName()
    {
        return m_TargetClassName;
    }


    public int getTargetEntityType()
    {
        return m_TargetEntityType;
    }

    /**
     * Returns the tgtIsManual flag given to the constructor.
     */
    public boolean isTargetIsManual()
    {
        return m_TargetIsManual;
    }

}
