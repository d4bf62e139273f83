/*
 * Shows the ethertype rules of a firewall configuration in a grid, one row per rule with its
 * position, action icon, ether value, interface, direction and remark. The constructor builds a
 * rule-type filter and configures the grid; setRuleSet then moves the change-listener registration
 * to the new configuration, resets the interface context and rebuilds the rows. Rule added,
 * removed and updated callbacks keep rows in step and enable the apply button. Rows are gathered
 * by walking each interface's incoming (1) and outgoing (512) ACL slots through the filter. Popup
 * menu and grid actions are forwarded to the security policy controller reached through the
 * application context.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.DataHolder;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.AccessControlList;
import com.cisco.pdm.pdmdata.EthertypeRule;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.RecordFilter;
import com.cisco.pdm.pdmdata.Rule;
import com.cisco.pdm.pdmdata.RuleChangeListener;
import com.cisco.pdm.pdmdata.RuleHolder;
import com.cisco.pdm.pdmdata.RuleNode;
import com.cisco.pdm.pdmdata.RuleTypeFilter;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Button;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.util.Vector;

import tea.set.SuperGrid;

public class EthertypeRulesPanel
    extends RulePanelBase
    implements ActionListener, RuleChangeListener {

    public RulesPanel widgets;

    public AppContext appContext;
    GridSelectionListener selectionListener;
    ButtonListener buttonListener;
    boolean initialized;

    /**
     * Column indices come from this counter in declaration order: numberColumn is 0 and
     * descriptionColumn is 5, so columnCount becomes 6. Reordering these declarations renumbers
     * the columns.
     */
    public static int nextConstant = 0;
    public static final int numberColumn = nextConstant++;
    public static final int actionColumn = nextConstant++;
    public static final int etherValueColumn = nextConstant++;
    public static final int interfaceColumn = nextConstant++;
    public static final int directionColumn = nextConstant++;
    public static final int descriptionColumn = nextConstant++;

    static final int columnCount = nextConstant;
    /**
     * Both arrays are indexed by the column constants and setupGrid reads them for every column,
     * so each must keep exactly columnCount entries in the same order.
     */
    static final String[] columnHeaders =
            new String[] {"#", "Action", "Ethervalue", "Interface", "Direction Applied", "Description"};

    static final int[] columnWidths =
            new int[] {40, 125, 132, 132, 200, 100};

    public EthertypeRulesPanel(RulesPanel widgets) {
        this.widgets = widgets;
        appContext = AppContext.getInstance();
        // The EthertypeRule class is looked up once and cached in the static field, so later
        // panels reuse it and the filter accepts only ethertype rules.
        rowFilter = new RuleTypeFilter(ethertypeRuleClass != null
                ? ethertypeRuleClass : (
                ethertypeRuleClass = classForName(
                "com.cisco.pdm.pdmdata.EthertypeRule")));
        setupGrid();
    }

    void setupGrid() {
        widgets.ethertypeRulesGrid.addActionListener(this);
        widgets.ethertypeRulesGrid.setColCount(columnCount);
        widgets.ethertypeRulesGrid.setAbsolute(3);
        widgets.ethertypeRulesGrid.setResizable(1);
        widgets.ethertypeRulesGrid.setReorderable(0);
        widgets.ethertypeRulesGrid.setRowSelectable(true);
        widgets.ethertypeRulesGrid.setHeaderSort(false);
        // The listener is stored in the field as it is created, so the field and addMenuItems hold
        // the same instance.
        addMenuItems(buttonListener = new ButtonListener());
        widgets.ethertypeRulesGrid.setRowMenu(popupMenu);
        // selectionListener must be assigned here, because setRuleSet and onLoad call
        // itemStateChanged on it and would fail while it is null.
        widgets.ethertypeRulesGrid.addItemListener(selectionListener
            = new GridSelectionListener());

        // Every column gets its width and header from the arrays, and alignment 18 is applied to
        // all rows of the column.
        for(int col = 0; col < columnCount; ++col) {
            widgets.ethertypeRulesGrid.setColWidth(col, columnWidths[col]);
            widgets.ethertypeRulesGrid.setAlignment(-1, col, 18);
            widgets.ethertypeRulesGrid.setColHeader(col, columnHeaders[col]);
        }

        widgets.ethertypeRulesGrid.setRowCharHeight(-1, 2);
        widgets.ethertypeRulesGrid.setRowHeight(-1, 36);
        widgets.ethertypeRulesGrid.setGridRowHeight(32);
        widgets.ethertypeRulesGrid.setGridMinRowHeight(32);
        widgets.ethertypeRulesGrid.setGridRowCharHeight(2);
    }

    public void setRuleSet(FirewallConfig ruleSet) {
        // Detaches from the previous configuration so it stops notifying this panel; on the first
        // call there is none. A null argument fails at addChangeListener below.
        if(this.ruleSet != null) {
            this.ruleSet.removeChangeListener(this);
        }

        this.ruleSet = ruleSet;
        this.ruleSet.addChangeListener(this);
        // The ethertype checkbox is shown only when the configuration runs in transparent mode.
        widgets.ethertypeRulesCheckbox.setVisible(this.ruleSet.getContextMode() == FirewallConfig.TRANSPARENT_MODE);
        // A null context means every interface, so the choice below shows "All Interfaces" and
        // buildRows collects rules from all interfaces.
        context = null;
        selectInterfaceFilter();
        reloadRows();
        renumberRows();
        // A null event makes the listener refresh the button states from the current selection.
        selectionListener.itemStateChanged(null);
    }

    public void selectInterfaceFilter() {
        if(context == null) {
            widgets.interfaceChoice.select("All Interfaces");
        } else {
            widgets.interfaceChoice.select(context.getNameIf());
        }
    }

    void onLoad() {
        selectionListener.itemStateChanged(null);
    }

    public SuperGrid getGrid() {
        return widgets.ethertypeRulesGrid;
    }

    public Button getPrimaryButton() {
        return widgets.editButton;
    }
    public Button getSecondaryButton() {
        return widgets.deleteButton;
    }
    public void setActive(boolean isActive) {
        // nothing to do here
    }

    void fillRowCells(EthertypeRule rule, int rowIndex) {
        Interface iface = null;
        AccessControlList acl = null;
        widgets.ethertypeRulesGrid.setAlignment(
                rowIndex, numberColumn, 18);
        // The number cell is the 1-based position of the rule in its own container, so a rule at
        // index 0 shows "1".
        widgets.ethertypeRulesGrid.setObject(rowIndex, numberColumn,
                String.valueOf(1 + rule.getRuleContainer()
                        .findRuleIndex(rule)));
        widgets.ethertypeRulesGrid.setAlignment(
            rowIndex, actionColumn, 18);

        // Action 1 shows the permit icon and action 2 the blocked icon; any other value leaves the
        // cell unchanged.
        if(rule.action == 1) {
            widgets.ethertypeRulesGrid.setObject(rowIndex, actionColumn,
                PDMImages.permit);
        } else if(rule.action == 2) {
            widgets.ethertypeRulesGrid.setObject(rowIndex, actionColumn,
                PDMImages.blocked);
        }
        String description = rule.getRemark();

        widgets.ethertypeRulesGrid.setObject(rowIndex, descriptionColumn,
                description);
        widgets.ethertypeRulesGrid.setColor(rowIndex, -99,
            UiConstants.windowColor);

        // The ether value is read from the source object as a String, and the cast fails for any
        // other type.
        widgets.ethertypeRulesGrid.setObject(rowIndex, etherValueColumn,((String) rule.getSrcObj()));
        // The container is assumed to be an AccessControlList with an attached interface, which
        // supplies both the interface name and the direction.
        acl = (AccessControlList) rule.getRuleContainer();
        iface = acl.getIface();
        widgets.ethertypeRulesGrid.setObject(rowIndex, interfaceColumn,iface.getNameIf());
        int direction = acl.getDirection();
        // Direction code 1 is shown as "incoming" and 512 as "outgoing", the same codes
        // collectRules scans.
        if (direction == 1) {
            description = "incoming";
        } else if (direction == 512) {
            description = "outgoing";
        }
        widgets.ethertypeRulesGrid.setObject(rowIndex, directionColumn,description);
        fitRowHeight(rowIndex);
    }

    protected void onItemInserted(Object item, int fromRow) {
        // Items that are not ethertype rules are ignored, so no cells are filled for them.
        if(!(item instanceof EthertypeRule)) {
            return;
        }
        EthertypeRule rule = (EthertypeRule) item;
        fillRowCells(rule, fromRow);
    }
    protected void onRowRemoving(int row) {
        // Nothing to do here
    }

    public Vector buildRows() {
        Vector rules = new Vector();
        if(context != null) {
            // The context is looked up again by name in the current configuration, because
            // collectRules matches interfaces by identity. If the lookup returns null, every
            // interface is scanned.
            context = ruleSet.findInterfaceByNameliteral(context.getNameIf());
        }
        collectRows(ruleSet, context, rowFilter, rules, false);
        return rules;
    }

    public void clearRows() {
        // Nothing to do here
    }

    public void onInterfaceUpdated(Interface iface) {
        // Nothing to do here
    }

    public void onRuleAdded(RuleNode node) {
        // A row of 0 or more enables apply and renumbers the rows; -2 only enables apply; any
        // other negative result changes nothing.
        int row = insertRule(node.getRule(), node.getPrevious(),
                node.getNext());
        if(row >= 0) {
            widgets.applyButton.setEnabled(true);
            renumberRows();
        } else if(row == -2) {
            widgets.applyButton.setEnabled(true);
        }
    }

    public void onRuleRemoved(RuleNode node) {
        int row = removeRule(node.getRule());
        // Only a removal that actually dropped a row refreshes the buttons, enables apply and
        // renumbers.
        if(row >= 0) {
            selectionListener.itemStateChanged(null);
            widgets.applyButton.setEnabled(true);
            renumberRows();
        }
    }

    public boolean isInsertAllowed() {
        // Insertion is refused when no rule is selected, or when the selected rule belongs to an
        // ACL for which confirmDeleteSharedRule returns false. A selected rule outside an ACL
        // allows it.
        boolean allowed = true;
        Rule rule = getSelectedRule();
        if (null != rule) {
            RuleHolder holder = rule.getRuleContainer();
            if (null != holder && holder instanceof AccessControlList) {
                AccessControlList acl = (AccessControlList)holder;
                if (!FeatureFlags.confirmDeleteSharedRule(acl)) {
                    allowed = false;
                }
            }
        } else {
            allowed = false;
        }
        return allowed;
    }


    public void onRuleUpdated(RuleNode node) {
        focusRule(node.getRule());
    }
    
    public int focusRule(Rule rule) {
        // Apply is enabled only when the base class found and focused a row for the rule.
        int row = super.focusRule(rule);
        if(row >= 0) {
            widgets.applyButton.setEnabled(true);
        }
        return row;
    }

    public void actionPerformed(ActionEvent e) {
        // For an object event the payload is an Integer row index, which is selected first so that
        // editRule acts on that row; other events edit the existing selection.
        if(e instanceof tea.set.ActionObjectEvent) {
            tea.set.ActionObjectEvent objEvent = (tea.set.ActionObjectEvent) e;
            Integer selectedIndex = (Integer) objEvent.getObject();
            widgets.ethertypeRulesGrid.selectRow(selectedIndex.intValue());
        }
        
        appContext.configView.securityPolicyController.editRule();
    }
    
    public boolean isEditable() {
        Rule rule = DataHolder.getGlobalData();
        // Editing is offered only when the globally held rule is an ethertype rule; a null rule
        // fails the instanceof test.
        if (rule != null && rule instanceof EthertypeRule) {
            return true;
        }
        return false;
    }
    
    public static void collectRules(
                                    FirewallConfig config, Interface iface,
                                    RecordFilter filter, 
                                    Vector rules, boolean wantNulls) {
        // The loop runs over a copy of the interfaces. Rules come out grouped per interface in
        // array order, with incoming rules before outgoing ones.
        Interface[] ifaces = config.copyInterfaces();
        for(int i = 0; i < ifaces.length; ++i) {
            Interface candidate = ifaces[i];
            if(iface != null ) {   
                // The comparison is by reference, so the filter interface must be the very object
                // held by this configuration.
                if(iface != candidate) {
                    continue;
                }
            }
            
            collectRulesOfDirection(
                candidate, 1, filter, rules, wantNulls);
            collectRulesOfDirection(
                candidate, 512, filter, rules, wantNulls);
        }
    }

    private static void collectRulesOfDirection(
        Interface iface, int direction, RecordFilter filter, Vector rules,
        boolean wantNulls) {
        // Skip interfaces missing the required ACL.

        AccessControlList acl = iface.getAclSlot(direction);
        if(acl == null) {
            return;
        }

        // Every rule in the slot is passed to the filter as a plain Rule. With
        // wantNulls set, each rejected rule adds a null, so there is one entry per rule scanned.
        for(int i = 0; i < acl.getRuleCount(); ++i) {
            Rule rule = acl.getRule(i);

            if(filter.accepts(rule)) {
                rules.addElement(rule);
            } else if(wantNulls) {
                rules.addElement(null);
            }
        }
    }                            
    /**
     * Instance entry point that delegates unchanged to the static collectRules.
     */
    public void collectRows(FirewallConfig config, Interface iface,
        RecordFilter filter, Vector rules, boolean wantNulls) {
        collectRules(config, iface, filter, rules,  wantNulls);
    }

    /**
     * Maps popup menu items to controller calls: the paste items pass true as the first flag, and
     * insert or paste before differs from after only in the third flag.
     */
    protected class ButtonListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            // Object events whose source is a MenuItem return here without calling the controller.
            if(e instanceof tea.set.ActionObjectEvent && e.getSource() instanceof MenuItem) {
                return;
            }

            final RuleActions ruleActions = appContext.configView.securityPolicyController;

            if(source == addItem) {
                ruleActions.addRule(false, false, false);
            } else if(source == insertBeforeItem) {
                ruleActions.addRuleWithFlag(false, true, true, false);
            } else if(source == insertAfterItem) {
                ruleActions.addRuleWithFlag(false, true, false, false);
            } else if(source == editItem) {
                ruleActions.editRule();
            } else if(source == deleteItem) {
                ruleActions.removeRule(false);
            } else if(source == cutItem) {
                ruleActions.removeRule(true);
            } else if(source == copyItem) {
                ruleActions.copyRule();
            } else if(source == pasteItem) {
                ruleActions.addRule(true, false, false);
            } else if(source == pasteBeforeItem) {
                ruleActions.addRuleWithFlag(true, true, true, false);
            } else if(source == pasteAfterItem) {
                ruleActions.addRuleWithFlag(true, true, false, false);
            }
        }
    }

    protected class GridSelectionListener extends ButtonStateListener {
        protected GridSelectionListener() {
            super();
        }

        public void itemStateChanged(ItemEvent e) {
            // Only the grid currently shown in the shared widgets reacts; the base class then
            // updates the buttons and the same event is forwarded to the IPsec listener.
            if(getGrid() != widgets.currentGrid) return;
            super.itemStateChanged(e);
            appContext.configView.ipsecListener.itemStateChanged(e);
        }
    }    
    static Class ethertypeRuleClass;
    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so the constructor's
     * class lookup needs no try block.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
