/*
 * Builds an HTML page whose header carries a generated JavaScript block that describes a tree menu
 * for the client-side menu script loaded from scripts/treecode.jsp. The tree constructor calls
 * init, which stores the tree and populator and prepares the header and body. generateTreeCode
 * then writes no-cache meta tags, global MTM settings, optional column and status metadata, and
 * one addItem or makeSubmenu call per node, and finally attaches header and body to the page. The
 * exception constructor and setError instead mark the frame as failed and use a body without the
 * menu start handler.
 */
package com.velvedex.precision.components.html;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Vector;

import org.apache.ecs.html.Body;
import org.apache.ecs.html.Html;
import org.apache.ecs.html.Meta;
import org.apache.ecs.html.Script;

/**
 * Extends Html so the frame is itself the document; its parts are kept under the keys "header" and
 * "body" so they can be removed and re-added.
 */
public class HtmlTreeCodeFrame extends Html implements HtmlComponentsConstants
{
	/**
	 * Title given to HtmlHeader by both init paths.
	 */
	public static final String DEFAULT_TITLE = "NETCOOL";

	private static final boolean DEBUG = false;

	private HtmlHeader header;

	private Body body;

	/**
	 * Script element pointing at the menu library; init gives it a source under the context's
	 * scripts directory.
	 */
	private Script script = new Script();

	private AbstractHtmlTree tree;

	private AbstractHtmlTreePopulator treePopulator;

	/**
	 * Prefix for every generated URL; the two-argument constructor passes "", so paths then start
	 * with "/".
	 */
	private String m_Context;
	
	private String backgroundImg;

	/**
	 * Set by init(HtmlTreeException) and setError, read through errorEncountered.
	 */
	private boolean error;

	/**
	 * Platform line separator written after each generated JavaScript statement.
	 */
	private String endOfLine = System.getProperty("line.separator");

	protected HtmlTreeCodeFrame(AbstractHtmlTreePopulator treePopulator, AbstractHtmlTree dataTree)
	{
		// Empty context and empty background, so setBackgroundImage leaves the body background
		// unset.
		this("", treePopulator, dataTree, "");
	}

	protected HtmlTreeCodeFrame(String context, AbstractHtmlTreePopulator treePopulator, AbstractHtmlTree dataTree,
			String backgroundImg)
	{
		m_Context = context;
		init(dataTree, treePopulator, backgroundImg);
	}

	protected HtmlTreeCodeFrame(String context, HtmlTreeException exc)
	{
		m_Context = context;
		init(exc);
	}

	protected HtmlHeader getHeader()
	{
		return header;
	}

	protected void setHeader(HtmlHeader header)
	{
		this.header = header;
		// Removing first keeps a single element under the "header" key.
		removeElement("header");
		addElement("header", header);
	}

	protected void setBackgroundImage(String backgroundImg)
	{
		// Null or empty input leaves both the field and the body unchanged; with context "/app"
		// and "bg.gif" the background becomes "/app/styles/images/tree/bg.gif". Needs body to
		// exist, which init ensures by calling this last.
		if (backgroundImg != null && backgroundImg.length() > 0)
		{
			this.backgroundImg = backgroundImg;
			this.body.setBackground(m_Context + "/" + "styles/images/tree" + "/" + this.backgroundImg);
		}
	}

	protected boolean errorEncountered()
	{
		return error;
	}

	protected void setError(HtmlTreeException exc)
	{
		String setOnLoad = "";
		// The old body is dropped and replaced by one with no MTMStartMenu handler, so the tree
		// never starts and only the error popup runs.
		removeElement("body");
		error = true;

		body = new Body();
		body.addAttribute("class", "left_navigation");

		System.out.println("HtmlTreeCodeFrame - error : " + exc.getMessage());

		// the error popup receives the URL-encoded message
		setOnLoad = "popup_error(true,'";
		// URL-encoding keeps quotes in the message from ending the single-quoted JavaScript
		// string, since URLEncoder turns ' into %27 and spaces into '+'. If encoding fails, the
		// popup gets an empty message.
		try
		{
			setOnLoad += URLEncoder.encode(exc.getMessage(), "UTF-8");
		}
		catch(UnsupportedEncodingException uee)
		{
			System.err.println("ERROR: Unsupported Encoding was used");
		}
		setOnLoad += "');";

		body.setOnLoad(setOnLoad);
		addElement("body", body);
	}

