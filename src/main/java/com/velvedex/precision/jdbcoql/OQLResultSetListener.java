package com.velvedex.precision.jdbcoql;

import java.sql.ResultSet;

/**
* Interface that forwards on results sets
*
*/
public interface
OQLResultSetListener
{
    /**
    * Forwards result sets onto clients on the JDBCOQL API
    *
    * @param resultSet
    */
    public void resultSetReceived(ResultSet resultSet);
}

// End of OQLResultSetListener.java
