package com.velvedex.topoviz.server;

import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.common.dblayer.SchemaNames;

import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Supplies the values of variables that can be referenced
 * in SQL queries, so that they are replaced with the value
 * of that variable on the fly.
 */
public class VariableStore {

    private static final Logger LOG = LogMaster.logger(VariableStore.class);

    /** 
     * VariableStore provides generic variable substitution in SQL statements. 
     * The variable substitution may depend on the flavour of SQL used, i.e. the SQL interpreter.
     */
    public static enum InterpreterType {
        NCIM,
        OMNIBUS,
    };

    public static String get(String var) {
        return get(var, InterpreterType.NCIM);
    }

    /**
     * Names are matched case-sensitively, and a null name throws NullPointerException. An unknown
     * name logs a warning and yields "", so the reference just disappears from the SQL.
     */
    public static String get(String var, 
            InterpreterType interpreterType) 
    {
        if ( var.equals("serverTime") ) {
            switch (interpreterType) {
                case OMNIBUS:
                    // OMNIBUS gets the literal text getdate; NCIM gets a number computed here.
                    return "getdate";
                case NCIM:
                    return timeInSeconds();
                default:
                    return timeInSeconds();
            }
        } else 
        if ( var.equals("schema_ncim") ) {
            switch (interpreterType) {
                case OMNIBUS:
                    return "";    //no schema prefix
                case NCIM:
                    // The trailing dot lets a filter write {%schema_ncim}table. Under OMNIBUS the
                    // same filter yields the bare table name.
                    return SchemaNames.ncim() + ".";
                // The default branches mirror NCIM, so any other InterpreterType behaves like
                // NCIM.
                default:
                    return SchemaNames.ncim() + ".";
            }
        } else
        if ( var.equals("schema_ncmib") ) {
            switch (interpreterType) {
                case OMNIBUS:
                    return "";    //no schema prefix
                case NCIM:
                    return SchemaNames.ncmib() + ".";
                default:
                    return SchemaNames.ncmib() + ".";
            }
        } else
        if ( var.equals("schema_ncmonitor") ) {
            switch (interpreterType) {
                case OMNIBUS:
                    return "";    //no schema prefix
                case NCIM:
                    return SchemaNames.ncmonitor() + ".";
                default:
                    return SchemaNames.ncmonitor() + ".";
            }
        } else
        if ( var.equals("schema_ncpgui") ) {
            switch (interpreterType) {
                case OMNIBUS:
                    return "";    //no schema prefix
                case NCIM:
                    return SchemaNames.ncpgui() + ".";
                default:
                    return SchemaNames.ncpgui() + ".";
            }
        } else
        if ( var.equals("schema_ncpolldata") ) {
            switch (interpreterType) {
                case OMNIBUS:
                    return "";    //no schema prefix
                case NCIM:
                    return SchemaNames.ncpolldata() + ".";
                default:
                    return SchemaNames.ncpolldata() + ".";
            }
        }

        //UNIT TEST VARIABLES
        else
        if ( var.equals("_testVar") ) {
            // Fixed values used by unit tests.
            return "42";
        } else
        if ( var.equals("_anotherTestVar") ) {
            return "foo";
        }

        //all other non-existent variables
        else {
            LOG.log(Level.WARNING,
                "HNMTB0004W=Use of undefined variable {0} - assuming its value is the empty string.",
                var
            );
            return "";
        }
    }

    private static String timeInSeconds() {
        // Integer division drops the milliseconds: 12345678 ms gives "12345".
        long time = new java.util.Date().getTime() / 1000;
        return Long.toString(time);
    }
}

/*
 Emacs settings
 Local Variables:
 mode: java
 tab-width: 4
 indent-tabs-mode: nil
 c-indentation-style: bsd
 c-basic-offset: 4
 End:
*/
