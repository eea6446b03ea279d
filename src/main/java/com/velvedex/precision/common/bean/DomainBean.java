package com.velvedex.precision.common.bean;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * One discovery domain, a row of the domainMgr table: what the code reads of it. The domain's
 * engine is reached at its domainHost and domainPort.
 */
public class DomainBean implements Serializable
{
    private static final long serialVersionUID = 1L;

    private int m_DomainMgrId;
    private String m_DomainName;
    private String m_WebtopDataSource;
    private String m_DomainHost;
    private int m_DomainPort;

    public DomainBean(int domainMgrId, String domainName, Timestamp creationTime, Timestamp lastUpdated,
                      String managerName, String description, String webtopDataSource, String domainHost,
                      int domainPort, int batchUpdatePercent)
    {
        m_DomainMgrId = domainMgrId;
        m_DomainName = domainName;
        m_WebtopDataSource = webtopDataSource;
        m_DomainHost = domainHost;
        m_DomainPort = domainPort;
    }

    public String getDomain()
    {
        return m_DomainName;
    }

    public int getDomainMgrId()
    {
        return m_DomainMgrId;
    }

    public String getOQLHost()
    {
        return m_DomainHost;
    }

    public int getOQLPort()
    {
        return m_DomainPort;
    }

    /** The engine asks for no user: the name is empty. */
    public String getOQLUsername()
    {
        return "";
    }

    /** The engine asks for no password: it is empty. */
    public String getOQLPassword()
    {
        return "";
    }

    public String getWebtopDataSource()
    {
        return m_WebtopDataSource;
    }
}
