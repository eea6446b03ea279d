/*
 * Shows a page in an iFrame whose address comes from a url value kept in portlet preferences. In
 * VIEW mode processAction forwards the request's url, or else the stored preference, as a render
 * parameter. In EDIT mode it saves the url as the preference and switches to VIEW, or stays in
 * EDIT and passes a URL-encoded error. getUrl prefixes the context path to the url parameter
 * value, falling back to URL_DEFAULT.
 */
package com.ibm.tivoli.nm.discoconfig.portlet;

import com.ibm.tivoli.nam.portal.IFramePortlet;

import java.io.IOException;
import java.net.URLEncoder;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.PortletException;
import javax.portlet.PortletMode;
import javax.portlet.PortletPreferences;
import javax.portlet.RenderRequest;
import javax.portlet.ValidatorException;

public class DiscoConfigPortlet extends IFramePortlet 
{

    private static final String IFRAME_DEFAULT_WIDTH = "100%";
    private static final String IFRAME_DEFAULT_HEIGHT = "100%";
	private static final String STRING_URL = "url";

    // Default URL for portlet
	public final static String URL_DEFAULT = "/DiscoConfig.do";
	
	// Constructor
	public DiscoConfigPortlet ()
	{
		super ();
	}
	
    public void processAction(ActionRequest actionRequest, ActionResponse actionResponse) 
	        throws PortletException, IOException 
	{		
		System.out.println("DCIDISCO:portlet.processAction");
		PortletPreferences prefs = actionRequest.getPreferences();
		String url = actionRequest.getParameter("url");
		if (actionRequest.getPortletMode().equals(PortletMode.VIEW))
		{
			if (url == null)
			{
				// A request without a url falls back to the saved preference, and to an empty
				// string if none was ever stored.
				url = prefs.getValue("url", "");
			}
			actionResponse.setRenderParameter("url", url);

		}
		else if (actionRequest.getPortletMode().equals(PortletMode.EDIT))
		{
			boolean okay = false;
			String error = null;
			prefs.setValue("url", url);
			try
			{
				prefs.store();
				okay = true;
			}
			catch (ValidatorException ex)
			{
				okay = false;
				error = ex.getMessage();
			}

			if (okay)
			{
				actionResponse.setPortletMode(PortletMode.VIEW);
			}
			else
			{
				actionResponse.setRenderParameter("error", URLEncoder.encode(error, "UTF8"));
			}
		}
	}

     protected String getUrl(RenderRequest renderRequest)
	 {
		 return renderRequest.getContextPath () + getParameterValue (STRING_URL, renderRequest, URL_DEFAULT);
	 }

}
