<%@ include file="header.jspf" %>
<%-- ScopeAction's "success": the scope list of the current domain. Rows are sent 1-based in
     SELECTED (delete) and 0-based in row (display). --%>
<h2>Discovery scopes</h2>
<c:if test="${!empty configScopeBean.duplicate}">
<p class="error">The scope <c:out value="${configScopeBean.duplicate}"/> is already in the list: it was not added again.</p>
<% configScopeBean.resetDuplicate(); %>
</c:if>
<form method="post" action="${ctx}/scope.do">
<input type="hidden" name="target" value="disco">
<input type="hidden" name="mode" value="DELETE">
<table class="list">
<tr><th></th><th>Subnet or address</th><th>Mask bits</th><th>Action</th><th>Protocol</th><th>Address space</th></tr>
<%
    java.util.Vector addresses = configScopeBean.getAddresses();
    for (int i = 0; i < addresses.size(); i++)
    {
%>
<tr>
<td><input type="checkbox" name="SELECTED" value="<%= i + 1 %>"></td>
<td><a href="${ctx}/scope.do?mode=DISPLAY&amp;target=disco&amp;row=<%= i %>"><%= out(addresses.get(i)) %></a></td>
<td><%= out(configScopeBean.getNetMask(i)) %></td>
<td><%= out(configScopeBean.getAction(i)) %></td>
<td><%= out(configScopeBean.getProtocol(i)) %></td>
<td><%= out(configScopeBean.getAddressSpace(i)) %></td>
</tr>
<%
    }
%>
</table>
<c:if test="${!readOnly}">
<input type="button" value="Add" onclick="location.href='${ctx}/scope.do?mode=NEW&target=disco'">
<input type="submit" value="Delete selected">
<label><input type="checkbox" name="remove_from_ping" value="true"> also remove them from the ping seeds</label>
</c:if>
</form>
<%@ include file="footer.jspf" %>
