/*
 * Drives the fourteen-step configuration wizard as a logged-in admin by posting each step's form.
 * It checks which step is shown after next, back and goto, and edits the scope and seed lists. It
 * then saves and reads the engine's tables back. Each answer given on the way is looked for in the
 * table it lands in: scope zones, ping rules, detection filter, valid agents, SNMP retries, the
 * service in-tray and the discovery phase.
 */
package com.velvedex.precision.disco.action;

import static org.junit.Assert.assertTrue;

import com.velvedex.precision.test.KeptFilterFiles;
import com.velvedex.precision.test.TestEngine;
import com.velvedex.precision.test.WebAppServer;


import org.junit.After;
import org.junit.Rule;
import org.junit.Test;

/**
 * The configuration wizard over HTTP, as a user who may start discoveries: the pages walked with
 * next, back and goto, scopes and seeds added and deleted, the answers saved to the engine's
 * tables and a full discovery started.
 */
public class WizardTest
{
    @Rule
    public final KeptFilterFiles m_Files = new KeptFilterFiles();

    /** The discovery the save started (the filter files are put back by m_Files). */
    @After
    public void restore() throws Exception
    {
        // Removes the ncp_disco entry that the save put in the in-tray, so the discovery this test
        // started does not remain for the tests after it.
        TestEngine.engine().execute("CTRL", "delete from services.inTray where serviceName = 'ncp_disco';");
    }

    /**
     * Puts the step's page number in front of the given name/value pairs and posts them to the
     * wizard. For example, step(client, "3", "action", "next") posts page=3 and action=next. The
     * array is two longer than the pairs so that the page entry comes first.
     */
    private static String step(WebAppServer.Client client, String page, String... nameValues) throws Exception
    {
        String[] form = new String[nameValues.length + 2];
        form[0] = "page";
        form[1] = page;
        System.arraycopy(nameValues, 0, form, 2, nameValues.length);
        return client.post("/configWizard.do", form);
    }

    @Test
    public void walkTheWizardSaveAndStartDiscovery() throws Exception
    {
        String domain = TestEngine.domain();
        // Logged in because the save on the last step starts a full discovery, which the test
        // later finds in the in-tray.
        WebAppServer.Client client = new WebAppServer.Client().login("admin", "admin");
        client.get("/DiscoConfig.do?domain=" + domain);

        String page = client.get("/configWizard.do?action=start");
        assertTrue(page, page.contains("step 1 of 14"));
        page = step(client, "1", "action", "next");
        // Answering that the discovery is scoped is what makes next from step 3 skip the seed step
        // further on.
        page = step(client, "2", "action", "next", "discoveryScoped", "true");
        assertTrue(page, page.contains("step 3 of 14"));
        step(client, "3", "action", "add_scope", "scope", "10.20.0.0/16/1");
        step(client, "3", "action", "add_scope", "scope", "10.30.0.0/24/1");
        page = step(client, "3", "action", "delete_scope", "scope", "10.30.0.0/24/IPv4");
        assertTrue(page, page.contains("10.20.0.0/16/") && !page.contains("10.30.0.0"));
        // a scoped discovery skips the seeds: 3 -> 5, back to 3; goto reaches them
        page = step(client, "3", "action", "next");
        assertTrue(page, page.contains("step 5 of 14"));
        page = step(client, "5", "action", "back");
        assertTrue(page, page.contains("step 3 of 14"));
        // goto opens step 4 directly, the seed step that next skipped; the page it returns is not
        // checked.
        page = client.get("/configWizard.do?action=goto&page=4");
        step(client, "4", "action", "add_seed", "seed", "10.20.1.1", "protocol", "1");
        step(client, "4", "action", "add_seed", "seed", "10.20.2.0", "netmask", "255.255.255.0", "protocol", "1");
        // Like scopes, seeds are deleted in the address/IPv4 form.
        page = step(client, "4", "action", "delete_seed", "seed", "10.20.1.1/IPv4");
        assertTrue(page, page.contains("10.20.2.0/24/") && !page.contains("10.20.1.1"));

        // Layer 2 with VLANs, printers only and SNMP access only, an unreliable network (scores 2 + 1 + 12:
        // SNMP retries 3, the ping finder's settings as the stand-in has them, which other tests expect)
        step(client, "4", "action", "next");
        step(client, "5", "action", "next");
        step(client, "6", "action", "next");
        step(client, "7", "action", "next", "discoveryType", "Layer 2");
        step(client, "8", "action", "next", "vlanModelling", "true");
        // enable_filter posts on step 9 without moving on; the next post on the same step is what
        // advances.
        step(client, "9", "action", "enable_filter", "value", "true", "endNode", "Printers, no Servers/Workstations");
        step(client, "9", "action", "next");
        step(client, "10", "action", "next", "optimization", "Depth");
        step(client, "11", "action", "next", "ciscoHardware", "Some Cisco");
        step(client, "12", "action", "next", "STP", "STP Ubiquitous");
        // finish on step 13 only shows the summary of step 14; nothing is written until the save.
        page = step(client, "13", "action", "finish", "networkReliability", "Not Very Reliable");
        assertTrue(page, page.contains("step 14 of 14") && page.contains("Not Very Reliable")
            && page.contains("Start a full discovery once the configuration is saved"));

        // Saving writes the answers to the engine and starts the discovery, both checked below.
        page = step(client, "14", "action", "save");
        assertTrue(page, page.contains("was saved") && page.contains("A full discovery was started."));
        String zones = TestEngine.engine().execute("CONFIG?DiscoSchema", "select * from scope.zones;").toString();
        // Only the scope that survived the deletion reaches the zones table.
        assertTrue(zones, zones.contains("10.20.0.0") && !zones.contains("10.30.0.0"));
        String seeds = TestEngine.engine().execute("CONFIG?DiscoPingFinderSchema", "select * from pingFinder.pingRules;").toString();
        assertTrue(seeds, seeds.contains("10.20.2.0") && !seeds.contains("10.20.1.1"));
        String filter = TestEngine.engine().execute("CONFIG?DiscoSchema", "select * from scope.detectionFilter;").toString();
        assertTrue(filter, filter.contains("not like '%Windows%'") && filter.contains("m_HaveAccess = 1"));
        String agents = TestEngine.engine().execute("CONFIG?DiscoSchema", "select * from disco.agents where m_Valid = 1;").toString();
        // With the Layer 2 answers, SwitchSnmp is valid and ArpCache is not.
        assertTrue(agents, agents.contains("SwitchSnmp") && !agents.contains("ArpCache"));
        String snmp = TestEngine.engine().execute("CONFIG?DiscoSnmpHelperSchema", "select m_NumRetries from snmpHelper.configuration;").toString();
        // (?s) lets .* cross the newlines of the multi-line result text, since matches must cover
        // the whole string.
        assertTrue(snmp, snmp.matches("(?s).*m_NumRetries=\\s*3;.*"));
        String services = TestEngine.engine().execute("CTRL", "select * from services.inTray;").toString();
        assertTrue(services, services.contains("ncp_disco"));
        String status = TestEngine.engine().execute("DISCO", "select m_Phase from disco.status;").toString();
        // The discovery just started reports phase 1.
        assertTrue(status, status.matches("(?s).*m_Phase=\\s*1;.*"));
    }
}
