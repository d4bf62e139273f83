/*
 * Gathers several rule-action wizard pages into one tabbed page and forwards every lifecycle call
 * (policy, load, show, navigator, summary, flags) to each tab in order. It aggregates their
 * answers for validation, change and refresh checks. The tab set depends on device context and
 * mode, so it is fixed once in the constructor. Flag bit 2 marks inspect-only mode, where only the
 * first tab may be used or committed and other policy features are stripped on commit.
 */
package com.cisco.pdm.gui.servicepolicy;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.policy.InspectProtocol;
import com.cisco.pdm.pdmdata.policy.PolicyClassMap;
import com.cisco.pdm.pdmdata.policy.PolicyFeature;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

//	wrapper panel for actions tabbed pane
public class RuleActionsPanel2 extends WizardPage implements ActionListener {
	private RuleActionsPanel tabbedPane;
	
	InspectActionsPage connectionTab=new InspectActionsPage();
	ConnectionSettingsPanel scanTab=new ConnectionSettingsPanel();
	QosPanel inspectionTab=new QosPanel();
	CscScanPanel cscTab=new CscScanPanel();
	IpsActionPanel serviceTab=new IpsActionPanel();
	
	/**
	 * Built once in the constructor and never resized; every forwarding loop below walks this
	 * array in tab order.
	 */
	WizardPage[] tabPanels=null;
  String defaultTabName=null;

  
  public RuleActionsPanel2() {
	tabbedPane=new RuleActionsPanel();
	tabbedPane.contentFolder.addActionListener(this);
	
	title="Rule Actions";
	tabPanels=createTabPanels();
	// The first tab's title is used later to detect attempts to leave it in inspect-only mode.
	defaultTabName=tabPanels[0].getTitle();
	
	for (int i=0;i<tabPanels.length;i++)
		tabbedPane.contentFolder.add(tabPanels[i].getPanel(),tabPanels[i].getTitle());

	tabbedPane.contentFolder.toFront(0);
	helpKey=tabPanels[0].getHelpKey();
  }

  /**
   * Order matters because tab index 0 is treated as the inspect tab. For example, context index 1
   * on a routed device in run mode one gives connectionTab, cscTab, scanTab, inspectionTab;
   * context index 2 puts serviceTab at index 1 instead, and any other index adds neither.
   */
  private WizardPage[] createTabPanels() {
  	ArrayList list=new ArrayList();
	list.add(connectionTab);
	list.add(scanTab);
	
	if (FirewallUtils.getContextIndex()==2)
		list.add(1, serviceTab);
	else if (FirewallUtils.getContextIndex()==1)
		list.add(1, cscTab);
	
	if (AppContext.getDevice().isRoutedMode() && AppContext.getDevice().isRunModeOne())
		list.add(inspectionTab);
		
  	return (WizardPage[])list.toArray(new WizardPage[list.size()]);
  }
  
  public Panel getPanel() {
  	return tabbedPane;
  }
  
  public void setPolicy(PolicyClassMap p) {
	super.setPolicy(p);
	for (int i=0;i<tabPanels.length;i++)
		tabPanels[i].setPolicy(p);
  }

  public void load() {
  	super.load();
	for (int i=0;i<tabPanels.length;i++)
		tabPanels[i].load();
  }
  
  public void onShow() {
  	super.onShow();
	
  	for (int i=0;i<tabPanels.length;i++)
		tabPanels[i].onShow();
	//	tab headers are shown only for an ACL match whose access list has more than one entry
	setTabsVisible((getFlags() & 1) != 0 && 
					policy.getClassMap().getAccessControlList() != null &&
					policy.getClassMap().getAccessControlList().getRuleCount()>1);
		
	if (isInspectOnlyMode() && !defaultTabName.equals(tabbedPane.contentFolder.getCurrentTab()))
		tabbedPane.contentFolder.toFront(0);	//	INSPECT tab is the default tab
  }
  
  public void setNavigator(ServicePolicyRuleWizard nav) {
  	super.setNavigator(nav);
	for (int i=0;i<tabPanels.length;i++)
		tabPanels[i].setNavigator(nav);
  }
  
  public void setSummaryProvider(AccessRuleWizard w) {
  	super.setSummaryProvider(w);
	for (int i=0;i<tabPanels.length;i++)
		tabPanels[i].setSummaryProvider(w);
  }
  
