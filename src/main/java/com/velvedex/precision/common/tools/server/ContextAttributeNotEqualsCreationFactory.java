/*
 * Digester factory for a notequals element inside a context attribute: it reads the value XML
 * attribute and adds it as a not-equals condition to the attribute on top of the digester stack.
 */
package com.velvedex.precision.common.tools.server;

import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.common.tools.elements.ContextAttribute;

import java.util.logging.Logger;

import org.apache.commons.digester.Digester;
import org.apache.commons.digester.ObjectCreationFactory;
import org.xml.sax.Attributes;

public class ContextAttributeNotEqualsCreationFactory implements
		ObjectCreationFactory {

	private static final String VALUE = "value";
	private Digester m_Digester;
	private static final Logger LOG = LogMaster
			.logger(ContextAttributeNotEqualsCreationFactory.class);

	public ContextAttributeNotEqualsCreationFactory() {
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
		String value = attributes.getValue("value");
		if (value != null) {
			// The cast assumes the enclosing attribute rule left a ContextAttribute on top;
			// returning it again keeps the stack unchanged once this element ends, and null means
			// the condition was dropped.
			retVal = (ContextAttribute) m_Digester.peek();
			if (retVal != null) {
				retVal.addNotEquals(value);
			} else {
				LOG
						.warning("HNMXB0037W=Context operator ''notequals'' not defined within valid context attribute, ignoring.");
			}
		} else {
			LOG
					.warning("HNMXB0038W=Context operator ''notequals'' without value found, ignoring.");
		}
		return retVal;
	}
}
