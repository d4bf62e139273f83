/*
 * A form with instructions, a file path field and a browse button for saving a CSR. CsrSavePage
 * reaches fileField and browseButton directly through package access, listens to the button and
 * reads the path. This class lays out only the components.
 */
package com.cisco.pdm.cert.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CsrSavePanel extends JPanel {
    WrappingLabel infoLabel = new WrappingLabel("To complete the enrollment process, please save the PKCS10 enrollment request (CSR) and send it to the CA.\n\n" +
                                                "You will then need to install the certificate that is returned from the CA by clicking the Install button in the Identity Certificates panel.");

    JLabel label = new JLabel();
    JTextField fileField = new JTextField();
    JButton browseButton = new JButton("Browse...");

    String csrText;

    public CsrSavePanel() {

        try {
            initLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void initLayout() throws Exception {
        fileField.setText("");
        fileField.setColumns(25);

        // The spec has five entries. The info label spans all five, and the last row puts the
        // label, the field and the button across them.
        ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder(" pref, lgap, pref, urgap, pref", this, true);
        mainBuilder.appendLineWithSpan(infoLabel, 5);
        mainBuilder.appendParagraphGap();
        // The label, the path field and the browse button share one row, so the button sits next
        // to the field it fills.
        mainBuilder.appendLabelledLinePair("Save CSR to File:", fileField, browseButton);
    }
}
