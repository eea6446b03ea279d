/*
 * Holds the shared names and codes for the common database layer: manager names, table names
 * (NCIM_TN_), view names (NCIM_VN_), column names (NCIM_FN_ and PATH_), class and metaclass names,
 * numeric entity type and managed status codes, and action and speed keywords. Interface fields
 * are implicitly public static final, so any class that implements or references this interface
 * reads them as compile-time constants. Several names share one string value, such as "entityType"
 * for both a table and a column, so two constants can be interchangeable in a query even though
 * their names differ.
 */
package com.velvedex.precision.common.dblayer;

/**
 * Interface containing constants for use with the common database layer.
 */
public interface NcimConstants
{
    /**
     * Manager identifiers; the last four describe the single manual topology editor manager with
     * its own domain name.
     */
    String NCIM_MGR_IP = "PrecisionIP";
    String NCIM_MGR_TN = "PrecisionTN";
    String NCIM_MGR_TOPOLOGY_EDITOR = "TopologyEditor";
    String NCIM_MGR_TOPOLOGY_EDITOR_DESC = "IBM Tivoli Network Manager Topology Editor";
    String NCIM_MGR_TOPOLOGY_EDITOR_VERSION = "1.0";
    String NCIM_MGR_TOPOLOGY_EDITOR_DOMAIN_NAME = "ManualTopology";

    /**
     * Literal table names; changing a value changes which table a query addresses, not just a
     * label.
     */
    String NCIM_TN_DOMAINMGR = "domainMgr";
    String NCIM_TN_CHASSIS = "chassis";
    String NCIM_TN_CONTAINS = "contains";
    String NCIM_TN_COLLECTS = "collects";
    String NCIM_TN_HOSTEDSERVICE = "hostedService";
    String NCIM_TN_CONNECTS = "connects";
    String NCIM_TN_TOPOLOGYLINKS = "topologyLinks";
    String NCIM_TN_SUBNET = "subnet";
    String NCIM_TN_ENTITYCLASS = "entityClass";
    String NCIM_TN_INTERFACE = "interface";
    String NCIM_TN_IPENDPOINT = "ipEndPoint";
    String NCIM_TN_CLASSMEMBERS = "classMembers";
    String NCIM_TN_ENTITYTYPE = "entityType";
    String NCIM_TN_MANAGEDSTATUS = "managedStatus";
    String NCIM_TN_PROTOCOLENDPOINT = "protocolEndPoint";
    String NCIM_TN_MPLSTETUNNEL = "mplsTETunnel";
    String NCIM_TN_NETWORKPIPE = "networkPipe";
    String NCIM_TN_PIPECOMPOSITION = "pipeComposition";
    String NCIM_TN_IPPATH = "ipPath";
    /**
     * These two lack the NCIM_TN_ prefix but are still table names in the same group.
     */
    String PATH_TABLE = "monitoredPath";
    String PATH_VIEW_TABLE = "pathView";
    String NCIM_TN_MANAGER = "manager";

    String NCIM_TN_ENTITY_NAME_CACHE = "entityNameCache";
    String NCIM_TN_ENTITY_DATA = "entityData";
    String NCIM_TN_DOMAIN_MEMBERS = "domainMembers";
    String NCIM_TN_ENTITY_ACTIONS = "entityActions";
    String NCIM_TN_LICMAPPING = "licMapping";
    String NCIM_TN_DEVICEFUNCTION = "deviceFunction";
    String NCIM_TN_CONNECT_ACTIONS = "connectActions";
    String NCIM_TN_CONNECT_SPEEDS = "connectSpeeds";
    /**
     * The table constant and NCIM_FN_LINGER_TIME carry the same string "lingerTime".
     */
    String NCIM_TN_LINGER_TIME = "lingerTime";
    String NCIM_TN_NETWORK_VIEW_CONNECTIVITY = "networkViewConnectivity";
    String NCIM_TN_NETWORKVPN = "networkVpn";


    /**
     * View names, kept apart from the table names above.
     */
    String NCIM_VN_ENTITY = "entity";
    String NCIM_VN_MAINNODEDETAILS = "mainNodeDetails";
    String NCIM_VN_INTERFACES = "interfaces";


