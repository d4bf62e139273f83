/*
 * A Metal theme that keeps the default control and menu fonts but replaces any bold one with a
 * plain-weight copy, wrapped as a FontUIResource so a look-and-feel change can still replace it.
 */
package com.cisco.applet.support;

import java.awt.Font;

import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

class PlainMetalTheme extends DefaultMetalTheme {
	@Override
	public FontUIResource getControlTextFont() {
		return toPlainFont(super.getControlTextFont());
	}

	@Override
	public FontUIResource getMenuTextFont() {
		return toPlainFont(super.getMenuTextFont());
	}

	private FontUIResource toPlainFont(FontUIResource f) {

		if (f.isBold()) {
			return new FontUIResource(f.deriveFont(Font.PLAIN));
		}
		return f;
	}
}
