/*
 * Drives one wizard page's interface editor: it fills the interface combo, copies the chosen
 * interface's settings into an InterfaceForm, validates the edits and writes them back. Item
 * events from the combo and from the PPPoE, DHCP, default-route and static controls all go to
 * itemStateChanged, which either reloads the whole form or only re-enables the address fields.
 * Three shared objects come from static WizardPage fields: model, the configuration edited in
 * place; workingModel, which saveInterface also updates and applyWorkingModel copies back into
 * model; and navigator, whose hidden flag follows the PPPoE button. canDeactivate runs
 * validateInputs, so the page cannot be left with invalid input. saveInterface and
 * buildOutsideInterfaceSummary dereference model.getDefaultInterface() directly, so a default
 * interface name must be set first.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.pdm.ui.wizard.WizardConfig;
import com.cisco.pdm.interfaces.InterfacesPanel;
import com.cisco.pdm.panel.Panel;
import com.cisco.pdm.panel.Searchable2;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.FailoverData;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.StaticRoute;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.cluster.ClusterManager;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.ui.widgets.StatusDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.MessageDialog;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

/**
 * Editor panel for an InterfaceForm.
 */
public final class InterfaceEditorPanel implements ItemListener, Panel {

	/**
	 * The Swing form this panel edits; it is package-visible and getComponent returns it as the
	 * page's component.
	 */
	final InterfaceForm form;


	/**
	 * Owning wizard page, used for the field-text helpers, the address and netmask checks, the
	 * context and the help topic.
	 */
	private final WizardPage page;

	private final WizardConfig model;

	/**
	 * Taken from WizardPage.cacheServices. saveInterface writes the default interface name, the
	 * gateway string and the edited interface to it, and applyWorkingModel reads its default
	 * interface back into model.
	 */
	private final WizardConfig workingModel;

	/**
	 * Taken from WizardPage.dataStore; updateFieldState hides it unless PPPoE is selected.
	 */
	private final StartupWizard navigator;

	// Mode 1 
	private Vector<String> interfaceNames = new Vector<String>();

	/**
	 * The form and the three static fields must be in place before registerListeners runs, because
	 * it uses both form and model. Clearing the list page's name map makes validateInputs use the
	 * model-based duplicate check until that map is set again.
	 */
	public InterfaceEditorPanel(WizardPage page, String title,
			ManagerApplet context) {
		this.page = page;
		this.form = new InterfaceForm(context);
		form.setPage(page);
		model = WizardPage.services;
		workingModel = WizardPage.cacheServices;
		navigator = WizardPage.dataStore;
		// Reset the interface names
		InterfaceListPage.interfaceDescriptions = null;
		registerListeners();
	}

	/**
	 * Listeners are added once, so every selection change on these five controls calls
	 * itemStateChanged. In mode one the eligible names are fetched here and cached, and
	 * loadInterfaceNames reuses that list on every reload.
	 */
	private void registerListeners() {
		form.pppoeButton.addItemListener(this);
		form.dhcpButton.addItemListener(this);
		form.dhcpRouteCheck.addItemListener(this);
		form.staticButton.addItemListener(this);
		form.interfaceCombo.addItemListener(this);
		if(AppState.isModeOne()) {
			interfaceNames = ClusterManager.getEligibleInterfaces(model.getFirewall());
		}
		
	}

	private void hideStaticOptions() {
		form.pppoeButton.setVisible(false);
		form.pppoeLabel.setVisible(false);
	}

	private void hideDhcpOptions() {
		form.dhcpButton.setVisible(false);
		form.dhcpLabel.setVisible(false);
		form.dhcpRouteCheck.setVisible(false);
		form.staticButton.setVisible(false);
	}
	/**
	 * The pool row is hidden when AppState reports no mode; otherwise its visibility is left as
	 * the form built it.
	 */
	private void updateClusterPoolState() {
		if(!AppState.isAnyMode()) {
			ExtendedFormBuilder.setRowVisible(form.clusterPoolField, false);
		}		
	}	
	/**
	 * Feature checks on the firewall decide which address options stay visible, and a restricted
	 * firewall hides both groups whatever its features. hideStaticOptions hides the PPPoE
	 * controls, while hideDhcpOptions hides the DHCP, default-route and static controls. The
	 * method ends by reloading the combo, which also refreshes every field from the selected
	 * interface.
	 */
	public void updateFeatureVisibility() {
		if (!model.getFirewall().isFeatureEnabled(6) || model.getFirewall().isRestricted()) {
			hideStaticOptions();
		}
		if (!model.getFirewall().isFeatureEnabled(5) || model.getFirewall().isRestricted()) {
			hideDhcpOptions();
		}
		updateClusterPoolState();
		loadInterfaceNames();
	}

