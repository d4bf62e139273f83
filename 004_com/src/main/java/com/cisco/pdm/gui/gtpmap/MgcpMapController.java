/*
 * Drives the MGCP map screen. prepare loads every map from the device's service configuration into
 * the map list, and selecting a row shows that map's call agent groups in the grid below. Add and
 * Edit open an MgcpMapEditor in a dialog; on OK with changes, the map is written to both the list
 * and the configuration collection. Delete removes a map from both after confirmation. Each change
 * enables the primary button inherited from ChangeApplier, and each list row keeps its MgcpMap as
 * the value of cell 0, where every handler reads it.
 */
package com.cisco.pdm.gui.gtpmap;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.UiConstants;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.pdmdata.gtpmap.CallAgentGroup;
import com.cisco.pdm.pdmdata.gtpmap.CallAgentGroupTable;
import com.cisco.pdm.pdmdata.gtpmap.MgcpMap;
import com.cisco.pdm.pdmdata.gtpmap.MgcpMapCollection;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

import tea.set.SuperGrid;

public class MgcpMapController extends ChangeApplier implements ActionListener,
                                                                ItemListener {
  private MgcpMapsPanel panel = new MgcpMapsPanel();
  /**
   * openMapDialog takes 0 for add and 1 for edit, the values of MODE_ADD and MODE_EDIT; saveMap
   * checks the editor's getMode against the same 1.
   */
  private static final int MODE_ADD = 0;
  private static final int MODE_EDIT = 1;
  private static final int COLUMN_NAME = 0;
  private static final int COLUMN_VALUE = 1;
  private static final int COLUMN_INDEX = 0;
  public static final int ACTION_ADD = 1;
  public static final int ACTION_EDIT = 2;
  public static final int ACTION_DELETE = 3;
  private MgcpMapPanel mapPanel;
  private MgcpMapEditor mapDialog;

  public MgcpMapController(BasePanel2 basePanel2) {
    super(basePanel2);
    registerListeners();
  }

  private void registerListeners() {
    panel.addButton.addActionListener(this);
    panel.editButton.addActionListener(this);
    panel.deleteButton.addActionListener(this);
    panel.mapList.addActionListener(this);
    panel.mapList.addItemListener(this);
    panel.mapGrid.setAlignment(-99, 1, 36);
    panel.mapGrid.setAlignment(-99, 2, 36);
    panel.addButton.requestFocusInWindow();
  }

  public Panel getView() {
    return (Panel)panel;
  }

  public void reset() {
  }

  /**
   * Rebuilds both tables from scratch, so repeated calls do not duplicate rows; Edit and Delete
   * stay disabled unless at least one map is loaded.
   */
  public void prepare() {
    int i = 0;
    panel.mapList.clear();
    panel.mapGrid.setRowCount(0);
    setButtonsEnabled(false);
    MgcpMapCollection mgcpMapCollection = AppContext.getDevice().getServiceConfig().getMgcpMaps();
    for (Enumeration enumeration = mgcpMapCollection.keyEnumerator();
                enumeration.hasMoreElements(); ) {
      String s = (String)enumeration.nextElement();
      MgcpMap mgcpMap = (MgcpMap)mgcpMapCollection.get(s);
      // Rows follow the collection's key order; addMapRow selects each row as it goes, and row 0
      // is selected again below.
      addMapRow(i++, mgcpMap);
    }
    if (panel.mapList.rowCount() > 0) {
      panel.mapList.selectRow(0);
      MgcpMap mgcpMap = (MgcpMap)panel.mapList.cellValue(0, 0);
      if (mgcpMap != null) showMapRules(mgcpMap);
      setButtonsEnabled(true);
    }
    panel.mapList.validate();
  }

  /**
   * Column 0 shows the map name while storing the MgcpMap itself as the cell value; column 1 shows
   * the command queue size as text.
   */
  private void addMapRow(int i, MgcpMap mgcpMap) {
    panel.mapList.setCell(i, 0, mgcpMap.getName(), mgcpMap);
    panel.mapList.setCell(i, 1, (Object)String.valueOf(mgcpMap.getCommandQueueSize()));
    panel.mapList.selectRow(i);
  }

  /**
   * Clears the grid and inserts one row per call agent group in key order, filled from
   * buildRuleRowValues; the first row is selected if any exist.
   */
  private synchronized void showMapRules(MgcpMap mgcpMap) {
    int j = 0;
    SuperGrid superGrid = panel.mapGrid;
    superGrid.setRowCount(0);

    CallAgentGroupTable callAgentGroupTable = mgcpMap.getCallAgentTable();
    for (Enumeration enumeration = callAgentGroupTable.keyEnumerator();
               enumeration.hasMoreElements(); ) {
      String s = (String)enumeration.nextElement();
      CallAgentGroup callAgentGroup = (CallAgentGroup)callAgentGroupTable.get(s);
      superGrid.insertRow(j, 1);
      Object aobj[] = buildRuleRowValues(callAgentGroup);
      superGrid.setRow(j, aobj);
      superGrid.setGap(j, -99, com.cisco.pdm.pdmdata.UiConstants.DEFAULT_GAP);
      superGrid.setAlignment(j++, 0, 4);
    }

    if (superGrid.getRowCount() > 0) superGrid.selectRow(0);
  }

  private Object[] buildRuleRowValues(CallAgentGroup callAgentGroup) {
    char c = '\n';
    StringBuffer stringbuffer = new StringBuffer("");
    StringBuffer stringbuffer1 = new StringBuffer("");
    Vector vector = callAgentGroup.getGateways();
    String s = null;
    for (Enumeration enumeration = vector.elements();
                enumeration.hasMoreElements(); ) {
      s = (String)enumeration.nextElement();
      stringbuffer.append(s).append(c);
    }
    Vector vector1 = callAgentGroup.getCallAgents();
    for (Enumeration enumeration1 = vector1.elements();
                enumeration1.hasMoreElements(); ) {
      s = (String)enumeration1.nextElement();
      stringbuffer1.append(s).append(c);
    }
    // Drop the trailing line separator
    String as = null;
    if (stringbuffer.length() > 0)
      as = stringbuffer.substring(0, stringbuffer.length() - 1);
    else
      as = stringbuffer.toString();
    String as1 = null;
    if (stringbuffer1.length() > 0)
      as1 = stringbuffer1.substring(0, stringbuffer1.length() - 1);
    else
      as1 = stringbuffer1.toString();
    Object aobj[] = new Object[3];
    aobj[0] = String.valueOf(callAgentGroup.getGroupId());
    aobj[1] = as;
    aobj[2] = as1;
    return aobj;
  }

  private void setButtonsEnabled(boolean flag) {
    panel.editButton.setEnabled(flag);
    panel.deleteButton.setEnabled(flag);
  }

  public boolean isBusy() {
    return true;
  }

  /**
   * Events from the map list are treated as command 2 and open the editor in edit mode. Other
   * sources must carry a numeric command because Integer.parseInt throws on anything else, and
   * numbers other than 1 to 3 are ignored.
   */
  public void actionPerformed(ActionEvent actionevent) {
    String s = actionevent.getActionCommand();
    if (actionevent.getSource() == panel.mapList) {
      s = String.valueOf(2);
    }
    switch (Integer.parseInt(s)) {
    case 1: // add
      openMapDialog(0);
      break;
    case 2: // edit
      openMapDialog(1);
      break;
    case 3: // delete
      deleteMap();
      break;
    default:
      break;
    }
  }

  private void openMapDialog(int i) {
    if (mapPanel == null) {
      mapDialog = new MgcpMapEditor();
    }
    String s = "";
    MgcpMap mgcpMap = null;
    if (i == 0) {
      s = "Add MGCP Map";
    }
    else {
      int j = -1;
      s = "Edit MGCP Map";
      int k = panel.mapList.getSelectedRow();
      mgcpMap = (MgcpMap)panel.mapList.cellValue(k, 0);
    }
    mapDialog.setMgcpMap(mgcpMap);
    // The map is saved only when the dialog returns RESULT_OK and the editor reports a change. Add
    // passes a null map to the editor, while edit passes the map stored in the selected row.
    if (FrameDialog.showDefaultDialogNoParentNoHelp(s, mapDialog.getView(), mapDialog) == FrameDialog.RESULT_OK &&
        mapDialog.isChanged()) {
      saveMap();
      getPrimaryButton().setEnabled(true);
    }
  }

  private void saveMap() {
    int i = panel.mapList.getSelectedRow();
    MgcpMap mgcpMap = mapDialog.getMgcpMap();
    MgcpMapCollection mgcpMapCollection = AppContext.getDevice().getServiceConfig().getMgcpMaps();
    // Mode 1 overwrites the selected row in place; any other mode appends at index rowCount. In
    // both cases the map is then passed to addMap.
    if (mapDialog.getMode() == 1) {
      panel.mapList.setCell(i, 0, mgcpMap.getName(), mgcpMap);
      panel.mapList.setCell(i, 1, (Object)String.valueOf(mgcpMap.getCommandQueueSize()));
    }
    else
      addMapRow(panel.mapList.rowCount(), mgcpMap);
    mgcpMapCollection.addMap(mgcpMap);
    showMapRules(mgcpMap);
  }

  private synchronized void deleteMap() {
    int j = 0;
    int i = panel.mapList.getSelectedRow();
    MgcpMap mgcpMap = (MgcpMap)panel.mapList.cellValue(i, 0);
    // Deletion stops if the selected row holds no map or the user declines the confirmation.
    if (mgcpMap == null) return;
    if (!FeatureFlags.confirmObjectDeletion(7, mgcpMap.getName(),
        "MGCP map"))
      return;
    AppContext.getDevice().getServiceConfig().getMgcpMaps().removeMap(mgcpMap);
    panel.mapList.removeRow(i);
    panel.mapGrid.setRowCount(0);
    // Keeps a selection after removal. With three rows and index 2 deleted, two rows remain and i
    // equals rowCount, so row 1 is selected; deleting index 0 selects the new row 0. The grid was
    // emptied just above.
    if (panel.mapList.rowCount() != 0) {
      if (i == panel.mapList.rowCount())
        panel.mapList.addRowToSelection(i - 1);
      else
        panel.mapList.addRowToSelection(i);
    }
    else {
      setButtonsEnabled(false);
    }
    getPrimaryButton().setEnabled(true);
  }

  /**
   * A selected row holding a map shows its groups and enables Edit and Delete; no selection (-1)
   * disables them and empties the grid.
   */
  public void itemStateChanged(ItemEvent itemevent) {
    if (itemevent.getSource() == panel.mapList) {
      int i = panel.mapList.getSelectedRow();
      if (i != -1) {
        MgcpMap mgcpMap = (MgcpMap)panel.mapList.cellValue(i, 0);
        if (mgcpMap != null) {
          showMapRules(mgcpMap);
          setButtonsEnabled(true);
        }
      }
      else {
        setButtonsEnabled(false);
        panel.mapGrid.setRowCount(0);
      }
    }
  }
}
