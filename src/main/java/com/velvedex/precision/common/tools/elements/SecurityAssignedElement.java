/*
 * Context-sensitive element restricted by lists of users, groups and roles. applySecurity must run
 * before isAvailable: it stores a flag taken from the SecurityChecker, and until then the flag is
 * false and the element is unavailable. When the flag is true, the inherited context test decides.
 */
package com.velvedex.precision.common.tools.elements;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public abstract class SecurityAssignedElement extends ContextSensitiveElement {

    private boolean m_IsAvailable = false;

    private ArrayList m_Users = new ArrayList();

    private ArrayList m_Groups = new ArrayList();

    private ArrayList m_Roles = new ArrayList();

    public SecurityAssignedElement(String id, String key, String label) {
        super(id, key, label);
    }

    /**
     * The availability flag is not copied, so a copy stays unavailable until applySecurity is
     * called on it.
     */
    public SecurityAssignedElement(SecurityAssignedElement toCopy) {
        super(toCopy);
        this.m_Users = (ArrayList) toCopy.m_Users.clone();
        this.m_Groups = (ArrayList) toCopy.m_Groups.clone();
        this.m_Roles = (ArrayList) toCopy.m_Roles.clone();
    }

    public void assignUser(String user) {
        this.m_Users.add(user);
    }

    public Iterator getUsers() {
        return (this.m_Users.iterator());
    }

    public void assignGroup(String group) {
        this.m_Groups.add(group);
    }

    public Iterator getGroups() {
        return (this.m_Groups.iterator());
    }

    public void assignRole(String role) {
        this.m_Roles.add(role);
    }

    public Iterator getRoles() {
        return (this.m_Roles.iterator());
    }

    public boolean isAvailable(Map attributes) {
        boolean retVal = this.m_IsAvailable;

        if (retVal == true) {
            retVal = super.isAvailable(attributes);
        }

        return (retVal);
    }

    public void applySecurity(SecurityChecker securityChecker) {
        // An element with no users, groups or roles is open to everyone; otherwise the checker
        // decides from the three lists.
        if ((this.m_Users.size() > 0) || (this.m_Groups.size() > 0) || (this.m_Roles.size() > 0)) {
            this.m_IsAvailable = securityChecker.isAvailable(this.m_Users, this.m_Groups, this.m_Roles);
        } else {
            this.m_IsAvailable = true;
        }
    }
}
