/*
 * Stand-in for JIDE Dialogs' com.jidesoft.wizard.WizardStyle (commercial, not served by any
 * registry): the look of the wizard dialogs.
 */
package com.jidesoft.wizard;

public class WizardStyle {
	public static final int WIZARD97_STYLE = 0;
	public static final int MACOSX_STYLE = 1;
	public static final int JAVA_STYLE = 2;
	private static int style = WIZARD97_STYLE;

	public static int getStyle() {
		return style;
	}

	/** The look of wizard dialogs made from now on; the Mac OS X style shows no step list. */
	public static void setStyle(int newStyle) {
		style = newStyle;
	}
}
