/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.AbstractDynamicTableFilter (commercial, not served by any
 * registry): the base of DynamicTableFilter; type only, named by the program's
 * BasicAutoFilterTableHeaderUIDelegate (which does not compile yet), no members.
 */
package com.jidesoft.grid;

public abstract class AbstractDynamicTableFilter implements DynamicTableFilter {
}
