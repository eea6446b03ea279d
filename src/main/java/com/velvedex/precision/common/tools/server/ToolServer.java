package com.velvedex.precision.common.tools.server;

import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.common.PrecisionConfigStore;
import com.velvedex.precision.common.tools.elements.ActionTool;
import com.velvedex.precision.common.tools.elements.ActionToolAction;
import com.velvedex.precision.common.tools.elements.ActionToolActionParameter;
import com.velvedex.precision.common.tools.elements.LocalTool;
import com.velvedex.precision.common.tools.elements.LocalToolCommand;
import com.velvedex.precision.common.tools.elements.LocalToolCommandElement;
import com.velvedex.precision.common.tools.elements.ManageTool;
import com.velvedex.precision.common.tools.elements.SecurityChecker;
import com.velvedex.precision.common.tools.elements.Tool;
import com.velvedex.precision.common.tools.elements.URLTool;
import com.velvedex.precision.common.tools.elements.URLToolURL;
import com.velvedex.precision.common.tools.elements.URLToolURLParameter;
import com.velvedex.precision.common.tools.elements.UnmanageTool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.digester.Digester;
import org.apache.commons.digester.ObjectCreationFactory;
import org.xml.sax.Attributes;

/**
 * Server component that maintains the definitions of all the available tools.
 */
public class ToolServer {
	// --------------------------------------------------------
	// Constants
	// --------------------------------------------------------

	// The directory in which tool definition files reside.
	private static final String TOOLS_DIR = "/tools"; //$NON-NLS-1$

	// The extension used when scanning for tool definition files.
	private static final String TOOL_EXT = ".xml"; //$NON-NLS-1$

	// The root element names
	private static final String ROOT_ELEMENT = "ncp_tool"; //$NON-NLS-1$
	private static final String URL_ELEMENT = "url"; //$NON-NLS-1$
	private static final String PARAMETER_ELEMENT = "parameter"; //$NON-NLS-1$
	private static final String LOCAL_ELEMENT = "local"; //$NON-NLS-1$
	private static final String COMMAND_ELEMENT = "command"; //$NON-NLS-1$
	private static final String COMMANDELEMENT_ELEMENT = "commandElement"; //$NON-NLS-1$
	private static final String MANAGE_ELEMENT = "manage"; //$NON-NLS-1$
	private static final String UNMANAGE_ELEMENT = "unmanage"; //$NON-NLS-1$
	private static final String ACTION_ELEMENT = "action"; //$NON-NLS-1$

	// The attribute names
	private static final String ID_ATTR = "id"; //$NON-NLS-1$
	private static final String KEY_ATTR = "key"; //$NON-NLS-1$
	private static final String LABEL_ATTR = "label"; //$NON-NLS-1$
	private static final String TYPE_ATTR = "type"; //$NON-NLS-1$
	private static final String RUNFOREACH_ATTR = "runForEach"; //$NON-NLS-1$
	private static final String RUNONLIST_ATTR = "runOnList"; //$NON-NLS-1$
	private static final String VALUE_ATTR = "value"; //$NON-NLS-1$
	private static final String TARGET_ATTR = "target"; //$NON-NLS-1$
	private static final String WINDOWFEATURES_ATTR = "windowFeatures"; //$NON-NLS-1$
	private static final String HEIGHT_ATTR = "height"; //$NON-NLS-1$
	private static final String WIDTH_ATTR = "width"; //$NON-NLS-1$
	private static final String RESIZABLE_ATTR = "resizable"; //$NON-NLS-1$
	private static final String STATUS_ATTR = "status"; //$NON-NLS-1$
	private static final String METHOD_ATTR = "method"; //$NON-NLS-1$
	private static final String LIC_ATTR = "launchInContext"; //$NON-NLS-1$
	private static final String EVENTNAME_ATTR = "eventName"; //$NON-NLS-1$
	private static final String PLATFORM_ATTR = "platform"; //$NON-NLS-1$
	private static final String ENABLED_ATTR = "enabled"; //$NON-NLS-1$
	private static final String NAME_ATTR = "name"; //$NON-NLS-1$
	private static final String VALUETYPE_ATTR = "valueType"; //$NON-NLS-1$
	private static final String TABLE_ATTR = "table"; //$NON-NLS-1$
	private static final String COLUMN_ATTR = "column"; //$NON-NLS-1$
	private static final String RUNONMAINNODE_ATTR = "runOnMainNode"; //$NON-NLS-1$
	private static final String TEXT_ATTR = "text"; //$NON-NLS-1$
	private static final String COOKIENAME_ATTR = "cookieName"; //$NON-NLS-1$
	private static final String NOTRAILINGSPACE = "noTrailingSpace"; //$NON-NLS-1$

