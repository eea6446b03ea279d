package com.velvedex.precision.common.tools.servlet;

import com.velvedex.precision.common.Utils;
import com.velvedex.precision.common.dblayer.NcimConstants;
import com.velvedex.precision.common.dblayer.NcimDatabaseDAO;
import com.velvedex.precision.common.dblayer.NcimDatabaseDAOProvider;
import com.velvedex.precision.common.dblayer.NcimEntity;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Handles a request to set the managed status of the given entities, including those contained in
 * non-main-node entities, then writes a serialized "success" string to the response.
 */
public class ManagedStatusServlet extends HttpServlet {

    protected Set<Integer> m_ExcludedTypes = new HashSet<Integer>();
    
    public ManagedStatusServlet() {
    	// entities of type 15 are left out of managed status changes
    	m_ExcludedTypes.add(NcimConstants.ENTITYTYPE_SUBNET);
    }
    
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        doGet(request, response);
    }
    
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        try {
            // Any parse or lookup failure from here on ends in the catch below, which prints the
            // stack trace and rethrows it, so no "success" object is written in that case.
            int managedStatus = new Integer(request.getParameter("managedStatus")).intValue();
            final String[] entityIds = request.getParameterValues("entityId");
            final String userName = Utils.getCurrentUser(request);

            List<Integer> entityList = new ArrayList<Integer>();
            for (int x=0; x < entityIds.length; x++) {
                Integer id = Integer.valueOf(entityIds[x]);
                entityList.add(id);
                // Main-node entities are passed as they are. Any other entity also adds its
                // contained entity ids. Duplicates can result, and the HashSet in setManagedStatus
                // collapses them.
                if (!isMainNodeEntity(id)) {
                    // we need to expand out those entities that are not parent nodes
                    Collection<Integer> children = getContainedEntities(id);
                    for (Integer childId : children) {
                        entityList.add(childId);
                    }
                }
            }
            
            Integer[] entities = entityList.toArray(new Integer[entityList.size()]);
            
            setManagedStatus(entities, managedStatus, userName);
            
            // The body is a Java-serialized String, so the client must read it with
            // ObjectInputStream rather than as text.
            ObjectOutputStream out = new ObjectOutputStream(response.getOutputStream());
            out.writeObject("success");
        } catch (Exception e) {
            e.printStackTrace();
            throw new ServletException(e);
        } 
    }

    /**
     * Type 1 entities are dropped only when the request mixes them with other types. Ids of
     * {10,11,12} with types {1,3,3} run as {11,12}, while an all-type-1 request runs unchanged.
     * Excluded types are removed after that.
     */
    private void setManagedStatus(Integer[] entityIds, int managedStatus, String userName) {
    	Integer[] entityRunList = entityIds;
        NcimDatabaseDAO dao = NcimDatabaseDAOProvider.getNcimDatabaseDAO();
        // identify if any of the passed in entityIds are of a chassis type
        Map<Integer, Integer> entityTypes = dao.getEntityTypes(new HashSet<Integer>(Arrays.asList(entityIds)));
        // remove any entities that are chassis focused
        List<Integer> nonChassisEntities = new ArrayList<Integer>(entityTypes.size());
        for (Map.Entry<Integer, Integer> eTypeEntry : entityTypes.entrySet()) {
			if (eTypeEntry.getValue().intValue() != NcimConstants.ENTITYTYPE_CHASSIS) {
				nonChassisEntities.add(eTypeEntry.getKey());
			}
		}
        // if all the entities are non-chassis, or they all chassis types, then leave
		//   the runlist alone. If only some are non-chassis... then just set those.
        if (nonChassisEntities.size() != 0 && nonChassisEntities.size() != entityRunList.length) {
        	entityRunList = nonChassisEntities.toArray(new Integer[0]);
        }
    	
    	Set<Integer> actualRunList = new HashSet<Integer>(entityRunList.length);
    	Integer entityType = null;
    	for (Integer entityId : entityRunList) {
    		entityType = entityTypes.get(entityId);
			// An id missing from the type map gives a null type, which HashSet.contains reports as
			// absent, so such ids stay in the run list.
			if (!m_ExcludedTypes.contains(entityType)) {
				actualRunList.add(entityId);
			}
		}
    	
    	entityRunList = actualRunList.toArray(new Integer[actualRunList.size()]);

    	NcimDatabaseDAOProvider.getNcimDatabaseDAO().setManagedStatusForEntities(entityRunList, managedStatus, userName);
    }
    
    /**
     * True only when the entity is its own main node.
     */
    private boolean isMainNodeEntity(int entityId) {
        boolean bRet = false;
        NcimDatabaseDAO dao = NcimDatabaseDAOProvider.getNcimDatabaseDAO();
        NcimEntity entity = dao.getEntity(entityId);
        int mainNodeId = entity.getMainNodeEntityId();
        if (mainNodeId == entityId) {
            bRet = true;
        }
        
        return bRet;
    }
    
    private Collection<Integer> getContainedEntities(Integer entityId) {
        return NcimDatabaseDAOProvider.getNcimDatabaseDAO().getAllContainedEntityIds(entityId);
    }
}
