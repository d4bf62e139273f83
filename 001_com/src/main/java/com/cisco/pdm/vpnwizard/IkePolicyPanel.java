/*
 * Lays out a fixed 528 by 432 absolute-positioned IKE policy page: a teal title bar, a wrapped
 * description, and label and combo rows for encryption, authentication and Diffie-Hellman group at
 * y 176, 224 and 272. This class adds no items to the combos; they are package-private so classes
 * in the same package can fill them.
 */
package com.cisco.pdm.vpnwizard;

import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.UiConstants;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class IkePolicyPanel extends JPanel {
    //---------------------------------
    //  Constructor
    public IkePolicyPanel() {
        // A layout exception is printed and otherwise ignored.
        try  {
            initLayout();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    //--------------------------------
    //  Other Instance fields
    // Controls
    JLabel titleLabel = new JLabel();
    WrappingLabel description = new WrappingLabel();
    JLabel encryptionLabel = new JLabel();
    JComboBox encryptionCombo = new JComboBox();
    JLabel authenticationLabel = new JLabel();
    JComboBox authenticationCombo = new JComboBox();
    JLabel dhLabel = new JLabel();
    JComboBox dhCombo = new JComboBox();

    //--------------------------------
    //  Layout Code
    private void initLayout() throws Exception {
        this.setLayout(null);
        this.setSize(new Dimension(528, 432));
        this.setPreferredSize(this.getSize());

        titleLabel.setText("  IKE Policy");
        // Setting bounds before add works under the null layout, since add keeps a component's
        // existing bounds.
        dhCombo.setBounds(new Rectangle(230, 272, 84, 25));
        encryptionCombo.setBounds(new Rectangle(230, 176, 132, 25));
        authenticationCombo.setBounds(new Rectangle(230, 224, 132, 25));
        // The DH label is 140 pixels wide against 96 for the other two labels, which fits its
        // longer caption.
        dhLabel.setBounds(new Rectangle(96, 272, 140, 28));
        this.add(titleLabel);
        titleLabel.setBackground(new Color(64,128,128));
        titleLabel.setForeground(Color.white);
        // Opaque so the teal background is painted.
        titleLabel.setOpaque(true);
        titleLabel.setFont(UiConstants.BOLD_FONT);
        titleLabel.setBounds(new Rectangle(2, 0, 526, 24));

        description.setText("Select the encryption algorithm, authentication algorithm, and Diffie-Hellman group for the devices to use to negotiate an Internet Key Exchange (IKE) security association between them.  Configurations on both sides of the connection must match exactly.");
        this.add(description);
        description.setBounds(new Rectangle(36, 48, 456, 84));

        encryptionLabel.setText("Encryption:");
        this.add(encryptionLabel);
        encryptionLabel.setBounds(new Rectangle(96, 176, 96, 28));
        authenticationLabel.setText("Authentication:");
        this.add(authenticationLabel);
        authenticationLabel.setBounds(new Rectangle(96, 224, 96, 28));
        dhLabel.setText("Diffie-Hellman Group:");
        this.add(dhLabel);

        this.add(authenticationCombo);

        this.add(encryptionCombo);

        this.add(dhCombo);

        // Formats the description after it is set, using the raw text read back from the label.
        description.setText(MessageDialogs.formatWithProductName(description.getRawText()));
    }
}
