/*
 * Builds the Swing form for an AAA server group's options: name, protocol, accounting mode,
 * reactivation mode, dead time and max failed attempts, plus optional rows that appear only when
 * the current device passes a support check. Field initializers and the constructor create every
 * control, then buildLayout places them with ExtendedFormBuilder, so all controls must exist
 * before layout runs. Callers use the package-visible controls directly. The ACL merge choice is
 * read and set through action command strings. Two nested panel types pair an enabling checkbox
 * with a number field and encode the disabled state in the integer they return.
 */
package com.cisco.pdm.aaa.ui2;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.CollapsibleSection2;
import com.cisco.ui.widgets.DMChoice;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.swing.field.NumberField;
import com.cisco.pdm.wizard.control.TextField;
import com.jidesoft.pane.CollapsiblePane;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

/**
 * Panel with server group options.
 */

public class AaaOptionsPanel extends JPanel {

    /**
     * The component name is the label text passed to the constructor, without the colon that the
     * visible label adds.
     */
    final TextField nameField;

    /**
     * Depletion starts selected; the two buttons become mutually exclusive only when buildLayout
     * adds them to reactivationGroup.
     */
    final JRadioButton depletionButton = new JRadioButton("Depletion", true);
    final JRadioButton timedButton = new JRadioButton("Timed");
    final ButtonGroup reactivationGroup = new ButtonGroup();

    /**
     * Label mode is switched on at the end of the constructor, after layout.
     */
    final DMChoice protocolSelector = new DMChoice(false);

    final JLabel accountingModeLabel = new JLabel("Accounting Mode:");
    final JRadioButton simultaneousButton = new JRadioButton("Simultaneous");
    final JRadioButton singleButton = new JRadioButton("Single");
    final ButtonGroup accountingGroup = new ButtonGroup();

    final NumberField maxFailedField;
    final NumberField deadTimeField;
    final JLabel deadTimeLabel = new JLabel("Dead Time:");
    final JLabel minutesLabel = new JLabel("minutes");
    final InterimAccountingPanel interimAccounting = new InterimAccountingPanel();

    final JCheckBox adAgentCheckBox;

    final JLabel nameLabel;

    /**
     * Must stay above vpn3kPane: instance field initializers run in textual order, and
     * createVpn3kPane adds its buttons to this group, which would still be null if it were
     * declared later.
     */
    final ButtonGroup aclMergeGroup = new ButtonGroup();
    final JPanel vpn3kPane = createVpn3kPane();

    /**
     * Stays null unless buildLayout finds feature 244 enabled, in which case it holds the
     * separator placed above the dynamic authorization rows.
     */
    JComponent iseSeparator = null;
    final DynamicAuthPanel dynamicAuth = new DynamicAuthPanel();
    final JCheckBox authOnlyCheckBox = new JCheckBox(
            "Use authorization only mode (no common password configuration required)");

    /**
     * The numeric fields are sized with MessageDialogs.digitCount of 5 and 1440. The static name
     * constants at the end of the class are already set here because static initializers run
     * before any instance is built.
     */
    public AaaOptionsPanel(String nameLabel) {
        this.nameLabel = new JLabel(nameLabel + ':');
        this.nameField = new TextField(0, 16);
        this.nameField.setColumns(16);
        this.nameField.setName(nameLabel);
        this.maxFailedField = new NumberField(MessageDialogs.digitCount(5));
        this.maxFailedField.setHorizontalAlignment(SwingConstants.RIGHT);
        this.maxFailedField.setName(maxFailedName);

        this.deadTimeField = new NumberField(MessageDialogs.digitCount(1440));
        this.deadTimeField.setHorizontalAlignment(SwingConstants.RIGHT);
        this.deadTimeField.setName(deadTimeName);

        adAgentCheckBox = new JCheckBox("Enable Active Directory Agent mode");

        // A layout failure is printed and swallowed, so the panel is still constructed, possibly
        // with only some of its rows added.
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These two calls run whether or not buildLayout threw.
        nameField.setRequired(true);
        protocolSelector.setLabelMode(true);
    }

