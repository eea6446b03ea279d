<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="bean" uri="http://struts.apache.org/tags-bean" %>
<%-- The "failure" page: a message key in generic_error_message, or a request the action could
     not carry out (no row or nothing selected). --%>
<html>
<head>
<title>Discovery configuration</title>
<link rel="stylesheet" type="text/css" href="${pageContext.request.contextPath}/pages/disco/disco.css">
</head>
<body>
<h2>Discovery configuration</h2>
<c:choose>
<c:when test="${!empty generic_error_message}">
<p class="error"><bean:message name="generic_error_message" scope="request"/></p>
</c:when>
<c:otherwise>
<p class="error">The request could not be carried out: no row was given or nothing was selected.</p>
</c:otherwise>
</c:choose>
<p><a href="${pageContext.request.contextPath}/DiscoConfig.do">Back to the discovery configuration</a></p>
</body>
</html>
