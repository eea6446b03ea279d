package com.velvedex.precision.common.dblayer;
import com.velvedex.precision.common.ConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Shared JDBC lookups against the NCIM schemas. Each method takes a connection from ConnectionPool
 * and hands it back in its finally block, so a failed query still releases the connection.
 */
public abstract class NcimDatabaseDAOImpl implements NcimDatabaseDAO, NcimConstants
{
  public List<Map<String, Object>> getNodeToNodeConnections(Integer sourceEntityId,
                                                            Integer targetEntityId,
                                                            Set<Integer> endpointIds)
      throws RuntimeException {

    List<Map<String, Object>> retVal = new ArrayList<Map<String, Object>>();
    StringBuilder entityList = new StringBuilder();
    Connection conn = null;
    Statement stmt = null;
    PreparedStatement pStmt = null;
    ResultSet rs = null;
    String qry = null;
    boolean firstPass = true;

    // Builds the comma list used by both IN clauses, e.g. endpoint ids 3, 7 and 9 give "3,7,9" in
    // set iteration order. A null id throws here, and an empty set leaves both IN lists empty.
    for (Integer entityId : endpointIds) {
      if (! firstPass) {
        entityList.append(",");
      }
      entityList.append(entityId.toString());
      firstPass = false;
    }

    try {
      Set<Integer> mainNodeIdSet = new HashSet<Integer>();
      mainNodeIdSet.add(sourceEntityId);
      mainNodeIdSet.add(targetEntityId);
      // Lookup the source and target entity types
      Map<Integer, Integer> mainNodeTypes = getEntityTypes(mainNodeIdSet);
      conn = ConnectionPool.getConnection();
      stmt = conn.createStatement();
      Map<String, Map<String, Object>> resultMap = new HashMap<String, Map<String, Object>>();
      // entity type 15 is a subnet
      boolean subnetSearch = mainNodeTypes.values().contains(15);
      if (subnetSearch) {
        // we make things easy for subnet by assuming it's a direct connection
        qry = new StringBuilder()
            .append("select ").append("e1").append(".").append("entityId").append(" as entityId ")
            .append(",").append("e1").append(".").append("displayLabel").append(" as aDisplayLabel ")
            .append(",").append("t1").append(".").append("typeName").append(" as aTypeName ")
            .append("from ").append(SchemaNames.ncim()).append(".").append("entityData").append(" e1 ")
            .append("join ").append(SchemaNames.ncim()).append(".").append("entityType").append(" t1 on ").append("e1").append(".").append("entityType").append(" = ").append("t1").append(".").append("entityType").append(" ")
            .append("where ").append("e1").append(".").append("entityId").append(" = ? ")
            .toString();

        // The same prepared statement is run twice, first for the source and then for the target.
        // Each run reads only the first row.
        pStmt = conn.prepareStatement(qry);
        pStmt.setInt(1, sourceEntityId);
        rs = pStmt.executeQuery();
        // At most one row is produced. If either entity has no entityData row, the result is
        // empty.
        if (rs.next()) { // one row for each entity
          Map<String, Object> resultRow = new HashMap<String, Object>();
          resultRow.put("aEndPointId", sourceEntityId);
          resultRow.put("aDisplayLabel", rs.getString("aDisplayLabel"));
          resultRow.put("aTypeName", rs.getString("aTypeName"));
          pStmt.setInt(1, targetEntityId);
          rs = pStmt.executeQuery();
          if (rs.next()) { // If we found another record...
            resultRow.put("zEndPointId", targetEntityId);
            resultRow.put("zDisplayLabel", rs.getString("aDisplayLabel"));
            resultRow.put("zTypeName", rs.getString("aTypeName"));
            retVal.add(resultRow);
          }
        }
        pStmt.close();
      } else { // all others need to look at the connections table
        qry = new StringBuilder()
            .append("select ").append("con").append(".").append("aEndEntityId").append(" as aEndPointId, ").append("con").append(".").append("zEndEntityId").append(" as zEndPointId, ")
            .append("e1").append(".").append("mainNodeEntityId").append(" as aMainNodeId, ").append("e2").append(".").append("mainNodeEntityId").append(" as zMainNodeId, ")
            .append("e1").append(".").append("displayLabel").append(" as aDisplayLabel, ").append("e2").append(".").append("displayLabel").append(" as zDisplayLabel, ")
            .append("t1").append(".").append("typeName").append(" as aTypeName, ").append("t2").append(".").append("typeName").append("  as zTypeName ")
            .append("from ").append(SchemaNames.ncim()).append(".").append("connects").append(" con ")
            .append("join ").append(SchemaNames.ncim()).append(".").append("entityData").append(" e1 on ").append("con").append(".").append("aEndEntityId").append(" = ").append("e1").append(".").append("entityId").append(" ")
            .append("join ").append(SchemaNames.ncim()).append(".").append("entityData").append(" e2 on ").append("con").append(".").append("zEndEntityId").append(" = ").append("e2").append(".").append("entityId").append(" ")
            .append("join ").append(SchemaNames.ncim()).append(".").append("entityType").append(" t1 on ").append("e1").append(".").append("entityType").append(" = ").append("t1").append(".").append("entityType").append(" ")
            .append("join ").append(SchemaNames.ncim()).append(".").append("entityType").append(" t2 on ").append("e2").append(".").append("entityType").append(" = ").append("t2").append(".").append("entityType").append(" ")
            .append("where ").append("con").append(".").append("aEndEntityId").append(" in (").append(entityList).append(") ")
            .append("and ").append("con").append(".").append("zEndEntityId").append(" in (").append(entityList).append(")")
            .toString();

        // Both IN clauses use the same list, so a connection is fetched only when both of its
        // endpoints are in endpointIds.
        rs = stmt.executeQuery(qry);
        // A row is kept only when its main nodes match source and target, in either orientation.
        // Connections among the source's own endpoints, or to any other node, are dropped.
        while (rs.next()) { // one row for each direction of a connection
          Map<String, Object> resultRow = new HashMap<String, Object>();
          String zTypeName = null;
          // getInt returns 0 for a NULL main node id, so such a row matches neither branch unless
          // an entity id is 0.
          Integer mainNodeA = rs.getInt("aMainNodeId");
          Integer mainNodeZ = rs.getInt("zMainNodeId");
          Integer endpointA = rs.getInt("aEndPointId");
          Integer endpointZ = rs.getInt("zEndPointId");

          // Lets check out which direction we are going
          if (mainNodeA.equals(sourceEntityId) && mainNodeZ.equals(targetEntityId)) { // A to Z
            //Init key
            String rowKey = endpointA.toString() +":"+ endpointZ.toString();
            if (!resultMap.containsKey(rowKey)) { // An A to Z result!
              // Save the results
              resultRow.put("aEndPointId", endpointA);
              resultRow.put("zEndPointId", endpointZ);
              resultRow.put("aDisplayLabel", rs.getString("aDisplayLabel"));
              resultRow.put("aTypeName", rs.getString("aTypeName"));
              resultRow.put("zDisplayLabel", rs.getString("zDisplayLabel"));
              resultRow.put("zTypeName", rs.getString("zTypeName"));
              resultMap.put(rowKey, resultRow);
              retVal.add(resultRow);
            }
          } else if (mainNodeA.equals(targetEntityId) && mainNodeZ.equals(sourceEntityId)) { //Z to A
            //Init key
            String rowKey = endpointZ.toString() +":"+ endpointA.toString();
            if (!resultMap.containsKey(rowKey)) { // A Z to A result!
              // Save the results reversed
              resultRow.put("aEndPointId", endpointZ);
              resultRow.put("zEndPointId", endpointA);
              resultRow.put("aDisplayLabel", rs.getString("zDisplayLabel"));
              resultRow.put("aTypeName", rs.getString("zTypeName"));
              resultRow.put("zDisplayLabel", rs.getString("aDisplayLabel"));
              resultRow.put("zTypeName", rs.getString("aTypeName"));
              resultMap.put(rowKey, resultRow);
              retVal.add(resultRow);
            }
          }
        }
      }
    } catch (SQLException e) {
      // Unchecked, and it carries the last query text built, to help diagnosis.
      throw new RuntimeException("Error executing query: " + qry, e);
    } finally {
      if (rs != null) {
        try {
          rs.close();
        } catch (Exception e) {}
      }
      if (stmt != null) {
        try {
          stmt.close();
        } catch (Exception e) {}
      }
      if (pStmt != null) {
        try {
          pStmt.close();
        } catch (Exception e) {}
      }
      ConnectionPool.returnConnection(conn);
    }
    return retVal;
  }