	// Launch in context attributes
	private static final String PRODUCT_ATTR = "product"; //$NON-NLS-1$
	private static final String MENUTOOLNAME_ATTR = "menutoolname"; //$NON-NLS-1$
	private static final String PAGE_ATTR = "page"; //$NON-NLS-1$

	// --------------------------------------------------------
	// Member variables
	// --------------------------------------------------------

	/**
	 * The (only) instance of the tools server.
	 */
	private static ToolServer ms_Instance = null;

	/**
	 * The directory in which tool definition files are found.
	 */
	private File m_ToolsDir = null;

	/**
	 * The array of currently-available tool definition files.
	 */
	private File[] m_ToolFiles = null;

	/**
	 * The file we are currently scanning. Set while loading the definitions.
	 */
	private File m_CurrentFile = null;

	/**
	 * The digester used to parse the XML.
	 */
	private Digester m_Digester = null;

	/**
	 * The hashtable of tool definitions.
	 */
	private Hashtable m_Definitions = null;

	/**
	 * The time of the last tool load, in ms since epoch.
	 */
	private long m_LastCheck = 0;

	/**
	 * Normal logging mechanism.
	 */
	private static final Logger LOG = LogMaster.logger(ToolServer.class);

	// --------------------------------------------------------
	// Constructors and singleton access
	// --------------------------------------------------------

	private ToolServer() {

		// Tool definitions are read from the tools subdirectory of the configuration home, for
		// example <home>/tools.
		m_ToolsDir = new File(PrecisionConfigStore.getInstance().getConfigurationHome() + TOOLS_DIR);

		try {
			// A failure is only logged, so the singleton is still created. It then holds whatever
			// was registered before the failure, or an empty table.
			loadDefinitions();
		}
		catch (Exception e) {
			LOG
					.log(
							Level.WARNING,
							"HNMXB0047W=Unable to load tool definitions.", e);
		}
	}

	/**
	 * Synchronized access to the single instance.
	 * 
	 * @return The singleton instance.
	 */
	public static synchronized ToolServer getInstance() {
		// The instance is created lazily under the class lock, so the first caller pays for the
		// full directory scan.
		if (ms_Instance == null)
			ms_Instance = new ToolServer();

		return ms_Instance;
	}

	/**
	 * Discards the current instance, forcing recreation of the instance next time.
	 */
	public static void nullInstance() {
		// The next getInstance call builds a new server and rescans every file.
		ms_Instance = null;
	}

	// --------------------------------------------------------
	// Member access
	// --------------------------------------------------------

	/**
	 * Locates a tool definition based on id. 
	 * The application of security parameters is left up to the caller.
	 * 
	 * @param id The tool's ID.
	 * @return The tool definition, or null if not found.
	 */
	public Tool getTool(String id) {
		// No security is applied here. A null id makes Hashtable.get throw rather than return
		// null.
		return (Tool) m_Definitions.get(id);
	}

	/**
	 * Locates a tool definition based on id. Applies security definitions
	 * in the tool's definition to the given security checker.
	 * 
	 * @param id The tool's ID.
	 * @param securityChecker The security checker.
	 * @return The tool definition, or null if not found.
	 */
	public Tool getTool(String id, SecurityChecker securityChecker) {
		// This returns the object held in the table, not one built for this request.
		Tool retVal = (Tool) m_Definitions.get(id);
		if (retVal != null) {
			retVal.applySecurity(securityChecker);
		}
		return retVal;
	}

