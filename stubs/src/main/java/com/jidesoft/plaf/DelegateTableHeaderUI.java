/*
 * Stand-in for JIDE's com.jidesoft.plaf.DelegateTableHeaderUI
 * (commercial, not served by any registry): a table header look that hands painting to a
 * delegate.
 */
package com.jidesoft.plaf;

public class DelegateTableHeaderUI extends javax.swing.plaf.basic.BasicTableHeaderUI {
}
