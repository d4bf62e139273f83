/*
 * Shows the address exemption rules of every interface's access lists in a grid and keeps that
 * grid in step with the configuration. setRuleSet registers the panel as a change listener on a
 * FirewallConfig, resets the interface filter and reloads rows, which buildRows gathers through
 * collectRulesInto and renderRule draws one row at a time. Toolbar and menu actions reach
 * ToolbarActionListener, which opens a NatExemptionRulePanel dialog or removes the selected rule
 * from its container. The change callbacks onRuleAdded, onRuleRemoved and onRuleUpdated then
 * update the grid and enable the Apply button. A search dialog counts matching rules and writes
 * the count to the window's bottom label.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.widgets.DataHolder;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.AccessControlList;
import com.cisco.pdm.pdmdata.AccessControlRule;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.NATRule;
import com.cisco.pdm.pdmdata.RecordFilter;
import com.cisco.pdm.pdmdata.Rule;
import com.cisco.pdm.pdmdata.RuleChangeListener;
import com.cisco.pdm.pdmdata.RuleHolder;
import com.cisco.pdm.pdmdata.RuleNode;
import com.cisco.pdm.pdmdata.RuleTypeFilter;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Button;
import java.awt.Cursor;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.beans.PropertyVetoException;
import java.util.Vector;

import javax.swing.JCheckBox;

import tea.set.SuperGrid;

/**
 * Holds no grid of its own: every grid and button call goes through the TranslationRulesPanel
 * passed to the constructor, so window must be set before any grid method runs.
 */
public class AccessRulesPanel extends RulePanelBase implements RuleChangeListener {
    public AppContext appState;
    public TranslationRulesPanel window;
    AccessRulesPanel.RuleItemListener itemListener;
    ToolbarActionListener toolbarListener;

    RuleEditorPanel ruleDialog = null;
    NatExemptionRulePanel ruleEditor = null;

    /**
     * Each constant takes the next counter value in declaration order, so the columns are numbered
     * 0 to 6 and COLUMN_HEADERS and COLUMN_WIDTHS must list their entries in that same order.
     */
    static int columnCounter = 0;
    public static final int COL_NUMBER = columnCounter++;
    public static final int COL_ENABLED = columnCounter++;
    public static final int COL_ACTION = columnCounter++;
    public static final int COL_INTERFACE = columnCounter++;
    public static final int COL_HOST = columnCounter++;
    public static final int COL_WHEN_CONNECTING = columnCounter++;
    public static final int COL_DESCRIPTION = columnCounter++;
    /**
     * Captured after the seven increments, so it is 7 and drives the column count and the header
     * and width loop in initGrid.
     */
    private static int columnCount = columnCounter;

    final static String[] COLUMN_HEADERS = {
        "#", "Rule\nEnabled", "Action", "Interface", "Host/Network",
        "When Connecting To\nHost/Network", "Description" };
    final static int[] COLUMN_WIDTHS = {50, 48, 120, 105, 140, 140, 600 };

    /**
     * The popup menu for the description column.
     */
    private PopupMenu popupMenu3 = new PopupMenu();

    /**
     * The Edit Description... menu item on the context menu.
     */
    private MenuItem editDescriptionItem = new MenuItem("Edit Description...");

    /**
     * Index 0, "None", means no criterion; getSearchFieldType maps indices 1 to 4 to one object
     * type and index 0 to -1.
     */
    private static final String[] SEARCH_TYPES = {
        "None", "Source Address", "Source Name", "Destination Address", "Destination Name",
    };

    /**
     * The search dialog contents.
     */
    private SearchCriteriaPanel searchPanel = null;

    /**
     * Search dialog.
     */
    private ModalDialog searchFrame = (ModalDialog)null;


    /**
     * window is assigned before initGrid because getGrid returns window.exemptRulesGrid.
     */
    public AccessRulesPanel(TranslationRulesPanel w) {
        window = w;
        appState = AppContext.getInstance();
        rowFilter = new RuleTypeFilter(5);
        initGrid();
    }


