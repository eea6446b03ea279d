/*
 * Converts subnets between a comma-separated "subnet/bits" string, a Vector of Hashtables keyed
 * "m_Subnet" and "m_NetMask", and label/value beans. It also checks dotted IPv4 text that may end
 * in a "*" wildcard and turns such an address into a subnet address and a prefix length. Other
 * methods detect whether two arrays differ and map numeric discovery mode and phase codes to text.
 * Netmask conversion between bits and dotted form is passed on to
 * com.velvedex.precision.common.Utils with a fixed second argument of 1.
 */
package com.velvedex.precision.disco.da.lib;

import com.velvedex.precision.common.bean.LabelValueBean;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Utility methods to help Doscovery
 */
public class Utils
{
    public static Vector convertSubnetStringToVector(Object groupString)
    {
        String[] listOfMembers = ((String)groupString).split(",");
        Vector retVal = new Vector();
        for (String member : listOfMembers)
        {
            Hashtable hashMember = new Hashtable();
            String[] memberInfo = member.split("/");
            String subnet = memberInfo[0];
            Integer netmask = (memberInfo.length > 1) ? Integer.valueOf(memberInfo[1]) : null;
            if (null == netmask)
                netmask = DiscoConstants.MULTICAST_DEFAULT_NETMASK;

            hashMember.put("m_NetMask", netmask);
            hashMember.put("m_Subnet", subnet);

            retVal.add(hashMember);
        }

        return retVal;
    }

