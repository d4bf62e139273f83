package com.cisco.pdm.gui.servicepolicy;

import com.cisco.pdm.gui.RuleEditor;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.pdmdata.AccessControlList;
import com.cisco.pdm.pdmdata.AccessControlRule;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.policy.ClassMap;
import com.cisco.pdm.pdmdata.policy.PolicyClassMap;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Modal tabbed dialog for one policy rule. Tabs are rebuilt on each editRule call, and only pages
 * whose flags or requirements apply are shown.
 */
public class AccessRuleWizard implements Labelled, ActionListener {

	// flags for signalling which subwizards are needed for a given traffic match
	static final int FLAG_NONE          = 0;
	/**
	 * Bit flags that combine with |. FLAG_FIRST controls whether the ACL tab is shown.
	 */
	static final int FLAG_FIRST         = 1;
	static final int FLAG_SECOND        = 2;
	static final int FLAG_THIRD         = 4;
	static final int FLAG_FOURTH        = 8;
	static final int FLAG_INSPECTION    = 16;
	static final int FLAG_FIFTH         = 32;
	static final int FLAG_SIXTH         = 64;
	static final int FLAG_SEVENTH       = 128;
	static final int FLAG_EIGHTH        = 256;
	static final int FLAG_NINTH         = 512;
	/**
	 * 4|8|32|64 = 108, the THIRD, FOURTH, FIFTH and SIXTH bits.
	 */
	static final int FLAG_MASK          = 4 | 8 | 32 | 64;

	FolderContainer tabs = new FolderContainer();
	TrafficMatchPanel matchPanel = new TrafficMatchPanel();
	RuleEditor addressPanel;

	DefaultInspectionsPage inspectionsPanel = new DefaultInspectionsPage();
	TunnelGroupMatchPanel tunnelGroupPanel = new TunnelGroupMatchPanel();
	DestinationPortMatchPage portPanel = new DestinationPortMatchPage();
	RtpPortMatchPage rtpPanel = new RtpPortMatchPage();
	DscpMatchPanel2 dscpPanel = new DscpMatchPanel2();
	IpPrecedencePanel precedencePanel = new IpPrecedencePanel();
	//  >-- Rule Actions

	RuleActionsPanel2 actionsPanel = new RuleActionsPanel2();

	/**
	 * Order must match tabNames from firstSubTabIndex onward: subPanels[i] uses tabNames[i+1]. For
	 * example, rtpPanel (3) uses "RTP Range" (4).
	 */
	WizardPage[] subPanels = { inspectionsPanel, tunnelGroupPanel, portPanel, rtpPanel, dscpPanel, precedencePanel };

	String[] tabNames = {	"Traffic Classification", "Default Inspections", "Tunnel Group",
							"TCP/UDP Destination Port", "RTP Range", "DSCP", "IP Precedence",
		                    "ACL", "Rule Actions"};

	private int matchTabIndex = 0;
	private int firstSubTabIndex = 1;
	/**
	 * "ACL" and "Rule Actions" must stay the last two names.
	 */
	private int addressTabIndex = tabNames.length - 2;
	private int actionTabIndex  = tabNames.length - 1;

	public AccessRuleWizard(FirewallConfig cfg) {
		tabs.folder.addActionListener(this);
		addressPanel = new RuleEditor(cfg, tabs.content2);
	}

	/**
	 * Pages are validated in tab order. Each is brought to front first, so the page that fails is
	 * the one on screen.
	 */
	public boolean pdmValidate() {

		// make sure user has a chance to see what he's validating
		tabs.folder.toFront(tabNames[matchTabIndex]);

		if((matchPanel.canAdvance()) == false) {
			return false;
		}

		// The ACL page is validated only when it is shown.
		if((matchPanel.getFlags() & FLAG_FIRST) != 0) {
			tabs.folder.toFront(tabNames[addressTabIndex]);
			if(addressPanel.pdmValidate() == false) {
				return false;
			}
		}

		int i;
		for(i = 0; i < subPanels.length; i++) {
			if(subPanels[i].checkRequirements()) {
				tabs.folder.toFront(tabNames[i+firstSubTabIndex]);
				if(subPanels[i].canAdvance() == false) {
					return false;
				}
			}
		}

		tabs.folder.toFront(tabNames[actionTabIndex]);
		// onShow runs before canAdvance, just as when the tab is selected.
		actionsPanel.onShow();
		if(actionsPanel.canAdvance() == false) {
			return false;
		}

		return true;
	}

