package com.velvedex.precision.filterbuilder;

import Zql.TokenMgrError;
import Zql.ZqlParser;

import com.velvedex.precision.filterbuilder.parser.ParseException;
import com.velvedex.precision.filterbuilder.parser.SQLFilter;
import com.velvedex.precision.filterbuilder.parser.SQLParser;
import com.velvedex.topoviz.server.SQLVariableSubstituter;
import com.sysavia.riv_web.vertigo.CRivFilterParser;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Vector;

public class FilterUtils {
  /**
   * The INVALID_FILTERNAME_CHARS and INVALID_FILTERNAME_START_CHARS
   * attributes define the valid characters for the Filter name
   */
  public static String INVALID_FILTERNAME_CHARS =  "/\\*?\"<>|&";
  public static String INVALID_FILTERNAME_START_CHARS =  "/\\*?\"<>|&-. ";

  /**
   * Calculate the SQL statement for this filter based on the
   * various attribute values
   */
  public static String calculateSql(String match, String[] field, String[] comparator,
                             String[] value) {
    StringBuffer tmp = new StringBuffer();

    //First check if we really built this from filter fields present
    if (field==null || comparator==null || value==null) {
      return tmp.toString();
    }

    for(int i=0, j=0;i<field.length;i++) {
      tmp.append(field[i]);
      tmp.append(" ");
      tmp.append(comparator[i]);
      if (!comparator[i].equalsIgnoreCase("is null") &&
          !comparator[i].equalsIgnoreCase("is not null") ) {
        //Comparator isn't a null check type, so append the value
        tmp.append(" ");
        tmp.append(value[j]);
        j++;
      } else if (value.length == field.length){
        //'is (not) null' comparator finished, need to 'increment' the value index
        //to re-sync the values with the comparators (i.e. they have value == "")
        //and we've just used it-hence we must lose it
        j++;
      }
      if (field.length >1 && i<(field.length-1)) {
        //Append match text
        if (match.equals("any")) {
          tmp.append(" or ");
        } else {
          tmp.append(" and ");
        }
      }
    }
    return tmp.toString();
  }

    /**
     * Parse a filter sql statement into separate fields.
     *
     * @return vector of the match type, then String[] for the fields, comparators & corresponding values.
     */
  public static Vector parseSql(String sql) throws ParseException {

    if (sql.indexOf(" AND ") != -1) {
        sql = replaceString(sql, " AND ", " and ");
    } else if (sql.indexOf(" OR ") != -1) {
        sql = replaceString(sql, " OR ", " or ");
    }

    SQLParser parser = new SQLParser();

    SQLFilter filter = parser.parseString(sql);
    List statements = filter.statementList();

    Vector result = new Vector();

    String match = "any";
    String[] field = null;
    String[] comparator = null;
    String[] value = null;

    if (filter.getType() == SQLFilter.AND) {
        // All statements joined by 'and'.
        match = "all";
    }
    result.add(match);

    Vector fieldList = new Vector();
    Vector comparatorList = new Vector();
    Vector valueList = new Vector();

    // Break the statement list into 3 vectors of Strings
    for (int s=0; s < statements.size(); s++) {
      String[] strings = (String[])statements.get(s);
      fieldList.add(strings[0]);
      comparatorList.add(strings[1]);
      valueList.add(strings[2]);
    }

    // Copy the strings from the vectors into arrays
    field = new String[fieldList.size()];
    comparator = new String[fieldList.size()];
    value = new String[fieldList.size()];
    for (int f=0; f<fieldList.size(); f++) {
      field[f] = (String)fieldList.get(f);
      comparator[f] = (String)comparatorList.get(f);
      value[f] = (String)valueList.get(f);
    }

    result.add(field);
    result.add(comparator);
    result.add(value);

    return result;
  }

  /**
   * Validate the filter component of a filter statement
   */
  public static boolean validateFilter(String filter) {
    boolean isValid = false;

    if (filter.equals("")) {
      isValid = true;
    } else {
      try {
          String fullSql = new String("SELECT * from MyTable WHERE ");
          fullSql += filter;
          fullSql += ";EXIT;";
       
          if (SQLVariableSubstituter.needsVariableSubstitution(fullSql)) {
            fullSql = SQLVariableSubstituter.doVariableSubstitution(fullSql);
          }
    
          ByteArrayInputStream inStream = new ByteArrayInputStream(fullSql.getBytes());
          ZqlParser parser = new ZqlParser(inStream);
          parser.readStatements();
          isValid = true;
      } catch(Zql.ParseException e) {
          System.err.println("FilterUtils : ParseException validating filter : " + e);
          isValid = false;
      } catch (TokenMgrError err) {
          System.err.println("FilterUtils : Error validating filter : " + err.getMessage());
          isValid = false;
      }
    }

    return isValid;
  }

  /**
   * Validate an OQL filter
   */
  public static boolean validateOQLFilter(String filter) {
    boolean isValid = false;

    if (filter.equals("")) {
      isValid = true;
    } else {
      try {
          String fullSql = new String("SELECT * from MyTable WHERE ");
          fullSql += filter;
          fullSql += ";EXIT;";
          ByteArrayInputStream inStream = new ByteArrayInputStream(fullSql.getBytes());
          ZqlParser parser = new ZqlParser(inStream);
          parser.readStatements();
          isValid = true;
      } catch (Zql.ParseException e) {
        isValid = false;
      } catch (TokenMgrError err) {
        isValid = false;
      }
    }

    if (!isValid) {
      try {
        // Try a filter clause.
        CRivFilterParser rivParser = new CRivFilterParser();
        rivParser.rfpParse( filter );
        isValid = true;
      }
      catch (com.sysavia.riv_web.vertigo.ParseException pe) {
        System.out.println("FilterUtils : ParseException validating OQL filter : " + pe);
        isValid = false;
      }
    }

    return isValid;
  }

  /**
   * Checks if filter name contains any invalid characters
   */
  public static boolean validateFilterName(String name) {
    if (name == null || name.length() == 0) return false;
    for(int i=0; i<name.length(); i++) {
        if (i==0) {
            //Check for invalid first characters
            if (INVALID_FILTERNAME_START_CHARS.indexOf(name.charAt(0)) != -1) {
              System.err.println("FilterUtils.validateFilterName() : Illegal first character '" + name.charAt(0) + "' in filter name '" + name + "'");
              return false;
            }
        } else {
            //Sweep for invalid characters
            if (INVALID_FILTERNAME_CHARS.indexOf(name.charAt(i)) != -1) {
              System.err.println("FilterUtils.validateFilterName() : Illegal character '" + name.charAt(i) + "' in filter name '" + name + "'");
              return false;
            }
          }
    }
    //If we're here then no problems
    return true;
  }

   /**
    * Replaces target strings with new strings in the original string.
    *
    * @param original The original string.
    * @param target The string to look for and replace.
    * @param replacement The string to replace the target one with.
    *
    * @return The original string with all instances string target
    *  replaced by the string replacement.
    */
   public static String replaceString(String original, String target, String replacement) {
       if (original == null || target == null || replacement == null) {
           return original;
       }

       int position = original.indexOf(target);
       if (position == -1) {
           // Target not found, return original.
           return original;
       }

       int targetLength = target.length();
       int replacementLength = replacement.length();
       StringBuffer buffer = new StringBuffer(original);

       while (position != -1) {
           buffer = buffer.replace(position, position + targetLength, replacement);
           position = position - targetLength + replacementLength + 1;
           // Find the next occurrence of the target string.
           position = buffer.toString().indexOf(target, position);
       }
       return buffer.toString();
   }

}
