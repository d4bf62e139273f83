/*
 * Builds a settings form of check boxes and text fields under display, deployment and hit-count
 * headings, and keeps each dependent field enabled only while its controlling check box is
 * selected. The constructor lays out the rows first. It then registers listeners and calls each
 * update method once, so the starting enabled state matches the starting selection. The panel
 * itself listens to three of the boxes and dispatches by event source, while the
 * clear-translations box has its own listener for the warn-translations box. validateInput reports
 * problems through the validator passed in.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.panel.InputValidator;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.swing.field.TypedTextField;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class AccessPolicySettingsPanel extends JPanel implements ItemListener
{
    JCheckBox proxyArpWarnBox     = new JCheckBox("Warn when proxy ARP is enabled for identity NAT.");
    JCheckBox queryAllWarnBox     = new JCheckBox("Warn when querying all users or user groups");
    JCheckBox adWarnBox           = new JCheckBox("Warn that an Active Directory Server and an Active Directory Agent are not both configured");
    JCheckBox showMembersBox      = new JCheckBox("Show members of network and service object groups.");
    JLabel    limitMembersLabel   = new JLabel("Limit Members To:");
    JTextField limitMembersField  = new JTextField();
    JCheckBox autoExpandBox       = new JCheckBox("Auto-expand network and service object groups with specified prefix.");
    JTextField autoExpandPrefixField = new JTextField();
    JCheckBox showAllActionsBox   = new JCheckBox("Show all actions for service policy rules.");
    JLabel autoExpandPrefixLabel  = new JLabel("Auto-Expand Prefix:");
    JCheckBox clearXlateBox       = new JCheckBox("Issue 'clear xlate' command when deploying access lists.");
    JCheckBox clearTranslationsBox= new JCheckBox("Always clear the translations for NAT rules that have changed");
    JCheckBox warnTranslationsBox = new JCheckBox("Warn that translations may need to be cleared for NAT rules that have changed");
    JCheckBox manualCommitBox     = new JCheckBox("Use manual commit when when deploying access lists.");
    JCheckBox hitCountBox         = new JCheckBox("Update access rule hit counts automatically.");
    JLabel    frequencyLabel      = new JLabel("Update Frequency:");
    TypedTextField frequencyField = new TypedTextField(1);
    JLabel secondsLabel            = new JLabel("seconds");

    public AccessPolicySettingsPanel()
    {
        limitMembersField.setColumns(5);
        frequencyField.setColumns(5);
        frequencyField.setName("Update Frequency");
        // The spec has seven columns: an indent, three preferred-width columns with label gaps
        // between them, and a filler. A span of 7 therefore lets a check box run across the whole
        // row.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("indent, pref, lgap, pref, lgap, pref, filler", this, true);
        // The warning boxes are added through MessageDialogs.wrapDangerous rather than directly,
        // but the box itself is still the component this class reads and listens to.
        builder.appendLineWithSpan(MessageDialogs.wrapDangerous(proxyArpWarnBox), 7);
        builder.appendLineWithSpan(MessageDialogs.wrapDangerous(queryAllWarnBox), 7);
        builder.appendLineWithSpan(MessageDialogs.wrapDangerous(adWarnBox), 7);
        builder.appendSeparator("Display Settings");
        builder.appendLineWithSpan(showMembersBox, 7);
        // indent and unindent bracket the dependent label/field pair, so it sits under the check
        // box that controls it.
        builder.indent();
        builder.appendLinePair(limitMembersLabel, limitMembersField);
        builder.unindent();
        builder.appendLineWithSpan(autoExpandBox, 7);
        builder.indent();
        builder.appendLinePair(autoExpandPrefixLabel, autoExpandPrefixField);
        builder.unindent();
        builder.appendLineWithSpan(showAllActionsBox, 7);
        builder.appendSeparator("Deployment Settings");
        builder.appendLineWithSpan(clearXlateBox, 7);
        builder.appendLineWithSpan(manualCommitBox, 7);
        builder.appendLineWithSpan(MessageDialogs.wrapDangerous(clearTranslationsBox), 7);
        builder.appendLineWithSpan(MessageDialogs.wrapDangerous(warnTranslationsBox), 7);
        builder.appendSeparator("Access Rule Hit Count Settings");
        builder.appendLineWithSpan(hitCountBox, 7);
        builder.indent();
        // The label, field and unit label fill the three preferred-width columns.
        builder.appendLineTriple(frequencyLabel, frequencyField, secondsLabel);
        builder.unindent();

        builder.setDefaultDialogBorder();
        // Each listener is added before its matching update call. The update call sets the
        // starting enabled state, because an item listener only fires on later selection changes.
        autoExpandBox.addItemListener(this);
        updateAutoExpandControls();
        showMembersBox.addItemListener(this);
        updateMembersControls();
        // The warn box is enabled only while the clear box is deselected. No update runs here, so
        // until the first change the warn box keeps its default enabled state.
        clearTranslationsBox.addItemListener(new ItemListener()
            {
                @Override
                public void itemStateChanged(ItemEvent e)
                {
                    warnTranslationsBox.setEnabled(e.getStateChange() == ItemEvent.DESELECTED);
                }
            });
        hitCountBox.addItemListener(this);
        updateHitCountControls();
    }

    @Override
    public void itemStateChanged(ItemEvent e)
    {
        // Dispatch compares the source by identity; events from any other component are ignored.
        if (e.getSource() == autoExpandBox)
            updateAutoExpandControls();
        else if (e.getSource() == showMembersBox)
            updateMembersControls();
        else if (e.getSource() == hitCountBox)
            updateHitCountControls();
    }

    /**
     * Each time hit counting is switched on, the frequency field is reloaded from the stored
     * ruletable.hitfrequency preference, replacing any unsaved typed value. For example, a stored
     * 30 becomes the text "30".
     */
    private void updateHitCountControls()
    {
        boolean enableHit = hitCountBox.isSelected();
        frequencyField.setEnabled(enableHit);
        frequencyLabel.setEnabled(enableHit);
        secondsLabel.setEnabled(enableHit);
        // When the box is switched off, the field keeps its current text and is only disabled.
        if (enableHit) frequencyField.setText(UserPreferences.getInt("ruletable.hitfrequency") + "");
    }

    private void updateAutoExpandControls()
    {
        boolean enableAutoExpand = autoExpandBox.isSelected();
        autoExpandPrefixLabel.setEnabled(enableAutoExpand);
        autoExpandPrefixField.setEnabled(enableAutoExpand);
    }

    private void updateMembersControls()
    {
        boolean enableMembersLimit = showMembersBox.isSelected();
        limitMembersLabel.setEnabled(enableMembersLimit);
        limitMembersField.setEnabled(enableMembersLimit);
    }

    /**
     * Empty or non-numeric text leaves value at -1, so it fails the same way as 0 or a negative
     * number. " 0 " trims to 0 and is flagged, while "5" passes. The limit is checked even while
     * showMembersBox is unselected.
     */
    public boolean validateInput(InputValidator validator)
    {
        int value = -1;
        try
        {
            value = Integer.parseInt(limitMembersField.getText().trim());
        }
        catch(NumberFormatException x) {}
        if (value < 1)
        {
            validator.addErrorField(limitMembersField, "The Limit Members To value must be at least 1.");
        }
        // The frequency is checked only while hit counting is on. The bounds are 10 to 24*60*60 =
        // 86400 seconds, one day, and the stored preference is passed as the final argument.
        if (hitCountBox.isSelected())
            validator.validateRange(frequencyField, 10, 24 * 60 * 60, UserPreferences.getInt("ruletable.hitfrequency"));
        return true;
    }

}
