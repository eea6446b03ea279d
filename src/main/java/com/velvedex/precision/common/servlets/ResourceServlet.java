/*
 * Serves files from the configured resource directory, with POST handled as GET. The URL-decoded
 * path info is resolved against that directory. The file is streamed to the response only if it
 * exists and its canonical path lies inside the directory. When those checks fail nothing is
 * written, and read errors are logged rather than reported to the client.
 */
package com.velvedex.precision.common.servlets;

import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.common.PrecisionConfigStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.logging.Level;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet for serving up generic resources from the resource directory.
 *
 */
public class ResourceServlet extends HttpServlet {
	private static final String CLASS = "ResourceServlet";

	
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

		doGet(request, response);
	}

	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		final String METHOD = "doGet";

		// Resource files are stored on the file system.

		File resourceDir = new File(PrecisionConfigStore.getInstance().getResourceDir());
		// With no path info the path is empty, so resourceFile is the directory itself. That then
		// fails the containment check, because the directory's canonical path lacks the trailing
		// separator.
		String filePath = URLDecoder.decode(request.getPathInfo() == null ? "" : request.getPathInfo(), "UTF-8");
		
		File resourceFile = new File(resourceDir, filePath);
		
		if (resourceFile.exists() && isInsideDirectory(resourceDir, resourceFile)) {

			FileInputStream resourceStream = null;

			try {
				String mimeType = getServletContext().getMimeType(filePath);

				if (mimeType != null) {
					response.setContentType(mimeType);
				} else {
					LogMaster.logger(this.getClass()).logp(Level.WARNING, CLASS, METHOD, "HNMXB0049W=Unable to get MIME type for resource file ''{0}''", filePath);
				}

				ServletOutputStream out = response.getOutputStream();

				resourceStream = new FileInputStream(resourceFile);
				
				// Copies in 4096-byte chunks, writing only bytesRead bytes so the final partial
				// chunk carries no leftover data from the previous read.
				byte[] buf = new byte[4096];
				
				int bytesRead;
				
				while ((bytesRead = resourceStream.read(buf)) != -1) {
					out.write(buf, 0, bytesRead);
				}
			} catch (Exception e) {
	        	LogMaster.logger(this.getClass()).logp(Level.SEVERE, CLASS, METHOD, "HNMXB0007E=Error retrieving resource file ''{0}'' (full path ''{1}'')", 
	        			new Object[] {filePath, resourceFile.getAbsolutePath()});
	        	LogMaster.logger(this.getClass()).logp(Level.FINE, CLASS, METHOD, "Error retrieving resource file: " + filePath, e);
			} finally {
				if (resourceStream != null) {
					resourceStream.close();
				}
			}
		}
	}

	// Rejects request paths that resolve outside the resource directory.
	private static boolean isInsideDirectory(File dir, File file) {
		try {
			// Appending the separator stops a sibling such as "res2" matching a directory "res" by
			// prefix alone, and canonical paths resolve ".." segments first.
			String dirPath = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(dirPath);
		} catch (IOException e) {
			return false;
		}
	}
}
