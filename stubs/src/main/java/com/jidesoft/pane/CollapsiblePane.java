/*
 * Stand-in for JIDE Components' com.jidesoft.pane.CollapsiblePane (commercial, not served by any registry): a titled pane whose content collapses and expands when its title is clicked.
 */
package com.jidesoft.pane;

public class CollapsiblePane extends javax.swing.JPanel {
}
