/*
 * Collects a key size, a common name and extra subject DN attributes through a
 * KeyPairSubjectPanel. loadSettings fills the panel from an existing key size and
 * CertificateIdentity, and the getters read the current text back as plain strings. isActive runs
 * validation before the page is accepted. On its first click, the DN-attributes button creates a
 * SubjectDnController bound to a fresh DistinguishedName, and later clicks reuse that same
 * controller and object.
 */
package com.cisco.pdm.phoneproxy;

import com.cisco.pdm.pdmdata.crypto2.CertificateIdentity;
import com.cisco.pdm.pdmdata.crypto2.DistinguishedName;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.cert.ui.EnrollmentController;
import com.cisco.pdm.cert.ui.SubjectDnController;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.ui.widgets.Captioned;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;

public class KeySettingsPage implements Captioned {
    private KeyPairSubjectPanel panel;
    private SubjectDnController dnAttributes;
    /**
     * Set only on the first click of the DN-attributes button; until then it is null.
     */
    private DistinguishedName distinguishedName;

    public KeySettingsPage(String connectorName) {
        panel = new KeyPairSubjectPanel(connectorName);
        // Sizes are offered as strings, and loadSettings selects by string, so a stored key size
        // only matches if it equals one of these four values, such as "2048".
        panel.keySizeCombo.addItem("512");
        panel.keySizeCombo.addItem("768");
        panel.keySizeCombo.addItem("1024");
        panel.keySizeCombo.addItem("2048");
        panel.dnAttributesButton.addActionListener(new ActionListener() {
            @Override public void actionPerformed(ActionEvent evt) {
                if (dnAttributes == null) {
                    Vector required = new Vector(1);
                    // The dialog requires the common name attribute.
                    required.add("Common Name (CN)");

                    dnAttributes = new SubjectDnController(required);
                    // The new name is kept in a field so that the text written back after OK
                    // reflects what the dialog edited.
                    dnAttributes.setSubject(distinguishedName = new DistinguishedName(null));
                }
                // The attribute field changes only on OK; cancelling leaves its text as it was.
                if (FrameDialog.showDialog("Additional DN Attributes", dnAttributes.getView(), dnAttributes) == FrameDialog.RESULT_OK) {
                    panel.dnAttributesField.setText(distinguishedName.toString());
                }
            }
        });
    }

    /**
     * Needs a non-null id, which is dereferenced without a check; a null keySize selects "2048".
     */
    public void loadSettings(String keySize, CertificateIdentity id) {
        if (keySize != null) {
            panel.keySizeCombo.setSelectedItem(keySize);
        } else {
            panel.keySizeCombo.setSelectedItem("2048");
        }

        // The first common name is moved out of the subject and into dnField. removeCommonName is
        // called on the object that getSubjectName returned, so the attribute field then shows the
        // remaining attributes only. For example, a subject with CN=a and OU=b puts "a" in the
        // name field and the rest in the attribute field.
        DistinguishedName dn = id.getSubjectName();
        if (!dn.getCommonNames().isEmpty()) {
            String name = (String)dn.getCommonNames().get(0);
            dn.removeCommonName(name);

            panel.dnField.setText(name);
        }

        panel.dnAttributesField.setText(dn.toString());
    }

    public JPanel getPanel() {
        return panel;
    }

    public String getName() {
        return panel.dnField.getText();
    }

    public String getKeySize() {
        return panel.keySizeCombo.getSelectedItem().toString();
    }

    public String getDn() {
        return panel.dnAttributesField.getText();
    }

    @Override
    public boolean isActive() {
        // The name field must pass validateInputField, called here with 0 and 18; if it fails, the
        // page is not accepted.
        if (!MessageDialogs.validateInputField(panel, panel.dnField, 0, 18)) {
            return false;
        }
        // A blank attribute field is accepted as-is; only non-blank text goes through subject-DN
        // validation.
        if (!panel.dnAttributesField.getText().trim().equals("")) {
            return EnrollmentController.validateSubjectDn(panel.dnAttributesField.getText());
        }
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