	/**
	 * Checks to see if any of the tool definitions have been modified since
	 * loaded.
	 * 
	 * @return True if any of the definitions have changed, false otherwise.
	 */
	public boolean requiresUpdate() {
		// m_LastCheck is taken before the scan starts, so a file written during a load still
		// counts as newer on the next check.
		boolean retVal = false;

		// First check the top-level directory
		if (m_ToolsDir.lastModified() > m_LastCheck)
			retVal = true;

		// Now all the files
		for (int n = 0; m_ToolFiles != null && n < m_ToolFiles.length; n++)
			if (m_ToolFiles[n].lastModified() > m_LastCheck)
				retVal = true;

		// Added or removed files change the directory's own timestamp. A deleted file's
		// lastModified is 0, so the file loop alone would miss it.
		return retVal;
	}

	/**
	 * Loads all the tool definitions from the tools directory, using Digester.
	 * 
	 * @throws Exception Thrown if there is an error reading the tools directory.
	 */
	public synchronized void loadDefinitions() throws Exception {

		// Do the one call to get the current time
		m_LastCheck = new java.util.Date().getTime();

		// Callers of getTool during a reload see this new table while it is still filling.
		m_Definitions = new Hashtable();

		// Look at all the files in the directory

		LOG.log(Level.CONFIG,
						"HNMXB0003C=Scanning tools in {0} ...", new Object[]{ //$NON-NLS-1$
								m_ToolsDir});

		// The stream is only handed to the reader. Closing the reader in finally closes it too.
		FileInputStream fis = null;
		BufferedReader reader = null;
		// listFiles returns null when the directory is missing or unreadable. The loop then throws
		// out of this method without reaching the per-file catch.
		m_ToolFiles = m_ToolsDir.listFiles(new ToolFileFilter());
		for (int n = 0; n < m_ToolFiles.length; n++) {
			try {
				LOG
						.log(
								Level.CONFIG, "HNMXB0009C=Parsing file {0} ...", new Object[]{ //$NON-NLS-1$
										m_ToolFiles[n]});

				// Create a BufferedReader from a FileInputStream from the file we are
				// looking at, keeping a handle on it so it can be closed afterwards.
				m_CurrentFile = m_ToolFiles[n];
				fis = new FileInputStream(m_ToolFiles[n]);
				// A character stream is handed to the parser, so files are decoded as UTF-8
				// whatever their XML declaration says.
				reader = new BufferedReader(new InputStreamReader(fis, "UTF-8"));

				// A fresh digester is built for every file. The factories always fetch the current
				// one through m_Digester.
				m_Digester = new Digester();
				// The server sits at the bottom of the stack. Each created object is pushed above
				// its parent, so nested factories find their parent with peek.
				m_Digester.push(this);
				m_Digester.setValidating(false);
				// Do not resolve external entities
				m_Digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
				// Both features must be set before parse, because the SAX parser is created from
				// them when parsing starts.
				m_Digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

				// Set up the object creation factory objects
				m_Digester.addFactoryCreate(ROOT_ELEMENT, new ToolCreationFactory());
				// Patterns are absolute. A url, command or action only creates an object as a
				// direct child of ncp_tool, and a parameter only directly under url or action.
				m_Digester.addFactoryCreate(ROOT_ELEMENT + "/" + URL_ELEMENT,
						new URLToolURLCreationFactory());
				m_Digester.addFactoryCreate(ROOT_ELEMENT + "/" + URL_ELEMENT +
						"/" + PARAMETER_ELEMENT,
						new URLToolURLParameterCreationFactory());
				m_Digester.addFactoryCreate(ROOT_ELEMENT + "/" +
						COMMAND_ELEMENT,
						new LocalToolCommandCreationFactory());
				m_Digester.addFactoryCreate(ROOT_ELEMENT + "/" +
						COMMAND_ELEMENT + "/" + COMMANDELEMENT_ELEMENT,
						new LocalToolCommandElementCreationFactory());
				m_Digester.addFactoryCreate(ROOT_ELEMENT + "/" +
						ACTION_ELEMENT,
						new ActionToolActionCreationFactory());
				m_Digester.addFactoryCreate(ROOT_ELEMENT + "/" +
						ACTION_ELEMENT + "/" + PARAMETER_ELEMENT,
						new ActionToolActionParameterCreationFactory());

				// Get the contexts and security stuff configured
				ContextAttributeFactory.attachFactories(ROOT_ELEMENT,
						m_Digester);
				SecurityAssignmentFactory.attachFactories(ROOT_ELEMENT,
						m_Digester);

				// Now do the parsing for this file
				m_Digester.parse(reader);
				m_Digester.clear();
			}
			catch (Exception e) {
				// A failure skips only the rest of this file. Tools the file already registered
				// stay in the table.
				if (m_Digester != null)
					m_Digester.clear();
				LOG
						.log(
								Level.WARNING,
								"HNMXB0048W=Unable to read or parse tool definition file.", e);
			}
			finally {
				// Closing the reader also closes the underlying file stream.
				if (reader != null) {
					reader.close();
					reader = null;
				}

				fis = null;
			}
		}

		LOG.config("HNMXB0005C=Finished scanning tools."); //$NON-NLS-1$
	}

