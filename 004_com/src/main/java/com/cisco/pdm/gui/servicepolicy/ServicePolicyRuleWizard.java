/*
 * Runs the add/edit service policy rule wizard over a fixed array of WizardPage objects whose
 * panels are added to the parent container. load() resets rule state and page flags. insert()
 * hands the shared PolicyClassMap to each page as it is shown. canMove() validates and commits the
 * current page before jumping to the next page whose checkRequirements() passes. Pages and callers
 * supply flags, names and access-rule objects through the setters, and saveRules(), reached
 * through moveUp(), writes them into the device configuration from AppContext.
 */
package com.cisco.pdm.gui.servicepolicy;

import com.cisco.dmcommon.util.ComponentUtils;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.PdmCtxHelp;
import com.cisco.pdm.pdmdata.AccessControlList;
import com.cisco.pdm.pdmdata.AccessControlRule;
import com.cisco.pdm.pdmdata.CommandException;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.ManagedItem;
import com.cisco.pdm.pdmdata.NetworkObjectGroup;
import com.cisco.pdm.pdmdata.NetworkObjectNode;
import com.cisco.pdm.pdmdata.policy.ClassMap;
import com.cisco.pdm.pdmdata.policy.PolicyClassMap;
import com.cisco.pdm.pdmdata.policy.PolicyMap;
import com.cisco.pdm.pdmdata.policy.ServicePolicyEntry;
import com.cisco.pdm.gui.widgets.PromptDialog;

import java.awt.Component;
import java.awt.Dialog;

import symantec.itools.widgets.TelnetTableView;

public class ServicePolicyRuleWizard extends TelnetTableView {
    // Wizard pages
    ServicePolicyPage classMapPage = new ServicePolicyPage();
    TrafficClassPanel2 actionsPage = new TrafficClassPanel2();
    DefaultInspectionsPage priorityPage = new DefaultInspectionsPage();
    TrafficMatchEditor policePage = new TrafficMatchEditor();

    DestinationPortMatchPage trafficPage = new DestinationPortMatchPage();
    RtpPortMatchPage tcpMapPage = new RtpPortMatchPage();
    IpPrecedencePanel urlPage = new IpPrecedencePanel();
    DscpMatchPanel2 connectionPage = new DscpMatchPanel2();
    TunnelGroupMatchPanel flowPage = new TunnelGroupMatchPanel();
    RuleActionsPanel2 summaryPage = new RuleActionsPanel2();

    /**
     * canMove indexes this array with positions taken from the base view's list, so this order
     * must match the order in which the constructor adds the panels.
     */
    WizardPage[] pages = {classMapPage, actionsPage, priorityPage,
        policePage, flowPage, trafficPage, tcpMapPage,
        connectionPage, urlPage, summaryPage};

    /**
     * Set by insert() to the page last shown and read by selectAll() for help; it stays null until
     * the first insert.
     */
    WizardPage currentPage = null;

    private String ruleName;
    private String policyMapName;
    private String description;

    /**
     * The service rule for this policy. Specifies when we have a match to the
     * policy.
     */
    private ClassMap serviceRule;

    /**
     * The policy class map edited by this wizard.
     */
    private PolicyClassMap serviceObject;

    /**
     * Bit set read by saveRules: bit 1 creates an access rule, bit 2 calls setDefaultInspection,
     * and 0x80 calls setMatchAny only when bit 2 is clear, e.g. 0x82 takes only the bit 2 branch.
     */
    private int ruleFlags;

    /**
     * -1 is the reset value and is passed unchanged to createOrUpdateRule as the rule index.
     */
    private int ruleIndex = -1;
    private String timeRangeName = null;

    private Object sourceObject;
    private Object destinationObject;
    private Object destinationService;
    private Object sourceService;
    private ManagedItem sourceTranslation;
    private ManagedItem destinationTranslation;
    private ManagedItem destinationTranslationService;
    private ManagedItem sourceTranslationService;
    private String comment;

