package com.velvedex.precision.common.dblayer;

/**
 * Defines a tuple object that can hold a key value pair.
 *
 */
public class NcimTuple {
    /**
     * A key of -1 and a null value remain only when the no-argument constructor is used and no
     * setter has been called.
     */
    private int m_Key = -1;
    private Object m_Value = null;

    /**
     * Class constructor for a NcimTuple object.
     */
    public NcimTuple() {
    }
    
    /**
     * Class constructor for a NcimTuple object with params to initialize the
     * object.
     * @param key The key value for the tuple.
     * @param value The value associated with the key.
     */
    public NcimTuple(int key, Object value) {
        m_Key = key;
        m_Value = value;
    }

    /**
     * Getter method to retrieve the key value for the tuple.
     * @return The id.
     */
    public int getKey() {
        return m_Key;
    }

    /**
     * Setter method to set the value of the id for the tuple.
     * @param newValue The new id value.
     */
    public void setKey(int newValue) {
        m_Key = newValue;
    }

    /**
     * Getter method to retrieve the value for the tuple.
     * @return The value for this tuple.
     */
    public Object getValue() {
        return m_Value;
    }

    /**
     * Setter method to update the current value for the tuple.
     * @param newValue The new value for the tuple.
     */
    public void setValue(Object newValue) {
        m_Value = newValue;
    }
}
