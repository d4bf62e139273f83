/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.DefaultGroupRow (commercial, not served by any registry): a row of a DefaultGroupTableModel standing for one group.
 */
package com.jidesoft.grid;

public class DefaultGroupRow extends DefaultExpandableRow {
}
