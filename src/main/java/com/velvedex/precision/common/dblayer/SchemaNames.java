/*
 * Looks up database schema names from the shared configuration store. Each static method reads its
 * own "database.schema.*" property and falls back to the schema's plain name when the property is
 * unset.
 */
package com.velvedex.precision.common.dblayer;

import com.velvedex.precision.common.PrecisionConfigStore;

/**
 * Utility class to retrieve schema names as required.
 *
 */
public class SchemaNames {
	/**
	 * With no database.schema.ncim property configured this returns "ncim"; the other methods
	 * follow the same pattern with their own key and default.
	 */
	public static String ncim() {
		PrecisionConfigStore cs = PrecisionConfigStore.getInstance();
		return cs.getProperty("database.schema.ncim", "ncim");
	}
	
	public static String ncpgui() {
		PrecisionConfigStore cs = PrecisionConfigStore.getInstance();
		return cs.getProperty("database.schema.ncpgui", "ncpgui");
	}

	public static String ncmib() {
		PrecisionConfigStore cs = PrecisionConfigStore.getInstance();
		return cs.getProperty("database.schema.ncmib", "ncmib");
	}

	public static String ncmonitor() {
		PrecisionConfigStore cs = PrecisionConfigStore.getInstance();
		return cs.getProperty("database.schema.ncmonitor", "ncmonitor");
	}

	public static String ncpolldata() {
		PrecisionConfigStore cs = PrecisionConfigStore.getInstance();
		return cs.getProperty("database.schema.ncpolldata", "ncpolldata");
	}
}