	// --------------------------------------------------------
	// Factory classes
	// --------------------------------------------------------

	// --------------------------------------------------------
	// ToolCreationFactory
	private class ToolCreationFactory implements ObjectCreationFactory {

		public Digester getDigester() {
			return ToolServer.this.m_Digester;
		}

		/**
		 * Ignored on purpose: getDigester always reads the server's field, which holds the
		 * digester for the file being parsed.
		 */
		public void setDigester(Digester digester) {
		}

		/**
		 * Create the appropriate (concrete) tool definition object.
		 * 
		 *  @param attributes Xml Attributes object.
		 *  @throws Exception if an Exception occurs.
		 *  @return the created tool object.
		 */
		public Object createObject(Attributes attributes)
				throws Exception {

			Tool retVal = null;

			// Get all the base class attributes
			String id = attributes.getValue(ID_ATTR);
			String key = attributes.getValue(KEY_ATTR);
			// The key defaults to the id when no key attribute is given.
			if (key == null)
				key = id;

			String label = attributes.getValue(LABEL_ATTR);
			String type = attributes.getValue(TYPE_ATTR);
			String runForEach = attributes.getValue(RUNFOREACH_ATTR);
			String runOnList = attributes.getValue(RUNONLIST_ATTR);

			// id and type are required. A missing id makes containsKey throw, a missing type makes
			// equals throw, and either aborts the rest of the file.
			if (!m_Definitions.containsKey(id)) {
				// Type names are matched case-sensitively, so "URL" is rejected as invalid.
				if (type.equals("url")) //$NON-NLS-1$
				{
					retVal = new URLTool(id, key, label);
					m_Definitions.put(id, retVal);
				}
				else if (type.equals("local")) //$NON-NLS-1$
				{
					retVal = new LocalTool(id, key, label);
					m_Definitions.put(id, retVal);
				}
				else if (type.equals("manage")) //$NON-NLS-1$
				{
					retVal = new ManageTool(id, key, label);
					m_Definitions.put(id, retVal);
				}
				else if (type.equals("unmanage")) //$NON-NLS-1$
				{
					retVal = new UnmanageTool(id, key, label);
					m_Definitions.put(id, retVal);
				}
				else if (type.equals("action")) //$NON-NLS-1$
				{
					retVal = new ActionTool(id, key, label);
					m_Definitions.put(id, retVal);
				}
				else {
					LOG
							.log(
									Level.WARNING,
									"HNMXB0004W=Tool type ''{0}'' is invalid. Valid types are 'action', 'local', 'manage', 'unmanage' and 'url'.", new Object[]{ //$NON-NLS-1$
											type});
				}
			}
			else {
				// The first definition seen wins. The listFiles order is unspecified, so which
				// file supplies a duplicate id can vary.
				LOG
						.log(
								Level.WARNING,
								"HNMXB0005W=A tool with id {0} already exists - ignoring duplicate definition.", new Object[]{ //$NON-NLS-1$
										id});
			}

			// A null result means nothing was registered. Child factories check the peeked object
			// for null before adding to it.
			if (retVal != null) {
				if (runForEach != null)
					retVal.setRunForEach(new Boolean(runForEach));
				if (runOnList != null)
					retVal.setRunOnList(new Boolean(runOnList));
			}

			return retVal;
		}
	}

