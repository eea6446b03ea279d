package com.velvedex.precision.common;

import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.common.bean.OnDemandPathsBean;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class provides all the functionality required to construct the URLs to run the
 * PathTrace Webtool and extract the relevant part of its output.
 * This class needs to know the URL of the webtool and additionally SSO and SESSION tokens
 * which can then be used to set cookies required to successfully authenticate and run the 
 * webtool from a HTTP gui
 */
public class PathTraceTool
{
    /**
     * CLASS and METHOD are passed to logp and entering so that log records name the source
     * explicitly.
     */
    private static final Logger LOGGER = LogMaster.logger(PathTraceTool.class);

    private static final String CLASS = "PathTraceTool"; //$NON-NLS-1$

    // The Single Sign On Session Id Cookie name
    public static final String JSESSIONIDSSO = "LtpaToken2"; //$NON-NLS-1$

    // Cookie name
    private static final String COOKIE = "Cookie"; //$NON-NLS-1$

    // Webtool webservice name used to call and run webtools from GUI  
    private static final String SCRIPT_TOOL_SERVICE = "ToolService"; //$NON-NLS-1$
    
    // Script tool engine name
    private static final String SCRIPT_TOOL_ENGINE_PARAM = "ncpWebtoolRun"; //$NON-NLS-1$
    
    // Script tool name
    private static final String SCRIPT_TOOL_NAME_PARAM = "toolid"; //$NON-NLS-1$
    
    // Webtool cgi executable to run web tools from GUI  
    private static final String SCRIPT_TOOL_ENGINE = "ncp_webtool.cgi"; //$NON-NLS-1$

    // Webtool name
    private static final String SCRIPT_TOOL_NAME = "PathToolGUI"; //$NON-NLS-1$

    // Instance fields
    // JSESSIONID cookie name as stored in the application server webcontainer 
    private String m_JSessionCookieName = null;
    
    // Trace tool URL
    private String m_TraceToolURL = null;
    
    // SSO Session ID
    private String m_SSOSessionID = null;
    
    /** m_TraceToolSessionID is the Session Id to be used while accessing protected
     *  trace tool URL */
    private String m_TraceToolSessionID = null;


    /**
     * Constructor: Store all required input field values in their instance variables for easy access  
     * @param jSessionCookieName Name of the JSESSIONID cookie as stored by the application server 
     * @param ssoSessionID Single Sign On Session Id
     * @param toolSessionID Tool Session Id 
     * @param toolURL URL of the Trace Tool
     * @throws Exception
     */
    public PathTraceTool (
            String jSessionCookieName, 
            String ssoSessionID, 
            String toolSessionID,
            String toolURL) throws Exception
    {
        // The fields are stored as given, with no checks. A null toolURL makes
        // isTraceToolAvailable return false.
        m_JSessionCookieName = jSessionCookieName;
        m_SSOSessionID = ssoSessionID;
        m_TraceToolSessionID = toolSessionID;
        m_TraceToolURL = toolURL;
    }
    
    
    /**
     * Is trace tool available; based on whether a trace tool URL is set
     * @return true or false based on whether tool exists or not
     */
    public boolean isTraceToolAvailable()
    {
        return (m_TraceToolURL != null);
    }
    
    /**
     * Returns the TraceTool URL
     * @return trace tool URL
     */
    public String getTraceToolURL()
    {
        return m_TraceToolURL;
    }
    

    /** Used to return the ToolService URL used to invoke Web Services 
     * @return The ToolService URL 
     */
    public String getServiceURL()
    {
        // This is a path segment, not a full URL. constructPathTraceURL joins it to the tool URL
        // with "/".
        return SCRIPT_TOOL_SERVICE;
    }

    /**
     * Used to return the Tool Name and Tool Engine parameters; these are used
     * by the ToolService web service along with the domain and path id to run
     * the path trace tool.
     * @return The Path Tool URL
     */
    public String getScriptURL() 
    {
        // This returns "ncpWebtoolRun=ncp_webtool.cgi&toolid=PathToolGUI", which is appended as
        // the last query parameters.
        StringBuilder toolURL = new StringBuilder();
        toolURL.append(SCRIPT_TOOL_ENGINE_PARAM);
        toolURL.append("=");
        toolURL.append(SCRIPT_TOOL_ENGINE);
        toolURL.append("&");
        toolURL.append(SCRIPT_TOOL_NAME_PARAM);
        toolURL.append("=");
        toolURL.append(SCRIPT_TOOL_NAME);
        return toolURL.toString();
    }

