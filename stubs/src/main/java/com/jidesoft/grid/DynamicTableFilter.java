/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.DynamicTableFilter (commercial, not served by any
 * registry): a filter built by the user in a table header.
 */
package com.jidesoft.grid;

public interface DynamicTableFilter {
}
