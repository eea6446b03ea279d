/*
 * Holds the network polling log messages as public string constants, one per message. The messages
 * fall into info (I), warning (W) and error (E) groups, and each group numbers from 0001 again.
 * Every value starts with its own constant name, then '=', then the English text, so the ID can be
 * split off at the first '='. Placeholders {0}, {1}, {2} are filled by position, and doubled
 * single quotes follow the java.text.MessageFormat rule for one literal quote. The values are
 * compile-time constant expressions, so Java inlines them into the classes that use them, and
 * changing a text needs those classes recompiled.
 */
package com.ibm.tivoli.nm.logging.messages;

/**
 * Log messages for the network polling component.
 * Each constant holds the message ID followed by '=' and the default English message text.
 */
public class LogMessagesPolling
{
    // Info messages

    public static final String HNMPA0001I = "HNMPA0001I=Initialising Network Polling application";

    /**
     * Shutdown counterpart of the initialising message above; like it, the text has no
     * placeholder, so it is logged as is with no arguments.
     */
    public static final String HNMPA0002I = "HNMPA0002I=Shutting down Network Polling application";

    /**
     * Two literals joined with + still form one constant expression. The space at the end of the
     * first piece ('on ') keeps the words apart, because Java adds nothing at the join.
     */
    public static final String HNMPA0003I = "HNMPA0003I=Creating Configure Poll Policies table model on " +
                                            "the server.";

    /**
     * Pairs with HNMPA0003I: building and refreshing the same policies table each get their own
     * ID, so the log shows a first build apart from a later refresh.
     */
    public static final String HNMPA0004I = "HNMPA0004I=Refreshing Configure Poll Policies table on " +
                                            "server.";
    /**
     * The same create and refresh pairing as HNMPA0003I and HNMPA0004I, here for the device
     * membership table; the split literal again keeps its space at the end of the first piece.
     */
    public static final String HNMPA0005I = "HNMPA0005I=Creating Device Membership table model on the " +
                                            "server.";

    public static final String HNMPA0006I = "HNMPA0006I=Refreshing Device Membership table on server.";

    public static final String HNMPA0007I = "HNMPA0007I=Processing request to get list of domains from server.";

    /**
     * Third create and refresh pair, for the poll definitions table; the 'on the server' wording
     * sets it apart from HNMPA0011I, which names the same model without that suffix.
     */
    public static final String HNMPA0008I = "HNMPA0008I=Creating Configure Poll Definitions table model on " +
                                            "the server.";

    public static final String HNMPA0009I = "HNMPA0009I=Refreshing Configure Poll Definitions table on " +
                                            "server.";

    /**
     * HNMPA0010I to HNMPA0013I repeat the model-creation texts without the server suffix, so the
     * same step has a second set of IDs.
     */
    public static final String HNMPA0010I = "HNMPA0010I=Creating Configure Poll Policies table model.";

    public static final String HNMPA0011I = "HNMPA0011I=Creating Configure Poll Definitions table model.";

    public static final String HNMPA0012I = "HNMPA0012I=Creating Device Membership table model.";

    public static final String HNMPA0013I = "HNMPA0013I=Creating Configure Poll Policy Definitions table model";

    public static final String HNMPA0014I = "HNMPA0014I=Initialising MonitorConfigControllerServlet";

    /**
     * {0} takes the definition; formatting with the argument P1 yields 'Updated poll definition
     * P1'.
     */
    public static final String HNMPA0015I = "HNMPA0015I=Updated poll definition {0}";

    /**
     * Under MessageFormat the doubled quotes around {0} print as single quotes and leave {0} live,
     * so with argument P1 the text reads: Updated entity classes of poll definition 'P1'. A lone
     * quote would instead open a quoted section and print {0} literally.
     */
    public static final String HNMPA0016I = "HNMPA0016I=Updated entity classes of poll definition ''{0}''";

