/*
 * Shows the access rules of a firewall configuration in the rules panel's grid, one row per rule,
 * and keeps that grid in step with the configuration. setRuleSet registers the panel as a change
 * listener and reloads the rows. buildRows gathers them through collectRules, which walks each
 * interface's inbound and outbound access lists, and fillAclRow and refreshRows paint them. The
 * onRule callbacks insert, remove or refocus rows as the configuration changes and enable the
 * Apply button. Row menu and grid actions go to the security policy controller, which acts on the
 * selected row. The column indices are static fields, so a column removed in one panel shifts the
 * indices seen by every instance.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.gui.widgets.DataHolder;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.AccessControlList;
import com.cisco.pdm.pdmdata.AccessControlRule;
import com.cisco.pdm.pdmdata.UiConstants;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.ImplicitOutboundRuleHolder;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.ManagedItem;
import com.cisco.pdm.pdmdata.NATRule;
import com.cisco.pdm.pdmdata.NetworkObjectGroup;
import com.cisco.pdm.pdmdata.RecordFilter;
import com.cisco.pdm.pdmdata.Rule;
import com.cisco.pdm.pdmdata.RuleChangeListener;
import com.cisco.pdm.pdmdata.RuleHolder;
import com.cisco.pdm.pdmdata.RuleNode;
import com.cisco.pdm.pdmdata.RuleTypeFilter;
import com.cisco.pdm.pdmdata.config.LoggingConfig2;

import java.awt.Button;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.util.Vector;

import javax.swing.JCheckBox;

import tea.set.Grid;
import tea.set.SuperGrid;

public class AclRulesPanel extends RulePanelBase implements ActionListener, RuleChangeListener {
    public RulesPanel rulesPanel;
    public AppContext app;
    RuleSelectionListener selectionListener;
    RowMenuListener menuListener;
    /**
     * Passed to renderRow for the source and destination cells; refreshRows stores it and
     * fillAclRow reads the stored value.
     */
    boolean showDisabled;
    /**
     * Set from outside through setForceRefresh; refreshRows then rebuilds each rule whose
     * sameOwner() is true and clears the flag.
     */
    private boolean forceRefresh = false;
    /**
     * When set, refreshRows rebuilds every rule, not only those picked by forceRefresh, and then
     * clears it.
     */
    private boolean reloadPending = false;

    /**
     * Indices are handed out in declaration order, so ruleNumberColumn is 0, logColumn 8,
     * descriptionColumn 10 and columnCount 11. columnHeaders and columnWidths must list their
     * entries in this same order.
     */
    static int columnCounter = 0;
    private static int ruleNumberColumn = columnCounter++;
    private static int enabledColumn = columnCounter++;
    private static int actionColumn = columnCounter++;
    private static int sourceColumn = columnCounter++;
    private static int destinationColumn = columnCounter++;
    private static int directionColumn = columnCounter++;
    private static int interfaceColumn = columnCounter++;
    private static int serviceColumn = columnCounter++;
    private static int logColumn = columnCounter++;
    private static int timeRangeColumn = columnCounter++;
    private static int descriptionColumn = columnCounter++;
    private static int columnCount = columnCounter;

    final static String[] columnHeaders =
        { "#",
          "Rule\nEnabled",
          "Action",
          "Source\nHost/Network",
          "Destination\nHost/Network",
          "Rule Applied \nTo Traffic",
          "Interface",
          "Service",
          "Log Level\nInterval",
          "Time Range",
          "Description",
    };


    /**
     * Widths by column index, parallel to columnHeaders.
     */
    final static int[] columnWidths =
        { 40,
          48,
          45,
          144,
          144,
          80,
          85,
          100,
          100,
          100,
          600
        };

    /**
     * Popup for the description column with its single item; it is only attached when
     * useContextMenu is set.
     */
    private PopupMenu rowMenu = new PopupMenu();
    private MenuItem editDescriptionItem = new MenuItem("Edit Description...");

    /**
     * Popup for the log column, attached under the same condition as the description popup.
     */
    private PopupMenu columnMenu = new PopupMenu();
    private MenuItem editLogItem = new MenuItem("Edit Log Option...");


    /** Create the access rule view on the grid of the given rules panel. */
    public AclRulesPanel(RulesPanel rulesPanel) {
	this.rulesPanel = rulesPanel;
	app = AppContext.getInstance();
	// Only AccessControlRule items pass this filter, which collectRules uses to keep rules or pad
	// with null.
	rowFilter =
	    new RuleTypeFilter(class$("com.cisco.pdm.pdmdata.AccessControlRule"));
        initTable();
    }

    /** Initialize the grid. */
    void initTable() {
        // Grid actions reach actionPerformed, which selects the row carried by the event and edits
        // the selected rule.
        rulesPanel.accessRulesGrid.addActionListener(this);

        // define the grid columns
        rulesPanel.accessRulesGrid.setColCount(columnCount);
        rulesPanel.accessRulesGrid.setAbsolute(3);
        rulesPanel.accessRulesGrid.setResizable(1);
        rulesPanel.accessRulesGrid.setReorderable(0);
        rulesPanel.accessRulesGrid.setRowSelectable(true);
        rulesPanel.accessRulesGrid.setHeaderSort(false);

        // Add the rule menu items for the row popup.
        addMenuItems(menuListener = new RowMenuListener());
        // addMenuItems has just filled the inherited popupMenu and wired its items to
        // RowMenuListener, so the menu is complete when set as the row menu.
        rulesPanel.accessRulesGrid.setRowMenu(popupMenu);
        if (useContextMenu) {
            rowMenu.add(editDescriptionItem);
            // Column menus on the description and log columns give those cells their own edit
            // items in place of the row menu.
            rulesPanel.accessRulesGrid.setColMenu(descriptionColumn, rowMenu);
            editDescriptionItem.addActionListener(new RuleDescriptionListener(this));
            columnMenu.add(editLogItem);
            rulesPanel.accessRulesGrid.setColMenu(logColumn, columnMenu);
            editLogItem.addActionListener(new LogOptionListener());
            rulesPanel.accessRulesGrid.setMenuIndicator(false);
        }
        // The listener is kept in a field so other methods can call itemStateChanged(null) to
        // refresh the button states.
        rulesPanel.accessRulesGrid.addItemListener(selectionListener = new RuleSelectionListener());

        // Loops up to the current columnCount, reading the header and width arrays at the same
        // index.
        for (int i = 0; i < columnCount; i++) {
            rulesPanel.accessRulesGrid.setColWidth(i, columnWidths[i]);
            rulesPanel.accessRulesGrid.setAlignment(-1, i, 18);
            rulesPanel.accessRulesGrid.setColHeader(i, columnHeaders[i]);
        }

        // Leave room for the icons and for two lines of text.
        rulesPanel.accessRulesGrid.setRowCharHeight(-1, 2);
        rulesPanel.accessRulesGrid.setRowHeight(-1, 36);

        rulesPanel.accessRulesGrid.setGridRowHeight(32);
        rulesPanel.accessRulesGrid.setGridMinRowHeight(32);
        rulesPanel.accessRulesGrid.setGridRowCharHeight(2);
    }


    /** Set the firewall configuration to use. */
    public void setRuleSet(FirewallConfig ruleSet) {
	// Detach from the previous configuration first so its changes stop reaching this grid.
	if (this.ruleSet != null) {
	    this.ruleSet.removeChangeListener(this);
        }

	this.ruleSet = ruleSet;
	this.ruleSet.addChangeListener(this);

	//Let's take out columns when we don't support it.
	if (!ruleSet.supportsFeatureId(22) &&
	    logColumn >= 0) {
	    // Removal happens only once: logColumn drops to -1, so a later configuration that also
	    // lacks feature 22 skips this block. The description index moves left with it, from 10 to
	    // 9.
	    rulesPanel.accessRulesGrid.setColMenu(logColumn, null);
	    rulesPanel.accessRulesGrid.removeCol(logColumn, 1);
	    logColumn = -1;
	    --descriptionColumn;
	    --columnCount;
	}
	// Without feature 23 the description column loses its edit menu and its header marks it as
	// read only.
	if (!ruleSet.supportsFeatureId(23)) {
            rulesPanel.accessRulesGrid.setColMenu(descriptionColumn, null);
	    rulesPanel.accessRulesGrid.setColHeader(descriptionColumn, "Description\n" + "(Read Only)");
	}

	// A null context stands for "All Interfaces".
	context = null;
        // The interface choice is synced first, then the rows are rebuilt from the new
        // configuration and numbered, and a null selection event refreshes the buttons.
        selectInterface();
        reloadRows();
        renumberRows();
        selectionListener.itemStateChanged(null);
    }


    public void selectInterface() {
        // Select the corresponding choice item for this ACL.
        if (context == null)
            rulesPanel.interfaceChoice.select("All Interfaces");
        else
            rulesPanel.interfaceChoice.select(context.getNameIf());
    }


    /**
     * Sets the forceRefresh flag to the specified value.
     */
    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }


    /**
     * Returns the forceRefresh flag.
     */
    public boolean isForceRefresh() {
        return forceRefresh;
    }

    /**
     * Sets the flag that indicates a reload of the rows is needed.
     */
    public void setReloadPending(boolean reloadPending) {
        this.reloadPending = reloadPending;
    }


    /**
     * Refreshes the button states through the selection listener when the panel is loaded.
     */
    void onLoad() {
        selectionListener.itemStateChanged(null);
    }

    /**
     * The event object, when present, carries the row as an Integer.
     */
    public void actionPerformed(ActionEvent e) {
        if (e instanceof tea.set.ActionObjectEvent) {
            // Get the row number saved in this object.
            int row = ((Integer)((tea.set.ActionObjectEvent)e).getObject()).intValue();
            // Make sure the row gets selected.  This is important since the row menu
            // may have been used to trigger this action.
            rulesPanel.accessRulesGrid.selectRow(row);
        }
        // Always trigger the edit action since it works on whatever row is selected.
        app.configView.securityPolicyController.editRule();
    }


    /** Get the grid used for editing rules in this panel. */
    public SuperGrid getGrid() {
	return rulesPanel.accessRulesGrid;
    }


    /**
     * Edit is the primary action for this grid and Delete the secondary one.
     */
    public Button getPrimaryButton() {
	return rulesPanel.editButton;
    }


    public Button getSecondaryButton() {
	return rulesPanel.deleteButton;
    }


    /** Redraw every row, rebuilding the rules that need it and keeping the selection. */
    public void refreshRows(boolean showDisabled) {
	this.showDisabled = showDisabled;
        // The selected rule is remembered before the loop so its row can be selected again after
        // redrawing.
        Rule selectedRule = getSelectedRule();
        Grid grid = getGrid();

        // Disable repaints until the rows are all in place.
        grid.setAutoRepaint(false);

        for (int row = 0; row < rows.size(); ++row) {
	    // A rule is rebuilt when a full reload is pending, or when a forced refresh is set and the
	    // rule reports sameOwner(). Every other rule is only re-rendered.
	    Rule rule = (Rule)rows.elementAt(row);
	    //lets see if rule needs visual update
	    if (reloadPending || (forceRefresh && rule.sameOwner())){
		//reset the bit and rebuild the rule
		rule.setFlagBit(false);
		rule.reconstruct();
	    }
            renderRow(row, sourceColumn, destinationColumn, rule, this.showDisabled);
	    fitRowHeight(row);
            // Reassert selection as appropriate, since it's been lost by losing the rows.
            if (selectedRule == rule) {
                getGrid().deselectRow(row);
                selectRowAt(row);
            }
        }

	// Both flags are consumed by one refresh, so the next call only re-renders unless they are set
	// again.
	forceRefresh = false;
	reloadPending = false;

        // Repaint the grid.
        grid.repaint();

        // Reenable auto repainting (and update immediately, if anything has changed).
        grid.setAutoRepaint(true);
    }


    /**
     * Writes every cell of the given row from the rule and ends by fitting the row height to the
     * two-line cells.
     */
    void fillAclRow(AccessControlRule rule, int row) {

        rulesPanel.accessRulesGrid.setGap(row, -99, UiConstants.DEFAULT_GAP);

        // The first column contains the rule number.
	rulesPanel.accessRulesGrid.setAlignment(row, ruleNumberColumn, 18);

        // Implicit rules show "-", while the others show their 1-based position in their own
        // container; the third rule of an ACL shows 3.
        if (rule.isImplicit()) {
            rulesPanel.accessRulesGrid.setObject(row, ruleNumberColumn, "-");
        }
            else
        {
            rulesPanel.accessRulesGrid.setObject(row, ruleNumberColumn,
                String.valueOf(rule.getRuleContainer().findRuleIndex(rule) + 1));
        }

	// Enabled column contains a check box
	rulesPanel.accessRulesGrid.setAlignment(row, enabledColumn, 18);
	// The check box shows the rule's enabled state and reports toggles to the inherited
	// aceToggleListener. The row styling uses the same state.
	JCheckBox check = new JCheckBox("", rule.isACEEnabled());
	check.addItemListener(aceToggleListener);
        rulesPanel.accessRulesGrid.setCell(row, enabledColumn, check);
	//set the color based on the rule state
	FeatureFlags.styleGridRow(rulesPanel.accessRulesGrid, row, rule.isACEEnabled());

	// The action (permit or deny) is represented with an icon.
        rulesPanel.accessRulesGrid.setAlignment(row, actionColumn, 18);
        // Action 1 shows the permit icon and action 2 the blocked icon; any other value leaves the
        // cell unset here.
        if (rule.action == 1)
            rulesPanel.accessRulesGrid.setObject(row, actionColumn, PDMImages.permit);
        else if (rule.action == 2)
            rulesPanel.accessRulesGrid.setObject(row, actionColumn, PDMImages.blocked);

	// The service column shows the destination service with its protocol icon.
	int protocol = 2;
	// Protocol category 2 is the fallback icon when there is no destination service, since the
	// instanceof test also rejects null.
	ManagedItem sp = rule.getDstService();
	if (sp instanceof ManagedItem) {
	    protocol = sp.getCategory();
	}
	//get the properly formatted protocol string
	String serviceString = rule.getDstServiceForTable();
	// A visible source port adds a second line, so a destination text D with source port 1024
	// becomes "D\nSrc: 1024".
	ManagedItem srcPort = rule.getSrcService();
	if (null==srcPort || !srcPort.isVisible()) {
	    //nothing additional to show
        }
        else {
	    serviceString = serviceString + (new StringBuffer("\nSrc: ").append(srcPort.getPort()).toString());
        }
	// A non-empty comment is appended after a "protocol group:" label on its own line. The newline
	// is skipped when the service text is empty.
	String comment = rule.getComment();
	if(null==comment || 0==comment.length()){
	    //nothing additional to show
        }
        else {
	    if(serviceString.length() > 0)
		serviceString = serviceString + "\n";
	    serviceString = serviceString +  "protocol group:" + comment;
        }
	if (serviceString != null) {
	    rulesPanel.accessRulesGrid.setCellTextAndImage(row, serviceColumn, serviceString, FeatureFlags.getProtocolIcon(protocol));
        } else
            rulesPanel.accessRulesGrid.setObject(row, serviceColumn, "");

	// Show the log state, with level and interval when logging is on.
        if (logColumn >= 0) {
	    Image iconSource = null;
	    String text = "";
	    switch (rule.getLogStatus()) {
	    case 1 :
		iconSource = PDMImages.ruleLogDisabled;
		text = "disabled";
		break;
            case 2 :
		iconSource = PDMImages.ruleLog;
		text = (new StringBuffer().append(LoggingConfig2.LEVEL_NAMES[rule.getLogLevel()]).append(" (").
			append(rule.getLogInterval()).append(" sec)")).toString();
	    }
	    rulesPanel.accessRulesGrid.setCellTextAndImage(row, logColumn, text, iconSource);
	}
	// A rule with no time range shows GroupChoiceHandler.NOT_APPLIED.
	rulesPanel.accessRulesGrid.setObject(row, timeRangeColumn,
	    (null == rule.getTimeRangeName() ? GroupChoiceHandler.NOT_APPLIED: rule.getTimeRangeName()));

	// The description goes into its own column.
	String description = null;
	// Implicit rules get a fixed description instead of their remark.
	if (rule.isImplicit())
	    description = "Implicit outbound rule";
	else
	    description = rule.getRemark();
	rulesPanel.accessRulesGrid.setObject(row, descriptionColumn, description);

	// Make sure the row has the proper background color.
	rulesPanel.accessRulesGrid.setColor(row, -99, UiConstants.windowColor);

	// Add the source and destination columns.
	renderRow(row, sourceColumn, destinationColumn, rule, showDisabled);

	// The container decides both the interface text and whether a direction is shown.
	RuleHolder ruleContainer = rule.getRuleContainer();

        // Keeps the description text when the direction is neither incoming nor outgoing.
        String interfaceNameString = description;
        
	// Any container that is not an AccessControlList is cast to ImplicitOutboundRuleHolder, and
	// its interface name gets an "(outbound)" line.
	if (ruleContainer instanceof AccessControlList)
        {
	    Interface iface = ((AccessControlList)rule.getRuleContainer()).getIface();
            rulesPanel.accessRulesGrid.setObject(row, interfaceColumn, iface.getNameIf());
	} else {
	    Interface iface = ((ImplicitOutboundRuleHolder)rule.getRuleContainer()).getAclDefinition();
            rulesPanel.accessRulesGrid.setObject(row, interfaceColumn, iface.getNameIf() + "\n(outbound)");
	}

	// Only access lists fill the direction cell: kind 1 reads "incoming" and kind 512 "outgoing".
	// Any other kind keeps the description text with the incoming icon.
	if (ruleContainer instanceof AccessControlList) {
	    int dir = ((AccessControlList)rule.getRuleContainer()).getKind();
            Image im = PDMImages.incomingDir;
	    if (dir == 1) {
		interfaceNameString = "incoming";
                im = PDMImages.incomingDir;
            }
            else if (dir == 512) {
		interfaceNameString = "outgoing";
                im = PDMImages.outgoingDir;
            }
	    rulesPanel.accessRulesGrid.setCellTextAndImage(row, directionColumn,
                interfaceNameString, im);
	}

	fitRowHeight(row);

     }


    /** Add a row to the grid for a rule that was just inserted into the
        configuration. */
    protected void onItemInserted(Object item, int row) {
	// Items that are not access rules are ignored here.
	if (!(item instanceof AccessControlRule))
	    return;
	AccessControlRule rule = (AccessControlRule) item;
	fillAclRow(rule, row);
    }


    protected void onRowRemoving(int row) {
    }


    /** Find the row for the given item. */
    public int indexOfRule(Rule rule) {
	// Linear scan with equals over the displayed rows, casting each row to AccessControlRule;
	// returns -1 when the rule is not shown.
	Vector v = getRows();
	for (int i = 0; i < v.size(); i++)
	    if (((AccessControlRule)v.elementAt(i)).equals(rule))
		return i;

	return -1;
    }


    /** Make a vector which contains the rules that are supposed to be
     * displayed in the grid.
     */
    public Vector buildRows() {

	// The context is looked up again by name because collectRules compares interfaces by identity.
	// An Interface object from another configuration would match nothing.
	Vector v = new Vector();
	//convert the context if necessary
        if (context != null)
	    context = ruleSet.findInterfaceByNameliteral(context.getNameIf());

	// Rejected rules are dropped, since onlyAddNull is false.
	collectRows(ruleSet, context, rowFilter, v, false);
	return v;
    }


    public void onRuleAdded(RuleNode node) {
	int idx;

	// insertRule's result picks the follow-up. A row index enables Apply and renumbers, -2 enables
	// Apply only, and any other negative value changes nothing.
	idx = insertRule(node.getRule(), node.getPrevious(), node.getNext());
	if (idx >= 0) {
	    rulesPanel.applyButton.setEnabled(true);
	    renumberRows();
	} else if (idx == -2)
	    rulesPanel.applyButton.setEnabled(true);
    }


    public void onRuleRemoved(RuleNode node) {
	Rule rule = node.getRule();
	// Buttons, Apply and numbering are only updated when the rule was on display (index 0 or
	// more).
	int i = removeRule(rule);
	if (i >= 0) {
	    selectionListener.itemStateChanged(null);
	    rulesPanel.applyButton.setEnabled(true);
	    renumberRows();
	}
    }


    public void onRuleUpdated(RuleNode node) {
	Rule rule = node.getRule();
	// Implicit rules are not focused, so updating them leaves the selection and the Apply button
	// unchanged.
	if (!rule.isImplicit()) {
	    focusRule(rule);
	}
    }

    /**
     * Selects the rule's row through the base class and returns that row. Apply is enabled only
     * when the row is 0 or more.
     */
    public int focusRule(Rule rule) {
        int row = super.focusRule(rule);
        if (row >= 0)
            rulesPanel.applyButton.setEnabled(true);
        return row;
    }

    /**
     * Looks at the rule held in DataHolder's global data, not at the grid selection; returns false
     * when it is null or a NATRule.
     */
    public boolean isEditable() {
	Rule rule = DataHolder.getGlobalData();
	return (rule != null && !(rule instanceof NATRule));
    }

    /**
     * An implicit rule counts as not editable, just like having no selection.
     */
    public boolean hasEditableSelection() {
        Rule rule = getSelectedRule();
        return (rule != null && !rule.isImplicit());
    }

    /**
     * With no selection, insertion is allowed. For a rule inside an AccessControlList the user
     * must confirm through FeatureFlags.confirmDeleteSharedRule, and a refusal returns false.
     */
    public boolean isInsertAllowed() {
	Rule rule = getSelectedRule();

	if (rule == null)
	    return true;

	if (rule instanceof AccessControlRule) {

	    RuleHolder h = ((AccessControlRule)rule).getRuleContainer();


	    if(null != h && h instanceof AccessControlList){
		//if denied, stop the current operation
		if (!FeatureFlags.confirmDeleteSharedRule((AccessControlList)h))
		    return false;
	    }
	}
	return true;
    }


    /** Return the currently selected rule if it may be changed here; otherwise
        return null, telling the user when the rule is implicit. */
    private AccessControlRule getSelectedAclRule(ActionEvent e, String what) {
        if (e instanceof tea.set.ActionObjectEvent && e.getSource() instanceof MenuItem) {
            // Events from the grid's row popup menu are not handled here.
            return null;
        }

        // The cast relies on this panel's filter, which only admits access rules.
        AccessControlRule rule = (AccessControlRule)getSelectedRule();
        if (rule == null) {
            return null;
        }

        // Implicit rules are refused with a message naming the option, for example "Log option".
        if (rule.isImplicit()) {
            PromptDialog.displayMessage(
                CliContext.getFrame(),
                "You are not allowed to specify " + what + " for implicit rules.",
                1);
            return null;
        }

        return rule;
    }


    /**
     * Appends rules for every interface, or only for queryCtx when it is non-null, in
     * copyInterfaces order: first the inbound list (kind 1), then the outbound list (kind 512).
     * When the inbound list is missing or empty and cfg.isFwsmPlatform() is false, the rules of
     * getArpConfigHolder() are used in its place.
     */
    public static void collectRules(FirewallConfig cfg, Interface queryCtx, RecordFilter rulefilter, Vector result, boolean onlyAddNull) {
       int elements = 0;

	Interface[] interfaces = cfg.copyInterfaces();
        for (int i=0; i < interfaces.length; ++i) {
            Interface iface = interfaces[i];
            if (queryCtx == null || queryCtx == iface) {
		AccessControlList acl = iface.getAccessControlAcl(1);
		if (acl == null || acl.getRuleCount() == 0) {
		    if (!cfg.isFwsmPlatform()) {
			for (int j=0; j < iface.getArpConfigHolder().getRuleCount(); ++j) {
			    AccessControlRule rule = (AccessControlRule)
				iface.getArpConfigHolder().getRule(j);
			    // With onlyAddNull, a rejected rule leaves a null entry, so each entry lines up
			    // with its rule's position in the holder.
			    if (rulefilter.accepts(rule))
				result.addElement(rule);
			    else if (onlyAddNull)
				result.addElement(null);
			}
		    }
		} else {
		    for (int j=0; j < acl.getRuleCount(); ++j) {
			    AccessControlRule rule = (AccessControlRule) acl.getRule(j);
			    if (rulefilter.accepts(rule))
				result.addElement(rule);
			    else if (onlyAddNull)
				result.addElement(null);
			}
		}
		acl = iface.getAccessControlAcl(512);
		if (acl != null) {
		    for (int j=0; j < acl.getRuleCount(); ++j) {
			    AccessControlRule rule = (AccessControlRule) acl.getRule(j);
			    if (rulefilter.accepts(rule))
				result.addElement(rule);
			    else if (onlyAddNull)
				result.addElement(null);
			}
		}
            }
        }
    }


    /**
     * Delegates to the static collectRules, which can also be called without a panel instance.
     */
    public void collectRows(FirewallConfig cfg, Interface queryCtx, RecordFilter rulefilter, Vector result, boolean onlyAddNull) {
        collectRules(cfg, queryCtx, rulefilter, result, onlyAddNull);
    }

    /**
     * Maps each row menu item to a controller call. Paste items pass true as the first flag,
     * insert and paste before/after items true as the second, and the before items true as the
     * third.
     */
    protected class RowMenuListener implements ActionListener {
	public void actionPerformed(ActionEvent e) {
	    Object item = e.getSource();
	    // Grid popup events that carry a row object are ignored here, as in getSelectedAclRule.
	    if (e instanceof tea.set.ActionObjectEvent && e.getSource() instanceof MenuItem) {
		return;
	    }
	    RuleActions ruleActions = app.configView.securityPolicyController;

	    if (item == addItem) {
		ruleActions.addRule(false, false, false);

	    } else if (item == insertBeforeItem) {
		ruleActions.addRule(false, true, true);

	    } else if (item == insertAfterItem) {
		ruleActions.addRule(false, true, false);

	    } else if (item == editItem) {
		ruleActions.editRule();

	    } else if (item == deleteItem) {
		ruleActions.removeRule(false);

	    } else if (item == cutItem) {
		ruleActions.removeRule(true);

	    } else if (item == copyItem) {
		ruleActions.copyRule();

	    } else if (item == pasteItem) {
		ruleActions.addRule(true, false, false);

	    } else if (item == pasteBeforeItem) {
		ruleActions.addRule(true, true, true);

	    } else if (item == pasteAfterItem) {
		ruleActions.addRule(true, true, false);
	    }
	}
    }


    /**
     * Refreshes the button states on a selection change, but only while this grid is the panel's
     * current grid. It then forwards the same event, possibly null, to configView.ipsecListener.
     */
    protected class RuleSelectionListener extends ButtonStateListener {

	protected RuleSelectionListener() {
	    super();
	}

	public void itemStateChanged(ItemEvent e) {
            if (getGrid() != rulesPanel.currentGrid)
                return;
	    super.itemStateChanged(e);
            app.configView.ipsecListener.itemStateChanged(e);
        }
    }


    //Callback for log option menu in the column popup menu
    protected class LogOptionListener implements ActionListener {

        /**
         * Edits the selected rule's log options in a modal dialog and writes them back only on OK.
         */
        public void actionPerformed(ActionEvent e) {
            AccessControlRule rule = getSelectedAclRule(e, "Log option");
            if (rule == null)
                return;

            RuleLoggingPanel loggingPanel = new RuleLoggingPanel();
            loggingPanel.setValues(
                rule.getLogStatus(), rule.getLogLevel(), rule.getLogInterval());

            int answer = FrameDialog.showDialog(CliContext.getFrame(),
                    "Log Options",
                    true,
                    loggingPanel,
                    "OK", "Cancel", "Help",
                    loggingPanel, "access_rule_log_options");

           if (answer == FrameDialog.RESULT_OK) {
                // The rule changes only when the mode differs, or when logging stays at status 2
                // and the level or interval differs. Staying at status 1 with another level
                // changes nothing.
                if (loggingPanel.getLoggingMode() != rule.getLogStatus() ||
                    rule.getLogStatus() == 2 &&
                        (loggingPanel.getSyslogLevelIndex() != rule.getLogLevel() ||
                        loggingPanel.getIntervalValue() != rule.getLogInterval()))
                {
                    rule.setLogStatus(loggingPanel.getLoggingMode());
                    rule.setLogLevel(loggingPanel.getSyslogLevelIndex());
                    rule.setLogInterval(loggingPanel.getIntervalValue());
                    // focusRule reselects the row and enables Apply before the rule is marked for
                    // update.
                    focusRule(rule);
		    rule.setNeedUpdate();
                }
	    }
        }
    }


    /**
     * Resolves a class by name, turning a ClassNotFoundException into a NoClassDefFoundError.
     */
    static Class class$(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
