package com.velvedex.precision.disco.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.velvedex.precision.test.TestEngine;
import com.velvedex.precision.test.WebAppServer;

/**
 * The configuration pages of SNMP and telnet passwords, name lookup methods, NAT, multicast and
 * the advanced settings over HTTP, as a browser uses them: each job's changes saved to the engine
 * stand-in and read back after a fresh download.
 */
public class ConfigSettingsPagesTest
{
    private static final String UNSAVED = "There are changes not saved.";

    @Test
    public void snmpPasswordsAddEditMoveDeleteAndSave() throws Exception
    {
        WebAppServer.Client browser = open();
        assertTrue(browser.get("/snmp.do").contains(">192.168.1.0</a>"));
        // the global community looked at and sent back unchanged: nothing to save
        assertTrue(browser.get("/snmp.do?mode=DISPLAY&row=1").contains("value=\"public\""));
        assertFalse(browser.post("/snmpForm.do", "mode", "EDIT", "seedby", "globally", "SNMPVersion", "0",
                                 "communityString", "public", "snmpPort", "161", "timeOut", "3000", "numRetries", "2")
                                 .contains(UNSAVED));
        // the subnet one place down (the page's MOVE_DOWN), below the version 3 address
        String list = browser.get("/snmp.do?mode=MOVE_DOWN&row=2");
        inOrder(list, ">10.0.0.1</a>", ">192.168.1.0</a>");
        assertTrue(list.contains(UNSAVED));
        // a version 3 user for one address; its negative time out is refused
        assertTrue(browser.post("/snmp.do", "mode", "NEW").contains("New SNMP password"));
        list = browser.post("/snmpForm.do", "mode", "ADD", "seedby", "ipaddress", "IPSubnet", "10.2.2.2",
                            "protocol", "1", "SNMPVersion", "3", "SNMPVersion3Level", "1", "securityName", "branch",
                            "authType", "SHA", "authPwd", "branchpass", "snmpPort", "161", "timeOut", "-5", "numRetries", "3");
        assertTrue(list.contains(">10.2.2.2</a>"));
        // and a version 1 community for a subnet
        browser.post("/snmp.do", "mode", "NEW");
        browser.post("/snmpForm.do", "mode", "ADD", "seedby", "subnet", "IPSubnet", "10.50.0.0", "netmaskbits", "16",
                     "protocol", "1", "SNMPVersion", "0", "communityString", "lab", "snmpPort", "161",
                     "timeOut", "2000", "numRetries", "2");
        // the version 3 address edited into a version 2 community
        assertTrue(browser.get("/snmp.do?mode=DISPLAY&row=2").contains("value=\"admin\""));
        browser.post("/snmpForm.do", "mode", "EDIT", "seedby", "ipaddress", "IPSubnet", "10.0.0.1", "protocol", "1",
                     "SNMPVersion", "1", "communityString", "edited", "snmpPort", "161", "timeOut", "5000", "numRetries", "1");
        // the global community deleted
        browser.post("/snmp.do", "mode", "DELETE", "SELECTED", "1");

        list = saveAndDownload(browser, "/snmp.do");
        inOrder(list, ">10.0.0.1</a>", ">192.168.1.0</a>", ">10.2.2.2</a>", ">10.50.0.0</a>");
        assertFalse(list.contains("all devices") || list.contains(">public<"));
        String form = browser.get("/snmp.do?mode=DISPLAY&row=1");
        assertTrue(form.contains(seedby("ipaddress")) && form.contains("value=\"edited\""));
        assertTrue(form.contains("<option value=\"1\" selected>Version 2"));
        form = browser.get("/snmp.do?mode=DISPLAY&row=2");
        assertTrue(form.contains(seedby("subnet")) && form.contains("name=\"netmaskbits\" size=\"3\" value=\"24\""));
        form = browser.get("/snmp.do?mode=DISPLAY&row=3");
        assertTrue(form.contains(seedby("ipaddress")) && form.contains("value=\"branch\""));
        assertTrue(form.contains("<option value=\"SHA\" selected>") && form.contains("name=\"timeOut\" size=\"6\" value=\"3000\""));
        form = browser.get("/snmp.do?mode=DISPLAY&row=4");
        assertTrue(form.contains(seedby("subnet")) && form.contains("name=\"netmaskbits\" size=\"3\" value=\"16\""));
    }

