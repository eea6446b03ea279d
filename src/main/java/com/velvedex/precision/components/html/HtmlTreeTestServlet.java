package com.velvedex.precision.components.html;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *  Simple test servlet for testing whether or not the HtmlTreeComponent will
 *  work successfully. This is the type of servlet you will need to create for
 *  your client.
 *
 *@see    com.velvedex.precision.components.html.HtmlTreeComponent
 */
public class HtmlTreeTestServlet extends HttpServlet
{
  /**
   * These fields are built on the first request and shared by every later request to this servlet
   * instance.
   */
  private HtmlTreeComponent m_HtmlTree = null;
  private DefaultHtmlTreePopulator m_TreePopulator = null;
  private DefaultHtmlTreeNode m_TestRootNode = null;

  /**
   *  Handles the GET request for the servlet.
   *
   *@param request                           The HttpServlet request
   *@param response                          The HttpServlet response
   *@exception  java.io.IOException          If an I/O error occurs
   *@exception  javax.servlet.ServletException   If a generic servlet error
   *      occurs
   */
  public synchronized void doGet(HttpServletRequest request, HttpServletResponse response)
    throws java.io.IOException, ServletException
  {
    response.setContentType("text/html");
    PrintWriter out = response.getWriter();
    String contextPath;

    //----create a tree for testing and use the default populator
    if (m_TreePopulator == null)
    {
      contextPath = request.getContextPath();
      m_TestRootNode = createTestRootNode(request);
      // There is one extra status column, "State", with width 20.
      String[] additionalCols = {"State"};
      int[] colWidths = new int[1];
      colWidths[0] = 20;
      m_TreePopulator = new DefaultHtmlTreePopulator(contextPath,
                                                     "HtmlTreeTestServlet",
                                                     m_TestRootNode,
                                                     additionalCols,
                                                     colWidths);
      m_TreePopulator.setRefreshRate(5);

    }
    // Statuses are re-randomised on every request, including requests for the frameset page.
    populateTestStatus();

    //---Set up refresh option and generate request
    String refresh = request.getParameter("refresh");
    String generateWhat = request.getParameter("generate");
    String submenuId = request.getParameter("submenu_id");
    // When the refresh parameter is absent, the previously set refresh option is kept.
    if (refresh != null)
    {
      m_TreePopulator.setRefreshOption(refresh);
    }

    // Both values are overwritten on every request, even with null, so a request without
    // "generate" yields the frameset page.
    m_TreePopulator.setGenerateOnOutput(generateWhat);
    m_TreePopulator.setIdOfSubmenuToExpand(submenuId);

    if (m_HtmlTree == null)
    {
      try
      {
        m_HtmlTree = new HtmlTreeComponent(request.getContextPath()
                                       , m_TreePopulator
                                       );
        m_HtmlTree.getHeader().setPageTitle("Html Tree Test Page");
      }
      catch (HtmlTreeException exc)
      {
        out.println(exc.getMessage());
        out.close();
        return;
      }
    }
    m_HtmlTree.output(out);
    // The writer is closed once the component has been written.
    out.close();
  }


  /**
   *  Handles the HTTP <code>POST</code> method.
   *
   *@param request                           The HttpServlet request
   *@param response                          The HttpServlet response
   *@exception  javax.servlet.ServletException   If a generic servlet error
   *      occurs
   *@exception  java.io.IOException          If an I/O error occurs
   */
  public void doPost(HttpServletRequest request
                     ,HttpServletResponse response)
    throws ServletException, IOException
  {

    // POST is handled exactly like GET.
    doGet(request, response);
  }

