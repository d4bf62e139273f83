package com.cisco.pdm.icon;

import javax.swing.ImageIcon;

/**
 * Holds an icon together with a text.
 */

public class IconText {

	public ImageIcon icon;
	public String text;


	/**
	 * Stores both references exactly as passed; either may be null.
	 */
	public IconText(ImageIcon icn, String s) {
		icon = icn;
		text = s;
	}
	public String getText() {
		return text;
	}
	public ImageIcon getIcon() {
		return icon;
	}
}
