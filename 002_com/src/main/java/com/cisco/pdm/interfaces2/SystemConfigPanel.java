package com.cisco.pdm.interfaces2;

import com.cisco.pdm.resources.IconResources;
import com.cisco.pdm.ui.AbstractConfigPanel;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.AzoresAppLoader;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.HelpConstants;
import com.cisco.pdm.ui.SwitchTreePanel;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.ui.panels.SelectablePanel;
import com.cisco.pdm.ui.panels.TabbedConfigPanel;
import com.cisco.pdm.widgets.DialogHelper;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JScrollPane;
import javax.swing.JTree;

/**
 * System-level tabs: Context Management and Device Management, plus a Switch tab in operational
 * modes 2 and 4.
 */
public class SystemConfigPanel extends TabbedConfigPanel {

	private static final String   CONTEXT_MANAGEMENT_TITLE = "Context Management";
	private static final String   DEVICE_MANAGEMENT_TITLE = "Device Management";
	/**
	 * The tab selected on the first refreshTabs call.
	 */
	private static String		  defaultTabTitle = CONTEXT_MANAGEMENT_TITLE;

	private boolean initialized = false;

	private ContextManagementPanel contextPanel;
	private DeviceAdminPanel devicePanel;
	private Component switchPanel = null;
	private final static String SYSTEM_TITLE = "System";
	private final static String SEPARATOR = "!";
	
	private final static String CONFIGURATION_TITLE = "Configuration";

