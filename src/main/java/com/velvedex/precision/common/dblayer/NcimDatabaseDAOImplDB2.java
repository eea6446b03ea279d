package com.velvedex.precision.common.dblayer;

/**
 * DB2-specific implementation of the Ncim database layer.
 */
public class NcimDatabaseDAOImplDB2 extends NcimDatabaseDAOImpl
{
    /**
     * This stays null until the first getInstance call. The private constructor leaves getInstance
     * as the only way to create one.
     */
    private static NcimDatabaseDAOImplDB2 ms_Instance = null;

    private NcimDatabaseDAOImplDB2()
    {
    }

    /**
     * Returns the only instance of this class.
     */
    public static synchronized NcimDatabaseDAOImplDB2 getInstance()
    {
        // The check runs under the class lock, so concurrent first calls still share one instance.
        if (ms_Instance == null)
            ms_Instance = new NcimDatabaseDAOImplDB2();
        return ms_Instance;
    }

    /**
     * Returns a database-specific query clause for doing a case-independent
     * comparison of a field against a bound parameter.
     */
    protected String getCaseIndependentComparisonClause(String tableAlias,
            String fieldName, String operand)
    {
        // Both sides are cast so UPPER always gets character data, including the ? marker. The
        // operand goes in unchanged and must be an SQL comparison operator such as = or LIKE.
        return "UPPER(CAST(" + tableAlias + "." + fieldName +
                " AS VARCHAR(32000))) " +
                operand + " UPPER(CAST(? AS VARCHAR(32000)))";
    }
}
