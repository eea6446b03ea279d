<%-- The agents tree (AgentsTreeServlet) asks for the tree pages under components/htmltree: the one copy is at /treeCache.jsp. --%><jsp:forward page="/treeCache.jsp"/>
