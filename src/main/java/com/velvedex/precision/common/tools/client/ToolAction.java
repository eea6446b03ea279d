package com.velvedex.precision.common.tools.client;

import com.velvedex.precision.common.tools.elements.Tool;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * This class implements an <code>AbstractAction</code> class so that an
 * action can be performed upon selection of a menu item from the context
 * menu within Netcool/Precision. It acts as the bridge between Netcool/
 * Precision and this API. The tool entity ID and attached entity IDs are
 * passed in to their respective member variables upon construction and 
 * used to execute the tool upon selection of the corresponding menu
 * item.
 * 
 */
public class ToolAction extends AbstractAction {
    /**
     * A tool entity object used to store the tool selected from the context
     * menu in Netcool/Precision.
     */
    private Tool m_Tool = null;
    /**
     * A list of entity IDs that have been selected upon row selection within
     * Netcool/Precision.
     */
    private List<String> m_EntityIds = null;
    /**
     * the Netcool/Precision client that implements AppletMenuClient interface
     */
    AppletMenuClient m_Client = null;

    /**
     * Basic constructor that will take in the entity ID of the tool and the
     * entity IDs that are attached.
     * 
     * @param tool
     *            The tool selected by the user in the context menu within
     *            Netcool/Precision.
     * @param entityIds
     *            The entities that have been selected within Netcool/Precision
     *            before the tool was invoked.
     */
    public ToolAction(Tool tool, List<String> entityIds) {
        // The tool must not be null, because its label is read at once to become the menu item
        // text.
        setTool(tool);
        setEntityIds(entityIds);
        putValue(Action.NAME, tool.getLabel());
    }

    /**
     * Method to set the current tool associated with the action. This method
     * will be used in the constructor but in case the tool needs resetting to a
     * different tool it can be invoked.
     * 
     * @param tool
     */
    public void setTool(Tool tool) {
        m_Tool = tool;
    }

    /**
     * Method to set the current list of entity IDs associated with the action.
     * If the attached entities change this method can be invoked to update the
     * list.
     * 
     * @param entityIds
     */
    public void setEntityIds(List<String> entityIds) {
        // The list is stored as given and not copied, so later changes made by the caller are seen
        // when the action fires.
        m_EntityIds = entityIds;
    }

    /**
     * Set the client that executes the tool when the action is performed.
     * 
     * @param client
     */
    public void setExecutor(AppletMenuClient client) {
        m_Client = client;
    }

    /**
     * Nothing happens until setExecutor has supplied a client. The tool and IDs passed are those
     * held at click time, so setTool and setEntityIds calls made after construction take effect.
     */
    public void actionPerformed(ActionEvent e) {
        if (m_Client != null) {
            m_Client.executeMenuSelection(m_Tool, m_EntityIds);
        }
    }
}
