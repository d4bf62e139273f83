/*
 * Edits failover poll and hold timing for one device in a Swing form that is backed by a
 * FailoverData object. The constructor builds the layout. populateOptions then fills the unit
 * combos, sets numeric hints and registers listeners. loadFromSettings copies a FailoverData into
 * the widgets and keeps a second copy as the baseline. validate reports range and cross-field
 * problems to a ChangeValidator, and saveToSettings writes the widgets back into the same
 * FailoverData object. Each unit is stored as 0 for seconds or 1 for milliseconds, and the code
 * maps between them by exact comparison with the combo label strings.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FailoverData;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.validation.ChangeValidator;
import com.cisco.pdm.widgets.NamedTextHints;
import com.cisco.pdm.ui.widgets.fields.BoundedTextField;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FailoverPollPanel
extends PanelBase
implements ItemListener {
    /**
     * Field initializers run in textual order, and the description initializer below reads
     * deviceInfo, so this field must stay above it.
     */
    Firewall deviceInfo = AsdmMainWindow.getFirePowerDevice();
    /**
     * The note about interface policy is appended only when isMultiContext() is true and the host
     * label is exactly "Active/Active".
     */
    WrappedLabel description = new WrappedLabel("Define criteria for failover:  how many interfaces must fail and how long to wait between polls.  The hold time specifies the interval to wait without receiving a response to a poll before unit failover." + (this.deviceInfo.isMultiContext() && this.deviceInfo.getHostLabel().equals("Active/Active") ? "\n\nNote that you cannot configure interface policy when at least one failover group is defined." : ""));
    /**
     * This instance is replaced in the constructor before the layout is built.
     */
    PolicyPanel policyPanel = new PolicyPanel();
    BoundedTextField unitPollField = new BoundedTextField();
    JComboBox unitPollUnitCombo = new JComboBox();
    BoundedTextField unitHoldField = new BoundedTextField();
    JComboBox unitHoldUnitCombo = new JComboBox();
    WrappedLabel unitPollHint = new WrappedLabel("(at least 3 times unit poll time)");
    BoundedTextField interfacePollField = new BoundedTextField();
    JComboBox interfacePollUnitCombo = new JComboBox();
    BoundedTextField linkStateField = new BoundedTextField();
    public JCheckBox linkStateCheck = new JCheckBox("Link State");
    BoundedTextField interfaceHoldField = new BoundedTextField();
    WrappedLabel interfaceHoldHint = new WrappedLabel("seconds (range 5 - 75 and at least 5 times interface poll time)");
    JCheckBox preemptCheck = new JCheckBox("Preempt with optional delay of");
    BoundedTextField preemptDelayField = new BoundedTextField();
    JLabel preemptHint = new JLabel("seconds (range 1 - 1200)");
    JPanel mainPanel = new JPanel();
    /**
     * These label strings are both combo items and the keys compared in loadFromSettings,
     * saveToSettings, validate and itemStateChanged, so editing one changes which unit code a
     * selection maps to.
     */
    public static final String MILLIS_RANGE_300_799 = "milliseconds (range 300 - 799)";
    WrappedLabel linkStateHint = new WrappedLabel(MILLIS_RANGE_300_799);
    public static final String SECONDS_RANGE_1_15 = "seconds (range 1 - 15)";
    public static final String MILLIS_RANGE_POLL = "milliseconds (range " + FailoverData.MILLIS_MIN + " - " + 999 + ")";
    public static final String SECONDS_RANGE_HOLD = "seconds (range " + FailoverData.SECONDS_MIN + " - " + 45 + ")";
    public static final String MILLIS_RANGE_800_999 = "milliseconds (range 800 - 999)";
    /**
     * Shown for any out-of-range unit poll value, whichever unit is selected, so it quotes both
     * the seconds and the milliseconds range.
     */
    public static String unitPollError = "The unit poll time must be between " + FailoverData.MILLIS_MIN + " and " + 999 + " milliseconds inclusive" + " or between " + 1 + " and " + 15 + " seconds inclusive.\n";
    public static String unitHoldError = "The unit hold time must be between 800 and 999 milliseconds inclusive" + " or between " + FailoverData.SECONDS_MIN + " and " + 45 + " seconds inclusive.\n";
    /**
     * The object that saveToSettings writes into and that itemStateChanged reads loaded unit codes
     * from; it is null until loadFromSettings runs.
     */
    private FailoverData settings;
    /**
     * Baseline used only by warnAboutPolicyChanges to detect edits to policy and interface poll
     * time.
     */
    private FailoverData originalSettings;

    public FailoverPollPanel(JButton helpButton, ManagerApplet cfg) {
        super(cfg);
        this.setHelpButton(helpButton);
        // Swaps in a PolicyPanel wired to the help button; it must happen before buildLayout,
        // which adds policyPanel to the form.
        this.policyPanel = new PolicyPanel(helpButton);
        try {
            this.buildLayout();
        }
        catch (Exception exception) {
            // A layout failure is only printed, and construction still goes on to populateOptions.
            exception.printStackTrace();
        }
        this.populateOptions();
    }

    void buildLayout() throws Exception {
        this.unitPollField.setColumns(5);
        this.unitHoldField.setColumns(5);
        this.interfacePollField.setColumns(5);
        this.interfaceHoldField.setColumns(5);
        this.preemptDelayField.setColumns(5);
        this.unitPollUnitCombo.setPreferredSize(new Dimension(180, 20));
        this.unitHoldUnitCombo.setPreferredSize(new Dimension(180, 20));
        this.interfacePollUnitCombo.setPreferredSize(new Dimension(180, 20));
        // The link state time field starts disabled and is enabled only by the checkbox listener
        // added in populateOptions.
        this.linkStateCheck.setSelected(false);
        this.linkStateField.setEnabled(false);
        FormBuilder innerBuilder = new FormBuilder("pref, lgap, pref, lgap, pref, lgap, pref, filler", true);
        innerBuilder.appendSeparator("Failover Poll Times");
        innerBuilder.addRowLabeled("Unit Failover:", this.unitPollField, this.unitPollUnitCombo);
        innerBuilder.append("Unit Hold Time:", this.unitHoldField, this.unitHoldUnitCombo);
        innerBuilder.addSpanned(this.unitPollHint, 2);
        innerBuilder.addRowLabeled("Monitored Interfaces:", this.interfacePollField, this.interfacePollUnitCombo);
        innerBuilder.addThreeColumnRow(this.linkStateCheck, this.linkStateField, this.linkStateHint);
        innerBuilder.addLabeledSpanned("Interface Hold Time:", this.interfaceHoldField, this.interfaceHoldHint, 4);
        // The outer form stacks the description, the policy panel and the inner poll-time form on
        // mainPanel.
        FormBuilder builder = new FormBuilder("pref, filler", this.mainPanel, true);
        builder.setDefaultDialogBorder();
        builder.addVerticalGap();
        builder.addSpanned(this.description, 4);
        builder.nextLine();
        builder.addSpanned(this.policyPanel, 4);
        builder.addSpanned(innerBuilder.getPanel(), 4);
        FormBuilder preemptBuilder = new FormBuilder("pref, lgap, pref, lgap, pref, filler", true);
        preemptBuilder.addThreeColumnRow(this.preemptCheck, this.preemptDelayField, this.preemptHint);
        FormBuilder formBuilder = new FormBuilder("pref, filler", this);
        formBuilder.addSpanned(builder.getPanel(), 2);
        // The preempt row is shown only for the FWSM family at version 3.2 or later; elsewhere its
        // widgets exist but are not added to the form.
        if (this.deviceInfo.getFirewall().isFwsmFamily() && this.deviceInfo.getFirewall().getVersionFloat() >= 3.2f) {
            formBuilder.addSpanned(preemptBuilder.getPanel(), 2);
        }
    }

    public void populateOptions() {
        this.unitPollUnitCombo.addItem(SECONDS_RANGE_1_15);
        this.unitPollUnitCombo.addItem(MILLIS_RANGE_POLL);
        this.unitHoldUnitCombo.addItem(SECONDS_RANGE_HOLD);
        // The millisecond hold and interface poll choices are added only outside the FWSM product
        // family, so on FWSM each of these combos has just the seconds item.
        if ("FWSM" != AsdmDeviceUtils.getProductFamily()) {
            this.unitHoldUnitCombo.addItem(MILLIS_RANGE_800_999);
        }
        this.interfacePollUnitCombo.addItem(INTERFACE_POLL_SECONDS);
        if ("FWSM" != AsdmDeviceUtils.getProductFamily()) {
            this.interfacePollUnitCombo.addItem("milliseconds (range 500 - 999)");
        }
        // On FWSM the interface hold time cannot be edited.
        if ("FWSM" == AsdmDeviceUtils.getProductFamily()) {
            FormBuilder.setFieldEnabled(this.interfaceHoldField, false);
        }
        this.linkStateCheck.addItemListener(new ItemListener(){

            @Override
            public void itemStateChanged(ItemEvent evt) {
                // A state change of 1 is ItemEvent.SELECTED, so checking the box enables the time
                // field and clearing it disables the field.
                if (evt.getStateChange() == 1) {
                    FailoverPollPanel.this.linkStateField.setEnabled(true);
                } else {
                    FailoverPollPanel.this.linkStateField.setEnabled(false);
                }
            }
        });
        // These hint ranges are wider than the checks in validate; for example, unit poll accepts
        // 1 to 999 here, and validate then narrows it to 1 to 15 seconds or
        // FailoverData.MILLIS_MIN to 999 milliseconds.
        new NamedTextHints("0123456789", null, this.unitPollField, 3).setRange(1, 999);
        new NamedTextHints("0123456789", null, this.unitHoldField, 3).setRange(1, 999);
        new NamedTextHints("0123456789", null, this.interfacePollField, 3).setRange(1, 999);
        new NamedTextHints("0123456789", null, this.interfaceHoldField, 2).setRange(0, 75);
        new NamedTextHints("0123456789", null, this.preemptDelayField, 4).setRange(0, 1200);
        new NamedTextHints("0123456789", null, this.linkStateField, 5).setRange(0, 799);
        // Listeners are added last so that the addItem calls above, which select the first item of
        // an empty combo, send no events to itemStateChanged while settings is still null.
        this.addListeners();
    }

    public void loadFromSettings(FailoverData settings, FailoverData originalSettings) {
        // The panel's enabled flag is captured first and restored at the end, so the panel leaves
        // this method in the same enabled state it had on entry.
        boolean isEnabled = this.getPanel().isEnabled();
        // settings must be assigned before the combos are selected, because each selection fires
        // itemStateChanged, which reads this.settings.
        this.settings = settings;
        this.originalSettings = originalSettings;
        this.policyPanel.load(settings);
        this.unitPollField.setText(settings.getUnitPollTime());
        // A unit code other than 0 or 1 leaves the combo selection unchanged.
        switch (settings.getUnitPollUnit()) {
            case 0: {
                this.unitPollUnitCombo.setSelectedItem(SECONDS_RANGE_1_15);
                break;
            }
            case 1: {
                this.unitPollUnitCombo.setSelectedItem(MILLIS_RANGE_POLL);
                break;
            }
        }
        switch (settings.getUnitHoldUnit()) {
            case 0: {
                this.unitHoldUnitCombo.setSelectedItem(SECONDS_RANGE_HOLD);
                break;
            }
            case 1: {
                this.unitHoldUnitCombo.setSelectedItem(MILLIS_RANGE_800_999);
                break;
            }
        }
        switch (settings.getInterfacePollUnit()) {
            case 0: {
                this.interfacePollUnitCombo.setSelectedItem(INTERFACE_POLL_SECONDS);
                break;
            }
            case 1: {
                this.interfacePollUnitCombo.setSelectedItem("milliseconds (range 500 - 999)");
                break;
            }
        }
        this.unitHoldField.setText(settings.getUnitHoldTime());
        this.interfacePollField.setText(settings.getInterfacePollTime());
        this.interfaceHoldField.setText(settings.getInterfaceHoldTime());
        // An empty delay means preempt is off, and "0" means preempt is on with no delay, shown as
        // an empty field; "30" checks the box and shows 30. saveToSettings reverses this mapping.
        if (!settings.getPreemptDelay().equals("")) {
            this.preemptCheck.setSelected(true);
            this.preemptDelayField.setText(settings.getPreemptDelay().equals("0") ? "" : settings.getPreemptDelay());
        } else {
            this.preemptCheck.setSelected(false);
            // The field stays read-only until preemptCheck is selected, which itemStateChanged
            // turns into editable again.
            this.preemptDelayField.setEditable(false);
        }
        // Setting the checkbox fires both linkStateCheck listeners, which enable or disable the
        // field and compare the selection with settings to set the dirty flag.
        this.linkStateCheck.setSelected(settings.isLinkStateEnabled());
        if (settings.isLinkStateEnabled()) {
            this.linkStateField.setText(settings.getLinkStatePollTime());
        } else {
            this.linkStateField.setText("");
        }
        this.getPanel().setEnabled(isEnabled);
    }

    /**
     * Writes into the FailoverData passed to loadFromSettings, so that method must have run first.
     * For each unit combo, any item other than the seconds label maps to unit 1.
     */
    public void saveToSettings() {
        this.policyPanel.apply();
        this.settings.setUnitPollTime(this.unitPollField.getText());
        if (((String)this.unitPollUnitCombo.getSelectedItem()).equals(SECONDS_RANGE_1_15)) {
            this.settings.setUnitPollUnit(0);
        } else {
            this.settings.setUnitPollUnit(1);
        }
        if (((String)this.unitHoldUnitCombo.getSelectedItem()).equals(SECONDS_RANGE_HOLD)) {
            this.settings.setUnitHoldUnit(0);
        } else {
            this.settings.setUnitHoldUnit(1);
        }
        this.settings.setUnitHoldTime(this.unitHoldField.getText());
        if (((String)this.interfacePollUnitCombo.getSelectedItem()).equals(INTERFACE_POLL_SECONDS)) {
            this.settings.setInterfacePollUnit(0);
        } else {
            this.settings.setInterfacePollUnit(1);
        }
        this.settings.setInterfacePollTime(this.interfacePollField.getText());
        this.settings.setInterfaceHoldTime(this.interfaceHoldField.getText());
        if (this.preemptCheck.isSelected()) {
            // A checked box with an empty field is stored as "0", the on-without-delay value that
            // loadFromSettings reads back as an empty field.
            this.settings.setPreemptDelay(this.preemptDelayField.getText().equals("") ? "0" : this.preemptDelayField.getText());
        } else {
            this.settings.setPreemptDelay("");
        }
        // The link state time is written only when the box is checked; otherwise the enabled flag
        // is cleared and the stored time is left unchanged.
        if (this.linkStateCheck.isSelected()) {
            this.settings.setLinkStateEnabled(this.linkStateCheck.isSelected());
            this.settings.setLinkStateTime(this.linkStateField.getText());
        } else {
            this.settings.setLinkStateEnabled(this.linkStateCheck.isSelected());
        }
    }

    @Override
    public boolean validate(ChangeValidator validator) {
        // The method returns only the policy panel's result; range and interval problems from this
        // panel go to the validator as errors instead.
        boolean enabled = this.policyPanel.validate(validator);
        boolean seconds = this.unitPollUnitCombo.getSelectedItem().equals(SECONDS_RANGE_1_15);
        String shead = this.unitPollField.getText().trim();
        int unitPollTime = 15;
        int unitPollUnit = 0;
        // An empty unit poll field skips the poll range check entirely.
        if (shead.length() > 0) {
            unitPollTime = Integer.parseInt(shead);
            if (seconds) {
                if (unitPollTime < 1 || unitPollTime > 15) {
                    validator.addError(this.unitPollField, unitPollError);
                }
                unitPollUnit = 0;
            } else {
                if (unitPollTime < FailoverData.MILLIS_MIN || unitPollTime > 999) {
                    validator.addError(this.unitPollField, unitPollError);
                }
                unitPollUnit = 1;
            }
        }
        boolean holdSeconds = this.unitHoldUnitCombo.getSelectedItem().equals(SECONDS_RANGE_HOLD);
        String stail = this.unitHoldField.getText().trim();
        int unitHoldTime = 0;
        if (stail.length() > 0) {
            unitHoldTime = Integer.parseInt(stail);
            // A hold time without a poll time gives only a warning and no range or interval check.
            if (shead.length() == 0) {
                validator.addWarning("If the unit poll time is not specified, then the unit hold time is not used.");
            } else {
                int unitHoldUnit;
                if (holdSeconds) {
                    if (unitHoldTime < FailoverData.SECONDS_MIN || unitHoldTime > 45) {
                        validator.addError(this.unitHoldField, unitHoldError);
                    }
                    unitHoldUnit = 0;
                } else {
                    if (unitHoldTime < 800 || unitHoldTime > 999) {
                        validator.addError(this.unitHoldField, unitHoldError);
                    }
                    unitHoldUnit = 1;
                }
                // Compares in the selected units; for example, a 5 second poll with a 10 second
                // hold gives 15 > 10 and raises the error.
                if (!this.isIntervalValid(unitPollUnit, unitPollTime, unitHoldUnit, unitHoldTime)) {
                    validator.addError(this.unitHoldField, "The unit hold time must be at least 3 times the unit poll time, " + String.valueOf(unitPollTime) + ".\n");
                }
            }
        }
        // Unit 1 is chosen only for the exact millisecond label, so any other item counts as
        // seconds.
        int interfacePollUnit = this.interfacePollUnitCombo.getSelectedItem().equals("milliseconds (range 500 - 999)") ? 1 : 0;
        this.validateInterfaceTimes(validator, this.interfacePollField, interfacePollUnit, this.interfaceHoldField);
        if (this.linkStateCheck.isSelected() && (this.linkStateField.getText() == null || this.linkStateField.getText().isEmpty())) {
            validator.addError(this.linkStateField, "Link state cannot be empty.");
        }
        int iTail = 0;
        // The field is parsed even when the checkbox is cleared, but the 300 to 799 range is
        // enforced only when it is checked.
        if (this.linkStateField.getText() != null && !this.linkStateField.getText().isEmpty()) {
            iTail = Integer.parseInt(this.linkStateField.getText().trim());
            if (this.linkStateCheck.isSelected() && (iTail < 300 || iTail > 799)) {
                validator.addError(this.linkStateField, "The link state poll time should be between 300 and 799");
            }
        }
        // The policy and poll-time warning runs only when the loaded settings hold at least one
        // interface policy.
        if (this.settings.getInterfacePolicyCount() != 0) {
            this.warnAboutPolicyChanges(validator);
        }
        // An empty delay with preempt checked passes, and saveToSettings stores it as "0".
        if (this.preemptCheck.isSelected() && this.preemptDelayField.getText().trim().length() != 0) {
            iTail = Integer.parseInt(this.preemptDelayField.getText().trim());
            if (iTail < 1 || iTail > 1200) {
                validator.addError(this.preemptDelayField, "The preempt delay time can be empty or should be between 1 and 1200");
            }
        }
        return enabled;
    }

    // Unit 0 is seconds, unit 1 is milliseconds; the hold time must be at least three times the poll time.
    private boolean isIntervalValid(int pollUnit, int pollTime, int holdUnit, int holdTime) {
        // A millisecond poll against a seconds hold is compared in milliseconds. For example, 999 ms
        // poll against 3 s hold gives 2997, which is not above 3000, so it is valid. In the same
        // unit, a 5 s poll needs at least a 15 s hold.
        if (pollUnit == 1 && holdUnit == 0) {
            if (pollTime * 3 > holdTime * 1000) {
                return false;
            }
        } else if (pollUnit == 0 && holdUnit == 1) {
            if (pollTime * 3 > holdTime / 1000) {
                return false;
            }
        } else if (pollTime * 3 > holdTime) {
            return false;
        }
        return true;
    }

    /**
     * Builds a readable list of changed areas against originalSettings, joined with " and ". The
     * poll time is compared as raw text, so "05" against a stored "5" counts as a change.
     */
    private void warnAboutPolicyChanges(ChangeValidator validator) {
        StringBuffer changes = new StringBuffer();
        if (this.policyPanel.differsFrom(this.originalSettings)) {
            changes.append("interface policy");
        }
        if (!this.originalSettings.getInterfacePollTime().equals(this.interfacePollField.getText())) {
            if (changes.length() > 0) {
                changes.append(" and ");
            }
            changes.append("failover interface poll times");
        }
        if (changes.length() > 0) {
            validator.addWarning("The configuration changes to " + changes.toString() + " have no effect on Primary/Primary failover, but configuration will be submitted to the device anyway.\n");
        }
    }

    /**
     * Text fields are attached to the panel, while the unit combos and preemptCheck are routed
     * through itemStateChanged.
     */
    private void addListeners() {
        this.unitPollField.attachTo(this.getPanel());
        this.unitHoldField.attachTo(this.getPanel());
        this.interfacePollField.attachTo(this.getPanel());
        this.interfaceHoldField.attachTo(this.getPanel());
        this.unitPollUnitCombo.addItemListener(this);
        this.unitHoldUnitCombo.addItemListener(this);
        this.interfacePollUnitCombo.addItemListener(this);
        this.preemptCheck.addItemListener(this);
        this.preemptDelayField.attachTo(this.getPanel());
        this.linkStateField.attachTo(this.getPanel());
        this.linkStateCheck.addItemListener(new ItemListener(){

            @Override
            public void itemStateChanged(ItemEvent evt) {
                // The dirty flag is set true only when the checkbox differs from the loaded link
                // state value and false when it matches.
                FailoverPollPanel.this.markDirty(FailoverPollPanel.this.linkStateCheck.isSelected() != FailoverPollPanel.this.settings.isLinkStateEnabled());
            }
        });
    }

    @Override
    public void itemStateChanged(ItemEvent evt) {
        Object source = evt.getSource();
        boolean nonCritical = false;
        if (source == this.preemptCheck) {
            this.preemptDelayField.setEditable(this.preemptCheck.isSelected());
        } else if (source == this.unitPollUnitCombo) {
            // nonCritical is true only when the combo shows the seconds label and the loaded unit
            // is also seconds (0); every other selection, and any preemptCheck toggle, calls
            // markDirty(true).
            nonCritical = this.unitPollUnitCombo.getSelectedItem().equals(SECONDS_RANGE_1_15) & this.settings.getUnitPollUnit() == 0;
        } else if (source == this.unitHoldUnitCombo) {
            nonCritical = this.unitHoldUnitCombo.getSelectedItem().equals(SECONDS_RANGE_HOLD) & this.settings.getUnitHoldUnit() == 0;
        } else if (source == this.interfacePollUnitCombo) {
            nonCritical = this.interfacePollUnitCombo.getSelectedItem().equals(INTERFACE_POLL_SECONDS) & this.settings.getInterfacePollUnit() == 0;
        }
        this.markDirty(!nonCritical);
    }

    /**
     * Toggles only the interface poll unit combo, the interface hold field and the policy panel's
     * contents; the other fields keep their state.
     */
    public void setEnabledState(boolean isEnabled) {
        FormBuilder.enableComponent(this.interfacePollUnitCombo, isEnabled);
        FormBuilder.enableComponent(this.interfaceHoldField, isEnabled);
        InputValidator.setContainerEnabled(this.policyPanel, isEnabled);
    }

}
