/*
 * Lays out the controls for one OSPFv3 interface. These are the interface name, an enable box, the
 * process, area and instance IDs, network type, cost and priority, and two checkboxes. Four timers
 * in seconds sit under a Timers separator. The panel holds no logic: the combos start empty, and
 * the package-visible fields are filled and read by other code. Each numeric field's length limit
 * comes from FormValidator.digitCount of the largest value in its range.
 */
package com.cisco.pdm.ospfv3;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.swing.field.NumberField;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Panel containing the controls for editing an OSPFv3 interface.
 */
final class InterfaceSettingsPanel extends JPanel {
    /**
     * One constant both names the instanceId field and starts its label, so the two stay in step.
     */
    private static final String INSTANCE_ID_LABEL = "Instance ID";

    final JComboBox<String> areaId = new JComboBox<String>();
    final NumberField cost;
    final JCheckBox filterOutgoing;
    final NumberField deadInterval;
    final NumberField helloInterval;
    final NumberField instanceId;
    final JLabel interfaceLabel;
    final JCheckBox disableMtuCheck;
    final JComboBox<NetworkType> networkType;
    final JCheckBox enableBox;
    final NumberField priority;
    final JComboBox processId;
    final NumberField retransmitInterval;
    final NumberField transmitDelay;

    public InterfaceSettingsPanel() {
        // The prototype sizes the combo to the widest dotted address, so its width does not change
        // as items change.
        areaId.setPrototypeDisplayValue("255.255.255.255");

        // 0xFFFF is 65535, five digits; the dead, hello, retransmit and delay fields use the same
        // limit.
        cost = new NumberField(FormValidator.digitCount(0xFFFF));
        cost.setHorizontalAlignment(SwingConstants.RIGHT);
        filterOutgoing = new JCheckBox("Filter outgoing link-state advertisements");

        deadInterval = new NumberField(FormValidator.digitCount(0xFFFF));
        deadInterval.setHorizontalAlignment(SwingConstants.RIGHT);

        helloInterval = new NumberField(FormValidator.digitCount(0xFFFF));
        helloInterval.setHorizontalAlignment(SwingConstants.RIGHT);

        // 0xFF is 255, three digits; priority uses the same limit.
        instanceId = new NumberField(FormValidator.digitCount(0xFF));
        instanceId.setHorizontalAlignment(SwingConstants.RIGHT);
        instanceId.setName(INSTANCE_ID_LABEL);

        interfaceLabel = new JLabel();

        disableMtuCheck = new JCheckBox("Disable MTU mismatch detection");

        networkType = new JComboBox<NetworkType>();

        enableBox = new JCheckBox("Enable OSPFv3 on this interface");

        priority = new NumberField(FormValidator.digitCount(0xFF));
        priority.setHorizontalAlignment(SwingConstants.RIGHT);

        processId = new JComboBox();
        // The prototype 65535 widens the raw-typed combo to fit a five-digit process ID.
        processId.setPrototypeDisplayValue(65535);

        retransmitInterval = new NumberField(FormValidator.digitCount(0xFFFF));
        retransmitInterval.setHorizontalAlignment(SwingConstants.RIGHT);

        transmitDelay = new NumberField(FormValidator.digitCount(0xFFFF));
        transmitDelay.setHorizontalAlignment(SwingConstants.RIGHT);

        ExtendedFormBuilder interfaceBuilder = new ExtendedFormBuilder("pref, lgap, default");
        interfaceBuilder.appendLabelledLine("Interface:", interfaceLabel);

        ExtendedFormBuilder processBuilder = new ExtendedFormBuilder("pref, lgap, default",
                true);
        processBuilder.appendLabelledLine("Process ID:", FormValidator.wrap(processId));
        processBuilder.appendLabelledLine("Area ID:", FormValidator.wrap(areaId));
        processBuilder.appendLabelledLine(INSTANCE_ID_LABEL + " (optional):", 
                FormValidator.wrap(instanceId));

        ExtendedFormBuilder networkBuilder = new ExtendedFormBuilder("pref, lgap, default");
        networkBuilder.appendLabelledLine("Network Type:", FormValidator.wrap(networkType));
        networkBuilder.appendLabelledLine("Cost:", FormValidator.wrap(cost));
        networkBuilder.appendLabelledLine("Priority:", FormValidator.wrap(priority));

        ExtendedFormBuilder timerBuilder = new ExtendedFormBuilder("pref, lgap, default");
        // withUnit puts the "Seconds" text beside each timer field.
        timerBuilder.appendLabelledLine("Dead Interval:", FormValidator.withUnit(deadInterval,
                "Seconds"));
        timerBuilder.appendLabelledLine("Hello Interval:", FormValidator.withUnit(helloInterval,
                "Seconds"));
        timerBuilder.appendLabelledLine("Retransmit Interval:",
                FormValidator.withUnit(retransmitInterval, "Seconds"));
        timerBuilder.appendLabelledLine("Transmit Delay:", FormValidator.withUnit(transmitDelay,
                "Seconds"));

        ExtendedFormBuilder formBuilder = new ExtendedFormBuilder("default", this);
        formBuilder.appendLine(interfaceBuilder.getPanel());
        formBuilder.appendParagraphGap();
        formBuilder.appendLine(FormValidator.wrap(enableBox));
        formBuilder.appendLine(processBuilder.getPanel());
        formBuilder.appendParagraphGap();
        formBuilder.appendLine(networkBuilder.getPanel());

        formBuilder.appendLine(FormValidator.wrap(disableMtuCheck));
        formBuilder.appendLine(FormValidator.wrap(filterOutgoing));

        formBuilder.appendSeparator("Timers");
        formBuilder.appendLine(timerBuilder.getPanel());
    }
}
