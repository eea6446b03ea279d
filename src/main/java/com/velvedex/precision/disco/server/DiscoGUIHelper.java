package com.velvedex.precision.disco.server;

import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.common.bean.DomainBean;
import com.velvedex.precision.common.bean.ListBean;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Provides various utility methods for interrogating/manipulating discovery
 * status-related objects in the session.
 */
public class DiscoGUIHelper {

    /**
     * Retrieves the current (or requested, if specified) discovery domain.
     * <p>The method tries to retrieve the requested domain, or if the requested
     * domain object has already been retrieved in the current session, then
     * the cached copy of the domain is returned. If no domain is obtained that
     * way, the domain specified in the session is returned.
     *
     * @param request  the HTTP request.
     * @return  the current (or requested, if specified) domain.
     */
    public static DomainBean getCurrentDomainBeanForDiscoStatus (HttpServletRequest request) {
        
        String reqDomainStr = request.getParameter("domain");
        HttpSession session = request.getSession();
        DomainBean domainBean = null;
        
        // A name lookup runs only when a "domain" parameter is present.
        if (reqDomainStr != null) {
            // A domain has been requested
            domainBean = getRequestedDomainBean(session, reqDomainStr);
        }
        
        // Reached when nothing was requested, or when the lookup found no session domain and no
        // list entry.
        if (domainBean == null) {
            // Trying retrieving the domain specific to discovery status
            domainBean = (DomainBean) session.getAttribute("discoStatus_currentDomain");
            if (domainBean == null) {
                // Domain specific to discovery status is not present; use current domain
                domainBean = (DomainBean) session.getAttribute("currentDomain");
                // Copying the general domain here means later status requests keep this domain
                // even if "currentDomain" changes.
                if (domainBean != null) {
                    // Set the discovery-specific domain
                    session.setAttribute("discoStatus_currentDomain", domainBean);
                }
            }
        }
        if (domainBean != null) {
            LogMaster.logger(DiscoGUIHelper.class)
                .finer("DiscoGUIHelper.getCurrentDomainBeanForDiscoStatus => Setting discovery status domain to: " + domainBean.getDomain()); 
        }
            
        return domainBean;        
    }


    /**
     * Returns the requested domain given its name.
     * If the session's domain doesn't match, the session's domain list is
     * searched and a matching domain is cached in the session; if none matches,
     * the session's domain is returned.
     * 
     * @param session  the HTTP session.
     * @param reqDomainStr  the requested domain.
     * @return  the domain found, or null if there is none.
     */
    public static DomainBean getRequestedDomainBean (HttpSession session, String reqDomainStr) {

        DomainBean domainBean = null;
        if (reqDomainStr != null) {
            domainBean = (DomainBean) session.getAttribute("discoStatus_currentDomain");
            if (domainBean == null) {
                domainBean = (DomainBean) session.getAttribute("currentDomain");
            }
           
            // The domain list is searched only when no session domain exists or its name differs
            // from the request.
            if (domainBean == null || !domainBean.getDomain().equals(reqDomainStr)) {
                // Try the list of all domains from the session
                ListBean domainList = ((ListBean) session.getAttribute("domainList"));
                if (domainList != null) {

                    // Loop through list looking for domain with correct name
                    Iterator i = domainList.getList().iterator();
                    boolean domainFound = false;
                    while (i.hasNext()) {
                        // With no match, or an empty list, the session domain is returned.
                        DomainBean listDomain = (DomainBean) i.next();
                        if (listDomain.getDomain().equals(reqDomainStr)) {
                            domainBean = listDomain;
                            domainFound = true;
                            break;
                        }
                    }

                    // Only a real match is cached, so a non-matching result never replaces the
                    // stored status domain.
                    if (domainFound) {
                        session.removeAttribute("discoStatus_currentDomain");
                        session.setAttribute("discoStatus_currentDomain", domainBean);
                    }
                }
                else {
                    // Without a list, the non-matching session domain (or null) is returned.
                    LogMaster.logger(DiscoGUIHelper.class)
                        .severe("DiscoGUIHelper.getRequestedDomainBean => domain list not initialised "); 
                }
            }
        }
        return domainBean;
    }
    
    
    /**
     * Returns the list of discovery domains for the current session.
     *  
     * @param request  the HTTP request.
     * @return  the domain list.
     */
    public static Object getDomainList (HttpServletRequest request) {

        HttpSession session = request.getSession();
        // May be null if no domain list has been stored in the session yet.
        return session.getAttribute("domainList");        
    }
    
}