	// --------------------------------------------------------
	// URLToolURLCreationFactory
	// Add URL to the appropriate URLTool class.
	private class URLToolURLCreationFactory implements ObjectCreationFactory {

		public Digester getDigester() {
			return ToolServer.this.m_Digester;
		}

		public void setDigester(Digester digester) {
		}

		/**
		 * Create the URL object and add it to the current URL tool.
		 * 
		 * @param attributes Xml Attributes object.
		 * @throws Exception if an Exception occurs.
		 * @return the created URLToolURL object.
		 */
		public Object createObject(Attributes attributes)
				throws Exception {

			URLToolURL retVal = null;

			String currentFilePath = m_CurrentFile.getAbsolutePath();
			String value = attributes.getValue(VALUE_ATTR);
			String target = attributes.getValue(TARGET_ATTR);
			String method = attributes.getValue(METHOD_ATTR);
			String features = attributes.getValue(WINDOWFEATURES_ATTR);
			String lic = attributes.getValue(LIC_ATTR);
			// A missing attribute gives false.
			boolean isLic = Boolean.valueOf(lic).booleanValue();

			String height = attributes.getValue(HEIGHT_ATTR);
			String width = attributes.getValue(WIDTH_ATTR);
			String resizable = attributes.getValue(RESIZABLE_ATTR);
			String status = attributes.getValue(STATUS_ATTR);

			// A url under a tool that is not a URLTool makes this cast throw, which aborts the
			// rest of the file.
			URLTool tool = (URLTool) m_Digester.peek();

			// A URL object is built only when there is a value or launch-in-context is on.
			// Otherwise null is added to the tool.
			if (value != null || isLic) {
				retVal = new URLToolURL();
				retVal.setURL(value);
				retVal.setTarget(target);

				// Only an exact "POST" selects POST; "post" does not.
				if (method != null && method.equals("POST")) //$NON-NLS-1$
					retVal.setPostMethod(true);

				if (features != null) {
					retVal.addFeatures(features);
				}
				// Individual size and window attributes are applied after the windowFeatures
				// string.
				if (height != null)
					retVal.addFeature(HEIGHT_ATTR, height);

				if (width != null)
					retVal.addFeature(WIDTH_ATTR, width);

				if (resizable != null)
					retVal.addFeature(RESIZABLE_ATTR, resizable);

				if (status != null)
					retVal.addFeature(STATUS_ATTR, status);
			}
			// Launch-in-context needs both product and menutoolname, and no value. Any breach
			// returns null before addURL, so the tool gets nothing for this element.
			if (isLic) {
				// check that the products are defined.
				String product = attributes.getValue(PRODUCT_ATTR);
				String menuToolName = attributes.getValue(MENUTOOLNAME_ATTR);
				String page = attributes.getValue(PAGE_ATTR);

				if (product == null) {
					LOG
							.log(
									Level.WARNING,
									"HNMXB0006W={0}: ''product'' attribute must be specified if ''launchInContext'' is ''{1}''.", new Object[]{ //$NON-NLS-1$
											currentFilePath, lic});
					return null;
				}

				retVal.setProduct(product);

				if (menuToolName == null) {
					LOG
							.log(
									Level.WARNING,
									"HNMXB0034W={0}: ''menuToolName'' attribute must be specified if ''launchInContext'' is ''{1}''.", new Object[]{ //$NON-NLS-1$
											currentFilePath, lic});
					return null;
				}

				retVal.setMenuToolName(menuToolName);

				// check that there is no value parameter.
				if (value != null) {
					LOG.log(Level.WARNING,
									"HNMXB0007W={0}: ''{1}'' overrides ''{2}''.", new Object[]{ //$NON-NLS-1$
											currentFilePath,
											LIC_ATTR, VALUE_ATTR, lic});
					return null;
				}

				if(page != null) {
					retVal.setPage(page);
				}
			}

			// Add it to the current tool (retVal may be null).
			if (tool != null)
				tool.addURL(retVal);

			return retVal;
		}
	}

