package com.velvedex.precision.common.bean;

/**
 * Represents a tool parameter.
 */
public class ToolParameterBean
{
    /**
     * Both fields start null and stay null until their setters are called.
     */
    private String m_TargetHostPort = null;

    private String m_SourceToken = null;

    /**
     * Get the hostname and portnumber of the 
     * host where the tool wants to make the connection. 
     * @return The hostname and portnumber of the host, to which the tool
     *         wants to make the connection. This will be null if:- <br>
     *         <ul> The parameter is optional,
     *             and<br>
     *             the user choses to not use it. </ul>
     */
    public String getTargetHostPort()
    {
        // Also null before setTargetHostPort has been called.
        return m_TargetHostPort;
    }

    /**
     * Set the hostname and portnumber of the host, 
     * to which the tool wants to make the connection.
     * @param targetHostPort The hostname and portnumber of the 
     *        host to which the tool wants to make the connection to.
     */
    public void setTargetHostPort(String targetHostPort)
    {
        this.m_TargetHostPort = targetHostPort;
    }

    /**
     * Get the Source token.
     * @return Source Token.
     */
    public String getSourceToken()
    {
        return m_SourceToken;
    }

    /**
     * Set the Source Token.
     * @param sourceToken
     */
    public void setSourceToken(String sourceToken)
    {
        // Stored as given, and null is accepted.
        this.m_SourceToken = sourceToken;
    }
}
