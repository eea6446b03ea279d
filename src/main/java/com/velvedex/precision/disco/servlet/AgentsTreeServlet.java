package com.velvedex.precision.disco.servlet;

import com.velvedex.precision.components.html.DefaultHtmlTreeNode;
import com.velvedex.precision.components.html.DefaultHtmlTreePopulator;
import com.velvedex.precision.components.html.HtmlTreeComponent;
import com.velvedex.precision.disco.bean.ConfigAgentsBean;
import com.velvedex.precision.disco.da.DiscoAgentGroupInfo;
import com.velvedex.precision.disco.da.DiscoAgentInfo;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * The AgentsTreeServlet creates and maintains a tree browser displaying the agentInfos.
 *
 * A domain associated with the tree is used to ensure the correct tree is
 * displayed on user navigation
 */
public class AgentsTreeServlet extends HttpServlet
{

	/**
	 * The container shares one servlet instance across all requests and sessions. This flag
	 * therefore keeps the last value any request supplied, and later requests that omit
	 * partial_disco_agents use that value.
	 */
	private boolean isPartialDisco = false;

	/**
	 * Handles the HTTP GET method
	 *
	 * Outputs the html tag elements for the agentInfos tree
	 *
	 * @param request representing the servlet request object
	 * @param response representing the servlet response object
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
	{
		// The charset must be set before getWriter so that the writer encodes UTF-8.
		response.setContentType("text/html; charset=UTF-8");
		PrintWriter out = response.getWriter();

		/*
		 * Set context path to where the HtmlTreeComponent can find the servlet and tree images
		 */
		String contextPath = request.getContextPath() + "/components/htmltree";
		
		/*
		 * Get the associated session
		 */
		HttpSession session = request.getSession();

		/*
		 * Try to get the tree browser object from the session object.
		 * If it exists the tree is reused
		 */
		HtmlTreeComponent htmlTree = (HtmlTreeComponent)session.getAttribute("HtmlTreeComponent");
		
		/*
		 * Get the agentsBean for this session
		 */
		ConfigAgentsBean agentsBean = (ConfigAgentsBean)session.getAttribute("configAgentsBean");
		
		/*
		 * We need to check to see if the domain has changed since last sniff. If it has then a new tree must be created
		 */
		String domain = agentsBean.getDomain();
		
		/*
		 * Check to see if the tree component already exists for this user
		 * and if so that the domain has not changed
		 */
		boolean treeExists = (htmlTree != null && htmlTree.getAttribute("domain").equals(domain)) ? true : false;
	
		/*
		 * Check to see if whether whole tree is being generated on output or as needed
		 */
		String generateWhat = request.getParameter("generate");

		/*
		 * Parameters passed by the htmlTreeComponent
		 */
		String submenuId = request.getParameter("submenu_id");

		String partialDiscovery = request.getParameter("partial_disco_agents");
		// A blank or missing parameter leaves the flag unchanged. Any non-blank value other than
		// "true", in any case, sets it to false.
		if(partialDiscovery != null && partialDiscovery.trim().length() > 0) // value not null
			this.isPartialDisco = (new Boolean(partialDiscovery)).booleanValue();

		/*
		 * Tree does not exist for the selected domain
		 */
		DefaultHtmlTreePopulator treePopulator;
		// A new tree is built when the session has none or when its stored domain differs from the
		// bean's. The tree is stored in the session only after it has been built without error.
		if(!treeExists)
		{
			/*
			 * Create the tree browser
			 */
			DefaultHtmlTreeNode rootNode = createAgentGroupsTree(request);

			/*
			 * Create the node data and add it to the tree
			 */
			treePopulator = new DefaultHtmlTreePopulator(contextPath, "agentstree", rootNode);
			treePopulator.setRefreshOption("data");

			try 
			{
				/*
				 * Create the tree browser component.
				 * Action URL is not required
				 */
				htmlTree = new HtmlTreeComponent(contextPath, treePopulator, null);
				// Later requests compare this domain to decide whether the tree can be reused.
				htmlTree.addAttribute("domain", domain);
				htmlTree.getHeader().setPageTitle("Discovery Agents");

				/*
				 * Add the tree browser to the session for re-use
				 */
				session.setAttribute("HtmlTreeComponent", htmlTree);
			} 
			catch (Exception exc) 
			{
				throw new ServletException("Error creating tree to display discovery agents : " + exc.getMessage());
			}
		}
		else // tree exists re-use it
		{
			/*
			 * Get the tree populator object
			 */
			treePopulator = (DefaultHtmlTreePopulator)htmlTree.getTreePopulator();

			/*
			 * Check to see if changes have been made to the underlying data model.
			 */
			String agentName = request.getParameter("m_AgentName");
			String groupName = request.getParameter("AGENTS_GROUPING");
			// Only the presence of these parameters matters. A request that just expands a submenu
			// reuses the existing node markup. A change to an agent or grouping, or a request with
			// no submenu_id, refreshes it.
			if (agentName != null || groupName != null || submenuId == null)
			{
				/*
				 * Refresh the tree nodes from the underlying data model.
				 */
				updateAgentGroupsTree(request, treePopulator, isPartialDisco);
			}
		}

