package com.velvedex.precision.common;

import com.velvedex.precision.common.webtop.WebtopConstants;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * This class manages and provides the status icons as URLs, so that browsers
 * retrieve the images themselves.
 */
public final class HTMLStatusIconHelper
        implements
            ConfigStoreListener
{
    private static final String NONE_STATUS_ICON_NAME_DEFAULT = "none.gif";
    private static final String UNKNOWN_STATUS_ICON_NAME_DEFAULT = "unknown.png";
    private static final String CLEAR_STATUS_ICON_NAME_DEFAULT = "clear.png";
    private static final String INDETERMINATE_STATUS_ICON_NAME_DEFAULT = "indeterminate.png";
    private static final String WARNING_STATUS_ICON_NAME_DEFAULT = "warning.png";
    private static final String MINOR_STATUS_ICON_NAME_DEFAULT = "minor.png";
    private static final String MAJOR_STATUS_ICON_NAME_DEFAULT = "major.png";
    private static final String CRITICAL_STATUS_ICON_NAME_DEFAULT = "critical.png";
    private static final String RESOURCE_BASE = "resource/";
    /*
     * The URI for Status Icons.
     */
    public static final String STATUS_ICON_BASE_LOCATION_URI = RESOURCE_BASE
                                                                       + "status/";
    /**
     * This one map object is the starting value of every instance's m_StatusMap, so entries later
     * read from the config store are written into it too, and they persist for the life of the
     * class.
     */
    private static final Map<String, String> DEFAULT_STATUS_ICON_MAP = new HashMap<String, String>();
    // Initialise the default icon map
    static
    {
        // Keys are the strings that getSeverityIconURL looks up: "none" for severity -1, "unknown"
        // for -1000, and the decimal text of any other severity.
        DEFAULT_STATUS_ICON_MAP.put("none", STATUS_ICON_BASE_LOCATION_URI
                                             + NONE_STATUS_ICON_NAME_DEFAULT);
        DEFAULT_STATUS_ICON_MAP.put("unknown",
                                    STATUS_ICON_BASE_LOCATION_URI
                                            + UNKNOWN_STATUS_ICON_NAME_DEFAULT);
        // Severities 0 to 5 map to clear, indeterminate, warning, minor, major and critical. For
        // example, severity 3 gives "resource/status/minor.png".
        DEFAULT_STATUS_ICON_MAP.put("0", STATUS_ICON_BASE_LOCATION_URI
                                         + CLEAR_STATUS_ICON_NAME_DEFAULT);
        DEFAULT_STATUS_ICON_MAP.put("1", STATUS_ICON_BASE_LOCATION_URI
                                         + INDETERMINATE_STATUS_ICON_NAME_DEFAULT);
        DEFAULT_STATUS_ICON_MAP.put("2", STATUS_ICON_BASE_LOCATION_URI
                                         + WARNING_STATUS_ICON_NAME_DEFAULT);
        DEFAULT_STATUS_ICON_MAP.put("3", STATUS_ICON_BASE_LOCATION_URI
                                         + MINOR_STATUS_ICON_NAME_DEFAULT);
        DEFAULT_STATUS_ICON_MAP.put("4", STATUS_ICON_BASE_LOCATION_URI
                                         + MAJOR_STATUS_ICON_NAME_DEFAULT);
        DEFAULT_STATUS_ICON_MAP.put("5", STATUS_ICON_BASE_LOCATION_URI
                                         + CRITICAL_STATUS_ICON_NAME_DEFAULT);
    }
    // HTMLStatusIconHelper Singleton instance.
    private static HTMLStatusIconHelper ms_Instance = null;
    private StatusConfigStore m_StatusConfigStore = null;
    /**
     * This starts as a reference to the shared default map, not a copy, so readIcons adds to or
     * replaces the defaults rather than building a new map.
     */
    private Map<String, String> m_StatusMap  = DEFAULT_STATUS_ICON_MAP;
    /**
     * Getter for the singleton instance of HTMLStatusIconHelper.
     * @return    HTMLStatusIconHelper
     */
    public static synchronized HTMLStatusIconHelper getInstance()
    {
        // This check-then-create is synchronized, like getInstance in the config stores.
        if (ms_Instance == null)
        {
            ms_Instance = new HTMLStatusIconHelper();
        }

        return ms_Instance;
    }

    /**
     * Constructor. Private, as this is a Singleton.
     */
    private HTMLStatusIconHelper()
    {
        // The store must be set before readIcons, which reads its tree image map.
        m_StatusConfigStore = StatusConfigStore.getInstance();

        // The icons are read before the listener is registered, so the map is filled before any
        // update event can reach configStoreUpdated.
        readIcons();

        // Listen to changes in the config store.
        m_StatusConfigStore.addListener(this);
    }

    /** 
    *   Reads the status icons from the status config store and updates 
    *   the m_StatusMap.
    */
    private void readIcons()
    {
        // Only keys present in the config store are added or replaced. Default keys missing from
        // it keep their current URL, and nothing is ever removed.
        Map<String, String> statusMap = m_StatusConfigStore.getTreeImageMap();

        /*
         * status icons read from the config store are prepended with resource/.
        */
        for (Map.Entry<String, String> statusMapEntry : statusMap.entrySet())
        {
            String statusMapKey = statusMapEntry.getKey();
            String statusMapValue = statusMapEntry.getValue();

            // Config values carry no "resource/" prefix. For example, "status/x.png" is stored as
            // "resource/status/x.png".
            m_StatusMap.put(statusMapKey, RESOURCE_BASE + statusMapValue);
        }
    }

    /**
     * Returns the URL to the status icon for the specified severity, or null
     * if the icon cannot be located in the status map.
     * @param severity    int - The severity
     * @return    String
     */
    public String getSeverityIconURL(int severity)
    {
        String severityIconURI = null;

        // Any severity without a key, such as 6 or -2, returns null.
        switch (severity)
        {
            case WebtopConstants.SEVERITY_UNKNOWN:
                severityIconURI = m_StatusMap.get("unknown");
                break;
            case WebtopConstants.SEVERITY_NONE:
                severityIconURI = m_StatusMap.get("none");
                break;
            default:
                // Note implicit conversion to String...
                severityIconURI = m_StatusMap.get(Integer.toString(severity));
        }

        return severityIconURI;
    }
    
    /**
     * Use this method when you need to get the HTML markup for a severity icon
     * that is sortable by default.
     * @param prefix the prefix which should be prefixed onto the URL.
     * @param status the Status severity of the node.  
     * @return a <!-- nnnn --> <img src="IMAGE_URL_SEVERITY"> string, where 
     * nnnn = the 4 digit severity, and IMAGE_URL_SEVERITY is the URL of the Severity icon 
     */
    public final String getSortableStatusIconHTML(
            final String prefix,
            final Integer status)
    {
        // A new formatter per call keeps the shared method free of formatter state. The padding
        // and grouping make the comment text sort in numeric order for non-negative severities: 5
        // becomes "0005" and 12 becomes "0012".
        NumberFormat nFormater = NumberFormat.getIntegerInstance();
        nFormater.setGroupingUsed(false);
        nFormater.setMinimumIntegerDigits(4);

        StringBuilder retVal = new StringBuilder();
        retVal.append("<!-- ");
        // The formatter uses the default locale, so the digits and sign follow that locale. A
        // negative severity such as -1 comes out as "-0001".
        retVal.append(nFormater.format(status));
        retVal.append(" --><img src=\"");
        retVal.append(prefix);
        // An unmapped severity gives a null URL, which StringBuilder appends as the text "null".
        // The same happens if prefix is null.
        retVal.append(getSeverityIconURL(status.intValue()));
        retVal.append("\">");

        return retVal.toString();
    }
    
        /**
     * Retrieves the status icon map, which is kept up to date using the
     * config store event system.
     * @return    Map<String, String> Keys are severities. Values are the URL to the icon.
     */
    public Map<String, String> getStatusIconMap()
    {
        // This is the live map, not a copy, so callers see later config updates and any change
        // they make themselves.
        return m_StatusMap;
    }

    /**
     * Handler for config store events. Re-initialise the structures.
     * @see com.velvedex.precision.common.ConfigStoreListener
     */
    public void configStoreUpdated()
    {
        // The lock is the map object shared with the defaults. Other code that reads it without
        // this lock can see a partly updated map.
        synchronized (m_StatusMap)
        {
            readIcons();
        }
    }

    /**
     * Removes the listener.
     */
    private void removeListener()
    {
        m_StatusConfigStore.removeListener(this);
    }

    /**
     * Static hook to stop the singleton instance listening to config store events.
     */
    public static synchronized void nullInstance()
    {
        // The listener is removed but the instance is kept. A later getInstance returns it without
        // re-registering, so it no longer receives updates.
        if (ms_Instance != null)
        {
            ms_Instance.removeListener();
            // NOTE the ms_Instance is kept, so it is reused once getInstance() is called.
        }
    }
}
