<%@ include file="header.jspf" %>
<%@ page import="com.velvedex.precision.filterbuilder.Filter, com.velvedex.precision.filterbuilder.FilterBox" %>
<%-- The filter builder's welcome page ("filter.welcome"): the filters of one library. Opened from
     the filters page with box=pre or box=post, it hands that library of the session's
     configFiltersBean to the filter actions as the session's "filterbox". Changes stay in the
     session until the libraries are saved. --%>
<%
    if ("pre".equals(request.getParameter("box")) || "post".equals(request.getParameter("box")))
    {
        FilterBox box = "pre".equals(request.getParameter("box"))
            ? configFiltersBean.getPreDiscoFilterBox() : configFiltersBean.getPostDiscoFilterBox();
        if (box != session.getAttribute("filterbox"))
        {
            session.setAttribute("filterbox", box);
            session.removeAttribute("filter");
        }
    }
    FilterBox filterbox = (FilterBox) session.getAttribute("filterbox");
%>
<c:if test="${param.error == 'system'}">
<p class="error">The filter could not be opened.</p>
</c:if>
<c:if test="${!empty param.saved}">
<p class="message">The filter <c:out value="${param.filtername}"/> was <c:out value="${param.saved}"/>.
Save the libraries to keep the change.</p>
</c:if>
<% if (filterbox == null) { %>
<p class="error">No filter library is open. <a href="${ctx}/filters.do">Open one from the filters page.</a></p>
<% } else { %>
<h2><%= out(filterbox.getBoxname()) %></h2>
<table class="list">
<tr><th>Filter</th><th>Mode</th><th>Condition</th></tr>
<%
        Filter[] filters = filterbox.getFilters();
        for (int i = 0; i < filters.length; i++)
        {
%>
<tr>
<td><a href="${ctx}/editFilter.do?selectedfilter=<%= java.net.URLEncoder.encode(filters[i].getFiltername(), "UTF-8") %>"><%= out(filters[i].getFiltername()) %></a></td>
<td><%= out(filters[i].getMode()) %></td>
<td><%= out(filters[i].getSql()) %></td>
</tr>
<%
        }
%>
</table>
<c:if test="${!readOnly}">
<form method="post" action="${ctx}/filters.do">
<input type="button" value="New filter" onclick="location.href='${ctx}/pages/disco/filterEdit.jsp?new=true'">
<button type="submit" name="mode" value="EDIT_FILTER_LIBRARY">Save the libraries</button>
</form>
</c:if>
<% } %>
<p><a href="${ctx}/filters.do">Back to the filters</a></p>
<%@ include file="footer.jspf" %>
