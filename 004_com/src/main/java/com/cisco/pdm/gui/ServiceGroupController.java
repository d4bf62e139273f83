/*
 * Drives the dialog for creating or editing a service group. The dialog has two lists, available
 * entries and group members, plus a typed port or port range, and Add and Remove move entries
 * between them. The constructor wires the form's lists, checkboxes, start field and buttons to
 * this object, then calls populate. populate fills the available list from the service name tables
 * and existing groups and, when the dialog carries a group name, moves that group's current
 * members across. Adds are checked twice for duplicates, by resolved port in isUnique and by
 * description in addToGroup. save builds a new group from the member list, refuses cycles and bad
 * names, and hands the result to the parent's action handler.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.ServiceNameTables;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *   This class manages all the user input and gui interaction for the
 *   creation or modification of a service group.
 */
public class ServiceGroupController implements ItemListener,
   ActionListener, TextListener  {

    /**
     * Form whose widgets and fields (group name, type, members, reserved names) this controller
     * reads and drives; it is set once in the constructor.
     */
    ServiceGroupDialog serviceForm = null;
    /**
     * Set by loadGroupEntries only in edit mode and read by populateFromGroup, so it stays null
     * when a group is being created.
     */
    private ServiceGroup currentGroup = null;
    /**
     * Fixed once from whether the dialog carries a group name; it locks the name field and makes
     * save update instead of add.
     */
    private boolean editMode;

    void populate(FirewallConfig config) {
      serviceForm.availableList.clearEntries();
      loadInitialEntries();
      loadGroupEntries();
      // For any group type other than 17, the start port field is limited to the range 1 to 65535.
      if (serviceForm.groupType != 17) {
        serviceForm.startPortDigits.setRange(1, 65535);
      }
      serviceForm.availableList.setActiveOnly(true);
      serviceForm.memberList.setActiveOnly(false);
      serviceForm.availableList.rebuild();
      // In edit mode the name is shown but not editable, because save then uses the dialog's
      // stored name rather than the field text.
      if (editMode) {
        serviceForm.nameField.setText(serviceForm.groupName);
        serviceForm.nameField.setEditable(false);
        populateFromGroup();
        serviceForm.memberList.rebuild();
      }
    }


    /**
     *   Constructor.  Sets up eventing for gui.
     */
    public ServiceGroupController(ServiceGroupDialog form) {
        serviceForm = form;
        // A non-null group name on the form means an existing group is being edited.
        editMode = (serviceForm.groupName != null);
        serviceForm.availableList.addItemListener(this);
        serviceForm.memberList.addItemListener(this);
        serviceForm.serviceCheckbox.addItemListener(this);
        serviceForm.rangeCheckbox.addItemListener(this);
        serviceForm.startPortField.addTextListener(this);
        serviceForm.removeButton.addActionListener(this);
        serviceForm.addButton.addActionListener(this);
        serviceForm.availableList.addItemListener(this);
        serviceForm.memberList.addItemListener(this);
        populate(null);
    }

    /** Handle all item events for both lists and the checkboxes. */
    public void itemStateChanged(ItemEvent ie) {
        Object src = ie.getSource();
        if (src == serviceForm.availableList) {
            onAvailableChanged(ie);
        } else if (src == serviceForm.memberList) {
            onGroupItemChanged(ie);
        } else if (src == serviceForm.serviceCheckbox) {
            onSelectionChanged(ie);
        } else if (src == serviceForm.rangeCheckbox) {
            onPortCheckChanged(ie);
        }
    }

    /**
     * Typing a start port switches to the range option and clears any list selection; Add stays
     * enabled only while the start field is non-empty, and the end field is not consulted here.
     */
    public void textValueChanged(TextEvent te) {
        serviceForm.availableList.deselectSelected();
        serviceForm.rangeCheckbox.setState(true);
        String sPort = serviceForm.startPortField.getText();
        if (sPort == null || sPort.length() == 0) {
            serviceForm.addButton.setEnabled(false);
        } else {
            serviceForm.addButton.setEnabled(true);
      }
    }

    /**
     *   Called for both add and remove buttons.
     */
    public void actionPerformed(ActionEvent ae) {
        Object src = ae.getSource();
        if (src == serviceForm.addButton) {
            addToGroup(ae);
        } else if (src == serviceForm.removeButton) {
            removeFromGroup(ae);
        }
    }

    /*   Utility functions */

  private String getPortText(ConfigItem config) {
    // Returns the other form of a port entry: a numeric name yields its service name, and a
    // service name yields its number as text; null comes back for non-port items.
    String retVal = null;
    if (!(config instanceof PortObject)) {
      return retVal;
    }
    // Protocol 6 is used only for groups of type 6; every other type, including 5, looks names up
    // under 17.
    int protocol = serviceForm.groupType == 6 ?
      6 : 17;
    String portName = config.getName();
    boolean isNumber = true;
    int port = -1;
    try {
      port = Integer.parseInt(portName);
    } catch (Exception e) {
      isNumber = false;
    }
    if (isNumber) {
      retVal = ServiceNameTables.getServiceName(protocol, port);
    } else {    
      // A name unknown to the table comes back as -1 and is reported as null.
      int number = ServiceNameTables.getPortNumberForProtocol(protocol, portName);
      retVal = (number == -1) ? null : Integer.toString(number);    
    }
    return retVal;
  }

  /**
   * Resolves a port entry to its number, by parsing it directly or by looking the name up; -1
   * means the item is not a port or its name is unknown.
   */
  private int getPortNumber(ConfigItem config) {
    int port = -1;
    if (!(config instanceof PortObject)) {
      return port;
    }
    int protocol = serviceForm.groupType == 6 ?
      6 : 17;
    String portName = config.getName();
    boolean isNumber = true;
    try {
      port = Integer.parseInt(portName);
    } catch (Exception e) {
      isNumber = false;
    }
    if (!isNumber) {
      port = ServiceNameTables.getPortNumberForProtocol(protocol, portName); 
    }
    return port;
  }

  /**
   * Refuses an entry whose resolved port already belongs to a member, so a name and its number
   * cannot both be added. For example, if a named member resolves to port N and the user types N,
   * both resolve to N and the message is shown. An entry that resolves to -1 skips the check and
   * always passes.
   */
  private boolean isUnique(ConfigItem config) {
    String item = config.getDescription();
    int port = getPortNumber(config);
    String displayPort = getPortText(config);
    if (port == -1) {
      return true;
    }
    for (Enumeration e = serviceForm.memberList.getEntries();
        e.hasMoreElements(); ) {
      ConfigItem element = (ConfigItem) e.nextElement();
      if (port == getPortNumber(element)) {
        PromptDialog.displayMessage(CliContext.getFrame(),
                           "The element '" + item +  "' is already in the service group. " + 
                           item.toUpperCase() + " and " + element.getDescription().toUpperCase() + " are mapped to "+
                           "port " + displayPort + ".",
                           2);
        return false;
      }
    }
    return true;
  }

    /**
     *   Builds a port or port range entry from the text fields
     *   and clears them.
     */
    ConfigItem[] addFromInput() {
        // Returns null for empty start text, a reversed range or a duplicate; otherwise it returns
        // a one-element array holding a port or a range.
        String startStr = serviceForm.startPortField.getText();
        if (startStr != null) {
            startStr = startStr.trim();
        }
        String endStr = serviceForm.endPortField.getText();
        if (endStr != null) {
            endStr = endStr.trim();
    }
        ConfigItem[] members = null;
        if (startStr != null && startStr.length() > 0) {
            members = new ConfigItem[1];
            if (endStr != null && endStr.length() > 0) {
                // firstIdx holds the end and secondIdx the start. With start 80 and end 70, 70 <
                // 80, so the message is shown and nothing is added; equal values pass as a
                // one-port range.
                int firstIdx = Integer.parseInt(endStr);
                int secondIdx = Integer.parseInt(startStr);
                if (firstIdx < secondIdx) {
                    PromptDialog.displayMessage(CliContext.getFrame(),
                        "The end" + " of the range cannot be " +
                        "less than the start.", 1);
                    return null;
                }
                members[0] = new PortObjectRange(startStr, endStr);
            } else {
                members[0] = new PortObject(startStr);
            }
            if (isUnique(members[0]) == false) {
              return null;
            }
            // The fields are cleared only after the entry passes the duplicate check, so a
            // rejected value stays for correction.
            serviceForm.startPortField.setText("");
            serviceForm.endPortField.setText("");
        }
        return members;
    }

    /**
     *   Takes the selected items out of the availableList so they
     *   can be moved to the memberList.
     */
    ConfigItem[] getSelectedAvailable() {
        // Duplicates are set to null rather than dropped, so the array keeps its length and
        // callers must skip null slots.
        ConfigItem[] items = serviceForm.availableList.getSelectedEntries();
        if (items == null) {
            return null;
        }
        for (int i = 0; i < items.length; i++) {
          if (isUnique(items[i]) == false) {
            items[i] = null;
          }
        }
              
        serviceForm.availableList.removeEntries(items);
        for (int i = 0; i < items.length; i++) {
          if (items[i] != null){
            items[i].setAvailable(false);
          }
    }
        serviceForm.availableList.rebuild();
        serviceForm.availableScroll.validate();
        return items;
    }

    /**
     * Moves the single selected available entry out of the list and flags it unavailable, or
     * returns null when nothing is selected; populateFromGroup selects entries by name before
     * calling it.
     */
    ConfigItem getSingleSelected() {
        ConfigItem next = serviceForm.availableList.getSelectedEntry();
        if (next == null) {
            return null;
        }
        serviceForm.availableList.removeSelected();
        next.setAvailable(false);
        serviceForm.availableList.rebuild();
        serviceForm.availableScroll.validate();
        return next;
    }

    public void addToGroup(ActionEvent ae) {
        ConfigItem[] members = null;
        // The radio choice picks the source: the range option builds an entry from the port
        // fields, and any other option takes the selected list entries.
        if (serviceForm.typeGroup.getSelectedCheckbox() ==
                serviceForm.rangeCheckbox) {
            members = addFromInput();
        } else {
            members = getSelectedAvailable();
        }
        // A null result means there is nothing to add: no start text, a reversed range, a
        // duplicate typed port or no selection.
        if (members == null) {
            return;
        }
        ConfigItem item;
        String description = null;
        Enumeration e;
        String description2 = null;
        ConfigItem orig = null;
        // This second duplicate pass drops a candidate when any member validates against either
        // its description or its alternate port text, so a name matches a member stored by number
        // and the reverse.
        for (int i = 0; i < members.length; i++) {
            if (members[i] == null) {
                continue;
            }
            description = members[i].getDescription();
            description2 = getPortText(members[i]);
             for (e = serviceForm.memberList.getEntries(); e.hasMoreElements(); ) {
                 item = (ConfigItem) e.nextElement();
                 if (item.validate(description) || item.validate(description2)) {
                     PromptDialog.displayMessage(CliContext.getFrame(),
                            "The element '" + description +  "' is already in the service group.",
                            1);
                     members[i] = null;
                     break;
                 }
             }
        }           
        for (int i = 0; i < members.length; i++) {
            if (members[i] != null){
              serviceForm.memberList.addEntry(members[i]);
      }
        }
        // After adding, both lists are refreshed, both selections cleared and both buttons
        // disabled until the user selects again.
        serviceForm.memberList.rebuild();
        serviceForm.memberScroll.validate();
        serviceForm.memberScroll.doLayout();
        serviceForm.availableList.deselectSelected();
        serviceForm.memberList.deselectSelected();
        serviceForm.addButton.setEnabled(false);
        serviceForm.removeButton.setEnabled(false);
    }

   /**
    * A group counts as empty only when the member list has no entries and the group is referenced;
    * an unreferenced group may be saved empty.
    */
   private boolean isGroupEmpty(com.cisco.pdm.pdmdata.ServiceGroup newGroup) {
        return (serviceForm.memberList.entries.size() == 0 &&
            newGroup.isReferenced());
    }


    /**
     * Each selected member is taken off the member list and flagged available again before the
     * available list is rebuilt; Add and Remove are then disabled.
     */
    public void removeFromGroup(ActionEvent ae) {
        ConfigItem[] selected = serviceForm.memberList.getSelectedEntries();
        for (int i = 0; i < selected.length; i++) {
            serviceForm.memberList.removeEntry(selected[i]);
            selected[i].setAvailable(true);
            serviceForm.memberList.deselect(selected[i].getDescription());
        }
        serviceForm.availableList.rebuild();
        serviceForm.availableScroll.validate();
        serviceForm.memberList.removeEntries(selected);
        serviceForm.availableList.deselectSelected();
        serviceForm.memberList.deselectSelected();
        serviceForm.availableScroll.doLayout();
        serviceForm.addButton.setEnabled(false);
        serviceForm.removeButton.setEnabled(false);
    }

    public boolean save() {
        // In edit mode the stored name is used unchecked, while a new name must first pass
        // validateName.
        String groupName = editMode ? serviceForm.groupName :
            serviceForm.nameField.getText().trim();
        if (!editMode && !validateName(groupName)) {
            return false;
        }
        Enumeration e = serviceForm.memberList.getEntries();
        com.cisco.pdm.pdmdata.ServiceGroup newGroup = new com.cisco.pdm.pdmdata.ServiceGroup(groupName, serviceForm.groupType);
        newGroup.setParent2(AppContext.getDevice());
        newGroup.setValue(serviceForm.descriptionField.getText().trim());
        // Each member adds itself to the new group through apply.
        while (e.hasMoreElements()) {
            ConfigItem next = (ConfigItem) e.nextElement();
            next.apply(newGroup);
        }
        Vector groupList = serviceForm.members;
        // Only an edited group resolves its references against the form's member list before the
        // cycle test runs against that same list.
        if (editMode) {
            newGroup.resolveAll(groupList);
        }
        if (newGroup.wouldCycle(groupList)) {
            PromptDialog.displayMessage(CliContext.getFrame(),
                               "This service group contains a loop.", 1);
            return false;
        }
        // An edited group is refused when it would be empty while referenced, or when the action
        // handler's isValidChange returns true; otherwise it replaces the old group.
        if (editMode) {
            if (isGroupEmpty(newGroup)) {
                PromptDialog.displayMessage(CliContext.getFrame(), "Service in use and cannot be empty",
              1);
                return false;
            }
            if (serviceForm.parent.actionHandler.isValidChange(newGroup, true)) {
                PromptDialog.displayMessage(CliContext.getFrame(),
                                   "Removal would make Service in use by acl empty",
                                   1);
                return false;
            }
            serviceForm.parent.actionHandler.updateGroup(newGroup);
        } else {
            serviceForm.parent.actionHandler.addGroup(newGroup);
        }
        return true;
    }

    /**
     * An empty name is refused at once. A match in the reserved names marks a clash. A hit in any
     * of the three device lookups also marks a clash and sets the group kind named in the message;
     * each later lookup runs only if the earlier ones found nothing.
     */
    private boolean validateName(String name) {
        if (name == null || name.length() == 0) {
            PromptDialog.displayMessage(CliContext.getFrame(),
            "You must specify the group name.", 1);
            return false;
        }
        boolean isConflict = false;
        String type = "";
        for (int i = 0; i < serviceForm.reservedNames.length; i++) {
            if (name.equals(serviceForm.reservedNames[i])) {
                isConflict = true;
                type = "service";
                break;
            }
        }
        FirewallConfig config = AppContext.getDevice();
        if (config.findNatRuleByName(name) != null) {
            isConflict = true;
            type = "network";
        } else if (config.findUserNameRule(name) != null) {
            isConflict = true;
            type = "icmp-type";
        } else if (config.findServerRule(name) != null) {
            isConflict = true;
            type = "protocol";
        }
        if (isConflict) {
            PromptDialog.displayMessage(CliContext.getFrame(),
                "A " + type + " group is already using this name.",
                1);
            return false;
        }
        return true;
    }

    /**
     * When the last selection goes away, the selection is restored if ArpStaticTree.isSelectable2
     * rejects the event, and Add is disabled otherwise. Any new selection also switches the radio
     * choice to the service option.
     */
    void onAvailableChanged(ItemEvent ie) {
        ConfigItem[] selected = serviceForm.availableList.getSelectedEntries();
        if (selected.length != 0 && ie.getStateChange() == ItemEvent.SELECTED ) {
            serviceForm.addButton.setEnabled(true);
        }
        if (selected.length == 0 && ie.getStateChange() == ItemEvent.DESELECTED) {
            if (!ArpStaticTree.isSelectable2(ie)) {
                serviceForm.availableList.selectItem(ie);
            } else {
                serviceForm.addButton.setEnabled(false);
            }
        }
        if (ie.getStateChange() == ItemEvent.SELECTED) {
          serviceForm.serviceCheckbox.setState(true);           
        }
    }

    /**
     * Choosing the range option clears the list selection and enables Add only if a start port is
     * already typed.
     */
    void onPortCheckChanged(ItemEvent ie) {
        serviceForm.availableList.deselectSelected();
        if (ie.getStateChange() == ItemEvent.SELECTED) {
            serviceForm.rangeCheckbox.setState(true);    
            String startPort = serviceForm.startPortField.getText();
            if (startPort == null || startPort.length() == 0) {
                serviceForm.addButton.setEnabled(false);
            } else {
                serviceForm.addButton.setEnabled(true);
          }
        }
    }

    /**
     * Mirrors onAvailableChanged for the member list and the Remove button, without touching the
     * radio choice.
     */
    void onGroupItemChanged(ItemEvent ie) {
        ConfigItem[] selected = serviceForm.memberList.getSelectedEntries();
        if (selected.length != 0 ) {
            serviceForm.removeButton.setEnabled(true);
        }
        if (selected.length == 0 && ie.getStateChange() == ItemEvent.DESELECTED) {
            if (!ArpStaticTree.isSelectable2(ie)) {
                serviceForm.memberList.selectItem(ie);
            } else {
                serviceForm.removeButton.setEnabled(false);
            }
        }
    }

    /**
     * When the service option changes, Add follows whether an available entry is selected.
     */
    void onSelectionChanged(ItemEvent ie) {
        if (serviceForm.availableList.getSelectedEntry() == null) {
            serviceForm.addButton.setEnabled(false);
            return;
        }
            serviceForm.addButton.setEnabled(true);
    }

    /**
     * Fills the available list from the service name tables according to group type: 17 takes UDP
     * names, 6 takes TCP names, and 5 takes only names present in both. Each loop stops one short
     * of its table's length, and any other type adds nothing.
     */
    public void loadInitialEntries() {
        PortObject orig = null;
        switch (serviceForm.groupType) {
            case 17:
                for (int i = 0; i < ServiceNameTables.udpServices.length - 1; i++) {
                    orig = new PortObject(ServiceNameTables.udpServices[i].name);
                    serviceForm.availableList.addEntry(orig);
                }
                break;
            case 6:
                for (int i = 0; i < ServiceNameTables.tcpServices.length - 1; i++) {
                    orig = new PortObject(ServiceNameTables.tcpServices[i].name);
                    serviceForm.availableList.addEntry(orig);
              }
              break;
            case 5:
                // Only services known for both TCP and UDP
                Hashtable tcplist = new Hashtable();
                // The Hashtable serves as a set of TCP names; its stored values are never read.
                for (int i = 0; i < ServiceNameTables.tcpServices.length - 1; i++) {
                    tcplist.put(ServiceNameTables.tcpServices[i].name, "dummy");
                }
                for (int i = 0; i < ServiceNameTables.udpServices.length - 1; i++) {
                    if (tcplist.containsKey(ServiceNameTables.udpServices[i].name)) {
                      orig = new PortObject(ServiceNameTables.udpServices[i].name);
                      serviceForm.availableList.addEntry(orig);
            }
          }
                break;
        }
    }

    public void loadGroupEntries() {
        ServiceGroup[] entries;
        String name = serviceForm.groupName;
        // Builds group objects from the form's member data for this type; in edit mode, the one
        // whose name matches the dialog's name becomes currentGroup.
        entries = com.cisco.pdm.pdmdata.ServiceGroup.buildServiceObjects(serviceForm.members, serviceForm.groupType);
        if (editMode) {
            for (int i = 0; i < entries.length; i++) {
                if (entries[i].getName().equals(name)) {
                    currentGroup = entries[i];
                    break;
            }
          }
        }

        // Every other group with a type other than -1 is offered as a possible member; the group
        // being edited is skipped so it cannot be added to itself.
        for (int i = 0; i < entries.length; i++) {
            if (entries[i].getType() == -1 || entries[i].getName().equals(name)) {
                continue;
        }
            serviceForm.availableList.addEntry(entries[i]);
      }
    }

    //  For the existing items.

    private void populateFromGroup() {
        ConfigItem item;
        // The description field is filled from getName2 of the current group.
        serviceForm.descriptionField.setText(currentGroup.getName2());
        String itemName = null;
        ConfigItem newItem = null;
        String newItemName = null;
        String itemDescription = null;
        // Each port member is selected by name in the available list and moved there with
        // getSingleSelected, so the member list reuses that list's object; when no entry matches,
        // the group's own item is added instead.
        for (Enumeration e = currentGroup.getPortObjects(); e.hasMoreElements(); ) {
            item = (ConfigItem) e.nextElement();
            itemName = item.getDescription();
            serviceForm.availableList.deselect(itemName);
            serviceForm.availableList.select(itemName);
            newItem = getSingleSelected();
            if (newItem != null) {
                item = newItem;
            }
            serviceForm.memberList.addEntry(item);           
        }
        ServiceGroup group;
        String groupName = null;
        // Nested groups are flagged unavailable, added as members and removed from the available
        // list by description.
        for (Enumeration e = currentGroup.getGroups(); e.hasMoreElements(); ) {
            group = (ServiceGroup) e.nextElement();
            group.setAvailable(false);
            serviceForm.memberList.addEntry(group);
            groupName = group.getDescription();
            serviceForm.availableList.remove(groupName);
        }
        serviceForm.availableList.deselectSelected();
        serviceForm.memberList.deselectSelected();
        serviceForm.addButton.setEnabled(false);
    }
}
