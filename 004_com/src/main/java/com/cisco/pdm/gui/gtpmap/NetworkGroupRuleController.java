/*
 * Edits a table of destination/source network group pairs on a NetworkGroupResponsePanel. The
 * constructor wires the buttons and fills both choice lists with the device's object keys.
 * loadRules copies a GtpMap's pairs and permit-errors flag into the panel, Add and Delete change
 * the table, and saveRules writes the table and checkbox back into a GtpMap. The table is the only
 * working copy, so edits reach a map only through saveRules.
 */
package com.cisco.pdm.gui.gtpmap;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.pdmdata.gtpmap.GtpMap;
import com.cisco.pdm.pdmdata.gtpmap.ObjectGroupPair;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

class NetworkGroupRuleController
  implements ActionListener,
             KeyListener {
  private NetworkGroupResponsePanel panel;

  private static final String DESTINATION_PROMPT =
      "Select a destination " + "network group from the list.";
  private static final String SOURCE_PROMPT =
      "Select a source " + "network group from the list.";
  private static final String SAME_GROUP_ERROR =
      "The destination network group and the source network group cannot be the same.";
  private static final int COLUMN_DESTINATION = 0;
  private static final int COLUMN_SOURCE = 1;

  /**
   * Constructor
   */
  public NetworkGroupRuleController(NetworkGroupResponsePanel responsePanel) {
    panel = responsePanel;
    populateGroups();
  }

  public Panel getPanel() {
    return panel;
  }

  /**
   * Registers listeners each time it runs, so calling it again would deliver each event more than
   * once.
   */
  void populateGroups() {
    panel.addButton.addActionListener(this);
    panel.deleteButton.addActionListener(this);
    panel.pairTable.addActionListener(this);
    Vector vector = new Vector();
    Vector vector1 = AppContext.getDevice().
                        getAllObjectKeys();
    // With no keys, Add is disabled and the choice lists keep their old items; otherwise both
    // lists get the same keys in the same order and start on the first.
    if (vector1.size() > 0) {
      panel.addButton.setEnabled(true);
      panel.destinationChoice.removeAll();
      panel.sourceChoice.removeAll();
      for (int i = 0; i < vector1.size(); i++) {
        panel.destinationChoice.addItem( (String) vector1.elementAt(i));
        panel.sourceChoice.addItem( (String) vector1.elementAt(i));
      }
      panel.sourceChoice.select(0);
      panel.destinationChoice.select(0);
    }
    else {
      panel.addButton.setEnabled(false);
    }
  }

  /**
   * Row j shows pair j's to-group under destination and its from-group under source; Delete is
   * enabled only if at least one row was filled.
   */
  private void fillRules(GtpMap gtpmap) {
    panel.pairTable.clear();
    int i = gtpmap.getNetworkGroups().size();
    if (i > 0) {
      for (int j = 0; j < i; j++) {
        panel.pairTable.setCell(j, COLUMN_DESTINATION,
                          (Object) ( (ObjectGroupPair)
                            gtpmap.getNetworkGroups().elementAt(j)).
                          getToObjectGroup());
        panel.pairTable.setCell(j, COLUMN_SOURCE,
                          (Object) ( (ObjectGroupPair)
                            gtpmap.getNetworkGroups().elementAt(j)).
                          getFromObjectGroup());
      }
      panel.pairTable.selectRow(0);
      panel.deleteButton.setEnabled(true);
    }
    else {
      panel.deleteButton.setEnabled(false);
    }
  }

  /**
   * Covers direct children of groupPanel and groupPanel itself; nested components are not visited.
   */
  private void setRulesEnabled(boolean flag) {
    int i = panel.groupPanel.getComponentCount();
    for (int j = 0; j < i; j++) {
      panel.groupPanel.getComponent(j).setEnabled(flag);
    }
    panel.groupPanel.setEnabled(flag);
  }

  public void loadRules(GtpMap gtpmap) {
    // Without feature 62 the controls are only disabled and the table is left as it was; a null
    // map clears the table and the checkbox.
    if (AppContext.getDevice().supportsFeature(62)) {
      setRulesEnabled(true);
      if (gtpmap == null) {
        panel.allowErrorsCheckbox.setState(false);
        panel.deleteButton.setEnabled(false);
        panel.pairTable.clear();
      }
      else {
        panel.allowErrorsCheckbox.setState(gtpmap.isPermitErrors());
        fillRules(gtpmap);
      }
    }
    else {
      setRulesEnabled(false);
    }
  }

  public void actionPerformed(ActionEvent actionevent) {
    Object obj = actionevent.getSource();
    if (obj == panel.addButton) {
      addRule(actionevent);
    }
    else if (obj == panel.deleteButton) {
      removeRule(actionevent);
    }
  }

  /**
   * Both choices are trimmed before comparison. The same group on both sides is rejected, and so
   * is an existing pair: with a row "inside"/"outside", choosing "inside" and "outside" again
   * shows an error and adds nothing. A new pair is appended at index rowCount and selected.
   */
  private void addRule(ActionEvent actionevent) {
    int i = panel.pairTable.rowCount();
    int j = 0;
    String s = "";
    String s1 = "";
    String s2 = "";
    String s3 = "";
    s2 = panel.destinationChoice.getSelectedItem().trim();
    s3 = panel.sourceChoice.getSelectedItem().trim();
    if (s2.compareTo(s3) == 0) {
      FeatureFlags.showErrorAndFocus(panel, panel.destinationChoice,
                                    "The destination network group and the source network group cannot be the same.");
      return;
    }
    for (; j < i; j++) {
      s = "";
      s1 = "";
      s = panel.pairTable.cellText(j, COLUMN_DESTINATION).trim();
      s1 = panel.pairTable.cellText(j, COLUMN_SOURCE).trim();
      if (s2.equals(s) && s3.equals(s1)) {
        FeatureFlags.showErrorAndFocus(panel, panel.destinationChoice,
                                      new StringBuffer().append(
            "An entry to permit response from ").
                                      append(s2).
                                      append(" network group to ").
                                      append(s3).
                                      append(" network group already exists.").
                                      toString());
        return;
      }
    }
    panel.pairTable.setCell(i, COLUMN_DESTINATION, (Object) s2);
    panel.pairTable.setCell(i, COLUMN_SOURCE, (Object) s3);
    panel.pairTable.addRowToSelection(i);
    panel.deleteButton.setEnabled(true);
    panel.destinationChoice.requestFocus();
    return;
  }

  /**
   * Deleting index 2 of three rows leaves two, so i moves to 1; deleting index 0 selects the new
   * row 0. An empty table disables Delete.
   */
  private void removeRule(ActionEvent actionevent) {
    if (panel.pairTable.getSelectedRow() != -1) {
      int i = panel.pairTable.getSelectedRow();
      panel.pairTable.removeRow(i);
      int j = panel.pairTable.rowCount();
      if (j > 0) {
        if (i > 0 && i == j) {
          i--;
        }
        panel.pairTable.addRowToSelection(i);
      }
      else {
        panel.deleteButton.setEnabled(false);
      }
    }
  }

  public boolean canClose() {
    return true;
  }

  /**
   * Replaces the map's pairs with a new Vector built from the rows in order, destination cell
   * first; a null map is ignored.
   */
  public void saveRules(GtpMap gtpmap) {
    if (gtpmap != null) {
      gtpmap.setPermitErrors(panel.allowErrorsCheckbox.
                             getState());
      Vector vector = new Vector();
      int i = panel.pairTable.rowCount();
      if (i > 0) {
        for (int j = 0; j < i; j++) {
          vector.add(new ObjectGroupPair(panel.pairTable.
              cellText(j, COLUMN_DESTINATION),
                                         panel.pairTable.
                                         cellText(j, COLUMN_SOURCE)));
        }
      }
      gtpmap.setNetworkGroups(vector);
    }
  }

  public boolean isValid() {
    return true;
  }

  public void keyReleased(KeyEvent keyevent) {
  }

  public void keyTyped(KeyEvent keyevent) {
  }

  public void keyPressed(KeyEvent keyevent) {
  }
}
