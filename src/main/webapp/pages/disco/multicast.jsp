<%@ include file="header.jspf" %>
<%-- MulticastGroupAction's and MulticastSourceAction's "success": the multicast groups and the
     multicast sources of the current domain. Rows are 1-based. --%>
<%!
    /** The subnets of a group or source column as text: "224.0.1.0/24, 224.0.2.1/32". */
    static String subnets(java.util.List members)
    {
        StringBuilder text = new StringBuilder();
        if (members != null)
        {
            for (Object member : com.velvedex.precision.disco.da.lib.Utils.convertGroupsToLVB(members))
            {
                text.append(text.length() > 0 ? ", " : "").append(((org.apache.struts.util.LabelValueBean) member).getLabel());
            }
        }
        return out(text);
    }
%>
<h2>Multicast groups</h2>
<form method="post" action="${ctx}/multicastGroup.do">
<table class="list">
<tr><th></th><th>Name</th><th>Groups</th><th>Protocol</th><th>PIM</th><th>IGMP</th><th>IPMRoute</th></tr>
<%
    // getMulticastGroupNames loads the rows the bean reads from here on
    java.util.Vector groups = configMulticastGroupBean.getMulticastGroupNames();
    for (int row = 1; row <= groups.size(); row++)
    {
        configMulticastGroupBean.setRow(row);
%>
<tr>
<td><input type="checkbox" name="SELECTED" value="<%= row %>"></td>
<td><a href="${ctx}/multicastGroup.do?mode=DISPLAY&amp;row=<%= row %>"><%= out(groups.get(row - 1)) %></a></td>
<td><%= subnets(configMulticastGroupBean.getGroups()) %></td>
<td><%= out(configMulticastGroupBean.getLocalisedProtocol()) %></td>
<td><%= out(configMulticastGroupBean.getLocalisedPIMMode()) %></td>
<td><%= out(configMulticastGroupBean.getLocalisedIgmpMode()) %></td>
<td><%= out(configMulticastGroupBean.getLocalisedIPMRouteMode()) %></td>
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

<h2>Multicast sources</h2>
<form method="post" action="${ctx}/multicastSource.do">
<table class="list">
<tr><th></th><th>Sources</th><th>Groups</th><th>Protocol</th><th>IPMRoute</th></tr>
<%
    // getMulticastSourceProtocols loads the rows the bean reads from here on
    java.util.Vector sources = configMulticastSourceBean.getMulticastSourceProtocols();
    for (int row = 1; row <= sources.size(); row++)
    {
        configMulticastSourceBean.setRow(row);
%>
<tr>
<td><input type="checkbox" name="SELECTED" value="<%= row %>"></td>
<td><a href="${ctx}/multicastSource.do?mode=DISPLAY&amp;row=<%= row %>"><%= subnets(configMulticastSourceBean.getSources()) %></a></td>
<td><%= subnets(configMulticastSourceBean.getGroups()) %></td>
<td><%= out(configMulticastSourceBean.getLocalisedProtocol()) %></td>
<td><%= out(configMulticastSourceBean.getLocalisedIPMRouteMode()) %></td>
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
