<%@ include file="header.jspf" %>
<%@ page import="com.velvedex.precision.filterbuilder.ColumnDef, com.velvedex.precision.filterbuilder.Filter, com.velvedex.precision.filterbuilder.FilterBox, com.velvedex.precision.filterbuilder.FilterForm" %>
<%-- The filter builder's form (EditFilterAction's "success", SaveFilterAction's errors): one
     filter of the session's filterbox, built from conditions (basic) or written as a where-clause
     (advanced). new=true starts an empty form for a new filter. The form is the session's
     "filterForm"; its column definitions, the fields of the devices the engine filters, make up
     the basic mode's field list. --%>
<%
    FilterForm filterForm = (FilterForm) session.getAttribute("filterForm");
    if (filterForm == null || request.getParameter("new") != null)
    {
        filterForm = new FilterForm();
        filterForm.setAction("Create");
        filterForm.setMatch("all");
        session.setAttribute("filterForm", filterForm);
    }
    if (filterForm.getColumnDefs().length == 0)
    {
        filterForm.setColumnDefs(new ColumnDef[] {
            new ColumnDef("m_UniqueAddress", ColumnDef.VARCHAR),
            new ColumnDef("m_Name", ColumnDef.VARCHAR),
            new ColumnDef("m_ObjectId", ColumnDef.VARCHAR),
            new ColumnDef("m_Description", ColumnDef.VARCHAR),
            new ColumnDef("m_HaveAccess", ColumnDef.INTEGER) });
    }
    // after a refused save, the page keeps what was asked for (the action sets "Edit")
    String action = request.getParameter("action") != null ? request.getParameter("action") : filterForm.getAction();
    boolean create = "Create".equals(action);
    FilterBox filterbox = (FilterBox) session.getAttribute("filterbox");
    Filter filter = (Filter) session.getAttribute("filter");
    String error = request.getParameter("error");
    String mode = filterForm.getMode();
    ColumnDef[] columns = filterForm.getColumnDefs();
    String[] fields = filterForm.getFields();
    String[] comparators = filterForm.getComparators();
    String[] values = filterForm.getDisplayValues();
    java.util.LinkedHashSet allComparators = new java.util.LinkedHashSet(java.util.Arrays.asList(filterForm.getComparatorSet()));
    allComparators.addAll(java.util.Arrays.asList(filterForm.getStringComparatorSet()));
%>
<% if (filterbox == null) { %>
<p class="error">No filter library is open. <a href="${ctx}/filters.do">Open one from the filters page.</a></p>
<% } else { %>
<h2><%= create ? "New filter" : "Filter " + out(filterForm.getFiltername()) %> in <%= out(filterbox.getBoxname()) %></h2>
<% if ("nameerror".equals(error)) { %><p class="error">The name is not valid: give one that does not start with / \ * ? " &lt; &gt; | &amp; - . or a space, and holds none of / \ * ? " &lt; &gt; | &amp;.</p><% } %>
<% if ("duplicate".equals(error)) { %><p class="error">The library already holds a filter of that name.</p><% } %>
<% if ("sql".equals(error)) { %><p class="error">The condition is not a valid filter.</p><% } %>
<% if ("saving".equals(error)) { %><p class="error">The filter could not be saved.</p><% } %>
<form method="post" action="${ctx}/saveFilter.do" name="filterForm">
<input type="hidden" name="action" value="<%= out(action) %>">
<input type="hidden" name="oqlFilter" value="true">
<table class="form">
<tr><td>Name</td><td>
<% if (create) { %><input type="text" name="filtername" size="40" value="<%= out(request.getParameter("filtername")) %>">
<% } else { %><%= out(filterForm.getFiltername()) %><input type="hidden" name="filtername" value="<%= out(filterForm.getFiltername()) %>"><% } %>
</td></tr>
<tr><td>Mode</td><td>
<label><input type="radio" name="mode" value="basic" onclick="showMode()"<%= "basic".equals(mode) ? " checked" : "" %>> basic: conditions</label>
<label><input type="radio" name="mode" value="advanced" onclick="showMode()"<%= "advanced".equals(mode) ? " checked" : "" %>> advanced: a where-clause</label>
</td></tr>
</table>
<div id="basic">
<p>Devices pass when they match
<select name="match">
<option value="all"<%= "all".equals(filterForm.getMatch()) ? " selected" : "" %>>all</option>
<option value="any"<%= "any".equals(filterForm.getMatch()) ? " selected" : "" %>>any</option>
</select> of these conditions:</p>
<table class="form" id="conditions">
<%
        for (int i = 0; i < fields.length; i++)
        {
%>
<tr>
<td><select name="fields">
<% for (int c = 0; c < columns.length; c++) { %><option<%= columns[c].getName().equals(fields[i]) ? " selected" : "" %>><%= out(columns[c].getName()) %></option>
<% } %></select></td>
<td><select name="comparators">
<% for (java.util.Iterator it = allComparators.iterator(); it.hasNext(); ) { String comp = (String) it.next(); %><option<%= comp.equalsIgnoreCase(comparators.length > i ? comparators[i] : "") ? " selected" : "" %>><%= out(comp) %></option>
<% } %></select></td>
<td><input type="text" name="values" size="30" value="<%= out(values.length > i ? values[i] : "") %>"></td>
<td><input type="button" value="Remove" onclick="removeCondition(this)"></td>
</tr>
<%
        }
%>
</table>
<input type="button" value="Add a condition" onclick="addCondition()">
</div>
<div id="advanced">
<p>Devices pass when they meet this condition:</p>
<textarea name="sql" rows="4" cols="80"><%= out(filterForm.getSql()) %></textarea>
</div>
<p>
<c:if test="${!readOnly}">
<input type="submit" value="Save">
<% if (!create && filter != null && filter.isDeletable()) { %>
<input type="submit" value="Delete" onclick="this.form.elements['action'].value = 'Delete'">
<% } %>
</c:if>
<a href="${ctx}/pages/disco/filterLibrary.jsp">Back to the library</a>
</p>
</form>
<script type="text/javascript">
// Only the inputs of the chosen mode are sent.
function showMode()
{
    var form = document.forms["filterForm"];
    var basic = form.elements["mode"][0].checked;
    setEnabled(document.getElementById("basic"), basic);
    setEnabled(document.getElementById("advanced"), !basic);
}
function setEnabled(div, enabled)
{
    div.style.display = enabled ? "" : "none";
    var inputs = div.querySelectorAll("select, input, textarea");
    for (var i = 0; i < inputs.length; i++)
    {
        inputs[i].disabled = !enabled;
    }
}
function addCondition()
{
    var table = document.getElementById("conditions");
    var row = table.rows[0].cloneNode(true);
    row.querySelector("input[name=values]").value = "";
    table.tBodies[0].appendChild(row);
}
function removeCondition(button)
{
    var table = document.getElementById("conditions");
    if (table.rows.length > 1)
    {
        var row = button.parentNode.parentNode;
        row.parentNode.removeChild(row);
    }
}
showMode();
</script>
<% } %>
<%@ include file="footer.jspf" %>
