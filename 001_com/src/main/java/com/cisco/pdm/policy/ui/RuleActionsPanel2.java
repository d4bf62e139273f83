/*
 * Gathers the action pages of a service policy rule into one tabbed panel and forwards the
 * lifecycle calls (setRule, the filters, populate, apply, reset, disable, onActivate) to its
 * registered pages. Which pages appear, and in what order, is decided once in the constructor from
 * the global-policy flag, the context type and device features. Flag bits from computeFlags add
 * extra rules: value 2 (default inspection) confines the rule to the first tab, 0x10 steers
 * selection to the second tab, and checkNetFlowActions guards the NetFlow tab. When feature 126 is
 * on, two toggle buttons on the tab panel switch between the protocol-inspection tab and the
 * PisaActionPanel tab, refusing the switch while the other kind of action is already configured.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.policy.ConfigObject;
import com.cisco.pdm.pdmdata.policy.DenyEntry;
import com.cisco.pdm.pdmdata.policy.InspectProtocol;
import com.cisco.pdm.pdmdata.policy.PermitRule;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.ui.widgets.MessageDialog;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Tabbed panel holding the action pages of a service policy rule.
 */
@SuppressWarnings("serial")
public class RuleActionsPanel2 extends AbstractRulePanel implements ChangeListener, HierarchyListener, ItemListener {

	/** The tabbed panel */
	private RuleActionsPanel tabs;

	/**
	 * Every page below is constructed whether or not registerActions shows it. Only pages in
	 * actionPanels become tabs and receive forwarded calls, but stateChanged and apply also read
	 * some of these fields directly.
	 */
	ProtocolInspectionPage permitActions;
	IpsRuleActionsPanel inspectActions;
	AsaCxRuleActionsPage pisaActions;
	AsaFirePowerTab pisaInspectActions;
	ConnectionSettingsPanel netFlowActions;
	QosRulePanel encryptedActions;
	NetFlowPanel ruleActionOptions;
	CscScanPage qosActions;
	PisaActionPanel botnetActions;
	UserStatisticsTab geoActions;
	ClusterTab cscActions;
	/**
	 * List order is tab order, and index 0 is the tab that default inspection is confined to.
	 */
	private final List<AbstractRulePanel> actionPanels;
	/**
	 * Title of the first registered page; tab titles are compared with it to detect leaving the
	 * first tab.
	 */
	String defaultTabTitle = null;
	
	public boolean globalPolicy = false;

	/**
	 * Create a rule actions panel.
	 * 
	 * @param manager
	 *            The main applet.
	 */
	public RuleActionsPanel2(ManagerApplet manager,boolean globalPolicy) {
		super(manager);
		this.globalPolicy = globalPolicy;
		tabs = new RuleActionsPanel();
		// The change listener updates the description and enforces tab rules on every selection,
		// including selections made in code.
		tabs.tabs.addChangeListener(this);
		tabs.tabs.addHierarchyListener(this);
		name = "Rule Actions";
		permitActions = new ProtocolInspectionPage(manager);
		inspectActions = new IpsRuleActionsPanel(manager);
		pisaActions = new AsaCxRuleActionsPage(manager);
		pisaInspectActions = new AsaFirePowerTab(manager);
		netFlowActions = new ConnectionSettingsPanel(manager);
		encryptedActions = new QosRulePanel(manager);
		ruleActionOptions = new NetFlowPanel(manager);
		qosActions = new CscScanPage(manager);
		botnetActions = new PisaActionPanel(manager);
		geoActions = new UserStatisticsTab(manager);
		cscActions = new ClusterTab(manager);
		// registerActions must run after all pages exist and before the tab loop. It must register
		// at least one page, or get(0) throws IndexOutOfBoundsException; for a global policy that
		// needs one of features 113, 126, 210 or 317.
		actionPanels = new ArrayList<AbstractRulePanel>();
		registerActions();
		defaultTabTitle = actionPanels.get(0).getName();
		for (AbstractRulePanel actionPanel : actionPanels)
			tabs.tabs.add(actionPanel.getComponent(), actionPanel.getName());
		description = actionPanels.get(0).getDescription();
		// The listeners are attached before setSelected, so a state change runs itemStateChanged;
		// the explicit sync also covers the case where the button was already selected and no item
		// event fires.
		if (MainFrameController.currentDevice().isFeatureEnabled(126)) {			
			tabs.pisaActionButton.addItemListener(this);
			tabs.protocolInspectionButton.addItemListener(this);			
			tabs.protocolInspectionButton.setSelected(true);
			syncTabVisibility();
		}
	}

