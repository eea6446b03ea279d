<%@ include file="header.jspf" %>
<%-- NATAction's "success": NAT support and the NAT gateways of the current domain. Rows are
     1-based. --%>
<h2>NAT</h2>
<form method="post" action="${ctx}/nat.do">
<p>NAT support is <b><%= configNATBean.isNATEnabled() ? "on" : "off" %></b>.
<c:if test="${!readOnly}"><button type="submit" name="mode" value="ENABLE_NAT_SUPPORT"><%= configNATBean.isNATEnabled() ? "Turn off" : "Turn on" %></button></c:if></p>
<table class="list">
<tr><th></th><th>NAT gateway</th><th>Address space</th></tr>
<%
    java.util.Vector gateways = configNATBean.getAddresses();
    for (int row = 1; row <= gateways.size(); row++)
    {
%>
<tr>
<td><input type="checkbox" name="SELECTED" value="<%= row %>"></td>
<td><a href="${ctx}/nat.do?mode=DISPLAY&amp;row=<%= row %>"><%= out(gateways.get(row - 1)) %></a></td>
<td><%= out(configNATBean.getAddressSpaceID(row)) %></td>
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