  /**
   *  Method to populate the the tree with test status values.
   */
  private void populateTestStatus()
  {
    //---change the status values to simulate an update
    String[] testStats;
    int rnd;
    String stat;
    AbstractHtmlTreeNode node;
    String[] headings;
    for (Enumeration enumeration = m_TestRootNode.breadthFirstEnumeration();
         enumeration.hasMoreElements(); )
    {
      // Math.random() lies in [0,1), so rnd is 0 to 5 (for example 0.99 * 6 = 5.94 gives 5), and
      // the default case is never taken.
      rnd = (int) (Math.random() * 6);

      switch (rnd)
      {
            case 0:
                stat = "clear";
              break;
            case 1:
                stat = "indeterminate";
              break;
            case 2:
                stat = "warning";
              break;
            case 3:
                stat = "minor";
              break;
            case 4:
                stat = "major";
              break;
            case 5:
                stat = "critical";
              break;
            default:
                stat = "unknown";
              break;
      }
      testStats = new String[]
                  {stat};

      // A random status is drawn before each node is fetched, giving one status per node in
      // breadth-first order.
      node = (AbstractHtmlTreeNode) enumeration.nextElement();

      //---the 'Mammals' node shows the column headings instead of a status
      if (node.getDisplayText().equals("Mammals"))
      {
        headings = m_TreePopulator.getColHeadings();
        testStats = headings;
      }
      node.setStats(testStats);
    }
  }

  /**
   *  Method for creating a test root tree node and populating the created tree
   *  with a root node and sub nodes and leaf nodes.
   *
   *@param  request  The request supplying the context path
   *@return          DefaultHtmlTreeNode the root node to which the branches
   *      are attached
   */
  private DefaultHtmlTreeNode createTestRootNode(HttpServletRequest request)
  {
    String contextPath = request.getContextPath();
    DefaultHtmlTreeNode rootNode = new DefaultHtmlTreeNode(contextPath,
      "",
      "http://www.google.com",
      "Animals");
    rootNode.makeSubmenu(true);
    // Node ids are what the submenu_id parameter carries back when a branch is expanded.
    rootNode.setId("node" + rootNode.hashCode());

    DefaultHtmlTreeNode branchNode1 = new DefaultHtmlTreeNode(contextPath,
      "",
      "http://www.google.com",
      "Mammals");
    branchNode1.setId("node" + branchNode1.hashCode());
    branchNode1.makeSubmenu(true);

    DefaultHtmlTreeNode branchNode2 = new DefaultHtmlTreeNode(contextPath,
      "",
      "http://www.google.com",
      "Dogs");
    branchNode2.setId("node" + branchNode2.hashCode());
    branchNode2.makeSubmenu(true);

    DefaultHtmlTreeNode branchNode3 = new DefaultHtmlTreeNode(contextPath,
      "",
      "http://www.google.com",
      "Insects");
    branchNode3.setId("node" + branchNode3.hashCode());
    branchNode3.makeSubmenu(true);

    DefaultHtmlTreeNode child1 = new DefaultHtmlTreeNode(contextPath,
      "",
      "http://www.company.example",
      "Collies");
    child1.setId("node" + child1.hashCode());

    DefaultHtmlTreeNode child2 = new DefaultHtmlTreeNode(contextPath,
      "",
      "http://www.ask.co.uk",
      "Frogs");
    child2.setId("node" + child2.hashCode());

    DefaultHtmlTreeNode child3 = new DefaultHtmlTreeNode(contextPath,
      "",
      "http://www.bbc.co.uk",
      "Butterflies");
    child3.setId("node" + child3.hashCode());

    DefaultHtmlTreeNode child4 = new DefaultHtmlTreeNode(contextPath,
      "",
      "http://www.yahoo.com",
      "Toads");
    child4.setId("node" + child4.hashCode());

    DefaultHtmlTreeNode child5 = new DefaultHtmlTreeNode(contextPath,
      "",
      "http://www.google.com",
      "Worms");
    child5.setId("node" + child5.hashCode());

    // The resulting tree is Animals, holding Mammals (with Dogs, then Collies), Frogs, Insects
    // (with Butterflies), Toads and Worms.
    branchNode1.add(branchNode2);
    rootNode.add(branchNode1);

    rootNode.add(child2);
    rootNode.add(branchNode3);
    branchNode2.add(child1);
    branchNode3.add(child3);

    rootNode.add(child4);
    rootNode.add(child5);
    return rootNode;
  }
}
