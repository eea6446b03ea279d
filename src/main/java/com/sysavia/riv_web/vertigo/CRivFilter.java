/*
 * Builds and evaluates a binary filter tree over CRivRecord objects. A leaf holds a CRivQueryAtom
 * kernel and delegates to it, while an inner node combines its left and right subfilters with
 * operator 0 (both must pass) or 1 (either passes), short-circuiting on the left result. Trees are
 * grown with the add-branch methods, edited with rfReplaceBranch, deep-copied by the copy
 * constructor and printed in parenthesised infix form by rfPrint. setRFOperator confines operator
 * codes to 0..3, and containsNotExpr searches the tree for code 2.
 */
package com.sysavia.riv_web.vertigo;

public class CRivFilter implements IRivAlgebraic {

    private CRivFilter m_LeftSub;
    private CRivFilter m_RightSub;
    /**
     * Non-null only on a leaf; a leaf refuses added branches and is never descended by
     * rfReplaceBranch.
     */
    private CRivQueryAtom m_Kernel;
    private int m_Operator;

    public CRivFilter() {
        m_Operator = 3;
    }

    public CRivFilter(CRivFilter left, CRivFilter right, int oper) {
        m_LeftSub = left;
        m_RightSub = right;
        setRFOperator(oper);
    }

    /**
     * Leaf node; m_Operator keeps its default of 0.
     */
    public CRivFilter(CRivQueryAtom qryAtm) {
        m_Kernel = qryAtm;
    }

    /**
     * Recursively deep-copies the kernel and both subtrees; a null source yields an empty node
     * with operator 3.
     */
    public CRivFilter(CRivFilter filterToCopy) {
        if (filterToCopy == null) {
            m_Operator = 3;
        } else {
            setRFOperator(filterToCopy.getRFOperator());
            if (filterToCopy.getRFKernel() != null) {
                m_Kernel = new CRivQueryAtom(filterToCopy.getRFKernel());
            }
            if (filterToCopy.getRFLeftSub() != null) {
                m_LeftSub = new CRivFilter(filterToCopy.getRFLeftSub());
            }
            if (filterToCopy.getRFRightSub() != null) {
                m_RightSub = new CRivFilter(filterToCopy.getRFRightSub());
            }
        }
    }

    /**
     * Returns false without change when the right slot is already filled or this node is a leaf.
     */
    public boolean rfAddRightBranch(CRivFilter rightFilter) {

        if (m_RightSub != null) {
            return false;
        }
        if (m_Kernel != null) {
            return false;
        }

        m_RightSub = rightFilter;
        return true;
    }

    public boolean rfAddLeftBranch(CRivFilter leftFilter) {

        if (m_LeftSub != null) {
            return false;
        }
        if (m_Kernel != null) {
            return false;
        }


        m_LeftSub = leftFilter;
        return true;
    }

    public void setRFOperator(int oper) {
        // operators outside 0..3 fall back to 3
        if (oper < 0 || oper > 3) {
            m_Operator = 3;
        } else {
            m_Operator = oper;
        }
    }

    /**
     * A leaf returns the kernel's result directly; otherwise a missing subfilter counts as false.
     */
    public boolean rfEvalFilter(CRivRecord record) {
        boolean leftRes = false;
        boolean rightRes = false;

        if (getRFKernel() != null) {
            return getRFKernel().rqaEvalQuery(record);
        }


        if (getRFLeftSub() != null) {
            leftRes = getRFLeftSub().rfEvalFilter(record);
        }

        // Short-circuit: with operator 0 a false left side decides the result and with 1 a true
        // one does, so the right subtree is then not evaluated; other operators print to standard
        // error and continue.
        switch (getRFOperator()) {
            case 0:
                if (!leftRes) {
                    return leftRes;
                }
                break;
            case 1:
                if (leftRes) {
                    return leftRes;
                }
                break;
            default:
                System.err.println("Error in CRivFilter.crfFilterEvent()");
                break;
        }


        if (getRFRightSub() != null) {
            rightRes = getRFRightSub().rfEvalFilter(record);
        }
        // Operators other than 0 and 1 fall through to false, e.g. an inner node with operator 3
        // never passes a record.
        switch (getRFOperator()) {
            case 0:
                if (rightRes && leftRes) {
                    return true;
                }
                return false;
            case 1:
                if (rightRes || leftRes) {
                    return true;
                }
                return false;
            default:
                break;
        }
        return false;


    }




    public CRivQueryAtom getRFKernel() {
        return m_Kernel;
    }

    public CRivFilter getRFLeftSub() {
        return m_LeftSub;
    }

    public int getRFOperator() {
        return m_Operator;
    }

    public CRivFilter getRFRightSub() {
        return m_RightSub;
    }

    /**
     * Matching is by object identity, not equals. Only nodes with both children set are searched,
     * left subtree first, and leaf children are compared but not descended; the node the call
     * starts on cannot replace itself and returns false.
     */
    public boolean rfReplaceBranch(CRivFilter oldBranch, CRivFilter newBranch) {
        if (oldBranch == null || newBranch == null) {
            throw new CRivException(CRivException.SUBTREE_EXCEPTION, "Old or new branch is null");
        }

        if (this == oldBranch) {
            return false;
        }


        if (getRFKernel() != null) {
            return false;
        }

        if (getRFLeftSub() == null || getRFRightSub() == null) {
            return false;
        }

        if (getRFLeftSub() == oldBranch) {
            m_LeftSub = newBranch;
            return true;
        } else if (getRFLeftSub().getRFKernel() == null) {
            boolean rc = m_LeftSub.rfReplaceBranch(oldBranch, newBranch);
            if (rc) {
                return true;
            }
        }

        if (getRFRightSub() == oldBranch) {
            m_RightSub = newBranch;
            return true;
        } else if (getRFRightSub().getRFKernel() == null) {
            boolean rc = m_RightSub.rfReplaceBranch(oldBranch, newBranch);
            if (rc) {
                return true;
            }
        }

        return false;
    }


    /**
     * Example: a node whose leaves print as a and b yields an opening parenthesis, a, the operator
     * text from CRivFilterParser, b, then a closing parenthesis; a childless inner node prints as
     * empty.
     */
    public static String rfPrint(CRivFilter filter) {

        if (filter.m_Kernel != null) {
            return filter.m_Kernel.toString();
        }

        if (filter.getRFLeftSub() == null && filter.getRFRightSub() == null) {
            return "";
        }

        String filterStr = new String();
        String leftStr = "";
        String rightStr = "";
        if (filter.getRFLeftSub() != null) {
            leftStr = rfPrint(filter.getRFLeftSub());
        }
        if (filter.getRFRightSub() != null) {
            rightStr = rfPrint(filter.getRFRightSub());
        }


        filterStr += "(";
        filterStr += leftStr;
        String operStr = CRivFilterParser.rfpAlgebraicToString(filter.m_Operator);
        filterStr += operStr;
        filterStr += rightStr;
        filterStr += ")";

        return filterStr;

    }


    public String toString() {
        return CRivFilter.rfPrint(this);
    }
    public boolean containsNotExpr() {
        if (m_Operator == 2) {
            return true;
        }
        return (m_LeftSub != null && m_LeftSub.containsNotExpr()) || (m_RightSub != null && m_RightSub.containsNotExpr());
    }

}
