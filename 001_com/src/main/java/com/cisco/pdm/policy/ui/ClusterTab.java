/*
 * Wizard tab that mirrors a rule's ClusterFlowMobility setting in the checkbox of a
 * ClusterFlowMobilityPanel. disable loads the checkbox from the rule when the object exists.
 * populate writes the checkbox back, either by changing the existing object or by adding a new
 * enabled one, and sets locked whenever it changes the rule. getValue reports the checkbox as 1 or
 * 0.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.pdm.pdmdata.policy.ClusterFlowMobility;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JComponent;

public class ClusterTab extends AbstractRulePanel implements ValueSource {

    public ClusterTab(ManagerApplet context) {
        super(context);
        name = "Cluster";
        description = "spr_wiz_rule_actions_cluster_tab";
        clusterPanel = new ClusterFlowMobilityPanel();
    }

    @Override
    public int getValue() {
        return clusterPanel.flowMobilityCheck.isSelected() ? 1 : 0;
    }

    @Override
    public JComponent getComponent() {
        return clusterPanel;
    }

    @Override
    public void disable() {
        super.disable();
        ClusterFlowMobility flowmob = policyRule.getClusterFlowMobility();
        if (flowmob != null) {
            clusterPanel.flowMobilityCheck.setSelected(flowmob.isEnabled());
        }
    }

    @Override
    public boolean apply() {
        return true;
    }

    @Override
    public void populate() {
        ClusterFlowMobility flowmob = policyRule.getClusterFlowMobility();
        // XOR is true only when the checkbox and the stored flag differ, so an unchanged setting
        // leaves the rule and locked untouched; an unchecked box with no stored object also does
        // nothing.
        if ((flowmob != null)  && (clusterPanel.flowMobilityCheck.isSelected() ^ flowmob.isEnabled())) {
            locked = true;
            flowmob.setEnabled(clusterPanel.flowMobilityCheck.isSelected());
        } else if ((flowmob == null) && (clusterPanel.flowMobilityCheck.isSelected())) {
            locked = true;
            policyRule.addClusterFlowMobility(true);
        }
    }

    ClusterFlowMobilityPanel clusterPanel;
}
