package com.velvedex.precision.components.html;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;

import org.apache.ecs.html.Frame;
import org.apache.ecs.html.FrameSet;
import org.apache.ecs.html.Html;

/**
 *  Basic html tree component for displaying either a frames menu page or a tree
 *  node. Depending on the populator's generate option it outputs the frames
 *  page, the code for the whole tree or the code for a single dynamic branch.
 *
 *@see    com.velvedex.precision.components.html.HtmlTreeTestServlet
 */
public class HtmlTreeComponent extends Html implements HtmlTreeConstants
{
	public final static String DEFAULT_TITLE = "NETCOOL";

	private HtmlHeader m_Header;
	private boolean firstTime = true;
	private AbstractHtmlTree m_Tree = null;
	private AbstractHtmlTreePopulator m_TreePopulator = null;
	private HtmlTreeCodeFrame m_TreeCodeFrame = null;

	private String m_Context = null;
	private String backgroundImg = null;

	private FrameSet fsOuter = null;

	/**
	 *  Constructs an html component for display on the client with default
	 *  HtmlHeader.
	 *
	 *@param  context                       Web context path used for relative URL's
	 *@param  treePopulator                 The object holding details about the client specific tree plus any tree
	 *      parameters.
	 *@exception  HtmlTreeException  If a tree populator has NOT been defined by
	 *      the client
	 */
	public HtmlTreeComponent (String context, AbstractHtmlTreePopulator treePopulator) throws HtmlTreeException
	{
		this (context, treePopulator, null, null);
	}

	/**
	 *  Constructs an html component for display on the client with default
	 *  HtmlHeader.
	 *
	 *@param  context                       Web context path used for relative URL's
	 *@param  treePopulator                 The object holding details about the client specific tree plus any tree
	 *      parameters.
	 *@param  tree                          A tree representation of the client specific tree.
	 *@exception  HtmlTreeException  If a tree populator has NOT been defined by
	 *      the client
	 */
	public HtmlTreeComponent (String context, AbstractHtmlTreePopulator treePopulator, AbstractHtmlTree tree) throws
	HtmlTreeException
	{
		this (context, treePopulator, tree, null);
	}


	/**
	 *  Constructs an html component for display on the client with default
	 *  HtmlHeader.
	 *
	 *@param  context                       Web context path used for relative URL's
	 *@param  treePopulator                 The object holding details about the client specific tree plus any tree
	 *      parameters.
	 *@param  tree                          A tree representation of the client specific tree.
	 *@param  backgroundImg                 The background image passed on to the tree code frame
	 *@exception  HtmlTreeException  If a tree populator has NOT been defined by
	 *      the client
	 */
	public HtmlTreeComponent (String context, AbstractHtmlTreePopulator treePopulator, AbstractHtmlTree tree, String
	backgroundImg) throws HtmlTreeException
	{
		m_Context = context;
		this.backgroundImg = backgroundImg;
		init (treePopulator, tree);
	}

	/**
	 *  Returns the header part of the html page so users can change background,
	 *  foreground colour, specify flush left or right, format stylesheet etc
	 *
	 *@return    The HtmlHeader object
	 */
	public HtmlHeader getHeader ()
	{
		return m_Header;
	}

	/**
	 *  Gets the dataTree attribute of the HtmlTreeComponent object
	 *
	 *@return    The dataTree value
	 */
	public AbstractHtmlTree getDataTree ()
	{
		return m_Tree;
	}

