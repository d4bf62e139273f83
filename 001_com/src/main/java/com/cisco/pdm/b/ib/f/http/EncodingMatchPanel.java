/*
 * Builds a Swing panel offering three mutually exclusive choices: a transfer encoding type from a
 * combo box, an empty value, or a regular expression chosen through a picker panel supplied by the
 * caller. The constructor lays out the form first and then adds the picker to the nested panel.
 * Any exception during layout is printed, leaving the panel partly built.
 */
package com.cisco.pdm.b.ib.f.http;

import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.FlowLayout;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class EncodingMatchPanel extends JPanel {
    JRadioButton transferRadio = new JRadioButton("Transfer Encoding Type:");
    JComboBox encodingCombo = new JComboBox();
    JRadioButton emptyRadio = new JRadioButton("Empty");
    JRadioButton regexRadio = new JRadioButton("Regular Expression");
    JPanel panel = new JPanel();

    /**
     * Adding the three radio buttons to this group means selecting one clears the other two.
     */
    ButtonGroup group = new ButtonGroup();

    public EncodingMatchPanel(JPanel itemPicker) {
        try {
            layoutComponents();
            panel.add(itemPicker);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void layoutComponents() throws Exception {
        group.add(transferRadio);
        group.add(emptyRadio);
        group.add(regexRadio);

        // Remove panel default insets to lay controls flush left/top.
        panel.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));

        ExtendedFormBuilder form = new ExtendedFormBuilder("indent, pref:grow", this);

        // The radio buttons span both columns of the two-column spec, while the combo and the
        // picker panel are added after indent() instead.
        form.appendLineWithSpan(transferRadio, 2);
        form.indent();
        form.appendLine(encodingCombo);
        form.appendLineWithSpan(emptyRadio, 2);
        form.appendLineWithSpan(regexRadio, 2);
        form.indent();
        form.appendLine(panel);
    }
}
