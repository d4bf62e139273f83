/*
 * Lays out the PPPoE interface editor as an absolutely positioned Swing panel with two titled
 * groups. The first group holds a choice between a PPPoE-obtained and a static address plus the
 * address and mask inputs. The second holds the default-route check, metric, tracking check,
 * primary or secondary track radios and their ID, SLA, tracked-IP and monitoring controls. Fields
 * are package-visible so PppoeInterfacePage reads, fills and enables them directly and attaches
 * every listener; the form registers none itself. The address field and mask start disabled.
 */
package com.cisco.pdm.interfaces;

import com.cisco.ui.widgets.SubnetMaskComboBox;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.swing.field.NumberField;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * PppoeInterfaceForm that extends the JPanel. This UI will be used while
 * creating/editing the PPPoE interface
 */

public class PppoeInterfaceForm extends JPanel {
    /**
     * Holds both address radios and the address and mask inputs; its children are positioned
     * relative to it.
     */
    TitledPanel ipPanel = new TitledPanel("IP Address");

    /**
     * pppoeRadio and staticIpRadio share ipButtonGroup, so selecting one clears the other; neither
     * is selected at construction.
     */
    JRadioButton pppoeRadio = new JRadioButton();

    JLabel ipLabel = new JLabel();

    SubnetMaskComboBox netmaskBox = new SubnetMaskComboBox();

    JLabel subnetLabel = new JLabel();

    JTextField ipField = new JTextField();

    JRadioButton staticIpRadio = new JRadioButton();

    /**
     * Together with the metric and tracking controls below, this sits in routePanel.
     */
    JCheckBox defaultRouteCheck = new JCheckBox();

    TitledPanel routePanel = new TitledPanel("Route Settings");

    NumberField metricField = new NumberField(3);

    JLabel metricLabel = new JLabel();

    ButtonGroup ipButtonGroup = new ButtonGroup();

    JTextField trackIpField = new JTextField();

    JLabel trackIpLabel = new JLabel();

    NumberField slaIdField = new NumberField(10);

    NumberField trackIdField = new NumberField(3);

    JButton monitorButton = new JButton();

    JCheckBox trackCheck = new JCheckBox();

    JLabel slaIdLabel = new JLabel();

    JLabel trackIdLabel = new JLabel();

    /**
     * The primary and secondary track radios share trackButtonGroup, so exactly one can be
     * selected once either is chosen.
     */
    JRadioButton primaryTrackRadio = new JRadioButton();

    JRadioButton secondaryTrackRadio = new JRadioButton();

    ButtonGroup trackButtonGroup = new ButtonGroup();

    /**
     * Read only when the secondary track radio is chosen; the page enables it together with its
     * label.
     */
    NumberField secondaryTrackIdField = new NumberField();

    JLabel secondaryTrackIdLabel = new JLabel();

    /**
     * Exceptions from layout are printed and swallowed, so the mask list is still trimmed and
     * given a default.
     */
    public PppoeInterfaceForm() {
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
        netmaskBox.removeAnyMask();
        netmaskBox.removeLimitedBroadcastMask();
        netmaskBox.setSelectedItem("255.255.255.0");
    }

