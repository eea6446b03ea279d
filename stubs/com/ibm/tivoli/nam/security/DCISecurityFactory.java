/*
 * Stand-in for the portal's security factory (a sign-in service that is not rebuilt). Its facade
 * reads each user's groups from a small properties file beside the Jetty login realm,
 * stubs/groups.properties (user=group,group), or from the file the system property
 * dci.groups.file names. The file is read on every call, so an edit shows at once.
 */
package com.ibm.tivoli.nam.security;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class DCISecurityFactory
{
    private static final IDCISecurityFacade FACADE = new IDCISecurityFacade()
    {
        public String[] getUserGroups(String user)
        {
            Properties groups = new Properties();
            try (InputStream in = new FileInputStream(System.getProperty("dci.groups.file", "stubs/groups.properties")))
            {
                groups.load(in);
            }
            catch (IOException e)
            {
                throw new IllegalStateException("Cannot read the user groups file", e);
            }
            String list = groups.getProperty(user, "").trim();
            return list.length() == 0 ? new String[0] : list.split("\\s*,\\s*");
        }
    };

    private DCISecurityFactory()
    {
    }

    public static IDCISecurityFacade getSecurityFacade()
    {
        return FACADE;
    }
}
