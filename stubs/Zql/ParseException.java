package Zql;

/**
 * Stand-in for Zql's ParseException (the old Zql SQL parser, which no registry serves): a
 * statement that ZqlParser.readStatements could not read.
 */
public class ParseException extends Exception
{
    public ParseException(String message)
    {
        super(message);
    }
}
