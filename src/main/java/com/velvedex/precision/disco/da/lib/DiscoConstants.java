/*
 * Holds the shared constant vocabulary of the discovery code: m_-prefixed column and field keys,
 * table and service names, complete OQL statements and statement fragments, schema file names,
 * property and page keys, and small int codes for states, phases and modes. Nothing here executes.
 * The values only take effect where other code sends them as queries, looks them up as keys or
 * compares them as codes. Many groups must agree by value, such as a column key and the same
 * column spelled inside a query string. Many values repeat another constant's literal instead of
 * referring to it, so a spelling change must be made in every copy.
 */
package com.velvedex.precision.disco.da.lib;

/**
 * This interface encodes all the constants used by disco classes.
 *
 */
public interface DiscoConstants {
    /**
     * Every field of an interface is implicitly public, static and final. A String or primitive
     * constant with a constant initializer is inlined into each class that reads it at compile
     * time, so a changed value reaches those classes only when they are recompiled. The
     * m_-prefixed values here are the same spellings used as column names inside the query strings
     * further down.
     */
    public static final String ACCESS_PORT = "m_AccessPort";
    public static final String ACTION = "m_Action";
    public static final String ADDRESS = "m_Address";
    public static final String ADDRESS_SPACE = "m_AddressSpace";
    public static final String ADDRESS_SPACE_ID = "m_AddressSpaceId";
    public static final String AGENT_NAME = "m_AgentName";
    public static final String AGENTS = "m_Agents";
    /**
     * The values are "m_Host" and "m_Port", without the SERVER word in the constant names. Any
     * lookup uses the value, so these keys match only fields literally called m_Host and m_Port.
     */
    public static final String SERVER_HOST = "m_Host";
    public static final String SERVER_PORT = "m_Port";
    public static final String ALLOW_VIRTUAL = "m_AllowVirtual";
    /**
     * The value is spelled "m_AuthPswd". Likewise PRIV_PWD is "m_PrivPswd" while PRIV_PASSWORD is
     * "m_PrivPassword", so those two are distinct keys and must not be swapped.
     */
    public static final String AUTH_PWD = "m_AuthPswd";
    public static final String AUTH_TYPE = "m_AuthType";
    /**
     * AUTH_TYPE_MD5 and AUTH_TYPE_SHA1 are plain upper-case values, not m_ keys. Compared with
     * String.equals, which is case-sensitive, a lower-case "md5" would not match AUTH_TYPE_MD5.
     */
    public static final String AUTH_TYPE_MD5 = "MD5";
    public static final String AUTH_TYPE_SHA1 = "SHA1";
    public static final String BASE_ADDRESS = "m_BaseAddress";
    public static final String BASE_NAME = "m_BaseName";
    public static final String BROADCAST = "m_Broadcast";
    public static final String CHECK_FILE_FINDER_RETURNS = "m_CheckFileFinderReturns";
    public static final String COL_DEFS = "m_ColDefs";
    public static final String COL_NUM = "m_ColNum";
    public static final String COMPLETED = "m_Completed";
    public static final String CON_PROMPT = "m_ConPrompt";
    public static final String CURRENT_ADDRESS = "m_CurrentAddress";
    public static final String CYCLE_LIMIT = "m_CycleLimit";
    public static final String DELIMITER = "m_Delimiter";
    public static final String DESCRIPTION = "m_Description";
    public static final String DIR_SCAN_INTVL = "m_DirScanIntvl";
    public static final String DISCO_PROFILING = "m_DiscoProfiling";
    public static final String EXCLUDE_AGENTS = "m_ExcludeAgents";
    public static final String FEEDBACK_CTRL = "m_FeedbackCtrl";
    public static final String FILE_NAME = "m_FileName";
    public static final String FILE_ORDER = "m_FileOrder";
    public static final String FILTER = "m_Filter";
    public static final String GENERAL_SLOWDOWN = "m_GeneralSlowDown";
    public static final String GET_NEXT_BOUNDARY = "m_GetNextBoundary";
    public static final String GET_NEXT_SLOWDOWN = "m_GetNextSlowDown";
    public static final String IF_DLCI = "m_IfDlci";
    public static final String INCLUDE_AGENTS = "m_IncludeAgents";
    public static final String INFER_CES = "m_InferCEs";
    public static final String INFER_DUMB_HUBS = "m_InferDumbHubs";
    /**
     * The value "m_InferPEsUsingBGP" is longer than the constant name. Only the value matters to
     * any lookup, so a field named m_InferPEs would not match.
     */
    public static final String INFER_PES = "m_InferPEsUsingBGP";
    public static final String INSIDE_GLOBAL_ADDR = "m_InsideGlobalAddr";
    public static final String INSIDE_LOCAL_ADDR = "m_InsideLocalAddr";
    /**
     * The value "m_SubNet" differs from SCOPE_SUBNET and MULTICASTSOURCE_M_SUBNET ("m_Subnet")
     * only in the case of one letter. Exact-match lookups treat them as different keys, so copying
     * one in place of another silently misses the field.
     */
    public static final String INSTRUMENTATION_SUBNET = "m_SubNet";
    public static final String INTERFACES = "m_Interfaces";
    public static final String INTER_PING_TIME = "m_InterPingTime";
    public static final String IP_ADDRESS = "m_IpAddress";
    public static final String IP_OR_SUBNET = "m_IpOrSubNet";
    public static final String IP_OR_SUBNET_VERSION = "m_IpOrSubNetVer";
    /**
     * IPV4 and IPV4_STR must hold the same number, one as an int and one as text. For example,
     * Integer.parseInt(IPV4_STR) gives 1, which equals IPV4. The value 1 is also PROTOCOL_IP, so
     * an int code alone cannot tell these two meanings apart.
     */
    public static final int IPV4 = 1;
    public static final String IPV4_STR = "1";
    public static final String IPV4_TEXT = "IPV4";
    /**
     * IPV6 is 3, not 2, so it cannot be derived as IPV4 + 1. IPV6_STR must carry the same number
     * as text, and IPV6_TEXT the matching label.
     */
    public static final int IPV6 = 3;
    public static final String IPV6_STR = "3";
    public static final String IPV6_TEXT = "IPV6";
    public static final String LOCKED_BY = "m_LockedBy";
    public static final String LOG_PROMPT = "m_LogPrompt";
    /**
     * The log level values are all lower case, unlike most display keys below, which mix lower and
     * upper case.
     */
    public static final String LOG_LEVEL_DEBUG = "debug";
    public static final String LOG_LEVEL_INFO = "info";
    public static final String LOG_LEVEL_WARN = "warn";
    public static final String LOG_LEVEL_ERROR = "error";
    public static final String LOG_LEVEL_FATAL = "fatal";
    public static final String LOOP_TIMES = "m_LoopTimes";
    public static final String MASTER_GROUP = "m_MasterGroup";
    public static final String METHOD_LIST = "m_MethodList";
    public static final String METHOD_NAME = "m_MethodName";
    public static final String METHOD_TYPE = "m_MethodType";
    public static final String MIN_RES_SIZE = "m_MinResidentSize";
    public static final String MODEL_VLANS = "m_ModelVlans";
    public static final String MULTICAST = "m_Multicast";
    public static final String NAME = "m_Name";
    public static final String NAME_DOMAIN = "m_NameDomain";
    public static final String NAME_SERVER_ADDR = "m_NameServerAddr";
    /**
     * NAT is an int code placed among String keys. Its value 2 is shared with SUBNET_TYPE,
     * EXCLUDE, DISCO_PHASE_2, PHASE_COMPLETED and others, so only the context in which a number is
     * read separates these meanings.
     */
    public static final int NAT = 2;
    public static final String NAT_GATEWAY_IP = "m_NATGatewayIP";
    public static final String NAT_STATUS = "m_NATStatus";
    public static final String NET_ADDRESS = "m_NetAddress";
    public static final String NET_MASK = "m_NetMask";
    public static final String NET_MASK_BITS = "m_NetMaskBits";
    public static final String NETMASK_BITS_VER = "m_NetMaskBitsVer";
    public static final String NOTHNG_FND_PERIOD = "m_NothngFndPeriod";
    public static final String NUM_RETRIES = "m_NumRetries";
    public static final String NUM_THREADS = "m_NumThreads";
    public static final String OUTSIDE_GLOBAL_ADDR = "m_OutsideGlobalAddr";
    public static final String OUTSIDE_LOCAL_ADDR = "m_OutsideLocalAddr";
    public static final String PASSWORD = "m_Password";
    public static final String PENDING_PERCENT = "m_PendingPerCent";
    public static final String PEER_GROUP_ID = "m_PeerGroupId";
    public static final String PING_VERIFICATION = "m_PingVerification";
    public static final String PRE_SELECTED = "m_PreSelected";
    public static final String PRIV_ACCESS_COMMAND = "m_PrivAccessCmd";
    public static final String PRIV_CON_PROMPT = "m_PrivConPrompt";
    public static final String PRIV_COMMANDS = "m_PrivCommands";
    public static final String PRIV_TYPE = "m_PrivType";
    //Privacy types
    public static final String PRIV_TYPE_DES = "DES";
    /**
     * The triple DES value carries a hyphen, "3-DES". A comparison against "3DES" would not match
     * it.
     */
    public static final String PRIV_TYPE_3DES = "3-DES";
    public static final String PRIV_TYPE_AES128 = "AES128";
    public static final String PRIV_PWD = "m_PrivPswd";
    public static final String PRIV_PASSWORD = "m_PrivPassword";
    public static final String PRIV_PWD_PROMPT = "m_PrivPwdPrompt";
    public static final String PROTOCOL = "m_Protocol";
    /**
     * PROTOCOL_UNDEFINED is 0. The defined IP code, PROTOCOL_IP, is 1 and is declared with the
     * internal constants further down.
     */
    public static final int PROTOCOL_UNDEFINED = 0;
    public static final String PWD_PROMPT = "m_PwdPrompt";
    public static final String REBUILD_LAYERS = "m_RebuildLayers";
    public static final String REDISCOVER_RELATED_DEVICES = "m_RediscoverRelatedDevices";
    public static final String REQUEST_TYPE = "m_RequestType";
    public static final String RESTART_AGENTS = "m_RestartAgents";
    public static final String RESTART_FINDERS = "m_RestartFinders";
    public static final String RETRIES = "m_Retries";
    public static final String RT_BASED_VPNS = "m_RTBasedVPNs";
    public static final String SCOPE_SUBNET = "m_Subnet";
    public static final String SECURITY_NAME = "m_SecurityName";
    public static final String SNMP_PORT = "m_SnmpPort";
    public static final String SOURCE = "m_Source";
    public static final String SOURCE_BY_PAYLOAD = "m_SourceByPayload";
    public static final String SSH_SUPPORT = "m_SSHSupport";
    public static final String STARTED = "m_Started";
    public static final String TIME_OUT = "m_TimeOut";
    public static final String UNIQUE_ADDRESS = "m_UniqueAddress";
    public static final String UNIQUE_KEY = "m_UniqueKey";
    public static final String USE_CONTEXT = "m_UseContext";
    public static final String WRITE_TABLES_TO_CACHE = "m_WriteTablesToCache";
    public static final String USE_IFNAME = "m_UseIfName";
    public static final String USE_PING_ENTRIES = "m_UsePingEntries";
    public static final String USE_SCOPE = "m_UseScope";
    public static final String USE_SYSNAME = "m_UseSysName";
    public static final String USERNAME = "m_Username";
    public static final String USING_NAT = "m_UsingNAT";
    public static final String VALID = "m_Valid";
    public static final String VALID_ON_PARTIAL = "m_ValidOnPartial";
    /**
     * Unlike the keys around it, this value has no m_ prefix and is written in lower snake case,
     * so it cannot be built from the constant name by the m_ pattern.
     */
    public static final String RESET_PARTIAL_DISCO_AGENTS = "reset_partial_disco_agents";
    public static final String VAR_NAME = "m_VarName";
    public static final String VLAN = "m_Vlan";
    public static final String WORK_ADDRESS = "m_WorkAddress";
    public static final String WRITE_SCHEMA = "m_WriteSchema";
    public static final String ZONES = "m_Zones";
    // Discovery Status related constants
    public static final String CURR_PHASE1_START_TIME = "m_Phase1TmpTime";
    public static final String CURR_PHASE2_START_TIME = "m_Phase2TmpTime";
    public static final String CURR_PHASE3_START_TIME = "m_Phase3TmpTime";
    public static final String CURR_PHASE4_START_TIME = "m_ProcPhaseTmpTime";
    /**
     * The PREV_ keys name the columns that DISCO_PROFILING_DATA_QUERY reads from
     * disco.profilingData, in the same order. That query adds m_CompletionTime and
     * m_NumFinderInserts after the four phase start times.
     */
    public static final String PREV_PHASE1_START_TIME = "m_Phase1StartTime";
    public static final String PREV_PHASE2_START_TIME = "m_Phase2StartTime";
    public static final String PREV_PHASE3_START_TIME = "m_Phase3StartTime";
    public static final String PREV_PHASE4_START_TIME = "m_ProcPhaseStartTime";
    public static final String PREV_DISCOVERY_COMPLETE_TIME = "m_CompletionTime";
    public static final String PREV_NUM_IPADDRESSES = "m_NumFinderInserts";
    public static final int DEFAULT_DNS_TIME_OUT = 3;
    public static final int DEFAULT_PING_FINDER_TIME_OUT = 250;
    public static final int DEFAULT_PHASE_STRING_THRESHOLD = 50;
    public static final int DEFAULT_PHASE_STRING_MULTIPLIER = 11;
    // pause a while between config table refreshes
    public static final int DEFAULT_TABLE_REFRESH = 20000;
    // maximum time that the discoStatus control will wait for the lock to be removed
    public static final int DISCOCONFIG_TIMEOUT = 30000;
    // these constants for disco servers
    public static final int MAX_ACTIVE_PING_FINDERS_SERVICES = 1;
    /**
     * The service names are upper case. CONFIG_SERVICE, "CONFIG", is also the text before the
     * question mark in each schema service string below.
     */
    public static final String CTRL_SERVICE = "CTRL";
    public static final String DISCO_STATUS_SERVICE = "DISCOSTATUS";
    public static final String DISCO_SERVICE = "DISCO";
    public static final String PING_FINDER_SERVICE = "PINGFINDER";
    public static final String CONFIG_SERVICE = "CONFIG";
    public static final String SNMPPOLLER_SERVICE = "SNMPPOLLER";
    public static final String REALTIMEPOLLS_SERVICE = "REALTIMEPOLLS";
    /**
     * Each schema service string is CONFIG_SERVICE, a question mark, and a schema file name
     * without ".cfg". For example, DISCO_SCHEMA "DiscoSchema.cfg" gives "CONFIG?DiscoSchema". The
     * strings are written out literally, so renaming a schema file needs the matching service
     * string changed by hand.
     */
    public final static String DISCO_SCHEMA_SERVICE = "CONFIG?DiscoSchema";
    public final static String PING_FINDER_SCHEMA_SERVICE = "CONFIG?DiscoPingFinderSchema";
    public final static String FILE_FINDER_SCHEMA_SERVICE = "CONFIG?DiscoFileFinderSchema";
    public final static String SNMP_STACK_SCHEMA_SERVICE = "CONFIG?SnmpStackSchema";
    public final static String TELNET_STACK_SCHEMA_SERVICE = "CONFIG?TelnetStackSchema";
    public final static String DNS_HELPER_SCHEMA_SERVICE = "CONFIG?DiscoDNSHelperSchema";
    public final static String ARP_HELPER_SCHEMA_SERVICE = "CONFIG?DiscoARPHelperSchema";
    public final static String TELNET_HELPER_SCHEMA_SERVICE = "CONFIG?DiscoTelnetHelperSchema";
    public final static String SNMP_HELPER_SCHEMA_SERVICE = "CONFIG?DiscoSnmpHelperSchema";
    public final static String SNMP_STACK_SECURITY_INFO_SERVICE = "CONFIG?SnmpStackSecurityInfo";
    /**
     * The three finder process names all begin with "ncp_df", which is the pattern
     * SERVICES_UNMANAGED_FINDERS_QUERY matches on. A finder given a name without that prefix would
     * not be picked up by that query.
     */
    public static final String NCP_DISCO = "ncp_disco";
    public static final String NCP_HELPER = "ncp_d_helpserv";
    public static final String PING_FINDER_PROCESS = "ncp_df_ping";
    public static final String FILE_FINDER_PROCESS = "ncp_df_file";
    public static final String SNIFFER_FINDER_PROCESS = "ncp_df_sniffer";
    // schema files in .config file
    public static final String CONFIG_SCHEMA = "ConfigSchema.cfg";
    public static final String DISCO_SCHEMA = "DiscoSchema.cfg";
    public static final String DISCO_PING_FINDER_SCHEMA = "DiscoPingFinderSchema.cfg";
    /**
     * The telnet and SNMP schema files are named with "Stack". They pair with
     * TELNET_STACK_SCHEMA_SERVICE and SNMP_STACK_SCHEMA_SERVICE, although the constant names say
     * PASSWORD.
     */
    public static final String TELNET_PASSWORD_SCHEMA = "TelnetStackSchema.cfg";
    public static final String SNMP_PASSWORD_SCHEMA = "SnmpStackSchema.cfg";
    public static final String SNMP_STACK_SECURITY_INFO_SCHEMA = "SnmpStackSecurityInfo.cfg";
    public static final String DISCO_FILE_FINDER_SCHEMA = "DiscoFileFinderSchema.cfg";
    public static final String DISCO_DNS_HELPER_SCHEMA = "DiscoDNSHelperSchema.cfg";
    public static final String DISCO_SNMP_HELPER_SCHEMA = "DiscoSnmpHelperSchema.cfg";
    public static final String DISCO_TELNET_HELPER_SCHEMA = "DiscoTelnetHelperSchema.cfg";
    // OQL queries for Disco
    public static final String SERVICES_UNMANAGED_FINDERS_QUERY = "select * from services.unManaged where serviceName like '^ncp_df';";
    public static final String FINDERS_PROCESSING_QUERY = "select * from finders.processing;";
    public static final String CONFIG_QUERY = "select * from config.schemas;";
    /**
     * CONFIG_SCHEMAS_UPDATE_LOCK and WHERE_SCHEMA_FILE are fragments. The caller appends a value
     * after "=", then a space, then WHERE_SCHEMA_FILE, then the file name and the closing
     * semicolon. For example: update config.schemas set m_LockedBy ='x' where
     * m_SchemaFile='DiscoSchema.cfg'; The column is the one named by LOCKED_BY.
     */
    public static final String CONFIG_SCHEMAS_UPDATE_LOCK =  "update config.schemas set m_LockedBy =" ;
    public static final String WHERE_SCHEMA_FILE = "where m_SchemaFile=";
    /**
     * This fragment ends at "=", so the caller must append the quoted schema file name and the
     * terminating semicolon. DISCO_SCHEMA_LOCK_QUERY is the same statement already completed for
     * DISCO_SCHEMA's file.
     */
    public static final String SELECT_LOCK_WHERE = "select m_LockedBy from config.schemas where m_SchemaFile=";
    public static final String FILE_FINDER_RULES_QUERY = "select * from fileFinder.parseRules;";
    public static final String FILE_FINDER_CONFIGURATION_QUERY = "select * from fileFinder.configuration;";
    /**
     * Each delete targets the same table as its matching select. SCOPES_DELETE and
     * SCOPE_ZONES_QUERY both use scope.zones, and the two filter deletes pair with
     * DETECTION_FILTER_QUERY and INSTANTIATE_FILTER_QUERY. The column in each where clause is the
     * one named by ZONES, FILTER or FILE_NAME.
     */
    public static final String SCOPES_DELETE = "delete from scope.zones where m_Zones <> null;";
    public static final String DETECTION_FILTER_DELETE = "delete from scope.detectionFilter where m_Filter <> null;";
    public static final String INSTANTIATE_FILTER_DELETE = "delete from scope.instantiateFilter where m_Filter <> null;";
    public static final String FILE_FINDER_DELETE = "delete from fileFinder.parseRules where m_FileName <> null;";
    public static final String DISCO_AGENTS_QUERY = "select * from disco.agents;";
    /**
     * The where column m_AgentName is the value of AGENT_NAME, and the table is the one
     * DISCO_AGENTS_QUERY reads.
     */
    public static final String AGENTS_DELETE = "delete from disco.agents where m_AgentName <> null;";
    public static final String SCOPE_ZONES_QUERY = "select * from scope.zones;";
    public static final String DETECTION_FILTER_QUERY = "select * from scope.detectionFilter;";
    public static final String INSTANTIATE_FILTER_QUERY = "select * from scope.instantiateFilter;";
    // remove all ping parsing rules
    public static final String PING_FINDER_DELETE = "delete from pingFinder.pingRules where m_Address<> \" 0 \" ;";
    public static final String SNIFFER_FINDER_CONFIGURATION_QUERY = "select * from snifferFinder.configuration;";
    /**
     * The condition uses the column named by NUM_THREADS, so only rows whose m_NumThreads is above
     * zero match. A row holding 0 is left in place.
     */
    public static final String SNIFFER_FINDER_DELETE = "delete from snifferFinder.configuration where m_NumThreads > 0;";
    public static final String SNMP_PASSWORDS_QUERY = "select * from snmpStack.verSecurityTable;";
    /**
     * The where column m_NetAddress is the value of NET_ADDRESS. The address is written inside the
     * statement, so this query always reads that one row set.
     */
    public static final String SNMP_STACK_ACCESS_PARAMETERS_QUERY = "select * from snmpStack.accessParameters where m_NetAddress='0.0.0.0';";
    public static final String SNMP_PASSWORDS_DELETE = "delete from snmpStack.verSecurityTable where m_Password <> null;";
    public static final String TELNET_PASSWORDS_QUERY = "select * from telnetStack.passwords;";
    public static final String TELNET_PASSWORDS_DELETE = "delete from telnetStack.passwords where m_Password <> null;";
    public static final String DISCO_STATUS_OQL_QUERY =  "select * from disco.status;" ;
    /**
     * Measured against the AGENT_STATE_ codes 0 to 5, the condition m_State > 0 drops only
     * AGENT_STATE_UNDEF. For example, an agent in state 1 (AGENT_STATE_NOT_RUNNING) is still
     * returned, although the constant name says active.
     */
    public static final String DISCO_ACTIVE_AGENTS_OQL_QUERY = "select * from agents.status where m_State > 0;";
    public static final String CONFIG_SOCK_SERVER_OQL_QUERY =  "select * from config.sockServer;";
    public static final String FINDERS_RETURNS_QUERY =  "select * from finders.returns;" ;
    public static final String FINDERS_PENDING_QUERY = "select * from finders.pending;";
    public static final String FINDERS_REDISCOVERY_QUERY = "select * from finders.rediscovery;";
    public static final String DNS_HELPER_METHODS_QUERY = "select * from DNSHelper.methods;";
    public static final String DNS_HELPER_CONFIGURATION_QUERY =  "select * from DNSHelper.configuration;";
    public static final String TELNET_HELPER_CONFIGURATION_QUERY = "select * from telnetHelper.configuration;";
    public static final String SNMP_HELPER_CONFIGURATION_QUERY = "select * from snmpHelper.configuration;";
    /**
     * The managed-process statements repeat the finder process names as literals instead of using
     * PING_FINDER_PROCESS, FILE_FINDER_PROCESS and SNIFFER_FINDER_PROCESS. A renamed process needs
     * its select, insert and delete strings edited too. DISCO_MANAGED_OQL_QUERY and
     * DISCO_MANAGED_QUERY hold identical text.
     */
    public static final String DISCO_MANAGED_PING_OQL_QUERY = "select from disco.managedProcesses where m_Name='ncp_df_ping';";
    public static final String DISCO_MANAGED_PING_INSERT_QUERY = "insert into disco.managedProcesses(m_Name) values ('ncp_df_ping');";
    public static final String DISCO_MANAGED_FILE_OQL_QUERY = "select from disco.managedProcesses where m_Name='ncp_df_file';";
    public static final String DISCO_MANAGED_OQL_QUERY = "select * from disco.managedProcesses;";
    public static final String DISCO_MANAGED_PING_DELETE_QUERY = "delete from disco.managedProcesses where m_Name = 'ncp_df_ping';";
    public static final String DISCO_MANAGED_FILE_INSERT_QUERY = "insert into disco.managedProcesses(m_Name) values ('ncp_df_file');";
    public static final String DISCO_MANAGED_FILE_DELETE_QUERY = "delete from disco.managedProcesses where m_Name = 'ncp_df_file';";
    public static final String DISCO_MANAGED_SNIFFER_INSERT_QUERY = "insert into disco.managedProcesses(m_Name) values ('ncp_df_sniffer');";
    public static final String DISCO_MANAGED_SNIFFER_DELETE_QUERY = "delete from disco.managedProcesses where m_Name = 'ncp_df_sniffer';";
    public static final String DISCO_CONFIG_QUERY = "select * from disco.config;";
    public static final String DISCO_MANAGED_QUERY = "select * from disco.managedProcesses;";
    public static final String DISCO_NAT_STATUS_QUERY = "select * from disco.NATStatus;";
    /**
     * The four selected columns are, in order, the values of CURR_PHASE1_START_TIME through
     * CURR_PHASE4_START_TIME. Code that reads results by position depends on this order.
     */
    public static final String DISCO_TEMP_DATA_QUERY =  "select m_Phase1TmpTime,m_Phase2TmpTime,m_Phase3TmpTime,m_ProcPhaseTmpTime from disco.tempData;";
    /**
     * The filter m_DiscoveryMode = 0 uses the column named by DISCO_MODE and the value of
     * FULL_DISCO, so partial discoveries (PARTIAL_DISCO, 1) are left out. The descending sort on
     * m_CompletionTime puts the latest completed run in the first row.
     */
    public static final String DISCO_PROFILING_DATA_QUERY =  "select m_Phase1StartTime,m_Phase2StartTime,m_Phase3StartTime,m_ProcPhaseStartTime,m_CompletionTime,m_NumFinderInserts from disco.profilingData  where m_DiscoveryMode = 0 order by m_CompletionTime desc;";
    public static final String AGENT_DESCRIPTIONS_QUERY = "select * from discoConfig.agents;";
    public static final String AGENT_GROUPINGS_QUERY = "select * from discoConfig.agentGroupings;";
    public static final String TELNET_AGENTS_QUERY = "select * from discoConfig.telnetAgents;";
    /**
     * The column and file name are written out literally. A change to LOCKED_BY or DISCO_SCHEMA
     * has to be copied here as well.
     */
    public static final String DISCO_SCHEMA_LOCK_QUERY = "select m_LockedBy from config.schemas where m_SchemaFile = 'DiscoSchema.cfg';";
    /**
     * Both action statements insert a single row into stitchers.actions. The row's m_Name column,
     * the value of NAME, carries the action, either 'PingFinderScopeRefresh' or 'FullDiscovery'.
     */
    public static final String DISCO_SCOPE_REFRESH_QUERY = "insert into stitchers.actions (m_Name) values ('PingFinderScopeRefresh');";
    public static final String DISCO_FULL_DISCOVERY_QUERY = "insert into stitchers.actions (m_Name) values ('FullDiscovery');";
    public static final String DISCO_FULL_DISCOVERY_QUERY_NON_LOCK = "insert into disco.runtime (m_Name) values ('start');";
    /**
     * The table read here is the one named by CTRL_SERVICES_INTRAY.
     */
    public static final String CTRL_START_QUERY = "select * from services.inTray;";
    /**
     * services.discoConfigGUI is the table named by CTRL_GUI_HELP_SERVER, and its single int
     * column is the value of CTRL_STARTED_BY_GUI. The insert and select need the table to exist,
     * so the create statement must run first. After the drop statement, the table has to be
     * created again before another insert.
     */
    public static final String CTRL_CREATE_TABLE_QUERY = "create table services.discoConfigGUI ( m_StartedByGUI int );";
    public static final String CTRL_DELETE_TABLE_QUERY = "drop table services.discoConfigGUI;";
    public static final String CTRL_HELP_SERVER_QUERY = "select * from services.discoConfigGUI;";
    public static final String CTRL_HELP_SERVER_INSERT_QUERY = "insert into services.discoConfigGUI (m_StartedByGUI) values(1);";
    public static final String MULTICAST_GROUP_QUERY = "select * from scope.multicastGroup;";
    public static final String MULTICAST_SOURCE_QUERY = "select * from scope.multicastSource;";
    /**
     * The placeholders {0} to {5} line up, in order, with m_Protocol, m_GroupName, m_Group,
     * m_PimMode, m_IPMRouteMode and m_IGMPMode. The fill-in values must be supplied in that order.
     */
    public static final String MULTICAST_GROUP_INSERT = "insert into scope.multicastGroup (m_Protocol, m_GroupName, m_Group, m_PimMode, m_IPMRouteMode, m_IGMPMode) values ({0}, {1}, {2}, {3}, {4}, {5});";
    /**
     * Four placeholders: {0} m_Protocol, {1} m_GroupName, {2} m_Source and {3} m_IPMRouteMode. The
     * delete statements below match on m_GroupName for both tables.
     */
    public static final String MULTICAST_SOURCE_INSERT = "insert into scope.multicastSource (m_Protocol, m_GroupName, m_Source, m_IPMRouteMode) values ({0}, {1}, {2}, {3});";
    public static final String MULTICAST_GROUP_DELETE = "delete from scope.multicastGroup where m_GroupName <> null;";
    public static final String MULTICAST_SOURCE_DELETE = "delete from scope.multicastSource where m_GroupName <> null;";
    /**
     * Each instrumentation query is a count(*), so it returns one number for its table rather than
     * rows.
     */
    public static final String INSTRUMENTATION_IP_QUERY = "select count(*) from instrumentation.ipAddresses;";
    public static final String INSTRUMENTATION_NAME_QUERY = "select count(*) from instrumentation.name;";
    public static final String INSTRUMENTATION_SUBNET_QUERY = "select count(*) from instrumentation.subNet;";
    public static final String INSTRUMENTATION_VLAN_QUERY = "select count(*) from instrumentation.vlan;";
    public static final String INSTRUMENTATION_CISCO_FR_QUERY =  "select count(*) from instrumentation.ciscoFrameRelay;";
    public static final String INSTRUMENTATION_FRAME_RELAY_QUERY =  "select count(*) from instrumentation.frameRelay;";
    public static final String INSTRUMENTATION_HSRP_QUERY =  "select count(*) from instrumentation.hsrp;";
    public static final String INSTRUMENTATION_PNNI_PG_QUERY =  "select count(*) from instrumentation.pnniPeerGroup;";
    public static final String INSTRUMENTATION_FDDI_QUERY = "select count(*) from instrumentation.fddi;";
    /**
     * The two selected columns are the values of BASE_NAME and BASE_ADDRESS, in that order.
     * TRANSLATIONS_NAT_TEMP_QUERY and TRANSLATIONS_NAT_QUERY below hold the same text.
     */
    public static final String TRANSLATIONS_IP_TO_BASENAME_QUERY = "select m_BaseName,m_BaseAddress from translations.ipToBaseName;";
    public static final String TRANSLATIONS_VLAN_QUERY = "select * from translations.vlans;";
    public static final String TRANSLATIONS_NAT_TEMP_QUERY = "select * from translations.NAT;";
    public static final String TRANSLATIONS_NAT_QUERY = "select * from translations.NAT;";
    public static final String TRANSLATIONS_NAT_ASI_QUERY = "select * from translations.NATAddressSpaceIds;";
    public static final String PING_FINDER_SCOPE_QUERY = "select * from pingFinder.scope;";
    public static final String PING_FINDER_FILTER_QUERY = "select * from pingFinder.pingFilter;";
    public static final String PING_FINDER_STATUS_QUERY = "select * from pingFinder.status;";
    public static final String PING_FINDER_CONFIGURATION_QUERY = "select * from pingFinder.configuration;";
    public static final String PING_FINDER_RULES_QUERY = "select * from pingFinder.pingRules;";

