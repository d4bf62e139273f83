/*
 * Builds a tabbed editor for a service policy rule and runs it through FrameDialog. The editor has
 * a traffic-match tab, a list of feature pages and, outside simple mode, a rule-actions tab. Each
 * page is tied to its tab by title: pages[i] uses tabTitles[i + pageTabOffset], the match tab
 * tabTitles[firstTab], and the actions tab tabTitles[actionsTab]. saveRule loads every page, adds
 * tabs only for pages whose flag matches, shows the dialog and, on OK, has each shown page
 * populate the rule. Every page receives this object through setServiceFilter, and isActive runs
 * the shown pages' apply in tab order.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.pdm.nat.PolicyRulesPanel;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.policy.ClassMap;
import com.cisco.pdm.pdmdata.policy.PolicyMap;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderableItems;

import java.awt.Dimension;
import java.util.Enumeration;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PolicyRuleTabs implements ReorderableItems, ChangeListener {

    TabbedContainerPanel		tabs			= new TabbedContainerPanel();
    TrafficMatchTab				matchPage;
    AddressMatchPage			addressPage;
    DefaultInspectionsTab		aclPage;
    TrafficMatchTunnelGroupPanel					inspectionPage;
    DestinationPortMatchTab		tunnelGroupPage;
    RtpPortsPanel				portPage;
    TrafficMatchDscpPanel		rtpPage;
    IpPrecedencePage			dscpPage;
    RuleActionsPanel2			actionsPage;

    /**
     * Non-simple mode has 7 pages for titles 1 to 7 of 9; simple mode has 6 pages, without
     * aclPage, for titles 1 to 6 of 7.
     */
    AbstractRulePanel[]			pages;
    String[]					tabTitles;
    private int					firstTab		= 0;
    /**
     * Title 0 belongs to the match tab, so page i's title is at i + 1; in non-simple mode
     * inspectionPage, pages[2], uses tabTitles[3], "Tunnel Group".
     */
    private int					pageTabOffset	= 1;
    /**
     * Stays -1 in simple mode, where every use of it is guarded by !simpleMode.
     */
    private int					actionsTab		= -1;

    static final int			FLAG_ZERO		= 0;
    static final int			FLAG_ONE		= 1;
    static final int			FLAG_TWO		= 2;
    static final int			FLAG_FOUR		= 4;
    static final int			FLAG_EIGHT		= 8;
    static final int			FLAG_SIXTEEN	= 16;
    static final int			FLAG_THIRTY_TWO	= 32;
    static final int			FLAG_SIXTY_FOUR	= 64;
    static final int			FLAG_128		= 128;
    static final int			FLAG_256		= 256;
    static final int			FLAG_512		= 512;

    static final int			FLAG_MASK_108	= 108;

    private boolean				simpleMode		= false;

    public PolicyRuleTabs() {
        tabs.tabPane.addChangeListener(this);
    }

    public PolicyRuleTabs(ManagerApplet manager, boolean simpleMode) {
        tabs.tabPane.addChangeListener(this);
        this.simpleMode = simpleMode;
        matchPage = new TrafficMatchTab(manager, simpleMode);
        addressPage = new AddressMatchPage(manager);
        inspectionPage = new TrafficMatchTunnelGroupPanel(manager);
        tunnelGroupPage = new DestinationPortMatchTab(manager);
        portPage = new RtpPortsPanel(manager);
        rtpPage = new TrafficMatchDscpPanel(manager);
        dscpPage = new IpPrecedencePage(manager);

        if (!simpleMode) {
            aclPage = new DefaultInspectionsTab(manager);

            actionsPage = new RuleActionsPanel2(manager, simpleMode);

            pages = new AbstractRulePanel[] { addressPage, aclPage, inspectionPage, tunnelGroupPage, portPage, rtpPage, dscpPage };

            tabTitles = new String[] { "Traffic Classification", "ACL", "Default Inspections", "Tunnel Group", "TCP/UDP Destination Port", "RTP Range", "DSCP", "IP Precedence", "Rule Actions" };

            // The actions title is last: 9 titles give actionsTab 8.
            actionsTab = tabTitles.length - 1;

        } else {
            pages = new AbstractRulePanel[] { addressPage, inspectionPage, tunnelGroupPage, portPage, rtpPage, dscpPage };

            tabTitles = new String[] { "Traffic Classification", "ACL", "Tunnel Group", "TCP/UDP Destination Port", "RTP Range", "DSCP", "IP Precedence" };

        }
    }

    @Override
    public boolean isActive() {
        int thisTab;
        // select each tab before validating it so errors show on the right page
        thisTab = tabs.tabPane.indexOfTab(tabTitles[firstTab]);
        tabs.tabPane.setSelectedIndex(thisTab);
        // The match tab is checked first and unconditionally; a false result stops validation with
        // that tab showing.
        if (!matchPage.apply()) {
            return false;
        }

        for (int i = 0; i < pages.length; i++) {
            // Pages whose flag doesn't match have no tab and are skipped.
            if (pages[i].isFlagMatched()) {
                thisTab = tabs.tabPane.indexOfTab(tabTitles[i + pageTabOffset]);
                tabs.tabPane.setSelectedIndex(thisTab);
                if (!pages[i].apply()) {
                    return false;
                }
            }
        }

        if (!simpleMode) {
            thisTab = tabs.tabPane.indexOfTab(tabTitles[actionsTab]);
            tabs.tabPane.setSelectedIndex(thisTab);
            // onActivate runs first, as it does when the tab is selected in stateChanged; then
            // apply decides the result.
            actionsPage.onActivate();
            return actionsPage.apply();
        } else {
            return true;
        }
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        String help = null;
        // The selected tab's title picks the page whose description is returned; a title with no
        // page gives null.
        String helpTitle = tabs.tabPane.getTitleAt(tabs.tabPane.getSelectedIndex());

        if (helpTitle.equals(tabTitles[firstTab])) {
            help = matchPage.getDescription();
        } else if (!simpleMode && helpTitle.equals(tabTitles[actionsTab])) {
            help = actionsPage.getDescription();
        } else {
            for (int i = 0; i < pages.length; i++) {
                if (helpTitle.equals(tabTitles[i + pageTabOffset])) {
                    help = pages[i].getDescription();
                    break;
                }
            }
        }

        return help;
    }

    public int getFlags() {
        int flags = matchPage.computeFlags();
        // Tunnel group selection adds FLAG_256 only when FLAG_SIXTEEN is set: computeFlags 16
        // gives 272, while 0 stays 0.
        if ((flags & FLAG_SIXTEEN) != 0 && inspectionPage.isTunnelGroupSelected()) {
            flags |= FLAG_256;
        }
        return flags;
    }

    public String getRuleName() {
        FirewallInterface rule = matchPage.getRule();
        if (rule != null) {
            return rule.getNameIf();
        } else {
            // Returns an empty string, not null, when the match page has no interface rule.
            return "";
        }
    }

    public int saveRule(FirewallInterface rule, ServicePolicyRule sprule, ExtendedAccessRule aclRule, String dialogTitle) {
        Firewall firewall = MainFrameController.currentDevice();
        ClassMap cmap = sprule.getDefinition();
        // Recorded before the dialog so that a rule which gains an owned action can be detected
        // afterwards.
        boolean wasDefaultRule = sprule.hasOwnedAction();

        if (simpleMode) {
            tabs.setPreferredSize(new Dimension(650, 500));

        }

        matchPage.setRule(rule);
        matchPage.setRule(sprule);
        matchPage.setServiceFilter(this);
        matchPage.disable();
        // The class-default class gets no match tab, though matchPage is still loaded and later
        // populated.
        if (!cmap.getClassName().equals("class-default")) {
            tabs.tabPane.add(matchPage.getComponent(), tabTitles[firstTab]);
        }

        for (int i = 0; i < pages.length; i++) {
            // Each page is reset and given the rule and this object before disable loads it; the
            // flag check after that decides whether its tab is added.
            pages[i].reset();
            pages[i].setRule(sprule);
            pages[i].setServiceFilter(this);
            pages[i].disable();
            if (pages[i].isFlagMatched()) {
                tabs.tabPane.add(pages[i].getComponent(), tabTitles[i + pageTabOffset]);
            }
        }

        // Runs after the loop, so the given ACL rule replaces whatever addressPage.disable loaded
        // from the filter.
        addressPage.loadRule(aclRule);

        if (!simpleMode) {
            actionsPage.reset();
            actionsPage.setRule(sprule);
            actionsPage.setServiceFilter(this);
            actionsPage.disable();
            tabs.tabPane.add(actionsPage.getComponent(), tabTitles[actionsTab]);
        }
        tabs.tabPane.setSelectedIndex(0);
        // Any result other than RESULT_OK returns -1 without calling populate on any page.
        if (FrameDialog.showDialog(dialogTitle, tabs, this) != FrameDialog.RESULT_OK) {
            return -1;
        }

        // Records whether the class had a match ACL before populate; comparing it afterwards
        // detects a newly added match statement.
        boolean addedClass = cmap.getMatchAcl() != null ? true : false;

        matchPage.populate();

        for (int i = 0; i < pages.length; i++) {
            // Only pages with a tab write into the rule.
            if (pages[i].isFlagMatched()) {
                pages[i].populate();
            }
        }

        if (!simpleMode) {
            actionsPage.populate();
        }

        if (addedClass != (cmap.getMatchAcl() != null ? true : false)) {
            // new match statement -- wipe any existing actions that were
            // applied to the class on another service policy
            String className = cmap.getClassName();
            // Every policy map holding a rule for this class name has that rule removed.
            Enumeration en = firewall.getPolicyMaps().getValueEnumeration();
            while (en.hasMoreElements()) {
                PolicyMap otherMap = (PolicyMap) en.nextElement();
                ServicePolicyRule otherRule = otherMap.get3(className);
                if (otherRule != null) {
                    otherMap.removeClassMap(otherRule);
                }
            }
        } else {
            // A modified rule is marked again with setModified. If it now owns an action it did
            // not own before, the default rule state is synced for the interface name, or "" when
            // there is no interface.
            if (sprule.isModified()) {
                sprule.setModified();
                if (sprule.hasOwnedAction() && !wasDefaultRule) {
                    PolicyRulesPanel.syncDefaultRuleState(rule == null ? "" : rule.getNameIf(), sprule);
                }
            }

            if (cmap.isModified()) {
                cmap.setModified();
            }

        }

        // 0 means the dialog was confirmed and the pages have been populated.
        return 0;

    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // -1 means no tab is selected, as with an empty pane.
        int i = tabs.tabPane.getSelectedIndex();
        if (i == -1) {
            return;
        }
        String title = tabs.tabPane.getTitleAt(i);

        // Selecting the actions tab triggers onActivate; other tabs do nothing here.
        if (!simpleMode && title.equals(tabTitles[actionsTab])) {
            actionsPage.onActivate();
        }
    }

    public void setFeatureTabs(int policyFlag, boolean enable) {

        for (int j = 0; j < pages.length; j++) {
            // Only pages matching policyFlag are affected: enable inserts their tabs and disable
            // removes them.
            if (pages[j].matchesMask(policyFlag)) {
                if (enable) {
                    String title = tabTitles[j + pageTabOffset];
                    if (simpleMode) {
                        // Simple mode has no actions tab, so the tab goes at the end; otherwise it
                        // goes before the last tab, keeping Rule Actions last.
                        tabs.tabPane.insertTab(title, null, pages[j].getComponent(), null, tabs.tabPane.getTabCount());
                    } else {
                        tabs.tabPane.insertTab(title, null, pages[j].getComponent(), null, tabs.tabPane.getTabCount() - 1);

                    }

                } else {
                    int removedTab = tabs.tabPane.indexOfTab(tabTitles[j + pageTabOffset]);
                    // An absent tab is skipped rather than removed.
                    if (removedTab != -1) {
                        tabs.tabPane.removeTabAt(removedTab);
                    }
                }
            }
        }

    }

}
