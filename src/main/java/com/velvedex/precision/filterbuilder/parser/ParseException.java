package com.velvedex.precision.filterbuilder.parser;

/**
 * The SQL is not a basic filter (simple conditions joined by one and/or).
 */
public class ParseException extends Exception
{
    public ParseException(String message)
    {
        super(message);
    }
}
