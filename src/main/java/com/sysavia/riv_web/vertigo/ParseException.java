package com.sysavia.riv_web.vertigo;

/**
 * Thrown by RivAtom and CRivFilterParser when the text does not follow their syntax.
 */
public class ParseException extends Exception
{
    public ParseException(String message)
    {
        super(message);
    }
}
