<%@ include file="header.jspf" %>
<%-- SNMPAction's "snmp": the form of one SNMP password, posted to SNMPFormAction into the
     session's configSNMPPasswordBean. EDIT writes each field straight into the row shown (the bean
     knows which); ADD fills a new row. Fields that do not apply are disabled, so they are not
     sent: the address for a global password, the community for version 3, the version 3 fields
     for versions 1 and 2. --%>
<c:set var="b" value="${configSNMPPasswordBean}"/>
<c:set var="edit" value="${snmpForm.map.mode == 'EDIT'}"/>
<h2><c:choose><c:when test="${edit}">Edit SNMP password</c:when><c:otherwise>New SNMP password</c:otherwise></c:choose></h2>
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
    var v3 = form.SNMPVersion.value == "3";
    var level = parseInt(form.SNMPVersion3Level.value, 10);
    form.communityString.disabled = v3;
    form.SNMPVersion3Level.disabled = !v3;
    form.securityName.disabled = !v3;
    form.authType.disabled = !v3 || level < 1;
    form.authPwd.disabled = !v3 || level < 1;
    form.privType.disabled = !v3 || level < 2;
    form.privPwd.disabled = !v3 || level < 2;
}
</script>
<form method="post" action="${ctx}/snmpForm.do">
<input type="hidden" name="mode" value="${edit ? 'EDIT' : 'ADD'}">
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
<tr><td>SNMP version</td><td><select name="SNMPVersion" onchange="enableFields(this.form)">
<option value="0"<c:if test="${b.SNMPVersion == 0}"> selected</c:if>>Version 1</option>
<option value="1"<c:if test="${b.SNMPVersion == 1}"> selected</c:if>>Version 2</option>
<option value="3"<c:if test="${b.SNMPVersion >= 2}"> selected</c:if>>Version 3</option>
</select></td></tr>
<tr><td>Community</td><td><input type="text" name="communityString" value="<c:out value='${b.communityString}'/>"></td></tr>
<tr><td>Security level</td><td><select name="SNMPVersion3Level" onchange="enableFields(this.form)">
<option value="0"<c:if test="${b.SNMPVersion3Level == 0}"> selected</c:if>>no authentication, no privacy</option>
<option value="1"<c:if test="${b.SNMPVersion3Level == 1}"> selected</c:if>>authentication, no privacy</option>
<option value="2"<c:if test="${b.SNMPVersion3Level == 2}"> selected</c:if>>authentication and privacy</option>
</select></td></tr>
<tr><td>Security name</td><td><input type="text" name="securityName" value="<c:out value='${b.securityName}'/>"></td></tr>
<tr><td>Authentication</td><td><select name="authType">
<c:if test="${!b.fipsEnabled}"><option value="MD5"<c:if test="${b.authType == 'MD5'}"> selected</c:if>>MD5</option></c:if>
<option value="SHA"<c:if test="${b.authType == 'SHA'}"> selected</c:if>>SHA</option>
</select> password <input type="password" name="authPwd" value="<c:out value='${b.authPwd}'/>"></td></tr>
<tr><td>Privacy</td><td><select name="privType">
<c:if test="${!b.fipsEnabled}"><option value="DES"<c:if test="${b.privType == 'DES'}"> selected</c:if>>DES</option></c:if>
<option value="AES"<c:if test="${b.privType == 'AES'}"> selected</c:if>>AES</option>
</select> password <input type="password" name="privPwd" value="<c:out value='${b.privPwd}'/>"></td></tr>
<tr><td>SNMP port</td><td><input type="text" name="snmpPort" size="6" value="${b.snmpPort}"></td></tr>
<tr><td>Time out (ms)</td><td><input type="text" name="timeOut" size="6" value="${b.timeOut}"></td></tr>
<tr><td>Retries</td><td><input type="text" name="numRetries" size="3" value="${b.numRetries}"></td></tr>
</table>
<c:if test="${!readOnly}"><input type="submit" value="OK"></c:if>
<input type="button" value="Cancel" onclick="location.href='${ctx}/snmp.do'">
</form>
<script type="text/javascript">enableFields(document.forms[document.forms.length - 1]);</script>
<%@ include file="footer.jspf" %>