    /**
     * The generic and basic threshold updates (this one and HNMPA0018I) differ by that one word
     * only; the space after 'poll' sits at the end of the first literal.
     */
    public static final String HNMPA0017I = "HNMPA0017I=Updated generic trigger/clear threshold data for poll " +
                                            "definition ''{0}''";

    public static final String HNMPA0018I = "HNMPA0018I=Updated basic trigger/clear threshold data for poll " +
                                             "definition ''{0}''";
    /**
     * Here {0} is not quoted, unlike in HNMPA0016I, so the definition name appears bare in the
     * output.
     */
    public static final String HNMPA0019I = "HNMPA0019I=Poll definition {0} added to the database";

    /**
     * Two positional arguments, {0} the policy and {1} its ID: the arguments (Core, 42) give 'Poll
     * policy Core added to the database with ID 42'.
     */
    public static final String HNMPA0020I = "HNMPA0020I=Poll policy {0} added to the database with ID {1}";

    public static final String HNMPA0021I = "HNMPA0021I=Poll policy {0} updated";

    public static final String HNMPA0022I = "HNMPA0022I=Deleted scope from policy {0}";

    public static final String HNMPA0023I = "HNMPA0023I=Deleted scope for poll definition named: {0}";

    /**
     * {0} and {1} are filled in order, so the arguments (3, policy) produce 'Deleted rows from
     * database 3 of type policy'.
     */
    public static final String HNMPA0024I = "HNMPA0024I=Deleted rows from database {0} of type {1}";

    public static final String HNMPA0025I = "HNMPA0025I=Copied poll policy: {0}";

    public static final String HNMPA0026I = "HNMPA0026I=Copied poll definition: {0}";
    /**
     * Info numbers run without gaps from 0001 to 0028, so the next free info ID is HNMPA0029I.
     */
    public static final String HNMPA0027I = "HNMPA0027I=Current domain has been set to {0}";

    public static final String HNMPA0028I = "HNMPA0028I=Refreshing views in the Treetable";

    // Warning messages

    public static final String HNMPA0001W = "HNMPA0001W=Throwing exception because attempting to access " +
                                            "out of bounds column: {0}";

    /**
     * The W suffix keeps this ID apart from the info message with the same number; {0} follows the
     * colon and holds the detail of the failure.
     */
    public static final String HNMPA0002W = "HNMPA0002W=Throwing exception because cannot get domain when " +
                                            "attempting refresh Configure Poll Policies table: {0}";

    public static final String HNMPA0003W = "HNMPA0003W=Exception occurred when getting value from Configure Poll " +
                                            "Policies table model: {0}";

    /**
     * The 0004W and 0005W pair separates a missing policy ID from one that is present but not
     * numeric, so the two refresh failures can be told apart in the log.
     */
    public static final String HNMPA0004W = "HNMPA0004W=Throwing exception because cannot get policy ID when " +
                                            "attempting refresh Device Membership table: {0}";
    public static final String HNMPA0005W = "HNMPA0005W=Exception occurred when refreshing Device Membership table " +
                                            "model because policy Id is not a number: {0}";
    public static final String HNMPA0006W = "HNMPA0006W=Exception occurred when getting value from Device " +
                                            "Membership table model: {0}";
    /**
     * The doubled quotes put the unknown action name from {0} in single quotes; an argument of
     * list prints as 'list'.
     */
    public static final String HNMPA0007W = "HNMPA0007W=Attempt to process unknown action ''{0}'' in " +
                                            "DomainServlet.";
    public static final String HNMPA0008W = "HNMPA0008W=Exception occurred when trying to process action in " +
                                            "DomainServlet: {0}";
    public static final String HNMPA0009W = "HNMPA0009W=Exception occurred when fetching domain list from " +
                                            "DomainServlet: {0}";
    /**
     * Column-range warning for the poll definitions table; HNMPA0001W has the same wording without
     * naming a table.
     */
    public static final String HNMPA0010W = "HNMPA0010W=Throwing exception because attempting to access out " +
                                            "of bounds column on Configure Poll Definitions table: {0}";
    public static final String HNMPA0011W = "HNMPA0011W=Exception occurred when getting value from " +
                                            "Configure Poll Definitions table model: {0}";
    /**
     * HNMPA0012W to HNMPA0015W take no arguments and cover copy, delete, enable and disable when
     * the policies cannot be obtained. HNMPA0006E to HNMPA0009E report failures of the same four
     * actions, with the policies in {0} and the cause in {1}.
     */
    public static final String HNMPA0012W = "HNMPA0012W=Copy failed! Cannot get policies to copy.";

