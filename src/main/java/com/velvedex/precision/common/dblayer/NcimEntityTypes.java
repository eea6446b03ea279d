/*
 * Named integer ids for entity types, declared as interface constants. They are therefore
 * implicitly public, static and final, and any class that implements or references the interface
 * can use them. The ids are not contiguous and are not declared in numeric order, so a table
 * indexed by id would have holes.
 */
package com.velvedex.precision.common.dblayer;

/**
 * Contains the entity type ids used in NCIM.
 */
public interface NcimEntityTypes
{
    /**
     * Zero is the default int value, so an NcimEntity type field left at its initializer of 0
     * matches this id.
     */
    static final int UNKNOWN_ENTITY_TYPE                =  0;
    static final int CHASSIS                            =  1;
    static final int INTERFACE                          =  2;
    static final int LOGICAL_INTERFACE                  =  3;
    static final int LOCAL_VLAN                         =  4;
    static final int MODULE                             =  5;
    static final int PSU                                =  6;
    static final int LOGICAL_COLLECTION                 =  7;
    static final int RSM                                =  8;
    static final int FAN                                =  9;
    static final int BACKPLANE                          = 10;
    static final int SLOT                               = 11;
    static final int SENSOR                             = 12;
    static final int VIRTUAL_ROUTER                     = 13;
    /**
     * 14 is not used; the ids jump from 13 to 15.
     */
    static final int SUBNET                             = 15;
    static final int GLOBAL_VLAN                        = 16;
    static final int VPN                                = 17;
    static final int HSRP_GROUP                         = 18;
    static final int STACK                              = 19;
    static final int VRF                                = 20;
    static final int OSPF_ROUTIUNG_DOMAIN               = 21;
    static final int OSPF_SERVICE                       = 22;
    static final int OSPF_AREA                          = 23;
    static final int VTP_DOMAIN                         = 24;
    static final int OTHER                              = 25;
    static final int BGP_SERVICE                        = 26;
    static final int BGP_AS                             = 27;
    static final int BGP_ROUTE                          = 28;
    static final int BGP_CLUSTER                        = 29;
    static final int BGP_NETWORK                        = 30;
    static final int ISIS_SERVICE                       = 31;
    static final int ISIS_LEVEL                         = 32;
    /**
     * 33 and 34 are skipped before MPLSTE_SERVICE at 35.
     */
    static final int MPLSTE_SERVICE                     = 35;
    /**
     * The multicast ids are grouped by meaning rather than by value: 41, 43, 120, 42 and then 44
     * to 48 appear in that order. The compiler accepts two constants with the same value, so check
     * the existing values before adding one.
     */
    static final int PIM_SERVICE                        = 41;
    static final int IPMROUTE_SERVICE                   = 43;
    /**
     * IGMP_SERVICE at 120 and IGMP_GROUP at 121 sit above the 100 to 109 block.
     */
    static final int IGMP_SERVICE                       = 120;
    static final int PIM_NETWORK                        = 42;
    static final int IPMROUTE_UPSTREAM                  = 44;
    static final int IPMROUTE_DOWNSTREAM                = 45;
    static final int IPMROUTE_MDT                       = 46;
    static final int IPMROUTE_SOURCE                    = 47;
    static final int IPMROUTE_GROUP                     = 48;
    /**
     * The endpoint ids span 50 to 58, plus 61 and 62. Those two are declared before the 50s even
     * though they are larger.
     */
    static final int IPMROUTE_ENDPOINT                  = 61;
    static final int IGMP_ENDPOINT                      = 62;
    static final int IGMP_GROUP                         = 121;
    static final int IP_ENDPOINT                        = 50;
    static final int VLAN_TRUNK_ENDPOINT                = 51;
    static final int FRAME_RELAY_ENDPOINT               = 52;
    static final int OSPF_ENDPOINT                      = 53;
    static final int ATM_ENDPOINT                       = 54;
    static final int VPWS_ENDPOINT                      = 55;
    static final int BGP_ENDPOINT                       = 56;
    static final int ISIS_ENDPOINT                      = 57;
    static final int MPLSTE_ENDPOINT                    = 58;
    /**
     * Topology ids use 70, 72, 73, 75, 77 and 83, leaving the values in between free.
     */
    static final int TOPOLOGY                           = 70;
    static final int LAYER2_TOPOLOGY                    = 72;
    static final int LAYER3_TOPOLOGY                    = 73;
    static final int MPLSTE_TOPOLOGY                    = 75;
    static final int PSEUDO_WIRE_TOPOLOGY               = 77;
    static final int IPMROUTE_TOPOLOGY                  = 83;
    /**
     * A contiguous block running from 100 to 109.
     */
    static final int NETWORK_ELEMENT                    = 100;
    static final int RACK                               = 101;
    static final int SHELF                              = 102;
    static final int CARD                               = 103;
    static final int PTP                                = 104;
    static final int CTP                                = 105;
    static final int CROSS_CONNECT                      = 106;
    static final int TOPOLOGICAL_CONNECTION             = 107;
    static final int SNC                                = 108;
    static final int TOPOLOGY_GROUP                     = 109;

    // If you can't find the entity type, use this instead
    static final String UNKNOWN_ENTITY_TYPE_NAME        = "Unknown";
}
