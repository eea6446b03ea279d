<%@ page contentType="text/html; charset=UTF-8" isELIgnored="true"
    import="com.ibm.tivoli.itnm.logging.LogVersionHelper" %>
<%@ taglib uri="/ncp-i18n" prefix="i18n" %>
<i18n:setExternalBundle basename="ncp_disco_common" var="common"/>
<% pageContext.setAttribute("version", LogVersionHelper.getVersionString("Discovery UI", "/WEB-INF/lib/ncp_disco.jar", application)); %>
<html>
<head><title><i18n:message key="about.title" bundle="${common}"/></title></head>
<body>
<h2><i18n:message key="about.title" bundle="${common}"/></h2>
<p><b><i18n:message bundle="${common}" var="component">about.component</i18n:message><i18n:replaceSpaces value="${component}" replace="&nbsp;"/></b></p>
<p><i18n:out value="${version}"/></p>
</body>
</html>
