/*
 * Exercises the DAO the provider returns. It reads one router's containment and an interface's
 * attributes, then writes a view cache and deletes it. The cache rows are counted with plain SQL
 * through ConnectionPool, so the count checks the table itself rather than what the DAO reports.
 */
package com.velvedex.precision.common.dblayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velvedex.precision.common.ConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The DAO the program picks for database.type=mysql, against the private MariaDB of
 * bin/services (sample data: router1 = entity 1 containing interfaces 2 and 3).
 */
public class NcimDatabaseDAOTest {

    /**
     * JUnit creates a new test instance for each method, so the provider is asked once per test.
     */
    private final NcimDatabaseDAO m_Dao = NcimDatabaseDAOProvider.getNcimDatabaseDAO();

    @Test
    public void entityWithItsContainedEntities() {
        assertTrue(m_Dao instanceof NcimDatabaseDAOImplMySQL);
        NcimEntity router = m_Dao.getEntity(1);
        assertEquals("router1.example.com", router.getEntityName());
        assertEquals("Chassis", m_Dao.getEntityTypeName(router.getEntityType()));

        NcimEntity[] contained = m_Dao.getContainedEntities(1);
        assertEquals(2, contained.length);
        // The first contained entity's container is entity 1 again, and its main node name is the
        // router's name.
        assertEquals(1, m_Dao.getContainingEntity(contained[0].getEntityId(), null).getEntityId());
        assertEquals("router1.example.com", m_Dao.getMainNodeEntityName(contained[0].getEntityId()));

        // attributes from ncimMetaData.xml
        NcimEntityAttrs[] attrs = m_Dao.getEntityAttrs(2, -1);
        Map<String, String> byName = new HashMap<String, String>();
        // The attributes are keyed by name so the lookup does not depend on their order. A
        // duplicate name keeps its last value.
        for (NcimEntityAttrs a : attrs) {
            byName.put(a.getName(), a.getValue());
        }
        assertEquals("Gi0/1", byName.get("ifName"));
    }

    @Test
    public void deletedViewCacheLeavesNoEntries() throws Exception {
        // The returned id names the new cache. Passing two entity ids gives two rows, and deleting
        // the cache must leave none.
        int id = m_Dao.populateViewCache(new Integer[] {1, 5});
        assertEquals(2, countViewCacheEntries(id));
        m_Dao.deleteViewFromCache(id);
        assertEquals(0, countViewCacheEntries(id));
    }

    private int countViewCacheEntries(int viewCacheId) throws Exception {
        Connection conn = ConnectionPool.getConnection();
        try {
            // Only the schema name is concatenated into the SQL. The cache id is bound as a
            // parameter.
            PreparedStatement stmt = conn.prepareStatement("SELECT COUNT(*) FROM " + SchemaNames.ncpgui()
                    + ".viewCache WHERE viewCacheId = ?");
            stmt.setInt(1, viewCacheId);
            ResultSet rs = stmt.executeQuery();
            // COUNT(*) always returns exactly one row, so the result of next() is not checked.
            rs.next();
            int count = rs.getInt(1);
            stmt.close();
            return count;
        } finally {
            // The connection goes back to the pool in finally, even when the query throws.
            ConnectionPool.returnConnection(conn);
        }
    }
}
