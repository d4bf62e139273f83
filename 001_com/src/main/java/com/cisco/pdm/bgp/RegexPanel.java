/*
 * Lays out the form for a BGP regular-expression rule: a numeric name from 1 to 500, a permit or
 * deny action, and a multi-line expression area with Build and Test buttons. The class only builds
 * the widgets; its package-private fields let other classes in the package fill and read them.
 */
package com.cisco.pdm.bgp;

import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.swing.field.NumberField;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.RestrictedDocument;
import com.jgoodies.forms.builder.ButtonStackBuilder;
import com.jgoodies.forms.layout.RowSpec;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

final class RegexPanel extends JPanel
{
    private static final String REGEX_LABEL = "Regular Expression";

    final JRadioButton denyRadio;
    final NumberField ruleNameField;
    final JRadioButton permitRadio;
    final JTextArea regexArea;
    final JButton buildButton;
    final JButton testButton;

    RegexPanel()
    {
        this.denyRadio = new JRadioButton("Deny");
        // The field width comes from the digit count of 500, the upper bound shown in the hint
        // below.
        this.ruleNameField = new NumberField(MessageDialogs.digitCount(500));
        this.ruleNameField.setHorizontalAlignment(SwingConstants.RIGHT);

        this.permitRadio = new JRadioButton("Permit");

        this.regexArea = new JTextArea(4, 50);
        this.regexArea.setLineWrap(true);
        this.regexArea.setName(REGEX_LABEL);

        this.buildButton = new JButton("Build ...");
        this.testButton = new JButton("Test ...");
        // Created with regexArea and not stored in any field.
        new RestrictedDocument(null, null, this.regexArea, -1);

        // Permit and deny exclude each other, and neither starts selected.
        ButtonGroup actionGroup = new ButtonGroup();
        actionGroup.add(this.permitRadio);
        actionGroup.add(this.denyRadio);

        ExtendedFormBuilder actionBuilder = new ExtendedFormBuilder("pref, rgap, pref");
        actionBuilder.appendLinePair(this.permitRadio, this.denyRadio);

        ExtendedFormBuilder regexBuilder = new ExtendedFormBuilder("default:grow, rgap, pref");
        regexBuilder.append(new JScrollPane(this.regexArea));
        ButtonStackBuilder buttonStack = new ButtonStackBuilder();
        buttonStack.addButtons(new JButton[]{this.buildButton, this.testButton});
        regexBuilder.append(buttonStack.getPanel());

        // Labels go in a preferred-width column and fields in a growing one.
        ExtendedFormBuilder rootBuilder = new ExtendedFormBuilder("pref, lgap, default:grow", this);
        rootBuilder.appendLabelledLine("Name:", MessageDialogs.withHint(this.ruleNameField, "(1 - 500)"));
        rootBuilder.appendLabelledLine("Action:", actionBuilder.getPanel());
        rootBuilder.append("Regular Expression:", regexBuilder.getPanel());
        rootBuilder.setCurrentRowSpec(new RowSpec("top:default"));
    }
}
