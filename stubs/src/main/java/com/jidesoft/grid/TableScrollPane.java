/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.TableScrollPane (commercial, not served by any registry): a scroll pane around a table.
 */
package com.jidesoft.grid;

public class TableScrollPane extends javax.swing.JScrollPane {
}
