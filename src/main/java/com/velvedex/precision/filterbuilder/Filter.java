package com.velvedex.precision.filterbuilder;

/**
 * A named filter: one or more conditions, or a free SQL where-clause, held in a FilterBox.
 *
 * @see FilterBox
 * @see XMLFilter
 */
public interface Filter
{
    FilterBox getFilterBox();

    String getFiltername();

    /** "basic" when the SQL is simple conditions joined by one and/or, else "advanced". */
    String getMode();

    String getSql();

    void setSql(String sql);

    void setMatch(String match);

    String[] getFields();

    void setFields(String[] fields);

    void setComparators(String[] comparators);

    void setValues(String[] values);

    boolean isDeletable();

    void setDeletable(boolean deletable);

    boolean isOutofbox();

    void setOutofbox(boolean outofbox);
}
