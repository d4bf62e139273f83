/*
 * Builds, with absolute pixel bounds, the Swing form for a group policy's general settings:
 * tunneling protocol checkboxes and a filter selector at the top, then a Connection Settings group
 * box and a Servers group box. The fields are package-private so that classes in the same package,
 * such as GeneralSettingsBinder and ServerAddressOption, can read them directly and move values
 * between these controls and the policy attributes. GeneralTab creates the panel and, for policy
 * type 1, hides the description and the Inherit checkboxes. Every Inherit checkbox starts selected
 * and its value controls start disabled, so before anything else runs the form shows each setting
 * as inherited and locked.
 */
package com.cisco.pdm.gui.clientconfig;

import com.cisco.dmcommon.gui.widgets.TextLabel;
import com.cisco.dmcommon.gui.widgets.TitledGroupBox;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * <code>GeneralPanel</code> is the view code for ASDM General Group policies.
 * It is responsible for graphically arranging the group policy widgets.
 */
class GeneralPanel extends JPanel {

	JLabel accessHoursLabel = new JLabel();
	JLabel simultaneousLoginsLabel = new JLabel();
	JLabel maxConnectTimeLabel = new JLabel();
	JLabel idleTimeoutLabel = new JLabel();
	JLabel filterLabel = new JLabel();
	/**
	 * GeneralSettingsBinder binds this combo together with accessHoursInheritCheckBox and
	 * newButton as one attribute.
	 */
	JComboBox accessHoursCombo = new JComboBox();
	JTextField simultaneousLoginsField = new JTextField();
	JComboBox filterCombo = new JComboBox();
	TextLabel descriptionLabel = new TextLabel();
	JLabel tunnelingProtocolsLabel = new JLabel();
	/**
	 * The Unlimited boxes sit left of their minute fields in the same row; GeneralSettingsBinder
	 * binds each one with its inherit box, field and unit label.
	 */
	JCheckBox unlimitedConnectTimeCheckBox = new JCheckBox();
	JTextField maxConnectTimeField = new JTextField();
	JLabel maxConnectTimeUnitLabel = new JLabel();
	JTextField idleTimeoutField = new JTextField();
	JCheckBox unlimitedIdleTimeCheckBox = new JCheckBox();
	JLabel idleTimeoutUnitLabel = new JLabel();
	
    // inherit checkboxes 
	JCheckBox accessHoursInheritCheckBox = new JCheckBox();
	JCheckBox filterInheritCheckBox = new JCheckBox();
	JCheckBox simultaneousLoginsInheritCheckBox = new JCheckBox();
	JCheckBox maxConnectTimeInheritCheckBox = new JCheckBox();
	JCheckBox idleTimeoutInheritCheckBox = new JCheckBox();
	JCheckBox tunnelingInheritCheckBox = new JCheckBox();
	/**
	 * GeneralSettingsBinder binds these three boxes together with tunnelingInheritCheckBox as one
	 * attribute. GeneralTab shows the WebVPN box only when the device from AppContext supports the
	 * feature it checks.
	 */
	JCheckBox ipsecCheckBox = new JCheckBox();
	JCheckBox l2tpOverIpsecCheckBox = new JCheckBox();
	JCheckBox webVpnCheckBox = new JCheckBox();
	
	
	//Servers 
	JCheckBox dnsServersInheritCheckBox = new JCheckBox();
	/**
	 * ServerAddressOption binds the DNS inherit box, labels and fields as one primary/secondary
	 * pair.
	 */
	JTextField primaryDnsField = new JTextField();
	JLabel primaryDnsLabel = new JLabel();
	JTextField secondaryDnsField = new JTextField();
	JLabel secondaryDnsLabel = new JLabel();
	JTextField dhcpScopeField = new JTextField();
	JLabel dhcpScopeLabel = new JLabel();
	JCheckBox dhcpScopeInheritCheckBox = new JCheckBox();
	JLabel dnsServersLabel = new JLabel();
    JLabel winsServersLabel = new JLabel();
	JCheckBox winsServersInheritCheckBox = new JCheckBox();
	JTextField primaryWinsField = new JTextField();
	JLabel primaryWinsLabel = new JLabel();
	JTextField secondaryWinsField = new JTextField();
	JLabel secondaryWinsLabel = new JLabel();
	