	// --------------------------------------------------------
	// URLToolURLParameterCreationFactory
	// Add new URLToolURLParameter object to the correct existing
	// URL object.
	private class URLToolURLParameterCreationFactory implements
			ObjectCreationFactory {

		public Digester getDigester() {
			return ToolServer.this.m_Digester;
		}

		public void setDigester(Digester digester) {
		}

		/**
		 * Create the URL parameter object and add it to the current URL.
		 * 
		 * @param attributes Xml Attributes object.
		 * @throws Exception if an Exception occurs.
		 * @return the created URLToolURLParameter object.
		 */
		public Object createObject(Attributes attributes)
				throws Exception {

			URLToolURLParameter retVal = null;
			URLToolURL url = null;

			// Extract all our params (name and valueType are required)
			String name = attributes.getValue(NAME_ATTR);
			String valueType = attributes.getValue(VALUETYPE_ATTR);
			String currentFilePath = m_CurrentFile.getAbsolutePath();

			// Both name and valueType are required. Missing either drops the parameter with a
			// warning.
			if (name != null && valueType != null) {
				retVal = new URLToolURLParameter(name, valueType);

				if (retVal.isNcim()) {
					// Table/column data
					retVal.setTable(attributes.getValue(TABLE_ATTR));
					retVal.setColumn(attributes.getValue(COLUMN_ATTR));
					// A missing runOnMainNode gives false.
					retVal.setRunOnMainNode(new Boolean(attributes
							.getValue(RUNONMAINNODE_ATTR)));
				}
				else if (retVal.isText()) {
					retVal.setText(attributes.getValue(TEXT_ATTR));
				}
				else if (retVal.isCookie()) {
					retVal.setCookieName(attributes.getValue(COOKIENAME_ATTR));
				}
				else if (retVal.isLIC()) {
					// Launch in context product and menu tool name.
					retVal.setProduct(attributes.getValue(PRODUCT_ATTR));
					retVal.setMenuToolName(attributes
							.getValue(MENUTOOLNAME_ATTR));
				}
				// runOnMainNode on a text or cookie parameter drops the whole parameter, not just
				// the attribute. On a launch-in-context parameter it is accepted but never
				// applied.
				if (attributes.getValue(RUNONMAINNODE_ATTR) != null
						&& !retVal.isNcim() && !retVal.isLIC()) {
					// If this is not an NCIM value or Launch in context, 
					// throw out a warning.
					LOG
							.log(
									Level.WARNING,
									"HNMXB0008W={0}: runOnMainNode applied to non-NCIM or non-launch-in-context parameter ''{1}'', ignoring.", new Object[]{ //$NON-NLS-1$
											currentFilePath,
											retVal.getName()});
					return null;
				}

				// The top of the stack is the enclosing URL object, or null when that URL was
				// rejected.
				url = (URLToolURL) m_Digester.peek();

				if (url != null) {
					// Invalid parameters are dropped and null is returned, unlike command
					// elements, which are returned anyway.
					if (retVal.isValid())
						url.addParameter(retVal);
					else {
						LOG
								.log(
										Level.WARNING,
										"HNMXB0009W={0}: Invalid URL Tool Parameter {1} found, ignoring.", new Object[]{ //$NON-NLS-1$
												currentFilePath,
												retVal.getName()});
						return null;
					}
				}
				else {
					LOG
							.log(
									Level.WARNING,
									"HNMXB0010W={0}: URL Tool Parameter ''{1}'' not defined within valid URL Tool, ignoring.", new Object[]{ //$NON-NLS-1$
											currentFilePath,
											retVal.getName()});
					return null;
				}
			}
			else {
				// One or both required params missing.
				LOG
						.log(
								Level.WARNING,
								"HNMXB0011W={0}: URL Tool Parameter without name or valueType found, ignoring.", new Object[]{ //$NON-NLS-1$
										currentFilePath});
				return null;
			}
			return retVal;
		}
	}

