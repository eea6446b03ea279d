package com.velvedex.precision.disco.server;

import com.velvedex.precision.common.JSONUtils;

import java.util.Map;

import javax.servlet.http.HttpServletResponse;

/**
 * Application-specific methods for bundling info to onward-transmit to a JavaScript
 * callback function, via a JSON object.
 */
public class DiscoStatusJSONUtils {

    /**
     * Bundles additional information that will be appended to the JSON object.
     * <p>Note: this method currently adds nothing.</p>
     * 
     * @param data  the data to be bundled, in the form id-value pairs.
     */
    private static void bundleExtraInfo (Map<String, String> data) {
        // do nothing
    }
    
    
    /**
     * Bundles additional information that will be appended to the JSON object, and
     * then builds it.
     * 
     * @param response  the HTTP response.
     * @param data  the data to be bundled, in the form id-value pairs.
     * @throws  Exception if the JSON object cannot be built, for some reason.
     */            
    public static void buildJsonResponse (HttpServletResponse response, Map<String, String> data) throws Exception {
        
        // Runs before the build so anything it adds reaches the JSON output. It would change the
        // caller's map in place.
        bundleExtraInfo(data);
        JSONUtils.buildJsonResponse(response, data);
    }

    
}
