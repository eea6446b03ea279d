package com.velvedex.precision.disco.servlet;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * Decodes POST parameter values as UTF-8 on every request before passing the request down the
 * chain: the container reads the body as ISO-8859-1, which keeps each byte, and the values are
 * then decoded from those bytes as UTF-8, once.
 */
public class RequestEncodingFilter implements Filter {


    public void init(FilterConfig filterConfig) {

    }

    public void destroy() {

    }

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {

        String encoding = null;
        HttpServletRequest httpRequest = (HttpServletRequest) request;

        encoding = "ISO-8859-1";
        if (encoding != null) {
            // This must run before any parameter is read, because the encoding only applies to
            // parameters that have not been parsed yet.
            httpRequest.setCharacterEncoding(encoding);
            request = encodeRequestParameters(httpRequest);
        }

        chain.doFilter(request, response);

    }

    private HttpServletRequest encodeRequestParameters(HttpServletRequest request) throws IOException {

        // Only POST parameters are rewritten. Query-string parameters on other methods are left
        // unchanged.
        if(request.getMethod().equals("POST")) {
            // The container's map is read-only: the converted values go into a copy that a
            // wrapper hands on.
            final Map<String, String[]> params = new HashMap<String, String[]>(request.getParameterMap());
            Iterator itr = params.entrySet().iterator();
            while(itr.hasNext()) {
                Map.Entry entry = (Map.Entry) itr.next();
                try {
                    String[] paramValues = (String[]) entry.getValue();
                    if(paramValues != null) {
                        String[] tempArray = new String[paramValues.length];
                        for(int i = 0; i < paramValues.length; i++) {
                            tempArray[i] = iso88591ToUTF8(paramValues[i]);
                        }

                        // The array is replaced in the copied parameter map, so later readers
                        // see the converted values.
                        entry.setValue(tempArray);
                    }
                } catch(ClassCastException e) {
                    System.out.println("ClassCastException caught while encoding the request parameters");
                }
            }
            // A name not posted (one a forward adds) is answered by the request itself.
            return new HttpServletRequestWrapper(request) {
                public String getParameter(String name) {
                    String[] values = getParameterValues(name);
                    return values == null || values.length == 0 ? null : values[0];
                }
                public String[] getParameterValues(String name) {
                    return params.containsKey(name) ? params.get(name) : super.getParameterValues(name);
                }
                public Map getParameterMap() {
                    Map<String, String[]> all = new HashMap<String, String[]>(super.getParameterMap());
                    all.putAll(params);
                    return Collections.unmodifiableMap(all);
                }
                public Enumeration getParameterNames() {
                    return Collections.enumeration(getParameterMap().keySet());
                }
            };
        }
        return request;
    }

    /**
     * Reinterprets the string's ISO-8859-1 bytes as UTF-8. Null and empty input are returned
     * unchanged.
     */
    public static String iso88591ToUTF8(String isoString) throws UnsupportedEncodingException {

        String utfString = null;

        if(null != isoString && !isoString.equals("")) {
            byte[] stringBytesIso = isoString.getBytes("ISO-8859-1");
            utfString = new String(stringBytesIso, "UTF-8");
        } else {
            utfString = isoString;
        }

        return utfString;
    }

}
