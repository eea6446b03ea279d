<%@ include file="header.jspf" %>
<%-- SeedAction's "file_seed": the form of one file seed. mode is ADD_FILE or EDIT_FILE (row). --%>
<c:set var="f" value="${seedForm.map}"/>
<h2><c:choose><c:when test="${f.mode == 'EDIT_FILE'}">Edit file seed</c:when><c:otherwise>New file seed</c:otherwise></c:choose></h2>
<form method="post" action="${ctx}/seed.do">
<input type="hidden" name="mode" value="<c:out value='${f.mode}'/>">
<input type="hidden" name="row" value="<c:out value='${f.row}'/>">
<table class="form">
<tr><td>File</td><td><input type="text" name="m_FileName" size="40" value="<c:out value='${f.m_FileName}'/>"></td></tr>
<tr><td>Delimiter</td><td><input type="text" name="m_Delimiter" size="3" value="<c:out value='${f.m_Delimiter}'/>"></td></tr>
<tr><td>Address column</td><td><input type="text" name="m_UniqueAddress" size="3" value="<c:out value='${f.m_UniqueAddress}'/>"> (0: none)</td></tr>
<tr><td>Name column</td><td><input type="text" name="m_Name" size="3" value="<c:out value='${f.m_Name}'/>"> (0: none)</td></tr>
</table>
<c:if test="${!readOnly}"><input type="submit" value="OK"></c:if>
<input type="button" value="Cancel" onclick="location.href='${ctx}/seed.do'">
</form>
<%@ include file="footer.jspf" %>
