/*
 * Loads each portlet named in portlet.xml by reflection, initialises it with Spring's mock portlet
 * config, and drives it through mock action and render requests. A Window holds one portlet's
 * mode, render parameters and stored preferences. action copies the response's mode and render
 * parameters into the window and render sends them back, so a render after an action sees its
 * outcome. Preferences are rebuilt from the stored map for every request and written back only
 * when the portlet calls store. main walks each window through VIEW, EDIT, an EDIT form post and a
 * final render.
 */
package com.velvedex.precision.example;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.ListResourceBundle;
import java.util.Map;

import javax.portlet.GenericPortlet;
import javax.portlet.PortletMode;
import javax.portlet.ValidatorException;
import javax.xml.parsers.DocumentBuilderFactory;

import org.springframework.mock.web.portlet.MockActionRequest;
import org.springframework.mock.web.portlet.MockActionResponse;
import org.springframework.mock.web.portlet.MockPortletConfig;
import org.springframework.mock.web.portlet.MockPortletContext;
import org.springframework.mock.web.portlet.MockPortletPreferences;
import org.springframework.mock.web.portlet.MockRenderRequest;
import org.springframework.mock.web.portlet.MockRenderResponse;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Example: plays the portal's part for the portlets of WEB-INF/portlet.xml, and no more. Each
 * portlet gets a window that keeps its mode, its render parameters and its stored preferences
 * (defaults from portlet.xml); an action runs processAction, a render runs render and returns the
 * markup. main stores a URL in EDIT mode for each portlet, then prints its VIEW mode.
 */
public class PortalExample
{
    /**
     * Set as the context path of every action and render request.
     */
    public static final String CONTEXT = "/ncp_disco";

    public static void main(String[] args) throws Exception
    {
        // The first argument, if given, is the url sent in the EDIT form; otherwise an about page
        // is used.
        String url = args.length > 0 ? args[0] : "/pages/itnm_ip_about.jsp";
        // The portlet.xml path is relative to the working directory, so it resolves only where
        // src/main/webapp is found from there.
        for (Window window : openAll(new File("src/main/webapp/WEB-INF/portlet.xml")).values())
        {
            System.out.println("== " + window.m_Name + ": VIEW, the url preference from portlet.xml");
            System.out.println(window.render());
            window.setMode(PortletMode.EDIT);
            System.out.println("== " + window.m_Name + ": EDIT");
            System.out.println(window.render());
            // The form posts in EDIT mode; the mode printed next is the one the portlet's response
            // set, or EDIT if it set none.
            window.action(PortletMode.EDIT, "url", url);
            System.out.println("== " + window.m_Name + ": after the EDIT form sent url=" + url + ", mode " + window.getMode());
            System.out.println(window.render());
        }
    }

    /** A window for each portlet of the portlet.xml, by portlet name. */
    public static Map<String, Window> openAll(File portletXml) throws Exception
    {
        // A LinkedHashMap keeps the portlet.xml order; a repeated portlet name replaces the
        // earlier window but keeps its place.
        Map<String, Window> windows = new LinkedHashMap<String, Window>();
        NodeList portlets = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(portletXml)
            .getElementsByTagName("portlet");
        for (int i = 0; i < portlets.getLength(); i++)
        {
            Window window = new Window((Element) portlets.item(i));
            windows.put(window.m_Name, window);
        }
        return windows;
    }

    private static String text(Element parent, String tag)
    {
        // Takes the first element of that tag anywhere below parent, trimmed; if there is none,
        // item(0) is null and this throws NullPointerException.
        return parent.getElementsByTagName(tag).item(0).getTextContent().trim();
    }

    public static class Window
    {
        private final String m_Name;
        private final GenericPortlet m_Portlet;
        private final Map<String, String[]> m_Stored = new HashMap<String, String[]>();
        private Map<String, String[]> m_RenderParameters = new HashMap<String, String[]>();
        private PortletMode m_Mode = PortletMode.VIEW;

