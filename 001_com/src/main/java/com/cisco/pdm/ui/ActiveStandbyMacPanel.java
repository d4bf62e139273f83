/*
 * Wizard panel that shows per-interface active/standby MAC pairs in an InterfaceTablePane with
 * Add, Edit and Delete buttons. loadSettings must run before validateInput or save. It captures
 * the route configuration and the passed failover data, stores a clone of each interface's
 * FailoverMacPair keyed by interface name, and fills the table. validateInput later compares the
 * live pairs against those snapshots. save pushes the values last given to reportWarning back
 * through the table and the settings.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.DeviceConfig;
import com.cisco.pdm.pdmdata.FailoverData;
import com.cisco.pdm.pdmdata.FailoverMacPair;
import com.cisco.pdm.panel.InputValidator;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.JButton;

/**
 * Active/Standby MAC address panel for physical interfaces.
 */
class ActiveStandbyMacPanel extends AbstractValidatedPanel {

  private WrappingLabel descriptionField = new WrappingLabel(
      "Optionally specify Active/Standby MAC addresses for physical interfaces. "
      + " Otherwise, use interface hardware MAC addresses.");

  JButton editButton = new JButton("Edit");
  JButton addButton = new JButton("Add");
  JButton deleteButton = new JButton("Delete");

  InterfaceTablePane macTable;
  /**
   * Maps interface name to the FailoverMacPair clone taken at load time; validateInput compares
   * against it.
   */
  private HashMap originalMacs;
  private FailoverData macSettings;
  private FailoverData originalSettings;
  /**
   * Last values passed to reportWarning; they stay null until it is called, and save then skips
   * the matching table removal.
   */
  private String activeMac;
  private String standbyMac;

  public ActiveStandbyMacPanel(JButton wizardButton, ManagerApplet applet) {
    super(applet);
    setButton(wizardButton);
    buildLayout();
  }

  protected void buildLayout() {
    // The same three buttons go to the table here and, below, to the ScrollPaneFormBuilder that
    // lays them out beside it.
    macTable = new InterfaceTablePane(addButton, editButton, deleteButton,
        getButton(), getOwner());

    ScrollPaneFormBuilder tableBuilder = new ScrollPaneFormBuilder(macTable,
        new JButton[] {addButton, editButton, deleteButton});
    tableBuilder.setGrowRow();
    ExtendedFormBuilder builder;
    builder = new ExtendedFormBuilder("pref, filler", this, true);
    builder.setDefaultDialogBorder();
    builder.unindent();
    builder.appendLineWithSpan(descriptionField, 3);
    builder.appendParagraphGap();
    builder.append(tableBuilder.getPanel(), 3);
    // Lets the row holding the table take the extra vertical space.
    builder.setCurrentRowSpec(FormSpecs.growDefaultRow);
  }

  public void loadSettings(DeviceConfig mac, FailoverData active) {
    macSettings = mac.getRouteConfig();
    originalSettings = active;

    int entryCount = macSettings.getInterfaceCount();
    // Rebuilt on every load, so snapshots from an earlier call are dropped.
    originalMacs = new HashMap(entryCount);

    Enumeration en = macSettings.getInterfaceTable().getKeyEnumeration();
    while (en.hasMoreElements()) {
      String ifName = (String) en.nextElement();
      // A clone is stored rather than the live entry, so validateInput has a load-time copy to
      // compare with getInterfaceByName.
      FailoverMacPair originalPair = (FailoverMacPair) macSettings
          .getInterfaceByName(ifName).clone();
      originalMacs.put(ifName, originalPair);
    }
    macTable.update(macSettings);
  }

  @Override
  protected void reportWarning(String field, String value) {
    activeMac = field;
    standbyMac = value;
    macTable.addEntry(field, value);
  }

  @Override
  public boolean validateInput(InputValidator iv) {

    // validateInput returns true on every path, so both this check and the failover-group check
    // reach the user only as messages in iv.
    warnMacAddressesRemoved(iv, "active/standby failover", macSettings,
        originalSettings, activeMac, standbyMac);

    // With failover groups configured, report any MAC entry that differs
    // from the loaded configuration.
    if (macSettings.getFailoverGroupCount() > 0) {
      Enumeration en = macSettings.getInterfaceTable().getKeyEnumeration();

      boolean macUnchanged = true;
      while (en.hasMoreElements()) {
        String ifName = (String) en.nextElement();
        FailoverMacPair originalPair = (FailoverMacPair) originalMacs
            .get(ifName);

        // A missing snapshot counts as a change, for example an interface that appears after
        // loadSettings ran. The first difference ends the scan, because one info message covers
        // all of them.
        if (originalPair == null
            || originalPair.equals(macSettings.getInterfaceByName(ifName)) == false) {
          macUnchanged = false;
          break;
        }
      }

      if (!macUnchanged) {
        iv
            .addInfo("The Active/Standby MAC address configuration changes have no "
                + "effect on Active/Active failover, but the changes will be submitted to the device anyway.\n");
      }
    }
    return true;
  }

  public void save() {
    // remove existing entries for these addresses before adding them
    if (activeMac != null)
      macTable.removeEntry(activeMac);
    if (standbyMac != null)
      macTable.removeEntry(standbyMac);

    addNonEmptyEntries(macSettings, activeMac, standbyMac);
  }

}
