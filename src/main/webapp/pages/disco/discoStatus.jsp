<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- The discovery status page (/DiscoStatus.do, /discoveryStatus.do and the start/stop forwards).
     The status domain is the one the status servlets use (DiscoGUIHelper): every poll names it.
     The page polls the JSON of /discoStatusPoll.do and the phase, agents and ping finder feeds
     every refresh.* milliseconds (discoconfig.properties) and shows what they answer. --%>
<c:set var="statusDomain" value="<%= com.velvedex.precision.disco.server.DiscoGUIHelper.getCurrentDomainBeanForDiscoStatus(request) %>"/>
<%-- a partial rediscovery launched from the tools menu comes here with only its own domain --%>
<c:if test="${empty statusDomain}"><c:set var="statusDomain" value="${sessionScope.REDISCO_DOMAIN_ATTR}"/></c:if>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head>
<title>Discovery status</title>
<link rel="stylesheet" type="text/css" href="${ctx}/pages/disco/disco.css">
</head>
<body>
<div class="nav">
Domain
<select id="domainList" onchange="location.href = ctx + '/SelectDomain?domain=' + encodeURIComponent(this.value)">
<c:forEach var="d" items="${sessionScope.domainList}">
<option value="<c:out value='${d.domain}'/>"<c:if test="${d.domain == statusDomain.domain}"> selected</c:if>><c:out value="${d.domain}"/></option>
</c:forEach>
</select>
<a href="<c:url value='/discovery.do'><c:param name='mode' value='settings'/><c:param name='domain' value='${statusDomain.domain}'/></c:url>">Service settings</a>
<a href="<c:url value='/rediscovery.do'><c:param name='action' value='launch_partial_rediscovery'/><c:param name='domain' value='${statusDomain.domain}'/></c:url>">Partial rediscovery</a>
<a href="${ctx}/pages/query.jsp">Query</a>
</div>
<input type="hidden" id="domain" value="<c:out value='${statusDomain.domain}'/>">
<h2>Discovery status of domain <span id="domainName"><c:out value="${statusDomain.domain}"/></span></h2>

<table class="form">
<tr><td>Status</td><td id="DISCO_STATUS"><c:out value="${sessionScope.DOWNLOAD_STATUS}"/></td></tr>
<tr><td>Phase</td><td id="m_Phase"></td></tr>
<tr><td>Discovery mode</td><td id="m_DiscoveryMode"></td></tr>
<tr><td>Last status received</td><td id="LAST_STATUS_RECEIVED_TIME"></td></tr>
</table>
<p>
<button id="start" onclick="startDiscovery()">Start full discovery</button>
<button id="stop" onclick="stopDiscovery()">Stop discovery</button>
<form method="post" action="${ctx}/discovery.do" style="display:inline">
<input type="hidden" name="mode" value="start_discovery">
<input type="hidden" name="discovery_mode" value="full_rediscovery">
<input type="hidden" name="domain" value="<c:out value='${statusDomain.domain}'/>">
<input type="submit" value="Full rediscovery">
</form>
<span id="message" class="message"></span>
</p>

<h3>Phases (current phase <span id="curr_phase"></span>)</h3>
<table class="list">
<tr><th>Phase</th><th>Status</th><th>Previous elapsed time</th><th>Previous work</th><th>Elapsed time</th><th>Work completed</th></tr>
<tbody id="phases"></tbody>
</table>

<h3>Agents</h3>
<table class="list">
<tr><th>Agent</th><th>Queue</th></tr>
<tbody id="agents"></tbody>
</table>
<div id="agentDetail" style="display:none">
<h3>Addresses of agent <span id="agentName"></span></h3>
<table class="list">
<tr><th>Address</th><th>Despatched</th><th>Returned</th><th>Elapsed</th><th>Access</th></tr>
<tbody id="agentAddresses"></tbody>
</table>
</div>

<h3>Ping finder</h3>
<table class="list">
<tr><th>Address</th><th>Netmask</th><th>Current</th><th>Request type</th><th>Protocol</th><th>Status</th></tr>
<tbody id="ping"></tbody>
</table>

<script type="text/javascript">
var ctx = "${ctx}";
var refresh = {
    status: Number("${sessionScope['refresh.status']}") || 20000,
    phase: Number("${sessionScope['refresh.phase']}") || 20000,
    agents: Number("${sessionScope['refresh.agent.overall']}") || 20000,
    agent: Number("${sessionScope['refresh.agent.details']}") || 20000,
    ping: Number("${sessionScope['refresh.ping']}") || 20000
};
var agentShown = null;

function domainParam()
{
    return "domain=" + encodeURIComponent(document.getElementById("domain").value);
}

