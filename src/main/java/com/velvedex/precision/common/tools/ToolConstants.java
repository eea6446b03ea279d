/*
 * Gathers the string and int constants shared through this interface: servlet names, request and
 * context parameter keys, operating-system names, shell and script fragments, and placeholder
 * tokens. Interface fields are implicitly public, static and final, so classes can read them
 * directly or by implementing the interface. Several constants share one value, so a key is
 * identified by its string and not by the constant that names it.
 */
package com.velvedex.precision.common.tools;

public interface ToolConstants
{

    public static final String TOOL_SERVLET = "Tool";

    public static final String MENU_SERVLET = "Menu";

    public static final String MENU_ID = "id";

    public static final String TOOL_PARAM_SERVLET = "ToolParameters";

    public static final String CONTEXT_PARAM_SERVLET = "ContextParameters";

    public static final String TOOL_ID = "toolId";

    public static final String CONTEXT_ID = "contextId";

    /**
     * TOOL_ENTITY_ID, ENTITY_ID_PARAMETER, CONTEXT_ENTITY_ID and ENTITYID all hold "entityId";
     * changing only one of them makes code using the others read a different key.
     */
    public static final String TOOL_ENTITY_ID = "entityId";

    public static final String CLIENT_PLATFORM = "platform";

    public static final String METHOD = "method";

    public static final String MENU_TEXT_PARAMETER = "menuText";

    public static final String MENU_ICON_PARAMETER = "menuIcon";

    public static final String BACKGROUND_IMAGE_PARAMETER = "backgroundImage";

    public static final String MENU_ID_PARAMETER = "menuId";

    public static final String ENTITY_ID_PARAMETER = "entityId";

    public static final String CONTEXT_PATH = "contextPath";

    public static final String CLIENTLOCALELANGUAGE = "clientLocaleLang";

    public static final String CLIENTLOCALECOUNTRY = "clientLocaleCount";

    public static final String CONTEXT_ENTITY_ID = "entityId";

    public static final String CONTEXT_CLASS_NAME = "className";

    public static final String CONTEXT_CLIENT_TYPE = "clientType";

    public static final String CONTEXT_ENTITY_TYPE = "entityType";

    public static final String CONTEXT_VIEW = "view";

    public static final String CONTEXT_MANAGED_STATUS = "managedStatus";

    public static final String CONTEXT_HAS_MANAGED = "hasManaged";

    public static final String CONTEXT_HAS_UNMANAGED = "hasUnManaged";

    public static final String CONTEXT_VIEW_TYPE = "viewType";

    public static final String CONTEXT_TOOL_ENABLE = "ToolEnable";

    public static final String CONTEXT_ENTITY_COUNT = "entityCount";

    public static final String CONTEXT_MENU_TRIGGER = "menuTrigger";

    public static final String CONTEXT_CONNECTIVITY_ID = "connectivityId";

    public static final String CONTEXT_DEVICE_COUNT = "deviceCount";

    public static final String CONTEXT_MANUAL_DEVICE_COUNT = "manualDeviceCount";

    public static final String MANAGEDSTATUS_SERVLET = "ManagedStatus";

    /**
     * Joined as SCRIPT_PREPEND, then the arguments separated by SCRIPT_DELIMETER, then
     * SCRIPT_APPEND, these form a script call such as window.open(u,n).focus();.
     */
    public static final String SCRIPT_PREPEND = "window.open(";

    public static final String SCRIPT_APPEND = ").focus();";

    public static final String SCRIPT_DELIMETER = ",";

    public static final String GET_METHOD = "GET";

    public static final String POST_METHOD = "POST";

    public static final String PLATFORM_SOLARIS = "Solaris";

    public static final String PLATFORM_LINUX = "Linux";

    public static final String PLATFORM_WINDOWS = "Windows";

    public static final String PLATFORM_HPUX = "HPUX";

    public static final String PLATFORM_AIX = "AIX";

