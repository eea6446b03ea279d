<%-- The agents tree (AgentsTreeServlet) asks for the tree pages under components/htmltree: the one copy is at /scripts/treecode.jsp. --%><jsp:forward page="/scripts/treecode.jsp"/>