	/**
	 *  Overide the output method - Here: if no generate option is set, or it is
	 *  'frames', the frames menu page is generated; 'code' generates the code
	 *  for the whole tree and 'branch' generates the code for the submenu to
	 *  expand.
	 *
	 *@param  out  The OutputStream used for writing the html component
	 */
	public void output (OutputStream out)
	{
		// With no generate option, or 'frames', the frameset page is written. 'code' writes the
		// whole tree and 'branch' writes one submenu. Any other value writes nothing at all.
		if (m_TreePopulator.getGenerateOnOutput () == null)
		{
			generateFrameset ();
			super.output (out);
		}
		else if (m_TreePopulator.getGenerateOnOutput ().equals ("frames"))
		{
			generateFrameset ();
			super.output (out);
		}
		else if (m_TreePopulator.getGenerateOnOutput ().equals ("code"))
		{
			generateTreeCodeFrame ().output (out);
		}
		else if (m_TreePopulator.getGenerateOnOutput ().equals ("branch"))
		{
			generateTreeCodeFrame (m_TreePopulator.getIdOfSubmenuToExpand ()).output (out);
		}
	}

	/**
	 *  Overide the output method - Here: if no generate option is set, or it is
	 *  'frames', the frames menu page is generated; 'code' generates the code
	 *  for the whole tree and 'branch' generates the code for the submenu to
	 *  expand.
	 *
	 *@param  out  The PrintWriter used for writing the html component
	 */
	public void output (PrintWriter out)
	{
		// Same dispatch as the OutputStream version: null or 'frames' gives the frameset page, and
		// an unrecognised value writes nothing.
		if (m_TreePopulator.getGenerateOnOutput () == null)
		{
			generateFrameset ();
			super.output (out);
		}
		else if (m_TreePopulator.getGenerateOnOutput ().equals ("frames"))
		{
			generateFrameset ();
			super.output (out);
		}
		else if (m_TreePopulator.getGenerateOnOutput ().equals ("code"))
			generateTreeCodeFrame ().output (out);
		else if (m_TreePopulator.getGenerateOnOutput ().equals ("branch"))
			generateTreeCodeFrame (m_TreePopulator.getIdOfSubmenuToExpand ()).output (out);
	}

	/**
	 *  Gets the tree populator - This is an object which has the implementation
	 *  details for adding nodes to the tree. However it is not a tree class; but
	 *  details of the tree eg. tree parameters
	 *
	 *@return    The treePopulator object
	 */
	public AbstractHtmlTreePopulator getTreePopulator ()
	{
		return m_TreePopulator;
	}

	/**
	 *  Produces the outer frameset, holding a hidden 'cache' frame, and a fresh
	 *  inner frameset holding the 'menu' frame and a hidden 'code' frame.
	 */
	protected void generateFrameset ()
	{
		// The component holds only the header and the frameset, so any element stored under the
		// key "body" is dropped first.
		removeElement ("body");

		// The outer frameset is kept across calls, but the inner one is rebuilt every time. The
		// previous inner frameset is removed by its key before the new one is added.
		if (fsOuter != null) {
			fsOuter.removeElement("fsInner");
		}

		if (fsOuter == null) {
			fsOuter = new FrameSet ();
			// The zero-height first row hides the cache frame; the inner frameset takes all
			// remaining height.
			fsOuter.setRows ("0,*");
			fsOuter.addAttribute ("border", "0");
			fsOuter.addAttribute ("frameborder", "no");

			// Cache frame
			Frame cacheFrame = new Frame ();
			cacheFrame.setName ("cache");
			cacheFrame.setSrc (m_Context + "/treeCache.jsp");
			cacheFrame.setMarginWidth (0);
			cacheFrame.setMarginHeight (0);
			cacheFrame.setFrameBorder (false);
			cacheFrame.setScrolling ("no");
			fsOuter.addElement ("cache", cacheFrame);

			// The outer frameset is added to the page only once, when it is first created.
			addElement ("frameset", fsOuter);
		}
		FrameSet fsInner = new FrameSet ();
		// The menu frame takes the full width, and the zero-width second column hides the code
		// frame.
		fsInner.setCols ("*,0");
		fsInner.addAttribute ("border", "0");
		fsInner.addAttribute ("frameborder", "no");

		// Menu frame
		Frame menuFrame = new Frame ();
		menuFrame.setName ("menu");
		menuFrame.setSrc (m_Context + "/treeEmpty.jsp");
		menuFrame.setMarginWidth (0);
		menuFrame.setMarginHeight (0);
		menuFrame.setFrameBorder (false);
		menuFrame.setScrolling ("auto");
		fsInner.addElement ("menu", menuFrame);

		// Code frame
		Frame codeFrame = new Frame ();
		codeFrame.setName ("code");
		// The separator depends on whether the url already has a query. For example,
		// "TreeServlet?x=1" becomes "<contextPath>/TreeServlet?x=1&generate=code", and
		// "TreeServlet" becomes "<contextPath>/TreeServlet?generate=code".
		String url = m_TreePopulator.getTreeServlet ();

		// The servlet url may already carry a query string

		if ((url != null) && (url.indexOf ("?") > 0))

			codeFrame.setSrc (m_TreePopulator.getContextPath () + "/" + "" + url + "&generate=" +
			"code");
		else
			codeFrame.setSrc (m_TreePopulator.getContextPath () + "/" + "" + url + "?generate=" +
			"code");

		codeFrame.setMarginWidth (0);
		codeFrame.setMarginHeight (0);
		codeFrame.setFrameBorder (false);
		codeFrame.setScrolling ("no");
		fsInner.addElement ("code", codeFrame);

		fsOuter.addElement ("fsInner", fsInner);
	}


