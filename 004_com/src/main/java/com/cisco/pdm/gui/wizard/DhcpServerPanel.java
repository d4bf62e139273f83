/*
 * Wizard page that edits the DHCP server for the configuration's default interface: one address
 * pool bound to that interface, plus shared DNS, WINS, domain and lease parameters. loadSettings
 * copies the pool and parameters from currentConfig into the fields, validateInput checks them,
 * and saveSettings writes the field text back as entered, so all checking lives in validateInput.
 * The enable checkbox drives updateEnabledState, which greys out every pool and parameter control,
 * and itemStateChanged also passes the checkbox state on to currentConfig. onRevisit reloads
 * everything, so the page reflects whatever the configuration holds when the user returns.
 */
package com.cisco.pdm.gui.wizard;

import com.cisco.dmcommon.gui.DMBrowser;
import com.cisco.pdm.gui.ConfigNavigator;
import com.cisco.pdm.gui.ConfigurationPanel;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.m.widget.PairWidget;
import com.cisco.pdm.gui.m.widget.SizedWidget;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.UiConstants;
import com.cisco.pdm.pdmdata.config.DhcpServerConfig;
import com.cisco.pdm.pdmdata.config.DhcpdPool;
import com.cisco.pdm.cli.CliContext;

import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

public final class DhcpServerPanel extends ConfigPage implements ItemListener
{
	/**
	 * Field initializers run after the superclass constructor returns and before initComponents,
	 * so every widget exists when it is laid out; any exception during layout is printed and the
	 * page stays partly built.
	 */
	public DhcpServerPanel(String firstTreeNodeName) {
		super(firstTreeNodeName);
		try {
			initComponents();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void initComponents()
			throws Exception
	{
		// With a null layout every control is placed by absolute pixel bounds; controls added to
		// poolPanel or parametersPanel use coordinates relative to that panel, not to the page.
		setLayout(null);
		setSize(480, 450);

		titleLabel.setBounds(2, 0, 478, 24);
		titleLabel.setBackground(new Color(64, 128, 128));
		titleLabel.setForeground(Color.white);
		titleLabel.setFont(UiConstants.labelFont);
		titleLabel.setText("  DHCP Server");
		add(titleLabel);

		descriptionText.setBounds(12, 36, 456, 68);
		// The raw template with its {0} and {1} placeholders is shown until loadSettings formats
		// it.
		descriptionText.setText(dhcpHelpText);
		add(descriptionText);

		enableCheckbox.setBounds(12, 116, 336, 28);
		enableCheckbox.setLabel(enableLabelText);
		add(enableCheckbox);

		poolPanel.setBounds(24, 156, 442, 120);
		poolPanel.setLayout(null);
		poolPanel.setOption(0);
		poolPanel.setInnerBottom(0);
		poolPanel.setInnerTop(0);
		poolPanel.setTitle("DHCP Address Pool");
		add(poolPanel);

		startIpLabel.setBounds(4, 4, 120, 28);
		startIpLabel.setText("Starting IP Address:");
		poolPanel.add(startIpLabel);
		startIpField.setBounds(134, 4, 150, 28);
		poolPanel.add(startIpField);

		endIpLabel.setBounds(4, 44, 120, 28);
		endIpLabel.setText("Ending IP Address:");
		poolPanel.add(endIpLabel);
		endIpField.setBounds(134, 44, 150, 28);
		poolPanel.add(endIpField);

		parametersPanel.setBounds(24, 288, 442, 160);
		parametersPanel.setLayout(null);
		parametersPanel.setOption(0);
		parametersPanel.setInnerBottom(0);
		parametersPanel.setInnerTop(0);
		parametersPanel.setTitle("DHCP Parameters");
		add(parametersPanel);

		dns1Label.setBounds(4, 4, 96, 28);
		dns1Label.setText("DNS Server 1:");
		parametersPanel.add(dns1Label);
		dns1Field.setBounds(100, 4, 100, 28);
		parametersPanel.add(dns1Field);

		dns2Label.setBounds(4, 44, 96, 28);
		dns2Label.setText("DNS Server 2:");
		parametersPanel.add(dns2Label);
		dns2Field.setBounds(100, 44, 100, 28);
		parametersPanel.add(dns2Field);

		domainLabel.setBounds(4, 84, 96, 28);
		domainLabel.setText("Domain Name:");
		parametersPanel.add(domainLabel);
		domainField.setBounds(100, 84, 100, 28);
		parametersPanel.add(domainField);

		wins1Label.setBounds(216, 4, 96, 28);
		wins1Label.setText("WINS Server 1:");
		parametersPanel.add(wins1Label);
		wins1Field.setBounds(312, 4, 100, 28);
		parametersPanel.add(wins1Field);

		wins2Label.setBounds(216, 44, 96, 28);
		wins2Label.setText("WINS Server 2:");
		parametersPanel.add(wins2Label);
		wins2Field.setBounds(312, 44, 100, 28);
		parametersPanel.add(wins2Field);

		leaseLabel.setBounds(216, 84, 96, 28);
		leaseLabel.setText("Lease Length:");
		parametersPanel.add(leaseLabel);
		leaseField.setBounds(312, 84, 72, 28);
		parametersPanel.add(leaseField);

		secsLabel.setBounds(390, 84, 32, 28);
		secsLabel.setText("secs");
		parametersPanel.add(secsLabel);

		// After this, each toggle of the checkbox runs itemStateChanged, which refreshes which
		// controls are enabled.
		enableCheckbox.addItemListener(this);
	}

	Label titleLabel = new Label();
	AlignedLabel descriptionText = new AlignedLabel();
	Checkbox enableCheckbox = new Checkbox();

	BorderedPanel poolPanel = new BorderedPanel();
	Label startIpLabel = new Label();
	TextField startIpField = new TextField();
	Label endIpLabel = new Label();
	TextField endIpField = new TextField();

	BorderedPanel parametersPanel = new BorderedPanel();
	Label dns1Label = new Label();
	PairWidget dns1Field = new PairWidget();
	Label dns2Label = new Label();
	PairWidget dns2Field = new PairWidget();
	Label domainLabel = new Label();
	PairWidget domainField = new PairWidget();
	Label wins1Label = new Label();
	PairWidget wins1Field = new PairWidget();
	Label wins2Label = new Label();
	PairWidget wins2Field = new PairWidget();
	Label leaseLabel = new Label();
	SizedWidget leaseField = new SizedWidget(10);
	Label secsLabel = new Label();

	/**
	 * Template formatted by MessageFormat in loadSettings: {0} becomes the platform name and {1}
	 * the interface name; the product name is concatenated once, when the page is constructed.
	 */
	String dhcpHelpText = "The {0} can act as a DHCP server and provide IP addresses to the hosts on your inside network.  " +
			"To configure a DHCP server on an interface other than the {1} interface, go to Configuration > Properties > DHCP Services " +
			"in the main " + FirewallUtils.getProductName() + " window.";
	/**
	 * Both templates stay unformatted in their fields, so each loadSettings call formats fresh
	 * text for the current interface instead of reformatting already substituted text.
	 */
	String enableLabelText = "Enable DHCP server on the {1} interface";

	public void loadSettings() {
		super.loadSettings();

		try {
			// A null or empty default interface name falls back to the default route object's name
			// for the displayed text.
			String ifname = currentConfig.getDefaultInterfaceName();
			if (ifname == null || ifname.length() <= 0)
				ifname = currentConfig.getDefaultRoute().getObjectName();
			String[] args = { FirewallUtils.getPlatformName(), ifname };
			descriptionText.setText(MessageFormat.format(dhcpHelpText, args));
			enableCheckbox.setLabel(MessageFormat.format(enableLabelText, args));

			DhcpServerConfig dhcpConfig = currentConfig.getGlobalObjects();
			// findBinding returns the pool bound to the named interface; its enabled flag and
			// start and end addresses fill the checkbox and pool fields, while DNS, WINS, domain
			// and lease come from the shared DhcpServerConfig.
			DhcpdPool pool = dhcpConfig.findBinding(currentConfig.getDefaultInterfaceName());

			enableCheckbox.setState(pool.isEnabled());

			startIpField.setText(pool.getStartAddress());
			endIpField.setText(pool.getEndAddress());

			dns1Field.setText(dhcpConfig.getDns1());
			dns2Field.setText(dhcpConfig.getDns2());

			wins1Field.setText(dhcpConfig.getWins1());
			wins2Field.setText(dhcpConfig.getWins2());

			domainField.setText(dhcpConfig.getDomain());
			leaseField.setText(dhcpConfig.getLeaseTime());

			// Must follow setState, because setState does not fire an ItemEvent and the controls
			// would otherwise keep their previous enabled state.
			updateEnabledState();
		} catch (Exception e) {
			// Any exception while loading is printed, and the fields not yet reached keep their
			// earlier contents.
			e.printStackTrace();
		}
	}

	public boolean isAvailable() {
		// The page is offered only when the parent node's rule holder is not restricted.
		return (!currentConfig.getParentNode().getRuleHolder().isRestricted());
	}

	public void onRevisit() {
		super.onRevisit();
		loadSettings();
	}

	public void saveSettings() {
		DhcpServerConfig dhcpConfig = currentConfig.getGlobalObjects();
		DhcpdPool pool = dhcpConfig.findBinding(currentConfig.getDefaultInterfaceName());

		// The enabled flag is stored in every case; when the server is disabled the method returns
		// early and leaves the pool range and parameters as they already were in the
		// configuration.
		pool.setEnabled(enableCheckbox.getState());
		if (!enableCheckbox.getState())
			return;

		// Field text is written as entered, with no parsing here.
		pool.setRange(getFieldText(startIpField), getFieldText(endIpField));

		dhcpConfig.setDns1(getFieldText(dns1Field));
		dhcpConfig.setDns2(getFieldText(dns2Field));
		dhcpConfig.setWins1(getFieldText(wins1Field));
		dhcpConfig.setWins2(getFieldText(wins2Field));
		dhcpConfig.setDomain(getFieldText(domainField));
		dhcpConfig.setLeaseTime(getFieldText(leaseField));
	}

	public boolean validateInput() {
		if (!enableCheckbox.getState()) {
			return true;		//	skip validation if dhcp is disabled
		}

		// The start address is the only one checked with true; the pool range check below runs
		// only after both addresses pass validateIpField.
		if ( ! validateIpField(startIpField, startIpLabel, true))
			return false;
		if ( ! validateIpField(endIpField, endIpLabel, false))
			return false;

		DhcpServerConfig dhcpConfig = currentConfig.getGlobalObjects();
		String startIp = getFieldText(startIpField);
		String endIp = getFieldText(endIpField);

		IpAddress start = new IpAddress(startIp);
		IpAddress end = new IpAddress(endIp);
		Interface i = currentConfig.getDefaultRoute();
		// A fresh pool is built on the default route interface and bound to it with
		// setDhcpBinding, then asked to check the range; the returned code selects the message
		// below, and 0 means the range is accepted.
		DhcpdPool pool = new DhcpdPool(i);
		i.setDhcpBinding(pool);

		int ret = pool.validateRange(startIp, endIp);
		if (ret != 0) {
			IpAddress addr;
			SubnetMask mask;
			// In transparent mode the subnet comes from the management address and mask, otherwise
			// from the interface's own address and mask; these feed the subnet and overlap
			// messages.
			if (currentConfig.isTransparentMode()) {
				addr = currentConfig.getManagementAddress();
				mask = currentConfig.getSecurityContext();
			}
			else {
				addr = i.ipAddress;
				mask = i.ipMask;
			}

			switch (ret) {
				case 0: {
					break;
				}
				case 16: {
					FeatureFlags.showErrorAndFocus(this, startIpField, "Incorrect IP address range.  The starting IP address must be less than the ending IP address.");
					return false;
				}
				case 17: {
					String m = "The '" + i.getNameIf() + "' interface has no " +
							"IP address. DHCP range cannot be configured.";
					FeatureFlags.showErrorAndFocus(this, startIpField, m);
					return false;
				}
				case 1000: {
					String m;
					// firstHost and lastHost give the usable host bounds of addr's subnet, which
					// the message shows as the allowed range.
					IpAddress low = addr.firstHost(mask);
					IpAddress hi = addr.lastHost(mask);

					if (currentConfig.isTransparentMode()) {
						m =
								"The IP address range " + startIp + " to " + endIp + " is not " +
										"within the subnet addresses " + low + " to " + hi +
										" as the management IP address.";
					} else {
						m =
								"The IP address range " + startIp + " to " + endIp + " is not " +
										"within the subnet addresses " + low + " to " + hi +
										" on the '" + i.getNameIf() + "' interface.";
					}
					FeatureFlags.showErrorAndFocus(this, startIpField, m);
					return false;
				}
				case 1001: {
					String m;
					String str = currentConfig.isTransparentMode() ? "management" : "interface";
					m = "The IP address range must not include the " + str +
							" IP address " + addr + ".";
					FeatureFlags.showErrorAndFocus(this, startIpField, m);
					return false;
				}
				case 1002: {
					String m;
					// The limit shown is read from the same pool object that performed the check.
					m = "The IP address range cannot contain more than " + pool.getSpanLimit() +
							" IP addresses.";
					FeatureFlags.showErrorAndFocus(this, startIpField, m);
					return false;
				}
				// Unknown codes are only logged; validation then continues with the DNS checks as
				// if the range had passed.
				default:
					CliContext.logDebugLine("Internal: Unknown error type: " + ret);
			} //	switch
		} // if

		// DNS Server 2 may be given only when DNS Server 1 is given; leaving both empty passes
		// this check.
		if (getFieldText(dns1Field).length() <= 0 && getFieldText(dns2Field).length() > 0) {
			FeatureFlags.showErrorAndFocus(this, dns1Field, "In order to specify a value for DNS Server 2, please enter a value for DNS Server 1.");
			return false;
		}

		if (validateIpField(dns1Field, dns1Label, false)) {
			IpAddress addr = new IpAddress(getFieldText(dns1Field));
			if (addr.isGreaterOrEqual(start) && addr.isLessOrEqual(end)) {
				FeatureFlags.showErrorAndFocus(this, dns1Field, "DNS Server 1 overlaps with the DHCP Address Pool.");
				return false;
			}
		} else {
			return false;
		}

		if (validateIpField(dns2Field, dns2Label, false)) {
			IpAddress addr = new IpAddress(getFieldText(dns2Field));
			if (addr.isGreaterOrEqual(start) && addr.isLessOrEqual(end)) {
				FeatureFlags.showErrorAndFocus(this, dns2Field, "DNS Server 2 overlaps with the DHCP Address Pool.");
				return false;
			}
		} else {
			return false;
		}

		// Same ordering rule as for DNS: WINS Server 2 requires WINS Server 1.
		if (getFieldText(wins1Field).length() <= 0 && getFieldText(wins2Field).length() > 0) {
			FeatureFlags.showErrorAndFocus(this, wins1Field, "In order to specify a value for WINS Server 2, please enter a value for WINS Server 1.");
			return false;
		}

		if (validateIpField(wins1Field, wins1Label, false)) {
			IpAddress addr = new IpAddress(getFieldText(wins1Field));
			if (addr.isGreaterOrEqual(start) && addr.isLessOrEqual(end)) {
				FeatureFlags.showErrorAndFocus(this, wins1Field, "WINS Server 1 overlaps with the DHCP Address Pool.");
				return false;
			}
		} else {
			return false;
		}

		if (validateIpField(wins2Field, wins2Label, false)) {
			IpAddress addr = new IpAddress(getFieldText(wins2Field));
			if (addr.isGreaterOrEqual(start) && addr.isLessOrEqual(end)) {
				FeatureFlags.showErrorAndFocus(this, wins2Field, "WINS Server 2 overlaps with the DHCP Address Pool.");
				return false;
			}
		} else {
			return false;
		}


		// Exactly 255 characters is accepted; 256 or more is rejected.
		if (getFieldText(domainField).length() > 255) {
			FeatureFlags.showErrorAndFocus(this, domainField, "The domain name must not be more than 255 characters.");
			return false;
		}

		// Digits are checked first, so a value such as "3600s" is rejected before the numeric
		// check; the range bounds come from the configuration's minimum and maximum lease time.
		if ( ! requireAllowedChars(leaseField, leaseLabel, SizedWidget.DIGITS))
			return false;
		if ( ! requireIntRange(leaseField, leaseLabel, dhcpConfig.getMinLeaseTime(), dhcpConfig.getMaxLeaseTime()))
			return false;

		return true;
	}

	

	/**
	 * Navigates the main window to Configuration, Properties, DHCP Services, DHCP Server, the
	 * place the help text points to for interfaces other than the default one.
	 */
	public void openRelatedPage() {
		DMBrowser.autoBrowseTo(ConfigurationPanel.CONTEXT + ConfigurationPanel.PATH_SEPARATOR
				+ ConfigurationPanel.CONFIGURATION + ConfigurationPanel.PATH_SEPARATOR
				+ ConfigurationPanel.PROPERTIES + ConfigurationPanel.PATH_SEPARATOR
				+ ConfigNavigator.dhcpServicesLabel + ConfigurationPanel.PATH_SEPARATOR + ConfigNavigator.dhcpServerLabel);
	}

	/**
	 * Mirrors the checkbox onto every label, field and bordered panel of the pool and parameter
	 * groups; called after loading and on each toggle.
	 */
	private void updateEnabledState() {

		boolean enable = enableCheckbox.getState();

		poolPanel.setEnabled(enable);
		startIpLabel.setEnabled(enable);
		startIpField.setEnabled(enable);
		endIpLabel.setEnabled(enable);
		endIpField.setEnabled(enable);

		parametersPanel.setEnabled(enable);
		dns1Label.setEnabled(enable);
		dns1Field.setEnabled(enable);
		dns2Label.setEnabled(enable);
		dns2Field.setEnabled(enable);
		wins1Label.setEnabled(enable);
		wins1Field.setEnabled(enable);
		wins2Label.setEnabled(enable);
		wins2Field.setEnabled(enable);
		domainLabel.setEnabled(enable);
		domainField.setEnabled(enable);
		leaseLabel.setEnabled(enable);
		leaseField.setEnabled(enable);
		secsLabel.setEnabled(enable);
	}

	//	ItemListener implementation
	public void itemStateChanged(ItemEvent event) {
		updateEnabledState();
		// The warning appears only when the server is being enabled while routing is enabled;
		// disabling it, or enabling it with routing off, shows nothing.
		if (enableCheckbox.getState() && currentConfig.isRoutingEnabled()) {
			showWarning("DHCP Server and DHCP Relay cannot both be enabled.  Enabling DHCP Server will automatically disable DHCP Relay.");
		}
		// The checkbox state is passed to setDhcpRelayEnabled on every toggle, whether the box was
		// turned on or off.
		currentConfig.setDhcpRelayEnabled(enableCheckbox.getState());
	}

}//	end of DhcpServerPanel