    @Test
    public void telnetPasswordsWithPrivilegedCommands() throws Exception
    {
        WebAppServer.Client browser = open();
        assertTrue(browser.get("/telnet.do").contains(">operator<"));
        // the global password's user renamed; its privileged commands stay as they are
        assertTrue(browser.get("/telnet.do?mode=DISPLAY&row=1").contains("value=\"netadmin\""));
        String[] global = {"seedby", "globally", "logPrompt", ".*(sername|ogin):.*", "pwdPrompt", ".*assword:.*",
                           "password", "secret", "conPrompt", "^.*[>#]$", "accessPort", "23", "timeOut", "1000"};
        assertTrue(browser.post("/telnetForm.do", concat(global, "mode", "EDIT", "username", "netadmin2")).contains(">netadmin2<"));
        // a password for one IPv6 address, over SSH, whose privileged mode runs one command only;
        // the negative time out is refused
        assertTrue(browser.post("/telnet.do", "mode", "NEW").contains("New telnet password"));
        String[] fields = {"seedby", "ipaddress", "IPSubnet", "fe80::3", "protocol", "3", "logPrompt", "login:",
                           "username", "backup", "pwdPrompt", "password:", "password", "backuppass", "conPrompt", "#",
                           "accessPort", "22", "timeOut", "-1", "SSHSupport", "true"};
        String advanced = browser.post("/telnetForm.do", concat(fields, "mode", "ADVANCED", "advanced_mode", "ADD"));
        assertTrue(advanced.contains("Privileged commands") && advanced.contains("name=\"SSHSupport\" value=\"true\""));
        advanced = browser.post("/telnetForm.do", "command_action", "add_command", "command", "show version",
                                "privAccessCommand", "enable", "SSHSupport", "true");
        assertTrue(advanced.contains("show version") && advanced.contains("value=\"select\" checked"));
        assertTrue(advanced.contains("name=\"privAccessCommand\" value=\"enable\""));
        String form = browser.post("/telnetForm.do", "mode", "ADV_ADD", "privAccessCommand", "enable",
                                   "privPwd", "enablepass", "commandMode", "select", "SSHSupport", "true");
        assertTrue(form.contains("New telnet password") && form.contains("value=\"backup\""));
        assertTrue(form.contains("<option value=\"3\" selected>IPv6"));
        assertTrue(browser.post("/telnetForm.do", concat(fields, "mode", "ADD")).contains(">fe80::3</a>"));
        // the subnet's password turned into one address's; the password of 10.0.0.1 deleted
        browser.get("/telnet.do?mode=DISPLAY&row=2");
        browser.post("/telnetForm.do", "mode", "EDIT", "advanced_mode", "EDIT", "seedby", "ipaddress",
                     "IPSubnet", "192.168.1.5", "protocol", "1", "logPrompt", "login:", "username", "operator",
                     "pwdPrompt", "password:", "password", "oppass", "conPrompt", "#", "accessPort", "22",
                     "timeOut", "2000", "SSHSupport", "true");
        browser.post("/telnet.do", "mode", "DELETE", "SELECTED", "3");

        String list = saveAndDownload(browser, "/telnet.do");
        inOrder(list, ">netadmin2<", ">192.168.1.5</a>", ">fe80::3</a>");
        assertFalse(list.contains("readonly"));
        assertTrue(browser.get("/telnet.do?mode=DISPLAY&row=2").contains(seedby("ipaddress")));
        browser.get("/telnet.do?mode=DISPLAY&row=1");
        advanced = browser.get("/pages/disco/telnet_advanced.jsp");
        assertTrue(advanced.contains("show running-config") && advanced.contains("show vlan"));
        form = browser.get("/telnet.do?mode=DISPLAY&row=3");
        assertTrue(form.contains(seedby("ipaddress")) && form.contains("value=\"true\" checked> SSH"));
        assertTrue(form.contains("name=\"timeOut\" size=\"6\" value=\"1000\""));
        advanced = browser.get("/pages/disco/telnet_advanced.jsp");
        assertTrue(advanced.contains("show version") && advanced.contains("value=\"enable\""));
        assertFalse(advanced.contains("show vlan"));
    }

    @Test
    public void nameLookupMethodsAddEditReorderDelete() throws Exception
    {
        WebAppServer.Client browser = open();
        inOrder(browser.get("/dns.do"), ">corpdns</a>", ">hosts</a>", ">system</a>");
        // a second DNS server; a method under a name already in the list is refused
        assertTrue(browser.post("/dns.do", "mode", "NEW").contains("New name lookup method"));
        browser.post("/dns.do", "mode", "ADD", "m_MethodName", "backupdns", "type", "dns", "ipaddress", "10.9.9.9",
                     "m_TimeOut", "5", "m_NameDomain", "corp.example", "fileorder", "ipname");
        String list = browser.post("/dns.do", "mode", "ADD", "m_MethodName", "hosts", "type", "system", "fileorder", "ipname");
        assertTrue(list.contains("A method named hosts is already in the list"));
        // the hosts file renamed and read name first
        assertTrue(browser.get("/dns.do?mode=DISPLAY&row=2").contains("value=\"/etc/hosts\""));
        browser.post("/dns.do", "mode", "EDIT", "row", "2", "m_MethodName", "localhosts", "type", "file",
                     "m_FileName", "/etc/hosts.local", "fileorder", "nameip");
        // the new server one place up (the page's MOVE_UP), before the system's lookup; the first
        // DNS server deleted
        browser.get("/dns.do?mode=MOVE_UP&row=4");
        browser.post("/dns.do", "mode", "DELETE", "SELECTED", "1");

        list = saveAndDownload(browser, "/dns.do");
        assertFalse(list.contains("corpdns"));
        inOrder(list, ">localhosts</a>", "File Name = /etc/hosts.local, File Order = Name then IP", ">backupdns</a>",
                "Name Server Address = 10.9.9.9, Time Out = 5, Domain Suffix = corp.example", ">system</a>");
    }

