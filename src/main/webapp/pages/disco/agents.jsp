<%@ include file="header.jspf" %>
<%-- AgentsAction's "success" (and "show_partial_disco" with partial_disco_agents=true): the tree of
     discovery agents and agent groups (AgentsTreeServlet) with a box for each, and the
     description of the one picked. The boxes call updateAgent/updateAgentGrouping below with the
     agent's current state, which AgentsAction turns round; the change stays in the downloaded
     configuration until Save. --%>
<jsp:useBean id="configAgentsBean" scope="session" class="com.velvedex.precision.disco.bean.ConfigAgentsBean"/>
<jsp:setProperty name="configAgentsBean" property="domain" value="${currentDomain.domain}"/>
<c:set var="partial" value="${param.partial_disco_agents == 'true'}"/>
<h2>Discovery agents<c:if test="${partial}"> for partial discovery</c:if></h2>
<p>Tick the agents that discovery runs; a box on a group sets all the agents in it.
Changes are kept in the configuration<c:if test="${!readOnly}"> until you Save them</c:if>.
<c:if test="${partial}"><a href="${ctx}/agents.do?reset_partial_disco_agents=true">Use the agents of full discovery</a></c:if></p>
<table>
<tr>
<td valign="top"><iframe name="agentstree" src="${ctx}/components/htmltree/agentstree?partial_disco_agents=${partial}" width="420" height="460" frameborder="1"></iframe></td>
<td valign="top"><iframe name="agentsdesc" src="${ctx}/pages/disco/show_agents_desc.jsp" width="420" height="460" frameborder="1"></iframe></td>
</tr>
</table>
<p id="agentsMessage" class="error"></p>
<script language="JavaScript">
var agentsValidParam = "${partial ? 'm_ValidOnPartial' : 'm_Valid'}";
var agentsReadOnly = ${readOnly};

// Sends the change to AgentsAction, then has the tree fetch its code again.
function sendAgentsChange(params)
{
    var tree = frames["agentstree"];
    if (agentsReadOnly)
    {
        document.getElementById("agentsMessage").innerHTML = "The configuration is read only: the change was not made.";
        tree.frames["code"].MTMRefresh();
        return;
    }
    var request = new XMLHttpRequest();
    request.open("POST", "${ctx}/agents.do", true);
    request.setRequestHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
    request.onreadystatechange = function()
    {
        if (request.readyState != 4) return;
        document.getElementById("agentsMessage").innerHTML =
            (request.status == 200) ? "" : "The change could not be made (" + request.status + ").";
        tree.frames["code"].MTMRefresh();
    };
    request.send(params);
}

function updateAgent(name, valid, verify)
{
    var params = "m_AgentName=" + encodeURIComponent(name) + "&" + agentsValidParam + "=" + valid;
    if (verify)
    {
        params += "&AGENTS_VALIDATE_ALL=" + confirm("The agent " + name + " works with other agents on or off."
            + " Set those agents as it needs too?");
    }
    sendAgentsChange(params);
}

function updateAgentGrouping(name, valid)
{
    sendAgentsChange("AGENTS_GROUPING=" + encodeURIComponent(name) + "&" + agentsValidParam + "=" + valid);
}
</script>
<%@ include file="footer.jspf" %>
