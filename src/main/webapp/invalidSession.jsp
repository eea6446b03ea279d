<%@ page contentType="text/html; charset=UTF-8" isELIgnored="true" %>
<%@ taglib uri="/ncp-i18n" prefix="i18n" %>
<i18n:setExternalBundle basename="ncp_disco_common" var="common"/>
<html>
<head><title><i18n:message key="session.invalid.title" bundle="${common}"/></title></head>
<body>
<h2><i18n:message key="session.invalid.title" bundle="${common}"/></h2>
<p><i18n:message key="session.invalid.text" bundle="${common}"/></p>
<p><a href="<%= request.getContextPath() %>/DiscoConfig.do"><i18n:message key="session.invalid.link" bundle="${common}"/></a></p>
</body>
</html>