    /**
     * GeneralSettingsBinder pairs manageButton with the filter controls and newButton with the
     * access hours controls.
     */
    JButton manageButton = new JButton();
	JButton newButton = new JButton();
    /**
     * Both group boxes get a null layout, so their children's bounds are measured from the box's
     * own corner.
     */
    TitledGroupBox serversPanel = new TitledGroupBox();

	TitledGroupBox connectionSettingsPanel = new TitledGroupBox();

	/**
	 * Creates a new <code>GeneralPanel</code> instance.
	 */
	public GeneralPanel() {
		super();
		// Any exception from layoutComponents is printed and swallowed, so construction never
		// fails; the panel then keeps only what was set before the failure.
		try {
			layoutComponents();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Lay out the components
	 */
	private void layoutComponents() throws Exception {
		webVpnCheckBox.setEnabled(false);
		webVpnCheckBox.setText("WebVPN");
		webVpnCheckBox.setBounds(new Rectangle(310, 51, 79, 23));
		
		l2tpOverIpsecCheckBox.setEnabled(false);
		l2tpOverIpsecCheckBox.setText("L2TP over IPSec");
		// This box has the same position as the WebVPN box but is hidden, so only WebVPN shows at
		// x=310.
		l2tpOverIpsecCheckBox.setBounds(new Rectangle(310, 51, 115, 23));
		l2tpOverIpsecCheckBox.setVisible(false);

		ipsecCheckBox.setEnabled(false);
		ipsecCheckBox.setText("IPSec");
		ipsecCheckBox.setSelected(false);
		ipsecCheckBox.setBounds(new Rectangle(250, 51, 60, 23));
		 
		accessHoursLabel.setText("Access Hours:");
		accessHoursLabel.setBounds(new Rectangle(20, 23, 129, 15));
		simultaneousLoginsLabel.setText("Simultaneous Logins:");
		simultaneousLoginsLabel.setBounds(new Rectangle(20, 58, 129, 15));
		maxConnectTimeLabel.setText("Maximum Connect Time:");
		maxConnectTimeLabel.setBounds(new Rectangle(20, 93, 142, 15));
		idleTimeoutLabel.setText("Idle Timeout:");
		idleTimeoutLabel.setBounds(new Rectangle(20, 128, 129, 15));
		filterLabel.setText("Filter:");
		// The filter and tunneling rows go on the panel itself rather than in a group box. They
		// sit at y=91 and y=55, below the description text, which ends at y=45.
		filterLabel.setBounds(new Rectangle(19, 91, 129, 15));
		tunnelingProtocolsLabel.setText("Tunneling Protocols:");
		tunnelingProtocolsLabel.setBounds(new Rectangle(19, 55, 129, 15));
		
		accessHoursCombo.setEnabled(false);
		accessHoursCombo.setBounds(new Rectangle(240, 19, 155, 23));
		
		simultaneousLoginsField.setEditable(false);
		simultaneousLoginsField.setEnabled(false);
		simultaneousLoginsField.setBounds(new Rectangle(240, 54, 155, 23));
		filterCombo.setEnabled(false);
		filterCombo.setBounds(new Rectangle(250, 87, 155, 23));
		
		// GeneralTab hides this text for policy type 1, together with the Inherit checkboxes it
		// refers to.
		descriptionLabel.setText("Check an Inherit checkbox to let the corresponding setting take its value from the default group policy.");
		descriptionLabel.setBounds(new Rectangle(18, 15, 580, 30));


		// The connect time and idle timeout rows share one plan: the Unlimited box at x=240 ends
		// at 320, the minutes field starts at 327 and ends at 397, and the unit label starts at
		// 406.
		unlimitedConnectTimeCheckBox.setBounds(new Rectangle(240, 89, 80, 23));
		unlimitedConnectTimeCheckBox.setText("Unlimited");
		unlimitedConnectTimeCheckBox.setEnabled(false);
		maxConnectTimeField.setBounds(new Rectangle(327, 89, 70, 23));
		maxConnectTimeField.setEnabled(false);
		maxConnectTimeField.setEditable(false);
		maxConnectTimeUnitLabel.setBounds(new Rectangle(406, 93, 56, 15));
		maxConnectTimeUnitLabel.setText("minutes");
		maxConnectTimeUnitLabel.setEnabled(false);
		idleTimeoutField.setEditable(false);
		idleTimeoutField.setEnabled(false);
		idleTimeoutField.setBounds(new Rectangle(327, 124, 70, 23));
		unlimitedIdleTimeCheckBox.setEnabled(false);
		unlimitedIdleTimeCheckBox.setText("Unlimited");
		unlimitedIdleTimeCheckBox.setBounds(new Rectangle(240, 124, 80, 23));
		idleTimeoutUnitLabel.setEnabled(false);
		idleTimeoutUnitLabel.setText("minutes");
		idleTimeoutUnitLabel.setBounds(new Rectangle(406, 128, 58, 15));
		
		//Inherit checkboxes
		accessHoursInheritCheckBox.setBounds(new Rectangle(160, 19, 67, 23));
		accessHoursInheritCheckBox.setText("Inherit");
		accessHoursInheritCheckBox.setSelected(true);
		accessHoursInheritCheckBox.setVisible(true);
		filterInheritCheckBox.setBounds(new Rectangle(169, 87, 67, 23));
		filterInheritCheckBox.setText("Inherit");
		filterInheritCheckBox.setSelected(true);
		simultaneousLoginsInheritCheckBox.setBounds(new Rectangle(160, 54, 67, 23));
		simultaneousLoginsInheritCheckBox.setText("Inherit");
		simultaneousLoginsInheritCheckBox.setSelected(true);
		maxConnectTimeInheritCheckBox.setText("Inherit");
		maxConnectTimeInheritCheckBox.setSelected(true);
		maxConnectTimeInheritCheckBox.setBounds(new Rectangle(160, 89, 67, 23));
		idleTimeoutInheritCheckBox.setText("Inherit");
		idleTimeoutInheritCheckBox.setSelected(true);
		idleTimeoutInheritCheckBox.setBounds(new Rectangle(160, 124, 67, 23));
		tunnelingInheritCheckBox.setText("Inherit");
		tunnelingInheritCheckBox.setSelected(true);
		tunnelingInheritCheckBox.setBounds(new Rectangle(169, 51, 67, 23));
		dnsServersInheritCheckBox.setSelected(true);
		dnsServersInheritCheckBox.setText("Inherit");
		dnsServersInheritCheckBox.setBounds(new Rectangle(160, 26, 67, 23));
		// The DNS and WINS rows share columns: Primary label at 240, field at 295, Secondary label
		// at 400, field at 467. Each field is 100 wide, so the second ends at 567, inside the
		// 590-wide box.
		primaryDnsField.setBounds(new Rectangle(295, 26, 100, 23));
		primaryDnsField.setEnabled(false);
		primaryDnsField.setEditable(false);
		primaryDnsLabel.setBounds(new Rectangle(240, 30, 48, 15));
		primaryDnsLabel.setText("Primary:");
		primaryDnsLabel.setEnabled(false);
		primaryDnsLabel.setLocale(java.util.Locale.getDefault());
		secondaryDnsField.setEditable(false);
		secondaryDnsField.setEnabled(false);
		secondaryDnsField.setBounds(new Rectangle(467, 26, 100, 23));
		secondaryDnsLabel.setEnabled(false);
		secondaryDnsLabel.setText("Secondary:");
		secondaryDnsLabel.setBounds(new Rectangle(400, 30, 65, 15));
		dhcpScopeField.setEditable(false);
		dhcpScopeField.setEnabled(false);
		dhcpScopeField.setBounds(new Rectangle(240, 99, 155, 23));
		dhcpScopeLabel.setEnabled(true);
		dhcpScopeLabel.setText("DHCP Scope:");
		dhcpScopeLabel.setBounds(new Rectangle(20, 103, 129, 15));
		dhcpScopeInheritCheckBox.setBounds(new Rectangle(160, 99, 67, 23));
		dhcpScopeInheritCheckBox.setText("Inherit");
		dhcpScopeInheritCheckBox.setSelected(true);
		dnsServersLabel.setText("DNS Servers:");
		dnsServersLabel.setBounds(new Rectangle(20, 29, 83, 16));
		winsServersLabel.setBounds(new Rectangle(20, 66, 83, 16));
		winsServersLabel.setText("WINS Servers:");
		winsServersInheritCheckBox.setBounds(new Rectangle(160, 63, 67, 23));
		winsServersInheritCheckBox.setText("Inherit");
		winsServersInheritCheckBox.setSelected(true);
		primaryWinsField.setEditable(false);
		primaryWinsField.setEnabled(false);
		primaryWinsField.setBounds(new Rectangle(295, 62, 100, 24));
		primaryWinsLabel.setEnabled(false);
		primaryWinsLabel.setText("Primary:");
		primaryWinsLabel.setBounds(new Rectangle(240, 67, 48, 15));
		secondaryWinsField.setBounds(new Rectangle(467, 62, 100, 24));
		secondaryWinsField.setEnabled(false);
		secondaryWinsField.setEditable(false);
		secondaryWinsLabel.setBounds(new Rectangle(400, 67, 65, 15));
		secondaryWinsLabel.setText("Secondary:");
		secondaryWinsLabel.setEnabled(false);
		
		manageButton.setBounds(new Rectangle(415, 87, 90, 23));
		manageButton.setEnabled(false);
		manageButton.setText("Manage...");


		newButton.setBounds(new Rectangle(407, 19, 90, 23));
		newButton.setEnabled(false);
		newButton.setText("New...");
 
		// Connection Settings spans y=125 to 290 and Servers spans y=300 to 438. Both are 590 wide
		// from x=10, so both fit in the 610x450 panel.
		connectionSettingsPanel.setBounds(new Rectangle(10, 125, 590, 165));
		connectionSettingsPanel.setTitle("Connection Settings");
		connectionSettingsPanel.setLayout(null);
		serversPanel.setBounds(new Rectangle(10, 300, 590, 138));
		serversPanel.setTitle("Servers");
		serversPanel.setLayout(null);
		
		// These children use coordinates relative to serversPanel, which is why their rows start
		// again near y=26.
		serversPanel.add(dnsServersLabel, null);
		serversPanel.add(dnsServersInheritCheckBox, null);
		serversPanel.add(primaryDnsLabel, null);
		serversPanel.add(primaryDnsField, null);
		serversPanel.add(secondaryDnsLabel, null);
		serversPanel.add(secondaryDnsField, null);
		serversPanel.add(winsServersLabel, null);
		serversPanel.add(winsServersInheritCheckBox, null);
		serversPanel.add(primaryWinsLabel, null);
		serversPanel.add(primaryWinsField, null);
		serversPanel.add(secondaryWinsLabel, null);
		serversPanel.add(secondaryWinsField, null);
		serversPanel.add(dhcpScopeLabel, null);
		serversPanel.add(dhcpScopeInheritCheckBox, null);
		serversPanel.add(dhcpScopeField, null);
		connectionSettingsPanel.add(accessHoursLabel, null);
		connectionSettingsPanel.add(accessHoursInheritCheckBox, null);
		connectionSettingsPanel.add(accessHoursCombo, null);
		connectionSettingsPanel.add(newButton, null);
		connectionSettingsPanel.add(simultaneousLoginsLabel, null);
		connectionSettingsPanel.add(simultaneousLoginsInheritCheckBox, null);
		connectionSettingsPanel.add(simultaneousLoginsField, null);
		connectionSettingsPanel.add(maxConnectTimeLabel, null);
		connectionSettingsPanel.add(maxConnectTimeInheritCheckBox, null);
		connectionSettingsPanel.add(unlimitedConnectTimeCheckBox, null);
		connectionSettingsPanel.add(maxConnectTimeField, null);
		connectionSettingsPanel.add(maxConnectTimeUnitLabel, null);
		connectionSettingsPanel.add(idleTimeoutLabel, null);
		connectionSettingsPanel.add(idleTimeoutInheritCheckBox, null);
		connectionSettingsPanel.add(unlimitedIdleTimeCheckBox, null);
		connectionSettingsPanel.add(idleTimeoutField, null);
		connectionSettingsPanel.add(idleTimeoutUnitLabel, null);
		this.add(descriptionLabel, null);
		this.add(tunnelingProtocolsLabel, null);
		this.add(tunnelingInheritCheckBox, null);
		this.add(ipsecCheckBox, null);
		this.add(l2tpOverIpsecCheckBox, null);
		this.add(webVpnCheckBox, null);      
		this.add(filterLabel, null);
		this.add(filterInheritCheckBox, null);
		this.add(filterCombo, null);
		this.add(manageButton, null);
		this.add(connectionSettingsPanel, null);
		this.add(serversPanel, null);
		// With the layout manager removed, the setBounds calls above decide every position; the
		// default layout of a JPanel would lay the children out again and ignore those bounds.
		this.setLayout(null);
		this.setSize(new Dimension(610, 450));
		// Fixing the preferred size at 610x450 gives an enclosing container a real size for the
		// panel, since without a layout manager nothing computes one from the children.
		this.setPreferredSize(this.getSize());
		this.setName("General");
	} 

} // class GeneralPanel