	/**
	 * Fills the combo on the event thread, queued from a background thread, while an indeterminate status dialog is shown. The
	 * thread hides the dialog when it finishes.
	 */
	public void loadInterfaceNames() {
		final StatusDialog statusDialog = StatusDialog
				.getInstance(MainFrameController.getInstance2().getFrame());
		statusDialog.getProgressBar().setIndeterminate(true);
		statusDialog.setPhaseText("Please wait while wizard is loading...");
		new Thread() {
			@Override
			public void run() {
				// Every combo and field update runs on the event thread; the background thread
				// only queues this task.
				javax.swing.SwingUtilities.invokeLater(() -> {
				Firewall firewall = model.getFirewall();
				form.interfaceCombo.removeAllItems();
				// Enabled and editable both follow the same model flag, so when the flag is set
				// the user cannot change the interface.
				form.interfaceCombo.setEnabled(!model
						.hasFlag(62));
				form.interfaceCombo.setEditable(!model
						.hasFlag(62));
				// Mode one lists the cached eligible names, and a null or empty list leaves the
				// combo empty. In every other mode, each firewall interface that matches no
				// failover interface is listed by display name.
				if (AppState.isModeOne()) {
					if(interfaceNames != null && interfaceNames.size() != 0) {
						for (String ifName : interfaceNames){
							form.interfaceCombo.addItem(ifName);
						}
					}
				}else {
					FailoverData fo = firewall.getFailoverData();
					for (FirewallInterface iface : firewall.getInterfaces()) {
						if (!fo.matchesAnyFailoverInterface(iface))
							form.interfaceCombo.addItem(iface.getDisplayName());
					}
				}
				// Selects the model's default interface. showSelectedInterface then copies that
				// interface's settings into the form.
				form.interfaceCombo.setSelectedItem(model
						.getDefaultInterfaceName());
				showSelectedInterface();
				// Hidden on the event thread, after setVisible(true) below has shown it.
				statusDialog.setVisible(false);
				});
			}
		}.start();
		statusDialog.setVisible(true);
	}

	/**
	 * Copies the combo's interface into the form: enabled flag, security level, addressing-mode
	 * radio, DHCP default route, name, address, mask and pool, and then field enablement. An empty
	 * selection, or a name the model does not know, leaves the form untouched. An out-of-range
	 * level such as 150 or -3 is shown as 0.
	 */
	private void showSelectedInterface() {
		String ifName = (String) form.interfaceCombo.getSelectedItem();
		if (ifName != null && ifName.length() > 0) {
			FirewallInterface iface = model.getInterfaceByName(ifName);
			if (iface == null)
				return;
			form.enabledCheck.setSelected(iface.isEnabled());
			int level = iface.getSecurityLevel();
			if (level < 0 || level > 100)
				level = 0;
			form.securityLevelField.setValue(level);
			// DHCP wins when both DHCP and PPPoE are set; static is chosen only when neither is.
			if(iface.isDhcpEnabled())
				form.dhcpButton.setSelected(true);
			else if (iface.isPppoeEnabled())
				form.pppoeButton.setSelected(true);
			else
				form.staticButton.setSelected(true);
			// Short-circuit evaluation means getDhcpSettings is read only for a DHCP interface.
			form.dhcpRouteCheck.setSelected(iface.isDhcpEnabled()
					&& iface.getDhcpSettings().getDefaultRoute());
			form.nameField.setText(iface.getNameIf());
			populateFields(iface);

			updateFieldState(iface);
		}
	}

	/**
	 * Returns the model interface named by the combo. It returns null for no selection, an empty
	 * name or a name the model does not know.
	 */
	public FirewallInterface getSelectedInterface() {
		FirewallInterface ifc = null;
		String ifName = (String) form.interfaceCombo.getSelectedItem();
		if (ifName != null && ifName.length() > 0)
			ifc = model.getInterfaceByName(ifName);
		return ifc;
	}

