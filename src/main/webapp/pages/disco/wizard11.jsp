<% int wizardPage = 11; %>
<%@ include file="wizard.jspf" %>
<%-- Step 11: how much of the hardware is Cisco. --%>
<p><%= out(wizardQuestions.getQuestion("ciscoHardware").getDescription()) %></p>
<%= radios("ciscoHardware", configWizardBean.getCiscoHardware(),
           new String[] { ConfigWizardBean.ALL_CISCO, ConfigWizardBean.MOST_CISCO, ConfigWizardBean.SOME_CISCO,
                          ConfigWizardBean.NONE_CISCO, ConfigWizardBean.DONT_KNOW }) %>
<%@ include file="wizardEnd.jspf" %>
