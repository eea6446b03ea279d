/*
 * Drives the discovery status pages through an HTTP client while setting and reading engine rows
 * with statements sent to the CTRL, DISCO and PINGFINDER services. Each test seeds the engine,
 * opens the status page for the test domain so the session knows it, and then calls the poll,
 * feed, discovery, settings and rediscovery actions, checking the JSON or HTML they return. Pushed
 * status reaches the app on its own thread, so tests wait on the status poll before checking
 * status-dependent answers. The ncp_disco in-tray row and the DISCO phase are shared state: idle()
 * resets both after every test, and alive() resets them before inserting a fresh row.
 */
package com.velvedex.precision.disco.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sysavia.riv_web.vertigo.CRivRecord;
import com.velvedex.precision.common.DomainDAO;
import com.velvedex.precision.common.bean.DomainBean;
import com.velvedex.precision.disco.da.DiscoController;
import com.velvedex.precision.disco.da.DiscoStatusData;
import com.velvedex.precision.test.TestEngine;
import com.velvedex.precision.test.WebAppServer.Client;

import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * The discovery status side of the app over HTTP, against the engine stand-in.
 */
public class DiscoStatusPagesTest
{
    /**
     * Runs one statement string against the named engine service and returns its records; tests
     * use it both to seed rows and to read back what the app wrote.
     */
    private static List<CRivRecord> engine(String service, String oql) throws Exception
    {
        return TestEngine.engine().execute(service, oql);
    }

    /** ncp_disco running in the engine, no discovery under way. */
    private void alive(String domain) throws Exception
    {
        // Deleting first means the insert below leaves a single ncp_disco row and phase 0,
        // whatever an earlier step left behind.
        idle();
        engine("CTRL", "insert into services.inTray (serviceName, domainName, argList) values ('ncp_disco', '" + domain + "', ['-discoOnStartup', '0']);");
    }

    /**
     * Runs after each test, so no test starts with another's ncp_disco row or a non-zero phase.
     */
    @After
    public void idle() throws Exception
    {
        engine("CTRL", "delete from services.inTray where serviceName = 'ncp_disco';");
        engine("DISCO", "update disco.status set m_Phase = 0;");
    }

    /** The status poll, until its answer holds the text (pushed status arrives on its own thread). */
    private static String poll(Client client, String domain, String expected) throws Exception
    {
        // Starting from an empty answer makes the loop ask at least once; it gives up after 40
        // tries, about 39 × 250 ms = 9.75 s of waiting.
        String json = "";
        for (int i = 0; i < 40 && !json.contains(expected); i++)
        {
            // No pause before the first request, so an answer that is already there costs no
            // delay.
            Thread.sleep(i == 0 ? 0 : 250);
            json = client.get("/discoStatusPoll.do?domain=" + domain);
        }
        // May return an answer without the expected text; callers assert on it themselves, or
        // ignore it when they only need the wait.
        return json;
    }

    @Test
    public void statusPageOpensForADomainAndSwitchesDomain() throws Exception
    {
        String domain = TestEngine.domain();
        Client client = new Client();
        assertTrue(client.get("/DiscoStatus.do?domain=" + domain).contains("domainName\">" + domain + "<"));

        // No domain is given on the later requests, so the page shows the domain this call left in
        // the client's session.
        client.get("/SelectDomain?domain=NCOMS");
        assertEquals(302, client.status);
        assertTrue(client.location.endsWith("/discoveryStatus.do"));
        assertTrue(client.get("/discoveryStatus.do").contains("domainName\">NCOMS<"));

        // an unknown domain leaves the page on the one it had
        client.get("/SelectDomain?domain=NoSuchDomain");
        assertTrue(client.get("/discoveryStatus.do").contains("domainName\">NCOMS<"));
        assertTrue(client.get("/DiscoStatus.do?domain=NoSuchDomain").contains("domainName\">NCOMS<"));
    }

