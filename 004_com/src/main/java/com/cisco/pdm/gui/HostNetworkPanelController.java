/*
 * Drives the hosts/networks panel. It listens to the panel's host and group buttons, its Apply,
 * Reset and unknown-groups buttons, and its interface choice, and turns each click into a dialog,
 * a change to the FirewallConfig from AppContext.getDevice(), and updated button states. refresh
 * must run after each load of a configuration, because it re-attaches the two inner listeners to
 * the host and group lists and recomputes which buttons are enabled. Edits only mark the Apply
 * button. Pressing Apply gathers commands from the config through saveChanges and hands them to
 * the session.
 */
package com.cisco.pdm.gui;

import com.cisco.dmcommon.util.ComponentUtils;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.NetworkObjectGroup;
import com.cisco.pdm.pdmdata.NetworkObjectNode;
import com.cisco.pdm.pdmdata.Rule;

import java.awt.Cursor;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.util.Vector;

public class HostNetworkPanelController implements ActionListener, ItemListener
{
  /**
   * The panel whose widgets this controller wires up and reads; it is set once in the constructor.
   */
  HostsNetworksPanel panel;
  AppContext session;

  public HostNetworkPanelController(HostsNetworksPanel panel)
  {
    this.panel = panel;
    // getInstance is static (AppContext.getInstance() is called the same way below), so calling
    // it through the still-null field does not throw.
    this.session = session.getInstance();

    // The controller handles every button click itself in actionPerformed, telling the buttons
    // apart by the event source.
    panel.hostsAddButton.addActionListener(this);
    panel.hostsEditButton.addActionListener(this);
    panel.hostsDeleteButton.addActionListener(this);
    panel.groupsAddButton.addActionListener(this);
    panel.groupsEditButton.addActionListener(this);
    panel.groupsDeleteButton.addActionListener(this);

    panel.applyButton.addActionListener(this);
    panel.resetButton.addActionListener(this);
    panel.applyButton.setLabel("Apply");

    // Interface changes go to itemStateChanged, which enables the add buttons only while an
    // interface is selected.
    panel.interfaceChoice.addItemListener(this);
    panel.unknownGroupsButton.addActionListener(this);
    // These two listeners are created here but attached to the host and group lists only in
    // refresh.
    selectionListener = new GroupSelectionListener();
    doubleClickListener = new GroupDoubleClickListener();
  }

  /**
   * Field initializers run before the constructor body, so these null defaults do not overwrite
   * the listeners assigned in the constructor.
   */
  GroupSelectionListener selectionListener = null;
  GroupDoubleClickListener doubleClickListener = null;

  public void refresh(FirewallConfig config)
  {
    // Listeners are detached before the lists are repopulated and re-added afterwards, so repeated
    // refreshes do not stack duplicate registrations, and a null config leaves them detached.
    panel.hostsList.removeItemListenerFromAll(selectionListener);
    panel.groupsList.removeItemListener2(selectionListener);
    panel.hostsList.removeActionListenerFromAll(doubleClickListener);
    panel.groupsList.removeActionListener2(doubleClickListener);
    panel.hostsList.releasePanels();
    panel.hostsList.setFirewallConfig(config);
    panel.groupsList.populate(config);
    if (config != null)
    {
      panel.hostsList.addItemListenerToAll(selectionListener);
      panel.groupsList.addItemListener2(selectionListener);
      panel.hostsList.addActionListenerToAll(doubleClickListener);
      panel.groupsList.addActionListener2(doubleClickListener);
      // A synthetic event whose source is interfaceChoice passes the source check in
      // itemStateChanged. That method then sets the add buttons and, through a null event to the
      // selection listener, the edit, delete and unknown-groups buttons.
      itemStateChanged(new ItemEvent(panel.interfaceChoice, 0, null, 0));
    }

    // Apply starts disabled after every refresh, including one with a null config.
    panel.applyButton.setEnabled(false);
  }
  
  /**
   * Enables the unknown-groups button only when the device's group resolver reports at least one
   * group; a null or empty vector disables it.
   */
  private void updateDeleteButton()
  {
  	final FirewallConfig cfg = AppContext.getDevice();
  	
  	Vector rules = cfg.getGroupResolver().getGroups();
  	
  	boolean b = rules != null && rules.size() > 0;
  	
  	panel.unknownGroupsButton.setEnabled(b);
  }

