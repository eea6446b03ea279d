/*
 * Lets users maintain two lists of discovery seeds held in session beans, file seeds and ping
 * seeds, as a Struts action whose execute method picks a handler from the request's "mode"
 * parameter. The "new" handlers prefill the form and set its next mode to an "add" handler. The
 * "display" handlers copy a stored row into the form and keep a snapshot Hashtable in the session
 * under CURRENT_FILE or CURRENT_PING. The matching "edit" handler compares the submitted form with
 * that snapshot, removes the snapshot, and writes to the bean's ResultSet only when something
 * differs. Handlers that write rows, delete rows or toggle a finder set the session flag
 * SAVE_NEEDED to true.
 */
package com.velvedex.precision.disco.action;

import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.common.Utils;
import com.velvedex.precision.disco.bean.ConfigAdvancedBean;
import com.velvedex.precision.disco.bean.ConfigFileFinderBean;
import com.velvedex.precision.disco.bean.ConfigPingFinderBean;

import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/**
 * Every handler reads its data bean straight from the session with a cast, so the beans must
 * already be stored under the names below before any mode other than a null or unknown one is
 * requested.
 */
public final class SeedAction extends ConfigAction
{
	
	
	/**
	 * The name of the configAdvanced bean in session scope
	 */
	private static final String CONFIG_ADVANCED_BEAN = "configAdvancedBean";
	
	/**
	 * The name of the fileFinder bean in session scope
	 */
	private static final String FILE_FINDER_BEAN = "configFileFinderBean";
	
	/**
	 * The name of the pingFinder bean in session scope
	 */
	private static final String PING_FINDER_BEAN = "configPingFinderBean";
	
	
	//Forward, form property and mode names
	private static final String FILE_SEED = "file_seed";
	private static final String PING_SEED = "ping_seed";
	private static final String PROTOCOL_PROPERTY = "protocol";
	private static final String FILE_SUCCESS = "file_success";
	private static final String PING_SUCCESS = "ping_success";
	/**
	 * Form properties that hold the ids of the rows checked for deletion, either as one String or
	 * as a String array.
	 */
	private static final String FILE_SELECTED = "FILE_SELECTED";
	private static final String PING_SELECTED = "PING_SELECTED";
	private static final String EDIT_PING = "EDIT_PING";
	private static final String ADD_PING = "ADD_PING";
	private static final String DELETE_PING = "DELETE_PING";
	private static final String DISPLAY_PING = "DISPLAY_PING";
	private static final String NEW_PING = "NEW_PING";
 	private static final String EDIT_FILE = "EDIT_FILE";
 	private static final String ADD_FILE = "ADD_FILE";
 	private static final String DELETE_FILE = "DELETE_FILE";
 	private static final String DISPLAY_FILE = "DISPLAY_FILE";
 	private static final String NEW_FILE = "NEW_FILE";
	/**
	 * Modes that flip the enabled flag of the ping finder or the file finder instead of changing
	 * any seed row.
	 */
	private static final String ENABLE_PING_FINDER = "ENABLE_PING_FINDER";
	private static final String ENABLE_FILE_FINDER = "ENABLE_FILE_FINDER";
 	
 	/**
 	 * Session keys for the snapshot of the row being edited; a display handler stores the snapshot
 	 * and the matching edit handler removes it.
 	 */
 	public static final String CURRENT_PING = "CURRENT_PING";
 	public static final String CURRENT_FILE = "CURRENT_FILE";
 	
