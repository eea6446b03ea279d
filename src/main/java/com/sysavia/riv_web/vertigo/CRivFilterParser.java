/*
 * Parses filter text by recursive descent over a RivAtom lexer that the parser holds for one
 * rfpParse call: parseOr calls parseAnd, which calls parseFactor, so OR binds loosest, AND tighter
 * and NOT tightest, and a bracket starts again at parseOr. A comparison reads a name, then picks
 * its operator from the next symbol or keyword and reads its values through RivAtom.parseValue.
 * Keywords are matched with lookahead that puts the characters back when no whole word matches, so
 * fields named ORDER or NOTE stay names. The two static methods turn the codes back into text.
 */
package com.sysavia.riv_web.vertigo;

import java.io.StringReader;
import java.util.Vector;

/**
 * Turns WHERE-style filter text into a CRivFilter tree whose leaves are CRivQueryAtoms:
 * <pre>
 *   filter     := term { OR term }
 *   term       := factor { AND factor }
 *   factor     := NOT factor | '(' filter ')' | comparison
 *   comparison := name ( '=' | '==' | '!=' | '&lt;&gt;' | '&lt;' | '&lt;=' | '&gt;' | '&gt;=' ) value
 *               | name [NOT] LIKE value
 *               | name [NOT] IN '(' value { ',' value } ')'      (or a [...] list)
 *               | name [NOT] BETWEEN value AND value
 *               | name IS [NOT] NULL                             (also '= NULL', '&lt;&gt; NULL')
 * </pre>
 * Values are read as RivAtom reads them (quoted strings, numbers, [lists], {objects}, NULL).
 * Keywords are case-insensitive. Operator codes are those of IRivOper, plus RFP_LIKE,
 * RFP_NOT_LIKE, RFP_IS_NULL (13) and RFP_IS_NOT_NULL (14), the codes CRivQueryAtom.rqaEvalQuery
 * gives their null tests. Algebraic codes are CRivFilter's: 0 AND, 1 OR, 2 NOT (the operand is
 * the right branch).
 */
public class CRivFilterParser implements IRivOper, IRivDataType
{
    /**
     * These codes follow IRivOper's 0 to 9 and are also the indexes 11 to 14 of OPERATOR_TEXT.
     */
    public static final int RFP_LIKE        = 11;
    public static final int RFP_NOT_LIKE    = 12;
    public static final int RFP_IS_NULL     = 13;
    public static final int RFP_IS_NOT_NULL = 14;

    /**
     * Indexed by operator code; 10 and 15 print empty, and each text carries its own spaces, so
     * "x" + the text of 2 + "5" reads "x < 5".
     */
    private static final String[] OPERATOR_TEXT = {
        " = ", " <> ", " < ", " <= ", " > ", " >= ", " IN ", " NOT IN ", " BETWEEN ", " NOT BETWEEN ",
        "", " LIKE ", " NOT LIKE ", " IS NULL", " IS NOT NULL", ""
    };
    /**
     * Indexed by algebraic code; NOT has only a trailing space because it stands before its
     * operand, and 3 prints empty.
     */
    private static final String[] ALGEBRAIC_TEXT = { " AND ", " OR ", "NOT ", "" };

    /**
     * Replaced by each rfpParse, so one parser object can parse several texts in turn.
     */
    private RivAtom m_Lexer;

    public CRivFilterParser()
    {
    }

    public CRivFilter rfpParse(String text) throws ParseException
    {
        m_Lexer = new RivAtom(new StringReader(text));
        CRivFilter filter = parseOr();
        m_Lexer.skipSpace();
        if (m_Lexer.peek() == ';')
        {
            m_Lexer.read();
            m_Lexer.skipSpace();
        }
        // Whatever is left after the tree and an optional ';' is an error: in "a = 1 b" neither
        // AND nor OR follows the comparison, so parsing stops at b.
        if (m_Lexer.peek() != -1)
        {
            throw m_Lexer.error("unexpected '" + (char)m_Lexer.peek() + "' in the filter");
        }
        return filter;
    }

