package com.velvedex.precision.common;

import com.ibm.tivoli.nm.logging.LogMaster;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Utils {
    /**
     * Eight groups of four hex digits plus seven colons: 8 * 4 + 7 = 39.
     */
    private static final int IPV6_MAX_ADDRESS_LENGTH = 39;  

    /**
     * Method gets the current UserName who logs into the UI.
     * 
     * @param request HttpServletRequest.
     * @return String CurrentUser
     */
    public static String getCurrentUser(HttpServletRequest request) {

        // The servlet API returns null here when the request is not authenticated.
        return request.getRemoteUser();
    }

    /**
     * In this method takes a set of integers from the given array and deletes
     * corresponding rows from the given ResultSet
     * 
     * @param rs ResultSet
     * @param val String[]
     * @throws java.lang.Exception
     */
    public static synchronized void deleteRows(ResultSet rs, String[] val)
            throws Exception {

        if (val == null || val.length == 0) {
            return;
        }

        try {
            int length = val.length;
            int current = 0;

            // Rows are deleted from the last entry of val back to the first, so that if val is in
            // ascending order, each deletion leaves the positions of the rows still to be deleted
            // unchanged. Entries are 1-based positions as taken by absolute(). A non-numeric entry
            // throws NumberFormatException, and rows deleted before it stay deleted.
            for (int i = length - 1; i > -1; i--) {
                current = Integer.parseInt(val[i]);
                rs.absolute(current);
                rs.deleteRow();
            }
        } catch (Exception exc) {
            throw exc;
        }
    }

    /**
     * Deletes all values of the given parameter.
     * 
     * @param request HttpServletRequest
     * @param param String
     */
    public static synchronized void resetRequestParameter(
        HttpServletRequest request, String param) {

        Enumeration enumerator = request.getParameterNames();

        while (enumerator.hasMoreElements()) {
            String name = enumerator.nextElement().toString();

            if (name.equals(param)) {

                // Only the first parameter name that matches is handled, and the method returns
                // right after it.
                String[] values = request.getParameterValues(param);

                for (int j = 0; j < values.length; j++) {
                    values[j] = null;
                }

                return;
            }
        }
    }

    /**
     * searchs the first value on the given column in the given ResultSet and
     * retruns the position of it.
     * 
     * @param key String
     * @param value Object value.
     * @param rs ResultSet
     * 
     * @return int returns 0 if failed to find the given value.
     */
    public static synchronized int searchValueInResultSet(String key,
            Object value, ResultSet rs) {

        if (value == null) {
            return 0;
        }

        try {
            rs.beforeFirst();

            int row = 0;
            String current;

            // Rows are counted from 1 to match absolute() positioning, so 0 can mean "not found".
            // Any exception also returns 0. Values are compared by their string forms, and the
            // cursor is left on the matching row.
            while (rs.next()) {
                row++;
                current = rs.getString(key);

                if (value.toString().equals(current)) {
                    return row;
                }
            }

        } catch (Exception exc) {
            return 0;
        }

        return 0;
    }

    /**
     * Checks if the given String is an empty string. Returns true if the given
     * string is empty false otherwise.
     * 
     * @param str The String to validate.
     * 
     * @return boolea True if the string is empty.
     */
    public static boolean isStringEmpty(String str) {

        if (str == null) {
            return false;
        }

        int length = str.length();
        char current;

        // Only the space character counts as blank, so a tab makes the string non-empty. ""
        // returns true, but null returns false.
        for (int i = 0; i < length; i++) {
            current = str.charAt(i);

            if (current != ' ') {
                return false;
            }
        }

        return true;
    }

    /**
     * Checks if the given string exists in the given List and returns false if
     * the string exists.
     * 
     * @param str The String to looking for..
     * @param list The list which contains the whole value set.
     * 
     * @return boolean True if the string doesnot exists in the list.
     */
    public static boolean isStringUnique(String str, List list) {

        if (str == null) {
            return false;
        }

        Object[] items = list.toArray();

        int size = items.length;
        String current = null;

        for (int i = 0; i < size; i++) {
            current = items[i].toString();

            if (current.equals(str)) {
                return false;
            }
        }

        return true;
    }

    /**
     * This method checks if the given string is valid or not. Method checks for
     * the Empty and Inique constraints. Returns false if these constraints are
     * violated from the given String.
     * 
     * @param str The String to check in the list...
     * @param list a List which contains whole set of existing values.
     * 
     * @return returns true d if the given string is valid string to add into
     *         the list.
     */
    public static boolean isStringValid(String str, List list) {

        // Null is rejected, as are strings of only spaces. Otherwise the string must not already
        // appear in the list by its string form.
        if (str == null) {
            return false;
        }

        int length = str.length();
        boolean isValid = !isStringEmpty(str);

        if (!isValid) {
            System.err.println("Cannot add empty item.");

            return isValid;
        }

        return isStringUnique(str, list);
    }

    /**
     * This method removes all duplicate elements in the given Array.
     * 
     * @param data Object[]
     * 
     * @return Object[] containing unique elements.
     */
    public static Object[] removeDuplicates(Object[] data) {

        if (data == null) {
            return null;
        }

        int dataSize = data.length;
        Vector objects = new Vector(dataSize);

        for (int i = 0; i < dataSize; i++) {
            objects.addElement(data[i]);
        }

        Vector duplicates = new Vector();
        int i = 0;

        // Duplicates are found by their string forms. dataSize is refreshed after each removal
        // pass, so the inner loop follows the shrinking vector.
        for (; i < dataSize;) {
            Object obj = objects.elementAt(i);
            String objStr;

            if (obj == null) {
                objStr = "";
            } else {
                objStr = obj.toString();
            }

            Object objToComp;
            String compStr;

            for (int j = i + 1; j < dataSize; j++) {
                objToComp = objects.elementAt(j);
                compStr = (objToComp == null) ? "" : objToComp.toString();

                if (objStr.equals(compStr)) {
                    duplicates.addElement(Integer.valueOf(j));
                }
            }

            for (int j = duplicates.size() - 1; j >= 0; j--) {
                objects.removeElementAt(((Integer) duplicates.elementAt(j)).intValue());
            }

            duplicates.removeAllElements();
            dataSize = objects.size();
            i++;
        }

        Object[] uniques = new Object[objects.size()];
        objects.copyInto(uniques);

        return uniques;
    }

    /**
     * This method compares arrays of the given data sets and returns true if
     * they are different.
     * 
     * @param backup Object[] Current data items.
     * @param current Object[] data items from the Database source.
     * 
     * @return boolean returns true if the arrays have different data items,
     *         false otherwise.
     */
    public static boolean isChanged(Object[] backup, Object[] current) {

        int backupLength = backup.length;
        int currentLength = current.length;

        if (backupLength != currentLength) {
            return true;
        }

        boolean isBackup;

        // Only the lengths and the set of string forms are compared, so order and repeat counts
        // are ignored. For example, {"a","b"} against {"b","a"} gives false, and so does {"a","b"}
        // against {"a","a"}. Null entries in current are skipped.
        for (int i = 0; i < currentLength; i++) {

            if (current[i] == null) {
                continue;
            } else {

                String currentString = current[i].toString();

                if (currentString == null) {
                    continue;
                }

                isBackup = true;

                for (int j = 0; j < backupLength; j++) {

                    if (backup[j] == null) { // do not allow to any nulls.
                        continue;
                    }

                    String backupString = backup[j].toString();

                    if (backupString == null) {
                        continue;
                    }

                    if (backupString.equals(currentString)) {
                        isBackup = false;

                        break;
                    }
                }

                if (isBackup) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * This method returns a String representation of the given ResultSet object
     * for debugging purposes.
     * 
     * @param resultSet ResultSet
     * @return String
     */
    public static String resultSetString(ResultSet resultSet) {

        if (resultSet == null) {
            return null;
        }

        try {
            ResultSetMetaData metaData = resultSet.getMetaData();

            if (metaData == null) {
                return "NULL METADATA";
            }

            StringBuffer result = new StringBuffer();

            int colCount = metaData.getColumnCount();

            result.append("colCount = " + colCount + "\n");

            // The cursor is rewound first and is left after the last row.
            resultSet.beforeFirst();

            int rowCount = 1;

            while (resultSet.next()) {
                result.append(rowCount + " => ");

                for (int i = 1; i <= colCount; i++) {
                    String colName = metaData.getColumnName(i);

                    result.append(colName + " = ");

                    String value = resultSet.getString(colName);
                    result.append(value + " ");
                }

                result.append("\n");
                rowCount++;
            }

            return result.toString();
        } catch (Exception exc) {
            System.err.println(exc);

            return exc.getMessage();
        }
    }

    /**
     * This method adjusts the given ResultSet object according to given vector
     * of Hashtables. Returns a processed ResultSet object.
     * 
     * @param data Vector of Hashtables.
     * @param rs ResultSet
     * 
     * @return ResultSet
     * @exception Exception
     */
    public static synchronized ResultSet adjustResultSet(Vector data,
            ResultSet rs) throws Exception {

        // All existing rows are deleted, walking back from past the end so each deletion leaves
        // the earlier rows where they are. A null data therefore returns an emptied result set.
        rs.afterLast();

        while (rs.previous()) {
            rs.deleteRow();
        }

        if (data == null) {
            return rs;
        }

        int size = data.size();

        Hashtable table;
        Enumeration keys;
        String key = null;
        Object value = "";

        for (int i = 0; i < size; i++) {
            table = (Hashtable) data.get(i);
            keys = table.keys();

            // Each Hashtable becomes one inserted row, with its keys used as column names.
            rs.moveToInsertRow();

            while (keys.hasMoreElements()) {
                key = keys.nextElement().toString();
                value = table.get(key);

                rs.updateObject(key, value);
            }

            rs.insertRow();
        }

        return rs;
    }

    /**
     * Return value of object property.
     * 
     * @param bean bean object.
     * @param name name of property.
     * @exception IllegalAccessException .
     * @exception NoSuchMethodException .
     * @exception IntrospectionException.
     * @exception InvocationTargetException.
     */
    public static Object getProperty(Object bean, String name)
            throws NoSuchMethodException, IllegalAccessException,
            IntrospectionException, InvocationTargetException {
        Object returnValue = null;
        PropertyDescriptor descriptor = getPropertyDescriptor(bean, name);

        if (descriptor != null) {
            Method read = descriptor.getReadMethod();

            if (read != null) {
                returnValue = read.invoke(bean);
            } else {
                // A property with only a write method is reported the same way as a missing one,
                // through NoSuchMethodException.
                throw new NoSuchMethodException("No reader for " + name + " property");
            }
        } else {
            throw new NoSuchMethodException("No " + name + " property");
        }
        return returnValue;
    }

    /**
     * Find out singular property descriptor.
     * 
     * @param bean bean object.
     * @param name name of property.
     * @return PropertyDescriptor
     * @exception IntrospectionException.
     */
    private static PropertyDescriptor getPropertyDescriptor(Object bean,
            String name) throws IntrospectionException {
        PropertyDescriptor returnValue = null;
        // The lookup uses bean introspection and matches the property name exactly, including
        // case. Null is returned when there is no match.
        BeanInfo beanInfo = Introspector.getBeanInfo(bean.getClass());
        PropertyDescriptor[] descriptor = beanInfo.getPropertyDescriptors();

        for (int n = 0, k = descriptor.length; n < k; n++) {

            if (descriptor[n].getName().equals(name)) {
                returnValue = descriptor[n];

                break;
            }
        }

        return returnValue;
    }

    /**
     * Takes a xml string and changes any characters that are not valid for ,
     * such as '&','>','<' into valid xml characters.
     * 
     * @param input String xml data.
     * @return String The xml data with invalid xml characters changed into valid
     *         xml characters.
     */
    public static String cleanString(String input) {
        // The ampersand must be escaped first. Otherwise the ampersands introduced by "&gt;" and
        // "&lt;" would be escaped a second time. For example, "a<b&c" becomes "a&lt;b&#38;c".
        // Quotes are left as they are, and input must not be null.
        String retVal = input.replaceAll("&", "&#38;");

        retVal = retVal.replaceAll(">", "&gt;");
        retVal = retVal.replaceAll("<", "&lt;");

        return retVal;
    } // cleanString

    /**
     * Takes a string, parses it for spaces and replaces them with the
     * delimeter.
     * 
     * @param value The string to process.
     * @param delimeter The string to replace each space with in the given
     *        string value.
     * @return A String representation of given value with all spaces replaced
     *         by the given delimeter.
     */
    public static String convertSpaces(String value, String delimeter) {
        String convertedValue = "";

        for (int i = 0; i < value.length(); i++) {

            if (value.charAt(i) == ' ') {
                convertedValue = convertedValue + delimeter;
            } else {
                convertedValue = convertedValue + value.charAt(i);
            }
        }

        return convertedValue;
    } // convertSpaces

    /**
     * Creates a ResourceBundle based on given props file path and a Locale when
     * finds the value that related to given key.
     * 
     * @param propsFileName Properties file path.
     * @param key Key name to search the value for.
     * @param locale Locale which is used in the creation of Resource bundle.
     * @return Localised value for the given key, using propfileName and locale.
     */
    public static String getLocalisedValue(String propsFileName, String key,
            Locale locale) {

        String value = null;
        String updatedKey = null;

        try {
            ResourceBundle bundle = null;

            if (propsFileName != null) {
                bundle = ResourceBundle.getBundle(propsFileName, locale);

                // The key is trimmed, its spaces become underscores, and it is lowercased, so "
                // Device Type " looks up "device_type". On any failure the original key is
                // returned unchanged. A null file name returns null.
                updatedKey = convertSpaces(key.trim(), "_");
                value = bundle.getString(updatedKey.toLowerCase());
            }
        } catch (Exception exc) {
            value = key;

            System.err.println("Error while obtaining LocalisedValue for "
                    + "key :" + key + ", propsFileName " + propsFileName);

            exc.printStackTrace();
        }

        return value;
    }

    /**
     * Checks the given address against the IPv4 address pattern.
     */
    public static boolean isValidIPv4Address(String address) {
    	String ipv4Regex = IPRegexConstants.IPv4_REGEX[0];
        // Only the first IPv4 pattern is used. The input must not be null.
        if (address.length() > 0
                && address.matches(ipv4Regex)) {
            return true;
        }

        return false;
    }

    /**
     * Checks the given address against each of the IPv6 address patterns.
     */
    public static boolean isValidIPv6Address(String address) {
    	String[] regex = IPRegexConstants.IPV6_REGEX;
    	
        if (address.equals("")) {
            return false;
        }

        // The address is valid if any one of the IPv6 patterns matches.
        for (int i = 0; i < regex.length; i++) {

            if (address.matches(regex[i])) {
                return true;
            }
        }

        return false;
    }

    /**
     * This method takes in an integer representing bits and converts them to a
     * subnet address for the given protocol.
     * 
     * @param bits int The number of bits to convert into a string representation
     *        of a subnet address.
     * @param protocol 1 for IPv4, 3 for IPv6.
     * @return A String representation of the subnet bits, or an empty string
     *         for any other protocol.
     */
    public static String convertNetMaskBitsToAddress(int bits, int protocol) {

        // Protocol 1 is IPv4 and 3 is IPv6.
        if (protocol == 1) {
            return convertNetMaskBitsToIPv4Address(bits);
        } else if (protocol == 3) {
            return convertNetMaskBitsToIPv6Address(bits);
        }

        //In case some other protcol is embed just return an empty string
        return "";
    }
    
    /**
     * This method takes in an integer representing bits and converts them to a
     * subnet address. Returns "255.255.255.255" if netMaskBits range is
     * out of 0-32 bits.
     * 
     * @param bits int The number of bits to convert into a string representation
     *        of a subnet address.
     * @return A String representation of the subnet bits.
     */
    public static String convertNetMaskBitsToIPv4Address(int bits) {
        String netMaskAddress = new String(); //$NON-NLS-1$

        if (bits < 0 || bits > 32) {
            System.err.println("IPv4 netmask bits must range between 0-32"); //$NON-NLS-1$

            netMaskAddress = "255.255.255.255"; //$NON-NLS-1$

            return netMaskAddress;
        }

        int reminder = 256;
        int coeff = 0;

        if (bits >= 24 && bits <= 32) {
            coeff = (int) Math.pow(2, 32 - bits);
            reminder = 256 - coeff;
            netMaskAddress = "255.255.255."; //$NON-NLS-1$
            netMaskAddress += reminder;
        } else if (bits >= 16 && bits <= 24) {
            coeff = (int) Math.pow(2, 24 - bits);
            reminder = 256 - coeff;
            netMaskAddress = "255.255."; //$NON-NLS-1$
            netMaskAddress += reminder;
            netMaskAddress += ".0"; //$NON-NLS-1$
        } else if (bits >= 8 && bits <= 16) {
            coeff = (int) Math.pow(2, 16 - bits);
            reminder = 256 - coeff;
            netMaskAddress = "255."; //$NON-NLS-1$
            netMaskAddress += reminder;
            netMaskAddress += ".0.0"; //$NON-NLS-1$
        } else if (bits >= 0 && bits <= 8) {
            coeff = (int) Math.pow(2, 8 - bits);
            reminder = 256 - coeff;
            // This appends to the empty starting string, so no "255." prefix is added in this
            // branch.
            netMaskAddress += reminder;
            netMaskAddress += ".0.0.0"; //$NON-NLS-1$
        }

        return netMaskAddress;
    }
    
    /**
     * Converts netmask bits into 16 concatenated hex bytes. Returns an empty
     * string if bits is out of 0-128.
     */
    public static String convertNetMaskBitsToIPv6Address(int bits) {
    	String netMaskAddress = "";
    	if (bits < 0 || bits > 128) {
            System.err.println("IPv6 netmask bits must range between 0-128"); //$NON-NLS-1$
            return netMaskAddress;
        }
    	
    	int byteBits = 0;
    	int tempByte = 0;
    	int byteCount = 0;
    	// Each of the 16 bytes takes up to 8 of the remaining bits. Bytes past the prefix get 256
    	// - 2^8 = 0, which is "00". For example, 20 gives "fffff0" followed by 26 zeros, which is
    	// 32 hex digits with no colons.
    	for (int count = 0; count < 16; count++) {
    		byteBits = 0;
    		tempByte = 0;
    		
    		if (bits > 8) {
    			byteBits = 8;
    			bits = bits - 8;
    		} else {
    			byteBits = bits;
    			bits = 0;
    		}
    		
    		tempByte = 256-(int) Math.pow(2, 8 - byteBits);
    		netMaskAddress += getHexadecimalEquivalent(tempByte);
    	}
    	
    	return netMaskAddress;
    }	

    /**
     * @param netmask
     * @param protocol 1 for IPv4, 3 for IPv6.
     * @return the netmask bits, 0 for null netmask or other protocols.
     */
    public static int convertNetMaskAddressToBits(String netmask, int protocol) {
        if (netmask == null) {
            return 0;
        }
        
        if(protocol == 1){
            return convertIPv4NetmaskToBits(netmask);
        }else if (protocol == 3){
            return convertIPv6NetmaskToBits(netmask);
        }

        return 0;
    }
    
    /**
     * Counts the leading one bits of the given colon separated IPv6 netmask.
     * 
     * @param netmask
     * @return the netmask bits, 0 for an empty or malformed netmask.
     */
    public static int convertIPv6NetmaskToBits(String netmask) {
        if (netmask == null || netmask.length() == 0) {
            return 0;
        }
        
        StringTokenizer tk = new StringTokenizer(netmask.trim(),
                ":");
        
        // Colons are dropped and the groups are joined into one hex string. An odd digit count
        // makes the conversion throw, which returns 0 here.
        int tokenCount = tk.countTokens();
        
        String valStr = "";
        for(int i = 0;i < tokenCount; i++) {
        	valStr += tk.nextToken();
        }
        
        byte[] binaryVal = null;
        try {
        	binaryVal = convertHexStringToByteArray(valStr);
        	if (binaryVal.length < 16) {
        		throw new RuntimeException("Incorrect format IPv6 netmask " + netmask);
        	}
        } catch (RuntimeException exc) {
        	System.err.println("Incorrect format IPv6 netmask " + netmask);
            return 0;              
        }
        
        int bits = 0;
        
        boolean lookingForOne = true;

        byte inputByte;

        int bitCount = 0;

        byte oneMask = (byte) 0x80;

        byte zeroMask = (byte) 0x00;
        
        // Only the run of leading one bits is counted. After the first zero bit, lookingForOne
        // stays false, so a later one bit adds nothing. For example,
        // "ffff:ffff:ffff:ff00:0000:0000:0000:0000" gives 56, and "ff00:ff00:..." gives 8. All 16
        // bytes are read, so the netmask is expected to have its 32 hex digits written out in
        // full.
        for (int i = 0; i < 16; i++) {
        	inputByte = binaryVal[i];
        	
        	for(bitCount = 0; bitCount < 8; bitCount++)
        	{
        		if (lookingForOne) {
                    if ((inputByte & oneMask) == oneMask) {
                        bits++;
                        
                    } else {
                        lookingForOne = false;
                        
                    }
                } else if ((inputByte | zeroMask) != (byte) 0x00) {
                    break;
                }
        		
        		// Shifting left brings the next bit under the 0x80 test mask.
        		inputByte = (byte) ((inputByte << 1) & (byte) 0xff);

        	}         	
        }
        
        return bits;

    }
    
    public static String getHexadecimalEquivalent(int decimalValue) {
    	String result = "";
    	
    	// Only the byte values a contiguous mask can produce are listed. Any other value maps to
    	// "00".
    	switch (decimalValue) {
    	case 0:
    		result = "00";
    		break;
    	case 128:
    		result = "80";
    		break;
    	case 192:
    		result = "c0";
    		break;
    	case 224:
    		result = "e0";
    		break;
    	case 240:
    		result = "f0";
    		break;
    	case 248:
    		result = "f8";
    		break;
    	case 252:
    		result = "fc";
    		break;
    	case 254:
    		result = "fe";
    		break;
    	case 255:
    		result = "ff";
    		break;
    	default:
    		result = "00";
    		break;
    	}
    	
    	return result;
    }

    /**
     * Caluclates the netmask bits for corresponding network mask address.
     * 
     * 
     * @param netmask netMask address.
     * @return int returns 0 if the netmask is invalid or incorrect.
     */
    public static int convertIPv4NetmaskToBits(String netmask) {
        if (netmask == null) {
            return 0;
        }

        StringTokenizer tk = new StringTokenizer(netmask.trim(),
                ".");

        int tokenCount = tk.countTokens();

        if (tokenCount != 4) {
            System.err.println("Incorrect format IPV4 netmask " + netmask);

            return 0;
        }

        String part;
        int partValue = 0;
        int[] token = new int[4];

        for (int i = 0; i < tokenCount; i++) {
            part = tk.nextToken();

            try {
                partValue = Integer.parseInt(part);
            } catch (NumberFormatException e) {
                System.err.println("Incorrect Subnet address");

                return 0;
            }

            token[i] = partValue;
        }

        int reminder = 0;
        int bits = 0;

        if (token[3] == 0) {
            if (token[2] == 0) {
                if (token[1] == 0) {
                    if (token[0] == 0) {
                        bits = 0;
                    } else {
                        reminder = 256 - token[0];
                        bits = 8 - factor(reminder, 0);
                    }
                } else {
                    reminder = 256 - token[1];
                    bits = 16 - factor(reminder, 0);
                }
            } else {
                reminder = 256 - token[2];
                bits = 24 - factor(reminder, 0);
            }
        } else {
            reminder = 256 - token[3];
            bits = 32 - factor(reminder, 0);
        }

        return bits;
    }

    /**
     * @param reminder int
     * @param count int
     * @return int
     */
    public static int factor(int reminder, int count) {

        // This counts how many times the value halves down to 1, which is log2 for powers of two:
        // factor(16, 0) = 4. Other values round down: 12 -> 6 -> 3 -> 1 gives 3. The value is
        // expected to be at least 1.
        if (reminder == 1) {
            return count;
        }

        reminder = reminder / 2;
        count++;

        return factor(reminder, count);
    }

    /**
     * @param x int
     * @return int
     */
    public static int countBits(int x) {
        int result = 0;

        for (int i = 0; i < 32; i++) {
            result += x & 1;
            x >>>= 1;
        }

        return result;
    }
    
    public static byte[] convertHexStringToByteArray(String s)
    {
    	int length = s.length();
    	
    	// An odd length throws, but an invalid character returns an empty array instead. Callers
    	// therefore see two different failure forms. Each pair of characters is read high nibble
    	// first, so "c0" gives 0xC0.
    	if ((length & 1) != 0) {
    		throw new RuntimeException("convertHexStringToByteArray => Even number of hex chars required for this operation " + s);
    	}
    	
    	byte b[] = new byte[length / 2];
        
    	for (int i = 0, j = 0; i < length;) {
            try {
            	int high = charToNibble(s.charAt(i++));
            	int low = charToNibble(s.charAt(i++));
    	   		b[j] = (byte) ((high << 4) | low);
    	   		j++;
            } catch(RuntimeException exc) {
            	return new byte[0];
            }
        }

        return b;
    }
    
    private static int charToNibble(char c) {
        if ('0' <= c && c <= '9') {
            return c - '0';
        } else if ('a' <= c && c <= 'f') {
            return c - 'a' + 10;
        } else if ('A' <= c && c <= 'F') {
            return c - 'A' + 10;
        } else {
            throw new RuntimeException ("charToNibble => Invalid hex character: " + c);
        }
    }
    
    static String expandIPv6Segment(String addressSegment)
    throws NumberFormatException {
    	StringBuffer result = new StringBuffer();
    	String[] fragments = addressSegment.split(":");
    	for (int i=0; i<fragments.length; i++) {
    		if (fragments[i].indexOf('.') != -1) {
    			String[] decimals =
    				fragments[i].split("\\."); 
    			if (decimals.length==4) {
    				for (int decIndex=0;decIndex<4; decIndex++) {
    					int decimalValue = Integer.parseInt(decimals[decIndex]); 
    					String hexValue =
    						Integer.toHexString(decimalValue);
    					if (hexValue.length()==1) {
    						result.append('0');
    					}
    					result.append(hexValue);
    					if (decIndex==1) {
    						result.append(':');
    					}
    				}
    			}
    		}
    		else {
    			for (int prependCount=4-fragments[i].length();
    				prependCount>0; prependCount--) {
    				result.append('0');
    			}
    			result.append(fragments[i]);
    		}
    		if (i<fragments.length-1) {
    			result.append(":");
    		}
    	}
    	return result.toString(); 
    }
    
    public static String expandIPV6Address(String address) {
    	String result = null;
    	
    	// Only addresses accepted by isValidIPv6Address are expanded.
    	if (Utils.isValidIPv6Address(address)) {
    		String front = null;
    		String base = null;
    		
    		String[] addressSplit = address.split("::", -1);
    		if (addressSplit.length==2) {
    			front = addressSplit[0];
    			base = addressSplit[1];
    		} else {
    			front = "";
    			base = address;
    		}
    		
    		String frontExpanded = expandIPv6Segment(front);
    		String baseExpanded = expandIPv6Segment(base);
    		
    		// The gap is the number of characters the "::" stands for. For example, "fe80::1"
    		// expands to front "fe80" and base "0001", which together are 8 characters, giving a
    		// gap of 31. An address without "::" expands to the full 39 characters, so the gap is
    		// 0 and the base alone is the result.
    		int gapSize = IPV6_MAX_ADDRESS_LENGTH - (baseExpanded.length() + frontExpanded.length());
    		if (gapSize > 0) {
    			StringBuffer cleanAddress = new
    				StringBuffer("0000:0000:0000:0000:0000:0000:0000:0000");
    			// The front is written over the start of the all-zero template and the base over
    			// its end, so the zeros left between them fill the gap. For example, "fe80::1"
    			// becomes "fe80:0000:0000:0000:0000:0000:0000:0001".
    			cleanAddress.replace(0, frontExpanded.length(),
    					frontExpanded); 
    			cleanAddress.replace(IPV6_MAX_ADDRESS_LENGTH-baseExpanded.length(),
    					IPV6_MAX_ADDRESS_LENGTH, baseExpanded);
    			result = cleanAddress.toString();
    		} else {
    			result = baseExpanded;
    		}
    	}
    	
    	return (result == null) ? null : result.toLowerCase();
    }
    
    /**
     * This method is used to merge two/more maps into one map containing a unique key.
     * @param vecA set of maps. Each map contains a value with 'key' as the primary key.
     * @param vecB set of maps. Each map contains a value with 'key' as the primary key.
     * @return set of merged maps having a unique key named 'key'.
     */
    public static Vector merge(Vector vecA, Vector vecB, String key) {
        Vector mergedData = new Vector();
        Map mapA;
        Map mapB;
        HashMap temp;

        for (Iterator iterA = vecA.iterator(); iterA.hasNext();) {
            mapA = (Map) iterA.next();

            for (Iterator iterB = vecB.iterator(); iterB.hasNext();) {
                mapB = (Map) iterB.next();

                // Each map in vecA is joined with the first map in vecB that has an equal value
                // under key. Maps in vecA with no match are dropped. On shared keys, the values
                // from vecB win because they are put last. The result follows the order of vecA.
                if (mapA.get(key).equals(mapB.get(key))) {
                    temp = new HashMap();
                    temp.putAll(mapA);
                    temp.putAll(mapB);

                    mergedData.add(temp);
                    //break loop execution after first match
                    break;
                }
            }
        }

        return mergedData;
    }

    /**
     * Takes two times in seconds and subtracts them to get an elapsed time.
     * 
     * @param startTimeInSec start time in Seconds.
     * @param endTimeInSec end time in Seconds.
     * @param separator character to use between the hours, minutes and seconds
     *        parts of the string (example ':' would be (00:00:00)).
     * 
     * @return A string which contains the time difference of given two times
     *         delimitated by the given separator.
     */
    public static String getElapsedTime(long startTimeInSec, long endTimeInSec,
            char separator) {

        // An end time of 0 is treated as unset and gives all-zero parts.
        if (endTimeInSec == 0) {
            LogMaster.logger(Utils.class).severe(
                    "Utils:getElapsedTime()-->Endtime is 0");

            return "00" + separator + "00" + separator + "00";
        }

        long elapsedTime = endTimeInSec - startTimeInSec;

        // Hours are not wrapped at 24. For example, 3725 seconds gives "01:02:05", and 90061
        // seconds gives "25:01:01".
        int seconds = (int) (elapsedTime % 60);
        elapsedTime /= 60;

        int minutes = (int) (elapsedTime % 60);
        elapsedTime /= 60;

        int hours = (int) (elapsedTime);

        NumberFormat formatter = new DecimalFormat("00");
        StringBuilder time = new StringBuilder();

        time.append(formatter.format(hours));
        time.append(separator);
        time.append(formatter.format(minutes));
        time.append(separator);
        time.append(formatter.format(seconds));

        return time.toString();
    }

    /**
     * Takes two dates and subtracts them to get an elapsed time.
     * 
     * @param startTime start time.
     * @param endTime end time.
     * @param separator character to use between the hours, minutes and seconds
     *        parts of the string (example ':' would be (00:00:00)).
     * 
     * @return A string which contains the time difference of given two times
     *         delimitated by the given separator.
     */
    public static String getElapsedTime(Date startTime, Date endTime,
            char separator) {

        // Milliseconds are truncated to whole seconds before subtracting. An end time within the
        // first second of the epoch counts as unset.
        long startTimeInSec = startTime.getTime() / 1000;
        long endTimeInSec = endTime.getTime() / 1000;

        if (endTimeInSec == 0) {
            LogMaster.logger(Utils.class).severe(
                    "Utils:getElapsedTime()-->Endtime is 0");

            return "00" + separator + "00" + separator + "00";
        }

        long elapsedTime = endTimeInSec - startTimeInSec;

        int seconds = (int) (elapsedTime % 60);
        elapsedTime /= 60;

        int minutes = (int) (elapsedTime % 60);
        elapsedTime /= 60;

        int hours = (int) (elapsedTime);
        NumberFormat formatter = new DecimalFormat("00");
        StringBuilder time = new StringBuilder();

        time.append(formatter.format(hours));
        time.append(separator);
        time.append(formatter.format(minutes));
        time.append(separator);
        time.append(formatter.format(seconds));

        return time.toString();
    }

    /**
     * Returns an array from the given comma separated string data.
     * 
     * @param param String CSV data
     * @return String[] read from the CSV.
     */
    public static String[] csvStringToArray(String param) throws Exception {

        // StringTokenizer skips empty fields and keeps surrounding spaces, so "a,,b" gives
        // {"a","b"} and "a, b" gives {"a"," b"}.
        StringTokenizer tknz = new StringTokenizer(param, ",");
        int size = tknz.countTokens();
        String[] arr = new String[size];
        int i = 0;

        while (tknz.hasMoreElements()) {
            arr[i] = tknz.nextToken();
            i++;
        }

        return arr;
    }
    
    /**
     * Method converts the given IPv4 address into its corresponding BigInteger
     * value.
     * 
     * @param address String address
     * @throws IllegalArgumentException if the address is not a valid IPv4 address
     * @return BigInteger value of the given address.
     */
    public static BigInteger convertIPv4AddressToIPNumber(String address) {
    	
        if (address == null) {
            return null;
        }

        StringTokenizer tk = new StringTokenizer(address.trim(),
                ".");

        int tokenCount = tk.countTokens();

        if (tokenCount != 4) {
            throw new IllegalArgumentException("Address " + address + " is not a valid IPv4 address");
        }

        String part;
        BigInteger outcome = BigInteger.ZERO;
        int leftShift = 24;

        for (int i = 0; i < tokenCount; i++) {
            part = tk.nextToken();

            try {
            	BigInteger partValue = new BigInteger(part, 10);
            	outcome = outcome.add(partValue.shiftLeft(leftShift));
            	leftShift -= 8;
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Address " + address + " is not a valid IPv4 address");
            }

        }

        return outcome;
    }
    
    /**
     * Method converts the given IPv6 address into its corresponding BigInteger
     * value.
     * 
     * @param address String address
     * @throws IllegalArgumentException if the address is not a valid IPv6 address
     * @return BigInteger value of the last four segments of the given address.
     */
    public static BigInteger convertIPv6AddressToIPNumber(String address) {
    	
        if (address == null) {
            return null;
        }
        
        if (!isValidIPv6Address(address)) {
            throw new IllegalArgumentException("Address " + address + " is not a valid IPv6 address");
        }

        // Expansion makes sure the tokenizer always sees eight groups, even for compressed input
        // such as "::1".
        address = expandIPV6Address(address);

        StringTokenizer tk = new StringTokenizer(address.trim(),
                ":");

        int tokenCount = tk.countTokens();

        if (tokenCount != 8) {
            throw new IllegalArgumentException("Address " + address + " is not a valid IPv6 address");
        }
        
        /*
         * The first four segments are part of the netNumber
         * so we will discard them and only use the last four sgments to obtain ip number  
         */
        for (int i = 0; i < 4; i++) {
            tk.nextToken();	
        }
        
        String part;
        BigInteger outcome = BigInteger.ZERO;
        // The four host groups are placed at shifts 48, 32, 16 and 0, giving the low 64 bits.
        // "::1" gives 1.
        int leftShift = 48;

        for (int i = 0; i < 4; i++) {
            part = tk.nextToken();

            try {
            	BigInteger partValue = new BigInteger(part, 16);
            	outcome = outcome.add(partValue.shiftLeft(leftShift));
            	leftShift -= 16;
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Address " + address + " is not a valid IPv6 address");
            }

        }
        
        return outcome;
    }
    
    /**
     * Method converts the first four segments of the given IPv6 address into
     * their corresponding BigInteger value.
     * 
     * @param address String address
     * @throws IllegalArgumentException if the address is not a valid IPv6 address
     * @return BigInteger value of the network part of the given address.
     */
    public static BigInteger convertIPv6AddressToNetNumber(String address) {
        if (address == null) {
            return null;
        }

        if (!isValidIPv6Address(address)) {
            throw new IllegalArgumentException("Address " + address + " is not a valid IPv6 address");
        }

        address = expandIPV6Address(address);

        StringTokenizer tk = new StringTokenizer(address.trim(),
                ":");

        int tokenCount = tk.countTokens();

        if (tokenCount != 8) {
            throw new IllegalArgumentException("Address " + address + " is not a valid IPv6 address");
        }
        
        String part;
        BigInteger outcome = BigInteger.ZERO;
        // The first four groups form the high 64 bits. For example, "2001:db8::1" gives
        // 0x20010db800000000.
        int leftShift = 48;

        for (int i = 0; i < 4; i++) {
            part = tk.nextToken();

            try {
            	BigInteger partValue = new BigInteger(part, 16);
            	outcome = outcome.add(partValue.shiftLeft(leftShift));
            	leftShift -= 16;
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Address " + address + " is not a valid IPv6 address");
            }

        }
        
        return outcome;
    }

    /**
     * Utility method to validate SysObjectID
     *
     */
    public static boolean isValidSysObjectIdSyntax(String s) {
    	if (s == null || s.trim().length() == 0) return false;	
        return s.matches("^\\d+(\\.\\d+)*$");
    }
    
    /**
     * Utility method to validate DNS names
     *
     */
    public static boolean isValidDNSNameSyntax(String s) {
    	if (s == null || s.trim().length() == 0) return false;
        // Labels may hold letters, digits, underscore and hyphen, so "my-host.example" is
        // accepted.
        return s.matches("^[\\w-]+(\\.[\\w-]+)*$");
    }

    
    /**
     * Returns an array from the given comma separated string data.
     * 
     * @param param String CSV data
     * @return String[] read from the CSV, or null if param is null.
     */
    public static String[] getCSV(String param) throws Exception {
        if (param != null) {
            // Splitting works as in csvStringToArray, but a null input returns null.
            StringTokenizer tknz = new StringTokenizer(param, ",");
            int size = tknz.countTokens();
            String[] retVal = new String[size];
            
            int i = 0;
            
            while (tknz.hasMoreElements()) {
                retVal[i] = tknz.nextToken();
                i++;
            }
            return retVal;
        } // if
        return null;
    } // getCSV
    
    /** Convenience function for writing a text/plain string to a
     * HttpServletResponse.
     * 
     * @param response the HttpServletResponse object
     * @param respString the String to return to the user as text/plain
     */
    public static void writeResponseAsText(HttpServletResponse response, String respString) 
     throws IOException { 	    	
    	// The content type is set before the writer is obtained. Once the writer is closed,
    	// nothing more can be written to this response.
    	response.setContentType("text/plain");				// Set Content Type Response
    	response.getWriter().write(respString);
    	response.getWriter().flush();
    	response.getWriter().close();
    } // writeResponseAsText

    /** Converts a CSV string into a array of integers using a toString(int[])
     *  String formatting
     * 
     * @param value String value of an int[].toString()
     * @return int[] values corresponding to value param, returns a zero length 
     *         array if value is null
     */
    public static int[] toIntArray (String value) {
    	int retVal[] = new int[0];
    	if (value != null) {
    		try {
    			// The first and last characters are dropped as the brackets of Arrays.toString, so
    			// "[1, 2, 3]" gives {1, 2, 3}. On a parse error, the array filled so far is
    			// returned, and the entries not reached stay 0.
    			value = value.substring(1, value.length() -1);
    			if (value.trim().length() == 0) {
    				return (retVal);
    			}
    			String values[] = value.split(",");
    			int size = values.length;
    			retVal = new int[size];
    			for (int i=0; i<size; i++) {
    				retVal[i] = Integer.parseInt(values[i].trim());
    			}
    		} catch (Exception exc ) { 
    			return (retVal);
    		}
    	}
    	
    	return (retVal);
    } // toIntArray
}