/* Sends a request and hands the parsed JSON reply (or null) to done. */
function send(method, url, form, done)
{
    var x = new XMLHttpRequest();
    x.open(method, ctx + url, true);
    if (form != null)
        x.setRequestHeader("Content-Type", "application/x-www-form-urlencoded");
    x.onload = function()
    {
        var data = null;
        try { data = JSON.parse(x.responseText); } catch (e) { }
        done(data);
    };
    x.send(form);
}

function show(id, value)
{
    document.getElementById(id).textContent = (value == null) ? "" : value;
}

/* One table row per item, one cell per named field. */
function fill(id, items, fields, link)
{
    var body = document.getElementById(id);
    body.innerHTML = "";
    for (var i = 0; items && i < items.length; i++)
    {
        var tr = document.createElement("tr");
        for (var f = 0; f < fields.length; f++)
        {
            var td = document.createElement("td");
            var value = items[i][fields[f]];
            td.textContent = (value == null) ? "" : value;
            if (f == 0 && link)
            {
                td.style.cursor = "pointer";
                td.style.textDecoration = "underline";
                td.onclick = link.bind(null, value);
            }
            tr.appendChild(td);
        }
        body.appendChild(tr);
    }
}

function pollStatus()
{
    send("GET", "/discoStatusPoll.do?" + domainParam(), null, function(d)
    {
        if (d == null)
            return;
        show("DISCO_STATUS", d.DISCO_STATUS);
        show("m_Phase", d.m_Phase);
        show("m_DiscoveryMode", d.m_DiscoveryMode);
        show("LAST_STATUS_RECEIVED_TIME", d.LAST_STATUS_RECEIVED_TIME);
    });
}

function pollPhases()
{
    send("GET", "/DiscoPhaseStatus?" + domainParam(), null, function(d)
    {
        if (d == null)
            return;
        show("curr_phase", d.curr_phase);
        fill("phases", d.items, ["phase", "phase_status", "prev_elapsed_time", "prev_work_completed",
                                 "curr_elapsed_time", "curr_work_completed"]);
    });
}

function pollAgents()
{
    send("GET", "/DiscoAgentsStatus?" + domainParam(), null, function(d)
    {
        if (d != null)
            fill("agents", d.items, ["m_Name", "m_AgentQueue"], showAgent);
    });
}

function showAgent(name)
{
    agentShown = name;
    send("GET", "/DiscoAgentsStatus?" + domainParam() + "&m_AgentName=" + encodeURIComponent(name), null, function(d)
    {
        if (d == null)
            return;
        show("agentName", d.m_AgentName);
        fill("agentAddresses", d.items, ["m_UniqueAddress", "m_DespatchTime", "m_ReturnTime", "m_ElapsedTime", "m_HaveAccess"]);
        document.getElementById("agentDetail").style.display = "";
    });
}

function pollPing()
{
    send("GET", "/DiscoPingFinderStatus?" + domainParam(), null, function(d)
    {
        if (d != null)
            fill("ping", d.items, ["address", "netmask", "current", "request_type", "protocol", "status"]);
    });
}

function pollAll()
{
    pollStatus();
    pollPhases();
    pollAgents();
    pollPing();
}

/* The JSON start and stop of DiscoveryAction; the form is kept in the session, so both of its
   modes are always sent. */
function startDiscovery()
{
    show("message", "Starting discovery...");
    send("POST", "/discovery.do", "mode=&discovery_mode=discovery&" + domainParam(), function(d)
    {
        show("message", d == null ? "No answer" : (d.m_DiscoveryMode || "") + " " + (d.LAST_STATUS_RECEIVED_TIME || d.DISCO_STATUS || ""));
        pollAll();
    });
}

function stopDiscovery()
{
    show("message", "Stopping discovery...");
    send("POST", "/discovery.do", "mode=&discovery_mode=stop_discovery&" + domainParam(), function(d)
    {
        show("message", d == null ? "No answer" : (d.LAST_STATUS_RECEIVED_TIME || d.DISCO_STATUS));
        send("POST", "/discovery.do", "mode=checkDiscoStopped&discovery_mode=&" + domainParam(), function(c)
        {
            if (c != null)
                show("message", c.LAST_STATUS_RECEIVED_TIME + " (" + c.m_DiscoveryMode + ")");
            pollAll();
        });
    });
}

pollAll();
setInterval(pollStatus, refresh.status);
setInterval(pollPhases, refresh.phase);
setInterval(pollAgents, refresh.agents);
setInterval(function() { if (agentShown != null) showAgent(agentShown); }, refresh.agent);
setInterval(pollPing, refresh.ping);
</script>
</body>
</html>
