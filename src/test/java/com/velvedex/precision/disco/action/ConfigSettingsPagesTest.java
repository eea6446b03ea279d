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
        assertFalse(submit(browser, "/snmpForm.do", "mode", "EDIT", "seedby", "globally", "SNMPVersion", "0",
                           "communityString", "public", "snmpPort", "161", "timeOut", "3000", "numRetries", "2")
                    .contains(UNSAVED));
        // the subnet one place down (the page's MOVE_DOWN), below the version 3 address
        String list = browser.get("/snmp.do?mode=MOVE_DOWN&row=2");
        assertTrue(list.indexOf(">10.0.0.1</a>") < list.indexOf(">192.168.1.0</a>") && list.contains(UNSAVED));
        // a version 3 user for one address; its negative time out is refused
        assertTrue(submit(browser, "/snmp.do", "mode", "NEW").contains("New SNMP password"));
        list = submit(browser, "/snmpForm.do", "mode", "ADD", "seedby", "ipaddress", "IPSubnet", "10.2.2.2",
                      "protocol", "1", "SNMPVersion", "3", "SNMPVersion3Level", "1", "securityName", "branch",
                      "authType", "SHA", "authPwd", "branchpass", "snmpPort", "161", "timeOut", "-5", "numRetries", "3");
        assertTrue(list.contains(">10.2.2.2</a>"));
        // the version 3 address edited into a version 2 community
        assertTrue(browser.get("/snmp.do?mode=DISPLAY&row=2").contains("value=\"admin\""));
        submit(browser, "/snmpForm.do", "mode", "EDIT", "seedby", "ipaddress", "IPSubnet", "10.0.0.1", "protocol", "1",
               "SNMPVersion", "1", "communityString", "edited", "snmpPort", "161", "timeOut", "5000", "numRetries", "1");
        // the global community deleted
        submit(browser, "/snmp.do", "mode", "DELETE", "SELECTED", "1");

        list = saveAndDownload(browser, "/snmp.do");
        assertTrue(list.indexOf(">10.0.0.1</a>") < list.indexOf(">192.168.1.0</a>"));
        assertTrue(list.indexOf(">192.168.1.0</a>") < list.indexOf(">10.2.2.2</a>"));
        assertFalse(list.contains("all devices") || list.contains(">public<"));
        String form = browser.get("/snmp.do?mode=DISPLAY&row=1");
        assertTrue(form.contains(seedby("ipaddress")) && form.contains("value=\"edited\""));
        assertTrue(form.contains("<option value=\"1\" selected>Version 2"));
        form = browser.get("/snmp.do?mode=DISPLAY&row=2");
        assertTrue(form.contains(seedby("subnet")) && form.contains("name=\"netmaskbits\" size=\"3\" value=\"24\""));
        form = browser.get("/snmp.do?mode=DISPLAY&row=3");
        assertTrue(form.contains(seedby("ipaddress")) && form.contains("value=\"branch\""));
        assertTrue(form.contains("<option value=\"SHA\" selected>") && form.contains("name=\"timeOut\" size=\"6\" value=\"3000\""));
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
        assertTrue(submit(browser, "/telnetForm.do", concat(global, "mode", "EDIT", "username", "netadmin2")).contains(">netadmin2<"));
        // a password for one address, over SSH, whose privileged mode runs one command only; the
        // negative time out is refused
        assertTrue(submit(browser, "/telnet.do", "mode", "NEW").contains("New telnet password"));
        String[] fields = {"seedby", "ipaddress", "IPSubnet", "10.3.3.3", "protocol", "1", "logPrompt", "login:",
                           "username", "backup", "pwdPrompt", "password:", "password", "backuppass", "conPrompt", "#",
                           "accessPort", "22", "timeOut", "-1", "SSHSupport", "true"};
        String advanced = submit(browser, "/telnetForm.do", concat(fields, "mode", "ADVANCED", "advanced_mode", "ADD"));
        assertTrue(advanced.contains("Privileged commands") && advanced.contains("name=\"SSHSupport\" value=\"true\""));
        advanced = submit(browser, "/telnetForm.do", "command_action", "add_command", "command", "show version",
                          "privAccessCommand", "enable", "SSHSupport", "true");
        assertTrue(advanced.contains("show version") && advanced.contains("value=\"select\" checked"));
        String form = submit(browser, "/telnetForm.do", "mode", "ADV_ADD", "privAccessCommand", "enable",
                             "privPwd", "enablepass", "commandMode", "select", "SSHSupport", "true");
        assertTrue(form.contains("New telnet password") && form.contains("value=\"backup\""));
        assertTrue(submit(browser, "/telnetForm.do", concat(fields, "mode", "ADD")).contains(">10.3.3.3</a>"));
        // the subnet's password deleted
        submit(browser, "/telnet.do", "mode", "DELETE", "SELECTED", "2");

        String list = saveAndDownload(browser, "/telnet.do");
        assertTrue(list.indexOf(">netadmin2<") < list.indexOf(">10.3.3.3</a>") && !list.contains("operator"));
        browser.get("/telnet.do?mode=DISPLAY&row=1");
        advanced = browser.get("/pages/disco/telnet_advanced.jsp");
        assertTrue(advanced.contains("show running-config") && advanced.contains("show vlan"));
        form = browser.get("/telnet.do?mode=DISPLAY&row=2");
        assertTrue(form.contains(seedby("ipaddress")) && form.contains("value=\"true\" checked> SSH"));
        assertTrue(form.contains("name=\"timeOut\" size=\"6\" value=\"1000\""));
        advanced = browser.get("/pages/disco/telnet_advanced.jsp");
        assertTrue(advanced.contains("show version") && advanced.contains("value=\"enable\""));
        assertFalse(advanced.contains("show vlan"));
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

    /** A form sent as the page sends it. */
    private static String submit(WebAppServer.Client browser, String path, String... nameValues) throws Exception
    {
        StringBuilder query = new StringBuilder(path);
        for (int i = 0; i + 1 < nameValues.length; i += 2)
        {
            query.append(i == 0 ? '?' : '&').append(java.net.URLEncoder.encode(nameValues[i], "UTF-8")).append('=')
                 .append(java.net.URLEncoder.encode(nameValues[i + 1], "UTF-8"));
        }
        return browser.get(query.toString());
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
