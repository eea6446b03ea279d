package com.velvedex.precision.common;

/**
 * This interface is used for definining precision webapp constants
 * shared between more than one class.
 */
public interface PrecisionConstants
{
    /**
     * Fields in an interface are implicitly public static final, so those declared without
     * "public" are public too.
     */
    public static final String JDBC_DRIVER_NAME   = "com.velvedex.precision.jdbcoql.OQLDriver";
    public static final String DRIVER_PREFIX      = "jdbc:ncp_oql";

    /**
     * This is the query parameter name PathTraceTool uses for the domain. It has the same value as
     * REQUEST_PARAMETER_DOMAIN.
     */
    static final String DOMAIN               = "domain";
    public static final String POLICY_ID             = "policyId"; 
    public static final String POLICY_IDS            = "policyIds"; 
    public static final String REQUEST_PARAMETER_DOMAIN = "domain";
    static final String DOMAIN_MGR_ID       = "domainMgrId";

    static final String CURRENT_DOMAIN_ATTR = "currentDomain";

    static final String NULL_DOMAIN         = "null_domain";
    static final String DOMAIN_LIST         = "domainList";

    // Error Strings that can be used for indicating that type of error
    static final String AUTH_FAILURE        = "auth_failure";
    public static final String DB_FAILURE          = "db_failure";

    // Constant used for keeping the list of Connection Bean objects
    static final String CONNECTIONS  = "CONNECTIONS";
    
    static final String ACCESS_IP_ADDRESS  = "accessIPAddress";

    // Generic Parametes
    static final String ENTITY_NAME         = "entityName";
    static final String NAMESPACE_PARAMETER = "namespace";

    static final String OQL_TIMEOUT_PROP          = "oql.timeout";
    /**
     * The default OQL timeout is used when oql.timeout is not set.
     */
    public static final int OQL_TIMEOUT_DEFAULT = 3000;
    
    static final String OQL_RESPONSE_POLL_DELAY_PROP = 
    						"oql.response.poll.delay";
    /**
     * The default delay between response polls is used when oql.response.poll.delay is not set.
     */
    public static final int OQL_RESPONSE_POLL_DELAY_DEFAULT = 100;
    
    static final String OQL_RESPONSE_POLL_TIMEOUT_PROP = 
    						"oql.response.poll.timeout";
    /**
     * The default total poll wait is used when oql.response.poll.timeout is not set.
     * PathTraceTool's warning points to this property when the response text matches
     * OQL_TIMEOUT_ERROR_TEXT.
     */
    public static final int OQL_RESPONSE_POLL_TIMEOUT_DEFAULT = 60000;
    
    
    /**
     * Constant definition for Path Trace timeout to pass in to the Tool
     */
    public static final String PATH_TRACE_TIMEOUT = "pathCreateTimeoutParam";
            
    // Default for whether the DB password is encrypted. Default is true (encrypted)
    static final boolean DB_PASSWORD_ENCRYPTED_DEFAULT = true;
    
    // Default for whether the FIPS MODE is enabled or not
    static final String FIPS_MODE_PROP = "fips.mode";
    /**
     * FIPS mode is off unless fips.mode is set to true.
     */
    static final boolean FIPS_MODE_DEFAULT = false;
    
    
    // Property key for using the fips key file location for custom location of fips keys
    // Note: There is no default
    public static final String FIPS_KEY_PROP = "fips.key.location";

    // Content Types
    public static final String HTML_CONTENT_TYPE = "text/html; charset=UTF-8"; 
    public static final String PLAIN_CONTENT_TYPE = "text/plain; charset=UTF-8"; 
    public static final String XML_CONTENT_TYPE = "text/xml; charset=UTF-8"; 

    public static final String DEFAULT_CHARSET = "UTF-8";
    
    // Status constants
    
    static final String EXCEPTION = "exception";
    
    /**
     * SUCCESS and PATH_TRACE_SUCCESS share the value "success", so comparing against either string
     * gives the same result.
     */
    static final String SUCCESS = "success";
    static final String FAILURE = "failure";

    // Log Directory
    public static final String LOG_DIR = "/logs/tnm/";

    //Logging Strings
    static final String DEBUG = "debug";
    static final String ERROR = "error";
    static final String FATAL = "fatal";
    static final String INFO = "info";
    static final String WARN = "warn";

    //Path Trace proceeded with
    static final String PATH_TRACE_SUCCESS = "success";
    
    /** parameter for action specification */ 
    static final String ACTION = "action";
    
    static final String SAVE = "SAVE";    
    
    // Topoviz context name
    public static final String TOPOVIZ_CONTEXT_NAME = "ncp_topoviz";
    
    // Graph property name specifying after how much time the graph gui needs to refresh
    static final String GRAPH_VIEW_REFRESH_INTERVAL_PROP = "graph.viewRefreshInterval";
    
    // Default, in milliseconds, to wait for before automatically refreshing the graph.
    public static final int GRAPH_VIEW_REFRESH_INTERVAL_DEFAULT = 15000;

    // Graph prperty value specifying the periodicity of the historical view refresh interval
    static final String GRAPH_H_VIEW_REFRESH_INTERVAL_PROP = "graph.historicalViewRefreshInterval";

    // Default historical view refresh interval, in milliseconds
    public static final int GRAPH_H_VIEW_REFRESH_INTERVAL_DEFAULT = 30000;

    // The maximum number of missed automatic refresh intervals before the system may wish to prompt to pause the auto-refresh
    static final String GRAPH_VIEW_REFRESH_MISSED_INTERVAL_PROP = "graph.missedViewRefreshIntervals";
    
    // Default maximum number of missed refresh intervals
    public static final int GRAPH_VIEW_REFRESH_MISSED_INTERVAL_DEFAULT = 20;

    // Graph Property Name specifying the poller
    static final String GRAPH_POLLER_PROP = "graph.poller";
    
    // Default poller
    public static final String GRAPH_POLLER_DEFAULT = "DEFAULT_POLLER";

    // Say the poller goes down, then it will take x amount of time for any timeout.
    // This propert is used to control how many failed requests we can accept before
    // a warning is given to the user.
    static final String GRAPH_VIEW_MAX_FAILED_REQUESTS = "graph.maxFailedRequests";
    
    /**
     * Five failed requests are allowed before the user is warned.
     */
    public static final int GRAPH_VIEW_MAX_FAILED_REQUESTS_DEFAULT = 5;
    
    /**
     * PathTraceTool checks for these two texts by substring in the tool output, so changing them
     * here must match the text the servers actually send.
     */
    public static final String OQL_TIMEOUT_ERROR_TEXT = "No response was available for the request id";
    public static final String WEBTOOL_TIMEOUT_ERROR_TEXT = "A timeout occurred whilst executing command, timeout was";
}
