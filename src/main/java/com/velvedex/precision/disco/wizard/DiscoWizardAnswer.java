package com.velvedex.precision.disco.wizard;

import java.io.Serializable;

/**
 * DiscoWizardAnswer corresponds to a possible answer to a precanned
 * Disco wizard question.  It is instantiated from a discoWizardQuestions.xml
 * file.
 *
 * WARNING: For persistence purposes this class's public methods must observe
 *          the java bean naming conventions.
 */
public class DiscoWizardAnswer
    implements Serializable
{
    private int m_Score;
    /**
     * DiscoWizardQuestion stores answers by this value. Two answers with the same value in one
     * question leave only the last one.
     */
    private String m_Value;

    public void setScore(int score)
    {
        m_Score = score;
    }

    public int getScore()
    {
        return m_Score;
    }

    public void setValue(String value)
    {
        m_Value = value;
    }

    public String getValue()
    {
        return m_Value;
    }

    public String toString()
    {
        StringBuffer buff = new StringBuffer("DiscoWizardAnswer : {");
        buff.append("value=");
        buff.append(m_Value);
        buff.append(", score=");
        buff.append(m_Score);
        buff.append('}');

        return buff.toString();
    }
}
