<%@ include file="header.jspf" %>
<%-- NATAction's "nat_gateway": the form of one NAT gateway, its IPv4 address in four parts and the
     address space behind it. mode is ADD (a new gateway) or EDIT (row). --%>
<c:set var="f" value="${natForm.map}"/>
<h2><c:choose><c:when test="${f.mode == 'EDIT'}">Edit NAT gateway</c:when><c:otherwise>New NAT gateway</c:otherwise></c:choose></h2>
<form method="post" action="${ctx}/nat.do">
<input type="hidden" name="mode" value="<c:out value='${f.mode}'/>">
<input type="hidden" name="row" value="<c:out value='${f.row}'/>">
<table class="form">
<tr><td>Gateway address</td><td>
<input type="text" name="ipaddress1" size="3" value="<c:out value='${f.ipaddress1}'/>">.<input type="text" name="ipaddress2" size="3" value="<c:out value='${f.ipaddress2}'/>">.<input type="text" name="ipaddress3" size="3" value="<c:out value='${f.ipaddress3}'/>">.<input type="text" name="ipaddress4" size="3" value="<c:out value='${f.ipaddress4}'/>">
</td></tr>
<tr><td>Address space</td><td><input type="text" name="m_AddressSpaceId" value="<c:out value='${f.m_AddressSpaceId}'/>"></td></tr>
</table>
<c:if test="${!readOnly}"><input type="submit" value="OK"></c:if>
<input type="button" value="Cancel" onclick="location.href='${ctx}/nat.do'">
</form>
<%@ include file="footer.jspf" %>
