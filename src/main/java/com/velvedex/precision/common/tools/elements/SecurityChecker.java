/*
 * Decides from collections of users, groups and roles whether a secured element is available.
 */
package com.velvedex.precision.common.tools.elements;

public interface SecurityChecker {
    public boolean isAvailable(java.util.Collection users,java.util.Collection groups,java.util.Collection roles);
}
