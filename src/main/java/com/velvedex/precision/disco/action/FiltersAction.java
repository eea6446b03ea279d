package com.velvedex.precision.disco.action;

import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.common.PrecisionConfigStore;
import com.velvedex.precision.disco.bean.ConfigFiltersBean;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * An action class for the Discovery action pages.
 */

public final class FiltersAction extends ConfigAction {

    /**
     * A constant that contains the form request parameters that will enable the
     * processing of form fields.
     */
    private static final String AVAILABLE_PRE_PARAM = "availablePre";

    /**
     * A constant that contains the form request parameters that will enable the
     * processing of form fields.
     */

    private static final String SELECTED_PRE_PARAM = "selectedPre";

    /**
     * A constant that contains the form request parameters that will enable the
     * processing of form fields.
     */

    private static final String AVAILABLE_POST_PARAM = "availablePost";
        
    /**
     * A constant that contains the form request parameters that will enable the
     * processing of form fields.
     */
    private static final String SELECTED_POST_PARAM = "selectedPost";

    /**
     * An method that allows 2 list boxes to display to users to allow the user
     * select filters from an available list box, so that they can be added to a
     * 'used' list box of discovery filters.
     * 
     */

    public ActionForward execute(final ActionMapping mapping,
                                 final ActionForm form,
                                 final HttpServletRequest request,
                                 final HttpServletResponse response)
                                                                    throws Exception {

        // This must come before the first getParameter call, or parameters are decoded with the
        // container's default encoding.
        request.setCharacterEncoding("UTF-8");
        String mode = request.getParameter("mode");
        
        // With no mode the request is a plain display: nothing changes and it forwards to success.
        if (mode != null ){ 
        	try {
        		// A form that is not a ConfigFiltersBean throws ClassCastException. The catch
        		// below handles it and forwards to failure.
        		final ConfigFiltersBean filtersBean = (ConfigFiltersBean) form;

        		if (mode.equals("EDIT_FILTER_LIBRARY")) {
        			String precisionDir = PrecisionConfigStore.getInstance()
        					.getConfigurationHome();
        			String filterLibPathname =
        					precisionDir + "/"
        							+ "discofilterlibrary.xml";
        			// The saves run in order: library, then pre-discovery, then post-discovery. An
        			// exception at any step skips the later saves.
        			filtersBean.saveFilterBox(filterLibPathname);
        			filtersBean.savePreDiscoFilter();
        			filtersBean.savePostDiscoFilter();
        		} else if (mode.equals("ADD_PREDISCO")) {
        			// Adds read the "available" list box and removes read the "selected" one. A
        			// null array means nothing was selected, and the bean is left unchanged.
        			final String[] selectedPreDisco =
        					request.getParameterValues("availablePre");
        			if (selectedPreDisco != null) {
        				filtersBean.addPreDiscoFilters(selectedPreDisco);
        			}
        		} else if (mode.equals("REMOVE_PREDISCO")) {
        			final String[] selectedPreDisco =
        					request.getParameterValues("selectedPre");
        			if (selectedPreDisco != null) {
        				filtersBean.removePreDiscoFilters(selectedPreDisco);
        			}
        		} else if (mode.equals("ADD_POSTDISCO")) {
        			final String[] selectedPostDisco =
        					request.getParameterValues("availablePost");
        			if (selectedPostDisco != null) {
        				filtersBean.addPostDiscoFilters(selectedPostDisco);
        			}
        		} else if (mode.equals("REMOVE_POSTDISCO")) {
        			final String[] selectedPostDisco =
        					request.getParameterValues("selectedPost");
        			if (selectedPostDisco != null) {
        				filtersBean.removePostDiscoFilters(selectedPostDisco);
        			}
        		}
        	} catch (Exception e) {
        		// Only the exception message is logged, not the stack trace.
        		LogMaster.logger(this.getClass())
        				.severe("Error processing '" + mode + "' action in FiltersAction : " + e.getMessage());
        		return mapping.findForward("failure");
        	}
        	
        }
        // Unrecognised modes also reach here after changing nothing.
        return mapping.findForward("success");
    }

}
