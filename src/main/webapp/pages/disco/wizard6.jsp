<% int wizardPage = 6; %>
<%@ include file="wizard.jspf" %>
<%-- Step 6: the telnet passwords discovery tries. --%>
<p>Where SNMP fails, discovery logs in over telnet with the passwords of the telnet passwords
page. <%= configWizardBean.getTelnetCount() %> are set for this domain.</p>
<p><a href="${ctx}/telnet.do" target="_blank">Open the telnet passwords page</a></p>
<%@ include file="wizardEnd.jspf" %>
