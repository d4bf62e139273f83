package com.cisco.pdm.ipsec.tunnel;

import com.cisco.common.swing.widgets.text.PasswordField;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.certificate.ui.CertificateUtil;
import com.cisco.pdm.pdmdata.nat.AddressRef;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup;
import com.cisco.pdm.service.ui.field.AddressField;
import com.cisco.pdm.service.ui.field.AddressField2;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.widgets.InterfaceSelector;
import com.cisco.pdm.ui.widgets.SelectionField;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * User interface for IPsec tunnel configuration.
 */
public class IpsecTunnelPanel extends JPanel {

	JCheckBox staticPeerBox = new JCheckBox("Static");
	AddressField peerIpField = new AddressField();
	JCheckBox sameAsIpBox;
	JTextField connectionNameField;
	InterfaceSelector destinationInterface;

	JLabel preSharedKeyLabel;
	JLabel deviceCertLabel;
	JLabel enableNoteLabel;
	CertificateGroup certificateGroup;
	IkeAuthGroup ikeAuthGroup;
	JideTabbedPane ipsecSettingsTabs;

	private static final String natExemptionNote = "Nat Exemption configuration can be found in General NAT configuration ";

	protected JCheckBox exemptAsaHostBox;
	protected InterfaceSelector sourceInterface;

	JRadioButton ipv4Radio;
	JRadioButton ipv6Radio;

	AddressField2 localNetwork;
	AddressField2 remoteNetwork;
	
	private AddressRef localNetworkEntry;
	private AddressRef remoteNetworkEntry;
	JTextField ikePolicyField;
	JTextField ipsecProposalField;
	JButton ikePolicyButton;
	JButton ipsecProposalButton;

	JTextField ikeV2PolicyField;
	JTextField ipsecV2ProposalField;
	JButton ikeV2PolicyButton;
	JButton ipsecV2ProposalButton;

	JCheckBox rsaSignatureBox;

	JComboBox groupPolicyCombo;
	JButton groupPolicyButton;

	JCheckBox ikeV1Box;
	JCheckBox ikeV2Box;

	IpsecTunnelPanel(ManagerApplet context) {
		super();
		peerIpField.setMode(2);
		sameAsIpBox = new JCheckBox("Same as IP Address");
		connectionNameField = new JTextField(6);
		destinationInterface = new InterfaceSelector();
		preSharedKeyLabel = new JLabel("Pre-shared Key:");
		deviceCertLabel = new JLabel("Device Certificate:");
		enableNoteLabel = new JLabel(
				"(This field will be enabled during NAT Exemption)");
		certificateGroup = new CertificateGroup();
		ikeAuthGroup = new IkeAuthGroup();
		ipsecSettingsTabs = new JideTabbedPane();
		exemptAsaHostBox = new JCheckBox(
				"Exempt ASA side host/network from address translation");
		sourceInterface = new InterfaceSelector();
		ipv4Radio = new JRadioButton("IPv4");
		ipv6Radio = new JRadioButton("IPv6");

		ikePolicyField = new TooltipTextField(30);
		ipsecProposalField = new TooltipTextField(30);
		ikePolicyButton = new JButton("Manage...");
		ipsecProposalButton = new JButton("Select...");

		ikeV2PolicyField = new TooltipTextField(30);
		ipsecV2ProposalField = new TooltipTextField(30);
		ikeV2PolicyButton = new JButton("Manage...");
		ipsecV2ProposalButton = new JButton("Select...");

		rsaSignatureBox = new JCheckBox("Enable RSA Signature Hash");

		groupPolicyCombo = new JComboBox();
		groupPolicyButton = new JButton("Manage...");

		ikeV1Box = new JCheckBox("Enable IKE v1");
		ikeV2Box = new JCheckBox("Enable IKE v2");

		localNetwork = new AddressField2(context);
		remoteNetwork = new AddressField2(context);

		localNetwork.setDefault(2887935);
		remoteNetwork.setDefault(2887935);

		try {
			buildLayout();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void buildLayout() throws Exception {

		final FormBuilder builder = new FormBuilder(
				"pref, lgap, pref:grow, rgap, pref", this, true);

		builder.addSpanned(buildPeerPanel(), 3);

		sourceInterface.setEnabled(true);
		builder.addRow("Source Interface:", sourceInterface);
		builder.addRow("", enableNoteLabel);
		builder.addRow("Destination Interface:", destinationInterface);
		builder.endRow();
		builder.appendSeparator("Protected Networks");

		if (TunnelGroup.isSiteToSiteSupported(AsdmMainWindow.getFirePowerDevice())){
			if (AsdmMainWindow.getFirePowerDevice().isSupported(225)) {
				refreshNetworks(1536);
			}else{
				builder.addRowSpanned("IP Address Type:", buildIpTypePanel(), 3);
			}
		}
		else {
			refreshNetworks(512);
		}
				

		builder.addRow("Local Network:", localNetwork);
		builder.addRow("Remote Network:", remoteNetwork);

		builder.appendSeparator("IPsec Enabling");
		builder.addRowWithButton("Group Policy Name:", groupPolicyCombo,
				groupPolicyButton);

		if (!TunnelGroup.isFeatureSupported(AsdmMainWindow
				.getFirePowerDevice(), TunnelGroup.TunnelGroupFeature.IKEV2)) {
			addIkeV1Rows(builder);
		} else {
			addIkeV2Rows(builder);
		}

		exemptAsaHostBox. addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				sourceInterface.setEnabled(e.getStateChange() == ItemEvent.SELECTED);
			}
		});

