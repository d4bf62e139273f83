/*
 * Edits the attribute members of one network object, where each table row is a Zone holding an
 * agent name, an attribute type and a value. setNetworkObject loads either an empty member list
 * for a new object or the given object's members, and keeps a copy so that cancel can put them
 * back. addAttributeRow validates the three input fields and appends a row, showSelectedRow moves
 * a row back into the fields by taking it out of the table, and removeSelectedRow drops the
 * selected row. apply checks the name and the description, builds a fresh object from the table
 * rows, and then either registers it as a new object or merges it into the original.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.NetworkObject2;
import com.cisco.pdm.pdmdata.acl.ServiceObjectTable;
import com.cisco.pdm.pdmdata.model.SortedCollection;
import com.cisco.pdm.pdmdata.zone.Zone;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.widgets.OrderableListListener;
import com.cisco.pdm.ui.widgets.panels.AbstractProfileTableModel;
import com.cisco.pdm.ui.widgets.table.AbstractProfileTablePanel;

public class AddNetworkObjectAttrDialog extends AbstractProfileTablePanel implements OrderableListListener {
    AddNetworkObjectView view;
    private AgentAttributeTableModel tableModel;
    /**
     * Member list given to the table model: the loaded object's own member collection when
     * editing, or a new empty collection when creating.
     */
    SortedCollection<Zone> newLst;
    /**
     * Snapshot of the members taken at load time; cancel puts it back on the original object.
     */
    SortedCollection<Zone> originalMemberList;
    /**
     * Captured when the dialog is built, so apply works against the device that was current at
     * construction, while the agent-name check in addAttributeRow asks for the current device each
     * time.
     */
    Firewall fwDev = MainFrameController.currentDevice();
    /**
     * Set to true only when a non-null object is loaded, and bNew only when a null one is; both
     * stay false until setNetworkObject runs.
     */
    boolean hasOriginal;
    boolean bNew;
    NetworkObject2 originalNetworkObject;

    public AddNetworkObjectAttrDialog(AddNetworkObjectView view, ManagerApplet configCxt) {
        super(new ActionButtonSet(view.attributeTable, view.addButton, view.editButton, view.removeButton), configCxt);
        this.view = view;
        // Each of the three columns gets a preferred width of 150.
        int[] preferredLengths = new int[]{150, 150, 150};
        this.view.attributeTable.setPreferredColumnWidths(preferredLengths);
    }

    @Override
    protected void removeSelectedRow() {
        int row = view.attributeTable.getSelectedRow();
        if (row == -1) {
            return;
        }
        view.attributeTable.getListModel().removeItem(row);
    }

    @Override
    protected void showSelectedRow(Object oGroup, int row) {
        // The row argument is replaced by the inspect table's selection, and nothing happens when
        // no row is selected.
        row = this.inspectRequest.getTable().getSelectedRow();
        if (row == -1) {
            return;
        }
        Zone zone = (Zone) view.attributeTable.getListModel().getItem(row);
        // The row leaves the table while it is being edited, so adding it back does not trip the
        // duplicate-type check in addAttributeRow.
        view.attributeTable.getListModel().removeItem(row);
        view.agentNameBox.getEditorField().setText(zone.getAgentName());
        view.attributeTypeField.setText(zone.getType());
        view.attributeValueField.setText(zone.getValue());
    }

    @Override
    protected void addAttributeRow() {
        String name = view.agentNameBox.getEditorField().getText();
        String type = view.attributeTypeField.getText();
        String value = view.attributeValueField.getText();
        view.objectNameField.getValue();
        // Checks run in order and stop at the first failure, each one showing a message and, in
        // most cases, focusing the field at fault; type and value are both limited to 128
        // characters.
        if (name.equals("")) {
            MessageDialogs.showMessage(this, "Agent Name should not be empty", 2);
            view.agentNameBox.requestFocus();
            return;
        }
        if (type.equals("")) {
            MessageDialogs.showMessage(this, "Attribute Type should not be empty", 2);
            view.attributeTypeField.requestFocus();
            return;
        }
        if (value.equals("")) {
            MessageDialogs.showMessage(this, "Attribute Value should not be empty", 2);
            view.attributeValueField.requestFocus();
            return;
        }
        if (!InputValidator.validateInputFieldDefault(this.view, view.attributeTypeField, 128)) {
            return;
        }
        if (!InputValidator.validateInputField(this.view, this.view.attributeValueField, 128, 3)) {
            return;
        }
        // The quoting check runs only when the trimmed value has a space at index 2 or later, so
        // "ab c" is checked and "a bc" is not.
        if ((view.attributeValueField.getText().trim().indexOf(" ") > 1) && !InputValidator.isValidQuotedString(this.view.attributeValueField.getText().trim())) {
            this.view.attributeValueField.requestFocus();
            MessageDialogs.showMessage(this.view.attributeValueField, "Attribute vale should be enclose in the double quotes or may be enclosed in the unmatched quote.", 2);
            return;
        }
        // The agent name must already be known to the current device's set.
        if (!MainFrameController.currentDevice().getDeSet().containsAgentName(name)) {
            MessageDialogs.showMessage(this, "Attribute agent name is invalid", 2);
            view.agentNameBox.requestFocus();
            return;
        }
        Zone zone = new Zone(name, type, value);
        int row = view.attributeTable.getRowCount();
        // Attribute types are unique within the table, so a second row of the same type is refused
        // whatever its agent or value.
        Zone existing = findAttributeByType(type);
        if (existing != null) {
            MessageDialogs.showMessage(this, "Attribute type " + type + " already exists in the table. Please delete the existing entry before adding an entry with the same attribute type.", 2);
            return;
        }
        // Row equals the current count, so the zone is appended at the end; the inputs are then
        // cleared for the next entry.
        view.attributeTable.getListModel().insertItem(row, zone);
        view.agentNameBox.setEditorText("");
        view.attributeTypeField.setText("");
        view.attributeValueField.setText("");
    }

    /**
     * Scans the rows in order and compares types exactly, case included, returning the first match
     * or null.
     */
    protected Zone findAttributeByType(String type) {
        int chkRow, row = view.attributeTable.getRowCount();
        for (chkRow = 0; chkRow < row; chkRow++) {
            Zone zone = (Zone) view.attributeTable.getListModel().getItem(chkRow);
            if (zone.getType().equals(type)) {
                return zone;
            }
        }
        return null;
    }

    public void setNetworkObject(NetworkObject2 ns) {
        if (ns == null) {
            bNew = (ns == null);
            newLst = new SortedCollection<Zone>();
        } else {
            // newLst refers to the object's own collection rather than a copy, and
            // originalMemberList is the separate snapshot that cancel restores.
            newLst = ns.getMembers();
            originalMemberList = new SortedCollection<Zone>();
            for (Zone zone : newLst.values()) {
                originalMemberList.add3(zone);
            }

            hasOriginal = true;
            originalNetworkObject = ns;
            view.objectNameField.setValue(ns.getName2());
            view.descriptionField.setText(ns.getDescription3());

        }
        // tableModel must already have been set by createTableModel before this runs.
        tableModel.setEntries(newLst);
    }

    @Override
    public boolean apply() {
        // A failed check returns false before anything is added to or merged into the device's
        // context database.
        String name = view.objectNameField.getValue().trim();

        if (!validateObjectName(name)) return false;

        NatPolicy natConfig = fwDev.getContextDb();

        // the name must be unused unless an existing object keeps its own name
        if (name.length() > 0 && (!hasOriginal || originalNetworkObject != null && !originalNetworkObject.getName2().equals(name))) {
            ServiceObjectTable lst = fwDev.getServiceObjectTable();
            // A clash with a network object, service object or network group always blocks the
            // name, while a clash with a NAT rule name blocks it only when editing an existing
            // object.
            if (lst.findNetworkObject(name) != null || lst.findServiceByKey(name) != null || natConfig.getNetworkGroupByName(name) != null || (hasOriginal && natConfig.getNatRuleByName(name) != null)) {
                InputValidator.showErrorAndFocus(this, this.view.objectNameField, "Network Object name " + name + " is already in use in either a service object, network object,service group or network group.  Enter a different name.");
                return false;
            }
        }

        if (view.attributeTable.getRowCount() <= 0) {
            InputValidator.showErrorAndFocus(this, view, "Attribute member table should not be empty");
            return false;
        }
        // The object is rebuilt from the table rows on each apply, and each Zone is passed through
        // an ObjectTreeRow to get the member that is actually added.
        NetworkObject2 newObject = new NetworkObject2(name, 0x200);

        for (int i = 0; i < view.attributeTable.getRowCount(); i++) {
            Zone zxt = (Zone) view.attributeTable.getListModel().getItem(i);
            ObjectTreeRow wrapper = new ObjectTreeRow(zxt);
            newObject.addMember(wrapper.attribute);
        }

        // Descriptions of up to 200 characters are accepted; 201 or more go to the error branch
        // below.
        if ((view.descriptionField.getText().length() >= 0) && (view.descriptionField.getText().length() <= 200)) {
            // A new object is refused if its key already exists; otherwise it is added to the
            // device's context database.
            if (bNew) {
                originalNetworkObject = newObject;
                originalNetworkObject.getGroup().setDescription(view.descriptionField.getText().trim());
                if (natConfig.findObjectByKey(originalNetworkObject.getObjectKey()) != null) {
                    InputValidator.showErrorAndFocus(this, this.view.objectNameField, "The Network object you are creating already exists.");
                    return false;
                }
                originalNetworkObject.setMembers(newLst);
                for (Zone zone : newLst) {
                    originalNetworkObject.addMember(zone);
                }
                fwDev.getContextDb().addNatRuleInstance(originalNetworkObject);
            } else {
                // When editing, the key check applies only if the name changed, so keeping the
                // same name skips it.
                if (!originalNetworkObject.getName2().equals(newObject.getName2()) && natConfig.findObjectByKey(newObject.getObjectKey()) != null) {
                    InputValidator.showErrorAndFocus(this, this.view.objectNameField, "The Network object you are creating already exists.");
                    return false;
                }
                newObject.setMembers(newLst);
                newObject.getGroup().setDescription(view.descriptionField.getText().trim());
                // The original takes its members and then its other fields from the rebuilt
                // object, and it is flagged as modified only if the member list reports changes.
                originalNetworkObject.syncMembers(newObject);
                originalNetworkObject.mergeFrom(newObject);
                if (newLst.isModified()) originalNetworkObject.setModified();
            }
        } else {
            InputValidator.showErrorAndFocus(this.view, this.view.descriptionField, " Input should be less than 201 characters");
            return false;
        }

        return true;
    }

    public boolean validateObjectName(String name) {
        String msg = null;
        if ((msg = NetworkObject2.validateName(name)) != null) {
            InputValidator.showErrorAndFocus(this, this.view.objectNameField, msg);
            return false;
        }
        return true;
    }

    @Override
    public boolean cancel() {
        // When editing, the original object gets back the snapshot taken in setNetworkObject; a
        // new object has nothing to undo.
        if (!this.bNew) originalNetworkObject.setMembers(originalMemberList);
        return true;
    }

    @Override
    public String getTabKey() {
        return "add_network_obj_attr";
    }

    @Override
    protected AbstractProfileTableModel createTableModel() {
        tableModel = new AgentAttributeTableModel();
        return tableModel;
    }
}
