/*
 * Secured element with a type string fixed by each subclass and two run-mode flags: run for each
 * defaults to true and run on list defaults to false. Each subclass supplies its own isValid.
 */
package com.velvedex.precision.common.tools.elements;

public abstract class Tool extends SecurityAssignedElement {

    private String m_Type = null;

    private boolean m_RunForEach = true;
    private boolean m_RunOnList = false;

    public Tool(String id, String key, String label, String type) {
        super(id, key, label);
        this.m_Type = type;
    }

    public String getType() {
        return (this.m_Type);
    }

    public void setRunForEach(boolean value) {
        this.m_RunForEach = value;
    }

    public boolean getRunForEach() {
        return (this.m_RunForEach);
    }

    public void setRunOnList(boolean value) {
        this.m_RunOnList = value;
    }

    public boolean getRunOnList() {
        return (this.m_RunOnList);
    }

    public abstract boolean isValid();
}