    @Test
    public void statusPollAnswersWithTheEnginesStatus() throws Exception
    {
        String domain = TestEngine.domain();
        alive(domain);
        // Mode 1 is expected back in the poll's JSON as partial_discovery, and phase 2 with a live
        // ncp_disco row as DISCO_RUNNING.
        engine("DISCO", "update disco.status set m_Phase = 2, m_DiscoveryMode = 1, m_CurrentTime = 1700000000;");
        Client client = new Client();
        client.get("/DiscoStatus.do?domain=" + domain);
        // Waits until the pushed phase has reached the app before checking the rest of the answer.
        String json = poll(client, domain, "\"m_Phase\":2");
        assertTrue(json, json.contains("\"DISCO_STATUS\":\"DISCO_RUNNING\""));
        assertTrue(json, json.contains("\"m_DiscoveryMode\":\"partial_discovery\""));
        // the wizard's phase check reads the status that the poll answers from, and leaves it readable
        DomainBean bean = DomainDAO.getInstance().getDomainDetailsFromDomain(domain);
        // getDiscoPhase reads the same DiscoStatusData singleton the poll answers from; the next
        // poll still reporting phase 2 shows the read left the status in place.
        assertEquals(2, DiscoController.getDiscoPhase(bean, DiscoStatusData.getInstance()));
        assertTrue(client.get("/discoStatusPoll.do?domain=" + domain).contains("\"m_Phase\":2"));

        // ncp_disco still starting (DISCO_PENDING) is answered as not running
        engine("CTRL", "update services.inTray set serviceState = 1 where serviceName = 'ncp_disco';");
        // The row is still there, but serviceState 1 is answered as DISCO_NOT_RUNNING rather than
        // running.
        assertTrue(client.get("/discoStatusPoll.do?domain=" + domain).contains("\"DISCO_STATUS\":\"DISCO_NOT_RUNNING\""));

        // a session that knows no domain
        assertTrue(new Client().get("/discoStatusPoll.do").contains("\"DISCO_STATUS\":\"domain_failure\""));
    }

    @Test
    public void fullDiscoveryStartsRunsAndStopsAndServiceSettingsAreSaved() throws Exception
    {
        String domain = TestEngine.domain();
        Client client = new Client();
        client.get("/DiscoStatus.do?domain=" + domain);
        // An empty mode with discovery_mode "discovery" starts a full discovery, and the answer
        // already reports running before any pushed status arrives.
        String json = client.post("/discovery.do", "mode", "", "discovery_mode", "discovery", "domain", domain);
        assertTrue(json, json.contains("\"DISCO_STATUS\":\"DISCO_RUNNING\""));
        json = poll(client, domain, "\"DISCO_STATUS\":\"DISCO_RUNNING\"");
        assertTrue(json, json.contains("\"m_DiscoveryMode\":\"full_discovery\""));

        // Stop answers DISCO_STOPPING at once; the poll below then waits for phase 0 before
        // expecting DISCO_NOT_RUNNING.
        assertTrue(client.post("/discovery.do", "mode", "", "discovery_mode", "stop_discovery", "domain", domain)
                   .contains("\"DISCO_STATUS\":\"DISCO_STOPPING\""));
        json = poll(client, domain, "\"m_Phase\":0");
        assertTrue(json, json.contains("\"DISCO_STATUS\":\"DISCO_NOT_RUNNING\""));

        // The settings form shows a retry count of 5 before anything is saved.
        assertTrue(client.get("/discovery.do?mode=settings&domain=" + domain).contains("name=\"discoRetryCount\" size=\"5\" value=\"5\""));
        assertTrue(client.post("/ctrlService.do", "mode", "save_settings", "discoRetryCount", "7", "discoMessageLevel", "info")
                   .contains("\"SAVE_STATUS\":\"SettingsSaved\""));
        // Sends no domain, so the saved value is read back through the session's domain.
        assertTrue(client.get("/discovery.do?mode=settings").contains("name=\"discoRetryCount\" size=\"5\" value=\"7\""));
        // Stop starts ncp_disco again, without a discovery, with the saved settings
        client.post("/discovery.do", "mode", "", "discovery_mode", "stop_discovery", "domain", domain);
        // get(0) relies on Stop having written an ncp_disco row again; its retryCount and argList
        // carry the values saved above.
        CRivRecord disco = engine("CTRL", "select * from services.inTray where serviceName = 'ncp_disco';").get(0);
        assertEquals(7, disco.getRRValueOf("retryCount").getRAIntValue());
        assertTrue(disco.toString(), disco.getRRValueOf("argList").toString().contains("'-messagelevel','info'"));

        // a session that knows no domain starts nothing
        assertTrue(new Client().post("/discovery.do", "mode", "", "discovery_mode", "discovery").contains("\"DISCO_STATUS\":\"domain_failure\""));
    }

