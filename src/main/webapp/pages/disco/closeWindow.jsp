<%@ page contentType="text/html; charset=UTF-8" %>
<%-- The partial rediscovery was launched with display_disco_status=false: its window closes. --%>
<html>
<head><title>Partial rediscovery</title></head>
<body>
<p>The partial rediscovery was launched.</p>
<script type="text/javascript">window.close();</script>
</body>
</html>
