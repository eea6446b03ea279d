package com.velvedex.precision.common.webtop;

import java.util.List;

/**
 * 
 * Interface for functions for the transient 
 * entity status as background servlet polls
 *  
 *
 */
public interface StatusFeedIfc {
	/**
	 * Return if the service is available/on-line. This lets
	 * clients decide not to put up the UI, rather give a failure
	 * message.
	 * @return true if the service is available false otherwise.
	 */
	public boolean isAvailable();
	/**
	 * Registers the calling client apps interest in
	 * an entity or set of entities. The groupName 
	 * @param groupName - The group name for the entities to be monitored. This group name will be used to update status.
	 * @param entityName - The name of the entity for the interests. Can be made up of a "like" string that is to be used in
	 * select on NcimEntity db table
	 * @param entityType - In addition to the "like" string, we can have a typoe, i.e. Node, Interface, Slot 
	 * @param username - The user registering the entities
	 * @throws Exception - Indicating any errors on the registration
	 */
	public void registerEntity(String groupName, String entityName, String entityType, String username) throws Exception;
	/**
	 * This routine will register a bulk of entities for a client application's use. 
	 * Use to register large sets of entities as the routine effecienty queries for the 
	 * entity status to the NmosEntity table.
	 * @param groupName - The group name for the entities to register
	 * @param entityName - The name of the entity for the interests. Can be made up of a "like" string that is to be used in
	 * select on NcimEntity db table
	 * @param entityType - In addition to the "like" string, we can have a typoe, i.e. Node, Interface, Slot 
	 * @param username - The user registering the entities
	 * @throws Exception - Indicating any errors on the registration
	 */
	public void registerBulkEntities(String groupName, String entityName, String entityType, String username) throws Exception;	

	/**
	 * Unregisters the calling client apps interest in
	 * an entity or set of entities. The groupName needs
	 * to agree with that used on prior registerEntity call
	 * @param groupName - The group name that we are to monitor
	 * @param username - The user registering the entities
	 * @throws Exception - Indicating any errors on the registration
	 */
	public void unregisterGroup(String groupName, String username) throws Exception;
	
	/**
	 * Return status information for a list of entities
	 * that has registered with a group name
	 * @param groupName - The group name to monitor
	 * @return List - Of TransientEntityStatusBeans that poll routines can use to update listeners
	 * @throws Exception - On error with call, i.e. DB access 
	 */
	public List<TransientEntityStatusBean> getEntityGroupStatus(String groupName) throws Exception;	
}
