/*
 * Stand-in for JIDE Grids' com.jidesoft.combobox.ProcessKeyBinding (commercial, not served by any registry): a component that passes key bindings on.
 */
package com.jidesoft.combobox;

public interface ProcessKeyBinding {
}
