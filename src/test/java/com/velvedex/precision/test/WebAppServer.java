package com.velvedex.precision.test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

import org.apache.tomcat.InstanceManager;
import org.apache.tomcat.SimpleInstanceManager;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.plus.annotation.ContainerInitializer;
import org.eclipse.jetty.security.HashLoginService;
import org.eclipse.jetty.annotations.ServletContainerInitializersStarter;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The web app as web.xml joins it, in an embedded Jetty on a free port of this machine: the
 * classes come from the test class path, the pages from src/main/webapp. One server a test JVM,
 * started on first use; stop() ends it and the next start() brings it up again.
 */
public final class WebAppServer
{
    public static final String CONTEXT = "/ncp_disco";

    private static Server s_Server;
    private static String s_BaseUrl;

    private WebAppServer()
    {
    }

    public static synchronized String start() throws Exception
    {
        if (s_Server == null)
        {
            Server server = new Server();
            ServerConnector connector = new ServerConnector(server);
            connector.setHost("127.0.0.1");
            server.addConnector(connector);

            WebAppContext context = new WebAppContext();
            context.setContextPath(CONTEXT);
            context.setResourceBase(new File("src/main/webapp").getAbsolutePath());
            context.setParentLoaderPriority(true);
            context.setThrowUnavailableOnStartupException(true);
            File tmp = new File(System.getProperty("user.install.root", "target"), "../jetty-tmp");
            tmp.mkdirs();
            context.setTempDirectory(tmp.getCanonicalFile());
            context.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern",
                                 ".*/[^/]*(taglibs|jstl|standard|struts-taglib)[^/]*\\.jar$");
            context.setAttribute("org.eclipse.jetty.containerInitializers",
                                 Arrays.asList(new ContainerInitializer(new JettyJasperInitializer(), null)));
            context.setAttribute(InstanceManager.class.getName(), new SimpleInstanceManager());
            context.addBean(new ServletContainerInitializersStarter(context), true);
            configure(context);
            server.setHandler(context);
            server.start();
            s_Server = server;
            s_BaseUrl = "http://127.0.0.1:" + connector.getLocalPort() + CONTEXT;
        }
        return s_BaseUrl;
    }

    /** What the context needs before it starts: the login realm. */
    private static void configure(WebAppContext context)
    {
        // the login realm of stubs/realm.properties, named as web.xml's login-config names it
        context.getSecurityHandler().setLoginService(new HashLoginService("ncp_disco", "stubs/realm.properties"));
    }

    public static synchronized void stop() throws Exception
    {
        if (s_Server != null)
        {
            s_Server.stop();
            s_Server = null;
        }
    }

    /** A browser: keeps its cookies (the session) from one request to the next. */
    public static class Client
    {
        private final CookieManager m_Cookies = new CookieManager();
        public int status;
        public String location;
        /** The last body as sent (a serialized reply); the BASIC credentials of login(). */
        public byte[] bytes;
        private String m_Authorization;

        /** Signs in as a user of stubs/realm.properties: each later request brings BASIC credentials. */
        public Client login(String user, String password)
        {
            m_Authorization = "Basic " + java.util.Base64.getEncoder().encodeToString((user + ":" + password).getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return this;
        }

        /** GET of a path under the context, such as "/DiscoConfig.do?domain=X"; returns the body. */
        public String get(String path) throws Exception
        {
            return send("GET", path, null);
        }

        /** POST of name, value pairs as a form. */
        public String post(String path, String... nameValues) throws Exception
        {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i + 1 < nameValues.length; i += 2)
            {
                if (form.length() > 0)
                {
                    form.append('&');
                }
                form.append(URLEncoder.encode(nameValues[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
            }
            return send("POST", path, form.toString());
        }

        private String send(String method, String path, String form) throws Exception
        {
            URL url = new URL(start() + path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setInstanceFollowRedirects(false);
            conn.setRequestMethod(method);
            URI uri = url.toURI();
            List<HttpCookie> cookies = m_Cookies.getCookieStore().get(uri);
            StringBuilder header = new StringBuilder();
            for (HttpCookie cookie : cookies)
            {
                header.append(header.length() > 0 ? "; " : "").append(cookie.getName()).append('=').append(cookie.getValue());
            }
            if (header.length() > 0)
            {
                conn.setRequestProperty("Cookie", header.toString());
            }
            if (m_Authorization != null)
            {
                conn.setRequestProperty("Authorization", m_Authorization);
            }
            if (form != null)
            {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
            status = conn.getResponseCode();
            location = conn.getHeaderField("Location");
            m_Cookies.put(uri, conn.getHeaderFields());
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null)
            {
                in.transferTo(body);
                in.close();
            }
            bytes = body.toByteArray();
            return body.toString("UTF-8");
        }
    }
}
