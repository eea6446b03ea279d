/*
 * Holds the Topology Visualization server's log message texts as public string constants, one per
 * message, grouped by severity and then by area (status, path tracing, connections). Each value
 * has the form ID=text. The ID before the first '=' repeats the constant's name, and its last
 * letter I, W or E marks info, warning or error. Numbered slots such as {0} and {1} mark where
 * arguments go. The class has no state and no methods, so nothing here depends on call order.
 */
package com.ibm.tivoli.nm.logging.messages;

/**
 * All members are constant variables. Any class that refers to one gets the value fixed when it is
 * built, so a changed text only shows up once those classes are rebuilt.
 */
public class LogMessagesTopovizServer {


    //
    // Info Messages
    //
    public static final String HNMTB0001I="HNMTB0001I=Initialising Topology Visualization server";

    /**
     * This is the shutdown counterpart of HNMTB0001I. It has no slot, so the text is logged as
     * written.
     */
    public static final String HNMTB0002I="HNMTB0002I=Shutting down Topology Visualization server";

    /**
     * Slot {0} takes a count of views. Additions, updates and deletions each have their own ID
     * (0003I, 0004I, 0005I), so each kind of change can be told apart in the log.
     */
    public static final String HNMTB0003I="HNMTB0003I={0} views added to the model";

    public static final String HNMTB0004I="HNMTB0004I={0} views updated in the model";

    public static final String HNMTB0005I="HNMTB0005I={0} views deleted from model";

    /**
     * Slot {0} is the number of views read, as opposed to the model changes counted by 0003I
     * through 0005I.
     */
    public static final String HNMTB0006I="HNMTB0006I={0} views fetched from database";

    public static final String HNMTB0007I="HNMTB0007I=Refreshing views in the Treetable";

    /**
     * 0008I, 0009I and 0010I form a set, one per state a view is marked with. Slot {0} names the
     * view in each.
     */
    public static final String HNMTB0008I="HNMTB0008I=Marking view {0} as UPDATED";

    public static final String HNMTB0009I="HNMTB0009I=Marking view {0} as UN_UPDATED";

    public static final String HNMTB0010I="HNMTB0010I=Marking view {0} as DELETED";

    /**
     * There are three slots: {0} is the kind of connection, and {1} and {2} are its two ends, in
     * that order in the text.
     */
    public static final String HNMTB0012I="HNMTB0012I={0} connection removed between {1} and {2}";

    public static final String HNMTB0013I="HNMTB0013I=Deleting redundant view container {0}.";

    /**
     * The \" escapes put literal double quotes around the id in the logged text, which makes an
     * empty or space-padded id visible.
     */
    public static final String HNMTB0014I="HNMTB0014I=Deleting stale path with id \"{0}\"";

    /**
     * Slot {0} takes the whole list of devices as one argument, not one device per message.
     */
    public static final String HNMTB0015I="HNMTB0015I=The following devices were permanently deleted from ncim db: {0}";

    //
    // Warning Messages
    //
    public static final String HNMTB0001W="HNMTB0001W=Model is null, cannot refresh the treetable";

    /**
     * The text ends with a space, a newline and a space, so the logged entry breaks onto a new
     * line after the default value filled in at {0}.
     */
    public static final String HNMTB0002W="HNMTB0002W=Invalid value for property status.tree.updateperiod in status.properties file. Hence, setting it to default value, {0} \n ";

    /**
     * Slot {0} carries the error detail found while looking for the root of the path views.
     */
    public static final String HNMTB0003W="HNMTB0003W=Error finding root for path views: {0}";

    public static final String HNMTB0004W="HNMTB0004W=Use of undefined variable {0} - assuming its value is the empty string.";

    public static final String HNMTB0005W="HNMTB0005W=No event data feed for the Interface Panel, {0}";

    public static final String HNMTB0006W="HNMTB0006W=No domain specified when attempting to refresh the Structure Browser inter Node connection table.";

    public static final String HNMTB0007W="HNMTB0007W=No status feed provided for the Inter Node connections table. Status display is disabled.";

    /**
     * Slot {0} is the bad value and {1} the property name. That order is the reverse of how a
     * property line reads, so arguments must be passed value first.
     */
    public static final String HNMTB0008W="HNMTB0008W=Invalid value [{0}] for property [{1}] in file [topoviz.properties]. Setting to default..";

    //
    // Status
    //
    public static final String HNMTB0101W="HNMTB0101W=Unable to display status because it is disabled in status.properties";

