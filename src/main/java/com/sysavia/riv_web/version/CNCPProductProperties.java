/*
 * Loads a properties resource from the classpath root when constructed and answers the product
 * family name from it. If the key is absent, the built-in default is returned instead.
 */
package com.sysavia.riv_web.version;

import java.io.InputStream;
import java.util.Properties;

/**
 * Stores the product properties configurable by the property
 * file ncp_cat.properties
 */
public class CNCPProductProperties
                extends Properties {

    public static final String NCP_CAT_PROPERTIES 		 	 = "ncp_cat.properties";
    
    public static final String PRODUCT_FAMILY_KEY 			 = "product.family.name";
    public static final String DEFAULT_PRODUCT_FAMILY		 = "Netcool/Precision"; 
    		    
    /**
	 * Constructor - loads the properties from ncp_cat.properties
	 */
    public CNCPProductProperties() {
    	try {
			// The leading slash makes the lookup start at the classpath root rather than in this
			// class's package.
			String propsResource = "/" + NCP_CAT_PROPERTIES;
			InputStream inStream = getClass().getResourceAsStream(propsResource);
			try {
				load(inStream);
			}
			finally {
				if (inStream != null) {
					inStream.close();
				}
			}
			
        }
        catch(Exception e) {
        	// A load failure, such as a missing resource, is only printed. The set then stays
        	// empty, so getProductFamilyName returns the default.
        	System.err.println("Error loading product name from ncp_cat.properties :\n" + e);	
        }
    }
    
    public String getProductFamilyName () {
    	return this.getProperty(PRODUCT_FAMILY_KEY, DEFAULT_PRODUCT_FAMILY);
    }
}
