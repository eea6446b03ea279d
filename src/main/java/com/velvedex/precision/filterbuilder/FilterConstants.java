package com.velvedex.precision.filterbuilder;

/**
 * The comparators offered when a condition is built: COMPARATORS for any column,
 * STRING_COMPARATORS for text columns. "is null" and "is not null" take no value.
 */
public interface FilterConstants
{
    String[] COMPARATORS = { "=", "<>", "<", ">", "<=", ">=", "is null", "is not null" };

    String[] STRING_COMPARATORS = { "=", "<>", "like", "not like", "is null", "is not null" };
}
