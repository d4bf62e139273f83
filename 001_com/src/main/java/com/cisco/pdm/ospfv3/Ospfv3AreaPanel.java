/*
 * Lays out a form for one OSPFv3 area entry: process ID and area ID combo panels, an IPv6 prefix
 * field, an optional cost field and an Advertise check box. The constructor creates each control
 * and then adds them as labelled rows through ExtendedFormBuilder, process ID first and the check
 * box last. The controls are package-private final fields, so code in the same package can read
 * and fill them directly.
 */
package com.cisco.pdm.ospfv3;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.ComboLabelPanel;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.address.editor.AddressTextField;
import com.cisco.swing.field.NumberField;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

final class Ospfv3AreaPanel extends JPanel
{
    /**
     * field label definitions
     */
    private static final String COST_LABEL = "Cost";

    final JCheckBox advertiseBox;
    final NumberField costField;
    final ComboLabelPanel areaIdField;
    final AddressTextField prefixField;
    final ComboLabelPanel processIdField;

    public Ospfv3AreaPanel()
    {
        advertiseBox = new JCheckBox("Advertise");

        areaIdField = new ComboLabelPanel();
        // The prototype value makes the combo size itself to fit that text instead of measuring
        // its items.
        areaIdField.getComboBox().setPrototypeDisplayValue(
            "255.255.255.255");

        costField = new NumberField(MessageDialogs.digitCount(16777215));
        costField.setHorizontalAlignment(SwingConstants.RIGHT);
        costField.setName(COST_LABEL);

        prefixField = new AddressTextField(1024);
        prefixField.setColumns(20);
        processIdField = new ComboLabelPanel();
        processIdField.getComboBox().setPrototypeDisplayValue(65535);

        ExtendedFormBuilder builder =
            new ExtendedFormBuilder("pref, lgap, default, filler", this);

        builder.appendLabelledLine("Process ID:",
            MessageDialogs.wrapField(processIdField));
        builder.appendLabelledLine("Area ID:",
            MessageDialogs.wrapField(areaIdField));
        builder.appendLabelledLine("IPv6 Prefix/Prefix Length:",
            MessageDialogs.wrapField(prefixField));
        builder.appendLabelledLine("Cost (optional):",
            MessageDialogs.wrapField(costField));
        // The check box has no label of its own, and a span of 4 covers the four columns named in
        // the layout string.
        builder.appendLineWithSpan(MessageDialogs.wrapField(advertiseBox), 4);
    }
}
