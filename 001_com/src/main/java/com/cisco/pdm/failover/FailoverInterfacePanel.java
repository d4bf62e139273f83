/*
 * Swing panel for the failover LAN link step of the HA wizard. It shows help text, an interface
 * and IP sub-panel beside a device image, an optional switch-port selector, a secret-key field, an
 * optional IPsec preshared-key field and a checkbox about configuration changes on the standby
 * unit. The constructor builds the layout, picks the ASA or PIX image and starts in LAN-link mode.
 * setSwitchMode can later show or hide the switch-port row and swap the help text to match.
 */
package com.cisco.pdm.failover;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.swing.field.MaskedPasswordField;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FailoverInterfacePanel extends JPanel {
    WrappingLabel descriptionArea = new WrappingLabel();
    FailoverIpPanel interfacePanel;
    /**
     * Added only on non-FWSM devices; see buildLayout.
     */
    JCheckBox hexKeyBox = new JCheckBox("Use 32 hexadecimal character key");
    JCheckBox disableStandbyBox = new JCheckBox("Disable configuration changes on the standby unit");
    /**
     * Sized for the 32 characters of a hexadecimal key.
     */
    MaskedPasswordField secretKeyField = new MaskedPasswordField(32);
    JLabel iconLabel = new JLabel();
    JComboBox switchPortCombo = new JComboBox();
    JLabel statusLabel = new JLabel();
    /**
     * Set from device features in buildLayout, where they decide whether the IPsec row and the
     * standby separator appear.
     */
    boolean ipsecEnabled = false;
    boolean standbyConfigEnabled = false;
    MaskedPasswordField ipsecPresharedKeyField = new MaskedPasswordField();

    static String LAN_LINK_HELP_TEXT = "Configure LAN link interface for communication between " +
            "this device and its failover peer.\n" +
            "Dedicate one of the unused interfaces to the failover link.  This " +
            "interface should be used for the failover link (and, optionally, a " +
            "state link) only.  If using VLANs, use a dedicated VLAN.";

    static String SWITCH_PORT_HELP_TEXT = "Configure LAN link interface for communications between " +
            "this device and its failover peer.\n" +
            "Select the failover switch port and provide a VLAN interface for " +
            "this switch port.  This interface should be used only for failover " +
            "link.  Stateful failover is not supported in this platform";

    public FailoverInterfacePanel(HaScalabilityWizard parentWizard) {
        super();
        interfacePanel = new FailoverIpPanel(parentWizard, "Interface:");
        // Any exception while building is printed and swallowed, so the panel may end up only
        // partly built.
        try {
            buildLayout();
            iconLabel.setText("");
            if (MainFrameController.currentDevice().isAsaFamily()) {
                iconLabel.setIcon(new ImageIcon(ImageResources.hasLanLinkAsaImage));
            } else {
                iconLabel.setIcon(new ImageIcon(ImageResources.hasLanLinkPixImage));
            }
            // Starting in LAN-link mode hides the switch-port row and shows LAN_LINK_HELP_TEXT.
            setSwitchMode(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void buildLayout() throws Exception {
        ipsecEnabled = MainFrameController.currentDevice().supportsFeature(241);
        standbyConfigEnabled = Firewall.getInstance().isFeatureEnabled(276);
        descriptionArea.setText(LAN_LINK_HELP_TEXT);
        secretKeyField.setEchoChar('*');
        final ExtendedFormBuilder builder =
            new ExtendedFormBuilder("pref, 30dlu, filler", this);
        builder.appendLineWithSpan(descriptionArea, 3);
        builder.appendLinePair(interfacePanel, iconLabel);
        // The switch-port row goes into the interface sub-panel's own layout, and it is the row
        // that setSwitchMode hides or shows.
        interfacePanel.layout.appendLabelledLine("Switch Port:", switchPortCombo);
        builder.appendSeparator("Communications Encryption");
        final ExtendedFormBuilder builder2 =
            new ExtendedFormBuilder("pref, lgap, pref", true);
        // FWSM devices get no hex-key checkbox.
        if (!MainFrameController.currentDevice().isFwsmFamily()) {
            builder2.appendLineWithSpan(hexKeyBox, 3);
        }
        builder2.appendLabelledLine("Secret Key:", secretKeyField);
        if (ipsecEnabled) {
            builder2.appendLabelledLine("IPsec Preshared Key:", ipsecPresharedKeyField);
            // The note is added to the outer form, so it sits above the key fields.
            builder.appendLabelLine("Note: The shared key and the IPsec preshared key can not be configured concurrently.");
        }
        builder.appendLineWithSpan(builder2.getPanel(), 3);
        // Only the separator depends on standbyConfigEnabled; the disable-standby checkbox is
        // always added.
        if (standbyConfigEnabled) {
            builder.appendSeparator("Configurations on standby unit");
        }
        final ExtendedFormBuilder builder3 =
            new ExtendedFormBuilder("pref, lgap, pref", true);
        builder3.appendLine(disableStandbyBox);
        builder.append(builder3.getPanel(), 3);

    }

    /**
     * Toggles the visibility of the switch-port row and swaps the help text to match the chosen
     * mode.
     */
    public void setSwitchMode(boolean enabled) {
        ExtendedFormBuilder.setRowVisible(switchPortCombo, enabled);
        if (enabled) {
            descriptionArea.setText(SWITCH_PORT_HELP_TEXT);
        } else {
            descriptionArea.setText(LAN_LINK_HELP_TEXT);
        }
    }
}