	/**
	 *  Generates the actual code with no submenu id to expand
	 *
	 *@return    Html the HtmlTreeCodeFrame object for the entire tree
	 */
	protected Html generateTreeCodeFrame ()
	{
		return generateTreeCodeFrame (null);
	}

	/**
	 *  Generate the code version of the tree with the submenu id of the branch
	 *  to be expanded; will only expand the dynamic type with null children and
	 *  update their status if appropriate to refresh
	 *
	 *@param  submenuId  The id of the submenu to expand, or null for the whole tree
	 *@return            Html The HtmlTreeCodeFrame object for the tree or branch
	 */
	protected Html generateTreeCodeFrame (String submenuId)
	{
		try
		{
			// A null id refreshes the whole tree; a non-null id touches only that branch. In both
			// cases the code for the whole tree is then generated.
			if (submenuId == null)
			{
				refreshTree ();
			}
			else
			{
				expandDynamicBranch (submenuId);
			}

			// The code frame is reused across calls and rebuilt only when it is absent or has
			// reported an error.
			if ((m_TreeCodeFrame == null) || m_TreeCodeFrame.errorEncountered ())
				m_TreeCodeFrame = new HtmlTreeCodeFrame (m_Context, m_TreePopulator, m_Tree, backgroundImg);
			m_TreeCodeFrame.generateTreeCode ();
		}
		catch (HtmlTreeException exc)
		{
			// If the populator fails, the returned frame carries the exception instead of the
			// tree.
			m_TreeCodeFrame = new HtmlTreeCodeFrame (m_Context, exc);
		}
		return (m_TreeCodeFrame);
	}

	/**
	 *  Method which must be called to initialise the tree at the start or
	 *  restart of the application
	 *
	 *@param  treePopulator                 The client object which populates the tree with details required.
	 *@param  tree                          A tree representation of the client specific tree.
	 *@exception  HtmlTreeException  If a tree populator has NOT been defined by the client
	 */
	private void init (AbstractHtmlTreePopulator treePopulator, AbstractHtmlTree tree) throws HtmlTreeException
	{
		// A populator is mandatory; it is rejected with error code 100 when missing.
		if (treePopulator == null)
		{
			throw new HtmlTreeException ("TreePopulator MUST be registered with HtmlTreeComponent"
			, 100);
		}
		else
		{
			m_TreePopulator = treePopulator;
		}

		// Without a supplied tree, an empty default tree with a fresh root node is used.
		if (tree == null)
			m_Tree = new DefaultHtmlTree (m_Context, new DefaultHtmlTreeNode (m_Context));
		else
			m_Tree = tree;

		m_Header = new HtmlHeader (DEFAULT_TITLE, m_Context);
		addElement ("header", m_Header);
	}