 	private static final String DEFAULT_NETMASK = "";

	
	/**
	 * Tests the mode with case-sensitive equals against each known constant in turn; a missing or
	 * unrecognised mode falls through to the "success" forward without touching the form or the
	 * session.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm actionForm,
		HttpServletRequest request, HttpServletResponse response)
		throws Exception
	{
		
		String mode = request.getParameter("mode");
		if (mode == null)
		{
			return mapping.findForward("success");
		}
		
		// The cast comes after the null check, so a request without a mode works with any form
		// type, but every named mode requires a DynaActionForm.
		DynaActionForm form = (DynaActionForm)actionForm;
		if (mode.equals(ADD_PING))
		{
			return addPing(mapping, form, request, response);
		}
		
		if (mode.equals(ADD_FILE))
		{
			return addFile(mapping, form, request, response);
		}
		if (mode.equals(DELETE_PING))
		{
			return deletePing(mapping, form, request, response);
		}
		
		if (mode.equals(DELETE_FILE))
		{
			return deleteFile(mapping, form, request, response);
		}
		if (mode.equals(DISPLAY_PING))
		{
			return displayPing(mapping, form, request, response);
		}
		
		if (mode.equals(DISPLAY_FILE))
		{
			return displayFile(mapping, form, request, response);
		}
		if (mode.equals(EDIT_PING))
		{
			return editPing(mapping, form, request, response);
		}
		
		if (mode.equals(EDIT_FILE))
		{
			return editFile(mapping, form, request, response);
		}
		if (mode.equals(NEW_PING))
		{
			return newPing(mapping, form, request, response);
		}
		
		if (mode.equals(NEW_FILE))
		{
			return newFile(mapping, form, request, response);
		}
		
		if (mode.equals(ENABLE_PING_FINDER))
		{
			return enablePingFinder(mapping, form, request, response);
		}
		
		if (mode.equals(ENABLE_FILE_FINDER))
		{
			return enableFileFinder(mapping, form, request, response);
		}
		//Unknown mode specified.so return default forward.
		return mapping.findForward("success");
	}
	
	/**
	 * Appends a file seed row built from the form; column definitions are kept as a Vector of
	 * two-key Hashtables, and only columns with a positive number get an entry. For example,
	 * m_UniqueAddress 1 and m_Name 0 store one entry {m_VarName=m_UniqueAddress, m_ColNum=1}.
	 */
	ActionForward addFile(ActionMapping mapping, DynaActionForm form,	HttpServletRequest request, HttpServletResponse response)
	{
		
		HttpSession session = request.getSession();
		ConfigFileFinderBean dataBean = (ConfigFileFinderBean)session.getAttribute(FILE_FINDER_BEAN);
		ResultSet rs = dataBean.getResultSet();
		try {
			// The updates below only stage values on the insert row; nothing reaches the result
			// set until insertRow runs.
			rs.moveToInsertRow();
			rs.updateObject("m_FileName",form.get("m_FileName"));
			rs.updateObject("m_Delimiter",form.get("m_Delimiter"));
			
			Vector vector = new Vector();
		    // A column number of zero or less means the column is not used, so no definition is
		    // stored for it.
		    int addressValue  = ((Integer)form.get("m_UniqueAddress")).intValue();
			if(addressValue > 0){
				Hashtable ipColTbl = new Hashtable(2);
				ipColTbl.put("m_VarName","m_UniqueAddress");
				ipColTbl.put("m_ColNum",new Integer(addressValue));
				vector.add(ipColTbl);
			}
			int nameValue = ((Integer)form.get("m_Name")).intValue();
			if(nameValue > 0){
				Hashtable nameColTbl = new Hashtable(2);
				nameColTbl.put("m_VarName","m_Name");
				nameColTbl.put("m_ColNum",new Integer(nameValue));
				vector.add(nameColTbl);
			}
			rs.updateObject("m_ColDefs",vector);
			rs.insertRow();
			// Reached only once insertRow has returned; if any step throws, the error is logged at
			// info level, SAVE_NEEDED stays as it was and the user still gets the "success"
			// forward.
			session.setAttribute("SAVE_NEEDED",new Boolean(true));
			}
		catch(Exception exc){
			LogMaster.logger(getClass()).info("SeedAction.addFile => " + exc.getMessage());
		}
		return mapping.findForward("success");	
	}
	
	/**
	 * Removes the checked file seed rows through the bean and then clears the selection so the
	 * next page shows nothing checked.
	 */
	ActionForward deleteFile(ActionMapping mapping, DynaActionForm form, HttpServletRequest request, HttpServletResponse response)
	{
		
		HttpSession session = request.getSession();
		
		Object o = form.get(FILE_SELECTED);
		// The mode is reset before the selection is checked, so it is reset even when the
		// "failure" forward is returned.
		form.set("mode","DISPLAY");
		String [] val = null;
		if (o instanceof String[])
		{
			val = (String[])o;
		}
		else if (o instanceof String)
		{
			val = new String[1];
			val[0] = (String)o;
		}
		else
		{
			// Any other value, including null when nothing was checked, leaves no rows to delete.
			return mapping.findForward("failure");
		}
		ConfigFileFinderBean dataBean = (ConfigFileFinderBean)session.getAttribute(FILE_FINDER_BEAN);
		try
		{
			dataBean.deleteRows(val);
			session.setAttribute("SAVE_NEEDED",new Boolean(true));
		} 
		catch (Exception exc)
		{
			LogMaster.logger(getClass()).severe("SeedAction.deleteFile => " + exc.getMessage());
			return mapping.findForward("failure");
		} 
		form.set(FILE_SELECTED,new String[0]);
		return mapping.findForward(FILE_SUCCESS);
	}
	
