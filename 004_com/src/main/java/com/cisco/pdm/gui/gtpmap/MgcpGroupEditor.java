/*
 * Edits one MGCP group: a group ID plus lists of call-agent and gateway IP addresses, held in two
 * tables on an MgcpGroupPanel. load fills the form from a group. The add and remove buttons and
 * the Enter key edit the tables, and pdmValidate checks the ID and contents before building
 * resultGroup. An IdMapping set through setGroupIndex supplies other groups' IDs and the group
 * each gateway belongs to. It must be set before validating or adding a gateway.
 */
package com.cisco.pdm.gui.gtpmap;

import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.gtpmap.CallAgentGroup;

import java.awt.Button;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyVetoException;

import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.gui.widgets.SimpleWidget;

public class MgcpGroupEditor implements Labelled, ActionListener, ItemListener, KeyListener {
    private static final int MODE_ADD  = 0;
    private static final int MODE_EDIT = 1;
    private int mode = MODE_ADD;
    private MgcpGroupPanel panel = new MgcpGroupPanel();
    /**
     * Consulted for group IDs and gateway owners; isGatewayInOtherGroup treats -1 from toId as no
     * group.
     */
    private IdMapping groupIndex;
    private CallAgentGroup originalGroup;
    /**
     * Set only by a successful pdmValidate and null until then, so getResultGroup and isChanged
     * must come after it.
     */
    private CallAgentGroup resultGroup;

    private static final String ERR_ENTRY_EXISTS         = "Entry already exists.";
    private static final String ERR_GATEWAY_IN_GROUP     = "This gateway already belongs to an MGCP group." +
        "A gateway can only be a part of one group.";
    /**
     * Command values that actionPerformed parses from the event's action command and dispatches
     * on.
     */
    public final static int ADD_GATEWAY                  = 1;
    public final static int REMOVE_GATEWAY               = 2;
    public final static int ADD_CALL_AGENT               = 3;
    public final static int REMOVE_CALL_AGENT            = 4;