    // Database related objects and Details related objects
    public static final String DETAILS_AGENT = "Details";
    public static final String AGENTTEMPLATE = "agentTemplate";
    public static final String AGENTTEMPLATE_DESPATCH_QUERY = "select m_UniqueAddress,m_DespatchTime,m_HaveAccess from agentTemplate.despatch;";
    public static final String AGENT_DETAILS_DESPATCH_QUERY = "select m_UniqueAddress,m_DespatchTime from Details.despatch;";
    /**
     * Only rows whose m_LastRecord, the column named by RETURNS_LAST_RECORD, equals 1 are
     * returned. The selected columns are those named by RETURNS_UNIQUE_ADDR, RETURNS_RETURN_TIME
     * and RETURNS_HAVE_ACCESS.
     */
    public static final String AGENTTEMPLATE_RETURNS_QUERY = "select m_UniqueAddress,m_ReturnTime,m_HaveAccess from agentTemplate.returns where m_LastRecord = 1;";

    // ConfigService related attributes
    // constants for Control
    public static final String CTRL_SERVICES_INTRAY = "services.inTray";
    /**
     * These inTray field names are camelCase without the m_ prefix used for columns elsewhere.
     * RETURN_COUNT is not among them: RETRY_COUNT is a plain int, 3, kept separate from the key
     * CTRL_RETRY_COUNT.
     */
    public static final String CTRL_SERVICE_NAME = "serviceName";
    public static final String CTRL_DOMAIN_NAME = "domainName";
    public static final String CTRL_ARG_LIST = "argList";
    public static final String CTRL_DEPENDS_ON = "dependsOn";
    public static final String CTRL_RETRY_COUNT = "retryCount";
    public static final int RETRY_COUNT = 3;
    public static final String CTRL_LOG_FILE = "logFile";
    public static final String CTRL_GUI_HELP_SERVER = "services.discoConfigGUI";
    public static final String CTRL_STARTED_BY_GUI = "m_StartedByGUI";