    /**
     * Used to set cookies required to run tools using precision web services
     * @param conn
     */
    public void setCookies(URLConnection conn) 
    {
        /* Append the token and the Tool session headers if they are not null */
        StringBuilder cookiesBuilder = new StringBuilder();
        // With both IDs set, the header reads "LtpaToken2=<sso>;<cookieName>=<toolSession>".
        // Either cookie is left out when its ID is null.
        if (m_SSOSessionID != null) 
        {
            cookiesBuilder.append(JSESSIONIDSSO);
            cookiesBuilder.append("=");
            cookiesBuilder.append(m_SSOSessionID);
        }

        if (m_TraceToolSessionID != null) 
        {
            if (cookiesBuilder.length() > 0)
            {
                cookiesBuilder.append(";");
            }
            cookiesBuilder.append(m_JSessionCookieName);
            cookiesBuilder.append("=");
            cookiesBuilder.append(m_TraceToolSessionID);
        }
        
        // When both IDs are null, no Cookie header is set at all.
        if (cookiesBuilder.length() > 0)
        {
            conn.setRequestProperty(COOKIE, cookiesBuilder.toString());
        }
    }
    
    /**
     * Used to connect to ToolService servlet and run the Path Tool GUI and 
     * store the result in the path bean.
     * @param pathBean The path to be passed onto the Path Tool Gui
     * @throws Exception
     */
    public boolean runPathTraceTool(
            OnDemandPathsBean pathBean, 
            HttpServletRequest request,
            HttpServletResponse response)
            throws Exception
    {
        final String METHOD = "runPathTraceTool"; //$NON-NLS-1$
        
        LOGGER.entering(CLASS, METHOD);

        boolean isToolExecutedSuccess = false;
        BufferedReader reader = null;
        try
        {
            if (isTraceToolAvailable())
            {
                // All request properties must be set before getInputStream below opens the
                // connection, because URLConnection rejects changes once connected.
                String traceURL = constructPathTraceURL(pathBean);
                URL url = new URL(traceURL);
                URLConnection conn = url.openConnection();
                /* Specify the Session Id and Token as a Cookie in Http Header */
                setCookies(conn);
                // The flag is set to true before any I/O. If an exception occurs, the method
                // throws instead of returning, so this value is not returned on failure.
                isToolExecutedSuccess = true;
                // Invoke the ToolService servlet with the URL
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setUseCaches(false);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                // Read the server response
                StringBuilder outPut = new StringBuilder();
                // readLine drops line terminators, so the lines are joined with no separator.
                // Matching below must not rely on newlines.
                String nextLine = reader.readLine();
                while (nextLine != null)
                {
                    outPut.append(nextLine);
                    nextLine = reader.readLine();
                }
                
                String toolOutput = outPut.toString();
                if (toolOutput != null)
                {
                    // These literals are the same text as OQL_TIMEOUT_ERROR_TEXT and
                    // WEBTOOL_TIMEOUT_ERROR_TEXT in PrecisionConstants. On a match the result is
                    // false, but the output is still trimmed and stored below.
                    if(toolOutput.contains("No response was available for the request id")){                        
                        isToolExecutedSuccess = false;
                        LOGGER.logp(Level.WARNING, CLASS, METHOD, "HNMTB0138W=The path trace is taking longer than the configured OQL timeout and may be still running. Increase the oql.response.poll.timeout in $NCHOME/precision/profiles/TIPProfile/etc/tnm/tnm.properties to wait longer for the Path Trace result."); //$NON-NLS-1$
                    }else if(toolOutput.contains("A timeout occurred whilst executing command, timeout was"))
                    {                        
                        isToolExecutedSuccess = false;
                        LOGGER.logp(Level.WARNING, CLASS, METHOD, "HNMTB0139W=The path trace is taking longer than the configured webtool timeout and may be still running. Increase the timeout parameter in $NCHOME/precision/scripts/webtools/etc/PathToolGUI.xml to wait longer for the Path Trace result."); //$NON-NLS-1$
                    }
                    
                    if (toolOutput.contains("</h3>")) //$NON-NLS-1$
                    {
                        // 5 is the length of "</h3>", so this keeps only the text after the last
                        // closing h3 tag. For example, "<h3>T</h3>X</td>" becomes "X</td>".
                        toolOutput = toolOutput.substring(
                                toolOutput.lastIndexOf("</h3>") + 5); //$NON-NLS-1$
                    }
                    
                    if (toolOutput.contains("</td>")) //$NON-NLS-1$
                    {
                        // This cut runs after the h3 cut, so it finds the first "</td>" in the
                        // remaining text. "X</td>..." becomes "X".
                        toolOutput = toolOutput.substring(0,
                                toolOutput.indexOf("</td>")); //$NON-NLS-1$
                    }
                    
                    // store toolOutput string for any further processing by topoviz
                    pathBean.setPathToolOutPut(toolOutput);
                }
                else
                {
                    LOGGER.logp(Level.FINEST, CLASS, METHOD, 
                                "PathTrace tool returned an output of null");
                }
                
                LOGGER.logp(Level.FINEST, CLASS, METHOD, 
                        "PathTrace tool URL: " + traceURL);
                LOGGER.logp(Level.FINER, CLASS, METHOD, 
                        "PathTrace tool output: " + toolOutput);
            }
            else
            {
                isToolExecutedSuccess = false;
                LOGGER.logp(Level.FINER, CLASS, METHOD, 
                            "PathTrace tool is unavailable hence Paths cannot be traced");
            }
        }
        catch (Exception e)
        {
            LOGGER.logp(Level.WARNING, CLASS, METHOD,
                "HNMTB0111W=Failed to run Path Trace Tool while tracing path {0}",
                new Object[] { pathBean.getPathName() });
            LOGGER.throwing(CLASS, METHOD, e);
            // Any failure, including a bad URL or an HTTP error from getInputStream, is logged and
            // rethrown unchecked with the path name.
            throw new RuntimeException(
                "Failed to run PathTraceTool for path:- " + pathBean.getPathName(), e);
        }
        finally
        {
            if (reader != null)
            {
                // An exception thrown from close replaces any exception already propagating from
                // the try block.
                try
                {
                    // close the stream
                    reader.close();
                }
                catch (Exception e)
                {
                    LOGGER.logp(Level.WARNING, CLASS, METHOD,
                            "HNMTB0117W=Failed to acquire output from Path Trace Tool completely for path: {0}",
                            new Object[] { pathBean.getPathName() });
                    LOGGER.throwing(CLASS, METHOD, e);
                    throw new RuntimeException("Failed to read PathTraceTool output completely for path:- "
                                               + pathBean.getPathName(), e);
                }
            }
        }

        return isToolExecutedSuccess;
    }

    
    private String constructPathTraceURL(OnDemandPathsBean pathBean)
    {
        StringBuilder toolURL = new StringBuilder();
        toolURL.append(getTraceToolURL());
        toolURL.append("/");
        toolURL.append(getServiceURL());
        toolURL.append("?");
        // Example result:
        // "<toolURL>/ToolService?pathId=42&domain=D1&ncpWebtoolRun=ncp_webtool.cgi&toolid=PathToolGUI".
        // The values are appended without URL encoding.
        toolURL.append("pathId");
        toolURL.append("=");
        toolURL.append(pathBean.getId());
        toolURL.append("&");
        toolURL.append(PrecisionConstants.DOMAIN);
        toolURL.append("=");
        String domain = pathBean.getDomain();
        // A null or blank domain still writes "domain=" with an empty value, so the parameter
        // order stays the same.
        if (domain != null && domain.trim().length() > 0)
        {
            toolURL.append(pathBean.getDomain());
        }
        else
        {
            LOGGER.log(Level.FINER, "Domain not found, path trace may not execute correctly");
        }
        toolURL.append("&");
        toolURL.append(getScriptURL());
        return toolURL.toString();
    }

}
