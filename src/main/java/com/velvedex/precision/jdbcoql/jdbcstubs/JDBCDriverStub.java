package com.velvedex.precision.jdbcoql.jdbcstubs;

import java.sql.*;

/**
 * Body for the java.sql.Driver methods OQLDriver does not implement.
 */
public abstract class JDBCDriverStub implements Driver
{
    public java.util.logging.Logger getParentLogger() throws SQLFeatureNotSupportedException
    {
        throw new SQLFeatureNotSupportedException("getParentLogger");
    }

}