  /**
   * Each tab is brought to front before it is checked, so a tab that refuses to advance is left
   * visible for the user to fix.
   */
  public boolean canAdvance() {
  	boolean inspectOnly=isInspectOnlyMode();
  	int value=0;
	String current=tabbedPane.contentFolder.getCurrentTab();
  	
	for (int i=0;i<tabPanels.length;i++) {
		tabbedPane.contentFolder.toFront(i);
		if (!tabPanels[i].canAdvance())
			return false;
		if (tabPanels[i] instanceof ValueSupplier)
			value += ((ValueSupplier)tabPanels[i]).getValue();
		// In inspect-only mode only the first tab is validated and counted.
		if (inspectOnly && i == 0)
			break;
	}
	if (value == 0) {
		// The user's original tab is restored before the warning, since the loop has moved the
		// front tab.
		tabbedPane.contentFolder.toFront(current);
		PromptDialog.displayMessage(this, "No rule actions have been configured for this service " +
					"policy rule.  Please configure at-least one rule action " +
					"for this service policy rule.", 2);
		return false;
	}
	return true;
  }
  
  public void commit() {
  	// Cleared first so that changed here reflects only the features removed in this commit; each
  	// tab tracks its own changes for isChanged.
  	changed=false;
	
  	boolean inspectOnly=isInspectOnlyMode();
  	for (int i=0;i<tabPanels.length;i++) {
		tabPanels[i].commit();
		if (inspectOnly && i == 0)
			break;
	}
	
	if (inspectOnly) {	//	remove all policy features other than inspections
		//	all other features except inspect are not supported in default inspection mode
		HashCollection.HashEnumerator features=policy.valueEnumerator();
		// removeCurrent drops the element just returned, so non-inspect features are removed while
		// enumerating without skipping entries.
		while (features.hasMoreElements()) {
			if (!(features.nextElement() instanceof InspectProtocol)) {
				features.removeCurrent();
				changed=true;
			}
		}
	}
  }
  
  public void clearFlags() {
  	super.clearFlags();
  	for (int i=0;i<tabPanels.length;i++)
		tabPanels[i].clearFlags();
	tabbedPane.contentFolder.toFront(0);
  }
  
  public boolean isChanged() {
  	if (super.isChanged())
		return true;
  	for (int i=0;i<tabPanels.length;i++) {
		if (tabPanels[i].isChanged())
			return true;
	}
	return false;
  }
  
  public boolean isRefreshNeeded() {
  	if (super.isRefreshNeeded())
		return true;
  	for (int i=0;i<tabPanels.length;i++) {
		if (tabPanels[i].isRefreshNeeded())
			return true;
	}
	return false;
  }
  
  public void setTabsVisible(boolean vis) {
  	// Revalidating only on a real visibility change avoids a relayout on every show.
  	if (tabbedPane.topPanel.isVisible() != vis) {
		tabbedPane.topPanel.setVisible(vis);
		tabbedPane.validate();
	}
  }
  
  private boolean isInspectOnlyMode() {
  	return (getFlags() & 2) != 0;
  }
  
  public void actionPerformed(ActionEvent e) {
  	String name=e.getActionCommand();
	// The action command is the clicked tab's name; in inspect-only mode any tab other than the
	// first triggers a message and a switch back to tab 0.
	if (isInspectOnlyMode() && !name.equals(defaultTabName)) {
		FrameDialog.showLevelMessage(null, "Rule Actions",
				"You have specified default inspection traffic as the traffic " +
				"match criteria.\n\nOnly inspect rule actions can be specified " +
				"for the default inspection traffic.", 
				0);
		tabbedPane.contentFolder.toFront(0);
	}
	
	// The current tab is re-read because the block above may have moved it; the help key then
	// follows whichever tab ends up in front.
	name=tabbedPane.contentFolder.getCurrentTab();
	if (name.equals(connectionTab.getTitle()))
		helpKey=connectionTab.getHelpKey();
	else if (name.equals(serviceTab.getTitle()))
		helpKey=serviceTab.getHelpKey();
	else if (name.equals(cscTab.getTitle()))
		helpKey=cscTab.getHelpKey();
	else if (name.equals(scanTab.getTitle()))
		helpKey=scanTab.getHelpKey();
	else if (name.equals(inspectionTab.getTitle()))
		helpKey=inspectionTab.getHelpKey();
  }
}
