package com.velvedex.precision.common;

/**
 * This Class may be used on command line to extract the part before or after
 * the last '.' of a property name.
 * 
 */
 
 
public class ExtractSubString {

    /**
     * Clients can invoke ExtractSubString from command line using two
     * arguments - 1. Prop name e.g. foo.bar 2. part to print ('prefix' |
     * 'postfix')
     */
    public static void main(String[] args) {

        try {

            // Example: foo.bar.baz with prefix prints foo.bar; with postfix it prints baz.
            if (args.length == 2) {

                // property name
                String property = args[0];

                // which part to print
                String part = args[1];

                // extracted substring
                String preString = "";
                String postString = "";

                // split property at its last '.'
                int index = property.lastIndexOf('.');
                // A name with no dot leaves both parts empty, so either choice prints nothing.
                if (index != -1) {
                    preString = property.substring(0, index);
                    postString = property.substring(index + 1);
                }

                // Write the requested part to stdout
                if (part.equals("prefix")) {
                    // print, not println, so a calling script gets the value with no trailing
                    // newline.
                    System.out.print(preString);
                } else if (part.equals("postfix")) {
                    System.out.print(postString);
                } else {
                    System.err
                            .println("ExtractSubString - Invalid argument: "
                                    + part);
                }

                System.out.flush();

            } else {

                System.err
                        .println("ExtractSubString - two arguments expected!");
            }

        } catch (Exception e) {

            System.err.println(e);

        }

    }

}
