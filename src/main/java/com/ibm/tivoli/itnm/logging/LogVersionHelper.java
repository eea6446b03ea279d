/*
 * Builds a one-line version banner for a web application by opening the JAR resource at
 * manifestPath through the servlet context and reading its manifest. The manifest's main
 * attributes go to CNCPVersion.getInstance(attributes) for the version, and the no-argument
 * getInstance() calls after it supply the user, the build date and an optional comment. Any
 * exception, such as a missing resource or a JAR without a manifest, becomes an "Unable to
 * retrieve version data" string instead of being thrown.
 */
package com.ibm.tivoli.itnm.logging;

import com.sysavia.riv_web.version.CNCPVersion;

import java.io.InputStream;
import java.util.jar.JarInputStream;
import java.util.jar.Manifest;

import javax.servlet.ServletContext;

/**
 * Identify and retrieve current launch version data as string
 */
public class LogVersionHelper
{
    public static String getVersionString(String name, String manifestPath, ServletContext ctx)
    {
        try (InputStream resourceStream = ctx.getResourceAsStream(manifestPath);
             JarInputStream jarStream = new JarInputStream(resourceStream))
        {
            Manifest manifest = jarStream.getManifest();
            StringBuffer sb = new StringBuffer();
            sb.append("Acme Network Manager - ");
            sb.append(name);
            sb.append(" V");
            sb.append(CNCPVersion.getInstance(manifest.getMainAttributes()).getVersion());
            sb.append(" created by ");
            sb.append(CNCPVersion.getInstance().getSystem().getUser());
            sb.append(" at ");
            sb.append(CNCPVersion.getInstance().getSystem().getBuildDate());
            if (! "".equals(CNCPVersion.getInstance().getSystem().getComment()))
            {
                sb.append(", ");
                sb.append(CNCPVersion.getInstance().getSystem().getComment());
            }
            sb.append(", Copyright (C) 1997 - 2010 By Acme Ltd.  All Rights Reserved.  See product license for details.");
            return sb.toString();
        }
        catch (Exception e)
        {
            StringBuffer sb = new StringBuffer();
            sb.append("Unable to retrieve version data: ");
            // If the exception carries no message, StringBuffer.append writes "null" here.
            sb.append(e.getMessage());
            return sb.toString();
        }
    }
}
