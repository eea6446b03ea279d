package com.velvedex.precision.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.velvedex.precision.common.bean.CtrlServiceBean;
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
        for (Object o : domains) {
            names.add(((DomainBean) o).getDomain());
        }
        // the topology editor's own domain is left out
        assertFalse(names.contains("ManualTopology"));
        DomainBean ncoms = (DomainBean) domains.get(names.indexOf("NCOMS"));
        assertEquals("127.0.0.1", ncoms.getOQLHost());
        assertEquals(7968, ncoms.getOQLPort());

        assertEquals(ncoms.getDomainMgrId(), m_Dao.getDomainDetailsFromEntityId(2).getDomainMgrId());
        assertNull(m_Dao.getDomainDetailsFromDomain("NoSuchDomain"));
    }

    @Test
    public void serviceSettingsRoundTrip() {
        // a service of its own, so the rows the status pages use stay as they are
        CtrlServiceBean saved = new CtrlServiceBean("dbtest");
        saved.setDebug(3);
        saved.setLatency(120);
        saved.setRetryCount(7);
        saved.setLogFile("disco.log");
        saved.setMessageLevel("info");
        m_Dao.saveCtrlServiceData("NCOMS", saved);
        m_Dao.saveCtrlServiceData("NCOMS", saved);

        CtrlServiceBean read = m_Dao.getCtrlServiceData("NCOMS", "dbtest");
        assertEquals(3, read.getDebug());
        assertEquals(120, read.getLatency());
        assertEquals(7, read.getRetryCount());
        assertEquals("disco.log", read.getLogFile());
        assertEquals("info", read.getMessageLevel());

        // an unknown domain gives the defaults
        CtrlServiceBean defaults = m_Dao.getCtrlServiceData("NoSuchDomain", "ncp_disco");
        assertEquals(5, defaults.getRetryCount());
        assertEquals(60, defaults.getLatency());
    }
}
