package com.cisco.pdm.authentication.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Form of AuthorizationScriptPanel: the script name, then either the script parameters (the
 * certificate field used as the username and an optional substring or regular-expression
 * filter) or a custom script text. The name is fixed when an existing script is edited.
 */
public class UsernameFilterPanel extends JPanel {
    JTextField nameField = new JTextField(25);
    JRadioButton scriptParamsRadio = new JRadioButton("Use script parameters");
    JLabel usernameLabel = new JLabel("Username:");
    JComboBox usernameCombo = new JComboBox();
    JRadioButton noFilterRadio = new JRadioButton("No filtering");
    JRadioButton substringRadio = new JRadioButton("Substring");
    JLabel startIndexLabel = new JLabel("Start index:");
    JTextField startIndexField = new JTextField(5);
    JLabel endIndexLabel = new JLabel("End index:");
    JTextField endIndexField = new JTextField(5);
    JRadioButton regexRadio = new JRadioButton("Regular expression");
    JLabel regexLabel = new JLabel("Regular expression:");
    JTextField regexField = new JTextField(25);
    JRadioButton customScriptRadio = new JRadioButton("Use custom script");
    JTextArea scriptArea = new JTextArea(6, 40);

    public UsernameFilterPanel(String mode, String name) {
        nameField.setText(name);
        nameField.setEditable(!"Edit".equalsIgnoreCase(mode));

        ButtonGroup kindGroup = new ButtonGroup();
        kindGroup.add(scriptParamsRadio);
        kindGroup.add(customScriptRadio);
        ButtonGroup filterGroup = new ButtonGroup();
        filterGroup.add(noFilterRadio);
        filterGroup.add(substringRadio);
        filterGroup.add(regexRadio);
        scriptParamsRadio.setSelected(true);
        noFilterRadio.setSelected(true);

        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, rgap, pref, lgap, pref:grow", this, true);
        builder.appendLine(new JLabel("Script Name:"), nameField);
        builder.appendLine(scriptParamsRadio, 7);
        builder.indent(1);
        builder.appendLine(usernameLabel, usernameCombo);
        builder.appendLine(noFilterRadio, 6);
        builder.appendLine(substringRadio, 6);
        builder.indent(1);
        builder.appendLine(startIndexLabel, startIndexField, endIndexLabel, endIndexField);
        builder.unindent(1);
        builder.appendLine(regexRadio, 6);
        builder.indent(1);
        builder.appendLine(regexLabel, regexField);
        builder.unindent(2);
        builder.appendLine(customScriptRadio, 7);
        builder.indent(1);
        builder.appendLine(new JScrollPane(scriptArea), 6);
        builder.unindent(1);
    }

    /** The script name as entered. */
    public String getUsername() {
        return nameField.getText().trim();
    }
}
