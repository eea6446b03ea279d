package com.ibm.tivoli.nm.common.portlet;

import com.ibm.tivoli.nam.portal.IFramePortlet;

import javax.portlet.RenderRequest;

/**
 * Launch an iFrame based page displaying an About dialog for the product.
 */
public class AboutPortlet extends IFramePortlet 
{

	// Default URL for portlet
	private final static String URL = "url";
	private final static String URL_DEFAULT = "/pages/itnm_ip_about.jsp";
	
	// Constructor

	public AboutPortlet () 
	{
		super ();
	}

	/**
	 * Prefixes the context path. With the default this gives, for example, "/ctx" +
	 * "/pages/itnm_ip_about.jsp".
	 */
	protected String getUrl(RenderRequest renderRequest)
	{
		return renderRequest.getContextPath () +
			getParameterValue (URL, renderRequest, URL_DEFAULT);
	}

}
