/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.GridsResourceProvider (commercial, not served by
 * any registry): gives the texts of the grid classes.
 */
package com.jidesoft.grid;

public interface GridsResourceProvider {
	String getResourceString(String key);
}
