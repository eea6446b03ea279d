<%@ include file="header.jspf" %>
<%-- DNSAction's "success": the name lookup methods of the current domain, in the order they are
     tried. Rows are 1-based. Mode MOVE_UP takes a row one place up,
     MOVE_DOWN one place down. --%>
<h2>Name lookup methods</h2>
<c:if test="${!empty configDNSBean.duplicate}">
<p class="error">A method named <c:out value="${configDNSBean.duplicate}"/> is already in the list: it was not added or renamed.</p>
<% configDNSBean.resetDuplicate(); %>
</c:if>
<form method="post" action="${ctx}/dns.do">
<table class="list">
<tr><th></th><th>Name</th><th>Method</th><th>Order</th></tr>
<%
    // getMethodNames loads the names and the method order the bean keeps in step with the rows
    java.util.Vector names = configDNSBean.getMethodNames();
    for (int row = 1; row <= names.size(); row++)
    {
%>
<tr>
<td><input type="checkbox" name="SELECTED" value="<%= row %>"></td>
<td><a href="${ctx}/dns.do?mode=DISPLAY&amp;row=<%= row %>"><%= out(names.get(row - 1)) %></a></td>
<td><%= out(configDNSBean.getDetails(row)) %></td>
<td>
<c:if test="${!readOnly}">
<% if (row > 1) { %><a href="${ctx}/dns.do?mode=MOVE_UP&amp;row=<%= row %>">up</a><% } %>
<% if (row < names.size()) { %><a href="${ctx}/dns.do?mode=MOVE_DOWN&amp;row=<%= row %>">down</a><% } %>
</c:if>
</td>
</tr>
<%
    }
%>
</table>
<c:if test="${!readOnly}">
<button type="submit" name="mode" value="NEW">Add</button>
<button type="submit" name="mode" value="DELETE">Delete selected</button>
</c:if>
</form>
<%@ include file="footer.jspf" %>
