/*
 * Form for a trusted SSH host. It holds a host address field, a checkbox to add a public key, and
 * a choice between entering a fingerprint with its encoding or pasting the full key text. The two
 * radio buttons share a ButtonGroup, so at most one can be selected.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.service.field.HostAddressField;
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

public class SshHostKeyPanel
extends JPanel {
    HostAddressField hostSelector;
    JCheckBox addKeyCheck;
    JRadioButton fingerprintRadio;
    JRadioButton keyRadio;
    JComboBox encodingCombo;
    JTextField fingerprintField;
    JTextArea keyArea;
    JLabel encodingLabel;
    JLabel fingerprintLabel;
    ManagerApplet parentFrame;
    MultilineLabel hintLabel;

    /**
     * parentFrame is set before buildLayout because the HostAddressField constructor takes it.
     */
    public SshHostKeyPanel(ManagerApplet context) {
        try {
            this.parentFrame = context;
            this.buildLayout();
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        this.hostSelector = new HostAddressField(this.parentFrame);
        this.hostSelector.setWidth(15);
        this.addKeyCheck = new JCheckBox("Add public key for the trusted SSH host");
        this.fingerprintRadio = new JRadioButton("Fingerprint:");
        this.keyRadio = new JRadioButton("Key");
        this.hintLabel = new MultilineLabel("The ASA will generate a fingerprint for this key using the SHA-256 encoding.  Only the fingerprint will be stored on the ASA.  The key itself will be discarded.");
        this.encodingCombo = new JComboBox();
        this.fingerprintField = new JTextField();
        // Sized to 7 rows and 60 columns for pasting a multi-line key.
        this.keyArea = new JTextArea(7, 60);
        this.encodingLabel = new JLabel("Encoding:");
        this.fingerprintLabel = new JLabel("Fingerprint");
        FormBuilder builder = new FormBuilder("default:grow", this, true);
        FormBuilder hostBuilder = new FormBuilder("pref, lgap, pref");
        hostBuilder.addLabeledField("Host:", this.hostSelector);
        builder.addFullRow(hostBuilder.getPanel());
        builder.nextLine();
        FormBuilder innerBuilder = new FormBuilder("indent, pref, lgap, pref:grow, urgap, pref, lgap, pref");
        innerBuilder.addSpanned(this.addKeyCheck, 6);
        innerBuilder.addSpacer();
        // The fingerprint radio, its text field, the encoding label and the combo fill one row.
        innerBuilder.addGroupRow(this.fingerprintRadio, this.fingerprintField, this.encodingLabel, this.encodingCombo);
        FormBuilder fpFormBuilder = new FormBuilder("indent, pref:grow");
        fpFormBuilder.addSpanned(this.keyRadio, 2);
        fpFormBuilder.addSpacer();
        fpFormBuilder.addFullRow(this.hintLabel);
        fpFormBuilder.addFullRow(new JScrollPane(this.keyArea));
        // The key radio, hint and key area sit in their own panel, spanned across seven columns of
        // the inner form.
        innerBuilder.addSpanned(fpFormBuilder.getPanel(), 7);
        builder.addFullRow(innerBuilder.getPanel());
        // The group makes the radios exclusive, and neither one is selected at first.
        ButtonGroup fpGroup = new ButtonGroup();
        fpGroup.add(this.fingerprintRadio);
        fpGroup.add(this.keyRadio);
    }
}
