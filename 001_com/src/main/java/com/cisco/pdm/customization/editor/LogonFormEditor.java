/*
 * Lays out a logon form editor: title, multi-line text, a show-logon-button option with its button
 * text, then two titled sections of colour pickers for the title and the form body. The components
 * live in package-private fields with no accessors, so only classes in this package read them.
 * buildLayout runs once from the package-private constructor.
 */
package com.cisco.pdm.customization.editor;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.jidesoft.combobox.ColorComboBox;

import java.awt.Color;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class LogonFormEditor extends JPanel {

    JTextField titleField = new JTextField();

    JTextArea textArea = new JTextArea();

    /**
     * textArea must stay declared above textScroll, since field initializers run in order and the
     * scroll pane would otherwise get a null view.
     */
    JScrollPane textScroll = new JScrollPane(textArea);

    JCheckBox showLogonCheck = new JCheckBox("Show logon button");

    JTextField logonTextField = new JTextField();

    ColorComboBox titleFontColor = new ColorComboBox();

    ColorComboBox titleBackgroundColor = new ColorComboBox();

    ColorComboBox fontColor = new ColorComboBox();

    ColorComboBox backgroundColor = new ColorComboBox();

    ColorComboBox borderColor = new ColorComboBox();

    LogonFormEditor() {
        try {
            buildLayout();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        // The spec has eight entries, ending with filler after the growing column.
        ExtendedFormBuilder eFF = new ExtendedFormBuilder(
            "pref, lgap, pref, rgap, pref, rgap, pref:grow, filler", this,
            true);
        textArea.setColumns(30);
        textArea.setRows(5);
        textScroll.setHorizontalScrollBarPolicy(
            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        titleField.setColumns(20);
        logonTextField.setColumns(20);

        // The colour value display is turned off on every picker.
        titleFontColor.setColorValueVisible(false);
        titleBackgroundColor.setColorValueVisible(false);
        fontColor.setColorValueVisible(false);
        backgroundColor.setColorValueVisible(false);
        borderColor.setColorValueVisible(false);

        // These starting colours are only defaults until other code sets new selections.
        titleFontColor.setSelectedColor(Color.BLUE);
        titleBackgroundColor.setSelectedColor(Color.GRAY);
        fontColor.setSelectedColor(Color.CYAN);
        backgroundColor.setSelectedColor(Color.WHITE);
        borderColor.setSelectedColor(Color.ORANGE);

        eFF.appendParagraphGap();
        eFF.appendLabelledLine("Title:", titleField);
        eFF.appendLabelledLineWithSpan("Text:", textScroll, 5);
        eFF.appendLine(showLogonCheck);

        // The button-text label is wrapped in its own single-column builder, so it can be passed
        // as a component to appendLinePair beside logonTextField.
        ExtendedFormBuilder labelBF = new ExtendedFormBuilder("pref");
        labelBF.appendLabelLine("Logon Button Text:");
        eFF.appendLinePair(labelBF.getPanel(), logonTextField);

        // Each style section opens with a paragraph gap and then a titled separator.
        eFF.appendParagraphGap();
        eFF.appendSeparator("Title Style");
        eFF.appendLabelledLine("Title Font Color:", titleFontColor);
        eFF.appendLabelledLine("Title Background Color:",
            titleBackgroundColor);
        eFF.appendParagraphGap();
        eFF.appendSeparator("Form Style");
        eFF.appendLabelledLine("Font Color:", fontColor);
        eFF.appendLabelledLine("Background Color:", backgroundColor);
        eFF.appendLabelledLine("Border Color:", borderColor);
    }

}