	protected void generateTreeCode() throws HtmlTreeException
	{
		String errMsg = "";
		
		// Removing the old script and meta tags by key lets generateTreeCode run again without
		// duplicating them in the header.
		header.removeElement("script2");

		header.removeElement("cacheControl");
		header.removeElement("pragma");
		header.removeElement("expires");
		
		// No-cache headers make the browser refetch the tree code instead of showing a stale menu.
		Meta cacheControl = new Meta();
		cacheControl.setHttpEquiv("Cache-Control");
		cacheControl.setContent("no-cache");
		header.addElement("cacheControl", cacheControl);
		
		Meta pragma = new Meta();
		pragma.setHttpEquiv("Pragma");
		pragma.setContent("no-cache");
		header.addElement("pragma", pragma);
		
		Meta expires = new Meta();
		expires.setHttpEquiv("Expires");
		expires.setContent("Sat, 1 Jan 2000 00:00:00 GMT");
		header.addElement("expires", expires);

		// Checked only after the meta tags are swapped, so the header is already changed when code
		// 101 is thrown; the exception constructor leaves tree null and always ends here.
		if (tree == null)
		{
			throw new HtmlTreeException("HtmlTree object is null", 101);
		}
		
		StringBuffer treeScript = new StringBuffer();

		Script script2 = new Script();
		script2.setLanguage("JavaScript");

		// Global settings read by the menu script; each is one "var" statement.
		treeScript.append("var MTMTreeRefreshRate = " + treePopulator.getRefreshRate() + ";").append(endOfLine);
		treeScript.append("var MTMTableWidth = \"100%\";").append(endOfLine);
		treeScript.append("var MTMenuFrame = \"menu\";").append(endOfLine);
		treeScript.append("var MTMCacheFrame = \"cache\";").append(endOfLine);
		treeScript.append("var MTMSubsGetPlus = \"SUBMENU\";").append(endOfLine);
		treeScript.append("var MTMEmulateWE = true;").append(endOfLine);
		// Values placed inside double-quoted JavaScript strings go through escapeJs.
		treeScript.append("var MTMenuImageDirectory = \"").append(escapeJs(m_Context)).append("/").append("styles/images/tree").append("/\";").append(endOfLine);
		treeScript.append("var MTMShowNodeRelationLines = ").append(treePopulator.getShowNodeRelationLines()).append(";").append(endOfLine);
		treeScript.append("var MTMBodyCss = \"left_navigation\";").append(endOfLine);
		
		if (backgroundImg != null && backgroundImg.length() > 0)
		{
			treeScript.append("var MTMBackground = \"").append(escapeJs(backgroundImg)).append("\";").append(endOfLine);
		}
		else
		{
			treeScript.append("var MTMBackground = \"\";").append(endOfLine);
		}

		treeScript.append("var MTMRootIcon = \"").append(escapeJs(((AbstractHtmlTreeNode)(tree.getRoot())).getIcon())).append("\";").append(endOfLine);

		treeScript.append("var MTMenuText = \"").append(escapeJs(((AbstractHtmlTreeNode)(tree.getRoot())).getDisplayText())).append("\";").append(endOfLine);

		String reloadUrl = "";
		// With context "/app", servlet "Tree?x=1" gives "/app/Tree?x=1&generate=code" and "Tree"
		// gives "/app/Tree?generate=code"; because the test is indexOf > 0, a "?" at index 0 still
		// gets "?generate=code" appended.
		if (treePopulator.getReloadOnRoot())
		{
			String servletName = treePopulator.getTreeServlet();
			reloadUrl = new String(m_Context);
			reloadUrl += '/';
			reloadUrl += servletName;
			if (servletName != null && servletName.indexOf("?") > 0)
			{
				reloadUrl += "&generate=code";
			}
			else
			{
				reloadUrl += "?generate=code";
			}

			treeScript.append("var MTMReloadOnRoot = true;").append(endOfLine);
		}
		else
		{
			treeScript.append("var MTMReloadOnRoot = false;").append(endOfLine);
		}

		// Stays "" when reload on root is off.
		treeScript.append("var MTMReloadRootUrl = \"").append(escapeJs(reloadUrl)).append("\";").append(endOfLine);

		AbstractHtmlTreeNode root = (AbstractHtmlTreeNode) tree.getRoot();

		String customUrl = root.getUrl();
		// Null is turned into "" because escapeJs returns null, which StringBuffer.append would
		// write as the text "null".
		if (customUrl == null)
		{
			customUrl = "";
		}

		treeScript.append("var MTMCustomRootUrl = \"").append(escapeJs(customUrl)).append("\";").append(endOfLine);

		String target = root.getTarget();
		if (target == null)
		{
			target = "";
		}

		treeScript.append("var MTMRootTarget = \"").append(escapeJs(target)).append("\";").append(endOfLine);
		treeScript.append("var MTMRootTooltip = \"").append(escapeJs(root.getTooltip())).append("\";").append(endOfLine);
		treeScript.append("var MTMLinkedSS = true;").append(endOfLine);
		treeScript.append("var MTMSSHREF = \"").append(escapeJs(m_Context)).append("/").append("styles").append("/").append("htmltree.css\";").append(endOfLine);
		treeScript.append("var MTMSubsAutoClose = false;").append(endOfLine);

		treeScript.append("var MTMUseCookies = false;").append(endOfLine);
		treeScript.append("var MTMCookieName = \"NetcoolCookie\";").append(endOfLine);
		treeScript.append("var MTMCookieDays = 3;").append(endOfLine);

		treeScript.append("var MTMUseToolTips = ").append(treePopulator.getEnableTooltips() ? "true" : "false").append(";").append(endOfLine);
		treeScript.append("var MTMShowStaticExpanded = ").append(treePopulator.getShowExpandedOnStart() ? "true" : "false").append(";").append(endOfLine);

		// Column headings, status icons and root statistics are written only when extra columns
		// exist.
		int numCols = treePopulator.getNumAdditionalCols();
		treeScript.append("var MTMNumAdditionalCols = ").append(numCols).append(";").append(endOfLine);
		if (numCols > 0)
		{
			treeScript.append("var colMetaData = null;").append(endOfLine);
			treeScript.append("colMetaData = new MTMColMetaDataList();").append(endOfLine);

			String[] colHeadings = treePopulator.getColHeadings();
			int[] colWidths = treePopulator.getColWidths();
			// Both arrays must hold exactly numCols entries, otherwise code 103.
			if (colHeadings.length != numCols || colWidths.length != numCols)
				throw new HtmlTreeException(
						"Number of column headings and widths must equal number of additional columns", 103);

			for (int i = 0; i < numCols; i++)
			{
				treeScript.append("colMetaData.addItem(new MTMColMetaData('").append(escapeJs(colHeadings[i])).append("',").append(
						colWidths[i]).append("));").append(endOfLine);
			}

                        treeScript.append("var statIconList = null;").append(endOfLine);
                        treeScript.append("statIconList = new MTMStatusIconList();").append(endOfLine);

			// At least one status icon is required when columns exist (code 104); keys and values
			// are cast to String and emitted in the map's key iteration order.
			Map statsIcons = treePopulator.getStatusIconMap();
			if (statsIcons != null && statsIcons.size() > 0)
			{
			        Iterator iter = statsIcons.keySet().iterator();
			        while (iter.hasNext())
			        {
			        	String key = (String)iter.next();
			        	treeScript.append("statIconList.addItem(new MTMStatusIcon('").append(escapeJs(key)).append("','").append(escapeJs((String)statsIcons.get(key))).append("'));").append(endOfLine);
			        }
			}
			else
			{
			    throw new HtmlTreeException("Must have specified at least one status", 104);
			}

			// Links are read at the same index as the stats, so statsLinks must be at least as
			// long as rootStats when present.
			String[] rootStats = root.getStats();
			treeScript.append("var rootStatList = null;").append(endOfLine);
			if (rootStats != null && rootStats.length > 0)
			{
				treeScript.append("rootStatList = new MTMRootStatList();").append(endOfLine);

				String[] statsLinks = root.getStatsLinks();
				String statsTarget = root.getStatsTarget();
				boolean isStatusLinks = (statsLinks == null) ? false : true;

				for (int i = 0; i < rootStats.length; i++)
				{
						if (isStatusLinks)
						{
							treeScript.append("rootStatList.addItem(new MTMRootStat('").append(escapeJs(rootStats[i])).append("','").append(escapeJs(statsLinks[i])).append("','").append(escapeJs(statsTarget)).append("'));").append(endOfLine);
						}
						else
						{
							treeScript.append("rootStatList.addItem(new MTMRootStat('").append(escapeJs(rootStats[i])).append("'));").append(endOfLine);
						}
				}
			}
		}

		// Top-level menu variable; addMenuItemJSCode uses "menu" as the parent for the root's
		// children.
		treeScript.append("var menu = null;").append(endOfLine);
		treeScript.append("menu = new MTMenu();").append(endOfLine);

		// now traverse the tree and set all the menu items.
		AbstractHtmlTreeNode currentNode; // The node itself.
		AbstractHtmlTreeNode parentNode = root; // The nodes direct parent.

		// A breadth-first enumeration yields each parent's children consecutively, in level order.
		// Each outer pass takes one parent, declares its MTMenu unless it is the root, emits items
		// for the run of nodes sharing that parent, then attaches the submenu to its parent item.
		Enumeration enumNodes = root.breadthFirstEnumeration();
		boolean moreNodes = true;

		// we need to keep any spawned parents in memory until such time as
		// we actually get around to them on the BF level
		Vector kids = new Vector();

		if (root.getChildCount() > 0)
		{
		    // A breadth-first enumeration returns the root first, so the first call skips the root
		    // and the second yields its first child. This is only safe because the enclosing
		    // if has checked that the root has children.
		    currentNode = (AbstractHtmlTreeNode)enumNodes.nextElement();
			currentNode = (AbstractHtmlTreeNode)enumNodes.nextElement();

			// moreNodes keeps the loop alive after the last node has been taken from the
			// enumeration but not yet emitted; it turns false only when nextElement throws.
			while (enumNodes.hasMoreElements() || moreNodes)
			{
				kids.clear();
				if (!parentNode.isRoot())
				{
					treeScript.append("var ").append(parentNode.getId()).append(" = null;").append(endOfLine);
					treeScript.append(parentNode.getId()).append(" = new MTMenu();").append(endOfLine);
				}

				try
				{
					// Identity comparison: the run ends at the first node whose parent object
					// differs.
					while ((AbstractHtmlTreeNode)currentNode.getParent() == parentNode)
					{
						kids.add(currentNode);
						addMenuItemJSCode(currentNode, parentNode, treeScript);

						currentNode = (AbstractHtmlTreeNode)(enumNodes.nextElement());
						moreNodes = true;
					}
				}
				catch (NoSuchElementException e)
				{
					// End of the enumeration; a null currentNode stops parentNode from being
					// updated below, and the loop exits.
					currentNode = null;
					moreNodes = false;

				}

				// The root's items go straight into "menu", so the root gets no makeSubmenu call.
				if (!parentNode.isRoot())
					addMenuItemSubmenuJSCode(parentNode, treeScript);

				//Now that we have created the parents submenu object we can spawn all the children that are themselves parents
				for (int i = 0; i < kids.size(); i++)
				{
					AbstractHtmlTreeNode childNode = (AbstractHtmlTreeNode)kids.get(i);
					if (childNode.isDynamicSubmenu())
					{
						parentNode = childNode;
						treeScript.append("var ").append(parentNode.getId()).append(" = null;").append(endOfLine);
						treeScript.append(parentNode.getId()).append(" = new MTMenu();").append(endOfLine);
						addMenuItemSubmenuJSCode(parentNode, treeScript);
					}
				}

				// The next group's parent is the parent of the node that broke the inner run.
				if (currentNode != null)
					parentNode = (AbstractHtmlTreeNode) currentNode.getParent();
			}
		}

		treeScript.append("MTMReady = true;").append(endOfLine);

		script2.addElement(treeScript.toString());
		header.addElement("script2", script2);

		addElement("header", header);
		addElement("body", body);
	}


