/*
 * Holds the fixed text of the log and status messages for authentication, data download, adding,
 * editing and deleting scopes, starting and stopping discovery, and reading its status. Because
 * this is an interface, every field is implicitly public, static and final, so any class can read
 * the texts as Messages.NAME or by implementing the interface. Texts ending in ": " or in spaces
 * are prefixes with a value or a further sentence joined after them. The "** ... **" texts mark
 * the start and end of an operation and come in START_/END_ pairs.
 */
package com.velvedex.precision.disco.da.lib;

public interface Messages
{
    //Authentication Messages
    public static final String USING_HOST = "Using Host IP: ";
    /**
     * AUTH_USER and UNABLE_AUTH_USER end in a colon and a space so that a user name appended to
     * them reads as a label; UNABLE_CONN_DB ends in two spaces so that another sentence can follow
     * it.
     */
    public static final String AUTH_USER  = "Authenticated User: ";
    public static final String UNABLE_AUTH_USER = "Unable to Authenticate User: ";
    public static final String UNABLE_CONN_DB = "Unable to Connect to Databse.  ";

    //Download Messages
    public static final String UNABLE_ESTABLISH_CONN = "Unable to Establish Connection.  ";
    /**
     * The full-sentence texts in this group end in two spaces, ready for a detail message to be
     * appended; LOCKING_SCHEMA, GETTING_DATA and DOWNLOADED are colon prefixes for a schema or
     * source name.
     */
    public static final String UNABLE_DOWNLOAD_DATA = "Unable to Download Data.  ";
    public static final String DB_CONN_ERR = "Database Connection Error.";
    public static final String LOCKING_SCHEMA = "Locking Schema: ";
    public static final String GETTING_DATA = "Getting Data from: ";
    public static final String DOWNLOADED     = "Downloaded: ";
    /**
     * CONFIGURATION and STATUS have no trailing separator, so they stand as whole words, not as
     * prefixes.
     */
    public static final String CONFIGURATION  = "Configuration";
    public static final String STATUS     = "Status";
    public static final String DATA_DOWNLOADED_SUCCESS = "Data Downloaded Successfully.  ";
    public static final String LOADING_DISCO_GUI    = "Loading Discovery Configuration GUI.  ";
    /**
     * ON_DOMAIN starts in lower case with no leading space, so text joined before it has to supply
     * its own trailing space.
     */
    public static final String ON_DOMAIN  = "on Domain: ";
    public static final String INVAL_ATTR_TYPE = "Invalid Attribute Type";

    //Adding/Editing/Deleting Scopes/Ranges
    public static final String UNABLE_TO_DELETE = "Unable to Delete";
    /**
     * These are texts for a missing result set or connection and for commit outcomes;
     * HAS_NOT_LOCKED, CANNOT_WRITE_TO, COMMITED_CHANGES and SAVED_CHANGES are prefixes for a
     * schema or connection name.
     */
    public static final String NULL_RS    = "Null ResultSet";
    public static final String NULL_CONN  = "Null Connection.  ";
    public static final String DATA_COMMIT_ERR   = "Data Commit Error";
    public static final String NO_CHANGES = "No Changes to Commit";
    public static final String HAS_NOT_LOCKED = "Has Not Locked: ";
    public static final String CANNOT_WRITE_TO = "Can't Write To: ";
    public static final String COMMITED_CHANGES = "Commited Changes On Connection: ";
    public static final String CONN_LOST = "Connection to database may have been lost.  ";
    public static final String SAVED_SUCCESS = "Data Saved Successfully.  ";
    public static final String SAVED_CHANGES = "Saved Changes to Schema: ";
    
    /**
     * Each marker here has a matching END_ text, so a log can be scanned for the block between a
     * START_ and its END_.
     */
    public static final String START_AUTH          = "** START AUTHENTICATION **";
    public static final String END_AUTH            = "** END AUTHENTICATION **";

