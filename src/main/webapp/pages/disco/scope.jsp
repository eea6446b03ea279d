<%@ include file="header.jspf" %>
<%-- ScopeAction's "scope": the form of one scope. mode is ADD (a new scope) or EDIT (row). --%>
<c:set var="f" value="${scopeForm.map}"/>
<h2><c:choose><c:when test="${f.mode == 'EDIT'}">Edit scope</c:when><c:otherwise>New scope</c:otherwise></c:choose></h2>
<script type="text/javascript">
// The ping seed of an include subnet takes its mask written out: a.b.c.d for IPv4, eight
// colon-separated groups for IPv6.
function fillNetmask(form)
{
    var bits = parseInt(form.netmaskbits.value, 10);
    var ipv6 = form.protocol.value == "3";
    var parts = [];
    var count = ipv6 ? 8 : 4;
    var size = ipv6 ? 16 : 8;
    for (var i = 0; i < count; i++)
    {
        var n = isNaN(bits) ? 0 : Math.max(0, Math.min(size, bits - i * size));
        var value = (Math.pow(2, size) - Math.pow(2, size - n));
        parts.push(ipv6 ? value.toString(16) : String(value));
    }
    form.netmask.value = parts.join(ipv6 ? ":" : ".");
    return true;
}
</script>
<form method="post" action="${ctx}/scope.do" onsubmit="return fillNetmask(this)">
<input type="hidden" name="target" value="disco">
<input type="hidden" name="mode" value="<c:out value='${f.mode}'/>">
<input type="hidden" name="row" value="<c:out value='${f.row}'/>">
<input type="hidden" name="netmask" value="">
<table class="form">
<tr><td>Protocol</td><td><select name="protocol">
<option value="1"<c:if test="${f.protocol != 3}"> selected</c:if>>IPv4</option>
<option value="3"<c:if test="${f.protocol == 3}"> selected</c:if>>IPv6</option>
</select></td></tr>
<tr><td><label><input type="radio" name="scopeby" value="subnet"<c:if test="${f.scopeby != 'regex'}"> checked</c:if>> Subnet</label></td>
<td><input type="text" name="subnet" value="<c:out value='${f.subnet}'/>"> / <input type="text" name="netmaskbits" size="3" value="<c:out value='${f.netmaskbits}'/>"> mask bits</td></tr>
<tr><td><label><input type="radio" name="scopeby" value="regex"<c:if test="${f.scopeby == 'regex'}"> checked</c:if>> Wildcard address</label></td>
<td><input type="text" name="regex" value="<c:out value='${f.regex}'/>"> such as 10.1.*.*</td></tr>
<tr><td>Action</td><td>
<label><input type="radio" name="m_Action" value="1"<c:if test="${f.m_Action != 2}"> checked</c:if>> include</label>
<label><input type="radio" name="m_Action" value="2"<c:if test="${f.m_Action == 2}"> checked</c:if>> exclude</label>
</td></tr>
<tr><td></td><td><label><input type="checkbox" name="ping" value="true"<c:if test="${f.ping}"> checked</c:if>> add an include subnet to the ping seeds</label></td></tr>
<tr><td>Address space</td><td><input type="text" name="m_AddressSpace" value="<c:out value='${f.m_AddressSpace}'/>"></td></tr>
</table>
<c:if test="${!readOnly}"><input type="submit" value="OK"></c:if>
<input type="button" value="Cancel" onclick="location.href='${ctx}/scope.do'">
</form>
<%@ include file="footer.jspf" %>
