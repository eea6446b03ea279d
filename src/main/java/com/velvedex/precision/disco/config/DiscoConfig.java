package com.velvedex.precision.disco.config;

import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.common.bean.CtrlServiceBean;
import com.velvedex.precision.disco.da.lib.DiscoConstants;
import com.velvedex.precision.jdbcoql.OQLConnection;
import com.velvedex.precision.jdbcoql.OQLResultSet;
import com.velvedex.precision.jdbcoql.OQLResultSetListener;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.concurrent.TimeoutException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class' API provides access to information on the state of discovery and
 * to a number of discovery configuration options.
 * 
 */
public class DiscoConfig implements DiscoConstants, OQLResultSetListener {
    private DiscoConnection connections;
    private static final Logger LOG = LogMaster.logger(DiscoConfig.class);
    /**
     * The domain this object operates on.
     */
    private String domainName;

    /**
     * Props for helperserv.
     */
    private CtrlServiceBean helperProps = null;

    /**
     * Props for disco.
     */
    private CtrlServiceBean discoProps = null;

    /**
     * These fields hold the cached disco.status result and when it arrived. Null means there is no
     * usable cache.
     */
    private Date lastStatusTime = null;
    private ResultSet lastStatus = null;
    private boolean isListenerEnabled = false;
    private OQLConnection statusConnection = null;
    private Statement lastStatusStatement = null;
    /**
     * A status broadcast counts as current for 20000 ms after it arrives. For example, one
     * received at t=100000 ms is still recent at t=120000 and stale at t=120001. The field is
     * static, so every instance shares it.
     */
    private static Integer lastStatusInterval = 20000;

    /**
     * Values for the status of the discovery process.
     */
    public enum DiscoStatus {
        /**
         * The ncp_ctrl service is not running, which means that discovery is
         * not running.
         */
        CTRL_NOT_RUNNING,

        /**
         * The ncp_disco service is not running, which means that discovery is
         * not running but service/process agents may still be running.
         */
        DISCO_NOT_RUNNING,

        /**
         * The ncp_disco service is in a state between running and not running,
         * which means it is either starting up or shutting down.
         */
        DISCO_PENDING,

        /**
         * The ncp_disco service is running.
         */
        DISCO_RUNNING,

        /**
         * Disco is no longer running, but there are still agents present.
         */
        AGENTS_STILL_RUNNING
    }

    /**
     * Values of configurable logging levels for processes.
     */
    public enum LogLevel {
        DEBUG, INFO, WARN, ERROR, FATAL
    }

    /**
     * Values of processes states.
     */
    public enum ServiceState {
        /**
         * Apart from NOT_CONFIGURED, which stands for no inTray row, these follow ctrl's numeric
         * codes 0 to 8.
         */
        NOT_CONFIGURED, IDLE, WAIT_PRECONDITIONS, WAIT_HEARTBEAT, FORK, ALIVE, SICK, DEAD, FAILED, SHUTDOWN
    }

    /**
     * Object constructor.
     * 
     * @param domain
     *            string representing the domain to create the object for.
     * @param host
     *            hostname (and port if non standard) of machine the ncp_ctrl
     *            service runs on, this string usually takes the form
     *            (host:port).
     * @param timeout
     *            SQL timeout value.
     * @param startListener
     *            Flag indicating whether the status listener should be started.
     */
    public DiscoConfig(String domain, String host, int port, int timeout, boolean startListener)
            throws ClassNotFoundException {
        connections = new DiscoConnection(domain, host, port, timeout);
        domainName = domain;
        // The flag only controls later startListener calls. No status connection is opened here.
        isListenerEnabled = startListener;
    }

    /**
     * Object constructor.
     * 
     * @param domain
     *            string representing the domain to create the object for.
     * @param host
     *            hostname (and port if non standard) of machine the ncp_ctrl
     *            service runs on, this string usually takes the form
     *            (host:port).
     * @param timeout
     *            SQL timeout value.
     */
    public DiscoConfig(String domain, String host, int port, int timeout) throws ClassNotFoundException {
        this(domain, host, port, timeout, false);
    }

    /**
     * Close this object.
     */
    public void close() {
        connections.close();
    }

    /**
     * Command the ncp_disco process to start full discovery.
     * 
     * @throws SQLException
     *             thrown if error executing query.
     */
    public void fullDiscovery() throws SQLException {
        // watch for status broadcasts
        startListener();

        // Inserting 'start' into disco.runtime is the full-discovery command. The listener is
        // started first so the run's status broadcasts are captured.
        Statement stmt = null;
        String sql = "insert into disco.runtime (m_Name) values ('start');";

        try {
            Connection conn = connections.getDiscoConnection();

            stmt = conn.createStatement();
            LOG.finest("sending sql: " + sql);
            stmt.executeUpdate(sql);
        } catch (SQLException ex) {
            LOG.warning("failed to execute sql: " + ex.getMessage());
            throw ex;
        } finally {
            // Close failures are ignored, so they do not replace the update's own result or
            // exception.
            if (stmt != null)
                try {
                    stmt.close();
                } catch (Exception ex) {
                }
        }
    }

