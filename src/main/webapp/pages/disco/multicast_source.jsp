<%@ include file="header.jspf" %>
<%-- MulticastSourceAction's "multicastSource": the form of one multicast source. mode is ADD (a new
     source) or EDIT (row). Sources and groups go as lists of subnets with their mask bits:
     10.0.0.1/32,10.0.1.0/24. --%>
<c:set var="f" value="${multicastSourceForm}"/>
<h2><c:choose><c:when test="${f.mode == 'EDIT'}">Edit multicast source</c:when><c:otherwise>New multicast source</c:otherwise></c:choose></h2>
<form method="post" action="${ctx}/multicastSource.do">
<input type="hidden" name="mode" value="<c:out value='${f.mode}'/>">
<input type="hidden" name="row" value="<c:out value='${f.row}'/>">
<table class="form">
<tr><td>Sources</td><td><input type="text" name="sourcesToAction" size="50" value="<c:forEach var="g" items="${f.sourceDataLabels}" varStatus="s"><c:if test="${!s.first}">,</c:if><c:out value="${g.value}"/></c:forEach>"> such as 10.0.0.1/32,10.0.1.0/24</td></tr>
<tr><td>Groups</td><td><input type="text" name="groupsToAction" size="50" value="<c:forEach var="g" items="${f.groupDataLabels}" varStatus="s"><c:if test="${!s.first}">,</c:if><c:out value="${g.value}"/></c:forEach>"> such as 224.0.1.0/24</td></tr>
<tr><td>Protocol</td><td><select name="protocol">
<option value="1"<c:if test="${f.protocol == 1}"> selected</c:if>>IPv4</option>
<option value="3"<c:if test="${f.protocol == 3}"> selected</c:if>>IPv6</option>
<option value="2"<c:if test="${f.protocol == 2}"> selected</c:if>>IPv4 and IPv6</option>
<option value="0"<c:if test="${f.protocol == 0}"> selected</c:if>>Any</option>
</select></td></tr>
<tr><td>IPMRoute</td><td><select name="ipmRouteMode">
<option value="0"<c:if test="${f.ipmRouteMode == 0}"> selected</c:if>>Unknown (use default)</option>
<option value="1"<c:if test="${f.ipmRouteMode == 1}"> selected</c:if>>Include group</option>
<option value="2"<c:if test="${f.ipmRouteMode == 2}"> selected</c:if>>Exclude group</option>
</select></td></tr>
</table>
<c:if test="${!readOnly}"><input type="submit" value="OK"></c:if>
<input type="button" value="Cancel" onclick="location.href='${ctx}/multicastGroup.do'">
</form>
<%@ include file="footer.jspf" %>
