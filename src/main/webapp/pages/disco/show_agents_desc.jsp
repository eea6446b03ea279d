<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- The description of the agent (m_AgentName) or agent group (m_Name) picked in the agents tree. --%>
<jsp:useBean id="configAgentsBean" scope="session" class="com.velvedex.precision.disco.bean.ConfigAgentsBean"/>
<%!
    static String out(Object value)
    {
        return value == null ? "" : org.apache.struts.util.ResponseUtils.filter(value.toString());
    }

    static String names(String[] names)
    {
        if (names == null || names.length == 0) return "none";
        StringBuffer list = new StringBuffer();
        for (int i = 0; i < names.length; i++)
        {
            list.append(i > 0 ? ", " : "").append(out(names[i]));
        }
        return list.toString();
    }
%>
<html>
<head>
<title>Discovery agent</title>
<link rel="stylesheet" type="text/css" href="${pageContext.request.contextPath}/pages/disco/disco.css">
</head>
<body>
<%
    String agentName = request.getParameter("m_AgentName");
    String groupName = request.getParameter("m_Name");
    if (agentName != null)
    {
        com.velvedex.precision.disco.da.DiscoAgentInfo agent = null;
        com.velvedex.precision.disco.da.DiscoAgentInfo[] agents = configAgentsBean.getAgents();
        for (int i = 0; i < agents.length; i++)
        {
            if (agents[i].getName().equals(agentName)) agent = agents[i];
        }
%>
<h3>Agent <%= out(agentName) %></h3>
<p><%= out(configAgentsBean.getAgentDescription(agentName, request.getLocale())) %></p>
<% if (agent != null) { %>
<table class="form">
<tr><td>Full discovery</td><td><%= agent.isValid() ? "on" : "off" %></td></tr>
<tr><td>Partial discovery</td><td><%= agent.isValidOnPartial() ? "on" : "off" %></td></tr>
<tr><td>Always on</td><td><%= agent.isPreSelected() ? "yes" : "no" %></td></tr>
<tr><td>Needs the agents</td><td><%= names(agent.getIncludeAgents()) %></td></tr>
<tr><td>Cannot run with</td><td><%= names(agent.getExcludeAgents()) %></td></tr>
</table>
<% } %>
<%
    }
    else if (groupName != null)
    {
        com.velvedex.precision.disco.da.DiscoAgentGroupInfo group = configAgentsBean.getAgentGrouping(groupName);
%>
<h3>Agent group <%= out(groupName) %></h3>
<p><%= out(configAgentsBean.getAgentGroupingDescription(groupName, request.getLocale())) %></p>
<% if (group != null) {
       com.velvedex.precision.disco.da.DiscoAgentInfo[] members = group.getAgents();
       String[] memberNames = new String[members.length];
       for (int i = 0; i < members.length; i++) memberNames[i] = members[i].getName();
%>
<table class="form">
<tr><td>Agents</td><td><%= names(memberNames) %></td></tr>
<tr><td>Part of</td><td><%= group.getMasterGroup() == null ? "none" : out(group.getMasterGroup()) %></td></tr>
</table>
<% } %>
<%
    }
    else
    {
%>
<p>Pick an agent or an agent group in the tree to see what it does.</p>
<%
    }
%>
</body>
</html>
