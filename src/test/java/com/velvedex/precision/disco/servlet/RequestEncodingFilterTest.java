package com.velvedex.precision.disco.servlet;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class RequestEncodingFilterTest
{
    @Test
    public void postValuesReachTheChainDecodedOnceAsUtf8() throws Exception
    {
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/save.do");
        // the bytes of "Café" in UTF-8, as a container that keeps each byte reads them
        request.addParameter("name", "Caf\u00c3\u00a9");
        request.addParameter("mode", "ADD");
        MockFilterChain chain = new MockFilterChain();

        new RequestEncodingFilter().doFilter(request, new MockHttpServletResponse(), chain);

        assertEquals("Caf\u00e9", chain.getRequest().getParameter("name"));
        assertEquals("ADD", chain.getRequest().getParameterValues("mode")[0]);
        assertEquals("ISO-8859-1", request.getCharacterEncoding());

        // a parameter that a forward adds later is still seen
        request.addParameter("error", "sql");
        assertEquals("sql", chain.getRequest().getParameter("error"));
    }
}
