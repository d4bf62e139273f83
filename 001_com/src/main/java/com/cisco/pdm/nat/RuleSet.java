/*
 * Builds a Swing panel for creating or editing a network object group. It shows a tree table of
 * existing objects on the left, a form for a new object below it, and a member table on the right,
 * with Add and Remove actions that move rows between the two tree models. loadGroup fills both
 * tables from a group, or from none for a new one. Each add or remove then calls syncSelection,
 * which narrows the left list and the new-object form to the members' address family and rebuilds
 * the left list without the current members. isActive validates the inputs and, if they pass, adds
 * a new group to the chosen NAT policy or writes the edits into the loaded one.
 */
package com.cisco.pdm.nat;

import com.cisco.dnd.ToolTipTreeTable;
import com.cisco.pdm.policyview.RuleTableCellRenderer;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.ManualNatRule;
import com.cisco.pdm.pdmdata.acl.NatMapping;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.NetworkObjectGroup2;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.DbAdapter;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.jgoodies.forms.builder.ButtonStackBuilder;
import com.jidesoft.grid.SortableTreeTableModel;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Implements ReorderableItems so a hosting dialog can call isActive, isCancelAllowed and
 * getCaption; isActive does the validation and also applies the result to the policy.
 */
public final class RuleSet extends JPanel implements ReorderableItems {

	private final DbAdapter nameField;
	private final JTextField descriptionField;
	private final JRadioButton existingRadio;
	private final ToolTipTreeTable existingTable;
	private final JRadioButton newMemberRadio;
	private final AddAction addAction;
	private final RemoveAction removeAction;
	private final JButton addButton;
	private final JButton removeButton;
	private final ToolTipTreeTable memberTable;
	private final JScrollPane memberScroll;
	/**
	 * Source model for the left table; a row moved into the member model is removed from here, and
	 * a removed member is put back here.
	 */
	final ObjectTreeTableModel existingModel;
	private final SortableTreeTableModel<ObjectTreeRow> sortableModel;
	final NetworkObjectPanel2 newMemberPanel;
	private final NetworkObjectTableModel memberModel;
	/**
	 * Null for a new group until isActive builds one; otherwise the loaded group, which is kept
	 * out of the left list and fixes the address family.
	 */
	NetworkObjectGroup2 group;
	private final ButtonGroup sourceGroup = new ButtonGroup();
	private final JScrollPane existingScroll;
	/**
	 * -1 means no family is imposed; syncSelection compares against it so the masks are reset only
	 * when the members' family actually changes.
	 */
	private int currentFamily = -1;
	private final Firewall config;
	/**
	 * Read once at construction; when true, syncSelection and addNewMember skip all address family
	 * narrowing and checks.
	 */
	private final boolean featureEnabled;
	/**
	 * A non-null value picks the secondary blocks and is stamped as the object name on the group
	 * and on unnamed members.
	 */
	private String scope;//null if primary

	/**
	 * Uses the device the main frame currently has open.
	 */
	public RuleSet(int type) {
	  this(type, MainFrameController.currentDevice());
	}

