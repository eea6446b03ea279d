<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- One scope of the partial rediscovery, new (mode ADD) or edited (mode EDIT with its row): the
     fields of ScopeAction's form, filled by its NEW and DISPLAY modes. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<c:set var="f" value="${requestScope.scopeForm.map}"/>
<html>
<head>
<title>Partial rediscovery scope</title>
<link rel="stylesheet" type="text/css" href="${ctx}/pages/disco/disco.css">
</head>
<body>
<h2>${f.mode == 'EDIT' ? 'Edit the' : 'New'} scope of the partial rediscovery</h2>
<form method="post" action="${ctx}/partialScope.do">
<input type="hidden" name="target" value="partialdisco">
<input type="hidden" name="mode" value="<c:out value='${f.mode}'/>">
<input type="hidden" name="row" value="<c:out value='${f.row}'/>">
<table class="form">
<tr><td><input type="radio" name="scopeby" value="subnet"<c:if test="${f.scopeby != 'regex'}"> checked</c:if>> Subnet</td>
<td><input name="subnet" value="<c:out value='${f.subnet}'/>"> / mask bits <input name="netmaskbits" size="3" value="<c:out value='${f.netmaskbits}'/>">
netmask <input name="netmask" value="<c:out value='${f.netmask}'/>"></td></tr>
<tr><td><input type="radio" name="scopeby" value="regex"<c:if test="${f.scopeby == 'regex'}"> checked</c:if>> Wildcard</td>
<td><input name="regex" value="<c:out value='${f.regex}'/>"> (such as 10.1.*.*)</td></tr>
<tr><td>Action</td><td><select name="m_Action">
<option value="1"<c:if test="${f.m_Action == 1}"> selected</c:if>>include</option>
<option value="2"<c:if test="${f.m_Action == 2}"> selected</c:if>>exclude</option></select>
<input type="checkbox" name="ping" value="true"<c:if test="${f.ping}"> checked</c:if>> ping the subnet</td></tr>
<tr><td>Protocol</td><td><select name="protocol">
<option value="1"<c:if test="${f.protocol != 3}"> selected</c:if>>IPv4</option>
<option value="3"<c:if test="${f.protocol == 3}"> selected</c:if>>IPv6</option></select></td></tr>
<tr><td>Address space</td><td><input name="m_AddressSpace" value="<c:out value='${f.m_AddressSpace}'/>"></td></tr>
</table>
<input type="submit" value="OK">
<a href="${ctx}/partialScope.do?target=partialdisco&amp;mode=CANCEL">Cancel</a>
</form>
</body>
</html>
