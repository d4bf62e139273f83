/*
 * Lets the user choose between a single regular expression and a regular expression class, each
 * with a combo box and its own Manage button. The two radio buttons share one ButtonGroup, and
 * this code selects neither.
 */
package com.cisco.pdm.classmap.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class RegexSelectorPanel extends JPanel {
    public JRadioButton regexRadio = new JRadioButton("Regular Expression:");
    public JRadioButton regexClassRadio = new JRadioButton("Regular Expression Class:");
    public JComboBox regexCombo = new JComboBox();
    public JComboBox regexClassCombo = new JComboBox();
    public JButton regexManageButton = new JButton("Manage...");
    public JButton regexClassManageButton = new JButton("Manage...");
    public ButtonGroup radioGroup = new ButtonGroup();

    public RegexSelectorPanel() {
        try {
            // Layout errors are printed and swallowed, leaving the panel constructed.
            buildLayout();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        ExtendedFormBuilder layout = new ExtendedFormBuilder(
                "pref, lgap, default:grow, rgap, pref", this);

        // Each line puts the radio button, the growing combo and the button in the three content
        // columns of the five-column spec.
        layout.appendLineTriple(regexRadio, regexCombo, regexManageButton);
        layout.appendLineTriple(regexClassRadio, regexClassCombo, regexClassManageButton);
        radioGroup.add(regexClassRadio);
        radioGroup.add(regexRadio);

    }

}
