package com.sysavia.riv_web.version;

/**
 * Implemented by the version classes; none of its members are used (the manifest attribute names
 * are literals in CNCPVersion and CNCPSystem).
 */
public interface INCPVersionConstants
{
}
