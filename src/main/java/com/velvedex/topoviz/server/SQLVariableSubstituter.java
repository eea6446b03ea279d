package com.velvedex.topoviz.server;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class  SQLVariableSubstituter {

    /**
     * Group 1 is the shortest text before a {%name} reference and group 2 is the name, which must
     * be word characters only. DOTALL lets that leading text span newlines.
     */
    private static final String variableNameRegex  = "(.*?)\\{%(\\w+)\\}";
    private static final Pattern variableNamePattern = Pattern.compile(variableNameRegex, Pattern.DOTALL);

    /** this tells you whether the given string filter contains any {%variable} references or not. */
    public static boolean needsVariableSubstitution(String filter) {
        Matcher matcher = variableNamePattern.matcher(filter);
        // The reluctant prefix lets lookingAt succeed for a reference anywhere in the string, not
        // only at its start.
        return matcher.lookingAt();
    }

    
    /** this takes a (predefined) SQL filter and substitutes all occurrences of {%VAR} variable references by
     *  their values using the given interpreterType flavour. */
    public static String doVariableSubstitution(String filter, VariableStore.InterpreterType interpreterType) {
        StringBuffer result = new StringBuffer(filter.length());

        Matcher variableNameMatcher = variableNamePattern.matcher(filter);
        int position = 0;
        // Each match consumes the prefix and the reference. Example: "a{%x}b{%y}c" copies "a" and
        // "b", then the tail "c". Values are inserted verbatim.
        while ( variableNameMatcher.find() ) {
            result.append( variableNameMatcher.group(1) );
            String varName = variableNameMatcher.group(2);
            if (varName != null) {
                String varValue = VariableStore.get(varName, interpreterType);
                result.append(varValue);
            }
            position = variableNameMatcher.end();
        }
        // With no references, position stays 0 and the whole filter is copied unchanged.
        result.append( filter.substring(position, filter.length()) );
        return result.toString();
    }

    
    /** default is NCIM */
    public static String doVariableSubstitution(String filter) {
        return doVariableSubstitution(filter, VariableStore.InterpreterType.NCIM);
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