		builder.appendSeparator("NAT Exempt");
		builder.addNote(natExemptionNote, builder.getColumnCount() - 1);		
		builder.endRow();

		localNetwork.setName("Local Network");
		remoteNetwork.setName("Remote Network");
		
		certificateGroup.preSharedKeyField.setName("Pre-shared Key");
	}

	private JPanel buildIpTypePanel() {
		ButtonGroup group = new ButtonGroup();
		group.add(ipv4Radio);
		group.add(ipv6Radio);
		ipv4Radio.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				boolean isIpv4Type = e.getStateChange() == ItemEvent.SELECTED;
				refreshNetworks(isIpv4Type? 512 : 1024);
			}
			
		});
		ipv4Radio.setSelected(true);
		
		FormBuilder builder = new FormBuilder("pref, rgap, pref");
		builder.addPair(ipv4Radio, ipv6Radio);
		return builder.getPanel();
	}

	private void refreshNetworks(final int ipType) {
		//-- save the old network refs
		AddressRef oldLocalNetwork = null;
		AddressRef oldRemoteNetwork = null;
		try {
			oldLocalNetwork = localNetwork.resolve(1);
			
			int remoteLineNumber = 1;
			if (oldLocalNetwork.isSet()){
				remoteLineNumber = localNetwork.getCount() + 1;
			}
			oldRemoteNetwork = remoteNetwork.resolve(remoteLineNumber);
		}
		catch (Exception x){
			// Ignore
		}
		localNetwork.setFlags(ipType);
		remoteNetwork.setFlags(ipType);
		localNetwork.setRef(localNetworkEntry);
		remoteNetwork.setRef(remoteNetworkEntry);
		
		//-- remember the old network refs
		localNetworkEntry = oldLocalNetwork;
		remoteNetworkEntry = oldRemoteNetwork;
	}

	private void addIkeV2Rows(final FormBuilder builder) {
		builder
				.addRowSpanned(
						"",
						new JLabel(
								"(Following two fields are attributes of the group policy selected above.)"),
						4);
		builder.addRowSpanned("", buildIpsecEnablePanel(true, ikeV1Box,
				ikeV2Box), 3);

		final JPanel ikeV1Panel = buildIkeV1Panel();
		final JPanel ikeV2Panel = buildIkeV2Panel();

		builder.appendSeparator("IPsec Settings");
		builder.addSpanned(ipsecSettingsTabs, 5);
		
		if (AsdmMainWindow.getFirePowerDevice().isSupported(385)){
			ipsecSettingsTabs.add(ikeV2Panel);
			ipsecSettingsTabs.remove(ikeV1Panel);
		}else{
			ipsecSettingsTabs.add(ikeV1Panel);
			ipsecSettingsTabs.add(ikeV2Panel);
		}
		
		ikeV1Box.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				boolean selected = e.getStateChange() == ItemEvent.SELECTED;
				if (selected){
					ipsecSettingsTabs.add(ikeV1Panel, 0);
				}else{
					ipsecSettingsTabs.remove(ikeV1Panel);
				}
				
				ikePolicyButton.setEnabled(selected);
				ipsecProposalField.setEnabled(selected);
			}
		});
		ikeV2Box.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				boolean selected = e.getStateChange() == ItemEvent.SELECTED;
				if (selected){
					ipsecSettingsTabs.add(ikeV2Panel);
				}else{
					ipsecSettingsTabs.remove(ikeV2Panel);
				}
				
				ikeV2PolicyButton.setEnabled(selected);
				ipsecV2ProposalField.setEnabled(selected);
			}
		});
		

		bindCertificateButtons(certificateGroup, ikeAuthGroup);
	}

	private void addIkeV1Rows(final FormBuilder builder) {
		builder
				.addRowSpanned(
						"",
						new JLabel(
								"(Following field is an attribute of the group policy selected above.)"),
						4);
		builder.addRowSpanned("", buildIpsecEnablePanel(false, ikeV1Box,
				ikeV2Box), 3);
		builder.appendSeparator("IKE Authentication");

		if (AsdmMainWindow.getFirePowerDevice() != null &&
				AsdmMainWindow.getFirePowerDevice().isSupported(385)) {
			builder.addTriple(deviceCertLabel, certificateGroup.certificateField,
					certificateGroup.certificateButton);
		} else {
			builder.addPair(preSharedKeyLabel, certificateGroup.preSharedKeyField);
			builder.addTriple(deviceCertLabel, certificateGroup.certificateField,
					certificateGroup.certificateButton);
		}
		builder.appendSeparator("Encryption Algorithms");
		builder.addRowWithButton("IKE Policy:", ikePolicyField,
				ikePolicyButton);
		builder.addRowWithButton("IPsec Proposal:",
				ipsecProposalField, ipsecProposalButton);
		ikeV2PolicyButton.setEnabled(false);
		ipsecV2ProposalField.setEnabled(false);
	}

	private JPanel buildPeerPanel() {
		final FormBuilder builder = new FormBuilder(
				"pref, lgap, pref, rgap, pref:grow");
		builder.append("Peer IP Address:", staticPeerBox, peerIpField);
		builder
				.addRowWithButton("Connection Name:", sameAsIpBox, connectionNameField);
		connectionNameField.setName("Connection Name");
		peerIpField.setName("Peer IP Address");
		return builder.getPanel();
	}

	static JPanel buildIpsecEnablePanel(boolean ikev2mode, JCheckBox ikeV1Box,
			JCheckBox ikeV2Box) {
		final FormBuilder builder;
		if (ikev2mode && 
				AsdmMainWindow.getFirePowerDevice().isSupported(385)) {
			builder = new FormBuilder("pref");
			builder.addSingle(ikeV2Box);
			ikeV2Box.setSelected(true);
			ikeV1Box.setSelected(false);
			ikeV1Box.setVisible(false);
		} else if (ikev2mode) {
			
			if (AsdmMainWindow.getFirePowerDevice().isSupported(385)){
				builder = new FormBuilder("pref");
				builder.addSingle(ikeV2Box);
				ikeV1Box.setSelected(false);
				ikeV1Box.setVisible(false);
				ikeV2Box.setSelected(true);
			}
			else{
				builder = new FormBuilder("pref, rgap, pref");
				builder.addPair(ikeV1Box, ikeV2Box);
				ikeV1Box.setSelected(true);
				ikeV2Box.setSelected(true);
			}
		} else {
			builder = new FormBuilder("pref");
			builder.addSingle(ikeV1Box);
			ikeV1Box.setText("Enable IPsec");
			ikeV1Box.setSelected(true);
			ikeV2Box.setVisible(false);
		}
		return builder.getPanel();
	}

	private JPanel buildIkeV1Panel() {

		final FormBuilder builder = new FormBuilder(
				"pref, lgap, pref:grow, rgap, pref", true);
		builder.appendSeparator("Authentication");
		builder.addPair(preSharedKeyLabel, certificateGroup.preSharedKeyField);
		builder.addTriple(deviceCertLabel, certificateGroup.certificateField,
				certificateGroup.certificateButton);
		builder.appendSeparator("Encryption Algorithms");
		builder.addRowWithButton("IKE Policy:",
				ikePolicyField, ikePolicyButton);
		builder.addRowWithButton("IPsec Proposal:",
				ipsecProposalField, ipsecProposalButton);
		builder.getPanel().setName("IKE v1 Settings");
		return builder.getPanel();
	}

	private JPanel buildIkeV2Panel() {

		final boolean isOurselvesV2 = AsdmMainWindow.getFirePowerDevice()
				.isSupported(284);

		final FormBuilder builder = isOurselvesV2 ? new FormBuilder(
				"pref, lgap, pref, lgap, pref:grow, lgap, pref", true)
				: new FormBuilder("pref, lgap, pref:grow, rgap, pref", true);

		builder.appendSeparator("Authentication");

		if (InputValidator.getPrivilegeLevel() < 15){
			if (isOurselvesV2){
				builder.addTriple(ikeAuthGroup.localPresharedRadio, 
						ikeAuthGroup.localKeyCombo, ikeAuthGroup.localPresharedKeyField);
			}else{
				builder.addPair(ikeAuthGroup.localPresharedRadio,
						ikeAuthGroup.localPresharedKeyField);

			} 
		}else{
			if (isOurselvesV2){
				builder.addQuad(ikeAuthGroup.localPresharedRadio, 
						ikeAuthGroup.localKeyCombo, ikeAuthGroup.localPresharedKeyField,  
						ikeAuthGroup.showLocalPasswordBox);
			}else{
				builder.addPair(ikeAuthGroup.localPresharedRadio,
						ikeAuthGroup.localPresharedKeyField);
			}
		}
		builder.append(ikeAuthGroup.localCertRadio);
		builder.append(ikeAuthGroup.localCertField, 3);
		builder.addSingle(ikeAuthGroup.localCertButton);
		builder.endRow();

		if (InputValidator.getPrivilegeLevel() < 15){
			if (isOurselvesV2){
				builder.addRowWithButton("Remote Peer Pre-shared Key:", 
						ikeAuthGroup.remoteKeyCombo, ikeAuthGroup.remotePresharedKeyField);
			}else{
				builder.addRow("Remote Peer Pre-shared Key:",
						ikeAuthGroup.remotePresharedKeyField);
			}
		}else{
			if (isOurselvesV2){
				builder.addLabelledTriple("Remote Peer Pre-shared Key:", 
						ikeAuthGroup.remoteKeyCombo, ikeAuthGroup.remotePresharedKeyField,  
						ikeAuthGroup.showRemotePasswordBox);
			}else{
				builder.addRow("Remote Peer Pre-shared Key:",
						ikeAuthGroup.remotePresharedKeyField);
			}

		}

		final FormBuilder certBuilder = new FormBuilder(
				"pref, lgap, pref, lgap, pref");
		certBuilder.addRowWithButton(
				"Remote Peer Certificate Authentication:",
				ikeAuthGroup.remoteCertAllowedBox,
				ikeAuthGroup.remoteCertButton);
		builder.addSpanned(certBuilder.getPanel(), isOurselvesV2 ? 7 : 5);

		if (AsdmMainWindow.getFirePowerDevice().isSupported(446)){
			builder.appendSeparator("RSA Signature");
			final FormBuilder rsaBuilder = new FormBuilder("pref, lgap, pref:grow, rgap, pref");
			rsaBuilder.addSingle(rsaSignatureBox);
			builder.addSingle(rsaBuilder.getPanel());
		}

		builder.appendSeparator("Encryption Algorithms");
		final FormBuilder encBuilder = new FormBuilder(
				"pref, lgap, pref:grow, rgap, pref");
		encBuilder.addRowWithButton("IKE Policy:",
				ikeV2PolicyField, ikeV2PolicyButton);
		encBuilder.addRowWithButton("IPsec Proposal:",
				ipsecV2ProposalField, ipsecV2ProposalButton);

		builder.addSpanned(encBuilder.getPanel(), isOurselvesV2 ? 7 : 5);
		builder.getPanel().setName("IKE v2 Settings");
		return builder.getPanel();
	}

	
	
	
	public static class TooltipTextField extends JTextField implements
		DocumentListener {

		public TooltipTextField(int cols) {
			super(cols);
			getDocument().addDocumentListener(this);
		}

		public void setText(String text) {
			super.setText(text);
			setCaretPosition(0);
		}

		public void changedUpdate(DocumentEvent ev) {
			setToolTipText(getText());
		}

		public void insertUpdate(DocumentEvent ev) {
			setToolTipText(getText());
		}

		public void removeUpdate(DocumentEvent ev) {
			setToolTipText(getText());
		}
	}

	public static class CertificateGroup {
		public PasswordField preSharedKeyField = new PasswordField(15);
		public SelectionField certificateField = new SelectionField();
		public JButton certificateButton = new JButton(
				"Manage...");
	}

	public static class IkeAuthGroup {
		
		private static final String showPasswordLabel = "Show Password";
		private static final char  noEchoChar = '\u0000';
		private static final char echoChar = '*';
		
		public PasswordField localPresharedKeyField = new PasswordField(
				15);
		public SelectionField localCertField = new SelectionField(
				3);
		public JButton localCertButton = new JButton("Manage...");
		public PasswordField remotePresharedKeyField = new PasswordField(
				15);
		public JCheckBox remoteCertAllowedBox = new JCheckBox(
				"Allowed");
		public JButton remoteCertButton = new JButton("Manage...");

		public JRadioButton localPresharedRadio = new JRadioButton(
				"Local Pre-shared Key:");
		public JRadioButton localCertRadio = new JRadioButton(
				"Local Device Certificate:");
		
		public JComboBox localKeyCombo = new JComboBox();
		public JComboBox remoteKeyCombo = new JComboBox();
		public JCheckBox showRemotePasswordBox = new JCheckBox(showPasswordLabel);
		public JCheckBox showLocalPasswordBox = new JCheckBox(showPasswordLabel);


		public IkeAuthGroup() {
			localPresharedKeyField.setName(localPresharedRadio.getText()
					.replace(':', ' ').trim());
			localCertField.setName(localCertRadio.getText()
					.replace(':', ' ').trim());
			localCertField.setEnabled(false);
			localCertButton.setEnabled(false);
			final ButtonGroup group = new ButtonGroup();
			group.add(localPresharedRadio);
			group.add(localCertRadio);
			localPresharedRadio.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					boolean selected = e.getStateChange() == ItemEvent.SELECTED;
					localPresharedKeyField.setEnabled(selected);
					showLocalPasswordBox.setEnabled(selected);
					localKeyCombo.setEnabled(selected);
					
					
					localCertField.setEnabled(!selected);
				}
			});

			localCertRadio.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					boolean selected = e.getStateChange() == ItemEvent.SELECTED;
					localPresharedKeyField.setEnabled(!selected);
					showLocalPasswordBox.setEnabled(!selected);
					localKeyCombo.setEnabled(!selected);
					
					localCertField.setEnabled(selected);
					localCertButton.setEnabled(selected);
				}
			});
			localPresharedRadio.setSelected(true);

			remoteCertAllowedBox.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					boolean selected = e.getStateChange() == ItemEvent.SELECTED;
					remoteCertButton.setEnabled(selected);
				}
			});
			remoteCertButton.setEnabled(false);
			
			showRemotePasswordBox.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent ev) {
					setEchoMode(remotePresharedKeyField, showRemotePasswordBox.isSelected());
				}
			});
			showLocalPasswordBox.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent ev) {
					setEchoMode(localPresharedKeyField, showLocalPasswordBox.isSelected());
				}
			});
		}
		
		private final void setEchoMode(JPasswordField passwordField, boolean showPassword){
			char echoChar = showPassword? noEchoChar : IkeAuthGroup.echoChar;
			passwordField.setEchoChar(echoChar);
		}
	}

	public static void bindCertificateButtons(
			final CertificateGroup certificateGroup,
			final IkeAuthGroup ikeAuthGroup) {
		certificateGroup.certificateButton
				.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {

						String oldValue = ikeAuthGroup.localCertField
								.getValue();
						CertificateUtil.prepare(
								2, ikeAuthGroup.localCertField);
						ikeAuthGroup.localCertField.setValue(oldValue);
					}
				});

		ikeAuthGroup.localCertButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				String oldValue = certificateGroup.certificateField.getValue();
				CertificateUtil.prepare(
						2, certificateGroup.certificateField);
				certificateGroup.certificateField.setValue(oldValue);
			}
		});
	}
}
