/*
 * Stand-in for JIDE Components' com.jidesoft.pane.CollapsiblePanes (commercial, not served by any registry): a column of CollapsiblePanes.
 */
package com.jidesoft.pane;

public class CollapsiblePanes extends javax.swing.JPanel {
}
