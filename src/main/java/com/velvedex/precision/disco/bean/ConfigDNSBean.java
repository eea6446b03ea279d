/*
 * Backs the DNS helper configuration screens by reading the domain's DNS_HELPER rows and the
 * single-row method list in DNS_HELPER_CONFIG, and keeping the two in step. getMethodNames
 * rebuilds both cached vectors. deleteRows, swap and isInMethodNames then work from those caches
 * by row position, so getMethodNames should run first on the same bean. The per-row getters move
 * the shared DNS_HELPER cursor with absolute(row) and turn any failure into null, 0 or an empty
 * string.
 */
package com.velvedex.precision.disco.bean;

import java.sql.ResultSet;
import java.util.Vector;

public class ConfigDNSBean extends ConfigBean
{

    /**
     * Cached copy of the config row's m_MethodList, replaced by each getMethodList call;
     * deleteRows and swap edit it and then write the whole vector back.
     */
    private Vector m_MethodsList = new Vector();
    /**
     * Method names in DNS_HELPER cursor order, so index i belongs to row i+1; rebuilt only by
     * getMethodNames.
     */
    private Vector m_MethodNames = new Vector();
    /**
     * Last value that isInMethodNames found twice, or null after a check that found no duplicate.
     */
    private String m_Duplicate;


    public ResultSet getResultSet()
    {
        return super.getResultSet("DNS_HELPER");
    }

    public ResultSet getConfigResultSet()
    {
        return super.getResultSet("DNS_HELPER_CONFIG");
    }

    public Vector getMethodList()
    {
        ResultSet rs = getConfigResultSet();
        m_MethodsList = new Vector();
        try
        {
            // Only the first config row holds the list. A null result set or a failed read or cast
            // leaves the fresh empty Vector as the result.
            rs.first();
            m_MethodsList = (Vector)rs.getObject("m_MethodList");
        }
        catch(Exception exc)
        {
            return m_MethodsList;
        }
        return m_MethodsList;
    }

    public void deleteRows(String rows[]) throws Exception
    {
        try
        {
            super.deleteRows(rows, "DNS_HELPER");
            int length = rows.length;
            int size = m_MethodsList.size();
            int current = 0;
            String currentMethodName = null;
            String currentMethod = null;
            // Row numbers are 1-based and are looked up in the m_MethodNames snapshot taken before
            // deletion. With names [a,b,c,d] and rows {"2","4"}, the loop removes "d" and then "b"
            // from the method list, taking only the first match of each.
            for(int i = length -1; i > -1; i--)
            {
               current = (Integer.parseInt(rows[i]));
               currentMethodName = m_MethodNames.get(current -1).toString();
               for(int j = 0; j < size; j++)
                 {
                    currentMethod = m_MethodsList.get(j).toString();
                    if(currentMethod.equals(currentMethodName))
                    {
                       m_MethodsList.remove(j);
                       break;
                    }
                 }
            }
            // Writes the edited vector back over the single config row, so the list matches the
            // rows that are left.
            ResultSet rs = getConfigResultSet();
            rs.first();
            rs.updateObject("m_MethodList", m_MethodsList);
            rs.updateRow();
        }
        catch(Exception exc)
        {
            throw exc;
        }
    }

    /**
     * Rows are 1-based, so swap(1,3) exchanges vector elements 0 and 2 after the DNS_HELPER rows
     * themselves have been swapped.
     */
    public void swap(int row, int row1) throws Exception
    {
        super.swap(row, row1, "DNS_HELPER");
        try
        {
            String elem = m_MethodsList.elementAt(row-1).toString();
            String elem1 = m_MethodsList.elementAt(row1-1).toString();
            m_MethodsList.set(row-1, elem1);
            m_MethodsList.set(row1-1, elem);
            ResultSet rs = getConfigResultSet();
            rs.first();
            rs.updateObject("m_MethodList", m_MethodsList);
            rs.updateRow();

        }
         catch(Exception exc)
         {
             throw exc;
         }


    }

    /**
     * Obtain row total for DNS_HELPER table
     */
     public int getRowTotal()
    {
         return super.getRowTotal("DNS_HELPER");
     }