    public static final String HNMPA0013W = "HNMPA0013W=Delete failed! Cannot get policies to delete.";

    public static final String HNMPA0014W = "HNMPA0014W=Enable failed! Cannot get policies to enable.";

    public static final String HNMPA0015W = "HNMPA0015W=Disable failed! Cannot get policies to disable.";

    /*---PATHS START------*/

    public static final String HNMPA0016W = "HNMPA0016W=Failed to get paths as domain is null.";

    /**
     * The marker comments enclose the monitored-path messages; this one appends the error detail
     * after 'error: '.
     */
    public static final String HNMPA0017W = "HNMPA0017W=Exception occurred while retrieving data from " +
                                            "MonitoredPaths table, error: {0}";

    public static final String HNMPA0018W = "HNMPA0018W=Exception occurred while refreshing MonitoredPaths " +
                                            "table.";

    public static final String HNMPA0019W = "HNMPA0019W=Exception occurred while calculating time elapsed.";

    public static final String HNMPA0020W = "HNMPA0020W=Exception occurred while getting event status for paths.";

    /**
     * {0} is the path for which the lookup returned nothing.
     */
    public static final String HNMPA0021W = "HNMPA0021W=Found no data for path: {0}";

    public static final String HNMPA0022W = "HNMPA0022W=Found no domains in database";

    public static final String HNMPA0023W = "HNMPA0023W=Failed to get event status for paths due to " +
                                            "invalid session.";

    /**
     * This warning and HNMPA0076E carry nearly the same text about current user details, each
     * under its own severity.
     */
    public static final String HNMPA0024W = "HNMPA0024W=Failed to get current user details from the request";

    public static final String HNMPA0025W = "HNMPA0025W=Exception occured when getting the list of users";

    /*---PATHS END------*/
   /* warning used when the current timestamp cannot be retrieved from a database */

    public static final String HNMPA0026W ="HNMPA0026W=Unable to get CURRENT_TIMESTAMP from db {0} with query {1}. " +
                                            " Using TIP Server's timestamp instead.";

                                            
                                            /*-----ERROR MESSAGES ----*/

    public static final String HNMPA0001E = "HNMPA0001E=SQL Exception occurred when getting template " +
                                            "names: {0}";

    /**
     * Error numbers start again at 0001 with the E suffix; {0} is the policy, shown in quotes by
     * the doubled quotes, and {1} is the SQL error detail.
     */
    public static final String HNMPA0002E = "HNMPA0002E=SQL Exception occurred when getting device " +
                                            "membership for policy ''{0}'': {1}";

    /**
     * 0003E and 0004E differ only by the word 'monitor'.
     */
    public static final String HNMPA0003E = "HNMPA0003E=SQL Exception occurred when getting monitor last " +
                                            "update time for policy ''{0}'': {1}";

    public static final String HNMPA0004E = "HNMPA0004E=SQL Exception occurred when getting last update " +
                                            "time for policy ''{0}'': {1}";

    public static final String HNMPA0005E = "HNMPA0005E=SQL Exception occurred when getting templates for " +
                                            "Configure Poll Definitions table: {0}";

    /**
     * Each of the four action errors takes two arguments: {0} the policies, in quotes, then {1}
     * the cause.
     */
    public static final String HNMPA0006E = "HNMPA0006E=Error when copying policies ''{0}'' : {1}";

