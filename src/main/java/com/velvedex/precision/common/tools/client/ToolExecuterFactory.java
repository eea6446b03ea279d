package com.velvedex.precision.common.tools.client;

import com.velvedex.precision.common.tools.ToolConstants;
import com.velvedex.precision.common.tools.elements.ActionTool;
import com.velvedex.precision.common.tools.elements.LocalTool;
import com.velvedex.precision.common.tools.elements.ManageTool;
import com.velvedex.precision.common.tools.elements.Tool;
import com.velvedex.precision.common.tools.elements.URLTool;
import com.velvedex.precision.common.tools.elements.UnmanageTool;

import java.util.List;

import javax.swing.JApplet;

/**
 * Factory to create the executer for a tool.
 * 
 */
public class ToolExecuterFactory {
    /**
     * Create the tool executer depending upon the tool type.
     *
     * @param tool     tool that is to be executed.
     * @param entityIds entity IDs to be associated with the tool
     * @param client reference to the client invoking the tool
     *
     * @return ToolExecuter
     *
     * @throws Exception if unknown tool type is passed in.
     */
    public static ToolExecuter create(Tool tool, List<String> entityIds, JApplet client)
        throws Exception
    {
        // Type tests run in order and the first match wins.
        ToolExecuter retVal = null;
        if (tool instanceof URLTool) {
            // The tool URL's method flag alone decides between a POST and a GET executer.
            if (((URLTool)tool).getURL().isPostMethod()) {
                retVal = new PostURLToolExecuter(tool, entityIds, client);
            }
            else {
                retVal = new GetURLToolExecuter(tool, entityIds, client);
            }
        } else if (tool instanceof LocalTool) {
            retVal = new LocalToolExecuter(tool, entityIds, client);
        } else if (tool instanceof ManageTool) {
            retVal = new ManageToolExecuter(tool, entityIds, client, ToolConstants.MANAGED_STATUS);
        }
        else if(tool instanceof UnmanageTool){
        	retVal = new ManageToolExecuter(tool, entityIds, client, ToolConstants.UNMANAGED_STATUS);
        }
        else if (tool instanceof ActionTool) {
            retVal = new ActionToolExecuter(tool, entityIds, client);
        } else {
            // Any other Tool type is rejected, and the message names the tool's ID and type.
            throw new Exception("ERROR: Tool '" + tool.getId()
                    + "' has unsupported type '" + tool.getType() + "'.");
        }
        return retVal;
    }
}