    public MgcpGroupEditor() {
        registerListeners();
    }
    private void registerListeners() {
        panel.addCallAgentButton.addActionListener(this);
        panel.deleteCallAgentButton.addActionListener(this);
        panel.gatewayField.addKeyListener(this);
        panel.addGatewayButton.addActionListener(this);
        panel.deleteGatewayButton.addActionListener(this);        
        panel.callAgentField.addKeyListener(this);
        panel.callAgentTable.addItemListener(this);
        panel.gatewayTable.addItemListener(this);
    }
    public MgcpGroupPanel getPanel() {
        return panel;
    }
    /**
     * Loads both tables, then clears the input fields and disables both add buttons, which
     * keyReleased re-enables once text is typed. In add mode the ID is an editable field; in edit
     * mode it is a label, so an existing group's ID cannot be changed.
     */
    public void load(CallAgentGroup group, int mode) {
        originalGroup = group;
        this.mode = mode;
        try {
            loadGateways(group);
            loadCallAgents(group);
        } catch(PropertyVetoException ex) {
            ex.printStackTrace();
        }
        panel.addGatewayButton.setEnabled(false);
        panel.addCallAgentButton.setEnabled(false);
        panel.gatewayField.setText("");
        panel.callAgentField.setText("");
        if (mode==MODE_ADD) {
            panel.groupIdField.setVisible(true);
            panel.groupIdFieldLabel.setVisible(false);
            panel.groupIdField.setText(""+group.getGroupId());
        } else {
            panel.groupIdFieldLabel.setVisible(true);
            panel.groupIdFieldLabel.setText(""+group.getGroupId());
            panel.groupIdField.setVisible(false);
        }
    }
    private void loadGateways(CallAgentGroup group) throws PropertyVetoException {
        panel.gatewayTable.setListItems(group.getGatewayArray());
        // Selecting the first row enables delete; an empty table leaves delete disabled.
        if(panel.gatewayTable.getRowCount()>0){
            panel.gatewayTable.selectRow(0);
            panel.deleteGatewayButton.setEnabled(true);
        }else{
            panel.deleteGatewayButton.setEnabled(false);
        }
    }
    private void loadCallAgents(CallAgentGroup group) throws PropertyVetoException {
        panel.callAgentTable.setListItems(group.getCallAgentArray());
        if(panel.callAgentTable.getRowCount()>0){
            panel.callAgentTable.selectRow(0);
            panel.deleteCallAgentButton.setEnabled(true);
        }else{
            panel.deleteCallAgentButton.setEnabled(false);
        }
    }
    public CallAgentGroup getResultGroup() {
        return resultGroup;
    }
    /**
     * Compares with the group given to load; needs resultGroup, so call only after pdmValidate
     * returned true.
     */
    public boolean isChanged() {
        return !resultGroup.equals(originalGroup);
    }
    /**
     * Collects every problem into one message rather than stopping at the first, then shows them
     * all in one dialog.
     */
    public boolean pdmValidate() {
        StringBuffer message = new StringBuffer("");
        long groupId = 0;
        String id;
        if (mode == MODE_ADD)
            id = panel.groupIdField.getTrimmedText();
        else
            id = panel.groupIdFieldLabel.getText();        
        if (id.length() == 0) {
            message.append("The MGCP group must have an ID.\n");
        } else  {
            // Example: "2147483648" parses as a long but exceeds Integer.MAX_VALUE, so it gets the
            // range message.
            groupId = Long.parseLong(id);
            if (groupId >= 0 && groupId <= Integer.MAX_VALUE) {
                // Keeping the group's own ID is allowed; only a changed ID is checked against
                // other groups.
                if (groupId != originalGroup.getGroupId()) {
                    if (groupExists(groupId)) {
                        message.append("MGCP group with ID ").append(groupId);
                        message.append(" already exists for this map.\n");
                    }
                }
            }
            else message.append("The MGCP group ID must be in the range 0 and ")
                    .append(Integer.MAX_VALUE).append(".\n");
        }
        // Either list may be empty, but not both.
        if (panel.callAgentTable.getRowCount() == 0 && panel.gatewayTable.getRowCount() == 0)
            message.append("The MGCP group must have at least one call-agent or gateway.");
        String mes = message.toString();
        if (mes.length() > 0) {
            PromptDialog.displayMessage(
                panel, mes, 2
            );
            return false;
        }
        // Built from the tables' current items, not from originalGroup.
        resultGroup = new CallAgentGroup(groupId);
        resultGroup.setCallAgents(panel.callAgentTable.getListItems());
        resultGroup.setGateways(panel.gatewayTable.getListItems());
        return true;
    }
    private boolean groupExists(long groupId) {
        return groupIndex.isKnownId(groupId);
    }
    public boolean pdmCancel() {
        return true;
    }
    public String pdmGetHelpURL() {
        return "ae_mgcp_group";
    }
    
