/*
 * Drives the tabbed dialog for editing one service policy rule. The constructor creates the
 * classification tab and the policy tabs and fixes a parallel array of tab titles. showEditDialog
 * fills the tab holder and shows it, applyChanges validates the visible tabs before the dialog
 * closes, and after confirmation each applicable tab saves and device listeners are notified. Tabs
 * are found by title rather than by stored index, because updateTabs inserts and removes policy
 * tabs while the dialog is open. Compact mode drops the inspection and rule-actions tabs, and each
 * path that uses them checks compactMode first.
 */
package com.cisco.pdm.trafficmatch;
import com.cisco.pdm.policy.ui.DestinationPortMatchPanel;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.policy.ClassDefaultEntry;
import com.cisco.pdm.pdmdata.policy.PolicyMapList;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.nat.ServicePolicyRulesPanel;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.widgets.OrderableListListener;

import java.awt.Dimension;
import java.util.Enumeration;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class RuleEditor implements OrderableListListener, ChangeListener {
    /**
     * Bit flags combined with OR. FLAG_TAB_MASK is 108 = 4 + 8 + 32 + 64, the inspection, address,
     * RTP and DSCP bits.
     */
    static final int FLAG_NONE = 0;
    static final int FLAG_CLASS = 1;
    static final int FLAG_ACL = 2;
    static final int FLAG_INSPECTION = 4;
    static final int FLAG_ADDRESS = 8;
    static final int FLAG_PORT = 16;
    static final int FLAG_RTP = 32;
    static final int FLAG_DSCP = 64;
    static final int FLAG_SERVICE = 128;
    static final int FLAG_TUNNEL_GROUP = 256;
    static final int FLAG_EXTRA = 512;
    static final int FLAG_TAB_MASK = 108;
    TabHolder tabHolder = new TabHolder();
    TrafficMatchTab trafficMatchTab;
    AddressMatchTab addressTab;
    DefaultInspectionTab inspectionTab;
    TunnelGroupMatchPage tunnelGroupPage;
    DestinationPortMatchPanel destinationPortPanel;
    PortTab portTab;
    RtpRangeTab rtpRangeTab;
    DscpTab dscpTab;
    ActionsTab actionsTab;
    /**
     * policyTabs[i] is shown under tabTitles[i + tabOffset]. The title array therefore has one
     * extra entry at the front for classification and, outside compact mode, one at the end for
     * actions; reordering either array changes which title each tab gets.
     */
    PolicyTabBase[] policyTabs;
    String[] tabTitles;
    private int classificationIndex = 0;
    private int tabOffset = 1;
    /**
     * Stays -1 in compact mode, so it may only be used after checking compactMode, as each use
     * below does.
     */
    private int actionsIndex = -1;
    private boolean compactMode = false;
    public RuleEditor() {
        tabHolder.tabs.addChangeListener(this);
    }
    public RuleEditor(ManagerApplet rootPanel, boolean compactMode) {
        tabHolder.tabs.addChangeListener(this);
        this.compactMode = compactMode;
        trafficMatchTab = new TrafficMatchTab(rootPanel, compactMode);
        addressTab = new AddressMatchTab(rootPanel);
        tunnelGroupPage = new TunnelGroupMatchPage(rootPanel);
        destinationPortPanel = new DestinationPortMatchPanel(rootPanel);
        portTab = new PortTab(rootPanel);
        rtpRangeTab = new RtpRangeTab(rootPanel);
        dscpTab = new DscpTab(rootPanel);
        String portTabName = "";
        // Feature 381 only changes the port tab title. Because tabs are looked up by title, the
        // title is fixed here before any tab is added.
        if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(381))
            portTabName = "TCP/UDP/SCTP Destination Port";
        else
            portTabName = "TCP/UDP Destination Port";
        if (compactMode == false) {
            inspectionTab = new DefaultInspectionTab(rootPanel);
            actionsTab = new ActionsTab(rootPanel, compactMode);
            policyTabs = new PolicyTabBase[]{addressTab, inspectionTab,
                    tunnelGroupPage, destinationPortPanel, portTab, rtpRangeTab,
                    dscpTab};
            tabTitles = new String[]{
                    "Traffic Classification", "ACL", "Default Inspections",
                    "Tunnel Group",
                    portTabName,
                    "RTP Range", "DSCP",
                    "IP Precedence",
                    "Rule Actions"};
            // In full mode this is 8, the Rule Actions title. For example, policyTabs[0], the
            // address tab, takes tabTitles[0 + 1].
            actionsIndex = tabTitles.length - 1;
        } else {
            policyTabs = new PolicyTabBase[]{addressTab,
                    tunnelGroupPage, destinationPortPanel, portTab, rtpRangeTab,
                    dscpTab};
            tabTitles = new String[]{"Traffic Classification", "ACL",
                    "Tunnel Group",
                    portTabName,
                    "RTP Range", "DSCP",
                    "IP Precedence"};
        }
    }
    @Override
    public boolean applyChanges() {
        // Each tab is selected before it is validated, so a failing tab is the one left on screen;
        // validation stops at the first failure.
        int trafficMatchIndex = tabHolder.tabs.indexOfTab(tabTitles[classificationIndex]);
        tabHolder.tabs.setSelectedIndex(trafficMatchIndex);
        if (!trafficMatchTab.validate()) return false;
        for (int i = 0; i < policyTabs.length; i++)
            if (policyTabs[i].isApplicable()) {
                int selectedIndex = tabHolder.tabs.indexOfTab(tabTitles[i + tabOffset]);
                tabHolder.tabs.setSelectedIndex(selectedIndex);
                if (!policyTabs[i].validate())
                    return false;
            }
        if (compactMode == false) {
            int actionSelectedIndex = tabHolder.tabs.indexOfTab(tabTitles[actionsIndex]);
            tabHolder.tabs.setSelectedIndex(actionSelectedIndex);
            // Actions are refreshed before validation so they reflect the other tabs' current
            // state.
            actionsTab.refreshActions();
            return actionsTab.validate();
        } else {
            return true;
        }
    }
    @Override
    public boolean canClose() {
        return true;
    }
    @Override
    public java.lang.String getHelpTopic() {
        String helpTopic = null;
        String selectedTabTitle = tabHolder.tabs.getTitleAt(tabHolder.tabs.getSelectedIndex());
        // The compactMode test comes before tabTitles[actionsIndex], so the -1 index is never
        // read. If no title matches, null is returned.
        if (selectedTabTitle.equals(tabTitles[classificationIndex]))
            helpTopic = trafficMatchTab.getHelpTopic();
        else if (compactMode == false && selectedTabTitle.equals(tabTitles[actionsIndex]))
            helpTopic = actionsTab.getHelpTopic();
        else {
            for (int i = 0; i < policyTabs.length; i++)
                if (selectedTabTitle.equals(tabTitles[i + tabOffset]))
                    return policyTabs[i].getHelpTopic();
        }
        return helpTopic;
    }
    public int getRuleFlags() {
        int flags = trafficMatchTab.getFlags();
        // The tunnel-group bit is added only together with the port bit. For example, flags 16
        // with a tunnel group selected give 16 | 256 = 272.
        if ((flags & FLAG_PORT) != 0 && tunnelGroupPage.isTunnelGroupSelected()) {
            flags |= FLAG_TUNNEL_GROUP;
        }
        return flags;
    }
    public String getInterfaceName() {
        FirewallInterface fwi = trafficMatchTab.getClassMap();
        // When no interface is selected, an empty name is returned.
        if (fwi != null)
            return fwi.getNameIf();
        else
            return "";
    }
    public int showEditDialog(FirewallInterface interfaceSelected, ServicePolicyRule rule, ExtendedAccessRule ace, String context) {
        Firewall device = AsdmMainWindow.getFirePowerDevice();
        ClassDefaultEntry def = rule.getDefinition();
        // Captured before any tab saves, so a newly gained owned action can be detected
        // afterwards.
        boolean oldInspectionEnabled = rule.hasOwnedAction();
        if (compactMode)
            tabHolder.setPreferredSize(new Dimension(650, 500));
        trafficMatchTab.setClassMap(interfaceSelected);
        trafficMatchTab.setPolicy(rule);
        trafficMatchTab.setEditor(this);
        trafficMatchTab.refresh();
        // The class-default rule gets no classification tab, so its first policy tab lands at
        // index 0.
        if (!def.getName().equals("class-default"))
            tabHolder.tabs.add(trafficMatchTab.getComponent(), tabTitles[classificationIndex]);
        // Setup each tab.
        for (int i = 0; i < policyTabs.length; i++) {
            policyTabs[i].clear();
            policyTabs[i].setPolicy(rule);
            policyTabs[i].setEditor(this);
            policyTabs[i].refresh();
            if (policyTabs[i].isApplicable())
                tabHolder.tabs.add(policyTabs[i].getComponent(), tabTitles[i + tabOffset]);
        }

        // Runs after the loop because the address tab's refresh sets its rule from the row editor
        // or to null; this call overrides that with the given entry.
        addressTab.setRule(ace);

        if (compactMode == false) {
            actionsTab.clear();
            actionsTab.setPolicy(rule);
            actionsTab.setEditor(this);
            actionsTab.refresh();
            tabHolder.tabs.add(actionsTab.getComponent(), tabTitles[actionsIndex]);
        }

        tabHolder.tabs.setSelectedIndex(0);
        // Any dialog result other than 1 means the dialog was not confirmed: -1 is returned and no
        // tab saves.
        if (DialogHelper.showDialog(context, tabHolder, this) != 1) {
            return -1;
        }
        // Access-list presence is sampled after confirmation but before any save, so the
        // comparison below shows whether saving added or removed the list.
        boolean oldHasAccessList = (def.getAccessList() != null);
        trafficMatchTab.save();
        // Saves run in validation order: classification, then applicable policy tabs, then
        // actions.
        for (int i = 0; i < policyTabs.length; i++)
            if (policyTabs[i].isApplicable())
                policyTabs[i].save();

        if (compactMode == false)
            actionsTab.save();
        boolean newHasAccessList = (def.getAccessList() != null);
        if (oldHasAccessList != newHasAccessList) {
            // ACL added or removed: update the rule in every policy map using this class map
            String classMapName = def.getName();
            // Each policy map holding a rule under this class name gets a remove event followed by
            // an add event; maps without that class are skipped.
            Enumeration rules = device.getPolicyMaps().valueEnumeration();
            while (rules.hasMoreElements()) {
                PolicyMapList policyMapList = (PolicyMapList) rules.nextElement();
                ServicePolicyRule spr = policyMapList.get(classMapName);
                if (spr == null)
                    continue;
                device.fireRuleRemoved(spr);
                device.fireRuleAdded(spr);
            }
        } else {
            if (rule.isModified()) {
                device.fireObjectModified(rule);
                // The global flag is applied only when an owned action exists now but did not
                // before the dialog. An empty interface name is passed when no interface was
                // selected.
                if (rule.hasOwnedAction() && !oldInspectionEnabled)
                    ServicePolicyRulesPanel.applyGlobalFlag((interfaceSelected == null) ? "" : interfaceSelected.getNameIf(), rule);
            }
            if (def.isModified()) {
                device.fireObjectModified(def);
            }
        }
        // 0 tells the caller the rule was saved.
        return 0;
    }
    @Override
    public void stateChanged(ChangeEvent changeEvent) {
        int selectedIndex = tabHolder.tabs.getSelectedIndex();
        // With no tab selected there is no title to test, so nothing is refreshed.
        if (selectedIndex == -1)
            return;
        String selectedTabTitle = tabHolder.tabs.getTitleAt(selectedIndex);
        if (compactMode == true)
            return;
        // Switching to the Rule Actions tab refreshes the actions so they reflect edits made on
        // other tabs.
        if (selectedTabTitle.equals(tabTitles[actionsIndex]))
            actionsTab.refreshActions();
    }
    public void updateTabs(int flags, boolean enable) {
        for (int i = 0; i < policyTabs.length; i++) {
            // matchesFlags picks the policy tabs the flags affect. Enabling inserts those tabs,
            // and disabling removes them by title.
            if (policyTabs[i].matchesFlags(flags))
                if (enable) {
                    String tabName = tabTitles[i + tabOffset];
                    if (compactMode == true) {
                        tabHolder.tabs.insertTab(tabName, null, policyTabs[i].getComponent(), null, tabHolder.tabs.getTabCount());
                    } else {
                        // Inserting before the last tab keeps Rule Actions last in full mode;
                        // compact mode has no actions tab, so it appends.
                        tabHolder.tabs.insertTab(tabName, null, policyTabs[i].getComponent(), null, tabHolder.tabs.getTabCount() - 1);
                    }
                } else {
                    int tabIndex = tabHolder.tabs.indexOfTab(tabTitles[i + tabOffset]);
                    // A tab that is not shown gives -1 and is left alone.
                    if (tabIndex != -1) tabHolder.tabs.removeTabAt(tabIndex);
                }
        }
    }
}
