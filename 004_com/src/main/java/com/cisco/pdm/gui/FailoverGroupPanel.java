/*
 * Builds an input panel for optional Active/Standby MAC addresses, with a note at the top, a
 * FailoverMacPanel table in the centre and Add, Edit and Delete buttons on the right, all handed
 * to the table along with the constructor's button. loadConfig must run first: it stores the
 * FoData objects, snapshots each MAC pair as a clone and fills the table. onStatusChanged records
 * the active and standby names and passes them to the table, and check and applyGroupNames later
 * use those names with the loaded data.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.tabs.ValidationErrorSet;
import com.cisco.pdm.pdmdata.ConfigBase;
import com.cisco.pdm.pdmdata.FailoverMacPair;
import com.cisco.pdm.pdmdata.FoData;
import symantec.itools.widgets.AlignedLabel;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.util.Enumeration;
import java.util.HashMap;

class FailoverGroupPanel extends InputValidationPanel {

    public FailoverGroupPanel(Button button1) {
        buttonPanel = new Panel();
        macNoteText = new AlignedLabel("Optionally specify Active/Standby MAC addresses for physical interfaces.\nOtherwise, use interface hardware MAC addresses.");
        groupNumberLabel = new Label("Failover Group Number:");
        groupNumberField = new TextField();
        groupNumberValueLabel = new Label();
        editButton = new Button("Edit");
        addButton = new Button("Add");
        deleteButton = new Button("Delete");
        sideButtonPanel = new Panel();
        setButton(button1);
        buildLayout();
    }

    /**
     * The side panel has a null layout, so its buttons keep the fixed 70 by 24 bounds set here,
     * stacked 36 pixels apart; the North, Center and East regions come from the BorderLayout.
     */
    protected void buildLayout() {
        setLayout(new BorderLayout(10, 10));
        setSize(600, 450);
        setVisible(false);
        buttonPanel.setLayout(null);
        buttonPanel.setBounds(0, 0, 600, 50);
        macNoteText.setBounds(5, 15, 500, 36);
        buttonPanel.add(macNoteText);
        add(buttonPanel, "North");
        groupTable = new FailoverMacPanel(addButton, editButton, deleteButton, getButton());
        add(groupTable, "Center");
        groupTable.setBounds(25, 155, 450, 260);
        sideButtonPanel.setLayout(null);
        sideButtonPanel.add(addButton);
        addButton.setBounds(0, 0, 70, 24);
        sideButtonPanel.add(editButton);
        editButton.setBounds(0, 36, 70, 24);
        sideButtonPanel.add(deleteButton);
        deleteButton.setBounds(0, 72, 70, 24);
        sideButtonPanel.setBounds(500, 155, 85, 110);
        add(sideButtonPanel, "East");
    }

    /**
     * The map is sized to the rule count; the loop body reads each rule name and the update clause
     * stores a clone of its pair, so check compares against copies taken at load time rather than
     * the live objects.
     */
    public void loadConfig(ConfigBase configbase, FoData fodata1) {
        failoverGroup = configbase;
        macAddressMap = configbase.getRootObject();
        standbyMacAddressMap = fodata1;
        int i = macAddressMap.getRuleCount();
        originalMacAddresses = new HashMap(i);
        Enumeration enumeration = macAddressMap.getRules();
        String s;
        for(; enumeration.hasMoreElements(); originalMacAddresses.put(s, (FailoverMacPair) macAddressMap.getRule(s).clone()))
            s = (String) enumeration.nextElement();

        groupTable.setPairs(macAddressMap);
    }

    protected void onStatusChanged(String s, String s1) {
        activeMacName = s;
        standbyMacName = s1;
        groupTable.setInterfaces(s, s1);
    }

    public void onItemChanged(ItemEvent itemevent) {
        itemevent.getSource();
    }

    /**
     * Always returns true, so this check never blocks; findings are only reported through the set.
     * Only when failover groups exist is each current pair compared with its loaded clone; a rule
     * name missing from the snapshot counts as changed, and the first difference adds a single
     * info note and ends the scan.
     */
    public boolean check(ValidationErrorSet validationerrorset) {
        warnFailoverMacRemoval(validationerrorset, "active/standby failover", macAddressMap, standbyMacAddressMap, activeMacName, standbyMacName);
        // With failover groups configured, any changed MAC pair only earns an informational note.
        if(macAddressMap.getFailoverGroupCount() > 0) {
            Enumeration enumeration = macAddressMap.getRules();
            while(enumeration.hasMoreElements()) {
                String s = (String) enumeration.nextElement();
                FailoverMacPair obj = (FailoverMacPair) originalMacAddresses.get(s);
                if(obj == null || !obj.equals(macAddressMap.getRule(s))) {
                    validationerrorset.addInfo("The Active/Standby MAC address configuration changes have no effect on Active/Active failover, but the changes will be submitted to the device anyway.\n");
                    return true;
                }
            }
        }
        return true;
    }

    /**
     * Deletes the table rows named by the current active and standby names, skipping whichever is
     * null, then passes both names and the loaded FoData to removeMacEntries.
     */
    public void applyGroupNames() {
        if(activeMacName != null)
            groupTable.deleteByName(activeMacName);
        if(standbyMacName != null)
            groupTable.deleteByName(standbyMacName);
        FoData fodata = macAddressMap;
        String s = activeMacName;
        String s1 = standbyMacName;
        removeMacEntries(fodata, s, s1);
    }

    private Panel buttonPanel;
    private AlignedLabel macNoteText;
    private Label groupNumberLabel;
    private TextField groupNumberField;
    private Label groupNumberValueLabel;
    private Button editButton;
    private Button addButton;
    private Button deleteButton;
    private Panel sideButtonPanel;
    FailoverMacPanel groupTable;
    private HashMap originalMacAddresses;
    private ConfigBase failoverGroup;
    private FoData macAddressMap;
    private FoData standbyMacAddressMap;
    private String activeMacName;
    private String standbyMacName;
}
