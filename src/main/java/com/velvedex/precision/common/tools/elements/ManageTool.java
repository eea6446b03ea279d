/*
 * Tool of type "manage" with no settings of its own; it is always valid.
 */
package com.velvedex.precision.common.tools.elements;

public class ManageTool extends Tool {
	public ManageTool(String id,String key,String label) {
		super(id,key,label,"manage");
	}
	
	public boolean isValid() {
		return true;
	}
}
