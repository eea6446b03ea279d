/*
 * Holds a clause as a text atom plus an integer data type, with an optional output atom. The copy
 * constructor rebuilds each non-null atom through the CRivAtom copy constructor, and toString
 * prefers the text over the output.
 */
package com.sysavia.riv_web.vertigo;




public class CRivEvalClause {

    private CRivAtom m_Text;
    private int m_DataType;
    private CRivAtom m_Output;


    public CRivEvalClause(int datatype, String text) {
	m_Text = new CRivAtom(text);
	m_DataType = datatype;
    }

    public CRivEvalClause(CRivEvalClause clauseToCopy) {
	CRivAtom textToCopy = clauseToCopy.getRECCompileable();
	if (textToCopy != null) {
	    m_Text = new CRivAtom(textToCopy);
	}
	m_DataType = clauseToCopy.getRECDataType();
	if (clauseToCopy.m_Output != null) {
	    m_Output = new CRivAtom(clauseToCopy.m_Output);
	}
    }
    

    public int getRECDataType() {
	return m_DataType;
    }
    public CRivAtom getRECCompileable() {
	return m_Text ;
    }




    /**
     * Returns null when both atoms are null, and the text when both are set.
     */
    public String toString() {
	String strRep = null;
	if (m_Output != null) {
	    strRep = m_Output.toString();
	}
	if (m_Text != null) {
	    strRep = m_Text.toString();
	}
	return strRep;
    }


}