  /**
   * If casesensitive is not <code>true</code>, then surround a field with the
   * <code>LOWER(...)</code> transformation, else leave it alone.
   */
  protected void casesensitiveField(StringBuilder queryBuffer, String field,
                                    boolean casesensitive) {
    if (!casesensitive) {
      queryBuffer.append("lower(").append(field).append(")");
    } else {
      queryBuffer.append(field);
    }
  }
  
  /**
   * Inlines the phrase as a quoted literal rather than a bind parameter. With usesWildcards the
   * phrase is passed to LIKE unchanged, so % and _ in it act as wildcards.
   */
  protected void phraseMatchingCondition(StringBuilder queryBuffer, String field,
                                         String phrase, boolean casesensitive,
                                         boolean usesWildcards) {
    // quotes are doubled so the phrase stays inside the SQL string literal
    String escapedPhrase = phrase == null ? null : phrase.replace("'", "''");
    queryBuffer.append("(");
    if (usesWildcards) {
      casesensitiveField(queryBuffer, field, casesensitive);
      queryBuffer.append(" LIKE '").append(escapedPhrase).append("'");
    } else {
      casesensitiveField(queryBuffer, field, casesensitive);
      queryBuffer.append("= '").append(escapedPhrase).append("'");
    }
    queryBuffer.append(")");
  } 
  
