package com.velvedex.precision.filterbuilder;

import java.util.Vector;

import org.apache.struts.action.ActionForm;

/**
 * The FilterForm bean is used to create, edit or delete a single instance
 * of a filter.
 */
public class FilterForm extends ActionForm {

  /**
   * The value for the "Action==?" in the filter form
   */
  private String m_Action;

  /**
   * Mode is either basic or advanced.
   * Basic is the default mode, which sees a list of fields for
   * the current table.  The field selected is compared (by the
   * chosen comparator) to the chosen value.
   * Advanced mode allows greater freedom and allows the
   * direct editing of the SQL statement. For advanced users.
   */
  private String m_Mode = "basic";

  /**
   * True if the filter is an OQL filter
   */
  private boolean m_Oql;

  /**
   * Name of the filter.
   */
  private String m_Name;

  /**
   * Array of acceptable columns for this FilterBox
   */
  private ColumnDef m_ColumnDefs[];

  /**
   * Indicates whether all or any of rows match to apply the filter.
   */
  private String m_Match = "any";

  /**
   * The fields to be compared.
   * Only certain fields are permitted.
   */
  private String[] m_Fields = { "" };

  /**
   * The comparator used to compare the field with the value
   */
  private String[] m_Comparators = { "" };

  /**
   * Value to be compared with the field using the specified comparator
   */
  private String[] m_Values = { "" };

  /**
   * The SQL statement for this filter.
   */
  private String m_Sql = "";
  private static final String OR = "or";
  private static final String AND = "and";


  public FilterForm() {
    super();
    m_ColumnDefs = new ColumnDef[0];
  }

  public String getAction() {
    return m_Action;
  }

  public void setAction(String action) {
    m_Action = action;
  }

  public int getFieldtype(String field) {
    int type = ColumnDef.UNKNOWN_TYPE;

    ColumnDef def = getColumnDef(field);
    if (def != null) {
      type = def.getType();
    }
    return type;
  }

  public String[] getComparatorSet() {
    return FilterConstants.COMPARATORS;
  }

  public String[] getStringComparatorSet() {
    return FilterConstants.STRING_COMPARATORS;
  }

  public ColumnDef[] getColumnDefs() {
    if (m_ColumnDefs != null) {
      return m_ColumnDefs;
    } else {
      return new ColumnDef[0];
    }
  }

  public void setColumnDefs(ColumnDef[] defs) {
    m_ColumnDefs = defs;
  }

  public ColumnDef getColumnDef(String field) {
    ColumnDef colDef = null;
    for(int i=0;i<m_ColumnDefs.length; i++) {
      if(m_ColumnDefs[i].getName().equals(field)) {
        colDef = m_ColumnDefs[i];
        break;
      }
    }
    return colDef;
  }

  public String getFiltername() {
    return m_Name;
  }

  public void setFiltername(String name) {
    m_Name = name;
  }

  public String getMode() {
    //Check if the fields that were set were in the columndefs array
    //if not  consider it an advanced mode filter
    if (m_Mode.equals("advanced")) {
      return m_Mode;
    }

    String mode = "basic";

    if ((m_Fields.length > 0) && (m_Fields[0].length() > 0)) {
        //Basic SQL not null or 0 length
        for(int i=0; i<m_Fields.length; i++) {
          if (getColumnDef(m_Fields[i]) ==null ) {
            //Non - columnDef field found!
            mode = "advanced";
            return mode;
          }
        }
    }
    return mode;
  }

  public void setMode(String mode) {
    m_Mode = mode;
  }

  public String getMatch() {
    return m_Match;
  }

  public void setMatch(String match) {
    m_Match = match;
  }

  public String[] getFields() {
    return m_Fields;
  }

  public void setFields(String[] fields) {
    m_Fields = fields;
  }

