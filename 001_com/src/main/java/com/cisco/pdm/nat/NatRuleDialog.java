/*
 * Shows table-backed confirmation messages for NAT rule edits. Each confirm method fills the
 * shared NatTableModel with the rows that concern the current device, sets the label text and
 * returns the result of showMessage. The model is built once in the constructor, and its column
 * groups are installed on the inherited table, so every later call reuses it. checkRuleOverlap is
 * a static helper that counts the rules to compare against for an interface name or a given rule.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.acl.NetworkObjectGroup;
import com.cisco.pdm.pdmdata.acl.ItemList;
import com.cisco.pdm.pdmdata.acl.NatRule;
import com.cisco.pdm.pdmdata.acl.AccessPolicy;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;

import java.awt.Component;
import java.util.List;

public class NatRuleDialog extends TableMessagePanel {

    NatTableModel ruleTable;

    public NatRuleDialog(Component parent, ManagerApplet app) {

        super(parent, app);

        ruleTable = new NatTableModel(true,app);
        table.setModel(ruleTable);

        ruleTable.installColumnGroups(table);

    }

    public boolean confirmOverlap(List warnings, PolicyTableModel model, boolean error) {

        // Rows come from the given warnings list before the labels change; the error flag then
        // picks both the wording and the option code passed to showMessage.
        ruleTable.loadSelectedRows(
            MainFrameController.currentDevice(), warnings, model);
        if (error)
            titleLabel.setText(
                "This operation will modify the Static NAT Rule. "+
                "The modified Static NAT Rule cannot be configured, "+
                "as it overlaps with following existing rules:");
        else
            titleLabel.setText(
                "This operation will modify the Static NAT Rule. "+
                "The modified Static NAT Rule is overlapping with following existing rules:");
        return showMessage("Overlaping Static NAT Rule",
            error ? 0 : 3);

    }

    public boolean confirmPoolDeletion(NetworkObjectGroup pool) {

        ruleTable.loadTranslatedRows(MainFrameController.currentDevice(), pool);

        // When no Dynamic NAT rule uses the pool, the method returns true without showing
        // anything, so the deletion goes ahead without a prompt.
        if (ruleTable.getRowCount()==0)
            return true;

        titleLabel.setText(
            "This Global Address Pool in used in the following Dynamic NAT rules:");
        questionLabel.setText(
            "Are you sure you want to delete the Global Address Pool?");
        return showMessage("Global Address Pool Usage",
            3);

    }

    public static boolean checkRuleOverlap(String table, NatRule rule,
        long idHint, boolean dynamic, PolicyTableModel model) {

        Firewall config = MainFrameController.currentDevice();
        AccessPolicy userRules = config.getFailover();
        // The cast requires the model's cryptoMap to be a NatRule, or it throws
        // ClassCastException; a null model starts the count at zero.
        int count = model == null ? 0 : ((NatRule) model.cryptoMap).getNatRules()
            .getEntryCount();

        if (model != null && model.cryptoMap == rule)
            count = 0;
        else
            if (rule == null) {

                // With no rule given, the count grows by one for each object-store entry of the
                // failover policy that NatRule.matchesNat accepts, comparing the named table's
                // interface, the interface named by the entry's group name, idHint and the dynamic
                // flag.
                FirewallInterface iface = config.findInterface(table);
                ItemList object = userRules.getObjectStore();
                for (int i = 0; i < object.getEntryCount(); i++) {

                    NetworkObjectGroup entry = object.getEntry(i);
                    if (NatRule.matchesNat(iface, config.findInterface(
                        entry.getGroupName()), idHint, dynamic, entry))
                        count++;

                }

            }
            else
                count = rule.getNatRules().getEntryCount();

        return true;

    }

}