    public static String rfpOperatorToString(int oper)
    {
        // Codes outside the array, negative ones included, give empty text instead of an
        // exception.
        return (oper >= 0 && oper < OPERATOR_TEXT.length) ? OPERATOR_TEXT[oper] : "";
    }

    public static String rfpAlgebraicToString(int oper)
    {
        return (oper >= 0 && oper < ALGEBRAIC_TEXT.length) ? ALGEBRAIC_TEXT[oper] : "";
    }

    private CRivFilter parseOr() throws ParseException
    {
        CRivFilter left = parseAnd();
        // Builds left-associative nodes: "a=1 OR b=2 OR c=3" gives ((a OR b) OR c), and since each
        // operand comes from parseAnd, "a=1 OR b=2 AND c=3" gives a OR (b AND c).
        while (keyword("OR"))
        {
            left = new CRivFilter(left, parseAnd(), 1);
        }
        return left;
    }

    private CRivFilter parseAnd() throws ParseException
    {
        CRivFilter left = parseFactor();
        while (keyword("AND"))
        {
            left = new CRivFilter(left, parseFactor(), 0);
        }
        return left;
    }

    private CRivFilter parseFactor() throws ParseException
    {
        // NOT covers the whole next factor and may repeat, so "NOT NOT x=1" nests two nodes.
        if (keyword("NOT"))
        {
            return new CRivFilter(null, parseFactor(), 2);
        }
        m_Lexer.skipSpace();
        // A bracket starts again at the lowest precedence, so "(a=1 OR b=2) AND c=3" keeps the OR
        // inside.
        if (m_Lexer.peek() == '(')
        {
            m_Lexer.read();
            CRivFilter inner = parseOr();
            m_Lexer.expect(')');
            return inner;
        }
        return new CRivFilter(parseComparison());
    }

    private CRivQueryAtom parseComparison() throws ParseException
    {
        CRivAtom name = new CRivAtom(m_Lexer.parseName());
        m_Lexer.skipSpace();
        int c = m_Lexer.peek();
        // Symbols are tried before any keyword.
        if (c == '=' || c == '!' || c == '<' || c == '>')
        {
            int oper = parseSymbol();
            CRivAtom value = m_Lexer.parseValue();
            // Only equal and not-equal against NULL become null tests: "x != NULL" gives
            // RFP_IS_NOT_NULL with no value, while "x < NULL" keeps RO_LESS_THAN and a NULL atom.
            if (value.getRAType() == RA_NULL && (oper == RO_EQUALS || oper == RO_NOT_EQUALS))
            {
                return new CRivQueryAtom(name, (oper == RO_EQUALS) ? RFP_IS_NULL : RFP_IS_NOT_NULL, null);
            }
            return new CRivQueryAtom(name, oper, value);
        }
        if (keyword("IS"))
        {
            boolean not = keyword("NOT");
            if (!keyword("NULL"))
            {
                throw m_Lexer.error("NULL expected after IS");
            }
            return new CRivQueryAtom(name, not ? RFP_IS_NOT_NULL : RFP_IS_NULL, null);
        }
        // This NOT may come only before LIKE, IN or BETWEEN; anything else after it ends in the
        // operator-expected error.
        boolean not = keyword("NOT");
        if (keyword("LIKE"))
        {
            return new CRivQueryAtom(name, not ? RFP_NOT_LIKE : RFP_LIKE, m_Lexer.parseValue());
        }
        if (keyword("IN"))
        {
            return new CRivQueryAtom(name, not ? RO_NOT_IN : RO_IN, parseList());
        }
        if (keyword("BETWEEN"))
        {
            CRivAtom range;
            m_Lexer.skipSpace();
            // A bracketed range is taken whole as a list; otherwise the two bounds are read around
            // an AND.
            if (m_Lexer.peek() == '(' || m_Lexer.peek() == '[')
            {
                range = parseList();
            }
            else
            {
                Vector bounds = new Vector();
                bounds.addElement(m_Lexer.parseValue());
                // BETWEEN consumes this AND itself, so in "x BETWEEN 1 AND 5 AND y=2" only the
                // second AND reaches parseAnd's loop.
                if (!keyword("AND"))
                {
                    throw m_Lexer.error("AND expected in BETWEEN");
                }
                bounds.addElement(m_Lexer.parseValue());
                range = new CRivAtom(bounds);
            }
            return new CRivQueryAtom(name, not ? RO_NOT_BETWEEN : RO_BETWEEN, range);
        }
        throw m_Lexer.error("operator expected after " + name);
    }

