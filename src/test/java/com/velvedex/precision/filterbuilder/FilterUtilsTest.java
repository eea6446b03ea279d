/*
 * Checks how FilterUtils.parseSql reads a where-clause, how calculateSql builds one, and how the
 * validators judge filters and names. parseSql returns a Vector holding the connector ("all" or
 * "any"), followed by parallel arrays of fields, operators and values with one entry per
 * condition. Input it cannot read that way throws ParseException. The test shows that a Filter
 * given such SQL reports advanced mode and keeps the text unchanged.
 */
package com.velvedex.precision.filterbuilder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.velvedex.precision.filterbuilder.parser.ParseException;

import java.util.Vector;

import org.junit.Test;

/**
 * The filter builder's parsing rules: simple conditions joined by one and/or are a basic filter,
 * anything else is advanced, and a where-clause that is not SQL is refused.
 */
public class FilterUtilsTest
{
    @Test
    public void conditionsJoinedByOneConnectorAreBasic() throws Exception
    {
        // A newline may separate conditions. A null test gets an empty value, so the three arrays
        // keep the same length.
        Vector all = FilterUtils.parseSql("m_Name like 'core sw%'\nand m_HaveAccess = 1 and m_ObjectId IS NOT NULL");
        assertEquals("all", all.get(0));
        assertArrayEquals(new String[] { "m_Name", "m_HaveAccess", "m_ObjectId" }, (String[]) all.get(1));
        assertArrayEquals(new String[] { "like", "=", "IS NOT NULL" }, (String[]) all.get(2));
        assertArrayEquals(new String[] { "'core sw%'", "1", "" }, (String[]) all.get(3));

        // The connector's case does not matter, and a doubled quote stays inside a single literal
        // value.
        Vector any = FilterUtils.parseSql("m_HaveAccess=0 OR m_Name <> 'it''s'");
        assertEquals("any", any.get(0));
        assertArrayEquals(new String[] { "0", "'it''s'" }, (String[]) any.get(3));

        // what calculateSql builds from the form reads back the same
        String sql = FilterUtils.calculateSql("all", new String[] { "m_Name", "m_ObjectId" },
            new String[] { "=", "is null" }, new String[] { "'a'", "" });
        // Lowercase connector, single spaces between field, operator and value, and no trailing
        // space after an empty value.
        assertEquals("m_Name = 'a' and m_ObjectId is null", sql);
        assertArrayEquals(new String[] { "=", "is null" }, (String[]) FilterUtils.parseSql(sql).get(2));
    }

    @Test
    public void anythingElseFallsBackToAdvanced()
    {
        // Each entry breaks one basic rule: parentheses, mixed connectors, a value list, a
        // dangling connector, or a function on the field.
        String[] advanced = {
            "(m_Name = 'a') AND (m_HaveAccess = 1)",     // how the filters page joins two filters
            "m_Name = 'a' and m_HaveAccess = 1 or m_HaveAccess = 2",
            "m_HaveAccess in (1, 2)",
            "m_Name = 'a' and",
            "upper(m_Name) = 'A'" };
        for (int i = 0; i < advanced.length; i++)
        {
            try
            {
                FilterUtils.parseSql(advanced[i]);
                fail("basic: " + advanced[i]);
            }
            catch (ParseException e)
            {
                // advanced
            }
        }
        Filter filter = new XMLFilterBox("box").createFilter("f");
        filter.setSql(advanced[0]);
        assertEquals("advanced", filter.getMode());
        assertEquals(advanced[0], filter.getSql());
        // Once the SQL parses, the filter switches back to basic.
        filter.setSql("m_HaveAccess = 1");
        assertEquals("basic", filter.getMode());
    }

    @Test
    public void invalidFilterIsRefused()
    {
        // validateFilter accepts the parenthesised form that parseSql refuses. A missing value or
        // an unclosed quote makes it return false.
        assertTrue(FilterUtils.validateFilter("(m_Name like 'a%') AND (m_HaveAccess = 1)"));
        assertFalse(FilterUtils.validateFilter("m_Name = "));
        assertFalse(FilterUtils.validateFilter("m_Name = 'a"));
        assertFalse(FilterUtils.validateOQLFilter("m_Name = = 'a'"));
        // Names are refused that start with a hyphen or contain an angle bracket.
        assertFalse(FilterUtils.validateFilterName("-lead"));
        assertFalse(FilterUtils.validateFilterName("a<b"));
    }
}
