package com.ibm.tivoli.nm.logging.messages;

/**
 * This class defines the unique identifiers given to log messages from
 * the OQL workbench.
 */
public final class LogMessagesOqlWorkbench
{
	
	// Messages in the format:
	// HNMOB XXXX X = Message name "X" space "=" space Message text.
	
	// I messages - startup/shutdown of components
	public static final String HNMOB0001I = "HNMOB0001I=Initialising Network Management DB Workbench application";
	public static final String HNMOB0002I = "HNMOB0002I=Shutting down Network Management DB Workbench application";
	 
	// E messages - errors
	public static final String HNMOB0001E = "HNMOB0001E=Cannot load JDBC driver class: {0}";

}
