<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="bean" uri="http://struts.apache.org/tags-bean" %>
<%-- The "domain_failure" page: the session holds no current domain. --%>
<html>
<head>
<title>Discovery configuration</title>
<link rel="stylesheet" type="text/css" href="${pageContext.request.contextPath}/pages/disco/disco.css">
</head>
<body>
<h2><c:choose><c:when test="${!empty domain_error}"><bean:message name="domain_error" scope="request"/></c:when><c:otherwise>Discovery configuration</c:otherwise></c:choose></h2>
<p class="error">No discovery domain is selected: the session may have ended.</p>
<p><a href="${pageContext.request.contextPath}/DiscoConfig.do">Open the discovery configuration again</a></p>
</body>
</html>
