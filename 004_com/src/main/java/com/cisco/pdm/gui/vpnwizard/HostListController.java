package com.cisco.pdm.gui.vpnwizard;

import com.cisco.pdm.gui.HostSelectionController;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.NetworkObjectGroup;
import com.cisco.pdm.pdmdata.NetworkObjectNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

/**
 * <p>Title: HostListController.java</p>
 *
 * <p>Description: A controller for the list of hosts and networks</p>
 */

public class HostListController implements ItemListener, ActionListener {

  /**
   * The host/network panel that this controller manages.
   */
  private HostNetworkSelectionPanel hostListPanel;
  /**
   * The list of objects that the user has selected so far.
   */
  private Vector selectedItems = new Vector();
  /**
   * Resolves the selection of the host selector to which it is bound.
   */
  private HostSelectionController networkPicker;
  /**
   * The interface via which all hosts and networks in this list must be connected.
   */
  private Interface boundInterface;

  private Interface selectedInterface;

  private boolean requireSelection;

  private boolean singleInterface;

  //internal helper flags
  public static int endpointFlags;
  /**
   * endpointFlags is static and shared by every controller. That lets one end's choice of 'any' or
   * an interface block the same choice at the other end. NONE, ANY and INTERFACE are bits.
   */
  public static final int NONE = 0;
  public static final int ANY = 1;
  public static final int INTERFACE = 2;

  /**
   * Creates and initializes a new instance of the class.
   *
   * @param hostListPanel HostNetworkPanel  This is the host/network panel that is controlled by
   * this instance.
   * @param config FirewallConfig  The device configuration.
   */
  public HostListController(HostNetworkSelectionPanel hostListPanel, FirewallConfig config,
                            Interface boundInterface, boolean requireSelection,
                            boolean singleInterface) {
    this.hostListPanel = hostListPanel;
    this.boundInterface = boundInterface;
    this.requireSelection = requireSelection;
    this.singleInterface = singleInterface;
    // Resets the shared flags, so constructing a controller clears whatever another controller
    // set.
    endpointFlags = NONE;
    //add event listeners to the items contained within the panel:
    hostListPanel.addButton.addActionListener(this);
    hostListPanel.deleteButton.addActionListener(this);
    hostListPanel.selectedList.addItemListener(this);
    //create a host selector controller and add the controls to it:
    networkPicker = new HostSelectionController(hostListPanel.hostSelector);
  }

  public void refreshNetworkPicker() {
    // With no bound interface, null is passed. The delete button is then updated from the current
    // list selection.
    networkPicker.setInterface(boundInterface != null ? boundInterface.getNameIf() : null);
    itemStateChanged(null);
  }

  public void setEndpointFlags(int flag) {
    // NONE clears every flag; any other value is ORed in. For example, ANY then INTERFACE gives 3.
    if (flag == NONE) {
      endpointFlags = NONE;
    }
    else {
      endpointFlags |= flag;
    }
  }
  public boolean hasAnyHost() {
    for (int i = 0; i < selectedItems.size(); i++) {
      Object item = selectedItems.elementAt(i);
      // isSymmetric is the same test that actionPerformed treats as 'any'.
      if (item instanceof NetworkObjectNode &&
          ((NetworkObjectNode)item).isSymmetric()) {
        return true;
      }
    }
    return false;
  }

  public boolean hasInterfaceHost() {
    for (int i = 0; i < selectedItems.size(); i++) {
      Object item = selectedItems.elementAt(i);
      // Flag 32 is the same test that actionPerformed treats as an interface endpoint.
      if (item instanceof NetworkObjectNode &&
          ((NetworkObjectNode)item).hasFlag(32)) {
        return true;
      }
    }
    return false;
  }

  public void setBoundInterface(Interface boundInterface) {
    this.boundInterface = boundInterface;
    refreshNetworkPicker();
  }

  public void itemStateChanged(ItemEvent event) {
    // The event is never read, so callers pass null just to refresh the delete button.
    int selectedIndex = hostListPanel.selectedList.getSelectedIndex();
    hostListPanel.deleteButton.setEnabled(selectedIndex != -1);
  }

