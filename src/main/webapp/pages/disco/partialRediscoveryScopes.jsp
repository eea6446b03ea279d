<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- The scope of the partial rediscovery: the engine's scope.zones of the rediscovery domain
     (REDISCO_DOMAIN_ATTR), held by the session's configScopeBean; ScopeAction (/partialScope.do,
     target partialdisco) edits it and the launch commits it to the engine. --%>
<jsp:useBean id="configScopeBean" scope="session" class="com.velvedex.precision.disco.bean.ConfigScopeBean"/>
<c:if test="${!empty sessionScope.REDISCO_DOMAIN_ATTR}">
<% configScopeBean.setScopesDisco(session, ((com.velvedex.precision.common.bean.DomainBean) session.getAttribute("REDISCO_DOMAIN_ATTR")).getDomain()); %>
</c:if>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head>
<title>Partial rediscovery scope</title>
<link rel="stylesheet" type="text/css" href="${ctx}/pages/disco/disco.css">
</head>
<body>
<div class="nav"><a href="${ctx}/rediscovery.do?action=addnode">Partial rediscovery</a></div>
<h2>Scope of the partial rediscovery of domain <c:out value="${sessionScope.REDISCO_DOMAIN_ATTR.domain}"/></h2>
<form method="post" action="${ctx}/partialScope.do">
<input type="hidden" name="target" value="partialdisco">
<input type="hidden" name="mode" value="DELETE">
<table class="list" id="scopes">
<tr><th></th><th>Subnet or address</th><th>Mask</th><th>Action</th><th>Protocol</th><th></th></tr>
<c:forEach var="row" items="${configScopeBean.scopesDisco}" varStatus="s">
<tr><td><input type="checkbox" name="SELECTED" value="${s.count}"></td>
<td><c:out value="${row.m_Zones[0].m_Subnet}"/></td>
<td><c:out value="${row.m_Zones[0].m_NetMask}"/></td>
<td>${row.m_Action == 1 ? 'include' : 'exclude'}</td>
<td>${row.m_Protocol == 3 ? 'IPv6' : 'IPv4'}</td>
<td><a href="${ctx}/partialScope.do?target=partialdisco&amp;mode=DISPLAY&amp;row=${s.index}">Edit</a></td></tr>
</c:forEach>
</table>
<input type="submit" value="Delete the selected">
</form>
<p>
<a href="${ctx}/partialScope.do?target=partialdisco&amp;mode=NEW">Add a scope</a> |
<a href="${ctx}/partialScope.do?target=partialdisco&amp;mode=UPDATE">Use this scope for the rediscovery</a> |
<a href="${ctx}/partialScope.do?target=both&amp;mode=UPDATE">Use it and save it in the configuration</a> |
<a href="${ctx}/partialScope.do?target=partialdisco&amp;mode=RESET_SCOPE">Reload the engine's scope</a>
</p>
</body>
</html>