	/**
	 * The combo name is set on both configurations first, because getDefaultInterface resolves the
	 * interface through it. The nameif is changed only when isValid holds. The default route is
	 * stored only when DHCP is selected, so switching away from DHCP keeps the old route setting.
	 */
	public void saveInterface() {
		workingModel.setDefaultInterfaceName((String) form.interfaceCombo.getSelectedItem());
		model.setDefaultInterfaceName((String) form.interfaceCombo.getSelectedItem());		
		FirewallInterface iface = model.getDefaultInterface();
		iface.setSecurityLevelAndFirewall(form.securityLevelField.getValue());
		if (iface.isValid())
			iface.setNameIf(form.nameField.getText().trim());
		iface.setEnabled(form.enabledCheck.isSelected());
		iface.setPppoeEnabled(form.pppoeButton.isSelected());
		iface.setDhcpEnabled(form.dhcpButton.isSelected());
		if (form.dhcpButton.isSelected())
			iface.getDhcpSettings().setDefaultRoute(form.dhcpRouteCheck.isSelected());
		// only when the address fields are editable
		if (form.ipAddressField.isEnabled()) {
			// An empty address clears both the address and the mask, so the mask is never kept
			// without an address.
			if (!page.isFieldEmpty(form.ipAddressField)) {
				iface.ipAddress = new IpAddress(
						page.getFieldText(form.ipAddressField));
				iface.ipMask = new NetworkMask(page
						.getComboText(form.subnetMaskField));
			} else {
				iface.ipAddress = null;
				iface.ipMask = null;
			}
		}
		// The working copy receives the gateway of the any-IPv4 route on the selected interface
		// (null when there is none), then the edited interface.
		workingModel.setModel(lookupNameValue());
		workingModel.setVersion(iface);
		// drop the PPPoE entry when PPPoE is switched off
		FirewallInterface existingIface = workingModel.getFirewall().findInterface(
				iface.getDisplayName());
		// Only a switch from PPPoE on to PPPoE off counts. The PPPoE group name is then removed
		// from the rule set unless the model also has an interface of that name. A null or empty
		// name removes nothing.
		if (existingIface != null && existingIface.isPppoeEnabled()
				&& !form.pppoeButton.isSelected()) {
			String scriptName = existingIface.getPppoeClient().getGroupName();
			if (scriptName != null && !scriptName.equals("")
					&& !model.hasInterfaceNamed(scriptName))
				model.getRuleSetConfig().removeEntryByName(scriptName);
		}
	}

	// Build the outside interface summary
	public String buildOutsideInterfaceSummary() {
		StringBuffer buf = new StringBuffer();
		buf.append("\nOutside interface:");
		String ipaddr = "IP Address not Defined";
		FirewallInterface outsideInterface = model.getDefaultInterface();
		if ((outsideInterface.getNameIf() != null)
				&& !outsideInterface.getNameIf().equals("")) {
			if (outsideInterface.isPppoeEnabled())
				return null;
			if (outsideInterface.isDhcpEnabled())
				ipaddr = "Configured as DHCP Client";
			else if (outsideInterface.getPrimaryIp() != null
					&& (!outsideInterface.getPrimaryIp().toString().equals("")))
				ipaddr = outsideInterface.getPrimaryIp().toString();
			buf.append("\n    " + outsideInterface.getNameIf() + " ("
					+ outsideInterface.getDisplayName() + "), " + ipaddr);
		} else {
			buf.append("\n    None");
		}
		return buf.toString();
	}

