/*
 * Turns a URL tool into browser commands for the applet: the constructor picks the URL,
 * setCommands queues one copy of it per run, getClientParameters builds the query values, and
 * configure wraps a URL in a JavaScript self.open call that callJavaScript can evaluate in the
 * page holding the applet. All of these read the URL object held in m_URLObj, which terminate
 * clears.
 */
package com.velvedex.precision.common.tools.client;

import com.velvedex.precision.common.tools.elements.Tool;
import com.velvedex.precision.common.tools.elements.URLTool;
import com.velvedex.precision.common.tools.elements.URLToolURL;
import com.velvedex.precision.common.tools.elements.URLToolURLParameter;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JApplet;

import netscape.javascript.JSObject;

public abstract class URLToolExecuter extends ToolExecuter  {
  protected String URL_ENCODING = "UTF-8";
  private URLToolURL m_URLObj = null;
  
  public URLToolExecuter(Tool tool, List<String> entityIds, JApplet client) {
    super(tool, entityIds, client);
    // The cast fails with ClassCastException unless the tool is a URLTool; a launch-in-context URL
    // replaces the URL on the returned object.
    m_URLObj = ((URLTool)getTool()).getURL();
    String launchInContextURL = getTool().getLaunchInContextURL();
    if (launchInContextURL != null) {
      m_URLObj.setURL(launchInContextURL);
    }
  }
  
  protected String configure(String url) {
    StringBuffer script = new StringBuffer();	
    script.append("self.open(");
    script.append("\"");
    // A relative URL such as "/a.jsp" gets the server URL and context root put before it, giving
    // self.open("<server><root>/a.jsp","<target>","<features>");.
    if (!(url.startsWith("http://") || url.startsWith("https://"))) {
      script.append(getServerURL());
      script.append(getContextRoot());
    }
    script.append(url + "\"");
    script.append(",\"" + getURLObj().getTarget() + "\"");
    script.append(",\"" + getURLObj().getFeatures() + "\"");
    script.append(");");  
    return script.toString();
  }
  
  public void terminate() {
    super.terminate();
    m_URLObj = null;
  }
  
  protected void setCommands() throws Exception {
    m_Commands = new Vector<String>();
    //create each command and add it to the list of commands
    if (shouldRunMultiple()) {
      for (int i=0; i<getEntityIds().size(); i++) {
        m_Commands.add(getURLObj().getURL());
      }
    } else {
      m_Commands.add(getURLObj().getURL());
    }
  }

  protected Map getClientParameters(List entityIds) {
    List toolParams = getURLObj().getParameters();
    Map parameters = new LinkedHashMap();
    if (toolParams != null) {
      for (int i=0; i<toolParams.size(); i++) {
        URLToolURLParameter parameter = (URLToolURLParameter) toolParams.get(i);
        // Text parameters use their literal text, ncim and cookie types stay empty, entityId gets
        // the whole id list, and other types are resolved by value type; the LinkedHashMap keeps
        // the tool's order, and a repeated name keeps its last value.
        Object value = "";
        if (parameter.isText()) {
          value = parameter.getText();
        } else if (parameter.getValueType().equals("ncim") || parameter.getValueType().equals("cookie")) {
          // value stays empty
        } else if (parameter.getValueType().equals("entityId")) {
          
          value = entityIds;
        } else {
          // resolve the value by its value type:
          value = getClientParameterValue(parameter.getValueType(), entityIds);
        }
        parameters.put(parameter.getName(), value);
      }
    }
    
    return parameters;  
  }

  protected boolean containsServerSideParameters() {
    return getURLObj().hasServerSideParameters() || getURLObj().isLIC();
  }
  
  protected URLToolURL getURLObj() {
    return m_URLObj;
  }
  
  protected Object callJavaScript(String statement) {
    JSObject win = JSObject.getWindow(getClient());
    return win.eval(statement);
  }
}
