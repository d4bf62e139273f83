/*
 * Manages the device's HTTP maps in one table and shows the inspection rules of the selected map
 * in a detail table below it. Selecting a map rebuilds the details through RuleTableModel;
 * selecting a detail row enables the Edit Field action. That action opens the map editor on the
 * tab matching the row's field. Add and Edit open the editor at tab 0. After an edit, if the
 * editor reports a change, the details are rebuilt from the edited map and Apply is enabled.
 * Delete asks for confirmation with the map's name first.
 */
package com.cisco.pdm.http.map.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.httpmap.HttpMap;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.event.ListSelectionEvent;

public class HttpMapRulesPanel extends BaseTablePane {
	/**
	 * These labels are written into column 0 by RuleTableModel and compared with equals in
	 * applyRowType, so both sides must use these constants.
	 */
	public static final String RFC_COMPLIANCE_ROW = "RFC Compliance";
	public static final String BODY_LENGTH_ROW = "Body Length";
	public static final String CONTENT_TYPE_ROW = "Content Type";
	public static final String HEADER_LENGTH_ROW = "Header Length";
	public static final String MAX_URI_LENGTH_ROW = "Max URI Length";
	public static final String RFC_REQUEST_METHODS_ROW = "RFC Request Methods";
	public static final String EXT_REQUEST_METHODS_ROW = "EXT Request Methods";
	public static final String APPLICATION_CATEGORIES_ROW = "Application Categories";
	public static final String TRANSFER_ENCODING_ROW = "Transfer Encoding";
	/**
	 * Serves both as the action's label and as the key getAction uses to look the action up.
	 */
	private static final String EDIT_FIELD_LABEL = "Edit Field";

	HttpMapPanel view;
    HttpMapEditorProvider ruleController;
    /**
     * One model reused for every selection; populateRows replaces its rows each time.
     */
    private RuleTableModel detailModel = new RuleTableModel();

    public HttpMapRulesPanel(TabPage page, ManagerApplet a) {
        super(page, a, new HttpMapPanel());
        table.setColumnWidths(165, 293);
        table.setShowGrid(true);
        
        installPopupMenu(new TableContextMenu(this));
        ruleController = new HttpMapEditorProvider(a);
        // The cast holds because the constructor passes a new HttpMapPanel to the superclass.
        view = (HttpMapPanel)container;
        view.ruleTable.setShowGrid(true);
        initTable();
    }
    
    @Override
    protected KeyedCollection getModelData() {
        return MainFrameController.currentDevice().getHttpMaps();
    }

    @Override
    protected EditableItem createEntryController() {
        return ruleController;
    }

    @Override
    protected BoundTableModel createBoundModel() {
        return new InspectionMapTableModel();
    }

    private void initTable() {
    	// Registers this panel on the detail table's selection too; valueChanged tells the two
    	// tables apart by event source.
    	view.ruleTable.getSelectionModel().addListSelectionListener(this);
        EnhancedTable ruleTable = view.ruleTable;
        ruleTable.setModel(detailModel);
        ruleTable.setColumnWidths(130, 57, 110, 83, 105);
        // Sorting is off, so row indexes keep the order populateRows builds, and remembered row
        // numbers stay valid across refreshes.
        ruleTable.setSortingEnabled(false);
    }

    /**
     * Requires a selected detail row; the Edit Field action is enabled only then. For example,
     * "Header Length" sets tab 1 and "Transfer Encoding" sets tab 5. A label that matches no
     * branch leaves the previously set initial tab.
     */
    public void applyRowType() {
        int row = view.ruleTable.getSelectedRow();
        String field = (String)view.ruleTable.getSortableModel().getValueAt(row, 0);
        
        // pick the editor tab that matches the selected detail row
        if (field.equals(HttpMapRulesPanel.RFC_COMPLIANCE_ROW) || field.equals(HttpMapRulesPanel.CONTENT_TYPE_ROW)) {
            ruleController.setInitialTab(0);
        }
        else if (field.equals(HttpMapRulesPanel.MAX_URI_LENGTH_ROW) || field.equals(HttpMapRulesPanel.HEADER_LENGTH_ROW) || field.equals(HttpMapRulesPanel.BODY_LENGTH_ROW)) {
            ruleController.setInitialTab(1);
        }
        else if (field.equals(HttpMapRulesPanel.RFC_REQUEST_METHODS_ROW)) {
            ruleController.setInitialTab(2);
        }
        else if (field.equals(HttpMapRulesPanel.EXT_REQUEST_METHODS_ROW)) {
            ruleController.setInitialTab(3);
        }
        else if (field.equals(HttpMapRulesPanel.APPLICATION_CATEGORIES_ROW)) {
            ruleController.setInitialTab(4);
        }
        else if (field.equals(HttpMapRulesPanel.TRANSFER_ENCODING_ROW)) {
            ruleController.setInitialTab(5);
        }
        
        // Calls the superclass directly because this class's own editSelected would reset the tab
        // to 0.
        super.editSelected();
        // Uses the row captured before editing, so the same detail row is shown after the rebuild.
        refreshSelection(row);
    }
    
