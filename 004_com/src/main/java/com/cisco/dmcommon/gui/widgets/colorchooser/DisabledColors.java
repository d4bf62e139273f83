package com.cisco.dmcommon.gui.widgets.colorchooser;

import java.awt.Color;

/**
 * The colours shown while a colour chooser is disabled: each colour is turned to gray and
 * lightened half way to white.
 */
final class DisabledColors {

	private DisabledColors() { }


	public static Color toDisabled(Color color) {
		if (color == null)
			return null;
		// luminance of the colour, then half way to white
		int gray = (color.getRed() * 30 + color.getGreen() * 59 + color.getBlue() * 11) / 100;
		gray = gray + (255 - gray) / 2;
		return new Color(gray, gray, gray);
	}
}
