/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.AbstractComboBoxCellEditor (commercial, not served by any registry): a cell editor that edits in an AbstractComboBox.
 */
package com.jidesoft.grid;

public abstract class AbstractComboBoxCellEditor extends AbstractJideCellEditor {
}
