package com.velvedex.precision.jdbcoql;

import com.velvedex.precision.jdbcoql.jdbcstubs.JDBCDriverStub;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Properties;

/**
* JDBC Driver object for OQL
*
*/
public class
OQLDriver extends	JDBCDriverStub
{
    private final String   URL_PREFIX      = "jdbc:ncp_oql:";
    private final String   USER_PROP       = "user";
    private final String   PASSWORD_PROP   = "password";
    private final String   TIMEOUT_PROP    = "timeout";
    private final String   TIMEOUT_DEFAULT = "3000";
    private final int      VERSION_MAJOR   = 1;
    private final int      VERSION_MINOR   = 0;

    static
    {
        try
        {
            DriverManager.registerDriver(new OQLDriver());
        }
        catch (SQLException e)
        {
            System.err.println(e);
        }
    }

    /**
    * Determines if this driver will accept this connection URL
    *
    * @param url Connection URL
    *
    * @return TRUE if driver accepts URL
    *
    * @exception SQLException
    */
    public boolean acceptsURL(String url) throws SQLException
    {
        return url.regionMatches(true, 0, URL_PREFIX, 0, URL_PREFIX.length());
    }

    /**
    * Tries to make a database connection to the given URL
    *
    * @param url Connection URL
    * @param info Connection Properties
    *
    * @return The connection
    *
    * @exception SQLException
    */
    public Connection connect(String url, Properties info) throws SQLException
    {
        Connection retVal = null;

        if (acceptsURL(url) == true)
        {
            String     username         = info.getProperty(USER_PROP);
            if (username == null)
            {
                throw new SQLException("User not specified");
            }

            // Create and return connection
            retVal = new OQLConnection(url, username, info.getProperty(PASSWORD_PROP), Integer.parseInt(info.getProperty(TIMEOUT_PROP, TIMEOUT_DEFAULT)));
        }

        return retVal;
    }

    /**
    * Gets the Drivers major version number
    *
    * @return Gets the drivers major version number
    */
    public int	getMajorVersion()
    {
        return VERSION_MAJOR;
    }

    /**
    * Gets the Drivers minor version number
    *
    * @return Gets the drivers minor version number
    */
    public int	getMinorVersion()
    {
        return VERSION_MINOR;
    }

    /**
    * Describes the connection properties understood by this driver
    *
    * @exception SQLException
    */
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException
    {
        DriverPropertyInfo[] propInfo = new DriverPropertyInfo[3];
        propInfo[0] = new DriverPropertyInfo(USER_PROP, null);
        propInfo[0].required = true;
        propInfo[1] = new DriverPropertyInfo(PASSWORD_PROP, null);
        propInfo[1].required = true;
        propInfo[2] = new DriverPropertyInfo(TIMEOUT_PROP, TIMEOUT_DEFAULT);
        propInfo[2].required = false;

        return propInfo;
    }

    /**
    * Redundant method - to determine JDBC Compliance
    *
    * @return compliant
    */
    public boolean jdbcCompliant()
    {
        return true;
    }
}

// End of OQLDriver.java
