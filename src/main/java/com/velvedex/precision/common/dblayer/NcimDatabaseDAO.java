package com.velvedex.precision.common.dblayer;

import com.velvedex.precision.common.bean.ListBean;
import com.velvedex.precision.common.bean.ToolParameterBean;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.sql.rowset.CachedRowSet;

/**
 * Database access functions for the Precision database 
 * to support Network Views and Network Topology
 */
public interface NcimDatabaseDAO
{
	// Entity retrieval.
	NcimEntityAttrs[] getEntityAttrs(int entityId, int entityType)
			throws RuntimeException;
	
	/**
	 * RuntimeException is unchecked, so these throws clauses document failures but force no caller
	 * to catch them. Methods without a throws clause can fail the same way.
	 */
	int getEntityType(int entityId) throws RuntimeException;

	String getEntityTypeNameFromEntity(int entityId) throws RuntimeException;

	String getEntityTypeName(int entityTypeId) throws RuntimeException;

	NcimEntityClass getEntityClass(int entityId) throws RuntimeException;

	String getEntityMetaClass(int entityId) throws RuntimeException;

	Map<Integer, String> getEntitiesMetaClass(List<Integer> entitiesIds) throws RuntimeException;

	NcimEntity getEntity(int entityId) throws RuntimeException;

	NcimEntity getEntity(int domainMgrId, String entityName) throws RuntimeException;

	/**
	 * These overloads are told apart by the first argument's type: a String name selects this one,
	 * an int entityId selects the next.
	 */
	int getEntityId(String entityName, String domainName) throws RuntimeException;

	int getEntityId(int entityId, String domainName) throws RuntimeException;

	int getEntityIdFromIPAddress(String ipAddress, String domainName) throws RuntimeException;

	int getImplementingEntityIdFromIPAddress(String ipAddress, String domainName) throws RuntimeException;

	String getMainNodeEntityName(int entityId) throws RuntimeException;

	NcimEntity getContainingEntity(int entityId, String condition) throws RuntimeException;

	NcimEntity[] getContainedEntities(int entityId) throws RuntimeException;

	List<Integer> getContainedEntitiesIds(int entityId) throws RuntimeException;

	// Add Protocol End Points
	NcimEntity[] getProtcolEndPoints(int entityId) throws RuntimeException;

	List<Integer> getProtcolEndPointsEntitiesIds(int entityId) throws RuntimeException;

	int getImplementingEntityId(int entPointEntityId) throws RuntimeException;

	int getHostingEntityId(int hostedServiceEntityId) throws RuntimeException;

	/**
	 * Gets a collection of contained entities for each entity which has a partial status. 
	 * Requires a map which maps partially managed entity IDs to their partial status, 
	 * and returns a map of partially managed entity ID against a collection of the 
	 * recursively contained entity IDs.
	 * @param entityManagedStatus Map of entityId to status
     * @return Map of entity ID to the collection of its contained entity IDs
	 */
	Map<Integer, Collection<Integer>> getContainedEntityIdsForPartialStatus(Map<Integer, Integer> entityManagedStatus);

	Collection<Integer> getAllContainedEntityIds(Integer entityId);

	/**
	 * This returns a raw Set, as getEntityIdSetFromFilter and getTypeMap return raw types. The
	 * element type is not declared, so callers must cast what they take out.
	 */
	Set getContainedEntityIdsByMainNode(Integer entityId);

	/**
	 * The overload that also takes a rootId returns bare ids as int[] instead of entities.
	 */
	NcimEntity[] getContainmentPath(int entityId) throws RuntimeException;

	/**
     * Find the containment path for a given entity, using only the containment
     * relationships which appear in the pathTrace string.
     * @param entityId The id of the entity we want the path for.
     * @param pathTrace Comma separated string of possible containment relationship IDs.
     * @return An array of containment path NcimEntries from the containing entity down to the specified entity.
     * @throws java.lang.RuntimeException
     */
	NcimEntity[] getContainmentPathFromPathTrace(int entityId, String pathTrace) throws RuntimeException;

	/**
	 * The overload below has no topoEntityType argument.
	 */
	NcimEntity[] getConnectedEntities(int entityId, int topoEntityType) throws RuntimeException;

	NcimEntity[] getConnectedEntities(int entityId) throws RuntimeException;

	NcimEntity[] findMainNodes(int domainMgrId, String schema, String table, String field, String op, String value, boolean ordered) throws RuntimeException;

	Object getColumnDataByEntityId(int entityId, String table, String column) throws RuntimeException;

	ToolParameterBean getLICDataByEntityId(int entityId, String product, String menuToolName) throws RuntimeException;
	
	NcimTuple[] getColumnDataFromEntityIds(Integer[] entityIds, String table, String column) throws RuntimeException;

	String[] getSimpleEntityTableList(String domainManagerName);

	String[] getEntityTableList(String domainManagerName);

	ListBean getColumnList(String table);

	String[] getEnumList(String table, String field);

	String getSchemaName(String table);

	int convertToFilterBuilderType(String type);

	Set getEntityIdSetFromFilter(int domainMgrId, String table, String filter);

	Set getEntityIdSetFromFilter(int domainMgrId, String schema, String table, String filter);

	NcimMapEntity[] getMapEntitiesFromEntityIds(Integer[] entityIds);