	/**
	 * Loads one file seed row into the form for editing and records its values as the snapshot
	 * that editFile compares against.
	 */
	ActionForward displayFile(ActionMapping mapping, DynaActionForm form, HttpServletRequest request, HttpServletResponse response)
	{
		int row=-1;
		try
		{
			// A missing parameter reaches parseInt as null, which also throws
			// NumberFormatException and so takes the "failure" forward.
			row = Integer.parseInt(request.getParameter("row"));
		} 
		catch (NumberFormatException exc)
		{
			return mapping.findForward("failure");
		}
		
		HttpSession session = request.getSession();
		ConfigFileFinderBean dataBean = (ConfigFileFinderBean)session.getAttribute(FILE_FINDER_BEAN);
		Hashtable currentValues = new Hashtable();
		try
		{
			
			form.set("m_FileName",dataBean.getFileName(row)); 
			form.set("m_Delimiter",dataBean.getDelimiter(row));
			// A column number of zero is not copied into the form, so the form keeps whatever
			// value it already held for that column, while the snapshot below still records the
			// zero.
			if (dataBean.getIPColumn(row)>0)
			{
				form.set("m_UniqueAddress", new Integer(dataBean.getIPColumn(row)));
			}
			if (dataBean.getNameColumn(row)>0)
			{
				form.set("m_Name", new Integer(dataBean.getNameColumn(row)));
			}
			currentValues.put("m_FileName",dataBean.getFileName(row));
			currentValues.put("m_Delimiter",dataBean.getDelimiter(row));
			currentValues.put("m_UniqueAddress",new Integer(dataBean.getIPColumn(row)));
			currentValues.put("m_Name",new Integer(dataBean.getNameColumn(row)));
		} 
	
		catch (Exception exc)
		{ 
			LogMaster.logger(getClass()).severe("SeedAction.displayFile => " + exc.getMessage());
			return mapping.findForward("failure");
		}
			
		// On the next submit the form comes back in EDIT_FILE mode and carries the row number as
		// text; the snapshot is stored only when every read above succeeded.
		form.set(FILE_SELECTED,new String[0]);
		form.set("mode",EDIT_FILE);
		form.set("row",request.getParameter("row"));
		session.setAttribute(CURRENT_FILE,currentValues);
		
		return mapping.findForward(FILE_SEED);
	}
	
