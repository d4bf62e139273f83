/*
 * Builds the virtual link dialog's form: process and area pickers, peer router ID, optional TTL
 * security, an authentication section and four timer fields. The fields are package-visible
 * finals, so other classes read and fill them directly; this class only creates and lays them out.
 * The authentication checkbox and panel are always created but are added to the layout only when
 * authColumnsVisible is true, so with false they exist yet are never shown.
 */
package com.cisco.pdm.ospfv3;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.ComboLabelPanel;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.address.editor.AddressTextField;
import com.cisco.swing.field.NumberField;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

final class VirtualLinkForm extends JPanel {
    private static final String TTL_SECURITY = "TTL Security";

    final ComboLabelPanel areaId;
    final JCheckBox enableAuthentication;
    final AuthenticationPanel authPanel;
    final NumberField deadInterval;
    final NumberField helloInterval;
    final AddressTextField peerRouterId;
    final ComboLabelPanel processId;
    final NumberField retransmitInterval;
    final NumberField transmitDelay;
    final NumberField ttlSecurity;

    public VirtualLinkForm(boolean authColumnsVisible) {
        areaId = new ComboLabelPanel();
        // A prototype value sizes the combo box to fit a full dotted address without measuring its
        // items.
        areaId.getComboBox().setPrototypeDisplayValue("255.255.255.255");
        enableAuthentication = new JCheckBox("Enable Authentication");
        authPanel = new AuthenticationPanel();
        // All four timer fields are built with digitCount(8192), so they share one size limit;
        // only TTL security uses a different bound.
        deadInterval = new NumberField(FormValidator.digitCount(8192));
        deadInterval.setHorizontalAlignment(JTextField.RIGHT);
        helloInterval = new NumberField(FormValidator.digitCount(8192));
        helloInterval.setHorizontalAlignment(JTextField.RIGHT);
        peerRouterId = new AddressTextField(512);
        peerRouterId.setColumns(15);
        processId = new ComboLabelPanel();
        // An integer prototype sizes the process combo for a five-digit ID.
        processId.getComboBox().setPrototypeDisplayValue(65535);
        retransmitInterval = new NumberField(FormValidator.digitCount(8192));
        retransmitInterval.setHorizontalAlignment(JTextField.RIGHT);
        transmitDelay = new NumberField(FormValidator.digitCount(8192));
        transmitDelay.setHorizontalAlignment(JTextField.RIGHT);
        ttlSecurity = new NumberField(FormValidator.digitCount(254));
        ttlSecurity.setHorizontalAlignment(JTextField.RIGHT);
        // The name matches the label text without the "(optional)" suffix.
        ttlSecurity.setName(TTL_SECURITY);

        // The top fields and the timers are laid out as two separate sub-panels, then stacked by
        // the outer builder, which fills this panel.
        ExtendedFormBuilder topBuilder = new ExtendedFormBuilder("pref, lgap, default");
        topBuilder.appendLabelledLine("Process ID:", FormValidator.wrapComponent(processId));
        topBuilder.appendLabelledLine("Area ID:", FormValidator.wrapComponent(areaId));
        topBuilder.appendLabelledLine("Peer Router ID:", FormValidator.wrapComponent(peerRouterId));
        topBuilder.appendLabelledLine("TTL Security (optional):", FormValidator.withUnitLabel(ttlSecurity, "hops"));

        ExtendedFormBuilder timersBuilder = new ExtendedFormBuilder("pref, lgap, default");
        timersBuilder.appendLabelledLine("Dead Interval:", FormValidator.withUnitLabel(deadInterval, "seconds"));
        timersBuilder.appendLabelledLine("Hello Interval:", FormValidator.withUnitLabel(helloInterval, "seconds"));
        timersBuilder.appendLabelledLine("Retransmit Interval:", FormValidator.withUnitLabel(retransmitInterval,
                "seconds"));
        timersBuilder.appendLabelledLine("Transmit Delay:", FormValidator.withUnitLabel(transmitDelay, "seconds"));
        ExtendedFormBuilder builder = new ExtendedFormBuilder("default", this);
        builder.appendLine(topBuilder.getPanel());
        // Skipping these lines leaves the checkbox and authentication panel out of the layout
        // while keeping the fields, so callers can still read them.
        if (authColumnsVisible) {
            builder.appendParagraphGap();
            builder.appendLine(FormValidator.wrapComponent(enableAuthentication));
            builder.appendLine(authPanel);
        }
        // The Timers section always comes last, after the authentication section when that is
        // shown.
        builder.appendSeparator("Timers");
        builder.appendLine(timersBuilder.getPanel());
    }
}
