/*
 * Secured menu holding an ordered list of child elements, nested menus included. applySecurity
 * secures the menu itself and then each secured child, so nested menus are handled recursively.
 */
package com.velvedex.precision.common.tools.elements;

import java.util.ArrayList;
import java.util.Iterator;

public class Menu extends SecurityAssignedElement {
    private ArrayList m_Elements = null;

    public Menu(String id, String key, String label) {
        super(id, key, label);
        this.m_Elements = new ArrayList();
    }

    /**
     * With copyElements set, the new menu gets its own list holding the same child objects;
     * otherwise it starts empty.
     */
    public Menu(Menu toCopy, boolean copyElements) {
        super(toCopy);

        if (copyElements == true) {
            this.m_Elements = (ArrayList) toCopy.m_Elements.clone();
        } else {
            this.m_Elements = new ArrayList();
        }
    }

    /**
     * Only the menu itself is refused; the check does not look inside nested menus.
     */
    public void addElement(Element element) throws Exception {
        if (element != this) {
            this.m_Elements.add(element);
        } else {
            throw new Exception("Attempted to add menu to itself!");
        }
    }

    public Iterator elements() {
        return (this.m_Elements.iterator());
    }

    public void applySecurity(SecurityChecker securityChecker) {
        super.applySecurity(securityChecker);

        for (Iterator iterator = this.elements(); iterator.hasNext();) {
            Element element = (Element) iterator.next();

            // Plain elements carry no security, so they are skipped.
            if (element instanceof SecurityAssignedElement) {
                ((SecurityAssignedElement) element).applySecurity(securityChecker);
            }
        }
    }
}
