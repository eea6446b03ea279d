package com.velvedex.precision.filterbuilder;

/**
 * A named set of filters, such as a filter library.
 *
 * @see Filter
 * @see XMLFilterBox
 */
public interface FilterBox
{
    String getBoxname();

    Filter[] getFilters();

    /** The filter of that name, or null. */
    Filter getFilter(String name);

    /** A new empty filter of that name; IllegalArgumentException if the name is taken. */
    Filter createFilter(String filtername);

    void removeFilter(Filter filter);
}
