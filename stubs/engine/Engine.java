package engine;

import com.sysavia.riv_web.vertigo.CRivAtom;
import com.sysavia.riv_web.vertigo.CRivObjSockClient;
import com.sysavia.riv_web.vertigo.CRivROMPer;
import com.sysavia.riv_web.vertigo.CRivRecord;
import com.sysavia.riv_web.vertigo.CRivTransport;
import com.sysavia.riv_web.vertigo.CRivVarBind;
import com.sysavia.riv_web.vertigo.ParseException;
import com.velvedex.precision.jdbcoql.OQLDatabaseUrl;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the discovery engine's object servers (the engine commands other machines and is
 * not rebuilt here). A TCP server speaking what CRivObjSockClient speaks: frames of a big-endian
 * int32 length and a payload; client payloads are ROMP records (CRivRecord), replies are in the
 * format CRivTransport decodes (rows as RivSockRecord entries, then RivSockEnd). It holds each
 * service's tables in memory (OqlTables), loaded at start from the data file, and runs the OQL
 * the clients send: several statements in one request, one reply with the rows of all selects.
 * <p>
 * Command line: <code>java engine.Engine &lt;domain&gt; &lt;port&gt; &lt;data file&gt;</code>; it
 * listens on 127.0.0.1. <code>SHOW DOMAIN</code> answers the domain.
 * <p>
 * Services: a subject ITNM/&lt;S&gt;/&lt;kind&gt;[/&lt;ext&gt;] belongs to service "S" or "S?ext"
 * (DISCO and DISCOSTATUS are both DISCO; CONFIG?DiscoSchema is its own). A request with an empty
 * OQL text and timeout 0 subscribes the socket to the subject.
 * <p>
 * Hook for behaviour classes (what the real engine does by itself): a {@link Listener} added with
 * {@link #addListener} is called after every insert, update or delete, with the service, the
 * table, the change and the rows (as they are now; for a delete, the deleted rows). From there, or
 * from its own thread, a behaviour may call {@link #execute} to run OQL on a service (listeners
 * are called for it too) and {@link #push} to send rows to the subscribers of a subject. Built in:
 * every change of service S is pushed to the subscribers of ITNM/S/NOTIFY, and a row inserted into
 * CTRL's services.inTray becomes alive (serviceState 4). Example:
 * <pre>
 *   engine.addListener(new Engine.Listener() {
 *       public void tableChanged(Engine e, String service, String table, String change, List&lt;CRivRecord&gt; rows) {
 *           if (service.equals("DISCO") &amp;&amp; table.equals("disco.status"))
 *               e.push("ITNM/DISCO/STATUS", e.execute("DISCO", "select * from disco.status;"));
 *       }
 *   });
 * </pre>
 */
public class Engine
{
    /** Called after each insert, update or delete; see the class comment. */
    public interface Listener
    {
        void tableChanged(Engine engine, String service, String table, String change, List<CRivRecord> rows);
    }

    private final String m_Domain;
    private final ServerSocket m_Server;
    private final Map<String, OqlTables> m_Services = new LinkedHashMap<String, OqlTables>();
    private final List<Listener> m_Listeners = new CopyOnWriteArrayList<Listener>();
    private final List<Client> m_Clients = new CopyOnWriteArrayList<Client>();
    private volatile boolean m_Running = true;

    /**
     * Loads the data file and opens the port (0 for a free one) on 127.0.0.1; start() serves it.
     */
    public Engine(String domain, int port, File dataFile) throws IOException, ParseException
    {
        m_Domain = domain;
        load(dataFile);
        m_Server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        addListener(new Listener()
        {
            public void tableChanged(Engine engine, String service, String table, String change, List<CRivRecord> rows)
            {
                if (service.equals("CTRL") && table.equals("services.inTray") && change.equals("insert"))
                {
                    for (CRivRecord row : rows)
                    {
                        if (row.setRRValueOf("serviceState", new CRivAtom(4)) == null)
                        {
                            row.rrAddValue(new CRivAtom("serviceState"), new CRivAtom(4));
                        }
                    }
                }
                push("ITNM/" + service + "/NOTIFY", project(rows));
            }
        });
        addListener(new Discovery());   // the discovery the status pages watch
    }

    public static void main(String[] args) throws Exception
    {
        if (args.length != 3)
        {
            System.err.println("usage: java engine.Engine <domain> <port> <data file>");
            System.exit(2);
        }
        Engine engine = new Engine(args[0], Integer.parseInt(args[1]), new File(args[2]));
        System.out.println("Engine stand-in: domain " + args[0] + " on 127.0.0.1:" + engine.getPort()
                           + ", services " + engine.m_Services.keySet());
        engine.start();
        Thread.currentThread().join();
    }

    public String getDomain()
    {
        return m_Domain;
    }

    public int getPort()
    {
        return m_Server.getLocalPort();
    }

    public void addListener(Listener listener)
    {
        m_Listeners.add(listener);
    }

    /**
     * Serves clients on daemon threads.
     */
    public void start()
    {
        Thread acceptor = new Thread(new Runnable()
        {
            public void run()
            {
                while (m_Running)
                {
                    try
                    {
                        Client client = new Client(m_Server.accept());
                        m_Clients.add(client);
                        Thread t = new Thread(client, "engine-client");
                        t.setDaemon(true);
                        t.start();
                    }
                    catch (IOException e)
                    {
                        if (m_Running)
                        {
                            System.err.println("Engine stand-in: accept failed: " + e);
                        }
                    }
                }
            }
        }, "engine-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public void stop()
    {
        m_Running = false;
        try
        {
            m_Server.close();
        }
        catch (IOException e)
        {
            // closing anyway
        }
        for (Client client : m_Clients)
        {
            client.close();
        }
    }

    /**
     * Runs OQL on a service as a client request would (listeners are called) and returns copies of
     * the rows the selects found. A failing statement throws IllegalArgumentException.
     */
    public List<CRivRecord> execute(String service, String oql)
    {
        try
        {
            return project(run(service, oql));
        }
        catch (ParseException e)
        {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    /**
     * Sends rows to every socket subscribed to this subject (e.g. ITNM/DISCO/STATUS).
     */
    public void push(String subject, List<CRivRecord> rows)
    {
        for (Client client : m_Clients)
        {
            if (client.m_Subjects.contains(subject))
            {
                client.send(rows, 0);
            }
        }
    }

    /** The tables of a service (created empty on first use). */
    private synchronized OqlTables service(String service)
    {
        OqlTables tables = m_Services.get(service);
        if (tables == null)
        {
            tables = new OqlTables();
            m_Services.put(service, tables);
        }
        return tables;
    }

    /**
     * The service a subject belongs to: ITNM/CONFIG/QUERY/DiscoSchema gives CONFIG?DiscoSchema.
     */
    static String serviceOf(String subject)
    {
        String[] parts = subject.split("/", 4);
        if (parts.length < 2)
        {
            return subject;
        }
        return (parts.length == 4) ? parts[1] + "?" + parts[3] : parts[1];
    }

    private synchronized List<CRivRecord> run(String service, String oql) throws ParseException
    {
        List<CRivRecord> rows = new ArrayList<CRivRecord>();
        OqlTables tables = service(service);
        for (String stmt : OqlTables.split(oql))
        {
            OqlTables.Result result = tables.run(stmt, m_Domain);
            if (result.m_Change == null)
            {
                rows.addAll(result.m_Rows);
            }
            else
            {
                for (Listener listener : m_Listeners)
                {
                    listener.tableChanged(this, service, result.m_Table, result.m_Change, result.m_Rows);
                }
            }
        }
        return rows;
    }

    /** Fresh copies of the rows, so that stored rows never leave the engine. */
    private static List<CRivRecord> project(List<CRivRecord> rows)
    {
        List<CRivRecord> copies = new ArrayList<CRivRecord>();
        for (CRivRecord row : rows)
        {
            copies.add(OqlTables.project(row, OqlTables.fields(row)));
        }
        return copies;
    }

    /**
     * Reads the data file: [SERVICE] lines switch the service (named as in the driver URL), the
     * rest are OQL statements ending with ';'; '#' starts a comment line.
     */
    private void load(File dataFile) throws IOException, ParseException
    {
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8));
        try
        {
            String service = null;
            StringBuilder stmt = new StringBuilder();
            String line;
            int lineNo = 0;
            while ((line = in.readLine()) != null)
            {
                lineNo++;
                String trimmed = line.trim();
                if (trimmed.startsWith("#") || trimmed.length() == 0)
                {
                    continue;
                }
                if (trimmed.startsWith("[") && trimmed.endsWith("]") && stmt.length() == 0)
                {
                    String name = trimmed.substring(1, trimmed.length() - 1).trim();
                    try
                    {
                        service = serviceOf(new OQLDatabaseUrl("jdbc:ncp_oql:" + m_Domain + ":" + name + ":127.0.0.1:1").subject());
                    }
                    catch (Exception e)
                    {
                        throw new ParseException(dataFile + ":" + lineNo + ": unknown service " + name);
                    }
                    continue;
                }
                stmt.append(line).append('\n');
                if (trimmed.endsWith(";"))
                {
                    if (service == null)
                    {
                        throw new ParseException(dataFile + ":" + lineNo + ": statement before any [SERVICE] line");
                    }
                    try
                    {
                        run(service, stmt.toString());
                    }
                    catch (ParseException e)
                    {
                        throw new ParseException(dataFile + ":" + lineNo + ": " + e.getMessage());
                    }
                    stmt.setLength(0);
                }
            }
        }
        finally
        {
            in.close();
        }
    }

    /** One connected socket: its subscriptions and its reader. */
    private class Client implements Runnable
    {
        private final Socket m_Socket;
        private final OutputStream m_Out;
        final List<String> m_Subjects = new CopyOnWriteArrayList<String>();

        Client(Socket socket) throws IOException
        {
            m_Socket = socket;
            m_Out = socket.getOutputStream();
        }

        public void run()
        {
            try
            {
                DataInputStream in = new DataInputStream(m_Socket.getInputStream());
                for (;;)
                {
                    int length = in.readInt();
                    byte[] payload = new byte[length];
                    in.readFully(payload);
                    CRivRecord request = new CRivRecord();
                    request.rrDecode(payload);
                    handle(request);
                }
            }
            catch (EOFException e)
            {
                // client went away
            }
            catch (IOException e)
            {
                if (m_Running)
                {
                    System.err.println("Engine stand-in: connection lost: " + e);
                }
            }
            finally
            {
                m_Clients.remove(this);
                close();
            }
        }

        private void handle(CRivRecord request)
        {
            CRivAtom oql = request.getRRValueOf(CRivObjSockClient.RIV_SOCK_OQL_REQUEST);
            CRivAtom subject = request.getRRValueOf(CRivObjSockClient.RIV_SOCK_OQL_SUBJECT);
            if (oql == null || subject == null)
            {
                return;     // the client id record
            }
            CRivAtom timeout = request.getRRValueOf(CRivObjSockClient.RIV_SOCK_OQL_TIMEOUT);
            if (oql.toString().trim().length() == 0 && timeout != null && timeout.getRAIntValue() == 0)
            {
                if (!m_Subjects.contains(subject.toString()))
                {
                    m_Subjects.add(subject.toString());
                }
                return;     // a subscription gets no reply
            }
            List<CRivRecord> rows;
            int status = 0;
            try
            {
                rows = project(Engine.this.run(serviceOf(subject.toString()), oql.toString()));
            }
            catch (Exception e)
            {
                System.err.println("Engine stand-in: " + subject + ": " + oql + " failed: " + e.getMessage());
                rows = new ArrayList<CRivRecord>();
                status = 1;
            }
            send(rows, status);
        }

        /** One reply: the rows, then the end entry with the status; one frame in one write. */
        synchronized void send(List<CRivRecord> rows, int status)
        {
            CRivROMPer reply = new CRivROMPer();
            for (CRivRecord row : rows)
            {
                reply.rrAddAttrVal(new CRivVarBind(CRivTransport.RT_RECORD_FIELD, new CRivAtom(row.rrEncode())));
            }
            reply.rrAddAttrVal(new CRivVarBind(CRivTransport.RT_END_FIELD, new CRivAtom(status)));
            byte[] payload = reply.getRRPacket();
            byte[] frame = new byte[4 + payload.length];
            System.arraycopy(CRivTransport.getRTBytesForInt(payload.length, true), 0, frame, 0, 4);
            System.arraycopy(payload, 0, frame, 4, payload.length);
            try
            {
                m_Out.write(frame);
                m_Out.flush();
            }
            catch (IOException e)
            {
                close();
            }
        }

        void close()
        {
            try
            {
                m_Socket.close();
            }
            catch (IOException e)
            {
                // closed anyway
            }
        }
    }
}
