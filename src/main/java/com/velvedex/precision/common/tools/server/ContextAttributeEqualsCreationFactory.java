/*
 * Digester factory for an equals element inside a context attribute: it reads the value XML
 * attribute and adds it as an equals condition to the attribute on top of the digester stack.
 */
package com.velvedex.precision.common.tools.server;

import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.common.tools.elements.ContextAttribute;

import java.util.logging.Logger;

import org.apache.commons.digester.Digester;
import org.apache.commons.digester.ObjectCreationFactory;
import org.xml.sax.Attributes;

public class ContextAttributeEqualsCreationFactory implements
		ObjectCreationFactory {

	private static final String VALUE = "value";
	private Digester m_Digester;
	private static final Logger LOG = LogMaster
			.logger(ContextAttributeEqualsCreationFactory.class);

	public ContextAttributeEqualsCreationFactory() {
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
			retVal = (ContextAttribute) m_Digester.peek();
			if (retVal != null) {
				retVal.addEquals(value);
			} else {
				LOG
						.warning("HNMXB0020W=Context operator ''equals'' not defined within valid context attribute, ignoring.");
			}
		} else {
			LOG
					.warning("HNMXB0021W=Context operator ''equals'' without value found, ignoring.");
		}
		// Returning the same attribute lets the rule push and pop it around this element, leaving
		// the stack as before; null is returned when the value or the enclosing attribute is
		// missing.
		return retVal;
	}
}
