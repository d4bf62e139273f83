package com.cisco.pdm.accesspolicy.endpoint;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.widgets.table.AbstractProfileTablePanel;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.nat.PolicyTableModel;

/**
 * Provides a table based DAP Policy Editor
 *
 */
public class PolicyEditorPanel extends AbstractProfileTablePanel {

    private KeyedCollection policyData = null;
    private ListTable table;

    public PolicyEditorPanel(ActionButtonSet req, ManagerApplet cntx) {
        super(req, cntx);
    } // end of constructor

    /**
     * Builds the editor on the script table of the given incompatible-policies panel and keeps a
     * reference to that table.
     */
    PolicyEditorPanel(IncompatiblePoliciesPanel incompPolPanel, ManagerApplet cntx) {
        super(new ActionButtonSet(incompPolPanel.scriptTable), cntx);

        table = incompPolPanel.scriptTable;

    }

    /**
     * createTableModel reads this field, so the data reaches only models created after this call.
     * Until then the field is null.
     */
    public void setPolicyData(KeyedCollection policyData) {
        this.policyData = policyData;
    }

    @Override
    protected AbstractTableModel createTableModel() {

        return new PolicyTableModel(policyData);
    }

    @Override
    protected ConfigPage createConfigPage() {
        return new MigrationFlags(false,false,true);
    } // end of createConfigPage()

} // end of class PolicyEditorPanel
