package com.velvedex.precision.common;

import java.util.Properties;

/**
 * This class manages access to properties stored in the
 * ncpolldata.properties file.
 */
public class NCPollPrecisionConfigStore extends ConfigStore
    implements ConfigStoreListener
{

    /** ncp preference prefix */
    private static final String PROP_PREFIX = "ncpolldata";

    /** ncp preference header */
    private static final String PROP_HEADER = "ITNM Properties";

    /** ncpolldata config store */
    private static NCPollPrecisionConfigStore ms_Instance = null;

    /**
     * Retreive the singleton instance of this class.
     * If it does not exist yet, then create it.
     */
    public static synchronized NCPollPrecisionConfigStore getInstance()
    {
        // getInstance is synchronized so concurrent first calls create only one store and register
        // only one listener.
        if (ms_Instance == null)
        {
            ms_Instance = new NCPollPrecisionConfigStore();
        }
        return ms_Instance;
    }
	/**
	 * Private constructor
	 */
    private NCPollPrecisionConfigStore()
    {
        super(PROP_PREFIX, PROP_HEADER);
        // The store listens to itself so that any update resets the connection pool, which may
        // hold connections built from the old database settings.
        addListener(this);
    }

    @Override
    public void configStoreUpdated()
    {
        // The config store has been updated, invaidate the connection pool.
        ConnectionPool.reset();
    }

    /**
     * Gets the Properties for this ConfigStore. NOTE: while the
     * contents of the properties are checked out, they should not
     * be modified in place.  The server properties should only be
     * modified via the setProperty methods.
     */
    public Properties getProperties()
    {
        // This returns the live properties object, not a copy.
        return m_ServerProps;
    }
    
    /**
     * Main method to update this configstore's
     * file (ncpolldata.properties)
     */
    public static void main (String[] args) throws Throwable
    {
        try
        {
            // The expected argument order is: type, dbname, schema, host, port, username,
            // password, encrypted.
            if (args.length == 8)
            {
                String type     = args[0];
                String dbname   = args[1];
                String schemaName = args[2];
                String host     = args[3];
                String port     = args[4];
                String username = args[5];
                String password = args[6];
                String encrypted = args[7];
                
                // The flag must be exactly "true" or "false", lowercase. A port that is not
                // numeric throws NumberFormatException, which the outer catch reports as a write
                // error.
                if (    (!encrypted.equals("true") && !encrypted.equals("false")) ||
                        (Integer.parseInt(port) <= 0) )
                {
                    System.out.println("Error: Invalid commang line args");
                }
                else
                {
                    
                    NCPollPrecisionConfigStore cs = NCPollPrecisionConfigStore.getInstance();
                    
                    // This will overwrite any old settings!
                    cs.setProperty("database.type", type);
                    // All properties are set before the single save at the end, so a failure
                    // before saveServerProps leaves the file unchanged.
                    cs.setProperty("database.dbname", dbname);
                    cs.setProperty("database.schema", schemaName);
                    cs.setProperty("database.host", host);
                    cs.setProperty("database.port", port);
                    cs.setProperty("database.username", username);
                    cs.setProperty("database.password.encrypted", encrypted);
                    
                    // The flag is read back after being set just above, so it follows the
                    // encrypted argument. The default true applies only if the property is
                    // missing. An empty password is always stored as plain text.
                    if ((password.length() > 0) &&
                        cs.getProperty("database.password.encrypted", true))
                    {
                        cs.setEncryptedProperty("database.password", password);
                    }
                    else
                    {
                        // store password as plain text
                        cs.setProperty("database.password", password);
                    }
                    // Every earlier setProperty call is written to the file only here.
                    cs.saveServerProps();
                    
                }
            }
            else
            {
                System.out.println("Error: expected 8 command line args");
            }
        }
        catch (Exception e)
        {
            System.out.println("Error writing ncpolldata.properties file : " + e);
            System.exit(1);
        }
    }

}
