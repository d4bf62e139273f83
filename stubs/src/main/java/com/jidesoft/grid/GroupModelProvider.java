/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.GroupModelProvider (commercial, not served by any
 * registry): gives the group model of a grouped table.
 */
package com.jidesoft.grid;

public interface GroupModelProvider {
}
