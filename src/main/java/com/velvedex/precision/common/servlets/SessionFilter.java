package com.velvedex.precision.common.servlets;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Filters servlet requests. This will check to see if the requested session
 * is still valid. If it is not then the user will be redirected to a JSP
 * that tells them the session is invalid.
 *
 */
public class SessionFilter implements Filter {
	private static final String INVALID_SESSION_PAGE = "/invalidSession.jsp";

	/* (non-Javadoc)
	 * @see javax.servlet.Filter#init(javax.servlet.FilterConfig)
	 */
	public void init(FilterConfig config) { }



	/* (non-Javadoc)
	 * @see javax.servlet.Filter#doFilter(javax.servlet.ServletRequest, javax.servlet.ServletResponse, javax.servlet.FilterChain)
	 */
	public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain) throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest) servletRequest;
		HttpServletResponse response = (HttpServletResponse) servletResponse;

		
		// The request carries no session id, so a new session is created and the request proceeds.
		if (request.getRequestedSessionId() == null) {
			request.getSession();
		} else {
			// The client sent a session id, but the server has no live session for it.
			// getSession(false) returns null instead of creating a new one.
			HttpSession session = request.getSession(false);

			if (session == null) {
				// Only redirect if not already on that page...
				if (! request.getRequestURI().contains(INVALID_SESSION_PAGE)) {
					// The context path is prefixed so the redirect works wherever the application
					// is deployed.
					response.sendRedirect(request.getContextPath() + INVALID_SESSION_PAGE);
					return;
				}
			}
		}
		
		filterChain.doFilter(servletRequest, servletResponse);
	}

	/* (non-Javadoc)
	 * @see javax.servlet.Filter#destroy()
	 */
	public void destroy() { }
}
