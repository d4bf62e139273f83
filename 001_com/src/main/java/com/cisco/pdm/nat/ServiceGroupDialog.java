/*
 * Builds a Swing panel for creating or editing a service group: the user moves services from a
 * pane of existing objects, or builds new ones from typed fields, into a pane of group members.
 * The serviceType passed to the constructor is read while the layout is built and again while
 * wiring listeners, so it decides which fields are shown and which service-type combo entry drives
 * the form. populate loads an existing group, or none, into both tree tables. Add and Remove move
 * rows between the panes, and listeners keep the radio buttons and button enablement in step.
 * isActive validates the input and writes the members back into a new or existing ServiceGroup.
 */
package com.cisco.pdm.nat;

import com.cisco.dnd.ListItem;
import com.cisco.dnd.ToolTipTreeTable;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.pdm.pdmdata.acl.IcmpMessage;
import com.cisco.pdm.pdmdata.acl.IcmpService;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.NetworkObject2;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.acl.PortMatch;
import com.cisco.pdm.pdmdata.acl.ProtocolObject;
import com.cisco.pdm.pdmdata.acl.ServiceGroup;
import com.cisco.pdm.pdmdata.acl.ServiceObjectTable;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.DbAdapter;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.address.editor.ServiceComboBox2;
import com.cisco.pdm.policyview.ConfigListCellRenderer;
import com.cisco.pdm.policyview.ServiceCellRenderer;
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
 * Panel for one service group; serviceGroup is null while creating and holds the group being
 * edited otherwise.
 */
public class ServiceGroupDialog extends JPanel implements ReorderableItems {
    DbAdapter groupName = new DbAdapter();
    JTextField description = new JTextField();

    JRadioButton existingRadio = new JRadioButton("Existing Service/Service Group:");
    ToolTipTreeTable existingTable = new ToolTipTreeTable();
    JScrollPane existingScroll = new JScrollPane(existingTable);

    JRadioButton newRadio = new JRadioButton("Create new member:");

    AddAction addAction = new AddAction();
    RemoveAction removeAction = new RemoveAction();
    JButton addButton = new JButton(addAction);
    JButton removeButton = new JButton(removeAction);

    ToolTipTreeTable groupTable = new ToolTipTreeTable();
    JScrollPane groupScroll = new JScrollPane(groupTable);

    ServiceTreeModel existingModel = new ServiceTreeModel(true);
    ServiceTreeModel groupModel = new ServiceTreeModel(true);

    JComboBox serviceTypeCombo = new JComboBox();
    ServiceComboBox2 protocolField = new ServiceComboBox2();
    ServiceComboBox2 destPortField = new ServiceComboBox2();
    ServiceComboBox2 srcPortField = new ServiceComboBox2();
    ServiceComboBox2 icmpField = new ServiceComboBox2();

    /**
     * Holds the service-entry rows; kept as a field so the panel can be reached again after
     * buildLayout returns.
     */
    ExtendedFormBuilder serviceForm;

    /**
     * Chosen once in the constructor; buildLayout, the constructor's wiring, resolveSelectedObject
     * and isActive all branch on it.
     */
    int serviceType;

    /**
     * Set by populate and, when creating, replaced in isActive by the newly built group.
     */
    ServiceGroup serviceGroup;

    /**
     * The default constructor creates a group of the default type.
     */
    public ServiceGroupDialog() {
        // Type 8 is the only value that adds the service-type combo and every field row to the
        // form, so this group can hold any kind of member.
        this(8);
    }

