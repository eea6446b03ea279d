/*
 * Reads and edits the FILE_FINDER configuration table through the parent bean's result set. It
 * gives per-row access to the file name, delimiter and column definitions, and toggles an entry in
 * the managed-process result set. Row accessors position the cursor with absolute(row), so row
 * numbers are 1-based JDBC positions. Column definitions are a Vector of Hashtables keyed by
 * m_VarName and m_ColNum. Except for deleteRows, which rethrows, failures are printed and replaced
 * by a default: an empty string, 0, an empty Vector or false.
 */
package com.velvedex.precision.disco.bean;

import java.sql.ResultSet;
import java.util.Vector;

public class ConfigFileFinderBean extends ConfigBean
{

  public ResultSet getResultSet()
  {
    return super.getResultSet("FILE_FINDER");
  }

////////////////////////////////////////////////////////

  public void deleteRows(String[] filenames) throws Exception
  {
    try
    {
      // Any failure from the parent delete is passed on unchanged to the caller.
      super.deleteRows(filenames, "FILE_FINDER");
    }
    catch (Exception e)
    {
      throw e;
    }
  }   // deleteRows

////////////////////////////////////////////////////////

  public Vector getFileNames()
  {
    Vector vnames = new Vector();
    ResultSet rs = getResultSet();

    try
    {
      if (rs == null)
        return vnames;

      vnames = new Vector();
      // Rewinding makes the scan cover every row, even if the cursor was moved before this call.
      rs.beforeFirst();

      while (rs.next())
      {
        vnames.add(rs.getString("m_FileName"));
      }

      return vnames;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return vnames;
  }

  public String getFileName(int row)
  {
    ResultSet rs = getResultSet();

    try
    {
      // A row outside the table leaves the cursor off any row, so the following read throws and
      // the method falls through to return "".
      rs.absolute(row);
      return rs.getString("m_FileName");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return "";
  }

  public int getIPColumn(int row)
  {
    ResultSet rs = getResultSet();

    try
    {
      rs.absolute(row);
      Vector colDefs = (Vector)rs.getObject("m_ColDefs"); // contains Hashtables

      // Returns the column number of the first entry whose m_VarName is m_UniqueAddress. For
      // example, an entry {m_VarName=m_UniqueAddress, m_ColNum=3} yields 3. Because 0 is returned
      // when nothing matches, 0 also means no such column.
      for (int i = 0; i < colDefs.size(); i++)
      {
        java.util.Hashtable h = (java.util.Hashtable)colDefs.get(i);

        Object varObj = h.get("m_VarName");
        String varname = (varObj == null) ? null : varObj.toString();
        if (varname != null)
        {
          if (varname.equals("m_UniqueAddress"))
          {
            Object obj = h.get("m_ColNum");
            if (obj != null)
            {
              return Integer.parseInt(obj.toString());
            }
          }          // if .. UniqueAddress
        }          // if
      }          // for

      return 0;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return 0;
  }

  public int getNameColumn(int row)
  {
    ResultSet rs = getResultSet();

    try
    {
      rs.absolute(row);
      Vector colDefs = (Vector)rs.getObject("m_ColDefs"); // contains Hashtables

      for (int i = 0; i < colDefs.size(); i++)
      {
        java.util.Hashtable h = (java.util.Hashtable)colDefs.get(i);

        Object varObj = h.get("m_VarName");
        String varname = (varObj == null) ? null : varObj.toString();
        if (varname != null)
        {
          // Same scan as getIPColumn, here matching the m_Name entry.
          if (varname.equals("m_Name"))
          {
            Object obj = h.get("m_ColNum");
            if (obj != null)
            {
              return Integer.parseInt(obj.toString());
            }
          }          // if .. Name
        }          // if
      }          // for

      return 0;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return 0;
  }

  public String getDelimiter(int row)
  {
    ResultSet rs = getResultSet();

    try
    {
      rs.absolute(row);
      return rs.getString("m_Delimiter");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return "";
  }

  public Vector getColDefs(int row)
  {
    ResultSet rs = getResultSet();
    // A missing result set yields an empty Vector rather than a printed error.
    if (rs == null)
      return new Vector();

    try
    {
      rs.absolute(row);
      return (Vector)rs.getObject("m_ColDefs"); // contains Hashtables
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return new Vector();
  }

  public boolean isFileEnabled()
  {
    ResultSet rs = getManagedProcessResultSet();

    boolean retVal = false;

    try
    {
      if (rs != null)
      {
        rs.beforeFirst();

        while (rs.next())
        {
          // The feature counts as enabled when any managed-process row is named ncp_df_file.
          if (rs.getString("m_Name").equals("ncp_df_file"))
          {
            retVal = true;
            break;
          }

        }  // while
      }  // if
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    return retVal;
  }

  public void setFileEnabled(boolean status)
  {
    ResultSet rs = getManagedProcessResultSet();

    try
    {
      if (rs != null)
      {
        boolean found = false;
        rs.beforeFirst();

        while (rs.next())
        {
          if (rs.getString("m_Name").equals("ncp_df_file"))
          {
            found = true;
            // Disabling removes the matching row, and the loop stops at the first match.
            if (status == false)
            {
              rs.deleteRow();
            }
            break;
          }

        }  // while

        if (status == true)
        {
          // Enabling inserts a row only when none was found, so repeated calls add no duplicates.
          // The new row sets only m_Name.
          if (found == false)
          {
            rs.moveToInsertRow();
            rs.updateString("m_Name", "ncp_df_file");
            rs.insertRow();
          }
        }
      }  // if
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

  }




}  // class
