<%@ include file="header.jspf" %>
<%-- TelnetAction's "telnet" (and TelnetFormAction's, back from the privileged commands): the form
     of one telnet password, posted to TelnetFormAction into the session's
     configTelnetPasswordBean. EDIT writes each field straight into the row shown; ADD fills a new
     row. "Privileged commands" posts the fields too and goes on to the advanced page, which sends
     the SSH flag of a new password back with it. --%>
<c:set var="b" value="${configTelnetPasswordBean}"/>
<c:set var="mode" value="${empty telnetForm ? b.mode : telnetForm.map.mode}"/>
<c:set var="edit" value="${mode == 'EDIT'}"/>
<h2><c:choose><c:when test="${edit}">Edit telnet password</c:when><c:otherwise>New telnet password</c:otherwise></c:choose></h2>
<script type="text/javascript">
function enableFields(form)
{
    var seedby = "globally";
    for (var i = 0; i < form.seedby.length; i++)
    {
        if (form.seedby[i].checked) seedby = form.seedby[i].value;
    }
    form.IPSubnet.disabled = seedby == "globally";
    form.protocol.disabled = seedby == "globally";
    form.netmaskbits.disabled = seedby != "subnet";
}
</script>
<form method="post" action="${ctx}/telnetForm.do">
<input type="hidden" name="advanced_mode" value="${edit ? 'EDIT' : 'ADD'}">
<table class="form">
<tr><td>Applies to</td><td>
<label><input type="radio" name="seedby" value="globally" onclick="enableFields(this.form)"<c:if test="${b.seedby == 'globally'}"> checked</c:if>> all devices</label>
<label><input type="radio" name="seedby" value="subnet" onclick="enableFields(this.form)"<c:if test="${b.seedby == 'subnet'}"> checked</c:if>> a subnet</label>
<label><input type="radio" name="seedby" value="ipaddress" onclick="enableFields(this.form)"<c:if test="${b.seedby == 'ipaddress'}"> checked</c:if>> one address</label>
</td></tr>
<tr><td>Address or subnet</td><td><input type="text" name="IPSubnet" value="<c:out value='${b.IPSubnet}'/>">
/ <input type="text" name="netmaskbits" size="3" value="<c:if test="${b.netmaskbits > 0}">${b.netmaskbits}</c:if>"> mask bits</td></tr>
<tr><td>Protocol</td><td><select name="protocol">
<option value="1"<c:if test="${b.protocol != '3'}"> selected</c:if>>IPv4</option>
<option value="3"<c:if test="${b.protocol == '3'}"> selected</c:if>>IPv6</option>
</select></td></tr>
<tr><td>Login prompt</td><td><input type="text" name="logPrompt" size="40" value="<c:out value='${b.logPrompt}'/>"></td></tr>
<tr><td>User name</td><td><input type="text" name="username" value="<c:out value='${b.username}'/>"></td></tr>
<tr><td>Password prompt</td><td><input type="text" name="pwdPrompt" size="40" value="<c:out value='${b.pwdPrompt}'/>"></td></tr>
<tr><td>Password</td><td><input type="password" name="password" value="<c:out value='${b.password}'/>"></td></tr>
<tr><td>Console prompt</td><td><input type="text" name="conPrompt" size="40" value="<c:out value='${b.conPrompt}'/>"></td></tr>
<tr><td>Access port</td><td><input type="text" name="accessPort" size="6" value="${b.accessPort}"></td></tr>
<tr><td>Time out (ms)</td><td><input type="text" name="timeOut" size="6" value="${b.timeOut}"></td></tr>
<tr><td></td><td><label><input type="checkbox" name="SSHSupport" value="true"<c:if test="${b.SSHSupport || param.SSHSupport == 'true'}"> checked</c:if>> SSH</label></td></tr>
</table>
<c:if test="${!readOnly}">
<button type="submit" name="mode" value="${edit ? 'EDIT' : 'ADD'}">OK</button>
<button type="submit" name="mode" value="ADVANCED">Privileged commands...</button>
</c:if>
<input type="button" value="Cancel" onclick="location.href='${ctx}/telnet.do'">
</form>
<script type="text/javascript">enableFields(document.forms[document.forms.length - 1]);</script>
<%@ include file="footer.jspf" %>
