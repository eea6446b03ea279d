package com.sysavia.riv_web.vertigo;

/**
 * Relational operators of a CRivQueryAtom. RO_EQUALS to RO_NOT_IN form the contiguous block that
 * CRivAtom.raEvalRelop accepts; CRivQueryAtom.rqaEvalQuery gives 10, 13 and 14 their own meaning
 * and 15 means none. CRivFilterParser turns the operator text into these codes and back.
 */
public interface IRivOper
{
    int RO_EQUALS                = 0;
    int RO_NOT_EQUALS            = 1;
    int RO_LESS_THAN             = 2;
    int RO_LESS_THAN_OR_EQUAL    = 3;
    int RO_GREATER_THAN          = 4;
    int RO_GREATER_THAN_OR_EQUAL = 5;
    int RO_IN                    = 6;
    int RO_NOT_IN                = 7;
    int RO_BETWEEN               = 8;
    int RO_NOT_BETWEEN           = 9;
}
