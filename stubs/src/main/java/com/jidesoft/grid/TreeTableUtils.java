/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.TreeTableUtils (commercial, not served by any registry): counts descendants of tree rows.
 */
package com.jidesoft.grid;

public class TreeTableUtils {
}
