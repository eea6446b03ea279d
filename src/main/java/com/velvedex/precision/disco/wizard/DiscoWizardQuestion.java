package com.velvedex.precision.disco.wizard;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;

/**
 * DiscoWizardQuestion corresponds to a precanned Disco wizard
 * question to which the possible answers contain a recommended Disco
 * behaviour score.  It is instantiated from a
 * discoWizardQuestions.xml file.
 *
 * WARNING: For persistence purposes this class's public methods must observe
 *          the java bean naming conventions.
 */
public class DiscoWizardQuestion
    implements Serializable
{
    private String m_Description;
    /**
     * Keyed by answer value. The initial capacity of 6 only sizes the map and limits nothing.
     */
    private HashMap m_Answers;
    private String m_Property;

    public DiscoWizardQuestion()
    {
        m_Answers = new HashMap(6);
    }

    public void setProperty(String property)
    {
        m_Property = property;
    }

    public String getProperty()
    {
        return m_Property;
    }

    public void setDescription(String descr)
    {
        m_Description = descr;
    }

    public String getDescription()
    {
        return m_Description;
    }

    /**
     * An answer with the same value replaces the earlier one.
     */
    public void addAnswer(DiscoWizardAnswer answer)
    {
        m_Answers.put(answer.getValue(), answer);
    }

    /**
     * Returns null unless an answer has exactly this value. String equality is case-sensitive.
     */
    public DiscoWizardAnswer getAnswer(String value)
    {
        return (DiscoWizardAnswer)m_Answers.get(value);
    }

    public String toString()
    {
        StringBuffer buff = new StringBuffer("DiscoWizardQuestion : {");
        buff.append("property=");
        buff.append(m_Property);
        buff.append(", description=");
        buff.append(m_Description);

        // Answers are listed in HashMap order, not file order.
        Collection answersColl = m_Answers.values();
        DiscoWizardAnswer[] answers =
            (DiscoWizardAnswer[])answersColl.toArray(new DiscoWizardAnswer[0]);
        buff.append(", answers=[");

        for (int i = 0; i < answers.length; i++)
        {
            if (i > 0)
            {
                buff.append(", ");
            }

            buff.append(answers[i]);
        }

        buff.append(']');
        buff.append('}');

        return buff.toString();
    }
}