    /**
     * This function returns the status of the discovery process.
     * 
     * @return DiscoStatus The status of discovery.
     */
    public DiscoStatus getDiscoStatus() throws SQLException {
        // The mapping is as follows. A failed ctrl query gives CTRL_NOT_RUNNING. ALIVE gives
        // DISCO_RUNNING. Any other configured state gives DISCO_PENDING. With no inTray row, the
        // uncontrolled-service count decides between AGENTS_STILL_RUNNING and DISCO_NOT_RUNNING.
        LOG.log(Level.FINE, "STATUS ACTION discoConfig.getDiscoStatus +");

        ServiceState state = ServiceState.NOT_CONFIGURED;
        try {
            LOG.log(Level.FINE, "STATUS ACTION discoConfig.getDiscoStatus serviceState+");
            state = serviceState("ncp_disco");
            LOG.log(Level.FINE, "STATUS ACTION discoConfig.getDiscoStatus serviceState-");
        } catch (SQLException ex) {
            // This also catches an unknown serviceState code and an invalid service name, because
            // both are raised as SQLException.
            return DiscoStatus.CTRL_NOT_RUNNING;
        }

        if (state == ServiceState.ALIVE) {
            LOG.log(Level.FINE, "STATUS ACTION discoConfig.getDiscoStatus startListener +");
            startListener();
            LOG.log(Level.FINE, "STATUS ACTION discoConfig.getDiscoStatus startListener -");
            return DiscoStatus.DISCO_RUNNING;
        }
        if (state != ServiceState.NOT_CONFIGURED) {
            return DiscoStatus.DISCO_PENDING;
        }
        LOG.log(Level.FINE, "STATUS ACTION discoConfig.getDiscoStatus stopListener +");
        stopListener();
        LOG.log(Level.FINE, "STATUS ACTION discoConfig.getDiscoStatus stopListener -");
        // An SQLException from this count is not caught here and reaches the caller.
        if (getUnmanaged() > 0) {
            return DiscoStatus.AGENTS_STILL_RUNNING;
        }
        LOG.log(Level.FINE, "STATUS ACTION discoConfig.getDiscoStatus -");
        return DiscoStatus.DISCO_NOT_RUNNING;
    }

    /**
     * Status broadcasts from the DISCOSTATUS connection arrive here. If the first row cannot be
     * read, the data is stored as null. isLastStatusMessageRecent then returns false, and the next
     * getDiscoStatusData queries disco directly. A null broadcast also clears the cached status.
     */
    synchronized public void resultSetReceived(ResultSet data) {
        if (data != null) {
            try {
                LOG.finest("Received disco status broadcast");
                data.first();
                String currentTime = data.getString("m_CurrentTime");
                // The time is refreshed only when the broadcast carries m_CurrentTime. Otherwise
                // the new data is stored, but its age is still measured from the previous
                // broadcast.
                if (currentTime != null) {
                    lastStatusTime = new Date();
                }
            } catch (SQLException ex) {
                LOG.severe("Missing rows in disco status update");
                data = null;
            }
        }
        lastStatus = data;
    }

    /**
     * This does nothing unless the object was built with startListener true. The DISCOSTATUS
     * connection is opened on first use and kept until stopListener closes it.
     */
    private void startListener() throws SQLException {
        if (!isListenerEnabled)
            return;

        if (statusConnection == null)
            statusConnection = (OQLConnection) connections.getConnection("DISCOSTATUS");
        statusConnection.addListener(this);
    }

    /**
     * Clearing the cached status makes isLastStatusMessageRecent false until a new broadcast or
     * poll arrives.
     */
    private void stopListener() {
        if (statusConnection != null) {
            statusConnection.removeListener(this);
            statusConnection.close();
            statusConnection = null;
            synchronized (this) {
                lastStatusTime = null;
                lastStatus = null;
            }
        }
    }

    public Date getLastStatusReceivedTime() {
        return lastStatusTime;
    }

    public boolean isLastStatusMessageRecent() {
        Date now = new Date();
        return (lastStatus != null) && (lastStatusTime != null)
                && (lastStatusTime.getTime() + lastStatusInterval.intValue() >= now.getTime());
    }

    /**
     * This function returns the disco status data.
     * 
     * @return ResultSet the disco status data.
     * @throws SQLException
     *             Thrown in case of error.
     */
    synchronized public ResultSet getDiscoStatusData() throws SQLException {
        // Polling is the fallback when no recent broadcast is cached. The polled result is cached
        // with the current time, so for the next 20 s getters reuse it instead of querying again.
        if (!isLastStatusMessageRecent()) {
            LOG.warning("last disco status message out of date, querying disco");

            Connection conn = connections.getDiscoConnection();
            ResultSet rs = null;
            Statement stmt = null;
            try {
                stmt = conn.createStatement();
                String sql = "select * from disco.status";
                LOG.finest("sending oql: " + sql);
                rs = stmt.executeQuery(sql);
            } catch (SQLException ex) {
                LOG.warning("failed to execute sql: " + ex.getMessage());
                throw ex;
            }
            if (lastStatusStatement != null)
                try {
                    lastStatusStatement.close();
                } catch (Exception ex) {
                }
            lastStatusStatement = stmt;
            lastStatusTime = new Date();
            lastStatus = rs;
        }
        // The cursor is rewound on every call, so callers always read the first row, whether it is
        // cached or freshly queried. getDiscoPhase, getDiscoveryMode and getDiscoBlackOut depend
        // on this.
        lastStatus.first();
        return lastStatus;
    }

