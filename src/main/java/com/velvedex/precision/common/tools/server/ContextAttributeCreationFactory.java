/*
 * Digester factory that turns each context attribute element into an attribute object and adds it
 * to the context-sensitive element on top of the digester stack. The id and valueType XML
 * attributes choose the case. An id alone gives a plain, unvalidated context attribute. An id with
 * valueType gives a value-type attribute that is filled from further XML attributes and then
 * validated. A missing id gives null. The returned object is the stack top while nested operator
 * elements are parsed, so their factories can peek it.
 */
package com.velvedex.precision.common.tools.server;

import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.common.tools.elements.ContextAttribute;
import com.velvedex.precision.common.tools.elements.ContextSensitiveElement;
import com.velvedex.precision.common.tools.elements.ContextValueTypeAttribute;

import java.util.logging.Logger;

import org.apache.commons.digester.Digester;
import org.apache.commons.digester.ObjectCreationFactory;
import org.xml.sax.Attributes;

public class ContextAttributeCreationFactory implements ObjectCreationFactory {

	private static final String ID = "id";
	private static final Logger LOG = LogMaster
			.logger(ContextAttributeCreationFactory.class);
	private Digester m_Digester;

	public ContextAttributeCreationFactory() {
		m_Digester = null;
	}

	public Digester getDigester() {
		return m_Digester;
	}

	public void setDigester(Digester digester) {
		m_Digester = digester;
	}

	public Object createObject(Attributes attributes) throws Exception {
		String id = attributes.getValue("id");
		String valueType = attributes.getValue("valueType");
		if (id != null && valueType == null) {

			ContextAttribute retVal = null;
			// The cast assumes the enclosing rule left a ContextSensitiveElement on top; peek on
			// an empty stack gives null, which leads to the warning.
			ContextSensitiveElement element = (ContextSensitiveElement) m_Digester
					.peek();
			if (element != null) {
				retVal = new ContextAttribute(id);
				element.addContextAttribute(retVal);
			} else {
				LOG
						.warning("HNMXB0016W=Context attribute not defined within valid element, ignoring.");
			}
			return retVal;
		} else if (id != null && valueType != null) {
			ContextValueTypeAttribute retVal = null;
			ContextSensitiveElement element = (ContextSensitiveElement) m_Digester
					.peek();
			if (element != null) {
				retVal = new ContextValueTypeAttribute(id);
				retVal.setValueType(valueType);
				// ncim copies table and column; launchInContext copies product, menutoolname,
				// column and table; both mark the attribute as needing server parameters before
				// isValid checks the fields.
				if (retVal.isNcim()) {
					retVal.setTable(attributes.getValue("table"));
					retVal.setColumn(attributes.getValue("column"));
					retVal.setContainsServerParameters(true);
				}
				if (retVal.isLIC()) {
					retVal.setProduct(attributes.getValue("product"));
					retVal.setMenuToolName(attributes.getValue("menutoolname"));
					retVal.setColumn(attributes.getValue("column"));
					retVal.setTable(attributes.getValue("table"));
					retVal.setContainsServerParameters(true);
				}
				if (retVal.isValid())
					element.addContextAttribute(retVal);
				else
					LOG
							.warning("HNMXB0017W=Invalid Local Tool Context Attribute found, ignoring.");
			} else {
				LOG
						.warning("HNMXB0018W=Context attribute not defined within valid element, ignoring.");
			}
			return retVal;
		} else {
			LOG
					.warning("HNMXB0019W=Context attribute without id found, ignoring.");
			return null;
		}
	}
}
