/*
 * Tests one attribute, looked up by its id in a map, against conditions gathered through the add
 * methods: presence, exact values, excluded values and regular expressions. evaluate tries these
 * groups in that order and returns true as soon as one group passes, so the groups combine with
 * OR. Each vector is created on its first add, and a group that was never added is skipped.
 */
package com.velvedex.precision.common.tools.elements;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class ContextAttribute implements Serializable {

    private static final long serialVersionUID = -2670706561600192045L;

    private String m_Id = null;

    private Vector m_Equals = null;

    private Vector m_NotEquals = null;

    private Vector m_Matches = null;

    private boolean m_Exists = false;

    public ContextAttribute() {

    }

    public ContextAttribute(String id) {
        this.m_Id = id;
    }

    public String getId() {
        return (this.m_Id);
    }

    public void addEquals(String value) {
        if (this.m_Equals == null) {
            this.m_Equals = new Vector();
        }

        this.m_Equals.add(value);
    }

    public void addNotEquals(String value) {
        if (this.m_NotEquals == null) {
            this.m_NotEquals = new Vector();
        }

        this.m_NotEquals.add(value);
    }

    public void addMatches(String value) {
        if (this.m_Matches == null) {
            this.m_Matches = new Vector();
        }

        this.m_Matches.add(value);
    }

    public void addExists() {
        this.m_Exists = true;
    }

    /**
     * With no conditions added it returns false. Example: value "abc" with equals ["x"] and
     * matches ["a.*"] fails the equals group, then passes the matches group and returns true.
     */
    public boolean evaluate(Map attributes) throws Exception {
        boolean retVal = false;

        // An empty string counts as absent, the same as a missing key.
        if (this.m_Exists == true) {
            if (attributes.get(this.m_Id) != null && !(attributes.get(this.m_Id).equals(""))) {
                retVal = true;
            }
        }

        if (!retVal && this.m_Equals != null) {
            Iterator equalsIt = this.m_Equals.iterator();

            while (equalsIt.hasNext()) {
                String value = (String) equalsIt.next();
                // A non-String value under the id throws ClassCastException here, and evaluate
                // passes it to its caller.
                String attrVal = (String) attributes.get(this.m_Id);

                if (attrVal != null) {
                    if (attrVal.equals(value)) {
                        retVal = true;

                        break;
                    }
                }
            }
        }

        if (!retVal && this.m_NotEquals != null) {
            Iterator notEqualsIt = this.m_NotEquals.iterator();

            while (notEqualsIt.hasNext()) {
                String value = (String) notEqualsIt.next();
                // A missing value leaves the result false, so an absent attribute never passes the
                // not-equals group.
                String attrVal = (String) attributes.get(this.m_Id);

                if (attrVal != null) {
                    // Passes only if the value differs from every listed entry. A match with any
                    // one entry fails the test.
                    if (attrVal.equals(value)) {
                        retVal = false;

                        break;
                    }

                    retVal = true;
                }
            }
        }

        if (!retVal && this.m_Matches != null) {
            Iterator matchesIt = this.m_Matches.iterator();

            while (matchesIt.hasNext()) {
                String regexp = (String) matchesIt.next();
                String attrVal = (String) attributes.get(this.m_Id);

                if (attrVal != null) {
                    // String.matches requires the whole value to match the pattern; an invalid
                    // pattern throws PatternSyntaxException.
                    if (attrVal.matches(regexp)) {
                        retVal = true;

                        break;
                    }
                }
            }
        }

        return (retVal);
    }
}
