/*
 * Editor page that lists a RadiusAccounting map's host/key entries in a HostEntryPanel table and
 * keeps that table and the map's user list in step. setData must run first: it stores the map and
 * rebuilds the rows. The Add and Delete handlers then change the table and the map together. Add
 * validates the fields, rejects a host already present and appends a HostKey; Delete removes the
 * selected entry from both and moves the selection. The page always reports changes, and reset
 * does nothing.
 */
package com.cisco.pdm.radius;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.radius.HostKey;
import com.cisco.pdm.pdmdata.radius.RadiusAccounting;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.classmap.ui.EditorPage;
import com.cisco.timezone.HelpManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.JComponent;

class HostParametersEditor implements EditorPage, ActionListener, HelpManager.HelpPageProvider  {
  HostEntryPanel panel = new HostEntryPanel();

  RadiusAccounting accounting;

  HostParametersEditor() {
    panel.addButton.addActionListener(this);
    panel.deleteButton.addActionListener(this);
  }

  public void reset() {
  }

  public boolean hasChanges() {
    return true;
  }

  public void setData(final InspectPolicyMap map) {
    // The cast requires a RadiusAccounting; the reference is kept for later Add and Delete events.
    accounting = (RadiusAccounting) map;

    panel.hostTable.getSortableModel().clearRows();

    Enumeration enumeration = accounting.getUsers().elements();
    int i = 0;
    while (enumeration.hasMoreElements()) {
      HostKey h = (HostKey) enumeration.nextElement();
      panel.hostTable.getSortableModel().insertRow(i++, h);

    }

    // With no rows, Delete starts disabled and is enabled again only by a successful Add.
    if (panel.hostTable.getSortableModel().getRowCount() > 0) {
      panel.hostTable.scrollToRow(0);

    } else {

      panel.deleteButton.setEnabled(false);
    }
  }

  public JComponent getComponent() {
    return panel;
  }

  //
  // General actions and user events
  //
  public void actionPerformed(ActionEvent ev) {
    Object source = ev.getSource();
    if (source == panel.addButton) {
      // //// ADD ADDRESS //////////
      int revealMode = panel.keyField.getRevealMode();
      // The host text is validated with bounds 0 and 32; the key is validated with 128 and 1 only
      // when the reveal mode is 0.
      if (MessageDialogs.validateInputField(panel, panel.hostField, 0, 32)
          && (revealMode != 0 || MessageDialogs.validateInputField(panel, panel.keyField, 128, 1))) {

        String hostStr = panel.hostField.getText().trim();
        String key = new String(panel.keyField.getPassword()).trim();
        HostKey h = new HostKey(new IpAddress(hostStr), key, revealMode);
        // The duplicate check runs before anything is inserted, so a rejected host leaves both the
        // table and the map unchanged.
        if (accounting.getUsers().containsHostKey(hostStr)) {
          MessageDialogs.showErrorAndFocus(panel, panel.hostField,
              "The host ip address value already exists.");
          return;
        }

        // New hosts go at the end; the new row index equals the old row count.
        int i = panel.hostTable.getSortableModel().getRowCount();
        panel.hostTable.getSortableModel().insertRow(i, h);

        accounting.getUsers().addHostKey(h);

        panel.hostTable.scrollToRow(i);
        panel.hostField.setText("");
        panel.keyField.setText("");
        if (panel.hostTable.getRowCount() > 0) {
          panel.deleteButton.setEnabled(true);
        }

        panel.hostField.requestFocus();
      }
    } else if (source == panel.deleteButton) {
      // //// DELETE ADDRESS //////////
      int startRow = panel.hostTable.getSelectedRow();
      if (startRow < 0) {
        return;
      }

      // The map entry is removed first because the HostKey is read from the row that is about to
      // be deleted.
      accounting.getUsers().removeHostKey((HostKey) panel.hostTable.getSortableModel().getValue(startRow));
      panel.hostTable.getSortableModel().removeRow(startRow);

      // Selection moves to the row that slid into the deleted slot, or to the previous row when
      // the last one went; e.g. deleting row 2 of rows 0 to 2 leaves two rows, so row 1 is shown.
      if (panel.hostTable.getRowCount() > startRow) {
        panel.hostTable.scrollToRow(startRow);

      } else if (panel.hostTable.getRowCount() == 0) {
        panel.deleteButton.setEnabled(false);
        panel.hostField.requestFocus();
      } else {
        panel.hostTable.scrollToRow(startRow - 1);
      }
    }
  }

  public String getPage() {
    return "radius_inspect_map_edit_host";
  }
}
