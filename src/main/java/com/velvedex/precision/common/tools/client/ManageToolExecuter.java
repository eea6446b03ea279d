/*
 * Changes the managed status of the selected entities through the web app and refreshes the page
 * when the change succeeds. setCommands builds a single ManagedStatus URL carrying the status and
 * every entity ID. executeCommands opens it and reads one serialized String as the reply. When
 * that reply is "success", run evaluates refreshApplet with the MANAGED or UNMANAGED constant. The
 * tool uses no client-side or server-side parameters.
 */
package com.velvedex.precision.common.tools.client;

import com.velvedex.precision.common.tools.ToolConstants;
import com.velvedex.precision.common.tools.elements.Tool;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JApplet;

import netscape.javascript.JSObject;

public class ManageToolExecuter extends ToolExecuter {

	private int m_ManagedStatus;

    /**
     * managedStatus is compared against ToolConstants.MANAGED_STATUS and UNMANAGED_STATUS when
     * choosing the refresh argument.
     */
    public ManageToolExecuter(Tool tool, List<String> entityIds, JApplet client, int managedStatus) {
            super(tool, entityIds, client);
            m_ManagedStatus = managedStatus;
    }

    @Override
    public void run() throws Exception {
            setCommands();

            String result = executeCommands();
            // Only the exact reply "success" triggers the refresh; a null or other reply ends run
            // silently.
            if(result != null && result.equals("success")){
                    int status = getManagedStatus();
                    String method = "refreshApplet";
                            method += "('";

                    // A status matching neither constant produces refreshApplet('').
                    if( status == ToolConstants.MANAGED_STATUS ){
                            method += ToolConstants.MANAGED;
                    }else if( status == ToolConstants.UNMANAGED_STATUS ){
                            method += ToolConstants.UNMANAGED;
                    }

                    method += "')";
                    callJavaScript( method );
            }

    }

    protected Object callJavaScript(String statement){
            JSObject win = JSObject.getWindow( this.getClient() );
            return win.eval(statement);
    }

	@Override
	protected void setCommands() throws Exception {
            m_Commands = new ArrayList<String>();

            String url = this.getWebappURL() + "/" + "ManagedStatus";
            url += "?managedStatus=" + getManagedStatus();

            for(int i=0; i<getEntityIds().size(); i++){
                    url += "&entityId=" + getEntityIds().get( i );
            }

            m_Commands.add(url);
	}

	/**
	 * Returns the reply of the last URL, or null when there are none. Any failure is wrapped and
	 * rethrown, so run stops before refreshing.
	 */
	private String executeCommands() throws Exception{
            String confirmation = null;
        	Iterator i = getCommands().iterator();
        	while(i.hasNext()){
        		try{
        			URL urlCommand = new URL((String)i.next());
        			URLConnection connection = urlCommand.openConnection();
        			ObjectInputStream in = null;
        			InputStream raw = null;
        			try {
        			    raw = connection.getInputStream();
        			    in = new ObjectInputStream(raw);

        			    confirmation = (String)in.readObject();
        			} catch (Exception e) {
        			    throw new Exception(e);
        			} finally {
        			    // Closing the ObjectInputStream also closes the raw stream. The raw stream
        			    // is closed directly only when the wrapper was never created.
        			    if (in != null) {
        			        try {
        			            in.close();
        			        } catch (Exception e) {
        			        }
        			    } else if (raw != null) {
        			        try {
        			            raw.close();
        			        } catch (Exception e) {
        			        }
        			    }
        			}
        		}catch(Exception e2){
        			throw new Exception(e2);
        		}
        	}

        	return confirmation;
	}

	private int getManagedStatus(){
                return this.m_ManagedStatus;
        }

    /* (non-Javadoc)
     * @see com.velvedex.precision.common.tools.client.ToolExecuter#getClientParameters(java.util.List)
     */
    @Override
    protected Map getClientParameters(List entityIds) {
            // No client parameter map is needed because setCommands builds the URL itself.
            return null;
    }

    /* (non-Javadoc)
     * @see com.velvedex.precision.common.tools.client.ToolExecuter#containsServerSideParameters()
     */
    @Override
    protected boolean containsServerSideParameters() {
            return false;
    }
}
