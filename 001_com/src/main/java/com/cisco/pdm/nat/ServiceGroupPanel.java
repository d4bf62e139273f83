/*
 * Builds the editor for creating or changing a service group and commits the result to the current
 * device. The user picks an existing service from a sortable left table, or fills in a new member
 * in an embedded ServiceObjectPanel. Add and Remove then move services between that left table and
 * the right member table. Listeners keep the radio choice and the Add/Remove enabled state in step
 * with focus, selection and typing. isActive validates everything and then copies the member table
 * into the group. Calling setGroup with null, or not calling it, leaves the panel in new-group
 * mode.
 */
package com.cisco.pdm.nat;

import com.cisco.dnd.ToolTipTreeTable;
import com.cisco.pdm.address.editor.ServiceComboBox2;
import com.cisco.pdm.policyview.ServiceCellRenderer;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.DbAdapter;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.jgoodies.forms.builder.ButtonStackBuilder;
import com.jidesoft.grid.SortableTreeTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.Beans;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Two tree models back the two tables: existingModel holds candidates and memberModel holds the
 * group's contents. Add takes a row out of existingModel and Remove can put it back, so a moved
 * service is normally listed on one side only.
 */
public class ServiceGroupPanel extends JPanel implements ReorderableItems
{
	/**
	 * Locked by setGroup when an existing group is loaded, so an edited group keeps its name.
	 */
	DbAdapter groupNameField;	
	JTextField descriptionField;

	/**
	 * Shares a ButtonGroup with newMemberRadio; the selected one decides where Add takes its
	 * service from.
	 */
	JRadioButton existingRadio;
	ToolTipTreeTable existingTable;
	JScrollPane existingScroll;
	/**
	 * Shown through a SortableTreeTableModel wrapper, so view row indexes of existingTable must be
	 * mapped with getActualRowAt before calling getRowAt.
	 */
	ServiceTreeModel existingModel;

	JRadioButton newMemberRadio;
	JButton addButton;
	AddAction addAction;
	JButton removeButton;
	RemoveAction removeAction;

	ToolTipTreeTable memberTable;
	/**
	 * Set on memberTable without a sort wrapper, so memberTable row indexes are used as model rows
	 * directly.
	 */
	ServiceTreeModel memberModel;
	JScrollPane memberScroll;

	JComboBox typeCombo;
	ServiceObjectPanel serviceEditor;
	ExtendedFormBuilder formBuilder;

	ServiceComboBox2 objectPicker;
	ServiceComboBox2 portPicker;
	ServiceComboBox2 groupPicker;
	/**
	 * Scratch picker that resolveNewMember fills with built ICMP text and asks to resolve it into
	 * a service.
	 */
	ServiceComboBox2 icmpPicker;

	/**
	 * Type code given to the constructor. It filters the existing list, picks which editor fields
	 * get masks and becomes the type of a newly created group. Only 8 also enables reading a
	 * source port.
	 */
	int serviceType;
	/**
	 * Stays null for a new group until isActive has passed validation and creates it.
	 */
	com.cisco.pdm.pdmdata.acl.ServiceGroup group;

	/**
	 * Uses type 8, the one value that reaches all four mask branches in the main constructor.
	 */
	public ServiceGroupPanel()
	{
		this(8);
	}

