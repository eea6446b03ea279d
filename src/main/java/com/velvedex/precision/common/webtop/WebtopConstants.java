/*
 * Shared field names, request parameter names, a role name, severity sentinels and configuration
 * keys with their defaults; each _PROP key is paired with a _DEFAULT of the matching type.
 */
package com.velvedex.precision.common.webtop;

public interface WebtopConstants {

	public static final String FIELD_NMOS_ENTITY_ID = "NmosEntityId";
	public static final String FIELD_NMOS_OBJ_INST 	= "NmosObjInst";
	public static final String FIELD_NMOS_DOMAIN 	= "NmosDomainName";
	public static final String FIELD_NODE 			= "Node";
	public static final String FIELD_SERVER_NAME 	= "ServerName";
	public static final String SELECTED_ROWS_PREFIX		= "$selected_rows.";
	/**
	 * Each parameter name is the field name behind the selected-rows prefix, so PARAMETER_NODE is
	 * "$selected_rows.Node".
	 */
	public static final String PARAMETER_NMOS_ENTITY_ID	= SELECTED_ROWS_PREFIX + FIELD_NMOS_ENTITY_ID;
	public static final String PARAMETER_NMOS_OBJ_INST	= SELECTED_ROWS_PREFIX + FIELD_NMOS_OBJ_INST;
	public static final String PARAMETER_NODE			= SELECTED_ROWS_PREFIX + FIELD_NODE;
	public static final String PARAMETER_SERVER_NAME	= SELECTED_ROWS_PREFIX + FIELD_SERVER_NAME;
	public static final String PARAMETER_NMOS_DOMAIN	= SELECTED_ROWS_PREFIX + FIELD_NMOS_DOMAIN;
	
	public static final String WEBTOP_USER_ROLE 			= "ncw_user";
	
	public static final int SEVERITY_NONE					= -1;
	/**
	 * TransientEntityStatusBean uses this as the initial severity, kept apart from SEVERITY_NONE.
	 */
	public static final int SEVERITY_UNKNOWN				= -1000;
	
	public static final String ENABLED_PROP					= "enabled";
	public static final boolean ENABLED_DEFAULT				= true;
	
	public static final String MAP_MAXNODES_PROP			= "map.maxnodes";
	public static final int	MAP_MAXNODES_DEFAULT 			= 2000;

	/**
	 * The tree and map groups each give an update period, a fast period and a fast count, the same
	 * three timing values TransientEntityStatusFeed accepts and treats as seconds and a cycle
	 * count.
	 */
	public static final String TREE_UPDATEPERIOD_PROP		= "tree.updateperiod";
	public static final int	TREE_UPDATEPERIOD_DEFAULT 		= 20;
    
	public static final String TREE_FASTUPDATEPERIOD_PROP	= "tree.fastupdateperiod";
    public static final int TREE_FASTUPDATEPERIOD_DEFAULT 	= 10;

    public static final String TREE_FASTUPDATECOUNT_PROP	= "tree.fastupdatecount";
    public static final int TREE_FASTUPDATECOUNT_DEFAULT 	= 1;     

	public static final String MAP_UPDATEPERIOD_PROP		= "map.updateperiod";
	public static final int	MAP_UPDATEPERIOD_DEFAULT 		= 20;

	public static final String MAP_FASTUPDATEPERIOD_PROP	= "map.fastupdateperiod";
    public static final int MAP_FASTUPDATEPERIOD_DEFAULT 	= 3;
    

    public static final String MAP_FASTUPDATECOUNT_PROP	= "map.fastupdatecount";
    public static final int MAP_FASTUPDATECOUNT_DEFAULT 	= 2;    
}