	/**
	 * Writes the edited file seed back to its row, but only if the session already needs a save or
	 * the form differs from the snapshot left by displayFile.
	 */
	ActionForward editFile(ActionMapping mapping, DynaActionForm form, HttpServletRequest request, HttpServletResponse response)
	{
		int row=-1;
		try
		{
		 row = Integer.parseInt(request.getParameter("row"));
		} 
		catch(NumberFormatException exc)
		{
			return mapping.findForward("failure");
		}
		
		HttpSession session = request.getSession();
		
		Boolean saveNeededCurrent = (Boolean)session.getAttribute("SAVE_NEEDED");
		boolean saveNeeded = false;
		
		if(saveNeededCurrent!=null){
			saveNeeded=saveNeededCurrent.booleanValue();
		}
		Hashtable values = (Hashtable)session.getAttribute(CURRENT_FILE);
		// A pending save skips the comparison, because the whole configuration has to be saved
		// anyway.
		if(!saveNeeded){
			saveNeeded = isFileSaveNeeded(form,values);
		}
		values = null; //Allow garbage collector to do its thing.
		// The snapshot is removed on every path past this point, so a later edit without a fresh
		// display compares against nothing and is always treated as a change.
		session.removeAttribute(CURRENT_FILE);
		
		if(!saveNeeded){
			//No need for the save operation to be preformed.
			session.setAttribute("SAVE_NEEDED",new Boolean(false));
			return mapping.findForward("success");
		}
		

		ConfigFileFinderBean dataBean = (ConfigFileFinderBean)session.getAttribute(FILE_FINDER_BEAN);
		ResultSet rs = dataBean.getResultSet();
		try
		{
			// Moves to the row taken from the request; ResultSet positions start at 1, and this is
			// the same number displayFile was given.
			rs.absolute(row);
			rs.updateObject("m_FileName",form.get("m_FileName")); 
			rs.updateObject("m_Delimiter",form.get("m_Delimiter"));
				
			//Variables to help determine whether an update of the collist is needed
			Vector vector = (Vector) rs.getObject("m_ColDefs");
			boolean isNameColumnSaved = false;
			boolean isAddressColumnSaved = false;
			int nameValue = ((Integer)form.get("m_Name")).intValue();
			int addressValue = ((Integer)form.get("m_UniqueAddress")).intValue();
			Iterator itr = vector.iterator();
			while(itr.hasNext()){
				Hashtable tbl = (Hashtable) itr.next();
				String key = tbl.get("m_VarName").toString();
				if(key==null){
					continue;
				}
				if(key.equals("m_Name")){
					isNameColumnSaved = true;
					if(nameValue > 0){
						tbl.put("m_ColNum",form.get("m_Name"));
					}
					else{
						itr.remove();
					}
				}
				else if(key.equals("m_UniqueAddress")){
					isAddressColumnSaved = true;
					if(addressValue > 0){
						tbl.put("m_ColNum",form.get("m_UniqueAddress"));
					}
					else{
						itr.remove();
					}
				}
			}
			if(!isNameColumnSaved && nameValue > 0){
				Hashtable nameColTbl = new Hashtable(2);
				nameColTbl.put("m_VarName","m_Name");
				nameColTbl.put("m_ColNum",form.get("m_Name"));
				vector.add(nameColTbl);
			}
			if(!isAddressColumnSaved && addressValue > 0 ){
				Hashtable ipColTbl = new Hashtable(2);
				ipColTbl.put("m_VarName","m_UniqueAddress");
				ipColTbl.put("m_ColNum",form.get("m_UniqueAddress"));
				vector.add(ipColTbl);
			}
			rs.updateObject("m_ColDefs",vector);
			// Errors are only logged; the user still gets the "success" forward and SAVE_NEEDED is
			// not set.
			rs.updateRow();
			session.setAttribute("SAVE_NEEDED",new Boolean(true));
		} 
	
		catch (Exception exc)
		{ 
			LogMaster.logger(getClass()).severe("SeedAction.editFile => " + exc.getMessage());
		}
			
		return mapping.findForward("success");
	}
	
	/**
	 * Prepares an empty file seed form with address column 1 and name column 2 as the defaults,
	 * and sets the mode so the submit goes to addFile.
	 */
	ActionForward newFile(ActionMapping mapping, DynaActionForm form, HttpServletRequest request, HttpServletResponse response)
	{
		form.set("m_FileName",null); 
		form.set("m_Delimiter",null);
		form.set("m_UniqueAddress",new Integer(1));
		form.set("m_Name",new Integer(2));
		form.set(FILE_SELECTED,new String[0]);
		form.set("mode",ADD_FILE);
		return mapping.findForward(FILE_SEED);
	}
	