    public static final String PLATFORM_SOLARIS_8 = "SunOS";

    public static final String PLATFORM_HPUX_11 = "HP-UX";

    /**
     * This is the key of the standard Java system property that holds the operating system name;
     * on Solaris and HP-UX that property reports the values in PLATFORM_SOLARIS_8 and
     * PLATFORM_HPUX_11.
     */
    public static final String PLATFORM_INFO = "os.name";

    /**
     * A command c wrapped in WIN_CMD_PREPEND and WIN_CMD_APPEND becomes cmd /c "c", so the whole
     * command reaches cmd as one quoted argument.
     */
    public static final String WIN_CMD_PREPEND = "cmd /c \"";

    public static final String WIN_CMD_APPEND = "\"";

    public static final String _SINGLE_SPACE = " ";

    /**
     * Joined with _SINGLE_SPACE and a file name built from _TEMP_FILENAME and _SH, this forms the
     * command chmod +x precision_executable.sh.
     */
    public static final String _CHMOD = "chmod +x";

    public static final String _TEMP_FILENAME = "precision_executable";

    public static final String _SH = ".sh";

    public static final String _REMOVE_MSG = "##This is a Netcool/Precision temporary executable file - please remove.";

    public static final String _RM = "rm";

    /**
     * The value is read once, when the interface is initialised, so it reflects the running JVM's
     * platform, for example "\n" on Linux or "\r\n" on Windows.
     */
    public static final String _LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * "UTF8" is a charset alias that the JDK accepts for UTF-8.
     */
    public static final String _UTF_8 = "UTF8";

    public static final String WEBTOPDATASOURCE = "webtopDataSource";

    public static final String NCIM = "ncim";

    public static final String LIC = "launchInContext";

    public static final String COOKIE = "cookie";

    public static final String WEBTOPENTITYNAME = "webtopEntityName";

    public static final String DOMAINNAME = "domainName";

    public static final String ENTITYID = "entityId";

    public static final String ENTITYIDTWO = "entityId2";

    public static final String TARGETENTITYID = "targetEntityId";

    public static final String TEXT = "text";

    public static final String VIEWID = "viewId";

    public static final String WEBTOPFILTERVALUE = "webtopFilterValue";

    public static final String ENTITYIDLIST = "entityIdList";

    public static final String ENTITYNAMELIST = "entityNameList";

    public static final String PRODUCT = "product";

    public static final String MENUTOOLNAME = "menuToolName";

    /**
     * CONNECTIVITY_ID and CLIENT_TYPE hold the same strings as CONTEXT_CONNECTIVITY_ID and
     * CONTEXT_CLIENT_TYPE.
     */
    public static final String CONNECTIVITY_ID = "connectivityId";

    public static final String CLIENT_TYPE = "clientType";

    public static final String SEED = "seed";

    public static final String DEVICE_ID = "deviceId";

    public static final String MANUAL_DEVICE_ID = "manualDeviceId";

    public static final String PATH_ENTITY_ID = "pathEntityId";

    public static final String WEBTOP_SELECTED_ROWS = "$selected_rows.";

    /**
     * Each of these three is WEBTOP_SELECTED_ROWS followed by a field name.
     */
    public static final String WEBTOP_SERVER_NAME = "$selected_rows.ServerName";

    public static final String WEBTOP_NODE = "$selected_rows.Node";

    public static final String WEBTOP_NMOS_OBJ_INST = "$selected_rows.NmosObjInst";

    public static final String REPLACE_TOKEN = "@REPLACE_TOKEN@";

    /**
     * By name, the codes 0 and 1 match the MANAGED and UNMANAGED strings below; nothing in the
     * code links them, so each pair must be kept in step by hand.
     */
    public final static int MANAGED_STATUS = 0;

    public final static int UNMANAGED_STATUS = 1;

    public final static String MANAGED = "managed";

    public final static String UNMANAGED = "unmanaged";

}
