package com.velvedex.precision.common.tools.client;

import com.velvedex.precision.common.tools.ToolConstants;
import com.velvedex.precision.common.tools.elements.Tool;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.JApplet;

/**
 * This class is the generic executor of a tool depending on the type of tool
 * it is. It allows a tool to be executed and obtains all relting information
 * that is contained on the tool.
 * 
 */
public abstract class ToolExecuter implements ToolConstants {
    /**
     * The client gives indication to the locale of the user that is trying to
     * execute the tool.
     */
    private JApplet m_Client;

    /**
     * The tool that is being executed.
     */
    private Tool m_Tool;

    /**
     * A list of commands that will be used to execute the tool.
     */
    protected List m_Commands;

    /**
     * A set of client parameters (e.g. time, severity, status etc) to be
     * associated with the tool that will be executed.
     */
    private Map m_ClientParameterValues;

    /**
     * This is the list of entity IDs (tickets, hosts etc) that are associated
     * with the current tool.
     */
    private List m_EntityIds;

    /**
     * Indication to tell the tool that multiple calls should be made with the
     * same entity IDs being passed to the tool one at a time.
     */
    private boolean m_RunMultiple = true;

    /**
     * The locale of the client invoking the tool. Defaults to English.
     */
    private Locale m_Locale = Locale.ENGLISH;

    /**
     * Basic constructor for a tool. This will be used to store the details of
     * the tool that has been passed in.
     * 
     * @param tool
     *            The tool that is to be executed on the server.
     * @param entityIds
     *            The set of entity IDs (tickets, host etc) that tool contains as
     *            its data set.
     * @param client
     *            The client that called the tool for use in obtaining the
     *            locale (default is ENGLISH (en)).
     */
    public ToolExecuter(Tool tool, List<String> entityIds, JApplet client) {
        // Arguments are stored as given; none are copied or checked for null.
        m_Tool = tool;
        m_EntityIds = entityIds;
        m_Client = client;
    }

    /**
     * Method to obtain the evaluated tool parameters from the server. The
     * server returns them as a serialized map which is read from the given
     * URL.
     *
     * @param url
     *           The URL from which to read the serialized parameter map.
     * @return The evaluated parameter map.
     * @exception Exception
     *               In the eventuality of an error being raised when reading
     *               the parameter map.
     */
    @SuppressWarnings("unchecked")
    protected Map evaluateServerParameters(String url)
            throws Exception {
        Map evaluatedCommand = new LinkedHashMap();

        URL toolParameterURL = new URL(url);
        URLConnection connection = toolParameterURL.openConnection();
        ObjectInputStream in = null;
        InputStream raw = null;
        try {
            raw = connection.getInputStream();
            in = new ObjectInputStream(raw) {
                protected Class<?> resolveClass(ObjectStreamClass desc)
                        throws IOException, ClassNotFoundException {
                    Class<?> type = super.resolveClass(desc);
                    if (!isParameterType(type)) {
                        throw new InvalidClassException(desc.getName(),
                                "Unexpected type in tool parameters");
                    }
                    return type;
                }
            };
            // The top-level object must be a Map; anything else fails the cast and is wrapped
            // below.
            evaluatedCommand = (Map) in.readObject();
        } catch (Exception e) {
            // Every failure, including a rejected class, reaches the caller as a plain Exception
            // that carries the original as its cause.
            throw new Exception(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    // do nothing
                }
            } else if (raw != null) {
                try {
                    raw.close();
                } catch (Exception e) {
                    // do nothing
                }
            }
        }

