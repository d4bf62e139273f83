/*
 * Stand-in for JIDE Action Framework' com.jidesoft.action.CommandBarSeparator (commercial, not served by any registry): a separator in a CommandBar.
 */
package com.jidesoft.action;

public class CommandBarSeparator extends javax.swing.JToolBar.Separator {
}