	/**
	 *  Refreshes the tree according to the refresh option: 'data' and
	 *  'dataStatus' repopulate the tree, 'status' and 'dataStatus' refresh the
	 *  status columns. The first call always repopulates the tree.
	 *
	 *@exception  HtmlTreeException  If the populator fails
	 */
	private void refreshTree () throws HtmlTreeException
	{
		// The refresh option is dereferenced directly, so it must be non-null; a null option
		// throws NullPointerException.
		String refreshOption = m_TreePopulator.getRefreshOption ();

		// The first call always repopulates, even when the option is only 'status', so the tree is
		// never rendered empty.
		if (refreshOption.equals ("dataStatus") ||
		refreshOption.equals ("data") || firstTime)
		{
			m_Tree.removeAllNodes ();
			m_TreePopulator.populateTree (m_Tree);
			if (firstTime)
				firstTime = false;
			// Repopulating creates new nodes, so the dynamic urls must be set again afterwards.
			setDynamicUrls ( (AbstractHtmlTreeNode) m_Tree.getRoot ());
		}

		// Status refresh happens only when the populator defines extra columns to hold it.
		if ((m_TreePopulator.getNumAdditionalCols () > 0) &&
		(refreshOption.equals ("dataStatus") ||
		refreshOption.equals ("status")))
		{

			m_TreePopulator.refreshStatusTree (m_Tree);
		}
	}

	/**
	 *  Repopulates and/or refreshes the status of a dynamic branch according to
	 *  the refresh option.
	 *
	 *@param  submenuId          The id of the node branch being expanded
	 *@exception  HtmlTreeException  If the populator fails
	 */
	private void expandDynamicBranch (String submenuId) throws HtmlTreeException
	{
		String refreshOption = m_TreePopulator.getRefreshOption ();
		// If the id is unknown or the node is not a dynamic submenu, nothing changes here.
		AbstractHtmlTreeNode parentNode = m_Tree.getSubmenuById (submenuId);

		if (parentNode != null)
		{
			if (parentNode.isDynamicSubmenu ())
			{
				if (refreshOption.equals ("dataStatus") || refreshOption.equals (
				"data"))
				{
					parentNode.removeAllChildren ();
					m_TreePopulator.populateBranch (parentNode);
				}

				if ( (m_TreePopulator.getNumAdditionalCols () > 0) && (refreshOption.equals (
					"dataStatus") || refreshOption.equals ("status")))
				{
					m_TreePopulator.refreshStatusBranch (parentNode);
				}
				// This runs after repopulating, so any dynamic submenus newly added under the
				// branch also get urls.
				setDynamicUrls (parentNode);
			}
		}
	}

	/**
	 *  Sets the urls for each 'dynamic' menu node;
	 *
	 *@param  parentNode  The node whose subtree is processed
	 */
	private void setDynamicUrls (AbstractHtmlTreeNode parentNode)
	{
		AbstractHtmlTreeNode currNode;

		// The breadth-first enumeration includes parentNode itself, so its own url is reset too.
		for (Enumeration enumNodes = parentNode.breadthFirstEnumeration () ; enumNodes.hasMoreElements () ;)
		{
			currNode = (AbstractHtmlTreeNode) enumNodes.nextElement ();
			if (currNode.isDynamicSubmenu ())
			{
				String url = m_TreePopulator.getTreeServlet ();

				// The servlet url may already carry a query string

				if ((url != null) && (url.indexOf ("?") > 0))
					currNode.setDynamicUrl (m_TreePopulator.getContextPath () + "/" +
					"" + url + "&generate=" + "branch" + "&submenu_id=" + currNode.getId ());
				else
					currNode.setDynamicUrl (m_TreePopulator.getContextPath () + "/" +
					"" + url + "?generate=" + "branch" + "&submenu_id=" + currNode.getId ());
			}
		}
	}

}
