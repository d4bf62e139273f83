/*
 * Builds the VPN address-assignment form. An intro note sits above the IPv4 auth-server, DHCP and
 * internal-pool options. When the current device supports the unified address type feature, it
 * adds an IPv6 section with its own auth-server checkbox and pool panel. Each AddressPoolOptions
 * panel maps one integer setting to its widgets: -1 means internal pools are off, 0 means pools
 * without address reuse, and a positive value is the reuse delay in minutes. loadFrom and saveTo
 * convert in each direction, and bindChangeListeners enables a save button when the user edits the
 * widgets.
 */
package com.cisco.pdm.ipsec;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.pdmdata.model.IntRangeValue;
import com.cisco.pdm.ui.MainFrameController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class AddressPolicyPanel extends JPanel {
    JCheckBox useAuthServerCheck = new JCheckBox("Use authentication server");
    JCheckBox useAuthServerV6Check = new JCheckBox("Use authentication server");
    JCheckBox useDhcpCheck = new JCheckBox("Use DHCP");
    private static final String ipv4OnlyNote = 
        "Parameter only applies to full-tunnel IPSec and SSL VPN clients, and not Clientless SSL VPN.";
    AddressPoolOptions ipv4PoolPanel = new AddressPoolOptions(false);
    AddressPoolOptions ipv6PoolPanel = new AddressPoolOptions(true);

    /**
     * Any exception from building the layout is printed and swallowed, so the panel may end up
     * partly filled rather than failing construction.
     */
    public AddressPolicyPanel() {
        try {
            buildLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        WrappingLabel noteLabel = new WrappingLabel(
                "For VPN address assignment, the following options are tried in order, until an address is found.\n\n" +
                    ipv4OnlyNote);
        ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow", this);
        builder.appendLine(noteLabel);
        // The IPv4 heading only appears when the IPv6 section below will also be added, because
        // both depend on the same device feature check.
        if (TunnelGroup.supportsFeature(MainFrameController.currentDevice(), TunnelGroup.Feature.UNIFIED_IPADDRESS_TYPE))
            builder.appendSeparator("IPv4 Policy");
        builder.appendLine(useAuthServerCheck);
        builder.appendLine(useDhcpCheck);
        builder.appendLine(ipv4PoolPanel);
        if (TunnelGroup.supportsFeature(MainFrameController.currentDevice(), TunnelGroup.Feature.UNIFIED_IPADDRESS_TYPE)) {
            builder.appendSeparator("IPv6 Policy");
            builder.appendLine(useAuthServerV6Check);
            builder.appendLine(ipv6PoolPanel);
        }
    }

    public static class AddressPoolOptions extends JPanel {
        JCheckBox useInternalPoolsCheck = new JCheckBox("Use internal address pools");
        JCheckBox allowReuseCheck = new JCheckBox("Allow the reuse of an IP address ");
        JTextField reuseMinutesField = new JTextField(5);

        /**
         * With v6Layout the panel holds only the pool checkbox. The reuse row, its hidden state
         * and the pool listener are skipped, so allowReuseCheck is never placed in a container.
         */
        AddressPoolOptions(boolean v6Layout) {
            ExtendedFormBuilder b2 = new ExtendedFormBuilder("default:grow", this);
            b2.appendLine(useInternalPoolsCheck);
            if (v6Layout) {
                return;
            }
            b2.appendLine(buildReuseRow());
            // The reuse row starts hidden and, through the listener below, shows only while the
            // pool checkbox is selected.
            ExtendedFormBuilder.setRowVisible(reuseMinutesField, false);

            useInternalPoolsCheck.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    ExtendedFormBuilder.setRowVisible(reuseMinutesField, e.getStateChange() == ItemEvent.SELECTED);
                }
            });
        }

        /**
         * Enables the given button on any text change in the minutes field or any user click on
         * either checkbox, and each call registers a new set of listeners. setSelected fires no
         * action event, but setText in loadFrom fires document events, so loading a positive delay
         * after binding also enables the button.
         */
        public void bindChangeListeners(final JButton saveButton) {
            reuseMinutesField.getDocument().addDocumentListener(new DocumentListener() {
                public void insertUpdate(DocumentEvent e) {
                    saveButton.setEnabled(true);
                }

                public void removeUpdate(DocumentEvent e) {
                    saveButton.setEnabled(true);
                }

                public void changedUpdate(DocumentEvent e) {
                    saveButton.setEnabled(true);
                }
            });

            useInternalPoolsCheck.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    saveButton.setEnabled(true);
                }
            });

            allowReuseCheck.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    saveButton.setEnabled(true);
                }
            });
        }

        /**
         * Update an object's value in a specified field according to the current selections.
         */
        public void saveTo(IntRangeValue field) {
            // -1 remains the result when pools are unchecked or the minutes text is not a valid
            // integer. Example: pools and reuse checked with text 15 saves 15, while pools checked
            // with reuse unchecked saves 0.
            int minutes = -1;
            if (useInternalPoolsCheck.isSelected()) {
                // isDisplayable is false in the IPv6 layout, where the reuse checkbox has no
                // parent, so that panel saves 0 whenever pools are checked.
                if (allowReuseCheck.isDisplayable() && allowReuseCheck.isSelected()) {
                    try {
                        minutes = Integer.parseInt(reuseMinutesField.getText());
                    } catch (Exception e) {}// ignored
                } else {
                    minutes = 0; // reuse not allowed
                }
            }

            field.setValue(minutes);
        }

        public void loadFrom(IntRangeValue field) {
            // Reverses saveTo. -1 unchecks pools and leaves the other widgets as they are, 0
            // checks pools but not reuse, and 30 checks both and puts 30 in the field.
            int minutes = field.getValue().intValue();
            useInternalPoolsCheck.setSelected(minutes != -1);
            if (useInternalPoolsCheck.isSelected()) {
                allowReuseCheck.setSelected(minutes > 0);
                // the minutes field is only filled when a reuse delay is configured
                if (minutes > 0) {
                    reuseMinutesField.setText("" + minutes);
                }
            }
        }

        /**
         * Places the reuse checkbox, minutes field and trailing label on one indented row, and
         * ties the enabled state of the field and label to the reuse checkbox.
         */
        private JPanel buildReuseRow() {
            final JLabel minutesLabel = new JLabel("minutes after it is released.");

            // nested layout for the contents of this row
            ExtendedFormBuilder b3 = new ExtendedFormBuilder("indent, pref, rgap, pref, rgap, pref");
            b3.indent();
            b3.appendLineTriple(allowReuseCheck, reuseMinutesField, minutesLabel);
            JPanel pivotRow = b3.getPanel();

            // disabled until reuse is allowed
            reuseMinutesField.setEnabled(false);
            reuseMinutesField.setEditable(false);
            minutesLabel.setEnabled(false);
            reuseMinutesField.setHorizontalAlignment(JTextField.TRAILING);

            // Selecting reuse enables and unlocks the field and its label, and deselecting
            // reverses that. Focus moves to the field on either change, but only while pools are
            // checked.
            allowReuseCheck.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    boolean isSelected = (ItemEvent.SELECTED == e.getStateChange());
                    reuseMinutesField.setEnabled(isSelected);
                    reuseMinutesField.setEditable(isSelected);
                    minutesLabel.setEnabled(isSelected);
                    if (useInternalPoolsCheck.isSelected()) {
                        reuseMinutesField.requestFocus();
                    }
                }
            });

            return pivotRow;
        }
    }
}