	/**
	 * Creates the components before buildLayout places them, then sets up the models. Listeners
	 * are wired last, so no listener fires during construction.
	 */
	public ServiceGroupPanel(int serviceType)
	{
		groupNameField = new DbAdapter();
		descriptionField = new JTextField();
		existingRadio = new JRadioButton("Existing Service/Service Group:");
		existingTable = new ToolTipTreeTable();
		existingScroll = new JScrollPane(existingTable);

		newMemberRadio = new JRadioButton("Create new member:");
		addAction = new AddAction();
		removeAction = new RemoveAction();
		addButton = new JButton(addAction);
		removeButton = new JButton(removeAction);

		memberTable = new ToolTipTreeTable();
		memberScroll = new JScrollPane(memberTable);

		existingModel = new ServiceTreeModel(true);
		memberModel = new ServiceTreeModel(true);

		typeCombo = new JComboBox();
		objectPicker = new ServiceComboBox2();
		portPicker = new ServiceComboBox2();
		groupPicker = new ServiceComboBox2();
		icmpPicker = new ServiceComboBox2();

		this.serviceType = serviceType;

		serviceEditor = new ServiceObjectPanel(true);

		// A layout failure is only printed, so the panel is still built and usable, though it may
		// be incomplete.
		try {
			buildLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}

		existingModel.setTypeMask(1528);
		// Only existingModel is wrapped for sorting; the wrapper is what the table sees, not the
		// raw model.
		SortableTreeTableModel lclSortableTTModel;
		lclSortableTTModel=new SortableTreeTableModel(existingModel);
		
		lclSortableTTModel.setDefaultSortableOption(4);
		
		existingTable.setModel(lclSortableTTModel);
		
		// Narrows the candidate list to services matching this panel's service type.
		existingModel.setProtocolFilter(serviceType);

		memberTable.setModel(memberModel);

		// In a GUI builder nothing below runs, because masks and listeners depend on runtime
		// objects.
		if (Beans.isDesignTime())
			return;

		//
		// customize ServiceObjectPanel

		if (serviceType == 8 || serviceType == 256)
			serviceEditor.protocolField.setMask(1);
		// Each editor field gets its mask only for the types listed. Type 8 hits all four
		// branches, 256 only the protocol branch, 16, 32 and 64 only the destination port, and 128
		// only the ICMP type.
		if (serviceType == 8 || serviceType == 16 ||
		    serviceType == 32 || serviceType == 64)
			serviceEditor.destPortField.setMask(2);

		if (serviceType == 8) {
			serviceEditor.srcPortField.setMask(2);
			// resolveNewMember treats "default", in any case, the same as an empty source port.
			serviceEditor.srcPortField.setText("default");
		}
		if (serviceType == 8 || serviceType == 128)
			serviceEditor.icmpTypeField.setMask(4);

		// existing member vs new member
		EntryStateListener entryStateListener = new EntryStateListener();
		// Switching mode changes which rule decides the Add state, so both radios re-run the
		// check.
		existingRadio.addItemListener(entryStateListener);
		newMemberRadio.addItemListener(entryStateListener);

		// add button state
		existingTable.getSelectionModel().addListSelectionListener(entryStateListener);
		// Every edit in the new-member fields re-evaluates Add immediately, so the button tracks
		// partial input.
		serviceEditor.nameField.getDocument().addDocumentListener(entryStateListener);
		serviceEditor.serviceTypeCombo.addItemListener(entryStateListener);
		serviceEditor.protocolField.getDocument().addDocumentListener(entryStateListener);
		serviceEditor.destPortField.getDocument().addDocumentListener(entryStateListener);
		serviceEditor.srcPortField.getDocument().addDocumentListener(entryStateListener);
		serviceEditor.icmpTypeField.getDocument().addDocumentListener(entryStateListener);
		serviceEditor.descriptionField.getDocument().addDocumentListener(entryStateListener);

		// remove button state
		removeAction.setEnabled(false);
		// Remove starts disabled and is enabled only from member-table selection changes.
		memberTable.getSelectionModel().addListSelectionListener(new MemberSelectionListener());

		// add & remove popup menu handlers
		existingTable.setPopupAction(addAction);
		// Right-click popups run the same actions as the buttons, so all checks stay in one place.
		memberTable.setPopupAction(removeAction);

		//
		// listen for user interaction and change existingRadio/newMemberRadio
		FocusTracker focusTracker = new FocusTracker();
		// Focus moves the radio selection before any Add click: the existing table selects
		// existing mode, and every editor field selects new-member mode.
		existingTable.addFocusListener(focusTracker);
		serviceEditor.nameField.addFocusListener(focusTracker);
		serviceEditor.serviceTypeCombo.addFocusListener(focusTracker);
		serviceEditor.protocolField.addFocusListener(focusTracker);
		serviceEditor.destPortField.addFocusListener(focusTracker);
		serviceEditor.srcPortField.addFocusListener(focusTracker);
		serviceEditor.icmpTypeField.addFocusListener(focusTracker);
		serviceEditor.descriptionField.addFocusListener(focusTracker);
	}

