package com.velvedex.precision.jdbcoql;

import com.sysavia.riv_web.vertigo.IRivSubjects;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
* Container for a JDBC OQL Database URL
*
*/
public class
OQLDatabaseUrl implements Serializable, IRivSubjects
{
    private final static ServiceData[] m_Mappings = {
                new ServiceData("MODEL",            "ITNM/MODEL/QUERY"),
                new ServiceData("MODELNOTIFY",      "ITNM/MODEL/NOTIFY",            true),
                new ServiceData("AMOS",             "ITNM/EVENT/QUERY"),
                new ServiceData("CLASS",            "ITNM/CLASS/QUERY"),
                new ServiceData("CLASSNOTIFY",      "ITNM/CLASS/NOTIFY",            true),
                new ServiceData("AUTH",             "ITNM/AUTH/QUERY"),
                new ServiceData("STORE",            "ITNM/STORE/QUERY"),
                new ServiceData("DISCO",            "ITNM/DISCO/QUERY"),
                new ServiceData("DISCOSTATUS",      "ITNM/DISCO/STATUS",            true),
                new ServiceData("DNCIM",            "ITNM/DNCIM2NCIM/QUERY"),
                new ServiceData("DNCIMNOTIFY",      "ITNM/DNCIM2NCIM/NOTIFY",       true),
                new ServiceData("ITNMSTATUS",       "ITNM/ITNMSTATUS/NOTIFY",       true),
                new ServiceData("HELPER",           "ITNM/HELPER/QUERY"),
                new ServiceData("CTRL",             "ITNM/CTRL/QUERY"),
                new ServiceData("EVENTGATEWAY",     "ITNM/EVENTGATEWAY/QUERY"),
                new ServiceData("CTRLNOTIFY",       "ITNM/CTRL/NOTIFY",             true),
                new ServiceData("DBSERVER",         "ITNM/DBSERVER/QUERY"),
                new ServiceData("CONFIG",           "ITNM/CONFIG/QUERY"),
                new ServiceData("CONFIGNOTIFY",     "ITNM/CONFIG/NOTIFY",           true),
                new ServiceData("PINGFINDER",       "ITNM/PINGFINDER/QUERY"),
                new ServiceData("WEBTOOL",          "ITNM/WEBTOOL/QUERY"),
                new ServiceData("SNMPHELPER",       "ITNM/SNMPHELPER/QUERY"),
                new ServiceData("SNMPPOLLER",       "ITNM/SNMPPOLLER/QUERY"),
                new ServiceData("REALTIMEPOLLS",    "ITNM/SNMPPOLLER/REALTIME",     true),
                new ServiceData("VIRTUALDOMAIN",    "ITNM/VIRTUALDOMAIN/QUERY")
        };
    private String  m_Url	        = null;
    private String  m_Domain        = null;  // eg. LondonAgent
    private String  m_Host	        = null;  // Rendezvous host
    private int	    m_Port	        = 0;    // ie. rv-port
    private int	    m_Index		    = -1;	// Index of ServiceSubject (published or subscribed to)
    private String  m_FullSubject   = null; // [ServiceSubject [/ ExtendedSubject] ]

    /**
    * Constructor
    *
    */
    public OQLDatabaseUrl(String url) throws Exception
    {
        m_Url = url;
        parseUrl(url);
    }

    /*
    * Returns the domain
    *
    * @return The domain
    */
    public String domain()
    {
        return m_Domain;
    }

    /**
    * Returns the URL, untouched whatsoever!
    *
    * @return The URL
    */
    public String url()
    {
        return m_Url;
    }

    /**
    * Returns the target Rendezvous host
    *
    * @return The host
    */
    public String host()
    {
        return m_Host;
    }

    /**
    * Returns the target Rendezvous port
    *
    * @return The port.
    */
    public int port()
    {
        return m_Port;
    }

    /**
    * Returns the target service type
    *
    * @return The service type
    */
    public String service()
    {
        return m_Mappings[ m_Index ].service();
    }

    /**
    * Indicates if this URL wants to (or should) be listening as well as publishing
    *
    * @return TRUE is should listen
    */
    public boolean listen()
    {
        return m_Mappings[ m_Index ].listen();
    }

    /**
    * Returns the target Rendezvous subject
    *
    * @return The subject
    */
    public String subject()
    {
        return m_FullSubject;
    }

    /**
    * Splits up the URL into its component parts
    *
    * @exception Exception
    */
    private void parseUrl(String url) throws Exception
    {
        boolean     validUrl = true;
        StringTokenizer	urlToken = new StringTokenizer(url, ":");
        int			numTokens= urlToken.countTokens();

        // There should be 4-6 elements, eg, JDBC:NCP_OQL:<domain>:<service>[:host:port],
        // so need >=4 and <= 6 tokens
        if ((numTokens >= 4) && (numTokens <= 6))
        {
            int	pos = 0;
            while (urlToken.hasMoreTokens())
            {
                String	element = urlToken.nextToken();
                switch (pos)
                {
                    case 0:
                        if (element.toUpperCase().equals("JDBC") == false)
                        {
                            validUrl = false;
                        }
                        break;
                    case 1:
                        if (element.toUpperCase().equals("NCP_OQL") == false)
                        {
                            validUrl = false;
                        }
                        break;
                    case 2: m_Domain	= element; 		         	break;
                    case 3: parseService(element);		           	break;
                    case 4: m_Host		= element;                  break;
                    case 5: m_Port		= Integer.parseInt(element);break;
                    default:
                        // ToDo: Accept extra properties
                        break;
                }
                pos++;
            }
        }
        else
        {
            validUrl = false;
        }

        if (validUrl == false)
        {
            throw new Exception("Invalid URL");
        }
    }

    /**
    * Finds the correct service in our table of mappings (NB: this implementation is able to take into
    * account extended subjects which comprise a main subject + extension eg, REALTIMEPOLLS?<extension>
    *
    * @param  service Unparsed service string
    *
    * @exception Exception
    */
    private void parseService(String service) throws Exception
    {
        m_Index = -1;
        String  extraToken = null;
        String  serviceToken = null;

        // As m_FullSubject will now contain the extended subject
        StringTokenizer tokenizer = new StringTokenizer(service, "?");
        switch (tokenizer.countTokens())
        {
            case 1:
                serviceToken = service.toUpperCase();
                break;
            case 2:
                serviceToken = tokenizer.nextToken().toUpperCase();
                extraToken   = tokenizer.nextToken();
                break;
            default:
                throw new Exception("Invalid service: " + service);
        }


        for (int	i = 0; i < m_Mappings.length; i++)
        {
            if (serviceToken.equals(m_Mappings[i].service()))
            {
                m_Index = i;
                break;
            }
        }

        if (m_Index == -1)
        {
            throw new Exception("Invalid service: " + service);
        }

        // Now set the full Rendezvous subject
        m_FullSubject = m_Mappings[m_Index].subject();

        // Now include any remaining extra sub-subject tokens
        if (extraToken != null)
        {
            m_FullSubject += "/" + extraToken;
        }
    }

    /**
    * Container for subject mapping data
    */
    private static class ServiceData
    {
        private String  m_Service  = null;
        private String  m_Subject  = null;
        private boolean m_Listen   = false;

        public ServiceData(String service, String subject)
        {
            this(service, subject, false);
        }

        public ServiceData(String service, String subject, boolean listen)
        {
            m_Service	= service;
            m_Subject	= subject;
            m_Listen	= listen;
        }

        public String service()
        {
            return m_Service;
        }

        public String subject()
        {
            return m_Subject;
        }

        public boolean listen()
        {
            return m_Listen;
        }
    }
}
// End of OQLDatabaseUrl.java
