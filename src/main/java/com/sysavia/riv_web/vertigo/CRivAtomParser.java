/*
 * Turns a non-empty string into a CRivAtom through a RivAtom parser. The parser is held in a
 * static field, so the first rapParse call on any CRivAtomParser creates it and every instance
 * reuses it afterwards. Each call passes it a fresh reader over the new input.
 */
package com.sysavia.riv_web.vertigo;

import java.io.CharArrayReader;

public class CRivAtomParser
    {
    public CRivAtom rapParse(String inString) throws ParseException
        {
        // Null or empty input returns null before the shared parser is touched.
        if (inString == null || inString.length() == 0) return null;
        char[] array = inString.toCharArray();
        CharArrayReader reader = new CharArrayReader(array);
        if (m_AtomParser == null)
            {
            m_AtomParser = new RivAtom(reader);
            }
        return m_AtomParser.parseInput(reader);
        }

    public int getRAPLineNumber()
        {
        // -1 means no parse has yet created the shared parser.
        if (m_AtomParser != null)
            {
            return m_AtomParser.getLineNumber();
            }
        return -1;
        }
    public static void main(String[] args) throws ParseException
        {
        String atomStr = new String("{rulename = \"coreEscalate\"}");
        String atomStr2 = new String("[1, 2, 3]");
        CRivAtomParser atomParser = new CRivAtomParser();
        atomParser.rapParse(atomStr);

        CRivAtomParser anotherParser = new CRivAtomParser();
        anotherParser.rapParse(atomStr2);

        anotherParser.rapParse("");
        }
        
    private static RivAtom m_AtomParser;
    }
