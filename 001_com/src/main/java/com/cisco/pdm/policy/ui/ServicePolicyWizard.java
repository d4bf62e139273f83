/*
 * Drives a multi-page wizard that adds or pastes a service policy rule. The constructor builds one
 * of two page sequences, five pages in management mode and ten otherwise, and registers each page
 * with the wizard. initialize resets state and pages. Pages and callers pass in values through the
 * setters. recordStep and isActionEnabled apply the page being left and choose the next page whose
 * flag matches. On finish, save writes the collected state into the current device. It may insert
 * an access rule, set inspection or match-any, register the class map, find or create the global
 * or per-interface service policy, and place the class in its policy map.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.pdm.nat.RuleRowModel2;
import com.cisco.pdm.nat.RuleRow4;
import com.cisco.pdm.nat.PolicyRulesPanel;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.policy.ClassMap;
import com.cisco.pdm.pdmdata.policy.PolicyMap;
import com.cisco.pdm.pdmdata.policy.ServicePolicy;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;
import com.cisco.pdm.ui.HelpContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.wizard.WizardNavigator;

import java.awt.Component;
import java.awt.Dialog;

import javax.swing.JComponent;

public final class ServicePolicyWizard extends WizardNavigator {
    private ServicePolicyPanel generalPanel;
    private TrafficClassCriteriaPage classMapPanel;
    private DefaultInspectionsTab actionPanel;
    private AddressMatchPage serviceTypePanel;
    private DestinationPortMatchTab qosPanel;
    private RtpPortsPanel inspectionPanel;
    private IpPrecedencePage trafficPanel;
    private TrafficMatchDscpPanel targetPanel;
    private TrafficMatchTunnelGroupPanel summaryPanel;
    private RuleActionsPanel2 interfacePanel;
    private RadiusAccountingPage finishPanel;
    /**
     * Pages in the order they were added to the wizard. isActionEnabled indexes this array with
     * the wizard's page index, so both orders must stay identical.
     */
    private AbstractRulePanel[] panels;
    private AbstractRulePanel currentPanel;
    /**
     * save copies this into the policy's fail-close setting.
     */
    private boolean ruleEnabled;
    private String policyMapName;
    private String newPolicyName;
    private String serviceName;
    private ClassMap policyMap;
    private ServicePolicyRule classMap;
    private RuleRow4 originalRule;
    /**
     * Bit flags read by save. Bit 1 adds targetPool to the match ACL, bit 2 sets default
     * inspection, and bit 128 sets match-any.
     */
    private int editFlags;
    private ExtendedAccessRule targetPool;
    /**
     * Compared with 3 and 9 in save, both when placing the ACL entry and when placing the class in
     * the policy map.
     */
    private int insertPosition;
    private RuleRow4 anchorRule;
    private boolean managementMode;
    private Dialog dialog;

    public ServicePolicyWizard(Dialog dialog,
                               EmptyBorderPanel wizard,
                               boolean managementMode,
                               ManagerApplet applet) {
        super(wizard);
        this.dialog = dialog;
        // These three pages appear in both page sequences.
        serviceTypePanel = new AddressMatchPage(applet);
        qosPanel = new DestinationPortMatchTab(applet);
        finishPanel = new RadiusAccountingPage(applet);

        this.managementMode = managementMode;
        if (this.managementMode) {
            generalPanel = new ServicePolicyPanel(applet, true);
            TrafficCriteriaPanel criteriaPanel = new TrafficCriteriaPanel(applet);
            panels = new AbstractRulePanel[]{
                generalPanel,
                criteriaPanel,
                serviceTypePanel,
                qosPanel,
                finishPanel
            };
        } else {
            generalPanel = new ServicePolicyPanel(applet, false);
            classMapPanel = new TrafficClassCriteriaPage(applet);
            actionPanel = new DefaultInspectionsTab(applet);
            inspectionPanel = new RtpPortsPanel(applet);
            trafficPanel = new IpPrecedencePage(applet);
            targetPanel = new TrafficMatchDscpPanel(applet);
            summaryPanel = new TrafficMatchTunnelGroupPanel(applet);
            interfacePanel = new RuleActionsPanel2(applet, false);
            panels = new AbstractRulePanel[]{
                generalPanel,
                classMapPanel,
                actionPanel,
                serviceTypePanel,
                summaryPanel,
                qosPanel,
                inspectionPanel,
                targetPanel,
                trafficPanel,
                interfacePanel
            };
        }

        // Each page receives this wizard through setProtocolFilter, and its component is added as
        // a wizard page in array order.
        for (int i = 0; i < panels.length; i++) {
            panels[i].setProtocolFilter(this);
            wizard.addPage(panels[i].getComponent());
        }
    }

    public boolean hasUnsavedChanges() {
        // Returns true at the first dirty page, false when none is dirty.
        for (int i = 0; i < panels.length; i++) {
            if (panels[i].isDirty()) {
                return true;
            }
        }
        return false;
    }

    public void initialize(String policyMapName,
                           ServicePolicyRule classMap,
                           int insertPosition,
                           RuleRow4 originalRule,
                           RuleRow4 anchorRule) {
        ruleEnabled = false;
        this.policyMapName = policyMapName;
        // policyMap is taken from the rule's definition, or null without a rule. save dereferences
        // both policyMap and classMap, so both must be set before finishing.
        policyMap = classMap != null ? classMap.getDefinition() : null;
        this.classMap = classMap;
        editFlags = 0;
        newPolicyName = null;
        serviceName = null;
        this.insertPosition = insertPosition;
        this.originalRule = originalRule;
        this.anchorRule = anchorRule;
        // Every page is reset so that state from an earlier run does not carry into this one.
        for (int i = 0; i < panels.length; i++) {
            panels[i].reset();
        }
    }

    public void save() {
        // All changes go to whichever device is current when finish is pressed.
        Firewall firewall = MainFrameController.currentDevice();

        if ((editFlags& 1) != 0) {
            ExtendedAccessList acl = policyMap.getMatchAcl();
            if (acl == null) {
                // If the class has no match ACL, one is created under a key built from
                // policyMapName and attached before the rule is added.
                acl = firewall.getExtendedAccessLists().addEntryResolved(firewall.getFailover().getRuleKey(65536, policyMapName, false));
                policyMap.setMatchAcl(acl);
            }
            int insertIndex = -1;
            ExtendedAccessRule anchorRuleEntry = null;
            // Only a RuleRowModel2 anchor carries an access rule. Any other anchor falls through
            // to addOrMergeEntry.
            if (anchorRule instanceof RuleRowModel2) {
                anchorRuleEntry = ((RuleRowModel2)anchorRule).getRule();
            }
            // The anchor's index is used only when the anchor lives in this same ACL. Example: an
            // anchor at index 4 with insertPosition 9 inserts at 5, while with any other position
            // it inserts at 4.
            if (anchorRuleEntry != null && anchorRuleEntry.getAccessList() == acl) {
                int index = anchorRuleEntry.getIndex();
                // positions 3 and 9 insert after the anchor entry
                if (insertPosition == 3 || insertPosition == 9) {
                    index++;
                }
                acl.insertEntry(index, targetPool);
            } else {
                acl.addOrMergeEntry(targetPool);
            }
        }

        // If bits 2 and 128 are both set, only default inspection is applied.
        if ((editFlags& 2) != 0) {
            policyMap.setDefaultInspection(true);
        } else if ((editFlags & 128) != 0) {
            policyMap.setMatchAny(true);
        }

        // The class map is registered with the device only when no class of that name exists, so
        // saving again adds no duplicate.
        if (firewall.getClassMapTable().findPolicy(policyMap.getClassName()) == null) {
            firewall.getClassMapTable().addObject(policyMap);
        }

        ServicePolicy policy;
        PolicyMap map;
        boolean newPolicy = false;
        // An empty policyMapName selects the global service policy. Any other value is taken as an
        // interface name and must resolve through findPort.
        if (policyMapName.length() == 0) {
            policy = firewall.getServicePolicy();
            // If no policy exists, a new policy map named newPolicyName is created and attached.
            // newPolicy records this for the modification step at the end.
            if (policy == null) {
                map = firewall.createPolicyMap(newPolicyName);
                policy = new ServicePolicy(map);
                firewall.setGlobalExtension(policy);
                newPolicy = true;
            } else {
                map = policy.getPolicyMap();
            }
        } else {
            FirewallInterface fwInterface = firewall.findPort(policyMapName);
            policy = fwInterface.getIkeOwner();
            if (policy == null) {
                map = firewall.createPolicyMap(newPolicyName);
                policy = new ServicePolicy(map);
                fwInterface.setIkeOwner(policy);
                newPolicy = true;
            } else {
                map = policy.getPolicyMap();
            }
        }

        // Applied to existing and new policies alike.
        policy.setFailClose(ruleEnabled);
        map.setDescription(serviceName);

        boolean classAdded = false;
        // The class is added only if the map lacks its key. It goes beside the anchor's source
        // class when that class belongs to this map; otherwise before class-default when present;
        // otherwise at the end.
        if (map.getEntry(classMap.getObjectKey()) == null) {
            if (anchorRule != null && anchorRule.getSource().getPolicyOwner() == map) {
                boolean after =
                    insertPosition == 3 || insertPosition == 9;
                map.replaceClass(classMap, anchorRule.getSource(), after);
            } else if (map.getEntry("class-default") != null) {
                map.replaceClass(classMap, map.getEntry("class-default"),
                    false);
            } else {
                map.addClass(classMap);
            }
            classAdded = true;
        }

        // Only one modification mark is set. A new policy marks the whole policy. A newly added
        // class marks itself and syncs the default rule state. Otherwise the class map is marked
        // again only if it already reports modified.
        if (newPolicy) {
            policy.setModified();
        } else if (classAdded) {
            classMap.setModified();
            PolicyRulesPanel.syncDefaultRuleState(policyMapName, classMap);
        } else if (policyMap.isModified()) {
            policyMap.setModified();
        }
    }

    public void setRuleEnabled(boolean ruleEnabled) {
        this.ruleEnabled = ruleEnabled;
    }

    public String getPolicyMapName() {
        return policyMapName;
    }

    public void setPolicyMapName(String policyMapName) {
        this.policyMapName = policyMapName;
    }

    public void setNewPolicyName(String newPolicyName) {
        this.newPolicyName = newPolicyName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setPolicyMap(ClassMap classMap) {
        this.policyMap = classMap;
    }

    public void setClassMap(ServicePolicyRule classMap) {
        this.classMap = classMap;
    }

    public ServicePolicyRule getClassMap() {
        return classMap;
    }

    public void setEditFlags(int editFlags) {
        this.editFlags = editFlags;
    }

    public int getEditFlags() {
        return editFlags;
    }

    public void setTargetPool(ExtendedAccessRule targetPool) {
        this.targetPool = targetPool;
    }

    public RuleRow4 getOriginalRule() {
        return originalRule;
    }

    @Override
    public void recordStep(JComponent component, int direction) {
        super.recordStep(component, direction);
        // A null component, or one that belongs to no page, gets only the base step recording.
        AbstractRulePanel abstractPanel = component != null ? findPanel(component) : null;
        if (abstractPanel != null) {
            // Only direction 1 gives the page the current rule, disables it if enabled, and calls
            // onActivate. Other directions just update the title and the current page.
            if (direction == 1) {
                abstractPanel.setRule(classMap);

                if (abstractPanel.isEnabled()) {
                    abstractPanel.disable();
                }

                abstractPanel.onActivate();
            }

            // The title follows the page's name, so it changes with each step.
            updateTitle(abstractPanel.getName());
            currentPanel = abstractPanel;
        }
    }

    @Override
    public boolean isActionEnabled(JComponent oldPage, JComponent newPage, int action) {
        // For actions 1 and 2 the page being left must apply successfully. A failed apply blocks
        // the action without consulting the base class.
        if (action == 1 ||
            action == 2) {
            AbstractRulePanel abstractPanel = findPanel(oldPage);
            if (abstractPanel.apply()) {
                abstractPanel.populate();
                // Scans the pages after the current index and makes the first one whose flag
                // matches the next component. Example: from index 2, with pages 3 and 4 unmatched
                // and 5 matched, page 5 comes next. If none matches, no next component is set
                // here.
                int i = wizard.getCurrentIndex() + 1;
                int count = wizard.getPageCount();
                for (; i < count; i++) {
                    abstractPanel = panels[i];
                    if (abstractPanel.isFlagMatched()) {
                        setNextComponent(abstractPanel.getComponent());
                        break;
                    }
                }

                return true;
            }

            return false;
        }

        // For action 0, onDeactivate is called on the page being left.
        if (action == 0) {
            findPanel(oldPage).onDeactivate();
        }

        // Every action except 1 and 2 takes its final answer from the base class.
        return super.isActionEnabled(oldPage, newPage, action);
    }

    public void updateTitle(String categoryName) {
        // Starts with "Paste" when an original rule was given, otherwise "Add". Example:
        // management mode with category "General" gives "Add Management Service Policy Rule Wizard
        // - General".
        StringBuffer title = new StringBuffer(originalRule != null ? "Paste" : "Add");
        if (managementMode) {
            title.append(" Management");
        }

        title.append(" Service Policy Rule Wizard");

        if (categoryName != null && categoryName.length() > 0) {
            title.append(" - ");
            title.append(categoryName);
        }

        dialog.setTitle(title.toString());
    }

    @Override
    public void onFinish() {
        save();
    }

    @Override
    public void onHelp() {
        if (currentPanel != null) {
            // The page's description serves as the help key. Nothing is shown before a page has
            // been recorded, or when the key is null.
            String helpKey = currentPanel.getDescription();
            if (helpKey != null) {
                HelpContext.showHelp(helpKey);
            }
        }
    }

    private AbstractRulePanel findPanel(Component panelComponent) {
        // Matches by identity against each page's component, so a component that is not a page
        // yields null.
        for (int i = 0; i < panels.length; i++) {
            if (panels[i].getComponent() == panelComponent) {
                return panels[i];
            }
        }

        return null;
    }

}
