/*
 * Reads atom text by recursive descent over a pushback reader: parseValue looks at the first
 * non-space character and goes to an object, list, quoted string, number or NULL, with objects and
 * lists calling parseValue again for each element. peek is a read followed by an unread, and the
 * line counter is kept in step with both, so every error message carries the current line. The
 * package-level methods are shared with CRivFilterParser, which drives one instance over its own
 * text; parseInput swaps in a new reader and resets the line, so one instance can read several
 * inputs in turn.
 */
package com.sysavia.riv_web.vertigo;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;
import java.util.Vector;

/**
 * Parser of atom text, the form CRivAtom.toAOCString() writes:
 * <pre>
 *   value  := object | list | string | number | NULL
 *   object := '{' [ name '=' value { (',' | ';') name '=' value } ] '}'
 *   list   := '[' [ value { ',' value } ] ']'
 *   string := '...' | "..."          (a backslash escapes the next character)
 *   number := [-] digits [ '.' digits ] [ ('e'|'E') [-|+] digits ]
 *   name   := identifier | string
 * </pre>
 * A whole number is RA_INT, or RA_LONG when it does not fit in an int; a number with a point or
 * an exponent is RA_FLOAT. Example: <code>{rulename = "coreEscalate", n=3, l=[1,'a']}</code>.
 * CRivFilterParser reads its values through the same methods.
 */
public class RivAtom
{
    /**
     * The pushback capacity bounds how many characters can be put back at once: one for peek, and
     * up to a keyword's length plus one for CRivFilterParser.keyword.
     */
    private PushbackReader m_Input;
    /**
     * Counts newlines read minus those put back, starting at 1.
     */
    private int m_Line = 1;

    public RivAtom(Reader input)
    {
        m_Input = new PushbackReader(input, 16);
    }

    /**
     * Parses one value that makes up the whole input (a trailing ';' is allowed).
     */
    public CRivAtom parseInput(Reader input) throws ParseException
    {
        // Replaces whatever reader the constructor was given.
        m_Input = new PushbackReader(input, 16);
        m_Line = 1;
        CRivAtom atom = parseValue();
        skipSpace();
        if (peek() == ';')
        {
            read();
            skipSpace();
        }
        // "[1,2];" is accepted, while "[1,2] x" fails at x.
        if (peek() != -1)
        {
            throw error("unexpected '" + (char)peek() + "' after the value");
        }
        return atom;
    }

    public int getLineNumber()
    {
        return m_Line;
    }

    CRivAtom parseValue() throws ParseException
    {
        skipSpace();
        int c = peek();
        if (c == '{')
        {
            read();
            CRivVarBindList vbList = new CRivVarBindList();
            skipSpace();
            // "{}" gives an object with no bindings.
            if (peek() == '}')
            {
                read();
                return new CRivAtom(vbList);
            }
            for (;;)
            {
                // Names may be quoted, as in {"my name" = 1}.
                String name = parseName();
                skipSpace();
                expect('=');
                CRivAtom value = parseValue();
                // as in CRivAtom's copies, a NULL value of an object is a null reference
                vbList.rvblAddElement(new CRivVarBind(name, (value.getRAType() == CRivAtom.RA_NULL) ? null : value));
                skipSpace();
                c = read();
                if (c == '}')
                {
                    return new CRivAtom(vbList);
                }
                // Objects accept ',' or ';' between bindings, as in {a=1; b=2}; a separator right
                // before '}' makes parseName fail on the brace.
                if (c != ',' && c != ';')
                {
                    throw error("',' or '}' expected in an object");
                }
            }
        }
        if (c == '[')
        {
            read();
            Vector list = new Vector();
            skipSpace();
            if (peek() == ']')
            {
                read();
                return new CRivAtom(list);
            }
            for (;;)
            {
                list.addElement(parseValue());
                skipSpace();
                c = read();
                if (c == ']')
                {
                    return new CRivAtom(list);
                }
                // Lists accept only ',' between values, unlike objects.
                if (c != ',')
                {
                    throw error("',' or ']' expected in a list");
                }
            }
        }
        if (c == '\'' || c == '"')
        {
            return new CRivAtom(parseQuoted());
        }
        // A sign or point alone still goes to parseNumber: ".5" gives the float 0.5, while "-x"
        // fails there as "bad number -".
        if (c == '-' || c == '+' || c == '.' || Character.isDigit(c))
        {
            return parseNumber();
        }
        if (Character.isLetter(c))
        {
            String word = parseIdentifier();
            // NULL, in any case, is the only bare word taken as a value; a word such as true is an
            // error.
            if (word.equalsIgnoreCase("NULL"))
            {
                return new CRivAtom();
            }
            throw error("value expected, found " + word);
        }
        throw error(c == -1 ? "value expected at the end of the text" : "value expected, found '" + (char)c + "'");
    }

