/*
 * Edits an SNMP user group. On the left is a sortable tree of available users and groups, or a
 * form for a new user. On the right is a member table. Add and Remove move rows between the two
 * HostTreeTableModels. loadUserGroup fills both models and records the edited group, which the
 * loop check in addRow depends on. isActive rebuilds a group from the member rows and adds it to
 * the device's DhcpModule when new, or synchronizes the edited group when changed. Focus and
 * selection listeners keep the radio choice and the button states current.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.swing.widgets.table.ConfigTable;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.pdm.pdmdata.config.SnmpUserList;
import com.cisco.pdm.ui.db.DbAdapter;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.pdmdata.settings.DhcpModule;
import com.cisco.pdm.pdmdata.config.SnmpV3User;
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
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SnmpUserGroupPanel extends JPanel implements ReorderableItems {

    DbAdapter groupNameField = new DbAdapter();

    ConfigTable availableTable = new ConfigTable();
    JScrollPane availableScroll = new JScrollPane(availableTable);

    ConfigTable memberTable = new ConfigTable();
    JScrollPane memberScroll = new JScrollPane(memberTable);

    JRadioButton existingRadio = new JRadioButton("Existing User/User Group:");
    JRadioButton newUserRadio = new JRadioButton("Create new user:");
    AddAction addAction = new AddAction();
    RemoveAction removeAction = new RemoveAction();

    JButton addButton = new JButton(addAction);
    JButton removeButton = new JButton(removeAction);

    HostTreeTableModel availableModel = new HostTreeTableModel(true);
    HostTreeTableModel memberModel = new HostTreeTableModel(true);
    /**
     * The group type is passed unchanged to each SnmpUserList that isActive builds.
     */
    int groupType;

    /**
     * Layout exceptions are printed and swallowed. Only the available table gets a
     * SortableTreeTableModel wrapper. The member table uses its model directly.
     */
    public SnmpUserGroupPanel(int groupType) {
        this.groupType = groupType;

        try {
            buildLayout();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }

        availableModel.setTypeMask(1);
        SortableTreeTableModel stm = new SortableTreeTableModel(availableModel);
        stm.setDefaultSortableOption(4);

        availableTable.setModel(stm);
        memberTable.setModel(memberModel);

        FocusSelectionListener fsl = new FocusSelectionListener();
        availableTable.addFocusListener(fsl);
        userPanel.usernameField.addFocusListener(fsl);

        // The new-user form defaults to the encrypting group, clear-text passwords and triple DES.
        // It uses SHA when feature 500 is supported and MD5 otherwise. The AES key size controls
        // start hidden.
        userPanel.groupCombo.setSelectedItem("Authentication&Encryption");
        userPanel.clearTextRadio.setSelected(true);
        if (MainFrameController.currentDevice().isFeatureSupported(500))
            userPanel.shaRadio.setSelected(true);
        else
            userPanel.md5Radio.setSelected(true);
        userPanel.tripleDesRadio.setSelected(true);

        userPanel.aesSizeLabel.setVisible(false);
        userPanel.aesSizeCombo.setVisible(false);

        // One listener tracks both radios and the available table's selection, because the Add
        // button's state depends on all three.
        GroupSelectionListener gsl = new GroupSelectionListener();
        existingRadio.addItemListener(gsl);
        newUserRadio.addItemListener(gsl);
        availableTable.getSelectionModel().addListSelectionListener(gsl);

        // Remove stays disabled until the member table has a selected row that maps to a model
        // row.
        removeAction.setEnabled(false);
        memberTable.getSelectionModel().addListSelectionListener(new MemberSelectionListener());

        // The tables' default actions are the same actions the Add and Remove buttons run.
        availableTable.setDefaultAction(addAction);
        memberTable.setDefaultAction(removeAction);
    }

    /**
     * Builds three columns side by side. On the left are the existing-user radio with the
     * available table, then the new-user radio with the user form. In the middle are the Add and
     * Remove buttons, centered vertically by glue. On the right is the member list. GROW rows let
     * both tables stretch.
     */
    private void buildLayout() throws Exception {
        groupNameField.getTextField().setColumns(40);
        existingRadio.setMargin(new Insets(0,0,0,0));
        newUserRadio.setMargin(new Insets(0,0,0,0));
        ButtonGroup bg = new ButtonGroup();
        bg.add(existingRadio);
        bg.add(newUserRadio);
        // This selection happens before the constructor attaches the GroupSelectionListener, so it
        // triggers no update. That is why the Add button is disabled explicitly just below.
        existingRadio.setSelected(true);

        addButton.setMargin(new Insets(2,2,2,2));
        removeButton.setMargin(new Insets(2,2,2,2));
        addButton.setEnabled(false);
        removeButton.setEnabled(false);
        memberScroll.setPreferredSize(new Dimension(400, 350));

        FormBuilder b = new FormBuilder("pref, lgap, pref:grow");
        b.appendLine("User Group Name:", groupNameField);

        FormBuilder b0 = new FormBuilder("indent, pref:grow");
        b0.appendSpanning(existingRadio, 2);
        b0.nextIndentedLine();
        b0.append(availableScroll);
        b0.setRowAlignment(FormAlignment.GROW);
        b0.nextLine();
        b0.appendRelatedGap();
        b0.appendSpanning(newUserRadio, 2);
        b0.nextIndentedLine();
        b0.appendFullRow(userPanel);

        ButtonStackBuilder b00 = new ButtonStackBuilder();
        b00.addGlue();
        b00.addButtons(new JButton[] { addButton, removeButton });
        b00.addGlue();

        FormBuilder b1 = new FormBuilder("pref:grow");
        b1.appendLabel("Members in Group:");
        b1.append(memberScroll);
        b1.setRowAlignment(FormAlignment.GROW);

        FormBuilder b2 = new FormBuilder("pref:grow, rgap, pref, rgap, pref:grow");
        b2.append(b0.getPanel(), b00.getPanel(), b1.getPanel());
        b2.setRowAlignment(FormAlignment.GROW);

        FormBuilder builder = new FormBuilder("pref:grow", this);
        builder.appendFullRow(b.getPanel());
        builder.appendUnrelatedGap();
        builder.append(b2.getPanel());
        builder.setRowAlignment(FormAlignment.GROW);
    }

    /**
     * A null value means a new group is being created. After a successful isActive, it holds the
     * group that was added.
     */
    SnmpUserList editedGroup;

    /**
     * A null group means a new group: the name stays editable and an empty list goes to loadFiltered.
     * For an existing group the name is locked. The group and its direct children are passed to
     * loadFiltered.
     */
    public void loadUserGroup(SnmpUserList group) {
        editedGroup = group;
        List userGroups = new ArrayList();
        if (editedGroup != null) {
            groupNameField.setValue(group.getName2());
            groupNameField.setEnabled(false);
            userGroups.add(group);
            SnmpV3User[] children = group.getChildren();
            for (SnmpV3User child: children)
                userGroups.add(child);
        }

        // Both models are reloaded and the available model's listener is registered only after
        // loading. This must happen before any Add, because addRow compares candidates against
        // editedGroup.
        availableModel.loadFiltered(MainFrameController.currentDevice(), userGroups);
        availableModel.registerListener();
        memberModel.loadFirewallRows(group);
    }

    /**
     * Only the available table and the username field register this listener, so any source other
     * than the table means the user is working in the new-user form.
     */
    class FocusSelectionListener implements FocusListener {

        public void focusGained(FocusEvent e) {
            if (e.getSource() == availableTable)
                existingRadio.setSelected(true);
            else
                newUserRadio.setSelected(true);
        }

        public void focusLost(FocusEvent e) {
        }
    }

    class GroupSelectionListener
    implements ItemListener, ListSelectionListener, DocumentListener {

        public void itemStateChanged(ItemEvent e) {
            updateAddButton();
        }

        public void valueChanged(ListSelectionEvent e) {
            if (!e.getValueIsAdjusting())
                updateAddButton();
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
         * In existing mode, Add is enabled only if the first selected row exists and has no
         * label2. In new-user mode it is always enabled, and the form is validated when Add runs.
         * For example, selecting a row whose hasLabel2 is true leaves Add disabled.
         */
        public void updateAddButton() {
            boolean b = false;
            if (existingRadio.isSelected()) {
                int row = availableTable.getSelectedRow();
                if (row != -1) {
                    SnmpUserRow row0 = (SnmpUserRow) availableTable.getRowAt(row);
                    if (row0 != null && !row0.hasLabel2())
                        b = true;
                }
            } else
                b = true;
            addButton.setEnabled(b);
        }
    }

    class AddAction extends AbstractAction {
        public AddAction() {
            super("Add >>");
        }

        public void actionPerformed(ActionEvent e) {
            addSelected();
        }

        public void addSelected() {
            if (existingRadio.isSelected()) {
                // All rows are resolved before any is moved. Each move removes a row from the
                // available model and shifts later view indices. Each addRow call still receives
                // that row's index from before the first removal.
                int[] selectedRows = availableTable.getSelectedRows();
                SnmpUserRow[] rows = new SnmpUserRow[selectedRows.length];
                for (int i=0; i<selectedRows.length; i++) {
                    rows[i] = (SnmpUserRow) availableTable.getRowAt(selectedRows[i]);
                }
                for (int i=0; i<selectedRows.length; i++) {
                    addRow(rows[i], selectedRows[i]);
                }
            } else
                addExistingOrNew();
        }

        private void addExistingOrNew() {
            // The form is validated and saved first, so getResultEntry returns the user it
            // produced.
            userPanel.validateAndSave(true, false);
            SnmpV3User user = userPanel.getResultEntry();
            SnmpUserRow row = availableModel.findRow(user);
            // A user already listed as available is moved across. Afterward the selection stays at
            // the same index, pulled back one if it is now past the end. For example, with five
            // rows and index 4 selected, four rows remain and index 3 is selected. A user not
            // available and not yet a member gets a new member row.
            if (row != null) {
                int index = availableTable.getSelectedRow();
                availableModel.removeRow(row);
                memberModel.addRow(row);
                if (index >= availableTable.getRowCount()) index--;
                if (index >= 0)
                    availableTable.changeSelection(index, 0, false, false);
                memberTable.setSelectedRow(row);
            } else {
                row = memberModel.findRow(user);
                if (row == null) {
                    row = new SnmpUserRow(user);
                    memberModel.addRow(row);
                }
                memberTable.setSelectedRow(row);
            }
        }

        private void addRow(SnmpUserRow row, int index) {
            SnmpUserRow parent = (SnmpUserRow) row.getParent();
            SnmpUserRow row0;
            // Under a parent without label2, the available model is searched for a row with the
            // same user. Otherwise the selected row itself is moved. If nothing is found, the user
            // is already a member, and only its member row gets selected.
            if (!parent.hasLabel2())
                row0 = availableModel.findRow(row.user);
            else
                row0 = row;
            if (row0 != null) {
                // refuse to add a group that would contain the edited group

                SnmpUserList group = (row0.user.hasFlagTwo() ?
                                       (SnmpUserList) row0.user : null);
                SnmpUserList edited = editedGroup;
                if (!(group == null || edited == null) &&
                    group.hasMemberRecursive(edited)) {

                    String message =
                    "Add operation for " +
                        group.getName2() +
                        " failed.  Adding " +  group.getName2() +
                        " would result in loop.";

                    JOptionPane.showMessageDialog(SnmpUserGroupPanel.this,
                                                  message,
                                                  "Error",
                                                  JOptionPane.ERROR_MESSAGE);

                    return;
                }

                availableModel.removeRow(row0);
                memberModel.addRow(row0);
                // The available selection is moved to the next row only for rows under a label2
                // parent.
                if (parent.hasLabel2()) {
                    if (index >= availableTable.getRowCount())
                        index--;
                    if (index >= 0)
                        availableTable.changeSelection(index, 0, false, false);
                }
                memberTable.setSelectedRow(row0);
            } else {
                row0 = memberModel.findRowFor(row.user);
                memberTable.setSelectedRow(row0);
            }
        }
    }

    class RemoveAction extends AbstractAction {
        public RemoveAction() {
            super("<< Remove");
        }

        public void actionPerformed(ActionEvent e) {
            // As in AddAction, rows are resolved first because each removal shifts the member
            // table's indices.
            int[] selectedRows = memberTable.getSelectedRows();
            SnmpUserRow[] rows = new SnmpUserRow[selectedRows.length];
            for (int i=0; i<selectedRows.length; i++) {
                rows[i] = (SnmpUserRow) memberTable.getRowAt(selectedRows[i]);
            }
            for (int i=0; i<selectedRows.length; i++) {
                removeRow(rows[i], selectedRows[i]);
            }
            // select right below for convenience
            int index = selectedRows[selectedRows.length-1];
            if (index >= memberTable.getRowCount()) index = memberTable.getRowCount()-1;
            if (index >= 0)
                memberTable.changeSelection(index, 0, false, false);
        }

        /**
         * The row goes back under the group for its node's flags, which is created if missing. It
         * is placed at the position indexOfUser reports.
         */
        public void removeRow(SnmpUserRow row, int index) {
            memberModel.removeRow(row);
            SnmpUserRow parent0 = availableModel.getOrCreateGroup(row.user.getFlags());
            int insertIndex0 = parent0.indexOfUser(row.user);
            availableModel.addRow(parent0, insertIndex0, row);
            // The returned row is selected in the available table, so removed entries stay visible
            // to the user.
            availableTable.setSelectedRow(row);
        }
    }

    class MemberSelectionListener implements ListSelectionListener {

        public void valueChanged(ListSelectionEvent e) {
            if (!e.getValueIsAdjusting())
                updateRemoveButton();
        }

        public void updateRemoveButton() {
            boolean b = false;
            int row = memberTable.getSelectedRow();
            // A selected view row may map to no model row, and then Remove stays disabled.
            if (row != -1)
                b = (memberModel.getRowAt(row) != null);
            removeAction.setEnabled(b);
        }
    }

    /**
     * This field is declared after the constructor but initialized before it runs, so buildLayout
     * and the constructor can use userPanel.
     */
    SnmpHostAccessEntryPanel userPanel = new SnmpHostAccessEntryPanel();

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return "add_edit_snmpv3_usergroup";
    }

    @Override
    public boolean isActive() {
        DhcpModule module =
        MainFrameController.currentDevice().getDhcpModule();
        // For an existing group, the name field was filled from the group and locked, so the
        // rebuilt group keeps the same name.
        String groupName = groupNameField.getValue().trim();
        boolean isNew = (editedGroup == null);

        // The name is validated only for new groups, because an existing group's name cannot be
        // edited.
        if (isNew &&
            !InputValidator.validateInputFieldDefault(this, groupNameField,
                                                      33))
            return false;

        int newCount = memberTable.getRowCount();

        if(newCount == 0) {
            JOptionPane.showMessageDialog(this,
                                          "SNMP User Group must contain at " +
                                          "least one entry.",
                                          "Error",
                                          JOptionPane.ERROR_MESSAGE);


            return false;
        }
        SnmpUserList newGroup = new SnmpUserList(groupType, groupName);

        // The child list comes from getOriginalRows, not from the displayed table rows.
        List userNodes = memberModel.getOriginalRows();
        for(Iterator iter = userNodes.iterator(); iter.hasNext(); ) {
            SnmpUserRow row = (SnmpUserRow)iter.next();
            newGroup.addChild(row.user);
        }

        // A new group is added to the module and becomes editedGroup, so a later call takes the
        // synchronize path. An existing group is synchronized only when it differs from the
        // rebuilt one.
        if(isNew) {
            editedGroup = newGroup;
            module.addGroup(editedGroup);
        }
        else if(!editedGroup.equals(newGroup)) {
            editedGroup.synchronizeWith(newGroup);
        }

        return true;

    }
}
