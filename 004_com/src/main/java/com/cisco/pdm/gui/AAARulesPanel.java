/*
 * Shows a firewall configuration's MAC-exempt and AAA rules in a grid and keeps the grid in step
 * with rule changes. setRuleSet attaches the panel as a change listener, drops the description
 * column when the configuration lacks that feature, and reloads the rows. Rows come from
 * buildRows, which calls collectRules with the type filter and the optional interface context.
 * Each accepted record is then drawn by onItemInserted according to its type. Toolbar and popup
 * actions go to the shared securityPolicyController, and the add, remove and update callbacks
 * re-enable the Apply button.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.DataHolder;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.AAAHolder;
import com.cisco.pdm.pdmdata.AAARule;
import com.cisco.pdm.pdmdata.AccessControlList;
import com.cisco.pdm.pdmdata.UiConstants;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.MacExemptList;
import com.cisco.pdm.pdmdata.MacExemptRule;
import com.cisco.pdm.pdmdata.NATRule;
import com.cisco.pdm.pdmdata.RecordFilter;
import com.cisco.pdm.pdmdata.Rule;
import com.cisco.pdm.pdmdata.RuleChangeListener;
import com.cisco.pdm.pdmdata.RuleHolder;
import com.cisco.pdm.pdmdata.RuleNode;
import com.cisco.pdm.pdmdata.RuleTypeFilter;
import com.cisco.pdm.pdmdata.ServiceSpec;
import com.cisco.pdm.pdmdata.auth.AaaServerGroup;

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
import tea.set.ActionObjectEvent;

public class AAARulesPanel extends RulePanelBase
									implements java.awt.event.ActionListener,
										RuleChangeListener {
	public RulesPanel ui;
	public AppContext controller;
	RuleSelectionListener selectionListener;
	ToolbarActionListener toolbarListener;
	boolean showDisabled;

	private boolean needsFullRefresh = false;
	private boolean needsRefresh = false;

	/**
	 * Indices come from the shared counter in declaration order, so colNumber is 0 and
	 * colDescription is 9, and colCount ends at 10. These fields are static and setRuleSet changes
	 * colDescription and colCount, so every instance shares one column layout.
	 */
	static int columnCounter = 0;
	private static int colNumber = columnCounter++;
	private static int colEnabled = columnCounter++;
	private static int colAction = columnCounter++;
	private static int colSource = columnCounter++;
	private static int colDestination = columnCounter++;
	private static int colService = columnCounter++;
	private static int colInterface = columnCounter++;
	private static int colServerGroup = columnCounter++;
	private static int colTimeRange = columnCounter++;
	private static int colDescription = columnCounter++;
	private static int colCount = columnCounter++;

	/**
	 * Headers are indexed by column position, and each "\n" splits a header over the two text
	 * lines that initTable gives the header row.
	 */
	static final String[]	columnHeaders =
	{
		"#",
		"Rule\nEnabled",
		"Action",
		"Source\nHost/Network",
		"Destination\nHost/Network",
		"Interface",
		"Service",
		"Server Group",
		"Time Range",
		"Description"
	};

	/**
	 * Pixel widths in the same column order as the headers; both arrays need at least colCount
	 * entries.
	 */
	static final int[]	columnWidths =
	{
		40,
		48,
		135,
		132,
		132,
		85,
		100,
		90,
		100,
		600
	};

	public static final String ACCOUNT_LABEL = "Account";
	public static final String DO_NOT_ACCOUNT_LABEL = "Do not account";
	public static final String AUTHENTICATE_LABEL = "Authenticate";
	public static final String DO_NOT_AUTHENTICATE_LABEL = "Do not authenticate";
	public static final String AUTHORIZE_LABEL = "Authorize";
	public static final String DO_NOT_AUTHORIZE_LABEL = "Do not authorize";
	/**
	 * This menu is attached only to the description column, and only when useContextMenu is set.
	 */
	private PopupMenu	popupMenu2 = new PopupMenu();
	private MenuItem	editDescriptionItem = new MenuItem("Edit Description...");

	/**
	 * The field ui must be set before initTable runs, because initTable configures
	 * ui.aaaRulesGrid; the filter built here later decides which records collectRules accepts.
	 */
	public AAARulesPanel(RulesPanel ui) {
		this.ui = ui;
		this.controller = AppContext.getInstance();
		rowFilter = new RuleTypeFilter(2);
		initTable();
	}

	/**
	 * Uses colCount and colDescription as they stand at call time, so it must run before
	 * setRuleSet can remove the description column.
	 */
	void initTable() {
		ui.aaaRulesGrid.addActionListener(this);
		ui.aaaRulesGrid.setColCount(AAARulesPanel.colCount);
		ui.aaaRulesGrid.setAbsolute(3);
		ui.aaaRulesGrid.setResizable(1);
		ui.aaaRulesGrid.setReorderable(0);
		ui.aaaRulesGrid.setRowSelectable(true);
		ui.aaaRulesGrid.setHeaderSort(false);
		toolbarListener = new ToolbarActionListener();
		addMenuItems(toolbarListener);
		ui.aaaRulesGrid.setRowMenu(popupMenu);
		if (useContextMenu) {
			popupMenu2.add(editDescriptionItem);
			ui.aaaRulesGrid.setColMenu(colDescription, popupMenu2);
			editDescriptionItem.addActionListener(new RuleDescriptionListener(this));
			ui.aaaRulesGrid.setMenuIndicator(false);
		}
		// The listener is kept in a field because setRuleSet, onLoad and onRuleRemoved call it
		// directly with a null event to reset button states.
		ui.aaaRulesGrid.addItemListener(selectionListener = new RuleSelectionListener());
		
			for (int i = 0; i < AAARulesPanel.colCount; i++) {
			ui.aaaRulesGrid.setColWidth(i, columnWidths[i]);
			ui.aaaRulesGrid.setAlignment(-1, i, 18);    
			ui.aaaRulesGrid.setColHeader(i, columnHeaders[i]); 
		}
		
		// The header row holds two text lines, 36 pixels (2*18), while data rows have a 32-pixel
		// minimum.
		ui.aaaRulesGrid.setRowCharHeight(-1, 2);
		ui.aaaRulesGrid.setRowHeight(-1, 2*18);
		ui.aaaRulesGrid.setGridRowHeight(32);
		ui.aaaRulesGrid.setGridMinRowHeight(32);
		ui.aaaRulesGrid.setGridRowCharHeight(2);
	}

	/**
	 * Detaches from the previous configuration before attaching to the new one, so the panel
	 * listens to only one configuration at a time. A null argument throws at addChangeListener.
	 */
	public void setRuleSet(FirewallConfig ruleSet) {
		if (this.ruleSet != null)
			this.ruleSet.removeChangeListener(this);
		this.ruleSet = ruleSet;
		this.ruleSet.addChangeListener(this);
		// Once the column is removed, colDescription is -1, so this runs at most once; every later
		// render skips the description cell.
		if (!this.ruleSet.supportsFeatureId(23)
				&& colDescription >= 0) {
			ui.aaaRulesGrid.setColMenu(colDescription, null);
			ui.aaaRulesGrid.removeCol(colDescription, 1);
			colDescription = -1;
			colCount--;
		}
		// Clearing the context shows all interfaces, and the rows are then rebuilt and renumbered
		// before the button states are reset.
		context = null;
		selectInterface();
		reloadRows();
		renumberRows();
		selectionListener.itemStateChanged(null); 
	}

	// Update GUI to reflect current contex.
	public void selectInterface() {
		if(context == null)
			ui.interfaceChoice.select("All Interfaces");
		else
			ui.interfaceChoice.select(context.getNameIf());
	}


	/**
	 * Both flags are read and then cleared by the next refreshRows call.
	 */
	public void setNeedsFullRefresh(boolean val) { needsFullRefresh = val; }
	public boolean isNeedsFullRefresh() { return needsFullRefresh; }
    public void setNeedsRefresh(boolean val) { needsRefresh = val; }


	/*
	 * Event handling methods
	 */

	void onLoad() {
		selectionListener.itemStateChanged(null); // reset button states
	}

	public SuperGrid getGrid() {
		return ui.aaaRulesGrid;
	}

	public Button getPrimaryButton() {
		return ui.editButton;
	}

	public Button getSecondaryButton() {
		return ui.deleteButton;
	}


	/**
	 * Repainting is held off while every row is redrawn, then done once. needsRefresh reconstructs
	 * every rule, while needsFullRefresh reconstructs only rules where sameOwner() is true; the
	 * flag bit is cleared first in each case. The row holding the rule selected before the loop is
	 * deselected and then selected again.
	 */
	public void refreshRows(boolean showDisabled) {
		this.showDisabled = showDisabled;

		Grid g = getGrid();
		Rule selectedRule = getSelectedRule();
		g.setAutoRepaint(false);
		for (int i = 0; i < rows.size(); i++) {
			Rule rule = (Rule)rows.elementAt(i);
			if ((needsRefresh) ||
				(needsFullRefresh && rule.sameOwner())) {
				rule.setFlagBit(false);
				rule.reconstruct();
			}
			renderRow(i, colSource, colDestination, rule, showDisabled);
			fitRowHeight(i);
			if (selectedRule == rule) {
				getGrid().deselectRow(i);
				selectRowAt(i);
			}
			
		}
		needsFullRefresh = false;
        needsRefresh = false;
		g.repaint();
		g.setAutoRepaint(true);
	}


	/**
	 * Fills a grid row with the data of an AAA rule.
	 *
	 *@param rule the rule to show
	 *@param row the row corresponding to the index of the Vector
	 */
	void addAAARuleRow(AAARule rule, int row) {
		String action = null;
		Image actionIcon = null;

		// column #
		ui.aaaRulesGrid.setAlignment(row, colNumber, 18);
		// The number is the rule's 1-based position inside its own container, not the grid row, so
		// rules from two different lists can both show 1.
		ui.aaaRulesGrid.setObject(row, colNumber, String.valueOf(rule.getRuleContainer().findRuleIndex(rule) + 1));
		// column on/off
		ui.aaaRulesGrid.setAlignment(row, colEnabled, 18);
		// Each render builds a new checkbox that shares aceToggleListener.
		JCheckBox box = new JCheckBox("", rule.isACEEnabled());
		box.addItemListener(aceToggleListener);
		ui.aaaRulesGrid.setCell(row, colEnabled, box);
		// style grid-items
		FeatureFlags.styleGridRow(ui.aaaRulesGrid, row, rule.isACEEnabled());

		Image authentication = PDMImages.authentication;
		// Accounting is tested first, then authentication, and any other rule is shown as
		// authorization. When isInclude is false the "Do not" variant is used, so an
		// authentication rule with include false shows "Do not authenticate".
		if (rule.isAccounting()) {
			if (rule.isInclude()) {
				action = ACCOUNT_LABEL;
				actionIcon = PDMImages.accounting;
			} else {
				action = DO_NOT_ACCOUNT_LABEL;
				actionIcon = PDMImages.donotAccounting;
			}
		} else if (rule.isAuthentication()) {
			if (rule.isInclude()) {
				action = AUTHENTICATE_LABEL;
				actionIcon = PDMImages.authentication;
			} else {
				action = DO_NOT_AUTHENTICATE_LABEL;
				actionIcon = PDMImages.donnotAuthenticate;
			}
		} else {
			if (rule.isInclude()) {
				action = AUTHORIZE_LABEL;
				actionIcon = PDMImages.authorization;
			} else {
				action = DO_NOT_AUTHORIZE_LABEL;
				actionIcon = PDMImages.donotAuthorize;
			}
		}

		ui.aaaRulesGrid.setCellTextAndImage(row, colAction, action, actionIcon);

		renderRow(row, colSource, colDestination, rule, showDisabled);
		// The icon category defaults to 2 and is taken from the spec only when applyTo is a
		// ServiceSpec.
		if (rule.applyTo != null) {
			int category = 2;
			if (rule.applyTo instanceof ServiceSpec) {
				category = rule.applyTo.getCategory();
			}
			ui.aaaRulesGrid.setCellTextAndImage(row, colInterface, rule.applyTo.getDetail(), FeatureFlags.getProtocolIcon(category));
		} else {
			ui.aaaRulesGrid.setObject(row, colInterface, "");
		}

		// A container that is not an AAAHolder is cast to AccessControlList, so any other holder
		// type would throw here.
		Interface iface = null;
		if (rule.getRuleContainer() instanceof AAAHolder) {
			iface = ((AAAHolder)rule.getRuleContainer()).getOwner();
		} else {
			iface = ((AccessControlList)rule.getRuleContainer()).getIface();
		}
		ui.aaaRulesGrid.setObject(row, colService, iface.getNameIf());
		// column Server Group
		AaaServerGroup aaaServerGroup = rule.getAAAServerGroup();
		if (aaaServerGroup != null) {
			// The local icon is the default, so any name other than exactly "TACACS+" or "RADIUS"
			// gets it.
			String serverGroupName = aaaServerGroup.getServerGroup();  // Local, TACACS+ or RADIUS
			Image icon = PDMImages.serverLOCAL;
			if (serverGroupName.equals("TACACS+")) {
				icon = PDMImages.serverTACACS;
			} else if (serverGroupName.equals("RADIUS")) {
				icon = PDMImages.serverRADIUS;
			}
			ui.aaaRulesGrid.setCellTextAndImage(row, colServerGroup, aaaServerGroup.getServerGroup(), icon);
		} else {
			ui.aaaRulesGrid.setObject(row, colServerGroup, "");
		}

		// column Time Range
		ui.aaaRulesGrid.setObject(row, colTimeRange, null == rule.getTimeRangeName()?GroupChoiceHandler.NOT_APPLIED:rule.getTimeRangeName());

		// column description
		if (colDescription >= 0) {
			ui.aaaRulesGrid.setObject(row, colDescription, rule.getRemark());
		}
		ui.aaaRulesGrid.setColor(row, -99, UiConstants.windowColor);
		// Fitting the row
		fitRowHeight(row);
	}

	/**
	 * MAC-exempt rows show fixed placeholder values in the service, interface and server-group
	 * cells and get no enabled checkbox. Their height is set to 32 rather than fitted.
	 */
	void addExemptMacRow(MacExemptRule rule, int row) {
		// column #
		ui.aaaRulesGrid.setAlignment(row, colNumber, 18);
		ui.aaaRulesGrid.setObject(row, colNumber, String.valueOf(rule.getRuleContainer().findRuleIndex(rule) + 1));
		ui.aaaRulesGrid.setAlignment(row, colAction, 18);
		if (rule.isPermit()) {
			ui.aaaRulesGrid.setObject(row, colAction, "Exempt MAC");
		} else {
			ui.aaaRulesGrid.setObject(row, colAction, "Do not exempt MAC");
		}

		renderRow(row, colSource, colDestination, rule, showDisabled);
		ui.aaaRulesGrid.setObject(row, colService, "any");
		ui.aaaRulesGrid.setObject(row, colInterface, "any");
		ui.aaaRulesGrid.setObject(row, colServerGroup, "N/A");
		if (colDescription >= 0) {
			ui.aaaRulesGrid.setObject(row, colDescription, "");
		}
		ui.aaaRulesGrid.setMinRowHeight(row, 32);
		ui.aaaRulesGrid.setRowHeight(row, 32);
	}

	/**
	 * Adds data to a row based on the item contained at the corresponding
	 * index of the vector.
	 *<BR>
	 *@param item the data to show
	 *@param row where to put it
	 */
	protected void onItemInserted(Object item, int row) {
		// An item of any other type gets only the gap setting and no cell data.
		ui.aaaRulesGrid.setGap(row, -99, UiConstants.DEFAULT_GAP);
		if (item instanceof AAARule) {
			addAAARuleRow((AAARule)item, row);
		} else if (item instanceof MacExemptRule) {
			addExemptMacRow((MacExemptRule)item, row);
		}
	}

	protected void onRowRemoving(int row) {
	}

	/**
	 * The context is looked up again by name in the current configuration, because collectRules
	 * compares interfaces by identity. acceptNull is false, so the vector holds only accepted
	 * rules.
	 */
	public Vector buildRows() {
		Vector rows = new Vector();
		if(context != null)
			context = ruleSet.findInterfaceByNameliteral(context.getNameIf());
		collectRows(ruleSet, context, rowFilter, rows, false);
		return rows;
	}

	/*
	 * RuleChangeListener methods
	 */

	public void onRuleAdded(RuleNode node) {
		// An index of 0 or more means the rule was placed in the grid, so the rows are renumbered.
		// An index of -2 only enables Apply, and any other negative result changes nothing.
		int index = insertRule(node.getRule(), node.getPrevious(), node.getNext());
		if (index >= 0) {
			ui.applyButton.setEnabled(true);
			renumberRows();
		}
		else if (index == -2) {
			ui.applyButton.setEnabled(true);
		}
	}

	public void onRuleRemoved(RuleNode node) {
		// Only a rule that was actually in the grid resets the buttons and triggers renumbering.
		if (removeRule(node.getRule()) >= 0) {
			selectionListener.itemStateChanged(null);
			ui.applyButton.setEnabled(true);
			renumberRows();
		}
	}

	public void onRuleUpdated(RuleNode node) {
		focusRule(node.getRule());
	}

	/**
	 * Enables Apply whenever the rule is found in the grid, which covers onRuleUpdated.
	 */
	public int focusRule(Rule rule) {
		int index = super.focusRule(rule);
		if (index >= 0)
			ui.applyButton.setEnabled(true);
		return index;
	}

	/*
	 * java.awt.event.ActionListener methods
	 */

	public void actionPerformed(ActionEvent e) {

		// Grid events carry the row as an Integer, which is selected first so that editRule acts
		// on it; other action events edit the current selection.
		if (e instanceof ActionObjectEvent) {
			int row = ((Integer)((ActionObjectEvent)e).getObject()).intValue();
			ui.aaaRulesGrid.selectRow(row);
		}

		controller.configView.securityPolicyController.editRule();
	}

	/**
	 * Reads the globally held rule, not the grid selection.
	 */
	public boolean isEditable() {
		Rule rule = DataHolder.getGlobalData();
		return rule != null && !(rule instanceof NATRule);
	}

	/**
	 * Returns false when nothing is selected or when the shared-list confirmation is declined. An
	 * authentication rule whose deletion would affect authorization rules also asks the user, and
	 * only OK lets the action continue. Every other case returns true.
	 */
	public boolean isInsertAllowed() {
		Rule rule = getSelectedRule();

		if (rule == null)
			return false;

		RuleHolder ruleContainer = rule.getRuleContainer();
		if ((null != ruleContainer) && (ruleContainer instanceof AccessControlList)) {
			AccessControlList owner = (AccessControlList)ruleContainer;
			if (!FeatureFlags.confirmDeleteSharedRule(owner)) {
				return false;
			}
		}
		/**
		 * It may be necessary to warn the user before doing any action on rules in case of an authentication rule type.
		 */
		if (rule instanceof AAARule) {
			if (((AAARule)rule).affectAuthorizationRulesIfDeleted()) {
				final int retour = FrameDialog.showLevelMessage(ui, "Delete Authentication Rule?",
																			MessageStrings.authRuleDeleteWarning,
																			1);
				if (retour == FrameDialog.RESULT_OK) {
					return true;
				}
				else
					return false;
			}
			else {
				return true;
			}
		} else if (rule instanceof MacExemptRule) {
			return true;
		} else {
			return true;
		}
	}

	/*
	 * Implementation details
	 */

	protected class RuleSelectionListener extends ButtonStateListener {

		protected RuleSelectionListener() {
			super();
		}

		/**
		 * Ignores events while this grid is not the current one. Otherwise it passes the same
		 * event, which may be null, to the base class and then to ipsecListener.
		 */
		public void itemStateChanged(ItemEvent e) {
			if(getGrid() != ui.currentGrid)
				return;
			super.itemStateChanged(e);
			controller.configView.ipsecListener.itemStateChanged(e);
		}
	}

	protected class ToolbarActionListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {

			Object source = e.getSource();

			// object events fired from popup menu items are ignored
			if (e instanceof ActionObjectEvent && e.getSource() instanceof MenuItem)
				return;

			RuleActions ruleActions = AAARulesPanel.this.controller.configView.securityPolicyController;
			// Across the addRule calls, the first argument is true only for paste items, the
			// second only for before and after placement, and the third only for the "before"
			// items.
			if (source == addItem)
				ruleActions.addRule(false, false, false);
			else if (source == insertBeforeItem)
				ruleActions.addRule(false, true, true);
			else if (source == insertAfterItem)
				ruleActions.addRule(false, true, false);
			else if (source == editItem)
				ruleActions.editRule();
			else if (source == deleteItem)
				ruleActions.removeRule(false);
			else if (source == cutItem)
				ruleActions.removeRule(true);
			else if (source == copyItem)
				ruleActions.copyRule();
			else if (source == pasteItem)
				ruleActions.addRule(true, false, false);
			else if (source == pasteBeforeItem)
				ruleActions.addRule(true, true, true);
			else if (source == pasteAfterItem)
				ruleActions.addRule(true, true, false);
		}
	}

	/**
	 * Delegates to the static collector so that callers without a panel instance can use the same
	 * logic.
	 */
	public void collectRows(FirewallConfig cfg, Interface iface,
										RecordFilter filter, Vector rows, boolean acceptNull) {
		AAARulesPanel.collectRules(cfg, iface, filter, rows, acceptNull);
	}

	/**
	 *For a given filter, collects all the rules.
	 *<BR>
	 * Iterates through the configuration and uses the filter to accept or reject a record.
	 * It puts all accepted records into a vector.
	 *<BR>
	 *@param iface restricts the collection to one interface when not null
	 *@param filter tells if the record is to be accepted.
	 *@param rows the vector to put the records into
	 *@param acceptNull adds a null entry for every rejected record
	 */
	public static void collectRules(FirewallConfig cfg, Interface iface,
										RecordFilter filter, Vector rows, boolean acceptNull) {
		int total = 0;
		// mac-exempt-rules
		MacExemptList macRules =cfg.getMacExemptRule();
		if (macRules != null) {
			for (int i = 0; i < macRules.getRuleCount(); i++) {
				Rule rule = macRules.getRule(i);
				if (filter.accepts(rule))
					rows.addElement(rule);
				else if (acceptNull)
					rows.addElement(null);
			}
		}

		/*
		 * Configuration done with access-list(s)
		 */
		if (cfg.isAaaConfigured()) {
			// With ACL-based AAA, each matching interface contributes its ACLs for these three
			// type codes in the listed order, and every rule is cast to AAARule. The collection
			// order becomes the grid order.
			int[] aclTypes = {
							   4,
							   8,
							   16
							};
			Interface[] interfaces = cfg.copyInterfaces();
			for (int n = 0; n < interfaces.length; n++) {
				Interface Iface = interfaces[n];
				// The match is by reference, so iface must be an object taken from this same
				// configuration; a null iface accepts every interface.
				if ((iface==null)||(iface==Iface)) {
					for (int k = 0; k < aclTypes.length; k++) {
						Vector aclList = Iface.getAaaAcls(aclTypes[k]);
						if (aclList!=null) {
							for (int i=0; i < aclList.size(); i++) {
								AccessControlList acl = (AccessControlList)aclList.elementAt(i);
								for (int j=0; j < acl.getRuleCount(); j++) {
									AAARule rule = (AAARule)acl.getRule(j);
									// With acceptNull, each rejected rule adds a null, so
									// positions in the vector line up one to one with rules in the
									// configuration.
									if (filter.accepts(rule))
										rows.addElement(rule);
									else if (acceptNull)
										rows.addElement(null);
								}
							}
						}
					}
				}
			}
		} else {
			// per-interface AAA holders
			int[] types = {1,
										2,
										0
			};
			Interface[] interfaces = cfg.copyInterfaces();
			for (int n = 0; n < interfaces.length; n++) {
				Interface Iface = interfaces[n];
				if ((iface==null)||(iface==Iface)) {
					for (int k = 0; k < types.length; k++) {
						AAAHolder list = Iface.getAaaConfig(types[k]);
						if (list!=null) {
							for (int i=0; i < list.getRuleCount(); i++) {
								AAARule rule = (AAARule)list.getRule(i);
								if (filter.accepts(rule))
									rows.addElement(rule);
								else if (acceptNull)
									rows.addElement(null);
							}
						}
					}
				}
			}
		}
	}

	/**
	 *@return the index of the column showing the rule's applyTo detail
	 */
	public int getInterfaceColumn() {
		return colInterface;
	}

	/**
	 *@return the index of the column showing the rule's service
	 */
	public int getServiceColumn() {
		return colService;
	}


}
