/*
 * Reads the domain list and single-domain details through the DomainDAO singleton, against the
 * sample database. It checks that one domain is left out of the list, and that the NCOMS entry
 * carries its OQL host and port. It also checks that a lookup by entity id matches NCOMS's domain
 * manager and that an unknown name gives null.
 */
package com.velvedex.precision.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.velvedex.precision.common.bean.DomainBean;
import com.velvedex.precision.common.bean.ListBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * DomainDAO against the private MariaDB of bin/services (schema src/main/sql/ncim.sql, sample
 * data stubs/sample-data.sql).
 */
public class DomainDAOTest {

    private final DomainDAO m_Dao = DomainDAO.getInstance();

    @Test
    public void domainListAndDetailsComeFromDomainMgr() {
        ListBean domains = m_Dao.getDomainList();
        List<String> names = new ArrayList<String>();
        // ListBean is iterated untyped, so each element is cast to DomainBean.
        for (Object o : domains) {
            names.add(((DomainBean) o).getDomain());
        }
        // the topology editor's own domain is left out
        assertFalse(names.contains("ManualTopology"));
        // If NCOMS were missing, indexOf would return -1 and get would throw. The test would then
        // fail with an exception rather than an assertion.
        DomainBean ncoms = (DomainBean) domains.get(names.indexOf("NCOMS"));
        assertEquals("127.0.0.1", ncoms.getOQLHost());
        assertEquals(7968, ncoms.getOQLPort());

        // In the sample data, entity 2 belongs to the same domain manager as NCOMS.
        assertEquals(ncoms.getDomainMgrId(), m_Dao.getDomainDetailsFromEntityId(2).getDomainMgrId());
        // An unknown domain name gives null rather than an exception.
        assertNull(m_Dao.getDomainDetailsFromDomain("NoSuchDomain"));
    }
}
