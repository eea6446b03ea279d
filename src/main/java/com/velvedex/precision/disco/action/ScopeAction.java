/*
 * Handles web requests that add, show, edit and delete scope entries and then commit them. The
 * entries are held in a ConfigScopeBean stored in the session. execute picks a handler from the
 * "mode" parameter. The "target" parameter picks the list to use: disco for the main scope list,
 * partialdisco for the partial rediscovery list, and both for the commit in updateScopes. display
 * copies one row into the form and saves a snapshot in the session under CURRENT_SCOPE. edit
 * compares the submitted form with that snapshot through isSaveNeeded, then deletes the row and
 * puts it back at the same index. Each row is a Hashtable with m_Action, m_Protocol, m_Zones and
 * an optional m_AddressSpace, and the SAVE_NEEDED session flag records uncommitted changes to the
 * main list.
 */
package com.velvedex.precision.disco.action;

import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.common.IPRegexConstants;
import com.velvedex.precision.common.bean.DomainBean;
import com.velvedex.precision.disco.bean.ConfigScopeBean;
import com.velvedex.precision.disco.da.ConfigSchemaWriter;
import com.velvedex.precision.disco.da.DiscoConfigurationData;
import com.velvedex.precision.disco.da.DiscoStatusData;

import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public final class ScopeAction extends ConfigAction {

    /**
     * Session key for the ConfigScopeBean. Every handler except newScope reads the bean without a
     * null check, so an earlier request must already have stored it.
     */
    private static final String SCOPE_BEAN = "configScopeBean";

    /**
     * Forward to the scope form page for the disco target, used by display and newScope.
     */
    private static final String SCOPE_SUCCESS = "scope";
    private static final String PING = "ping";
    /**
     * m_Action code for include. Only include rows with the ping box checked are put on the ping
     * list.
     */
    private static final int INCLUDE = 1;

    /**
     * m_Action code for exclude. add, edit and display fall back to it when m_Action is absent.
     */
    private static final int EXCLUDE = 2;

    /**
     * Request parameter read by delete. Absent means false; the literal "true" means true.
     */
    private static final String REMOVE_FROM_PING = "remove_from_ping";

    /**
     * Target value for the main scope list. Changes to it set SAVE_NEEDED.
     */
    public static final String DISCO = "disco";
    /**
     * Target value for the partial rediscovery list. Changes to it are written through
     * updateDiscoScopesRS with the domain.
     */
    public static final String PARTIAL_DISCO = "partialdisco";
    private static final String SCHEMA = "schema";
    /**
     * Target value in updateScopes that copies the partial list into the main list and writes the
     * config schema.
     */
    private static final String BOTH = "both";

    public ScopeAction() {
    }

     /**
      * Mode value that resets the partial rediscovery scopes in the session bean.
      */
     public static final String RESET_SCOPE = "RESET_SCOPE";
     public static final String UPDATE = "UPDATE";
     /**
      * Forward to the scope form page for the partialdisco target, used by display and newScope.
      */
     public static final String PARTIAL_REDISCOVERY_SCOPE_SUCCESS = "partial_rediscovery_scope";
     /**
      * Session key for the snapshot of row values. display writes it; edit reads it and then
      * removes it.
      */
     public static final String CURRENT_SCOPE = "CURRENT_SCOPE";

    /**
     * Sends the request to one handler by exact, case-sensitive match on the mode string. Any
     * unknown mode returns the success forward and does nothing.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {

        String mode = request.getParameter( "mode" );

        // Extract attributes and parameters we will need
        String target = request.getParameter( "target" );

        // set the SCOPE_DUPLICATE object to null since we just got a request for
        // a new display
        // so it won't display the wrong data
        request.getSession().removeAttribute("SCOPE_DUPLICATE");
        
        // new Boolean(String) gives true only for "true" in any letter case. An absent parameter
        // or any other text leaves deleteScopeFromConfig false.
        String deleteFromConfig = request.getParameter("delete_from_config");
        boolean deleteScopeFromConfig = false;
        if(deleteFromConfig != null)
            deleteScopeFromConfig = new Boolean(deleteFromConfig).booleanValue();
        
        // we need SOME indication of what we need to do...otherwise return
        if ( mode == null )
            return mapping.findForward( "success" );

        // The form is cast before dispatch, so the mapping for this action must use a
        // DynaActionForm.
        DynaActionForm dform = ( DynaActionForm ) form;

        if ( mode.equals( "ADD" ) ) {
            return add( mapping, dform, request, response, target );
        } else if ( mode.equals( "DELETE" ) ) {
            return delete( mapping, dform, request, response, target,
                    deleteScopeFromConfig );
        } else if ( mode.equals( "DISPLAY" ) ) {
            return display( mapping, dform, request, response, target );
        } else if ( mode.equals( "EDIT" ) ) {
            return edit( mapping, dform, request, response, target, deleteScopeFromConfig );
        } else if ( mode.equals( "NEW" ) ) {
            return newScope( mapping, dform, request, response, target );
        }  else if ( mode.equals( RESET_SCOPE ) ) {

            // RESET_SCOPE ignores target and always returns to partial_rediscovery after the bean
            // resets its partial list.
            ConfigScopeBean dataBean = ( ConfigScopeBean ) request.getSession().getAttribute(
                    SCOPE_BEAN );
            dataBean.resetScopeDisco();
            return mapping.findForward( "partial_rediscovery" );

        } else if ( mode.equals( UPDATE ) ) {
            // UPDATE works only on session state and request parameters; the form is not passed.
            return updateScopes( mapping, request, target );
        } 

        return mapping.findForward( "success" );
    }

    /**
     * Deletes the rows named in the SELECTED form property from the list chosen by target.
     */
    ActionForward delete( ActionMapping mapping, DynaActionForm form,
            HttpServletRequest request, HttpServletResponse response,
            String target, boolean deleteScopeFromConfig )
            throws Exception {

        HttpSession session = request.getSession();

        Object o = form.get( "SELECTED" );
        String[] val = null;

        String findForward = null;

        // The mode is set to DISPLAY before SELECTED is checked, so the form leaves delete mode
        // even on the failure path.
        form.set( "mode", "DISPLAY" );

        // SELECTED is a String[] when several boxes are checked and a single String when one is.
        // It is wrapped so deleteRows always gets an array; null or any other type gives failure.
        if ( o instanceof String[] )
            val = ( String[] ) o;
        else if ( o instanceof String ) {
            val = new String[1];
            val[0] = ( String ) o;
        } else {
            findForward = "failure";
            return mapping.findForward( findForward );
        }

        ConfigScopeBean dataBean = ( ConfigScopeBean ) session.getAttribute( SCOPE_BEAN );

        // should we or shouldn't we remove from ping?
        try {
            
            // Only the disco target sets SAVE_NEEDED. Partial list changes are committed later
            // through updateScopes.
            if ( target.equals( DISCO ) ) {
                findForward = "success";
                session.setAttribute( "SAVE_NEEDED", new Boolean(true) );
            } else if ( target.equals( PARTIAL_DISCO ) ) {
                findForward = "partial_rediscovery_edit_scope";
            }// end of partial disco
            // The ping flag comes from the request, not the form. If the parameter holds a value
            // other than "true", deleteRows is not called but the target's forward is still
            // returned.
            String removeFromPing = request.getParameter( REMOVE_FROM_PING );
            if ( removeFromPing == null )
                dataBean.deleteRows( val, false, target, deleteScopeFromConfig, session );
            else if ( removeFromPing.equals( "true" ) ) {
                dataBean.deleteRows( val, true, target, deleteScopeFromConfig , session);
            }
        } catch ( Exception exc ) {
            LogMaster.logger( getClass() ).info(
                    "ScopeAction.delete => " + exc.getMessage() );
            return mapping.findForward( "failure" );
        }
        
        // reset SELECTED
        form.set( "SELECTED", new String[0] );

        return mapping.findForward( findForward );
    }

    /**
     * Builds one new scope row from the form and appends it to the target list, unless its address
     * is already in that list.
     */
    ActionForward add( ActionMapping mapping, DynaActionForm form,
            HttpServletRequest request, HttpServletResponse response,
            String target )
            throws Exception {

        HttpSession session = request.getSession();

        Hashtable rowTbl = new Hashtable();

        String findForward = null;

        // Extract form attributes
        Integer actionInt = ( Integer ) form.get( "m_Action" );
        // A missing action or protocol falls back to exclude and IPV4, the same defaults edit
        // uses.
        if ( actionInt == null )
            actionInt = new Integer(EXCLUDE);

        Integer protocol = ( Integer ) form.get( "protocol" );
        if ( protocol == null )
            protocol = new Integer(IPV4);

        boolean addToPing = false;
        String netMaskToAdd = null;
        String address = null;

        // Build new scope entry
        rowTbl.put( "m_Action", actionInt );

        rowTbl.put( "m_Protocol", protocol );

        // There will be different Hashtable elements depending on the scope by
        // value
        String scopeby = ( String ) form.get( "scopeby" );
        Hashtable zones = null;
        
        // The domain comes from the currentDomain session attribute. A null value is only logged,
        // and add goes on, passing null to the bean calls that take a domain.
        String domainValue = getDomainValue(request);
        if (domainValue == null)
            LogMaster.logger(getClass()).severe(
                    "ERROR: Failed to get Domain value from session");
        
        if ( scopeby.equals( "subnet" ) ) {
            String subnet = ( String ) form.get( "subnet" );
            // The netmask bits object is stored in the row. The netmask text field is read only
            // for the ping list entry.
            Object nmask = form.get( "netmaskbits" );

            address = subnet;

            zones = new Hashtable( 2 );

            zones.put( "m_Subnet", subnet );
            zones.put( "m_NetMask", nmask );

            // determine if will add potential to ping list
            int action = actionInt.intValue();
            Object obj = form.get( PING );
            // A subnet becomes a ping candidate only when the action is include and the ping box
            // is present, i.e. non-null in the form.
            if ( action == INCLUDE && obj != null ) {
                addToPing = true;
                // Without netmask bits, addToPingList gets a null mask.
                if ( nmask != null ) {
                    netMaskToAdd = ( String ) form.get( "netmask" );
                }
            }
        } else if ( scopeby.equals( "regex" ) ) {
            zones = new Hashtable( 1 );
            String regex = ( String ) form.get( "regex" );
            address = regex;
            zones.put( "m_Subnet", regex );
        }

        // m_Zones is a Vector holding one zone Hashtable; display reads only element 0.
        Vector list = new Vector();
        list.add( zones );

        rowTbl.put( "m_Zones", list );

        String addressSpace = ( String ) form.get( "m_AddressSpace" );
        // A blank or whitespace-only address space is left out of the row, not stored as an empty
        // string.
        if ( addressSpace != null && !addressSpace.trim().equals( "" ) )
            rowTbl.put( "m_AddressSpace", addressSpace );


        try {
            ConfigScopeBean dataBean = ( ConfigScopeBean ) session.getAttribute(
                    SCOPE_BEAN );

            // The duplicate check is on the address string (subnet or regex) alone. A duplicate is
            // skipped quietly and the normal forward is still returned.
            if ( target.equals( PARTIAL_DISCO ) ) {
                if ( !dataBean.isInScopesDisco( address ) ) {
                    Vector discoScopes = ( Vector ) dataBean.getScopesDisco();
                    // The Vector returned by the bean is changed in place, and the update call
                    // after it persists the grown list.
                    discoScopes.add( rowTbl );

                    dataBean.updateDiscoScopesRS(domainValue);
                    
                    if ( addToPing ) {
                        dataBean.addToPingList( address, netMaskToAdd, protocol, domainValue );
                    }
                }
                findForward = "partial_rediscovery_edit_scope";
            } else if ( target.equals( DISCO ) ) {
                if ( !dataBean.isInScopes( address ) ) {
                    Vector scopes = ( Vector ) dataBean.getScopes();
                    scopes.add( rowTbl );

                    dataBean.updateScopesRS();

                    if ( addToPing ) {
                        dataBean.addToPingList( address, netMaskToAdd, protocol, domainValue );
                    }

                    // Marks the main list as changed so the page knows a commit is pending.
                    session.setAttribute( "SAVE_NEEDED", new Boolean(true) );

                }
                findForward = "success";
            }

        } catch ( Exception exc ) {
            // The failure forward replaces any forward already chosen when the bean throws.
            findForward = "failure";
            LogMaster.logger( getClass() ).severe(
                    "ScopeAction.add => " + exc.getMessage() );
        }

        return mapping.findForward( findForward );
    }


    /**
     * Replaces one row by deleting it and inserting a new row built from the form at the same
     * index. It skips all of this when no save is needed.
     */
    ActionForward edit( ActionMapping mapping, DynaActionForm form,
            HttpServletRequest request, HttpServletResponse response,
            String target, boolean deleteScopeFromConfig ) throws Exception {

        HttpSession session = request.getSession();
        // If SAVE_NEEDED is already true, the snapshot comparison is skipped and the row is
        // rewritten regardless.
        Boolean saveNeededCurrent = ( Boolean ) session.getAttribute(
                "SAVE_NEEDED" );
        boolean saveNeeded = false;
        if (saveNeededCurrent != null)
            saveNeeded = saveNeededCurrent.booleanValue();

        // first find the index of the scope item to edit
        int row = -1;

        String findForward = null;

        // Read the integer value of the row
        try {
            // row is the 0-based index written into the form by display. A missing parameter also
            // throws NumberFormatException, since parseInt(null) does, and gives failure.
            row = Integer.parseInt( request.getParameter( "row" ) );
        } catch ( NumberFormatException exc ) {
            findForward = "failure";
            return mapping.findForward( findForward );
        }

        //
        // look up previous values and compare to current
        //
        Hashtable values = ( Hashtable ) session.getAttribute( "CURRENT_SCOPE" );
        // A missing snapshot makes isSaveNeeded return true, so the row is rewritten.
        if (!saveNeeded)
            saveNeeded = isSaveNeeded( form, values );
        values = null;
        // The snapshot is removed on every path past this point. A second edit with no new display
        // therefore finds none and is treated as changed.
        session.removeAttribute("CURRENT_SCOPE");

        //
        // if save is not required just go to success page
        //
        if ( !saveNeeded ) {
            // Only reached when SAVE_NEEDED was false or absent, so writing false here records
            // that the form changed nothing.
            session.setAttribute("SAVE_NEEDED", new Boolean(false));
            if ( target.equals( DISCO ) ) {
                findForward = "success";
            } else if ( target.equals( PARTIAL_DISCO ) ) {
                findForward = "partial_rediscovery_edit_scope";
            }
            return mapping.findForward( findForward );
        }
            
        //
        // if execution reaches here,  save is required!
        //
                      
        ConfigScopeBean dataBean = ( ConfigScopeBean ) request.getSession().getAttribute(
                SCOPE_BEAN );

        String[] val = new String[1];
        // deleteRows takes 1-based row numbers as strings: index 0 becomes "1", index 4 becomes
        // "5".
        val[0] = String.valueOf( row + 1 );

        // Delete the old entry
        try {
            // The ping flag is true, so deleteRows gets the removal flag for the old entry. The
            // subnet branch below either adds it to the ping list or removes it.
            dataBean.deleteRows( val, true, target, deleteScopeFromConfig, request.getSession() );
        } catch ( Exception exc ) {
            exc.printStackTrace();
            return mapping.findForward( "failure" );
        }

        // Re-add the entry with the altered values
        String domainValue = getDomainValue(request);
        
        if (domainValue == null)
            LogMaster.logger( getClass() ).severe(
                    "ERROR: Failed to get Domain value from session" );
        
        dataBean.setScopes( null );

        // For a target other than disco or partialdisco, the new row goes into this empty local
        // Vector and is not persisted.
        Vector scopes = new Vector();
        if ( target.equals( DISCO ) ) {
            scopes = ( Vector ) dataBean.getScopes();
        } else if ( target.equals( PARTIAL_DISCO ) ) {
            scopes = ( Vector ) dataBean.getScopesDisco();
        }


        // create a new item to add
        Hashtable rowTbl = new Hashtable();

        // Extract form attributes
        Integer actionInt = ( Integer ) form.get( "m_Action" );
        if ( actionInt == null )
            actionInt = new Integer(EXCLUDE);

        rowTbl.put( "m_Action", actionInt );

        Integer protocol = ( Integer ) form.get( "protocol" );
        if ( protocol == null )
            protocol = new Integer(IPV4);

        rowTbl.put( "m_Protocol", protocol );

        String addressSpace = ( String ) form.get( "m_AddressSpace" );
        if ( addressSpace != null && !addressSpace.trim().equals( "" ) )
            rowTbl.put( "m_AddressSpace", addressSpace );


        // check ScopeBy
        String scopeby = ( String ) form.get( "scopeby" );
        Hashtable zones = null;

        // determine which scopeby to store
        if ( scopeby.equals( "subnet" ) ) {
            String subnet = "";
            // Both initial values are replaced by the form reads on the next two lines.
            Object nmask = "";
            subnet = ( String ) form.get( "subnet" );
            nmask = form.get( "netmaskbits" );
            zones = new Hashtable( 2 );
            zones.put( "m_Subnet", subnet );
            zones.put( "m_NetMask", nmask );

            Object obj = form.get( PING );
            if ( actionInt.intValue() == INCLUDE && obj != null ) {
                String netMaskToAdd = null;
                if ( nmask != null ) {
                    netMaskToAdd = ( String ) form.get( "netmask" );
                }
                dataBean.addToPingList( subnet, netMaskToAdd, protocol, domainValue );
            } else {
                dataBean.removeFromPingList( subnet );
            }
        } else if ( scopeby.equals( "regex" ) ) {
            zones = new Hashtable( 1 );
            String regex = ( String ) form.get( "regex" );
            zones.put( "m_Subnet", regex );
        }

        Vector list = new Vector();
        list.add( zones );

        rowTbl.put( "m_Zones", list );

        // update
        scopes.add( row, rowTbl );

        // update the datasource
        try {
            // Only the disco target sets SAVE_NEEDED; the partial list is persisted with the
            // domain.
            if ( target.equals( DISCO ) ) {
                dataBean.updateScopesRS();

                findForward = "success";

                session.setAttribute( "SAVE_NEEDED", new Boolean(true) );

            } else if ( target.equals( PARTIAL_DISCO ) ) {
                dataBean.updateDiscoScopesRS(domainValue);
                findForward = "partial_rediscovery_edit_scope";
            }
        } catch ( Exception exc ) {
            // A failure to persist is only logged here, not reported with a failure forward.
            LogMaster.logger( getClass() ).severe(
                    "ScopeAction.edit => " + exc.getMessage() );
        }

        return mapping.findForward( findForward );
    }

    /**
     * Loads one row of the target list into the form for editing and saves the values shown so
     * edit can detect changes.
     */
    ActionForward display( ActionMapping mapping, DynaActionForm form,
            HttpServletRequest request, HttpServletResponse response,
            String target ) throws Exception {

        int row = -1;

        String findForward = null;
        Vector scopes = new Vector();
        // Read the integer value of the row
        try {
            row = Integer.parseInt( request.getParameter( "row" ) );
        } catch ( NumberFormatException exc ) {
            findForward = "failure";
            return mapping.findForward( findForward );
        }

        HttpSession session = request.getSession();
        ConfigScopeBean dataBean = ( ConfigScopeBean ) session.getAttribute(
                SCOPE_BEAN );

        if ( target.equals( DISCO ) ) {
            scopes = ( Vector ) dataBean.getScopes();
            findForward = SCOPE_SUCCESS;
        } else if ( target.equals( PARTIAL_DISCO ) ) {
            scopes = ( Vector ) dataBean.getScopesDisco();
            findForward = PARTIAL_REDISCOVERY_SCOPE_SUCCESS;
        }

        // row is a 0-based index into the chosen list; an index outside the list makes Vector.get
        // throw.
        Hashtable editRow = ( Hashtable ) scopes.get( row );

        // Extract action value
        Integer action = ( Integer ) editRow.get( "m_Action" );
        if ( action == null )
            action = new Integer(EXCLUDE);

        // Extract address space value
        String addressSpace = ( String ) editRow.get( "m_AddressSpace" );

        // Extract protocol value
        Integer protocol = ( Integer ) editRow.get( "m_Protocol" );
        
        // values shown in the form, kept to detect changes on edit
        Hashtable currentValues = new Hashtable();
        // The snapshot keys (m_Action, m_AddressSpace, protocol, address, scopeby, netmaskbits,
        // ping) are the ones isSaveNeeded reads back.
        currentValues.put( "m_Action", action );
        // Hashtable does not accept null values, so a missing address space is stored as an empty
        // string.
        if ( addressSpace != null )
            currentValues.put( "m_AddressSpace", addressSpace );
        else
            currentValues.put( "m_AddressSpace", "" );
  
        currentValues.put( "protocol", protocol );

        // translate to form attributes
        form.set( "m_Action", action );
        form.set( "protocol", protocol );
        form.set( "m_AddressSpace", addressSpace );

        // Extract scope by value
        Vector zones = ( Vector ) editRow.get( "m_Zones" );
        Hashtable zonesTbl = ( Hashtable ) zones.get( 0 );
        // m_Subnet holds either a subnet or a wildcard expression; the row does not record which.
        String address = zonesTbl.get( "m_Subnet" ).toString();

        currentValues.put( "address", address );


        // next determine which scopeby to display
        Pattern p = null;
        // The scopeby choice is rebuilt from the address: an address matching the wildcard pattern
        // for the row's protocol is shown as regex, and any other address as subnet.
        if (protocol.intValue() == IPV6) {
            p = Pattern.compile(IPRegexConstants.IPV6_WILDCARD_PATTERN);
        }
        else {
            p = Pattern.compile(IPRegexConstants.IPV4_WILDCARD_PATTERN);
        }
        
        if ( p.matcher( address ).matches()) {
        
            form.set( "scopeby", "regex" );
            form.set( "regex", address );
            // The fields of the other scopeby are cleared so values left from an earlier display
            // do not appear.
            form.set( "subnet", null );
            form.set( "netmask", null );
            form.set( "netmaskbits", null );
            form.set( PING, null );

            currentValues.put( "scopeby", "regex" );
        } else {
            // scopeby set to subnet
            form.set( "scopeby", "subnet" );
            form.set( "subnet", address );
            form.set( "netmaskbits", zonesTbl.get( "m_NetMask" ) );
            form.set( "netmask", null );
            form.set( "regex", null );

            currentValues.put( "netmaskbits", zonesTbl.get( "m_NetMask" ) );
            currentValues.put( "scopeby", "subnet" );

            // The ping box is set only for include rows already on the ping list. The snapshot
            // holds ping only in that case, so an unchecked box compares as null against null.
            if ( action.intValue() == INCLUDE ) {
                if ( dataBean.isInPingList( address ) ) {
                    form.set( PING, new Boolean(true) );
                    currentValues.put( PING, new Boolean(true) );
                } else {
                    form.set( PING, null );
                }
            }
        }

        // reset SELECTED
        form.set( "SELECTED", new String[0] );
        // EDIT mode and the echoed row parameter send the form submit to edit for the same row.
        form.set( "mode", "EDIT" );
        form.set( "row", request.getParameter( "row" ) );
        session.setAttribute(CURRENT_SCOPE, currentValues);

        return mapping.findForward( findForward );
    }

    /**
     * Resets the form to the defaults for a new entry: subnet, IPV4, include with ping checked and
     * no address space. It sets mode ADD so the submit goes to add.
     */
    ActionForward newScope( ActionMapping mapping, DynaActionForm form,
            HttpServletRequest request, HttpServletResponse response,
            String target )
            throws Exception {

        String findForward = null;

        form.set( "scopeby", "subnet" );

        form.set( "protocol", new Integer(IPV4) );

        form.set( "subnet", null );
        form.set( "netmaskbits", null );
        form.set( "netmask", null );
        form.set( "regex", null );

        form.set( "m_Action", new Integer(INCLUDE) );
        form.set( "ping", new Boolean(true) );
        form.set( "m_AddressSpace", null );

        // reset SELECTED
        form.set( "SELECTED", new String[0] );

        form.set( "mode", "ADD" );

        if ( target.equals( DISCO ) ) {
            findForward = SCOPE_SUCCESS;
        } else if ( target.equals( PARTIAL_DISCO ) ) {
            findForward = PARTIAL_REDISCOVERY_SCOPE_SUCCESS;
        }

        return mapping.findForward( findForward );
    }

    /**
     * Commits scope changes. partialdisco only records a false update flag for the domain. both
     * copies the partial list into the main list and writes the config schema. A null or other
     * target returns partial_rediscovery with no change.
     */
    ActionForward updateScopes( ActionMapping mapping,
            HttpServletRequest request, String target )
 {

        String findForward = "partial_rediscovery";
        if(target == null) {
          return mapping.findForward( findForward );
        }

        HttpSession session = request.getSession();
        ConfigScopeBean dataBean = ( ConfigScopeBean ) session.getAttribute(
                SCOPE_BEAN );

        DiscoStatusData statusData = DiscoStatusData.getInstance();

        // This handler reads its domain from REDISCO_DOMAIN_ATTR, while add and edit use
        // currentDomain through getDomainValue.
        DomainBean domainBean = (DomainBean) session.getAttribute("REDISCO_DOMAIN_ATTR");
        if (domainBean == null) {
            return mapping.findForward("domain_failure");
        }
        
        String domain = domainBean.getDomain();
        if ( target.equals( PARTIAL_DISCO ) ) {
            statusData.setUpdateDiscoSchema(domain, false);
        } else if ( target.equals( BOTH ) ) {
            statusData.setUpdateDiscoSchema(domain, true);
            try {
                dataBean.copyScopesDiscoToScopes();

                // Commit the data changes !
                DiscoConfigurationData data = DiscoConfigurationData.getInstance();
                // SAVE_STATUS marks a save in progress and is removed on each exit from this try
                // block, including the failure and exception paths.
                session.setAttribute( "SAVE_STATUS", "SAVE_STARTED on Domain: " + domain );
                // The download status is marked started before the write. The finished status and
                // the removal of SAVE_STATUS come after the write.
                data.setConfigDownloadStatus( domain, "CONFIG_DOWNLOAD_STARTED" );

                Hashtable connections = data.getConnections( domain );
                // The result is read as negative for failure, zero for no changes and positive for
                // rows written.
                int saved = ConfigSchemaWriter.writeToConfigSchema(
                        connections, domainBean.getOQLUsername() , session);

                // A negative result sets the finished status, removes SAVE_STATUS and returns
                // config_failure at once.
                if ( saved < 0 ) {
                    LogMaster.logger( getClass() ).info("SAVE_FAILED");
                    request.setAttribute( "domain_error", "config" );

                    LogMaster.logger( getClass() ).info("** END SAVE ** on Domain: " + domain);
                    request.setAttribute( "config_error", "config" );

                    data.setConfigDownloadStatus( domain, "CONFIG_DOWNLOAD_FINISHED" );
                    session.removeAttribute( "SAVE_STATUS" );
                    return mapping.findForward( "config_failure" );
                } else if ( saved == 0 ) {
                    LogMaster.logger( getClass() ).info("No Changes to Commit");

                } else if ( saved > 0 ) {

                    // reset
                    dataBean.setScopes( "" );
                    LogMaster.logger( getClass() ).info("Data Saved Successfully.   on Domain: " + domain );
                }

                // The finished status is set after a zero or positive result; the negative path
                // sets it itself before returning.
                data.setConfigDownloadStatus( domain, "CONFIG_DOWNLOAD_FINISHED" );
                LogMaster.logger( getClass() ).info("** END SAVE ** on Domain: " + domain);

                session.removeAttribute( "SAVE_STATUS" );

            }// end of try block
            catch ( Exception exc ) {
                exc.printStackTrace();
                LogMaster.logger( getClass() ).severe(
                        "ScopeAction => " + exc.getMessage() );
                // The status reset has its own try, so an error there is only logged and the
                // session and request cleanup below still runs.
                try {
                    DiscoConfigurationData.getInstance().setConfigDownloadStatus( domain, "CONFIG_DOWNLOAD_FINISHED" );
                } catch ( Exception statusExc ) {
                    LogMaster.logger( getClass() ).severe(
                            "ScopeAction => " + statusExc.getMessage() );
                }
                session.removeAttribute( "SAVE_STATUS" );
                request.setAttribute( "domain_error", "config" );
                request.setAttribute( "config_error", "config" );
                return mapping.findForward( "config_failure" );
            }
        }
        return mapping.findForward( findForward );
    }
    
    /**
     * Compares the submitted form with the snapshot from display and returns true at the first
     * field that differs. The order is protocol, scopeby, address, netmask bits, action, ping and
     * then address space.
     */
    boolean isSaveNeeded(DynaActionForm form, Hashtable previousValues){
        
        LogMaster.logger( getClass() ).info("SCOPE - isSaveNeeded check: ");
        
        if (previousValues == null) return true;
        
        // Integer fields default to -1 when a value is missing or not an Integer. When both are
        // missing, -1 equals -1 and nothing counts as changed. With form protocol 4 and no
        // snapshot value, 4 is compared with -1 and a change is reported.
        int currentInt = -1;
        int previousInt = -1;
        
        try {
            currentInt = ((Integer)form.get("protocol")).intValue();
            previousInt = ((Integer)previousValues.get("protocol")).intValue();
        }
        catch (Exception exc){}
       
        if (currentInt != previousInt){
            LogMaster.logger( getClass() ).info(
            "DATA CHANGE: PREVIOUS PROTOCOL " + previousInt + " CURRENT PROTOCOL " + currentInt);
            return true;
        }
        
        String currentStr = (String)form.get("scopeby");
        String previousStr = (String)previousValues.get("scopeby");
        
        // The trimmed form value is compared with the stored value. A null scopeby in the form
        // skips this check.
        if (currentStr != null && !currentStr.trim().equals( previousStr )){
            LogMaster.logger( getClass() ).info(
            "DATA CHANGE: PREVIOUS SCOPEBY " + previousStr + " CURRENT SCOPEBY" + currentStr );
            return true;
        }
        
        String scopeby = currentStr;
        
        if (scopeby.equals("subnet")){
            
            currentStr = (String)form.get("subnet");
            // Both subnet and regex are compared against the single address key of the snapshot.
            previousStr = (String)previousValues.get("address");
        
            if (currentStr != null && !currentStr.trim().equals( previousStr )){
                LogMaster.logger( getClass() ).info(
                "DATA CHANGE: PREVIOUS SUBNET" + previousStr + " CURRENT SUBNET" + currentStr );
                return true;
            }
            
            currentInt = -1;
            previousInt = -1;
            
            try{
                currentInt = ((Integer)form.get("netmaskbits")).intValue();
                previousInt = ((Integer)previousValues.get("netmaskbits")).intValue();
            }
            catch (Exception exc){}
        
            if (currentInt != previousInt){
                LogMaster.logger( getClass() ).info(
                "DATA CHANGE: PREVIOUS NM " + previousInt + " CURRENT NM " + currentInt );
                return true;
            }
            
            currentInt = -1;
            previousInt = -1;
            
            try{
                currentInt = ((Integer)form.get("m_Action")).intValue();
                previousInt = ((Integer)previousValues.get("m_Action")).intValue();
            }
            catch (Exception exc){}
        
            if (currentInt != previousInt){
                LogMaster.logger( getClass() ).info(
                "DATA CHANGE: PREVIOUS ACTION " + previousInt + " CURRENT ACTION " + currentInt );
                return true;
            }
            
            int action = currentInt;
            
            // Ping is compared only for include rows. Null against non-null counts as a change,
            // and two non-null values are compared by value.
            if (action == INCLUDE) {
                Boolean previousBoolean = (Boolean)previousValues.get( PING );
                Boolean currentBoolean = (Boolean)form.get( PING );
                
                if (previousBoolean != null && currentBoolean == null || previousBoolean == null && currentBoolean != null ) {
                    LogMaster.logger( getClass() ).info(
                    "DATA CHANGE: PREVIOUS INCLUDE " + previousBoolean + " CURRENT INCLUDE " + currentBoolean );
                    return true;
                }

                if (currentBoolean != null && !currentBoolean.equals(previousBoolean)){
                    LogMaster.logger( getClass() ).info(
                    "DATA CHANGE: PREVIOUS INCLUDE " + previousBoolean + " CURRENT INCLUDE " + currentBoolean );
                    return true;
                }
            }

        }
        else if (scopeby.equals("regex")){
            
            currentStr = (String)form.get("regex");
            previousStr = (String)previousValues.get("address");
        
            if (currentStr != null && !currentStr.trim().equals( previousStr )){
                LogMaster.logger( getClass() ).info(
                "DATA CHANGE: PREVIOUS REGEX " + previousStr + " CURRENT REGEX " + currentStr );
                return true;
            }
        }
        
        currentStr = (String)form.get("m_AddressSpace");
        previousStr = (String)previousValues.get("m_AddressSpace");
        
        
        // The snapshot holds an empty string for no address space. A null form value against that
        // counts as a change, while an empty form value equals it.
        if (previousStr == null && currentStr != null ||  previousStr != null && currentStr == null){
            LogMaster.logger( getClass() ).info(
            "DATA CHANGE: PREVIOUS ADDRESS SPACE " + previousStr + " CURRENT ADDRESS SPACE " + currentStr);
            return true;
        }
        
        // Only the form value is trimmed, so " x" matches a stored "x" but "x" does not match a
        // stored " x".
        if (currentStr != null && !currentStr.trim().equals( previousStr ))
        {
            LogMaster.logger( getClass() ).info(
            "DATA CHANGE: PREVIOUS ADDRESS SPACE " + previousStr + " CURRENT ADDRESS SPACE " + currentStr);
            return true;
        }
        
        LogMaster.logger( getClass() ).info(
        "SCOPE - Save not required.");
        return false;
    }
    
    /**
     * Returns the domain of the currentDomain session bean, or null when the attribute is absent.
     * A cast or lookup error is logged and also yields null.
     */
    String getDomainValue(HttpServletRequest request) throws Exception{

        String domainVal = null;
        
        HttpSession session = request.getSession();
        try{
            DomainBean domainBean = (DomainBean)session.getAttribute("currentDomain");
            if (domainBean != null)
                domainVal = domainBean.getDomain();
        }
        catch (Exception exc){
            LogMaster.logger( getClass() ).severe (
                    "ERROR: Failed to get Domain value from session -: " + exc.getMessage());
        }
        
        return domainVal;
    }

}// end of ScopeAction class
