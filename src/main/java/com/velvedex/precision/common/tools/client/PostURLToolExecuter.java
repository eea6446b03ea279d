package com.velvedex.precision.common.tools.client;

import com.velvedex.precision.common.tools.elements.Tool;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.JApplet;

import netscape.javascript.JSObject;

/**
 * This class executes web based Tools using the POST method. The Tool URLs are
 * extracted from the Tool and any required Tool parameters are obtained.
 * An internet browser window will be launched based upon the new window
 * parameters defined on the Tool URL. Data will then be posted to the URL
 * and the response written out to that window.
 * 
 */
public class PostURLToolExecuter extends URLToolExecuter {
    /**
     * Milliseconds to wait after opening the pop-up, before its document is opened and written to,
     * so that post_tool.html has time to load.
     */
    private static final int PAGE_REFRESH_TIMEOUT = 1000;

    /**
     * Name of the system property that sets the pause, in milliseconds, between lines written to
     * the pop-up; it must parse as an int.
     */
    private static final String INTER_WRITE_INTERVAL_PROP = "ncp_tools_post_interval";

    /**
     * Used when the property is missing or is not an integer.
     */
    private static final int INTER_WRITE_INTERVAL_DEFAULT = 5;

    private List m_CommandParameters = null;

    /**
     * Basic constructor to create a URL tool executer using the POST method.
     * 
     * @param tool
     * @param entityIds
     * @param client
     */
    public PostURLToolExecuter(Tool tool, List<String> entityIds,
            JApplet client) {
        super(tool, entityIds, client);
    }

    /**
     * @see ToolExecuter#run()
     */
    public void run() throws Exception {

        // The requests run on their own thread so run() returns at once; any failure is only
        // printed and never reaches the caller.
        Thread toolExecuterThread = new Thread() {
            public void run() {
                DataOutputStream postStream = null;
                BufferedReader reader = null;
                try {
                    setCommands();
                    List urlParameters = getCommandParametersList();
                    // One POST and one pop-up per parameter map, so in run-multiple mode that is
                    // one per entity ID; an empty list sends nothing.
                    for (Iterator e = urlParameters.iterator(); e.hasNext();) {
                        Map parameters = (Map) e.next();
                        URLConnection conn = createConnectionToURL(getServerURL()
                                + getContextRoot()
                                + (String) getCommands().get(0));
                        // The body must be written and the stream closed before getInputStream(),
                        // which completes the request and reads the response.
                        postStream = new DataOutputStream(
                                conn.getOutputStream());
                        postDataToURL(parameters, postStream);
                        postStream.flush();
                        postStream.close();
                        reader = new BufferedReader(new InputStreamReader(conn
                                .getInputStream(), "UTF-8"));
                        openWindowWithProcessedData(reader);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Covers the case where an exception is thrown before the close inside the
                    // loop.
                    if (postStream != null) {
                        try {
                            postStream.close();
                        } catch (Exception e) {
                            // do nothing
                        }
                    }
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (Exception e) {
                            // do nothing
                        }
                    }
                }
            }
        };

        toolExecuterThread.start();
    }

    // ------------------------------------------------------------------------
    // Private methods
    // ------------------------------------------------------------------------

    /**
     * Opens the pop-up window for the post tool page using the target and
     * features defined on the Tool URL.
     */
    private JSObject createWindow() {
        // Builds the script self.open("<webapp>/pages/post_tool.html","<target>","<features>");
        // where the target and features come from the tool URL.
        String startupURL = "self.open(\"" + getWebappURL()
                + "/pages/post_tool.html" + "\"" + ","
                + "\"" + getURLObj().getTarget() + "\"" + "," + "\""
                + getURLObj().getFeatures() + "\"" + ");";
        // Needs the applet to run inside a browser page; eval returns the window object that
        // self.open created.
        JSObject applet_window = JSObject.getWindow(getClient());
        return (JSObject) applet_window.eval(startupURL);
    }

    private URLConnection createConnectionToURL(String url) throws Exception {
        URL postURL = null;
        Locale clientLocale = getClientLocale();
        String languageCode = clientLocale.getLanguage();
        String countryCode = clientLocale.getCountry();
        // For a locale of language "en" and country "GB" this gives "en-GB", sent as the
        // accept-language header.
        String localeInfo = languageCode + "-" + countryCode;

        postURL = postURL = new URL(url);
        URLConnection conn = postURL.openConnection();
        conn.setRequestProperty("accept-language", localeInfo);
        // setDoOutput must be set before getOutputStream() is called; over HTTP this makes the
        // request a POST. Caching is off so each response is fetched fresh.
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setUseCaches(false);

        return conn;
    }

