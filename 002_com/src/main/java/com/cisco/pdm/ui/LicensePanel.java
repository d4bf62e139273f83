/*
 * Builds the activation key form in one pass. It holds an enable check box, the serial numbers,
 * the running and permanent keys, an entry field for a new key, an optional time-based license
 * table with activate, deactivate and details buttons, and a table of effective running licenses
 * under a failover note. All widgets are package-visible fields.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.LinkLabel;
import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.LicenseInfo;
import com.cisco.pdm.widgets.ButtonBar;
import com.jidesoft.swing.JideButton;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class LicensePanel extends JPanel {
  JCheckBox enableCheckBox = new JCheckBox("Enable Activation key configuration");
  JTextField newKeyField = new JTextField(35);
  JTextField serialField = new JTextField("serial no.");
  JTextField cipSerialField = new JTextField();

  JLabel keyLabel = new JLabel("key");
  JLabel permanentKeyLabel;
  JLabel serialLabel = new JLabel("Serial No.:");
  JLabel cipSerialLabel = new JLabel("CIP Serial Number:");
  JButton showLicenseButton = new JButton("Show License Details");
  JLabel previousKeyLabel = new JLabel("key");
  JLabel noteLabel = new JLabel(
      "<html><b>Note: You need to reload the device to use the last installed permanent key.</b></html>");
  WrappedLabel newKeyNote = new WrappedLabel(
      "Configure a new activation key for the device. It will take effect after the next reload.");
  ListTable runningLicensesTable = new ListTable();
  ListTable timeLicensesTable = new ListTable();
  JideButton activateButton = new JideButton("Activate");
  JideButton deactivateButton = new JideButton("Deactivate");
  JideButton showDetailsButton = new JideButton("Show license details");

  private static final String FAILOVER_NOTE = "The device is in a failover cluster with another ASA device. "
      + "The effective license information shown below is the combination of the licenses from both devices. "
      + "<a href=''>Show information of license specifically purchased for this device alone.</a> ";
  LinkLabel failoverNote = new LinkLabel(FAILOVER_NOTE);

  public LicensePanel() {
    // Any exception from building the layout is printed and swallowed, so construction still
    // returns a panel, possibly only partly laid out.
    try {
      buildUi();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  void buildUi() throws Exception {
    // The column spec has six entries, so each span of 6 below crosses the full form width.
    FormBuilder fb = new FormBuilder("pref, lgap, pref, rgap, pref, filler", this, true);
    fb.appendSpanning(enableCheckBox, 6);

    // This overrides the 35 columns set when the field was created.
    newKeyField.setColumns(25);

    fb.appendSeparator("Permanent Activation Key");
    fb.appendLabeled(serialLabel, serialField);
    fb.appendLabeled(cipSerialLabel, cipSerialField);

    fb.appendField("Previous installed key (currently running):", previousKeyLabel);
    // The builder returns the label it creates for this row, and that label is kept in
    // permanentKeyLabel.
    permanentKeyLabel = fb.appendFieldWithTrailing("Permanent Activation Key:", keyLabel, showLicenseButton);
    fb.appendSpanning(noteLabel, 6);
    fb.appendSeparator("New Activation Key");
    fb.appendSpanning(newKeyNote, 6);
    fb.appendField("New Activation Key:", newKeyField);
    // The time-based section is included only if the device current while this runs has time-based
    // licenses.
    if (LicenseInfo.hasTimeBasedLicenses(AsdmMainWindow.getFirePowerDevice())) {
      fb.appendSeparator("Time-based License Keys Installed");
      JScrollPane sp = new JScrollPane(timeLicensesTable);
      sp.setPreferredSize(new Dimension(750, 100));
      fb.appendSpanning(new ButtonBar(activateButton, deactivateButton, showDetailsButton), 6);
      fb.append(sp, 6);
    }
    fb.appendSeparator("Effective Running Licenses");
    fb.appendSpanning(failoverNote, 6);
    // The running-licenses table gets a 750 by 50 preferred size, half the height given to the
    // time-based table.
    JScrollPane sp = new JScrollPane(runningLicensesTable);
    sp.setPreferredSize(new Dimension(750, 50));
    fb.append(sp, 6);
    fb.setAlignment(FormAlignment.DEFAULT);
  }
}
