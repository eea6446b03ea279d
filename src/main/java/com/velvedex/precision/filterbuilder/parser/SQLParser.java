/*
 * Turns basic-filter SQL into an SQLFilter in two passes: tokenize splits the whole string first,
 * then parseString walks the tokens through parseCondition and parseComparator, which all advance
 * one shared position. The first condition is read before any connector, and each later one only
 * after an 'and' or 'or'. A ParseException can come from either pass, from an unterminated quote
 * to a stray token, and the caller then gets no partial filter.
 */
package com.velvedex.precision.filterbuilder.parser;

import com.velvedex.precision.filterbuilder.FilterConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the SQL of a basic filter, as FilterUtils.calculateSql writes it:
 * <pre>
 *   filter     := [ condition { connector condition } ]    one connector throughout
 *   condition  := field comparator [ value ]               no value for "is null", "is not null"
 *   connector  := "and" | "or"
 * </pre>
 * A field is a name (letters, digits, '_', '.'); a comparator one of FilterConstants' (words in
 * any case); a value a quoted string ('it''s', kept with its quotes) or one word. Tokens are
 * separated by white space, newlines included, or by the comparator signs. Anything else
 * (brackets, functions, mixed connectors...) throws ParseException: the filter is advanced.
 */
public class SQLParser
{
    /**
     * Tokens of the string being parsed and the index of the next one; parseString resets both, so
     * one instance parses one string at a time.
     */
    private List m_Tokens;

    private int m_Pos;

    public SQLFilter parseString(String sql) throws ParseException
    {
        m_Tokens = tokenize(sql);
        m_Pos = 0;
        SQLFilter filter = new SQLFilter();
        // Empty or all-white-space SQL gives a filter with no conditions and type SINGLE.
        if (m_Tokens.isEmpty())
        {
            return filter;
        }
        String connector = null;
        parseCondition(filter);
        // Each pass reads a connector and the condition after it; connectors match in lower case
        // only, so "x = 1 AND y = 2" throws at AND, while comparator words match in any case.
        while (m_Pos < m_Tokens.size())
        {
            String token = next();
            if (!token.equals("and") && !token.equals("or"))
            {
                throw new ParseException("Expected 'and' or 'or' at '" + token + "'");
            }
            if (connector != null && !connector.equals(token))
            {
                throw new ParseException("Mixed 'and' and 'or'");
            }
            connector = token;
            parseCondition(filter);
        }
        // With a single condition no connector was read and the type stays SINGLE.
        if (connector != null)
        {
            filter.setType(connector.equals("and") ? SQLFilter.AND : SQLFilter.OR);
        }
        return filter;
    }

    private void parseCondition(SQLFilter filter) throws ParseException
    {
        String field = next();
        // "and" and "or" are refused as field names, so "x = 1 and and y = 2" fails here on the
        // second "and".
        if (!field.matches("[A-Za-z_][A-Za-z0-9_.]*") || isConnector(field))
        {
            throw new ParseException("Expected a field name at '" + field + "'");
        }
        String comparator = parseComparator();
        String value = "";
        // Compared ignoring case because parseComparator returns the comparator as written, such
        // as IS NOT NULL.
        if (!comparator.equalsIgnoreCase("is null") && !comparator.equalsIgnoreCase("is not null"))
        {
            value = next();
            // A quoted value is always taken; an unquoted one must not be a connector or start
            // with a sign, bracket or comma, so "x = = 1" (two separate "=" tokens) fails on the
            // second "=".
            if (!value.startsWith("'") && (isConnector(value) || !isWord(value)))
            {
                throw new ParseException("Expected a value at '" + value + "'");
            }
        }
        filter.addStatement(field, comparator, value);
    }

    /** The longest comparator that the next tokens spell, as written in the SQL. */
    private String parseComparator() throws ParseException
    {
        String best = null;
        int bestLength = 0;
        String[][] sets = { FilterConstants.COMPARATORS, FilterConstants.STRING_COMPARATORS };
        for (int s = 0; s < sets.length; s++)
        {
            for (int c = 0; c < sets[s].length; c++)
            {
                String[] words = sets[s][c].split(" ");
                // Only a longer comparator may replace the best so far, and only if enough tokens
                // remain; for "is not null", "is null" fails on its second word and the three-word
                // form wins with length 3.
                if (words.length > bestLength && m_Pos + words.length <= m_Tokens.size())
                {
                    StringBuffer written = new StringBuffer();
                    boolean matches = true;
                    for (int w = 0; w < words.length && matches; w++)
                    {
                        String token = (String) m_Tokens.get(m_Pos + w);
                        matches = token.equalsIgnoreCase(words[w]);
                        // The tokens are joined as the SQL wrote them, keeping their case.
                        written.append(w > 0 ? " " : "").append(token);
                    }
                    if (matches)
                    {
                        best = written.toString();
                        bestLength = words.length;
                    }
                }
            }
        }
        if (best == null)
        {
            throw new ParseException("Expected a comparator at '"
                + (m_Pos < m_Tokens.size() ? m_Tokens.get(m_Pos) : "end") + "'");
        }
        m_Pos += bestLength;
        return best;
    }

    private String next() throws ParseException
    {
        if (m_Pos >= m_Tokens.size())
        {
            throw new ParseException("Unexpected end of filter");
        }
        return (String) m_Tokens.get(m_Pos++);
    }

    private static boolean isConnector(String token)
    {
        return token.equals("and") || token.equals("or");
    }

    private static boolean isWord(String token)
    {
        char c = token.charAt(0);
        return !isSign(c) && "(),".indexOf(c) == -1;
    }

    private static boolean isSign(char c)
    {
        return c == '=' || c == '<' || c == '>' || c == '!';
    }

    /** Quoted strings, runs of comparator signs, single brackets or commas, and words. */
    private static List tokenize(String sql) throws ParseException
    {
        List tokens = new ArrayList();
        int i = 0;
        int n = sql.length();
        while (i < n)
        {
            char c = sql.charAt(i);
            int start = i;
            if (Character.isWhitespace(c))
            {
                i++;
                continue;
            }
            if (c == '\'')
            {
                i++;
                while (true)
                {
                    if (i >= n)
                    {
                        throw new ParseException("Unterminated string in filter");
                    }
                    if (sql.charAt(i) == '\'')
                    {
                        // A doubled quote stays inside the string, so 'it''s' is one token with
                        // its outer quotes.
                        if (i + 1 < n && sql.charAt(i + 1) == '\'')
                        {
                            i += 2;
                            continue;
                        }
                        i++;
                        break;
                    }
                    i++;
                }
            }
            else if (isSign(c))
            {
                // A run of signs is one token, so "<>" and ">=" arrive whole, while "!=" or "=<"
                // becomes a token that matches no comparator.
                while (i < n && isSign(sql.charAt(i)))
                {
                    i++;
                }
            }
            else if ("(),".indexOf(c) != -1)
            {
                i++;
            }
            else
            {
                // A word ends at white space, a quote, a sign, a bracket or a comma, so "a>=5"
                // splits into a, >= and 5.
                while (i < n && !Character.isWhitespace(sql.charAt(i)) && sql.charAt(i) != '\''
                    && !isSign(sql.charAt(i)) && "(),".indexOf(sql.charAt(i)) == -1)
                {
                    i++;
                }
            }
            tokens.add(sql.substring(start, i));
        }
        return tokens;
    }
}