    @Test
    public void phaseAgentsAndPingFinderFeedsAnswerWithTheEnginesRows() throws Exception
    {
        String domain = TestEngine.domain();
        alive(domain);
        // Engine times are in seconds, so every time column below is set relative to this value.
        long now = System.currentTimeMillis() / 1000;
        engine("DISCO", "update disco.tempData set m_Phase1TmpTime = " + (now - 60) + ", m_Phase2TmpTime = " + (now - 30) + ";"
               + " update disco.status set m_Phase = 2, m_DiscoveryMode = 0, m_CurrentTime = " + now
               + ", m_Progress = [1.0, 0.0, 0.0, 0.0], agents = [{m_Name='Details', m_AgentQueue=1}];"
               + " delete from Details.despatch; insert into Details.despatch (m_UniqueAddress, m_DespatchTime, m_HaveAccess)"
               + " values ('10.0.9.1', " + now + ", 1);");
        // A ping row with m_Started and m_Completed both set is expected to come back with status
        // "completed".
        engine("PINGFINDER", "delete from pingFinder.status; insert into pingFinder.status (m_Address, m_CurrentAddress,"
               + " m_RequestType, m_Protocol, m_Started, m_Completed) values ('10.0.9.1', '10.0.9.1', 1, 1, 1, 1);");
        Client client = new Client();
        client.get("/DiscoStatus.do?domain=" + domain);
        poll(client, domain, "\"m_Phase\":2");

        String phases = client.get("/DiscoPhaseStatus?domain=" + domain);
        assertTrue(phases, phases.contains("\"curr_phase\":2") && phases.contains("\"curr_elapsed_time\":\"00:00:30\""));
        String agents = client.get("/DiscoAgentsStatus?domain=" + domain);
        assertTrue(agents, agents.contains("\"m_Name\":\"Details\"") && agents.contains("\"m_AgentQueue\":1"));
        // Naming an agent switches the answer from the agent list to that agent's despatch rows.
        assertTrue(client.get("/DiscoAgentsStatus?domain=" + domain + "&m_AgentName=Details").contains("\"m_UniqueAddress\":\"10.0.9.1\""));
        String ping = client.get("/DiscoPingFinderStatus?domain=" + domain);
        assertTrue(ping, ping.contains("\"address\":\"10.0.9.1\"") && ping.contains("\"status\":\"completed\""));

        // an agent the engine does not have
        assertTrue(client.get("/DiscoAgentsStatus?domain=" + domain + "&m_AgentName=NoSuchAgent").contains("\"items\":[]"));
    }

    @Test
    public void partialRediscoveryEditsItsNodesAndScopeAndLaunches() throws Exception
    {
        String domain = TestEngine.domain();
        alive(domain);
        Client client = new Client();
        client.get("/DiscoStatus.do?domain=" + domain);
        assertTrue(client.get("/rediscovery.do?action=launch_partial_rediscovery&domain=" + domain)
                   .contains("Partial rediscovery of domain " + domain));
        client.post("/rediscovery.do", "action", "addnode", "node", "10.0.0.5/IPV4");
        client.post("/rediscovery.do", "action", "addnode", "node", "10.0.0.6/IPV4");
        String page = client.post("/rediscovery.do", "action", "deletenode", "node", "10.0.0.6/IPV4");
        assertTrue(page.contains("<td>10.0.0.5/IPV4</td>") && !page.contains("<td>10.0.0.6/IPV4</td>"));

        // The displayed scope starts from the engine's scope.zones rows, which hold 10.0.0.0.
        assertTrue(client.get("/rediscovery.do?action=display_scope").contains("<td>10.0.0.0</td>"));
        assertTrue(client.post("/partialScope.do", "target", "partialdisco", "mode", "ADD", "scopeby", "subnet", "subnet", "10.0.5.0",
                               "netmaskbits", "24", "m_Action", "1", "protocol", "1").contains("<td>10.0.5.0</td>"));

        // Launching writes the node to pingFinder.status and the added subnet to scope.zones, as
        // the next two lines check.
        client.get("/rediscovery.do?action=partial_rediscovery");
        assertEquals("10.0.0.5", engine("PINGFINDER", "select m_Address from pingFinder.status;").get(0).getRRValueOf("m_Address").toString());
        assertTrue(engine("DISCO", "select m_Zones from scope.zones;").toString().contains("10.0.5.0"));
        engine("DISCO", "delete from scope.zones; insert into scope.zones (m_Protocol, m_Action, m_Zones)"
               + " values (1, 1, [{m_Subnet='10.0.0.0', m_NetMask=24}]);");

        // from the tools menu, with the entities' ids and addresses; an unknown domain is not running
        String tools = "/rediscovery.do?action=launch_partial_rediscovery&launched_from_tools=true&entityId=4&entityIp=10.0.0.1&domain=";
        assertTrue(new Client().get(tools + domain).contains("<td>10.0.0.1/IPV4</td>"));
        // NoSuchDomain has no ncp_disco row, so the page reports discovery as not running instead
        // of opening the editor.
        page = new Client().get(tools + "NoSuchDomain");
        assertTrue(page.contains("Discovery is not running"));
        assertFalse(page.contains("Partial rediscovery of domain " + domain));
    }
}