    /**
     * Column names; several repeat a table name's string, e.g. NCIM_FN_SUBNET and NCIM_TN_SUBNET
     * are both "subnet".
     */
    String NCIM_FN_VERSION = "version";
    String NCIM_FN_DOMAINMGRID = "domainMgrId";
    String NCIM_FN_DOMAINNAME = "domainName";
    String NCIM_FN_CREATIONTIME = "creationTime";
    String NCIM_FN_LASTUPDATED = "lastUpdated";
    String NCIM_FN_WEBTOPDATASOURCE = "webtopDataSource";
    String NCIM_FN_DOMAINHOST = "domainHost";
    String NCIM_FN_DOMAINPORT = "domainPort";
    String NCIM_FN_BATCHUPDATEPERCENT = "batchUpdatePercent";
    String NCIM_FN_ENTITYID = "entityId";
    String NCIM_FN_DESCRIPTION = "description";
    String NCIM_FN_ENTITYNAME = "entityName";
    String NCIM_FN_DISPLAYLABEL = "displayLabel";
    String NCIM_FN_MAINNODEENTITYID = "mainNodeEntityId";
    String NCIM_FN_CREATE_TIME = "createTime";
    String NCIM_FN_CHANGE_TIME = "changeTime";
    String NCIM_FN_ALIAS = "alias";
    String NCIM_FN_MANUAL = "manual";
    String NCIM_FN_CONTAININGENTITYID = "containingEntityId";
    String NCIM_FN_CONTAINEDENTITYID = "containedEntityId";
    String NCIM_FN_AENDENTITYID = "aEndEntityId";
    String NCIM_FN_ZENDENTITYID = "zEndEntityId";
    String NCIM_FN_CONNECTIONID = "connectionId";
    String NCIM_FN_UNIDIRECTIONAL = "unidirectional";
    String NCIM_FN_COLLECTEDENTITYID = "collectedEntityId";
    String NCIM_FN_COLLECTINGENTITYID = "collectingEntityId";
    String NCIM_FN_HOSTINGENTITYID = "hostingEntityId";
    String NCIM_FN_HOSTEDENTITYID = "hostedEntityId";
    String NCIM_FN_CLASSID = "classId";
    String NCIM_FN_CLASSNAME = "className";
    String NCIM_FN_SUPERCLASSID = "superClassId";
    String NCIM_FN_CLASSTYPE = "classType";
    String NCIM_FN_MANAGERNAME = "managerName";
    String NCIM_FN_ENTITYTYPE = "entityType";
    String NCIM_FN_METACLASS = "metaClass";
    String NCIM_FN_TYPENAME = "typeName";
    String NCIM_FN_DBTABLE = "dbTable";
    String NCIM_FN_SYS_OBJECT_ID = "sysObjectId";
    String NCIM_FN_SYS_NAME = "sysName";
    /**
     * The value is "sysDescr", which does not match the constant's name.
     */
    String NCIM_FN_SYS_DESC = "sysDescr";
    String NCIM_FN_SYS_LOCATION = "sysLocation";
    String NCIM_FN_SYS_CONTACT = "sysContact";
    String NCIM_FN_IP_FORWARDING = "ipForwarding";
    String NCIM_FN_SERIAL_NUMBER = "serialNumber";
    String NCIM_FN_MODEL_NAME = "modelName";
    String NCIM_FN_ACCESS_IP_ADDRRESS = "accessIPAddress";
    String NCIM_FN_ACCESS_PROTOCOL = "accessProtocol";
    String NCIM_FN_ENTPHYSICALVENDORTYPE = "entPhysicalVendorType";
    String NCIM_FN_IFDESCR = "ifDescr";
    String NCIM_FN_IFTYPE = "ifType";
    String NCIM_FN_IFTYPESTRING = "ifTypeString";
    String NCIM_FN_SUBNET = "subnet";
    String NCIM_FN_NET_MASK_BITS = "netmaskbits";
    String NCIM_FN_ADDRESS_SPACE = "addressSpace";
    String NCIM_FN_PROTOCOL = "protocol";
    /**
     * The value is "address", not "ipAddress", so queries built from this constant address a
     * column named address.
     */
    String NCIM_FN_IPADDRESS = "address";
    String NCIM_FN_DNSNAME = "DNSName";
    String NCIM_FN_IPNUMBER = "ipNumber";
    String NCIM_FN_NETNUMBER = "netNumber";
    String NCIM_FN_IFNAME = "ifName";
    String NCIM_FN_IFALIAS = "ifAlias";
    String NCIM_FN_NETMASK = "netmask";
    String NCIM_FN_NETWORK = "network";
    String NCIM_FN_STATUS = "status";
    String NCIM_FN_USERNAME = "username";
    String NCIM_FN_MAINTENANCESTARTTIME = "maintenanceStartTime";
    String NCIM_FN_MAINTENANCEENDTIME = "maintenanceEndTime";
    String NCIM_FN_ENDPOINTENTITYID = "endPointEntityId";
    String NCIM_FN_IMPLEMENTINGENTITYID = "implementingEntityId";
    String NCIM_FN_SPEED_TYPE = "speedType";
    String NCIM_FN_SPEED_VALUE = "speedValue";
    String NCIM_FN_ENTITY_ACTIONS_ID = "entityActionsId";
    String NCIM_FN_ACTION = "action";
    String NCIM_FN_LOCATION = "location";
    String NCIM_FN_CONNECT_ACTIONS_ID = "connectActionsId";
    String NCIM_FN_TOPOLOGY_ENTITY_ID = "topologyEntityId";
    String NCIM_FN_USER_SPEED = "userSpeed";
    String NCIM_FN_LINGER_TIME = "lingerTime";
    String NCIM_FN_VPNTYPE = "vpnType";
    /**
     * Same value as VIEW_ID further down, so either constant yields "viewId".
     */
    String NCIM_FN_VIEW_ID = "viewId";
    String NCIM_FN_CONNECTIVITY = "connectivity";


