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
	NcimEntityAttrs[] getEntityAttrs(int entityId, int viewId)
			throws RuntimeException;
	
	/**
	 * RuntimeException is unchecked, so these throws clauses document failures but force no caller
	 * to catch them. Methods without a throws clause can fail the same way.
	 */
	int getEntityType(int entityId) throws RuntimeException;

	String getEntityTypeNameFromEntity(int entityId) throws RuntimeException;

	String getEntityTypeName(int entityType) throws RuntimeException;

	NcimEntityClass getEntityClass(int classType) throws RuntimeException;

	String getEntityMetaClass(int entityId) throws RuntimeException;

	Map<Integer, String> getEntitiesMetaClass(List<Integer> entityIds) throws RuntimeException;

	NcimEntity getEntity(int entityId) throws RuntimeException;

	NcimEntity getEntity(int entityId, String entityViewID) throws RuntimeException;

	/**
	 * These overloads are told apart by the first argument's type: a String name selects this one,
	 * an int domainMgrId selects the next.
	 */
	int getEntityId(String name, String type) throws RuntimeException;

	int getEntityId(int domainMgrId, String ipAddress) throws RuntimeException;

	int getEntityIdFromIPAddress(String ipAddress, String domainMgr) throws RuntimeException;

	int getImplementingEntityIdFromIPAddress(String ipAddress, String domainMgr) throws RuntimeException;

	String getMainNodeEntityName(int entityId) throws RuntimeException;

	NcimEntity getContainingEntity(int entityId, String connectionType) throws RuntimeException;

	NcimEntity[] getContainedEntities(int entityId) throws RuntimeException;

	List<Integer> getContainedEntitiesIds(int entityId) throws RuntimeException;

	// Add Protocol End Points
	NcimEntity[] getProtcolEndPoints(int entityId) throws RuntimeException;

	List<Integer> getProtcolEndPointsEntitiesIds(int entityId) throws RuntimeException;

	int getImplementingEntityId(int entityId) throws RuntimeException;

	int getHostingEntityId(int entityId) throws RuntimeException;

	/**
	 * Gets a collection of contained entities for each entity which has a partial status. 
	 * Requires a map which maps partially managed entity IDs to their partial status, 
	 * and returns a map of partially managed entity ID against a collection of the 
	 * recursively contained entity IDs.
	 * @param allPartiallyManagedEntityIdsToStatus Map of entityId to status
     * @return Map of entity ID to the collection of its contained entity IDs
	 */
	Map<Integer, Collection<Integer>> getContainedEntityIdsForPartialStatus(Map<Integer, Integer> allPartiallyManagedEntityIdsToStatus);

	Collection<Integer> getAllContainedEntityIds(Integer tangoEntityId);

	/**
	 * This returns a raw Set, as getEntityIdSetFromFilter and getTypeMap return raw types. The
	 * element type is not declared, so callers must cast what they take out.
	 */
	Set getContainedEntityIdsByMainNode(Integer tangoEntityId);

	/**
	 * The overload that also takes a collectingEntityId returns bare ids as int[] instead of
	 * entities.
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
	 * The overload below has no entityTableType argument.
	 */
	NcimEntity[] getConnectedEntities(int entityId, int entityTableType) throws RuntimeException;

	NcimEntity[] getConnectedEntities(int entityId) throws RuntimeException;

	NcimEntity[] findMainNodes(int collectingEntityId, String nameFilter, String ipAddressFilters, String classTypeFilters, String locationFilters, String domainFilters, boolean queryDB) throws RuntimeException;

	Object getColumnDataByEntityId(int entityId, String tableId, String columnId) throws RuntimeException;

	ToolParameterBean getLICDataByEntityId(int entityId, String productId, String menuToolName) throws RuntimeException;
	
	NcimTuple[] getColumnDataFromEntityIds(Integer[] entityIds, String tableId, String columnId) throws RuntimeException;

	String[] getSimpleEntityTableList(String typeFilter);

	String[] getEntityTableList(String typeFilter);

	ListBean getColumnList(String entityTypeName);

	String[] getEnumList(String tableName, String columnName);

	String getSchemaName(String tablename);

	int convertToFilterBuilderType(String columnType);

	Set getEntityIdSetFromFilter(int collectingEntityId, String tablename, String querystring);

	Set getEntityIdSetFromFilter(int collectingEntityId, String tablename, String querystring, String mapTable);

	NcimMapEntity[] getMapEntitiesFromEntityIds(Integer[] entityIds);

	NcimMapEntity[] getMapEntitiesFromEntityIds(Integer[] entityIds, boolean queryDB);

	NcimMapEntity[] getMapEntitiesForView(int collectingEntityId);

	NcimMapEntity[] getMapEntitiesForView(int collectingEntityId, boolean manual);

	NcimMapEntity[] getMapEntitiesFromMainNodeEntityIds(Integer[] tangoEntityIds);

	NcimMapEntity getMapEntityFromEntityId(int tangoEntityId);

	PathConnection getMPLSTEPathConnection(int entityId, int viewId) throws RuntimeException;

	List<PathConnection> getIPPathConnections(int entityId, int viewId);

	NcimLink[] getConnectionsFromEntityIds(Integer[] entityIds, int filterEntityId);

	NcimEntity[] getSubnetsForEntities(Integer[] entityIds);

	NcimEntity[] getSubnetsForView(int collectingEntityId, boolean queryDB);

	Integer[] getCollectedEntityIds(int entityId);

	Integer[] getCollectedEntityIds(int entityId, String tableName);

	NcimEntity[] getCollectedEntities(int entityId) throws RuntimeException;

	NcimEntity[] getHostedServices(int entityId) throws RuntimeException;

	List<Integer> getHostedServicesEntitiesIds(int entityId) throws RuntimeException;

	NcimEntityClass[] getEntityClasses();

	Integer[] getTopoEntityTypes(int collectingEntityType);

	NcimMapEntity[] getTopoEntityTypeEntities(int collectingEntityType);

	NcimEntity[] getEntitiesForType(int collectingEntityType, int collectingEntityId);

	Integer[] getCollectionEntityTypes(String classTypeName);

	NcimEntity[] getSubnetEntities(int collectingEntityId, boolean queryDB);

	NcimHopLink[] getHopFromMainNodeEntityIds(Integer[] tangoEntityIds, int startHopEntityType, int endHopEntityType, boolean queryFromDB);

	NcimHopLink[] getHopFromEntityIds(Integer[] tangoEntityIds, int hopEntityType, boolean queryDB);

	NcimEntity[] getCollectionEntitiesFromEntityIds(Integer[] entityIds) throws RuntimeException;

	void setManagedStatusForEntity(Integer tangoEntityId, int status, String username);

	void setManagedStatusForEntities(Integer[] tangoEntityIds, int status, String username);

	Map<Integer, Integer> getManagedStatusForEntity(Integer tangoEntityId);

	Map<Integer, Integer> getManagedStatusForEntities(Integer[] tangoEntityIds);

    Map<Integer, Integer> getManagedStatusForEntities(Integer[] tangoEntityIds, int collectingEntityId);

    Map<Integer, Integer> getManualStatusForEntities(Integer[] tangoEntityIds);

	boolean isManualConnection(int startEntityId, int endEntityId, int collectingEntityId, int entityId);

	int getConnectivityForView(int collectingEntityId);

	Map getTypeMap(Integer[] entityIds) throws RuntimeException;

	int getMainNodeEntityId(int entityId) throws RuntimeException;

	Integer[] getMainNodeEntityIds(Integer[] entityIds) throws RuntimeException;

    int getServiceEntityType(int entityId) throws RuntimeException;

	String getHostedServiceDisplayLabel(int tangoEntityId, int destinationTangoEntityId) throws RuntimeException;
	
	Map getEntityTypeMap() throws RuntimeException;
	
	int[] getContainmentPath(int entityId, int collectingEntityId) throws RuntimeException;

	/**
	 * Unlike most methods here, the two view cache methods throw the checked SQLException, so
	 * every caller must catch or declare it.
	 */
	int populateViewCache(Integer[] startEntityIds) throws SQLException;

	void deleteViewFromCache(int collectingEntityId) throws SQLException;

	/**
	 * A CachedRowSet is disconnected: its rows stay readable after the connection that filled it
	 * is closed. Edits to it reach the database only if acceptChanges is called.
	 */
	CachedRowSet getInterfaces(int entityId) throws RuntimeException;

	CachedRowSet getConnectivity(int collectingEntityId) throws RuntimeException;
	
	Map<Integer, String> getEntityLabels(Set<Integer> entityIds) throws RuntimeException;
	
	Map<Integer, Integer> getEntityTypes(Set<Integer> entityIds) throws RuntimeException;
	
	List<Map<String, Object>> getNodeToNodeConnections(Integer startEntityId, Integer endEntityId, Set<Integer> childEntities) throws RuntimeException;
	
	Set<Integer> getEntitiesMatchingPhrase(int viewId, String phrase, String txtFieldName, boolean caseSensitive, boolean exactMatch) throws RuntimeException;
	
	Map<Integer, String> getIPAddressForCachedEntities(int viewId) throws RuntimeException;

	Map<Integer, String> getClassTypeForCachedEntities(int viewId) throws RuntimeException;

	NcimNetworkGraphData getGraphDataFromCollectingIdAndTopologyType(int topologyEntityId, int type);

	String getVPNTypeFromEntityId(int entityId) throws RuntimeException;
	
	Map<Integer, NcimEntity> getAllEntitiesContainedByMainNode(int tangoEntityId) throws RuntimeException;

	Map<Integer, List<Integer>> getCompleteStructureContainment(int viewId, String parentClassName) throws RuntimeException;

    }
