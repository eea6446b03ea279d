package com.velvedex.precision.common.servlets;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SelectHelpLocale extends HttpServlet {


    /**
     * Handle the HTTP doGet method by redirecting to the requested help page.
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {
		// Put helpPage parameter as last part of redirect so that can correctly determine
		// file required to be redirected to.
		String helpPage = request.getParameter("helpFileName");
		
		// The parameter is appended unencoded, e.g. "a/b.html" gives "/ibm/help/?topic=/a/b.html".
		// A missing parameter yields "null" at the end.
		String redirect = getEclipseHelpPath() + helpPage;

        response.sendRedirect(redirect);
    }

   private String getEclipseHelpPath() {
       return "/ibm/help/?topic=/";
    }

    /**
     * Handle the HTTP doPost method
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {
        // POST requests are handled exactly as GET.
        this.doGet(request, response);
    }

    /**
     * Get Servlet information
     * @return java.lang.String
     */
    public String getServletInfo() {
        return "The SelectHelpLocale Servlet determines the I18n content for help files.";
    }
}
