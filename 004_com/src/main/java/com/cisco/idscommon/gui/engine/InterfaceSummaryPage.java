/*
 * Builds a read-only table that summarizes the sensor's interfaces, showing for each entry its
 * name, details, description and the virtual sensor it is assigned to. Each physical interface
 * that is not part of an inline pair gives either one row of its own or one row for each of its
 * VLAN pairs. Then each inline interface pair gives one row. prepare rebuilds the table from
 * scratch, checks assignments against the first virtual sensor only, and hides the primary and
 * secondary buttons.
 */
package com.cisco.idscommon.gui.engine;

import com.cisco.dmcommon.gui.refresh.GuiContext;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.interfaces.InlineInterfaceConfig;
import com.cisco.idscommon.data.interfaces.InlineInterfacePair;
import com.cisco.idscommon.data.interfaces.InlineVlanPair;
import com.cisco.idscommon.data.interfaces.InterfaceManager;
import com.cisco.idscommon.data.interfaces.PhysicalInterfaceConfig;
import com.cisco.idscommon.data.interfaces.PhysicalInterfaceConfig2;
import com.cisco.idscommon.data.interfaces.VirtualSensorConfig;
import com.cisco.idscommon.gui.IDSHost;
import com.cisco.idscommon.gui.panels.ConfigDeliveryTask;

import java.awt.Insets;
import java.awt.Panel;
import java.util.Enumeration;
import java.util.Vector;

public class InterfaceSummaryPage extends ConfigDeliveryTask {
/**
  A access key for field level customization.
*/  
  public static final String INTERFACE_SUMMARY_ACCESS_KEY = "engineInterfaceSummary";

  private InterfaceSummaryPanel panel = null;

  public InterfaceSummaryPage ( GuiContext ctx ) {
    super(ctx);

    panel = new InterfaceSummaryPanel();
  }

/**
  Returns the view component for this task.
*/
  public Panel getView () {
    return panel;
  }

/**
  Fills the summary table with the interfaces and interface pairs.
*/
  public void prepare () {
    VirtualSensorConfig vsc = null;
    // Clearing the rows first lets prepare be called again without duplicating rows.
    panel.table.setRowCount(0);
    panel.table.setAutoRepaint(false);

    // Only the first virtual sensor is read, and its name fills the last column of any assigned
    // row.
    Enumeration enumeration = IDSHost.getSensor().getVirtualSensorList().elements();
    if (enumeration.hasMoreElements()) {
      vsc = (VirtualSensorConfig) enumeration.nextElement();
    }

    // Physical and VLAN rows come first, then inline pair rows.
    addInterfaceRows(vsc);
    addPairRows(vsc);

    if (panel.table.getRowCount() > 0) {
      panel.table.selectRow(0);
    }
    applyColumnAlignment();
    panel.table.updateLayout();
    panel.table.setAutoRepaint(true);
    panel.table.repaint();

    getPrimaryButton().setVisible(false);
    getSecondaryButton().setVisible(false);
  }

  private void addInterfaceRows(VirtualSensorConfig vsc) {
    PhysicalInterfaceConfig pic = null;
    PhysicalInterfaceConfig2 pic2 = null;
    InlineInterfaceConfig iic = null;
    InterfaceManager pairs = null;
    Vector vVlanPairs = null;
    InlineVlanPair pair = null;
    String interfaceName = null;
    String interfaceDetails = null;
    String description = null;
    String portName = null;

    Sensor sensor = IDSHost.getSensor();
    pic = sensor.getInterfaceConfigList();
    pairs = sensor.getInlineVlanPairList();
    iic = sensor.getInterfacePairList();

    Enumeration vlanPairsKeys = pic.keys();
    while (vlanPairsKeys.hasMoreElements()) {
      String key = vlanPairsKeys.nextElement().toString();
      pic2 = (PhysicalInterfaceConfig2) pic.get2(key);

      interfaceName = pic2.getName();
      // Interfaces that belong to an inline pair are skipped here; they appear through their pair
      // row in addPairRows.
      if (iic.containsInlineInterface(interfaceName)) {
        continue;
      }

      vVlanPairs = pairs.getPairsForInterface(interfaceName);
      // An interface with no VLAN pairs gets one row, with details that depend on the platform
      // flag.
      if (vVlanPairs.size() == 0) {
        interfaceDetails = 
        				IDSHost.isPlatformSSM ? 
           "Backplane interface" : "Promiscuous";
        description = pic2.getDescription();

        portName = "--None--";
        if (vsc.containsSubinterface(interfaceName)) {
          portName = vsc.getVirtualSensorName();
        }
        addSummaryRow(interfaceName, interfaceDetails, description, portName);
      }
      else {
        // Each VLAN pair gets a row keyed by the pair's object key; an interface with two pairs
        // gives two rows and no row for the bare interface.
        for (int i = 0; i < vVlanPairs.size(); i++) {
          pair = (InlineVlanPair) vVlanPairs.get(i);

          interfaceName = pair.getObjectKey();
          interfaceDetails = pair.describe();
          description = pair.getDescription();

          portName = "--None--";
          // A VLAN pair counts as assigned by its interface name and subinterface number, not by
          // its key.
          if (vsc.containsSubinterfaceNumber(pair.getInterfaceName(),
                                             pair.getSubinterfaceNumber())) {
            portName = vsc.getVirtualSensorName();
          }
          addSummaryRow(interfaceName, interfaceDetails, description, portName);
        }
      }
    }
  }

  private void addPairRows(VirtualSensorConfig vsc) {
    String interfaceName = null;
    String interfaceDetails = null;
    String description = null;
    String portName = null;

    InlineInterfaceConfig iim = IDSHost.getSensor().getInterfacePairList();

    Enumeration pairKeys = iim.keys();
    while (pairKeys.hasMoreElements()) {
      String key = pairKeys.nextElement().toString();
      InlineInterfacePair iip = (InlineInterfacePair) iim.get2(key);

      interfaceName = iip.getPairName();
      interfaceDetails = iip.describe();
      description = iip.getDescription();

      portName = "--None--";
      // A pair's assignment is checked by its pair name as a logical interface.
      if (vsc.containsLogicalInterface(interfaceName)) {
        portName = vsc.getVirtualSensorName();
      }

      addSummaryRow(interfaceName, interfaceDetails, description, portName);
    }
  }

  public void reset () {
  }

  public boolean isBusy () {
    return true;
  }

  private void addSummaryRow(String interfaceName,
                             String interfaceDetails,
                             String description,
                             String portName) {
    // The index is taken before addRow, so it points at the newly added last row.
    int row = panel.table.getRowCount();
    panel.table.addRow(1);
    panel.table.setObject(row,
                          0,
                          interfaceName);
    panel.table.setObject(row,
                          1,
                          interfaceDetails);
    panel.table.setObject(row,
                          2,
                          description);
    panel.table.setObject(row,
                          3,
                          portName);
  }

  // row -99 applies the setting to all rows
  private void applyColumnAlignment() {
    // Only columns 0 to 2 are aligned here; the virtual sensor column keeps the table's default
    // settings.
    panel.table.setAlignment(-99,
                             0,
                             17);
    panel.table.setGap(-99,
                       0,
                       new Insets(0, 10, 0, 0));
    panel.table.setAlignment(-99,
                             1,
                             17);
    panel.table.setGap(-99,
                       1,
                       new Insets(0, 10, 0, 0));

    panel.table.setAlignment(-99,
                             2,
                             17);
    panel.table.setGap(-99,
                       2,
                       new Insets(0, 10, 0, 0));
  }
}
