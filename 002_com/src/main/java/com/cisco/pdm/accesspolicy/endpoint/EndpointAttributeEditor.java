/*
 * Adapts a shared table-editing pane to endpoint attribute tables from several panels, and gates
 * edits on the scan version, the category and device support. Each constructor binds the pane to
 * one source table and sets at most one of two source flags. Those flags then decide which entry
 * controller createEntryController returns. The record given to setEndpointRecord feeds both the
 * table model and the default controller. executeEntryAction may stop before the base pane's
 * action runs, and deleteEntry asks for confirmation before the base deletion.
 */
package com.cisco.pdm.accesspolicy.endpoint;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.pdmdata.accesspolicy.EndpointAttribute;
import com.cisco.pdm.aaa.ui.DynamicAccessPolicyEditor;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.HostScanMigration;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableEditPane;
import com.cisco.pdm.aaa.ui.EndpointTableModel;

class EndpointAttributeEditor extends TableEditPane {
    private EnhancedTable endpointDefinition;
    /**
     * Read by createBoundModel and createEntryController; it stays null until setEndpointRecord is
     * called.
     */
    private KeyedCollection endpointRecord;

    /**
     * Set by the constructors that take an attribute-mapping table or the previous migration
     * table; together with fromCopySource it steers createEntryController away from the default
     * editor.
     */
    public boolean fromListSource = false;
    public boolean fromCopySource = false;

    EndpointAttributeEditor(EndpointListPanel source, ManagerApplet ctx) {
        // Only this constructor passes add, edit and delete buttons along with the table; the
        // others hand over the table alone.
        super(new ActionButtonSet(source.table, source.addButton, source.editButton, source.deleteButton), ctx);
        endpointDefinition = source.table;
    }

    EndpointAttributeEditor(AttributeMappingPanel source, ManagerApplet ctx) {
        super(new ActionButtonSet(source.previousAttributesTable), ctx);
        endpointDefinition = source.previousAttributesTable;
        fromListSource = true;
    }

    EndpointAttributeEditor(MigrationPanel source, ManagerApplet ctx) {
        super(new ActionButtonSet(source.previousTable), ctx);
        endpointDefinition = source.previousTable;
        fromListSource = true;
    }

    EndpointAttributeEditor(MigrationPanel source, ManagerApplet ctx, boolean foo) {
        super(new ActionButtonSet(source.newTable), ctx);
        endpointDefinition = source.newTable;
        fromCopySource = true;
    }

    public void setEndpointRecord(KeyedCollection mc) {
        endpointRecord = mc;
    }

    @Override
    protected BoundTableModel createBoundModel() {
        return new EndpointTableModel(endpointRecord);
    }

    @Override
    protected EditableItem createEntryController() {
        // With neither flag set, the list-panel constructor was used, so the full attribute editor
        // gets the record and the table; any flagged source gets a MigrationFlags controller
        // instead.
        if (!fromListSource && !fromCopySource) {
            return new com.cisco.pdm.aaa.ui.EndpointAttributeEditor(endpointRecord,
                    endpointDefinition, getContext());
        }

        return new com.cisco.pdm.accesspolicy.endpoint.MigrationFlags(fromListSource, fromCopySource, false);
    }

    /**
     * Case-sensitive: "nac" returns false, but "NAC" and a null category both return true, because
     * the literals do the comparing.
     */
    private static boolean isEditableCategory(String category) {
        return !"application".equals(category) && !"nac".equals(category)
                && !"anyconnect".equals(category) && !"cert".equals(category);
    }

    private boolean isAmOrPfwAttribute(EndpointAttribute ea) {
        // Case-insensitive, so "AM" or "Pfw" count; a null category yields false.
        if ("am".equalsIgnoreCase(ea.getCategory()) || "pfw".equalsIgnoreCase(ea.getCategory())) {
            return true;
        }
        return false;
    }

    @Override
    public void executeEntryAction(Object obj, int col) {
        // Checks apply only to a non-null entry in column 2; every other column goes straight to
        // the base action.
        if (obj != null && col == 2) {
            EndpointAttribute ea = (EndpointAttribute) obj;
            String hsVersionString = HostScanMigration.getHostScanVersion();
            // The parsed version must equal 4.3f exactly: "4.3" or "4.30" block AM/PFW edits,
            // while "4.31" does not. Returning here skips the base action.
            if (!hsVersionString.isEmpty() && Float.parseFloat(hsVersionString) == 4.3f && isAmOrPfwAttribute(ea)) {
                MessageDialogs.showMessage(endpointDefinition, "Editing the AM/PFW attribute is not permitted when HostScan 4.3.x installed", 2);
                return;
            }
            // In test mode the category and support checks are bypassed entirely.
            if (!DynamicAccessPolicyEditor.testMode) {

                if (isEditableCategory(ea.getCategory())) {
                    // defer checking for dap availability
                    // until we are sure the user is editing one of these categories

                    if (!com.cisco.pdm.aaa.ui.DapSelectionManager.getInstance(getContext()).isDapSupported()) {
                        // Support for feature 309 only chooses which not-enabled message appears;
                        // either way the edit is abandoned.
                        if (MainFrameController.currentDevice().supportsFeature(309)) {
                            com.cisco.pdm.aaa.ui.EndpointAttributeEditor.showHostscanNotEnabledMessage(endpointDefinition, com.cisco.pdm.aaa.ui.EndpointAttributeEditor.typeCodeToLabel(ea.getCategory()));
                        } else {
                            com.cisco.pdm.aaa.ui.EndpointAttributeEditor.showCsdNotEnabledMessage(endpointDefinition, com.cisco.pdm.aaa.ui.EndpointAttributeEditor.typeCodeToLabel(ea.getCategory()));
                        }
                        return;
                    }

                    // The confirmation's outcome is not examined here, so the base action still
                    // runs afterwards.
                    if (com.cisco.pdm.aaa.ui.DapSelectionManager.isDapAvailable()) {
                        com.cisco.pdm.aaa.ui.EndpointAttributeEditor.confirmTurnOffEssentials(endpointDefinition);
                    }
                }
            }
        }
        super.executeEntryAction(obj, col);

    }

    @Override
    protected void deleteEntry() {
        int response = DialogHelper.showOptionDialog(null, "Delete Confirmation", "Are you sure do you want to delete the selected endpoint entry?",
                1, "Yes", "No", null, null, null);
        // Any return value other than 1 leaves the entry untouched.
        if (response == 1) {
            super.deleteEntry();
        }
    }
}