    private void initGrid() {

        SuperGrid g = getGrid();
        // The column count is set before the loop below, which sets a width and header for each of
        // those columns.
        g.setColCount(columnCount);

        g.setAbsolute(3);
        g.setResizable(1);
        g.setReorderable(0);
        g.setRowSelectable(true);
        g.setHeaderSort(false);

        // set header components and sizes
        for (int i = 0; i < columnCount; i++) {
            g.setColWidth(i, COLUMN_WIDTHS[i]);
            g.setColHeader(i, COLUMN_HEADERS[i]);
        }
        g.setRowCharHeight(-1, 2);
        g.setRowHeight(-1, 36);
        g.setGridRowHeight(32);
        g.setGridMinRowHeight(32);
        g.setGridRowCharHeight(2);

        // addMenuItems wires the inherited menu items to this listener, which is also kept in
        // toolbarListener.
        addMenuItems(toolbarListener = new ToolbarActionListener());

        //Set up context menus.
        g.setRowMenu(popupMenu);

        // Only when useContextMenu is set does the description column get its own menu with the
        // Edit Description item.
        if (useContextMenu) {
            //Context menu of the description column.
            popupMenu3.add(editDescriptionItem);
            g.setColMenu(COL_DESCRIPTION, popupMenu3);
            editDescriptionItem.addActionListener(new RuleDescriptionListener(this));
            g.setMenuIndicator(false);
        }

        //Listen to item changes and grid actions.
        g.addItemListener(itemListener = new RuleItemListener());
        g.addActionListener(new GridActionListener());
    }


    /**
     * Detaches from the previous configuration first so it stops notifying this panel, then
     * attaches to config, which must not be null. When feature 23 is unsupported, the description
     * menu is removed and the header marked read only. context is cleared before
     * selectInterfaceFilter so the choice shows "All Interfaces", then rows reload and button
     * states refresh.
     */
    public void setRuleSet(FirewallConfig config) {

        if (null != ruleSet) {
            ruleSet.removeChangeListener(this);
        }
        ruleSet = config;
        ruleSet.addChangeListener(this);

        //Can't edit description
        if (!ruleSet.supportsFeatureId(23)) {
            window.exemptRulesGrid.setColMenu(COL_DESCRIPTION, null);
            window.exemptRulesGrid.setHeader(
                window.exemptRulesGrid.headerRow(0), COL_DESCRIPTION, "Description\n(Read Only)");
        }
        context = null;
        selectInterfaceFilter();
        reloadRows();
        itemListener.itemStateChanged(null);
    }


    /**
     * A null context means no single interface is selected, so the filter choice shows "All
     * Interfaces".
     */
    public void selectInterfaceFilter() {
        if (null == context) {
            window.interfaceChoice.select("All Interfaces");
        } else {
            window.interfaceChoice.select(context.getNameIf());
        }
    }

    // --------------------- Begin RulePanelBase implementation ---------------------

    public SuperGrid getGrid() {return window.exemptRulesGrid;}


    public Button getPrimaryButton() {return window.editButton;}


    public Button getSecondaryButton() {return window.deleteButton;}


    protected void onRowRemoving(int row) {}

    /**
     * Casts data to AccessControlRule, so any other type throws ClassCastException.
     */
    protected void onItemInserted(Object data, int visualIndex) {
        renderRule((AccessControlRule)data, visualIndex);
    }

    // --------------------- End RulePanelBase implementation ---------------------


