/*
 * Stand-in for JIDE Components' com.jidesoft.pane.OutlookTabbedPane (commercial, not served by any registry): a tabbed pane.
 */
package com.jidesoft.pane;

public class OutlookTabbedPane extends javax.swing.JTabbedPane {
}
