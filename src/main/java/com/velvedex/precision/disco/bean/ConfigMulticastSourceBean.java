/*
 * Edits the rows of the MULTICAST_SOURCE result set taken from ConfigBean, one selected row at a
 * time. getMulticastSourceProtocols stores the result set in m_ResultSet and must run before the
 * row accessors, which otherwise return defaults or null. setRow picks a 1-based row. Getters move
 * there with absolute() and read one column, and setters clamp, cache and, only when a row is
 * selected, write back with updateRow. addNewRow then addRow insert a new row built from the
 * cached fields, and localised getters map numeric codes to ncp_disco_messages text.
 */
package com.velvedex.precision.disco.bean;

import com.velvedex.precision.common.Utils;

import java.sql.ResultSet;
import java.util.Locale;
import java.util.Vector;

public class ConfigMulticastSourceBean extends ConfigBean {

  /*
  *  uses the ResultSet from the superclass
  */

  private int    m_Protocol;
  private Vector m_Groups;
  /**
   * Stored in the column named m_Source, not after the field.
   */
  private Vector m_Sources;
  private int    m_IPMRouteMode;
  private Locale m_Locale;
  /**
   * The 1-based number of the selected row. A value of 0 or less means none is selected, and every
   * setter and getter here then leaves the result set alone.
   */
  private int    m_Row;
  private String m_Mode;
  /**
   * Only getMulticastSourceProtocols assigns this field, and getResultSet() does not.
   */
  private ResultSet m_ResultSet;

  private String PROTOCOL_0   = "config.multicast.protocol_0";
  private String PROTOCOL_1   = "config.multicast.protocol_1";
  private String PROTOCOL_2   = "config.multicast.protocol_2";
  private String PROTOCOL_3   = "config.multicast.protocol_3";
  private String IPMROUTE_MODE_0   = "config.multicast.ipmroute_group_mode_0";
  private String IPMROUTE_MODE_1   = "config.multicast.ipmroute_group_mode_1";
  private String IPMROUTE_MODE_2   = "config.multicast.ipmroute_group_mode_2";

  public ConfigMulticastSourceBean() {
     // no implementation required
  }

  public ResultSet getResultSet() {
        return super.getResultSet("MULTICAST_SOURCE");
  }

  /**
     * Delete the vector of rows.
     *
     * @param rows - an array of row into the resultSet to be remove
     */
  public void deleteRows(String[] rows) throws Exception {
    try {
      // Exceptions from the superclass reach the caller unchanged.
      super.deleteRows( rows, "MULTICAST_SOURCE");
    } catch (Exception e) {
        throw e;
    }
  }

  public int getRowTotal() {
      return super.getRowTotal("MULTICAST_SOURCE");
  }

  public void setRow(int row) {
      m_Row = row;
  }

  public void setRow(String row) {
      try {
	  // Text that is not a number leaves m_Row at 0, which means no row is selected.
	  setRow(Integer.parseInt(row));
      } catch(NumberFormatException e ) {
          //  the value (String) suggest no valid row is selected
          m_Row = 0;
      }
  }

  public int getRow() {
      return m_Row;
  }

  public Locale getLocale() {
      return m_Locale;
  }

  public void setLocale(Locale value) {
      m_Locale = value;
  }

  public void setMode(String value) {
      m_Mode = value;
  }

  /**
   * Returns one Integer per row in cursor order, so index i holds the protocol of row i+1. getInt
   * gives 0 for SQL NULL, so a missing value reads as protocol 0. On an error the Vector holds the
   * values read so far.
   */
  public Vector getMulticastSourceProtocols() {
      Vector multicastSourceProtocols = new Vector();

      m_ResultSet = super.getResultSet("MULTICAST_SOURCE");
      if (m_ResultSet == null) {
          return multicastSourceProtocols;
      }

      try {
          Integer protocol = null;

          multicastSourceProtocols = new Vector();
          // Rewinds first, so every row is read whatever the cursor's current position.
          m_ResultSet.beforeFirst();
          while(m_ResultSet.next()) {
             protocol =  m_ResultSet.getInt("m_Protocol");
             multicastSourceProtocols.add(protocol);
          }

          return multicastSourceProtocols;
      } catch ( Exception e ) {
          e.printStackTrace();
          return multicastSourceProtocols;
      }
  }

