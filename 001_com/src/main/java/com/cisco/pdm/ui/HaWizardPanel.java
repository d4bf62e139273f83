/*
 * Builds the introductory page for the high availability wizard: a description of each failover or
 * clustering option the current device supports, plus a centered button that opens the wizard in a
 * new dialog. The layout is decided once, in the constructor, from feature flags of the device
 * returned by MainFrameController.getCurrentDevice(), so it does not follow later changes of
 * device.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.db.TitledDialog;
import com.cisco.pdm.failover.FailoverContentPanel;
import com.cisco.timezone.DialogConstants;
import com.cisco.ui.forms.ButtonBarUtils;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel for displaying Ha wizard
 */
public class HaWizardPanel extends JPanel {
    WrappingLabel wizardDescription = new WrappingLabel();
    JButton launchButton = new JButton("Launch High Availability and Scalability Wizard");
    JLabel activeActiveLabel = new JLabel("Active Active Failover");
    JLabel activeStandbyLabel = new JLabel("Active Standby Failover");
    JLabel vpnClusterLabel = new JLabel("VPN Cluster Load Balancing");
    JLabel asaClusterLabel = new JLabel("ASA Cluster");
    WrappingLabel activeActiveDescription = new WrappingLabel();
    WrappingLabel activeStandbyDescription = new WrappingLabel();
    WrappingLabel vpnClusterDescription = new WrappingLabel();
    WrappingLabel asaClusterDescription = new WrappingLabel();
    boolean multiContext;

    /**
     * Exceptions from building the layout are printed and swallowed. Because the listener is
     * attached after buildLayout, a failure there leaves the launch button without an action.
     */
    public HaWizardPanel(final ManagerApplet context, boolean isMultiContextMode) {
        super();
        try {
            this.multiContext = isMultiContextMode;
            buildLayout();
            launchButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // A new dialog and a new FailoverContentPanel are built on each click. The
                    // dialog takes the panel's current size, and the panel is added before
                    // setVisible so it appears complete.
                    TitledDialog dialog = new TitledDialog(DeviceContext.sessionLabel(),
                            "High Availability and Scalability Wizard",
                            true);
                    FailoverContentPanel wizardPanel = new FailoverContentPanel(dialog, context);
                    dialog.setSize(wizardPanel.getSize());
                    dialog.getContentPane().add(wizardPanel);
                    dialog.setVisible(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        // Feature 52 controls the VPN cluster section. The ASA cluster section needs feature 216
        // and also a device for which isKnownModel is false.
        boolean vpnSupport = MainFrameController.getCurrentDevice().isFeatureEnabled(52);
        boolean asaClusterSuuport = MainFrameController.getCurrentDevice().isFeatureEnabled(216)
                && !MainFrameController.getCurrentDevice().isKnownModel();
        // The intro sentence names only the options that will be shown. With both flags true it
        // ends "Active/Active, Active/Standby failover, VPN Cluster Load Balancing or ASA
        // Cluster."; with only the VPN flag it ends "Active/Active, Active/Standby failover or VPN
        // Cluster Load Balancing."; with neither it ends "Active/Active or Active/Standby
        // failover."
        String introText = "Use this wizard to configure Active/Active";
        if (vpnSupport || asaClusterSuuport) {
            introText += ", Active/Standby failover";
            if (vpnSupport && asaClusterSuuport) {
                introText += ", VPN Cluster Load Balancing or ASA Cluster.";
            } else {
                introText += " or ";
                if (vpnSupport) {
                    introText += "VPN Cluster Load Balancing.";
                } else {
                    introText += "ASA Cluster.";
                }
            }
        } else {
            introText += " or Active/Standby failover.";
        }

        wizardDescription.setText(introText);
        activeActiveDescription.setText("Active/Active failover is only available to security appliances in "
                + "multiple context mode. In an Active/Active failover configuration, both security "
                + "appliances can pass network traffic.");
        activeStandbyDescription.setText("Active/Standby failover lets you use a standby security appliance "
                + "to take over the functionality of a failed unit.");
        vpnClusterDescription.setText("Configure this device to participate in a VPN Cluster.");
        asaClusterDescription.setText("Clustering lets you group multiple ASAs together as a single logical device."
                + " An ASA cluster provides all the convenience of a single device (management, integration into a"
                + " network) while achieving the increased throughput and redundancy of multiple devices.");

        activeActiveLabel.setFont(DialogConstants.BOLD_FONT);
        activeStandbyLabel.setFont(DialogConstants.BOLD_FONT);
        vpnClusterLabel.setFont(DialogConstants.BOLD_FONT);
        asaClusterLabel.setFont(DialogConstants.BOLD_FONT);
        // Each section is a bold heading spanning both columns followed by its description, with
        // indent and unindent paired around that description.
        ExtendedFormBuilder b = new ExtendedFormBuilder("urgap, filler", this, true);
        b.appendLineWithSpan(wizardDescription, 2);
        b.appendParagraphGap();
        b.appendLineWithSpan(activeActiveLabel, 2);
        b.indent();
        b.appendLine(activeActiveDescription);
        b.unindent();
        b.appendParagraphGap();
        b.appendLineWithSpan(activeStandbyLabel, 2);
        b.indent();
        b.appendLine(activeStandbyDescription);
        b.unindent();

        // Optional sections are appended in a fixed order, VPN cluster before ASA cluster, and
        // each is preceded by a paragraph gap.
        if (vpnSupport) {
            b.appendParagraphGap();
            b.appendLineWithSpan(vpnClusterLabel, 2);
            b.indent();
            b.appendLine(vpnClusterDescription);
            b.unindent();
        }

        if (asaClusterSuuport) {
            b.appendParagraphGap();
            b.appendLineWithSpan(asaClusterLabel, 2);
            b.indent();
            b.appendLine(asaClusterDescription);
            b.unindent();
        }
        // Two gaps separate the last description from the launch button bar.
        b.appendParagraphGap();
        b.appendParagraphGap();
        b.appendLineWithSpan(ButtonBarUtils.centeredBar(new JButton[]{launchButton}, true), 2);
    }
}