    @Override
    protected void registerActions(ToolbarButtons b) {
        super.registerActions(b);
        @SuppressWarnings("serial")
		Action a = new AbstractAction(HttpMapRulesPanel.EDIT_FIELD_LABEL) {
            @Override
            public void actionPerformed(ActionEvent e) {
            		applyRowType();
                    updateActionStates();
            }
        };        
        a.setEnabled(false);
        JButton b2 = ((HttpMapPanel)b).editFieldButton;
        registerAction(a);
        b2.setAction(a);
        ((HttpMapPanel)b).ruleTable.setPopupAction(a);
    }
    
    @Override
    protected void addEntry() {   
        // New maps always open on the first editor tab.
        ruleController.setInitialTab(0);
        super.addEntry();
    }
    
    @Override
    protected void editSelected() {
        int row = view.ruleTable.getSelectedRow();
        ruleController.setInitialTab(0);
        super.editSelected();
        refreshSelection(row);
    }

    @Override
	protected void deleteEntry() {
        int row = table.getSelectedRow();
        // Returns without deleting if the user declines the confirmation, which names the selected
        // map.
        if (!MessageDialogs.confirm(9, ((HttpMap)table.getSortableModel().getRowItem(row)).getName(), "HTTP map")) {
            return;
        }
        super.deleteEntry();
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Skips intermediate events while a selection is still being dragged.
        if (e.getValueIsAdjusting()) {
            return;
        }
        Object o = e.getSource();
        // Map table case: a selected map rebuilds the details scrolled to row 0, and Edit Field
        // then depends on whether a detail row is still selected. No map selected clears the
        // details and disables Edit Field. Only map-table events reach the superclass handler.
        if (o == table.getSelectionModel()) {
            int row = table.getSelectedRow();
            if (row != -1) {
                HttpMap rule = (HttpMap)table.getSortableModel().getRowItem(row);
                if (rule != null) {
                    showRuleDetails(rule, 0);
                    getAction(EDIT_FIELD_LABEL).setEnabled(view.ruleTable.getSelectedRow() != -1);
                }
            }
            else {
                view.ruleTable.getSortableModel().clearRows();
                getAction(EDIT_FIELD_LABEL).setEnabled(false);
            }
            super.valueChanged(e);
        }
        else if (o == view.ruleTable.getSelectionModel()) {
            int row = view.ruleTable.getSelectedRow();
            getAction(EDIT_FIELD_LABEL).setEnabled(row != -1);
        }
    }

    /**
     * Clears the detail rows, then rebuilds all of them from the map. It scrolls to the requested
     * row only when rows exist.
     */
    synchronized private void showRuleDetails(HttpMap map, int selectedRow) {
        view.ruleTable.getSortableModel().clearRows();
        detailModel.populateRows(map);
        if (view.ruleTable.getRowCount() > 0) {
            view.ruleTable.scrollToRow(selectedRow); // restore selection
        }
    }

    /**
     * Only when the editor reports a modification are the details rebuilt from the edited map and
     * Apply enabled; otherwise the table is left as it was.
     */
    private void refreshSelection(int selected) {
        if (ruleController.isModified3()) { // update rows after editing
            showRuleDetails((HttpMap)ruleController.getEditedValue(), selected); // reselect the previously selected row
            getApplyButton().setEnabled(true);
        }
    }	
}
