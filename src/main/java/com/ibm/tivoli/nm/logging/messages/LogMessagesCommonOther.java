/*
 * Holds shared message strings as public constants, covering configuration changes, tool and menu
 * loading, property files, connection pools and resource files. Each value repeats its constant's
 * name, then "=", then the text, so the identifier is part of the message text itself.
 * Placeholders {0}, {1} and {2} use java.text.MessageFormat syntax and are filled by argument
 * position. Numbering restarts at 0001 for each suffix letter, so HNMXB0001C, HNMXB0001I,
 * HNMXB0001W and HNMXB0001E are four different messages. LoggerConfigBase.configStoreUpdated logs
 * the HNMXB0001C text as its own literal, so editing that constant does not change that log line.
 */
package com.ibm.tivoli.nm.logging.messages;

/**
 * This class defines the unique identifiers given to common log messages.
 */
public class LogMessagesCommonOther 
{
	
	// Messages in the format:
	// HNMXB XXXX X = Message name "X" space "=" space Message text.
	
	// C messages - configuration messages
	public static final String HNMXB0001C = "HNMXB0001C=Configuration file has changed, updating logger framework log level configuration";
	/**
	 * Takes no arguments, so the text can be logged as it stands without formatting.
	 */
	public static final String HNMXB0002C = "HNMXB0002C=Log framework reconfigured";
	/**
	 * Formatting the whole string with MessageFormat and the argument "conf" gives
	 * "HNMXB0003C=Scanning tools in conf ...".
	 */
	public static final String HNMXB0003C = "HNMXB0003C=Scanning tools in {0} ...";
	public static final String HNMXB0004C = "HNMXB0004C=Parsing file {0} ...";
	public static final String HNMXB0005C = "HNMXB0005C=Finished scanning tools."; 
	public static final String HNMXB0006C = "HNMXB0006C=Scanning menus in {0} ...";
	public static final String HNMXB0007C = "HNMXB0007C=Finished scanning menus.";
	public static final String HNMXB0008C = "HNMXB0008C=Tools and/or menus have been updated.";
	/**
	 * Same text as HNMXB0004C; only the identifier tells the two apart in a log.
	 */
	public static final String HNMXB0009C = "HNMXB0009C=Parsing file {0} ...";
	public static final String HNMXB0010C = "HNMXB0010C=Configuration change detected, reloading properties from file: {0} and notifying listeners";
	
	
	// I messages - startup/shutdown of components
	public static final String HNMXB0001I = "HNMXB0001I=Logging framework initialized";
	public static final String HNMXB0002I = "HNMXB0002I=Logging framework is shutting down";
	public static final String HNMXB0003I = "HNMXB0003I=Initializing ITNM Configuration web application";
	public static final String HNMXB0004I = "HNMXB0004I=Shutting down ITNM Configuration web application";
	/**
	 * Under MessageFormat a doubled single quote prints as one quote, so the pool name "main"
	 * appears as 'main' in the formatted text.
	 */
	public static final String HNMXB0005I = "HNMXB0005I=Connection Pool ''{0}'' initialised.";
	public static final String HNMXB0006I = "HNMXB0006I=JDBC Driver: {0}";
	/**
	 * The spaces after URL pad "JDBC URL" to eleven characters, the length of "JDBC Driver", so
	 * the two values line up when logged one after the other.
	 */
	public static final String HNMXB0007I = "HNMXB0007I=JDBC URL   : {0}";

		
	// W messages - warnings