    public static Vector<LabelValueBean> convertGroupsToLVB(List list)
        throws RuntimeException
    {
        Vector<LabelValueBean> result = new Vector<LabelValueBean>();

        // A null list fails here, before the try, so its NullPointerException is not wrapped.
        Iterator itr = list.iterator();
        try
        {
            while (itr.hasNext())
            {
                Hashtable groupMember = (Hashtable)itr.next();

                if (groupMember != null)
                {
                    String subnetStr = (String)groupMember.get("m_Subnet");

                    if (null != subnetStr)
                    {
                        Object netmaskObj = groupMember.get("m_NetMask");
                        Integer netmask = DiscoConstants.MULTICAST_DEFAULT_NETMASK;
                        // A missing m_NetMask reaches parseInt(null) and throws
                        // NumberFormatException. Like a non-Hashtable element, this aborts the
                        // whole conversion through the catch below.
                        if (netmaskObj instanceof Integer)
                            netmask = (Integer)netmaskObj;
                        else
                            netmask = Integer.parseInt((String)netmaskObj);

                        String labelString = subnetStr + "/" + netmask;
                        
                        LabelValueBean lvb = new LabelValueBean(labelString, labelString);
                        result.add(lvb);
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        return result;
    }

    /**
     * Utility method to do an initial check on whether the given string is a valid
     * IP address.  It needs four octets, or two to four parts with a wildcard
     * as the last part.
     */
    public static boolean isAddressValid (String string)
    {
        if (string == null)
            return false;

        StringTokenizer tk = new StringTokenizer(string.trim(), ".");
        int tokenCount = tk.countTokens();
        if (tokenCount < 2 || tokenCount > 4)
            return false;

        boolean hasWildCard = false;
        for (int i=1; i <= tokenCount; i++)
        {
            String part = tk.nextToken();
            if (part.equals("*")) {
                if (i != tokenCount)
                    return false;
                hasWildCard = true;
            }
        }

        if (!hasWildCard && tokenCount < 4)
            return false;

        // Make sure address doesn't start or end with dot
        int strLen  = string.length();
        int firstDot = string.indexOf('.');
        int lastDot  = string.lastIndexOf('.');
        if ((firstDot == 0) || (lastDot == strLen-1))
            return false;

        // Now make sure we don't have adjacent dots
        int nextDotPos = -1;
        int startPos   = firstDot + 1;
        // This loop looks at the three dots after the first; in "1..2.3.4" it finds the next dot
        // at startPos and rejects the address.
        for (int i=0; i < 3; i++)
        {
            nextDotPos = string.indexOf('.', startPos);
            if (nextDotPos == -1)
                break;
            if (nextDotPos == startPos)
                return false;
            startPos = nextDotPos + 1;
        }

        tk = new StringTokenizer(string.trim(), ".");
        for (int i=1; i <= tokenCount; i++)
        {
            String part = tk.nextToken();
            try
            {
                int partValue = Integer.parseInt(part);
                if (partValue < 0 || partValue > 255)
                    return false;
            }
            catch (NumberFormatException nfe)
            {
                // A "*" can only be the last token here, because of the first loop, so returning
                // true skips no remaining parts.
                if (part.equals("*"))
                    return true;
                else
                    return false;
            }
        }

        return true;
    }

    /**
     * Utility method to do an initial check on whether the given string is a valid
     * IP address and there is a wildcard in there
     */
    public static boolean isAddressValidAndWild (String ipAddress)
    {
        if (!isAddressValid(ipAddress))
            return false;

        StringTokenizer tk = new StringTokenizer(ipAddress.trim(), ".");
        int tokenCount = tk.countTokens();
        for (int i=1; i <= tokenCount; i++)
        {
            String part = tk.nextToken();
            // Because isAddressValid already allows "*" only as the last part, this amounts to
            // testing whether the last part is "*".
            if (part.equals("*"))
               return true;
        }

        return false;
    }

    /**
     * Utility method to take a wildcard address and convert it into a subnet
     * address
     */
    public static String convertWildAddressToAddress(String ipAddress)
    {
        StringTokenizer tk = new StringTokenizer(ipAddress.trim(), ".");
        int tokenCount = tk.countTokens();
        String subnetAddress = new String();
        for (int i=1; i <= tokenCount; i++)
        {
            String part = tk.nextToken();
            if (part.equals("*")) {
                if (i == 2)
                    subnetAddress += "0.0.0";
                if (i == 3)
                    subnetAddress += "0.0";
                if (i == 4)
                    subnetAddress += "0";
            } else {
                subnetAddress += part;
                subnetAddress += '.';
            }
        }

        return subnetAddress;
    }
    
    /**
     * Utility method to take a string address and determines the netmask
     */
    public static int convertWildAddressToNetmask(String ipAddress)
    {
        // The wildcard position gives the prefix length that goes with
        // convertWildAddressToAddress: "10.1.*" gives 16, "10.*" gives 8, "10.1.2.*" gives 24, and
        // no wildcard gives 32.
        StringTokenizer tk = new StringTokenizer(ipAddress.trim(), ".");
        int tokenCount = tk.countTokens();
        int netmaskBits = 32;
        for (int i=1; i <= tokenCount; i++)
        {
            String part = tk.nextToken();
            if (part.equals("*")) {
                if (i == 2)
                    netmaskBits = 8;
                if (i == 3)
                    netmaskBits = 16;
                if (i == 4)
                    netmaskBits = 24;
            }
        }

        return netmaskBits;
    }

    public static String convertNetMaskBitsToAddress(int bits)
    {
        return com.velvedex.precision.common.Utils.convertNetMaskBitsToAddress(bits, 1);
    }
    
    public static int convertNetMaskAddressToBits(String netmask)
    {
        return com.velvedex.precision.common.Utils.convertNetMaskAddressToBits(netmask, 1);
    }
    
    /**
     * A position differs when only one side is null or when the toString values differ, so Integer
     * 5 and String "5" count as equal. The comparison is positional, so the same elements in a
     * different order need a save.
     */
    public static boolean isSaveNeededOrdered(Object[] backup, Object[] current)
    {
        if (backup.length != current.length)
            return true;

        for (int i=0; i < backup.length; i++)
        {
            // Differs if only one of them is null
            if (backup[i] == null || current[i] == null)
            {
                if (backup[i] != null || current[i] != null)
                    return true;
            }
            else
            {
                String backupString  = backup[i].toString();
                String currentString = current[i].toString();

                if (!backupString.equals(currentString)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Null or non-numeric text is caught and gives null; numeric text goes to the int overload.
     */
    public static String getDiscoveryMode(String modeStr)
    {
        int mode = -1;
        try
        {
	        mode = Integer.parseInt(modeStr);
        
	        return getDiscoveryMode(mode);
        }
        catch(Exception exc)
        {
            // Ignore the error and return null
        }
        return null;
    }
    
    public static String getDiscoveryMode(int mode)
    {
        // Only 1 is partial discovery; 0 and every other code give "full_discovery".
        switch (mode)
        {
          case 1:
              return "partial_discovery";
          case 0:
          default:
              return "full_discovery";
        }
    }

    /**
     * Null or non-numeric text gives the same "Discovery Not Running" text as phase code 4.
     */
    public static String getPhaseDescription(String phase)
    {
        int phaseRunning = 4;
        try
        {
	        phaseRunning = Integer.parseInt(phase);
        
	        return getPhaseDescription(phaseRunning);
        }
        catch(Exception exc)
        {
        	return "Discovery Not Running";
        }
    }

    public static String getPhaseDescription(int phase)
    {
        // Codes outside -1 to 4 fall through to the default and also read as "Discovery Not
        // Running".
        switch (phase)
        {
          case -1:
              return "Correlating Connectivity";
          case 0:
              return "Idle/Standby";
          case 1:
              return "Discovering Network";
          case 2:
              return "Downloading ARP";
          case 3:
              return "Downloading Connections";
          case 4:
          default:
             return "Discovery Not Running";
        }
    }
    
    //For testing purposes
    public static void main(String[] args)
    {
        String address = convertNetMaskBitsToAddress(2);
        System.out.println(address);
        int bits = convertNetMaskAddressToBits("192.0.0.0");
        System.out.println(bits);
    }
}
