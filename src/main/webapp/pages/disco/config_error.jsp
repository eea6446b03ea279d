<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="bean" uri="http://struts.apache.org/tags-bean" %>
<%-- The "config_failure" page: the configuration could not be read from or written to the
     discovery engine's config service. --%>
<html>
<head>
<title>Discovery configuration</title>
<link rel="stylesheet" type="text/css" href="${pageContext.request.contextPath}/pages/disco/disco.css">
</head>
<body>
<h2><c:choose><c:when test="${!empty config_error}"><bean:message name="config_error" scope="request"/></c:when><c:otherwise>Discovery configuration</c:otherwise></c:choose></h2>
<p class="error">The discovery configuration of domain <c:out value="${currentDomain.domain}"/> could not be
read from or written to the discovery engine. Check that the engine's config service is running.</p>
<p><a href="${pageContext.request.contextPath}/DiscoConfig.do">Back to the discovery configuration</a></p>
</body>
</html>
