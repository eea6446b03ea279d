<% int wizardPage = 13; %>
<%@ include file="wizard.jspf" %>
<%-- Step 13: how reliable the network is, which sets the timeouts and retries. --%>
<p><%= out(wizardQuestions.getQuestion("networkReliability").getDescription()) %></p>
<%= radios("networkReliability", configWizardBean.getNetworkReliability(),
           new String[] { ConfigWizardBean.VERY_RELIABLE, ConfigWizardBean.QUITE_RELIABLE, ConfigWizardBean.NOT_VERY_RELIABLE,
                          ConfigWizardBean.DONT_KNOW }) %>
<%@ include file="wizardEnd.jspf" %>
