/*
 * Handles the Struts requests that create, show, change and delete multicast source rows, each
 * holding a list of groups, a list of sources, a protocol and an IPM route mode. A
 * ConfigMulticastSourceBean in the session owns the updatable ResultSet that add, edit and delete
 * write to. display stores a snapshot of the row in the session, and edit compares the form with
 * it through isSaveNeeded. The session flag is named "SAVE_NEEDED", the same name the group action
 * uses, so a save left pending by either action makes the next edit here update its row without
 * comparing values.
 */
package com.velvedex.precision.disco.action;

import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.disco.bean.ConfigMulticastSourceBean;
import com.velvedex.precision.disco.bean.MulticastSourceFormBean;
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

public final class MulticastSourceAction extends ConfigAction {

	/**
	 * Session key of the bean that owns the source ResultSet; every path except NEW and an empty
	 * mode assumes it is present.
	 */
	private static final String MULTICAST_SOURCE_BEAN = "configMulticastSourceBean";
	private static final String MULTICAST_SOURCE_SUCCESS = "multicastSource";
	/**
	 * Session key of the snapshot that display writes and edit reads and then removes.
	 */
	private static final String MULTICAST_SOURCE_CURRENT_SESSION_VALUES = "CURRENT_SOURCE";

	/**
	 * Same dispatch as the group action: exact, case-sensitive mode strings, with "success"
	 * returned for a missing or unknown mode.
	 */
	public ActionForward execute(
		ActionMapping mapping,
		ActionForm _form,
		HttpServletRequest request,
		HttpServletResponse response) throws Exception {

		String mode = request.getParameter("mode");

		// Jump out of the action if no mode is passed
		if (mode == null) {
			return mapping.findForward("success");
		}

		MulticastSourceFormBean form = (MulticastSourceFormBean) _form;

		if (mode.equals("ADD")) {
			return add(mapping, form, request, response);
		} else if (mode.equals("NEW")) {
			return newMulticastSource(mapping, form, request, response);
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
	 * Resets the route mode, the protocol and both label lists, then sets the mode to "ADD" for
	 * the next submit; this form has no name field to clear.
	 */
	ActionForward newMulticastSource(
		ActionMapping mapping,
		MulticastSourceFormBean form,
		HttpServletRequest request,
		HttpServletResponse response) {

		form.setIpmRouteMode(Integer.valueOf(MULTICAST_MODE_UNDEFINED));
		form.setProtocol(Integer.valueOf(IPV4));
		form.setGroupDataLabels(new Vector());
		form.setSourceDataLabels(new Vector());
		form.setSELECTED(new String[0]);
		form.setMode("ADD");

		return mapping.findForward(MULTICAST_SOURCE_SUCCESS);
	}

	/**
	 * Inserts one row built from the two lists and the two numeric fields on the form.
	 */
	ActionForward add(
		ActionMapping mapping,
		MulticastSourceFormBean form,
		HttpServletRequest request,
		HttpServletResponse response) {

		HttpSession session = request.getSession();
		ConfigMulticastSourceBean multiBean =
			(ConfigMulticastSourceBean) session.getAttribute(MULTICAST_SOURCE_BEAN);

		try {
			ResultSet rs = multiBean.getResultSet();
			// A list the conversion refuses fails before the cursor leaves the rows.
			Vector newGroupsVec =
				Utils.convertSubnetStringToVector(form.getGroupsToAction());
			// Both lists are converted before moveToInsertRow, so a bad value in either one fails
			// before the cursor leaves the rows.
			Vector newSourcesVec =
				Utils.convertSubnetStringToVector(form.getSourcesToAction());
			rs.moveToInsertRow();

			rs.updateObject("m_Groups", newGroupsVec);
			rs.updateObject("m_Source", newSourcesVec);

			rs.updateObject("m_Protocol", form.getProtocol());
			rs.updateObject("m_IPMRouteMode", form.getIpmRouteMode());
			// Writes four columns; the m_Source column holds the converted source list.
			rs.insertRow();

		} catch (NumberFormatException exc) {
			LogMaster.logger(getClass()).severe(
				"MulticastSourceAction.add => Data read from the form is in the wrong format to be written to the db "
					+ exc.getMessage());
			return mapping.findForward("failure");
		} catch (Exception exc) {
			LogMaster.logger(getClass()).severe(
				"MulticastSourceAction.add => " + exc.getMessage());
			return mapping.findForward("failure");
		}

		session.setAttribute("SAVE_NEEDED", new Boolean(true));
		return mapping.findForward("success");
	}

	/**
	 * Loads the chosen row into the form and stores its four values under their column names for
	 * edit.
	 */
	ActionForward display(
		ActionMapping mapping,
		MulticastSourceFormBean form,
		HttpServletRequest request,
		HttpServletResponse response) {

		int row = -1;
		try {
			// A missing or non-numeric row returns "failure" before the session or the bean is
			// touched.
			row = Integer.parseInt(request.getParameter("row"));
		} catch (NumberFormatException exc) {
			return mapping.findForward("failure");
		}

		HttpSession session = request.getSession();
		ConfigMulticastSourceBean multiBean =
			(ConfigMulticastSourceBean) session.getAttribute(MULTICAST_SOURCE_BEAN);

		// The getters below read the row set here.
		multiBean.setRow(row);
		Hashtable currentValues = new Hashtable();

		try {

			form.setLocale(multiBean.getLocale());
			form.setIpmRouteMode(multiBean.getIPMRouteMode());
			form.setProtocol(multiBean.getProtocol());
			form.setGroupDataLabels(Utils.convertGroupsToLVB(multiBean.getGroups()));
			form.setSourceDataLabels(Utils.convertGroupsToLVB(multiBean.getSources()));

			currentValues.put("m_IPMRouteMode", multiBean.getIPMRouteMode());
			currentValues.put("m_Protocol", multiBean.getProtocol());
			currentValues.put("m_Groups", multiBean.getGroups());
			// The sources are stored under "m_Source", the key isSaveNeeded looks up.
			currentValues.put("m_Source", multiBean.getSources());

		} catch (Exception exc) {
			LogMaster.logger(getClass()).info(
				"MulticastSourceAction.display => " + exc.getMessage());
			return mapping.findForward("failure");
		}

		// The mode "EDIT" and the echoed row string send the next submit to edit for this same
		// row.
		form.setSELECTED(new String[0]);
		form.setMode("EDIT");
		form.setRow(request.getParameter("row"));
		session.setAttribute(
			MULTICAST_SOURCE_CURRENT_SESSION_VALUES,
			currentValues);

		return mapping.findForward(MULTICAST_SOURCE_SUCCESS);
	}

	/**
	 * Updates the row only when a save is pending or isSaveNeeded finds a difference, and clears
	 * the snapshot in both cases.
	 */
	ActionForward edit(
		ActionMapping mapping,
		MulticastSourceFormBean form,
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
		boolean saveNeeded = false;

		if (saveNeededCurrent != null) {
			saveNeeded = saveNeededCurrent.booleanValue();
		}

		Hashtable values =
			(Hashtable) session.getAttribute(MULTICAST_SOURCE_CURRENT_SESSION_VALUES);

		// Only do the edit details check if we don't already need to save
		// data
		if (!saveNeeded) {
			try {
				saveNeeded = isSaveNeeded(form, values);
			} catch (Exception exc) {
				LogMaster.logger(getClass()).info(
					"MulticastSourceAction.edit => " + exc.getMessage());
				return mapping.findForward("failure");
			}
		}

		values = null;
		// Once the check has run, the snapshot is gone, so a repeated EDIT without DISPLAY always
		// counts as a change.
		session.removeAttribute(MULTICAST_SOURCE_CURRENT_SESSION_VALUES);

		if (!saveNeeded) {
			session.setAttribute("SAVE_NEEDED", new Boolean(false));
			return mapping.findForward("success");
		}

		ConfigMulticastSourceBean multiBean =
			(ConfigMulticastSourceBean) session.getAttribute(MULTICAST_SOURCE_BEAN);
		multiBean.setRow(row);


		ResultSet rs = multiBean.getResultSet();
		try {
			// Moves to the 1-based row that display echoed; the two list conversions that follow
			// can throw, and then updateRow is never reached.
			rs.absolute(row);

			Vector newGroupsVec =
				Utils.convertSubnetStringToVector(form.getGroupsToAction());
			Vector newSourcesVec =
				Utils.convertSubnetStringToVector(form.getSourcesToAction());

			rs.updateObject("m_Groups", newGroupsVec);
			rs.updateObject("m_Source", newSourcesVec);
			rs.updateObject("m_Protocol", form.getProtocol());
			rs.updateObject("m_IPMRouteMode", form.getIpmRouteMode());
			rs.updateRow();

			// Set only after updateRow returns, which keeps the flag false when the write fails.
			session.setAttribute("SAVE_NEEDED", new Boolean(true));

		} catch (Exception exc) {
			LogMaster.logger(getClass()).info(
				"MulticastSourceAction.edit => " + exc.getMessage());
			return mapping.findForward("failure");
		}

		return mapping.findForward("success");
	}

	/**
	 * Turns the String or String array in SELECTED into an array of row numbers, has the bean
	 * delete them, and sets SAVE_NEEDED only if that succeeds.
	 */
	ActionForward delete(
		ActionMapping mapping,
		MulticastSourceFormBean form,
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

		ConfigMulticastSourceBean multiBean =
			(ConfigMulticastSourceBean) session.getAttribute(MULTICAST_SOURCE_BEAN);

		/*
		 * Iterate through the values in the local field that contains the list of rows this
		 * allows for the user to select multiple delete items, and then delete them all at
		 * once.
		 */
		try {
			// Errors are logged and the method returns "failure". SAVE_NEEDED is set
			// only when deleteRows returns normally.
			multiBean.deleteRows(val);
			session.setAttribute("SAVE_NEEDED", new Boolean(true));
		} catch (Exception exc) {
			LogMaster.logger(getClass()).severe(
				"MulticastSourceAction.delete => " + exc.getMessage());
			return mapping.findForward("failure");
		}

		// Clears the selection after a successful delete.
		form.setSELECTED(new String[0]);
		return mapping.findForward("success");
	}

	/**
	 * Checks, in this order, the route mode, the protocol, the groups and the sources, and stops
	 * at the first difference. Null form values count as unchanged, and a missing snapshot returns
	 * true.
	 */
	boolean isSaveNeeded(MulticastSourceFormBean form, Hashtable previousValues) {
		LogMaster.logger(getClass()).info("MulticastSource - isSaveNeeded check: ");
		if (previousValues == null) {
			return true;
		}

		Integer currentInt = form.getIpmRouteMode();
		Integer previousInt = (Integer) previousValues.get("m_IPMRouteMode");

		if ((currentInt != null) && (!(currentInt.equals(previousInt)))) {
			LogMaster.logger(getClass()).info(
				"DATA CHANGE: data has changed for : m_IPMRouteMode Previous: "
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
		
		// The sources get the same ordered, element-by-element Vector comparison as the groups;
		// for example, the same addresses in a different order return true.
		currentVec =
				Utils.convertSubnetStringToVector(form.getSourcesToAction());
			previousVec = (Vector) previousValues.get("m_Source");

			if (currentVec != null && (!(currentVec.equals(previousVec)))) {
				LogMaster.logger(getClass()).info(
					"DATA CHANGE: data has changed for : m_Source Previous: "
						+ previousVec
						+ " Current: "
						+ currentVec);
				return true;
			}

		LogMaster.logger(getClass()).info("Multicast Sources - Save not required.");
		return false;
	}
}