    public ServiceGroupDialog(int serviceType) {

        // Must be assigned before buildLayout runs, because buildLayout reads it to choose which
        // labelled rows to append.
        this.serviceType = serviceType;

        // A failure while laying out is only printed; construction goes on and the tables and
        // listeners are still wired.
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The existing table sees a sortable wrapper over existingModel, so its view row indexes
        // must be converted with TableModelWrapperUtils before existingModel.getRowAt is used.
        SortableTreeTableModel existingModel2 =
        	new SortableTreeTableModel(existingModel);
        existingModel2.setDefaultSortableOption(4);
        existingTable.setModel(existingModel2);

        // The group table gets groupModel unwrapped, so its row indexes can be passed straight to
        // groupModel.getRowAt.
        existingModel.setProtocolFilter(serviceType);

        groupTable.setModel(groupModel);

        // Under a GUI builder only the layout and models are set up; field masks, listeners and
        // combo items are skipped.
        if (Beans.isDesignTime())
            return;

        // Common configuration
        if (serviceType == 8 || serviceType == 256)
            protocolField.setMask(1);

        // Type 8 also shows the protocol field, and type 256 shows only it; the port mask goes to
        // every type whose form has a port row.
        if (serviceType == 8 || serviceType == 16 || serviceType == 32 || serviceType == 64)
            destPortField.setMask(2);

        if (serviceType == 8) {
            srcPortField.setMask(2);
            srcPortField.setText("default");
        }

        // The ICMP field starts with mask 4; for type 8, ServiceTypeListener switches it between 4
        // and 512 as the combo changes.
        if (serviceType == 8 || serviceType == 128)
            icmpField.setMask(4);

        // Limit result of destinationPort lookup when protocol is constrained
        int[] allowedProtocols = null;

        // Single-kind port groups fix the protocol filter once here; for type 8
        // ServiceTypeListener sets it again on each combo change.
        if (serviceType == 16)
            allowedProtocols = new int[] {6};
        else if (serviceType == 32)
            allowedProtocols = new int[] {17};
        else if (serviceType == 64)
           allowedProtocols = new int[] {-6};

        // No filter is set for types 8, 128 or 256 at this point, leaving the fields' own defaults
        // in place.
        if (allowedProtocols != null) {
        	destPortField.setProtocolFilter(allowedProtocols);
            srcPortField.setProtocolFilter(allowedProtocols);
        }

        // Only the three port-only group types restrict the operators offered by the port field.
        if (serviceType == 16 || serviceType == 32 || serviceType == 64)
        	destPortField.setOperators(new int[] {1, 5});

        // Update add button when entries change
        SelectionUpdateListener updateListener = new SelectionUpdateListener();
        // Every input that can change whether Add is valid feeds updateAddEnabled: the radios, the
        // combo, the text of all four fields and the existing-table selection.
        existingRadio.addItemListener(updateListener);
        newRadio.addItemListener(updateListener);
        serviceTypeCombo.addItemListener(updateListener);
        protocolField.getDocument().addDocumentListener(updateListener);
        destPortField.getDocument().addDocumentListener(updateListener);
        srcPortField.getDocument().addDocumentListener(updateListener);
        icmpField.getDocument().addDocumentListener(updateListener);
        existingTable.getSelectionModel().addListSelectionListener(updateListener);

        // Remove starts disabled because nothing is selected in the group table yet.
        removeAction.setEnabled(false);
        groupTable.getSelectionModel().addListSelectionListener(new RemoveStateListener());

        // The tables' popup actions share the same action objects as the buttons, so enablement
        // stays identical in both places.
        existingTable.setPopupAction(addAction);
        groupTable.setPopupAction(removeAction);

        // Check the appropriate radio button when focus changes
        SourceFocusListener focusListener = new SourceFocusListener();
        // Focusing the table or any entry field selects the matching radio, so a user who just
        // clicks into a field does not have to pick the radio first.
        existingTable.addFocusListener(focusListener);
        serviceTypeCombo.addFocusListener(focusListener);
        protocolField.addFocusListener(focusListener);
        destPortField.addFocusListener(focusListener);
        srcPortField.addFocusListener(focusListener);
        icmpField.addFocusListener(focusListener);

        // Type-specific configuration
        if (serviceType == 8) {
            // Registered before the items are added: adding the first item to the empty combo
            // selects it and fires a SELECTED event, so for type 8 the field rows are first set up
            // for entry 0.
            serviceTypeCombo.addItemListener(new ServiceTypeListener());
        }

        // Fill in the service type menu
        serviceTypeCombo.setRenderer(ConfigListCellRenderer.instance);

        // The order of these six items is a fixed contract: indexes 0 to 5 are matched by number
        // in updateAddEnabled, ServiceTypeListener, resolveSelectedObject, RemoveAction and the
        // selection below.
        ListItem tcpListItem = new ListItem(ServiceCellRenderer.tcpIcon, "tcp");
        serviceTypeCombo.addItem(tcpListItem);

        ListItem udpListItem = new ListItem(ServiceCellRenderer.udpIcon, "udp");
        serviceTypeCombo.addItem(udpListItem);

        ListItem tcpudpListItem = new ListItem(ServiceCellRenderer.tcpUdpIcon, "tcp-udp");
        serviceTypeCombo.addItem(tcpudpListItem);

        ListItem icmpListItem = new ListItem(ServiceCellRenderer.icmpIcon, "icmp");
        serviceTypeCombo.addItem(icmpListItem);

        ListItem icmp6ListItem = new ListItem(ServiceCellRenderer.icmp6Icon, "icmp6");
        serviceTypeCombo.addItem(icmp6ListItem);

        ListItem protocolListItem = new ListItem(ServiceCellRenderer.ipIcon, "protocol");
        serviceTypeCombo.addItem(protocolListItem);

        // For the single-kind types the combo is not on the form, but its index still steers
        // updateAddEnabled and resolveSelectedObject; for example type 128 selects index 3, so Add
        // depends only on the ICMP field and builds its member from it.
        if (serviceType == 16)
            serviceTypeCombo.setSelectedIndex(0);
        else if (serviceType == 32)
            serviceTypeCombo.setSelectedIndex(1);
        else if (serviceType == 64)
            serviceTypeCombo.setSelectedIndex(2);
        else if (serviceType == 128)
            serviceTypeCombo.setSelectedIndex(3);
        else if (serviceType == 256)
            serviceTypeCombo.setSelectedIndex(5);
    }

