/*
 * Lays out the connection settings form. It holds a given ConnectionLimitsPanel plus an optional
 * rate limit, sequence number randomization, and connection timeouts with optional dead connection
 * detection, beside a column of idle timeout, TCP normalization, time to live and advanced option
 * sections. build assembles each section with ExtendedFormBuilder and picks which to include from
 * feature flags and the device family of MainFrameController.currentDevice(); some sections are
 * shown regardless under Beans.isDesignTime(). The controls are package-private fields, which
 * leaves them open to classes in the same package; this class adds no listeners and loads no
 * values.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.swing.field.NumberField;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.ui.widgets.WrappingCheckBox;
import com.cisco.ui.widgets.WrappingLabel;

import java.beans.Beans;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ConnectionSettingsPanel2 extends JPanel {

    JButton newButton = new JButton("New...");

    JButton editButton = new JButton("Edit...");

    /**
     * Replaced in the constructor by the component passed in.
     */
    ConnectionLimitsPanel panel = new ConnectionLimitsPanel();

    JComboBox idleConnTimeoutBox = new JComboBox();

    JComboBox embryonicConnTimeoutBox = new JComboBox();

    JComboBox halfClosedTimeoutBox = new JComboBox();

    NumberField rateLimitField = new NumberField(10);

    JCheckBox deadConnCheckBox = new JCheckBox("Dead connection detection:");

    JLabel retriesLabel = new JLabel("Retries:");

    NumberField retriesField = new NumberField();

    JLabel timeoutLabel = new JLabel("Timeout:");

    JComboBox timeoutBox = new JComboBox();

    /**
     * Its text holds a {0} placeholder until the constructor formats it.
     */
    WrappingCheckBox randomizeSeqField = new WrappingCheckBox();

    JCheckBox tcpMapCheckBox = new JCheckBox("Use TCP map");

    JComboBox tcpMapBox = new JComboBox();

    JLabel tcpMapLabel = new JLabel("TCP Map:");

    JCheckBox sendResetCheckBox = new JCheckBox("Send reset to TCP endpoints before timeout");

    JComboBox idleTimeoutBox = new JComboBox();

    WrappingLabel skipTrackingNote = new WrappingLabel();

    JCheckBox tcpBypassCheckBox = new JCheckBox("TCP state bypass");

    JCheckBox sctpBypassCheckBox = new JCheckBox("SCTP state bypass");

    JCheckBox ttlCheckBox = new JCheckBox("Decrement time to live for a connection");

    JCheckBox serviceAccelCheckBox = new JCheckBox("Service Acceleration");

    JCheckBox flowOffloadCheckBox = new JCheckBox("Flow offload");

    /**
     * component must be a ConnectionLimitsPanel, or the cast throws ClassCastException before
     * build runs. Exceptions from build itself are only printed, which leaves the panel partly
     * built.
     */
    public ConnectionSettingsPanel2(JComponent component) {
        panel = (ConnectionLimitsPanel) component;
        try {
            build();
            // This must follow build, which sets the raw text with its {0} placeholder. The
            // formatted text is set back on the same checkbox.
            String message = randomizeSeqField.getRawText();
            message = MessageDialogs.formatWithProductName(message);
            randomizeSeqField.setText(message);

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    void build () throws Exception {
        // connection limits section
        panel.setBorder(BorderFactory.createTitledBorder("Maximum Connections"));

        // timeout panel
        embryonicConnTimeoutBox.setEditable(true);
        // The three timeout combos are editable, so values not in their lists can be typed.
        halfClosedTimeoutBox.setEditable(true);
        idleConnTimeoutBox.setEditable(true);

        // Three columns (label, gap, field), so spans of 3 below take the full width.
        ExtendedFormBuilder timeoutBuilder = new ExtendedFormBuilder("pref, lgap, pref:grow", true);

        timeoutBuilder.appendLabelledLine("Embryonic Connection Timeout:", embryonicConnTimeoutBox);
        timeoutBuilder.appendLabelledLine("Half Closed Connection Timeout:", halfClosedTimeoutBox);
        timeoutBuilder.appendLabelledLine("Idle Connection Timeout:", idleConnTimeoutBox);
        timeoutBuilder.appendLineWithSpan(sendResetCheckBox, 3);

        timeoutBuilder.getPanel().setBorder(BorderFactory.createTitledBorder("Conneciton Timeout Parameters"));

        // Dead Connection Detection section
        if (Beans.isDesignTime() || MainFrameController.currentDevice().isFeatureEnabled(74)) {
            retriesField.setName("Dead Connection Detection Retries");
            retriesField.setColumns(3);
            timeoutBox.setEditable(true);
            // Eight columns: the checkbox spans all of them, and the indent column sets the
            // retries pair in. setColumn(6) puts the timeout pair in the pref column after the
            // urgap gap, on the same line.
            ExtendedFormBuilder deadConnBuilder = new ExtendedFormBuilder("indent, pref, lgap, pref, urgap, pref, lgap, pref:grow");
            deadConnBuilder.appendLineWithSpan(deadConnCheckBox, 8);
            deadConnBuilder.indent();
            deadConnBuilder.append(retriesLabel, retriesField);
            deadConnBuilder.setColumn(6);
            deadConnBuilder.appendLinePair(timeoutLabel, timeoutBox);
            timeoutBuilder.appendLineWithSpan(deadConnBuilder.getPanel(), 3);
        }

        randomizeSeqField
                .setText("Randomize the sequence number of TCP/IP packets. Disable this feature only if another inline {0} is also randomizing sequence numbers and the result is scrambling the data.  Disabling this feature may leave systems with weak TCP Sequence number randomization vulnerable.");
        // Selected by default.
        randomizeSeqField.setSelected(true);
        randomizeSeqField.setWrapWidth(100);
        ExtendedFormBuilder randomizeBuilder = new ExtendedFormBuilder("default:grow", true);
        randomizeBuilder.appendLine(randomizeSeqField);
        randomizeBuilder.getPanel().setBorder(BorderFactory.createTitledBorder("Randomize Sequence Number"));

        newButton.setDefaultCapable(false);
        editButton.setDefaultCapable(false);

        ExtendedFormBuilder tcpMapBuilder = new ExtendedFormBuilder("indent, pref, lgap, max(60;default):grow", true);
        tcpMapBuilder.appendLineWithSpan(tcpMapCheckBox, 4);
        tcpMapBuilder.indent();
        tcpMapBuilder.appendLinePair(tcpMapLabel, tcpMapBox);
        // The leading filler column pushes the two buttons to the right.
        ExtendedFormBuilder btnBuilder = new ExtendedFormBuilder("filler, 0dlu, pref, rgap, pref");
        btnBuilder.append("", editButton, newButton);

        tcpMapBuilder.append("", btnBuilder.getPanel());
        tcpMapBuilder.getPanel().setBorder(BorderFactory.createTitledBorder("TCP Normalization"));
        ExtendedFormBuilder ttlPanelBuilder = new ExtendedFormBuilder("pref:grow", true);
        ttlPanelBuilder.appendLine(ttlCheckBox);
        ttlPanelBuilder.getPanel().setBorder(BorderFactory.createTitledBorder("Time to Live"));

        String platForm;

        // Picks the platform label for the note below; unlike the design-time checks, this one
        // always queries the device.
        if (MainFrameController.currentDevice().isFwsmFamily()) {
            platForm = "FWSM";
        }
        else {
            platForm = "ASA";
        }

        // check whether the SCTP bypass option applies
        boolean sctpEnabled = MainFrameController.currentDevice().isFeatureEnabled(314) &&
                              MainFrameController.currentDevice().getConfigRoot().hasCarrierLicense();

        // sctpEnabled needs both feature 314 and a carrier license on the config root. With it the
        // note reads "Skip TCP or SCTP state tracking...", and without it only TCP is named.
        skipTrackingNote.setText("Skip TCP "
                + ((sctpEnabled) ? "or SCTP" : "")
                + " state tracking and sequence checking when traffic flows across the "
                + platForm + ".");
        ExtendedFormBuilder advancedBuilder = new ExtendedFormBuilder("pref, filler", true);
        skipTrackingNote.setWrapWidth(150);
        advancedBuilder.appendLineWithSpan(skipTrackingNote, 2);
        advancedBuilder.appendLine(tcpBypassCheckBox);
        // The SCTP checkbox is added only when the note mentions SCTP, so the two always agree.
        if (sctpEnabled) {
            advancedBuilder.appendLine(sctpBypassCheckBox);
        }
        if (MainFrameController.currentDevice().isFeatureEnabled(328)) {
            advancedBuilder.appendLine(flowOffloadCheckBox);
        }

        if (MainFrameController.currentDevice().isFeatureEnabled(157)) {
            advancedBuilder.appendLineWithSpan(serviceAccelCheckBox, 2);
        }
        advancedBuilder.setBorder(BorderFactory.createTitledBorder("Advanced Options"));

        idleTimeoutBox.setEditable(true);
        ExtendedFormBuilder idleTimeoutPanelBuilder = new ExtendedFormBuilder("pref, lgap, pref", true);
        idleTimeoutPanelBuilder.appendLabelledLine("Idle Timeout:", idleTimeoutBox);
        idleTimeoutPanelBuilder.setBorder(BorderFactory.createTitledBorder("Idle Timeout"));

        ExtendedFormBuilder leftBuilder = new ExtendedFormBuilder("pref:grow");
        // The idle timeout section is the only one left out at design time.
        if (!Beans.isDesignTime() && MainFrameController.currentDevice().isFeatureEnabled(89)) {
            leftBuilder.append(idleTimeoutPanelBuilder.getPanel());
            leftBuilder.setCurrentRowSpec(FormSpecs.growPrefRow);
            leftBuilder.nextLine();
        }
        // The TCP map and time to live sections appear together, at design time or when
        // isFwsmFamily is false.
        if (Beans.isDesignTime() || !MainFrameController.currentDevice().isFwsmFamily()) {
            leftBuilder.append(tcpMapBuilder.getPanel());
            leftBuilder.setCurrentRowSpec(FormSpecs.growPrefRow);
            leftBuilder.nextLine();
            leftBuilder.append(ttlPanelBuilder.getPanel());
        }

        if (Beans.isDesignTime() || MainFrameController.currentDevice().isFeatureEnabled(91)) {
            leftBuilder.append(advancedBuilder.getPanel());
        }
        // The last row of the left column grows with spare height.
        leftBuilder.setCurrentRowSpec(FormSpecs.growPrefRow);

        ExtendedFormBuilder rateLimitBuilder = null;
        if (MainFrameController.currentDevice().isFeatureEnabled(120)) {
            rateLimitBuilder = new ExtendedFormBuilder("pref, rgap, pref, urgap, pref, lgap", true);
            // The range label is for display only; rateLimitField is not checked in this class.
            JLabel message = new JLabel("(Valid Range : 0 to 65535)");
            rateLimitBuilder.appendLabelledLinePair("Connection Rate Limit:", rateLimitField, message);
            rateLimitBuilder.setBorder(BorderFactory.createTitledBorder("Connection Rate Limit"));
        }
        ExtendedFormBuilder builder2 = new ExtendedFormBuilder("pref, lgap");
        builder2.appendLine(panel);
        if (rateLimitBuilder != null) {
            builder2.appendLine(rateLimitBuilder.getPanel());
        }

        // Two columns and two rows: limits and rate limit sit beside randomization on top, and
        // timeouts sit beside the left-column sections below.
        ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder("pref:grow, urgap, default:grow", this);
        mainBuilder.setDefaultDialogBorder();
        mainBuilder.append(builder2.getPanel(), randomizeBuilder.getPanel());
        mainBuilder.setCurrentRowSpec(FormSpecs.prefRow);
        mainBuilder.nextLine();
        mainBuilder.append(timeoutBuilder.getPanel(), leftBuilder.getPanel());
        mainBuilder.setCurrentRowSpec(FormSpecs.prefRow);
    }
}
