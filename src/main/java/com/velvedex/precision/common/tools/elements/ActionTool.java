/*
 * Tool of type "action" that holds at most one ActionToolAction and always reports itself valid.
 */
package com.velvedex.precision.common.tools.elements;

public class ActionTool extends Tool {
    private ActionToolAction m_Action = null;

    public ActionTool(String id, String key, String label) {
        super(id, key, label, "action");
    }

    /**
     * Replaces any action set before, so only the latest one is kept.
     */
    public void addAction(ActionToolAction action) {
        m_Action = action;
    }

    public ActionToolAction getAction() {
        return m_Action;
    }

    public boolean isValid() {
        return true;
    }
}
