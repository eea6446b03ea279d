/*
 * Holds a sub-system build number and comment, set directly or read from manifest attributes. A
 * build of -1 means no build is known, and toString then returns an empty string.
 */
package com.sysavia.riv_web.version;

import java.util.jar.Attributes;

public class CNCPSubSystem 
				implements INCPVersionConstants {

	/*
	 * private members
	 */
	private int			m_SubSystemBuild;
	private String		m_Comment;
	
	/**
	 * Constructor
	 */
	public CNCPSubSystem () {
		m_SubSystemBuild = -1;
		m_Comment        = "SUB-SYSTEM VERSION NOT AVAILABLE";	
	}
	
	public CNCPSubSystem (int build, String comment) {
		m_SubSystemBuild = build;
		m_Comment        = comment; 		
	}
	
	public CNCPSubSystem (Attributes attr) {
		// With null attributes the fields keep their Java defaults, build 0 and comment null, not
		// the -1 sentinel the no-argument constructor sets.
		if (attr == null) return;
		
		setBuild(attr.getValue("NCP_SUBSYSTEM_VERSION_BUILD"));
		m_Comment        = attr.getValue("NCP_SUBSYSTEM_VERSION_COMMENT"); 		
	}
	
	/*
	 *  Comment
	 */
	public void setComment(String comment) { m_Comment = comment; }
	public String getComment() 			 { return m_Comment; }
	
	
	/*
	 *  Build
	 */
	public void setBuild(String value) {
		// Null text gives -1 silently. Non-numeric text such as "12a" also gives -1, but the parse
		// error is printed.
		if (value == null) { m_SubSystemBuild = -1; return; }
		try {
			m_SubSystemBuild = Integer.parseInt(value);    	
        }
        catch(NumberFormatException exc) {
        	m_SubSystemBuild = -1;
        	System.err.println(exc);
        }		
	}
	
	public void setBuild(int build) { m_SubSystemBuild = build; }
	public int getBuild() 		  { return m_SubSystemBuild; }
	
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// A build of 3 with comment "Test Comment" gives "Build 3\nTest Comment".
		if (m_SubSystemBuild == -1) return "";		
		StringBuffer buffer = new StringBuffer("Build " + m_SubSystemBuild);
		buffer.append("\n"+m_Comment);
		return buffer.toString();
	}
	
	/**
	 * Prints an empty line for the default object, then the build 3 text, then an empty line again
	 * once the build is reset to -1.
	 */
	public static void main(String[] args) {
		CNCPSubSystem system = new CNCPSubSystem();
		System.out.println(system);
		system.setBuild(3);
		system.setComment("Test Comment");
		System.out.println(system);
		system.setBuild(-1);
		System.out.println(system);
	}
}