	public boolean pdmCancel() {
		return addressPanel.pdmCancel();
	}

	public String pdmGetHelpURL() {
		String helpKey = null;
		// Returns null if no tab name matches.
		String tabName = tabs.folder.getCurrentTab();

		if(tabName.equals(tabNames[matchTabIndex])) {
			helpKey = "edit_rule_traffic_match_tab";
		} else if(tabName.equals(tabNames[addressTabIndex])) {
			helpKey = "arwiz_source_and_destination_address";
		} else if(tabName.equals(tabNames[actionTabIndex])) {
			helpKey = actionsPanel.getHelpKey();
		} else {
			for(int i = 0; i < subPanels.length; i++) {
				if(tabName.equals(tabNames[i+firstSubTabIndex])) {
					helpKey = subPanels[i].getHelpKey();
					break;
				}
			}
		}
		return helpKey;
	}

	/**
	 * The match panel and the address panel are not consulted.
	 */
	private boolean anyModified() {
		int i;
		for(i = 0; i < subPanels.length; i++) {
			if(subPanels[i].isRefreshNeeded() == true) {
				return true;
			}
		}

		if(actionsPanel.isRefreshNeeded()) {
			return true;
		}

		return false;
	}

	public int getInspectionFlags() {
		int bitmap = matchPanel.getFlags();

		// if inspection is selected and a tunnel group is specified
		// then set the inspected by tunnel flag.
		if(((bitmap & FLAG_INSPECTION) != 0)
		    && tunnelGroupPanel.isTunnelGroupSelected()) {
			// Inspection combined with a selected tunnel group adds FLAG_EIGHTH.
			bitmap |= FLAG_EIGHTH;
		}

		return bitmap;
	}