  /**
   * Removes h and, when deleteChildren is set, its whole subtree, children first. The loop walks a
   * copy of the child list, because each recursive call may detach its child from this list
   * through removeFromParent.
   */
  public static void removeHostNetwork(NetworkObjectNode h, boolean deleteChildren, HostsNetworksPanel panel)
  {
    Vector deps = new Vector();
    Vector children = h.getChildList();
    // Delete children first
    if (deleteChildren && (children != null))
    {
      Vector childCopy = (Vector)children.clone();
      for (int c = 0; c < childCopy.size(); c++)
      {
        removeHostNetwork((NetworkObjectNode)childCopy.elementAt(c), true, panel);
      }
    }

    // A discovered node itself is kept, although its children were already removed above when
    // deleteChildren is set.
    if (h.isDiscovered())
      return;

    // The node is disabled, then every rule that references it is removed from that rule's own
    // container, before the node leaves the groups and its parent.
    h.setEnabled(false);
    h.collectReferencingRules(deps);

    if (deps.size() > 0)
    {
      for (int i = 0; i < deps.size(); i++)
      {
        Rule r = (Rule)deps.elementAt(i);
        r.getRuleContainer().removeRule(r);
      }
    }

    // Group membership is cleared before removeFromParent detaches the node.
    panel.groupsList.state.removeEntryFromGroups(h, panel.groupsList);
    h.removeFromParent();
  }

	public static NatRuleEditor2 createHost(Panel parent,
		FirewallConfig cfg, String hostNetworkObjectGroup, String address, String mask, String description)
	{
		// Builds the add dialog with a NatRuleEditor2 as its controller, prefills the address,
		// mask and description, and shows it. The caller reads the returned editor, checking saved
		// and hasPool to decide whether to enable Apply.
		HostDialog dlg = new HostDialog(
		  CliContext.getFrame(), "Create Host/Network");

		NatRuleEditor2 editor = new NatRuleEditor2(
			dlg.getDialogPane(), cfg, hostNetworkObjectGroup);
		dlg.getDialogPane().setController((symantec.itools.widgets.ControlHost) editor);

		dlg.firstPanel.ipAddressField.setText(address);

    // A vetoed mask selection is ignored, which leaves the mask panel on its own default.
    try { dlg.firstPanel.maskPanel.selectItem(mask); } catch (PropertyVetoException excpt) { }
		dlg.firstPanel.descriptionField.setText(description);
		dlg.setVisible(true);

		return editor;
	}

	public static HostEditorPanel showEditHost(Panel parent,
		FirewallConfig cfg, NetworkObjectNode selection)
	{
	  // This entry point opens the editor on its NAT tab; the panel's edit button instead uses
	  // showEditHostWithTitle with the Basic Information tab.
	  String tab = "NAT";
	  return showEditHostWithTitle(parent, cfg, selection, tab);
	}

	public static HostEditorPanel showEditHostWithTitle(Panel parent,
          FirewallConfig cfg, NetworkObjectNode selection, String tab)
  {
		// The tab is recorded and brought to the front before the dialog is shown. The editor also
		// acts as the dialog's button handler, and the caller reads its modified, isNatValid and
		// affectedRules results afterwards.
		HostEditorPanel editor = new HostEditorPanel(cfg, selection);
    editor.currentTab = tab;
    editor.tabFolder.toFront(editor.currentTab);
		FrameDialog.showDialog(parent, "Edit Host/Network", true, editor, "OK", "Cancel", "Help", editor, null);
    return editor;
  }

	/**
	 * Appends pending configuration commands to cmds in a fixed order: route table messages,
	 * static routes, NAT, general changes, IPsec, then object groups. The Apply handler adds
	 * access commands after these.
	 */
	public static void saveChanges(FirewallConfig cfg, Vector cmds)
	{
		cfg.routeTableSupport.collectPendingMessages(cmds);

		cfg.generateStaticRouteCommands(cmds);

		cfg.generateNatCommands(cmds);
		cfg.collectChangeCommands(cmds);
		cfg.getDeviceConfig().getIpsecConfig().refreshAndCount(cmds);
		cfg.generateGroupCommands(cmds);
	}

