/*
 * Stand-in for JIDE Docking Framework' com.jidesoft.docking.DockableFrame (commercial, not served by any registry): a titled pane of a docking layout.
 */
package com.jidesoft.docking;

public class DockableFrame extends javax.swing.JPanel {
}
