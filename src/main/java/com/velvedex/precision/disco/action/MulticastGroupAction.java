/*
 * Handles the Struts requests that create, show, change and delete multicast group rows, choosing
 * the path from the "mode" request parameter. The rows live in an updatable ResultSet owned by a
 * ConfigMulticastGroupBean, which is kept in the session; add, edit and delete write to it and
 * then set the session flag SAVE_NEEDED to true. To create a group the calls run NEW then ADD, and
 * to change one they run DISPLAY then EDIT. display stores a snapshot of the row in the session so
 * that edit can pass it to isSaveNeeded and skip the update when nothing changed. Errors are
 * logged and return the "failure" forward.
 */
package com.velvedex.precision.disco.action;

import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.disco.bean.ConfigMulticastGroupBean;
import com.velvedex.precision.disco.bean.MulticastGroupFormBean;
import com.velvedex.precision.disco.da.lib.DiscoConstants;
import com.velvedex.precision.disco.da.lib.Utils;

import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class MulticastGroupAction extends ConfigAction implements DiscoConstants {

	/**
	 * Session key of the bean that holds the group ResultSet; add, display, edit and delete cast
	 * it without a null check, so it must already be in the session.
	 */
	private static final String MULTICAST_GROUP_BEAN = "configMulticastGroupBean";
	/**
	 * Forward to the group form page, used by newMulticastGroup and display; the other successful
	 * paths return "success".
	 */
	private static final String MULTICAST_GROUP_SUCCESS = "multicastGroup";
	/**
	 * Session key of the Hashtable snapshot that display writes and edit reads and then removes.
	 */
	private static final String MULTICAST_GROUP_CURRENT_SESSION_VALUES = "CURRENT_MULTICAST_GROUP";

	/**
	 * Matches the mode exactly and case-sensitively, so "add" counts as unknown; a missing or
	 * unknown mode returns "success" without touching the form or the session.
	 */
	public ActionForward execute(
		ActionMapping mapping,
		ActionForm _form,
		HttpServletRequest request,
		HttpServletResponse response) throws Exception {

		String mode = request.getParameter("mode");
		MulticastGroupFormBean form = null;

		// Jump out of the action if no mode is passed
		if (mode == null) {
			return mapping.findForward("success");
		}

		// The cast runs only after the null check, so the mapping must bind a
		// MulticastGroupFormBean or a ClassCastException leaves execute.
		form = (MulticastGroupFormBean) _form;

		if (mode.equals("ADD")) {
			return add(mapping, form, request, response);
		} else if (mode.equals("NEW")) {
			return newMulticastGroup(mapping, form, request, response);
		} else if (mode.equals("DISPLAY")) {
			return display(mapping, form, request, response);
		} else if (mode.equals("EDIT")) {
			return edit(mapping, form, request, response);
		} else if (mode.equals("DELETE")) {
			return delete(mapping, form, request, response);
		} else {
			return mapping.findForward("success");
		}
	}

	/**
	 * Clears anything left on the session form from an earlier row, then sets the mode to "ADD" so
	 * the submitted page is routed to add.
	 */
	ActionForward newMulticastGroup(
		ActionMapping mapping,
		MulticastGroupFormBean form,
		HttpServletRequest request,
		HttpServletResponse response) {

		form.setGroupName("");
		form.setPimMode(Integer.valueOf(MULTICAST_MODE_UNDEFINED));
		form.setIpmRouteMode(Integer.valueOf(MULTICAST_MODE_UNDEFINED));
		form.setIgmpMode(Integer.valueOf(MULTICAST_MODE_UNDEFINED));
		form.setProtocol(Integer.valueOf(IPV4));
		form.setAllDataLabels(new Vector());
		form.setSELECTED(new String[0]);
		form.setMode("ADD");

		return mapping.findForward(MULTICAST_GROUP_SUCCESS);
	}

	/**
	 * Inserts one new row built from the form.
	 */
	ActionForward add(
		ActionMapping mapping,
		MulticastGroupFormBean form,
		HttpServletRequest request,
		HttpServletResponse response) {

		HttpSession session = request.getSession();
		ConfigMulticastGroupBean multiBean =
			(ConfigMulticastGroupBean) session.getAttribute(MULTICAST_GROUP_BEAN);

		try {
			ResultSet rs = multiBean.getResultSet();
			// Convert Store the Groups as a Vector of strings in the database; a group the
			// conversion refuses fails before the cursor leaves the rows
			Vector newGroupsVec =
				Utils.convertSubnetStringToVector(form.getGroupsToAction());
			rs.moveToInsertRow();

			rs.updateObject("m_GroupName", form.getGroupName());
			rs.updateObject("m_Groups", newGroupsVec);

			rs.updateObject("m_Protocol", form.getProtocol());
			rs.updateObject("m_PimMode", form.getPimMode());
			rs.updateObject("m_IPMRouteMode", form.getIpmRouteMode());
			rs.updateObject("m_IGMPMode", form.getIgmpMode());
			// insertRow writes the six columns set above as a single new row; if it throws, the
			// catch below returns "failure" and SAVE_NEEDED stays as it was.
			rs.insertRow();

		} catch (NumberFormatException exc) {
			LogMaster.logger(getClass()).severe(
				"MulticastGroupAction.add => Data read from the form is in the wrong format to be written to the db "
					+ exc.getMessage());
			return mapping.findForward("failure");
		} catch (Exception exc) {
			LogMaster.logger(getClass()).severe(
				"MulticastGroupAction.add => " + exc.getMessage());
			return mapping.findForward("failure");
		}

		// Reached only after insertRow succeeds; the true flag later makes edit update its row
		// without comparing values.
		session.setAttribute("SAVE_NEEDED", new Boolean(true));
		return mapping.findForward("success");
	}

	/**
	 * Loads the row given by the "row" parameter into the form and keeps a copy of its values for
	 * the next edit.
	 */
	ActionForward display(
		ActionMapping mapping,
		MulticastGroupFormBean form,
		HttpServletRequest request,
		HttpServletResponse response) {

		int row = -1;
		try {
			// Integer.parseInt throws NumberFormatException on null as well, so a missing row
			// parameter also returns "failure".
			row = Integer.parseInt(request.getParameter("row"));
		} catch (NumberFormatException exc) {
			return mapping.findForward("failure");
		}

		HttpSession session = request.getSession();
		ConfigMulticastGroupBean multiBean =
			(ConfigMulticastGroupBean) session.getAttribute(MULTICAST_GROUP_BEAN);

		// Positions the bean on this row; the getters below read whichever row was set last.
		multiBean.setRow(row);
		Hashtable currentValues = new Hashtable();

		try {
			form.setLocale(multiBean.getLocale());
			form.setGroupName(multiBean.getGroupName());
			form.setPimMode(multiBean.getPimMode());
			form.setIpmRouteMode(multiBean.getIPMRouteMode());
			form.setIgmpMode(multiBean.getIgmpMode());
			form.setProtocol(multiBean.getProtocol());
			form.setAllDataLabels(Utils.convertGroupsToLVB(multiBean.getGroups()));
			
			// Snapshot keys are the column names, which isSaveNeeded looks up one by one.
			currentValues.put("m_GroupName", multiBean.getGroupName());
			currentValues.put("m_PimMode", multiBean.getPimMode());
			currentValues.put("m_IPMRouteMode", multiBean.getIPMRouteMode());
			currentValues.put("m_IGMPMode", multiBean.getIgmpMode());
			currentValues.put("m_Protocol", multiBean.getProtocol());
			currentValues.put("m_Groups", multiBean.getGroups());
			
		} catch (Exception exc) {
			LogMaster.logger(getClass()).info(
				"MulticastGroupAction.display => " + exc.getMessage());
			return mapping.findForward("failure");
		}

		// The mode "EDIT" sends the next submit to edit, and the row is kept as the original
		// string so that edit can parse it again.
		form.setSELECTED(new String[0]);
		form.setMode("EDIT");
		form.setRow(request.getParameter("row"));
		// Stored only when every getter succeeded, so a failed display leaves any earlier snapshot
		// in place.
		session.setAttribute(
			MULTICAST_GROUP_CURRENT_SESSION_VALUES,
			currentValues);

		return mapping.findForward(MULTICAST_GROUP_SUCCESS);
	}

	/**
	 * Writes the form back to the chosen row, but only when a save is already pending or the form
	 * differs from the snapshot.
	 */
	ActionForward edit(
		ActionMapping mapping,
		MulticastGroupFormBean form,
		HttpServletRequest request,
		HttpServletResponse response) {

		int row = -1;
		try {
			row = Integer.parseInt(request.getParameter("row"));
		} catch (NumberFormatException exc) {
			return mapping.findForward("failure");
		}

		HttpSession session = request.getSession();

		// Check to see if we really need to save anything
		Boolean saveNeededCurrent =
			(Boolean) session.getAttribute("SAVE_NEEDED");
		// If an earlier add, edit or delete left SAVE_NEEDED true, the comparison is skipped and
		// the row is updated anyway.
		boolean saveNeeded = false;

		if (saveNeededCurrent != null) {
			saveNeeded = saveNeededCurrent.booleanValue();
		}

		Hashtable values =
			(Hashtable) session.getAttribute(
				MULTICAST_GROUP_CURRENT_SESSION_VALUES);

		// Only do the edit details check if we don't already need to save
		// data
		if (!saveNeeded) {
			try {
				// For example, a snapshot with m_PimMode 1 and a form PIM mode of 2 gives true and
				// leads to the update below.
				saveNeeded = isSaveNeeded(form, values);
			} catch (Exception exc) {
				LogMaster.logger(getClass()).info(
					"MulticastGroupAction.edit => " + exc.getMessage());
				return mapping.findForward("failure");
			}
		}

		values = null;
		// Removed once the comparison is done, so a second EDIT without a new DISPLAY finds no
		// snapshot and isSaveNeeded returns true.
		session.removeAttribute(MULTICAST_GROUP_CURRENT_SESSION_VALUES);

		if (!saveNeeded) {
			// Only reached when the flag was not already true, so this never clears a pending
			// save.
			session.setAttribute("SAVE_NEEDED", new Boolean(false));
			return mapping.findForward("success");
		}

		ConfigMulticastGroupBean multiBean =
			(ConfigMulticastGroupBean) session.getAttribute(MULTICAST_GROUP_BEAN);
		multiBean.setRow(row);

		ResultSet rs = multiBean.getResultSet();
		try {
			// absolute uses 1-based JDBC positions; the row number comes from the value display
			// echoed back.
			rs.absolute(row);
			// Now update the row (from the form)
			rs.updateObject("m_GroupName", form.getGroupName());
			
			// Convert Store the Groups as a Vector of strings in the database
			Vector newGroupsVec =
			Utils.convertSubnetStringToVector(form.getGroupsToAction());
			rs.updateObject("m_Groups", newGroupsVec);
			
			rs.updateObject("m_Protocol", form.getProtocol());
			rs.updateObject("m_PimMode", form.getPimMode());
			rs.updateObject("m_IPMRouteMode", form.getIpmRouteMode());
			rs.updateObject("m_IGMPMode", form.getIgmpMode());
			rs.updateRow();
			
			// Set inside the try, after updateRow, so a failed update leaves the flag unchanged.
			session.setAttribute("SAVE_NEEDED", new Boolean(true));

		} catch (Exception exc) {
			LogMaster.logger(getClass()).info(
				"MulticastGroupAction.edit => " + exc.getMessage());
			return mapping.findForward("failure");
		}


		return mapping.findForward("success");
	}

	/**
	 * Deletes the selected rows; SELECTED can be a String array (several choices) or a single
	 * String, and null or any other type returns "failure".
	 */
	ActionForward delete(
		ActionMapping mapping,
		MulticastGroupFormBean form,
		HttpServletRequest request,
		HttpServletResponse response) {

		HttpSession session = request.getSession();
		Object o = form.getSELECTED();

		// Default the mode back to DISPLAY so we don't get stuck in the action
		form.setMode("DISPLAY");

		/* 
		 * Work out if more than row has been selected to delete
		 * or if jus one has been selected, and create a new array in either
		 * case with each row number that must be deleted in an element
		 */
		String[] val = null;
		if (o instanceof String[]) {
			val = (String[]) o;
		} else if (o instanceof String) {
			val = new String[1];
			val[0] = (String) o;
		} else {
			return mapping.findForward("failure");
		}

		ConfigMulticastGroupBean multiBean =
			(ConfigMulticastGroupBean) session.getAttribute(MULTICAST_GROUP_BEAN);

		/*
		 * Iterate through the values in the local field that contains the list of rows this
		 * allows for the user to select multiple delete items, and then delete them all at
		 * once.
		 */
		try {
			// A failure here is logged and gives "failure"; SAVE_NEEDED is set only when
			// deleteRows returns normally.
			multiBean.deleteRows(val);
			session.setAttribute("SAVE_NEEDED", new Boolean(true));
		} catch (Exception exc) {
			LogMaster.logger(getClass()).info(
				"MulticastGroupAction.delete => " + exc.getMessage());
			return mapping.findForward("failure");
		}

		// Clears the selection so that a later DELETE does not reuse these row numbers.
		form.setSELECTED(new String[0]);
		return mapping.findForward("success");
	}

	/**
	 * Compares the form with the snapshot field by field in a fixed order and returns true at the
	 * first difference, after logging the old and new values. A null form value counts as
	 * unchanged, and a null snapshot (no DISPLAY before this edit) means a save is needed.
	 */
	private boolean isSaveNeeded(MulticastGroupFormBean form, Hashtable previousValues) {
		LogMaster.logger(getClass()).info("MulticastGroup - isSaveNeeded check: ");
		if (previousValues == null) {
			return true;
		}

		Integer currentInt = form.getPimMode();
		Integer previousInt = (Integer) previousValues.get("m_PimMode");

		if ((currentInt != null) && (!(currentInt.equals(previousInt)))) {
			LogMaster.logger(getClass()).info(
				"DATA CHANGE: data has changed for : m_PimMode Previous: "
					+ previousInt
					+ " Current: "
					+ currentInt);
			return true;
		}

		currentInt = form.getIpmRouteMode();
		previousInt = (Integer) previousValues.get("m_IPMRouteMode");

		if ((currentInt != null) && (!(currentInt.equals(previousInt)))) {
			LogMaster.logger(getClass()).info(
				"DATA CHANGE: data has changed for : m_IPMRouteMode Previous: "
					+ previousInt
					+ " Current: "
					+ currentInt);
			return true;
		}

		currentInt = form.getIgmpMode();
		previousInt = (Integer) previousValues.get("m_IGMPMode");

		if ((currentInt != null) && (!(currentInt.equals(previousInt)))) {
			LogMaster.logger(getClass()).info(
				"DATA CHANGE: data has changed for : m_IGMPMode Previous: "
					+ previousInt
					+ " Current: "
					+ currentInt);
			return true;
		}

		currentInt = form.getProtocol();
		previousInt = (Integer) previousValues.get("m_Protocol");

		if ((currentInt != null) && (!(currentInt.equals(previousInt)))) {
			LogMaster.logger(getClass()).info(
				"DATA CHANGE: data has changed for : m_Protocol Previous: "
					+ previousInt
					+ " Current: "
					+ currentInt);
			return true;
		}

		String currentString = form.getGroupName();
		String previousString = (String) previousValues.get("m_GroupName");
		// Only the form value is trimmed, so " core " against a stored "core" counts as unchanged,
		// while a stored value with spaces always counts as changed.
		if ((currentString != null)
			&& (!(currentString.trim().equals(previousString)))) {
			LogMaster.logger(getClass()).info(
				"DATA CHANGE: data has changed for : m_GroupName Previous: "
					+ previousString
					+ " Current: "
					+ currentString);

			return true;
		}

		// The form text goes through the same conversion that add and edit store, so Vector.equals
		// compares element by element in order; the same groups in a different order count as a
		// change. If the conversion throws, edit returns "failure".
		Vector currentVec =
			Utils.convertSubnetStringToVector(form.getGroupsToAction());
		Vector previousVec = (Vector) previousValues.get("m_Groups");

		if (currentVec != null && (!(currentVec.equals(previousVec)))) {
			LogMaster.logger(getClass()).info(
				"DATA CHANGE: data has changed for : m_Groups Previous: "
					+ previousVec
					+ " Current: "
					+ currentVec);

			return true;
		}
		
		LogMaster.logger(getClass()).info("Multicast Groups - Save not required.");
		return false;
	}
}
