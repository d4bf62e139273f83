/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.TableCustomFilterEditor (commercial, not served by any
 * registry): edits a custom filter of a table column; type only, named by the first commit's
 * BasicAutoFilterTableHeaderUIDelegate (which does not compile yet), no members.
 */
package com.jidesoft.grid;

public class TableCustomFilterEditor extends javax.swing.JPanel {
}
