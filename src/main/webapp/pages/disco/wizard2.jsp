<% int wizardPage = 2; %>
<%@ include file="wizard.jspf" %>
<%-- Step 2: is the discovery scoped (then step 3 gives the scope, else step 4 the seeds)? --%>
<p><%= out(wizardQuestions.getQuestion("discoveryScoped").getDescription()) %></p>
<label><input type="radio" name="discoveryScoped" value="true"<%= configWizardBean.isDiscoveryScoped() ? " checked" : "" %>> Yes, discover only the subnets I give</label><br>
<label><input type="radio" name="discoveryScoped" value="false"<%= configWizardBean.isDiscoveryScoped() ? "" : " checked" %>> No, discover all that can be reached from the seeds</label>
<%@ include file="wizardEnd.jspf" %>
