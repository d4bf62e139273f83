/*
 * Stand-in for JIDE Action Framework' com.jidesoft.action.CommandBar (commercial, not served by any registry): a tool bar.
 */
package com.jidesoft.action;

public class CommandBar extends javax.swing.JToolBar {
}
