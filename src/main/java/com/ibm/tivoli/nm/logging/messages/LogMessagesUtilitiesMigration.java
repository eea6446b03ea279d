/*
 * Holds the log message texts for the GUI migration export and import tooling as string constants.
 * They use the same ID=text form, with I, W or E ending each ID and numbered slots for arguments.
 */
package com.ibm.tivoli.nm.logging.messages;

public class LogMessagesUtilitiesMigration {

    //
    // Info messages
    //
    public static final String HNMUA0001I = "HNMUA0001I=ITNM GUI migration output dir: {0}";

    public static final String HNMUA0002I = "HNMUA0002I=ITNM product home: {0}";

    /**
     * This and 0004I report the two ways the home directory is found, by product key or by product
     * short name. Slot {0} is the directory and {1} the key or name used.
     */
    public static final String HNMUA0003I = "HNMUA0003I=ITNM product home directory {0} retrieved from TIP Registry using product key {1}.";

    public static final String HNMUA0004I = "HNMUA0004I=ITNM product home directory {0} retrieved from TIP Registry using product short name {1}.";

    public static final String HNMUA0005I = "HNMUA0005I=Exporting from directories {0}";

    public static final String HNMUA0006I = "HNMUA0006I=TIP Version: {0}";

    public static final String HNMUA0007I = "HNMUA0007I=ITNM migration report written to file {0}";

    public static final String HNMUA0008I = "HNMUA0008I=Created output customizations directory {0}";

    /**
     * This and 0011I are the two possible end states of an import. Slot {0} is filled at
     * completion.
     */
    public static final String HNMUA0010I = "HNMUA0010I=ITNM GUI Import completed successfully at {0}";

    public static final String HNMUA0011I = "HNMUA0011I=ITNM GUI Import completed with errors at {0}";

    /**
     * This, 0013I and 0014I are headings with no slots, each written ahead of a list of files.
     */
    public static final String HNMUA0012I = "HNMUA0012I=The following files were imported:";

    public static final String HNMUA0013I = "HNMUA0013I=The following file backups were created:";

    /**
     * The three literals are joined into one constant. The two embedded \n split the logged
     * heading into three lines.
     */
    public static final String HNMUA0014I = "HNMUA0014I=The following files require manual consideration.\n" +
            "These are created in a migration subdirectory of the original file directory and can be compared\n" +
            "with the default file from the export system to determine customizations that need to be made manually:";

    public static final String HNMUA0015I = "HNMUA0015I=Performing thorough cleanup of config path {0}";

    /**
     * 0016I to 0020I report each cleanup step, and 0009E to 0013E are their failure counterparts
     * in the same order.
     */
    public static final String HNMUA0016I = "HNMUA0016I=Imported file {0} was removed.";

    /**
     * Slot {0} is the backup file and {1} where it was restored to. 0010E takes the same two
     * arguments.
     */
    public static final String HNMUA0017I = "HNMUA0017I=Backup file {0} restored to {1}.";

    public static final String HNMUA0018I = "HNMUA0018I=Backup dir {0} was removed.";

    public static final String HNMUA0019I = "HNMUA0019I=Migrated file {0} was removed.";

    public static final String HNMUA0020I = "HNMUA0020I=Migrate dir {0} was removed.";

    /**
     * This and 0022I cover reconfigure mode, where import or export skips file copying.
     */
    public static final String HNMUA0021I = "HNMUA0021I=ITNM GUI import is in reconfigure mode so no file import necessary.";

    public static final String HNMUA0022I = "HNMUA0022I=ITNM GUI export is in reconfigure mode so no file export necessary.";

    //
    // Warning messages
    //
    public static final String HNMUA0001W = "HNMUA0001W=Unable to get {0} product home directory from TIP Registry.";

    public static final String HNMUA0002W = "HNMUA0002W=Cannot migrate {0} as it is not a directory.";

    //
    // Error messages
    //
    public static final String HNMUA0001E = "HNMUA0001E=ITNM product home directory could not be determined.";

    public static final String HNMUA0002E = "HNMUA0002E=Unable to uniquely identify {0} product home directory.";

    public static final String HNMUA0003E = "HNMUA0003E=ITNM product home {0} is not a directory.";

    public static final String HNMUA0004E = "HNMUA0004E=ITNM config path {0} is not a directory.";

    /**
     * Slot {0} is the source and {1} the output directory, in that order.
     */
    public static final String HNMUA0005E = "HNMUA0005E=Failed to copy files from {0} to output directory {1}";

    /**
     * This and 0007E are a pair: the property is unset here, while 0007E has it set to something
     * that is not a directory.
     */
    public static final String HNMUA0006E = "HNMUA0006E=Import manual merge directory configuration property {0} is not set.";

    public static final String HNMUA0007E = "HNMUA0007E=Import manual merge directory {0} is not a valid directory.";

    public static final String HNMUA0008E = "HNMUA0008E=Input directory {0} cannot be read.";

    public static final String HNMUA0009E = "HNMUA0009E=Failed to delete file {0}.";

    public static final String HNMUA0010E = "HNMUA0010E=Failed to restore backup file {0} to {1}.";

    public static final String HNMUA0011E = "HNMUA0011E=Failed to delete backup dir {0}.";

    public static final String HNMUA0012E = "HNMUA0012E=Failed to delete migrate file {0}.";

    public static final String HNMUA0013E = "HNMUA0013E=Failed to delete migrate dir {0}.";

    /**
     * This and 0015E report overall failure of the import and of the restore, separate from the
     * single-file errors above.
     */
    public static final String HNMUA0014E = "HNMUA0014E=ITNM migration import failed.";

    public static final String HNMUA0015E = "HNMUA0015E=ITNM migration restore failed.";

}
