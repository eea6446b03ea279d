package com.sysavia.riv_web.version;

/**
 * Names of the manifest attributes that hold a product's version.
 */
public interface INCPVersionConstants
{
    String NCP_VERSION_MAJOR    = "NCP_VERSION_MAJOR";
    String NCP_VERSION_MINOR    = "NCP_VERSION_MINOR";
    String NCP_VERSION_REVISION = "NCP_VERSION_REVISION";
    String NCP_VERSION_BUILD    = "NCP_VERSION_BUILD";
}
