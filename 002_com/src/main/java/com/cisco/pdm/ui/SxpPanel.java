/*
 * Builds the scrollable SXP settings form in its constructor. The form holds an enable checkbox, a
 * peer table and peers panel, default source and password fields, retry and reconcile timers, a
 * network map field, server group controls and environment-data buttons. FormBuilder instances
 * stack these into one panel, which becomes the viewport view. Device features decide whether a
 * network-map note and an SGT map section appear. The fields are package-private, so other classes
 * in the package can read and fill them; this class attaches no listeners and loads no values.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.components.fields.LicensePanel;
import com.cisco.swing.field.NumberField;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.widgets.fields.BoundedTextField;
import com.cisco.pdm.ui.widgets.fields.NumericField;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public final class SxpPanel extends JScrollPane {
    final SxpPeerTable peerPanel;
    final JCheckBox enableSxpCheckBox = new JCheckBox("Enable SGT Exchange Protocol (SXP)");
    final SxpPeersPanel connectionPanel;
    final SgtMapPanel sgtMapPanel;

    final BoundedTextField defaultSource = new BoundedTextField();
    final LicensePanel defaultPassword = new LicensePanel();
    final LicensePanel confirmPassword = new LicensePanel();
    final JComboBox spareComboBox = new JComboBox();

    /**
     * The input width of both timer fields is derived from 64000 through
     * InputValidator.intDigitLength, and their values are right-aligned.
     */
    final NumericField retryTimer = new NumericField(InputValidator.intDigitLength(64000));
    final NumericField reconcileTimer = new NumericField(InputValidator.intDigitLength(64000));
    JLabel serverGroupLabel = new JLabel("Server Group Name:");
    final JComboBox serverGroupCombo = new JComboBox();
    final JButton manageButton = new JButton("Manage...");

    JButton refreshButton = new JButton("Refresh Environment Data");
    JButton importPacButton = new JButton("Import PAC...");

    /**
     * Added under the network map row only when feature 338 is enabled.
     */
    JLabel networkMapNote  = new JLabel("(SXP network map cannot configure a value less than currently expanded.)");
    NumberField networkMap = new NumberField();

    public SxpPanel(ManagerApplet context) {
        peerPanel = new SxpPeerTable(context);
        retryTimer.setHorizontalAlignment(SwingConstants.RIGHT);
        reconcileTimer.setHorizontalAlignment(SwingConstants.RIGHT);

        connectionPanel = new SxpPeersPanel(context);
        sgtMapPanel = new SgtMapPanel(context);

        // Column spec: label, gap, a 30dlu field column that holds the timer inputs, then unit
        // label columns and a trailing filler.
        FormBuilder timerPanel = new FormBuilder("pref, lgap, 30dlu, urgap, pref, lgap, pref, 50dlu, filler");

        timerPanel.appendWithUnit("Retry Timer:      ", retryTimer, new JLabel("seconds"));
        timerPanel.appendWithUnit("Reconcile Timer:  ", reconcileTimer, new JLabel("seconds"));
        timerPanel.append("Network map:  ", networkMap, new JLabel("0-65535"));
        // Without feature 338, an empty line is appended in place of the note.
        if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(338))
            timerPanel.appendFullRow(networkMapNote);
        else
            timerPanel.appendEmptyLine();
        timerPanel.appendGap();
        timerPanel.appendGap();

        FormBuilder panel = new FormBuilder("pref, lgap, 75dlu, urgap, pref, lgap, pref, 20dlu, filler");
        panel.appendField("Default Source:", defaultSource);
        panel.appendField("Default Password:", defaultPassword);
        panel.append("Confirm Password:", confirmPassword);

        FormBuilder serverGroupPanel = new FormBuilder("default, lgap 75dlu, urgap, pref, lgap, pref, 20dlu, filler");
        serverGroupPanel.append("  Server Group Name:", serverGroupCombo);
        serverGroupPanel.append(manageButton);
        FormBuilder buttonPanel = new FormBuilder("default, lgap, default, lgap, filler");
        buttonPanel.append(refreshButton, importPacButton);
        // Only this top-level builder gets the true flag; the rows it spans use 4 columns,
        // matching the checkbox, the title and the sections.
        FormBuilder mainPanel = new FormBuilder("default, lgap, default, filler", true);
        mainPanel.appendSpanned(enableSxpCheckBox, 4);
        mainPanel.appendTitle("Connection Peers", 4);
        mainPanel.appendFullRow(peerPanel);
        mainPanel.append(connectionPanel, 4);
        mainPanel.setAlignment(FormAlignment.DEFAULT);
        mainPanel.nextLine();
        mainPanel.appendFullRow(panel.getPanel());
        mainPanel.appendFullRow(timerPanel.getPanel());
        mainPanel.appendSection("Server Group Setup", 1, 4);
        mainPanel.appendFullRow(serverGroupPanel.getPanel());
        mainPanel.appendFullRow(buttonPanel.getPanel());
        mainPanel.appendGap();
        // This check uses Firewall.getInstance() rather than the main window's device. Without
        // feature 274, sgtMapPanel is still created but is never added to the form.
        if (Firewall.getInstance().isFeatureEnabled(274)) {
            mainPanel.appendSection("SGT Map Setup", 1, 4);
            mainPanel.appendFullRow(sgtMapPanel);
            mainPanel.appendGap();
            mainPanel.appendGap();
        }
        setViewportView(mainPanel.getPanel());
    }
}
