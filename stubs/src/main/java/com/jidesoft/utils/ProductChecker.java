/*
 * Stand-in for JIDE's com.jidesoft.utils.ProductChecker
 * (commercial, not served by any registry): says whether a JIDE product is licensed; with no
 * licence verified, none is.
 */
package com.jidesoft.utils;

public class ProductChecker {
	/** No licence is verified by the Lm stand-in, so no product is valid. */
	public static boolean isProductValid(int product) {
		return false;
	}
}
