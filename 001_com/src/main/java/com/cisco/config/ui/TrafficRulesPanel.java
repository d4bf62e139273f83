/*
 * Lists the device's CSC scan traffic rules in an editable table. getModelData collects each rule
 * that has a CSC fail action and either a match ACL or match-any, first from each interface's
 * policy and then from the global policy, and wraps each in a TrafficRuleRow. ServiceTableModel
 * renders the rows and TrafficRuleEditor edits them; both are created through the base class's
 * factory methods. Deleting a row also removes its class map from the device's class map table,
 * and the edit and delete buttons stay enabled only while the table has rows.
 */
package com.cisco.config.ui;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.policy.PolicyMap;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.panel.TabPage;

import java.util.Enumeration;

/**
 * Traffic selection table.
 * 
 */
public class TrafficRulesPanel extends BaseTablePane {

    /**
     * Constructor.
     * 
     * @param context Application context.
     */
    public TrafficRulesPanel(ManagerApplet context) {
        // Without a tab page, the base class gets a null TabPage.
        super(null, context, new TrafficSelectionPanel());
    }

    /**
     * Constructor.
     * 
     * @param tabPage Tab the panel is being worked with.
     * @param context Application context.
     */
    public TrafficRulesPanel(TabPage tabPage, ManagerApplet context) {
        super(tabPage, context, new TrafficSelectionPanel());
    }

    @Override
    public void onOpen() {
        super.onOpen();
        // Buttons are refreshed after the base open so they reflect the rows it loaded.
        updateButtonStates();
        // createContent is cast to the TrafficSelectionPanel passed to the base constructor.
        if (getPanel() != null)
            ((TrafficSelectionPanel) createContent()).setHeaderVisible(false);

    }

    /** {@inheritDoc} */
    @Override
    protected KeyedCollection getModelData() {
        // Interface rows come before global rows; interface rows carry the interface's nameif and
        // global rows carry "global".
        FirewallInterface[] firewallInterfaces = MainFrameController.currentDevice().getFirewallInterfaces();

        KeyedCollection keyedColl = new KeyedCollection();

        for (int i = 0; i < firewallInterfaces.length; i++) {

            // Interfaces without a policy contribute no rows.
            if (firewallInterfaces[i].getIkeOwner() != null) {
                PolicyMap policyMap = firewallInterfaces[i].getIkeOwner().getPolicyMap();
                Enumeration enum2 = policyMap.getKeyEnumeration();

                while (enum2.hasMoreElements()) {
                    String s = enum2.nextElement().toString();
                    // Each rule is fetched from the policy map by a key from its key enumeration.
                    ServicePolicyRule rule = policyMap.getObject(s);
                    // only show rules that have actions
                    if (rule.getCscFailAction() != null)
                        if (rule.getDefinition().getMatchAcl() != null || rule.getDefinition().getMatchAny()) {
                            // Rules without a fail action, or with neither a match ACL nor
                            // match-any, are left out, since TrafficRuleRow reads one of them.
                            keyedColl.addObject(new TrafficRuleRow(firewallInterfaces[i].getIkeOwner(), rule, policyMap, firewallInterfaces[i]
                                    .getNameIf()));
                        }
                }
            }
        }

        if (MainFrameController.currentDevice().getGlobalPolicy() != null) {
            PolicyMap policyMap = MainFrameController.currentDevice().getGlobalPolicy().getPolicyMap();
            Enumeration enum2 = policyMap.getKeyEnumeration();
            while (enum2.hasMoreElements()) {
                String s = enum2.nextElement().toString();
                ServicePolicyRule rule = policyMap.getObject(s);
                // only show rules that have actions
                if (rule.getCscFailAction() != null)
                    if (rule.getDefinition().getMatchAcl() != null || rule.getDefinition().getMatchAny()) {
                        // Global rows wrap the device's global policy, which the editor uses to
                        // reload them.
                        keyedColl.addObject(new TrafficRuleRow(MainFrameController.currentDevice().getGlobalPolicy(), rule, policyMap, "global"));
                    }
            }

        }

        return keyedColl;
    }

    /** {@inheritDoc} */
    @Override
    protected BoundTableModel createBoundModel() {
        return new ServiceTableModel();
    }

    /** {@inheritDoc} */
    @Override
    protected EditableItem createEntryController() {
        return new TrafficRuleEditor(getContext());
    }

    /** {@inheritDoc} */
    @Override
    protected void importValue(Object o) {
        super.importValue(o);
    }

    /** {@inheritDoc} */
    @Override
    protected void deleteEntry() {
        // The row is read before the base class deletes it, so its class map can still be reached
        // afterwards.
        int row = table.getSelectedRow();
        TrafficRuleRow ruleRow = (TrafficRuleRow) table.getSortableModel().getValue(row);
        super.deleteEntry();
        // Removes the class map that TrafficRuleEditor.reset registered when the rule was created.
        MainFrameController.currentDevice().getClassMapTable().removeObject(ruleRow.getRule().getDefinition());
        // Disables edit and delete once the last row is gone.
        updateButtonStates();
    }

    /**
     * Enables/disables the delete and edit buttons depending on if rows are in table.
     */
    private void updateButtonStates() {
        ((TrafficSelectionPanel) container).getDeleteButton().setEnabled(table.getRowCount() > 0);
        ((TrafficSelectionPanel) container).getEditButton().setEnabled(table.getRowCount() > 0);
    }

}
