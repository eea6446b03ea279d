<% int wizardPage = 9; %>
<%@ include file="wizard.jspf" %>
<%-- Step 9: the end nodes to discover, which choose the pre-discovery filters, and the filter
     of devices without SNMP access. --%>
<p><%= out(wizardQuestions.getQuestion("endNode").getDescription()) %></p>
<%= radios("endNode", configWizardBean.getEndNode(),
           new String[] { ConfigWizardBean.END_NODES, ConfigWizardBean.PRINTERS, ConfigWizardBean.SERVERS_WORKSTATIONS,
                          ConfigWizardBean.NETCOOL, ConfigWizardBean.NO_END_NODES }) %>
<p><label><input type="checkbox"<%= configWizardBean.isFilterEnabled() ? " checked" : "" %>
  onclick="wizardAction('enable_filter', { value: this.checked ? 'true' : 'false' })">
  Leave out the devices that give no SNMP access</label></p>
<%@ include file="wizardEnd.jspf" %>
