/*
 * Holds a four-part version number plus user, build date and comment, filled either through
 * setters or from manifest attributes. The String setters parse each part to an int and store 0
 * when the text is null or not numeric. toString joins the global product name, the dotted version
 * and the metadata into one text.
 */
package com.sysavia.riv_web.version;

import com.sysavia.riv_web.vertigo.IRivStartupConstants;

import java.util.jar.Attributes;

public class CNCPSystem 
				implements INCPVersionConstants {

	/*
	 * private members
	 */
	private int		m_Major;
	private int		m_Minor;
	private int		m_Revision;
	private int		m_Patch;
	private String	m_User;
	private String	m_BuildDate;
	private String	m_Comment;
	
	/**
	 * Constructor
	 */
	public CNCPSystem () { }
	
	public CNCPSystem (Attributes attr) {
		// Null attributes leave every number at 0 and every text field at null.
		if (attr == null) return;
		
		setMajor(attr.getValue("NCP_VERSION_MAJOR"));
		setMinor(attr.getValue("NCP_VERSION_MINOR"));
		setRevision(attr.getValue("NCP_VERSION_REVISION"));
		// The manifest build value is stored as the patch, the fourth part of the dotted version.
		setPatch(attr.getValue("NCP_VERSION_BUILD"));
		m_User 		= attr.getValue("NCP_VERSION_USER");
		m_BuildDate = attr.getValue("NCP_VERSION_DATE");
		m_Comment 	= attr.getValue("NCP_VERSION_COMMENT");		
	}
	
	
	/*
	 *  Major
	 */
	public void setMajor(String value) {
		// Parsing "3" stores 3. Null stores 0 silently, and text such as "x" stores 0 and prints
		// the parse error. The minor, revision and patch setters follow the same rule.
		if (value == null) { m_Major = 0; return; }
		try {
			m_Major = Integer.parseInt(value);    	
        }
        catch(NumberFormatException exc) {
        	m_Major = 0;
        	System.err.println(exc);
        }		
	}
	
	public void setMajor(int major) { m_Major = major; }
	public int getMajor() { return m_Major; }
	
	
	/*
	 *  Minor
	 */
	public void setMinor(String value) {
		if (value == null) { m_Minor = 0; return; }
		try {
			m_Minor = Integer.parseInt(value);    	
        }
        catch(NumberFormatException exc) {
        	m_Minor = 0;
        	System.err.println(exc);
        }		
	}
	
	public void setMinor(int minor) { m_Minor = minor; }
	public int getMinor() 		  { return m_Minor; }
	
	
	/*
	 *  Revision 
	 */
	public void setRevision(String value) {
		if (value == null) { m_Revision = 0; return; }
		try {
			m_Revision = Integer.parseInt(value);    	
        }
        catch(NumberFormatException exc) {
        	m_Revision = 0;
        	System.err.println(exc);
        }		
	}
	
	public void setRevision(int revision) { m_Revision = revision; }
	public int getRevision() 		     { return m_Revision; }
	
	/*
	 *  Patch Level
	 */
	public void setPatch(String value) {
		if (value == null) { m_Patch = 0; return; }
		try {
			m_Patch = Integer.parseInt(value);    	
        }
        catch(NumberFormatException exc) {
        	m_Patch = 0;
        	System.err.println(exc);
        }		
	}
	
	public void setPatch(int patch) { m_Patch = patch; }
	public int getPatch() 		  { return m_Patch; }
	
	
	/*
	 *  User
	 */
	public void setUser(String user) { m_User = user; }
	public String getUser() 		 { return m_User; }
	
	/*
	 * Build Date
	 */
	public void setBuildDate(String buildDate) { m_BuildDate = buildDate; }
	public String getBuildDate() 			 { return m_BuildDate; }
	
	/*
	 * Comment
	 */
	public void setComment(String comment) { m_Comment = comment; }
	public String getComment() 			 { return m_Comment; }
	
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer(IRivStartupConstants.GLOBAL_PRODUCT_NAME);
		buffer.append(" V");
		buffer.append(m_Major+"."+m_Minor+"."+m_Revision+"."+m_Patch);
		buffer.append(" created by "+m_User);
		buffer.append(" at "+m_BuildDate);
		buffer.append("\n"+m_Comment);
		return buffer.toString();			
	}
	
	/**
	 * Mixes String and int setters. The null minor becomes 0, and the patch and user are never
	 * set, so they print as 0 and null.
	 */
	public static void main(String[] args) {
		CNCPSystem system = new CNCPSystem();
		system.setMajor("3");
		system.setMinor(null);
		system.setRevision(4);
		system.setBuildDate("17 January 2003");
		System.out.println(system);
	}
}