	/**
	 * Appends a ping seed row; a seedby of "subnet" stores the subnet address with its netmask and
	 * request type 2, and any other value stores the single IP address with request type 1.
	 */
	ActionForward addPing(ActionMapping mapping, DynaActionForm form,	HttpServletRequest request, HttpServletResponse response)
	{
		
		HttpSession session = request.getSession();
		ConfigPingFinderBean dataBean = (ConfigPingFinderBean)session.getAttribute(PING_FINDER_BEAN);
		
		ResultSet rs = dataBean.getResultSet();
		try
		{
			rs.moveToInsertRow();
			rs.updateObject("m_TimeOut",form.get("m_TimeOut"));
			rs.updateObject("m_NumRetries",form.get("m_NumRetries"));   
			
			
			// A null seedby throws at the equals call; the row is then never inserted and the
			// error is only logged, and "success" is still returned.
			String seedby = (String)form.get("seedby");
			String address = null;
			int protocol = ((Integer)form.get(PROTOCOL_PROPERTY)).intValue();
			rs.updateInt("m_Protocol",protocol);
			if (seedby.equals("subnet"))
			{
				address = (String)form.get("subnet");
				rs.updateObject("m_NetMask",form.get("netmask"));
				rs.updateObject("m_RequestType", new Integer(2));
			}
			else
			{
				address = (String)form.get("ipaddress");
				rs.updateObject("m_RequestType", new Integer(1));
			}
			
			rs.updateObject("m_Address", address);
			rs.insertRow();
			session.setAttribute("SAVE_NEEDED",new Boolean(true));
		} 
		catch (Exception exc)
		{
			LogMaster.logger(getClass()).severe("SeedAction.addPing => " + exc.getMessage());
			
		} 
		
		return mapping.findForward("success");
	}
	
	/**
	 * Mirrors deleteFile for ping seeds, using the ping selection property and the PING_SUCCESS
	 * forward.
	 */
	ActionForward deletePing(ActionMapping mapping, DynaActionForm form, HttpServletRequest request, HttpServletResponse response)
	{
		
		HttpSession session = request.getSession();
		
		Object o = form.get(PING_SELECTED);
		form.set("mode","DISPLAY");
		String [] val = null;
		if (o instanceof String[])
		{
			val = (String[])o;
		}
		else if (o instanceof String)
		{
			val = new String[1];
			val[0] = (String)o;
		}
		else
		{
			return mapping.findForward("failure");
		}
		ConfigPingFinderBean dataBean = (ConfigPingFinderBean)session.getAttribute(PING_FINDER_BEAN);
		try
		{
			dataBean.deleteRows(val);
			session.setAttribute("SAVE_NEEDED",new Boolean(true));
		} 
		catch (Exception exc)
		{
			LogMaster.logger(getClass()).severe("SeedAction.deletePing => " + exc.getMessage());
			return mapping.findForward("failure");
		} 
		form.set(PING_SELECTED,new String[0]);
		return mapping.findForward(PING_SUCCESS);
	}
	
	/**
	 * Loads one ping seed row into the form and stores its snapshot under CURRENT_PING.
	 */
	ActionForward displayPing(ActionMapping mapping, DynaActionForm form, HttpServletRequest request, HttpServletResponse response)
	{
		int row=-1;
		try
		{
			row = Integer.parseInt(request.getParameter("row"));
		} 
		catch (NumberFormatException exc)
		{
			return mapping.findForward("failure");
		}
		
		// Only one of ipaddress or subnet is refilled below, so all address fields are cleared
		// first to stop values from an earlier row showing through.
		form.set("subnet",null);
		form.set("ipaddress",null);
		form.set("netmask",null);
		form.set("netmaskbits",null);
		
		HttpSession session = request.getSession();
		ConfigPingFinderBean dataBean = (ConfigPingFinderBean)session.getAttribute(PING_FINDER_BEAN);
		
		ResultSet rs = dataBean.getResultSet();
		Hashtable currentValues = new Hashtable();
		try
		{
			// Unlike displayFile, a failure here is only logged; the page is still shown and the
			// snapshot may hold only the fields read before the error.
			rs.absolute(row);
			int requestType = rs.getInt("m_RequestType");
			
			form.set("m_RequestType", new Integer(requestType));
			currentValues.put("m_RequestType",new Integer(requestType));
			
			int protocol = rs.getInt("m_Protocol");
			form.set(PROTOCOL_PROPERTY, new Integer(protocol)); 
			currentValues.put(PROTOCOL_PROPERTY,new Integer(protocol));
			
			String address = rs.getString("m_Address");
			// The address is kept under one key whatever the request type, and isPingSaveNeeded
			// compares it against either the subnet or the ipaddress field.
			currentValues.put("address",address);
			form.set("address", address);
			if (requestType == 1)
			{
				
				form.set("ipaddress", address);
				form.set("seedby","ipaddress");
				currentValues.put("seedby","ipaddress");
			}
			else
			{
				form.set("subnet",address);
				
				String netmask = rs.getString("m_NetMask"); 
				// The prefix length is derived from the stored mask and protocol so the form can
				// show both forms of the mask.
				int netmaskbits = Utils.convertNetMaskAddressToBits(netmask, protocol);
				form.set("netmaskbits", new Integer(netmaskbits));
				form.set("netmask",netmask);
				form.set("seedby","subnet");
				currentValues.put("netmask",netmask);
				currentValues.put("seedby","subnet");
			} 
			
			form.set("m_TimeOut",new Integer(rs.getInt("m_TimeOut")));
			form.set("m_NumRetries",new Integer(rs.getInt("m_NumRetries")));
			
			currentValues.put("m_TimeOut",new Integer(rs.getInt("m_TimeOut")));
			currentValues.put("m_NumRetries",new Integer(rs.getInt("m_NumRetries")));
		} 
	
		catch (Exception exc)
		{ 
			LogMaster.logger(getClass()).severe("SeedAction.displayPing => " + exc.getMessage());
		}
			
		form.set(PING_SELECTED,new String[0]);
		form.set("mode",EDIT_PING);
		form.set("row",request.getParameter("row"));
		session.setAttribute(CURRENT_PING,currentValues);
		
		return mapping.findForward(PING_SEED);
	}
	
