/*
 * Keeps the message strings for the discovery screens as public constants, in the same
 * "identifier=text" layout as the other message classes and with MessageFormat-style placeholders.
 * Wherever an error message takes arguments, {0} is the domain, and the two-argument ones add a
 * second value in {1} after a colon.
 */
package com.ibm.tivoli.nm.logging.messages;

public class LogMessagesDiscovery {
	
	// I messages - startup/shutdown of components
	public static final String HNMOA0001I = "HNMOA0001I=Initialising Discovery UI components";
	public static final String HNMOA0002I = "HNMOA0002I=Shutting down Discovery UI components";
	 
	// W messages
	public static final String HNMOA0022W = "HNMOA0022W=Exception occureed while communicating with core services. Failed to execute sql:";

	
	// E messages - errors
	public static final String HNMOA0001E = "HNMOA0001E=Exception occured while retrieving current data for domain {0}: {1}";
	public static final String HNMOA0002E = "HNMOA0002E=Exception occured while retrieving agent data for domain {0}: {1}";
	public static final String HNMOA0003E = "HNMOA0003E=Exception occured while retrieving phase data for domain {0}: {1}";
	/**
	 * This message, HNMOA0006E, HNMOA0008E and HNMOA0016E take no arguments.
	 */
	public static final String HNMOA0004E = "HNMOA0004E=Domain value is null";
	public static final String HNMOA0005E = "HNMOA0005E=Exception occured while retrieving ping finder data for domain {0}: {1}";
	public static final String HNMOA0006E = "HNMOA0006E=Error changing the domain could not determin current domain";
	public static final String HNMOA0007E = "HNMOA0007E=Exception occured while retrieving discovery status for domain {0}: {1}";
	public static final String HNMOA0008E = "HNMOA0008E=Domain value is null, unable to display settings";
	/**
	 * Declared out of numeric order; its position in the class changes neither its value nor its
	 * identifier.
	 */
	public static final String HNMOA0016E = "HNMOA0016E=Domain value is null, unable to start discovery";
	public static final String HNMOA0009E = "HNMOA0009E=Exception occured while refreshing discovery data for domain {0}: {1}";
	public static final String HNMOA0010E = "HNMOA0010E=Exception occured while sending json response for domain {0}: {1}";
	public static final String HNMOA0011E = "HNMOA0011E=Exception occured while checking ncp_disco status for domain  {0}: {1}";
	public static final String HNMOA0012E = "HNMOA0012E=Exception occured while stopping Discovery for domain : {0}: {1}";
	public static final String HNMOA0013E = "HNMOA0013E=Exception occured while starting Discovery for domain : {0}: {1}";
	public static final String HNMOA0014E = "HNMOA0014E=Exception occured while starting ncp_disco for domain {0}: {1}";
	/**
	 * Besides the domain and the second value, the text itself lists the processes to check:
	 * ncp_ctrl, ncp_config and ncp_disco.
	 */
	public static final String HNMOA0015E = "HNMOA0015E=Exception occured while starting a full discovery for domain {0}: {1}  Check required processes are running (ncp_ctrl/ncp_config/ncp_disco)";
	public static final String HNMOA0017E = "HNMOA0017E=Exception occured while starting Partial Discovery for domain : {0}: {1}";
	/**
	 * From here to HNMOA0021E each message takes only the domain, in {0}.
	 */
	public static final String HNMOA0018E = "HNMOA0018E=ncp_disco process is not running for domain : {0}";
	public static final String HNMOA0019E = "HNMOA0019E=Unable to start Discovery process and discovery mode = null for domain : {0}";
	public static final String HNMOA0020E = "HNMOA0020E=Unable to start rediscovery connection for domain : {0}";
	public static final String HNMOA0021E = "HNMOA0021E=Unable to establish connection to database for domain : {0}";
}
