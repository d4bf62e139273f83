/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.HeaderLineWrapModel (commercial, not served by any
 * registry): a model telling which header cells wrap their text; type only, named by the first
 * commit's BasicCellStyleTableHeaderUIDelegate (which does not compile yet), no members.
 */
package com.jidesoft.grid;

public interface HeaderLineWrapModel {
}
