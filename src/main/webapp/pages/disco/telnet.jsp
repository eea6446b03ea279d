<%@ include file="header.jspf" %>
<%-- TelnetAction's "success" (and TelnetFormAction's): the telnet passwords of the current domain,
     in the order they are tried. Rows are 1-based. Mode MOVE_UP takes a row one place up,
     MOVE_DOWN one place down. --%>
<h2>Telnet passwords</h2>
<form method="post" action="${ctx}/telnet.do">
<table class="list">
<tr><th></th><th>Address or subnet</th><th>User name</th><th>Order</th></tr>
<%
    // getIPSubnets loads the rows the bean reads (and the actions write) from here on
    java.util.Vector subnets = configTelnetPasswordBean.getIPSubnets();
    java.sql.ResultSet telnetRows = configTelnetPasswordBean.getResultSet();
    for (int row = 1; row <= subnets.size(); row++)
    {
        String subnet = (String) subnets.get(row - 1);
        telnetRows.absolute(row);
%>
<tr>
<td><input type="checkbox" name="SELECTED" value="<%= row %>"></td>
<td><a href="${ctx}/telnet.do?mode=DISPLAY&amp;row=<%= row %>"><%= "null".equals(subnet) ? "all devices" : out(subnet) %></a></td>
<td><%= out(telnetRows.getString("m_Username")) %></td>
<td>
<c:if test="${!readOnly}">
<% if (row > 1) { %><a href="${ctx}/telnet.do?mode=MOVE_UP&amp;row=<%= row %>">up</a><% } %>
<% if (row < subnets.size()) { %><a href="${ctx}/telnet.do?mode=MOVE_DOWN&amp;row=<%= row %>">down</a><% } %>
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