    /**
     * The double space after "available." is part of the constant and is logged as is.
     */
    public static final String HNMTB0102W="HNMTB0102W=Unable to display status because Webtop is not available.  Please verify that webtop is running and accessible";

    public static final String HNMTB0103W="HNMTB0103W=Unable to display status because user doesn't have ncw_user role";

    //
    // Path Tracing Warning Messages
    //
    public static final String HNMTB0104W="HNMTB0104W=Device {0} was not added to domain {1} as a device with the same name is already associated";

    /**
     * Path tracing warnings are numbered from 0104W on, after the status block's 0101W to 0103W.
     * Their IDs therefore stay clear of the general warnings 0001W to 0008W.
     */
    public static final String HNMTB0105W="HNMTB0105W=Failed to save path: {0}";

    public static final String HNMTB0106W="HNMTB0106W=Failed to retrace path: {0}";

    /**
     * This one and 0108W are a pair for edits: this one is for a missing pathId, 0108W for a
     * missing viewId. Deletes use the same split with 0112W and 0121W.
     */
    public static final String HNMTB0107W="HNMTB0107W=Failed to edit path as pathId is not available for path: {0}";

    public static final String HNMTB0108W="HNMTB0108W=Failed to edit path as viewId is not available for path: {0}";

    public static final String HNMTB0109W="HNMTB0109W=Failed to display path, error: {0}";

    public static final String HNMTB0110W="HNMTB0110W=Failed to display path for view : {0}";

    public static final String HNMTB0111W="HNMTB0111W=Failed to run Path Trace Tool while tracing path {0}";

    public static final String HNMTB0112W="HNMTB0112W=Failed to delete Path as pathId is not available for path: {0}";

    public static final String HNMTB0113W="HNMTB0113W=User {0} does not have permissions to access view.";

    public static final String HNMTB0114W="HNMTB0114W=Failed to display path: {0}";

    public static final String HNMTB0115W="HNMTB0115W=Failed to get path id for view: {0}";

    public static final String HNMTB0116W="HNMTB0116W=Failed to get view id for path: {0}";

    public static final String HNMTB0117W="HNMTB0117W=Failed to acquire output from Path Trace Tool completely for path: {0}";

    public static final String HNMTB0118W="HNMTB0118W=Failed to update path: {0}";

    public static final String HNMTB0119W="HNMTB0119W=Failed to update path as pathId is not available for path: {0}";

    public static final String HNMTB0120W="HNMTB0120W=Failed to update view title from path views for path: {0}";

    public static final String HNMTB0121W="HNMTB0121W=Failed to delete Path as viewId is not available for path: {0}";

    /**
     * Unlike most path warnings, here {0} is filled with the pathId itself rather than a path
     * description.
     */
    public static final String HNMTB0122W="HNMTB0122W=Failed to retrace path, id not available for path, pathId: {0}";

    public static final String HNMTB0123W="HNMTB0123W=Failed to remove path table entries. No view details provided to delete for viewId {0}.";

    public static final String HNMTB0124W="HNMTB0124W=Path with id {0} has no connections.";

    public static final String HNMTB0125W="HNMTB0125W=Path with id {0} has no valid entities in the database.";

    /**
     * 0126W to 0129W cover the four lookup failures for a path connection: the source interface,
     * source node, target interface and target node.
     */
    public static final String HNMTB0126W="HNMTB0126W=Found no interface for path connection source node \"{0}\".";

    public static final String HNMTB0127W="HNMTB0127W=Found no source node for path connection \"{0}\".";

    public static final String HNMTB0128W="HNMTB0128W=Found no interface for path connection target node \"{0}\".";

    public static final String HNMTB0129W="HNMTB0129W=Found no target node for path connection \"{0}\".";

    public static final String HNMTB0130W="HNMTB0130W=Unable to connect nodes as source or target is not valid.";

    public static final String HNMTB0131W="HNMTB0131W=Unable to display a connection as source or target is not found.";

    public static final String HNMTB0132W="HNMTB0132W=Found no interface for path sub-connection source node \"{0}\".";

    /**
     * There are two slots: {0} is the source node entity that was not found, and {1} is the
     * sub-connection id it was looked up from. 0135W uses the same layout for the target side.
     */
    public static final String HNMTB0133W="HNMTB0133W=Source node entity \"{0}\" not found from sub-connection id {1}.";

