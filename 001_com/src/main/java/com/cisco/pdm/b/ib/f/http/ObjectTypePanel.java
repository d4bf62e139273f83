/*
 * Form with ActiveX, Java Applet and Regular Expression radios in one ButtonGroup, so at most one
 * is selected, and a caller-supplied options panel shown indented beneath them.
 */
package com.cisco.pdm.b.ib.f.http;

import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.FlowLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ObjectTypePanel extends JPanel {
    JRadioButton activeXRadio = new JRadioButton("ActiveX");
    JRadioButton javaAppletRadio = new JRadioButton("Java Applet");
    JRadioButton regexRadio = new JRadioButton("Regular Expression");
    JPanel optionsPanel = new JPanel();
    ButtonGroup buttonGroup = new ButtonGroup();

    /**
     * The parameter shadows the field: the caller's panel is nested inside this.optionsPanel after
     * layout. Any exception is printed and construction carries on.
     */
    public ObjectTypePanel(JPanel optionsPanel) {
        try {
            buildLayout();
            this.optionsPanel.add(optionsPanel);
        }
        catch (Exception ex) { ex.printStackTrace(); }
    }

    private void buildLayout() throws Exception {
        // A leading flow layout with zero gaps keeps the nested panel flush with the indent.
        optionsPanel.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));

        buttonGroup.add(activeXRadio);
        buttonGroup.add(javaAppletRadio);
        buttonGroup.add(regexRadio);
        ExtendedFormBuilder layout = new ExtendedFormBuilder(
            "indent, pref:grow", this);
        layout.appendLineWithSpan(activeXRadio, 2);
        layout.appendLineWithSpan(javaAppletRadio, 2);
        layout.appendLineWithSpan(regexRadio, 2);
        layout.indent();
        layout.appendLine(optionsPanel);
    }
}