    /**
     * Fills one grid row from an exemption rule.
     */
    void renderRule(AccessControlRule rule, int row) {

        // COL_NUMBER
        window.exemptRulesGrid.setAlignment(row, COL_NUMBER, 18);
        // The number shown is the rule's position inside its own access list plus one, not its
        // grid row: the third rule of an interface's outbound list shows "3" even in grid row 7.
        window.exemptRulesGrid.setObject(row, COL_NUMBER,
                                         String.valueOf(
                                             rule.getRuleContainer().findRuleIndex(rule) + 1));

        // COL_ENABLED
        window.exemptRulesGrid.setAlignment(row, COL_ENABLED, 18);
        JCheckBox aceEnabled =
            new JCheckBox("", rule.isACEEnabled());
        // Toggling the checkbox is handled by the inherited aceToggleListener.
        aceEnabled.addItemListener(aceToggleListener);
        window.exemptRulesGrid.setCell(row, COL_ENABLED, aceEnabled);

        //Style the row text.
        FeatureFlags.styleGridRow(window.exemptRulesGrid, row, rule.isACEEnabled());

        // COL_ACTION
        window.exemptRulesGrid.setAlignment(row, COL_ACTION, 18);
        // Action 1 shows "exempt" and 2 shows "do not exempt"; for any other value no action text
        // is set.
        if (rule.action == 1) {
            window.exemptRulesGrid.setObject(row, COL_ACTION, "exempt");
        } else if (rule.action == 2) {
            window.exemptRulesGrid.setObject(row, COL_ACTION, "do not exempt");
        }
        // Assumes the rule's container is an AccessControlList. Kind 32 is labelled outbound and
        // every other kind inbound, so the type 64 lists read by collectRulesInto show as inbound.
        AccessControlList acl = (AccessControlList)rule.getRuleContainer();
        Interface inter = acl.getIface();

        // COL_INTERFACE
        window.exemptRulesGrid.setObject(row, COL_INTERFACE, inter.getNameIf()
                                         + (acl.getKind() == 32 ?
                                            "\n(outbound)" : "\n(inbound)"));
        // COL_HOST, COL_WHEN_CONNECTING
        renderRow(row, COL_HOST, COL_WHEN_CONNECTING, rule, false);

        // COL_DESCRIPTION
        window.exemptRulesGrid.setObject(row, COL_DESCRIPTION, rule.getRemark());
        // Runs after all cells are filled so the height can account for two-line text such as the
        // interface cell.
        fitRowHeight(row);
        window.exemptRulesGrid.setColor(row, -99, UiConstants.windowColor);
        window.exemptRulesGrid.setGap(row, -99, UiConstants.DEFAULT_GAP);
    }


    /**
     * Passes compensateFilter as false, so rules rejected by the filter are left out and the
     * vector holds no null entries.
     */
    public Vector buildRows() {
        Vector rows = new Vector();
        collectRows(ruleSet, getContext2(), getRowFilter(), rows, false);
        return rows;
    }


    /**
     * Instance entry point that forwards unchanged to the static collectRulesInto.
     */
    public void collectRows(FirewallConfig config, Interface context, RecordFilter filter,
                            Vector rows, boolean compensateFilter) {
        collectRulesInto(config, context, filter, rows, compensateFilter);
    }


    /**
     * Add the matching rules of the ACLs of each interface to a Vector.
     */
    public static void collectRulesInto(FirewallConfig config, Interface context, RecordFilter filter,
                                        Vector rows, boolean compensateFilter) {
        Interface inter;

        // For each interface, type 32 rules are added before type 64 rules. With compensateFilter,
        // each rejected rule adds a null, so the vector keeps one slot per rule; for example, two
        // outbound rules with the first rejected and one inbound rule give [r2, r3] without it and
        // [null, r2, r3] with it.
        Interface[] interfaces = config.copyInterfaces();
        for (int i = 0; i < interfaces.length; i++) {
            inter = interfaces[i];
            // A non-null context limits the walk to that one interface, matched by identity rather
            // than equals.
            if (context != null && context != inter) {
                continue;
            }
            AccessControlList acl = inter.getAclByType(32, null);
            // getAclByType returns null for an interface without that list, and the loop condition
            // then skips it.
            for (int j = 0; acl != null && j < acl.getRuleCount(); j++) {
                AccessControlRule rule = (AccessControlRule)acl.getRule(j);
                if (filter.accepts(rule)) {
                    rows.addElement(rule);
                } else if (compensateFilter) {
                    rows.addElement(null);
                }
            }
            acl = inter.getAclByType(64, null);
            for (int j = 0; acl != null && j < acl.getRuleCount(); j++) {
                AccessControlRule rule = (AccessControlRule)acl.getRule(j);
                if (filter.accepts(rule)) {
                    rows.addElement(rule);
                } else if (compensateFilter) {
                    rows.addElement(null);
                }
            }
        }
    }


