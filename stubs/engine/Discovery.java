package engine;

import com.sysavia.riv_web.vertigo.CRivAtom;
import com.sysavia.riv_web.vertigo.CRivRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Stand-in for what the discovery engine does by itself when it is told to discover (part of the
 * engine stand-in, plugged into Engine's listener hook); the engine commands other machines and is
 * not rebuilt here. A discovery starts when ncp_disco is put into CTRL's services.inTray with
 * "-discoOnStartup","1" or without that argument (the engine's default is to discover on
 * start-up; "0" starts none), when 'start' is inserted into DISCO's disco.runtime (full
 * discovery, mode 0) or when addresses are inserted into DISCO's finders.rediscovery (partial
 * rediscovery, mode 1; inserts that come while it is still in phase 1 join it). It stops when
 * ncp_disco is deleted from services.inTray.
 * <p>
 * A discovery runs its phases 1, 2, 3 and -1 (processing), each lasting
 * <code>-Dengine.discovery.phase</code> milliseconds (3000), then goes back to phase 0. What it
 * finds comes from what it was given: the seeds (the config's ping rules and the include zones of
 * scope.zones for a full discovery, the finders.rediscovery rows for a partial one) become
 * pingFinder.status rows; their addresses (a subnet gives its first hosts), kept to the include
 * and exclude zones of scope.zones, are despatched to and returned by each valid agent of
 * disco.agents (the agents' despatch and returns tables), counted in instrumentation.ipAddresses,
 * and a finished run is recorded in disco.profilingData. disco.status and disco.tempData follow
 * the phases; every change of disco.status is pushed to the subscribers of DISCOSTATUS. Times are
 * seconds since 1970.
 */
public class Discovery implements Engine.Listener
{
    private static final String STATUS_SUBJECT = "ITNM/DISCO/STATUS";
    private static final long PHASE_MILLIS = Long.getLong("engine.discovery.phase", 3000L).longValue();
    /** Hosts of a subnet seed that are found. */
    private static final int SUBNET_HOSTS = 3;

    /** The discovery running now, null when idle; read and written under the engine's lock. */
    private Run m_Run;

    public void tableChanged(Engine engine, String service, String table, String change, List<CRivRecord> rows)
    {
        if (service.equals("DISCO") && table.equals("disco.status"))
        {
            engine.push(STATUS_SUBJECT, engine.execute("DISCO", "select * from disco.status;"));
        }
        else if (service.equals("CTRL") && table.equals("services.inTray"))
        {
            for (CRivRecord row : rows)
            {
                if (!"ncp_disco".equals(text(row, "serviceName")))
                {
                    continue;
                }
                if (change.equals("delete"))
                {
                    stop(engine);
                }
                else if (change.equals("insert") && discoOnStartup(row))
                {
                    start(engine, 0, fullSeeds(engine));
                }
            }
        }
        else if (service.equals("DISCO") && table.equals("disco.runtime") && change.equals("insert"))
        {
            for (CRivRecord row : rows)
            {
                if ("start".equals(text(row, "m_Name")))
                {
                    start(engine, 0, fullSeeds(engine));
                }
            }
        }
        else if (service.equals("DISCO") && table.equals("finders.rediscovery") && change.equals("insert"))
        {
            List<String[]> seeds = new ArrayList<String[]>();
            for (CRivRecord row : rows)
            {
                seeds.add(new String[] { text(row, "m_Address"), text(row, "m_NetMask") });
            }
            if (m_Run != null && m_Run.m_Mode == 1 && m_Run.m_Phase == 1)
            {
                m_Run.addSeeds(seeds);
            }
            else
            {
                start(engine, 1, seeds);
            }
        }
    }

    private void start(Engine engine, int mode, List<String[]> seeds)
    {
        stop(engine);
        m_Run = new Run(engine, mode);
        m_Run.begin(seeds);
        Thread thread = new Thread(m_Run, "engine-discovery");
        thread.setDaemon(true);
        thread.start();
    }

    private void stop(Engine engine)
    {
        if (m_Run != null)
        {
            m_Run = null;
            engine.execute("DISCO", "update disco.status set m_Phase = 0, m_CurrentTime = " + now() + ";");
        }
    }

    /** The seeds of a full discovery: the config's ping rules and the include zones. */
    private static List<String[]> fullSeeds(Engine engine)
    {
        List<String[]> seeds = new ArrayList<String[]>();
        try
        {
            for (CRivRecord rule : engine.execute("CONFIG?DiscoPingFinderSchema", "select * from pingFinder.pingRules;"))
            {
                seeds.add(new String[] { text(rule, "m_Address"), text(rule, "m_NetMask") });
            }
        }
        catch (IllegalArgumentException e)
        {
            // no ping rules configured
        }
        for (CRivRecord scope : engine.execute("DISCO", "select * from scope.zones where m_Action = 1;"))
        {
            for (Object zone : scope.getRRValueOf("m_Zones").getRAVector())
            {
                CRivAtom subnet = ((CRivAtom) zone).getRASubVal("m_Subnet");
                CRivAtom mask = ((CRivAtom) zone).getRASubVal("m_NetMask");
                if (subnet != null && subnet.toString().indexOf('*') < 0)
                {
                    seeds.add(new String[] { subnet.toString(), (mask == null) ? null : mask.toString() });
                }
            }
        }
        return seeds;
    }

    /** One discovery: its phases on its own thread. */
    private class Run implements Runnable
    {
        private final Engine m_Engine;
        private final int m_Mode;
        private volatile int m_Phase;
        private final List<String> m_Agents = new ArrayList<String>();
        private final List<String> m_Addresses = new ArrayList<String>();
        private final long[] m_Starts = new long[4];

        Run(Engine engine, int mode)
        {
            m_Engine = engine;
            m_Mode = mode;
        }

        /** Phase 1: the seeds go to the ping finder; the agents start with empty tables. */
        void begin(List<String[]> seeds)
        {
            String valid = (m_Mode == 1) ? "m_ValidOnPartial" : "m_Valid";
            for (CRivRecord agent : m_Engine.execute("DISCO", "select m_AgentName from disco.agents where " + valid + " = 1;"))
            {
                String name = text(agent, "m_AgentName");
                m_Agents.add(name);
                m_Engine.execute("DISCO", "delete from " + name + ".despatch; delete from " + name + ".returns;");
            }
            if (m_Mode == 0)
            {
                m_Engine.execute("DISCO", "delete from instrumentation.ipAddresses;");
            }
            m_Engine.execute("PINGFINDER", "delete from pingFinder.status;");
            addSeeds(seeds);
            m_Starts[0] = now();
            int cycle = 0;
            for (CRivRecord status : m_Engine.execute("DISCO", "select m_CycleCount from disco.status;"))
            {
                cycle = status.getRRValueOf("m_CycleCount").getRAIntValue();
            }
            m_Engine.execute("DISCO", "update disco.tempData set m_Phase1TmpTime = " + m_Starts[0]
                             + ", m_Phase2TmpTime = 0, m_Phase3TmpTime = 0, m_ProcPhaseTmpTime = 0;");
            m_Phase = 1;
            m_Engine.execute("DISCO", "update disco.status set m_Phase = 1, m_DiscoveryMode = " + m_Mode
                             + ", m_FullDiscovery = " + (1 - m_Mode) + ", m_CycleCount = " + (cycle + 1)
                             + ", m_Progress = [0.0, 0.0, 0.0, 0.0], agents = " + agents(0)
                             + ", m_CurrentTime = " + m_Starts[0] + ";");
        }

        void addSeeds(List<String[]> seeds)
        {
            for (String[] seed : seeds)
            {
                if (seed[0] == null)
                {
                    continue;
                }
                boolean subnet = seed[1] != null && seed[1].trim().length() > 0;
                m_Engine.execute("PINGFINDER", "insert into pingFinder.status (m_Address, m_NetMask, m_CurrentAddress, "
                                 + "m_RequestType, m_Protocol, m_Started, m_Completed) values ('" + seed[0] + "', "
                                 + (subnet ? "'" + seed[1] + "'" : "NULL") + ", '" + seed[0] + "', " + (subnet ? 2 : 1)
                                 + ", " + (seed[0].indexOf(':') >= 0 ? 3 : 1) + ", 1, 0);");
                for (String address : addresses(seed[0], seed[1]))
                {
                    if (inScope(m_Engine, address) && !m_Addresses.contains(address))
                    {
                        m_Addresses.add(address);
                    }
                }
            }
        }

        public void run()
        {
            int[] phases = { 1, 2, 3, -1, 0 };
            for (int step = 1; step < phases.length; step++)
            {
                try
                {
                    Thread.sleep(PHASE_MILLIS);
                }
                catch (InterruptedException e)
                {
                    return;
                }
                synchronized (m_Engine)
                {
                    if (m_Run != this)
                    {
                        return;
                    }
                    next(phases[step], step);
                }
            }
        }

        /** The work of the phase that ends, then the status of the next one. */
        private void next(int phase, int step)
        {
            long time = now();
            if (phase == 2)
            {
                m_Engine.execute("PINGFINDER", "update pingFinder.status set m_Completed = 1;");
                for (String address : m_Addresses)
                {
                    m_Engine.execute("DISCO", "delete from instrumentation.ipAddresses where m_UniqueAddress = '" + address
                                     + "'; insert into instrumentation.ipAddresses (m_UniqueAddress) values ('" + address + "');");
                    for (String agent : m_Agents)
                    {
                        m_Engine.execute("DISCO", "insert into " + agent + ".despatch (m_UniqueAddress, m_DespatchTime, m_HaveAccess)"
                                         + " values ('" + address + "', " + time + ", 1);");
                    }
                }
            }
            else if (phase == 3)
            {
                for (String agent : m_Agents)
                {
                    for (String address : m_Addresses)
                    {
                        m_Engine.execute("DISCO", "insert into " + agent + ".returns (m_UniqueAddress, m_ReturnTime, m_HaveAccess,"
                                         + " m_LastRecord) values ('" + address + "', " + time + ", 1, 1);");
                    }
                }
            }
            String[] tmpTimes = { null, "m_Phase2TmpTime", "m_Phase3TmpTime", "m_ProcPhaseTmpTime" };
            if (step < m_Starts.length)
            {
                m_Starts[step] = time;
                m_Engine.execute("DISCO", "update disco.tempData set " + tmpTimes[step] + " = " + time + ";");
            }
            else
            {
                m_Engine.execute("DISCO", "insert into disco.profilingData (m_DiscoveryMode, m_Phase1StartTime, m_Phase2StartTime,"
                                 + " m_Phase3StartTime, m_ProcPhaseStartTime, m_CompletionTime, m_NumFinderInserts) values ("
                                 + m_Mode + ", " + m_Starts[0] + ", " + m_Starts[1] + ", " + m_Starts[2] + ", " + m_Starts[3]
                                 + ", " + time + ", " + m_Addresses.size() + ");");
                m_Engine.execute("DISCO", "delete from finders.rediscovery;");
                m_Run = null;
            }
            StringBuilder progress = new StringBuilder("[");
            for (int i = 0; i < 4; i++)
            {
                progress.append(i > 0 ? ", " : "").append(i < step ? "1.0" : "0.0");
            }
            m_Phase = phase;
            m_Engine.execute("DISCO", "update disco.status set m_Phase = " + phase + ", m_Progress = " + progress
                             + "], agents = " + agents(phase == 2 ? m_Addresses.size() : 0) + ", m_CurrentTime = " + time + ";");
        }

        /** The agents list of disco.status: each agent with the addresses in its queue. */
        private String agents(int queue)
        {
            StringBuilder list = new StringBuilder("[");
            for (String agent : m_Agents)
            {
                list.append(list.length() > 1 ? ", " : "").append("{m_Name='").append(agent)
                    .append("', m_AgentQueue=").append(queue).append("}");
            }
            return list.append("]").toString();
        }
    }

    /** The addresses a seed finds: an address itself, or the first hosts of a subnet. */
    static List<String> addresses(String address, String mask)
    {
        List<String> found = new ArrayList<String>();
        int bits = bits(mask);
        long ip = ipv4(address);
        if (bits < 0 || ip < 0)
        {
            found.add(address);
            return found;
        }
        long size = 1L << (32 - bits);
        long network = ip & ~(size - 1) & 0xffffffffL;
        for (long host = 1; host <= SUBNET_HOSTS && host < size - 1; host++)
        {
            found.add(dotted(network + host));
        }
        return found;
    }

    /** Inside an include zone (when there are any) and outside every exclude zone. */
    private static boolean inScope(Engine engine, String address)
    {
        boolean hasInclude = false;
        boolean included = false;
        for (CRivRecord scope : engine.execute("DISCO", "select * from scope.zones;"))
        {
            boolean inZone = false;
            for (Object zone : scope.getRRValueOf("m_Zones").getRAVector())
            {
                CRivAtom subnet = ((CRivAtom) zone).getRASubVal("m_Subnet");
                CRivAtom mask = ((CRivAtom) zone).getRASubVal("m_NetMask");
                inZone |= subnet != null && inZone(address, subnet.toString(), (mask == null) ? null : mask.toString());
            }
            if (scope.getRRValueOf("m_Action").getRAIntValue() != 1)
            {
                if (inZone)
                {
                    return false;
                }
            }
            else
            {
                hasInclude = true;
                included |= inZone;
            }
        }
        return included || !hasInclude;
    }

    private static boolean inZone(String address, String subnet, String mask)
    {
        if (subnet.indexOf('*') >= 0)
        {
            return address.matches(subnet.replace(".", "\\.").replace("*", "[0-9a-fA-F]+"));
        }
        int bits = bits(mask);
        long ip = ipv4(address);
        long net = ipv4(subnet);
        if (bits < 0 || ip < 0 || net < 0)
        {
            return address.equals(subnet);
        }
        long keep = (0xffffffffL << (32 - bits)) & 0xffffffffL;
        return (ip & keep) == (net & keep);
    }

    /** Mask bits from "24" or "255.255.255.0"; -1 for none. */
    private static int bits(String mask)
    {
        if (mask == null || mask.trim().length() == 0)
        {
            return -1;
        }
        if (mask.indexOf('.') < 0)
        {
            return Integer.parseInt(mask.trim());
        }
        return Long.bitCount(ipv4(mask));
    }

    private static long ipv4(String address)
    {
        String[] parts = address.trim().split("\\.");
        if (parts.length != 4)
        {
            return -1;
        }
        long ip = 0;
        for (String part : parts)
        {
            try
            {
                ip = (ip << 8) | (Integer.parseInt(part) & 0xff);
            }
            catch (NumberFormatException e)
            {
                return -1;
            }
        }
        return ip;
    }

    private static String dotted(long ip)
    {
        return ((ip >> 24) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 8) & 0xff) + "." + (ip & 0xff);
    }

    private static boolean discoOnStartup(CRivRecord row)
    {
        CRivAtom args = row.getRRValueOf("argList");
        Vector list = (args == null) ? null : args.getRAVector();
        for (int i = 0; list != null && i + 1 < list.size(); i++)
        {
            if ("-discoOnStartup".equals(list.get(i).toString()))
            {
                return "1".equals(list.get(i + 1).toString());
            }
        }
        return true;
    }

    private static String text(CRivRecord row, String column)
    {
        CRivAtom value = row.getRRValueOf(column);
        return (value == null) ? null : value.toString();
    }

    private static long now()
    {
        return System.currentTimeMillis() / 1000L;
    }
}
