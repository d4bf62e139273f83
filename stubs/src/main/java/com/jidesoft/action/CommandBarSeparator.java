/*
 * Stand-in for JIDE Action Framework's com.jidesoft.action.CommandBarSeparator (commercial,
 * not served by any registry): a separator in a CommandBar.
 */
package com.jidesoft.action;

import javax.swing.JToolBar;

public class CommandBarSeparator extends JToolBar.Separator {
}