    /**
     * True only when DataHolder holds a rule and that rule is not a NATRule.
     */
    public boolean isEditable() {
        Rule source = DataHolder.getGlobalData();
        return source != null && !(source instanceof NATRule);
    }


    /**
     * Auto repaint is turned off while every row is re-inserted so the grid repaints once at the
     * end, then it is turned back on.
     */
    void redrawRows() {
        getGrid().setRowCount(0);
        getGrid().setAutoRepaint(false);
        for (int i = 0; i < getRows().size(); i++) {
            onItemInserted(getRows().elementAt(i), i);
        }
        window.exemptRulesGrid.repaint();
        window.exemptRulesGrid.setAutoRepaint(true);
    }


    /**
     * A new SearchCriteriaPanel and dialog are built each time; SearchListener reads the
     * searchPanel field and stops once it has been set to null.
     */
    public void showSearchDialog() {
        searchPanel = new SearchCriteriaPanel(new SearchListener(), SEARCH_TYPES);
        searchFrame = new ModalDialog(CliContext.getFrame(), searchPanel, "Search", searchPanel.closeButton);
        searchFrame.setVisible(true);
    }


    /**
     * Apply is enabled when insertRule returns a row index of 0 or more or exactly -2; any other
     * negative result leaves it unchanged.
     */
    public void onRuleAdded(RuleNode node) {
        int index = insertRule(node.getRule(), node.getPrevious(), node.getNext());
        if (index >= 0) {
            window.applyButton.setEnabled(true);
        }
        else if (index == -2) {
            window.applyButton.setEnabled(true);
        }
    }


    /**
     * Button states are refreshed and Apply enabled only when the rule was found in the grid, i.e.
     * row is 0 or more.
     */
    public void onRuleRemoved(RuleNode node) {
        int row = removeRule(node.getRule());
        if (row >= 0) {
            itemListener.itemStateChanged(null);
            window.applyButton.setEnabled(true);
        }
    }


    /**
     * Goes through this class's focusRule override, so an update to a shown rule also enables
     * Apply.
     */
    public void onRuleUpdated(RuleNode node) {
        focusRule(node.getRule());
    }


    /**
     * Focuses the rule in the grid and enables the Apply button when the
     * rule was found.
     *
     * @param rule the rule to focus.
     * @return the row in which the rule was focused.
     */
    public int focusRule(Rule rule) {
        // super.focusRule returns the row it focused, or a negative value when the rule is not in
        // the grid.
        int row = super.focusRule(rule);
        if (row >= 0) {
            window.applyButton.setEnabled(true);
        }
        return row;
    }


    // --------------------- Begin Rule Actions ---------------------

