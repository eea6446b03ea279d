package com.velvedex.precision.common.dblayer;

import com.velvedex.precision.common.PrecisionConfigStore;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import org.apache.commons.digester.Digester;

/**
 * This class handles the parsing/loading of the NCIM Meta Data XML into the
 * corresponding Java structures.
 *
 */
public class NcimMetaDataReader {

	/** The file name of the NCIM meta data, relative to the configuration home. */
	private static final String ENTITY_INFO_QUERIES_FILE = "ncimMetaData.xml";

    /**
     * Element names as they appear in the XML. The match paths built in addRules join them with
     * "/".
     */
    public static final String ELEM_NCIM_META_DATA = "ncimMetaData";
    public static final String ELEM_ENTITY_META_DATA = "entityMetaData";
    public static final String ELEM_DATA_FIELD = "dataField";
    public static final String ELEM_LIST_DATA_FIELD = "listDataField";
    public static final String ELEM_FROM_TABLES = "fromTables";
    public static final String ELEM_EXTRA_INFO = "extraInfo";
    
	/**
	 * Reads the NCIM meta data from the standard install location on the file system.
	 * @param entityMgr The object to load the configuration into.
	 * @throws Exception If error occurs reading the configuration.
	 */
	public static void readNcimMetaData(NcimMetaDataMgr entityMgr) throws Exception {
		FileInputStream fis = null;
		BufferedReader reader = null;

		try {
			fis = new FileInputStream(PrecisionConfigStore.getInstance().getConfigurationHome() + "/" + ENTITY_INFO_QUERIES_FILE);

			// The file is decoded as UTF-8 explicitly, so the result does not depend on the
			// platform default charset.
			reader = new BufferedReader(new InputStreamReader(fis, "UTF-8"));

			Digester digester = new Digester();
			digester.setValidating(false);

			// The manager is pushed first so it sits at the bottom of the Digester stack. Each
			// NcimMetaData created for an entityMetaData element is then passed to its
			// addNcimMetaData method.
			digester.push(entityMgr);
			
			addRules(digester);
			
			digester.parse(reader);
		} finally {
			// Closing the reader also closes the FileInputStream it wraps.
			if (reader != null) {
				reader.close();
				reader = null;
			}
			
			fis = null;
		}
	}

	private static void addRules(Digester d) {
		String entityPath = ELEM_NCIM_META_DATA + "/" + ELEM_ENTITY_META_DATA;
		
		// Add instance of NcimMetaData on match of path.
		d.addObjectCreate(entityPath, NcimMetaData.class);
		
		// Set the values of the NcimMetaData attributes.
		d.addSetProperties(entityPath);
		
		// Call method on NcimMetaDataMgr class.
		d.addSetNext(entityPath, "addNcimMetaData");
		
		// Data fields are created while the current NcimMetaData is on top of the stack and are
		// attached to it with addDataField. setEnumValues receives the element's body text.
		String dataField = entityPath + "/" + ELEM_DATA_FIELD;
		
		d.addObjectCreate(dataField, NcimMetaDataDataField.class);
		d.addSetProperties(dataField);
		d.addCallMethod(dataField, "setEnumValues", 0);
		d.addSetNext(dataField, "addDataField");

		String listDataField = entityPath + "/" + ELEM_LIST_DATA_FIELD;
		
		d.addObjectCreate(listDataField, NcimMetaDataListDataField.class);
		d.addSetProperties(listDataField);
		d.addCallMethod(listDataField, "setFromTables", 0);
		d.addSetNext(listDataField, "addListDataField");
		
		// fromTables and extraInfo create no object. Their body text goes straight to the
		// NcimMetaData on top of the stack.
		String fromTables = entityPath + "/" + ELEM_FROM_TABLES;
		d.addCallMethod(fromTables, "setFromTables", 0);

		
		String extraInfo = entityPath + "/" + ELEM_EXTRA_INFO;
		d.addCallMethod(extraInfo, "setExtraInfo", 0);
	}
}