	// --------------------------------------------------------
	// LocalToolCommandCreationFactory
	// Add Command to the Local Tool
	private class LocalToolCommandCreationFactory implements
			ObjectCreationFactory {

		public Digester getDigester() {
			return ToolServer.this.m_Digester;
		}

		public void setDigester(Digester digester) {
		}

		/**
		 * Create the command object and add it to the current local tool.
		 * 
		 * @param attributes Xml Attributes object.
		 * @throws Exception if an Exception occurs.
		 * @return the created LocalToolCommand object.
		 */
		public Object createObject(Attributes attributes)
				throws Exception {

			LocalToolCommand retVal = null;

			String platform = attributes.getValue(PLATFORM_ATTR);
			String enabled = attributes.getValue(ENABLED_ATTR);

			// A command under a tool that is not a LocalTool makes this cast throw, which aborts
			// the rest of the file.
			LocalTool tool = (LocalTool) m_Digester.peek();

			// A missing or empty platform yields no command. addCommand is still called, then with
			// a null command.
			if (platform != null && !platform.equals("")) //$NON-NLS-1$
			{
				retVal = new LocalToolCommand();
				retVal.setPlatform(platform);
				// enabled is set only when the attribute is present, and only "true" in any case
				// means true.
				if (enabled != null)
					retVal.setEnabled(new Boolean(enabled));
			}

			if (tool != null)
				tool.addCommand(platform, retVal);

			return retVal;
		}
	}

	// --------------------------------------------------------
	// LocalToolCommandElementCreationFactory
	// Add Command Element to the Local Command
	private class LocalToolCommandElementCreationFactory implements
			ObjectCreationFactory {

		public Digester getDigester() {
			return ToolServer.this.m_Digester;
		}

		public void setDigester(Digester digester) {
		}

		/**
		 * Create the command element object and add it to the current command.
		 * 
		 * @param attributes Xml Attributes object.
		 * @throws Exception if an Exception occurs.
		 * @return the created LocalToolCommandElement object.
		 */
		public Object createObject(Attributes attributes)
				throws Exception {

			LocalToolCommandElement retVal = null;
			LocalToolCommand command = null;
			String currentFilePath = m_CurrentFile.getAbsolutePath();
			String valueType = attributes.getValue(VALUETYPE_ATTR);

			if (valueType != null) {
				retVal = new LocalToolCommandElement(valueType);

				// Do we have a noTrailingSpace attribute?
				String noTrailingSpace = attributes.getValue(NOTRAILINGSPACE);
				// An empty noTrailingSpace is ignored. Any value other than "true" sets it to
				// false.
				if (noTrailingSpace != null && !noTrailingSpace.equals("")) //$NON-NLS-1$
					retVal.setNoTrailingSpace(new Boolean(noTrailingSpace));

				// Do we have NCIM, Literal (text) or cookie data?
				if (retVal.isNcim()) {
					retVal.setTable(attributes.getValue(TABLE_ATTR));
					retVal.setColumn(attributes.getValue(COLUMN_ATTR));
					// A missing runOnMainNode gives false.
					retVal.setRunOnMainNode(new Boolean(attributes
							.getValue(RUNONMAINNODE_ATTR)));
				}
				else if (retVal.isText()) {
					retVal.setText(attributes.getValue(TEXT_ATTR));
				}
				else if (retVal.isCookie()) {
					retVal.setCookieName(attributes.getValue(COOKIENAME_ATTR));
				}

				// Add it to the current command definition
				command = (LocalToolCommand) m_Digester
						.peek();

				if (command != null) {
					if (retVal.isValid())
						command.addElement(retVal);
					else {
						LOG
								.log(
										Level.WARNING,
										"HNMXB0012W={0}: Invalid Local Tool Command Element found, ignoring.", new Object[]{ //$NON-NLS-1$
												currentFilePath});
					}
				}
				else {
					LOG
							.log(
									Level.WARNING,
									"HNMXB0013W={0}: Local Tool Command Element not defined within Local Tool Command, ignoring.", new Object[]{ //$NON-NLS-1$
											currentFilePath});
				}
			}
			else {
				LOG
						.log(
								Level.WARNING,
								"HNMXB0014W={0}: Local Tool Command Element without valueType found, ignoring.", new Object[]{ //$NON-NLS-1$
										currentFilePath});
			}
			// The element is returned even when it was not added to a command.
			return retVal;
		}
	}