	NcimMapEntity[] getMapEntitiesFromEntityIds(Integer[] entityIds, boolean includeEndNodes);

	NcimMapEntity[] getMapEntitiesForView(int viewId);

	NcimMapEntity[] getMapEntitiesForView(int viewId, boolean includeEndNodes);

	NcimMapEntity[] getMapEntitiesFromMainNodeEntityIds(Integer[] mainNodeEntityIds);

	NcimMapEntity getMapEntityFromEntityId(int entityId);

	PathConnection getMPLSTEPathConnection(int domainMgrId, int pathId) throws RuntimeException;

	List<PathConnection> getIPPathConnections(int domainMgrId, int pathId);

	NcimLink[] getConnectionsFromEntityIds(Integer[] entityIds, int topoEntityType);

	NcimEntity[] getSubnetsForEntities(Integer[] entityIds);

	NcimEntity[] getSubnetsForView(int viewId, boolean includeEndNodes);

	Integer[] getCollectedEntityIds(int collectingEntityId);

	Integer[] getCollectedEntityIds(int domainMgrId, String collectingEntityName);

	NcimEntity[] getCollectedEntities(int entityId) throws RuntimeException;

	NcimEntity[] getHostedServices(int entityId) throws RuntimeException;

	List<Integer> getHostedServicesEntitiesIds(int entityId) throws RuntimeException;

	NcimEntityClass[] getEntityClasses();

	Integer[] getTopoEntityTypes(int domainMgrId);

	NcimMapEntity[] getTopoEntityTypeEntities(int domainMgrId);

	NcimEntity[] getEntitiesForType(int domainMgrId, int entityType);

	Integer[] getCollectionEntityTypes(String domainManagerName);

	NcimEntity[] getSubnetEntities(int domainMgrId, boolean includeClassC);

	NcimHopLink[] getHopFromMainNodeEntityIds(Integer[] mainNodeEntityIds, int domainMgrId, int topoEntityType, boolean includeEndNodes);

	NcimHopLink[] getHopFromEntityIds(Integer[] entityIds, int topoEntityType, boolean includeEndNodes);

	NcimEntity[] getCollectionEntitiesFromEntityIds(Integer[] entityIds) throws RuntimeException;

	void setManagedStatusForEntity(Integer entityId, int managedStatus, String username);

	void setManagedStatusForEntities(Integer[] entityIds, int managedStatus, String userName);

	Map<Integer, Integer> getManagedStatusForEntity(Integer entityId);

	Map<Integer, Integer> getManagedStatusForEntities(Integer[] entityIds);

    Map<Integer, Integer> getManagedStatusForEntities(Integer[] entityIds, int viewCacheId);

    Map<Integer, Integer> getManualStatusForEntities(Integer[] entityIds);

	boolean isManualConnection(int aEndEntity, int zEndEntity, int connectivityId, int domainMgrId);

	int getConnectivityForView(int viewId);

	Map getTypeMap(Integer[] entityIds) throws RuntimeException;

	int getMainNodeEntityId(int entityId) throws RuntimeException;

	Integer[] getMainNodeEntityIds(Integer[] entityIds) throws RuntimeException;

    int getServiceEntityType(int entityType) throws RuntimeException;

	String getHostedServiceDisplayLabel(int entityId, int serviceEntityType) throws RuntimeException;
	
	Map getEntityTypeMap() throws RuntimeException;
	
	int[] getContainmentPath(int entityId, int rootId) throws RuntimeException;

	/**
	 * Unlike most methods here, the two view cache methods throw the checked SQLException, so
	 * every caller must catch or declare it.
	 */
	int populateViewCache(Integer[] entityIds) throws SQLException;

	void deleteViewFromCache(int viewCacheId) throws SQLException;

	/**
	 * A CachedRowSet is disconnected: its rows stay readable after the connection that filled it
	 * is closed. Edits to it reach the database only if acceptChanges is called.
	 */
	CachedRowSet getInterfaces(int mainNodeEntityId) throws RuntimeException;

	CachedRowSet getConnectivity(int mainNodeEntityId) throws RuntimeException;
	
	Map<Integer, String> getEntityLabels(Set<Integer> entityIds) throws RuntimeException;
	
	Map<Integer, Integer> getEntityTypes(Set<Integer> entityIds) throws RuntimeException;
	
	List<Map<String, Object>> getNodeToNodeConnections(Integer sourceEntityId, Integer targetEntityId, Set<Integer> endpointIds) throws RuntimeException;
	
	Set<Integer> getEntitiesMatchingPhrase(int mainNodeEntityId, String domainId, String phrase, boolean casesensitive, boolean usesWildcards) throws RuntimeException;
	
	Map<Integer, String> getIPAddressForCachedEntities(int viewCacheId) throws RuntimeException;

	Map<Integer, String> getClassTypeForCachedEntities(int viewCacheId) throws RuntimeException;

	NcimNetworkGraphData getGraphDataFromCollectingIdAndTopologyType(int collectingEntityId, int topologyEntityType);

	String getVPNTypeFromEntityId(int entityId) throws RuntimeException;
	
	Map<Integer, NcimEntity> getAllEntitiesContainedByMainNode(int mainNodeEntityId) throws RuntimeException;

	Map<Integer, List<Integer>> getCompleteStructureContainment(int mainNodeEntityId, String metaClass) throws RuntimeException;

    }
