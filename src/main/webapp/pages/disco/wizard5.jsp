<% int wizardPage = 5; %>
<%@ include file="wizard.jspf" %>
<%-- Step 5: the SNMP community strings discovery tries. --%>
<p>Discovery reads the devices over SNMP with the community strings of the SNMP passwords page.
<%= configWizardBean.getSNMPCount() %> are set for this domain.</p>
<p><a href="${ctx}/snmp.do" target="_blank">Open the SNMP passwords page</a></p>
<%@ include file="wizardEnd.jspf" %>
