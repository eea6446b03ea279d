package com.sysavia.riv_web.version;

import com.sysavia.riv_web.vertigo.CRivDebug;
import com.sysavia.riv_web.vertigo.IRivStartupConstants;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * Retrieves the version details of the Netcool/Precision product from a jar
 * manifest or from a supplied map
 */
public class CNCPVersion 
				implements INCPVersionConstants {

	/**
	 * One shared instance; whichever getInstance overload runs first fixes where the details come
	 * from.
	 */
	private static CNCPVersion ms_Instance = null;
	/**
	 * Null when no details could be obtained; every accessor except getHexVersion checks for this.
	 */
	private Attributes		   m_Attributes;
	    
    /**
     * Constructor
     * @param versionAttr
     */
    private CNCPVersion (Map versionAttr) {
        // Keys and values are stored in their toString form and null values are skipped.
        // Attributes.putValue throws IllegalArgumentException for a key that is not a valid
        // manifest attribute name.
        if (versionAttr != null) {
        	m_Attributes 		= new Attributes();
        	Iterator iterator   = versionAttr.keySet().iterator();
        	while (iterator.hasNext()) {
        		Object key   = iterator.next();
        		Object value = versionAttr.get(key);
        		if (value != null) {
	        		m_Attributes.putValue(key.toString(), value.toString());        			
        		}
        	}
        }
        else {
            CRivDebug.rdPrintln(CRivDebug.DEBUG_INFO, "CNCPVersion: Could not retrieve Version details - Supplied Map was null");
        }        
    }
   
    
    /**
     * Constructor - reads the version details from the manifest of the jar
     * named by the "Version" system property
     */
    private CNCPVersion () {
        try {
			// The "Version" system property holds the path of the jar whose main manifest
			// attributes are read. If it is unset or the jar can't be read, m_Attributes stays
			// null.
			String jarFileName = System.getProperty("Version");
			if (jarFileName != null) {
			
				JarFile  jarFile  = new JarFile(jarFileName);
				Manifest manifest;
				try {
					manifest = jarFile.getManifest();
				}
				finally {
					jarFile.close();
				}
				
				if (manifest != null) m_Attributes   = manifest.getMainAttributes();	      
			}	 
			else {
	            CRivDebug.rdPrintln(CRivDebug.DEBUG_INFO, "CNCPVersion: Could not retrieve Version details.");				
			}           		
        }
        catch(IOException exc) {
            CRivDebug.rdPrintln(CRivDebug.DEBUG_INFO, "CNCPVersion: Could not retrieve Version details.");
        }
    }

    /**
     * Checks if all characters in a string are spaces or the string is just
     * an empty string
     * @param value String to test
     * @return True if all characters in a string are blank spaces
     */
    public static boolean isStringEmpty(String value) {
    	// An unintialised String is empty
    	if (value == null) return true;
    	
		// Only the space character counts as blank, so a string of tabs is not empty.
		int length = value.length();		
		// Iterate through the string checking if every char is a space
		for (int i=0; i<length; ++i) {
			char currentChar = value.charAt(i);
			if (currentChar != ' ') return false;	
		}
		return true;
    }
    
    /**
     * Returns the value for a particular key
     */
    public String getValue (String key) {
    	if (m_Attributes == null) return null;    	

		return m_Attributes.getValue(key);
    }
    
    /**
     * Returns a system version object
     */
    public CNCPSystem getSystem () {
    	return new CNCPSystem(m_Attributes);
    }
    
    /**
     * Returns the product version details in the following format :-
     * 
     * 3.0.7 (Build 78)
     * 
     * @return String containing product version details 
     */
    public String getVersion () {
    	// Example: 3, 0, 7, 78 gives "3.0.7 (Build 78)". With revision "0", 3, 1, 0, 5 gives "3.1
    	// (Build 5)". No details gives "".
    	if (m_Attributes == null) return "";
    	
    	StringBuffer buffer = new StringBuffer();  
    	
    	String value = m_Attributes.getValue("NCP_VERSION_MAJOR");
    	if (!isStringEmpty(value)) buffer.append(value);
    	value = m_Attributes.getValue("NCP_VERSION_MINOR");   	
    	if (!isStringEmpty(value)) { buffer.append("."); buffer.append(value); }
    	value = m_Attributes.getValue("NCP_VERSION_REVISION");   	
    	// Only the exact text "0" is dropped; "00" is still shown.
    	if (!isStringEmpty(value) && !value.equals("0")) { buffer.append("."); buffer.append(value); }
    	value = m_Attributes.getValue("NCP_VERSION_BUILD");   	
    	if (!isStringEmpty(value)) { buffer.append(" (Build "); buffer.append(value); buffer.append(")"); }    	
    	     	
		return buffer.toString();
    }

    
    /**
     * Returns the version with each part in hex, or 0.0.0.0 if the
     * version details can't be parsed
     */
    public String getHexVersion() {
        
        try {
            StringBuffer retVal = new StringBuffer();

            retVal.append(Integer.toHexString(Integer.parseInt(m_Attributes.getValue("NCP_VERSION_MAJOR"))));
            retVal.append(".");
            retVal.append(Integer.toHexString(Integer.parseInt(m_Attributes.getValue("NCP_VERSION_MINOR"))));
            retVal.append(".");
            retVal.append(Integer.toHexString(Integer.parseInt(m_Attributes.getValue("NCP_VERSION_REVISION"))));
            retVal.append(".");
            retVal.append(Integer.toHexString(Integer.parseInt(m_Attributes.getValue("NCP_VERSION_BUILD"))));

            return(retVal.toString());
            
        } catch (Exception e) {
            CRivDebug.rdPrintln(CRivDebug.DEBUG_INFO, "CNCPVersion: Unable to format hex string, defaulting to 0.0.0.0");
            return "0.0.0.0";
        }
        
    }
    
    
    /**
     * Returns a map containing all the system info
     * @return Map containing all the system info or null if the details
     * can't be retrieved
     */
    public Hashtable getSystemInfo () {  
    	if (m_Attributes == null) return null;	

		// Blank or missing values are left out, so callers must test for absent keys rather than
		// empty strings. Hashtable would reject a null value anyway.
		Hashtable hashtable = new Hashtable(8);
    	    	
    	String value = m_Attributes.getValue("NCP_VERSION_MAJOR");
    	if (!isStringEmpty(value)) hashtable.put("NCP_VERSION_MAJOR", value);
    	value = m_Attributes.getValue("NCP_VERSION_MINOR");   	
    	if (!isStringEmpty(value)) hashtable.put("NCP_VERSION_MINOR", value);
    	value = m_Attributes.getValue("NCP_VERSION_REVISION");   	
    	if (!isStringEmpty(value)) hashtable.put("NCP_VERSION_REVISION", value);
    	value = m_Attributes.getValue("NCP_VERSION_BUILD");   	
    	if (!isStringEmpty(value)) hashtable.put("NCP_VERSION_BUILD", value);
    	value = m_Attributes.getValue("NCP_VERSION_USER");
    	if (!isStringEmpty(value)) hashtable.put("NCP_VERSION_USER", value);
    	value = m_Attributes.getValue("NCP_VERSION_DATE");
    	if (!isStringEmpty(value)) hashtable.put("NCP_VERSION_DATE", value);
    	value = m_Attributes.getValue("NCP_VERSION_COMMENT");
    	if (!isStringEmpty(value)) hashtable.put("NCP_VERSION_COMMENT", value);
    			
		return hashtable;
    }
    
    /**
     * Returns a subsystem version object
     */
    public CNCPSubSystem getSubSystem () {
    	// With no attributes this yields a subsystem with build 0 and a null comment.
    	return new CNCPSubSystem(m_Attributes);
    }
        
    /**
     * Returns a map containing all the subsystem info
     * @return Map containing all the subsystem info or null if the details
     * can't be retrieved
     */
    public Hashtable getSubSystemInfo () {  
    	if (m_Attributes == null) return null; 
		
		Hashtable hashtable = new Hashtable(2);    	
    	
    	String value = m_Attributes.getValue("NCP_SUBSYSTEM_VERSION_BUILD");
    	if (!isStringEmpty(value)) hashtable.put("NCP_SUBSYSTEM_VERSION_BUILD", value);
    	value = m_Attributes.getValue("NCP_SUBSYSTEM_VERSION_COMMENT");   	
    	if (!isStringEmpty(value)) hashtable.put("NCP_SUBSYSTEM_VERSION_COMMENT", value);
    	
		return hashtable;
    }
    
    /**
     * Returns true if the value returned from the manifest
     * subsystem version build details is not empty or not = -1
    * @return True if there are subsystem version details
    */
   public boolean isSubSystem () {
   	// False when the build attribute is missing, blank or exactly "-1".
   	String value = getValue("NCP_SUBSYSTEM_VERSION_BUILD");
   	if ((value != null) && (!isStringEmpty(value))) {
   		if (value.equals("-1"))
   			return false;
   		else
   			return true;
   	}
   	
   	return false;
   }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
    	// " created by " and " at " are always written, even when user or date is absent. Revision
    	// "0" is dropped as in getVersion.
    	if (m_Attributes == null) return "";	
    	
		StringBuffer buffer = new StringBuffer(IRivStartupConstants.GLOBAL_PRODUCT_NAME);
		buffer.append(" V");  	
		String value = m_Attributes.getValue("NCP_VERSION_MAJOR");
    	if (!isStringEmpty(value)) buffer.append(value);
    	value = m_Attributes.getValue("NCP_VERSION_MINOR");   	
    	if (!isStringEmpty(value)) { buffer.append("."); buffer.append(value); }
    	value = m_Attributes.getValue("NCP_VERSION_REVISION");   	
    	if (!isStringEmpty(value) && !value.equals("0")) { buffer.append("."); buffer.append(value); }
    	value = m_Attributes.getValue("NCP_VERSION_BUILD");   	
    	if (!isStringEmpty(value)) { buffer.append(" (Build "); buffer.append(value); buffer.append(")"); }
    	buffer.append(" created by ");
    	value = m_Attributes.getValue("NCP_VERSION_USER");   	
    	if (!isStringEmpty(value)) buffer.append(value);
    	buffer.append(" at ");
    	value = m_Attributes.getValue("NCP_VERSION_DATE");   	
    	if (!isStringEmpty(value)) buffer.append(value);
    	value = m_Attributes.getValue("NCP_VERSION_COMMENT");   	
    	if (!isStringEmpty(value)) buffer.append("\n"+value);
    	    	
		return buffer.toString();		
    }
    
    
    /**
     * Gets a single instance of the CNCPVersion class
     * @return CNCPVersion object
     */
    public static synchronized CNCPVersion getInstance() {
    	// Later calls, including getInstance(Map), return this first instance and ignore their
    	// arguments.
    	if (ms_Instance == null) ms_Instance = new CNCPVersion();
    	return ms_Instance;
    }
    
    public static synchronized CNCPVersion getInstance(Map versionAttr) {
    	if (ms_Instance == null) ms_Instance = new CNCPVersion(versionAttr);
    	return ms_Instance;
    }
    
	public String subSystemToString() {
		StringBuffer buffer = null;
		// Returns null, not "", when there are no attributes, the build is blank, or the build is
		// "-1".
		if (m_Attributes == null) return null;		
		String value = m_Attributes.getValue("NCP_SUBSYSTEM_VERSION_BUILD");
		if (!isStringEmpty(value)) {
			// -1 means no subsystem
			if (value.equals("-1")) return null;
			buffer = new StringBuffer("Build ");
			buffer.append(value);	
			value = m_Attributes.getValue("NCP_SUBSYSTEM_VERSION_COMMENT");   	
			if (!isStringEmpty(value)) buffer.append("\n"+value);
		}
		if (buffer != null)
			return buffer.toString();
		else
			return null;
	}


    
}
