<%@ include file="header.jspf" %>
<%-- SeedAction's "ping_seed": the form of one ping seed. mode is ADD_PING or EDIT_PING (row). --%>
<c:set var="f" value="${seedForm.map}"/>
<h2><c:choose><c:when test="${f.mode == 'EDIT_PING'}">Edit ping seed</c:when><c:otherwise>New ping seed</c:otherwise></c:choose></h2>
<form method="post" action="${ctx}/seed.do">
<input type="hidden" name="mode" value="<c:out value='${f.mode}'/>">
<input type="hidden" name="row" value="<c:out value='${f.row}'/>">
<table class="form">
<tr><td>Protocol</td><td><select name="protocol">
<option value="1"<c:if test="${f.protocol != 3}"> selected</c:if>>IPv4</option>
<option value="3"<c:if test="${f.protocol == 3}"> selected</c:if>>IPv6</option>
</select></td></tr>
<tr><td><label><input type="radio" name="seedby" value="ipaddress"<c:if test="${f.seedby != 'subnet'}"> checked</c:if>> Address</label></td>
<td><input type="text" name="ipaddress" value="<c:out value='${f.ipaddress}'/>"></td></tr>
<tr><td><label><input type="radio" name="seedby" value="subnet"<c:if test="${f.seedby == 'subnet'}"> checked</c:if>> Subnet</label></td>
<td><input type="text" name="subnet" value="<c:out value='${f.subnet}'/>"> netmask <input type="text" name="netmask" value="<c:out value='${f.netmask}'/>"></td></tr>
<tr><td>Time out (ms)</td><td><input type="text" name="m_TimeOut" size="6" value="<c:out value='${f.m_TimeOut}'/>"></td></tr>
<tr><td>Retries</td><td><input type="text" name="m_NumRetries" size="3" value="<c:out value='${f.m_NumRetries}'/>"></td></tr>
</table>
<c:if test="${!readOnly}"><input type="submit" value="OK"></c:if>
<input type="button" value="Cancel" onclick="location.href='${ctx}/seed.do'">
</form>
<%@ include file="footer.jspf" %>
