/*
 * Stand-in for JIDE's com.jidesoft.plaf.TableHeaderUIDelegate
 * (commercial, not served by any registry): paints a table header for a DelegateTableHeaderUI.
 */
package com.jidesoft.plaf;

public class TableHeaderUIDelegate {
}
