/*
 * Command-line helper that prints its first argument in upper case to standard output without a
 * newline, or reports a missing argument on standard error.
 */
package com.velvedex.precision.common;

public class PrintUpperCase
{

    public static void main(String args[])
    {
        try
        {
            if (args.length > 0)
            {
                System.out.print(args[0].toUpperCase());
                System.out.flush();
            }
            else
            {
                System.err
                    .println("PrintUpperCase - no argument provided!");
            }
        }
        catch (Exception e)
        {
            System.err.println(e);
        }
    }
}