    /**
     * This function returns the phase of the discovery process.
     * 
     * @return int phase.
     */
    public int getDiscoPhase() throws SQLException {
        // This value comes from the cached status row, which can be up to 20 s old.
        ResultSet rs;
        rs = getDiscoStatusData();

        return rs.getInt("m_Phase");
    }

    /**
     * This function returns the mode of the discovery process.
     * 
     * @return int mode.
     */
    public int getDiscoveryMode() throws SQLException {
        ResultSet rs;
        rs = getDiscoStatusData();

        return rs.getInt("m_DiscoveryMode");
    }

    /**
     * This function returns the blackoutstate of the discovery process.
     * 
     * @return int blackout state.
     */
    public int getDiscoBlackOut() throws SQLException {
        ResultSet rs;
        rs = getDiscoStatusData();

        return rs.getInt("m_BlackoutState");
    }

    /**
     * This rediscover nodes from the node finder
     * 
     * @throws SQLException
     *             on failure.
     */
    public void setFindersRediscovery(Vector<String> nodes) throws SQLException {

        StringBuffer query = new StringBuffer();
        for (int i = 0; i < nodes.size(); i++) {
            String node = nodes.get(i).toString();
            String address = null;
            String netmask = null;
            String protocol = null;
            int proto = IPV4;
            StringTokenizer stringTokens = new StringTokenizer(node, "/");
            if (stringTokens.countTokens() == 2) {
                address = stringTokens.nextToken();
                protocol = stringTokens.nextToken();
            } else if (stringTokens.countTokens() == 3) {
                address = stringTokens.nextToken();
                netmask = stringTokens.nextToken();
                protocol = stringTokens.nextToken();
            }

            // determine the protocol
            if (protocol != null && protocol.equals(IPV6_TEXT)) {
                proto = IPV6;
            }
            // Values containing a quote or a backslash are skipped with a warning before they are
            // placed inside a quoted literal.
            if ((address != null && !isQuotable(address)) || (netmask != null && !isQuotable(netmask))) {
                LOG.warning("Unable to parse: " + node);
                continue;
            }
            /** we have the information lets build the query strings **/
            if (netmask != null && address != null) {

                query.append("insert into finders.rediscovery ");
                query.append(" (m_Address, m_RequestType, m_NetMask, m_Protocol) ");
                query.append("values " + " ('" + address + "', 2, " + "'" + netmask + "', " + proto + ");");
            } else if (address == null) {
                LOG.warning("Unable to parse: " + node);
                continue;
            } else {
                query.append("insert into finders.rediscovery ");
                query.append(" (m_Address, m_RequestType, m_Protocol) ");
                query.append("values " + " ('" + address + "', 2, " + proto + ");");

            }
            // Each node is sent as its own statement. A failure throws out of the loop, and the
            // inserts for earlier nodes stay applied.
            Statement stmt = null;
            try {
                Connection conn = connections.getDiscoConnection();

                stmt = conn.createStatement();
                LOG.finest("sending oql: " + query);
                stmt.executeUpdate(query.toString());
            } catch (SQLException ex) {
                LOG.warning("failed to execute sql: " + ex.getMessage());
                throw ex;
            } finally {
                if (stmt != null)
                    try {
                        stmt.close();
                    } catch (Exception ex) {
                    }
            }
            // The buffer is cleared so the next node's statement does not carry this one.
            query.setLength(0);
        }
    }

    /**
     * This function returns the list of the configured discovery scopes.
     * 
     * @return Vector<DiscoScope> Vector containing the current disco scopes.
     * @throws SQLException
     */
    public Vector<DiscoScope> getDiscoScopes() throws SQLException {
        Statement stmt = null;
        OQLResultSet rs = null;
        Vector<DiscoScope> returns = new Vector<DiscoScope>();

        try {
            Connection conn = connections.getSchemaConnection("DiscoSchema");

            stmt = conn.createStatement();
            String sql = "select * from scope.zones;";
            LOG.finest("sending oql: " + sql);
            rs = (OQLResultSet) stmt.executeQuery(sql);

            while (rs.next()) {
                returns.add(new DiscoScope(rs));
            }
        } catch (SQLException ex) {
            LOG.warning("failed to execute sql: " + ex.getMessage());
            throw ex;
        } finally {
            if (stmt != null)
                try {
                    stmt.close();
                } catch (Exception ex) {
                }
            if (rs != null)
                try {
                    rs.close();
                } catch (Exception ex) {
                }
        }
        return returns;

    }

