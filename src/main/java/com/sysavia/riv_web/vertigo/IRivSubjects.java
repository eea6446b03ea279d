package com.sysavia.riv_web.vertigo;

/**
 * This interface contains string constants
 * which represent the message bus subjects
 * for DNCIM servers.
 */
public interface IRivSubjects {

    //------------------------------------------------------
    // Constants for message bus interfaces to
    // DNCIM MODEL SERVER.
    //------------------------------------------------------
    public static final String RIV_MODEL_QUERY_SUBJ = "ITNM/MODEL/QUERY";
    /**
     * A subject only works when the other end of the bus uses the identical string, so change a
     * value only together with the server that uses it. Most servers pair a QUERY subject with a
     * NOTIFY subject.
     */
    public static final String RIV_MODEL_NOTIFY_SUBJ = "ITNM/MODEL/NOTIFY";

    //------------------------------------------------------
    // Constants for message bus interfaces to
    // DNCIM EVENT SERVER.
    //------------------------------------------------------
    public static final String RIV_EVENT_QUERY_SUBJ = "ITNM/EVENT/QUERY";
    public static final String RIV_EVENT_NOTIFY_SUBJ = "ITNM/EVENT/NOTIFY";

    //-----------------------------------------------------------------
    // Constants for message bus interfaces to
    // DNCIM Class Server.
    //-----------------------------------------------------------------
    public static final String RIV_CLASS_QUERY_SUBJ = "ITNM/CLASS/QUERY";
    public static final String RIV_CLASS_NOTIFY_SUBJ = "ITNM/CLASS/NOTIFY";

    //-----------------------------------------------------------------
    // Constants for message bus interfaces to
    // DNCIM AUTHENTICATION Server.
    //-----------------------------------------------------------------
    public static final String RIV_AUTH_QUERY_SUBJ = "ITNM/AUTH/QUERY";
    public static final String RIV_AUTH_NOTIFY_SUBJ = "ITNM/AUTH/NOTIFY";

    //-----------------------------------------------------------------
    // Constants for message bus interfaces to
    // DNCIM Server HELPER interface.
    //-----------------------------------------------------------------
    public static final String RIV_HELPER_QUERY_SUBJ = "ITNM/HELPER/QUERY";

    //-----------------------------------------------------------------
    // Constants for message bus interfaces to
    // DNCIM Discovery Server.
    //-----------------------------------------------------------------
    public static final String RIV_DISCO_QUERY_SUBJ  = "ITNM/DISCO/QUERY";
    /**
     * This sits under ITNM/PINGFINDER rather than ITNM/DISCO, so anything matching on the
     * ITNM/DISCO/ prefix does not include it.
     */
    public static final String RIV_DISCO_PINGFINDER_QUERY_SUBJ  = "ITNM/PINGFINDER/QUERY";
    public static final String RIV_DISCO_NOTIFY_SUBJ = "ITNM/DISCO/NOTIFY";
    /**
     * Besides QUERY and NOTIFY, discovery also has a STATUS subject.
     */
    public static final String RIV_DISCO_STATUS_SUBJ = "ITNM/DISCO/STATUS";

    //-----------------------------------------------------------------
    // Constants for message bus interfaces to
    // DNCIM PATH TRACE Server.
    //-----------------------------------------------------------------
    public static final String RIV_PATHTRACE_QUERY_SUBJ = "ITNM/PATHTRACE/QUERY";
    /**
     * Despite the AGENT name, the value is the path trace NOTIFY subject.
     */
    public static final String RIV_PATHTRACE_AGENT_SUBJ = "ITNM/PATHTRACE/NOTIFY";

    //-----------------------------------------------------------------
    // Constants for message bus interfaces to
    // DNCIM CONTROL Server.
    //-----------------------------------------------------------------
    public static final String RIV_CTRL_QUERY_SUBJ      = "ITNM/CTRL/QUERY";
    public static final String RIV_CTRL_NOTIFY_SUBJ     = "ITNM/CTRL/NOTIFY";
    /**
     * The control server has two extra subjects, STATE and DATA, beyond the usual QUERY and NOTIFY
     * pair.
     */
    public static final String RIV_CTRL_STATE_SUBJ      = "ITNM/CTRL/STATE";
    public static final String RIV_CTRL_DATA_SUBJ       = "ITNM/CTRL/DATA";

    //-----------------------------------------------------------------
    // Constants for message bus interfaces to
    // DNCIM REPOSITORY Server.
    //-----------------------------------------------------------------
    public static final String RIV_REPOSIT_QUERY_SUBJ = "ITNM/STORE/QUERY";
    /**
     * The repository constants use the STORE path segment, not REPOSIT, so search for STORE when
     * tracing this traffic.
     */
    public static final String RIV_REPOSIT_NOTIFY_SUBJ = "ITNM/STORE/NOTIFY";

