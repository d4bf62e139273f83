/*
 * Dialog form for adding or editing one IS-IS summary address on the current device's router. In
 * edit mode, initialize fills the form from an existing SummaryAddress and locks the address and
 * mask. isActive validates the IP, the mask, their agreement, and the optional tag and metric.
 * reset builds a new SummaryAddress from the form and appends it to the router's
 * SummaryAddressList. Tag and metric each sit behind a check box whose dependents are toggled
 * through a shared map, and 0 stands for "not set" both when loading and when saving.
 */
package com.cisco.pdm.isis;

import com.cisco.core.model.Validator2;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.isis.Level2;
import com.cisco.pdm.pdmdata.isis.RouterIsis;
import com.cisco.pdm.pdmdata.isis.SummaryAddress;
import com.cisco.pdm.pdmdata.isis.SummaryAddress.SummaryMetricRange;
import com.cisco.pdm.pdmdata.isis.SummaryAddress.SummaryTagRange;
import com.cisco.pdm.pdmdata.isis.SummaryAddressList;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;

public class SummaryAddressEditor implements EditableItem, ActionListener {

    private SummaryAddress currentSummary;
    private SummaryAddress originalSummary;
    /**
     * Stays 0 unless initialize is called with mode 2, the only mode that loads an entry; getTitle
     * shows "Edit" for any non-zero value and "Add" otherwise.
     */
    private int editMode;
    private final IsisAddressPanel form;
    private Map<JCheckBox, JComponent[]> dependentControls = new HashMap<>();

    public SummaryAddressEditor() {
        form = new IsisAddressPanel();
        dependentControls.put(form.tagCheckBox, new JComponent[]{form.tagField, form.tagRangeLabel});
        dependentControls.put(form.metricCheckBox, new JComponent[]{form.metricField, form.metricRangeLabel});
        setDependentsEnabled(form.tagCheckBox, false);
        setDependentsEnabled(form.metricCheckBox, false);
        form.tagCheckBox.addActionListener(this);
        form.metricCheckBox.addActionListener(this);

        // The three level radios are mutually exclusive, with level 2 preselected for a new entry.
        ButtonGroup levelGroup = new ButtonGroup();
        levelGroup.add(form.level1Radio);
        levelGroup.add(form.level2Radio);
        levelGroup.add(form.level12Radio);
        form.level2Radio.setSelected(true);
    }