	/*
	 * The class constructor
	 */
	public SystemConfigPanel(int operationalMode, ManagerApplet config) {
		super("SystemConfiguration", config);

		// Help topic prefix "System!Configuration!" shared by both child panels.
		String topicId = SYSTEM_TITLE + SEPARATOR + CONFIGURATION_TITLE + SEPARATOR;

		int multiMode = (operationalMode == 2) || (operationalMode == 4) ? 1 : 0;

		contextPanel = new ContextManagementPanel(CONTEXT_MANAGEMENT_TITLE, topicId, config, operationalMode);

		devicePanel = new DeviceAdminPanel(DEVICE_MANAGEMENT_TITLE, topicId, config);
		if(multiMode == 1)
		{
			switchPanel = AzoresAppLoader.getLoader(config).getSwitchPanel();
			insertTab("Switch", IconResources.switchIcon, switchPanel);
			int idx = getTabbedPane().indexOfTab("Switch");
			// Clicking the Switch tab's button resets the selection of the currently selected
			// panel.
			AbstractButton but = ((AbstractButton)getTabbedPane().getButtons().get(idx));
			if(but != null) {
				but.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e)
					{
						SelectablePanel comp = (SelectablePanel) getSelectedPanel();
						if(comp != null) {
							comp.onSelectionReset();
						}
						
					}
				});
			}
		}
	}

	public void reloadPanels() {
		contextPanel.setReloadPending(true);
		devicePanel.setReloadPending(true);
	}

	public void refresh() {
		refreshTabs(false);
	}

	/**
	 * Allows unconditional refresh of all tabs
	 * @param force If true, all tabs are refreshed, regardless of whether they've been refreshed before
	 */
	public void refreshTabs(boolean force)
	{
		// Tabs are rebuilt only on the first call or when forced. Otherwise only the selected
		// panel is reset.
		if (!initialized || force) {

			removeAllTabs();

			addTab(CONTEXT_MANAGEMENT_TITLE, IconResources.contextManagementIcon, contextPanel, (int)'C');

			addTab(DEVICE_MANAGEMENT_TITLE, IconResources.deviceManagementIcon, devicePanel, (int)'D');

			if(switchPanel != null)
				addTab("Switch", IconResources.switchIcon, switchPanel, (int)'S');

			validate();

			contextPanel.updateDevice(AsdmMainWindow.getFirePowerDevice());
			devicePanel.updateDevice(AsdmMainWindow.getFirePowerDevice());

			// Both panels are marked for reload after they receive the device.
			reloadPanels();
		}

		if (!initialized) {
			initialized = true;

			selectTab(defaultTabTitle);
		}
		else {
			((AbstractConfigPanel)getSelectedPanel()).onSelectionReset();
		}
	}

	/**
	 * Overrides the base class method that determines whether a tab focus change is allowed.
	 * This implementation asks the user whether the changes should be applied or discarded and,
	 * depending on the answer, performs the user-requested action.
	 * @param current The current tab
	 * @param selected The tab that the user would like to switch to
	 * @return true if the tab switch should go ahead, false otherwise
	 */
	@Override
	protected boolean canChangeTab(Component current, Component selected) {
		if (hasUnappliedChanges()) {
			int option = DialogHelper.showOptionDialog(this, "Unapplied Changes", ValidationMessages.unappliedChangesWarning, 
										1, "Apply Changes", "Discard Changes", "Cancel", null, null);

			//1 corresponds to "Apply Changes"
			if(option == 1) {
				// An IllegalArgumentException from applying keeps the user on the current tab.
				try {
					applyChanges();
				} catch (IllegalArgumentException e) {
					return false;
				}
			}

			//0 corresponds to "Discard Changes"
			else if(option == 0) {
				discardChanges();
			}

			//anything else corresponds to "Cancel"
			else {
				return false;
			}
		}

		// On FWSM devices the Switch panel must load before it is shown. If loading fails, the tab
		// change is refused.
		if(AsdmMainWindow.getFirePowerDevice().isFwsmFamily() && selected == AzoresAppLoader.getLoader(getContext()).getSwitchPanel()) {
			if(!AzoresAppLoader.getLoader(getContext()).loadSwitchPanel())
				return false;
			ensureSwitchContent(selected);
		}

		// The panel being left is cleared only after the change is accepted.
		if(current instanceof AbstractConfigPanel)
			((AbstractConfigPanel)current).clear();

		return true;
	}
	
	@Override
	protected void tabSelected(String selectedTabTitle)
	{
		super.tabSelected(selectedTabTitle);
		Component c = getSelectedPanel();
		// Fills the Switch tab's content before the reset. Every panel here must be a
		// SelectablePanel, or the casts fail.
		ensureSwitchContent(c);
		((SelectablePanel)c).onSelectionReset();
		HelpConstants.showHelp(((SelectablePanel)getSelectedPanel()).getHelpTopic());
	}

	/**
	 * Causes the currently-selected panel to try to apply the changes made in the panel.
	 * This routine assumes that currently-selected panel must be a SelectablePanel.
	 */
	private void applyChanges() {
		SelectablePanel select = (SelectablePanel)getSelectedPanel();
		if(select != null)
			select.activateSelected();
	}

	/**
	 * Selects the tab whose title is the currently selected tab title.
	 */
	public void showDefaultTab() {
		selectTab(getSelectedTabTitle());
	}

	/**
	 * Returns true if the currently selected panel has unapplied changes and false otherwise.
	 * @return true if the current tab has changes that haven't yet been applied, false otherwise
	 */
	public boolean hasUnappliedChanges() {
		SelectablePanel select = (SelectablePanel)getSelectedPanel();

		if(select != null) {
			return select.isSelectedEnabled();
		}
		else
			return false;
	}

	/**
	 * Applies any pending changes that need to be applied.
	 */
	public void applyPendingChanges()
		{
				SelectablePanel select = (SelectablePanel)getSelectedPanel();

				if(select != null) {
				select.activateSelected();
				}
		}

	/**
	 * Discards any changes that haven't been applied.
	 */
	public void discardChanges() {
		SelectablePanel select = (SelectablePanel)getSelectedPanel();

		if(select != null) {
			select.disableSelected();
		}
	}

	private void ensureSwitchContent(Component select)
	{
		if(select == AzoresAppLoader.getLoader(getContext()).getSwitchPanel())
		{
			int idx = getTabbedPane().indexOfTab("Switch");
			SwitchTreePanel swPanel = (SwitchTreePanel)select;	
			JTree tree = swPanel.getTree();
			JScrollPane sp = ((JScrollPane) getTabbedPane().getComponentAt(idx));
			// The tree is wrapped only once. Later calls find a view already present and change
			// nothing.
			if(null == sp.getViewport().getView()) {
				getTabbedPane().setComponentAt(idx, new JScrollPane(tree));
			}
		}
	}
}