	/**
	 * For a non-global policy, one context-specific page is inserted at index 1, between
	 * ProtocolInspectionPage and ConnectionSettingsPanel. With context type 2, for example, the
	 * order starts ProtocolInspectionPage, IpsRuleActionsPanel, ConnectionSettingsPanel. Types 4
	 * and 5 also need the version checks, and any other type inserts nothing.
	 */
	private void registerActions() {
		Firewall device = MainFrameController.currentDevice();
		if (!globalPolicy) {
			actionPanels.add(permitActions);
	
			actionPanels.add(netFlowActions);
	
			if (AsdmDeviceUtils.getContextType() == 2)
				actionPanels.add(1, inspectActions);
			else if (AsdmDeviceUtils.getContextType() == 1)
				actionPanels.add(1, qosActions);
			else if (AsdmDeviceUtils.getContextType() == 4 && device.isVersion84Plus())
				actionPanels.add(1, pisaActions);
			else if (AsdmDeviceUtils.getContextType() == 5 && device.isVersion92Plus())
				actionPanels.add(1, pisaInspectActions);	
		}

		if (device.isPrimaryState() && device.isPhaseOne() && !device.isFwsmFamily() && !globalPolicy) {
			actionPanels.add(encryptedActions);
		}
		// Feature-gated pages are always appended in this fixed order after the others.
		if (device.isFeatureEnabled(113))
			actionPanels.add(ruleActionOptions);
		if (device.isFeatureEnabled(126))
			actionPanels.add(botnetActions);
		if (device.isFeatureEnabled(210))
			actionPanels.add(geoActions);
		if (device.isFeatureEnabled(317))
			actionPanels.add(cscActions);
	}

	@Override
	public JComponent getComponent() {
		return tabs;
	}

	@Override
	public void setRule(ServicePolicyRule newRule) {
		super.setRule(newRule);
		for (AbstractRulePanel actionPanel : actionPanels)
			actionPanel.setRule(newRule);
	}

	@Override
	public void disable() {
		super.disable();
		for (AbstractRulePanel actionPanel : actionPanels)
			actionPanel.disable();
		if (!MainFrameController.currentDevice().isFeatureEnabled(126))
			return;
		if (isDefaultInspection())		
			return;
		for (ConfigObject object : policyRule) {
			if (object instanceof InspectProtocol) {
				tabs.protocolInspectionButton.setSelected(true);
				break;
			}
			if (object instanceof PermitRule || object instanceof DenyEntry) {
				tabs.pisaActionButton.setSelected(true);
				break;
			}
		}
	}