    private void addMenuItemJSCode(AbstractHtmlTreeNode currentNode, AbstractHtmlTreeNode parentNode, StringBuffer treeScript)
    {
    	if (currentNode == null || parentNode == null) return;

        // Ids are written unescaped as variable names at the declarations above, so they must be
        // valid JavaScript identifiers.
        String parentId;
        if (parentNode.isRoot())
            parentId = "menu";
        else
            parentId = parentNode.getId();

        String target;
        if (currentNode.getTarget() != null )
           target = currentNode.getTarget();
        else
           target = "";

        // Either the bare literal null or a quoted, escaped string.
        String iconVal = "null";
        String currentNodeIcon = currentNode.getIcon();
        if (currentNodeIcon != null)
        {
            iconVal = new String("\"" + escapeJs(currentNodeIcon) + "\"" );
        }

	
		// Display text is URL-encoded rather than JS-escaped, so spaces arrive as '+'. If encoding
		// fails, the argument is left empty.
		treeScript.append(parentId).append(".addItem(new MTMenuItem(\"").append(escapeJs(currentNode.getId())).append("\",\"");
		try
		{
			treeScript.append(URLEncoder.encode(currentNode.getDisplayText(), "UTF-8"));
		}
		catch(UnsupportedEncodingException uee)
		{
			System.err.println("ERROR: Unsupported Encoding was used");
			uee.printStackTrace();
		}
		treeScript.append("\",\"").append(escapeJs(currentNode.getUrl())).append("\",\"").append(escapeJs(target)).append("\",\"");
		// The tooltip argument is an empty string when tooltips are disabled.
		if (treePopulator.getEnableTooltips())
		{
			try
			{
				treeScript.append(URLEncoder.encode(currentNode.getTooltip(), "UTF-8"));
			}
			catch(UnsupportedEncodingException uee)
			{
				System.err.println("ERROR: Unsupported Encoding was used");
				uee.printStackTrace();
			}
		}
		else
		{
			treeScript.append("");
		}
		// Arguments in order: id, text, URL, target, tooltip, icon, image path, icon width and
		// height, status icon width and height, selected flag.
		treeScript.append("\",").append(iconVal).append(",\"").append(escapeJs(currentNode.getImagePath())).append("\",").append(currentNode.getIconWidth()).append(",").append(currentNode.getIconHeight()).append(",").append(currentNode.getStatusIconWidth()).append(",").append(currentNode.getStatusIconHeight()).append(",").append(currentNode.isSelected()).append("));");
		treeScript.append(endOfLine);

		// Statuses address the item just added through items.length-1, so they must be written
		// right after its addItem; null or empty entries are skipped and links are indexed in
		// parallel.
		if (treePopulator.getNumAdditionalCols() > 0)
		{
			String[] stats = currentNode.getStats();
			if (stats != null)
			{
				String[] statsLinks = currentNode.getStatsLinks();
				String statsTarget = currentNode.getStatsTarget();
				boolean isStatusLinks = (statsLinks == null) ? false : true;

				for (int i = 0; i < stats.length; i++)
				{
					if (stats[i] != null && stats[i].length() > 0)
					{
						if (isStatusLinks)
						{
							treeScript.append(parentId).append(".items[").append(parentId).append(".items.length-1].addStatus('").append(escapeJs(stats[i])).append("', '").append(escapeJs(statsLinks[i])).append("', '").append(escapeJs(statsTarget)).append("');").append(endOfLine);
						}
						else
						{
							treeScript.append(parentId).append(".items[").append(parentId).append(".items.length-1].addStatus('").append(escapeJs(stats[i])).append("');").append(endOfLine);
						}
					}
				}
			}
		}
	}

