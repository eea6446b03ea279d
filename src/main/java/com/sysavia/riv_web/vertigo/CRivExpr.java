/*
 * Represents an expression value as a tagged union: m_Type says whether m_ExprVal holds a supplied
 * CRivAtom, an internal CRivDbEntity, a CRivEvalClause, or nothing when IGNORED. The typed getters
 * cast m_ExprVal only when the tag matches and return null otherwise. getREAtomVal lets a non-null
 * override atom win over the typed value.
 */
package com.sysavia.riv_web.vertigo;




public class CRivExpr {
    public static final int SUPPLIED    = 0;
    public static final int INTERNAL    = 1;
    public static final int CLAUSE      = 2;
    public static final int IGNORED     = 3;


    /**
     * Its runtime class must match m_Type, since the getters cast it by tag.
     */
    private Object m_ExprVal;
    private CRivAtom m_Override;
    private CRivAtom m_ClauseVal;
	private int m_Type;

    public CRivExpr() {
	m_Type = IGNORED;
    }

 
    public CRivExpr(CRivAtom atmVal) {
	m_Type = SUPPLIED;
	m_ExprVal = atmVal;
    }

    public CRivExpr(CRivEvalClause clauseVal) {
	m_Type = CLAUSE;
	m_ExprVal = clauseVal;
    }


    public CRivExpr(CRivDbEntity dbEntVal) {
	m_Type = INTERNAL;
	m_ExprVal = dbEntVal;
    }
    


    /**
     * Rebuilds the held value through the copy constructor matching its tag; the override atom is
     * shared by reference, while the clause atom is rebuilt.
     */
    public CRivExpr(CRivExpr exprVal) {
	m_Type = exprVal.getREType();

	switch (m_Type) {
	case SUPPLIED:
	    if (exprVal.getREAtomVal() != null) {m_ExprVal = new CRivAtom(exprVal.getREAtomVal());}
	    break;
	case INTERNAL:
	    if (exprVal.getREEntityVal() != null) {m_ExprVal = new CRivDbEntity(exprVal.getREEntityVal());}
	    break;
	case CLAUSE:
	    if (exprVal.getREClauseVal() != null) {m_ExprVal = new CRivEvalClause(exprVal.getREClauseVal());}
	    break;
	default:
	    break;
	}
	
	m_Override = exprVal.m_Override;

	if ( exprVal.m_ClauseVal != null) {
	    m_ClauseVal = new CRivAtom(exprVal.m_ClauseVal);
	}
	
    }






    
    public int getREType() {
	return m_Type;
    }

	/**
	 * For CLAUSE, a stored clause atom takes precedence over the clause's compileable text;
	 * INTERNAL and IGNORED yield null unless an override is set.
	 */
	public CRivAtom getREAtomVal() {
		CRivAtom retAtm = null; 

		if (m_Override != null) {return m_Override;}

		switch(m_Type) {
			case SUPPLIED:
				retAtm = (CRivAtom)m_ExprVal;
				break;
			case CLAUSE:
				if (m_ClauseVal != null) {
					retAtm = m_ClauseVal;
				}
				else {
					CRivEvalClause valClause = (CRivEvalClause)m_ExprVal;
					if (valClause != null) {
						retAtm = valClause.getRECCompileable();
					}
				}
				break;
			default:
				break;
		}
		

		return retAtm;
		
    }


    
    public CRivDbEntity getREEntityVal() {
	if (m_Type == INTERNAL) {
	    return (CRivDbEntity)m_ExprVal;
	}
	else {
	    return null;
	}
    }


    public CRivEvalClause getREClauseVal() {
	if (m_Type == CLAUSE) {
	    return (CRivEvalClause)m_ExprVal;
	}
	else {
	    return null;
	}
    }


    /**
     * SUPPLIED values are wrapped in double quotes, e.g. atom abc prints as abc between quotes and
     * a null atom as two quotes; IGNORED gives the empty string.
     */
    public String toString() {
	String retStr = "";
	switch(m_Type) {
	case SUPPLIED:
	    CRivAtom atom = getREAtomVal();
	    retStr += "\"";
	    if (atom != null) { retStr += atom.toString(); }
	    retStr += "\"";
	    break;
	case INTERNAL:
	    CRivDbEntity dbEntity = getREEntityVal();
	    if (dbEntity != null) { retStr = dbEntity.toString(); }
	    break;
	case CLAUSE:
	    CRivEvalClause clause = getREClauseVal();
		if (clause != null) { retStr = clause.toString(); }
	    break;
	default:
	    break;
	}
    

	return retStr;
    }

}
