package com.velvedex.precision.common.bean;

import java.util.HashMap;

/**
 * Column names mapped to their display names.
 */
public class ColumnNamesBean extends HashMap<String, String>
{
    private static final long serialVersionUID = 1L;
}
