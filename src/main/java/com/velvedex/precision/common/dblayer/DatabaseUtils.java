package com.velvedex.precision.common.dblayer;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.Iterator;

/**
 * Utility class that handles static database operations that have 
 * implementations specific to the Database type.
 */
public class DatabaseUtils {

  /**
   * Executes a insert string on a database that has an autoincrementing
   * column defined, returning the value of the autoincremented column.
   * 
   * @param conn - Connection
   * @param insStr - Insert query string
   * @param autoIncCol - Autoincremented column name
   * @return Auto incremented value
   * @throws SQLException in case of errors
   */
  public static int autoIncInsertImpl(Connection conn, String insStr, String autoIncCol) throws SQLException {
    // Returned when the driver yields no generated key. autoIncCol is not read here.
    int retVal = -1;
    Statement stmt = null;
    ResultSet rs = null;

    try {        
      stmt = conn.createStatement();
      stmt.executeUpdate(insStr, Statement.RETURN_GENERATED_KEYS);
      rs = stmt.getGeneratedKeys();
      
      if (rs.next()) {
        retVal = rs.getInt(1);
      }
    }
    catch (SQLException e) {
      throw e;
    }
    finally {
      if (rs != null) {
        try {
          rs.close();
        }
        catch (Exception e) {}
      }
      if (stmt != null) {
        try {
          stmt.close();
        }
        catch (Exception e) {}        
      }
    }
    return retVal;
  }
  
  
  /**
   * Executes a insert string on a database that has an autoincrementing
   * column defined, returning the value of the autoincremented column.
   * This is the Oracle implementation. 
   * 
   * @param conn - Connection
   * @param insStr - Insert query string
   * @param autoIncCol - Autoincremented column name
   * @return Auto incremented value
   * @throws SQLException in case of errors
   */
  public static int autoIncInsertImplOracle(Connection conn, String insStr, String autoIncCol) throws SQLException {
    int retVal = -1;
    CallableStatement stmt = null;
    
    try {        
      String returningInsStr = new StringBuilder()
          .append("BEGIN ")
          .append(insStr)
          .append(" RETURNING ")
          .append(autoIncCol)
          .append(" INTO ?;")
          .append("END;")
          .toString();
      stmt = conn.prepareCall(returningInsStr);
      // Nothing else is bound, so insStr must contain no '?' placeholders. The out parameter is
      // always index 1.
      stmt.registerOutParameter(1, java.sql.Types.INTEGER);
      stmt.execute();
      retVal = stmt.getInt(1);
    }
    catch (SQLException e) {
      throw e;
    }
    finally {
      if (stmt != null) {
        try {
          stmt.close();
        }
        catch (Exception e) {}        
      }
    }
    return retVal;
  }
  
  
  
  /**
   * Prepares an insert statement that returns its generated keys.
   * 
   * @param conn - Connection
   * @param insStr - Insert query string
   * @param autoIncCol - Not used for this implementation
   * @return PreparedStatement
   * @throws SQLException in case of errors
   */
  public static PreparedStatement prepareAutoIncStatementImpl(Connection conn, String insStr, String autoIncCol) throws SQLException {
    return conn.prepareStatement(insStr, Statement.RETURN_GENERATED_KEYS);
  }
  
  
  
  /**
   * Prepares the insert as a PL/SQL block that returns the auto incremented
   * column into an out parameter placed after the insert's own parameters.
   * 
   * @param conn - Connection
   * @param insStr - Insert query string
   * @param autoIncCol - Autoincremented column name
   * @return CallableStatement as a PreparedStatement
   * @throws SQLException in case of errors
   */
  public static PreparedStatement prepareAutoIncStatementImplOracle(Connection conn, String insStr, String autoIncCol) throws SQLException {
    // The out parameter is bound after the insert's own placeholders, at their count plus one. The
    // caller binds only indexes below it.
    int autoIncIndex = getAutoIncIndex(insStr);
    String returningInsStr = new StringBuilder()
    .append("BEGIN ")
    .append(insStr)
    .append(" RETURNING ")
    .append(autoIncCol)
    .append(" INTO ?;")
    .append("END;")
    .toString();
    CallableStatement cstmt = conn.prepareCall(returningInsStr);
    cstmt.registerOutParameter(autoIncIndex, java.sql.Types.INTEGER);
    return cstmt;
  }
  
  
  
