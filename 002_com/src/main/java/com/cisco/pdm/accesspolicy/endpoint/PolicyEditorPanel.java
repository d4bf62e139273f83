/*
 * A TableEditPane whose table model is a PolicyTableModel over policy data supplied through
 * setPolicyData and whose entries are edited through a MigrationFlags controller. The
 * package-private constructor attaches the pane's action buttons to the script table of an
 * IncompatiblePoliciesPanel and keeps a reference to that same table.
 */
package com.cisco.pdm.accesspolicy.endpoint;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableEditPane;

/**
 * Provides a table based DAP Policy Editor
 *
 */
public class PolicyEditorPanel extends TableEditPane {

    private KeyedCollection policyData = null;
    private EnhancedTable table;

    public PolicyEditorPanel(ActionButtonSet req, ManagerApplet cntx) {
        super(req, cntx);
    } // end of constructor

    PolicyEditorPanel(IncompatiblePoliciesPanel incompPolPanel, ManagerApplet cntx) {
        super(new ActionButtonSet(incompPolPanel.scriptTable), cntx);

        table = incompPolPanel.scriptTable;

    }

    /**
     * createBoundModel passes the collection held at that moment, so a model created before this
     * call gets null.
     */
    public void setPolicyData(KeyedCollection policyData) {
        this.policyData = policyData;
    }

    @Override
    protected BoundTableModel createBoundModel() {

        return new PolicyTableModel(policyData);
    }

    @Override
    protected EditableItem createEntryController() {
        // Every entry is edited through a new MigrationFlags built with the same three fixed
        // flags.
        return new MigrationFlags(false,false,true);
    } // end of createConfigPage()

} // end of class PolicyEditorPanel
