/*
 * Stand-in for the JDK's Windows look and feel, which only the Windows builds of the JDK hold.
 * The JIDE library (jide-oss) tests the current look and feel against this class while it paints
 * a StyledLabel (and asks isMnemonicHidden when it is the current one); where the class is absent
 * the test throws NoClassDefFoundError and the window's painting stops. This look and feel is
 * never installed here, so the test is always false.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class WindowsLookAndFeel extends MetalLookAndFeel {
	/** Mnemonics are always shown. */
	public static boolean isMnemonicHidden() {
		return false;
	}
}
