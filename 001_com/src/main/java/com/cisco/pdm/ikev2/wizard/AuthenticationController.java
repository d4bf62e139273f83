/*
 * Binds a peer authentication form to the IKEv2 attributes of the wizard's tunnel group, in both
 * directions. onEnter copies the stored local key or trust point, remote key, certificate and EAP
 * flags into the form and decides which controls are enabled. onLeave writes the controls back to
 * the same attributes. While the page is shown, actionPerformed and itemStateChanged keep the
 * enabled states consistent, for example EAP forcing local certificate mode, and isValid checks
 * key lengths and the certificate choice. The constructor wires the listeners and the radio group
 * once, before any onEnter.
 */
package com.cisco.pdm.ikev2.wizard;

import com.cisco.pdm.pdmdata.vpn2.IpsecTunnelGroup;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.cert.ui.CertTrustPoints;
import com.cisco.pdm.wizard.page.WizardStep;
import com.cisco.pdm.vpn.wizard.WizardDataModel;
import com.cisco.ui.widgets.MessageDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

public class AuthenticationController extends WizardStep implements ActionListener, ItemListener
{
	// action commands
	private static final String MANAGE_COMMAND = "MANAGE BUTTON";
	private static final String EAP_COMMAND = "EAP CheckBox";
	private static final String RA_CERT_COMMAND = "Use Certificate in RA";
	private static final String ENABLE_LA_COMMAND = "Enable LA";
	private static final String PSK_LA_COMMAND = "Use PSK in LA";
	private static final String CERT_LA_COMMAND = "Use CERT in LA";
	private static final String RA_PSK_COMMAND = "RA PSK CheckBox";
	private static final String RA_SHOW_PASSWORD_COMMAND = "RA Show Password";
	private static final String LA_SHOW_PASSWORD_COMMAND = "LA Show Password";
	
	private static final char MASK_NONE = '\000';
	private static final char MASK_CHAR = '*';
	
	/**
	 * The form whose public controls are read and written directly by every handler in this class.
	 */
	private PeerAuthenticationPanel m_form;
	/**
	 * Applet handed to the trust point refresh when the Manage button is pressed.
	 */
	private ManagerApplet context;

	public AuthenticationController(PeerAuthenticationPanel form, RemoteAccessConfigurator vpnContext, ManagerApplet context)
	{
        // The configurator goes to the step base; onEnter and onLeave later cast the inherited
        // callback to WizardDataModel to reach the tunnel group.
        super(vpnContext);
        
        this.context = context;
        
		m_form = form;
		
		// Must come after m_form is assigned, because initComponents dereferences the form's
		// controls.
		initComponents();
	}
	
	@Override
	public void onEnter()
	{
		// In these attributes a null local key, trust point or remote key means that value is not
		// set.
		IpsecTunnelGroup ipsec = ((WizardDataModel)callback).getGroupName().getIpsecAttributes();
		
		String localPsk = ipsec.getIkev2LocalPreSharedKeyRaw();
		String localCert = ipsec.getIkev2LocalTrustPoint();
		String remotePsk = ipsec.getIkev2RemotePreSharedKeyRaw();
		boolean remoteCertRequired = ipsec.isIkev2RemoteCertRequired();
		boolean remoteEap = ipsec.isIkev2RemoteEap();
		boolean eapQueryIdentity = ipsec.isEapQueryIdentity();

		// Local Authentication
        boolean locAuth = localCert != null;
        // Local authentication counts as on when either a trust point or a local key is stored;
        // with only a key stored, locAuth is true and the certificate radio is enabled but not
        // selected.
        if(localPsk != null)
            locAuth = true;

        ipsec.getLocalKeyType();
        ipsec.getRemoteKeyType();
        
		m_form.localAuthCheck.setSelected(locAuth);
		m_form.certificateRadio.setEnabled(locAuth);
		// The PSK radio stays disabled while remote EAP is on, the same rule actionPerformed
		// applies when EAP is toggled.
		m_form.presharedKeyRadio.setEnabled(locAuth && !remoteEap);
		m_form.presharedKeyRadio.setSelected((localPsk != null));
		m_form.certificateRadio.setSelected((localCert != null));
		m_form.localPasswordField.setEnabled(locAuth && (localPsk != null));
		m_form.localPasswordField.setText(localPsk);
		
		m_form.certificateSelector.selectByName(localCert);
		
		// Remote Authentication
		JComponent[] comps = new JComponent[] { m_form.peerPasswordField };
		// The remote key field is enabled only when a remote key is stored, mirroring the
		// RA_PSK_COMMAND handling.
		m_form.presharedKeyCheck.setSelected(remotePsk != null);
		setComponentsEnabled(comps, m_form.presharedKeyCheck.isSelected());
		m_form.peerPasswordField.setText(remotePsk);
		
		m_form.certificateAuthCheck.setSelected(remoteCertRequired);
		m_form.eapCheck.setSelected(remoteEap);
		// The identity query shows as selected only when EAP is also on, so a stored query flag
		// without EAP appears cleared and onLeave then writes false.
		m_form.eapIdentityCheck.setEnabled(remoteEap);
		m_form.eapIdentityCheck.setSelected(remoteEap && eapQueryIdentity);

	}