    /**
     * Assembles four nested forms: name and description on top, then the existing pane with the
     * entry form, the Add/Remove button stack, and the member pane side by side.
     */
    private void buildLayout() throws Exception {
        // Configure fields
        groupName.getTextField().setColumns(40);
        description.setColumns(40);

        existingRadio.setMargin(new Insets(0, 0, 0, 0));
        newRadio.setMargin(new Insets(0, 0, 0, 0));

        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(existingRadio);
        buttonGroup.add(newRadio);

        // The existing pane is the default source until focus or Remove switches to the new-member
        // radio.
        existingRadio.setSelected(true);

        addButton.setMargin(new Insets(2, 2, 2, 2));
        removeButton.setMargin(new Insets(2, 2, 2, 2));

        existingScroll.setPreferredSize(new Dimension(250, 350));
        groupScroll.setPreferredSize(new Dimension(250, 350));

        protocolField.setColumns(10);
        destPortField.setColumns(10);
        srcPortField.setColumns(10);
        icmpField.setColumns(10);

        // Build the name form
        ExtendedFormBuilder nameForm = new ExtendedFormBuilder("pref, lgap, pref:grow");
        nameForm.appendLabelledLine("Group Name:", groupName);
        nameForm.appendLabelledLine("Description:", description);

        // Build the service form
        final String serviceSpec = "pref, lgap, pref";

        // Each row is added only for types that use it; types 16, 32 and 64 reuse destPortField
        // under the plain Port/Range label.
        serviceForm = new ExtendedFormBuilder(serviceSpec);
        if (serviceType == 8)
            serviceForm.appendLabelledLine("Service Type:", serviceTypeCombo);

        if ((serviceType == 8) || (serviceType == 256))
            serviceForm.appendLabelledLine("Protocol:", protocolField);

        if (serviceType == 8) {
            serviceForm.appendLabelledLine("Destination Port/Range:", destPortField);
            serviceForm.appendLabelledLine("Source Port/Range:", srcPortField);
        }

        if ((serviceType == 16) || (serviceType == 32) || (serviceType == 64))
            serviceForm.appendLabelledLine("Port/Range:", destPortField);

        if ((serviceType == 8) || (serviceType == 128))
            serviceForm.appendLabelledLine("ICMP Type:", icmpField);

        // With all rows still visible, the current preferred size is frozen, so hiding rows later
        // in ServiceTypeListener does not shrink this panel.
        if (serviceType == 8) {
            serviceForm.equalizeColumnWidth(1);
            serviceForm.getPanel().setPreferredSize(serviceForm.getPanel().getPreferredSize());
        }

        // Build the selection form from parts
        ExtendedFormBuilder leftForm = new ExtendedFormBuilder("indent, pref:grow");
        // The radio spans both columns while the scroll pane and entry form sit one indent in,
        // under their radio.
        leftForm.appendLineWithSpan(existingRadio, 2);
        leftForm.indent();
        leftForm.append(existingScroll);
        leftForm.setCurrentRowSpec(FormSpecs.growPrefRow);
        leftForm.nextLine();
        leftForm.unindent();
        leftForm.appendLineWithSpan(newRadio, 2);
        leftForm.indent();
        leftForm.appendLine(serviceForm.getPanel());

        // Build the buttons form
        ButtonStackBuilder buttonStackBuilder = new ButtonStackBuilder();
        buttonStackBuilder.addGlue();
        buttonStackBuilder.addButtons(new JButton[]{addButton, removeButton});
        buttonStackBuilder.addGlue();

        // Build the group form
        ExtendedFormBuilder rightForm = new ExtendedFormBuilder("pref:grow");
        rightForm.appendLabelLine("Members in Group:");
        rightForm.append(groupScroll);
        rightForm.setCurrentRowSpec(FormSpecs.growPrefRow);

        // Put them all together
        ExtendedFormBuilder selectionForm = new ExtendedFormBuilder("pref:grow, rgap, pref, rgap, pref:grow");
        selectionForm.append(leftForm.getPanel(), buttonStackBuilder.getPanel(), rightForm.getPanel());
        selectionForm.setCurrentRowSpec(FormSpecs.growPrefRow);

        // Passing this makes the outer builder lay the forms out directly on this panel rather
        // than on a new one.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref:grow", this);
        builder.appendLine(nameForm.getPanel());
        builder.appendParagraphGap();
        builder.append(selectionForm.getPanel());
        builder.setCurrentRowSpec(FormSpecs.growPrefRow);
    }

