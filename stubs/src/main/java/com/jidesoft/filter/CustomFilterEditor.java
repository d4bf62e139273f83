/*
 * Stand-in for JIDE Grids' com.jidesoft.filter.CustomFilterEditor (commercial, not served by any
 * registry): the panel editing a custom filter; type only, named by the first commit's
 * BasicAutoFilterTableHeaderUIDelegate (which does not compile yet), no members.
 */
package com.jidesoft.filter;

public class CustomFilterEditor extends javax.swing.JPanel {
}
