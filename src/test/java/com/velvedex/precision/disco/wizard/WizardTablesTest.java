/*
 * Runs both table programs with System.out redirected into a buffer, then checks their summaries:
 * 8 questions and 18 configs read from the shipped XML.
 */
package com.velvedex.precision.disco.wizard;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** The test programs DiscoWizardQuestionTable.main and DiscoWizardConfigTable.main on the shipped XML. */
public class WizardTablesTest
{
    @Test
    public void mainsReadTheShippedTables() throws Exception
    {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush and UTF-8, so everything printed is already in the buffer when it is decoded
        // below.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try
        {
            DiscoWizardQuestionTable.main(new String[0]);
            DiscoWizardConfigTable.main(new String[0]);
        }
        finally
        {
            // Put back in finally, so a failing main cannot leave System.out redirected for later
            // tests.
            System.setOut(out);
        }
        String text = printed.toString("UTF-8");
        assertTrue(text, text.contains("discoWizardQuestions.xml to give a table with 8 questions"));
        assertTrue(text, text.contains("discoWizardConfig.xml to give a table with 18 configs"));
    }
}