    public static final String START_DOWNLOAD      = "** START DOWNLOAD **";
    public static final String START_DISCO_DOWNLOAD = "** START DISCO DOWNLOAD **";
    public static final String START_CONFIG_DOWNLOAD = "** START CONFIG DOWNLOAD **";
    public static final String END_DOWNLOAD        = "** END DOWNLOAD **";
    public static final String END_DISCO_DOWNLOAD  = "** END DISCO DOWNLOAD **";
    public static final String END_CONFIG_DOWNLOAD = "** END CONFIG DOWNLOAD **";
    
    public static final String START_SAVE          = "** START SAVE **";
    public static final String END_SAVE            = "** END SAVE **";
    /**
     * The FAIL_ texts report a failed scope operation, the ADDING_/DELETING_/EDITING_/RETRIEVING_
     * texts the step in progress, and the ADDED_/DELETED_/EDITED_/RETRIEVED_ texts its success.
     */
    public static final String FAIL_ADD_SCOPE      = "** FAILED TO ADD SCOPE **";
    public static final String FAIL_DEL_SCOPE      = "** FAILED TO DELETE SCOPE **";
    public static final String FAIL_EDIT_SCOPE     = "** FAILED TO EDIT SCOPE **";
    public static final String FAIL_RETRIEVE_SCOPE = "** FAILED TO RETRIEVE SCOPE **";
    public static final String ADDING_SCOPE        = "** ADDING SCOPE **";
    public static final String DELETING_SCOPE      = "** DELETING SCOPE **";
    public static final String EDITING_SCOPE       = "** EDITING SCOPE **";
    public static final String RETRIEVING_SCOPE    = "** RETRIEVING SCOPE TO EDIT **";
    public static final String RETRIEVED_SCOPE     = "** RETRIEVED SCOPE TO EDIT **";
    public static final String ADDED_SCOPE         = "** ADDED SCOPE **";
    public static final String DELETED_SCOPE       = "** DELETED SCOPE **";
    public static final String EDITED_SCOPE        = "** EDITED SCOPE **";
    /**
     * UPDATE_ROW and DELETE_ROW are prefixes for a row description appended after the colon.
     */
    public static final String UPDATE_ROW          = "Update Row: ";
    public static final String DELETE_ROW          = "Delete Row: ";
    
    //Start/Stop Discovery Messages
    public static final String START_DISCOVERY     = "** START DISCOVERY **";
    /**
     * DISCOVERY_STATUS is a prefix for a status value; the two markers around it bracket a start
     * request.
     */
    public static final String DISCOVERY_STARTED   = "** DISCOVERY STARTED **";
    public static final String DISCOVERY_STATUS    = "Discovery Status: ";

    public static final String STOP_DISCOVERY_MSG     = "** STOP DISCOVERY **";
    /**
     * This text has no space before its closing asterisks, unlike the other markers, so a search
     * for exact text must match it as written.
     */
    public static final String DISCOVERY_STOPPED   = "** DISCOVERY STOPPED**";
    
    //Get Status Messages
    public static final String RETRIEVING_DISCO_STATUS = "** RETRIEVING_DISCO_STATUS **";
    /**
     * These end in a single space so that the name or value appended after them follows the word
     * Disco or CTRL directly.
     */
    public static final String RETRIEVING_DISCO_DATA   = "Retrieving Disco Data from Disco ";
    public static final String RETRIEVING_DISCO_STATUS_CTRL   = "Retrieving Disco Status from CTRL ";

    public static final String RETRIEVED_DISCO_STATUS  = "** RETRIEVED_DISCO_STATUS **";
    public static final String FAILED_RETRIEVE_DISCO_STATUS = "Failed to retrieve Disco Status.  ";
    public static final String STATUS_ALREADY_RETRIEVED    = "Status Already Retrieved.  ";
    /**
     * The NOT_RUNNING texts end in two spaces so that more text can follow, and the CHECK_ texts
     * are prefixes ending in one space.
     */
    public static final String CTRL_NOT_RUNNING_MSG = "CTRL does not appear to be running.  ";
    public static final String DISCO_NOT_RUNNING_MSG = "Disco does not appear to be running.  ";
    public static final String CHECK_CTRL_RUNNING   = "Check if CTRL is running ";
    public static final String CHECK_DISCO_RUNNING  = "Check if Disco is running ";
    
}
