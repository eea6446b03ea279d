/*
 * Reads domain records from the NCIM domainMgr table into DomainBean objects, and reads and writes
 * per-service control settings in the ncpgui ctrlServiceData table. Each method borrows a
 * connection from ConnectionPool: queries use the read pool and saveCtrlServiceData uses the write
 * pool. Result sets and statements are closed in finally blocks, so the connection goes back to
 * its pool even when a query fails. The control-data methods first turn the domain name into its
 * domainMgrId through getDomainDetailsFromDomain, so a domain must exist in domainMgr before its
 * service data can be read or saved.
 */
package com.velvedex.precision.common;

import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.common.bean.CtrlServiceBean;
import com.velvedex.precision.common.bean.DomainBean;
import com.velvedex.precision.common.bean.ListBean;
import com.velvedex.precision.common.dblayer.NcimConstants;
import com.velvedex.precision.common.dblayer.SchemaNames;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;

public class DomainDAO implements NcimConstants {

    /**
     * Names of the ncpgui table and its columns. The same column constants name the result columns
     * read in getCtrlServiceData and the insert columns written in saveCtrlServiceData, so a
     * rename here affects both methods.
     */
    private static final String CTRLSERVICEDATA_TABLE = "ctrlServiceData";
    private static final String SERVICE = "service";
    private static final String DEBUG = "debug";
    private static final String LATENCY = "latency";
    private static final String RETRY_COUNT = "retryCount";
    private static final String LOG_FILE = "logFile";
    private static final String MESSAGE_LEVEL = "messageLevel";

    /**
     * The shared instance, created on first use. Apart from this field the class holds only
     * constants, so each method works only from its arguments and the connection pool.
     */
    private static DomainDAO m_Instance;

    public static final DomainDAO getInstance() {

        // The first call creates the instance, and later calls return that same object.
        if (m_Instance == null) {
            m_Instance = new DomainDAO();
        }
        return m_Instance;
    }

    /**
     * @return Collection<String> A list of managers (managerName field in
     *         domainMgr)
     */

