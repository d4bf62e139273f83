/*
 * Gathers every service-policy rule that has a DNS inspect action, interface policies first and
 * the global policy last, as rows for a table pane built on a ListButtonsPanel. createBoundModel
 * creates the table model and keeps it in a field, and onOpen later puts that model on the panel's
 * table. onCancel runs onOpen again after the base cancel.
 */
package com.cisco.pdm.b.botnet;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.dynamicfilter.FilterStatusRow;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.policy.PolicyMap;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.panel.TabPage;

import java.util.Enumeration;

import javax.swing.JPanel;
import javax.swing.event.ListSelectionListener;

public class DnsListController extends BaseTablePane implements ListSelectionListener {

    /**
     * Set by createBoundModel and null until that runs; onOpen installs it on the panel's table.
     */
    private DnsSnoopTableModel tableModel;

    @Override
    protected BoundTableModel createBoundModel() {
        tableModel = new DnsSnoopTableModel(getApplyButton());
        return tableModel;
    }

    public DnsListController(TabPage page, ManagerApplet applet) {
        super(page, applet, new ListButtonsPanel());
        getTable().getSelectionModel().addListSelectionListener(this);
    }

    @Override
    protected KeyedCollection getModelData() {
        return collectDnsEntries();
    }

    @Override
    public void onOpen() {
        super.onOpen();
        // The cast fails unless createContent returns a ListButtonsPanel, such as the one passed
        // to the constructor.
        ListButtonsPanel dnsListPanel = (ListButtonsPanel)createContent();
        dnsListPanel.table.setModel(tableModel);
        dnsListPanel.table.getSelectionModel().addListSelectionListener(this);
    }

    @Override
    public void onCancel() {
        super.onCancel();
        // Runs onOpen again so the model and selection listener are reattached after the base
        // cancel.
        onOpen();
    }

    /**
     * Selecting a row needs no extra handling in this pane.
     */
    protected void onItemSelected(Object object) {
        //DO NOTHING
    }

    public static KeyedCollection collectDnsEntries() {
        FirewallInterface[] ifs = MainFrameController.currentDevice().getFirewallInterfaces();
        KeyedCollection collection = new KeyedCollection();
        // Only interfaces with a non-null getIkeOwner contribute; each row keeps that owner, the
        // rule, its policy map and the interface's nameif.
        for (int i = 0; i < ifs.length; i++) {
            if (ifs[i].getIkeOwner() != null) {
                PolicyMap policyMap = ifs[i].getIkeOwner().getPolicyMap();
                Enumeration rules = policyMap.getKeyEnumeration();
                while (rules.hasMoreElements()) {
                    // Each rule is looked up by the string form of its key.
                    ServicePolicyRule rule = policyMap.get3(rules.nextElement().toString());
                    if (rule.getInspectAction("DNS") != null) {
                        collection.add2(new FilterStatusRow(ifs[i].getIkeOwner(), rule, policyMap, ifs[i].getNameIf()));
                    }
                }
            }
        }
        // Global-policy rows come after all interface rows and carry the label global instead of
        // an interface name.
        if (MainFrameController.currentDevice().getGlobalPolicy() != null) {
            PolicyMap policyMap = MainFrameController.currentDevice().getGlobalPolicy().getPolicyMap();
            Enumeration rules = policyMap.getKeyEnumeration();
            while (rules.hasMoreElements()) {
                ServicePolicyRule rule = policyMap.get3(rules.nextElement().toString());
                if (rule.getInspectAction("DNS") != null) {
                    collection.add2(new FilterStatusRow(MainFrameController.currentDevice().getGlobalPolicy(),
                        rule, policyMap, "global"));
                }
            }
        }
        return collection;
    }

    public JPanel getDnsPanel() {
        // Returns the pane content as a JPanel so it can be placed in another layout.
        return (JPanel)createContent();
    }
}
