<%@ include file="header.jspf" %>
<%-- FiltersAction's "success" and "failure": the filters chosen for the current domain from the
     two filter libraries. Adds send the names chosen in availablePre/availablePost, removes those
     in selectedPre/selectedPost. --%>
<h2>Discovery filters</h2>
<c:if test="${param.error == 'failure'}">
<p class="error">The filters could not be changed: see the log.</p>
</c:if>
<c:if test="${param.mode == 'EDIT_FILTER_LIBRARY'}">
<p class="message">The filter libraries were saved.</p>
</c:if>
<%
    String[][] boxes = {
        { "Pre-discovery filters", "devices that discovery goes on to interrogate", "pre", "Pre", "PREDISCO" },
        { "Post-discovery filters", "devices that discovery keeps", "post", "Post", "POSTDISCO" } };
    for (int b = 0; b < boxes.length; b++)
    {
        boolean pre = b == 0;
        String[] available = pre ? configFiltersBean.getAvailablePreDiscoFilters()
                                 : configFiltersBean.getAvailablePostDiscoFilters();
        String[] selected = pre ? configFiltersBean.getPreDiscoFilters()
                                : configFiltersBean.getPostDiscoFilters();
%>
<h3><%= boxes[b][0] %></h3>
<p>Filters that all must pass: they select the <%= boxes[b][1] %>.</p>
<form method="post" action="${ctx}/filters.do">
<table class="form">
<tr><th>Library</th><th></th><th>Used</th></tr>
<tr>
<td><select name="available<%= boxes[b][3] %>" multiple size="6">
<% for (int i = 0; i < available.length; i++) { %><option value="<%= out(available[i]) %>"><%= out(available[i]) %></option>
<% } %></select></td>
<td>
<c:if test="${!readOnly}">
<button type="submit" name="mode" value="ADD_<%= boxes[b][4] %>">Add &gt;</button><br>
<button type="submit" name="mode" value="REMOVE_<%= boxes[b][4] %>">&lt; Remove</button>
</c:if>
</td>
<td><select name="selected<%= boxes[b][3] %>" multiple size="6">
<% for (int i = 0; i < selected.length; i++) { %><option value="<%= out(selected[i]) %>"><%= out(selected[i]) %></option>
<% } %></select></td>
</tr>
</table>
</form>
<p><a href="${ctx}/pages/disco/filterLibrary.jsp?box=<%= boxes[b][2] %>">Edit the <%= boxes[b][0].toLowerCase() %> library</a></p>
<%
    }
%>
<%@ include file="footer.jspf" %>
