/*
 * Stand-in for JIDE's com.jidesoft.field.creditcard.CardIssuer (commercial, not served by any registry):
 * an issuer of credit cards, recognising its card numbers.
 */
package com.jidesoft.field.creditcard;

import javax.swing.Icon;

public interface CardIssuer {
	/** 0 if the number is one of this issuer's cards, otherwise a reason it is not. */
	int isCardNumberValid(String cardNumber);

	String getName();

	Icon getIcon();

	void setIcon(Icon icon);
}
