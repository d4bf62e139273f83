/*
 * Base for selection attributes restricted to equality tests. setOperator accepts only EQ or NE
 * and throws IllegalArgumentException for any other operator, including null.
 */
package com.cisco.pdm.pdmdata.attribute;

import org.jdom.Element;

public abstract class EqualityCriteria extends SelectionAttribute {
	public static final String DEFAULT_KEY = "aaa";

	EqualityCriteria(String key) {
		super(key);
	}
	
	EqualityCriteria(String key, String value) {
		super(key, value);
	}

	EqualityCriteria(String key, Element element) {
		super(key, element);
	}
	
	public void setOperator(Operator operator) {
		if (bothEqual(operator, Operator.EQ) || bothEqual(operator, Operator.NE))
			super.setOperator(operator);
		else
			throw new IllegalArgumentException("Operator can only be EQ or NE.");
	}
}
