/*
 * Declares an empty package-private class that has no members and no behavior.
 */
package com.velvedex.precision.common;

class ConfigStore$1 {}
