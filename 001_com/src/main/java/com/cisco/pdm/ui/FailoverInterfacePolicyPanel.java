/*
 * Edits the failover interface policy, which is a choice between a failed-interface count (1–250)
 * and a failed-interface percentage (1–100). In some device modes it also offers a radio for the
 * system-wide policy. loadPolicy must run first: it stores the FailoverConfig2 that the radio
 * listeners read and that saveToPolicy later writes back. Selecting a radio enables only the text
 * field for that option, and checkInput reports range errors through an InputValidator. When an
 * enable button is passed in, moving away from the loaded policy's choice turns that button on.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.pdmdata.FailoverConfig2;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.db.TextCompletionHints;
import com.cisco.pdm.wizard.control.TextField;
import com.cisco.pdm.panel.InputValidator;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class FailoverInterfacePolicyPanel extends JPanel {

    private JRadioButton countRadio = new JRadioButton("Number of failed interfaces that triggers failover:");

    private TextField countField = new TextField();

    private JLabel countRangeLabel = new JLabel("(range 1 - 250)");

    private JRadioButton percentRadio = new JRadioButton("Percentage of failed interfaces that triggers failover:");

    private TextField percentField = new TextField();

    private JLabel percentLabel = new JLabel("%");

    private JRadioButton systemPolicyRadio = new JRadioButton("Use system failover interface policy");

    /**
     * Makes the count and percent radios exclusive; the system-policy radio joins the group only
     * when buildLayout adds it.
     */
    private ButtonGroup policyGroup = new ButtonGroup();

    /**
     * Null when the panel is built with the no-argument constructor; that choice also decides
     * whether the system-policy radio appears.
     */
    private JButton enableButton;

    /**
     * Set by loadPolicy and null until then; the radio listeners dereference it.
     */
    private FailoverConfig2 policyData = null;

    public FailoverInterfacePolicyPanel(JButton enableButton) {
        this.enableButton = enableButton;
        // Layout exceptions are printed and swallowed, so construction still goes on to the hints
        // and listeners.
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Digit-only completion hints whose bounds match what checkInput enforces: 1–100 for
        // percent and 1–250 for count.
        TextCompletionHints percentHints = new TextCompletionHints("0123456789", null, percentField, 3);
        percentHints.setRange(1, 100);
        TextCompletionHints countHints = new TextCompletionHints("0123456789", null, countField, 3);
        countHints.setRange(1, 250);
        addListeners();
    }

    public FailoverInterfacePolicyPanel() {
        this(null);
    }

    private void buildLayout() {
        countField.setColumns(5);
        percentField.setColumns(5);

        policyGroup.add(countRadio);
        policyGroup.add(percentRadio);

        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, lgap, pref, filler", this, true);
        builder.appendSeparator("Interface Policy");
        builder.appendLineTriple(countRadio, countField, countRangeLabel);
        builder.appendLineTriple(percentRadio, percentField, percentLabel);

        // The system-policy radio is offered only when there is no enable button and the device is
        // either not phase two or not labelled "Active/Active". For example, a phase-two device
        // labelled "Active/Active" never gets it.
        Firewall fwc = MainFrameController.currentDevice();
        if (enableButton == null && ((!fwc.isPhaseTwo()) || (!fwc.getDeviceLabel().equals("Active/Active")))) {
            policyGroup.add(systemPolicyRadio);
            builder.appendLineWithSpan(systemPolicyRadio, 6);
        }
    }

    public void loadPolicy(FailoverConfig2 policy) {
        // Stored before any setSelected call, because selecting a radio fires the item listeners
        // and they read policyData.
        policyData = policy;

        boolean isPolicySelected = false;
        boolean countRadioSelected = false;

        // Percentage takes precedence: its radio is selected and setFieldState fills the percent
        // field. Otherwise the count radio mirrors getFailedByCount and both fields are filled
        // from the policy.
        if (policy.getFailedByPercentage()) {
            countField.setText(policy.getFailedCount());
            percentRadio.setSelected(true);
            isPolicySelected = true;
            setFieldState(true, false, policy.getFailedPercentage());
        } else {
            percentField.setText(policy.getFailedPercentage());
            countField.setText(policy.getFailedCount());
            countRadioSelected = policy.getFailedByCount();
            countRadio.setSelected(countRadioSelected);
            setFieldState(false, countRadioSelected, policy.getFailedCount());
        }

        // Without an enable button, the system radio is selected whenever neither the count nor
        // the percent option was loaded as selected.
        if (enableButton == null) {
            systemPolicyRadio.setSelected((!isPolicySelected) && (!countRadioSelected));
        }
    }

    /**
     * Enables, and makes editable, only the field matching the chosen flag, then writes value into
     * that field. If both flags are false, both fields are locked and no text changes.
     */
    private void setFieldState(boolean percentChecked, boolean countChecked, String value) {
        countField.setEnabled(countChecked);
        countField.setEditable(countChecked);
        percentField.setEnabled(percentChecked);
        percentField.setEditable(percentChecked);

        if (percentChecked)
            percentField.setText(value);
        if (countChecked)
            countField.setText(value);
    }

    /**
     * Compares each field's text with the policy's stored string; a difference in either counts as
     * a change. The radio selection is not compared.
     */
    public boolean hasChanged(FailoverConfig2 policy) {
        String countChanged;
        countChanged = percentField.getText();
        return ((!policy.getFailedCount().equals(countField.getText())) || (!policy.getFailedPercentage().equals(countChanged)));
    }

    /**
     * For the selected option only, records an error when its field is blank or out of range; for
     * example, a count of 300 adds the 1–250 message. Nothing is checked when neither radio is
     * selected.
     */
    public boolean checkInput(InputValidator validator) {
        int val;
        if (countRadio.isSelected()) {
            String textFieldValue = countField.getText().trim();
            if (textFieldValue.length() == 0) {
                validator.addErrorField(countField, "The Number of failed interfaces that triggers failover must be set.\n");
            } else {
                val = Integer.parseInt(textFieldValue);
                if ((val < 1) || (val > 250))
                    validator.addErrorField(countField, "The number of failed interfaces that triggers failover must be between 1 and 250 inclusive, not "
                            + textFieldValue + ".\n");
            }
        }

        else if (percentRadio.isSelected()) {
            String textFieldValue = percentField.getText().trim();
            if (textFieldValue.length() == 0) {
                validator.addErrorField(percentField, "The percentage of failed interfaces that triggers failover must be set.\n");
            } else {
                val = Integer.parseInt(textFieldValue);
                if ((val < 1) || (val > 100))
                    validator.addErrorField(percentField, "The percentage of failed interfaces that triggers failover must be between 1 and 100 inclusive, not "
                            + textFieldValue + ".\n");
            }
        }
        // Always returns true, because errors travel through the validator and callers must
        // inspect it.
        return true;
    }

    /**
     * Writes both radio states and both field texts into the loaded policy, including the text of
     * the disabled field.
     */
    public void saveToPolicy() {
        policyData.setFailedByCount(countRadio.isSelected());
        policyData.setFailedByPercentage(percentRadio.isSelected());
        policyData.setFailedCount(countField.getText());
        policyData.setFailedPercentage(percentField.getText());
    }

    private void addListeners() {

        countRadio.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                // A radio state that differs from the loaded policy's flag turns the enable button
                // on.
                updateEnableState(countRadio.isSelected() == policyData.getFailedByCount());
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    // Selection enables the count field and locks the percent field, rewriting the
                    // count text with itself. Deselection only locks the count field.
                    setFieldState(false, true, countField.getText());
                } else {
                    countField.setEnabled(false);
                    countField.setEditable(false);
                }
            }
        });

        percentRadio.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(final ItemEvent e) {
                updateEnableState(percentRadio.isSelected() == policyData.getFailedByPercentage());
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    setFieldState(true, false, percentField.getText());
                } else {
                    percentField.setEnabled(false);
                    percentField.setEditable(false);
                }
            }
        });

        // Edits in either field are tied to the enable button, which is null when the panel was
        // built without one.
        countField.bindButton(enableButton);
        percentField.bindButton(enableButton);
    }

    /**
     * Only ever enables the button and never disables it, so once on it stays on until something
     * else changes it.
     */
    private void updateEnableState(boolean enable) {

        if (!enable) {
            if (enableButton != null) {
                enableButton.setEnabled(true);
            }
        }
    }
}
