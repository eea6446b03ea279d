/*
 * Tool of type unmanage that needs no settings, so it is always valid.
 */
package com.velvedex.precision.common.tools.elements;

public class UnmanageTool extends Tool {

	public UnmanageTool(String id, String key, String label) {
		super(id, key, label, "unmanage");
	}

	public boolean isValid() {
		return true;
	}
}