    // functions for the analysis methods - these are merely keys to obtain the method
    // name from the ConfigServiceProperties file
    public static final String AGENTS_STR = "AGENTS";
    /**
     * AGENTS_ is the lower-case "agents", the same value as DISCO_AGENTS, while AGENTS_STR is the
     * upper-case key "AGENTS".
     */
    public static final String AGENTS_ = "agents";
    public static final String DISCO_CONFIG_STR = "DISCO_CONFIG";
    public static final String SCOPE_STR = "SCOPE";
    public static final String DETECTION_FILTER_STR = "DETECTION_FILTER";
    public static final String INSTANTIATE_FILTER_STR = "INSTANTIATE_FILTER";
    public static final String PING_FINDER_STR = "PING_FINDER";
    public static final String FILE_FINDER_STR = "FILE_FINDER";
    public static final String SNIFFER_FINDER_STR = "SNIFFER_FINDER";
    public static final String SNMP_PWD_STR = "SNMP_PWD";
    public static final String TELNET_PWD_STR = "TELNET_PWD";
    public static final String DNS_HELPER_STR = "DNS_HELPER";
    public static final String TRANSLATIONS_NAT_STR = "TRANSLATIONS_NAT";
    public static final String AGENTS_DESC_STR = "AGENTS_DESC";
    public static final String DISCO_NAT_STATUS_STR = "DISCO_NAT_STATUS";
    public static final String DISCO_MANAGED_STR = "DISCO_MANAGED";
    public static final String FILE_FINDER_CONFIG_STR = "FILE_FINDER_CONFIG";
    public static final String PING_FINDER_CONFIG_STR = "PING_FINDER_CONFIG";
    public static final String TELNET_HELPER_CONFIG_STR = "TELNET_HELPER_CONFIG";
    public static final String SNMP_HELPER_CONFIG_STR = "SNMP_HELPER_CONFIG";
    public static final String DNS_HELPER_CONFIG_STR = "DNS_HELPER_CONFIG";
    public static final String AGENTS_GROUPING_STR = "AGENTS_GROUPING";
    public static final String SNMP_ACCESS_PARAM_STR = "SNMP_ACCESS_PARAM";
    public static final String REDISCOVERY_NODES = "REDISCOVERY_NODES";
    public static final String UPDATE_DISCO_SCHEMA = "UPDATE_DISCO_SCHEMA";
    /**
     * The default domain name is written literally. Any value compared against it must match
     * exactly, including case.
     */
    public static final String DEFAULT_CTRL_DOMAIN_NAME = "PRECISION_DOMAIN";
    public static final String MULTICAST_GRP_STR = "MULTICAST_GROUP";
    public static final String MULTICAST_SRC_STR = "MULTICAST_SOURCE";
    public static final String SETTINGS_FORM = "settingsForm";
    // ---------------------------------------------------------------------------------------------------------
    // Constants used in the website display.properties file
    // ---------------------------------------------------------------------------------------------------------
    public static final String AUTH_FAILURE = "auth_failure";
    public static final String CONFIG_DATA = "CONFIG_DATA";
    public static final String CONFIG_CONNECTIONS = "CONFIG_CONNECTIONS";
    public static final String DISCO_CONNECTIONS = "DISCO_CONNECTIONS";
    public static final String CURRENT_VALUES = "CURRENT_VALUES";
    public static final String SUCCESS = "success";
    public static final String SUCCESS_RUN = "success_run";
    public static final String SUCCESS_STOP = "success_stop";
    public static final String SUCCESS_SAVE = "success_save";
    public static final String SUCCESS_NO_SAVE = "success_no_save";
    public static final String SUCCESS_REDISCO = "success_redisco";
    /**
     * The value is "show_partial_disco", not the "success_" form its neighbours use, so a key
     * built from the name pattern would not find it.
     */
    public static final String SUCCESS_PARTIAL_DISCO = "show_partial_disco";
    public static final String FAILURE = "failure";
    public static final String CLOSE_WINDOW = "close_window";
    public static final String CTRL_FAILURE = "ctrl_failure";
    public static final String CTRL_ERROR = "ctrl_error";
    public static final String DISCO_FAILURE = "disco_failure";
    public static final String DISCO_ERROR = "disco_error";
    public static final String SERVICE_FAILURE = "service_failure";
    public static final String SERVICE_ERROR = "service_error";
    public static final String DOMAIN_FAILURE = "domain_failure";
    public static final String DB_FAILURE = "db_failure";
    public static final String DOMAIN_ERROR = "domain_error";
    public static final String CONFIG_FAILURE = "config_failure";
    public static final String CONFIG_ERROR = "config_error";
    public static final String FORWARD = "forward";
    public static final String STATUS_RUN = "status_run";
    public static final String STATUS_STOP = "status_stop";
    public static final String STATUS_DISABLED = "status_disabled";
    public static final String CONFIG = "config";
    public static final String CONFIG_DISABLED = "config_disabled";
    public static final String WIZARD = "wizard";
    public static final String MANAGED_PROCESSES = "managedProcesses";
    public static final String PROCESSING = "processing";
    public static final String PENDING = "pending";
    public static final String MODE = "mode";
    public static final String DISCOVERY_MODE = "discovery_mode";
    public static final String DISCO_TYPE = "disco_type";
    public static final String GENERIC_ERROR_TITLE = "generic_error_title";
    public static final String GENERIC_ERROR_MESSAGE = "generic_error_message";
    public static final String TRY_AGAIN = "tryagain";
    /**
     * These action codes are upper case. Java String comparisons are case-sensitive, so "edit"
     * would not equal EDIT.
     */
    public static final String EDIT = "EDIT";
    public static final String ADD = "ADD";
    public static final String DELETE = "DELETE";
    public static final String DISPLAY = "DISPLAY";
    public static final String NEW = "NEW";
    public static final String SAVE = "SAVE";
    public static final String SAVE_ON_EXIT = "SAVE_ON_EXIT";
    public static final String MODELESS = "MODELESS";
    public static final String ADD_PREDISCO = "ADD_PREDISCO";
    public static final String REMOVE_PREDISCO = "REMOVE_PREDISCO";
    public static final String ADD_POSTDISCO = "ADD_POSTDISCO";
    public static final String REMOVE_POSTDISCO = "REMOVE_POSTDISCO";
    public static final String EDIT_FILTER_LIBRARY = "EDIT_FILTER_LIBRARY";
    public static final String AGENTS_VALIDATE_ALL = "AGENTS_VALIDATE_ALL";
    public static final String GLOBALLY = "globally";
    public static final String SUBNET = "subnet";
    /**
     * The numbered subnet, netmask and ipaddress keys, 1 to 4, sit beside the unnumbered SUBNET,
     * NETMASK and IPADDRESS. Each name differs only by its trailing digit.
     */
    public static final String SUBNET1 = "subnet1";
    public static final String SUBNET2 = "subnet2";
    public static final String SUBNET3 = "subnet3";
    public static final String SUBNET4 = "subnet4";
    public static final String NETMASK = "netmask";
    public static final String NETMASK1 = "netmask1";
    public static final String NETMASK2 = "netmask2";
    public static final String NETMASK3 = "netmask3";
    public static final String NETMASK4 = "netmask4";
    public static final String IPADDRESS = "ipaddress";
    public static final String IPADDRESS1 = "ipaddress1";
    public static final String IPADDRESS2 = "ipaddress2";
    public static final String IPADDRESS3 = "ipaddress3";
    public static final String IPADDRESS4 = "ipaddress4";
    public static final String NM_BITS = "netmaskbits";
    public static final String REGEX = "regex";
    public static final String ROW = "row";
    public static final String PING = "ping";
    public static final String SCOPE_BY = "scopeby";
    public static final String SEED_BY = "seedby";
    public static final String SELECTED = "SELECTED";
    public static final String COMMAND_MODE = "command_mode";
    public static final String ALL = "all";
    public static final String SELECT = "select";
    public static final String TARGET = "target";
    public static final String FULL_DISCOVERY = "full_discovery";
    public static final String FULL_REDISCOVERY = "full_rediscovery";
    public static final String PARTIAL_DISCOVERY = "partial_discovery";
    public static final String DISCOVERY = "discovery";
    /**
     * DISCO_STOPPED holds "disco_stopped_user", while DISCO_STATE_STOPPED holds "DISCO_STOPPED".
     * The constant name here does not give its value.
     */
    public static final String DISCO_STOPPED = "disco_stopped_user";
    public static final String START_DISCOVERY = "start_discovery";
    public static final String FULL_DISCO_STARTED = "full_disco_started";
    public static final String PARTIAL_DISCO_STARTED = "partial_disco_started";
    public static final String STOP_DISCOVERY = "stop_discovery";
    public static final String REFRESH_STATUS = "refresh_status";
    public static final String DISPLAY_HELP = "display_help";
    public static final String SETTINGS = "settings";
    public static final String SAVE_SETTINGS = "save_settings";
    // states of the disco status page
    public static final String DISCO_STATE_STOPPED = "DISCO_STOPPED";
    /**
     * DISCO_STATE_STOPPING and DISCO_STOPPING both hold "DISCO_STOPPING". A value read back cannot
     * say which constant set it, and the two cannot share one String switch.
     */
    public static final String DISCO_STATE_STOPPING = "DISCO_STOPPING";
    public static final String DISCO_STATE_RESTARTED = "DISCO_RESTARTED";
    public static final String DISCO_STATE_RESTARTING = "DISCO_RESTARTING";
    public static final String DISCO_STATUS = "DISCO_STATUS";
    public static final String DISCOVERYSTATUS = "DISCOVERY_STATUS";
    public static final String DISCO_STATUS_DATA = "DISCO_STATUS_DATA";
    public static final String AGENTS_STILL_RUNNING = "AGENTS_STILL_RUNNING";
    public static final String DISCO_RUNNING = "DISCO_RUNNING";
    public static final String DISCO_NOT_RUNNING = "DISCO_NOT_RUNNING";
    public static final String DISCO_STOPPING = "DISCO_STOPPING";
    public static final String DISCO_STARTING = "DISCO_STARTING";
    public static final String CTRL_NOT_RUNNING = "CTRL_NOT_RUNNING";
    public static final String CTRL_RUNNING = "CTRL_RUNNING";
    // details related constants
    public static final String CONFIG_DOWNLOAD_STARTED = "CONFIG_DOWNLOAD_STARTED";
    /**
     * The download states come in started, finished and failed forms for both config and disco,
     * all upper case.
     */
    public static final String CONFIG_DOWNLOAD_FINISHED = "CONFIG_DOWNLOAD_FINISHED";
    public static final String DISCO_DOWNLOAD_STARTED = "DISCO_DOWNLOAD_STARTED";
    public static final String DISCO_DOWNLOAD_FINISHED = "DISCO_DOWNLOAD_FINISHED";
    public static final String DISCO_DOWNLOAD_FAILED = "DISCO_DOWNLOAD_FAILED";
    public static final String CONFIG_DOWNLOAD_FAILED = "CONFIG_DOWNLOAD_FAILED";
    public final static String LAUNCHED_FROM_TOOLS = "launched_from_tools";
    // disco configuration display
    public static final String ENABLE_PARTIAL_DISCO = "ENABLE_PARTIAL_DISCO";
    // partial re-discovery attributes
    public static final String PARTIAL_REDISCOVERY = "partial_rediscovery";
    public static final String LAUNCH_PARTIAL_REDISCOVERY = "launch_partial_rediscovery";
    public static final String PARTIAL_REDISCOVERY_EDIT_SCOPE = "partial_rediscovery_edit_scope";
    public static final String DISPLAY_SCOPE = "display_scope";
    public final static String DISPLAY_DISCO_STATUS = "display_disco_status";
    public final static String DISPLAY_REDISCO_DOWNLOAD_STATUS = "display_redisco_download_status";
    public final static String DOWNLOAD_STATUS_PAGE = "download_status_page";
    public final static String REDISCO_DOWNLOAD_STATUS = "redisco_download_status";
    public final static String REDISCO_DOWNLOAD_STARTED = "REDISCO_DOWNLOAD_STARTED";
    public final static String REDISCO_DOMAIN_ATTR = "REDISCO_DOMAIN_ATTR";
    // attributes indicating whether we are saving or not
    public static final String SAVE_STARTED = "SAVE_STARTED";
    public static final String SAVE_MESSAGE = "SAVE_MESSAGE";
    public static final String SAVE_FAILED = "SAVE_FAILED";
    public static final String SAVE_SUCCESS = "SAVE_SUCCESS";
    public static final String SAVE_STATUS = "SAVE_STATUS";
    public static final String SAVE_NEEDED = "SAVE_NEEDED";
    public static final String SAVING = "SAVING";
    public final static String DOWNLOAD_STATUS = "DOWNLOAD_STATUS";
    // attributes indicating whether user pressed REFRESH or RESET
    public static final String REFRESH = "REFRESH";
    public static final String RESET = "RESET";
    // reason for failing to refresh
    public static final String REFRESH_FAILED = "REFRESH_FAILED";
    // and something to indicate that we have not filled in some dialog
    public static final String NULL = "NULL";
    //types of IP data requested
    public static final int INDIVIDUAL_IP_TYPE = 1;
    public static final int SUBNET_TYPE = 2;
    // disco DB related constants
    public static final String SNMP_VERSION = "m_SNMPVersion";
    public static final String SNMP_V3LEVEL = "m_SNMPVer3Level";
    public static final String SNMP_V3DETAILS = "m_SNMPVer3Details";
    /**
     * The column named by DISCO_MODE holds the FULL_DISCO and PARTIAL_DISCO codes, 0 and 1.
     * DISCO_PROFILING_DATA_QUERY filters on this column with 0.
     */
    public static final String DISCO_MODE = "m_DiscoveryMode";
    public static final String DISCO_PHASE = "m_Phase";
    public static final String DISCO_BLACKOUT = "m_BlackoutState";
    public static final String DISCO_CYCLECOUNT = "m_CycleCount";
    /**
     * DISCO_AGENTS has no m_ prefix and equals AGENTS_. DISCO_PROCESSING, DISCO_PENDING and
     * DISCO_MANAGED_PROCESSES likewise equal PROCESSING, PENDING and MANAGED_PROCESSES.
     */
    public static final String DISCO_AGENTS = "agents";
    public static final String AGENT_QUEUE = "m_AgentQueue";
    public static final String TOTAL_WORK = "m_TotalWork";
    public static final String STATE = "m_State";
    public static final String DISCO_PROCESSING ="processing";
    public static final String DISCO_PENDING ="pending";
    public static final String DISCO_MANAGED_PROCESSES ="managedProcesses";
    public final static String M_FULL_DISCOVERY = "m_FullDiscovery";
    // internal constants
    public final static int FULL_DISCO = 0;
    /**
     * PARTIAL_DISCO, BLACKOUT_STATE, VALID_AGENT and PROTOCOL_IP are all 1, so the number alone
     * carries no meaning without its column.
     */
    public final static int PARTIAL_DISCO = 1;
    public final static int BLACKOUT_STATE = 1;
    public final static int VALID_AGENT = 1;
    public final static int INVALID_AGENT = 0;
    public final static int DEFAULT_DISCO_STATUS = 100;
    public final static int PROTOCOL_IP = 1;
    /**
     * DISCO_PHASE_0 is the text "0", while DISCO_PHASE_IDLE is the int 0. Comparing a String phase
     * with the int needs a conversion first.
     */
    public final static String DISCO_PHASE_0 = "0";
    public final static int DISCO_PHASE_IDLE = 0;
    public final static int DISCO_PHASE_1 = 1;
    public final static int DISCO_PHASE_2 = 2;
    public final static int DISCO_PHASE_3 = 3;
    /**
     * The fourth phase is -1, not 4, so phase codes are not in running order. For example, a test
     * phase > DISCO_PHASE_3 is false for DISCO_PHASE_4. Phase checks must test equality with each
     * code.
     */
    public final static int DISCO_PHASE_4 = -1;
    /**
     * A phase progresses 0 (not started), 1 (in progress), 2 (completed). These values overlap the
     * DISCO_PHASE_ ints, which are a separate code set.
     */
    public final static int PHASE_NOT_STARTED = 0;
    public final static int PHASE_IN_PROGRESS = 1;
    public final static int PHASE_COMPLETED = 2;
    /**
     * These status keys are lower case with underscores, and each CURR_ key has a PREV_
     * counterpart for elapsed time and work completed.
     */
    public final static String PHASE = "phase";
    public final static String PHASE_STATUS = "phase_status";
    public final static String PREV_ELAPSED_TIME = "prev_elapsed_time";
    public final static String PREV_WORK_COMPLETE = "prev_work_completed";
    public final static String CURR_ELAPSED_TIME = "curr_elapsed_time";
    public final static String CURR_WORK_COMPLETE = "curr_work_completed";
    public final static String CURR_PHASE_STR = "curr_phase";
    // state of that agent, not running, starting, running, died
    public final static int NOT_RUNNING = 1;
    /**
     * Codes 1 to 5 equal AGENT_STATE_NOT_RUNNING through AGENT_STATE_DIED, so an m_State value can
     * be checked against either set. SHUTTING_DOWN, 6, is beyond them.
     */
    public final static int STARTING_UP = 2;
    public final static int RUNNING = 3;
    public final static int FINISHED = 4;
    public final static int DIED = 5;
    public final static int SHUTTING_DOWN = 6;
    public final static String DISCO_CURRENT_TIME = "m_CurrentTime";
    // Constants used on the Seed Filter Selection Page
    public final static int UNDEFINED = 0;
    /**
     * UNDEFINED, INCLUDE and EXCLUDE are 0, 1 and 2, the same numbers as MULTICAST_MODE_UNDEFINED,
     * _INCLUDE and _EXCLUDE.
     */
    public final static int INCLUDE = 1;
    public final static int EXCLUDE = 2;
    /**
     * The filter box names and filter names contain spaces and punctuation such as "+".
     * REPLACE_SPACES is a single underscore, and the two file names are plain names with an .xml
     * extension.
     */
    public final static String PREDISCO_FILTERBOX_NAME = "Pre-Discovery Filter Library";
    public final static String POSTDISCO_FILTERBOX_NAME = "Post-Discovery Filter Library";
    public final static String FILTER_LIBRARY_FILE = "discofilterlibrary.xml";
    public final static String SELECTED_FILTERS_FILE = "discofilters.xml";
    public final static String REPLACE_SPACES = "_";
    public final static String PRE_DISCO_ID = "pre";
    public final static String POST_DISCO_ID = "post";
    public final static String SERVERS_FILTER_NAME = "Filter Servers + Workstations";
    public final static String PRINTERS_FILTER_NAME = "Filter Printers";
    public final static String END_NODES_FILTER_NAME = "Filter end nodes except SSMs";
    public final static String END_NODES_SSM_FILTER_NAME = "Filter all end nodes";
    public final static String SNMP_ACCESS_FILTER_NAME = "SNMP access only";
    // Constants used by the GUI Component Model Objects
    // Table Details Model related constants
    public final static String DETAILS_RETURNS_NAME = "m_Name";
    /**
     * DETAILS_RETURNS_UNIQUE_ADDR, RETURNS_UNIQUE_ADDR, DESPATCH_UNIQUE_ADDR and UNIQUE_ADDRESS
     * all hold "m_UniqueAddress". DETAILS_RETURNS_NAME, DETAILS_RETURNS_DESCR and
     * DETAILS_RETURNS_PROTOCOL equal NAME, DESCRIPTION and PROTOCOL.
     */
    public final static String DETAILS_RETURNS_UNIQUE_ADDR = "m_UniqueAddress";
    public final static String DETAILS_RETURNS_PROTOCOL = "m_Protocol";
    public final static String DETAILS_RETURNS_OBJID = "m_ObjectId";
    public final static String DETAILS_RETURNS_DESCR = "m_Description";
    public final static String DETAILS_RETURNS_ACCESS = "m_HaveAccess";
    public final static String DETAILS_RETURNS_UPDAGENT = "m_UpdAgent";
    public final static String DETAILS_RETURNS_ADDR_SPACE = "m_AddressSpace";
    // Table RETURNS .... this is actually the Template returns
    public final static String RETURNS_UNIQUE_ADDR = "m_UniqueAddress";
    /**
     * These are the columns selected by AGENTTEMPLATE_RETURNS_QUERY, with RETURNS_LAST_RECORD as
     * its filter column.
     */
    public final static String RETURNS_RETURN_TIME = "m_ReturnTime";
    public final static String RETURNS_HAVE_ACCESS = "m_HaveAccess";
    public final static String RETURNS_LAST_RECORD = "m_LastRecord";
    // Table DESPATCH
    public final static String DESPATCH_UNIQUE_ADDR = "m_UniqueAddress";
    /**
     * Both columns appear in the two despatch queries. AGENTTEMPLATE_DESPATCH_QUERY also reads
     * m_HaveAccess.
     */
    public final static String DESPATCH_DESPATCH_TIME = "m_DespatchTime";
    // scratch table related constants
    public final static String SCRATCH_ENTITY_NAME = "EntityName";
    public final static String SCRATCH_ENTITY_TYPE = "EntityType";
    public final static String SCRATCH_ENTITY_STATUS = "Status" ;
    public final static String SCRATCH_ENTITY_OBJID = "EntityOID";
    public final static String SCRATCH_ENTITY_DESCR = "Description";
    public final static String SCRATCH_ENTITY_ISACTIVE = "IsActive";
    // The EntityType - this is what Entity type we are looking at
    public final static String ENTITY_TYPE_UNKNOWN = "entity_type.unknown";
    /**
     * Every entity type value starts with "entity_type.", and ENTITY_TRUE and ENTITY_FALSE start
     * with "entity_boolean.". These are dotted keys like the snmp_version ones further down.
     */
    public final static String ENTITY_TYPE_CHASSIS = "entity_type.chassis";
    public final static String ENTITY_TYPE_INTERFACE = "entity_type.interface";
    public final static String ENTITY_TYPE_LOGICALINTERFACE = "entity_type.logicalinterface";
    public final static String ENTITY_TYPE_VLAN = "entity_type.vlan";
    public final static String ENTITY_TYPE_CARD = "entity_type.card";
    public final static String ENTITY_TYPE_PSU = "entity_type.psu";
    public final static String ENTITY_TYPE_LOGICALCOLLECTION = "entity_type.logicalcollection";
    public final static String ENTITY_TYPE_MODULE = "entity_type.module";
    public final static String ENTITY_TRUE = "entity_boolean.true";
    public final static String ENTITY_FALSE = "entity_boolean.false";
    // agent related constants
    public final static int AGENT_STATE_UNDEF = 0;
    /**
     * Each AGENT_STATE_ code from 0 to 5 has a matching _STR sentence below. The strings are full
     * sentences, not property keys, so a new code needs its own string.
     */
    public final static int AGENT_STATE_NOT_RUNNING = 1;
    public final static int AGENT_STATE_STARTUP = 2;
    public final static int AGENT_STATE_RUNNING = 3;
    public final static int AGENT_STATE_FINISHED = 4;
    public final static int AGENT_STATE_DIED = 5;
    public final static String AGENT_STATE_UNDEF_STR = "Agent in an undefined state";
    public final static String AGENT_STATE_NOT_RUNNING_STR = "Agent is not running";
    public final static String AGENT_STATE_STARTUP_STR = "Agent is being started";
    public final static String AGENT_STATE_RUNNING_STR = "Agent is currently running";
    public final static String AGENT_STATE_FINISHED_STR = "Agent has finished";
    public final static String AGENT_STATE_DIED_STR = "Agent has died";
    // These changes are for validations and error Messages etc.
    public final static String UNABLE_TO_FIND_DISCO_CONFIG = "unable_to_find_disco_config";
    public final static String UNABLE_TO_MATCH_DISCO_CONFIG = "unable_to_match_disco_config";
    public final static String UNABLE_TO_SAVE_DISCO_CONFIG = "unable_to_save_disco_config";
    public final static String DISCO_SETTINGS_SAVED = "disco_settings_saved";
    public final static String DISCO_SETTINGS_NOT_SAVED = "disco_settings_not_saved";
    public final static String ERROR_STARTING_DISCO = "error_starting_disco";
    public final static String DISCO_ALREADY_RUNNING = "disco_already_running";
    public final static String DISCO_RUNNING_PHASE = "disco_running_phase";
    public final static String WAIT_PHASE_0 = "wait_phase_0";
    public final static String ALTERN_STOP_DISCO = "altern_stop_disco";
    // constants for domain 
    public final static String DOMAIN_STR = "domain";
    /**
     * DISCO_STATUS_CURR_DOMAIN_ATTR uses camelCase before the underscore,
     * "discoStatus_currentDomain", unlike the other attribute keys.
     */
    public final static String DISCO_STATUS_CURR_DOMAIN_ATTR = "discoStatus_currentDomain";
    //constans used for DiscoConfig attributes
    public static final String REBUILD_LAYERS_FIELD = "m_RebuildLayers";
    public static final int CONFIG_REBUILD_LAYERS = 0;
    public final static String REDISCOVER_RELATED_DEVICES_FIELD = "m_RediscoverRelatedDevices";
    public static final int CONFIG_REDISCOVER_RELATED_DEVICES = 0;
    /**
     * DISCO_CONFIG_SELECT_PARAMS reads the two columns named by the _FIELD constants.
     * DISCO_CONFIG_UPDATE_PARAMS ends with "set " and needs column assignments appended, as in
     * update config.schemas above. For example: update disco.config set m_RebuildLayers = 0;
     */
    public static final String DISCO_CONFIG_SELECT_PARAMS = "select m_RebuildLayers, m_RediscoverRelatedDevices from disco.config; ";
    public static final String DISCO_CONFIG_UPDATE_PARAMS = "update disco.config set ";

