/*
 * Holds the control settings for one named service: debug level, latency, retry count, log file
 * and message level, each with a default and a setter. Latency is kept in milliseconds but read
 * and written in seconds.
 */
package com.velvedex.precision.common.bean;

import com.velvedex.precision.common.PrecisionConstants;

import java.io.Serializable;

/**
 * Bean representing a controlled service.
 */
public class CtrlServiceBean implements Serializable,
    PrecisionConstants
{
    private String m_Service = null;
    private int m_Debug = 0;
    /**
     * Stored in milliseconds; the default is one minute (60000).
     */
    private int m_Latency = 1 * 60 * 1000;
    private int m_RetryCount = 5;
    private String m_LogFile = "";
    private String m_MessageLevel = "warn";

    public CtrlServiceBean(String service)
    {
        m_Service = service;
    }

    public String getService()
    {
        return m_Service;
    }

    public int getDebug()
    {
        return m_Debug;
    }

    public void setDebug(int newValue)
    {
        m_Debug = newValue;
    }

    /**
     * Returns the latency in seconds
     */
    public int getLatency()
    {
        // Divides the stored milliseconds, e.g. the default 60000 returns 60.
        return m_Latency / 1000;
    }

    /**
     * @param secs Number of seconds
     */
    public void setLatency(int secs)
    {
        // Multiplies by 1000, so setLatency(30) stores 30000; inputs above 2147483 seconds
        // overflow int.
        m_Latency = secs * 1000;
    }

    public int getRetryCount()
    {
        return m_RetryCount;
    }

    public void setRetryCount(int newValue)
    {
        m_RetryCount = newValue;
    }

    public String getLogFile()
    {
        return m_LogFile;
    }

    public void setLogFile(String newValue)
    {
        m_LogFile = newValue;
        // A null log file becomes empty, so getLogFile never returns null.
        if (m_LogFile == null)
        {
            m_LogFile = "";
        }
    }

    public String getMessageLevel()
    {
        return m_MessageLevel;
    }

    public void setMessageLevel(String newValue)
    {
        m_MessageLevel = newValue;
        // Null restores the default level warn.
        if (m_MessageLevel == null)
        {
            m_MessageLevel = "warn";
        }
    }

    @Override
    public String toString()
    {
        StringBuffer buffer =
            new StringBuffer("CtrlServiceBean service=" + m_Service
                + ", ");
        buffer.append("debug=" + m_Debug + ", ");
        // Prints latency in milliseconds, unlike getLatency.
        buffer.append("latency=" + m_Latency + ", ");
        buffer.append("retryCount=" + m_RetryCount + ", ");
        buffer.append("logFile=" + m_LogFile + ", ");
        buffer.append("messageLevel=" + m_MessageLevel);

        return buffer.toString();
    }
}
