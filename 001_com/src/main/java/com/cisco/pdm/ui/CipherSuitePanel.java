/*
 * Form for one SSL version's cipher setting, bound to a LabeledValue whose name is the version,
 * whose value is the security level and whose type is the cipher string. Choosing any level but
 * Custom disables the text field and fills it with a cipher list built from the display-to-CLI
 * mapping; Custom enables it for free text. isActive validates the choice and writes the level and
 * string back into the LabeledValue.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.config.SslSettings;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CipherSuitePanel extends JPanel implements ReorderableItems {

    private JLabel versionLabel = new JLabel();
    private JComboBox securityCombo = new JComboBox();
    private JTextField customField = new JTextField();
    private LabeledValue cipherConfig;

    public CipherSuitePanel(LabeledValue cipherConfig) {
        this.cipherConfig = cipherConfig;
        versionLabel.setText(cipherConfig.getName());
        securityCombo.addItem("All");
        securityCombo.addItem("Low");
        securityCombo.addItem("Medium");
        securityCombo.addItem("Fips");
        // The High level is offered only for the TLSV1.2 version.
        if (cipherConfig.getName().equals("TLSV1.2")) {
            securityCombo.addItem("High");
        }
        securityCombo.addItem("Custom");
        securityCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (securityCombo.getSelectedItem().equals("Custom")) {
                    // Switching to Custom brings back the stored string only if the stored level
                    // is already Custom; otherwise the field is cleared for new input.
                    if (CipherSuitePanel.this.cipherConfig.getValue().equals("Custom")) {
                        customField.setText(CipherSuitePanel.this.cipherConfig.getType());
                    } else {
                        customField.setText("");
                    }
                    customField.setEnabled(true);
                } else {

                    customField.setEnabled(false);
                    // The version name and the chosen level are both mapped through
                    // SslVersionPanel.displayToCli before the list is built.
                    customField.setText(SslSettings.buildCipherList(SslVersionPanel.displayToCli.get(CipherSuitePanel.this.cipherConfig.getName()),
                                                                    SslVersionPanel.displayToCli.get(securityCombo.getSelectedItem())));
                }
                customField.setEnabled(securityCombo.getSelectedItem().equals("Custom"));
            }
        });
        // The listener is already attached, so selecting the stored level can run it and overwrite
        // the field; the next line then puts the stored string back.
        securityCombo.setSelectedItem(cipherConfig.getValue());
        customField.setText(cipherConfig.getType());
        layoutPanel();
    }

    private void layoutPanel() {
        setPreferredSize(new Dimension(600, 150));
        ExtendedFormBuilder formBuilder = new ExtendedFormBuilder("pref, lgap, 100dlu, filler", this);
        formBuilder.appendLabelledLine("SSL cipher version:", versionLabel);
        formBuilder.appendLabelledLine("SSL cipher security level:", securityCombo);
        // The custom field spans all columns but two.
        formBuilder.appendLabelledLineWithSpan("Cipher algorithms/custom string:", customField, formBuilder.getColumnCount() - 2);
    }

    @Override
    public boolean isActive() {
        // An empty string is rejected only when moving to Custom from another stored level; if the
        // stored level was already Custom, a blank field passes.
        if (securityCombo.getSelectedItem().equals("Custom")) {
            if (!cipherConfig.getValue().equals("Custom")) {
                if (customField.getText().trim().isEmpty()) {
                    StandardDialog2.showMessage(this, "Custom String cannot be empty.", 2);
                    return false;
                }
            }
        }
        // Writes back only after the check passes, so a rejected attempt leaves the LabeledValue
        // unchanged.
        cipherConfig.setValue(securityCombo.getSelectedItem().toString());
        cipherConfig.setType(customField.getText());
        return true;
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return null;
    }
}