    /**
     * These fields have no modifiers, but as interface fields they are still public, static and
     * final. The same constant inlining applies to them as to the others.
     */
    public String ADVANCED_DUPLICATE = "ADVANCED_DUPLICATE";
    public String DNS_DUPLICATE = "DNS_DUPLICATE";
    public String FILE_SEED_DUPLICATE = "FILE_SEED_DUPLICATE";
    public String NAT_DUPLICATE = "NAT_DUPLICATE";
    public String PING_SEED_DUPLICATE = "PING_SEED_DUPLICATE";
    public String SCOPE_DUPLICATE = "SCOPE_DUPLICATE";
    public String SNMP_DUPLICATE = "SNMP_DUPLICATE";
    public String TELNET_DUPLICATE = "TELNET_DUPLICATE";

    /**
     * The NCP_ values and the two ROLE_ values are lower case with underscores. Any comparison
     * against them must match exactly.
     */
    public static final String NCP_DISCO_STATUS = "ncp_disco_status";
    public static final String NCP_DISCO_STATUS_CONTROL = "ncp_disco_status_control";
    public static final String NCP_DISCO_CONFIG = "ncp_disco_config";
    public static final String NCP_DISCO_CONFIG_ALTER_DOMAIN = "ncp_disco_config_alter_domain";
    public static final String NCP_DISCO_STATUS_ALTER_DOMAIN = "ncp_disco_status_alter_domain";
    public static final String ROLE_NETCOOL_RW = "netcool_rw";
    public static final String ROLE_NETCOOL_RO = "netcool_ro";

