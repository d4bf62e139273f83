/*
 * Stand-in for JIDE Grids' com.jidesoft.filter.CustomFilterEditor (commercial, not served by
 * any registry): edits a custom filter.
 */
package com.jidesoft.filter;

public class CustomFilterEditor extends javax.swing.JPanel {
}
