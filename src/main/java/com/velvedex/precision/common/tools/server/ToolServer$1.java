/*
 * Declares an empty package-private class with no fields, methods or behavior.
 */
package com.velvedex.precision.common.tools.server;

class ToolServer$1 {}
