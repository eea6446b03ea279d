package com.velvedex.precision.common.tools.server;

import com.velvedex.precision.common.tools.elements.Tool;

import java.io.IOException;
import java.io.ObjectOutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ToolServlet extends HttpServlet {

	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		
		// First get the ID from the request
		String id = request.getParameter("id"); //$NON-NLS-1$
		Tool tool = null;
		try {
			// A missing id makes the lookup throw. The trace is printed and an error status is sent.
			tool = ToolServer.getInstance().getTool(id, new JAASSecurityChecker(request));
		}
		catch (Exception e) {
			e.printStackTrace();
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			return;
		}

		// Now hand the tool back to the client
		ObjectOutputStream out =
				new ObjectOutputStream(response.getOutputStream());
		// The body is Java serialization of the Tool or of null. Clients must read it with
		// ObjectInputStream.
		out.writeObject(tool);
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {

		doGet(request, response);
	}
}