    //---------------------------------------------------------------
    // Constants for message bus interfaces to
    // DNCIM Status Viewer server.
    //---------------------------------------------------------
    public static final String RIV_ITNMSTATUS_QUERY_SUBJ = "ITNM/ITNMSTATUS/QUERY";
    public static final String RIV_ITNMSTATUS_NOTIFY_SUBJ = "ITNM/ITNMSTATUS/NOTIFY";

    //-----------------------------------------------------------------
    // Constants for message bus interfaces to
    // DNCIM DBServer.
    //-----------------------------------------------------------------
    public static final String RIV_DBSERVER_QUERY_SUBJ = "ITNM/DBSERVER/QUERY";

    //-----------------------------------------------------------------
    // Constants for message bus interfaces to
    // DNCIM CONFIG Server.
    //-----------------------------------------------------------------
    public static final String RIV_CONFIG_QUERY_SUBJ = "ITNM/CONFIG/QUERY";
    public static final String RIV_CONFIG_NOTIFY_SUBJ = "ITNM/CONFIG/NOTIFY";

    //-----------------------------------------------------------------
    // Constants for message bus interfaces to
    // DNCIM Cache Viewer server.
    //-----------------------------------------------------------------
    public static final String RIV_CACHEVIEWER_QUERY_SUBJ = "ITNM/CACHEVIEWER/QUERY";

    //---------------------------------------------------
    // Constants for the SNMP Poll server.
    //---------------------------------------------------
    public static final String RIV_SNMPPOLLER_QUERY_SUBJ = "ITNM/SNMPPOLLER/QUERY";
    /**
     * The poller's notification subject ends in REALTIME rather than NOTIFY.
     */
    public static final String RIV_SNMPPOLLER_REALTIME_NOTIFY_SUBJ = "ITNM/SNMPPOLLER/REALTIME";

    //-----------------------------------------------------------------
    // Constants for message bus interfaces to
    // DNCIM Helper Servers.
    //-----------------------------------------------------------------
    public static final String RIV_ARPHELPER_QUERY_SUBJ = "NCP/ARPHELPER/QUERY";
    /**
     * The ARP, DNS, ping, telnet and XML-RPC helpers use the NCP/ prefix, while the SNMP helper
     * uses ITNM/. A listener matching only one prefix misses the others.
     */
    public static final String RIV_DNSHELPER_QUERY_SUBJ = "NCP/DNSHELPER/QUERY";
    public static final String RIV_PINGHELPER_QUERY_SUBJ = "NCP/PINGHELPER/QUERY";
    /**
     * This is the only helper subject under the ITNM/ prefix.
     */
    public static final String RIV_SNMPHELPER_QUERY_SUBJ = "ITNM/SNMPHELPER/QUERY";
    public static final String RIV_TELNETHELPER_QUERY_SUBJ = "NCP/TELNETHELPER/QUERY";
    public static final String RIV_XMLRPCHELPER_QUERY_SUBJ = "NCP/XMLRPCHELPER/QUERY";

   //-----------------------------------------------------------------
    // Constants for message bus interfaces to
    // the DNCIM Web Tool.
    //-----------------------------------------------------------------
    public static final String RIV_WEBTOOL_QUERY_SUBJ = "ITNM/WEBTOOL/QUERY";
    public static final String RIV_WEBTOOL_NOTIFY_SUBJ = "ITNM/WEBTOOL/NOTIFY";

    //-----------------------------------------------------------------
    // Constants for message bus interfaces to
    // DNCIM DNCIM2NCIM Server.
    //-----------------------------------------------------------------
    public static final String RIV_DNCIM2NCIM_QUERY_SUBJ = "ITNM/DNCIM2NCIM/QUERY";
    public static final String RIV_DNCIM2NCIM_NOTIFY_SUBJ = "ITNM/DNCIM2NCIM/NOTIFY";

    //-----------------------------------------------------------------
    // Constants for message bus interfaces to
    // DNCIM Event Gateway Server.
    //-----------------------------------------------------------------
    public static final String RIV_EVENTGATEWAY_QUERY_SUBJ = "ITNM/EVENTGATEWAY/QUERY";
    public static final String RIV_EVENTGATEWAY_NOTIFY_SUBJ = "ITNM/EVENTGATEWAY/NOTIFY";

    //-----------------------------------------------------------------
    // Constants for message bus interfaces to
    // DNCIM Virtual Domain Server.
    //-----------------------------------------------------------------
    public static final String RIV_VIRTUALDOMAIN_QUERY_SUBJ = "ITNM/VIRTUALDOMAIN/QUERY";

}