	/**
	 * Top rows hold name and description. Below are three columns: the left one holds the existing
	 * table above the new-member editor, the middle holds the button stack and the right holds the
	 * member table. growPrefRow rows hand extra height to the tables.
	 */
	private void buildLayout() throws Exception
	{
		groupNameField.getTextField().setColumns(40);
		descriptionField.setColumns(40);

		existingRadio.setMargin(new Insets(0,0,0,0));
		newMemberRadio.setMargin(new Insets(0,0,0,0));

		ButtonGroup buttons = new ButtonGroup();
		buttons.add(existingRadio);
		buttons.add(newMemberRadio);
		// Existing mode is the default; both buttons stay disabled until a listener finds valid
		// input.
		existingRadio.setSelected(true);

		addButton.setMargin(new Insets(2, 2, 2, 2));
		removeButton.setMargin(new Insets(2, 2, 2, 2));
		addButton.setEnabled(false);
		removeButton.setEnabled(false);

		existingScroll.setPreferredSize(new Dimension(400,350));
		memberScroll.setPreferredSize(new Dimension(400,350));

		//
		// groupNameField on top line

		ExtendedFormBuilder topBuilder = new ExtendedFormBuilder("pref, lgap, pref:grow");

		topBuilder.appendLabelledLine("Group Name:", groupNameField);
		topBuilder.appendLabelledLine("Description:", descriptionField);

		//
		// existing object/add button/remove button

		ExtendedFormBuilder leftBuilder = new ExtendedFormBuilder("indent, pref:grow");
		leftBuilder.appendLineWithSpan(existingRadio, 2);
		leftBuilder.indent();
		leftBuilder.append(existingScroll);
		leftBuilder.setCurrentRowSpec(FormSpecs.growPrefRow);
		leftBuilder.nextLine();

		//
		// new member

		leftBuilder.unindent();
		leftBuilder.appendLineWithSpan(newMemberRadio, 2);
		leftBuilder.indent();
		leftBuilder.appendLine(serviceEditor);

		//
		// add remove buttons

		ButtonStackBuilder buttonBuilder = new ButtonStackBuilder();
		buttonBuilder.addGlue();
		buttonBuilder.addButtons(new JButton[] {addButton, removeButton});
		buttonBuilder.addGlue();

		//
		// table of Services in this group

		ExtendedFormBuilder rightBuilder = new ExtendedFormBuilder("pref:grow");
		rightBuilder.appendLabelLine("Members in Group:");
		rightBuilder.append(memberScroll);
		rightBuilder.setCurrentRowSpec(FormSpecs.growPrefRow);

		//
		// main form

		ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder("pref:grow, rgap, pref, rgap, pref:grow");
		// Both side columns grow, while the middle button column keeps its preferred width.
		mainBuilder.append(leftBuilder.getPanel(), buttonBuilder.getPanel(), rightBuilder.getPanel());
		mainBuilder.setCurrentRowSpec(FormSpecs.growPrefRow);

		//
		// wrap topBuilder and mainBuilder
		ExtendedFormBuilder builder = new ExtendedFormBuilder("pref:grow", this);
		builder.appendLine(topBuilder.getPanel());
		builder.appendParagraphGap();
		builder.append(mainBuilder.getPanel());
		builder.setCurrentRowSpec(FormSpecs.growPrefRow);
	}

	/**
	 * For a non-null group, the name is shown and locked and the description is loaded. The group
	 * and its direct members, one level only, are handed to rebuildRows with the current device.
	 * For null, the existing list is rebuilt from an empty list and the text fields are left as
	 * they are.
	 */
	public void setGroup(com.cisco.pdm.pdmdata.acl.ServiceGroup group)
	{
		this.group = group;

		List existingObjects = new ArrayList();
		if (group != null) {
			groupNameField.setFieldText(group.getName2());
			groupNameField.setEnabled(false);
			descriptionField.setText(group.getDescription());

			existingObjects.add(group);

			// add one level of the group's members
			com.cisco.pdm.pdmdata.acl.NetworkService[] list = group.getMembers();
			for (com.cisco.pdm.pdmdata.acl.NetworkService member1 : list)
				existingObjects.add(member1);
		}

		existingModel.rebuildRows(MainFrameController.currentDevice(), existingObjects);
		existingModel.unregisterListener();

		// Also called with null, for a new group.
		memberModel.setRowsFromGroup(group);
	}

