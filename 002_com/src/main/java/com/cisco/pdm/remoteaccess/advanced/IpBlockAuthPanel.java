/*
 * Builds a fixed-position form with two independent choices. Inside the titled signon box the user
 * picks IP Block (with address and mask fields) or URI (with its own field); below the box the
 * user picks Basic, NTLM, or Basic and NTLM. Each choice is a ButtonGroup, so at most one radio
 * per group can be on, and none is selected at start. The fields and radios are package-private
 * with no listeners here, so enabling fields per choice and reading values happens in other
 * classes of this package.
 */
package com.cisco.pdm.remoteaccess.advanced;

import com.cisco.gui.swing.components.NetmaskField;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.pdm.widgets.FilterComponents;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Panel for configuring the signon condition (IP block or URI) and the
 * authentication type.
 */
public class IpBlockAuthPanel extends JPanel {
    TitledPanel signonPanel = new TitledPanel();
    JLabel ipAddressLabel = new JLabel();
    FilterComponents.BoundedTextField ipAddressField = new FilterComponents.BoundedTextField();
    JLabel maskLabel = new JLabel();
    NetmaskField maskField = new NetmaskField();
    JLabel authTypeLabel = new JLabel();
    JRadioButton basicRadio = new JRadioButton();
    JRadioButton ntlmRadio = new JRadioButton();
    JRadioButton ipBlockRadio = new JRadioButton();
    JRadioButton uriRadio = new JRadioButton();
    ButtonGroup ipBlockGroup = new ButtonGroup();
    FilterComponents.BoundedTextField uriField = new FilterComponents.BoundedTextField();
    JRadioButton basicAndNtlmRadio = new JRadioButton();
    ButtonGroup authTypeGroup = new ButtonGroup();

    public IpBlockAuthPanel() {
        try {
            initComponents();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initComponents() throws Exception {
        this.setLayout(null);
        this.setSize(new Dimension(460, 251));
        // Copies the 460x251 size into the preferred size, so an enclosing layout manager reserves
        // that area for this null-layout panel.
        this.setPreferredSize(this.getSize());
        // The signon box also uses a null layout, so the bounds of the radios and fields inside it
        // are relative to the box, which sits at (9,5) in this panel.
        signonPanel.setLayout(null);
        signonPanel.setTitle("Signon Condition");
        signonPanel.setBounds(new Rectangle(9, 5, 436, 193));
        ipAddressLabel.setText("IP Address:");
        ipAddressLabel.setBounds(new Rectangle(56, 54, 78, 24));
        ipAddressField.setText("");
        ipAddressField.setBounds(new Rectangle(151, 52, 161, 28));
        maskLabel.setText("Mask:");
        maskLabel.setBounds(new Rectangle(56, 102, 48, 27));
        maskField.setBounds(new Rectangle(151, 103, 161, 24));
        authTypeLabel.setText("Authentication Type:");
        // The authentication row is placed at y of about 209, just under the signon box, which
        // ends at y=198 (5+193).
        authTypeLabel.setBounds(new Rectangle(14, 209, 112, 25));
        basicRadio.setText("Basic");
        basicRadio.setBounds(new Rectangle(154, 208, 77, 26));
        ntlmRadio.setText("NTLM");
        ntlmRadio.setBounds(new Rectangle(246, 209, 72, 24));
        ipBlockRadio.setText("IP Block");
        ipBlockRadio.setBounds(new Rectangle(12, 31, 106, 20));
        uriRadio.setText("URI:");
        uriRadio.setBounds(new Rectangle(17, 151, 82, 24));
        uriField.setSelectionStart(11);
        uriField.setText("");
        uriField.setBounds(new Rectangle(151, 149, 261, 28));
        // Reads the radio's text, so this call must come after uriRadio.setText; the field is
        // given the label 'URI:'.
        uriField.setFieldLabel(uriRadio.getText());
        basicAndNtlmRadio.setText("Basic and NTLM");
        basicAndNtlmRadio.setBounds(new Rectangle(332, 211, 114, 21));
        this.add(signonPanel, null);
        signonPanel.add(ipBlockRadio, null);
        signonPanel.add(ipAddressLabel, null);
        signonPanel.add(ipAddressField, null);
        signonPanel.add(maskLabel, null);
        signonPanel.add(maskField, null);
        signonPanel.add(uriRadio, null);
        signonPanel.add(uriField, null);
        this.add(authTypeLabel, null);
        this.add(basicRadio, null);
        this.add(ntlmRadio, null);
        this.add(basicAndNtlmRadio, null);
        // The groups only link selection; they do not affect layout and do not enable or disable
        // the fields.
        ipBlockGroup.add(ipBlockRadio);
        ipBlockGroup.add(uriRadio);
        authTypeGroup.add(basicRadio);
        authTypeGroup.add(ntlmRadio);
        authTypeGroup.add(basicAndNtlmRadio);
    }
}