  /**
   * Returns the value of the auto increment column for the executed
   * pstmt prepared statement. 
   * 
   * For use with 'prepareAutoIncStatementImpl'
   * 
   * @param pstmt - PreparedStatement
   * @param insStr - Not used for this implementation
   * @return Value of auto incremented column
   * @throws SQLException - If a database access error occurs or this method is called on a closed PreparedStatement.
   */
  public static int autoIncInsertImpl(PreparedStatement pstmt, String insStr) throws SQLException {
    int retVal = -1;
    ResultSet rs = null;

    try {
      pstmt.executeUpdate();
      rs = pstmt.getGeneratedKeys();

      if (rs.next()) {
        // Stays -1 when the driver returns no generated key row.
        retVal = rs.getInt(1);
      }
    }
    catch (SQLException e) {
      throw e;
    }
    finally {
      if (rs != null) {
        try {
          rs.close();
        }
        catch (Exception e) {}
      }
      // Closes the caller's statement, so each statement from prepareAutoIncStatementImpl serves a
      // single insert.
      if (pstmt != null) {
        try {
          pstmt.close();
        }
        catch (Exception e) {}        
      }
    }
    return retVal;
  }
  
  /**
   * 
   * @param pstmt PreparedStatement
   * @param insStr PL/SQL Insert Statement
   * @throws SQLException - If a database access error occurs or this method is called on a closed PreparedStatement.
   */
  public static int autoIncInsertImplOracle(PreparedStatement pstmt, String insStr) throws SQLException {
    int retVal = -1;
    CallableStatement cstmt = null;
    
    try {
      // Only a statement from prepareAutoIncStatementImplOracle can be cast here. Any other
      // PreparedStatement throws ClassCastException.
      cstmt = (CallableStatement)pstmt;
      cstmt.execute();   
      // The index is recomputed from insStr. So insStr must be the same plain insert given to
      // prepareAutoIncStatementImplOracle. The wrapped block has one more '?' and would be off by
      // one.
      int autoIncIndex = getAutoIncIndex(insStr);
      retVal = cstmt.getInt(autoIncIndex);
    }
    catch (SQLException e) {
      throw e;
    }
    finally {
      // Closes the caller's statement, so it serves a single insert.
      if (cstmt != null) {
        try {
          cstmt.close();
        }
        catch (Exception e) {}        
      }
    }
    return retVal;
  }
  
  // The out parameter follows every '?' placeholder of the insert string.
  private static int getAutoIncIndex(String insStr) {
    int autoIncIndex = 1;
    char[] charArray = insStr.toCharArray();
    for (int i = 0; i < charArray.length; i++) {
      if (charArray[i] == '?') {
        autoIncIndex++;
      }
    }
    return autoIncIndex;
  }
  
  
  /**
   * Builds "item IN (a,b)" or "item NOT IN (a,b)" from each element's string form, unquoted. An
   * empty list gives "item IN ()".
   */
  public static String clauseInList(String item, Collection list, boolean notInList) {

    boolean first = true;
    Iterator iter = list.iterator();
    StringBuffer buf = new StringBuffer(item);
    if (notInList) {
      buf.append(" NOT");
    }
    buf.append(" IN (");

    while (iter.hasNext()) {
      if (first) {
        first = false;
      }
      else {
        buf.append(",");
      }
      buf.append(iter.next());
    }
    buf.append(")");

    return buf.toString();
  }

  /**
   * Splits the list into IN groups of at most maxList elements. Example: maxList 2 and [1,2,3]
   * give "(col IN (1,2) OR col IN (3))". With notInList the groups are joined by AND.
   */
  public static String clauseInListSplit(String item, Collection list, boolean notInList, int maxList) {

    // Zero or a negative size means no split, and the result has no outer parentheses.
    if (maxList <= 0) {
      return clauseInList(item, list, notInList);
    }

    Iterator iter = list.iterator();

    String listJoiner;
    if (notInList) {
      listJoiner = " AND ";
    }
    else {
      listJoiner = " OR ";
    }
    StringBuffer buf = new StringBuffer("(");

    boolean firstList = true;

    // Runs at least once, so an empty list still yields "(item IN ())".
    while (iter.hasNext() || firstList) {
      if (firstList) {
        firstList = false;
      }
      else {
        buf.append(listJoiner);
      }
      buf.append(item);
      if (notInList) {
        buf.append(" NOT");
      }
      buf.append(" IN (");

      for (int i = 0; i < maxList && iter.hasNext(); i++) {
        if (i > 0) {
          buf.append(",");
        }
        buf.append(iter.next());
      }
      buf.append(")");
    }
    buf.append(")");
    return buf.toString();
  }
}
