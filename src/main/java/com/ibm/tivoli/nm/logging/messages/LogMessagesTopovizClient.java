/*
 * Holds the topology visualisation client's log messages as string constants under the HNMTA
 * prefix, each value being its own name, '=', and English text. The warnings include menus, tools,
 * message bundles, capacity thresholds, images and canvas scaling. The errors include click tools
 * and sub-view menus in PathViewInteractionManager, initialisation, URL and graph generation, and
 * a query failure. Placeholders are filled by position, starting at {0}.
 */
package com.ibm.tivoli.nm.logging.messages;

/**
 * Log messages for the topology visualisation client component.
 * Each constant holds the message ID followed by '=' and the default English message text.
 */
public class LogMessagesTopovizClient
{
    // Warning messages

    public static final String HNMTA0001W = "HNMTA0001W=Menu ''{0}'' could not be found, ignoring it. Please check your " +
                                            "topoviz.properties configuration." ;

    public static final String HNMTA0002W = "HNMTA0002W=Unable to execute tool: {0}";

    public static final String HNMTA0003W = "HNMTA0003W=Unable to read menu definition from server";

    public static final String HNMTA0004W = "HNMTA0004W=Unable to read device menu definition from server";

    public static final String HNMTA0005W = "HNMTA0005W=Unable to execute double-click tool";

    public static final String HNMTA0006W = "HNMTA0006W=Unable to execute single-click tool";

    /**
     * {0} is the tool and {1} the error; the text has no space after 'error:'.
     */
    public static final String HNMTA0007W = "HNMTA0007W=Failed to execute tool {0} due to error:{1}";

    public static final String HNMTA0008W = "HNMTA0008W=Unable to read background menu definition {0} from server";

    /**
     * {0} describes the unexpected connection data, and the rest of the text asks the user to
     * clear caches and restart.
     */
    public static final String HNMTA0009W = "HNMTA0009W=Connection data was in an unexpected format, {0}. Please clear " +
                                            "the browser/java cache and restart your browser.";

    /**
     * 0010W and 0012W name the pipe index in {0}; 0012W also names, in {1} and {2}, the two
     * properties that must both be set.
     */
    public static final String HNMTA0010W = "HNMTA0010W=Invalid capacity threshold defined for pipe index {0} in " +
                                            "topoviz.properties.";

    public static final String HNMTA0011W = "HNMTA0011W=Invalid threshold property {0}.";

    public static final String HNMTA0012W = "HNMTA0012W=Incomplete capacity threshold defined for pipe index {0}. " +
                                            "Both {1} and {2} must be defined.";

 		/**
 		 * Escaped double quotes print literally around the locale in {0} and the message in {1}.
 		 */
 		public static final String HNMTA0013W = "HNMTA0013W=Unable to read client message bundle from server, locale " +
                                            "\"{0}\". Message: \"{1}\"";

 		public static final String HNMTA0014W = "HNMTA0014W=Unable to connect to client message bundle on server. " +
                                            "Message: \"{0}\"";

 		public static final String HNMTA0015W = "HNMTA0015W=Unable to find resource string for key \"{0}\"";
 		public static final String HNMTA0016W = "HNMTA0016W=Unable to retrieve conversion from servlet";
 		/**
 		 * 0017W and 0018W take the URL in {0}; 0016W reports a failed conversion retrieval without
 		 * a URL.
 		 */
 		public static final String HNMTA0017W = "HNMTA0017W=Unable to retrieve conversion using url: {0}";
 		public static final String HNMTA0018W = "HNMTA0018W=Unable to save the NetViewClient graph using url: {0}";
 		public static final String HNMTA0019W = "HNMTA0019W=Unable to match iPAddresses information for Node: {0}";
 		public static final String HNMTA0020W = "HNMTA0020W=Unable to match classTypes information for Node: {0}";
 		public static final String HNMTA0021W = "HNMTA0021W=ClientTopoGraph not defined";
 		public static final String HNMTA0022W = "HNMTA0022W=Unable to retrieve image using url: {0}";
 		public static final String HNMTA0023W = "HNMTA0023W=Unable to retrieve image will use default text";
 			
 		/**
 		 * These three warnings separate canvas scaling inputs that are a null array, an empty
 		 * array or a blank node identifier; HNMTA0012E reports a node that is not contained in the
 		 * view.
 		 */
 		public static final String HNMTA0024W = "HNMTA0024W=Canvas scaling called with null selected nodes array";
 		public static final String HNMTA0025W = "HNMTA0025W=Canvas scaling called with empty selected nodes array";
 		public static final String HNMTA0026W = "HNMTA0026W=Canvas scaling called with blank/empty selected node string identifier";
 		/**
 		 * {0} is the unsupported resizability mode and {1} the default used in its place.
 		 */
 		public static final String HNMTA0027W = "HNMTA0027W=Unsupported node resizability mode {0}, using default {1}";

    // Error messages

    public static final String HNMTA0001E = "HNMTA0001E=Single Click Tool ''{0}'' could not be found in " +
                                            "PathViewInteractionManager, ignoring it. Please check your topoviz.properties " +
                                            "configuration." ;

    /**
     * Each click tool and sub-view menu message comes as a pair, 'could not be found' (0001E,
     * 0003E, 0005E) and 'Error reading' (0002E, 0004E, 0006E); both say the entry is ignored, and
     * {0} names it.
     */
    public static final String HNMTA0002E = "HNMTA0002E=Error reading Single Click Tool ''{0}'' in " +
                                            "PathViewInteractionManager, ignoring it. Please check your topoviz.properties " +
                                            "configuration." ;

    public static final String HNMTA0003E = "HNMTA0003E=Double Click Tool ''{0}'' could not be found in " +
                                            "PathViewInteractionManager, ignoring it. Please check your topoviz.properties " +
                                            "configuration." ;

    public static final String HNMTA0004E = "HNMTA0004E=Error reading Double Click Tool ''{0}'' in " +
                                            "PathViewInteractionManager, ignoring it. Please check your topoviz.properties " +
                                            "configuration." ;

    public static final String HNMTA0005E = "HNMTA0005E=Sub-view menu ''{0}'' could not be found in " +
                                            "PathViewInteractionManager, ignoring it. Please check your topoviz.properties " +
                                            "configuration." ;

    public static final String HNMTA0006E = "HNMTA0006E=Error reading Sub-view menu ''{0}'' in " +
                                            "PathViewInteractionManager, ignoring it. Please check your topoviz.properties " +
                                            "configuration." ;

    public static final String HNMTA0007E = "HNMTA0007E=Error CommonClient is not yet initialised";    

    /**
     * {0} is the property and {1} the resulting URL; the text ends with a trailing space.
     */
    public static final String HNMTA0008E = "HNMTA0008E=Error retreiving property for {0}, resulting in URL: {1} ";
    
    /**
     * {0} is the icon and {1} the URL it was fetched from.
     */
    public static final String HNMTA0009E = "HNMTA0009E=Error retreiving image icon {0} , from URL : {1} ";
    public static final String HNMTA0010E = "HNMTA0010E=ERROR Unable to generate Network View URL: {0}";
    public static final String HNMTA0011E = "HNMTA0011E=ERROR Unable to generate graph for view id: {0}";

    public static final String HNMTA0012E = "HNMTA0012E=Error Canvas scaling called with selected node: {0}, which is not contained in the view";

    /**
     * No argument, so the text gives no detail of the query failure.
     */
    public static final String HNMTA0013E = "HNMTA0013E=Error occurred while running Find Main Nodes query.";



}