		/*
		 * Set whether or not the whole tree is generated immediately or as necessary
		 */
		treePopulator.setGenerateOnOutput(generateWhat);

		/*
		 * Set the node to expand onto the tree populator
		 */
		treePopulator.setIdOfSubmenuToExpand(submenuId);

		/*
		 * Write the tree browser to the output stream using the current tree populator
		 */
		htmlTree.output(out);
	}
	

	/**
	 * Handles the HTTP POST method
	 *
	 * Refer to the doGet() method for further documentation
	 *
	 * @param request representing the servlet request object
	 * @param response representing the servlet response object
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		/*
		 * Delegate directly to the doGet method
		 */
		doGet(request, response);
	}

	/**
	 * Create the agents tree
	 */
	private DefaultHtmlTreeNode createAgentsTree(HttpServletRequest request)
	{
		// This builds a flat tree with one node per agent, in the bean's order, without groups or
		// sorting.
		String contextPath = request.getContextPath();
		String treePath = contextPath + "/components/htmltree";

		/*
		 * Get the session to retrieve the population of agentInfos to be displayed
		 */
		HttpSession session = request.getSession();

		/*
		 * Get the agentsBean for this session
		 */
		ConfigAgentsBean agentsBean = (ConfigAgentsBean)session.getAttribute("configAgentsBean");

		/*
		 * Get the string for "Agents"
		 */
		String agentsLabel = agentsBean.getLocalisedValue("general", "AGENTS", request.getLocale());

		/*
		 * Display "Agents"
		 */
		HashMap agentsMap ;
		String agentStr = "<b>" + agentsLabel + "</b>";
		DefaultHtmlTreeNode rootNode = new DefaultHtmlTreeNode(treePath, "", "", agentStr);

		/*
		 * Set the node to be a submenu node
		 */
		rootNode.makeSubmenu(true);
		rootNode.setId("node" + rootNode.hashCode());

		/*
		 * If the node is found then add the agentInfos found to the tree
		 */
		if (agentsBean != null) 
		{
			boolean isValid = false;
			boolean isPreSelected = false;
			boolean verify = false;
			
			/*
			 * Add the agentInfos to a hash map so they can be looked up
			 */
			DiscoAgentInfo[] agents = agentsBean.getAgents();
			// A repeated agent name keeps the last agent in the map.
			agentsMap = new HashMap(agents.length);
			for (int i = 0; i < agents.length; i++) 
			{
				agentsMap.put(agents[i].getName(), agents[i]);
			}

			/*
			 * Add the agents to the tree
			 */
			for (int i = 0; i < agents.length; i++) 
			{
				/*
				 * Get the valid agent info
				 */
				String name = agents[i].getName();
				if(isPartialDisco)
					isValid = agents[i].isValidOnPartial();
				else
					isValid = agents[i].isValid();

				isPreSelected = agents[i].isPreSelected();
				verify = needsVerifying(agents[i], agentsMap);

				/*
				 * Create the node
				 */
				DefaultHtmlTreeNode branchNode = createAgentNode(contextPath, name, isValid, isPreSelected, verify);

				rootNode.add(branchNode);
			}
		}
		return(rootNode);
	}

	/**
	 * Update the agents tree
	 */
	private void updateAgentsTree(HttpServletRequest request, DefaultHtmlTreePopulator treePopulator)
	{
		/*
		 * Get the root node inorder to process the tree
		 */
		DefaultHtmlTreeNode rootNode = treePopulator.getRoot();
		// A root with empty display text is left unchanged. The roots built by this servlet always
		// carry the bold "Agents" heading.
		if (rootNode.getDisplayText().length() == 0) 
		{
			return;
		}
		/*
		 * Get the agents
		 */
		HttpSession session = request.getSession();

		/*
		 * Get the agentsBean for this session
		 */
		ConfigAgentsBean agentsBean = (ConfigAgentsBean)session.getAttribute("configAgentsBean");

		/*
		 * Create the hash map used to lookup agentInfos
		 */
		DiscoAgentInfo[] agents = agentsBean.getAgents();
		HashMap agentsMap = new HashMap(agents.length);
		for (int i = 0; i < agents.length; i++) 
		{
			agentsMap.put(agents[i].getName(), agents[i]);
		}

		/*
		 * Visit all the agent tree nodes and check its valid state
		 */
		Enumeration enumeration = rootNode.breadthFirstEnumeration();
		boolean isValid = false;
		while(enumeration.hasMoreElements()) 
		{
			DefaultHtmlTreeNode agentNode = (DefaultHtmlTreeNode)enumeration.nextElement();

			/*
			 * Get the agents name
			 */
			String agentName = agentNode.getTooltip();

			/*
			 * Lookup the agents associated node
			 */
			DiscoAgentInfo agent = (DiscoAgentInfo)agentsMap.get(agentName);
			if (agent != null) 
			{
				/*
				 * Check if the agents displayText need to be changed
				 */
				if(isPartialDisco)
					isValid = agent.isValidOnPartial();
				else
					isValid = agent.isValid();
				// This markup passes only the name to updateAgent and never marks the checkbox
				// disabled.
				StringBuffer textStr = new StringBuffer("<input type='checkbox' id='");
				textStr.append(escapeHtml(agentName));
				textStr.append("' onClick='javascript:parent.parent.updateAgent(\"");
				textStr.append(escapeHtml(escapeScript(agentName)));
				textStr.append("\");' ");
				if (isValid)
					textStr.append("checked");

				textStr.append("> ");
				textStr.append(escapeHtml(agentName));
				agentNode.setDisplayText(textStr.toString());
			}
		}
	}

	/**
	 * Create an agent group populated tree
	 */
	private DefaultHtmlTreeNode createAgentGroupsTree(HttpServletRequest request)
	{
		String contextPath = request.getContextPath();
		String treePath = contextPath + "/components/htmltree";
		
		/*
		 * Get the session to retrieve the population of agentInfos to be displayed
		 */
		HttpSession session = request.getSession();
		
		/*
		 * Get the agentsBean for this session
		 */
		ConfigAgentsBean agentsBean = (ConfigAgentsBean)session.getAttribute("configAgentsBean");

		/*
		 * Get the string for "Agents"
		 */
		String agentsLabel = agentsBean.getLocalisedValue("general", "AGENTS", request.getLocale());

		/*
		 * Display "Agents"
		 */
		String agentStr = "<b>" + agentsLabel + "</b>";
		DefaultHtmlTreeNode rootNode = new DefaultHtmlTreeNode(treePath, "", "", agentStr);

		/*
		 * Set the node to be a submenu node
		 */
		rootNode.makeSubmenu(true);
		rootNode.setId("node" + rootNode.hashCode());
		rootNode.setClosedIcon(null);// we do dont want a folder icon to represent agents

		/*
		 * If the node is found then add the agentInfos found to the tree
		 */
		if (agentsBean != null) 
		{
			boolean isValid = false;
			boolean isPreSelected = false;
			boolean verify = false;
			
			/*
			 * Create a HashMap to keep track of all the agent group nodes created
			 */
			HashMap groupNodesMap = new HashMap();

			/*
			 * Create a list to keep track of all the agents which have had nodes created for them
			 */
			ArrayList agentsAdded = new ArrayList();

			/*
			 * Sort the agents alphabetically
			 */
			DiscoAgentInfo[] discoAgents = agentsBean.getAgents();
			// Sorting here makes the agents that end up directly under the root appear in
			// alphabetical order.
			sortAgents(discoAgents);

			/*
			 * Create the hash map used to lookup agentInfos
			 */
			HashMap agentsMap = new HashMap(discoAgents.length);
			for (int i = 0; i < discoAgents.length; i++) 
			{
				agentsMap.put(discoAgents[i].getName(), discoAgents[i]);
			}

			/*
			 * Get the agent groupings from the bean
			 */
			DiscoAgentGroupInfo[] agentGroups = agentsBean.getAgentGroupings();

			/*
			 * Sort the agent group nodes alphabetically
			 */
			sortAgentGroups(agentGroups);

			/*
			 * Create a hashtable of all the agent groupings and above so that
			 * there is lookup function available
			 */
			Hashtable groupsTable = new Hashtable();
			// Every group node is created before any is attached, so a subgroup can be added to
			// its master whatever their sorted order. A repeated group name keeps only the last
			// group in both maps.
			for (int i = 0; i < agentGroups.length; i++) 
			{
				DiscoAgentGroupInfo group = agentGroups[i];
				/*
				 * Get the group name
				 */
				String name = group.getName();
				if(isPartialDisco)
					isValid = group.isGroupValidOnPartial();
				else
					isValid = group.isGroupValid();

				/*
				 * Create the node
				 */
				DefaultHtmlTreeNode groupNode = createGroupNode(contextPath, name, isValid);
				groupsTable.put(name, group); // used later
				groupNodesMap.put(name, groupNode); // used later
			}

			/*
			 * Add all the groups and agentInfos to their associated parents
			 */
			for (int i = 0; i < agentGroups.length; i++) 
			{
				// This pass must run before the top-level pass. It records in agentsAdded every
				// agent placed in a subgroup, so the top-level pass and the root pass skip those
				// agents. Agents are added here without that check, so an agent listed in two
				// subgroups appears under both.
				DiscoAgentGroupInfo group = agentGroups[i];
				/*
				 * Get the group name
				 */
				String name = group.getName();

				/*
				 * Get the group node and if it exists check for its master group, if any
				 */
				DefaultHtmlTreeNode groupNode = (DefaultHtmlTreeNode)groupNodesMap.get(name);
				String masterGroupName = group.getMasterGroup();

				/*
				 * Get the agentInfos in this group and sort them alphabetically before adding them to the tree
				 */
				DiscoAgentInfo[] groupAgents = group.getAgents();
				sortAgents(groupAgents);

				/*
				 * Only groups with a master group are processed here. Groups without one
				 * belong to the root and are processed later
				 */
				if (masterGroupName != null) 
				{
					//
					// Get the master group if it exists
					//
					DiscoAgentGroupInfo masterGroup = (DiscoAgentGroupInfo)groupsTable.get(masterGroupName);

					/*
					 * Add all the agents it contains to the tree node
					 */
					boolean allInGroup = (masterGroup != null) ? true : false;
					for (int j = 0; j < groupAgents.length; j++) 
					{
						/*
						 * Add the agents name to the agents added so far
						 */
						name = groupAgents[j].getName();
						if(isPartialDisco)
							isValid = groupAgents[j].isValidOnPartial();
						else
							isValid = groupAgents[j].isValid();

						isPreSelected = groupAgents[j].isPreSelected();
						verify = needsVerifying(groupAgents[j], agentsMap);

						/*
						 * Create the agent node
						 */
						DefaultHtmlTreeNode agentNode = createAgentNode(contextPath, name, isValid, isPreSelected, verify);

						/*
						 * Add the agent node to its group
						 */
						groupNode.add(agentNode);
						agentsAdded.add(name);

						/*
						 * Check to see if the master group contains the agent, if so
						 * update the boolean to say that all agentInfos in the group appear in the master group
						 * If it is found not to be in the master group then this boolean will be set to false
						 */
						if (masterGroup != null && !masterGroup.isAgentInGroup(groupAgents[j])) 
						{
							allInGroup = false;
						}
					}

					/*
					 * Flag to see if every agent in the group appears in the
					 * master group
					 */
					if (allInGroup) 
					{
						/*
						 * Add the childs group node to its parent group node
						 */
						DefaultHtmlTreeNode masterGroupNode = (DefaultHtmlTreeNode)groupNodesMap.get(masterGroupName);
						// A subgroup nests under its master only when the master exists and lists
						// every one of the subgroup's agents. A subgroup with no agents nests
						// whenever the master exists. The master's node is always present in
						// groupNodesMap here, because both maps were filled with the same names in
						// the first pass.
						masterGroupNode.add(groupNode);
					}
					else // add it to the root node
					{
						// A missing master, or any agent not in the master, puts the subgroup at
						// the root.
						rootNode.add(groupNode);
					}
				}
			}

			/*
			 * Add all the top level groups and the agentInfos that belong to each
			 */
			for (int i = 0; i < agentGroups.length; i++) 
			{
				DiscoAgentGroupInfo group = agentGroups[i];
				/*
				 * Get the group name
				 */
				String name = group.getName();

				/*
				 * Get the group node and if it exists check for its master group, if any
				 */
				DefaultHtmlTreeNode groupNode = (DefaultHtmlTreeNode)groupNodesMap.get(name);
				String masterGroupName = group.getMasterGroup();

				/*
				 * Get the agentInfos that belong to the group and sort them alphabetically
				 */
				DiscoAgentInfo[] groupAgents = group.getAgents();
				sortAgents(groupAgents);

				/*
				 * Ensure that the group is a top level group. If not then it belongs to the a master group
				 * and therefore not something that can be processed now
				 */
				if (masterGroupName == null) 
				{
					// Subgroup nodes were attached in the previous pass, so under a top-level
					// group they come before its own agents. For example, top-level group M with
					// subgroup S and agent a shows S, then a.
					for (int j = 0; j < groupAgents.length; j++) 
					{
						/*
						 * Add the agents name to the agents added so far
						 */
						name = groupAgents[j].getName();
						// This skips agents already placed in a subgroup or in a top-level group
						// earlier in sorted order. Each such agent therefore appears once across
						// the top-level groups and the root.
						if (!(agentsAdded.contains(name))) 
						{
							if(isPartialDisco)
								isValid = groupAgents[j].isValidOnPartial();
							else
								isValid = groupAgents[j].isValid();

							isPreSelected = groupAgents[j].isPreSelected();
							verify = needsVerifying(groupAgents[j], agentsMap);

							/*
							 * Create the agent node
							 */
							DefaultHtmlTreeNode agentNode = createAgentNode(contextPath, name, isValid, isPreSelected, verify);
							/*
							 * Add the agent node to its group
							 */
							groupNode.add(agentNode);
							agentsAdded.add(name);
						}
					}
					/*
					 * Add the top level group node to the root node
					 */
					rootNode.add(groupNode);
				}
			}

			/*
			 * Finally add any agentInfos not added so far to the tree at the root node
			 */
			for (int i = 0; i < discoAgents.length; i++) 
			{
				/*
				 * Get the agent name
				 */
				String name = discoAgents[i].getName();

				/*
				 * If the agents list does not contain the agentInfos add them now
				 */
				if (!(agentsAdded.contains(name))) 
				{
					if(isPartialDisco)
						isValid = discoAgents[i].isValidOnPartial();
					else
						isValid = discoAgents[i].isValid();

					isPreSelected = discoAgents[i].isPreSelected();
					verify = needsVerifying(discoAgents[i], agentsMap);

					/*
					 * Create the node
					 */
					DefaultHtmlTreeNode agentNode = createAgentNode(contextPath, name, isValid, isPreSelected, verify);
					rootNode.add(agentNode);
				}
			}
		}
		return(rootNode);
	}

	/**
	 * Update the agent group tree
	 */
	private void updateAgentGroupsTree(HttpServletRequest request, DefaultHtmlTreePopulator treePopulator, boolean isPartialDisco)
	{
		/*
		 * Get the root node inorder to process the tree
		 */
		DefaultHtmlTreeNode rootNode = treePopulator.getRoot();
		if (rootNode.getDisplayText().length() == 0) 
		{
			return;
		}
		
		/*
		 * Get the agents
		 */
		HttpSession session = request.getSession();

		/*
		 * Get the agentsBean for this session
		 */
		ConfigAgentsBean agentsBean = (ConfigAgentsBean)session.getAttribute("configAgentsBean");

		/*
		 * Create the hash map used to lookup agentInfos
		 */
		DiscoAgentInfo[] agents = agentsBean.getAgents();
		HashMap agentsMap = new HashMap(agents.length);
		for (int i = 0; i < agents.length; i++) 
		{
			agentsMap.put(agents[i].getName(), agents[i]);
		}

		/*
		 * Get the agent groupings
		 */
		DiscoAgentGroupInfo[] groups = agentsBean.getAgentGroupings();
		HashMap groupsMap = new HashMap(groups.length);
		for (int i = 0; i < groups.length; i++) 
		{
			groupsMap.put(groups[i].getName(), groups[i]);
		}

		/*
		 * Visit all the agent groups in the tree and check its valid state
		 */
		Enumeration enumeration = rootNode.breadthFirstEnumeration();
		String name;
		StringBuffer textStr;
		boolean isValid = false;
		boolean isPreSelected = false;
		boolean verify = false;
		
		while(enumeration.hasMoreElements()) 
		{
			// A node with no children is treated as an agent. A group node with no members is
			// therefore looked up in agentsMap by its name, and if no agent has that name it keeps
			// the markup it was created with.
			DefaultHtmlTreeNode node = (DefaultHtmlTreeNode)enumeration.nextElement();

			/*
			 * If the node is a leaf node
			 */
			if (node.getChildCount() == 0) 
			{
				/*
				 * Get the agents name
				 */
				name = node.getTooltip();

				/*
				 * Lookup the agentInfos associated node
				 */
				DiscoAgentInfo agent = (DiscoAgentInfo)agentsMap.get(name);
				if (agent != null)
				{
					if(isPartialDisco)
							isValid = agent.isValidOnPartial();
					else
						isValid = agent.isValid();

					isPreSelected = agent.isPreSelected();
					verify = needsVerifying(agent, agentsMap);


					textStr = new StringBuffer("<input type='checkbox' id='");
					textStr.append(escapeHtml(name));
					textStr.append("' onClick='javascript:parent.parent.updateAgent(\"");
					textStr.append(escapeHtml(escapeScript(name)));
					textStr.append("\", " +isValid );
					textStr.append(", " +verify+");'");
					if (isValid) 
						textStr.append(" checked");
					//
					// Ensure pre selected agents are not selectable.
					//
					if(isPreSelected)
						textStr.append(" disabled");

					textStr.append("> ");
					textStr.append(escapeHtml(name));
					node.setDisplayText(textStr.toString());
				}
			}
			else // agent group node
			{
				/*
				 * Get the agent group name
				 */
				name = node.getTooltip();

				/*
				 * Convert all + signs in the name back to spaces.
				 * The name is split into tokens at each + sign and the tokens
				 * are rejoined with single spaces
				 */
				String symbolToReplace = "+";
				// Runs of '+' and any leading or trailing '+' collapse, so "+Core++Agents+" looks
				// up "Core Agents".
				String decodedName = ReplaceSymbols(name, symbolToReplace);
				
				/*
				 * Lookup the agent group and inspect its valid state. Members of the group
				 * have already been processed so this can be done at this point
				 */
				DiscoAgentGroupInfo agentGroup = (DiscoAgentGroupInfo)groupsMap.get(decodedName);
				if (agentGroup != null) 
				{
					if(isPartialDisco)
						isValid = agentGroup.isGroupValidOnPartial();
					else
						isValid = agentGroup.isGroupValid();

					textStr = new StringBuffer("<input type='checkbox' id='");
					// The id and onClick use the name as it was before localisation. Only the
					// tooltip and the visible text below take the localised form.
					textStr.append(escapeHtml(name));
					textStr.append("' onClick='javascript:parent.parent.updateAgentGrouping(\"");
					textStr.append(escapeHtml(escapeScript(name)));
					textStr.append("\", "+isValid+ ");' ");
					if (isValid) textStr.append("checked");

					textStr.append("> ");
					if(name != null)
					{
					    String localisedName = agentsBean.getLocalisedValue("ncp_disco_agentgroups", name, request.getLocale());
					    if(localisedName != null)
					    {
						try
						{
						    // URLEncoder turns spaces into '+', which ReplaceSymbols then turns
						    // back into spaces, while other reserved characters stay
						    // percent-encoded. For example, "Core & Edge" becomes "Core+%26+Edge"
						    // and then "Core %26 Edge".
						    localisedName = URLEncoder.encode(localisedName, "UTF-8");
						}catch(UnsupportedEncodingException e)
						{
						    // Every Java platform must support UTF-8, so this branch is not
						    // expected to run. If it did, the unencoded name would be used, with
						    // any '+' replaced by a space.
						    System.err.println("Error while encoding Strings");
						    e.printStackTrace();
						}
					    String decodedString = ReplaceSymbols(localisedName, symbolToReplace);
						// Later refreshes read this tooltip as the group name for the groupsMap
						// lookup.
						node.setTooltip(decodedString);
						name = decodedString;
					    
					}
					
					}
					textStr.append(escapeHtml(name));
					node.setDisplayText(textStr.toString());
				}
			}
		}
	}

	/**
	 * Creates an agent node in the tree
	 */
	private DefaultHtmlTreeNode createAgentNode(String contextPath, String agentName, boolean isValid, boolean isPreSelected, boolean verify)
	{
		String treePath = contextPath + "/components/htmltree";
		
		/*
		 * Build the checkbox markup for the agent
		 */
		StringBuffer displayStrBuff = new StringBuffer("<input type='checkbox' id='");
		displayStrBuff.append(escapeHtml(agentName));
		displayStrBuff.append("' onClick='javascript:parent.parent.updateAgent(\"");
		// The script escape runs first. Its output holds only letters, digits, space, '_', '-',
		// '.', '\' and 'u', which escapeHtml leaves unchanged, so the string literal is intact
		// after the browser decodes the attribute.
		displayStrBuff.append(escapeHtml(escapeScript(agentName)));
		// updateAgent receives the escaped name, the negation of the current selection, and the
		// verify flag.
		displayStrBuff.append("\", " +!isValid );
		displayStrBuff.append(", " +verify+");'");

		/*
		 * Reflect whether the agent is selected
		 */
		if (isValid) displayStrBuff.append(" checked");
		//
		// Disable the checkbox if the agent is pre selected
		//
		if(isPreSelected)
			displayStrBuff.append(" disabled");

		displayStrBuff.append("> ");
		displayStrBuff.append(escapeHtml(agentName));

		/*
		 * Create the node
		 */
		DefaultHtmlTreeNode agentNode = new DefaultHtmlTreeNode(treePath, "", contextPath + "/pages/disco/show_agents_desc.jsp?" + "m_AgentName" + "=" + agentName, displayStrBuff.toString(), null, agentName, "agentsdesc");
		agentNode.setId("node" + agentNode.hashCode());
		return(agentNode);
	}

	/**
	 * Creates a group node in the tree
	 */
	private DefaultHtmlTreeNode createGroupNode(String contextPath, String groupName, boolean isValid)
	{
		String treePath = contextPath + "/components/htmltree";
		StringBuffer displayStrBuff = new StringBuffer("<input type='checkbox' id='");
		displayStrBuff.append(escapeHtml(groupName));
		displayStrBuff.append("' onClick='javascript:parent.parent.updateAgentGrouping(\"");
		displayStrBuff.append(escapeHtml(escapeScript(groupName)));
		// updateAgentGrouping receives the escaped name and the negation of the current selection.
		displayStrBuff.append("\", "+ !isValid + ");' ");
		if (isValid) 
			displayStrBuff.append("checked");
		/*
		 * Add the group name
		 */
		displayStrBuff.append("> ");
		displayStrBuff.append(escapeHtml(groupName));
		/*
		 * Create the node
		 */
		DefaultHtmlTreeNode groupNode = new DefaultHtmlTreeNode(treePath, "", contextPath + "/pages/disco/show_agents_desc.jsp?" + "m_Name" + "=" + groupName, displayStrBuff.toString(), null, groupName, "agentsdesc");

		groupNode.setId("node" + groupNode.hashCode());
		/*
		 * Set the node to be a submenu node
		 */
		groupNode.makeSubmenu(null, null, true);

		return(groupNode);
	}

	/**
	 * Determine if the agent's include and exclude agents need verifying
	 */
	private boolean needsVerifying(DiscoAgentInfo agent, HashMap agents)
	{
		/*
		 * If an agentInfos is not already selected and not deleted then ensure that each agent in 
		 * this agents "include" list is included and each agent in this agents "exclude" list is not included.
		 */
		String[] includes, excludes;
		// Only agents that are neither pre-selected nor valid are checked, and isValid is used
		// even in partial discovery. The result is true as soon as one include agent is not valid
		// or one exclude agent is valid.
		if (!agent.isPreSelected() && !agent.isValid())
		{
			/*
			 * Get the agents "include" agents
			 */
			includes = agent.getIncludeAgents();

			if(includes != null)
			{
				/*
				 * Lookup the agentInfos and check that they are valid
				 */
				for (int j = 0; j < includes.length; j++)
				{
					// Every include name must be a key in agents. An exclude name that is absent
					// is skipped.
					DiscoAgentInfo verifyAgent = (DiscoAgentInfo)agents.get(includes[j]);
					if (!verifyAgent.isValid())
						return(true);
				}
			}

			/*
			 * Get the agents "exclude" agents
			 */
			excludes = agent.getExcludeAgents();

			if(excludes != null)
			{
				/*
				 * Lookup the agents and check that they are not valid
				 */
				for (int j = 0; j < excludes.length; j++)
				{
					DiscoAgentInfo verifyAgent = (DiscoAgentInfo)agents.get(excludes[j]);
					if (verifyAgent != null) {
						if (verifyAgent.isValid())
							return(true);
					}
				}
			}
			return(false);
		}
		return(false);
	}

	/**
	 * Sort the agents alphabetically
	 *
	 * @param agents The agents array that will be sorted
	 */
	private DiscoAgentInfo[] sortAgents(DiscoAgentInfo[] agents)
	{
		// This sorts the caller's array in place. Arrays.sort on objects is stable, so entries
		// with equal names keep their relative order.
		Arrays.sort(agents, new AgentComparator());
		return(agents);
	}

	/**
	 * Sort the agent groups alphabetically
	 *
	 * @param agentGroups The agent groups array that will be sorted
	 */
	private DiscoAgentGroupInfo[] sortAgentGroups(DiscoAgentGroupInfo[] agentGroups)
	{
		Arrays.sort(agentGroups, new AgentGroupComparator());
		return(agentGroups);
	}

	/**
	 * Makes a comparison between two agents
	 */
	class AgentComparator implements Comparator
	{
		public int compare(Object obj1, Object obj2)
		{
			try
			{
				DiscoAgentInfo agent1 = (DiscoAgentInfo)obj1;
				DiscoAgentInfo agent2 = (DiscoAgentInfo)obj2;

				// Names are ordered by the JVM's default locale, not the request's. The default
				// collator ranks letters before case, so "alpha" sorts before "Beta".
				Locale locale = Locale.getDefault();
				Collator collator = Collator.getInstance(locale);

				/*
				 * Compare the names using the default locale's collation
				 */
				return(collator.compare(agent1.getName(), agent2.getName()));
			}
			catch (Exception e) 
			{
				// Any failure, such as a null name, is logged and the first object is reported as
				// greater.
				System.err.println("Error comparing DiscoAgentInfo's : " + e);
			}
			return(1);
		}
	}

	/**
	 * Makes a comparison between two agent groups
	 */
	class AgentGroupComparator implements Comparator
	{
		public int compare(Object obj1, Object obj2)
		{
			try 
			{
				DiscoAgentGroupInfo gp1 = (DiscoAgentGroupInfo)obj1;
				DiscoAgentGroupInfo gp2 = (DiscoAgentGroupInfo)obj2;

				Locale locale = Locale.getDefault();
				Collator collator = Collator.getInstance(locale);

				/*
				 * Compare the names using the default locale's collation
				 */
				return(collator.compare(gp1.getName(), gp2.getName()));
			}
			catch (Exception e) 
			{
				System.err.println("Error comparing DiscoAgentInfo's : " + e);
			}
			return(1);
		}
	}

	/*
	 * Encodes text for use in HTML content and attribute values
	 */
	private static String escapeHtml(String value)
	{
		if (value == null)
			return null;
		// Both quote kinds are encoded because the result goes into single-quoted attributes as
		// well as element text. For example, "a<'b'" becomes "a&lt;&#39;b&#39;". A null value
		// returns null.
		StringBuffer buf = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			switch (c)
			{
				case '&': buf.append("&amp;"); break;
				case '<': buf.append("&lt;"); break;
				case '>': buf.append("&gt;"); break;
				case '"': buf.append("&quot;"); break;
				case '\'': buf.append("&#39;"); break;
				default: buf.append(c);
			}
		}
		return buf.toString();
	}

	/*
	 * Encodes text for use inside a JavaScript string literal
	 */
	private static String escapeScript(String value)
	{
		if (value == null)
			return null;
		StringBuffer buf = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			if (Character.isLetterOrDigit(c) || c == ' ' || c == '_' || c == '-' || c == '.')
			{
				buf.append(c);
			}
			else
			{
				String hex = Integer.toHexString(c);
				buf.append("\\u");
				for (int k = hex.length(); k < 4; k++)
					buf.append('0');
				buf.append(hex);
			}
		}
		return buf.toString();
	}

	/*
	 * Splits the encoded string at each occurrence of the symbol and rejoins the tokens with single spaces
	 */
	public String ReplaceSymbols(String encodedString, String symbol)
	{
	    /*
	     * Use a StringBuffer because we do a lot of append functions
	     */
	    StringBuffer convertedString = new StringBuffer();
	    if (encodedString == null)
	    {
		return convertedString.toString();
	    }
	    /*
	     * Split the string by the symbol
	     */
	    StringTokenizer tk = new StringTokenizer(encodedString.trim(), symbol);
	    int count=0;
	    /*
	     * Loop through each token and join them with spaces
	     */

	    while (tk.hasMoreTokens()) 
	    {
		if (count>0)
		{
		    convertedString.append(" ");
		}
		convertedString.append(tk.nextToken());
		count++;
	    }
	    
	    return convertedString.toString();
	}
	
}