    void addRuleDialog(boolean paste, boolean insert, boolean before) {

        // For example, paste false, insert true, before true gives "Insert Address Exemption Rule
        // Before"; a plain add gives "Add Address Exemption Rule " with a trailing space.
        String message = (paste ? "Paste" : (insert ? "Insert" : "Add"))
                         + " Address Exemption Rule " + (insert ? (before ? "Before" : "After") : "");

        // ruleDialog and ruleEditor are created together the first time addRuleDialog or editRule
        // runs, and later calls of both reuse them and only point the editor at the current rule
        // set.
        if (ruleEditor == null) {
            ruleDialog = new RuleEditorPanel();
            ruleEditor = new NatExemptionRulePanel(ruleSet, ruleDialog);
        } else {
            ruleEditor.setDevice(ruleSet);
        }

        AccessControlRule rule = null;
        // For an insert, the selected rule is the anchor that the new rule goes before or after;
        // otherwise rule stays null.
        if (insert) {
            rule = (AccessControlRule)getSelectedRule();
        }

        ruleEditor.showRule(paste, rule, false, before);
        // The wait cursor stays until the dialog call returns, then the default cursor is restored
        // and the configuration view is notified with a null event.
        appState.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        FrameDialog.showDefaultDialogNoParentNoHelp(message, ruleDialog, ruleEditor);
        appState.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        appState.configView.ipsecListener.itemStateChanged(null);
    }


    void editRule() {
        String title = "Edit Address Translation Rule";
        Object ruleToEdit = null;

        // With no selected rule the method returns before any dialog is built.
        AccessControlRule source = (AccessControlRule)getSelectedRule();
        if (source == null) {
            return;
        }

        // On first creation the protocol, port and syslog panels are removed and the dialog is
        // resized to 661 by 340 to fit the remaining fields.
        if (ruleEditor == null) {
            ruleDialog = new RuleEditorPanel();
            //Remove protocol/service controls from dialog.
            ruleDialog.remove(ruleDialog.protocolPanel);
            ruleDialog.remove(ruleDialog.protoportPanel);
            ruleDialog.remove(ruleDialog.syslogPanel);
            ruleDialog.setSize(661, 340);
            ruleEditor = new NatExemptionRulePanel(ruleSet, ruleDialog);
        } else {
            ruleEditor.setDevice(ruleSet);
        }

        ruleEditor.showRule(false, source, true, false);

        appState.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // The rule is refocused only when the dialog ends with OK and the form changed; focusRule
        // also enables Apply.
        if (FrameDialog.showDefaultDialogNoParentNoHelp(title, ruleDialog, ruleEditor) == FrameDialog.RESULT_OK && ruleEditor.isFormChanged()) {
            focusRule(source);
        }

        appState.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        appState.configView.ipsecListener.itemStateChanged(null);
    }


    void deleteRule(boolean cascade) {
        AccessControlRule aceRule = (AccessControlRule)getSelectedRule();
        if (null == aceRule) {
            return;
        }
        //If there is a rule currently selected...
        if (null != aceRule) {
            // Deletion stops if the rule's list is an AccessControlList and the shared-rule
            // confirmation returns false.
            RuleHolder target = aceRule.getRuleContainer();
            if (null != target && target instanceof AccessControlList &&
                !FeatureFlags.confirmDeleteSharedRule((AccessControlList)target)) {
                return;
            }
        }

        // For a cut, copyRule runs first because it reads the selected rule, which must still be
        // in its container.
        if (cascade) {
            copyRule();
        }

        // The rule is removed from its container; the grid itself is not changed here.
        aceRule.getRuleContainer().removeRule(aceRule);

        appState.configView.ipsecListener.itemStateChanged(null);
    }


    void copyRule() {
        // The clone becomes the shared DataHolder data, and onLoad refreshes button states, which
        // can depend on isEditable.
        DataHolder.setGlobalData((Rule)getSelectedRule().clone());
        onLoad();
    }


    void onLoad() {itemListener.itemStateChanged(null);}


    // --------------------- End Rule Actions ---------------------


    // --------------------- Begin Listeners ---------------------

    /**
     * Selects the row of a grid event and opens the edit dialog.
     */
    public void actionPerformed(ActionEvent event) {
        // A grid event carries its row as an Integer; selecting that row first makes editRule open
        // the rule that was acted on.
        if (event instanceof tea.set.ActionObjectEvent) {
            int row = ((Integer)((tea.set.ActionObjectEvent)event).getObject()).intValue();
            window.exemptRulesGrid.selectRow(row);
        }
        //invoke the Edit dialog.
        editRule();
    }