    private void buildLayout() throws Exception {
        // With a null layout every child needs explicit bounds. The preferred size of 508 by 410
        // fits routePanel, which ends at y 390.
        setLayout(null);
        setPreferredSize(new Dimension(508, 410));
        ipPanel.setBounds(10, 10, 20, 20);
        ipPanel.setBounds(new Rectangle(10, 10, 483, 113));

        ipPanel.setLayout(null);
        pppoeRadio.setText("Obtain IP Address using PPPoE");
        pppoeRadio.setBounds(new Rectangle(15, 24, 186, 19));
        staticIpRadio.setText("Specify an IP address");
        staticIpRadio.setBounds(new Rectangle(15, 44, 186, 19));
        ipLabel.setText("IP Address:");
        ipLabel.setBounds(new Rectangle(46, 70, 61, 24));

        // Starts read-only with the mask disabled; the page makes both editable when the static
        // radio is chosen.
        ipField.setEditable(false);
        ipField.setBounds(new Rectangle(117, 70, 106, 24));

        netmaskBox.setEnabled(false);
        netmaskBox.setBounds(new Rectangle(342, 69, 106, 24));
        subnetLabel.setText("Subnet Mask:");
        subnetLabel.setBounds(new Rectangle(271, 69, 66, 24));
        defaultRouteCheck.setText("Obtain default route using PPPoE");
        defaultRouteCheck.setBounds(new Rectangle(7, 17, 189, 21));
        // Coordinates of the controls added to routePanel below are relative to routePanel, not to
        // this form.
        routePanel.setBounds(new Rectangle(10, 129, 483, 261));
        routePanel.setLayout(null);
        metricField.setBounds(new Rectangle(154, 42, 44, 24));
        metricLabel.setText("PPPoE learned route metric:");
        metricLabel.setBounds(new Rectangle(11, 43, 139, 24));
        trackIpField.setToolTipText("");
        trackIpField.setBounds(new Rectangle(316, 129, 109, 24));
        trackIpLabel.setText("Track IP Address:");
        trackIpLabel.setBounds(new Rectangle(219, 129, 91, 24));
        slaIdField.setText("dMCommonNumericTextField1");
        slaIdField.setBounds(new Rectangle(152, 159, 44, 24));
        trackIdField.setText("dMCommonNumericTextField2");
        trackIdField.setBounds(new Rectangle(152, 129, 44, 24));
        monitorButton.setBounds(new Rectangle(317, 159, 109, 24));
        monitorButton.setMargin(new Insets(2, 2, 2, 2));
        monitorButton.setText("Monitoring Options...");

        trackCheck.setText("Enable tracking for PPPoE learned route");
        trackCheck.setBounds(new Rectangle(5, 74, 236, 24));
        slaIdLabel.setText("SLA ID:");
        slaIdLabel.setBounds(new Rectangle(63, 159, 49, 24));
        trackIdLabel.setText("Track ID:");
        trackIdLabel.setBounds(new Rectangle(63, 130, 49, 24));

        primaryTrackRadio.setText("Primary Track");
        primaryTrackRadio.setBounds(new Rectangle(29, 103, 95, 24));
        secondaryTrackRadio.setText("Secondary Track");
        secondaryTrackRadio.setBounds(new Rectangle(29, 196, 113, 21));

        secondaryTrackIdField.setBounds(new Rectangle(152, 224, 44, 24));
        secondaryTrackIdLabel.setText("Secondary Track ID:");
        secondaryTrackIdLabel.setBounds(new Rectangle(49, 223, 100, 24));
        // Both titled panels are added to the form; each control goes into one of them, so its
        // bounds use that panel's origin.
        add(ipPanel);
        routePanel.add(metricField);
        routePanel.add(defaultRouteCheck);
        routePanel.add(metricLabel);
        routePanel.add(slaIdField);
        routePanel.add(trackIpField);
        routePanel.add(trackIdField);
        routePanel.add(monitorButton);

        routePanel.add(primaryTrackRadio);
        routePanel.add(trackCheck);
        routePanel.add(secondaryTrackRadio);
        routePanel.add(secondaryTrackIdLabel);

        routePanel.add(trackIpLabel);
        routePanel.add(secondaryTrackIdField);
        routePanel.add(trackIdLabel);
        routePanel.add(slaIdLabel);

        ipPanel.add(staticIpRadio);
        ipPanel.add(pppoeRadio);
        ipPanel.add(ipLabel);
        ipPanel.add(ipField);
        ipPanel.add(subnetLabel);
        ipPanel.add(netmaskBox);
        add(routePanel);
        // Grouping happens last, after every radio has been added to its panel.
        ipButtonGroup.add(pppoeRadio);
        ipButtonGroup.add(staticIpRadio);
        trackButtonGroup.add(primaryTrackRadio);
        trackButtonGroup.add(secondaryTrackRadio);
    }
}