    /**
     * This function replaces the current discovery scopes with the ones
     * provided.
     * 
     * @param scopes
     *            Vector containing the new scopes.
     * @throws SQLException
     *             Terrible things went on.
     */
    public void setDiscoScopes(Vector<DiscoScope> scopes) throws SQLException {

        // All rows are deleted first, then each scope is inserted. An empty vector leaves
        // scope.zones empty. If an insert fails, only the scopes inserted before it remain.
        // Writing DiscoSchema.cfg is a separate step done by writeScopes.
        Statement stmt = null;
        try {
            Connection conn = connections.getSchemaConnection("DiscoSchema");

            stmt = conn.createStatement();

            String sql = "delete from scope.zones;";
            LOG.finest("sending sql: " + sql);
            stmt.executeUpdate(sql);

            for (int i = 0; i < scopes.size(); i++) {
                sql = scopes.get(i).getInsertStatement();
                LOG.finest("sending sql: " + sql);
                stmt.executeUpdate(sql);
            }
        } catch (SQLException ex) {
            LOG.warning("failed to execute sql: " + ex.getMessage());
            throw ex;
        } finally {
            if (stmt != null)
                try {
                    stmt.close();
                } catch (Exception ex) {
                }
        }
    }

    /**
     * Check if the CTRL is running in the given domain
     * 
     * @return boolean indicating running status of the ctrl service.
     */
    public boolean isCtrlRunning() {

        // The ncp_disco state itself is ignored. Only whether the ctrl query succeeds decides the
        // result.
        boolean ret = true;
        try {
            serviceState("ncp_disco");
        } catch (SQLException ex) {
            ret = false;
        }

        return ret;
    }

    /**
     * This API checks if helpserv is running in the given domain
     * 
     * @return boolean indicating running status of helpserv.
     */

    public boolean isHelperRunning() throws SQLException {
        // Any configured state counts as running, including DEAD and FAILED.
        ServiceState state = serviceState("ncp_d_helpserv");
        return (state != ServiceState.NOT_CONFIGURED);
    }

    /**
     * Check if DISCO is running in the given domain
     * 
     * @return boolean indicating running status of DISCO service.
     */
    public boolean isDiscoRunning() throws SQLException {
        // States other than ALIVE and NOT_CONFIGURED still count as running. As a result,
        // startDiscovery does not insert another start row while ncp_disco is starting up or
        // shutting down.
        ServiceState state = serviceState("ncp_disco");

        if (state == ServiceState.ALIVE) {
            startListener();
            return true;
        }
        if (state == ServiceState.NOT_CONFIGURED) {
            stopListener();
            return false;
        }
        return true;
    }

    /**
     * Check if a service is running on the DISCO host.
     * 
     * @param service
     *            The name of the service we are interested in.
     * 
     * @return boolean indicating running status of service.
     */
    private boolean isServiceRunning(String service) throws SQLException {
        return (serviceState(service) != ServiceState.NOT_CONFIGURED);
    }

    /**
     * Retrieve the state of a service running in this domain.
     * 
     * @param service
     *            The name of the service to check for.
     * 
     * @return ServiceState Current <code>ServiceState</code> value for the
     *         specified service.
     */
    public ServiceState serviceState(String service) throws SQLException {
        checkServiceName(service);
        String sql = new StringBuilder().append("select serviceState from services.inTray where serviceName = '")
                .append(service).append("' and").append(" domainName = '").append(domainName).append("';").toString();
        Statement stmt = null;
        ResultSet rs = null;
        int serviceState = -1;

        Connection conn = null;
        try {
            conn = connections.getCtrlConnection();
            // Every ctrl query and update locks the ctrl connection, so statements are not
            // interleaved on it. startDiscovery and startHelperServer hold the same lock across
            // their nested calls. Java monitors are reentrant, so those nested calls do not block
            // the thread that already holds the lock.
            synchronized (conn) {
                stmt = conn.createStatement();
                LOG.finest("sending oql: " + sql);
                rs = stmt.executeQuery(sql);

                // If several rows match, the last one read wins. If none match, serviceState stays
                // -1 and maps to NOT_CONFIGURED.
                while (rs.next()) {
                    serviceState = rs.getInt("serviceState");
                }
            }
        } catch (SQLException ex) {
            LOG.warning("failed to execute sql: " + ex.getMessage());
            throw ex;
        } finally {
            if (stmt != null)
                try {
                    stmt.close();
                } catch (Exception ex) {
                }
            if (rs != null)
                try {
                    rs.close();
                } catch (Exception ex) {
                }
        }

        // Codes 0 to 8 map to the ServiceState constants after NOT_CONFIGURED, in declaration
        // order. Any other code raises SQLException, which getDiscoStatus reports as
        // CTRL_NOT_RUNNING.
        switch (serviceState) {
            case -1:
                return ServiceState.NOT_CONFIGURED;
            case 0:
                return ServiceState.IDLE;
            case 1:
                return ServiceState.WAIT_PRECONDITIONS;
            case 2:
                return ServiceState.WAIT_HEARTBEAT;
            case 3:
                return ServiceState.FORK;
            case 4:
                return ServiceState.ALIVE;
            case 5:
                return ServiceState.SICK;
            case 6:
                return ServiceState.DEAD;
            case 7:
                return ServiceState.FAILED;
            case 8:
                return ServiceState.SHUTDOWN;
            default:
                LOG.warning("unexpected serviceState " + serviceState);
                throw new SQLException("unexpected serviceState " + serviceState);
        }
    }

