/*
 * Lays out a language picker: an explanatory wrapping label across the top, a language combo box
 * beside a Manage button, and a text field. The combo box starts empty, and callers fill it and
 * wire the button through the getters.
 */
package com.cisco.pdm.customization.editor;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class LanguageSelectPanel extends JPanel {

    WrappingLabel description = new WrappingLabel(
        "Only languages defined with \"customization\" translation table " +
        "can be selected.  To define \"customization\" translation table " +
        "for a language, click Manage.");

    JComboBox languageBox = new JComboBox();

    JButton manageButton = new JButton("Manage...");

    JTextField customTextField = new JTextField();

    public LanguageSelectPanel() {
        try {
            buildLayout();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        ExtendedFormBuilder eFF = new ExtendedFormBuilder(
            "pref, lgap, pref, rgap, pref", this, true);

        customTextField.setColumns(20);

        // The description gets a span of 5, matching the five entries of the column spec, so it
        // covers every spec column.
        eFF.appendLineWithSpan(description, 5);
        eFF.appendLabelledLinePair("Select Language:", languageBox,
            manageButton);
        eFF.appendLabelledLine("Text:", customTextField);
    }

    public JButton getManageButton() {
        return manageButton;
    }

    public JComboBox getLanguageBox() {
        return languageBox;
    }

    public JTextField getCustomTextField() {
        return customTextField;
    }

    /**
     * Reassigns the field only; the text field already on the form stays on screen.
     */
    public void setCustomTextField(JTextField customTextField) {
        this.customTextField = customTextField;
    }

}