  /**
   * Appends exactly one "?" and adds the phrase to params once. Callers bind params in list order,
   * so the order of calls must match the order of placeholders in the text.
   */
  private void phraseParameterCondition(StringBuilder queryBuffer, String field,
                                        String phrase, boolean casesensitive,
                                        boolean usesWildcards, List<String> params) {
    queryBuffer.append("(");
    casesensitiveField(queryBuffer, field, casesensitive);
    queryBuffer.append(usesWildcards ? " LIKE ?" : "= ?");
    queryBuffer.append(")");
    params.add(phrase);
  }

  public static final String[] INTERFACE_SEARCH_FIELDS = { "i.ifAlias", "i.ifDescr", "i.ifName", "i.ifTypeString", "i.ifPhysAddress", "i.ifTypeString", "i.accessIPAddress", "i.accessProtocol", "i.duplex", "i.entPhysicalVendorType" };
  public static final String[] IPENDPOINT_SEARCH_FIELDS = {"ip.address", "ip.subnet", "ip.DNSName", "ip.netmask", "ip.protocol"};
  
  /**
   * Returns the distinct ids of interfaces and IP-endpoint implementers on one main node in one
   * domain where any listed field matches the phrase. The result is empty when nothing matches.
   */
  public Set<Integer> getEntitiesMatchingPhrase(int mainNodeEntityId, String domainId, String phrase, boolean casesensitive, boolean usesWildcards) throws RuntimeException {
    
    Set<Integer> result = new HashSet<Integer>();
    
    String ncimSchema = SchemaNames.ncim() + ".";
    List<String> params = new ArrayList<String>();
    
    StringBuilder queryBuffer = new StringBuilder();
    queryBuffer.append("SELECT e.").append("entityId").append(" ");
    queryBuffer.append("FROM ").append(ncimSchema).append("interface").append(" i ");
    queryBuffer.append("INNER JOIN ").append(ncimSchema).append("entity").append(" e ON i.").append("entityId").append(" = e.").append("entityId").append(" ");
    queryBuffer.append("INNER JOIN ").append(ncimSchema).append("entityData").append(" me ON me.").append("entityId").append(" = e.").append("mainNodeEntityId").append(" ");
    queryBuffer.append("INNER JOIN ").append(ncimSchema).append("domainMgr").append(" d ON e.").append("domainMgrId").append(" = d.").append("domainMgrId").append(" ");
    // This is the first placeholder. params must stay in text order: domain, 10 interface fields,
    // domain, 5 IP fields, which is 17 binds in all.
    queryBuffer.append("WHERE d.domainName = ? ");
    params.add(domainId);
    // mainNodeEntityId is an int, so it is inlined into the text rather than bound.
    queryBuffer.append("AND me.entityId = ").append(mainNodeEntityId).append(" ");
    queryBuffer.append("AND (");
    for (int i=0; i < NcimDatabaseDAOImpl.INTERFACE_SEARCH_FIELDS.length; i++) {
      if (i > 0) {
        queryBuffer.append(" OR ");
      }
      phraseParameterCondition(queryBuffer, NcimDatabaseDAOImpl.INTERFACE_SEARCH_FIELDS[i], phrase, casesensitive, usesWildcards, params);
    }
    queryBuffer.append(")");
    // UNION merges the two searches. An entity found by both still appears once, and the Set would
    // also absorb duplicates.
    queryBuffer.append("UNION ");
    queryBuffer.append("SELECT e.").append("entityId").append(" ");
    queryBuffer.append("FROM ").append(ncimSchema).append("ipEndPoint").append(" ip ");
    queryBuffer.append("INNER JOIN ").append(ncimSchema).append("protocolEndPoint").append(" p ON p.").append("endPointEntityId").append(" = ip.").append("entityId").append(" ");
    queryBuffer.append("INNER JOIN ").append(ncimSchema).append("entity").append(" e ON e.").append("entityId").append(" = p.").append("implementingEntityId").append(" ");
    queryBuffer.append("INNER JOIN ").append(ncimSchema).append("entityData").append(" me ON me.").append("entityId").append(" = e.").append("mainNodeEntityId").append(" ");
    queryBuffer.append("INNER JOIN ").append(ncimSchema).append("domainMgr").append(" d ON e.").append("domainMgrId").append(" = d.").append("domainMgrId").append(" ");
    queryBuffer.append("WHERE d.domainName = ? ");
    params.add(domainId);
    queryBuffer.append("AND me.entityId = ").append(mainNodeEntityId).append(" ");
    queryBuffer.append("AND (");
    for (int i=0; i < NcimDatabaseDAOImpl.IPENDPOINT_SEARCH_FIELDS.length; i++) {
      if (i > 0) {
        queryBuffer.append(" OR ");
      }
      phraseParameterCondition(queryBuffer, NcimDatabaseDAOImpl.IPENDPOINT_SEARCH_FIELDS[i], phrase, casesensitive, usesWildcards, params);
    }
    queryBuffer.append(")");
    
    String query = queryBuffer.toString();

    Connection conn = null;
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try {
      conn = ConnectionPool.getConnection();
      stmt = conn.prepareStatement(query);
      // Every placeholder is a string, including the domain name. JDBC indexes start at 1.
      for (int i = 0; i < params.size(); i++) {
        stmt.setString(i + 1, params.get(i));
      }
      rs = stmt.executeQuery();
      while (rs.next()) {
        int entityId = rs.getInt("entityId");
        result.add(entityId);
      }
    } catch (SQLException e) {
      throw new RuntimeException("Error executing query: " + query, e);
    } finally {
      if (rs != null) {
        try {
          rs.close();
        } catch (Exception e) {
          // ignore
        }
      }
      if (stmt != null) {
        try {
          stmt.close();
        } catch (Exception e) {
          // ignore
        }
      }
      ConnectionPool.returnConnection(conn);
    }
    return result;
  }
  
