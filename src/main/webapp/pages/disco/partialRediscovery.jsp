<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- The partial rediscovery page: the nodes to rediscover, their add and delete, the scope and the
     launch. RediscoveryAction keeps the nodes in the session's RediscoBean (reached from the
     status page or from the tools menu with entity ids); DiscoveryAction (mode ADD, DELETE,
     start_discovery with partial_discovery) keeps its own list in the session's discoveryForm.
     A node is address/protocol or subnet/mask/protocol. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<c:set var="byDiscovery" value="${requestScope['org.apache.struts.action.mapping.instance'].path == '/discovery'}"/>
<c:choose>
<c:when test="${byDiscovery}">
<c:set var="nodes" value="${sessionScope.discoveryForm.map.nodes}"/>
<c:set var="statusDomain" value="<%= com.velvedex.precision.disco.server.DiscoGUIHelper.getCurrentDomainBeanForDiscoStatus(request) %>"/>
<c:set var="domain" value="${statusDomain.domain}"/>
</c:when>
<c:otherwise>
<c:set var="nodes" value="${sessionScope.RediscoBean.nodes}"/>
<c:set var="domain" value="${sessionScope.RediscoBean.domain}"/>
</c:otherwise>
</c:choose>
<html>
<head>
<title>Partial rediscovery</title>
<link rel="stylesheet" type="text/css" href="${ctx}/pages/disco/disco.css">
</head>
<body>
<div class="nav"><a href="${ctx}/discoveryStatus.do">Discovery status</a></div>
<h2>Partial rediscovery of domain <c:out value="${domain}"/></h2>
<c:if test="${!byDiscovery and sessionScope.RediscoBean.launchedFromTools and !sessionScope.RediscoBean.discoveryRunning}">
<p class="warn">Discovery is not running in this domain: start it before a partial rediscovery.</p>
</c:if>
<table class="list" id="nodes">
<tr><th>Node</th><th></th></tr>
<c:forEach var="n" items="${nodes}">
<tr><td><c:out value="${n}"/></td>
<td><a href="<c:choose><c:when test='${byDiscovery}'><c:url value='/discovery.do'><c:param name='mode' value='DELETE'/><c:param name='node' value='${n}'/></c:url></c:when><c:otherwise><c:url value='/rediscovery.do'><c:param name='action' value='deletenode'/><c:param name='node' value='${n}'/></c:url></c:otherwise></c:choose>">Delete</a></td></tr>
</c:forEach>
</table>
<form method="post" action="${ctx}${byDiscovery ? '/discovery.do' : '/rediscovery.do'}"
      onsubmit="this.node.value = this.address.value + '/' + this.protocol.value; return this.address.value != ''">
<c:choose>
<c:when test="${byDiscovery}"><input type="hidden" name="mode" value="ADD"></c:when>
<c:otherwise><input type="hidden" name="action" value="addnode"></c:otherwise>
</c:choose>
<input type="hidden" name="node">
Address or subnet/mask <input name="address">
<select name="protocol"><option>IPV4</option><option>IPV6</option></select>
<input type="submit" value="Add">
</form>
<p>
<c:choose>
<c:when test="${byDiscovery}">
<a href="${ctx}/discovery.do?mode=start_discovery&amp;discovery_mode=partial_discovery">Launch the partial rediscovery</a>
</c:when>
<c:otherwise>
<a href="${ctx}/rediscovery.do?action=display_scope">Edit the scope</a> |
<a href="${ctx}/rediscovery.do?action=partial_rediscovery">Launch the partial rediscovery</a>
</c:otherwise>
</c:choose>
</p>
</body>
</html>
