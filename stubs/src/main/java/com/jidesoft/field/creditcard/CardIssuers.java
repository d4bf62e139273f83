/*
 * Stand-in for JIDE's com.jidesoft.field.creditcard.CardIssuers (commercial, not served by any registry):
 * the card issuers known to the validator, and which one issued a number.
 */
package com.jidesoft.field.creditcard;

import java.util.ArrayList;
import java.util.List;

public class CardIssuers {
	private static final List<CardIssuer> ISSUERS = new ArrayList<CardIssuer>();

	static {
		for (String name : new String[] { "AmericanExpress", "DinersClub" }) {
			try {
				ISSUERS.add((CardIssuer) Class.forName(CardIssuers.class.getPackage().getName() + "." + name).getDeclaredConstructor().newInstance());
			} catch (ReflectiveOperationException | LinkageError e) {
				// that issuer is not in the build
			}
		}
	}

	/** The issuer whose card numbers the number is; null if none is known. */
	public static CardIssuer getCardIssuer(String cardNumber) {
		for (CardIssuer issuer : ISSUERS) {
			if (issuer.isCardNumberValid(cardNumber) == 0) {
				return issuer;
			}
		}
		return null;
	}
}
