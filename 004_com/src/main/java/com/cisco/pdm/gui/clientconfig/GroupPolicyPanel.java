/*
 * Table panel listing group policies, with add, edit, delete and paste built on CrudPanel. One
 * class models both internal and external policies, so policyType records which kind the current
 * action concerns, and createOptions chooses the matching editor from it. actionPerformed,
 * editItem and pasteSelected each set policyType before calling the inherited action. Deletion is
 * disabled for the policy named DfltGrpPolicy.
 */
package com.cisco.pdm.gui.clientconfig;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.widgets.ValueHolder;
import com.cisco.pdm.gui.m.table.CrudPanel;
import com.cisco.pdm.gui.m.table.DataTableModel;
import com.cisco.pdm.gui.m.table.EntryEditorControl;
import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;

import java.awt.event.ActionEvent;

public class GroupPolicyPanel
    extends CrudPanel
{

    public GroupPolicyPanel(BasePanel2 panel)
    {
        super(panel, new GroupPoliciesPanel());
        // One width per table column, in pixels.
        table.setColumnWidths(new int[] { 150, 60, 155, 113 });
        // This instance is never listed; it only supplies the entry class for the table and the
        // add toolbar.
        GroupPolicy model = new GroupPolicy("dummy");
        Class entryClass = model.getClass();
        setItemClass(entryClass);
        new AddMenuToolbar(this, entryClass, table, editButton, deleteButton);

        new GroupPolicyMenu(this, addButton);
    }

    /**
     * Action commands that choose which kind of policy to add. They are also the values of
     * policyType.
     */
    static final String INTERNAL_TYPE = "internal";

    static final String EXTERNAL_TYPE = "external";

    private String policyType;

    /**
     * The policies are held in the collection returned by the device configuration's
     * getCertificateConfig.
     */
    protected HashCollection getConfig()
    {
        return AppContext.getDevice()
                        .getDeviceConfig()
                        .getCertificateConfig();

    }

    protected DataTableModel createTemplate()
    {
        return new GroupPolicyTableModel();
    }

    protected EntryEditorControl createOptions()
    {
        // Any policyType other than INTERNAL_TYPE, including null, gets the external dialog.
        if (policyType == INTERNAL_TYPE) {
            return new InternalGroupPolicyEditor();
        } else {
            ExternalGroupPolicyDialog dialog = new ExternalGroupPolicyDialog();
            return dialog;
        }
    } //createOptions()

    protected void deleteSelected()
    {
        boolean confirmed = false;
        int row = table.getSelectedRow( );
        // With no row selected there is nothing to delete.
        if (row == -1) {
            return;
        }

        // The user is asked to confirm using the selected policy's name. Declining leaves the
        // table unchanged.
        confirmed =
                        FeatureFlags.confirmObjectDeletion(3,
                                                          ((GroupPolicy)table.
                                                                          getDMModel(
                                                                                   ).getRow(
                                                                                   row)).
                                                          getName(),
                                                          "Group policy"
                                                          );
        if (!confirmed) {
            return;
        }

        super.deleteSelected( );
    }

    protected void updateButtons()
    {
        super.updateButtons( );
        // After the inherited update, delete stays enabled only for rows not named DfltGrpPolicy.
        if (deleteButton.isEnabled( )) {
            int row = table.getSelectedRow( );
            GroupPolicy policy = (GroupPolicy)table.getDMModel(
                                                             ).getRow(row);
            String name = policy.getName( );
            if (name.equals("DfltGrpPolicy")) {
                deleteButton.setEnabled(false);
            } else {
                deleteButton.setEnabled(true);
            }
        }

    }

    public void actionPerformed(ActionEvent e) {
        String action = e.getActionCommand();

        if (action.equals(INTERNAL_TYPE) || action.equals(EXTERNAL_TYPE)) {
            policyType = action;

            // policyType is set first so that createOptions, which reads it, builds the matching
            // editor kind for this addition.
            addItem();

            // After adding, the primary button is enabled if the policy collection's root reports
            // a change.
            if (getConfig().getRoot().isModified()) {
                getPrimaryButton().setEnabled(true);
            }

        } else {
            super.actionPerformed(e);
        }
    }

    protected void editItem()
    {
        int row= table.getSelectedRow();
        GroupPolicy policy =  (GroupPolicy)table.getDMModel( ).getRow(row);

        // Editing takes the kind from the selected policy itself rather than from a menu choice.
        if (policy.isInternal()) {
            policyType = INTERNAL_TYPE;
        } else {
            policyType = EXTERNAL_TYPE;
        }
        super.editItem();
    }

    protected void pasteSelected()
    {
        Object item = ValueHolder.getShared();
        // Only a shared GroupPolicy updates policyType. Any other shared content leaves the
        // previous kind in place.
        if (item instanceof GroupPolicy) {
            GroupPolicy policy = (GroupPolicy) item;
            if (policy.isInternal()) {
                policyType = INTERNAL_TYPE;
            } else {
                policyType = EXTERNAL_TYPE;
            }
        }

        super.pasteSelected();
    }

}
