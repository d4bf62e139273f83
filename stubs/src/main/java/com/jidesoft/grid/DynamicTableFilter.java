/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.DynamicTableFilter (commercial, not served by any
 * registry): a filter built by the user in a table header; type only (tested with instanceof by the
 * first commit's header classes), no members.
 */
package com.jidesoft.grid;

public interface DynamicTableFilter {
}
