package Zql;

/**
 * Stand-in for Zql's TokenMgrError (the old Zql SQL parser, which no registry serves): the text
 * could not be cut into tokens, such as an unterminated quoted string.
 */
public class TokenMgrError extends Error
{
    public TokenMgrError(String message)
    {
        super(message);
    }
}
