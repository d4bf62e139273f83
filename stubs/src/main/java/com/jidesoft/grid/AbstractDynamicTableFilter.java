/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.AbstractDynamicTableFilter (commercial, not
 * served by any registry): the base of DynamicTableFilter.
 */
package com.jidesoft.grid;

public abstract class AbstractDynamicTableFilter implements DynamicTableFilter {
}
