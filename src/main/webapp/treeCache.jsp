<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<head>
<title>Tree cache</title>
<script language="JavaScript">
// The tree's code frame keeps here which branches are open (MTMTreeState), so that the state
// outlives each reload of the code frame.
var MTMTreeState = window.MTMTreeState || { open: {}, rootOpen: null };
</script>
</head>
<body></body>
</html>
