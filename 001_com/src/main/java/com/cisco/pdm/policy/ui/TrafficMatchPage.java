/*
 * Runs a tabbed dialog that edits a service policy rule's traffic match and actions, then writes
 * the edits back. saveRule loads the traffic classification page and each non-null page in pages2
 * from the rule. It adds a tab for each page whose flags match and shows the dialog; on OK those
 * pages populate the rule. If the class map's match ACL appeared or disappeared, each policy map
 * holding that class name has its rule removed and added again.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.policy.ClassMap;
import com.cisco.pdm.pdmdata.policy.PolicyMap;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;

import java.util.Enumeration;

import javax.swing.event.ChangeEvent;

public class TrafficMatchPage extends PolicyRuleTabs {
    ManagementTrafficPage trafficClassPage;
    RadiusAccountingPage ruleActionsPage;

    /**
     * pages2[i] takes its tab title from tabTitles2[i + 1], since title 0 belongs to the traffic
     * classification page.
     */
    AbstractRulePanel[] pages2;
    String[] tabTitles2 = {
        "Traffic Classification", "ACL", "TCP/UDP Destination Port",
        "Rule Actions"
    };
    private static final int FIRST_TAB = 0;
    private static final int SECOND_TAB = 1;

    public TrafficMatchPage(ManagerApplet ma) {
        trafficClassPage = new ManagementTrafficPage(ma);
        ruleActionsPage = new RadiusAccountingPage(ma);
        // So addressPage is titled ACL, tunnelGroupPage TCP/UDP Destination Port and
        // ruleActionsPage Rule Actions.
        pages2 =
                new AbstractRulePanel[] { addressPage, tunnelGroupPage,
                                          ruleActionsPage };
    }

    @Override
    public boolean isActive() {
        // Both pages must accept their input; the && skips ruleActionsPage.apply() when the first
        // one fails.
        return trafficClassPage.apply() && ruleActionsPage.apply();
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return null;
    }

    @Override
    public int getFlags() {
        return trafficClassPage.computeFlags();
    }

    @Override
    public int saveRule(FirewallInterface iface, ServicePolicyRule r, ExtendedAccessRule acl,
                        String title) {
        boolean acl_instance = true;
        Firewall database = MainFrameController.currentDevice();
        ClassMap tR = r.getDefinition();

        trafficClassPage.setRule(iface);
        trafficClassPage.setRule(r);
        trafficClassPage.setServiceFilter(this);
        trafficClassPage.disable();

        // The class-default class gets no traffic classification tab, but the page is still loaded
        // and later populated.
        if (!tR.getClassName().equals("class-default")) {
            tabs.tabPane.add(trafficClassPage.getComponent(), tabTitles2[FIRST_TAB]);
        }

        for (int i = 0; i < pages2.length; i++) {
            if (pages2[i] != null) {
                // Each page is reset, bound to the rule and this filter, and loaded by disable()
                // before its flags decide whether it gets a tab.
                pages2[i].reset();
                pages2[i].setRule(r);
                pages2[i].setServiceFilter(this);
                pages2[i].disable();

                if (pages2[i].isFlagMatched()) {
                    tabs.tabPane.add(pages2[i].getComponent(),
                               tabTitles2[i + 1]);
                }
            }
        }

        if (addressPage != null) {
            addressPage.loadRule(acl);
        }

        tabs.tabPane.setSelectedIndex(0);

        // Any result other than OK returns -1 before anything is populated.
        if (FrameDialog.showDialog(title, tabs, this) != FrameDialog.RESULT_OK) {
            return -1;
        }

        // Recorded after the dialog but before populate(), so the comparison below sees whether
        // the edits added or removed the match ACL.
        acl_instance = tR.getMatchAcl() != null;

        trafficClassPage.populate();

        for (int i = 0; i < pages2.length; i++) {
            if (pages2[i] != null && pages2[i].isFlagMatched()) {
                pages2[i].populate();
            }
        }

        if (acl_instance == (tR.getMatchAcl() != null)) {
            if (r.isModified()) {
                r.setModified();
            }

            if (tR.isModified()) {
                tR.setModified();
            }
        } else {
            // the match type changed: remove and re-add every rule using this class
            String className = tR.getClassName();
            Enumeration e = database.getPolicyMaps()
                                    .getValueEnumeration();

            // Example: a class that matched an ACL and now does not is removed from and re-added
            // to every policy map where get3 finds it.
            while (e.hasMoreElements()) {
                PolicyMap pMap = (PolicyMap)e.nextElement();
                ServicePolicyRule postRule = pMap.get3(className);

                if (postRule != null) {
                    pMap.removeClassMap(postRule);
                    pMap.addClass(postRule);
                }
            }
        }

        // 0 means the dialog was confirmed; -1 above means it was not.
        return 0;
    }

    @Override
    public void setFeatureTabs(int feat, boolean val) {
        super.setFeatureTabs(feat, val);
    }

    @Override
    public void stateChanged(ChangeEvent e) {
    }
}
