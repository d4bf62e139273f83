/*
 * Drives a table of service policy rules that carry an IPS action, gathered from the IKE owner of
 * each active unit and from the device's global extension. getModelData() builds the rows.
 * createBoundModel() keeps the table model in listModel, so valueChanged() and deleteEntry() can
 * map a selected row back to its PolicyTableRow. Deleting removes the rule's class map from its
 * owning policy map before reloading. Selection changes also switch the edit panel's extra
 * controls on or off.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.policy.IpsSettings;
import com.cisco.pdm.pdmdata.policy.PolicyMap;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.util.Enumeration;

import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class ListPanelController extends BaseTablePane implements ListSelectionListener {

    /**
     * Set by createBoundModel(). The selection and delete handlers read rows from it, so they rely
     * on that call having run first.
     */
    private InterfaceRuleTableModel listModel;

    public ListPanelController(ManagerApplet managerApplet) {
        super(null, managerApplet, new TableEditPanel());

    }

    public JPanel getContentPanel() {
        return (JPanel) createContent();
    }

    @Override
    public void valueChanged(ListSelectionEvent listselectionevent) {
        try {
            // A row of -1 means nothing is selected, and the handler returns before
            // super.valueChanged() runs.
            TableEditPanel tableEditPanel = (TableEditPanel) createContent();
            int i = tableEditPanel.getTable().getSelectedRow();
            if (i == -1)
                return;
            // Narrows the selection to the single row i, dropping any other selected rows.
            tableEditPanel.getTable().setRowSelectionInterval(i, i);
            PolicyTableRow policyTableRow = (PolicyTableRow) listModel.getRow2(i);
            // A PROMISCUOUS IPS action disables the extra controls and any other action enables
            // them. A null display name leaves the previous extra text in place.
            if (policyTableRow.getQueryResult().getIpsAction().getAction() == IpsSettings.PROMISCUOUS)
                tableEditPanel.extraPanel.setExtraEnabled(false);
            else
                tableEditPanel.extraPanel.setExtraEnabled(true);
            if (policyTableRow.getDisplayName() != null)
                tableEditPanel.extraPanel.setExtraText(policyTableRow.getDisplayName());
            super.valueChanged(listselectionevent);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    protected KeyedCollection getModelData() {
        FirewallInterface myInterfaces[] = MainFrameController.currentDevice().getActiveUnits();
        KeyedCollection keyedcollection = new KeyedCollection<>();
        // A rule is listed only if it has an IPS action and its class definition matches an ACL or
        // matches any. Rows are tagged with the unit's interface name and follow the array order
        // of units. Units without an IKE owner add nothing.
        for (int i = 0; i < myInterfaces.length; i++)
            if (myInterfaces[i].getIkeOwner() != null) {
                PolicyMap policymap = myInterfaces[i].getIkeOwner().getPolicyMap();
                Enumeration enumeration = policymap.getKeyEnumeration();
                while (enumeration.hasMoreElements()) {
                    ServicePolicyRule servicepolicyrule = policymap.get(enumeration.nextElement().toString());
                    if (servicepolicyrule.getIpsAction() != null && (servicepolicyrule.getDefinition().getMatchAcl() != null ||
                            servicepolicyrule.getDefinition().isMatchAny()))
                        keyedcollection.addItem(new PolicyTableRow(myInterfaces[i].getIkeOwner(),
                                servicepolicyrule,
                                policymap, myInterfaces[i].getNameIf()));
                }

            }

        // Global rules come after the per-unit rows and are tagged "global" instead of with an
        // interface name.
        if (MainFrameController.currentDevice().getGlobalExtension() != null) {
            PolicyMap policymap1 = MainFrameController.currentDevice().getGlobalExtension().getPolicyMap();
            Enumeration enumeration1 = policymap1.getKeyEnumeration();
            while (enumeration1.hasMoreElements()) {
                ServicePolicyRule servicepolicyrule1 = policymap1.get(enumeration1.nextElement().toString());
                if (servicepolicyrule1.getIpsAction() != null && (servicepolicyrule1.getDefinition().getMatchAcl() != null ||
                        servicepolicyrule1.getDefinition().isMatchAny()))
                    keyedcollection.addItem(new PolicyTableRow( MainFrameController.currentDevice().getGlobalExtension(),
                            servicepolicyrule1,
                            policymap1, "global"));
            }

        }
        return keyedcollection;
    }

    @Override
    protected BoundTableModel createBoundModel() {
        listModel = new InterfaceRuleTableModel();
        return listModel;
    }

    @Override
    protected EditableItem createEntryController() {
        return new ServicePolicyRuleStep(getContext());

    }

    @Override
    protected void editEntry(Object obj) {
        super.editEntry(obj);
    }

    @Override
    protected void deleteEntry() {
        TableEditPanel tableEditPanel =(TableEditPanel) createContent();
        int selectedIndex = tableEditPanel.getTable().getSelectedRow();
        if (selectedIndex != -1) {

            PolicyTableRow policyTableRow = (PolicyTableRow)listModel.getRow2(selectedIndex);

            // The class map is removed from the policy map of the row's parent object. onOpen()
            // then runs before the row count is read, so listIndex is the count after that call.
            policyTableRow.getParentObject().getPolicyMap().removeClassMap(policyTableRow.getQueryResult());
            onOpen();
            tableEditPanel.getTable().clearSelection();
            int listIndex=tableEditPanel.getTable().getRowCount();
            // Reselects the same position, or the new last row if the deleted one was last.
            // Example: with 5 rows, deleting index 4 leaves 4 rows and selects 3, while deleting
            // index 2 selects 2, the row that moved into that place. An empty table keeps no
            // selection.
            if(listIndex!=0){
                if(selectedIndex==listIndex){
                    tableEditPanel.getTable().addRowSelectionInterval(selectedIndex-1,selectedIndex-1);
                }
                else{
                    tableEditPanel.getTable().addRowSelectionInterval(selectedIndex,selectedIndex);
                }
            }
        }
    }
}
