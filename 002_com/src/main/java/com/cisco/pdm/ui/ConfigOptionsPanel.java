/*
 * Builds a preferences form of warning, display, deployment and hit-count options, where each
 * dependent field is enabled only while its controlling box is ticked. The panel itself listens to
 * three boxes and routes each event to the matching update method, while a separate listener ties
 * warnTranslationsBox to clearTranslationsBox. The update methods also run once during
 * construction so the starting enabled state matches the boxes. validateSettings reports bad
 * values to a ChangeValidator instead of failing.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.controls.text.HostField;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.ui.pages.ChangeValidator;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class ConfigOptionsPanel extends JPanel
    implements ItemListener
{

    public ConfigOptionsPanel()
    {
        proxyArpWarningBox = new JCheckBox("Warn when proxy ARP is enabled for identity NAT.");
        querySubjectsBox = new JCheckBox("Warn when querying all users or user groups");
        adWarningBox = new JCheckBox("Warn that an Active Directory Server and an Active Directory Agent are not both configured");
        showMembersBox = new JCheckBox("Show members of network and service object groups.");
        limitMembersLabel = new JLabel("Limit Members To:");
        limitMembersField = new JTextField();
        autoExpandBox = new JCheckBox("Auto-expand network and service object groups with specified prefix.");
        autoExpandPrefixField = new JTextField();
        showServiceActionsBox = new JCheckBox("Show all actions for service policy rules.");
        autoExpandPrefixLabel = new JLabel("Auto-Expand Prefix:");
        clearXlateBox = new JCheckBox("Issue 'clear xlate' command when deploying access lists.");
        clearTranslationsBox = new JCheckBox("Always clear the translations for NAT rules that have changed");
        warnTranslationsBox = new JCheckBox("Warn that translations may need to be cleared for NAT rules that have changed");
        manualCommitBox = new JCheckBox("Use manual commit when when deploying access lists.");
        hitCountBox = new JCheckBox("Update access rule hit counts automatically.");
        frequencyLabel = new JLabel("Update Frequency:");
        frequencyField = new HostField(1);
        secondsLabel = new JLabel("seconds");
        limitMembersField.setColumns(5);
        frequencyField.setColumns(5);
        frequencyField.setName("Update Frequency");
        // The column spec has seven columns (indent, three pref columns with two gaps, filler),
        // which is why full-width rows span 7.
        FormBuilder b = new FormBuilder("indent, pref, lgap, pref, lgap, pref, filler", this, true);
        b.appendSpan(InputValidator.wrapInPanel(proxyArpWarningBox), 7);
        b.appendSpan(InputValidator.wrapInPanel(querySubjectsBox), 7);
        b.appendSpan(InputValidator.wrapInPanel(adWarningBox), 7);
        b.appendSeparator("Display Settings");
        b.appendSpan(showMembersBox, 7);
        b.indent();
        b.appendLabeled(limitMembersLabel, limitMembersField);
        b.outdent();
        b.appendSpan(autoExpandBox, 7);
        b.indent();
        b.appendLabeled(autoExpandPrefixLabel, autoExpandPrefixField);
        b.outdent();
        b.appendSpan(showServiceActionsBox, 7);
        b.appendSeparator("Deployment Settings");
        b.appendSpan(clearXlateBox, 7);
        b.appendSpan(manualCommitBox, 7);
        b.appendSpan(InputValidator.wrapInPanel(clearTranslationsBox), 7);
        b.appendSpan(InputValidator.wrapInPanel(warnTranslationsBox), 7);
        b.appendSeparator("Access Rule Hit Count Settings");
        b.appendSpan(hitCountBox, 7);
        b.indent();
        b.appendLabeledWithUnit(frequencyLabel, frequencyField, secondsLabel);
        b.outdent();
        b.setDefaultDialogBorder();
        autoExpandBox.addItemListener(this);
        // Each update runs right after its listener is attached, because the listener only fires
        // on later changes. Without this, the prefix and limit fields would start enabled while
        // their unticked boxes say otherwise.
        updateAutoExpandFields();
        showMembersBox.addItemListener(this);
        updateLimitFields();
        clearTranslationsBox.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e)
            {
                // State change 2 is ItemEvent.DESELECTED, so the warning option can be used only
                // while translations are not always cleared. This listener only fires on changes,
                // so it does not set the box's starting state.
                warnTranslationsBox.setEnabled(e.getStateChange() == 2);
            }

        });
        hitCountBox.addItemListener(this);
        updateHitCountFields();
    }

    @Override
    public void itemStateChanged(ItemEvent e)
    {
        // One listener serves three boxes, so the event source picks which dependent fields to
        // update.
        if(e.getSource() == autoExpandBox)
            updateAutoExpandFields();
        else
        if(e.getSource() == showMembersBox)
            updateLimitFields();
        else
        if(e.getSource() == hitCountBox)
            updateHitCountFields();
    }

    private void updateHitCountFields()
    {
        boolean enabled = hitCountBox.isSelected();
        frequencyField.setEnabled(enabled);
        frequencyLabel.setEnabled(enabled);
        secondsLabel.setEnabled(enabled);
        // Each time hit counting is switched on, the field is refilled from the
        // ruletable.hitfrequency preference, overwriting any text typed earlier.
        if(enabled)
            frequencyField.setText(UserPreferences.getInt("ruletable.hitfrequency") + "");
    }

    private void updateAutoExpandFields()
    {
        boolean enabled = autoExpandBox.isSelected();
        autoExpandPrefixLabel.setEnabled(enabled);
        autoExpandPrefixField.setEnabled(enabled);
    }

    private void updateLimitFields()
    {
        boolean enabled = showMembersBox.isSelected();
        limitMembersLabel.setEnabled(enabled);
        limitMembersField.setEnabled(enabled);
    }

    public boolean validateSettings(ChangeValidator validator)
    {
        // The -1 default makes blank or non-numeric text fail the at-least-1 check. For example,
        // "abc" gives -1 and an error, while " 5 " trims to 5 and passes. The check runs even when
        // showMembersBox is unticked.
        int value = -1;
        try
        {
            value = Integer.parseInt(limitMembersField.getText().trim());
        }
        catch(NumberFormatException numberformatexception) { }
        if(value < 1)
            validator.addError(limitMembersField, "The Limit Members To value must be at least 1.");
        // Frequency must be 10 to 86400 seconds, checked only while hit counting is on, with the
        // stored preference passed as the fallback value.
        if(hitCountBox.isSelected())
            validator.checkIntRange(frequencyField, 10, 86400, UserPreferences.getInt("ruletable.hitfrequency"));
        // Always returns true; any problem is recorded in the validator instead.
        return true;
    }

    JCheckBox proxyArpWarningBox;
    JCheckBox querySubjectsBox;
    JCheckBox adWarningBox;
    JCheckBox showMembersBox;
    JLabel limitMembersLabel;
    JTextField limitMembersField;
    JCheckBox autoExpandBox;
    JTextField autoExpandPrefixField;
    JCheckBox showServiceActionsBox;
    JLabel autoExpandPrefixLabel;
    JCheckBox clearXlateBox;
    JCheckBox clearTranslationsBox;
    JCheckBox warnTranslationsBox;
    JCheckBox manualCommitBox;
    JCheckBox hitCountBox;
    JLabel frequencyLabel;
    HostField frequencyField;
    JLabel secondsLabel;
}
