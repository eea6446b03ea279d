<% int wizardPage = 8; %>
<%@ include file="wizard.jspf" %>
<%-- Step 8: VLAN modelling. --%>
<p><%= out(wizardQuestions.getQuestion("vlanModelling").getDescription()) %></p>
<label><input type="radio" name="vlanModelling" value="true"<%= configWizardBean.isVlanModelling() ? " checked" : "" %>> Yes</label><br>
<label><input type="radio" name="vlanModelling" value="false"<%= configWizardBean.isVlanModelling() ? "" : " checked" %>> No</label>
<%@ include file="wizardEnd.jspf" %>