    /**
     * This API task is to determine what is the state of the ping finder
     * services is running
     * 
     * 
     * @return boolean indicating running status.
     */

    public boolean isPingFinderServiceRunning() throws Exception {
        // A count of zero returns false, a count of one returns true, and any other count throws
        // Exception. An SQLException from the count is logged and not rethrown, so the method
        // returns false.
        LOG.log(Level.FINE, "DiscoConfig.isPingFinderServiceRunning +  ");

        int numPingRunning = 0;
        boolean retVal = false;
        try {
            numPingRunning = isUnManagedServiceRunning("ncp_df_ping");

            if (numPingRunning == 0) {
                retVal = false;
            }

            else if (numPingRunning == 1) {
                retVal = true;
            }

            else if (numPingRunning > 1 || numPingRunning <= 0) {
                retVal = true;
                LOG.log(Level.WARNING,
                        "isPingFinderServiceRunning => The are an invalid number of ping finder processes active :  "
                                + numPingRunning);
                throw new Exception(
                        "isPingFinderServiceRunning => The are an invalid number of ping finder processes active : "
                                + numPingRunning);

            }

            else {
                LOG.log(Level.WARNING,
                        "isPingFinderServiceRunning => The are an invalid number of ping finder processes active :  "
                                + numPingRunning);
                throw new Exception(
                        "isPingFinderServiceRunning => The are an invalid number of ping finder processes active : "
                                + numPingRunning);

            }

        } catch (SQLException e) {
            LOG.log(Level.SEVERE, "isPingFinderServiceRunning SQLException : " + e.getMessage());
            LOG.log(Level.FINEST, "isPingFinderServiceRunning SQLException : " + e);

        }
        LOG.fine("DiscoConfig.isPingFinderServiceRunning - : ");

        return retVal;

    }

    /**
     * Count the instances of an unmanaged service running in this domain.
     * 
     * @param service
     *            The name of the service to check for.
     * 
     * @return int The number of running instances of the specified service.
     */
    public int isUnManagedServiceRunning(String service) throws SQLException {
        // Each matching services.unManaged row counts as one running instance.
        LOG.log(Level.FINE, "DiscoConfig.isUnManagedServiceRunning + : " + service);
        checkServiceName(service);
        String sql = new StringBuilder().append("select serviceName from services.unManaged where serviceName = '")
                .append(service).append("' and").append(" domainName = '").append(domainName).append("';").toString();
        Statement stmt = null;
        ResultSet rs = null;
        int count = 0;

        Connection conn = null;
        try {
            conn = connections.getCtrlConnection();
            synchronized (conn) {
                stmt = conn.createStatement();
                LOG.log(Level.FINEST, "sending oql: " + sql);
                rs = stmt.executeQuery(sql);
                while (rs.next()) {
                    count++;
                }
            }
        } catch (SQLException ex) {
            LOG.log(Level.SEVERE, "failed to execute sql: " + ex.getMessage());
            LOG.log(Level.FINEST, "failed to execute sql:" + ex);
            throw ex;
        } finally {
            if (stmt != null)
                try {
                    stmt.close();
                } catch (Exception ex) {
                }
            if (rs != null)
                try {
                    rs.close();
                } catch (Exception ex) {
                }
        }

        LOG.log(Level.FINE, "DiscoConfig.isUnManagedServiceRunning - number of running : " + count);
        return count;

    }

    /**
     * Determines if there are any agents still running from discovery.
     * 
     * @return int The number of running agents.
     */
    private int getUnmanaged() throws SQLException {
        // This counts every uncontrolled service row in the domain, whatever its name.
        // getDiscoStatus uses a positive count to report AGENTS_STILL_RUNNING.
        String sql = "select serviceName from services.unControlled where domainName = '" + domainName + "';";
        Statement stmt = null;
        OQLResultSet rs = null;
        int count = 0;

        Connection conn = null;
        try {
            conn = connections.getCtrlConnection();
            synchronized (conn) {
                stmt = conn.createStatement();
                LOG.finest("sending oql: " + sql);
                rs = (OQLResultSet) stmt.executeQuery(sql);
                while (rs.next()) {
                    count++;
                }
            }
        } catch (SQLException ex) {
            LOG.warning("failed to execute sql: " + ex.getMessage());
            throw ex;
        } finally {
            if (stmt != null)
                try {
                    stmt.close();
                } catch (Exception ex) {
                }
            if (rs != null)
                try {
                    rs.close();
                } catch (Exception ex) {
                }
        }

        return count;
    }

    /**
     * Determines whether a value can be placed inside a quoted OQL string
     * literal as it is.
     */
    private static boolean isQuotable(String value) {
        // Values are wrapped in single quotes in some queries and double quotes in others, so both
        // quote characters and the backslash are rejected. For example, "o'brien" returns false.
        return value.indexOf('\'') < 0 && value.indexOf('"') < 0 && value.indexOf('\\') < 0;
    }

