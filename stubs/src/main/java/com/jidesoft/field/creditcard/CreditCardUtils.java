/*
 * Stand-in for JIDE's com.jidesoft.field.creditcard.CreditCardUtils (commercial, not served by any registry):
 * checks credit card numbers.
 */
package com.jidesoft.field.creditcard;

public class CreditCardUtils {
	/** Whether the digits pass the Luhn check digit test. */
	public static boolean isValidNumber(String cardNumber) {
		int sum = 0;
		boolean twice = false;
		for (int i = cardNumber.length() - 1; i >= 0; i--) {
			int d = cardNumber.charAt(i) - '0';
			if (d < 0 || d > 9) {
				return false;
			}
			if (twice) {
				d *= 2;
				if (d > 9) {
					d -= 9;
				}
			}
			sum += d;
			twice = !twice;
		}
		return cardNumber.length() > 0 && sum % 10 == 0;
	}
}
