/*
 * Stand-in for the portal's value bean of iframe portlets (the portal is not served here); the
 * code only extends it.
 */
package com.ibm.tivoli.nam.portal;

public class IFrameValueBean
{
    public IFrameValueBean()
    {
    }
}