    public static final String HNMPA0007E = "HNMPA0007E=Error when deleting policies ''{0}'' : {1}";

    public static final String HNMPA0008E = "HNMPA0008E=Error when enabling policies ''{0}'' : {1}";

    public static final String HNMPA0009E = "HNMPA0009E=Error when disabling policies ''{0}'' : {1}";

    /**
     * {0} follows a colon after the stated reason; the text itself already says that the domain
     * was null.
     */
    public static final String HNMPA0010E = "HNMPA0010E=Cannot get policies because domain is null: {0}";

    /**
     * 0011E and 0012E separate a null policy parameter from a non-numeric one, and each appends
     * the detail in {0}.
     */
    public static final String HNMPA0011E = "HNMPA0011E=Cannot get device list because policy parameter is null: {0}";

    public static final String HNMPA0012E = "HNMPA0012E=Cannot get device list because policy is not a number: {0}";

    /**
     * Two arguments: {0} is the unknown table name and {1} a further detail after the second
     * colon.
     */
    public static final String HNMPA0013E = "HNMPA0013E=Cannot create table. Unknown table name: {0}: {1}";

    public static final String HNMPA0014E = "HNMPA0014E=SQL Exception occurred when getting policies for " +
                                            "Configure Poll Policies table: {0}";
    public static final String HNMPA0015E = "HNMPA0015E=Error getting device information for entity: {0} : {1}";

    public static final String HNMPA0016E = "HNMPA0016E=Error getting Policy Defintions for policy with id: {0} : {1}";

    public static final String HNMPA0017E = "HNMPA0017E=SQL Exception occurred when getting selected " +
                                            "newtwork views for policy with id: {0}";

    /*---PATHS START------*/

    public static final String HNMPA0018E = "HNMPA0018E=Exception occurred while retrieving " +
                                            "paths for domain: {0}";

    /**
     * Path errors 0018E to 0030E each take at most one argument, the domain or path involved;
     * 0028E and 0029E take none.
     */
    public static final String HNMPA0019E = "HNMPA0019E=Exception occurred while retrieving " +
                                            "entities for path: {0}";

    public static final String HNMPA0020E = "HNMPA0020E=Exception occurred while deleting path: {0}";

    public static final String HNMPA0021E = "HNMPA0021E=Exception occurred while retrieving path " +
                                            "details for path: {0}";

    public static final String HNMPA0022E = "HNMPA0022E=Exception occurred while creating path: {0}";

    public static final String HNMPA0023E = "HNMPA0023E=Exception occurred while retrieving path " +
                                            "details for path: {0}";

    /**
     * 0024E and 0030E both report a domain that cannot be found; one says the details are missing,
     * the other says the domain is absent from the database.
     */
    public static final String HNMPA0024E = "HNMPA0024E=Cannot find domain details for domain: {0}";

    public static final String HNMPA0025E = "HNMPA0025E=Exception occurred while retrieving all paths for domain: {0}";

    public static final String HNMPA0026E = "HNMPA0026E=Exception occurred while updating path: {0}";

    public static final String HNMPA0027E = "HNMPA0027E=Exception occurred while updating path trace time stamp: {0}";

    public static final String HNMPA0028E = "HNMPA0028E=Exception occurred while creating monitored paths " +
                                            "table as domain is not available";

    public static final String HNMPA0029E = "HNMPA0029E=Exception occurred while retrieving domains from " +
                                            "database";

    public static final String HNMPA0030E = "HNMPA0030E=Cannot find domain in the database: {0}";

    /*---PATHS END--- */

    public static final String HNMPA0031E = "HNMPA0031E=Cannot obtain names of poll definition names: {0}";