    /**
     * The property names carry no file extension. GENERAL_PROPERTIES, "general", is the only one
     * without the ncp_disco prefix.
     */
    public static final String AGENTGROUPINGS_DESC_PROPERTIES = "ncp_disco_agentgrouping_descr";
    public static final String AGENTS_DESC_PROPERTIES = "ncp_disco_agent_descr";
    public static final String AGENTGROUPS_PROPERTIES = "ncp_disco_agentgroups";
    public static final String ENUMERATED_VALUES_PROPERTIES = "ncp_disco_enumerated_values";
    public static final String GENERAL_PROPERTIES = "general";
    public static final String DISCO_TITLES_PROPERTIES = "ncp_disco_titles";
    public static final String DISCO_MESSAGES_PROPERTIES = "ncp_disco_messages";

    // Property keys for the enumerated_values property files
    public final static String IP_ADDRESS_PROPERTY = "ip_address";
    /**
     * Two key sets name the SNMP versions, "snmp_version.version1" and "snmp_version.v1". They are
     * different keys and do not stand in for each other.
     */
    public final static String ADDRESS_PROPERTY = "address";
    public final static String CURRENT_PROPERTY = "current";
    public final static String NETMASK_PROPERTY = "netmask";
    public final static String SUBNET_PROPERTY = "subnet";
    public final static String VERSION_ONE_PROPERTY = "snmp_version.version1";
    public final static String VERSION_TWO_PROPERTY = "snmp_version.version2";
    public final static String VERSION_THREE_PROPERTY = "snmp_version.version3";
    public final static String V1_PROPERTY = "snmp_version.v1";
    public final static String V2_PROPERTY = "snmp_version.v2";
    public final static String V3_PROPERTY = "snmp_version.v3";
    public final static String PROTOCOL_PROPERTY = "protocol";

