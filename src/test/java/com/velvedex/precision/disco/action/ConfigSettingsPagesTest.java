package com.velvedex.precision.disco.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.velvedex.precision.test.TestEngine;
import com.velvedex.precision.test.WebAppServer;

public class ConfigSettingsPagesTest
{
    @Test
    public void explore() throws Exception
    {
        WebAppServer.Client browser = new WebAppServer.Client();
        System.out.println(browser.get("/DiscoConfig.do?domain=" + TestEngine.domain()));
        for (String p : new String[] {"/snmp.do", "/snmp.do?mode=DISPLAY&row=3", "/telnet.do", "/telnet.do?mode=DISPLAY&row=1", "/dns.do", "/dns.do?mode=DISPLAY&row=1", "/nat.do", "/nat.do?mode=DISPLAY&row=1", "/multicastGroup.do", "/multicastGroup.do?mode=DISPLAY&row=2", "/multicastSource.do?mode=DISPLAY&row=1", "/pages/disco/advanced.jsp"})
        {
            String page = browser.get(p);
            System.out.println("=== " + p + " " + browser.status);
            System.out.println(page.substring(Math.max(0, page.indexOf("</div>"))));
        }
    }
}