  /**
   * Get IP addresses for a given viewcache
   */
  public Map<Integer, String> getIPAddressForCachedEntities(int viewCacheId) throws RuntimeException {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    String query = null;
    HashMap<Integer, String> returnMap = new HashMap<Integer, String>();
    try {  
      conn = ConnectionPool.getConnection();
      query = new StringBuilder()
          .append("SELECT  c.").append("entityId").append(", c.").append("accessIPAddress")
          .append(" FROM ").append(SchemaNames.ncim()).append(".").append("chassis").append(" c ")
          .append("INNER JOIN ").append(SchemaNames.ncpgui()).append(".").append("viewCache").append(" vc ")
          .append("ON vc.").append("viewCacheId" ).append(" = ? ")
          .append("AND vc.").append("entityId").append(" = c.").append("entityId")
          .toString();
      ps = conn.prepareStatement(query, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
      ps.setInt(1, viewCacheId);
      rs = ps.executeQuery();
      while (rs.next()) {
        // If an entityId appears in several rows, the last row's value is kept.
        returnMap.put(rs.getInt("entityId"), rs.getString("accessIPAddress"));
      }
    } catch (SQLException e) {
      throw new RuntimeException("Error executing query: " + query, e);
    } finally {
      if (rs != null) {
        try {
          rs.close();
        } catch (Exception e) {}
      }
      if (ps != null) {
        try {
          ps.close();
        } catch (Exception e) {}
      }
      if (conn != null) {
        ConnectionPool.returnConnection(conn);
      }
    }
    return returnMap;
  }

  /**
   * Get the classType for entities in a given viewcache.
   */
  public Map<Integer, String> getClassTypeForCachedEntities(int viewCacheId) throws RuntimeException {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    String query = null;
    HashMap<Integer, String> returnMap = new HashMap<Integer, String>();
    try {  
      conn = ConnectionPool.getConnection();
      query = new StringBuilder()
          .append("SELECT  cm.").append("entityId").append(", ec.").append("classType")
          .append(" FROM ").append(SchemaNames.ncim()).append(".").append("classMembers").append(" cm ")
          .append("INNER JOIN ").append(SchemaNames.ncim()).append(".").append("entityClass").append(" ec ")
          .append("ON ec.").append("classId").append(" = cm.").append("classId").append(" ")
          .append("INNER JOIN ").append(SchemaNames.ncpgui()).append(".").append("viewCache").append(" vc ")
          .append("ON vc.").append("viewCacheId" ).append(" = ? ")
          .append("AND vc.").append("entityId").append(" = cm.").append("entityId")
          .toString();
      ps = conn.prepareStatement(query, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
      ps.setInt(1, viewCacheId);
      rs = ps.executeQuery();
      while (rs.next()) {
        returnMap.put(rs.getInt("entityId"), rs.getString("classType"));
      }
    } catch (SQLException e) {
      throw new RuntimeException("Error executing query: " + query, e);
    } finally {
      if (rs != null) {
        try {
          rs.close();
        } catch (Exception e) {}
      }
      if (ps != null) {
        try {
          ps.close();
        } catch (Exception e) {}
      }
      if (conn != null) {
        ConnectionPool.returnConnection(conn);
      }
    }
    return returnMap;
  }

  /**
   * Get the Graph Data for the entities collected by a given collectingEntityId,
   * linked by connections of the given topology entity type.
   */
  public NcimNetworkGraphData getGraphDataFromCollectingIdAndTopologyType(
      int collectingEntityId, int topologyEntityType) {
    // interfaceIds keeps the order of interfaces, and both lookups below receive the same array.
    NcimEntity[] interfaces = getCollectedEntities(collectingEntityId);
    Integer[] interfaceIds = new Integer[interfaces.length];
    for (int i=0; i<interfaces.length; i++) {
      interfaceIds[i] = interfaces[i].getEntityId();
    }
    NcimMapEntity[] mainNodes = getMapEntitiesFromEntityIds(interfaceIds);
    NcimLink[] topologyLinks = getConnectionsFromEntityIds(interfaceIds, topologyEntityType);
    
    return new NcimNetworkGraphData(mainNodes, topologyLinks);
  }
  
  /**
   * Returns null when the entity has no networkVpn row. With several rows, the value from the last
   * row read wins.
   */
  public String getVPNTypeFromEntityId(int entityId) throws RuntimeException {
    String vpnType = null;
    Connection conn = null;
    Statement stmt = null;
    ResultSet rs = null;
    String qry = null;

    try {  
      conn = ConnectionPool.getConnection();
      stmt = conn.createStatement();
      qry = getVPNTypeFromEntityIdQueryString();
      // The base query ends in "= ", so the int id is appended directly. For example, 42 makes the
      // clause "entityId = 42".
      qry = qry + entityId;
      rs = stmt.executeQuery(qry);
      while (rs.next()) {
        vpnType = rs.getString("vpnType");
      }
    } catch (SQLException e) {
      throw new RuntimeException("Error executing query: " + qry, e);
    } finally {
      if (rs != null) {
        try {
          rs.close();
        } catch (Exception e) {}
      }
      if (stmt != null) {
        try {
          stmt.close();
        } catch (Exception e) {}
      }
      ConnectionPool.returnConnection(conn);
    }
    return vpnType;
  }
  
  /**
   * The string is incomplete on its own. Callers must append an entity id before executing it.
   */
  public String getVPNTypeFromEntityIdQueryString() {
      return new StringBuilder()
      .append("SELECT ").append("n").append(".").append("vpnType").append(" ")
      .append("FROM ").append(SchemaNames.ncim()).append(".").append("entityData").append(" e ")
      .append("INNER JOIN ").append(SchemaNames.ncim()).append(".").append("networkVpn").append(" n ")
      .append("ON n.").append("entityId").append(" = e.").append("entityId").append(" ")
      .append("WHERE e.").append("entityId").append(" = ")
      .toString();
  }
  
  /**
   * Leaves one "?" for the caller to bind. For example, ("e", "displayLabel", "LIKE") gives
   * "UPPER(e.displayLabel) LIKE UPPER(?)".
   */
  protected String getCaseIndependentComparisonClause(String tableAlias, String fieldName, String operand) {
	    return "UPPER("+tableAlias+"."+fieldName+") " + operand + " UPPER(?)";
  }

	/**
	 * getLong returns 0 for SQL NULL. wasNull separates that case, so NULL maps to null and a
	 * stored 0 stays 0L.
	 */
	protected Long getLong(ResultSet r, int columnIndex) throws SQLException {
	    long value = r.getLong(columnIndex);
	    return r.wasNull() ? null : new Long(value);
	}
	
	protected Long getLong(ResultSet r, String columnName) throws SQLException {
		long value = r.getLong(columnName);
		return r.wasNull() ? null : new Long(value);
	}

}
