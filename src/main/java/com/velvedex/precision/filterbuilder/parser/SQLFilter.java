package com.velvedex.precision.filterbuilder.parser;

import java.util.ArrayList;
import java.util.List;

/**
 * A basic filter as SQLParser reads it: its conditions, each a String[3] of field, comparator
 * and value ("" for "is null" and "is not null"; quotes kept), and how they are joined.
 */
public class SQLFilter
{
    /** One condition, or none. */
    public static final int SINGLE = 0;

    /** All conditions joined by "and". */
    public static final int AND = 1;

    /** All conditions joined by "or". */
    public static final int OR = 2;

    private List m_Statements = new ArrayList();

    private int m_Type = SINGLE;

    public List statementList()
    {
        return m_Statements;
    }

    public int getType()
    {
        return m_Type;
    }

    void addStatement(String field, String comparator, String value)
    {
        m_Statements.add(new String[] { field, comparator, value });
    }

    void setType(int type)
    {
        m_Type = type;
    }
}
