/*
 * Handles list-level requests on the SNMP password table held in the session under
 * configSNMPPasswordBean. execute reads the mode parameter, copies mode and row into the
 * DynaActionForm, and dispatches to delete, display, newSNMP, moveUp or moveDown. Deletes and
 * moves set the session flag SAVE_NEEDED to true. display snapshots the selected row into the
 * session under CURRENT_SNMP before the row is opened for editing, and SNMPFormAction later
 * compares the edited form against that snapshot, so display must run before an edit is submitted.
 * A missing or unknown mode forwards to success with no change.
 */
package com.velvedex.precision.disco.action;

import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.disco.bean.ConfigSNMPPasswordBean;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/**
 *  SNMPAction
 *  This action controls navigation in the application space  
 *
 */
public final class SNMPAction extends ConfigAction { 
    
    /** Configuration Constants */    
    private static final String SNMP_BEAN    = "configSNMPPasswordBean";
    /**
     * Forward name that opens the single-row SNMP form, as opposed to the generic success forward
     * that returns to the list.
     */
    private static final String SNMP_SUCCESS = "snmp"; 
    private static final String GLOBALLY     = "globally";
    /**
     * Version number that setCurrentValues compares against to decide whether the SNMPv3 security
     * fields go into the snapshot.
     */
    public  static final int    VERSION_3    = 3; 
    private static final String MOVE_UP      = "MOVE_UP";
    private static final String MOVE_DOWN    = "MOVE_DOWN";
    /**
     * Session key of the snapshot written by display; SNMPFormAction reads and removes the same
     * key as a literal string, so the two must stay identical.
     */
    public  static final String CURRENT_SNMP = "CURRENT_SNMP";
        
