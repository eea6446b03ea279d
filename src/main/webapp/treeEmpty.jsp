<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<head>
<title>Tree</title>
<link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/styles/htmltree.css">
</head>
<body class="left_navigation">Loading...</body>
</html>