  /**
   * Starts from 1, so with no row selected, or when any read fails, the result is 1. Errors are
   * swallowed silently.
   */
  public int getProtocol() {
      m_Protocol = 1;
      try {
   	if (m_Row > 0) {
      	   m_ResultSet.absolute(m_Row);
           m_Protocol = m_ResultSet.getInt("m_Protocol");
        }
      } catch (Exception e) {
      }
      return m_Protocol;
  }


  public String getLocalisedProtocol() {
      String localisedName = null;
      int protocol = getProtocol();

      // Codes 0 to 3 use their own key, and any other code uses the key for 1. Each branch falls
      // back to the real code as text, so 9 gives "9" when the lookup returns null or "".
      switch (protocol) {
          case 0:
              localisedName = Utils.getLocalisedValue("ncp_disco_messages", PROTOCOL_0, getLocale());
              if (localisedName == null || localisedName.equals("")) localisedName = "" + protocol;
              break;
          case 1:
              localisedName = Utils.getLocalisedValue("ncp_disco_messages", PROTOCOL_1, getLocale());
              if (localisedName == null || localisedName.equals("")) localisedName = "" + protocol;
              break;
          case 2:
              localisedName = Utils.getLocalisedValue("ncp_disco_messages", PROTOCOL_2, getLocale());
              if (localisedName == null || localisedName.equals("")) localisedName = "" + protocol;
              break;
           case 3:
              localisedName = Utils.getLocalisedValue("ncp_disco_messages", PROTOCOL_3, getLocale());
              if (localisedName == null || localisedName.equals("")) localisedName = "" + protocol;
              break;
           default:
              localisedName = Utils.getLocalisedValue("ncp_disco_messages", PROTOCOL_1, getLocale());
              if (localisedName == null || localisedName.equals("")) localisedName = "" + protocol;
      }
      return localisedName;
  }


  /**
   * Keeps 0, 2 and 3, and any other value, such as 4, is stored as 1. The row is written only when
   * one is selected.
   */
  public void setProtocol(int value) {
      try {
          if (value == 0) {
              m_Protocol = value;
          } else if (value == 2) {
              m_Protocol = value;
          } else if (value == 3) {
              m_Protocol = value;
          } else {
              m_Protocol = 1;
          }

          if (m_Row > 0) {
              m_ResultSet.absolute(m_Row);
              m_ResultSet.updateObject("m_Protocol", new Integer(m_Protocol));
              m_ResultSet.updateRow();
          }
      } catch(Exception e ) {
          e.printStackTrace();
      }
  }

  /**
   * The column must hold a Vector. A wrong type or a read error returns null instead of the cached
   * list.
   */
  public Vector getGroups() {
      try {
	  if (m_Row > 0) {
        m_ResultSet.absolute(m_Row);
        m_Groups = (Vector)m_ResultSet.getObject("m_Groups");
          }
      }
      catch (Exception e) {
          e.printStackTrace();
          return null;
      }
      return m_Groups;
  }

  /**
   * Reads the column itself rather than calling getGroups. It returns null on a read error, but
   * the text "null" when no Vector has been cached.
   */
  public String getGroupsString() {
     try {
       if (m_Row > 0) {
         m_ResultSet.absolute(m_Row);
         m_Groups = (Vector)m_ResultSet.getObject("m_Groups");
       }
     }
     catch (Exception e) {
        e.printStackTrace();
        return null;
     }
     return String.valueOf(m_Groups);
  }

  public void setGroups(Vector value) {
      try {
          m_Groups = value;
          // Guarded by m_Row, so with no row selected only the field changes, ready for addRow.
          if (m_Row > 0) {
              m_ResultSet.absolute(m_Row);
              m_ResultSet.updateObject("m_Groups", value);
              m_ResultSet.updateRow();
          }
      } catch(Exception e) {
          e.printStackTrace();
      }
  }

  public Vector getSources() {
        try {
            if (m_Row > 0) {
               m_ResultSet.absolute(m_Row);
               m_Sources = (Vector)m_ResultSet.getObject("m_Source");
            }
        }
        catch (Exception e) {
          e.printStackTrace();
          return null;
        }
        return m_Sources;
  }

  /**
   * Reads the m_Source column itself and returns null on a read error. A null list gives the text
   * "null".
   */
  public String getSourcesString() {
        try {
           if (m_Row > 0) {
              m_ResultSet.absolute(m_Row);
              m_Sources = (Vector)m_ResultSet.getObject("m_Source");
           }
        }
        catch (Exception e) {
         e.printStackTrace();
         return null;
        }
        return String.valueOf(m_Sources);
  }