    /**
     * Values compared against class type and metaclass columns; they are capitalised, unlike the
     * column names.
     */
    String CLASSTYPE_ENDNODE = "EndNode";
    String METACLASS_COLLECTION = "Collection";
    String METACLASS_TOPOLOGY = "Topology";
    String METACLASS_ELEMENT = "Element";
    String METACLASS_NETWORKPIPE = "NetworkPipe";
    String METACLASS_PROTOCOLENDPNT = "ProtocolEndPoint";
    String METACLASS_SERVICE = "Service";

    // topology entity type values
    int TOPOENTITYTYPE_LAYER1 = 107;
    /**
     * The numbering is not sequential (LAYER1 is 107 while LAYER2 is 72), so no order or range
     * check over these codes holds.
     */
    int TOPOENTITYTYPE_LAYER2 = 72;
    int TOPOENTITYTYPE_LAYER3 = 73;
    int TOPOENTITYTYPE_MPLSTE_TOPOLOGY = 75;
    /**
     * Every other topology code here is positive, so -1 never equals one of them.
     */
    int TOPOENTITYTYPE_IPSUBNETS = -1;   // No specific entity type for all subnets
    int TOPOENTITYTYPE_OSPF_TOPOLOGY = 78;
    int TOPOENTITYTYPE_VPLS_PSEUDO_WIRE_TOPOLOGY = 84;
    int TOPOENTITYTYPE_IPMROUTE_TOPOLOGY = 83;
    int TOPOENTITYTYPE_PIM_TOPOLOGY = 81;

    /**
     * Entity type codes; none repeats a topology code above, so an int from either group can be
     * matched against both groups without a collision.
     */
    int ENTITYTYPE_CHASSIS = 1;
    int ENTITYTYPE_INTERFACE = 2;
    int ENTITYTYPE_SUBNET = 15;
    int ENTITYTYPE_NETWORKVPN = 17;
    int ENTITYTYPE_OSPFROUTINGDOMAIN = 21;
    int ENTITYTYPE_OSPFAREA = 23;
    int ENTITYTYPE_TOPOGROUP = 109;
    int ENTITYTYPE_OSPF_PSEUDONODE = 33;
    int ENTITYTYPE_MPLSTETUNNEL = 36;
    int ENTITYTYPE_IPPATH = 49;
    int ENTITYTYPE_IP_END_POINT = 50;
    int ENTITYTYPE_DAUGHTER_CARD = 8;
    int ENTITYTYPE_NETWORK_ELEMENT = 100;
    int ENTITYTYPE_IGMPGROUPS = 121;
    int ENTITYTYPE_IPMROUTEMDTS = 46;
    int ENTITYTYPE_PIMNETWORK = 42;

    // managed status values
    int MANAGEDSTATE_UNKNOWN = -1;
    /**
     * Codes run from -1 to 3, with 0 for managed and 1 to 3 for the three unmanaged causes.
     */
    int MANAGEDSTATE_MANAGED = 0;
    int MANAGEDSTATE_UNMANAGED_GUI = 1;
    int MANAGEDSTATE_UNMANAGED_DISCO = 2;
    int MANAGEDSTATE_UNMANAGED_OUTOFSCOPE = 3;