	/**
	 * Checks run in this order, and the first failure shows an error, focuses the field and
	 * returns false: port-forwarding interface, empty name, name syntax, duplicate name, security
	 * level, then the addressing-mode rules. Only the static branch reaches the cluster pool
	 * check.
	 */
	public boolean validateInputs() {
		String ifName = (String) form.interfaceCombo.getSelectedItem();
		FirewallInterface ifc = model.getInterfaceByName(ifName);
		if (ifc != null && ifc.isPortForwarding()) {
			String s = "The Interface "
					+ ifName
					+ " is a port-forwarding interface.  Please select some other interface.";
			FormValidator.showErrorAndFocus(this, form.interfaceCombo, s);
			return false;
		}
		String ifDescription = page.getFieldText(form.nameField);
		if (FormValidator.isEmpty(ifDescription)) {
			String message = "The Interface Name cannot be empty.  Please provide a name for the selected interface";
			// A disabled name field in a cluster mode means the user cannot type a name, so the
			// message asks for another interface instead.
			if(!form.nameField.isEnabled() && AppState.isAnyMode()) {
				message = "The Interface Name cannot be empty.  Please choose another interface.";
			}
			FormValidator.showErrorAndFocus(this, form.nameField, message);
			return false;
		}
		String nameErrorMessage = InterfacesPanel.validateName(ifDescription);
		if (nameErrorMessage != null) {
			FormValidator.showErrorAndFocus(this, form.nameField, nameErrorMessage);
			return false;
		}
		
		// With the list page's map present (display name to nameif), a name counts as a duplicate
		// only when some entry already holds it and this interface's own entry exists and differs.
		// Re-entering its stored name passes, and an interface missing from the map is never
		// flagged. On success the map records the new name.
		if (InterfaceListPage.interfaceDescriptions != null) {
			String ifNameIf = ifc.getDisplayName();
			// found a new duplicate.
			if (ifDescription.length() > 0
					&& InterfaceListPage.interfaceDescriptions
							.containsValue(ifDescription)
					&& InterfaceListPage.interfaceDescriptions.get(ifNameIf) != null
					&& !InterfaceListPage.interfaceDescriptions.get(ifNameIf)
							.equals(ifDescription)) {
				String s = "You already have an interface of the same name.  Please enter a different name.";
				FormValidator.showErrorAndFocus(this, form.nameField, s);
				return false;
			}
			InterfaceListPage.interfaceDescriptions.put(ifNameIf, ifDescription);
		} else {
			// Fallback check: a different interface object found under this name, with exactly
			// this nameif, is a duplicate.
			FirewallInterface anotherInterface = model
					.getInterfaceByRole(ifDescription);
			if (anotherInterface != null
					&& anotherInterface != ifc
					&& anotherInterface.getNameIf().equals(ifDescription)) {
				String s = "You already have an interface of the same name.  Please enter a different name.";
				FormValidator.showErrorAndFocus(this, form.nameField, s);
				return false;
			}
		}
		// -1 is treated as empty. -2, or anything above 100, fails the range check; for example
		// 101 gets the 0 to 100 message.
		int secLevel = form.securityLevelField.getValue();
		if (secLevel == -1) {
			String s = "Security Level can not be empty.";
			FormValidator.showErrorAndFocus(this, form.securityLevelField, s);
			return false;
		}
		if (secLevel == -2 || secLevel > 100) {
			String s = "Security Level should be between 0 and 100.";
			FormValidator.showErrorAndFocus(this, form.securityLevelField, s);
			return false;
		}
		// DHCP only warns and always passes. PPPoE skips every address check and returns true.
		if (form.dhcpButton.isSelected()) {
			if (!warnDhcpInFailover())
				return false;
		}
		else if (form.staticButton.isSelected()) {
			// True when either the address or the mask has text; it is passed to both page checks.
			boolean alreadyHaveAddr = form.staticButton.isSelected()
					&& (!page.isFieldEmpty(form.ipAddressField) || !page
							.isComboEmpty(form.subnetMaskField));
			if (!page.checkIpAddress(form.ipAddressField, form.ipAddressLabel,
					alreadyHaveAddr))
				return false;
			if (!page.checkNetmask(form.subnetMaskField, form.subnetMaskLabel,
					alreadyHaveAddr))
				return false;
			// The host mask is rejected here, even after the general netmask check has accepted
			// it.
			if (page.getComboText(form.subnetMaskField)
					.equals("255.255.255.255")) {
				String error = "255.255.255.255 is not a valid subnet mask for an interface. "
						+ "The IP address and subnet mask are usually provided by your ISP or network administrator. "
						+ "Please contact them for the correct values.";
				FormValidator.showErrorAndFocus(this, form.subnetMaskField,
						error);
				return false;
			}
			
			return validateClusterPool();
		}
		return true;
	}

