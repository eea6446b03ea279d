package com.velvedex.precision.common;

import java.util.Properties;

/**
 * This class manages access to ncp preferences (preferences stored
 * in tnm.properties).
 */
public class PrecisionConfigStore extends ConfigStore
                   implements ConfigStoreListener
{
    /** ncp preference prefix */
    private static final String PROP_PREFIX = "tnm";

    /** ncp preference header */
    private static final String PROP_HEADER = "ITNM Properties";

    /** singleton instance */
    private static PrecisionConfigStore ms_Instance = null;

    /**
     * Retreive the singleton instance of this class.
     * If it does not exist yet, then create it.
     */
    public static synchronized PrecisionConfigStore getInstance()
    {
        // getInstance is synchronized so concurrent first calls create one store and register one
        // self-listener.
        if (ms_Instance == null)
        {
            ms_Instance = new PrecisionConfigStore();
        }
        return ms_Instance;
    }

	/**
	 * Private constructor
	 */
    private PrecisionConfigStore()
    {
        super(PROP_PREFIX, PROP_HEADER);
        // Registering itself means any update to tnm.properties resets the connection pool.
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
        // The live properties object is returned, and callers must not change it in place.
        return m_ServerProps;
    }
    
    /**
     * Main method to update this configstore's
     * file (tnm.properties)
     */
    public static void main (String[] args) throws Throwable
    {
        try
        {
            // The expected argument order is: type, dbname, the ncim, ncpgui, ncmib and ncmonitor
            // schemas, host, port, username, password, encrypted, fipsMode.
            if (args.length == 12)
            {
                String type     = args[0];
                String dbname   = args[1];
                String schemaNcim = args[2];
                String schemaNcpgui = args[3];
                String schemaNcmib = args[4];
                String schemaNcmonitor = args[5];
                String host     = args[6];
                String port     = args[7];
                String username = args[8];
                String password = args[9];
                String encrypted = args[10];
                String fipsMode = args[11];
                               
                // Both flags must be exactly "true" or "false". A port that is not numeric throws,
                // and the outer catch reports it as a write error.
                if (
                        ((!encrypted.equals("true") && !encrypted.equals("false")) ||
                             (!fipsMode.equals("true") && !fipsMode.equals("false"))) ||
                           (Integer.parseInt(port) <= 0) )
                {
                    System.out.println("Error: Invalid commang line args");
                }
                else
                {
                    
                    PrecisionConfigStore cs = PrecisionConfigStore.getInstance();
                    
                    // This will overwrite any old settings!
                    cs.setProperty("database.type", type);
                    // Nothing reaches tnm.properties until saveServerProps. An exception before
                    // that leaves the file as it was.
                    cs.setProperty("database.dbname", dbname);
                    cs.setProperty("database.schema.ncim", schemaNcim);                    
                    cs.setProperty("database.schema.ncpgui", schemaNcpgui);
                    cs.setProperty("database.schema.ncmib", schemaNcmib);
                    cs.setProperty("database.schema.ncmonitor", schemaNcmonitor);
                    cs.setProperty("database.host", host);
                    cs.setProperty("database.port", port);
                    cs.setProperty("database.username", username);
                    cs.setProperty("database.password.encrypted", encrypted);
                    cs.setProperty("fips.mode", fipsMode);
                    
                    // The encrypted flag is read back after being set above. An empty password is
                    // always stored as plain text.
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
                    // This single save writes all the properties set above.
                    cs.saveServerProps();
                    
                }
            }
            else
            {
                System.out.println("Error: expected 12 command line args");
            }
        }
        catch (Exception e)
        {
            System.out.println("Error writing tnm.properties file : " + e);
            System.exit(1);
        }
    }

}
