/*
 * Shows a firewall configuration's content-filter rules in a grid, one row per rule, with columns
 * for number, action, source, destination, service and options. The constructor builds a row
 * filter limited to the FilterRule type and sets up the grid, and setRuleSet then moves the
 * change-listener registration to the new configuration and reloads and renumbers the rows. The
 * rule-added, rule-removed and rule-updated callbacks keep the rows in step and enable the Apply
 * button. Grid actions and popup-menu items go to the security policy controller. The reload and
 * reset flags make the next setShowDisabled rebuild each rule once before it redraws the rows.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.FilterRule;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.NATRule;
import com.cisco.pdm.pdmdata.RecordFilter;
import com.cisco.pdm.pdmdata.RuleChangeListener;
import com.cisco.pdm.pdmdata.RuleNode;
import com.cisco.pdm.pdmdata.RuleTypeFilter;
import com.cisco.pdm.pdmdata.Rule;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.UiConstants;
import com.cisco.pdm.gui.widgets.DataHolder;

import java.awt.Button;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.util.Vector;

import tea.set.Grid;
import tea.set.SuperGrid;

public class FilterRulesPanel extends RulePanelBase
	implements ActionListener, RuleChangeListener
{

	public RulesPanel view;
	public AppContext app;
	SelectionListener selectionListener;
	MenuActionListener menuActionListener;
	boolean showDisabled;
    /**
     * When either this flag or resetPending is set, the next setShowDisabled clears each row
     * rule's flag bit and reconstructs it, then clears both flags.
     */
    private boolean reloadPending = false;
    private boolean resetPending = false;

    public static final String ACTIVEX_FILTER = "filter ActiveX";
    public static final String ACTIVEX_NO_FILTER = "do not filter ActiveX";
    public static final String APPLET_FILTER = "filter Java Applet";
    public static final String APPLET_NO_FILTER = "do not filter Java Applet";
    public static final String HTTP_FILTER = "filter HTTP";
    public static final String HTTP_NO_FILTER = "do not filter HTTP";
    public static final String HTTPS_FILTER = "filter HTTPS";
    public static final String HTTPS_NO_FILTER = "do not filter HTTPS";
    public static final String FTP_FILTER = "filter FTP";
    public static final String FTP_NO_FILTER = "do not filter FTP";


	//=self========== Constants (Columns) =========================

	public static int col = 0;
	public static final int COL_NUMBER = col++;
	public static final int COL_ACTION = col++;
	public static final int COL_SOURCE = col++;
	public static final int COL_DESTINATION = col++;
	public static final int COL_SERVICE = col++;
	public static final int COL_OPTIONS = col++;
	static final int COL_COUNT = col;

	/**
	 * Entries must follow the same order as the COL_ constants and number at least COL_COUNT,
	 * because initTable indexes this array once per column.
	 */
	static final String[] COLUMN_HEADERS =
	{
		"#",
		"Action",
		"Source\nHost/Network",
		"Destination\nHost/Network",
		"Service",
		"Options",
	};

	/**
	 * Pixel widths in column order, read by index in initTable's loop, so a shorter array would
	 * throw ArrayIndexOutOfBoundsException.
	 */
	static final int[] COLUMN_WIDTHS =
	{
		  40, // Number
		 125, // Action
		 132, // Source
		 132, // Destination
		 100, // Service
		 290, // Options
	};

	//=self========== Constructors =================================

	public FilterRulesPanel(RulesPanel view)
	{
		this.view = view;
		app = AppContext.getInstance();
		// The FilterRule class is looked up by name on the first construction and cached in the
		// static field for later panels; buildRows passes the resulting filter on to collectRows.
		rowFilter = new RuleTypeFilter(
			filterRuleClass == null ?
				(filterRuleClass = loadClass("com.cisco.pdm.pdmdata.FilterRule")) :
				filterRuleClass);
		// initTable reads view.filterRulesGrid, so the view has to be assigned before this call.
		initTable();
	}

	static Class filterRuleClass;

	//=self========== Initialization / Termination =================

	void initTable()
	{
		// set up SuperGrid, register listeners & attachments
		SuperGrid grid = view.filterRulesGrid;
		// Grid actions reach actionPerformed, which opens the selected rule for editing.
		grid.addActionListener(this);

		// initialize appearance
		grid.setColCount(COL_COUNT);
		grid.setAbsolute(3);
		grid.setResizable(1);
		grid.setReorderable(0);
		grid.setRowSelectable(true);
		grid.setHeaderSort(false);

		// The menu listener is created and its items added before the popup menu is attached to
		// the grid rows.
		addMenuItems(menuActionListener = new MenuActionListener());
		grid.setRowMenu(popupMenu); // set up popup menu
		view.filterRulesGrid.addItemListener(selectionListener = new SelectionListener());

		for(int i=0; i<COL_COUNT; i++)
		{
			grid.setColWidth(i, COLUMN_WIDTHS[i]);
			grid.setAlignment(-1, i, 18);
			grid.setColHeader(i, COLUMN_HEADERS[i]);
		}
		grid.setRowCharHeight(-1, 2);
		grid.setRowHeight(-1, 36);
		grid.setGridRowHeight(32);
		grid.setGridMinRowHeight(32);
		grid.setGridRowCharHeight(2);
	}

	/**
	 * Unregistering from the old configuration first keeps its changes from reaching this panel;
	 * the new ruleSet must not be null, since it is registered on directly.
	 */
	public void setRuleSet(FirewallConfig ruleSet)
	{
		if(this.ruleSet != null)
			this.ruleSet.removeChangeListener(this);
		this.ruleSet = ruleSet;
		ruleSet.addChangeListener(this);
		reloadRows();
		renumberRows();
		// A null event makes the selection listener refresh the button states from the current
		// selection rather than from a real item change.
		selectionListener.itemStateChanged(null);
	}

	public void setReloadPending(boolean reloadPending)
	{
	    this.reloadPending = reloadPending;
	}

	public boolean isReloadPending()
	{
	    return reloadPending;
	}

	public void setResetPending(boolean resetPending)
	{
	    this.resetPending = resetPending;
	}

	void onLoad()
	{
		selectionListener.itemStateChanged(null);
	}

	public SuperGrid getGrid()
	{
		return view.filterRulesGrid;
	}

	public Button getPrimaryButton()
	{
		return view.editButton;
	}

	public Button getSecondaryButton()
	{
		return view.deleteButton;
	}

	/**
	 * Redraws only the source and destination columns of each row with the new setting, refits the
	 * height, and reselects the row that was selected before; auto repaint is off during the loop
	 * so the grid repaints once at the end.
	 */
	public void setShowDisabled(boolean showDisabled)
	{
		this.showDisabled = showDisabled;
		Grid grid = getGrid();
		Rule selectedRule = getSelectedRule();
		grid.setAutoRepaint(false);
		for (int i = 0; i < rows.size(); i++)
		{
			Rule rule = (Rule)rows.elementAt(i);

		    // is the object invalid?
            if (resetPending || reloadPending)
            {
                rule.setFlagBit(false);
                rule.reconstruct();
            }
			renderRow(i, COL_SOURCE, COL_DESTINATION, rule, showDisabled);
			fitRowHeight(i);
			if (selectedRule == rule)
			{
				getGrid().deselectRow(i);
				selectRowAt(i);
			}
		}
		// Both flags are cleared after a single pass, even when there are no rows, so each pending
		// request reconstructs the rules only once.
		resetPending = reloadPending = false;
		grid.repaint();
		grid.setAutoRepaint(true);
	}

	/**
	 * The number shown is the rule's 1-based position in its own rule container. whatToFilter
	 * picks the row: 0 is ActiveX, 1 is HTTP, 2 is Java applet, 3 is HTTPS and 4 is FTP. Any other
	 * value leaves the action text empty with the plain filter icon and does not touch the options
	 * cell.
	 */
	void fillRow(FilterRule rule, int row)
	{
 		SuperGrid grid = view.filterRulesGrid;
		grid.setGap(row, -99, UiConstants.DEFAULT_GAP);
		grid.setAlignment(row, COL_NUMBER, 18);
		grid.setObject(
			row,
			COL_NUMBER,
			String.valueOf(rule.getRuleContainer().findRuleIndex(rule) + 1));

		Image action = PDMImages.filter;
		String actionStr = "";
		switch (rule.whatToFilter)
		{
			case 0:
				actionStr = rule.doFilter() ? ACTIVEX_FILTER : ACTIVEX_NO_FILTER;
				action = rule.doFilter() ? PDMImages.filter
					: PDMImages.donotFilter;
			break;

			case 2:
				actionStr = rule.doFilter() ? APPLET_FILTER : APPLET_NO_FILTER;
				action = rule.doFilter() ? PDMImages.filter
					: PDMImages.donotFilter;
			break;

			case 1:
				// Example: blockProxy true, urlAllow 1, longURL 1 and cgiTruncate false give
				// "Block connections to proxy server.", "Allow when URL server is down.",
				// "Truncate long URLs." and "Do not truncate CGI requests." on four lines. A
				// longURL outside 0 to 2 leaves that line as just " long URLs.".
				StringBuffer optionStr = new StringBuffer();
				if (rule.doFilter())
				{
					actionStr = HTTP_FILTER;
					action = PDMImages.filterHttp;
					optionStr.append(rule.blockProxy ? "Block" : "Allow");
					optionStr.append(" connections to proxy server.\n");
					optionStr.append(rule.urlAllow == 1
						? "Allow" : "Block");
					optionStr.append(" when URL server is down.\n");
					if(rule.longURL == 0)
						optionStr.append("Drop");
					else if(rule.longURL == 1)
						optionStr.append("Truncate");
					else if(rule.longURL == 2)
						optionStr.append("Block");
					optionStr.append(" long URLs.\n");
					optionStr.append(rule.cgiTruncate ? "Truncate" : "Do not truncate");
					optionStr.append(" CGI requests.");
				}
				else
				{
					actionStr = HTTP_NO_FILTER;
					action = PDMImages.donotFilterHttp;
				}
				// When the rule does not filter, optionStr is empty, so the options cell is
				// cleared.
				grid.setObject(row, COL_OPTIONS, optionStr.toString());
			break;

			case 3:
				String httpsOptions = "";
				if (rule.doFilter())
				{
					httpsOptions = (rule.urlAllow == 1 ? "Allow" : "Block")
						+ " when URL server is down.";
					actionStr = HTTPS_FILTER;
					action = PDMImages.filterHttps;
				}
				else
				{
					actionStr = HTTPS_NO_FILTER;
					action = PDMImages.donotFilterHttps;
				}
				grid.setObject(row, COL_OPTIONS, httpsOptions);
			break;

			case 4:
				// This reuses the optionStr variable declared in the HTTP case, which is still in
				// scope in the switch block.
				optionStr = new StringBuffer();
				if (rule.doFilter())
				{
					optionStr.append(rule.urlAllow == 1 ? "Allow" : "Block");
					optionStr.append(" when URL server is down.\n");
					optionStr.append(rule.interactBlock ? "Block" : "Allow");
					optionStr.append(" interactive sessions.");
					actionStr = FTP_FILTER;
					action = PDMImages.filterFtp;
				}
				else
				{
					actionStr = FTP_NO_FILTER;
					action = PDMImages.donotFilterFtp;
				}
				grid.setObject(row, COL_OPTIONS, optionStr.toString());
			break;

		}
		grid.setCellTextAndImage(row, COL_ACTION, actionStr, action);
        renderRow(row, COL_SOURCE, COL_DESTINATION, rule, showDisabled);
		grid.setCellTextAndImage(
			row,
			COL_SERVICE,
			rule.getService().getDisplayName(),
			PDMImages.ruleTcp);
		grid.setColor(row, -99, UiConstants.windowColor);
		// Fitting the height last lets the multi-line option text set above decide the row height.
		fitRowHeight(row);
	}

	protected void onItemInserted(Object item, int row)
	{
		if(!(item instanceof FilterRule)) return;
		fillRow((FilterRule)item, row);
	}

	protected void onRowRemoving(int row)
	{
	}

	//=self========== Content Management ===========================

	public Vector buildRows()
	{
		Vector newRows = new Vector();
		// The context is swapped for the interface of the same name in the current ruleSet,
		// because collectMatchingRules matches interfaces by identity.
		if(context != null)
			context = ruleSet.findInterfaceByNameliteral(context.getNameIf());
		collectRows(ruleSet, context, rowFilter, newRows, false);
		return newRows;
	}

	public void clearRows()
	{
		getGrid();
	}

	//=self========== RuleChangeListener Implementation ============

	public void onFilterChange(Interface iface)
	{
	}

	/**
	 * insertRule gives a negative index when the rule was not inserted; only a real insert enables
	 * Apply and renumbers, since later rows' numbers shift.
	 */
	public void onRuleAdded(RuleNode ruleNode)
	{
		if (insertRule(ruleNode.getRule(), ruleNode.getPrevious(),
			ruleNode.getNext()) >= 0)
		{
			view.applyButton.setEnabled(true);
			renumberRows();
		}
	}

	public void onRuleRemoved(RuleNode ruleNode)
	{
		if (removeRule(ruleNode.getRule()) >= 0)
		{
			// The removed row may have been the selected one, so the button states are refreshed.
			selectionListener.itemStateChanged(null);
			view.applyButton.setEnabled(true);
			renumberRows();
		}
	}

	public void onRuleUpdated(RuleNode ruleNode)
	{
		focusRule(ruleNode.getRule());
	}

	/**
	 * Enables Apply only when the base class finds a row for the rule.
	 */
	public int focusRule(Rule rule)
	{
		int row = super.focusRule(rule);
		if (row >= 0)
		{
			view.applyButton.setEnabled(true);
		}
		return row;
	}

	//=self========== EventListener Implementation =================
	// implements ActionListener
	// handles actions from the grid and opens the selected rule for editing

	public void actionPerformed(ActionEvent e)
	{
		// is the event a selection from a context menu?
		if(e instanceof tea.set.ActionObjectEvent)
		{
			// A context-menu event carries the clicked row as an Integer; selecting it first makes
			// editRule act on that row rather than on the previous selection.
			int row = ((Integer)((tea.set.ActionObjectEvent)e).getObject()).intValue();
			view.filterRulesGrid.selectRow(row);
		}

		app.configView.securityPolicyController.editRule();
	}

	/**
	 * Reads the globally held rule, not this grid's selection.
	 */
	public boolean isEditable()
	{
		// editable when a rule other than a NAT rule is focused
		Rule rule = DataHolder.getGlobalData();
		return (rule != null && !(rule instanceof NATRule));
	}

	//=Static================ Helper Methods ======================

	public static void collectMatchingRules(
		FirewallConfig ruleSet,
		Interface context,
		RecordFilter rowFilter,
		Vector newRows,
		boolean addNulls)
	{
		// Goes through the rules in configuration order; a null context accepts every interface. A
		// rule on the context that the filter rejects adds a null placeholder only when addNulls
		// is set, keeping positions aligned, while rules on other interfaces add nothing.
		for (int i = 0; i < ruleSet.filterRules.getRuleCount(); i++)
		{
			FilterRule rule = (FilterRule) ruleSet.filterRules.getRule(i);
			if (context == null || rule.getSrcOwner() == context)
			{
				if(rowFilter.accepts(rule))
				{
					newRows.addElement(rule);
					continue;
				}
				if(addNulls)
					newRows.addElement(null);
			}
		}
	}

	public void collectRows(
		FirewallConfig ruleSet,
		Interface context,
		RecordFilter rowFilter,
		Vector newRows,
		boolean addNulls)
	{
		collectMatchingRules(ruleSet, context, rowFilter, newRows, addNulls);
	}

	/**
	 * The checked ClassNotFoundException is turned into NoClassDefFoundError, so a missing class
	 * fails construction instead of needing a throws clause.
	 */
	static Class loadClass(String s)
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

	//=MenuActionListener=========================================

	protected class MenuActionListener implements ActionListener {
		/**
		 * Object events coming from menu items return at once; every other event is dispatched by
		 * comparing its source with each menu item, and the paste variants differ from the add and
		 * insert ones only in passing true as the first argument.
		 */
		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();
			if (e instanceof tea.set.ActionObjectEvent &&
					e.getSource() instanceof MenuItem)
			{
				return;
			}
			else
			{
				RuleActions filterRulesView = app.configView.securityPolicyController;
				if (source == addItem) {
					filterRulesView.addRule(false, false, false);
				}
				else if (source == insertBeforeItem) {
					filterRulesView.addRuleWithFlag(false, true, true, false);
				}
				else if (source == insertAfterItem) {
					filterRulesView.addRuleWithFlag(false, true, false, false);
				}
				else if (source == editItem) {
					filterRulesView.editRule();
				}
				else if (source == deleteItem) {
					filterRulesView.removeRule(false);
				}
				else if (source == cutItem){
					filterRulesView.removeRule(true);
				}
				else if (source == copyItem) {
					filterRulesView.copyRule();
				}
				else if (source == pasteItem) {
					filterRulesView.addRule(true, false, false);
				}
				else if (source == pasteBeforeItem) {
					filterRulesView.addRuleWithFlag(true, true, true, false);
				}
				else if (source == pasteAfterItem) {
					filterRulesView.addRuleWithFlag(true, true, false, false);
				}
			}
		}
	}

	//=self=========== ButtonStateListener ==========================

	protected class SelectionListener extends ButtonStateListener
	{
		protected SelectionListener()
		{
		}

		/**
		 * Events are dropped unless this panel's grid is the view's current grid; otherwise the
		 * base listener and the IPsec listener both get the same event, which may be null.
		 */
		public void itemStateChanged(ItemEvent e)
		{
			if(getGrid() != view.currentGrid) return;
			super.itemStateChanged(e);
			app.configView.ipsecListener.itemStateChanged(e);
		}
	}

}