  public void actionPerformed(ActionEvent e) {
    // Every source other than addButton is taken as the delete button.
    if (e.getSource() == hostListPanel.addButton) {
      Object selectedObject = networkPicker.resolveSelection("");
      if (selectedObject == null) {
        return; //Don't bother adding a null object.
      }
      // Owners are compared by reference, both with the bound interface and with the interface of
      // the last added item.
      Interface interf = FirewallUtils.getOwner(selectedObject);
      //If there is a required interface as the containing interface then check to see
      //if it is the same.
      if (boundInterface != null && interf != boundInterface) {
        PromptDialog.displayMessage(hostListPanel, "Select only a host or network connected via the interface  " + boundInterface.getNameIf() + ".", 2);
        return;
      }
      // selectedInterface is the owner of the most recently added item. It is cleared only when
      // the list becomes empty.
      if (singleInterface && selectedInterface != null && selectedInterface != interf) {
        PromptDialog.displayMessage(hostListPanel, "Selected hosts and/or networks need to stay in one interface.", 2);
        return;
      }

      // Interface and 'any' nodes are checked against the other end's flags; groups skip these
      // checks.
      if (selectedObject instanceof NetworkObjectNode) {
        if ( ((NetworkObjectNode)selectedObject).hasFlag(32)) {
          if ((endpointFlags & INTERFACE) != 0) {
            PromptDialog.displayMessage(hostListPanel,
                                     "You cannot select an interface here because you have " +
                                     "selected an interface for the other network end.  An " +
                                     "interface-to-interface IPSec rule is not functional.",
                                     2);
            return;
          }
        }
        else {
          if (((NetworkObjectNode)selectedObject).isSymmetric() &&
              (endpointFlags & ANY) != 0) {
            PromptDialog.displayMessage(hostListPanel,
                                     "You cannot select 'any' here because you have selected " +
                                     "'any' for the other network end.  An any-to-any IPSec " +
                                     "rule would prevent the device and its peer from supporting " +
                                     "multiple L2L tunnels.",
                                     2);
            return;
          }
        }
      }
      addSelectedItem(selectedObject);
    }
    else {
      removeSelectedItem();
    }
  }

  private void addSelectedItem(Object nodeObject) {

    // Duplicates are found with Vector.contains, which uses equals.
    if (selectedItems.contains(nodeObject)) {
      PromptDialog.displayMessage(hostListPanel, "This host/network has already been added.", 2);
      return;
    }

    // selectedItems and selectedList hold the same entries at the same indices; removeSelectedItem
    // relies on this.
    selectedItems.addElement(nodeObject);
    
    String nodeName;
    if (nodeObject instanceof NetworkObjectNode) {
      nodeName = ((NetworkObjectNode)nodeObject).describe(false);
    }
    else {
      // Anything that is not a NetworkObjectNode is cast to NetworkObjectGroup, so the picker must
      // resolve to one of the two.
      nodeName = ((NetworkObjectGroup)nodeObject).getObjectName2();
    }
    selectedInterface = FirewallUtils.getOwner(nodeObject);
    //Remove the first line break and the character that follows it.
    for (int i = 0; i < nodeName.length(); i++) {
      // For example, "ab\ncd" becomes "abd". A break as the last character would make substring
      // throw.
      if (nodeName.charAt(i) == '\n') {
        nodeName = nodeName.substring(0, i) + nodeName.substring(i + 2, nodeName.length());
        break;
      }
    }
    hostListPanel.selectedList.add(nodeName);
  }

  /**
   * Removes the item selected in the list, if any.
   */
  public void removeSelectedItem() {
    int selectedIndex = hostListPanel.selectedList.getSelectedIndex();
    if (selectedIndex == -1) {
      return;
    }

    // Removed from both lists at the same index to keep them aligned.
    hostListPanel.selectedList.remove(selectedIndex);
    selectedItems.removeElementAt(selectedIndex);

    // The next item has moved into the freed index, so it is selected. After removing the last
    // entry, the new last one is selected.
    if (selectedItems.size() > selectedIndex) {
      hostListPanel.selectedList.select(selectedIndex);
    }
    else if (selectedItems.size() > 0) {
      hostListPanel.selectedList.select(selectedItems.size() - 1);
    }
    else {
      // With the list empty, an item on any interface may be added again.
      selectedInterface = null;
    }

    // AWT List.select does not fire an ItemEvent, so the delete button is updated here.
    itemStateChanged(null);
  }

  /**
   * Checks the user-defined properties of the controller.
   * @return boolean True if a selection is not required or at least one host/network has been selected
   */
  public boolean validateSelection() {
    if (requireSelection && selectedItems.size() == 0) {
      PromptDialog.displayMessage(hostListPanel, "Please make a selection.", 2);
      return false;
    }
    return true;
  }

  /**
   * Returns the objects whose names are in the selected items list.  The objects in the
   * list will be instances of NetworkObjectNode or NetworkObjectGroup.
   *
   * @return Vector  The objects that correspond to the values listed in the selected items list.
   */
  public Vector getSelectedItems() {
    // A shallow copy: callers may change the Vector without affecting this list, but they share
    // the objects in it.
    return (Vector)selectedItems.clone();
  }

  /**
   * Validates the input of the bound host selector.
   * @return boolean False if there is invalid input, otherwise true.
   */
  public boolean validateFields() {
    // Validation is left entirely to the bound host selector controller.
    return (networkPicker.wasHostAdded());
  }
}
