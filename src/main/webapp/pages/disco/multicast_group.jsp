<%@ include file="header.jspf" %>
<%-- MulticastGroupAction's "multicastGroup": the form of one multicast group. mode is ADD (a new
     group) or EDIT (row). The groups go as one list, each a subnet with its mask bits:
     224.0.1.0/24,224.0.2.1/32. --%>
<c:set var="f" value="${multicastGroupForm}"/>
<h2><c:choose><c:when test="${f.mode == 'EDIT'}">Edit multicast group</c:when><c:otherwise>New multicast group</c:otherwise></c:choose></h2>
<form method="post" action="${ctx}/multicastGroup.do">
<input type="hidden" name="mode" value="<c:out value='${f.mode}'/>">
<input type="hidden" name="row" value="<c:out value='${f.row}'/>">
<table class="form">
<tr><td>Name</td><td><input type="text" name="groupName" value="<c:out value='${f.groupName}'/>"></td></tr>
<tr><td>Groups</td><td><input type="text" name="groupsToAction" size="50" value="<c:forEach var="g" items="${f.allDataLabels}" varStatus="s"><c:if test="${!s.first}">,</c:if><c:out value="${g.value}"/></c:forEach>"> such as 224.0.1.0/24,224.0.2.1/32</td></tr>
<tr><td>Protocol</td><td><select name="protocol">
<option value="1"<c:if test="${f.protocol == 1}"> selected</c:if>>IPv4</option>
<option value="3"<c:if test="${f.protocol == 3}"> selected</c:if>>IPv6</option>
<option value="2"<c:if test="${f.protocol == 2}"> selected</c:if>>IPv4 and IPv6</option>
<option value="0"<c:if test="${f.protocol == 0}"> selected</c:if>>Any</option>
</select></td></tr>
<c:forEach var="m" items="pimMode,igmpMode,ipmRouteMode">
<tr><td><c:choose><c:when test="${m == 'pimMode'}">PIM</c:when><c:when test="${m == 'igmpMode'}">IGMP</c:when><c:otherwise>IPMRoute</c:otherwise></c:choose></td><td><select name="${m}">
<option value="0"<c:if test="${f[m] == 0}"> selected</c:if>>Unknown (use default)</option>
<option value="1"<c:if test="${f[m] == 1}"> selected</c:if>>Include group</option>
<option value="2"<c:if test="${f[m] == 2}"> selected</c:if>>Exclude group</option>
</select></td></tr>
</c:forEach>
</table>
<c:if test="${!readOnly}"><input type="submit" value="OK"></c:if>
<input type="button" value="Cancel" onclick="location.href='${ctx}/multicastGroup.do'">
</form>
<%@ include file="footer.jspf" %>
