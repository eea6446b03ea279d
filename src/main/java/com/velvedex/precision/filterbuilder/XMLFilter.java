/*
 * Holds one named filter in two forms, parallel condition arrays (match, fields, comparators,
 * values) and a raw SQL string, and keeps them in step. The mode is never stored: it is "basic"
 * whenever FilterUtils.parseSql accepts the current SQL and "advanced" when it throws
 * ParseException, and it decides which form is used. setSql parses basic SQL back into the arrays,
 * and getSql builds SQL from the arrays when none is stored. toString can do either, so it changes
 * the object's state as well as describing it. The editable, deletable and out-of-box flags are
 * independent properties.
 */
package com.velvedex.precision.filterbuilder;

import com.velvedex.precision.filterbuilder.parser.ParseException;

import java.io.Serializable;
import java.util.Vector;

/**
 * Class encapsulating a one or more conditions (or not).
 * 
 * @see FilterBox
 * @see FilterUtils
 */
public final class XMLFilter
    implements Filter, Serializable
{
    /**
     * Box that created this filter; XMLFilterBox.removeFilter compares it by identity before
     * removing.
     */
    private XMLFilterBox m_FilterBox;

    private String m_Filtername;

    private String m_Description;

    /**
     * Join mode passed to FilterUtils together with the arrays; it starts as "any".
     */
    private String m_Match;

    /**
     * The four arrays below are read index by index in parallel, so toString needs m_Comparators
     * and m_Values to be at least as long as m_Fields.
     */
    private String m_Tables[];

    private String m_Fields[];

    private String m_Comparators[];

    private String m_Values[];

    /**
     * Raw SQL text; an empty string means none is stored, which lets calculateSql and toString
     * build SQL from the arrays in basic mode.
     */
    private String m_Sql;

    private boolean m_Editable;

    private boolean m_Deletable;
    
    private boolean m_Outofbox;

    public XMLFilter(XMLFilterBox filterbox, String filtername)
    {
        m_Match = "any";
        // Each array starts with one empty entry, so m_Fields.length is 1 and the basic-mode
        // branches that need at least one field are taken.
        m_Tables = new String[]
        {""};
        m_Fields = new String[]
        {""};
        m_Comparators = new String[]
        {""};
        m_Values = new String[]
        {""};
        m_Sql = "";
        m_Editable = true;
        m_Deletable = true;
        m_Outofbox = false;
        
        m_FilterBox = filterbox;
        m_Filtername = filtername;
    }

    public FilterBox getFilterBox()
    {
        return m_FilterBox;
    }

    public String getFiltername()
    {
        return m_Filtername;
    }

    public String getDescription()
    {
        return m_Description;
    }

    public void setDescription(String description)
    {
        m_Description = description;
    }

    public String getMode()
    {
        // Recomputed by parsing m_Sql on every call, so it always reflects the latest SQL.
        return calculateMode();
    }

    public void setMode(String mode)
    {
    }

    public String getMatch()
    {
        return m_Match;
    }

    public void setMatch(String match)
    {
        m_Match = match;
    }

    public String[] getTables()
    {
        // Returns the stored array itself, so changes made by the caller alter this filter.
        return m_Tables;
    }

    public void setTables(String[] tables)
    {
        m_Tables = tables;
    }

    public String[] getFields()
    {
        return m_Fields;
    }

    public void setFields(String[] fields)
    {
        m_Fields = fields;
    }

    public String[] getComparators()
    {
        return m_Comparators;
    }

    public void setComparators(String[] comparators)
    {
        m_Comparators = comparators;
    }

    public String[] getValues()
    {
        return m_Values;
    }

    public void setValues(String[] values)
    {
        m_Values = values;
    }

    public String getSql()
    {
        return calculateSql();
    }

    public void setSql(String sql)
    {
        m_Sql = sql;
        // The mode is computed after the new SQL is stored, so it tells whether this SQL parses.
        String mode = getMode();
        if ( mode.equals("basic") )
        {
            try
            {
                // The parse result is read by position as match, fields, comparators, values;
                // tmpValue is sized from fields, so values must have at least as many entries.
                Vector filterParts = FilterUtils.parseSql(m_Sql);
                String match = (String) filterParts.get(0);
                String fields[] = (String[]) filterParts.get(1);
                String comparators[] = (String[]) filterParts.get(2);
                String values[] = (String[]) filterParts.get(3);
                String tmpValue[] = new String[fields.length];
                // check values which may contain XML tags
                for (int i = 0; i < fields.length; ++i)
                {
                    // Double quotes in a value are escaped for XML, so a"b becomes a&quot;b.
                    tmpValue[i] = values[i];
                    tmpValue[i] = FilterUtils.replaceString(tmpValue[i],
                        "\"", "&quot;");
                }
                values = tmpValue;
                setMatch(match);
                setFields(fields);
                setComparators(comparators);
                setValues(values);
            }
            catch (ParseException pe)
            {
                // On failure the message is only logged; the new SQL stays stored and the arrays
                // keep their previous contents.
                System.err.println("XMLFilter : Basic SQL Statement '" + sql
                    + "' could not be parsed successfuly - "
                    + pe.getMessage());
            }
        }
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer("Filter[");
        sb.append("filtername='");
        sb.append(m_Filtername);
        sb.append("'");
        sb.append(", description='");
        sb.append(m_Description);
        sb.append("'");
        String mode = getMode();
        sb.append(", mode='");
        sb.append(mode);
        sb.append("'");
        if ( mode.equals("basic") )
        {
            // The arrays are used only when no SQL is stored; m_Sql is filled from them so that
            // the sql entry appended at the end matches.
            if ( m_Fields.length >= 1 && m_Sql.equals("") )
            {
                // if the application has set the 'fields'
                // properties then take any existing SQL property
                // and replace it with the one based on the
                // 'fields' property. 
                // care must be taken when doing this for user
                // defined filters...
                m_Sql = FilterUtils.calculateSql(m_Match, m_Fields,
                    m_Comparators, m_Values);
            }
            else
            {
                // otherwise use any existing SQL and parse it
                // and refill the 'fields', 'comparators',
                // 'values' etc.
                try
                {
                    // Otherwise the stored SQL wins and overwrites all four arrays, with double
                    // quotes in values escaped as in setSql.
                    Vector result = FilterUtils.parseSql(m_Sql);
                    m_Match = (String) result.get(0);
                    m_Fields = (String[]) result.get(1);
                    m_Comparators = (String[]) result.get(2);
                    m_Values = (String[]) result.get(3);
                    String tmpValue[] = new String[m_Fields.length];
                    // check values which may contain XML tags
                    for (int i = 0; i < m_Fields.length; ++i)
                    {
                        tmpValue[i] = m_Values[i];
                        if ( tmpValue[i].indexOf("\"") != -1 )
                        {
                            tmpValue[i] = FilterUtils.replaceString(
                                tmpValue[i], "\"", "&quot;");
                        }
                    }
                    m_Values = tmpValue;
                }
                catch (ParseException pe)
                {
                    System.err.println("XMLFilter: Advanced "
                        + "SQL Statement '" + m_Sql + "' is invalid - "
                        + pe.getMessage());
                    // Returns null, not a partial description, when the SQL fails to parse.
                    return null;
                }
            }
            sb.append(", match='");
            sb.append(m_Match);
            sb.append("'");
            // Each index adds one triple; for example, two fields give field0, comparator0,
            // value0, then field1, comparator1, value1.
            for (int i = 0; i < m_Fields.length; ++i)
            {
                sb.append(", field" + i + "='");
                sb.append(m_Fields[i]);
                sb.append("'");
                sb.append(", comparator" + i + "='");
                sb.append(m_Comparators[i]);
                sb.append("'");
                sb.append(", value" + i + "='");
                sb.append(m_Values[i]);
                sb.append("'");
            }
        }
        sb.append(", sql='");
        sb.append(m_Sql);
        sb.append("'");
        sb.append("]");
        return sb.toString();
    }

    public void setEditable(boolean editable)
    {
        m_Editable = editable;
    }

    public boolean isEditable()
    {
        return m_Editable;
    }

    public void setDeletable(boolean deletable)
    {
        m_Deletable = deletable;
    }

    public boolean isDeletable()
    {
        return m_Deletable;
    }

    public void setOutofbox(boolean outofbox)
    {
        m_Outofbox = outofbox;
    }

    public boolean isOutofbox()
    {
        return m_Outofbox;
    }

    protected String calculateSql()
    {
        String sql = "";
        String mode = getMode();
        if ( mode.equals("basic") )
        {
            // In basic mode with an empty fields array, sql stays empty even if SQL is stored.
            if ( m_Fields.length >= 1 )
            {
                // if the application has set the 'fields'
                // properties then take any existing SQL property
                // and replace it with the one based on the
                // 'fields' property. 
                // care must be taken when doing this for user
                // defined filters...
                if ( m_Sql.equals("") )
                {
                    // The generated text is returned but not saved; only toString writes it back
                    // into m_Sql.
                    sql = FilterUtils.calculateSql(m_Match, m_Fields,
                        m_Comparators, m_Values);
                }
                // otherwise use any existing SQL
                else if ( m_Sql != null )
                {
                    sql = m_Sql;
                }
            }
        }
        else if ( m_Sql != null )
        {
            // Advanced SQL cannot be rebuilt from the arrays, so the stored text is returned
            // unchanged.
            sql = m_Sql;
        }
        return sql;
    }
    
    protected String calculateMode()
    {
        String mode = "basic";
        try
        {
            // Only whether parsing throws ParseException matters; the parse result is discarded.
            FilterUtils.parseSql(m_Sql);
        }
        catch (ParseException pe)
        {
            mode = "advanced";
        }
        return mode;
    }

}