	/**
	 * Writes the edited ping seed back to its row, with the same snapshot and SAVE_NEEDED logic as
	 * editFile.
	 */
	ActionForward editPing(ActionMapping mapping, DynaActionForm form, HttpServletRequest request, HttpServletResponse response)
	{
		int row=-1;
		try
		{
		 row = Integer.parseInt(request.getParameter("row"));
		} 
		catch(NumberFormatException exc)
		{
			return mapping.findForward("failure");
		}
		
		HttpSession session = request.getSession();
		
		Boolean saveNeededCurrent = (Boolean)session.getAttribute("SAVE_NEEDED");
		boolean saveNeeded = false;
		
		if(saveNeededCurrent!=null){
			saveNeeded=saveNeededCurrent.booleanValue();
		}
		Hashtable values = (Hashtable)session.getAttribute(CURRENT_PING);
		if(!saveNeeded){
			saveNeeded = isPingSaveNeeded(form,values);
		}
		values = null; //Allow garbage collector to do its thing.
		session.removeAttribute(CURRENT_PING);
		
		if(!saveNeeded){
			//No need for the save operation to be preformed.
			session.setAttribute("SAVE_NEEDED",new Boolean(false));
			return mapping.findForward("success");
		}
		

		ConfigPingFinderBean dataBean = (ConfigPingFinderBean)session.getAttribute(PING_FINDER_BEAN);
		ResultSet rs = dataBean.getResultSet();
		try
		{
			rs.absolute(row);
			rs.updateObject("m_Protocol",form.get(PROTOCOL_PROPERTY));
			rs.updateObject("m_TimeOut",form.get("m_TimeOut"));
			rs.updateObject("m_NumRetries",form.get("m_NumRetries"));   
			
			
			String seedby = (String)form.get("seedby");
			String address = null;
			if (seedby.equals("subnet"))
			{
				address = (String)form.get("subnet");
				rs.updateObject("m_NetMask",form.get("netmask"));
				rs.updateObject("m_RequestType", new Integer(2));
			}
			else
			{
				address = (String)form.get("ipaddress");
				// Switching a row to a single address clears its stored netmask so no subnet mask
				// is left on it.
				rs.updateObject("m_NetMask","");
				rs.updateObject("m_RequestType", new Integer(1));
			}
			
			rs.updateObject("m_Address", address);
			rs.updateRow();
			session.setAttribute("SAVE_NEEDED",new Boolean(true));
		} 
	
		catch (Exception exc)
		{ 
			LogMaster.logger(getClass()).severe("SeedAction.editPing => " + exc.getMessage());
		}
			
		return mapping.findForward("success");
	}

