package com.velvedex.precision.common.dblayer;

/**
 * Informix-specific implementation of the Ncim database layer.
 */
public class NcimDatabaseDAOImplInformix extends NcimDatabaseDAOImpl
{
    private static NcimDatabaseDAOImplInformix ms_Instance = null;

    private NcimDatabaseDAOImplInformix()
    {
    }

    /**
     * Returns the only instance of this class.
     */
    public static synchronized NcimDatabaseDAOImplInformix getInstance()
    {
        // The check runs under the class lock, so concurrent first calls still share one instance.
        if (ms_Instance == null)
            ms_Instance = new NcimDatabaseDAOImplInformix();
        return ms_Instance;
    }

    /**
     * Returns an Informix-specific query clause for doing a
     * case-independent comparison of a field against a bound parameter.
     */
    protected String getCaseIndependentComparisonClause(String tableAlias,
            String fieldName, String operand)
    {
        // For example, e, entityName and = give UPPER(CAST(e.entityName AS VARCHAR(255))) =
        // UPPER(CAST(? AS VARCHAR(255))).
        return "UPPER(CAST(" + tableAlias + "." + fieldName +
                " AS VARCHAR(255)))" +
                " " + operand + " UPPER(CAST(? AS VARCHAR(255)))";
    }
}