    /**
     * Selects the row of a grid event and notifies the configuration view, without opening the
     * editor.
     */
    class GridActionListener implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            if (event instanceof tea.set.ActionObjectEvent) {
                int row = ((Integer)((tea.set.ActionObjectEvent)event).getObject()).intValue();
                window.exemptRulesGrid.selectRow(row);
            }
            appState.configView.ipsecListener.itemStateChanged(null);
        }
    }


    protected class ToolbarActionListener implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object source = event.getSource();

            //Ignore grid events coming from menu items.
            if (event instanceof tea.set.ActionObjectEvent && event.getSource() instanceof MenuItem) {
                return;
            }
            // Each menu item maps to one action: cut is deleteRule(true), and the three paste
            // items call addRuleDialog with paste set; events from any other source do nothing.
            if (source == addItem) {
                addRuleDialog(false, false, false);
            } else if (source == insertBeforeItem) {
                addRuleDialog(false, true, true);
            } else if (source == insertAfterItem) {
                addRuleDialog(false, true, false);
            } else if (source == editItem) {
                editRule();
            } else if (source == deleteItem) {
                deleteRule(false);
            } else if (source == cutItem) {
                deleteRule(true);
            } else if (source == copyItem) {
                copyRule();
            } else if (source == pasteItem) {
                addRuleDialog(true, false, false);
            } else if (source == pasteBeforeItem) {
                addRuleDialog(true, true, true);
            } else if (source == pasteAfterItem) {
                addRuleDialog(true, true, false);
            }
        }
    }


    /**
     * Inner class RuleItemListener - Also forwards item changes to the
     * item listener of the configuration view.
     */
    protected class RuleItemListener extends ButtonStateListener {
        protected RuleItemListener() {
            super();
        }


        /**
         * itemStateChanged - Overrides superclass to notify the configuration view.
         *
         * @param e ItemEvent
         */
        public void itemStateChanged(ItemEvent e) {
            // The superclass updates this panel's buttons first, then the same event, which may be
            // null, goes to the configuration view.
            super.itemStateChanged(e);
            appState.configView.ipsecListener.itemStateChanged(e);
        }
    }

    // --------------------- End Listeners ---------------------


    // --------------------- Begin Search Criteria ---------------------


    class SearchListener implements ActionListener {
        /**
         * Empties all three value fields and selects index 0 in each field choice.
         */
        private void clearSearchFields() {
            String nothing = "";
            searchPanel.valueField1.setText(nothing);
            searchPanel.valueField2.setText(nothing);
            searchPanel.valueField3.setText(nothing);
            searchPanel.fieldChoice1.select(0);
            searchPanel.fieldChoice2.select(0);
            searchPanel.fieldChoice3.select(0);
        }


        /**
         * actionPerformed
         *
         * @param e The event.
         */
        public void actionPerformed(ActionEvent e) {
            // Events are ignored when no modal dialog is open or when searchPanel was already
            // cleared by a finished search.
            if (0 == ModalDialog.openCount || null == searchPanel) {
                return;
            }
            Object source = e.getSource();

            if (source == searchPanel.searchButton) {
                String field1 = searchPanel.fieldChoice1.getSelectedItem();
                String field2 = searchPanel.fieldChoice2.getSelectedItem();
                String field3 = searchPanel.fieldChoice3.getSelectedItem();
                String value1 = searchPanel.valueField1.getText().trim();
                String value2 = searchPanel.valueField2.getText().trim();
                String value3 = searchPanel.valueField3.getText().trim();
                boolean andLogic = searchPanel.matchAllCheckbox.getState();
                // A criterion counts as empty when its choice is fieldNames[0] or its value is
                // blank; for example "Source Address" with a blank value is empty. If all three
                // are empty a warning is shown and the dialog stays open.
                if ((field1.equals(SearchCriteriaPanel.fieldNames[0]) || value1.length() == 0) &&
                    (field2.equals(SearchCriteriaPanel.fieldNames[0]) || value2.length() == 0) &&
                    (field3.equals(SearchCriteriaPanel.fieldNames[0]) || value3.length() == 0)) {
                    PromptDialog.displayMessage(window, "Please enter a search criteria "
                                                + "and select a search type other than \"None\".", 2);
                } else {
                    // andLogic comes from the match-all checkbox and is passed so the inherited
                    // count can combine the criteria.
                    int count = countMatchesByValues(
                        field1, field2, field3, value1, value2, value3, andLogic);

                    //Close the dialog.
                    searchFrame.close(null);
                    // Clearing searchPanel after closing makes later events from the closed dialog
                    // return at the first check.
                    searchPanel = null;

                    // display number of objects found
                    try {
                        window.bottomLabel.setText("Search results: "
                                                   + count + " matches found");
                    } catch (PropertyVetoException pve) {}
                }

            } else if (source == searchPanel.resetButton) {
                clearSearchFields();

            } else if (source == searchPanel.browseButton1) {
                openValuePicker(searchPanel.fieldChoice1.getSelectedItem(),
                                searchPanel.valueField1);
            } else if (source == searchPanel.browseButton2) {
                openValuePicker(searchPanel.fieldChoice2.getSelectedItem(),
                                searchPanel.valueField2);
            } else if (source == searchPanel.browseButton3) {
                openValuePicker(searchPanel.fieldChoice3.getSelectedItem(),
                                searchPanel.valueField3);
            }
        }


        /**
         * openValuePicker - Open a selection dialog that fills the value field.
         *
         * @param searchType a string from the SEARCH_TYPES array.
         * @param field the field receiving the selected value.
         */
        private void openValuePicker(String searchType, TextField field) {
            // A type of -1 means the choice has no picker, so no dialog opens.
            int objectType = getSearchFieldType(searchType);
            if (objectType == -1) {
                return;
            }
            // The code is looked up in SearchCriteriaPanel.fieldNames, while the object type above
            // is looked up in SEARCH_TYPES.
            int searchFunction = getSearchFieldCode(searchType);

            SelectionDialog dialog = new SelectionDialog(
                CliContext.getFrame(), ruleSet, field, objectType, searchFunction);
            dialog.setVisible(true);
        }


        /**
         * getSearchFieldType - Get the object type for a search type.
         *
         * @param searchType a string from the SEARCH_TYPES array.
         * @return the valid SelectionDialog object type, or -1 if invalid.
         */
        private int getSearchFieldType(String searchType) {
            // Indices 1 to 4 all give type 4, e.g. "Source Name" at index 2 gives 4; "None" and
            // strings not in SEARCH_TYPES give -1.
            for (int i = 0; i < SEARCH_TYPES.length; i++) {
                if (searchType.equals(SEARCH_TYPES[i])) {
                    switch (i) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            return 4;
                        case 0:
                            return -1;
                    }
                }
            }
            return -1;
        }


        /**
         * getSearchFieldCode - Get a search field code constant.
         *
         * @param searchType a string from the SearchCriteriaPanel.fieldNames array.
         * @return the valid SelectionDialog search code, or -1 if invalid.
         */
        private int getSearchFieldCode(String searchType) {
            // By index in fieldNames: 1 gives 4, 2 gives 6, 3 gives 5 and 4 gives 7, while index 0
            // or an unmatched string gives -1.
            for (int i = 0; i < SearchCriteriaPanel.fieldNames.length; i++) {
                if (searchType.equals(SearchCriteriaPanel.fieldNames[i])) {
                    switch (i) {
                        case 0:
                            return -1;
                        case 1:
                            return 4;
                        case 2:
                            return 6;
                        case 3:
                            return 5;
                        case 4:
                            return 7;
                    }
                }
            }
            return -1;
        }


    } // ActionListener
} // class
