/*
 * Wraps an HTTP request so its parameters can be changed after arrival. The constructor copies the
 * wrapped request's parameter map into a local map, and every parameter accessor reads that copy,
 * so setParameter changes what later code sees without touching the wrapped request.
 */
package com.velvedex.precision.common.servlets;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

public class ChangeableHttpServletRequest extends HttpServletRequestWrapper {
    private HashMap m_Parameters = new HashMap();

    /**
     * Construct a wrapper for the specified request.
     * @param nested The Servlet request we are wrapping
     */
    public ChangeableHttpServletRequest(HttpServletRequest nested) {
        super(nested);

        m_Parameters.putAll(super.getParameterMap());
    }

    public void setParameter(String name, String value)
    {
        // A one-element array replaces any earlier values for the name, so getParameterValues then
        // returns only this value.
        String[] params = new String[1];
        params[0] = value;
        m_Parameters.put(name, params);
    }

    public String getParameter(String name)
    {
        String val = null;

        String[] paramValues = (String[]) m_Parameters.get(name);

        if(paramValues != null && paramValues.length > 0){
            val = paramValues[0];
        }

        return val;
    }


    @Override
    public Map getParameterMap()
    {
        return m_Parameters;
    }

    @Override
    public String[] getParameterValues(String name)
    {
        return (String[]) m_Parameters.get(name);
    }

    @Override
    public Enumeration getParameterNames()
    {
        return Collections.enumeration(m_Parameters.keySet());
    }
}