    /**
     * Writes the map as key=value pairs joined by '&', each side encoded with URL_ENCODING. For
     * example, {a="x y", b=["1","2"]} gives "a=x+y&b=1&b=2", in the map's own key order.
     */
    private void postDataToURL(Map parameters, DataOutputStream postStream)
            throws Exception {
        StringBuffer param = new StringBuffer();

        for (Iterator e = parameters.keySet().iterator(); e.hasNext();) {
            String key = (String) e.next();

            // A value of type java.util.List is written as the same key
            // repeated once for each of its values - e.g.
            //
            // key, value
            // ---------------------
            // parameter1, "param1"
            // parameter1, "param2"
            // parameter1, "param3"
            // parameter2, "value1"
            // parameter3, "value2"
            Object obj = parameters.get(key);
            // List elements are cast to String, so a list holding anything else fails with
            // ClassCastException.
            if (obj instanceof List) {
                List entityList = (List) parameters.get(key);
                int n = entityList.size();
                for (int i = 0; i < n; i++) {
                    String paramValue = (String) entityList.get(i);
                    param.append(URLEncoder.encode(key, URL_ENCODING));
                    param.append("=");
                    param.append(URLEncoder.encode(paramValue, URL_ENCODING));
                    // Note, no '&' are required after the last parameter.
                    if (i < (n - 1)) {
                        param.append("&");
                    }
                }
            } else {
                param.append(URLEncoder.encode(key, URL_ENCODING));
                param.append("=");
                param.append(URLEncoder.encode(parameters.get(key).toString(),
                        URL_ENCODING));
            }
            if (e.hasNext()) {
                param.append("&");
            }
        }

        // writeBytes keeps only the low byte of each char. That loses nothing here because
        // URLEncoder output is all ASCII.
        postStream.writeBytes(param.toString());
    }

    private void openWindowWithProcessedData(BufferedReader reader)
            throws Exception {
        // Failures are printed and not rethrown, so the surrounding loop goes on to the next
        // request.
        try {
            // Create the new pop-up window using the specified details on the
            // web based
            // tool URL.
            JSObject post_window = createWindow();

            // Request that the pop-up window become focused.
            post_window.call("focus", null);

            // Wait a bit for the pop-up window to refresh.
            try {
                Thread.sleep(PAGE_REFRESH_TIMEOUT);
            } catch (InterruptedException i) {
                //
            }

            // Allow the interval between writes to be configured.
            int interWriteTimeout = INTER_WRITE_INTERVAL_DEFAULT;
            try {
                // With the property unset, parseInt(null) throws NumberFormatException, and the
                // default is kept.
                interWriteTimeout = Integer.parseInt(System
                        .getProperty(INTER_WRITE_INTERVAL_PROP));
            } catch (Exception re) {
                //
            }

            // Open the pop-up window's document and write the data out for
            // processing.
            JSObject post_document = (JSObject) post_window
                    .getMember("document");
            // Opening the document clears the pop-up so the response replaces the loading page.
            post_document.call("open", null);

            try {
                String str = null;
                // readLine strips line endings and writeln puts one back, so the line structure is
                // kept.
                while (null != (str = reader.readLine())) {
                    Object writeArgs[] = { str };

                    // Ensure that the window hasn't been closed otherwise no
                    // point
                    // in writting the data out.
                    boolean closed = ((Boolean) post_window.getMember("closed"))
                            .booleanValue();
                    // Stops writing as soon as the user closes the window. The finally block below
                    // still closes the reader.
                    if (closed) {
                        return;
                    }
                    post_document.call("writeln", writeArgs);
                    // Pause between writes.
                    try {
                        // With the default of 5 ms, a 200-line response takes at least one second
                        // to write out.
                        Thread.sleep(interWriteTimeout);
                    } catch (InterruptedException ie) {
                        //
                    }
                }
            } catch (IOException ioEx) {
                ioEx.printStackTrace();
            } finally {
                try {
                    reader.close();
                } catch (Exception r) {
                    // do nothing
                }
            }

            // Once all the data has been written out ensure that the document
            // is closed.
            boolean closed = ((Boolean) post_window.getMember("closed"))
                    .booleanValue();
            // Closing the document ends the write stream so the browser finishes rendering. It is
            // skipped if the window is already gone.
            if (!closed) {
                post_document.call("close", null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