  public void actionPerformed(ActionEvent event)
  {
    Object source = event.getSource();
    // Branches set these two flags instead of acting directly. The flags are applied once at the
    // end of the method, so a branch that returns early skips them.
    boolean enableApply = false;
    boolean forceLayout = false;

    session.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    FirewallConfig config = AppContext.getDevice();

		if (source == panel.unknownGroupsButton)
		{
			final UnknownGroupsInterfaceDialog d = new UnknownGroupsInterfaceDialog(
				AppContext.getInstance(), AppContext.getDevice(),
				panel.groupsList);

			// A result of 1 from the dialog counts as accepted. Only then is Apply enabled and the
			// unknown-groups button re-evaluated.
			if (d.showDialog(true) == 1)
			{
			  enableApply = true;
			  forceLayout = true;
			  updateDeleteButton();
			}
						
		}
    else if (source == panel.hostsAddButton)
    {
      // A new host is prefilled for the selected interface, with an empty address and the
      // single-host mask 255.255.255.255.
      NatRuleEditor2 editor = createHost(panel, config, panel.hostsList.getSelectedInterface(), "", "255.255.255.255", "");
      if (editor.saved || editor.hasPool())
      {
        forceLayout = true;
        enableApply = true;
      }
    }
    else if (source == panel.hostsEditButton)
    {
      NetworkObjectNode selection = this.panel.hostsList.getSelectedRule();

			// With no selected host nothing happens, and the method falls through to restore the
			// cursor.
			if (selection == null)
			{
			}
			else if (selection.hasFlag(32))
      {
        PromptDialog.displayMessage(panel, "The host/network that you are " +
                                    "attempting to edit is derived from IP address of the interface. Please " +
                                    "modify the interface directly.",
                                    1);

        session.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        return;
      }
      else if (selection.hasFlag(4))
      {
        PromptDialog.displayMessage(panel, "The host/network that you are " +
                                    "attempting to edit is derived from IP local pool " + selection.getName() +
                                    ". Please modify the pool directly.",
                                    1);

        session.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        return;
      }
			else
			{
			  String tabName = "Basic Information";
			  HostEditorPanel h = showEditHostWithTitle(panel, config, selection, tabName);
			  if (h.modified)
			  {
          forceLayout = true;
          enableApply = true;
			  }

			  // A valid NAT setting enables Apply even when the editor reports no modification.
			  if (h.isNatValid())
			  	enableApply = true;

        // Rebuild the group tree entries of the object groups affected by the edit
        Vector affectedRules = h.affectedRules;

        // Each affected object group has its old tree entry removed. A group that still has
        // members is marked top-level again and rebuilt, with the tree suspended while the added,
        // removed and changed node lists are swapped in. A group left empty simply disappears from
        // the tree.
        if (affectedRules.size() > 0)
        {
          for (int i=0; i<affectedRules.size(); i++)
          {
            NetworkObjectGroup objectGroup = (NetworkObjectGroup)affectedRules.elementAt(i);
            Vector addedNodes = new Vector();
            Vector removedNodes = new Vector();
            Vector changedNodes = new Vector();
          	panel.groupsList.currentPanel.remove(objectGroup.getObjectName2());

          	if (objectGroup.getMembers().size() > 0)
          	{
        			objectGroup.setTopLevel(true);
        			panel.groupsList.addNodeEntries(objectGroup, addedNodes, removedNodes, changedNodes);
          		panel.groupsList.currentPanel.setSuspended(true);
            	panel.groupsList.currentPanel.replaceNodes(addedNodes, removedNodes, changedNodes, null);
            	panel.groupsList.currentPanel.validate();
          		panel.groupsList.currentPanel.setSuspended(false);
            }
          }
        }
			}
    }
    else if (source == panel.hostsDeleteButton)
    {
      NetworkObjectNode h = this.panel.hostsList.getSelectedRule();

			// Deletion is refused with a message for the root network, for discovered interface
			// networks, and for hosts where hasFlag(52) is set; in the last case the message lists
			// the uses from describeFlags.
			if (h.isSymmetric())
			{
			  PromptDialog.displayMessage(panel, "You are not allowed to delete the root network.",
				1);
				session.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			  return;
			}
			else if (h.isDiscovered())
			{
			  PromptDialog.displayMessage(panel, "This host/network represents " +
				"the local area network to which the interface " + h.getOwner().getName() +
				" is connected. You are not allowed to delete this host/network.",
				1);
				session.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			  return;
			}
      else if (h.hasFlag(52))
			{
        PromptDialog.displayMessage(panel, "The host/network that you are " +
                                    "attempting to delete is used in the following ways: " + h.describeFlags() +
                                    ". Please delete the appropriate information for these before removing " +
                                    "this host/network.", 1);

        session.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			  return;
			}
			else
			{
        boolean deleteChildren = false;
        NetworkObjectNode focus = null;
        int i = FrameDialog.showLevelMessageWithButtons(panel, "Delete Host/Network", "Are you sure you want " +
                                                        "to delete host/network: " + h.getSourceAddress() + "/" +
                                                        h.getRuleKey() + "@" + h.getOwner().getName() +
                                                        " and all the rules and static routes that configured on this " +
                                                        "host/network ?",
                                                        1,
                                                        "Yes", "No", null, null, null);

        // Only button 1, Yes, goes ahead; any other result restores the cursor and cancels the
        // delete.
        if (i != 1)
        {
          session.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
          return;
        }

        Vector children = h.getChildList();

        if (children != null && children.size() > 0)
        {
          i = FrameDialog.showLevelMessageWithButtons(panel, "Delete Host/Network",
                                                      "There are hosts/networks that are children of this network. Do " +
                                                      "you want to delete them as well?",
                                                      1,
                                                      "Yes", "No", null, null, null);

          // Answering No keeps the children and moves the focus to the first of them; answering
          // Yes deletes the whole subtree.
          if (i != 1)
          {
            focus = (NetworkObjectNode)children.firstElement();
          }
          else
          {
            deleteChildren = true;
          }
        }

        // The focus node is chosen before removeHostNetwork runs, because findSiblingHost reads
        // the parent's child list, which removeFromParent changes.
        if (focus == null)
        {
          focus = findSiblingHost(h);
        }

        removeHostNetwork(h, deleteChildren, panel);
        enableApply = true;
        // The owner interface's route holder is told about the deletion, along with the node that
        // should take the selection.
        h.getOwner().routeHolder.fireActionEvent(focus, "Delete");
        this.panel.applyButton.setEnabled(true);
      }
    }
    else if (source == this.panel.applyButton)
    {
			// If rule-set validation fails, the apply is aborted before any command is generated.
			if (FeatureFlags.validateRuleSet(null) == false)
			{
				session.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return;
			}

      Vector cmds = new Vector();
			saveChanges(config, cmds);
			config.generateAccessCommands(cmds);

			// An empty command list means nothing changed, so Apply is switched off and an
			// informational message is shown. Otherwise Apply is cleared only when the session
			// reports the commands as applied, and it stays enabled on failure.
			if (cmds.size() == 0)
			{
			  this.panel.applyButton.setEnabled(false);
			  PromptDialog.displayMessage(panel, "No changes were made.", 0);
			}
      else if (session.applyFirewallCommands(cmds, false))
	    {
	      this.panel.applyButton.setEnabled(false);
	    }

      session.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      ComponentUtils.requestInitialFocus(panel);  // "Apply" button was pressed
      // Returning here skips the flag handling at the end of the method.
      return;
    }
    else if (source == this.panel.resetButton)
    {
      // Reset discards local edits by reloading the configuration through the main instance.
      AppContext.getMainInstance().refreshAndLoad(false, false);
      session.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      return;
    }
    else if (source == panel.groupsAddButton)
    {
			HostNetworkGroupDialog d = new HostNetworkGroupDialog(CliContext.getFrame(), "Add Host/Network Group", panel.groupsList);
			panel.groupsList.state.showGroupEditor(d, panel.groupsList, panel.hostsList.selectedPanel, "");
			d.setVisible(true);
			
      // A group addition only forces a relayout; Apply is not enabled here.
      if (panel.groupsList.state.isModified())
      {
        forceLayout = true;
      }
    }
    else if (source == panel.groupsEditButton)
    {
			// Editing needs a selected path in the group tree; with none, the click is ignored.
			if (panel.groupsList.currentPanel.getSelectedPath() == null)
      {
        session.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      	return;
      }

			// Only groups that canEditSelected accepts are opened; any other group gets the
			// nested-group message.
			if (panel.groupsList.state.canEditSelected(panel.groupsList))
      {
        HostNetworkGroupDialog d = new HostNetworkGroupDialog(CliContext.getFrame(), "Edit Host/Network Group", panel.groupsList);
			  panel.groupsList.state.loadGroup(d, panel.groupsList, panel.hostsList.selectedPanel);
        d.setVisible(true);

        if (panel.groupsList.state.isModified())
          forceLayout = true;
      }
			else
			{
			  PromptDialog.displayMessage(panel,
					"The Host/Network Group that you are attempting to edit is a " +
						"nested Host/Network Group. " + FirewallUtils.getProductName() + " does not support " +
					    "Edit and Delete operations on nested Hosts/Networks Groups.",
  				1);
			}
    }
    else if (source == panel.groupsDeleteButton)
    {
			if (panel.groupsList.state.canEditSelected(panel.groupsList))
      {
      	panel.groupsList.state.deleteSelectedGroup(panel.groupsList);
        // A null event makes the selection listener recompute every button, since the deleted
        // group is no longer selected.
        selectionListener.itemStateChanged(null);
      }
			else
			{
			  PromptDialog.displayMessage(panel,
					"The Host/Network Group that you are attempting to delete is a " +
						"nested Host/Network Group. " + FirewallUtils.getProductName() + " does not support " +
					    "Edit and Delete operations on nested Hosts/Networks Groups.",
  				1);
			}
    }

    if (enableApply)
    {
      this.panel.applyButton.setEnabled(true);
    }

    if (forceLayout)
    {
      panel.hostsList.invalidate();
      panel.hostsList.validate();
    }

    session.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  /**
   * Picks the node to select after host is deleted: the parent when host is its only child,
   * otherwise the next sibling, or the previous one when host is last. For siblings a, b, c:
   * deleting a gives b, deleting b gives c, and deleting c gives b.
   */
  NetworkObjectNode findSiblingHost(NetworkObjectNode host)
  {
    NetworkObjectNode parent = host.getParentNode2();
    Vector siblings = parent.getChildList();

    // A sibling is not needed
    if (siblings.size() == 1)
    {
      return parent;
    }

    int ix = siblings.indexOf(host);

    if (ix == siblings.size() - 1)
    {
      return (NetworkObjectNode)siblings.elementAt(ix - 1);
    }
    else
    {
      return (NetworkObjectNode)siblings.elementAt(ix + 1);
    }
  }

  /**
   * Reacts only to interfaceChoice; the host and group lists report to the inner listeners
   * instead.
   */
  public void itemStateChanged(ItemEvent event)
  {
    if (event.getSource() != this.panel.interfaceChoice)
      return;

	  String ownerInterfaceName = this.panel.interfaceChoice.getSelectedItem();

    panel.hostsAddButton.setEnabled(ownerInterfaceName != null);
    panel.groupsAddButton.setEnabled(ownerInterfaceName != null);
    selectionListener.itemStateChanged(null);
	}

	/**
	 * Keeps the edit and delete buttons in step with the selection. A null event refreshes both
	 * lists and the unknown-groups button, while a real event refreshes only the list it came
	 * from.
	 */
	class GroupSelectionListener implements ItemListener
	{
		public void itemStateChanged(ItemEvent event)
		{
      if ((event == null) || (event.getSource() == panel.hostsList.selectedPanel))
      {
		    NetworkObjectNode selectedHost = panel.hostsList.getSelectedRule();
		    panel.hostsEditButton.setEnabled(selectedHost != null);
		    panel.hostsDeleteButton.setEnabled(selectedHost != null);
      }

      if ((event == null) || (event.getSource() == panel.groupsList.currentPanel))
      {
        String groupName = null;

        if (panel.groupsList.currentPanel != null)
        {
          groupName = panel.groupsList.currentPanel.getSelectedPath();

          if (groupName != null)
          {
          	tea.set.TreeNode2 tn = panel.groupsList.currentPanel.findNode(groupName, false);

          	// Only a node that is found and has no parent counts as an editable group; nested
          	// entries disable edit and delete.
          	if (tn == null || tn.getParent() != null)
            {
              groupName = null;
            }
          }
		    }

		    panel.groupsEditButton.setEnabled(groupName != null);
		    panel.groupsDeleteButton.setEnabled(groupName != null);
      }

      if (event == null)
      {
      	updateDeleteButton();
      }
		}
	}


  /**
   * Turns a double-click into a press of the matching edit button by calling the outer
   * actionPerformed with an event whose source is that button.
   */
  class GroupDoubleClickListener implements ActionListener
  {
    public void actionPerformed(ActionEvent event)
    {
      if ((event != null) && (event.getSource() == panel.hostsList.selectedPanel))
      {
        HostNetworkPanelController.this.actionPerformed(
          new ActionEvent(panel.hostsEditButton, 0, "Edit"));
      }

      if ((event != null) && (event.getSource() == panel.groupsList.currentPanel))
      {
        String groupName = null;

        if (panel.groupsList.currentPanel == null)
          return;

        groupName = panel.groupsList.currentPanel.getSelectedPath();

        // Nested group entries are ignored. When no path is selected, the edit event is still
        // sent, and the groups-edit branch then returns because the path is missing.
        if (groupName != null)
        {
        	tea.set.TreeNode2 tn = panel.groupsList.currentPanel.findNode(groupName, false);

        	if (tn == null || tn.getParent() != null)
          {
            return;
          }
		    }

        HostNetworkPanelController.this.actionPerformed(
          new ActionEvent(panel.groupsEditButton, 0, "Edit"));
      }
    }
  }
}
