/*
 * Edits one MGCP call agent group of a map in a dialog. initialize either copies the given group
 * or creates a new one, and loads its gateway and call agent IP addresses into two single-column
 * tables. The user then adds and removes addresses, and isActive validates the ID and the contents
 * before copying the table rows back into the working group that getEditedValue returns. Clicks
 * reach actionPerformed through the numeric action commands that MgcpGroupPanel sets, and typing
 * in an address field enables its Add button. The constructor's map is queried through groupLookup
 * for duplicate IDs and for gateways already in a group, so initialize must run before isActive or
 * any add.
 */
package com.cisco.pdm.b.ib.f.mgcpmap;

import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.gateway.MgcpCallAgentGroup;
import com.cisco.pdm.pdmdata.gateway.MgcpMap;
import com.cisco.pdm.pdmdata.gateway.MgcpMapTable;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MgcpGroupEditor implements EditableItem, ActionListener, ListSelectionListener, KeyListener {

    private static final String ENTRY_EXISTS_MSG = "Entry already exists.";
    private static final String GATEWAY_IN_GROUP_MSG = "This gateway already belongs to an MGCP group.  A gateway can only be a part of one group.";
	
    /**
     * Action command values: MgcpGroupPanel stores their decimal strings on the buttons and
     * actionPerformed parses them back, so each must stay distinct.
     */
    public static final int ADD_GATEWAY = 1;
    public static final int DELETE_GATEWAY = 2;
    public static final int ADD_CALL_AGENT = 3;
    public static final int DELETE_CALL_AGENT = 4;

    /**
     * Set by initialize. Value 2 means editing: it sets the title, locks the ID field and skips
     * the ID checks. Value 3 also strips gateways the map already knows.
     */
    private int mode = 0;
    private MgcpGroupPanel panel = new MgcpGroupPanel();
    private MgcpMapLookup groupLookup;
    private MgcpMap mapData;
    /**
     * Group handed to initialize, or null when adding. isModified3 compares against it, and
     * isGatewayInOtherGroup lets through gateways whose group ID matches it.
     */
    private MgcpCallAgentGroup originalGroup;
    /**
     * Working copy that the dialog edits and returns; when an original exists it is a clone, so
     * the original keeps its values.
     */
    private MgcpCallAgentGroup group;

    public MgcpGroupEditor(MgcpMap mapData) {
        this.mapData = mapData;
        bindListeners();
    }


    private void bindListeners() {
        this.panel.addCallAgentButton.addActionListener(this);
        this.panel.deleteCallAgentButton.addActionListener(this);
        this.panel.gatewayNameField.addKeyListener(this);

        this.panel.addGatewayButton.addActionListener(this);
        this.panel.deleteGatewayButton.addActionListener(this);
        this.panel.callAgentNameField.addKeyListener(this);

        // Selection changes on either table drive the matching Delete button in valueChanged.
        this.panel.callAgentTable.getSelectionModel().addListSelectionListener(this);
        this.panel.gatewayTable.getSelectionModel().addListSelectionListener(this);

        initTables();
    }

    /**
     * getValueAt ignores the column and returns the row object's toString, so addEntry can compare
     * rows with typed text as strings whatever type the rows hold.
     */
    private void initTables() {
        VectorTableModel gateways = new VectorTableModel() {
                @Override
                public Object getValueAt(int row, int col) {
                    return getRows().get(row).toString();
                }
            };
        gateways.setColumnNames(new String[] {"IP Address"});
        gateways.setColumnClass(0, VectorTableModel.ADDRESS_CLASS);
        panel.gatewayTable.setModel(gateways);
        VectorTableModel callAgents = new VectorTableModel() {
                @Override
                public Object getValueAt(int row, int col) {
                    return getRows().get(row).toString();
                }
            };
        callAgents.setColumnNames(new String[] {"IP Address"});
        callAgents.setColumnClass(0, VectorTableModel.ADDRESS_CLASS);
        panel.callAgentTable.setModel(callAgents);
    }

    @Override
    public Component getComponent2() {
        return panel;
    }

    @Override
    public String getTitle() {
        return ((mode == 2) ? "Edit" : "Add") + " MGCP Group";
    }

    @Override
    public void initialize(int mode, Object data, Object list) {
        this.mode = mode;
        this.originalGroup = (MgcpCallAgentGroup)data;
        if(originalGroup == null) {
            // A new group takes the lowest free numeric ID (see nextGroupId).
            group = new MgcpCallAgentGroup(nextGroupId((MgcpMapTable)list));
            panel.idField.setText(String.valueOf(group.getGroupId()));
        }
        else {
            // Edits go to a clone so isModified3 can still compare against untouched values; the
            // clone's owner is cleared.
            group = (MgcpCallAgentGroup)originalGroup.clone();
            group.setOwner(null);
            panel.idField.setText(String.valueOf(group.getGroupId()));
        }
        panel.idField.setEnabled(this.mode != 2);
        loadGateways(group);
        loadCallAgents(group);
        panel.gatewayNameField.setText("");
        panel.callAgentNameField.setText("");
        // Both Add buttons start disabled; keyReleased enables each once its field holds non-blank
        // text.
        panel.addGatewayButton.setEnabled(false);
        panel.addCallAgentButton.setEnabled(false);
        
        // Rebuilt on every initialize and bound to the constructor's map. Callers treat -1 from
        // indexOfName as "not in any group".
        this.groupLookup = new MgcpMapLookup() {
            @Override
            public int indexOfName(String name) {
                return mapData.findIdForName(name);
            }
            
            @Override
            public boolean isValidIndex(int id) {
                return mapData.hasId(id);
            }
        };

        // Runs after the tables were loaded, so it changes only the group's gateway vector, not
        // the rows already set.
        if(mode == 3) {
            removeGatewaysOfOtherGroups();
        }
    }

    /**
     * Delete is enabled only when rows exist, so an empty table never offers a removal.
     */
    private void loadGateways(MgcpCallAgentGroup group) {
        panel.gatewayTable.getSortableModel().setRows(group.getGateways());
        if(panel.gatewayTable.getRowCount() > 0) {
            panel.gatewayTable.scrollToRow(0);
            panel.deleteGatewayButton.setEnabled(true);
        }
        else {
            panel.deleteGatewayButton.setEnabled(false);
        }
    }

    private void loadCallAgents(MgcpCallAgentGroup group) {
        panel.callAgentTable.getSortableModel().setRows(group.getCallAgents());
        if(panel.callAgentTable.getRowCount() > 0) {
            panel.callAgentTable.scrollToRow(0);
            panel.deleteCallAgentButton.setEnabled(true);
        }
        else {
            panel.deleteCallAgentButton.setEnabled(false);
        }
    }
    
    /**
     * Scans IDs from 0 up to the group count and returns the first one not used as a key. If all
     * of 0..count-1 are taken, it returns count. Example: keys "0","1","3" with count 3 give 2;
     * keys "0","1","2" give 3.
     */
    private static int nextGroupId(MgcpMapTable groups) {
        int size = groups.count();
        int value = 0;
        while(value < size) {
            if(!groups.containsKey(String.valueOf(value))) {
                break;
            }
            ++value;
        }
        return value;
    }

    @Override
    public void reset() {
        //do nothing
    }

    @Override
    public Object getEditedValue() {
        return group;
    }

    /**
     * By the equals contract, a null originalGroup compares unequal, so a newly added group always
     * counts as modified.
     */
    @Override
    public boolean isModified3() {
        return !group.equals(originalGroup);
    }

    /**
     * Checks run in this order. In non-edit modes an unparsable ID returns false at once;
     * otherwise the ID is stored in group even if it is a duplicate, but any collected error still
     * blocks the true result.
     */
    @Override
    public boolean isActive() {
        StringBuffer errors = new StringBuffer("");
        if(this.mode != 2) {
            if(MessageDialogs.validateIntegerFieldWithDefault(panel, 
                panel.idField, 0, Integer.MAX_VALUE) == false) {
                return false;
            }
            
            int id = Integer.parseInt(panel.idField.getTrimmedText());
            if(isDuplicateGroupId(id)) {
                errors.append("MGCP group with ID ").append(id).append(" already exists for this map.\n");
            }
            group.setGroupId(id);
        }
        
        // A group with neither call agents nor gateways is rejected, so at least one table must
        // have a row.
        if(panel.callAgentTable.getRowCount() == 0 && panel.gatewayTable.getRowCount() == 0) {
            errors.append("The MGCP group must have at least one call agent or gateway.");
        }

        String msg = errors.toString();
        if(msg.length() > 0) {
            StandardDialog2.showMessage(panel, msg, 2);
            return false;
        }
        // Table rows are copied into the group only after every check passes, so a failed attempt
        // leaves the group's lists as they were.
        group.setCallAgents(panel.callAgentTable.getSortableModel().getRows());
        group.setGateways(panel.gatewayTable.getSortableModel().getRows());

        return true;
    }

    /**
     * True when the map already has a group with this ID; isActive calls it only outside edit
     * mode.
     */
    private boolean isDuplicateGroupId(int id) {
        return groupLookup.isValidIndex(id);
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return "ae_mgcp_group";
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        switch(Integer.parseInt(evt.getActionCommand())) {
        case ADD_GATEWAY:
            // The Add button stays enabled only when the add failed, letting the user correct the
            // text and retry; on success the field is cleared.
            boolean result = addEntry(panel.gatewayNameField, panel.gatewayTable, true);//gateway
            panel.addGatewayButton.setEnabled(!result);
            break;
        case DELETE_GATEWAY:
            removeSelected(panel.gatewayTable, panel.deleteGatewayButton);
            break;
        case ADD_CALL_AGENT:
            result = addEntry(panel.callAgentNameField, panel.callAgentTable, false);//CA
            panel.addCallAgentButton.setEnabled(!result);
            break;
        case DELETE_CALL_AGENT:
            removeSelected(panel.callAgentTable, panel.deleteCallAgentButton);
            break;
        }
    }

    /**
     * Rejects an invalid IP address, then text equal to an existing row, then a gateway already in
     * another group. Each rejection shows an error and focuses the field. Otherwise it appends the
     * row, scrolls to it and clears the field. Returns true only when a row was added.
     */
    private boolean addEntry(JTextField nameField, EnhancedTable table, boolean isGateway) {
        String host = nameField.getText().trim();
        if(!IpAddress.isValidAddress(host)) {
            MessageDialogs.showErrorAndFocus(panel, nameField, "Invalid IP Address");
            return false;
        }
        for(int index = 0; index < table.getRowCount(); index++) {
            Object value = table.getModel().getValueAt(index, 0);
            // Rows are compared as strings, so the check is exact and case-sensitive on the
            // trimmed text.
            if(value.equals(host)) {
                table.scrollToRow(index);
                MessageDialogs.showErrorAndFocus(panel, nameField, ENTRY_EXISTS_MSG);
                return false;
            }
        }
        if(isGateway && isGatewayInOtherGroup(host)) {
            MessageDialogs.showErrorAndFocus(panel, nameField, GATEWAY_IN_GROUP_MSG);
            if(table.getRowCount() > 0) {
                table.scrollToRow(0);
            }
            return false;
        }
        table.getSortableModel().insertRow(table.getRowCount(), host);
        table.scrollToRow(table.getRowCount() - 1);
        nameField.setText("");
        return true;
    }

    /**
     * Example: while editing group 5, a gateway that the map resolves to group 5 passes, while one
     * that resolves to group 2 fails. While adding (originalGroup null), any hit fails.
     */
    private boolean isGatewayInOtherGroup(String host) {
        int index = this.groupLookup.indexOfName(host);
        if(index != -1 && 
            (this.originalGroup == null || index != this.originalGroup.getGroupId())) {
            return true;
        }
        return false;                    
    }

    /**
     * After removal it keeps a neighbouring row in view. Example: with 3 rows, deleting row 2
     * leaves 2 rows; row now equals the count, so it scrolls to row 1. When no rows remain, the
     * Delete button is disabled.
     */
    protected void removeSelected(EnhancedTable table, JButton button) {
        int row = table.getSelectedRow();
        table.getSortableModel().removeRow(row);
        if(table.getRowCount() != 0) {
            if(row == table.getRowCount()) {
                table.scrollToRow(row - 1);
            }
            else {
                table.scrollToRow(row);
            }
        }
        else {
            button.setEnabled(false);
        }
    }

    @Override
    public void valueChanged(ListSelectionEvent evt) {
        // Each Delete button follows its own table's selection, enabled only while a row is
        // selected.
        if(evt.getSource() == panel.callAgentTable.getSelectionModel()) {
            panel.deleteCallAgentButton.setEnabled(
                panel.callAgentTable.getSelectedRow() != -1);
        }
        
        if(evt.getSource() == panel.gatewayTable.getSelectionModel()) {
            panel.deleteGatewayButton.setEnabled(
                panel.gatewayTable.getSelectedRow() != -1);
        }
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    @Override
    public void keyPressed(KeyEvent e) {
    }

    /**
     * Only the two address fields register this listener, so any event not from the call agent
     * field is handled as the gateway field. Enter with an enabled Add button fires the same path
     * as a click, using event id 1001 (ActionEvent.ACTION_PERFORMED). Any other key re-enables Add
     * only for non-blank text.
     */
    @Override
    public void keyReleased(KeyEvent evt) {
        if(evt.getSource() == panel.callAgentNameField) {
            if(evt.getKeyCode() == KeyEvent.VK_ENTER && panel.addCallAgentButton.isEnabled()) {
                actionPerformed(new ActionEvent(panel.addCallAgentButton, 1001, String.valueOf(ADD_CALL_AGENT)));
            }
            else {
                panel.addCallAgentButton.setEnabled(panel.callAgentNameField.getText().trim().length() > 0);
            }
        }
        else {
            if(evt.getKeyCode() == KeyEvent.VK_ENTER && panel.addGatewayButton.isEnabled()) {
                actionPerformed(new ActionEvent(panel.addGatewayButton, 1001, String.valueOf(ADD_GATEWAY)));
            }
            else {
                panel.addGatewayButton.setEnabled(panel.gatewayNameField.getText().trim().length() > 0);
            }
        }
    }

    /**
     * Removes every gateway the map resolves to some group ID, with no exception for the group's
     * own ID as addEntry makes. Matches are collected first and removed afterwards, so removal
     * never shifts the indexes of the scanning loop. A null gateway vector is left alone.
     */
    private void removeGatewaysOfOtherGroups() {
        Vector gateways = group.getGateways();
        if(gateways == null) {
            return;
        }
        Vector groupGateways = new Vector();
        for(int index = 0; index < gateways.size(); index++) {
            if(this.groupLookup.indexOfName(gateways.elementAt(index).toString()) != -1) {
                groupGateways.addElement(gateways.elementAt(index));
            }
        }
        for(int index = 0; index < groupGateways.size(); index++) {
            gateways.removeElement(groupGateways.elementAt(index));
        }
        group.setGateways(gateways);
    }
}
