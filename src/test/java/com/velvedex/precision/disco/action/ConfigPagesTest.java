/*
 * Drives the discovery configuration pages with one HTTP client per test, so its session holds the
 * chosen domain and the configuration downloaded for it. Edits made on scope.do and seed.do stay
 * in the session until save.do writes them to the engine. TestEngine.engine().execute reads or
 * changes the engine's tables directly, apart from any session. row pulls the row index out of a
 * list page's links so a test can display, edit or delete one entry.
 */
package com.velvedex.precision.disco.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.velvedex.precision.test.TestEngine;
import com.velvedex.precision.test.WebAppServer;

/**
 * The discovery configuration pages over HTTP, as a browser uses them: a domain picked and its
 * configuration downloaded, refreshed and saved back to the engine stand-in; scopes and seeds
 * edited; the page mode.
 */
public class ConfigPagesTest
{
    /**
     * This text appears after an edit and must be gone after a save.
     */
    private static final String UNSAVED = "There are changes not saved.";

    @Test
    public void domainListedAndPicked() throws Exception
    {
        String domain = TestEngine.domain();
        WebAppServer.Client browser = new WebAppServer.Client();
        browser.get("/DiscoConfig.do");
        assertEquals(200, browser.status);
        // The post arguments alternate field names and values.
        String page = browser.post("/navigationToolbar.do", "domain", domain);
        assertTrue(page.contains("<option value=\"NCOMS\">NCOMS</option>"));
        assertTrue(page.contains("<option value=\"" + domain + "\" selected>"));
        assertTrue(page.contains("Discovery configuration of domain " + domain));
        // The scope list of the picked domain shows the scope the sample domain starts with.
        assertTrue(browser.get("/scope.do").contains(">192.168.1.0</a>"));
    }

    @Test
    public void refreshDownloadsWhatTheEngineHoldsNow() throws Exception
    {
        WebAppServer.Client browser = open();
        // The row goes into the engine after the download, so the session copy does not have it
        // until refresh.do fetches it again.
        TestEngine.engine().execute("CONFIG?DiscoPingFinderSchema", "insert into pingFinder.pingRules "
            + "(m_Address, m_RequestType, m_NetMask, m_TimeOut, m_NumRetries, m_Protocol) values ('10.9.9.9', 1, '', 100, 1, 1);");
        assertFalse(browser.get("/seed.do").contains(">10.9.9.9</a>"));
        assertTrue(browser.get("/refresh.do").contains("The discovery configuration was refreshed from the engine."));
        assertTrue(browser.get("/seed.do").contains(">10.9.9.9</a>"));
    }

    @Test
    public void saveWritesTheChangesAndMarksTheSchema() throws Exception
    {
        WebAppServer.Client browser = open();
        String list = browser.post("/scope.do", "mode", "ADD", "target", "disco", "scopeby", "subnet",
                                   "subnet", "172.30.0.0", "netmaskbits", "16", "m_Action", "2", "protocol", "1");
        // The new scope is listed and the page marks it unsaved. Saving clears the mark and puts
        // the subnet in the engine's scope table.
        assertTrue(list.contains(">172.30.0.0</a>") && list.contains(UNSAVED));
        assertFalse(browser.get("/save.do").contains(UNSAVED));
        assertTrue(engine("CONFIG?DiscoSchema", "select * from scope.zones;").contains("172.30.0.0"));
        // the engine is told to write the schema out
        assertTrue(engine("CONFIG", "select m_WriteSchema from config.schemas where m_SchemaFile = 'DiscoSchema.cfg';")
            .contains("DiscoSchema.cfg"));
    }

