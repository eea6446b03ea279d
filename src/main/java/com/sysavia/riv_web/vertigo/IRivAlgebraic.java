package com.sysavia.riv_web.vertigo;

/**
 * Marks the algebraic (AND/OR/NOT) nodes of a filter tree. CRivFilter uses the codes as literals:
 * 0 AND, 1 OR, 2 NOT, 3 none; CRivFilterParser.rfpAlgebraicToString prints them.
 */
public interface IRivAlgebraic
{
}
