<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- The ad-hoc OQL query page: a query sent to one service of a domain's engine (QueryAction);
     the rows come back on /pages/showResult.jsp. The address is host:port of the engine, from the
     session's domain unless given. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head>
<title>OQL query</title>
<link rel="stylesheet" type="text/css" href="${ctx}/pages/disco/disco.css">
</head>
<body>
<div class="nav"><a href="${ctx}/discoveryStatus.do">Discovery status</a></div>
<h2>OQL query</h2>
<%@ include file="queryForm.jspf" %>
</body>
</html>