	/**
	 * Prepares an empty ping seed form for addPing, taking timeout and retry defaults from the
	 * advanced configuration bean and starting as protocol 1 seeded by IP address.
	 */
	ActionForward newPing(ActionMapping mapping, DynaActionForm form, HttpServletRequest request, HttpServletResponse response)
	{
	
		HttpSession session = request.getSession();
		ConfigAdvancedBean dataBean = (ConfigAdvancedBean)session.getAttribute(CONFIG_ADVANCED_BEAN);
		
		form.set(PROTOCOL_PROPERTY,new Integer(1));
		form.set("netmask",null);
		form.set("netmaskbits",null);
		form.set("subnet",null);
		form.set("ipaddress",null);
		form.set("m_RequestType",new Integer(1));
		form.set("seedby", "ipaddress");
		form.set("m_TimeOut",new Integer(dataBean.getPingFinderTimeOut()));
		form.set("m_NumRetries",new Integer(dataBean.getPingFinderNumRetries()));
		form.set(PING_SELECTED,new String[0]);
		form.set("mode",ADD_PING);
		
		
		return mapping.findForward(PING_SEED);
	}
	
	/**
	 * Flips the ping finder's enabled flag and always marks the configuration as needing a save.
	 */
	ActionForward enablePingFinder(ActionMapping mapping, DynaActionForm form, HttpServletRequest request, HttpServletResponse response)
	{
		HttpSession session = request.getSession();
		ConfigPingFinderBean dataBean = (ConfigPingFinderBean)session.getAttribute(PING_FINDER_BEAN);
		boolean enabled = dataBean.isPingEnabled();
		
		if(enabled){
			dataBean.setPingEnabled(false);
		}
		else{
			dataBean.setPingEnabled(true);
		}
		session.setAttribute("SAVE_NEEDED",new Boolean(true));
		return mapping.findForward(PING_SUCCESS);
	}
	
	/**
	 * Flips the file finder's enabled flag and always marks the configuration as needing a save.
	 */
	ActionForward enableFileFinder(ActionMapping mapping, DynaActionForm form, HttpServletRequest request, HttpServletResponse response)
	{
		HttpSession session = request.getSession();
		ConfigFileFinderBean dataBean = (ConfigFileFinderBean)session.getAttribute(FILE_FINDER_BEAN);
		boolean enabled = dataBean.isFileEnabled();
		
		if(enabled){
			dataBean.setFileEnabled(false);
		}
		else{
			dataBean.setFileEnabled(true);
		}
		session.setAttribute("SAVE_NEEDED",new Boolean(true));
		return mapping.findForward(FILE_SUCCESS);
	}
	
	/**
	 * Returns true at the first field that differs from the snapshot, logging which one. A null
	 * snapshot counts as a change, so editing without a prior display always saves.
	 */
	boolean isPingSaveNeeded(DynaActionForm form, Hashtable previousValues)
	{
		LogMaster.logger(getClass()).info("PING SEED - isSaveNeeded check: ");
		if(previousValues==null){
			return true;
		}
		
		//Local variables used when comparing values from form and previous
		int currentInt = -1;
		int previousInt = -1;
		String currentStr;
		String previousStr;
		
		//Protocol Check
		try
		{
			// If the form value is missing or not an Integer, the cast or intValue throws before
			// previousInt is read, both stay -1 and the field counts as unchanged. If only the
			// snapshot value is missing, a form value of 5 is compared with -1 and counts as a
			// change.
			currentInt = ((Integer) form.get(PROTOCOL_PROPERTY)).intValue();
			previousInt = ((Integer) previousValues.get(PROTOCOL_PROPERTY)).intValue();
		} 
		catch(Exception exc){}
		
		if(currentInt!=previousInt){
			LogMaster.logger(getClass()).info("DATA CHANGE: PREVIOUS PROTOCOL " + previousInt + " CURRENT PROTOCOL " + currentInt);
			return true;
		}
		
		//seedby Check
		currentStr = (String) form.get("seedby");
		previousStr = (String) previousValues.get("seedby");
		String seedby = (String)form.get("seedby");
		if(currentStr!=null && !currentStr.trim().equals(previousStr)){
			LogMaster.logger(getClass()).info("DATA CHANGE: PREVIOUS SEED_BY " + previousStr + " CURRENT SEED_BY " + currentStr);
			return true;
		}
		//subnet/ipaddress Check
		if(seedby.equals("subnet")){
			currentStr = (String)form.get("subnet");
		}
		else{
			currentStr = (String)form.get("ipaddress");
		}
	
		previousStr =(String) previousValues.get("address");
		if(currentStr!=null && !currentStr.trim().equals(previousStr)){
			LogMaster.logger(getClass()).info("DATA CHANGE: PREVIOUS ADDRESS " + previousStr + " CURRENT ADDRESS " + currentStr);
			return true;
		}
		//net mask Check
		if(seedby.equals("subnet")){
			currentStr = (String)form.get("netmask");
			previousStr= (String)previousValues.get("netmask");
			if(currentStr!=null && !currentStr.trim().equals(previousStr)){
				LogMaster.logger(getClass()).info("DATA CHANGE: PREVIOUS NET_MASK " + previousStr + " CURRENT NET_MASK " + currentStr);
				return true;
			}
		}
		
		//Timeout check
		currentInt = -1;
		previousInt = -1;
		try
		{
			currentInt = ((Integer) form.get("m_TimeOut")).intValue();
			previousInt = ((Integer) previousValues.get("m_TimeOut")).intValue();
		} 
		catch(Exception exc){}
		
		if(currentInt!=previousInt){
			LogMaster.logger(getClass()).info("DATA CHANGE: PREVIOUS TIME_OUT " + previousInt + " CURRENT TIME_OUT " + currentInt);
			return true;
		}
		
		//Retries check
		currentInt = -1;
		previousInt = -1;
		try
		{
			currentInt = ((Integer) form.get("m_NumRetries")).intValue();
			previousInt = ((Integer) previousValues.get("m_NumRetries")).intValue();
		} 
		catch(Exception exc){}
		
		if(currentInt!=previousInt){
			LogMaster.logger(getClass()).info("DATA CHANGE: PREVIOUS RETRIES " + previousInt + " CURRENT RETRIES " + currentInt);
			return true;
		}
		LogMaster.logger(getClass()).info("PING SEED - Save not required.");
		return false;
	}
	