	private void addMenuItemSubmenuJSCode(AbstractHtmlTreeNode parentNode, StringBuffer treeScript)
	{
		if (parentNode == null) return;
	    String parentId;
		if (parentNode.isRoot())
			parentId = "menu";
		else
			parentId = parentNode.getId();

		// makeSubmenu is called on this node's item in its parent's menu, at getIndex. The node
		// must not be the root, since getParent would be null; both callers pass only non-root
		// nodes.
		String grandParentId;
		if ( ((AbstractHtmlTreeNode)parentNode.getParent()).isRoot())
			grandParentId = "menu";
		else
			grandParentId = ((AbstractHtmlTreeNode)parentNode.getParent()).getId();

		if (parentNode == null || grandParentId == null) return;

		String openedIconVal = "null";
		String parentNodeOpenedIcon = parentNode.getOpenedIcon();
		if (parentNodeOpenedIcon != null)
		{
			openedIconVal = new String("\"" + escapeJs(parentNodeOpenedIcon) + "\"");
		}

		String closedIconVal = "null";
		String parentNodeClosedIcon = parentNode.getClosedIcon();
		if (parentNodeClosedIcon != null)
		{
			closedIconVal = new String("\"" + escapeJs(parentNodeClosedIcon) + "\"");
		}


 		// A dynamic submenu opens expanded if it is expanded by default, or if the populator has
 		// submenus to expand and this node is flagged expanded; its dynamic URL is passed as a
 		// fifth argument.
 		if (parentNode.isDynamicSubmenu())
 		{
		     boolean showMenuExpanded = parentNode.isDefaultExpanded();
			 boolean hasSubMenusToExpand = treePopulator.hasSubMenusToExpand();

 			 if ((!showMenuExpanded) && hasSubMenusToExpand && parentNode.isSubMenuExpanded())
			 {
		     		showMenuExpanded = true;
			 }

 			treeScript.append(grandParentId).append(".items[").append(parentNode.getParent().getIndex(parentNode)).append("].makeSubmenu(").append(parentId).append(",").append(showMenuExpanded).append(",").append(closedIconVal).append(",").append(openedIconVal).append(",\"").append(escapeJs(parentNode.getDynamicUrl())).append("\");").append(endOfLine);
 		}
		else
		{
			treeScript.append(grandParentId).append(".items[").append(parentNode.getParent().getIndex(parentNode)).append("].makeSubmenu(").append(parentId).append(",").append(parentNode.isDefaultExpanded()).append(",").append(closedIconVal).append(",").append(openedIconVal).append(");").append(endOfLine);
		}
	}