	// --------------------------------------------------------
	// ActionToolActionCreationFactory
	// Add Action to the Action Tool.
	private class ActionToolActionCreationFactory implements
			ObjectCreationFactory {

		public Digester getDigester() {
			return ToolServer.this.m_Digester;
		}

		public void setDigester(Digester digester) {
		}

		/**
		 * Create the action object and add it to the current action tool.
		 * 
		 * @param attributes Xml Attributes object.
		 * @throws Exception if an Exception occurs.
		 * @return the created ActionToolAction object.
		 */
		public Object createObject(Attributes attributes)
				throws Exception {

			ActionToolAction retVal = null;

			String eventName = attributes.getValue(EVENTNAME_ATTR);
			// An action under a tool that is not an ActionTool makes this cast throw, which aborts
			// the rest of the file.
			ActionTool tool = (ActionTool) m_Digester.peek();

			if (eventName != null) {
				retVal = new ActionToolAction();
				retVal.setEventName(eventName);
			}
			// addAction is called even when eventName is missing, then with null.
			if (tool != null)
				tool.addAction(retVal);

			return retVal;
		}
	}

	// --------------------------------------------------------
	// ActionToolActionParameterCreationFactory
	// Add parameter to the Action.
	private class ActionToolActionParameterCreationFactory implements
			ObjectCreationFactory {

		public Digester getDigester() {
			return ToolServer.this.m_Digester;
		}

		public void setDigester(Digester digester) {
		}

		/**
		 * Create the action parameter object and add it to the current action.
		 * 
		 * @param attributes Xml Attributes object.
		 * @throws Exception if an Exception occurs.
		 * @return the created ActionToolActionParameter object.
		 */
		public Object createObject(Attributes attributes)
				throws Exception {

			ActionToolActionParameter retVal = null;
			ActionToolAction action = (ActionToolAction) m_Digester
					.peek();
			String name = attributes.getValue(NAME_ATTR);
			String valueType = attributes.getValue(VALUETYPE_ATTR);

			if (name != null && valueType != null) {
				retVal = new ActionToolActionParameter(name, valueType);

				if (retVal.isNcim()) {
					// Table/column data
					retVal.setTable(attributes.getValue(TABLE_ATTR));
					retVal.setColumn(attributes.getValue(COLUMN_ATTR));
					// NCIM action parameters always run on the main node. No runOnMainNode
					// attribute is read here.
					retVal.setRunOnMainNode(true);
				}
				
				// Action parameters are added without any validity check, and a missing name or
				// valueType returns null silently.
				if (action != null)
					action.addParameter(retVal);
			}
			return retVal;
		}
	}

	// --------------------------------------------------------
	// File filter implementation
	// --------------------------------------------------------
	private class ToolFileFilter implements FileFilter {
		/**
		 * Necessary implementation of the FileFilter interface for the scanning routine.
		 */
		public boolean accept(File pathname) {
			boolean retVal = false;

			// Only regular files ending in exactly ".xml" are read. "tool.XML" and subdirectories
			// are skipped.
			if (pathname.isFile() && pathname.getName().endsWith(TOOL_EXT))
				retVal = true;

			return retVal;
		}
	}
}
