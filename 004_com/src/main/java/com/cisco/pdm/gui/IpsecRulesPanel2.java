/*
 * Shows the IPSec rules of the current interface in a grid, one row per rule gathered from the
 * IPSec config's crypto maps, and routes button, grid and context-menu actions to add, insert,
 * edit, delete, cut, copy and paste. Changes to the rule set come back through the
 * RuleChangeListener callbacks, which update rows, renumber them, mark the crypto config modified
 * and enable Apply. Apply validates the rule set and refuses while a pending tunnel policy exists.
 * Otherwise it builds CLI commands from host/network changes plus the sorted crypto maps and sends
 * them; Reset reloads from the device. One rule dialog controller is created on first use and
 * reused, and rules flagged implicit are shown but cannot be edited, copied, deleted or used as an
 * insertion point.
 */
package com.cisco.pdm.gui;

import com.cisco.dmcommon.util.ComponentUtils;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.widgets.DataHolder;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.AccessControlList;
import com.cisco.pdm.pdmdata.AccessControlRule;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.ManagedItem;
import com.cisco.pdm.pdmdata.NATRule;
import com.cisco.pdm.pdmdata.NetworkObjectNode;
import com.cisco.pdm.pdmdata.RecordFilter;
import com.cisco.pdm.pdmdata.Rule;
import com.cisco.pdm.pdmdata.RuleChangeListener;
import com.cisco.pdm.pdmdata.RuleHolder;
import com.cisco.pdm.pdmdata.RuleNode;
import com.cisco.pdm.pdmdata.RuleTypeFilter;
import com.cisco.pdm.pdmdata.UiConstants;
import com.cisco.pdm.pdmdata.vpn.CryptoMap;
import com.cisco.pdm.pdmdata.vpn.CryptoMapEntry;

import java.awt.Button;
import java.awt.Cursor;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import tea.set.Grid;
import tea.set.SuperGrid;

/**
 * Registered as action listener on the form's buttons and grid, item listener on the two view
 * checkboxes, and change listener on the current FirewallConfig.
 */
