<%@ include file="header.jspf" %>
<%-- TelnetFormAction's "advanced": the privileged access of the telnet password being edited
     (mode ADV_EDIT) or added (ADV_ADD). OK (mode ADV_EDIT or ADV_ADD) goes back to its form.
     Every request to TelnetFormAction clears the bean's SSH flag first (its reset), and a new
     password's flag reads back as off, so the flag the form sent rides along with each request of
     this page. --%>
<c:set var="b" value="${configTelnetPasswordBean}"/>
<c:set var="ssh" value="${b.SSHSupport || param.SSHSupport == 'true'}"/>
<h2>Privileged commands</h2>
<form method="post" action="${ctx}/telnetForm.do">
<c:if test="${ssh}"><input type="hidden" name="SSHSupport" value="true"></c:if>
<table class="form">
<tr><td>Access command</td><td><input type="text" name="privAccessCommand" value="<c:out value='${b.privAccessCommand}'/>"> such as enable</td></tr>
<tr><td>Password prompt</td><td><input type="text" name="privPwdPrompt" size="40" value="<c:out value='${b.privPwdPrompt}'/>"></td></tr>
<tr><td>Password</td><td><input type="password" name="privPwd" value="<c:out value='${b.privPwd}'/>"></td></tr>
<tr><td>Console prompt</td><td><input type="text" name="privConPrompt" size="40" value="<c:out value='${b.privConPrompt}'/>"></td></tr>
<tr><td>Commands run privileged</td><td>
<label><input type="radio" name="commandMode" value="all"<c:if test="${b.commandMode != 'select'}"> checked</c:if>> all</label>
<label><input type="radio" name="commandMode" value="select"<c:if test="${b.commandMode == 'select'}"> checked</c:if>> only these:</label>
</td></tr>
<c:forEach var="command" items="${b.privCommandsCollection}">
<tr><td></td><td><c:out value="${command}"/>
<c:if test="${!readOnly}"><c:url var="remove" value="/telnetForm.do"><c:param name="command_action" value="delete_command"/><c:param name="command" value="${command}"/><c:if test="${ssh}"><c:param name="SSHSupport" value="true"/></c:if></c:url>
<a href="<c:out value='${remove}'/>">remove</a></c:if></td></tr>
</c:forEach>
<c:if test="${!readOnly}">
<tr><td></td><td><input type="text" name="command"> <button type="submit" name="command_action" value="add_command">Add command</button></td></tr>
</c:if>
</table>
<c:if test="${!readOnly}"><button type="submit" name="mode" value="<c:out value='${b.mode}'/>">OK</button></c:if>
</form>
<%@ include file="footer.jspf" %>
