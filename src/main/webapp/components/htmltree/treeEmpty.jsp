<%-- The agents tree (AgentsTreeServlet) asks for the tree pages under components/htmltree: the one copy is at /treeEmpty.jsp. --%><jsp:forward page="/treeEmpty.jsp"/>
