/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.FilterEditor (commercial, not served by any registry):
 * edits a column filter; type only, named by the first commit's BasicAutoFilterTableHeaderUIDelegate
 * (which does not compile yet), no members.
 */
package com.jidesoft.grid;

public interface FilterEditor {
}