	@Override
	public void onLeave()
	{
		IpsecTunnelGroup ipsec = ((WizardDataModel)callback).getGroupName().getIpsecAttributes();
		
		String localPsk = m_form.localPasswordField.getText().trim();
		String remotePsk = m_form.peerPasswordField.getText().trim();
		String selectedCert = m_form.certificateSelector.getSelectedName();
		boolean requireCert = m_form.certificateAuthCheck.isSelected();
		boolean remoteEap = m_form.eapCheck.isSelected();
		boolean eapQueryIdentity = m_form.eapIdentityCheck.isSelected();
		
		boolean locAuth = m_form.localAuthCheck.isSelected();
        boolean locPsk = m_form.presharedKeyRadio.isSelected();
        boolean locCert = m_form.certificateRadio.isSelected();

        
        // A local key is stored only when local authentication is checked and the PSK radio is
        // chosen, otherwise null goes in; the untrimmed field text is passed.
        ipsec.setIkev2LocalPreSharedKeyEmptyAsNull((locAuth && locPsk) ? m_form.localPasswordField.getText() : null);
        // Likewise a trust point is stored only with local authentication and the certificate
        // radio selected.
        ipsec.setIkev2LocalTrustPointEmptyAsNull((locAuth && locCert) ? m_form.certificateSelector.getSelectedName() : null);

        
		// Remote Authentication
		ipsec.setIkev2RemotePreSharedKey((m_form.presharedKeyCheck.isSelected())?m_form.peerPasswordField.getText() : null);

		// These three flags are copied straight from the checkboxes, so a disabled but checked box
		// would still be written.
		ipsec.setIkev2RemoteCertRequired(m_form.certificateAuthCheck.isSelected());
		ipsec.setIkev2RemoteEap(m_form.eapCheck.isSelected());
		ipsec.setEapQueryIdentity(m_form.eapIdentityCheck.isSelected());
		
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Dispatches on the commands assigned in initComponents; a command with no branch here,
		// such as RA_CERT_COMMAND, changes nothing.
		String action = e.getActionCommand();
		
		JComponent[] comps = null;
		
		// Turning EAP off clears and disables the identity query and re-enables the PSK radio only
		// when local authentication is on.
		if (action.equals(EAP_COMMAND))
		{
			m_form.eapIdentityCheck.setEnabled(m_form.eapCheck.isSelected());
			if (!m_form.eapCheck.isSelected())
			{
				m_form.eapIdentityCheck.setSelected(false);
				m_form.presharedKeyRadio.setEnabled(m_form.localAuthCheck.isSelected());
			}
			
			//if EAP is selected then auth mode should be cert and enabling PSK is disallowed
			if (m_form.localAuthCheck.isSelected() && m_form.eapCheck.isSelected())
			{
				// Selecting the certificate radio deselects the PSK radio through the button
				// group, and itemStateChanged then enables the selector and Manage button and
				// disables the local key field.
				m_form.certificateRadio.setSelected(true);
				m_form.presharedKeyRadio.setEnabled(false);
			}
		}
		else if (action.equals(ENABLE_LA_COMMAND))
		{
			// With local authentication on and EAP off, PSK becomes the default mode; the
			// certificate selector and Manage button are left to itemStateChanged.
			if (m_form.localAuthCheck.isSelected())
			{
				if (!m_form.eapCheck.isSelected())
				{
				//if local authentication is enabled then default to PSK
				m_form.presharedKeyRadio.setSelected(true);
				comps = new JComponent[]{
											m_form.presharedKeyRadio, 
											m_form.localPasswordField,
											m_form.certificateRadio
											};
				}
				else
				{
				//if EAP is selected then auth mode should be cert and enabling PSK is disallowed
				m_form.certificateRadio.setSelected(true);
				// With EAP on, only the certificate controls are enabled and the PSK radio keeps
				// whatever disabled state it had.
				comps = new JComponent[]{
											m_form.certificateRadio, 
											m_form.certificateSelector, 
											m_form.manageButton
										};
				}
			}
			else
			{
				// Turning local authentication off disables all five local controls regardless of
				// which radio is selected.
				comps = new JComponent[]{
											m_form.presharedKeyRadio, 
											m_form.localPasswordField,
											m_form.certificateRadio,
                                            m_form.certificateSelector, 
                                            m_form.manageButton
										};
			}
			// In every branch the chosen controls simply follow the checkbox state.
			setComponentsEnabled(comps, m_form.localAuthCheck.isSelected());
		}
		else if (action.equals(MANAGE_COMMAND))
		{
			// Reloads the certificate selector's entries through the applet, so newly managed
			// trust points become selectable.
			CertTrustPoints.refreshIdentityCombo(2, m_form.certificateSelector, context);
		}
		else if (action.equals(RA_PSK_COMMAND))
		{
			// The remote key field follows its checkbox.
			comps = new JComponent[]{
										m_form.peerPasswordField									
									};
			setComponentsEnabled(comps, m_form.presharedKeyCheck.isSelected());
		}
	}
	/**
	 * Enables (or disables) the components of the supplied array.
	 * 
	 * @param components 	the components to enable or disable
	 * @param status		true to enable, false to disable
	 */
	private void setComponentsEnabled(JComponent[] components, boolean status) 
	{
		// only components whose state differs are changed
		for(int i = 0; i < components.length; i++) 
		{
			if(components[i].isEnabled() != status) 
			{
				components[i].setEnabled(status);
			}
		}
	}

