<%@ include file="header.jspf" %>
<%-- AdvancedAction's "success": the advanced discovery settings, the first rows of the finders'
     and helpers' configuration tables, posted into the session's configAdvancedBean. Its setters
     drop negative numbers and, for the three 0 to 2 settings, anything out of range. "Reset"
     (action=reset) puts back the stock values. --%>
<%!
    /** The number settings: property, label. */
    static final String[][] NUMBERS = {
        {"pingFinderNumThread", "Ping finder threads"},
        {"pingFinderTimeOut", "Ping finder time out (ms)"},
        {"pingFinderNumRetries", "Ping finder retries"},
        {"pingFinderInterPing", "Time between pings (ms)"},
        {"fileFinderNumThread", "File finder threads"},
        {"snmpHelperNumThread", "SNMP helper threads"},
        {"snmpHelperTimeOut", "SNMP helper time out (ms)"},
        {"snmpHelperNumRetries", "SNMP helper retries"},
        {"snmpStackNextSlowDown", "SNMP get-next slow down (ms)"},
        {"snmpStackNextBoundary", "SNMP get-next boundary"},
        {"telnetHelperNumThread", "Telnet helper threads"},
        {"telnetHelperTimeOut", "Telnet helper time out (ms)"},
        {"telnetHelperRetries", "Telnet helper retries"},
        {"dnsHelperNumThread", "DNS helper threads"},
        {"dnsHelperTimeOut", "DNS helper time out (s)"},
        {"feedbackCtrl", "Feedback control (0, 1 or 2)"},
        {"pingVerification", "Ping verification (0, 1 or 2)"},
        {"allowVirtual", "Allow virtual devices (0, 1 or 2)"}};

    /** The check boxes: property, label. */
    static final String[][] FLAGS = {
        {"pingFinderBroadcastEnabled", "Ping broadcast addresses"},
        {"pingFinderMulticastEnabled", "Ping multicast addresses"},
        {"checkFileFinderReturnsEnabled", "Check file finder returns"},
        {"writeTablesToCacheEnabled", "Write tables to cache"},
        {"discoveryRebuildLayersEnabled", "Rebuild layers"},
        {"rediscoveryRelatedDevicesEnabled", "Rediscover related devices"},
        {"useIfNameEnabled", "Use interface names"},
        {"useSysNameEnabled", "Use system names"},
        {"modelVlanEnabled", "Model VLANs"},
        {"rtBasedVPNEnabled", "Route-target based VPNs"},
        {"inferDumbHubsEnabled", "Infer hubs"},
        {"inferCEsEnabled", "Infer CE routers"},
        {"inferPEsEnabled", "Infer PE routers using BGP"},
        {"discoProfilingEnabled", "Discovery profiling"},
        {"useContextEnabled", "Use context"}};
%>
<h2>Advanced settings</h2>
<form method="post" action="${ctx}/advanced.do">
<table class="form">
<c:forEach var="p" items="<%= NUMBERS %>">
<tr><td><c:out value="${p[1]}"/></td><td><input type="text" name="${p[0]}" size="6" value="${configAdvancedBean[p[0]]}"></td></tr>
</c:forEach>
<c:forEach var="p" items="<%= FLAGS %>">
<tr><td></td><td><label><input type="checkbox" name="${p[0]}" value="true"<c:if test="${configAdvancedBean[p[0]]}"> checked</c:if>> <c:out value="${p[1]}"/></label></td></tr>
</c:forEach>
</table>
<c:if test="${!readOnly}">
<input type="submit" value="Apply">
<input type="button" value="Reset" onclick="if (confirm('Put back the stock values of every advanced setting?')) location.href='${ctx}/advanced.do?action=reset'">
</c:if>
</form>
<%@ include file="footer.jspf" %>