	/**
	 * Returns false at the first failed check, after showing a message, and leaves the group
	 * untouched. Name checks run only for a new group: length of at most 64, syntax, then clashes
	 * with network groups, services, NAT rule names and NAT network groups. Description and a
	 * non-empty member table are checked for every group. Only then does it commit.
	 */
	@Override
	public boolean isActive()
	{
		com.cisco.pdm.pdmdata.acl.ServiceObjectTable objectTable = MainFrameController.currentDevice().getServiceObjectTable();

		boolean isNewGroup = false;

		String newGroupName = groupNameField.getFieldText().trim();

		if (group == null) {
			// this is a new group
			isNewGroup = true;

			// The raw length is checked before the name syntax, so an over-long name reports
			// length first.
			if (!MessageDialogs.validateInputFieldMaxLength(this, groupNameField, 64))
				return false;
			
			String warnOrError = com.cisco.pdm.pdmdata.acl.NetworkObject2.validateName(newGroupName);
			if (warnOrError != null) {
				MessageDialogs.showErrorAndFocus(this, groupNameField, "Group Name " + warnOrError);
				return false;
			}

			if (objectTable.findNetworkGroup(newGroupName) != null) {
				MessageDialogs.showErrorAndFocus(this, groupNameField, "Group Name " + newGroupName +
					" is already in use.  Enter a different Group Name.");
				return false;
			}

			com.cisco.pdm.pdmdata.acl.NatPolicy natPolicy = MainFrameController.currentDevice().getNatPolicy();
			
			if (objectTable.findServiceByKey(newGroupName) != null || natPolicy.getNatRuleByName(newGroupName) != null) {
				MessageDialogs.showErrorAndFocus(this, groupNameField, 
					"Name " + newGroupName + " is already in use in either a service object, network object," +
					"service group or network group.  Enter a different name.");
				return false;
			}

			if (natPolicy.getNetworkGroupByName(newGroupName) != null) {
				MessageDialogs.showErrorAndFocus(this, groupNameField,
					"Group Name " + newGroupName + " is already in use with different type (network)." +
					" Enter a different Group Name.");
				return false;
			}
		}
		// Applies to both new and edited groups, with a 200-character limit.
		if (!MessageDialogs.validateInputField(this, descriptionField, 200, 1))
			return false;

		// An empty member table blocks saving, whether the group is new or edited.
		if (memberTable.getRowCount() == 0) {
			JOptionPane.showMessageDialog(this, "Service Group must contain at least one entry.", "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}

		//
		// read input

		if (isNewGroup)
			group = new com.cisco.pdm.pdmdata.acl.ServiceGroup(serviceType, newGroupName);

		// The group object is created just above, only after every check has passed, so a rejected
		// dialog never builds one.
		group.setDescription(descriptionField.getText().trim());

		List<com.cisco.pdm.pdmdata.acl.NetworkService> newMembers = new ArrayList<com.cisco.pdm.pdmdata.acl.NetworkService>();
		// Syncs in two passes. Example: the group holds {A,B} and the table shows {B,C}. The first
		// loop adds C, giving {A,B,C}, and records [B,C]; the second loop removes A, leaving
		// {B,C}.
		for (ServiceObjectRow member : memberModel.getOriginalRows()) {
			if (!group.hasMember(member.serviceObject))
				group.addMember(member.serviceObject);

			newMembers.add(member.serviceObject);
		}

		for (com.cisco.pdm.pdmdata.acl.NetworkService dbMember : group.getMembers()) {
			if (!newMembers.contains(dbMember))
				group.removeMember(dbMember);
		}

		// A new group is registered only after its members are filled in.
		if (isNewGroup)
			objectTable.addNetworkObject(group);

		return true;
	}

	@Override
	public boolean isCancelAllowed() { return true; }
	@Override
	public String getCaption() { return "ae_service_group"; }

	/**
	 * The radio change fires an ItemEvent, which in turn re-runs updateAddButton.
	 */
	class FocusTracker implements FocusListener
	{
		@Override
		public void focusGained(FocusEvent e)
		{
			if (e.getSource() == existingTable)
				existingRadio.setSelected(true);
			else
				newMemberRadio.setSelected(true);
		}
		@Override
		public void focusLost(FocusEvent e)
		{
		}
	}

	/**
	 * One listener for radio changes, existing-table selection and editor text; each event leads
	 * to updateAddButton.
	 */
	class EntryStateListener implements ItemListener, ListSelectionListener, DocumentListener
	{
		@Override
		public void itemStateChanged(ItemEvent e)
		{
			updateAddButton();
		}
		@Override
		public void valueChanged(ListSelectionEvent e)
		{
			// Skips intermediate selection events while the user is still dragging.
			if (!e.getValueIsAdjusting())
				updateAddButton();
		}
		@Override
		public void insertUpdate(DocumentEvent e) { updateAddButton(); }
		@Override
		public void removeUpdate(DocumentEvent e) { updateAddButton(); }
		@Override
		public void changedUpdate(DocumentEvent e) { updateAddButton(); }

		/**
		 * enable Add button if a non-group Existing Object is chosen or 
		 *  if the new member input is filled in
		 */
		public void updateAddButton()
		{
			boolean enableAdd = false;

			// In existing mode, Add is enabled only for a selected row that is not a group; the
			// view row is mapped through the sort wrapper first.
			if (existingRadio.isSelected()) {
				// if it's not a group, it can be added
				int selectedRow = existingTable.getSelectedRow();
				if (selectedRow != -1) {
					ServiceObjectRow row = existingModel.getRowAt(
						TableModelWrapperUtils.getActualRowAt(existingTable.getModel(), selectedRow));
					if (row != null && !row.isGroup())
						enableAdd = true;
				}
			}
			else {
				// Besides computing enableAdd, this branch changes field editability. The combined
				// TCP/UDP type clears and locks the name and description and disables the source
				// port.
				int selected = serviceEditor.serviceTypeCombo.getSelectedIndex();
				if (selected == serviceEditor.tcpUdpIndex) {
					serviceEditor.nameField.setText("");
					serviceEditor.nameField.setEditable(false);
					serviceEditor.srcPortField.setEnabled(false);
					serviceEditor.descriptionField.setText("");
					serviceEditor.descriptionField.setEditable(false);
					serviceEditor.descriptionField.setEnabled(false);
				}
				else {
					serviceEditor.nameField.setEditable(true);
					serviceEditor.srcPortField.setEnabled(true);
					serviceEditor.descriptionField.setEditable(true);
					serviceEditor.descriptionField.setEnabled(true);
				}

				// Runs after the type branch, so with TCP/UDP the name is always blank here and
				// the description stays locked.
				if (serviceEditor.nameField.getText().length() == 0) {
					serviceEditor.descriptionField.setText("");
					serviceEditor.descriptionField.setEditable(false);
					serviceEditor.descriptionField.setEnabled(false);
				}
				else {
					serviceEditor.descriptionField.setEditable(true);
					serviceEditor.descriptionField.setEnabled(true);
				}

				// Example: TCP with destination "80" and an empty source enables Add; ICMP with an
				// empty type leaves it disabled. Any other index keeps it false.
				if (selected == serviceEditor.tcpIndex ||
			    	    selected == serviceEditor.udpIndex ||
				    	selected == serviceEditor.tcpUdpIndex ||
				    	selected == serviceEditor.sctpIndex) {
					// enable if either destination or source port is non-empty
					enableAdd = serviceEditor.destPortField.getText().trim().length() > 0 ||
							serviceEditor.srcPortField.getText().trim().length() > 0;
				}
				else if (	selected == serviceEditor.icmpIndex ||
				    	selected == serviceEditor.icmp6Index) {
					// enable if icmp type field is non-empty
					enableAdd = serviceEditor.icmpTypeField.getText().trim().length() > 0;
				}
				else if (selected == serviceEditor.protocolIndex) {
					// enable if object field is non-empty
					enableAdd = serviceEditor.protocolField.getText().trim().length() > 0;
				}
			}

			addButton.setEnabled(enableAdd);
		}
	}

	/**
	 * when a row in member-table is selected, 
	 *  enable or disable the Remove button
	 */
	class MemberSelectionListener implements ListSelectionListener
	{
		@Override
		public void valueChanged(ListSelectionEvent e)
		{
			if (!e.getValueIsAdjusting())
				updateRemoveButton();
		}

		/**
		 * Any row enables Remove, including children of a member group; actionPerformed then
		 * refuses the nested ones.
		 */
		public void updateRemoveButton()
		{
			boolean enableRemove = false;

			int selectedRow = memberTable.getSelectedRow();
			if (selectedRow != -1) {
				ServiceObjectRow row = memberModel.getRowAt(selectedRow);
				if (row != null)
					enableRemove = true;
			}

			removeAction.setEnabled(enableRemove);
		}
	}

	/**
	 * delete & attempt to restore previous settings
	 */
	class RemoveAction extends AbstractAction
	{
		public RemoveAction() { super("<< Remove"); }
		@Override
		public void actionPerformed(ActionEvent e)
		{
			int selectedRow = memberTable.getSelectedRow();
			ServiceObjectRow selectedObject = memberModel.getRowAt(selectedRow);

			// Only top-level member rows, whose parent is the model root, can be removed. A nested
			// row shows an information message and stops.
			if (selectedObject.getParent() != memberModel.getRoot()) {
				String parentStr = ServiceCellRenderer.getLabel(
					((ServiceObjectRow)selectedObject.getParent()).serviceObject);
				String myStr = ServiceCellRenderer.getLabel(
					selectedObject.serviceObject);

				String message = "A nested group member " + myStr + " cannot be deleted.  To delete " +
					myStr + " from group "  + parentStr + ", open the Edit dialog for group " + parentStr + ".";

				JOptionPane.showMessageDialog(
					ServiceGroupPanel.this, message, "Delete", JOptionPane.INFORMATION_MESSAGE);

				return;
			}

			com.cisco.pdm.pdmdata.acl.NetworkService removedService = selectedObject.serviceObject;
			memberModel.removeRow(selectedObject);

			// Keeps a row selected at the same index, or the previous one when the last row went.
			// Example: with 3 rows, removing index 2 leaves 2 rows, so index 1 is selected. An
			// emptied table selects nothing.
			if (selectedRow >= memberTable.getRowCount())
				selectedRow--;
			if (selectedRow >= 0)
				memberTable.selectRowAt(selectedRow);

			// Services with transport flags, dynamic ones, or named object types go back to the
			// existing table and get selected. Anything else was built inline, so its values are
			// loaded back into the editor for re-editing.
			if (removedService.hasTransportFlags() || removedService.isDynamic() ||
				removedService instanceof com.cisco.pdm.pdmdata.acl.IcmpServiceObject || removedService instanceof com.cisco.pdm.pdmdata.acl.ICMP6ServiceObject ||
				removedService instanceof com.cisco.pdm.pdmdata.acl.TcpUdpServiceObject || removedService instanceof com.cisco.pdm.pdmdata.acl.NetworkProtocolObject) {
				// deleted member is an existing object

				// * leave the object in existingModel or add it back
				// * select existing object

				existingRadio.setSelected(true);
				ServiceObjectRow added = existingModel.addObjectRow(removedService);
				existingTable.setSelectedRow(added);
			}
			else {
				// deleted member is a new service

				// * set state to the removed rule

				newMemberRadio.setSelected(true);
				String label = ServiceCellRenderer.getLabel(removedService);

				// The protocol number picks the combo entry: 6 TCP, 17 UDP, 132 SCTP, and any
				// other value TCP/UDP. An unset port side is written as "default".
				if (removedService instanceof com.cisco.pdm.pdmdata.acl.PortMatch) {
					com.cisco.pdm.pdmdata.acl.PortMatch portMatch = (com.cisco.pdm.pdmdata.acl.PortMatch)removedService;
					int protocol = portMatch.getNumber();

					if (protocol == 6)
						serviceEditor.serviceTypeCombo.setSelectedIndex(serviceEditor.tcpIndex);
					else if (protocol == 17)
						serviceEditor.serviceTypeCombo.setSelectedIndex(serviceEditor.udpIndex);
					else if (protocol == 132)
						serviceEditor.serviceTypeCombo.setSelectedIndex(serviceEditor.sctpIndex);
					else
						serviceEditor.serviceTypeCombo.setSelectedIndex(serviceEditor.tcpUdpIndex);

					if (portMatch.isDestinationSet())
						serviceEditor.destPortField.setText(label);
					else
						serviceEditor.destPortField.setText("default");

					if (portMatch.isSourceSet())
						serviceEditor.srcPortField.setText(portMatch.getSourceSpec());
					else
						serviceEditor.srcPortField.setText("default");
				}
				else if (removedService instanceof com.cisco.pdm.pdmdata.acl.IcmpService) {
					// Splits the label at its first slash: "echo/0" gives type "echo" and code
					// "0", and a label without a slash gives an empty code.
					serviceEditor.serviceTypeCombo.setSelectedIndex(serviceEditor.icmpIndex);
					int slashIndex = label.indexOf('/');
					String type = slashIndex != -1 ? label.substring(0, slashIndex) : label;
					String code = slashIndex != -1 ? label.substring(slashIndex + 1) : "";
					serviceEditor.icmpTypeField.setText(type);
					serviceEditor.icmpCodeField.setText(code);
				}
				else if (removedService instanceof com.cisco.pdm.pdmdata.acl.IcmpMessage) {
					// Same split as above, but selects the ICMPv6 entry.
					serviceEditor.serviceTypeCombo.setSelectedIndex(serviceEditor.icmp6Index);
					int slashIndex = label.indexOf('/');
					String type = slashIndex != -1 ? label.substring(0, slashIndex) : label;
					String code = slashIndex != -1 ? label.substring(slashIndex + 1) : "";
					serviceEditor.icmpTypeField.setText(type);
					serviceEditor.icmpCodeField.setText(code);
				}
				else if (removedService instanceof com.cisco.pdm.pdmdata.acl.ProtocolObject) {
					serviceEditor.serviceTypeCombo.setSelectedIndex(serviceEditor.protocolIndex);
					serviceEditor.protocolField.setText(label);
				}
			}
		}
	}

	/**
	 * validate and add to group
	 */
	class AddAction extends AbstractAction
	{
		public AddAction() { super("Add >>"); }
		@Override
		public void actionPerformed(ActionEvent evt)
		{
			// In existing mode, Add is enabled only when a non-group row is selected, and the view
			// row is mapped to the model row. In new mode a null result ends the action;
			// IllegalArgumentException messages are shown first.
			com.cisco.pdm.pdmdata.acl.NetworkService serviceObject = null;
			int existingRow = -1;

			if (existingRadio.isSelected()) {
				existingRow = existingTable.getSelectedRow();
				serviceObject = existingModel.getRowAt(
					TableModelWrapperUtils.getActualRowAt(existingTable.getModel(), existingRow)).serviceObject;
			}
			else {
				try {
					serviceObject = resolveNewMember();
				}
				catch (IllegalArgumentException ex) {
					JOptionPane.showMessageDialog(ServiceGroupPanel.this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
				}
				if (serviceObject == null)
					return;
			}

			// A non-null memberRow means a matching service is already in the group; existingRow2
			// is its row in the candidate table, if one exists.
			ServiceObjectRow existingRow2 = existingModel.findRowFor(serviceObject, false);
			ServiceObjectRow memberRow = memberModel.findMatchingRow(serviceObject, true);
			if (memberRow == null) {
				// got some legitimate input
				// . existingRow2 is removed from existingModel, if non-null
				// . memberRow is added to memberModel and selected
				ServiceObjectRow newRow = new ServiceObjectRow(serviceObject);
				// A service with transport flags is treated as a group here, and its children are
				// added under the new row.
				if (serviceObject.hasTransportFlags()) {
					memberModel.addObjectChildren(newRow, (com.cisco.pdm.pdmdata.acl.ServiceGroup)serviceObject);
				}

				memberModel.addRow(newRow);
				// Takes the service out of the candidate table and reselects a neighbour, the same
				// way RemoveAction does.
				if (existingRow2 != null) {
					existingModel.removeRow(existingRow2);
					if (existingRow >= existingTable.getRowCount())
						existingRow--;
					if (existingRow >= 0)
						existingTable.selectRowAt(existingRow);
				}

				memberTable.setSelectedRow(newRow);
				return;
			}

			// show warning message box
			if (existingRow2 == null) {
				// add the new service to Existing Service Objects table and select it
				existingRow2 = existingModel.addObjectRow(serviceObject);
				existingTable.setSelectedRow(existingRow2);
			}

			JOptionPane.showMessageDialog(
				ServiceGroupPanel.this, "The service " + memberRow.serviceObject.getDisplayName() + " is already in this group",
				"Warning", JOptionPane.WARNING_MESSAGE);
		}

/**
 * creates or resolves a DB service object, and returns it
 */
		private com.cisco.pdm.pdmdata.acl.NetworkService resolveNewMember()
		{
			serviceEditor.destPortField.objectLookup = false;

			com.cisco.pdm.pdmdata.acl.NetworkService serviceObject;

			// if new Service,validate Service Name, Type and Description
			if (serviceEditor.nameField.getText().trim().length() > 0) {
				// Cleared first so the result comes only from this save; a failed save returns
				// null.
				serviceEditor.serviceObject = null;
				if (!serviceEditor.saveEntry(true, false))
					return null;
				serviceObject = serviceEditor.serviceObject;

				if (serviceObject instanceof com.cisco.pdm.pdmdata.acl.IcmpServiceObject || serviceObject instanceof com.cisco.pdm.pdmdata.acl.ICMP6ServiceObject ||
				    serviceObject instanceof com.cisco.pdm.pdmdata.acl.TcpUdpServiceObject || 
				    serviceObject instanceof com.cisco.pdm.pdmdata.acl.NetworkProtocolObject)
					return serviceObject;
			}

			int index = serviceEditor.serviceTypeCombo.getSelectedIndex();

			if (index == serviceEditor.tcpIndex || index == serviceEditor.udpIndex ||
		            index == serviceEditor.tcpUdpIndex || index == serviceEditor.sctpIndex) {
				// Starts at -6. Index 0 sets it to 6 and index 1 to 17, and the SCTP index sets
				// 132; any other index in this branch keeps -6.
				int protocol = -6;
				if (index == 0)
					protocol = 6;
				else if (index == 1)
					protocol = 17;
				else if (index == serviceEditor.sctpIndex)
					protocol = 132;
				// read destination port field
				String destinationText = serviceEditor.destPortField.getText().trim();
				com.cisco.pdm.pdmdata.acl.PortMatch portMatch;

				// An empty destination, or "default" in any case, builds a match for the protocol
				// alone. Other text is resolved by the destination field's picker.
				if (destinationText.length() == 0 || destinationText.compareToIgnoreCase("default") == 0)
					portMatch = new com.cisco.pdm.pdmdata.acl.PortMatch(protocol);
				else 
					portMatch =	(com.cisco.pdm.pdmdata.acl.PortMatch)serviceEditor.destPortField.chooseService(1);

				// Source ports are read only for type 8, the only type whose source field got a
				// mask. The parsed operator, low port and high port are copied into the source
				// side.
				if (serviceType == 8) {
					// read source port field
					// don't initialize sourcePort field if it's default or empty
					String sourceText = serviceEditor.srcPortField.getText().trim();
					if (sourceText.length() != 0 && sourceText.compareToIgnoreCase("default") != 0) {
						com.cisco.pdm.pdmdata.acl.PortMatch sourcePortMatch;
						sourcePortMatch = (com.cisco.pdm.pdmdata.acl.PortMatch)serviceEditor.srcPortField.chooseService(1);
						portMatch.setSourcePorts(sourcePortMatch.getOperator(), sourcePortMatch.getDestinationPort(), sourcePortMatch.getHighPort());
					}
				}

				// neither port given: plain protocol object
				if (!portMatch.isDestinationSet() && !portMatch.isSourceSet())
					return new com.cisco.pdm.pdmdata.acl.ProtocolObject(1, protocol);

				// Reached only when at least one side has ports set.
				return portMatch;
			}

			// Indices 3 and 4 differ only in prefix and mask: "icmp/" with mask 4, and "icmp6/"
			// with mask 512. A code is read only when the device reports feature 212.
			if (index == 3 || index == 4) {
				// validate icmpCodeField, codes must be 0..255
				// use icmpTypeField and icmpCodeField
				String icmpCodeText = "";
				int icmpCode = -1;

				if(MainFrameController.currentDevice().hasFeature(212) == true)
				{
					icmpCodeText = serviceEditor.icmpCodeField.getText().trim();
					if (icmpCodeText.length() > 0) {
						try {
							icmpCode = Integer.parseInt(icmpCodeText);
						}
						catch (NumberFormatException ex) {
							JOptionPane.showMessageDialog(
				    			ServiceGroupPanel.this, "ICMP Code must be a number between 0 and 255.", "Warning", JOptionPane.WARNING_MESSAGE);
							return null;
						}
						// Example: "300" and "abc" both show the warning and return null. An empty
						// code leaves icmpCode at -1, so no code is appended.
						if (icmpCode < 0 || icmpCode > 255) {
							JOptionPane.showMessageDialog(
				    				ServiceGroupPanel.this, "ICMP Code must be a number between 0 and 255.", "Warning", JOptionPane.WARNING_MESSAGE);
							return null;
						}
					}
				}

				// Example: type "echo" at index 3 becomes "icmp/echo", or "icmp/echo/0" with code
				// 0. Text already starting with "icmp", including "icmp6", is left as typed.
				String typeString = serviceEditor.icmpTypeField.getText().trim();
				if (!typeString.startsWith("icmp"))
					typeString = (index == 3 ? "icmp/" : "icmp6/") + typeString;

				icmpPicker.setText(typeString + (icmpCode == -1 ? "" : "/"+icmpCodeText));
				icmpPicker.setMask(index == 3 ? 4 : 512);
				return icmpPicker.chooseService(1);
			}

			// Index 5 resolves through the editor's own protocol field.
			if (index == 5) {
			    	objectPicker = serviceEditor.protocolField;
				return objectPicker.chooseService(1);
			}

			// Any other index yields null, and Add then does nothing.
			return null;
		}
	}
}