	@Override
	public void itemStateChanged(ItemEvent event)
	{
		// Only the two radios register this listener; item events fire on deselection as well as
		// selection, so switching from PSK to certificate disables the key field and enables the
		// selector and Manage button.
		if (event.getSource() instanceof JRadioButton) 
		{
			String command = ((JRadioButton) (event.getSource())).getActionCommand();
			if (command.equals(PSK_LA_COMMAND))
			{
				setComponentsEnabled(new JComponent[] {	m_form.localPasswordField }, 
									m_form.presharedKeyRadio.isSelected());
			}
			else if (command.equals(CERT_LA_COMMAND))
			{
				setComponentsEnabled(new JComponent[] {	m_form.certificateSelector,
														m_form.manageButton },
														m_form.certificateRadio.isSelected());
			}
		}
	}
	
	private void initComponents()
	{
		// disable all fields and checkboxes for initial state
		m_form.certificateAuthCheck.setSelected(false);
		m_form.eapCheck.setSelected(false);
		m_form.eapIdentityCheck.setEnabled(false);
		m_form.eapIdentityCheck.setSelected(false);
		m_form.localAuthCheck.setSelected(false);
		//if local authentication is enabled then default to PSK 
		m_form.presharedKeyRadio.setSelected(true);
		
		// Every dependent control starts disabled; onEnter later enables those that the stored
		// values call for.
		setComponentsEnabled(new JComponent[]{	m_form.peerPasswordField,
												m_form.presharedKeyRadio,
												m_form.localPasswordField,
												m_form.certificateRadio,
												m_form.certificateSelector,
												m_form.manageButton
											},
											false);

		// register action listeners/commands/item listeners
		//register Radio Buttons
		ButtonGroup group = new ButtonGroup();
		// The group makes the two local modes mutually exclusive, which the itemStateChanged logic
		// depends on.
		group.add(m_form.presharedKeyRadio);
		group.add(m_form.certificateRadio);

        //register action commands
		m_form.presharedKeyCheck.setActionCommand(RA_PSK_COMMAND);
		m_form.certificateAuthCheck.setActionCommand(RA_CERT_COMMAND);
		m_form.eapCheck.setActionCommand(EAP_COMMAND);
		m_form.localAuthCheck.setActionCommand(ENABLE_LA_COMMAND);
		m_form.presharedKeyRadio.setActionCommand(PSK_LA_COMMAND);
		m_form.certificateRadio.setActionCommand(CERT_LA_COMMAND);
		m_form.manageButton.setActionCommand(MANAGE_COMMAND);
		m_form.presharedKeyCheck.setActionCommand(RA_PSK_COMMAND);
		// register ActionListeners
		m_form.presharedKeyCheck.addActionListener(this);
		m_form.certificateAuthCheck.addActionListener(this);
		m_form.eapCheck.addActionListener(this);
		m_form.eapIdentityCheck.addActionListener(this);
		m_form.localAuthCheck.addActionListener(this);
		m_form.manageButton.addActionListener(this);

		// register ItemListeners
		m_form.presharedKeyRadio.addItemListener(this);
		m_form.certificateRadio.addItemListener(this);
	}