    /**
     * Groups the radio buttons and builds small sub-forms so that each paired control fills one
     * value cell. It then appends rows straight into this panel, with the optional rows chosen
     * from the device returned by MainFrameController.currentDevice().
     */
    void buildLayout() throws Exception {
        reactivationGroup.add(depletionButton);
        reactivationGroup.add(timedButton);
        accountingGroup.add(simultaneousButton);
        accountingGroup.add(singleButton);

        final ExtendedFormBuilder acModeBuilder = new ExtendedFormBuilder(
                "default, rgap, default");
        acModeBuilder.appendLinePair(simultaneousButton, singleButton);

        final ExtendedFormBuilder modeBuilder = new ExtendedFormBuilder(
                "default, rgap, default");
        modeBuilder.appendLinePair(depletionButton, timedButton);

        final ExtendedFormBuilder deadBuilder = new ExtendedFormBuilder(
                "default, rgap, default");
        deadBuilder.appendLinePair(deadTimeField, minutesLabel);

        // The merge pane gets a paragraph gap and is hidden here. It is appended below only when
        // merge is supported, and nothing in this class makes it visible again.
        final ExtendedFormBuilder init3kBuilder = new ExtendedFormBuilder(
                "default:grow");
        init3kBuilder.appendParagraphGap();
        init3kBuilder.appendLine(vpn3kPane);
        vpn3kPane.setVisible(false);

        final ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder(
                "default, lgap, default, filler", this, false);

        mainBuilder.appendLinePair(nameLabel, MessageDialogs.wrapInPanel(nameField));
        mainBuilder.appendLabelledLine("Protocol:", MessageDialogs
                .wrapInPanel(protocolSelector));
        mainBuilder.appendLinePair(accountingModeLabel, acModeBuilder.getPanel());
        mainBuilder.appendLabelledLine("Reactivation Mode:", modeBuilder
                .getPanel());
        mainBuilder.appendLinePair(deadTimeLabel, deadBuilder.getPanel());
        mainBuilder.appendLabelledLine("Max Failed Attempts:", MessageDialogs
                .wrapInPanel(maxFailedField));

        // dev is dereferenced below without a null check, so a current device must be set before
        // this panel is built.
        Firewall dev = MainFrameController.currentDevice();

        // Each optional row has its own device check, so any subset of these rows may appear. The
        // spans of 4 or 3 columns let a row stretch across the main form's columns.
        if (AaaServerGroup.isAdAgentSupported(dev)) {
            mainBuilder.appendLineWithSpan(interimAccounting, 4);
        }

        if (dev.isFeatureEnabled(210)) {
            mainBuilder.appendLineWithSpan(MessageDialogs.wrapInPanel(adAgentCheckBox), 3);
        }

        // The separator is kept in iseSeparator, and both dynamic authorization rows follow it.
        if (dev.isFeatureEnabled(244)) {
            iseSeparator = mainBuilder.appendSeparator("ISE Policy Enforcement ");
            mainBuilder.appendLineWithSpan(dynamicAuth, 4);
            mainBuilder.appendLineWithSpan(authOnlyCheckBox, 4);
        }

        if (AaaServerGroup.isMergeDaclSupported(dev)) {
            mainBuilder.appendLineWithSpan(init3kBuilder.getPanel(), 4);
        }
    }

    /**
     * createVpn3kPane preselects the no-merge button, so getSelection has a model to return unless
     * the group's selection is cleared.
     */
    String selectedAclCommand() {
        return aclMergeGroup.getSelection().getActionCommand();
    }

    /**
     * Compares value with each button's action command, ignoring case, and selects the first
     * match. A null value matches only a button whose command is null. If nothing matches, the
     * current selection stays. Example: "AFTER-AVPAIR" selects the button whose command is
     * "after-avpair".
     */
    void selectAclCommand(String value) {
        for (Enumeration<?> items = aclMergeGroup.getElements(); items.hasMoreElements();) {
            AbstractButton button = (AbstractButton) items.nextElement();
            String lableValue = button.getModel().getActionCommand();
            if ((value == null && lableValue == null) || (value != null && value.equalsIgnoreCase(lableValue))) {
                button.setSelected(true);
                break;
            }
        }
    }

