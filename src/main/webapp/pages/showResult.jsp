<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="java.sql.ResultSet, org.apache.struts.util.ResponseUtils" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- QueryAction's result page: the query form again, then the column names (request attribute
     "columns") and the rows of the result set ("rs"); neither is there when the query failed. The
     engine answers a statement it refuses with no rows. --%>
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
<%
    String[] columns = (String[]) request.getAttribute("columns");
    ResultSet rs = (ResultSet) request.getAttribute("rs");
    if (columns == null || rs == null)
    {
%>
<p class="error">The query gave no result: check the query, the service and the engine address.</p>
<%
    }
    else
    {
%>
<table class="list" id="result">
<tr><% for (String column : columns) { %><th><%= ResponseUtils.filter(column) %></th><% } %></tr>
<%
        int rows = 0;
        while (rs.next())
        {
            rows++;
%>
<tr><% for (int i = 1; i <= columns.length; i++) { Object value = rs.getObject(i); %><td><%= value == null ? "" : ResponseUtils.filter(value.toString()) %></td><% } %></tr>
<%
        }
%>
</table>
<% if (rows == 0) { %><p>The query returned no rows.</p><% } %>
<%
    }
%>
</body>
</html>
