/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.ListSelectionModelGroup (commercial, not served by any registry): keeps one selection among several list selection models.
 */
package com.jidesoft.grid;

public class ListSelectionModelGroup {
}
