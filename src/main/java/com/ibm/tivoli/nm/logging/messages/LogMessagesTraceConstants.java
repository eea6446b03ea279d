/*
 * Defines eight tag prefixes for trace log lines. Each is eleven capital letters plus a colon and
 * a space, so the text after any prefix starts in the same column.
 */
package com.ibm.tivoli.nm.logging.messages;

public class LogMessagesTraceConstants {

    public final static String LOG_TYPE_METHOD = "ENTERMETHOD: ";

    public final static String LOG_TYPE_ACTION = "ACTIONFIRED: ";

    public final static String LOG_TYPE_CHECKPOINT = "CHECKPOINTS: ";

    public final static String LOG_TYPE_SQL = "SQLQUERYSTR: ";

    public final static String LOG_TYPE_PERFORMANCE = "PERFORMANCE: ";

    public final static String LOG_TYPE_INFORMATION = "INFORMATION: ";

    public final static String LOG_TYPE_ABNORMAL = "ABNORMALITY: ";

    public final static String LOG_TYPE_PROBLEM = "PROBLEMATIC: ";
}