    /**
     * The name is checked before it is concatenated into a quoted literal. A null name is rejected
     * as well.
     */
    private static void checkServiceName(String service) throws SQLException {
        if (service == null || !isQuotable(service)) {
            throw new SQLException("invalid service name: " + service);
        }
    }

    /**
     * Every ctrl update runs under the ctrl connection lock. A null connection is reported as an
     * SQLException.
     */
    private void ctrlExecuteUpdate(String sql) throws SQLException {
        Connection conn = null;
        Statement stmt = null;

        try {
            conn = connections.getCtrlConnection();
            if (conn == null)
                throw new SQLException("no ctrl connection");
            synchronized (conn) {
                stmt = conn.createStatement();
                LOG.finest("sending sql: " + sql);
                stmt.executeUpdate(sql);
            }
        } catch (SQLException ex) {
            LOG.warning("failed to execute sql: " + ex.getMessage());
            throw ex;
        } finally {
            if (stmt != null)
                try {
                    stmt.close();
                } catch (Exception ex) {
                }
        }

    }

    /**
     * Command a service on the DISCO host to stop.
     * 
     * @param service
     *            The name of the service to stop
     */
    public void stopService(String service) throws SQLException {
        // Removing the service's inTray row is the stop command. Once the row is gone,
        // serviceState reports NOT_CONFIGURED.
        checkServiceName(service);
        StringBuffer query = new StringBuffer();

        query.append("delete from services.inTray where serviceName = '");
        query.append(service);
        query.append("' and domainName = '");
        query.append(domainName);
        query.append("';");
        ctrlExecuteUpdate(query.toString());
    }

    /**
     * Set the props that should be used to start the Disco process.
     * 
     * @param bean
     *            the new props
     * 
     * @see CtrlServiceBean
     */
    public void setDiscoServiceBean(CtrlServiceBean bean) {
        discoProps = bean;
    }

    /**
     * Command ctrl to start the discovery process.
     * 
     * @param discoOnStartup
     *            indicates do we we wish discovery to perform an on-startup
     *            discovery (at startup discovery is run exactly as if
     *            startDiscovery had been called directly after startup
     *            completion)
     * 
     * @throws SQLException
     *             thrown if error executing query.
     * @see #restartDiscovery(boolean)
     */
    public void startDiscovery(boolean discoOnStartup) throws SQLException {
        // The order matters: check disco, start helpserv if needed, insert the ncp_disco row, drop
        // the disco connection, then listen. Holding the ctrl lock across the check and the insert
        // keeps two callers on this connection from both inserting a start row.
        Connection conn = connections.getCtrlConnection();
        synchronized (conn) {
            if (isDiscoRunning())
                return;

            if (!isHelperRunning())
                startHelperServer();

            ctrlExecuteUpdate(makeStartDiscoQuery(discoOnStartup).toString());

            // drop the disco connection so a new one is opened next time
            connections.DisconnectFromDisco();

            startListener();
        } // end synchronized(conn)
    }

