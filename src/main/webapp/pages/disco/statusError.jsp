<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="bean" uri="http://struts.apache.org/tags-bean" %>
<%-- The failure forwards of the status actions: the domain list could not be read
     (generic_error_message), no domain is known, or the engine's services could not be reached
     (domain_error, ctrl_error, service_error name the status page the request came from). --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head>
<title>Discovery status</title>
<link rel="stylesheet" type="text/css" href="${ctx}/pages/disco/disco.css">
</head>
<body>
<h2>Discovery status</h2>
<c:choose>
<c:when test="${!empty generic_error_message}">
<p class="error"><bean:message name="generic_error_message" scope="request"/></p>
</c:when>
<c:when test="${!empty domain_error or sessionScope.DOWNLOAD_STATUS == 'domain_failure'}">
<p class="error">No discovery domain is selected: the session may have ended.</p>
</c:when>
<c:when test="${!empty ctrl_error}">
<p class="error">The engine's control service could not be reached, so discovery could not be started.</p>
</c:when>
<c:otherwise>
<p class="error">The discovery engine did not answer or discovery is not running
(<c:out value="${sessionScope.DOWNLOAD_STATUS}"/>).</p>
</c:otherwise>
</c:choose>
<p><a href="${ctx}/DiscoStatus.do">Back to the discovery status</a></p>
</body>
</html>
