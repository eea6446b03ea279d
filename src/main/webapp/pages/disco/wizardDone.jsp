<%@ include file="header.jspf" %>
<%-- The configuration wizard's "success": after a save (logMessage set), or after Cancel. --%>
<h2>Configuration wizard</h2>
<c:choose>
<c:when test="${empty logMessage}">
<p class="message">The wizard was closed: the configuration is as it was.</p>
</c:when>
<c:otherwise>
<p class="message">The discovery configuration of domain <c:out value="${currentDomain.domain}"/> was saved.</p>
<% if (request.isUserInRole("ncp_disco_status_control") && request.isUserInRole("netcool_rw")
       && ((com.velvedex.precision.disco.bean.ConfigWizardBean) session.getAttribute("configWizardBean")).isStartDiscoEnabled()) { %>
<p class="message">A full discovery was started.</p>
<% } %>
</c:otherwise>
</c:choose>
<p><a href="${ctx}/pages/disco/config.jsp">Back to the discovery configuration</a></p>
<%@ include file="footer.jspf" %>
