/*
 * Stand-in for JIDE's com.jidesoft.grid.CustomFilterEditorContainer (commercial, not served by any registry):
 * the window holding a custom filter editor.
 */
package com.jidesoft.grid;

public interface CustomFilterEditorContainer {
}