    /**
     * {0} is the poll policy ID and {1} the failure detail, so (12, timeout) gives 'Cannot set
     * poll definitions for poll policy with ID = 12: timeout'.
     */
    public static final String HNMPA0032E = "HNMPA0032E=Cannot set poll definitions for poll policy with " +
                                            "ID = {0}: {1}";

    public static final String HNMPA0033E = "HNMPA0033E=Cannot retrieve poll definitions as array: {0}";

    public static final String HNMPA0034E = "HNMPA0034E=Cannot populate cached row set with poll definitions: {0}";

    public static final String HNMPA0035E = "HNMPA0035E=Cannot retrieve poll definitions as array for policy " +
                                            "with ID = {0}: {1}";

    /**
     * {0} is a domain ID, as the 'domain ID =' wording shows, and {1} the error.
     */
    public static final String HNMPA0036E = "HNMPA0036E=Cannot retrieve poller names for domain ID = {0}: {1}";

    public static final String HNMPA0037E = "HNMPA0037E=Cannot retrieve template types: {0}";

    public static final String HNMPA0038E = "HNMPA0038E=Cannot retrieve MIB children for parent {0}: {1}";

    public static final String HNMPA0039E = "HNMPA0039E=Cannot retrieve MIB objects: {0}";

    public static final String HNMPA0040E = "HNMPA0040E=Cannot retrieve MIB name and OID data: {0}";

    public static final String HNMPA0041E = "HNMPA0041E=Cannot retrieve MIB root object: {0}";

    /**
     * {0} is the OID being tested and {1} the error raised while testing it.
     */
    public static final String HNMPA0042E = "HNMPA0042E=Error when checking whether OID = {0} is tree variable: {1}";

    public static final String HNMPA0043E = "HNMPA0043E=Cannot get poll definition name with id = {0}: {1}";

    public static final String HNMPA0044E = "HNMPA0044E=Cannot get poll definition type with id = {0}: {1}";

    public static final String HNMPA0045E = "HNMPA0045E=Error when checking whether poll definition with id = {0} is storable: {1}";

    public static final String HNMPA0046E = "HNMPA0046E=Error when retrieving poll definition data with id = {0}: {1}";

    public static final String HNMPA0047E = "HNMPA0047E=Error when retrieving trigger treshold for poll definition with id = {0}: {1}";

    public static final String HNMPA0048E = "HNMPA0048E=Error when retrieving clear treshold for poll definition with id = {0}: {1}";

    public static final String HNMPA0049E = "HNMPA0049E=Error when retrieving match type for treshold with id = {0}: {1}";

    public static final String HNMPA0050E = "HNMPA0050E=Error when retrieving expression for treshold with id = {0}: {1}";

    public static final String HNMPA0051E = "HNMPA0051E=Error when retrieving treshold for poll definition with id = {0}: {1}";

    public static final String HNMPA0052E = "HNMPA0052E=Error when retrieving expression IDs for treshold with id = {0}: {1}";

    public static final String HNMPA0053E = "HNMPA0053E=Error when checking whether treshold with id = {0} is basic: {1}";

    public static final String HNMPA0054E = "HNMPA0054E=Error when committing poll definition data: {0}";

    /**
     * HNMPA0055E to HNMPA0061E share the form 'subject {0}: {1}', with the ID or domain first and
     * the error second.
     */
    public static final String HNMPA0055E = "HNMPA0055E=Error when getting policy IDs for domain {0}: {1}";

    public static final String HNMPA0056E = "HNMPA0056E=Unable to get policy name for ID = {0}: {1}";

    public static final String HNMPA0057E = "HNMPA0057E=Unable to get poll definition type for policy ID = {0}: {1}";

    public static final String HNMPA0058E = "HNMPA0058E=Unable to get policy poll status for policy ID = {0}: {1}";

    public static final String HNMPA0059E = "HNMPA0059E=Unable to get policy monitor status for policy ID = {0}: {1}";

    public static final String HNMPA0060E = "HNMPA0060E=Unable to get poll policy for ID = {0}: {1}";

