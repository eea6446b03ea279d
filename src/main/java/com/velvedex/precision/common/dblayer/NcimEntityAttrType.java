package com.velvedex.precision.common.dblayer;

/**
 * Types of NcimEntityAttrs value.
 */
public enum NcimEntityAttrType
{
    /**
     * toString returns the label, so text shows "Timeticks". valueOf needs the constant name
     * "TIMETICKS" instead.
     */
    TIMETICKS( 1, "Timeticks" );

    //
    //  Instance Variables
    //

    private final int m_Id;
    private final String m_Label;


    //
    //  Constructor
    //
    private NcimEntityAttrType(  int id, String label )
    {
        m_Id = id;
        m_Label = label;
    }


    //
    //  Public Methods
    //

    /**
     * Returns the unique ID of this object.
     * @return int - the unique ID of this object.
     */
    public int getId()
    {
        return m_Id;
    }

    /**
     * Returns a short string label used to represent this Enum.
     * @return String - a short label representing the value of the Enum.
     */
    public String getLabel()
    {
        return m_Label;
    }

    @Override
    public String toString()
    {
        return m_Label;
    }
}