	/** 
     *  execute
     *  Initial control for application actions.
     */
    public ActionForward execute(ActionMapping      mapping,
                                 ActionForm         _form,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
        throws Exception {
            
	    String mode = request.getParameter("mode");
        DynaActionForm form = (DynaActionForm) _form;
        
        // Without a mode nothing is stored on the form and no handler runs.
        if (mode == null) {
            return mapping.findForward("success");
        }
        // Save 'mode' and 'row' for transfer to form
        form.set("row", request.getParameter("row")); 
        form.set("mode", mode);
        
        // Modes are matched exactly and case-sensitively; the first match returns, and any other
        // value falls through to the plain success forward.
        if ( mode.equals( "DELETE" ) ) {
            return delete(mapping, form, request, response);
        }
          
        if ( mode.equals( "DISPLAY" ) ) {
            return display(mapping, form, request, response);
        }
        
        if ( mode.equals( "NEW" ) ) {
            return newSNMP(mapping, form, request, response);
        }
        
        if ( mode.equals( MOVE_UP ) ) {
            return moveUp(mapping, form, request, response);
        }
        
        if ( mode.equals( MOVE_DOWN ) ) {
            return moveDown(mapping, form, request, response);
        }
    
        return mapping.findForward("success");
        
    } // execute...

    /** 
     *  delete
     *  Delete selected row.
     */
    ActionForward delete(ActionMapping mapping,
                         DynaActionForm form,
                         HttpServletRequest request,
                         HttpServletResponse response) {
    
        HttpSession session = request.getSession();
        // SELECTED holds the checked row identifiers and is accepted either as a String array or
        // as a single String.
        Object selected = form.get( "SELECTED" );
        // The mode is reset to DISPLAY before any check, so it stays DISPLAY even when this method
        // returns failure.
        form.set( "mode", "DISPLAY" );
        
        String val[] = null;
        if ( selected instanceof String[] ) {
            val = (String[]) selected;
        } else
        if ( selected instanceof String ) {
            // A single selection such as "2" is wrapped as the one-element array {"2"} so
            // deleteRows always receives an array.
            val = new String[1];
            val[0] = (String) selected;
        } else {
            // Null or any other type means nothing usable was selected, and the bean is left
            // untouched.
            return mapping.findForward("failure");
        }
        
        ConfigSNMPPasswordBean dataBean = (ConfigSNMPPasswordBean) session.getAttribute( SNMP_BEAN );
        try {
            dataBean.deleteRows( val );
            // SAVE_NEEDED is set only if deleteRows did not throw; a failed delete is logged and
            // returns "failure".
            session.setAttribute( "SAVE_NEEDED", new Boolean(true) );
        } catch ( Exception exc ) {
            LogMaster.logger(getClass()).severe("SNMPAction.delete => " + exc.getMessage());
            return mapping.findForward("failure");
        }
         
        // The selection is cleared so checked rows do not carry into the next request.
        form.set("SELECTED", new String[0]);
        return mapping.findForward("success");
        
    } // delete...
    
    /** 
    *  display
    *  Show details for a selection.
    */
    ActionForward display(ActionMapping mapping,
                          DynaActionForm form,
                          HttpServletRequest request,
                          HttpServletResponse response) {
     
        // The -1 is only an initial value; every path that goes on to use row has parsed it first.
        int row = -1;
        try {
            // A missing row parameter also lands in the catch, since Integer.parseInt(null) throws
            // NumberFormatException.
            row = Integer.parseInt( request.getParameter("row") );
        } catch ( NumberFormatException exc ) {
            return mapping.findForward("failure");
        }
        
        HttpSession session = request.getSession();
        ConfigSNMPPasswordBean dataBean = (ConfigSNMPPasswordBean)
        									session.getAttribute( SNMP_BEAN );
        // The row is set before the snapshot is taken, so setCurrentValues reads the bean after it
        // has been pointed at the selected row.
        dataBean.setRow( row );
        
        // Save current values before user "views/edits" data...
        session.setAttribute( CURRENT_SNMP, setCurrentValues( dataBean ) );
        
        // manage our hygiene...
        form.set( "SELECTED", new String[0] );
        // EDIT is the mode that SNMPFormAction.execute dispatches to edit, which is where the
        // snapshot is compared and then removed.
        form.set( "mode", "EDIT" );
        form.set( "row" , request.getParameter("row") );
            
        // send command to SNMP form...
        return mapping.findForward( SNMP_SUCCESS );
        
    } // display...
    
	/** 
	*  newSNMP
	*  Add new row
	*/
    ActionForward newSNMP(ActionMapping mapping,
                          DynaActionForm form,
                          HttpServletRequest request,
                          HttpServletResponse response) {
                                                
        ConfigSNMPPasswordBean dataBean = (ConfigSNMPPasswordBean)
                                          request.getSession().getAttribute( SNMP_BEAN );
        // The bean is put in ADD mode and given a new row before the form opens; the form is set
        // to ADD as well, the mode SNMPFormAction.execute routes to add.
        dataBean.setMode( "ADD" );
        dataBean.addNewRow();
        
        form.set( "mode", "ADD" );
        form.set( "SELECTED", new String[0] );   
        
        // send the command to the SNMP form...
        return mapping.findForward( SNMP_SUCCESS );
        
    } // newSNMP...
      
    /** 
    *  moveDown
    *  Swap a row with the row after it.
    */    
    ActionForward moveDown(ActionMapping mapping,
                         DynaActionForm form,
                         HttpServletRequest request,
                         HttpServletResponse response) {
    
        int row = -1;
        try {
            row = Integer.parseInt( request.getParameter("row") );
        } catch ( NumberFormatException exc ) {
            return mapping.findForward("failure");
        }
        
        HttpSession session = request.getSession();
        ConfigSNMPPasswordBean dataBean = (ConfigSNMPPasswordBean)
                                           session.getAttribute( SNMP_BEAN ); 
        // For row 3 this swaps rows 3 and 4; the swap counts as a change, so SAVE_NEEDED is set.
        dataBean.swap( row, row+1 );
        session.setAttribute( "SAVE_NEEDED", new Boolean(true) );
        
        // Mode is cleared on both bean and form so that after the move no row is left in add or
        // edit state.
        dataBean.setMode( null );
        form.set( "SELECTED", new String[0] );
        form.set( "mode", null );
            
        return mapping.findForward("success");
        
    } // moveDown...
    
    /** 
    *  moveUp
    *  Swap a row with the row before it.
    */
    ActionForward moveUp(ActionMapping mapping,
                           DynaActionForm form,
                           HttpServletRequest request,
                           HttpServletResponse response) {
        
        int row = -1;
        try {
            row = Integer.parseInt( request.getParameter("row") );
        } catch ( NumberFormatException exc ) {
            return mapping.findForward("failure");
        }
        
        HttpSession session = request.getSession();
        ConfigSNMPPasswordBean dataBean = (ConfigSNMPPasswordBean)
                                          session.getAttribute( SNMP_BEAN );
        // For row 3 this swaps rows 3 and 2, the mirror of moveDown.
        dataBean.swap( row, row-1 );
        session.setAttribute( "SAVE_NEEDED", new Boolean(true) );
        
        dataBean.setMode( null );
        form.set( "SELECTED", new String[0] );  
        form.set( "mode", null );
      
        return mapping.findForward("success");
    
    } // moveUp...

    /** 
     * 	setCurrentValues
     * 	Persist current state of data variables for comparison to
     *  form values when current row is saved.  (isSaveNeeded check)
     */
     Hashtable setCurrentValues( ConfigSNMPPasswordBean dataBean ) {

        // Hashtable rejects null values, so each getter stored here must return non-null or put
        // throws NullPointerException.
        Hashtable values = new Hashtable(); 
        values.put( "m_Password", dataBean.getCommunityString() );
        
        String seedby = dataBean.getSeedby();
        values.put( "seedby", seedby );
        
        // The address is stored only for subnet or ipaddress seeding; for other seed types the
        // key is absent. The protocol is stored for all, as SNMPFormAction always compares it.
        if ( seedby.equals( "subnet" ) || seedby.equals( "ipaddress" ) ) {
            values.put( "m_IpOrSubNet", dataBean.getIPSubnet() );
        }
        values.put( "m_Protocol", dataBean.getProtocol() );
    
        // Netmask bits matter only for subnet seeding; for example seedby subnet with 24 bits
        // stores m_NetMaskBits as 24, while ipaddress stores no such key.
        if ( seedby.equals( "subnet" )) {
            values.put( "m_NetMaskBits", new Integer( dataBean.getNetmaskbits() ) );
        } else {    // clear (just in case...)
            values.remove( "m_NetMaskBits" );
        }    
    
        // The main option - version ...
        // Using momentary variable to only call getSNMPVersion once
        int version = dataBean.getSNMPVersion();
        values.put( "m_SNMPVersion", new Integer(version) );
        
        // Version 3 adds security fields by level: level 0 stores only the security name, level 1
        // adds authentication type and password, level 2 also adds privacy type and password.
        if ( version == VERSION_3 ) {
            int v3level = dataBean.getSNMPVersion3Level();
            values.put( "m_SNMPVer3Level", new Integer(v3level) );
            values.put( "m_SecurityName", dataBean.getSecurityName() );
            if ( v3level >= 1 ) {
                values.put( "m_AuthType", dataBean.getAuthType() );
                values.put( "m_AuthPswd", dataBean.getAuthPwd() );
                if ( v3level == 2 ) {
                    values.put( "m_PrivType", dataBean.getPrivType() );
                    values.put( "m_PrivPswd", dataBean.getPrivPwd() );
                }
            }
        }
        
        // Port, timeout and retries are stored for every row whatever the version, matching the
        // last three comparisons in SNMPFormAction.isSaveNeeded.
        values.put( "m_SnmpPort", new Integer(dataBean.getSnmpPort()) );
        values.put( "m_TimeOut", new Integer(dataBean.getTimeOut()) );
        values.put( "m_NumRetries", new Integer(dataBean.getNumRetries()) );
        
        return values;    
    
    } // setCurrentValues...

} // SNMPAction..
