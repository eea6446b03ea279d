/*
 * Parses a discoWizardQuestions.xml file into questions keyed by property name, each holding its
 * possible answers. createInstance registers Digester rules so that each question element becomes
 * a question with its attributes set as bean properties, each nested answer element becomes an
 * answer attached through addAnswer, and each finished question is added here through addQuestion.
 * The accessors then return single lookups or snapshot arrays of the map.
 */
package com.velvedex.precision.disco.wizard;

import com.velvedex.precision.common.PrecisionConfigStore;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

import org.apache.commons.digester.Digester;

/**
 * DiscoWizardQuestionTable is a table of DiscoWizardQuestions each of
 * which is indexed by its property name.  It is instantiated from a
 * discoWizardQuestions.xml file, which is a list of scored precanned
 * Disco wizard questions.
 *
 * WARNING: For persistence purposes this class's public methods must observe
 *          the java bean naming conventions.
 */
public class DiscoWizardQuestionTable
    implements Serializable
{
    /**
     * Keyed by each question's property; a later question with the same property replaces the
     * earlier one.
     */
    private HashMap m_Questions;

    public static final String QUESTION_LIST_TAG = "discoWizardQuestionList";
    public static final String QUESTION_TAG = "question";
    public static final String ANSWER_TAG = "answer";

    public DiscoWizardQuestionTable()
    {
        m_Questions = new HashMap();
    }

    public void addQuestion(DiscoWizardQuestion question)
    {
        m_Questions.put(question.getProperty(), question);
    }

    public DiscoWizardQuestion getQuestion(String property)
    {
        return (DiscoWizardQuestion)m_Questions.get(property);
    }

    /**
     * Returns a new array on each call, ordered by the HashMap rather than by the file.
     */
    public String[] getProperties()
    {
        String[] propNames = (String[])m_Questions.keySet().toArray(new String[0]);

        return propNames;
    }

    public DiscoWizardQuestion[] getQuestions()
    {
        DiscoWizardQuestion[] questions =
            (DiscoWizardQuestion[])m_Questions.values().toArray(new DiscoWizardQuestion[0]);

        return questions;
    }

    public int size()
    {
        return m_Questions.size();
    }

    /**
     * Throws on an unreadable file or a parse error, closing the reader either way, and returns
     * the table built from the root element.
     */
    public static DiscoWizardQuestionTable createInstance(String pathname)
        throws Exception
    {
        DiscoWizardQuestionTable questionTable = null;
        FileInputStream fis = null;
        BufferedReader reader = null;

        try
        {
            fis = new FileInputStream(pathname);
            reader = new BufferedReader(new InputStreamReader(fis, "UTF-8"));

            Digester digester = new Digester();
            digester.setValidating(false);
            // Do not resolve external entities
            digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
            digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

            String questionTableClassname =
                "com.velvedex.precision.disco.wizard.DiscoWizardQuestionTable";
            // No property rule is registered for the root, so its attributes are ignored.
            digester.addObjectCreate(QUESTION_LIST_TAG, questionTableClassname);

            String questionClassname =
                "com.velvedex.precision.disco.wizard.DiscoWizardQuestion";

            String questionObjTag = new String(
                QUESTION_LIST_TAG + "/" + QUESTION_TAG);
            // Each question element creates a fresh question whose property attribute supplies the
            // key used by addQuestion.
            digester.addObjectCreate(questionObjTag, questionClassname);
            digester.addSetProperties(questionObjTag);
            digester.addSetNext(questionObjTag,
                                "addQuestion", questionClassname);

            String answerClassname =
                "com.velvedex.precision.disco.wizard.DiscoWizardAnswer";

            String answerObjTag = new String(questionObjTag + "/" + ANSWER_TAG);
            digester.addObjectCreate(answerObjTag, answerClassname);
            digester.addSetProperties(answerObjTag);
            // Runs when the answer element closes and hands the answer to its enclosing question,
            // which keys answers by their value.
            digester.addSetNext(answerObjTag,
                                "addAnswer", answerClassname);

            questionTable = (DiscoWizardQuestionTable)digester.parse(reader);
        }
        catch (Exception e)
        {
            throw e;
        }
        finally
        {
            if (reader != null)
            {
                // Closing the buffered reader also closes the wrapped reader and the file stream.
                reader.close();
                reader = null;
            }

            fis = null;
        }

        return questionTable;
    }

    /**
     * Parses the wizard's question file from the configuration home and prints the question count
     * and elapsed milliseconds; failures print the exception instead of propagating it.
     */
    public static void main(String[] args)
    {
        Date start = new Date();

        try
        {
            // The file the wizard reads, in the config home (-Duser.install.root=<home>).
            DiscoWizardQuestionTable questionTable =
                createInstance(
                    PrecisionConfigStore.getInstance().getConfigurationHome() + "/discoWizardQuestions.xml");

            Date end = new Date();
            System.out.println("Succesfully parsed discoWizardQuestions.xml to give " +
                               "a table with " + questionTable.size() + " questions " +
                               "in " + (end.getTime() - start.getTime()) + " ms");
        }
        catch (Exception e)
        {
            System.out.println("Error parsing discoWizardQuestions.xml : " + e);
        }
    }
}
