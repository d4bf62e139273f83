/*
 * Builds a FontSizePanel for editing one application row of a table, prefilled with that row's
 * title and font size. The edited values are written back to the row and the table cell when
 * isActive is called.
 */
package com.cisco.pdm.portal.editor.fields;

import com.cisco.ui.widgets.Captioned;

import javax.swing.JTable;

public class PortalCellEditor
implements Captioned {
    FontSizePanel editorPanel;
    PortalApplicationsPanel.ApplicationEntry row;
    String currentValue;
    JTable table;
    int rowIndex;
    int columnIndex;

    PortalCellEditor(PortalApplicationsPanel.ApplicationEntry row, JTable table, int rowIndex, int columnIndex) {
        this.row = row;
        this.table = table;
        this.rowIndex = rowIndex;
        this.columnIndex = columnIndex;
        this.editorPanel = new FontSizePanel();
        this.editorPanel.titleField.setText(row.title);
        this.currentValue = row.fontSize;
        // "Default Value" keeps the combo's initial selection. Any other text must parse as an
        // int, e.g. "12" selects index 2.
        if (!this.currentValue.equals("Default Value")) {
            int defaultCustomizationSize = Integer.parseInt(this.currentValue);
            // the font size combo starts at size 10
            this.editorPanel.fontSizeCombo.setSelectedIndex(defaultCustomizationSize - 10);
        }
    }

    FontSizePanel getEditorPanel() {
        return this.editorPanel;
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return null;
    }

    @Override
    public boolean isActive() {
        // isActive acts as the commit step: it updates the row, puts the title into the table cell
        // at the stored row and column, and always returns true.
        this.row.fontSize = this.editorPanel.fontSizeCombo.getSelectedItem().toString();
        this.row.title = this.editorPanel.titleField.getText();
        this.table.setValueAt(this.editorPanel.titleField.getText(), this.rowIndex, this.columnIndex);
        return true;
    }
}
