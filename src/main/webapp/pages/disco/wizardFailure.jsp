<%@ include file="header.jspf" %>
<%-- The configuration wizard's "wizard_failure": the configuration could not be worked out or
     saved, or a discovery could not be started; logMessage says which. --%>
<h2>Configuration wizard</h2>
<c:choose>
<c:when test="${DiscoveryRunning == 'true'}">
<p class="message"><bean:message key="disco_settings_saved"/></p>
<p class="error"><bean:message key="disco_running_phase" arg0='<%= String.valueOf(request.getAttribute("domain")) %>' arg1='<%= String.valueOf(request.getAttribute("phase")) %>'/>
<bean:message key="wait_phase_0"/> <bean:message key="altern_stop_disco"/></p>
</c:when>
<c:otherwise>
<c:if test="${!empty settingsSaved}"><p class="error"><bean:message name="settingsSaved" scope="request"/></p></c:if>
<p class="error">The wizard could not finish: <c:out value="${logMessage}"/></p>
</c:otherwise>
</c:choose>
<p><a href="${ctx}/configWizard.do?action=goto&amp;page=14">Back to the wizard</a>
<a href="${ctx}/pages/disco/config.jsp">Back to the discovery configuration</a></p>
<%@ include file="footer.jspf" %>
