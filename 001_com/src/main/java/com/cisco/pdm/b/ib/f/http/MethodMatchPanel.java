/*
 * Builds a panel for choosing between an HTTP method from a combo box and a regular expression
 * from a picker panel supplied by the caller. The method radio button and combo share one row in a
 * nested form. The picker goes into a flush-left panel added below the regex option after
 * indent(). Layout exceptions are printed, leaving the panel partly built.
 */
package com.cisco.pdm.b.ib.f.http;

import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.FlowLayout;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class MethodMatchPanel extends JPanel {
    JRadioButton methodRadio = new JRadioButton("Method:");
    JComboBox methodCombo = new JComboBox();
    JRadioButton regexRadio = new JRadioButton("Regular Expression");
    JPanel panel = new JPanel();

    ButtonGroup group = new ButtonGroup();

    public MethodMatchPanel(JPanel itemPicker) {
        try {
            layoutComponents();
            panel.add(itemPicker);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void layoutComponents() throws Exception {
        group.add(methodRadio);
        // Grouping the two radio buttons keeps the method and regex options mutually exclusive.
        group.add(regexRadio);

        // Remove panel default insets to lay controls flush left/top.
        panel.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));

        ExtendedFormBuilder methodForm = new ExtendedFormBuilder("pref, lgap, pref");
        methodForm.appendLinePair(methodRadio, methodCombo);

        ExtendedFormBuilder form = new ExtendedFormBuilder("indent, pref:grow", this);

        form.appendLineWithSpan(methodForm.getPanel(), 2);
        form.appendLineWithSpan(regexRadio, 2);
        form.indent();
        form.appendLine(panel);
    }
}
