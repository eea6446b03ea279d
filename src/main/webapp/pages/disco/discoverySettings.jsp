<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- The service settings of ncp_disco and ncp_d_helpserv (DiscoveryAction mode=settings puts them
     in the session as settingsForm); saving posts them to /ctrlService.do, which answers JSON. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<c:set var="s" value="${sessionScope.settingsForm}"/>
<c:set var="statusDomain" value="<%= com.velvedex.precision.disco.server.DiscoGUIHelper.getCurrentDomainBeanForDiscoStatus(request) %>"/>
<html>
<head>
<title>Discovery service settings</title>
<link rel="stylesheet" type="text/css" href="${ctx}/pages/disco/disco.css">
</head>
<body>
<div class="nav"><a href="${ctx}/discoveryStatus.do">Discovery status</a></div>
<h2>Service settings of domain <c:out value="${statusDomain.domain}"/></h2>
<form id="settings" onsubmit="return save()">
<table class="form">
<tr><th></th><th>ncp_disco</th><th>ncp_d_helpserv</th></tr>
<tr><td>Message level</td>
<td><select name="discoMessageLevel"><c:forEach var="l" items="${s.messageLevels}"><option<c:if test="${l == s.discoMessageLevel}"> selected</c:if>><c:out value="${l}"/></option></c:forEach></select></td>
<td><select name="helpServMessageLevel"><c:forEach var="l" items="${s.messageLevels}"><option<c:if test="${l == s.helpServMessageLevel}"> selected</c:if>><c:out value="${l}"/></option></c:forEach></select></td></tr>
<tr><td>Log file</td>
<td><input name="discoLogFile" value="<c:out value='${s.discoLogFile}'/>"></td>
<td><input name="helpServLogFile" value="<c:out value='${s.helpServLogFile}'/>"></td></tr>
<tr><td>Retry count</td>
<td><input name="discoRetryCount" size="5" value="<c:out value='${s.discoRetryCount}'/>"></td>
<td><input name="helpServRetryCount" size="5" value="<c:out value='${s.helpServRetryCount}'/>"></td></tr>
<tr><td>Latency (seconds)</td>
<td><input name="discoLatency" size="5" value="<c:out value='${s.discoLatency}'/>"></td>
<td><input name="helpServLatency" size="5" value="<c:out value='${s.helpServLatency}'/>"></td></tr>
<tr><td>Debug level</td>
<td><input name="discoDebug" size="5" value="<c:out value='${s.discoDebug}'/>"></td>
<td><input name="helpServDebug" size="5" value="<c:out value='${s.helpServDebug}'/>"></td></tr>
</table>
<input type="submit" value="Save"> <span id="message" class="message"></span>
</form>
<script type="text/javascript">
function save()
{
    var form = document.getElementById("settings");
    var params = ["mode=save_settings"];
    for (var i = 0; i < form.elements.length; i++)
        if (form.elements[i].name)
            params.push(encodeURIComponent(form.elements[i].name) + "=" + encodeURIComponent(form.elements[i].value));
    var x = new XMLHttpRequest();
    x.open("POST", "${ctx}/ctrlService.do", true);
    x.setRequestHeader("Content-Type", "application/x-www-form-urlencoded");
    x.onload = function()
    {
        var d = null;
        try { d = JSON.parse(x.responseText); } catch (e) { }
        document.getElementById("message").textContent = d == null ? "No answer"
            : (d.SAVE_STATUS == "SettingsSaved" ? "Settings saved." : "Settings not saved (" + (d.DISCO_STATUS || d.SAVE_STATUS) + ").");
    };
    x.send(params.join("&"));
    return false;
}
</script>
</body>
</html>
