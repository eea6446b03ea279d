package com.ibm.tivoli.nm.logging.messages;

/**
 * This class defines the unique identifiers given to log messages from
 * the Mib browser.
 */
public class LogMessagesMIBBrowser 
{
	
	// Messages in the format:
	// HNMNA XXXX X = Message name "X" space "=" space Message text.
	
	// I messages - startup/shutdown of components
	public static final String HNMNA0001I = "HNMNA0001I=Initialising MIB browser and MIB graphs application";
	/**
	 * MIB browser identifiers use the HNMNA prefix. Each text begins with the constant's own name
	 * and "=".
	 */
	public static final String HNMNA0002I = "HNMNA0002I=Shutting down MIB browser and MIB graphs application";
}
