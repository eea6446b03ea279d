/*
 * Labelled element that counts as available only when every attached context attribute passes
 * against a map of attributes. isAvailable walks the attributes in the order they were added and
 * stops at the first failure. ContextValueTypeAttribute entries receive the element id and the web
 * application URL so they can fetch server-side values; all other attributes use the plain map
 * test. Any exception from a test is logged and counts as unavailable.
 */
package com.velvedex.precision.common.tools.elements;

import com.ibm.tivoli.nm.logging.LogMaster;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class ContextSensitiveElement extends LabelledElement {

    private static final long serialVersionUID = -2899560380378539359L;

    private ArrayList m_Contexts = new ArrayList();

    private String m_WebAppURL = null;

    private String m_launchInContextURL = null;

    private final static Logger LOG = LogMaster.logger(ContextSensitiveElement.class);

    public ContextSensitiveElement(String id, String key, String label) {
        super(id, key, label);
    }

    /**
     * Only the context list is copied, as a new list that shares the same attribute objects; the
     * web application and launch-in-context URLs start null in the copy.
     */
    public ContextSensitiveElement(ContextSensitiveElement toCopy) {
        super(toCopy);
        this.m_Contexts = (ArrayList) toCopy.m_Contexts.clone();
    }

    public void setWebAppURL(String url) {
        this.m_WebAppURL = url;
    }

    public String getWebAppURL() {
        return this.m_WebAppURL;
    }

    public void setLaunchInContextURL(String url) {
        this.m_launchInContextURL = url;
    }

    public String getLaunchInContextURL() {
        return this.m_launchInContextURL;
    }

    public void addContextAttribute(ContextAttribute contextAttribute) {
        this.m_Contexts.add(contextAttribute);
    }

    /**
     * With no context attributes the loop never runs, so the element is available.
     */
    public boolean isAvailable(Map attributes) {
        boolean retVal = true;

        for (Iterator iterator = this.m_Contexts.iterator(); iterator.hasNext();) {
            ContextAttribute contextAttribute = (ContextAttribute) iterator.next();
            // This instance is used only for its class; because the comparison is on the exact
            // class, subclasses of ContextValueTypeAttribute take the plain evaluate path.
            ContextValueTypeAttribute contextValueTypeAttribute = new ContextValueTypeAttribute("");

            try {
                if (contextAttribute.getClass().equals(contextValueTypeAttribute.getClass())) {
                    contextValueTypeAttribute = null;
                    contextValueTypeAttribute = (ContextValueTypeAttribute) contextAttribute;
                    retVal = contextValueTypeAttribute.evaluate(this.getId(), attributes, this.getWebAppURL());
                } else {
                    retVal = contextAttribute.evaluate(attributes);
                }

                if (!retVal) {
                    break;
                }
            } catch (Exception e) {
                ContextSensitiveElement.LOG.log(Level.WARNING, "HNMXB0022W=Unable to evaluate context attribute ''{0}''.", new Object[] { contextAttribute.getId() });

                if (e.getStackTrace() != null) {
                    ContextSensitiveElement.LOG.log(Level.FINE, "Stack trace", e);
                }

                retVal = false;

                break;
            }
        }

        return (retVal);
    }

    public ArrayList getContexts() {
        return (this.m_Contexts);
    }
}
