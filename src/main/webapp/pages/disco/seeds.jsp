<%@ include file="header.jspf" %>
<%-- SeedAction's "success", "ping_success" and "file_success": the ping seeds and the file seeds
     of the current domain. Rows are 1-based, as the result sets count them. --%>
<h2>Ping seeds</h2>
<form method="post" action="${ctx}/seed.do">
<p>The ping finder is <b><%= configPingFinderBean.isPingEnabled() ? "enabled" : "disabled" %></b>.
<c:if test="${!readOnly}"><button type="submit" name="mode" value="ENABLE_PING_FINDER"><%= configPingFinderBean.isPingEnabled() ? "Disable" : "Enable" %></button></c:if></p>
<table class="list">
<tr><th></th><th>Address</th><th>Type</th><th>Netmask</th><th>Time out (ms)</th><th>Retries</th><th>Protocol</th></tr>
<%
    java.util.Vector pings = configPingFinderBean.getAddresses();
    for (int row = 1; row <= pings.size(); row++)
    {
%>
<tr>
<td><input type="checkbox" name="PING_SELECTED" value="<%= row %>"></td>
<td><a href="${ctx}/seed.do?mode=DISPLAY_PING&amp;row=<%= row %>"><%= out(pings.get(row - 1)) %></a></td>
<td><%= out(configPingFinderBean.getRequestType(row)) %></td>
<td><%= out(configPingFinderBean.getNetmask(row)) %></td>
<td><%= configPingFinderBean.getTimeOut(row) %></td>
<td><%= configPingFinderBean.getNumRetries(row) %></td>
<td><%= out(configPingFinderBean.getProtocol(row)) %></td>
</tr>
<%
    }
%>
</table>
<c:if test="${!readOnly}">
<button type="submit" name="mode" value="NEW_PING">Add</button>
<button type="submit" name="mode" value="DELETE_PING">Delete selected</button>
</c:if>
</form>

<h2>File seeds</h2>
<form method="post" action="${ctx}/seed.do">
<p>The file finder is <b><%= configFileFinderBean.isFileEnabled() ? "enabled" : "disabled" %></b>.
<c:if test="${!readOnly}"><button type="submit" name="mode" value="ENABLE_FILE_FINDER"><%= configFileFinderBean.isFileEnabled() ? "Disable" : "Enable" %></button></c:if></p>
<table class="list">
<tr><th></th><th>File</th><th>Delimiter</th><th>Address column</th><th>Name column</th></tr>
<%
    java.util.Vector files = configFileFinderBean.getFileNames();
    for (int row = 1; row <= files.size(); row++)
    {
%>
<tr>
<td><input type="checkbox" name="FILE_SELECTED" value="<%= row %>"></td>
<td><a href="${ctx}/seed.do?mode=DISPLAY_FILE&amp;row=<%= row %>"><%= out(files.get(row - 1)) %></a></td>
<td><%= out(configFileFinderBean.getDelimiter(row)) %></td>
<td><%= configFileFinderBean.getIPColumn(row) %></td>
<td><%= configFileFinderBean.getNameColumn(row) %></td>
</tr>
<%
    }
%>
</table>
<c:if test="${!readOnly}">
<button type="submit" name="mode" value="NEW_FILE">Add</button>
<button type="submit" name="mode" value="DELETE_FILE">Delete selected</button>
</c:if>
</form>
<%@ include file="footer.jspf" %>