public class IpsecRulesPanel2 extends RulePanelBase implements ActionListener,
        ItemListener, RuleChangeListener {
    public IpsecRulesPanel form;

    RuleSelectionListener selectionListener;

    RuleMenuListener menuListener;

    MenuItem tunnelPolicyItem;

    boolean previewMode = false;

    /**
     * Incremented once per COL_ constant in declaration order, giving indexes 0 to 7; after the
     * last one it holds 8, which columnCount copies, so reordering these declarations reorders the
     * columns.
     */
    static int columnCounter = 0;

    public static final int COL_INDEX   = columnCounter++;

    public static final int COL_ACTION  = columnCounter++;

    public static final int COL_SRC_NETWORK = columnCounter++;

    public static final int COL_DST_NETWORK = columnCounter++;

    public static final int COL_SERVICE = columnCounter++;

    public static final int COL_TUNNEL_POLICY = columnCounter++;

    private static final int COL_TIME_RANGE = columnCounter++;

    public static final int COL_DESCRIPTION = columnCounter++;
    /**
     * Number of columns in the table constructed for a firewall config entry.
     */
    private final int columnCount = columnCounter;

    /**
     * Indexed by the COL_ constants, so order and length must match them; initTable reads entries
     * 0 to columnCount-1.
     */
    static final String[] COLUMN_HEADERS = new String[] {
            "#",
            "Action",
            FirewallUtils.getPlatformName() + " Side\nHost/Network",
            "Remote Side\nHost/Network",
            "Service",
            "Tunnel Policy"					,
            "Time Range",
            "Description"
    };

    /**
     * One width per column in the same order as COLUMN_HEADERS, applied by initTable's loop.
     */
    static final int[] COLUMN_WIDTHS = new int[] {
            40,
            70,
            154,
            154,
            80	,
            120,
            100,
            600
    };

    /**
     * Attached only to the description column, and only when the context menu is enabled; the row
     * header uses the inherited popupMenu.
     */
    private PopupMenu rowPopupMenu = new PopupMenu();

    private MenuItem editDescriptionItem = new MenuItem("Edit Description...");

    /**
     * Both are created together on the first add or edit and then reused; later uses only call
     * setDevice to point the controller at the current rule set.
     */
    RuleEditorPanel ruleEditorState = null;

    IpsecRuleController ruleDialog = null;

    /**
     * Built at class load because the text embeds the platform name; shown whenever an implicit
     * rule is edited, deleted, cut or copied.
     */
    static String implicitRuleMessage;
    static {
        implicitRuleMessage = "You cannot edit, delete or copy an implicit rule.  "
                + FirewallUtils.getPlatformName()
                + " implicitly accepts the traffic selection proposal from remote clients when configured with a dynamic tunnel policy. You can override it by giving a specific traffic selection.";
    }

    /**
     * Construct the IPSec rules panel, basically a table, and open a rule
     * dialog for user input and editing.
     *
     * @param form
     *            Form holding the rules grid and its buttons.
     */
    public IpsecRulesPanel2(IpsecRulesPanel form) {
        // Must be assigned before initTable, which configures form.rulesGrid.
        this.form = form;

        // buildRows passes this filter to collectRows to decide which rules become rows.
        rowFilter = new RuleTypeFilter(6);

        // Creates selectionListener, which setRuleSet and onLoad call directly, so it must run
        // before either.
        initTable();

        form.showDetailCheckbox.addItemListener(this);
        form.showSummaryCheckbox.addItemListener(this);
        form.addButton.addActionListener(this);
        form.editButton.addActionListener(this);
        form.deleteButton.addActionListener(this);
        form.applyButton.addActionListener(this);
        form.resetButton.addActionListener(this);
    }

    /**
     * Configures the grid's columns, menus and row heights once; later content comes from fillRow
     * and renderRow.
     */
    void initTable() {

        form.rulesGrid.addActionListener(this);
        form.rulesGrid.setColCount(columnCount);
        form.rulesGrid.setAbsolute(3);
        form.rulesGrid.setResizable(1);
        form.rulesGrid.setReorderable(0);
        form.rulesGrid.setRowSelectable(true);
        form.rulesGrid.setHeaderSort(false);

        // The listener is kept in a field because tunnelPolicyItem below reuses it.
        addMenuItems(menuListener = new RuleMenuListener());

        if (useContextMenu) {
            // popupMenu used here for row header, but rowPopupMenu used for the description column
            popupMenu.add(new MenuItem("-"));
            // tunnelPolicyItem exists only in this branch, which is why RuleSelectionListener
            // checks useContextMenu before touching it.
            popupMenu.add(tunnelPolicyItem = new MenuItem("View Tunnel Policy"));
            tunnelPolicyItem.addActionListener(menuListener);
            form.rulesGrid.setRowMenu(popupMenu);
            rowPopupMenu.add(editDescriptionItem);
            // setRuleSet removes this menu again when the device lacks editable descriptions.
            form.rulesGrid.setColMenu(COL_DESCRIPTION, rowPopupMenu);
            editDescriptionItem.addActionListener(new RuleDescriptionListener(this));
            form.rulesGrid.setMenuIndicator(false);
        } else {
            form.rulesGrid.setRowMenu(popupMenu);
        }
        form.rulesGrid.addItemListener(selectionListener = new RuleSelectionListener());

        // Relies on COLUMN_WIDTHS and COLUMN_HEADERS having at least columnCount entries.
        for (int i = 0; i < columnCount; i++) {
            form.rulesGrid.setColWidth(i, COLUMN_WIDTHS[i]);
            form.rulesGrid.setAlignment(-1, i, 18);
            form.rulesGrid.setColHeader(i, COLUMN_HEADERS[i]);
        }

        /** fix the row height */
        form.rulesGrid.setRowCharHeight(-1, 2);
        form.rulesGrid.setRowHeight(-1, 36);
        form.rulesGrid.setGridRowHeight(36-4);
        form.rulesGrid.setGridMinRowHeight(36-4);
        form.rulesGrid.setGridRowCharHeight(2);

        form.rulesGrid.setFont(UiConstants.standardFont);

    }

    /**
     * Precondition: ruleSet must not be null. The old config is detached first so its changes stop
     * updating this grid; on the first call there is none.
     */
    public void setRuleSet(FirewallConfig ruleSet) {
        if (this.ruleSet != null)
            this.ruleSet.removeChangeListener(this);
        this.ruleSet = ruleSet;
        this.ruleSet.addChangeListener(this);

        // feature 23: editable rule descriptions
        if (!this.ruleSet.supportsFeatureId(23)) {
            // Without the feature the description column loses its menu and its header reads as
            // read-only.
            form.rulesGrid.setColMenu(COL_DESCRIPTION, null);
            form.rulesGrid.setCell(-1, COL_DESCRIPTION, new tea.set.MultiLineLabel("Description\n(Read Only)") );
        }

        // Rows are rebuilt first, then the listener is called with a null event so button and menu
        // state match the new rows.
        this.reloadRows();
        selectionListener.itemStateChanged(null);
    }

    /**
     * Renumbers after the base rebuild so the "#" column shows positions for the new rows.
     */
    public void reloadRows() {
        super.reloadRows();
        this.renumberRows();
    }

    void onLoad() {
        selectionListener.itemStateChanged(null);
    }

    public SuperGrid getGrid() {
        return form.rulesGrid;
    }

    public Button getPrimaryButton() {
        return form.editButton;
    }

    public Button getSecondaryButton() {
        return form.deleteButton;
    }

    /**
     * previewMode true is the detail view. The selected rule is captured before redrawing and its
     * row reselected. Auto-repaint is off during the loop so the grid repaints once.
     */
    public void refreshRows(boolean previewMode) {
        this.previewMode = previewMode;
        Grid grid = getGrid();
        Rule rule = this.getSelectedRule();
        grid.setAutoRepaint(false);

        for (int row = 0; row < rows.size(); row++) {
            Rule r = (Rule)rows.elementAt(row);
            renderRow(row,COL_SRC_NETWORK,COL_DST_NETWORK,r,previewMode);
            fitRowHeight(row);

                if (rule == r) {
                    getGrid().deselectRow(row);
                    selectRowAt(row);
                }
        }
        grid.repaint();

        grid.setAutoRepaint(true);
    }

    /**
     * Finds a rule's tunnel policy: its container when that is a CryptoMapEntry, or the crypto map
     * of its AccessControlList; other containers give null, which fillRow, isImplicitRule and
     * copyRule do not check.
     */
    public static CryptoMapEntry getRuleDescriptor(Rule rule) {
        RuleHolder container = rule.getRuleContainer();
        if (container instanceof CryptoMapEntry) {
            return (CryptoMapEntry) container;
        }
        if (container instanceof AccessControlList) {
            return ((AccessControlList)container).getCryptoMap();
        }
        return null;
    }

    /**
     * Rejects the rules that isImplicitRule identifies.
     */
    boolean accepts(Rule rule) {
        return !isImplicitRule(rule);
    }

    /**
     * True only for a rule on a dynamic tunnel policy whose single, non-group source object is
     * symmetric. The && order makes the cast run only when the source is not a group.
     */
    static boolean isImplicitRule(Rule rule) {
        CryptoMapEntry descriptor = getRuleDescriptor(rule);
        return descriptor.isDynamic() && !rule.isSrcGroup()
                && ((NetworkObjectNode)rule.getSrcRuleObj()).isSymmetric();
    }

    /**
     * fill row with contents from the rule
     */
    void fillRow(AccessControlRule rule, int row) {
        ManagedItem service = null;
        String serviceString = null;
        SuperGrid grid = form.rulesGrid;

        // COL_INDEX
   grid.setAlignment(row, COL_INDEX, 18);
        // Implicit rules get "-"; others show a 1-based position, so findRuleIndex 0 displays "1".
        if (rule.isImplicit()) {
            grid.setObject(row, COL_INDEX, "-");
        } else {
            grid.setObject(row, COL_INDEX, String.valueOf(rule.getRuleContainer().findRuleIndex(rule) + 1));
        }

        // COL_ACTION
   grid.setAlignment(row, COL_ACTION, 18);
   // Action 1 shows "protect" and 2 "do not protect"; any other value leaves the cell unchanged.
   if (rule.action==1)
           grid.setObject(row, COL_ACTION, "protect");
   else if (rule.action==2)
           grid.setObject(row, COL_ACTION, "do not\n protect");

        // COL_SERVICE
        service = rule.getDstService();
        // Default category, used when the service is not a ManagedItem; a null service also fails
        // instanceof, so getCategory is never called on null.
        int serviceType = 2;
        if (service instanceof ManagedItem) {
            serviceType = service.getCategory();
        }
        // A rule with no table text gets an empty cell without an icon.
        if ((serviceString = rule.getDstServiceForTable()) != null) {
            grid.setCellTextAndImage(row, COL_SERVICE, serviceString, FeatureFlags.getProtocolIcon(serviceType));
        } else {
            grid.setObject(row, COL_SERVICE, "");
        }

        // COL_DESCRIPTION
        if (rule.isImplicit()) {
            grid.setObject(row, COL_DESCRIPTION, "Implicit rule");
        } else {
            grid.setObject(row, COL_DESCRIPTION, rule.getRemark());
        }

       grid.setColor(row, -99, UiConstants.windowColor);
        // Fills the source and destination columns in summary or detail form according to
        // previewMode.
        renderRow(row,COL_SRC_NETWORK,COL_DST_NETWORK,rule,previewMode);

        // COL_TUNNEL_POLICY
        CryptoMapEntry entry = getRuleDescriptor(rule);
        // Assumes getRuleDescriptor found an entry; its name fills the Tunnel Policy column.
        grid.setObject(row, COL_TUNNEL_POLICY, entry.getName());

        // COL_TIME_RANGE
        grid.setObject(row, COL_TIME_RANGE, null == rule.getTimeRangeName() ? GroupChoiceHandler.NOT_APPLIED : rule.getTimeRangeName());

        // Runs after every cell is set so the height fits multi-line content such as "do not\n
        // protect".
        fitRowHeight(row);
    }

    /**
     * Rule was inserted in the firewall config at 'row'. Fill the table row
     * at the same position.
     */
    protected void onItemInserted(Object item, int row) {
        // Inserted items that are not access-control rules get no row content.
        if (!(item instanceof AccessControlRule))
            return;
        fillRow((AccessControlRule) item, row);
    }

    /**
     * Rule at 'index' is being removed from firewall config; nothing to do
     * here.
     */
    protected void onRowRemoving(int index) {
    }

    /**
     * Rebuild table rows.
     */
    public Vector buildRows() {
        Vector rows = new Vector();

        if(this.context != null) {
            // Re-resolves the held interface by name in the current ruleSet so rows are collected
            // against that config's interface object; a null context is passed through unchanged.
            this.context = this.ruleSet.findInterfaceByNameliteral(context.getNameIf());
        }
        collectRows(this.ruleSet, this.context, rowFilter, rows, false);

        return rows;
    }

    public void clearRows() {
        SuperGrid grid = getGrid();
    }

    public void onUpdate(Interface ifc) {
    }

    /***************************************************************************
     * FIREWALL ACCESSLIST CHANGE LISTENER:
     */
    public void onRuleAdded(RuleNode node) {
        // insertRule gives a negative row when the rule is not shown; only shown rules mark the
        // crypto config modified, enable Apply and shift the numbering.
        if (insertRule(node.getRule(), node.getPrevious(), node.getNext()) >= 0) {
            ruleSet.getDeviceConfig().getCryptoConfig().setModified();
            form.applyButton.setEnabled(true);
            renumberRows();
        }
    }

    public void onRuleRemoved(RuleNode node) {
        // The removed rule may have been selected, so button and menu state are refreshed before
        // renumbering.
        if (this.removeRule(node.getRule()) >= 0) {
            this.selectionListener.itemStateChanged(null);
            ruleSet.getDeviceConfig().getCryptoConfig().setModified();
            form.applyButton.setEnabled(true);
            renumberRows();
        }
    }

    public void onRuleUpdated(RuleNode node) {
        focusRule(node.getRule());
    }

    /**
     * A row of 0 or more means the rule is in the grid, so the update counts as an unapplied
     * change.
     */
    public int focusRule(Rule rule) {
        int row = super.focusRule(rule);
        if (row >= 0) {
            ruleSet.getDeviceConfig().getCryptoConfig().setModified();
            form.applyButton.setEnabled(true);
        }
        return row;
    }

    /*************************************************************************
     * ACTION HANDLER
     */
    /**
     * an event was received from a button or the grid
     */
    public void actionPerformed(ActionEvent ae) {

        Object source = ae.getSource();
        if (source == form.addButton) {
            openRuleDialog(false, false, false);

        } else if (source == form.editButton) {
            editRule();

        } else if (source == form.deleteButton) {
            // copyRule(false) deletes the selected rule without putting a copy on the clipboard.
            copyRule(false);

        } else if (source == form.applyButton) {
            // When the event's command is "Change Panel After Apply", failure propagates to that
            // caller as an exception; otherwise Apply just stops.
            if (!FeatureFlags.validateRuleSet((RecordFilter) null)) {
                if (ae.getActionCommand().equals("Change Panel After Apply")) {
                    throw new IllegalArgumentException("");
                }
                return;
            }

            // A non-null entry blocks Apply; the message names it and says no IPSec rules use it.
            CryptoMapEntry pendingTunnelPolicy = ruleSet.getDeviceConfig().getIpsecConfig().findFirstEntry();
            if (pendingTunnelPolicy != null) {
                PromptDialog
                .displayMessage(
                        form,
                        "There are no IPSec rules using the Tunnel Policy "
                        + pendingTunnelPolicy.getName()
                        + ". "
                        + MessageStrings.ipsecTunnelPolicyMessage
                        + "\nYou can either define a new IPSec rule using the tunnel policy, or undo the IPSec rule changes by pressing the Reset button on this panel and delete the tunnel policy by switching to the Tunnel Policy category from the left-hand side menu tree.",
                        2);

                VpnPanel aVpnPanel = AppContext.getInstance().configView.vpnPanel;
                // With the panel-switch command, the call ends normally only when the Tunnel
                // Policy category is already selected; any other selection throws.
                if (ae.getActionCommand().equals("Change Panel After Apply")) {
                    if (aVpnPanel.tree.getSelectedNav().name
                            .equals("Tunnel Policy")) {
                        // if Tunnel Policy category is selected already.
                        return;  //note: this is "return" and not "throw new ..."
                    } else {
                        throw new IllegalArgumentException("");
                    }
                }
                return;
            }

            // save rules and apply the changes
            Vector cliContainer = new Vector();
            // Host/network commands go into cliContainer first, so they precede the crypto map
            // commands.
            HostNetworkPanelController.saveChanges(ruleSet, cliContainer);
            // The rule set's commands are its crypto maps' commands. saveChanges has already
            // appended them in this pass, and a map appends nothing again until resetCounted.
            Vector cryptoMaps = ruleSet.getDeviceConfig().getIpsecConfig().getSortedMaps();
            for (int i = 0; i < cryptoMaps.size(); i++)
                ((CryptoMap) cryptoMaps.elementAt(i)).appendCommands(cliContainer);

            // Only a successful send clears the modified flag and disables Apply on both this form
            // and the VPN panel's IPSec rules panel.
            boolean success = AppContext.getInstance().applyFirewallCommands(
                    cliContainer, false);
            if (success) {
                ruleSet.getDeviceConfig().getCryptoConfig().resetModified();
                form.applyButton.setEnabled(false);
                AppContext.getInstance().configView.vpnPanel.ipsecRulesPanel.applyButton.setEnabled(false);
            }

            ComponentUtils.requestInitialFocus(form);
        } else if (source == form.resetButton) {
            // Reloads the configuration from the device, then clears the modified flag so Apply
            // stays off.
            AppContext.getInstance().refreshAndLoad(false, false);
            ruleSet.getDeviceConfig().getCryptoConfig().resetModified();
            form.applyButton.setEnabled(false);
        } else {
            // Any other source is the grid; an ActionObjectEvent carries the row number, which is
            // selected before editRule reads the selection.
            if (ae instanceof tea.set.ActionObjectEvent) {
                int ln = ((Integer)((tea.set.ActionObjectEvent) ae).getObject()).intValue();
                form.rulesGrid.selectRow(ln);
            }
            editRule();
        }
    }

    /**
     * a detail/summary checkbox was changed
     */
    public void itemStateChanged(ItemEvent ie) {
        // Selecting the detail box while already in detail, or the summary box while already in
        // summary, is a no-op. From summary (previewMode false), picking detail calls
        // refreshRows(true).
        Object source = ie.getSource();
        if (source == form.showDetailCheckbox || source == form.showSummaryCheckbox) {
            if((source == form.showDetailCheckbox && previewMode) || (source == form.showSummaryCheckbox && !previewMode)) {
                return;
            }
            AppContext.getInstance().setCursor(
                    Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            refreshRows(!previewMode);
            AppContext.getInstance().setCursor(
                    Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        }
    }

    /**
     * True when the shared DataHolder holds a rule that is not a NATRule.
     */
    public boolean isEditable() {
        Rule rule = DataHolder.getGlobalData();
        return rule != null && !(rule instanceof NATRule);
    }

    // --------------------------------------------------------------------------
    // INTERNAL EVENT CLASSES
    // --------------------------------------------------------------------------
    protected class RuleSelectionListener extends ButtonStateListener {

        protected RuleSelectionListener() {
            super();
        }

        /**
         * Forwards the event to the security-policy listener and enables "View Tunnel Policy" only
         * while a row is selected.
         */
        public void itemStateChanged(ItemEvent ie) {
            super.itemStateChanged(ie);
            AppContext.getInstance().configView.securityPolicyListener.itemStateChanged(ie);
            if (useContextMenu) {
                tunnelPolicyItem.setEnabled(getSelectedRule() != null);
            }
        }

    }

    /**
     * Opens the tunnel policy of the selected rule in a dialog; the config is marked modified only
     * when the user presses OK and the dialog reports a change.
     */
    void showTunnelPolicy() {
        TunnelPolicyPanel3 policyEditor = null;
        CryptoMapEntry policy = null;
        Rule rule = getSelectedRule();
        if (rule == null) return;
        if (rule.getRuleContainer() instanceof AccessControlList)
            policy = ((AccessControlList)rule.getRuleContainer()).getCryptoMap();
        else
            policy = (CryptoMapEntry)rule.getRuleContainer();
        policyEditor = new TunnelPolicyPanel3();
        TunnelPolicyDialog policyDialog = new TunnelPolicyDialog(policyEditor, policy);
        if (FrameDialog.showDefaultDialog(form, "Tunnel Policy", policyEditor, policyDialog) == FrameDialog.RESULT_OK && policyDialog.modified) {
            ruleSet.getDeviceConfig().getCryptoConfig().setModified();
            form.applyButton.setEnabled(true);
        }
    }

    /***********************************************************************
     * COLLECT ROWS: gathers the rules of the given interface that pass the
     * filter.
     */
    public void collectRows(FirewallConfig firewallConfig, Interface ifc,
            RecordFilter filter, Vector v, boolean implicitFlag) {
        // Delegates entirely to the IPSec config, which adds the rules of its maps that match the
        // interface and filter into v.
        firewallConfig.getDeviceConfig().getIpsecConfig().applyToMaps(ifc, filter, v);
    }

    protected class RuleMenuListener implements ActionListener {
        public void actionPerformed(ActionEvent ae) {
            Object source = ae.getSource();
            // Object events fired by menu items are dropped; only plain menu actions reach the
            // dispatch below.
            if (ae instanceof tea.set.ActionObjectEvent
                    && ae.getSource() instanceof MenuItem) {
                return;
            }

            // Arguments are (paste, addontop, above): the insert and paste-before items pass above
            // true, the after items false.
            if (source == addItem) {
                openRuleDialog(false, false, false);
            } else if (source == insertBeforeItem) {
                openRuleDialog(false, true, true);
            } else if (source == insertAfterItem) {
                openRuleDialog(false, true, false);
            } else if (source == editItem) {
                editRule();
            } else if (source == deleteItem) {
                copyRule(false);
            } else if (source == cutItem) {
                copyRule(true);
            } else if (source == copyItem) {
                addRuleCopy();
            } else if (source == pasteItem) {
                openRuleDialog(true, false, false);
            } else if (source == pasteBeforeItem) {
                openRuleDialog(true, true, true);
            } else if (source == pasteAfterItem) {
                openRuleDialog(true, true, false);
            } else if (source == tunnelPolicyItem) {
                showTunnelPolicy();
            }
        }
    }

    /**
     * Title example: paste=true, addontop=true, above=false gives "Paste Rule After"; a plain add
     * gives "Add Rule " with a trailing space.
     */
    void openRuleDialog(boolean paste, boolean addontop, boolean above) {
        AppContext dMgr = AppContext
                .getInstance();
        String title;
        Rule rule = null;

        title = (paste ? "Paste" : (addontop ? "Insert" : "Add")) + " Rule "
        + (addontop ? (above ? "Before" : "After") : "");

        if (ruleDialog == null) {
            ruleEditorState = new RuleEditorPanel();
            ruleDialog = new IpsecRuleController(ruleSet, ruleEditorState);
        } else
            ruleDialog.setDevice(ruleSet);

        // Insert and paste before/after need a selected rule, since rule is dereferenced without a
        // null check; implicit rules are refused as a position.
        if (addontop) {
            rule = this.getSelectedRule();
            if (rule.isImplicit()) {
                PromptDialog
                .displayMessage(
                        CliContext
                                .getFrame(),
                        "You cannot use implicit rules as reference point since they do not exist in your configuration file."
                        + " Try \"Add...\" instead.",
                        1);
                return;
            }
        }
        // we'll be doing some long work now..
        ruleDialog.open(paste, rule, false, above);

        // The wait cursor covers the modal dialog and is restored after it closes.
        dMgr.setCursor(Cursor
                .getPredefinedCursor(Cursor.WAIT_CURSOR));
        FrameDialog.showDefaultDialogNoParentNoHelp(title, ruleEditorState, ruleDialog);
        // A defined time range or a new pending tunnel policy leaves changes that only Apply
        // sends, whatever button closed the dialog.
        if (ruleDialog.hasTimeRange()) {
            form.applyButton.setEnabled(true);
        }
        if (ruleDialog.hasPendingTunnelPolicy()) {
            ruleSet.getDeviceConfig().getCryptoConfig().setModified();
            form.applyButton.setEnabled(true);
        }
        dMgr.setCursor(Cursor
                .getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Edits the selected rule in the shared dialog; nothing happens with no selection.
     */
    void editRule() {
        AppContext dMgr = AppContext
                .getInstance();
        Rule rule = null;

        rule = this.getSelectedRule();
        if (rule == null)
            return;
        if (rule.isImplicit()) {
            PromptDialog.displayMessage(form, implicitRuleMessage,
                    1);
            return;
        }

        if (ruleDialog == null) {
            ruleEditorState = new RuleEditorPanel();
            ruleDialog = new IpsecRuleController(ruleSet,
                    ruleEditorState);
        } else
            ruleDialog.setDevice(ruleSet);

        // we'll be doing some long work now..
        ruleDialog.open(false, rule, true, false);

        dMgr.setCursor(Cursor
                .getPredefinedCursor(Cursor.WAIT_CURSOR));
        int exitOption = FrameDialog.showDefaultDialogNoParentNoHelp("Edit Rule", ruleEditorState,
                ruleDialog);
        if (exitOption == FrameDialog.RESULT_OK) {
            // The row is redrawn only when the form reports changes; focusRule also marks the
            // config modified.
            if (ruleDialog.isFormChanged()) {
                focusRule(rule);
            }
            // Time range or exemption changes enable Apply even without a form change.
            if (ruleDialog.hasTimeRange() || ruleDialog.isExemptChanged()) {
                form.applyButton.setEnabled(true);
            }
            if (ruleDialog.hasPendingTunnelPolicy()) {
                ruleSet.getDeviceConfig().getCryptoConfig().setModified();
                form.applyButton.setEnabled(true);
            }
        }
        dMgr.setCursor(Cursor
                .getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * With remove true this is a cut: the rule is copied to the clipboard, then deleted. With
     * false it only deletes. Removal goes through the rule's tunnel policy; the grid is not
     * touched here.
     */
    void copyRule(boolean remove) {
        Rule template = null;
        template = this.getSelectedRule();
        if (template == null)
            return;
        if (template.isImplicit()) {
            PromptDialog.displayMessage(form, implicitRuleMessage,
                    1);
            return;
        }
        if (remove)
            addRuleCopy();
        getRuleDescriptor(template).deleteRule(template);
    }

    /**
     * Requires a selected rule. A clone goes to the shared clipboard, and onLoad then refreshes
     * button and menu state so paste items reflect it.
     */
    void addRuleCopy() {
        Rule rule = this.getSelectedRule();
        if (rule.isImplicit()) {
            PromptDialog.displayMessage(form, implicitRuleMessage,
                    1);
            return;
        }
        DataHolder.setGlobalData((Rule) rule.clone());
        onLoad();
    }

}