    /**
     * Runs from a field initializer, before the constructor body. It registers its three buttons
     * with aclMergeGroup, and the collapsible section it returns starts collapsed.
     */
    private JPanel createVpn3kPane() {
        final JRadioButton vpnnmRadioButton = new JRadioButton("Do not merge");
        final JRadioButton vpnmRadioButton = new JRadioButton("Place the downloadable ACL after Cisco AV-Pair ACL");
        final JRadioButton vpnmRadioButtonnew = new JRadioButton("Place the downloadable ACL before Cisco AV-Pair ACL");

        final CollapsiblePane vpn3kPane = new CollapsibleSection2(
                "VPN3K Compatibility Option");
        vpn3kPane.collapse(true);
        final JPanel vpn3kContentPane = new JPanel();
        vpn3kPane.setContentPane(vpn3kContentPane);
        final ExtendedFormBuilder paneBuilder = new ExtendedFormBuilder(
                "default:grow", vpn3kContentPane);
        paneBuilder.appendLine(new WrappingLabel(
                        "Specify whether a downloadable ACL received from RADIUS should be merged with a Cisco AV-Pair ACL."));
        paneBuilder.appendLine(vpnnmRadioButton);
        paneBuilder.appendLine(vpnmRadioButton);
        paneBuilder.appendLine(vpnmRadioButtonnew);
        aclMergeGroup.add(vpnnmRadioButton);
        aclMergeGroup.add(vpnmRadioButton);
        aclMergeGroup.add(vpnmRadioButtonnew);

        // These action commands are the strings that selectedAclCommand returns and
        // selectAclCommand matches.
        vpnnmRadioButton.getModel().setActionCommand(AaaServerGroup.NO_MERGE_DACL);
        vpnmRadioButton.getModel().setActionCommand("after-avpair");
        vpnmRadioButtonnew.getModel().setActionCommand("before-avpair");
        vpnnmRadioButton.setSelected(true);

        return vpn3kPane;
    }

    /**
     * A checkable port field whose default is 1700. The suffix is null, so the suffix label is
     * created with no text.
     */
    static class DynamicAuthPanel extends CheckableValuePanel {

        DynamicAuthPanel() {
            super("Enable dynamic authorization", "Dynamic Authorization Port:",
                    null, 1700);
        }

    }

    /**
     * An interval in hours with a default of 24. When feature 244 is off on the current device,
     * the form row that holds the interval field is hidden, leaving the main enable checkbox.
     */
    static class InterimAccountingPanel extends CheckableIntervalPanel {

        InterimAccountingPanel() {
            super("Enable interim accounting update", "Update Interval:",
                    "Hours", 24);

            if (!MainFrameController.currentDevice().isFeatureEnabled(244)) {
                ExtendedFormBuilder.setRowVisible(valueField, false);
            }
        }

    }

    /**
     * An enable checkbox above an indented label, field and suffix row. getValue returns 0 for
     * "disabled", so a checked box with value 0 cannot be told apart from an unchecked one.
     */
    static class CheckableValuePanel extends JPanel {

        protected JCheckBox enableBox;
        protected NumberField valueField;

        CheckableValuePanel(String title, String fieldLable, String fieldSuffix, int defaultValue) {
            this.enableBox = new JCheckBox();
            this.valueField = new NumberField(6);

            final ExtendedFormBuilder builder = new ExtendedFormBuilder(
                            "pref, lgap, pref, rgap, pref, filler", this);

            builder.appendLineWithSpan(enableBox, 6);
            builder.appendLabelledLinePair("      " + fieldLable, valueField, new JLabel(fieldSuffix));

            valueField.setText(defaultValue + "");
            valueField.setHorizontalAlignment(SwingConstants.RIGHT);

            // The field starts disabled to match the unchecked box; from then on the listener
            // keeps the row enabled exactly when the box is checked.
            ExtendedFormBuilder.setRowEnabled(valueField, false);

            enableBox.setText(title);
            enableBox.addItemListener(new ItemListener() {

                @Override
                public void itemStateChanged(ItemEvent e) {
                    ExtendedFormBuilder.setRowEnabled(valueField, (e
                            .getStateChange() == ItemEvent.SELECTED));
                    // Focus moves to the field only on enabling, so the value can be typed
                    // straight away.
                    if (valueField.isEnabled()) {
                        valueField.requestFocus();
                    }
                }
            });
        }

