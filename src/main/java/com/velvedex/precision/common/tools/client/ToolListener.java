package com.velvedex.precision.common.tools.client;

import com.velvedex.precision.common.tools.elements.Tool;

import java.util.List;

/**
 * Listener used to execute a tool upon selection of a menu item from the
 * context menu within Netcool/Precision.
 * 
 */
public interface ToolListener {
    /**
     * Called to perform the action implemented.
     * 
     * @param tool
     *            tool that was selected.
     * @param entityIds
     *            list of entity IDs to be passed to the tool.
     */
    public void executeTool(Tool tool, List<String> entityIds);
}