	/**
	 * editRule - run modal dialog with traffic match+actions.
	 * @param cfg Firewall device
	 * @param iface Interface
	 * @param pmap Policy map
	 * @param compositeRule composite rule object
	 * @param isFreshAdd If this is a new add
	 * @param isNAT passed on to the address editor
	 * @param isEntrypointMode passed on to the address editor
	 * @param title Title of dialog box
	 * @param flt filter interface for the address editor
	 * @param newRuleAction true to open the dialog on the traffic classification tab
	 * @return true iff any sub-page reports that a refresh is needed
	 */
	public boolean editRule(
	    FirewallConfig cfg,
	    Interface iface,
	    PolicyClassMap pmap,

	    AccessControlRule compositeRule,
	    boolean isFreshAdd,
	    boolean isNAT,
	    boolean isEntrypointMode,

	    String title,
	    String flt,
	    boolean newRuleAction) {

		// clear all wizard subpages
		while (tabs.folder.getPageCount() > 0) {
			// Removing index 0 repeatedly empties the folder, so each run starts without stale
			// tabs.
			tabs.folder.remove(0);
		}
		ClassMap cmap = pmap.getClassMap();

		// set up traffic card
		matchPanel.setPolicy(iface);
		matchPanel.setPolicy(pmap);
		matchPanel.setSummaryProvider(this);
		matchPanel.load();
		// There is no match tab for a fresh add or for class-default.
		if(isFreshAdd == false && cmap.getName().equals("class-default") == false) {
			tabs.folder.add(matchPanel.getPanel(), tabNames[matchTabIndex]);
		}

		// set up method specific sub-panels
		for(int i = 0; i < subPanels.length; i++) {
			// Flags are cleared before load so an earlier rule's state is not carried over.
			subPanels[i].clearFlags();
			subPanels[i].setPolicy(pmap);
			subPanels[i].setSummaryProvider(this);
			subPanels[i].load();
			if(subPanels[i].checkRequirements()) {
				tabs.folder.add(subPanels[i].getPanel(), tabNames[i+firstSubTabIndex]);
			}
		}

		// set up address sub-panel
		addressPanel.setConfig(cfg);
		addressPanel.setContext(iface, cmap);
		addressPanel.setFilterInterface(flt);
		addressPanel.openRule(4, isFreshAdd, compositeRule, isNAT, isEntrypointMode);
		// The ACL tab is added only when the match requires addresses.
		if((matchPanel.getFlags() & FLAG_FIRST) != 0) {
			tabs.folder.add(tabs.content2, tabNames[addressTabIndex]);
		}

		// set up actions sub-panel
		actionsPanel.clearFlags();
		actionsPanel.setPolicy(pmap);
		actionsPanel.setSummaryProvider(this);
		actionsPanel.load();
		// Rule Actions is always the last page. updateTabs inserts other pages before it.
		tabs.folder.add(actionsPanel.getPanel(), tabNames[actionTabIndex]);

		// If the chosen tab was not added (for example, the match tab on a fresh add), the first
		// page is used instead.
		String initialTab = newRuleAction ? tabNames[matchTabIndex] : (isFreshAdd ? tabNames[addressTabIndex] : tabNames[actionTabIndex]);
		int initialTabIndex = tabs.folder.getIndex(initialTab);
		if(initialTabIndex == -1) {
			initialTabIndex = 0;
		}
		tabs.folder.toFront(initialTabIndex);

		// run dialog
		int status = FrameDialog.showDefaultDialogNoParentNoHelp(title, tabs, this);

		// A cancelled dialog commits nothing, but still reports pages that need a refresh.
		if(status != FrameDialog.RESULT_OK) {
			// dialog cancelled
			return anyModified();
		}

		// The ACL is captured before commit to detect that the class map dropped it.
		AccessControlList origAcl = cmap.getAccessControlList();

		// class map
		matchPanel.commit();
		boolean mustNotifyPolicyMap = matchPanel.isChanged();

		// acl
		if((matchPanel.getFlags() & FLAG_FIRST) != 0 && isNAT && !isFreshAdd && addressPanel.isFormChanged()) {
			compositeRule.getRuleContainer().notifyRuleChanged(compositeRule);
		}

		// Only pages that were shown are committed. Any change among them triggers a single
		// notifyPolicyMap.
		for(int i = 0; i < subPanels.length; i++) {
			if(subPanels[i].checkRequirements()) {
				subPanels[i].commit();
				mustNotifyPolicyMap |= subPanels[i].isChanged();
			}
		}

		if(mustNotifyPolicyMap) {
			cmap.notifyPolicyMap();
		}

		// action
		actionsPanel.commit();
		if(actionsPanel.isChanged()) {
			pmap.registerInRegistry();
		}

		// the class map no longer uses its original acl: clear it
		if(origAcl != null && cmap.getAccessControlList() == null) {
			origAcl.clear();
		}
		return anyModified();
	}

	public void actionPerformed(ActionEvent e) {
		if(e.getActionCommand().equals(tabNames[actionTabIndex])) {
			actionsPanel.onShow();
		}
	}

	/**
	 * Each shown page is inserted at getPageCount()-1, just before Rule Actions, after any page
	 * inserted earlier.
	 */
	public void updateTabs(int flags, boolean show) {

		if((flags & FLAG_FIRST) != 0) {
			if(show == true) {
				tabs.folder.insert(tabs.content2, tabNames[addressTabIndex], tabs.folder.getPageCount()-1);
			} else {
				tabs.folder.remove(tabs.folder.getIndex(tabNames[addressTabIndex]));
			}
		}

		for(int i = 0; i < subPanels.length; i++) {
			if(subPanels[i].hasFlag(flags) == true) {
				if(show == true) {
					tabs.folder.insert(subPanels[i].getPanel(), tabNames[i+firstSubTabIndex],
					    tabs.folder.getPageCount()-1);
				} else {
					tabs.folder.remove(tabs.folder.getIndex(tabNames[i+firstSubTabIndex]));
				}
			}
		}
	}
	/**
	 * Brings the tab showing the given component to the front.
	 */
	public void selectComponent(Component c) {
		// Pages are matched by identity. A component that is not shown leaves the current tab
		// unchanged.
		int  selected = -1;
		int count = tabs.folder.getPageCount();
		for (int i = 0; i < count; ++i) {
			Component page = tabs.folder.getPage(i);
			if (page == c) {
				selected = i;
				break;
			}
		}
		if (selected != -1) {
			tabs.folder.toFront(selected);
		}
	}
}
