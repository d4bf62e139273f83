/*
 * Builds the form for one OSPFv3 static neighbor: an interface combo, a link-local address field,
 * and optional priority and poll interval number fields, each added as a labelled row. The fields
 * are package-private so code in the same package can read and fill them directly.
 */
package com.cisco.pdm.ospfv3;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.address.editor.AddressTextField;
import com.cisco.pdm.ui.db.InterfaceComboBox;
import com.cisco.swing.field.NumberField;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

final class Ospfv3NeighborEditPanel extends JPanel
{
    private static final String POLL_INTERVAL_LABEL = "Poll Interval";
    private static final String PRIORITY_LABEL = "Priority";

    final AddressTextField linkLocalField;
    final InterfaceComboBox interfaceCombo;
    final NumberField pollIntervalField;
    final NumberField priorityField;

    Ospfv3NeighborEditPanel()
    {
        linkLocalField = new AddressTextField(1024);
        linkLocalField.setColumns(20);
        interfaceCombo = new InterfaceComboBox();

        pollIntervalField =
            new NumberField(MessageDialogs.digitCount(65535));
        pollIntervalField.setHorizontalAlignment(SwingConstants.RIGHT);
        // The component name matches the row label, so any message that names the field by
        // getName() reads like the label.
        pollIntervalField.setName(POLL_INTERVAL_LABEL);

        priorityField =
            new NumberField(MessageDialogs.digitCount(255));
        priorityField.setHorizontalAlignment(SwingConstants.RIGHT);
        // Priority is sized the same way, from the digits of 255.
        priorityField.setName(PRIORITY_LABEL);

        ExtendedFormBuilder builder =
            new ExtendedFormBuilder("pref, lgap, default, filler", this);

        builder.appendLabelledLine("Interface:",
            MessageDialogs.wrapField(interfaceCombo));
        builder.appendLabelledLine("Link-local Address:",
            MessageDialogs.wrapField(linkLocalField));
        builder.appendLabelledLine("Priority (optional):",
            MessageDialogs.wrapField(priorityField));
        // wrapWithUnit puts a Seconds unit text beside the field, matching the table's poll
        // interval column header.
        builder.appendLabelledLine("Poll Interval (optional):",
            MessageDialogs.wrapWithUnit(pollIntervalField, "Seconds"));
    }
}
