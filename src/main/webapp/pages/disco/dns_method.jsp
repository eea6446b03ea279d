<%@ include file="header.jspf" %>
<%-- DNSAction's "dns": the form of one name lookup method. mode is ADD (a new method) or EDIT
     (row). A DNS server takes its address, time out and domain suffix, a hosts file its name and
     column order; the system's own lookup takes nothing more. --%>
<c:set var="f" value="${dnsForm.map}"/>
<h2><c:choose><c:when test="${f.mode == 'EDIT'}">Edit name lookup method</c:when><c:otherwise>New name lookup method</c:otherwise></c:choose></h2>
<form method="post" action="${ctx}/dns.do">
<input type="hidden" name="mode" value="<c:out value='${f.mode}'/>">
<input type="hidden" name="row" value="<c:out value='${f.row}'/>">
<table class="form">
<tr><td>Name</td><td><input type="text" name="m_MethodName" value="<c:out value='${f.m_MethodName}'/>"></td></tr>
<tr><td><label><input type="radio" name="type" value="dns"<c:if test="${f.type == 'dns' || empty f.type}"> checked</c:if>> DNS server</label></td>
<td>address <input type="text" name="ipaddress" value="<c:out value='${f.ipaddress}'/>">
time out (s) <input type="text" name="m_TimeOut" size="4" value="<c:out value='${f.m_TimeOut}'/>">
domain suffix <input type="text" name="m_NameDomain" value="<c:out value='${f.m_NameDomain}'/>"></td></tr>
<tr><td><label><input type="radio" name="type" value="file"<c:if test="${f.type == 'file'}"> checked</c:if>> Hosts file</label></td>
<td>file <input type="text" name="m_FileName" value="<c:out value='${f.m_FileName}'/>">
<label><input type="radio" name="fileorder" value="ipname"<c:if test="${f.fileorder != 'nameip'}"> checked</c:if>> address then name</label>
<label><input type="radio" name="fileorder" value="nameip"<c:if test="${f.fileorder == 'nameip'}"> checked</c:if>> name then address</label></td></tr>
<tr><td><label><input type="radio" name="type" value="system"<c:if test="${f.type == 'system'}"> checked</c:if>> System lookup</label></td><td></td></tr>
</table>
<c:if test="${!readOnly}"><input type="submit" value="OK"></c:if>
<input type="button" value="Cancel" onclick="location.href='${ctx}/dns.do'">
</form>
<%@ include file="footer.jspf" %>
