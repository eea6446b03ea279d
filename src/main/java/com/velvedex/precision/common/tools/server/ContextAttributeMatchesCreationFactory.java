/*
 * Digester factory for a matches element inside a context attribute: it reads the regexp XML
 * attribute and adds it as a match condition to the attribute on top of the digester stack.
 */
package com.velvedex.precision.common.tools.server;

import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.common.tools.elements.ContextAttribute;

import java.util.logging.Logger;

import org.apache.commons.digester.Digester;
import org.apache.commons.digester.ObjectCreationFactory;
import org.xml.sax.Attributes;

public class ContextAttributeMatchesCreationFactory implements
		ObjectCreationFactory {

	private static final String REGEXP = "regexp";
	private Digester m_Digester;
	private static final Logger LOG = LogMaster
			.logger(ContextAttributeMatchesCreationFactory.class);

	public ContextAttributeMatchesCreationFactory() {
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
		String regexp = attributes.getValue("regexp");
		if (regexp != null) {
			// The regexp is passed on as read; a missing regexp or enclosing attribute logs a
			// warning and returns null, while success returns the attribute so the stack is
			// unchanged afterwards.
			retVal = (ContextAttribute) m_Digester.peek();
			if (retVal != null) {
				retVal.addMatches(regexp);
			} else {
				LOG
						.warning("HNMXB0035W=Context operator ''matches'' not defined within valid context attribute, ignoring.");
			}
		} else {
			LOG
					.warning("HNMXB0036W=Context operator ''matches'' without regexp found, ignoring.");
		}
		return retVal;
	}
}
