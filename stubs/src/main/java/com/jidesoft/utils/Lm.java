/*
 * Stand-in for JIDE's com.jidesoft.utils.Lm (commercial, not
 * served by any registry): JIDE's licence manager. This stand-in verifies no licence and
 * grants no product.
 */
package com.jidesoft.utils;

public class Lm {
	/** Takes the licensee's details and verifies nothing: no product is unlocked by this stand-in. */
	public static void verifyLicense(String company, String project, String key) {
	}

	/** Tells the user that a JIDE product used by the named class is not licensed. */
	public static void showInvalidProductMessage(String className, int product) {
		System.err.println("No valid JIDE licence for product " + product + " used by " + className + ".");
	}
}
