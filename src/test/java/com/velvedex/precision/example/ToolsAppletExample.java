package com.velvedex.precision.example;

import com.velvedex.precision.common.tools.client.ToolsApplet;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.InputStream;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Example: plays the browser's part for the tools applet, and no more. The page's applet tag
 * becomes an AppletStub whose code base is the running web app and whose parameters are the
 * applet's; the browser's sign-in becomes an Authenticator with the user's name and password
 * (the app asks for them on /Menu and /ManagedStatus); the page's script is the window object of
 * stubs/netscape/javascript/JSObject, which prints each call. The applet sits in a frame, and
 * init and start are called, as a browser would; the rest is the user's, with the mouse.
 *
 * Arguments: the web app's URL, user, password, then the applet's parameters as name=value
 * (menuId defaults to entityTools and the client locale to the JVM's). Run with
 * --limit-modules java.se, so that the stand-in JSObject is the one loaded.
 */
public class ToolsAppletExample
{
    public static void main(String[] args) throws Exception
    {
        final URL codeBase = new URL(args[0].endsWith("/") ? args[0] : args[0] + "/");
        final String user = args[1];
        final char[] password = args[2].toCharArray();
        final Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("contextPath", codeBase.getPath().substring(0, codeBase.getPath().length() - 1));
        parameters.put("menuId", "entityTools");
        parameters.put("clientLocaleLang", java.util.Locale.getDefault().getLanguage());
        parameters.put("clientLocaleCount", java.util.Locale.getDefault().getCountry());
        for (int i = 3; i < args.length; i++)
        {
            parameters.put(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
        }

        signIn(user, password);

        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                ToolsApplet applet = new ToolsApplet();
                applet.setStub(new Page(applet, codeBase, parameters));
                JFrame frame = new JFrame("Tools applet: " + codeBase + " " + parameters);
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.getContentPane().add(applet);
                frame.setSize(400, 120);
                applet.init();
                applet.start();
                frame.setVisible(true);
            }
        });
    }

    /** The browser's sign-in: the user's name and password for each page that asks for them. */
    static void signIn(final String user, final char[] password)
    {
        Authenticator.setDefault(new Authenticator()
        {
            protected PasswordAuthentication getPasswordAuthentication()
            {
                return new PasswordAuthentication(user, password);
            }
        });
    }

    /** The page that holds the applet: its tag (code base, parameters) and the browser around it. */
    static class Page implements AppletStub, AppletContext
    {
        private final Applet m_Applet;
        private final URL m_CodeBase;
        private final Map<String, String> m_Parameters;
        private final Map<String, InputStream> m_Streams = new HashMap<String, InputStream>();

        Page(Applet applet, URL codeBase, Map<String, String> parameters)
        {
            m_Applet = applet;
            m_CodeBase = codeBase;
            m_Parameters = parameters;
        }

        public boolean isActive()
        {
            return true;
        }

        public URL getDocumentBase()
        {
            return m_CodeBase;
        }

        public URL getCodeBase()
        {
            return m_CodeBase;
        }

        public String getParameter(String name)
        {
            return m_Parameters.get(name);
        }

        public AppletContext getAppletContext()
        {
            return this;
        }

        public void appletResize(int width, int height)
        {
        }

        public AudioClip getAudioClip(URL url)
        {
            return Applet.newAudioClip(url);
        }

        public Image getImage(URL url)
        {
            return Toolkit.getDefaultToolkit().getImage(url);
        }

        public Applet getApplet(String name)
        {
            return null;
        }

        public Enumeration<Applet> getApplets()
        {
            return Collections.enumeration(Collections.singletonList(m_Applet));
        }

        public void showDocument(URL url)
        {
            showDocument(url, "_self");
        }

        public void showDocument(URL url, String target)
        {
            System.out.println("[browser] show " + url + " in " + target);
        }

        public void showStatus(String status)
        {
            System.out.println("[browser] status: " + status);
        }

        public void setStream(String key, InputStream stream)
        {
            m_Streams.put(key, stream);
        }

        public InputStream getStream(String key)
        {
            return m_Streams.get(key);
        }

        public Iterator<String> getStreamKeys()
        {
            return m_Streams.keySet().iterator();
        }
    }
}
