/*
 * Edits one RIP distribute-list entry together with the standard access list that holds its
 * network rules, as an EditableItem shown inside a dialog. initialize must run first: it fills the
 * form from the given rule or sets it up for a new one, clones the rule and any access list it
 * names, and then calls refreshRules, which makes sure a working list exists and loads it into the
 * table. Button and table events go through actionPerformed to editRule and deleteRule, which
 * change rows in the table model, and updateButtons keeps the buttons in step with the table
 * selection. isActive validates the form and, when the working list reports changes, stores it
 * with the device's access-list manager and points the result rule at it.
 */
package com.cisco.pdm.rip;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.accesslist.AccessList;
import com.cisco.pdm.pdmdata.accesslist.AccessListManager;
import com.cisco.pdm.pdmdata.accesslist.StandardAce;
import com.cisco.pdm.pdmdata.rip.RipDistributeList;
import com.cisco.pdm.pdmdata.rip.RipDistributeListCollection;

import java.awt.Component;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class FilterRuleEditor implements EditableItem, ActionListener, ItemListener, ListSelectionListener {

    /**
     * One of ACTION_ADD, ACTION_EDIT or ACTION_INSERT as passed to initialize. With ACTION_INSERT
     * the key controls are hidden, the rule's interface or process and its direction are shown as
     * fixed labels, and isActive skips the duplicate-key checks.
     */
    private int mode;
    /**
     * Rule passed to initialize; null means a new entry is being created, which also makes
     * isModified3 report true.
     */
    private com.cisco.pdm.pdmdata.rip.RipDistributeList originalRule = null;
    /**
     * Clone of originalRule after initialize, then the rule chosen by isActive; getRule and
     * getEditedValue both return it.
     */
    private com.cisco.pdm.pdmdata.rip.RipDistributeList resultRule = null;

    /**
     * List named by the original rule and looked up in initialize; stays null for a new entry or
     * when the rule names no list.
     */
    private AccessList existingAcl = null;
    /**
     * Clone of existingAcl with its modified flag cleared, or a fresh standard list made by
     * refreshRules, so it is set once initialize has run; its modified flag decides whether
     * isActive stores it.
     */
    private AccessList workingAcl = null;

    private FilterRuleFormPanel formPanel = new FilterRuleFormPanel();
    /**
     * Network rule dialog and its panel, created together on first use in editRule and reused for
     * later edits.
     */
    private RipNetworkRulePanel ruleDialog;
    private NetworkRulePanel networkPanel;
    private AddressTableModel ruleTableModel;

    public static final int ACTION_ADD = 0;
    public static final int ACTION_EDIT = 1;
    public static final int ACTION_INSERT = 2;

    public FilterRuleEditor() {
        // Sorting is off so the selected row index can be handed straight to the table model in
        // editRule and deleteRule.
        formPanel.ruleTable.setColumnWidths(105, 170, 140);
        formPanel.ruleTable.setSortingEnabled(false);
        this.ruleTableModel = new AddressTableModel();
        this.formPanel.ruleTable.setModel(ruleTableModel);
        this.addListeners();
    }

    private void addListeners() {
        formPanel.addButton.addActionListener(this);
        formPanel.editButton.addActionListener(this);
        formPanel.deleteButton.addActionListener(this);
        formPanel.insertButton.addActionListener(this);
        // An action fired by the table itself is treated as Edit in actionPerformed, but only
        // while the Edit button is enabled.
        formPanel.ruleTable.addActionListener(this);
        formPanel.ruleTable.getSelectionModel().addListSelectionListener(this);
        formPanel.interfaceRadio.addActionListener(this);
        formPanel.routingProcessRadio.addActionListener(this);
        formPanel.directionCombo.addActionListener(this);
        formPanel.protocolCombo.addActionListener(this);
    }

    /**
     * Switches the protocol combo, the process id field and its label together;
     * updateProtocolControls can narrow the id controls again for protocols that take no id.
     */
    public void setProtocolFieldsEnabled(boolean enabled) {
        formPanel.protocolCombo.setEnabled(enabled);
        formPanel.idField.setEditable(enabled);
        formPanel.idField.setEnabled(enabled);
        formPanel.idLabel.setEnabled(enabled);
    }

    /**
     * Making the combo editable as well as enabled lets a name be typed that is not among the
     * listed active units.
     */
    public void setInterfaceFieldsEnabled(boolean enabled) {
        formPanel.interfaceCombo.setEditable(enabled);
        formPanel.interfaceCombo.setEnabled(enabled);
    }

    @Override
    public String getTitle() {
        return mode != ACTION_INSERT ? "Add Filter Rules" : "Edit Filter Rules";
    }

    @Override
    public Component getComponent2() {
        return formPanel;
    }

    @Override
    public void reset() { }

    @Override
    public void initialize(int mode, Object rule, Object unused) {
        this.mode = mode;
        resultRule = null;
        existingAcl = null;
        workingAcl = null;
        this.originalRule = (com.cisco.pdm.pdmdata.rip.RipDistributeList) rule;

        // The interface list is rebuilt on every call from the device's active units, with the
        // all-interfaces label added last; index 0 is selected, so with no active units the
        // all-interfaces entry becomes the default.
        formPanel.interfaceCombo.removeAllItems();
        FirewallInterface interfaces[] = MainFrameController.currentDevice().getActiveUnits();
        for (int i = 0; i < interfaces.length; i++) {
            formPanel.interfaceCombo.addItem(interfaces[i].getNameIf());
        }
        formPanel.interfaceCombo.addItem(com.cisco.pdm.pdmdata.rip.RipDistributeList.ALL_INTERFACES_LABEL);
        formPanel.interfaceCombo.setSelectedIndex(0);


        // New entry: interface mode is chosen and the routing-process radio is disabled;
        // actionPerformed enables it only once the direction combo shows the out label.
        if (null == rule) {
            formPanel.interfaceCombo.setEnabled(true);
            formPanel.interfaceCombo.setVisible(true);
            formPanel.interfaceNameLabel.setVisible(false);
            formPanel.directionCombo.setVisible(true);
            formPanel.directionText.setVisible(false);
            this.setInterfaceFieldsEnabled(true);
            this.setProtocolFieldsEnabled(false);
            formPanel.interfaceRadio.setSelected(true);
            formPanel.routingProcessRadio.setEnabled(false);
        } else {
            String interfaceName = originalRule.getInterfaceName();

            // Existing entry: ACTION_INSERT hides every key control and shows labels instead,
            // while any other mode keeps the combos and radios visible.
            formPanel.interfaceCombo.setEnabled(mode != ACTION_INSERT);
            formPanel.interfaceCombo.setVisible(mode != ACTION_INSERT);
            formPanel.protocolCombo.setVisible(mode != ACTION_INSERT);
            formPanel.interfaceRadio.setVisible(mode != ACTION_INSERT);
            formPanel.routingProcessRadio.setVisible(mode != ACTION_INSERT);
            formPanel.idLabel.setVisible(mode != ACTION_INSERT);
            formPanel.idField.setEnabled(mode != ACTION_INSERT);
            formPanel.idField.setVisible(mode != ACTION_INSERT);
            formPanel.interfaceNameLabel.setVisible(mode == ACTION_INSERT);
            formPanel.typeLabel.setVisible(mode == ACTION_INSERT);

            // A null or empty interface name stands for all interfaces.
            if (interfaceName == null || interfaceName.length() == 0) {
                formPanel.interfaceNameLabel.setText(com.cisco.pdm.pdmdata.rip.RipDistributeList.ALL_INTERFACES_LABEL);
            } else {
                formPanel.interfaceNameLabel.setText(interfaceName);
            }

            formPanel.typeLabel.setText("Interface:");

            // A non-empty protocol name marks a routing-process entry, so it replaces the
            // interface name in the label and the caption switches to the routing-process text.
            if (originalRule.getProtocolName() != null && originalRule.getProtocolName().length() != 0) {
                formPanel.typeLabel.setText("Routing Process:");
                formPanel.interfaceNameLabel.setText(originalRule.getProtocolName());
            }

            formPanel.interfaceCombo.setSelectedItem(interfaceName);

            formPanel.directionCombo.setVisible(mode != ACTION_INSERT);
            formPanel.directionText.setVisible(mode == ACTION_INSERT);
            formPanel.directionText.setText(originalRule.getDirection());

            // Cloned so isModified3 can compare the original against a separate result object.
            resultRule = (com.cisco.pdm.pdmdata.rip.RipDistributeList) this.originalRule.clone();

            String acl = originalRule.getAccessList();
            // An empty name means the rule has no list yet and refreshRules will create one;
            // otherwise the named list is looked up, cloned and its modified flag reset so only
            // changes made in this editor count.
            if (!acl.equals("")) {
                existingAcl = (AccessList) MainFrameController.currentDevice().getAccessListManager().findObject(acl);
                workingAcl = (AccessList) existingAcl.clone();
                workingAcl.resetModified();
            }
        }

        // Runs on both paths so the table always shows the working list and the buttons match the
        // current selection.
        refreshRules();
        updateButtons();
    }

    private void refreshRules() {
        // When no list is loaded, a standard list is created under a manager-chosen unique name
        // built from the given base; it is not registered here, only in isActive once it reports
        // changes.
        if (null == workingAcl) {
            String aclName = MainFrameController.currentDevice().getAccessListManager().uniqueName("ripACL_FR");
            workingAcl = new AccessList(AccessListManager.TYPE_STANDARD, aclName);
        }

        this.ruleTableModel.loadRows(workingAcl);
        this.ruleTableModel.fireTableDataChanged();
        if (this.formPanel.ruleTable.getRowCount() > 0) {
            this.formPanel.ruleTable.scrollToRow(0);
        }
    }

    public com.cisco.pdm.pdmdata.rip.RipDistributeList getRule() {
        return resultRule;
    }

    @Override
    public boolean isModified3() {
        // True for a new entry, when the result rule no longer equals the original, or when the
        // working list reports changes; relies on initialize having set workingAcl.
        return originalRule == null ||
                !originalRule.equals(resultRule) ||
                this.workingAcl.isModified();
    }

    @Override
    public Object getEditedValue() {
        return resultRule;
    }

    @Override
    public boolean isActive() {
        Firewall dev = MainFrameController.currentDevice();
        AccessListManager alm = dev.getAccessListManager();
        RipDistributeListCollection distributeLists = dev.getRipConfig().getNetworks();

        // Both branches below overwrite the direction from the form, so the default here is only a
        // starting value.
        String direction = RipDistributeList.DIRECTION_OUT, iface = "", protocolName = "";
        boolean isProtocol = formPanel.routingProcessRadio.isSelected();

        // Outside ACTION_INSERT the key comes from the combos, and for OSPF and EIGRP the trimmed
        // id is appended after a space, e.g. protocol text P with id field " 12 " gives "P 12". In
        // ACTION_INSERT it comes from the fixed labels and protocolName stays empty.
        if (mode != ACTION_INSERT) {
            direction = (String) formPanel.directionCombo.getSelectedItem();
            iface = (String) formPanel.interfaceCombo.getSelectedItem();

            protocolName = (String) formPanel.protocolCombo.getSelectedItem();
            String pName = (String) formPanel.protocolCombo.getSelectedItem();
            if (com.cisco.pdm.pdmdata.rip.RipDistributeList.SOURCE_OSPF.equals(pName) ||
                    com.cisco.pdm.pdmdata.rip.RipDistributeList.SOURCE_EIGRP.equals(pName)) {
                protocolName += " " + formPanel.idField.getText().trim();
            }
        } else {
            direction = formPanel.directionText.getText();
            iface = formPanel.interfaceNameLabel.getText();
        }

        // Any direction text containing DIRECTION_IN is reduced to DIRECTION_IN; other text is
        // kept as read.
        if (direction.indexOf(RipDistributeList.DIRECTION_IN) != -1) {
            direction = RipDistributeList.DIRECTION_IN;
        }

        // The all-interfaces label is stored as an empty interface name, which is how initialize
        // reads it back.
        if (RipDistributeList.ALL_INTERFACES_LABEL.equals(iface)) {
            iface = "";
        }

        // Only one of the two key parts survives, chosen by the radio buttons.
        if (isProtocol) {
            iface = "";
        } else {
            protocolName = "";
        }

        // For OSPF and EIGRP the id must parse as an integer from 1 to 65535 and name an existing
        // process of that kind on the device; "0" or "70000" fail the range check and "abc" fails
        // parsing in the catch. Each failure shows a message, focuses the id field and returns
        // false.
        if (isProtocol) {
            String pName = (String) formPanel.protocolCombo.getSelectedItem();
            if (com.cisco.pdm.pdmdata.rip.RipDistributeList.SOURCE_OSPF.equals(pName) ||
                    com.cisco.pdm.pdmdata.rip.RipDistributeList.SOURCE_EIGRP.equals(pName)) {

                String id = formPanel.idField.getText().trim();
                if (id == null || id.equals("")) {
                    StandardDialog2.showMessage(this, "Specify ID.", 2);
                    formPanel.idField.requestFocus();
                    return false;
                }

                int pid;
                try {
                    pid = (new Integer(id)).intValue();
                    if (pid < 1 || pid > 65535) {
                        StandardDialog2.showMessage(this, "Valid ID value must be in the range from 1 to 65535.", 2);
                        formPanel.idField.requestFocus();
                        return false;
                    }
                    id = "" + pid;
                } catch (Exception ex) {
                    StandardDialog2.showMessage(this, "Incorrect ID. Valid ID value must be in the range from 1 to 65535.", 2);
                    formPanel.idField.requestFocus();
                    return false;
                }

                if (com.cisco.pdm.pdmdata.rip.RipDistributeList.SOURCE_OSPF.equals(pName) && dev.getExtraSettings().getOspfProcessTable().getProcess(pid) == null) {
                    MessageDialogs.showErrorAndFocus(this, formPanel.idField, "This OSPF process does not exist.");
                    return false;
                }

                if (com.cisco.pdm.pdmdata.rip.RipDistributeList.SOURCE_EIGRP.equals(pName) && dev.getEigrpManager().getByProcessId(pid) == null) {
                    MessageDialogs.showErrorAndFocus(this, formPanel.idField, "This EIGRP process does not exist.");
                    return false;
                }
            }
        }

        // Outside ACTION_INSERT an existing entry with the same key, interface plus direction for
        // interface entries, blocks saving.
        if (mode != ACTION_INSERT) {
            if (null != distributeLists.getDistributeList(RipDistributeList.buildObjectKey(iface, direction)) && !isProtocol) {
                StandardDialog2.showMessage(this,
                        "An entry " +
                        (iface != "" ? "for " + iface : "") + " with \"" + direction + "\" direction already exists.",
                        2);
                return false;
            }
        }

        // Same check for routing-process entries, keyed by the protocol name with its id plus
        // direction.
        if (mode != ACTION_INSERT) {
            if (null != distributeLists.getDistributeList(RipDistributeList.buildObjectKey(protocolName, direction)) && isProtocol) {
                StandardDialog2.showMessage(this,
                        "An entry for " + protocolName + " with \"" + direction + "\" direction already exists.",
                        2);
                return false;
            }
        }

        // At least one row is required in the rule table.
        if (formPanel.ruleTable.getRowCount() == 0) {
            StandardDialog2.showMessage(this,
                    "At least one rule has to be defined.",
                    2);
            return false;
        }

        // A new entry is built from the gathered key parts; an existing entry is reused as it is,
        // so only its access-list name can change below.
        if (originalRule == null) {
            resultRule = new RipDistributeList(iface, direction, protocolName);
        } else {
            resultRule = this.originalRule;
        }

        // Only a modified working list is put into the manager under its name and assigned to the
        // rule; otherwise the rule keeps its current list name.
        if (this.workingAcl.isModified()) {
            alm.put2(this.workingAcl.getName(), workingAcl);
            alm.addName(this.workingAcl.getName());
            resultRule.setAccessList(this.workingAcl.getName());
        }

        return true;
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return "rip_ae_filter_rule";
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Every event falls through to updateButtons at the end, so the button states always track
        // the table selection.
        Object source = e.getSource();

        if (source == formPanel.addButton) {
            editRule(ACTION_ADD);
        } else if (source == formPanel.editButton || (source == formPanel.ruleTable && formPanel.editButton.isEnabled())) {
            editRule(ACTION_EDIT);
        } else if (source == formPanel.insertButton) {
            editRule(ACTION_INSERT);
        } else if (source == formPanel.deleteButton) {
            deleteRule();
        } else if (source == formPanel.directionCombo) {
            // Only the out direction lets the routing-process radio be chosen; any other direction
            // disables that radio and forces interface mode.
            if (((String) this.formPanel.directionCombo.getSelectedItem()).equals(com.cisco.pdm.pdmdata.rip.RipDistributeList.DIRECTION_OUT_LABEL)) {
                this.setProtocolFieldsEnabled(true);
                this.formPanel.routingProcessRadio.setEnabled(true);
                this.setProtocolFieldsEnabled(false);
            } else {
                this.setProtocolFieldsEnabled(false);
                this.formPanel.routingProcessRadio.setEnabled(false);
                this.formPanel.interfaceRadio.setSelected(true);
                this.setInterfaceFieldsEnabled(true);
            }
        } else if (source == formPanel.protocolCombo) {
            updateProtocolControls();
        } else if (source == formPanel.routingProcessRadio) {
            // Routing-process mode disables the interface combo, then enables the id field only
            // for protocols that take an id.
            if (formPanel.routingProcessRadio.isSelected()) {
                this.setProtocolFieldsEnabled(true);
                formPanel.interfaceCombo.setEnabled(false);
                updateProtocolControls();
            } else {
                this.setProtocolFieldsEnabled(false);
                formPanel.interfaceCombo.setEnabled(true);
            }
        } else if (source == formPanel.interfaceRadio) {
            if (formPanel.interfaceRadio.isSelected()) {
                this.setProtocolFieldsEnabled(false);
                this.setInterfaceFieldsEnabled(true);
            } else {
                this.setProtocolFieldsEnabled(true);
                this.setInterfaceFieldsEnabled(false);
                updateProtocolControls();
            }
        }

        updateButtons();
    }

    public void updateProtocolControls() {
        String pName = (String) formPanel.protocolCombo.getSelectedItem();

        // The id controls are enabled only for OSPF and EIGRP, the two sources that take a process
        // id; a protocol must be selected here.
        boolean enabled = pName.equals(RipDistributeList.SOURCE_OSPF) ||
                pName.equals(RipDistributeList.SOURCE_EIGRP);
        formPanel.idLabel.setEnabled(enabled);
        formPanel.idLabel.setEnabled(enabled);
        formPanel.idField.setEnabled(enabled);
        formPanel.idField.setEditable(enabled);
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        updateButtons();
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        updateButtons();
    }

    /**
     * Opens the network rule dialog against workingAcl and applies its result to the table model.
     * Only ACTION_EDIT preloads the selected rule, while ACTION_ADD and ACTION_INSERT start blank;
     * cancelling or an unchanged edit leaves the table as it was.
     */
    private void editRule(int editAction) {
        String title = "Network Rule";
        StandardAce oldRule, newRule;

        oldRule = null;
        newRule = null;

        Object valuesV = null;

        int row = formPanel.ruleTable.getSelectedRow();
        // ACTION_ADD never reads the selection, so it works with no row selected.
        if (editAction != ACTION_ADD) {
            oldRule = (StandardAce) ruleTableModel.getRowAt(row);
        }

        if (null == ruleDialog) {
            networkPanel = new NetworkRulePanel();
            ruleDialog = new RipNetworkRulePanel(networkPanel);
        }

        if (editAction == ACTION_EDIT) {
            ruleDialog.loadRule(this.workingAcl, oldRule);
        } else {
            ruleDialog.loadRule(this.workingAcl, null);
        }

        if (FrameDialog.showDialog(title, networkPanel, ruleDialog) == FrameDialog.RESULT_OK) {
            newRule = ruleDialog.getResultRule();
            if (((editAction == ACTION_EDIT) && oldRule.equals(newRule))) {
                return;
            }

            // With 3 rows and row 1 selected, Insert puts the new rule at index 1 and moves the
            // old one to 2, Add appends it at index 3, and Edit replaces row 1; the table then
            // scrolls to that index.
            switch (editAction) {
                case ACTION_ADD:
                    row = formPanel.ruleTable.getRowCount();
                    this.ruleTableModel.insertRow(row, newRule);
                    break;
                case ACTION_EDIT:
                    this.ruleTableModel.setRow(row, newRule);
                    break;
                case ACTION_INSERT:
                    this.ruleTableModel.insertRow(row, newRule);
                    break;
            }
            formPanel.ruleTable.scrollToRow(row);
        }
    }

    private void deleteRule() {
        int row = formPanel.ruleTable.getSelectedRow();
        // Does nothing when no row is selected.
        if (row < 0 || row < 0) {
            return;
        }

        ruleTableModel.removeRow(row);
        // Keeps a neighbouring row in view: with 3 rows and row 2 deleted, 2 rows remain, the row
        // equals the count, so row 1 is scrolled to.
        if (formPanel.ruleTable.getRowCount() > 0) {
            formPanel.ruleTable.scrollToRow(row == formPanel.ruleTable.getRowCount() ? row - 1 : row);
        }
    }

    /**
     * Insert, Edit and Delete need a selected row while Add is always available; the table is
     * re-enabled with normal text colour on every call.
     */
    private void updateButtons() {
        if (formPanel.ruleTable.getSelectedRow() < 0) {
            formPanel.insertButton.setEnabled(false);
            formPanel.deleteButton.setEnabled(false);
            formPanel.editButton.setEnabled(false);
            formPanel.addButton.setEnabled(true);
        } else {
            formPanel.insertButton.setEnabled(true);
            formPanel.deleteButton.setEnabled(true);
            formPanel.editButton.setEnabled(true);
            formPanel.addButton.setEnabled(true);
        }
        formPanel.ruleTable.setEnabled(true);
        formPanel.ruleTable.setForeground(SystemColor.textText);
        formPanel.ruleTable.setRowSelectionAllowed(true);
    }

}