    private Dialog dialog;

    /**
     * Every page gets this wizard as navigator and its panel is added to parent in array order, so
     * all panels are in the container before any is shown.
     */
    public ServicePolicyRuleWizard(Dialog dialog, VetoSafeBean parent) {
        super(parent);
        this.dialog = dialog;
        for (int i = 0; i < pages.length; i++) {
            pages[i].setNavigator(this);
            parent.add(pages[i].getPanel());

            ComponentUtils.adjustTextFieldHeights((Component)pages[i].getPanel());
        }
    }

    /**
     * Returns <code>true</code> if any unsaved changes for the wizard exist.
     */
    public boolean hasPendingChanges() {
        // Stops at the first page whose isRefreshNeeded() is true; false only when no page reports
        // it.
        for (int i = 0; i < pages.length; i++) {
            if (pages[i].isRefreshNeeded()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null policy also leaves serviceRule null, and saveRules dereferences both, so
     * setServiceRule/setServiceObject must supply them before saving in that case. editRule
     * reaches only TrafficMatchEditor pages, and every page has its flags cleared.
     */
    public void load(String ruleName, PolicyClassMap policy, boolean editRule) {
        this.ruleName = ruleName;
        serviceRule = policy != null?policy.getClassMap():null;

        serviceObject = policy;

        ruleFlags = 0;
        policyMapName = null;
        description = null;

        // resetState clears only the access-rule inputs, not serviceRule or serviceObject, which
        // were just assigned above.
        resetState();

        for (int i = 0; i < pages.length; i++) {
            if (pages[i] instanceof TrafficMatchEditor) {
                ((TrafficMatchEditor) pages[i]).setEditMode(editRule);
            }
            pages[i].clearFlags();
        }
    }

    /**
     * Clears every value read by saveAccessRule, so setRuleObjects and setComment must be called
     * after load() for their values to be saved.
     */
    public void resetState() {
        ruleIndex = -1;
        timeRangeName = null;
        destinationService = null;
        sourceService = null;
        destinationObject = null;
        sourceObject = null;
        sourceTranslationService = null;
        destinationTranslationService = null;
        destinationTranslation = null;
        sourceTranslation = null;
        comment = null;
    }

    /*
     * This method supposed to apply changes made in the wizard screens
     * to the authoring configuration.
     */
    public void saveRules() {
        FirewallConfig device = AppContext.getDevice();

        // Create the appropriate access rule
        if ((ruleFlags & 1) != 0) {
            saveAccessRule();
        }

        // Add class match rule for default inspection service policy
        if ((ruleFlags & 2) != 0) {
            serviceRule.setDefaultInspection(true);
        }
        else
        if ((ruleFlags & 0x80) != 0) {
            serviceRule.setMatchAny(true);
        }

        // A class map whose name already has a route table entry is not added again, so saving an
        // edited rule does not duplicate it.
        boolean isNewRule = device.getRouteTable().getRule(serviceRule.getName()) == null;
        if (isNewRule) {
            device.getRouteTable().addRule(serviceRule);
        }

        // Ok. now create service objects and link them.
        PolicyMap policy;
        ServicePolicyEntry interfacePolicy;
        Object obj1 = null;
        Object obj2 = null;
        boolean modified = false;

        // An empty ruleName selects the global policy; any other value is looked up as an
        // interface name. In both branches a new policy map is created under policyMapName when
        // none is linked. An existing map keeps its name, and only a changed description marks it
        // modified.
        if (ruleName.length() == 0) {
            // Global policy
            interfacePolicy = device.getVpnConfig();
            if (interfacePolicy == null) {
                policy = device.createPolicyMap(policyMapName);
                policy.setDescription(description);
                interfacePolicy = new ServicePolicyEntry(device, policy);
                device.setVpnConfig(interfacePolicy);
            }
            else {
                policy = interfacePolicy.getPolicyMap();
                if (!policy.getDescription().equals(description)) {
                    policy.setDescription(description);
                    modified = true;
                }
            }
        }
        else {
            // The looked-up interface is used directly, so ruleName must name an existing
            // interface.
            Interface iface = device.findInterfaceByNameliteral(ruleName);
            interfacePolicy = iface.getTrafficShaper();

            if (interfacePolicy == null) {
                // Per interface link
                policy = device.createPolicyMap(policyMapName);
                policy.setDescription(description);

                interfacePolicy = new ServicePolicyEntry(iface, policy);
                iface.setTrafficShaper(interfacePolicy);
            }
            else {
                policy = interfacePolicy.getPolicyMap();
                if (!policy.getDescription().equals(description)) {
                    policy.setDescription(description);
                    modified = true;
                }
            }
        }

        // The class map is applied only when the policy map has no class under serviceObject's
        // key, so editing an existing rule does not add it twice.
        if (policy.getPolicyClasses().get(serviceObject.getObjectKey()) == null) {
            policy.applyAll(serviceObject);
        }

        // notifyParent runs only for a changed description of an existing map; new maps are linked
        // through setVpnConfig or setTrafficShaper instead.
        if (modified) {
            policy.notifyParent();
        }
    }

    /**
     * Saves the access rule of this wizard and links its access list to the
     * service rule.
     */
    private void saveAccessRule() {

        // When the class map has no access list yet, the interface comes from sourceObject.
        // getOwner() is used for a NetworkObjectNode; any other object is cast to
        // NetworkObjectGroup and getTree() is used. sourceObject must therefore be one of those
        // two types.
        AccessControlList acl = serviceRule.getAccessControlList();

        // Create the access list if the service rule has none yet
        if (acl == null) {
            Interface iface;
            if (sourceObject instanceof NetworkObjectNode) {
                iface = ((NetworkObjectNode)sourceObject).getOwner();
            }
            else {
                iface = ((NetworkObjectGroup)sourceObject).getTree();
            }
            // The same type value names the new list through buildObjectName and binds it to the
            // interface, so the two calls stay consistent.
            int aclType = 16384;

            String name = FirewallConfig.buildObjectName(iface.getNameIf(), aclType);
            acl = AppContext.getDevice().addGlobalPool(name, aclType);

            // A CommandException from setAcl is swallowed, so the list is still linked to the
            // class map even if binding it to the interface failed.
            try {
                iface.setAcl(acl, aclType);
            }
            catch (CommandException e) {
            }

            serviceRule.setAccessList(acl);
        }

        AccessControlRule rule;
        boolean isChanged = false;

        // Add it to the access list
        rule = (AccessControlRule)AccessControlList.createOrUpdateRule(acl,
                ruleIndex,
                sourceObject, sourceService, destinationObject, destinationService,
                sourceTranslation, sourceTranslationService,
                destinationTranslation, destinationTranslationService,
                null, false, null, 0, false);

        // With no rule returned, a message is shown and both the time range and the remark are
        // skipped.
        if (rule == null) {
            PromptDialog.displayMessage(null, "No rule created", 2);
            return;
        }

        // notifyContainer is called once at the end, and only if a time range or a non-empty
        // remark was applied.
        if (timeRangeName != null) {
            rule.setTimeRangeName(timeRangeName);
            isChanged = true;
        }

        if (comment.length() > 0) {
            rule.setRemark(comment);
            isChanged = true;
        }

        if (isChanged) {
            rule.notifyContainer();
        }
    }

    public String getName() {
        return ruleName;
    }

    public void setName(String name) {
        this.ruleName = name;
    }

    public void setPolicyMap(String policy) {
        this.policyMapName = policy;
    }

    public void setDescription(String desc) {
        this.description = desc;
    }

    public void setServiceRule(ClassMap rule) {
        serviceRule = rule;
    }

    public void setServiceObject(PolicyClassMap policy) {
        this.serviceObject = policy;
    }

    public PolicyClassMap getServiceObject() {
        return serviceObject;
    }

    public void setRuleFlags(int flags) {
        ruleFlags = flags;
    }
    public int getRuleFlags() {
        return ruleFlags;
    }
    /**
     * These values are read only by saveAccessRule, and load() clears them through resetState(),
     * so they must be set after load().
     */
    public void setRuleObjects(int ruleIndex, String timeRange,
            Object sourceObject, Object destObject,
            Object sourceService, Object destService,
            ManagedItem sourceTrans, ManagedItem destTrans,
            ManagedItem sourceTransService, ManagedItem destTransService)
    {
        this.ruleIndex = ruleIndex;
        this.timeRangeName = timeRange;
        this.sourceObject = sourceObject;
        this.destinationObject = destObject;
        this.sourceService = sourceService;
        this.destinationService = destService;
        this.sourceTranslation = sourceTrans;
        this.destinationTranslation = destTrans;
        this.sourceTranslationService = sourceTransService;
        this.destinationTranslationService = destTransService;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * A page is loaded only when shown with direction 1 and only if isAvailable(), while onShow
     * still runs for an unavailable page. Other directions just update the title and currentPage.
     * A component not found among the pages goes to the base class only.
     */
    public void insert(Component comp, int direction) {
        super.insert(comp, direction);

        WizardPage page = comp != null?findPage(comp):null;

        if (page != null) {
            if (direction == 1) {
                // Pass the current policy class map to the page
                page.setPolicy(serviceObject);

                if (page.isAvailable()) {
                    page.load();
                }

                page.onShow();
            }
            updateTitle(page.getTitle());
            currentPage = page;
        }
    }
    /**
     * Calculate which is the previous/next component to show
     * depending on which access rule plan has been selected.
     */
    public boolean canMove(Component origin, Component parent, int direction) {
        WizardPage page;

        // Directions 1 and 2 both validate and commit the origin page and return without
        // consulting the base class; a failing canAdvance() blocks the move. The next page is the
        // first after the list's selected index whose checkRequirements() passes, e.g. with index
        // 2 selected and page 3 failing, page 4 is chosen. If none passes, nothing is selected but
        // true is still returned.
        if (direction == 1 || direction == 2) {
            page = findPage(origin);
            if (page.canAdvance()) {
                page.commit();
                // Search for next page that should be shown.

                int start = list.getSelectedIndex();
                for (int i = start + 1, count = list.getItemCount();
                            i < count; i++) {
                    page = pages[i];
                    if (page.checkRequirements()) {
                        deselect(page.getPanel());
                        break;
                    }
                }
            }
            else {
                return false;
            }
            return true;
        }

        // Moving back hides the page being left without validating it, then lets the base class
        // decide.
        if (direction == 0) {
            // We can go backward without check
            page = findPage(parent);
            page.onHide();
        }
        return super.canMove(origin, parent, direction);
    }

    /**
     * A null or empty page name leaves the base title with no separator.
     */
    public void updateTitle(String pageName) {
        StringBuffer title = new StringBuffer("Add Service Policy Rule Wizard");
        if (pageName != null && pageName.length() > 0) {
            title.append(" - ");
            title.append(pageName);
        }
        dialog.setTitle(title.toString());
    }

    public void moveUp() {
        saveRules();
    }

    public void selectAll() {
        if (currentPage != null) {
            String helpKey = currentPage.getHelpKey();
            if (helpKey != null) {
                PdmCtxHelp.doHelp(helpKey);
            }
        }
    }

    /**
     * Matches panels by identity, not equals, and returns null when the component belongs to no
     * page.
     */
    private WizardPage findPage(Component page) {
        for (int i = 0; i < pages.length; i++) {
            if (pages[i].getPanel() == page) {
                return pages[i];
            }
        }
        return null;
    }
}
