/*
 * Shows a device's access rules as a tree table of policy rows (FilterPolicyNode) with rule rows
 * (NatRuleTableModel4) beneath them, and sends edits, pastes and drops into an AccessRuleDialog.
 * setFirewall drives each refresh: it loads the policy into the RuleTableModel3, applies an
 * IPv4/IPv6 type mask to both the model filter and the add buttons, hides or shows columns for the
 * device's features, and restarts the hit-count thread. The type mask is shared state: the
 * RuleTypePanel radio buttons store it through setDisplayedTypes and reapply it through
 * applyRuleTypeFilter. A pasted whole rule reopens the rule dialog, while a pasted address or
 * service is merged into the selected cell after table validation.
 */
package com.cisco.pdm.nat;

import com.cisco.firepower.ModeSelectPanel;
import com.cisco.pdm.address.editor.ServiceComboBox2;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.packettrace.LookupFactory;
import com.cisco.pdm.packettrace.PacketTraceManager;
import com.cisco.pdm.packettrace.PacketTracerDialog;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.AccessGroup;
import com.cisco.pdm.pdmdata.acl.AceHitCountThread;
import com.cisco.pdm.pdmdata.acl.CompositeFilter;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkObjectGroup2;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.acl.ProtocolObject;
import com.cisco.pdm.pdmdata.acl.ServiceGroup;
import com.cisco.pdm.pdmdata.acl.ServiceObject;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.validation.TableValidationObject;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.table.TableColumnModel;

/**
 * Displays the access rules.
 */
public class AccessRulesPanel extends ExpandableTablePanel
{
    /**
     * Tree model of policy and rule rows; it receives the type mask and the CompositeFilter, and
     * it is searched to find rows again after a dialog closes or a packet trace lookup arrives.
     */
    RuleTableModel3 ruleTableModel; 
    /**
     * Background hit-count refresher; null whenever refreshing is off, created on the first start
     * and afterwards reused with a new device rather than replaced.
     */
    AceHitCountThread hitFrequencyThread;
    /**
     * True for management access rules: then the Advanced action is not installed, the hit counter
     * never starts, columns 5 and 9 are hidden and the management variants of the add actions are
     * used throughout.
     */
    boolean management;

    /**
     * Bottom strip with the optimization check box and the rule type radio buttons, placed at grid
     * row 4 of the panel.
     */
    private final OptimizationPanel optimizationPanel = new OptimizationPanel();
    
    /**
     * Set from feature 225 in setFirewall; when true the type mask is forced to 512, the rule type
     * buttons are hidden and the address-family checks on paste are skipped.
     */
    private boolean ipVersionUnchecked;
    /**
     * Mode panel kept at grid row 1 only while DeviceContext has connection info; null otherwise.
     */
    private ModeSelectPanel asaLabel;
    
    public AccessRulesPanel()
    {
        this(null, null);
    }

    public AccessRulesPanel(TabPage page, ManagerApplet applet)
    {
        this(page, applet, false);
    }

