<% int wizardPage = 1; %>
<%@ include file="wizard.jspf" %>
<%-- Step 1, the welcome page. --%>
<p>This wizard sets up the discovery of domain <c:out value="${currentDomain.domain}"/> from a few
questions about your network: what to discover, where to start, and how the network behaves.
Nothing is stored until you save the configuration on the last step; Cancel leaves the
configuration as it was.</p>
<%@ include file="wizardEnd.jspf" %>