    public void actionPerformed(ActionEvent e) {
        // Unknown command numbers do nothing.
        switch (Integer.parseInt(e.getActionCommand())) {
            case ADD_CALL_AGENT:
                boolean success=addAddress(panel.callAgentField, panel.callAgentTable, false);
                // A successful add clears the field, so the add button is disabled; after a
                // failure it stays enabled for a retry.
                panel.addCallAgentButton.setEnabled(!success);
                break;
            case REMOVE_CALL_AGENT:
                removeAddress(panel.callAgentTable, panel.deleteCallAgentButton);
                break;
            case ADD_GATEWAY:
                success=addAddress(panel.gatewayField, panel.gatewayTable, true);
                panel.addGatewayButton.setEnabled(!success);
                break;
            case REMOVE_GATEWAY:
                removeAddress(panel.gatewayTable, panel.deleteGatewayButton);
                break;
            default:
                break;
        }
    }
    /**
     * Adds an address from the field to the table if not already contained.
     * @return whether the add succeeded.
     */
    private boolean addAddress(TextField field, SimpleWidget table, boolean uniqueCheck) {
        String address = field.getText().trim();
        if (!IpAddress.isValidAddress(address)) {
            FeatureFlags.showErrorAndFocus(
                    panel,
                    field,
                    "Invalid IP Address");
            return false;
        }
        // Clears the selection first so that, when no duplicate is found, the check below sees no
        // selected row.
        table.deselectAll();
        String[] current = table.getListItems();
        for (int i = 0; i < current.length; i++) {
            String current1 = current[i];
            // A duplicate is selected to show the user where it is, then rejected.
            if (current1.equals(address)) {
                table.selectRow(i);
                FeatureFlags.showErrorAndFocus(
                        panel,
                        field,
                        ERR_ENTRY_EXISTS);
                return false;
            }
        }
        if (table.getSelectedRow() == -1) {
            // Only gateways (uniqueCheck true) are checked against other groups; call agents may
            // appear in several groups.
            if (uniqueCheck && isGatewayInOtherGroup(address)) {
                FeatureFlags.showErrorAndFocus(
                        panel,
                        field,
                        ERR_GATEWAY_IN_GROUP);
                if(table.getRowCount()>0)table.selectRow(0);
                return false;
            }
            // Appends at the end: with 2 rows the address goes to row 2, and that row is then
            // selected.
            table.setCell(table.getRowCount(), 0, (Object) address);
            table.selectRow(table.getRowCount() - 1);
        }

        field.setText("");
        return true;
    }

    private boolean isGatewayInOtherGroup(String address) {
        // -1 means the address is in no group; the group being edited also does not count as
        // other, so its own gateways can be re-added after removal.
        if (groupIndex.toId(address)==-1L) return false;
        if (groupIndex.toId(address)==originalGroup.getGroupId()) return false;
        return true;
    }
    /**
     * Removes the selected row and selects the row that moved into its place, or the previous one
     * when the last row was removed. For example, removing row 2 of 3 leaves 2 rows and selects
     * row 1. An emptied table disables the remove button.
     */
    protected void removeAddress(SimpleWidget table, Button removeButton) {
        int item=table.getSelectedRow();
        table.removeRow(item);

        if(table.getRowCount()!=0){
            if(item==table.getRowCount())table.selectRow(item-1);
            else table.selectRow(item);
        }else{
            removeButton.setEnabled(false);
        }
    }
    public void setGroupIndex(IdMapping groupIndex) {
        this.groupIndex = groupIndex;
    }

    /**
     * Each delete button is enabled only while its table has a selected row.
     */
    public void itemStateChanged(ItemEvent e) {
        if (e.getSource() == panel.callAgentTable)
            panel.deleteCallAgentButton.setEnabled(panel.callAgentTable.getSelectedRow() != -1);
        if (e.getSource() == panel.gatewayTable)
            panel.deleteGatewayButton.setEnabled(panel.gatewayTable.getSelectedRow() != -1);
    }

    public void keyTyped(KeyEvent e) {}
    public void keyPressed(KeyEvent e) {}

    /**
     * Enter with the add button enabled acts as a click with the matching command; any other key
     * enables add only while the trimmed field is non-blank.
     */
    public void keyReleased(KeyEvent e) {
        if (e.getSource() == panel.callAgentField) {
            if (e.getKeyCode() == KeyEvent.VK_ENTER && panel.addCallAgentButton.isEnabled())
                actionPerformed(new ActionEvent(
                        panel.addCallAgentButton, ActionEvent.ACTION_PERFORMED, String.valueOf(ADD_CALL_AGENT)
                        )
                );
            else panel.addCallAgentButton.setEnabled(panel.callAgentField.getText().trim().length()>0);
        }
        else {
            // Every key event not from the call-agent field is treated as coming from the gateway
            // field, the only other field given this listener.
            if (e.getKeyCode() == KeyEvent.VK_ENTER && panel.addGatewayButton.isEnabled())
                actionPerformed(new ActionEvent(
                        panel.addGatewayButton, ActionEvent.ACTION_PERFORMED,String.valueOf(ADD_GATEWAY)
                        )
                );
            else    panel.addGatewayButton.setEnabled(panel.gatewayField.getText().trim().length()>0);
        }
    }
}