    String parseName() throws ParseException
    {
        skipSpace();
        int c = peek();
        if (c == '\'' || c == '"')
        {
            return parseQuoted();
        }
        String name = parseIdentifier();
        // Empty means the next character can start neither an identifier nor a quoted name.
        if (name.length() == 0)
        {
            throw error(c == -1 ? "name expected at the end of the text" : "name expected, found '" + (char)c + "'");
        }
        return name;
    }

    /**
     * Letters, digits, '_', '.' and '$'; empty when the next character starts none.
     */
    String parseIdentifier() throws ParseException
    {
        StringBuffer buf = new StringBuffer();
        int c = peek();
        // Identifiers may begin with a digit here, so "1abc" is accepted as a name.
        while (c != -1 && (Character.isLetterOrDigit(c) || c == '_' || c == '.' || c == '$'))
        {
            buf.append((char)read());
            c = peek();
        }
        return buf.toString();
    }

    private String parseQuoted() throws ParseException
    {
        int quote = read();
        StringBuffer buf = new StringBuffer();
        for (;;)
        {
            int c = read();
            if (c == -1)
            {
                throw error("unterminated string");
            }
            // Only the opening quote character closes the string, so 'it"s' keeps its double
            // quote.
            if (c == quote)
            {
                return buf.toString();
            }
            if (c == '\\')
            {
                c = read();
                if (c == -1)
                {
                    throw error("unterminated string");
                }
            }
            // A backslash keeps the following character as is: '\n' in the text gives the letter
            // n, not a newline.
            buf.append((char)c);
        }
    }

    private CRivAtom parseNumber() throws ParseException
    {
        StringBuffer buf = new StringBuffer();
        boolean isFloat = false;
        int c = peek();
        if (c == '-' || c == '+')
        {
            buf.append((char)read());
        }
        // Digits, points and exponent letters are collected in any order, and the parse below
        // decides validity: "1.2.3" ends as "bad number 1.2.3".
        for (c = peek(); c != -1; c = peek())
        {
            if (Character.isDigit(c))
            {
                buf.append((char)read());
            }
            else if (c == '.' || c == 'e' || c == 'E')
            {
                isFloat = true;
                buf.append((char)read());
                // A sign is taken only right after the exponent letter, as in "1e-5".
                if ((c == 'e' || c == 'E') && (peek() == '-' || peek() == '+'))
                {
                    buf.append((char)read());
                }
            }
            else
            {
                break;
            }
        }
        String text = buf.toString();
        try
        {
            if (isFloat)
            {
                return new CRivAtom(Float.parseFloat(text));
            }
            long value = Long.parseLong(text);
            // "7" becomes RA_INT and "3000000000" RA_LONG; a whole number beyond long range fails
            // Long.parseLong and is reported as a bad number.
            if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE)
            {
                return new CRivAtom((int)value);
            }
            return new CRivAtom(value);
        }
        catch (NumberFormatException e)
        {
            throw error("bad number " + text);
        }
    }

    void expect(int c) throws ParseException
    {
        // Whitespace before the expected character is skipped, so "( 1 )" reads as "(1)".
        skipSpace();
        int got = read();
        if (got != c)
        {
            throw error("'" + (char)c + "' expected" + (got == -1 ? " at the end of the text" : ", found '" + (char)got + "'"));
        }
    }

    void skipSpace() throws ParseException
    {
        while (peek() != -1 && Character.isWhitespace(peek()))
        {
            read();
        }
    }

    int peek() throws ParseException
    {
        int c = read();
        // Nothing is pushed back at the end of the input.
        if (c != -1)
        {
            unread(c);
        }
        return c;
    }

    int read() throws ParseException
    {
        try
        {
            int c = m_Input.read();
            if (c == '\n')
            {
                m_Line++;
            }
            return c;
        }
        catch (IOException e)
        {
            // Reader failures become ParseException, so callers handle one exception type.
            throw new ParseException(e.getMessage());
        }
    }

    void unread(int c) throws ParseException
    {
        try
        {
            m_Input.unread(c);
            // Undoes the count made when the newline was read, so a peek over a newline leaves the
            // line number unchanged.
            if (c == '\n')
            {
                m_Line--;
            }
        }
        catch (IOException e)
        {
            throw new ParseException(e.getMessage());
        }
    }

    /**
     * Returns the exception rather than throwing it, so callers write throw error(...); the
     * message starts with "line N: ".
     */
    ParseException error(String message)
    {
        return new ParseException("line " + m_Line + ": " + message);
    }
}