	public static final String HNMXB0001W = "HNMXB0001W=Unable to create log file {0}, log data will be sent to the error console";
	public static final String HNMXB0002W = "HNMXB0002W=Unable to create trace file {0}, trace data will be sent to the error console";
	public static final String HNMXB0003W = "HNMXB0003W=Unable to load log resource map file {0}: {1}";
	public static final String HNMXB0004W = "HNMXB0004W=Tool type ''{0}'' is invalid. Valid types are 'action', 'local', 'manage', 'unmanage' and 'url'.";
	public static final String HNMXB0005W = "HNMXB0005W=A tool with id {0} already exists - ignoring duplicate definition.";
	public static final String HNMXB0006W = "HNMXB0006W={0}: ''product'' attribute must be specified if ''launchInContext'' is ''{1}''.";
	/**
	 * Three placeholders: {0} opens the text, and the quoted {1} and {2} sit on either side of
	 * "overrides", each filled by argument index wherever it appears.
	 */
	public static final String HNMXB0007W = "HNMXB0007W={0}: ''{1}'' overrides ''{2}''.";
	public static final String HNMXB0008W = "HNMXB0008W={0}: runOnMainNode applied to non-NCIM or non-launch-in-context parameter ''{1}'', ignoring.";
	public static final String HNMXB0009W = "HNMXB0009W={0}: Invalid URL Tool Parameter {1} found, ignoring.";
	public static final String HNMXB0010W = "HNMXB0010W={0}: URL Tool Parameter ''{1}'' not defined within valid URL Tool, ignoring.";
	public static final String HNMXB0011W = "HNMXB0011W={0}: URL Tool Parameter without name or valueType found, ignoring.";
	public static final String HNMXB0012W = "HNMXB0012W={0}: Invalid Local Tool Command Element found, ignoring.";
	public static final String HNMXB0013W = "HNMXB0013W={0}: Local Tool Command Element not defined within Local Tool Command, ignoring.";
	public static final String HNMXB0014W = "HNMXB0014W={0}: Local Tool Command Element without valueType found, ignoring.";
	
