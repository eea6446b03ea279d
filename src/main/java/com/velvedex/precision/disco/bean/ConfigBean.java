package com.velvedex.precision.disco.bean;

import com.velvedex.precision.common.Utils;
import com.velvedex.precision.disco.da.DiscoConfigurationData;
import com.velvedex.precision.disco.da.lib.DiscoConstants;
import com.velvedex.precision.jdbcoql.OQLResultSet;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.sql.ResultSet;
import java.util.Hashtable;

import org.apache.struts.action.ActionForm;

/**
 * This is the base Bean for the Disco Configuration section
 *
 */
public class ConfigBean extends ActionForm
    implements Serializable, DiscoConstants
{
    /**
     * The domain selects which stored table of result sets every lookup in this bean and its
     * subclasses uses.
     */
    private String m_Domain;

    /**
     * Default constructor.
     */
    public ConfigBean()
    {
        super();
    }

    /**
     * Default serialization of this class's fields; m_Domain is the only state it declares.
     */
    private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException
    {
        ois.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream oos) throws IOException
    {
        oos.defaultWriteObject();
    }

    public void setDomain(String domain)
    {
        m_Domain = domain;
    }

    public String getDomain()
    {
        return m_Domain;
    }

    /**
     * Obtain ResultSet for specified component of Config
     *
     * @param  name name of ResultSet required
     *
     * @return ResultSet object
     */
    public ResultSet getResultSet(String name)
    {
        DiscoConfigurationData data = DiscoConfigurationData.getInstance();
        Hashtable table = data.getData(m_Domain);
        // Null when no data is held for this domain. Callers that then use the set fail inside
        // their own catch blocks.
        if(table == null)
            return null;
        // Also null when the table holds no entry under this name.
        ResultSet rs = (ResultSet)table.get(name);
        return rs;
    }

    /**
     * Obtain ResultSet for specified component of a pingFinder domain
     * Call this if you want to specify a pingFinder domain other than
     * the one associated with this bean
     *
     * @param  name name of ResultSet required
     * @param  domain pingFinder domain required
     *
     * @return ResultSet object
     */
    public ResultSet getPingFinderResultSet(String name, String domain)
    {
        ResultSet rs = null;

        // A null domain falls back to this bean's own domain.
        if (domain == null)
        {
            // No domain specified: use default for this bean
            rs = getResultSet(name);
        }
        else
        {
            DiscoConfigurationData data = DiscoConfigurationData.getInstance();
            Hashtable table = data.getData(domain);

            if(table == null)
                return null;
            rs = (ResultSet)table.get(name);
        }
        return rs;
    }

    public ResultSet getManagedProcessResultSet()
    {
        ResultSet retVal = null;
        DiscoConfigurationData data = DiscoConfigurationData.getInstance();
        Hashtable table = data.getData(this.getDomain());
        if(table != null)
            retVal = (ResultSet)table.get("DISCO_MANAGED");
        return retVal;
    }

/**
 * Delete given rows from the named table
 */
    public void deleteRows(String[] rows, String name) throws Exception
    {
        try
        {
            DiscoConfigurationData data = DiscoConfigurationData.getInstance();
            Hashtable table = data.getData(m_Domain);
            ResultSet rs = (ResultSet)table.get(name);

            Utils.deleteRows(rs, rows);
            // The modified set is put back, and the table re-registered for this domain, so the
            // deletion is stored in the shared data.
            table.put(name, rs);
            data.setData(m_Domain, table);
        }
        catch(Exception exc)
        {
            // The exception is rethrown unchanged, so callers such as ConfigDNSBean.deleteRows see
            // the original error.
            throw exc;
        }
    }
/**
 * Swap the rows in the specified table
 */
    public void swap(int row, int row1, String name)
    {
        DiscoConfigurationData data = DiscoConfigurationData.getInstance();
        Hashtable table = data.getData(m_Domain);

        // The entry must be an OQLResultSet, since swap is called on it; any other type fails the
        // cast before the try.
        OQLResultSet rs = (OQLResultSet)table.get(name);
        try
        {
            rs.swap(row, row1);
            // The cursor is rewound so the next reader starts from the first row.
            rs.beforeFirst();
            table.put(name, rs);
            data.setData(m_Domain, table);
        }
        catch(Exception exc)
        {
            // Errors are only printed, so a failed swap is not reported to the caller.
            exc.printStackTrace();
        }
    }

    public int getRowTotal(String name)
    {
        int rowTotal = 0;
        ResultSet rs = getResultSet(name);
        try
        {
            // A missing set throws here, which is caught, so the count is 0.
            rs.beforeFirst();
            while(rs.next())
                rowTotal++;
            // Counting moves the cursor, so it is rewound again for the next reader.
            rs.beforeFirst();
        }
        catch(Exception exc)
        {
            return rowTotal;
        }
        return rowTotal;
    }

    /**
     * Given a numeric value, transfom into a string
     * representing the protocol
     *
     * @param  protocol value of protocol required
     *
     * @return string representing protocol
     */
    public static String getProtocolStr(int protocol)
    {
        // Only the codes 1 and 3 are named; any other value gives "undefined".
        switch (protocol)
        {
            case IPV4:
                return "IPV4";

            case IPV6:
                return "IPV6";

            default:
                // Shouldn't occur
                return "undefined";
        }
    }

    /**
     * Given a multicast mode, transfom into a string
     * representing its name
     *
     * @param  mode value of multicast mode to translate
     *
     * @return string representing the mode
     */
    public static String getMulticastModeStr(int mode)
    {
        // -1 and every value other than 1 and 2 map to the default text.
        switch (mode)
        {
            case 1:
                return "Include group";

            case 2:
                return "Exclude group";

            default:
                // If -1 or any other value, return a String to reflect this
                return "Unknown (use default)";
        }
    }

}
