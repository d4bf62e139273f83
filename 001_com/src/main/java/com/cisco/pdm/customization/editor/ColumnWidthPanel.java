/*
 * Builds a two-field form for entering a column number and a width percentage. The constructor
 * lays it out once, and the getters hand the text fields to the code that fills or reads them.
 */
package com.cisco.pdm.customization.editor;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class ColumnWidthPanel extends JPanel {

    JTextField columnNumberField = new JTextField();

    JTextField widthField = new JTextField();

    /**
     * If buildLayout throws, the exception is only printed and the panel is left partly built.
     */
    public ColumnWidthPanel() {
        try {
            buildLayout();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        ExtendedFormBuilder eFF = new ExtendedFormBuilder(
            "pref, lgap, pref", this, true);

        columnNumberField.setColumns(20);
        widthField.setColumns(20);

        eFF.appendLabelledLine("Column Number:", columnNumberField);
        eFF.appendLabelledLine("Width (%):", widthField);
    }

    public JTextField getColumnNumberField() {
        return columnNumberField;
    }

    /**
     * This reassigns the field only. The text field placed on the form at construction stays on
     * screen, so the getter and the visible field then differ; the same holds for setWidthField.
     */
    public void setColumnNumberField(JTextField columnNumberField) {
        this.columnNumberField = columnNumberField;
    }

    public JTextField getWidthField() {
        return widthField;
    }

    public void setWidthField(JTextField widthField) {
        this.widthField = widthField;
    }

}