    /**
     * Stop and start discovery.
     * 
     * @param discoOnStartup
     *            indicates do we we wish discovery to perform an on-startup
     *            discovery (at startup discovery is run exactly as if
     *            startDiscovery had been called directly after startup
     *            completion).
     * @throws SQLException
     *             thrown if an error occurred trying to run discovery.
     * @throws TimeoutException
     *             thrown if discovery did not stop and start in the timeout
     *             period.
     */
    public void restartDiscovery(boolean discoOnStartup) throws SQLException, TimeoutException {
        // The flow is: stop once if running, wait while pending or agents remain, start once
        // stopped, and return when it is running after the start. If disco is not running at
        // first, it is simply started. The 60 counts only the one-second waits in the pending and
        // agents states.
        int timeout = 60;
        boolean hasstopped = false;
        boolean hasstarted = false;

        while (true) {
            DiscoStatus status = getDiscoStatus();

            switch (status) {
                case CTRL_NOT_RUNNING:
                    // The ctrl service could not be queried, so the restart ends with an
                    // SQLException that has no message.
                    throw new SQLException();

                case DISCO_NOT_RUNNING:
                    startDiscovery(discoOnStartup);
                    hasstarted = true;
                    break;
                case DISCO_RUNNING:
                    if (hasstarted) {
                        return;
                    }

                    if (!hasstopped) {
                        stopDiscovery();
                        hasstopped = true;
                    }
                    break;
                case DISCO_PENDING:
                case AGENTS_STILL_RUNNING:
                    // The TimeoutException is raised on the 61st pending or agents check, after 60
                    // one-second sleeps.
                    if (timeout == 0) {
                        throw new TimeoutException();
                    }

                    timeout--;
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ex) {
                    }
            }
        }

    }

    /**
     * Set the props that should be used to start the helpserv.
     * 
     * @param bean
     *            the new props
     * 
     * @see CtrlServiceBean
     */
    public void setHelperServerServiceBean(CtrlServiceBean bean) {
        helperProps = bean;
    }

    /**
     * Start the discovery helper process.
     * 
     * @throws SQLException
     *             thrown if error executing query
     */
    public void startHelperServer() throws SQLException {
        // isHelperRunning is checked again under the ctrl lock, so callers on this connection do
        // not insert two helpserv rows.
        Connection conn = connections.getCtrlConnection();
        synchronized (conn) {
            if (!isHelperRunning()) {
                StringBuffer query = makeStartHelperServerQuery();
                ctrlExecuteUpdate(query.toString());
            }
        }
    }

    /**
     * Stop discovery.
     * 
     * @throws SQLException
     *             thrown if error is encountered executing query.
     * @see #restartDiscovery(boolean)
     */
    public void stopDiscovery() throws SQLException {
        // The listener is dropped first, which clears the cached status so that later reads poll
        // disco.
        stopListener();
        stopService("ncp_disco");
    }

    /**
     * Stop the helperserv.
     * 
     * @throws SQLException
     *             thrown if error is encountered executing query
     */
    public void stopHelperServer() throws SQLException {
        stopService("ncp_d_helpserv");
    }

    /**
     * Write the disco scope into the schema file DiscoSchema.cfg.
     * 
     * @throws SQLException
     *             thrown if error is encountered executing query
     */
    public void writeScopes() throws SQLException {
        writeSchema("DiscoSchema.cfg");
    }

    // Write the specified schema file
    private void writeSchema(String schemaFile) throws SQLException {
        // setting the locker to empty string frees the schema for writing.
        Connection conn = connections.getConnection("CONFIG");
        // This uses the CONFIG connection, locked for the update. One update both clears
        // m_LockedBy and sets m_WriteSchema to the file name.
        StringBuffer sql = new StringBuffer();

        synchronized (conn) {
            Statement stmt = conn.createStatement();
            try {
                sql.append("update config.schemas set m_LockedBy =");
                sql.append("'', ");
                sql.append("m_WriteSchema");
                sql.append("='" + schemaFile + "' ");
                sql.append("where m_SchemaFile=");
                sql.append("'" + schemaFile + "';");

                LOG.finest("sending sql: " + sql);
                stmt.executeUpdate(sql.toString());
            } finally {
                try {
                    stmt.close();
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * The column list and the values list are built in parallel. Optional columns (retryCount,
     * logFile) must be appended in the same order in both halves. A negative retryCount, latency
     * or debug leaves that item out.
     */
    private StringBuffer makeStartHelperServerQuery() {
        StringBuffer query = new StringBuffer("insert into ");

        query.append("services.inTray");
        query.append("(");
        query.append("serviceName");
        query.append(", ");
        query.append("domainName");
        query.append(", ");
        query.append("argList");

        // A default bean is created on first use and kept, so later calls reuse it.
        if (helperProps == null) {
            helperProps = new CtrlServiceBean("ncp_d_helpserv");
        }

        int retryCount = helperProps.getRetryCount();
        boolean addRetry = false;
        if (retryCount >= 0) {
            query.append(", ");
            query.append("retryCount");
            addRetry = true;
        }
        String logFile = helperProps.getLogFile();
        boolean addLogFile = false;
        // A null, empty or whitespace-only log file name omits the logFile column.
        if (logFile != null && !logFile.trim().equals("")) {
            query.append(", ");
            query.append("logFile");
            addLogFile = true;
        }

        query.append(") ");
        query.append("values(");
        query.append("\"ncp_d_helpserv\"");
        query.append(", ");
        query.append("\"" + domainName + "\"");
        query.append(", ");
        // Set the argument list
        String messageLevel = helperProps.getMessageLevel();
        query.append("[\"-messagelevel\",");
        query.append("\"" + messageLevel + "\"");
        query.append(" , \"-domain\",");
        query.append("\"" + domainName + "\"");
        int latency = helperProps.getLatency();
        if (latency >= 0) {
            query.append(" , \"-latency\"");
            query.append(",");
            // Latency is multiplied by 1000. For example, a latency of 5 is sent as
            // "-latency","5000".
            query.append("\"" + (latency * 1000) + "\"");
        }
        int debug = helperProps.getDebug();
        if (debug >= 0) {
            query.append(" , \"-debug\"");
            query.append(",");
            query.append("\"" + debug + "\"");
        }
        query.append("]");
        // The retryCount and logFile values must follow the same order as their columns above.
        if (addRetry) {
            query.append(", ");
            query.append(retryCount);
        }
        if (addLogFile) {
            query.append(", ");
            query.append("\"" + logFile + "\"");
        }
        query.append(");");

        return query;
    }

    /**
     * This is the same as the helpserv query, plus a dependsOn column that is always present and a
     * -discoOnStartup argument sent as "1" or "0".
     */
    private StringBuffer makeStartDiscoQuery(boolean discoOnStartup) {
        StringBuffer query = new StringBuffer("insert into ");

        query.append("services.inTray");
        query.append("(");
        query.append("serviceName");
        query.append(", ");
        query.append("domainName");
        query.append(", ");
        query.append("argList");
        query.append(", ");
        query.append("dependsOn");

        // A default bean is created on first use and kept for later starts.
        if (discoProps == null) {
            discoProps = new CtrlServiceBean("ncp_disco");
        }
        int retryCount = discoProps.getRetryCount();
        boolean addRetry = false;
        if (retryCount >= 0) {
            query.append(", ");
            query.append("retryCount");
            addRetry = true;
        }
        String logFile = discoProps.getLogFile();
        boolean addLogFile = false;
        if (logFile != null && !logFile.trim().equals("")) {
            query.append(", ");
            query.append("logFile");
            addLogFile = true;
        }

        query.append(") ");
        query.append("values(");
        query.append("\"ncp_disco\"");
        query.append(", ");
        query.append("\"" + domainName + "\"");
        query.append(", ");
        // Set the argument list
        String messageLevel = discoProps.getMessageLevel();
        query.append("[\"-messagelevel\",");
        query.append("\"" + messageLevel + "\"");
        query.append(" , \"-domain\",");
        query.append("\"" + domainName + "\"");
        // Add a flag to indicate if on-startup discovery is to be run
        query.append(" , \"-discoOnStartup\"");
        query.append(",");
        if (discoOnStartup) {
            query.append("\"1\"");
        } else {
            query.append("\"0\"");
        }

        int latency = discoProps.getLatency();
        if (latency >= 0) {
            query.append(" , \"-latency\"");
            query.append(",");
            query.append("\"" + (latency * 1000) + "\"");
        }
        int debug = discoProps.getDebug();
        if (debug >= 0) {
            query.append(" , \"-debug\"");
            query.append(",");
            query.append("\"" + debug + "\"");
        }
        query.append("]");
        // ensure that helperserv is running.
        query.append(", [ \"ncp_d_helpserv\"]");
        // The dependsOn list is appended just before this, so the optional values start after it,
        // matching the column order.
        if (addRetry) {
            query.append(", ");
            query.append(retryCount);
        }
        if (addLogFile) {
            query.append(", ");
            query.append("\"" + logFile + "\"");
        }
        query.append(");");

        return query;

    }

    /**
     * Get the current logging level for the specified service.
     * 
     * @param service
     *            The service whose logging level we are querying
     * 
     * @return LogLevel indicating the logging level for the specified service
     */
    public LogLevel getLogLevel(String service) throws SQLException {
        // If several rows match, the last one read wins. No row, or a null column, raises
        // SQLException. Only the exact lowercase strings debug, info, warn, error and fatal are
        // accepted.
        checkServiceName(service);
        StringBuffer sql = new StringBuffer();

        sql.append("select logLevel from services.inTray ");
        sql.append("where serviceName = '");
        sql.append(service);
        sql.append("' and domainName = '");
        sql.append(domainName);
        sql.append("';");

        Statement stmt = null;
        ResultSet rs = null;
        String level = null;

        Connection conn = null;
        try {
            conn = connections.getCtrlConnection();
            synchronized (conn) {
                stmt = conn.createStatement();
                LOG.finest("sending oql: " + sql.toString());
                rs = stmt.executeQuery(sql.toString());
                while (rs.next()) {
                    level = rs.getString("logLevel");
                }
            }
        } catch (SQLException ex) {
            LOG.warning("failed to execute sql: " + ex.getMessage());
            throw ex;
        } finally {
            if (stmt != null)
                try {
                    stmt.close();
                } catch (Exception ex) {
                }
            if (rs != null)
                try {
                    rs.close();
                } catch (Exception ex) {
                }
        }

        if (level == null) {
            LOG.warning("logLevel column is empty");
            throw new SQLException("logLevel column is empty");
        } else if (level.equals("debug")) {
            return LogLevel.DEBUG;
        } else if (level.equals("info")) {
            return LogLevel.INFO;
        } else if (level.equals("warn")) {
            return LogLevel.WARN;
        } else if (level.equals("error")) {
            return LogLevel.ERROR;
        } else if (level.equals("fatal")) {
            return LogLevel.FATAL;
        } else {
            LOG.warning("logLevel has unexpected value: " + level);
            throw new SQLException("logLevel has unexpected value: " + level);
        }

    }

    /**
     * Set the logging level of the specified service.
     * 
     * @param service
     *            The service to set the logging level of
     * @param level
     *            The logging level to set
     */
    public void setLogLevel(String service, LogLevel level) throws SQLException {
        checkServiceName(service);
        StringBuffer sql = new StringBuffer();

        sql.append("update services.inTray set logLevel = '");
        // These strings are the ones getLogLevel accepts, so a level that is set reads back
        // unchanged. A null level makes the switch throw NullPointerException.
        switch (level) {
            case DEBUG:
                sql.append("debug");
                break;
            case INFO:
                sql.append("info");
                break;
            case WARN:
                sql.append("warn");
                break;
            case ERROR:
                sql.append("error");
                break;
            case FATAL:
                sql.append("fatal");
                break;
            default:
                sql.append("info");
                break;
        }
        sql.append("' where serviceName = '");
        sql.append(service);
        sql.append("' and domainName = '");
        sql.append(domainName);
        sql.append("';");

        ctrlExecuteUpdate(sql.toString());
    }
}
