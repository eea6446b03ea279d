package com.velvedex.precision.disco.servlet;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

/**
 * Sets UTF-8 as the request character encoding on every request and rewrites POST parameter values
 * before passing the request down the chain.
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

        encoding = "UTF-8";
        if (encoding != null) {
            // This must run before any parameter is read, because the encoding only applies to
            // parameters that have not been parsed yet.
            httpRequest.setCharacterEncoding(encoding);
            encodeRequestParameters(httpRequest);
        }

        chain.doFilter(request, response);

    }

    private void encodeRequestParameters(HttpServletRequest request) throws IOException {

        // Only POST parameters are rewritten. Query-string parameters on other methods are left
        // unchanged.
        if(request.getMethod().equals("POST")) {
            Iterator itr = request.getParameterMap().entrySet().iterator();
            while(itr.hasNext()) {
                Map.Entry entry = (Map.Entry) itr.next();
                try {
                    String[] paramValues = (String[]) entry.getValue();
                    if(paramValues != null) {
                        String[] tempArray = new String[paramValues.length];
                        for(int i = 0; i < paramValues.length; i++) {
                            tempArray[i] = iso88591ToUTF8(paramValues[i]);
                        }

                        // The array is replaced in the request's parameter map, so later readers
                        // see the converted values.
                        entry.setValue(tempArray);
                    }
                } catch(ClassCastException e) {
                    System.out.println("ClassCastException caught while encoding the request parameters");
                }
            }
        }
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