    @Test
    public void natGatewaysAndNatSupport() throws Exception
    {
        WebAppServer.Client browser = open();
        assertTrue(browser.get("/nat.do").contains("NAT support is <b>off</b>"));
        browser.post("/nat.do", "mode", "ENABLE_NAT_SUPPORT");
        assertTrue(browser.post("/nat.do", "mode", "NEW").contains("New NAT gateway"));
        browser.post("/nat.do", "mode", "ADD", "ipaddress1", "172", "ipaddress2", "16", "ipaddress3", "0",
                     "ipaddress4", "3", "m_AddressSpaceId", "BranchC");
        assertTrue(browser.get("/nat.do?mode=DISPLAY&row=1").contains("name=\"ipaddress4\" size=\"3\" value=\"1\""));
        browser.post("/nat.do", "mode", "EDIT", "row", "1", "ipaddress1", "172", "ipaddress2", "16", "ipaddress3", "0",
                     "ipaddress4", "11", "m_AddressSpaceId", "BranchA2");
        browser.post("/nat.do", "mode", "DELETE", "SELECTED", "2");
        // a gateway asked for by no row number is refused, and so is the delete of a row not listed
        assertTrue(browser.get("/nat.do?mode=DISPLAY&row=first").contains("could not be carried out"));
        assertTrue(browser.post("/nat.do", "mode", "DELETE", "SELECTED", "9").contains("could not be carried out"));

        String list = saveAndDownload(browser, "/nat.do");
        assertTrue(list.contains("NAT support is <b>on</b>") && !list.contains("172.16.0.2"));
        inOrder(list, ">172.16.0.11</a></td>\n<td>BranchA2<", ">172.16.0.3</a></td>\n<td>BranchC<");
    }

    @Test
    public void multicastGroupsAndSources() throws Exception
    {
        WebAppServer.Client browser = open();
        assertTrue(browser.get("/multicastGroup.do").contains("224.0.2.1/32, 224.0.2.2/32"));
        // a group looked at and sent back unchanged: nothing to save
        assertTrue(browser.get("/multicastGroup.do?mode=DISPLAY&row=1").contains("value=\"224.0.1.0/24\""));
        String list = browser.post("/multicastGroup.do", "mode", "EDIT", "row", "1", "groupName", "video",
                                   "groupsToAction", "224.0.1.0/24", "protocol", "1", "pimMode", "1", "igmpMode", "0",
                                   "ipmRouteMode", "0");
        assertFalse(list.contains(UNSAVED));
        // a new group; an address without its mask bits is taken as /32
        assertTrue(browser.post("/multicastGroup.do", "mode", "NEW").contains("New multicast group"));
        String[] data = {"mode", "ADD", "groupName", "data", "protocol", "3", "pimMode", "2", "igmpMode", "0", "ipmRouteMode", "1"};
        browser.post("/multicastGroup.do", concat(data, "groupsToAction", "ff05::1/128,ff05::2/128"));
        assertTrue(browser.post("/multicastGroup.do", concat(data, "groupsToAction", "ff05::3")).contains("<td>ff05::3/32</td>"));
        // the second group renamed with one address less; the first deleted
        browser.get("/multicastGroup.do?mode=DISPLAY&row=2");
        browser.post("/multicastGroup.do", "mode", "EDIT", "row", "2", "groupName", "audio2",
                     "groupsToAction", "224.0.2.1/32", "protocol", "1", "pimMode", "0", "igmpMode", "1", "ipmRouteMode", "2");
        browser.post("/multicastGroup.do", "mode", "DELETE", "SELECTED", "1");
        // a new source, the second narrowed and the first deleted
        browser.post("/multicastSource.do", "mode", "ADD", "sourcesToAction", "10.1.3.0/24",
                     "groupsToAction", "224.0.2.1/32", "protocol", "1", "ipmRouteMode", "2");
        browser.get("/multicastSource.do?mode=DISPLAY&row=2");
        browser.post("/multicastSource.do", "mode", "EDIT", "row", "2", "sourcesToAction", "10.1.2.0/25",
                     "groupsToAction", "224.0.2.1/32", "protocol", "1", "ipmRouteMode", "0");
        browser.post("/multicastSource.do", "mode", "DELETE", "SELECTED", "1");

        list = saveAndDownload(browser, "/multicastGroup.do");
        assertFalse(list.contains(">video<") || list.contains("10.1.1.10"));
        inOrder(list, ">audio2</a>", "<td>224.0.2.1/32</td>", ">data</a>", "<td>ff05::1/128, ff05::2/128</td>\n<td>IPv6</td>\n<td>Exclude group",
                ">10.1.2.0/25</a>", ">10.1.3.0/24</a>");
    }