    // Property keys for the ncp_disco_messages property files
    public final static String PAGE_PROPERTY = "page";
    /**
     * STATUS_COMPLETED, STATUS_STARTED and STATUS_NOT_STARTED are the lower-case values
     * "completed", "started" and "not_started". STATUS_AWAITING is "awaiting_status".
     */
    public final static String SAVE_PROPERTY = "save";
    public final static String REQUEST_TYPE_PROPERTY = "request_type";
    public final static String STATUS_PROPERTY = "status";
    public final static String STATUS_AWAITING = "awaiting_status";
    public final static String STATUS_COMPLETED = "completed";
    public final static String STATUS_STARTED = "started";
    public final static String STATUS_NOT_STARTED = "not_started";

    public final static int MULTICAST_MODE_UNDEFINED = 0;
    public final static int MULTICAST_MODE_INCLUDE = 1;
    public final static int MULTICAST_MODE_EXCLUDE = 2;

    /**
     * Each _TXT label pairs with the MULTICAST_MODE_ int of the same suffix: 0 undefined, 1
     * include, 2 exclude.
     */
    public final static String MULTICAST_MODE_UNDEFINED_TXT = "Unknown (use default)";
    public final static String MULTICAST_MODE_INCLUDE_TXT = "Include group";
    public final static String MULTICAST_MODE_EXCLUDE_TXT = "Exclude group";

