/*
 * Drives a dialog that builds and edits groups of host/network entries and keeps the configuration
 * and tree view in step with the result. showGroupEditor lists every available entry from the
 * tree, and loadGroup first fills the in-group list from the selected group and switches the panel
 * into edit mode (nodePanel.busy). addHostEntry checks typed entries against both lists and keeps
 * new ones in pendingRules. validateGroupInput then turns the in-group rows into editedGroup, and
 * saveGroup applies editedGroup, so it must run only after validation returned 1. In edit mode,
 * member removals and additions are copied by position into the groups returned by
 * collectObjectsExcept; removeEntryFromGroups and deleteGroup cascade deletions the same way.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.DataForest;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.gui.widgets.SimpleWidget;
import com.cisco.pdm.pdmdata.AccessControlList;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NameRegistry;
import com.cisco.pdm.pdmdata.NetworkObjectGroup;
import com.cisco.pdm.pdmdata.NetworkObjectNode;
import com.cisco.pdm.pdmdata.NetworkObjectRef;
import com.cisco.pdm.pdmdata.PolicyNATRule;
import com.cisco.pdm.pdmdata.Rule;
import com.cisco.pdm.pdmdata.ServiceMatcher;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.UiConstants;
import tea.set.TreeNode2;

import java.beans.PropertyVetoException;
import java.util.StringTokenizer;
import java.util.Vector;

// Logic behind the host/network group dialog: filling, validating and saving groups.
public class ObjectGroupEditor {

   /**
    * Reports whether the last saveGroup attached new entries to an interface; showGroupEditor
    * resets it to false.
    */
   public boolean isModified()
   {
      return modified;
   }

   /**
    * Returned by validateGroupInput after a message. addHostEntry also returns it, without a
    * message, when the typed entry is new and has been kept in pendingRules.
    */
   public static final int RESULT_FAILED = -1;
   /**
    * Returned by addHostEntry after an error dialog has been shown.
    */
   public static final int RESULT_ERROR = -2;
   public static final int STATE_EXISTING = 1;
   public static final int STATE_CONFLICT = 2;
   public static final int STATE_NEW = 0;
   public static final int STATE_UNCHANGED = 1;

   /**
    * Checked by validateGroupInput against the trimmed name. For example, a 70-character name is
    * rejected with "remove 6 or more characters".
    */
   private static final int MAX_GROUP_NAME_LENGTH = 64;
   private static final int MAX_DESCRIPTION_LENGTH = 200;

   /**
    * Group loaded by loadGroup for edit mode. validateGroupInput compares against it and saveGroup
    * merges the edited members into it.
    */
   NetworkObjectGroup currentGroup = null;
   /**
    * Built by validateGroupInput from the in-group rows. It is set to null when an edit changes
    * nothing.
    */
   NetworkObjectGroup editedGroup = null;
   /**
    * Next free row index in notInGroupList while addTreeLeaves fills it.
    */
   int rowCounter = 0;
   /**
    * Entries typed in addHostEntry that matched nothing already listed. findPendingEntry reuses
    * them during validation, and saveGroup empties the vector.
    */
   private Vector pendingRules = new Vector();
   private boolean modified = false;

   /**
    * Prepares the dialog for a create or edit session. In edit mode the group name appears as a
    * fixed label set to currentPath; otherwise the editable field is shown. The available-entries
    * table is then rebuilt from every root of the tree.
    */
   public void showGroupEditor(HostNetworkGroupDialog dlg, NodePanel nodePanel,
                               DataForest tree, String currentPath)
   {
      // show the selected interface in the dialog
      String ifName = nodePanel.choice.getSelectedItem();
      dlg.interfaceValue.setText(ifName);

      if (nodePanel.busy) {
         dlg.groupNameField.setVisible(false);
         dlg.groupNameValue.setVisible(true);
         dlg.groupNameValue.setText(currentPath);
      }
      else {
         dlg.groupNameValue.setVisible(false);
         dlg.groupNameField.setVisible(true);
      }

      // The table must be emptied first because addTreeLeaves appends at the table's current row
      // count.
      dlg.notInGroupList.setRowCount(0);
      rowCounter = 0;
      int rootCount = tree.getRootCount();
      for (int i = 0; i < rootCount; i++) {
          TreeNode2 root = tree.getRoot(i);
          // parentValid is false here, so a root node itself never becomes a row; only its
          // descendants do. In edit mode, entries already in the in-group list are skipped.
          addTreeLeaves(root, dlg, false, nodePanel.busy);
      }
      // Column 1 holds the address written by fillRow, so the rows end up ordered by address.
      dlg.notInGroupList.sortBy(1, true);

      // enable the first radio button and both sections
      dlg.setRadioEnabled(0, true);
      dlg.setSectionEnabled(0, true);
      dlg.setSectionEnabled(1, true);
      try {
        // Defaults the mask to the single-host mask. A veto is ignored, which leaves the previous
        // selection in place.
        dlg.maskField.selectItem("255.255.255.255");
      } catch (PropertyVetoException ex) {
      }
      dlg.addButton.setEnabled(false);
      dlg.removeButton.setEnabled(false);

      // Cleared here so that isModified reflects only the save that follows this session.
      modified = false;
   }


   /**
    * Tree nodes without a user object produce no row. Any user object must be a NetworkObjectNode,
    * because it is cast without a check.
    */
   public void fillRowFromNode(TreeNode2 node, SimpleWidget table, int index) {
      if (node != null && node.getUserObject() != null) {
         fillRow((NetworkObjectNode) node.getUserObject(), table, index);
      }
   }

    /**
     * Writes name, address and mask into columns 0, 1 and 2. If the address or mask is missing,
     * the row is left untouched.
     */
    public void fillRow(NetworkObjectNode net, SimpleWidget table, int index)
    {
        if (net!=null && net.getRuleKey()!=null && net.getSourceAddress()!=null)
        {
            table.setCell(index, 0, net.getName());
            table.setCell(index, 1, net.getSourceAddress().toString());
            table.setCell(index, 2, net.getRuleKey().toString());
        }
    }

    /**
     * Writes the values into columns 0, 1 and 2 in the order mask, hostname, ip.
     */
    public void fillRowValues(String hostname, String ip, String mask,
                              SimpleWidget table, int index)
    {
        table.setCell(index, 0, mask);
        table.setCell(index, 1, hostname);
        table.setCell(index, 2, ip);
    }

   /**
    * Recursively lists entries under a node. A child that has children of its own is recursed
    * into, and is listed itself because parentValid is then true. Leaf children are listed
    * directly. When folderGroup is true, entries already in the in-group list are skipped.
    */
   private void addTreeLeaves(TreeNode2 node, HostNetworkGroupDialog dlg,
                              boolean parentValid, boolean folderGroup)
   {
        // Re-read on each call because nested calls add rows. This way the counter always
        // continues after the last row written.
        rowCounter = dlg.notInGroupList.rowCount();
        if (parentValid) {
           if (!folderGroup) {
              fillRowFromNode(node, dlg.notInGroupList,  rowCounter++);
           }
           else {
              if (!containsMember(dlg, node)) {
                 fillRowFromNode(node, dlg.notInGroupList,  rowCounter++);
              }
           }
        }
        int nChild = node.getChildCount();
        for (int i = 0; i < nChild; i++) {
            TreeNode2 child = node.getChild(i);
            if (child.getChildCount()>0) {
                addTreeLeaves(child, dlg, true, folderGroup);
            } else {
                if (!folderGroup) {
                    fillRowFromNode(child, dlg.notInGroupList,  rowCounter++);
                } else {
                    if (!containsMember(dlg, child)) {
                        fillRowFromNode(child, dlg.notInGroupList, rowCounter++);
                    }
                }
            }
        }
    }

    public boolean containsMember(HostNetworkGroupDialog dlg, TreeNode2 node) {
        if (node == null || node.getUserObject() == null) {
            return false;
        }
        NetworkObjectNode net = (NetworkObjectNode) node.getUserObject();
        String finalStr = new StringBuffer()
                                .append(net.getName().trim())
                                .append(";")
                                .append(net.getSourceAddress().toString())
                                .append(";")
                                .append(net.getRuleKey().toString())
                                .toString();
        String items[] = dlg.inGroupList.getListItems();
        for (int i = 0; i < items.length; i++) {
            if (finalStr.equals(items[i].trim())) {
                return true;
            }
        }
        return false;
    }

   public MatchResult matchEntry(NetworkObjectNode object, String[] items)
   {
      int count, compare;
      String[] tokens = { "", "", "" };
      String name = object.getName().trim();
      String address = object.getSourceAddress().toString();
      String mask = object.getRuleKey().toString();
      MatchResult result = new MatchResult();
      result.matchFlags = 0;
      for (int i = 0; i < items.length; i++) {
            count = 0;
            StringTokenizer tok = new StringTokenizer(items[i].trim(), ";");
            while (count < 3 && tok.hasMoreTokens()) {
                tokens[count++] = tok.nextToken();
            }
            // Items with fewer than two fields cannot hold an address and mask, so they are
            // ignored.
            if (count < 2 || count > 3) {
                continue;
            }

            compare = 0;
            // Only three-field items carry a name. The post-increment moves compare to 1, so the
            // address and mask are read from the second and third fields. In two-field items they
            // are the first and second.
            if (count == 3 && tokens[compare++].equals(name)) {
                 result.matchFlags |= 1;
                 result.nameIndex = i;
            }
            if (tokens[compare++].equals(address) &&
                tokens[compare].equals(mask)) {
                 result.matchFlags |= 2;
                 result.addressIndex = i;
                 // The match is exact either when an unnamed entry meets a name-less row, or when
                 // the name and address matched on the same row. In both cases the search stops at
                 // once and returns that row.
                 if (name.length() == 0 && count < 3) {
                      result.exact = true;
                      return result;
                 } else if (result.nameIndex == result.addressIndex) {
                      result.exact = true;
                      return result;
                 }
            }
      }
      return result;
   }

   /**
    * verify if the user can edit the currently selected node
    */
   public boolean canEditSelected(NodePanel panel)
   {
      // The selected node must hold a NetworkObjectGroup. A group that is referenced may not be
      // edited.
      String currentPath = panel.currentPanel.getSelectedPath();
      TreeNode2 currentNode = panel.currentPanel.findNode(currentPath, false);
      NetworkObjectGroup group
         = (NetworkObjectGroup)currentNode.getUserObject();
      return !group.isReferenced();
   }

   /**
    * Load the information of the currently selected node to the dialog
    */
   public void loadGroup(HostNetworkGroupDialog dlg, NodePanel nodePanel,
                         DataForest tree)
   {
      // Copies the selected group into the dialog and enters edit mode. The in-group rows must be
      // filled before showGroupEditor runs, because containsMember reads them to keep members out
      // of the available list.
      String currentPath = nodePanel.currentPanel.getSelectedPath();
      TreeNode2 currentNode = nodePanel.currentPanel.findNode(currentPath, false);
      currentGroup
          = (NetworkObjectGroup)currentNode.getUserObject();
      Vector members = currentGroup.getMembers();
      // The group's display name is used as the description text; saveGroup writes it back with
      // setDescription.
      String description = currentGroup.getDisplayName();
      if (description != null) {
         dlg.descriptionArea.setText(description);
      }

      for (int i = 0; i < members.size(); i++) {
         NetworkObjectRef member = (NetworkObjectRef)members.elementAt(i);
         NetworkObjectNode object = member.getEntry();
         if (object != null) {
            // Rows are written at the member's index. A member with no resolved entry gets only
            // its name, in column 0.
            fillRow(object, dlg.inGroupList, i);
         }
         else {
            dlg.inGroupList.setCell(i, 0, member.getName());
         }
      }

      // Setting busy before showGroupEditor makes the dialog show the fixed name label and skip
      // the existing members.
      nodePanel.busy = true;
      showGroupEditor(dlg, nodePanel, tree, currentPath);
   }

   /**
    * Applies editedGroup, which must already be set by a validateGroupInput call that returned 1.
    * New entries are attached to the interface, and the group is then added (create mode) or
    * merged into currentGroup (edit mode). Finally the tree nodes are rebuilt.
    */
   public void saveGroup(HostNetworkGroupDialog dlg, NodePanel nodePanel)
   {
      String name = editedGroup.getObjectName2();
      Interface iface = editedGroup.getTree();
      Vector newMembers = editedGroup.getMembers();
      FirewallConfig device = AppContext.getDevice();
      NetworkObjectNode object;
      NetworkObjectRef ref;
      int i, iEnd;

      // ensure every entry/leaf in the group has an association with an interface
      // (except for entries that already exist in the configuration tree)
      iEnd = newMembers.size();
      // Entries without an owner came from pendingRules. Each one is attached to the interface,
      // added as a route, announced with an "Add" event and named if it has a name. modified is
      // then set, which triggers the closing prompt.
      for (i = 0; i < iEnd; i++) {
         ref = (NetworkObjectRef)newMembers.elementAt(i);
         object = ref.getEntry();
         if (object != null && object.getOwner() == null) {
              object.setOwner(iface);
              iface.addRoute(object);
              iface.routeHolder.fireActionEvent(object, "Add");
              if (!object.getName().equals("")) {
                  FirewallUtils.setRuleName(object, object.getName());
              }
              modified = true;
         }
      }

      if (!nodePanel.busy) {
         // for creation mode, append the new group to the configuration tree
         editedGroup.setTree(null);
         iface.addChild(editedGroup);
         editedGroup.setDirty(true);
      }
      else {
         // for editing mode, bring the existing group (and the other groups
         // returned for it) in line with the edited member list.
         currentGroup.setDescription(editedGroup.getDisplayName());

         // Rules and other groups are collected before membership changes, so they still describe
         // the old state.
         Vector objectRules = FirewallUtils.collectObjectRules(device, currentGroup);
         Vector otherGroupList = FirewallUtils.collectObjectsExcept(device, currentGroup);
         Vector currentMembers = currentGroup.getMembers();
         int fixedIndex, j, jEnd;

         // Other groups hold their members in the same positions as currentGroup, so each removal
         // at index i is repeated at index i in them. i advances only when a member is kept.
         // Example: members A,B,C with new list A,C removes index 1, and C is then checked at
         // index 1.
         i = 0;
         // remove the members that no longer appear in the new editedGroup
         while (i < currentMembers.size()) {
            if (indexOfMember((NetworkObjectRef)currentMembers.elementAt(i),
                              newMembers) == -1) {
               currentGroup.removeMember(i);
               // apply the same removal to the other groups
               jEnd = otherGroupList.size();
               for (j = 0; j < jEnd; j++) {
                  ((NetworkObjectGroup) otherGroupList.elementAt(j)).removeMember(i);
               }
            }
            else {
               i++;
            }
         }

         // add the members that only appear in the new editedGroup
         iEnd = newMembers.size();
         // New members are appended to currentGroup and to each other group, which keeps the lists
         // the same length and aligned by position.
         for (i = 0; i < iEnd; i++) {
            ref = (NetworkObjectRef)newMembers.elementAt(i);
            fixedIndex = indexOfMember(ref, currentMembers);
            if (fixedIndex == -1) {
               currentGroup.insertEntry(currentGroup.getMemberCount(), ref.getEntry());
               jEnd = otherGroupList.size();
               NetworkObjectGroup otherGroup;
               IpAddress fixedAddress;
               for (j = 0; j < jEnd; j++) {
                  otherGroup = (NetworkObjectGroup) otherGroupList.elementAt(j);
                  // use the address the rules agree on, else the entry's own address
                  fixedAddress = findCommonAddress(device, ref.getEntry(),
                                                   objectRules,
                                                   currentGroup, otherGroup);
                  // Without an address the rules agree on, the other group receives the entry's
                  // own source address.
                  if (fixedAddress == null) {
                      fixedAddress = ref.getEntry().getSourceAddress();
                  }
                  otherGroup.insertMemberWithType(otherGroup.getMemberCount(), fixedAddress, ref.getMask());
               }
            }
         }
      }

      Vector newNodeVect = new Vector();
      Vector parentExpand = new Vector();
      Vector newRuleNodeVec = new Vector();
      // In edit mode the old node is deselected and removed by name. The rebuilt entries come from
      // currentGroup when editing and from editedGroup when creating.
      if (nodePanel.busy) {
        nodePanel.currentPanel.deselect(name);
        nodePanel.currentPanel.remove(name);
      }
      nodePanel.addNodeEntries( nodePanel.busy?currentGroup:editedGroup, newNodeVect, parentExpand, newRuleNodeVec);
      // Display updates are paused while the nodes are replaced and validated, then resumed.
      nodePanel.currentPanel.setSuspended(true);
      nodePanel.currentPanel.replaceNodes(newNodeVect, parentExpand, newRuleNodeVec, null);
      nodePanel.currentPanel.validate();
      nodePanel.currentPanel.setSuspended(false);
      if (nodePanel.busy)  nodePanel.currentPanel.select(name);
      nodePanel.button.setEnabled(true);

      // Shown only when new entries were attached to an interface during this save.
      if (modified) {
        String prompt =  "New hosts and/or networks have been added.  " +
                         "To configure routing and NAT for each new " +
                         "host/network, select the host/network from the " +
                         "Hosts/Networks tree and click Edit.";
         PromptDialog.displayDialog(null, prompt, 0);
      }

      // Pending entries are now attached or no longer needed, so they are dropped before the next
      // session.
      pendingRules.removeAllElements();
   }

   /**
    * Checks the dialog input and builds editedGroup. It returns RESULT_FAILED after a message, 1
    * when there is something to save, and 0 in edit mode when nothing changed. The checks run in
    * order: name (create mode only), description length, at least one member, name uniqueness
    * (create mode only), then the breakage check (edit mode only).
    */
   public int validateGroupInput(HostNetworkGroupDialog dlg,
                                 NodePanel nodePanel)
   {
      int result = 0;
        String groupName = "";
        String description = "";
        description = dlg.descriptionArea.getText().trim();

        // Name is mandatory
        if (!nodePanel.busy) {
          groupName = dlg.groupNameField.getText().trim();
          if (groupName==null || groupName.length()<=0) {
            PromptDialog.displayMessage(dlg, "Please enter a Group Name.",
                2);
            result = RESULT_FAILED;
            return result;
          }
          else if (groupName.length() > MAX_GROUP_NAME_LENGTH)
          {
            PromptDialog.displayMessage(dlg,
                "Group Name must contain no more than " +
                MAX_GROUP_NAME_LENGTH + " characters.  Please remove " +
                (groupName.length() - MAX_GROUP_NAME_LENGTH) +
                " or more characters.",
                 2);
            result = RESULT_FAILED;
            return result;
          }
          else
          {
            // Only ASCII letters, digits, '.', '-' and '_' are accepted. Any other character
            // rejects the name at its first occurrence.
            String validVal = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890.-_";
            int length = groupName.length();
            for (int n=0; n<length;n++) {
              char ch = groupName.charAt(n);
              if (validVal!=null && validVal.length()>0 && validVal.indexOf(ch)==-1) {
                PromptDialog.displayMessage(dlg,
                     "Group Name is not valid. \nGroup Name can contain letters, digits and characters '.', '-' and '_'." ,
                    2);
                result = RESULT_FAILED;
                return result;
              }
            }
          }
        }
        else
        {
          // In edit mode the name cannot be edited, so it comes from the loaded group.
          groupName = currentGroup.getSummary();
        }

        if (description.length() > MAX_DESCRIPTION_LENGTH)
        {
          PromptDialog.displayMessage(dlg,
              "Description must contain no more than " +
              MAX_DESCRIPTION_LENGTH + " characters.  Please remove " +
              (description.length() - MAX_DESCRIPTION_LENGTH) +
              " or more characters.",
              2);
          result = RESULT_FAILED;
          return result;
        }

         // A group must contain at least one entry
         int entryCount = dlg.inGroupList.rowCount();
         if (entryCount <= 0) {
            // no entries, error
            PromptDialog.displayMessage(dlg,
                "A group must contain at least one member.",
                2);
            result = RESULT_FAILED;
            return result;
         }

         // A group must have a unique name
         FirewallConfig device = AppContext.getDevice();
         // The lookup is done in both modes, but only in create mode does a hit reject the name.
         NetworkObjectGroup group = device.findNatRule(groupName);
         if (!nodePanel.busy && group != null) {
            // the name must be unique among all others
            PromptDialog.displayMessage(dlg,
                "Group with name " + groupName + " already exists.  " +
                "Please use another name.",
                2);
            result = RESULT_FAILED;
            return result;
         } else if (!nodePanel.busy &&
                    FirewallUtils.hasObject(device, groupName)) {
            PromptDialog.displayMessage(dlg,
                "Group name " + groupName + " is already in use by another "+
                "service/icmp/protocol group.  " +
                "Please use another group name.",
                2);
            result = RESULT_FAILED;
            return result;
         }

         String address, mask;
         NetworkObjectNode object;
         Vector entries = new Vector();

         String ifName = dlg.interfaceValue.getText();
         // The interface is the one showGroupEditor put into the label from the panel's chooser.
         Interface iface = device.findInterfaceByNameliteral(ifName);
         // Each row's address and mask are read from columns 1 and 2, the layout fillRow uses. The
         // entry is resolved first on the interface and then among the pending entries.
         for (int i = 0; i < entryCount; i++) {
            address = dlg.inGroupList.getCellText(i, 1);
            mask = dlg.inGroupList.getCellText(i, 2);
            object = null;
            // first, look the entry up on the interface
            object = createHostEntry(iface, address, mask);
            // otherwise, take it from the entries added in this dialog
            if (object == null) {
               object = findPendingEntry(address, mask);
            }
            entries.addElement(new NetworkObjectRef(object));
         }

         editedGroup = new NetworkObjectGroup(groupName, iface, entries);
         editedGroup.setDescription(dlg.descriptionArea.getText());
         editedGroup.setTopLevel(true);
         // only perform further checking when using validate to edit the group
         if (nodePanel.busy) {
            // An unchanged group clears editedGroup and leaves result at 0, so the caller has
            // nothing to save.
            if (editedGroup.equals(currentGroup)) {
               // ignored the operation if there is no change at all.
               editedGroup = null;
            }
            else if (currentGroup != null &&
                     !checkNoBreakage(device, currentGroup, entries)) {
               PromptDialog.displayMessage(dlg,
                        "This operation will result in some security rules"+
                        " getting nullified.  Please review your" +
                        " translation/security rules before retrying this operation.",
                        2);
               result = RESULT_FAILED;
            }
            else {
               result = 1;
            }
         }
         else {
            result = 1;
         }

         return result;
   }

   // Create (or get a copy of) a NetworkObjectNode
   private NetworkObjectNode createHostEntry(Interface iface, String address, String mask)
   {
      NetworkObjectNode entry = new NetworkObjectNode("", null,
                             new IpAddress(address), new SubnetMask(mask));
      // check if it exists in the current tree
      entry = iface.addRoute2(entry, false);
      // simply take the reference from the current tree
      return entry;
   }

   /**
    * Returns the first pending entry whose address and mask equal the given strings, or null when
    * none does.
    */
   private NetworkObjectNode findPendingEntry(String address, String mask)
   {
      NetworkObjectNode entry = null;
      for (int i = 0; i < pendingRules.size(); i++) {
         entry = (NetworkObjectNode)pendingRules.elementAt(i);
         if (entry.getSourceAddress().equalsString(address) &&
             entry.getRuleKey().equalsString(mask)) {
            return entry;
         }
         entry = null;
      }
      return null;
   }

   /**
    * Returns the position of the first member equal to ref, or -1 when there is none.
    */
   private int indexOfMember(NetworkObjectRef ref, Vector members)
   {
      int index = -1;
      int i, iEnd = members.size();
      for (i = 0; i < iEnd; i++) {
         if (ref.equals((NetworkObjectRef)members.elementAt(i))) {
            index = i;
            break;
         }
      }
      return index;
   }

   /**
    * remove an entry from all groups that use it,
    * remove the group if it becomes empty.
    * @param entry NetworkObjectNode
    */
   public void removeEntryFromGroups(NetworkObjectNode entry, NodePanel nodePanel)
   {
      if (entry == null) {
         return;
      }
      Interface iface = entry.getOwner();
      if (iface == null) {
         return;
      }

      NetworkObjectGroup group;
      Vector childObjects = iface.childObjects;
      Vector objectRules = new Vector();
      NetworkObjectNode object;
      // i advances only when the group stays. After an empty group is deleted, the same index is
      // read again.
      for (int i = 0; i < childObjects.size(); ) {
         group = (NetworkObjectGroup) childObjects.elementAt(i);
         objectRules.removeAllElements();
         // The list is rebuilt for each group, so position j is the member index of the entry
         // within that group.
         FirewallUtils.addObjectRulesTo(iface, group, objectRules);
         for (int j = 0, jEnd = objectRules.size(); j < jEnd; j++) {
            object = (NetworkObjectNode)objectRules.elementAt(j);
            // Only the first matching position is removed, both from this group and, at the same
            // position, from every other group, which keeps their members aligned.
            if (object.equals(entry)) {
                group.removeMember(j);
                // need to cascade the change of the member list to all other groups
                Vector otherGroups = FirewallUtils.collectObjectsExcept(AppContext.getDevice(), group);
                for (int k = 0, kEnd = otherGroups.size(); k < kEnd; k++) {
                   NetworkObjectGroup otherGroup = (NetworkObjectGroup) otherGroups.elementAt(k);
                   otherGroup.removeMember(j);
                }
                break;
            }
         }

         // A group left empty is deleted without asking. A group changed in any other way gets its
         // tree node rebuilt.
         if (group.getMemberCount() == 0) {
            // the group contains nothing at all, remove it as well
            deleteGroup(nodePanel, group, false);
         } else if (group.isModified()) {
              // need to sync the changes from Group to GroupNode
              Vector newNodeVect = new Vector();
              Vector parentExpand = new Vector();
              Vector newRuleNodeVec = new Vector();
              nodePanel.currentPanel.remove(group.getObjectName2());
              nodePanel.addNodeEntries( group, newNodeVect, parentExpand, newRuleNodeVec);
              nodePanel.currentPanel.setSuspended(true);
              nodePanel.currentPanel.replaceNodes(newNodeVect, parentExpand, newRuleNodeVec, null);
              nodePanel.currentPanel.validate();
              nodePanel.currentPanel.setSuspended(false);
              i++;
          } else {
           i++;
          }

      }
   }

   /**
    * The selected node must hold a NetworkObjectGroup. Deleting it asks the user to confirm first.
    */
   public void deleteSelectedGroup(NodePanel nodePanel)
   {
      String currentPath = nodePanel.currentPanel.getSelectedPath();
      TreeNode2 currentNode = nodePanel.currentPanel.findNode(currentPath, false);
      NetworkObjectGroup selectedGroup = (NetworkObjectGroup)currentNode.getUserObject();
      deleteGroup(nodePanel, selectedGroup, true);
   }

   /**
    * Deletes a group when prompt is false, or when the user confirms. Every rule that uses the
    * group is taken out of its container, and policy NAT rules also drop their policy. Then each
    * other group returned for it, the group itself and its tree node are removed.
    */
   public void deleteGroup(NodePanel nodePanel, NetworkObjectGroup selectedGroup, boolean prompt)
   {
      if ( !prompt || (prompt && FeatureFlags.confirmObjectDeletion(19,
        selectedGroup.getObjectName2(), "Network Group", 1))) {
            FirewallConfig device = AppContext.getDevice();
            Vector rules = FirewallUtils.collectRulesForObject(device, selectedGroup);
            Vector otherGroups = FirewallUtils.collectObjectsExcept(device, selectedGroup);

            int i, iEnd;

            Rule rule;
            iEnd = rules.size();
            for (i = 0; i < iEnd; i++) {
                rule = (Rule)rules.elementAt(i);
                // remove the rule that uses the group from its container
                rule.getRuleContainer().removeRule(rule);

                // policy NAT rules also drop their policy
                if (rule instanceof PolicyNATRule) {
                  ((PolicyNATRule)rule).removePolicy();
                }
            }

            if (otherGroups.size() > 0) {
                NetworkObjectGroup otherGroup;
                iEnd = otherGroups.size();
                for (i = 0; i < iEnd; i++) {
                    otherGroup = (NetworkObjectGroup) otherGroups.elementAt(i);
                    otherGroup.getTree().removeChild(otherGroup);
                }
            }

            // remove the group from its interface
            selectedGroup.getTree().removeChild(selectedGroup);

             // update the tree
            nodePanel.currentPanel.remove(selectedGroup.getObjectName2() );
            Object currentNode = null;
            nodePanel.button.setEnabled( true );
        }

   }

   // returns the address that all rules accepted by the matcher of the two
   // groups agree on for the object, or null if there is none or they differ
   private IpAddress findCommonAddress(FirewallConfig device,
                                       NetworkObjectNode object,
                                       Vector objectRules,
                                       NetworkObjectGroup groupToCheck,
                                       NetworkObjectGroup otherGroup)
   {
      Rule rule;
      Object srcObj;
      IpAddress address, common = null;
      // The matcher built from both group names decides which of the collected rules count.
      ServiceMatcher matcher = new ServiceMatcher(groupToCheck.getObjectName2(),
                                                  otherGroup.getObjectName2());
      int i, iEnd = objectRules.size();
      int ruleType;
      for (i = 0; i < iEnd; i++) {
         rule = (Rule)objectRules.elementAt(i);
         if (matcher.accepts(rule)) {
            // The container of every accepted rule must be an AccessControlList. Its kind selects
            // whether the source or the destination object is examined.
            ruleType = ((AccessControlList)rule.getRuleContainer()).getKind();
            if (ruleType != 512 && ruleType != 2) {
                srcObj = rule.getSrcObj();
            }
            else {
                // for these container kinds the destination side is used
                srcObj = rule.getDstObj();
            }
            address = FirewallUtils.findMatchingAddress(device,
                                                        srcObj,
                                                        groupToCheck,
                                                        object);
            if (common == null) {
               common = address;
            }
            if (common != null && (address == null || !common.equalsAddress(address))) {
               return null;
            }
         }
      }

      return common;
   }

   // check that every member matches at least one rule of groupToCheck's
   // interface against otherGroup's interface
   private boolean canCoverMembers(NetworkObjectGroup groupToCheck,
                                   NetworkObjectGroup otherGroup,
                                   Vector members)
   {
      NetworkObjectRef ref;
      int i, iEnd = members.size();
      for (i = 0; i < iEnd; i++) {
         ref = (NetworkObjectRef)members.elementAt(i);
         Interface otherInterface = otherGroup.getTree();
         // For each member, the group's interface ACL configuration is asked how many objects
         // match toward the other group's interface. A count of zero or less fails, and an empty
         // member list passes.
         int matched = groupToCheck.getTree().getAclConfig()
                 .collectNatObjects(ref.getEntry(), otherInterface,
                 new Vector());
         if (matched <= 0) {
            return false;
         }
      }
      return true;
   }

   // make sure the changes to the group membership do not break any
   // existing security or translation rule shared with the other groups.
   private boolean checkNoBreakage(FirewallConfig device,
                                   NetworkObjectGroup groupToCheck,
                                   Vector newMembers)
   {
      // Returns true unless some other group would get a new member with no consistent address. A
      // member passes if groupToCheck already has it or the rules agree on an address for it. The
      // first member that passes neither test is accepted only at position 0, and only if
      // canCoverMembers covers the whole list; the rest are then not checked.
      Vector objectRules = FirewallUtils.collectObjectRules(device, groupToCheck);
      Vector otherGroupList = FirewallUtils.collectObjectsExcept(device, groupToCheck);
      NetworkObjectGroup otherGroup;
      NetworkObjectRef ref;
      NetworkObjectNode object;

      int i, iEnd = otherGroupList.size();
      int j, jEnd = newMembers.size();
      // for each other group, a new member is fine if:
      //  1. groupToCheck already has it, or
      //  2. the rules agree on a common address for it, or
      //  3. it is the first member and all new members are covered by rules.
      for (i = 0; i < iEnd; i++) {
         otherGroup = (NetworkObjectGroup)otherGroupList.elementAt(i);
         for (j = 0; j < jEnd; j++) {
            ref = (NetworkObjectRef)newMembers.elementAt(j);
            object = ref.getEntry();
            if (indexOfMember(ref, groupToCheck.getMembers()) != -1) {
               // OK since the group already has it.
               continue;
            }
            if (findCommonAddress(device, object, objectRules,
                                  groupToCheck, otherGroup) != null) {
               continue;
            }
            // Example: new members A (already present) and X (no common address) fail because X is
            // at position 1. X alone at position 0 goes on to canCoverMembers.
            if (j != 0) {
               return false;
            }
            if (!canCoverMembers(groupToCheck, otherGroup, newMembers)) {
               return false;
            }
            break;
         }
      }

      return true;
   }

   /**
    * Validates a typed host or network and checks it against both lists. It returns RESULT_ERROR
    * after a dialog, RESULT_FAILED when the entry is new and has been kept pending, or the row in
    * notInGroupList of an exact existing match.
    */
   public int addHostEntry(HostNetworkGroupDialog dlg, String addr, String mask, String hname, String ifName)
   {
      Interface wiredInterface = null;
        NetworkObjectNode typedEntry = null;
        IpAddress typedAddress;
        SubnetMask typedMask;
        try {
            typedAddress = new IpAddress(addr);
                }
        catch (NumberFormatException ex) {
            PromptDialog.displayDialog(
                    null, "Cannot interpret the IP address: " + addr,
                    2);
            return RESULT_ERROR;
        }
        if (typedAddress.equalsAddress(IpAddress.ANY)) {
            PromptDialog.displayDialog(
                    null, "Please specify an IP address.", 2);
            return RESULT_ERROR;
        }
        if (mask == null || mask.equals("")) {
            PromptDialog.displayDialog(
                    null, "Please specify an address mask.",
                    2);
            return RESULT_ERROR;
        }
        try {
            typedMask = new SubnetMask(mask);
        }
        catch (NumberFormatException ex) {
            PromptDialog.displayDialog(
                    null, "Cannot interpret the address mask: " + mask,
                    2);
            return RESULT_ERROR;
        }
        if (!SubnetMask.isMaskBits(typedMask.getIntValue())) {
            PromptDialog.displayDialog(
                    null, UiConstants.discontinuousMaskMessage,
                    2);
            return RESULT_ERROR;
        }
        if (!typedAddress.equalsAddress(typedAddress.and(typedMask))) {
            PromptDialog.displayDialog(
                    null,
                    "The address mask does not match the IP address.\n" +
                    "The address mask is used to specify which bits of the IP address should be treated as a wildcard." +
                    "  For example, if you want to create an object for a network such as a class B network, 192.168.0.0/16," +
                    " you would enter 192.168.0.0 as the IP address and 255.255.0.0 as the address mask.\n" +
                    "If you want to create inside this network an object for a host whose IP address is" +
                    " 192.168.1.1, you would enter 192.168.1.1 as the IP address and 255.255.255.255 as the address mask." +
                    "  All hosts must use the address mask 255.255.255.255.",
                    2);
            return RESULT_ERROR;
        }
        wiredInterface = AppContext.getDevice().findInterfaceByNameliteral(ifName);
        if (wiredInterface == null) {
            PromptDialog.displayDialog(
                    null, "Unknown interface: " + ifName, 2);
            return RESULT_ERROR;
        }
        // A missing name is normalised to the empty string, which matchEntry treats as unnamed.
        if (hname == null || hname.equals("")) {
            hname = "";
        }
        else {
            String errmsg = NameRegistry.validateHostname(hname);
            if (errmsg != null) {
               PromptDialog.displayDialog(
                    null, "Illegal name: " + hname + ". " + errmsg,
                    2);
               return RESULT_ERROR;
            }
            // A name already bound to another address is rejected; reusing it for the same address
            // is allowed.
            IpAddress conflictingAddress = AppContext.getDevice().routeTableSupport.getObject(hname);
            if (conflictingAddress != null) {
                if (!conflictingAddress.equalsAddress(typedAddress)) {
                    PromptDialog.displayDialog(
                            null, "Illegal name: " + hname
                            + " has already been used for IP address " + conflictingAddress,
                            2);
                    return RESULT_ERROR;
                }
            }
        }

        typedEntry = new NetworkObjectNode(hname, null, typedAddress, typedMask);

        String msg1 = "";
        // first check for duplicates within the group.
        MatchResult matchResult = matchEntry(typedEntry, dlg.inGroupList.getListItems());
        // Any match inside the group is an error. Flags 1, 2 and 3 say which parts collided.
        switch (matchResult.matchFlags) {
           case 1:
              msg1 = "Name already exists in this group.";
              break;
           case 2:
              msg1 = "IP Address and Mask already exist in this group.";
              break;
           case 3:
              msg1 = "Name, IP Address and Mask already exist in this group.";
              break;
           default:
        }

        if (msg1.length() > 0) {
           PromptDialog.displayDialog(
                 null, msg1, 2);
           return RESULT_ERROR;
        }

        // then make sure it is not a duplicate of an available entry.
        matchResult = matchEntry(typedEntry, dlg.notInGroupList.getListItems());
        // No match among the available entries means the entry is new. It is kept pending, and
        // RESULT_FAILED tells the caller there is no existing row.
        if (matchResult.matchFlags <= 0) {
           // no match: remember the new entry.
           pendingRules.addElement(typedEntry);
           return RESULT_FAILED;
        }

        if (matchResult.exact) {
           // found an existing perfect match, so return it.
           return matchResult.addressIndex;
        }

        String msg = "";
        // The same address and mask exist under a different name, so the message quotes that row's
        // name from column 0. A match on the name only falls through and is kept pending.
        if (matchResult.addressIndex >= 0) {
           // found another entry with similar address already
           msg = dlg.notInGroupList.getCellText(matchResult.addressIndex, 0);
           msg = new StringBuffer()
                 .append("Host/network already exists under a different name: ")
                 .append(msg).append(" ").append(typedAddress)
                 .append('/').append(typedMask)
                 .append(" on interface ").append(wiredInterface.getNameIf())
                 .append('.')
                 .toString();
           PromptDialog.displayDialog(
                null, msg, 2);
           return RESULT_ERROR;
        }

        pendingRules.addElement(typedEntry);
        return RESULT_FAILED;
   }

   /**
    * Holds one matchEntry result. The indexes stay -1 when nothing matched, and exact is set only
    * when matchEntry returns early.
    */
   class MatchResult {
     private int matchFlags = 0;
     private boolean exact = false;
     private int nameIndex = -1;
     private int addressIndex = -1;
   }

}