    // partially managed status values
    // Each of these values is simply 100 more than the equivalent
    // managedStatus value.
    int MANAGEDSTATE_PARTIALMANAGED_GUI = 101; //"Unmanaged via GUI"
    /**
     * Only causes 1 to 3 have a partial form, e.g. MANAGEDSTATE_UNMANAGED_DISCO 2 plus 100 gives
     * 102; MANAGED 0 and UNKNOWN -1 have no partial form.
     */
    int MANAGEDSTATE_PARTIALMANAGED_DISCO = 102; // "Unmanaged via Disco"
    int MANAGEDSTATE_PARTIALMANAGED_OUTOFSCOPE = 103;  // "Unmanaged Out of Scope"

    // NETWORKVPN Display Labels
    String NETWORKVPN_MPLSCORE = "VPN_CONTAINER_MPLS Core";
    /**
     * Display labels are matched as whole strings, so spaces and case must match exactly.
     */
    String NETWORKVPN_VPLS_LDP = "MPLS VPLS LDP VPN";
    String NETWORKVPN_VPLS_BGP = "MPLS VPLS BGP VPN";

    /**
     * The value of NCIM_FN_AGGREGATAIONSEQUENCE is "aggregationSequence", which differs from the
     * constant's name.
     */
    String NCIM_FN_INGRESSLSRID = "ingressLSRId";
    String NCIM_FN_EGRESSLSRID = "egressLSRId";
    String NCIM_FN_AGGREGATAIONSEQUENCE = "aggregationSequence";
    String NCIM_FN_GROUPCOMPONENT = "groupComponent";
    String NCIM_FN_PARTCOMPONENT = "partComponent";

    /**
     * Mixed-case column names; "IP" is upper case in all three.
     */
    String NCIM_FN_TOIP = "toIP";
    String NCIM_FN_FROMIP = "fromIP";
    String NCIM_FN_VIAIP = "viaIP";

    // path table
    String PATH_ID = "pathId";
    /**
     * Columns of PATH_TABLE; PATH_DOMAINID and PATH_STATUS carry the same strings as
     * NCIM_FN_DOMAINMGRID and NCIM_FN_STATUS.
     */
    String PATH_NAME = "pathName";
    String PATH_TYPE = "pathType";
    String PATH_ENTITYID = "pathEntityId";
    String PATH_DOMAINID = "domainMgrId";
    String PATH_START = "startNode";
    String PATH_END = "endNode";
    String PATH_VIA = "viaNode";
    String PATH_RETURN = "resolveReturn";
    String PATH_OUTOFBAND = "outOfBand";
    String PATH_VERIFYEACHHOP = "verifyEachHop";
    String PATH_VALID = "valid";
    String PATH_STATUS = "status";
    String PATH_LASTTRACED = "lastTraced";
    String PATH_TRACERESULT = "traceResult";
    String PATH_UPDATEDBYTRACETOOL = "updatedByTraceTool";

    // view
    String VIEW_ID = "viewId";

    /**
     * Column names that match the product and menuToolName parameters of getLICDataByEntityId.
     */
    String NCIM_FN_LIC_PRODUCT = "product";
    String NCIM_FN_LIC_MENUTOOLNAME = "menuToolName";

    /**
     * An int, unlike the string constants around it.
     */
    int MANUAL_IND = 1;

    /**
     * Case-sensitive literals; "IPv4" and "ipv4" are different strings.
     */
    String PROTOCOL__IPv4 = "IPv4";
    String PROTOCOL__IPv6 = "IPv6";

    String IP_FORWARDING__FORWARDING = "forwarding";
    String IP_FORWARDING__NOT_FORWARDING = "not-forwarding";

    /**
     * The entity and connect action groups hold identical strings, so a stored value alone does
     * not show which group it came from.
     */
    String ENTITY_ACTIONS__ADD = "add";
    String ENTITY_ACTIONS__DELETE = "delete";
    String ENTITY_ACTIONS__PENDING_DELETE = "pending-delete";

    String CONNECT_ACTIONS__ADD = "add";
    String CONNECT_ACTIONS__DELETE = "delete";
    String CONNECT_ACTIONS__PENDING_DELETE = "pending-delete";

    /**
     * Speed types are upper case, while the action values above are lower case.
     */
    String CONNECT_SPEED_TYPE__DEFAULT = "DEFAULT";
    String CONNECT_SPEED_TYPE__RATELIMIT = "RATELIMIT";
    String CONNECT_SPEED_TYPE__USER = "USER";
}