    public Collection<String> getManagerList() {
        ArrayList<String> retVal = new ArrayList<String>();

        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;

        try {
            conn = ConnectionPool.getConnection();
            stmt = conn.createStatement();

            // DISTINCT lists each manager name once, even when several domainMgr rows share it.
            rs = stmt.executeQuery("SELECT DISTINCT " + "managerName"
                    + " FROM " + SchemaNames.ncim() + "." + "domainMgr");

            while (rs.next()) {
                retVal.add(rs.getString("managerName"));
            }

        } catch (Exception e) {
            // Any failure, including failure to get a connection, is rethrown unchecked with the
            // cause attached, after the finally block has run.
            throw new RuntimeException("Unable to get manager list", e);

        } finally {
            // Close errors are ignored so that the connection is still returned to the read pool
            // below.
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception e) {
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) {
                }
            }
            // conn is still null only when getConnection itself threw, and in that case there is
            // nothing to return.
            if (conn != null) {
                ConnectionPool.returnConnection(conn);
            }
        }
        return retVal;

    }

    /**
     * This method returns the domains listed in the domainMgr table, excluding
     * those of the TopologyEditor manager.
     * 
     * @return ListBean A sorted list (by domain name) containing domain details
     *         as DomainBean(s).
     */

    public ListBean getDomainList() {
        ListBean retVal = new ListBean();
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;

        try {
            conn = ConnectionPool.getConnection();
            stmt = conn.createStatement();

            // Leaves out the TopologyEditor manager's domains and sorts the rest by domainName.
            // The SQL is built only from constants and the schema name, so no parameters are
            // bound.
            rs = stmt.executeQuery("SELECT * FROM " + SchemaNames.ncim() + "."
                    + "domainMgr" + " WHERE " + "managerName" + " <> '"
                    + "TopologyEditor" + "'"
                    + " ORDER BY " + "domainName");

            // Build up the ListBean
            while (rs.next()) {
                // Maps the columns in constructor order: id, name, creation and update timestamps,
                // manager, description, webtop data source, host, port and batch update percent.
                // Under JDBC, getInt returns 0 for a SQL NULL port or percent.
                DomainBean domainBean = new DomainBean(rs
                        .getInt("domainMgrId"), rs.getString("domainName"),
                        rs.getTimestamp("creationTime"), rs
                                .getTimestamp("lastUpdated"), rs
                                .getString("managerName"), rs
                                .getString("description"), rs
                                .getString("webtopDataSource"), rs
                                .getString("domainHost"), rs
                                .getInt("domainPort"), rs
                                .getInt("batchUpdatePercent"));
                retVal.add(domainBean);
            }
        } catch (Exception e) {
            throw new RuntimeException("Unable to get domain list", e);

        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception e) {
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) {
                }
            }
            if (conn != null) {
                ConnectionPool.returnConnection(conn);
            }
        }
        return retVal;
    }

    /**
     * This method returns all of the domains listed in the domainMgr table for
     * a particular manager name
     * 
     * @return ListBean A sorted list (by domain name) containing domain details
     *         as DomainBean(s).
     */

    public ListBean getDomainList(String managerName) {
        ListBean retVal = new ListBean();
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            conn = ConnectionPool.getConnection();
            // Unlike the no-argument version, this query does not exclude TopologyEditor, so
            // passing that name returns its domains.
            stmt = conn.prepareStatement("SELECT * FROM " + SchemaNames.ncim() + "."
                    + "domainMgr" + " WHERE " + "managerName" + " = ?"
                    + " ORDER BY " + "domainName");
            // String.valueOf turns a null manager name into the text "null", so the query matches
            // that literal value rather than SQL NULL.
            stmt.setString(1, String.valueOf(managerName));

            rs = stmt.executeQuery();

            // Build up the ListBean
            while (rs.next()) {
                DomainBean domainBean = new DomainBean(rs
                        .getInt("domainMgrId"), rs.getString("domainName"),
                        rs.getTimestamp("creationTime"), rs
                                .getTimestamp("lastUpdated"), rs
                                .getString("managerName"), rs
                                .getString("description"), rs
                                .getString("webtopDataSource"), rs
                                .getString("domainHost"), rs
                                .getInt("domainPort"), rs
                                .getInt("batchUpdatePercent"));
                retVal.add(domainBean);
            }
        } catch (Exception e) {
            throw new RuntimeException("Unable to get domain list", e);

        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception e) {
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) {
                }
            }
            if (conn != null) {
                ConnectionPool.returnConnection(conn);
            }
        }
        return retVal;
    }

    /**
     * Get stored domain details from the domainMgr table
     * 
     * @param domainMgrId
     *            The id of the required domain
     * @return DomainBean A bean containing domain information
     */

    public DomainBean getDomainDetailsFromDomainMgrId(int domainMgrId) {
        // The int id is concatenated straight into the SQL, so getDomainDetails runs with no
        // parameters to bind. The result is null when no row has that id.
        return getDomainDetails("SELECT * FROM " + SchemaNames.ncim() + "."
                + "domainMgr" + " WHERE " + "domainMgrId" + " = "
                + domainMgrId);
    }

    /**
     * Gets the domainMgr information related to an entity from the global
     * database
     * 
     * @param entityId
     *            The id of the entity to get the parent domain management
     *            information of
     * @return DomainBean A bean containing domain information
     */

    public DomainBean getDomainDetailsFromEntityId(int entityId) {
        // Joins the entity to its domain through domainMgrId. The result is null when the entity
        // does not exist or belongs to a TopologyEditor domain.
        return getDomainDetails(" SELECT * FROM " + SchemaNames.ncim() + "."
                + "entity" + " e" + " INNER JOIN " + SchemaNames.ncim()
                + "." + "domainMgr" + " d" + " ON d." + "domainMgrId"
                + " = e." + "domainMgrId" + " WHERE e." + "entityId" + "="
                + entityId + " AND d." + "managerName" + " <> '"
                + "TopologyEditor" + "'");
    }

    /**
     * Gets domain information for the passed in domain
     * 
     * @param domain
     * @return DomainBean A bean containing domain information
     */

    public DomainBean getDomainDetailsFromDomain(String domain) {

        // The domain name is bound as the single parameter. A null name becomes the text "null"
        // and normally finds no row, which gives a null result.
        return getDomainDetails("SELECT * FROM " + SchemaNames.ncim() + "."
                + "domainMgr" + " WHERE " + "domainName" + " = ?",
                String.valueOf(domain));

    }

    /**
     * Shared single-row lookup behind the three getDomainDetailsFrom methods. The varargs values
     * fill the query's '?' markers as strings, and only the first returned row is used.
     */
    private DomainBean getDomainDetails(String query, String... params) {
        DomainBean retVal = null;
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            conn = ConnectionPool.getConnection();
            stmt = conn.prepareStatement(query);
            // Bind the parameters in order to the '?' markers of the query
            for (int i = 0; i < params.length; i++) {
                // JDBC parameter indexes start at 1, so params[0] fills the first marker; with one
                // domain name this is setString(1, domain).
                stmt.setString(i + 1, params[i]);
            }
            rs = stmt.executeQuery();

            // If several rows match, for example duplicate domain names, only the first one the
            // database returns is used. If none match, retVal stays null, and callers such as
            // getCtrlServiceData depend on that null.
            if (rs.next()) {
                retVal = new DomainBean(rs.getInt("domainMgrId"), rs
                        .getString("domainName"), rs.getTimestamp("creationTime"),
                        rs.getTimestamp("lastUpdated"), rs
                                .getString("managerName"), rs
                                .getString("description"), rs
                                .getString("webtopDataSource"), rs
                                .getString("domainHost"), rs
                                .getInt("domainPort"), rs
                                .getInt("batchUpdatePercent"));
            }
        } catch (Exception e) {
            // The message includes the query text but not the bound parameter values.
            throw new RuntimeException("Unable to get domain details for query: " + query, e);

        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception e) {
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) {
                }
            }
            if (conn != null) {
                ConnectionPool.returnConnection(conn);
            }
        }
        return retVal;
    }

    /**
     * Get backend control data for a particular service on a domain manager.
     * 
     * @param domain
     *            The domain of the required manager
     * @param service
     *            The name of the required service
     * @return CtrlServiceBean An object containing details of the servce
     */

    public CtrlServiceBean getCtrlServiceData(String domain, String service) {
        // The bean built from the service name alone holds the defaults. It is returned unchanged
        // when no row matches or any step fails.
        CtrlServiceBean retVal = null;

        // Create an empty bean (which will represent the defaults)
        retVal = new CtrlServiceBean(service);

        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            // For an unknown domain domainBean is null, so getDomainMgrId throws a
            // NullPointerException. The catch below handles it, and the defaults are returned.
            DomainBean domainBean = getDomainDetailsFromDomain(domain);

            conn = ConnectionPool.getConnection();
            // The numeric domainMgrId is concatenated into the SQL, while the service name is
            // bound as a parameter.
            String query = "SELECT * FROM " + SchemaNames.ncpgui() + "."
                    + CTRLSERVICEDATA_TABLE + " WHERE " + "domainMgrId"
                    + " = " + domainBean.getDomainMgrId() + " AND " + SERVICE
                    + " = ?";
            stmt = conn.prepareStatement(query);
            stmt.setString(1, String.valueOf(service));
            rs = stmt.executeQuery();

            // Only the first row is read. saveCtrlServiceData deletes before it inserts, so rows
            // written through this class leave at most one row per domain and service.
            if (rs.next()) {
                retVal.setDebug(rs.getInt(DEBUG));
                retVal.setLatency(rs.getInt(LATENCY));
                retVal.setRetryCount(rs.getInt(RETRY_COUNT));
                retVal.setLogFile(rs.getString(LOG_FILE));
                retVal.setMessageLevel(rs.getString(MESSAGE_LEVEL));
            }
        } catch (Exception e) {
           // Every exception, including an unknown domain or a connection failure, is logged at
           // INFO with the same fixed message. Callers therefore cannot tell defaults caused by an
           // error from defaults for a missing row.
           LogMaster.logger(getClass()).info("ncpgui.CtrlServiceData table does not exit on domain " + domain + " on service " + service + ".");
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception e) {
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) {
                }
            }
            if (conn != null) {
                ConnectionPool.returnConnection(conn);
            }
        }
        return retVal;
    }

    /**
     * Replaces the stored backend control data of a service on a domain.
     * 
     * @param domain
     * @param serviceData
     */

    public void saveCtrlServiceData(String domain, CtrlServiceBean serviceData) {
        Connection conn = null;
        PreparedStatement stmt = null;
        String update = null;

        try {
            // The domain is resolved through the read pool before the write connection is taken.
            // An unknown domain leads to a NullPointerException, which is rethrown below as a
            // RuntimeException.
            DomainBean domainBean = getDomainDetailsFromDomain(domain);
            conn = ConnectionPool.getWriteConnection();
            // Deletes any existing row for this domain and service, so the insert that follows
            // replaces it rather than adding a second row.
            update = "DELETE FROM " + SchemaNames.ncpgui() + "."
                    + CTRLSERVICEDATA_TABLE + " WHERE " + "domainMgrId"
                    + " = " + domainBean.getDomainMgrId() + " AND " + SERVICE
                    + " = ?";
            stmt = conn.prepareStatement(update);
            stmt.setString(1, String.valueOf(serviceData.getService()));
            stmt.executeUpdate();
            // The DELETE statement is closed here because stmt is reassigned next; the finally
            // block only closes the statement held last.
            stmt.close();

            // debug, latency and retryCount are ints concatenated into the SQL. Service, log file
            // and message level go to parameters 1 to 3, in that order.
            update = "INSERT INTO " + SchemaNames.ncpgui() + "."
                    + CTRLSERVICEDATA_TABLE + " (" + "domainMgrId" + ", "
                    + SERVICE + ", " + DEBUG + ", " + LATENCY + ", "
                    + RETRY_COUNT + ", " + LOG_FILE + ", " + MESSAGE_LEVEL
                    + ") VALUES (" + domainBean.getDomainMgrId() + ", "
                    + "?, " + serviceData.getDebug()
                    + ", " + serviceData.getLatency() + ", "
                    + serviceData.getRetryCount() + ", "
                    + "?, " + "?" + ")";
            stmt = conn.prepareStatement(update);
            // String.valueOf stores a null service as the text "null", which differs from how the
            // log file and message level are handled.
            stmt.setString(1, String.valueOf(serviceData.getService()));
            // A null log file or message level is stored as SQL NULL.
            stmt.setString(2, serviceData.getLogFile());
            stmt.setString(3, serviceData.getMessageLevel());
            stmt.executeUpdate();

        } catch (Exception e) {
            // update holds the last statement attempted. It is the DELETE text if the delete
            // failed and the INSERT text if the insert failed. It is null if the domain lookup or
            // getting the write connection failed.
            throw new RuntimeException("Unable to save ctrl service data with query: " + update, e);

        } finally {
            // The close is guarded so that a failure to close still lets the connection be
            // returned.
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (Exception e) {
            }
            // The connection goes back to the write pool it came from through getWriteConnection,
            // not to the read pool used by the other methods.
            if (conn != null) {
                ConnectionPool.returnWriteConnection(conn);
            }
        }
    }

}
