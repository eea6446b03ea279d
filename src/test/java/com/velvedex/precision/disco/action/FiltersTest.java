package com.velvedex.precision.disco.action;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velvedex.precision.test.KeptFilterFiles;
import com.velvedex.precision.test.TestEngine;
import com.velvedex.precision.test.WebAppServer;

import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;

/**
 * The discovery filters page and the filter builder over HTTP: filters chosen from the
 * libraries reach the engine's detection filter on save; filters added (basic, advanced), edited
 * and deleted in a library; an invalid condition and a duplicate name refused.
 */
public class FiltersTest
{
    @Rule
    public final KeptFilterFiles m_Files = new KeptFilterFiles();

    @Test
    public void chooseFiltersAndEditTheLibrary() throws Exception
    {
        String domain = TestEngine.domain();
        WebAppServer.Client client = new WebAppServer.Client();
        client.get("/DiscoConfig.do?domain=" + domain);

        // choose a pre- and a post-discovery filter; the save sends the pre one to the engine
        client.post("/filters.do", "mode", "ADD_PREDISCO", "availablePre", "SNMP access only");
        String page = client.post("/filters.do", "mode", "ADD_POSTDISCO", "availablePost", "Filter all end nodes");
        assertTrue(page, page.contains("<select name=\"selectedPre\" multiple size=\"6\">\n<option value=\"SNMP access only\">"));
        assertTrue(page, page.contains("<select name=\"selectedPost\" multiple size=\"6\">\n<option value=\"Filter all end nodes\">"));
        client.get("/save.do");
        String detection = TestEngine.engine().execute("CONFIG?DiscoSchema", "select * from scope.detectionFilter;").toString();
        assertTrue(detection, detection.contains("m_HaveAccess = 1"));

        // a basic filter and an advanced one in the pre-discovery library
        client.get("/pages/disco/filterLibrary.jsp?box=pre");
        client.get("/pages/disco/filterEdit.jsp?new=true");
        page = client.post("/saveFilter.do", "action", "Create", "filtername", "Cisco devices", "mode", "basic",
            "match", "all", "fields", "m_Description", "comparators", "like", "values", "%Cisco%",
            "fields", "m_HaveAccess", "comparators", "=", "values", "1", "oqlFilter", "true");
        assertTrue(page, page.contains("m_Description like &#39;%Cisco%&#39; and m_HaveAccess = 1"));
        client.get("/pages/disco/filterEdit.jsp?new=true");
        page = client.post("/saveFilter.do", "action", "Create", "filtername", "Routers", "mode", "advanced",
            "sql", "(m_Description like '%IOS%') or m_ObjectId like '1.3.6.1.4.1.9.1.%'", "oqlFilter", "true");
        assertTrue(page, page.contains("<td>advanced</td>\n<td>(m_Description like &#39;%IOS%&#39;) or"));

        // edit the basic one: any of its conditions
        page = client.get("/editFilter.do?selectedfilter=Cisco+devices");
        assertTrue(page, page.contains("value=\"%Cisco%\""));
        page = client.post("/saveFilter.do", "action", "Edit", "filtername", "Cisco devices", "mode", "basic",
            "match", "any", "fields", "m_Description", "comparators", "like", "values", "%Cisco%",
            "fields", "m_HaveAccess", "comparators", "=", "values", "1", "oqlFilter", "true");
        assertTrue(page, page.contains("m_Description like &#39;%Cisco%&#39; or m_HaveAccess = 1"));

        // refused: a condition that is not SQL, a name the library holds
        client.get("/pages/disco/filterEdit.jsp?new=true");
        page = client.post("/saveFilter.do", "action", "Create", "filtername", "Broken", "mode", "advanced",
            "sql", "m_Name = = 'x'", "oqlFilter", "true");
        assertTrue(page, page.contains("The condition is not a valid filter."));
        page = client.post("/saveFilter.do", "action", "Create", "filtername", "SNMP access only", "mode", "advanced",
            "sql", "m_HaveAccess = 0", "oqlFilter", "true");
        assertTrue(page, page.contains("The library already holds a filter of that name."));

        // delete the advanced one, then save the libraries
        client.get("/editFilter.do?selectedfilter=Routers");
        page = client.post("/saveFilter.do", "action", "Delete", "filtername", "Routers");
        assertFalse(page, page.contains(">Routers<") || page.contains(">Broken<"));
        client.post("/filters.do", "mode", "EDIT_FILTER_LIBRARY");
        String library = new String(Files.readAllBytes(m_Files.m_Home.resolve("discofilterlibrary.xml")), "UTF-8");
        assertTrue(library, library.contains("name=\"Cisco devices\"") && !library.contains("Routers"));
    }
}