    /**
     * Loads a group for editing, or clears the form for a new group when given null; it must run
     * before isActive reads the tables.
     */
    public void populate(ServiceGroup newGroup) {
        serviceGroup = newGroup;

        // Filled with the group itself plus its direct members and handed, with the current
        // device, to rebuildRows for the existing pane; it stays empty when newGroup is null.
        List groupVector = new ArrayList();

        if (newGroup != null) {
        	groupName.setValue(newGroup.getName2());
            // The name of an existing group is locked, which is why isActive checks names only
            // when adding.
            groupName.setEnabled(false);

            description.setText(newGroup.getDescription());

            // Add group to the table
            groupVector.add(newGroup);

            // Add top-level members to the table
            NetworkService[] members = newGroup.getMembers();

            // Only top-level members go in; members nested inside subgroups are left out of this
            // list.
            for (NetworkService member : members) {
                groupVector.add(member);
            }
        }

        // Initialize the existing table
        existingModel.rebuildRows(MainFrameController.currentDevice(), groupVector);
        existingModel.unregisterListener();

        // Initialize the group table
        groupModel.setRowsFromGroup(newGroup);
    }

    /**
     * Returns false and shows an error at the first failed check, leaving the group untouched;
     * name checks run only when adding, while the description and member checks run in both cases.
     */
    @Override
    public boolean isActive() {

        // Found once up front; it serves the name lookups and, when creating, the final
        // addNetworkObject.
        ServiceObjectTable serviceTable = MainFrameController.currentDevice().getServiceObjectTable();

        // Validate group name
        String name = groupName.getValue().trim();

        // Decided before the checks, since serviceGroup is replaced further down when a new group
        // is built.
        final boolean addingNew = (serviceGroup == null);

        // Name checks run in order: field validity, name syntax, clash with a group in the service
        // table, clash across service objects and NAT rules when feature 169 is supported, then
        // clash with a network group in the NAT policy.
        if (addingNew) {

            // Check for valid entry
            if (!MessageDialogs.validateField(this, groupName, 64))
                return false;

            // Make sure name is valid
            final String errorString = NetworkObject2.validateName(name);

            // A non-null result is an error text that is appended after "Group Name ".
            if (errorString != null) {
                MessageDialogs.showFieldError(this, groupName,
                        "Group Name " + errorString);

                return false;
            }

            // See if the name is already in use
            if (serviceTable.findNetworkGroup(name) != null) {
                MessageDialogs.showFieldError(this, groupName,
                        "Group Name " + name + " is already in use.  Enter a different Group Name.");

                return false;
            }

            NatPolicy natPolicy = MainFrameController.currentDevice().getNatPolicy();
            // The wider clash check runs only on devices reporting feature 169; on others a name
            // used by a service object or NAT rule is not caught here.
            if (MainFrameController.currentDevice().isFeatureSupported(169)) {
            	// Search both service and network objects
            	if (serviceTable.findServiceByKey(name) != null ||
            		natPolicy.getNatRuleByName(name) != null) {
            		MessageDialogs.showFieldError(this, groupName,
                			"Name " + name + " is already in use in either a service object, network object," +
                			"service group or network group.  Enter a different name.");
            		return false;
            	}
            }

            if (natPolicy.getNetworkGroupByName(name) != null) {
            	MessageDialogs.showFieldError(this, groupName,
            			"Group Name " + name + " is already in use with different type (network)." +
            			" Enter a different Group Name.");
            	return false;
            }
        }

        // Validate description
        if (!MessageDialogs.validateLength(this, description, 200, 1))
            return false;

        // Make sure the group is not empty
        if (groupTable.getRowCount() == 0) {
            // Counts every visible row of the member table, so a group with no rows at all is
            // refused.
            JOptionPane.showMessageDialog(this, "Service Group must contain at least one entry.", "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // Instantiate the service group
        if (addingNew)
            serviceGroup = new ServiceGroup(serviceType, name);

        // Copy the description
        serviceGroup.setDescription(description.getText().trim());

        // Copy the group members
        List oldMembers = new ArrayList();

        // Syncs members by object identity without rebuilding the group: each row object missing
        // from the group is added and every row object is recorded, then the second loop drops
        // members no row holds. Example: group A,B with rows B,C adds C and removes A.
        for (ServiceObjectRow row : groupModel.getOriginalRows()) {
            if (!serviceGroup.hasMember(row.serviceObject))
                serviceGroup.addMember(row.serviceObject);

            oldMembers.add(row.serviceObject);
        }

        // Iterates the array from getMembers, taken before any removal in this loop.
        for (NetworkService member : serviceGroup.getMembers()) {
            if (!oldMembers.contains(member))
                serviceGroup.removeMember(member);
        }

        // Only a new group is registered in the table; an edited group was changed in place above.
        if (addingNew)
            serviceTable.addNetworkObject(serviceGroup);

        return true;
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
		return "ae_service_group";
    }

    // Check the appropriate radio button when focus changes
    class SourceFocusListener implements FocusListener {
        /**
         * Any watched component other than the existing table is one of the entry fields or the
         * combo, so it selects the new-member radio.
         */
        @Override
        public void focusGained(FocusEvent e) {
            if (e.getSource() == existingTable)
                existingRadio.setSelected(true);
            else
                newRadio.setSelected(true);
        }

        @Override
        public void focusLost(FocusEvent e) {}
    }

    // Update the add button when entries change
    class SelectionUpdateListener implements ItemListener, ListSelectionListener, DocumentListener {
        /**
         * The ButtonGroup fires events for both radios on a switch, so Add is recomputed twice;
         * the result is the same each time.
         */
        @Override
        public void itemStateChanged(ItemEvent e) {
            updateAddEnabled();
        }

        @Override
        public void valueChanged(ListSelectionEvent e) {
            // Skips intermediate events while a selection is still being dragged, acting once it
            // settles.
            if (!e.getValueIsAdjusting())
                updateAddEnabled();
        }

        @Override
        public void insertUpdate(DocumentEvent e) { updateAddEnabled(); }
        @Override
        public void removeUpdate(DocumentEvent e) { updateAddEnabled(); }
        @Override
        public void changedUpdate(DocumentEvent e) { updateAddEnabled(); }

        /**
         * Add is enabled only for a usable source: a non-group row in the existing pane, or a
         * non-empty field for the chosen combo entry.
         */
        public void updateAddEnabled() {
            boolean enabled = false;

            if (existingRadio.isSelected()) {
                int row = existingTable.getSelectedRow();

                // The view row is mapped through the sorting wrapper before lookup, since sorting
                // can reorder rows.
                if (row != -1) {
                    ServiceObjectRow objectRow = existingModel.getRowAt(
                        TableModelWrapperUtils.getActualRowAt(existingTable.getModel(), row));

                    // Rows whose isGroup() is true leave Add disabled, as do rows the model cannot
                    // resolve.
                    if ((objectRow != null) && !objectRow.isGroup())
                        enabled = true;
                }
            }
            else {
                switch (serviceTypeCombo.getSelectedIndex()) {
                case 0:
                case 1:
                case 2:
                    // Either port field is enough; for type 8 srcPortField starts as "default", so
                    // Add is on as soon as the tcp entry is chosen.
                    enabled = (destPortField.getText().trim().length() > 0) ||
                              (srcPortField.getText().trim().length() > 0);
                    break;
                case 3:
                case 4:
                    enabled = icmpField.getText().trim().length() > 0;
                    break;
                case 5:
                    enabled = protocolField.getText().trim().length() > 0;
                    break;
                }
            }

            // An unmatched combo index leaves enabled false.
            addAction.setEnabled(enabled);
        }
    }

    class RemoveStateListener implements ListSelectionListener {
        @Override
        public void valueChanged(ListSelectionEvent e) {
            if (!e.getValueIsAdjusting())
                updateRemoveEnabled();
        }

        /**
         * Remove needs a selected row that groupModel resolves; nested child rows pass this test
         * and are refused later in RemoveAction.
         */
        public void updateRemoveEnabled() {
            boolean enabled = false;

            int row = groupTable.getSelectedRow();

            if ((row != -1) && (groupModel.getRowAt(row) != null))
                enabled = true;

            removeAction.setEnabled(enabled);
        }
    }

    /**
     * Registered only for type 8, where every field row is on the form and must be shown or hidden
     * per combo entry.
     */
    class ServiceTypeListener implements ItemListener {

        @Override
        public void itemStateChanged(ItemEvent e) {
            // A selection change also fires DESELECTED for the old item; only the SELECTED event
            // runs, so the work is done once.
            if (e.getStateChange() != ItemEvent.SELECTED)
                return;

            int index = serviceTypeCombo.getSelectedIndex();

            // Update visibility of ports
            ExtendedFormBuilder.setRowVisible(destPortField, (index == 0) || (index == 1) || (index == 2));
            // Each setRowVisible call hides or shows the field together with its row; indexes 0 to
            // 2 show both port rows, 3 and 4 the ICMP row, 5 the protocol row.
            ExtendedFormBuilder.setRowVisible(srcPortField, (index == 0) || (index == 1) || (index == 2));
            ExtendedFormBuilder.setRowVisible(icmpField, (index == 3) || (index == 4));
            ExtendedFormBuilder.setRowVisible(protocolField, index == 5);

            // Adjust port autocomplete list if necessary
            int[] allowedProtocols = null;

            // For ICMP or protocol entries no new filter is set and the port fields keep their
            // last one.
            if (index == 0)
                allowedProtocols = new int[] {6};
            else if (index == 1)
                allowedProtocols = new int[] {17};
            else if (index == 2)
                allowedProtocols = new int[] {-6};

            if (allowedProtocols != null) {
            	destPortField.setProtocolFilter(allowedProtocols);
            	srcPortField.setProtocolFilter(allowedProtocols);
            }

            // Adjust icon type if necessary
            switch (index) {
            // The same ICMP field serves both icmp and icmp6, so its mask is swapped to match the
            // chosen entry.
            case 3:
                icmpField.setMask(4);
                break;

            case 4:
                icmpField.setMask(512);
                break;
            }
        }
    }

    /**
     * Moves the chosen source into the member pane: a selected existing object, or a service built
     * from the entry fields.
     */
    class AddAction extends AbstractAction {
        public AddAction() {
            super("Add >>");
        }

        @Override
        public void actionPerformed(ActionEvent e) {

            // row stays -1 in the new-member path, so the reselection below is skipped there.
            NetworkService newMember = null;
            int row = -1;

            if (existingRadio.isSelected()) {
                row = existingTable.getSelectedRow();

                // The row is mapped through the sorting wrapper like in updateAddEnabled; Add is
                // enabled only when a resolvable non-group row is selected.
                ServiceObjectRow selectedRow = existingModel.getRowAt(
                    TableModelWrapperUtils.getActualRowAt(existingTable.getModel(), row));
                newMember = selectedRow.serviceObject;
            }
            else {

                // Build a new service object
                try {
                    // Any IllegalArgumentException from building the member is shown as an error
                    // and leaves newMember null, so nothing is added.
                    newMember = resolveSelectedObject();

                } catch (IllegalArgumentException iae) {
                    JOptionPane.showMessageDialog(ServiceGroupDialog.this, iae.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                }

                if (newMember == null)
                    return;
            }

            // If the new member is in the existing pane then remove it
            ServiceObjectRow objectRow = existingModel.findRowFor(newMember, false);

            // A member taken from the existing pane leaves it, and the selection stays at the same
            // index or moves up one when the last row went: removing row 4 of 5 leaves 4 rows and
            // selects row 3.
            if (objectRow != null) {
                existingModel.removeRow(objectRow);

                if (row >= existingTable.getRowCount())
                    row--;

                if (row >= 0)
                    existingTable.selectRowAt(row);
            }

            // If the new member is not in the group pane then add it
            ServiceObjectRow groupRow = groupModel.findRowFor(newMember, true);

            // An object already in the group is not added twice; the old row is just reselected.
            if (groupRow == null) {
                groupRow = new ServiceObjectRow(newMember);

                // Members with transport flags are cast to ServiceGroup so their children are
                // added under the new row.
                if (newMember.hasTransportFlags())
                    groupModel.addObjectChildren(groupRow, (ServiceGroup)newMember);

                groupModel.addRow(groupRow);
            }

            // Select the object that was added or reselected
            groupTable.setSelectedRow(groupRow);
        }

        /**
         * Builds a member from the entry fields for the combo index, or returns null for an
         * unmatched index.
         */
        private NetworkService resolveSelectedObject() {

            // Disable symbolic lookup
            destPortField.objectLookup = false;
            // Object lookup is turned off on the destination and protocol fields before
            // chooseService is called.
            protocolField.objectLookup = false;

            // Construct service object
            switch (serviceTypeCombo.getSelectedIndex()) {
            // Index 0 pairs with 6, index 1 with 17, index 2 with -6, the same values the
            // constructor and ServiceTypeListener use as port protocol filters.
            case 0: // TCP
            case 1: // UDP
            case 2: // TCP/UDP
                int protocol;

                if (serviceTypeCombo.getSelectedIndex() == 0)
                    protocol = 6;
                else if (serviceTypeCombo.getSelectedIndex() == 1)
                    protocol = 17;
                else
                    protocol = -6;

                PortMatch service;

                String destString = destPortField.getText().trim();
                // A blank or "default" destination yields a PortMatch with only the protocol set,
                // with no destination port.
                if ((destString.length() == 0) || (destString.compareToIgnoreCase("default") == 0))
                	service = new PortMatch(protocol);
                else
                	service = (PortMatch)destPortField.chooseService(1);

                // Source ports are read only for type 8, the only type whose form shows the source
                // row.
                if (serviceType == 8) {
                    String sourceString = srcPortField.getText().trim();
                    if ((sourceString.length() != 0) && (sourceString.compareToIgnoreCase("default") != 0)) {
                        PortMatch sourcePort = (PortMatch)srcPortField.chooseService(1);
                        service.setSourcePorts(sourcePort.getOperator(), sourcePort.getDestinationPort(), sourcePort.getHighPort());
                    }
                }

                // When neither port ends up set, the entry is turned into a plain ProtocolObject;
                // for example tcp with both fields "default" returns ProtocolObject(1, 6).
                if (service.isDestinationSet() || service.isSourceSet())
                    return service;

                return new ProtocolObject(1, protocol);

            // Both ICMP entries read the single ICMP field; its mask was set by
            // ServiceTypeListener.
            case 3: // ICMP
            case 4: // ICMP6
                return icmpField.chooseService(1);

            case 5: // PROTOCOL
                return protocolField.chooseService(1);
            }

            return null;
        }
    }

    /**
     * Moves the selected top-level member back out of the group, either to the existing pane or
     * into the entry fields for editing.
     */
    class RemoveAction extends AbstractAction {
        public RemoveAction() {
            super("<< Remove");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // The group table is unwrapped, so the view row is used directly as the model row.
            int row = groupTable.getSelectedRow();

            ServiceObjectRow objectRow = groupModel.getRowAt(row);

            // Make sure it's not a child
            if (objectRow.getParent() != groupModel.getRoot()) {
                // A row whose parent is not the root is a nested member; it is refused with a
                // message naming both labels and the table is left unchanged.
                String groupName = ServiceCellRenderer.getLabel(((ServiceObjectRow) objectRow.getParent()).serviceObject);
                String memberName = ServiceCellRenderer.getLabel(objectRow.serviceObject);

                String detail = "A nested group member " + memberName +
                                " cannot be deleted.  To delete " + memberName +
                                " from group " + groupName +
                                ", open the Edit dialog for group " + groupName + ".";

                JOptionPane.showMessageDialog(ServiceGroupDialog.this, detail,
                                                "Delete", JOptionPane.INFORMATION_MESSAGE);
                return;
            }

            // Saved before removal, since the row leaves the model on the next line.
            NetworkService oldMember = objectRow.serviceObject;

            groupModel.removeRow(objectRow);

            // Keeps a selection at the same index, or the new last row when the removed row was
            // last.
            if (row >= groupTable.getRowCount())
                row--;

            if (row >= 0)
                groupTable.selectRowAt(row);

            // Objects with transport flags or that are dynamic go back to the existing pane and
            // are selected there; any other member is loaded into the entry fields instead.
            if (oldMember.hasTransportFlags() || oldMember.isDynamic()) {

                // Switch to existing mode and reselect the object there
                existingRadio.setSelected(true);

                // Selecting the radio first makes updateAddEnabled read the existing table when
                // the new selection fires.
                ServiceObjectRow existingRow = existingModel.addObjectRow(oldMember);
                existingTable.setSelectedRow(existingRow);
            }
            else {

                // Switch to new mode and fill in the fields from the object
                newRadio.setSelected(true);

                // The member's display label is reused as the field text, so chooseService can
                // parse it again on a later Add.
                String name = ServiceCellRenderer.getLabel(oldMember);

                if (oldMember instanceof PortMatch) {
                    PortMatch port = (PortMatch)oldMember;

                    int protocol = port.getNumber();

                    // Changing the combo index fires ServiceTypeListener for type 8 groups,
                    // showing the right rows before the texts are filled.
                    if (protocol == 6)
                        serviceTypeCombo.setSelectedIndex(0);
                    else if (protocol == 17)
                        serviceTypeCombo.setSelectedIndex(1);
                    else
                        serviceTypeCombo.setSelectedIndex(2);

                    // A member without a destination shows "default" so that resolveSelectedObject
                    // rebuilds it the same way.
                    if (port.isDestinationSet())
                        destPortField.setText(name);
                    else
                        destPortField.setText("default");

                    // Source ports come from getSourceSpec rather than the label, which is already
                    // used for the destination.
                    if (port.isSourceSet())
                        srcPortField.setText(port.getSourceSpec());
                    else
                        srcPortField.setText("default");
                }
                else if (oldMember instanceof IcmpService) {
                    // IcmpService loads into the icmp entry and IcmpMessage into icmp6; both share
                    // the single ICMP field.
                    serviceTypeCombo.setSelectedIndex(3);
                    icmpField.setText(name);
                }
                else if (oldMember instanceof IcmpMessage) {
                    serviceTypeCombo.setSelectedIndex(4);
                    icmpField.setText(name);
                }
                else if (oldMember instanceof ProtocolObject) {
                    // Protocol objects load into the last combo entry and its protocol field.
                    serviceTypeCombo.setSelectedIndex(5);
                    protocolField.setText(name);
                }
            }
        }
    }
}