  public Integer[] getFieldTypes() {
    if (m_Fields == null) return new Integer[0];
    Integer[] fieldTypes = new Integer[m_Fields.length];
    for (int i=0; i<m_Fields.length; i++) {
      fieldTypes[i] = new Integer(ColumnDef.UNKNOWN_TYPE);
      for(int j=0; j<m_ColumnDefs.length; j++) {
        if (m_Fields[i].equals(m_ColumnDefs[j].getName())) {
          fieldTypes[i] = new Integer(m_ColumnDefs[j].getType());
          break;
        }
      }
    }
    return fieldTypes;
  }

  public String[] getComparators() {
    return m_Comparators;
  }

  public void setComparators(String[] comparators) {
    m_Comparators = comparators;
  }

  public String[] getValues() {
    if (m_Values.length<m_Fields.length) {
      //Compensate for missing values
      Vector vals = new Vector(m_Fields.length);
      int j=0;
      for(int i=0; i<m_Fields.length; i++) {
        if (m_Comparators[i].equalsIgnoreCase("is null") ||
            m_Comparators[i].equalsIgnoreCase("is not null") ) {
              vals.add("");
        }  else {
          vals.add(m_Values[j]);
          j++;
        }
      }
      String[] newVals = (String[])vals.toArray(new String[0]);
      setValues(newVals);
    }

    for (int i=0; i<m_Values.length; i++) {
      if (m_Fields[i]==null || m_Fields[i].trim().length() == 0) {
        //No field, no value
        continue;

      } else if (getFieldtype(m_Fields[i]) == ColumnDef.VARCHAR) {
        if (!m_Values[i].startsWith("'")) {
          m_Values[i] = "'" + m_Values[i] + "'";
        }
      } else if (getFieldtype(m_Fields[i]) == ColumnDef.ENUMERATION) {
        //Check if values need quoting
        ColumnDef def = getColumnDef(m_Fields[i]);
        Enumeration enumeration = def.getEnumeration();
        if (enumeration.getValues() instanceof String[]) {
            if (!m_Values[i].startsWith("'")) {
              m_Values[i] = "'" + m_Values[i] + "'";
            }
        }
      }
    }
    return m_Values;
  }

  public void setValues(String[] values) {
    m_Values = values;
  }

  /**
   * Get the value to render in the view file.
   */
  public String[] getDisplayValues() {
    int numFields = m_Values.length;
    String[] displayVals = new String[numFields];

    for (int i=0; i<numFields; i++) {
      if (m_Fields[i]==null || m_Fields[i].trim().length() == 0) {
        //No field, ignore
        continue;

      } else if ((getFieldtype(m_Fields[i]) != ColumnDef.VARCHAR) &&
               (getFieldtype(m_Fields[i]) != ColumnDef.ENUMERATION)) {
         //Not a varchar type, so no need to quote-strip it
         displayVals[i] = m_Values[i];
      } else {
        String val = m_Values[i];
        if (val.startsWith("'") && val.endsWith("'")) {
          //Trim single quotes
          if (val.length() > 2){
            displayVals[i] = val.substring(1, (val.length()-1));
          } else {
            displayVals[i] = "";
          }
        }
        else {
          //Not quoted so no need to trim
          displayVals[i] = new String(val);
        }
      }
    }
    return displayVals;
  }

  public String getSql() {
    return m_Sql;
  }

  public void setSql(String sql) {
    if (sql!=null) {
      sql = sql.trim();
      if (sql.endsWith(" " + OR)) {
        //chop off the 'or'
        int newSqlLength = sql.length() - OR.length();
        m_Sql = sql.substring(0, newSqlLength);
      } else if (sql.endsWith(" " + AND)) {
        //chop off the and
        int newSqlLength = sql.length() - AND.length();
        m_Sql = sql.substring(0, newSqlLength);
      } else {
        m_Sql = sql;
      }
    }
  }

  /**
   * Indicate whether the current filter is intended
   * for an OQL database or not.
   */
   public void setOqlFilter(boolean isOql) {
     m_Oql = isOql;
   }

   /**
    * Indicates whether this filter is being used against OQL or SQL datasource.
    * Returns false for SQL.
    */
    public boolean getOqlFilter() {
      return m_Oql;
    }
}