	/**
	 * Always returns true, so choosing DHCP never blocks leaving the page; the dialog only informs
	 * the user.
	 */
	private boolean warnDhcpInFailover() {
		// In phase one or outside context mode, use the failover settings
		// on the firewall.
		FailoverData fo = null;
		Firewall fwConfig = model.getFirewall();
		// && binds tighter than ||, so the test reads (non-null phase-one firewall) or (not in
		// context mode).
		if (fwConfig != null && fwConfig.isPhaseOne()
				|| !MainFrameController.isContextMode()) {
			fo = model.getFirewall().getFailoverData();
		} else {
			fo = page.getContext().getSession().getFailoverData();
		}
		if (fo != null && fo.isFailoverEnabled()) {
			String message = "Warning: DHCP not enabled";
			String body = "DHCP client configuration will be saved, but cannot be enabled while in failover mode.";
			MessageDialog.showMessage(message, body, 1);
		}
		return true;
	}


	/**
	 * Runs only while the pool row is visible and enabled. With an address present, the pool
	 * selection must validate, must not be empty and must pass FormValidator.isAddressInPool
	 * against the address and mask. With no address, any typed pool is an error. When both are
	 * empty, the check passes.
	 */
	private boolean validateClusterPool() {
		if(form.clusterPoolField.isVisible() && form.clusterPoolField.isEnabled()) {
			String selectedIp = form.ipAddressField.getText().trim();			
			String pool       = form.clusterPoolField.getEditorField().getText().trim();
			if(!FormValidator.isEmpty(selectedIp)) {
				if(!form.clusterPoolField.validateSelection()) {
					return false;
				}
				String mask = form.subnetMaskField.getText().trim();
				if (FormValidator.isEmpty(pool)) {
					StandardDialog2.showMessageOwned(form, "Cluster pool must be specified on this interface.", 2); 
					return false;
				}
				if (!FormValidator.isAddressInPool(Firewall.getInstance().getAclPool().findLocalPoolByName(pool), selectedIp, mask)) {
					StandardDialog2.showMessageOwned(form, "Cluster IP pool must be within the same subnet as the IP address of this interface and the IP address must not overlap with the pool.",2);
					form.clusterPoolField.requestFocus();
					return false;
				}
			}else if(FormValidator.isEmpty(selectedIp) && !FormValidator.isEmpty(pool)) {
				StandardDialog2.showMessageOwned(form, "IP address need to be provided for the IP Address Pool. Otherwise please remove IP address pool. ",2);
				form.ipAddressField.requestFocus();
				return false;
			}
		}
		return true;		
	}

	/**
	 * Copies the working copy's default interface back into model field by field, writing only the
	 * values that differ. If the working copy has no default interface, model's default name is
	 * cleared instead. The rule set is copied in both cases.
	 */
	public void applyWorkingModel() {
		FirewallInterface iface = model.getDefaultInterface();
		FirewallInterface wfi = workingModel.getDefaultInterface();
		if (wfi == null)
			model.setDefaultInterfaceName(null);
		else {
			if (iface.isDhcpEnabled() != wfi.isDhcpEnabled())
				iface.setDhcpEnabled(wfi.isDhcpEnabled());
			if (iface.isPppoeEnabled() != wfi.isPppoeEnabled())
				iface.setPppoeEnabled(wfi.isPppoeEnabled());
			if (iface.getDhcpSettings().getDefaultRoute() != wfi.getDhcpSettings().getDefaultRoute())
				iface.getDhcpSettings().setDefaultRoute(
						wfi.getDhcpSettings().getDefaultRoute());
			if (iface.getSecurityLevel() != wfi.getSecurityLevel())
				iface.setSecurityLevelAndFirewall(wfi.getSecurityLevel());
			// Address and mask are compared null-safely and are written together when either one
			// differs.
			if (!AsdmDeviceUtils.equalsNullSafe(iface.ipAddress, wfi.ipAddress)
					|| !AsdmDeviceUtils.equalsNullSafe(iface.ipMask, wfi.ipMask))
				iface.setIpAndMask(wfi.ipAddress, wfi.ipMask);
			// The enabled flag is the inverse of isDown.
			if (iface.isDown() != wfi.isDown())
				iface.setEnabled(!wfi.isDown());
		}
		model.copyRuleSet(workingModel);
	}

