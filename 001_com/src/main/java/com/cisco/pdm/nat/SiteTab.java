/*
 * Lets the user create or edit a security object group. The left side offers three sources chosen
 * by radio buttons: existing security object groups in a tree table, existing security groups in a
 * filterable table, or a new tag or name typed in. Add and Remove move rows between those sources
 * and the member tree on the right. loadGroup fills all three tables from the firewall
 * configuration and hides the edited group and its members on the left, and refreshTables rebuilds
 * that exclusion list after every move. Focus and selection listeners keep the radio choice
 * matched to the control in use and enable the buttons, while isActive validates the input and
 * then writes the member list back into the group and the policy.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.NetworkObjectGroup2;
import com.cisco.pdm.pdmdata.acl.PatternFilter;
import com.cisco.pdm.pdmdata.acl.SecurityGroup;
import com.cisco.pdm.pdmdata.acl.SecurityObjectGroup;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.DbAdapter;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.policyview.RuleTableCellRenderer;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.ToolTipTreeTable;
import com.jgoodies.forms.builder.ButtonStackBuilder;
import com.jidesoft.grid.AbstractTableRowFilter;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.SortableTreeTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.grid.TreeTableModel;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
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

public class SiteTab extends JPanel implements ReorderableItems {
	/**
	 * Its trimmed text becomes the name of a new group; it is disabled when an existing group is
	 * loaded, so the name cannot change on edit.
	 */
	private final DbAdapter groupNameField = new DbAdapter();
	private final JTextField descriptionField = new JTextField();

	/**
	 * Only one of the three radios can be selected at a time, and performAdd and updateAddState
	 * branch on whichever one is selected.
	 */
	private final ButtonGroup typeButtonGroup = new ButtonGroup();
	private final JRadioButton existingGroupsRadio = new JRadioButton("Existing Security Group Object Groups:");
	private final ToolTipTreeTable availableGroupsTable = new ToolTipTreeTable();
	private final JScrollPane availableGroupsScroll = new JScrollPane(availableGroupsTable);
	private final JRadioButton existingTagsRadio = new JRadioButton("Existing Security Groups:");
	private final EnhancedTable securityTagTable = new EnhancedTable();
	private final JScrollPane securityTagScroll = new JScrollPane(securityTagTable);

	private final JRadioButton createNewRadio = new JRadioButton("Create new Security Group member:");
	final JTextField newTagField = new JTextField();
	/**
	 * Index 0 ("Tag") makes performAdd parse the text as a number; the other index treats it as a
	 * name, so the order of the items added in layoutComponents matters.
	 */
	final JComboBox securityTypeCombo = new JComboBox();

	private final AddAction addAction = new AddAction();
	private final RemoveAction removeAction = new RemoveAction();
	private final JButton addButton = new JButton(addAction);
	private final JButton removeButton = new JButton(removeAction);

	private final ToolTipTreeTable groupMembersTable = new ToolTipTreeTable();
	private final JScrollPane groupMembersScroll = new JScrollPane(groupMembersTable);

	/**
	 * tagFilterPanel is wired to objectGroupTreeModel in layoutComponents, while objectFilterPanel
	 * drives the filter on securityTagTable through the listener set in the constructor.
	 */
	FilterPanel3 tagFilterPanel = new FilterPanel3();
	FilterPanel2 objectFilterPanel = new FilterPanel2();
	/**
	 * Holds the left-hand rows; move operations remove the same ExpandableObjectRow instance here
	 * and add it to groupMembersModel, or the reverse.
	 */
	private final SecurityGroupTreeTableModel objectGroupTreeModel = new SecurityGroupTreeTableModel(false);
	private final SortableTreeTableModel<ExpandableObjectRow> sortableLeftModel = new SortableTreeTableModel<ExpandableObjectRow>(objectGroupTreeModel);
	private final GroupMembersModel groupMembersModel = new GroupMembersModel();

	/**
	 * Null means a new group is being created; isActive assigns it only after every check has
	 * passed.
	 */
	SecurityObjectGroup editedGroup;
	Vector<SecurityGroup> securityTags = new Vector<SecurityGroup>();
	private final Firewall firewallConfig;

    /**
     * Wraps securityTagModel, so row indexes in securityTagTable differ from model indexes once a
     * filter applies, and performAdd converts them before reading rows.
     */
    private final FilterableTableModel filterableTagModel;
    /**
     * Null means no filter; the filter is turned on only while this is non-null.
     */
    private PatternFilter activeTagFilter;
	private final SecurityTableModel securityTagModel = new SecurityTableModel("Security Tag/Name");

	public SiteTab(Firewall firewallConfig, Vector<SecurityGroup> securityTags) {
		this.firewallConfig = firewallConfig;
		this.securityTags = securityTags;

		this.sortableLeftModel.setDefaultSortableOption(4);
		this.availableGroupsTable.setModel(this.sortableLeftModel);
		this.availableGroupsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		objectGroupTreeModel.applyTableSettings(availableGroupsTable, "securityobjgroup-lefttable");
		
		this.availableGroupsTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		this.securityTagTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		this.groupMembersTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		this.groupMembersTable.setModel(groupMembersModel);
		this.groupMembersTable.setName("securityobjgroup-righttable");

		this.groupMembersTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		this.groupMembersTable.setColumnWidthsPixels(groupMembersModel.columnWidths);

		this.groupMembersTable.setColumnFlag(1, true);

		// Layout errors are printed and construction continues, so the listeners below are still
		// attached.
		try {
			layoutComponents();
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		// Focusing any source control selects its radio, so Add acts on the control the user last
		// entered.
		FocusSelector focusSelector = new FocusSelector();
		availableGroupsTable.addFocusListener(focusSelector);
		tagFilterPanel.filterField.addFocusListener(focusSelector);
		newTagField.addFocusListener(focusSelector);
		securityTypeCombo.addFocusListener(focusSelector);
		securityTagTable.addFocusListener(focusSelector);
		objectFilterPanel.textField.addFocusListener(focusSelector);

		// A single updater recalculates the Add button after radio changes, table selections,
		// edits to the new-tag text and combo changes.
		SelectionUpdater selectionUpdater = new SelectionUpdater();
		existingGroupsRadio.addItemListener(selectionUpdater);
		existingTagsRadio.addItemListener(selectionUpdater);
		createNewRadio.addItemListener(selectionUpdater);
		availableGroupsTable.getSelectionModel().addListSelectionListener(selectionUpdater);
		securityTagTable.getSelectionModel().addListSelectionListener(selectionUpdater);
		securityTagTable.setDefaultRenderer(Object.class, new RuleTableCellRenderer());
		newTagField.getDocument().addDocumentListener(selectionUpdater);
		securityTypeCombo.addItemListener(selectionUpdater);
		groupMembersTable.getSelectionModel().addListSelectionListener(new RemoveButtonUpdater());

		// The context menus of the two trees run the same actions as the Add and Remove buttons.
		availableGroupsTable.setPopupAction(addAction);
		groupMembersTable.setPopupAction(removeAction);
		
		// securityTagModel must be installed first, because the next line builds the filterable
		// wrapper from whatever model the table holds at that moment.
		securityTagTable.setModel(securityTagModel);
        filterableTagModel = new FilterableTableModel(securityTagTable.getModel());
        // Hides a row in column 0 when the active filter does not match its value; this runs only
        // while filters are applied, which needs activeTagFilter to be non-null.
        filterableTagModel.addFilter(0, new AbstractTableRowFilter<Object>() {
            public boolean isValueFiltered(Object o) {
                return activeTagFilter.doesNotMatch(o);
            }
        });
        securityTagTable.setModel(filterableTagModel);		

        objectFilterPanel.setActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e){
                activeTagFilter = objectFilterPanel.getFilter();
                // A null filter from the panel turns filtering off, so every tag is shown again.
                filterableTagModel.setFiltersApplied(activeTagFilter != null);
                TableUtils.ensureRowSelectionVisible(securityTagTable);

        	}
        });
	}

	private void layoutComponents() throws Exception {

		groupNameField.getTextField().setColumns(40);
		descriptionField.setColumns(40);

		// Zero margins keep the radio buttons lined up with the indented tables below them.
		existingGroupsRadio.setMargin(new Insets(0, 0, 0, 0));
		existingTagsRadio.setMargin(new Insets(0, 0, 0, 0));
		createNewRadio.setMargin(new Insets(0, 0, 0, 0));

		typeButtonGroup.add(existingGroupsRadio);
		typeButtonGroup.add(existingTagsRadio);
		typeButtonGroup.add(createNewRadio);
		// The group tree is the default source for Add.
		existingGroupsRadio.setSelected(true);

		addButton.setMargin(new Insets(2, 2, 2, 2));
		removeButton.setMargin(new Insets(2, 2, 2, 2));
		// Both buttons start disabled until the selection listeners find a valid selection.
		addButton.setEnabled(false);
		removeButton.setEnabled(false);

		availableGroupsScroll.setPreferredSize(new Dimension(400, 150));
		securityTagScroll.setPreferredSize(new Dimension(400, 150));
		securityTagScroll.setPreferredSize(new Dimension(400, 150));
		groupMembersScroll.setPreferredSize(new Dimension(400, 350));
		securityTypeCombo.addItem("Tag");
		securityTypeCombo.addItem("Name");

		// Filtering text from tagFilterPanel is passed to objectGroupTreeModel, which narrows the
		// group tree.
		tagFilterPanel.setListener(objectGroupTreeModel);

		// GROUP SETTINGS

		ExtendedFormBuilder top = new ExtendedFormBuilder("pref, lgap, pref:grow");
		top.appendLabelledLine("Group Name:", groupNameField);
		top.appendLabelledLine("Description:", descriptionField);
		
		ExtendedFormBuilder builderGroupByTag = new ExtendedFormBuilder("pref, lgap, pref:grow");
		builderGroupByTag.appendLabelledLine("Security Tag/Name:", newTagField);
		builderGroupByTag.appendLabelledLine("Security Type:", securityTypeCombo);
		builderGroupByTag.appendParagraphGap();
		builderGroupByTag.appendParagraphGap();
		
		ExtendedFormBuilder left = new ExtendedFormBuilder("indent, pref:grow");
		
		left.appendLineWithSpan(existingGroupsRadio, 2);
		left.indent();
		left.append(tagFilterPanel);
		left.append(availableGroupsScroll);
		// growPrefRow lets this table row take extra height when the dialog is resized.
		left.setCurrentRowSpec(FormSpecs.growPrefRow);
		left.nextLine();

		left.unindent();		
		left.appendLineWithSpan(existingTagsRadio, 2);
		left.indent();
		left.append(objectFilterPanel);
		left.append(securityTagScroll);
		left.setCurrentRowSpec(FormSpecs.growPrefRow);
		left.nextLine();

		left.unindent();
		left.appendLineWithSpan(createNewRadio, 2);
		left.indent();
		left.appendLine(builderGroupByTag.getPanel());

		// the middle is just an add and remove button
		ButtonStackBuilder builder = new ButtonStackBuilder();
		builder.addGlue();
		builder.addButtons(new JButton[] { addButton, removeButton });
		builder.addGlue();

		ExtendedFormBuilder right = new ExtendedFormBuilder("pref:grow");
		right.appendLabelLine("Members in Group:");
		right.append(groupMembersScroll);
		right.setCurrentRowSpec(FormSpecs.growPrefRow);

		// Three columns hold the sources, the button stack and the member tree; both outer columns
		// grow.
		ExtendedFormBuilder body = new ExtendedFormBuilder("pref:grow, rgap, pref, rgap, pref:grow");

		body.append(left.getPanel(), builder.getPanel(), right.getPanel());
		body.setCurrentRowSpec(FormSpecs.growPrefRow);

		// Only this builder is given the panel itself, so the nested panels end up inside this
		// tab.
		ExtendedFormBuilder centre = new ExtendedFormBuilder("pref:grow", this);
		centre.appendLine(top.getPanel());
		centre.appendParagraphGap();
		centre.append(body.getPanel());
		centre.setCurrentRowSpec(FormSpecs.growPrefRow);
	}

	public void loadGroup(SecurityObjectGroup editedGroup, Vector<SecurityGroup> securityTags) {
		this.editedGroup = editedGroup;
		this.securityTags = securityTags;
		// Collects the objects to hide from both left tables: the edited group itself and its
		// current members, so none of them is offered to Add.
		List<AbstractNetworkObject> filters = new ArrayList<AbstractNetworkObject>();
		if (editedGroup != null) {
			groupNameField.setText(editedGroup.getName2());
			groupNameField.setEnabled(false);
			descriptionField.setText(editedGroup.getDescription());
			filters.add(editedGroup);
			AbstractNetworkObject[] members = editedGroup.getMembers();
			for (AbstractNetworkObject member : members)
				filters.add(member);
		}
		// Rebuilds the group tree without the excluded objects; for a new group the list is empty
		// and everything is shown.
		objectGroupTreeModel.rebuildRows(firewallConfig, filters);

		this.availableGroupsTable.sortColumn(0);
		objectGroupTreeModel.unregisterListener();

		// The same exclusion list removes the group's existing security group members from the tag
		// table.
		this.securityTagModel.filterSecurities(firewallConfig, this.securityTags, filters);

		// A null group leaves the member tree empty.
		groupMembersModel.loadMembers(editedGroup);
	}

	@Override
	public boolean isActive() {
		NatPolicy natPolicy = firewallConfig.getPrimaryBlocks();

		String name = groupNameField.getText().trim();

		// The name, length and uniqueness checks run only for a new group, because an existing
		// group's name field is disabled.
		boolean isNewObj = editedGroup == null;
		if (isNewObj) {
			// The name may be at most 64 characters before any further check runs.
			if (!MessageDialogs.checkLength(this, groupNameField, 64)) {
				return false;
			}

			String nameError = NetworkObjectGroup2.validateName(name);
			if (nameError != null) {
				MessageDialogs.showErrorAndFocus(this, groupNameField, "Group " + nameError);
				return false;
			}

			// A new name must not match an existing object group, network group or service group;
			// each clash stops the check and moves focus to the name field.
			if (natPolicy.getObjectGroupByName(name) != null) {
				MessageDialogs.showErrorAndFocus(this, groupNameField, "Group Name " + name + " is already in use.  Enter a different Group Name.");
				return false;
			}
			if (natPolicy.getNetworkGroupByName(name) != null) {
				MessageDialogs.showErrorAndFocus(this, groupNameField, "Group Name " + name + " is already in use.  Enter a different Group Name.");
				return false;
			}
			if (firewallConfig.getPrimaryBlocks().getServiceGroupByName(name) != null) {
				MessageDialogs.showErrorAndFocus(this, groupNameField, "Group Name " + name + " is already in use with different type (service)."
						+ " Enter a different Group Name.");
				return false;
			}
		}
		// When feature 169 is enabled, the name is also compared with service objects and NAT rule
		// names, and this check runs for existing groups as well.
		if (firewallConfig.isFeatureEnabled(169)) {
			if (firewallConfig.getPrimaryBlocks().getServiceObjectByName(name) != null || natPolicy.getNatRuleByName(name) != null) {
				MessageDialogs.showErrorAndFocus(this, groupNameField, "Name " + name + " is already in use in either a service object, network object,"
						+ "service group or network group.  Enter a different name.");
				return false;
			}
		}

		// The description is validated before anything is changed, so a rejection leaves the group
		// untouched.
		if (!MessageDialogs.validateInputField(this, descriptionField, 200, 1))
			return false;

		// An empty member tree is refused, so a group is never saved without members.
		if (this.groupMembersTable.getRowCount() == 0) {
			JOptionPane.showMessageDialog(this, "Security Object Group must contain at least one entry.", "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// The group is created only after all checks pass, so a failed attempt leaves editedGroup
		// null and the user can retry.
		if (isNewObj)
			editedGroup = new SecurityObjectGroup(name);

		// description
		editedGroup.setDescription(descriptionField.getText().trim());

		// members
		AbstractNetworkObject[] originalMembers = editedGroup.getMembers();
		// originalMembers was captured before any adds, so the removal loop below looks only at
		// members that existed before this save.
		List<AbstractNetworkObject> remainingMembers = new ArrayList<AbstractNetworkObject>();
		// Each top-level row that is not yet a member is registered with the policy by type and
		// then added; rows that are already members are only recorded.
		for (ExpandableObjectRow row : this.groupMembersModel.getOriginalRows()) {
			AbstractNetworkObject networkObj = row.object;

			if(!editedGroup.hasMember(networkObj)){
				natPolicy.addObjectByType(networkObj);
				editedGroup.addMember(networkObj);
			}
			remainingMembers.add(networkObj);
		}

		// Drops members whose rows were removed. For example, original members {A, B} and member
		// rows {B, C} give: C added, A removed, B kept.
		for (AbstractNetworkObject member : originalMembers) {
			if (remainingMembers.contains(member))
				continue;

			editedGroup.removeMember(member);
		}

		// A new group is registered with the policy only after its description and members are
		// set.
		if (isNewObj)
			natPolicy.addObjectGroupInstance(editedGroup);

		return true;
	}

	class AddAction extends AbstractAction {
		public AddAction() {
			super("Add >>");
		}

		public void actionPerformed(ActionEvent e) {
			performAdd();
		}

		public void performAdd() {
			if (existingGroupsRadio.isSelected()) {
				// Selected rows are collected into an array before any move, because each move
				// takes a row out of the tree and shifts the indexes of the rows after it.
				int[] selectedRows = availableGroupsTable.getSelectedRows();
				int selectedRowCount = selectedRows.length;
				ExpandableObjectRow[] objectRows = new ExpandableObjectRow[selectedRowCount];
				for (int iRow=0; iRow < selectedRowCount; iRow++)
					objectRows[iRow] = (ExpandableObjectRow) availableGroupsTable.getRowAt(selectedRows[iRow]);
				for (int iRow=0; iRow < selectedRowCount; iRow++)
					addGroupMember(objectRows[iRow], selectedRows[iRow]);

				refreshTables();
			}
			else if (existingTagsRadio.isSelected()) {
				int[] tableRows = securityTagTable.getSelectedRows();
				// Converts view rows to model rows through the filter wrapper. For example, with a
				// filter showing only model rows 2 and 5, view row 1 maps to model row 5.
				int[] modelRows = TableModelWrapperUtils.getActualRowsAt(securityTagTable.getModel(), tableRows, true);

				int selectedRowCount = modelRows.length;

				SecurityGroup[] sgRows = new SecurityGroup[selectedRowCount];
				// The SecurityGroup objects are collected first, because addTag calls
				// refreshTables, which refilters securityTagModel and changes its rows.
				for (int iRow=0; iRow < selectedRowCount; iRow++)
					sgRows[iRow] = securityTagModel.getRowAt(modelRows[iRow]);
				for (int iRow=0; iRow < selectedRowCount; iRow++)
					addTag(sgRows[iRow]);

				refreshTables();
			}
			else { // ADD NEW SECURITY NAME/_TAG
				// Reads the combo's selected index: 0 means Tag, so the text must be numeric.
				boolean isTag = securityTypeCombo.getSelectedIndex() == 0;
				String tagValue = newTagField.getText().trim();

				int length = tagValue.length();
				// The text is trimmed first, so input made only of spaces is rejected here even
				// though updateAddState enabled Add for it.
				if (length == 0) {
					MessageDialogs.showErrorAndFocus(this, newTagField, "Security Tag/Name " + tagValue + " cannot be empty.");
					return;
				} else {
					int securityNum = -1;
					if (isTag) { // check number
						try {
							// Non-numeric text such as "12a" throws here and is reported as
							// needing a number.
							securityNum = Integer.valueOf(tagValue); 
						} catch (NumberFormatException e) {
							MessageDialogs.showErrorAndFocus(this, newTagField, "Security Tag/Name " + tagValue +
									" must be a number between 0 to 65533 when security type Tag is chosen.");
							return;
						}
						// Accepts 0 through 65533 inclusive; for example, 65534 or -1 is rejected.
						if (securityNum < 0 || securityNum > 65533) {
							MessageDialogs.showErrorAndFocus(this, newTagField, "Security Tag/Name " + tagValue + " must be a number between 0 to 65533.");
							return;
						}
						// A tag is built with an empty name and the digits as its value; a name is
						// built with the other constructor below.
						SecurityGroup newTag = new SecurityGroup(isTag, "", tagValue);
						addTag(newTag);
					}
					else {
						// Names may be up to 32 characters and must pass
						// SecurityGroup.isValidName.
						if (length > 32) {
							MessageDialogs.showErrorAndFocus(this, newTagField, "Security Tag/Name " + tagValue + " cannot exceed 32 characters.");
							return;
						}
						else if (!SecurityGroup.isValidName(tagValue)) {
							MessageDialogs.showErrorAndFocus(this, newTagField, "Security Tag/Name " + tagValue + " has invalid characters.");
							return;
						}
						SecurityGroup newTag = new SecurityGroup(isTag, tagValue);
						addTag(newTag);
					}
				}

				refreshTables();
			}
		}

		private void addGroupMember(ExpandableObjectRow parentRow, int parentRowIndex) {
			ExpandableObjectRow row;
			// The grandparent of a top-level entry is a label row. A deeper, nested selection is
			// looked up by its object among the tree's rows rather than moved itself.
			ExpandableObjectRow parentParentRow = (ExpandableObjectRow) parentRow.getParent();
			if (!parentParentRow.isLabelRow())
				row = objectGroupTreeModel.findRow(parentRow.object);
			else
				row = parentRow;

			if (row != null) {
				// Only a security tag object is checked for loops. Adding a group that already
				// contains editedGroup, directly or through nesting, would make the group contain
				// itself; for a new group editedGroup is null and the check is skipped.
				SecurityObjectGroup sg = row.object.isSecurityTag() ? (SecurityObjectGroup) row.object : null;
				SecurityObjectGroup group = editedGroup;
				if (sg != null && group != null && sg.hasMemberRecursive(group)) {
					JOptionPane.showMessageDialog(SiteTab.this, "Add operation for " + sg.getName2() + " failed.  " +
							"Adding " + sg.getName2() + " would result in loop.",
							"Error",
							JOptionPane.ERROR_MESSAGE);
					return;
				}

				// The same row instance is moved from the left tree to the member tree.
				objectGroupTreeModel.removeRow(row);
				groupMembersModel.addRow(row);

				if (parentParentRow.isLabelRow()) // top-level row was moved: keep a selection near the old position
				{
					// For example, moving the last of five rows at index 4 leaves four rows, so
					// the selection moves to index 3; when no rows are left, the index falls to -1
					// and nothing is selected.
					if (parentRowIndex >= availableGroupsTable.getRowCount())
						parentRowIndex--;
					if (parentRowIndex >= 0)
						availableGroupsTable.changeSelection(parentRowIndex, 0, false, false);
				}
				
			  groupMembersTable.setSelectedRow(row);
			}
			else // row already added as a nested member, just select it
			{
				ExpandableObjectRow addedRow = groupMembersModel.findRow(parentRow.object);
				groupMembersTable.setSelectedRow(addedRow);
			}
		}

		private void addTag(SecurityGroup securityTag) {
			// A tag that is a row in the group tree is moved from there; otherwise a fresh row is
			// created unless an equal member row already exists.
			ExpandableObjectRow row = objectGroupTreeModel.findRow(securityTag);
			if (row != null) {
				// The selection index is read before the row is removed, so a nearby row can be
				// selected again afterwards.
				int index = availableGroupsTable.getSelectedRow();
				objectGroupTreeModel.removeRow(row);
				groupMembersModel.addRow(row);

				if (index >= availableGroupsTable.getRowCount())
					index--;
				if (index >= 0)
					availableGroupsTable.changeSelection(index, 0, false, false);
				groupMembersTable.setSelectedRow(row);
			}
			else {
				// Duplicates are refused: the existing member is selected and the error focuses
				// the new-tag field.
				ExpandableObjectRow addedRow = groupMembersModel.findRow(securityTag);
				if (addedRow != null) {
					groupMembersTable.setSelectedRow(addedRow);
					MessageDialogs.showErrorAndFocus(this, newTagField, "Security group member already exist in the group");
					return;
				}
				addedRow = new ExpandableObjectRow(securityTag);
				groupMembersModel.addRow(addedRow);
				groupMembersTable.setSelectedRow(addedRow);
			}
			refreshTables();
		}
	}

	class RemoveAction extends AbstractAction {
		public RemoveAction() {
			super("<< Remove");
		}

		public void actionPerformed(ActionEvent e) {
			// Rows are collected before any removal, for the same index-shifting reason as in
			// performAdd.
			int[] selectedRows = groupMembersTable.getSelectedRows();
			int selectedRowCount = selectedRows.length;
			ExpandableObjectRow[] objectRows = new ExpandableObjectRow[selectedRowCount];
			for (int iRow=0; iRow < selectedRowCount; iRow++)
				objectRows[iRow] = (ExpandableObjectRow) groupMembersTable.getRowAt(selectedRows[iRow]);
			for (int iRow=0; iRow < selectedRowCount; iRow++) {
				ExpandableObjectRow row = objectRows[iRow];
				removeMember(row, selectedRows[iRow]);
			}

			// select the next row
			int nextIndex = selectedRows[selectedRowCount-1];
			if (nextIndex >= groupMembersTable.getRowCount())
				nextIndex = groupMembersTable.getRowCount()-1;
			if (nextIndex >= 0)
				groupMembersTable.changeSelection(nextIndex, 0, false, false);

			refreshTables();
		}
		
		public void removeMember(ExpandableObjectRow row, int index) {
            // Only top-level member rows can be removed; a nested row belongs to another group and
            // is refused with a message.
            if (row.getParent() != groupMembersModel.getRoot()) {
            	ExpandableObjectRow parent = (ExpandableObjectRow)row.getParent();
            	String parentName = RuleTableCellRenderer.displayName(parent.object,false);
            	String member = RuleTableCellRenderer.displayName(row.object, false);
    			String message ="A nested group member " + member + " cannot be deleted.  To delete " + member + " from group " + parentName
    					+ ", open the Edit dialog for group " + parentName + ".";
 
    			JOptionPane.showMessageDialog(SiteTab.this,
    					message,
    					"Delete",
    					JOptionPane.INFORMATION_MESSAGE);
    			return;
            }
            
            groupMembersModel.removeRow(row);

            // The removed row goes back under the left tree's root row, at the position given by
            // indexOfChild, and is selected there.
            ExpandableObjectRow parentRow = objectGroupTreeModel.getOrCreateRootRow();
            int childIndex = parentRow.indexOfChild(row.object);
            objectGroupTreeModel.addRow(parentRow, childIndex, row);

            availableGroupsTable.setSelectedRow(row);
		}
	}

	class FocusSelector implements FocusListener {

		public void focusGained(FocusEvent e) {
			// Entering one source selects its radio and clears the selection in the other tables,
			// so Add never mixes sources.
			if (e.getSource() == availableGroupsTable || e.getSource() == tagFilterPanel.filterField) {
				existingGroupsRadio.setSelected(true);
				securityTagTable.clearSelection();
			}
			else if (e.getSource() == securityTagTable || e.getSource() == objectFilterPanel.textField) {
				existingTagsRadio.setSelected(true);
				availableGroupsTable.clearSelection();
			}
			else if (e.getSource() == newTagField || e.getSource() == securityTypeCombo) {
				createNewRadio.setSelected(true);
				securityTagTable.clearSelection();
				availableGroupsTable.clearSelection();
			}

		}

		public void focusLost(FocusEvent e) {
		}
	}
	
	class SelectionUpdater implements ListSelectionListener, DocumentListener, ItemListener {

		public void valueChanged(ListSelectionEvent e) {
			// Events fired while a selection is still being dragged are skipped, so only the final
			// selection is evaluated.
			if (e.getValueIsAdjusting())
				return;
			updateAddState();
		}

		public void itemStateChanged(ItemEvent e) {
			// Deselect events are skipped, so switching radios updates Add once, for the newly
			// selected button.
			if (e.getStateChange() != ItemEvent.SELECTED)
				return;
			updateAddState();
		}

		public void insertUpdate(DocumentEvent e) {
			updateAddState();
		}

		public void removeUpdate(DocumentEvent e) {
			updateAddState();
		}

		public void changedUpdate(DocumentEvent e) {
			updateAddState();
		}

		/**
		 * Enables Add when the active source has something usable: a non-label row in the group
		 * tree, a non-null tag in the tag table, or non-empty text in the new-tag field. The text
		 * is not trimmed here, so spaces alone enable Add.
		 */
		private void updateAddState() {
			boolean allowAdd = false;
			if (existingGroupsRadio.isSelected()) {
				int index = availableGroupsTable.getSelectedRow();
				if (index != -1) {
					ExpandableObjectRow objectRow = (ExpandableObjectRow) availableGroupsTable.getRowAt(index);
					if (objectRow != null && !objectRow.isLabelRow())
						allowAdd = true;
				}
			}
			else if (existingTagsRadio.isSelected()) {
				int index = securityTagTable.getSelectedRow();
				if (index != -1) {
					SecurityGroup securityTag = (SecurityGroup) securityTagTable.getSortableModel().getValue(index);
					if (securityTag != null)
						allowAdd = true;
				}
			}
			else { // "Create new" is selected.
				allowAdd = !newTagField.getText().isEmpty();
			}

			addButton.setEnabled(allowAdd);
		}
	}

	class RemoveButtonUpdater implements ListSelectionListener {

		/**
		 * Enables Remove whenever any member row is selected; nested rows are refused later, in
		 * removeMember.
		 */
		public void valueChanged(ListSelectionEvent e) {
			if (e.getValueIsAdjusting())
				return;

			boolean allowDelete = false;
			int index = groupMembersTable.getSelectedRow();
			if (index != -1) {
				ExpandableObjectRow objectRow = (ExpandableObjectRow) groupMembersTable.getRowAt(index);
				if (objectRow != null)
					allowDelete = true;
			}

			removeButton.setEnabled(allowDelete);

		}

	}

	@Override
	public boolean isCancelAllowed() {
		return true;
	}

	@Override
	public String getCaption() {
		// Returns a fixed key string rather than display text.
		return "add_security_obj_grp";
	}

	/**
	 * Rebuilds the exclusion list from editedGroup and every row groupMembersModel reports, and
	 * then refilters both left models. Clearing the selections fires the selection listeners,
	 * which recalculate the Add button.
	 */
	private void refreshTables() {
		availableGroupsTable.clearSelection();

		List<AbstractNetworkObject> filtersForLeftTable = new ArrayList<AbstractNetworkObject>();
		if (editedGroup != null)
			filtersForLeftTable.add(editedGroup);
		for (ExpandableObjectRow row : groupMembersModel.getRows())
			filtersForLeftTable.add(row.object);
		objectGroupTreeModel.rebuildRows(firewallConfig, filtersForLeftTable);

		securityTagModel.filterSecurities(firewallConfig, securityTags, filtersForLeftTable);
		securityTagTable.clearSelection();
	}

	/**
	 * Tree model for the right-hand member table; columnWidths is read by the constructor and
	 * matches columnNames by index.
	 */
	public class GroupMembersModel extends TreeTableModel<ExpandableObjectRow> {
		public String[] columnNames = { "Name", "Number Of Members", "Security Type", "Description" };
		public int[] columnWidths = { 120, 40, 40, 200 };

		public int getColumnCount() {
			return columnNames.length;
		}

		public String getColumnName(int column) {
			return columnNames[column];
		}

		/**
		 * Only the Name column gets the shared editor context; all other columns return none.
		 */
		public EditorContext getEditorContextAt(int row, int column) {
			return column == 0 ? SecurityGroupTreeTableModel.editorContext : null;
		}

		public Class<?> getColumnClass(int column) {
			return column == 0 ? AbstractNetworkObject.class : String.class;
		}

		/**
		 * Builds one top-level row per member of the group; a null group clears the tree.
		 */
		public void loadMembers(SecurityObjectGroup editedObjectGroup) {
			List<ExpandableObjectRow> rows = new ArrayList<ExpandableObjectRow>();
			if (editedObjectGroup != null) {
				for (AbstractNetworkObject member : editedObjectGroup.getMembers()) {
					rows.add(new ExpandableObjectRow(member));
				}
			}
			setOriginalRows(rows);
		}

		/**
		 * Searches only the top-level rows and compares them with equals; returns null when the
		 * object is not a direct member.
		 */
		public ExpandableObjectRow findRow(AbstractNetworkObject object) {
			for (ExpandableObjectRow row : getOriginalRows())
				if (row.object.equals(object))
					return row;
			return null;
		}
	}
}
