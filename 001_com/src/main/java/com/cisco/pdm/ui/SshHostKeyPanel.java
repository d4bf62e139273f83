/*
 * Builds a form for adding a trusted SSH host key. It has a host picker, a check box, and two
 * radio choices: one for a fingerprint with an encoding, one for pasting a full key. All
 * components are created and laid out once in buildLayout, which the constructor calls. The radio
 * buttons share a ButtonGroup, so selecting one clears the other.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.address.editor.ServiceEditor;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.jidesoft.swing.MultilineLabel;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class SshHostKeyPanel extends JPanel
{
    ServiceEditor hostPicker;
    JCheckBox addKeyBox;
    JRadioButton fingerprintRadio, keyRadio;
    JComboBox encodingCombo;
    JTextField fingerprintField;
    JTextArea keyArea;
    JLabel encodingLabel;
    JLabel fingerprintLabel;
    ManagerApplet context;

    /**
     * context is stored before buildLayout because the ServiceEditor is built with it. A layout
     * failure is printed, and the panel is left partly built.
     */
    public SshHostKeyPanel(ManagerApplet context)
    {
        try
        {
            this.context = context;
            buildLayout();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    MultilineLabel descriptionLabel;

    private void buildLayout() throws Exception
    {
        hostPicker = new ServiceEditor(context);
        hostPicker.setColumns(15);
        addKeyBox = new JCheckBox("Add public key for the trusted SSH host");
        fingerprintRadio = new JRadioButton("Fingerprint:");
        keyRadio = new JRadioButton("Key");
        descriptionLabel = new MultilineLabel("The ASA will generate a fingerprint for this key using " +
                                              "the SHA-256 encoding.  Only the fingerprint will be stored on the ASA.  The " +
                                              "key itself will be discarded.");
        encodingCombo = new JComboBox();
        fingerprintField = new JTextField();
        // The key area is 7 rows by 60 columns and is wrapped in a scroll pane when it is laid
        // out.
        keyArea = new JTextArea(7, 60);
        encodingLabel = new JLabel("Encoding:");
        fingerprintLabel = new JLabel("Fingerprint");

        // The main form has a single growing column, and each nested builder's panel becomes one
        // row in it.
        ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder("default:grow", this, true);

        ExtendedFormBuilder hostBuilder = new ExtendedFormBuilder("pref, lgap, pref");
        hostBuilder.appendLabelledLine("Host:", hostPicker);
        mainBuilder.appendLine(hostBuilder.getPanel());
        mainBuilder.appendParagraphGap();

        // The fingerprint field sits in the pref:grow column, so it takes the spare width. The
        // nested key panel spans the 7 columns after the indent.
        ExtendedFormBuilder fingerprintBuilder = new ExtendedFormBuilder("indent, pref, lgap, pref:grow, urgap, pref, lgap, pref");
        fingerprintBuilder.appendLineWithSpan(addKeyBox, 6);
        fingerprintBuilder.indent();
        fingerprintBuilder.appendLineAll(fingerprintRadio, fingerprintField, encodingLabel, encodingCombo);

        // keyRadio spans both columns; after indent, the description and the scrolled key area sit
        // in the growing column.
        ExtendedFormBuilder keyBuilder = new ExtendedFormBuilder("indent, pref:grow");
        keyBuilder.appendLineWithSpan(keyRadio, 2);
        keyBuilder.indent();
        keyBuilder.appendLine(descriptionLabel);
        keyBuilder.appendLine(new JScrollPane(keyArea));
        fingerprintBuilder.appendLineWithSpan(keyBuilder.getPanel(), 7);

        mainBuilder.appendLine(fingerprintBuilder.getPanel());

        // Grouping only makes the choice exclusive; neither radio is selected when the panel is
        // built.
        ButtonGroup group = new ButtonGroup();
        group.add(fingerprintRadio);
        group.add(keyRadio);
    }

}
