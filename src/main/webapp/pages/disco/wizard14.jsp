<% int wizardPage = 14; %>
<%@ include file="wizard.jspf" %>
<%-- Step 14: the answers, each with a link back to its step, and whether to start a discovery
     once the configuration is saved. --%>
<p>The discovery will be set up from these answers:</p>
<table class="list">
<%
    Object[][] answers = {
        { "Scoped discovery", String.valueOf(configWizardBean.isDiscoveryScoped()), "2" },
        { "Scope", configWizardBean.isDiscoveryScoped() ? configWizardBean.getSubnets() : "", "3" },
        { "Seeds", configWizardBean.getAddresses(), "4" },
        { "SNMP passwords", String.valueOf(configWizardBean.getSNMPCount()), "5" },
        { "Telnet passwords", String.valueOf(configWizardBean.getTelnetCount()), "6" },
        { "Layers", configWizardBean.getDiscoveryType(), "7" },
        { "VLAN modelling", String.valueOf(configWizardBean.isVlanModelling()), "8" },
        { "End nodes", configWizardBean.getEndNode(), "9" },
        { "Leave out devices without SNMP access", String.valueOf(configWizardBean.isFilterEnabled()), "9" },
        { "Optimized for", configWizardBean.getOptimization(), "10" },
        { "Cisco hardware", configWizardBean.getCiscoHardware(), "11" },
        { "Spanning tree protocol", configWizardBean.getSTP(), "12" },
        { "Network reliability", configWizardBean.getNetworkReliability(), "13" } };
    for (int i = 0; i < answers.length; i++)
    {
%>
<tr><td><%= answers[i][0] %></td><td><%= out(answers[i][1]) %></td>
<td><a href="${ctx}/configWizard.do?action=goto&amp;page=<%= answers[i][2] %>">Change</a></td></tr>
<%
    }
%>
</table>
<% if (request.isUserInRole("ncp_disco_status_control") && request.isUserInRole("netcool_rw")) { %>
<p><label><input type="checkbox"<%= configWizardBean.isStartDiscoEnabled() ? " checked" : "" %>
  onclick="wizardAction('enable_start_disco', { value: this.checked ? 'true' : 'false' })">
  Start a full discovery once the configuration is saved</label></p>
<% } else { %>
<p>Your user may not start a discovery: the configuration is saved only.</p>
<% } %>
<%@ include file="wizardEnd.jspf" %>
