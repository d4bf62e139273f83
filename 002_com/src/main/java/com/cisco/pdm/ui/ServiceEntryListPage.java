/*
 * Settings page that lists service policy rules from every interface and from the device's global
 * scope in one table. Each row wraps a rule together with its owner, its policy map list and a
 * scope name. getDataModel rebuilds that collection on each call. Selecting a row updates the rule
 * details panel. Deleting removes the rule's class map through the device policy manager,
 * refreshes the table, and reselects a nearby row.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.policy.ActionType;
import com.cisco.pdm.pdmdata.policy.PolicyMapList;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ui.widgets.table.EntryEditor;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.ui.widgets.table.SettingsPanelBase;

import java.util.Enumeration;

import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class ServiceEntryListPage extends SettingsPanelBase implements ListSelectionListener
{
    /**
     * Table model built in createTableModel; kept here as well as being returned to the base
     * class.
     */
    private RuleTableModel editor;

    public ServiceEntryListPage(NavigationPanel navPanel)
    {
        // Uses a new PageHost of its own rather than one supplied by the caller.
        super(new PageHost(), navPanel, new RuleTablePanel());

    }

    public JPanel getTablePanel()
    {
        return (JPanel)getContentPanel();
    }

    @Override
    public void valueChanged(ListSelectionEvent e)
    {
        try
        {
            RuleTablePanel thePanel = (RuleTablePanel)getContentPanel();
            int selectedRow = thePanel.getTable().getSelectedRow();
            // -1 means no row is selected, so the details panel keeps whatever it showed before.
            if(selectedRow == -1)
            {
                return;
            }
            // Reselects only that one row; getSelectedRow gives the first selected index, so a
            // multi-row selection narrows to its first row.
            thePanel.getTable().setRowSelectionInterval(selectedRow,selectedRow);
            DataRow dataRow = (DataRow)entryTable.getEntryModel().getEntryAt(selectedRow);
            // Rules whose action is of type INACTIVE disable the action controls in the details
            // panel; every other type enables them.
            if (dataRow.getEntry().getNAction().getActionType() == ActionType.INACTIVE)
            {
                thePanel.ruleDetails.setActionEnabled(false);
            }
            else
            {
                thePanel.ruleDetails.setActionEnabled(true);
            }
            // The scope name is replaced only when the row has one, so a row without a name leaves
            // the previous name shown.
            if(dataRow.getName()!=null)
            {
                thePanel.ruleDetails.setScopeName(dataRow.getName());
            }

            super.valueChanged(e);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    protected KeyedCollection getDataModel()
    {
        // Interface rows come first, in interface order, followed by the global scope's rows,
        // which use the scope name "global".
        FirewallInterface[] interfaces = AsdmMainWindow.getFirePowerDevice().getInterfaces();

        KeyedCollection policyList = new KeyedCollection();
        Enumeration policyMapIterator;

        for(int i = 0; i < interfaces.length; i++)
        {
            // Interfaces without an owner contribute no rows.
            if(interfaces[i].getIkeOwner() != null)
            {
                PolicyMapList list = interfaces[i].getIkeOwner().getPolicyMaps();
                policyMapIterator = list.keyEnumeration();
                while (policyMapIterator.hasMoreElements())
                {
                    ServicePolicyRule rule = list.get(policyMapIterator.nextElement().toString());
                    if (rule.getNAction() != null)
                    {
                        // A rule is listed only if it has an action and its definition either has
                        // a match or is set to match any.
                        if(rule.getDefinition().getMatch() != null || rule.getDefinition().isMatchAny())
                        {
                            policyList.addObject(new DataRow
                                            (interfaces[i].getIkeOwner(),
                                      rule, list, interfaces[i].getNameIf()));
                        }
                    }
                }
            }
        }
        if(AsdmMainWindow.getFirePowerDevice().getGlobalExtension() != null)
        {

            PolicyMapList d = AsdmMainWindow.getFirePowerDevice().getGlobalExtension().getPolicyMaps();
            policyMapIterator = d.keyEnumeration();
            while (policyMapIterator.hasMoreElements())
            {
                ServicePolicyRule rule = d.get(policyMapIterator.nextElement().toString());
                if (rule.getNAction() != null)
                {
                    if(rule.getDefinition().getMatch() != null || rule.getDefinition().isMatchAny())
                    {
                        policyList.addObject(new DataRow
                                    (AsdmMainWindow
                                                              .getFirePowerDevice().getGlobalExtension(),
                                                      rule, d, "global"));
                    }
                }
            }
        }
        return policyList;
    }

    @Override
    protected EntryTableModel createTableModel()
    {
        editor = new RuleTableModel();
        return editor;
    }

    @Override
    protected EntryEditor createEditor()
    {
        return new ScanTrafficWizardStep(getParentPanel());
    }

    @Override
    protected void editEntry(Object theObject)
    {

        super.editEntry(theObject);

    }

    @Override
    protected void deleteSelected()
    {
        RuleTablePanel thePanel = (RuleTablePanel)getContentPanel();
        int selectedRow = thePanel.getTable().getSelectedRow();
        if(selectedRow != -1)
        {
            // Removes the class map of the rule's definition from the device, not just the table
            // row; refresh then rebuilds the table from the device.
            DataRow selectedRule = (DataRow)entryTable.getEntryModel().getEntryAt(selectedRow);
            AsdmMainWindow.getFirePowerDevice().getPolicyManager().removeClassMap
                    (selectedRule.getEntry().getDefinition());
            refresh();
            thePanel.getTable().clearSelection();
            int rowCount = thePanel.getTable().getRowCount();
            // Keeps the selection near the deleted row: the same index if rows remain at or below
            // it, otherwise the new last row. Deleting index 4 of 5 rows leaves rowCount 4, which
            // equals selectedRow, so index 3 is selected.
            if(rowCount != 0)
            {
                if(selectedRow == rowCount)
                {
                     thePanel.getTable().addRowSelectionInterval(selectedRow-1,selectedRow-1);
                }
                else
                {
                    thePanel.getTable().addRowSelectionInterval(selectedRow,selectedRow);
                }
            }
        }
    }

}
