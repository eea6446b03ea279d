/*
 * Builds HTTP GET URLs for a URL tool and hands each one to a JavaScript call. run has setCommands
 * rebuild m_Commands, then passes each URL through configure before calling callJavaScript. For
 * LIC tools or tools with parameters, setCommands builds one URL per map from
 * getCommandParametersList. The base is the configured URL or, when there is none, the
 * targetHostPort value plus the optional page. Otherwise the superclass builds the commands.
 * getURLString appends the encoded query, expanding list values and handling the two LIC-specific
 * keys.
 */
package com.velvedex.precision.common.tools.client;

import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.common.tools.elements.Tool;
import com.velvedex.precision.common.tools.elements.URLTool;
import com.velvedex.precision.common.tools.elements.URLToolURL;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JApplet;

/**
 * Constructs HTTP GET URLs for a <code>URLTool</code> and passes each configured URL to a JavaScript call.
 */
public class GetURLToolExecuter extends URLToolExecuter {

    /**
     * Parameter-map keys that get special handling for LIC tools: targetHostPort supplies the URL
     * base, and sourceToken is renamed.
     */
    private static String targetHostPortParam = "targetHostPort";
    private static String sourceTokenParam = "sourceToken";
    private static final Logger LOG = LogMaster.logger(GetURLToolExecuter.class);

    /**
     * Creates the tool executer for the specified tool and entities, using the specified
     * applet as the client for the methods used when executing the tool.
     *
     * @param tool  The tool definition.
     * @param entityIds  The entity IDs for the tool.
     * @param client  The client which is required for the tool handler to execute client methods.
        */
    public GetURLToolExecuter(Tool tool, List<String> entityIds, JApplet client) {
        super(tool, entityIds, client);
    }

    /* (non-Javadoc)
     * @see com.velvedex.precision.common.tools.client.URLToolExecuter#run()
     */
    @Override
    public void run() throws Exception {
        // setCommands must run first because it replaces the command list read below.
        setCommands();
        for (int i = 0; i < getCommands().size(); i++) {
            // Each command is passed through configure, and the result of that, not the raw URL,
            // is evaluated.
            String run = configure((String) (getCommands().get(i)));
            callJavaScript(run);
        }
    }

    /* (non-Javadoc)
     * @see com.velvedex.precision.common.tools.client.URLToolExecuter#setCommands()
     */
    @Override
    protected void setCommands() throws Exception {
        m_Commands = new Vector<String>();

        // The custom path runs for LIC tools even when they define no parameters; all other tools
        // without parameters defer to URLToolExecuter.
        if (getURLObj().isLIC() || getURLObj().getParameters() != null) {
            List urlParameters = getCommandParametersList();
            Iterator e = urlParameters.iterator();
            String u;
            while (e.hasNext()) {
                Map parameters = (Map) e.next();

                u = getURLObj().getURL();
                // With no fixed URL the base comes from the parameters. For example,
                // targetHostPort "host:8080" with page "tool.jsp" gives "host:8080/tool.jsp".
                if (u == null) {
                    u = (String) parameters.get(targetHostPortParam);
                    URLTool ut = (URLTool) getTool();
                    String page = ut.getURL().getPage();
                    if (page != null) {
                        u = u + "/" + page;
                    }
                }
                m_Commands.add(getURLString(u, parameters));
            }
        } else {
            super.setCommands();
        }
    }

    public String getURLString(String origURL, Map parameters) {
        StringBuffer url = new StringBuffer(origURL);
        if (parameters != null) {
            // No '?' means the query starts here. An existing query gets '&' unless it already
            // ends with one.
            if (origURL.indexOf("?") == -1) {
                url.append("?");
            } else {
                if (origURL.endsWith("&") == false) {
                    url.append("&");
                }
            }

            try {
                URLTool t = (URLTool) getTool();
                URLToolURL u = t.getURL();

                boolean isLic = u.isLIC();

                Iterator e = parameters.keySet().iterator();
                while (e.hasNext()) {

                    String key = (String) e.next();
                    Object obj = parameters.get(key);

                    // A list value repeats its key once per element, each pair encoded separately.
                    if (obj instanceof List) {
                        List entityList = (List) parameters.get(key);

                        int n = entityList.size();
                        for (int i = 0; i < n; i++) {
                            String paramValue = entityList.get(i).toString();
                            url.append(URLEncoder.encode(key, URL_ENCODING));
                            url.append("=");
                            url.append(URLEncoder.encode(paramValue, URL_ENCODING));

                            if (i < (n - 1)) {
                                url.append("&");
                            }
                        }

                        if (e.hasNext()) {
                            url.append("&");
                        }
                    } else {
                        // For LIC tools the target host and port form the URL itself, not a parameter
                        if ((parameters.get(key) != null) && ((isLic == false) || key.equals(targetHostPortParam) == false)) {
                            // For LIC tools sourceToken is sent under the name given by the URL
                            // definition. If that name is null, the value is dropped but the '&'
                            // below is still added.
                            if (isLic && key.equals(sourceTokenParam)) {
                                String n = u.getSourceTokenName();
                                if (n != null) {
                                    url.append(URLEncoder.encode(n, URL_ENCODING));
                                    url.append("=");
                                    url.append(URLEncoder.encode(parameters.get(key).toString(), URL_ENCODING));
                                }
                            } else {
                                url.append(URLEncoder.encode(key, URL_ENCODING));
                                url.append("=");
                                url.append(URLEncoder.encode(parameters.get(key).toString(), URL_ENCODING));
                            }

                            // Null values skip both the pair and this separator, so they leave no
                            // trace in the query.
                            if (e.hasNext()) {
                                url.append("&");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // On failure the warning is logged and the partially built URL is still returned.
                LOG.log(Level.WARNING, "HNMXB0040W=Unable to construct URL to invoke tool through HTTP GET method.", e);
            }
        }
        return url.toString();
    }
}
