package com.velvedex.precision.filterbuilder;

import java.io.Serializable;
import java.sql.Types;

/*
 * Define the types of columns available (for operations)
 */
public class ColumnDef implements Serializable {
  private int m_Type;
  private String m_Name;
  private Enumeration m_Enum;

  public final static int BOOLEAN = Types.BOOLEAN;     //16
  public final static int VARCHAR = Types.VARCHAR;     //12
  public final static int INTEGER = Types.INTEGER;     //4
  public final static int ENUMERATION = 4444;
  public final static int UNKNOWN_TYPE = -4444;


  public ColumnDef () {
  }

  public ColumnDef (String name, int type) {
    m_Name = name;
    m_Type = type;
  }

  public ColumnDef (String name, Enumeration enumeration) {
    this(name, ENUMERATION);
    m_Enum = enumeration;
  }

  public void setName (String name) {
    m_Name = name;
  }

  public String getName () {
    return m_Name;
  }

  public void setType (int type) {
    m_Type = type;
  }

  public int getType () {
    return m_Type;
  }

  public Enumeration getEnumeration () {
    return m_Enum;
  }

  public void setEnumeration (Enumeration enumeration) {
    m_Type = ENUMERATION;
    m_Enum = enumeration;
  }

  /**
   * Return the type constant for an integer column
   */
  public int getIntegerConstant () {
    return INTEGER;
  }

  /**
   * Return the type constant for a varchar column
   */
  public int getVarcharConstant () {
    return VARCHAR;
  }

  public int getEnumConstant () {
    return ENUMERATION;
  }

  /**
   * Return the type constant for a boolean column
   */
  public int getBooleanConstant () {
    return BOOLEAN;
  }
}