    /**
     * Acts only in a cluster mode. The control-link interface keeps all three flags false, so its
     * name, name button and address row are disabled. Any other interface takes its address-row,
     * pool-row and name enablement from ClusterManager. The pool row changes only while it is
     * visible.
     */
    private void updateFieldEnablement(FirewallInterface iface)
    {
        boolean showAddress = false;
        boolean showPool = false;
        boolean enableConfig = false;
        if(AppState.isAnyMode()) { 
            if(!ClusterManager.isControlLinkInterfaceName(iface)) {
                showAddress    = ClusterManager.isInterfaceShown(iface);
                showPool       = ClusterManager.isInterfaceEnabled(iface);
                enableConfig   = ClusterManager.isInterfaceEditable(iface);
            }	            
            form.nameButton.setEnabled(enableConfig);
     	   
            form.nameField.setEnabled(enableConfig);

            ExtendedFormBuilder.setRowEnabled(form.ipAddressField, showAddress);
            if (form.clusterPoolField.isVisible()) {
            	ExtendedFormBuilder.setRowEnabled(form.clusterPoolField, showPool);
            }
        }

    }
	/**
	 * Static means neither PPPoE nor DHCP is selected. In a cluster mode with static chosen, the
	 * cluster rules decide enablement. Otherwise the address and mask are enabled and editable
	 * exactly when static is chosen. Both note labels are always hidden.
	 */
	private void updateFieldState(FirewallInterface iface) {
		boolean formState = !form.pppoeButton.isSelected()
				&& !form.dhcpButton.isSelected();

		if (formState && AppState.isAnyMode()) {
            updateFieldEnablement(iface);
		} else {
			form.ipAddressLabel.setEnabled(formState);
			form.ipAddressField.setEnabled(formState);
			form.ipAddressField.setEditable(formState);
			form.subnetMaskLabel.setEnabled(formState);
			form.subnetMaskField.setEnabled(formState);
			form.subnetMaskField.setEditable(formState);
		}
		
		form.staticNoteLabel.setVisible(false);
		form.dhcpNoteLabel.setVisible(false);
		form.dhcpRouteCheck.setEnabled(form.dhcpButton.isSelected());
		navigator.setHidden(!form.pppoeButton.isSelected());
	}

	/**
	 * A null address or mask clears its field. In a cluster mode the pool editor shows the
	 * interface's text value.
	 */
	private void populateFields(FirewallInterface modelIface) {
		if (modelIface.ipAddress != null)
			form.ipAddressField.setText(modelIface.ipAddress.toString());
		else
			form.ipAddressField.setText("");
		if (modelIface.ipMask != null)
			form.subnetMaskField.setText(modelIface.ipMask.toString());
		else
			form.subnetMaskField.setText("");
		if(AppState.isAnyMode()) {
            String pool = (modelIface instanceof FirewallInterface) ? 
            		modelIface.getTextValue() : "";
            form.clusterPoolField.getEditorField().setText(pool);
        }
	}


	/**
	 * Looks up the route keyed by the any-IPv4 object on the selected interface and returns its
	 * gateway text. It returns null when nothing is selected or no such route exists.
	 */
	private String lookupNameValue() {
		String ifName = (String) form.interfaceCombo.getSelectedItem();
		StaticRoute defaultRoute = null;
		if (ifName != null)
			defaultRoute = model.getFirewall().dnsConfig2
					.findByKeyAndName(NetworkObject.ANY_IPV4, ifName);
		if (defaultRoute != null)
			return defaultRoute.getGateway().toString();
		return null;
	}

	/**
	 * A combo change reloads everything from the selected interface. Radio and checkbox changes
	 * read the selected interface, or the model's default when none matches. Choosing static overwrites any typed address
	 * with the stored one.
	 */
	@Override
	public void itemStateChanged(ItemEvent e) {
		if (e.getSource() == form.interfaceCombo) {
			showSelectedInterface();
		} else {
			FirewallInterface iface = getSelectedInterface();
			if (iface == null)
				iface = model.getDefaultInterface();
			updateFieldState(iface);
			if (form.staticButton.isSelected())
				populateFields(iface);
		}
	}

	// implement empty Panel methods to reduce clutter...
	@Override
	public ManagerApplet getContext() {
		return page.getContext();
	}

	@Override
	public String getHelpTopic() {
		return page.getTitle();
	}

	@Override
	public Searchable2[] getSubItems() {
		return null;
	}

	@Override
	public Component getComponent() {
		return form;
	}

	@Override
	public boolean canActivate() {
		return true;
	}

	/**
	 * Leaving the page waits on validateInputs, which may show error dialogs and also record the
	 * name in the list page's map.
	 */
	@Override
	public boolean canDeactivate() {
		return validateInputs();

	}

	@Override
	public void activate2() {
	}

	@Override
	public void deactivate() {
	}

}
