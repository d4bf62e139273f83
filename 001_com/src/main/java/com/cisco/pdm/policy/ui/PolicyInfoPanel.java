/*
 * Builds a labelled form with the policy name, the applied-to target and an editable description.
 * An IPv6 drop checkbox is added only when the given firewall reports feature 225. The components
 * are final package-visible fields that other code fills and reads.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.wizard.control.TextField;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class PolicyInfoPanel extends JPanel {
    final JLabel policyNameLabel;
    final JLabel appliedToLabel;
    final TextField descriptionField;
    final JCheckBox dropUnsupportedCheckBox;

    public PolicyInfoPanel(Firewall manager) {
        policyNameLabel = new JLabel();
        appliedToLabel = new JLabel();
        descriptionField = new TextField();
        // Fifty columns sets the preferred width. The grow column lets the field widen further.
        descriptionField.setColumns(50);

        dropUnsupportedCheckBox = new JCheckBox("Drop and log unsupported IPv6 to IPv6 traffic");

        ExtendedFormBuilder builder = new ExtendedFormBuilder(
            "pref, lgap, default:grow", this);

        builder.appendLabelledLine("Policy Name:", policyNameLabel);
        builder.appendLabelledLine("Applied To:", appliedToLabel);
        builder.appendLabelledLine("Description:", descriptionField);

        // Without the feature the checkbox is still created but never added to the form, so it
        // stays in its default unchecked state.
        if (manager.supportsFeature(225)) {
            // Spans all three columns (label, gap, field) and is passed through
            // MessageDialogs.wrap before being added.
            builder.appendLineWithSpan(MessageDialogs.wrap(dropUnsupportedCheckBox), 3);
        }
    }
}
