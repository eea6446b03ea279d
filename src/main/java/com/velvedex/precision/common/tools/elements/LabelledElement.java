/*
 * Element carrying an id, a key and a label; all three are fixed at construction except the label,
 * which setLabel can change.
 */
package com.velvedex.precision.common.tools.elements;

public abstract class LabelledElement extends Element {

    private String m_Id = null;

    private String m_Key = null;

    private String m_Label = null;

    public LabelledElement(String id, String key, String label) {
        this.m_Id = id;
        this.m_Key = key;
        this.m_Label = label;
    }

    /**
     * Copies the three string fields, so a label changed later on either object does not affect
     * the other.
     */
    public LabelledElement(LabelledElement toCopy) {
        this.m_Id = toCopy.m_Id;
        this.m_Key = toCopy.m_Key;
        this.m_Label = toCopy.m_Label;
    }

    public String getId() {
        return (this.m_Id);
    }

    public String getKey() {
        return (this.m_Key);
    }

    public String getLabel() {
        return (this.m_Label);
    }

    public void setLabel(String label) {
        this.m_Label = label;
    }

    public boolean isSeparator() {
        return false;
    }
}
