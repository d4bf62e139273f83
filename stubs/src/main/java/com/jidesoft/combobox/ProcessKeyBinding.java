/*
 * Stand-in for JIDE Grids' com.jidesoft.combobox.ProcessKeyBinding (commercial, not served by
 * any registry): a component that passes key bindings on.
 */
package com.jidesoft.combobox;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public interface ProcessKeyBinding {
	boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed);
}