    /**
     * MULTICASTGROUPS_PROTOCOL, MULTICASTSOURCE_PROTOCOL and PROTOCOL all hold "m_Protocol". The
     * two IPMROUTEMODE keys share "m_IPMRouteMode".
     */
    public final static String MULTICASTGROUPS_PROTOCOL = "m_Protocol";
    public final static String MULTICASTGROUPS_GROUPNAME = "m_GroupName";
    public final static String MULTICASTGROUPS_GROUPS = "m_Groups";
    public final static String MULTICASTGROUPS_PIMMODE = "m_PimMode";
    public final static String MULTICASTGROUPS_IPMROUTEMODE = "m_IPMRouteMode";
    public final static String MULTICASTGROUPS_IGMPMODE = "m_IGMPMode";

    public final static String MULTICASTSOURCE_PROTOCOL = "m_Protocol";
    public final static String MULTICASTSOURCE_GROUPS = "m_Groups";
    public final static String MULTICASTSOURCE_SOURCE = "m_Source";
    public final static String MULTICASTSOURCE_IPMROUTEMODE = "m_IPMRouteMode";
    public final static String MULTICASTSOURCE_M_SUBNET = "m_Subnet";
    public final static String MULTICASTSOURCE_M_NETMASK = "m_NetMask";

    /**
     * The list box names are camelCase, "groupIPs" and "sourceIPs", and must match the page fields
     * exactly.
     */
    public final static String MULTICAST_GROUP_LISTBOX = "groupIPs";
    public final static String MULTICAST_SOURCE_LISTBOX = "sourceIPs";

    /**
     * Both defaults are 32. They are separate constants, so one can change without the other.
     */
    public final static int MULTICAST_DEFAULT_NETMASK = 32;
    public final static int TELNET_DEFAULT_IP_NETMASK = 32;


    /**
     * "m_ElapsedTime" follows the m_ column style, while LAST_STATUS_RECEIVED_TIME below is an
     * upper-case key.
     */
    public final static String ELAPSED_TIME = "m_ElapsedTime";

    public final static String LAST_STATUS_RECEIVED_TIME = "LAST_STATUS_RECEIVED_TIME";

    public final static String SHOW_QUEUED_ONLY = "showQueuedOnly";

    /**
     * "identifier" and "items" are the two key names written into or read from JSON, lower case as
     * spelled.
     */
    public final static String JSON_IDENTIFIER = "identifier";
    public final static String JSON_ITEMS = "items";
}
