/*
 * Stand-in for the portal's security facade (a sign-in service that is not rebuilt): the one call
 * the tools servers make, the groups a user belongs to.
 */
package com.ibm.tivoli.nam.security;

public interface IDCISecurityFacade
{
    String[] getUserGroups(String user);
}
