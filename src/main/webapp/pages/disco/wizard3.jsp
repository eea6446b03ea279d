<% int wizardPage = 3; %>
<%@ include file="wizard.jspf" %>
<%-- Step 3: the subnets of the scope, added as "subnet/mask bits/protocol". --%>
<p>Discovery stays within these subnets, and each IPv4 subnet is pinged to find its devices.</p>
<table class="list">
<tr><th>Subnet</th><th></th></tr>
<%
    java.util.Vector subnets = configWizardBean.getSubnets();
    for (int i = 0; i < subnets.size(); i++)
    {
%>
<tr><td><%= out(subnets.get(i)) %></td>
<td><a href="${ctx}/configWizard.do?action=delete_scope&amp;page=3&amp;scope=<%= java.net.URLEncoder.encode(subnets.get(i).toString(), "UTF-8") %>">Delete</a></td></tr>
<%
    }
%>
</table>
<p>Subnet <input type="text" id="scopeSubnet" size="20"> / mask bits <input type="text" id="scopeBits" size="3">
<select id="scopeProtocol"><option value="1">IPv4</option><option value="3">IPv6</option></select>
<input type="button" value="Add" onclick="wizardAction('add_scope', { scope: document.getElementById('scopeSubnet').value + '/' + document.getElementById('scopeBits').value + '/' + document.getElementById('scopeProtocol').value })"></p>
<%@ include file="wizardEnd.jspf" %>
