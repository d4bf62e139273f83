/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.HeaderLineWrapModel (commercial, not served by
 * any registry): a model telling which header cells wrap their text.
 */
package com.jidesoft.grid;

public interface HeaderLineWrapModel {
}
