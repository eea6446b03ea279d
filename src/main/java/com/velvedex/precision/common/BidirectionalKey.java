/*
 * Holds a pair of ints as a key whose order does not matter, so (n1, n2) and (n2, n1) compare and
 * hash alike.
 */
package com.velvedex.precision.common;

import java.io.Serializable;

// key that treats (n1, n2) and (n2, n1) as equal
public class BidirectionalKey implements Serializable {
    int    n1;

    int    n2;


    public BidirectionalKey(int n1, int n2) {
        this.n1 = n1;
        this.n2 = n2;
    }

    public int getAEnd() {
        return n1;
    }

    public int getZEnd() {
        return n2;
    }

    /**
     * Addition is symmetric, so (3, 5) and (5, 3) both hash to 8, as equals requires; overflow
     * wraps alike in either order.
     */
    public int hashCode() {
        return n1 + n2;
    }

    public boolean equals(Object o) {
        if (o == this)
            return true;

        if (o instanceof BidirectionalKey) {
            BidirectionalKey key = (BidirectionalKey) o;

            // Matches the same order or the swapped one.
            if ((key.n1 == n1 && key.n2 == n2) || (key.n1 == n2 && key.n2 == n1))
                return true;
        }

        return false;
    }
}
