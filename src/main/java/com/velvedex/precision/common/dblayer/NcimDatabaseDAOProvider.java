package com.velvedex.precision.common.dblayer;

import com.velvedex.precision.common.PrecisionConfigStore;

/**
 * Provides the correct NcimDatabaseDAO implementation for the current database type.
 *
 */
public class NcimDatabaseDAOProvider
{
    /**
     * Get the correct implementation of the NcimDatabaseDAO for the current database.
     * @return the correct DAO implementation
     * @throws RuntimeException - if an unknown database type is encountered this exception will be thrown.
     */
    public static NcimDatabaseDAO getNcimDatabaseDAO()
        throws RuntimeException
    {
        // Make sure we've got a config store loaded.
        PrecisionConfigStore cs = PrecisionConfigStore.getInstance();

        // Get the database type from the properties, defaulting to mysql.
        String type = cs.getProperty( "database.type", "mysql" ).toLowerCase();

        NcimDatabaseDAO dbDAO = null;
        // Matching is on the lowercased property, so "MySQL" or "ORACLE" are accepted. A missing
        // property selects MySQL.
        if( type.equals("mysql") )
        {
            // Each branch returns that class's shared singleton, so repeated calls yield the same
            // instance.
            dbDAO = NcimDatabaseDAOImplMySQL.getInstance();
        }
        else if( type.equals("db2") )
        {
            dbDAO = NcimDatabaseDAOImplDB2.getInstance();
        }
        else if( type.equals("oracle") )
        {
            dbDAO = NcimDatabaseDAOImplOracle.getInstance();
        }
        else if( type.equals("informix") )
        {
            dbDAO = NcimDatabaseDAOImplInformix.getInstance();
        }
        else
        {
            // There is no fallback for an unknown type; callers get an unchecked exception, never
            // a null DAO.
            throw new RuntimeException( "Unsupported database type: " +type );
        }

        return dbDAO;
    }
}
