/*
 * Stand-in for JIDE Grids' com.jidesoft.list.ListModelWrapper (commercial, not served by any
 * registry): a list model showing another list model's elements.
 */
package com.jidesoft.list;

public interface ListModelWrapper extends javax.swing.ListModel {
}
