/*
 * Drives the page for adding or editing one firewall interface. The constructor builds an
 * InterfacePage, hooks its mode radios to itemStateChanged and calls loadInterface. When editing,
 * loadInterface fills the form from the row selected in the host's table; when adding, it fills a
 * combo of the device's interfaces. canDeactivate goes through isActive, which runs validateInput
 * and calls saveInterface only when that passes. saveInterface writes the form back to the
 * FirewallInterface and, when the PPPoE radio is chosen, to the VPDN group and username entries in
 * the rule set config. adjustLayout hides rows that do not apply to the context mode and firewall
 * features, and updateEnabledStates keeps field enablement matched to the selected radios.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.cluster.ClusterManager;
import com.cisco.pdm.interfaces.InterfacesPanel;
import com.cisco.pdm.panel.Panel;
import com.cisco.pdm.panel.Searchable2;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.RuleSetConfig;
import com.cisco.pdm.pdmdata.VpdnGroup;
import com.cisco.pdm.pdmdata.VpdnUsername;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public final class InterfaceEditStep implements ReorderableItems, ItemListener, Panel
{
	/** The UI for the wizard page */
	private final InterfacePage view;
	
	/** The list page that created this class. */
	private final InterfaceListPage host;
	
	/** This flag is set to true if we are editing an existing interface. */
	private final boolean editing;

    /** Whether the interface being edited already has a name.  Used when removing an interface's name. */
    private boolean hasExistingName;

    /**
	 * Creates a new InterfaceEditStep.
	 * 
	 * @param host		the list page that owns this step
	 * @param editing	true when an existing interface is edited
	 */
	public InterfaceEditStep(final InterfaceListPage host, final boolean editing)
	{
		this.host = host;
		this.editing = editing;
		
		// Listeners are attached before loadInterface, so the radio selections it makes also run
		// updateEnabledStates.
		view = new InterfacePage(getContext());
		view.staticIpRadio.addItemListener(this);
		view.dhcpRadio.addItemListener(this);
		view.pppoeRadio.addItemListener(this);
		view.pppoeObtainRadio.addItemListener(this);
		view.specifyIpRadio.addItemListener(this);

		loadInterface();
		view.setName("Interface Properties and IPv4 Settings");
	}
	
	/**
	 * Hides rows that do not apply and shrinks the view's preferred height by the same amount.
	 * sinc is the edited interface's isCompact value and is false when adding. In multi-context
	 * mode the whole interfacePanel is hidden; if sinc is false, the primary fields, failover rows
	 * and dhcp radio are hidden too. In single-context mode the rows hidden depend on features 6
	 * and 5 and on isRestricted.
	 */
	private void adjustLayout(boolean sinc)
	{
		double sTreduction = 0.0;
		if (WizardPage.services.isMultiMode())				// Multiple Context Mode
		{
            view.interfacePanel.setVisible(false);
            // The reduction starts as the hidden panel's height; the !sinc branch replaces it with
            // a fixed 250.
            sTreduction = view.interfacePanel.getHeight();

            if ( !sinc ) 
            {
                hidePrimaryFields();
                hideFailoverRows();
                Dimension sTsize = view.interfacePanel.getSize();
				sTsize.setSize(sTsize.getWidth(), sTsize.getHeight() - 250.0);
				view.interfacePanel.setSize(sTsize);
				sTreduction = 250.0;

                hideSecondaryOption();
            }
		}
		else										// Single Context Mode
		{
			view.interfacePanel.setVisible(true);
			
			// Read once and reused; a restricted firewall hides the failover rows, the PPPoE
			// detail rows and the dhcp radio regardless of the feature flags.
			final boolean sslEnabled = WizardPage.services.getFirewall().isRestricted();
			// hide the failover rows
			if (!WizardPage.services.getFirewall().isFeatureEnabled(6)
					|| sslEnabled)
			{
				hideFailoverRows();
				Dimension sTsize = view.interfacePanel.getSize();
				sTsize.setSize(sTsize.getWidth(), sTsize.getHeight() - 250.0);
				view.interfacePanel.setSize(sTsize);
				sTreduction = 250.0;
			}
			
			if (sslEnabled)
			{
				ExtendedFormBuilder.setRowVisible(view.groupNameLabel, false);
				ExtendedFormBuilder.setRowVisible(view.usernameLabel, false);
				ExtendedFormBuilder.setRowVisible(view.passwordLabel, false);
				ExtendedFormBuilder.setRowVisible(view.authenticationLabel, false);
				ExtendedFormBuilder.setRowVisible(view.pppoeObtainRadio, false);
				ExtendedFormBuilder.setRowVisible(view.specifyIpRadio, false);
				ExtendedFormBuilder.setRowVisible(view.staticIpLabel, false);
			}
			
			// hide the dhcp radio
			if (!WizardPage.services.getFirewall().isFeatureEnabled(5)
					|| sslEnabled)
			{
				hideSecondaryOption();					
			}
		}
		updateClusterVisibility(sinc);
		
		Dimension pSize = view.getPreferredSize();
		// Subtracts the chosen reduction, e.g. a 600-high preferred size becomes 350 when 250 is
		// removed.
		pSize.setSize(pSize.getWidth(), pSize.getHeight() - sTreduction);
		view.setPreferredSize(pSize);
	}
	
	/**
	 * Only ever hides the pool row; nothing here shows it again.
	 */
	private void updateClusterVisibility(boolean sinc)
	{
		// Hide the pool row unless it applies
        if (!AppState.isAnyMode()
                || WizardPage.services.isMultiMode() && !sinc
                || MainFrameController.getInstance2().isSystemFrame())
        {
            ExtendedFormBuilder.setRowVisible(view.ipPoolService, false);
        }
	}
	
	/**
	 * Hides the PPPoE radio and its group panel, so that mode cannot be picked, and sets the
	 * panel's width to 250.
	 */
	private void hideFailoverRows()
	{
		view.pppoeRadio.setVisible(false);
		view.groupPanel.setVisible(false);
		FormValidator.setComponentWidth(view.groupPanel, 250);
	}
	
	private void hideSecondaryOption()
	{
		view.dhcpRadio.setVisible(false);
	}
	
	private void hidePrimaryFields()
	{
		view.ipSection.setVisible(false);
		view.staticIpRadio.setVisible(false);
	}

	/** 
	 * @return The JComponent view that this class manages.
	 */
	public InterfacePage getView()
	{
		return view;
	}

	/**
	 * Convenience method for retrieving the firewall stubInterface that is currently being edited.
	 * 
	 * @return The stubInterface that is currently selected in the table.
	 */
	private FirewallInterface getSelectedEntry()
	{
		// Returns the model row at the table's selected index; only called when editing, so the
		// selection must still point at the interface being edited.
		final EnhancedTable table = host.getTable();
		final int row = table.getSelectedRow();
		return (FirewallInterface)table.getSortableModel().getRowAt(row);
	}

	/**
	 * Load the stubInterface information using values from the current FirewallInterface.
	 */
	public void loadInterface()
	{
		// When adding, stubInterface stays null; every later use of it in this method sits behind
		// an editing check.
		final FirewallInterface stubInterface = editing ? getSelectedEntry() : null;
		// Passes false when adding, so adjustLayout takes its non-compact branches.
		adjustLayout(stubInterface != null && stubInterface.isCompact());

		// A null or empty name counts as no existing name; validateInput uses this flag to decide
		// about limit checks and the removal prompt.
		if (stubInterface != null && stubInterface.getNameIf() != null && stubInterface.getNameIf().length() > 0)
		{
			hasExistingName = true;
		}
		else
		{
			hasExistingName = false;
		}
		
		if (WizardPage.services.isMultiMode())
		{
			view.enableInterfaceBox.setVisible(false);
		}
		else
		{
			// A new interface defaults to enabled; an edited one shows the inverse of isDown.
			view.enableInterfaceBox.setSelected(editing ? !stubInterface.isDown() : true);
		}

		if (editing)
		{
			// Read only. Static text shows the name of the stubInterface
			view.interfaceCombo.setVisible(false);
			view.statusLabel.setText(stubInterface.getDisplayName());
		}
		else
		{
			view.statusLabel.setVisible(false);
			AsdmDeviceUtils.populateInterfaceComboFor(MainFrameController.currentDevice(), view.interfaceCombo);
		}

		if (editing)
		{
			// Populate the name field with the current name
			view.interfaceNameField.setText(stubInterface.getNameIf());

			// The name stays read-only for an invalid interface; saveInterface likewise writes the
			// name only when isValid holds.
			if (!stubInterface.isValid())
			{
				view.interfaceNameField.setEnabled(false);
			}
		}

		// Address settings are loaded in single-context mode, or in multi-context mode on ISA/SAD devices.
		if (!WizardPage.services.isMultiMode() || Firewall.getInstance().isTrafficAppliance() && WizardPage.services.isMultiMode())
        {
			if (editing)
			{
				// Select the mode to load
				if (stubInterface.isDhcpEnabled())
				{
					view.dhcpRadio.setSelected(true);
				}
				else if (stubInterface.isPppoeEnabled())
				{
					view.pppoeRadio.setSelected(true);
					loadPppoeSettings(stubInterface);
				}
				else
				{
					view.staticIpRadio.setSelected(true);

					// Only the first address and mask are shown; if setMask throws, the error is
					// ignored and the mask combo keeps its value.
					view.ipAddressField.setText(InterfaceListView.getIpAddresses(stubInterface)[0]);
					try
					{
						view.subnetMaskField.setMask(InterfaceListView.getSubnetMasks(stubInterface)[0]);
					}
					catch (Exception exception)
					{
						// pass
					}
				}
			}
		}
		if (editing)
		{
			int securityLevel = stubInterface.getSecurityLevel();

			// A negative level shows as an empty field, e.g. -1 gives an empty field while 0 shows
			// "0".
			if (securityLevel >= 0)
			{
				view.securityLevelField.setText(String.valueOf(securityLevel));
			}
			else
			{
				view.securityLevelField.setText("");
			}
		}

		// Handle the name lock
		if (editing && stubInterface.isNameLocked())
		{
			view.interfaceNameField.setEditable(false);
		}
		if (editing)
		{
			view.ipPoolService.getEditorField().setText(stubInterface.getTextValue());
		}
		// Runs last, so enablement reflects the radios selected above.
		updateEnabledStates();
	}

	/**
	 * load pppoe settings info data
	 * @param stubInterface FirewallInterface 
	 */
	private void loadPppoeSettings(FirewallInterface stubInterface)
	{
		// Finds the VPDN group named in the interface's PPPoE settings, then the username linked
		// by the group's local name. Either may be missing, in which case the matching fields are
		// cleared; a missing group also selects PAP.
		RuleSetConfig vpdnConf = WizardPage.services.getRuleSetConfig();
		VpdnGroup group = null;
		VpdnUsername username = null;
		if( null != vpdnConf )
		{
	        group = vpdnConf.findEntry( stubInterface.getPppoeSettings().getGroupName() );
	        if( null != group )
			    username = vpdnConf.findItem( group.getLocalname() );
		}

        if (group != null)
        {
            view.groupNameField.setText( group.getName() );

            // Authentication is tested CHAP first, then MS-CHAP, with PAP as the fallback.
            if (group.isChap())
            {
                view.chapRadio.setSelected( true );
            }
            else if (group.isMschap())
            {
                view.mschapRadio.setSelected( true );
            }
            else
            {
                view.papRadio.setSelected( true );
            }
        }
        else
        {
             view.groupNameField.setText( "" );
            view.papRadio.setSelected(true);
        }

        if (username != null)
        {
            view.usernameField.setText( username.getUsername() );

            final int type = username.getEncryptionType();
            // Both password fields get the stored password and encryption type, so validatePppoe's
            // match check passes when the user changes nothing.
            view.passwordField.setText( username.getPassword() );
            view.passwordField.setEncryptionType( type );

            view.confirmPasswordField.setText( username.getPassword() );
            view.confirmPasswordField.setEncryptionType( type );
        }
        else
        {
            view.usernameField.setText( "" );
            view.passwordField.setText( "" );
            view.passwordField.setEncryptionType( 0 );
            view.confirmPasswordField.setText( "" );
            view.confirmPasswordField.setEncryptionType( 0 );
        }

        if (stubInterface.getPppoeSettings().isObtainIpUsingPppoe())
        {
            view.pppoeObtainRadio.setSelected( true );
        }
        else
        {
            view.specifyIpRadio.setSelected( true );

        }

        // The static address fields are filled only when a primary IP exists and PPPoE is not set
        // to obtain the address.
        if (stubInterface.getPrimaryIp() != null && !stubInterface.getPppoeSettings().isObtainIpUsingPppoe())
        {
            view.staticIpField.setText( stubInterface.getPrimaryIp().toString() );
            view.staticSubnetField.setSelectedItem( stubInterface.getPrimaryMask().toString() );
        }
		
	}

	/**
	 * The name to used for the interface. Name may be an empty String.
	 * 
	 * @return interface name
	 */
	public String getInterfaceName()
	{
		// Both validateInput and saveInterface read the name through this method, so they see the
		// same text.
		return host.getFieldText(view.interfaceNameField);
	}

	/**
	 * Save the changes back to the firewall stubInterface.
	 */
	public void saveInterface()
	{
		// isActive calls this only after validateInput returns true. Integer.parseInt on the
		// security field throws NumberFormatException on non-numeric text, so the validation must
		// come first.
		FirewallInterface stubInterface = editing ? getSelectedEntry() : null;

		String newName = getInterfaceName();

		if (!editing)
		{
			// Look up the selected interface, creating it if missing
			final Firewall firewallConfig = WizardPage.services.getFirewall();
			// When adding, the combo names a hardware interface; an existing FirewallInterface
			// with that name is updated in place, and a new one is built only when none is found.
			final String name = (String)view.interfaceCombo.getSelectedItem();
			stubInterface = firewallConfig.findInterface(name);
			
			if( stubInterface == null )
				stubInterface = new FirewallInterface(firewallConfig, name, newName);
		}

		
		if (stubInterface.isValid())
		{
			stubInterface.setNameIf(newName);
		}
	
		stubInterface.setSecurityLevelAndFirewall(Integer.parseInt(view.securityLevelField.getText().trim()));
		
		// Equivalent to "single context or traffic appliance"; the extra multi-mode test adds
		// nothing.
		boolean singleContextAndIsaOrSad = !WizardPage.services.isMultiMode() || Firewall.getInstance().isTrafficAppliance() && WizardPage.services.isMultiMode();
        if (singleContextAndIsaOrSad)
        {
			// Save the mode
			stubInterface.setPppoeEnabledInternal(view.pppoeRadio.isSelected());
			stubInterface.setDhcpEnabled(view.dhcpRadio.isSelected());

			if (view.staticIpRadio.isSelected())
			{
				String ipString = host.getFieldText(view.ipAddressField);


                String mask = host.getComboText(view.subnetMaskField);

				// A blank IP clears both address and mask, and any mask text is ignored.
				if (ipString.length() > 0)
				{
					stubInterface.setIpAndMask(new IpAddress(ipString), new NetworkMask(mask));
				}
				else
				{
					stubInterface.setIpAndMask(null, null);
				}
			}
		}
		
		// loadInterface hides this box in multi-context mode, so the enabled state is left
		// untouched there.
		if(view.enableInterfaceBox.isVisible())
		    stubInterface.setEnabled(view.enableInterfaceBox.isSelected());
		
		if ( view.ipPoolService.isVisible() && view.ipPoolService.isEnabled() )
		{
			stubInterface.setTextValue(view.ipPoolService.getEditorField().getText().trim());
		}

		// Save pppoe details
		if (view.pppoeRadio.isSelected())
		{
			// Cleared here, then set again inside savePppoeSettings from the obtain/specify
			// radios.
			stubInterface.getPppoeSettings().setObtainIpUsingPppoe(false);
			savePppoeSettings(stubInterface);
		}

	}
	
	/**
	 * Reuses the group with the typed name, or creates one with dial-out "pppoe" and adds it. It
	 * then points the group's local name at the typed username, creating or updating that username
	 * entry, and copies the auth flags and address choice. vpdnConf is used without a null check
	 * here, unlike in loadPppoeSettings.
	 */
	private void savePppoeSettings( FirewallInterface stubInterface )
	{
        RuleSetConfig vpdnConf = WizardPage.services.getRuleSetConfig();

        String groupName = view.groupNameField.getText().trim();
        VpdnGroup group = vpdnConf.findEntry( groupName );

        String username = view.usernameField.getText().trim();
        String password = new String( view.passwordField.getPassword() );
        int type = view.passwordField.getEncryptionType();



        if (group == null) // create a new group
        {
			group = new VpdnGroup( groupName );
            group.setRequestDialout( "pppoe" );
            vpdnConf.addEntry( group );
        }

		// group names are always equal at this point

		// check our username and change if necessary
		String localName = group.getLocalname();
		if(localName == null)
			localName = "";

		// the local name is a link to an actual username object!
		if( !username.equals(localName))
		{
			// Switching usernames removes the old entry: local name "a" changed to "b" removes "a"
			// and links "b"; changed to empty, it removes "a" and leaves an empty link.
			if( localName.length() != 0 )		// if there's a name, remove it.
				vpdnConf.removeItemByName( localName );

			group.setLocalname( username );
		}

		// don't bother adding an empty username
		if( username.length() != 0 )
		{
			// An existing user is updated only when the password text differs; a new encryption
			// type with the same password text is not written.
			VpdnUsername vpdnUser = vpdnConf.findItem( username );

			if( vpdnUser == null )
				vpdnConf.addItem( new VpdnUsername( username, password, type, false ) );

			else if( !vpdnUser.getPassword().equals( password ))
			{
				vpdnUser.setPassword( password );
				vpdnUser.setEncryptionType( type );
			}
		}

		boolean pap = view.papRadio.isSelected();
		boolean chap = view.chapRadio.isSelected();
		boolean mschap = view.mschapRadio.isSelected();

		// check our authentication
		if( group.isPap() != pap || group.isChap() != chap || group.isMschap() != mschap )
		{
			group.setPap( pap );
			group.setChap( chap );
			group.setMschap( mschap );
		}

		// whether the IP address is obtained automatically
		stubInterface.getPppoeSettings().setObtainIpUsingPppoe( view.pppoeObtainRadio.isSelected() );


		// check specify IP Panel
		if( view.specifyIpRadio.isSelected() )
		{
			stubInterface.getPppoeSettings().setObtainIpUsingPppoe(false);
			stubInterface.setIpAndMask(
					new IpAddress(host.getFieldText(view.staticIpField)),
					new NetworkMask(host.getComboText(view.staticSubnetField))
			);
		}
		else
		{
			stubInterface.setIpAndMask(null,null);
		}
		

		// Storing the group name lets loadPppoeSettings find this group on the next edit.
		stubInterface.getPppoeSettings().setGroupName( groupName );
	}

	/**
	 * Test if there is enough information to complete this step.
	 */
	public boolean validateInput()
	{
		// Checks run in a fixed order and stop at the first failure, which either shows an error
		// and focuses the field or asks for confirmation. The order is: VLAN limit,
		// named-interface limits, name syntax, name-removal prompt, duplicate name, security
		// level, PPPoE fields, security-level-change prompt, static IP and mask, disable/IP-change
		// prompt, cluster pool, then the default-interface rename prompt.
		final Firewall firewallConfig = WizardPage.services.getFirewall();
		int index = host.getTable().getSelectedRow();
		FirewallInterface stubInterface = editing ? getSelectedEntry() : null;
		String interfaceName = getInterfaceName();

		String error = null;

		// Check the VLAN limit
		if (firewallConfig.isPrimaryState())
		{
			// In the primary state, adding or editing a named interface is refused once the VLAN
			// limit is reached.
			if ((!editing || editing && stubInterface.isNamed()) && firewallConfig.hasVlanLimit())
			{
				error = "You cannot have more than " + firewallConfig.getConfigRoot().getMaxInterfaces() + " VLANs in your system.";

				FormValidator.showErrorAndFocus(view, view.interfaceNameField, error);
				return false;
			}
		}

		// Limits only matter when a name is given to an interface that had none.
		if (!hasExistingName && interfaceName.length() > 0)
		{
			error = null;

			// Check the limits on named interfaces
			if (firewallConfig.isPrimaryState())
			{
				if ((!editing || stubInterface.isNamed()) && firewallConfig.isInterfaceLimited())
				{
					error = "You cannot have more than " + firewallConfig.getConfigRoot().getMaxInterfaces()
							+ " named interfaces in your system.";
				}
			}
			else if (firewallConfig.hasEnoughPlainInterfaces())
			{
				error = "You cannot have more than " + firewallConfig.minimumNamedInterfaces()
						+ " named non-management interfaces in your system.";
			}

			if (error != null)
			{
				FormValidator.showErrorAndFocus(view, view.interfaceNameField, error);
				return false;
			}
		}

		error = null;

		// first validate the interface name
		error = InterfacesPanel.validateName(interfaceName);
		
		if (error != null)
		{
			FormValidator.showErrorAndFocus(view, view.interfaceNameField, error);
			return false;
		}

		if (editing)
		{
			// Prompt the user about removing the name of an existing interface.
			if (hasExistingName && stubInterface.isValid() && (interfaceName == null || interfaceName.trim().length() == 0))
			{
				String title2 = "Interface Name Removal";
				String message = "Removing the name of an interface will remove other sub-commands under " + 
						"the interface, as well as other commands referencing the interface." + 
						"\nAny network connection to the interface will be disconnected!" +
						"\nDo you still want to continue?";

				int option = FrameDialog.showConfirm(view, title2, message, 1,
		                 "OK", "Cancel", null, null, null);
				
				if (option == FrameDialog.RESULT_CANCEL)
				{
					view.interfaceNameField.requestFocus();
					return false;
				}
			}
		}

		// ensure no other interface has the same name
		if (!editing || (stubInterface != null && stubInterface.isValid()))
		{
			// indexOfInterfaceName gives -1 when no row has the name. When editing, a match at the
			// edited row itself passes: editing row 2 and finding position 2 passes, while finding
			// position 0 fails.
			int position = host.indexOfInterfaceName(interfaceName);

			if (position != -1 && (!editing || index != position))
			{
				error = "You already have an interface of the same name.  Please enter a different name.";

				FormValidator.showErrorAndFocus(view, view.interfaceNameField, error);
				return false;
			}
		}

		// The two defaults differ, and -100 is what validateSecurityLevel receives when the field
		// is blank or not a number.
		int oldSecurityLevel = -1;
		int newSecurityLevel = -100;
		
        //save old security level for warning. 
        if(editing)
        {
            try
            {
                // Turning the int into text and parsing it back leaves oldSecurityLevel equal to
                // getSecurityLevel().
                String slevel = String.valueOf(stubInterface.getSecurityLevel());

                if (slevel.length() > 0)
                {
                    oldSecurityLevel = Integer.parseInt(slevel);
                }
            }
            catch (NumberFormatException nfe)
            {
        		// pass
            }
        }
        
		String securityLevel = "";
		try
		{
			securityLevel = host.getFieldText(view.securityLevelField);
			
			if (securityLevel != null && securityLevel.length() > 0)
			{
			   newSecurityLevel = Integer.parseInt(securityLevel);
			}
		}
		catch (NumberFormatException nfe)
		{
			// pass
		}

		securityLevel = "";
		error = FirewallInterface.validateSecurityLevel(newSecurityLevel, interfaceName, false);

		if (error != null)
		{
			FormValidator.showErrorAndFocus(view, view.securityLevelField, error);
			return false;
		}
		
		// vpdn
		if( view.pppoeRadio.isSelected() && !validatePppoe() )
		{
			// Don't move, error is shown by validatePppoe
			return false;
		}

		if(editing && stubInterface != null)
		{
			// Because oldSecurityLevel equals the stored level, both tests compare the same pair;
			// the prompt appears only when the typed level differs.
			if(stubInterface.getSecurityLevel() != newSecurityLevel && newSecurityLevel != oldSecurityLevel)
			{
                int result = FrameDialog.showConfirm(view, "Security Level Change", ValidationMessages.securityLevelChangeWarning,
					1, "OK", "Cancel", null, null, null);

                if (result == FrameDialog.RESULT_CANCEL)
                {
                    return false;
                }
			}
		}
		// Validate the static ip address settings
		if ((!WizardPage.services.isMultiMode() || Firewall.getInstance().isTrafficAppliance()) && view.staticIpRadio.isSelected())
		{
			if (!host.checkIpAddress(view.ipAddressField, view.ipAddressLabel, false))
			{
				return false;
			}

			if (!host.checkNetmask(view.subnetMaskField, view.subnetMaskLabel, false))
			{
				return false;
			}
			
			String mask = host.getComboText(view.subnetMaskField);

			// The all-ones mask is rejected separately after the general netmask check.
			if (mask.equals("255.255.255.255"))
			{
				String errorMessage = "255.255.255.255 is not a valid subnet mask for an interface. The IP address and subnet mask are usually provided by your ISP or network administrator. Please contact them for the correct values.";

                error = errorMessage;
				FormValidator.showErrorAndFocus(view, view.subnetMaskField, error);
				return false;				
			}


			// Prompt if the interface was previously disabled.
			if ( editing && WizardPage.services.isPrimary( stubInterface ) )
			{
				boolean enable = view.enableInterfaceBox.isSelected();
				// Make sure the interface was disabled first.
				boolean disableChanged = !enable && stubInterface != null && enable != stubInterface.isEnabled();
				boolean ipChanged = stubInterface != null && stubInterface.getPrimaryIp() != null && !stubInterface.getPrimaryIp().hasText( view.ipAddressField.getText().trim() );
				
				if( disableChanged || ipChanged )
				{
					String title3 = "Edit Interface Settings";
					String message = ValidationMessages.disableInterfaceWarning;
		             int result = FrameDialog.showConfirm(view, title3, message, 1, "Yes", "No", null, null, null);
		            
		             if (result == FrameDialog.RESULT_CANCEL)
		             {
		                 return false;
		             }
				}
			}

			if ( AppState.isAnyMode() && view.ipPoolService.isVisible() && view.ipPoolService.isEnabled() )
			{
				// Stops on an invalid pool; otherwise the default-interface name check below still runs.
				if (!validateClusterPool())
				{
					return false;
				}
			}
		}
		
        // Compares by reference with the default interface object; renaming it prompts unless
        // defaults are locked.
        if (!WizardPage.services.isDefaultLocked() && stubInterface == WizardPage.services.getDefaultInterface())
        {
            String newLogicalName = interfaceName;
            String originalLogicalName = stubInterface.getNameIf();

            if (!newLogicalName.equals(originalLogicalName))
            {
                String title3 = "Interface Name Change";
                String message = "Changing the names of the default outside or inside interface may cause a variety of problems. Do you still wish to proceed?";
                int result = FrameDialog.showConfirm(view, title3, message, 1, "OK", "Cancel", null, null, null);

                if (result == FrameDialog.RESULT_CANCEL)
                {
                    return false;
                }
            }
        }
		
		return true;
	}
	
	/**
	 * Validation for cluster pool
	 * @return true when valid
	 */
	public boolean validateClusterPool()
	{
		// With an IP address, the pool must pass the editor's format check, be non-empty, and lie
		// in the address's subnet without overlapping the address. Without an address, any pool is
		// refused. Both blank passes.
		String ipAddress = view.ipAddressField.getText().trim();
		String pool = view.ipPoolService.getEditorField().getText().trim();
		if ( !FormValidator.isBlank(ipAddress) )
		{
			// Validation 1. Check the field format. It should be [ip1-ip2]
			if ( !view.ipPoolService.validateSelection() )
			{
				return false;
			}
			
		    // Validation 2. [Required] Check the field must not be empty
		    if ( FormValidator.isBlank(pool) )
			{
				StandardDialog2.showMessage(view, "Cluster pool must be specified on this interface.", 2);
				return false;
			}
			
		    // Validation 3. [Range] Pool within the subnet
		    if ( !FormValidator.isAddressInPool(Firewall.getInstance().getAclPool().findLocalPoolByName(pool), view.ipAddressField.getText().trim(),
                view.subnetMaskField.getSelectedMask().trim()) )
			{
				StandardDialog2.showMessage(view, "Cluster IP pool must be within the same " + "subnet as the IP address of this interface and " +
                    "the IP address must not overlap with the pool.", 2);
				view.ipPoolService.requestFocus();
				return false;
			}
		}
		else if ( FormValidator.isBlank(ipAddress) && !FormValidator.isBlank(pool) )
		{
			StandardDialog2.showMessage(view, "IP address need to be provided for the " +  "IP Address Pool. Otherwise please remove IP address pool. ", 2);
			view.ipAddressField.requestFocus();
			return false;
		}
		return true;
	}
	
    /**
     * Returns true if the information for vpdn wizard panel was filled out correct.
     * @return true if valid
     */
    public boolean validatePppoe()
    {
    	// The group name is required. A password requires a username and a username requires a
    	// password, so both are given or neither: username "u" with an empty password fails on the
    	// password field.
    	String username = host.getFieldText( view.usernameField );
    	String password = host.getPasswordText( view.passwordField );
    	String confirmPassword = host.getPasswordText( view.confirmPasswordField );

    	if (!host.requireField( view.groupNameField, view.groupNameLabel ))
    		return false;
    	
        if ( password.length() > 0 && !host.requireField( view.usernameField, view.usernameLabel ))
            return false;
        
        if ( username.length() > 0 && !host.requireField( view.passwordField, view.passwordLabel ))
            return false;

        // Also compared when both are empty, which matches and passes.
        if ( !password.equals( confirmPassword ))
        {
        	FormValidator.showErrorAndFocus(view, view.passwordField, "The passwords do not match.  Please re-enter the passwords.");
        	return false;
        }
        	
        if( view.specifyIpRadio.isSelected() )
        {
	        if (!host.checkIpAddress( view.staticIpField, view.staticIpLabel, true ))
	            return false;
	        if (!host.checkNetmask( view.staticSubnetField, view.staticSubnetLabel, true ))
	            return false;

			String ipNetmask = host.getComboText( view.staticSubnetField );

			if( ipNetmask.equals( "255.255.255.255" ))
			{
				FormValidator.showErrorAndFocus(this, view.staticSubnetField, "255.255.255.255 is not a valid subnet mask for an interface. The IP address and subnet mask are usually provided by your ISP or network administrator. Please contact them for the correct values.");
				return false;
			}
        }
        
        return true;
    }

	/**
	 * Validates the input and saves it when it is valid.
	 * 
	 * @return True if the input was valid and saved; False otherwise.
	 */
	@Override
	public boolean isActive()
	{
		// Validation must succeed before anything is written, so a failed check leaves the
		// FirewallInterface and VPDN entries unchanged.
		if (this.validateInput())
		{
			this.saveInterface();
			return true;
		}
		else
		{
			return false;
		}
	}

	/** @return True always. */
	@Override
	public boolean isCancelAllowed()
	{
		return true;
	}

	/** @return The help id for this page */
	@Override
	public String getCaption()
	{
		return "quick_config_wiz_other_interface_config_edit_int";
	}

	/**
	 * In any-mode, ClusterManager decides whether the name is editable and whether the address and
	 * pool rows are enabled. Otherwise the static IP and mask follow staticIpRadio. The PPPoE
	 * controls follow pppoeRadio, and its static address rows also need specifyIpRadio.
	 */
	private void updateEnabledStates()
	{
		boolean staticEnabled = view.staticIpRadio.isSelected();
		boolean pppoeEnabled = view.pppoeRadio.isSelected();


		if (AppState.isAnyMode())
		{
			// Null when adding; ClusterManager receives it as is.
			FirewallInterface stubInterface = (editing) ? getSelectedEntry() : null;
			boolean shown = ClusterManager.isInterfaceShown(stubInterface);
			boolean enabled = ClusterManager.isInterfaceEnabled(stubInterface);
			boolean editable = ClusterManager.isInterfaceEditable(stubInterface);

			view.interfaceNameLabel.setEnabled(editable);
			view.interfaceNameField.setEnabled(editable);
			
			ExtendedFormBuilder.setRowEnabled( view.ipAddressField, staticEnabled && shown );
			if(  view.ipPoolService.isVisible() )
			    ExtendedFormBuilder.setRowEnabled(view.ipPoolService, enabled);
		}
		else
		{
			view.subnetMaskField.setEditable( staticEnabled );
			view.subnetMaskField.setEnabled( staticEnabled );
			view.subnetMaskLabel.setEnabled( staticEnabled );

			view.ipAddressField.setEditable( staticEnabled );
			view.ipAddressField.setEnabled( staticEnabled );			
			view.ipAddressLabel.setEnabled(staticEnabled);
		}

		// Do the same to the PPPoE page
		view.groupNameLabel.setEnabled( pppoeEnabled );
		view.groupNameField.setEnabled( pppoeEnabled );
		view.groupNameField.setEditable( pppoeEnabled );
	
		view.usernameLabel.setEnabled( pppoeEnabled );
		view.usernameField.setEnabled( pppoeEnabled );
		view.usernameField.setEditable( pppoeEnabled );
	
		view.passwordLabel.setEnabled( pppoeEnabled );
		view.passwordField.setEnabled( pppoeEnabled );
		view.passwordField.setEditable( pppoeEnabled );
		
		view.confirmPasswordLabel.setEnabled( pppoeEnabled );
		view.confirmPasswordField.setEnabled( pppoeEnabled );
		view.confirmPasswordField.setEditable( pppoeEnabled );
	
		view.authenticationLabel.setEnabled( pppoeEnabled );
		view.chapRadio.setEnabled( pppoeEnabled );
		view.papRadio.setEnabled( pppoeEnabled );
		view.mschapRadio.setEnabled( pppoeEnabled );

		view.specifyIpRadio.setEnabled( pppoeEnabled );
		view.pppoeObtainRadio.setEnabled( pppoeEnabled );
		view.authPanel.setEnabled(pppoeEnabled);
		view.staticIpLabel.setEnabled(pppoeEnabled && view.specifyIpRadio.isSelected());
		view.staticIpField.setEnabled( pppoeEnabled && view.specifyIpRadio.isSelected() );						
		view.staticIpField.setEditable( pppoeEnabled && view.specifyIpRadio.isSelected() );						
		
		view.staticSubnetLabel.setEnabled(pppoeEnabled && view.specifyIpRadio.isSelected());
		view.staticSubnetField.setEnabled( pppoeEnabled && view.specifyIpRadio.isSelected() );						
		view.staticSubnetField.setEditable( pppoeEnabled && view.specifyIpRadio.isSelected() );						
	}

	/**
	 * Listen for item changes from the radio buttons.  Updates the enabled states of components.
	 * 
	 * @param event ItemEvent.
	 */
	@Override
	public void itemStateChanged(ItemEvent event)
	{
		// A radio switch within a group fires for both the deselected and the selected button; the
		// update only reads the current state, so running it twice gives the same result.
		updateEnabledStates();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ManagerApplet getContext()
	{
		return host.getContext();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getHelpTopic()
	{
		// The caption string doubles as the help topic.
		return getCaption();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Searchable2[] getSubItems()
	{
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Component getComponent()
	{
		return view;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void activate2()
	{
		// no-op
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean canActivate()
	{
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean canDeactivate()
	{
		// Leaving the page validates and saves; deactivation is refused when validation fails.
		return isActive();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void deactivate()
	{
		// no-op
	}
}

