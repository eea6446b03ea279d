package com.velvedex.precision.jdbcoql;

import com.sysavia.riv_web.vertigo.CRivAtom;
import com.sysavia.riv_web.vertigo.CRivException;
import com.sysavia.riv_web.vertigo.CRivObjSockClient;
import com.sysavia.riv_web.vertigo.CRivRecord;
import com.sysavia.riv_web.vertigo.IRivRecordListener;

import java.io.Serializable;
import java.util.Date;
import java.util.Hashtable;

/**
* This class is the Client Session Wrapper that drives all Rendezvous comms
*
*/
public class
OQLClient implements Serializable
{
    private final String 		SERVICE_AUTH   = "AUTH";

	private CRivObjSockClient	m_Client	   = null;  /** Rendezvous wrapper */
    private OQLDatabaseUrl		m_Url		   = null;  /** Database URL */
    private boolean				m_Authenticated = false;/** Is authenticated? */
    private boolean				m_ReadOnly	   = false; /** Is read-only */
    int							m_Timeout      = 0;     /** Timeout value */

	private String				m_Username	   = null;	/** Cached Username */
	private String				m_Password	   = null;	/** Cached Password */

    /** Table of OQLResultSetListener => OQLResponseListener (used for inverse lookup when listener is unregistered) */
    private Hashtable			m_Listeners    = new Hashtable(10);

    /**
    * Constructor
    *
    * @param url OQL URL
    * @param timeout
    */
    public OQLClient(OQLDatabaseUrl url, int timeout) throws Exception
    {
        m_Url = url;

        // Create client and connect
        m_Client = new CRivObjSockClient(m_Url.host(), m_Url.port());
        m_Timeout = timeout;
        initSession();
    }

    /**
    * Attempts to resuscitate/initialise an invalid(expired) Vertigo connection session
    */
    private void initSession()
    {
        if (m_Url.host() != null)
        {
            try
            {
                m_Client.disconnect();

                // Attempt to re-establish connection
                System.out.println("OQLClient connecting on: " + m_Url.url());

                connectToDomain();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            System.err.println("WARNING: null host in OQL JDBC url");
        }
    }

    /**
    * Performs a logical connect to a domain, and also initiates the connection
    * with VERTIGO service
    */
    private void connectToDomain() throws Exception
    {
        String			clientId	= m_Url.subject() + "." + m_Url.domain() + "_" + new Date().getTime();
        m_Client.connect(clientId);

        // Connect to the remote service
        String  		oql           = "SHOW DOMAIN;";
        OQLResponseListener oqlListener = new OQLResponseListener(null);
        m_Client.timedSend(m_Url.subject(), oql, m_Timeout, oqlListener);

        boolean correctDomain = false;
        String  cfgDomain = null;

        CRivRecord[]    recs = oqlListener.getRecords();
        if (recs.length == 1)
        {
            CRivAtom    atom = recs[0].getRRValueOf("m_Domain");

            if (atom.getRAType() == CRivAtom.RA_STRING)
            {
                cfgDomain = atom.toString();
                correctDomain = cfgDomain.equals(m_Url.domain());
            }
        }

        if (!correctDomain)
        {
            // Disconnect
            System.err.println("WARNING: Found incorrect domain: " + cfgDomain + " running on: " + m_Url.url());
            m_Client.disconnect();
        }
    }

    /**
    * Checks connection state and attempts to reconnect
    */
    public void checkSession()
    {
        if (m_Client.isConnected() == false)
        {
            // Attempt to re-establish connection
            System.err.println("WARNING: Rendezvous session has become invalid, attempting re-initialisation.");
            initSession();
        }
    }

    /**
    * Is the connection to vertigo currently active (ie. Rv session/transport valid)
    *
    * @return True if valid
    */
    public boolean isSessionValid()
    {
        return m_Client.isConnected();
    }

    /**
    * End the session - disconnects from rendezvous
    */
    public void terminateSession()
    {
        m_Client.disconnect();
    }

    /**
    * Destructor - disconnects the session
    */
    protected void finalize()
    {
        terminateSession();
    }

    /**
    * Attempts to authenticate the passed in UserName and Password (blocks)
    *
    * @param username
    * @param password
    */
    public boolean authenticate(String username, String password) throws Exception
    {
        m_Authenticated = true;     // is complete authentication for now.
        m_ReadOnly      = false;    // is irrelavent

        return m_Authenticated;
    }

    /**
    * This is a blocking-call which waits (for up to m_Timeout) for a response.
    *
    * @return Returned records
    */
    public CRivRecord[] executeOQL(String oql) throws Exception
    {
        if (m_Authenticated == false)
        {
            throw new Exception("Not authenticated");
        }
        else if (m_ReadOnly == true &&
                 (oql.toUpperCase().startsWith("SELECT") == false) &&
                 (oql.toUpperCase().startsWith("SHOW") == false))
        {
            throw new Exception("Attemped write on read-only connection");
        }
        else if (oql.endsWith(";") == false)
        {
            oql += ";";
        }

        checkSession();    // End -- Checks connection status

        OQLResponseListener oqlListener = new OQLResponseListener(null);
        int rc = 0;

        // Check if the service is AUTH, in which case we expect no response - since we're not subscribed.
        if (m_Url.service().equals(SERVICE_AUTH))
        {
            throw new Exception("Error: Attempt to send to AUTH service");
        }
        else
        {
            try
            {
                m_Client.timedSend(m_Url.subject(), oql, m_Timeout, oqlListener);
            }
            catch (CRivException cre)
            {
                if (cre.getRECode() == CRivException.RV_LISTENER_TIMEOUT)
                {
                    throw new Exception("OQL Timeout " + m_Timeout);
                }
                else
                {
                    cre.printStackTrace();
                    throw new Exception("Error sending OQL");
                }
            }

            return oqlListener.getRecords();
        }
    }

    /**
    * Adds OQL Response Listener
    *
    * @param listener
    */
    public void addListener(OQLResultSetListener listener) throws CRivException
    {
        checkSession();	// End -- Checks connection status

        if (m_Listeners.containsKey(listener) == true)
        {
            return; // Do not accept a dup registration
        }
        OQLResponseListener oqlListener = new OQLResponseListener(listener);
        m_Client.addListener(m_Url.subject(), oqlListener);

        m_Listeners.put(listener, oqlListener);
    }

    /**
    * Removes OQL Response Listener (Registered interested in a subscription stream)
    *
    * @param listener
    */
    public void removeListener(OQLResultSetListener listener)
    {
        if (listener == null)
        {
            return;
        }

        OQLResponseListener oqlListener = (OQLResponseListener) m_Listeners.get(listener);
        if (oqlListener != null)
        {
            m_Client.removeListener(oqlListener);

            // Also remove from inverse lookup table
            m_Listeners.remove(listener);
        }
    }

    /**
    * Is Read-Only
    *
    * @return TRUE IF READ-ONLY
    */
    public boolean isReadOnly()
    {
        return m_ReadOnly;
    }

    /**
    * This class is responsible for storing OQL Responses
    */
    private class OQLResponseListener implements IRivRecordListener
    {
        private CRivRecord[] 	   m_Records   = null;
        private OQLResultSetListener m_Listener  = null;

        public OQLResponseListener(OQLResultSetListener listener)
        {
            m_Listener = listener;
        }

        public void rrlRivRecordsReceived(CRivRecord[] records)
        {
            m_Records = records;

            if (m_Listener != null)
            {
                OQLResultSet resultSet = new OQLResultSet(m_Records, null, null, null);
                m_Listener.resultSetReceived(resultSet);
            }
        }

        public void rrlTimeOutReceived()
        {
            // No-op presently
        }

        public void rrlErrorReceived()
        {
            // No-op presently
        }

        public CRivRecord[] getRecords()
        {
            return m_Records;
        }

        public OQLResultSetListener getListener()
        {
            return m_Listener;
        }
    }
}

// End of OQLClient.java