    public static final String HNMTB0134W="HNMTB0134W=Found no interface for path sub-connection target node \"{0}\".";

    public static final String HNMTB0135W="HNMTB0135W=Target node entity \"{0}\" not found from sub-connection id {1}.";

    public static final String HNMTB0136W="HNMTB0136W=Unable to connect path sub-nodes as source or target is not valid.";

    public static final String HNMTB0137W="HNMTB0137W=Unable to display a path sub-connection as source or target node not found.";

    /**
     * This and 0139W tell the two timeouts apart: OQL polling here, the web tool there. Each names
     * the file to edit, and the $NCHOME text is logged literally, not expanded.
     */
    public static final String HNMTB0138W="HNMTB0138W=The path trace is taking longer than the configured OQL timeout and may be still running. Increase the oql.response.poll.timeout in $NCHOME/precision/profiles/TIPProfile/etc/tnm/tnm.properties to wait longer for the Path Trace result.";

    public static final String HNMTB0139W="HNMTB0139W=The path trace is taking longer than the configured webtool timeout and may be still running. Increase the timeout parameter in $NCHOME/precision/scripts/webtools/etc/PathToolGUI.xml to wait longer for the Path Trace result.";

    //
    // Error Messages
    //
    public static final String HNMTB0001E="HNMTB0001E=Error during shutdown";

    public static final String HNMTB0002E="HNMTB0002E=Error during initialisation";

    public static final String HNMTB0003E="HNMTB0003E=Error during intialisation of NetworkView model";

    public static final String HNMTB0004E="HNMTB0004E=Error during refreshing networkview treetable";

    public static final String HNMTB0005E="HNMTB0005E=Error while adding view id {0} to the networkview model";

    public static final String HNMTB0006E="HNMTB0006E=Error while starting event feed";

    /**
     * Slot {0} takes the clauses used for the lookup and {1} the error, so callers pass two
     * arguments.
     */
    public static final String HNMTB0007E="HNMTB0007E=Error occurred while getting singleton view with clauses {0}: {1}";

    public static final String HNMTB0008E="HNMTB0008E=Error importing MPLS-TE path views: {0}";

    public static final String HNMTB0009E="HNMTB0009E=Error determining the username of user";

    public static final String HNMTB0010E="HNMTB0010E=Error occured while adding new device data: {0}";

    /**
     * Slot {0} is the domain and {1} the error detail. 0010E, the matching message for adding
     * device data, has only the error slot.
     */
    public static final String HNMTB0011E="HNMTB0011E=Error occured while removing device data from domain {0}: {1}";

    public static final String HNMTB0012E="HNMTB0012E=Error occured while reading reference data";

    public static final String HNMTB0013E="HNMTB0013E=Domain {0} does not exist";

    /**
     * Slot {0} is the device name and {1} the domain name. 0029E uses the same order for the
     * not-found case.
     */
    public static final String HNMTB0014E="HNMTB0014E=Error while determining if a device named {0} exists in {1} domain";

    public static final String HNMTB0015E="HNMTB0015E=Exception occurred while creating and tracing a path";

    public static final String HNMTB0016E="HNMTB0016E=Exception occurred while retracing a path: {0}";

    public static final String HNMTB0017E="HNMTB0017E=Exception occurred while updating and retracing a path: {0}";

    public static final String HNMTB0018E="HNMTB0018E=Exception occurred while updating view title: {0}";

    public static final String HNMTB0019E="HNMTB0019E=Exception occurred while updating view name";

    public static final String HNMTB0020E="HNMTB0020E=Exception occurred while displaying path";

    public static final String HNMTB0021E="HNMTB0021E=Exception occurred while creating network view from path views: {0}";

    public static final String HNMTB0022E="HNMTB0022E=Exception occurred while deleting path: {0}";

    public static final String HNMTB0023E="HNMTB0023E=Exception occurred while deleting view: {0}";

    public static final String HNMTB0024E="HNMTB0024E=Failed to retrieve domain information";

    public static final String HNMTB0025E="HNMTB0025E=Failed to retrieve list of paths assigned to current user";

    public static final String HNMTB0026E="HNMTB0026E=Failed to retrieve paths for user: {0}";

    public static final String HNMTB0027E="HNMTB0027E=Failed to retrieve view from path: {0}";

    public static final String HNMTB0028E="HNMTB0028E=Exception occurred while creating and tracing a path: {0}";

    public static final String HNMTB0029E="HNMTB0029E=Failed to find device named {0} in {1} domain";