	private static String escapeJs(String value)
	{
		if (value == null) return null;
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			switch (c)
			{
				case '\\': sb.append("\\\\"); break;
				case '"': sb.append("\\\""); break;
				case '\'': sb.append("\\'"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '<': sb.append("\\x3C"); break;
				case '>': sb.append("\\x3E"); break;
				default:
					if (c < 0x20 || c == 0x2028 || c == 0x2029)
					{
						String hex = Integer.toHexString(c);
						sb.append("\\u");
						for (int j = hex.length(); j < 4; j++) sb.append('0');
						sb.append(hex);
					}
					else
					{
						sb.append(c);
					}
			}
		}
		return sb.toString();
	}

	/**
	 * Header and body are built here but attached to the page only by generateTreeCode. The body's
	 * load and unload handlers start and stop the menu.
	 */
	private void init(AbstractHtmlTree dataTree, AbstractHtmlTreePopulator treePopulator,
			String backgroundImg)
	{
		this.treePopulator = treePopulator;
		tree = dataTree;

		header = new HtmlHeader(DEFAULT_TITLE, m_Context);
		
		script.setLanguage("JavaScript");
		script.setSrc(m_Context + "/" + "scripts" + "/" + "treecode.jsp");
		
		header.addElement(script);
		
		// Extra scripts resolve under context/scripts/ and are added in array order after the main
		// menu script.
		String[] includeScripts = this.treePopulator.getIncludeScripts();
		if (includeScripts != null)
		{
			for (int i=0; i<includeScripts.length; i++)
			{
				Script newScript = new Script();
				newScript.setLanguage("JavaScript");
				newScript.setSrc(m_Context + "/" + "scripts" + "/" + includeScripts[i]);
				header.addElement(newScript);	
			}
		}

		body = new Body();
		body.addAttribute("class", "left_navigation");
		body.setOnLoad("MTMStartMenu()");
		body.setOnUnload("MTMEndMenu()");
		
		setBackgroundImage(backgroundImg);
	}

	/**
	 * The failure path attaches header and body at once, because generateTreeCode would fail on
	 * the null tree.
	 */
	private void init(HtmlTreeException exc)
	{
		System.err.println("HtmlTreeCodeFrame - error : " + exc.getMessage());
		error = true;

		header = new HtmlHeader(DEFAULT_TITLE, m_Context);
		header.addElement(script);

		body = new Body();
		body.addAttribute("class", "left_navigation");

		addElement("header", header);
		addElement("body", body);
	}

}
