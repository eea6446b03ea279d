<% int wizardPage = 10; %>
<%@ include file="wizard.jspf" %>
<%-- Step 10: what the topology is for (the connectivity answers skip steps 11 and 12). --%>
<p><%= out(wizardQuestions.getQuestion("optimization").getDescription()) %></p>
<%= radios("optimization", configWizardBean.getOptimization(),
           new String[] { ConfigWizardBean.CONNECTIVITY, ConfigWizardBean.CONNECTIVITY_DEPTH, ConfigWizardBean.DEPTH,
                          ConfigWizardBean.SPEED }) %>
<%@ include file="wizardEnd.jspf" %>
