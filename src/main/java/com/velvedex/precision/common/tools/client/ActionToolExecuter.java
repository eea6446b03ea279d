/*
 * Runs an action tool in the browser by turning each parameter map into one JavaScript call and
 * evaluating it in the page that holds the applet. run first has setCommands rebuild m_Commands:
 * each map from getCommandParametersList goes through getMethod. getMethod produces a string of
 * the form sendEvent('event','query'), and each string is evaluated through JSObject.
 * getClientParameters supplies the client-side values, and containsServerSideParameters defers to
 * the action definition.
 */
package com.velvedex.precision.common.tools.client;

import com.velvedex.precision.common.tools.elements.ActionTool;
import com.velvedex.precision.common.tools.elements.ActionToolAction;
import com.velvedex.precision.common.tools.elements.ActionToolActionParameter;
import com.velvedex.precision.common.tools.elements.Tool;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JApplet;

import netscape.javascript.JSObject;

public class ActionToolExecuter extends ToolExecuter {

    private String SEND_EVENT_METHOD = "sendEvent";
    protected String URL_ENCODING = "UTF-8";

    private ActionToolAction m_ActionObj = null;
    private String m_EntityId = null;

    public ActionToolExecuter(Tool tool, List<String> entityIds, JApplet client) {
        super(tool, entityIds, client);
        // Only the first entity ID is kept; an empty list makes get(0) throw, so construction
        // needs at least one entity.
        this.m_EntityId = entityIds.get( 0 ).toString();
        // The tool must be an ActionTool, otherwise this cast throws ClassCastException.
        this.m_ActionObj = ((ActionTool)getTool()).getAction();
    }

    protected ActionToolAction getActionObj(){
        return this.m_ActionObj;
    }

    @Override
    public void run() throws Exception {
        // setCommands replaces m_Commands, so it has to run before getCommands is read.
        setCommands();

        for (int i = 0; i < getCommands().size(); i++){
            String run = (String)getCommands().get(i);
            callJavaScript(run);
        }
    }//end run

    /**
     * Pairs are URL-encoded and joined with '&'. For example, event "refresh" with parameters
     * {a="x y", id=[1,2]} gives sendEvent('refresh','a=x+y&id=1&id=2').
     */
    public String getMethod(ActionTool actionTool, Map parameters) throws Exception{

        StringBuilder method = new StringBuilder();
        List entityIds = getEntityIds();

        method.append(SEND_EVENT_METHOD);
        method.append("('");

        method.append(getActionObj().getEventName());
        method.append("','");

        try{
            for (Iterator e = parameters.keySet().iterator(); e.hasNext();) {

                String key = (String)e.next();
                Object obj = parameters.get(key);

                // A list value repeats its key once per element, so several entity IDs become
                // id=1&id=2.
                if (obj instanceof List) {
                        List entityList = (List)parameters.get(key);
                        int n = entityList.size();
                        for (int i = 0; i < n; i++){
                                String paramValue = entityList.get(i).toString();
                                method.append(URLEncoder. encode(key, URL_ENCODING));
                                method.append("=");
                                method.append(URLEncoder. encode(paramValue, URL_ENCODING));

                            if (i < (n-1)){
                                method.append("&");
                            }
                       }

                       if (e.hasNext()){
                            method.append("&");
                       }
                }else{

                Object value = parameters.get(key);

                method.append(URLEncoder.encode(key, URL_ENCODING));
                method.append("=");
                // A null value still emits "key=" with an empty value.
                if(value != null){
                    method.append(URLEncoder.encode(value.toString(), URL_ENCODING));
                }

                if (e.hasNext()){
                    method.append("&");
                }
            }
        } }catch(Exception e){ e.printStackTrace(); }
        method.append("')");
        return method.toString();
    }

    /**
     * LinkedHashMap keeps the definition order, so the query string follows it. A duplicate name
     * keeps its first position but takes the later value. Text parameters use their literal text.
     * "ncim" and "cookie" types are left empty here. "entityId" gets the whole list, which
     * getMethod expands into repeated pairs.
     */
    @Override
    protected Map getClientParameters(List entityIds) {

        List toolParams = getActionObj().getParameters();
        Map parameters = new LinkedHashMap();
        ActionToolActionParameter parameter;
        for (int i = 0; i < toolParams.size(); i++){
                parameter = (ActionToolActionParameter)toolParams.get(i);
                Object value = "";
                if( parameter.isText() ){
                        value = parameter.getText();
                }else if( parameter.getValueType().equals("ncim") || parameter.getValueType().equals("cookie") ){
                        value = "";
                } else if( parameter.getValueType().equals("entityId") ) value = entityIds;
                else value = getClientParameterValue( parameter.getValueType(), entityIds );

                parameters.put( parameter.getName(), value );
        }
        return parameters;
    }

    @Override
    protected boolean containsServerSideParameters() {
        return this.getActionObj().hasServerSideParameters();
    }

    /**
     * Evaluates the statement in the browser window that contains the client applet.
     */
    protected Object callJavaScript(String statement){
        JSObject win = JSObject.getWindow(getClient());
        return win.eval(statement);
    }

    @Override
    protected void setCommands() throws Exception {
        m_Commands = new Vector<String>();

        // A definition without parameters yields no commands, so run evaluates nothing.
        if( getActionObj().getParameters() == null ) return;

        List parameters = getCommandParametersList();

        for (Iterator e = parameters.iterator(); e.hasNext();) {
            Map params = (Map)e.next();
            m_Commands.add(getMethod( (ActionTool) getTool(), params ));
        }
    }


}