    @Test
    public void scopesAddedEditedDeletedAndADuplicateRefused() throws Exception
    {
        WebAppServer.Client browser = open();
        // an include subnet with its ping seed, then the same subnet again
        browser.post("/scope.do", "mode", "ADD", "target", "disco", "scopeby", "subnet", "subnet", "10.20.0.0",
                     "netmaskbits", "16", "netmask", "255.255.0.0", "m_Action", "1", "protocol", "1", "ping", "true");
        // The same subnet with 24 bits instead of 16 is refused, so duplicates are found by
        // address regardless of mask. Its link must then appear only once on the page.
        String list = browser.post("/scope.do", "mode", "ADD", "target", "disco", "scopeby", "subnet",
                                   "subnet", "10.20.0.0", "netmaskbits", "24", "m_Action", "1", "protocol", "1");
        assertTrue(list.contains("The scope 10.20.0.0 is already in the list"));
        assertEquals(list.indexOf(">10.20.0.0</a>"), list.lastIndexOf(">10.20.0.0</a>"));
        // The ping flag on the first add also created a ping seed for the subnet.
        assertTrue(browser.get("/seed.do").contains(">10.20.0.0</a>"));
        // a wildcard exclude
        list = browser.post("/scope.do", "mode", "ADD", "target", "disco", "scopeby", "regex", "regex", "10.30.*.*",
                            "m_Action", "2", "protocol", "1");
        // A regex scope shows an empty mask column. m_Action 2 is listed as exclude, while 1 is
        // listed as include.
        assertTrue(list.contains(">10.30.*.*</a></td>\n<td></td>\n<td>exclude</td>"));

        // the subnet shown in its form and narrowed
        String form = browser.get("/scope.do?mode=DISPLAY&target=disco&row=" + row(list, "10.20.0.0"));
        // The edit form is filled from the stored scope, with 16 mask bits and the ping box
        // checked.
        assertTrue(form.contains("name=\"netmaskbits\" size=\"3\" value=\"16\"") && form.contains("name=\"ping\" value=\"true\" checked"));
        list = browser.post("/scope.do", "mode", "EDIT", "target", "disco", "row", row(list, "10.20.0.0"), "scopeby", "subnet",
                            "subnet", "10.20.0.0", "netmaskbits", "20", "netmask", "255.255.240.0", "m_Action", "1",
                            "protocol", "1", "ping", "true", "m_AddressSpace", "east");
        // Editing by row narrows the mask to 20 bits and sets the address space. The ping seed
        // follows with the new netmask.
        assertTrue(list.contains(">10.20.0.0</a></td>\n<td>20</td>\n<td>include</td>\n<td>IPV4</td>\n<td>east</td>"));
        assertTrue(browser.get("/seed.do").contains("255.255.240.0"));

        // both deleted, with the ping seed
        list = browser.post("/scope.do", "mode", "DELETE", "target", "disco", "remove_from_ping", "true",
                            "SELECTED", String.valueOf(Integer.parseInt(row(list, "10.20.0.0")) + 1),
                            "SELECTED", String.valueOf(Integer.parseInt(row(list, "10.30.*.*")) + 1));
        // The delete above selects each scope by its link row plus one, so row=0 is sent as
        // SELECTED=1. remove_from_ping removed the ping seed too, leaving only the starting scope.
        assertFalse(list.contains(">10.20.0.0</a>") || list.contains(">10.30.*.*</a>"));
        assertTrue(list.contains(">192.168.1.0</a>"));
        assertFalse(browser.get("/seed.do").contains(">10.20.0.0</a>"));
    }