	/**
	 * From here to HNMXB0021W the warnings have no placeholder, unlike HNMXB0006W to HNMXB0014W,
	 * which open with a "{0}: " slot, so these are complete without arguments.
	 */
	public static final String HNMXB0015W = "HNMXB0015W=Tool not specified.";
	public static final String HNMXB0016W = "HNMXB0016W=Context attribute not defined within valid element, ignoring.";
	public static final String HNMXB0017W = "HNMXB0017W=Invalid Local Tool Context Attribute found, ignoring.";
	/**
	 * Same text as HNMXB0016W; the two differ only in their identifier.
	 */
	public static final String HNMXB0018W = "HNMXB0018W=Context attribute not defined within valid element, ignoring.";
	public static final String HNMXB0019W = "HNMXB0019W=Context attribute without id found, ignoring.";
	public static final String HNMXB0020W = "HNMXB0020W=Context operator ''equals'' not defined within valid context attribute, ignoring.";
	public static final String HNMXB0021W = "HNMXB0021W=Context operator ''equals'' without value found, ignoring.";
	/**
	 * Single-argument context warning: the attribute name goes in {0} and is printed inside single
	 * quotes.
	 */
	public static final String HNMXB0022W = "HNMXB0022W=Unable to evaluate context attribute ''{0}''.";
	/**
	 * {0} is the sub-menu and {1} the menu containing it; the text reports that the entry was
	 * removed.
	 */
	public static final String HNMXB0023W = "HNMXB0023W=Unable to resolve sub-menu ''{0}'' in menu ''{1}'', this entry has been removed.";
	public static final String HNMXB0024W = "HNMXB0024W=A menu with id ''{0}'' already exists - ignoring duplicate definition.";
	public static final String HNMXB0025W = "HNMXB0025W=Tool ''{0}'' is invalid - ignoring.";
	public static final String HNMXB0026W = "HNMXB0026W=Tool ''{0}'' doesn't exist.";
	public static final String HNMXB0027W = "HNMXB0027W=Found an ncim parameter where 'table' attribute is missing or empty - ignoring.";
	public static final String HNMXB0028W = "HNMXB0028W=Found an ncim parameter where 'column' attribute is missing or empty - ignoring.";
	public static final String HNMXB0029W = "HNMXB0029W=Found a text parameter with an empty or non-existent value - ignoring.";
	public static final String HNMXB0030W = "HNMXB0030W=Found a cookie parameter where the name is empty or not given - ignoring.";
	public static final String HNMXB0031W = "HNMXB0031W=Found a launchInContext parameter where 'product' and/or 'menuToolName' attributes are missing or empty - ignoring.";
	public static final String HNMXB0032W = "HNMXB0032W=Only one launch-in-context parameter is allowed per URL.";
	public static final String HNMXB0033W = "HNMXB0033W=Found a parameter where the 'name' attribute is missing or empty - ignoring.";
	public static final String HNMXB0034W = "HNMXB0034W={0}: ''menuToolName'' attribute must be specified if ''launchInContext'' is ''{1}''.";
	public static final String HNMXB0035W = "HNMXB0035W=Context operator ''matches'' not defined within valid context attribute, ignoring.";
	public static final String HNMXB0036W = "HNMXB0036W=Context operator ''matches'' without regexp found, ignoring.";
	public static final String HNMXB0037W = "HNMXB0037W=Context operator ''notequals'' not defined within valid context attribute, ignoring.";
	public static final String HNMXB0038W = "HNMXB0038W=Context operator ''notequals'' without value found, ignoring.";
	public static final String HNMXB0039W = "HNMXB0039W=Context operator ''exists'' not defined within valid context attribute, ignoring.";
	/**
	 * HNMXB0040W through HNMXB0048W take no arguments, so none of them names the tool, menu or
	 * file involved.
	 */
	public static final String HNMXB0040W = "HNMXB0040W=Unable to construct URL to invoke tool through HTTP GET method.";
	public static final String HNMXB0041W = "HNMXB0041W=Unable to evaluate context parameter request.";
	public static final String HNMXB0042W = "HNMXB0042W=Unable to load menu definitions.";
	public static final String HNMXB0043W = "HNMXB0043W=Unable to read or parse menu definition file.";
	public static final String HNMXB0044W = "HNMXB0044W=Unable to perform a deep copy.";
	public static final String HNMXB0045W = "HNMXB0045W=Unable to reload menu definitions.";
	public static final String HNMXB0046W = "HNMXB0046W=Unable to evaluate tool parameter request.";
	public static final String HNMXB0047W = "HNMXB0047W=Unable to load tool definitions.";
	public static final String HNMXB0048W = "HNMXB0048W=Unable to read or parse tool definition file.";
	public static final String HNMXB0049W = "HNMXB0049W=Unable to get MIME type for resource file ''{0}''.";
	/**
	 * Takes the column in {0} and the width value that could not be parsed in {1}.
	 */
	public static final String HNMXB0050W = "HNMXB0050W=Unable to parse treetable column width preference. Column: {0}. Width: {1}.";

	
	// E messages - errors
	public static final String HNMXB0001E = "HNMXB0001E=Exception occurred while processing ITNM TIP Table request: {0}";
	/**
	 * HNMXB0001E takes one argument, while this one through HNMXB0005E take two, with {0} naming
	 * the file or property and {1} following after a colon.
	 */
	public static final String HNMXB0002E = "HNMXB0002E=Exception occurred while reloading properties from file: {0}: {1}";
	public static final String HNMXB0003E = "HNMXB0003E=Exception occurred while saving properties to a file: {0}: {1}";
	public static final String HNMXB0004E = "HNMXB0004E=Exception occurred while decrypting property: {0}: {1}";
	public static final String HNMXB0005E = "HNMXB0005E=Exception occurred while encrypting property: {0}: {1}";
	/**
	 * {0} is the pool name in single quotes, the same way HNMXB0005I shows it once the pool is
	 * initialised.
	 */
	public static final String HNMXB0006E = "HNMXB0006E=Error while initializing ''{0}'' connection pool: {1}";
	/**
	 * Two arguments: the resource file as requested in {0} and its full path in {1}, both shown in
	 * single quotes.
	 */
	public static final String HNMXB0007E = "HNMXB0007E=Error retrieving resource file ''{0}'' (full path ''{1}'').";
	
}
