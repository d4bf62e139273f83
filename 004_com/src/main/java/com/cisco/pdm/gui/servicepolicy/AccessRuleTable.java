/*
 * Shows the service policy rules in a grid with two header rows. Each policy map gets one caption
 * row: the global policy from the VPN config comes first, then the traffic shaper policy of each
 * interface. Under a caption, each traffic class gets one row per rule in its access list, or one
 * placeholder row when the class has no access list. Every row holds a RowData user object, and
 * all update code finds rows by walking these objects. setPolicySet registers the table as a
 * listener on the config and rebuilds every row. Later model callbacks patch the affected rows in
 * place: ruling, spans, order numbers and selection. Most of them also enable the host's Apply
 * button.
 */
package com.cisco.pdm.gui.servicepolicy;

import com.cisco.pdm.gui.RuleActions;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.NatErrorCell;
import com.cisco.pdm.gui.UiConstants;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.RuleMatcher;
import com.cisco.pdm.gui.GroupChoiceHandler;
import com.cisco.pdm.gui.widgets.ExpandToggle;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.gui.widgets.DataHolder;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.AccessControlRule;
import com.cisco.pdm.pdmdata.Rule;
import com.cisco.pdm.pdmdata.RuleNode;
import com.cisco.pdm.pdmdata.ManagedItem;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.NetworkObjectGroup;
import com.cisco.pdm.pdmdata.GlobalPoolEntry;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.RuleTypeFilter;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.AccessControlList;
import com.cisco.pdm.pdmdata.RuleChangeListener;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.RuleFilter;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.NetworkObjectNode;
import com.cisco.pdm.pdmdata.RecordFilter;
import com.cisco.pdm.pdmdata.policy.PolicyMap;
import com.cisco.pdm.pdmdata.policy.PolicyClassMap;
import com.cisco.pdm.pdmdata.policy.ClassMap;
import com.cisco.pdm.pdmdata.policy.ServicePolicyEntry;
import com.cisco.pdm.pdmdata.policy.PolicyVisitor;
import com.cisco.pdm.pdmdata.policy.PolicyListener;
import com.cisco.pdm.pdmdata.policy.ChangeListener2;
import com.cisco.pdm.pdmdata.policy.NodeListener;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JCheckBox;

import tea.set.SuperGrid;

//
//  Grid view of the service policy rules, grouped by policy
//  and by traffic class
//


