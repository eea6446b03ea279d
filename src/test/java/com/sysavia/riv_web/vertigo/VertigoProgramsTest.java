/*
 * Checks the engine-link classes in two ways. Their main methods run in a child JVM, and the test
 * compares what they print with what scripts expect. The atom and filter parsers are checked by
 * parsing text, printing the result, and parsing that print again. The child JVM is given the
 * test's own class path, so the programs load the same classes as the tests.
 */
package com.sysavia.riv_web.vertigo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;

import com.sysavia.riv_web.version.CNCPSubSystem;
import com.sysavia.riv_web.version.CNCPSystem;

/** The test programs of the engine link, and the atom and filter text they rest on. */
public class VertigoProgramsTest
{
    /** Runs the main class in its own JVM, as a script runs it. */
    private static String run(Class<?> mainClass) throws Exception
    {
        // The child uses the java binary under the running JVM's java.home. Standard error is
        // merged into standard output, so one stream carries everything the program prints.
        Process process = new ProcessBuilder(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp",
            System.getProperty("java.class.path"), mainClass.getName())).redirectErrorStream(true).start();
        // All output is read before waitFor is called. A child that filled the pipe buffer would
        // otherwise block, and waitFor would never return.
        String output = new String(process.getInputStream().readAllBytes(), "UTF-8");
        // A nonzero exit fails the test, with the captured output as the message, so a crash shows
        // its own stack trace.
        assertEquals(output, 0, process.waitFor());
        return output;
    }

    @Test
    public void testProgramsRun() throws Exception
    {
        // The parser's main prints nothing when it succeeds, so any text at all fails this check.
        assertEquals("", run(CRivAtomParser.class));
        assertTrue(run(CRivDebug.class).startsWith("DEBUG_FATAL("));
        String system = run(CNCPSystem.class);
        // The system program's output must carry its version banner and must not contain the word
        // Error anywhere.
        assertTrue(system, system.contains(" V3.0.4.0 created by null at 17 January 2003"));
        assertFalse(system, system.contains("Error"));
        assertEquals("\nBuild 3\nTest Comment\n\n", run(CNCPSubSystem.class));
    }

    @Test
    public void atomTextReadsBackWhatAnAtomWrites() throws Exception
    {
        // The input mixes a quoted string, an int, a value beyond Integer.MAX_VALUE (2147483647),
        // a float, and a list holding a char, a nested object and NULL. Because 5000000000 is too
        // large for an int, big must come back as RA_LONG rather than an int type.
        CRivAtom atom = new CRivAtomParser().rapParse("{rulename = \"core\", n=3, big=5000000000, f=1.5, l=[1,'a', {x=NULL}]}");
        assertEquals(CRivAtom.RA_OBJECT, atom.getRAType());
        assertEquals(CRivAtom.RA_LONG, atom.getRASubVal("big").getRAType());
        assertEquals(CRivAtom.RA_FLOAT, atom.getRASubVal("f").getRAType());
        String text = atom.toAOCString();
        // Only the printed form must be a fixed point under parse and print, not the original
        // input. For example, the spacing around n=3 may change on the first print.
        assertEquals(text, new CRivAtomParser().rapParse(text).toAOCString());

        try
        {
            // An unclosed list must throw ParseException. fail is reached only if the parser
            // accepts the text.
            new CRivAtomParser().rapParse("[1, 2");
            fail("unterminated list");
        }
        catch (ParseException expected)
        {
        }
    }

    @Test
    public void filterTextBecomesATreeThatPrintsBack() throws Exception
    {
        // Keywords are lower case in the input and upper case in the print. The two ANDs group
        // from the left, and "<> NULL" is printed as IS NOT NULL.
        CRivFilter filter = new CRivFilterParser().rfpParse(
            "m_Name like 'core' and (m_Valid = 1 or m_Address not in ('10.0.0.1', '10.0.0.2')) and m_Mask <> NULL");
        assertEquals("((m_Name LIKE 'core' AND (m_Valid = 1 OR m_Address NOT IN ('10.0.0.1','10.0.0.2'))) AND m_Mask IS NOT NULL)",
                     filter.toString());
        // Printing the tree, parsing that print and printing again must give the same text.
        assertEquals(filter.toString(), new CRivFilterParser().rfpParse(filter.toString()).toString());
        CRivRecord row = new CRivRecord();
        row.rrAddValue(new CRivAtom("m_Address"), new CRivAtom("10.0.0.2"));
        // The record's m_Address equals the second value of the IN list, so the filter evaluates
        // to true.
        assertTrue(new CRivFilterParser().rfpParse("m_Address in ('10.0.0.1', '10.0.0.2')").rfEvalFilter(row));

        try
        {
            // A trailing AND with no right operand must fail to parse.
            new CRivFilterParser().rfpParse("m_Name = 'x' and");
            fail("dangling and");
        }
        catch (ParseException expected)
        {
        }
    }
}