        return evaluatedCommand;
    }

    /**
     * Whether the given class may appear in a serialized tool parameter map:
     * strings and the standard map and list implementations.
     */
    private static boolean isParameterType(Class<?> type) {
        // Arrays are judged by their innermost component type, so String[][] is accepted.
        while (type.isArray()) {
            type = type.getComponentType();
        }
        // Only exact matches count here. Boxed types such as Integer are not accepted, so a map
        // holding them is rejected.
        return type.isPrimitive() || type == String.class
                || type == Object.class
                || (type.getName().startsWith("java.util.")
                        && (Map.class.isAssignableFrom(type)
                                || List.class.isAssignableFrom(type)));
    }

    /**
     * Method that will resolve any client parameters that may be on the URL. If
     * there are any (i.e. parameter values are supplied on the server side list
     * of parameters) then they will match their respective client based name
     * and will be replaced with the client version that should be in the list
     * of client parameters.
     *
     * @param params
     *            A list of parameters that will be mapped to their client side
     *            versions - i.e., client parameters will replace 'meaningless'
     *            server side ones.
     * @param entityIds
     *            A copy of the set of entity IDs that are related to the tool.
     */
    public void evaluateClientParameters(Map params, List entityIds) {
        // A non-list value that trims to one of the four placeholder names is replaced by the
        // client value under the same key, which may be null. Other values and all lists are kept.
        // Replacing the value of an existing key leaves the key set unchanged, so put() inside
        // this loop does not break the iteration.
        Map clientParams = getClientParameters(entityIds);
        for (Iterator e = params.keySet().iterator(); e.hasNext();) {
            String key = (String) e.next();
            Object obj = params.get(key);
            if (obj instanceof String) {
                Object oldValue = params.get(key);
                Object newValue = "";
                Object check = ((String) oldValue).trim();
                if (check.equals("text") || check.equals("entityId")
                        || check.equals("webtopEntityName")
                        || check.equals("domainName")) {
                    newValue = clientParams.get(key);
                }
                else {
                    newValue = oldValue;
                }
                params.put(key, newValue);
            }
        }
    }

    /**
     * The client calling the tool executer.
     *
     * @return
     */
    protected JApplet getClient() {
        return m_Client;
    }

    /**
     * The list of entity IDs attached to the tool.
     *
     * @return
     */
    protected List getEntityIds() {
        return m_EntityIds;
    }

    /**
     * The tool to be executed.
     *
     * @return
     */
    protected Tool getTool() {
        return m_Tool;
    }

    /**
     * Set the commands that are to be executed with the tool. Typically this
     * will only contain one item but in certain cases multiple commands may be
     * called in order to execute the tool correctly.
     *
     * @throws Exception
     *             Reported should a problem occur with the setting of the
     *             commands.
     */
    protected abstract void setCommands() throws Exception;

    /**
     * Obtain the commands contained on the tool.
     *
     * @return A list of commands attached to the tool.
     */
    protected List getCommands() {
        return m_Commands;
    }

    /**
     * This gives a list of parameter maps. When running multiple there is one
     * map per entity ID, otherwise a single map for all entity IDs.
     *
     * @return A list of maps where each map represents the parameters
     *         ready to be wrapped into a tool call.
     */
    protected List getCommandParametersList() throws Exception {
        // In multiple mode each map is built from a one-element ID list, and no IDs gives an empty
        // result. Otherwise there is always exactly one map, even for an empty ID list.
        List parameters = new ArrayList();
        if (shouldRunMultiple()) {
            for (int i=0; i<getEntityIds().size(); i++) {
                List tempList = new ArrayList();
                tempList.add(getEntityIds().get(i));
                parameters.add(getCommandParameters(tempList));
            }
        }
        else {
            parameters.add(getCommandParameters(getEntityIds()));
        }

        return parameters;
    }

    /**
     * Method to get the command parameters ready for execution. This method
     * will determine where the supported parameters reside such that the tool
     * can be executed appropriately.
     * 
     * @param entityIds
     *            The entities that are to be passed as parameters to the tool.
     * @return A map of parameters appropriate for the type of tool and
     *         entities it represents.
     * @exception Exception
     *                In the eventuality of a problem occurring when obtaining
     *                the parameters for the tool.
     */
    protected Map getCommandParameters(List<String> entityIds) throws Exception {
        Map parameters = new HashMap();
        // The server path costs one HTTP round trip per call, so in multiple mode there is one per
        // entity ID.
        if (containsServerSideParameters()) {
            String toolParameterURL = getToolParameterURL(entityIds);
            parameters = evaluateServerParameters(toolParameterURL);
            evaluateClientParameters(parameters, entityIds);
        } else {
            parameters = getClientParameters(entityIds);
        }
        return parameters;
    }

    /**
     * Method to get the parameters that are contained in the client. This will
     * obtain the entity IDs and parameters to be passed to the tool.
     *
     * @param entityIds
     *            The entity IDs that are to be passed to the tool for
     *            execution.
     * @return Map containing the parameter key and value pairs as required for
     *         correct tool execution.
     */
    protected abstract Map getClientParameters(List entityIds);

    /**
     * Method that will be used to determine whether the parameters that are
     * to be sent to the tool are contained on the server (i.e. evaluated at
     * runtime) or on the client (i.e. clients parameter values).
     *
     * @return TRUE if they will be contained server side or FALSE if they will
     *         be contained client side.
     */
    protected abstract boolean containsServerSideParameters();

    /**
     * The client parameter values applicable to a tool that should me made
     * available.
     *
     * @param values
     */
    public void setClientParameterValues(Map values) {
        m_ClientParameterValues = values;
    }

    /**
     * Obtain the client parameter value that is required. It is expected that
     * the key that is passed in equates to the parameter key contained on a
     * web based tool.
     * 
     * @param key
     *            The client parameter key to be searched for from the client
     *            keys list.
     * @param entityIds
     *            The list of entity IDs that are associated with the tool. This
     *            is necessary not for the value itself, but for the value of
     *            the WEBTOP_ENTITY_NAME.
     * @return The client parameter value if it exists against the passed in key
     *         or null if it doesn't.
     */
    protected Object getClientParameterValue(String key, List entityIds) {
        Object ret = null;
        // setClientParameterValues must have been called first.
        if (m_ClientParameterValues.containsKey(key)) {
            Object clientValue = m_ClientParameterValues.get(key);
            // This key yields a List of resolved names rather than the raw string.
            if (key.equals("webtopEntityName")) {
                ret = resolveWebtopEntityNames((String) clientValue, entityIds);
            }
            else {
                ret = clientValue;
            }
        }
        return ret;
    }

    /**
     * Method used to indicate whether the tool should be run multiple times
     * given the entity IDs. For example if the tool has a command parameter of
     * severity evaluated from a list of selected entity IDs (tickets) then the
     * tool may need to be run once only otherwise the severity will take the
     * same value for all the invocations.
     * 
     * @param multiple
     *            TRUE if the tool should be invoked multiple time with a single
     *            entity or FALSE if it should be invoked once with all entities
     *            being passed in. If nothing is set the default is multiple
     *            running.
     * @see ToolExecuter#m_RunMultiple
     */
    public void setRunMultiple(boolean multiple) {
        m_RunMultiple = multiple;
    }

    /**
     * Method used to determine whether a tool should be run multiple times.
     *
     * @see ToolExecuter#setRunMultiple(boolean)
     * @return TRUE if the tool should be run multiple times or FALSE if not.
     */
    protected boolean shouldRunMultiple() {
        return m_RunMultiple;
    }

    /**
     * Get the URL to obtain the tool parameters. This will call the
     * {@code ToolParameters} servlet with the given parameters required to
     * be passed to it in order that the parameters are correctly returned.
     * 
     * @param entityIds
     *            The list of entity IDs to be attached to the call to the
     *            {@code ToolParameters} servlet.
     * @return The built URL to be sent to the tool servlet in order that the
     *         tool parameters can be derived.
     */
    private String getToolParameterURL(List<String> entityIds) {
        String url = getWebappURL() + "/" + "ToolParameters";
        url = url + "?toolId=" + getTool().getId();
        for (Iterator<String> i = entityIds.iterator(); i.hasNext();) {
            url = url + "&entityId=" + i.next();
        }
        url = url + "&platform=" + getPlatform();
        return url;
    }

    /**
     * Get the web application URL. For example, if the server URL is
     * the local host with a server port number of 8080 and the
     * context path is /precision then the web application URL might
     * be http://127.0.0.1:8080/precision.
     * 
     * @return The built web application URL so that it can be used to
     *         build URLs that point to content on the server. NOTE 
     *         that the server URL is built and will query the contextPath
     *         parameter then will append the server URL with the context
     *         path.
     */
    protected String getWebappURL() {
        String webappURL = "";
        String serverURL = getServerURL();
        // Without a contextPath applet parameter, the server URL alone is used.
        String contextPath = m_Client.getParameter("contextPath");
        if (contextPath != null) {
            webappURL = serverURL + contextPath;
        }
        else {
            webappURL = serverURL;
        }
        return webappURL;
    }

    /**
     * Get the contextPath parameter up to, but not including, its last '/'.
     */
    protected String getContextRoot() {
        String contextPath = m_Client.getParameter("contextPath");
        // Expects the contextPath parameter to be set. "/precision/app" gives "/precision", and
        // "/precision" gives "".
        return contextPath.substring(0, contextPath.lastIndexOf("/"));
    }
    
    /**
     * Get the server URL. This will take the parameters common to the server
     * and return a formatting URL containing the protocol, host name and
     * port number.
     * 
     * @return The server URL with the protocol, host name and port
     *         number included.
     */
    protected String getServerURL() {
        String urlProt = getClient().getCodeBase().getProtocol();
        String urlHost = getClient().getCodeBase().getHost();
        int urlPort = getClient().getCodeBase().getPort();
        // URL.getPort() returns -1 when the codebase has no explicit port, so the port is left
        // out.
        if (urlPort > 0) {
            return urlProt + "://" + urlHost + ":" + urlPort;
        } else {
            return urlProt + "://" + urlHost;
        }
    }

    /**
     * Obtain the generic platform details. This allows provision for processing
     * of different tool parameters on different platforms.
     * 
     * @return The generic version of the platform that the client is running
     *         on.
     */
    protected String getPlatform() {
        String clientPlatform = System.getProperty("os.name");
        String genericPlatform = "";

        // Matched by prefix. An OS name not listed here gives "".
        if (clientPlatform.startsWith("Windows")) {
            genericPlatform = "Windows";
        } else if (clientPlatform.startsWith("SunOS")
                || clientPlatform.startsWith("Solaris")) {
            genericPlatform = "Solaris";
        } else if (clientPlatform.startsWith("HP-UX")
                || clientPlatform.startsWith("HPUX")) {
            genericPlatform = "HPUX";
        } else if (clientPlatform.startsWith("AIX")) {
            genericPlatform = "AIX";
        } else if (clientPlatform.startsWith("Linux")) {
            genericPlatform = "Linux";
        }

        return genericPlatform;
    }

    /**
     * Obtain names for the webtop from the passed in entity IDs. If the name
     * contains @REPLACE_TOKEN@ then one name is built per entity ID with the
     * token replaced by that entity ID, otherwise the name itself is the only
     * entry.
     * 
     * @param name
     *            The webtop entity name to be used with the named webtop.
     * @param entityIds
     *            The entity IDs from which to build the name the webtop.
     * @return The list of resolved webtop entity names.
     */
    private List resolveWebtopEntityNames(String name, List entityIds) {
        List names = new ArrayList();

        Iterator i = entityIds.iterator();
        // Only the first occurrence of the token is replaced. For example, "view_@REPLACE_TOKEN@"
        // with IDs [1, 2] gives ["view_1", "view_2"]. With the token present and no IDs, the list
        // is empty.
        if (name.indexOf("@REPLACE_TOKEN@") >= 0) {
            while (i.hasNext()) {
                String tempBegin = name.substring(0, name.indexOf("@REPLACE_TOKEN@"));
                String tempEnd = name.substring(name.indexOf("@REPLACE_TOKEN@") + "@REPLACE_TOKEN@".length(), name.length());
                String webtopEntityName = tempBegin + i.next() + tempEnd;
                names.add(webtopEntityName);
            }
        }
        else {
            names.add(name);
        }

        return names;
    }
    
    /**
     * Obtain the locale details from the client such that the appropriate
     * message order and language can be maintained.
     *
     * @return The locale details of the client.
     */
    public Locale getClientLocale() {
        // Keeps the last non-null client locale, otherwise ENGLISH.
        if (m_Client.getLocale() != null) {
            m_Locale = m_Client.getLocale();
        }
        return m_Locale;
    }

    /**
     * Method to clean up any resources used when the tool has finished its
     * execution.
     */
    public void terminate() {
        // After this, methods that use the client, tool or IDs can no longer be called.
        m_Tool = null;
        m_EntityIds = null;
        m_Client = null;
    }

    /**
     * Process the tool.
     * 
     * @throws Exception
     */
    public abstract void run() throws Exception;
}