	@Override
	public void onActivate() {
		super.onActivate();
		for (AbstractRulePanel actionPanel : actionPanels)
			actionPanel.onActivate();
		// The NetFlow notice shows only when flag bit 1 is set and the match ACL holds more than
		// one rule (the actions apply to all the rules grouped in the traffic match).
		setNetFlowNoticeVisible((computeFlags() & 1) != 0
				&& policyRule.getDefinition().getMatchAcl() != null
				&& policyRule.getDefinition().getMatchAcl().getRuleCount() > 1);
		// Default inspection hides both toggles and returns to tab 0 unless the first tab is
		// already showing.
		if (isDefaultInspection()) {
			tabs.pisaActionButton.setVisible(false);
			tabs.protocolInspectionButton.setVisible(false);			
			if (!defaultTabTitle.equals(tabs.tabs.getTitleAt(tabs.tabs.getSelectedIndex())))
				tabs.tabs.setSelectedIndex(0);
		} else {
			tabs.pisaActionButton.setVisible(true);
			tabs.protocolInspectionButton.setVisible(true);
		}
		if (isNetFlowContext()) {
			if (!encryptedActions.getName().equals(tabs.tabs.getTitleAt(tabs.tabs.getSelectedIndex())))
				tabs.tabs.setSelectedIndex(1);
		}		
		// When the service filter's match page has a rule, the NetFlow tab is removed, and nothing
		// here adds it back. Otherwise, if the NetFlow tab is selected and fails the silent check,
		// selection falls back to tab 0.
		if (serviceFilter != null && serviceFilter.matchPage.getRule() != null)			
			tabs.tabs.remove(ruleActionOptions.getComponent());
		else if (ruleActionOptions.getName().equals(tabs.tabs.getTitleAt(tabs.tabs.getSelectedIndex()))
				&& !checkNetFlowActions(false))
			tabs.tabs.setSelectedIndex(0);
	}
	
