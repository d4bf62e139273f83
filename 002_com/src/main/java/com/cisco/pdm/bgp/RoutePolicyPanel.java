/*
 * Builds a BGP route policy form from three stacked sections. The first is a labeled address
 * field. The second is two option checkboxes, each wrapped in its own panel. The third is a grid
 * in which each of the three map combo boxes sits beside its own "Manage..." button. The ipv6 flag
 * only chooses the address field's label text, and the help context is passed to the address
 * field. The combo boxes start empty and no listeners are attached here, so the package-private
 * fields are left for other code to fill and wire.
 */
package com.cisco.pdm.bgp;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.service.ui.field.AddressField2;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

final class RoutePolicyPanel
extends JPanel {
    final JComboBox advertiseMapBox = new JComboBox();
    final JButton advertiseManageButton = new JButton("Manage...");
    final JCheckBox asSetCheck = new JCheckBox("Generate autonomous system set path information");
    final JComboBox attributeMapBox = new JComboBox();
    final JButton attributeManageButton = new JButton("Manage...");
    final AddressField2 networkField;
    final JCheckBox filterCheck;
    final JComboBox suppressMapBox;
    final JButton suppressManageButton;

    RoutePolicyPanel(ManagerApplet helpContext, boolean ipv6) {
        this.networkField = new AddressField2(helpContext);
        // Gives the address field a width of 15 columns.
        this.networkField.setColumnCount(15);
        this.filterCheck = new JCheckBox("Filter all more-specific routes from updates");
        this.suppressMapBox = new JComboBox();
        this.suppressManageButton = new JButton("Manage...");
        // The column spec lays out a label, a label gap, and the field.
        FormBuilder builder = new FormBuilder("pref, lgap, default");
        if (!ipv6) {
            builder.appendLabeled("IPv6 Address/mask:", this.networkField);
        } else {
            builder.appendLabeled("Network:", this.networkField);
        }
        // The extra gap and preferred-width column hold the "Manage..." button on the right of
        // each combo box.
        FormBuilder afBuilder = new FormBuilder("pref, lgap, default, rgap, pref");
        afBuilder.appendLabeledWithButton("Attribute Map:", this.attributeMapBox, this.attributeManageButton);
        afBuilder.appendLabeledWithButton("Advertise Map:", this.advertiseMapBox, this.advertiseManageButton);
        afBuilder.appendLabeledWithButton("Suppress Map:", this.suppressMapBox, this.suppressManageButton);
        // This outer builder fills the panel itself with one column, stacking the sections in the
        // order they are appended.
        FormBuilder d = new FormBuilder("default", this);
        d.appendRow(builder.getPanel());
        d.appendRow(InputValidator.wrapInPanel(this.asSetCheck));
        d.appendRow(InputValidator.wrapInPanel(this.filterCheck));
        d.appendRow(afBuilder.getPanel());
    }
}