    public static final String HNMTB0030E="HNMTB0030E=Failed to retrieve interfaces for device {0}";

    //
    // Connection Messages
    //
    public static final String HNMTB0031E="HNMTB0031E=Error occurred while adding {0} connection between {1} and {2}: {3}";

    public static final String HNMTB0032E="HNMTB0032E=Error occurred while checking for {0} connection between {1} and {2}";

    /**
     * Slot {0} takes the number of entities actually received. The text states that only 1 or 2
     * are accepted, so for example a value of 3 is logged as invalid.
     */
    public static final String HNMTB0033E="HNMTB0033E=Invalid number of entities {0} received. Expected number is 1 or 2.";

    public static final String HNMTB0034E="HNMTB0034E=Error determining connections end entitys";

    public static final String HNMTB0035E="HNMTB0035E=Error occured while removing {0} connection between {1} and {2}";

    public static final String HNMTB0036E="HNMTB0036E=Invalid wizard step";

    public static final String HNMTB0037E="HNMTB0037E=Error occurred while regenerating dynamic views: {0}";

    public static final String HNMTB0038E="HNMTB0038E=Error occurred while deleting cached network view map: {0}";

    public static final String HNMTB0039E="HNMTB0039E=Error occurred while retrieving list of dynamic subnet views to be regenerated: {0}";

    /**
     * This one and 0041E differ only in that 0041E refers to the selected entity. Both quote the
     * value in {0} so an empty or odd value stands out.
     */
    public static final String HNMTB0040E="HNMTB0040E=Unable to retrieve additional information for entity \"{0}\", as it is an invalid value.";

    public static final String HNMTB0041E="HNMTB0041E=Unable to retrieve additional information for selected entity \"{0}\", as it is an invalid value.";

    public static final String HNMTB0042E="HNMTB0042E=Unable to extract any entityIds from : \"{0}\".";

    public static final String HNMTB0043E="HNMTB0043E=Unable to create Inter Node connections table, domain={0},source={1},target={2}.";

    public static final String HNMTB0044E="HNMTB0044E=Error running find in Path View tool";

    /**
     * Slot {0} takes the container id and {1} the error message. 0047E follows the same two-slot
     * layout with a view id.
     */
    public static final String HNMTB0045E="HNMTB0045E=Error while deleting redundant path container id {0}. Error message: {1}";

    public static final String HNMTB0046E="HNMTB0046E=Error while creating path: {0}";

    public static final String HNMTB0047E="HNMTB0047E=Error while deleting path with view id {0}. Error message: {1}";

    /**
     * Slot {0} takes the domain id and {1} the path id, both logged so either bad input can be
     * seen.
     */
    public static final String HNMTB0048E="HNMTB0048E=Error retrieving path composition. Valid domain and path data not provided. Domain id: {0}, path id: {1}.";

    public static final String HNMTB0049E="HNMTB0049E=PathId not found in pathView table.";

    public static final String HNMTB0050E="HNMTB0050E=Error while populating path with id {0}. Error message: {1}.";

    public static final String HNMTB0051E="HNMTB0051E=Error retrieving path details. Check if this view id has a valid path: {0}";

    public static final String HNMTB0052E="HNMTB0052E=Error occured while getting accessId for view id {0}.  Error message: {1}";

    public static final String HNMTB0053E="HNMTB0053E=Error occured while trying to create a New Path.";

    /**
     * This is a narrower form of 0053E for a null or unknown domain name. 0059E covers a known
     * domain whose details come back null.
     */
    public static final String HNMTB0054E="HNMTB0054E=Error occured while trying to create a New Path, the domain name is either null or unknown.";

    public static final String HNMTB0055E="HNMTB0055E=Error occured during search, the search phrase has regular expression syntax error.";

    public static final String HNMTB0056E="HNMTB0056E=Error while copying or moving path view: {0}.";

    public static final String HNMTB0057E="HNMTB0057E=Error occured while deleting device data: {0}";

    public static final String HNMTB0058E="HNMTB0058E=Error occured while processing checkbox updates. Error Message: {0}";

    public static final String HNMTB0059E="HNMTB0059E=Error occurred while trying to create a New Path, the domain details retrieved for domain {0} are null.";

    /**
     * Slots {0} and {1} are the two ends and {2} is the error detail.
     */
    public static final String HNMTB0060E="HNMTB0060E=Error occurred while retrieving connect speeds defined between {0} and {1}: {2}";

}
