/*
 * Holds the structure browser's log messages as string constants under the HNMSA prefix. Each
 * value is its own name, then '=', then English text with positional placeholders, and the info,
 * warning and error groups each number from 0001.
 */
package com.ibm.tivoli.nm.logging.messages;

/**
 * Log messages for the structure browser component.
 * Each constant holds the message ID followed by '=' and the default English message text.
 */
public class LogMessagesStructureBrowser
{
    // Info messages

    public static final String HNMSA0001I = "HNMSA0001I=Initialising Device Structure Visualisation components";

    public static final String HNMSA0002I = "HNMSA0002I=Shutting down Device Structure Visualisation components";
    // Warning messages

    public static final String HNMSA0001W = "HNMSA0001W=Entity {0} wasn't found tree table model.";

    /**
     * {0} is the tree table column and {1} the locale, in that order.
     */
    public static final String HNMSA0002W = "HNMSA0002W=Localised message for tree table column {0} and locale {1} wasn't " +
                                            "found, using ID instead.";

    public static final String HNMSA0003W = "HNMSA0003W=Invalid tree table column {0} requested for display value.";

    public static final String HNMSA0004W = "HNMSA0004W=Invalid tree table column {0} requested for sort value.";

    /**
     * {0} receives the fallback update period used when the property cannot be read; the property
     * name is literal text.
     */
    public static final String HNMSA0005W = "HNMSA0005W=Error while fetching the property status.tree.updateperiod from properties file. " +
                                            "Using the default value {0}.";
    public static final String HNMSA0006W = "HNMSA0006W=Entity {0} didn't found in the Structure Tree tree cache.";

    /**
     * The backslash-escaped double quotes are Java string escapes and print as plain double quotes
     * around {0}; in MessageFormat only single quotes have special meaning.
     */
    public static final String HNMSA0007W = "HNMSA0007W=Ignoring entity id \"{0}\" as it is not an integer." ;

    // Error messages

    public static final String HNMSA0001E = "HNMSA0001E=No event data feed for the Structure Browser tree.";

    public static final String HNMSA0002E = "HNMSA0002E=Null domain, hence unable to continue";

    public static final String HNMSA0003E = "HNMSA0003E={0} thread has been interrupted";

    public static final String HNMSA0004E = "HNMSA0004E=Unable to create Rulebased collator,Exception occured:{0}";

    public static final String HNMSA0005E = "HNMSA0005E=RulebasedCollator is null, hence defaulting to 0";

    public static final String HNMSA0006E = "HNMSA0006E=Either or both the parameters are non strings. Hence can't do comparison";

    /**
     * 0007E and 0009E take the root entity in {0} and the exception in {1}; 0008E between them
     * takes only the entity.
     */
    public static final String HNMSA0007E = "HNMSA0007E=Error occured while building structure tree for root entity={0},unable to " +
                                            "proceed. Exception:{1}";

    public static final String HNMSA0008E = "HNMSA0008E=Unable to create structure view cache node for root entity={0},hence, " +
                                            "can't proceed.";

     public static final String HNMSA0009E = "HNMSA0009E=Error occured while fetching data from database for root entity={0},unable to " +
                                            "proceed. Exception:{1}";

}
