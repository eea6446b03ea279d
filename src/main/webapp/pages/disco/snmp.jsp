<%@ include file="header.jspf" %>
<%-- SNMPAction's "success" (and SNMPFormAction's): the SNMP passwords of the current domain, in the
     order they are tried. Rows are 1-based, as the result set counts them. Mode MOVE_UP
     takes a row one place up (it swaps it with the row before), MOVE_DOWN one place down. --%>
<h2>SNMP passwords</h2>
<form method="post" action="${ctx}/snmp.do">
<table class="list">
<tr><th></th><th>Address or subnet</th><th>Version</th><th>Community</th><th>Order</th></tr>
<%
    // getIPSubnets loads the rows the bean reads (and the actions write) from here on
    java.util.Vector subnets = configSNMPPasswordBean.getIPSubnets();
    for (int row = 1; row <= subnets.size(); row++)
    {
        String subnet = (String) subnets.get(row - 1);
%>
<tr>
<td><input type="checkbox" name="SELECTED" value="<%= row %>"></td>
<td><a href="${ctx}/snmp.do?mode=DISPLAY&amp;row=<%= row %>"><%= "null".equals(subnet) ? "all devices" : out(subnet) %></a></td>
<td><%= out(configSNMPPasswordBean.getSNMPVersionStr(row)) %></td>
<td><%= out(configSNMPPasswordBean.getCommunityString(row)) %></td>
<td>
<c:if test="${!readOnly}">
<% if (row > 1) { %><a href="${ctx}/snmp.do?mode=MOVE_UP&amp;row=<%= row %>">up</a><% } %>
<% if (row < subnets.size()) { %><a href="${ctx}/snmp.do?mode=MOVE_DOWN&amp;row=<%= row %>">down</a><% } %>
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
