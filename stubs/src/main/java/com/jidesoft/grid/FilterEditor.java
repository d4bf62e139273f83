/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.FilterEditor (commercial, not served by any
 * registry): edits a column filter.
 */
package com.jidesoft.grid;

public interface FilterEditor {
}
