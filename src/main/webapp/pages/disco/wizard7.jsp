<% int wizardPage = 7; %>
<%@ include file="wizard.jspf" %>
<%-- Step 7: the layers to discover (Layer 3 skips the VLAN step). --%>
<p><%= out(wizardQuestions.getQuestion("discoveryType").getDescription()) %></p>
<%= radios("discoveryType", configWizardBean.getDiscoveryType(),
           new String[] { ConfigWizardBean.LAYER_3, ConfigWizardBean.LAYER_2, ConfigWizardBean.LAYER_BOTH }) %>
<%@ include file="wizardEnd.jspf" %>