	/**
	 * Same first-difference comparison as isPingSaveNeeded, for the file name, delimiter and the
	 * two column numbers.
	 */
	boolean isFileSaveNeeded(DynaActionForm form, Hashtable previousValues)
	{
		LogMaster.logger(getClass()).info("FILE SEED - isSaveNeeded check: ");
		if(previousValues==null){
			return true;
		}
		
		//Local variables used when comparing values from form and previous
		int currentInt = -1;
		int previousInt = -1;
		String currentStr;
		String previousStr;
		
		//File name  Check
		currentStr = (String) form.get("m_FileName");
		previousStr = (String) previousValues.get("m_FileName");
		if(currentStr!=null && !currentStr.trim().equals(previousStr)){
			LogMaster.logger(getClass()).info("DATA CHANGE: PREVIOUS FILENAME " + previousStr + " CURRENT FILENAME " + currentStr);
			return true;
		}
		
		//Delimiter Check
		currentStr = (String) form.get("m_Delimiter");
		previousStr = (String) previousValues.get("m_Delimiter");
		// The delimiter is compared without trimming, because a space or tab delimiter would
		// otherwise be reduced to an empty string.
		if(currentStr!=null && !currentStr.equals(previousStr)){
			LogMaster.logger(getClass()).info("DATA CHANGE: PREVIOUS DELIMITER " + previousStr + " CURRENT DELIMITER " + currentStr);
			return true;
		}

		//Unique Address Check
		currentInt = -1;
		previousInt = -1;
		try
		{
			currentInt = ((Integer) form.get("m_UniqueAddress")).intValue();
			previousInt = ((Integer) previousValues.get("m_UniqueAddress")).intValue();
		} 
		catch(Exception exc){}
		
		if(currentInt!=previousInt){
			LogMaster.logger(getClass()).info("DATA CHANGE: PREVIOUS UNIQUE_ADDRESS " + previousInt + " CURRENT UNIQUE_ADDRESS " + currentInt);
			return true;
		}
		
		//Name  Check
		currentInt = -1;
		previousInt = -1;
		try
		{
			currentInt = ((Integer) form.get("m_Name")).intValue();
			previousInt = ((Integer) previousValues.get("m_Name")).intValue();
		} 
		catch(Exception exc){}
		
		if(currentInt!=previousInt){
			LogMaster.logger(getClass()).info("DATA CHANGE: PREVIOUS NAME " + previousInt + " CURRENT NAME " + currentInt);
			return true;
		}
		
		LogMaster.logger(getClass()).info("FILE SEED - Save not required.");
		return false;
	}
	
	



}
