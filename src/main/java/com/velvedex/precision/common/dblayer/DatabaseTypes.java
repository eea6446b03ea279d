/*
 * Lower-case database type names that the connection pool compares against the lowercased
 * database.type property.
 */
package com.velvedex.precision.common.dblayer;

public interface DatabaseTypes {

  public static final String DBTYPE_MYSQL = "mysql";
  public static final String DBTYPE_DB2 = "db2"; 
  public static final String DBTYPE_ORACLE = "oracle";
  public static final String DBTYPE_INFORMIX = "informix";
}