      /**
       * Like setGroups, this writes the m_Source column only for a selected row.
       */
      public void setSources(Vector value) {
        try {
          m_Sources = value;
          if (m_Row > 0) {
            m_ResultSet.absolute(m_Row);
            m_ResultSet.updateObject("m_Source", value);
            m_ResultSet.updateRow();
          }
         } catch(Exception e) {
           e.printStackTrace();
         }
  }

  /**
   * Defaults to 0 when no row is selected or the read fails.
   */
  public int getIPMRouteMode() {
        m_IPMRouteMode = 0;

        try {
           if (m_Row > 0) {
              m_ResultSet.absolute(m_Row);
              m_IPMRouteMode = m_ResultSet.getInt("m_IPMRouteMode");
           }
        } catch (Exception e) {
        }
        return m_IPMRouteMode;
  }

  public String getLocalisedIPMRouteMode() {
     String localisedName = null;
     int iPMRouteMode = getIPMRouteMode();

     // An unknown code uses the key for mode 0, but the fallback text still shows its own number.
     switch (iPMRouteMode) {
         case 0:
             localisedName = Utils.getLocalisedValue("ncp_disco_messages", IPMROUTE_MODE_0, getLocale());
             if (localisedName == null || localisedName.equals("")) localisedName = "" + iPMRouteMode;
             break;
         case 1:
             localisedName = Utils.getLocalisedValue("ncp_disco_messages", IPMROUTE_MODE_1, getLocale());
             if (localisedName == null || localisedName.equals("")) localisedName = "" + iPMRouteMode;
             break;
         case 2:
             localisedName = Utils.getLocalisedValue("ncp_disco_messages", IPMROUTE_MODE_2, getLocale());
             if (localisedName == null || localisedName.equals("")) localisedName = "" + iPMRouteMode;
             break;
          default:
              localisedName = Utils.getLocalisedValue("ncp_disco_messages", IPMROUTE_MODE_0, getLocale());
              if (localisedName == null || localisedName.equals("")) localisedName = "" + iPMRouteMode;
      }
      return localisedName;
  }

  /**
   * Keeps 1 and 2, and any other value, such as 5, becomes 0.
   */
  public void setIPMRouteMode(int value) {
      try {
          if (value == 1) {
              m_IPMRouteMode = value;
          } else if (value == 2) {
              m_IPMRouteMode = value;
          } else {
              m_IPMRouteMode = 0;
          }
          if (m_Row > 0) {
              m_ResultSet.absolute(m_Row);
              m_ResultSet.updateObject("m_IPMRouteMode", new Integer(m_IPMRouteMode));
              m_ResultSet.updateRow();
          }
      } catch(Exception e) {
          e.printStackTrace();
      }
  }

  /**
   * Every setter called here checks m_Row, so after setRow(0) this only resets the fields to the
   * defaults that addRow inserts, without touching the result set.
   */
  public void addNewRow() {
     	setRow(0);
	setProtocol(1);
	setGroups(new Vector());
	setSources(new Vector());
	setIPMRouteMode(0);
  }


  public void addRow() {
     try {
	// The row is built from the cached fields. moveToCurrentRow then returns the cursor to the row
	// it was on before the insert.
	m_ResultSet.moveToInsertRow();
	m_ResultSet.updateObject("m_Protocol", new Integer(m_Protocol));
	m_ResultSet.updateObject("m_Groups", m_Groups);
	m_ResultSet.updateObject("m_Source", m_Sources);
	m_ResultSet.updateObject("m_IPMRouteMode", new Integer(m_IPMRouteMode));
	m_ResultSet.insertRow();
	m_ResultSet.moveToCurrentRow();
        } catch (Exception e) {
              e.printStackTrace();
       }
  }
  /**
  *  The string representation of this bean.
  */
  @Override
  public String toString() {
     // Shows the cached fields as the last getter or setter left them, not a fresh read of the
     // row.
     StringBuffer sb = new StringBuffer("ConfigMulticastSourceBean: ");
     sb.append("CurrentRow=" + m_Row + ", ");
     sb.append("m_Protocol=" + m_Protocol + ", ");
     sb.append("m_Groups=" + m_Groups + ", ");
     sb.append("m_Sources=" + m_Sources + ", ");
     sb.append("m_IPMRouteMode=" + m_IPMRouteMode);
     return sb.toString();
  }
}
