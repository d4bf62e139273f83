/*
 * Stand-in for JIDE's com.jidesoft.utils.Q (commercial, not
 * served by any registry): says whether a JIDE product is licensed; with no licence verified,
 * none is.
 */
package com.jidesoft.utils;

public class Q {
	/** No licence is verified by the Lm stand-in, so no product is valid. */
	public static boolean zz(int product) {
		return false;
	}
}
