/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.HierarchicalPanel (commercial, not served by any registry): the panel holding a child component of a HierarchicalTable.
 */
package com.jidesoft.grid;

public class HierarchicalPanel extends javax.swing.JPanel {
}