    @Override
    public boolean isActive() {
        String ipAddress = form.ipField.getText();
        // Checks run in order and stop at the first failure, focusing the offending field: IP,
        // then netmask, then IP and mask agreement, then tag and metric when their boxes are
        // checked.
        if (ipAddress.trim().length() == 0) {
            MessageDialogs.showErrorAndFocus(form, form.ipField, "IP Address cannot be empty.");
            return false;
        } else if (!com.cisco.pdm.pdmdata.IpAddress.isValidIpv4(ipAddress)) {
            String message = form.ipField.getText() + " is not a valid IPv4 address.";
            MessageDialogs.showErrorAndFocus(form, form.ipField, message);
            return false;
        }

        String netmask = form.netmaskField.getNetmask();
        if (netmask.trim().length() == 0) {
            MessageDialogs.showErrorAndFocus(form, form.netmaskField, "Netmask cannot be empty.");
            return false;
        } else if (!Netmask.isValidMask(netmask)) {
            String message = form.netmaskField.getNetmask() + " is not a valid netmask.";
            MessageDialogs.showErrorAndFocus(form, form.netmaskField, message);
            return false;
        } else {
            try {
                IpAddress addr = new IpAddress(ipAddress);
                if (!addr.sameAddress(addr.networkAddress(new com.cisco.pdm.pdmdata.acl.Netmask(netmask)))) {
                    String message = "The IP Address " + ipAddress + " does not match with Netmask " + netmask;
                    MessageDialogs.showErrorAndFocus(form, form.netmaskField, message);
                    return false;
                }
            } catch (Exception ex) {
            }
        }

        if (form.tagCheckBox.isSelected()) {
            if (form.tagField.getText().trim().length() == 0) {
                MessageDialogs.showErrorAndFocus(form, form.tagField, "Tag cannot be empty.");
                return false;
            }
            // Both ends of the SummaryTagRange are inclusive; the metric below follows the same
            // pattern with SummaryMetricRange.
            long tag = Long.parseLong(form.tagField.getText());
            if (tag < SummaryTagRange.MIN.getValue() || tag > SummaryTagRange.MAX.getValue()) {
                String message = "Tag should be between " + SummaryTagRange.MIN + " and " + SummaryTagRange.MAX;
                MessageDialogs.showErrorAndFocus(form, form.tagField, message);
                return false;
            }
        }

        if (form.metricCheckBox.isSelected()) {
            if (form.metricField.getText().trim().length() == 0) {
                MessageDialogs.showErrorAndFocus(form, form.metricField, "Metric cannot be empty.");
                return false;
            }

            long metric = Long.parseLong(form.metricField.getText());
            if (metric < SummaryMetricRange.MIN.getValue() || metric > SummaryMetricRange.MAX.getValue()) {
                String message = "Metric should be between " + SummaryMetricRange.MIN + " and " + SummaryMetricRange.MAX;
                MessageDialogs.showErrorAndFocus(form, form.metricField, message);
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return "as_isis_summary_address";
    }

    @Override
    public String getTitle() {
        return (editMode == 0 ? "Add" : "Edit") + " Summary Address";
    }

    @Override
    public Component getComponent2() {
        return form;
    }

    @Override
    public void initialize(int i, Object o, Object o1) {
        // Only mode 2 loads an entry: the prefix and mask are shown but disabled, and any level
        // other than LEVEL_1 or LEVEL_1_2 selects the level 2 radio.
        if (i == 2) {
            SummaryAddress summaryAddress = (SummaryAddress) o;
            editMode = i;
            originalSummary = summaryAddress;
            form.ipField.setText(summaryAddress.getPrefix());
            form.netmaskField.setNetmask(summaryAddress.getMask());
            form.ipField.setEnabled(false);
            form.netmaskField.setEnabled(false);
            Level2 level = summaryAddress.getLevel();
            switch (level) {
                case LEVEL_1:
                    form.level1Radio.setSelected(true);
                    break;
                case LEVEL_1_2:
                    form.level12Radio.setSelected(true);
                    break;
                default:
                    form.level2Radio.setSelected(true);
            }
            // A stored tag or metric of 0 means not set, leaving the box unchecked and its
            // dependents disabled; a non-zero value checks the box, enables the dependents and
            // fills the field.
            boolean enabled = summaryAddress.getTag() != 0;
            setDependentsEnabled(form.tagCheckBox, enabled);
            if (enabled == true) {
                form.tagField.setText(Long.toString(summaryAddress.getTag()));
            }
            form.tagCheckBox.setSelected(enabled);
            enabled = summaryAddress.getMetric() != 0;
            setDependentsEnabled(form.metricCheckBox, enabled);
            if (enabled == true) {
                form.metricField.setText(Long.toString(summaryAddress.getMetric()));
            }
            form.metricCheckBox.setSelected(enabled);
        }
    }

    @Override
    public void reset() {
        // Reads the form with the same conventions initialize uses: level 2 unless another radio
        // is chosen, and 0 for an unchecked tag or metric.
        String ipAddress = form.ipField.getText();
        String netmask = form.netmaskField.getNetmask();
        Level2 level = Level2.LEVEL_2;
        if (form.level1Radio.isSelected()) {
            level = Level2.LEVEL_1;
        } else if (form.level12Radio.isSelected()) {
            level = Level2.LEVEL_1_2;
        }
        long tag = 0;
        if (form.tagCheckBox.isSelected()) {
            tag = Long.parseLong(form.tagField.getText());
        }
        long metric = 0;
        if (form.metricCheckBox.isSelected()) {
            metric = Long.parseLong(form.metricField.getText());
        }
        // A new object is built on each call, so originalSummary is not altered here; the new
        // summary is then appended to the current device's list.
        currentSummary = new SummaryAddress();
        currentSummary.setPrefix(ipAddress);
        currentSummary.setMask(netmask);
        currentSummary.setLevel(level);
        currentSummary.setTag(tag);
        currentSummary.setMetric(metric);

        // Add the summary to the list
        RouterIsis router = MainFrameController.currentDevice().getRouterIsis();
        SummaryAddressList summaries = router.getSummaryAddressList();
        summaries.addSummaryAddress(currentSummary);
    }

    @Override
    public Object getEditedValue() {
        return currentSummary;
    }

    @Override
    public boolean isModified3() {
        // Compares the summary built by reset with the one passed to initialize; for a new entry,
        // originalSummary stays null.
        return !Validator2.areEqual(currentSummary, originalSummary);
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        Object source = evt.getSource();
        if (source instanceof JCheckBox) {
            JCheckBox cbx = (JCheckBox) source;
            setDependentsEnabled(cbx, cbx.isSelected());
        }
    }

    private void setDependentsEnabled(JCheckBox cbx, boolean enabled) {
        // Looks up the dependents of the given box; the constructor registers the two boxes that
        // this editor toggles.
        if (cbx != null) {
            JComponent[] components = dependentControls.get(cbx);
            for (JComponent component : components) {
                component.setEnabled(enabled);
            }
        }
    }
}

