/*
 * Drives the DNS server list of a DnsServersPanel. One listener object handles list selection
 * changes, actions from every JButton in the servers group, and Enter in the address field.
 * setServers wraps an OrderedSet in a FilteredList model, and the other methods read and change
 * that model. Actions add, delete or move an entry, then reselect it and recompute whether Add is
 * enabled from the set's capacity. Selection changes enable Delete, Move Up and Move Down
 * according to the selected position.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.FilteredList;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.model.OrderedSet;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class DnsServerListener implements ActionListener, ListSelectionListener {
  private DnsServersPanel dialog;
  private FilteredList serverListModel;


  DnsServerListener(DnsServersPanel dialog) {
    this.dialog = dialog;

    // Place listener in list box.
    dialog.serverList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    // Because this listener is registered here, valueChanged also runs on the selections that
    // actionPerformed makes with setSelectedIndex, so button states follow each edit.
    dialog.serverList.getSelectionModel().addListSelectionListener(this);

    // Place listener in buttons.
    Component[] components = dialog.dnsServersGroup.getComponents();
    // Only JButton children get the listener; any other component in the group is skipped.
    for (int i = 0; i < components.length; i++) {
      Component component = components[i];
      if (component instanceof JButton) {
        ((JButton)component).addActionListener(this);
      }
    }
    // Pressing Enter in the address field reaches actionPerformed and is treated like the Add
    // button.
    dialog.serverField.addActionListener(this);
  }


  void setServers(OrderedSet ol) {
    serverListModel = new FilteredList(ol);
    dialog.serverList.setModel(serverListModel);

    // Make sure the add button is enabled correctly.
    dialog.addButton.setEnabled(serverListModel.size() < ol.getCapacity());
  }


  public void actionPerformed(ActionEvent event) {
    // While hasInterfaceInUse is false, every action, including delete and move, is refused with a
    // message and the list is left unchanged.
    if (! AppContext.getDevice().hasInterfaceInUse()){
      PromptDialog.displayMessage(dialog, "DNS Lookup is not enabled on any of the interfaces. DNS server can be configured only if DNS Lookup is enabled on at least " +
        "one interface.", 2);
      dialog.serverField.selectAll();
      dialog.serverField.requestFocus();
      return;
    }
    
    Object source = event.getSource();

    int item = dialog.serverList.getSelectedIndex();
    Object value = dialog.serverList.getSelectedValue();

    // Any other source is treated as Delete, Move Up or Move Down, and all three start by removing
    // the selected entry.
    if (source == dialog.addButton || source == dialog.serverField) {
      item = addServer();
    } else {
      // Delete from list.
      serverListModel.removeElementAt(item);


      if (source == dialog.moveUpButton) {
        // Move Up reinserts the removed value one index earlier; for example, a value removed from
        // index 2 goes back in at 1 and stays selected there.
        serverListModel.insertElementAt(value, --item);
      } else if (source == dialog.moveDownButton) {
        serverListModel.insertElementAt(value, ++item);
      } else if (item == serverListModel.size()) {
        --item;
      }
    }

    // -1 comes from a rejected add or from emptying the list, and in both cases no selection is
    // set.
    if (item != -1) {
      dialog.serverList.setSelectedIndex(item);
    }

    // Make sure the add button is enabled correctly.
    dialog.addButton.setEnabled(serverListModel.size() < serverListModel.getFilter().getCapacity());
  }


  private int addServer() {
    String newAddress = dialog.serverField.getText().trim();
    String msg = null;
    // The checks run in order (capacity, address format, duplicate), and only the first one that
    // fails is reported.
    if (serverListModel.size() >= serverListModel.getFilter().getCapacity()) {
      msg = "More than 6 DNS Servers are not allowed.";
    } else if (0 != ValidatorBase.checkIpAddress(newAddress, true, false)) {
      msg = "Server IP Address is not valid. ";
    } else if (serverListModel.contains(newAddress)) {
      msg = "The server being added already exists.";
    }

    if (msg != null) {
      PromptDialog.displayMessage(dialog, msg, 2);
      dialog.serverField.selectAll();
      dialog.serverField.requestFocus();
      return -1;
    }

    // Add DNS server in list box.
    serverListModel.addElement(newAddress);
    // The address is appended, so its index is size minus one, and actionPerformed selects it.
    int item = serverListModel.size() - 1;

    // Erase from text box and focus.
    dialog.serverField.setText("");
    dialog.serverField.requestFocus();
    return item;
  }


  public void valueChanged(ListSelectionEvent e) {
    int item = dialog.serverList.getSelectedIndex();
    boolean inRange = (item != -1);

    // Enable the buttons that act on the selection.
    dialog.deleteButton.setEnabled(inRange);
    dialog.moveUpButton.setEnabled(inRange && item > 0);
    // Move Down is enabled unless the last entry is selected; for example, with 3 entries only
    // indices 0 and 1 enable it.
    dialog.moveDownButton.setEnabled(inRange && item < serverListModel.size() - 1);
  }
}