    public Vector getMethodNames()
    {
        // Reset before the null check, so a missing result set yields an empty list rather than
        // stale names.
        m_MethodNames = new Vector();
        ResultSet rs = getResultSet();

        if (rs == null)
            return m_MethodNames;
        // Ensure getMethodList called before processing m_MethodNames
        // so that it can update it if necessary
        m_MethodsList = getMethodList();
       try
       {
           rs.beforeFirst();
           while(rs.next())
              m_MethodNames.add(rs.getString("m_MethodName"));
           return m_MethodNames;
       }
       catch(Exception exc)
       {
           return m_MethodNames;
       }
    }
    /**
     * row is 1-based, as absolute expects. This and the other getters share one cursor, so each
     * one repositions it before reading.
     */
    public String getMethodName(int row)
    {
        ResultSet rs = getResultSet();
        try
        {
            rs.absolute(row);
            return rs.getString("m_MethodName");
        }
        catch(Exception exc)
        {
            return null;
        }
  }
    /**
     * Codes 0, 1 and 2 map to System, DNS and File. Any other code, or a failed read, gives null.
     */
    public String getMethodType(int row)
    {
        ResultSet rs = getResultSet();
        int type;
        try
        {
            rs.absolute(row);
            type = rs.getInt("m_MethodType");
        }
        catch(Exception exc)
        {
            return null;
        }
            switch(type)
            {
               case 0:
                  return "System";
               case 1:
                   return "DNS";
               case 2:
                   return "File";
               default:
               return null;
            }
    }
    public int getMethodTypeInt(int row)
    {
        ResultSet rs = getResultSet();
        try
        {
            rs.absolute(row);
            return rs.getInt("m_MethodType");
        }
            catch(Exception exc)
            {
                // A failed read returns 0, which is the same value as the System code.
                return 0;
            }
    }
   public String getNameServerAddr(int row)
    {
        ResultSet rs = getResultSet();
       try
       {
           rs.absolute(row);
           return rs.getString("m_NameServerAddr");
       }
       catch(Exception exc)
       {
           return null;
       }
    }

    public String getFileName(int row)
        {
            ResultSet rs = getResultSet();
            try
            {
                rs.absolute(row);
                return rs.getString("m_FileName");
            }
            catch(Exception exc)
            {
                return null;
            }
        }
    public int getFileOrder(int row)
        {
            ResultSet rs = getResultSet();
            try
            {
                rs.absolute(row);
                return rs.getInt("m_FileOrder");
            }
            catch(Exception exc)
            {
                return 0;
            }
        }

    public int getTimeOut(int row)
    {
        ResultSet rs = getResultSet();
        try
        {
            rs.absolute(row);
            return rs.getInt("m_TimeOut");
        }
        catch(Exception exc)
        {
            return 0;
        }
    }

    public String getNameDomain(int row)
    {
        ResultSet rs = getResultSet();
        try
        {
            rs.absolute(row);
            return rs.getString("m_NameDomain");
        }
        catch(Exception exc)
        {
            return null;
        }

    }
    /**
     * For type 2 with file order 0 and file name f, this gives "MethodType = File, File Name = f,
     * File Order = Name then IP". Any non-zero order reads "IP then name".
     */
    public String getDetails(int row)
    {
        ResultSet rs = getResultSet();
        try
        {
            rs.absolute(row);
            int type = rs.getInt("m_MethodType");
            StringBuffer buffer = new StringBuffer("MethodType = ");
            switch(type)
            {
               case 0:
                  buffer.append("System");
                  break;
               case 1:
                   buffer.append("DNS, ");
                   buffer.append("Name Server Address = " + rs.getString("m_NameServerAddr"));
                   buffer.append(", ");
                   buffer.append("Time Out = " + rs.getInt("m_TimeOut"));
                   buffer.append(", ");
                   buffer.append("Domain Suffix = " + rs.getString("m_NameDomain"));
                   break;
               case 2:
                   buffer.append("File, ");
                   buffer.append("File Name = " + rs.getString("m_FileName"));
                   buffer.append(", ");
                   int fileorder = rs.getInt("m_FileOrder");
                   buffer.append("File Order = ");
                   if(fileorder == 0)
                      buffer.append("Name then IP");
                   else
                      buffer.append("IP then name");
                   break;
               default:
                    buffer.append("undefined");
               break;
            }
            return buffer.toString();
        }
        catch(Exception exc)
        {
            return "";
        }

    }

    public String getDuplicate()
    {
        return m_Duplicate;
    }

    public void resetDuplicate()
    {
        m_Duplicate = null;
    }

    /**
     * row is a 0-based index that is skipped so an entry does not match itself. With cached names
     * [a,b], isInMethodNames("a",0) returns false, while isInMethodNames("a",1) returns true and
     * records "a" for getDuplicate.
     */
    public boolean isInMethodNames(String value, int row)
    {
        int size = m_MethodNames.size();
        for(int i = 0; i < size; i ++)
        {
            String name = (String)m_MethodNames.get(i);
            if((i != row) && (name.equals(value)))
            {
                m_Duplicate = value;
                return true;
            }
        }
        m_Duplicate = null;
        return false;
     }

}