        /**
         * A positive value checks the box and shows the number. Zero or a negative value unchecks
         * it and keeps the old text, e.g. setValue(0) leaves 1700 in the dynamic authorization
         * field. setSelected fires the item listener when the state changes, so the row's enabled
         * state follows.
         */
        public void setValue(int value) {
            enableBox.setSelected(value > 0);
            if (value > 0) {
                valueField.setText(value + "");
            }
        }

        /**
         * Returns 0 when unchecked. Otherwise parseInt throws NumberFormatException on empty or
         * non-numeric text.
         */
        public int getValue() {
            if (enableBox.isSelected()) {
                return Integer.parseInt(valueField.getText());
            }
            return 0;
        }

    }

    /**
     * Two-level enabling: the main box enables the sub checkbox, and the sub checkbox in turn
     * enables the value field and suffix label. The int value encodes three states: -1 for main
     * box off, 0 for sub box off, positive for the interval.
     */
    static class CheckableIntervalPanel extends JPanel {

        protected JCheckBox enableBox;
        protected NumberField valueField;
        protected JCheckBox subBox;
        protected JLabel hoursLabel;

        CheckableIntervalPanel(String title, String fieldLable, String fieldSuffix, int defaultValue) {
            this.hoursLabel = new JLabel(fieldSuffix);
            this.subBox = new JCheckBox();
            this.enableBox = new JCheckBox();
            this.valueField = new NumberField(6);

            final ExtendedFormBuilder builder = new ExtendedFormBuilder(
                    "indent, pref, lgap, pref, rgap, pref, filler", this);

            builder.appendLineWithSpan(enableBox, 7);
            builder.indent();
            builder.append(subBox);

            builder.append(valueField);
            builder.appendLine(hoursLabel);

            // The display name is the label text before its first colon, e.g. "Update Interval:"
            // gives "Update Interval". A label with no colon makes indexOf return -1, and
            // substring then throws.
            valueField.setDisplayName(fieldLable.substring(0,
                    fieldLable.indexOf(":")));
            valueField.setText(defaultValue + "");
            valueField.setHorizontalAlignment(SwingConstants.RIGHT);

            // Every dependent control starts disabled because both boxes start unchecked.
            subBox.setEnabled(false);
            valueField.setEnabled(false);
            hoursLabel.setEnabled(false);

            enableBox.setText(title);
            subBox.setText(fieldLable);

            enableBox.addItemListener(new ItemListener() {

                @Override
                public void itemStateChanged(ItemEvent e) {
                    // When the main box is rechecked, the field's state is restored from the sub
                    // box, so a sub box that is still checked re-enables the field at once.
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        subBox.setEnabled(true);
                        if (subBox.isSelected()) {
                            valueField.setEnabled(true);
                            hoursLabel.setEnabled(true);
                        }
                    } else {
                        subBox.setEnabled(false);
                        valueField.setEnabled(false);
                        hoursLabel.setEnabled(false);
                    }
                }
            });

            subBox.addItemListener(new ItemListener() {

                @Override
                public void itemStateChanged(ItemEvent e) {
                    // Follows only the sub box and does not check the main box; programmatic
                    // setSelected calls reach this listener even while subBox is disabled.
                    valueField.setEnabled((e.getStateChange() == ItemEvent.SELECTED));
                    hoursLabel.setEnabled((e.getStateChange() == ItemEvent.SELECTED));
                }
            });
        }

        /**
         * The main box is set first, so its listener enables subBox before subBox's own listener
         * enables the field. Example: setValue(24) checks both boxes and enables the field,
         * setValue(0) checks only the main box, and setValue(-1) unchecks both. Any other negative
         * value acts like 0.
         */
        public void setValue(int value) {
            enableBox.setSelected(value != -1);
            subBox.setSelected(value > 0);
            if (value > 0) {
                valueField.setText(value + "");
            }
        }

        /**
         * Reads the field when both boxes are checked; with only the main box checked it returns 0.
         * parseInt throws on empty or non-numeric text.
         */
        public int getValue() {
            if (enableBox.isSelected()) {
                if (!subBox.isSelected()) {
                    return 0;
                }
                return Integer.parseInt(valueField.getText());
            }
            // setValue maps -1 back to both boxes unchecked.
            return -1;
        }
    }

    /**
     * Component names for the two numeric fields, assigned in the constructor.
     */
    private static final String deadTimeName = "Dead Time";
    private static final String maxFailedName = "Max Failed Attempts";
}
