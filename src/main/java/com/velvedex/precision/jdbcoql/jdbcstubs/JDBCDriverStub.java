package com.velvedex.precision.jdbcoql.jdbcstubs;

import java.sql.Driver;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

/**
 * Body for the java.sql.Driver methods OQLDriver does not implement.
 */
public abstract class JDBCDriverStub implements Driver
{
    public Logger getParentLogger() throws SQLFeatureNotSupportedException
    {
        throw new SQLFeatureNotSupportedException("getParentLogger");
    }

}
