/*
 * Stand-in for the portal's iframe portlet base class (the portal is not served here): VIEW mode
 * shows the page that getUrl names in an iframe; EDIT mode shows a form for the "url" preference
 * with the "error" render parameter, and processAction stores the preference.
 */
package com.ibm.tivoli.nam.portal;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.net.URLEncoder;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.GenericPortlet;
import javax.portlet.PortletException;
import javax.portlet.PortletMode;
import javax.portlet.PortletPreferences;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;
import javax.portlet.ValidatorException;

public abstract class IFramePortlet extends GenericPortlet
{
    private static final String URL = "url";
    private static final String ERROR = "error";
    private static final String IFRAME_WIDTH = "100%";
    private static final String IFRAME_HEIGHT = "100%";

    public IFramePortlet()
    {
        super();
    }

    /** The address the iframe shows. */
    protected abstract String getUrl(RenderRequest renderRequest);

    /** The render parameter, else the preference, else the default (empty counts as absent). */
    protected String getParameterValue(String name, RenderRequest renderRequest, String defaultValue)
    {
        String value = renderRequest.getParameter(name);
        if (value == null || value.length() == 0)
        {
            value = renderRequest.getPreferences().getValue(name, null);
        }
        if (value == null || value.length() == 0)
        {
            value = defaultValue;
        }
        return value;
    }

    /** EDIT mode stores the "url" parameter as the preference and returns to VIEW mode. */
    public void processAction(ActionRequest actionRequest, ActionResponse actionResponse)
        throws PortletException, IOException
    {
        if (PortletMode.EDIT.equals(actionRequest.getPortletMode()))
        {
            PortletPreferences prefs = actionRequest.getPreferences();
            prefs.setValue(URL, actionRequest.getParameter(URL));
            try
            {
                prefs.store();
                actionResponse.setPortletMode(PortletMode.VIEW);
            }
            catch (ValidatorException ex)
            {
                actionResponse.setRenderParameter(ERROR, URLEncoder.encode(String.valueOf(ex.getMessage()), "UTF-8"));
            }
        }
    }

    protected void doView(RenderRequest request, RenderResponse response) throws PortletException, IOException
    {
        response.setContentType("text/html");
        response.getWriter().println("<iframe src=\"" + escape(getUrl(request)) + "\" width=\"" + IFRAME_WIDTH
            + "\" height=\"" + IFRAME_HEIGHT + "\" frameborder=\"0\"></iframe>");
    }

    protected void doEdit(RenderRequest request, RenderResponse response) throws PortletException, IOException
    {
        response.setContentType("text/html");
        PrintWriter out = response.getWriter();
        String error = request.getParameter(ERROR);
        if (error != null)
        {
            out.println("<p class=\"error\">" + escape(URLDecoder.decode(error, "UTF-8")) + "</p>");
        }
        out.println("<form method=\"post\" action=\"" + escape(response.createActionURL().toString()) + "\">");
        out.println("URL: <input type=\"text\" name=\"" + URL + "\" size=\"60\" value=\""
            + escape(request.getPreferences().getValue(URL, "")) + "\"/>");
        out.println("<input type=\"submit\" value=\"OK\"/></form>");
    }

    private static String escape(String text)
    {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
