/*
 * Opens a modal dialog that lists the network object groups from the group resolver and lets the
 * user pick a residing interface for each one. showDialog builds a two-column grid with one row
 * per group, in list order, so grid row i is always group i. Each row holds an interface Choice
 * whose item 0 is "unknown", or a label for referenced (nested) groups. Selecting a row lists that
 * group's members in the hosts area, and pdmValidate warns before OK if any group is left unknown.
 * After OK, each assigned group is detached to its chosen interface and its members are merged
 * into that interface's routes.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.NetworkObjectGroup;
import com.cisco.pdm.pdmdata.NetworkObjectNode;
import com.cisco.pdm.pdmdata.NetworkObjectRef;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Choice;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import tea.set.SuperGrid;

public class UnknownGroupsInterfaceDialog implements Labelled, ItemListener {
    FirewallConfig dataStore;
    AppContext appContext;
    HostGroupPanel dialogPanel;
    SuperGrid groupTable;
    NodePanel interfaceHandler;
    /**
     * Warning shown by pdmValidate when a configurable group still has "unknown" selected.
     */
    final static String unknownGroupsWarning = "Residing interface of some host/network groups in the table remains unknown.  "
            + FirewallUtils.getProductName()
            + " will assume those host/network groups do not exist.  You can associate an interface to each of those host/network groups by clicking the View Host/Network Groups... button in the \"Hosts/Networks\" tab later.  Do you want to continue?";

    public UnknownGroupsInterfaceDialog(AppContext appContext, FirewallConfig dataStore, NodePanel interfaceHandler)
    {

        this.appContext = appContext;
        this.dataStore = dataStore;
        this.interfaceHandler = interfaceHandler;

        dialogPanel = new HostGroupPanel();
    }

    Choice createInterfaceChoice()
    {
        // "unknown" is placed first, so a selected index of 0 means no interface was picked. The
        // list always has at least this item, so select(0) always runs.
        Choice interfaceChoice = new Choice();
        interfaceChoice.addItem("unknown");
        FirewallUtils.populateChoice(dataStore, interfaceChoice, false);
        if (interfaceChoice.getItemCount() > 0)
            interfaceChoice.select(0);
        return interfaceChoice;
    }

    /**
     * Lets the user pick a residing interface for each group of unknown interface.
     * Returns 1 if at least one group was assigned an interface, otherwise 0.
     */
    public int showDialog(boolean groupsVisible)
    {
        int status = 0;

        // Returns 0 without showing a dialog when groups are hidden or the resolver has no groups.
        if (!groupsVisible)
            return status;
        if (dataStore.getGroupResolver().getGroups() == null
                || dataStore.getGroupResolver().getGroups().size() <= 0)
            return status;

        // Starts with no rows. Each column gets half of the host-group list's width, the second
        // one 5 pixels less; a width of 400 gives 200 and 195.
        groupTable = new SuperGrid(0, 2);
        String[] headers = { "Group Name", "Residing Interface" };
        groupTable.setColHeader(headers);
        groupTable.setAbsolute(3);
        groupTable.setColWidth(0, dialogPanel.hostGroupList.getSize().width / 2);
        groupTable.setColWidth(1, dialogPanel.hostGroupList.getSize().width / 2 - 5);

        for (int i = 0; i < dataStore.getGroupResolver().getGroups().size(); i++) {
            NetworkObjectGroup group = (NetworkObjectGroup) dataStore.getGroupResolver().getGroups().elementAt(
                    i);
            // Appends one row per group before its cells are set, which keeps row i aligned with
            // group i.
            groupTable.addRow(1);
            groupTable.setCell(i, 0, new Label(group.getObjectName2()));
            if (group.isReferenced())
                groupTable
                        .setCell(i, 1, new Label("nested group not configurable in "
                                + FirewallUtils.getProductName()));
            else {
                Choice interfaceChoice = createInterfaceChoice();
                groupTable.setCell(i, 1, interfaceChoice);
            }

        }
        groupTable.setBackground(UiConstants.controlColor);
        groupTable.setHighlightBG(SystemColor.window);
        groupTable.setHighlightFG(SystemColor.textText);
        groupTable.setRowSelectable(true);

        groupTable.addItemListener(this);

        tea.set.ScrollPane2 pane = new tea.set.ScrollPane2(groupTable);
        dialogPanel.hostGroupList.add(pane);

        // This object is passed as the dialog's Labelled. Any result other than RESULT_OK returns
        // 0 with no groups changed.
        if (FrameDialog.showDialogNoHelp(CliContext.getFrame(),
                                         "Unknown Host/Network Groups", true, dialogPanel, "OK", "Cancel", "Help", this) != FrameDialog.RESULT_OK) {
            return 0; // Cancel
        }
        // Walks the groups from last to first. Referenced groups are skipped, since their cell is
        // a Label rather than a Choice, and so are groups left at "unknown".
        for (int groupIndex = dataStore.getGroupResolver().getGroups().size() - 1; groupIndex >= 0; groupIndex--) {
            NetworkObjectGroup group = (NetworkObjectGroup) dataStore.getGroupResolver().getGroups().elementAt(
                    groupIndex);
            if (group.isReferenced())
                continue;
            Choice groupInterfaceChoice = (Choice) groupTable.getCell(groupIndex, 1);
            if (groupInterfaceChoice.getSelectedIndex() == 0)
                continue;
            status = 1;
            // The interface is looked up by the display text of the chosen item.
            Interface iface = dataStore.findInterfaceByNameliteral(groupInterfaceChoice
                    .getSelectedItem());
            // assign the object group to the selected interface
            dataStore.getGroupResolver().detachGroup(group, iface);
            interfaceHandler.showNode(dataStore, group);
            // populate each member of group to route set 
            for (int i = 0; i < group.getMemberCount(); i++) {
                NetworkObjectRef ref = group.getMember(i);
                NetworkObjectNode member = ref.getEntry();
                // A null result is treated as "member not yet on this interface". The member is
                // then owned by, added to and announced on the interface; otherwise the existing
                // node is reused. Either way, the group's reference is repointed to the node kept
                // on the interface.
                NetworkObjectNode existingNode = iface.addRoute2(member, false);
                if (existingNode == null) { // non-existing
                    member.setOwner(iface);
                    iface.addRoute(member);
                    iface.routeHolder.fireActionEvent(member, "Add");
                } else
                    member = existingNode;
                ref.setNetworkObject(member);
            }

        }
        // Returns 1 if at least one group received an interface, otherwise 0.
        if (status != 0) {
            return 1;
        }
        return 0;
    }

    public void itemStateChanged(ItemEvent e)
    {
        // The grid row doubles as the group index. The hosts area is rebuilt from scratch each
        // time.
        int grid_row = groupTable.getSelectedRow();
        if (grid_row < 0)
            return;
        NetworkObjectGroup selectedGroup = (NetworkObjectGroup) dataStore.getGroupResolver().getGroups()
                .elementAt(grid_row);
        dialogPanel.hostsArea.setText("");
        boolean firstLine = true;
        // A non-empty description fills the first line. The firstLine flag puts newlines only
        // between lines, never before the first one.
        if (selectedGroup.getDisplayName().length() > 0) {
            dialogPanel.hostsArea.append("  Description:\t"
                    + selectedGroup.getDisplayName());
            firstLine = false;
        }
        for (int i = 0; i < selectedGroup.getMemberCount(); i++) {
            if (firstLine)
                firstLine = false;
            else
                dialogPanel.hostsArea.append("\n");

            NetworkObjectRef ref = selectedGroup.getMember(i);
            // A host or network member shows its name when it has one, then its address and mask.
            // A nested member shows the group's name, and a reference with neither shows only a
            // blank line.
            if (ref.hasNetworkObject()) {
                dialogPanel.hostsArea.append("  ");
                String memberName = ref.getEntry().getName();
                if (memberName.length() > 0)
                    // append member name
                    dialogPanel.hostsArea.append(memberName + " ");
                // append ip and subnet mask
                dialogPanel.hostsArea.append(ref.getHost().toString() + "    "
                        + ref.getMask().toString());
            } else if (ref.hasObjectGroup()) {
                dialogPanel.hostsArea.append("  nested group \""
                        + ref.getGroup().getObjectName2() + "\"");
            }

        }

    }

    public boolean pdmValidate()
    {
        // Returns at the first configurable group still set to "unknown", with true only if the
        // user chooses Continue. Returns true when every configurable group has an interface.
        for (int index = 0, objectGroupSize = dataStore.getGroupResolver().getGroups().size(); index < objectGroupSize; index++) {
            NetworkObjectGroup networkObjectGroup = (NetworkObjectGroup) dataStore.getGroupResolver().getGroups()
                    .elementAt(index);

            // ignore those object group being referenced
            if (networkObjectGroup.isReferenced())
                continue;

            Choice groupInterfaceChoice = (Choice) groupTable.getCell(index, 1);

            if (groupInterfaceChoice.getSelectedIndex() == 0) {
                return FrameDialog.showLevelMessageWithButtons(CliContext.getFrame(),
                        "Unknown Hosts/Networks Groups", unknownGroupsWarning,
                        1, "Continue", "Cancel", null, null, null) == FrameDialog.RESULT_OK;
            }
        }

        return true;
    }

    public boolean pdmCancel()
    {
        return true;
    }

    public String pdmGetHelpURL()
    {
        return "view_unknown_host_network";
    }

    /**
     * A Labelled whose validate and cancel always pass. Asking it for help shows the wrapped
     * preview panel's commands and returns no help URL.
     */
    class HelpTriggerValidator implements Labelled {
        CliPreviewPanel wrapped;

        HelpTriggerValidator(CliPreviewPanel wrapped)
        {
            this.wrapped = wrapped;
        }

        public boolean pdmValidate()
        {

            return true;
        }

        public boolean pdmCancel()
        {

            return true;
        }

        public String pdmGetHelpURL()
        {
            wrapped.showCommands();
            return null;
        }

    }

}