        Window(Element portlet) throws Exception
        {
            m_Name = text(portlet, "portlet-name");
            // The class named in portlet.xml needs an accessible no-argument constructor and must
            // extend GenericPortlet, or this throws.
            m_Portlet = (GenericPortlet) Class.forName(text(portlet, "portlet-class")).getDeclaredConstructor().newInstance();
            NodeList prefs = portlet.getElementsByTagName("preference");
            for (int i = 0; i < prefs.getLength(); i++)
            {
                Element pref = (Element) prefs.item(i);
                // Only the first value of each preference is kept, as a one-element array.
                m_Stored.put(text(pref, "name"), new String[] { text(pref, "value") });
            }
            final String title = text(portlet, "title");
            MockPortletConfig config = new MockPortletConfig(new MockPortletContext(), m_Name);
            // GenericPortlet reads its title from the resource bundle key javax.portlet.title, so
            // the title from portlet.xml is served that way for English.
            config.setResourceBundle(java.util.Locale.ENGLISH, new ListResourceBundle()
            {
                protected Object[][] getContents()
                {
                    return new Object[][] { { "javax.portlet.title", title } };
                }
            });
            // init runs last, once the config carries its resource bundle.
            m_Portlet.init(config);
        }

        /** The user picks a mode from the window's menu. */
        public void setMode(PortletMode mode)
        {
            m_Mode = mode;
            // Changing mode drops the render parameters, so a render after setMode starts without
            // those of the last action.
            m_RenderParameters = new HashMap<String, String[]>();
        }

        public PortletMode getMode()
        {
            return m_Mode;
        }

        /** A form sent to the portlet in the given mode: processAction, then the new mode and render parameters. */
        public void action(PortletMode mode, String... nameValues) throws Exception
        {
            // The request uses the mode passed in, not the window's; the window takes on the
            // outcome below.
            MockActionRequest request = new MockActionRequest(mode);
            request.setContextPath(CONTEXT);
            request.setPreferences(preferences());
            // Pairs are read two at a time and a trailing name with no value is ignored; ("url",
            // "/a.jsp") adds the one parameter url=/a.jsp.
            for (int i = 0; i + 1 < nameValues.length; i += 2)
            {
                request.addParameter(nameValues[i], nameValues[i + 1]);
            }
            MockActionResponse response = new MockActionResponse();
            m_Portlet.processAction(request, response);
            // A mode set by the portlet wins; otherwise the window takes the mode the request was
            // sent in.
            m_Mode = response.getPortletMode() != null ? response.getPortletMode() : mode;
            // The render parameters are replaced as a whole, so those of an earlier action do not
            // carry over.
            m_RenderParameters = response.getRenderParameterMap();
        }

        /** The portlet's markup in the window's mode. */
        public String render() throws Exception
        {
            MockRenderRequest request = new MockRenderRequest(m_Mode);
            request.setContextPath(CONTEXT);
            request.setPreferences(preferences());
            request.setParameters(m_RenderParameters);
            MockRenderResponse response = new MockRenderResponse();
            m_Portlet.render(request, response);
            return response.getContentAsString();
        }

        /** This request's copy of the stored preferences; store() keeps it. */
        private MockPortletPreferences preferences() throws Exception
        {
            // store first does the mock's own store, then copies every current value back into
            // m_Stored. Values set without a store are lost along with this copy.
            MockPortletPreferences prefs = new MockPortletPreferences()
            {
                public void store() throws java.io.IOException, ValidatorException
                {
                    super.store();
                    m_Stored.putAll(getMap());
                }
            };
            // Each request starts from the stored values, including the defaults read from
            // portlet.xml.
            for (Map.Entry<String, String[]> entry : m_Stored.entrySet())
            {
                prefs.setValues(entry.getKey(), entry.getValue());
            }
            return prefs;
        }
    }
}
