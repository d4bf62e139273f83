/*
 * Stand-in for JIDE's com.jidesoft.field.creditcard.CreditCardsIconsFactory (commercial, not served by any registry):
 * loads the card issuer icons from the class path.
 */
package com.jidesoft.field.creditcard;

import java.net.URL;

import javax.swing.ImageIcon;

public class CreditCardsIconsFactory {
	/** The icon at the path beside this class; null if the image is not there. */
	public static ImageIcon getImageIcon(String path) {
		URL url = CreditCardsIconsFactory.class.getResource(path);
		return url == null ? null : new ImageIcon(url);
	}
}
