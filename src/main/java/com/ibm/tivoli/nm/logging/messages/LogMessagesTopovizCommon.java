package com.ibm.tivoli.nm.logging.messages;

/**
 * Log messages for the common topology visualisation component.
 * Each constant holds the message ID followed by '=' and the default English message text.
 */
public class LogMessagesTopovizCommon
{
    // Warning messages

    public static final String HNMTC0001W = "HNMTC0001W=Unable to register status group {0}, no status DAO defined";
    
    /**
     * {0} is the only argument and follows the colon.
     */
    public static final String HNMTC0002W = "HNMTC0002W=Unable to generate icon CSS: {0}";

    /**
     * This message has no placeholder. The text says the unchanged Filter SQL is then used, which
     * is why it is a warning.
     */
    public static final String HNMTC0003W = "HNMTC0003W=Unable to parse Filter SQL for Alert conversions, will use unchanged Filter SQL.";     
}
