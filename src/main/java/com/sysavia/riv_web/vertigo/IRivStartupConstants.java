package com.sysavia.riv_web.vertigo;

import com.sysavia.riv_web.version.CNCPProductProperties;

/**
 * This interface contains constants used by all
 * DNCIM main classes to specify command line arguments
 * and descriptions for those arguments.
 *
 */
public interface IRivStartupConstants {

    /**
     * Product name.
     */
    public static final String GLOBAL_PRODUCT_NAME = new CNCPProductProperties().getProductFamilyName();

    /**
     * Vendor name and copyright notice.
     */
    public static final String GLOBAL_VENDOR_NAME = "Sample Vendor Inc.";
    public static final String RIV_COPYRIGHT = "Copyright (C) 1997 - 2010 By Sample Vendor Inc.  All Rights Reserved.  See product license for details.";

    /**
     * Constants for default arguments.
     */
    public static final String CLA_DEBUG_FILE_NAME = "-debugfile";
    public static final String CLA_DEBUG_FILE_DESC = "Destination file for debug messages (EXPERIMENTAL)";
    public static final String CLA_DEBUG_NAME      = "-debug";
    public static final String CLA_DEBUG_DESC      = "Debug level 1-4";
    public static final String CLA_DEBUG_SCOPE_NAME = "-debugscope";
    public static final String CLA_DEBUG_SCOPE_DESC = "";
    public static final String CLA_HELP_NAME       = "-help";
    public static final String CLA_HELP_DESC       = "Display this information";
    public static final String CLA_DOMAIN_NAME     = "-domain";
    /**
     * This concatenation runs at initialization because GLOBAL_PRODUCT_NAME is computed. It must
     * stay declared below GLOBAL_PRODUCT_NAME, or the qualified forward reference would read the
     * field before it is set and embed "null".
     */
    public static final String CLA_DOMAIN_DESC     = "The " + IRivStartupConstants.GLOBAL_PRODUCT_NAME + " Domain";
    public static final String CLA_UNAME_NAME      = "-username";
    public static final String CLA_UNAME_DESC      = "Domain user";
    public static final String CLA_PWORD_NAME      = "-password";
    public static final String CLA_PWORD_DESC      = "Domain password";
    public static final String CLA_LATENCY_NAME    = "-latency";
    /**
     * Help text for the -latency flag, whose value is a timeout in milliseconds.
     */
    public static final String CLA_LATENCY_DESC    = "ms to use for network timeout";
    public static final String CLA_VERSION_NAME    = "-version";
    public static final String CLA_VERSION_DESC    = "Displays the version number";
}
