<%@ include file="header.jspf" %>
<h2>Discovery configuration of domain <c:out value="${currentDomain.domain}"/></h2>
<c:if test="${!empty sessionScope.refresh_status}">
<p class="message"><bean:message name="refresh_status" scope="session"/></p>
<c:remove var="refresh_status" scope="session"/>
</c:if>
<c:choose>
<c:when test="${empty configScopeBean.resultSet}">
<p class="warn">No configuration has been downloaded from the discovery engine for this domain.
Use Refresh to download it.</p>
</c:when>
<c:otherwise>
<table class="list">
<tr><td><a href="${ctx}/scope.do">Scopes</a></td><td><%= configScopeBean.getAddresses().size() %></td></tr>
<tr><td><a href="${ctx}/seed.do">Ping seeds</a></td><td><%= configPingFinderBean.getAddresses().size() %>,
  ping finder <%= configPingFinderBean.isPingEnabled() ? "enabled" : "disabled" %></td></tr>
<tr><td><a href="${ctx}/seed.do">File seeds</a></td><td><%= configFileFinderBean.getFileNames().size() %>,
  file finder <%= configFileFinderBean.isFileEnabled() ? "enabled" : "disabled" %></td></tr>
</table>
</c:otherwise>
</c:choose>
<p>Page mode:
<c:choose>
<c:when test="${readOnly}">read only. <a href="${ctx}/configDisable.do">Allow changes</a></c:when>
<c:otherwise>changes allowed. <a href="${ctx}/configDisable.do?mode=config_disabled">Make read only</a></c:otherwise>
</c:choose>
</p>
<%@ include file="footer.jspf" %>
