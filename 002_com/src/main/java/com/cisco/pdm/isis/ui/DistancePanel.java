/*
 * Builds the Swing form for one administrative distance entry. It holds a numeric distance field
 * and two grouped radio buttons that choose between IP-derived routes and a specific address.
 * Below them sit indented address rows and an access-list combo with a Manage button. The
 * constructor flag picks the address layout: IPv6 uses one combined address/mask field, and IPv4
 * uses separate address and netmask fields. The components are package-private finals, and any
 * reading of values or event wiring lives outside this class.
 */
package com.cisco.pdm.isis.ui;

import com.cisco.gui.swing.components.NetmaskField;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.service.ui.field.AddressField;
import com.cisco.pdm.ui.widgets.fields.NumericField;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class DistancePanel extends JPanel
{
    final NumericField distanceSpinner;

    final JRadioButton applyIpDerivedButton,
                       applyIpAddressButton;

    final ButtonGroup distanceGroup;

    final AddressField addressField;
    final NetmaskField netmaskField;
    final JComboBox accessListCombo;
    final JButton manageButton;

    /**
     * The netmask field is created in both modes but is placed in the form only when isIpv6 is
     * false.
     */
    DistancePanel(boolean isIpv6) {
        this.distanceSpinner = new NumericField(8);
        this.applyIpDerivedButton = new JRadioButton("Apply distance for IP derived routes");
        this.applyIpAddressButton = new JRadioButton("Apply distance to IP address");
        // The group makes the two radio buttons mutually exclusive, and neither starts selected
        // because nothing calls setSelected.
        this.distanceGroup =  new ButtonGroup();
        distanceGroup.add(applyIpAddressButton);
        distanceGroup.add(applyIpDerivedButton);
        this.addressField = new AddressField();
        addressField.setAddressMode(2);
        addressField.setColumns(15);
        this.netmaskField = new NetmaskField();
        this.accessListCombo = new JComboBox();
        this.manageButton = new JButton("Manage...");

        // This inner builder sets the combo beside its Manage button, with the combo at least
        // 50dlu wide. Its panel becomes the single AccessList row at the end.
        FormBuilder manageFb = new FormBuilder("max(50dlu;default), rgap, pref");
        manageFb.appendPair(accessListCombo, manageButton);
        // Passing this makes the builder lay out straight into this panel. The layout has seven
        // columns, and the radio rows span five of them.
        FormBuilder distancefb = new FormBuilder("indent, pref, lgap, pref, rgap, pref, filler", this);
        distancefb.appendLabelSpanning("Distance:", 2);
        distancefb.appendFullRow(InputValidator.wrapInPanel(distanceSpinner));
        distancefb.appendSpanning(InputValidator.wrapInPanel(applyIpDerivedButton),5);
        distancefb.appendSpanning(InputValidator.wrapInPanel(applyIpAddressButton),5);
        // The rows added after this point are indented beneath the radio buttons.
        distancefb.beginIndent();
        if (isIpv6) {
            // for ipv6 address prefix can include netmask
            distancefb.appendLabeledLine("IPv6 address/mask:", InputValidator.wrapInPanel(addressField));
        } else {
            distancefb.appendLabeledLine("Address:", InputValidator.wrapInPanel(addressField));
            distancefb.appendLabeledLine("Netmask:", InputValidator.wrapInPanel(netmaskField));
        }
        // This row is appended after the branch, so it appears in both the IPv4 and the IPv6
        // layout.
        distancefb.append("AccessList:", manageFb.getPanel());
    }
}
