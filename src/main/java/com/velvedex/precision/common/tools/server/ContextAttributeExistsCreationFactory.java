/*
 * Digester factory for an exists element inside a context attribute: it needs no XML attributes
 * and only marks the attribute on top of the digester stack with an exists condition.
 */
package com.velvedex.precision.common.tools.server;

import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.common.tools.elements.ContextAttribute;

import java.util.logging.Logger;

import org.apache.commons.digester.Digester;
import org.apache.commons.digester.ObjectCreationFactory;
import org.xml.sax.Attributes;

public class ContextAttributeExistsCreationFactory implements
		ObjectCreationFactory {

	private Digester m_Digester;
	private static final Logger LOG = LogMaster
			.logger(ContextAttributeExistsCreationFactory.class);

	public ContextAttributeExistsCreationFactory() {
		m_Digester = null;
	}

	public Digester getDigester() {
		return m_Digester;
	}

	public void setDigester(Digester digester) {
		m_Digester = digester;
	}

	public Object createObject(Attributes attributes) throws Exception {
		ContextAttribute retVal = null;
		// Peek gives null on an empty stack, which logs a warning; the same attribute is returned
		// so the stack is unchanged after the element ends.
		retVal = (ContextAttribute) m_Digester.peek();
		if (retVal != null)
			retVal.addExists();
		else
			LOG
					.warning("HNMXB0039W=Context operator ''exists'' not defined within valid context attribute, ignoring.");
		return retVal;
	}
}