    @Test
    public void advancedSettingsSavedAndReset() throws Exception
    {
        WebAppServer.Client browser = open();
        assertTrue(browser.get("/pages/disco/advanced.jsp").contains("name=\"modelVlanEnabled\" value=\"true\" checked"));
        // new numbers (an out-of-range feedback control and negative retries are refused), two
        // boxes ticked and the others left unticked
        String page = browser.post("/advanced.do", "pingFinderNumThread", "20", "snmpHelperTimeOut", "4000",
                                   "dnsHelperTimeOut", "5", "feedbackCtrl", "5", "telnetHelperRetries", "-3",
                                   "writeTablesToCacheEnabled", "true", "useContextEnabled", "true");
        assertTrue(page.contains(UNSAVED));
        page = saveAndDownload(browser, "/pages/disco/advanced.jsp");
        assertTrue(page.contains(number("pingFinderNumThread", 20)) && page.contains(number("snmpHelperTimeOut", 4000)));
        assertTrue(page.contains(number("dnsHelperTimeOut", 5)) && page.contains(number("feedbackCtrl", 2)));
        assertTrue(page.contains(number("telnetHelperRetries", 1)) && page.contains(box("writeTablesToCacheEnabled", true)));
        assertTrue(page.contains(box("useContextEnabled", true)) && page.contains(box("modelVlanEnabled", false)));
        // the box unticked again
        browser.post("/advanced.do", "pingFinderNumThread", "20");
        assertTrue(saveAndDownload(browser, "/pages/disco/advanced.jsp").contains(box("useContextEnabled", false)));
        // the stock values back
        page = browser.get("/advanced.do?action=reset");
        assertTrue(page.contains(number("pingFinderNumThread", 10)) && page.contains(box("modelVlanEnabled", true)));
        page = saveAndDownload(browser, "/pages/disco/advanced.jsp");
        assertTrue(page.contains(number("pingFinderNumThread", 10)) && page.contains(number("snmpHelperTimeOut", 3000)));
        assertTrue(page.contains(box("modelVlanEnabled", true)) && page.contains(box("writeTablesToCacheEnabled", false)));
        // the page's address opened again, no form posted: the boxes stay as they are
        assertTrue(browser.get("/advanced.do").contains(box("modelVlanEnabled", true)));
    }

    private static String number(String name, int value)
    {
        return "name=\"" + name + "\" size=\"6\" value=\"" + value + "\"";
    }

    private static String box(String name, boolean checked)
    {
        return "name=\"" + name + "\" value=\"true\"" + (checked ? " checked>" : ">");
    }

    /** Each part is on the page, after the one before it. */
    private static void inOrder(String page, String... parts)
    {
        int at = -1;
        for (String part : parts)
        {
            int next = page.indexOf(part, at + 1);
            assertTrue(part + " after " + at, next > at);
            at = next;
        }
    }

    private static String[] concat(String[] fields, String... more)
    {
        String[] all = java.util.Arrays.copyOf(fields, fields.length + more.length);
        System.arraycopy(more, 0, all, fields.length, more.length);
        return all;
    }

    /** The checked "applies to" button of an SNMP or telnet password's form. */
    private static String seedby(String value)
    {
        return "value=\"" + value + "\" onclick=\"enableFields(this.form)\" checked";
    }

    /** A browser on the configuration pages of the test domain, its configuration downloaded. */
    private static WebAppServer.Client open() throws Exception
    {
        WebAppServer.Client browser = new WebAppServer.Client();
        browser.get("/DiscoConfig.do?domain=" + TestEngine.domain());
        assertEquals(200, browser.status);
        return browser;
    }

    /** Saves the changes to the engine, downloads the configuration again and opens a page. */
    private static String saveAndDownload(WebAppServer.Client browser, String page) throws Exception
    {
        String saved = browser.get("/save.do");
        assertEquals(200, browser.status);
        assertTrue(saved.contains("Discovery configuration of domain") && !saved.contains(UNSAVED));
        assertTrue(browser.get("/refresh.do").contains("refreshed from the engine"));
        return browser.get(page);
    }
}
