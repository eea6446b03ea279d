<% int wizardPage = 12; %>
<%@ include file="wizard.jspf" %>
<%-- Step 12: the spanning tree protocol. --%>
<p><%= out(wizardQuestions.getQuestion("STP").getDescription()) %></p>
<%= radios("STP", configWizardBean.getSTP(),
           new String[] { ConfigWizardBean.STP_UBIQUITOUS, ConfigWizardBean.STP_NOT_UBIQUITOUS, ConfigWizardBean.DONT_KNOW }) %>
<%@ include file="wizardEnd.jspf" %>
