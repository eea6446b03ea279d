package com.ibm.tivoli.nm.discoconfig.portlet.bean;

import com.ibm.tivoli.nam.portal.IFrameValueBean;

/**
 * Bean provides initialization and handling of data values associated to the action events and
 * supporting rendering logic for Network Manager iFrame based portlets.
 */
public class DiscoConfigPortletBean extends IFrameValueBean
{

	/**
	 * Starts as an empty string rather than null; the setter accepts any value, including null.
	 */
	private String objectId  = "";
	
	public DiscoConfigPortletBean ()
	{
		super ();
	}
	
	public String getObjectId ()
	{
		return objectId;
	}
	
	public void setObjectId (String objectId)
	{
		this.objectId = objectId;
	}

}