    @Test
    public void seedsAddedEditedDeletedAndFindersEnabled() throws Exception
    {
        WebAppServer.Client browser = open();
        // a new ping seed starts from the ping finder's settings
        String form = browser.post("/seed.do", "mode", "NEW_PING");
        // The new-seed form is prefilled with the ping finder's timeout of 1000 and 3 retries.
        assertTrue(form.contains("name=\"m_TimeOut\" size=\"6\" value=\"1000\"") && form.contains("name=\"m_NumRetries\" size=\"3\" value=\"3\""));
        String list = browser.post("/seed.do", "mode", "ADD_PING", "seedby", "ipaddress", "ipaddress", "10.40.0.1",
                                   "protocol", "1", "m_TimeOut", "300", "m_NumRetries", "2");
        String row = row(list, "10.40.0.1");
        assertTrue(browser.get("/seed.do?mode=DISPLAY_PING&row=" + row).contains("name=\"ipaddress\" value=\"10.40.0.1\""));
        // Editing by row turns the address seed into a subnet seed. The list then shows its type,
        // netmask, timeout and retries.
        list = browser.post("/seed.do", "mode", "EDIT_PING", "row", row, "seedby", "subnet", "subnet", "10.40.0.0",
                            "netmask", "255.255.0.0", "protocol", "1", "m_TimeOut", "300", "m_NumRetries", "2");
        assertTrue(list.contains(">10.40.0.0</a></td>\n<td>Subnet</td>\n<td>255.255.0.0</td>\n<td>300</td>\n<td>2</td>"));
        // Ping and file seeds are deleted by their link row as it stands, with no plus one as
        // scopes need.
        list = browser.post("/seed.do", "mode", "DELETE_PING", "PING_SELECTED", row);
        assertFalse(list.contains(">10.40.0.0</a>"));

        // a file seed, its columns changed
        list = browser.post("/seed.do", "mode", "ADD_FILE", "m_FileName", "/tmp/branch.csv", "m_Delimiter", ",",
                            "m_UniqueAddress", "2", "m_Name", "1");
        // A file seed's link carries the file name, so row finds it the same way as an address.
        row = row(list, "/tmp/branch.csv");
        assertTrue(browser.get("/seed.do?mode=DISPLAY_FILE&row=" + row).contains("name=\"m_UniqueAddress\" size=\"3\" value=\"2\""));
        list = browser.post("/seed.do", "mode", "EDIT_FILE", "row", row, "m_FileName", "/tmp/branch.csv",
                            "m_Delimiter", ";", "m_UniqueAddress", "3", "m_Name", "0");
        // The columns shown are the delimiter, unique-address column and name column after the
        // edit.
        assertTrue(list.contains(">/tmp/branch.csv</a></td>\n<td>;</td>\n<td>3</td>\n<td>0</td>"));
        list = browser.post("/seed.do", "mode", "DELETE_FILE", "FILE_SELECTED", row);
        assertFalse(list.contains("/tmp/branch.csv"));

        // each finder switched and switched back
        boolean ping = list.contains("The ping finder is <b>enabled</b>");
        // The starting finder states are recorded first. Each ENABLE post toggles its finder, so
        // two posts flip both and two more restore them.
        boolean file = list.contains("The file finder is <b>enabled</b>");
        list = browser.post("/seed.do", "mode", "ENABLE_PING_FINDER");
        list = browser.post("/seed.do", "mode", "ENABLE_FILE_FINDER");
        assertEquals(!ping, list.contains("The ping finder is <b>enabled</b>"));
        assertEquals(!file, list.contains("The file finder is <b>enabled</b>"));
        browser.post("/seed.do", "mode", "ENABLE_PING_FINDER");
        list = browser.post("/seed.do", "mode", "ENABLE_FILE_FINDER");
        assertEquals(ping, list.contains("The ping finder is <b>enabled</b>"));
    }

    @Test
    public void pageModeStored() throws Exception
    {
        WebAppServer.Client browser = open();
        // The read-only mode persists in the session across pages, hiding the delete button until
        // configDisable.do without a mode allows changes again.
        assertTrue(browser.get("/configDisable.do?mode=config_disabled").contains("read only."));
        assertFalse(browser.get("/scope.do").contains("Delete selected"));
        assertTrue(browser.get("/configDisable.do").contains("changes allowed."));
        assertTrue(browser.get("/scope.do").contains("Delete selected"));
    }

    @Test
    public void withoutADomainTheActionsSaySo() throws Exception
    {
        WebAppServer.Client browser = new WebAppServer.Client();
        assertTrue(browser.get("/refresh.do").contains("No discovery domain is selected"));
        assertTrue(browser.get("/configDownload.do").contains("No discovery domain is selected"));
        // an unsaved change stays marked when the download finds no domain
        assertTrue(browser.get("/advanced.do").contains(UNSAVED));
        // The visit to advanced.do marked the session unsaved. A download that finds no domain
        // keeps that mark.
        browser.get("/configDownload.do");
        assertTrue(browser.get("/pages/disco/advanced.jsp").contains(UNSAVED));
    }

    /** A browser on the configuration pages of the test domain, its configuration downloaded. */
    private static WebAppServer.Client open() throws Exception
    {
        WebAppServer.Client browser = new WebAppServer.Client();
        // Passing the domain on DiscoConfig.do picks it and downloads its configuration in one
        // request.
        browser.get("/DiscoConfig.do?domain=" + TestEngine.domain());
        assertEquals(200, browser.status);
        return browser;
    }

    /** The row a list page links to the given address or file. */
    private static String row(String list, String name)
    {
        // The link text is matched exactly, so the first link whose text is the name wins. For
        // href="...&row=3">x</a>, the search for the last "row=" before the link returns "3".
        int link = list.indexOf("\">" + name + "</a>");
        assertTrue(name, link > 0);
        return list.substring(list.lastIndexOf("row=", link) + 4, link);
    }

    /** The rows a statement on one of the engine's services finds, as text. */
    private static String engine(String service, String oql) throws Exception
    {
        // String.valueOf turns a null result into the text "null", so callers can run contains on
        // it without a null check.
        return String.valueOf(TestEngine.engine().execute(service, oql));
    }
}
