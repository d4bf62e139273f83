/*
 * Builds one form row that pairs a label with a certificate-map combo box and a "Manage..."
 * button. The constructor picks the revocation label for REVOCATION_TYPE and the expiration label
 * for any other value, then lays the row out with ExtendedFormBuilder.
 */
package com.cisco.pdm.trustpool.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Panel displays the map exemption criteria for revocation and expiration
 */
class CertMapExemptPanel extends JPanel {

    public final static int REVOCATION_TYPE = 1;
    public final static int EXPIRATION_TYPE = 2;

    public final static String REVOCATION_LABEL = "Certificate Map to Exempt from Revocation Check: ";
    public final static String EXPIRATION_LABEL = "Certificate Map to Exempt from Expiration Check: ";

    String label;

    JComboBox mapCombo = new JComboBox();
    JButton manageButton = new JButton("Manage...");

    public CertMapExemptPanel(int type) {
        super();
        try {
            if (type == REVOCATION_TYPE) {
                label = REVOCATION_LABEL;
            } else {
                label = EXPIRATION_LABEL;
            }
            // label must be assigned before this call, because buildLayout reads it.
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void buildLayout() throws Exception {
        // Columns are: the label, a gap, a combo column at least 200 dialog units wide that grows,
        // a gap, and the button.
        ExtendedFormBuilder builder = new ExtendedFormBuilder(
                "pref, lgap, min(200dlu;pref):grow, rgap, pref", this);
        builder.appendLabelledLinePair(label, mapCombo, manageButton);

        builder.setDefaultDialogBorder();
    }

}
