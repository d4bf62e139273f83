/*
 * Stand-in for JIDE Action Framework' com.jidesoft.action.CommandMenuBar (commercial, not served by any registry): a menu bar.
 */
package com.jidesoft.action;

public class CommandMenuBar extends javax.swing.JMenuBar {
}