    /**
     * The table model is created and bound to the inherited table before anything else, so the
     * later steps and setFirewall find it ready.
     */
    public AccessRulesPanel(TabPage page, ManagerApplet applet, boolean management)
    {
        super(page, applet);
        this.management = management;

        ruleTableModel = new RuleTableModel3(management);
        ruleTableModel.configureTable(table);

        if (!management) {
            helper.setAction2(advancedAction);
        }

        // The mode panel takes grid row 1 and the options strip grid row 4; setFirewall later adds
        // or removes the mode panel in the same cell as the connection info changes.
        if (DeviceContext.isConnectionInfoSet()) {
            asaLabel = new ModeSelectPanel("ASA");
            add(asaLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 2, 0), 0, 0));
        }

        add(optimizationPanel, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, new Insets(4, 0, 0, 0), 0, 0));
    }

    @Override
    protected String settingsKeyPrefix()
    {
        return "accessrules";
    }

    /**
     * Only a rule row yields a rule, and its parent is taken to be a FilterPolicyNode. Sequence 1
     * becomes the boolean flag passed to showRule, and the permit state picks the permit or deny
     * picture; any other row only resets the diagram title.
     */
    @Override
    public void updateDiagram(PolicyPanel policyPanel)
    {
        Row row = getCurrentRow();
        ExtendedAccessRule rule = null;
        if (row instanceof NatRuleTableModel4) 
            rule = ((NatRuleTableModel4)row).rule;
        if (rule != null) {
            AccessGroup policy = ((FilterPolicyNode)row.getParent()).policy;
            policyPanel.showRule(rule, policy.getSequence() == 1, policy.getInterfaceName(),
                rule.isPermit() ? RuleType.ACCESS_PERMIT : RuleType.ACCESS_DENY);
        } else {
            policyPanel.setTitle(RuleType.ACCESS_PERMIT.getIcon(), "Action");
        }
    }
    
    @Override
    protected int getModelType()
    {
    	return 1;
    }

    /** Lays the panel out again so the ASA label just placed in grid row 1 shows. */
    private void updateAsaLabel()
    {
        revalidate();
        repaint();
    }

    /**
     * Called for each device change, so every step below must leave the panel right for the new
     * device regardless of what the previous one needed.
     */
    @Override
    public void setFirewall(Firewall firewall)
    {
        // Keeps the mode panel in step with DeviceContext: it is removed when no connection info
        // is set, and when info is set it is created if absent and the panel is laid out again.
        if (!DeviceContext.isConnectionInfoSet()) {
            if (asaLabel != null) {
                remove(asaLabel);
                asaLabel = null;
            }
        } else {
            // The label is created only if none is there, and then refreshed.
            if (asaLabel == null) {
                asaLabel = new ModeSelectPanel("ASA");
                add(asaLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 2, 0), 0, 0));
            }
            updateAsaLabel();
        }
        // The policy is loaded first so the type filter and column visibility below act on this
        // device's rows.
        ruleTableModel.loadPolicy(firewall);
        // The stored display mask is honoured only when the device passes the primary-state or
        // feature 139 test and lacks feature 225; otherwise the mask is 512, the IPv4 bit tested
        // in updateAddButtons. Example: a device not in primary state and without feature 139 gets
        // 512 whatever the user picked.
        boolean asa = firewall.isPrimaryState() || firewall.supportsFeature(139);
        ipVersionUnchecked = firewall.supportsFeature(225);
        int types = asa && !ipVersionUnchecked ? getDisplayedTypes() : 512;
        applyRuleTypeFilter(types);

        // The radio buttons are visible exactly when the stored mask is honoured, so the user
        // never picks a type that would then be ignored.
        optimizationPanel.setRuleTypeVisible(asa && !ipVersionUnchecked);

        super.setFirewall(firewall);
        // Management panels never run a hit counter.
        if (!management) {
            updateHitCounter(false, firewall);
        }
        // The check box mirrors the device's optimization state only under the same three
        // conditions under which OptimizationPanel wired it and added it to the form.
        if (firewall.isFeatureEnabled(130) && (config.getMode() == 15) &&
                MainFrameController.getInstance2().getConfigModel().isEditable())
            optimizationPanel.optimizationCheckBox.setSelected(firewall.isAccessListOptimizationEnabled());

        // model indexes of the columns to hide for this device
        Set hiddenColumns = new HashSet();
        // Column 9 can be added here and again below; the set keeps a single entry.
        if (management) {
            hiddenColumns.add(Integer.valueOf(5));
            hiddenColumns.add(Integer.valueOf(9));
        }
        if (firewall.isFwsmFamily() && !firewall.isFeatureEnabled(159)) {
            hiddenColumns.add(Integer.valueOf(9));
        }
        if (!firewall.isFeatureEnabled(210)) {
            hiddenColumns.add(Integer.valueOf(3));
        }
        if (!firewall.isFeatureEnabled(223)) {
            hiddenColumns.add(Integer.valueOf(4));
            hiddenColumns.add(Integer.valueOf(6));
        }

        // Each model column is toggled only when its current visibility differs from what this
        // device needs; any column outside the set is shown again, so a column hidden for an
        // earlier device comes back.
        TableColumnModel columnModel = table.getColumnModel();
        for (int i = 0; i < ruleTableModel.getColumnCount(); ++i) {
            boolean visible = TableColumnChooser.isVisibleColumn(columnModel, i);
            if (hiddenColumns.contains(Integer.valueOf(i))) {                                   
                if (visible)
                    TableColumnChooser.hideColumn(table, i);
            } else if (!visible) {                    
                TableColumnChooser.showColumn(table, i, -1);
            }
        }
    }

    /**
     * A settings change restarts the counter unpaused, using the current device.
     */
    @Override
    public void onRuleHitSettingsChanged()
    {
        restartHitCounter(false);
    }

    
    public void restartHitCounter(boolean pause)
    {
        updateHitCounter(pause, MainFrameController.currentDevice());
    }

    /**
     * A preference of 0 or a pause stops and drops the thread. Otherwise a running thread is
     * pointed at the given device and registered again instead of starting a second one, and in
     * both cases the interval is set to the preference value.
     */
    public void updateHitCounter(boolean pause, Firewall firewall)
    {
        int hitcount = UserPreferences.getInt("ruletable.hitfrequency");
        if (hitcount == 0 || pause) {
            /* auto refresh timer disabled */
            if (hitFrequencyThread != null) {
                hitFrequencyThread.stopThread();
                hitFrequencyThread = null;
            }
        } else {
            /* start timer */
            if (!management) {
                if (hitFrequencyThread == null) {
                    hitFrequencyThread = new AceHitCountThread(getTable(), firewall);
                    hitFrequencyThread.start();
                } else {
                    hitFrequencyThread.setDevice(firewall);
                    hitFrequencyThread.register();
                }
                hitFrequencyThread.setHitFrequency(hitcount);
            }
        }
    }

    /**
     * Does nothing when no thread exists, so pausing never starts one.
     */
    public void setHitCounterPaused(boolean paused)
    {
        if (hitFrequencyThread != null) {            
            hitFrequencyThread.setPaused(paused);
        }
    }

    
    @Override
    protected boolean isRowEditable(Row row)
    {
        return isExplicitRow(row);
    }

    /**
     * Same test as isExplicitRow, written out: only explicit rule rows can receive a child.
     */
    @Override
    protected boolean canAddChild(Row row)
    {
        return (row instanceof NatRuleTableModel4) && !((NatRuleTableModel4)row).isSummary();
    }
    /**
     * Besides being explicit, the row's rule must report isActive3 before the row can expand.
     */
    @Override
    protected  boolean canExpandRow(Row row) {
		if(row instanceof NatRuleTableModel4){
			NatRuleTableModel4 childRow=(NatRuleTableModel4)row;
			return !childRow.isSummary()&&((childRow.rule).isActive3());
		}
    	return false;
	}
    @Override
    protected boolean isLeafRow(Row row)
    {
        return isExplicitRow(row);
    }

    @Override
    protected boolean canDeleteRow(Row row)
    {
        return isExplicitRow(row);
    }

    /**
     * An explicit row is a NatRuleTableModel4 that is not a summary; policy rows and summary rows
     * fail, which makes them non-editable, non-deletable and non-leaf in the three overrides that
     * call this.
     */
    private boolean isExplicitRow(Row row)
    {
        if (row instanceof NatRuleTableModel4) {
            return !((NatRuleTableModel4)row).isSummary();
        } else {
            return false;
        }
    }
    

    /**
     * Returns the rule itself as the item to move, or null when the row is not a rule row or the
     * rule refuses a move in that direction.
     */
    @Override
    protected Object getMovableItem(Row row, boolean up)
    {
        if (row instanceof NatRuleTableModel4) {
            ExtendedAccessRule rule = ((NatRuleTableModel4)row).rule;
            if (rule.canMove(up)) {
                return rule;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Bit 0x200 (512) of the mask allows IPv4 and bit 0x400 (1024) IPv6; 1536 sets both. The same
     * pair of add actions is shown or hidden in both popup menus and, when online, on the toolbar.
     */
    private void updateAddButtons(int types)
    {
        boolean ipv4 = (types & 0x200) != 0;
        boolean ipv6 = (types & 0x400) != 0;

        // configure popup menu
        AbstractButton b = findButton(actions.rulePopupMenu, management ? actions.addManagementAccessRuleAction :
            actions.addAccessRuleAction);
        if (b != null) {
            b.setVisible(ipv4);
        }
        b = findButton(actions.rulePopupMenu, management ? actions.addIpv6ManagementAccessRuleAction :
            actions.addIpv6AccessRuleAction);
        if (b != null) {
            b.setVisible(ipv6);
        }
        b = findButton(actions.cellPopupMenu, management ? actions.addManagementAccessRuleAction:
            actions.addAccessRuleAction);
        if (b != null) {
            b.setVisible(ipv4);
        }
        b = findButton(actions.cellPopupMenu, management ? actions.addIpv6ManagementAccessRuleAction:
            actions.addIpv6AccessRuleAction);
        if (b != null) {
            b.setVisible(ipv6);
        }

        // Offline contexts leave the toolbar untouched. The split button's action is cleared first
        // so that with both or neither type it only drops down; with one type it runs that type's
        // add action directly. Example: mask 1024 gives ipv6 true and ipv4 false, so the IPv6 add
        // action is set and the dropdown is optional.
        if (!getContext().isOffline()) {
            toolBar.addSplitButton.setAction(null);

            // configure toolbar
            b = findButton(toolBar, management ? actions.addManagementAccessRuleAction : actions.addAccessRuleAction);
            if (b != null) {
                b.setVisible(ipv4);
            }        
            b = findButton(toolBar, management ? actions.addIpv6ManagementAccessRuleAction : actions.addIpv6AccessRuleAction);
            if (b != null) {
                b.setVisible(ipv6);
            }
            if (ipv4 == ipv6) {
                toolBar.addSplitButton.setAlwaysDropdown(true);
            } else if (ipv4) {
                toolBar.addSplitButton.setAction(management ? actions.addManagementAccessRuleAction : actions.addAccessRuleAction);
                toolBar.addSplitButton.setAlwaysDropdown(false);
            } else if (ipv6) {
                toolBar.addSplitButton.setAction(management ? actions.addIpv6ManagementAccessRuleAction : actions.addIpv6AccessRuleAction);
                toolBar.addSplitButton.setAlwaysDropdown(false);
            }
            // Setting an action on a Swing button replaces its icon and text from the action, so
            // both are restored last.
            toolBar.addSplitButton.setIcon(new ImageIcon(ImageResources.newImage));
            toolBar.addSplitButton.setText("Add");
        }
    }

    /**
     * A cell edit opens the rule dialog with the column index used as the operation id.
     */
    @Override
    public void onCellChanged(int row, int column)
    {
        openRuleDialog(column, null);
    }
    
    /**
     * Only ids 2, 3, 8 and 9 pass the selected rule row as the current rule; any other id passes
     * null. The target AccessGroup comes from the selected policy row or from the parent of a
     * selected rule row.
     */
    private void openRuleDialog(int id, NatRuleTableModel4 pasteRule)
    {
        Row row = getCurrentRow();
        NatRuleTableModel4 currentRule = null;
        if ((id == 2 || id == 3 || id == 8 || id == 9) &&
            (row instanceof NatRuleTableModel4)) {
            currentRule = (NatRuleTableModel4)row;
        }
        AccessGroup ruleEntry = null;
        if (row instanceof FilterPolicyNode) {
            ruleEntry = ((FilterPolicyNode)row).policy;
        } else if (row instanceof NatRuleTableModel4) {
            ruleEntry = ((FilterPolicyNode)row.getParent()).policy;
        }
        
        // a pasted rule must match the address family of the target rule list
        if (pasteRule != null && !ipVersionUnchecked) {
            AbstractNetworkObject source = pasteRule.rule.getSource();
            // With an empty ACL the pasted source must carry family 1024, otherwise 512; a
            // mismatch drops the paste silently, with no message shown.
            int ipv = ruleEntry.getAcl().isEmpty() ? 1024 : 512;
            if (source.getAddressFamily() != ipv) {
                return;
            }
        }

        showRuleDialog(id, pasteRule, currentRule, ruleEntry);
    }
    
    /**
     * After OK the entry is found again by interface name, sequence and ACL emptiness and its row
     * selected; id 4, used by editRow, skips this reselection, and a row that cannot be found
     * leaves the selection as it is.
     */
    private void showRuleDialog(int id, NatRuleTableModel4 pasteRule, NatRuleTableModel4 currentRule, AccessGroup ruleEntry)
    {
        AccessRuleDialog dialog = new AccessRuleDialog(firewall, getContext(), management);
        dialog.loadRule(id, ruleEntry, pasteRule, currentRule);

        if(FrameDialog.show(this, 
                management ? RuleMenus.withOperationPrefix("Management Access Rule", id)
                : RuleMenus.describeRule(1, id),
                dialog, 
                dialog) == FrameDialog.RESULT_OK 
            && id != 4) {
            AccessGroup e = dialog.ruleEntry;
            Row addedRow = ruleTableModel.findChildRow(e.getInterfaceName(), e.getSequence(), e.getAcl().isEmpty());
            int idx = ruleTableModel.getRowIndex(addedRow);
            if (idx != -1) {
                table.changeSelection(idx, 0, false, false);
            }
        }
    }

    /**
     * Assumes a rule row and sets its rule's active flag to the given value.
     */
    @Override
    protected void applyToRow(Row row, boolean b)
    {
        ExtendedAccessRule rule = ((NatRuleTableModel4)row).rule;
        rule.setActive(b);
    }

    /**
     * Opens the dialog with id 4 and the row as its paste rule, which also runs the address-family
     * check; the diagram is refreshed afterwards either way.
     */
    @Override
    protected void editRow(Row row)
    {
        openRuleDialog(4, (NatRuleTableModel4)row);
        refreshDiagram();
    }

    @Override
    protected void deleteRow(Row row)
    {
        ((NatRuleTableModel4)row).rule.process();
    }

    @Override
    protected void applyFilter(CompositeFilter filter)
    {
        ruleTableModel.setFilter(filter);
    }

    /**
     * Indexed by the policy sequence in the clear-counters prompt; index 0 is blank, 1 incoming, 2
     * outgoing, 3 both directions.
     */
    private static final String [] incomingOutgoingLabels = { 
        "", "incoming", "outgoing", "incoming and outgoing" 
    };    

    /**
     * Asks the user whether to clear the hit counts of the access list
     * that holds the selected rule.
     */
    @Override
    protected void afterDelete()
    {
        Row row = getCurrentRow();
        if (!(row instanceof NatRuleTableModel4)) {
            return;
        }
        ExtendedAccessRule rule = ((NatRuleTableModel4)row).rule;
        ExtendedAccessList acl = rule.getAccessList();
        // A rule without a list, or a list whose name is null or empty, produces no prompt, since
        // the clear command is built from the name.
        if (acl != null) {
            String name = acl.getName();
            if (name == null || name.length() == 0) {
                return;
            }
            AccessGroup policy = ((FilterPolicyNode)row.getParent()).getPolicy();
            String message;
            // Global policies have no interface, so the prompt names none.
            if (policy.hasNoInterface()) {
                message = "You are about to clear the hit counts for the global access rules.\n\nDo you want to continue?";
            } else {
                message = "You are about to clear the hit counts for the access rules applied to " +
                    "the interface " + policy.getInterfaceName() + " (" + 
                    incomingOutgoingLabels[policy.getSequence()] + ").\n\nDo you want to continue?";
            }
            if (JOptionPane.showConfirmDialog(this, message, "Clear Hit Counts", JOptionPane.YES_NO_OPTION) ==
                    JOptionPane.YES_OPTION) {
                // Only a Yes answer sends the clear counters command through the config helper; No
                // or closing the dialog leaves the counts alone.
                MainFrameController.getConfigHelper().handle("clear access-list " + name + " counters");
            }
        }
    }
    
    /**
     * Opens the packet tracer from the selected rule and its policy's interface. With feature 178
     * a non-FQDN destination is run through the device's translation rules for that interface, and
     * if the address changes a copy of the rule with the translated destination is traced, leaving
     * the stored rule untouched.
     */
    @Override
    protected void beforeAddRow()
    {
        Row row = getCurrentRow();
        if (!(row instanceof NatRuleTableModel4)) {
            return;
        }
        ExtendedAccessRule rule = ((NatRuleTableModel4)row).rule;
        String interfaceName = ((FilterPolicyNode)row.getParent()).policy.getInterfaceName();
        if (firewall.isFeatureEnabled(178)) {
            AbstractNetworkObject ao = rule.getDestination();
            if (!ao.isFqdn()) {
                IpAddress ipAddress = ao.buildIpAddress();
                // Destinations that yield no IpAddress are traced unchanged.
                if (ipAddress != null) {
                    NetworkObject no1 = new NetworkObject(ipAddress);
                    NetworkObject no2 = firewall.getXlateRuleList().translate(no1, firewall.findInterface(interfaceName));
                    if (no2 != null && !no1.sameAddress(no2)) {
                        rule = rule.copy();
                        rule.setDestination(no2);
                    }
                }
            }
        }
        PacketTracerDialog.openFromPacket(rule, interfaceName, getContext());
    }

    /**
     * Exports a copy of the selected rule row, or null for any other row.
     */
    @Override
    public Object createTransferData()
    {
        Row row = getCurrentRow();
        if (row instanceof NatRuleTableModel4) {
            return ((NatRuleTableModel4)row).copy();
        } else {
            return null;
        }
    }
    
    @Override
    public Class<?> getDataClass()
    {
        return NatRuleTableModel4.class;
    }

    /**
     * Whole rules, addresses and services can be imported; acceptsClass narrows this to what the
     * selected row and column can take.
     */
    @Override
    public Class<?>[] getSupportedClasses()
    {
        return new Class[] { NatRuleTableModel4.class, AbstractNetworkObject.class, NetworkService.class };
    }

    /**
     * Whole rule rows go through the rule dialog; any other value is tried as a cell value.
     */
    @Override
    public void importValue(Object value)
    {
        if (value instanceof NatRuleTableModel4) {
            pasteRule((NatRuleTableModel4)value);
        } else {
            pasteIntoCell(value);
        }
    }

    /**
     * A paste uses id 8, or 9 when the selection is locked; the lock is cleared before the dialog
     * opens, so it affects this one paste only.
     */
    private void pasteRule(NatRuleTableModel4 ruleModel)
    {
        int id = 8;
        if (selectionLocked) {
            id = 9;
        }
        selectionLocked = false;
        openRuleDialog(id, ruleModel);
    }
    

    /**
     * Does nothing unless the selected row is a rule row and the value type matches the selected
     * column: addresses for the address columns, services for the service column.
     */
    private void pasteIntoCell(Object value)
    {
        int row = table.getSelectedRow();
        int column = table.getSelectedColumn();
        
        Row parent = table.getRowAt(row);
        if (!(parent instanceof NatRuleTableModel4)) {
            return;
        }
        
        if (value instanceof AbstractNetworkObject && isAddressColumn(column)) {
            AbstractNetworkObject o = (AbstractNetworkObject)value;
            replaceAddressCell(row, column, o);

        } else if (value instanceof NetworkService && isServiceColumn(column)) {
            NetworkService sa = (NetworkService)value;
            replaceServiceCell(row, column, sa);

        }
    }

    /**
     * A pasted address is merged with the old one rather than replacing it, except over the any
     * IPv4 value. Example: pasting host B onto a cell holding host A builds an inline group
     * DM_INLINE_NETWORK_ followed by the device's next free inline index, containing A and B.
     */
    private void replaceAddressCell(int row, int column, AbstractNetworkObject address)
    {
        AbstractNetworkObject oldValue = (AbstractNetworkObject)table.getValueAt(row, column);
        if (oldValue.equals(address)) {
            return; // nothing to be done
        }

        // An old value of ServiceObject type is refused with the address help text as the error
        // message.
        if (oldValue instanceof ServiceObject) {
            JOptionPane.showMessageDialog(this, buildAddressHelp(table.getColumnName(column) +
                " cannot contain an interface in a group."), "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Unless the family check is off, a non-any address of the other family is rejected with a
        // message naming the pasted family; an any address passes this check.
        if (!ipVersionUnchecked) {
            if (!address.isAny() && oldValue.getAddressFamily() != address.getAddressFamily()) {
                String msg = null;
                if (address.getAddressFamily() == 512) {
                    msg = "You can't use an IPv4 address on a rule that defined as an IPv6 rule. The IPv4 address will be ignored.";
                } else {
                    msg = "You can't use an IPv6 address on a rule that defined as an IPv4 rule. The IPv6 address will be ignored.";
                }
                 JOptionPane.showMessageDialog(this, msg, "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
        }

        // A security-name value is cast to a group and the address is added to it directly, with
        // no validation step and no setValueAt.
        if (oldValue.isSecurityName()) {
            NetworkObjectGroup2 group = (NetworkObjectGroup2)oldValue;
            group.addMember(address);
        } else {
            AbstractNetworkObject newValue;
            if (oldValue.equals(NetworkObject.ANY_IPV4)) {
                newValue = address;
            } else {
                // combine the old and the pasted address in a new inline group
                String typeString = "NETWORK_";
                int index = MainFrameController.currentDevice().nextFreeInlineIndex(typeString, 1);
                NetworkObjectGroup2 group = new NetworkObjectGroup2("DM_INLINE_" + typeString + index);
                group.addMember(oldValue);
                group.addMember(address);
                newValue = group;
            }

            // The new value is written only if the table's validation accepts it; otherwise the
            // cell keeps its old value.
            TableValidationObject o1 = new TableValidationObject(table, oldValue, newValue, row, column);
            if (validating(o1).isValid()) {
                table.setValueAt(newValue, row, column);
            }
        }
    }

    /**
     * Wraps the message in HTML listing the accepted address formats; the leading html tag makes
     * Swing render it as HTML in message dialogs.
     */
    public static String buildAddressHelp(String message)
    {
        StringBuffer help = new StringBuffer("<html>");
        help.append("<p><b>");
        help.append(message);
        help.append("</b></p><br>");
        help.append("<p>Accepted formats are:</p>");
        help.append("<table border=1>");
        help.append("<tr><td><b>Usage</b></td><td><b>Description</b></td></tr>");
        help.append("<tr><td>&lt;<em>ip_address</em>&gt; </td><td><em>ip_address</em> = IP Address or IP Name (host).</td></tr>");
        help.append("<tr><td>&lt;<em>ipv6_address</em>&gt; </td><td><em>ipv6_address</em> = IPv6 Address or IPv6 Name (host).</td></tr>");
        help.append("<tr><td valign=top>&lt;<em>ip_address</em>&gt;/&lt;<em>n</em>&gt; </td><td><em>ip_address</em> = IP Address or IP Name (network).<br>");
        help.append("<em>n</em> = 1-32 (subnet).</td></tr>");
        help.append("<tr><td valign=top>&lt;<em>ip_address</em>&gt;/&lt;<em>subnet_mask</em>&gt; </td><td><em>ip_address</em> = IP Address or IP Name (network).<br>");
        help.append("<em>subnet_mask</em> = Subnet Mask e.g. 255.255.255.0 (subnet).</td></tr>");
        help.append("<tr><td valign=top>&lt;<em>ipv6_address</em>&gt;/&lt;<em>n</em>&gt; </td><td><em>ipv6_address</em> = IPv6 Address or IPv6 Name (network).<br>");
        help.append("<em>n</em> = 0-128 (prefix length).</td></tr>");
        help.append("<tr><td>&lt;<em>object_name</em>&gt; </td><td><em>object_name</em> is the name of a network object (host).");
        help.append("<tr><td>&lt;<em>object_name</em>&gt; </td><td><em>object_name</em> is the name of a network object (network).");
        help.append("<tr><td>&lt;<em>object_name</em>&gt; </td><td><em>object_name</em> is the name of a network object (range).");
        help.append("<tr><td>&lt;<em>object_group_name</em>&gt; </td><td><em>object_group_name</em> is the name of a network object group.");
        help.append("<tr><td>&lt;<em>interface_name</em>&gt; </td><td><em>interface_name</em> is the name of an interface.");
        help.append("</table>");
        return help.toString();
    }
    
    private void replaceServiceCell(int row, int column, NetworkService service)
    {
        NetworkService oldValue = (NetworkService)table.getValueAt(row, column);
        if (oldValue.equals(service)) {
            return; // nothing to be done
        }

        NetworkService newValue;        
        // The pasted service's flags and port decide whether it replaces a plain protocol value.
        // Example: a service with flags 16 pasted onto the TCP protocol value replaces it
        // outright, while the same service pasted onto the UDP value falls through to grouping.
        int flags = service.getFlags();
        int port = service.getPortNumber();
        // the pasted service replaces a plain protocol it belongs to, otherwise both are grouped
        if (oldValue.equals(ProtocolObject.IP_PROTOCOL) ||
            oldValue.equals(ProtocolObject.TCP_PROTOCOL) &&  ((flags == 2 && port == 6) || flags == 16) ||
            oldValue.equals(ProtocolObject.UDP_PROTOCOL) && ((flags == 2 && port == 17) || flags == 32) ||
            oldValue.equals(ProtocolObject.ICMP_PROTOCOL) && (flags == 4 || flags == 128)) {
            newValue = service;
        } else {
            // When isInverted reports true the old value's members are copied into the new member
            // list one by one; otherwise the old value itself is the first member, and the pasted
            // service is always last.
            List members = new ArrayList();
            if (oldValue.isInverted()) {
                NetworkService[] oldMembers = ((ServiceGroup)oldValue).getMembers();
                for (int i = 0; i < oldMembers.length; i++) {
                    members.add(oldMembers[i]);
                }
            } else {
                members.add(oldValue);
            }
            members.add(service);
            // createInlineGroup may reject the members with IllegalArgumentException; its message
            // is shown and the cell stays unchanged.
            try {
                newValue = ServiceComboBox2.createInlineGroup("Service", 1, members);
            } catch (IllegalArgumentException e) {
                JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
        }

        TableValidationObject o = new TableValidationObject(table, oldValue, newValue, row, column);
        if (validating(o).isValid()) {
            table.setValueAt(newValue, row, column);
        }
    }

    /**
     * Only explicit rule rows accept a value. isAssignableFrom is called on the offered class, so
     * it matches when that class is AbstractNetworkObject or NetworkService or one of their
     * supertypes, paired with the matching column.
     */
    @Override
    public boolean acceptsClass(Class<?> clazz)
    {
        Row row = getCurrentRow();
        if (!(row instanceof NatRuleTableModel4) || ((NatRuleTableModel4)row).isSummary()) {
            return false;
        }
        
        int column = table.getSelectedColumn();
        return clazz.isAssignableFrom(AbstractNetworkObject.class) && isAddressColumn(column) ||
                clazz.isAssignableFrom(NetworkService.class) && isServiceColumn(column);
    }
    
    /**
     * The selected column is a view index, so the model indexes are converted first. JTable
     * returns -1 for a hidden column and for no selected column, so -1 never matches.
     */
    private boolean isAddressColumn(int column)
    {
        return column != -1 && (column == table.convertColumnIndexToView(2) ||
            column == table.convertColumnIndexToView(5));
    }
    
    /**
     * Model column 7 holds the service, converted to its current view position before comparing.
     */
    private boolean isServiceColumn(int column)
    {
        return column == table.convertColumnIndexToView(7);
    }
    
    /**
     * Advanced options dialog, installed on the helper only for non-management panels; the
     * settings are loaded before the dialog shows.
     */
    Action advancedAction = new AbstractAction("Advanced...") {
        @Override
        public void actionPerformed(ActionEvent e) {
            AdvancedAccessRulePanel panel = new AdvancedAccessRulePanel();
            panel.loadSettings();
            FrameDialog.show(AccessRulesPanel.this, "Access Rules Advanced Options", panel, panel);
        }
    };

    /**
     * After each table change a pending lookup left for this context's PacketTraceManager is taken
     * and its rule selected. No pending lookup leaves the selection alone; a lookup missing its
     * group or rule shows its error and clears the selection.
     */
    @Override
    public void onTableChanged()
    {
        PacketTraceManager ptm = PacketTraceManager.getInstance(getContext());
        LookupFactory.AccessRuleLookup lookup = (LookupFactory.AccessRuleLookup)ptm.takePendingObject();
        if (lookup == null) {
            return;
        }
        AccessGroup group = lookup.getAccessGroup();
        ExtendedAccessRule access = lookup.getAccessList();
        if (group != null && access != null) {
            selectRule(group, access);
        } else {
            lookup.showSelectionError();
            table.clearSelection();
        }
    }

    /**
     * Returns the view row index that was selected, or -1 after clearing the selection when the
     * rule has no row in the model.
     */
    public int selectRule(AccessGroup group, ExtendedAccessRule access)
    {
        Row row = ruleTableModel.findChildRowFor(group, access);
        int idx = row != null ? ruleTableModel.getRowIndex(row) : -1;
        if (idx != -1) {       
            table.selectRow(idx);
        } else {
            table.clearSelection();
        }
        return idx;
    }

    /**
     * With no policy for the group's interface and sequence the dialog opens with id 1 and the
     * given group; otherwise it uses the found policy, id 2 and that policy's first child row as
     * the current rule. The given rule always arrives as the paste rule.
     */
    public void addRuleForInterface(AccessGroup group, ExtendedAccessRule rule)
    {
        FilterPolicyNode node = ruleTableModel.findRule(group.getInterfaceName(), group.getSequence(), false);
        int id;
        NatRuleTableModel4 currentRule = null;
        if (node == null) {
            id = 1;
        } else {
            group = node.policy;
            id = 2;
            currentRule = (NatRuleTableModel4)node.getChildAt(0);
        }
        NatRuleTableModel4 model = new NatRuleTableModel4(rule);
        showRuleDialog(id, model, currentRule, group);
    }

    /**
     * No selection or a summary row shows an explanation and opens nothing. A rule row filters the
     * log viewer by its key hash in hex, so a hash of 255 gives 0xff; a policy row opens the
     * viewer with an empty filter.
     */
    public void showSyslogsForRule()
    {
        Row row = getCurrentRow();
        if(row == null) {
            JOptionPane.showMessageDialog(this, 
                    "<html>This feature allows you to see <b>syslogs </b> generated by this access rule "
                       +"<br>in the Real-Time Log Viewer."
                       +"<br><br> Please select an access rule in the rule table and select this feature."
                       +"", "Information", JOptionPane.INFORMATION_MESSAGE);
                       return;
        }
        ExtendedAccessRule aclRule = null;
        
        if ((row instanceof NatRuleTableModel4)) {
            NatRuleTableModel4 ruleModel = (NatRuleTableModel4)row;
            if(ruleModel.isSummary()) {
                JOptionPane.showMessageDialog(this, "<html>This feature allows you to see <b>syslogs </b> generated by this access rule "
                        +"<br>in the Real-Time Log Viewer."
                        +"<br><br> Since there are no explicit access rules configured on the firewall for this <b>implicit rule</b>, "
                        +"<br>you cannot view any specific logs. "
                        +"<br>Please select an explicit access rule to use this feature." 
                        +"", "Information", JOptionPane.INFORMATION_MESSAGE);
                        return;
            }
            aclRule = ruleModel.rule;
        } 
        
        String fStr = "";
        if(aclRule != null) {
            fStr = "0x"+ Long.toHexString(aclRule.getKeyHash());
        }
        
        MainFrameController.getInstance2().getToolbar().getLoggingModel().showViewer(fStr);
    }

    @Override
    public String getCaption()
    {
        return "access_rules";
    }

    /**
     * The add buttons and the model filter take the same mask, so the shown rows and the offered
     * add actions always agree.
     */
    private void applyRuleTypeFilter(int types)
    {
        updateAddButtons(types);
        ruleTableModel.setActionFilter(types);
    }

    /**
     * The check box is wired and added only when feature 130 is on, the config mode is 15 and the
     * config is editable; setFirewall repeats that test to refresh its state. The rule type panel
     * is always added and is hidden later through setRuleTypeVisible.
     */
    private final class OptimizationPanel extends JPanel
    {
        private final JCheckBox optimizationCheckBox = new JCheckBox("Enable access-list optimization");
        private final RuleTypePanel ruleTypePanel = new RuleTypePanel();

        OptimizationPanel()
        {
            boolean optimization = false;
            if (MainFrameController.currentDevice().isFeatureEnabled(130) &&
                (config.getMode() == 15) &&
                    MainFrameController.getInstance2().getConfigModel().isEditable()) {
                optimization = true;
                optimizationCheckBox.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        if (optimizationCheckBox.isSelected()) {
                            MainFrameController.currentDevice().setAccessListOptimizationEnabled(true);
                        } else {
                            // Disabling asks first: answer 1 turns optimization off, answer 0
                            // rechecks the box and keeps it on, and any other answer leaves the
                            // box unchecked with the device unchanged.
                            int answer = FrameDialog.showConfirm(AccessRulesPanel.this,
                                "Access-list optimization", "Disabling ACL optimization will increase the number of ACL rules. " +
                                "The non optimized rules might be more than the partition rule max and might cause memory exhaustion " +
                                "to lose partial or all the access-list configuration after disabling the optimization. " +
                                "Please save a copy of your current optimized access-list config before committing this command. " +
                                "Do you want to continue?",
                                "Yes", "No", 1);
                            if (1 == answer) {
                                optimizationCheckBox.setSelected(false);                                
                                MainFrameController.currentDevice().setAccessListOptimizationEnabled(false);
                            } else if (0 == answer) {
                                optimizationCheckBox.setSelected(true);
                                MainFrameController.currentDevice().setAccessListOptimizationEnabled(true);
                            }                            
                        }
                    }
                });
            }
            ExtendedFormBuilder builder = new ExtendedFormBuilder("left:pref, 8dlu, left:pref", this);
            if (optimization) {
                builder.append(optimizationCheckBox);
            }
            builder.append(ruleTypePanel);
        }

        /**
         * Changes the rule type panel's visibility only when it differs from the wanted state.
         */
        void setRuleTypeVisible(boolean visible)
        {
            if (ruleTypePanel.isVisible() != visible) {
                ruleTypePanel.setVisible(visible);
            }
        }
    }
    
    /**
     * The initial button comes from the stored mask: 1024 selects IPv6 only, 1536 both, and any
     * other value IPv4 only.
     */
    class RuleTypePanel extends JPanel implements ActionListener
    {
        static final String
            IPV4_AND_IPV6_LABEL = "IPv4 and IPV6",
            IPV4_ONLY_LABEL = "IPv4 Only",
            IPV6_ONLY_LABEL = "IPv6 Only";

        final JLabel typeLabel = new JLabel("Access Rule Type");
        final ButtonGroup typeGroup = new ButtonGroup();
        final JRadioButton ipv4AndIpv6Button = new JRadioButton("IPv4 and IPV6");
        final JRadioButton ipv4OnlyButton = new JRadioButton("IPv4 Only");
        final JRadioButton ipv6OnlyButton = new JRadioButton("IPv6 Only");

        RuleTypePanel()
        {
            int types = getDisplayedTypes();
            switch (types) {
                case 1024: ipv6OnlyButton.setSelected(true); break;
                case 1536: ipv4AndIpv6Button.setSelected(true); break;
                default: ipv4OnlyButton.setSelected(true); break;
            }
            typeGroup.add(ipv4AndIpv6Button);
            typeGroup.add(ipv4OnlyButton);
            typeGroup.add(ipv6OnlyButton);            

            ipv4AndIpv6Button.addActionListener(this);
            ipv4OnlyButton.addActionListener(this);
            ipv6OnlyButton.addActionListener(this);

            new ExtendedFormBuilder("pref, lgap, pref, rgap, pref, rgap, pref", this).appendLineAll(typeLabel,
                ipv4AndIpv6Button, ipv4OnlyButton, ipv6OnlyButton);                        
        }
        
        /**
         * Maps the clicked button to a mask (512 IPv4, 1536 both, 1024 IPv6), stores it with
         * setDisplayedTypes so setFirewall reads it again for the next device, and applies it to
         * the buttons and model at once.
         */
        @Override
        public void actionPerformed(ActionEvent e)
        {
            JRadioButton b = (JRadioButton)e.getSource();
            int types = 512;
            if (b == ipv4AndIpv6Button) {
                types = 1536;
            } else if (b == ipv6OnlyButton) {
                types = 1024;
            }
            setDisplayedTypes(types);
            applyRuleTypeFilter(types);
        }
    }
}
