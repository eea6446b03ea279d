/*
 * Handles submissions from the single-row SNMP form, where the submitted form itself is the
 * ConfigSNMPPasswordBean. execute copies the mode parameter onto the bean and dispatches ADD to
 * add and EDIT to edit. edit decides the session flag SAVE_NEEDED by keeping an earlier true value
 * or, failing that, comparing the bean field by field against the CURRENT_SNMP snapshot that
 * SNMPAction.display stored, and the snapshot is removed after one use. Every path forwards to
 * success.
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

/**
 *  SNMPFormAction
 *  This action navigation controller for the SNMP form 
 *
 */
public final class SNMPFormAction extends ConfigAction {

    /** Configuration Constants */    
    private static final String SNMP_BEAN    = "configSNMPPasswordBean";
    private static final String SNMP_SUCCESS = "snmp"; 
        
	/**
     *  execute 
     *  Controller for this particular form.
     */
    public ActionForward execute(ActionMapping      mapping,
                                 ActionForm         _form,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
        throws Exception {
            
	    String mode = request.getParameter("mode");
        // The ActionForm is cast straight to the bean, so this action must be mapped to a form of
        // that type or the cast throws ClassCastException.
        ConfigSNMPPasswordBean dataBean = (ConfigSNMPPasswordBean) _form;
        // The mode is set before the null check, so a request without a mode leaves the bean's
        // mode null.
        dataBean.setMode( mode );
        
        if (mode == null) {
            return mapping.findForward("success");
        }
        
        if ( mode.equals( "ADD" ) ) {
            return add(mapping, dataBean, request, response);
        }
        
        if ( mode.equals( "EDIT" ) ) {
            return edit(mapping, dataBean, request, response);
        }
        
        return mapping.findForward("success");
        
    } // execute...

    /** 
     *  add
     *  Called only when user presses "ADD" button inside SNMP form
     *  NOT to be confused with regular "NEW SNMP" functionality.
     */
    ActionForward add(ActionMapping mapping,
                      ConfigSNMPPasswordBean form,
                      HttpServletRequest request,
                      HttpServletResponse response) {
        // This calls addRow, not the addNewRow used by SNMPAction.newSNMP, and marks the table as
        // changed unconditionally.
        form.addRow();
        request.getSession().setAttribute( "SAVE_NEEDED", new Boolean(true) );
        return mapping.findForward("success");
        
    } // add...
    
    /** 
      *  edit
      *  Update the save-needed flag after the user edits a row.
      */
    ActionForward edit(ActionMapping mapping,
                      ConfigSNMPPasswordBean form,
                      HttpServletRequest request,
                      HttpServletResponse response) {
    
        HttpSession session = request.getSession();
    
        // Determine if user's changes differ from the original data, the ultimate isSaveNeeded check
        boolean saveNeeded = false;    
        // An earlier true flag, for example from a delete, move or add in this session, skips the
        // comparison; a missing flag counts as false.
        Boolean saveNeededCurrent = (Boolean) session.getAttribute( "SAVE_NEEDED" );
        if ( saveNeededCurrent != null ) {  // keep the flag from prior changes
            saveNeeded = saveNeededCurrent.booleanValue();
        }    
        
        // The snapshot can be absent, for example when EDIT is posted without a prior display;
        // isSaveNeeded then returns true.
        Hashtable values = (Hashtable) session.getAttribute( "CURRENT_SNMP" );
         // Compare only if preceding changes do NOT already dictate a save
        if ( !saveNeeded ) {
            saveNeeded = isSaveNeeded( form, values );
        }
        values = null;
        // The snapshot is removed on every pass through edit, so a second EDIT without a new
        // display finds none and counts as a change unless the flag already says so.
        session.removeAttribute( "CURRENT_SNMP" );
        if ( !saveNeeded ) {
            // False is written back only when neither an earlier change nor a field difference was
            // found.
            session.setAttribute( "SAVE_NEEDED", new Boolean( false ) );
            return mapping.findForward("success");
        }     
        
        // send the user back to the main SNMP panel...
        request.getSession().setAttribute( "SAVE_NEEDED", new Boolean(true) );
        return mapping.findForward("success");
    
    } // edit...
                 
    /** 
      *  isSaveNeeded
      *  Indicate if user has actually made any changes.
      */         
    boolean isSaveNeeded( ConfigSNMPPasswordBean form,
                          Hashtable previousValues ) {
                    
        LogMaster.logger(getClass()).info("SNMP PASSWORD - isSaveNeeded check: ");
        // With no snapshot there is nothing to compare against, so any edit is treated as a
        // change.
        if ( previousValues == null ) {
            return true;
        }
        
        // Fields are checked in the order setCurrentValues stored them, the first difference
        // returns true and logs which field changed, and the two passwords are logged by name
        // only, without their values.
        String currentStr = form.getCommunityString();
        String previousStr = (String) previousValues.get( "m_Password" );
        // Only the current community string is trimmed, so for example "public " entered in the
        // form matches a stored "public".
        if ( !currentStr.trim().equals( previousStr ) ) {
            LogMaster.logger(getClass()).info("DATA CHANGE: "+ "COMMUNITY STRING");    
            return true;
        }
        
        String seedby = form.getSeedby();
        currentStr = seedby;
        previousStr = (String) previousValues.get("seedby");
        if ( !currentStr.trim().equals(previousStr) ) {
            LogMaster.logger(getClass()).info("DATA CHANGE: "+ "PREVIOUS SEED_BY "+
                                              previousStr + " CURRENT SEED_BY " + currentStr);
            return true;
        }
        
        // Seed type already matched at this point, so the address is compared only for the seed
        // types whose address was stored in the snapshot.
        if ( seedby.equals( "subnet" ) || seedby.equals( "ipaddress" ) ) {
            currentStr = form.getIpaddress();
            previousStr = (String) previousValues.get( "m_IpOrSubNet" );
            if ( previousStr != null ) {
                if ( !currentStr.equals( previousStr ) ) {
                    LogMaster.logger(getClass()).info("DATA CHANGE: "+ "PREVIOUS IP_SUBNET "+
                                                     previousStr + " CURRENT IP_SUBNET " + currentStr);
	                return true;
                }
            }
        }
        
        int currentInt = -1;
        int previousInt = -1;
        // conditional check may be redundant as NM_Bits should only be included in "subnet"
        if ( seedby.equals( "subnet" ) ) {
            // A failure to read either value, such as a missing key giving a NullPointerException
            // on unboxing, is swallowed and leaves that side at -1, so a current 24 against a
            // missing previous value compares 24 with -1 and reports a change.
            try {
                currentInt = form.getNetmaskbits();
                previousInt = ((Integer) previousValues.get("m_NetMaskBits")).intValue();
            } catch (Exception exc) {}
            if ( currentInt != previousInt ) {
                LogMaster.logger(getClass()).info("DATA CHANGE: "+ "PREVIOUS NM_BITS "+
                                                  previousInt + " CURRENT NM_BITS " + currentInt);
                return true;
            }
        }
        
        currentStr = form.getProtocol();
        previousStr = (String) previousValues.get("m_Protocol");
        if ( !currentStr.equals(previousStr) ) {
            LogMaster.logger(getClass()).info("DATA CHANGE: "+ "PREVIOUS PROTOCOL "+
                                               previousStr + " CURRENT PROTOCOL " + currentStr);
            return true;
        }
        
        currentInt = -1;
        previousInt = -1;
        try {
            currentInt = form.getSNMPVersion();
            previousInt = ((Integer) previousValues.get("m_SNMPVersion")).intValue();
        } catch (Exception exc) {}
        if ( currentInt != previousInt ) {
            LogMaster.logger(getClass()).info("DATA CHANGE: "+ "PREVIOUS SNMP_VERSION "+
                                              previousInt + " CURRENT SNMP_VERSION " + currentInt);
            return true;
        }
        
        // Reaching here means both versions were equal, so this is the version shared by the
        // snapshot and the form.
        int version = currentInt;        
        
        // The version 3 checks follow the levels setCurrentValues stored: level 1 or higher
        // compares the authentication fields, and level 2 also compares the privacy fields.
        if ( version == ConfigSNMPPasswordBean.VERSION_3 ) {
            currentInt = -1;
            previousInt = -1;
            try {
                currentInt  = form.getSNMPVersion3Level();
                previousInt = ((Integer) previousValues.get("m_SNMPVer3Level")).intValue();
            } catch (Exception exc) {}
            if ( currentInt != previousInt ) {
                LogMaster.logger(getClass()).info("DATA CHANGE: "+ "PREVIOUS SNMP_V3LEVEL "+ previousInt +
                                                  " CURRENT SNMP_V3LEVEL " + currentInt);
                return true;
            }
            
            currentStr = form.getSecurityName();
            previousStr = (String) previousValues.get("m_SecurityName");
            if ( previousStr != null ) {
                if ( !currentStr.equals( previousStr ) ) {
                    LogMaster.logger(getClass()).info("DATA CHANGE: "+ "PREVIOUS SECURITY_NAME "+
                                                      previousStr + " CURRENT SECURITY_NAME " + currentStr);
                    return true;
                }
            }
            
            // The levels matched above, so this is the level common to form and snapshot.
            int v3level = currentInt;            
            
            if ( v3level >= 1 ) {
                currentStr = form.getAuthType();
                previousStr = (String) previousValues.get("m_AuthType");
                if ( previousStr != null  ) {
                    if ( !currentStr.equals( previousStr ) ) {
                        LogMaster.logger(getClass()).info("DATA CHANGE: "+ "PREVIOUS AUTH_TYPE "+
                                                          previousStr + " CURRENT AUTH_TYPE " + currentStr);
                        return true;
                    }
                }
                
                currentStr = form.getAuthPwd();
                previousStr = (String) previousValues.get("m_AuthPswd");
                if ( previousStr != null ) {
                    if ( !currentStr.equals( previousStr ) ) {
                        LogMaster.logger(getClass()).info("DATA CHANGE: "+ "AUTH_PWD");
                        return true;
                    }
                }
                
                if ( v3level == 2 ) {
                    currentStr = form.getPrivType();
                    previousStr = (String) previousValues.get("m_PrivType");
                    if ( previousStr != null ) {
                        if ( !currentStr.equals( previousStr ) ) {
                            LogMaster.logger(getClass()).info("DATA CHANGE: "+ "PREVIOUS PRIV_TYPE "+
                                                              previousStr + " CURRENT PRIV_TYPE " + currentStr);
                            return true;
                        }
                    }
                    
                    currentStr = form.getPrivPwd();
                    previousStr = (String) previousValues.get("m_PrivPswd");
                    if ( previousStr != null ) {
                        if ( !currentStr.equals( previousStr ) ) {
                            LogMaster.logger(getClass()).info("DATA CHANGE: "+ "PRIV_PWD");
                            return true;
                        }
                    }
                }
            }
        }
        
        currentInt = -1;
        previousInt = -1;
        try {
            // Port, timeout and retries are always compared, with the same -1 fallback as the
            // other numeric fields.
            currentInt = form.getSnmpPort();
            previousInt = ((Integer) previousValues.get("m_SnmpPort")).intValue();
        } catch (Exception exc) {}
        if ( currentInt != previousInt ) {
            LogMaster.logger(getClass()).info("DATA CHANGE: "+ "PREVIOUS SNMP_PORT "+
                                              previousInt + " CURRENT SNMP_PORT " + currentInt);
            return true;
        }
        
        currentInt = -1;
        previousInt = -1;
        try {
            currentInt = form.getTimeOut();
            previousInt = ((Integer) previousValues.get("m_TimeOut")).intValue();
        } catch (Exception exc) {}
        if (currentInt != previousInt) {
            LogMaster.logger(getClass()).info("DATA CHANGE: "+ "PREVIOUS TIME_OUT "+
                                              previousInt + " CURRENT TIME_OUT " + currentInt);
            return true;
        }
        
        currentInt = -1;
        previousInt = -1;
        try {
            currentInt = form.getNumRetries();
            previousInt = ((Integer) previousValues.get("m_NumRetries")).intValue();
        } catch (Exception exc) {}
        if ( currentInt != previousInt ) {
            LogMaster.logger(getClass()).info("DATA CHANGE: "+ "PREVIOUS NUM_RETRIES "+
                                              previousInt + " CURRENT NUM_RETRIES " + currentInt);
            return true;
        }
        
        // Reaching the end means every compared field matched, so edit may clear SAVE_NEEDED.
        LogMaster.logger(getClass()).info("SNMP PASSWORD - Save not required.");
        return false;
        
    } // isSaveNeeded...  

} // SNMPFormAction..