	/**
	 * Enables either the protocol inspection tab or the PISA tab, depending on the selected button.
	 */
	private void syncTabVisibility() {	
		// Enables exactly one of the two tabs, disables the other, and selects the enabled one.
		// Each tab component is cast to JPanel, so a tab of any other type throws
		// ClassCastException.
		boolean pisa = tabs.pisaActionButton.isSelected();
		int count = tabs.tabs.getTabCount();
		for (int i = 0; i < count; i++) {
			JPanel tab = (JPanel)tabs.tabs.getComponentAt(i);
			if (tab.equals(permitActions.getComponent())) {
				if (pisa) {
					tabs.tabs.setEnabledAt(i, false);					
				} else {
					tabs.tabs.setEnabledAt(i, true);	
					tabs.tabs.setSelectedIndex(i);
				}				
			}
			if (tab.equals(botnetActions.getComponent())) {	
				if (!pisa) {	
					tabs.tabs.setEnabledAt(i, false);									
				} else {
					tabs.tabs.setEnabledAt(i, true);	
					tabs.tabs.setSelectedIndex(i);				
				}				
			}
		}
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public void setProtocolFilter(ServicePolicyWizard newProtocolFilter) {
		super.setProtocolFilter(newProtocolFilter);
		for (AbstractRulePanel actionPanel : actionPanels)
			actionPanel.setProtocolFilter(newProtocolFilter);
	}

	@Override
	public void setServiceFilter(PolicyRuleTabs newServiceFilter) {
		super.setServiceFilter(newServiceFilter);
		for (AbstractRulePanel actionPanel : actionPanels)
			actionPanel.setServiceFilter(newServiceFilter);
	}

	@Override
	public boolean apply() {
		boolean defaultInspection = isDefaultInspection();
		int actionCount = 0;
		String lastTitle = tabs.tabs.getTitleAt(tabs.tabs.getSelectedIndex());
		for (AbstractRulePanel actionPanel : actionPanels) {
			if (actionPanel != ruleActionOptions) {
				tabs.tabs.setSelectedComponent(actionPanel.getComponent());
				if (!actionPanel.apply())
					return false;
			}
			if (actionPanel instanceof ValueSource)
				actionCount += ((ValueSource) actionPanel).getValue();
			if (defaultInspection && actionPanel == permitActions)
				break;
		}

		// Zero actions is refused only when feature 126 is off. The user's previous tab is
		// restored before the error appears.
		if (actionCount == 0 && !MainFrameController.currentDevice().isFeatureEnabled(126)) {
			tabs.tabs.setSelectedIndex(tabs.tabs.indexOfTab(lastTitle));
			MessageDialog.showLevelOwned(this,
					"No rule actions have been configured for this service policy rule."
							+ "  Please configure at least one rule action for this service policy rule.",
					2);
			return false;
		}

		// Warn when IPS actions are configured while the IPS license is disabled.
		if (inspectActions.getValue() > 0 && MainFrameController.currentDevice().isMode2()
				&& !MainFrameController.currentDevice().isLicensed()) {
			// The IPS warning is informational: apply still returns true.
			tabs.tabs.setSelectedIndex(tabs.tabs.indexOfTab(lastTitle));
			MessageDialog
					.showLevelOwned(
							this,
							"The IPS is currently configured with a disabled license. No traffic will be forwarded to the IPS.",
							1);
		}
		return true;
	}

	@Override
	public void populate() {
		// locked is cleared first, so it reports true only if this populate removes something.
		locked = false;
		boolean defaultInspection = isDefaultInspection();
		for (AbstractRulePanel actionPanel : actionPanels) {
			actionPanel.populate();
			if (defaultInspection && actionPanel == permitActions)
				break;
		}
		// Remove other actions (enforce the inspect only option for default inspection).
		if (defaultInspection) {
			Iterator<ConfigObject> actionIter = policyRule.iterator();
			while (actionIter.hasNext()) {
				ConfigObject object = actionIter.next();
				if (!(object instanceof InspectProtocol)) {
					actionIter.remove();
					locked = true;
				}
			}
		}
	}

	@Override
	public void reset() {
		super.reset();
		for (AbstractRulePanel actionPanel : actionPanels)
			actionPanel.reset();
		tabs.tabs.setSelectedIndex(0);
	}

	@Override
	public boolean isLocked() {
		// Locked if this panel or any registered page is locked.
		if (super.isLocked())
			return true;
		for (AbstractRulePanel actionPanel : actionPanels) {
			if (actionPanel.isLocked())
				return true;
		}
		return false;
	}

	@Override
	public boolean isDirty() {
		if (super.isDirty())
			return true;
		for (AbstractRulePanel actionPanel : actionPanels) {
			if (actionPanel.isDirty())
				return true;
		}
		return false;
	}

	public void setNetFlowNoticeVisible(boolean visible) {
		// The panel is toggled and revalidated only when the visibility actually changes.
		if (tabs.labelPanel.isVisible() != visible) {
			tabs.labelPanel.setVisible(visible);
			tabs.validate();
		}
	}

	private boolean isDefaultInspection() {
		return (computeFlags() & 2) != 0;
	}

	private boolean isNetFlowContext() {
		return (computeFlags() & 0x10) != 0;
	}

	/**
	 * Any non-empty policy map name is refused. With a protocol filter, flags of 0 pass if the
	 * definition matches any traffic or an ACL. Otherwise flag 1, 0x80 or 0x200 must be
	 * set, e.g. 0x11 passes and 0x10 fails. showMessage only controls the dialog.
	 */
	private boolean checkNetFlowActions(boolean showMessage) {
		int flags = computeFlags();
		if (protocolFilter != null) {
			if (!protocolFilter.getPolicyMapName().equals("")) {
				if (showMessage)
					MessageDialog.showMessage("Rule Actions",
							"NetFlow rule actions can be specified only for global service policy rules.",
							2);
				return false;
			} else if (flags == 0
					&& (policyRule.getDefinition().getMatchAny() || policyRule.getDefinition().getMatchAcl() != null))
				return true;
		}
		if ((flags & 0x80) == 0 && (flags & 1) == 0
				&& (flags & 0x200) == 0) {
			if (showMessage)
				MessageDialog
						.showMessage(
								"Rule Actions",
								"NetFlow rule actions can be specified only for the following traffic classes:\n"
										+ "- Class-default traffic class\n"
										+ "- Traffic classes with traffic match criteria of Source and Destination IP Address (uses ACL) or Any traffic.",
								2);
			return false;
		}
		return true;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		String lastTitle = tabs.tabs.getTitleAt(tabs.tabs.getSelectedIndex());
		if (isDefaultInspection() && !lastTitle.equals(defaultTabTitle)) {
			MessageDialog
					.showMessage(
							"Rule Actions",
							"You have specified default inspection traffic as the traffic match criterion.\n"
									+ "Only inspect rule actions can be specified for the default inspection traffic.",
							2);
			tabs.tabs.setSelectedIndex(0);
		} else {
			if (lastTitle.equals(permitActions.getName()))
				description = permitActions.getDescription();
			else if (lastTitle.equals(inspectActions.getName()))
				description = inspectActions.getDescription();
			else if (lastTitle.equals(qosActions.getName()))
				description = qosActions.getDescription();
			else if (lastTitle.equals(netFlowActions.getName()))
				description = netFlowActions.getDescription();
			else if (lastTitle.equals(encryptedActions.getName()))
				description = encryptedActions.getDescription();
			else if (lastTitle.equals(ruleActionOptions.getName())) {
				// The NetFlow tab is checked with a message shown; if the check fails, the
				// description is not updated and selection returns to tab 0.
				if (!checkNetFlowActions(true))
					tabs.tabs.setSelectedIndex(0);
				else
					description = ruleActionOptions.getDescription();
			} else if (lastTitle.equals(botnetActions.getName()))
				description = botnetActions.getDescription();
			else if (lastTitle.equals(geoActions.getName()))
				description = geoActions.getDescription();
			else if (lastTitle.equals(pisaActions.getName()))
				description = pisaActions.getDescription();
			else if (lastTitle.equals(pisaInspectActions.getName()))
				description = pisaInspectActions.getDescription();	
			else if (lastTitle.equals(cscActions.getName()))
				description = cscActions.getDescription();	
		}
	}

	@Override
	public void hierarchyChanged(HierarchyEvent e) {
		// Runs only when the tab panel gets a new parent; it then redoes addNotify on the tabs and
		// validates the ConnectionSettingsPanel component.
		if ((e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) == HierarchyEvent.PARENT_CHANGED) {
			tabs.addNotify();
			netFlowActions.getComponent().validate();
			netFlowActions.getComponent().invalidate();
		}
	}
	
	public boolean hasPisaPolicies() {
		// A null rule counts as having no PISA policies, and so in hasInspectActions as having no
		// inspect actions.
		if (policyRule == null)
			return false;
		for (ConfigObject object : policyRule) {
			if (object instanceof PermitRule || object instanceof DenyEntry) {
				return true;
			}
		}
		return false;
	}

	public boolean hasInspectActions() {
		if (policyRule == null)
			return false;
		for (ConfigObject object : policyRule) {
			if (object instanceof InspectProtocol) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// Selecting a mode is refused while the rule holds the other kind of action. Reselecting
		// the other button fires its own item event, which does the sync, so this call returns
		// without syncing. Deselection events skip the checks and sync directly.
		if (e.getSource() == tabs.pisaActionButton) {
			if (tabs.pisaActionButton.isSelected() && hasInspectActions()) {			
				StandardDialog2.showMessage("Rule Actions", "Inspect actions are already configured in this class. Please remove those action before configuring pisa policies.",
						2);
				tabs.protocolInspectionButton.setSelected(true);
				return;
			}				
		} else if (e.getSource() == tabs.protocolInspectionButton) {
			if (tabs.protocolInspectionButton.isSelected() && hasPisaPolicies()) {			
				StandardDialog2.showMessage("Rule Actions", "Pisa policies are already configured in this class. Please remove those policies before configuring inspect actions.",
						2);
				tabs.pisaActionButton.setSelected(true);
				return;
			}				
		} 		
		syncTabVisibility();
	}
	
	public boolean hasConfiguredActions() {
		// ProtocolInspectionPage is skipped, and every other registered page is cast to
		// ValueSource, so each must implement it or this throws ClassCastException.
		for (AbstractRulePanel panel: actionPanels) {
			if (panel instanceof ProtocolInspectionPage)
				continue;
			if (((ValueSource) panel).getValue() > 0)
				return true;
		}
		return false;
	}
}