    private int parseSymbol() throws ParseException
    {
        // The caller has seen one of '=', '!', '<' or '>', so the default branch handles only '>'.
        int c = m_Lexer.read();
        int next = m_Lexer.peek();
        switch (c)
        {
            case '=':
                // "==" is read as a single "=".
                if (next == '=')
                {
                    m_Lexer.read();
                }
                return RO_EQUALS;
            case '!':
                if (next != '=')
                {
                    throw m_Lexer.error("'=' expected after '!'");
                }
                m_Lexer.read();
                return RO_NOT_EQUALS;
            case '<':
                // "<>" is the second spelling of not-equal beside "!=".
                if (next == '>')
                {
                    m_Lexer.read();
                    return RO_NOT_EQUALS;
                }
                if (next == '=')
                {
                    m_Lexer.read();
                    return RO_LESS_THAN_OR_EQUAL;
                }
                return RO_LESS_THAN;
            default:
                if (next == '=')
                {
                    m_Lexer.read();
                    return RO_GREATER_THAN_OR_EQUAL;
                }
                return RO_GREATER_THAN;
        }
    }

    /**
     * A bracketed list of values: ( a, b ) or [ a, b ].
     */
    private CRivAtom parseList() throws ParseException
    {
        m_Lexer.skipSpace();
        // A [...] list is read whole by RivAtom; only a (...) list is assembled here.
        if (m_Lexer.peek() == '[')
        {
            return m_Lexer.parseValue();
        }
        m_Lexer.expect('(');
        Vector values = new Vector();
        m_Lexer.skipSpace();
        // "()" gives an empty list.
        if (m_Lexer.peek() != ')')
        {
            // The loop condition reads a comma only when one is next, so "(1, 2)" gives two
            // values, and a trailing comma as in "(1,)" fails when parseValue meets ')'.
            do
            {
                values.addElement(m_Lexer.parseValue());
                m_Lexer.skipSpace();
            }
            while (m_Lexer.peek() == ',' && m_Lexer.read() == ',');
        }
        m_Lexer.expect(')');
        return new CRivAtom(values);
    }

    /**
     * Consumes the keyword if it comes next as a whole word.
     */
    private boolean keyword(String word) throws ParseException
    {
        m_Lexer.skipSpace();
        StringBuffer read = new StringBuffer();
        // Compares each upper-cased input character with the word, so words are passed in upper
        // case and the input may use any case; the first mismatch stops reading.
        while (read.length() < word.length())
        {
            int c = m_Lexer.peek();
            if (c == -1 || Character.toUpperCase((char)c) != word.charAt(read.length()))
            {
                break;
            }
            read.append((char)m_Lexer.read());
        }
        int after = m_Lexer.peek();
        // A match needs every letter read and a next character that cannot continue a word:
        // "ORDER" reads O and R, then sees D and fails.
        if (read.length() == word.length() && !(after != -1 && (Character.isLetterOrDigit(after) || after == '_')))
        {
            return true;
        }
        // Pushes back in reverse so the characters come out again in their order; with the one
        // peeked character this puts back at most eight, within the reader's sixteen. Whitespace
        // skipped at the start stays consumed.
        for (int i = read.length() - 1; i >= 0; i--)
        {
            m_Lexer.unread(read.charAt(i));
        }
        return false;
    }
}