    public static final String HNMPA0061E = "HNMPA0061E=Unable to get poll definition name with ID = {0}: {1}";

    public static final String HNMPA0062E = "HNMPA0062E=Unable to get all entity classes: {0}";

    public static final String HNMPA0063E = "HNMPA0063E=Unable to get all entity classes for poll definition with ID = {0}: {1}";

    public static final String HNMPA0064E = "HNMPA0064E=Error inserting scope: {0}";

    public static final String HNMPA0065E = "HNMPA0065E=Error comitting poll definition data for poll with ID = {0}: {1}";

    public static final String HNMPA0066E = "HNMPA0066E=Error comitting poll policy data for poll with ID: {0}: {1}";

    /**
     * Three placeholders: {0} column, {1} table, {2} error. The arguments (NAME, policies,
     * timeout) give 'Error retrieving column NAME rows from table policies: timeout'.
     */
    public static final String HNMPA0067E = "HNMPA0067E=Error retrieving column {0} rows from table {1}: {2}";

    public static final String HNMPA0068E = "HNMPA0068E=Error deleting rows with IDs: {0} of type: {1}: {2}";

    /**
     * {0} is the enabled value being set, so an argument of true reads 'enabled status = true';
     * the policy IDs follow in {1} and the error in {2}.
     */
    public static final String HNMPA0069E = "HNMPA0069E=Error setting enabled status = {0} on policies with IDs: {1}: {2}";

    public static final String HNMPA0070E = "HNMPA0070E=Error copying rows with IDs: {0} of type: {1}: {2}";

    public static final String HNMPA0071E = "HNMPA0071E=Error getting data labels: {0}";

    public static final String HNMPA0072E = "HNMPA0072E=Error creating entity class array for valid classes = {0}: {1}";

    /**
     * 0073E takes no argument and covers an empty domain list, while 0074E covers a database
     * connection failure and appends the detail in {0}.
     */
    public static final String HNMPA0073E = "HNMPA0073E=Failed to retrieve domain list, no domains." ;

    public static final String HNMPA0074E = "HNMPA0074E=Failed to retrieve domain List, unable to connect to database. {0}";

    public static final String HNMPA0075E = "HNMPA0075E=Null domain data for current domain: {0} . Domain may not exist." ;

    public static final String HNMPA0076E = "HNMPA0076E=Failed to get current users details";

    public static final String HNMPA0077E = "HNMPA0077E=Exception occurred while getting latest path trace time stamp.";

    public static final String HNMPA0078E = "HNMPA0078E=Error clearing path entity id for path id {0}";
    
    // error when a query for the current time against a database fails
    public static final String HNMPA0079E ="HNMPA0079E=SQL Exception occurred when getting timestamp from {0} database with query: {1}";
    
    /**
     * Template-keyed counterparts of HNMPA0003E and HNMPA0004E: {0} is quoted by the doubled
     * quotes and {1} holds the SQL error.
     */
    public static final String HNMPA0080E = "HNMPA0080E=SQL Exception occurred when getting monitor last update time for template ''{0}'': {1}";

    public static final String HNMPA0081E = "HNMPA0081E=SQL Exception occurred when getting last update time for template ''{0}'': {1}";
    
    public static final String HNMPA0082E = "HNMPA0082E=Error retrieving poll definitions with IDs: {0}: {1}";
    
    public static final String HNMPA0083E = "HNMPA0083E=Exception occurred while acknowledging update from path trace tool: {0}";
    
    /**
     * No placeholder, unlike most errors here, so the text gives no detail of the failure.
     */
    public static final String HNMPA0084E = "HNMPA0084E=Error when getting template IDs";
    
    /**
     * The highest error number in use is 0085, so a new error continues at HNMPA0086E; {0}
     * receives the query.
     */
    public static final String HNMPA0085E = "HNMPA0085E=SQL Exception occurred when executing query: {0}";

}
