/*
 * Stand-in for JIDE's com.jidesoft.grid.CustomFilterEditorContainer (commercial, not served by any
 * registry): the window holding a custom filter editor (the program's CustomFilterEditorDialog
 * implements it); no members.
 */
package com.jidesoft.grid;

public interface CustomFilterEditorContainer {
}