	public RuleSet(int type, Firewall config) {
            this.config = config;
	    featureEnabled = config.isFeatureEnabled(225);
	    nameField = new DbAdapter();
	    descriptionField = new JTextField();
	    existingRadio = new JRadioButton("Existing Network Objects/Groups:");
	    existingTable = new ToolTipTreeTable();
	    existingScroll = new JScrollPane(existingTable);
	    newMemberRadio = new JRadioButton("Create new Network Object member:");
	    newMemberPanel = new NetworkObjectPanel2(type, config);
	    addAction = new AddAction();
	    removeAction = new RemoveAction();
	    addButton = new JButton(addAction);
	    removeButton = new JButton(removeAction);
	    memberTable = new ToolTipTreeTable();
	    memberScroll = new JScrollPane(memberTable);
	    existingModel = new ObjectTreeTableModel(false);
	    // The sortable wrapper sits between existingTable and existingModel, so rows are read back
	    // through existingTable.getRowAt rather than by model index.
	    sortableModel = new SortableTreeTableModel<ObjectTreeRow>(existingModel);
	    memberModel = new NetworkObjectTableModel();

	    existingModel.setTypeMask(2887927);
	    // The constructor's type argument seeds both the left list's family mask and the
	    // new-object form, and stays until loadGroup or syncSelection narrows it.
	    existingModel.setAddressFamilyMask(type);
	    sortableModel.setDefaultSortableOption(4);
	    existingTable.setModel(sortableModel);
	    existingTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	    existingModel.configureTable(existingTable, "networkobjgroup-lefttable");
	    existingTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	    
	    memberTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	    memberTable.setModel(memberModel);
	    memberTable.setName("networkobjgroup-righttable");
	    memberTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	    memberTable.setColumnWidthsPixels(NetworkObjectTableModel.COLUMN_WIDTHS);
	    
	    memberTable.setColumnFlag(1, true);
	    // A layout failure is printed and swallowed; construction still goes on to attach every
	    // listener below.
	    try {
	      buildLayout();
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
	    // Focusing the left table or any input of the new-object form selects the matching radio
	    // button, so typing or clicking chooses the Add source.
	    FocusSourceListener l = new FocusSourceListener();
	    existingTable.addFocusListener(l);
	    newMemberPanel.nameInput.addFocusListener(l);
	    newMemberPanel.ipAddressField.addFocusListener(l);
	    newMemberPanel.netmaskField.addFocusListener(l);
	    newMemberPanel.endAddressField.addFocusListener(l);
	    newMemberPanel.descriptionField.addFocusListener(l);
	    newMemberPanel.fqdnField.addFocusListener(l);
	    newMemberPanel.typeCombo.addFocusListener(l);

	    // One watcher re-evaluates the Add button on radio, selection, text and type changes; the
	    // netmask field reports through addTextListener instead of a document.
	    ButtonStateWatcher w = new ButtonStateWatcher();
	    existingRadio.addItemListener(w);
	    newMemberRadio.addItemListener(w);
	    existingTable.getSelectionModel().addListSelectionListener(w);
	    newMemberPanel.nameInput.getDocument().addDocumentListener(w);
	    newMemberPanel.ipAddressField.getDocument().addDocumentListener(w);
	    newMemberPanel.netmaskField.addTextListener(w);
	    newMemberPanel.endAddressField.getDocument().addDocumentListener(w);
	    newMemberPanel.descriptionField.getDocument().addDocumentListener(w);
	    newMemberPanel.fqdnField.getDocument().addDocumentListener(w);
	    newMemberPanel.typeCombo.addItemListener(w);
	    memberTable.getSelectionModel().addListSelectionListener(new MemberSelectionListener());

	    // The context menus of the two tables run the same actions as the Add and Remove buttons.
	    existingTable.setPopupAction(addAction);
	    memberTable.setPopupAction(removeAction);
	}

	/**
	 * Nests builders: b holds name and description, b2 the left column, b3 the button stack
	 * centred by glue, b4 the member list, and b5 lays the three side by side. The
	 * existing-objects radio starts selected, and both buttons start disabled until the listeners
	 * enable them.
	 */
	private void buildLayout() throws Exception {
	  nameField.getTextField().setColumns(40);
	  descriptionField.setColumns(40);
	  existingRadio.setMargin(new Insets(0, 0, 0, 0));
	  newMemberRadio.setMargin(new Insets(0, 0, 0, 0));
	  sourceGroup.add(existingRadio);
	  sourceGroup.add(newMemberRadio);
	  existingRadio.setSelected(true);
	  addButton.setMargin(new Insets(2, 2, 2, 2));
	  removeButton.setMargin(new Insets(2, 2, 2, 2));
	  addButton.setEnabled(false);
	  removeButton.setEnabled(false);
	  existingScroll.setPreferredSize(new Dimension(400, 350));
	  memberScroll.setPreferredSize(new Dimension(400, 350));
	  ExtendedFormBuilder b = new ExtendedFormBuilder("pref, lgap, pref:grow");
	  b.appendLabelledLine("Group Name:", nameField);
	  b.appendLabelledLine("Description:", descriptionField);
	  ExtendedFormBuilder b2 = new ExtendedFormBuilder("indent, pref:grow");
	  b2.appendLineWithSpan(existingRadio, 2);
	  b2.indent();
	  b2.append(existingScroll);
	  b2.setCurrentRowSpec(FormSpecs.growPrefRow);
	  b2.nextLine();
	  b2.unindent();
	  b2.appendLineWithSpan(newMemberRadio, 2);
	  b2.indent();
	  b2.appendLine(newMemberPanel);
	  ButtonStackBuilder b3 = new ButtonStackBuilder();
	  b3.addGlue();
	  b3.addButtons(new JButton[] {
	    addButton, removeButton
	  });
	  b3.addGlue();
	  ExtendedFormBuilder b4 = new ExtendedFormBuilder("pref:grow");
	  b4.appendLabelLine("Members in Group:");
	  b4.append(memberScroll);
	  b4.setCurrentRowSpec(FormSpecs.growPrefRow);
	  ExtendedFormBuilder b5 = new ExtendedFormBuilder("pref:grow, rgap, pref, rgap, pref:grow");
	  b5.append(b2.getPanel(), b3.getPanel(), b4.getPanel());
	  b5.setCurrentRowSpec(FormSpecs.growPrefRow);
	  ExtendedFormBuilder builder = new ExtendedFormBuilder("pref:grow", this);
	  builder.appendLine(b.getPanel());
	  builder.appendParagraphGap();
	  builder.append(b5.getPanel());
	  builder.setCurrentRowSpec(FormSpecs.growPrefRow);
	}

	/**
	 * Pass null to start a new group. An existing group locks the name field, and both the group
	 * and its members are excluded from the left list, so it cannot be added to itself.
	 */
	public void loadGroup(NetworkObjectGroup2 srcgroup) {
          this.group = srcgroup;
	  List<AbstractNetworkObject> initialObjects = new ArrayList<AbstractNetworkObject>();
	  if (group != null) {
            nameField.setValue(group.getName2());
            nameField.setEnabled(false);
            descriptionField.setText(group.getDescription());
            initialObjects.add(group);
            for (AbstractNetworkObject o: group.getMembers()) {
              initialObjects.add(o);
            }
            // Checks the same flag cached in featureEnabled again; only when it is off and the
            // group has a family (not -1) is the left list and form narrowed to that family.
            if (!config.isFeatureEnabled(225)) {
              int groupId = group.getAddressFamily();
              if (groupId != -1) {
                existingModel.setAddressFamilyMask(groupId);
                currentFamily = groupId;
                newMemberPanel.setFlags(groupId);
              }
            }
	  }
	  // The left list is rebuilt first, then sorted by the first column and fully expanded; the
	  // member model is given the group, which may be null.
	  existingModel.rebuildExcluding(config, initialObjects);
	  existingTable.sortColumn(0);
	  existingModel.expandAll();
	  memberModel.setNetworkObjects(group);
	}

	public void setScope(String scope) {
	  this.scope = scope;
	}

	/**
	 * Checks run in this order and stop at the first failure, each showing a message: for a new
	 * group only, name length up to 64, name validity, no network group of that name in the
	 * policy, and no service group of that name in the primary blocks. For any group, when feature
	 * 169 is on, the name must not match a named service or a NAT rule in the policy. Then the
	 * description is checked against 200 characters, and at least one member row is required.
	 */
	@Override
	public boolean isActive() {
	  String groupName = nameField.getValue().trim();
	  NatPolicy policy = (scope == null) ? config.getPrimaryBlocks() : config.getSecondaryBlocks();
	  boolean isNew = group == null;
	  if (isNew) {
	    if (!MessageDialogs.validateInputFieldMaxLength(this, nameField, 64)) {
	      return false;
	    }
	    String error = NetworkObjectGroup2.validateName(groupName);
	    if (error != null) {
	      MessageDialogs.showErrorAndFocus(this, nameField, "Group " + error);
	      return false;
	    }
	    if (policy.getNetworkGroupByName(groupName) != null) {
	      MessageDialogs.showErrorAndFocus(this, nameField, "Group Name " + groupName + " is already in use.  " + "Enter a different Group Name.");
	      return false;
	    }
	    if (config.getPrimaryBlocks().getServiceGroupByName(groupName) != null) {
	      MessageDialogs.showErrorAndFocus(this, nameField, "Group Name " + groupName + " is already in use with different type (service)." + " Enter a different Group Name.");
	      return false;
	    }
	  }
	  if (config.isFeatureEnabled(169) && (config.getNameTable().findServiceByName(groupName) != null || policy.getNatRuleByName(groupName) !=
	    null)) {
	    MessageDialogs.showErrorAndFocus(this, nameField, "Name " + groupName + " is already in use in either a service object, network object," + "service group or network group.  Enter a different name.");
	    return false;
	  }
	  if (!MessageDialogs.validateInputField(this, descriptionField, 200, 1)) {
	    return false;
	  }
	  if (memberTable.getRowCount() == 0) {
	    JOptionPane.showMessageDialog(this, "Network Object Group must contain at least one entry.", "Error", JOptionPane.ERROR_MESSAGE);
	    return false;
	  }
	  
	  // The candidate group is always built from the member rows, even when editing, so the commit
	  // paths below can compare or copy from it.
	  NetworkObjectGroup2 newGroup = new NetworkObjectGroup2(groupName);
	  newGroup.setDescription(descriptionField.getText().trim());
	  newGroup.setObjectName(scope);
	  List<ObjectTreeRow> rows = memberModel.getOriginalRows();
	  for (ObjectTreeRow row: rows) {
	    AbstractNetworkObject o = row.object;
	    // A scoped edit clones each member that has no object name before stamping the scope, so
	    // the object shown in the member table is not changed.
	    if (this.scope != null && row.object.getObjectName() == null) {
	      o = (AbstractNetworkObject) row.object.clone();
	      o.setObjectName(scope);
	    }
	    newGroup.addMember(o);
	  }
	  // A new group is added to the policy. A scoped edit queues newGroup as a pending add, and a
	  // clone of the old state as a pending removal under newGroup's key. A primary edit that
	  // differs is checked for NAT conflicts before its description and members are copied in. An
	  // unchanged primary edit writes nothing and still returns true.
	  if (isNew) {
	    group = newGroup;
	    policy.addNetworkGroupInstance(group);
          } else if (scope != null) {
	    policy.getPendingAdds().addEntry(newGroup);
	    // The clone is taken before syncMembersFrom, so the pending removal keeps the old member
	    // list.
	    NetworkObjectGroup2 o = (NetworkObjectGroup2) group.clone();
	    policy.getPendingRemovals().put(newGroup.getObjectKey(), o);
	    group.syncMembersFrom(newGroup);
	  } else if (!group.equals(newGroup)) {
            if (!checkNatConflicts(group, newGroup)) {
              return false;
            }
	    group.setDescription(newGroup.getDescription());
	    group.syncMembersFrom(newGroup);
	  }
	  return true;
	}

	/**
	 * The loaded group's family wins. Otherwise the first member row decides, and an empty new
	 * group gives -1. Example: a new group with no rows returns -1, so syncSelection calls
	 * resetIdView.
	 */
	private int findCurrentGroupId() {
	  if (group != null) {
	    return group.getAddressFamily();
	  }
	  if (memberModel.getRowCount() > 0) {
	    ObjectTreeRow row = memberModel.getRowAt(0);
	    int familyId = row.object.getAddressFamily();
	    return familyId;
	  } 
	  return -1;
	}

	/**
	 * The selection is cleared because the rebuild replaces the rows it pointed at. The group
	 * itself and every current member row are then excluded from the left list.
	 */
	private void refreshMembers() {
	  existingTable.clearSelection();
	  List<AbstractNetworkObject> objs = new ArrayList<AbstractNetworkObject>();
	  if (group != null) {
	    objs.add(group);
	  }
	  List<ObjectTreeRow> destinationRows = memberModel.getRows();
	  for (ObjectTreeRow row: destinationRows) {
	    objs.add(row.object);
	  }
	  existingModel.rebuildExcluding(config, objs);
	}

	/**
	 * Runs after every add or remove. The masks change only when the family differs from
	 * currentFamily, but the left list is always rebuilt. Example: currentFamily is -1 and the
	 * first member added has family F, so both the list and the form switch to F; removing the
	 * last member of a new group returns -1 and widens them again.
	 */
	private void syncSelection() {
	  if (featureEnabled) {
	    return;
	  }
	  int groupId = findCurrentGroupId();
	  if (groupId != currentFamily) {
	    if (groupId == -1) {
	      resetIdView();
            } else {
	      existingModel.setAddressFamilyMask(groupId);
	      newMemberPanel.setFlags(groupId);
	    }
	    currentFamily = groupId;
	  }
	  refreshMembers();
	}

	// no single address family is imposed on the lists
	private void resetIdView() {
	  existingModel.setAddressFamilyMask(1536);
	  newMemberPanel.setFlags(1536);
	}

	@Override
	public boolean isCancelAllowed() {
	  return true;
	}

	@Override
	public String getCaption() {
	  // Caption key returned to the hosting dialog.
	  return "add_network_obj_grp";
	}
	/**
	 * Each NatMapping found among the old object's instances is asked to validate the change from
	 * old to new, and then each ManualNatRule is asked the same. The first non-null message is
	 * shown and the method returns false; if none fails it returns true.
	 */
	private boolean checkNatConflicts(AbstractNetworkObject oldNetworkObject, AbstractNetworkObject newNetworkObject) {
	  Collection<NatMapping> list = oldNetworkObject.collectInstances(NatMapping.class);
	  for (NatMapping natMapping : list) {
	    String message = natMapping.validateTranslation(oldNetworkObject, newNetworkObject);
	    if (message != null) {
		    final String msg = "The editing operation will modify NAT of a Network Object.";
		    StandardDialog2.showMessage(this, msg + " The modification cannot be completed because:\n" + message, 2); 
		    return false;
		  
	    }
	  }
	
	  Collection<ManualNatRule> list2 = oldNetworkObject.collectInstances(ManualNatRule.class);
	  for (ManualNatRule manualNatRule : list2) {
	    String message = manualNatRule.validate(oldNetworkObject, newNetworkObject);
	    if (message != null) {
	      final String msg = "The editing operation will modify a NAT Rule.";
		  StandardDialog2.showMessage(this, msg + " The modification of the NAT rule cannot be completed because:\n" + message, 2); 
		  
	      return false;
	    }
	  }
	  return true;
	}

	/**
	 * Enables Remove once the selection settles and the lead selected row resolves to a row
	 * object.
	 */
	class MemberSelectionListener implements ListSelectionListener {
	  public MemberSelectionListener() {
	  }

	  public void valueChanged(ListSelectionEvent e) {
	    if (e.getValueIsAdjusting()) {
	      return;
	    }
	    boolean enabled = false;
	    int row = memberTable.getSelectedRow();
	    if (row != -1) {
	      ObjectTreeRow treeRow = (ObjectTreeRow) memberTable.getRowAt(row);
	      if (treeRow != null) {
	        enabled = true;
	      }
	    }
	    removeButton.setEnabled(enabled);
	  }
	}

	class RemoveAction extends AbstractAction {
	  public RemoveAction() {
	    super("<< Remove");
	  }

	  public void actionPerformed(ActionEvent evt) {
	    // All selected rows are resolved to row objects before any removal, because each removal
	    // shifts the indices that follow it.
	    int[] rows = memberTable.getSelectedRows();
	    ObjectTreeRow[] treeRows = new ObjectTreeRow[rows.length];
	    for (int i = 0; i < rows.length; i++) {
	      treeRows[i] = (ObjectTreeRow) memberTable.getRowAt(rows[i]);
	    }
	    for (int i = 0; i < rows.length; i++) {
	      removeRowFromGroup(treeRows[i], rows[i]);
	    }
	    // Selects the row now at the last selected index, clamped to the final row, or nothing if
	    // the table is empty. Example: 7 top-level rows with rows 2 and 5 removed leaves 5 rows,
	    // so index 5 clamps to 4.
	    int index = rows[rows.length - 1];
	    if (index >= memberTable.getRowCount()) {
	      index = memberTable.getRowCount() - 1;
	    }
	    if (index >= 0) {
	      memberTable.changeSelection(index, 0, false, false);
	    }
	    syncSelection();
	  }

	  /**
	   * Only direct children of the member root can be removed. A member shown nested under a
	   * member group is refused with a message naming the group to edit instead.
	   */
	  public void removeRowFromGroup(ObjectTreeRow memberRow, int newIndex) {
	    if (memberRow.getParent() != memberModel.getRoot()) {
	      ObjectTreeRow parent = (ObjectTreeRow) memberRow.getParent();
	      String groupName = RuleTableCellRenderer.displayName(parent.object, false);
	      String objectName = RuleTableCellRenderer.displayName(memberRow.object, false);
	      final String msg = "A nested group member %s cannot be deleted.  To delete %s from group %s, open the Edit dialog for group %s.";
	      String message = String.format(msg, objectName, objectName, groupName, groupName);
	      JOptionPane.showMessageDialog(RuleSet.this, message, "Delete", JOptionPane.INFORMATION_MESSAGE);
	      return;
	    }
	    memberModel.removeRow(memberRow);
	    // The row goes back into the left model under the category row for its type flags and
	    // family, at the position indexOfChild gives for its object, and is then selected there.
	    ObjectTreeRow outgoingRow = existingModel.getOrCreateRow(memberRow.object.getTypeFlags(), memberRow.object.getAddressFamily());
	    int index = outgoingRow.indexOfChild(memberRow.object);
	    existingModel.addRow(outgoingRow, index, memberRow);
	    existingTable.setSelectedRow(memberRow);
	  }
	}

	class AddAction extends AbstractAction {
	  public AddAction() {
	    super("Add >>");
	  }

	  public void actionPerformed(ActionEvent evt) {
	    addSelected();
	  }

	  /**
	   * The selected radio button decides the source: the left table's selection, or the
	   * new-object form.
	   */
	  public void addSelected() {
	    if (existingRadio.isSelected()) {
	      int[] rows = existingTable.getSelectedRows();
	      ObjectTreeRow[] treeRows = new ObjectTreeRow[rows.length];
	      for (int i = 0; i < rows.length; i++) {
	        treeRows[i] = (ObjectTreeRow) existingTable.getRowAt(rows[i]);
	      }
	      for (int i = 0; i < rows.length; i++) {
	        addRowToGroup(treeRows[i], rows[i]);
	      }
	      // The masks and left list are synced once after the whole batch, not once per row.
	      syncSelection();
	    } else {
	      addNewMember();
	    }
	  }

	private void addNewMember() {
            // Clearing the panel's object makes saveObject build a fresh one; nothing is added if
            // saving returns false.
            newMemberPanel.networkObject = null;
            if (!newMemberPanel.saveObject(true, false)) {
              return;
            }
            AbstractNetworkObject network = newMemberPanel.getNetworkObject();
            // When the feature is off and a family is already set, an object of a different family
            // is refused; a family equal to 0x200 gets the first message and any other mismatch
            // gets the second.
            if (!featureEnabled) {
              final int addressFamily = network.getAddressFamily();
              int groupId = findCurrentGroupId();
              if (groupId != -1 && addressFamily != groupId) {
                String message;
                if (addressFamily == 0x200) {
                  message = "The IPv4 address you have supplied is not compatible "
                         + "with the IPv6 group that you are adding it to.";
                } else {
                  message = "The IPv6 address you have supplied is not compatible "
                         + "with the IPv4 group that you are adding it to.";
                }
                JOptionPane.showMessageDialog(RuleSet.this, message, "Add", JOptionPane.ERROR_MESSAGE);
                return;
              }
            }
            // If the saved object already has a row in the left list, that row is moved across.
            // Otherwise an existing member row for it is reused, or a new row is created, so the
            // same object never gets two member rows.
            ObjectTreeRow outgoingRow = existingModel.findRowFor(network);
            if (outgoingRow != null) {
              int index = existingTable.getSelectedRow();
              existingModel.removeRow(outgoingRow);
              memberModel.addRow(outgoingRow);
              // The removal shortens the left table by one row, so a selection index that now
              // falls past the end steps back one.
              if (index >= existingTable.getRowCount()) {
                index--;
              }
              if (index >= 0) {
                existingTable.changeSelection(index, 0, false, false);
              }
              memberTable.setSelectedRow(outgoingRow);
            } else {
              ObjectTreeRow mofingRow = memberModel.findRow(network);
              if (mofingRow == null) {
                mofingRow = new ObjectTreeRow(network);
                memberModel.addRow(mofingRow);
              }
              memberTable.setSelectedRow(mofingRow);
            }
            syncSelection();
	}

          /**
           * A row whose parent has no label sits nested inside another object, so the object's own
           * top-level row is looked up and moved instead; a row under a labelled category is moved
           * itself. If no top-level row is found, the object is already a member and its member
           * row is only selected.
           */
          private void addRowToGroup(ObjectTreeRow newRow, int index) {
            ObjectTreeRow parentRow = (ObjectTreeRow) newRow.getParent();
            ObjectTreeRow outgoingRow;
            if (!(parentRow.hasLabel())) {
              outgoingRow = existingModel.findRowFor(newRow.object);
            } else {
              outgoingRow = newRow;
            }
            if (outgoingRow != null) {
              // When isSecurityTag() is true the object is treated as a group. Example: while
              // editing group A, adding group B that contains A at any depth is refused with the
              // loop message.
              NetworkObjectGroup2 srcgroup = outgoingRow.object.isSecurityTag() ? (NetworkObjectGroup2) outgoingRow.object :
                null;
              NetworkObjectGroup2 currentGroup = RuleSet.this.group;
              if (srcgroup != null) {
                if ((currentGroup != null) && srcgroup.hasMemberRecursive(currentGroup)) {
                    JOptionPane.showMessageDialog(RuleSet.this,
                      "Add operation for " + srcgroup.getName2() +
                      " failed.  Adding " + srcgroup.getName2() +
                      " would result in loop.", "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
              }
              existingModel.removeRow(outgoingRow);
              memberModel.addRow(outgoingRow);
              // The left selection is adjusted only when the moved row was the selected one
              // itself; a looked-up row may sit elsewhere in the table.
              if (parentRow.hasLabel()) {
                if (index >= existingTable.getRowCount()) {
                  index--;
                }
                if (index >= 0) {
                  existingTable.changeSelection(index, 0, false, false);
                }
              }
              memberTable.setSelectedRow(outgoingRow);
            } else {
              // findRow may return null here, and that null is passed to setSelectedRow.
              ObjectTreeRow mofingRow = memberModel.findRow(newRow.object);
              memberTable.setSelectedRow(mofingRow);
            }
          }
	}

	/**
	 * Recomputes the Add button whenever any source of input changes.
	 */
	class ButtonStateWatcher implements ListSelectionListener, DocumentListener, ItemListener {
	  public void valueChanged(ListSelectionEvent e) {
	    if (!e.getValueIsAdjusting()) {
	      updateAddButton();
	    }
	  }

	  public void itemStateChanged(ItemEvent e) {
	    // 1 is ItemEvent.SELECTED; a deselect is ignored because the other radio's select event
	    // follows it.
	    if (e.getStateChange() == 1) {
	      updateAddButton();
	    }
	  }

	  public void insertUpdate(DocumentEvent e) {
	    updateAddButton();
	  }

	  public void removeUpdate(DocumentEvent e) {
	    updateAddButton();
	  }

	  public void changedUpdate(DocumentEvent e) {
	    updateAddButton();
	  }

	  /**
	   * In existing mode, a selected row that is not a label is needed. In new mode, an FQDN
	   * object needs both an FQDN and a name. Otherwise, if the current device allows forward
	   * references, a name alone is enough; if not, an IP address is needed, plus a name for a
	   * RANGE object.
	   */
	  private void updateAddButton() {
	    boolean enabled = false;
	    if (existingRadio.isSelected()) {
	      int row = existingTable.getSelectedRow();
	      if (row != -1) {
	        ObjectTreeRow selected = (ObjectTreeRow) existingTable.getRowAt(row);
	        if (selected != null && !selected.hasLabel()) {
	          enabled = true;
	        }
	      }
	    } else {
                Object selectedItem = newMemberPanel.typeCombo.getSelectedItem();
                if (selectedItem == NetworkObjectPanel2.ObjectKind.FQDN) {
                  enabled = !newMemberPanel.fqdnField.getText().isEmpty() &&
                               !newMemberPanel.nameInput.getText().isEmpty();
                } else {
                  // Reads the main frame's current device, not the config passed to the
                  // constructor.
                  if (MainFrameController.currentDevice().isForwardReferenceEnabled()) {
                    enabled = !newMemberPanel.nameInput.getText().isEmpty();
                  } else {
                  enabled = !newMemberPanel.ipAddressField.getText().isEmpty() &&
                        (selectedItem != NetworkObjectPanel2.ObjectKind.RANGE || !newMemberPanel.nameInput.getText().isEmpty());
                  }
                }
	    }
	    addButton.setEnabled(enabled);
	  }
	}

	/**
	 * Focus on the left table selects the existing radio, and focus on any other registered field
	 * selects the new-member radio; the ButtonStateWatcher then updates the Add button through its
	 * item listener.
	 */
	class FocusSourceListener implements FocusListener {
	  public FocusSourceListener() {
	  }

	  public void focusLost(FocusEvent e) {
	  }

	  public void focusGained(FocusEvent e) {
	    if (e.getSource() == existingTable) {
	      existingRadio.setSelected(true);
	    } else {
	      newMemberRadio.setSelected(true);
	    }
	  }
	}
}
