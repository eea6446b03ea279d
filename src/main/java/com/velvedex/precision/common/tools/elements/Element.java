/*
 * Base of all elements; a plain Element reports itself as a separator, and labelled subclasses
 * override that.
 */
package com.velvedex.precision.common.tools.elements;

import java.io.Serializable;

public class Element implements Serializable {

	public Element() {

	}

	public boolean isSeparator() {
		return true;
	}
}