	/**
	 * Checks run in a fixed order and the first failure shows a dialog and returns false, so only
	 * one error is reported at a time.
	 */
	@Override
	public boolean isValid()
	{
		// validate remote Authentication PSK
		if (m_form.presharedKeyCheck.isSelected())
		{
			// empty PSK?
			if (m_form.peerPasswordField.getText() == null || m_form.peerPasswordField.getText().trim().length() == 0)
			{
				MessageDialogs.showErrorAndFocus(m_form, 
											m_form.peerPasswordField, 
											"Preshared key cannot be empty");
				return false;
			}

			
			// The length limit is checked on the untrimmed text and is inclusive: 128 characters
			// pass, 129 fail.
			if (!isWithinPskLength(m_form.peerPasswordField.getText()))
			{
				MessageDialogs.showErrorAndFocus(m_form, 
						m_form.peerPasswordField, 
						"Preshared key cannot be more than 128 characters");
				return false;	
			}
			
		}
		
		//validate local authentication PSK
        if (m_form.presharedKeyRadio.isEnabled() && m_form.presharedKeyRadio.isSelected())
        {
            // The local key is checked only while the PSK radio is both enabled and selected; when
            // local authentication is off or EAP is on the radio is disabled and a stale selection
            // is ignored.
            if (m_form.localPasswordField.getText() == null || m_form.localPasswordField.getText().trim().length() == 0)
            {
                MessageDialogs.showErrorAndFocus(m_form, 
                                            m_form.localPasswordField, 
                                            "Local preshared key cannot be empty");
                 return false;
            }

            if (!isWithinPskLength(m_form.localPasswordField.getText()))
				{
					MessageDialogs.showErrorAndFocus(m_form, 
							m_form.localPasswordField, 
							"Preshared key cannot be more than 128 characters");
					return false;	
				}

        }
		
		// Compares the selected item to the literal placeholder text; with EAP and local
		// authentication both on, that placeholder is rejected.
		if (m_form.eapCheck.isSelected() && m_form.localAuthCheck.isSelected() && m_form.certificateSelector.getSelectedItem().equals("-- None --"))
		{
			    MessageDialog.showLevelOwned(m_form,
					    "Certificate must be provided if Local authentication and EAP is selected",
					    2);
			return false;
		}	
			
		// The same placeholder is rejected whenever local certificate mode is chosen; if both
		// conditions hold, the EAP message is the one shown.
		if (m_form.localAuthCheck.isSelected() && m_form.certificateRadio.isSelected() && 
		    		m_form.certificateSelector.getSelectedItem().equals("-- None --"))
		{
			    MessageDialog.showLevelOwned(m_form,
					    "Certificate cannot be NONE",
					    2);
			return false;
		}
			


		return true;
	}
	
	private boolean isWithinPskLength(String psk)
    {
		// Inclusive upper bound shared by the remote and local key checks.
		return (psk.length() <= 128);
	}
}