public class AccessRuleTable implements ActionListener, RuleChangeListener, NodeListener, PolicyListener, ChangeListener2,
                                        PolicyVisitor {
    /**
     * Supplies the grid, the interface choice, the Apply/Edit/Delete buttons and the
     * add/edit/remove/copy rule commands that the popup menus call.
     */
    private RuleActions host;
    private SuperGrid grid;
    private FirewallConfig policySet;
    private RuleTypeFilter ruleFilter;
    private Interface selectedInterface;  // null => all interfaces
    private boolean dirty = false;  // whether to force some rows to reconstruct
    private boolean forceReconstruct = false;  // forces all rule rows to reconstruct
    /**
     * Chooses between summary and detailed source/destination text and action panels. It is read
     * by getRuleDisplayStrings and the populate calls, and changed only through setDetailedView.
     */
    private boolean detailedView;
    /**
     * Created on the first edit that needs it and reused for later edits.
     */
    private AccessRuleWizard ruleDialog;
    /**
     * One listener shared by every enable checkbox. It acts on the grid's selected row, not on the
     * checkbox that fired.
     */
    private EnabledCheckListener enabledListener;
    /**
     * Background colour of policy caption rows.
     */
    private static Color highlightColor = new Color(0xFF, 0xFF, 0xE1);


    /**
     * Each column constant below takes the next value of this counter, so declaration order fixes
     * the column layout: COL_RULING is 0 and COL_DESCRIPTION is 10. headerText and columnWidths
     * must list their entries in that same order.
     */
    static private int colCounter = 0;
   
    static private int COL_RULING = colCounter++;
    static private int COL_ORDER = colCounter++;
    static private int COL_SOURCE = colCounter++;   
    static private int COL_ENABLE_BOX = colCounter++;   
    static private int COL_MATCH_ICON = colCounter++;
    static private int COL_SRC_ICON = colCounter++;
    static private int COL_DST_ICON  = colCounter++;
    static private int COL_SERVICE = colCounter++;
    static private int COL_TIME_RANGE = colCounter++;
    static private int COL_ACTION_CELL = colCounter++;
    static private int COL_DESCRIPTION = colCounter++;

    /**
     * The caption text cell starts at column 1. It spans 10 - 1 = 9 columns, through Rule Actions,
     * so Description stays a separate cell on caption rows.
     */
    static private int COL_POLICY_SPAN = COL_RULING + 1;
    static private int policySpan = COL_DESCRIPTION - COL_POLICY_SPAN;

    /**
     * Column count, 11, read after every column constant has been assigned.
     */
    static private int colTotal = colCounter;

    /**
     * Logical header row indexes, mapped to real grid rows through grid.headerRow.
     */
    static private int HEADER_ROW_MAIN = 0;
    static private int HEADER_ROW_SUB = 1;

    /**
     * One pair per column: the main header, then the sub header. A null main header means the
     * column sits under the span of the nearest main header to its left. A main header with a null
     * sub header covers both header rows.
     */
    String[][] headerText = {
        { "", null },

        { "#", null },
        { "Traffic Classification", "Name" },
        { null, "Enabled" },
        { null, "Match" },
        { null, "Source" },
        { null, "Destination" },
        { null, "Service" },
        { null, "Time Range" },
        { "Rule Actions", null },
        { "Description", null },
    };


    /**
     * A positive value is a fixed width. A negative value is a minimum width stored negated, so
     * -100 gives Rule Actions and Description a minimum of 100.
     */
    int[] columnWidths = {
        16,
        20,
        90,  
        50,
        50,
        90,
        90,
        120,
        70,
        -100,
        -100,
    };

    // simple rule colums

    private static final int COL_RULE_NUM = 0;
    private static final int COL_RULE_ROW = 1;
    private static final int COL_RULE_RULING = 2;

    /**
     * Row popups by row kind: ruleMenu for caption rows, ruleMenuTail for rule rows, emptyRowMenu
     * for rows of classes without an access list. globalMenu is attached to the whole Rule Actions
     * column.
     */
    private PopupMenu ruleMenu = new PopupMenu();
    private PopupMenu ruleMenuTail = new PopupMenu();
    private PopupMenu emptyRowMenu = new PopupMenu();
    private PopupMenu globalMenu = new PopupMenu();
    private MenuActionHandler menuHandler = new MenuActionHandler();
    /**
     * Each menu gets its own item objects, even when two labels match, because an AWT MenuItem
     * belongs to one menu only. MenuActionHandler dispatches by comparing the event source with
     * these fields.
     */
    public MenuItem   addRuleItem = new MenuItem("Add Rule...");
    public MenuItem
	pasteRuleItem = new MenuItem("Paste Rule..."),
	editRuleItem = new MenuItem("Edit..."),
		deleteRuleItem = new MenuItem("Delete"),
		addItem = new MenuItem("Add..."),
		insertBeforeItem = new MenuItem("Insert Before..."),
		insertAfterItem = new MenuItem("Insert After..."),
		editItem = new MenuItem("Edit..."),
		cutItem = new MenuItem("Cut"),
		copyItem = new MenuItem("Copy"),
		pasteItem = new MenuItem("Paste..."),
		pasteBeforeItem = new MenuItem("Paste Before..."),
		pasteAfterItem = new MenuItem("Paste After..."),
		deleteItem = new MenuItem("Delete"),
		addEmptyItem = new MenuItem("Add..."),
		editEmptyItem = new MenuItem("Edit..."),
		pasteEmptyItem = new MenuItem("Paste..."),
		deleteEmptyItem = new MenuItem("Delete"),
		editActionsItem = new MenuItem("Edit Actions...");

    // rule change commands

    private static final int COMMIT_ADDED = 0;
    /**
     * Commands passed to applyRuleChange by the three rule listener callbacks.
     */
    private static final int COMMIT_UPDATED = 1;
    private static final int COMMIT_REMOVED = 2;

    /**
     * The grid comes from the host, so initGrid must run after it is fetched. The menus are built
     * before globalMenu is attached to the action column, so the column menu already has its
     * items. The rule type filter lets applyRuleChange ignore changes to rules it does not show.
     */
    public AccessRuleTable(RuleActions host) {
	this.host = host;
	grid = host.getRuleGrid();
	ruleFilter = new RuleTypeFilter(9);
	enabledListener = new EnabledCheckListener();
	initGrid();
	menuHandler.buildMenus();   
	grid.setColMenu(COL_ACTION_CELL, globalMenu);
    }

    /**
     * Repaint is turned off while columns, spans and headers are set up, then repainted once at
     * the end.
     */
    private void initGrid() {
	grid.setAutoRepaint(false);
	grid.addActionListener(menuHandler);
	grid.setHeaderRowCount(2);
	grid.setHeaderSort(false);
	grid.setColCount(colTotal);
	grid.setAbsolute(3);
	grid.setResizable(1);
	grid.setReorderable(0);
	grid.setRowSelectable(true);
	grid.setAutoWrap(false);
	grid.setMenuIndicator(false);
	   grid.setHighlightCellInRowSpanEnabled(true);

	int headerRow = grid.headerRow(HEADER_ROW_MAIN);
	int headerRow1 = grid.headerRow(HEADER_ROW_SUB);

	   for (int col = 0; col < colTotal; col++) {
	    if (columnWidths[col] > 0) {
		grid.setColWidth(col, columnWidths[col]);
	    } else {
		// A negative entry is negated to get a minimum width.
		grid.setMinColWidth(col, -1 * columnWidths[col]);
	    }

	    // we don't want to draw the boundary between cells which make up the span
	    //
	    int headerColSpan = (headerText[col][HEADER_ROW_MAIN] != null) ?
		(headerText[col][HEADER_ROW_SUB] != null) ? 1 : 2 : 1;

	    // Arguments to setSpanning are (row, col, rows, cols), as updateSpanning and the caption
	    // row show. headerColSpan is therefore the number of header rows covered: 2 when there is
	    // a main header and no sub header. headerRowSpan is the number of columns covered. For
	    // column 2 ("Traffic Classification"), columns 3 to 8 have null main headers, so the span
	    // grows to 7 columns and stops at "Rule Actions" in column 9.
	    int headerRowSpan = 1;
	    if (headerText[col][HEADER_ROW_MAIN] != null) {
		for (int span = 1; (col + span) < colTotal; span++) {
		    if (headerText[col + span][HEADER_ROW_MAIN] == null) {
			headerRowSpan++;
		    } else {
			break;
		    }
		}
	    }
	    
	    // Spanning is set only when a cell covers more than itself, so the grid draws no
	    // boundaries inside the merged header.
	    if (headerColSpan > 1 || headerRowSpan > 1) {
		grid.setSpanning(headerRow, col, headerColSpan, headerRowSpan);
	    }

	    if (headerText[col][HEADER_ROW_MAIN] != null) {
		grid.setHeader(headerRow, col, headerText[col][HEADER_ROW_MAIN]);
	    }

	    if (headerText[col][HEADER_ROW_SUB] != null) {
		grid.setHeader(headerRow1, col, headerText[col][HEADER_ROW_SUB]);
	    }
	}

	// Both header rows get the font height plus 8 pixels of padding.
	int rowHeight =
	    grid.getFontMetrics(com.cisco.pdm.pdmdata.UiConstants.standardFont).getHeight() + 8;
	grid.setRowHeight(headerRow, rowHeight);
	grid.setRowHeight(headerRow1, rowHeight);

	grid.repaint();
	grid.setAutoRepaint(true);

	// Added last, so grid item events during setup do not run the menu-state update before the
	// grid is ready.
	grid.addItemListener(menuHandler);
    }

    //------------------------------------------------------------
    //
    //   Methods used to rebuild the grid when the data or display filter changes
    //
    //------------------------------------------------------------

    public void setPolicySet(FirewallConfig policySet) {
	// Detaches from the previous config, so its events no longer patch this grid. The five
	// registrations mirror the five removals below.
	if (this.policySet != null) {
	    this.policySet.removeChangeListener(this);
	    this.policySet.removeNodeListener(this);
	    this.policySet.removePolicyListener(this);
	    this.policySet.removeListener(this);
	    this.policySet.removeTarget(this);
	}
	// The new config must not be null, because it is dereferenced at once.
	this.policySet = policySet;
	this.policySet.addChangeListener(this);
	this.policySet.addNodeListener(this);
	this.policySet.addPolicyListener(this);
	this.policySet.addListener(this);
	this.policySet.addTarget(this);

	// A new config always starts with all interfaces shown, and the choice widget is synced to
	// match before the rebuild.
	selectedInterface = null;
	updateInterfaceChoice();
	rebuildRows();
    }

    /**
     * Clears every row and rebuilds from the model. addPolicyRows returns the next free row, and
     * that value is threaded through each call.
     */
    private void rebuildRows() {
	grid.setAutoRepaint(false);
	grid.setRowCount(0);   // zap all rows

	int row = 0;

	// The global policy block appears only when no single interface is filtered, and it always
	// comes first.
	if (policySet.getVpnConfig() != null && selectedInterface == null) {
	    row = addPolicyRows(policySet.getVpnConfig().getPolicyMap(), null, row);
	}

	

	// Interfaces keep the order copyInterfaces returns; those without a traffic shaper add no
	// rows.
	Interface[] interfaces = policySet.copyInterfaces();

	for (int ifx = 0; ifx < interfaces.length; ifx++) {
	    Interface iface = interfaces[ifx];
	    if (selectedInterface == null || iface == selectedInterface) {
		if (iface.getTrafficShaper() != null) {
		    row = addPolicyRows(iface.getTrafficShaper().getPolicyMap(), iface, row);
		}
	    }
	}

	grid.repaint();
	grid.setAutoRepaint(true);

	// Selecting row 0 gives the menus and buttons a defined state; on an empty grid nothing is
	// selected.
	if (grid.getRowCount() > 0) {
	    grid.selectRow(0);
	}

	updateMenuState();
    }

    // function used to insert a row for a rule 
    private void insertRuleRow(int row, int type) {

	// The type argument uses the same values as RowData's kinds: 0 caption, 1 rule, 2 empty. The
	// row's user object is set by the caller afterwards.
	grid.insertRow(row, 1);

	grid.setGap(row, -99, com.cisco.pdm.pdmdata.UiConstants.DEFAULT_GAP);

	// Ruling must be fixed on insert because it depends on the kinds of the neighbouring rows.
	updateRowRuling(row, type);

    }

    /**
     * After rows are removed, a caption row may have moved up into row. Re-running the caption
     * ruling then gives the row above it the closing ruling of a group end.
     */
    private void removeRows(int row, int numRows){
	grid.removeRow(row, numRows);
	if (row < grid.getRowCount()) {
	    RowData rowData = (RowData) grid.getRowUserObject(row);
	    if (rowData.getType() == RowData.RULE_CAPTION) {
		updateRowRuling(row, 0);
	    }
	}
    }

    /**
     * Picks the ruling code of the left ruling column from the neighbouring rows. A caption sets
     * the row above it to 1 if that row is also a caption, else 3, and sets itself to 1. A rule or
     * empty row sets the row above to 1 if it is a caption, else 2. It sets itself to 2, ORed with
     * 1 (giving 3) when the next row is a caption.
     */
    private void updateRowRuling(int row, int type) {
	
	int ruleType = 0;
	switch(type) {
		
	    // During a rebuild a group's last row is first given 2, since nothing follows it yet. When
	    // the next caption is inserted, this branch sets that row to 3.
	    case 0:
         // this was initially a rule caption row, now we have to update ruling
		    if (row > 0) {			
			int ruling = (((RowData)grid.getRowUserObject((row - 1) )).getType() == RowData.RULE_CAPTION) ? 1 : 3;
			grid.setRuling(row - 1, COL_RULING, ruling);
		    }

		    grid.setRuling(row, COL_RULING, 1);

		    break;

	     case 1:
	    case 2:
          // here this is a rule row
		    if (row > 0) {			
			  int ruling = (((RowData)grid.getRowUserObject((row - 1) )).getType() == RowData.RULE_CAPTION) ? 1 : 2;
			grid.setRuling(row - 1, COL_RULING, ruling);
		    }

		    ruleType = 2;

		    // For example, a rule row inserted just before a caption gets 2 | 1 = 3, the same
		    // value a caption gives to a preceding non-caption row.
		    if ((row + 1) < grid.getRowCount() &&
			(((RowData)grid.getRowUserObject((row + 1) )).getType() == RowData.RULE_CAPTION)) {
			ruleType |= 1;
		    }

		    grid.setRuling(row, COL_RULING, ruleType);

		    break;
	}
    }

    /**
     * Inserts the caption row at row, then each class's rows in the order the policy enumerates
     * its classes. Returns the row just after the last one added.
     */
    private int addPolicyRows(PolicyMap trafficPolicy, Interface iface, int row) {
	  insertRuleRow(row, 0);
	addPolicyHeaderRow(trafficPolicy, iface, row++);

	for (Enumeration e = trafficPolicy.getPolicyClasses().valueEnumerator(); e.hasMoreElements(); ) {
	    PolicyClassMap trafficClass = (PolicyClassMap) e.nextElement();
	    row = addTrafficClassRows(trafficClass, iface, row);
	}

	return row;
    }

    // iterative code that adds rows for traffic match
    // condition that could have multiple rules or none

    private int addTrafficClassRows(PolicyClassMap trafficClass, Interface iface, int row) {

	// firstRow is where the Name and Rule Actions spans will start.
	int firstRow = row;

	int rowSpan = 0;
	AccessControlList acl =  trafficClass.getClassMap().getAccessControlList();

	// An access list with zero rules adds no rows and sets no spans.
	if (acl != null) {
	    Vector rules = acl.getRules();

	    int nrules = rules.size();

	    for (int i = 0; i < nrules; i++) {

		AccessControlRule rule = (AccessControlRule) rules.elementAt(i);

		insertRuleRow(row, 1);

		// Only the first rule row of a class passes true, so the class description appears once
		// per class.
		addRuleRow(trafficClass, iface, rule, row++, i == 0);

	    }

	    rowSpan = rules.size();
	    
	} else {

	    // A class without an access list still gets one placeholder row.
	    insertRuleRow(row, 2);

	    addEmptyRuleRow(trafficClass, iface, row++);

	    rowSpan = 1;
	}
   
	// set span values for this traffic match criteria
	//   
	if (rowSpan > 0) {
	    // Span setup runs after every row of the class exists, because the spans cover all of
	    // those rows.
	    updateSpanning(trafficClass, firstRow);
	}

	return row;
    }
    
    private void addPolicyHeaderRow(PolicyMap trafficPolicy,
				    Interface iface, int row) {

	// The toggle carries the caption's RowData as its tag, so actionPerformed knows which
	// interface/policy block to show or hide.
	RowData rowData = new RowData(RowData.RULE_CAPTION, iface, trafficPolicy);
	ExpandToggle toggle = new ExpandToggle();
	toggle.setTag(rowData);
	toggle.addActionListener(this);
	grid.setCell(row, COL_RULING, toggle);

	grid.setSpanning(row, COL_POLICY_SPAN, 1, policySpan);

	
	// A null interface marks the global policy from the VPN config.
	String prefix = (iface != null) ? ("Interface: " + iface.getNameIf()) : "Global";

	String s = prefix + ", Policy: " + trafficPolicy.getPolicyMapName();

	grid.setCellTextAndImage(row, COL_POLICY_SPAN, s, null);

	grid.setCellTextAndImage(row, COL_DESCRIPTION, trafficPolicy.getDescription(), null);
	grid.setRowColor(row, highlightColor);
	grid.setRowUserObject(row, rowData);
	grid.setRowMenu(row, ruleMenu);
    }

    /**
     * Prefers the rule's source object and falls back to getSrcRuleObj; destination is handled the
     * same way. A non-group object is cast to NetworkObjectNode for its icon, so at least one of
     * the two getters must return such a node.
     */
    private void setRuleCells(int row, AccessControlRule rule) {

	String[] descs = getRuleDisplayStrings(rule);

	Image sourceImage = PDMImages.network;
	Object source = (rule.getSrcObj() != null)
	    ? rule.getSrcObj() : rule.getSrcRuleObj();

	if (source instanceof NetworkObjectGroup) {
	    sourceImage = PDMImages.networkGroup;
	} else {
	    sourceImage = FeatureFlags.getAddressIcon(((NetworkObjectNode) source).getKind());
	}
    
	Image destImage = PDMImages.network;
	Object dest = (rule.getDstObj() != null)
	    ? rule.getDstObj() : rule.getDstRuleObj();

	if (dest instanceof NetworkObjectGroup) {
	    destImage = PDMImages.networkGroup;
	} else {
	    destImage = FeatureFlags.getAddressIcon(((NetworkObjectNode) dest).getKind());
	}

	// Both address cells are drawn in one call, so text, icon and the rule's error state stay
	// consistent.
	NatErrorCell.setCellErrors(grid, row, COL_SRC_ICON, sourceImage, descs[0], COL_DST_ICON, destImage, descs[1], rule.getRuleState());
    }

    /**
     * Detailed text is used only when detailed view is on, the rule is in root state and the
     * device is not in transparent mode. Otherwise it falls back to the describeSrc/describeDst
     * summary.
     */
    private String[] getRuleDisplayStrings(AccessControlRule rule) {
	boolean show_detailed = detailedView;
	if (show_detailed) {
	    if (!rule.isRootState() || policySet.isTransparentMode()) {
		// can't calculate this correctly, revert to summary view
		show_detailed = false;
	    }
	}

	if (show_detailed) {
	    return buildDetailedStrings(rule);
	} else {
	    return new String[] { rule.describeSrc(), rule.describeDst() }; // summary
											// view
	}
    }

    /**
     * Walks the rule chain via getNextRule and joins each rule's source and destination text into
     * two parallel strings. Rules with no source or no destination elements are skipped. If every
     * rule is skipped, both strings are empty.
     */
    private String[] buildDetailedStrings(AccessControlRule rule) {
	// The element lists read below are filled by buildDetailedRepresentation when the rule has not
	// been cleaned yet.
	if (!rule.isCleaned()) {
	    rule.buildDetailedRepresentation();
	}

	String src_desc = "";
	String dst_desc = "";
	int rulesInCluster = 0;
	for (Rule cr = rule; cr != null; cr = cr.getNextRule()) {
	    if (cr.getSrcElements().size() == 0 || cr.getDstElements().size() == 0)
		continue;
	    // Consecutive chain entries are separated by a blank line in both columns.
	    if (rulesInCluster != 0) {
		src_desc += "\n\n";
		dst_desc += "\n\n";
	    }
	    src_desc = appendElementText(src_desc, cr.getSrcElements(),
		    (cr.kind & Rule.primaryKind), cr.getSrcCyc(),
		    cr.getSrcBk(), cr.getSavedRule());
	    dst_desc = appendElementText(dst_desc, cr.getDstElements(),
		    (cr.kind & Rule.secondaryKind), cr.getDstCyc(),
		    cr.getDstBk(), cr.getSavedRule2());
	    // pad the shorter side so both columns keep the same line count
	    int srcLines = FirewallUtils.countChar(src_desc, '\n') + 1;
	    // Example: source text "A" has 1 line and destination "(X,\n Y)" has 2, so one "\n" is
	    // added to the source. Both cells then have equal height and their entries line up side by
	    // side.
	    int dstLines = FirewallUtils.countChar(dst_desc, '\n') + 1;
	    if (srcLines < dstLines) {
		for (int i = 0; i < dstLines - srcLines; i++) {
		    src_desc += "\n";
		}
	    } else {
		for (int i = 0; i < srcLines - dstLines; i++) {
		    dst_desc += "\n";
		}
		dstLines = srcLines;
	    }
	    // Counts appended entries only so the separator is skipped before the first one.
	    rulesInCluster++;
	}
	    return new String[] { src_desc, dst_desc };
    }

    /**
     * Appends the elements to desc and returns the result. Several elements are wrapped in
     * parentheses and joined by ",\n ". When protoBits is nonzero, each element is bracketed.
     * Example: nodes A and B give "(A,\n B)", or "([A],\n [B])" with protoBits set.
     * GlobalPoolEntry elements are formatted from address and mask; all others must be
     * NetworkObjectNode.
     */
    String appendElementText(String desc, Vector elements, int protoBits, IpAddress address, SubnetMask mask, Rule myRule) {
	if (elements.size() > 1) {
	    desc += "(";
	    int elementCount = elements.size();
	    for (int eX = 0; eX < elementCount; eX++) {
		// The last element is followed by ")" instead of the comma separator.
		String separator = (eX + 1 == elements.size()) ? ")" : "," + "\n ";
		if (protoBits != 0) {
		    desc += "[";
		    if (elements.elementAt(eX) instanceof GlobalPoolEntry) {
			desc += ((GlobalPoolEntry) elements.elementAt(eX)).formatAddresses(address, mask);
		    } else {
			NetworkObjectNode node = (NetworkObjectNode) elements.elementAt(eX);
			desc += node.describeWithRule(true, myRule);
		    }
		    desc += "]" + separator;
		} else {
		    NetworkObjectNode node = (NetworkObjectNode) elements.elementAt(eX);
		    desc += node.describeWithRule(true, myRule) + separator;
		}
	    }
	} else {
	    // A single element gets no parentheses. The list must not be empty, because elementAt(0)
	    // is read; buildDetailedStrings skips rules with empty lists.
	    if (protoBits != 0) {
		desc += "[";
		if (elements.elementAt(0) instanceof GlobalPoolEntry) {
		    desc += ((GlobalPoolEntry) elements.elementAt(0)).formatAddresses(address, mask);
		} else {
		    NetworkObjectNode node = (NetworkObjectNode) elements.elementAt(0);
		    desc += node.describeWithRule(true, myRule);
		}
		desc += "]";
	    } else {
		NetworkObjectNode node = (NetworkObjectNode) elements.firstElement();
		desc += node.describeWithRule(true, myRule);
	    }
	}
	return desc;
    }

    /**
     * Fills every cell of a rule row. It also refreshes an existing row in place on
     * COMMIT_UPDATED, replacing its checkbox and user object.
     */
    private void addRuleRow(PolicyClassMap trafficClass, Interface iface,
		AccessControlRule rule, int row, boolean hasDescription) {

	ManagedItem srcObj = null;

	grid.setRowMenu(row, ruleMenuTail);
	grid.setRowUserObject(row, new RowData(RowData.RULE_ROW, iface, trafficClass, rule));

	grid.setAlignment(row, COL_ORDER, 10);

	// The order column shows the 1-based position of the rule in its access list.
	int ruleIndex = rule.getRuleContainer().findRuleIndex(rule);

	grid.setCellTextAndImage(row, COL_ORDER, String.valueOf(ruleIndex + 1), null);

	grid.setAlignment(row, COL_ENABLE_BOX, 10);

	JCheckBox enableBox = new JCheckBox("", rule.isACEEnabled());
	enableBox.setBackground(grid.getBackground());
	enableBox.addItemListener(enabledListener);

	grid.setCell(row, COL_ENABLE_BOX, enableBox);

	// Styles the row to match the rule's enabled state, as the checkbox handler does when toggled.
	FeatureFlags.styleGridRow(grid, row, rule.isACEEnabled());

	grid.setAlignment(row, COL_MATCH_ICON, 10);

	// The match icon reflects whether rule.action is 1.
	grid.setCellTextAndImage(row, COL_MATCH_ICON, "", (rule.action == 1) ? PDMImages.tbl_match16 : PDMImages.tbl_match_donot16);

	setRuleCells(row, rule);

	// The protocol icon category defaults to 2 when the rule has no destination service;
	// instanceof is false for null.
	int cat = 2;
	ManagedItem service = rule.getDstService();
	if (service instanceof ManagedItem) {
	    cat = service.getCategory();
	}
	// Example: service text "tcp/80", a visible source service on port 1024 and comment "web" give
	// "tcp/80\nSrc: 1024\nprotocol group:web".
	String description = rule.getDstServiceForTable();

	if ((srcObj = rule.getSrcService()) != null) {
	    if (srcObj.isVisible()) {
		description += "\nSrc: " + srcObj.getPort();
	    }
	}

	String name = rule.getComment();
	if (name != null && name.length() != 0) {
	    if (description.length() > 0) {
		description += "\n";
	    }
	    description += "protocol group:" + name;
	}

	if (description != null) {
	    grid.setCellTextAndImage(row, COL_SERVICE, description, FeatureFlags.getProtocolIcon(cat));
	}

	// Rules without a time range show GroupChoiceHandler.NOT_APPLIED.
	grid.setCellTextAndImage(row, COL_TIME_RANGE, rule.getTimeRangeName() != null ? rule.getTimeRangeName() : GroupChoiceHandler.NOT_APPLIED, null);

	updateRowDescription(row, hasDescription);

    }

    // row for a traffic class that has no access list rules
    private void addEmptyRuleRow(PolicyClassMap trafficClass, Interface iface, int row) {

	// The placeholder row has a null rule, which updateRowDescription and the delete code use to
	// tell it from a rule row.
	grid.setRowMenu(row, emptyRowMenu);
	grid.setRowUserObject(row, new RowData(RowData.EMPTY_ROW, iface, trafficClass, null));

	// since there is no rule this is the default icon
	// and no order number

	grid.setAlignment(row, COL_ORDER, 10);
	grid.setCellTextAndImage(row, COL_ORDER, "", null);
	// Blank text replaces any checkbox left in the enable column.
	grid.setCellTextAndImage(row, COL_ENABLE_BOX, "", null);

	grid.setCellTextAndImage(row, COL_SRC_ICON, "any", FeatureFlags.getAddressIcon(3));
	grid.setCellTextAndImage(row, COL_DST_ICON, "any", FeatureFlags.getAddressIcon(3));

	// The service column of a placeholder row shows the class map's match criteria instead of rule
	// services.
	setBehaviorCell(trafficClass.getClassMap(), row);

	grid.setAlignment(row, COL_MATCH_ICON, 10);

	grid.setCellTextAndImage(row, COL_MATCH_ICON, "", PDMImages.tbl_match16);

	updateRowDescription(row, true);
    }

    /**
     * Reuses a MatchCriteriaSummary already in the cell, so setDetailedView and onModified can
     * refill it without replacing it.
     */
    private void setBehaviorCell(ClassMap cMap, int row) {
	MatchCriteriaSummary actionPanel = null;
	Component c = grid.getComponentAt(row, COL_SERVICE);

	if (c instanceof MatchCriteriaSummary) {
	    actionPanel = (MatchCriteriaSummary) c;
	} else {
	    actionPanel = new MatchCriteriaSummary();
	    grid.setCell(row, COL_SERVICE, actionPanel);
	}

	actionPanel.populate(cMap, detailedView);
    }

    /**
     * Makes the Name and Rule Actions cells of a class span all its rows: the access list's rule
     * count, or 1 when there is no list. Example: 3 rules starting at row 5 span rows 5 to 7.
     */
    private void updateSpanning(PolicyClassMap trafficClass, int row) {

	AccessControlList acl = trafficClass.getClassMap().getAccessControlList();

	int rowSpan = (acl != null) ? acl.getRuleCount() : 1;

	// With a single row, the action cell's span is cleared instead.
	if (rowSpan > 1) {
	    grid.setSpanning(row, COL_SOURCE, rowSpan, 1);
	    grid.setSpanning(row, COL_ACTION_CELL, rowSpan, 1);
	} else {
	    grid.setSpanning(row, COL_SOURCE, rowSpan, 1);
  	    grid.setSpanning(row, COL_ACTION_CELL, null);
	}

	// The class name is written once, in the first row of the span.
	grid.setCellTextAndImage(row, COL_SOURCE, trafficClass.getClassMap().getName(), null);

	// Get the action component that was already created for the rule row
	ActionSummaryPanel actionPanel = (ActionSummaryPanel) grid.getCell(row, COL_ACTION_CELL);

	// Reuses the action panel in the span's first cell; any cell already there must be an
	// ActionSummaryPanel because of the cast.
	if (actionPanel == null) {
	    actionPanel = new ActionSummaryPanel();
	    grid.setCell(row, COL_ACTION_CELL, actionPanel);
	}

	actionPanel.populate(trafficClass, detailedView);

    }

    /**
     * A rule row shows "Traffic class description: ..." only when hasDescription is true (the
     * class's first row), then the rule's remark on a new line. A placeholder row shows the class
     * description unprefixed.
     */
    private void updateRowDescription(int row, boolean hasDescription) {

	RowData rowData = (RowData) grid.getRowUserObject(row);
	ClassMap match = rowData.getTrafficClass().getClassMap();
	AccessControlRule rule = rowData.getRule();

	String rc = null;

	if (rule != null) {
	    String matchDescr = match.getDescription();

	    // Example: class description "voice" and remark "r1" on a first row give "Traffic class
	    // description: voice\nr1"; a later row shows only "r1".
	    if (hasDescription && matchDescr != null && matchDescr.length() > 0) {
		rc = "Traffic class description: " + match.getDescription();
	    }

	    if (rule.getRemark() != null) {
		if (rc != null) {
		    rc += "\n" + rule.getRemark();
		} else {
		    rc = rule.getRemark();
		}
	    }
	} else {
	    rc = match.getDescription();
	}

	grid.setCellTextAndImage(row, COL_DESCRIPTION, rc, null);
    }



    //------------------------------------------------------------
    //
    //    Methods used to propagate events from the rule model
    //    to the view
    //
    //------------------------------------------------------------

    // last row covered by the action cell span that starts at row
    private int getRowSpanEnd(int row) {

	// Returns the last row covered by the action cell span starting at row. Example: a span of
	// height 3 at row 5 gives 7; with no span, the row itself.
	Dimension span = grid.getSpanning(row, COL_ACTION_CELL);

	int	span_rows = (span != null) ? span.height : 1;

	return row + span_rows - 1;
    }

    public void onRuleAdded(RuleNode ruleNode) {
	applyRuleChange(COMMIT_ADDED, ruleNode);
    }

    public void onRuleUpdated(RuleNode ruleNode) {
	applyRuleChange(COMMIT_UPDATED, ruleNode);
    }

    public void onRuleRemoved(RuleNode ruleNode) {
	applyRuleChange(COMMIT_REMOVED, ruleNode);
    }

    /**
     * Applies one rule change to the grid. Rules rejected by the type filter are ignored. Rows are
     * scanned once: captions and placeholder rows reset groupStart, and rule rows of other access
     * lists are skipped in one jump of that list's rule count. groupStart marks the first row of
     * the matching list's run. Selection is cleared first and restored at the end.
     */
    public void applyRuleChange(int changeCommand, RuleNode ruleNode) {

	Rule rule = ruleNode.getRule();
	if (!ruleFilter.accepts(rule))
	    return;

	AccessControlRule aclRec = (AccessControlRule) rule;
	AccessControlList aclRecContainer = (AccessControlList) aclRec.getRuleContainer();
	// The neighbours recorded in the node decide where an added rule goes: right after the
	// previous record's row, or at the next record's row.
	AccessControlRule oldRecord = (AccessControlRule) ruleNode.getPrevious();
	AccessControlRule nextRecord = (AccessControlRule) ruleNode.getNext();

	grid.setAutoRepaint(false);

	int selectedRow = grid.getSelectedRow();
	if (selectedRow != -1)
	    grid.deselectRow(selectedRow);

	int groupStart = -1;
	for (int row = 0; row < grid.getRowCount(); row++) {
	    RowData rowObj = (RowData) grid.getRowUserObject(row);

	    switch (rowObj.getType()) {

	        case RowData.EMPTY_ROW: 
		    
		groupStart = -1;
		break;

	    case RowData.RULE_CAPTION: 
	  		   
		groupStart = -1;
		break;

	    case RowData.RULE_ROW: 


		AccessControlRule row_rule = rowObj.getRule();
		AccessControlList row_rule_container = (AccessControlList) row_rule.getRuleContainer();
		int rowSpan = row_rule_container.getRuleCount();

		if (row_rule_container != aclRecContainer) {
		    row += rowSpan - 1;
		    groupStart = -1;
		    break;
		}
		if (groupStart == -1) {
		    groupStart = row;
		}

		// rowSpan is the container's current rule count, so renumbering and the final jump cover
		// the whole group as the model now counts it. The jump to the group's end stops the loop
		// from reaching the new row again.
		if (changeCommand == COMMIT_ADDED) {
  		    int newRow = -1;
		    if (oldRecord == row_rule) {
			newRow = row + 1;
		    } else if (nextRecord == row_rule) {
			newRow = row;
		    }
		    if (newRow != -1) {
			insertRuleRow(newRow, 1);
			addRuleRow(rowObj.getTrafficClass(), rowObj.getInterface(), aclRec, newRow, (newRow == groupStart));
			// When the new rule becomes the first row, the old first row is refreshed without the
			// class description.
			if (newRow == groupStart) {
			    updateRowDescription(newRow + 1, false);
			}
			updateSpanning(rowObj.getTrafficClass(), groupStart);
			// Expands the policy block so the new row is visible even if the block was collapsed.
			setRowGroupVisible(rowObj, true, false);
			fillRowNumbers(groupStart, rowSpan);
			row = groupStart + rowSpan - 1;
			selectedRow = newRow;
		    }
		} else if (changeCommand == COMMIT_UPDATED) {
		    // An update rebuilds only the row holding that rule.
		    if (row_rule == aclRec) {
			addRuleRow(rowObj.getTrafficClass(), rowObj.getInterface(), aclRec, row, (row == groupStart));
		    }
		} else if (changeCommand == COMMIT_REMOVED) {
		    if (row_rule == aclRec) {
			// The variable holds the span's last row before removal. The action span is cleared
			// before the row goes, so it does not still cover a deleted row.
			int oldGroupStart = getRowSpanEnd(groupStart);
			grid.setSpanning(groupStart, COL_ACTION_CELL, null);
			removeRows(row, 1);
			// rowSpan is the container's count after removal. Rows are respanned and renumbered
			// only when rules remain.
			if (rowSpan > 0) {
			    if (row == groupStart) {
				updateRowDescription(row, true);
			    }
			    updateSpanning(rowObj.getTrafficClass(), groupStart);
			    fillRowNumbers(groupStart, rowSpan);
			}
			// Example: a group on rows 4 to 6 with row 6 removed gives an end of 6. The row is not
			// below it, so row 5 is selected; removing row 4 or 5 selects the row that moved into
			// its place.
			if (row < oldGroupStart) {
			    selectedRow = row;
			} else if (rowSpan > 0) {
			    selectedRow = oldGroupStart - 1;
			}
			// The loop revisits this index, which now holds the following row.
			row--;
		    }
		}
		break;
	    }
	}

	grid.repaint();
	grid.setAutoRepaint(true);

	if (selectedRow != -1 && selectedRow < grid.getRowCount()) {
	    grid.selectRow(selectedRow);
	}

	host.getApplyButton().setEnabled(true);
    }

    /**
     * Writes 1..count into the order column from row on. Example: row 4 and count 3 set rows 4, 5
     * and 6 to 1, 2 and 3.
     */
    private void fillRowNumbers(int row, int count) {
	for (int i = 1; i <= count; row++, i++) {
	    grid.setCellTextAndImage(row, COL_ORDER, String.valueOf(i), null);
	}
    }

    public void onCreated(ClassMap targetMatch) {
    }

    /**
     * Reshapes the rows of every class using the changed class map. The loop advances by rowSpan,
     * so each rule group is handled once, at its first row. A continue still runs the increment
     * with rowSpan 1.
     */
    public void onModified(ClassMap targetMatch) {

	grid.setAutoRepaint(false);
	int selectedRow = grid.getSelectedRow();
	if (selectedRow != -1)
	    grid.deselectRow(selectedRow);
	int rowSpan;
	for (int row = 0; row < grid.getRowCount(); row += rowSpan) {
	    rowSpan = 1;
	    RowData rowObj = (RowData) grid.getRowUserObject(row);
	    PolicyClassMap trafficClass = rowObj.getTrafficClass();
	    if (trafficClass == null || trafficClass.getClassMap() != targetMatch) {
		continue;
	    }
	    if (rowObj.getType() != RowData.RULE_ROW && rowObj.getType() != RowData.EMPTY_ROW) {
		continue;
	    }
	    boolean updateSpanning = false;
	    AccessControlList clsAccessList = targetMatch.getAccessControlList();
	    // The class lost its access list. Removing end - row rows keeps the group's first row,
	    // which is then turned into a placeholder row. The selection moves onto it if it was
	    // inside the group, or up by the removed count if it was below. Example: group rows 3 to 5
	    // and selection 7 give 7 - 2 = 5.
	    if (rowObj.getType() == RowData.RULE_ROW && clsAccessList == null) {
		int oldGroupStart = getRowSpanEnd(row);
		removeRows(row, oldGroupStart - row);
		updateSpanning = true;
		if (selectedRow >= row && selectedRow <= oldGroupStart) {
		    selectedRow = row;
		} else if (selectedRow > oldGroupStart) {
		    selectedRow -= oldGroupStart - row;
		}
		// The checkbox and disabled styling are cleared before the placeholder cells are written.
		grid.setCell(row, COL_ENABLE_BOX, null);
		FeatureFlags.styleGridRow(grid, row, true);
		addEmptyRuleRow(trafficClass, rowObj.getInterface(), row);
	    } else if (rowObj.getType() == RowData.EMPTY_ROW && clsAccessList != null) {
		// The class gained an access list. The criteria panel is removed from the service cell,
		// the first rule fills this row and rows are inserted for the rest. A selection below
		// shifts by the added count.
		updateSpanning = true;
		grid.setCell(row, COL_SERVICE, null);
		AccessControlRule rule = (AccessControlRule) targetMatch.getAccessControlList().getRule(0);
		addRuleRow(trafficClass, rowObj.getInterface(), rule, row, true);
		rowSpan = clsAccessList.getRuleCount();
		for (int i = 1; i < rowSpan; i++) {
		    insertRuleRow(row + i, 1);
		    addRuleRow(trafficClass, rowObj.getInterface(), (AccessControlRule) clsAccessList.getRule(i), row + i, false);
		}
		if (rowSpan > 1 && selectedRow > row) {
		    selectedRow += rowSpan - 1;
		}
		// A floor of 1 keeps the loop advancing even when the list reports no rules.
		if (rowSpan < 1) {
		    rowSpan = 1;
		}
	    } else if (clsAccessList == null) {
		// Still no access list, so only the placeholder row is refreshed.
		addEmptyRuleRow(trafficClass, rowObj.getInterface(), row);
	    } else {
		// Still has an access list: only the first row's description is refreshed and the group is
		// skipped.
		updateRowDescription(row, true);
		rowSpan = clsAccessList.getRuleCount();
	    }
	    if (updateSpanning) {
		updateSpanning(trafficClass, row);
	    }
	}
	grid.repaint();
	grid.setAutoRepaint(true);
	if (selectedRow != -1) {
	    grid.selectRow(selectedRow);
	}
	host.getApplyButton().setEnabled(true);
    }

    public void onDeleted(ClassMap targetMatch) {
    }

    public void onPolicyAdded(PolicyMap trafficPolicy) {
    }

    /**
     * Only the description text of that policy's caption rows is refreshed here; no rows are
     * removed.
     */
    public void onPolicyRemoved(PolicyMap trafficPolicy) {

	grid.setAutoRepaint(false);

	for (int row = 0; row < grid.getRowCount(); row++) {
	    RowData rowObj = (RowData) grid.getRowUserObject(row);

	    if (rowObj.getType() == RowData.RULE_CAPTION && rowObj.getPolicy() == trafficPolicy) {
		grid.setCellTextAndImage(row, COL_DESCRIPTION, trafficPolicy.getDescription(), null);
	    }
	}

	grid.repaint();
	grid.setAutoRepaint(true);

	host.getApplyButton().setEnabled(true);
    }

    public void onPolicyChanged(PolicyMap trafficPolicy) {
    }

    /**
     * Inserts rows for a class added to a policy map. The scan moves one group at a time: a rule
     * row's class jumps by its rule count, other rows by 1. groupStart is set just past each row
     * of the target policy and the scan stops after that block. So it ends at the insertion point
     * after the policy's last row.
     */
    public void visitCreate(PolicyClassMap trafficClass) {
	grid.setAutoRepaint(false);

	int selectedRow = grid.getSelectedRow();
	if (selectedRow != -1)
	    grid.deselectRow(selectedRow);
	int groupStart = -1;
	Interface iface = null;
	for (int row = 0; row < grid.getRowCount();) {
	    RowData rowObj = (RowData) grid.getRowUserObject(row);
	    // Example: caption at 0, a two-rule class at 1 and 2, another policy's caption at 3.
	    // groupStart becomes 1, then 3, then the loop breaks, so the class is inserted at row 3.
	    row += (rowObj.getType() == RowData.RULE_ROW) ? rowObj.getTrafficClass().getClassMap().getAccessControlList().getRuleCount() : 1;
	    if (rowObj.getPolicy() == trafficClass.getMapRegistry()) {
		groupStart = row;
		iface = rowObj.getInterface();
	    } else {
		if (groupStart != -1) {
		    break;
		}
	    }
	}

	Interface[] interfaces = policySet.copyInterfaces();

	// The policy has no rows yet. Its interface is the last one whose shaper uses it, or none,
	// which gives a "Global" caption. The whole policy block is appended at the end.
	if (groupStart == -1) {
	    for (int ifx = 0; ifx < interfaces.length; ifx++) {
		ServicePolicyEntry shaper = interfaces[ifx].getTrafficShaper();
		if (shaper != null) {
		    if (shaper.getPolicyMap() == trafficClass.getMapRegistry()) {
			    iface = interfaces[ifx];
		    }
		}
	    }
	    groupStart = grid.getRowCount();
	    addPolicyRows(trafficClass.getMapRegistry(), iface, groupStart);
	} else {
	    addTrafficClassRows(trafficClass, iface, groupStart);
	}

	setRowGroupVisible((RowData) grid.getRowUserObject(groupStart), true, false);

	grid.repaint();
	grid.setAutoRepaint(true);

	grid.selectRow(groupStart);

	host.getApplyButton().setEnabled(true);
    }

    /**
     * Refreshes the Name/Rule Actions spans and action panel of the given class, skipping each
     * group by its action span height.
     */
    public void visitModify(PolicyClassMap trafficClass) {
	grid.setAutoRepaint(false);
	for (int row = 0; row < grid.getRowCount(); row++) {
	    RowData rowObj = (RowData) grid.getRowUserObject(row);

	    if (rowObj.getType() == RowData.RULE_ROW || rowObj.getType() == RowData.EMPTY_ROW) {
		Dimension span = grid.getSpanning(row, COL_ACTION_CELL);
		int actionSpan = (span != null) ? span.height : 1;
		if (rowObj.getTrafficClass() == trafficClass) {
		    updateSpanning(trafficClass, row);
		}
		row += actionSpan - 1;
	    }
	}
	grid.repaint();
	grid.setAutoRepaint(true);

	host.getApplyButton().setEnabled(true);
    }

    /**
     * Removes every row of the given class. row is not advanced after a removal because the next
     * row moves into that index. Spans and order numbers are not recomputed here.
     */
    public void visitRemove(PolicyClassMap trafficClass) {

	grid.setAutoRepaint(false);
	int row = 0;
	while (row < grid.getRowCount()) {
	    RowData rowObj = (RowData) grid.getRowUserObject(row);
	    if (rowObj.getTrafficClass() == trafficClass) {
		removeRows(row, 1);
	    } else {
		row++;
	    }
	}
	grid.repaint();
	grid.setAutoRepaint(true);

	host.getApplyButton().setEnabled(true);
    }

    /**
     * Removes every row, caption included, whose policy and interface both match the entry. Rows
     * are not re-added here.
     */
    public void onChange(ServicePolicyEntry entry) {

	grid.setAutoRepaint(false);

	PolicyMap targetPolicy = entry.getPolicyMap();
	Interface iface = entry.getServiceInterface();

	//
	//   remove all rows for this policy on this interface
	//

	int row = 0;
	while (row < grid.getRowCount())  {
	    RowData rowObj = (RowData) grid.getRowUserObject(row);
	    if ((rowObj.getPolicy() == targetPolicy) && (rowObj.getInterface() == iface)) {
		removeRows(row, 1);
	    } else {
		row++;
	    }
	}

	grid.repaint();
	grid.setAutoRepaint(true);

	host.getApplyButton().setEnabled(true);
    }

    

    // opens the rule editor for the current selection

    public void showRuleEditor(boolean isTransparentMode, 
	    boolean is8_3, boolean makeCopy, String title) {

	// The selected row, if any, supplies the interface, class and rule passed to the editor. With
	// no selection they stay null.
	int selectedRow = grid.getSelectedRow();
	RowData rowObj = null;
	Interface iface = null;
	PolicyClassMap trafficClass = null;
	AccessControlRule rule = null;

	if (selectedRow != -1) {
	    rowObj = (RowData) grid.getRowUserObject(selectedRow);
	    iface = rowObj.getInterface();
	    trafficClass = rowObj.getTrafficClass();
	    rule = rowObj.getRule();
	}

	// One path opens the reused AccessRuleWizard with the interface filter's name; the other opens
	// AddServicePolicyRuleDialog. Each enables Apply only when its dialog returns true.
	if (is8_3) {
	    if (ruleDialog == null) {
		    ruleDialog = new AccessRuleWizard( policySet);
	    }
	    String ifxName = (selectedInterface != null) ? selectedInterface.getNameIf() : null;
	    if (ruleDialog.editRule(policySet, iface, trafficClass, rule,
				    isTransparentMode, false, makeCopy, title, ifxName, true)) {
		host.getApplyButton().setEnabled(true);
	    }
	} else {
	    PolicyClassMap cmap = null;

	    String interfaceName = null;
	    if (rowObj != null) {
		// The global policy passes an empty interface name.
		interfaceName = (rowObj.getInterface() != null) ? rowObj.getInterface().getNameIf() : "";
		cmap = rowObj.getTrafficClass();
	    }

	    if (AddServicePolicyRuleDialog.show(CliContext.getFrame(), interfaceName, cmap, isTransparentMode))
		host.getApplyButton().setEnabled(true);
	}
    }

    public void editSelectedRule() {
	editSelected(true);
    }

    /**
     * Rule rows are first checked against two cases this editor refuses, each shown as a message:
     * rules whose isEnabled() is false, and rules of the global policy (no interface). A caption
     * row opens the policy editor and notifies the policy's parent when it returns true. Other
     * rows go to the rule wizard, with editActions passed through.
     */
    public void editSelected(boolean editActions) {
	int selectedRow = grid.getSelectedRow();

	if (selectedRow == -1) {
	    return;
	}

	RowData rowObj = (RowData) grid.getRowUserObject(selectedRow);

		AccessControlRule rule = rowObj.getRule();

	if (rule != null) {

		  if (!rule.isEnabled()) {
		      PromptDialog.displayMessage(host.frame,
			      FirewallUtils.getProductName() +
				  " does not support configuration of rules that use protocol groups or ICMP type groups.\n\n" +
				  "Please use the " + FirewallUtils.getPlatformName() + " command line interface to add or edit such rules.", 1);
		      return;
		  }

		  if (rowObj.getInterface() == null) {
		      PromptDialog.displayMessage(host.frame,
			      FirewallUtils.getProductName() +
				  " does not support configuration of global service policy rule that uses access control list (ACL) as traffic match criteria.\n\n" +
				  "Please use the " + FirewallUtils.getPlatformName() + " command line interface to add or edit such rules.", 1);
		      return;
		  }

	}

	if (rowObj.getType() == RowData.RULE_CAPTION) {
	    PolicyMap trafficPolicy = rowObj.getPolicy();

	    if (ServicePolicyEditor.show(rowObj.getInterface(), trafficPolicy)) {
		trafficPolicy.notifyParent();
	    }

	} else {

	    if (ruleDialog == null)
		    ruleDialog = new AccessRuleWizard( policySet);

	    if (ruleDialog.editRule(policySet, rowObj.getInterface(), rowObj.getTrafficClass(), rule, false, (rule != null), false, "Edit Service Policy Rule", null, editActions)) {
		host.getApplyButton().setEnabled(true);
	    }

	}

	// reselect the current row to refresh its highlight
	//
	int selrowNew = grid.getSelectedRow();
	if (selrowNew != -1) {
	    grid.deselectRow(selrowNew);
	    grid.selectRow(selrowNew);
	}
    }

    /**
     * Deletes the model objects behind the selected row. The grid rows change only through the
     * listener callbacks those model changes fire.
     */
    public void deleteSelected(boolean cut) {
	int selectedRow = grid.getSelectedRow();
	if (selectedRow == -1)
	    return;

	FirewallConfig service = AppContext.getDevice();

	RowData rowObj = (RowData) grid.getRowUserObject(selectedRow);

	PolicyMap trafficPolicy = rowObj.getPolicy();
	PolicyClassMap trafficClass = rowObj.getTrafficClass();

	// A caption detaches its policy from the interface or from the global config. The policy map
	// is unbound and removed only when no other usage of its name is found.
	if (rowObj.getType() == RowData.RULE_CAPTION) {
	    Interface iface = rowObj.getInterface();
	    if (iface != null) {
		iface.setTrafficShaper(null);
	    } else {
		service.setVpnConfig(null);
	    }

	    Vector usages = new Vector();
	    service.findObjectUsage(17, trafficPolicy.getPolicyMapName(), usages);
	    if (usages.size() == 0) {
		trafficPolicy.unbindClasses();
		service.getAclTable().removeObject( trafficPolicy);
	    }
	} else if (rowObj.getType() == RowData.RULE_ROW) {
	    // Cut copies the rule to the clipboard before it is removed. Emptying the access list also
	    // removes the class map through getRouteTable.
	    if (cut) {
		host.copyRule();
	    }
	    AccessControlRule rule = rowObj.getRule();
	    AccessControlList acl =  (AccessControlList) rule.getRuleContainer();
	    acl.removeRule(rule);
	    if (acl.getRuleCount() == 0) {
		service.getRouteTable().removeRule(trafficClass.getClassMap());
	    }
	} else if (rowObj.getType() == RowData.EMPTY_ROW) {

	    // For a placeholder row the class is removed from its policy, and the policy is removed
	    // once it has no classes left.
	    trafficPolicy.applyWithTargets(trafficClass);


	    trafficClass.removeIfUnused();
	    if (trafficPolicy.size() == 0) {
		service.getAclTable().removeObject( trafficPolicy);
	    }
	}

	int newRow = grid.getSelectedRow();
	int lastRow = grid.getRowCount() - 1;

	// When no row is selected afterwards, the same index (clamped to the last row) is chosen. If
	// that row belongs to another policy and the row above belongs to the deleted one's policy,
	// the row above is chosen. Example: deleting row 5 when rows 0 to 4 remain selects row 4.
	if (newRow == -1 && lastRow != -1) {
	    newRow = (selectedRow <= lastRow) ? selectedRow : lastRow;
	    if (((RowData) grid.getRowUserObject(newRow)).getPolicy() != trafficPolicy) {
		if (newRow > 0 && ((RowData) grid.getRowUserObject((newRow-1))).getPolicy() == trafficPolicy) {
		    newRow--;
		}
	    }
	    grid.selectRow(newRow);
	}
	updateMenuState();
    }

    public void editActions() {
	editSelected(false);
    }

    /**
     * Runs the menu handler with a null event, which is also passed on to the config view.
     */
    public void updateMenuState() {
	menuHandler.itemStateChanged(null);
    }

    public void updateInterfaceChoice() {
	Choice choice = host.getInterfaceChoice();
	if (selectedInterface == null) {
	    choice.select("All Interfaces");
	} else {
	    choice.select(selectedInterface.getNameIf());
	}
    }

    /**
     * Only records the filter; selectInterface also rebuilds the rows.
     */
    public void setSelectedInterface(Interface iface) {
	selectedInterface = iface;
    }

    /**
     * Returns null for caption and placeholder rows as well as when nothing is selected.
     */
    public Rule getSelectedRule() {
	int selectedRow = grid.getSelectedRow();

	if (selectedRow == -1)
	    return null;

	RowData rowObj = (RowData) grid.getRowUserObject(selectedRow);

	if (rowObj.getType() == RowData.RULE_ROW) {
	    return rowObj.getRule();
	} else {
	    return null;
	}
    }

    public void selectInterface(Interface iface) {
	setSelectedInterface(iface);
	rebuildRows();
    }

    /**
     * Clears per-cell colours on rule rows, for example after countMatchingRules. Selection is
     * removed first and restored after.
     */
    public void clearRowColors() {
	grid.setAutoRepaint(false);
	int selectedRow = grid.getSelectedRow();
	if (selectedRow != -1) {
	    grid.deselectRow(selectedRow);
	}
	for (int row = 0; row < grid.getRowCount(); row++) {
	    RowData rowObj = (RowData) grid.getRowUserObject(row);
	    if (rowObj.getType() == RowData.RULE_ROW) {
		grid.setColor(row, -99, null);
	    }
	}
	grid.repaint();
	grid.setAutoRepaint(true);
	if (selectedRow != -1) {
	    grid.selectRow(selectedRow);
	}
    }

    /**
     * Colours every column except Rule Actions, whose cell spans the other rows of the class.
     */
    private void highlightRow(int row) {
	int colCount = grid.getColCount();
	for (int col = 0; col < colCount; col++) {
	    if (col != COL_ACTION_CELL) {
		grid.setColor(row, col, com.cisco.pdm.pdmdata.UiConstants.yellowColor);
	    }
	}
    }

    /**
     * Highlights the rule rows the filter accepts and clears colour on rejected ones, then returns
     * the accepted count. Rows of other interfaces are left unchanged when iface is set. The
     * selection is cleared and not restored.
     */
    private int countMatchingRules(Interface iface, RecordFilter filter) {
	int selectedRow = grid.getSelectedRow();
	if (selectedRow != -1) {
	    grid.deselectRow(selectedRow);
	}
	int result = 0;
	for (int row = 0, countRows = grid.getRowCount(); row < countRows; row++) {
	    RowData rowObj = (RowData) grid.getRowUserObject(row);
	    if (rowObj.getType() != RowData.RULE_ROW) {
		continue;
	    }
	    if (iface != null && rowObj.getInterface() != iface) {
		continue;
	    }
	    if (filter.accepts(rowObj.getRule())) {
		highlightRow(row);
		result++;
	    } else {
		grid.setColor(row, -99, null);
	    }
	    
	}
	return result;
    }

    public int countRulesUsing(NetworkObjectNode object) {
	RuleFilter filter = new RuleFilter(object, false);
    	return countMatchingRules(selectedInterface, filter);
    }

    public int countRulesByFields(String ifaceName,
	    String policyName, String sourceAddr,
	    String protoName, String portSpec, String destAddr,
	    boolean matchingInterface)
    {
	RuleMatcher filter = new RuleMatcher(ifaceName, policyName,
	    sourceAddr, protoName, portSpec, destAddr, matchingInterface);
	return countMatchingRules(selectedInterface, filter);
    }

    /**
     * Consumed by setDetailedView, which reconstructs rules when this is set and then resets it.
     */
    public void setDirty(boolean dirty) {
	this.dirty = dirty;
    }

    public boolean isDirty() {
	return dirty;
    }

    /**
     * Makes the next setDetailedView reconstruct every rule row; it is reset afterwards.
     */
    public void setForceReconstruct(boolean forceReconstruct) {
	this.forceReconstruct = forceReconstruct;
    }



    /**
     * Redraws address text, criteria panels and action panels for the new detail level. firstRow
     * and lastRow track the current rule group from its container's rule count. Example: a group
     * starting at row 4 with 3 rules gives lastRow 6, where the action panel is repopulated.
     */
    public void setDetailedView(boolean detailed) {
	detailedView = detailed;
	grid.setAutoRepaint(false);
	int firstRow = -1;
	int lastRow = -1;
	for (int row = 0; row < grid.getRowCount(); row++) {
	    RowData rowObj = (RowData) grid.getRowUserObject(row);
	    if (rowObj.getType() == RowData.RULE_ROW) {
		AccessControlRule rule = rowObj.getRule();
		if (firstRow == -1) {
		    firstRow = row;
		    lastRow = row + rule.getRuleContainer().getRuleCount() - 1;
		}
		// Display strings are recomputed when forced, or when dirty and the rule satisfies
		// sameOwner.
		if (forceReconstruct || (dirty && rule.sameOwner())) {
		    rule.setFlagBit(false);
		    rule.reconstruct();   // recalc strings needed for display
		}
		setRuleCells(row, rule);
		if (row == lastRow) {
		    updateSpanning(rowObj.getTrafficClass(), firstRow);
		    firstRow = lastRow = -1;
		}
	    } else if (rowObj.getType() == RowData.EMPTY_ROW) {
		// Placeholder rows have no address text, only a criteria panel and an action panel to
		// refresh.
		setBehaviorCell(rowObj.getTrafficClass().getClassMap(), row);
		updateSpanning(rowObj.getTrafficClass(), row);
	    }
	}
	dirty = false;
	forceReconstruct = false;
	grid.repaint();
	grid.setAutoRepaint(true);
    }

    // collects the rules of the policy access lists that match the filter
   
    public static void collectMatchingRules(FirewallConfig policySet, Interface iface,
					    RecordFilter filter, Vector vect, boolean includeNulls) {
	// Static scan of the config's globalPools for access lists with aclType 16384, limited to
	// iface unless it is null. Accepted rules are appended to vect in order.
	for (int x = 0; x < policySet.globalPools.size(); x++) {
	    AccessControlList acl = (AccessControlList) policySet.globalPools.elementAt(x);
	    if (acl != null) {
		if (iface == null || iface == acl.getIface()) {
		    if (acl.aclType == 16384) {
		
			for (int ruleIdx = 0; ruleIdx < acl.getRuleCount(); ruleIdx++) {
			    AccessControlRule r = (AccessControlRule) acl.getRule(ruleIdx);
			    // With includeNulls, a rejected rule adds null, so vect gets one entry per rule
			    // examined.
			    if (filter.accepts(r)) {
				vect.addElement(r);
			    } else if (includeNulls) {
				vect.addElement(null);
			    }
			}
		    }
		}
	    }

	}
    }

    // event handler for the expand toggle buttons for each group of rules
    public void actionPerformed(ActionEvent e) {
	// Only caption toggles register here; the tag gives the block to show or hide.
	Object src = e.getSource();
	if (src instanceof ExpandToggle) {
	    ExpandToggle toggle = (ExpandToggle) src;
	    setRowGroupVisible((RowData) toggle.getTag(), toggle.isOpen(), true);
	}
    }

    /**
     * Shows or hides all rows of the block whose interface and policy match, and sets the caption
     * toggle to match. The scan stops at the first non-matching row after the block has started.
     * With hilite false, the caller handles repainting.
     */
    private void setRowGroupVisible(RowData groupStartRowData, boolean visible, boolean hilite) {
	if (hilite) {
	    grid.setAutoRepaint(false);
	}
	boolean started = false;
	for (int row = 0, lastRow = grid.getRowCount(); row < lastRow; row++) {
	    RowData rowObj = (RowData) grid.getRowUserObject(row);
	    if (rowObj.getInterface() == groupStartRowData.getInterface()
		    && rowObj.getPolicy() == groupStartRowData.getPolicy()) {
		if (rowObj.getType() == RowData.RULE_CAPTION) {
		    ExpandToggle toggle = (ExpandToggle) grid.getCell(row, COL_RULING);
		    if (toggle != null) {
			toggle.setOpen(visible);
		    }
		} else {
		    started = true;
		    grid.showRow(row, visible);
		}
	    } else {
		if (started) {
		    break;
		}
	    }
	}
	if (hilite) {
	    grid.repaint();
	    grid.setAutoRepaint(true);
	}
    }

    //------------------------------------------------------------
    //
    //    Row data kept as the user object of each grid row
    //   
    //------------------------------------------------------------

    class RowData {

	/**
	 * One of the three kinds below. A caption row has a null class and rule; a placeholder row has
	 * a null rule.
	 */
	private int type;
	private Interface iface;
	private PolicyMap policy;
	private PolicyClassMap trafficClass;
	private AccessControlRule rule;

	static final int RULE_CAPTION = 0;
	static final int RULE_ROW = 1;
	static final int EMPTY_ROW = 2;

	RowData(int type, Interface iface, PolicyMap trafficPolicy) {
	    this(type, iface, trafficPolicy, null, null);
	}

	/**
	 * The policy is taken from the class's getMapRegistry, so class rows compare equal to their
	 * caption in setRowGroupVisible.
	 */
	RowData(int type, Interface iface, PolicyClassMap trafficClass, AccessControlRule rule) {
	    this(type, iface, trafficClass.getMapRegistry(), trafficClass, rule);
	}

	RowData(int type, Interface iface, PolicyMap trafficPolicy, PolicyClassMap trafficClass, AccessControlRule rule) {
	    this.type = type;
	    this.iface = iface;
	    this.policy = trafficPolicy;
	    this.trafficClass = trafficClass;
	    this.rule = rule;
	}

	int getType() {
	    return type;
	}

	Interface getInterface() {
	    return iface;
	}

	PolicyMap getPolicy() {
	    return policy;
	}

	PolicyClassMap getTrafficClass() {
	    return trafficClass;
	}

	AccessControlRule getRule() {
	    return rule;
	}
    }

    //------------------------------------------------------------
    //
    //   Inner Classes
    //------------------------------------------------------------   

    private class EnabledCheckListener implements ItemListener {

	/**
	 * Set while the checkbox is being reset, so the event that reset fires is ignored.
	 */
	private boolean suppressEvents = false;

	public void itemStateChanged(ItemEvent e) {

	    Object src = e.getSource();

	    if (src instanceof JCheckBox) {

		// Uses the selected row's rule rather than finding the checkbox's own row.
		Rule rule = getSelectedRule();

		if (suppressEvents) {
		    return;
		}

		String msg = null;
		// A non-null message means the change is refused: it is shown and the box is set back to
		// checked.
		if (( msg = rule.okayToDisableRow()) != null) {
		    suppressEvents = true;

		    PromptDialog.displayMessage(CliContext.getFrame(), msg, 1);

		    ((JCheckBox) src).setSelected(true);

		    suppressEvents = false;

		    return;
		}
	
		if (!(rule instanceof AccessControlRule)) {
		    return;
		}

		JCheckBox checkBox = (JCheckBox) src;

		int row = grid.getSelectedRow();

		boolean state = checkBox.isSelected();

		// Restyles the row, sets the rule's enabled flag, enables Apply and marks the rule as
		// needing an update.
		FeatureFlags.styleGridRow(grid, row, state);
		if (rule instanceof AccessControlRule) {
		    AccessControlRule aceRec = (AccessControlRule) getSelectedRule();
		    aceRec.setACEEnabled(state);
		}
		host.getApplyButton().setEnabled(true);
		rule.setNeedUpdate();
	    }
	}
    }

    /**
     * Builds the popup menus and dispatches their commands to the host. Its item handler
     * recomputes menu and button enablement from the selected row and the clipboard.
     */
    private class MenuActionHandler implements ActionListener, ItemListener {

	private static final String MENU_HINT = "Please use the Rules menu or the toolbar.";

	MenuActionHandler() {
	}

	/**
	 * When isNotLinuxLegacy() is false, each menu gets only a hint item and no command items.
	 */
	void buildMenus() {
	    if (!CliContext.isNotLinuxLegacy()) {
		// an AWT menu item can belong to one menu only
		ruleMenuTail.add(new MenuItem(MENU_HINT));
		ruleMenu.add(new MenuItem(MENU_HINT));
		emptyRowMenu.add(new MenuItem(MENU_HINT));
		globalMenu.add(new MenuItem(MENU_HINT));
		return;
	    }

	    // "-" items act as separators in AWT popup menus.
	    MenuItem[] tailItems = {
		addItem, insertBeforeItem, insertAfterItem,
		new MenuItem("-"), editItem,
		new MenuItem("-"), cutItem, copyItem,
		pasteItem, pasteBeforeItem, pasteAfterItem,
		new MenuItem("-"), deleteItem,
	    };		
	    MenuItem[] ruleItems = {
		addRuleItem, pasteRuleItem, new MenuItem("-"),
		editRuleItem, deleteRuleItem,
	    };
	    MenuItem[] emptyItems = {
		addEmptyItem, pasteEmptyItem, editEmptyItem, deleteEmptyItem,
	    };
	    MenuItem[] globalItems = {
		editActionsItem,
	    };
	    addMenuItems(ruleMenuTail, tailItems);
	    addMenuItems(ruleMenu, ruleItems);
	    addMenuItems(emptyRowMenu, emptyItems);
	    addMenuItems(globalMenu, globalItems);
	}

	private void addMenuItems(PopupMenu menu, MenuItem[] items) {
	    for (int i = 0; i < items.length; i++) {
		MenuItem mi = items[i];
		menu.add(mi);
		mi.addActionListener(this);
	    }
	}

	public void actionPerformed(ActionEvent e) {
	    Object src = e.getSource();
	    // Grid action events carry a row index. Menu item sources are skipped here. Otherwise the
	    // row is selected and the host's edit command runs.
	    if (e instanceof tea.set.ActionObjectEvent) {
		if (e.getSource() instanceof MenuItem) {
		    return;
		}
		int row = ((Integer) ((tea.set.ActionObjectEvent) e).getObject()).intValue();
		grid.selectRow(row);
		host.editRule();
	    }

	    // Several menus share a command, so items from different menus map to the same host call;
	    // the boolean arguments select paste and before/after placement.
	    if (src == addItem || src == addRuleItem || src == addEmptyItem) {
		host.addRule(false, false, false);
	    } else if (src == insertBeforeItem) {
		host.addRule(false, true, true);
	    } else if (src == insertAfterItem) {
		host.addRule(false, true, false);
	    } else if (src == editItem || src == editRuleItem || src == editEmptyItem) {
		host.editRule();
	    } else if (src == deleteItem || src == deleteRuleItem || src == deleteEmptyItem) {
		host.removeRule(false);
	    } else if (src == cutItem) {
		host.removeRule(true);
	    } else if (src == copyItem) {
		host.copyRule();
	    } else if (src == pasteItem || src == pasteRuleItem || src == pasteEmptyItem) {
		host.addRule(true, false, false);
	    } else if (src == pasteBeforeItem) {
		host.addRule(true, true, true);
	    } else if (src == pasteAfterItem) {
		host.addRule(true, true, false);
	    } else if (src == editActionsItem) {
		editActions();
	    }
	}

	/**
	 * Computes enablement from the selected row's kind. Paste items need a rule on the clipboard.
	 * Row-relative items need a rule row. Caption and placeholder items need their own kinds. The
	 * host Edit/Delete buttons need any selection.
	 */
	public void itemStateChanged(ItemEvent e) {

	    int selectedRow = grid.getSelectedRow();

	    boolean rowSelected = (selectedRow != -1);

	    RowData rowObj = (rowSelected) ? (RowData) grid.getRowUserObject(selectedRow) : null;

	    boolean captionSelected = rowSelected && (rowObj.getType() == RowData.RULE_CAPTION);
	    boolean ruleSelected = rowSelected && (rowObj.getType() == RowData.RULE_ROW);
	    boolean emptySelected = rowSelected && (rowObj.getType() == RowData.EMPTY_ROW);
		
	    Rule clip = DataHolder.getGlobalData();

	    boolean clipIsRule = (clip != null) && (clip instanceof AccessControlRule);

	    pasteItem.setEnabled(clipIsRule);
	    pasteEmptyItem.setEnabled(clipIsRule);
	    pasteRuleItem.setEnabled(clipIsRule);
	    
	    editItem.setEnabled(ruleSelected);
	    cutItem.setEnabled(ruleSelected);
	    copyItem.setEnabled(ruleSelected);
	    deleteItem.setEnabled(ruleSelected);
	 
	    insertBeforeItem.setEnabled(ruleSelected);
	    insertAfterItem.setEnabled(ruleSelected);
	    pasteBeforeItem.setEnabled(ruleSelected && clipIsRule);
	    pasteAfterItem.setEnabled(ruleSelected && clipIsRule);

	    host.getEditButton().setEnabled(rowSelected);
	    host.getDeleteButton().setEnabled(rowSelected);

	    editRuleItem.setEnabled(captionSelected);
	    deleteRuleItem.setEnabled(captionSelected);
			
	    editEmptyItem.setEnabled(emptySelected);
	    deleteEmptyItem.setEnabled(emptySelected);

	    // The event, which is null when called from updateMenuState, is forwarded to the config
	    // view.
	    AppContext.getInstance().configView.handleItemEvent(e);
	}
    }
}
